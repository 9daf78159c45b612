/*
 * Lets the user go on to NewUpiPaymentActivity or leave through the intent that
 * util_.checkUiFlow() builds.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellezo.power.R;

/**
 * Screen shown before a UPI payment. It passes the caller's latitude, longitude and amount extras
 * on to NewUpiPaymentActivity unchanged.
 */
public class CheckUpiAppInstalledActivity extends BaseActivity implements View.OnClickListener {

    RelativeLayout rl_back_arrow;
    Button bt_view;
    TextView tv_dont_have;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_upi_app_installed);
        init();
    }

    private void init() {
        tv_dont_have = findViewById(R.id.tv_dont_have);
        tv_dont_have.setOnClickListener(this);
        bt_view = findViewById(R.id.bt_view);
        bt_view.setOnClickListener(this);
        rl_back_arrow = findViewById(R.id.rl_back_arrow);
        rl_back_arrow.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back_arrow:
                onBackPressed();
                break;
            case R.id.tv_dont_have:
                // CLEAR_TOP with SINGLE_TOP makes an existing instance of the target in this task
                // receive the intent, with screens above it removed, instead of a new copy being
                // stacked; this screen then finishes.
                Intent intent = util_.checkUiFlow();
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
                break;
            case R.id.bt_view:
                Intent i = new Intent(this, NewUpiPaymentActivity.class);
                i.putExtra("latitude",getIntent().getStringExtra("latitude"));
                i.putExtra("longitude",getIntent().getStringExtra("longitude"));
                i.putExtra("amount",getIntent().getStringExtra("amount"));
                // This activity is not finished here, so backing out of NewUpiPaymentActivity returns
                // to this screen.
                startActivity(i);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getLocation runs on every resume, including on return from NewUpiPaymentActivity.
        getLocation();
    }

    @Override
    public void onBackPressed() {
        // Also used by the back arrow, so both exits finish with the same slide-right animation.
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }
}
