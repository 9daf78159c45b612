/*
 * Shows a confirmation screen for the customer, supplier or battery-sale buyer picked earlier,
 * then sends the user on to the next screen according to the "from" mode. onCreate fills the views
 * from one of three sources: a NewBatteryUserDetails parcel, customerPreference, or, for Inward,
 * supplier intent extras. It also records the customer in the recent mobile-number table and, for
 * most modes, starts a two-step background lookup. ClientDetailsSOAPAsyncTask stores the area and
 * warehouse and then launches ClientDetailsAsyncTask, which stores company_id; if either step
 * fails, the screen closes. The continue button dispatches on mFrom, and StoreToNew first checks
 * the cart's warehouses through CheckValidations.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.pellezo.power.R;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.model.CustomerInfoModel;
import com.pellezo.power.model.NewBatteryUserDetails;
import com.pellezo.power.model.RecyclerViewCartModel;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.OrdersHelper;
import com.pellezo.power.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 * Every branch here reads mFrom, so the screen's behaviour depends on the "from" extra and on
 * whatever onActivityResult later writes into it.
 */
public class CustomerViewActivity extends BaseActivity implements View.OnClickListener {

    TextView tv_title, tv_email1, tv_Number, tv_name1,tv_lable1,tv_lable2, tv_address1, tv_cust_id;
    ImageView iv_shop_image;
    Button   act_so_customer_info_bt_continue, act_so_customer_info_bt_cancel;
    /**
     * mFrom holds the screen mode; the five detail strings start empty and stay empty unless a
     * preference or intent value replaces them.
     */
    String mFrom, name = "", id = "", number = "", address = "", email = "";
    Intent intent;
    /**
     * Created only on the non-battery path in onCreate, but CheckValidations also uses it, so the
     * StoreToNew check relies on onCreate having taken that path.
     */
    DBHelper dbHelper;
    /**
     * Quantity entry for retailer battery sales; it is hidden in init and shown only for user type
     * 2.
     */
    EditText et_search;
    TextView logo;
    ImageView rl_back_arrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Everything in onCreate runs inside one Throwable catch, so a failure partway through
        // (for example a missing "from" extra leaving mFrom null) is only logged and the screen
        // stays half filled.
        try {
            setContentView(R.layout.activity_so_customer_view_new_ui);
            intent = getIntent();
            mFrom = intent.getStringExtra("from");
            // init must run before any view is touched, because it binds every field used below.
            init();

            // Battery-sale mode compares against a string resource, not a literal, and takes every
            // display value from the parcel instead of from preferences.
            if (mFrom.equals(getResources().getString(R.string.newsaleBattery))) {
                tv_title.setText(getResources().getString(R.string.new_sale));
                NewBatteryUserDetails user = intent.getParcelableExtra("user_details");
                String par;
                // An empty pincode yields an empty suffix, so the address shows as "<address> "
                // with a trailing space.
                if (user.getPincode().equals(""))
                    par = "";
                else
                    par = user.getPincode();

                tv_name1.setTextColor(getResources().getColor(R.color.colorOrange_new));
                // Type 2 is shown as a retailer, with the shop name as headline and "name newline
                // mobile" below it; any other type is shown as a direct customer with just name
                // and mobile.
                if(user.getType() == 2)
                {
                    tv_name1.setText(getResources().getString(R.string.retailer_));
                    tv_Number.setText(user.getShopName());
                    tv_email1.setText(user.getName()+"\n"+user.getMobile());
                }
                else
                {
                    tv_name1.setText(getResources().getString(R.string.direct_customer));
                    tv_Number.setText(user.getName());
                    tv_email1.setText(user.getMobile());
                }

                // The customer-code row has no value in battery-sale mode, so it is hidden.
                tv_cust_id.setVisibility(View.GONE);
                tv_address1.setText(user.getAddress()+" "+par);

                // Only type 2 gets the quantity label and field; newBatteryIntent later requires
                // that field to be filled for this type.
                if(user.getType() == 2 )
                {
                    tv_lable1.setVisibility(View.VISIBLE);
                    tv_lable2.setVisibility(View.VISIBLE);
                    et_search.setVisibility(View.VISIBLE);
                }

                setTypeFace(tv_name1, "Medium");
                setTypeFace(tv_Number, "Medium");

                util_.setTextSize(tv_name1,16);
                util_.setTextSize(tv_Number,16);


                if(tv_address1.getText().equals(""))
                {
                    tv_address1.setVisibility(View.GONE);
                    tv_email1.setText(user.getMobile()+"\n");
                }

            } else {
                // Each value replaces its empty default only when the stored preference is
                // non-empty, so a missing key leaves the field blank instead of null.
                if (!customerPreference.getString("customer_name", "").equals(""))
                    name = customerPreference.getString("customer_name", "");
                if (!customerPreference.getString("customer_code", "").equals(""))
                    id = customerPreference.getString("customer_code", "");
                if (!customerPreference.getString("mobile_number", "").equals(""))
                    number = customerPreference.getString("mobile_number", "");
                // An address stored as the literal text "null" is treated like an empty one and
                // its row is hidden.
                if (!customerPreference.getString("address1", "").equals("") && !customerPreference.getString("address1", "").equals("null"))
                    address = customerPreference.getString("address1", "");
                else
                    tv_address1.setVisibility(View.GONE);
                // The e-mail row is hidden when the stored value is the text "null"; otherwise
                // whatever is stored, including an empty string, is shown.
                if (customerPreference.getString("email_id", "").equals(null) || customerPreference.getString("email_id", "").equals("null"))
                    tv_email1.setVisibility(View.GONE);
                else
                    email = customerPreference.getString("email_id", "");

                // contains matches both "coupon_redemption" and "coupon_redemption_customer", so
                // both modes show the shop photo when a filename is stored.
                if (mFrom.contains("coupon_redemption"))
                    if (!customerPreference.getString("shop_photo_filename", "").equals("")) {
                        try {
                            iv_shop_image.setVisibility(View.VISIBLE);
                            // Picasso loads the stored value as the image location, using the
                            // profile icon both while loading and on error; any exception is only
                            // logged so the rest of the screen still fills.
                            Picasso.get().load(customerPreference.getString("shop_photo_filename", ""))
                                    .placeholder(R.drawable.profile_icon_big)
                                    .error(R.drawable.profile_icon_big)
                                    .centerCrop(Gravity.CENTER)
                                    .into(iv_shop_image);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                // Inward mode overwrites the customer values with supplier extras; getStringExtra
                // returns null for an absent key, so address1 and email_id must be present or the
                // equals call throws into the outer catch.
                if (mFrom.equals("Inward")) {
                    tv_title.setText("Supplier View");
                    name = getIntent().getStringExtra("supplier_name");
                    id =  getIntent().getStringExtra("supplier_code");
                    number =  getIntent().getStringExtra("mobile_number");
                    if(getIntent().getStringExtra("address1").equals(null) || getIntent().getStringExtra("address1").equals("null"))
                        tv_address1.setVisibility(View.GONE);
                    else
                        address =   getIntent().getStringExtra("address1");

                    if(getIntent().getStringExtra("email_id").equals(null) || getIntent().getStringExtra("email_id").equals("null"))
                        tv_email1.setVisibility(View.GONE);
                    else
                        email =getIntent().getStringExtra("email_id");

                }

                setText(tv_name1, name);
                setText(tv_cust_id, id);
                setText(tv_Number, number);
                setText(tv_address1, address);
                setText(tv_email1, email);
                hideView(false, tv_name1, tv_cust_id, tv_Number, tv_address1, tv_email1);

                //save recent customer details to Mobile Number table
                dbHelper = new DBHelper(this);

                // Suppliers are not recorded; for all other modes the full customer record from
                // preferences goes into the recent mobile-number table.
                if (!mFrom.equals("Inward")) {
                    dbHelper.insertMobileNumber(
                            customerPreference.getString("mobile_number", ""),
                            customerPreference.getString("customer_name", ""),
                            customerPreference.getString("customer_code", ""),
                            customerPreference.getString("address1", ""),
                            customerPreference.getString("email_id", ""),
                            customerPreference.getString("customer_group", ""),
                            customerPreference.getString("company_area_id", ""),
                            customerPreference.getString("customer_id", ""));

                    // The table is capped: once getMobileNumber returns more than 30 rows, for
                    // example 31, deleteMobileNUmber runs.
                    if (dbHelper.getMobileNumber().getCount() > 30)
                        dbHelper.deleteMobileNUmber();
                }
            }

            // Runs for both branches, so the battery-sale views go through the same hideView call
            // as the preference-filled ones.
            hideView(false, tv_name1, tv_cust_id, tv_Number, tv_email1, tv_address1);
            // The coupon modes and Inward skip the remote lookup and never show the progress
            // dialog; every other mode, battery sale included, starts it.
            if (mFrom.equals("coupon_redemption_customer") || mFrom.equals("coupon_redemption") || mFrom.equals("Inward")) {

            } else {

                progressShow(false, getResources().getString(R.string.loading_), this);
                // The lookup uses customer_code and company_area_id from customerPreference even
                // in battery-sale mode. Its onPostExecute dismisses the progress dialog shown just
                // above.
                new ClientDetailsSOAPAsyncTask(customerPreference.getString("customer_code", ""), customerPreference.getString("company_area_id",""),this).execute();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Binds the views and wires their listeners; the three battery-sale quantity views start
     * hidden, and onCreate reveals them only for retailer users.
     */
    private void init() {
        tv_email1 = (TextView) findViewById(R.id.tv_email1);
        tv_Number = (TextView) findViewById(R.id.tv_Number);
        tv_name1 = (TextView) findViewById(R.id.tv_name1);
        iv_shop_image = (ImageView) findViewById(R.id.iv_shop_image);
        tv_cust_id = (TextView) findViewById(R.id.tv_cust_id);
        tv_address1 = (TextView) findViewById(R.id.tv_address1);
        act_so_customer_info_bt_continue = (Button) findViewById(R.id.act_so_customer_info_bt_continue);
        act_so_customer_info_bt_continue.setOnClickListener(this);
        act_so_customer_info_bt_cancel = (Button) findViewById(R.id.act_so_customer_info_bt_cancel);
        act_so_customer_info_bt_cancel.setOnClickListener(this);
        rl_back_arrow = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        et_search = findViewById(R.id.et_search);
        et_search.setVisibility(View.GONE);
        tv_lable2 = findViewById(R.id.tv_lable2);
        tv_lable2.setVisibility(View.GONE);
        tv_lable1 = findViewById(R.id.tv_lable1);
        tv_lable1.setVisibility(View.GONE);


        rl_back_arrow.setOnClickListener(this);

        // Pressing Done on the keyboard runs the same battery-sale forwarding as the continue
        // button; returning false lets the default IME handling continue.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    newBatteryIntent();
                }
                return false;
            }
        });

    }

