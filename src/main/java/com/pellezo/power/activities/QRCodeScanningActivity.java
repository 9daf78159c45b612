package com.pellezo.power.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.zxing.CameraSource;
import com.pellezo.power.zxing.CameraSourcePreview;
import com.pellezo.power.zxing.GraphicOverlay;

import java.io.IOException;

/**
 * Scans the QR code of a part from the order screens (NewCustomerOrderActivity,
 * NewOrderBrandsActivity, ViewAllBrandsActivity, OrderActivity, SearchResultOrderActivity). The
 * code carries the part number; the part is looked up in the local product table and shown by
 * SearchResultOrderActivity in its "qr_code" mode, which takes the part from the extras. A code
 * with no matching part re-arms the scanner.
 */
public class QRCodeScanningActivity extends BaseActivity {
    private static final int RC_HANDLE_CAMERA_PERM = 2;
    private static final String TAG = "QRCodeScanning";
    private CameraSource mCameraSource;
    private CameraSourcePreview mPreview;
    private GraphicOverlay mGraphicOverlay;
    private TextView tv_scan;
    /**
     * 0 while the scanner waits for a code, 1 from a detection until the lookup has finished.
     */
    private int flagCamera = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code_scanning);
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText(getResources().getString(R.string.scan_qr));
        tv_scan = findViewById(R.id.tv_scan);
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
            log(TAG, "Detector dependencies are not yet available.");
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
                log(TAG, "Unable to start camera source. " + e);
                mCameraSource.release();
                mCameraSource = null;
            }
        }
    }

    /**
     * Takes the scanned part number when the scanner is armed: beeps, disarms and looks the part
     * up.
     */
    public void onQRCodeDetected(String rawValue) {
        if (flagCamera == 0 && rawValue != null && !rawValue.trim().isEmpty()) {
            flagCamera = 1;
            MediaPlayer player = MediaPlayer.create(this, R.raw.beep);
            if (player != null) {
                player.start();
            }
            new GetScannedPart(rawValue.trim()).execute();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }

    /**
     * Reads the part with exactly the scanned number from the local product table (one row, its
     * stock summed over the warehouses). A found part opens the search result screen with the part
     * in its extras and closes the scanner.
     */
    @SuppressLint("StaticFieldLeak")
    private class GetScannedPart extends AsyncTask<Void, Void, Intent> {
        private final String partNumber;

        GetScannedPart(String partNumber) {
            this.partNumber = partNumber;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressShow(false, getResources().getString(R.string.loading_), QRCodeScanningActivity.this);
        }

        @Override
        protected Intent doInBackground(Void... voids) {
            Intent intent = null;
            Cursor c = new DBHelper(QRCodeScanningActivity.this).getProductSearch_exact(partNumber);
            if (c != null) {
                if (c.moveToFirst()) {
                    intent = new Intent(QRCodeScanningActivity.this, SearchResultOrderActivity.class);
                    intent.putExtra("from", "qr_code");
                    intent.putExtra("company", c.getString(c.getColumnIndex("brand")));
                    intent.putExtra("category", c.getString(c.getColumnIndex("main_category")));
                    intent.putExtra("part_number", c.getString(c.getColumnIndex("part_number")));
                    intent.putExtra("part_name", c.getString(c.getColumnIndex("part_name")));
                    // The last column is the stock summed over the warehouses.
                    intent.putExtra("stock", String.valueOf(c.getInt(c.getColumnCount() - 1)));
                    intent.putExtra("list_price", c.getString(c.getColumnIndex("list_price")));
                    intent.putExtra("photo", c.getString(c.getColumnIndex("photo_copy")));
                    intent.putExtra("igst", c.getString(c.getColumnIndex("igst")));
                    intent.putExtra("cgst", c.getString(c.getColumnIndex("cgst")));
                    intent.putExtra("sgst", c.getString(c.getColumnIndex("sgst")));
                    intent.putExtra("uom", c.getString(c.getColumnIndex("uom")));
                }
                c.close();
            }
            return intent;
        }

        @Override
        protected void onPostExecute(Intent intent) {
            super.onPostExecute(intent);
            dismissProgress();
            if (intent != null) {
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                finish();
            } else {
                tv_scan.setText("No part found for " + partNumber + ". Scan again");
                flagCamera = 0;
            }
        }
    }
}
