/*
 * Shows the details of one scanned QR sticker, read from a JSON string that the launching intent
 * passes under "popup_details". onCreate binds every label and value view, then walks sticker to
 * item and coupon_point, supplier_batch and plant, and supplier_batch_item and supplier_invoice,
 * filling each view or hiding it, usually with its label, when its data is absent. The views are
 * filled once, at creation; later clicks only navigate, either finishing the screen or opening the
 * profile screen. The back arrow and scan-next both leave through onBackPressed, so the same slide
 * animation plays.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pellezo.power.R;

import org.json.JSONObject;

public class QRScanEportalPopupActivity extends BaseActivity implements View.OnClickListener {

    ImageView iv_back;
    ConstraintLayout cl_qr_details_popup;
    TextView tv_part_name, tv_points, tv_amount, tv_passbook, tv_part_number, tv_qr_id_label, tv_po_number_label, tv_invoice_number_label, tv_inv_no_label, tv_inv_date_label,
            tv_mode_transport_label, tv_lr_number_label, tv_lr_date_label, tv_status_label, tv_mode_transport_name_label;
    /**
     * Despite the tv_ prefix, these value fields are EditTexts: the et_ ones hold the coupon
     * values and the tv_ ones hold the batch, invoice, transport and status values.
     */
    EditText tv_invoice_number, tv_qr_id, tv_po_number, tv_inv_no, tv_inv_date, tv_mode_transport, tv_lr_number, tv_lr_date, tv_status, et_pass, et_amount, et_points, tv_mode_transport_name;
    String popup_details;
    Button btn_done, btn_scan_next;
    int flag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call, otherwise the lookups return null
        // and the later setText and setOnClickListener calls fail.
        setContentView(R.layout.activity_qr_scan_eportal_popup);
        cl_qr_details_popup = findViewById(R.id.cl_qr_details_popup);
        tv_po_number_label = findViewById(R.id.tv_po_number_label);
        tv_invoice_number_label = findViewById(R.id.tv_invoice_number_label);
        tv_inv_no_label = findViewById(R.id.tv_inv_no_label);
        tv_inv_date_label = findViewById(R.id.tv_inv_date_label);
        tv_mode_transport_label = findViewById(R.id.tv_mode_transport_label);
        tv_mode_transport_name_label = findViewById(R.id.tv_mode_transport_name_label);
        tv_lr_number_label = findViewById(R.id.tv_lr_number_label);
        tv_lr_date_label = findViewById(R.id.tv_lr_date_label);
        tv_status_label = findViewById(R.id.tv_status_label);
        tv_part_name = findViewById(R.id.tv_part_name);
        tv_part_number = findViewById(R.id.tv_part_number);
        tv_po_number = findViewById(R.id.tv_po_number);
        tv_invoice_number = findViewById(R.id.tv_invoice_number);
        tv_inv_no = findViewById(R.id.tv_inv_no);
        tv_qr_id = findViewById(R.id.tv_qr_id);
        tv_qr_id_label = findViewById(R.id.tv_qr_id_label);
        tv_inv_date = findViewById(R.id.tv_inv_date);
        tv_mode_transport = findViewById(R.id.tv_mode_transport);
        tv_mode_transport_name = findViewById(R.id.tv_mode_transport_name);
        tv_lr_number = findViewById(R.id.tv_lr_number);
        tv_lr_date = findViewById(R.id.tv_lr_date);
        tv_status = findViewById(R.id.tv_status);
        btn_done = findViewById(R.id.btn_done);
        // onClick dispatches on the view id, so a new clickable view needs both a listener
        // registered here and a matching branch in onClick.
        btn_done.setOnClickListener(this);
        btn_scan_next = findViewById(R.id.btn_scan_next);
        btn_scan_next.setOnClickListener(this);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        et_pass = findViewById(R.id.et_pass);
        et_amount = findViewById(R.id.et_amount);
        et_points = findViewById(R.id.et_points);
        tv_points = findViewById(R.id.tv_points);
        tv_amount = findViewById(R.id.tv_amount);
        tv_passbook = findViewById(R.id.tv_passbook);


        // getStringExtra returns null when the extra is absent; a string that does not parse skips
        // all filling below and goes straight to the catch.
        popup_details = getIntent().getStringExtra("popup_details");
        try {
            JSONObject jsonObject = new JSONObject(popup_details);
            // sticker and supplier_batch_item are dereferenced before any
            // view is filled. If one is missing, the exception lands in the catch and every field
            // keeps its layout default, including the status.
            JSONObject sticker = jsonObject.optJSONObject("sticker");
            JSONObject item = sticker.optJSONObject("item");
            JSONObject supplier_batch = sticker.optJSONObject("supplier_batch");
            // plant depends on supplier_batch, so when either is missing the plant row and its
            // label are hidden further down.
            JSONObject plant = supplier_batch != null ? supplier_batch.optJSONObject("plant") : null;
            JSONObject supplier_batch_item = sticker.optJSONObject("supplier_batch_item");
            JSONObject supplier_invoice = supplier_batch_item.optJSONObject("supplier_invoice");
            JSONObject coupon_point = item != null ? item.optJSONObject("coupon_point") : null;

            // tv_points is hidden by either the passbook branch or the points branch, while
            // tv_passbook is hidden only when coupon_point itself is absent.
            if (coupon_point!=null) {
                String pass_points = coupon_point.optString("passbook_points");
                if (pass_points != null) {
                    et_pass.setText(pass_points);
                } else {
                    et_pass.setVisibility(View.GONE);
                    tv_points.setVisibility(View.GONE);
                }

                String amt = coupon_point.optString("amount");
                // optString gives the text "null" for a JSON null, so that string, not a Java
                // null, marks a missing amount: {"amount": null} hides the amount row, {"amount":
                // 120} shows "120", and a key that is missing entirely gives an empty string,
                // which is shown as blank.
                if (!"null".equals(amt)) {
                    et_amount.setText(amt);
                } else {
                    et_amount.setVisibility(View.GONE);
                    tv_amount.setVisibility(View.GONE);
                }


                String points = coupon_point.optString("points");
                if (points != null) {
                    et_points.setText(points);
                } else {
                    et_points.setVisibility(View.GONE);
                    tv_points.setVisibility(View.GONE);
                }
            } else {
                et_pass.setVisibility(View.GONE);
                et_amount.setVisibility(View.GONE);
                et_points.setVisibility(View.GONE);
                tv_points.setVisibility(View.GONE);
                tv_amount.setVisibility(View.GONE);
                tv_passbook.setVisibility(View.GONE);
            }

            if(item!=null) {
                log("name", "-=-=-=-=-=-=-=-=-" + item.optString("name"));
                // name fills the part name and code fills the part number; when item exists but a
                // key is missing, the view stays visible with empty text.
                tv_part_name.setText(item.optString("name"));
                tv_part_number.setText(item.optString("code"));

            }else{
                tv_part_name.setVisibility(View.GONE);
                tv_part_number.setVisibility(View.GONE);
            }

            // A plant whose name is a JSON null hides only the value and keeps tv_qr_id_label
            // visible; with no plant at all, both are hidden.
            if(plant!=null){
                if (plant!=null) {
                    if(!plant.optString("name").equals("null")){
                        tv_qr_id.setText(plant.optString("name"));
                    }else {
                        tv_qr_id.setVisibility(View.GONE);
                    }
                }
            }else {
                tv_qr_id.setVisibility(View.GONE);
                tv_qr_id_label.setVisibility(View.GONE);
            }

            // Despite the view names, tv_po_number shows the supplier batch number and
            // tv_invoice_number shows the supplier batch date.
            if (supplier_batch != null) {
                if (!supplier_batch.optString("supplier_batch_number").equals("null")) {
                    tv_po_number.setText(supplier_batch.optString("supplier_batch_number"));
                } else {
                    tv_po_number.setVisibility(View.GONE);
                    tv_po_number_label.setVisibility(View.GONE);
                }
                if (!supplier_batch.optString("supplier_batch_date").equals("null")) {
                    tv_invoice_number.setText(supplier_batch.optString("supplier_batch_date"));
                }else {
                    tv_invoice_number.setVisibility(View.GONE);
                    tv_invoice_number_label.setVisibility(View.GONE);
                }
            }else {
                tv_po_number.setVisibility(View.GONE);
                tv_po_number_label.setVisibility(View.GONE);
                tv_invoice_number.setVisibility(View.GONE);
                tv_invoice_number_label.setVisibility(View.GONE);
            }
            // Each invoice field is checked on its own, so a JSON-null lr_date, for example, hides
            // only the LR date row and its label while the other rows stay.
            if(supplier_invoice!=null){
                if (!supplier_invoice.optString("number").equals("null")) {
                    tv_inv_no.setText(supplier_invoice.optString("number"));
                }else {
                    tv_inv_no.setVisibility(View.GONE);
                    tv_inv_no_label.setVisibility(View.GONE);
                }
                if (!supplier_invoice.optString("date").equals("null")) {
                    tv_inv_date.setText(supplier_invoice.optString("date"));
                }else {
                    tv_inv_date.setVisibility(View.GONE);
                    tv_inv_date_label.setVisibility(View.GONE);
                }
                if (!supplier_invoice.optString("mode_of_transport").equals("null")) {
                    tv_mode_transport.setText(supplier_invoice.optString("mode_of_transport"));
                }else {
                    tv_mode_transport.setVisibility(View.GONE);
                    tv_mode_transport_label.setVisibility(View.GONE);
                }

                if (!supplier_invoice.optString("lr_number").equals("null")) {
                    tv_lr_number.setText(supplier_invoice.optString("lr_number"));
                }else {
                    tv_lr_number.setVisibility(View.GONE);
                    tv_lr_number_label.setVisibility(View.GONE);
                }
                if (!supplier_invoice.optString("lr_date").equals("null")) {
                    tv_lr_date.setText(supplier_invoice.optString("lr_date"));
                }else {
                    tv_lr_date.setVisibility(View.GONE);
                    tv_lr_date_label.setVisibility(View.GONE);
                }
            }else {
                // tv_mode_transport_name and its label are hidden only here; when supplier_invoice
                // exists nothing sets them, so they keep whatever the layout defines.
                tv_inv_no.setVisibility(View.GONE);
                tv_inv_no_label.setVisibility(View.GONE);
                tv_inv_date.setVisibility(View.GONE);
                tv_inv_date_label.setVisibility(View.GONE);
                tv_mode_transport.setVisibility(View.GONE);
                tv_mode_transport_label.setVisibility(View.GONE);
                tv_mode_transport_name.setVisibility(View.GONE);
                tv_mode_transport_name_label.setVisibility(View.GONE);
                tv_lr_number.setVisibility(View.GONE);
                tv_lr_number_label.setVisibility(View.GONE);
                tv_lr_date.setVisibility(View.GONE);
                tv_lr_date_label.setVisibility(View.GONE);
            }

            // The status reads New whenever parsing gets this far, whatever the JSON contains.
            tv_status.setText("New");


        } catch (Exception e) {
            // Any parse or lookup failure is only printed; the screen still opens, with the views
            // filled before the failure kept and the rest left at their layout defaults.
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Scan next and the back arrow both leave through onBackPressed, returning to the screen
        // that launched this one.
        if (id == R.id.btn_scan_next) {
            onBackPressed();
        } else if (id == R.id.btn_done) {
            // Done opens the profile screen without finishing this one, so this popup stays on the
            // back stack beneath it.
            startActivity(new Intent(this, ProfileAct.class));
            overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
        } else if (id == R.id.iv_back) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // finish comes first, then overridePendingTransition sets the animation used for this
        // closing transition.
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }
}
