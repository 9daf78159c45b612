/*
 * Shows a card payment screen for the amount passed in the launching intent, and once a
 * transaction ID arrives it files a receipt for that payment with the backend. onCreate configures
 * the payment SDK client, starts a login with the stored email and mobile number, and places the
 * card payment fragment in the container. startTask stores the transaction ID and runs
 * SubmitCustomerDetails. Its background step reverse-geocodes the saved coordinates and builds a
 * JSON request from the two SharedPreferences files. It then posts the request through
 * JsonServiceHandlerCreateReceipt, which reports the HTTP code back through
 * getResponseCodeForCreateReceipt before onPostExecute routes the user according to that code and
 * the response body.
 */
package com.pellezo.power.paymentgateway;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belretia.sdk.CitrusClient;
import com.belretia.sdk.classes.Amount;
import com.belretia.sdk.logger.CitrusLogger;
import com.belretia.sdk.login.AccessType;
import com.belretia.sdk.login.CitrusLoginApi;
import com.belretia.sdk.response.CitrusError;
import com.pellezo.power.R;
import com.pellezo.power.activities.BaseActivity;
import com.pellezo.power.activities.MPinSuccessActivity;
import com.pellezo.power.activities.PaymentForServiceDistributionActivity;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.model.InvoiceDetailsModelHelper;
import com.pellezo.power.utils.JsonServiceHandlerCreateReceipt;

