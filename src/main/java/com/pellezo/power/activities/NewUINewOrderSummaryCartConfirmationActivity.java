/*
 * Shows the approved parts of an existing sale order for confirmation, totals them, and can apply
 * the customer's loyalty points. It then either sends the customer to the PayU payment screen or
 * records the order to be paid later. onResume rebuilds the price rows through updateList,
 * fetching the points first with GetRedeemPoints when the customer redeems for orders. Pay Now
 * runs goToPayUBiz, onActivityResult, Bpay_task and SubmitOrderDetails, or goes straight to
 * SubmitOrderDetails when points cover the whole amount; Pay Later runs SubmitOrderDetails_. These
 * steps share totalCartAmount, payableAmount, redeem, redeemPoint and the parsed gateway fields,
 * so updateList must run before either submission.
 */
package com.pellezo.power.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.payu.payuui.Activity.PayUBizMainActivity;
import com.pellezo.power.R;
import com.pellezo.power.adapter.NewUINewConfirmAdapter;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.model.CompletedOrderPartsModel;
import com.pellezo.power.model.OrderHistoryListModel;
import com.pellezo.power.model.QuoteItemModel;
import com.pellezo.power.model.RecyclerViewCartModel;
import com.pellezo.power.model.SuccessModel;
import com.pellezo.power.utils.JsonServiceHandlerCreateReceipt;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.OrdersHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The drawer fields (drawer_add_layout, tv_title, tv_title1) and the helpers util_,
 * employeePreference and customerPreference used throughout are inherited from BaseDrawerActivity,
 * not declared here.
 */
public class NewUINewOrderSummaryCartConfirmationActivity extends BaseDrawerActivity implements JsonServiceHandlerPost.ResponseCodeInterface {
    private Intent intent;
    private String mFrom;
    private ConstraintLayout addView;
    private RecyclerView rv1;
    private TextView tv_total_parts, tv_total_parts_value, tv_total_amount, tv_total_amount_value, tv_total_savings,tv_claim_details,tv_claim_details1;
    private ConstraintLayout cl_pay_now;
    private ConstraintLayout cl_pay_later;
    /**
     * Request code that onActivityResult matches to recognise the return from PayUBizMainActivity.
     */
    private final int REQUEST_PAYUBIZ = 99;
    /**
     * Last response code reported through getResponseCode by the JsonServiceHandlerPost requests
     * that receive this activity as their callback.
     */
    int mResponseCode;
    private ArrayList<CompletedOrderPartsModel> arrayListCompletedOrderPartsModel;
    private ArrayList<QuoteItemModel> quoteItemModels;
    private RecyclerViewCartModel recyclerViewCartModel;
    private LinearLayout l1Price,l1Price1;
    private View v1;
    /**
     * redeemPoint is the customer's loyalty balance in rupees, parsed in
     * GetRedeemPoints.onPostExecute. It stays 0.00 when onResume skips the points fetch, which
     * keeps the redeem row hidden.
     */
    private Double redeemPoint = 0.00,temp_total=0.00;
    private final int temp_qty = 0;
    /**
     * Toggled by the REDEEM/UNREDEEM row. When true, updateList subtracts the capped points from
     * the payable amount and SubmitOrderDetails reports the redemption.
     */
    private boolean redeem = false;
    private ProgressDialog progressDialog;
    private NewUINewConfirmAdapter newCartAdapter;
    private double totalCartAmount = 0;
    /**
     * Amount the customer actually pays: the approved total, or that total less the redeemed
     * points. It starts from temp_total, which is already 0.00 here because fields initialise in
     * declaration order.
     */
    private Double payableAmount = temp_total;
    private int mTotalQuantity = 0;
    /**
     * Rows for the list, rebuilt by updateList from approved parts only; its size is the part
     * count shown on screen and in the success summary.
     */
    private ArrayList<RecyclerViewCartModel> arrayList = new ArrayList<>();
    private DBHelper dbHelper;
    private SharedPreferences tempCustomerPreference;
    private final String sale_order_id = "";

    private final String sale_order_number = "";


    private CardView cl_total_savings;

    private OrderHistoryListModel orderHistoryListModel;

