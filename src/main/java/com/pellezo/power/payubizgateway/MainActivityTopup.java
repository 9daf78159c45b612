/*
 * Takes one payment (a quick order "QO", a cart order "DO" or a wallet "topup"), splits it between
 * the cached wallet balance and a PayU bank payment, and reports the result to the server.
 * onCreate reads the "act" extra and compares the wallet with the order amount. If the wallet
 * covers the amount, it sends the order at once. Otherwise it opens PayUBizMainActivity for the
 * remainder, and onActivityResult hands the returned result string to Bpay_task, which parses it
 * and starts the order or topup task matching the type. All paths share the amount fields, the
 * parsed transaction fields and one ProgressDialog, and each ends on MPinSuccessActivity or
 * InstallerProfileActivity.
 */
package com.pellezo.power.payubizgateway;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.payu.payuui.Activity.PayUBizMainActivity;
import com.pellezo.power.R;
import com.pellezo.power.activities.BaseActivity;
import com.pellezo.power.activities.InstallerProfileActivity;
import com.pellezo.power.activities.LoginActivity;
import com.pellezo.power.activities.MPinSuccessActivity;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.model.TVSOrderCartModel;
import com.pellezo.power.model.TVSStatusModelDetail;
import com.pellezo.power.receivers.GPSTracker;
import com.pellezo.power.utils.JsonServiceHandlerCreateOrder;
import com.pellezo.power.utils.JsonServiceHandlerPost;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivityTopup extends BaseActivity {

    TextView text;
    String type;
    GPSTracker gps;
    Double latitude, longitude;
    DBHelper databaseHandler;
    ArrayList<TVSOrderCartModel> arrayList;
    /**
     * value is the amount reported as amount_paid: the bank share when PayU is used, or the whole
     * amount when the wallet pays. walletamt is the wallet balance, rounded to two places.
     */
    double value = 0, walletamt;

    /**
     * Rounds half up to the given number of decimal places, for example round(7.456, 2): factor
     * 100, 745.6, Math.round gives 746, result 7.46. A negative places throws
     * IllegalArgumentException.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();
        // The factor is held in a long, so the scaled value is rounded through Math.round(double),
        // which returns a long.
        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    /**
     * Set only when the wallet balance covers the full amount, so the order goes out without any
     * PayU step; it is sent to the server as wallet_type.
     */
    boolean wallet_type = false;

    /**
     * Amount is the order total read from preferences. In both branches of onCreate,
     * walletsubractedamt plus bankamt equals the rounded total; amt holds the numeric "amount"
     * extra.
     */
    double Amount = 0, amt = 0, walletsubractedamt = 0, bankamt = 0;

    /**
     * Sets up location, starts the profile refresh and then picks the wallet-only, PayU or topup
     * path from the "act" extra.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_payubiz);
        text = findViewById(R.id.textView);
        // GPSTracker is asked once here; latitude and longitude stay null when it cannot give a
        // location, and SubmitCartConfirmationOrderTasK then falls back to stored coordinates.
        gps = new GPSTracker(MainActivityTopup.this);

        text = findViewById(R.id.textView);
        // check if GPS enabled
        if (gps.canGetLocation()) {

            latitude = gps.getLatitude();
            longitude = gps.getLongitude();


            Log.e("latitude", "" + latitude + "latitude" + longitude);

        }

        // Any exception from the provider query is swallowed, which leaves the flag at its default
        // of false.
        try {
            gps_enabled = locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        } catch (Exception ex) {
        }

        try {
            network_enabled = locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }
        // Stores "topup" under payment_redirect for every type, before any payment screen opens.
        setSharedPrefs(this, "payment_redirect", "topup");//redirect from activity
        Intent intent = getIntent();

        // Runs in the background, so the rest of onCreate continues with whatever customer data
        // and wallet balance are already in preferences.
        new ProfileTask().execute();
        type = intent.getStringExtra("act");
        // The "amount" extra must be present, because equals is called on it directly; an empty
        // string leaves amt at 0.
        if (!intent.getStringExtra("amount").equals("")) {
            amt = Double.parseDouble(intent.getStringExtra("amount"));
            Log.e("amountpaid", "from online" + intent.getStringExtra("amount"));
        }

        Log.e("amountpaid", "from online" + intent.getStringExtra("amount"));
        Log.e("type", type);
        databaseHandler = new DBHelper(MainActivityTopup.this);
        // Permits all operations on the main thread, so disk or network calls made there are not
        // flagged by StrictMode.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // With no stored balance, walletamt stays 0, and every order then takes the PayU branch
        // for its full amount.
        if (!getSharedPrefs(MainActivityTopup.this, "walletamt", "").equals("")) {
            walletamt = round(Double.parseDouble(getSharedPrefs(MainActivityTopup.this, "walletamt", "0")), 2);
            walletamt = round(Double.parseDouble(getSharedPrefs(MainActivityTopup.this, "walletamt", "0")), 2);
        }
        // A quick order takes its items from the serialized list in the "BUNDLE" extra and its
        // total from the "amount" preference.
        if (type.equals("QO"))
        {

            Log.e("walletamt", "" + Amount + "walletamt" + walletamt);
            // Without the bundle, arrayList1 stays as the empty list it was created with, and the
            // order is sent with no items.
            if (intent.hasExtra("BUNDLE"))
                arrayList1 = (ArrayList<TVSStatusModelDetail>) intent.getBundleExtra("BUNDLE").getSerializable("arraylist");

            // The "amount" preference must hold a number; an empty value makes parseDouble throw
            // here on the main thread.
            Amount = Double.parseDouble(getSharedPrefs(this, "amount", ""));

            // The wallet is short or empty, so the bank pays the difference: Amount 500 with
            // walletamt 120 gives value 380, walletsubractedamt 120 and bankamt 380. A zero wallet
            // gives a bankamt of the whole Amount.
            if (walletamt < Amount || walletamt == 0.0) {
                Log.e("walletamt", "" + Amount + "walletamt" + walletamt);
                value = round(Amount - walletamt, 2);
                walletsubractedamt = walletamt;
                bankamt = value;
                // Offline, the payment is not started and only the text view is shown.
                if (checkConnection())
                    goToPayUBiz();
                else
                    text.setVisibility(View.VISIBLE);
            } else if (walletamt > 0.0 && walletamt >= Amount) {
                // The wallet covers everything, including a balance exactly equal to Amount:
                // Amount 500 with walletamt 600 gives value 500, walletsubractedamt 500, bankamt
                // 0, and no PayU step.
                wallet_type = true;
                value = round(Amount, 2);
                walletsubractedamt = value;
                bankamt = 0.0;
                new SendOrderTask().execute();
            }
        }
        else if (type.equals("DO")){

            // A cart order uses the same split as QO, but its total comes from the "total_price"
            // preference and its items from the local cart table.
            Log.e("walletamt", "walletamt" + walletamt);


            Amount = Double.parseDouble(getSharedPrefs(this, "total_price", ""));

            if (walletamt < Amount || walletamt == 0.0) {
                Log.e("walletamt", "" + Amount + "walletamt" + walletamt);
                value = round(Amount - walletamt, 2);
                walletsubractedamt = walletamt;
                bankamt = value;
                if (checkConnection())
                    goToPayUBiz();
                else
                    text.setVisibility(View.VISIBLE);
            } else if (walletamt > 0.0 && walletamt >= Amount) {
                wallet_type = true;
                value = round(Amount, 2);
                walletsubractedamt = value;
                bankamt = 0.0;
                // With the wallet paying all of it, the cart order is confirmed directly;
                // SubmitCartConfirmationOrderTasK is also reached after a successful PayU payment.
                new SubmitCartConfirmationOrderTasK().execute();

            }

        }
        else if (type.equals("topup"))
        {
            // ProfileTask starts the payment once its fetch of the customer's details is done
        }

    }

    /**
     * Only the topup path waits for ProfileTask before coming here; QO and DO call this straight
     * from onCreate, with the customer fields as they stand at that moment.
     */
    private void goToPayUBiz() {
        Intent intent = new Intent(MainActivityTopup.this, PayUBizMainActivity.class);
        // The amount goes to PayU as a string; for orders it is bankamt's double form, for example
        // "380.0".
        intent.putExtra("amount", type.equals("topup") ? getIntent().getStringExtra("amount") : "" + bankamt);//topup amount, or the order's share left for the bank
        intent.putExtra("customer_code", nwi_code);
        intent.putExtra("customer_name", name);
        intent.putExtra("email_id", email);
        intent.putExtra("mobile_number", mobile);
        intent.putExtra("address1", "");
        intent.putExtra("pincode", "");

        // generateTrackId supplies the transaction id handed to PayU; the id actually used later
        // is the txnid parsed back from PayU's result.
        String timeStamp = generateTrackId();
        intent.putExtra("transaction_id", timeStamp);
        // Request code 99 is the one onActivityResult checks to accept the PayU result.
        startActivityForResult(intent, 99);
        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
    }

    /**
     * Reverse-geocodes one point into "Address:\n" followed by each address line on its own line;
     * it returns "" when the geocoder returns null or throws.
     */
    public String name(double latitude, double longitude) {

        StringBuilder addressText = new StringBuilder("");
        Geocoder geocoder = new Geocoder(this, Locale.ENGLISH);

        try {
            List<Address> addressLists = geocoder.getFromLocation(latitude, longitude, 1);
            if (addressLists != null) {
                // An empty result list makes get(0) throw; the catch then returns the still-empty
                // builder, so the caller gets "".
                Address address1 = addressLists.get(0);

                addressText = new StringBuilder("Address:\n");
                // getMaxAddressLineIndex() is the index of the last line, so it is included
                for (int i = 0; i <= address1.getMaxAddressLineIndex(); i++) {
                    addressText.append(address1.getAddressLine(i)).append("\n");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return addressText.toString();
    }

    String error_code="";
    String address = "";

    /**
     * Shows a one-button "Success" dialog whose OK only dismisses it.
     */
    private void showDialogMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Success");
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Only a RESULT_OK answer to request 99 that carries isSuccess "Yes" leads on to an order or
     * topup; cancellation, any other code and a non-"Yes" result all open the failure screen and
     * finish.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 99 && resultCode==RESULT_OK) {
            // The returned Intent must carry an "isSuccess" extra, because equals is called on it.
            if (data.getStringExtra("isSuccess").equals("Yes")) {

                // The raw PayU result is kept in a field so that Bpay_task can parse it off the
                // main thread.
                result= data.getStringExtra("result");
                new Bpay_task().execute();

            }else {
                Intent intent = new Intent(MainActivityTopup.this, MPinSuccessActivity.class);
                intent.putExtra("result", "fails");
                intent.putExtra("from", "pay");
                startActivity(intent);
                this.finish();
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);

            }
        }else {
            // Also reached when the user backs out of the PayU screen, which gives
            // RESULT_CANCELED.
            Intent intent = new Intent(MainActivityTopup.this, MPinSuccessActivity.class);
            intent.putExtra("result", "fails");
            intent.putExtra("from", "pay");
            startActivity(intent);
            this.finish();
            overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
        }
    }

    /**
     * The PayU result string that onActivityResult stores and Bpay_task parses.
     */
    String result="";
    /**
     * Pulls the transaction fields out of the PayU result, then starts the server call that
     * matches type, or the failure screen when no transaction id was found.
     */
    class Bpay_task extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog goes into the shared field, so SendOrderTask reuses it and the other
            // tasks replace it.
            progressDialog = new ProgressDialog(MainActivityTopup.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {

                // the payment result is a ';'-separated list of key=value pairs
                String [] separated = result.split(";");
                // Fields are read only when the text reports status=success, written either with
                // or without spaces.
                if (result.contains("status=success&amp")|| result.contains("status = success & amp")) {
                    // Matching uses contains and takes the first branch that hits, so the branch
                    // order decides which field a piece fills.
                    for (int i = 0; i < separated.length; i++) {
                        if (separated[i].contains("mihpayid")) {
                            // Each value has "&amp" and its key prefix removed: for example
                            // "txnid=ABC&amp" becomes "txnid=ABC" and then "ABC".
                            payu_id = separated[i].replace("&amp", "");

                            payu_id = payu_id.replace("mihpayid=", "");
                        } else if (separated[i].contains("txnid")) {

                            String txn_id = separated[i].replace("&amp", "");
                            txn_id = txn_id.replace("txnid=", "");

                            txnid = txn_id;
                            transactionids = txnid;
                        } else if (separated[i].contains("net_amount_debit")) {

                            String amount_debit = separated[i].replace("&amp", "");
                            amount_debit = amount_debit.replace("net_amount_debit=", "");

                            // For example "net_amount_debit=250.5&amp" becomes 250.5 after both
                            // removals and rounding; a non-numeric value throws and ends the loop
                            // through the catch.
                            amount = round(Double.parseDouble(amount_debit), 2);
                        } else if (separated[i].contains("email")) {
                            email_id = separated[i].replace("email=", "");

                            email_id = email_id.replace("&amp", "");
                        } else if (separated[i].contains("phone")) {
                            phone_number = separated[i].replace("phone=", "");

                            phone_number = phone_number.replace("&amp", "");
                        } else if (separated[i].contains("unmappedstatus")) {
                            // Tested before the plain status branch because "unmappedstatus" also
                            // contains "status" and would otherwise be stored as status.
                            payu_status = separated[i].replace("unmappedstatus=", "");

                            payu_status = payu_status.replace("&amp", "");
                        } else if (separated[i].contains("status")) {
                            status = separated[i].replace("status=", "");

                            status = status.replace("&amp", "");
                        } else if (separated[i].contains("payment_source")) {
                            payment_type = separated[i].replace("payment_source=", "");

                            payment_type = payment_type.replace("&amp", "");
                        } else if (separated[i].contains("bank_ref_num")) {
                            bank_ref_no = separated[i].replace("bank_ref_num=", "");

                            bank_ref_no = bank_ref_no.replace("&amp", "");
                        } else if (separated[i].contains("cardnum")) {
                            card_number = separated[i].replace("cardnum=", "");

                            card_number = card_number.replace("&amp", "");
                        } else if (separated[i].contains("name_on_card")) {

                            name_on_card = separated[i].replace("name_on_card=", "");

                            name_on_card = name_on_card.replace("&amp", "");
                        } else if (separated[i].contains("error_msg")) {

                            error_msg = separated[i].replace("error_msg=", "");

                            error_msg = error_msg.replace("&amp", "");
                        }
                    }

                }

            } catch (Exception e) {
                // A parse error stops the loop but keeps whatever was read so far; onPostExecute
                // decides only from transactionids.
                e.printStackTrace();
            }
            return null;
        }

        /**
         * A non-empty transactionids, taken from the txnid piece, is the one sign of a usable
         * payment; types other than QO, DO and topup start nothing.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            if (!transactionids.equals("")) {
                if (type.equals("QO")) {
                    new SendOrderTask().execute();
                } else if(type.equals("DO")){
                    new SubmitCartConfirmationOrderTasK().execute();
                }

                else if (type.equals("topup")){
                    new SendTopUpTask().execute();
                }
            } else {
                // Dismissing an already dismissed dialog has no effect, so this second call is
                // harmless.
                progressDialog.dismiss();

                Intent intent = new Intent(MainActivityTopup.this, MPinSuccessActivity.class);
                intent.putExtra("result", "fails");
                intent.putExtra("from", "pay");
                startActivity(intent);
                finish();

                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            }
        }
    }

    /**
     * Posts a quick order as one JSON body to order/new/confirm and opens MPinSuccessActivity with
     * "from" set to "neww", passing success or fails.
     */
    class SendOrderTask extends AsyncTask<Void, Void, JSONObject> {
        JSONObject JsonLoginObject;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The wallet-only path arrives here with no dialog yet, while the PayU path reuses the
            // one Bpay_task created and dismissed.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(MainActivityTopup.this);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("Loading...");
                progressDialog.setCancelable(false);
            }
            progressDialog.show();

        }




        @Override
        protected JSONObject doInBackground(Void... params) {
            JSONObject stringStringHashMap = new JSONObject();

            try {


                // validity_date and amount_paid_on are both today's date in yyyy-MM-dd form.
                Calendar c = Calendar.getInstance();
                System.out.println("Current time =&gt; " + c.getTime());

                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                String formattedDate = df.format(c.getTime());


                DBHelper db = new DBHelper(MainActivityTopup.this);
                db.getAllContactsMyTvs();



                stringStringHashMap.put("order_type","QO");

                // value is the bank share after a PayU payment, or the full amount when
                // wallet_type is true.
                stringStringHashMap.put("amount_paid", ""+value);
                stringStringHashMap.put("wallet_type", ""+wallet_type);
                stringStringHashMap.put("validity_date",""+formattedDate);
                stringStringHashMap.put("longitude", ""+longitude);
                stringStringHashMap.put("latitude", ""+latitude);
                stringStringHashMap.put("geoaddress", ""+address);
                stringStringHashMap.put("warehouse", ""+getSharedPrefs(MainActivityTopup.this,"warehousedefault",""));
                // Each request gets a fresh track id from util_, separate from the PayU
                // transaction id.
                stringStringHashMap.put("trackid", util_.generateTrackIdMyTvs(MainActivityTopup.this));
                stringStringHashMap.put("order_quantity", getSharedPrefs(MainActivityTopup.this, "quantity", ""));
                stringStringHashMap.put("amount_paid_on",formattedDate);
                stringStringHashMap.put("total_price", getSharedPrefs(MainActivityTopup.this, "amount", ""));
                stringStringHashMap.put("rppversion", "1.0");
                stringStringHashMap.put("merchantid","YOUR_MERCHANT_ID");
                stringStringHashMap.put("customer_name", getSharedPrefs(MainActivityTopup.this, "empName", ""));
                stringStringHashMap.put("customer_mobile", getSharedPrefs(MainActivityTopup.this, "mobile", ""));

                stringStringHashMap.put("total_amount", getSharedPrefs(MainActivityTopup.this, "amount", ""));
                stringStringHashMap.put("merchant_mobile", "9000000000");
                stringStringHashMap.put("wallet_money", ""+walletsubractedamt);
                stringStringHashMap.put("bank_money", ""+bankamt);
                stringStringHashMap.put("note", "Invoice Amount for your recent purchase");
                // transactionids is "" when the wallet alone paid, so payzappid and sms_url are
                // then sent empty.
                if (!error_code.equals(""))
                    stringStringHashMap.put("payzappid", transactionids);
                else
                    stringStringHashMap.put("payzappid", transactionids);
                stringStringHashMap.put("sms_url", transactionids);
                stringStringHashMap.put("error_code", "PYNERR000");
                stringStringHashMap.put("error_desc", "Success");
                stringStringHashMap.put("order_no", getSharedPrefs(MainActivityTopup.this, "orderId", ""));
                stringStringHashMap.put("estimate_no", getSharedPrefs(MainActivityTopup.this, "estimate_no", ""));
                stringStringHashMap.put("created_by", getSharedPrefs(MainActivityTopup.this, "nwi_code", ""));

                Double arraycost = 0.0;

                JSONArray array = new JSONArray();
                // Each item sends its send_part_id as part_id, its op_id as id, its quantity and
                // its amount2 as total_price, all as the strings stored in the model.
                for (int i = 0; i < arrayList1.size(); i++) {
                    JSONObject object = new JSONObject();
                    TVSStatusModelDetail cartModel = arrayList1.get(i);

                    String partNumber = cartModel.getSend_part_id();

                    String id = cartModel.getOp_id();

                    String price = cartModel.getQty();

                    String headline = cartModel.getAmount2();

                    arraycost = Double.parseDouble(cartModel.getAmount2());

                    object.put("part_id", partNumber);
                    object.put("id", id);
                    object.put("requested_quantity", price);
                    object.put("total_price", headline);

                    Log.e("=-=-=-", "++++p_id,id,qty,price" +cartModel.getPart_id()+cartModel.getId()+cartModel.getQty()+cartModel.getAmount2());

                    array.put(object);
                }
                stringStringHashMap.put("item", array);

                Log.e("stringStringHashMap", "" + stringStringHashMap);
                List<JSONObject> partp  = Collections.singletonList(stringStringHashMap);
                Log.e("rquest-->", "--=-=-"+ (partp));
                Log.e("rquest-->", "--=-=-"+ (partp));


                // Any exception above leaves JsonLoginObject null, which onPostExecute treats as a
                // failure.
                JsonLoginObject = new JsonServiceHandlerCreateOrder(util_.DOMAIN_MY_TVS + "order/new/confirm", stringStringHashMap.toString(), MainActivityTopup.this).ServiceData();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return JsonLoginObject;
        }



        /**
         * Only a non-null response whose "success" is true counts as success; a missing key gives
         * false through optBoolean.
         */
        @Override
        protected void onPostExecute(JSONObject s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            Log.e("JsonObjessssresult", "" + s);
            if (s != null) {
                Boolean jsonObjectloaded = s.optBoolean("success");
                if (jsonObjectloaded) {


                    Intent intent = new Intent(MainActivityTopup.this, MPinSuccessActivity.class);
                    intent.putExtra("result", "success");
                    intent.putExtra("from", "neww");
                    startActivity(intent);
                    finish();

                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                    return;
                }
            }
            Intent intent = new Intent(MainActivityTopup.this, MPinSuccessActivity.class);
            intent.putExtra("result", "fails");
            intent.putExtra("from", "neww");
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
        }
    }




    //code for topup
    class SendTopUpTask extends AsyncTask<Void, Void, JSONObject> {

        JSONObject JsonLoginObject;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(MainActivityTopup.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }


        @Override
        protected JSONObject doInBackground(Void... params) {

            try {

                // Topup posts a form, and the LinkedHashMap keeps the fields in the order they are
                // put.
                LinkedHashMap<String, String> stringStringHashMap = new LinkedHashMap<>();
                Intent intent = getIntent();
                Calendar c = Calendar.getInstance();
                System.out.println("Current time =&gt; " + c.getTime());

                // This request dates amount_paid_on as dd-MM-yyyy, while both order requests use
                // yyyy-MM-dd.
                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                String formattedDate = df.format(c.getTime());


                DBHelper db = new DBHelper(MainActivityTopup.this);
                db.getAllContactsMyTvs();
                // The topup amount is the "amount" extra exactly as received, not a rounded
                // double.
                stringStringHashMap.put("amount_paid", intent.getStringExtra("amount"));
                stringStringHashMap.put("amount_paid_on",formattedDate);
                stringStringHashMap.put("total_price", intent.getStringExtra("amount"));
                stringStringHashMap.put("rppversion", "1.0");
                stringStringHashMap.put("merchantid","YOUR_MERCHANT_ID");
                stringStringHashMap.put("customer_name", getSharedPrefs(MainActivityTopup.this, "empName", ""));
                stringStringHashMap.put("customer_mobile", getSharedPrefs(MainActivityTopup.this, "mobile", ""));

                stringStringHashMap.put("total_amount", intent.getStringExtra("amount"));
                stringStringHashMap.put("merchant_mobile", "9000000000");
                stringStringHashMap.put("note", "Invoice Amount for your recent purchase");
                if (!error_code.equals(""))
                    stringStringHashMap.put("payzappid", transactionids);
                else
                    stringStringHashMap.put("payzappid", transactionids);
                stringStringHashMap.put("sms_url", transactionids);
                stringStringHashMap.put("error_code", "PYNERR000");
                stringStringHashMap.put("error_desc", "Success");
                stringStringHashMap.put("created_by", getSharedPrefs(MainActivityTopup.this, "nwi_code", ""));
                Log.e("stringStringHashMap", "" + stringStringHashMap);
                // Sent as a multipart form to the topup endpoint; exceptions leave JsonLoginObject
                // null and lead to the failure screen.
                JsonLoginObject = new JsonServiceHandlerPost(util_.DOMAIN_MY_TVS + "topup", stringStringHashMap, MainActivityTopup.this).ServiceDataMultipart(true, "mytvs");
                Log.e("JsonObjectssssssssssss", "" + JsonLoginObject);




            } catch (Exception e) {
                e.printStackTrace();
            }
            return JsonLoginObject;
        }

        /**
         * On success the user returns to InstallerProfileActivity instead of the success screen; a
         * failure opens MPinSuccessActivity with "from" set to "topup".
         */
        @Override
        protected void onPostExecute(JSONObject s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            Log.e("JsonObjessssresult", "" + s);
            if (s != null) {
                Boolean jsonObjectloaded = s.optBoolean("success");
                if (jsonObjectloaded) {


                    Intent intent = new Intent(MainActivityTopup.this, InstallerProfileActivity.class);
                    // CLEAR_TOP with SINGLE_TOP brings back an existing InstallerProfileActivity,
                    // closing every activity above it in the task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                    return;
                }
            }
            Intent intent = new Intent(MainActivityTopup.this, MPinSuccessActivity.class);
            intent.putExtra("result", "fails");
            intent.putExtra("from", "topup");
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
        }
    }

    /**
     * One dialog shared by every task; each onPostExecute dismisses whatever this field holds at
     * that moment.
     */
    ProgressDialog progressDialog;

    /**
     * Builds a cart order from the local cart table, posts it to order/new/confirm and, on
     * success, empties the cart before showing the result with "from" set to "new".
     */
    private class SubmitCartConfirmationOrderTasK extends AsyncTask<Void, Void, JSONObject> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(MainActivityTopup.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {

            // Latitude falls back to the "lat" preference when GPS gave none; the value is kept as
            // a string for the request.
            String ll;
            if (latitude == null) {
                ll = getSharedPrefs(MainActivityTopup.this, "lat", "");
            } else {
                ll = latitude + "";
            }


            String lattt;
            // Without a GPS longitude, the "long" preference is used, and the address is geocoded
            // only when both stored strings are non-empty; otherwise address keeps its previous
            // value.
            if (longitude == null) {

                Log.e("nullooooooooooooooooo", "nullllll");
                lattt = getSharedPrefs(MainActivityTopup.this, "long", "");
                if (!ll.equals("") && !lattt.equals("")) {
                    address = name(Double.parseDouble(ll), Double.parseDouble(lattt));
                }
                Log.e("nullooooooooooooooooo", "nullllll" + lattt);
            } else {
                Log.e("nullooooooo", "nullllll1");
                // This branch needs latitude too; it reads the field directly, so a null latitude
                // with a non-null longitude fails here.
                address = name(latitude, longitude);
                lattt = longitude + "";
            }

            JSONObject o = new JSONObject();

            try {
                // Each cart row becomes a TVSOrderCartModel holding part number, unit price, part
                // id and quantity.
                Cursor c = databaseHandler.getCartDetailsMyTvs1();
                int Count = c.getCount();

                Log.e("Count", "" + Count);
                // With an empty cart, no fields are added and an empty JSON object is still posted
                // below.
                if (Count > 0) {
                    c.moveToFirst();

                    arrayList = new ArrayList<>();
                    while (!c.isAfterLast()) {

                        TVSOrderCartModel productItem = new TVSOrderCartModel();


                        productItem.setPartNumber(c.getString(c.getColumnIndex("part_number")));
                        productItem.setPartPrice(c.getString(c.getColumnIndex("item_price")));
                        Log.e("idgggg",c.getString(c.getColumnIndex("part_id")));
                        productItem.setId(c.getString(c.getColumnIndex("part_id")));
                        // Quantity is read by column position 9 rather than by name, so it depends
                        // on the table's column order.
                        productItem.setPartQuantity(c.getString(9));

                        arrayList.add((productItem));
                        Log.e("Parts Count", "" + arrayList.size());
                        c.moveToNext();
                    }
                    c.close();
                    Log.e("Parts Count", "" + arrayList.size());

                    Calendar cal = Calendar.getInstance();
                    System.out.println("Current time =&gt; " + cal.getTime());

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String formattedDate = sdf.format(cal.getTime());


                    // JSONObject.put replaces an existing key, so the later amount_paid put leaves
                    // the "total_price" preference as the value sent.
                    o.put("amount_paid", "" + value);
                    o.put("latitude", "" + ll);
                    o.put("longitude", "" + lattt);
                    o.put("geoaddress", "" + address);
                    o.put("wallet_type", wallet_type);

                    o.put("vin_no", getSharedPrefs(MainActivityTopup.this, "order_vin_number", ""));
                    o.put("vehicle_number", getSharedPrefs(MainActivityTopup.this, "order_vehicel_number", ""));
                    o.put("vehicle_model", getSharedPrefs(MainActivityTopup.this, "order_vehicel_model", ""));
                    o.put("vehicle_make", getSharedPrefs(MainActivityTopup.this, "order_vehicel_make", ""));
                    Log.e("branchKsoapTestAcvityy", getSharedPrefs(MainActivityTopup.this, "warehousedefault", ""));
                    o.put("warehouse", "" + getSharedPrefs(MainActivityTopup.this, "warehousedefault", ""));
                    o.put("trackid", util_.generateTrackIdMyTvs(MainActivityTopup.this));
                    o.put("validity_date", getSharedPrefs(MainActivityTopup.this, "validitydate", ""));
                    o.put("order_type", "DO");
                    o.put("order_quantity", getSharedPrefs(MainActivityTopup.this, "total_quantity", ""));
                    o.put("total_price", getSharedPrefs(MainActivityTopup.this, "total_price", ""));
                    o.put("amount_paid", getSharedPrefs(MainActivityTopup.this, "total_price", ""));
                    o.put("amount_paid_on", formattedDate);
                    o.put("rppversion", "1.0");
                    o.put("merchantid","YOUR_MERCHANT_ID");
                    o.put("customer_name", getSharedPrefs(MainActivityTopup.this, "empName", ""));
                    o.put("customer_mobile", getSharedPrefs(MainActivityTopup.this, "mobile", ""));
                    o.put("merchant_mobile", "9000000000");
                    o.put("wallet_money", ""+walletsubractedamt);
                    o.put("bank_money", ""+bankamt);
                    o.put("note", "Invoice Amount for your recent purchase");
                    o.put("payzappid", transactionids);
                    o.put("sms_url", transactionids);
                    o.put("error_code", "PYNERR000");
                    o.put("error_desc", "Success");
                    o.put("created_by", getSharedPrefs(MainActivityTopup.this, "nwi_code", ""));

                    JSONArray array = new JSONArray();
                    for (int i = 0; i < arrayList.size(); i++) {
                        TVSOrderCartModel cartModel = arrayList.get(i);
                        JSONObject object = new JSONObject();
                        String partNumber = cartModel.getPartNumber();
                        String id = cartModel.getId();
                        String price = cartModel.getPartQuantity();
                        // An item's total is quantity times unit price rounded to two places:
                        // quantity 3 at price 12.5 gives 37.5, which roundDecimalsToString then
                        // turns into the string sent.
                        double aDouble = Double.parseDouble(cartModel.getPartQuantity());
                        double aDoublePrice = Double.parseDouble(cartModel.getPartPrice());
                        double roundTwo = util_.roundTwoDecimals(aDouble * aDoublePrice);
                        String headline = util_.roundDecimalsToString(roundTwo);

                        object.put("part_id", partNumber);
                        object.put("id", id);
                        object.put("requested_quantity", price);
                        object.put("total_price", headline);

                        array.put(object);

                    }
                    o.put("item", array);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Only JSONException is caught above, and the request is made whatever was built, so a
            // partly filled object can still be sent.
            Log.e("server req", "" + o.toString());
            return new JsonServiceHandlerCreateOrder(util_.DOMAIN_MY_TVS + "order/new/confirm", o.toString(), MainActivityTopup.this).ServiceData();
        }

        @Override
        protected void onPostExecute(JSONObject s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            Log.e("JsonObjessssresult", "" + s);
            if (s != null) {
                Boolean jsonObjectloaded = s.optBoolean("success");
                Log.e("successrrr", "" + s.optBoolean("success"));
                if (jsonObjectloaded) {


                    // The cart table is cleared only after the server confirms, so a failed order
                    // keeps the cart for another try.
                    databaseHandler.deleteDetails("cart_details");

                    Intent intent = new Intent(MainActivityTopup.this, MPinSuccessActivity.class);
                    intent.putExtra("result", "success");
                    intent.putExtra("from", "new");
                    startActivity(intent);
                    finish();

                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                    return;
                }

            }
            Intent intent = new Intent(MainActivityTopup.this, MPinSuccessActivity.class);
            intent.putExtra("result", "fails");
            intent.putExtra("from", "new");
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
        }
    }


    /**
     * Refreshes the customer profile into fields and preferences. For a topup, its onPostExecute
     * is what starts the PayU payment.
     */
    class ProfileTask extends AsyncTask<Void, Void, JSONObject> {

        JSONObject JsonLoginObject;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {

            try {

                // The profile request sends no form fields; the multipart handler is called with
                // the "mytvs" flag like the topup request.
                HashMap<String, String> stringStringHashMap = new HashMap<>();

                Log.e("-=-=-=-", "stringStringHashMap size" + stringStringHashMap.size());
                String url = util_.DOMAIN_MY_TVS + "profile";
                JsonLoginObject = new JsonServiceHandlerPost(url, stringStringHashMap, MainActivityTopup.this).ServiceDataMultipart(true, "mytvs");
                Log.e("JsonObject response", "------>>" + JsonLoginObject);
                Log.e("success", "" + JsonLoginObject.optBoolean("success"));
                // A null response throws on optBoolean, and the catch returns null without logging
                // the user out.
                if (JsonLoginObject.optBoolean("success")) {

                    JSONObject profileobject = JsonLoginObject.optJSONObject("profile");
                    // optString renders a JSON null as the text "null", so both it and "" count as
                    // missing; the name falls back to company, and if both are missing, name and
                    // empName stay unchanged.
                    if (profileobject.optString("name").equals("null") || profileobject.optString("name").equals("")) {

                        if (profileobject.optString("company").equals("null") || profileobject.optString("company").equals("")) {
                        } else {
                            name = profileobject.optString("company");
                            setSharedPrefs(MainActivityTopup.this, "empName", name);
                        }
                    } else {
                        name = profileobject.optString("name");
                        setSharedPrefs(MainActivityTopup.this, "empName", name);
                    }

                    email = profileobject.optString("email");
                    Log.e("mailid", "" + email);

                    final String wallet = profileobject.optString("wallet");

                    mobile = profileobject.optString("mobile");
                    final String imgName = profileobject.optString("image");

                    nwi_code = profileobject.optString("nwi_code");


                    Log.e("wallet", wallet + "nijhfjdngfgekn");
                    Log.e("mobile", mobile + "nijhfjdngfgekn");
                    // The wallet balance is stored rounded to two places for the next screen that
                    // reads walletamt; this run's walletamt was already read in onCreate.
                    if (!profileobject.optString("wallet").equals("null") && !profileobject.optString("wallet").equals("")) {
                        setSharedPrefs(MainActivityTopup.this, "walletamt", "" +round(Double.parseDouble(wallet), 2));
                        Log.e("wallet", wallet + "nijhfjdngfgekn");
                    }
                    // nwi_code and mobile are written to preferences even when empty, and the
                    // order requests read them back as created_by and customer_mobile.
                    setSharedPrefs(MainActivityTopup.this, "nwi_code", nwi_code);
                    setSharedPrefs(MainActivityTopup.this, "mobile", mobile);

                    Log.e("imagename", util_.IMAGE_URL + imgName);


                } else {
                    // An unsuccessful profile answer clears the stored session, closes every
                    // activity of this affinity and opens LoginActivity.
                    SharedPreferences.Editor editor = employeePreference.edit();
                    editor.clear();
                    editor.commit();
                    ActivityCompat.finishAffinity(MainActivityTopup.this);
                    Intent intent = new Intent(MainActivityTopup.this, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

            return JsonLoginObject;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            super.onPostExecute(json);
            // The isFinishing check stops a payment from being launched after the logout branch
            // has finished this activity.
            if (type.equals("topup") && !isFinishing())
                goToPayUBiz();

        }
    }

    /**
     * Customer details written by ProfileTask and passed to PayU by goToPayUBiz.
     */
    String name = "", mobile = "", email = "";
    /**
     * Payment fields filled by Bpay_task from the PayU result; transactionids, copied from txnid,
     * is the one that decides whether an order or topup is sent.
     */
    String transactionids = "", nwi_code = "", txnid = "", payu_id = "", first_name = "", last_name = "", email_id = "", phone_number = "",
            status = "", transaction_status = "success", payu_status = "success", payment_type = "", bank_ref_no = "", card_number = "",
            name_on_card = "", account = "", dof_transaction = "", billing_address = "", city = "", state = "", country = "", zipcode = "",
            error_msg = "";
    /**
     * net_amount_debit parsed from the PayU result and rounded to two places.
     */
    Double amount = 0.0;
    /**
     * Quick-order items, replaced in onCreate by the list in the "BUNDLE" extra when one is given.
     */
    ArrayList<TVSStatusModelDetail> arrayList1 = new ArrayList<>();

    /**
     * Used by onCreate for the provider checks, whose exceptions are swallowed.
     */
    private LocationManager locManager;
    private boolean gps_enabled = false;
    private boolean network_enabled = false;
    /**
     * merchantKey and salt are copied from ConstantsPayubiz when the activity is constructed.
     */
    private String merchantKey = ConstantsPayubiz.merchantKey;
    private String userCredentials;
    private String salt = ConstantsPayubiz.salt;
}
