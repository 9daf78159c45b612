/*
 * Shows a fixed coupon screen from activity_coupon and binds its title, image and two back
 * controls; the bt_back button and the rl_back_arrow layout both go to onBackPressed, which
 * finishes the screen with a push-right animation.
 */
package com.pellezo.power.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellezo.power.R;

public class CouponActivity extends BaseActivity implements View.OnClickListener {

    TextView activity_tv_title;
    Button bt_back;
    ImageView iv_image;
    RelativeLayout rl_back_arrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        init();
    }

    private void init() {
        activity_tv_title=findViewById(R.id.activity_tv_title);
        bt_back=findViewById(R.id.bt_back);
        bt_back.setOnClickListener(this);
        iv_image=findViewById(R.id.iv_image);
        rl_back_arrow=(RelativeLayout) findViewById(R.id.rl_back_arrow);
        rl_back_arrow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A single listener serves both views and tells them apart by id; clicks from any other
        // view do nothing.
        int id = v.getId();
        if (id == R.id.bt_back || id == R.id.rl_back_arrow) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }
}
