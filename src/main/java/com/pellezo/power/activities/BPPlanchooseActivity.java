/*
 * Lets the user pick a plan action with three radio buttons and then opens the matching screen,
 * but only once the employee is checked in. The submit button checks the "is_checked_in"
 * preference. If it is not "true", it shows a check-in popup stamped with the current time.
 * Confirming the popup either hands the choice and time to CreateCustomerActivity, when the
 * activity was opened with "from" set to "Bplan_addnew", or runs CheckIn. CheckIn posts the
 * check-in to the server, saves the result in employeePreference and then routes the same way
 * submit does.
 */
package com.pellezo.power.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.pellezo.power.R;
import com.pellezo.power.utils.JsonServiceHandlerPost;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class BPPlanchooseActivity extends BaseActivity {

    ConstraintLayout popup;
    TextView popup_text, time, tv_cancel;
    ImageView popup_back;
    TextView popup_submit;
    String currentDateandTime;
    RadioButton rb1, rb2, rb3;
    ImageView rl_back;
    Button submit;
    TextView cancel;
    AppBarLayout appBarLayout;
    TextView title;


    final int REQUEST_PERMISSION_SETTING = 8;
    /**
     * Holds the current radio choice: "0" is rb1, "1" is rb2 and "2" is rb3. Both the submit
     * listener and CheckIn.onPostExecute switch on it, so the three values must stay in step
     * across both switches.
     */
    String choice = "0";
    ProgressDialog progressDialog;
    /**
     * Sent as "-1" with every check-in request and never reassigned here. The id the server
     * returns goes into employeePreference instead.
     */
    String check_in_out_id = "-1";
    String check_in_out_type = "1";
    /**
     * Starts empty so the comparison in popup_submit has a string to test when the intent carries
     * no extras.
     */
    String mFrom="";

    //gps

    LocationManager locationManager;
    Location location;
    int REQUEST_ACCESS_LOCATION = 11;

    // flag for GPS status
    boolean isGPSEnabled = false;

    // flag for network status
    boolean isNetworkEnabled = false;

    // flag for whether a location can be obtained
    boolean canGetLocation = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_choose_bp);

        Intent mIntent = getIntent();
        // Reads "from" only when the intent has extras at all.
        if (getIntent().getExtras() != null) {
            mFrom = mIntent.getStringExtra("from");
        }

        init();
    }

    public void init() {

        popup = (ConstraintLayout) findViewById(R.id.popup2);
        popup_text = (TextView) findViewById(R.id.tv1_chk_out);
        time = (TextView) findViewById(R.id.tv1_chk_out_time);
        popup_back = (ImageView) findViewById(R.id.tv_chk_out_back);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        popup_submit = (TextView) findViewById(R.id.btn_chk_out_submit);
        rl_back = (ImageView) findViewById(R.id.rl_back);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("Choose Plan");

        rb1 = (RadioButton) findViewById(R.id.act_choose_plan_rb1);
        rb2 = (RadioButton) findViewById(R.id.act_choose_plan_rb2);
        rb3 = (RadioButton) findViewById(R.id.act_choose_plan_rb3);
        submit = (Button) findViewById(R.id.act_choose_plan_submit_bt);
        cancel = (TextView) findViewById(R.id.act_choose_plan_cancel_tv);

        popup.setVisibility(View.GONE);

        //default plan choice by role
        if (!employeePreference.getString("role", "").contains("Distribution")) {
            rb1.setVisibility(View.GONE);
            rb2.setChecked(true);
            choice = "1";
        } else {
            rb1.setChecked(true);
            choice = "0";
        }

        // Each button sets choice on click, so the value stays at its role default until the user
        // taps a button.
        rb1.setOnClickListener(view -> choice = "0");
        rb2.setOnClickListener(view -> choice = "1");
        rb3.setOnClickListener(view -> choice = "2");


        submit.setOnClickListener(view -> {

            // When already checked in, the choice routes straight to its screen. Otherwise the
            // popup asks for a check-in first, and CheckIn repeats this routing after success.
            if (employeePreference.getString("is_checked_in", "").equals("true")) {
                switch (choice) {
                    case "0":
                        Intent i = new Intent(BPPlanchooseActivity.this, CustomerViewActivity.class);
                        i.putExtra("from", "new");
                        startActivity(i);
                        break;
                    case "1":
                        Intent j = new Intent(BPPlanchooseActivity.this, CustomerViewActivity.class);
                        j.putExtra("from", "New Receipt");
                        startActivity(j);
                        break;
                    case "2":
                        Intent k = new Intent(BPPlanchooseActivity.this, VisitReasonActivity.class);
                        k.putExtra("from", "Visit");
                        startActivity(k);
                        break;
                }
            } else {
                popup.setVisibility(View.VISIBLE);
                popup_text.setText("Check - In time");
                // Any formatting exception is swallowed. In that case currentDateandTime keeps its
                // earlier value, which is null before the first success, and the time label is
                // left unchanged.
                try {
                    // Two formats of the same moment: the full "dd-MM-yyyy hh:mm a" string is
                    // stored for the request or the next screen, and only the 12-hour time with
                    // its AM/PM marker is shown in the popup.
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter0 = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter11 = new SimpleDateFormat("hh:mm a");
                    currentDateandTime = formatter0.format(new Date());
                    String currentDateandTime2 = formatter11.format(new Date());
                    time.setText(currentDateandTime2);
                } catch (Exception ignored) {
                }
            }
        });

        popup_submit.setOnClickListener(view -> {
            // The "Bplan_addnew" path skips the server call and passes the choice and check-in
            // time to CreateCustomerActivity. Every other caller checks in through CheckIn.
            if(mFrom.equals("Bplan_addnew"))
            {
                Intent i = new Intent(BPPlanchooseActivity.this, CreateCustomerActivity.class);
                i.putExtra("from", mFrom);
                i.putExtra("choice", choice);
                i.putExtra("time_in", currentDateandTime);
                startActivity(i);
            }
            else {
                new CheckIn().execute();
            }
        });

        // consume clicks so they don't reach views behind the popup
        popup.setOnClickListener(view -> {

        });
        popup_back.setOnClickListener(view -> {
            popup.setVisibility(View.GONE);
        });
        tv_cancel.setOnClickListener(view -> {
            popup.setVisibility(View.GONE);
        });
        rl_back.setOnClickListener(view -> {
            onBackPressed();
        });
        cancel.setOnClickListener(view -> {
            onBackPressed();
        });

    }

    @Override
    public void onBackPressed() {
        finish();
        // Runs right after finish so the closing screen uses the push-right animation instead of
        // the default transition.
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume, so it runs again when the user returns from the settings screen
        // or a permission dialog.
        getLocation();
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only answers the location request code 11; other request codes fall through to the
        // superclass alone.
        if (requestCode == REQUEST_ACCESS_LOCATION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
                // A minimum time and distance of 0 ask for GPS updates as often as the provider
                // delivers them, with this activity as the listener.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, BPPlanchooseActivity.this);
            } else {
                // On refusal or an empty result, the app opens its own settings page and
                // finishAffinity closes the activities in this task.
                toast("Kindly allow required permissions for better experience");
                Intent i = new Intent();
                i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                i.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(i);
                finishAffinity();
            }
        }
    }


    /**
     * Runs the check-in request off the UI thread. onPreExecute shows a blocking dialog,
     * doInBackground posts the form, and onPostExecute dismisses the dialog and either stores the
     * check-in or shows an error.
     */
    private class CheckIn extends AsyncTask<Void, Void, JSONObject> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(BPPlanchooseActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            // Not cancelable, so the user cannot dismiss the dialog and act on the screen before
            // the response arrives.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }


        @SuppressLint("DefaultLocale")
        @Override
        protected JSONObject doInBackground(Void... voids) {
            JSONObject ret_object = null;

            try {

                // The request always sends "is_newcustomer" as "0" and "type" as
                // check_in_out_type. Plan, customer and employee ids come from employeePreference,
                // with "" when a key is absent.
                HashMap<String, String> stringMap = new HashMap<>();
                stringMap.put("check_in_out_id", check_in_out_id);
                stringMap.put("plan_customer_id", employeePreference.getString("plan_customer_id", ""));
                stringMap.put("date_time", currentDateandTime);
                stringMap.put("type", check_in_out_type);
                stringMap.put("plan_id", employeePreference.getString("plan_id", ""));
                stringMap.put("employee_id", employeePreference.getString("employee_id", ""));
                stringMap.put("is_newcustomer", "0");
                // Coordinates are read from customerPreference as stored strings, not from the
                // location field of this activity.
                stringMap.put("lat", customerPreference.getString("latitude", ""));
                stringMap.put("lng", customerPreference.getString("longitude", ""));
                // Any exception during the request is printed and leaves ret_object null, which
                // onPostExecute treats as a failure.
                ret_object = new JsonServiceHandlerPost(util_.DOMAIN + "b-plan/check-in-out", stringMap, BPPlanchooseActivity.this).ServiceDataMultipart(true, "sprint");
                log("JsonObject response", "------>>" + ret_object);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return ret_object;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            progressDialog.dismiss();
            // optString turns a JSON boolean true into "true", so both a boolean and a string
            // success pass. A null response or a missing key yields an error snackbar.
            if (jsonObject != null && jsonObject.optString("success").equals("true")) {

                //save checkIn_id
                SharedPreferences.Editor ed = employeePreference.edit();
                // Marks the employee as checked in, so the next submit skips the popup and goes
                // straight to the chosen screen.
                ed.putString("is_checked_in", "true");
                // Stores the server's id for this check-in; if the key is missing, optString
                // stores an empty string.
                ed.putString("check_in_out_id", jsonObject.optString("check_in_out_id"));
                ed.apply();

                // Hides the popup before navigating so it is gone if the user comes back to this
                // screen.
                popup.setVisibility(View.GONE);

                switch (choice) {
                    case "0":
                        Intent i = new Intent(BPPlanchooseActivity.this, CustomerViewActivity.class);
                        i.putExtra("from", "new");
                        startActivity(i);
                        break;
                    case "1":
                        Intent j = new Intent(BPPlanchooseActivity.this, CustomerViewActivity.class);
                        j.putExtra("from", "New Receipt");
                        startActivity(j);
                        break;
                    case "2":
                        Intent k = new Intent(BPPlanchooseActivity.this, VisitReasonActivity.class);
                        k.putExtra("from", "Visit");
                        startActivity(k);
                        break;
                }
            } else {
                snack("Error while CheckIn");
            }
        }
    }

}
