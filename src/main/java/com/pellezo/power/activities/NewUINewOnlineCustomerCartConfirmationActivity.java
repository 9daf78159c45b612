/*
 * Confirms a customer's cart or wish-list order: it totals the lines, renders price rows, offers
 * the payment options stored in customer preferences and submits the sale order. onResume picks
 * the item source (loyalty-point refresh, intent extras, cart view model or local database), and
 * the loaders rebuild the rows and set payableAmount. Except for orders fully covered by points, a
 * pay button runs a stock check in GetUpdatedCartDetails on non-insurance builds and then
 * SubmitCartConfirmationOrderTasK. Online payment continues through GetMessageAndTokenAsynctask,
 * Razorpay Checkout, the listener callbacks and SubmitBillAsynctask to intentRedirections, handing
 * data along in shared fields such as payableAmount, redeem, txnid and the razor_ fields.
 */
package com.pellezo.power.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;

import com.google.gson.Gson;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;
import com.pellezo.power.R;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.model.CustomerPayemts;
import com.pellezo.power.model.CustomerPaymentTypes;
import com.pellezo.power.model.DropdownModel;
import com.pellezo.power.model.HashMapModel;
import com.pellezo.power.model.MyTVSClaimDetails;
import com.pellezo.power.model.RecyclerViewCartModel;
import com.pellezo.power.model.SuccessModel;
import com.pellezo.power.utils.JsonServiceHandlerCreateReceipt;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.OrderRevertProcess;
import com.pellezo.power.utils.OrdersHelper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing PaymentResultWithDataListener lets the Razorpay Checkout opened in startPayment
 * report its outcome straight to onPaymentSuccess and onPaymentError on this activity. Those
 * callbacks rely on the razor_ fields that GetMessageAndTokenAsynctask fills just before checkout
 * opens.
 */
public class NewUINewOnlineCustomerCartConfirmationActivity extends BaseDrawerActivity  implements PaymentResultWithDataListener {
    /**
     * Read only when the logged-in role is exactly "Customer", where its customer_code becomes the
     * created_by value of the sale order.
     */
    private SharedPreferences tempCustomerPreference;
    /**
     * total_price and total_quantity mirror the strings last written to customerPreference by a
     * loader. They are sent in the order request and total_price also appears on the success
     * screen.
     */
    private String total_price, total_quantity, validity_date, validity_date_display;
    /**
     * An empty purchase order number makes the order go out as order_type "npo"; any other value
     * makes it "po".
     */
    private String mPurchaseOrderNumber = "", mPurchaseOrderDate;
    /**
     * The three containers for part rows, price rows and the bold total row. Every render clears
     * all three before inflating new rows, so repeated loads never stack duplicates.
     */
    private LinearLayout l1Parts, l1Price,l1Price1;
    private final double subTotal = 0.00;
    private ProgressDialog progressDialog;
    private final String sale_order_id = "";
    private String email, address = "", pincode = "";
    /**
     * Sum of original selling price times quantity. The GST row shows totalCartAmount minus this
     * value when that difference is positive.
     */
    private double totalCartAmountOriginal = 0.00;
    /**
     * Holds the number of cart lines, not the sum of their quantities. With two lines of 3 and 5
     * units it is 2.
     */
    private int mTotalQuantity = 0;
    /**
     * Lines being ordered. Every loader replaces it, and the order request builds one part_details
     * entry per element.
     */
    private ArrayList<RecyclerViewCartModel> arrayList = new ArrayList<>();
    /**
     * Extra wish-list lines that are sent as wish_list_details only when the is_wish_list
     * preference is set.
     */
    private ArrayList<RecyclerViewCartModel> wishListarrayList = new ArrayList<>();
    private DBHelper dbHelper;
    private final String sale_order_number = "";
    /**
     * Sum of selling price times quantity over the loaded lines, rounded to two decimals. Both pay
     * buttons refuse to proceed while it is 0.
     */
    private double totalCartAmount = 0.00;
    /**
     * Only updateList adds to it. fetchCartItems resets it to zero, so the savings label stays
     * hidden on that path.
     */
    private double amountSavings = 0.00;
    private String mobile_number, customer_code, customer_name, mFrom;
    private OrdersHelper ordersHelper;
    private TextView tv_total_savings, tv_cust_name, tv_cust_id, tv_wish_list_note;
    private ImageView iv1_separate;
    private ConstraintLayout cl_pay_credit, cl_pay_later, cl_pay_now;

    /**
     * These are looked up only when the stored payment types list is non-empty; otherwise they
     * stay null.
     */
    private RadioButton radio_credit, radio_cod, radio_paynow;
    /**
     * Receipt fields sent by SubmitOrderDetails. txnid is also set to the Razorpay transaction id
     * after order creation, sent to RazorpayResponse and cleared once that call succeeds.
     */
    String payu_id = "", status = "", payment_type = "", bank_ref_no = "", card_number = "", unmappedstatus = "",
            name_on_card = "", device_type = "", pg_type = "", issuing_bank = "", txnid = "", claimText = "", claimText_ = "";
    private final int REQUEST_PAYUBIZ = 99;
    /**
     * The amount charged online. setViews sets it to cart total minus any redeemed points plus
     * round_res, rounded to two decimals, so the checkout amount is a whole rupee figure.
     */
    private Double payableAmount = 0.0;
    private String subtotal = "Subtotal";
    /**
     * Filled from the chosen payment type's id just before a submission and sent with both the
     * sale order and the Razorpay order request.
     */
    private String payment_type_id = "";
    private CustomerPaymentTypes customerPaymentTypes = null;
    /**
     * Index of the selected radio: 0 credit, 1 cash on delivery, 2 pay now. The confirm button
     * maps it back to the matching pay layout.
     */
    private Integer paymentType = null;

    private Intent intent;

    // Razorpay

    private String razor_carcrew_order_number =  "", razor_orderId = "", razor_key = "", razor_tableName = "";
    private JSONObject razor_jsonObject = new JSONObject(), razor_jsonObjectRequest = new JSONObject();
    private double razor_totalPrice = 0;
    /**
     * Left empty on success and set to a monitoring notice on payment error; callSuccess passes it
     * on to the result screen.
     */
    private String error_desc = "";

    /**
     * Toggled by the REDEEM / UNREDEEM row. While true, points are deducted from the payable
     * amount and credit or COD orders are refused.
     */
    private boolean redeem = false;
    /**
     * redeemPoint is the loyalty point balance loaded by GetRedeemPoints. round_res is the
     * round-off setViews computes and adds to the total.
     */
    private Double redeemPoint = 0.0, round_res = 0.0;
    /**
     * Zero values that replace the totals for insurance orders coming from the enquiry status or
     * wish-list screens.
     */
    private final Double temp_total = 0.0;
    private final int temp_qty = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            intent = getIntent();
            mFrom = intent.getStringExtra("from");
            // The drawer layout is set first, and the confirmation layout is then inflated into
            // its drawer_add_layout container.
            setContentView(R.layout.newui_drawer_layout);
            // Preloading Checkout prepares Razorpay resources ahead of time so the later checkout
            // opens faster.
            Checkout.preload(getApplicationContext());
            setDrawerComponents(0, 2);
            LayoutInflater inflater = this.getLayoutInflater();

            ConstraintLayout mainView = (ConstraintLayout) inflater.inflate(R.layout.activity_new_u_i_new_online_customer_cart_confirmation, drawer_add_layout, false);
            drawer_add_layout.addView(mainView, drawer_add_layout.getChildCount());

            tv_title.setText(getResources().getString(R.string.confirmation_));
            tv_title1.setText(getResources().getString(R.string.ensure_the_given_details));
            tempCustomerPreference = getSharedPreferences(util_.tempCustomerPreference, Context.MODE_PRIVATE);

            dbHelper = new DBHelper(this);
            // OrdersHelper converts database cursor rows into RecyclerViewCartModel objects for
            // updateList.
            ordersHelper = new OrdersHelper(this, this,util_,employeePreference,customerPreference,dbHelper);

            // This must run before fetchCartItems or clearCart, both of which use cartViewModel.
            initCartViewModel();

            tv_cust_name = mainView.findViewById(R.id.tv_cust_name);
            tv_cust_id = mainView.findViewById(R.id.tv_cust_id);


            validity_date_display = customerPreference.getString("validity_date_display", "");
            tv_cust_name.setText(customerPreference.getString("customer_name", ""));
            tv_cust_id.setText(customerPreference.getString("customer_code", ""));
            tv_total_savings = mainView.findViewById(R.id.tv_total_savings);

            // Initial values from preferences; each loader overwrites total_price and
            // total_quantity with freshly computed totals.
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

            l1Parts = findViewById(R.id.l1_parts);
            l1Price = findViewById(R.id.l1_gst);
            l1Price1 = findViewById(R.id.l1_gst1);
            TextView tv_gst = findViewById(R.id.tv_price_title);
            tv_gst.setText("AMOUNT");
            View tv_gst_txt = findViewById(R.id.tv_gst_txt);
            tv_gst_txt.setVisibility(View.VISIBLE);
            // The first price row is labelled with this field, so setting it here changes that row
            // on every render.
            subtotal = "Basic Price";
            cl_pay_now = mainView.findViewById(R.id.cl_pay_now);
            cl_pay_later = findViewById(R.id.cl_pay_later);
            cl_pay_credit = findViewById(R.id.cl_pay_credit);
            // Wish-list orders hide the total savings block. mFrom is dereferenced directly, so a
            // missing "from" extra throws here and the outer catch leaves the rest of setup
            // undone.
            if (mFrom.equals("wishList")) {
                ConstraintLayout cl_t = mainView.findViewById(R.id.cl_total_savings);
                cl_t.setVisibility(View.GONE);
            }
            // The claim panel appears only on insurance builds for non-garage owners, the same
            // condition that later makes the order carry claim fields.
            if (isInsuranceApp() && NonGarageOwner()) {
                setMytvsClaims();
            }
            tv_wish_list_note = mainView.findViewById(R.id.tv_wish_list_note);
            iv1_separate = mainView.findViewById(R.id.iv1_separate);
            tv_wish_list_note.setVisibility(View.GONE);


