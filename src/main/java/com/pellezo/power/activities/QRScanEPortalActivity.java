package com.pellezo.power.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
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
import com.pellezo.power.utils.Util;
import com.pellezo.power.zxing.CameraSource;
import com.pellezo.power.zxing.CameraSourcePreview;
import com.pellezo.power.zxing.GraphicOverlay;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * "Scan QR Sticker" (DashboardAct, ProfileAct, TestActivity): scans the QR sticker of a part and
 * looks it up (sticker/details with encrypted_qr_code, as the other sticker calls name the code,
 * and employee_code). The answer, whose "sticker" holds the part, its coupon points, the supplier
 * batch with its plant and the supplier invoice, is shown by QRScanEportalPopupActivity, which
 * gets it as the "popup_details" JSON text. A refusal is shown for 3 seconds. The scanner is armed
 * again when the popup closes ("Scan Next" or back).
 */
public class QRScanEPortalActivity extends BaseActivity {
    private static final int RC_HANDLE_CAMERA_PERM = 2;
    private TextView tv_scan, tv_already_scanned;
    private CameraSource mCameraSource;
    private CameraSourcePreview mPreview;
    private GraphicOverlay mGraphicOverlay;
    private String qr_id = "";
    /**
     * 0 while the scanner waits for a code, 1 from a detection until the answer has been shown.
     */
    private int flagCamera = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_scan_eportal);
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tv_scan = findViewById(R.id.tv_scan);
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

    /**
     * Also runs when the popup closes, so the next sticker is taken.
     */
    @Override
    protected void onResume() {
        super.onResume();
        flagCamera = 0;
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
     * Builds a back-camera source whose detector reads QR codes only and hands each code to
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
            log("QRScanEPortal", "Detector dependencies are not yet available.");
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
                log("QRScanEPortal", "Unable to start camera source. " + e);
                mCameraSource.release();
                mCameraSource = null;
            }
        }
    }

    /**
     * Takes the scanned sticker when the scanner is armed: beeps, disarms and looks it up.
     */
    public void onQRCodeDetected(String rawValue) {
        if (flagCamera == 0 && rawValue != null && !rawValue.trim().isEmpty()) {
            flagCamera = 1;
            qr_id = rawValue.trim();
            MediaPlayer player = MediaPlayer.create(this, R.raw.beep);
            if (player != null) {
                player.start();
            }
            new GetStickerDetails().execute();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }

    private class GetStickerDetails extends AsyncTask<Void, Void, JSONObject> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(QRScanEPortalActivity.this);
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
                map.put("encrypted_qr_code", qr_id);
                map.put("employee_code", employeePreference.getString("employee_code", ""));
                jsonObject = new JsonServiceHandlerPost(Util.DOMAIN_WPO + "sticker/details", map, QRScanEPortalActivity.this).ServiceDataMultipart(true, "wpo");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            progressDialog.dismiss();
            if (jsonObject == null) {
                flagCamera = 0;
            } else if (jsonObject.optBoolean("success")) {
                Intent intent = new Intent(QRScanEPortalActivity.this, QRScanEportalPopupActivity.class);
                intent.putExtra("popup_details", jsonObject.toString());
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            } else {
                tv_scan.setVisibility(View.GONE);
                tv_already_scanned.setText(jsonObject.optString("message"));
                tv_already_scanned.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tv_already_scanned.setVisibility(View.GONE);
                        tv_scan.setVisibility(View.VISIBLE);
                        flagCamera = 0;
                    }
                }, 3000);
            }
        }
    }
}
