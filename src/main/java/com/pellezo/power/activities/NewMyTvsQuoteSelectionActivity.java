/*
 * Loads one quote by the "quoteId" intent extra and shows its parts in four groups in a
 * RecyclerView. onCreate binds the views through init, reads the "status" and "quoteId" extras and
 * starts getEstimatedData. That task posts the quote ID to the "customer_enquiry_view" endpoint in
 * the background. On the main thread it then builds, in fixed order, the requested, estimated,
 * ordered and estimation-pending groups and hands them to QuoteSelectionAdapter. It also writes
 * claim fields into customerPreference when the response has a creation date. Taps in the adapter
 * come back through intentItems, which opens the order view screen with the whole group list.
 */
package com.pellezo.power.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.adapter.QuoteSelectionAdapter;
import com.pellezo.power.model.QuoteGroupModel;
import com.pellezo.power.model.QuoteItemModel;
import com.pellezo.power.utils.JsonServiceHandlerPost;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the adapter's OnItemClick so row taps in the list are delivered to intentItems below.
 */
public class NewMyTvsQuoteSelectionActivity extends BaseActivity implements QuoteSelectionAdapter.OnItemClick {

    private TextView tv_cust_name, tv_cust_id, tv_quote_id;
    private RecyclerView recyclerView;
    private QuoteSelectionAdapter selectionAdapter;
    /**
     * Copied from the "status" extra in onCreate and later passed to the adapter; stays null if
     * the extra is absent.
     */
    private String status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_mytvs_quote_selection);

        // Must run before the quote ID line below, since tv_quote_id is only bound inside init.
        init();

        Intent intent = getIntent();
        status = intent.getStringExtra("status");
        // A missing "quoteId" extra makes the concatenation show "Quote ID : null".
        tv_quote_id.setText("Quote ID : " + intent.getStringExtra("quoteId"));

        // The request runs off the main thread; views are filled only once onPostExecute receives
        // the response.
        new getEstimatedData().execute();

    }

    private void init() {

        tv_cust_name = this.findViewById(R.id.tv_cust_name);
        tv_cust_id = this.findViewById(R.id.tv_cust_id);
        tv_quote_id = findViewById(R.id.tv_quote_id);
        recyclerView = findViewById(R.id.rv);

        // The customer code is wrapped in parentheses, so an empty stored code shows "()".
        tv_cust_id.setText("(" + customerPreference.getString("customer_code", "") + ")");
        tv_cust_name.setText(customerPreference.getString("customer_name", ""));

        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    /**
     * Adapter callback: forwards the tapped position, quote ID, status and the full group list as
     * extras. The list goes as a parcelable ArrayList, so QuoteGroupModel must be Parcelable for
     * this call to compile.
     */
    @Override
    public void intentItems(int pos, String quote_id, String status, ArrayList<QuoteGroupModel> list) {
        Intent intent = new Intent(this, NewMyTvsQuoteEstimationOrderViewActivity.class);
        intent.putExtra("position", pos);
        intent.putExtra("quoteId", quote_id);
        intent.putExtra("status", status);
        // "from" is always sent as an empty string from this screen.
        intent.putExtra("from", "");
        intent.putParcelableArrayListExtra("list", list);
        intentForward(intent);
    }

    /**
     * Non-static inner task, so it can read the activity's intent, preferences and views directly.
     */
    public class getEstimatedData extends AsyncTask<Void, Void, JSONObject> {

        ProgressDialog progressDialog;
        /**
         * Stays null when the request throws, and that null is what doInBackground then returns.
         */
        JSONObject jsonObject = null;
        /**
         * Filled in the background step and reused in onPostExecute to give the adapter the quote
         * ID.
         */
        String quote_id;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The non-cancelable dialog blocks the screen until onPostExecute dismisses it,
            // whatever the outcome.
            progressDialog = new ProgressDialog(NewMyTvsQuoteSelectionActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            try {
                // Reads the extras again rather than using onCreate's value; if there are no
                // extras, the NullPointerException is caught and null is returned.
                Bundle extras = getIntent().getExtras();
                quote_id = extras.getString("quoteId");
                // This local request body shadows the field, which is why the response is stored
                // through this.jsonObject.
                JSONObject jsonObject = new JSONObject();
                // For a quote ID Q1 the body sent is {"search_key":"Q1"}.
                jsonObject.put("search_key", quote_id);
                this.jsonObject = new JsonServiceHandlerPost(getTVSUrl() + "customer_enquiry_view", jsonObject.toString(), NewMyTvsQuoteSelectionActivity.this).ServiceDataApplicationJson(false, "wpo");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The local body is out of scope here, so this returns the field holding the response
            // (or null).
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            // A null result makes optBoolean throw; the catch swallows it and the list is simply
            // not built.
            try {
                // Only a response whose "status" is true is shown; any other response leaves the
                // screen empty apart from the header.
                if (jsonObject.optBoolean("status")) {
                    // The parameter is replaced by its "data" object, so every later lookup reads
                    // from inside "data".
                    jsonObject = jsonObject.getJSONObject("data");

                    // This sale ID is stamped onto each estimated item below.
                    String saleId = jsonObject.optString("id");

                    ArrayList<QuoteGroupModel> list = new ArrayList<>();

                    ArrayList<QuoteItemModel> requestedParts = new ArrayList<>();
                    int requestParts = 0;

                    // isNull is true for both a missing key and a JSON null, so the group is still
                    // added, just with zero items.
                    if (!jsonObject.isNull("requested_parts")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("requested_parts");
                        // The count shown in the group title is the raw array length.
                        requestParts = jsonArray.length();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jo = jsonArray.optJSONObject(i);
                            QuoteItemModel quoteItemModel = new QuoteItemModel();
                            quoteItemModel.setPartName(jo.optString("part_description"));
                            quoteItemModel.setVehicleNumber(jo.optString("vehicle_registration_number"));
                            quoteItemModel.setVehicleMake(jo.optString("vehicle_make"));
                            quoteItemModel.setVehicleName(jo.optString("vehicle_model"));
                            quoteItemModel.setCategory(jo.optString("requested_part_category"));
                            quoteItemModel.setYear(jo.optString("year"));
                            quoteItemModel.setVinNumber(jo.optString("vin_number"));
                            quoteItemModel.setCategory(jo.optString("part_category"));
                            quoteItemModel.setQty(jo.optString("quantity"));
                            quoteItemModel.setSelected(false);
                            requestedParts.add(quoteItemModel);
                        }
                    }

                    // Group type 1 holds the requested parts and is always the first entry of the
                    // list.
                    QuoteGroupModel quoteGroupModel = new QuoteGroupModel();
                    quoteGroupModel.setGroupType(1);
                    // Only when "created_at" is present are the stored preferences cleared through
                    // util_ and the claim fields rewritten from the response.
                    if (!jsonObject.isNull("created_at")) {
                        util_.clear(employeePreference, customerPreference);
                        SharedPreferences.Editor editor = customerPreference.edit();
                        editor.putString("claim_id", jsonObject.optString("mytvs_claim_number"));
                        editor.putString("claim_date", jsonObject.optString("mytvs_claim_date"));
                        editor.putString("claim_date_order", jsonObject.optString("mytvs_claim_date"));
                        editor.putString("claim_vehicle_no", jsonObject.optString("mytvs_vehicle_number"));
                        editor.putString("claim_vehicle_no_enquiry", jsonObject.optString("mytvs_vehicle_number"));
                        editor.putString("policy_name", jsonObject.optString("policy_name"));
                        // apply updates the in-memory preferences at once and writes them to disk
                        // asynchronously.
                        editor.apply();

                        // getString is only reached after the isNull check, so the key is known to
                        // exist here.
                        quoteGroupModel.setGroupDate("Quote Requested on " + util_.convertDate(jsonObject.getString("created_at")));
                    } else {
                        quoteGroupModel.setGroupDate("Quote Requested on - N/A");
                    }
                    // For example, three requested entries give the title "Requested Parts (3)".
                    quoteGroupModel.setGroupName("Requested Parts (" + requestParts + ")");
                    quoteGroupModel.setQuoteItemModels(requestedParts);
                    list.add(quoteGroupModel);


                    ArrayList<QuoteItemModel> estimatedParts = new ArrayList<>();
                    int estParts = 0;
                    // Estimated entries become group type 2, the second list entry.
                    if (!jsonObject.isNull("estimated")) {
                        JSONArray estArray = jsonObject.getJSONArray("estimated");
                        estParts = estArray.length();

                        for (int i = 0; i < estArray.length(); i++) {
                            JSONObject jo = estArray.optJSONObject(i);
                            QuoteItemModel quoteItemModel = new QuoteItemModel();
                            quoteItemModel.setVehicleNumber(jo.optString("vehicle_registration_number"));
                            quoteItemModel.setVehicleMake(jo.optString("vehicle_make"));
                            quoteItemModel.setVehicleName(jo.optString("vehicle_model"));
                            quoteItemModel.setVinNumber(jo.optString("vin_number"));
                            quoteItemModel.setPartName(jo.optString("part_description"));
                            // The radio button fields carry the OEM MRP and list price strings for
                            // the estimated row.
                            quoteItemModel.setRadioButton(jo.optString("oem_mrp_price"));
                            quoteItemModel.setRadioButton1(jo.optString("oem_list_price"));
                            quoteItemModel.setPartName(jo.optString("part_description"));
                            quoteItemModel.setCategory(jo.optString("requested_part_category"));
                            quoteItemModel.setQty(jo.optString("requested_quantity"));
                            quoteItemModel.setOemMrp(jo.optString("oem_mrp_price"));
                            quoteItemModel.setOesMrp(jo.optString("oes_mrp_price"));
                            quoteItemModel.setOesEta(jo.optString("oes_eta"));
                            quoteItemModel.setOemEta(jo.optString("oem_eta"));
                            quoteItemModel.setId(jo.optString("id"));
                            quoteItemModel.setYear(jo.optString("year"));
                            quoteItemModel.setYear(jo.optString("year"));
                            quoteItemModel.setOemPartCode(jo.optString("oem_partcode"));
                            quoteItemModel.setOesPartCode(jo.optString("oes_partcode"));
                            quoteItemModel.setSaleID(saleId);
                            quoteItemModel.setSelected(false);
                            estimatedParts.add(quoteItemModel);
                        }
                    }
                    // The variable is reused for a new group; the previous group object is already
                    // in the list.
                    quoteGroupModel = new QuoteGroupModel();
                    quoteGroupModel.setGroupType(2);
                    quoteGroupModel.setGroupName("Estimated Parts (" + estParts + ")");
                    // The estimated group's date comes from the top-level "quote_date".
                    if (!jsonObject.isNull("quote_date")) {
                        quoteGroupModel.setGroupDate("Parts Estimated on " + util_.convertDate(jsonObject.getString("quote_date")));
                    } else {
                        quoteGroupModel.setGroupDate("Parts Estimated on - N/A");
                    }

                    quoteGroupModel.setQuoteItemModels(estimatedParts);
                    list.add(quoteGroupModel);


                    ArrayList<QuoteItemModel> orderedParts = new ArrayList<>();
                    int orderParts = 0;

                    // Ordered entries become group type 3, the third list entry.
                    if (!jsonObject.isNull("order_parts")) {
                        JSONArray orderArray = jsonObject.getJSONArray("order_parts");
                        orderParts = orderArray.length();
                        for (int i = 0; i < orderArray.length(); i++) {
                            JSONObject jo = orderArray.optJSONObject(i);
                            QuoteItemModel quoteItemModel = new QuoteItemModel();
                            // For ordered items the ID comes from "order_id", not from the item's
                            // "id".
                            quoteItemModel.setId(jo.optString("order_id"));
                            quoteItemModel.setVehicleName(jo.optString("vehicle_model"));
                            quoteItemModel.setVehicleNumber(jo.optString("vehicle_registration_number"));
                            quoteItemModel.setVehicleMake(jo.optString("vehicle_make"));
                            quoteItemModel.setCategory(jo.optString("requested_part_category"));
                            quoteItemModel.setRespCategory(jo.optString("response_part_category"));
                            quoteItemModel.setYear(jo.optString("year"));
                            // For ordered items the sale ID slot holds the converted "order_date"
                            // instead of the sale ID.
                            quoteItemModel.setSaleID(util_.convertDate(jo.optString("order_date")));
                            quoteItemModel.setVinNumber(jo.optString("vin_number"));
                            quoteItemModel.setPartName(jo.optString("part_description"));
                            quoteItemModel.setQty(jo.optString("requested_quantity"));
                            quoteItemModel.setOrderedQty(jo.optString("response_quantity"));
                            quoteItemModel.setOemPartCode(jo.optString("oem_partcode"));
                            quoteItemModel.setOesPartCode(jo.optString("oes_partcode"));
                            quoteItemModel.setOemLt(jo.optString("oem_leadtime"));
                            // optDouble yields NaN when the price is missing or not numeric,
                            // whereas estimated items keep prices as strings.
                            quoteItemModel.setOemMrp(jo.optDouble("oem_mrp_price"));
                            quoteItemModel.setOesMrp(jo.optDouble("oes_mrp_price"));
                            quoteItemModel.setSelected(false);
                            orderedParts.add(quoteItemModel);
                        }
                    }
                    quoteGroupModel = new QuoteGroupModel();
                    quoteGroupModel.setGroupType(3);
                    // The ordered group's date comes from the top-level "order_date", not from any
                    // single item.
                    if (!jsonObject.isNull("order_date")) {
                        quoteGroupModel.setGroupDate("Updated on " + util_.convertDate(jsonObject.getString("order_date")));
                    } else {
                        quoteGroupModel.setGroupDate("Updated on - N/A");
                    }
                    quoteGroupModel.setGroupName("Ordered Parts (" + orderParts + ")");
                    quoteGroupModel.setQuoteItemModels(orderedParts);
                    list.add(quoteGroupModel);


                    ArrayList<QuoteItemModel> pendingParts = new ArrayList<>();
                    int pendParts = 0;
                    // Entries from "non_estimated" become group type 4, shown as "Estimation
                    // Pending".
                    if (!jsonObject.isNull("non_estimated")) {
                        JSONArray pendingArray = jsonObject.getJSONArray("non_estimated");
                        pendParts = pendingArray.length();
                        for (int i = 0; i < pendingArray.length(); i++) {
                            JSONObject jo = pendingArray.optJSONObject(i);
                            QuoteItemModel quoteItemModel = new QuoteItemModel();
                            quoteItemModel.setId(jo.optString("order_id"));
                            quoteItemModel.setVehicleNumber(jo.optString("vehicle_registration_number"));
                            quoteItemModel.setVehicleMake(jo.optString("vehicle_make"));
                            quoteItemModel.setVehicleName(jo.optString("vehicle_model"));
                            quoteItemModel.setCategory(jo.optString("requested_part_category"));
                            quoteItemModel.setYear(jo.optString("year"));
                            quoteItemModel.setVinNumber(jo.optString("vin_number"));
                            quoteItemModel.setPartName(jo.optString("part_description"));
                            quoteItemModel.setQty(jo.optString("requested_quantity"));
                            quoteItemModel.setSelected(false);
                            pendingParts.add(quoteItemModel);
                        }
                    }

                    quoteGroupModel = new QuoteGroupModel();
                    quoteGroupModel.setGroupType(4);
                    // This group reuses the "created_at" date, but unlike group 1 it does not
                    // touch the preferences.
                    if (!jsonObject.isNull("created_at")) {
                        quoteGroupModel.setGroupDate("Quote Requested on " + util_.convertDate(jsonObject.getString("created_at")));
                    } else {
                        quoteGroupModel.setGroupDate("Quote Requested on - N/A");
                    }
                    quoteGroupModel.setGroupName("Estimation Pending (" + pendParts + ")");
                    quoteGroupModel.setQuoteItemModels(pendingParts);
                    list.add(quoteGroupModel);

                    // The list always has four groups in type order 1 to 4, whatever arrays the
                    // response held; the user's role is read from employeePreference.
                    selectionAdapter = new QuoteSelectionAdapter(NewMyTvsQuoteSelectionActivity.this, list, employeePreference.getString("role", ""));
                    recyclerView.setLayoutManager(new LinearLayoutManager(NewMyTvsQuoteSelectionActivity.this));
                    recyclerView.setAdapter(selectionAdapter);
                    // Status and quote ID are given to the adapter after it is attached to the
                    // RecyclerView.
                    selectionAdapter.setStatus(status);
                    selectionAdapter.setQuoteID(quote_id);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Placed after the catch so the dialog is dismissed on parse failures and null
            // responses too.
            progressDialog.dismiss();
        }
    }

}
