/*
 * Runs the login screen: a tab bar swaps the fragment container between a username fragment and an
 * MPIN fragment, and a six-box OTP form and a message pop-up sit over it in the same layout. The
 * fragments call back through the interfaces this class implements: showOtp reveals the OTP form,
 * setOtp fills it, and showPopUp and showCallPopUp reveal the pop-up. Typing the sixth digit joins
 * the six boxes, stores the code in preferences and starts one of two background requests, chosen
 * by the stored login_from value. A verified code opens ChangePasswordActivity and finishes this
 * screen, while flag records which tab is active so tapping the selected tab again does nothing.
 */
package com.pellezo.power.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pellezo.power.Constant_interface;
import com.pellezo.power.R;
import com.pellezo.power.fragments.LoginMPinFragment;
import com.pellezo.power.fragments.LoginUsernameFragment;
import com.pellezo.power.interfaces.LoginActivityInterface;
import com.pellezo.power.services.RegisterFcmService;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.Util;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Serves as the click listener for every view wired in init and as the callback target for both
 * login fragments. The static activity and context fields are overwritten by each onCreate, so
 * they point at the most recently created instance.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginUsernameFragment.ShowOtpInterface,
        LoginMPinFragment.ShowPopUpInterface, LoginActivityInterface {

    /** Set the "activity" == "this" class */
    public static Activity activity;
    /** Set the "context" == "this" class */
    public static Context context;
    /** 1 while the username tab is selected, 0 while the MPIN tab is selected */
    int flag = 0;
    /** load the data using UI components */
    EditText et1, et2, et3, et4, et5, et6;
    /**
     * cl_otp holds the OTP form and cl_pop_up the message box; both are toggled here between GONE
     * and VISIBLE, and onBackPressed closes them in that order before leaving.
     */
    ConstraintLayout cl_otp_body, cl_otp, cl_pop_up;
    /**
     * tv1 and tv2 are the username and MPIN tabs whose backgrounds swap to mark the selected one;
     * tv_mn shows the number passed to showOtp, and tv_resend and tv_change act on the OTP form.
     */
    TextView tv_mn, tv_resend, tv_change, tv1, tv2;
    TextView act_mpin_success_tv_message;
    FrameLayout fl;
    /**
     * Made visible only by showCallPopUp when the message mentions contact, and given its click
     * listener only there.
     */
    Button btn_call;
    /**
     * Labelled CANCEL in init; tapping it hides the pop-up, the same as tapping the pop-up
     * background.
     */
    Button act_mpin_success_btn_login;
    ImageView iv1, iv2, iv;
    /**
     * A single username fragment instance is shared by onCreate, the tv1 tab and the resend
     * action, unlike the MPIN fragment, which is built anew on each tab switch.
     */
    LoginUsernameFragment loginUsernameFragment;

    /** This hook is called when activity starts */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        /** Class Creation */
        context = LoginActivity.this;
        activity = this;
        // Registers this instance as the global LoginActivityInterface; a later onCreate replaces
        // the registration with the newer instance.
        Constant_interface.setLoginActivityInterface(this);
        // This cached instance is the one added first in onCreate; it is reused when switching back
        // to the username tab and for resending the OTP.
        loginUsernameFragment = new LoginUsernameFragment(LoginActivity.this, LoginActivity.this,
                LoginActivity.this, util_);

        /** initialize location manager */
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Both flags default to false, so a missing manager or a provider check that throws still
        // leads to the settings request below.
        boolean gps_enabled = false;
        boolean network_enabled = false;
        if (locationManager != null) {
            try {
                gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // The prompt appears only when neither GPS nor network location is on; either one enabled
        // is enough to skip it.
        if (!gps_enabled && !network_enabled) {
            displayLocationSettingsRequest(LoginActivity.this);
        }
        /** Called write settings functions */
        writeSettings();

        /** init functions with header tabs */
        init();

        /** Default set the values */
        if (findViewById(R.id.fl) != null) {
            // On recreation the fragment manager has already restored whichever fragment was
            // showing, so nothing is added. Only a restored username fragment sets flag to 1 and
            // recolours the tabs; otherwise flag keeps its 0 value, which matches the MPIN tab.
            // The return also skips the preference reset at the end of onCreate.
            if (savedInstanceState != null) {
                if (getSupportFragmentManager().findFragmentById(R.id.fl) instanceof LoginUsernameFragment) {
                    flag = 1;
                    tv1.setBackgroundResource(R.drawable.pastel_red);
                    tv2.setBackgroundResource(R.drawable.login_gray);
                }
                return;
            } else {
                // On a fresh start the username tab is selected (flag 1) and the cached username
                // fragment is added to the empty container.
                flag = 1;
                tv1.setBackgroundResource(R.drawable.pastel_red);
                tv2.setBackgroundResource(R.drawable.login_gray);
                LoginUsernameFragment fragment = loginUsernameFragment;
                flag = 1;
                getSupportFragmentManager().beginTransaction().add(R.id.fl, fragment).commit();
            }
        }
        // On a fresh launch every session key listed here is overwritten with an empty string, so
        // values from an earlier login are not read by the flow started now. The IMEI key, which
        // both OTP requests read, is not among them and survives.
        SharedPreferences.Editor editor = employeePreference.edit();
        editor.putString("token", "");
        editor.putString("schedule_time", "");
        editor.putString("password", "");
        editor.putString("first_login", "");
        editor.putString("employee_id", "");
        editor.putString("employee_code", "");
        editor.putString("employee_name", "");
        editor.putString("TID_number", "");
        editor.putString("MID_number", "");
        editor.putString("session_key", "");
        editor.putString("designation", "");
        editor.putString("department", "");
        editor.putString("type", "");
        editor.putString("role", "");
        editor.putString("email_id", "");
        editor.putString("mobile_number", "");
        editor.putString("reporting_to", "");
        editor.putString("reporting_to_email", "");
        editor.putString("photo", "");
        editor.putString("employee_otp", "");
        editor.putString("otp", "");
        editor.putString("today_revenue", "");
        editor.putString("monthly_revenue", "");
        editor.putString("bt_address", "");
        editor.putString("bt_name", "");
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // later reads in this process already see the empty values.
        editor.apply();
    }

    /**call when activity Resume
     * the isProviderEnabled function will be used to check the location at runtime if GPS is ON or OFF
     * */
    @Override
    protected void onResume() {
        super.onResume();
        /** initialize location manager */
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;
        if (locationManager != null) {
            try {
                gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (!gps_enabled && !network_enabled) {
            displayLocationSettingsRequest(LoginActivity.this);
        }

        // Binds this activity again as the static listener of both fragment classes each time the
        // activity resumes.
        LoginUsernameFragment.onBindListener(this);
        LoginMPinFragment.onBindListener(this);
    }

    /** init the UI components:: EditText and the TextView
     * and set click listeners on the textviews tv1 and tv2 */
    private void init() {
        // Each overlay container gets this class as click listener. onClick acts only on
        // cl_pop_up, so taps on cl_otp_body and cl_otp fall to the default case; being clickable,
        // they still keep the touch from reaching views underneath.
        cl_otp_body = findViewById(R.id.cl_otp_body);
        cl_otp_body.setOnClickListener(this);
        cl_otp = findViewById(R.id.cl_otp);
        cl_otp.setOnClickListener(this);
        cl_pop_up = findViewById(R.id.cl_pop_up);
        cl_pop_up.setOnClickListener(this);
        /** fetch EditText elements from here
         * the tv_mn: displays the mobile number
         * tv_resend and tv_change : click listeners*/
        et1 = findViewById(R.id.et1);
        et2 = findViewById(R.id.et2);
        et3 = findViewById(R.id.et3);
        et4 = findViewById(R.id.et4);
        et5 = findViewById(R.id.et5);
        et6 = findViewById(R.id.et6);
        tv_mn = findViewById(R.id.tv_mn);
        tv_resend = findViewById(R.id.tv_resend);
        tv_resend.setOnClickListener(this);
        tv_change = findViewById(R.id.tv_change);
        tv_change.setOnClickListener(this);
        act_mpin_success_tv_message = findViewById(R.id.act_mpin_success_tv_message);
        // The message view's margins are set to zero in code, replacing whatever margins the
        // layout gives it.
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams)
                act_mpin_success_tv_message.getLayoutParams();
        mlp.setMargins(0, 0, 0, 0);
        tv1 = findViewById(R.id.tv1);
        tv1.setOnClickListener(this);
        tv2 = findViewById(R.id.tv2);
        tv2.setOnClickListener(this);
        fl = findViewById(R.id.fl);
        iv1 = findViewById(R.id.iv1);
        iv2 = findViewById(R.id.iv2);
        iv = findViewById(R.id.iv);
        ((ImageView) findViewById(R.id.iv_celebration)).setVisibility(LinearLayout.INVISIBLE);
        iv.setBackground(getResources().getDrawable(R.drawable.close_circle));
        act_mpin_success_btn_login = findViewById(R.id.act_mpin_success_btn_login);
        btn_call= findViewById(R.id.btn_call);
        act_mpin_success_btn_login.setOnClickListener(this);
        act_mpin_success_btn_login.setText("CANCEL");
        act_mpin_success_btn_login.setPadding(20,0,20,0);
        act_mpin_success_btn_login.setBackground(getResources().
                getDrawable(R.drawable.rounded_new_rectangle_orange));
        act_mpin_success_tv_message.setTextColor(getResources().getColor(R.color.colorOrange_new));
        act_mpin_success_tv_message.setPadding(20, 0, 20, 0);

        /** textlistener and its implicit functions */
        et1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only a length of exactly 1 moves focus on, so a box holding more than one
                // character keeps focus.
                if (s.length() == 1)
                    et2.requestFocus();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        et2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 1)
                    et3.requestFocus();
                else if (s.length() == 0) {
                    // The selection is set before focus so the cursor lands after the previous
                    // digit, ready for another backspace to delete it.
                    et1.setSelection(et1.length());
                    et1.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        et3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 1)
                    et4.requestFocus();
                else if (s.length() == 0) {
                    et2.setSelection(et2.length());
                    et2.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        et4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 1)
                    et5.requestFocus();
                else if (s.length() == 0) {
                    et3.setSelection(et3.length());
                    et3.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        et5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 1)
                    et6.requestFocus();
                else if (s.length() == 0) {
                    et4.setSelection(et4.length());
                    et4.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        et6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filling the last box sends the request. The code is the trimmed text of the six
                // boxes joined in order: boxes 1 to 6 holding "1" to "6" give "123456", and an
                // empty earlier box simply makes the code shorter. setOtp fills et6 last, so an
                // auto-filled code is complete when this runs.
                if (s.length() == 1) {
                    String sotp = et1.getText().toString().trim() + et2.getText().toString().trim() + et3.getText()
                            .toString().trim() + et4.getText().toString().trim() + et5.getText().toString().trim()
                            + et6.getText().toString().trim();
                    log("Login_From", "-=-=-=-=-" + getSharedPrefs(LoginActivity.this,
                            "login_from", "Sprint"));
                    // When login_from is unset, the fallback default applies and the else branch
                    // runs. Each branch stores the code through the same store its request later
                    // reads it from: setSharedPrefs here, employeePreference directly below.
                    if (getSharedPrefs(LoginActivity.this,"login_from", "Sprint").equals("MyTVS")) {
                        setSharedPrefs(LoginActivity.this, "employee_otp", sotp);
                        loginOTPTaskMyTvs();

                    } else {
                        SharedPreferences.Editor editor = employeePreference.edit();
                        editor.putString("employee_otp", sotp);
                        editor.apply();
                        loginOTPTaskSprint();
                    }
                } else if (s.length() == 0) {
                    et5.setSelection(et5.length());
                    et5.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Internal functions calls
     **/
    private void writeSettings() {
        // Asks the system not to briefly show typed password characters. Writing system settings
        // needs a permission the app may not hold, so a SecurityException is caught and startup
        // continues.
        try {
            Settings.System.putInt(getContentResolver(), Settings.System.TEXT_SHOW_PASSWORD, 0);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /** click listener impl the implicit function; the tabs swap the view:
     * tv1 shows the username login, tv2 shows the MPIN login */
    @Override
    public void onClick(View view) {

        // A transaction is opened for every click, but only the two tab cases commit it.
        FragmentManager fragmentManager = getSupportFragmentManager();
        @SuppressLint("CommitTransaction") FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        switch (view.getId()) {
            case R.id.act_mpin_success_btn_login:
            // Both the CANCEL button and a tap anywhere on the pop-up background dismiss the
            // pop-up.
            case R.id.cl_pop_up:
                cl_pop_up.setVisibility(LinearLayout.GONE);
                break;
            case R.id.tv1:
                // Checking flag turns a tap on the already selected tab into a no-op, so the
                // fragment is not replaced again.
                if (flag == 0) {
                    hidekeyboard(view);
                    flag = 1;
                    tv1.setBackgroundResource(R.drawable.pastel_red);
                    tv2.setBackgroundResource(R.drawable.login_gray);
                    fragmentTransaction.replace(R.id.fl, loginUsernameFragment);
                    fragmentTransaction.commit();
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                }
                break;
            case R.id.tv2:
                if (flag == 1) {
                    hidekeyboard(view);
                    flag = 0;
                    tv1.setBackgroundResource(R.drawable.login_gray2);
                    tv2.setBackgroundResource(R.drawable.pastel_red2);
                    // A new MPIN fragment is created on every switch, so it starts empty each
                    // time, while the username tab reuses the cached instance.
                    LoginMPinFragment loginMPinFragment = new LoginMPinFragment(LoginActivity.this,
                            LoginActivity.this, LoginActivity.this, util_);
                    fragmentTransaction.replace(R.id.fl, loginMPinFragment);
                    fragmentTransaction.commit();
                    overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
                }
                break;
            case R.id.tv_change:
                // Change only clears the boxes and focuses et1; the OTP form stays visible.
                clearFields();
                break;
            case R.id.tv_resend:
                clearFields();
                // Resend clears the boxes, then reruns the login request on the cached username
                // fragment, with checkAuthVariant choosing which of its two request methods is
                // called.
                if(util_.checkAuthVariant()){
                    loginUsernameFragment.loginTaskNewCustoemrs("LoginActivity");
                }else {
                    loginUsernameFragment.loginTask("LoginActivity");
                }
                break;
            default:
                break;
        }
    }

    /** clear fields and set focus on the first editText */
    private void clearFields() {
        // Clearing et2 to et6 in turn runs each watcher's empty branch, which steps focus
        // backwards, so focus would end on et5. The final requestFocus puts it back on et1.
        et1.setText("");
        et2.setText("");
        et3.setText("");
        et4.setText("");
        et5.setText("");
        et6.setText("");
        et1.requestFocus();
    }

    /** override the Back pressed with its implicit function
     * base on it, it will swipe the view (cl_otp & cl_pop_up )
     **/
    @Override
    public void onBackPressed() {
        // Back closes the OTP form first, then the pop-up, and leaves the screen only when neither
        // is showing. If both are visible, it takes two presses to close them.
        if (cl_otp.getVisibility() == LinearLayout.VISIBLE)
            cl_otp.setVisibility(LinearLayout.GONE);
        else if (cl_pop_up.getVisibility() == LinearLayout.VISIBLE)
            cl_pop_up.setVisibility(LinearLayout.GONE);
        else {
            finish();
            overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
        }
    }

    /** Shows the OTP entry view
     * @param mn: Mobile number */
    @Override
    public void showOtp(String mn) {
        // et1 takes focus so typing starts in the first box.
        tv_mn.setText(mn);
        cl_otp.setVisibility(LinearLayout.VISIBLE);
        et1.requestFocus();
    }

    /** function setOtp(String otp)
     * @param otp: view content
     * the editText (et1 to et6) */
    @Override
    public void setOtp(String otp) {
        // The code must have at least six characters, or substring throws
        // StringIndexOutOfBoundsException; characters after the sixth are ignored. Each setText
        // moves focus forward through the watchers. Setting et6 last lets its watcher see all six
        // boxes filled and submit: "123456" submits "123456" with no user input.
        et1.setText(otp.substring(0, 1));
        et2.setText(otp.substring(1, 2));
        et3.setText(otp.substring(2, 3));
        et4.setText(otp.substring(3, 4));
        et5.setText(otp.substring(4, 5));
        et6.setText(otp.substring(5, 6));
    }

    /** function showPopUp(String message)
     * @param message: text shown in cl_pop_up
     * clears all the OTP fields */
    @Override
    public void showPopUp(String message) {
        // Clearing the boxes runs the watchers' empty branches, which only move focus; none of
        // them resubmits, because submitting needs a length of 1.
        act_mpin_success_tv_message.setText(message);
        cl_pop_up.setVisibility(LinearLayout.VISIBLE);
        et1.getText().clear();
        et2.getText().clear();
        et3.getText().clear();
        et4.getText().clear();
        et5.getText().clear();
        et6.getText().clear();
    }

    /** Hide the keyboard of the currently focused view using InputMethodManager services **/
    public void hidekeyboard(View v) {
        // The passed view is not used; the keyboard is hidden for whichever view currently has
        // focus, and nothing happens if no view has it.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(LoginActivity.this.getApplicationContext().INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Posts the stored mobile number, password, IMEI and code, and moves to the password change
     * step on a verified reply. It reads employee_otp from employeePreference, so that value must
     * be written first, as the et6 watcher does.
     */
    public void loginOTPTaskSprint() {
        AsyncTask<Void, Void, JSONObject> loginOTPTask = new AsyncTask<Void, Void, JSONObject>() {

            ProgressDialog progressDialog = null;
            JSONObject JsonLoginObject;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
                // dismisses it.
                progressDialog = new ProgressDialog(LoginActivity.this);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("Loading...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            @Override
            protected JSONObject doInBackground(Void... params) {

                try {
                    HashMap<String, String> stringStringHashMap = new HashMap<>();
                    String sUsername = employeePreference.getString("mobile_number", "");

                    String sPassword = employeePreference.getString("password", "");
                    // IMEI falls back to the literal text "null" when it has never been stored.
                    String sIMEI = employeePreference.getString("IMEI", "null");

                    stringStringHashMap.put("mobile_number", sUsername);
                    stringStringHashMap.put("password", sPassword);
                    // The IMEI and the code are each sent under two key spellings, and the company
                    // name under both from and fromBuild.
                    stringStringHashMap.put("IMEI_no", sIMEI);
                    stringStringHashMap.put("imei", sIMEI);
                    stringStringHashMap.put("OTP", employeePreference.getString("employee_otp", ""));
                    stringStringHashMap.put("otp", employeePreference.getString("employee_otp", ""));
                    stringStringHashMap.put("from", getCompanyName());
                    stringStringHashMap.put("fromBuild", getCompanyName());
                    stringStringHashMap.put("app_type_id",
                            util_.getAppTypeId(getCompanyNameFrom()));
                    stringStringHashMap.put("company_code",
                            util_.getAppCompanyCode(getCompanyNameFrom()));


                    log("mUsername", "------" + sUsername);
                    log("mIMEI", "------" + sIMEI);
                    log("-=-=-=-", "stringStringHashMap size" + stringStringHashMap.size());

                    String url;
                    // The endpoint depends on the company name: one value chosen by this
                    // comparison uses util_.DOMAIN with LoginOTP_mpos, and every other value uses
                    // Util.DOMAIN_WPO with api/login-otp.
                    if (!getCompanyName().equals(PARTSMART)) {
                        url = Util.DOMAIN_WPO + "api/login-otp";
                    }else{
                        url = util_.DOMAIN + "LoginOTP_mpos";
                    }
                    // The blocking network call runs on the background thread. If it or anything
                    // above throws, the exception is printed and JsonLoginObject stays null, which
                    // is what onPostExecute receives.
                    JsonLoginObject = new JsonServiceHandlerPost(url, stringStringHashMap
                            , LoginActivity.this).ServiceDataMultipart(false, "sprint");
                    log("JsonObject response", "------>>" + JsonLoginObject);


                } catch (Exception e) {
                    e.printStackTrace();
                }
                return JsonLoginObject;
            }

            @Override
            protected void onPostExecute(JSONObject jsonObject) {
                super.onPostExecute(jsonObject);
                // The dialog is dismissed before the try block, so it closes even when a null
                // response makes optString throw; that exception is caught and no toast is shown.
                progressDialog.dismiss();
                try {
                    String sStatus = jsonObject.optString("error");
                    String sMessage = jsonObject.optString("message");


                    // optString returns an empty string for a missing key. Any non-empty error
                    // value counts as failure, whatever the message says. Success needs no error
                    // and exactly the compared message text; any other message does nothing.
                    if (!sStatus.isEmpty()) {
                        Toast toast = Toast.makeText(LoginActivity.this, "Not a valid OTP", Toast.LENGTH_LONG);
                        toast.show();
                    } else {
                        if (sMessage.equals("OTP Verified Successfully")) {
                            callChangePassword();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        loginOTPTask.execute();
    }

    /**
     * Starts the FCM registration service, then the password change screen, and finishes this
     * activity so Back does not return to login.
     */
    private void callChangePassword() {
        Intent exe = new Intent(LoginActivity.this, RegisterFcmService.class);
        startService(exe);
        Intent intent2 = new Intent(LoginActivity.this, ChangePasswordActivity.class);
        intent2.putExtra("from", "LoginUsernameFragment");
        startActivity(intent2);
        finish();
        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
    }

    /**
     * Variant of the OTP request that reads the code and number through getSharedPrefs and adds
     * the stored FCM registration id. On success it passes the server's redirect_url to
     * ChangePasswordActivity both as an extra and in preferences.
     */
    public void loginOTPTaskMyTvs() {
        AsyncTask<Void, Void, JSONObject> loginOTPTask = new AsyncTask<Void, Void, JSONObject>() {

            ProgressDialog progressDialog = null;
            JSONObject JsonLoginObject;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                progressDialog = new ProgressDialog(LoginActivity.this);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("Loading...");
                progressDialog.setCancelable(false);
                progressDialog.show();

                // util_ is replaced on the UI thread before doInBackground reads its DOMAIN, so
                // this request uses a newly built Util, while the resend path uses the existing
                // one.
                util_ = new Util(LoginActivity.this);
            }

            @Override
            protected JSONObject doInBackground(Void... params) {

                try {
                    SharedPreferences sharedPreferences = getSharedPreferences("FCMTokenStorage", MODE_PRIVATE);
                    String sIMEI = employeePreference.getString("IMEI", "null");
                    HashMap<String, String> stringStringHashMap = new HashMap<>();
                    stringStringHashMap.put("OTP", getSharedPrefs(LoginActivity.this,
                            "employee_otp", ""));
                    stringStringHashMap.put("IMEI_no", sIMEI);
                    stringStringHashMap.put("mobile_number", getSharedPrefs(LoginActivity.this,
                            "mobile_number", ""));
                    // The FCM id comes from a separate preference file and is an empty string when
                    // no token has been stored.
                    stringStringHashMap.put("FCM_ID", sharedPreferences.getString("FCM_reg_id", ""));
                    stringStringHashMap.put("from", getCompanyName());
                    stringStringHashMap.put("fromBuild", getCompanyName());

                    String url = util_.DOMAIN + "LoginOTP_mpos";

                    JsonLoginObject = new JsonServiceHandlerPost(url, stringStringHashMap
                            , LoginActivity.this).ServiceDataMultipart(true, "sprint");
                    log("JsonObject response", "------>>" + JsonLoginObject);


                } catch (Exception e) {
                    e.printStackTrace();
                }
                return JsonLoginObject;
            }

            @Override
            protected void onPostExecute(JSONObject jsonObject) {
                super.onPostExecute(jsonObject);
                progressDialog.dismiss();
                try {
                    // optBoolean gives false when success is missing or not a boolean, so such
                    // replies show the invalid-OTP toast. A true success with any message other
                    // than the compared text does nothing and leaves the screen open.
                    boolean status = jsonObject.optBoolean("success");
                    String sMessage = jsonObject.optString("message");

                    if (!status) {
                        Toast toast = Toast.makeText(LoginActivity.this, "Not a valid OTP", Toast.LENGTH_LONG);
                        toast.show();
                    } else {
                        if (sMessage.equals("Pin Verified")) {
                            // A missing redirect_url becomes an empty string in both the
                            // preference and the extra.
                            setSharedPrefs(LoginActivity.this, "redirect_url", jsonObject.optString("redirect_url"));
                            Intent intent2 = new Intent(LoginActivity.this, ChangePasswordActivity.class);
                            intent2.putExtra("from", "LoginUsernameFragment");
                            intent2.putExtra("url",jsonObject.optString("redirect_url"));
                            startActivity(intent2);
                            finish();
                            overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        loginOTPTask.execute();
    }

    @Override
    public void showCallPopUp(String message, String mobileNumber) {
        // The call button is shown whenever the message contains contact in any letter case. It
        // gets its listener and formatted text only when the message also contains Kindly, with
        // exactly that capitalisation. A contact message without Kindly shows the button, but the
        // message view keeps its previous text.
        if(message.toLowerCase().contains("contact")){
            btn_call.setVisibility(View.VISIBLE);
            if(message.contains("Kindly")){
                // split takes a regex, so the dot before Kindly matches any character. For "Please
                // contact number 98765. Kindly call", part1 is "Please contact number", part2 "
                // 98765" is coloured and kindly is ". Kindly call". The text must contain "number"
                // before the Kindly part, or the message is shown as it is.
                String[] splitText=message.split(". Kindly");;

                String[] splitBlue=splitText[0].split("number");
                if (splitText.length > 1 && splitBlue.length > 1) {
                    String kindly=". Kindly"+splitText[1];
                    String part1=splitBlue[0]+"number";
                    String part2=splitBlue[1];
                    act_mpin_success_tv_message.setText(Html.fromHtml(part1+"<font color='#313355'>"+ part2+"</font>"+kindly));
                } else {
                    act_mpin_success_tv_message.setText(message);
                }

                btn_call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener captures this call's mobileNumber. ACTION_DIAL only opens
                        // the dialer with the number filled in and does not place the call.
                        String mobileInfo="+91"+mobileNumber;
                        Intent intent=new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel",mobileInfo,null));
                        startActivity(intent);
                    }
                });
            }
        }else{
            act_mpin_success_tv_message.setText(message);
        }
        // As in showPopUp, the pop-up is shown and all six OTP boxes are cleared, which only moves
        // focus and never resubmits.
        cl_pop_up.setVisibility(LinearLayout.VISIBLE);
        et1.getText().clear();
        et2.getText().clear();
        et3.getText().clear();
        et4.getText().clear();
        et5.getText().clear();
        et6.getText().clear();

    }
}
