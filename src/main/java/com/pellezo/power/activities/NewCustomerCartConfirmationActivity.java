/*
 * Shows a last confirmation screen for ordered parts and sends them to the server as a sales
 * order. When the "from" extra is "enquiry_status", the rows are built from the selected items of
 * a quote list passed in the intent. Otherwise the rows are read from the local cart table for the
 * stored customer code, and a strip of offer banners is fetched. Both paths fill the shared
 * arrayList, which SubmitCartConfirmationOrderTasK turns into the request body. On success, the
 * cart path clears the cart table and opens a success screen, while the quote path first runs
 * submitData to link the new order number to the quote's part ids.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.adapter.NewConfirmAdapter;
import com.pellezo.power.adapter.NewConfirmImageAdapter;
import com.pellezo.power.adapter.QuoteConfirmAdapter;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.model.DashboardOffersModel;
import com.pellezo.power.model.QuoteItemModel;
import com.pellezo.power.model.RecyclerViewCartModel;
import com.pellezo.power.utils.JsonServiceHandlerCreateReceipt;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.OrdersHelper;
import com.pellezo.power.utils.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the image adapter's ActionListener so that a tap on an offer banner comes back to
 * update_listener with the position of the tapped item.
 */
public class NewCustomerCartConfirmationActivity extends BaseActivity implements NewConfirmImageAdapter.ActionListener{

    /**
     * Both totals are strings because they are sent as-is in the order request. They start as the
     * preference values read in onCreate, are replaced by updateList in cart mode, and are
     * overwritten in doInBackground in quote mode.
     */
    private String total_price;
    private String total_quantity;
    private String customer_name;
    private String customer_code;
    private String mobile_number;
    private String email;
    private String mPurchaseOrderDate;
    private String validity_date;
    private String orderId;
    private String validity_date_display;
    /**
     * Holds the "from" intent extra. Its value decides between quote mode ("enquiry_status") and
     * cart mode in onCreate, onResume and the submit task. The value "offers" also adds the stored
     * offer details to the request.
     */
    private String mFrom;

    private ImageView rl_back;
    private RecyclerView rv1,rv2;

    private TextView tv_total_parts_value;
    private TextView tv_total_amount_value;
    private TextView tv_total_amount;
    private TextView tv_total_parts;
    private TextView lable_exclusive;
    private Button bt_continue;
    private View v1;

    /**
     * A separate preferences file, read for customer details only when isInsuranceApp() is true.
     */
    private SharedPreferences tempCustomerPreference;

    private ProgressDialog progressDialog;
    private DBHelper dbHelper;
    private OrdersHelper ordersHelper;
    /**
     * Running sums over the selected quote items: qty × MRP, and total quantity. They are reset at
     * the start of enquiryStatus and become the order totals in quote mode.
     */
    private Double temp_total = 0.0;
    private int temp_qty = 0;

    /**
     * Kept so that enquiryStatus can read the parcelable quote list again on every resume.
     */
    private Intent intent;
    /**
     * Holds the whole quote list, including unselected items. Both enquiryStatus and submitData
     * filter it by getSelected.
     */
    private ArrayList<QuoteItemModel> quoteItemModels;
    private QuoteConfirmAdapter quoteConfirmAdapter;

    /**
     * A non-empty purchase order number makes the request's order_type "po"; an empty one makes it
     * "npo".
     */
    private String mPurchaseOrderNumber = "";
    /**
     * Both are rebuilt from zero by each updateList call. mTotalQuantity is the number of cart
     * rows, not the sum of their order quantities.
     */
    private double totalCartAmount = 0;
    private int mTotalQuantity = 0;
    /**
     * The row list shared by both modes. updateList or enquiryStatus fill it on the main thread,
     * the list adapters display it, and the submit tasks read it from a background thread.
     */
    private ArrayList<RecyclerViewCartModel> arrayList = new ArrayList<>();
    private NewConfirmAdapter newCartAdapter;

    /**
     * update_listener indexes this list by adapter position, so it must be the same list that
     * NewConfirmImageAdapter holds. GetOffers replaces the list and rebinds the adapter together.
     */
    private ArrayList<DashboardOffersModel> arrayListOffersModels = new ArrayList<>();
    private NewConfirmImageAdapter newConfirmImageAdapter;

    /**
     * sale_order_id is taken from the quote items and sale_order_number from the create-order
     * response. Both are sent by submitData.
     */
    private String sale_order_id = "";
    private String sale_order_number = "";

