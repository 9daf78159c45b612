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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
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
 * Scans the QR stickers of one supplier invoice, or of one supplier batch, and reports each
 * sticker to the server. InwardScanActivity starts it with "invoice_number" (the batch number for
 * a batch), "from" ("" for an inward invoice it has opened for this employee, "SupplierOutward"
 * for a batch) and the row's invoice_date, status, total_item, total_quantity and pending_quantity
 * texts, shown in the header.
 * Inward: each sticker goes to inward/invoice/stock/list. Back offers "Scan Later", which closes
 * the invoice (inward/invoice/get/list, type close), and "Manage Invoice", which settles the parts
 * left over in InwardScanManageInvoiceActivity ("inward_scan").
 * Batch: each sticker goes to supplier-batch/stock/update, and back leaves.
 * Both end on MPinSuccessActivity once the answer's pending_quantity is 0; a refusal is shown for
 * 3 seconds. One sticker is handled at a time.
 */
public class QRCodeEPortalActivity extends BaseActivity implements View.OnClickListener {
    private static final int RC_HANDLE_CAMERA_PERM = 2;
    private ImageView iv_back, iv_manage_invoice;
    private TextView tv_title, tv_invoice_number, tv_invoice_date, tv_status, tv_total_item, tv_total_quantity, tv_pending_quantity, tv_scan, tv_scan_success, tv_already_scanned;
    private ConstraintLayout cl_scan_later;
    private Button btn_scan_later, btn_manage_invoice;
    private CameraSource mCameraSource;
    private CameraSourcePreview mPreview;
    private GraphicOverlay mGraphicOverlay;
    /**
     * true for a supplier batch ("SupplierOutward"), false for an inward invoice.
     */
    private boolean batch;
    private String invoice_number, qr_id = "";
    /**
     * 0 while the scanner waits for a code, 1 from a detection until the answer has been shown.
     */
    private int flagCamera = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code_eportal);
        batch = "SupplierOutward".equals(getIntent().getStringExtra("from"));
        invoice_number = getIntent().getStringExtra("invoice_number");
        init();
        tv_title.setText(batch ? "Batch QR Scan" : "Inward QR Scan");
        tv_invoice_number.setText((batch ? "Batch Number : " : "Invoice Number : ") + invoice_number);
        tv_invoice_date.setText(getIntent().getStringExtra("invoice_date"));
        tv_status.setText(getIntent().getStringExtra("status"));
        tv_total_item.setText("Total Items : " + getIntent().getStringExtra("total_item"));
        tv_total_quantity.setText(getIntent().getStringExtra("total_quantity"));
        tv_pending_quantity.setText(getIntent().getStringExtra("pending_quantity"));
        if (batch) {
            iv_manage_invoice.setVisibility(View.GONE);
        }

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            createCameraSource();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, RC_HANDLE_CAMERA_PERM);
        }
    }

    private void init() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        iv_manage_invoice = findViewById(R.id.iv_manage_invoice);
        iv_manage_invoice.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_invoice_number = findViewById(R.id.tv_invoice_number);
        tv_invoice_date = findViewById(R.id.tv_invoice_date);
        tv_status = findViewById(R.id.tv_status);
        tv_total_item = findViewById(R.id.tv_total_item);
        tv_total_quantity = findViewById(R.id.tv_total_quantity);
        tv_pending_quantity = findViewById(R.id.tv_pending_quantity);
        tv_scan = findViewById(R.id.tv_scan);
        tv_scan_success = findViewById(R.id.tv_scan_success);
        tv_already_scanned = findViewById(R.id.tv_already_scanned);
        cl_scan_later = findViewById(R.id.cl_scan_later);
        btn_scan_later = findViewById(R.id.btn_scan_later);
        btn_scan_later.setOnClickListener(this);
        btn_manage_invoice = findViewById(R.id.btn_manage_invoice);
        btn_manage_invoice.setOnClickListener(this);
        mPreview = findViewById(R.id.camera_Preview);
        mGraphicOverlay = findViewById(R.id.camera_GraphicOverlay);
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
            log("QRCodeEPortal", "Detector dependencies are not yet available.");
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
                log("QRCodeEPortal", "Unable to start camera source. " + e);
                mCameraSource.release();
                mCameraSource = null;
            }
        }
    }

    /**
     * Takes the scanned sticker when the scanner is armed: beeps, disarms and submits it.
     */
    public void onQRCodeDetected(String rawValue) {
        if (flagCamera == 0 && rawValue != null && !rawValue.trim().isEmpty()) {
            flagCamera = 1;
            qr_id = rawValue.trim();
            MediaPlayer player = MediaPlayer.create(this, R.raw.beep);
            if (player != null) {
                player.start();
            }
            new SubmitQRCode().execute();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.iv_manage_invoice || id == R.id.btn_manage_invoice) {
            cl_scan_later.setVisibility(View.GONE);
            Intent intent = new Intent(this, InwardScanManageInvoiceActivity.class);
            intent.putExtra("from", "inward_scan");
            intent.putExtra("invoice_number", invoice_number);
            startActivity(intent);
            overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
        } else if (id == R.id.btn_scan_later) {
            cl_scan_later.setVisibility(View.GONE);
            new CloseInvoice().execute();
        }
    }

    /**
     * A batch is left at once. An inward invoice stays open for this employee until it is closed,
     * so back toggles the "Scan Later" / "Manage Invoice" prompt instead.
     */
    @Override
    public void onBackPressed() {
        if (batch) {
            finish();
            overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
        } else {
            cl_scan_later.setVisibility(cl_scan_later.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Sends the scanned sticker for the invoice or batch. The answer's pending_quantity and
     * total_quantity give the count shown; at 0 pending the scan is complete.
     */
    private class SubmitQRCode extends AsyncTask<Void, Void, JSONObject> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(QRCodeEPortalActivity.this);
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
                map.put("employee_code", employeePreference.getString("employee_code", ""));
                String path;
                if (batch) {
                    map.put("supplier_batch_number", invoice_number);
                    map.put("mobile_number", employeePreference.getString("mobile_number", ""));
                    path = "supplier-batch/stock/update";
                } else {
                    map.put("stock_invoice_number", invoice_number);
                    path = "inward/invoice/stock/list";
                }
                jsonObject = new JsonServiceHandlerPost(Util.DOMAIN_WPO + path, map, QRCodeEPortalActivity.this).ServiceDataMultipart(true, "wpo");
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
                return;
            }
            final TextView shown;
            if (jsonObject.optBoolean("success")) {
                tv_pending_quantity.setText("Pending Quantity : " + jsonObject.optString("pending_quantity"));
                if (jsonObject.optInt("pending_quantity") == 0) {
                    Intent intent = new Intent(QRCodeEPortalActivity.this, MPinSuccessActivity.class);
                    if (batch) {
                        intent.putExtra("from", "ep_qr_code_batch");
                        intent.putExtra("message", "Batch Scan Completed Successfully");
                        intent.putExtra("sub_message", "Batch Number : " + invoice_number);
                    } else {
                        intent.putExtra("from", "ep_qr_code_inward");
                        intent.putExtra("message", "Inward Scan Completed Successfully");
                        intent.putExtra("invoice_id", invoice_number);
                    }
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                    finish();
                    return;
                }
                shown = tv_scan_success;
                shown.setText((batch ? "Batch" : "Inward") + " Success (" + jsonObject.optInt("pending_quantity") + "/" + jsonObject.optInt("total_quantity") + ")");
            } else {
                shown = tv_already_scanned;
                shown.setText(jsonObject.optString("message"));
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

    /**
     * Hands the inward invoice back (type close), so that it can be opened again later; the screen
     * closes only when the server agrees.
     */
    private class CloseInvoice extends AsyncTask<Void, Void, JSONObject> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(QRCodeEPortalActivity.this);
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
                map.put("type", "close");
                map.put("invoice_id", invoice_number);
                map.put("employee_code", employeePreference.getString("employee_code", ""));
                jsonObject = new JsonServiceHandlerPost(Util.DOMAIN_WPO + "inward/invoice/get/list", map, QRCodeEPortalActivity.this).ServiceDataMultipart(true, "wpo");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            progressDialog.dismiss();
            if (jsonObject != null && jsonObject.optBoolean("success")) {
                finish();
                overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
            } else if (jsonObject != null) {
                toast(jsonObject.optString("message"));
            }
        }
    }
}
