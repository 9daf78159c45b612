package com.pellezo.power.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.pellezo.power.R;

import org.json.JSONObject;

/**
 * Scans the QR stickers of parts a customer returns and reports each one to the server. The
 * "choice" extra from ReturnActivity gives the return type: "0" normal, "1" quality. One scan is
 * handled at a time; the scanner is armed again once the server's answer has been shown.
 */
public class QrReturn extends BaseQRScanActivity {
    private TextView tv_title, tv_scan_success, tv_already_scanned;
    private String choice = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_return);
        if (getIntent().getStringExtra("choice") != null) {
            choice = getIntent().getStringExtra("choice");
        }
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(choice.equals("1") ? "Quality Return" : "Normal Return");
        tv_scan_success = findViewById(R.id.tv_scan_success);
        tv_already_scanned = findViewById(R.id.tv_already_scanned);
    }

    /**
     * Submits the scanned sticker.
     */
    @Override
    void handleQRCode(String qrCode) {
        new SubmitReturnQRCode(qrCode).execute();
    }

    /**
     * Sends the scanned sticker with the return type. A success shows the server's message in
     * green, a refusal (for example a sticker already returned) in the warning line; either way
     * the scanner is armed again after 3 seconds.
     */
    private class SubmitReturnQRCode extends WpoRequest {
        SubmitReturnQRCode(String qrCode) {
            super("return/stock/update");
            map.put("qr_id", qrCode);
            map.put("return_type", choice);
        }

        @Override
        void onAnswer(JSONObject jsonObject) {
            TextView shown;
            if (jsonObject != null && jsonObject.optBoolean("success")) {
                shown = tv_scan_success;
                shown.setText(jsonObject.optString("message", "Returned Successfully"));
            } else {
                shown = tv_already_scanned;
                shown.setText(jsonObject != null ? jsonObject.optString("message") : "Something went wrong, scan again");
            }
            showAnswerThenRearm(shown);
        }
    }
}
