/*
 * Collects a UPI virtual address, checks it with a remote UPI service, then asks that service for
 * a collect payment and, when the reply status is SUCCESS, records a receipt on the app's own
 * server. Each button click builds a pipe-delimited request, encrypts it with UPISecurity into
 * encMsg, sets upiMethodName and starts UpiDetails, which posts the message, decrypts the reply
 * and picks how to parse it from upiMethodName. The fields upiIdVerified, transactionReferenceId
 * and statusDescription carry results from one step to the next. A verify call must succeed before
 * pay is accepted, and the receipt step (SubmitCustomerDetails) runs only after a successful
 * collect, then opens the result screen.
 */
package com.pellezo.power.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.pellezo.power.R;
import com.pellezo.power.model.InvoiceDetailsModel;
import com.pellezo.power.retrofit.RetrofitApiInterface;
import com.pellezo.power.services.UpiStatusEnquiryService;
import com.pellezo.power.utils.JsonServiceHandlerCreateReceipt;
import com.upi.merchanttoolkit.security.UPISecurity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewUpiPaymentActivity extends BaseActivity implements JsonServiceHandlerCreateReceipt.ResponseCodeInterface, View.OnClickListener {

    ImageView iv_back;

    TextView tv_number;

    TextView enter_upi;

    TextView tv_verify;

    /**
     * Shows the verified payer name in green, or an invalid-ID message in red, after each verify
     * reply.
     */
    TextView tv_eg;

    EditText et_edit;

    Button button_pay;

    /**
     * Replaced in onCreate by the "arrayList" intent extra; only entries whose flag is 1 are sent
     * as invoices in the receipt.
     */
    ArrayList<InvoiceDetailsModel> arrayList = new ArrayList<>();

    /**
     * Written by the getResponseCodeForCreateReceipt callback, since this activity is passed as
     * the interface to JsonServiceHandlerCreateReceipt, and read after the receipt request to spot
     * a 401.
     */
    int mResponseCode;

    RetrofitApiInterface retrofitApiInterface;

    /**
     * Gate for the pay button: set only when a verify reply has status "VE", and cleared by any
     * edit of the UPI ID, a failed verify, or a verify attempt with empty input or no connection.
     */
    boolean upiIdVerified = false;

    UPISecurity security;

    /**
     * Names the remote operation: it is appended to the service URL path in UpiDetails and also
     * decides which parser onPostExecute uses, so it must be set before each UpiDetails is
     * started.
     */
    String upiMethodName = "";

    /**
     * Encrypted request built in onClick and read by UpiDetails.doInBackground; if encryption
     * throws, it keeps its previous value.
     */
    String encMsg = "";

    /**
     * Taken from field 1 of the collect reply, then sent as "RRN" in the receipt and passed to the
     * success screen.
     */
    String transactionReferenceId;

    /**
     * Taken from field 4 of the collect reply; shown as a toast and sent as
     * "transaction_description".
     */
    String statusDescription = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_upi_payment);
        init();
        // The list built in the field initializer is replaced here by whatever the caller put in
        // the extra.
        arrayList = getIntent().getParcelableArrayListExtra("arrayList");
        // The amount text is shown as received; the amount actually sent to the payment request
        // comes from customer preferences, not from this extra.
        String diplay = getIntent().getStringExtra("amount_passed");
        tv_number.setText(diplay);
        security = new UPISecurity();
        et_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change to the typed ID drops the earlier verification, so a new ID must be
                // verified again before paying.
                upiIdVerified = false;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    /*Initialisation of Buttons and TextViews*/
    private void init() {

        // Back, verify and pay all route through this activity's onClick; the other views are only
        // read or written.
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        tv_number = findViewById(R.id.tv_number);
        enter_upi = findViewById(R.id.enter_upi);
        tv_verify = findViewById(R.id.tv_verify);
        tv_verify.setOnClickListener(this);

        tv_eg = findViewById(R.id.tv_eg);
        et_edit = findViewById(R.id.et_edit);

        button_pay = findViewById(R.id.button_pay);
        button_pay.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // getLocation is inherited and runs each time the activity returns to the foreground.
        getLocation();
    }

    @Override
    public void getResponseCodeForCreateReceipt(int responseCode) {
        // Only stored here; SubmitCustomerDetails.onPostExecute reads it once its request has
        // finished.
        mResponseCode = responseCode;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_back:
                onBackPressed();

                break;
            case R.id.tv_verify:

                // The keyboard is hidden first so the progress dialog and toasts are not covered.
                hideKeyBoard();


                // An empty ID never reaches the network and leaves the pay gate closed.
                if (!et_edit.getText().toString().equals("")) {

                    if (checkConnection()) {

                        //Verification Called


                        try {

                            // The verify message joins the merchant id, the employee's
                            // transaction_track_id (empty if unset) and the typed ID with '|',
                            // followed by fixed trailing fields, and encrypts it with the given
                            // key.
                            encMsg = security.encrypt("YOUR_PG_MERCHANT_ID" + "|" + employeePreference.getString("transaction_track_id", "") + "|" + et_edit.getText().toString() + "|T|||||||||NA|NA", "YOUR_UPI_ENCRYPTION_KEY");
                            log("encMsg", encMsg);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Must be set before execute because the background step reads this field
                        // when it runs.
                        upiMethodName = "checkMeVirtualAddress";

                        new UpiDetails().execute();

                    } else {
                        // A verify attempt while offline also closes the pay gate.
                        upiIdVerified = false;
                        util_.getClass();
                        Toast.makeText(NewUpiPaymentActivity.this, "Please connect to internet", Toast.LENGTH_LONG).show();
                    }


                } else {
                    upiIdVerified = false;
                    Toast.makeText(NewUpiPaymentActivity.this, "UID field can't be empty.", Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.button_pay:


                if (!et_edit.getText().toString().equals("")) {

                    if (checkConnection()) {

                        // Pay proceeds only after a "VE" verify reply for the ID still in the
                        // field, because editing the field resets this flag.
                        if (upiIdVerified) {

                            //Payment Called

                            try {

                                // The collect message adds total_paid_amount and payment_for from
                                // customer preferences to the merchant id, track id and ID,
                                // followed by fixed trailing fields, all joined by '|' and
                                // encrypted.
                                encMsg = security.encrypt("YOUR_PG_MERCHANT_ID" + "|" + employeePreference.getString("transaction_track_id", "") + "|" + et_edit.getText().toString() + "|" + customerPreference.getString("total_paid_amount", "") + "|" + customerPreference.getString("payment_for", "") + "|10|6012|||||||||NA|NA", "YOUR_UPI_ENCRYPTION_KEY");

                                log("encMsg", encMsg);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            log("encMsg", encMsg);

                            // Switches UpiDetails to the collect operation and to the split-based
                            // reply parser.
                            upiMethodName = "meTransCollectSvc";

                            new UpiDetails().execute();


                        } else {

                            Toast.makeText(NewUpiPaymentActivity.this, "UPI ID not verified, click on VERIFY button and the PAY", Toast.LENGTH_LONG).show();

                        }


                    } else {
                        util_.getClass();
                        Toast.makeText(NewUpiPaymentActivity.this, "Please connect to internet", Toast.LENGTH_LONG).show();
                    }


                } else {

                    Toast.makeText(NewUpiPaymentActivity.this, "UPI ID field can't be empty.", Toast.LENGTH_LONG).show();


                }

                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the screen with a slide-right transition instead of the default back handling.
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }

    /**
     * Runs one encrypted UPI request: the request is sent off the main thread and the reply is
     * handled on it. It reads encMsg and upiMethodName when it runs, so the click handler must set
     * both before starting it.
     */
    private class UpiDetails extends AsyncTask<Void, Void, String> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled by the user and stays up until onPostExecute
            // dismisses it.
            progressDialog = new ProgressDialog(NewUpiPaymentActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {

            // The body carries the encrypted message plus the merchant id as a plain JSON
            // property.
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("requestMsg", encMsg);
            jsonObject.addProperty("pgMerchantId", "YOUR_PG_MERCHANT_ID");


            log("jsonObject request", jsonObject.toString());

            // The endpoint is the service's base path plus the operation name, for example
            // ".../upi/checkMeVirtualAddress"; ServiceDataUPI returns the raw response text, which
            // is expected to be encrypted.
            return new JsonServiceHandlerCreateReceipt("https://upitest.hdfcbank.com/upi/" + upiMethodName, jsonObject.toString(), NewUpiPaymentActivity.this).ServiceDataUPI();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();

            log("responseString", s);


            String resMsg = "";
            // A fresh UPISecurity replaces the shared instance before decrypting.
            security = new UPISecurity();
            try {

                // If decryption throws, resMsg stays empty, the parsing below then throws and is
                // caught, and no state or screen text changes.
                resMsg = security.decrypt(s, "YOUR_UPI_ENCRYPTION_KEY");

            } catch (Exception e) {
                e.printStackTrace();
            }

            log("resMsg", resMsg);


            // The verify reply is read as merchant id, virtual address, payer name and status.
            if (upiMethodName.equals("checkMeVirtualAddress")) {

                try {
                    // StringTokenizer skips empty fields, so positions count only non-empty
                    // tokens: "M|a@bank|NAME|VE" yields status "VE".
                    StringTokenizer st = new StringTokenizer(resMsg, "|");

                    String pgMerchantId = st.nextToken();
                    String virtualAddress = st.nextToken();
                    String payerName = st.nextToken();
                    String status = st.nextToken();


                    log("Payer Name", " -=-=-=- " + payerName);
                    log("Status", " -=-=-=- " + status);

                    // Only "VE" opens the pay gate; any other status closes it and shows the
                    // invalid message.
                    if (status.equals("VE")) {
                        upiIdVerified = true;
                        tv_eg.setText(payerName);
                        tv_eg.setTextColor(Color.parseColor("#4CFF76"));
                    } else {
                        upiIdVerified = false;
                        tv_eg.setText("Not a valid UPI ID");
                        tv_eg.setTextColor(Color.parseColor("#ff5a4c"));
                    }

                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            } else {

                try {
                    // A limit of -1 keeps empty and trailing fields, so positions stay fixed:
                    // "M|R1|U1|SUCCESS|Done" gives reference "R1", status "SUCCESS" and
                    // description "Done".
                    String[] fields = resMsg.split("\\|", -1);

                    String pgMerchantId = fields[0];
                    transactionReferenceId = fields[1];
                    String upiTransactionId = fields[2];
                    String status = fields[3];
                    statusDescription = fields[4];

                    log("Status", " -=-=-=- " + status);
                    log("Status Description", " -=-=-=- " + statusDescription);

                    // Only a SUCCESS status marks the payment successful in customer preferences
                    // and starts the receipt submission; the description toast below is shown for
                    // every reply that parses.
                    if (status.equals("SUCCESS")) {

                        customerPreference.edit().putString("is_success", "TRUE").apply();
                        new SubmitCustomerDetails().execute();

                    }

                    Toast.makeText(NewUpiPaymentActivity.this, statusDescription, Toast.LENGTH_LONG).show();

                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds the receipt JSON from employee and customer preferences, intent extras, the collect
     * reply fields and the invoice list, then posts it to the app's ReceiptCreation endpoint and
     * routes the user based on the server's message.
     */
    private class SubmitCustomerDetails extends AsyncTask<Void, Void, JSONObject> {

        ProgressDialog progressDialog;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(NewUpiPaymentActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {

            JSONObject jsonObject = new JSONObject();


            // Reverse-geocodes the latitude and longitude intent extras for
            // "transaction_location"; the "latitude" and "longitude" JSON fields themselves come
            // from customer preferences instead.
            Geocoder geocoder = new Geocoder(NewUpiPaymentActivity.this, Locale.getDefault());
            List<Address> addresses = null;
            String address;
            log("latitude", " -=-=-=- " + getIntent().getStringExtra("latitude"));
            log("longitude", " -=-=-=- " + getIntent().getStringExtra("longitude"));
            try {
                // Up to 10 matches are requested but only the first address line is used.
                addresses = geocoder.getFromLocation(Double.parseDouble(getIntent().getStringExtra("latitude")), Double.parseDouble(getIntent().getStringExtra("longitude")), 10);
                log("addresses", " -=-=-=-=- " + addresses.toString());
            } catch (IOException e) {
                e.printStackTrace();
            }


            if (addresses != null && addresses.size() > 0) {

                address = addresses.get(0).getAddressLine(0);

                log("address", " -=-=-=-=- " + address);

            } else {
                // With no match, or after an IOException, the literal text "null" is sent as the
                // location.
                address = "null";
            }


            try {
                // Preference values default to an empty string when a key is missing.
                jsonObject.put("company_id", employeePreference.getString("company_id", ""));
                jsonObject.put("instant_receipt", false);
                jsonObject.put("employee_mobile_number", employeePreference.getString("mobile_number", ""));
                jsonObject.put("OTF_number", customerPreference.getString("OTF_number", ""));
                jsonObject.put("status", "1");
                jsonObject.put("job_card_number", customerPreference.getString("job_card_number", ""));
                jsonObject.put("drawn_on", "");
                jsonObject.put("amount_in_words", "");

                String customerCode = customerPreference.getString("customer_code", "");

                // An empty code, or one whose first three characters are "TMP", is sent as a new
                // customer with a blank code; any other code marks an existing customer and is
                // sent as is. For example "TMP0042" gives "NO" and "".
                if (customerCode.equals("")) {
                    jsonObject.put("new_existing_status", "NO");
                    jsonObject.put("customer_code", "");

                } else {

                    String code = customerPreference.getString("customer_code", "");

                    String customerCode5 = code.substring(0, 3);

                    log("customerCode", customerCode5);

                    if (customerCode5.equals("TMP")) {
                        jsonObject.put("new_existing_status", "NO");
                        jsonObject.put("customer_code", "");

                    } else {
                        jsonObject.put("new_existing_status", "YES");
                        jsonObject.put("customer_code", customerPreference.getString("customer_code", ""));

                    }

                }

                jsonObject.put("customer_id", customerPreference.getString("customer_id", ""));

                jsonObject.put("customer_name", customerPreference.getString("customer_name", ""));

                jsonObject.put("mobile_number", customerPreference.getString("mobile_number", ""));

                jsonObject.put("alternate_mobile_number", customerPreference.getString("alternate_mobile_number", ""));

                jsonObject.put("email_id", customerPreference.getString("email_id", ""));
                jsonObject.put("employee_email_id", employeePreference.getString("email_id", ""));

                jsonObject.put("PAN_no", customerPreference.getString("PAN_no", ""));
                jsonObject.put("aadhar_no", customerPreference.getString("aadhar_no", ""));

                jsonObject.put("address1", customerPreference.getString("address1", ""));
                jsonObject.put("address2", "");

                jsonObject.put("city", customerPreference.getString("city", ""));
                jsonObject.put("pincode", customerPreference.getString("pincode", ""));

                jsonObject.put("type", employeePreference.getString("type", ""));
                jsonObject.put("role", employeePreference.getString("role", ""));

                jsonObject.put("reason", customerPreference.getString("reason", ""));
                jsonObject.put("receipt_type", customerPreference.getString("receipt_type", ""));

                // The localized dues label is sent as "Dues"; any other payment_for value is sent
                // unchanged.
                if (customerPreference.getString("payment_for", "").equals(
                        getResources().getString(R.string.dues_within_45))) {
                    jsonObject.put("payment_for", "Dues");
                } else {
                    jsonObject.put("payment_for", customerPreference.getString("payment_for", ""));
                }

                jsonObject.put("remarks", customerPreference.getString("remarks", ""));
                // The localized card label is sent as "Card"; other modes pass through as stored.
                if (customerPreference.getString("payment_mode", "").equals(
                        getResources().getString(R.string.credit_debit_card))) {
                    jsonObject.put("payment_mode", "Card");
                } else {
                    jsonObject.put("payment_mode", customerPreference.getString("payment_mode", ""));
                }

                jsonObject.put("cheque_dd_number", customerPreference.getString("cheque_dd_number", ""));
                jsonObject.put("cheque_dd_date", customerPreference.getString("cheque_dd_date", ""));

                jsonObject.put("bank", customerPreference.getString("bank", ""));

                jsonObject.put("upload_copy", customerPreference.getString("upload_copy", ""));

                jsonObject.put("place", customerPreference.getString("place", ""));

                // Only roles containing "Distribution" send a due_type, with the dues label mapped
                // to "Over Dues"; all other roles send an empty value.
                if (employeePreference.getString("role", "").contains("Distribution")) {

                    String payment_for = customerPreference.getString("payment_for", "");

                    if (payment_for.equals(getResources().getString(R.string.dues_within_45))) {
                        jsonObject.put("due_type", "Over Dues");
                    } else {
                        jsonObject.put("due_type", customerPreference.getString("payment_for", ""));
                    }
                } else {
                    jsonObject.put("due_type", "");
                }

                // Sales sends the entered amount with a blank paid_amount; every other role sends
                // the reverse, using total_paid_amount.
                if (employeePreference.getString("role", "").equalsIgnoreCase("Sales")) {

                    jsonObject.put("amount", customerPreference.getString("amount", ""));

                    jsonObject.put("paid_amount", "");


                } else {
                    jsonObject.put("amount", "");

                    jsonObject.put("paid_amount", customerPreference.getString("total_paid_amount", ""));
                }

                // Only the cheque mode is tagged "Payment"; every other mode sends an empty
                // transaction_type.
                if (customerPreference.getString("payment_mode", "").equals(
                        getResources().getString(R.string.cheque))) {
                    jsonObject.put("transaction_type", "Payment");
                } else {
                    jsonObject.put("transaction_type", "");
                }


                jsonObject.put("merchant_id", employeePreference.getString("MID_number", ""));
                jsonObject.put("terminal_id", employeePreference.getString("TID_number", ""));

                jsonObject.put("bt_address", employeePreference.getString("bt_address", ""));
                jsonObject.put("bt_name", employeePreference.getString("bt_name", ""));
                jsonObject.put("session_key", employeePreference.getString("session_key", ""));


                jsonObject.put("masked_pan", customerPreference.getString("masked_pan", ""));
                jsonObject.put("card_holder_name", customerPreference.getString("card_holder_name", ""));
                jsonObject.put("card_type", customerPreference.getString("card_type", ""));


                jsonObject.put("auth_code", customerPreference.getString("auth_code", ""));
                // The reference comes from the collect reply parsed in UpiDetails, which has
                // finished before this task starts.
                jsonObject.put("RRN", transactionReferenceId);
                jsonObject.put("stan", customerPreference.getString("stan", ""));
                jsonObject.put("batch_number", customerPreference.getString("batch_number", ""));
                jsonObject.put("result", customerPreference.getString("result", ""));
                // Sent as "TRUE" without checking, because this task is started only after a
                // SUCCESS status.
                jsonObject.put("is_success", "TRUE");
                jsonObject.put("is_pin_entered", customerPreference.getString("is_pin_entered", ""));


                jsonObject.put("latitude", customerPreference.getString("latitude", ""));
                jsonObject.put("longitude", customerPreference.getString("longitude", ""));


                jsonObject.put("transaction_location", address);


                jsonObject.put("transaction_track_id", employeePreference.getString("transaction_track_id", ""));

                util_.getClass();
                // The employee id is read through getSharedPrefs rather than employeePreference.
                String employee_id = getSharedPrefs(NewUpiPaymentActivity.this, "employee_id", "");

                // The customer role is sent with employee_id "0", while created_by still carries
                // the stored id.
                if (employeePreference.getString("role", "").equalsIgnoreCase("customer")) {
                    jsonObject.put("employee_id", "0");
                } else {
                    jsonObject.put("employee_id", employee_id);
                }
                jsonObject.put("created_by", employee_id);

                jsonObject.put("transaction_status", "PENDING");
                jsonObject.put("transaction_description", statusDescription);

                JSONObject invoiceDetails = new JSONObject();
                JSONArray invoiceList = new JSONArray();
                // Running total of the selected invoice amounts, kept as a whole number.
                int amount = 0;
                try {

                    // Sales and ServiceRSA roles, and advance payments for any other role, send an
                    // empty invoice list with blank totals.
                    if (employeePreference.getString("role", "").equalsIgnoreCase("Sales") || employeePreference.getString("role", "").equalsIgnoreCase(
                            "ServiceRSA")) {
                        invoiceDetails.put("invoice_list", invoiceList);
                        invoiceDetails.put("total_amount", "");
                        invoiceDetails.put("total_paid_amount", "");
                        jsonObject.put("invoice_details", invoiceDetails);
                    } else {
                        if (customerPreference.getString("payment_for", "").equals(
                                getResources().getString(R.string.advance))) {
                            invoiceDetails.put("invoice_list", invoiceList);
                            invoiceDetails.put("total_amount", "");
                            invoiceDetails.put("total_paid_amount", "");
                            jsonObject.put("invoice_details", invoiceDetails);
                        } else {

                            for (int i = 0; i < arrayList.size(); i++) {
                                JSONObject invoices = new JSONObject();
                                InvoiceDetailsModel invoiceDetailsModel = arrayList.get(i);
                                // Only invoices flagged 1 are included, each with its paid share
                                // taken from getPayableAmountPassed.
                                if (invoiceDetailsModel.getFlag() == 1) {
                                    invoices.put("invoice_no", invoiceDetailsModel.getInvoiceNo());
                                    invoices.put("date", invoiceDetailsModel.getInvoiceDate());
                                    invoices.put("actual_amount", invoiceDetailsModel.getInvoiceAmount());
                                    invoices.put("paid_amount", String.valueOf(invoiceDetailsModel.getPayableAmountPassed()));
                                    invoiceList.put(invoices);
                                    double roundTwoDecimals = 0;
                                    roundTwoDecimals = util_.roundTwoDecimals(Double.parseDouble(
                                            invoiceDetailsModel.getInvoiceAmount()));
                                    // Each invoice amount is rounded with util_.roundTwoDecimals
                                    // and then cast to int, which drops the fraction: 1500.75 and
                                    // 999.40 add 1500 and 999, for a total of 2499.
                                    amount = amount + (int) roundTwoDecimals;
                                }
                            }

                            if (customerPreference.getString("payment_for", "").equals(
                                    getResources().getString(R.string.fifo))) {
                                // For FIFO payments with a positive excess_amount extra, an extra
                                // entry with no invoice number is added for the excess, dated with
                                // dateServerFormat().
                                if (getIntent().getDoubleExtra("excess_amount", 0) > 0) {
                                    JSONObject excessInvoice = new JSONObject();
                                    excessInvoice.put("invoice_no", "");
                                    excessInvoice.put("date", dateServerFormat());
                                    // Locale.US makes the decimal separator a dot, so 250.5
                                    // becomes "250.50" whatever the device locale is.
                                    excessInvoice.put("actual_amount", String.format(Locale.US, "%.2f",
                                            getIntent().getDoubleExtra("excess_amount", 0)));
                                    excessInvoice.put("paid_amount", String.format(Locale.US, "%.2f", getIntent().getDoubleExtra(
                                            "excess_amount", 0)));
                                    invoiceList.put(excessInvoice);
                                    // The excess is also cast to int before being added to the
                                    // total, so 250.5 adds 250.
                                    amount = amount + (int) getIntent().getDoubleExtra("excess_amount", 0);
                                }
                            }

                            invoiceDetails.put("invoice_list", invoiceList);
                            invoiceDetails.put("total_amount", String.valueOf(amount));
                            // total_paid_amount is taken from preferences as is, while
                            // total_amount is the whole-number sum built above.
                            invoiceDetails.put("total_paid_amount", customerPreference.getString("total_paid_amount",
                                    ""));
                            jsonObject.put("invoice_details", invoiceDetails);
                        }
                    }

                } catch (JSONException exp) {
                    exp.printStackTrace();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }


            log("server req", "" + jsonObject.toString());

            // ServiceData returns the parsed JSON reply; the HTTP status reaches mResponseCode
            // through the callback.
            return new JsonServiceHandlerCreateReceipt(util_.DOMAIN + "ReceiptCreation", jsonObject.toString(), NewUpiPaymentActivity.this).ServiceData();
        }


        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // A 401 logs the user out instead of reading the reply.
            if (mResponseCode == 401) {
                util_.logout(NewUpiPaymentActivity.this, 1);
            } else {

                log("result", result.toString());

                // On the success message the server's "res" value is stored as create_action_id
                // for later use.
                if (result.optString("message").equals("Successfully Receipt Generated")) {

                    SharedPreferences.Editor editor = employeePreference.edit();
                    editor.putString("create_action_id", result.optString("res", ""));
                    editor.apply();

                    // Within this activity only "TRUE" is written to is_success, and that branch
                    // starts the status-enquiry service and opens the success screen with the
                    // reference; "FALSE" opens the failure screen; any other value keeps the user
                    // on this screen.
                    if (customerPreference.getString("is_success", "").equals("TRUE")) {

                        Intent checkStatusIntent = new Intent(NewUpiPaymentActivity.this,
                                UpiStatusEnquiryService.class);
                        startService(checkStatusIntent);

                        Intent intent = new Intent(NewUpiPaymentActivity.this, MPinSuccessActivity.class);
                        intent.putExtra("from", "upi");
                        intent.putExtra("result", "success");
                        intent.putExtra("transactionReferenceId", transactionReferenceId);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                    } else if (customerPreference.getString("is_success", "").equals("FALSE")) {
                        Intent intent = new Intent(NewUpiPaymentActivity.this, MPinSuccessActivity.class);
                        intent.putExtra("from", "upi");
                        intent.putExtra("result", "failure");
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                    }

                } else if (result.optString("message").equals("Sales Employee Not Mapped")) {
                    Toast.makeText(NewUpiPaymentActivity.this, "Sales Employee Not Mapped", Toast.LENGTH_LONG).show();
                } else {
                    if (!result.optString("error").equals("")) {
                        Toast.makeText(NewUpiPaymentActivity.this, result.optString("error"), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }


    }

}
