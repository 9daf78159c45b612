/*
 * Shows the items about to be ordered for the current customer, with their totals, and submits
 * them to the server as a sales order. onCreate reads the "from" extra, init binds views and loads
 * customer values from preferences, and onTouch wires the buttons. updateList fills arrayList from
 * the local cart table, or, for the "enquiry_status" flow, enquiryStatus fills it from selected
 * quote items in the intent. The continue button runs SubmitCartConfirmationOrderTasK, which turns
 * arrayList and the preference values into one JSON request. On success it clears the cart table,
 * keeps the returned id in orderId and, if a photo file is pending, hands off to
 * sendPhotoAsyncTask. The tasks share progressDialog, orderId and the total fields, so the order
 * of these calls matters.
 */
package com.pellezo.power.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.adapter.NewConfirmAdapter;
import com.pellezo.power.adapter.QuoteConfirmAdapter;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.model.QuoteItemModel;
import com.pellezo.power.model.RecyclerViewCartModel;
import com.pellezo.power.utils.JsonServiceHandlerCreateReceipt;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.OrdersHelper;
import com.pellezo.power.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that confirms a cart or quote selection and places the order; its fields hold both the
 * displayed totals and the values later copied into the request body.
 */
public class NewSalesCartConfirmationActivity extends BaseActivity {
    private String mFrom;
    private TextView btn_back;
    private TextView bt_confirm,tv_order_name,tv_valid_date,tv_parts,tv_amount,tv_total_parts,tv_total_amount,tv_total_parts_value,tv_total_amount_value,tv_total;
    private Intent intent;
    private RecyclerView recycler_view,rv1;
    private TextView act_confirm_order_tv1,act_confirm_order_tv1_details1;
    private ConstraintLayout act_confirm_order_rl1,act_confirm_order_rl2;
    private ImageView iv_back;
    /**
     * Purchase order number and date start empty and are only loaded outside the "return" flow, so
     * order_type stays "npo" there.
     */
    private String mPurchaseOrderNumber = "";
    private String mPurchaseOrderDate = "";
    private String customer_name, customer_code, mobile_number, email,total_price,total_quantity,validity_date,validity_date_display ;
    private double totalCartAmount = 0;
    private int mTotalQuantity = 0;
    private ProgressDialog progressDialog;
    private String orderId;
    private NewConfirmAdapter newCartAdapter;
    private DBHelper dbHelper;
    private OrdersHelper ordersHelper;
    private Button act_so_customer_info_bt_continue;
    /**
     * Holds the rows shown on screen, and the same list is the source of the part_details array
     * sent to the server, so the display and the payload always match.
     */
    private ArrayList<RecyclerViewCartModel>arrayList = new ArrayList<>();
    private ArrayList<QuoteItemModel> quoteItemModels;
    private String sale_order_id = "";
    private final String sale_order_number = "";
    /**
     * Running amount and unit count used only by enquiryStatus; they are reset at the start of
     * each call so that repeat calls from onResume do not accumulate.
     */
    private Double temp_total= 0.0;
    private int temp_qty = 0;
    private  String address="",pincode="";

