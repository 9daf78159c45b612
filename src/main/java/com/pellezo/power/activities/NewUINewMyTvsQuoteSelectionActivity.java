/*
 * Shows the parts of one quote, named by the "quoteId" intent extra, as four groups in a
 * RecyclerView placed inside the drawer layout. onCreate inflates the content, fills the customer
 * header from preferences and starts getEstimatedData. That task posts the quote ID to the
 * customer_enquiry_view endpoint off the main thread, then in onPostExecute builds QuoteGroupModel
 * groups of types 1 to 4 and hands them, with the intent's status and the quote ID, to
 * QuoteSelectionAdapter. intentItems, the adapter's OnItemClick callback, opens the estimation
 * order view with the chosen position, quote ID, status and the whole group list.
 */
package com.pellezo.power.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.adapter.QuoteSelectionAdapter;
import com.pellezo.power.model.MyTVSClaimDetails;
import com.pellezo.power.model.QuoteGroupModel;
import com.pellezo.power.model.QuoteItemModel;
import com.pellezo.power.utils.JsonServiceHandlerPost;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Passing this activity to QuoteSelectionAdapter as its context is what lets the adapter's item
 * clicks land in intentItems.
 */
public class NewUINewMyTvsQuoteSelectionActivity extends BaseDrawerActivity implements QuoteSelectionAdapter.OnItemClick {
    /**
     * Read from the launching intent in onCreate before the task starts, so it is already set when
     * onPostExecute hands it to the adapter and when intentItems forwards it.
     */
    private String status;
    private RecyclerView recyclerView;
    private TextView tv_cust_name, tv_cust_id, tv_quote_id;
    /**
     * Created only when the server answers with a true status; until then the RecyclerView has no
     * adapter and shows nothing.
     */
    private QuoteSelectionAdapter selectionAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newui_drawer_layout);
        setDrawerComponents(1, 3);
        // Inflating against drawer_add_layout without attaching gives the root the parent's layout
        // params; the next line then appends it after any children already there.
        CoordinatorLayout rootView = (CoordinatorLayout) getLayoutInflater().inflate(R.layout.activity_new_ui_new_mytvs_quote_selection, drawer_add_layout, false);
        drawer_add_layout.addView(rootView, drawer_add_layout.getChildCount());
        init(rootView);
        Intent intent = getIntent();
        // A missing extra leaves status null, which is passed on unchanged to the adapter and to
        // the next screen.
        status = intent.getStringExtra("status");
        // The header uses the intent's quoteId directly, while the task reads the same extra again
        // on its own.
        tv_quote_id.setText("Quote ID : " + intent.getStringExtra("quoteId"));
        // Started after init so that recyclerView and the header views exist by the time
        // onPostExecute fills them.
        new getEstimatedData().execute();

    }

    private void init(View view) {
        tv_cust_name = view.findViewById(R.id.tv_cust_name);
        tv_cust_id = view.findViewById(R.id.tv_cust_id);
        tv_quote_id = view.findViewById(R.id.tv_quote_id);
        recyclerView = view.findViewById(R.id.rv);
        // Both header values fall back to an empty string when the preference is absent, so the ID
        // shows as "()".
        tv_cust_id.setText("(" + customerPreference.getString("customer_code", "") + ")");
        tv_cust_name.setText(customerPreference.getString("customer_name", ""));
        tv_title.setText(getResources().getString(R.string.quotes_summary));
        tv_title1.setText(getResources().getString(R.string.select_options_for_details));
    }

    /**
     * Carries the tapped position, the quote ID and status given by the adapter, plus the full
     * group list as parcelables, so the next screen can rebuild the same groups without a new
     * request; "from" is always sent empty from here.
     */
    @Override
    public void intentItems(int i, String id, String status, ArrayList<QuoteGroupModel> list) {
        Intent intent = new Intent(this, NewUINewMyTvsQuoteEstimationOrderViewActivity.class);
        intent.putExtra("position", i);
        intent.putExtra("quoteId", id);
        intent.putExtra("status", status);
        intent.putExtra("from", "");
        intent.putParcelableArrayListExtra("list", list);
        intentForward(intent);
    }


    // Loads the quote details and groups its parts into requested, estimated, ordered and pending sections.
    public class getEstimatedData extends AsyncTask<Void, Void, JSONObject> {
        /**
         * Shown in onPreExecute and dismissed only at the end of onPostExecute.
         */
        ProgressDialog progressDialog;
        /**
         * Stays null if the request throws before assignment, and that null is what doInBackground
         * returns.
         */
        JSONObject jsonObject = null;

        /**
         * Filled in doInBackground and later given to the adapter, so it is only meaningful after
         * the task has run.
         */
        String quoteId;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(NewUINewMyTvsQuoteSelectionActivity.this);
            progressDialog.setMessage("Loading...");
            // Not cancelable, so the user cannot back out of the dialog while the request runs; it
            // closes only in onPostExecute.
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            try {
                // If the intent has no extras, getExtras returns null and the next line throws;
                // the catch below then leaves jsonObject null.
                Bundle bundle = getIntent().getExtras();
                quoteId =  bundle.getString("quoteId");
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("search_key", quoteId);
                // The body is a single-key JSON object, for example {"search_key":"Q123"} for
                // quote ID Q123, sent to the TVS base URL plus the endpoint name.
                jsonObject = new JsonServiceHandlerPost(getTVSUrl() + "customer_enquiry_view", jsonObject1.toString(), NewUINewMyTvsQuoteSelectionActivity.this).ServiceDataApplicationJson(false, "wpo");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                // A null response throws NullPointerException here, which the catch below
                // swallows, so the screen stays empty but the dialog is still dismissed; a false
                // or missing status also leaves the list unset.
                if (jsonObject.optBoolean("status")) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    // The quote's own ID is stamped onto every estimated item as its sale ID.
                    String Id = data.optString("id");
                    ArrayList<QuoteGroupModel> listData = new ArrayList<>();
                    ArrayList<QuoteItemModel> itemModel;

                    JSONArray jsonArray;
                    // Counts start at zero so a missing or JSON-null array still yields a group,
                    // titled for example "Requested Parts (0)".
                    int rPartSize = 0;
                    itemModel = new ArrayList<>();
                    // isNull is true both for an absent key and for an explicit JSON null, so
                    // either case skips the loop.
                    if (!data.isNull("requested_parts")) {
                        jsonArray = data.getJSONArray("requested_parts");

                        rPartSize = jsonArray.length();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // A non-object element makes optJSONObject return null and the next
                            // optString call throw, which abandons the whole list through the
                            // outer catch.
                            JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                            QuoteItemModel quoteItemModel = new QuoteItemModel();
                            quoteItemModel.setPartName(jsonObject1.optString("part_description"));
                            quoteItemModel.setVehicleNumber(jsonObject1.optString("vehicle_registration_number"));
                            quoteItemModel.setVehicleMake(jsonObject1.optString("vehicle_make"));
                            quoteItemModel.setVehicleName(jsonObject1.optString("vehicle_model"));
                            quoteItemModel.setCategory(jsonObject1.optString("requested_part_category"));
                            quoteItemModel.setYear(jsonObject1.optString("year"));
                            quoteItemModel.setVinNumber(jsonObject1.optString("vin_number"));
                            quoteItemModel.setCategory(jsonObject1.optString("part_category"));
                            quoteItemModel.setQty(jsonObject1.optString("quantity"));
                            quoteItemModel.setSelected(false);
                            itemModel.add(quoteItemModel);
                        }
                    }

                    // Groups are appended in a fixed order, types 1, 2, 3 and 4, so on a true
                    // status the adapter always receives exactly four groups, each possibly empty.
                    QuoteGroupModel model = new QuoteGroupModel();
                    model.setGroupType(1);
                    if (!data.isNull("created_at"))
                        model.setGroupDate("Quote Requested on " + util_.convertDate(data.getString("created_at")));
                    else
                        model.setGroupDate("Quote Requested on - N/A");
                    // The count in the title is the raw array length, so three entries give
                    // "Requested Parts (3)".
                    model.setGroupName("Requested Parts (" + rPartSize + ")");
                    model.setQuoteItemModels(itemModel);
                    listData.add(model);


                    ArrayList<QuoteItemModel> itemModel1;
                    JSONArray jsonArray1;
                    int ePartSize = 0;
                    itemModel1 = new ArrayList<>();
                    // Estimated parts carry both OEM and OES prices, ETAs and part codes, and the
                    // two radio-button values are taken from the OEM MRP and OEM list prices.
                    if (!data.isNull("estimated")) {
                        jsonArray1 = data.getJSONArray("estimated");
                        ePartSize = jsonArray1.length();
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            JSONObject jsonObject1 = jsonArray1.optJSONObject(i);
                            QuoteItemModel quoteItemModel = new QuoteItemModel();
                            quoteItemModel.setVehicleNumber(jsonObject1.optString("vehicle_registration_number"));
                            quoteItemModel.setVehicleMake(jsonObject1.optString("vehicle_make"));
                            quoteItemModel.setVehicleName(jsonObject1.optString("vehicle_model"));
                            quoteItemModel.setVinNumber(jsonObject1.optString("vin_number"));
                            quoteItemModel.setPartName(jsonObject1.optString("part_description"));
                            quoteItemModel.setRadioButton(jsonObject1.optString("oem_mrp_price"));
                            quoteItemModel.setRadioButton1(jsonObject1.optString("oem_list_price"));
                            quoteItemModel.setPartName(jsonObject1.optString("part_description"));
                            quoteItemModel.setCategory(jsonObject1.optString("requested_part_category"));
                            quoteItemModel.setQty(jsonObject1.optString("requested_quantity"));
                            quoteItemModel.setOemMrp(jsonObject1.optString("oem_mrp_price"));
                            quoteItemModel.setOesMrp(jsonObject1.optString("oes_mrp_price"));
                            quoteItemModel.setOemEta(jsonObject1.optString("oem_eta"));
                            quoteItemModel.setOesEta(jsonObject1.optString("oes_eta"));
                            quoteItemModel.setId(jsonObject1.optString("id"));
                            quoteItemModel.setYear(jsonObject1.optString("year"));
                            quoteItemModel.setYear(jsonObject1.optString("year"));
                            quoteItemModel.setOemPartCode(jsonObject1.optString("oem_partcode"));
                            quoteItemModel.setOesPartCode(jsonObject1.optString("oes_partcode"));
                            quoteItemModel.setSaleID(Id);
                            quoteItemModel.setSelected(false);
                            itemModel1.add(quoteItemModel);
                        }
                    }

                    // The header date here comes from quote_date, not created_at, so requested and
                    // estimated groups can show different dates.
                    model = new QuoteGroupModel();
                    model.setGroupType(2);
                    model.setGroupName("Estimated Parts (" + ePartSize + ")");
                    if (!data.isNull("quote_date"))
                        model.setGroupDate("Parts Estimated on " + util_.convertDate(data.getString("quote_date")));
                    else
                        model.setGroupDate("Parts Estimated on - N/A");
                    model.setQuoteItemModels(itemModel1);
                    listData.add(model);

                    ArrayList<QuoteItemModel> itemModel2;
                    JSONArray jsonArray2;
                    int oParts = 0;
                    itemModel2 = new ArrayList<>();
                    // Ordered items take their ID from order_id and also keep the responded
                    // category and quantity beside the requested ones.
                    if (!data.isNull("order_parts")) {
                        jsonArray2 = data.getJSONArray("order_parts");
                        oParts = jsonArray2.length();
                        for (int i = 0; i < jsonArray2.length(); i++) {
                            JSONObject jsonObject1 = jsonArray2.optJSONObject(i);
                            QuoteItemModel quoteItemModel = new QuoteItemModel();
                            quoteItemModel.setId(jsonObject1.optString("order_id"));
                            quoteItemModel.setVehicleName(jsonObject1.optString("vehicle_model"));
                            quoteItemModel.setVehicleNumber(jsonObject1.optString("vehicle_registration_number"));
                            quoteItemModel.setVehicleMake(jsonObject1.optString("vehicle_make"));
                            quoteItemModel.setCategory(jsonObject1.optString("requested_part_category"));
                            quoteItemModel.setRespCategory(jsonObject1.optString("response_part_category"));
                            quoteItemModel.setYear(jsonObject1.optString("year"));
                            quoteItemModel.setSaleID(util_.convertDate(jsonObject1.optString("order_date")));
                            quoteItemModel.setVinNumber(jsonObject1.optString("vin_number"));
                            quoteItemModel.setPartName(jsonObject1.optString("part_description"));
                            quoteItemModel.setQty(jsonObject1.optString("requested_quantity"));
                            quoteItemModel.setOrderedQty(jsonObject1.optString("response_quantity"));
                            quoteItemModel.setOemPartCode(jsonObject1.optString("oem_partcode"));
                            quoteItemModel.setOesPartCode(jsonObject1.optString("oes_partcode"));
                            quoteItemModel.setOemLt(jsonObject1.optString("oem_leadtime"));
                            // optDouble gives NaN, not zero, when a price is missing or not
                            // numeric, so the model receives NaN for such items.
                            quoteItemModel.setOemMrp(jsonObject1.optDouble("oem_mrp_price"));
                            quoteItemModel.setOesMrp(jsonObject1.optDouble("oes_mrp_price"));
                            quoteItemModel.setSelected(false);
                            itemModel2.add(quoteItemModel);
                        }
                    }

                    model = new QuoteGroupModel();
                    model.setGroupType(3);
                    // Uses the quote-level order_date, which is separate from each item's own
                    // order_date read above.
                    if (!data.isNull("order_date"))
                        model.setGroupDate("Updated on " + util_.convertDate(data.getString("order_date")));
                    else
                        model.setGroupDate("Updated on - N/A");
                    model.setGroupName("Ordered Parts (" + oParts + ")");
                    model.setQuoteItemModels(itemModel2);
                    listData.add(model);

                    ArrayList<QuoteItemModel> itemModel3;
                    JSONArray jsonArray3;
                    int nParts = 0;
                    itemModel3 = new ArrayList<>();
                    // Pending items keep only vehicle, part, category and requested quantity, with
                    // no prices or part codes.
                    if (!data.isNull("non_estimated")) {
                        jsonArray3 = data.getJSONArray("non_estimated");
                        nParts = jsonArray3.length();

                        for (int i = 0; i < jsonArray3.length(); i++) {
                            JSONObject jsonObject1 = jsonArray3.optJSONObject(i);
                            QuoteItemModel quoteItemModel = new QuoteItemModel();
                            quoteItemModel.setId(jsonObject1.optString("order_id"));
                            quoteItemModel.setVehicleNumber(jsonObject1.optString("vehicle_registration_number"));
                            quoteItemModel.setVehicleMake(jsonObject1.optString("vehicle_make"));
                            quoteItemModel.setVehicleName(jsonObject1.optString("vehicle_model"));
                            quoteItemModel.setCategory(jsonObject1.optString("requested_part_category"));
                            quoteItemModel.setYear(jsonObject1.optString("year"));
                            quoteItemModel.setVinNumber(jsonObject1.optString("vin_number"));
                            quoteItemModel.setPartName(jsonObject1.optString("part_description"));
                            quoteItemModel.setQty(jsonObject1.optString("requested_quantity"));
                            quoteItemModel.setSelected(false);
                            itemModel3.add(quoteItemModel);
                        }
                    }

                    // The pending group carries the claim details, as does the estimated group whose
                    // parts are ordered with it, and reuses the quote's creation date, like the
                    // requested group.
                    model = new QuoteGroupModel();
                    model.setGroupType(4);
                    // All claim fields use opt getters, so missing keys give empty strings or zero
                    // instead of throwing.
                    MyTVSClaimDetails claimDetails = new MyTVSClaimDetails();
                    claimDetails.setClaimId(data.optString("mytvs_claim_number"));
                    claimDetails.setClaimDate(data.optString("mytvs_claim_date"));
                    claimDetails.setClaimVehicleNUmber(data.optString("mytvs_vehicle_number"));
                    claimDetails.setNildepretation(data.optInt("policy_name"));
                    model.setMyTVSClaimDetails(claimDetails);
                    // Index 1 is the estimated group only because it was the second one added;
                    // changing the add order would attach the claim to a different group.
                    listData.get(1).setMyTVSClaimDetails(claimDetails);
                    if (!data.isNull("created_at"))
                        model.setGroupDate("Quote Requested on " + util_.convertDate(data.getString("created_at")));
                    else
                        model.setGroupDate("Quote Requested on - N/A");
                    model.setGroupName("Estimation Pending (" + nParts + ")");
                    model.setQuoteItemModels(itemModel3);
                    listData.add(model);
                    // The adapter also receives the employee role, defaulting to an empty string
                    // when it is not stored.
                    selectionAdapter = new QuoteSelectionAdapter(NewUINewMyTvsQuoteSelectionActivity.this, listData, employeePreference.getString("role", ""));
                    recyclerView.setLayoutManager(new LinearLayoutManager(NewUINewMyTvsQuoteSelectionActivity.this));
                    recyclerView.setAdapter(selectionAdapter);
                    // Status and quote ID are set after the adapter is attached, so the adapter
                    // needs both to be available by the time its rows are used.
                    selectionAdapter.setStatus(status);
                    selectionAdapter.setQuoteID(quoteId);
                }
            } catch (Exception e) {
                // Any parsing failure leaves the RecyclerView without an adapter and shows no
                // message to the user.
                e.printStackTrace();
            }
            // Placed after the try so the dialog closes on success, on a false status and on any
            // exception alike.
            progressDialog.dismiss();
        }
    }
}
