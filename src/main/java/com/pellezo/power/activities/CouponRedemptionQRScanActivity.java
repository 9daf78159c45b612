package com.pellezo.power.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.pellezo.power.R;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.zxing.CameraSource;
import com.pellezo.power.zxing.CameraSourcePreview;
import com.pellezo.power.zxing.GraphicOverlay;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Redeems coupons by their QR codes for the customer chosen in the "QR Coupon Redemption" search
 * (extra "customer_code"). Each scanned code is sent to the server with the customer and the
 * employee; the server's answer is shown and the scanner is armed again for the next coupon.
 */
public class CouponRedemptionQRScanActivity extends BaseActivity implements View.OnClickListener {
    private static final int RC_HANDLE_CAMERA_PERM = 2;
    private ImageView iv_back;
    private TextView tv_title, tv_code, tv_scan, tv_scan_success, tv_already_scanned, tv_count;
    private CameraSource mCameraSource;
    private CameraSourcePreview mPreview;
    private GraphicOverlay mGraphicOverlay;
    private String customer_code = "", qr_id = "";
    /**
     * 0 while the scanner waits for a code, 1 from a detection until the answer has been shown.
     */
    private int flagCamera = 0;
    private int redeemedCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_redemption_qr_scan);
        if (getIntent().getStringExtra("customer_code") != null) {
            customer_code = getIntent().getStringExtra("customer_code");
        }
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("Coupon Redemption");
        tv_code = findViewById(R.id.tv_code);
        tv_code.setText(customerPreference.getString("customer_name", "") + "\n" + customer_code);
        tv_count = findViewById(R.id.tv_count);
        tv_scan = findViewById(R.id.tv_scan);
        tv_scan_success = findViewById(R.id.tv_scan_success);
        tv_already_scanned = findViewById(R.id.tv_already_scanned);
        mPreview = findViewById(R.id.camera_Preview);
        mGraphicOverlay = findViewById(R.id.camera_GraphicOverlay);

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            createCameraSource();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, RC_HANDLE_CAMERA_PERM);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == RC_HANDLE_CAMERA_PERM && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            createCameraSource();
            startCameraSource();
        } else if (requestCode == RC_HANDLE_CAMERA_PERM) {
            snack(getString(R.string.permission_camera_rationale));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        startCameraSource();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPreview != null) {
            mPreview.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPreview != null) {
            mPreview.release();
        }
    }

    /**
     * Builds a back-camera source whose detector reads QR codes only and hands each new code to
     * onQRCodeDetected on the main thread.
     */
    private void createCameraSource() {
        BarcodeDetector barcodeDetector = new BarcodeDetector.Builder(getApplicationContext())
                .setBarcodeFormats(Barcode.QR_CODE)
                .build();
        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void release() {
            }

            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                SparseArray<Barcode> barcodes = detections.getDetectedItems();
                if (barcodes.size() > 0) {
                    final String rawValue = barcodes.valueAt(0).rawValue;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onQRCodeDetected(rawValue);
                        }
                    });
                }
            }
        });
        if (!barcodeDetector.isOperational()) {
            log("CouponRedemptionQRScan", "Detector dependencies are not yet available.");
        }
        mCameraSource = new CameraSource.Builder(getApplicationContext(), barcodeDetector)
                .setFacing(CameraSource.CAMERA_FACING_BACK)
                .setRequestedPreviewSize(1600, 1024)
                .setRequestedFps(15.0f)
                .setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)
                .build();
    }

    private void startCameraSource() {
        if (mCameraSource != null) {
            try {
                mPreview.start(mCameraSource, mGraphicOverlay);
            } catch (IOException e) {
                log("CouponRedemptionQRScan", "Unable to start camera source. " + e);
                mCameraSource.release();
                mCameraSource = null;
            }
        }
    }

    /**
     * Takes the scanned code when the scanner is armed: beeps, disarms and redeems it.
     */
    public void onQRCodeDetected(String rawValue) {
        if (flagCamera == 0 && rawValue != null && !rawValue.trim().isEmpty()) {
            flagCamera = 1;
            qr_id = rawValue.trim();
            MediaPlayer player = MediaPlayer.create(this, R.raw.beep);
            if (player != null) {
                player.start();
            }
            new RedeemCouponQRCode().execute();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }

    /**
     * Sends the scanned coupon with the customer and the employee. A success shows the server's
     * message and counts the coupon; a refusal (for example a coupon already redeemed) shows the
     * message in the warning line. Either way the scanner is armed again after 3 seconds.
     */
    private class RedeemCouponQRCode extends AsyncTask<Void, Void, JSONObject> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(CouponRedemptionQRScanActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            JSONObject jsonObject = null;
            try {
                HashMap<String, String> map = new HashMap<>();
                map.put("qr_id", qr_id);
                map.put("customer_code", customer_code);
                map.put("customer_id", customerPreference.getString("customer_id", ""));
                map.put("employee_code", employeePreference.getString("employee_code", ""));
                jsonObject = new JsonServiceHandlerPost(util_.DOMAIN_WPO + "coupon/qr/redeem", map, CouponRedemptionQRScanActivity.this).ServiceDataMultipart(true, "wpo");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            progressDialog.dismiss();
            final TextView shown;
            if (jsonObject != null && jsonObject.optBoolean("success")) {
                redeemedCount++;
                tv_count.setText("Coupons redeemed: " + redeemedCount);
                shown = tv_scan_success;
                shown.setText(jsonObject.optString("message", "Coupon Redeemed Successfully"));
            } else {
                shown = tv_already_scanned;
                shown.setText(jsonObject != null ? jsonObject.optString("message") : "Something went wrong, scan again");
            }
            tv_scan.setVisibility(View.GONE);
            shown.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    shown.setVisibility(View.GONE);
                    tv_scan.setVisibility(View.VISIBLE);
                    flagCamera = 0;
                }
            }, 3000);
        }
    }
}
