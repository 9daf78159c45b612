/*
 * Gathers a feedback message typed across four single-line fields and hands it on to
 * ConfirmFeedbackActivity. Focus moves from field to field as each fills, and the last field is
 * capped. Send joins the four fields, rejects a blank result and passes the text on as the
 * "message" extra. The back arrow, the back key and Cancel each leave the screen with the same
 * slide-right animation, but only Cancel first starts the activity returned by
 * util_.checkUiFlow().
 */
package com.pellezo.power.activities;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.pellezo.power.R;

public class FeedbackActivity extends BaseActivity {

    TextView tv_cancel;
    TextView logo;
    Button bt_send;
    TextView act_feedback_tv1;
    AppBarLayout appBarLayout;
    RelativeLayout rl_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);

        // StateListAnimator exists only from API 21, so older devices keep the app bar's default
        // elevation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StateListAnimator stateListAnimator = new StateListAnimator();
            // An empty state set matches every state, so the app bar is held at 0.1 elevation
            // whatever its state.
            stateListAnimator.addState(new int[0], ObjectAnimator.ofFloat(appBarLayout, "elevation", 0.1F));
            appBarLayout.setStateListAnimator(stateListAnimator);
        }
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        logo = (TextView) findViewById(R.id.logo);
        logo.setVisibility(View.GONE);
        bt_send = (Button) findViewById(R.id.bt_send);
        act_feedback_tv1 = (TextView) findViewById(R.id.act_feedback_tv1);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        final EditText messageEditText = (EditText) findViewById(R.id.et_message);
        final EditText messageEditText1 = (EditText) findViewById(R.id.et_message1);
        final EditText messageEditText2 = (EditText) findViewById(R.id.et_message2);
        final EditText messageEditText3 = (EditText) findViewById(R.id.et_message3);

        // Header reads "name / code" from the customer preferences; with neither stored it shows "
        // / ".
        act_feedback_tv1.setText(customerPreference.getString("customer_name", "") + " / " + customerPreference.getString("customer_code", ""));

        bt_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are joined with single spaces whether or not they hold text, so "hi" in
                // the first field alone gives "hi   ".
                String msg = messageEditText.getText().toString() + " " + messageEditText1.getText().toString() + " " + messageEditText2.getText().toString() + " " + messageEditText3.getText().toString();
                // Four empty fields still give "   ", which trims to empty, so the check must use
                // trim() rather than isEmpty() alone.
                if (!msg.trim().isEmpty()) {
                    Intent intent = new Intent(FeedbackActivity.this, ConfirmFeedbackActivity.class);
                    intent.putExtra("message", msg);
                    intent.putExtra("from", "feedback");
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                } else {
                    snack("Message cannot be blank");
                }
            }
        });

        messageEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the first field is made focusable on touch; returning false lets the normal
                // touch handling still place the cursor and open the keyboard.
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                return false;
            }
        });
        // Each line holds up to 38 characters; focus moves to the next line once it is full.
        messageEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Focus moves once the length reaches 38, but this field is not cut, so pasted
                // text longer than 38 stays here.
                if (s.length() >= 38) {
                    messageEditText1.requestFocus();
                }
            }
        });
        messageEditText1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() >= 38) {
                    messageEditText2.requestFocus();
                }
            }
        });
        messageEditText2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() >= 38) {
                    messageEditText3.requestFocus();
                }
            }
        });
        messageEditText3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() >= 38) {
                    // Deleting here fires this watcher again; e.g. a 45-character paste drops 7
                    // characters, and the re-entry at length 38 deletes the empty range 38..38, so
                    // the recursion stops.
                    s.delete(38, s.length());
                }
            }
        });
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target on the stack
                // and removes the activities above it instead of adding a new copy.
                Intent intent = util_.checkUiFlow();
                intent.putExtra("from", "FeedbackActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
            }
        });
    }


    /**
     * super is not called; the screen closes through finish() so the slide-right animation can be
     * applied.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }
}
