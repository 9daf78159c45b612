/*
 * Shows the order or dues confirmation screen, splits the payable amount between the stored wallet
 * balance and a bank payment, then routes or posts the result. onCreate reads preferences written
 * by earlier screens, picks a split branch from the "type" extra (QO, DO or dues) and fills value,
 * bankamt, walletsubractedamt and wallet_type, which the submit tasks read later. Continue either
 * hands a bank share to MainActivityOrders or posts directly: SubmitCustomerDetails sends a
 * wallet-only dues receipt and SubmitCartConfirmationOrderTasK sends the DBHelper cart as an
 * order. ProfileTask refreshes the cached profile and wallet, recreating the screen when the
 * balance changes.
 */
package com.pellezo.power.activities;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.pellezo.power.R;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.model.DuesListModel;
import com.pellezo.power.model.TVSOrderCartModel;
import com.pellezo.power.payubizgateway.MainActivityOrders;
import com.pellezo.power.receivers.GPSTracker;
import com.pellezo.power.utils.JsonServiceHandlerCreateOrder;
import com.pellezo.power.utils.JsonServiceHandlerCreateReceipt;
import com.pellezo.power.utils.JsonServiceHandlerPost;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the receipt callback so JsonServiceHandlerCreateReceipt can report the HTTP status of
 * the dues receipt request into mResponseCode.
 */
public class TVSCartConfirmationActivity extends BaseActivity implements JsonServiceHandlerCreateReceipt.ResponseCodeInterface {

    TextView act_confirm_order_tv1, act_confirm_order_tv1_details1, tv_address1, tv_name1;
    String orderId, validity_date_display, total_quantity, customer_name, customer_code, total_price, validity_date;
    /**
     * Dues rows passed in the "array" extra; only rows whose getChecked() is "1" go into the
     * receipt payload.
     */
    ArrayList<DuesListModel> arrayList_pay = new ArrayList<>();
    /**
     * mFrom is the "from" extra. Callers must supply it, because onCreate calls equals on it when
     * the network type is FR, AI or HD.
     */
    String mFrom = "", mPurchaseOrderNumber, mPurchaseOrderDate;
    Intent intent;
    /**
     * The "type" extra chooses the split branch: QO, DO or dues. Any other value leaves every
     * amount at 0, and a missing extra throws at the first comparison.
     */
    String type = "";
    Button act_so_customer_info_bt_continue;
    TextView act_so_customer_info_bt_cancel;
    RelativeLayout rl_back, act_confirm_order_rl2, act_so_home_toolbar_back;
    TextView logo, tvToolbar, tv_pincode1, lable_1, lalble_4;
    ImageView iv_back, iv_right;
    /**
     * value is the bank share after a partial wallet payment. After a full one it is the leftover
     * wallet balance, or for a direct order the amount paid. It is 0 until onCreate runs a split
     * branch.
     */
    double walletamt = 0, value = 0;
    /**
     * Set to true only in a branch where the wallet covers the whole amount; it is sent as
     * wallet_type in the order payload.
     */
    boolean wallet_type = false;
    String nwtype = "";
    /**
     * Amount is the payable total the split is computed from; the receipt task reads it again from
     * the "amount" preference.
     */
    double Amount = 0, amt = 0;
    /**
     * The share left for the bank. 0 means the wallet covers everything, which sends dues straight
     * to the wallet receipt instead of MainActivityOrders.
     */
    double bankamt = 0;
    /**
     * Holds the wallet money spent when the bank pays part of the amount, but the remaining wallet
     * balance when the wallet pays all of a quick order or dues. A direct order the wallet covers
     * holds the amount spent. Readers must know which split branch ran.
     */
    double walletsubractedamt = 0;
    double totalCartAmount = 0;
    Typeface font_Bold, font_Regular, font_SemiBold;
    Button btn_cart_count;
    DBHelper databaseHandler;
    ArrayList<TVSOrderCartModel> arrayList;
    GPSTracker gps;
    LocationManager lm;
    /**
     * Boxed so that null can mean no fix; the order task then falls back on the cached "lat" and
     * "long" preferences.
     */
    Double latitude, longitude;
    LinearLayout amtbalance;
    View v2, v3;
    AppBarLayout appBarLayout;
    /**
     * Shared by both submit tasks: each creates and shows a new non-cancelable dialog in
     * onPreExecute and dismisses it in onPostExecute.
     */
    ProgressDialog progressDialog;
    /**
     * Last HTTP status reported by the receipt handler; only 401 is acted on.
     */
    int mResponseCode;

    /**
     * Scales by 10^places, rounds half up with Math.round and scales back. For example,
     * round(12.3456, 2) gives 1234.56, then 1235, then 12.35. Negative places throw
     * IllegalArgumentException.
     */
    public static double round(double value, int places) {
        if (places < 0) {
            throw new IllegalArgumentException();
        }
        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tvscart_confirmation);
        log("TVSCartConfirmation", "TVSCartConfirmationActivity");

