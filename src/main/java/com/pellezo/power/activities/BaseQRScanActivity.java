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
 * A screen that scans QR codes with the back camera. Its layout has iv_back, tv_scan,
 * camera_Preview and camera_GraphicOverlay. Once onCreate has set the layout, the camera is asked
 * for; the preview runs while the screen is resumed. Each code read goes to onQRCodeDetected on
 * the main thread, and one code is handled at a time. iv_back and back leave the screen.
 */
public abstract class BaseQRScanActivity extends BaseActivity {
    private static final int RC_HANDLE_CAMERA_PERM = 2;
    private CameraSource mCameraSource;
    private CameraSourcePreview mPreview;
    private GraphicOverlay mGraphicOverlay;
    /**
     * 0 while the scanner waits for a code, 1 from a detection until the answer has been shown.
     */
    int flagCamera = 0;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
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
            log(getClass().getSimpleName(), "Detector dependencies are not yet available.");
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
                log(getClass().getSimpleName(), "Unable to start camera source. " + e);
                mCameraSource.release();
                mCameraSource = null;
            }
        }
    }

    /**
     * Takes the scanned code when the scanner is armed: beeps, disarms and hands the trimmed code
     * to handleQRCode.
     */
    public void onQRCodeDetected(String rawValue) {
        if (flagCamera == 0 && rawValue != null && !rawValue.trim().isEmpty()) {
            flagCamera = 1;
            MediaPlayer player = MediaPlayer.create(this, R.raw.beep);
            if (player != null) {
                player.start();
            }
            handleQRCode(rawValue.trim());
        }
    }

    /**
     * Acts on a scanned code; the scanner stays disarmed until flagCamera is set back to 0.
     */
    abstract void handleQRCode(String qrCode);

    /**
     * Shows the answer line in place of tv_scan for 3 seconds, then arms the scanner again.
     */
    void showAnswerThenRearm(final TextView shown) {
        final View tv_scan = findViewById(R.id.tv_scan);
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

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }

    /**
     * Posts map, which starts with this employee's employee_code, to the wpo path behind a
     * progress dialog and hands the answer, null when the call failed, to onAnswer.
     */
    abstract class WpoRequest extends AsyncTask<Void, Void, JSONObject> {
        final HashMap<String, String> map = new HashMap<>();
        private final String path;
        private ProgressDialog progressDialog;

        WpoRequest(String path) {
            this.path = path;
            map.put("employee_code", employeePreference.getString("employee_code", ""));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(BaseQRScanActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JsonServiceHandlerPost(Util.DOMAIN_WPO + path, map, BaseQRScanActivity.this).ServiceDataMultipart(true, "wpo");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            progressDialog.dismiss();
            onAnswer(jsonObject);
        }

        abstract void onAnswer(JSONObject jsonObject);
    }
}
