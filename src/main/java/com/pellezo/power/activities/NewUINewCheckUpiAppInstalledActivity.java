/*
 * Asks whether the user has a UPI app and routes on the answer. "Don't have" returns to the
 * dashboard, bringing back an instance already on the back stack and closing this screen. "Have"
 * opens NewUpiPaymentActivity with the location, amount, item-list and excess-amount extras copied
 * unchanged from this screen's intent.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.pellezo.power.R;

public class NewUINewCheckUpiAppInstalledActivity extends BaseDrawerActivity implements View.OnClickListener {

    Button bt_dont_have, bt_have;
    NestedScrollView scroll_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.newui_drawer_layout);
            setDrawerComponents(0, 1);
            ConstraintLayout constraintLayout = (ConstraintLayout) getLayoutInflater().inflate(R.layout.new_ui_activity_check_upi_app_installed_new, drawer_add_layout, false);
            drawer_add_layout.addView(constraintLayout, drawer_add_layout.getChildCount());
            tv_title.setText(getResources().getString(R.string.upi));
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() {
        scroll_view = findViewById(R.id.scroll_view);
        bt_dont_have = findViewById(R.id.bt_dont_have);
        bt_dont_have.setOnClickListener(this);
        bt_have = findViewById(R.id.bt_have);
        bt_have.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bt_dont_have) {
            Intent i = new Intent(this, NewUIDashboardAct.class);
            // CLEAR_TOP together with SINGLE_TOP returns to a dashboard instance already on the
            // stack. finish removes this screen, and the right-push animation marks the move as
            // going back.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(i);
            finish();
            overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
        } else if (view.getId() == R.id.bt_have) {
            // This screen is not finished, so pressing back on the payment screen returns here.
            // Missing string extras are passed on as null, and a missing excess_amount becomes
            // 0.0.
            Intent i = new Intent(this, NewUpiPaymentActivity.class);
            i.putExtra("latitude", getIntent().getStringExtra("latitude"));
            i.putExtra("longitude", getIntent().getStringExtra("longitude"));
            i.putExtra("amount", getIntent().getStringExtra("amount"));
            i.putExtra("amount_passed", getIntent().getStringExtra("amount_passed"));
            i.putParcelableArrayListExtra("arrayList", getIntent().getParcelableArrayListExtra("arrayList"));
            i.putExtra("excess_amount", getIntent().getDoubleExtra("excess_amount", 0.0));
            startActivity(i);
            overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
        }
    }
}
