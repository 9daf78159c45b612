/*
 * Runs one online payment from start to finish. setParameter copies the payment details from the
 * launching intent into fields. GetMessageAndTokenAsynctask asks the RazorpayOrderCreation
 * endpoint for a key and a transaction id, and startPayment opens Razorpay Checkout with them.
 * Checkout calls back onPaymentSuccess or onPaymentError, which set flag, sig and pay_id.
 * SubmitBillAsynctask then reports those fields and txn_id to RazorpayResponse, and successIntent
 * moves to the result screen. Both tasks share the progressDialog field, and they work only
 * because of this call order.
 */
package com.pellezo.power.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;
import com.pellezo.power.R;
import com.pellezo.power.model.SuccessModel;
import com.pellezo.power.utils.JsonServiceHandlerCreateReceipt;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing PaymentResultWithDataListener is what lets Checkout, opened with this activity,
 * deliver its result to onPaymentSuccess or onPaymentError.
 */
public class PaymentzActivity extends BaseDrawerActivity implements PaymentResultWithDataListener {

    String result = "";
    public SharedPreferences customerPreference;
    private String reason = "";
    private String total_invoice_amount = "";
    /**
     * Kept as the text "true" or "false" because it is sent unchanged as the flag request value;
     * SubmitBillAsynctask adds the payment proof fields only when it equals "true".
     */
    private String flag = "false";
    private String sig = "";
    private String pay_id = "";
    /**
     * Filled from the order creation response, and the same value is passed to Checkout as
     * order_id, so the payment and the later report refer to one order.
     */
    private String txn_id = "";
    private String latitude = "";
    private String longitude = "";
    private String customer_group_type_id = "";
    private String user_email = "";
    private String user_mobile  = "";
    private String account_type  = "";
    private String receipt_id  = "";
    private String table_name  = "";
    private String payment_type_id  = "";
    private String from  = "new";
    /**
     * Passing null to JSONObject.put removes the key, so payable_id is left out of the order
     * request rather than sent as an empty value.
     */
    private String payable_id = null;
    private String business_name = "";
    private String customer_code = "";
    private String company_id = "";
    private String customer_id = "";
    /**
     * Held in major currency units; startPayment multiplies it by 100 for Checkout, while the
     * order request sends it formatted with two decimals.
     */
    private Double amount = 0.00; //amount
     /**
      * Shared by both tasks; each onPreExecute replaces it with a new dialog, and the matching
      * onPostExecute closes it.
      */
     ProgressDialog progressDialog;
    public Util util_;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newui_drawer_layout);

        setDrawerComponents(0, 2);
        /*Layout Inflater*/
        LayoutInflater layoutIninflater = getLayoutInflater();
        ConstraintLayout rootLinearLayout =  (ConstraintLayout) layoutIninflater.inflate(R.layout.activity_new_u_i_new_online_customer_cart_confirmation, drawer_add_layout, false);
        // Preloads Checkout resources so that opening it later in startPayment is quicker.
        Checkout.preload(getApplicationContext());
        util_ = new Util(getApplicationContext());


        // Starts the network flow as soon as the activity is created; there is no user action
        // before the order request.
        setParameter();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    //Pass the extra params from previous activity
    public void setParameter()
    {//get total amount

        total_invoice_amount = getIntent().getStringExtra("total_invoice_amount");
        reason = getIntent().getStringExtra("reason");
        latitude = getIntent().getStringExtra("latitude");
        longitude = getIntent().getStringExtra("longitude");
        // A missing amount extra makes parseDouble throw NullPointerException and a non-numeric
        // one NumberFormatException; neither is caught here.
        amount=  Double.parseDouble(getIntent().getStringExtra("amount"));
        user_email =  getIntent().getStringExtra("email_id");
        user_mobile =  getIntent().getStringExtra("mobile_number");
        // These fields are reset to fixed values on every call, so each order request is sent as a
        // new payment with no receipt or table attached.
        account_type = "";
        receipt_id =  "";
        table_name =  "";
        payment_type_id =  "";
        from =  "new";
        payable_id = null;
        business_name =  getIntent().getStringExtra("customer_name");
        customer_code = getIntent().getStringExtra("customer_code");
        company_id = getIntent().getStringExtra("company_id");
        customer_id = getIntent().getStringExtra("customer_id");
        customer_group_type_id = getIntent().getStringExtra("customer_group_type_id");
        // Must stay last, because doInBackground reads every field assigned above when it builds
        // the request.
        new GetMessageAndTokenAsynctask().execute();
    }


    //Paymentz reponse listener and start payment
    @Override
    public void onPaymentSuccess(String razorpayPaymentID, PaymentData paymentData) {
        // Set before the task starts so SubmitBillAsynctask sends the signature, payment id,
        // location, invoice amount and reason.
        flag = "true";
        sig = paymentData.getSignature();
        pay_id = paymentData.getPaymentId();

        new SubmitBillAsynctask().execute();
    }

    //Paymentz error
    @Override
    public void onPaymentError(int errorCode, String response, PaymentData paymentData) {
        // A failed payment is still reported to the server, but with only the transaction id and
        // this flag.
        flag = "false";

        //no invoice amount: go to dashboard and show message
        if(total_invoice_amount == null || total_invoice_amount.equals("")){
            Toast.makeText(getApplicationContext(),"Your payment is processing", Toast.LENGTH_LONG).show();
            Intent in = new Intent(PaymentzActivity.this, NewUIDashboardAct.class);
            in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            finishAffinity();
            startActivity(in);
        } else {
            new SubmitBillAsynctask().execute();
        }
    }

    //Paymentz start in razorpayKey
    public void startPayment(String razorpayKey, String orderid) {

        // Converts to currency subunits, for example 150.5 becomes 15050.0, which is sent as the
        // amount option.
        double totalAmount = amount*100;

        final Checkout co = new Checkout();
        co.setKeyID(razorpayKey);

        try {
            JSONObject options = new JSONObject();
            options.put("name", "Partsmart");
            options.put("description", "Reference No. " );
            options.put("image", "https://shop.example/public/img/logo.svg");
            // Ties the Checkout session to the order created on the server in
            // GetMessageAndTokenAsynctask.
            options.put("order_id", orderid);
            options.put("theme.color", "#3399cc");
            options.put("currency", "INR");
            options.put("amount",  totalAmount); //pass amount in currency subunits
            options.put("prefill.email",  user_email);
            options.put("prefill.contact",  user_mobile);
            // Lets the user retry a failed payment once before Checkout reports the error.
            options.put("retry",  new JSONObject().put("enabled", true).put("max_count", 1));

            co.open(this, options);
        } catch (Exception e) {
            // A failure to build the options or open Checkout is only logged, so the user sees no
            // message and the screen stays as it is.
            Log.e("Razor error", "Error in starting Razorpay Checkout", e);
        }
    }

    /**
     * Generating the Payment Details *
     */

    private class GetMessageAndTokenAsynctask extends AsyncTask<Void, Void, JSONObject> {

        /**
         * Built again on each execute, since an AsyncTask instance can run only once.
         */
        private final JSONObject jsonObjectRequest = new JSONObject();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(PaymentzActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("loading");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            try {

                jsonObjectRequest.put("user_email", user_email);
                jsonObjectRequest.put("user_mobile", user_mobile);
                // Locale.US keeps a period as the decimal separator whatever the device locale is,
                // so 150.5 is always sent as "150.50".
                jsonObjectRequest.put("amount",String.format(Locale.US,"%.2f",amount));
                jsonObjectRequest.put("account_type", account_type);
                jsonObjectRequest.put("customer_id", customer_id);
                jsonObjectRequest.put("company_id", company_id);
                jsonObjectRequest.put("receipt_id", receipt_id);
                jsonObjectRequest.put("customer_code", customer_code);
                jsonObjectRequest.put("business_name", business_name);
                jsonObjectRequest.put("payable_id", payable_id);
                jsonObjectRequest.put("table_name", table_name);
                jsonObjectRequest.put("payment_type_id", payment_type_id);
                jsonObjectRequest.put("customer_group_type_id", customer_group_type_id);
                jsonObjectRequest.put("from", from);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The service call blocks, which is why it runs here off the UI thread; its JSON
            // result goes straight to onPostExecute.
            return new JsonServiceHandlerCreateReceipt(util_.DOMAIN+"RazorpayOrderCreation", jsonObjectRequest.toString(),PaymentzActivity.this).ServiceData();

        }

        @Override
        protected void onPostExecute(JSONObject object) {
            super.onPostExecute(object);

            if (progressDialog != null) {
                progressDialog.cancel();
            }

            // On success the returned token is used as the Checkout key and transaction_id as the
            // order id; otherwise the server's error text is shown and no payment starts.
            if(object.optBoolean("success")) {
                //assign the parameter
                txn_id = object.optString("transaction_id");
                /**************Razor Pay integration,for creating the invoice and also updating the order
                 * flag = true
                 * then update the invoice number with amount and data responses to server
                 * flag = false
                 * then update the invoice number with amount and data responses to server
                 * ***/
                startPayment(object.optString("token"),object.optString("transaction_id"));
            } else {
                //error response
                Toast.makeText(PaymentzActivity.this, object.optString("error"), Toast.LENGTH_LONG).show();
            }
        }

    }

    /** Submit Receipt Details */
    private class SubmitBillAsynctask extends AsyncTask<Void, Void, JSONObject> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(PaymentzActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {

            /*******Json Object Request veliable*********/
            HashMap<String, String> request = new  HashMap<String, String>();
            // The request always carries the transaction id and the flag, so the server can match
            // even a failed payment to its order.
            request.put("transaction_id", txn_id);
            request.put("flag", flag);


            // A plain string comparison; only the success callback sets flag to "true".
            if(flag.equals("true")) {
                request.put("signature", sig);
                request.put("pay_id", pay_id);
                request.put("longitude", longitude);
                request.put("latitude", latitude);
                request.put("total_invoice_amount", total_invoice_amount);
                request.put("reason", reason);
            }

			  /*****End****/


            return new JsonServiceHandlerPost(util_.DOMAIN+"RazorpayResponse", request, PaymentzActivity.this).ServiceDataMultipart(true, "sprint");

        }

        @Override
        protected void onPostExecute(JSONObject object) {
            super.onPostExecute(object);
            // Closes the dialog opened in this task's onPreExecute, which replaced the order
            // task's dialog.
            progressDialog.dismiss();


            // On success the screen shows the receipt number from the server, today's date from
            // util_ and the paid amount.
            if (object.optBoolean("success")) {
                //INVOICE SUCCESS MESSAGE
                ArrayList<SuccessModel> successModelArrayList = new ArrayList<SuccessModel>();
                successModelArrayList.add(new SuccessModel("Receipt No",""+object.optString("receipt_no")));
                successModelArrayList.add(new SuccessModel(getResources().getString(R.string.receipt_date),util_.getTodaydateSlash()));
                // String.valueOf prints the double as is, so 150.5 shows as "150.5", not "150.50".
                successModelArrayList.add(new SuccessModel(getResources().getString(R.string.receipt_amount),""+String.valueOf(amount)));


                // Both outcomes use forward code 3 from success_forward; only the titles, the
                // details and the final boolean flag differ.
                successIntent(PaymentzActivity.this,
                        getResources().getStringArray(R.array.success_messages)[2],
                        "Receipt Created Succefully",
                        successModelArrayList,
                        getResources().getIntArray(R.array.success_forward)[3],
                        true
                );
            } else {
                successIntent(PaymentzActivity.this,
                        getResources().getString(R.string.failiure_),
                        "Payment Failed",
                        new ArrayList<SuccessModel>(),
                        getResources().getIntArray(R.array.success_forward)[3],
                        false
                );
            }

        }
    }
    @Override
    protected void successIntent(Context context, String title_str, String content_str, ArrayList<SuccessModel> successModelArrayList, int forward, boolean is) {
        // Packs the result screen's title, text, detail rows, forward code and outcome into the
        // intent, then clears this task's activities before forwarding.
        Intent in = new Intent(context, NewUIMpinSuccessActivity.class);

        in.putExtra("message1",title_str);
        in.putExtra("message2",content_str);
        // The list is stored as a Serializable extra, so every SuccessModel in it must be
        // serializable as well.
        in.putExtra("successModelArrayList",successModelArrayList);
        in.putExtra("type",forward);
        in.putExtra("is",is);
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        finishAffinity();
        intentForward(in);
    }
}