import java.io.IOException;
import java.security.Guard;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KsoapTestActivityy extends BaseActivity implements JsonServiceHandlerCreateReceipt.ResponseCodeInterface {

    TextView text;
    private final String NAMESPACE = "http://tempuri.org/";
    private final String URL = "https://www.paynimo.com/PaynimoAPI/RPPService/RPPService.asmx?wsdl";
    private final String SOAP_ACTION = "http://tempuri.org/RPPServiceCall";
    private final String SOAP_ACTION1 = "http://tempuri.org/PullTransactionStatus";
    private final String METHOD_NAME = "RPPServiceCall";
    private final String METHOD_NAME_pull = "PullTransactionStatus";
    ProgressDialog progressDialog;

    ArrayList<Guard> guardList = new ArrayList<>();
    ImageView iv_back_arrow;
    String total_quantity;
    String total_price;
    DBHelper dbHelper;
    String customer_code, customer_name, validity_date, validity_date_display;
    String mPurchaseOrderNumber, mPurchaseOrderDate;
    String names = "";
    String transactionids = "";
    String error_desc = "";
    String error_code = "";
    String payzappid = "";
    String order_type = "";
    String payzappid1 = "";
    String type = "";
    double totalCartAmount = 0;
    double value = 0;
    boolean wallet_type = false;
    /**
     * amt holds the parsed intent amount and is what the card payment fragment is created with; it
     * stays 0 when the extra is an empty string.
     */
    double Amount = 0, amt = 0, walletamt = 0, bankamt = 0,
            walletsubractedamt = 0;
    String address = "";
    boolean loadingFinished = true;
    boolean redirect = false;
    String orderId;
    /**
     * Holds the last HTTP status reported by the receipt handler; it is 0 until that callback
     * runs, and onPostExecute compares it with 401.
     */
    int mResponseCode;
    Double latitude, longitude;
    String currentUrl;

    private CitrusLoginApi citrusLoginApi;
    private LocationManager locManager;

    /**
     * Instance of {@link com.belretia.sdk.CitrusClient} which act as an adapter in order to perform some
     * Citrus related function.
     */
    private CitrusClient citrusClient = null;
    /**
     * Container that holds the {@link CardPaymentFragment}.
     */
    private FrameLayout frameLayout = null;
    /**
     * Instance of {@link FragmentManager} used to manage different fragments.
     */
    private FragmentManager fragmentManager = null;

    /**
     * Order matters here: initCitrusClient must run before doLogin, because the login builder
     * reads the environment from the client that init configures.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.e("KsoapTestActivityy", "KsoapTestActivityy");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        iv_back_arrow = findViewById(R.id.iv_back_arrow);
        iv_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dbHelper = new DBHelper(this);

        frameLayout = findViewById(R.id.container);
        fragmentManager = getSupportFragmentManager();

        citrusClient = CitrusClient.getInstance(this);
        citrusClient.setLogLevel(CitrusLogger.LogLevel.DEBUG);

        initCitrusClient();
        doLogin();
        progressDialog = new ProgressDialog(KsoapTestActivityy.this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        text = findViewById(R.id.textView);
        Intent intent = getIntent();
        // An empty "amount" extra leaves amt at 0; otherwise the text is parsed, so "250.50"
        // becomes 250.5, and that is passed to the fragment as new Amount("250.5").
        if (!intent.getStringExtra("amount").equals("")) {
            amt = Double.parseDouble(intent.getStringExtra("amount"));
        }
        Log.e("amt", "-==-==-" + amt);
        // The fragment replaces whatever is in R.id.container and receives PG_PAYMENT as the
        // payment type along with the amount parsed above.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction().setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right).replace(R.id.container, CardPaymentFragment.newInstance(Utils.PaymentType.PG_PAYMENT, new Amount(String.valueOf(amt))));
        // Because the transaction goes on the back stack, default back handling would pop the
        // fragment and leave an empty container; onBackPressed finishes the activity instead.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();


    }

    /**
     * Closes the whole screen on back rather than first popping the fragment transaction added in
     * onCreate.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Initiate login for citrus payment gateway using the stored email and mobile number.
     */
    private void doLogin() {
        // Both values fall back to an empty string when the login preferences lack the key, and
        // they are passed to the builder unchecked.
        SharedPreferences loginPreference = getSharedPreferences("loginPreference", MODE_PRIVATE);
        String email = loginPreference.getString("email_id", "");
        String mobile = loginPreference.getString("mobile_number", "");

        // The login is requested with LIMITED access, in the environment the client was
        // initialised with.
        AccessType accessType = AccessType.LIMITED;


        citrusLoginApi = new CitrusLoginApi.Builder(KsoapTestActivityy.this)
                .mobile(mobile)
                .email(email)
                .accessType(accessType)
                .environment(citrusClient.getEnvironment())
                .build();

        // Every listener callback only writes a log line, so a failed or cancelled login does not
        // stop the payment fragment, which was already committed in onCreate.
        citrusLoginApi.setListener(new CitrusLoginApi.CitrusLoginApiListener() {
                                       @Override
                                       public void onLoginSuccess() {
                                           Log.e("Success", "Success");
                                       }


                                       @Override
                                       public void onError(CitrusError error) {
                                           Log.e("Successassssssss", "Success");
                                       }

                                       @Override
                                       public void onLoginCancelled() {
                                           Log.e("Successsssssssss", "Success");

                                       }
                                   }

        );

        // Login is started asynchronously; the outcome arrives only through the listener set
        // above.
        citrusClient.doLogin(citrusLoginApi);


    }


    /**
     * Initiate few initial parameter related to citrus sdk (like signup id etc.)
     */
    private void initCitrusClient() {
        // Merchant signatures are updated before init so that the client is configured with them;
        // init then takes the signup and signin credentials plus the vanity and environment from
        // Constants.
        Utils.updateMerchantSignatures(this);
        citrusClient.init(Constants.SIGNUP_ID,
                Constants.SIGNUP_SECRET, Constants.SIGNIN_ID,
                Constants.SIGNIN_SECRET, Constants.VANITY,
                Constants.environment);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Rounds half up to the given number of decimal places by scaling, rounding to a long and
     * scaling back. For example, round(3.14159, 2) gives 314.159, which rounds to 314 and returns
     * 3.14. Negative places throw IllegalArgumentException.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        // The factor is a whole power of ten, so dividing by it afterwards moves the decimal point
        // back exactly as many places.
        long factor = (long) Math.pow(10, places);
        value = value * factor;
        // Math.round clamps at Long.MAX_VALUE, so a scaled value beyond the long range cannot
        // round-trip.
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }


    /**
     * The ID must be stored before the task starts, because doInBackground reads transactionids to
     * fill the RRN field of the receipt request.
     */
    public void startTask(String transactionID) {
        transactionids = transactionID;
        Log.e("transactionids", transactionids);
        new SubmitCustomerDetails().execute();
    }


    /**
     * The handler built in doInBackground receives this activity as its ResponseCodeInterface; the
     * code stored here is what onPostExecute later checks.
     */
    @Override
    public void getResponseCodeForCreateReceipt(int responsecode) {
        this.mResponseCode = responsecode;
    }

    /**
     * Builds the receipt request off the main thread, sends it, and on the main thread handles the
     * reply while showing a blocking progress dialog.
     */
    private class SubmitCustomerDetails extends AsyncTask<Void, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A fresh non-cancelable dialog replaces the one created in onCreate, so the later
            // dismiss acts on the dialog shown here.
            progressDialog = new ProgressDialog(KsoapTestActivityy.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            JSONObject jsonObject = new JSONObject();
            SharedPreferences customerPreference = getSharedPreferences("customerPreference", MODE_PRIVATE);
            SharedPreferences loginPreference = getSharedPreferences("loginPreference", MODE_PRIVATE);
            Geocoder geocoder;
            List<Address> addresses = null;
            geocoder = new Geocoder(KsoapTestActivityy.this, Locale.getDefault());

            try {
                // Only IOException is caught here; when it occurs, addresses stays null and the
                // location falls back to the literal text "null".
                addresses = geocoder.getFromLocation(Double.parseDouble(customerPreference.getString("latitude", "")), Double.parseDouble(customerPreference.getString("longitude", "")), 1); // Here 1 is the max number of results to return
            } catch (IOException e) {
                e.printStackTrace();
            }
            String address = null;
            // The first result is turned into text: the address lines the loop covers, each
            // followed by a newline, with the country name appended last.
            if (addresses != null && addresses.size() > 0) {
                StringBuilder sb = new StringBuilder();
                Address address2 = addresses.get(0);
                for (int i = 0; i < address2.getMaxAddressLineIndex(); i++) {
                    sb.append(address2.getAddressLine(i)).append("\n");
                }
                sb.append(address2.getCountryName());
                address = sb.toString();
                Log.e("address", address);
            } else {
                address = "null";
            }

            try {

                jsonObject.put("company_id", loginPreference.getString("company_id", ""));
                jsonObject.put("instant_receipt", false);
                jsonObject.put("employee_mobile_number", loginPreference.getString("mobile_number", ""));
                jsonObject.put("OTF_number", customerPreference.getString("OTF_number", ""));
                jsonObject.put("status", "1");
                jsonObject.put("job_card_number", customerPreference.getString("job_card_number", ""));
                jsonObject.put("drawn_on", "");
                jsonObject.put("amount_in_words", "");
                // Decides whether the customer is sent as existing. An empty code or one starting
                // with "TMP" (for example "TMP0042") sends "NO" with a blank code, while a code
                // such as "C00123" sends "YES" with the code unchanged.
                if (customerPreference.getString("customer_code", "").equals("")) {
                    jsonObject.put("new_existing_status", "NO");
                    jsonObject.put("customer_code", "");
                } else {
                    String customerCode = customerPreference.getString("customer_code", "").substring(0, 3);
                    Log.e("customerCode", customerCode);
                    if (customerCode.equals("TMP")) {
                        jsonObject.put("new_existing_status", "NO");
                        jsonObject.put("customer_code", "");
                    } else {
                        jsonObject.put("new_existing_status", "YES");
                        jsonObject.put("customer_code", customerPreference.getString("customer_code", ""));
                    }
                }
                jsonObject.put("customer_id", KsoapTestActivityy.this.customerPreference.getString("customer_id", ""));
                jsonObject.put("customer_name", customerPreference.getString("customer_name", ""));
                jsonObject.put("mobile_number", customerPreference.getString("mobile_number", ""));
                jsonObject.put("alternate_mobile_number", customerPreference.getString("alternate_mobile_number", ""));
                jsonObject.put("email_id", customerPreference.getString("email_id", ""));
                jsonObject.put("employee_email_id", loginPreference.getString("email_id", ""));
                jsonObject.put("PAN_no", customerPreference.getString("PAN_no", ""));
                jsonObject.put("aadhar_no", customerPreference.getString("aadhar_no", ""));
                jsonObject.put("address1", customerPreference.getString("address1", ""));
                jsonObject.put("address2", "");
                jsonObject.put("city", customerPreference.getString("city", ""));
                jsonObject.put("pincode", customerPreference.getString("pincode", ""));
                jsonObject.put("type", loginPreference.getString("type", ""));
                jsonObject.put("role", loginPreference.getString("role", ""));
                jsonObject.put("reason", customerPreference.getString("reason", ""));
                jsonObject.put("receipt_type", KsoapTestActivityy.this.customerPreference.getString("receipt_type", ""));
                // A payment_for value equal to the dues_within_45 string resource is sent as
                // "Dues"; any other value is passed through as stored.
                if (customerPreference.getString("payment_for", ""). equals(getResources().getString(R.string.dues_within_45))) {
                    jsonObject.put("payment_for", "Dues");
                } else {
                    jsonObject.put("payment_for", customerPreference.getString("payment_for", ""));
                }
                jsonObject.put("remarks", customerPreference.getString("remarks", ""));
                jsonObject.put("payment_mode", "Citrus Payment Gateway");
                jsonObject.put("cheque_dd_number", customerPreference.getString("cheque_dd_number", ""));
                jsonObject.put("cheque_dd_date", customerPreference.getString("cheque_dd_date", ""));
                jsonObject.put("bank", customerPreference.getString("bank", ""));
                jsonObject.put("place", customerPreference.getString("place", ""));

                // Only roles containing "Distribution" get a due_type, and for them the
                // dues_within_45 option maps to "Over Dues" instead of "Dues".
                if (loginPreference.getString("role", "").contains("Distribution")) {
                    if (customerPreference.getString("payment_for", "").equals(getResources().getString(R.string.dues_within_45))) {
                        jsonObject.put("due_type", "Over Dues");
                    } else {
                        jsonObject.put("due_type", customerPreference.getString("payment_for", ""));
                    }
                } else {
                    jsonObject.put("due_type", "");
                }

                // Sales sends the stored amount with an empty paid_amount; every other role sends
                // an empty amount and the stored total_paid_amount instead.
                if (loginPreference.getString("role", "").equalsIgnoreCase("Sales")) {
                    jsonObject.put("amount", customerPreference.getString("amount", ""));
                    jsonObject.put("paid_amount", "");
                } else {
                    jsonObject.put("amount", "");
                    jsonObject.put("paid_amount", customerPreference.getString("total_paid_amount", ""));
                }

                // transaction_type is "Payment" only when the saved payment mode equals the cheque
                // string resource; otherwise it is empty.
                if (customerPreference.getString("payment_mode", "").equals(getResources().getString(R.string.cheque))) {
                    jsonObject.put("transaction_type", "Payment");
                } else {
                    jsonObject.put("transaction_type", "");
                }
                jsonObject.put("upload_copy", customerPreference.getString("upload_copy", ""));

                jsonObject.put("merchant_id", loginPreference.getString("MID_number", ""));
                jsonObject.put("terminal_id", loginPreference.getString("TID_number", ""));
                jsonObject.put("bt_address", loginPreference.getString("bt_address", ""));
                jsonObject.put("bt_name", loginPreference.getString("bt_name", ""));
                jsonObject.put("session_key", loginPreference.getString("session_key", ""));
                jsonObject.put("masked_pan", customerPreference.getString("masked_pan", ""));
                jsonObject.put("card_holder_name", customerPreference.getString("card_holder_name", ""));
                jsonObject.put("card_type", customerPreference.getString("card_type", ""));
                jsonObject.put("auth_code", customerPreference.getString("auth_code", ""));
                // RRN carries the transaction ID passed to startTask, not a value from
                // preferences.
                jsonObject.put("RRN", transactionids);
                jsonObject.put("stan", customerPreference.getString("stan", ""));
                jsonObject.put("batch_number", customerPreference.getString("batch_number", ""));
                jsonObject.put("result", customerPreference.getString("result", ""));
                jsonObject.put("is_success", customerPreference.getString("is_success", ""));
                jsonObject.put("is_pin_entered", customerPreference.getString("is_pin_entered", ""));
                jsonObject.put("latitude", customerPreference.getString("latitude", ""));
                jsonObject.put("longitude", customerPreference.getString("longitude", ""));
                jsonObject.put("transaction_location", address);
                jsonObject.put("transaction_track_id", loginPreference.getString("transaction_track_id", ""));
                // The employee ID is sent twice, as both the employee and the creator of the
                // receipt.
                String employeeId = getSharedPrefs(KsoapTestActivityy.this, "employee_id", "");
                jsonObject.put("employee_id", employeeId);
                jsonObject.put("created_by", employeeId);

                JSONObject invoice_details = new JSONObject();
                JSONArray invoice_list = new JSONArray();
                // Sales receipts and advance payments carry an empty invoice list with blank
                // totals; only the remaining cases list invoices.
                if (loginPreference.getString("role", "").equalsIgnoreCase("Sales")) {
                    invoice_details.put("invoice_list", invoice_list);
                    invoice_details.put("total_amount", "");
                    invoice_details.put("total_paid_amount", "");
                    jsonObject.put("invoice_details", invoice_details);
                } else {
                    if (customerPreference.getString("payment_for", "").equals(getResources().getString(R.string.advance))) {
                        invoice_details.put("invoice_list", invoice_list);
                        invoice_details.put("total_amount", "");
                        invoice_details.put("total_paid_amount", "");
                        jsonObject.put("invoice_details", invoice_details);
                    } else {
                        // Walks the two static lists of PaymentForServiceDistributionActivity in
                        // parallel by index, so the helper list must have at least as many entries
                        // as the model list.
                        int total_amount = 0;
                        for (int i = 0; i < PaymentForServiceDistributionActivity.arrayListInvoiceDetailsModel.size(); i++) {
                            JSONObject jsonObject_invoice_items = new JSONObject();
                            InvoiceDetailsModelHelper invoiceDetailsModelHelper = PaymentForServiceDistributionActivity.arrayListInvoiceDetailsModelHelper.get(i);
                            // Only invoices whose model flag is 1 are added, each with its number,
                            // date, actual amount and payable amount as text.
                            if (PaymentForServiceDistributionActivity.arrayListInvoiceDetailsModel.get(i).getFlag() == 1) {
                                jsonObject_invoice_items.put("invoice_no", invoiceDetailsModelHelper.getInvoiceNo());
                                jsonObject_invoice_items.put("date", invoiceDetailsModelHelper.getInvoiceDate());
                                jsonObject_invoice_items.put("actual_amount", invoiceDetailsModelHelper.getInvoiceAmount());
                                jsonObject_invoice_items.put("paid_amount", String.valueOf(invoiceDetailsModelHelper.getPayableAmount()));
                                invoice_list.put(jsonObject_invoice_items);
                                // The int cast drops any fraction left after roundTwoDecimals, so
                                // if that call yields 1200.75 and 300.40, total_amount becomes
                                // 1200 + 300 = 1500.
                                total_amount = total_amount + (int) util_.roundTwoDecimals(Double.parseDouble(invoiceDetailsModelHelper.getInvoiceAmount()));
                            }
                        }
                        invoice_details.put("invoice_list", invoice_list);
                        invoice_details.put("total_amount", String.valueOf(total_amount));
                        invoice_details.put("total_paid_amount", customerPreference.getString("total_paid_amount", ""));
                        jsonObject.put("invoice_details", invoice_details);
                    }
                }
            } catch (JSONException e) {
                // A JSONException ends the filling early, but the partially built object is still
                // logged and sent below.
                e.printStackTrace();
            }

            Log.e("server req", "" + jsonObject.toString());
            // The handler is given this activity so it can report the HTTP status through
            // getResponseCodeForCreateReceipt before ServiceData returns.
            JsonServiceHandlerCreateReceipt jsonServiceHandlerCreateReceipt = new JsonServiceHandlerCreateReceipt(util_.DOMAIN + "ReceiptCreation", jsonObject.toString(), KsoapTestActivityy.this);
            return jsonServiceHandlerCreateReceipt.ServiceData();
        }

        /**
         * Runs on the main thread: dismisses the dialog, then either logs out, opens the result
         * screen or shows the server's error.
         */
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            progressDialog.dismiss();
            // A 401 from the receipt call logs the user out through util_.logout with argument 1,
            // and the response body is not inspected.
            if (mResponseCode == 401) {
                util_.logout(KsoapTestActivityy.this, 1);
            } else {
                Log.e("result", jsonObject.toString());
                // Only this exact message counts as success; the result screen then depends on the
                // is_success value saved in the customer preferences.
                if (jsonObject.optString("message").equals("Successfully Receipt Generated")) {
                    SharedPreferences loginPreference = getSharedPreferences("loginPreference", MODE_PRIVATE);
                    loginPreference.edit().apply();
                    SharedPreferences customerPreference = getSharedPreferences("customerPreference", MODE_PRIVATE);
                    // "TRUE" opens MPinSuccessActivity with result "success"; the finish and
                    // transition calls close this screen and animate the switch.
                    if (customerPreference.getString("is_success", "").equals("TRUE")) {
                        Intent mPinSuccessIntent = new Intent(KsoapTestActivityy.this, MPinSuccessActivity.class);
                        mPinSuccessIntent.putExtra("from", "receipt");
                        mPinSuccessIntent.putExtra("result", "success");
                        startActivity(mPinSuccessIntent);
                        finish();
                        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                    } else if (customerPreference.getString("is_success", "").equals("FALSE")) {
                        Intent mPinSuccessIntent = new Intent(KsoapTestActivityy.this, MPinSuccessActivity.class);
                        mPinSuccessIntent.putExtra("from", "receipt");
                        mPinSuccessIntent.putExtra("result", "failure");
                        startActivity(mPinSuccessIntent);
                        finish();
                        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                    }
                } else if (!jsonObject.optString("error").equals("")) {
                    Toast.makeText(KsoapTestActivityy.this, jsonObject.optString("error"), Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
