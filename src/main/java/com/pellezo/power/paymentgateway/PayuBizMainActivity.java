/*
 * Takes an amount and an invoice list from the launching Intent, starts the PayU checkout screen
 * with them, and turns the gateway's answer into a receipt request. onCreate reads the customer
 * from the customerPreference store and launches the gateway with request code 99.
 * onActivityResult hands the returned result string to Bpay_task, which parses it into the shared
 * payment fields on a background thread. When a transaction id is found, SubmitCustomerDetails
 * builds a JSON receipt from those fields, two preference stores and the flagged invoices, posts
 * it, and picks the next screen from the response. Most failure paths open MPinSuccessActivity
 * with a failure result; a 401 logs out, and a server error message is shown as a toast before the
 * screen closes.
 */
package com.pellezo.power.paymentgateway;

import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.payu.payuui.Activity.PayUBizMainActivity1;
import com.pellezo.power.R;
import com.pellezo.power.activities.BaseActivity;
import com.pellezo.power.activities.MPinSuccessActivity;
import com.pellezo.power.model.InvoiceDetailsModel;
import com.pellezo.power.utils.JsonServiceHandlerCreateReceipt;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayuBizMainActivity extends BaseActivity implements JsonServiceHandlerCreateReceipt.ResponseCodeInterface {
    /**
     * Set through getResponseCodeForCreateReceipt by the receipt handler, which receives this
     * activity as its callback; SubmitCustomerDetails.onPostExecute reads it to detect a 401.
     */
    int mResponseCode;
    SharedPreferences customerPreferences;
    /**
     * Filled from the txnid token of the gateway result; an empty value after parsing is what
     * sends the flow to the failure screen instead of submitting a receipt, and it is also posted
     * as RRN.
     */
    String transactionids = "";
    double amt = 0;
    /**
     * Raw result string returned by the gateway activity, read by Bpay_task.
     */
    String result = "";
    ProgressBar pb;
    String name = "", email = "", mobile = "";
    TextView text;

    /**
     * Payment fields filled by Bpay_task and copied into the receipt JSON; any key absent from the
     * gateway result stays as an empty string.
     */
    String device_type = "", pg_type = "", issuing_bank = "", txnid = "", payu_id = "",
            status = "", payment_type = "", bank_ref_no = "", card_number = "",
            unmappedstatus = "", name_on_card = "", mAmount = "0", customer_code = "";
    /**
     * Invoices passed in by the caller; only entries with flag 1 are sent in the receipt's
     * invoice_list.
     */
    ArrayList<InvoiceDetailsModel> arrayList = new ArrayList<>();

    /**
     * Scales by 10^places, rounds to the nearest whole number with Math.round, then scales back:
     * 3.14159 with places 2 becomes 314.159, then 314, then 3.14.
     */
    public static double round(double value, int places) {
        // A negative place count has no power-of-ten factor to scale by, so it is rejected.
        if (places < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_payubiz);
        text = (TextView) findViewById(R.id.textView);
        pb = (ProgressBar) findViewById(R.id.pb);
        pb.setVisibility(View.GONE);
        // Customer details saved by earlier screens are read here and forwarded to the gateway
        // screen.
        customerPreferences = getSharedPreferences("customerPreference", MODE_PRIVATE);
        customer_code = customerPreferences.getString("customer_code", "");
        name = customerPreferences.getString("customer_name", "");
        email = customerPreferences.getString("email_id", "");
        mobile = customerPreferences.getString("mobile_number", "");
        Intent intent = getIntent();
        // The amount extra is dereferenced directly, so the caller must supply it; an empty amount
        // skips the gateway launch and leaves this screen showing only its layout.
        if (!(intent.getStringExtra("amount").equals(""))) {
            arrayList = getIntent().getParcelableArrayListExtra("arrayList");
            amt = Double.parseDouble(intent.getStringExtra("amount"));
            // The gateway is launched with pay_amount rather than the parsed amount.
            mAmount = getIntent().getStringExtra("pay_amount");
            goToPayUBiz();
        }
    }


    /**
     * Packs the customer details and a fresh track id from util_ into the gateway Intent; address
     * and pincode are sent empty.
     */
    private void goToPayUBiz() {
        Intent iPayUBiz = new Intent(PayuBizMainActivity.this, PayUBizMainActivity1.class);
        iPayUBiz.putExtra("amount", mAmount);
        iPayUBiz.putExtra("customer_code", customer_code);
        iPayUBiz.putExtra("customer_name", name);
        iPayUBiz.putExtra("email_id", email);
        iPayUBiz.putExtra("mobile_number", mobile);
        iPayUBiz.putExtra("address1", "");
        iPayUBiz.putExtra("pincode", "");
        iPayUBiz.putExtra("transaction_id", util_.generateTrackIdPay());
        // Request code 99 is the value onActivityResult checks to recognise the gateway's reply.
        startActivityForResult(iPayUBiz, 99);
        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any other request code, or a reply with no data, ends at MPinSuccessActivity with result
        // "fails" and from "pay".
        if (requestCode == 99) {
            if (data != null) {
                result = data.getStringExtra("result");
                Log.e("pay result=-=-=-=-", "=-=-=-=-" + result);
                text.setVisibility(View.VISIBLE);
                text.setText("Please Wait Your Payment is Processing");
                // Parsing runs off the main thread; its onPostExecute decides whether a receipt is
                // submitted.
                new Bpay_task().execute();
            } else {
                Intent intent1 = new Intent(PayuBizMainActivity.this, MPinSuccessActivity.class);
                intent1.putExtra("result", "fails");
                intent1.putExtra("from", "pay");
                startActivity(intent1);
                finish();
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            }
        } else {
            Intent intent1 = new Intent(PayuBizMainActivity.this, MPinSuccessActivity.class);
            intent1.putExtra("result", "fails");
            intent1.putExtra("from", "pay");
            startActivity(intent1);
            finish();
            overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);

        }

    }

    class Bpay_task extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pb.setVisibility(View.VISIBLE);
            // Blocks touches on the window while the task runs; onPostExecute clears the flag.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                // The result is read as ";"-separated tokens such as "txnid=ABC&amp", and each
                // token has its key prefix and "&amp" stripped.
                String results1[] = result.split(";");
                // Tokens are parsed only for a successful payment, so any other status leaves
                // transactionids empty and leads to the failure screen.
                if (result.contains("status=success&amp") || result.contains("status = success & amp")) {

                    for (int i = 0; i < results1.length; i++) {

                        if (results1[i].contains("mihpayid")) {
                            payu_id = results1[i].replace("&amp", "");
                            payu_id = payu_id.replace("mihpayid=", "");
                        } else if (results1[i].contains("txnid")) {
                            txnid = results1[i].replace("&amp", "");
                            txnid = txnid.replace("txnid=", "");
                            transactionids = txnid;
                        } else if (results1[i].contains("unmappedstatus")) {
                            unmappedstatus = results1[i].replace("unmappedstatus=", "");
                            unmappedstatus = unmappedstatus.replace("&amp", "");
                        } else if (results1[i].contains("status")) {
                            status = results1[i].replace("status=", "");
                            status = status.replace("&amp", "");
                        } else if (results1[i].contains("payment_source")) {
                            payment_type = results1[i].replace("payment_source=", "");
                            payment_type = payment_type.replace("&amp", "");
                        } else if (results1[i].contains("bank_ref_num")) {
                            bank_ref_no = results1[i].replace("bank_ref_num=", "");
                            bank_ref_no = bank_ref_no.replace("&amp", "");
                        } else if (results1[i].contains("cardnum")) {
                            card_number = results1[i].replace("cardnum=", "");
                            card_number = card_number.replace("&amp", "");
                        } else if (results1[i].contains("name_on_card")) {
                            name_on_card = results1[i].replace("name_on_card=", "");
                            name_on_card = name_on_card.replace("&amp", "");
                        } else if (results1[i].contains("PG_TYPE")) {
                            pg_type = results1[i].replace("PG_TYPE=", "");
                            pg_type = pg_type.replace("&amp", "");
                        } else if (results1[i].contains("issuing_bank")) {
                            issuing_bank = results1[i].replace("issuing_bank=", "");
                            issuing_bank = issuing_bank.replace("&amp", "");
                        } else if (results1[i].contains("device_type")) {
                            device_type = results1[i].replace("device_type=", "");
                            device_type = device_type.replace("&amp", "");
                        }

                    }


                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            pb.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            // AsyncTask makes the fields written in doInBackground visible here, and the next task
            // reads the same fields.
            if (!transactionids.equals("")) {
                new SubmitCustomerDetails().execute();
            } else {
                Intent intent = new Intent(PayuBizMainActivity.this, MPinSuccessActivity.class);
                intent.putExtra("result", "fails");
                intent.putExtra("from", "pay");
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            }

        }
    }


    private class SubmitCustomerDetails extends AsyncTask<Void, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pb.setVisibility(View.VISIBLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            String customerCode;
            JSONObject jsonObject = new JSONObject();
            // Shadows the activity field with a fresh handle to the same customerPreference store.
            SharedPreferences customerPreferences = getSharedPreferences("customerPreference", MODE_PRIVATE);
            SharedPreferences.Editor editor1 = customerPreferences.edit();
            // is_success is stored as "TRUE" before the request is built, so the receipt's
            // is_success field and the check in onPostExecute both read "TRUE".
            editor1.putString("is_success", "TRUE");
            editor1.apply();
            JSONObject invoicejsonObject;
            JSONArray invoicesjsonArray;
            int totalAmount = 0;
            // loginPreference supplies the employee-side values: company, role, terminal and
            // session data.
            SharedPreferences customerPreferences1 = getSharedPreferences("loginPreference", MODE_PRIVATE);
            Geocoder mGeocoder;
            List<Address> mAddress = null;
            mGeocoder = new Geocoder(PayuBizMainActivity.this, Locale.getDefault());
            try {
                // Empty or non-numeric coordinates throw NumberFormatException, which is caught;
                // mAddress then stays null and the location is sent as the string "null".
                mAddress = mGeocoder.getFromLocation(Double.parseDouble(customerPreferences.getString("latitude", "")), Double.parseDouble(customerPreferences.getString("longitude", "")), 1);
            } catch (IOException | NumberFormatException e) {
                e.printStackTrace();
            }
            String mResult = "null";
            if (mAddress != null && mAddress.size() > 0) {
                Address obj = mAddress.get(0);
                StringBuilder sb = new StringBuilder();
                // Joins every address line with a newline and appends the country name.
                for (int i = 0; i <= obj.getMaxAddressLineIndex(); i++) {
                    sb.append(obj.getAddressLine(i)).append("\n");
                }
                sb.append(obj.getCountryName());
                mResult = sb.toString();
            }

            String transaction_location = mResult;
            try {

                jsonObject.put("company_id", customerPreferences1.getString("company_id", ""));
                jsonObject.put("instant_receipt", false);
                jsonObject.put("employee_mobile_number", customerPreferences1.getString("mobile_number", ""));
                jsonObject.put("OTF_number", customerPreferences.getString("OTF_number", ""));
                jsonObject.put("status", "1");
                jsonObject.put("job_card_number", customerPreferences.getString("job_card_number", ""));
                jsonObject.put("drawn_on", "");
                jsonObject.put("amount_in_words", "");
                // A customer is sent as existing only when a code is present and its first three
                // characters are not "TMP"; otherwise new_existing_status is "NO" and the code is
                // blanked.
                if (customerPreferences.getString("customer_code", "").equals("")) {
                    jsonObject.put("new_existing_status", "NO");
                    jsonObject.put("customer_code", "");
                } else {
                    customerCode = customerPreferences.getString("customer_code", "");
                    customerCode = customerCode.substring(0, 3);
                    Log.e("customerCode", customerCode);
                    if (customerCode.equals("TMP")) {
                        jsonObject.put("new_existing_status", "NO");
                        jsonObject.put("customer_code", "");
                    } else {
                        jsonObject.put("new_existing_status", "YES");
                        jsonObject.put("customer_code", customerPreferences.getString("customer_code", ""));
                    }
                }
                jsonObject.put("customer_id", customerPreference.getString("customer_id", ""));
                jsonObject.put("customer_name", customerPreferences.getString("customer_name", ""));
                jsonObject.put("mobile_number", customerPreferences.getString("mobile_number", ""));
                jsonObject.put("alternate_mobile_number", customerPreferences.getString("alternate_mobile_number", ""));
                jsonObject.put("email_id", customerPreferences.getString("email_id", ""));
                jsonObject.put("employee_email_id", customerPreferences1.getString("email_id", ""));
                jsonObject.put("PAN_no", customerPreferences.getString("PAN_no", ""));
                jsonObject.put("aadhar_no", customerPreferences.getString("aadhar_no", ""));
                jsonObject.put("address1", customerPreferences.getString("address1", ""));
                jsonObject.put("address2", "");
                jsonObject.put("city", customerPreferences.getString("city", ""));
                jsonObject.put("pincode", customerPreferences.getString("pincode", ""));
                jsonObject.put("type", customerPreferences1.getString("type", ""));
                jsonObject.put("role", customerPreferences1.getString("role", ""));
                jsonObject.put("reason", customerPreferences.getString("reason", ""));
                jsonObject.put("receipt_type", customerPreference.getString("receipt_type", ""));
                // The dues_within_45 string resource is translated to the plain label "Dues"; any
                // other payment_for value is sent unchanged.
                if (customerPreferences.getString("payment_for", "").equals(getResources().getString(R.string.dues_within_45))) {
                    jsonObject.put("payment_for", "Dues");
                } else {
                    jsonObject.put("payment_for", customerPreferences.getString("payment_for", ""));
                }
                jsonObject.put("remarks", customerPreferences.getString("remarks", ""));
                jsonObject.put("payment_mode", "Payment Gateway");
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
                jsonObject.put("cheque_dd_number", customerPreferences.getString("cheque_dd_number", ""));
                jsonObject.put("cheque_dd_date", customerPreferences.getString("cheque_dd_date", ""));
                jsonObject.put("bank", customerPreferences.getString("bank", ""));
                jsonObject.put("place", customerPreferences.getString("place", ""));
                // due_type is filled only for roles containing "Distribution", with the same
                // dues_within_45 translation to "Over Dues".
                if (customerPreferences1.getString("role", "").contains("Distribution")) {

                    if (customerPreferences.getString("payment_for", "").equals(getResources().getString(R.string.dues_within_45))) {
                        jsonObject.put("due_type", "Over Dues");

                    } else {
                        jsonObject.put("due_type", customerPreferences.getString("payment_for", ""));
                    }
                } else {
                    jsonObject.put("due_type", "");
                }
                // Sales sends the requested amount with an empty paid_amount; all other roles send
                // an empty amount and the stored total paid amount.
                if (customerPreferences1.getString("role", "").equalsIgnoreCase("Sales")) {
                    jsonObject.put("amount", customerPreferences.getString("amount", ""));
                    jsonObject.put("paid_amount", "");
                } else {
                    jsonObject.put("amount", "");
                    jsonObject.put("paid_amount", customerPreferences.getString("total_paid_amount", ""));
                }
                // transaction_type is "Payment" only when the stored payment mode matches the
                // cheque string resource.
                if (customerPreferences.getString("payment_mode", "").equals(getResources().getString(R.string.cheque))) {
                    jsonObject.put("transaction_type", "Payment");
                } else {
                    jsonObject.put("transaction_type", "");
                }
                jsonObject.put("upload_copy", customerPreferences.getString("upload_copy", ""));
                jsonObject.put("merchant_id", customerPreferences1.getString("MID_number", ""));
                jsonObject.put("terminal_id", customerPreferences1.getString("TID_number", ""));
                jsonObject.put("bt_address", customerPreferences1.getString("bt_address", ""));
                jsonObject.put("bt_name", customerPreferences1.getString("bt_name", ""));
                jsonObject.put("session_key", customerPreferences1.getString("session_key", ""));
                jsonObject.put("masked_pan", customerPreferences.getString("masked_pan", ""));
                jsonObject.put("card_holder_name", customerPreferences.getString("card_holder_name", ""));
                jsonObject.put("card_type", customerPreferences.getString("card_type", ""));
                jsonObject.put("auth_code", customerPreferences.getString("auth_code", ""));
                jsonObject.put("RRN", transactionids); // RRN is the transaction id
                jsonObject.put("stan", customerPreferences.getString("stan", ""));
                jsonObject.put("batch_number", customerPreferences.getString("batch_number", ""));
                jsonObject.put("result", customerPreferences.getString("result", ""));
                jsonObject.put("is_success", customerPreferences.getString("is_success", ""));
                jsonObject.put("is_pin_entered", customerPreferences.getString("is_pin_entered", ""));
                jsonObject.put("latitude", customerPreferences.getString("latitude", ""));
                jsonObject.put("longitude", customerPreferences.getString("longitude", ""));
                jsonObject.put("transaction_location", transaction_location);
                jsonObject.put("transaction_track_id", customerPreferences1.getString("transaction_track_id", ""));
                String employeeId = getSharedPrefs(PayuBizMainActivity.this, "employee_id", "");
                jsonObject.put("employee_id", employeeId);
                jsonObject.put("created_by", employeeId);
                invoicejsonObject = new JSONObject();
                invoicesjsonArray = new JSONArray();
                // Sales users and advance payments send an empty invoice list with blank totals;
                // only the remaining case walks arrayList.
                if (customerPreferences1.getString("role", "").equalsIgnoreCase("Sales")) {
                    invoicejsonObject.put("invoice_list", invoicesjsonArray);
                    invoicejsonObject.put("total_amount", "");
                    invoicejsonObject.put("total_paid_amount", "");
                    jsonObject.put("invoice_details", invoicejsonObject);
                } else {
                    if (customerPreferences.getString("payment_for", "").equals(getResources().getString(R.string.advance))) {
                        invoicejsonObject.put("invoice_list", invoicesjsonArray);
                        invoicejsonObject.put("total_amount", "");
                        invoicejsonObject.put("total_paid_amount", "");
                        jsonObject.put("invoice_details", invoicejsonObject);
                    } else {

                        for (int i = 0; i < arrayList.size(); i++) {
                            JSONObject json = new JSONObject();
                            InvoiceDetailsModel model = arrayList.get(i);

                            // Only invoices with flag 1 go into the list; paid_amount comes from
                            // getPayableAmountPassed.
                            if (model.getFlag() == 1) {

                                json.put("invoice_no", model.getInvoiceNo());
                                json.put("date", model.getInvoiceDate());
                                json.put("actual_amount", model.getInvoiceAmount());
                                json.put("paid_amount", String.valueOf(model.getPayableAmountPassed()));
                                invoicesjsonArray.put(json);
                                // The (int) cast drops the fraction, so an amount that stays
                                // 1500.75 after rounding adds 1500 to totalAmount;
                                // total_paid_amount is taken from preferences, not summed here.
                                totalAmount = totalAmount + Integer.parseInt(String.valueOf((int) util_.roundTwoDecimals(Double.parseDouble(model.getInvoiceAmount()))));

                            }
                        }
                        invoicejsonObject.put("invoice_list", invoicesjsonArray);
                        invoicejsonObject.put("total_amount", String.valueOf(totalAmount));
                        invoicejsonObject.put("total_paid_amount", customerPreferences.getString("total_paid_amount", ""));

                        jsonObject.put("invoice_details", invoicejsonObject);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Posts the JSON to the ReceiptCreation endpoint; the handler returns the response
            // object and reports the HTTP status through getResponseCodeForCreateReceipt.
            JsonServiceHandlerCreateReceipt mServiceHandler = new JsonServiceHandlerCreateReceipt(util_.DOMAIN + "ReceiptCreation", jsonObject.toString(), PayuBizMainActivity.this);
            return mServiceHandler.ServiceData();
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            pb.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            // A 401 response hands control to util_.logout instead of showing any result screen.
            if (mResponseCode == 401) {
                util_.logout(PayuBizMainActivity.this, 1);
            } else {
                Log.e("result", jsonObject.toString());
                // Success is recognised only by this exact message text; anything else falls
                // through to the error or failure branches.
                if (jsonObject.optString("message").equals("Successfully Receipt Generated")) {
                    SharedPreferences sharedPreferences = getSharedPreferences("loginPreference", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.apply();
                    SharedPreferences customerPref = getSharedPreferences("customerPreference", MODE_PRIVATE);
                    SharedPreferences.Editor editor1 = sharedPreferences.edit();
                    editor1.putString("is_success", "TRUE");
                    editor1.apply();
                    // The branch is chosen by is_success in customerPreference, which
                    // doInBackground set to "TRUE" before the request.
                    if (customerPref.getString("is_success", "").equals("TRUE")) {
                        Intent intent = new Intent(PayuBizMainActivity.this, MPinSuccessActivity.class);
                        intent.putExtra("from", "receipt");
                        intent.putExtra("result", "success");
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                    } else if (customerPref.getString("is_success", "").equals("FALSE")) {
                        Intent intent = new Intent(PayuBizMainActivity.this, MPinSuccessActivity.class);
                        intent.putExtra("from", "receipt");
                        intent.putExtra("result", "failure");
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                    }
                } else if (!jsonObject.optString("error").equals("")) {
                    Toast.makeText(PayuBizMainActivity.this, jsonObject.optString("error"), Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    Intent intent = new Intent(PayuBizMainActivity.this, MPinSuccessActivity.class);
                    intent.putExtra("from", "receipt");
                    intent.putExtra("result", "failure");
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                }
            }
        }


    }

    /**
     * Reverse-geocodes a coordinate with the English locale into a newline-separated address
     * prefixed with "Address:". It returns an empty string when lookup fails, including an empty
     * result list, where get(0) throws and the catch absorbs it.
     */
    public String name(final double latitude, final double longitude) {
        String result = "";
        Geocoder gcd = new Geocoder(PayuBizMainActivity.this, Locale.ENGLISH);
        List<Address> addresses;
        try {
            addresses = gcd.getFromLocation(latitude, longitude,
                    1);
            if (addresses != null) {
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder(
                        "Address:\n");
                for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                    strReturnedAddress.append(
                            returnedAddress.getAddressLine(i)).append("\n");
                }
                result = strReturnedAddress.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void getResponseCodeForCreateReceipt(int responseCode) {

        // Stored so SubmitCustomerDetails.onPostExecute can branch on the status code.
        mResponseCode = responseCode;
    }

    /**
     * Overriding without calling super means the Back button does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }
}
