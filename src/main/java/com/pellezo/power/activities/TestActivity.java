/*
 * Shows four buttons, each opening another screen with a push-left transition. The "from" extra
 * tells a shared target screen which flow to run: MobileNumSearchActivity is opened both for
 * "Inward" and for "coupon_redemption".
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pellezo.power.R;

public class TestActivity extends BaseActivity {
    Button btn_inward, btn_outward, btn_coupon, btn_qr_scan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test2);

        btn_inward = findViewById(R.id.btn_inward);
        btn_outward = findViewById(R.id.btn_outward);
        btn_coupon = findViewById(R.id.btn_coupon);
        btn_qr_scan = findViewById(R.id.btn_qr_scan);

        btn_inward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TestActivity.this,MobileNumSearchActivity.class);
                intent.putExtra("from","Inward");
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            }
        });
        btn_outward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The outward flow goes to InwardScanActivity with from "Outward", so that screen
                // tells the two flows apart by this extra.
                Intent intent = new Intent(TestActivity.this,InwardScanActivity.class);
                intent.putExtra("from","Outward");
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            }
        });
        btn_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TestActivity.this,MobileNumSearchActivity.class);
                intent.putExtra("from","coupon_redemption");
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            }
        });
        btn_qr_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No "from" extra is sent, so QRScanEPortalActivity gets no flow marker from here.
                Intent intent = new Intent(TestActivity.this,QRScanEPortalActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            }
        });
    }
}
