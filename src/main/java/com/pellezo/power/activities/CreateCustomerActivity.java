/*
 * Collects a new customer's details from a form, validates them and saves them in
 * customerPreference. It then either opens a payment screen chosen by role, or, when opened with
 * from=Bplan_addnew, first posts a check-in for the new customer in the background. The submit
 * handler clears the stored customer fields, runs newCustomerValidation, writes the accepted
 * values and picks the next step. CheckIn reads those same preference keys back to build its
 * request, so they must be written before it is executed. The role read from employeePreference in
 * init() decides both which optional fields are shown and which payment screen opens, and a
 * successful check-in saves the returned ids into employeePreference before moving on.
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

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.pellezo.power.R;
import com.pellezo.power.utils.JsonServiceHandlerPost;

import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Members not declared here, such as employeePreference, customerPreference, util_, snack, log,
 * setMandatory and getLocation, come from BaseActivity or its ancestors.
 */
public class CreateCustomerActivity extends BaseActivity {

    TextView tv_name_heading, tv_address_heading, tv_city_heading,tv_pincode_heading,tv_mobile_heading,tv_step,
    tv_alternate_number,tv_pan_number,tv_aadhar_number;
    EditText et_name, et_address1, et_address2, et_pincode, et_city,et_number,et_mail_id,
    et_alternate_number,et_pan_number,et_aadhar_number,et_address3;
    Toolbar toolbar;
    ImageView iv_back;
    Button btn_submit, btn_cancel;
    ProgressDialog progressDialog;
    /**
     * A snapshot of the form taken on each submit; mValidationResult holds either an error message
     * or the literal "success".
     */
    String mCustomerNumber, mCustomerName, mCustomerAddress, mCity, mCustomerPin, mCustomerMailId, mAlternateMobile,
    mPANNo, mAadhaarNo,mValidationResult;
    /**
     * mFrom stays "" when the activity is started without extras, so the equals checks on it can
     * run. check_in_out_id "-1" and check_in_out_type "1" are sent unchanged in every CheckIn
     * request. currentDateandTime and choice are set only from extras.
     */
    String mFrom = "", currentDateandTime,check_in_out_id = "-1",check_in_out_type = "1",choice,role;
    AppBarLayout appBarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before init(), because findViewById returns views only after
        // setContentView.
        setContentView(R.layout.activity_new_customer);

        // init() runs before the intent extras are read, so it reads "from" from the intent
        // itself.
        init();
        Intent i1 = getIntent();
        // Without extras the step indicator is hidden and mFrom keeps "", so submit skips the
        // check-in and goes straight to role routing.
        if (getIntent().getExtras() != null) {
            mFrom = i1.getStringExtra("from");
            currentDateandTime = i1.getStringExtra("time_in");
            choice = i1.getStringExtra("choice");
        } else {
            tv_step.setVisibility(View.GONE);
        }

        tv_name_heading.setText("Name ");
        tv_address_heading.setText("Address ");
        tv_pincode_heading.setText("Pincode ");
        tv_mobile_heading.setText("MobileNumber ");
        setMandatory(tv_name_heading, tv_address_heading, tv_pincode_heading,tv_mobile_heading);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustomerNumber = et_number.getText().toString();
                mCustomerName = et_name.getText().toString();
                // The three address lines are joined with no separator; for example "12 Main",
                // "Road" and "" give "12 MainRoad".
                mCustomerAddress = et_address1.getText().toString()+et_address2.getText().toString()+
                        et_address3.getText().toString();
                mCity = et_city.getText().toString();
                mCustomerPin = et_pincode.getText().toString();
                mCustomerMailId = et_mail_id.getText().toString();
                mAlternateMobile = et_alternate_number.getText().toString();
                mPANNo = et_pan_number.getText().toString();
                mAadhaarNo = et_aadhar_number.getText().toString();

