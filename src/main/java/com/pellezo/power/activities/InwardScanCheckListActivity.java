/*
 * Loads the other-item checklist for one invoice from the server, shows it in a list, and lets the
 * user record an inward quantity per item before posting the checked items back. The invoice
 * number arrives as an intent extra and is sent with every request. GetOtherItemList fills the
 * shared model list on start, and the adapter calls showInwardScanCheckPopUp to open an entry
 * popup. The popup's submit writes the quantity into that list, and UpdateOtherItems later reads
 * it from there. Leaving the screen runs through a confirmation panel whose "Check Later" button
 * closes the invoice on the server through CloseInvoice.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.adapter.InwardScanCheckListAdapter;
import com.pellezo.power.model.InwardScanCheckListModel;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the list adapter's callback target and as the single click listener for the buttons
 * wired up in init.
 */
public class InwardScanCheckListActivity extends BaseActivity implements InwardScanCheckListAdapter.InwardQrAdapterInterface, View.OnClickListener {
    private ImageView iv_close, iv_back, iv_manage_invoice;
    InwardScanCheckListAdapter inwardScanCheckListAdapter;
    private TextView tv_clutch_master_cylinder, tv_text, tv_quantity, tv_items_pending, tv, tv_inward_quantity, tv_submit;
    EditText et_enter_target;
    Button btn_scan_later, btn_submit, btn_manage_invoice;
    CheckBox check_box;
    private ConstraintLayout cl_popup_inward_scan_check, cl_scan_later;
    private RecyclerView recycler_view;
    /**
     * Never read in this class; the popup callback uses its own parameters of the same names.
     */
    int pos = 0;
    String from = "";
    /**
     * Shared by the adapter, the popup and the submit task. GetOtherItemList replaces it with a
     * new list, and the adapter is then rebuilt around that new list.
     */
    private ArrayList<InwardScanCheckListModel> arrayListInwardScanCheckListModel = new ArrayList<>();
    InwardScanCheckListModel inwardScanCheckListModel;
    /**
     * Written by the quantity checks but not read anywhere in this class.
     */
    Boolean flag = false;
    /**
     * Index of the item whose popup is open, set when the popup opens and read when its quantity
     * is confirmed.
     */
    int global_position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inward_scan_check_list);
        init();
        arrayListInwardScanCheckListModel = new ArrayList<InwardScanCheckListModel>();
        et_enter_target.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputes the pending count while the user types. The total is read back from
                // the label by cutting off the 17-character "Total Quantity : " prefix, so "Total
                // Quantity : 40" yields 40.
                if (et_enter_target.getText().length() > 0) {
                    // Both sides go through parseInt, so the field and the text after the prefix
                    // must hold whole numbers.
                    if (Integer.parseInt(et_enter_target.getText().toString()) > Integer.parseInt(tv_quantity.getText().toString().substring(17))) {
                        flag = false;
                        Toast.makeText(InwardScanCheckListActivity.this, "Inward Quantity should not be greater than Total Quantity", Toast.LENGTH_LONG).show();
                    } else {
                        flag = true;
                        // With a total of 40 and 15 typed, diff is 25 and the label reads "25
                        // Items Pending". Typing 50 takes the branch above instead, which leaves
                        // the label unchanged.
                        int diff = Integer.parseInt(tv_quantity.getText().toString().substring(17)) - Integer.parseInt(et_enter_target.getText().toString());
                        tv_items_pending.setText(diff + " Items Pending");
                    }

                } else {
                    // An empty field counts as nothing inwarded, so the full total shows as
                    // pending.
                    tv_items_pending.setText(tv_quantity.getText().toString().substring(17) + " Items Pending");

                }


            }
        });
        // The adapter is only created when this load finishes, so the list stays without an
        // adapter until then.
        new GetOtherItemList().execute();


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void init() {
        cl_scan_later = findViewById(R.id.cl_scan_later);
        // The confirmation panel and the entry popup both start hidden. Back navigation and the
        // popup callback reveal them.
        cl_scan_later.setVisibility(View.GONE);
        tv = findViewById(R.id.tv);
        tv.setText("Current Invoice Check List not finished");
        btn_scan_later = findViewById(R.id.btn_scan_later);
        btn_scan_later.setOnClickListener(this);
        btn_scan_later.setText("Check Later");
        btn_manage_invoice = findViewById(R.id.btn_manage_invoice);
        btn_manage_invoice.setOnClickListener(this);
        cl_popup_inward_scan_check = findViewById(R.id.cl_popup_inward_scan_check);
        cl_popup_inward_scan_check.setVisibility(View.GONE);
        iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cl_popup_inward_scan_check.setVisibility(View.GONE);
            }
        });
        tv_clutch_master_cylinder = findViewById(R.id.tv_clutch_master_cylinder);
        tv_text = findViewById(R.id.tv_text);
        tv_quantity = findViewById(R.id.tv_quantity);
        tv_inward_quantity = findViewById(R.id.tv_inward_quantity);
        et_enter_target = findViewById(R.id.et_enter_target);
        check_box = findViewById(R.id.check_box);
        tv_items_pending = findViewById(R.id.tv_items_pending);
        recycler_view = findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_submit = findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
        iv_manage_invoice = findViewById(R.id.iv_manage_invoice);
        iv_manage_invoice.setOnClickListener(this);


    }

    @Override
    public void showInwardScanCheckPopUp(int pos, String from) {
        // Runs for two adapter events. A "check_box" event only clears the item's flag, which
        // leaves it out of the next submit. Any other value opens the popup for that row.
        InwardScanCheckListModel inwardScanCheckListModel = arrayListInwardScanCheckListModel.get(pos);
        if (from.equals("check_box")) {
            inwardScanCheckListModel.setFlag("false");
        } else {
            cl_popup_inward_scan_check.setVisibility(View.VISIBLE);
            // Saved so the popup's submit knows which list entry to update.
            global_position = pos;
            tv_clutch_master_cylinder.setText(inwardScanCheckListModel.getItem_name());
            tv_text.setText(inwardScanCheckListModel.getItem_code());
            // The total is set before the field is cleared. Clearing fires the text watcher, which
            // reads this label for the pending count.
            tv_quantity.setText(inwardScanCheckListModel.getTotal_quantity());
            et_enter_target.setText("");
            tv_items_pending.setText(tv_quantity.getText().toString().substring(17) + " Items Pending");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Falls through on purpose: this button hides the confirmation panel and then opens
            // the invoice screen exactly like the icon does.
            case R.id.btn_manage_invoice:
                cl_scan_later.setVisibility(View.GONE);
                // falls through
            case R.id.iv_manage_invoice:
                Intent mpin =new Intent(InwardScanCheckListActivity.this, InwardScanManageInvoiceActivity.class);
                mpin.putExtra("from","inward_checklist");
                // Passes the same invoice number along so the next screen works on this invoice.
                mpin.putExtra("invoice_number", getIntent().getStringExtra("invoice_number"));
                startActivity(mpin);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);

                break;
            case R.id.btn_scan_later:
                cl_scan_later.setVisibility(View.GONE);
                // Chosen from the confirmation panel. The invoice is closed on the server, and the
                // screen finishes only if that call succeeds.
                new CloseInvoice().execute();
                break;
            case R.id.btn_submit:
                new UpdateOtherItems().execute();
                break;
            case R.id.tv_submit:


                // Repeats the watcher's range check, because confirmation must be refused even if
                // the watcher's toast was ignored.
                flag = true;
                if (et_enter_target.getText().length() > 0) {
                    if (Integer.parseInt(et_enter_target.getText().toString()) > Integer.parseInt(tv_quantity.getText().toString().substring(17))) {
                        Toast.makeText(InwardScanCheckListActivity.this, "Inward Quantity should not be greater than Total Quantity", Toast.LENGTH_LONG).show();

                    } else {
                        cl_popup_inward_scan_check.setVisibility(View.GONE);
                        InwardScanCheckListModel inwardScanCheckListModel = arrayListInwardScanCheckListModel.get(global_position);
                        // Stored with the 18-character "Inward Quantity : " prefix, so "Inward
                        // Quantity : 12" is later cut back to "12" by UpdateOtherItems. Only the
                        // stored copy is trimmed; the range check above parses the untrimmed text.
                        inwardScanCheckListModel.setInward_quantity("Inward Quantity : " + et_enter_target.getText().toString().trim());
                        // Marks the item for inclusion in the next submit. A later checkbox event
                        // can clear this mark again.
                        inwardScanCheckListModel.setFlag("true");
                        inwardScanCheckListAdapter.notifyDataSetChanged();
                        tv_inward_quantity.setVisibility(View.VISIBLE);

                    }
                } else {
                    Toast.makeText(InwardScanCheckListActivity.this, "The field should not be empty", Toast.LENGTH_LONG).show();

                }


                break;
            case R.id.iv_back:
                // Back from the toolbar asks for confirmation instead of leaving.
                cl_scan_later.setVisibility(View.VISIBLE);


                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The back key only toggles the confirmation panel and never finishes the activity.
        // Leaving happens only after a successful close or a successful submit.
        if (cl_scan_later.getVisibility() == View.VISIBLE) {
            cl_scan_later.setVisibility(View.GONE);
        } else {
            cl_scan_later.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts the entered quantities for every flagged item and moves to the success screen when the
     * server reports success.
     */
    private class UpdateOtherItems extends AsyncTask<Void, Void, JSONObject> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(InwardScanCheckListActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            JsonServiceHandlerPost jsonServiceHandlerPost;
            JSONObject jsonObjectResp = null;
            try {
                // Post Array
                JSONObject mainItemsJsonObject = new JSONObject();
                JSONArray itemsJsonArray = new JSONArray();
                InwardScanCheckListModel inwardScanCheckListModel;
                for (int i = 0; i < arrayListInwardScanCheckListModel.size(); i++) {
                    inwardScanCheckListModel = arrayListInwardScanCheckListModel.get(i);
                    JSONObject itemsJsonObject = new JSONObject();
                    // Items whose flag is not "true" are skipped. If none are flagged, the body is
                    // {"data":[]}.
                    if (inwardScanCheckListModel.getFlag().equals("true")) {
                        itemsJsonObject.put("invoice_id", getIntent().getStringExtra("invoice_number"));
                        itemsJsonObject.put("part_number", inwardScanCheckListModel.getItem_code());
                        // Removes the 18-character label prefix added on confirmation to send the
                        // bare number.
                        itemsJsonObject.put("entered_quantity", inwardScanCheckListModel.getInward_quantity().substring(18));
                        itemsJsonArray.put(itemsJsonObject);
                    }
                }

                mainItemsJsonObject.put("data", itemsJsonArray);
                String url = Util.DOMAIN_WPO + "inward/invoice/other-item/update";
                jsonServiceHandlerPost = new JsonServiceHandlerPost(url, mainItemsJsonObject.toString(), InwardScanCheckListActivity.this);
                // The request body is raw JSON, not the multipart form used by the other two
                // tasks.
                jsonObjectResp = jsonServiceHandlerPost.ServiceData("wpo");


            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonObjectResp;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            // The dialog was made non-cancelable, so this is the only place it is closed.
            progressDialog.dismiss();
            // A null result means the request threw in doInBackground. An error message is shown
            // in that case after the dialog is dismissed.
            if (result != null) {
                // optBoolean reads a missing "success" key as false, which routes to the message
                // toast. optString gives an empty text if "message" is also absent.
                if (result.optBoolean("success")) {

                    Intent epqr = new Intent(InwardScanCheckListActivity.this, MPinSuccessActivity.class);
                    epqr.putExtra("from", "ep_qr_code_inward");
                    epqr.putExtra("message","Inward Completed Successfully");
                    epqr.putExtra("invoice_id", getIntent().getStringExtra("invoice_number"));
                    startActivity(epqr);
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                    // Finishing removes this screen from the back stack, so Back from the success
                    // screen does not return to a submitted checklist.
                    finish();

                } else {
                    Toast.makeText(InwardScanCheckListActivity.this, result.optString("message"), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(InwardScanCheckListActivity.this, "Unable to submit. Please try again.", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Fetches the invoice's items, rebuilds the shared list, and installs a fresh adapter for it.
     */
    private class GetOtherItemList extends AsyncTask<Void, Void, JSONObject> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(InwardScanCheckListActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            JsonServiceHandlerPost jsonServiceHandlerPost;
            JSONObject jsonObjectResp = null;
            try {
                HashMap<String, String> map = new HashMap<>();
                map.put("invoice_number", getIntent().getStringExtra("invoice_number"));
                String url = Util.DOMAIN_WPO + "inward/invoice/other-item/details";
                jsonServiceHandlerPost = new JsonServiceHandlerPost(url, map, InwardScanCheckListActivity.this);
                // The invoice number is sent as a multipart form field.
                jsonObjectResp = jsonServiceHandlerPost.ServiceDataMultipart(true, "wpo");
                if (jsonObjectResp != null) {
                    // If "data" is missing, optJSONArray yields null and the loop's length call
                    // throws. The catch below then turns the result into null.
                    JSONArray array = jsonObjectResp.optJSONArray("data");
                    // Every item starts unflagged, with an empty inward quantity and its total
                    // stored behind the "Total Quantity : " prefix that the popup code later cuts
                    // off.
                    arrayListInwardScanCheckListModel = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.optJSONObject(i);
                        InwardScanCheckListModel model = new InwardScanCheckListModel();
                        model.setItem_name(jsonObject.optString("item_name"));
                        model.setItem_code(jsonObject.optString("item_code"));
                        model.setInward_quantity("");
                        model.setFlag("false");
                        model.setTotal_quantity("Total Quantity : " + jsonObject.optString("total_quantity"));
                        arrayListInwardScanCheckListModel.add(model);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                jsonObjectResp = null;
            }
            return jsonObjectResp;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // On failure the toast is shown, and the adapter is still built.
            if (result == null) {
                Toast.makeText(InwardScanCheckListActivity.this, "Unable to load items. Please try again.", Toast.LENGTH_LONG).show();
            }
            // Always rebuilt from the current list, which after a failure may be the old list, a
            // new empty list or a partly filled one.
            inwardScanCheckListAdapter = new InwardScanCheckListAdapter(InwardScanCheckListActivity.this, arrayListInwardScanCheckListModel);
            recycler_view.setAdapter(inwardScanCheckListAdapter);
            inwardScanCheckListAdapter.notifyDataSetChanged();


        }

    }

    /**
     * Tells the server to close the invoice for the current employee and leaves the screen on
     * success.
     */
    private class CloseInvoice extends AsyncTask<Void, Void, JSONObject> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(InwardScanCheckListActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            JsonServiceHandlerPost jsonServiceHandlerPost;
            JSONObject jsonObjectResp = null;
            try {
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "close");
                map.put("invoice_id", getIntent().getStringExtra("invoice_number"));
                // The employee code comes from stored preferences, with an empty text if none was
                // saved.
                map.put("employee_code", employeePreference.getString("employee_code", ""));
                String url = Util.DOMAIN_WPO + "inward/invoice/get/list";
                jsonServiceHandlerPost = new JsonServiceHandlerPost(url, map, InwardScanCheckListActivity.this);
                jsonObjectResp = jsonServiceHandlerPost.ServiceDataMultipart(true, "wpo");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonObjectResp;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // A null or unsuccessful result only removes the dialog. No message is shown and the
            // screen stays open with the confirmation panel hidden.
            if (result != null) {
                if (result.optBoolean("success")) {
                    finish();
                    // Right-push animations are used here, while forward moves on this screen use
                    // the left-push pair.
                    overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
                }

            }
        }

    }

}
