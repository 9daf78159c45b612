/*
 * Shows the feedback text passed in the "message" extra for confirmation and sends it when the
 * user taps send. When checkConnection() returns true, SubmitFeedbackTask posts a JSON payload to
 * the CustomerFeedbackStore endpoint; otherwise the feedback goes to
 * dbHelper.insertFeedbackDetails. Both paths open MPinSuccessActivity with result "success" and
 * from "feedback", then finish this screen. mMessage is read once in onCreate, and both send paths
 * use it. Cancel jumps to the intent from util_.checkUiFlow(), while back and the toolbar arrow
 * only finish this screen.
 */
package com.pellezo.power.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellezo.power.R;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.utils.JsonServiceHandlerCreateReceipt;

import org.json.JSONObject;

public class ConfirmFeedbackActivity extends BaseActivity {
    RelativeLayout act_so_home_toolbar_back;
    TextView tv_cancel, logo;
    Button bt_send;
    DBHelper dbHelper;
    ProgressDialog progressDialog;
    /**
     * Feedback text from the launching intent; the offline insert and the online payload both read
     * this field, not the on-screen view.
     */
    String mMessage;

    TextView act_feedback_tv1, act_feedback_tv1_details1, et_message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_feedback);
        dbHelper = new DBHelper(this);
        act_so_home_toolbar_back = findViewById(R.id.rl_back_arrow);
        tv_cancel = findViewById(R.id.tv_cancel);
        bt_send = findViewById(R.id.bt_send);
        act_feedback_tv1 = findViewById(R.id.act_feedback_tv1);
        et_message = findViewById(R.id.et_message);
        act_feedback_tv1_details1 = findViewById(R.id.act_feedback_tv1_details1);


        // getStringExtra returns null when the extra is absent; org.json removes a key that is put
        // with a null value, so customer_feedback would then be missing from the payload.
        mMessage = getIntent().getStringExtra("message");
        et_message.setText(mMessage);
        // The header reads "name / code"; with nothing stored under either key it shows just " /
        // ".
        act_feedback_tv1.setText(customerPreference.getString("customer_name", "") + " / " + customerPreference.getString("customer_code", ""));


        bt_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (checkConnection()) {
                    // An AsyncTask instance can execute only once, so each tap creates a new task.
                    new SubmitFeedbackTask().execute();
                } else {
                    // Offline: keep the feedback locally
                    dbHelper.insertFeedbackDetails(customerPreference.getString("customer_code", ""), "1", "1", mMessage, customerPreference.getString("latitude", ""), customerPreference.getString("longitude", ""), util_.getTrackLocation(ConfirmFeedbackActivity.this), employeePreference.getString("transaction_track_id", ""));
                    // The offline path opens the same success screen with the same extras as a
                    // successful upload, so the user sees success whether the feedback was sent or
                    // stored locally.
                    Intent intent = new Intent(ConfirmFeedbackActivity.this, MPinSuccessActivity.class);
                    intent.putExtra("result", "success");
                    intent.putExtra("from", "feedback");
                    startActivity(intent);
                    finish();
                    // Called after finish() so the push-left animation replaces the default
                    // transition.
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                }
            }
        });


        act_so_home_toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = util_.checkUiFlow();
                intent.putExtra("from", "ConfirmFeedbackActivity");
                // With CLEAR_TOP and SINGLE_TOP, if the target activity is already in the back
                // stack, the activities above it are removed and that instance gets the intent
                // through onNewIntent instead of being recreated.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getLocation() runs on every resume, not only on first creation.
        getLocation();
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }


    /**
     * An inner, non-static class, so it reads the activity's mMessage, preference fields and
     * progressDialog directly.
     */
    class SubmitFeedbackTask extends AsyncTask<Void, Void, JSONObject> {
        JSONObject JsonLoginObject = new JSONObject();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Kept in the activity field so onPostExecute can dismiss it; setCancelable(false)
            // stops back from closing it while the request runs.
            progressDialog = new ProgressDialog(ConfirmFeedbackActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {

            JSONObject obj = new JSONObject();
            try {

                // An empty or non-numeric stored value makes parseDouble throw; the catch below
                // then returns null, and no request is made.
                double latitude = Double.parseDouble(customerPreference.getString("latitude", ""));
                double longitude = Double.parseDouble(customerPreference.getString("longitude", ""));

                obj.put("export_flag", "1");
                obj.put("customer_id", customerPreference.getString("customer_code", ""));

                // This is a case-sensitive substring test on the role. A match sends employee_id
                // "0" and uses the customer code as created_by; any other role uses the employee
                // id for both.
                if (employeePreference.getString("role", "").contains("Customer")) {
                    obj.put("employee_id", "0");
                    obj.put("created_by", customerPreference.getString("customer_code", ""));
                } else {
                    obj.put("employee_id", employeePreference.getString("employee_id", ""));
                    obj.put("created_by", employeePreference.getString("employee_id", ""));
                }

                obj.put("customer_feedback", mMessage);
                // The coordinates are sent as doubles turned back into text, so a stored "12.50"
                // goes out as "12.5".
                obj.put("latitude", String.valueOf(latitude));
                obj.put("longitude", String.valueOf(longitude));
                obj.put("transaction_location", util_.getTrackLocation(ConfirmFeedbackActivity.this));
                obj.put("transaction_track_id", employeePreference.getString("transaction_track_id", ""));
                obj.put("status", "1");
                obj.put("customer_name", customerPreference.getString("customer_name", ""));
                obj.put("mobile_number", customerPreference.getString("mobile_number", ""));
                // These keys are always sent, but as empty strings.
                obj.put("alternate_mobile_number", "");
                obj.put("email_id", customerPreference.getString("email_id", ""));
                obj.put("employee_email_id", "");
                obj.put("PAN_no", "");
                obj.put("aadhar_no", "");
                obj.put("address1", customerPreference.getString("address1", ""));
                obj.put("address2", "");
                obj.put("city", "");
                obj.put("pincode", customerPreference.getString("pincode", ""));


            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            // The serialised payload and the full endpoint URL go to the handler; whatever
            // ServiceData() returns is passed to onPostExecute.
            JsonServiceHandlerCreateReceipt jsh = new JsonServiceHandlerCreateReceipt(util_.DOMAIN + "CustomerFeedbackStore", obj.toString(), ConfirmFeedbackActivity.this);
            return jsh.ServiceData();
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            super.onPostExecute(json);
            // The dialog is dismissed before the response is checked, so it closes on failure too.
            progressDialog.dismiss();
            try {
                // A null result throws here and is caught below. Any message other than this exact
                // text leaves the user on this screen with no notice.
                String message = json.optString("message");
                if (message.equals("Successfully Feedback Created")) {
                    SharedPreferences.Editor editor_agent = employeePreference.edit();
                    editor_agent.apply();
                    Intent intent = new Intent(ConfirmFeedbackActivity.this, MPinSuccessActivity.class);
                    intent.putExtra("result", "success");
                    intent.putExtra("from", "feedback");
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
