/*
 * Shows how an order or dues total is split between the stored wallet balance and the amount left
 * to pay, then hands off to a confirmation screen. onCreate reads the "type" extra and, for "QO",
 * "DO" or "dues", takes the total from the intent's list or from shared preferences. It compares
 * that total with the stored "walletamt", fills the labels and stores the bank share under
 * "valuess". ProfileTask, started at the top of onCreate, fetches the profile in the background,
 * rewrites "walletamt" and recreates the screen when the balance differs. onResume requests
 * location updates, MyLocationListener stores the first fix, and onClick moves on by type.
 */
package com.pellezo.power.activities;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.pellezo.power.R;
import com.pellezo.power.model.TVSStatusModelDetail;
import com.pellezo.power.utils.JsonServiceHandlerPost;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Every branch in onCreate and onClick compares type with equals, so the launching intent must
 * carry a "type" extra. Any value other than the three handled ones leaves the amount labels as
 * laid out and makes both buttons do nothing.
 */
public class Payment_Request_wallet_confirmation extends BaseActivity implements View.OnClickListener {


    TextView logo;
    RelativeLayout rl_back;
    TextView act_payment_tv1, act_payment_details1, act_payment_wallet_amt2;


    TextView act_payment_after_wallet, act_payment_wallet_amt, act_payment_order_amt, tv_parts_qnty,
            lable_1, lable_2, lable_3, lable_parts, tv_amounts, tv_title;
    TextView act_payment_after_wallets;
    View v1, v2, v3;

    TextView act_payment_bt_cancel;
    Button act_payment_bt_continue;

    Button btn_cart_count;
    ImageView iv_right;
    ImageView iv_rupeeSymbol_wallet12;
    String type = "";
    /**
     * walletamt is the stored balance rounded to two places. value is the working result of the
     * split: either the bank share or the balance left. bankamt is what the wallet does not cover,
     * and is 0.0 when the wallet covers the whole total.
     */
    double walletamt = 0.0, value = 0, bankamt;
    /**
     * Set true only in the branch where the wallet covers the whole total.
     */
    boolean wallet_type = false;
    /**
     * Amount is the total the split is made against; it starts at 0.0 and the "QO" loop adds into
     * it.
     */
    double Amount = 0.0, amt = 0.0;
    AppBarLayout appBarLayout;
    String latitude, londitude;

    /**
     * Its meaning depends on the branch. When the wallet falls short it holds the part taken from
     * the wallet, which is the whole balance. When the wallet covers the total it holds the
     * balance left afterwards.
     */
    double walletsubractedamt = 0;

    RelativeLayout act_payment_rl, act_payment_rl3;

    String mode = "non-wallet";
    Double price = 0.0, numop = 0.0;

    private LocationManager locManager;
    ArrayList<TVSStatusModelDetail> arrayList;
    String quantity = "";

    /**
     * Starts with an empty list so arrayList is not null for types other than "QO"; the "QO"
     * branch replaces it with the list from the intent's bundle.
     */
    public Payment_Request_wallet_confirmation() {
        arrayList = new ArrayList<TVSStatusModelDetail>();
    }

    /**
     * One listener object is registered for both providers, so the single removeUpdates call on
     * the first fix stops both.
     */
    private LocationListener locListener = new MyLocationListener();
    /**
     * Both flags are read again on each onResume; if isProviderEnabled throws, the flag keeps its
     * previous value.
     */
    private boolean gps_enabled = false;
    private boolean network_enabled = false;