    /**
     * Gateway fields that Bpay_task fills from the PayU result string and SubmitOrderDetails
     * copies into the receipt request; result holds the raw string returned by the payment screen.
     */
    String result = "", payu_id = "", status = "", payment_type = "", bank_ref_no = "", card_number = "",
            unmappedstatus = "", name_on_card = "", device_type = "", pg_type = "", issuing_bank = "", txnid = "";
    private OrdersHelper ordersHelper;
    private TextView tv_cust_name,tv_cust_id;
    private String customer_name,customer_code,mobile_number,email;
    private String address = "", pincode = "";
    /**
     * Set while the payment screen is open, so the onResume that runs when the activity returns
     * neither refetches points nor rebuilds the list; onActivityResult clears it 1.5 seconds
     * later.
     */
    private boolean stop = false;
    /**
     * Inflates the confirmation layout into the drawer container, reads the customer details used
     * by the payment and receipt requests, and wires both buttons. The intent must carry an
     * "OrderHistoryListModel" parcelable, whose parts list feeds updateList. Any exception during
     * setup is only printed, leaving whatever was wired before it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            intent = getIntent();
            mFrom = intent.getStringExtra("from");
            setContentView(R.layout.newui_drawer_layout);
            setDrawerComponents(1, 2);
            addView = (ConstraintLayout) getLayoutInflater().inflate(R.layout.activity_new_ui_confirmation_view_new, drawer_add_layout, false);
            drawer_add_layout.addView(addView, drawer_add_layout.getChildCount());
            cl_pay_later = addView.findViewById(R.id.cl_pay_later);
            cl_pay_now = addView.findViewById(R.id.cl_pay_now);

            tv_title.setText(getResources().getString(R.string.confirmation_));
            tv_title1.setText(getResources().getString(R.string.ensure_the_given_details));

            tempCustomerPreference = getSharedPreferences("tempCustomerPreference",MODE_PRIVATE);
            dbHelper = new DBHelper(this);
            ordersHelper = new OrdersHelper(this,this,util_,employeePreference,customerPreference,dbHelper);
            orderHistoryListModel = getIntent().getParcelableExtra("OrderHistoryListModel");
            // This parts list is the only input to updateList; the totals and rows are derived
            // from it on each resume.
            arrayListCompletedOrderPartsModel = orderHistoryListModel.getArrayListCompletedOrderPartsModel();

            l1Price = addView.findViewById(R.id.l1_gst);
            l1Price1 = addView.findViewById(R.id.l1_gst1);
            tv_cust_name = addView.findViewById(R.id.tv_cust_name);
            tv_cust_id = addView.findViewById(R.id.tv_cust_id);

            tv_cust_name.setText(customerPreference.getString("customer_name",""));
            tv_cust_id.setText("("+customerPreference.getString("customer_id","")+")");

            tv_total_parts = addView.findViewById(R.id.tv_no_parts_heading);
            tv_total_parts_value = addView.findViewById(R.id.tv_no_of_parts);
            tv_total_amount = addView.findViewById(R.id.tv_total_amount_heading);
            tv_total_amount_value = addView.findViewById(R.id.tv_total_amount);
            tv_total_savings = addView.findViewById(R.id.tv_total_savings);
            tv_claim_details1 = addView.findViewById(R.id.tv_claim_details1);

            v1 = addView.findViewById(R.id.v1);

            rv1 = addView.findViewById(R.id.rv1);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            rv1.setLayoutManager(linearLayoutManager);
            rv1.setOverScrollMode(View.OVER_SCROLL_NEVER);


            // Captured once here and reused by goToPayUBiz and SubmitOrderDetails rather than
            // reread from the preferences at submit time.
            customer_name = customerPreference.getString("customer_name", "");
            customer_code = customerPreference.getString("customer_code", "");
            mobile_number = customerPreference.getString("mobile_number", "");
            email = customerPreference.getString("email_id", "");
            address = customerPreference.getString("address1", "");
            pincode = customerPreference.getString("pincode", "");
            // The choice uses payableAmount as last computed by updateList. With a total of 1500,
            // 2000 points and redeem on, payableAmount is 0, so the order is submitted without
            // opening PayU.
            cl_pay_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Fully covered by redeemed points: no gateway payment needed
                    if (payableAmount == 0.00 && redeem) {
                        new SubmitOrderDetails().execute();
                    } else {
                        goToPayUBiz();
                    }
                }
            });
            // Pay Later skips payment entirely and only asks the server to store the sale order.
            cl_pay_later.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new SubmitOrderDetails_().execute();
                }
            });
            // Looked up on the activity's view rather than on addView, and hidden so the savings
            // card does not show on this screen.
            cl_total_savings = findViewById(R.id.cl_total_savings);
            cl_total_savings.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the list and price rows from scratch. It resets the totals and clears both price
     * containers first, so rows do not pile up when onResume or the redeem toggle calls it again.
     */
    private void updateList() {
        totalCartAmount = 0;
        mTotalQuantity = 0;
        Double totalSavings = 0.00;
        l1Price.removeAllViews();
        l1Price1.removeAllViews();
        try {
            Integer lineItemQty;
            arrayList = new ArrayList<>();
            // arrayList is replaced with a new list on each call, so the adapter built below
            // always sees only this pass's rows.
            for (int i = 0; i < this.arrayListCompletedOrderPartsModel.size(); i++) {
                CompletedOrderPartsModel quoteItem = this.arrayListCompletedOrderPartsModel.get(i);
                RecyclerViewCartModel userCartModel = new RecyclerViewCartModel();
                // Only parts with approval status 1 are listed and counted; any other status is
                // skipped. Parts priced 1000 (status 1) and 500 (status 0) give totalCartAmount
                // 1000 and one row.
                if(quoteItem.getApprovalStatus()==1)
                {
                    userCartModel.setPartName(quoteItem.getPartName());
                    lineItemQty = parseInt(quoteItem.getQuantity());
                    double price = quoteItem.getTotalPriceNew();
                    userCartModel.setPartQuantity(lineItemQty);
                    userCartModel.setTotal_price(price);
                    userCartModel.setPartPrice(quoteItem.getTotalPrice());
                    arrayList.add(userCartModel);
                    // mTotalQuantity sums quantities, but the count shown is arrayList.size(). Two
                    // lines with quantities 3 and 1 give mTotalQuantity 4 while the screen shows
                    // 2.
                    mTotalQuantity+=lineItemQty;
                    totalCartAmount+=price;
                    // payableAmount follows the running total, so without redemption it equals
                    // totalCartAmount after the loop. If no part is approved it keeps its previous
                    // value.
                    payableAmount = totalCartAmount;
                }
            }
            // A new adapter is created on each rebuild, with the employee's role passed through
            // from the preferences.
            newCartAdapter = new NewUINewConfirmAdapter(this, arrayList, mFrom, this, util_,employeePreference.getString("role", ""));
            rv1.setAdapter(newCartAdapter);
            newCartAdapter.notifyDataSetChanged();
            // totalSavings is not increased anywhere above, so this text carries 0.00.
            tv_total_savings.setText(getResources().getString(R.string.your_total_savings_in_the_order) + " " + getResources().getString(R.string.rupee_symbol) + " " + util_.roundTwoDecimals(totalSavings));
            tv_total_amount.setText(getResources().getString(R.string.total_amount));
            tv_total_amount_value.setText(getResources().getString(R.string.rupee_symbol) + " " + String.format("%.2f", util_.roundTwoDecimals(payableAmount)));
            tv_total_parts.setText(getResources().getString(R.string.total_parts));
            tv_total_parts_value.setText(String.valueOf(arrayList.size()));
            // The redeem row appears only when the customer preference marks points as redeemed
            // for orders and the fetched balance is positive. redeemed_for must be 0; a missing
            // key defaults to 1 and hides the row.
            if (customerPreference.getBoolean("is_redeemed", false) && customerPreference.getInt("redeemed_for", 1) == 0) {
                if (redeemPoint > 0.00) {
                    View rowView = getLayoutInflater().inflate(R.layout.row_redeem_dash_view, null, false);
                    TextView tv2 = rowView.findViewById(R.id.tv2);
                    tv2.setText(getResources().getString(R.string.rupee_symbol) + " " + String.format("%.2f", redeemPoint));
                    TextView tv_redeem = rowView.findViewById(R.id.tv_redeem);
                    if (!redeem) {

                        tv_redeem.setText("REDEEM");
                    } else {
                        tv_redeem.setText("UNREDEEM");
                    }

                    tv_redeem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Flips redeem and calls onResume directly. In this branch that
                            // refetches the points and then rebuilds every row with the new state.
                            redeem = !redeem;
                            NewUINewOrderSummaryCartConfirmationActivity.this.onResume();
                        }
                    });
                    l1Price.addView(rowView, l1Price.getChildCount());

                }

            }
            LinearLayout ll1 = addView.findViewById(R.id.ll1);
            ImageView iv1 = ll1.findViewById(R.id.iv1);
            // The dashed separator is drawn on a software layer and made visible only when the
            // redemption breakdown is shown.
            iv1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            Drawable drawable = getResources().getDrawable(R.drawable.dash_line_brown_grey_two);
            iv1.setBackground(drawable);
            iv1.setVisibility(View.GONE);

            if (redeem) {

                // The breakdown rows (order total, then points in orange) go into l1Price, after
                // the redeem row if it was added.
                View rowView1 = getLayoutInflater().inflate(R.layout.row_gst_price_details, null, false);
                TextView j1 = rowView1.findViewById(R.id.tv1);
                TextView j2 = rowView1.findViewById(R.id.tv2);
                j1.setText("Total Order Amount");
                j2.setText(getResources().getString(R.string.rupee_symbol) + " " + String.format("%.2f", totalCartAmount));
                l1Price.addView(rowView1, l1Price.getChildCount());
                iv1.setVisibility(View.VISIBLE);
                View rowView2 = getLayoutInflater().inflate(R.layout.row_gst_price_details, null, false);
                TextView k1 = rowView2.findViewById(R.id.tv1);
                TextView k2 = rowView2.findViewById(R.id.tv2);
                k1.setText("Points");
                Double pointsToBeRedeemed = 0.00;
                // Points applied are capped at the order total. A total of 1500 with 400 points
                // applies 400; with 2000 points it applies 1500.
                if (totalCartAmount <= redeemPoint) {
                    pointsToBeRedeemed = totalCartAmount;
                } else {
                    pointsToBeRedeemed = redeemPoint;
                }
                k2.setText("- " + getResources().getString(R.string.rupee_symbol) + " " + String.format("%.2f", pointsToBeRedeemed));
                k1.setTextColor(getResources().getColor(R.color.colorOrange_new));
                k2.setTextColor(getResources().getColor(R.color.colorOrange_new));
                l1Price.addView(rowView2, l1Price.getChildCount());
            }
            View rowView3 = getLayoutInflater().inflate(R.layout.row_gst_price_details, null, false);
            TextView l1 = rowView3.findViewById(R.id.tv1);
            TextView l2 = rowView3.findViewById(R.id.tv2);
            l1.setText(getResources().getString(R.string.payable_amount));
            // Same cap as above. payableAmount becomes the remainder: 1500 - 400 = 1100, or 0 when
            // the points cover the order.
            if (redeem) {
                Double pointsToBeRedeemed = 0.00;
                if (totalCartAmount <= redeemPoint) {
                    pointsToBeRedeemed = totalCartAmount;
                } else {
                    pointsToBeRedeemed = redeemPoint;
                }
                l2.setText(getResources().getString(R.string.rupee_symbol) + " " + String.format("%.2f", totalCartAmount - pointsToBeRedeemed));
                payableAmount = totalCartAmount - pointsToBeRedeemed;
            } else {
                l2.setText(getResources().getString(R.string.rupee_symbol) + " " + String.format("%.2f", totalCartAmount));
            }
            // The payable row is set in bold and placed alone in l1Price1, separate from the
            // breakdown rows in l1Price.
            l1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Rubik-Bold.ttf"));
            l2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Rubik-Bold.ttf"));

            l1.setTextColor(getResources().getColor(R.color.black_two));
            l2.setTextColor(getResources().getColor(R.color.black_two));
            l1Price1.addView(rowView3, l1Price1.getChildCount());
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing while stop is set. Otherwise it either fetches the points first
     * (GetRedeemPoints then calls updateList) or rebuilds directly, and requests the location in
     * both cases.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!stop) {
            if (customerPreference.getBoolean("is_redeemed", false) && customerPreference.getInt("redeemed_for", 1) == 0) {
                LinearLayout ll1 = addView.findViewById(R.id.ll1);
                ll1.setVisibility(View.VISIBLE);
                new GetRedeemPoints().execute();
            } else {
                updateList();
            }
            getLocation();
        }
    }

    /**
     * Callback from JsonServiceHandlerPost; it only records the code.
     */
    @Override
    public void getResponseCode(int responseCode) {
        mResponseCode = responseCode;

    }


    /**
     * Opens the PayU screen with payableAmount as a string (1100.0 becomes "1100.0"), the customer
     * details captured in onCreate, empty address and pincode, and a transaction id from
     * generateTrackId(). The result returns to onActivityResult under REQUEST_PAYUBIZ. Setting
     * stop keeps the coming onResume from rebuilding the state the receipt will read.
     */
    private void goToPayUBiz() {
        Intent intent = new Intent(this, PayUBizMainActivity.class);
        intent.putExtra("amount", "" + payableAmount);
        intent.putExtra("customer_code", customer_code);
        intent.putExtra("customer_name", customer_name);
        intent.putExtra("email_id", email);
        intent.putExtra("mobile_number", mobile_number);
        intent.putExtra("address1", "");
        intent.putExtra("pincode", "");
        intent.putExtra("transaction_id", generateTrackId());
        startActivityForResult(intent, REQUEST_PAYUBIZ);
        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
        stop = true;

    }

    /**
     * Bpay_task runs only for a RESULT_OK return under REQUEST_PAYUBIZ whose isSuccess is "Yes",
     * after is_success is stored and the raw result kept. Any other return, including a cancelled
     * one or another request code, shows the failure screen (success_forward index 3). stop is
     * reset 1.5 seconds later, after the following onResume has passed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PAYUBIZ && resultCode == RESULT_OK) {
            String isPaymentSuccess = data.getStringExtra("isSuccess");
            if (isPaymentSuccess.equals("Yes")) {
                SharedPreferences.Editor customerPrefsEditor = customerPreference.edit();
                customerPrefsEditor.putString("is_success", "TRUE");
                customerPrefsEditor.apply();
                result = data.getStringExtra("result");
                new Bpay_task().execute();
            } else {
                successIntent(this, getResources().getString(R.string.failiure_), "Payment Failed", new ArrayList<SuccessModel>(), getResources().getIntArray(R.array.success_forward)[3], false);
            }

        } else {
            successIntent(this, getResources().getString(R.string.failiure_), "Payment Failed", new ArrayList<SuccessModel>(), getResources().getIntArray(R.array.success_forward)[3], false);
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                stop = false;
            }
        }, 1500);
    }

    /**
     * Fetches the loyalty balance, stores it in employeePreference, and then rebuilds the price
     * rows on the main thread.
     */
    private class GetRedeemPoints extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressShow(false, "", NewUINewOrderSummaryCartConfirmationActivity.this);
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                HashMap<String, String> mHashMapData = new HashMap<>();
                mHashMapData.put("from", getCompanyNameFrom());
                mHashMapData.put("fromBuild", getCompanyName());
                // checkRole picks which identifier is sent: employee_code when it returns false,
                // customer_code when it returns true.
                if (!util_.checkRole()) {
                    mHashMapData.put("employee_code", employeePreference.getString("employee_code", ""));
                } else {
                    mHashMapData.put("customer_code", customerPreference.getString("customer_code", ""));
                }
                JsonServiceHandlerPost mJson = new JsonServiceHandlerPost(util_.DOMAIN + "UserTransactionDetails", mHashMapData, NewUINewOrderSummaryCartConfirmationActivity.this);
                JSONObject object = mJson.ServiceDataMultipart(true, "sprint");
                if (object != null) {
                    try {
                        // The response counts as successful only when its error field is empty.
                        // Empty or "null" points are normalised to "0" so the later parseDouble
                        // does not fail.
                        if (object.optString("error").equals("")) {
                            String points = object.optString("customer_loyalty_points", "0");
                            if (points.isEmpty() || points.equals("null")) {
                                points = "0";
                            }
                            SharedPreferences.Editor employeePreferenceEditor = employeePreference.edit();
                            employeePreferenceEditor.putString("customer_loyalty_points", points);
                            employeePreferenceEditor.apply();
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

        /**
         * The balance is read back from the preference, not from the task result, so a failed
         * request falls back to the last stored balance or 0. Progress is hidden 500 ms after the
         * rebuild.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            redeemPoint = Double.parseDouble(employeePreference.getString("customer_loyalty_points", "0"));
            updateList();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissProgress();
                }
            }, 500);
        }
    }


    /**
     * Pay Later path: posts only the sale order id to mytvs/sales-order-store, with no payment or
     * redemption data.
     */
    private class SubmitOrderDetails_ extends AsyncTask<Void, Void, JSONObject> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(NewUINewOrderSummaryCartConfirmationActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();


        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            JSONObject finalResponse = null;
            try {

                HashMap<String, String> mHashMapData = new HashMap<>();
                mHashMapData.put("mytvs_sale_order_id", orderHistoryListModel.getId());

                JsonServiceHandlerPost jsonServiceHandlerPost = new JsonServiceHandlerPost(util_.DOMAIN+"mytvs/sales-order-store", mHashMapData, NewUINewOrderSummaryCartConfirmationActivity.this);
                finalResponse = jsonServiceHandlerPost.ServiceDataMultipart(true, "sprint");


            } catch (Exception e) {
                e.printStackTrace();

            }

            return finalResponse;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // Success is the boolean "success". It clears the employee and customer preferences
            // through util_.clear and shows the order number, today's date, the part count and
            // totalCartAmount. A server error message is shown as a toast and the user stays here.
            // A null response, or one with no error text, opens the failure screen.
            if (result != null && result.optBoolean("success")) {
                util_.clear(employeePreference, customerPreference);
                String order_number = result.optString("order_number");
                ArrayList<SuccessModel> list = new ArrayList<>();
                list.add(new SuccessModel(getResources().getString(R.string.order_id), order_number ));
                list.add(new SuccessModel(getResources().getString(R.string.order_date), util_.getTodaydateSlash()));
                list.add(new SuccessModel(getResources().getString(R.string.no_of_parts), arrayList.size() + ""));
                list.add(new SuccessModel(getResources().getString(R.string.order_total), totalCartAmount + "", true));
                successIntent(NewUINewOrderSummaryCartConfirmationActivity.this, getResources().getStringArray(R.array.success_messages)[0], getResources().getString(R.string.order_placed_successfully), list, getResources().getIntArray(R.array.success_forward)[0], true);

            }else {
                if (result != null && !result.optString("error").equals("")) {
                    Toast.makeText(NewUINewOrderSummaryCartConfirmationActivity.this, result.optString("error"), Toast.LENGTH_LONG).show();
                } else {
                    successIntent(NewUINewOrderSummaryCartConfirmationActivity.this, getResources().getString(R.string.failiure_), "Failed to Place Order", new ArrayList<SuccessModel>(), getResources().getIntArray(R.array.success_forward)[3], false);
                }


            }
        }
    }

    /**
     * Builds a receipt for an order paid through PayU or fully covered by points and posts it as a
     * JSON string to ReceiptCreation through JsonServiceHandlerCreateReceipt.
     */
    private class SubmitOrderDetails extends AsyncTask<Void, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(NewUINewOrderSummaryCartConfirmationActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();


        }

        @Override
        protected JSONObject doInBackground(Void... params) {

            JSONObject finalRequestJson = new JSONObject();
            JSONObject finalResponse = null;
            Geocoder geocoder;
            List<Address> addresses = null;
            // Reverse-geocodes the activity's latitude and longitude into up to 10 addresses. The
            // first address line becomes transaction_location, and the literal text "null" is sent
            // when the lookup fails or finds nothing.
            geocoder = new Geocoder(NewUINewOrderSummaryCartConfirmationActivity.this, Locale.getDefault());
            try {
                addresses = geocoder.getFromLocation(latitude, longitude, 10);

            } catch (IOException e) {
                e.printStackTrace();
            }

            String loc_name = "null";
            if (addresses != null && addresses.size() > 0) {
                loc_name = addresses.get(0).getAddressLine(0);
            }
            try {

                finalRequestJson.put ("company_id",employeePreference.getString ("company_id",""));
                finalRequestJson.put("instant_receipt",true);
                finalRequestJson.put("mytvs_sale_order_id",orderHistoryListModel.getId());
                finalRequestJson.put("redeemed_for","Order");
                // Redemption is reported only when the points actually lowered the amount.
                // redeemed_points repeats the cap from updateList, the smaller of totalCartAmount
                // and redeemPoint.
                if (redeem && payableAmount != totalCartAmount) {
                    finalRequestJson.put("is_redeemed", "Yes");
                    Double pointsToBeRedeemed = 0.00;
                    if (totalCartAmount <= redeemPoint) {
                        pointsToBeRedeemed = totalCartAmount;
                    } else {
                        pointsToBeRedeemed = redeemPoint;
                    }
                    finalRequestJson.put("redeemed_points", pointsToBeRedeemed);
                } else {
                    finalRequestJson.put("is_redeemed", "No");
                    Double pointsToBeRedeemed = 0.00;
                    finalRequestJson.put("redeemed_points", pointsToBeRedeemed);
                }
                finalRequestJson.put("employee_mobile_number",employeePreference.getString ("mobile_number",""));
                finalRequestJson.put("OTF_number", "");
                finalRequestJson.put("status", "1");
                finalRequestJson.put("job_card_number", "");
                finalRequestJson.put("drawn_on", "");
                finalRequestJson.put("amount_in_words", "");
                // An empty stored code is sent as a new customer with no code; a TMP-prefixed code
                // below is treated the same way.
                if (customerPreference.getString("customer_code", "").equals("")) {
                    finalRequestJson.put("new_existing_status", "NO");
                    finalRequestJson.put("customer_code", "");
                } else {
                    // Temporary customers have codes starting with "TMP"
                    String customerCode = customerPreference.getString("customer_code", "").substring(0, 3);
                    log("customerCode", customerCode);
                    if (customerCode.equals("TMP")) {
                        finalRequestJson.put("new_existing_status", "NO");
                        finalRequestJson.put("customer_code", "");
                    } else {
                        finalRequestJson.put("new_existing_status", "YES");
                        finalRequestJson.put("customer_code", customer_code);
                    }
                }

                finalRequestJson.put("customer_id", customerPreference.getString("customer_id", ""));
                finalRequestJson.put("customer_name", customer_name);
                finalRequestJson.put("mobile_number", mobile_number);
                finalRequestJson.put("alternate_mobile_number", customerPreference.getString("alternate_mobile_number", ""));
                finalRequestJson.put("email_id", email);
                finalRequestJson.put("employee_email_id",employeePreference.getString ("email_id",""));
                finalRequestJson.put("PAN_no", customerPreference.getString("PAN_no", ""));
                finalRequestJson.put("aadhar_no", customerPreference.getString("aadhar_no", ""));
                finalRequestJson.put("address1", customerPreference.getString("address1", ""));
                finalRequestJson.put("address2", "");
                finalRequestJson.put("city",customerPreference.getString("city",""));
                finalRequestJson.put("pincode",customerPreference.getString("pincode",""));
                finalRequestJson.put("type",employeePreference.getString("type",""));
                finalRequestJson.put("role",employeePreference.getString("role",""));
                finalRequestJson.put("reason", "");
                finalRequestJson.put("payment_for", "Advance");
                finalRequestJson.put("remarks","");
                finalRequestJson.put("receipt_type", customerPreference.getString("receipt_type", ""));
                // payment_mode is "Redeemed" only when the points leave nothing to pay; every
                // other path arrives here after the gateway and is labelled Payment Gateway.
                if (redeem && payableAmount == 0) {
                    finalRequestJson.put("payment_mode", "Redeemed");
                    finalRequestJson.put("transaction_type", "Redeemed");
                } else {
                    finalRequestJson.put("payment_mode", "Payment Gateway");
                    finalRequestJson.put("transaction_type", "Payment Gateway");
                }
                finalRequestJson.put("cheque_dd_number", "");
                finalRequestJson.put("cheque_dd_date", "");
                finalRequestJson.put("bank", "");
                finalRequestJson.put("upload_copy", "");
                finalRequestJson.put("place", "");
                finalRequestJson.put("due_type", "Advance");
                // amount and paid_amount carry the full order total rather than payableAmount; the
                // redeemed part is described by is_redeemed and redeemed_points.
                finalRequestJson.put("amount", totalCartAmount);
                finalRequestJson.put("paid_amount", totalCartAmount);
                finalRequestJson.put("merchant_id", employeePreference.getString("MID_number", ""));
                finalRequestJson.put("terminal_id", employeePreference.getString("TID_number", ""));
                finalRequestJson.put("bt_address", employeePreference.getString("bt_address", ""));
                finalRequestJson.put("bt_name", employeePreference.getString("bt_name", ""));
                finalRequestJson.put("session_key", employeePreference.getString("session_key", ""));
                finalRequestJson.put("masked_pan", "");
                finalRequestJson.put("card_holder_name", "");
                finalRequestJson.put("card_type", "");
                finalRequestJson.put("auth_code", "");
                // RRN reuses payu_id. This and the gateway fields below hold what Bpay_task
                // parsed, and stay empty strings on the fully redeemed path, which never opens the
                // gateway.
                finalRequestJson.put("RRN", payu_id);
                finalRequestJson.put("stan", "");
                finalRequestJson.put("batch_number", "");
                finalRequestJson.put("result", "");
                finalRequestJson.put("is_success", "TRUE");
                finalRequestJson.put("is_pin_entered", "");
                // These coordinates come from the customer preference, separate from the ones
                // geocoded above for transaction_location.
                finalRequestJson.put("latitude", customerPreference.getString("latitude", ""));
                finalRequestJson.put("longitude", customerPreference.getString("longitude", ""));
                finalRequestJson.put("transaction_location", loc_name);
                finalRequestJson.put("transaction_track_id", employeePreference.getString("transaction_track_id", ""));
                String employeeId = getSharedPrefs(NewUINewOrderSummaryCartConfirmationActivity.this, "employee_id", "");
                finalRequestJson.put("device_type", device_type);
                finalRequestJson.put("PG_TYPE", pg_type);
                finalRequestJson.put("issuing_bank", issuing_bank);
                finalRequestJson.put("txnid", txnid);
                finalRequestJson.put("payu_id",payu_id);
                finalRequestJson.put ("payment_status",status);
                finalRequestJson.put ("card_number",card_number);
                finalRequestJson.put ("payment_type",payment_type);
                finalRequestJson.put ("bank_ref_no",bank_ref_no);
                finalRequestJson.put ("name_on_card",name_on_card);
                finalRequestJson.put ("unmappedstatus",unmappedstatus);
                // Users whose role is customer send employee_id "0"; created_by carries the stored
                // employee_id in both cases.
                if (employeePreference.getString("role", "").equalsIgnoreCase("customer")) {
                    finalRequestJson.put("employee_id", "0");
                } else
                    finalRequestJson.put("employee_id", employeeId);
                finalRequestJson.put("created_by", employeeId);
                // invoice_details carries an empty invoice list, with both totals set to the full
                // order total.
                JSONObject invoice_details = new JSONObject();
                JSONArray invoice_list = new JSONArray();
                invoice_details.put("invoice_list", invoice_list);
                invoice_details.put("total_amount", totalCartAmount);
                invoice_details.put("total_paid_amount", totalCartAmount);
                finalRequestJson.put("invoice_details", invoice_details);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The request is sent even if building the JSON threw, containing whatever fields were
            // put before the exception.
            JsonServiceHandlerCreateReceipt jsonServiceHandler = new JsonServiceHandlerCreateReceipt(util_.DOMAIN + "ReceiptCreation", finalRequestJson.toString(), NewUINewOrderSummaryCartConfirmationActivity.this);
            finalResponse = jsonServiceHandler.ServiceData();
            return finalResponse;
        }


        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            // Success is recognised only by this exact message text, and the order number comes
            // from "res". The outcomes mirror SubmitOrderDetails_: the success screen, a toast
            // with the server error, or the failure screen.
            if (result.optString("message").equals("Successfully Receipt Generated")) {
                util_.clear(employeePreference, customerPreference);
                String order_number = result.optString("res");
                ArrayList<SuccessModel> list = new ArrayList<>();
                list.add(new SuccessModel(getResources().getString(R.string.order_id), order_number));
                list.add(new SuccessModel(getResources().getString(R.string.order_date), util_.getTodaydateSlash()));
                list.add(new SuccessModel(getResources().getString(R.string.no_of_parts), arrayList.size() + ""));
                list.add(new SuccessModel(getResources().getString(R.string.order_total), totalCartAmount + "", true));


                successIntent(NewUINewOrderSummaryCartConfirmationActivity.this, getResources().getStringArray(R.array.success_messages)[0], getResources().getString(R.string.order_placed_successfully), list, getResources().getIntArray(R.array.success_forward)[0], true);

            } else {
                if (!result.optString("error").equals("")) {
                    Toast.makeText(NewUINewOrderSummaryCartConfirmationActivity.this, result.optString("error"), Toast.LENGTH_LONG).show();
                } else {
                    successIntent(NewUINewOrderSummaryCartConfirmationActivity.this, getResources().getString(R.string.failiure_), "Payment Failed", new ArrayList<SuccessModel>(), getResources().getIntArray(R.array.success_forward)[3], false);
                }


            }

        }
    }


    /**
     * Parses the PayU result string into the gateway fields, then starts SubmitOrderDetails when a
     * transaction id was found.
     */
    class Bpay_task extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(NewUINewOrderSummaryCartConfirmationActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();


        }

        @Override
        protected Void doInBackground(Void... params) {

            try {


                String splitStatus = ";";
                // The result is split on ";" into key=value pieces. Each piece may end in "&amp",
                // which is stripped after the key prefix is removed.
                String[] splitResult = result.split(splitStatus);

                // Parse the gateway response fields only when the payment succeeded
                if (result.contains("status=success&amp") || result.contains("status = success & amp")) {
                    for (int i = 0; i < splitResult.length; i++) {
                        // Each piece fills at most one field, and branch order matters because the
                        // tests use contains. unmappedstatus is tested before status because
                        // "unmappedstatus=x&amp" also contains "status". For example,
                        // "status=success&amp" becomes "success&amp" and then "success".
                        if (splitResult[i].contains("mihpayid")) {
                            payu_id = splitResult[i].replace("&amp", "");
                            payu_id = payu_id.replace("mihpayid=", "");
                        } else if (splitResult[i].contains("txnid")) {
                            txnid = splitResult[i].replace("&amp", "");
                            txnid = txnid.replace("txnid=", "");
                        } else if (splitResult[i].contains("unmappedstatus")) {
                            unmappedstatus = splitResult[i].replace("unmappedstatus=", "");
                            unmappedstatus = unmappedstatus.replace("&amp", "");
                        } else if (splitResult[i].contains("status")) {
                            status = splitResult[i].replace("status=", "");
                            status = status.replace("&amp", "");
                        } else if (splitResult[i].contains("payment_source")) {
                            payment_type = splitResult[i].replace("payment_source=", "");
                            payment_type = payment_type.replace("&amp", "");
                        } else if (splitResult[i].contains("bank_ref_num")) {
                            bank_ref_no = splitResult[i].replace("bank_ref_num=", "");
                            bank_ref_no = bank_ref_no.replace("&amp", "");
                        } else if (splitResult[i].contains("cardnum")) {
                            card_number = splitResult[i].replace("cardnum=", "");
                            card_number = card_number.replace("&amp", "");
                        } else if (splitResult[i].contains("name_on_card")) {
                            name_on_card = splitResult[i].replace("name_on_card=", "");
                            name_on_card = name_on_card.replace("&amp", "");
                        } else if (splitResult[i].contains("PG_TYPE")) {
                            pg_type = splitResult[i].replace("PG_TYPE=", "");
                            pg_type = pg_type.replace("&amp", "");
                        } else if (splitResult[i].contains("issuing_bank")) {
                            issuing_bank = splitResult[i].replace("issuing_bank=", "");
                            issuing_bank = issuing_bank.replace("&amp", "");
                        } else if (splitResult[i].contains("device_type")) {
                            device_type = splitResult[i].replace("device_type=", "");
                            device_type = device_type.replace("&amp", "");
                        }


                    }
                } else {
                    // txnid is not filled on this path, so onPostExecute also takes its failure
                    // branch.
                    progressDialog.dismiss();
                    successIntent(NewUINewOrderSummaryCartConfirmationActivity.this, getResources().getString(R.string.failiure_), "Payment Failed", new ArrayList<SuccessModel>(), getResources().getIntArray(R.array.success_forward)[3], false);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();

            // The receipt is submitted only when a transaction id was parsed; otherwise the
            // failure screen opens with success_forward index 3.
            if (!txnid.equals("")) {
                new SubmitOrderDetails().execute();
            } else {
                progressDialog.dismiss();
                successIntent(NewUINewOrderSummaryCartConfirmationActivity.this, getResources().getString(R.string.failiure_), "Payment Failed", new ArrayList<SuccessModel>(), getResources().getIntArray(R.array.success_forward)[3], false);

            }



        }
    }

}
