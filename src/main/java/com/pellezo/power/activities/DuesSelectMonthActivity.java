/*
 * Lets the user choose between the current and the previous month and opens TVSDuesListActivity
 * with from set to "dues" and selection set to "current" or "previous". The choice lives in
 * select_month, which the radio buttons update and onSaveInstanceState preserves across
 * recreation. Back and cancel both close the screen with a right-slide animation.
 */
package com.pellezo.power.activities;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.pellezo.power.R;

public class DuesSelectMonthActivity extends BaseActivity {
    TextView logo;
    RelativeLayout rl_backarrow;
    TextView bt_done, tv_cancel;
    RadioButton rb_current, rb_previous;
    AppBarLayout appBarLayout;
    /**
     * Defaults to "current", so Done sends "current" when neither radio button has been tapped.
     */
    String select_month = "current";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dues_select_month);
        init();
        // Restored after init; the listeners read select_month only when clicked, so the restored
        // value is the one Done sends.
        if (savedInstanceState != null && savedInstanceState.getString("select_month") != null) {
            select_month = savedInstanceState.getString("select_month");
        }
    }

    private void init() {
        appBarLayout = findViewById(R.id.appBarLayout);
        // StateListAnimator exists only from API 21. An empty state set matches every view state,
        // so the app bar's elevation is held at 0.1 in all states instead of changing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StateListAnimator stateListAnimator = new StateListAnimator();
            stateListAnimator.addState(new int[0], ObjectAnimator.ofFloat(appBarLayout, "elevation", 0.1F));
            appBarLayout.setStateListAnimator(stateListAnimator);
        }
        rl_backarrow = findViewById(R.id.rl_back_arrow);
        logo = findViewById(R.id.logo);

        bt_done = findViewById(R.id.bt_done);
        tv_cancel = findViewById(R.id.tv_cancel);
        logo.setVisibility(View.GONE);
        rb_current = findViewById(R.id.rb_current);
        rb_previous = findViewById(R.id.rb_previous);

        rl_backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // This screen is not finished here, so backing out of the dues list returns to this
        // choice.
        bt_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DuesSelectMonthActivity.this, TVSDuesListActivity.class);
                intent.putExtra("from", "dues");
                intent.putExtra("selection", select_month);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            }
        });
        // Only the clicked button changes the field. The radio buttons' checked state is never
        // read, so select_month always reflects the last button tapped.
        rb_current.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select_month = "current";
            }
        });
        rb_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select_month = "previous";
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("select_month", select_month);
    }

    /**
     * Finishes without calling super, then plays the right-slide exit that mirrors the left-slide
     * entry used when this screen is opened.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }
}
