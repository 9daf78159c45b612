/*
 * Runs three steps in one layout, mobile number, then OTP, then new MPIN, and showStep shows one
 * step at a time. Each network call is an OTPScreenTask subclass: onPreExecute builds the common
 * parameters from the current mMobileNumber and adds the call's own, doInBackground posts them to
 * Util.DOMAIN_WPO plus the route, and onPostExecute passes a non-null reply to onReply. Each
 * button stores its input in mMobileNumber, mOtp or mMpin before starting its task, because the
 * tasks read those fields. mFrom picks the title and, after the OTP is verified, whether the
 * screen leaves for ChangePasswordActivity or opens the MPIN step.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellezo.power.R;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.Util;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Forgot password, generate MPIN and forgot MPIN, reached from the login fragments with the extra
 * "from" = ForgetPassword, GenerateMPIN or ForgetMPIN. An OTP is sent to the mobile number and
 * verified; ForgetPassword then goes on to ChangePasswordActivity, the MPIN cases set the new
 * MPIN here and end on MPinSuccessActivity.
 */
public class GenerateOTPActivity extends BaseActivity implements View.OnClickListener {

    String mFrom;
    String mMobileNumber, mOtp, mMpin, mConfirmMpin;
    TextView act_generate_otp_tv_title, act_generate_otp_tv_resend, act_generate_otp_tv_cancel;
    LinearLayout act_generate_otp_ll_mobile, act_generate_otp_ll_otp, act_generate_otp_ll_mpin;
    EditText act_generate_otp_et_mobile, act_generate_otp_et_otp, act_generate_otp_et_mpin, act_generate_otp_et_confirm_mpin;
    Button act_generate_otp_btn_send, act_generate_otp_btn_verify, act_generate_otp_btn_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_otp);
        // init switches on this value and VerifyOTPTask compares it, so the extra has to be
        // present.
        mFrom = getIntent().getStringExtra("from");
        init();
    }

    private void init() {
        act_generate_otp_tv_title = findViewById(R.id.act_generate_otp_tv_title);
        act_generate_otp_ll_mobile = findViewById(R.id.act_generate_otp_ll_mobile);
        act_generate_otp_ll_otp = findViewById(R.id.act_generate_otp_ll_otp);
        act_generate_otp_ll_mpin = findViewById(R.id.act_generate_otp_ll_mpin);
        act_generate_otp_et_mobile = findViewById(R.id.act_generate_otp_et_mobile);
        act_generate_otp_et_otp = findViewById(R.id.act_generate_otp_et_otp);
        act_generate_otp_et_mpin = findViewById(R.id.act_generate_otp_et_mpin);
        act_generate_otp_et_confirm_mpin = findViewById(R.id.act_generate_otp_et_confirm_mpin);
        act_generate_otp_btn_send = findViewById(R.id.act_generate_otp_btn_send);
        act_generate_otp_btn_send.setOnClickListener(this);
        act_generate_otp_btn_verify = findViewById(R.id.act_generate_otp_btn_verify);
        act_generate_otp_btn_verify.setOnClickListener(this);
        act_generate_otp_btn_submit = findViewById(R.id.act_generate_otp_btn_submit);
        act_generate_otp_btn_submit.setOnClickListener(this);
        act_generate_otp_tv_resend = findViewById(R.id.act_generate_otp_tv_resend);
        act_generate_otp_tv_resend.setOnClickListener(this);
        act_generate_otp_tv_cancel = findViewById(R.id.act_generate_otp_tv_cancel);
        act_generate_otp_tv_cancel.setOnClickListener(this);

        // Any mode other than GenerateMPIN and ForgetMPIN, ForgetPassword included, gets the
        // forgot-password title.
        switch (mFrom) {
            case "GenerateMPIN":
                act_generate_otp_tv_title.setText("Generate MPIN");
                break;
            case "ForgetMPIN":
                act_generate_otp_tv_title.setText("Forgot MPIN");
                break;
            default:
                act_generate_otp_tv_title.setText("Forgot password");
                break;
        }
        // Every mode starts on the mobile-number step.
        showStep(act_generate_otp_ll_mobile);
    }

    /** Shows one of the three steps: mobile number, OTP, new MPIN. */
    private void showStep(LinearLayout step) {
        // Steps are compared by reference, so exactly one of the three is visible; passing any
        // other view would hide all of them.
        act_generate_otp_ll_mobile.setVisibility(step == act_generate_otp_ll_mobile ? View.VISIBLE : View.GONE);
        act_generate_otp_ll_otp.setVisibility(step == act_generate_otp_ll_otp ? View.VISIBLE : View.GONE);
        act_generate_otp_ll_mpin.setVisibility(step == act_generate_otp_ll_mpin ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Send and Resend share one path: both read the field again, so a resend after the
            // number was edited goes to the new number.
            case R.id.act_generate_otp_btn_send:
            case R.id.act_generate_otp_tv_resend:
                hideKeyboard(this);
                mMobileNumber = act_generate_otp_et_mobile.getText().toString().trim();
                if (mMobileNumber.isEmpty()) {
                    snack("Mobile number cannot be blank");
                } else if (checkConnection()) {
                    new GenerateOTPTask().execute();
                } else {
                    snack("Please connect to internet");
                }
                break;

            case R.id.act_generate_otp_btn_verify:
                hideKeyboard(this);
                mOtp = act_generate_otp_et_otp.getText().toString().trim();
                // Only the length is checked here; the server decides whether the code matches.
                if (mOtp.length() != 6) {
                    snack("Please enter the 6 digit OTP");
                } else if (checkConnection()) {
                    new VerifyOTPTask().execute();
                } else {
                    snack("Please connect to internet");
                }
                break;

            case R.id.act_generate_otp_btn_submit:
                hideKeyboard(this);
                mMpin = act_generate_otp_et_mpin.getText().toString().trim();
                mConfirmMpin = act_generate_otp_et_confirm_mpin.getText().toString().trim();
                mpinValidation();
                break;

            case R.id.act_generate_otp_tv_cancel:
                backIntent();
                break;
        }
    }

    private void mpinValidation() {
        // Any length other than four, empty included, gives this message; for example "123" is
        // refused here as blank.
        if (mMpin.length() != 4) {
            snack("MPIN cannot be blank");
        } else if (!mMpin.equals(mConfirmMpin)) {
            snack("MPIN mismatched");
        } else if (checkConnection()) {
            new GenerateMPINTask().execute();
        } else {
            snack("Please connect to internet");
        }
    }

    @Override
    public void onBackPressed() {
        // Back and Cancel both leave through backIntent.
        backIntent();
    }

    /** The parameters every call of this screen sends, as the login calls send them. */
    private HashMap<String, String> commonParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile_number", mMobileNumber);
        // The IMEI goes under two keys; when none is stored, the text "null" is sent.
        params.put("imei", employeePreference.getString("IMEI", "null"));
        params.put("IMEI_no", employeePreference.getString("IMEI", "null"));
        params.put("from", getCompanyName());
        params.put("fromBuild", getCompanyNameFrom());
        // app_type_id and company_code are both derived from the build's company name.
        params.put("app_type_id", util_.getAppTypeId(getCompanyNameFrom()));
        params.put("company_code", util_.getAppCompanyCode(getCompanyNameFrom()));
        return params;
    }

    /**
     * A call of this screen: shows the progress, posts the common parameters with the call's own
     * to its route, and hands a reply that came back to onReply. No reply shows the generic error.
     */
    private abstract class OTPScreenTask extends AsyncTask<Void, Void, JSONObject> {
        private final String route;
        HashMap<String, String> params;

        OTPScreenTask(String route) {
            this.route = route;
        }

        /** The call's own parameters, added to the common ones. */
        void addParams(HashMap<String, String> params) {
        }

        abstract void onReply(JSONObject response);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressShow(false, "Loading...", GenerateOTPActivity.this);
            // onPreExecute runs on the main thread when execute is called, so the request carries
            // the field values as they stood at that moment.
            params = commonParams();
            addParams(params);
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            try {
                // Any exception, such as a failed connection, is printed and gives null, which
                // onPostExecute turns into the generic error toast.
                return new JsonServiceHandlerPost(Util.DOMAIN_WPO + route, params,
                        GenerateOTPActivity.this).ServiceDataMultipart(false, "sprint");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject response) {
            super.onPostExecute(response);
            dismissProgress();
            if (response == null) {
                // onReply only ever receives a non-null reply, so the subclasses do not check for
                // null.
                toast(getResources().getString(R.string.something_went_wrong));
            } else {
                onReply(response);
            }
        }
    }

    /** Asks the server to send an OTP to the mobile number. */
    private class GenerateOTPTask extends OTPScreenTask {

        GenerateOTPTask() {
            super("api/generate-otp");
        }

        @Override
        void onReply(JSONObject response) {
            if (response.optBoolean("success")) {
                // ChangePasswordActivity and the login OTP calls read the number from here.
                SharedPreferences.Editor editor = employeePreference.edit();
                // The number is stored only after a successful send, so a failed send leaves the
                // number that was stored before.
                editor.putString("mobile_number", mMobileNumber);
                JSONObject employee = response.optJSONObject("employee");
                if (employee != null) {
                    // employee_id is replaced only when the reply carries an employee object;
                    // otherwise the stored id is kept.
                    editor.putString("employee_id", employee.optString("employee_id"));
                }
                editor.apply();
                toast(response.optString("message", "OTP sent"));
                // Clears any earlier code, so after a resend an old OTP is not left ready to
                // verify.
                act_generate_otp_et_otp.setText("");
                showStep(act_generate_otp_ll_otp);
            } else {
                toastError(response);
            }
        }
    }

    /** Verifies the OTP at the same route as the first-login OTP, with the same reply. */
    private class VerifyOTPTask extends OTPScreenTask {

        VerifyOTPTask() {
            super("api/login-otp");
        }

        @Override
        void addParams(HashMap<String, String> params) {
            // The same OTP is sent under both key spellings.
            params.put("OTP", mOtp);
            params.put("otp", mOtp);
        }

        @Override
        void onReply(JSONObject response) {
            // Success needs both an empty error and this exact message; any other wording, even
            // without an error, counts as an invalid OTP.
            if (!response.optString("error").isEmpty()
                    || !response.optString("message").equals("OTP Verified Successfully")) {
                toast("Not a valid OTP");
            } else if (mFrom.equals("ForgetPassword")) {
                Intent intent = new Intent(GenerateOTPActivity.this, ChangePasswordActivity.class);
                intent.putExtra("from", "ForgetPassword");
                startActivity(intent);
                // This screen finishes, so Back from the next screen does not return to the OTP
                // step.
                finish();
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            } else {
                // Both MPIN modes clear the two fields and move to the MPIN step.
                act_generate_otp_et_mpin.setText("");
                act_generate_otp_et_confirm_mpin.setText("");
                showStep(act_generate_otp_ll_mpin);
            }
        }
    }

    /** Sets the new MPIN of the verified mobile number. */
    private class GenerateMPINTask extends OTPScreenTask {

        GenerateMPINTask() {
            super("api/generate-mpin");
        }

        @Override
        void addParams(HashMap<String, String> params) {
            // The MPIN is sent along with the common parameters, which include the mobile number
            // from the last send.
            params.put("mpin", mMpin);
        }

        @Override
        void onReply(JSONObject response) {
            if (response.optBoolean("success")) {
                Intent intent = new Intent(GenerateOTPActivity.this, MPinSuccessActivity.class);
                intent.putExtra("from", "GenerateOTPActivity");
                // MPinSuccessActivity gets this screen's name, the mode and the server's message.
                intent.putExtra("fromExtra", mFrom);
                intent.putExtra("message", response.optString("message"));
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            } else {
                // A refused MPIN keeps the MPIN step open, so the user can correct it and submit
                // again.
                toastError(response);
            }
        }
    }
}