                // Old customer values are blanked before validation, so a failed submit leaves
                // these keys empty rather than holding an earlier customer's data. mobile_number
                // is not cleared here.
                SharedPreferences.Editor cEdit = customerPreference.edit();
                cEdit.putString("customer_name", "");
                cEdit.putString("address1", "");
                cEdit.putString("city", "");
                cEdit.putString("pincode", "");
                cEdit.putString("email_id", "");
                cEdit.putString("alternate_mobile_number", "");
                cEdit.putString("PAN_no", "");
                cEdit.putString("aadhar_no", "");
                cEdit.apply();
                // Validation reads the name, address and pin passed in, but in the Bplan_addnew
                // flow it reads the mobile number straight from et_number.
                mValidationResult = newCustomerValidation(mCustomerName, mCustomerAddress, mCustomerPin);
                if (mValidationResult.equals("success")) {
                    cEdit.putString("customer_name", mCustomerName);
                    cEdit.putString("address1", mCustomerAddress);
                    cEdit.putString("pincode", mCustomerPin);
                    cEdit.putString("email_id", mCustomerMailId);
                    cEdit.apply();
                    // Only the Bplan_addnew flow stores the extra fields and checks in. apply()
                    // updates the in-memory preferences at once, so CheckIn's background reads see
                    // these values even before the disk write finishes.
                    if (mFrom.equals("Bplan_addnew")) {
                        cEdit.putString("mobile_number", mCustomerNumber);
                        cEdit.putString("city", mCity);
                        cEdit.putString("alternate_mobile_number", mAlternateMobile);
                        cEdit.putString("PAN_no", mPANNo);
                        cEdit.putString("aadhar_no", mAadhaarNo);
                        cEdit.apply();
                        new CheckIn().execute();
                    } else {
                        // "ServiceRSA" does not match the "Service" test, because equalsIgnoreCase
                        // compares whole strings, so it reaches its own branch.
                        // contains("Distribution") is case-sensitive. A role that matches no
                        // branch leaves the user on this screen with nothing shown.
                        if (role.equalsIgnoreCase("Sales")){
                            Intent nextIntent = new Intent(CreateCustomerActivity.this,PaymentForSalesActivity.class);
                            startActivity(nextIntent);
                            overridePendingTransition(R.anim.push_left_enter,R.anim.push_left_exit);
                        } else if (role.equalsIgnoreCase("Service") || role.contains("Distribution")){
                            Intent nextIntent = new Intent(CreateCustomerActivity.this,NewPaymentForServiceDistributionActivity.class);
                            nextIntent.putExtra("from","pay");
                            startActivity(nextIntent);
                            overridePendingTransition(R.anim.push_left_enter,R.anim.push_left_exit);
                        }else if (role.equalsIgnoreCase("ServiceRSA")){
                            log("ServiceRSA","ServiceRSA"+role);
                            Intent nextIntent = new Intent(CreateCustomerActivity.this, PaymentForRsaActivity.class);
                            startActivity(nextIntent);
                            overridePendingTransition(R.anim.push_left_enter,R.anim.push_left_exit);
                        }

                    }
                } else {
                    // Shows the first failing rule's message; the stored customer fields stay
                    // blank.
                    snack(mValidationResult);
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the screen chosen by util_.checkUiFlow(). CLEAR_TOP with SINGLE_TOP
                // reuses an existing instance of that screen and closes the activities above it,
                // and finish() removes this one.
                Intent nextIntent = util_.checkUiFlow();
                nextIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(nextIntent);
                finish();
                overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
            }
        });
    }

    private void init() {
        // An empty role matches none of the routing branches in either submit path.
        role = employeePreference.getString("role", "");
        tv_step = findViewById(R.id.tv_step);
        iv_back = findViewById(R.id.iv_back);

        btn_cancel = findViewById(R.id.btn_cancel);
        et_number = findViewById(R.id.et_mobile);
        // The mobile number is pre-filled from a value already in customerPreference, and submit
        // does not blank that key.
        et_number.setText(customerPreference.getString("mobile_number", ""));
        et_name = findViewById(R.id.et_name);
        et_address1 = findViewById(R.id.et_address1);
        et_address2 = findViewById(R.id.et_address2);
        et_address3 = findViewById(R.id.et_address3);
        tv_city_heading = findViewById(R.id.tv_city_heading);
        et_city = findViewById(R.id.et_city);
        tv_alternate_number = findViewById(R.id.tv_alternate_number);
        et_alternate_number = findViewById(R.id.et_alternate_number);
        tv_pan_number = findViewById(R.id.tv_pan_number);
        et_pan_number = findViewById(R.id.et_pan_number);
        tv_aadhar_number = findViewById(R.id.tv_aadhar_number);
        et_aadhar_number = findViewById(R.id.et_aadhar_number);

        tv_name_heading = findViewById(R.id.tv_name_heading);
        tv_address_heading = findViewById(R.id.tv_address_heading);
        tv_pincode_heading = findViewById(R.id.tv_pincode_heading);
        tv_mobile_heading= findViewById(R.id.tv_mobile_heading);
        et_pincode = findViewById(R.id.et_pincode);
        et_mail_id = findViewById(R.id.et_mail_id);
        btn_submit = findViewById(R.id.btn_submit);

        // The back arrow only closes the screen; unlike cancel, it starts no other activity.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
            }
        });

        // The extra fields (city, alternate number, PAN and Aadhaar) are shown only in the
        // Bplan_addnew flow, and only for roles not containing "Distribution".
        if ("Bplan_addnew".equals(getIntent().getStringExtra("from")) && !role.contains("Distribution")) {
            et_number.setVisibility(View.VISIBLE);
            et_city.setVisibility(View.VISIBLE);
            tv_city_heading.setVisibility(View.VISIBLE);
            et_city.setVisibility(View.VISIBLE);
            tv_alternate_number.setVisibility(View.VISIBLE);
            et_alternate_number.setVisibility(View.VISIBLE);
            tv_pan_number.setVisibility(View.VISIBLE);
            et_pan_number.setVisibility(View.VISIBLE);
            tv_aadhar_number.setVisibility(View.VISIBLE);
            et_aadhar_number.setVisibility(View.VISIBLE);
            et_number.setVisibility(View.GONE);
        }
    }




    /**
     * Checks the fields in a fixed order and returns the first failing message, or "success". For
     * example, a blank name with a five-digit pin returns "Customer Name cannot be blank". Lengths
     * are counted in characters only, so "12345a" passes as a pin code and any 10-character text
     * passes as a mobile number.
     */
    private String newCustomerValidation(String et_name1, String et_address1, String et_pincode) {
        if (mFrom.equals("Bplan_addnew")) {
            if (et_number.getText().toString().length() != 10) {
                return "Not a Valid Customer Number";
            } else if (et_name1.isEmpty()) {
                return "Customer Name cannot be blank";
            } else if (et_address1.isEmpty()) {
                return "Address cannot be blank";
            }
            else if (et_pincode.length() != 6) {
                return "Not a valid pin code";
            } else {
                return "success";
            }
        } else {
            // Other flows use the same rules without the mobile-number check.
            if (et_name1.isEmpty()) {
                return "Customer Name cannot be blank";
            } else if (et_address1.isEmpty()) {
                return "Address cannot be blank";
            }
            else if (et_pincode.length() != 6) {
                return "Not a valid pin code";
            } else {
                return "success";
            }
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        // getLocation() runs every time the screen returns to the foreground. CheckIn sends the
        // latitude and longitude read from customerPreference.
        getLocation();
    }


    /**
     * Posts the check-in for the newly entered customer off the main thread, then navigates on
     * success. It is executed only from the Bplan_addnew submit path.
     */
    private class CheckIn extends AsyncTask<Void,Void,JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the user stays blocked until onPostExecute
            // dismisses it.
            progressDialog = new ProgressDialog(CreateCustomerActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected JSONObject doInBackground(Void... zs) {
            JSONObject jsonObject = null;
            try {
                // Fields that have no value in this flow are sent as empty strings. is_newcustomer
                // is fixed at "1", and date_time is the time_in extra, or null when that extra was
                // absent.
                HashMap<String, String> values = new HashMap<>();
                values.put("check_in_out_id", check_in_out_id);
                values.put("plan_customer_id", "");
                values.put("date_time", currentDateandTime);
                values.put("type", check_in_out_type);
                values.put("target_type", "");
                values.put("targets", "");
                values.put("plan_id", employeePreference.getString("plan_id", ""));
                values.put("employee_id", employeePreference.getString("employee_id", ""));
                values.put("business_type", employeePreference.getString("bplan_type", ""));



                values.put("alternate_mobile_number", customerPreference.getString("alternate_mobile_number", ""));
                values.put("PAN_no", customerPreference.getString("PAN_no", ""));
                values.put("aadhar_no", customerPreference.getString("aadhar_no", ""));
                values.put("mobile_number", customerPreference.getString("mobile_number", ""));
                values.put("customer_name", customerPreference.getString("customer_name", ""));
                values.put("address1", customerPreference.getString("address1", ""));
                values.put("address2", "");
                values.put("city", customerPreference.getString("city", ""));
                values.put("pincode", customerPreference.getString("pincode", ""));
                values.put("email_id", customerPreference.getString("email_id", ""));
                values.put("is_newcustomer","1");
                values.put("lat", customerPreference.getString("latitude", ""));
                values.put("lng", customerPreference.getString("longitude", ""));

                // Logs the whole request map, including the PAN and Aadhaar values.
                log("values", "---=-=-=--=-" + String.valueOf(Collections.singletonList(values)));
                JsonServiceHandlerPost jsonServiceHandler = new JsonServiceHandlerPost(util_.DOMAIN + "b-plan/check-in-out", values, CreateCustomerActivity.this);
                // Any exception here, including a failed request, is caught below and leaves
                // jsonObject null.
                jsonObject = jsonServiceHandler.ServiceDataMultipart(true, "sprint");
                log("JsonObject response", "------>>" + jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonObject;
        }


        @Override
        protected void onPostExecute(JSONObject jsonObject1) {
            super.onPostExecute(jsonObject1);
            // The dialog is dismissed before the null check, so it also closes when the request
            // failed.
            progressDialog.dismiss();
            // The request failed and no response is available
            if (jsonObject1 == null) {
                return;
            }
            // optString returns "" when "success" is missing, so only the exact string "true"
            // counts as success. Otherwise the error array is shown, or the text "null" when the
            // response has no "error" array.
            String Str_Status = jsonObject1.optString("success");
            JSONArray errorArray = jsonObject1.optJSONArray("error");
            if (Str_Status.equals("true")) {
                // Stores the check-in state and the ids returned by the server in
                // employeePreference.
                SharedPreferences.Editor empEdit = employeePreference.edit();
                empEdit.putString("is_checked_in", "true");
                empEdit.putString("check_in_out_id", jsonObject1.optString("check_in_out_id"));
                empEdit.putString("plan_customer_id", jsonObject1.optString("plan_customer_id"));
                empEdit.apply();

                role = employeePreference.getString("role", "");
                // choice "2" opens VisitReasonActivity instead of a payment screen. Any other
                // value uses the same role routing as the direct submit path.
                if (choice.equals("2")) {
                    Intent nextIntent = new Intent(CreateCustomerActivity.this, VisitReasonActivity.class);
                    nextIntent.putExtra("from", "Visit");
                    startActivity(nextIntent);
                } else {
                    if (role.equalsIgnoreCase("Sales")) {
                        Intent nextIntent = new Intent(CreateCustomerActivity.this, PaymentForSalesActivity.class);
                        startActivity(nextIntent);
                        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                    } else if (role.equalsIgnoreCase("Service") || role.contains("Distribution")) {
                        Intent nextIntent = new Intent(CreateCustomerActivity.this, NewPaymentForServiceDistributionActivity.class);
                        nextIntent.putExtra("from", "pay");
                        startActivity(nextIntent);
                        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                    } else if (role.equalsIgnoreCase("ServiceRSA")) {
                        log("ServiceRSA", "ServiceRSA" + role);
                        Intent nextIntent = new Intent(CreateCustomerActivity.this, PaymentForRsaActivity.class);
                        startActivity(nextIntent);
                        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                    }
                }
            } else {
                snack(String.valueOf(errorArray));
            }
        }
    }
}
