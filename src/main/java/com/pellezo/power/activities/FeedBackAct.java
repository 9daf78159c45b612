/*
 * Collects free-text feedback and, when the text is not empty, passes it to
 * FeedbackConfirmationAct under the "feedback" extra. The cancel button and the back image both
 * route through onBackPressed, which closes the screen with a slide-right animation.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.pellezo.power.R;

public class FeedBackAct extends BaseActivity implements View.OnClickListener {

    ImageView iv_back;
    EditText et_type;
    Button btn_continue;
    Button btn_cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);

        init();
    }

    private void init() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        et_type = (EditText) findViewById(R.id.et_type);

        btn_continue = (Button) findViewById(R.id.btn_continue);
        btn_continue.setOnClickListener(this);

        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_cancel:
                onBackPressed();
                break;
            case R.id.btn_continue:
                // Only an exactly empty field is refused with a snackbar; text of spaces alone
                // counts as feedback and is passed on.
                if (!et_type.getText().toString().equals("")) {
                    intent = new Intent(FeedBackAct.this, FeedbackConfirmationAct.class);
                    intent.putExtra("feedback",et_type.getText().toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                }else {
                    snack("Kindly enter the feedback to continue");
                }

                break;

            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Finishes this screen and then sets the slide-right animation, the reverse of the slide-left
     * used when moving forward.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }
}