    /**
     * The screen layout must be set and the helpers built before init, because init binds views
     * and reads preferences that onTouch and updateList then depend on.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmation_place_order_view_new_ui);
        dbHelper = new DBHelper(this);
        ordersHelper = new OrdersHelper(this, this, util_, employeePreference, customerPreference, dbHelper);
        intent = getIntent();
        mFrom = intent.getStringExtra("from");
        init();
        onTouch();
        updateList();

    }

    /**
     * Rebuilds the list from the cart table for the stored customer code, sums the line totals,
     * writes the totals back to preferences and shows them on screen.
     */
    private void  updateList(){
        totalCartAmount = 0;
        mTotalQuantity = 0;
        Cursor cartCursor = dbHelper.getCartDetails_new(customerPreference.getString("customer_code", ""), 0);
        try {
            int count = cartCursor.getCount();
            // The quantity shown here is the number of cart rows, not the sum of their order_qty
            // values.
            mTotalQuantity = Integer.parseInt(String.valueOf(count));
            if (count > 0) {
                cartCursor.moveToFirst();
                arrayList = new ArrayList<>();
                while (!cartCursor.isAfterLast()) {
                    double per_unit_price = Double.parseDouble(cartCursor.getString(cartCursor.getColumnIndex("item_price")));
                    // Line total is unit price times ordered quantity; for example item_price
                    // "125.50" and order_qty "3" give 376.5.
                    double d = 0 + (per_unit_price * Double.parseDouble(cartCursor.getString(cartCursor.getColumnIndex("order_qty"))));
                    // The running total adds each line already rounded to two places, while the
                    // row model receives the unrounded d.
                    totalCartAmount += util_.roundTwoDecimals(d);
                    arrayList.add(ordersHelper.setRecyclerModel(cartCursor, d));
                    cartCursor.moveToNext();
                }
                cartCursor.close();
                // A new adapter is built on each refresh, so it always points at the freshly
                // created arrayList instead of a stale one.
                newCartAdapter = new NewConfirmAdapter(NewSalesCartConfirmationActivity.this, arrayList, mFrom,NewSalesCartConfirmationActivity.this,util_,employeePreference.getString("role", ""));
                recycler_view.setAdapter(newCartAdapter);
                newCartAdapter.notifyDataSetChanged();

            }
            total_price = String.valueOf(totalCartAmount);
            total_quantity = String.valueOf(totalCartAmount);
            // The rounded total and the row count are saved under total_price and total_quantity,
            // then read back into the fields, so the submit request sends exactly these stored
            // strings.
            SharedPreferences.Editor updatePrice = customerPreference.edit();
            updatePrice.putString("total_price",String.valueOf(util_.roundTwoDecimals(totalCartAmount)));
            updatePrice.putString("total_quantity",String.valueOf(mTotalQuantity));
            updatePrice.apply();
            total_price = customerPreference.getString("total_price","");
            total_quantity = customerPreference.getString("total_quantity","");
            // Formats the total with two decimals, so 376.5 is shown as 376.50 after the rupee
            // symbol.
            tv_amount.setText(getResources().getString(R.string.rupee_symbol)+" "+String.format("%.2f",util_.roundTwoDecimals(totalCartAmount)));
            tv_parts.setText(String.valueOf(mTotalQuantity));
        }
        catch (Exception e){
            // Any parse or cursor failure abandons the refresh, and the totals keep whatever
            // values they had reached at that point.
            cartCursor.close();
            e.printStackTrace();
        }
    }
    /**
     * Binds every view used later and caches the customer details from preferences into fields,
     * which the submit task reads on its background thread.
     */
    private void init() {
        act_so_customer_info_bt_continue = findViewById(R.id.act_so_customer_info_bt_continue);
        act_confirm_order_rl1 = findViewById(R.id.act_confirm_order_rl1);
        act_confirm_order_rl2 = findViewById(R.id.act_confirm_order_rl2);
        act_confirm_order_tv1 = findViewById(R.id.act_confirm_order_tv1);
        act_confirm_order_tv1_details1 = findViewById(R.id.act_confirm_order_tv1_details1);
        tv_order_name=findViewById(R.id.tv_order_name);
        tv_valid_date=findViewById(R.id.tv_valid_date);
        tv_parts=findViewById(R.id.tv_parts);
        tv_amount=findViewById(R.id.tv_amount);
        iv_back=findViewById(R.id.iv_back);
        recycler_view=findViewById(R.id.recycler_view);
        rv1=findViewById(R.id.rv1);
        tv_total_parts=findViewById(R.id.tv_total_parts);
        tv_total_parts_value=findViewById(R.id.tv_total_parts_value);
        tv_total_amount=findViewById(R.id.tv_total_amount);
        tv_total_amount_value=findViewById(R.id.tv_total_amount_value);
        customer_name = customerPreference.getString("customer_name", "");
        customer_code = customerPreference.getString("customer_code", "");
        mobile_number = customerPreference.getString("mobile_number", "");
        email = customerPreference.getString("email_id", "");
        total_price = customerPreference.getString("total_price", "");
        total_quantity = customerPreference.getString("total_quantity", "");
        validity_date_display = customerPreference.getString("validity_date_display", "");
        validity_date = customerPreference.getString("validity_date", "");
        address = customerPreference.getString("address1","");
        pincode = customerPreference.getString("pincode","");

        tv_valid_date.setText(validity_date_display);
        // Assumes the "from" extra is present; in the "return" flow both purchase-order panels are
        // hidden and no PO values are loaded.
        if (mFrom.equals("return")) {
            act_confirm_order_rl1.setVisibility(View.GONE);
            act_confirm_order_rl2.setVisibility(View.GONE);
        } else {
            mPurchaseOrderNumber = customerPreference.getString("purchase_order_no","");
            mPurchaseOrderDate = customerPreference.getString("purchase_order_date","");
            // With no purchase order number, the PO panel is hidden; otherwise it shows the number
            // and date joined by " / ".
            if(mPurchaseOrderNumber.isEmpty()){
                act_confirm_order_rl1.setVisibility(View.GONE);
            }
            else {
                act_confirm_order_rl1.setVisibility(View.VISIBLE);
                tv_order_name.setText(mPurchaseOrderNumber+" "+"/"+" "+ mPurchaseOrderDate);
            }
        }
    }


