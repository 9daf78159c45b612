/*
 * Collects a visit reason from four text fields and posts it, with customer and employee details
 * from shared preferences, to the CustomerVisit service. Submit joins the fields into mMessage,
 * then SubmitCustomerVisitTask shows a blocking progress dialog and builds and sends the JSON on a
 * background thread. It checks the reply on the UI thread, where only an exact success message
 * stores the returned id and moves on to MPinSuccessActivity; any other reply leaves this screen
 * open. Cancel goes to the screen chosen by util_.checkUiFlow(), and back simply finishes.
 */
package com.pellezo.power.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellezo.power.R;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.utils.JsonServiceHandlerCreateReceipt;

import org.json.JSONObject;

public class  VisitReasonActivity extends BaseActivity implements View.OnClickListener {


    DBHelper dbHelper;
    Button act_so_no_order_btn_submit;
    TextView act_so_no_order_btn_cancel;
    EditText et_message, et_message1, et_message2, et_message3;
    /**
     * Written on the UI thread in onClick and read by the background task, so it must be set
     * before execute() is called, as the submit branch does.
     */
    String mMessage;
    SharedPreferences soCustomerPreferences;
    ProgressDialog progressDialog;
    ImageView activity_iv_back;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_reason);
        act_so_no_order_btn_submit = findViewById(R.id.act_so_no_order_btn_submit);
        act_so_no_order_btn_cancel = findViewById(R.id.act_so_no_order_btn_cancel);
        et_message = findViewById(R.id.et_message);
        et_message1 = findViewById(R.id.et_message1);
        et_message2 = findViewById(R.id.et_message2);
        et_message3 = findViewById(R.id.et_message3);

        activity_iv_back = findViewById(R.id.activity_iv_back);

        activity_iv_back.setOnClickListener(this);
        act_so_no_order_btn_cancel.setOnClickListener(this);
        act_so_no_order_btn_submit.setOnClickListener(this);
        soCustomerPreferences = getSharedPreferences("soCustomerPreference", MODE_PRIVATE);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_so_no_order_btn_cancel:

                // CLEAR_TOP with SINGLE_TOP reuses an instance of the target that is already in
                // the back stack, removing the activities above it instead of stacking a new copy.
                // The "from" extra marks this screen as the origin.
                Intent i = util_.checkUiFlow();
                i.putExtra("from", "VisitReasonActivity");
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
                finish();
                overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);

                break;
            case R.id.act_so_no_order_btn_submit:

                // Each field is trimmed and they are joined with single spaces, so all-blank input
                // becomes "   ", which the trimmed check rejects. Entering "late" in the first
                // field alone gives "late   ", which is sent untrimmed.
                mMessage = et_message.getText().toString().trim() + " " + et_message1.getText().toString().trim() + " " + et_message2.getText().toString().trim() + " " + et_message3.getText().toString().trim();
                if (mMessage.trim().isEmpty()) {
                    snack("Reason field cant be empty");
                } else {
                    new SubmitCustomerVisitTask().execute();
                }

                break;
            case R.id.activity_iv_back:

                onBackPressed();

                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from another screen calls getLocation again before
        // any submit.
        getLocation();
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }

    /**
     * Runs the request off the UI thread. The dialog made in onPreExecute lives in the activity
     * field progressDialog and is dismissed in onPostExecute.
     */
    class SubmitCustomerVisitTask extends AsyncTask<Void, Void, JSONObject> {
        JSONObject JsonLoginObject = new JSONObject();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(VisitReasonActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            // A non-cancelable dialog blocks further taps, so a second submit cannot start while a
            // request is in flight.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("export_flag", "1");
                jsonObject.put("status", "1");
                // customer_id and customer_code both carry the stored customer code, and
                // created_by and employee_id both carry the stored employee id. Keys with no
                // stored source are sent as empty strings.
                jsonObject.put("customer_id", customerPreference.getString("customer_code", ""));
                jsonObject.put("customer_code", customerPreference.getString("customer_code", ""));
                jsonObject.put("created_by", employeePreference.getString("employee_id", ""));
                jsonObject.put("employee_id", employeePreference.getString("employee_id", ""));
                jsonObject.put("employee_feedback", mMessage);
                jsonObject.put("latitude", customerPreference.getString("latitude", ""));
                jsonObject.put("longitude", customerPreference.getString("longitude", ""));
                jsonObject.put("transaction_location", util_.getTrackLocation(VisitReasonActivity.this));
                jsonObject.put("transaction_track_id", employeePreference.getString("transaction_track_id", ""));
                jsonObject.put("customer_name", customerPreference.getString("customer_name", ""));
                jsonObject.put("mobile_number", customerPreference.getString("mobile_number", ""));
                jsonObject.put("alternate_mobile_number", "");
                jsonObject.put("email_id", customerPreference.getString("email_id", ""));
                jsonObject.put("employee_email_id", "");
                jsonObject.put("PAN_no", "");
                jsonObject.put("aadhar_no", "");
                jsonObject.put("address1", customerPreference.getString("address1", ""));
                jsonObject.put("address2", "");
                jsonObject.put("city", "");
                jsonObject.put("pincode", customerPreference.getString("pincode", ""));

            } catch (Exception e) {
                e.printStackTrace();
            }

            log("server req", "" + jsonObject.toString());
            // The service call runs synchronously here, and its JSONObject result becomes the
            // argument to onPostExecute.
            return new JsonServiceHandlerCreateReceipt(util_.DOMAIN + "CustomerVisit", jsonObject.toString(), VisitReasonActivity.this).ServiceData();
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            // Dismissed first so the dialog closes whatever the reply. A null reply throws inside
            // the try and is caught, leaving the user on this screen.
            progressDialog.dismiss();
            try {
                // Success is matched on the exact message text. The "res" value is saved as
                // create_action_id in the employee preferences before the success screen opens,
                // and finish() drops this screen from the back stack.
                if (jsonObject.optString("message").equals("Successfully Customer Visit Created")) {
                    SharedPreferences.Editor editor = employeePreference.edit();
                    editor.putString("create_action_id", jsonObject.optString("res", ""));
                    editor.apply();
                    Intent intent = new Intent(VisitReasonActivity.this, MPinSuccessActivity.class);
                    intent.putExtra("result", "success");
                    intent.putExtra("from", "Visit");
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
