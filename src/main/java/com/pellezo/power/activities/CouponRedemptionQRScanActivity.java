package com.pellezo.power.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.pellezo.power.R;

import org.json.JSONObject;

/**
 * Redeems coupons by their QR codes for the customer chosen in the "QR Coupon Redemption" search
 * (extra "customer_code"). Each scanned code is sent to the server with the customer and the
 * employee; the server's answer is shown and the scanner is armed again for the next coupon.
 */
public class CouponRedemptionQRScanActivity extends BaseQRScanActivity {
    private TextView tv_title, tv_code, tv_scan_success, tv_already_scanned, tv_count;
    private String customer_code = "";
    private int redeemedCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_redemption_qr_scan);
        if (getIntent().getStringExtra("customer_code") != null) {
            customer_code = getIntent().getStringExtra("customer_code");
        }
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("Coupon Redemption");
        tv_code = findViewById(R.id.tv_code);
        tv_code.setText(customerPreference.getString("customer_name", "") + "\n" + customer_code);
        tv_count = findViewById(R.id.tv_count);
        tv_scan_success = findViewById(R.id.tv_scan_success);
        tv_already_scanned = findViewById(R.id.tv_already_scanned);
    }

    /**
     * Redeems the scanned coupon.
     */
    @Override
    void handleQRCode(String qrCode) {
        new RedeemCouponQRCode(qrCode).execute();
    }

    /**
     * Sends the scanned coupon with the customer and the employee. A success shows the server's
     * message and counts the coupon; a refusal (for example a coupon already redeemed) shows the
     * message in the warning line. Either way the scanner is armed again after 3 seconds.
     */
    private class RedeemCouponQRCode extends WpoRequest {
        RedeemCouponQRCode(String qrCode) {
            super("coupon/qr/redeem");
            map.put("qr_id", qrCode);
            map.put("customer_code", customer_code);
            map.put("customer_id", customerPreference.getString("customer_id", ""));
        }

        @Override
        void onAnswer(JSONObject jsonObject) {
            TextView shown;
            if (jsonObject != null && jsonObject.optBoolean("success")) {
                redeemedCount++;
                tv_count.setText("Coupons redeemed: " + redeemedCount);
                shown = tv_scan_success;
                shown.setText(jsonObject.optString("message", "Coupon Redeemed Successfully"));
            } else {
                shown = tv_already_scanned;
                shown.setText(jsonObject != null ? jsonObject.optString("message") : "Something went wrong, scan again");
            }
            showAnswerThenRearm(shown);
        }
    }
}