    /**
     * Scales by 10^places, rounds to a long with Math.round (halves go up, toward positive
     * infinity) and scales back. For example, round(12.3456, 2) goes 1234.56, then 1235, then
     * 12.35. Negative places throw IllegalArgumentException. Math.round clamps a scaled value that
     * is past the long range, so very large inputs do not survive the round trip.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();
        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment__request_wallet_confirmation);
//This is to get the profile details
        ProfileTask co = new ProfileTask();
        // The fetch starts before the views are bound. Its onPostExecute runs on the main thread
        // only after this method finishes, so the views and walletamt set below are in place by
        // then.
        co.execute();

        appBarLayout = findViewById(R.id.appBarLayout);
        // StateListAnimator exists only from API 21, so older devices keep the default elevation.
        // The single empty-state entry pins the bar's elevation at 0.1 in every state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StateListAnimator stateListAnimator = new StateListAnimator();
            stateListAnimator.addState(new int[]{}, ObjectAnimator.ofFloat(appBarLayout, "elevation", 0.1f));
            appBarLayout.setStateListAnimator(stateListAnimator);
        }
        logo = (TextView) findViewById(R.id.logo);

        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        logo.setVisibility(View.GONE);

        tv_parts_qnty = (TextView) findViewById(R.id.tv_parts_qnty);
        act_payment_tv1 = (TextView) findViewById(R.id.act_payment_tv1);
        act_payment_details1 = (TextView) findViewById(R.id.act_payment_details1);
        act_payment_wallet_amt2 = (TextView) findViewById(R.id.act_payment_wallet_amt2);
        act_payment_after_wallet = (TextView) findViewById(R.id.act_payment_after_wallet);

        act_payment_wallet_amt = (TextView) findViewById(R.id.act_payment_wallet_amt);
        act_payment_order_amt = (TextView) findViewById(R.id.act_payment_order_amt);
        act_payment_bt_continue = (Button) findViewById(R.id.act_payment_bt_continue);
        act_payment_bt_cancel = (TextView) findViewById(R.id.act_payment_bt_cancel);
        lable_1 = (TextView) findViewById(R.id.lable_1);
        lable_2 = (TextView) findViewById(R.id.lable_2);
        lable_3 = (TextView) findViewById(R.id.lable_3);
        lable_parts = (TextView) findViewById(R.id.lable_parts);
        tv_amounts = (TextView) findViewById(R.id.tv_amounts);

        v1 = findViewById(R.id.v1);
        v2 = findViewById(R.id.v2);
        v3 = findViewById(R.id.v3);

        act_payment_bt_cancel.setOnClickListener(this);
        act_payment_bt_continue.setOnClickListener(this);

        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        String name = getSharedPrefs(Payment_Request_wallet_confirmation.this, "empName", "");
        String nwi_code = getSharedPrefs(Payment_Request_wallet_confirmation.this, "nwi_code", "");
        // This quantity is what "DO" shows. "QO" replaces it below with the list size, and "dues"
        // hides the quantity view anyway.
        String total_quantity = customerPreference.getString("total_quantity", "");

        log("name", name);
        // Both values are shown only when present; the literal text "null" is handled the same as
        // an empty value.
        if (name.equals("null") || name.equals("")) {

            act_payment_tv1.setText("");
        } else {
            act_payment_tv1.setText(name);
        }

        if (nwi_code.equals("null") || nwi_code.equals("")) {

            act_payment_details1.setText("");
        } else {
            act_payment_details1.setText("Customer ID" + " : " + nwi_code);
        }
        Intent intent = getIntent();
        type = intent.getStringExtra("type");

        String getPrefernce = getSharedPrefs(Payment_Request_wallet_confirmation.this, "walletamt", "");
        // When no balance has been stored yet, walletamt stays 0.0. That sends every type into the
        // branch where the whole total is paid outside the wallet.
        if (getPrefernce.equals("")) {
        } else {

            // ProfileTask writes this key in onPostExecute, which can only run after onCreate
            // returns, so this reads the value stored by an earlier run; a changed balance
            // recreates the screen, which then reads the fetched one.
            walletamt = round(Double.parseDouble(getSharedPrefs(Payment_Request_wallet_confirmation.this, "walletamt", "0")), 2);


        }
        // For "QO" the total is the sum of getAmount2 over the serialized list in the "BUNDLE"
        // extra. Each entry's amount must parse as a number, or parseDouble throws.
        if (type.equals("QO")) {
            Bundle args = intent.getBundleExtra("BUNDLE");
            ArrayList<TVSStatusModelDetail> array = (ArrayList<TVSStatusModelDetail>) args.getSerializable("arraylist");


            arrayList = array;
            // The running total is stored under "amount" after each item, so after the loop the
            // key holds the rounded full sum. For example, items 120.25 and 80.5 leave "200.75".
            for (int i = 0; i < arrayList.size(); i++) {
                Double total_price;
                String amountss = arrayList.get(i).getAmount2();
                Double initialprice = Double.parseDouble(amountss);
                total_price = initialprice;
                Amount = total_price + Amount;
                log("total_price", Amount + "");
                setSharedPrefs(Payment_Request_wallet_confirmation.this, "amount", round(Amount, 2) + "");


            }
            // The count shown is the number of list entries, not a sum of per-item quantities.
            total_quantity = String.valueOf(arrayList.size());

            log("walletamt", Amount + "walletamt" + walletamt);

            // Reloading from "amount" swaps the raw sum for its two-place rounded form, so the
            // split below works on the same figure that was stored.
            String prefs = getSharedPrefs(Payment_Request_wallet_confirmation.this, "amount", "");
            if (prefs.equals("")) {

            } else {
                Amount = Double.parseDouble(getSharedPrefs(Payment_Request_wallet_confirmation.this, "amount", ""));

            }

            act_payment_order_amt.setText("" + round(Amount, 2));

            // The wallet falls short or is empty, so it is used up and the rest goes to the bank.
            // For example, a total of 250.5 with a balance of 100 gives value 150.5, bankamt 150.5
            // and a "valuess" of "150.5".
            if (walletamt < Amount || walletamt == 0) {
                log("walletamt", Amount + "walletamt" + walletamt);
                value = Amount - walletamt;
                value = round(value, 2);
                walletsubractedamt = walletamt;

                bankamt = value;

                act_payment_wallet_amt.setText("" + walletamt);
                act_payment_wallet_amt2.setText("" + value);

                tv_amounts.setText("" + round(Amount, 2));

                act_payment_after_wallet.setText("After Confirmation Wallet balance will be 0");
                // The bank share is stored as text under "valuess"; the covering branch below
                // stores "0.0" instead.
                setSharedPrefs(Payment_Request_wallet_confirmation.this, "valuess", bankamt + "");

            } else if (walletamt > 0) {
                if (walletamt >= Amount) {
                    wallet_type = true;

                    value = walletamt - Amount;
                    value = round(value, 2);

                    walletsubractedamt = value;
                    bankamt = 0.0;


                    act_payment_wallet_amt.setText("" + walletamt);


                    // With nothing left for the bank, the bank-share label and its value are
                    // hidden.
                    lable_3.setVisibility(View.GONE);
                    act_payment_wallet_amt2.setVisibility(View.GONE);


                    // Unlike the short-wallet branch, this message prints the balance that remains
                    // rather than 0.
                    act_payment_after_wallet.setText("After Confirmation Wallet balance will be " + round(value, 2));

                    tv_amounts.setText("" + round(Amount, 2));
                    setSharedPrefs(Payment_Request_wallet_confirmation.this, "valuess", bankamt + "");

                }
            }
        } else if (type.equals("DO")) {


            log("walletamt", "walletamt" + walletamt);
            // For "DO" the total comes only from the "total_price" preference. That key must be
            // stored beforehand, since parsing the empty default throws NumberFormatException.
            Amount = Double.parseDouble(getSharedPrefs(Payment_Request_wallet_confirmation.this, "total_price", ""));


            act_payment_order_amt.setText("" + round(Amount, 2));

            if (walletamt < Amount || walletamt == 0) {
                log("walletamt", Amount + "walletamt" + walletamt);
                value = Amount - walletamt;
                value = round(value, 2);
                walletsubractedamt = walletamt;

                bankamt = value;

                act_payment_wallet_amt.setText("" + walletamt);
                act_payment_wallet_amt2.setText("" + value);

                tv_amounts.setText("" + round(Amount, 2));

                act_payment_after_wallet.setText("After Confirmation Wallet balance will be 0");
                setSharedPrefs(Payment_Request_wallet_confirmation.this, "valuess", bankamt + "");

            } else if (walletamt > 0) {
                if (walletamt >= Amount) {
                    wallet_type = true;

                    value = walletamt - Amount;
                    value = round(value, 2);

                    walletsubractedamt = value;
                    bankamt = 0.0;


                    // Prints walletsubractedamt, which was already rounded to two places along
                    // with value.
                    act_payment_after_wallet.setText("After Confirmation Wallet balance will be " + walletsubractedamt);

                    act_payment_wallet_amt.setText("" + walletamt);
                    lable_3.setVisibility(View.GONE);
                    act_payment_wallet_amt2.setVisibility(View.GONE);
                    tv_amounts.setText("" + round(Amount, 2));


                    setSharedPrefs(Payment_Request_wallet_confirmation.this, "valuess", bankamt + "");


                }
            }

        } else if (type.equals("dues")) {
            log("walletamt", Amount + "walletamt" + walletamt);
            // For "dues" the total is the stored "amount". If that key is empty, Amount stays 0.0
            // and either branch then yields a bank share of 0.0.
            String prefs = getSharedPrefs(Payment_Request_wallet_confirmation.this, "amount", "");
            if (prefs.equals("")) {

            } else {
                Amount = Double.parseDouble(getSharedPrefs(Payment_Request_wallet_confirmation.this, "amount", ""));

            }

            act_payment_order_amt.setText("" + round(Amount, 2));
            // Dues have no parts, so the parts-related views are hidden and the total is labelled
            // "Amount".
            lable_1.setVisibility(View.GONE);
            lable_2.setText("Amount");
            lable_parts.setVisibility(View.GONE);
            v1.setVisibility(View.GONE);
            v2.setVisibility(View.GONE);
            tv_parts_qnty.setVisibility(View.GONE);
            if (walletamt < Amount || walletamt == 0) {
                log("walletamt", Amount + "walletamt" + walletamt);
                value = Amount - walletamt;
                value = round(value, 2);
                walletsubractedamt = walletamt;

                bankamt = value;

                act_payment_wallet_amt.setText("" + walletamt);
                act_payment_wallet_amt2.setText("" + value);

                tv_amounts.setText("" + round(Amount, 2));

                act_payment_after_wallet.setText("After Confirmation Wallet balance will be 0");
                setSharedPrefs(Payment_Request_wallet_confirmation.this, "valuess", bankamt + "");

            } else if (walletamt > 0) {
                if (walletamt >= Amount) {
                    wallet_type = true;

                    value = walletamt - Amount;
                    value = round(value, 2);

                    walletsubractedamt = value;
                    bankamt = 0.0;


                    act_payment_wallet_amt.setText("" + walletamt);
                    act_payment_after_wallet.setText("After Confirmation Wallet balance will be " + round(walletsubractedamt, 2));

                    lable_3.setVisibility(View.GONE);
                    act_payment_wallet_amt2.setVisibility(View.GONE);
                    tv_amounts.setText("" + round(Amount, 2));
                    setSharedPrefs(Payment_Request_wallet_confirmation.this, "valuess", bankamt + "");

                }
            }
        }

        // This runs for every type after the split; for "dues" the quantity view is already
        // hidden.
        if (total_quantity.equals("null") || total_quantity.equals("")) {

            tv_parts_qnty.setText("");
        } else {
            tv_parts_qnty.setText(total_quantity);
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Provider state is checked on each resume, so turning GPS or network on while away takes
        // effect on return.
        locManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        try {
            gps_enabled = locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }
        try {
            network_enabled = locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }
        if (gps_enabled) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // When neither location permission is granted, returning here also skips the
                // network request below.
                return;
            }
            // Zero minimum time and distance ask for every fix; the listener removes itself after
            // the first one.
            locManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locListener);
        }
        if (network_enabled) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // If GPS was also registered, whichever provider reports first supplies the stored
            // fix.
            locManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locListener);

        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of using the default back handling, so the right-push exit
        // animation applies right after.
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel opens the dashboard without finishing this screen; only "QO" adds "from" set
            // to "status".
            case R.id.act_payment_bt_cancel:
                if (type.equals("DO")) {

                    Intent home = new Intent(Payment_Request_wallet_confirmation.this, DashboardActivity.class);
                    startActivity(home);
                    overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
                } else if (type.equals("QO")) {


                    Intent intent = new Intent(Payment_Request_wallet_confirmation.this, DashboardActivity.class);
                    intent.putExtra("from", "status");
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);

                } else if (type.equals("dues")) {

                    Intent on = new Intent(Payment_Request_wallet_confirmation.this, DashboardActivity.class);
                    startActivity(on);
                    overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
                }
                break;
            // Continue starts the next screen without calling finish on this one.
            case R.id.act_payment_bt_continue:
                log("parse", "parse" + type);
                if (type.equals("QO")) {
                    log("parse", "parse" + type);

                    // The quote screen gets the same list that was summed, wrapped again in a
                    // "BUNDLE" extra under "arraylist". This is the layout this activity itself
                    // reads for "QO".
                    Intent intent = new Intent(Payment_Request_wallet_confirmation.this, TVSQuoteConfirmationActivity.class);
                    intent.putExtra("result", "success");
                    intent.putExtra("type", "QO");
                    Bundle args = new Bundle();
                    args.putSerializable("arraylist", arrayList);
                    intent.putExtra("BUNDLE", args);
                    intent.putExtra("from", "neww");
                    intent.putExtra("quote", "quote");

                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);

                    // This break only leaves the switch early; it has the same effect as the one
                    // after the if chain.
                    break;
                } else if (type.equals("DO")) {

                    // For "DO" no split figures go into the intent; they remain in the "valuess",
                    // "total_price" and "walletamt" preferences.
                    Intent intent = new Intent(Payment_Request_wallet_confirmation.this, TVSCartConfirmationActivity.class);
                    intent.putExtra("type", "DO");
                    intent.putExtra("from", "");
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                } else if (type.equals("dues")) {

                    Intent intent = new Intent(Payment_Request_wallet_confirmation.this, TVSCartConfirmationActivity.class);
                    intent.putExtra("type", "dues");
                    intent.putExtra("from", "dues");

                    // Forwards the "array" extra this screen was started with, unchanged; this
                    // screen itself never reads it.
                    intent.putParcelableArrayListExtra("array", getIntent().getParcelableArrayListExtra("array"));
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                }

                break;
        }
    }


    /**
     * Fetches the profile and stores the wallet balance in "walletamt" for this screen and later
     * ones.
     */
    class ProfileTask extends AsyncTask<Void, Void, JSONObject> {
        /**
         * Holds the response and stays null when the request throws, which onPostExecute treats as
         * nothing to store.
         */
        JSONObject JsonLoginObject;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            try {
                HashMap<String, String> stringStringHashMap = new HashMap<>();
                log("-=ll,o-=-=-", "stringStringHashMap size" + stringStringHashMap.size());
                // Posts an empty parameter map to the "profile" endpoint under
                // util_.DOMAIN_MY_TVS. Any exception is printed and swallowed, so the method
                // returns whatever was assigned before the failure.
                JsonServiceHandlerPost jsonServiceHandlerPost = new JsonServiceHandlerPost(util_.DOMAIN_MY_TVS + "profile", stringStringHashMap, Payment_Request_wallet_confirmation.this);
                JsonLoginObject = jsonServiceHandlerPost.ServiceDataMultipart(true, "mytvs");
                log("JsonObject response", "------>>" + JsonLoginObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return JsonLoginObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            // the request failed, nothing to store
            if (jsonObject == null) {
                return;
            }
            log("success", "" + jsonObject.optBoolean("success"));
            // Nothing is stored unless the response's "success" is true, so a failed call leaves
            // the earlier balance in place.
            if (jsonObject.optBoolean("success")) {
                JSONObject profileObj = jsonObject.optJSONObject("profile");
                log("success", "" + jsonObject.optString("name"));
                profileObj.optString("name");

                String wallet = profileObj.optString("wallet");


                // optString gives an empty string for a missing "wallet" key. That case and the
                // text "null" both store a balance of "0.0".
                if (profileObj.optString("wallet").equals("null") || profileObj.optString("wallet").equals("")) {
                    setSharedPrefs(Payment_Request_wallet_confirmation.this, "walletamt", round(Double.parseDouble("0"), 2) + "");

                } else {
                    // A non-empty wallet value must parse as a number. It passes through
                    // util_.roundDecimalsToString and is then rounded to two places before it is
                    // stored.
                    double actuall = Double.parseDouble(wallet);
                    String rounded = util_.roundDecimalsToString(actuall);
                    setSharedPrefs(Payment_Request_wallet_confirmation.this, "walletamt", round(Double.parseDouble(rounded), 2) + "");
                    log("wallet", rounded + "nijhfjdngfgekn");

                }
                // The split on screen was made from the balance stored before this fetch; a
                // changed balance makes it again from the fetched one.
                if (round(Double.parseDouble(getSharedPrefs(Payment_Request_wallet_confirmation.this, "walletamt", "0")), 2) != walletamt) {
                    // The recreated activity reads the newly stored value in onCreate. Its own
                    // fetch then matches unless the balance changed again, so a steady balance
                    // does not trigger repeated recreation.
                    recreate();
                }


            }


        }


    }


    /**
     * Keeps only the first non-null fix. It stops updates, then writes latitude and longitude as
     * text under "lat" and "long"; the altitude, accuracy and time strings only feed the log line.
     */
    class MyLocationListener implements LocationListener {
        @Override
        public void onLocationChanged(Location location) {

            if (location != null) {
                locManager.removeUpdates(locListener);
                String altitude = "Altitiude: " + location.getAltitude();
                String accuracy = "Accuracy: " + location.getAccuracy();
                String time = "Time: " + location.getTime();

                String mlat = "" + location.getLatitude();
                String mlong = "" + location.getLongitude();
                setSharedPrefs(Payment_Request_wallet_confirmation.this, "lat", mlat);
                setSharedPrefs(Payment_Request_wallet_confirmation.this, "long", mlong);

                log("lllllllll", mlong + "\n" + getSharedPrefs(Payment_Request_wallet_confirmation.this, "long", "") + "\n"
                        + altitude + "\n" + accuracy + "\n" + time);

            }


        }

        /**
         * The provider callbacks are left empty; onResume reads the provider state again on each
         * resume instead.
         */
        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    }

}
