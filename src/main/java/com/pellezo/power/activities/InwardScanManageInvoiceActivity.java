/*
 * Shows the parts of one invoice that still have a pending quantity, lets the user record
 * QR-damage and shortage counts for a chosen part, and posts them back. onCreate wires the views
 * and two text watchers, then starts GetInwardManageInvoiceList, which posts the invoice number
 * and employee code to an inward or outward endpoint chosen by the "from" extra and fills
 * arrayList. Tapping a row calls getOnItemClicked, which opens the popup and stores partNumber.
 * Submit sends SubmitInwardManageInvoicePartQuantity only when damage plus shortage equals the
 * pending quantity, and a successful submit reloads the list. When the reloaded list is empty, the
 * screen moves on to PartialSuccessActivity.
 */
package com.pellezo.power.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.adapter.InwardScanManageInvoiceAdapter;
import com.pellezo.power.model.InwardScanManageInvoiceModel;
import com.pellezo.power.utils.JsonServiceHandlerPost;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the adapter's callback interface so the adapter can report a tapped row position back
 * through getOnItemClicked.
 */
public class InwardScanManageInvoiceActivity extends BaseActivity implements View.OnClickListener, InwardScanManageInvoiceAdapter.InwardScanManageInvoiceIntentInterface {

    ImageView iv_close, iv_back;
    TextView tv_part_name, tv_part_number, tv_pending_qty, tv_parts_damage, tv_parts_shortage, tv_qr_damage;
    EditText et_qr_damage, et_shortage_qty;
    Button btn_submit;
    ConstraintLayout cl_manage_invoice_popup;
    RecyclerView rv;
    /**
     * Replaced as a whole by each list load; getOnItemClicked indexes into it with the adapter's
     * position, so it must be the same list the adapter was built with.
     */
    ArrayList<InwardScanManageInvoiceModel> arrayList;
    /**
     * Holds the part code of the row last opened in the popup and is sent as part_code on submit;
     * it stays empty until a row has been tapped.
     */
    String partNumber = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inward_scan_manage_invoice);
        // Set here so the list is non-null before the first background load assigns its own list.
        arrayList = new ArrayList<>();
        init();
        // After each edit, re-checks damage plus shortage against the pending quantity and updates
        // the summary label only when the sum fits. For example, with pending 5 and shortage 2,
        // typing 4 gives 6 > 5, so a toast is shown and the label keeps its previous value.
        et_qr_damage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
               // An empty damage field resets the summary label to zero without any check.
               if(et_qr_damage.getText().length() > 0){
                   int damage = 0, shortage = 0;
                   // An empty field counts as zero, so one field can be filled while the other is
                   // still blank.
                   if (et_shortage_qty.getText().toString().length() > 0) {
                       shortage = Integer.parseInt(et_shortage_qty.getText().toString());

                   }
                   if (et_qr_damage.getText().toString().length() > 0) {
                       damage = Integer.parseInt(et_qr_damage.getText().toString());

                   }
                   // substring(19) skips the "Pending Quantity : " label
                   log("pending count", tv_pending_qty.getText().toString().substring(19));
                   // The pending text comes from tv_pending_qty, which getOnItemClicked fills with
                   // the prefixed string built by the list loader.
                   if (Integer.parseInt(tv_pending_qty.getText().toString().substring(19)) < damage + shortage) {
                       Toast.makeText(InwardScanManageInvoiceActivity.this, "Sum of Parts QR Damage and Parts Shortage is grater than Pending Quantity", Toast.LENGTH_LONG).show();
                   } else {
                       tv_parts_damage.setText(et_qr_damage.getText().toString() + " Parts QR Damage");
                   }
               }else{
                   tv_parts_damage.setText("0 Parts QR Damage");
               }
            }
        });
        // Same idea for the shortage field, but the rule depends on the "from" extra read from the
        // launching intent.
        et_shortage_qty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (et_shortage_qty.getText().toString().trim().length() > 0) {
                    // For outward_scan, only the shortage alone is compared with the pending
                    // quantity, and the damage field is ignored.
                    if(getIntent().getStringExtra("from").equals("outward_scan")) {
                        if(Integer.parseInt(tv_pending_qty.getText().toString().substring(19)) < Integer.parseInt(et_shortage_qty.getText().toString())){
                            Toast.makeText(InwardScanManageInvoiceActivity.this, "Parts Shortage count is grater than Pending Quantity", Toast.LENGTH_LONG).show();
                        }else {
                            tv_parts_shortage.setText(et_shortage_qty.getText().toString() + " Parts Shortage");
                        }
                    } else {
                        // Every other source uses the combined damage plus shortage check, like
                        // the damage watcher.
                        int damage = 0, shortage = 0;
                        if (et_shortage_qty.getText().toString().trim().length() > 0) {
                            shortage = Integer.parseInt(et_shortage_qty.getText().toString());

                        }
                        if (et_qr_damage.getText().toString().trim().length() > 0) {
                            damage = Integer.parseInt(et_qr_damage.getText().toString());

                        }
                        if (Integer.parseInt(tv_pending_qty.getText().toString().substring(19)) < damage + shortage) {
                            Toast.makeText(InwardScanManageInvoiceActivity.this, "Sum of Parts QR Damage and Parts Shortage is grater than Pending Quantity", Toast.LENGTH_LONG).show();
                        } else {
                            tv_parts_shortage.setText(et_shortage_qty.getText().toString() + " Parts Shortage");
                        }
                    }
                } else {
                    // A cleared shortage field resets the summary label to zero.
                    tv_parts_shortage.setText("0 Parts Shortage");
                }
            }
        });
        // Starts the first load only after both watchers are attached, so later setText calls from
        // getOnItemClicked reach them.
        new GetInwardManageInvoiceList().execute();
    }

    /**
     * Looks up the views and attaches click handlers; the popup starts hidden until a row is
     * tapped.
     */
    private void init() {
        tv_qr_damage = findViewById(R.id.tv_qr_damage);
        cl_manage_invoice_popup = findViewById(R.id.cl_manage_invoice_popup);
        cl_manage_invoice_popup.setVisibility(View.GONE);
        iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        tv_part_name = findViewById(R.id.tv_part_name);
        tv_part_number = findViewById(R.id.tv_part_number);
        tv_pending_qty = findViewById(R.id.tv_pending_qty);
        et_qr_damage = findViewById(R.id.et_qr_damage);
        et_shortage_qty = findViewById(R.id.et_shortage_qty);
        tv_parts_shortage = findViewById(R.id.tv_parts_shortage);
        tv_parts_damage = findViewById(R.id.tv_parts_damage);
        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        rv = findViewById(R.id.rv);
        // Lays the parts out as a vertical list.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(layoutManager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                cl_manage_invoice_popup.setVisibility(View.GONE);
                break;
            // Submit demands an exact match: a sum above the pending quantity or below it each
            // shows a toast, and only an equal sum is sent. With pending 5, damage 2 and shortage
            // 3 the counts are sent, while damage 2 and shortage 2 shows the "lesser" toast.
            case R.id.btn_submit:
                util_.hideKeyboard(this);
                int damage = 0, shortage = 0;
                if (et_shortage_qty.getText().toString().trim().length() > 0) {
                    shortage = Integer.parseInt(et_shortage_qty.getText().toString());
                }
                if (et_qr_damage.getText().toString().trim().length() > 0) {
                    damage = Integer.parseInt(et_qr_damage.getText().toString());
                }
                if (Integer.parseInt(tv_pending_qty.getText().toString().substring(19)) < damage + shortage) {
                    // The toast text is picked by comparing the "from" extra in order; any value
                    // not matched falls through to the final else.
                    if(getIntent().getStringExtra("from").equals("inward_scan")) {
                        Toast.makeText(InwardScanManageInvoiceActivity.this, "Sum of Parts QR Damage and Parts Shortage is grater than Pending Quantity", Toast.LENGTH_LONG).show();
                    }else if(getIntent().getStringExtra("from").equals("inward_checklist")){
                        Toast.makeText(this,"Parts Shortage is grater than Pending Quantity",Toast.LENGTH_LONG).show();
                    }else if(getIntent().getStringExtra("from").equals("outward_scan")){
                        Toast.makeText(InwardScanManageInvoiceActivity.this, "Sum of Parts QR Damage and Parts Shortage is grater than Pending Quantity", Toast.LENGTH_LONG).show();

                    }else{
                        Toast.makeText(InwardScanManageInvoiceActivity.this, "Parts Shortage count is grater than Pending Quantity", Toast.LENGTH_LONG).show();

                    }
                } else {
                    // Reached only when the sum does not exceed the pending quantity, so this test
                    // separates "too few" from "exactly equal".
                    if(Integer.parseInt(tv_pending_qty.getText().toString().substring(19)) > damage + shortage){
                        if(getIntent().getStringExtra("from").equals("inward_scan")) {
                            Toast.makeText(InwardScanManageInvoiceActivity.this, "Sum of Parts QR Damage and Parts Shortage is lesser than Pending Quantity", Toast.LENGTH_LONG).show();
                        }else if(getIntent().getStringExtra("from").equals("outward_checklist")){
                            Toast.makeText(this,"Parts Shortage is lesser than Pending Quantity",Toast.LENGTH_LONG).show();
                        }else if(getIntent().getStringExtra("from").equals("outward_scan")){
                            Toast.makeText(InwardScanManageInvoiceActivity.this, "Sum of Parts QR Damage and Parts Shortage is lesser than Pending Quantity", Toast.LENGTH_LONG).show();

                        }else{
                            Toast.makeText(InwardScanManageInvoiceActivity.this, "Parts Shortage count is lesser than Pending Quantity", Toast.LENGTH_LONG).show();

                        }
                    }else{
                        // This is the only path that sends the counts to the server.
                        new SubmitInwardManageInvoicePartQuantity().execute();

                    }
                }
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Called by the adapter with the tapped position. It fills the popup from that row's model,
     * then clears both inputs, which fires both watchers and resets their summary labels to zero.
     */
    @Override
    public void getOnItemClicked(int pos) {
        InwardScanManageInvoiceModel model = arrayList.get(pos);
        partNumber = model.getPartNumber();
        cl_manage_invoice_popup.setVisibility(View.VISIBLE);
        // For "Other Items" the damage input and its labels are hidden; the field is still cleared
        // below, so damage counts as zero on submit.
        if(model.getCategory().equals("Other Items")){
            tv_qr_damage.setVisibility(View.GONE);
            et_qr_damage.setVisibility(View.GONE);
            tv_parts_damage.setVisibility(View.GONE);
        } else {
            tv_qr_damage.setVisibility(View.VISIBLE);
            et_qr_damage.setVisibility(View.VISIBLE);
            tv_parts_damage.setVisibility(View.VISIBLE);
        }
        tv_part_name.setText(model.getPartName());
        tv_part_number.setText(model.getPartNumber());
        // The pending text keeps its "Pending Quantity : " prefix, and the parsing in the watchers
        // and in onClick depends on that prefix.
        tv_pending_qty.setText(model.getPendingQuantity());
        et_qr_damage.setText("");
        et_shortage_qty.setText("");

    }

    /**
     * Closes the screen with a slide-right animation; the back icon uses this same path.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }

    /**
     * Background load of the invoice's pending parts; it runs on first start and again after each
     * successful submit.
     */
    private class GetInwardManageInvoiceList extends AsyncTask<Void, Void, JSONObject> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A non-cancelable dialog blocks input until onPostExecute dismisses it.
            progressDialog = new ProgressDialog(InwardScanManageInvoiceActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            JSONObject respoObject = null;
            try {
                // inward_scan and inward_checklist use the inward path; any other "from" value
                // uses the outward path.
                String url_path = getIntent().getStringExtra("from").equals("inward_scan") || getIntent().getStringExtra("from").equals("inward_checklist") ? "inward/invoice/item/details" : "outward/invoice/item/details";
                HashMap<String, String> param = new HashMap<>();
                param.put("invoice_number", getIntent().getStringExtra("invoice_number"));
                param.put("employee_code", employeePreference.getString("employee_code", ""));
                respoObject = new JsonServiceHandlerPost(util_.DOMAIN_WPO + url_path, param, InwardScanManageInvoiceActivity.this)
                        .ServiceDataMultipart(true, "wpo");
                if (respoObject != null) {
                    // A response without a "data" array returns null, so onPostExecute does
                    // nothing and the current list stays on screen.
                    JSONArray jsonArray = respoObject.optJSONArray("data");
                    if (jsonArray == null) {
                        return null;
                    }
                    // A fresh list is built on the background thread and assigned to the field;
                    // onPostExecute builds a new adapter on it.
                    arrayList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.optJSONObject(i);
                        InwardScanManageInvoiceModel model = new InwardScanManageInvoiceModel();
                        model.setPartName(object.optString("item_name"));
                        model.setPartNumber(object.optString("item_code"));
                        model.setCategory(object.optString("category_name"));
                        // The label prefix is stored together with the value, so the popup can
                        // show it as is and other code parses the number after the prefix.
                        model.setPendingQuantity("Pending Quantity : " + object.optString("pending_quantity"));
                        model.setTotalQuantity("Total Quantity : " + object.optString("total_quantity"));
                        arrayList.add(model);
                    }
                }

            } catch (Exception e) {
                // An exception after the response arrives still returns that response, so
                // onPostExecute runs with whatever rows were added before the failure.
                e.printStackTrace();
            }
            return respoObject;
        }

        @Override
        protected void onPostExecute(final JSONObject respoObject) {
            super.onPostExecute(respoObject);
            progressDialog.dismiss();
            if (respoObject == null) {
                return;
            }
            // A non-empty list is shown with a new adapter. An empty list means no part is
            // pending, so the flow moves on to the result screen.
            if (arrayList.size() > 0) {
                InwardScanManageInvoiceAdapter adapter = new InwardScanManageInvoiceAdapter(InwardScanManageInvoiceActivity.this, arrayList);
                rv.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                Intent intent = new Intent(InwardScanManageInvoiceActivity.this, PartialSuccessActivity.class);
                // Selects the completion message by the "from" extra; the default case covers
                // outward_checklist and any other value.
                switch (getIntent().getStringExtra("from")) {
                    case "inward_scan":
                        intent.putExtra("message", "Inward Scan Completed Successfully");
                        break;
                    case "outward_scan":
                        intent.putExtra("message", "Outward Scan Completed Successfully");
                        break;
                    case "inward_checklist":
                        intent.putExtra("message", "Inward Completed Successfully");
                        break;
                    default:
                        intent.putExtra("message", "Outward Completed Successfully");
                }
                // The overall QR damage and shortage totals come from the list response itself,
                // not from the popup inputs.
                intent.putExtra("qr_damage", "QR Damage : " + respoObject.optString("qr_damage"));
                intent.putExtra("shortage", "Shortage : " + respoObject.optString("shortage"));
                intent.putExtra("invoice_id", getIntent().getStringExtra("invoice_number"));
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                // Finishing here removes this screen from the back stack, so back from the result
                // screen does not come back to an empty list.
                finish();
            }
        }
    }

    /**
     * Posts the counts for the part open in the popup; it is started only after onClick has
     * confirmed that the sum equals the pending quantity.
     */
    private class SubmitInwardManageInvoicePartQuantity extends AsyncTask<Void, Void, JSONObject> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(InwardScanManageInvoiceActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            JSONObject respoObject = null;
            try {
                String url_path;
                // Uses the same inward/outward rule as the list load, applied to the manage
                // endpoint.
                url_path = getIntent().getStringExtra("from").equals("inward_scan") || getIntent().getStringExtra("from").equals("inward_checklist") ? "inward/invoice/manage/list" : "outward/invoice/manage/list";
                // Blank inputs are sent as "0", matching the zero defaults used in the checks.
                String shortage_count = et_shortage_qty.getText().toString().length() > 0 ? et_shortage_qty.getText().toString() : "0";
                String damage_count = et_qr_damage.getText().toString().length() > 0 ? et_qr_damage.getText().toString() : "0";
                HashMap<String, String> param = new HashMap<>();
                param.put("invioce_code", getIntent().getStringExtra("invoice_number"));
                // The part code stored by getOnItemClicked identifies which row the counts belong
                // to.
                param.put("part_code", partNumber);
                param.put("shortage_count", shortage_count);
                param.put("damage_count", damage_count);
                param.put("employee_code", employeePreference.getString("employee_code", ""));
                respoObject = new JsonServiceHandlerPost(util_.DOMAIN_WPO + url_path, param, InwardScanManageInvoiceActivity.this)
                        .ServiceDataMultipart(true, "wpo");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return respoObject;
        }

        @Override
        protected void onPostExecute(JSONObject respoObject) {
            super.onPostExecute(respoObject);
            progressDialog.dismiss();
            if (respoObject == null) {
                return;
            }
            // On success the popup closes and the list reloads; once the last pending part is
            // settled, that reload finds an empty list and opens the result screen. On failure the
            // popup stays open with the server's message, so the values can be corrected.
            if (respoObject.optBoolean("success")) {
                Toast.makeText(InwardScanManageInvoiceActivity.this,respoObject.optString("message"),Toast.LENGTH_LONG).show();
                cl_manage_invoice_popup.setVisibility(View.GONE);
                new GetInwardManageInvoiceList().execute();
            } else {
                Toast.makeText(InwardScanManageInvoiceActivity.this,respoObject.optString("message"),Toast.LENGTH_LONG).show();
            }
        }
    }
}
