package com.pellezo.power.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pellezo.power.R;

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
public class QRCodeEPortalActivity extends BaseQRScanActivity implements View.OnClickListener {
    private ImageView iv_manage_invoice;
    private TextView tv_title, tv_invoice_number, tv_invoice_date, tv_status, tv_total_item, tv_total_quantity, tv_pending_quantity, tv_scan_success, tv_already_scanned;
    private ConstraintLayout cl_scan_later;
    private Button btn_scan_later, btn_manage_invoice;
    /**
     * true for a supplier batch ("SupplierOutward"), false for an inward invoice.
     */
    private boolean batch;
    private String invoice_number;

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
    }

    private void init() {
        iv_manage_invoice = findViewById(R.id.iv_manage_invoice);
        iv_manage_invoice.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_invoice_number = findViewById(R.id.tv_invoice_number);
        tv_invoice_date = findViewById(R.id.tv_invoice_date);
        tv_status = findViewById(R.id.tv_status);
        tv_total_item = findViewById(R.id.tv_total_item);
        tv_total_quantity = findViewById(R.id.tv_total_quantity);
        tv_pending_quantity = findViewById(R.id.tv_pending_quantity);
        tv_scan_success = findViewById(R.id.tv_scan_success);
        tv_already_scanned = findViewById(R.id.tv_already_scanned);
        cl_scan_later = findViewById(R.id.cl_scan_later);
        btn_scan_later = findViewById(R.id.btn_scan_later);
        btn_scan_later.setOnClickListener(this);
        btn_manage_invoice = findViewById(R.id.btn_manage_invoice);
        btn_manage_invoice.setOnClickListener(this);
    }

    /**
     * Submits the scanned sticker.
     */
    @Override
    void handleQRCode(String qrCode) {
        new SubmitQRCode(qrCode).execute();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_manage_invoice || id == R.id.btn_manage_invoice) {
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
            super.onBackPressed();
        } else {
            cl_scan_later.setVisibility(cl_scan_later.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Sends the scanned sticker for the invoice or batch. The answer's pending_quantity and
     * total_quantity give the count shown; at 0 pending the scan is complete.
     */
    private class SubmitQRCode extends WpoRequest {
        SubmitQRCode(String qrCode) {
            super(batch ? "supplier-batch/stock/update" : "inward/invoice/stock/list");
            map.put("qr_id", qrCode);
            if (batch) {
                map.put("supplier_batch_number", invoice_number);
                map.put("mobile_number", employeePreference.getString("mobile_number", ""));
            } else {
                map.put("stock_invoice_number", invoice_number);
            }
        }

        @Override
        void onAnswer(JSONObject jsonObject) {
            if (jsonObject == null) {
                flagCamera = 0;
                return;
            }
            TextView shown;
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
            showAnswerThenRearm(shown);
        }
    }

    /**
     * Hands the inward invoice back (type close), so that it can be opened again later; the screen
     * closes only when the server agrees.
     */
    private class CloseInvoice extends WpoRequest {
        CloseInvoice() {
            super("inward/invoice/get/list");
            map.put("type", "close");
            map.put("invoice_id", invoice_number);
        }

        @Override
        void onAnswer(JSONObject jsonObject) {
            if (jsonObject != null && jsonObject.optBoolean("success")) {
                finish();
                overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
            } else if (jsonObject != null) {
                toast(jsonObject.optString("message"));
            }
        }
    }
}