            // The payment types are stored as JSON and parsed with Gson. A parse failure leaves
            // customerPaymentTypes null, and then no payment option is made visible.
            if (!customerPreference.getString("customer_payment_types", "").isEmpty()) {
                Gson gson = new Gson();
                customerPaymentTypes = null;
                try {
                    customerPaymentTypes = gson.fromJson(customerPreference.getString("customer_payment_types", ""), CustomerPaymentTypes.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (customerPaymentTypes != null && customerPaymentTypes.getArrayList().size() > 0) {
                    radio_credit = mainView.findViewById(R.id.radio_credit);
                    radio_cod = mainView.findViewById(R.id.radio_cod);
                    radio_paynow = mainView.findViewById(R.id.radio_paynow);

                    Boolean onlyONe = false;
                    Button finalbt_select = null;
                    Button finalbt_confirm = null;
                    // With two or more types the radio group is shown: "select" scrolls to the
                    // bottom and "confirm" replays the click of the hidden pay layout. With one
                    // type, onlyONe shows that type's pay layout directly.
                    if (customerPaymentTypes.getArrayList().size() > 1) {
                        NestedScrollView ns = mainView.findViewById(R.id.ns);
                        TextView tv_lable = mainView.findViewById(R.id.tv_lable_payment_mode);
                        RadioGroup rg = mainView.findViewById(R.id.rg);
                        rg.setVisibility(View.VISIBLE);
                        tv_lable.setVisibility(View.VISIBLE);
                        finalbt_confirm = mainView.findViewById(R.id.bt_confirm);
                        finalbt_select = mainView.findViewById(R.id.bt_select);
                        finalbt_select.setVisibility(View.VISIBLE);
                        finalbt_select.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ns.fullScroll(ScrollView.FOCUS_DOWN);
                            }
                        });
                        finalbt_confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Replays the click of the pay layout for the chosen radio, so
                                // every option still goes through the same handler, which looks up
                                // payment_type_id and submits.
                                if (paymentType == 0){
                                    cl_pay_credit.performClick();
                                }  else if (paymentType == 1) {
                                    cl_pay_later.performClick();
                                } else if (paymentType == 2){
                                    cl_pay_now.performClick();
                                }
                            }
                        });
                    } else {
                        onlyONe = true;
                    }
                    // Payment type codes are matched case-insensitively. A code other than credit,
                    // online-payment or cash-on-delivery makes nothing visible.
                    for (CustomerPayemts customerPayemts : customerPaymentTypes.getArrayList()) {
                        if (customerPayemts.getPaymentType().getCode().equalsIgnoreCase("credit")) {
                            if (onlyONe) {
                                cl_pay_credit.setVisibility(View.VISIBLE);
                            } else {
                                radio_credit.setVisibility(View.VISIBLE);
                            }
                        } else if (customerPayemts.getPaymentType().getCode().equalsIgnoreCase("online-payment")) {
                            if (onlyONe) {
                                cl_pay_now.setVisibility(View.VISIBLE);
                            } else {
                                radio_paynow.setVisibility(View.VISIBLE);
                            }
                        } else if (customerPayemts.getPaymentType().getCode().equalsIgnoreCase("cash-on-delivery")) {
                            if (onlyONe) {
                                cl_pay_later.setVisibility(View.VISIBLE);
                            } else {
                                radio_cod.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    // Copies into effectively final locals so the anonymous click listeners below
                    // can capture them.
                    Button finalbt_select1 = finalbt_select;
                    Button finalbt_confirm1 = finalbt_confirm;
                    // Each radio records its index in paymentType and swaps the select button for
                    // the confirm button.
                    radio_credit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            paymentType = 0;
                            changeConfirmView(finalbt_select1, finalbt_confirm1);

                        }
                    });

                    radio_cod.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            paymentType = 1;
                            changeConfirmView(finalbt_select1, finalbt_confirm1);

                        }
                    });

                    radio_paynow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            paymentType = 2;
                            changeConfirmView(finalbt_select1, finalbt_confirm1);

                        }
                    });
                }
            }

            cl_pay_later.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks are disabled only while the tasks are started. callCreditCOD returns
                    // as soon as they begin, so clicking is re-enabled before they finish.
                    view.setClickable(false);
                    if (customerPaymentTypes != null && customerPaymentTypes.getArrayList().size() > 0) {
                        for (int i = 0; i < customerPaymentTypes.getArrayList().size(); i++) {
                            // Scans every stored payment type, so if a code appears more than
                            // once, the id of the last match wins.
                            if (customerPaymentTypes.getArrayList().get(i).getPaymentType().getCode().equalsIgnoreCase("cash-on-delivery")) {
                                payment_type_id = String.valueOf(customerPaymentTypes.getArrayList().get(i).getPaymentType().getId());
                            }
                        }
                    }

                    callCreditCOD();
                    view.setClickable(true);

                }
            });

            cl_pay_credit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                view.setClickable(false);
                                if (customerPaymentTypes != null && customerPaymentTypes.getArrayList().size() > 0) {
                                    for (int i = 0; i < customerPaymentTypes.getArrayList().size(); i++) {
                                        if (customerPaymentTypes.getArrayList().get(i).getPaymentType().getCode().equalsIgnoreCase("credit")) {
                                            payment_type_id = String.valueOf(customerPaymentTypes.getArrayList().get(i).getPaymentType().getId());
                                        }
                                    }
                                }

                                callCreditCOD();
                                view.setClickable(true);
                            }
            });

            cl_pay_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // At least one line and a positive total are required; otherwise a toast is
                    // shown and nothing is sent.
                    if (arrayList.size() > 0 && totalCartAmount > 0) {
                        view.setClickable(false);
                        if (customerPaymentTypes != null && customerPaymentTypes.getArrayList().size() > 0) {
                            for (int i = 0; i < customerPaymentTypes.getArrayList().size(); i++) {
                                if (customerPaymentTypes.getArrayList().get(i).getPaymentType().getCode().equalsIgnoreCase("online-payment")) {
                                    payment_type_id = String.valueOf(customerPaymentTypes.getArrayList().get(i).getPaymentType().getId());
                                }
                            }
                        }
                        // When points cover the whole bill, a receipt is created first with
                        // payment mode "Redeemed" and no gateway is opened. Otherwise insurance
                        // builds submit directly with the online flag, and other builds run the
                        // stock check first.
                        if (payableAmount == 0.0 && redeem) {
                            new SubmitOrderDetails().execute();
                        } else {
                            if (!isInsuranceApp()){
                                new GetUpdatedCartDetails(true).execute();
                            } else{
                                new SubmitCartConfirmationOrderTasK(null, 1).execute();
                            }
                        }
                        view.setClickable(true);
                    } else {
                        toast("Invalid part details");
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Once a radio has been picked, the select button is swapped for the confirm button.
     */
    private void changeConfirmView(Button finalbt_select, Button finalbt_confirm) {
        finalbt_select.setVisibility(View.GONE);
        finalbt_confirm.setVisibility(View.VISIBLE);
    }

    /**
     * Reports whether any part of the view lies inside the scroll view's hit rectangle and logs
     * whether it is fully or partly visible.
     */
    private boolean isViewVisible(View view, NestedScrollView ns) {
        Rect scrollBounds = new Rect();
        ns.getHitRect(scrollBounds);
        if (view.getLocalVisibleRect(scrollBounds)) {
            if (view.getLocalVisibleRect(scrollBounds) && scrollBounds.height() >= view.getHeight()) {
                Log.i("TAG", "BTN APPEAR FULLY!!!");
            } else {
                Log.i("TAG", "BTN APPEAR PARCIALY");
            }

            return true;
        } else {
            Log.i("TAG", "No");
            return false;
        }

    }

    /**
     * Shows exactly one of the three pay layouts: 0 credit, 1 cash on delivery, 2 pay now.
     */
    private void setOrderButton(int type) {
        if (type == 0){
            cl_pay_credit.setVisibility(View.VISIBLE);
            cl_pay_later.setVisibility(View.GONE);
            cl_pay_now.setVisibility(View.GONE);
        } else if (type == 1){
            cl_pay_credit.setVisibility(View.GONE);
            cl_pay_later.setVisibility(View.VISIBLE);
            cl_pay_now.setVisibility(View.GONE);
        } else if (type == 2){
            cl_pay_credit.setVisibility(View.GONE);
            cl_pay_later.setVisibility(View.GONE);
            cl_pay_now.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs both credit and cash-on-delivery submissions. Any stored sale order details are first
     * reverted through OrderRevertProcess and then cleared, before the new order is requested.
     */
    private void callCreditCOD(){
        if (arrayList.size() > 0 && totalCartAmount > 0) {
            if (getOrderDetails() != null) {
                new OrderRevertProcess(this, this, getOrderDetails().getId() + "").execute();
            }
            clearOrderDetails();

            // Redeemed points cannot be used for credit or COD, so the user has to unredeem before
            // either one submits.
            if (redeem){
                toast("Redeem points will not be appicable for COD / Credit orders - Kindly unredeem and continue");
            } else {
                // Non-insurance builds check stock first with the offline flag, and insurance
                // builds submit directly with is_online_payment 0.
                if (!isInsuranceApp()) {
                    new GetUpdatedCartDetails(false).execute();
                } else {
                    new SubmitCartConfirmationOrderTasK(null, 0).execute();
                }
            }

        } else {
            toast("Invalid part details");
        }
    }

    /**
     * Shows the claim group and fills the registration number and depreciation text from the first
     * claim record. claimText joins claim id, vehicle number and that text with commas for the
     * success screen.
     */
    private void setMytvsClaims() {
        Group g3 = findViewById(R.id.g3);
        g3.setVisibility(View.VISIBLE);
        TextView tv_reg_no, tv_nil;
        tv_reg_no = findViewById(R.id.tv_reg_no);
        tv_nil = findViewById(R.id.tv_nil);
        ArrayList<MyTVSClaimDetails> model = new ArrayList<>();
        // Wish-list orders take claims from the intent extra and other orders from the local
        // database for the current customer code. Either source must hold at least one record,
        // because index 0 is read next.
        if (mFrom.equals("wishList")) {
            model = getIntent().getParcelableArrayListExtra("claimModel");
        } else {
            model = dbHelper.getClaimDetails(customerPreference.getString("customer_code", ""), 0);
        }
        MyTVSClaimDetails claimDetails = model.get(0);
        String str = getResources().getString(R.string.claim_no_new) + " : " + claimDetails.getClaimId() + "\n" + claimDetails.getClaimVehicleNUmber() + " | " + claimDetails.getNildepretationPassedShow();
        String[] split = str.split("\n");

        tv_nil.setText(claimDetails.getNildepretationPassedShow());
        tv_reg_no.setText(claimDetails.getClaimVehicleNUmber());
        claimText = claimDetails.getClaimId() + "," + claimDetails.getClaimVehicleNUmber() + "," + claimDetails.getNildepretationPassedShow();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Called on every resume, so each return to this screen starts a new transaction track
        // before any submission.
        generateTrackId();

        // Points are fetched again whenever is_redeemed is set with redeemed_for 0.
        // GetRedeemPoints then rebuilds the list the same way as below.
        if (customerPreference.getBoolean("is_redeemed", false) && customerPreference.getInt("redeemed_for", 1) == 0) {
            // When redemption is off, or redeemed_for is not 0, points are not refreshed and the
            // list is rebuilt straight from its source.
            new GetRedeemPoints().execute();
        } else if (mFrom.equals("wishList")) {
            updateWishList();
        } else if (!isInsuranceApp()) {
            fetchCartItems();
        } else {
            updateList();
        }
        // Location is requested again on every resume; SubmitOrderDetails later reverse-geocodes
        // the latitude and longitude into its transaction location.
        getLocation();

    }

    // Cart items for non-insurance builds, loaded through the view model
    private void fetchCartItems() {
        try {
            // Totals are cleared before observing because the observer adds to them. Without the
            // reset, a second resume would double every sum.
            totalCartAmount = 0.0;
            totalCartAmountOriginal = 0.0;
            mTotalQuantity = 0;
            amountSavings = 0.0;
            progressShow(false, "", this);
            // An empty response is skipped, because the success flag of its first entry gates the
            // whole list.
            cartViewModel.getCartItems().observe(this, response -> {
                if (response != null && !response.isEmpty()) {
                    if (response.get(0).isSuccess()) {
                        arrayList =response;
                        // As in updateList, the quantity sent is the number of cart lines.
                        mTotalQuantity = arrayList.size();
                        Boolean setOne = false;
                        for (int i = 0; i < arrayList.size(); i++) {
                            RecyclerViewCartModel model = arrayList.get(i);
                            // Each line adds price times quantity to both totals. For example,
                            // price 118, original 100 and quantity 2 add 236 and 200, and the GST
                            // row then shows 36.
                            totalCartAmount += model.getPartPriceDouble() * model.getPartQuantity();
                            totalCartAmountOriginal += model.getOriginal_selling_price() * model.getPartQuantity();
                            totalCartAmount = util_.roundTwoDecimals(totalCartAmount);
                            totalCartAmountOriginal = util_.roundTwoDecimals(totalCartAmountOriginal);
                            // Preferences are rewritten on every line, and only the last write
                            // counts.
                            SharedPreferences.Editor editor = customerPreference.edit();
                            // Rounded totals are written back to preferences and read again, so
                            // total_price stays the same string that later goes into the request.
                            editor.putString("total_price", String.valueOf(util_.roundTwoDecimals(totalCartAmount)));
                            editor.putString("total_quantity", String.valueOf(mTotalQuantity));
                            editor.apply();
                            total_price = customerPreference.getString("total_price", "");
                            total_quantity = customerPreference.getString("total_quantity", "");

                            // Offer items change the payment options, done once per load
                            if (!setOne && model.getType().equals("offer")) {
                                setOfferCreditOrders();
                                setOne = true;
                            }
                        }
                        // payableAmount starts at the cart total here; setViews then deducts
                        // points and adds the round-off.
                        payableAmount = totalCartAmount;

                        setViews();
                    }

                }
                // The dialog is dismissed on every emission, including empty or unsuccessful
                // responses that leave the screen unrendered.
                dismissProgress();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the cart holds an offer line, credit and cash-on-delivery are hidden and online payment
     * is shown. A single stored type toggles its pay layout; multiple types toggle the radios set
     * up in onCreate.
     */
    private void setOfferCreditOrders(){
        if (!customerPreference.getString("customer_payment_types", "").isEmpty()) {
            Gson gson = new Gson();
            customerPaymentTypes = null;
            try {
                customerPaymentTypes = gson.fromJson(customerPreference.getString("customer_payment_types", ""), CustomerPaymentTypes.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (customerPaymentTypes != null && customerPaymentTypes.getArrayList().size() > 0) {

                Boolean onlyONe = false;
                if (customerPaymentTypes.getArrayList().size() == 1) {
                    onlyONe = true;
                }
                for (CustomerPayemts customerPayemts : customerPaymentTypes.getArrayList()) {
                    if (customerPayemts.getPaymentType().getCode().equalsIgnoreCase("credit")) {
                        if (onlyONe) {
                            cl_pay_credit.setVisibility(View.GONE);
                        } else {
                            radio_credit.setVisibility(View.GONE);
                        }
                    } else if (customerPayemts.getPaymentType().getCode().equalsIgnoreCase("online-payment")) {
                        if (onlyONe) {
                            cl_pay_now.setVisibility(View.VISIBLE);
                        } else {
                            radio_paynow.setVisibility(View.VISIBLE);
                        }
                    } else if (customerPayemts.getPaymentType().getCode().equalsIgnoreCase("cash-on-delivery")) {
                        if (onlyONe) {
                            cl_pay_later.setVisibility(View.GONE);
                        } else {
                            radio_cod.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    // Wish list items passed in the intent
    private void updateWishList() {
        try {
            totalCartAmount = 0.0;
            mTotalQuantity = 0;
            totalCartAmountOriginal = 0.00;
            // Both lists come from parcelable intent extras. mTotalQuantity counts every line,
            // including inaccessible ones that are neither totalled nor shown.
            arrayList = getIntent().getParcelableArrayListExtra("modelArrayList");
            wishListarrayList = getIntent().getParcelableArrayListExtra("modelArrayList1");
            mTotalQuantity = arrayList.size();

            for (int i = 0; i < arrayList.size(); i++) {
                RecyclerViewCartModel model = arrayList.get(i);
                // Only accessible lines add to the totals, so hidden lines never raise the amount
                // charged.
                if (model.isAccessable()) {
                    double subtotal = (Double.parseDouble(String.valueOf(model.getPartQuantity()))) * (Double.parseDouble(model.getPartPrice()));
                    this.totalCartAmount += subtotal;
                    double originalSubtotal = (Double.parseDouble(String.valueOf(model.getPartQuantity()))) * (model.getOriginal_selling_price());
                    this.totalCartAmountOriginal += originalSubtotal;
                }
            }
            totalCartAmountOriginal = util_.roundTwoDecimals(totalCartAmountOriginal);
            totalCartAmount = util_.roundTwoDecimals(totalCartAmount);
            totalCartAmount = totalCartAmount;
            payableAmount = totalCartAmount;
            SharedPreferences.Editor editor = customerPreference.edit();
            editor.putString("total_price", String.valueOf(util_.roundTwoDecimals(totalCartAmount)));
            editor.putString("total_quantity", String.valueOf(mTotalQuantity));
            editor.apply();
            total_price = customerPreference.getString("total_price", "");
            total_quantity = customerPreference.getString("total_quantity", "");

            l1Parts.removeAllViews();
            l1Price.removeAllViews();
            l1Price1.removeAllViews();

            for (int i = 0; i < arrayList.size(); i++) {
                RecyclerViewCartModel model = arrayList.get(i);
                if (model.isAccessable()) {
                    View v_line;
                    v_line = getLayoutInflater().inflate(R.layout.row_parts_new_confirm, null, false);

                    TextView tv1, tv2, tv3, tv5;
                    tv1 = v_line.findViewById(R.id.tv1);
                    tv5 = v_line.findViewById(R.id.tv5);
                    tv2 = v_line.findViewById(R.id.tv2);
                    tv3 = v_line.findViewById(R.id.tv3);
                    tv1.setText(model.getPartName());
                    // The displayed part number drops its first three characters, so a part number
                    // shorter than three characters throws and ends the render in the catch below.
                    tv5.setText(model.getPartNumber().substring(3));
                    tv2.setText(String.valueOf(model.getPartQuantity()));
                    tv3.setText(String.format("%.2f", model.getTotal_price()));

                    l1Parts.addView(v_line, l1Parts.getChildCount());
                }
            }

            // The points row appears only when redemption is on, redeemed_for is 0, the balance is
            // positive and credit orders are enabled.
            if (customerPreference.getBoolean("is_redeemed", false) && customerPreference.getInt("redeemed_for", 1) == 0 && redeemPoint > 0.0 && util_.getIsCreditOrders()) {
                View v_line;
                v_line = getLayoutInflater().inflate(R.layout.row_redeem_dash_view, null, false);

                TextView tv2;
                tv2 = v_line.findViewById(R.id.tv2);
                tv2.setText(getResources().getString(R.string.rupee_symbol) + " " + String.format("%.2f", redeemPoint));
                TextView tv_redeem = v_line.findViewById(R.id.tv_redeem);
                if (!redeem) {
                    tv_redeem.setText("REDEEM");
                } else {
                    tv_redeem.setText("UNREDEEM");
                }
                tv_redeem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping flips redeem and reruns onResume, which reloads the items and
                        // rebuilds every row with or without the deduction.
                        redeem = !redeem;
                        onResume();
                    }
                });

                l1Price.addView(v_line, l1Price.getChildCount());
            }

            if (util_.getIsCreditOrders() || util_.getIsCOD() || util_.getIsOnlineOrders()) {
                View v_line;
                v_line = getLayoutInflater().inflate(R.layout.row_gst_price_details, null, false);

                TextView tv1, tv2;
                tv1 = v_line.findViewById(R.id.tv1);
                tv2 = v_line.findViewById(R.id.tv2);
                tv1.setText(subtotal);
                tv2.setText(getResources().getString(R.string.rupee_symbol) + " " + String.format("%.2f", totalCartAmountOriginal));

                l1Price.addView(v_line, l1Price.getChildCount());
            }
            if (util_.getIsCreditOrders() || util_.getIsCOD() || util_.getIsOnlineOrders()) {
                View v_line;
                v_line = getLayoutInflater().inflate(R.layout.row_gst_price_details, null, false);

                TextView tv1, tv2;
                tv1 = v_line.findViewById(R.id.tv1);
                tv2 = v_line.findViewById(R.id.tv2);
                tv1.setText("GST");
                Double gst = 0.0;
                // GST is the total minus the original total, shown only when positive. Totals of
                // 236 and 200 give 36; a smaller total shows 0.00.
                if (totalCartAmountOriginal < totalCartAmount) {
                    gst = totalCartAmount - totalCartAmountOriginal;
                }
                tv2.setText(getResources().getString(R.string.rupee_symbol) + " " + String.format("%.2f", gst));

                l1Price.addView(v_line, l1Price.getChildCount());
            }

            if (redeem) {
                View v_line;
                v_line = getLayoutInflater().inflate(R.layout.row_gst_price_details, null, false);

                TextView tv1, tv2;
                tv1 = v_line.findViewById(R.id.tv1);
                tv2 = v_line.findViewById(R.id.tv2);
                tv1.setText("Points");
                Double red = 0.0;
                // The deduction is capped at the cart total. With total 500 and 800 points, 500 is
                // deducted and the total row shows 0.00.
                red = totalCartAmount <= redeemPoint ? totalCartAmount : redeemPoint;
                tv2.setText("- " + getResources().getString(R.string.rupee_symbol) + " " + String.format("%.2f", red));
                tv1.setTextColor(getResources().getColor(R.color.colorOrange_new));
                tv2.setTextColor(getResources().getColor(R.color.colorOrange_new));

                l1Price.addView(v_line, l1Price.getChildCount());
            }

            View v_line1;
            v_line1 = getLayoutInflater().inflate(R.layout.row_gst_price_details, null, false);

            TextView tv1, tv2;
            tv1 = v_line1.findViewById(R.id.tv1);
            tv2 = v_line1.findViewById(R.id.tv2);
            tv1.setText(getResources().getString(R.string.total));
            if (redeem) {
                Double red = 0.0;
                red = totalCartAmount <= redeemPoint ? totalCartAmount : redeemPoint;
                tv2.setText(getResources().getString(R.string.rupee_symbol) + " " + String.format("%.2f", totalCartAmount - red));
                // This path has no round-off row, so payableAmount is the total minus points
                // without any adjustment.
                payableAmount = totalCartAmount - red;
            } else {
                tv2.setText(getResources().getString(R.string.rupee_symbol) + " " + String.format("%.2f", totalCartAmount));
            }
            Typeface type = Typeface.createFromAsset(getAssets(), "fonts/Rubik-Bold.ttf");
            tv1.setTypeface(type);
            tv2.setTypeface(type);
            tv1.setTextColor(getResources().getColor(R.color.black_two));
            tv2.setTextColor(getResources().getColor(R.color.black_two));

            l1Price1.addView(v_line1, l1Price1.getChildCount());
            // The separator is hidden only when there are no price rows and the wish-list note is
            // hidden.
            if (l1Price.getChildCount() == 0 && tv_wish_list_note.getVisibility() == View.GONE) {
                iv1_separate.setVisibility(View.GONE);
            } else {
                iv1_separate.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Cart items from the local database
    @SuppressLint("DefaultLocale")
    private void updateList() {
        try {
            totalCartAmount = 0.0;
            totalCartAmountOriginal = 0.00;
            mTotalQuantity = 0;
            amountSavings = 0.00;
            wishListarrayList = new ArrayList<>();
            // Lines flagged 1 are wish-list items priced at item_price times wish_list_qty. They
            // go only into wishListarrayList and never into the totals.
            Cursor cursor1 = dbHelper.getCartDetails_new(customerPreference.getString("customer_code", ""), 1);
            int num1 = cursor1.getCount();
            if (num1 > 0) {
                cursor1.moveToFirst();
                while (!cursor1.isAfterLast()) {
                    double price = Double.parseDouble(cursor1.getString(cursor1.getColumnIndex("item_price")));
                    double itemTotalPrice = price * Double.parseDouble(cursor1.getString(cursor1.getColumnIndex("wish_list_qty")));
                    wishListarrayList.add(ordersHelper.setRecyclerModel(cursor1 ,itemTotalPrice));
                    cursor1.moveToNext();
                }
                cursor1.close();

            }
            // Lines flagged 0 are the ordered cart. A null cursor counts as zero lines.
            Cursor cursor = dbHelper.getCartDetails_new(customerPreference.getString("customer_code", ""), 0);
            int num;
            if (cursor != null ) {
                num = cursor.getCount();
            } else {
                num = 0;
            }
            // When there are no rows, arrayList keeps its previous contents while the totals stay
            // zero, so both pay buttons refuse with "Invalid part details".
            mTotalQuantity = Integer.parseInt(String.valueOf(num));
            if (num > 0) {
                cursor.moveToFirst();
                arrayList = new ArrayList<>();
                while (!cursor.isAfterLast()) {
                    double price = Double.parseDouble(cursor.getString(cursor.getColumnIndex("item_price")));
                    double itemTotalPrice = price * Double.parseDouble(cursor.getString(cursor.getColumnIndex("order_qty")));
                    double originalPrice = Double.parseDouble(cursor.getString(cursor.getColumnIndex("original_item_price")));
                    double originalTotalPrice = originalPrice * Double.parseDouble(cursor.getString(cursor.getColumnIndex("order_qty")));
                    totalCartAmount += itemTotalPrice;

                    totalCartAmountOriginal += originalTotalPrice;

                    // The model built from the cursor carries the line's savings, which are summed
                    // for the total savings label.
                    RecyclerViewCartModel model = ordersHelper.setRecyclerModel(cursor,itemTotalPrice);

                    amountSavings += model.getSavings();
                    arrayList.add(model);
                    cursor.moveToNext();
                }
                cursor.close();

                totalCartAmount = util_.roundTwoDecimals(totalCartAmount);
                totalCartAmountOriginal = util_.roundTwoDecimals(totalCartAmountOriginal);
                totalCartAmount = totalCartAmount;
                payableAmount = totalCartAmount;
                SharedPreferences.Editor editor = customerPreference.edit();
                editor.putString("total_price", String.valueOf(util_.roundTwoDecimals(totalCartAmount)));
                editor.putString("total_quantity", String.valueOf(mTotalQuantity));
                editor.apply();
                total_price = customerPreference.getString("total_price", "");
                total_quantity = customerPreference.getString("total_quantity", "");
            }
            setViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void setViews() {
        tv_total_savings.setText(getResources().getString(R.string.total_savings) + " " + getResources().getString(R.string.rupee_symbol) + " " + String.format("%.2f", util_.roundTwoDecimals(amountSavings)));
        // The savings label is hidden when there is nothing saved or the company is RETAILER.
        if (amountSavings <= 0 || getCompanyName().equals(RETAILER)) {
            hideView(true, tv_total_savings);
        }

        l1Parts.removeAllViews();
        l1Price.removeAllViews();
        l1Price1.removeAllViews();

        for (int i = 0; i < arrayList.size(); i++) {
            RecyclerViewCartModel model = arrayList.get(i);
            View v_line;
            v_line = getLayoutInflater().inflate(R.layout.row_parts_new_confirm, null, false);
            View v1 = v_line.findViewById(R.id.v1);
            TextView tv1, tv2, tv3, tv5;
            tv1 = v_line.findViewById(R.id.tv1);
            tv5 = (TextView) v_line.findViewById(R.id.tv5);
            tv2 = v_line.findViewById(R.id.tv2);
            tv3 = v_line.findViewById(R.id.tv3);
            tv1.setText(model.getPartName());
            tv5.setText(model.getPartNumber().substring(3));
            tv2.setText(String.valueOf(model.getPartQuantity()));
            tv3.setText(String.format("%.2f", model.getTotal_price()));

            // The divider under the last part row is made invisible so the list does not end with
            // a separator.
            if (i == arrayList.size() - 1) {
                v1.setVisibility(View.INVISIBLE);
            }
            l1Parts.addView(v_line, l1Parts.getChildCount());
        }
        // The same points row as in updateWishList, shown on the same four conditions.
        if (customerPreference.getBoolean("is_redeemed", false) && customerPreference.getInt("redeemed_for", 1) == 0 && redeemPoint > 0.0 && util_.getIsCreditOrders()) {
            View v_line;
            v_line = getLayoutInflater().inflate(R.layout.row_redeem_dash_view, null, false);

            TextView tv2;
            tv2 = v_line.findViewById(R.id.tv2);
            tv2.setText(getResources().getString(R.string.rupee_symbol) + " " + String.format("%.2f", redeemPoint));
            TextView tv_redeem = v_line.findViewById(R.id.tv_redeem);
            if (!redeem) {
                tv_redeem.setText("REDEEM");
            } else {
                tv_redeem.setText("UNREDEEM");
            }
            tv_redeem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    redeem = !redeem;
                    onResume();
                }
            });

            l1Price.addView(v_line, l1Price.getChildCount());
        }

        if (util_.getIsCreditOrders() || util_.getIsCOD() || util_.getIsOnlineOrders()) {
            View v_line;
            v_line = getLayoutInflater().inflate(R.layout.row_gst_price_details, null, false);

            TextView tv1, tv2;
            tv1 = v_line.findViewById(R.id.tv1);
            tv2 = v_line.findViewById(R.id.tv2);
            tv1.setText(subtotal);
            tv2.setText(getResources().getString(R.string.rupee_symbol) + " " + String.format("%.2f", totalCartAmountOriginal));

            l1Price.addView(v_line, l1Price.getChildCount());
        }


        if (util_.getIsCreditOrders() || util_.getIsCOD() || util_.getIsOnlineOrders()) {
            View v_line;
            v_line = getLayoutInflater().inflate(R.layout.row_gst_price_details, null, false);

            TextView tv1, tv2;
            tv1 = v_line.findViewById(R.id.tv1);
            tv2 = v_line.findViewById(R.id.tv2);
            tv1.setText("GST");
            Double gst = 0.0;
            if (totalCartAmountOriginal < totalCartAmount) {
                gst = totalCartAmount - totalCartAmountOriginal;
            }
            tv2.setText(getResources().getString(R.string.rupee_symbol) + " " + String.format("%.2f", gst));

            l1Price.addView(v_line, l1Price.getChildCount());

            // The round-off row is inflated inside the same condition as GST, so it appears only
            // when one of the three order types is enabled.
            v_line = getLayoutInflater().inflate(R.layout.row_gst_price_details, null, false);

            tv1 = v_line.findViewById(R.id.tv1);
            tv2 = v_line.findViewById(R.id.tv2);
            tv1.setText("Round off");
            // Round the payable amount to the nearest rupee
            Double roundBase = payableAmount;
            if (redeem) {
                roundBase = totalCartAmount - (totalCartAmount <= redeemPoint ? totalCartAmount : redeemPoint);
            }
            // The decimal part of the two-decimal amount sets the round-off. For 236.75 the part
            // 0.75 is above 0.49, giving +0.25 and a total of 237.00. For 236.40 it gives -0.40
            // and 236.00. A whole amount such as 236.0 gives 0.
            String s = String.valueOf(util_.roundTwoDecimals(roundBase));
            round_res = 0.0;
            if (s.contains(".")) {
                Double value = Double.parseDouble(s.substring(s.indexOf('.')));
                if (value > 0) {
                    if (value > 0.49) {
                        round_res = 1.0 - value;
                    } else {
                        round_res = 0.0 - value;
                    }

                }
            }
            tv2.setText(getResources().getString(R.string.rupee_symbol) + " " + String.format("%.2f", round_res));

            l1Price.addView(v_line, l1Price.getChildCount());
        }

        if (redeem) {
            View v_line;
            v_line = getLayoutInflater().inflate(R.layout.row_gst_price_details, null, false);

            TextView tv1, tv2;
            tv1 = v_line.findViewById(R.id.tv1);
            tv2 = v_line.findViewById(R.id.tv2);
            tv1.setText("Points");
            Double red = 0.0;
            red = totalCartAmount <= redeemPoint ? totalCartAmount : redeemPoint;
            tv2.setText("- " + getResources().getString(R.string.rupee_symbol) + " " + String.format("%.2f", red));
            tv1.setTextColor(getResources().getColor(R.color.colorOrange_new));
            tv2.setTextColor(getResources().getColor(R.color.colorOrange_new));

            l1Price.addView(v_line, l1Price.getChildCount());
        }

        View v_line1;
        v_line1 = getLayoutInflater().inflate(R.layout.row_gst_price_details, null, false);

        TextView tv1, tv2;
        tv1 = v_line1.findViewById(R.id.tv1);
        tv2 = v_line1.findViewById(R.id.tv2);
        tv1.setText(getResources().getString(R.string.total));
        if (redeem) {
            Double red = 0.0;
            red = totalCartAmount <= redeemPoint ? totalCartAmount : redeemPoint;
            // The displayed total adds round_res to the amount left after points. With total 300,
            // points 120 and round-off 0 it shows 180.00.
            tv2.setText(getResources().getString(R.string.rupee_symbol) + " " + String.format("%.2f", totalCartAmount - red + round_res));
            payableAmount = totalCartAmount - red;
        } else {
            tv2.setText(getResources().getString(R.string.rupee_symbol) + " " + String.format("%.2f", totalCartAmount + round_res));
        }
        // payableAmount is finalised here with the round-off, and this rounded figure is what
        // GetMessageAndTokenAsynctask sends for checkout.
        payableAmount = util_.roundTwoDecimals(payableAmount + round_res);
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/Rubik-Bold.ttf");
        tv1.setTypeface(type);
        tv2.setTypeface(type);
        tv1.setTextColor(getResources().getColor(R.color.black_two));
        tv2.setTextColor(getResources().getColor(R.color.black_two));

        l1Price1.addView(v_line1, l1Price1.getChildCount());
        if (l1Price.getChildCount() == 0 && tv_wish_list_note.getVisibility() == View.GONE) {
            iv1_separate.setVisibility(View.GONE);
        } else {
            iv1_separate.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Builds the summary rows: order number from result1, today's date, line count and
     * total_price. With flag true, the response's paymentMessage and orderMessage are shown, with
     * defaults chosen by i (3 rejected, 2 pending, else received), along with reason, orderID and
     * error_desc. With flag false, stored order details are cleared and the plain thank-you screen
     * is shown.
     */
    private void callSuccess(JSONObject result1, int i, JSONObject object, String reason, String orderID, Boolean flag) {
        if (flag) {
            ArrayList<SuccessModel> successModels = new ArrayList<>();
            successModels.add(new SuccessModel(getResources().getString(R.string.order_id), result1.optString("order_number")));
            successModels.add(new SuccessModel(getResources().getString(R.string.order_date), util_.getTodaydateSlash()));
            successModels.add(new SuccessModel(getResources().getString(R.string.no_of_parts), arrayList.size() + ""));
            successModels.add(new SuccessModel(getResources().getString(R.string.order_total), total_price + "", true));
            String headingResponse = "";
            String messageResponse = "";
            int defaultResponse = 0;
            headingResponse = object.optString("paymentMessage", i == 3 ? "Payment is Rejected." : i == 2 ? "Payment is Pending." : "Payment Received successfully");
            messageResponse = object.optString("orderMessage", i == 3 ? "Order is Rejected." : i == 2 ? "Order is Pending." : "Order created successfully.");
            // The forward target is read by index from the success_forward resource array; the
            // index follows the same i mapping as the messages.
            defaultResponse = i == 3 ? getResources().getIntArray(R.array.success_forward)[4] : i == 2 ? getResources().getIntArray(R.array.success_forward)[5] : getResources().getIntArray(R.array.success_forward)[0];
            successIntent(this, headingResponse, messageResponse, successModels, defaultResponse, true, reason, orderID, error_desc);
        } else {
            clearOrderDetails();
            ArrayList<SuccessModel> successModels = new ArrayList<>();
            successModels.add(new SuccessModel(getResources().getString(R.string.order_id), result1.optString("order_number")));
            successModels.add(new SuccessModel(getResources().getString(R.string.order_date), util_.getTodaydateSlash()));
            successModels.add(new SuccessModel(getResources().getString(R.string.no_of_parts), arrayList.size() + ""));
            successModels.add(new SuccessModel(getResources().getString(R.string.order_total), total_price + "", true));
            successIntent(this, getResources().getString(R.string.thank_you_for_shopping_with_us), getResources().getString(R.string.order_placed_successfully), successModels, getResources().getIntArray(R.array.success_forward)[0], true);
        }
    }

    /**
     * With flag true, callSuccess is called at once. Otherwise the server cart is cleared through
     * the view model using the id of the first line, which requires a non-empty arrayList. The
     * success screen opens only after a successful reply; an error reply shows a toast, and a null
     * or unparseable reply leaves the screen as it is.
     */
    private void clearCart(JSONObject result1, int i, JSONObject object, String reason, String orderID, Boolean flag) {
        if (flag) {
            callSuccess(result1, i, object, reason, orderID, flag);
        } else {
            int id = arrayList.get(0).getId();
            HashMap<String, String> deleteMap = new HashMap<>();
            deleteMap.put("id", "" + id);
            cartViewModel.clearCart(deleteMap).observe(this, s -> {
                if (s != null) {
                    try {
                        JSONObject result = new JSONObject(s);
                        if (result.getBoolean("success")) {
                            // The dialog dismissed here is the one that
                            // SubmitCartConfirmationOrderTasK assigned to progressDialog.
                            progressDialog.dismiss();
                            callSuccess(result1, i, object, reason, orderID, flag);
                        } else {
                            toast(result.getString("error"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    // Razorpay Implementation

    @Override
    public void onPaymentSuccess(String s, PaymentData paymentData) {
        // Clears any notice left by an earlier failed attempt, then reports the signature and
        // payment id to the server with flag "true" together with the saved razor_ context.
        error_desc = "";
        String razorpay_signature = paymentData.getSignature();
        String razorpay_payment_id = paymentData.getPaymentId();
        new SubmitBillAsynctask(razorpay_signature, razorpay_payment_id, razor_carcrew_order_number, razor_jsonObject, razor_totalPrice, razor_orderId, razor_tableName, razor_jsonObjectRequest, "true").execute();
    }

    @Override
    public void onPaymentError(int i, String s, PaymentData paymentData) {
        // Without an order number or total, nothing can be reported, so the user is sent to the
        // dashboard with the task stack cleared. Otherwise the failure is reported with flag
        // "false"; the error text travels in the signature slot but is not sent, because
        // SubmitBillAsynctask sends the signature only for "true".
        if (razor_carcrew_order_number.equals("") || total_price.equals("")){
            Toast.makeText(getApplicationContext(), "Your payment is processing", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(this, NewUIDashboardAct.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            finishAffinity();
            startActivity(intent);
        } else {
            error_desc = "We are continuously monitoring your payments. If any amount  debited, please check the status after 20 minutes in My Orders page.";
            new SubmitBillAsynctask(s, "", razor_carcrew_order_number, razor_jsonObject, razor_totalPrice, razor_orderId, razor_tableName, razor_jsonObjectRequest, "false").execute();
        }

    }

    private void intentRedirections(String razorpayPaymentId, JSONObject jsonObject, double totalPrice, int i, JSONObject response, Boolean flag, String billDeskRequest, String orderId) {
        // Insurance non-garage orders always end on the temporary-order success screen with the
        // claim text, whatever the payment result.
        if (isInsuranceApp() && NonGarageOwner()) {
            ArrayList<SuccessModel> successModels = new ArrayList<>();
            successModels.add(new SuccessModel(getResources().getString(R.string.mytvs_claims), claimText));
            successModels.add(new SuccessModel(getResources().getString(R.string.temp_order_id), jsonObject.optString("order_number")));
            successModels.add(new SuccessModel(getResources().getString(R.string.order_date), util_.getTodaydateSlash()));
            successModels.add(new SuccessModel(getResources().getString(R.string.no_of_parts), arrayList.size() + ""));
            successModels.add(new SuccessModel(getResources().getString(R.string.order_total), total_price + "", true));
            successIntent(this, getResources().getStringArray(R.array.success_messages)[1], getResources().getString(R.string.thank_you_for_ordering_with_us), successModels, getResources().getIntArray(R.array.success_forward)[0], true);
        } else {
            if (flag) {
                // For online results, non-insurance builds go through clearCart unless the payment
                // was rejected (i 3). Because flag is true, clearCart calls callSuccess
                // immediately without a server clear.
                if (!isInsuranceApp() && i != 3) {
                    clearCart(jsonObject, i, response, billDeskRequest, orderId, true);
                } else {
                    callSuccess(jsonObject, i, response, billDeskRequest, orderId, true);
                }
            } else {
                // For credit and COD, non-insurance builds clear the server cart before showing
                // success, and insurance builds show success directly.
                if (!isInsuranceApp()) {
                    clearCart(jsonObject, i, response, billDeskRequest, orderId, false);
                } else {
                    callSuccess(jsonObject, i, response, billDeskRequest, orderId, false);
                }
            }
        }
    }

    /**
     * Creates an instant receipt at ReceiptCreation; it is used when redeemed points cover the
     * whole payable amount. After a success message it submits the sale order with that receipt
     * reference and is_online_payment 0.
     */
    private class SubmitOrderDetails extends AsyncTask<Void, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(NewUINewOnlineCustomerCartConfirmationActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            JSONObject jsonObject = new JSONObject();
            String address = "";
            String customerCode = "";
            // Geocoding runs on the background thread because getFromLocation blocks. An
            // IOException or an empty result leaves the literal text "null" as the transaction
            // location.
            Geocoder geocoder = new Geocoder(NewUINewOnlineCustomerCartConfirmationActivity.this, Locale.getDefault());
            List<Address> addresses = null;
            try {
                addresses = geocoder.getFromLocation(latitude, longitude, 10);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (addresses != null && addresses.size() > 0) {
                Address address_ = addresses.get(0);
                address = address_.getAddressLine(0);
            } else {
                address = "null";
            }
            try {
                jsonObject.put("company_id", employeePreference.getString("company_id", ""));
                jsonObject.put("instant_receipt", true);
                jsonObject.put("employee_mobile_number", employeePreference.getString("mobile_number", ""));
                jsonObject.put("OTF_number", "");
                jsonObject.put("status", "1");
                jsonObject.put("job_card_number", "");
                jsonObject.put("drawn_on", "");
                jsonObject.put("amount_in_words", "");
                if (customerPreference.getString("customer_code", "").equals("")) {
                    jsonObject.put("new_existing_status", "NO");
                    jsonObject.put("customer_code", "");
                } else {
                    // A customer code starting with TMP is sent as a new customer with an empty
                    // code. The substring needs a code of at least three characters.
                    customerCode = customerPreference.getString("customer_code", "").substring(0, 3);
                    log("customerCode", customerCode);
                    if (customerCode.equals("TMP")) {
                        jsonObject.put("new_existing_status", "NO");
                        jsonObject.put("customer_code", "");
                    } else {
                        jsonObject.put("new_existing_status", "YES");
                        jsonObject.put("customer_code", customer_code);
                    }

                }
                jsonObject.put("customer_id", customerPreference.getString("customer_id", ""));
                jsonObject.put("customer_name", customer_name);
                jsonObject.put("mobile_number", mobile_number);
                jsonObject.put("alternate_mobile_number", customerPreference.getString("alternate_mobile_number", ""));
                jsonObject.put("email_id", email);
                jsonObject.put("employee_email_id", employeePreference.getString("email_id", ""));
                jsonObject.put("PAN_no", customerPreference.getString("PAN_no", ""));
                jsonObject.put("aadhar_no", customerPreference.getString("aadhar_no", ""));
                jsonObject.put("address1", customerPreference.getString("address1", ""));
                jsonObject.put("address2", "");
                jsonObject.put("city", customerPreference.getString("city", ""));
                jsonObject.put("pincode", customerPreference.getString("pincode", ""));
                jsonObject.put("type", employeePreference.getString("type", ""));
                jsonObject.put("role", employeePreference.getString("role", ""));
                jsonObject.put("reason", "");
                jsonObject.put("receipt_type", customerPreference.getString("receipt_type", ""));
                jsonObject.put("payment_for", "Advance");
                jsonObject.put("remarks", "");
                // When points cover everything, payment mode and transaction type are "Redeemed";
                // otherwise they are "Payment Gateway".
                if (redeem && payableAmount == 0.0) {
                    jsonObject.put("payment_mode", "Redeemed");
                    jsonObject.put("transaction_type", "Redeemed");
                } else {
                    jsonObject.put("payment_mode", "Payment Gateway");
                    jsonObject.put("transaction_type", "Payment Gateway");
                }

                jsonObject.put("cheque_dd_number", "");
                jsonObject.put("cheque_dd_date", "");
                jsonObject.put("bank", "");
                jsonObject.put("upload_copy", "");
                jsonObject.put("place", "");
                jsonObject.put("due_type", "Advance");
                // Amount, paid amount and invoice totals all use totalCartAmount, the cart total
                // before points and round-off.
                jsonObject.put("amount", totalCartAmount);
                jsonObject.put("paid_amount", totalCartAmount);
                jsonObject.put("merchant_id", employeePreference.getString("MID_number", ""));
                jsonObject.put("terminal_id", employeePreference.getString("TID_number", ""));
                jsonObject.put("bt_address", employeePreference.getString("bt_address", ""));
                jsonObject.put("bt_name", employeePreference.getString("bt_name", ""));
                jsonObject.put("session_key", employeePreference.getString("session_key", ""));
                jsonObject.put("masked_pan", "");
                jsonObject.put("card_holder_name", "");
                jsonObject.put("card_type", "");
                jsonObject.put("auth_code", "");
                jsonObject.put("RRN", payu_id);
                jsonObject.put("stan", "");
                jsonObject.put("batch_number", "");
                jsonObject.put("result", "");
                jsonObject.put("is_success", "TRUE");
                jsonObject.put("is_pin_entered", "");
                jsonObject.put("latitude", customerPreference.getString("latitude", ""));
                jsonObject.put("longitude", customerPreference.getString("longitude", ""));
                jsonObject.put("transaction_location", address);
                jsonObject.put("transaction_track_id", employeePreference.getString("transaction_track_id", ""));
                String orderID = "";
                orderID = getSharedPrefs(NewUINewOnlineCustomerCartConfirmationActivity.this, "employee_id", "");

                jsonObject.put("device_type", device_type);
                jsonObject.put("PG_TYPE", pg_type);
                jsonObject.put("issuing_bank", issuing_bank);
                jsonObject.put("txnid", txnid);
                jsonObject.put("payu_id", payu_id);
                jsonObject.put("payment_status", status);
                jsonObject.put("card_number", card_number);
                jsonObject.put("payment_type", payment_type);
                jsonObject.put("bank_ref_no", bank_ref_no);
                jsonObject.put("name_on_card", name_on_card);
                jsonObject.put("unmappedstatus", unmappedstatus);
                // The customer role is matched case-insensitively here and gets employee id "0".
                // Every other role sends the stored employee id.
                if (employeePreference.getString("role", "").equalsIgnoreCase("customer"))
                    jsonObject.put("employee_id", "0");
                else
                    jsonObject.put("employee_id", orderID);

                jsonObject.put("created_by", orderID);

                JSONObject invoice_details = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                invoice_details.put("invoice_list", jsonArray);
                invoice_details.put("total_amount", totalCartAmount);
                invoice_details.put("total_paid_amount", totalCartAmount);

                jsonObject.put("invoice_details", invoice_details);
            } catch (Exception e) {
                e.printStackTrace();
            }
            JsonServiceHandlerCreateReceipt jsonServiceHandler = new JsonServiceHandlerCreateReceipt(util_.DOMAIN + "ReceiptCreation", jsonObject.toString(), NewUINewOnlineCustomerCartConfirmationActivity.this);
            return jsonServiceHandler.ServiceData();
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            progressDialog.dismiss();
            System.out.println("dcd result = " + jsonObject);
            // Success is recognised only by this exact message text. Preferences are then cleared,
            // and the returned "res" becomes the receipt reference of the order that follows.
            if (jsonObject.optString("message").equals("Successfully Receipt Generated")) {
                util_.clear(employeePreference, customerPreference);
                String result = jsonObject.optString("res");
                if (checkConnection()) {
                    new SubmitCartConfirmationOrderTasK(result, 0).execute();
                } else {
                    toast("No internet connection detected");
                }
            } else if (!jsonObject.optString("error").equals("")) {
                Toast.makeText(NewUINewOnlineCustomerCartConfirmationActivity.this, jsonObject.optString("error"), Toast.LENGTH_LONG).show();
            } else {
                // Any other reply without an error field opens the failure screen with the
                // "Payment Failed" message.
                successIntent(NewUINewOnlineCustomerCartConfirmationActivity.this, getResources().getString(R.string.failiure_), "Payment Failed", new ArrayList<>(), getResources().getIntArray(R.array.success_forward)[3], false);
            }
        }
    }


    /*
     * Generate and store the order
     * */

    private class SubmitCartConfirmationOrderTasK extends AsyncTask<Void, Void, JSONObject> {
        private String carcrew_order_number = "", receipt_reference_no = "";
        private double totalPrice = 0;
        /**
         * 1 marks an order that will be paid online through Razorpay, and 0 marks credit, COD or
         * an order already paid by receipt. The value is sent as is_online_payment.
         */
        private int isBillDeskOnlinePayment = 0;

        public SubmitCartConfirmationOrderTasK() {

        }
        /**
         * Used by every call site: (null, 1) for pay now, (null, 0) for credit or COD, and
         * (receipt, 0) after a points receipt.
         */
        public SubmitCartConfirmationOrderTasK(String reciptNo, int isBillDeskOnlinePayment) {
            this.receipt_reference_no = reciptNo;
            this.isBillDeskOnlinePayment = isBillDeskOnlinePayment;
        }

        public SubmitCartConfirmationOrderTasK(String carcrew_order_number, String reciptNo) {
            this.carcrew_order_number = carcrew_order_number;
            this.receipt_reference_no = reciptNo;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(NewUINewOnlineCustomerCartConfirmationActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            JSONObject jsonObject = new JSONObject();
            try {
                if (isInsuranceApp() && NonGarageOwner()){
                    // Enquiry-status and wish-list insurance orders replace the totals with zeros,
                    // drop the purchase order number and date, and use today as validity in
                    // yyyy-MM-dd format. Only enquiries send orderType "Enquiry". These writes
                    // change the activity's own fields from the background thread.
                    if (mFrom.equals("enquiry_status")) {
                        totalPrice =temp_total;
                        total_quantity = temp_qty+"";
                        mPurchaseOrderNumber = "";
                        mPurchaseOrderDate = "";
                        validity_date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                        jsonObject.put("orderType", "Enquiry");
                        // Claim data comes from the first element of the claimModel extra, so that
                        // extra must hold at least one record.
                        MyTVSClaimDetails claimDetails = (MyTVSClaimDetails) intent.getParcelableArrayListExtra("claimModel").get(0);
                        jsonObject.put("mytvs_claim_number", claimDetails.getClaimId());
                        jsonObject.put("mytvs_claim_date", claimDetails.getClaimDate());
                        jsonObject.put("mytvs_vehicle_number", claimDetails.getClaimVehicleNUmber());
                        jsonObject.put("mytvs_policy_name", claimDetails.getNildepretationPassed());

                    } else if (mFrom.equals("wishList")){
                        totalPrice = temp_total;
                        total_quantity = temp_qty+"";
                        mPurchaseOrderNumber = "";
                        mPurchaseOrderDate = "";
                        validity_date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                        MyTVSClaimDetails claimDetails = (MyTVSClaimDetails) intent.getParcelableArrayListExtra("claimModel").get(0);
                        jsonObject.put("mytvs_claim_number", claimDetails.getClaimId());
                        jsonObject.put("mytvs_claim_date", claimDetails.getClaimDate());
                        jsonObject.put("mytvs_vehicle_number", claimDetails.getClaimVehicleNUmber());
                        jsonObject.put("mytvs_policy_name", claimDetails.getNildepretationPassed());
                    } else {
                        // Other insurance orders take the first stored claim for the customer
                        // code.
                        MyTVSClaimDetails claimDetails = dbHelper.getClaimDetails(customer_code, 0).get(0);
                        jsonObject.put("mytvs_claim_number", claimDetails.getClaimId());
                        jsonObject.put("mytvs_claim_date", claimDetails.getClaimDate());
                        jsonObject.put("mytvs_vehicle_number", claimDetails.getClaimVehicleNUmber());
                        jsonObject.put("mytvs_policy_name", claimDetails.getNildepretationPassed());
                    }
                }

                if (mPurchaseOrderNumber.isEmpty()) {
                    jsonObject.put("order_type", "npo");
                } else {
                    jsonObject.put("order_type", "po");
                }

                jsonObject.put("company_id", employeePreference.getString("company_id", ""));
                jsonObject.put("carcrew_order_number", carcrew_order_number);
                jsonObject.put("receipt_reference_no", receipt_reference_no);
                jsonObject.put("payment_type_id", payment_type_id);
                jsonObject.put("is_online_payment", isBillDeskOnlinePayment);
                // sale_order_id is included only when an earlier sale order is stored with an id
                // other than -1.
                if (getOrderDetails() != null && getOrderDetails().getId()!=-1L)
                    jsonObject.put("sale_order_id", getOrderDetails().getId());
                if (isInsuranceApp()){
                    jsonObject.put("from", "mytvs");
                    jsonObject.put("fromBuild", "mytvs");
                }
                jsonObject.put("status", "1");
                if (mFrom.equalsIgnoreCase("offers"))
                    jsonObject.put("offer_details", employeePreference.getString("offer_details", ""));
                jsonObject.put("export_flag", "1");
                jsonObject.put("permanent_order_no", "");
                jsonObject.put("order_no", "1");
                jsonObject.put("validity_date", validity_date);
                jsonObject.put("customer_id", customer_code);
                jsonObject.put("or_type", customerPreference.getString("or_type", ""));
                // Only the exact role "Customer" gets employee id "0", created_by from the
                // temporary customer preference and a warehouse field.
                if (!employeePreference.getString("role", "").equals("Customer")) {
                    jsonObject.put("created_by", employeePreference.getString("employee_id", ""));
                    jsonObject.put("employee_id", employeePreference.getString("employee_id", ""));
                } else {
                    jsonObject.put("employee_id", "0");
                    jsonObject.put("created_by", tempCustomerPreference.getString("customer_code", ""));
                    jsonObject.put("warehouse", customerPreference.getString("customer_warehouse", ""));
                }
                jsonObject.put("photo_copy", "");
                jsonObject.put("purchase_order_no", mPurchaseOrderNumber);
                jsonObject.put("purchase_order_date", mPurchaseOrderDate);
                jsonObject.put("latitude", customerPreference.getString("latitude", "0.0"));
                jsonObject.put("longitude", customerPreference.getString("longitude", "0.0"));
                jsonObject.put("transaction_location", util_.getTrackLocation(NewUINewOnlineCustomerCartConfirmationActivity.this));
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

                // Customers in the HD group send claim number and delivery location from intent
                // extras; all others send empty values.
                if (customerPreference.getString("customer_group_type", "").equals("HD")) {

                    jsonObject.put("claim_no", getIntent().getStringExtra("claim_no"));
                    jsonObject.put("delivery_location_id", getIntent().getStringExtra("branch_id"));
                    jsonObject.put("delivery_location", getIntent().getStringExtra("delivery_loaction"));
                } else {
                    jsonObject.put("claim_no", "");
                    jsonObject.put("delivery_location_id", "");
                    jsonObject.put("delivery_location", "");
                }
                JSONArray jsonArray = new JSONArray();
                JSONArray wish_list_id_jsonArray = new JSONArray();

                for (int i = 0; i < arrayList.size(); i++) {
                    RecyclerViewCartModel model = arrayList.get(i);
                    JSONObject object = new JSONObject();
                    // Lines carrying a wish-list id other than -1 are also collected into
                    // wishlist_approval_ids with the current user id.
                    if (model.getWishListId() != -1) {
                        JSONObject object2 = new JSONObject();
                        object2.put("wish_list_id", model.getWishListId());
                        object2.put("user_id", employeePreference.getString("employee_id", ""));
                        wish_list_id_jsonArray.put(object2);
                    }
                    object.put("parts_no", model.getPartNumber());
                    // The year comes from the model's year field whenever the mpos year is the
                    // placeholder "Select Year".
                    if (model.getMpos_year().equalsIgnoreCase("Select Year")) {
                        object.put("year", model.getYear());
                    } else {
                        object.put("year", model.getMpos_year());
                    }

                    if (!model.getVin_no().equals("") && !model.getVin_no().equals(null)) {
                        object.put("vin_number", model.getVin_no());
                    } else {
                        object.put("vin_number", "");
                    }
                    object.put("parts_name", model.getPartName());
                    object.put("quantity", model.getPartQuantity());
                    object.put("warehouse", customerPreference.getString("customer_warehouse", ""));
                    object.put("warehouseSiteName",model.getWarehouseName());
                    object.put("item_price", model.getPartPrice());
                    object.put("make", model.getMake());
                    object.put("brand_name", model.getBrand());
                    object.put("model", model.getModel());
                    object.put("varient", model.getVariant());

                    object.put("sub_total", util_.roundTwoDecimals(model.getSubTotal()));
                    // tax_price is (price minus original price) times quantity. Price 118,
                    // original 100 and quantity 2 give 36.00.
                    object.put("tax_price", util_.roundTwoDecimals((Double.parseDouble(model.getPartPrice()) - model.getOriginal_selling_price()) * model.getPartQuantity()));
                    object.put("total_price", String.valueOf(util_.roundTwoDecimals(Double.parseDouble(String.valueOf(model.getPartQuantity())) * Double.parseDouble(model.getPartPrice()))));
                    Double price = Double.parseDouble(model.getPartPrice());
                    // Each GST component comes from util_.calculateGst using the line price, the
                    // model's rate and the quantity.
                    object.put("cgst", util_.calculateGst(price, model.getCgst(), model.getPartQuantity()));
                    object.put("sgst", util_.calculateGst(price, model.getSgst(), model.getPartQuantity()));
                    object.put("igst", util_.calculateGst(price, model.getIgst(), model.getPartQuantity()));
                    object.put("focuz_mrp", model.getFocuzMrp());
                    object.put("focuz_discount_percentage", model.getFocuzDiscount());
                    object.put("focuz_discount_amount", model.getFocuzDiscountAmount());
                    object.put("mrp", model.getSelling_price());
                    // A batch item id is sent only when present and when the stock type equals the
                    // third entry of the stocks_api array.
                    if (!model.getBatch_id().isEmpty() && model.getStockTypeId() == getResources().getIntArray(R.array.stocks_api)[2])
                        object.put("batch_item_id",model.getBatch_id());
                    if (!model.getScheme_id().isEmpty())
                        object.put("scheme_id",model.getScheme_id());
                    // For a non-empty type, is_offer is "1" for "offer" lines and "0" otherwise,
                    // and is_wish_list_item is a boolean true only for "wishlist".
                    if (!model.getType().isEmpty())
                        object.put("is_offer",model.getType().equals("offer")?"1":"0");
                    if (!model.getType().isEmpty())
                        object.put("is_wish_list_item",model.getType().equals("wishlist"));
                    // org.json removes a key when the value put is null, so non-positive pricing
                    // or stock type ids leave the field out of the line.
                    object.put("pricing_type_id", model.getPricingTypeExtended() > 0 ? model.getPricingTypeExtended() :null);
                    object.put("stock_type_id", model.getStockTypeId() > 0 ? model.getStockTypeId() :null);
                    jsonArray.put(object);
                }
                jsonObject.put("part_details", jsonArray);
                jsonObject.put("user_id", employeePreference.getString("employee_id", ""));
                // Wish-list details go out only when the list is non-empty and the is_wish_list
                // preference is true. is_wish_list "Yes" is set inside the loop, and "No"
                // otherwise.
                if (wishListarrayList.size() != 0 && customerPreference.getBoolean("is_wish_list", false)) {
                    JSONArray jsonArray_ = new JSONArray();
                    for (int i = 0; i < wishListarrayList.size(); i++) {
                        RecyclerViewCartModel model = wishListarrayList.get(i);
                        JSONObject object = new JSONObject();
                        jsonObject.put("is_wish_list", "Yes");
                        object.put("parts_no", model.getPartNumber());
                        if (model.getMpos_year().equalsIgnoreCase("Select Year")) {
                            object.put("year", model.getYear());
                        } else {
                            object.put("year", model.getMpos_year());
                        }

                        if (!model.getVin_no().equals("") && !model.getVin_no().equals(null)) {
                            object.put("vin_number", model.getVin_no());
                        } else {
                            object.put("vin_number", "");
                        }
                        object.put("type", "1");
                        object.put("parts_name", model.getPartName());
                        object.put("quantity", model.getWishQuantity());
                        object.put("warehouse", customerPreference.getString("customer_warehouse", ""));
                        object.put("warehouseSiteName",model.getWarehouseName());
                        object.put("item_price", model.getPartPrice());
                        object.put("make", model.getMake());
                        object.put("brand_name", model.getBrand());
                        object.put("model", model.getModel());
                        object.put("varient", model.getVariant());
                        // Wish-list lines use the wish quantity for every amount, so sub_total is
                        // wish quantity times original selling price.
                        object.put("sub_total", util_.roundTwoDecimals(model.getWishQuantity() * model.getOriginal_selling_price()));
                        object.put("tax_price", util_.roundTwoDecimals((Double.parseDouble(model.getPartPrice()) - model.getOriginal_selling_price()) * model.getWishQuantity()));
                        object.put("total_price", String.valueOf(util_.roundTwoDecimals(Double.parseDouble(String.valueOf(model.getWishQuantity())) * Double.parseDouble(model.getPartPrice()))));
                        Double price = Double.parseDouble(model.getPartPrice());
                        object.put("cgst", util_.calculateGst(price, model.getCgst(), model.getWishQuantity()));
                        object.put("sgst", util_.calculateGst(price, model.getSgst(), model.getWishQuantity()));
                        object.put("igst", util_.calculateGst(price, model.getIgst(), model.getWishQuantity()));
                        object.put("focuz_mrp", model.getFocuzMrp());
                        object.put("focuz_discount_percentage", model.getFocuzDiscount());
                        object.put("focuz_discount_amount", model.getFocuzDiscountAmount());
                        object.put("mrp", model.getSelling_price());
                        jsonArray_.put(object);
                    }

                    jsonObject.put("wish_list_details", jsonArray_);

                } else {
                    jsonObject.put("is_wish_list", "No");
                }

                jsonObject.put("wishlist_approval_ids", wish_list_id_jsonArray);
                if (redeem ) {
                    // Points count as redeemed only when payableAmount differs from the cart
                    // total. The points sent are capped at the total: with total 500 and 800
                    // points, 500 is sent.
                    if (payableAmount != totalCartAmount){
                        jsonObject.put("is_redeemed", "Yes");
                        Double red = 0.0;
                        red = totalCartAmount <= redeemPoint ? totalCartAmount : redeemPoint;
                        jsonObject.put("redeemed_points", red);
                    } else {
                        jsonObject.put("is_redeemed", "No");
                        jsonObject.put("redeemed_points", 0.0);
                    }

                } else {
                    jsonObject.put("is_redeemed", "No");
                    jsonObject.put("redeemed_points", 0.0);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            String url = util_.DOMAIN + "SalesOrderStore";

            // Insurance builds for non-garage owners post to the WPO sale order store instead of
            // SalesOrderStore.
            if (isInsuranceApp() && NonGarageOwner()) {
                url =  util_.DOMAIN_WPO + "carcrew/sale-order-store";
            }
            JsonServiceHandlerCreateReceipt jsonServiceHandler = new JsonServiceHandlerCreateReceipt(url, jsonObject.toString(), NewUINewOnlineCustomerCartConfirmationActivity.this);
            return jsonServiceHandler.ServiceData();
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            try {
                // Success is recognised by the message text, compared case-insensitively. The new
                // record id is stored as create_action_id.
                if (result.optString("message").equalsIgnoreCase("Successfully Order Created")) {
                    util_.clear(employeePreference, customerPreference);

                    String recordId = result.optString("id");
                    String tableName = result.optString("table_name");
                    SharedPreferences.Editor employeeEditor = employeePreference.edit();
                    employeeEditor.putString("create_action_id", recordId);
                    employeeEditor.apply();

                    if (customerPreference.getBoolean("is_wish_list", false)) {
                        int count = customerPreference.getInt("order_count", 1);
                        customerPreference.edit().putInt("order_count", count).apply();
                    }
                    // Online payment without a receipt yet: create the Razorpay order first
                    if (isBillDeskOnlinePayment == 1 && (receipt_reference_no == null || receipt_reference_no.isEmpty())) {
                        DropdownModel model = new DropdownModel();
                        // The record id must be numeric. It is saved with the customer code as
                        // JSON under billdesk_orrder_details before the Razorpay order is
                        // requested.
                        model.setId(Long.parseLong(recordId));
                        model.setValue(customer_code);
                        employeeEditor.putString("billdesk_orrder_details", new Gson().toJson(model));
                        employeeEditor.apply();
                        new GetMessageAndTokenAsynctask(carcrew_order_number, result, totalPrice, recordId, tableName).execute();
                    } else {
                        // Non-online success removes the local claim and cart rows, except for
                        // enquiries, then redirects with result 0 and flag false.
                        if (!mFrom.equals("enquiry_status")) {
                            dbHelper.deleteClaimDetails(customer_code, 0);
                            dbHelper.deleteDetails("cart_details", customerPreference.getString("customer_code", ""));
                        }
                        intentRedirections(carcrew_order_number, result, totalPrice, 0, new JSONObject(), false, "", recordId);
                    }
                } else {
                    // An empty error field falls back to a generic server message.
                    String msg = result.optString("error");
                    try {
                        if (!msg.isEmpty()) {
                            toast(msg);
                        } else {
                            toast("Something went wrong at server end");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        toast("Something went wrong at server end");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports a Razorpay result to RazorpayResponse with the transaction id and flag. The
     * signature and payment id are added only for a successful payment.
     */
    private class SubmitBillAsynctask extends AsyncTask<Void, Void, JSONObject> {

        private final String sig;
        private final String carcrew_order_number;
        private final JSONObject jsonObject;
        private final double totalPrice;
        private final String orderId;
        private final String pay_id;
        private final String tableName;
        private final JSONObject billDeskRequest;
        private final String flag;

        public SubmitBillAsynctask(String sig, String pay_id, String carcrew_order_number, JSONObject jsonObject, double totalPrice, String orderId, String tableName, JSONObject billDeskRequest, String flag) {
            this.sig = sig;
            this.pay_id = pay_id;
            this.carcrew_order_number = carcrew_order_number;
            this.jsonObject = jsonObject;
            this.totalPrice = totalPrice;
            this.orderId = orderId;
            this.tableName = tableName;
            this.billDeskRequest = billDeskRequest;
            this.flag = flag;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(NewUINewOnlineCustomerCartConfirmationActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("loading");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("transaction_id", txnid);
            map.put("flag", flag);
            if (flag.equals("true")) {
                map.put("signature", sig);
                map.put("pay_id", pay_id);
            }
            JsonServiceHandlerPost jsonServiceHandler = new JsonServiceHandlerPost(util_.DOMAIN + "RazorpayResponse", map, NewUINewOnlineCustomerCartConfirmationActivity.this);
            // The request is sent as multipart.
            return jsonServiceHandler.ServiceDataMultipart(true, "sprint");
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // When the server confirms, txnid, the local cart, claim rows and stored order details
            // are cleared and the order is redirected as received (1). Any other reply redirects
            // as rejected (3), keeping txnid and the cart.
            if (result.optBoolean("success")) {
                txnid = "";
                Boolean flag = true;
                if (!mFrom.equals("enquiry_status")) {
                    dbHelper.deleteClaimDetails(customer_code, 0);
                    dbHelper.deleteDetails("cart_details", customerPreference.getString("customer_code", ""));
                }
                clearOrderDetails();
                intentRedirections(carcrew_order_number, jsonObject, totalPrice, 1, result, flag, billDeskRequest.toString(), orderId);
            } else {
                int response = 3;
                Boolean flag = true;
                intentRedirections(carcrew_order_number, jsonObject, totalPrice, response, result, flag, billDeskRequest.toString(), orderId);
            }
        }
    }

    /**
     * Requests a Razorpay order for the created sale order at RazorpayOrderCreation, then stores
     * what checkout and the callbacks need and opens checkout.
     */
    private class GetMessageAndTokenAsynctask extends AsyncTask<Void, Void, JSONObject> {

        private final String carcrew_order_number;
        private final JSONObject jsonObject;
        private final double totalPrice;
        private final String orderId;
        private final String tableName;
        private final JSONObject jsonObjectRequest = new JSONObject();

        public GetMessageAndTokenAsynctask(String carcrew_order_number, JSONObject jsonObject, double totalPrice, String orderId, String tableName) {
            this.carcrew_order_number = carcrew_order_number;
            this.jsonObject = jsonObject;
            this.totalPrice = totalPrice;
            this.orderId = orderId;
            this.tableName = tableName;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(NewUINewOnlineCustomerCartConfirmationActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("loading");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            try {
                jsonObjectRequest.put("user_email", customerPreference.getString("email_id", ""));
                jsonObjectRequest.put("user_mobile", customerPreference.getString("mobile_number", ""));
                // Locale.US keeps the decimal point whatever the device locale, so 237.0 is sent
                // as "237.00".
                jsonObjectRequest.put("amount", String.format(Locale.US, "%.2f", payableAmount));
                jsonObjectRequest.put("account_type", "");
                jsonObjectRequest.put("customer_id", customerPreference.getString("customer_id", ""));
                jsonObjectRequest.put("company_id", employeePreference.getString("company_id", ""));
                jsonObjectRequest.put("receipt_id", "");
                jsonObjectRequest.put("customer_code", customer_code);
                jsonObjectRequest.put("business_name", customer_name);
                // payable_id and table_name tie the Razorpay order to the sale order record
                // returned by SubmitCartConfirmationOrderTasK.
                jsonObjectRequest.put("payable_id", orderId);
                jsonObjectRequest.put("table_name", tableName);
                jsonObjectRequest.put("payment_type_id", payment_type_id);
                jsonObjectRequest.put("from", mFrom);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e("server req", "" + jsonObject.toString());
            JsonServiceHandlerCreateReceipt jsonServiceHandler = new JsonServiceHandlerCreateReceipt(util_.DOMAIN + "RazorpayOrderCreation", jsonObjectRequest.toString(), NewUINewOnlineCustomerCartConfirmationActivity.this);
            return jsonServiceHandler.ServiceData();
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (result.optBoolean("success")) {
                // The returned transaction id serves both as txnid for RazorpayResponse and as the
                // Razorpay order id for checkout; the token becomes the key.
                txnid = result.optString("transaction_id");
                razor_jsonObject = jsonObject;
                try {
                    // The reference number shown at checkout comes from the sale order response's
                    // order_number, not from the task's own carcrew_order_number.
                    razor_carcrew_order_number = razor_jsonObject.get("order_number").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                razor_totalPrice = payableAmount;
                razor_orderId = txnid;
                razor_key = result.optString("token");
                razor_tableName = tableName;
                razor_jsonObjectRequest = jsonObjectRequest;
                startPayment(result.optString("user_email"), payableAmount);

            } else {
                Toast.makeText(NewUINewOnlineCustomerCartConfirmationActivity.this, result.optString("error"), Toast.LENGTH_LONG).show();
            }
        }
    }

    public void startPayment(String user_email, double total) {
        error_desc = "";
        // Checkout takes the amount in the smallest currency unit, so 237.00 becomes 23700.0.
        double newTotal = total * 100;
        final Activity activity = this;

        final Checkout co = new Checkout();
        co.setKeyID(razor_key);

        try {
            JSONObject options = new JSONObject();
            options.put("name", "Partsmart");
            options.put("description", "Reference No. " + razor_carcrew_order_number);
            options.put("image", "https://shop.example/public/img/logo.svg");
            options.put("order_id", razor_orderId);
            options.put("theme.color", "#3399cc");
            options.put("currency", "INR");
            options.put("amount", newTotal);
            options.put("prefill.email", user_email);
            options.put("prefill.contact", mobile_number);

            // Retry is enabled with a maximum count of 1. Checkout opens in the activity and
            // reports back through the listener methods.
            JSONObject retryObj = new JSONObject();
            retryObj.put("enabled", true);
            retryObj.put("max_count", 1);
            options.put("retry", retryObj);

            co.open(activity, options);
        } catch (Exception e) {
            Log.e("Razor error", "Error in starting Razorpay Checkout", e);
        }
    }



    /**
     * Refreshes the loyalty point balance from UserTransactionDetails, then rebuilds the list.
     */
    private class GetRedeemPoints extends AsyncTask<Void, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressShow(false, "", NewUINewOnlineCustomerCartConfirmationActivity.this);
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                HashMap<String, Object> map = new HashMap<>();

                map.put("from", getCompanyNameFrom());
                map.put("fromBuild", getCompanyName());

                // When util_.checkRole() returns false, the employee code is sent; otherwise the
                // customer code is sent.
                if (!util_.checkRole()) {
                    map.put("employee_code", employeePreference.getString("employee_code", ""));
                } else {
                    map.put("customer_code", customerPreference.getString("customer_code", ""));
                }
                String url = util_.DOMAIN + "UserTransactionDetails";

                JSONObject object = new JsonServiceHandlerPost(url, map, NewUINewOnlineCustomerCartConfirmationActivity.this).ServiceDataMultipart(true, "sprint");
                if (object != null) {
                    try {
                        if (object.optString("error").equals("")) {
                            // A missing, empty or "null" balance is stored as "0", so the parse
                            // into redeemPoint gets a number.
                            String code = object.optString("customer_loyalty_points", "0");
                            code = !code.isEmpty() && !code.equals("null") ? code : "0";
                            SharedPreferences.Editor editor = employeePreference.edit();
                            editor.putString("customer_loyalty_points", code);
                            editor.apply();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        return "exception";
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The stored balance is read even when the request failed, so the last saved value or
            // 0 is used.
            redeemPoint = Double.parseDouble(employeePreference.getString("customer_loyalty_points","0"));
            if (mFrom.equals("wishList")) {
                updateWishList();
            } else if (!isInsuranceApp()) {
                fetchCartItems();
            } else {
                updateList();
            }
            // The loaders show their own progress, so this one is dismissed after a 500 ms delay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissProgress();
                }
            }, 500);
        }
    }


    /**
     * Checks stock for the cart lines at get-cart-item-stock before submitting. isOnline decides
     * whether the order is then submitted with is_online_payment 1 or 0.
     */
    private class GetUpdatedCartDetails extends AsyncTask<Void, Void, JSONObject> {

        private Boolean isOnline = false;

        public GetUpdatedCartDetails(boolean isOnline) {
            this.isOnline = isOnline;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressShow(true,getResources().getString(R.string.loading_),NewUINewOnlineCustomerCartConfirmationActivity.this);
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            try {
                HashMap<String, Object> map = new HashMap<>();
                // The stored sale order id is sent when one exists with an id other than -1.
                if (getOrderDetails() != null && getOrderDetails().getId()!=-1L)
                map.put("sale_order_id", getOrderDetails().getId()+"");
                return new JsonServiceHandlerPost(util_.DOMAIN_WPO + "get-cart-item-stock", map, NewUINewOnlineCustomerCartConfirmationActivity.this)
                        .ServiceDataMultipart(true, "");
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // A thrown error yields an empty object, which takes the failure branch below.
            return new JSONObject();
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try{
                dismissProgress();
                if (jsonObject.optBoolean("success")) {
                    JSONArray items = jsonObject.optJSONArray("items");
                    ArrayList<HashMapModel>hashMapModels  = new ArrayList<>();
                    for (int i=0;i<items.length();i++){
                        JSONObject object = (JSONObject) items.opt(i);
                        HashMapModel model = new HashMapModel();
                        model.setNameOne(object.optString("code"));
                        model.setNameTwo(object.optString("required_qty"));
                        model.setNameThree(object.optString("available_qty"));
                        // The order type is read from the top-level response, so it is the same
                        // for every item: either all short items are listed or none are.
                        if (jsonObject.optInt("no_stock_order_type_id")!= getResources().getIntArray(R.array.limited_stock_type)[1])
                        hashMapModels.add(model);
                    }

                    // The order is submitted when no short items are listed, or when a stored sale
                    // order exists and the response status is not rejected. Otherwise
                    // CompatibleActivity opens with the code, required and available quantities.
                    if (hashMapModels.size() == 0 || (getOrderDetails()!=null && !jsonObject.optString("sale_order_status").equalsIgnoreCase("rejected"))){
                        if (isOnline){
                            new SubmitCartConfirmationOrderTasK(null, 1).execute();
                        } else {
                            new SubmitCartConfirmationOrderTasK(null, 0).execute();
                        }
                    } else {
                        Intent intent = new Intent(NewUINewOnlineCustomerCartConfirmationActivity.this, CompatibleActivity.class);
                        intent.putExtra("items", hashMapModels);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_up_enter,R.anim.stay_activity);
                    }

                } else {
                    // The message falls back from "error" to the "errors" array, then to
                    // "message", then to a generic text.
                    String msg = jsonObject.optString("error", "");
                    JSONArray error = jsonObject.optJSONArray("errors");
                    String message = jsonObject.optString("message", "");
                    if (msg.isEmpty()){
                        if (error.length()>0)
                            msg = error.toString();
                        else if (!message.isEmpty())
                            msg = message;
                        else
                            msg = "Something went wrong - contact administarator";
                    }


                    toast(msg);
                }
            } catch (Throwable e){
                e.printStackTrace();
                // Any exception while handling the reply shows the generic message instead of
                // closing the screen.
                toast("Something went wrong - contact administarator");
            }
        }
    }
}
