/*
 * Shows the current customer's saved enquiry cart and submits it as a quote request. onCreate
 * reads the validity date from the launching intent and loads the cart rows for the stored
 * customer code from DBHelper. It then fills the part and quantity totals and binds the rows to a
 * NewConfirmAdapter. The continue button runs enquireQuote, which reads the enquiry list again and
 * posts it with its photos as one multipart request. On a true status it clears the local enquiry
 * and photo data and opens MPinSuccessActivity; otherwise it toasts the server's messages.
 */
package com.pellezo.power.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.adapter.NewConfirmAdapter;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.model.EnquiryModel;
import com.pellezo.power.model.RecyclerViewCartModel;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class NewMyTvsSubmitQueryActivity extends BaseActivity {
    ImageView iv_back;
    TextView tv_parts, tv_amount;
    RecyclerView recycler_view;
    DBHelper dbHelper;

    Button act_so_customer_info_bt_continue;
    /**
     * Raw enquiry rows for the customer, loaded in onCreate; the upload reads its own fresh copy
     * instead.
     */
    ArrayList<EnquiryModel> quoteAddListArrayList;
    /**
     * Cart rows shown by the adapter and summed for the header totals.
     */
    ArrayList<RecyclerViewCartModel> recyclerViewCartModelArrayList;
    ArrayList<RecyclerViewCartModel> arrayList = new ArrayList<>();
    NewConfirmAdapter newMyTvsRequestQuoteCartAdapter;
    /**
     * Taken from the launching intent's validity_date extra and sent unchanged with the enquiry;
     * it is null if that extra is absent.
     */
    String validityDate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_my_tvs_submit_query);

        validityDate = getIntent().getStringExtra("validity_date");

        dbHelper = new DBHelper(this);
        quoteAddListArrayList = new ArrayList<>();
        // Both lists are keyed by the stored customer_code, and by an empty code when none is
        // saved.
        quoteAddListArrayList = dbHelper.getEnquiryList(customerPreference.getString("customer_code", ""));

        recyclerViewCartModelArrayList = new ArrayList<>();
        recyclerViewCartModelArrayList = dbHelper.getEnquiryList_extends(customerPreference.getString("customer_code", ""));

        // init must run before the totals below, since it binds tv_parts, tv_amount and
        // recycler_view.
        init();

        // Sums each row's quantity string; Integer.valueOf throws NumberFormatException for a
        // blank or non-numeric quantity, which would crash onCreate.
        int count = 0;
        for (RecyclerViewCartModel recyclerViewCartModel : recyclerViewCartModelArrayList) {
            int parts = Integer.valueOf(recyclerViewCartModel.getPartQuantity());
            count = count + parts;
        }

        // tv_parts shows the number of rows and tv_amount the summed quantity, not a price: two
        // rows with quantities 2 and 3 show 2 and 5.
        tv_parts.setText(String.valueOf(recyclerViewCartModelArrayList.size()));
        tv_amount.setText(count + "");
        // The "enquiry" tag and the employee role are passed through for the adapter's own use.
        newMyTvsRequestQuoteCartAdapter = new NewConfirmAdapter(NewMyTvsSubmitQueryActivity.this, recyclerViewCartModelArrayList, "enquiry", this, util_, employeePreference.getString("role", ""));
        recycler_view.setAdapter(newMyTvsRequestQuoteCartAdapter);
        newMyTvsRequestQuoteCartAdapter.notifyDataSetChanged();

    }

    private void init() {
        tv_parts = findViewById(R.id.tv_parts);
        tv_amount = findViewById(R.id.tv_amount);
        iv_back = findViewById(R.id.iv_back);
        recycler_view = findViewById(R.id.recycler_view);
        TextView tv_cust_id = findViewById(R.id.tv_cust_id);
        tv_cust_id.setText("Customer ID:" + customerPreference.getString("customer_code", ""));

        TextView tv_cust_name = findViewById(R.id.tv_cust_name);
        tv_cust_name.setText(customerPreference.getString("customer_name", ""));

        act_so_customer_info_bt_continue = findViewById(R.id.act_so_customer_info_bt_continue);

        // Each tap starts a new enquireQuote; the non-cancelable progress dialog it shows covers
        // the screen while the upload runs.
        act_so_customer_info_bt_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new enquireQuote().execute();
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The header arrow and btn_back both leave through onBackPressed, the same path as the
        // system back key.
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // overridePendingTransition is called right after finish so the right-push animation
        // applies to this activity's exit.
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }

    /**
     * Runs the upload off the main thread. onPreExecute shows a blocking dialog, doInBackground
     * builds and posts the multipart form, and onPostExecute acts on the JSON reply. The
     * jsonObject field starts null and is set only when the post returns.
     */
    public class enquireQuote extends AsyncTask<Void, Void, JSONObject> {
        ProgressDialog progressDialog;
        JSONObject jsonObject = null;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(NewMyTvsSubmitQueryActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            String api = "";

            try {
                DBHelper dbHelper = new DBHelper(NewMyTvsSubmitQueryActivity.this);
                // A new DBHelper reads the enquiry list again at submit time, so the request
                // carries what is in the database at that moment.
                List<EnquiryModel> quoteAddLists = dbHelper.getEnquiryList(customerPreference.getString("customer_code", ""));

                NewMyTvsSubmitQueryActivity.this.getSharedPreferences("tempCustomerPreference", MODE_PRIVATE);
                HashMap<String, String> stringHashMap = new HashMap<String, String>();
                HashMap<String, byte[]> bytesHashMap = new HashMap<>();
                stringHashMap.put("customer_code", customerPreference.getString("customer_code", ""));
                stringHashMap.put("from", getCompanyName());
                stringHashMap.put("validity_date", validityDate);
                stringHashMap.put("mytvs_claim_number", customerPreference.getString("claim_id", ""));
                stringHashMap.put("mytvs_claim_date", customerPreference.getString("claim_date", ""));
                stringHashMap.put("mytvs_vehicle_number", customerPreference.getString("claim_vehicle_no", ""));
                // policy_name falls back to NIL DEP when the preference is missing; the other
                // preference fields fall back to an empty string.
                stringHashMap.put("policy_name", customerPreference.getString("policy_name", "NIL DEP"));

                // Each part i is flattened into bracketed keys such as parts[0][quantity], so one
                // flat map carries the whole list.
                for (int i = 0; i < quoteAddLists.size(); i++) {
                    stringHashMap.put("parts[" + i + "][vehicle_make_name]", quoteAddLists.get(i).getMake());
                    stringHashMap.put("parts[" + i + "][vehicle_make_id]", String.valueOf(quoteAddLists.get(i).getMakeId()));
                    stringHashMap.put("parts[" + i + "][vehicle_model_name]", quoteAddLists.get(i).getModel());
                    stringHashMap.put("parts[" + i + "][vehicle_model_id]", String.valueOf(quoteAddLists.get(i).getModelId()));
                    stringHashMap.put("parts[" + i + "][vehicle_variant_name]", quoteAddLists.get(i).getVariant());
                    stringHashMap.put("parts[" + i + "][vehicle_variant_id]", String.valueOf(quoteAddLists.get(i).getVarinatId()));
                    stringHashMap.put("parts[" + i + "][fuel_type_name]", quoteAddLists.get(i).getFuelType());
                    stringHashMap.put("parts[" + i + "][part_category_name]", quoteAddLists.get(i).getCategory());
                    stringHashMap.put("parts[" + i + "][part_category]", String.valueOf(quoteAddLists.get(i).getCategoryId()));
                    stringHashMap.put("parts[" + i + "][vehicle_type]", String.valueOf(quoteAddLists.get(i).getType()));
                    stringHashMap.put("parts[" + i + "][vin_number]", quoteAddLists.get(i).getVinNo());
                    stringHashMap.put("parts[" + i + "][vehicle_year]", String.valueOf(quoteAddLists.get(i).getYear()));
                    stringHashMap.put("parts[" + i + "][registration_number]", quoteAddLists.get(i).getVehicleNumber());
                    stringHashMap.put("parts[" + i + "][quantity]", String.valueOf(quoteAddLists.get(i).getQty()));
                    stringHashMap.put("parts[" + i + "][part_description]", quoteAddLists.get(i).getPartDesc());
                    // j restarts at zero for every part, so a second part with two photos adds
                    // parts[1][images][0] and parts[1][images][1] to the byte map, kept apart from
                    // the text fields.
                    int j = 0;
                    for (byte[] bytesAddPartsphotoArrayList : quoteAddLists.get(i).getPhotoList()) {
                        bytesHashMap.put("parts[" + i + "][images][" + j + "]", bytesAddPartsphotoArrayList);
                        j++;
                    }
                }

                api = Util.DOMAIN_WPO + "save-enquire-orders";
                jsonObject = new JsonServiceHandlerPost(api, stringHashMap, bytesHashMap, NewMyTvsSubmitQueryActivity.this).ServiceDataMultiparts_extended();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);

            // The dialog is dismissed before the reply is read, so it closes on every outcome,
            // including a null result.
            progressDialog.dismiss();

            try {
                // A null reply throws here and falls to the generic toast below; a reply without
                // status reads as false.
                boolean success = jsonObject.optBoolean("status");
                if (success) {
                    // The local enquiry and photo tables and the quote image folder are deleted
                    // only after the server confirms, so a failed submit keeps the cart for
                    // another try.
                    NewMyTvsSubmitQueryActivity.this.dbHelper.deleteDetails("enquiry");
                    NewMyTvsSubmitQueryActivity.this.dbHelper.deleteDetails("photos");
                    util_.deleteFolder(getResources().getString(R.string.quote_folder_name));
                    Intent intent = new Intent(NewMyTvsSubmitQueryActivity.this, MPinSuccessActivity.class);
                    intent.putExtra("from", "enquiry");
                    intent.putExtra("message", "Success");
                    intent.putExtra("sub_message", "Quote Requested Successfully");
                    // optString yields an empty string when the reply has no enquiry_id.
                    intent.putExtra("enquiryId", jsonObject.optString("enquiry_id"));
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                } else {
                    // Each of error, data and errors that is present gets its own toast, so one
                    // reply can show up to three messages; a failure reply with none of them shows
                    // nothing.
                    if (jsonObject.has("error")) {
                        NewMyTvsSubmitQueryActivity.this.toast(jsonObject.optString("error"));
                    }
                    if (jsonObject.has("data")) {
                        NewMyTvsSubmitQueryActivity.this.toast(jsonObject.optString("data"));
                    }
                    if (jsonObject.has("errors")) {
                        NewMyTvsSubmitQueryActivity.this.toast(jsonObject.optString("errors"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                NewMyTvsSubmitQueryActivity.this.toast("Something went wrong try after some time");
            }
        }
    }
}