    /**
     * Wires the continue and back buttons; the continue button only submits when checkConnection
     * reports a connection.
     */
    private void onTouch() {
        act_so_customer_info_bt_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The switch has only a default branch, so every value of mFrom takes the same
                // submit path.
                switch (mFrom) {
                    default:
                        if(checkConnection()) {
                            new SubmitCartConfirmationOrderTasK().execute();
                        }
                        else {
                            toast("Check internet connection");
                        }
                        break;
                }
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    @Override
    protected void onResume() {
        // Refreshes on every return to the screen, and also gets the location so the latitude and
        // longitude read by the request are current.
        super.onResume();
        getLocation();
        // The null check comes first, so a missing extra falls through to the cart refresh instead
        // of the quote path.
        if (mFrom!=null && mFrom.equals("enquiry_status")){
            enquiryStatus();
        }else {
            updateList();
        }
    }

    /**
     * Builds the confirmation rows from the quote items passed in the intent, keeping only the
     * items marked as selected, and shows their count, units and amount in the second list.
     */
    private void enquiryStatus(){
        arrayList.clear();
        temp_total = 0.0;
        temp_qty = 0;
        String role = employeePreference.getString("role","");
        int total_part_qty=0;
        if (mFrom.equals("enquiry_status")){
            quoteItemModels = intent.getParcelableArrayListExtra("arrayList");
            for (int i=0;i<quoteItemModels.size();i++){
                QuoteItemModel quoteItemModel = quoteItemModels.get(i);
                // Unselected quote items are skipped completely, so they add nothing to the totals
                // and are never sent.
                if (quoteItemModel.getSelected()){
                    RecyclerViewCartModel cartModel = new RecyclerViewCartModel();
                    // Line amount is the quantity string parsed as a number times the MRP; for
                    // example nsQty "2" and mrp 450.0 give 900.0.
                    Double total = Double.parseDouble(quoteItemModel.getNsQty())*quoteItemModel.getMrp();
                    cartModel.setTotal_price(quoteItemModel.getMrp() * Double.valueOf(quoteItemModel.getNsQty()));
                    cartModel.setPartName(quoteItemModel.getPartName());
                    cartModel.setBrand(quoteItemModel.getVehicleMake() + " - "+quoteItemModel.getVehicleName() + " - "+ quoteItemModel.getYear());
                    cartModel.setPartPrice(String.valueOf(quoteItemModel.getMrp()));
                    cartModel.setVin_no(quoteItemModel.getVinNumber());
                    cartModel.setPartNumber(quoteItemModel.getPartCode());
                    cartModel.setMpos_year(quoteItemModel.getYear());
                    // Overwritten on each selected item, so it ends up holding the sale id of the
                    // last selected one.
                    sale_order_id = quoteItemModel.getSaleID();
                    int quantity = Integer.valueOf(quoteItemModel.getNsQty());
                    total_part_qty += quantity;
                    cartModel.setPartQuantity(quantity);
                    temp_total += total;

                    // total_price is refreshed on every selected item, so after the loop it holds
                    // the rounded sum of all of them.
                    total_price = String.valueOf(util_.roundTwoDecimals(temp_total));
                    temp_qty += Integer.parseInt(quoteItemModel.getNsQty());

                    arrayList.add(cartModel);
                }
            }
            QuoteConfirmAdapter recyclerViewAdapter = new QuoteConfirmAdapter(NewSalesCartConfirmationActivity.this, arrayList,role);
            rv1.setAdapter(recyclerViewAdapter);
            recyclerViewAdapter.notifyDataSetChanged();
            // The two value fields are relabelled below: the first shows the number of selected
            // rows and the second the total units.
            tv_total_parts_value.setText(""+arrayList.size());
            tv_total_amount_value.setText(""+total_part_qty);

            tv_total_parts.setText("Total Parts");
            tv_total_amount.setText("Total Quantity");
            tv_total= findViewById(R.id.tv_total);
            // Shows the unrounded running total formatted to two decimals with a rupee sign, for
            // example 900.0 becomes ₹900.00.
            tv_total.setText("₹" + String.format("%.2f",temp_total));
        }
    }

    /**
     * Posts a create_order request built from arrayList and, when the server reports
     * requestSuccessful, passes the returned orderNumber on to a new
     * SubmitCartConfirmationOrderTasK.
     */
    private class SaveCarCrewDMSOrders  extends AsyncTask<Void, Void, JSONObject> {
        private JSONObject request = new JSONObject();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected JSONObject doInBackground(Void... params) {
            try {
                JSONObject profile = new JSONObject();
                profile.put("latitude", customerPreference.getString("latitude","0.0"));
                profile.put("longitude", customerPreference.getString("longitude","0.0"));
                profile.put("customerCode", customer_code);
                String trackId = employeePreference.getString("transaction_track_id", "");
                profile.put("transaction_track_id",trackId);
                profile.put("claimNumber", "");
                profile.put("validity_date", validity_date);
                JSONArray jsonArray = new JSONArray();
                for (int i=0; i< arrayList.size(); i++){
                    RecyclerViewCartModel cartModel = arrayList.get(i);
                    JSONObject each = new JSONObject();
                    each.put("parts_no", cartModel.getPartNumber());
                    each.put("year", cartModel.getYear());
                    each.put("vin_number", cartModel.getVin_no());
                    each.put("parts_name", cartModel.getPartName());
                    each.put("quantity", cartModel.getPartQuantity());
                    each.put("warehouse", cartModel.getWarehouse());
                    each.put("warehouseSiteName", cartModel.getWarehouse());
                    each.put("item_price", cartModel.getPartPrice());
                    each.put("make", cartModel.getMake());
                    each.put("model", cartModel.getModel());
                    each.put("brand_name", cartModel.getBrand());
                    each.put("varient", cartModel.getVariant());
                    // tax_price is the selling price minus the original selling price, times the
                    // wish quantity, rounded; for example 118 minus 100 with quantity 2 gives
                    // 36.0.
                    each.put("tax_price", util_.roundTwoDecimals((Double.parseDouble(cartModel.getPartPrice())
                            - cartModel.getOriginal_selling_price()) * cartModel.getWishQuantity()));
                    Double productPrice = Double.parseDouble(cartModel.getPartPrice());
                    Double productQuantity = Double.parseDouble(String.valueOf(cartModel.getPartQuantity()));
                    double total = productPrice * productQuantity;
                    double roundToTwo = util_.roundTwoDecimals(total);
                    each.put("total_price", String.valueOf(roundToTwo));
                    jsonArray.put(each);
                }
                profile.put("part_details", jsonArray);
                profile.put("is_redeemed", "No");
                profile.put("redeemed_points", 0.00);
                request = profile;
                JsonServiceHandlerCreateReceipt jsonServiceHandler = new JsonServiceHandlerCreateReceipt(
                        getTVSUrl() + "create_order", profile.toString(), NewSalesCartConfirmationActivity.this);
                return jsonServiceHandler.ServiceData();
            } catch (Exception ex) {
            }
            return null;
        }
        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            try {
                // The server's errorDescription is shown when present; otherwise a generic message
                // is shown.
                if (result.optBoolean("requestSuccessful")){
                    String orderNumber = result.optString("orderNumber");
                    new SubmitCartConfirmationOrderTasK(orderNumber).execute();
                }else {
                    if (result.has("errorDescription")) {
                        toast(result.optString("errorDescription"));
                    }
                    else {
                        toast("Something went wrong at server end");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Builds and posts the sales order request and handles the reply; it can carry an order number
     * from an earlier request, or start empty when the continue button creates it.
     */
    private class SubmitCartConfirmationOrderTasK extends AsyncTask<Void, Void, JSONObject> {
        private String carcrew_order_number = "";
        private final JSONObject request = new JSONObject();
        private String mUrl = "";
        /**
         * With this constructor, carcrew_order_number stays empty in the request.
         */
        public SubmitCartConfirmationOrderTasK() {
        }
        public SubmitCartConfirmationOrderTasK(String carcrew_order_number) {
            this.carcrew_order_number = carcrew_order_number;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is stored in the shared field and cannot be cancelled, so it stays up
            // until this task's onPostExecute or the photo upload task dismisses it.
            progressDialog = new ProgressDialog(NewSalesCartConfirmationActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        @Override
        protected JSONObject doInBackground(Void... params) {
            JSONObject profile = new JSONObject();
            try {
                profile.put("company_id", employeePreference.getString("company_id",""));
                profile.put("carcrew_order_number", carcrew_order_number);
                profile.put("receipt_reference_no", "");

                // In the insurance app build, the request is tagged with its source and the claim
                // details from preferences; policy_name falls back to "NIL DEP".
                if (isInsuranceApp()){
                    profile.put("from", "mytvs");
                    profile.put("fromBuild", "mytvs");
                }

                if (isInsuranceApp()){
                    profile.put("mytvs_claim_number", customerPreference.getString("claim_id",""));
                    profile.put("mytvs_claim_date", customerPreference.getString("claim_date",""));
                    profile.put("mytvs_vehicle_number", customerPreference.getString("claim_vehicle_no",""));
                    profile.put("mytvs_policy_name", customerPreference.getString("policy_name","NIL DEP"));
                }
                profile.put("status", "1");
                // Offer details are attached only when the screen was opened from the offers flow.
                if (mFrom.equalsIgnoreCase("offers")){
                    profile.put("offer_details", employeePreference.getString("offer_details",""));
                }
                profile.put("export_flag", "1");
                profile.put("permanent_order_no", "");
                profile.put("order_no", "1");
                profile.put("validity_date",  validity_date);
                profile.put("customer_id", customer_code);
                // When the role contains "Customer", the order is created under the customer code
                // with employee_id "0" and the customer's warehouse; otherwise the logged-in
                // employee id is used for both fields.
                if (employeePreference.getString("role", "").contains("Customer")) {
                    profile.put("employee_id", "0");
                    profile.put("created_by", customer_code);
                    profile.put("warehouse", customerPreference.getString("customer_warehouse",""));
                } else {
                    profile.put("created_by", employeePreference.getString("employee_id",""));
                    profile.put("employee_id", employeePreference.getString("employee_id", ""));
                }
                // A non-empty purchase order number marks the order "po", otherwise "npo".
                if (!mPurchaseOrderNumber.isEmpty()) {
                    profile.put("order_type", "po");
                } else {
                    profile.put("order_type", "npo");
                }
                profile.put("photo_copy", "");
                profile.put("purchase_order_no", mPurchaseOrderNumber);
                profile.put("purchase_order_date", mPurchaseOrderDate);
                profile.put("latitude", customerPreference.getString("latitude","0.0"));
                profile.put("longitude", customerPreference.getString("longitude","0.0"));
                profile.put("transaction_location", util_.getTrackLocation(NewSalesCartConfirmationActivity.this));
                profile.put("transaction_track_id",  employeePreference.getString("transaction_track_id", ""));
                // These totals come from the fields set by updateList or enquiryStatus, whichever
                // ran last.
                profile.put("total_price", total_price);
                profile.put("total_quantity", total_quantity);
                profile.put("customer_code", customer_code);
                profile.put("customer_name", customer_name);
                profile.put("mobile_number", mobile_number);
                profile.put("alternate_mobile_number", "");
                profile.put("email_id", email);
                profile.put("employee_email_id", "");
                profile.put("PAN_no", "");
                profile.put("aadhar_no", "");
                profile.put("address1", address);
                profile.put("address2", "");
                profile.put("city", "-");
                profile.put("pincode", pincode);
                profile.put("client_code", customerPreference.getString("client_code", ""));
                profile.put("claim_no", "");
                profile.put("delivery_location_id", "");
                profile.put("delivery_location", "");
                profile.put("or_type", customerPreference.getString("or_type",""));
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < arrayList.size(); i++) {
                    RecyclerViewCartModel cartModel = arrayList.get(i);
                    JSONObject each = new JSONObject();
                    // Uses the row's mpos_year unless it still holds the "Select Year"
                    // placeholder, in which case the other year value is sent.
                    if (!cartModel.getMpos_year().equalsIgnoreCase("Select Year")) {
                        each.put("year", cartModel.getMpos_year());
                    }else {
                        each.put("year", cartModel.getYear());
                    }
                    if (cartModel.getVin_no().equals("") || cartModel.getVin_no().equals(null)) {
                        each.put("vin_number", "");
                    }else {
                        each.put("vin_number", cartModel.getVin_no());
                    }
                    each.put("parts_no", cartModel.getPartNumber());
                    each.put("parts_name", cartModel.getPartName());
                    each.put("quantity", cartModel.getPartQuantity());
                    each.put("warehouse", customerPreference.getString("customer_warehouse",""));
                    each.put("warehouseSiteName", cartModel.getWarehouseName());
                    each.put("item_price", cartModel.getPartPrice());
                    each.put("make", cartModel.getMake());
                    each.put("model", cartModel.getModel());
                    each.put("brand_name", cartModel.getBrand());
                    each.put("varient", cartModel.getVariant());
                    // Here tax_price uses the ordered quantity: (part price minus original selling
                    // price) times quantity, rounded to two places.
                    each.put("sub_total", util_.roundTwoDecimals(cartModel.getSubTotal()));
                    each.put("tax_price", util_.roundTwoDecimals((Double.parseDouble(cartModel.getPartPrice())
                            - cartModel.getOriginal_selling_price()) * cartModel.getPartQuantity()));
                    Double productPrice = Double.parseDouble(cartModel.getPartPrice());
                    Double productQuantity = Double.parseDouble(String.valueOf(cartModel.getPartQuantity()));
                    double total = productPrice * productQuantity;
                    double roundToTwo = util_.roundTwoDecimals(total);

                    each.put("total_price",  String.valueOf(roundToTwo));
                    // Each GST component is computed by calculateGst from the original selling
                    // price, that component's rate and the quantity.
                    each.put("cgst", util_.calculateGst(cartModel.getOriginal_selling_price(),cartModel.getCgst(),cartModel.getPartQuantity()));
                    each.put("sgst",util_.calculateGst(cartModel.getOriginal_selling_price(),cartModel.getSgst(),cartModel.getPartQuantity()));
                    each.put("igst",util_.calculateGst(cartModel.getOriginal_selling_price(),cartModel.getIgst(),cartModel.getPartQuantity()));
                    each.put("focuz_mrp", cartModel.getFocuzMrp());
                    each.put("focuz_discount_percentage", cartModel.getFocuzDiscount());
                    each.put("focuz_discount_amount", cartModel.getFocuzDiscountAmount());
                    each.put("mrp", cartModel.getSelling_price());
                    jsonArray.put(each);
                }

                profile.put("part_details", jsonArray);
                profile.put("is_wish_list", "No");
                profile.put("user_id", employeePreference.getString("employee_id", ""));
                profile.put("wishlist_approval_ids", new JSONArray());
                profile.put("wish_list_details", new JSONArray());
                profile.put("is_redeemed", "No");
                profile.put("redeemed_points", 0.00);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The default endpoint is SalesOrderStore on the main domain; the insurance app build
            // posts to its own carcrew sale-order-store endpoint instead.
            mUrl = util_.DOMAIN + "SalesOrderStore";
            if (isInsuranceApp()) {
                mUrl = Util.DOMAIN_WPO + "carcrew/sale-order-store";
            }
            JsonServiceHandlerCreateReceipt jsonServiceHandler = new JsonServiceHandlerCreateReceipt(mUrl, profile.toString(), NewSalesCartConfirmationActivity.this);
            return jsonServiceHandler.ServiceData();
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            try {
                // Success is recognised only by this exact message text; any other reply shows the
                // generic error and leaves the cart table untouched.
                if (result.optString("message").equals("Successfully Order Created")) {
                    // Clears the local cart only after the server has confirmed the order, so a
                    // failed submit keeps the items for another try.
                    dbHelper.deleteDetails("cart_details");
                    // orderId must be set before the photo upload task starts, because that task
                    // sends it as the id field.
                    orderId = result.optString("id");
                    SharedPreferences.Editor preferences = employeePreference.edit();
                    preferences.putString("create_action_id", orderId);
                    preferences.apply();
                    // When a photo file is pending, the dialog stays open and the success screen
                    // is left to the upload task.
                    if (NewSalesOrderAcrossActivity.fileSend != null) {
                        new sendPhotoAsyncTask().execute();
                    } else {
                        progressDialog.dismiss();
                        preferences.apply();
                        forwardSuccess(NewSalesCartConfirmationActivity.this, result.optString("message"),
                                "Order ID : " + result.optString("order_number"), getResources().getString(R.string.done), true);
                    }
                }
                else {
                    progressDialog.dismiss();
                    toast("Something went wrong at server end");
                }
            } catch (Exception e) {
                progressDialog.dismiss();
                e.printStackTrace();
            }
        }
    }

    /**
     * Uploads the pending photo for the order just created, as a multipart request to orderimg
     * with the order id, then shows the success screen.
     */
    private class sendPhotoAsyncTask extends AsyncTask<Void, Void, JSONObject> {
        String error;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("id", orderId);
            JsonServiceHandlerPost jsonServiceHandler = new JsonServiceHandlerPost(
                    util_.DOMAIN + "orderimg", hashMap, NewSalesCartConfirmationActivity.this, NewSalesOrderAcrossActivity.fileSend);
            return jsonServiceHandler.ServiceDataMultipart();
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            // Dismisses the dialog left open by the submit task, whatever the upload result.
            progressDialog.dismiss();
            JSONObject profile = result.optJSONObject("profile");
            // If the reply has no profile object, nothing beyond dismissing the dialog happens.
            if (profile != null) {
                String message = profile.optString("message");
                // Only this exact message counts as a full success; any other message still
                // reports the order as created, notes the interrupted upload and passes false to
                // forwardSuccess.
                if (message.equals("Order Image Updated Successfully")) {
                    SharedPreferences.Editor preferences = employeePreference.edit();

                    preferences.apply();
                    forwardSuccess(NewSalesCartConfirmationActivity.this, "Order created successfully",
                            "Order ID : " + result.optString("order_number"), getResources().getString(R.string.done), true);
                } else {
                    forwardSuccess(NewSalesCartConfirmationActivity.this, "Order created successfully \n image upload interupted",
                            "Order ID : " + result.optString("order_number"), getResources().getString(R.string.done), false);
                }
            }
        }
    }

    /**
     * Closes the screen without running any task.
     */
    @Override
    public void onBackPressed() {
        finish();
        // The transition override comes after finish, so the slide-right animation applies to this
        // screen closing.
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }
}
