/*
 * Shows a confirmation screen for an order and submits it as a sales order. The "from" intent
 * extra picks the source of the line items: "enquiry_status" reads selected quote items from the
 * intent, "wishList" reads parcelled cart models from the intent, and any other value reads cart
 * rows from the local database. onResume either loads those items directly or first fetches
 * loyalty points with GetRedeemPoints and loads them when that finishes. The pay-later button
 * starts SubmitCartConfirmationOrderTasK. It builds the request from fields that onCreate and the
 * loaders fill in (arrayList, wishListarrayList, total_price, total_quantity and the customer
 * details), posts it, and on success clears the stored cart and opens the success screen.
 */
package com.pellezo.power.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.pellezo.power.R;
import com.pellezo.power.adapter.NewUINewConfirmAdapter;
import com.pellezo.power.adapter.QuoteConfirmAdapter;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.helper.ManageRedeem;
import com.pellezo.power.model.MyTVSClaimDetails;
import com.pellezo.power.model.QuoteItemModel;
import com.pellezo.power.model.RecyclerViewCartModel;
import com.pellezo.power.model.SuccessModel;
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
 * Relies on members it does not declare, such as util_, customerPreference, employeePreference,
 * drawer_add_layout, tv_title, toast, checkConnection, isInsuranceApp, NonGarageOwner and
 * successIntent, so these come from BaseDrawerActivity.
 */
public class NewUINewCustomerCartConfirmationActivity extends BaseDrawerActivity {

    /**
     * total_price and total_quantity are the strings sent as the order totals. The list loaders,
     * the enquiry loop and the redeem step in GetRedeemPoints all overwrite them, so whichever of
     * these ran last decides what gets submitted.
     */
    private String validity_date_display, validity_date, total_quantity, total_price;
    private String mFrom;
    /**
     * Cached in onCreate; enquiryStatus reads the "arrayList" extra from this reference instead of
     * calling getIntent() again.
     */
    private Intent intent;
    private TextView tv_total_savings, tv_cust_id, tv_cust_name, tv_claim_details, tv_claim_details1,
            tv_total_parts, tv_total_parts_value, tv_total_amount, tv_total_amount_value,
            tv_deprecation;
    private Button bt_continue;
    private View v1;

    private DBHelper dbHelper;
    private OrdersHelper ordersHelper;
    private ConstraintLayout cl_pay_now, cl_pay_later;
    private CardView cl_total_savings;

    private RecyclerView rv1;
    private ProgressDialog progressDialog;
    /**
     * The line items of the order. Each loader replaces or refills this list, the submit tasks
     * turn it into part_details, and its size appears as the part count on the success screen.
     */
    private ArrayList<RecyclerViewCartModel> arrayList;
    private NewUINewConfirmAdapter newCartAdapter;
    private ArrayList<QuoteItemModel> quoteItemModels;
    private RecyclerViewCartModel recyclerViewCartModel;
    private ConstraintLayout include_bottom, cl, addView;
    private String orderId;
    /**
     * Ends up holding the sale ID of the last selected quote item that enquiryStatus visits.
     */
    private String sale_order_id = "";
    private SharedPreferences tempCustomerPreference;
    private ManageRedeem manageRedeem;
    /**
     * Loyalty points parsed in GetRedeemPoints.onPostExecute. The redeem branch caps
     * redeemed_points at this value.
     */
    private double redeemPoint = 0.0;
    /**
     * Enquiry-mode totals. temp_total is the sum of quantity times MRP and temp_qty is the sum of
     * units; the submit task copies both into the payload for insurance enquiries.
     */
    private Double temp_total = 0.0;
    private int temp_qty = 0;
    /**
     * An empty purchase order number makes the request carry order_type "npo", and any other value
     * gives "po". The insurance enquiry and wish-list paths reset it to empty before submitting.
     */
    private String mPurchaseOrderNumber = "", mPurchaseOrderDate;
    /**
     * Sum of the line totals, each rounded to two decimals before it is added. It also drives the
     * redeem cap and ManageRedeem.setTotalCartAmount.
     */
    private double totalCartAmount = 0;
    /**
     * Counts rows, not units: updateList uses the cursor count and updateWishList uses
     * arrayList.size(). For example, two rows with quantities 3 and 5 give 2.
     */
    private int mTotalQuantity = 0;
    /**
     * Rows flagged as wish-list items, from the database (flag 1) or from the "modelArrayList1"
     * extra. They are sent as wish_list_details only when the is_wish_list preference is true.
     */
    private ArrayList<RecyclerViewCartModel> wishListarrayList;
    private String customer_name, customer_code,
            mobile_number, email, sale_order_number = "",
            address = "";
    private String pincode = "";
    /**
     * Claim ID, vehicle number and depreciation text joined with commas by setMytvsClaims. It is
     * shown as a row on the insurance success screen.
     */
    private String claim_details;

    private final boolean stop = false;

