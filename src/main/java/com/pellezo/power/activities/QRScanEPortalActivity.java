package com.pellezo.power.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.pellezo.power.R;

import org.json.JSONObject;

/**
 * "Scan QR Sticker" (DashboardAct, ProfileAct, TestActivity): scans the QR sticker of a part and
 * looks it up (sticker/details with encrypted_qr_code, as the other sticker calls name the code,
 * and employee_code). The answer, whose "sticker" holds the part, its coupon points, the supplier
 * batch with its plant and the supplier invoice, is shown by QRScanEportalPopupActivity, which
 * gets it as the "popup_details" JSON text. A refusal is shown for 3 seconds. The scanner is armed
 * again when the popup closes ("Scan Next" or back).
 */
public class QRScanEPortalActivity extends BaseQRScanActivity {
    private TextView tv_already_scanned;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_scan_eportal);
        tv_already_scanned = findViewById(R.id.tv_already_scanned);
    }

    /**
     * Also runs when the popup closes, so the next sticker is taken.
     */
    @Override
    protected void onResume() {
        flagCamera = 0;
        super.onResume();
    }

    /**
     * Looks the scanned sticker up.
     */
    @Override
    void handleQRCode(String qrCode) {
        new GetStickerDetails(qrCode).execute();
    }

    private class GetStickerDetails extends WpoRequest {
        GetStickerDetails(String qrCode) {
            super("sticker/details");
            map.put("encrypted_qr_code", qrCode);
        }

        @Override
        void onAnswer(JSONObject jsonObject) {
            if (jsonObject == null) {
                flagCamera = 0;
            } else if (jsonObject.optBoolean("success")) {
                Intent intent = new Intent(QRScanEPortalActivity.this, QRScanEportalPopupActivity.class);
                intent.putExtra("popup_details", jsonObject.toString());
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            } else {
                tv_already_scanned.setText(jsonObject.optString("message"));
                showAnswerThenRearm(tv_already_scanned);
            }
        }
    }
}
