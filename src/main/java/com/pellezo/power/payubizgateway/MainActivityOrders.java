/*
 * Runs a payment for one of four flows picked by the "act" extra: QO and DO orders, dues and
 * topup. The amount is split between the wallet balance kept in shared preferences and the PayU
 * checkout screen. onCreate works out the split. If the wallet covers everything, it starts the
 * matching submit task at once; otherwise it opens PayUBizMainActivity for a result. On success,
 * onActivityResult passes the gateway result string to Bpay_task, which parses it into the shared
 * payment fields and then starts that same submit task. The submit tasks post bodies built from
 * those fields and preferences, and most outcomes end on MPinSuccessActivity with this activity
 * finished.
 */
package com.pellezo.power.payubizgateway;

import android.app.ProgressDialog;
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
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.payu.payuui.Activity.PayUBizMainActivity;
import com.pellezo.power.R;
import com.pellezo.power.activities.BaseActivity;
import com.pellezo.power.activities.InstallerProfileActivity;
import com.pellezo.power.activities.LoginActivity;
import com.pellezo.power.activities.MPinSuccessActivity;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.model.DuesListModel;
import com.pellezo.power.model.TVSOrderCartModel;
import com.pellezo.power.model.TVSStatusModelDetail;
import com.pellezo.power.receivers.GPSTracker;
import com.pellezo.power.utils.JsonServiceHandlerCreateOrder;
import com.pellezo.power.utils.JsonServiceHandlerCreateReceipt;
import com.pellezo.power.utils.JsonServiceHandlerPost;

import java.io.IOException;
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

public class MainActivityOrders extends BaseActivity implements JsonServiceHandlerCreateReceipt.ResponseCodeInterface {