        // The profile request runs asynchronously. The wallet split below reads the "walletamt"
        // stored before this task finishes; a changed balance recreates the screen, which then
        // reads the fetched one.
        ProfileTask mProfileTask = new ProfileTask();
        mProfileTask.execute();

        databaseHandler = new DBHelper(this);
        intent = getIntent();
        mFrom = intent.getStringExtra("from");

        // Network type from preferences; for FR, AI and HD it gives the CONTINUE label, which
        // makes Continue post the order itself.
        nwtype = getSharedPrefs(this, "type", "");

        act_so_customer_info_bt_continue = findViewById(R.id.act_so_customer_info_bt_continue);
        gps = new GPSTracker(this);

        // Only a successful fix updates the "lat" and "long" preferences. Otherwise the values
        // cached by an earlier run stay, and the order task reads those.
        if (gps.canGetLocation()) {
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
            log("latitude", latitude + "longitude" + longitude);

            setSharedPrefs(this, "lat", String.valueOf(latitude));
            setSharedPrefs(this, "long", String.valueOf(longitude));
        }

        if ((nwtype.equals("FR")) ||
                (nwtype.equals("AI")) || (nwtype.equals("HD"))) {
            if (mFrom.equals("dues")) {

            } else {
                act_so_customer_info_bt_continue.setText("CONTINUE");
            }
        }
        appBarLayout = findViewById(R.id.appBarLayout);
        // A single animator keyed on the empty state set matches every state, so on API 21 and up
        // the bar always keeps an elevation of 0.1.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StateListAnimator stateListAnimator = new StateListAnimator();
            stateListAnimator.addState(new int[0], ObjectAnimator.ofFloat(appBarLayout, "elevation", 0.1F));
            appBarLayout.setStateListAnimator(stateListAnimator);
        }

        logo = findViewById(R.id.logo);
        rl_back = findViewById(R.id.rl_back);
        logo.setVisibility(View.GONE);

        act_so_customer_info_bt_cancel = findViewById(R.id.act_so_customer_info_bt_cancel);

        act_confirm_order_tv1 = findViewById(R.id.act_confirm_order_tv1);
        act_confirm_order_tv1_details1 = findViewById(R.id.act_confirm_order_tv1_details1);
        tv_address1 = findViewById(R.id.tv_address1);
        tv_name1 = findViewById(R.id.tv_name1);
        tv_pincode1 = findViewById(R.id.tv_pincode1);

        lable_1 = findViewById(R.id.lable_1);

        lalble_4 = findViewById(R.id.lalble_4);
        v2 = findViewById(R.id.v2);
        v3 = findViewById(R.id.v3);
        act_so_home_toolbar_back = findViewById(R.id.rl_back_arrow);
        // Name and code shown here are the cached values; ProfileTask may overwrite them and
        // trigger a recreate.
        customer_name = getSharedPrefs(this, "empName", "");
        customer_code = getSharedPrefs(this, "nwi_code", "");
        act_confirm_order_tv1.setText(customer_name);
        act_confirm_order_tv1_details1.setText("Customer ID : " + customer_code);

        // Strict parsing rejects malformed stored dates. A value in year-month-day form is shown
        // as day-month-year; on any failure, including an empty preference, the field keeps its
        // layout text.
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        formatter.setLenient(false);
        DateFormat formatterNew = new SimpleDateFormat("dd-MM-yyyy");
        formatterNew.setLenient(false);
        validity_date = getSharedPrefs(TVSCartConfirmationActivity.this, "validitydate", "");
        Date oldDate = null;
        try {
            oldDate = formatter.parse(validity_date);
            System.out.println(formatterNew.format(oldDate));
            tv_address1.setText(formatterNew.format(oldDate));

        } catch (ParseException e) {
            e.printStackTrace();
        }

        tv_name1.setText(getSharedPrefs(this, "total_quantity", ""));

        type = getIntent().getStringExtra("type");

        // An empty preference counts as no balance; otherwise the balance is rounded to two places
        // before any comparison.
        if (!getSharedPrefs(this, "walletamt", "").equals("")) {
            walletamt = round(Double.parseDouble(getSharedPrefs(this, "walletamt", "0")), 2);
        } else {
            walletamt = 0;
        }
        // QO reads Amount from "amount" only when that preference is non-empty, so if it is
        // missing Amount stays 0.
        if (type.equals("QO")) {
            log("walletamt", Amount + "walletamt" + walletamt);
            if (!getSharedPrefs(TVSCartConfirmationActivity.this, "amount", "").equals("")) {
                Amount = Double.parseDouble(getSharedPrefs(TVSCartConfirmationActivity.this, "amount", ""));
            }

            // The wallet is short or empty, so it is spent in full and the rest goes to the bank.
            // With Amount 500 and walletamt 200, value and bankamt become 300 and
            // walletsubractedamt 200. The else branch runs only when walletamt is at least Amount
            // and not 0, so the nested checks there always hold.
            if (walletamt < Amount || walletamt == 0) {
                log("walletamt", Amount + "walletamt" + walletamt);
                value = Amount - walletamt;
                value = round(value, 2);
                walletsubractedamt = walletamt;
                bankamt = value;
                setSharedPrefs(TVSCartConfirmationActivity.this, "valuess", "" + bankamt);
                tv_pincode1.setText("" + round(bankamt, 2));
            } else {
                // Full wallet payment. With Amount 500 and walletamt 800, value and
                // walletsubractedamt become the 300 left in the wallet, and bankamt is 0.
                if (walletamt > 0) {
                    if (walletamt >= Amount) {
                        if (walletamt > 0) {
                            wallet_type = true;
                            value = walletamt - Amount;
                            value = round(value, 2);
                            walletsubractedamt = value;
                            bankamt = 0;
                            setSharedPrefs(TVSCartConfirmationActivity.this, "valuess", "" + bankamt);
                            tv_pincode1.setText("0.0");
                        }
                    }
                }
            }
        } else if (type.equals("DO")) {
            // DO takes the cart total from "total_price"; an empty or non-numeric preference makes
            // parseDouble throw.
            log("walletamt", "walletamt" + walletamt);
            String subTotal = getSharedPrefs(this, "total_price", "");
            Amount = Double.parseDouble(subTotal);
            if (walletamt < Amount || walletamt == 0) {
                log("walletamt", Amount + "walletamt" + walletamt);
                value = Amount - walletamt;
                value = round(value, 2);

                walletsubractedamt = walletamt;
                bankamt = value;
                setSharedPrefs(TVSCartConfirmationActivity.this, "valuess", "" + bankamt);
                tv_pincode1.setText("" + round(bankamt, 2));
            } else {
                // Unlike QO and dues, DO keeps the amount spent. With Amount 500 and walletamt
                // 800, value and walletsubractedamt are 500.
                if (walletamt > 0) {
                    if (walletamt >= Amount) {
                        if (walletamt > 0) {
                            wallet_type = true;
                            value = Amount;
                            value = round(value, 2);
                            walletsubractedamt = value;
                            bankamt = 0;
                            tv_pincode1.setText("0.0");
                            setSharedPrefs(TVSCartConfirmationActivity.this, "valuess", "" + bankamt);
                        }
                    }
                }
            }
        } else {
            // Dues hide the validity-date and quantity rows and take the rows to settle from the
            // "array" extra.
            if (type.equals("dues")) {
                arrayList_pay = getIntent().getParcelableArrayListExtra("array");
                lalble_4.setVisibility(View.GONE);
                v2.setVisibility(View.GONE);
                v3.setVisibility(View.GONE);
                tv_address1.setVisibility(View.GONE);
                tv_name1.setVisibility(View.GONE);
                lable_1.setVisibility(View.GONE);

                log("walletamt", "walletamt" + walletamt);
                // For dues, "amount" must hold a number, or parseDouble throws.
                String subTotal = getSharedPrefs(this, "amount", "");
                Amount = Double.parseDouble(subTotal);
                if (walletamt < Amount || walletamt == 0) {
                    log("walletamt", Amount + "walletamt" + walletamt);
                    value = Amount - walletamt;
                    value = round(value, 2);

                    walletsubractedamt = walletamt;
                    bankamt = value;
                    setSharedPrefs(TVSCartConfirmationActivity.this, "valuess", "" + bankamt);
                    tv_pincode1.setText("" + round(bankamt, 2));
                } else {
                    if (walletamt > 0) {
                        if (walletamt >= Amount) {
                            if (walletamt > 0) {
                                wallet_type = true;
                                // As in QO, value and walletsubractedamt keep the balance left;
                                // the receipt's onPostExecute stores it back as "walletamt".
                                value = walletamt - Amount;
                                value = round(value, 2);
                                walletsubractedamt = value;
                                bankamt = 0;
                                tv_pincode1.setText("0.0");
                                setSharedPrefs(TVSCartConfirmationActivity.this, "valuess", "" + bankamt);
                            }
                        }
                    }
                }

            }
        }
        act_so_customer_info_bt_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dues with no bank share post the wallet receipt. A bank share goes to
                // MainActivityOrders as the "amount" extra, along with the same dues rows.
                if (type.equals("dues")) {
                    if (bankamt == 0) {
                        SubmitCustomerDetails SaveDetailsInfo = new SubmitCustomerDetails();
                        SaveDetailsInfo.execute();

                    } else {
                        Intent intent = new Intent(TVSCartConfirmationActivity.this, MainActivityOrders.class);
                        intent.putExtra("act", "dues");
                        intent.putExtra("result", "success");
                        // Here value equals bankamt, because only the partial branch leaves a
                        // non-zero bank share.
                        intent.putExtra("amount", String.valueOf(value));
                        intent.putExtra("from", "dues");
                        intent.putParcelableArrayListExtra("array", getIntent().getParcelableArrayListExtra("array"));
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                    }

                } else {
                    // Other types need a connection. The label picks the route: CONTINUE, which
                    // onCreate sets for FR, AI and HD, posts the order directly; any other label
                    // sends bankamt to MainActivityOrders.
                    if (checkConnection()) {
                        if (!act_so_customer_info_bt_continue.getText().toString().equals("CONTINUE")) {
                            Intent intent = new Intent(TVSCartConfirmationActivity.this, MainActivityOrders.class);
                            intent.putExtra("act", "DO");
                            intent.putExtra("result", "success");
                            intent.putExtra("amount", String.valueOf(bankamt));
                            intent.putExtra("from", "neww");
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                        } else {
                            TVSCartConfirmationActivity.SubmitCartConfirmationOrderTasK SaveDetailsInfo = new TVSCartConfirmationActivity.SubmitCartConfirmationOrderTasK();
                            SaveDetailsInfo.execute();
                        }

                    } else {
                        snack("Please connect to internet");
                    }
                }

            }
        });

        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        act_so_customer_info_bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finishAffinity closes this activity and those below it in the task with the same
                // affinity, so the dashboard opens without the order screens behind it.
                ActivityCompat.finishAffinity(TVSCartConfirmationActivity.this);
                intent = new Intent(TVSCartConfirmationActivity.this, DashboardActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
                finish();
            }
        });

        // A local manager is used only for this provider check; if GPS and network location are
        // both off, the user is asked to turn location on.
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;

        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (!gps_enabled && !network_enabled) {
            // notify user
            displayLocationSettingsRequest(this);

        }

    }


    /**
     * Posts a wallet-only dues receipt; it is started only when bankamt is 0. It reads Amount,
     * customer data and coordinates from preferences and attaches the checked dues rows. On the
     * server's success message, it saves the new wallet balance and opens MPinSuccessActivity.
     */
    private class SubmitCustomerDetails extends AsyncTask<Void, Void, JSONObject> {

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(TVSCartConfirmationActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        protected JSONObject doInBackground(Void... urls) {

            JSONObject geoData = new JSONObject();
            // Uses the device locale, unlike name(), which geocodes in English.
            Geocoder geocoder = new Geocoder(TVSCartConfirmationActivity.this, Locale.getDefault());
            List<Address> addresses = null;
            log("latitude", " -=-=-=- " + latitude);
            log("longitude", " -=-=-=- " + longitude);
            try {
                // Reverse geocoding runs only when onCreate obtained a location.
                // Geocoder failures are only logged and leave addresses null.
                if (latitude != null && longitude != null) {
                    addresses = geocoder.getFromLocation(latitude, longitude, 1);
                    log("addresses", " -=-=-=-=- " + addresses.toString());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The literal text "null" is sent as transaction_location when no address is found.
            String address = "null";
            if (addresses != null && !addresses.isEmpty()) {
                Address ad = addresses.get(0);

                StringBuilder sb = new StringBuilder();
                // Joins address lines from index 0 up to, but not including,
                // getMaxAddressLineIndex, then appends the country name.
                for (int i = 0; i < ad.getMaxAddressLineIndex(); i++) {
                    sb.append(ad.getAddressLine(i)).append("\n");
                }
                sb.append(ad.getCountryName());
                address = sb.toString();
                log("address", " -=-=-=-=- " + address);
            }

            // A JSONException stops filling at the failing key, and the partly filled object is
            // still posted.
            try {
                // The wallet pays the whole dues amount, so the same Amount is sent as wallet_used
                // and paid_amount, with gateway_amount 0.
                if (!getSharedPrefs(TVSCartConfirmationActivity.this, "amount", "").equals("")) {
                    Amount = Double.parseDouble(getSharedPrefs(TVSCartConfirmationActivity.this, "amount", ""));
                }
                geoData.put("pay_from", "Wallet");
                geoData.put("payment_mode", "Wallet");
                geoData.put("wallet_used", Amount);
                geoData.put("gateway_amount", "0");
                geoData.put("employee_mobile_number", getSharedPrefs(TVSCartConfirmationActivity.this, "mobile_number", "0"));
                geoData.put("OTF_number", "");
                geoData.put("status", "1");
                geoData.put("job_card_number", "");
                geoData.put("drawn_on", "");
                geoData.put("amount_in_words", "");
                geoData.put("customer_id", customerPreference.getString("customer_id", ""));
                geoData.put("customer_code", getSharedPrefs(TVSCartConfirmationActivity.this, "nwi_code", ""));
                geoData.put("customer_name", getSharedPrefs(TVSCartConfirmationActivity.this, "empName", ""));
                geoData.put("mobile_number", getSharedPrefs(TVSCartConfirmationActivity.this, "mobile_number", ""));
                geoData.put("alternate_mobile_number", "");
                geoData.put("email_id", getSharedPrefs(TVSCartConfirmationActivity.this, "c_mail", ""));
                geoData.put("employee_email_id", "");
                geoData.put("PAN_no", "");
                geoData.put("aadhar_no", "");
                geoData.put("address1", "");
                geoData.put("address2", "");
                geoData.put("city", "");
                geoData.put("pincode", "");
                geoData.put("type", "");
                geoData.put("role", "");
                geoData.put("reason", "");
                geoData.put("payment_for", "dues");
                geoData.put("remarks", "");
                geoData.put("payment_mode", "Wallet");
                geoData.put("cheque_dd_number", "");
                geoData.put("cheque_dd_date", "");
                geoData.put("bank", "");
                geoData.put("upload_copy", "");
                geoData.put("place", "");
                geoData.put("due_type", "");
                geoData.put("amount", "");
                geoData.put("paid_amount", Amount);
                geoData.put("transaction_type", "Wallet");
                geoData.put("merchant_id", "");
                geoData.put("terminal_id", "");
                geoData.put("bt_address", "");
                geoData.put("bt_name", "");
                geoData.put("session_key", "");
                geoData.put("masked_pan", "");
                geoData.put("card_holder_name", "");
                geoData.put("card_type", "");
                geoData.put("auth_code", "");
                geoData.put("RRN", "");
                geoData.put("stan", "");
                geoData.put("batch_number", "");
                geoData.put("result", "");
                geoData.put("is_success", "TRUE");
                geoData.put("is_pin_entered", "");
                // These coordinates come from customerPreference, not from the "lat" and "long"
                // values this activity saves.
                geoData.put("latitude", customerPreference.getString("latitude", ""));
                geoData.put("longitude", customerPreference.getString("longitude", ""));
                geoData.put("transaction_location", address);
                geoData.put("transaction_track_id", util_.generateTrackIdMyTvs(TVSCartConfirmationActivity.this));
                log("trackid", "=-=-" + util_.generateTrackIdMyTvs(TVSCartConfirmationActivity.this));
                getSharedPrefs(TVSCartConfirmationActivity.this, "employee_id", "");

                geoData.put("employee_id", "0");
                geoData.put("created_by", "0");
                JSONObject mainObj = new JSONObject();
                JSONArray array = new JSONArray();
                int amount = 0;
                // Only checked rows add an invoice entry and count towards the totals; an empty or
                // unchecked list sends an empty invoice_list and totals of 0.
                for (int i = 0; i < arrayList_pay.size(); i++) {
                    JSONObject object = new JSONObject();
                    DuesListModel model = arrayList_pay.get(i);
                    if (model.getChecked().equals("1")) {
                        object.put("invoice_no", model.getInvoice_no());
                        object.put("date", model.getDate());
                        object.put("actual_amount", model.getAmount());
                        object.put("paid_amount", String.valueOf(model.getAmount()));
                        array.put(object);
                        // util_'s rounded string has two decimals; the whole rupees add to the
                        // int total.
                        amount += (int) Double.parseDouble(util_.roundDecimalsToString(Double.parseDouble(model.getAmount())));
                    }

                }
                mainObj.put("invoice_list", array);
                // The same int total goes out twice: as a string in total_amount and as a number
                // in total_paid_amount.
                mainObj.put("total_amount", String.valueOf(amount));
                mainObj.put("total_paid_amount", amount);
                geoData.put("invoice_details", mainObj);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            log("server req", "" + geoData.toString());

            JsonServiceHandlerCreateReceipt sh = new JsonServiceHandlerCreateReceipt(util_.DOMAIN_MY_TVS + "dues/receipt", geoData.toString(), TVSCartConfirmationActivity.this);
            return sh.ServiceData();
        }

        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // A 401 from the receipt handler logs the user out before the result is read.
            if (mResponseCode == 401) {
                util_.logout(TVSCartConfirmationActivity.this, 1);
                return;
            }
            log("result", result.toString());

            // Success is recognised only by this exact message text. The cached wallet is then set
            // to walletsubractedamt, which in the full-wallet dues branch is the balance left.
            if (result.optString("message").equals("Successfully Receipt Generated")) {
                setSharedPrefs(TVSCartConfirmationActivity.this, "walletamt", String.valueOf(walletsubractedamt));

                Intent intent = new Intent(TVSCartConfirmationActivity.this, MPinSuccessActivity.class);
                intent.putExtra("from", "receipt");
                intent.putExtra("result", "success");
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            } else {
                // Any other reply shows its error text when present; otherwise the user stays on
                // this screen with no message.
                if (!result.optString("error").equals("")) {

                    Toast.makeText(TVSCartConfirmationActivity.this, result.optString("error"), Toast.LENGTH_LONG).show();

                }
            }

        }
    }

    public String name(double latitudee, double longitudee) {
        String address="";
        Geocoder geocoderr = new Geocoder(this, Locale.ENGLISH);
        log("geocoder", latitudee + "," + longitudee);
        try {
            List<Address> addresses = geocoderr.getFromLocation(latitudee, longitudee, 1);
            log("addresses", "" + addresses);
            if (addresses != null) {
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder("Address: ");
                for (int j = 0; j <= returnedAddress.getMaxAddressLineIndex(); j++) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(j)).append("\n");
                }
                address = strReturnedAddress.toString();
                log("strAdd", address + "uuuu");
            } else {
                address = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return address;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getLocation();
    }

    @Override
    public void getResponseCodeForCreateReceipt(int responseCode) {
        // Kept for the dues receipt's onPostExecute, where a 401 logs the user out.
        mResponseCode = responseCode;
    }

    /**
     * Closes only this screen, unlike Cancel, which clears the task and opens the dashboard.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }

    /**
     * Posts the cart from DBHelper as a DO order. It resolves coordinates and a geocoded address,
     * reads every cart row, and computes a total for each line. On success it clears cart_details
     * and opens MPinSuccessActivity.
     */
    private class SubmitCartConfirmationOrderTasK extends AsyncTask<Void, Void, JSONObject> {

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(TVSCartConfirmationActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        protected JSONObject doInBackground(Void... urls) {
            // addressgeo stays the text "null" unless both coordinates are known.
            String addressgeo = "null";
            String shareduserlat = "";
            String shareduserlong = "";
            // An absent "lat" or "long" preference keeps the current field value. These values
            // are written in onCreate only when GPSTracker can get a
            // location.
            String storedLat = getSharedPrefs(TVSCartConfirmationActivity.this, "lat", null);
            String storedLong = getSharedPrefs(TVSCartConfirmationActivity.this, "long", null);
            latitude = storedLat == null ? latitude : Double.valueOf(storedLat);
            longitude = storedLong == null ? longitude : Double.valueOf(storedLong);

            // After the override above, latitude is null only when there is neither a fix nor a
            // cached "lat", so the "" default is what gets sent.
            if (latitude == null) {
                shareduserlat = getSharedPrefs(TVSCartConfirmationActivity.this, "lat", "");
            } else {
                shareduserlat = latitude + "";
            }

            // Without a longitude, the address is looked up only when both cached strings are
            // non-empty.
            if (longitude == null) {
                log("nullooooooooooooooooo", "nullllll");
                shareduserlong = getSharedPrefs(TVSCartConfirmationActivity.this, "long", "");

                if (!getSharedPrefs(TVSCartConfirmationActivity.this, "lat", "").equals("") && !shareduserlong.equals("")) {
                    addressgeo = name(Double.parseDouble(getSharedPrefs(TVSCartConfirmationActivity.this, "lat", "")), Double.parseDouble(getSharedPrefs(TVSCartConfirmationActivity.this, "long", "")));
                }
                log("nullooooooooooooooooo", "nullllll" + shareduserlong);
            } else {
                log("nullooooooo", "nullllll1");
                shareduserlong = longitude + "";
                addressgeo = name(latitude, longitude);
            }

            JSONObject geoData = new JSONObject();

            try {
                // An empty cart skips the whole block and posts an empty JSON object.
                Cursor cursorCartCount = databaseHandler.getCartDetailsMyTvs1();
                int cartCount = cursorCartCount.getCount();
                log("Count", "" + cartCount);
                if (cartCount > 0) {
                    cursorCartCount.moveToFirst();
                    arrayList = new ArrayList<>();
                    while (!cursorCartCount.isAfterLast()) {
                        TVSOrderCartModel model = new TVSOrderCartModel();

                        model.setPartNumber(cursorCartCount.getString(cursorCartCount.getColumnIndex("part_number")));
                        model.setPartPrice(cursorCartCount.getString(cursorCartCount.getColumnIndex("item_price")));
                        log("idgggg", cursorCartCount.getString(cursorCartCount.getColumnIndex("part_id")));
                        model.setId(cursorCartCount.getString(cursorCartCount.getColumnIndex("part_id")));
                        // the ordered quantity is read from column 9 of the cart table
                        model.setPartQuantity(cursorCartCount.getString(9));
                        arrayList.add(model);
                        log("Parts Count", "" + arrayList.size());
                        cursorCartCount.moveToNext();
                    }
                    cursorCartCount.close();

                    log("Parts Count", "" + arrayList.size());

                    Calendar c4 = Calendar.getInstance();
                    SimpleDateFormat df3 = new SimpleDateFormat(
                            "yyyy-MM-dd");
                    String amount_paid_on = df3.format(c4.getTime());

                    geoData.put("amount_paid", "" + value);
                    geoData.put("latitude", "" + shareduserlat);
                    geoData.put("longitude", "" + shareduserlong);
                    geoData.put("geoaddress", "" + addressgeo);
                    // wallet_money and bank_money below carry the split from onCreate; what
                    // wallet_money means depends on which branch ran.
                    geoData.put("wallet_type", wallet_type);
                    geoData.put("vin_no", getSharedPrefs(TVSCartConfirmationActivity.this, "order_vin_number", ""));
                    geoData.put("vehicle_number", getSharedPrefs(TVSCartConfirmationActivity.this, "order_vehicel_number", ""));
                    geoData.put("vehicle_model", getSharedPrefs(TVSCartConfirmationActivity.this, "order_vehicel_model", ""));
                    geoData.put("vehicle_make", getSharedPrefs(TVSCartConfirmationActivity.this, "order_vehicel_make", ""));
                    geoData.put("warehouse", "" + getSharedPrefs(TVSCartConfirmationActivity.this, "warehousedefault", ""));
                    geoData.put("trackid", util_.generateTrackIdMyTvs(TVSCartConfirmationActivity.this));
                    geoData.put("validity_date", getSharedPrefs(TVSCartConfirmationActivity.this, "validitydate", ""));
                    geoData.put("order_type", "DO");
                    geoData.put("order_quantity", getSharedPrefs(TVSCartConfirmationActivity.this, "total_quantity", ""));
                    geoData.put("total_price", getSharedPrefs(TVSCartConfirmationActivity.this, "total_price", ""));
                    // put replaces the amount_paid written above from value, so the stored
                    // total_price string is what gets sent.
                    geoData.put("amount_paid", getSharedPrefs(TVSCartConfirmationActivity.this, "total_price", ""));
                    geoData.put("amount_paid_on", amount_paid_on);
                    geoData.put("rppversion", "1.0");
                    geoData.put("merchantid", "YOUR_MERCHANT_ID");
                    geoData.put("customer_name", getSharedPrefs(TVSCartConfirmationActivity.this, "empName", ""));
                    geoData.put("customer_mobile", getSharedPrefs(TVSCartConfirmationActivity.this, "mobile", ""));
                    geoData.put("merchant_mobile", "9000000001");
                    geoData.put("wallet_money", "" + walletsubractedamt);
                    geoData.put("bank_money", "" + bankamt);
                    geoData.put("note", "Invoice Amount for your recent purchase");
                    geoData.put("payzappid", "error_code");
                    geoData.put("sms_url", "sms_url");
                    geoData.put("error_code", "PYNERR000");
                    geoData.put("error_desc", "Success");
                    geoData.put("payment_gateway", "no");
                    geoData.put("created_by", getSharedPrefs(TVSCartConfirmationActivity.this, "nwi_code", ""));
                    // Only HD users send claim and delivery-location values from preferences;
                    // others send empty strings under the same keys.
                    if (getSharedPrefs(TVSCartConfirmationActivity.this, "type", "").equals("HD")) {
                        geoData.put("claim_no", getSharedPrefs(TVSCartConfirmationActivity.this, "claim_no", ""));
                        geoData.put("delivery_location_id", getSharedPrefs(TVSCartConfirmationActivity.this, "branch_id", ""));
                        geoData.put("delivery_location", getSharedPrefs(TVSCartConfirmationActivity.this, "branch_location", ""));

                    } else {
                        geoData.put("claim_no", "");
                        geoData.put("delivery_location_id", "");
                        geoData.put("delivery_location", "");

                    }

                    JSONArray array = new JSONArray();
                    for (int i = 0; i < arrayList.size(); i++) {
                        TVSOrderCartModel model = arrayList.get(i);

                        JSONObject object = new JSONObject();
                        // part_id carries the part number, and id carries the stored part_id
                        // column.
                        object.put("part_id", model.getPartNumber());
                        object.put("id", model.getId());
                        object.put("requested_quantity", model.getPartQuantity());
                        // The line total is quantity times unit price, rounded by util_; for
                        // example, 3 at 12.5 gives 37.5 before formatting. A non-numeric quantity
                        // or price throws NumberFormatException, which the JSONException catch
                        // does not handle.
                        double amount = util_.roundTwoDecimals(Double.parseDouble(model.getPartQuantity()) * Double.parseDouble(model.getPartPrice()));
                        object.put("total_price", util_.roundDecimalsToString(amount));
                        array.put(object);
                    }
                    geoData.put("item", array);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            log("server req", "" + geoData.toString());

            JsonServiceHandlerCreateOrder sh = new JsonServiceHandlerCreateOrder(util_.DOMAIN_MY_TVS + "order/new/confirm", geoData.toString(), TVSCartConfirmationActivity.this);
            return sh.ServiceData();
        }

        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            log("JsonObjessssresult", "" + result);

            // Only a reply with success true clears the cart and moves on; a null or unsuccessful
            // reply just closes the dialog.
            if (result != null) {
                if (result.optBoolean("success")) {
                    log("successrrr", "" + result.optBoolean("success"));

                    databaseHandler.deleteDetails("cart_details");
                    Intent intent = new Intent(TVSCartConfirmationActivity.this, MPinSuccessActivity.class);
                    intent.putExtra("result", "success");
                    intent.putExtra("from", "new");
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                }
            }
        }
    }

    /**
     * Fetches the profile by posting an empty form and caches email, wallet, name, code and mobile
     * in preferences. Any exception is only printed, and the reply, which may be null, is
     * returned.
     */
    class ProfileTask extends AsyncTask<Void, Void, JSONObject> {

        JSONObject JsonLoginObject;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected JSONObject doInBackground(Void... url) {

            try {
                HashMap<String, String> stringStringHashMap = new HashMap<>();

                log("-=-=-=-", "stringStringHashMap size" + stringStringHashMap.size());
                JsonServiceHandlerPost jsonServiceHandlerPost = new JsonServiceHandlerPost(util_.DOMAIN_MY_TVS + "profile", stringStringHashMap, TVSCartConfirmationActivity.this);
                JsonLoginObject = jsonServiceHandlerPost.ServiceDataMultipartsOld(true, "mytvs");
                log("JsonObject response", "------>>" + JsonLoginObject);

                boolean success = JsonLoginObject.optBoolean("success");
                log("success", "" + success);
                if (success) {
                    JSONObject jObj = JsonLoginObject.optJSONObject("profile");
                    log("wallet", "" + JsonLoginObject.optString("wallet"));
                    String email = jObj.optString("email");
                    String walletamt = jObj.optString("wallet");
                    String mobile = jObj.optString("mobile");
                    String image = jObj.optString("image");
                    String empName;
                    // The display name falls back to company, then to null, when a field is empty
                    // or the text "null".
                    if (jObj.optString("name").equals("null") || jObj.optString("name").equals("")) {
                        if (jObj.optString("company").equals("null") || jObj.optString("company").equals("")) {
                            empName = null;
                        } else {
                            empName = jObj.optString("company");
                        }
                    } else {
                        empName = jObj.optString("name");
                    }

                    // The email is stored unless it is the text "null"; an empty email still
                    // overwrites the cached one.
                    if (!jObj.optString("email").equals("null")) {

                        setSharedPrefs(TVSCartConfirmationActivity.this, "c_mail", jObj.optString("email"));
                    }
                    String empCode = jObj.optString("nwi_code");

                    // A missing or "null" wallet is stored as 0.0, so onPostExecute always finds a
                    // number there.
                    if (!jObj.optString("wallet").equals("null") && !jObj.optString("wallet").equals("")) {
                        setSharedPrefs(TVSCartConfirmationActivity.this, "walletamt", "" + round(Double.parseDouble(walletamt), 2));
                        log("wallet", walletamt + "nijhfjdngfgekn");
                    } else {
                        setSharedPrefs(TVSCartConfirmationActivity.this, "walletamt", "" + round(Double.parseDouble("0"), 2));
                    }
                    setSharedPrefs(TVSCartConfirmationActivity.this, "empName", empName);
                    setSharedPrefs(TVSCartConfirmationActivity.this, "nwi_code", empCode);
                    setSharedPrefs(TVSCartConfirmationActivity.this, "mobile", mobile);

                    String IMAGE_URL = util_.IMAGE_URL + image;
                    log("imagename", IMAGE_URL);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

            return JsonLoginObject;
        }


        /**
         * If the fetch failed, the preference is unchanged, so the comparison matches and no
         * recreate happens.
         */
        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            // The split on screen was made from the balance stored before this fetch; a changed
            // balance makes it again from the fetched one.
            if (round(Double.parseDouble(getSharedPrefs(TVSCartConfirmationActivity.this, "walletamt", "0")), 2) != walletamt) {
                recreate();
            }
        }
    }
}
