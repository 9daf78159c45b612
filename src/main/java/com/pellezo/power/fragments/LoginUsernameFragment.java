/*
 * Drives the username-and-password login screen. It reads the two fields and rejects blank input.
 * It checks connectivity and, for the button, that a location provider is on. It then sends the
 * credentials on a background thread to one of two login endpoints, chosen by
 * util_.checkAuthVariant(). Each response is written into the employee and customer
 * SharedPreferences and the login_permissions table, and it picks the next screen: the OTP step
 * through the static ShowOtpInterface listener, the acknowledgement screen, the profile switch
 * screen, or a dashboard. The AsyncTasks chain into one another, sharing mUsername and mPassword
 * (captured on the UI thread) and one progressDialog field that a later step of the same chain may
 * dismiss.
 */
package com.pellezo.power.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.scottyab.showhidepasswordedittext.ShowHidePasswordEditText;
import com.pellezo.power.Constant_interface;
import com.pellezo.power.R;
import com.pellezo.power.activities.BaseActivity;
import com.pellezo.power.activities.CustomerAcknowledgementActivity;
import com.pellezo.power.activities.DashboardActivity;
import com.pellezo.power.activities.GenerateOTPActivity;
import com.pellezo.power.activities.NewUIProfileSwitchActivity;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.model.Customer;
import com.pellezo.power.model.LoginResponse;
import com.pellezo.power.model.PermissionsModel;
import com.pellezo.power.receivers.ConnectivityReceiver;
import com.pellezo.power.services.RegisterFcmService;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.UserDetailsHandler;
import com.pellezo.power.utils.Util;
import com.pellezo.power.utils.Utility;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginUsernameFragment extends Fragment implements View.OnClickListener, ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Static, so one listener serves every instance of this fragment and outlives it. Every result
     * path checks it for null, so until onBindListener has been called, error popups and the OTP
     * step are silently skipped and the user stays on the login screen.
     */
    private static ShowOtpInterface listener;
    /**
     * Static flag read after any login that needs an OTP. At 0 the listener's showOtp is called;
     * any other value only resets it to 0, so the OTP step is not shown again for that response.
     * Within this class it is only ever written as 0.
     */
    private static int resentOtpFlag;
    /**
     * Passed to addPermissionRequests in onCreate and matched again in onRequestPermissionsResult,
     * so both sides must use this same value.
     */
    private final int REQUEST_READ_PHONE_STATE = 1;
    /**
     * Filled from the response of the second login_from branch. The exact value "login/first/"
     * selects the OTP path; any other value, including an empty one, starts the DashBoardTask
     * chain.
     */
    private String redirect_url = "";
    private EditText frag_login_username_et_username;
    private ShowHidePasswordEditText frag_login_username_et_password;
    private TextView frag_login_username_tv_forgetPassword;
    private Button frag_login_username_btn_login;
    /**
     * Set on the UI thread from the text fields just before a login task starts, then read on
     * background threads and written into preferences. loginTask overwrites them from stored
     * preferences when its from argument is anything other than "LoginFragment".
     */
    String mUsername;
    String mPassword;
    String mValidationResult;
    private RelativeLayout.LayoutParams layoutparams;
    private ImageView loginCar;
    /**
     * context, activity and baseActivity are null after a system restore until onCreateView fills
     * all three from the host activity.
     */
    private Context context;
    private Activity activity;
    private DBHelper dbHelper;
    private BaseActivity baseActivity;
    private Util util_;
    /**
     * Shared by every task that shows a dialog: each such onPreExecute replaces this reference
     * with a new dialog. Later tasks in a chain, such as DashBoardTask and ProfileTask, dismiss
     * whichever dialog the field holds at that moment.
     */
    private ProgressDialog progressDialog;
    // Constructor
    public LoginUsernameFragment() {

    }

    // Custom Constructor
    public LoginUsernameFragment(Context context, Activity activity, BaseActivity baseActivity, Util util_) {
        // Without this constructor the four fields stay null until onCreateView, so onCreate
        // cannot run the permission step.
        this.context = context;
        this.activity = activity;
        this.baseActivity = baseActivity;
        this.util_ = util_;
    }

    public static void onBindListener(ShowOtpInterface stepsListener) {
        // The binding is static, so a listener bound once applies to instances created later as
        // well.
        LoginUsernameFragment.listener = stepsListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Backs the login_permissions table that both login paths clear and refill.
        dbHelper = new DBHelper(getActivity());
        // Only true when the fragment was built with the custom constructor. After a restore,
        // context is still null here, so neither the permission request nor the IMEI read happens;
        // onClick later retries getIMEI when no IMEI is stored.
        if (context != null && activity != null)
            if (baseActivity.checkPermissionsAny(getActivity())) {
                baseActivity.addPermissionRequests(getActivity(), REQUEST_READ_PHONE_STATE);
            } else {
                getIMEI();
            }
    }

    /**
     * Reads the identifier through Utility.getDeviceId and stores it under "IMEI" in the employee
     * preferences. Both login requests read it from there and send the literal "null" when nothing
     * is stored.
     */
    private void getIMEI() {
        String deviceId;
        try {
            deviceId = Utility.getDeviceId(context);
            SharedPreferences.Editor editor = baseActivity.employeePreference.edit();
            editor.putString("IMEI", deviceId);
            editor.apply();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Handles both the initial request code and the settings request code that util_ supplies.
        // When all permissions are granted the IMEI is read; otherwise the settings screen is
        // opened again, so the user keeps returning there until everything is granted.
        if (requestCode == REQUEST_READ_PHONE_STATE || requestCode == util_.getSETTINGS_REQUEST_CODE()) {
            if (baseActivity.checkPermissionsAll(getActivity())) {
                getIMEI();
            } else {
                baseActivity.openSettings();
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Restored by the system through the no-argument constructor: take these from the host
        if (context == null) {
            // The cast requires the host activity to be a BaseActivity and throws
            // ClassCastException for any other host. util_ is also taken from the host, so the
            // login tasks work the same after a restore.
            baseActivity = (BaseActivity) getActivity();
            context = activity = baseActivity;
            util_ = baseActivity.util_;
        }
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_login_username, container, false);
        // init must run before the listener below, because it looks up the password field that the
        // listener is attached to.
        init(view);

        /** Log in when the done action is pressed on the password field **/
        frag_login_username_et_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Unlike the login button, this path checks connectivity but not location
                // providers, and it does not retry the IMEI read, so a missing IMEI is sent as
                // "null".
                if (actionId == 6) {
                    util_.hideKeyboard(activity);
                    mUsername = frag_login_username_et_username.getText().toString();
                    mPassword = frag_login_username_et_password.getText().toString();
                    mValidationResult = loginValidation(mUsername, mPassword);
                    if (!mValidationResult.equals("success")) {
                        baseActivity.snack(mValidationResult);
                    } else {
                        if (checkConnection()) {
                            // checkAuthVariant chooses the endpoint: true posts to the api/login
                            // endpoint through loginTaskNewCustoemrs, and false posts to loginmpos
                            // through loginTask.
                            if (util_.checkAuthVariant())
                                loginTaskNewCustoemrs("LoginFragment");
                            else
                                loginTask("LoginFragment");
                        } else {
                            baseActivity.snack("Please connect to internet");
                        }
                    }
                }

                // Returns true for every action, so other editor actions are consumed without
                // logging in.
                return true;
            }
        });

        /* Put cursor on username on start */
        frag_login_username_et_username.requestFocus();

        /** open keyboard while loading fragment **/
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open as soon as the view is built, matching the focus just
        // given to the username field.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void init(View view) {
        // The image is looked up only to be hidden further down, together with the forgot-password
        // link being centred in its place.
        loginCar = (ImageView) view.findViewById(R.id.login_car);
        /* Edit Text Username */
        frag_login_username_et_username = (EditText) view.findViewById(R.id.frag_login_username_et_username);

        /* Put cursor on username on start */
        frag_login_username_et_username.requestFocus();

        /* Edit Text Password */
        frag_login_username_et_password = (ShowHidePasswordEditText) view.findViewById(R.id.frag_login_username_et_password);
        // Uses context, so after a restore this depends on onCreateView filling context before
        // init is called.
        frag_login_username_et_password.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Rubik-Regular.ttf"));

        /* Login Button */
        frag_login_username_btn_login = (Button) view.findViewById(R.id.frag_login_username_btn_login);
        frag_login_username_btn_login.setOnClickListener(this);

        /* Forget Password*/
        frag_login_username_tv_forgetPassword = (TextView) view.findViewById(R.id.frag_login_username_tv_forgetPassword);
        frag_login_username_tv_forgetPassword.setOnClickListener(this);

        loginCar.setVisibility(View.GONE);

        // The cast requires the link's parent to be a RelativeLayout; the CENTER_HORIZONTAL rule
        // then centres it within that parent.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) frag_login_username_tv_forgetPassword.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        frag_login_username_tv_forgetPassword.setLayoutParams(layoutParams);

        // The medium face goes to the floating labels of both input layouts, and the regular face
        // to the typed username text; the password text already got the regular face above.
        Typeface light = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Rubik-Medium.ttf");
        Typeface light2 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Rubik-Regular.ttf");

        TextInputLayout tilUsername = (TextInputLayout) view.findViewById(R.id.til_username);
        TextInputLayout tilPassword = (TextInputLayout) view.findViewById(R.id.til_password);

        tilUsername.setTypeface(light);
        tilPassword.setTypeface(light);
        tilUsername.getEditText().setTypeface(light2);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.frag_login_username_btn_login) {
            util_.hideKeyboard(activity);
            // Retries the IMEI read when none is stored, for example after a restore skipped it in
            // onCreate or after a failed login cleared all employee preferences.
            if (baseActivity.employeePreference.getString("IMEI", "").equals("")) {
                getIMEI();
            }
            mUsername = frag_login_username_et_username.getText().toString();
            mPassword = frag_login_username_et_password.getText().toString();
            mValidationResult = loginValidation(mUsername, mPassword);
            if (!mValidationResult.equals("success")) {
                baseActivity.snack(mValidationResult);
            } else {
                if (checkConnection()) {

                    // Both flags start false, so a null LocationManager or an exception from
                    // isProviderEnabled counts as no provider. The user is then sent to the
                    // location settings request instead of logging in.
                    boolean gpsEnabled = false;
                    boolean networkEnabled = false;
                    LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                    if (lm != null) {
                        try {
                            gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                            networkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    // Either provider is enough. For example, GPS off with network on still
                    // proceeds to the login call.
                    if (!gpsEnabled && !networkEnabled) {
                        baseActivity.displayLocationSettingsRequest(getActivity());
                    } else {
                        if (util_.checkAuthVariant())
                            loginTaskNewCustoemrs("LoginFragment");
                        else
                            loginTask("LoginFragment");
                    }
                } else {
                    baseActivity.snack("Please connect to internet");
                }
            }

        } else if (id == R.id.frag_login_username_tv_forgetPassword) {
            // The "from" extra tells GenerateOTPActivity that it was opened for password recovery
            // rather than from a login.
            Intent intent = new Intent(context, GenerateOTPActivity.class);
            intent.putExtra("from", "ForgetPassword");
            startActivity(intent);
            activity.overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
        }

    }

    private boolean checkConnection() {
        // Reads connectivity state held by ConnectivityReceiver; no request is made here.
        return ConnectivityReceiver.isConnected();
    }

    /**
     * Returns either an error message for the snackbar or the marker "success", which both callers
     * compare against. Username is checked first, so with both fields empty only the username
     * message shows. Whitespace-only input passes, because nothing is trimmed.
     */
    String loginValidation(String username, String pass) {
        if (username.isEmpty() || username.equals(""))
            return "Username cannot be blank";
        else if (pass.isEmpty() || pass.equals(""))
            return "Password cannot be blank";
        else
            return "success";
    }


    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Only a lost connection gives feedback. Any exception thrown while showing the snackbar
        // is caught and logged.
        if (!isConnected) {
            try {
                baseActivity.snack("Please connect to internet");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    // Login against the old "loginmpos" API
    public void loginTask(final String from) {

        new AsyncTask<Void, Void, JSONObject>() {

            JSONObject JsonLoginObject;

            private final Boolean success = true;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // The dialog cannot be cancelled by the user, so every outcome of onPostExecute
                // has to dismiss it, either directly or through the tasks it starts.
                progressDialog = new ProgressDialog(context);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("Loading...");
                progressDialog.setCancelable(false);
                progressDialog.show();

            }

            @Override
            protected JSONObject doInBackground(Void... params) {

                try {

                    SharedPreferences preferences = baseActivity.employeePreference;

                    HashMap<String, String> stringStringHashMap = new HashMap<>();

                    String deviceId = "";

                    // Stored credentials are only read for callers other than this screen;
                    // deviceId here feeds only the log line below.
                    if (!from.equals("LoginFragment")) {
                        mUsername = preferences.getString("mobile_number", "");
                        mPassword = preferences.getString("password", "");
                        deviceId = preferences.getString("IMEI", "null");
                    }

                    stringStringHashMap.put("mobile_number", mUsername);
                    stringStringHashMap.put("password", mPassword);
                    // The request always takes the IMEI from preferences, falling back to the
                    // literal "null".
                    stringStringHashMap.put("IMEI_no", preferences.getString("IMEI", "null"));
                    stringStringHashMap.put("from", baseActivity.getCompanyName());
                    stringStringHashMap.put("fromBuild", baseActivity.getCompanyNameFrom());
                    // The company code is derived from the build's company name by util_, the same
                    // way as for the other login request.
                    stringStringHashMap.put("company_code", util_.getAppCompanyCode(baseActivity.getCompanyNameFrom()));

                    baseActivity.log("from","-=-=-=-=-"+ from);
                    baseActivity.log("mUsername","---=-=-=-=-=----"+ mUsername);
                    baseActivity.log("deviceId","-=-=-=-=-=-=-=-"+ deviceId);


                    baseActivity.log("-=-=-=-",
                            "stringStringHashMap size" + stringStringHashMap.size());

                    baseActivity.log("-=-=-=-", util_.DOMAIN + "loginmpos");

                    // Any exception is only logged and leaves JsonLoginObject null, which
                    // onPostExecute reports as a generic failure popup.
                    JsonLoginObject = new JsonServiceHandlerPost(util_.DOMAIN + "loginmpos", stringStringHashMap, context).ServiceDataMultipart(false, "sprint");

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return JsonLoginObject;
            }


            @Override
            protected void onPostExecute(JSONObject response) {
                super.onPostExecute(response);
                try {
                    // A null response dismisses the dialog and returns early, so no preference or
                    // screen changes happen.
                    if (response == null) {
                        progressDialog.dismiss();
                        if (listener != null) {
                            listener.showPopUp(getResources().getString(R.string.something_went_wrong));
                        }
                        return;
                    }
                    // optBoolean yields false when "success" is missing, so such a response is
                    // handled like bad credentials: invalid-credentials popup and both fields
                    // cleared.
                    if (response.optBoolean("success")) {
                        // login_from is saved before branching. A login_from matching neither
                        // branch below leaves the dialog open and nothing else changes.
                        baseActivity.setSharedPrefs(context, "login_from", response.optString("login_from"));

                        if (response.optString("login_from").equals("Sprint")) {
                            // Sprint login
                            progressDialog.dismiss();

                            // Login permissions
                            JSONArray permissions = response.optJSONArray("permissions");
                            // The table is cleared before being refilled, so repeated logins do
                            // not duplicate rows; a missing permissions array leaves it empty.
                            dbHelper.deleteDetails("login_permissions");
                            if (permissions != null) {
                                for (int i = 0; i < permissions.length(); i++) {
                                    JSONObject jsonObject = permissions.getJSONObject(i);
                                    dbHelper.insertLoginPermissions(jsonObject.optString("parent_name"),
                                            jsonObject.optString("name"),
                                            jsonObject.optString("display_name"));
                                }
                            }

                            JSONObject userObject = response.optJSONObject("user");
                            String empOTP = response.optString("error");
                            String employee_otp = response.optString("employee_otp");
                            // optString gives "" when employee_otp is absent. An empty value means
                            // no OTP is needed and the profile is stored; a non-empty value takes
                            // the else branch, which saves what the OTP step needs.
                            if (employee_otp.equals("")) {
                                // With no user object nothing is stored and no screen opens, but
                                // the dialog was already dismissed, so the user simply stays on
                                // the login screen.
                                if (userObject != null) {

                                    // new employee_preference with new data
                                    SharedPreferences.Editor editor = baseActivity.employeePreference.edit();
                                    SharedPreferences.Editor custEditor = baseActivity.customerPreference.edit();

                                    editor.putString("mobile_number", mUsername);
                                    // A completed login keeps no password; only a first login's OTP step reads it back
                                    editor.remove("password");

                                    editor.putString("token", response.optString("token").trim());
                                    editor.putString("pm_token", response.optString("pm_token").trim());
                                    // An absent schedule_time defaults to "30".
                                    editor.putString("schedule_time", response.optString("schedule_time", "30").trim());
                                    // optInt returns 0 when first_login is absent, so "0" is
                                    // stored in that case.
                                    editor.putString("first_login", String.valueOf(response.optInt("first_login")));

                                    editor.putString("company", userObject.optString("company").trim());
                                    editor.putString("employee_id", userObject.optString("employee_id").trim());
                                    editor.putString("employee_code", userObject.optString("employee_code").trim());
                                    editor.putString("employee_name", userObject.optString("employee_name").trim());
                                    editor.putString("TID_number", userObject.optString("TID_number").trim());
                                    editor.putString("MID_number", userObject.optString("MID_number").trim());
                                    editor.putString("designation", userObject.optString("designation").trim());
                                    editor.putString("department", userObject.optString("department").trim());
                                    editor.putString("type", userObject.optString("type").trim());

                                    editor.putString("role", userObject.optString("role").trim());

                                    editor.putString("has_bplan", userObject.optString("has_bplan").trim());
                                    editor.putString("bplan_type", userObject.optString("bplan_type").trim());
                                    editor.putString("email_id", userObject.optString("email_id").trim());
                                    editor.putString("reporting_to", userObject.optString("reporting_to").trim());
                                    editor.putString("reporting_to_email", userObject.optString("reporting_to_email").trim());
                                    editor.putString("photo", userObject.optString("photo").trim());
                                    editor.putString("warehouse", userObject.optString("warehouse").trim());

                                    // This branch only runs when employee_otp is empty, so optInt
                                    // returns 0 and "0" is stored here.
                                    editor.putString("employee_otp", String.valueOf(response.optInt("employee_otp")).trim());

                                    editor.putString("mytvs_executive", userObject.optString("mytvs_executive"));
                                    editor.putString("company_id", userObject.optString("company_id").trim());
                                    editor.putString("company_id_primary", userObject.optString("company_id").trim());

                                    if (userObject.optString("role").trim().equalsIgnoreCase("Customer")) {
                                        // Later puts on the same editor win, so for customers
                                        // employee_id ends up holding customer_id rather than the
                                        // value stored above.
                                        editor.putString("employee_id", userObject.optString("customer_id").trim());

                                        custEditor.putString("mobile_number", userObject.optString("mobile_number").trim());
                                        custEditor.putString("alternate_mobile_number", userObject.optString("alternate_mobile_number").trim());
                                        custEditor.putString("customer_code", userObject.optString("customer_code").trim());
                                        custEditor.putString("customer_name", userObject.optString("customer_name").trim());
                                        custEditor.putString("address1", userObject.optString("address1").trim());
                                        custEditor.putString("city", userObject.optString("city").trim());
                                        custEditor.putString("email_id", userObject.optString("email_id").trim());
                                        custEditor.putString("GST_no", userObject.optString("GST_no").trim());
                                        custEditor.putString("PAN_no", userObject.optString("PAN_no").trim());
                                        custEditor.putString("aadhar_no", userObject.optString("aadhar_no").trim());
                                        custEditor.putString("customer_id", userObject.optString("customer_id").trim());
                                        custEditor.putString("shop_photo", userObject.optString("shop_photo").trim());
                                        custEditor.putString("customer_group_type", userObject.optString("customer_group_type").trim());
                                        custEditor.putString("customer_group", userObject.optString("customer_group").trim());
                                        custEditor.putString("warehouse", userObject.optString("warehouse").trim());
                                        custEditor.putString("inventsite", userObject.optString("inventsite").trim());
                                        custEditor.putString("or_type", userObject.optString("or_type").trim());

                                        custEditor.putString("receipt_type", userObject.optString("receipt_type").trim());
                                        // Trimmed and lower-cased before comparing; for example "
                                        // Yes " stores true, and any other text or a missing key
                                        // stores false.
                                        custEditor.putBoolean("is_redeemed", userObject.optString("is_redeemed").trim().toLowerCase().equals("yes"));
                                        // Stored as 1 only when the value is "receipt" in any
                                        // case; anything else, including absent, stores 0.
                                        custEditor.putInt("redeemed_for", userObject.optString("redeemed_for").trim().toLowerCase().equals("receipt") ? 1 : 0);
                                        custEditor.putString("client_code", userObject.optString("client_code").trim());
                                        custEditor.putBoolean("is_wish_list", userObject.optString("is_wish_list").trim().toLowerCase().equals("yes"));
                                        custEditor.putString("client_code", userObject.optString("client_code"));
                                        custEditor.putString("customer_warehouse", userObject.optString("customer_warehouse"));
                                        custEditor.putString("company_area_id", userObject.optString("data_arrear_id").trim());

                                        if (response.optJSONObject("customer_group_type") != null) {
                                            JSONObject customerGroupType = response.optJSONObject("customer_group_type");
                                            // The logo path comes from the top-level response
                                            // rather than the user object and is prefixed with
                                            // DOMAIN_WPO; without that object no logo key is
                                            // written.
                                            editor.putString("dashboard_logo", Util.DOMAIN_WPO + customerGroupType.optString("dashboard_logo_src", ""));
                                        }

                                        JSONArray customerPaymentTypes = userObject.optJSONArray("customer_payment_types");
                                        JSONObject jsonObject = new JSONObject();
                                        // The array is wrapped so the stored string is an object
                                        // of the form {"customer_payment_types":[...]}; when the
                                        // array is missing, put with null removes the key and "{}"
                                        // is stored.
                                        jsonObject.put("customer_payment_types", customerPaymentTypes);
                                        custEditor.putString("customer_payment_types", jsonObject.toString());

                                        Customer customer = util_.setCustomer(userObject.optJSONObject("customer"));
                                        // A stock_type_id of 0 is replaced by 1, so readers of
                                        // this key never see 0.
                                        custEditor.putInt("stock_type_id", customer.getCustomer_group().getCustomer_group_type().getStock_type_id() != 0 ? customer.getCustomer_group().getCustomer_group_type().getStock_type_id() : 1);
                                        baseActivity.setCustomerPref(userObject);
                                    }

                                    // Applied before the copy below; apply updates the in-memory
                                    // preferences immediately, so the temporary copy sees the new
                                    // customer values.
                                    custEditor.apply();

                                    // Copy Temporary shared prefs
                                    Context mContext = LoginUsernameFragment.this.context;
                                    // The snapshot in "tempCustomerPreference" is what callIntent,
                                    // and through it GetCustomerLists, reads the customer code and
                                    // group from.
                                    SharedPreferences tempSharedPreferences = mContext.getSharedPreferences("tempCustomerPreference", Context.MODE_PRIVATE);
                                    util_.copySharedPreferences(baseActivity.customerPreference, tempSharedPreferences);

                                    editor.putString("today_revenue", response.optString("today_total").trim());
                                    editor.putString("monthly_revenue", response.optString("month_total").trim());
                                    editor.putString("today_order", response.optString("today_order").trim());
                                    editor.putString("monthly_order", response.optString("month_order").trim());
                                    editor.putString("offer_details", response.optString("offer_details").trim());
                                    editor.putString("validity_days", response.optString("validity_days").trim());
                                    if (userObject.optString("role").trim().equalsIgnoreCase("Customer")) {
                                        // customer_type is only written for the customer role; for
                                        // other roles any earlier value is kept.
                                        editor.putString("customer_type", response.optString("customer_type").trim());
                                    }
                                    editor.putInt("versionCode", response.optInt("version_code"));
                                    editor.putString("today_target", userObject.optString("today_target"));
                                    editor.putString("month_target", userObject.optString("month_target"));
                                    editor.putString("year_target", userObject.optString("year_target"));

                                    ///Supplier Code
                                    editor.putString("warehouse1", response.optString("warehouse").trim());
                                    editor.apply();

                                    // Compared without case, so "Supplier" and "supplier" both
                                    // store supplier preferences.
                                    if (userObject.optString("role").trim().equalsIgnoreCase("supplier")) {
                                        baseActivity.setSupplierPref(userObject);
                                    }

                                    // Customers go through the acknowledgement check, others go to the dashboard
                                    if (userObject.optString("role").trim().equals("Customer")) {
                                        callIntent(tempSharedPreferences);
                                    } else {
                                        goToDashboard();
                                    }
                                    // The push-registration service is started after the next
                                    // screen has been requested.
                                    Intent serviceIntent = new Intent(context, RegisterFcmService.class);
                                    context.startService(serviceIntent);
                                }
                            } else {
                                baseActivity.log("33333", "1111");
                                // OTP branch: credentials and the OTP are saved so the OTP step
                                // can use them. A missing employee object throws at employee_id
                                // before apply, so only the mobilenos value written by
                                // setSharedPrefs survives.
                                JSONObject employee = response.optJSONObject("employee");
                                SharedPreferences.Editor editor = baseActivity.employeePreference.edit();
                                baseActivity.setSharedPrefs(context, "mobilenos", mUsername);

                                editor.putString("mobile_number", mUsername);
                                editor.putString("password", mPassword);
                                editor.putString("employee_otp", String.valueOf(response.optInt("employee_otp")));
                                editor.putString("employee_id", employee.optString("employee_id"));
                                editor.apply();

                                // Whether the OTP step is shown depends on resentOtpFlag; the
                                // dialog was already dismissed at the top of this branch.
                                if (resentOtpFlag == 0) {
                                    if (listener != null) {
                                        listener.showOtp(mUsername);
                                    }
                                } else {
                                    resentOtpFlag = 0;
                                }
                            }

                        }
                        // MY TVS Start
                        else if (response.optString("login_from").equals("MyTVS")) {
                            // In this branch the push-registration service starts before any
                            // preference is written.
                            Intent serviceIntent = new Intent(context, RegisterFcmService.class);
                            context.startService(serviceIntent);
                            // My TVS Login
                            redirect_url = response.optString("redirect_url");
                            // The password is kept for now and removed below unless this is a
                            // first login that needs the OTP step.
                            SharedPreferences.Editor editor = baseActivity.employeePreference.edit();

                            editor.putString("mobile_number", mUsername);
                            editor.putString("password", mPassword);
                            editor.apply();

                            String empOTP = response.optString("otp").trim();
                            String access_token = response.optString("token");

                            baseActivity.setSharedPrefs(context, "mobile_number", mUsername);
                            baseActivity.setSharedPrefs(context, "token", access_token);
                            baseActivity.setSharedPrefs(context, "pm_token", response.optString("pm_token"));
                            // The same access token is written under "token", "Tokens" and
                            // "tokens", so readers of any of these keys get the same value.
                            baseActivity.setSharedPrefs(context, "Tokens", access_token);
                            baseActivity.setSharedPrefs(context, "tokens", access_token);
                            baseActivity.setSharedPrefs(context, "type", response.optString("type"));

                            baseActivity.setSharedPrefs(context, "redirect_url", redirect_url);
                            baseActivity.setSharedPrefs(context, "employee_otp", empOTP);
                            baseActivity.setSharedPrefs(context, "nwi_code", response.optString("nwi_code"));

                            // Any redirect other than the exact first-login path counts as
                            // completed and starts the dashboard chain, which keeps the dialog
                            // open.
                            if (!redirect_url.equals("login/first/")) {
                                editor.putString("schedule_time", response.optString("schedule_time", "30").trim());
                                // A completed login keeps no password; only a first login's OTP step reads it back
                                editor.remove("password");
                                editor.apply();
                                // DashBoardTask chains to ProfileTask, which dismisses the dialog
                                // and opens a dashboard; a failed dashboard call only dismisses
                                // it.
                                new DashBoardTask().execute();
                            } else if (redirect_url.equals("login/first/")) {
                                //  OTP page directly show
                                progressDialog.dismiss();
                                if (resentOtpFlag == 0) {
                                    if (listener != null) {
                                        listener.showOtp(mUsername);
                                    }
                                } else {
                                    resentOtpFlag = 0;
                                }
                            }
                        }
                        // MY TVS End
                    } else {
                        // Failed login: the fields are cleared so the user re-enters both values.
                        progressDialog.dismiss();
                        if (listener != null) {
                            listener.showPopUp(getResources().getString(R.string.invalid_username_pass));
                        }
                        frag_login_username_et_username.setText("");
                        frag_login_username_et_password.setText("");
                    }
                } catch (Exception e) {
                    // Any exception in handling, including a malformed permissions entry, is only
                    // logged.
                    e.printStackTrace();
                }
            }
        }.execute();

    }

    //From Temp Customer Preference
    private void callIntent(SharedPreferences tempSharedPreferences) {
        // if login Customer go to dashboard directly
        if (util_.getAcknowledge(context, "Agreed", "0").equals("1")) {
            // Non-insurance builds go straight to the dashboard; insurance builds first count the
            // sub-customers, which decides between the profile switch screen and the dashboard.
            if (!baseActivity.isInsuranceApp()) {
                Log.e("login", "move to dashboard");
                goToDashboard();
            } else {
                Log.e("login", "move to dashboard through");
                new GetCustomerLists(tempSharedPreferences).execute();
            }
        } else {
            // A customer who has not agreed goes to the acknowledgement screen and the login
            // activity is finished, so back does not return to it.
            startActivity(new Intent(context, CustomerAcknowledgementActivity.class));
            activity.finish();
            activity.overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
        }
    }

    // New Login API Integration
    public void loginTaskNewCustoemrs(final String from) {

        new AsyncTask<Void, Void, JSONObject>() {

            JSONObject JsonLoginObject;

            private final Boolean success = true;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                progressDialog = new ProgressDialog(context);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("Loading...");
                progressDialog.setCancelable(false);
                progressDialog.show();

            }

            @Override
            protected JSONObject doInBackground(Void... params) {

                try {

                    SharedPreferences preferences = baseActivity.employeePreference;

                    HashMap<String, String> stringStringHashMap = new HashMap<>();

                    stringStringHashMap.put("is_mpin_login", "false");
                    stringStringHashMap.put("mobile_number", mUsername);
                    stringStringHashMap.put("password", mPassword);
                    // The key here is "imei", unlike "IMEI_no" in the other two login requests;
                    // the value still falls back to "null".
                    stringStringHashMap.put("imei", preferences.getString("IMEI", "null"));
                    stringStringHashMap.put("from", baseActivity.getCompanyName());
                    stringStringHashMap.put("fromBuild", baseActivity.getCompanyNameFrom());
                    stringStringHashMap.put("app_type_id",util_.getAppTypeId(baseActivity.getCompanyNameFrom()));
                    stringStringHashMap.put("company_code", util_.getAppCompanyCode(baseActivity.getCompanyNameFrom()));

                    // An exception leaves JsonLoginObject null and is only logged.
                    JsonLoginObject = new JsonServiceHandlerPost(Util.DOMAIN_WPO + "api/login", stringStringHashMap, context).ServiceDataMultipart(false, "wpo");

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return JsonLoginObject;
            }


            @Override
            protected void onPostExecute(JSONObject response) {
                super.onPostExecute(response);
                try {
                    // The dialog is dismissed before parsing; the success path that continues
                    // opens a new one in GetSprintToken.
                    progressDialog.dismiss();
                    try {
                        // The getters here throw on any missing key, and the empty catch then
                        // skips every remaining put and the apply. For example, a response without
                        // user.customer stores none of these values.
                        SharedPreferences.Editor editor = baseActivity.employeePreference.edit();
                        editor.putString("data_arrear_id_fav", response.getJSONObject("user").getJSONObject("company").get("data_arrear_id").toString());
                        editor.putString("customer_code_fav", response.getJSONObject("user").getJSONObject("customer").get("customer_code").toString());
                        editor.putString("customer_group_fav", response.getJSONObject("user").getJSONObject("customer").getJSONObject("customer_group").getJSONObject("customer_group_type").get("code").toString());
                        editor.putString("company_id_fav", response.getJSONObject("user").getJSONObject("customer").get("company_id").toString());
                        editor.apply();
                    } catch (Exception e) {

                    }
                    UserDetailsHandler userDetailsHandler = new UserDetailsHandler(response);
                    LoginResponse loginResponse = userDetailsHandler.getLoginResponse();
                    // Errors are checked in order: the errors list first, then the single error
                    // string, then the success flag. Only the first list entry is shown.
                    if (loginResponse.getErrors_().size() > 0) {
                        if (listener != null) {
                            // An error mentioning "contact" in any case opens the call popup with
                            // the support number; this, too, only happens when the listener is
                            // bound.
                            if (loginResponse.getErrors_().get(0).toLowerCase().contains("contact")) {
                                Constant_interface.getLoginActivityInterface().showCallPopUp(loginResponse.getErrors_().get(0), loginResponse.getSupport_number());
                            }else {
                                listener.showPopUp(loginResponse.getErrors_().get(0));
                            }
                        }

                    } else if (!loginResponse.getError().isEmpty()) {
                        if (listener != null) {
                            listener.showPopUp(loginResponse.getError());
                        }
                    } else if (loginResponse.isSuccess()) {
                        SharedPreferences.Editor editor = baseActivity.employeePreference.edit();
                        // The password is stored before setPrefs so it is there for the OTP step;
                        // it is removed again when first_login is "0".
                        editor.putString("password", mPassword);
                        editor.apply();
                        // setPrefs stores the parsed login response through baseActivity before
                        // the first_login check.
                        userDetailsHandler.setPrefs(baseActivity);

                        // first_login decides the path: "0" refreshes permissions and makes the
                        // second login call, "1" shows the OTP step, and anything else, including
                        // a missing admin detail, shows the generic failure popup.
                        if (loginResponse.getUser() != null && loginResponse.getUser().getCustomer() != null && loginResponse.getUser().getCustomer().getAdminDetail() != null && loginResponse.getUser().getCustomer().getAdminDetail().getFirst_login().equals("0")) {
                            // A completed login keeps no password; only a first login's OTP step reads it back
                            editor.remove("password");
                            editor.apply();

                            // Old rows are deleted first so the table holds only this login's
                            // permissions.
                            dbHelper.deleteDetails("login_permissions");
                            for (int i = 0; i < loginResponse.getPermissions().size(); i++) {
                                PermissionsModel permission = loginResponse.getPermissions().get(i);
                                dbHelper.insertLoginPermissions(permission);
                            }

                            // The temporary customer snapshot is passed through GetSprintToken to
                            // callIntent.
                            Context mContext = LoginUsernameFragment.this.context;
                            SharedPreferences tempSharedPreferences = mContext.getSharedPreferences("tempCustomerPreference", Context.MODE_PRIVATE);
                            new GetSprintToken(tempSharedPreferences).execute();
                        } else if (loginResponse.getUser() != null && loginResponse.getUser().getCustomer() != null && loginResponse.getUser().getCustomer().getAdminDetail() != null && loginResponse.getUser().getCustomer().getAdminDetail().getFirst_login().equals("1")) {
                            // With resentOtpFlag at 0 the OTP step is shown; otherwise the flag is
                            // only reset.
                            if (resentOtpFlag == 0) {
                                if (listener != null) {
                                    listener.showOtp(mUsername);
                                }
                            } else {
                                resentOtpFlag = 0;
                            }
                        } else {
                            if (listener != null) {
                                listener.showPopUp(getResources().getString(R.string.something_went_wrong));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();

    }

    /**
     * Opens the dashboard screen chosen by the UI flow and closes the login screen.
     **/
    private void goToDashboard() {
        // checkUiFlow decides which dashboard activity opens; the "from" extra marks this screen
        // as the caller.
        Intent intent = util_.checkUiFlow();
        intent.putExtra("from", "LoginUsername");
        startActivity(intent);
        activity.finish();
        activity.overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
    }

    public interface ShowOtpInterface {
        /**
         * Shows an error or information message raised by a login result.
         */
        void showPopUp(String message);

        /**
         * Opens the OTP step for the given mobile number after a first login.
         */
        void showOtp(String mobileNumber);

        /**
         * setOtp is part of the contract but is not called anywhere in this class.
         */
        void setOtp(String mobileNumber);
    }

    /**
     * Runs after a completed login in the second login_from branch. It posts an empty map to the
     * dashboard endpoint, stores the wallet and order status, then starts ProfileTask; failure
     * only dismisses the dialog.
     */
    class DashBoardTask extends AsyncTask<Void, Void, JSONObject> {

        JSONObject JsonLoginObject;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {

            try {
                HashMap<String, String> stringStringHashMap = new HashMap<>();

                baseActivity.log("-=-=-=-", "stringStringHashMap size" + stringStringHashMap.size());

                // An exception leaves JsonLoginObject null, which onPostExecute handles by
                // dismissing the dialog.
                JsonLoginObject = new JsonServiceHandlerPost(util_.DOMAIN_MY_TVS + "dashboard", stringStringHashMap, context).ServiceDataMultipartsOld(true, "mytvs");
                baseActivity.log("JsonObject response", "------>>" + JsonLoginObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return JsonLoginObject;
        }

        @Override
        protected void onPostExecute(JSONObject response) {
            super.onPostExecute(response);
            if (response != null && response.optBoolean("success")) {
                String wallet = response.optString("wallet");
                baseActivity.setSharedPrefs(context, "wallet", wallet);
                JSONObject orderObject = response.optJSONObject("order_status");
                // A missing order_status object is treated as the string "null", the same as
                // optString gives for a JSON null. Both "null" and "No order found" are stored as
                // "No Order".
                String status = orderObject != null ? orderObject.optString("status") : "null";
                if (status.equals("null") || status.equals("No order found")) {
                    baseActivity.setSharedPrefs(context, "OrderStatus", "No Order");
                } else {
                    baseActivity.setSharedPrefs(context, "OrderStatus", status);
                }
                // The dialog stays open while ProfileTask runs; ProfileTask dismisses it.
                new ProfileTask().execute();
            } else {
                progressDialog.dismiss();
            }
        }

    }

    /**
     * Fetches the profile after DashBoardTask and stores name, email, wallet, mobile, branch and
     * photo. It always leaves the login screen, either to DashboardActivity or through
     * goToDashboard.
     */
    class ProfileTask extends AsyncTask<Void, Void, JSONObject> {

        JSONObject JsonLoginObject;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            try {
                HashMap<String, String> stringStringHashMap = new HashMap<>();
                JsonLoginObject = new JsonServiceHandlerPost(util_.DOMAIN_MY_TVS + "profile",
                        stringStringHashMap, context).ServiceDataMultipartsOld(true, "mytvs");
                // A null response throws here; the exception is logged and null is returned, so
                // onPostExecute falls back to goToDashboard.
                if (JsonLoginObject.optBoolean("success")) {
                    JSONObject data = JsonLoginObject.optJSONObject("profile");
                    String empName = "";
                    if (data.optString("name").equals("null") && !data.optString("name").equals(""))
                        if (data.optString("company").equals("null") || data.optString("company").equals(""))
                            empName = "";
                        else
                            empName = data.optString("company");
                    else
                        empName = data.optString("name");
                    String email = data.optString("email");
                    String wallet = data.optString("wallet");
                    String mobile = data.optString("mobile");
                    String photo = data.optString("image");
                    baseActivity.setSharedPrefs(context, "nwi_code", data.optString("nwi_code"));
                    // The profile's branch is stored as the default warehouse.
                    String warehouseDetault = data.optString("branch");
                    baseActivity.setSharedPrefs(context, "warehousedefault", warehouseDetault);

                    baseActivity.setSharedPrefs(context, "empName", empName);
                    baseActivity.setSharedPrefs(context, "email", email);
                    // The wallet text is rounded by util_ before it is stored.
                    baseActivity.setSharedPrefs(context, "walletamt", util_.roundDecimalsFromString(wallet));
                    baseActivity.setSharedPrefs(context, "mobile", mobile);
                    // The image name is prefixed with IMAGE_URL, so a missing image still stores
                    // the bare prefix followed by optString's "".
                    String imageURL = util_.IMAGE_URL + photo;
                    baseActivity.setSharedPrefs(context, "photo", imageURL);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return JsonLoginObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            progressDialog.dismiss();
            baseActivity.log("success",""+(jsonObject != null && jsonObject.optBoolean("success")));
            // Success opens DashboardActivity directly; failure still navigates, but through
            // checkUiFlow.
            if (jsonObject != null && jsonObject.optBoolean("success")) {
                Intent intent = new Intent(context, DashboardActivity.class);
                startActivity(intent);
                activity.finish();
                activity.overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            } else {
                goToDashboard();
            }
        }
    }

    /**
     * Counts the sub-customers linked to the logged-in customer, using the code and group from the
     * temporary snapshot, and picks the profile switch screen or the dashboard from that count.
     */
    private class GetCustomerLists extends AsyncTask<Void, Void, Integer> {

        SharedPreferences tempSharedPreferences;

        public GetCustomerLists(SharedPreferences tempSharedPreferences) {
            this.tempSharedPreferences = tempSharedPreferences;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Uses baseActivity's own progress indicator, not the shared progressDialog field.
            baseActivity.progressShow(false, "Loading...", activity);
        }

        @Override
        protected Integer doInBackground(Void... Void) {
            try {
                HashMap<String, String> stringStringHashMap = new HashMap<>();

                stringStringHashMap.put("customer_code", tempSharedPreferences.getString("customer_code", ""));
                stringStringHashMap.put("group_id", tempSharedPreferences.getString("customer_group", ""));

                JSONObject response = new JsonServiceHandlerPost(Util.DOMAIN_WPO + "sub-customer-search", stringStringHashMap, context).ServiceDataMultipart(true, "wpo");

                if (response != null && response.getBoolean("success")) {
                    JSONArray subCustomers = response.optJSONArray("sub_customers");
                    // A success without a sub_customers array counts as 0.
                    return subCustomers == null ? 0 : subCustomers.length();
                }

            } catch (Exception e) {
                e.printStackTrace();
                // null marks a failed call; onPostExecute then stores nothing and leaves the user
                // on the login screen.
                return null;
            }
            // An unsuccessful response gives 0, which leads to the dashboard rather than staying
            // put.
            return 0;
        }

        @Override
        protected void onPostExecute(Integer customerListSize) {
            super.onPostExecute(customerListSize);
            baseActivity.dismissProgress();
            if (customerListSize == null) {
                return;
            }
            SharedPreferences.Editor editor = baseActivity.employeePreference.edit();
            // The count is stored as "mapped_customer" so other screens can read it.
            editor.putInt("mapped_customer", customerListSize);
            editor.apply();
            // Any count above 0 opens the profile switch screen; 0 goes to the dashboard.
            if (customerListSize > 0) {
                activity.startActivity(new Intent(context, NewUIProfileSwitchActivity.class));
                activity.finish();
                activity.overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            } else {
                goToDashboard();
            }
        }
    }

    // Sprint User Login - Need to hit separate API to get Token after successful login to WPO API
    private class GetSprintToken extends AsyncTask<Void, Void, JSONObject> {
        private final SharedPreferences tempCustomerPreference;

        private JSONObject JsonLoginObject;

        private GetSprintToken(SharedPreferences tempCustomerPreference) {
            this.tempCustomerPreference = tempCustomerPreference;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Replaces the progressDialog reference; this task's onPostExecute dismisses it in
            // both outcomes.
            progressDialog = new ProgressDialog(context);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            try {
                SharedPreferences preferences = baseActivity.employeePreference;

                HashMap<String, String> map = new HashMap<>();

                map.put("mobile_number", mUsername);
                map.put("password", mPassword);
                map.put("IMEI_no", preferences.getString("IMEI", "null"));
                map.put("from", baseActivity.getCompanyName());
                map.put("fromBuild", baseActivity.getCompanyNameFrom());
                map.put("app_type_id",util_.getAppTypeId(baseActivity.getCompanyNameFrom()));
                // company_id comes from the "company" employee preference and is empty when that
                // key is absent.
                map.put("company_id", preferences.getString("company", ""));

                // An exception leaves the result null, which onPostExecute treats like a rejected
                // login.
                JsonLoginObject = new JsonServiceHandlerPost(util_.DOMAIN + "loginmpos", map, context).ServiceDataMultipart(false, "sprint");

            } catch (Exception e) {
                e.printStackTrace();
            }
            return JsonLoginObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            progressDialog.dismiss();

            if (jsonObject != null && jsonObject.optBoolean("success")) {

                SharedPreferences.Editor editor = baseActivity.employeePreference.edit();

                // The returned token is stored under its own key, so the token kept by setPrefs is
                // not overwritten.
                editor.putString("sprint_token", jsonObject.optString("token"));
                editor.putString("schedule_time", jsonObject.optString("schedule_time", "30").trim());
                editor.putString("type", jsonObject.optString("type").trim());
                editor.putString("TID_number", jsonObject.optString("TID_number").trim());
                editor.putString("MID_number", jsonObject.optString("MID_number").trim());
                editor.putString("designation", jsonObject.optString("designation").trim());
                editor.putString("has_bplan", jsonObject.optString("has_bplan").trim());
                editor.putString("bplan_type", jsonObject.optString("bplan_type").trim());
                editor.putString("reporting_to", jsonObject.optString("reporting_to").trim());
                editor.putString("reporting_to_email", jsonObject.optString("reporting_to_email").trim());
                editor.putString("mytvs_executive", jsonObject.optString("mytvs_executive"));
                editor.apply();

                Intent serviceIntent = new Intent(context, RegisterFcmService.class);
                context.startService(serviceIntent);

                // Navigation continues with the temporary customer snapshot passed in by
                // loginTaskNewCustoemrs.
                callIntent(tempCustomerPreference);
            } else {

                if (listener != null) {
                    listener.showPopUp(getResources().getString(R.string.invalid_username_pass));
                }
                frag_login_username_et_username.setText("");
                frag_login_username_et_password.setText("");

                // Clears every employee and customer preference, including the stored IMEI and the
                // password saved before this call, so the next button press reads the IMEI again.
                SharedPreferences.Editor editor = baseActivity.employeePreference.edit();
                editor.clear();
                editor.apply();
                SharedPreferences.Editor editorCus = baseActivity.customerPreference.edit();
                editorCus.clear();
                editorCus.apply();
            }

        }
    }

}