    /**
     * Both lists start non-null so that enquiryStatus can call arrayList.clear() and the submit
     * task can read wishListarrayList.size() before any loader has replaced them.
     */
    public NewUINewCustomerCartConfirmationActivity() {
        arrayList = new ArrayList<>();
        wishListarrayList = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            intent = getIntent();
            mFrom = intent.getStringExtra("from");
            setContentView(R.layout.newui_drawer_layout);

            // Enquiry mode passes different drawer arguments from every other mode.
            if(mFrom.equals("enquiry_status"))
                setDrawerComponents(1, 3);
            else
                setDrawerComponents(1, 2);

            LayoutInflater inflater = getLayoutInflater();
            // Inflated with attachToRoot false and then added after the existing children of
            // drawer_add_layout, so the confirmation content sits below whatever the drawer layout
            // already holds.
            addView = (ConstraintLayout) inflater.inflate(R.layout.activity_new_ui_confirmation_view_new, drawer_add_layout, false);
            drawer_add_layout.addView(addView, drawer_add_layout.getChildCount());
            cl_pay_later = addView.findViewById(R.id.cl_pay_later);
            cl_pay_now = addView.findViewById(R.id.cl_pay_now);

            tv_title.setText(getResources().getString(R.string.confirmation_));
            tv_title1.setText(getResources().getString(R.string.ensure_the_given_details));
            tempCustomerPreference = getSharedPreferences("tempCustomerPreference", Context.MODE_PRIVATE);
            dbHelper = new DBHelper(this);
            // OrdersHelper gets the preferences and the same DBHelper. Its setRecyclerModel turns
            // each cursor row into a RecyclerViewCartModel in updateList.
            ordersHelper = new OrdersHelper(this, this, util_, employeePreference, customerPreference, dbHelper);

            // ManageRedeem is bound to the ll1 container. GetRedeemPoints later gives it the cart
            // total and points and reads back the payable amount.
            manageRedeem = new ManageRedeem(this, (LinearLayout) findViewById(R.id.ll1));

            tv_cust_name = addView.findViewById(R.id.tv_cust_name);
            tv_cust_id = addView.findViewById(R.id.tv_cust_id);
            validity_date_display = customerPreference.getString("validity_date_display", "");
            tv_cust_name.setText(customerPreference.getString("customer_name", ""));
            tv_cust_id.setText("(" + customerPreference.getString("customer_code", "") + ")");
            tv_total_parts = addView.findViewById(R.id.tv_no_parts_heading);
            tv_total_parts_value = addView.findViewById(R.id.tv_no_of_parts);
            tv_total_amount = addView.findViewById(R.id.tv_total_amount_heading);
            tv_total_amount_value = addView.findViewById(R.id.tv_total_amount);
            tv_total_savings = addView.findViewById(R.id.tv_total_savings);
            tv_claim_details = addView.findViewById(R.id.tv_claim_details);
            tv_claim_details1 = addView.findViewById(R.id.tv_claim_details1);
            tv_deprecation = addView.findViewById(R.id.tv_deprecation);
            v1 = addView.findViewById(R.id.v1);
            bt_continue = addView.findViewById(R.id.bt_continue);
            rv1 = addView.findViewById(R.id.rv1);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
            rv1.setLayoutManager(layoutManager);
            rv1.setOverScrollMode(View.OVER_SCROLL_NEVER);

            // The customer details cached here go into the submit payload as they are; only
            // total_price and total_quantity get refreshed later by the loaders.
            total_price = customerPreference.getString("total_price", "");
            total_quantity = customerPreference.getString("total_quantity", "");
            validity_date_display = customerPreference.getString("validity_date_display", "");
            validity_date = customerPreference.getString("validity_date", "");
            mPurchaseOrderNumber = customerPreference.getString("purchase_order_no", "");
            mPurchaseOrderDate = customerPreference.getString("purchase_order_date", "");

            customer_name = customerPreference.getString("customer_name", "");
            customer_code = customerPreference.getString("customer_code", "");

            mobile_number = customerPreference.getString("mobile_number", "");
            email = customerPreference.getString("email_id", "");
            address = customerPreference.getString("address1", "");
            pincode = customerPreference.getString("pincode", "");
            // Both modes start SubmitCartConfirmationOrderTasK with the no-argument constructor,
            // so carcrew_order_number is sent as an empty string. Without a connection only a
            // toast is shown.
            cl_pay_later.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (checkConnection())
                        if (mFrom.equals("enquiry_status")) {
                            new SubmitCartConfirmationOrderTasK().execute();
                        } else {
                            new SubmitCartConfirmationOrderTasK().execute();
                        }
                    else toast("No internet connection detected");
                }
            });

            // These three views are found on the activity rather than on addView, so the lookup
            // also covers views that belong to the drawer layout.
            include_bottom = findViewById(R.id.include_bottom);
            cl = findViewById(R.id.cl);
            cl_total_savings = findViewById(R.id.cl_total_savings);

            // The single-button layout: pay-now is hidden and pay-later fills the width at 56 dp
            // with the "confirm" label. setMytvsClaims applies the same styling but relabels the
            // button for approval.
            cl_pay_now.setVisibility(View.GONE);
            cl_pay_later.setBackgroundColor(getResources().getColor(R.color.colorOrange_new));
            cl_pay_later.setLayoutParams(
                    new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, util_.dpToPx(56)));
            TextView tv_pay_later = addView.findViewById(R.id.tv_pay_later);
            TextView tv_order_without_payment = addView.findViewById(R.id.order_without_payment);
            tv_pay_later.setText(getResources().getString(R.string.confirm));
            tv_pay_later.setGravity(4);
            tv_pay_later.setPadding(0, 20, 0, 0);
            tv_order_without_payment.setVisibility(View.GONE);



            // Enquiry mode shows the confirm label and the bottom include and hides the totals and
            // savings cards. Wish-list mode hides only the savings card. The default mode shows
            // the totals and savings and hides v1. Outside enquiry mode, insurance users who are
            // not garage owners also get the claim layout.
            if (mFrom.equals("enquiry_status")) {
                findViewById(R.id.tv_confirm).setVisibility(View.VISIBLE);
                bt_continue.setVisibility(View.GONE);
                include_bottom.setVisibility(View.VISIBLE);
                cl.setVisibility(View.GONE);
                cl_total_savings.setVisibility(View.GONE);

            } else if(mFrom.equals("wishList")){
                CardView  cv = addView.findViewById(R.id.cl_total_savings);
                cv.setVisibility(View.GONE);
                if (isInsuranceApp()) {
                    if (NonGarageOwner()) {
                        setMytvsClaims();
                    }
                }
            }
            else {
                include_bottom.setVisibility(View.GONE);
                cl.setVisibility(View.VISIBLE);
                cl_total_savings.setVisibility(View.VISIBLE);
                v1.setVisibility(View.GONE);
                if (isInsuranceApp()) { //setting for mytvs claim
                    if (NonGarageOwner()) {
                        setMytvsClaims();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Turns the screen into the claim approval layout: the button reads send_for_approval, the
     * claim row and shop photo are shown, and the claim text comes from the first claim record.
     * The claim list must not be empty, because get(0) throws otherwise and the exception ends up
     * in onCreate's catch.
     */
    private void setMytvsClaims() {
        cl_pay_now.setVisibility(View.GONE);
        CardView  cv = addView.findViewById(R.id.cll);
        cv.setVisibility(View.GONE);

        cl_pay_later.setBackgroundColor(getResources().getColor(R.color.colorOrange_new));
        cl_pay_later.setLayoutParams(
                new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, util_.dpToPx(56)));
        addView.findViewById(R.id.layout_new_ui_claim_row).setVisibility(View.VISIBLE);
        TextView tv_pay_later = addView.findViewById(R.id.tv_pay_later);
        TextView tv_order_without_payment = addView.findViewById(R.id.order_without_payment);
        tv_pay_later.setText(getResources().getString(R.string.send_for_approval));
        tv_pay_later.setGravity(4);
        tv_pay_later.setPadding(0, 20, 0, 0);
        tv_order_without_payment.setVisibility(View.GONE);


        CardView cv_no_parts = addView.findViewById(R.id.cv_no_of_parts);
        CardView cv_total_amount = addView.findViewById(R.id.cv_total_amout);


        cv_no_parts.setBackgroundColor(getResources().getColor(R.color.pale_lilac));
        cv_total_amount.setBackgroundColor(getResources().getColor(R.color.pale_lilac));

        ImageView iv_shop_photo = addView.findViewById(R.id.iv_shop);
        // The photo loads only when the stored URL is non-empty, so the "test" fallback in load
        // never applies here. Picasso shows ic_default if loading fails and fit() scales the image
        // to the view.
        if (!customerPreference.getString("shop_photo", "").equals("")) {

            Picasso.get()
                    .load(customerPreference.getString("shop_photo", "test"))
                    .error(R.drawable.ic_default)
                    .fit()
                    .into(iv_shop_photo);
        } else
            iv_shop_photo.setVisibility(View.GONE);

        ArrayList<MyTVSClaimDetails> claimModelArrayList = new ArrayList<>();
        // Wish-list mode takes its claims from the "claimModel" extra, while every other mode
        // reads this customer's claim rows stored with flag 0.
        if (mFrom.equals("wishList"))
            claimModelArrayList = getIntent().getParcelableArrayListExtra("claimModel");
        else claimModelArrayList = dbHelper.getClaimDetails(
                customerPreference.getString("customer_code", ""), 0);
        MyTVSClaimDetails claimDetails = claimModelArrayList.get(0);
        // The three values are joined with newlines and split again, so claim ID goes to
        // tv_claim_details, vehicle number to tv_claim_details1 and the depreciation text to
        // tv_deprecation.
        String claim_details_text = claimDetails.getClaimId()
                + "\n" + claimDetails.getClaimVehicleNUmber()
                + "\n" + claimDetails.getNildepretationPassedShow_();
        String[] claim_texts = claim_details_text.split("\n");
        tv_claim_details.setText(claim_texts[0]);
        tv_claim_details1.setText(claim_texts[1]);
        tv_deprecation.setText(claim_texts[2]);

        // Comma-joined copy of the same three values, read by onPostExecute of the submit task to
        // build the claim row of the success screen.
        claim_details = claimDetails.getClaimId() + "," + claimDetails.getClaimVehicleNUmber() + "," + claimDetails.getNildepretationPassedShow_();
    }

    /**
     * Rebuilds the cart view from the database. Totals start from zero on every call, so repeated
     * onResume calls do not add up. Flag 1 rows fill wishListarrayList, and flag 0 rows fill
     * arrayList and the totals.
     */
    private void updateList() {

        totalCartAmount = 0;
        mTotalQuantity = 0;
        Double savings = (double) 0;
        wishListarrayList = new ArrayList<>();
        // Wish-list rows are priced as item_price times wish_list_qty, but they only go into
        // wishListarrayList and never into totalCartAmount or savings.
        Cursor cWishList = dbHelper.getCartDetails_new(
                customerPreference.getString("customer_code", ""), 1);
        if (cWishList.getCount() > 0) {
            cWishList.moveToFirst();
            while (!cWishList.isAfterLast()) {
                double total_price = Double.parseDouble(cWishList.getString(cWishList.getColumnIndex("item_price")))
                        * Double.parseDouble(cWishList.getString(cWishList.getColumnIndex("wish_list_qty")));
                wishListarrayList.add(ordersHelper.setRecyclerModel(cWishList, total_price));
                cWishList.moveToNext();
            }
            cWishList.close();
        }

        Cursor c = dbHelper.getCartDetails_new(
                customerPreference.getString("customer_code", ""), 0);
        try {

            // A null cursor counts as zero rows, and mTotalQuantity becomes the row count rather
            // than a unit count.
            int count = c == null ? 0 : c.getCount();
            mTotalQuantity = Integer.parseInt(String.valueOf(count));
            // With no rows, arrayList and the adapter are emptied.
            arrayList.clear();
            if (newCartAdapter != null) {
                newCartAdapter.notifyDataSetChanged();
            }
            if (count > 0) {
                c.moveToFirst();
                RecyclerViewCartModel modelNew;
                // A fresh list instance; the adapter built below is bound to this new list rather
                // than to the one cleared above.
                arrayList = new ArrayList<>();
                while (!c.isAfterLast()) {

                    // Line total = item_price × order_qty. For example, "120.50" × "2" gives
                    // 241.0, and the rounded value is added to totalCartAmount.
                    double total_price = Double.parseDouble(c.getString(c.getColumnIndex("item_price")))
                            * Double.parseDouble(c.getString(c.getColumnIndex("order_qty")));

                    totalCartAmount = totalCartAmount + util_.roundTwoDecimals(total_price);
                    modelNew = ordersHelper.setRecyclerModel(c, total_price);
                    // Savings per line come from the model that OrdersHelper built, and they are
                    // summed for the savings label.
                    savings = savings + modelNew.getSavings();

                    arrayList.add(modelNew);
                    c.moveToNext();
                }

                c.close();


                total_price = String.valueOf(totalCartAmount);
                total_quantity = String.valueOf(totalCartAmount);

                // Totals are written to customerPreference and read back, so the fields hold the
                // stored strings. For example, one row worth 241.0 leaves total_price "241.0" and
                // total_quantity "1".
                SharedPreferences.Editor mEditor_c = customerPreference.edit();
                mEditor_c.putString("total_price", String.valueOf(util_.roundTwoDecimals(totalCartAmount)));
                mEditor_c.putString("total_quantity", String.valueOf(mTotalQuantity));
                mEditor_c.apply();
                total_price = customerPreference.getString("total_price", "");
                total_quantity = customerPreference.getString("total_quantity", "");

                // A new adapter is created on every load and given the mode and the employee role,
                // so any rows it shows reflect the latest query.
                newCartAdapter = new NewUINewConfirmAdapter(this, arrayList, mFrom, this, util_, employeePreference.getString("role", ""));
                rv1.setAdapter(newCartAdapter);
                newCartAdapter.notifyDataSetChanged();
            }
            // The labels are set even when there are no rows, and then show 0.00 and 0.
            tv_total_savings.setText(getResources().getString(R.string.your_total_savings_in_the_order) + " "
                    + getResources().getString(R.string.rupee_symbol) + " " + util_.roundTwoDecimals(savings));
            tv_total_amount.setText(getResources().getString(R.string.total_amount));
            tv_total_amount_value.setText(getResources().getString(R.string.rupee_symbol) + " " +
                    String.format("%.2f", util_.roundTwoDecimals(totalCartAmount)));
            tv_total_parts.setText(getResources().getString(R.string.total_parts));
            tv_total_parts_value.setText(String.valueOf(mTotalQuantity));

        } catch (Exception e) {
            c.close();
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (customerPreference.getBoolean("is_redeemed", false)
                && customerPreference.getInt("redeemed_for", 1) == 0) {
            new GetRedeemPoints().execute();
        } else {
            if (mFrom.equals("enquiry_status")) {
                enquiryStatus();
            } else if(mFrom.equals("wishList")) {
                updateWishList();
            } else
                updateList();
        }
        getLocation();
    }

    /**
     * Builds the wish-list mode view from the "modelArrayList" and "modelArrayList1" intent
     * extras. savings is never increased here, so the label always shows 0. For example, quantity
     * 2 at "50.25" adds 100.5 to the total.
     */
    private void updateWishList() {
        totalCartAmount = 0;
        mTotalQuantity = 0;
        Double savings = (double) 0;
        try {
            arrayList = getIntent().getParcelableArrayListExtra("modelArrayList");
            wishListarrayList = getIntent().getParcelableArrayListExtra("modelArrayList1");
            mTotalQuantity = arrayList.size();
            for (int i = 0; i < arrayList.size(); i++) {
                RecyclerViewCartModel modelNew = arrayList.get(i);
                double total_price = Double.parseDouble(String.valueOf(modelNew.getPartQuantity())) * Double.parseDouble(modelNew.getPartPrice());
                totalCartAmount = totalCartAmount + util_.roundTwoDecimals(total_price);
            }
            newCartAdapter = new NewUINewConfirmAdapter(this, arrayList, mFrom, this, util_, employeePreference.getString("role", ""));
            rv1.setAdapter(newCartAdapter);
            newCartAdapter.notifyDataSetChanged();
            // Same write-then-read of the totals as in updateList, so submit sends the rounded
            // stored strings.
            SharedPreferences.Editor mEditor_c = customerPreference
                    .edit();
            mEditor_c.putString("total_price", String.valueOf(util_.roundTwoDecimals(totalCartAmount)));
            mEditor_c.putString("total_quantity", String.valueOf(mTotalQuantity));
            mEditor_c.apply();
            total_price = customerPreference.getString("total_price", "");
            total_quantity = customerPreference.getString("total_quantity", "");
            tv_total_savings.setText(getResources().getString(R.string.your_total_savings_in_the_order) + " "
                    + getResources().getString(R.string.rupee_symbol) + " " + util_.roundTwoDecimals(savings));

            tv_total_amount.setText(getResources().getString(R.string.total_amount));
            // The rounded total is boxed to Double so that %.2f receives an object, which shows
            // 100.5 as "100.50".
            tv_total_amount_value.setText(getResources().getString(R.string.rupee_symbol) + " " + String.format("%.2f", (Double) util_.roundTwoDecimals(totalCartAmount)));
            tv_total_parts.setText(getResources().getString(R.string.total_parts));
            tv_total_parts_value.setText(String.valueOf(mTotalQuantity));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds enquiry mode from the "arrayList" extra, keeping only items marked selected.
     * temp_total and temp_qty accumulate the price and units, and total_price is refreshed after
     * each selected item. The headings are repurposed: the amount field shows "Total Quantity" and
     * tv_total shows the rupee amount.
     */
    private void enquiryStatus() {
        // Clearing the list and resetting the running totals keeps a second onResume from doubling
        // the items and sums.
        arrayList.clear();
        temp_total = 0.0;
        temp_qty = 0;
        if (mFrom.equals("enquiry_status")) {
            quoteItemModels = intent.getParcelableArrayListExtra("arrayList");
            System.out.println(quoteItemModels + "oppo");
            int qty = 0;
            for (int i = 0; i < quoteItemModels.size(); i++) {
                QuoteItemModel model = quoteItemModels.get(i);
                if (model.getSelected()) {
                    RecyclerViewCartModel modelNew = new RecyclerViewCartModel();
                    // Line total = NsQty × MRP. For example, "3" × 99.5 gives 298.5, and the same
                    // product is stored on the model as its total_price.
                    Double total_price = Double.parseDouble(model.getNsQty()) * model.getMrp();
                    modelNew.setTotal_price(model.getMrp() * Double.valueOf(model.getNsQty()));
                    modelNew.setPartName(model.getPartName());
                    String year_make_model = model.getVehicleMake()
                            + " - " + model.getVehicleName()
                            + " - " + model.getYear();
                    modelNew.setBrand(year_make_model);
                    modelNew.setPartPrice(String.valueOf(model.getMrp()));
                    modelNew.setVin_no(model.getVinNumber());
                    modelNew.setPartNumber(model.getPartCode());
                    System.out.println(model.getPartCode() + "oppo");
                    modelNew.setMpos_year(model.getYear());
                    System.out.println(model.getYear() + "oppo");
                    sale_order_id = model.getSaleID();

                    // qty and temp_qty add the same units: the local qty feeds the display and
                    // temp_qty survives for the submit task.
                    qty += Integer.valueOf(model.getNsQty());
                    modelNew.setPartQuantity(Integer.valueOf(model.getNsQty()));
                    temp_total += total_price;
                    this.total_price = String.valueOf(util_.roundTwoDecimals(temp_total));
                    temp_qty += Integer.parseInt(model.getNsQty());

                    arrayList.add(modelNew);
                }
            }
            // Enquiry mode uses QuoteConfirmAdapter instead of NewUINewConfirmAdapter for the same
            // list.
            QuoteConfirmAdapter quoteConfirmAdapter = new QuoteConfirmAdapter(this, arrayList, employeePreference.getString("role", ""));
            rv1.setAdapter(quoteConfirmAdapter);
            quoteConfirmAdapter.notifyDataSetChanged();

            tv_total_parts_value.setText("" + arrayList.size());
            tv_total_amount_value.setText("" + qty);

            tv_total_parts.setText("Total Parts");
            tv_total_amount.setText("Total Quantity");


            TextView tvTotal = addView.findViewById(R.id.tv_total);
            // Prefixes the rupee sign and shows the enquiry total with two decimals.
            tvTotal.setText("\u20B9" + String.format("%.2f", temp_total));
        }
    }

    /**
     * Posts a create_order request built from location, claim details and parts. On success it
     * starts SubmitCartConfirmationOrderTasK with the returned orderNumber as
     * carcrew_order_number. If doInBackground fails it returns null, and onPostExecute's catch
     * only prints the error.
     */
    private class SaveCarCrewDMSOrders extends AsyncTask<Void, Void, JSONObject> {

        private JSONObject request = new JSONObject();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("latitude", customerPreference.getString("latitude", "0.0"));
                jsonObject.put("longitude", customerPreference.getString("longitude", "0.0"));
                jsonObject.put("customerCode", customer_code);
                jsonObject.put("transaction_track_id", employeePreference.getString("transaction_track_id", ""));
                jsonObject.put("claimNumber", customerPreference.getString("claim_id", ""));
                jsonObject.put("claimDate", customerPreference.getString("claim_date", ""));
                jsonObject.put("claimVehicleNumber", customerPreference.getString("claim_vehicle_no", ""));
                jsonObject.put("validity_date", validity_date);
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < arrayList.size(); i++) {
                    RecyclerViewCartModel model = arrayList.get(i);
                    JSONObject object = new JSONObject();
                    object.put("parts_no", model.getPartNumber());
                    object.put("year", model.getYear());
                    object.put("vin_number", model.getVin_no());
                    object.put("parts_name", model.getPartName());
                    object.put("quantity", model.getPartQuantity());
                    object.put("warehouse", model.getWarehouse());
                    object.put("warehouseSiteName", model.getWarehouse());
                    object.put("item_price", model.getPartPrice());
                    object.put("make", model.getMake());
                    object.put("model", model.getModel());
                    object.put("brand_name", model.getBrand());
                    object.put("varient", model.getVariant());
                    // tax_price = (part price − original selling price) × quantity. For example,
                    // ("118" − 100) × 2 gives 36.0.
                    object.put("tax_price",
                            util_.roundTwoDecimals(
                                    (Double.parseDouble(model.getPartPrice()) - model.getOriginal_selling_price()) *
                                            model.getPartQuantity()));
                    object.put("total_price", String.valueOf(
                            util_.roundTwoDecimals(
                                    Double.parseDouble(String.valueOf(model.getPartQuantity())) * Double.parseDouble(model.getPartPrice()))));
                    jsonArray.put(object);
                }
                jsonObject.put("part_details", jsonArray);

                // Points are claimed only when ManageRedeem reports a redemption and the payable
                // amount differs from the cart total. The claim is the smaller of cart total and
                // points: a cart of 500 with 650 points claims 500, and with 200 points claims
                // 200.
                if (manageRedeem.isRedeem() && (manageRedeem.getPayableAmount() != totalCartAmount)) {
                    jsonObject.put("is_redeemed", "Yes");
                    Double redeemed_points = 0D;
                    redeemed_points = totalCartAmount <= redeemPoint ? totalCartAmount : redeemPoint;
                    jsonObject.put("redeemed_points", redeemed_points);
                } else {
                    jsonObject.put("is_redeemed", "No");
                    jsonObject.put("redeemed_points", 0d);
                }
                request = jsonObject;
                JsonServiceHandlerCreateReceipt handlerCreateReceipt = new JsonServiceHandlerCreateReceipt(getTVSUrl() + "create_order"
                        , jsonObject.toString(), NewUINewCustomerCartConfirmationActivity.this);
                return handlerCreateReceipt.ServiceData();
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                // Only a true requestSuccessful chains into the sales-order submission. Otherwise
                // the server's errorDescription is shown, or a generic message.
                if (jsonObject.optBoolean("requestSuccessful")) {
                    String pOrderNo = jsonObject.optString("orderNumber");
                    new SubmitCartConfirmationOrderTasK(pOrderNo).execute();
                } else if (jsonObject.has("errorDescription")) {
                    toast(jsonObject.optString("errorDescription"));
                } else {
                    toast("Something went wrong at server end");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds and posts the sales order. onPreExecute shows a blocking dialog, and every branch of
     * onPostExecute dismisses it. Fields read here must already have been filled by onCreate and
     * the loaders.
     */
    private class SubmitCartConfirmationOrderTasK extends AsyncTask<Void, Void, JSONObject> {

        /**
         * Empty when started from the pay-later button; set only when SaveCarCrewDMSOrders chains
         * in with a server order number.
         */
        private String carcrew_order_number = "";
        private double totalPrice = 0;

        public SubmitCartConfirmationOrderTasK() {
        }

        public SubmitCartConfirmationOrderTasK(String carcrew_order_number) {
            this.carcrew_order_number = carcrew_order_number;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the user cannot leave it while the request runs.
            // It is kept in the outer field so onPostExecute can dismiss it.
            progressDialog = new ProgressDialog(NewUINewCustomerCartConfirmationActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            JSONObject jsonObject = new JSONObject();
            try {
                // Claim fields are added only for insurance users who are not garage owners.
                // Enquiry and wish-list modes take the claim from the "claimModel" extra, clear
                // the purchase order number and date, and set validity_date to today in yyyy-MM-dd
                // form. Enquiry mode also marks orderType "Enquiry" and sends temp_qty as the
                // quantity.
                if (isInsuranceApp() && NonGarageOwner()) {
                    if (mFrom.equals("enquiry_status")) {
                        totalPrice = temp_total;
                        total_quantity = "" + temp_qty;
                        mPurchaseOrderNumber = "";
                        mPurchaseOrderDate = "";
                        validity_date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                        jsonObject.put("orderType", "Enquiry");

                        ArrayList<MyTVSClaimDetails> claimModelArrayList = getIntent().getParcelableArrayListExtra("claimModel");
                        MyTVSClaimDetails claimDetails = claimModelArrayList.get(0);

                        jsonObject.put("mytvs_claim_number", claimDetails.getClaimId());
                        jsonObject.put("mytvs_claim_date", claimDetails.getClaimDate());
                        jsonObject.put("mytvs_vehicle_number", claimDetails.getClaimVehicleNUmber());
                        jsonObject.put("mytvs_policy_name", claimDetails.getNildepretationPassed());
                    } else if (mFrom.equals("wishList")) {
                        totalPrice = totalCartAmount;
                        total_quantity = String.valueOf(mTotalQuantity);
                        mPurchaseOrderNumber = "";
                        mPurchaseOrderDate = "";
                        validity_date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                        ArrayList<MyTVSClaimDetails> claimModelArrayList = getIntent().getParcelableArrayListExtra("claimModel");
                        MyTVSClaimDetails claimDetails = claimModelArrayList.get(0);
                        jsonObject.put("mytvs_claim_number", claimDetails.getClaimId());
                        jsonObject.put("mytvs_claim_date", claimDetails.getClaimDate());
                        jsonObject.put("mytvs_vehicle_number", claimDetails.getClaimVehicleNUmber());
                        jsonObject.put("mytvs_policy_name", claimDetails.getNildepretationPassed());
                    } else {
                        // This local arrayList shadows the field only inside this branch; the
                        // part_details loop below still reads the field.
                        ArrayList<MyTVSClaimDetails> arrayList = dbHelper.getClaimDetails(customer_code, 0);
                        MyTVSClaimDetails claimDetails = arrayList.get(0);
                        jsonObject.put("mytvs_claim_number", claimDetails.getClaimId());
                        jsonObject.put("mytvs_claim_date", claimDetails.getClaimDate());
                        jsonObject.put("mytvs_vehicle_number", claimDetails.getClaimVehicleNUmber());
                        jsonObject.put("mytvs_policy_name", claimDetails.getNildepretationPassed());
                    }

                }

                if (mPurchaseOrderNumber.isEmpty())
                    jsonObject.put("order_type", "npo");
                else
                    jsonObject.put("order_type", "po");

                jsonObject.put("company_id", employeePreference.getString("company_id", ""));
                jsonObject.put("carcrew_order_number", carcrew_order_number);
                jsonObject.put("receipt_reference_no", "");
                if (isInsuranceApp()) {
                    jsonObject.put("from", "mytvs");
                    jsonObject.put("fromBuild", "mytvs");
                }
                jsonObject.put("status", "1");
                // Offer details are attached only when the screen was opened with "from" equal to
                // "offers", ignoring case.
                if (mFrom.equalsIgnoreCase("offers"))
                    jsonObject.put("offer_details", employeePreference.getString("offer_details", ""));
                jsonObject.put("export_flag", "1");
                jsonObject.put("permanent_order_no", "");
                jsonObject.put("order_no", "1");
                jsonObject.put("validity_date", validity_date);
                jsonObject.put("customer_id", customer_code);
                jsonObject.put("customer_id", customer_code);
                jsonObject.put("or_type", customerPreference.getString("or_type", ""));
                // A Customer role sends employee_id "0", takes created_by from
                // tempCustomerPreference and adds the customer's warehouse. Any other role sends
                // its employee_id as both creator and employee and no top-level warehouse.
                if (employeePreference.getString("role", "").equals("Customer")) {
                    jsonObject.put("employee_id", "0");
                    jsonObject.put("created_by", tempCustomerPreference.getString("customer_code", ""));
                    jsonObject.put("warehouse", customerPreference.getString("customer_warehouse", ""));
                } else {
                    jsonObject.put("created_by", employeePreference.getString("employee_id", ""));
                    jsonObject.put("employee_id", employeePreference.getString("employee_id", ""));
                }

                jsonObject.put("photo_copy", "");
                jsonObject.put("purchase_order_no", mPurchaseOrderNumber);
                jsonObject.put("purchase_order_date", mPurchaseOrderDate);
                jsonObject.put("latitude", customerPreference.getString("latitude", "0.0"));
                jsonObject.put("longitude", customerPreference.getString("longitude", "0.0"));
                jsonObject.put("transaction_location", util_.getTrackLocation(NewUINewCustomerCartConfirmationActivity.this));
                jsonObject.put("transaction_track_id", employeePreference.getString("transaction_track_id", ""));
                jsonObject.put("total_price", total_price);
                jsonObject.put("total_quantity", total_quantity);
                jsonObject.put("customer_code", customer_code);
                jsonObject.put("customer_name", customer_name);
                jsonObject.put("mobile_number", mobile_number);
                jsonObject.put("alternate_mobile_number", "");
                jsonObject.put("email_id", email);
                jsonObject.put("employee_email_id", "");
                jsonObject.put("PAN_no", "");
                jsonObject.put("aadhar_no", "");
                jsonObject.put("address1", address);
                jsonObject.put("address2", "");
                jsonObject.put("city", "-");
                jsonObject.put("pincode", pincode);
                jsonObject.put("client_code", customerPreference.getString("client_code", ""));
                // The HD customer group sends claim and delivery details from intent extras, and
                // other groups send empty strings. org.json's put removes the key when the value
                // is null, so a missing extra leaves that key out.
                if (customerPreference.getString("customer_group_type", "").equals("HD")) {
                    jsonObject.put("claim_no", getIntent().getStringExtra("claim_no"));
                    jsonObject.put("delivery_location_id", getIntent().getStringExtra("branch_id"));
                    jsonObject.put("delivery_location", getIntent().getStringExtra("delivery_loaction"));
                } else {
                    jsonObject.put("claim_no", "");
                    jsonObject.put("delivery_location_id", "");
                    jsonObject.put("delivery_location", "");
                }

                JSONArray wish_items = new JSONArray();
                JSONArray order_items = new JSONArray();

                // Each line item becomes one part_details entry. Items whose id is not -1 also add
                // an approval entry carrying their wish_list_id and the employee id.
                for (int i = 0; i < arrayList.size(); i++) {
                    RecyclerViewCartModel product = arrayList.get(i);
                    JSONObject object1 = new JSONObject();

                    if (product.getId() != -1) {
                        JSONObject wishInfo = new JSONObject();
                        wishInfo.put("wish_list_id", product.getWishListId());
                        wishInfo.put("user_id", employeePreference.getString("employee_id", ""));
                        wish_items.put(wishInfo);
                    }

                    object1.put("parts_no", product.getPartNumber());
                    // Uses the chosen mpos year unless it is still the "Select Year" placeholder,
                    // in which case the model's own year is sent.
                    if (!product.getMpos_year().equalsIgnoreCase("Select Year")) {
                        object1.put("year", product.getMpos_year());
                    } else {
                        object1.put("year", product.getYear());
                    }

                    if (!product.getVin_no().equals("") && !product.getVin_no().equals(null)) {
                        object1.put("vin_number", product.getVin_no());
                    } else {
                        object1.put("vin_number", "");
                    }
                    object1.put("parts_name", product.getPartName());
                    object1.put("quantity", product.getPartQuantity());
                    // The warehouse code comes from the customer preference for every line, while
                    // warehouseSiteName comes from each product.
                    object1.put("warehouse", customerPreference.getString("customer_warehouse", ""));
                    object1.put("warehouseSiteName", product.getWarehouseName());
                    object1.put("item_price", product.getPartPrice());
                    object1.put("make", product.getMake());
                    object1.put("brand_name", product.getBrand());
                    object1.put("model", product.getModel());
                    object1.put("varient", product.getVariant());
                    object1.put("sub_total", util_.roundTwoDecimals(product.getSubTotal()));
                    object1.put("tax_price",
                            util_.roundTwoDecimals(
                                    (Double.parseDouble(product.getPartPrice()) - product.getOriginal_selling_price()) *
                                            product.getPartQuantity()));
                    object1.put("total_price", String.valueOf(util_.roundTwoDecimals(Double.valueOf(
                            (Double.parseDouble(String.valueOf(product.getPartQuantity())) * Double.parseDouble(product.getPartPrice())))))
                    );
                    // The GST parts are computed by util_.calculateGst from the original selling
                    // price, the line's rate and its quantity, each one separately.
                    object1.put("cgst", util_.calculateGst(product.getOriginal_selling_price(), product.getCgst(), product.getPartQuantity()));
                    object1.put("sgst", util_.calculateGst(product.getOriginal_selling_price(), product.getSgst(), product.getPartQuantity()));
                    object1.put("igst", util_.calculateGst(product.getOriginal_selling_price(), product.getIgst(), product.getPartQuantity()));
                    object1.put("focuz_mrp", product.getFocuzMrp());
                    object1.put("focuz_discount_percentage", product.getFocuzDiscount());
                    object1.put("focuz_discount_amount", product.getFocuzDiscountAmount());
                    object1.put("mrp", product.getSelling_price());

                    // batch_item_id, scheme_id, is_offer ("1" or "0") and is_wish_list_item (a
                    // boolean) are sent only when their source value is non-empty.
                    if (!product.getBatch_id().isEmpty()) {
                        object1.put("batch_item_id", product.getBatch_id());
                    }

                    if (!product.getScheme_id().isEmpty()) {
                        object1.put("scheme_id", product.getScheme_id());
                    }

                    if (!product.getType().isEmpty()) {
                        object1.put("is_offer", product.getType().equals("offer") ? "1" : "0");
                    }

                    if (!product.getType().isEmpty()) {
                        object1.put("is_wish_list_item", product.getType().equals("wishlist"));
                    }

                    // Because put with null removes the key, pricing_type and stock_type are left
                    // out whenever the pricing type or the stock is zero or negative.
                    object1.put("pricing_type", product.getPricingType() > 0 ? product.getPricingTypeExtended() : null);
                    object1.put("stock_type", product.getStock() > 0 ? product.getStock() : null);
                    order_items.put(object1);
                }
                jsonObject.put("part_details", order_items);
                jsonObject.put("user_id", employeePreference.getString("employee_id", ""));
                // is_wish_list is "No" when there are no wish-list rows or the preference is off.
                // Otherwise "Yes" is set inside the loop and wish_list_details is priced with
                // getWishQuantity instead of getPartQuantity.
                if (wishListarrayList.size() == 0 || !customerPreference.getBoolean("is_wish_list", false)) {
                    jsonObject.put("is_wish_list", "No");
                } else {

                    JSONArray jsonArrayForWishList = new JSONArray();
                    for (int j = 0; j < wishListarrayList.size(); j++) {
                        RecyclerViewCartModel modelForWish = wishListarrayList.get(j);
                        JSONObject object = new JSONObject();
                        jsonObject.put("is_wish_list", "Yes");
                        object.put("parts_no", modelForWish.getPartNumber());
                        if (!modelForWish.getMpos_year().equalsIgnoreCase("Select Year")) {
                            object.put("year", modelForWish.getMpos_year());
                        } else {
                            object.put("year", modelForWish.getYear());
                        }
                        if (!modelForWish.getVin_no().equals("") && !modelForWish.getVin_no().equals(null)) {
                            object.put("vin_number", modelForWish.getVin_no());
                        } else {
                            object.put("vin_number", "");
                        }

                        object.put("parts_name", modelForWish.getPartName());
                        object.put("quantity", modelForWish.getWishQuantity());
                        object.put("warehouse", customerPreference.getString("customer_warehouse", ""));
                        object.put("warehouseSiteName", modelForWish.getWarehouseName());
                        object.put("item_price", modelForWish.getPartPrice());
                        object.put("make", modelForWish.getMake());
                        object.put("brand_name", modelForWish.getBrand());
                        object.put("model", modelForWish.getModel());
                        object.put("varient", modelForWish.getVariant());
                        object.put("sub_total", util_.roundTwoDecimals(modelForWish.getSubTotal()));
                        object.put("tax_price",
                                util_.roundTwoDecimals(
                                        (Double.parseDouble(modelForWish.getPartPrice()) - modelForWish.getOriginal_selling_price()) *
                                                modelForWish.getWishQuantity()));
                        object.put("total_price", String.valueOf(Double.valueOf(util_.roundTwoDecimals(Double.valueOf(
                                (Double.parseDouble(String.valueOf(modelForWish.getWishQuantity())) * Double.parseDouble(modelForWish.getPartPrice())))))));
                        object.put("cgst", util_.calculateGst(modelForWish.getOriginal_selling_price(), modelForWish.getCgst(), modelForWish.getWishQuantity()));
                        object.put("sgst", util_.calculateGst(modelForWish.getOriginal_selling_price(), modelForWish.getSgst(), modelForWish.getWishQuantity()));
                        object.put("igst", util_.calculateGst(modelForWish.getOriginal_selling_price(), modelForWish.getIgst(), modelForWish.getWishQuantity()));
                        object.put("focuz_mrp", modelForWish.getFocuzMrp());
                        object.put("focuz_discount_percentage", modelForWish.getFocuzDiscount());
                        object.put("focuz_discount_amount", modelForWish.getFocuzDiscountAmount());
                        object.put("mrp", modelForWish.getSelling_price());
                        jsonArrayForWishList.put(object);
                    }
                    jsonObject.put("wish_list_details", jsonArrayForWishList);
                }
                // Always sent, as an empty array when no item carried an id other than -1.
                jsonObject.put("wishlist_approval_ids", wish_items);
                // Same rule as in SaveCarCrewDMSOrders: points are claimed only when a redemption
                // changed the payable amount, capped at the cart total.
                if (manageRedeem.isRedeem() && (manageRedeem.getPayableAmount() != totalCartAmount)) {
                    jsonObject.put("is_redeemed", "Yes");
                    Double redeemed_points = 0D;
                    redeemed_points = totalCartAmount <= redeemPoint ? totalCartAmount : redeemPoint;
                    jsonObject.put("redeemed_points", redeemed_points);
                } else {
                    jsonObject.put("is_redeemed", "No");
                    jsonObject.put("redeemed_points", 0d);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Insurance users who are not garage owners post to the path under Util.DOMAIN_WPO;
            // everyone else posts to SalesOrderStore under util_.DOMAIN.
            String url = util_.DOMAIN + "SalesOrderStore";
            if (isInsuranceApp() && NonGarageOwner())
                url = Util.DOMAIN_WPO + "carcrew/sale-order-store";
            JsonServiceHandlerCreateReceipt handlerCreateReceipt = new JsonServiceHandlerCreateReceipt(url,
                    jsonObject.toString(), NewUINewCustomerCartConfirmationActivity.this);
            return handlerCreateReceipt.ServiceData();
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                // Success is recognised only by this exact message text. Any other message counts
                // as failure and shows the "error" field, or a generic text when that is empty.
                if (jsonObject.optString("message").equals("Successfully Order Created")) {
                    // The preferences are cleared and the new order id is saved as
                    // create_action_id in employeePreference for later screens.
                    util_.clear(employeePreference, customerPreference);
                    orderId = jsonObject.optString("id");


                    SharedPreferences.Editor mEditor = employeePreference.edit();
                    mEditor.putString("create_action_id", orderId);
                    mEditor.apply();
                    // Outside enquiry mode, the stored claim rows (flag 0) and the cart_details
                    // rows for this customer are deleted, so the next cart starts empty.
                    if (!mFrom.equals("enquiry_status")) {
                        dbHelper.deleteClaimDetails(customer_code, 0);
                        dbHelper.deleteDetails("cart_details", customerPreference.getString("customer_code", ""));
                    }
                    progressDialog.dismiss();

                    // The insurance variant adds the claim row and uses the second success title.
                    // Both variants show the order number, today's date, the part count and
                    // total_price.
                    if (isInsuranceApp() && NonGarageOwner()) {
                        ArrayList<SuccessModel> mSuccessModels = new ArrayList<>();
                        mSuccessModels.add(new SuccessModel(getResources().getString(R.string.mytvs_claims), claim_details));
                        mSuccessModels.add(new SuccessModel(getResources().getString(R.string.temp_order_id), jsonObject.optString("order_number")));
                        mSuccessModels.add(new SuccessModel(getResources().getString(R.string.order_date), util_.getTodaydateSlash()));
                        mSuccessModels.add(new SuccessModel(getResources().getString(R.string.no_of_parts), arrayList.size() + ""));
                        mSuccessModels.add(new SuccessModel(getResources().getString(R.string.order_total), total_price + "", true));
                        successIntent(NewUINewCustomerCartConfirmationActivity.this,//act
                                getResources().getStringArray(R.array.success_messages)[1],//title
                                getResources().getString(R.string.thank_you_for_ordering_with_us),
                                mSuccessModels,//success models with details
                                getResources().getIntArray(R.array.success_forward)[0],
                                true);
                    } else {
                        ArrayList<SuccessModel> mSuccessModels = new ArrayList<>();
                        mSuccessModels.add(new SuccessModel(getResources().getString(R.string.order_id), jsonObject.optString("order_number")));
                        mSuccessModels.add(new SuccessModel(getResources().getString(R.string.order_date), util_.getTodaydateSlash()));
                        mSuccessModels.add(new SuccessModel(getResources().getString(R.string.no_of_parts), arrayList.size() + ""));
                        mSuccessModels.add(new SuccessModel(getResources().getString(R.string.order_total), total_price + "", true));
                        successIntent(NewUINewCustomerCartConfirmationActivity.this,//act
                                getResources().getStringArray(R.array.success_messages)[0],//title
                                getResources().getString(R.string.order_placed_successfully),
                                mSuccessModels,//success models with details
                                getResources().getIntArray(R.array.success_forward)[0],
                                true);
                    }
                } else {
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
            } catch (Exception e) {
                progressDialog.dismiss();
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts to UserTransactionDetails with from and fromBuild plus either employee_code or
     * customer_code, depending on util_.checkRole(). It stores customer_loyalty_points in
     * employeePreference. onPostExecute reads the points back from that preference rather than
     * from the returned string.
     */
    private class GetRedeemPoints extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressShow(false, "", NewUINewCustomerCartConfirmationActivity.this);
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                JsonServiceHandlerPost jsonServiceHandlerPost;
                JSONObject jsonObject = null;
                HashMap<String, String> map = new HashMap<>();
                String url = util_.DOMAIN + "UserTransactionDetails";
                map.put("from", getCompanyNameFrom());
                map.put("fromBuild", getCompanyName());
                if (!util_.checkRole())
                    map.put("employee_code", employeePreference.getString("employee_code", ""));
                else map.put("customer_code", customerPreference.getString("customer_code", ""));
                try {
                    jsonServiceHandlerPost = new JsonServiceHandlerPost(url, map, NewUINewCustomerCartConfirmationActivity.this);
                    jsonObject = jsonServiceHandlerPost.ServiceDataMultipart(true, "sprint");
                    if (jsonObject != null) {
                        try {
                            // Points are saved only when the response has no error text; empty or
                            // "null" values are stored as "0".
                            if (jsonObject.optString("error").equals("")) {
                                String temp = jsonObject.optString("customer_loyalty_points", "0");
                                if (temp.isEmpty() || temp.equals("null"))
                                    temp = "0";

                                SharedPreferences.Editor mEditor_c = employeePreference
                                        .edit();
                                mEditor_c.putString("customer_loyalty_points", temp);
                                mEditor_c.apply();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            return "exception";
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // If the request failed, the previously stored points, or "0" when none were ever
            // stored, are used.
            redeemPoint = Double.parseDouble(employeePreference.getString("customer_loyalty_points", "0"));
            // The list is loaded here, after the points are known, so totalCartAmount is current
            // before ManageRedeem receives it.
            if (mFrom.equals("enquiry_status"))
                enquiryStatus();
            else if(mFrom.equals("wishList"))
                updateWishList();
            else updateList();

            // Outside enquiry mode, the redeem view is fed the cart total and points, and
            // total_price becomes the payable amount formatted in US style, so 380.0 becomes
            // "380.00" whatever the device locale.
            if (customerPreference.getBoolean("is_redeemed", false) && customerPreference.getInt("redeemed_for", 1) == 0 &&
                    !mFrom.equals("enquiry_status")) {

                manageRedeem.setTotalCartAmount(totalCartAmount);
                manageRedeem.setRedeemView(redeemPoint);
                total_price = String.format(Locale.US, "%.2f", manageRedeem.getPayableAmount());
            }
            // The progress indicator is hidden 500 ms later through a Handler bound to the main
            // thread.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissProgress();
                }
            }, 500);
        }
    }
}
