package com.pellezo.power.activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import com.pellezo.power.R;
import com.pellezo.power.utils.JsonServiceHandlerCreateReceipt;
import com.pellezo.power.utils.LogOutAsyncTask;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Rating screen that logout opens when no feedback was given today (BaseDrawerActivity,
 * NewUIDashboardAct, ProfileAct, ProfileActivity). Submit posts the stars and the optional comment
 * to CustomerFeedbackStore as the feedback screens do, stores today's date as the feedback "date"
 * that those callers compare, then logs out. Skip logs out without rating; Back goes home, still
 * logged in.
 */
public class CustomerFeedBackRatingsActivity extends BaseActivity implements View.OnClickListener {

    RatingBar rating_bar;
    EditText et_message;
    Button btn_submit, btn_skip;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_feed_back_ratings);

        rating_bar = findViewById(R.id.rating_bar);
        et_message = findViewById(R.id.et_message);
        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        btn_skip = findViewById(R.id.btn_skip);
        btn_skip.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // A rating of at least one star is needed; the comment may stay empty.
                if (rating_bar.getRating() == 0f)
                    snack("Please Rate to Continue");
                else if (checkConnection())
                    new RatingSubmitTask().execute();
                else
                    snack("Please connect to internet");
                break;
            case R.id.btn_skip:
                new LogOutAsyncTask(CustomerFeedBackRatingsActivity.this, employeePreference, util_).execute();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The caller finished itself before opening this screen, so Back returns to the home
        // screen of the logged-in role instead of closing the app.
        clearTopDashboard(this);
    }

    class RatingSubmitTask extends AsyncTask<Void, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(CustomerFeedBackRatingsActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("export_flag", "1");
                jsonObject.put("customer_id", customerPreference.getString("customer_code", ""));
                // As in the feedback screens: a customer login has no employee, so the customer
                // code is recorded as creator.
                if (employeePreference.getString("role", "").contains("Customer")) {
                    jsonObject.put("employee_id", "0");
                    jsonObject.put("created_by", customerPreference.getString("customer_code", ""));
                } else {
                    jsonObject.put("employee_id", employeePreference.getString("employee_id", ""));
                    jsonObject.put("created_by", employeePreference.getString("employee_id", ""));
                }
                jsonObject.put("rating", String.valueOf(rating_bar.getRating()));
                jsonObject.put("customer_feedback", et_message.getText().toString().trim());
                jsonObject.put("latitude", customerPreference.getString("latitude", ""));
                jsonObject.put("longitude", customerPreference.getString("longitude", ""));
                jsonObject.put("transaction_location", util_.getTrackLocation(CustomerFeedBackRatingsActivity.this));
                jsonObject.put("transaction_track_id", employeePreference.getString("transaction_track_id", ""));
                jsonObject.put("status", "1");
                jsonObject.put("customer_name", customerPreference.getString("customer_name", ""));
                jsonObject.put("mobile_number", customerPreference.getString("mobile_number", ""));
                jsonObject.put("email_id", customerPreference.getString("email_id", ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return new JsonServiceHandlerCreateReceipt(util_.DOMAIN + "CustomerFeedbackStore", jsonObject.toString(), CustomerFeedBackRatingsActivity.this).ServiceData();
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            progressDialog.dismiss();
            String message = jsonObject == null ? "" : jsonObject.optString("message");
            if (message.equals("Successfully Feedback Created")) {
                // The logout callers compare this date, in this pattern, with today's.
                String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                util_.setFeedbackRate(CustomerFeedBackRatingsActivity.this, "date", currentDate);
                new LogOutAsyncTask(CustomerFeedBackRatingsActivity.this, employeePreference, util_).execute();
            } else {
                Toast.makeText(CustomerFeedBackRatingsActivity.this, message.isEmpty() ? "Something went wrong" : message, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