    /**
     * Filled in onCreate from whichever preferences file matches the app variant, and sent as
     * address1 and pincode.
     */
    private String address = "";
    private String pincode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmation_place_order_view_new);
        tempCustomerPreference = getSharedPreferences("tempCustomerPreference", MODE_PRIVATE);
        dbHelper = new DBHelper(this);
        // OrdersHelper shares this DBHelper. updateList uses it to turn each cart cursor row into
        // a RecyclerViewCartModel.
        ordersHelper = new OrdersHelper(this, this, util_, employeePreference, customerPreference, dbHelper);
        intent = getIntent();
        mFrom = intent.getStringExtra("from");

        rl_back = findViewById(R.id.rl_back);
        tv_total_parts = findViewById(R.id.tv_total_parts);
        tv_total_parts_value = findViewById(R.id.tv_total_parts_value);
        tv_total_amount = findViewById(R.id.tv_total_amount);
        tv_total_amount_value = findViewById(R.id.tv_total_amount_value);
        lable_exclusive = findViewById(R.id.lable_exclusive);
        v1 = findViewById(R.id.v1);
        bt_continue = findViewById(R.id.bt_continue);

        // rv1 is the vertical list of order rows. rv2, set up below, is the horizontal strip of
        // offer banners.
        rv1 = findViewById(R.id.rv1);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv1.setLayoutManager(layoutManager);
        rv1.setOverScrollMode(View.OVER_SCROLL_NEVER);

        rv2 = findViewById(R.id.rv2);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        rv2.setLayoutManager(layoutManager1);
        rv2.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // The bottom confirm button does not submit on its own. It fires bt_continue's listener,
        // so both buttons share the connectivity check and the submit path. performClick runs that
        // listener even while bt_continue is GONE in quote mode.
        findViewById(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bt_continue.performClick();
            }
        });

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // These values were saved by earlier screens. In cart mode the totals are replaced by
        // updateList before any submit can happen.
        validity_date_display = customerPreference.getString("validity_date_display", "");
        validity_date = customerPreference.getString("validity_date", "");
        total_price = customerPreference.getString("total_price", "");
        total_quantity = customerPreference.getString("total_quantity", "");
        mPurchaseOrderNumber = customerPreference.getString("purchase_order_no", "");
        mPurchaseOrderDate = customerPreference.getString("purchase_order_date", "");

        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // With a connection, both branches start the same task. Which request body it builds is
        // decided inside doInBackground from mFrom.
        bt_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkConnection()) {
                    if (mFrom.equals("enquiry_status")) {
                        new SubmitCartConfirmationOrderTasK().execute();
                    } else {
                        new SubmitCartConfirmationOrderTasK().execute();
                    }
                } else {
                    toast("No internet connection detected");
                }
            }
        });

        // The insurance variant reads the customer identity from tempCustomerPreference; other
        // builds read it from customerPreference. These fields become customer_code, customer_id,
        // the name, the contact details and the address in the order request.
        if (isInsuranceApp()) {
            customer_name = tempCustomerPreference.getString("customer_name", "");
            customer_code = tempCustomerPreference.getString("customer_code", "");
            mobile_number = tempCustomerPreference.getString("mobile_number", "");
            email = tempCustomerPreference.getString("email_id", "");
            address = tempCustomerPreference.getString("address1", "");
            pincode = tempCustomerPreference.getString("pincode", "");
        } else {
            customer_name = customerPreference.getString("customer_name", "");
            customer_code = customerPreference.getString("customer_code", "");
            mobile_number = customerPreference.getString("mobile_number", "");
            email = customerPreference.getString("email_id", "");
            address = customerPreference.getString("address1", "");
            pincode = customerPreference.getString("pincode", "");
        }
        // Quote mode hides the offers label and divider, shows the header, bottom bar and confirm
        // text, and hides bt_continue so that submission goes through bt_confirm. Cart mode keeps
        // the label and divider hidden until GetOffers finds at least one usable offer.
        if (mFrom.equals("enquiry_status")) {
            lable_exclusive.setVisibility(View.GONE);
            v1.setVisibility(View.GONE);
            findViewById(R.id.constraint_layout_bottom).setVisibility(View.VISIBLE);
            findViewById(R.id.cl_head).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_confirm).setVisibility(View.VISIBLE);
            bt_continue.setVisibility(View.GONE);
            findViewById(R.id.tv_kindly).setVisibility(View.GONE);
            ((TextView)findViewById(R.id.tv_title)).setText(getResources().getString(R.string.quote_confirmation));
        } else {
            v1.setVisibility(View.GONE);
            lable_exclusive.setVisibility(View.GONE);
            new GetOffers().execute();
        }
    }

    /**
     * Reloads the cart for the stored customer code and computes each row's subtotal as item_price
     * × order_qty, adding each rounded subtotal to the running total. The rounded total and the
     * row count are then saved to preferences and shown on screen. Example: rows of 120.50 × 2 and
     * 35.25 × 4 give subtotals of 241.0 and 141.0, a total of 382.0 and 2 parts.
     */
    private void updateList() {
        totalCartAmount = 0;
        mTotalQuantity = 0;
        String customerCode = customerPreference.getString("customer_code", "");
        Cursor itemCursor = dbHelper.getCartDetails_new(customerCode, 0);
        try {
            int count = itemCursor.getCount();
            // The quantity shown is the row count; parseInt(String.valueOf(count)) returns count
            // unchanged.
            mTotalQuantity = Integer.parseInt(String.valueOf(count));
            // With no rows, arrayList and the adapter are emptied, while the totals below are
            // written as zero.
            arrayList.clear();
            if (newCartAdapter != null) {
                newCartAdapter.notifyDataSetChanged();
            }
            if (count > 0) {
                itemCursor.moveToFirst();
                // A fresh list and a fresh adapter replace the old ones, so the adapter shown
                // always holds the list being filled here.
                arrayList = new ArrayList<>();
                while (!itemCursor.isAfterLast()) {
                    Double subTotal = 0.0;
                    // Both values are stored as text in the cart table. A non-numeric value makes
                    // parseDouble throw; the catch below then closes the cursor, and the totals
                    // are neither saved nor shown.
                    double item_price = Double.parseDouble(itemCursor.getString(itemCursor.getColumnIndex("item_price")));
                    double qty = Double.parseDouble(itemCursor.getString(itemCursor.getColumnIndex("order_qty")));
                    subTotal += item_price * qty;
                    // Only the running total uses the rounded subtotal. The model receives the
                    // unrounded subtotal, which the request later rounds again as sub_total.
                    totalCartAmount += util_.roundTwoDecimals(subTotal);
                    arrayList.add(ordersHelper.setRecyclerModel(itemCursor, subTotal));
                    itemCursor.moveToNext();
                }
                itemCursor.close();
                newCartAdapter = new NewConfirmAdapter(this, arrayList, mFrom, this, util_, employeePreference.getString("role", ""));
                rv1.setAdapter(newCartAdapter);
                newCartAdapter.notifyDataSetChanged();
            }

            total_price = String.valueOf(totalCartAmount);
            total_quantity = String.valueOf(totalCartAmount);
            SharedPreferences.Editor editor = customerPreference.edit();
            // The price is saved rounded and the quantity as the row count. Both fields are then
            // read back, and because apply() updates the in-memory preferences at once, they get
            // the strings just written.
            editor.putString("total_price", String.valueOf(util_.roundTwoDecimals(totalCartAmount)));
            editor.putString("total_quantity", String.valueOf(mTotalQuantity));
            editor.apply();
            total_price = customerPreference.getString("total_price", "");
            total_quantity = customerPreference.getString("total_quantity", "");

            tv_total_amount.setText(getResources().getString(R.string.total_amount));
            // The amount is shown with two decimals after the rupee symbol, using the default
            // locale's format.
            tv_total_amount_value.setText(getResources().getString(R.string.rupee_symbol) + " " + String.format("%.2f", util_.roundTwoDecimals(totalCartAmount)));
            tv_total_parts.setText(getResources().getString(R.string.total_parts));
            tv_total_parts_value.setText(String.valueOf(mTotalQuantity));
        } catch (Exception e){
            itemCursor.close();
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The rows are rebuilt on every resume, so the screen reflects cart changes made on
        // screens opened from here.
        if(mFrom.equals("enquiry_status")){
            enquiryStatus();
        }else{
            updateList();
        }
    }

    /**
     * Builds the rows from the selected quote items. Example: an item with NsQty "3" and MRP 150.0
     * gets a row total of 450.0, and adds 450.0 to temp_total and 3 to temp_qty. Clearing
     * arrayList and both sums first keeps repeated resumes from doubling the rows and totals.
     */
    private void enquiryStatus() {
        arrayList.clear();
        temp_total = 0.0;
        temp_qty = 0;
        if (mFrom.equals("enquiry_status")) {
            int intTCaAmountValue = 0;
            // Read from the intent each time, so the selections are exactly those passed by the
            // previous screen.
            quoteItemModels = intent.getParcelableArrayListExtra("arrayList");
            System.out.println(quoteItemModels + "oppo");
            for (int i = 0; i < quoteItemModels.size(); i++) {
                QuoteItemModel quoteItemModel = quoteItemModels.get(i);
                if (quoteItemModel.getSelected()) {
                    RecyclerViewCartModel quoteItemModel1 = new RecyclerViewCartModel();
                    // NsQty and MRP are parsed from text. A non-numeric value throws here, and
                    // this method does not catch it.
                    Double intTSubTotalAmount = Double.parseDouble(quoteItemModel.getNsQty()) * Double.valueOf(quoteItemModel.getMrp());
                    quoteItemModel1.setTotal_price(Double.valueOf(quoteItemModel.getMrp()) * Double.valueOf(quoteItemModel.getNsQty()));
                    quoteItemModel1.setPartName(quoteItemModel.getPartName());
                    quoteItemModel1.setBrand(quoteItemModel.getVehicleMake() + " - " + quoteItemModel.getVehicleName() + " - " + quoteItemModel.getYear());
                    quoteItemModel1.setPartPrice(String.valueOf(quoteItemModel.getMrp()));
                    quoteItemModel1.setVin_no(quoteItemModel.getVinNumber());
                    quoteItemModel1.setPartNumber(quoteItemModel.getPartCode());
                    System.out.println(quoteItemModel.getPartCode() + "oppo");
                    quoteItemModel1.setMpos_year(quoteItemModel.getYear());
                    System.out.println(quoteItemModel.getYear() + "oppo");
                    // Reassigned for every selected item, so it ends as the sale id of the last
                    // selected item. submitData sends it as the order id.
                    sale_order_id = quoteItemModel.getSaleID();
                    int itemQuantity = Integer.valueOf(quoteItemModel.getNsQty());
                    // intTCaAmountValue and temp_qty both sum the same quantities. The first is
                    // only used for the on-screen count.
                    intTCaAmountValue += itemQuantity;
                    quoteItemModel1.setPartQuantity(itemQuantity);
                    temp_total += intTSubTotalAmount;
                    total_price = (Double.parseDouble(quoteItemModel.getNsQty()) * Double.valueOf(quoteItemModel.getMrp())) + "`";
                    temp_qty += Integer.parseInt(quoteItemModel.getNsQty());
                    arrayList.add(quoteItemModel1);
                }
            }
            quoteConfirmAdapter = new QuoteConfirmAdapter(this, arrayList, employeePreference.getString("role", ""));
            rv1.setAdapter(quoteConfirmAdapter);
            quoteConfirmAdapter.notifyDataSetChanged();
            // In quote mode the total views are relabelled: the "amount" pair shows the summed
            // quantity, the parts pair shows the number of selected rows, and the grand total goes
            // to tv_total.
            tv_total_parts_value.setText("" + arrayList.size());
            tv_total_amount_value.setText("" + intTCaAmountValue);
            tv_total_parts.setText("Total Parts");
            tv_total_amount.setText("Total Quantity");
            ((TextView)findViewById(R.id.tv_total)).setText("\u20b9" + String.format("%.2f", temp_total));
        }
    }

    @Override
    public void onBackPressed() {
        // rl_back, btn_back and the system back key all end here, closing the screen with a
        // slide-to-the-right animation.
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }

    /**
     * A non-empty url opens it in OfferWebView. Otherwise, if the offer has part numbers, the
     * offer model is passed to the search result screen, unless its file name equals
     * "testtemplate". An offer with neither does nothing, though GetOffers keeps only offers that
     * have one or the other.
     */
    @Override
    public void update_listener(int pos) {
        DashboardOffersModel dashboardOffersModel = arrayListOffersModels.get(pos);
        if (!dashboardOffersModel.getUrl().equals("")) {
            Intent j = new Intent(NewCustomerCartConfirmationActivity.this, OfferWebView.class);
            j.putExtra("url", dashboardOffersModel.getUrl());
            startActivity(j);
        } else if (dashboardOffersModel.getPartNum() != null) {
            if (dashboardOffersModel.getFileName().equals("testtemplate")) {
                return;
            } else {
                Intent i = new Intent(this, NewCustomerSearchResultOrderActivity.class);
                i.putExtra("from", "offers");
                i.putExtra("from_extra", "");
                i.putExtra("model", dashboardOffersModel);
                startActivity(i);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            }
        }
    }

    /**
     * Posts the sales order. The no-argument constructor sends an empty carcrew_order_number,
     * while the String constructor carries the order number returned by SaveCarCrewDMSOrders.
     */
    private class SubmitCartConfirmationOrderTasK extends AsyncTask<Void, Void, JSONObject> {

        private String carcrew_order_number = "";

        public SubmitCartConfirmationOrderTasK() { }

        public SubmitCartConfirmationOrderTasK(String crewOrderNumber) {
            carcrew_order_number = crewOrderNumber;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Uses the activity's progressDialog field. Each branch of onPostExecute dismisses it.
            progressDialog = new ProgressDialog(NewCustomerCartConfirmationActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            JSONObject request = new JSONObject();
            try {
                // In quote mode, the totals come from the sums built in enquiryStatus. The
                // purchase order fields are cleared, so order_type becomes "npo", the validity
                // date becomes today as yyyy-MM-dd, and orderType marks the order as an enquiry.
                if (mFrom.equals("enquiry_status")) {
                    total_price = "" + String.valueOf(temp_total);
                    total_quantity = "" + temp_qty;
                    mPurchaseOrderNumber = "";
                    mPurchaseOrderDate = "";
                    // Created per call because SimpleDateFormat is not thread-safe, and this code
                    // runs on a background thread.
                    SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    validity_date = mFormat.format(new Date());
                    request.put("orderType", "Enquiry");
                }
                // The claim fields are added only when a claim id is stored. The policy name falls
                // back to "NIL DEP".
                String mMytvsClaimNumber = customerPreference.getString("claim_id", "");
                if(!mMytvsClaimNumber.equals("")) {
                    request.put("mytvs_claim_number", mMytvsClaimNumber);
                    request.put("mytvs_claim_date", customerPreference.getString("claim_date", ""));
                    request.put("mytvs_vehicle_number", customerPreference.getString("claim_vehicle_no", ""));
                    request.put("mytvs_policy_name", customerPreference.getString("policy_name","NIL DEP"));
                }
                request.put("company_id", employeePreference.getString("company_id", ""));
                request.put("carcrew_order_number", carcrew_order_number);
                request.put("receipt_reference_no", "");
                if (isInsuranceApp()) {
                    request.put("from", "mytvs");
                    request.put("fromBuild", "mytvs");
                }
                request.put("status", "1");
                if(mFrom.equalsIgnoreCase("offers")){
                    request.put("offer_details", employeePreference.getString("offer_details", ""));
                }
                request.put("export_flag", "1");
                request.put("permanent_order_no", "");
                request.put("order_no", "1");
                request.put("validity_date", validity_date);
                request.put("customer_id", customer_code);
                request.put("or_type", customerPreference.getString("or_type", ""));

                // For a role containing "Customer", employee_id is "0", created_by is the customer
                // code, and the customer's warehouse is sent. Any other role sends its own
                // employee id as both creator and employee.
                String mFromSource = employeePreference.getString("role", "");
                if (mFromSource.contains("Customer")) {
                    request.put("employee_id", "0");
                    request.put("created_by", customerPreference.getString("customer_code", ""));
                    request.put("warehouse", customerPreference.getString("customer_warehouse", ""));
                } else {
                    request.put("created_by", employeePreference.getString("employee_id", ""));
                    request.put("employee_id", employeePreference.getString("employee_id", ""));
                }
                if (!mPurchaseOrderNumber.isEmpty()) {
                    request.put("order_type", "po");
                } else {
                    request.put("order_type", "npo");
                }
                request.put("photo_copy", "");
                request.put("purchase_order_no", mPurchaseOrderNumber);
                request.put("purchase_order_date", mPurchaseOrderDate);
                request.put("latitude", customerPreference.getString("latitude", "0.0"));
                request.put("longitude", customerPreference.getString("longitude", "0.0"));
                // The location and tracking fields come from stored coordinates,
                // util_.getTrackLocation and the stored track id.
                request.put("transaction_location", util_.getTrackLocation(NewCustomerCartConfirmationActivity.this));
                request.put("transaction_track_id", employeePreference.getString("transaction_track_id", ""));
                request.put("total_price", total_price);
                request.put("total_quantity", total_quantity);
                request.put("customer_code", customer_code);
                request.put("customer_name", customer_name);
                request.put("mobile_number", mobile_number);
                request.put("alternate_mobile_number", "");
                request.put("email_id", email);
                request.put("employee_email_id", "");
                request.put("PAN_no", "");
                request.put("aadhar_no", "");
                request.put("address1", address);
                request.put("address2", "");
                request.put("city", "-");
                request.put("pincode", pincode);
                request.put("client_code", customerPreference.getString("client_code", ""));
                //BASED ON CUSTOMER GROUP
                if (customerPreference.getString("customer_group_type", "").equals("HD")) {
                    request.put("claim_no", getIntent().getStringExtra("claim_no"));
                    request.put("delivery_location_id", getIntent().getStringExtra("branch_id"));
                    request.put("delivery_location", getIntent().getStringExtra("delivery_loaction"));
                } else {
                    request.put("claim_no", "");
                    request.put("delivery_location_id", "");
                    request.put("delivery_location", "");
                }

                // Adds one part_details entry per row of arrayList, whichever mode built it. The
                // year is mpos_year unless that holds "Select Year", in which case the model's own
                // year is sent.
                JSONArray jsonArray = new JSONArray();
                for (int j = 0; j < arrayList.size(); j++) {
                    RecyclerViewCartModel model = arrayList.get(j);
                    JSONObject partsDetails = new JSONObject();
                    partsDetails.put("parts_no", model.getPartNumber());
                    if (!model.getMpos_year().equalsIgnoreCase("Select Year")) {
                        partsDetails.put("year", model.getMpos_year());
                    } else {
                        partsDetails.put("year", model.getYear());
                    }
                    if (model.getVin_no().equals("") || model.getVin_no().equals(null)) {
                        partsDetails.put("vin_number", "");
                    } else {
                        partsDetails.put("vin_number", model.getVin_no());
                    }
                    partsDetails.put("parts_name", model.getPartName());
                    partsDetails.put("quantity", model.getPartQuantity());
                    partsDetails.put("warehouse", customerPreference.getString("customer_warehouse", ""));
                    partsDetails.put("warehouseSiteName", model.getWarehouseName());
                    partsDetails.put("item_price", model.getPartPrice());
                    partsDetails.put("make", model.getMake());
                    partsDetails.put("brand_name", model.getBrand());
                    partsDetails.put("model", model.getModel());
                    partsDetails.put("varient", model.getVariant());
                    partsDetails.put("sub_total", util_.roundTwoDecimals(model.getSubTotal()));
                    // tax_price is (price − original selling price) × qty, and total_price is qty
                    // × price as a string. Example: price 118.0, original 100.0 and qty 2 give a
                    // tax_price of 36.0 and a total_price of "236.0".
                    partsDetails.put("tax_price", util_.roundTwoDecimals((Double.parseDouble(model.getPartPrice()) - model.getOriginal_selling_price()) * model.getPartQuantity()));
                    partsDetails.put("total_price", String.valueOf(util_.roundTwoDecimals(Double.parseDouble(String.valueOf(model.getPartQuantity())) * Double.parseDouble(model.getPartPrice()))));
                    // Each GST amount comes from util_.calculateGst, using the original selling
                    // price, that tax's rate and the quantity.
                    partsDetails.put("cgst", util_.calculateGst(model.getOriginal_selling_price(), model.getCgst(), model.getPartQuantity()));
                    partsDetails.put("sgst", util_.calculateGst(model.getOriginal_selling_price(), model.getSgst(), model.getPartQuantity()));
                    partsDetails.put("igst", util_.calculateGst(model.getOriginal_selling_price(), model.getIgst(), model.getPartQuantity()));
                    partsDetails.put("focuz_mrp", model.getFocuzMrp());
                    partsDetails.put("focuz_discount_percentage", model.getFocuzDiscount());
                    partsDetails.put("focuz_discount_amount", model.getFocuzDiscountAmount());
                    partsDetails.put("mrp", model.getSelling_price());
                    jsonArray.put(partsDetails);
                }
                request.put("part_details", jsonArray);
                request.put("is_wish_list", "No");
                request.put("user_id", employeePreference.getString("employee_id", ""));
                request.put("wishlist_approval_ids", new JSONArray());
                request.put("wish_list_details", new JSONArray());
                request.put("is_redeemed", "No");
                request.put("redeemed_points", Double.valueOf(0));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The insurance variant posts to its own domain and path; other builds post to
            // SalesOrderStore.
            String mUrl = util_.DOMAIN + "SalesOrderStore";
            if (isInsuranceApp()) {
                mUrl = Util.DOMAIN_WPO + "carcrew/sale-order-store";
            }
            // The call runs on the background thread, and its result goes to onPostExecute.
            return new JsonServiceHandlerCreateReceipt(mUrl, request.toString(), NewCustomerCartConfirmationActivity.this).ServiceData();
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                // Success is detected only by this exact message text. Any other message goes to
                // the error branch.
                if (jsonObject.optString("message").equals("Successfully Order Created")) {
                    orderId = jsonObject.optString("id");
                    // Cart mode saves the order id as create_action_id, deletes the cart_details
                    // table, and shows the success screen with the order number. Quote mode
                    // instead keeps the order number and starts submitData.
                    if (!mFrom.equals("enquiry_status")) {
                        SharedPreferences.Editor edit_pref = employeePreference.edit();
                        edit_pref.putString("create_action_id", orderId);
                        edit_pref.apply();
                        dbHelper.deleteDetails("cart_details");
                        progressDialog.dismiss();
                        forwardSuccess(
                                NewCustomerCartConfirmationActivity.this,
                                jsonObject.optString("message"),
                                "Order ID : " +  jsonObject.optString("order_number"),
                                getResources().getString(R.string.done), true);
                    } else {
                        progressDialog.dismiss();
                        sale_order_number = jsonObject.optString("order_number");
                        new submitData().execute();
                    }
                } else {
                    // The server's "error" text is shown when present; otherwise a generic message
                    // is shown.
                    progressDialog.dismiss();
                    String error = jsonObject.optString("error");
                    try {
                        if (!error.isEmpty()) {
                            toast(error);
                        } else {
                            toast("Something went wrong at server end");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        toast("Something went wrong at server end");
                    }
                }
            } catch (Exception e){
                progressDialog.dismiss();
                e.printStackTrace();
            }
        }

    }

    /**
     * Posts a create_order request to getTVSUrl() with location, customer, claim number and part
     * rows. On requestSuccessful it starts SubmitCartConfirmationOrderTasK with the returned
     * orderNumber as carcrew_order_number.
     */
    private class SaveCarCrewDMSOrders extends AsyncTask<Void, Void, JSONObject> {

        private JSONObject request;
        public SaveCarCrewDMSOrders() {
            request = new JSONObject();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(Void... noArgs) {
            try {
                String mUrl = getTVSUrl() + "create_order";
                String mMytvsClaimNumber = customerPreference.getString("claim_id", "");
                // Rebuilt here, replacing the object made in the constructor.
                request = new JSONObject();
                request.put("latitude", customerPreference.getString("latitude", "0.0"));
                request.put("longitude", customerPreference.getString("longitude", "0.0"));
                request.put("customerCode", customer_code);
                request.put("transaction_track_id", employeePreference.getString("transaction_track_id", ""));
                request.put("claimNumber", mMytvsClaimNumber);
                request.put("validity_date", validity_date);
                JSONArray partDetailsArray = new JSONArray();
                for (int i = 0; i < arrayList.size(); i++) {
                    RecyclerViewCartModel model = arrayList.get(i);
                    JSONObject partsDetails = new JSONObject();
                    partsDetails.put("parts_no", model.getPartNumber());
                    // Sends an empty year, and model.getWarehouse() for both warehouse fields.
                    partsDetails.put("year", "");
                    partsDetails.put("vin_number", model.getVin_no());
                    partsDetails.put("parts_name", model.getPartName());
                    partsDetails.put("quantity", model.getPartQuantity());
                    partsDetails.put("warehouse", model.getWarehouse());
                    partsDetails.put("warehouseSiteName", model.getWarehouse());
                    partsDetails.put("item_price", model.getPartPrice());
                    partsDetails.put("make", model.getMake());
                    partsDetails.put("model", model.getModel());
                    partsDetails.put("brand_name", model.getBrand());
                    partsDetails.put("varient", model.getVariant());
                    partsDetails.put("tax_price", util_.roundTwoDecimals((Double.parseDouble(model.getPartPrice()) - model.getOriginal_selling_price()) * model.getPartQuantity()));
                    partsDetails.put("total_price", String.valueOf(util_.roundTwoDecimals(Double.parseDouble(String.valueOf(model.getPartQuantity())) * Double.parseDouble(model.getPartPrice()))));
                    partDetailsArray.put(partsDetails);
                }
                request.put("part_details", partDetailsArray);
                request.put("is_redeemed", "No");
                request.put("redeemed_points", Double.valueOf(0));
                return new JsonServiceHandlerCreateReceipt(mUrl, request.toString(), NewCustomerCartConfirmationActivity.this).ServiceData();
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                if (jsonObject.optBoolean("requestSuccessful")) {
                    String mCreateCarCrewOrderNumber = jsonObject.optString("orderNumber");
                    new SubmitCartConfirmationOrderTasK(mCreateCarCrewOrderNumber).execute();
                }else{
                    if (jsonObject.has("errorDescription")) {
                        toast(jsonObject.optString("errorDescription"));
                    } else {
                        toast("Something went wrong at server end");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
    /**
     * The quote-mode follow-up to the order. It posts to save_orders with the sale id, the new
     * order number, any claim details, and the selected quote parts by id with their quantity and
     * category. On requestSuccessful it opens MPinSuccessActivity with the order number and closes
     * this screen.
     */
    public class submitData extends AsyncTask<Void, Void, JSONObject> {

        /**
         * A dialog of its own, separate from the activity's progressDialog field.
         */
        ProgressDialog progressDialog;
        JSONObject obj = null;
        private final JSONObject request;
        private final String mUrl;

        public submitData() {
            this.request = new JSONObject();
            // The URL is fixed when the task is constructed.
            String mUrl = getTVSUrl() + "save_orders";
            this.mUrl = mUrl;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(NewCustomerCartConfirmationActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            // This local request is the one that is sent. The final field of the same name stays
            // an empty object.
            JSONObject request = new JSONObject();
            try {
                request.put("id", sale_order_id);
                request.put("sale_order_number", sale_order_number);
                String mMytvsClaimNumber = customerPreference.getString("claim_id", "");
                if(!mMytvsClaimNumber.equals("")) {
                    request.put("claim_number", mMytvsClaimNumber);
                    request.put("claim_date", customerPreference.getString("claim_date_order", ""));
                    request.put("vehicle_number", customerPreference.getString("claim_vehicle_no_enquiry", ""));
                }
                JSONArray jsonArray = new JSONArray();
                // Walks the full quote list and keeps only selected items, matching the rows
                // enquiryStatus showed.
                for (int i = 0; i < quoteItemModels.size(); i++) {
                    JSONObject partsDetails = new JSONObject();
                    QuoteItemModel quoteItemModel = quoteItemModels.get(i);
                    if (quoteItemModel.getSelected()) {
                        partsDetails.put("id", quoteItemModel.getId());
                        partsDetails.put("sale_order_quantity", quoteItemModel.getNsQty());
                        partsDetails.put("response_part_category", quoteItemModel.getCategory());
                        jsonArray.put(partsDetails);
                    }
                }
                request.put("order_parts", jsonArray);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return new JsonServiceHandlerCreateReceipt(mUrl, request.toString(), NewCustomerCartConfirmationActivity.this).ServiceData();
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            // Dismissed before the response is read, so the dialog closes even when the response
            // is null and the code below throws.
            progressDialog.dismiss();
            try {
                if (jsonObject.optBoolean("requestSuccessful")) {
                    Intent intent = new Intent(NewCustomerCartConfirmationActivity.this, MPinSuccessActivity.class);
                    intent.putExtra("result", "success");
                    intent.putExtra("message", "Success");
                    intent.putExtra("sub_message", "Order Placed Successfully");
                    intent.putExtra("orderId", sale_order_number);
                    intent.putExtra("from", "enquiry_status");
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);

                } else {
                    toast(jsonObject.optString("errorDescription"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                toast("Something went wrong at server end");
            }
        }
    }

    /**
     * Runs only in cart mode. It posts the company and build names plus either the employee code
     * or the customer code, depending on util_.checkRole(), and reads back the offers list and
     * offer details.
     */
    private class GetOffers extends AsyncTask<Void, Void, JSONObject>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(Void... noparams) {
            JSONObject resultObj = null;
            try{
                HashMap<String, String> sendParamsObj = new HashMap<>();
                sendParamsObj.put("from", getCompanyName());
                sendParamsObj.put("fromBuild", getCompanyNameFrom());
                if (!util_.checkRole()) {
                    sendParamsObj.put("employee_code", employeePreference.getString("employee_code", ""));
                } else {
                    sendParamsObj.put("customer_code", customerPreference.getString("customer_code", ""));
                }
                String mainUrl = util_.DOMAIN + "UserTransactionDetails";
                JsonServiceHandlerPost serviceHandler = new JsonServiceHandlerPost(mainUrl, sendParamsObj, NewCustomerCartConfirmationActivity.this);
                // Any exception leaves resultObj null, and onPostExecute handles null by skipping
                // the parsing.
                resultObj = serviceHandler.ServiceDataMultipart(true, "sprint");
            }catch (Exception e){
                e.printStackTrace();
            }
            return resultObj;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            // On a null response or a non-empty error, parsing is skipped. The adapter is still
            // bound below with the current list, which is empty on the first run.
            if (jsonObject != null && jsonObject.optString("error").equals("")) {
                SharedPreferences.Editor editor = employeePreference.edit();
                // Saved so that the submit task can send it as offer_details when mFrom is
                // "offers".
                editor.putString("offer_details", jsonObject.optString("offer_details"));
                editor.apply();
                arrayListOffersModels = new ArrayList<>();
                JSONArray jsonArray = jsonObject.optJSONArray("offers");
                if (jsonArray != null) {
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            DashboardOffersModel model = new DashboardOffersModel();
                            JSONObject objProduct = jsonArray.optJSONObject(i);
                            String mPartNumber = objProduct.optString("part_no");
                            if (!mPartNumber.equals("")) {
                                // A comma-separated part_no such as "A1,B2" becomes ["A1", "B2"].
                                // An empty part_no leaves partNum null.
                                String[] array = mPartNumber.split(",");
                                ArrayList<String> al = new ArrayList<>();
                                for (int j = 0; j < array.length; j++) {
                                    al.add(array[j]);
                                }
                                model.setPartNum(al);
                            }
                            if (!objProduct.optString("file_name").equals("null") || !objProduct.optString("file_name").equals(null)) {
                                // The stored file name is the image domain followed by the
                                // server's file_name.
                                String filName = util_.OFFERS_IMAGE_DOMAIN + objProduct.optString("file_name");
                                model.setFileName(filName);
                            }
                            model.setUrl(objProduct.optString("url"));
                            // An offer is kept only if it has a url or part numbers, the two cases
                            // update_listener can act on.
                            if (!model.getUrl().equals("") || model.getPartNum() != null) {
                                arrayListOffersModels.add(model);
                            }
                        }
                        // The label and divider are shown only when at least one offer was kept.
                        // If the offers array is missing or empty, they stay hidden as set in
                        // onCreate.
                        if(arrayListOffersModels.size() == 0) {
                            v1.setVisibility(View.GONE);
                            lable_exclusive.setVisibility(View.GONE);
                        } else {
                            v1.setVisibility(View.VISIBLE);
                            lable_exclusive.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            // A new adapter is bound to the new list, so the positions passed to update_listener
            // index the same list the strip displays.
            newConfirmImageAdapter = new NewConfirmImageAdapter(NewCustomerCartConfirmationActivity.this, arrayListOffersModels, mFrom, NewCustomerCartConfirmationActivity.this, employeePreference.getString("role", ""));
            rv2.setAdapter(newConfirmImageAdapter);
            newConfirmImageAdapter.notifyDataSetChanged();
        }
    }
}
