/*
 * Shows the outcome of a partial operation: a message, QR-damage and shortage details, and an
 * invoice number, each taken as text from intent extras. Done opens the screen chosen by
 * util_.checkUiFlow(), tagged as coming from MPinSuccessActivity. SINGLE_TOP with CLEAR_TOP reuses
 * that screen if it is already on the stack and clears everything above it, then this screen
 * finishes.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pellezo.power.R;

public class PartialSuccessActivity extends BaseActivity {

    TextView tv_msg, tv_qr_damage, tv_shortage, tv_invoice_num;
    Button btn_done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partial_success);
        init();
        tv_msg.setText(getIntent().getStringExtra("message"));
        tv_qr_damage.setText(getIntent().getStringExtra("qr_damage"));
        tv_shortage.setText(getIntent().getStringExtra("shortage"));
        tv_invoice_num.setText(getIntent().getStringExtra("invoice_id"));

        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = util_.checkUiFlow();
                intent.putExtra("from", "MPinSuccessActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
            }
        });

    }

    /**
     * Finds the views once, before onCreate fills them.
     */
    private void init() {
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        tv_qr_damage = (TextView) findViewById(R.id.tv_qr_damage);
        tv_shortage = (TextView) findViewById(R.id.tv_shortage);
        tv_invoice_num = (TextView) findViewById(R.id.tv_invoice_num);
        btn_done = (Button) findViewById(R.id.btn_done);
    }

}