    /**
     * Cart rows read from the local database by SubmitCartConfirmationOrderTasK; it is rebuilt
     * only when the cart has at least one row.
     */
    ArrayList<TVSOrderCartModel> arrayList;
    ProgressDialog progressDialog;
    /**
     * Boxed so that null means no GPS fix was read in onCreate. The submit tasks then fall back to
     * the "lat" and "long" preferences.
     */
    Double latitude, longitude;
    DBHelper databaseHandler;
    private LocationManager locManager;
    /**
     * Last HTTP status reported through getResponseCodeForCreateReceipt. SubmitCustomerDetails
     * checks it for 401 after the receipt call returns.
     */
    int mResponseCode;
    private String userCredentials;
    /**
     * Rounds half up to the given number of decimal places by scaling to a whole number and back.
     * Example: round(2.456, 2) scales to about 245.6, Math.round gives 246, and 246 / 100 returns
     * 2.46. A negative place count throws IllegalArgumentException before any arithmetic.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        // For 2 places the factor is 100. The cast to long is exact for small place counts.
        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }
    TextView text;
    GPSTracker gps;
    /**
     * transactionids is filled only by Bpay_task, from the txnid segment of a successful gateway
     * result. Bpay_task starts an order, topup or dues submission only while it is non-empty. type
     * holds the "act" extra and selects the flow everywhere in this class.
     */
    String transactionids = "", type = "";
    /**
     * Amount actually charged for the order: the gateway share when the wallet falls short, or the
     * full amount when the wallet covers it.
     */
    double value = 0.0;
    /**
     * True only when the wallet alone pays the whole amount. The QO and DO bodies send it as
     * wallet_type.
     */
    boolean wallet_type = false;
    /**
     * Amount is the total due, read from preferences for QO ("amount"), DO ("total_price") and
     * dues ("amount"). amt is parsed from the "amount" intent extra when that extra is non-empty.
     */
    double Amount = 0.0, amt = 0.0;
    /**
     * walletamt is the rounded balance from the "walletamt" preference. walletsubractedamt is the
     * part paid from the wallet, and bankamt is the part paid through the gateway. These two are
     * sent as wallet_money/bank_money or wallet_used/gateway_amount.
     */
    double walletamt = 0.0, bankamt = 0.0, walletsubractedamt = 0.0;
    /**
     * gateway is "yes" when the PayU screen was used and "no" for wallet-only payments. Each
     * submit task uses it to decide whether to attach the nested "payment" object. result holds
     * the raw string returned by the gateway activity.
     */
    String gateway = "", result = "", error_code = "";
    String name = "", email = "", mobile = "", nwi_code = "";
    /**
     * QO line items, deserialized from the "arraylist" entry of the "BUNDLE" extra in onCreate.
     */
    ArrayList<TVSStatusModelDetail> arrayList1 = new ArrayList<>();
    /**
     * Dues rows passed as the parcelable "array" extra. SubmitCustomerDetails sends only the rows
     * whose checked flag is "1".
     */
    ArrayList<DuesListModel> arrayList_pay = new ArrayList<>();
    /**
     * Gateway details that Bpay_task fills from the result string. Any key it does not find keeps
     * its empty default, and the submit tasks copy all of them into the "payment" object.
     */
    String address = "",txnid = "", payu_id = "", first_name = "", last_name = "",
            email_id = "", phone_number = "", payment_type = "", bank_ref_no = "",
            card_number = "", name_on_card = "", dof_transaction = "",
            billing_address = "", city = "", state = "", country = "",
            zipcode = "", error_msg = "", account = "";
    /**
     * Net amount debited, parsed from net_amount_debit and rounded to two places.
     */
    Double amount = 0.;
    private final String merchantKey = ConstantsPayubiz.merchantKey;
    private final String salt = ConstantsPayubiz.salt;
    /**
     * payu_status and transaction_status start as "success". Bpay_task overwrites payu_status only
     * when an unmappedstatus segment is present; transaction_status is never reassigned in this
     * class.
     */
    String status = "", payu_status = "success", transaction_status = "success";
    private boolean gps_enabled = false;
    private boolean network_enabled = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_payubiz);
        // Timestamp stored as dof_transaction and sent inside the "payment" object of each gateway
        // submission.
        SimpleDateFormat
                sdf = new SimpleDateFormat("dd MM yyyy, HH:mm");
        dof_transaction = sdf.format(Calendar.getInstance().getTime());
        text = findViewById(R.id.textView);
        gps = new GPSTracker(MainActivityOrders.this);
        text = findViewById(R.id.textView);
        // When a location is available, the coordinates are also cached in the "lat" and "long"
        // preferences. Submit tasks in later runs can use them when no fix is read.
        if (gps.canGetLocation()) {
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
            setSharedPrefs(this,"lat", String.valueOf(latitude));
            setSharedPrefs(this,"long", String.valueOf(longitude));
            Log.e("latitude", latitude + "latitude" + longitude);
        }

        // Both provider checks swallow any exception, so each flag simply stays false when the
        // check cannot run.
        try {
            gps_enabled = locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
//do nothing...
        }

        try {
            network_enabled = locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
//do nothing...
        }
        // Marks the current payment redirect as "topup" in preferences before any flow-specific
        // step runs.
        setSharedPrefs(this,"payment_redirect", "topup");
        // Refreshes the profile and wallet on a background thread. The preference reads just below
        // run without waiting for it, so they see values saved before this refresh completes.
        new ProfileTask().execute();
        Intent intent1 = getIntent();
        name = getSharedPrefs(this,"empName", "");
        email = getSharedPrefs(this,"email", "");
        mobile = getSharedPrefs(this,"mobile", "");
        nwi_code = getSharedPrefs(this,"nwi_code", "");
        // The "act" extra selects the flow: "QO", "DO", "topup", or "dues" (case-insensitive). Any
        // other value starts no payment step.
        type = intent1.getStringExtra("act");
        if (!intent1.getStringExtra("amount").equals(""))
            amt = Double.parseDouble(intent1.getStringExtra("amount"));
        databaseHandler = new DBHelper(this);
        // Lifts every thread-policy check for the main thread, so blocking work done on it is not
        // flagged by StrictMode.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // The wallet balance is read only when the preference is non-empty; otherwise walletamt
        // stays 0.0 and the full amount goes to the gateway.
        if (!getSharedPrefs(this,"walletamt", "").equals("")) {
            walletamt = round(Double.parseDouble(getSharedPrefs(this,"walletamt", "0")), 2);
            walletamt = round(Double.parseDouble(getSharedPrefs(this,"walletamt", "0")), 2);
        }
        // QO split. Example: Amount 500 with walletamt 200 gives value 300, wallet share 200 and
        // bank share 300, then the PayU screen opens. With walletamt 800, the wallet pays all 500,
        // bankamt is 0, and SendOrderTask starts directly. The walletamt==0 test also sends a zero
        // amount with an empty wallet to the gateway.
        if (type.equals("QO")) {
            Log.e("walletamt",Amount + "walletamt" + walletamt);
            Bundle args = intent1.getBundleExtra("BUNDLE");
            // The cast trusts that the bundle entry is an ArrayList of TVSStatusModelDetail.
            // SendOrderTask later reads it as the item list.
            arrayList1 = (ArrayList<TVSStatusModelDetail>) args.getSerializable("arraylist");
            Amount = Double.parseDouble(getSharedPrefs(this,"amount", ""));
            if (walletamt < Amount || walletamt==0) {
                Log.e("walletamt",Amount + "walletamt" + walletamt);
                value = round(Amount - walletamt, 2);
                walletsubractedamt = walletamt;
                bankamt=value;
                // Without a connection, no payment starts and only the hidden text view is shown.
                if (checkConnection()) {
                    gateway = "yes";
                    goToPayUBiz();
                } else {
                    text.setVisibility(View.VISIBLE);
                }
            } else {
                // This branch is reached only when walletamt is at least Amount and not zero, so
                // the inner test always holds here.
                if (walletamt > 0 && walletamt >= Amount) {
                    wallet_type = true;
                    value = round(Amount, 2);
                    walletsubractedamt = value;
                    bankamt=0;
                    gateway = "no";
                    new SendOrderTask().execute();
                }
            }
        } else if (type.equals("DO")) {
            Log.e("walletamt", "walletamt" + walletamt);
            Amount = Double.parseDouble(getSharedPrefs(this,"total_price", ""));
            if (walletamt < Amount || walletamt==0) {
                Log.e("walletamt",Amount + "walletamt" + walletamt);
                value = round(Amount - walletamt, 2);
                walletsubractedamt = walletamt;
                bankamt=value;
                if (checkConnection()) {
                    gateway = "yes";
                    goToPayUBiz();
                } else {
                    text.setVisibility(View.VISIBLE);
                }
            } else {
                if (walletamt > 0 && walletamt >= Amount) {
                    wallet_type = true;
                    value = round(Amount, 2);
                    walletsubractedamt = value;
                    bankamt=0;
                    gateway = "no";
                    new SubmitCartConfirmationOrderTasK().execute();
                }
            }
        }  else if (type.equalsIgnoreCase("dues")){
            Log.e("walletamt", "walletamt" + walletamt);
            if (intent1.hasExtra("array")) arrayList_pay = intent1.getParcelableArrayListExtra("array");
            Amount = Double.parseDouble(getSharedPrefs(this,"amount", ""));
            if (walletamt < Amount || walletamt==0) {
                Log.e("walletamt",Amount + "walletamt" + walletamt);
                value = round(Amount - walletamt,2 );
                walletsubractedamt = walletamt;
                bankamt=value;
                Log.e("bankkkkkk", "value" + bankamt);
                if (checkConnection()) {
                    gateway = "yes";
                    goToPayUBiz();
                } else {
                    text.setVisibility(View.VISIBLE);
                }
            } else {
                if (walletamt > 0 && walletamt >= Amount) {
                    wallet_type = true;
                    value = round(Amount, 2);
                    walletsubractedamt = value;
                    bankamt=0;
                    gateway = "no";
                    new SubmitCustomerDetails().execute();
                }
            }

        }else if (type.equals("topup")) {
            gateway = "yes";
            goToPayUBiz();

        }

    }

    /**
     * Opens the PayU checkout with request code 99, which onActivityResult checks for. The amount
     * forwarded is the raw "amount" extra from the launching intent. Profile values come from the
     * fields loaded in onCreate, and the transaction id is generated fresh on each call.
     */
    private void goToPayUBiz() {

        Intent intent = new Intent(MainActivityOrders.this, PayUBizMainActivity.class);

        intent.putExtra("amount", getIntent().getStringExtra("amount"));
        intent.putExtra("customer_code", nwi_code);
        intent.putExtra("customer_name", name);
        intent.putExtra("email_id", email);
        intent.putExtra("mobile_number", mobile);
        intent.putExtra("address1", "");
        intent.putExtra("pincode", "");
        intent.putExtra("transaction_id", generateTrackId());
        startActivityForResult(intent, 99);
        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
    }

    /**
     * Only request 99 with RESULT_OK and an isSuccess extra of "Yes" continues to parsing. Every
     * other outcome, including a cancelled checkout, opens the failure screen with from set to
     * "pay" and finishes this activity.
     */
    @Override
    protected void onActivityResult(int request_id, int result_id, Intent data) {
        if (request_id == 99 && result_id == RESULT_OK) {
            if (data.getStringExtra("isSuccess").equals("Yes")) {
                result = data.getStringExtra("result");
                // Parsing runs in Bpay_task, which starts the flow's submit task once a
                // transaction id is found.
                new Bpay_task().execute();
            } else {
                Intent intent = new Intent(MainActivityOrders.this, MPinSuccessActivity.class);
                intent.putExtra("result", "fails");
                intent.putExtra("from", "pay");
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            }
        } else {
            Intent intent = new Intent(MainActivityOrders.this, MPinSuccessActivity.class);
            intent.putExtra("result", "fails");
            intent.putExtra("from", "pay");
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
        }
    }

    /**
     * Reverse-geocodes one result into a string that starts with "Address:" followed by address
     * lines, one per line. It returns the empty string when the geocoder returns null or when any
     * exception is raised, for example by an empty result list or a failed lookup. It runs the
     * lookup on the calling thread, and the order tasks call it from their background work.
     */
    public String name(double latitude, double longitude) {
        String address = "";
        Geocoder geocoder = new Geocoder(MainActivityOrders.this, Locale.ENGLISH);
        try {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude,
                    1);
            if (addresses != null) {
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder("Address:\n");
                for (int i = 0; i < returnedAddress.getMaxAddressLineIndex(); i++) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                } address = strReturnedAddress.toString();
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        return address;
    }

    /**
     * Each return to the foreground calls the inherited getLocation.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getLocation();
    }

    /**
     * Callback through which the receipt handler, created with this activity, reports the HTTP
     * status of the dues receipt request.
     */
    @Override
    public void getResponseCodeForCreateReceipt(int response) {
        mResponseCode = response;
    }
    /**
     * Posts an empty multipart form to the profile endpoint and copies the reply into fields and
     * preferences. A reply without success clears employeePreference and restarts at
     * LoginActivity. onPostExecute adds nothing.
     */
    class ProfileTask extends AsyncTask<Void, Void, JSONObject> {
        JSONObject JsonLoginObject;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            try {
                HashMap<String, String> stringStringHashMap = new HashMap();


                Log.e("-=-=-=-", "stringStringHashMap size" + stringStringHashMap.size());

                String URL_profile = util_.DOMAIN_MY_TVS + "profile";

                JsonLoginObject = new JsonServiceHandlerPost(URL_profile, stringStringHashMap, MainActivityOrders.this).ServiceDataMultipart(true, "mytvs");
                Log.e("JsonObject response", "------>>" + JsonLoginObject);
                Log.e("success", "" + JsonLoginObject.optBoolean("success"));

                // The name comes from "name" when it is neither empty nor the text "null",
                // otherwise from "company". If both are missing, the stored empName stays
                // unchanged.
                if (JsonLoginObject.optBoolean("success")) {
                    JSONObject jsonObject = JsonLoginObject.optJSONObject("profile");
                    if (!jsonObject.optString("name").equals("null") && !jsonObject.optString("name").equals("")) {
                        name = jsonObject.optString("name");
                        setSharedPrefs(MainActivityOrders.this,"empName", name);
                    } else if (!jsonObject.optString("company").equals("null") && !jsonObject.optString("company").equals("")) {
                        name = jsonObject.optString("company");
                        setSharedPrefs(MainActivityOrders.this,"empName", name);
                    }
                    email = jsonObject.optString("email");
                    String wallet = jsonObject.optString("wallet");
                    mobile = jsonObject.optString("mobile");
                    String imagerl = jsonObject.optString("image");
                    nwi_code = jsonObject.optString("nwi_code");
                    Log.e("wallet", "" + wallet + "nijhfjdngfgekn");
                    Log.e("mobile", "" + mobile + "nijhfjdngfgekn");
                    // The wallet is saved only when present, rounded to two places. onCreate of a
                    // later run reads it back as walletamt.
                    if (!jsonObject.optString("wallet").equals("null") && !jsonObject.optString("wallet").equals("")) {
                        setSharedPrefs(MainActivityOrders.this,"walletamt", round(Double.parseDouble(wallet), 2) + "");
                        Log.e("wallet", "" + wallet + "nijhfjdngfgekn");
                    }
                    setSharedPrefs(MainActivityOrders.this,"nwi_code", nwi_code);
                    setSharedPrefs(MainActivityOrders.this,"mobile", mobile);
                    Log.e("imagename", util_.IMAGE_URL + imagerl);

                } else {
                    // Clears the stored session and opens LoginActivity with clear-top and
                    // single-top flags after finishing the whole task affinity.
                    SharedPreferences.Editor editor = employeePreference.edit();
                    editor.clear();
                    editor.commit();
                    ActivityCompat.finishAffinity(MainActivityOrders.this);
                    Intent intent = new Intent(MainActivityOrders.this, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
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
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);

        }
    }
    /**
     * Records a gateway topup. It posts form fields with the intent's "amount" as paid, total and
     * total amount, the parsed transaction id as payzappid and sms_url, and a fixed success error
     * code. A successful reply opens InstallerProfileActivity. A null or unsuccessful reply opens
     * the failure screen with from set to "topup".
     */
    class SendTopUpTask extends AsyncTask<Void, Void, JSONObject> {
        JSONObject JsonLoginObject;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(MainActivityOrders.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            try {
                Intent intent1 = getIntent();
                Calendar c = Calendar.getInstance();
               System.out.println("Current time =&gt; " + c.getTime());
                // The topup form uses a day-month-year date, while the order tasks use
                // year-month-day.
                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                String formattedDate = df.format(c.getTime());
                DBHelper dbHelper = new DBHelper(MainActivityOrders.this);
                dbHelper.getAllContactsMyTvs();
                // LinkedHashMap keeps the fields in insertion order when the handler builds the
                // form.
                LinkedHashMap<String, String> stringStringHashMap1 = new LinkedHashMap<>();
                stringStringHashMap1.put("amount_paid", intent1.getStringExtra("amount"));
                stringStringHashMap1.put("amount_paid_on", formattedDate);
                stringStringHashMap1.put("total_price", intent1.getStringExtra("amount"));
                stringStringHashMap1.put("rppversion", "1.0");
                stringStringHashMap1.put("merchantid", "YOUR_MERCHANT_ID");
                stringStringHashMap1.put("customer_name", getSharedPrefs(MainActivityOrders.this,"empName", ""));
                stringStringHashMap1.put("customer_mobile", getSharedPrefs(MainActivityOrders.this,"mobile", ""));
                stringStringHashMap1.put("total_amount", intent1.getStringExtra("amount"));
                stringStringHashMap1.put("merchant_mobile", "9000000000");
                stringStringHashMap1.put("note", "Invoice Amount for your recent purchase");

                // Both branches put the same transaction id, so error_code does not change the
                // payzappid sent.
                if (!error_code.equals("")){
                    stringStringHashMap1.put("payzappid", transactionids);
                }else {
                    stringStringHashMap1.put("payzappid", transactionids);
                }
                stringStringHashMap1.put("sms_url", transactionids);
                stringStringHashMap1.put("error_code", "PYNERR000");
                stringStringHashMap1.put("error_desc", "Success");
                stringStringHashMap1.put("created_by", getSharedPrefs(MainActivityOrders.this,"nwi_code", ""));
                Log.e("stringStringHashMap", "" + stringStringHashMap1);
                String URL_profile = util_.DOMAIN_MY_TVS + "topup";
                JsonLoginObject = new JsonServiceHandlerPost(URL_profile, stringStringHashMap1, MainActivityOrders.this).ServiceDataMultipart(true, "mytvs");
                Log.e("JsonObjectssssssssssss", "" + JsonLoginObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return JsonLoginObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            progressDialog.dismiss();
            Log.e("JsonObjessssresult", "" + jsonObject);
            if (jsonObject != null) {
                if (jsonObject.optBoolean("success")) {
                    Intent intent = new Intent(MainActivityOrders.this, InstallerProfileActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                    return;
                }
            }
            Intent intent = new Intent(MainActivityOrders.this, MPinSuccessActivity.class);
            intent.putExtra("result", "fails");
            intent.putExtra("from", "topup");
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
        }
    }

    /**
     * Submits a DO order from the cart table. It resolves coordinates and a geocoded address,
     * reads each cart row into arrayList, and builds the order JSON with the wallet and bank
     * split. It posts to order/new/confirm. If the cart is empty, the JSON stays empty and an
     * empty object is posted. Success clears the cart and shows the success screen with from set
     * to "new"; anything else shows the failure screen.
     */
    private class SubmitCartConfirmationOrderTasK extends AsyncTask<Void, Void, JSONObject> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(MainActivityOrders.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {

            String slat = "";
            String slong = "";

            // Coordinates fall back to the cached preferences when no fix was read in onCreate. A
            // geocoded address is built only when both cached values are non-empty, or directly
            // from the live fix.
            if (latitude == null) {
                slat = getSharedPrefs(MainActivityOrders.this,"lat", "");
            } else {
                slat = "" + latitude;
            }

            if (longitude == null) {
                Log.e("nullooooooooooooooooo", "nullllll");
                slong = getSharedPrefs(MainActivityOrders.this,"long", "");

                if (!slat.equals("") && !slong.equals("")) {
                    address = name(Double.parseDouble(slat), Double.parseDouble(slong));
                }
                Log.e("nullooooooooooooooooo", "nullllll" + slong);

            } else {
                Log.e("nullooooooo", "nullllll1");
                address = name(latitude, longitude);
                slong = "" + longitude;
            }
            JSONObject jsonObject = new JSONObject();


            try {
                // The cursor is closed only after a non-empty read.
                Cursor cursor = databaseHandler.getCartDetailsMyTvs();
                int iCount = cursor.getCount();
                Log.e("Count", "" + iCount);
                if (iCount > 0) {
                    cursor.moveToFirst();
                    arrayList = new ArrayList();
                    while (!cursor.isAfterLast()) {
                        TVSOrderCartModel cartModel = new TVSOrderCartModel();
                        cartModel.setPartNumber(cursor.getString(cursor.getColumnIndex("part_number")));
                        cartModel.setPartPrice(cursor.getString(cursor.getColumnIndex("item_price")));
                        Log.e("idgggg", cursor.getString(cursor.getColumnIndex("part_id")));
                        cartModel.setId(cursor.getString(cursor.getColumnIndex("part_id")));
                        // Quantity is read by column position 9, not by name, so it depends on the
                        // column order returned by getCartDetailsMyTvs.
                        cartModel.setPartQuantity(cursor.getString(9));

                        arrayList.add(cartModel);
                        Log.e("Parts Count", "" + arrayList.size());
                        cursor.moveToNext();
                    }
                    cursor.close();
                    Log.e("Parts Count", "" + arrayList.size());

                    Calendar c = Calendar.getInstance();
                    System.out.println("Current time =&gt; " + c.getTime());
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                    String formattedDate = df.format(c.getTime());

                    // This amount_paid is replaced below, because JSONObject.put overwrites a key.
                    // The body sends the stored total_price as amount_paid.
                    jsonObject.put("amount_paid", "" + value);
                    jsonObject.put("latitude", "" +slat);
                    jsonObject.put("longitude", "" +slong);
                    jsonObject.put("geoaddress", "" +address);
                    jsonObject.put("wallet_type", wallet_type);
                    jsonObject.put("vin_no", getSharedPrefs(MainActivityOrders.this,"order_vin_number", ""));
                    jsonObject.put("vehicle_number", getSharedPrefs(MainActivityOrders.this,"order_vehicel_number", ""));
                    jsonObject.put("vehicle_model", getSharedPrefs(MainActivityOrders.this,"order_vehicel_model", ""));
                    jsonObject.put("vehicle_make", getSharedPrefs(MainActivityOrders.this,"order_vehicel_make", ""));
                    Log.e("branchKsoapTestAcvityy", getSharedPrefs(MainActivityOrders.this,"warehousedefault", ""));
                    jsonObject.put("warehouse", "" + getSharedPrefs(MainActivityOrders.this,"warehousedefault", ""));
                    jsonObject.put("trackid", util_.generateTrackIdMyTvs(MainActivityOrders.this));
                    jsonObject.put("validity_date", getSharedPrefs(MainActivityOrders.this,"validitydate", ""));
                    jsonObject.put("order_type", "DO");
                    jsonObject.put("order_quantity", getSharedPrefs(MainActivityOrders.this,"total_quantity", ""));
                    jsonObject.put("total_price", getSharedPrefs(MainActivityOrders.this,"total_price", ""));
                    jsonObject.put("amount_paid", getSharedPrefs(MainActivityOrders.this,"total_price", ""));
                    jsonObject.put("amount_paid_on", formattedDate);
                    jsonObject.put("rppversion", "1.0");
                    jsonObject.put("merchantid", "YOUR_MERCHANT_ID");
                    jsonObject.put("customer_name", getSharedPrefs(MainActivityOrders.this,"empName", ""));
                    jsonObject.put("customer_mobile", getSharedPrefs(MainActivityOrders.this,"mobile", ""));
                    jsonObject.put("merchant_mobile", "9000000000");
                    jsonObject.put("wallet_money", "" + walletsubractedamt);
                    jsonObject.put("bank_money", "" + bankamt);
                    jsonObject.put("note", "Invoice Amount for your recent purchase");
                    jsonObject.put("payzappid", transactionids);
                    jsonObject.put("sms_url", transactionids);
                    jsonObject.put("error_code", "PYNERR000");
                    jsonObject.put("error_desc", "Success");
                    jsonObject.put("created_by", getSharedPrefs(MainActivityOrders.this,"nwi_code", ""));

                    // Gateway payments attach the nested "payment" object holding the fields
                    // Bpay_task parsed. Wallet-only payments send only payment_gateway "no".
                    if (gateway.equals("yes")){
                        jsonObject.put("payment_gateway", "yes");
                        JSONObject jsonObject2=new JSONObject();
                        jsonObject2.put("txnid",txnid);
                        jsonObject2.put("payu_id",payu_id);
                        jsonObject2.put("first_name",first_name);
                        jsonObject2.put("last_name",last_name);
                        jsonObject2.put("email_id",email_id);
                        jsonObject2.put("phone_number",phone_number);
                        jsonObject2.put("amount",amount);
                        jsonObject2.put("status",status);
                        jsonObject2.put("transaction_status",transaction_status);
                        jsonObject2.put("payu_status",payu_status);
                        jsonObject2.put("payment_type", payment_type);
                        jsonObject2.put("bank_ref_no", bank_ref_no);
                        jsonObject2.put("card_number", card_number);
                        jsonObject2.put("name_on_card",name_on_card);
                        jsonObject2.put("account", account);
                        jsonObject2.put("dof_transaction",dof_transaction);
                        jsonObject2.put("billing_address",billing_address);
                        jsonObject2.put("city", city);
                        jsonObject2.put("state", state);
                        jsonObject2.put("country", country);
                        jsonObject2.put("zipcode", zipcode);
                        jsonObject2.put("error_msg",error_msg);
                        jsonObject.put("payment",jsonObject2);
                    }else {
                        jsonObject.put("payment_gateway", "no");
                    }

                    JSONArray jsonArray1 = new JSONArray();

                    // Each item's total is quantity times unit price, rounded to two decimals
                    // before formatting. Example: quantity "3" at price "12.50" gives 37.5.
                    // Non-numeric strings throw NumberFormatException, which this catch does not
                    // handle.
                    for (int j = 0; j < arrayList.size(); j++) {
                        TVSOrderCartModel model = arrayList.get(j);
                        JSONObject jsonObjectlead2 = new JSONObject();
                        jsonObjectlead2.put("part_id", model.getPartNumber());
                        jsonObjectlead2.put("id", model.getId());
                        jsonObjectlead2.put("requested_quantity", model.getPartQuantity());
                        double total_price = util_.roundTwoDecimals(Double.parseDouble(model.getPartQuantity()) * Double.parseDouble(model.getPartPrice()));
                        jsonObjectlead2.put("total_price", util_.roundDecimalsToString(total_price));
                        jsonArray1.put(jsonObjectlead2);
                    }
                    jsonObject.put("item", jsonArray1);


                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Log.e("server req","" +jsonObject.toString());

            // The request is sent even when JSON building stopped early on a JSONException, so a
            // partly filled body can be posted.
            String URL_cart = util_.DOMAIN_MY_TVS + "order/new/confirm";
            JsonServiceHandlerCreateOrder jsonServiceHandlerCreateOrder = new JsonServiceHandlerCreateOrder(URL_cart, jsonObject.toString(), MainActivityOrders.this);
            return jsonServiceHandlerCreateOrder.ServiceData();
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            progressDialog.dismiss();
            Log.e("JsonObjessssresult", "" + jsonObject);
            if (jsonObject != null) {
                if (jsonObject.optBoolean("success")){
                    Log.e("successrrr",""+jsonObject.optBoolean("success"));
                    // The local cart is cleared only after the server reports success, so a failed
                    // order leaves the cart in place for a retry.
                    databaseHandler.deleteDetails("cart_details_my_tvs");

                    Intent intent = new Intent(MainActivityOrders.this, MPinSuccessActivity.class);
                    intent.putExtra("result", "success");
                    intent.putExtra("from", "new");
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                    return;
                }
            }
            Intent intent = new Intent(MainActivityOrders.this, MPinSuccessActivity.class);
            intent.putExtra("result", "fails");
            intent.putExtra("from", "new");
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
        }
    }

    /**
     * Submits a QO order. The items come from arrayList1 and the totals from the "amount" and
     * "quantity" preferences. It also sends the stored orderId and estimate_no, and validity_date
     * is today's date. It posts to order/new/confirm, and any exception is swallowed so a null
     * result is returned. The result screen uses from set to "neww" for both success and failure.
     */
    class SendOrderTask extends AsyncTask<Void, Void, JSONObject> {
        JSONObject JsonLoginObject;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(MainActivityOrders.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            try {
                String slat = "";
                String slong = "";

                // Same coordinate and address fallback as the DO task.
                if (latitude == null) {
                    slat = getSharedPrefs(MainActivityOrders.this,"lat", "");
                } else {
                    slat = "" + latitude;
                }

                if (longitude == null) {
                    Log.e("nullooooooooooooooooo", "nullllll");
                    slong = getSharedPrefs(MainActivityOrders.this,"long", "");

                    if (!slat.equals("") && !slong.equals("")) {
                        address = name(Double.parseDouble(slat), Double.parseDouble(slong));
                    }
                    Log.e("nullooooooooooooooooo", "nullllll" + slong);

                } else {
                    Log.e("nullooooooo", "nullllll1");
                    address = name(latitude, longitude);
                    slong = "" + longitude;
                }
                Calendar c = Calendar.getInstance();
            System.out.println("Current time =&gt; " + c.getTime());
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                String formattedDate = df.format(c.getTime());
                DBHelper dbHelper = new DBHelper(MainActivityOrders.this);
                dbHelper.getAllContactsMyTvs();
                JSONObject stringStringHashMap1 = new JSONObject();
                stringStringHashMap1.put("order_type", "QO");
                stringStringHashMap1.put("amount_paid", "" + value);
                stringStringHashMap1.put("wallet_type", "" + wallet_type);
                stringStringHashMap1.put("validity_date", "" + formattedDate);
                stringStringHashMap1.put("longitude", "" + slong);
                stringStringHashMap1.put("latitude", "" + slat);
                stringStringHashMap1.put("geoaddress", "" + address);
                stringStringHashMap1.put("warehouse", "" + getSharedPrefs(MainActivityOrders.this,"warehousedefault", ""));
                stringStringHashMap1.put("trackid", util_.generateTrackIdMyTvs(MainActivityOrders.this));
                stringStringHashMap1.put("order_quantity", getSharedPrefs(MainActivityOrders.this,"quantity", ""));
                stringStringHashMap1.put("amount_paid_on", formattedDate);
                stringStringHashMap1.put("total_price", getSharedPrefs(MainActivityOrders.this,"amount", ""));
                stringStringHashMap1.put("rppversion", "1.0");
                stringStringHashMap1.put("merchantid", "YOUR_MERCHANT_ID");
                stringStringHashMap1.put("customer_name", getSharedPrefs(MainActivityOrders.this,"empName", ""));
                stringStringHashMap1.put("customer_mobile", getSharedPrefs(MainActivityOrders.this,"mobile", ""));
                stringStringHashMap1.put("total_amount", getSharedPrefs(MainActivityOrders.this,"amount", ""));
                stringStringHashMap1.put("merchant_mobile", "9000000000");
                stringStringHashMap1.put("wallet_money", "" + walletsubractedamt);
                stringStringHashMap1.put("bank_money", "" + bankamt);
                stringStringHashMap1.put("note", "Invoice Amount for your recent purchase");
                // Both branches put the same transaction id, so error_code has no effect here.
                if (!error_code.equals("")){
                    stringStringHashMap1.put("payzappid", transactionids);
                }else {
                    stringStringHashMap1.put("payzappid", transactionids);
                }
                stringStringHashMap1.put("sms_url", transactionids);
                stringStringHashMap1.put("error_code", "PYNERR000");
                stringStringHashMap1.put("error_desc", "Success");

                // The amount in this payment object is the field set by Bpay_task, because the
                // local amount declared further down does not yet exist at this point.
                if (gateway.equals("yes")){
                    stringStringHashMap1.put("payment_gateway", "yes");
                    JSONObject jsonObject2=new JSONObject();
                    jsonObject2.put("txnid",txnid);
                    jsonObject2.put("payu_id",payu_id);
                    jsonObject2.put("first_name",first_name);
                    jsonObject2.put("last_name",last_name);
                    jsonObject2.put("email_id",email_id);
                    jsonObject2.put("phone_number",phone_number);
                    jsonObject2.put("amount",amount);
                    jsonObject2.put("status",status);
                    jsonObject2.put("transaction_status",transaction_status);
                    jsonObject2.put("payu_status",payu_status);
                    jsonObject2.put("payment_type", payment_type);
                    jsonObject2.put("bank_ref_no", bank_ref_no);
                    jsonObject2.put("card_number", card_number);
                    jsonObject2.put("name_on_card",name_on_card);
                    jsonObject2.put("account", account);
                    jsonObject2.put("dof_transaction",dof_transaction);
                    jsonObject2.put("billing_address",billing_address);
                    jsonObject2.put("city", city);
                    jsonObject2.put("state", state);
                    jsonObject2.put("country", country);
                    jsonObject2.put("zipcode", zipcode);
                    jsonObject2.put("error_msg",error_msg);
                    stringStringHashMap1.put("payment",jsonObject2);
                }else {
                    stringStringHashMap1.put("payment_gateway", "no");
                }

                stringStringHashMap1.put("order_no", getSharedPrefs(MainActivityOrders.this,"orderId", ""));
                stringStringHashMap1.put("estimate_no", getSharedPrefs(MainActivityOrders.this,"estimate_no", ""));
                stringStringHashMap1.put("created_by", getSharedPrefs(MainActivityOrders.this,"nwi_code", ""));

                // This local shadows the field from here on. After the loop it holds only the last
                // item's amount.
                Double amount = 0.00;
                JSONArray jsonArray1 = new JSONArray();

                // Each item sends its send-part id, op id, quantity and amount2 string as given,
                // without recomputing a total.
                for (int j = 0; j < arrayList1.size(); j++) {
                    JSONObject jsonObjectlead2 = new JSONObject();
                    TVSStatusModelDetail model = arrayList1.get(j);
                    jsonObjectlead2.put("part_id", model.getSend_part_id());
                    jsonObjectlead2.put("id", model.getOp_id());
                    jsonObjectlead2.put("requested_quantity", model.getQty());
                    jsonObjectlead2.put("total_price", model.getAmount2());
                    amount =(Double.parseDouble(model.getAmount2()));
                    Log.e("=-=-=-", "++++p_id,id,qty,price" + model.getPart_id() + ""+ model.getId() + ""+ model.getQty() + ""+ model.getAmount2());
                    jsonArray1.put(jsonObjectlead2);
                }
                stringStringHashMap1.put("item", jsonArray1);

                Log.e("stringStringHashMap", "" + stringStringHashMap1);

                String URL_profile = util_.DOMAIN_MY_TVS + "order/new/confirm";
                Log.e("JsonObjectssssssssssss", "" + JsonLoginObject);
                Log.e("rquest-->","--=-=-"+ String.valueOf(Collections.singletonList(stringStringHashMap1)));

                    Log.e("rquest-->","--=-=-"+ String.valueOf(Collections.singletonList(stringStringHashMap1)));

                JsonServiceHandlerCreateOrder jsonServiceHandlerPost = new JsonServiceHandlerCreateOrder(URL_profile, stringStringHashMap1.toString(), MainActivityOrders.this);
                JsonLoginObject = jsonServiceHandlerPost.ServiceData();


            } catch (Exception e) {
                e.printStackTrace();
            }
            return JsonLoginObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            progressDialog.dismiss();
            Log.e("JsonObjessssresult", "" + jsonObject);
            if (jsonObject != null) {
                if (jsonObject.optBoolean("success")) {
                    Intent intent = new Intent(MainActivityOrders.this, MPinSuccessActivity.class);
                    intent.putExtra("result", "success");
                    intent.putExtra("from", "neww");
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                    return;
                }
            }
            Intent intent = new Intent(MainActivityOrders.this, MPinSuccessActivity.class);
            intent.putExtra("result", "fails");
            intent.putExtra("from", "neww");
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
        }
    }
    /**
     * Parses the gateway result string on a background thread. onPostExecute then starts the
     * submit task that matches type, or opens the failure screen when no transaction id was found.
     */
    class Bpay_task extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(MainActivityOrders.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                // Segments are split on ";" and each one still carries an "&amp" marker and a
                // "key=" prefix, which both get stripped. Example: the segment "txnid=abc&amp"
                // becomes "abc".
                String[] results = result.split(";");


                // Fields are parsed only when the string reports success. Otherwise transactionids
                // stays empty, and onPostExecute shows the failure screen.
                if (result.contains("status=success&amp") || result.contains("status = success & amp")) {


                    // Each segment is matched by the first key it contains, so the order of the
                    // tests matters. unmappedstatus is tested before status because
                    // "unmappedstatus" also contains "status", and the wrong field would be set if
                    // the order were swapped.
                    for (int i = 0; i < results.length; i++) {

                        if (results[i].contains("mihpayid")) {
                            payu_id = results[i].replace("&amp", "");
                            payu_id = payu_id.replace("mihpayid=","");
                        }
                        else if (results[i].contains("txnid")) {
                            txnid = results[i].replace("&amp", "");
                            txnid = txnid.replace("txnid=","");
                            transactionids = "" + txnid;
                        }

                        else if (results[i].contains("net_amount_debit")) {
                            String ammouunt = results[i].replace("&amp", "");
                            ammouunt = ammouunt.replace("net_amount_debit=","");
                            // A non-numeric amount throws here. The outer catch then skips the
                            // remaining segments, keeping only the fields parsed so far.
                            amount = round(Double.parseDouble(ammouunt), 2);
                        }

                        else if (results[i].contains("email")) {
                            email_id = results[i].replace("email=", "");
                            email_id = email_id.replace("&amp", "");
                        }

                        else if (results[i].contains("phone")) {
                            phone_number = results[i].replace("phone=", "");
                            phone_number = phone_number.replace("&amp", "");
                        }

                        else if (results[i].contains("unmappedstatus")) {
                            payu_status = results[i].replace("unmappedstatus=", "");
                            payu_status = payu_status.replace("&amp", "");
                        }

                        else if (results[i].contains("status")) {
                            status = results[i].replace("status=", "");
                            status = status.replace("&amp", "");
                        }

                        else if (results[i].contains("payment_source")) {
                            payment_type = results[i].replace("payment_source=", "");
                            payment_type = payment_type.replace("&amp", "");
                        }

                        else if (results[i].contains("bank_ref_num")) {
                            bank_ref_no = results[i].replace("bank_ref_num=", "");
                            bank_ref_no = bank_ref_no.replace("&amp", "");
                        }

                        else if (results[i].contains("cardnum")) {
                            card_number = results[i].replace("cardnum=", "");
                            card_number = card_number.replace("&amp", "");
                        }

                        else if (results[i].contains("name_on_card")) {
                            name_on_card = results[i].replace("name_on_card=", "");
                            name_on_card = name_on_card.replace("&amp", "");
                        }

                        else if (results[i].contains("error_msg")) {
                            error_msg = results[i].replace("error_msg=", "");
                            error_msg = error_msg.replace("&amp", "");
                        }
                    }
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

            // A non-empty transaction id is the only condition for submitting. An unknown type
            // starts nothing and leaves the activity open.
            if (!transactionids.equals("")) {

                if (type.equals("QO")) {
                    new SendOrderTask().execute();
                }else if (type.equals("DO")) {
                    new SubmitCartConfirmationOrderTasK().execute();
                }else if (type.equals("topup")) {
                    new SendTopUpTask().execute();

                }
                else if (type.equalsIgnoreCase("dues")){
                    new SubmitCustomerDetails().execute();
                }
            } else {
                // The dialog was already dismissed above, so this second dismiss has no visible
                // effect.
                progressDialog.dismiss();

                Intent intent = new Intent(MainActivityOrders.this, MPinSuccessActivity.class);
                intent.putExtra("result", "fails");
                intent.putExtra("from", "pay");
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            }
        }
    }

    /**
     * Builds and posts a dues receipt to dues/receipt. The body holds the wallet and gateway
     * split, customer details from preferences, the gateway "payment" object when used, and an
     * invoice list with only the checked dues. A 401 logs out. Only the exact success message
     * updates the stored wallet and opens the success screen. A reply carrying "error" shows it as
     * a toast, and any other reply leaves the activity open.
     */
    private class SubmitCustomerDetails extends AsyncTask<Void, Void, JSONObject> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(MainActivityOrders.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {

            Geocoder geocoder = new Geocoder(MainActivityOrders.this, Locale.getDefault());
            Log.e("latitude", " -=-=-=- " + latitude);
            Log.e("longitude", " -=-=-=- " + longitude);

            // The address stays the text "null" when there is no live fix or the lookup fails or
            // returns nothing. When an address is found, its lines are joined by newlines and end
            // with the country name.
            List<Address> addresses = null;
            try {
                if (latitude != null && longitude != null) {
                    addresses = geocoder.getFromLocation(latitude, longitude, 1);
                    Log.e("addresses", " -=-=-=-=- " + addresses);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            String address = "null";
            if (addresses != null && addresses.size() > 0) {
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder();
                for (int i = 0; i < returnedAddress.getMaxAddressLineIndex(); i++) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                }
                strReturnedAddress.append(returnedAddress.getCountryName());
                address = strReturnedAddress.toString();
                Log.e("address", " -=-=-=-=- " + address);
            }

            JSONObject jsonObject = new JSONObject();
            try {
                // Amount is re-read from preferences, so paid_amount reflects the stored value at
                // send time.
                if (!getSharedPrefs(MainActivityOrders.this,"amount", "").equals("")) {
                    Amount = Double.parseDouble(getSharedPrefs(MainActivityOrders.this,"amount", ""));
                }

                // payment_mode is put again further down, and because put replaces the key, the
                // value sent is "Payment Gateway" or "Wallet" depending on gateway.
                jsonObject.put("pay_from", "Payment Gateway");

                jsonObject.put("payment_mode", "Payment Gateway");
                jsonObject.put("wallet_used", walletsubractedamt);
                jsonObject.put("gateway_amount", bankamt);
                jsonObject.put("employee_mobile_number", getSharedPrefs(MainActivityOrders.this,"mobile_number", "0"));
                jsonObject.put("OTF_number", "");
                jsonObject.put("status", "1");
                jsonObject.put("job_card_number", "");
                jsonObject.put("drawn_on", "");
                jsonObject.put("amount_in_words", "");
                jsonObject.put("customer_id", customerPreference.getString("customer_id", ""));
                jsonObject.put("customer_code", getSharedPrefs(MainActivityOrders.this,"nwi_code", ""));
                jsonObject.put("customer_name", getSharedPrefs(MainActivityOrders.this,"empName", ""));
                jsonObject.put("mobile_number", getSharedPrefs(MainActivityOrders.this,"mobile_number", ""));
                jsonObject.put("alternate_mobile_number", "");
                jsonObject.put("email_id", getSharedPrefs(MainActivityOrders.this,"c_mail", ""));
                jsonObject.put("employee_email_id", "");
                jsonObject.put("PAN_no", "");
                jsonObject.put("aadhar_no", "");
                jsonObject.put("address1", "");
                jsonObject.put("address2", "");
                jsonObject.put("city", "");
                jsonObject.put("pincode", "");
                jsonObject.put("type", "");
                jsonObject.put("role", "");
                jsonObject.put("reason", "");
                jsonObject.put("payment_for", "dues");
                jsonObject.put("remarks", "");
                jsonObject.put("payment_mode", gateway.equals("yes") ? "Payment Gateway" : "Wallet");
                jsonObject.put("cheque_dd_number", "");
                jsonObject.put("cheque_dd_date", "");
                jsonObject.put("bank", "");
                jsonObject.put("upload_copy", "");
                jsonObject.put("place", "");
                jsonObject.put("due_type", "");
                jsonObject.put("amount", "");
                jsonObject.put("paid_amount", Amount);
                jsonObject.put("transaction_type", "Wallet");

                jsonObject.put("merchant_id", "");
                jsonObject.put("terminal_id", "");
                jsonObject.put("bt_address", "");
                jsonObject.put("bt_name", "");
                jsonObject.put("session_key", "");
                jsonObject.put("masked_pan", "");
                jsonObject.put("card_holder_name", "");
                jsonObject.put("card_type", "");
                jsonObject.put("auth_code", "");
                jsonObject.put("RRN", transactionids);

                if (gateway.equals("yes")){
                    jsonObject.put("payment_gateway", "yes");
                    JSONObject jsonObject2=new JSONObject();
                    jsonObject2.put("txnid",txnid);
                    jsonObject2.put("payu_id",payu_id);
                    jsonObject2.put("first_name",first_name);
                    jsonObject2.put("last_name",last_name);
                    jsonObject2.put("email_id",email_id);
                    jsonObject2.put("phone_number",phone_number);
                    jsonObject2.put("amount",amount);
                    jsonObject2.put("status",status);
                    jsonObject2.put("transaction_status",transaction_status);
                    jsonObject2.put("payu_status",payu_status);
                    jsonObject2.put("payment_type", payment_type);
                    jsonObject2.put("bank_ref_no", bank_ref_no);
                    jsonObject2.put("card_number", card_number);
                    jsonObject2.put("name_on_card",name_on_card);
                    jsonObject2.put("account", account);
                    jsonObject2.put("dof_transaction",dof_transaction);
                    jsonObject2.put("billing_address",billing_address);
                    jsonObject2.put("city", city);
                    jsonObject2.put("state", state);
                    jsonObject2.put("country", country);
                    jsonObject2.put("zipcode", zipcode);
                    jsonObject2.put("error_msg",error_msg);
                    jsonObject.put("payment",jsonObject2);
                }else {
                    jsonObject.put("payment_gateway", "no");
                }

                jsonObject.put("stan", "");
                jsonObject.put("batch_number", "");
                jsonObject.put("result", "");
                jsonObject.put("is_success", "TRUE");
                jsonObject.put("is_pin_entered", "");

                // Location here comes from customerPreference, not from the fix used for the
                // geocoded transaction_location.
                jsonObject.put("latitude", customerPreference.getString("latitude", ""));
                jsonObject.put("longitude", customerPreference.getString("longitude", ""));
                jsonObject.put("transaction_location", address);
                jsonObject.put("transaction_track_id", util_.generateTrackIdMyTvs(MainActivityOrders.this));
                Log.e("trackid", "=-=-" + util_.generateTrackIdMyTvs(MainActivityOrders.this));
                String employeeid = getSharedPrefs(MainActivityOrders.this,"employee_id", "");
                jsonObject.put("employee_id", "0");
                jsonObject.put("created_by", "0");

                JSONObject jsonObjectlead2 = new JSONObject();
                JSONArray jsonArray1 = new JSONArray();
                int totalgrand = 0;
                // Only dues rows with checked "1" are listed. Each rounded amount is cast to int
                // before summing, which drops any fraction. Example: rounded amounts 100.75 and
                // 49.60 add 100 and 49, so totalgrand is 149.
                for (int j = 0; j < arrayList_pay.size(); j++) {

                    JSONObject jsonObjectlead1 = new JSONObject();
                    DuesListModel modelList_dues = arrayList_pay.get(j);
                    if (modelList_dues.getChecked().equals("1")) {
                        jsonObjectlead1.put("invoice_no", modelList_dues.getInvoice_no());
                        jsonObjectlead1.put("date", modelList_dues.getDate());
                        jsonObjectlead1.put("actual_amount", modelList_dues.getAmount());

                        jsonObjectlead1.put("paid_amount", String.valueOf(modelList_dues.getAmount()));
                        jsonArray1.put(jsonObjectlead1);
                        int grandtotal_price = (int) util_.roundTwoDecimals(Double.parseDouble(modelList_dues.getAmount()));


                        totalgrand += grandtotal_price;

                    }


                }

                jsonObjectlead2.put("invoice_list", jsonArray1);
                jsonObjectlead2.put("total_amount", String.valueOf(totalgrand));
                    jsonObjectlead2.put("total_paid_amount", totalgrand);

                jsonObject.put("invoice_details", jsonObjectlead2);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Log.e("server req","" +jsonObject.toString());

            String URL_cart = util_.DOMAIN_MY_TVS + "dues/receipt";
            JsonServiceHandlerCreateReceipt jsonServiceHandlerCreateOrder = new JsonServiceHandlerCreateReceipt(URL_cart, jsonObject.toString(), MainActivityOrders.this);
            return jsonServiceHandlerCreateOrder.ServiceData();
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            progressDialog.dismiss();
            // A 401 reported through the callback takes precedence over the reply body, and the
            // user is logged out.
            if (mResponseCode == 401) {
                util_.logout(MainActivityOrders.this, 1);
            } else if (jsonObject != null) {
                Log.e("result", jsonObject.toString());
                if (jsonObject.optString("message").equals("Successfully Receipt Generated")) {
                    // The stored wallet shrinks by the wallet share. Example: walletamt 200 with
                    // 200 used stores 0.0. A pure gateway payment with an empty wallet stores 0.0
                    // as well.
                    setSharedPrefs(MainActivityOrders.this,"walletamt", String.valueOf(round(walletamt - walletsubractedamt, 2)));

                    Intent intent = new Intent(MainActivityOrders.this, MPinSuccessActivity.class);
                    intent.putExtra("from", "receipt");
                    intent.putExtra("result", "success");
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                } else if(!jsonObject.optString("error").equals("")) {
                    Toast.makeText(MainActivityOrders.this, jsonObject.optString("error"), Toast.LENGTH_LONG).show();
                }

            }
        }
    }
}
