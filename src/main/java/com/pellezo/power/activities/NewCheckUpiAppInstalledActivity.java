/*
 * Presents two choices under the UPI title and routes the user from them. The "have" button opens
 * NewUpiPaymentActivity, carrying over the location, amount, list and excess-amount extras this
 * screen was started with, and leaves this screen on the stack. The "don't have" button starts the
 * intent returned by util_.checkUiFlow() and closes this screen. Back, from the header icon or the
 * system, just finishes with a slide-right animation.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pellezo.power.R;

public class NewCheckUpiAppInstalledActivity extends BaseActivity implements View.OnClickListener {


    Button bt_dont_have, bt_have;
    ImageView rl_back;
    TextView tv_title;
    ScrollView scroll_view;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_upi_app_installed_new);
        init();
    }

    private void init() {
        tv_title = findViewById(R.id.tv_title);
        scroll_view = findViewById(R.id.scroll_view);
        bt_dont_have = findViewById(R.id.bt_dont_have);
        bt_dont_have.setOnClickListener(this);

        bt_have = findViewById(R.id.bt_have);
        bt_have.setOnClickListener(this);

        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);

        tv_title.setText(getResources().getString(R.string.upi));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_have:{
                Intent intent=new Intent(NewCheckUpiAppInstalledActivity.this,NewUpiPaymentActivity.class);
                // Extras are copied key for key. A string extra missing from the incoming intent
                // is forwarded as null, and excess_amount falls back to 0.0.
                intent.putExtra("latitude", getIntent().getStringExtra("latitude"));
                intent.putExtra("longitude", getIntent().getStringExtra("longitude"));
                intent.putExtra("amount", getIntent().getStringExtra("amount"));
                intent.putExtra("amount_passed", getIntent().getStringExtra("amount_passed"));

                intent.putParcelableArrayListExtra("arrayList",getIntent().getParcelableArrayListExtra("arrayList"));
                intent.putExtra("excess_amount",getIntent().getDoubleExtra("excess_amount",0.0));
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);

                break;
            }

            case R.id.bt_dont_have: {
                // CLEAR_TOP with SINGLE_TOP brings back an existing instance of the target screen,
                // closing everything above it, instead of stacking a new one. finish() then drops
                // this screen as well.
                Intent intent = util_.checkUiFlow();
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
                break;
            }

            case R.id.rl_back: {
                onBackPressed();
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only at creation, so it repeats when the user comes back from
        // the payment screen.
        getLocation();
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }
}