    /**
     * Cancel returns to the screen util_.checkUiFlow picks, continue routes by mFrom, and back
     * behaves like the system back key.
     */
    @Override
    public void onClick(View v) {


        Intent intent = null;
        switch (v.getId()) {
            case R.id.act_so_customer_info_bt_cancel:
                // CLEAR_TOP with SINGLE_TOP brings an existing instance of the target forward and
                // drops the screens above it, instead of stacking a new copy.
                Intent i = util_.checkUiFlow();
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
                finish();
                overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
                break;
            case R.id.act_so_customer_info_bt_continue:
                log("mFrom", mFrom);
                // For "new" mode, mPOS users go straight to NewCustomerOrderActivity; the next
                // branch handles everyone else.
                if (mFrom.equals("new") && employeePreference.getBoolean("mpos_user", false)) {
                    intent = new Intent(CustomerViewActivity.this, NewCustomerOrderActivity.class);
                    intent.putExtra("from", mFrom);
                    intent.putExtra("from_extra", "");
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                } else if (mFrom.equals("new")) {
                    // In the insurance app the customer is packed into a CustomerInfoModel from
                    // preferences and passed on; the original "from" extra is forwarded, not the
                    // literal "new".
                    if(isInsuranceApp())
                    {
                        CustomerInfoModel info = new CustomerInfoModel();
                        info.setCode(customerPreference.getString("customer_code",""));
                        info.setName(customerPreference.getString("customer_name",""));
                        info.setAddress(customerPreference.getString("address1",""));
                        info.setCity(customerPreference.getString("city",""));
                        info.setZipcode(customerPreference.getString("pincode",""));
                        info.setEmail(customerPreference.getString("email_id",""));
                        info.setMobile(customerPreference.getString("mobile_number",""));
                        intent = new Intent(this, InsuranceClaimDetailsActivity.class);
                        intent.putExtra("customer", info);
                        intent.putExtra("from", getIntent().getStringExtra("from"));
                    }
                    else
                    {
                        intent = new Intent(CustomerViewActivity.this, NewOrderBrandsActivity.class);
                        intent.putExtra("from", "new");
                        intent.putExtra("from_extra", "");
                    }
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                } else if (mFrom.equals("return")) {
                    intent = new Intent(CustomerViewActivity.this, OrderActivity.class);
                    intent.putExtra("from", mFrom);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                } else if (mFrom.equals("credits")) {
                    startActivity(new Intent(CustomerViewActivity.this, ActAccount.class));
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                } else if (mFrom.equals("feedback")) {
                    startActivity(new Intent(CustomerViewActivity.this, FeedBackAct.class));
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                } else if (mFrom.equals("Visit")) {
                    intent = new Intent(CustomerViewActivity.this, VisitReasonActivity.class);
                    intent.putExtra("from", mFrom);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                } else if (mFrom.equals("StoreToNew")) {
                    // The warehouse check runs only when both the stock warehouse code and its
                    // name are stored; with either missing, the user goes straight to the order
                    // screen.
                    if (!employeePreference.getString("stock_warhouse", "").isEmpty() && !employeePreference.getString("stock_warhouse_name", "").isEmpty()) {



                        progressShow(false, getResources().getString(R.string.loading_), this);
                        try {

                            // get() waits on the calling thread until CheckValidations finishes. A
                            // false result means a cart line came from another warehouse; the cart
                            // was cleared and this screen closes.
                            boolean booleanValue = new CheckValidations().execute().get().booleanValue();

                            if (booleanValue) {
                                intent = new Intent(CustomerViewActivity.this, NewCustomerOrderActivity.class);
                                intent.putExtra("from", "new");
                                intent.putExtra("from_extra", "StoreToNew");
                                // Request code 2 matches onActivityResult, which takes a new mFrom
                                // from the order screen's result.
                                startActivityForResult(intent, 2);
                                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                            } else {
                                finish();
                                toast("Not authorised to continue this action - Kindly contact support team");
                            }

                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    else
                    {
                        intent = new Intent(CustomerViewActivity.this, NewCustomerOrderActivity.class);
                        intent.putExtra("from", "new");
                        intent.putExtra("from_extra", "StoreToNew");
                        startActivityForResult(intent, 2);
                        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                    }
                } else if (mFrom.equals("New Receipt")) {
                    // Routing depends on the employee role: "Sales", "Service" or any role
                    // containing "Distribution", and "ServiceRSA" each open a different payment
                    // screen; any other role does nothing.
                    String role = employeePreference.getString("role", "");



                    if (role.equalsIgnoreCase("Sales")) {
                        startActivity(new Intent(CustomerViewActivity.this, PaymentForSalesActivity.class));
                        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                    } else if (role.equalsIgnoreCase("Service") || role.contains("Distribution")) {
                        intent = new Intent(CustomerViewActivity.this, NewPaymentForServiceDistributionActivity.class);
                        intent.putExtra("from", "pay");
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                    }
                    else if (role.equalsIgnoreCase("ServiceRSA")) {
                        log("ServiceRSA", "ServiceRSA" + role);
                        startActivity(new Intent(CustomerViewActivity.this, PaymentForRsaActivity.class));
                        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                    }
                } else if (mFrom.equals("enrollment")) {

                    intent = new Intent(CustomerViewActivity.this, NewEnrollmentCustomerDetailsActivity.class);
                    intent.putExtra("from", "enrollment_existing");
                    intent.putExtra("addCustomerAs", "");
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                } else if (mFrom.equals("notifications")) {
                    intent = new Intent(CustomerViewActivity.this, NotificationActivity.class);
                    intent.putExtra("from", mFrom);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                } else if (mFrom.equals("CompletedOrders")) {
                    intent = new Intent(CustomerViewActivity.this, OrderHistoryAct.class);
                    intent.putExtra("from", mFrom);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                } else if (mFrom.equals("CompletedReceipts")) {
                    intent = new Intent(CustomerViewActivity.this, ActPaymentTransaction.class);
                    intent.putExtra("from", mFrom);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                } else if (mFrom.equals(getResources().getString(R.string.catalogues)) || mFrom.equalsIgnoreCase(getResources().getString(R.string.brouchers))) {
                    intent = new Intent(CustomerViewActivity.this, NewCustomerBrouchersListActivity.class);
                    intent.putExtra("from", mFrom);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                } else if (mFrom.equals("coupon_redemption")) {
                    intent = new Intent(CustomerViewActivity.this, CouponRedemptionQRScanActivity.class);
                    intent.putExtra("customer_code", id);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                } else if (mFrom.equals("coupon_collection")) {
                    intent = new Intent(CustomerViewActivity.this, CouponCollectionActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                } else if (mFrom.equals("Inward")) {
                    intent = new Intent(CustomerViewActivity.this, InwardScanActivity.class);
                    intent.putExtra("from", "Inward");
                    intent.putExtra("supplier_code", id);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                }
                 else if(mFrom.equals(getResources().getString(R.string.newsaleBattery))) {
                   newBatteryIntent();

                }else if(mFrom.equals(getResources().getString(R.string.enquiry_list))) {
                    // Enquiry list and enquiry form follow the same pattern: the insurance app
                    // gets the claim-details screen with a CustomerInfoModel, and other builds get
                    // their enquiry screen.
                    if(isInsuranceApp())
                    {
                        CustomerInfoModel info = new CustomerInfoModel();
                        info.setCode(customerPreference.getString("customer_code",""));
                        info.setName(customerPreference.getString("customer_name",""));
                        info.setAddress(customerPreference.getString("address1",""));
                        info.setCity(customerPreference.getString("city",""));
                        info.setZipcode(customerPreference.getString("pincode",""));
                        info.setEmail(customerPreference.getString("email_id",""));
                        info.setMobile(customerPreference.getString("mobile_number",""));
                        intent = new Intent(this, InsuranceClaimDetailsActivity.class);
                        intent.putExtra("customer", info);
                        intent.putExtra("from", getIntent().getStringExtra("from"));
                    }
                    else
                    {
                        intent = new Intent(CustomerViewActivity.this, NewMyTvsQuoteListingActivity.class);
                        intent.putExtra("from",getResources().getString(R.string.enquiry_list));
                    }
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                }
                    else if(mFrom.equals(getResources().getString(R.string.enquiry_form))) {
                    if(isInsuranceApp())
                    {
                        CustomerInfoModel info = new CustomerInfoModel();
                        info.setCode(customerPreference.getString("customer_code",""));
                        info.setName(customerPreference.getString("customer_name",""));
                        info.setAddress(customerPreference.getString("address1",""));
                        info.setCity(customerPreference.getString("city",""));
                        info.setZipcode(customerPreference.getString("pincode",""));
                        info.setEmail(customerPreference.getString("email_id",""));
                        info.setMobile(customerPreference.getString("mobile_number",""));
                        intent = new Intent(this, InsuranceClaimDetailsActivity.class);
                        intent.putExtra("customer", info);
                        intent.putExtra("from", getIntent().getStringExtra("from"));
                    }
                    else
                    {
                        intent = new Intent(CustomerViewActivity.this, NewMyTvsRequestQuoteFormActivity.class);
                        intent.putExtra("from",getResources().getString(R.string.enquiry_form));
                    }
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                }

                break;
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Retailers (type 2) must enter a scan quantity before moving on; other types go ahead without
     * reading the field.
     */
    private void newBatteryIntent()
    {
        NewBatteryUserDetails user = getIntent().getParcelableExtra("user_details");

            if (user.getType() == 2) {
                if (!et_search.getText().toString().trim().equals("")) {

                    forwardBatterySale(user, user.getType());
                } else {
                    toast("Kindly enter scan quantity");
                }
            } else {
                forwardBatterySale(user, user.getType());
            }
        }

    /**
     * Type 1 goes to vehicle details and this screen closes. Any other type stores the entered
     * quantity as total_count and opens QR scanning, leaving this screen on the stack.
     */
    private void forwardBatterySale( NewBatteryUserDetails user, int type)
    {
        Intent intent;
        if(type == 1) {
                intent = new Intent(this, NewBatterySaleVehicleInformationActivity.class);
                intent.putExtra("from", getIntent().getStringExtra("from"));
                intent.putExtra("user_details",user);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
        }
        else
        {
            // Integer.parseInt throws NumberFormatException on empty or non-numeric text; for
            // example, "12" sets total_count to 12.
            user.setTotal_count(Integer.parseInt(et_search.getText().toString().trim()));
            intent = new Intent(this, NewBatteryQRActivity.class);
            intent.putExtra("from", getIntent().getStringExtra("from"));
            intent.putExtra("fromName","Scan QR");
            intent.putExtra("user_details",user);
            startActivity(intent);
            overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
        }

    }

    /**
     * Only results for request code 2 (the StoreToNew order screen) are read. A RESULT_OK reply
     * replaces mFrom, so the next continue tap routes by the returned mode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                mFrom = data.getStringExtra("from");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Passes the current mFrom back to the caller with RESULT_OK, so a caller waiting for a result
     * can learn the mode this screen ended in.
     */
    @Override
    public void onBackPressed() {
        Intent intent1 = new Intent();
        intent1.putExtra("from", mFrom);
        setResult(RESULT_OK, intent1);
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }

    /**
     * Checks that every cart line for the current customer belongs to the employee's stock
     * warehouse. It returns true for an empty cart or a full match. On the first mismatch it
     * deletes the cart_details table and returns false.
     */
    private class CheckValidations extends AsyncTask<Void, Void, Boolean> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Boolean doInBackground(Void... params) {

            // Records the current customer in the helper before reading that customer's cart rows.
            dbHelper.setCustomerDetails("",
                    customerPreference.getString("customer_code", ""));

            Cursor c = dbHelper.getCartDetails_new(customerPreference.getString("customer_code", ""), 0);
            int count = c.getCount();
            OrdersHelper helper = new OrdersHelper(CustomerViewActivity.this, CustomerViewActivity.this, util_, employeePreference, customerPreference, dbHelper);
            ArrayList<RecyclerViewCartModel> cartList =  new ArrayList<>();
            // With no cart rows, it returns true at once, since there is nothing to compare.
            if (count > 0) {

                c.moveToFirst();
                //add the data in Cursor to the cart list.
                while ( !c.isAfterLast() ) {

                    // item_price is stored as text and parsed, so a non-numeric price throws
                    // inside the background task.
                    double divPrice = Double.parseDouble(c.getString(c.getColumnIndex("item_price")));
                    cartList.add(helper.setRecyclerModel(c,divPrice * c.getColumnIndex("order_qty")));
                    c.moveToNext();
                }

            } else {
                return true;
            }
            c.close();


            // The comparison value is the warehouse code from employeePreference, checked against
            // each cart model's getWarehouseName.
            String currentWarehouse = employeePreference.getString("stock_warhouse", "");

            for (int i = 0; i < cartList.size(); i++) {

                if (!cartList.get(i).getWarehouseName().equals(currentWarehouse)) {
                    dbHelper.deleteDetails("cart_details");
                    return false;
                }
            }

            return true;
        }

        /**
         * Dismisses the progress dialog that onClick showed before starting this task.
         */
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            dismissProgress();
        }
    }

    /**
     * Second step of the lookup: it resolves a company id for the given code and stores it as
     * company_id in employeePreference. The result is true only when the call reports success and
     * contains a company object.
     */
    public class ClientDetailsAsyncTask extends AsyncTask<Void, Void, Boolean> {
        private String code = "";
        private BaseActivity baseActivity = null;

        public ClientDetailsAsyncTask(String code, BaseActivity baseActivity) {
            this.code = code;
            this.baseActivity = baseActivity;
        }

        @Override
        protected Boolean doInBackground(Void... ipAddress) {

            try {
                // A blank code, for example the empty area string the SOAP step returns when no
                // record matched, gives false, which closes the screen.
                if (code.trim().isEmpty())
                    return false;

                HashMap<String, String> requestMap = new HashMap<>();
                requestMap.put("data_arrear_id", code);
                // Sends the code as data_arrear_id in a multipart POST to the get/company-id
                // endpoint under Util.DOMAIN_WPO.
                JSONObject json = new JsonServiceHandlerPost(Util.DOMAIN_WPO + "get/company-id", requestMap, baseActivity).ServiceDataMultipart(false, "wpo");

                if (json.optBoolean("success")) {
                    SharedPreferences.Editor editor = baseActivity.employeePreference.edit();
                    JSONObject obj = null;
                    // The success flag alone is not enough: without a "company" object the result
                    // is still false and nothing is stored.
                    if ((obj = json.optJSONObject("company")) != null) {
                        editor.putString("company_id", obj.optString("id"));
                        editor.apply();
                        return true;
                    } else
                        return false;

                } else
                    return false;

            } catch (Throwable e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // On failure the screen finishes, and the toast is posted 1000 ms later through a
            // Handler.
            if (!aBoolean) {
                dismissProgress();

                finish();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toast("Not authorised to continue this action - Kindly contact support team");
                    }
                }, 1000);
            } else {
                // On success the area id is appended to the code row as " / AREA", uppercased,
                // with every "PAP" replaced by "KMS".
                tv_cust_id.append(" / " + customerPreference.getString("company_area_id", "").toUpperCase().replace("PAP","KMS"));
                dismissProgress();
            }
        }
    }

    /**
     * First step of the lookup: it sends account number and area id to a SOAP service and stores
     * the area and warehouse of the matching records in customerPreference. It returns the area
     * string, which becomes the code for ClientDetailsAsyncTask.
     */
    public class ClientDetailsSOAPAsyncTask extends AsyncTask<Void, Void, String> {
        private String code = "";
        private String areaCode = "";
        private BaseActivity baseActivity = null;

        public ClientDetailsSOAPAsyncTask(String code, String areaCode,BaseActivity baseActivity) {
            this.code = code;
            this.areaCode = areaCode;
            this.baseActivity = baseActivity;
        }

        @Override
        protected String doInBackground(Void... ipAddress) {

            try {

                HashMap<String, String> objectMap = new HashMap<>();
                objectMap.put("ACCOUNTNUM",code);
                objectMap.put("DATAAREAID",areaCode);

                // The records are the children of the response's first property; a cast or access
                // failure lands in the catch and returns an empty string.
                SoapObject json = (SoapObject) new JsonServiceHandlerPost(baseActivity.util_.URL_TVS, objectMap, baseActivity, "http://tempuri.org/", "GetNewCustMasterDetails_Search_KI", "http://tempuri.org/GetNewCustMasterDetails_Search_KI").ServiceSoap().getProperty(0);

                String comArea = "";
                // Records whose BLOCKED value is "1" are skipped. Each unblocked record overwrites
                // the same keys, so the last unblocked one wins; with none, comArea stays empty.
                for (int x = 0; x < json.getPropertyCount(); x++) {
                    SoapObject childObject = (SoapObject) json.getProperty(x);
                    if(!childObject.getProperty("BLOCKED").toString().trim().equals("1"))
                    {
                        comArea = childObject.getProperty("DATAAREAID").toString();
                        SharedPreferences.Editor editor = baseActivity.customerPreference.edit();
                        // Saved here so onCreate's preference reads and the insurance flows see
                        // the area id the service returned.
                        editor.putString("company_area_id", comArea);

                        if(!childObject.getProperty("INVENTLOCATION").toString().isEmpty())
                            editor.putString("customer_warehouse", childObject.getProperty("INVENTLOCATION").toString());
                        else
                            editor.putString("customer_warehouse", childObject.getProperty("INVENTLOCATION").toString());

                        editor.apply();
                    }
                }

                return comArea;
            } catch (Throwable e) {
                e.printStackTrace();
                return "";
            }
        }

        @Override
        protected void onPostExecute(String aBoolean) {
            super.onPostExecute(aBoolean);
            // The decision rests on the stored customer_warehouse preference, not on the returned
            // string. A non-empty warehouse starts the company-id step with the returned area as
            // its code; otherwise the screen closes with a message.
            if (!customerPreference.getString("customer_warehouse","").isEmpty()) {
                new ClientDetailsAsyncTask(aBoolean, baseActivity).execute();
            } else {
                dismissProgress();
                finish();
                toast("Customer warehouse not mapped");
            }
        }
    }
}
