/*
 * Shows the feedback text passed in the "feedback" extra and, on confirm, posts it with customer,
 * employee and location details to the CustomerFeedbackStore endpoint. SubmitFeedbackTask builds
 * the JSON off the main thread from the shared customer and employee preferences, while a blocking
 * progress dialog is shown. The server's reply decides the next step: an exact success message
 * opens MPinSuccessActivity and closes this screen, and any other message is toasted.
 * getLocation() runs on every resume, before the user can press confirm.
 */
package com.pellezo.power.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pellezo.power.R;
import com.pellezo.power.utils.JsonServiceHandlerCreateReceipt;

import org.json.JSONObject;

public class FeedbackConfirmationAct extends BaseActivity implements View.OnClickListener {

    TextView tv_feedback;
    Button btn_confirm;
    ImageView iv_back;
    String mMessage;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_confirmation);

        init();

        // The same "feedback" extra is read again in doInBackground and becomes the
        // customer_feedback field.
        tv_feedback.setText(getIntent().getStringExtra("feedback"));
    }

    private void init() {

        iv_back = findViewById(R.id.iv_back);

        iv_back.setOnClickListener(this);
        tv_feedback = findViewById(R.id.tv_feedback);

        btn_confirm = findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both the back icon and the confirm button share this listener and are told apart by view
        // id.
        switch (view.getId()) {

            case R.id.iv_back:
                onBackPressed();
                break;

            case R.id.btn_confirm:

                // Offline, no task is started and only a snack is shown.
                if (checkConnection())
                    new SubmitFeedbackTask().execute();
                else snack("Please connect to internet");
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getLocation();
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }

    /**
     * Inner class, so it reads the activity's preferences, intent and progressDialog field
     * directly.
     */
    class SubmitFeedbackTask extends AsyncTask<Void, Void, JSONObject> {
        JSONObject JsonLoginObject = new JSONObject();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(FeedbackConfirmationAct.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            // Non-cancelable, so the dialog stays until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            JSONObject product_jsonObject = new JSONObject();
            try {
                // With no stored or non-numeric latitude or longitude, parseDouble throws before
                // any put. The catch then returns null and nothing is posted.
                double latitude = Double.parseDouble(customerPreference.getString("latitude", ""));
                double longitude = Double.parseDouble(customerPreference.getString("longitude", ""));
                log("lat", String.valueOf(latitude));
                log("lng", String.valueOf(longitude));

                product_jsonObject.put("export_flag", "1");
                product_jsonObject.put("customer_id", customerPreference.getString("customer_code", ""));
                // Any role containing "Customer" sends employee_id "0" and credits the customer
                // code as creator; otherwise the employee id fills both fields.
                if (employeePreference.getString("role", "").contains("Customer")) {
                    product_jsonObject.put("employee_id", "0");
                    product_jsonObject.put("created_by", customerPreference.getString("customer_code", ""));
                } else {
                    product_jsonObject.put("employee_id", employeePreference.getString("employee_id", ""));
                    product_jsonObject.put("created_by", employeePreference.getString("employee_id", ""));
                }
                product_jsonObject.put("customer_feedback", getIntent().getStringExtra("feedback"));
                // Values go out re-stringified from the parsed doubles, so a stored "12" is sent
                // as "12.0".
                product_jsonObject.put("latitude", String.valueOf(latitude));
                product_jsonObject.put("longitude", String.valueOf(longitude));

                product_jsonObject.put("transaction_location", util_.getTrackLocation(FeedbackConfirmationAct.this));
                product_jsonObject.put("transaction_track_id", employeePreference.getString("transaction_track_id", ""));

                product_jsonObject.put("status", "1");
                product_jsonObject.put("customer_name", customerPreference.getString("customer_name", ""));
                product_jsonObject.put("mobile_number", customerPreference.getString("mobile_number", ""));
                product_jsonObject.put("alternate_mobile_number", "");
                product_jsonObject.put("email_id", customerPreference.getString("email_id", ""));
                product_jsonObject.put("employee_email_id", "");
                product_jsonObject.put("PAN_no", "");
                product_jsonObject.put("aadhar_no", "");
                product_jsonObject.put("address1", customerPreference.getString("address1", ""));
                product_jsonObject.put("address2", "");
                product_jsonObject.put("city", "");
                product_jsonObject.put("pincode", customerPreference.getString("pincode", ""));


            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            log("server req", "" + product_jsonObject.toString());
            // The body is the JSON text; whatever ServiceData returns, null included, goes on to
            // onPostExecute.
            return new JsonServiceHandlerCreateReceipt(util_.DOMAIN + "CustomerFeedbackStore", product_jsonObject.toString(),FeedbackConfirmationAct.this).ServiceData();
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            // Dismissed first so the dialog closes even when the parsing below fails.
            progressDialog.dismiss();
            try {
                // A null result throws here and is caught below, leaving the user on this screen
                // with no message.
                log("result", jsonObject.toString());
                String strMessage = jsonObject.optString("message");
                // Success depends on an exact match; a missing "message" gives "" from optString,
                // which is then toasted.
                if (strMessage.equals("Successfully Feedback Created")) {
                    employeePreference.edit().apply();
                    Intent intent = new Intent(FeedbackConfirmationAct.this, MPinSuccessActivity.class);
                    intent.putExtra("result", "success");
                    intent.putExtra("from", "feedback");
                    startActivity(intent);
                    // Finishing means back from the success screen does not return here.
                    finish();
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                } else
                    Toast.makeText(FeedbackConfirmationAct.this, strMessage, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
