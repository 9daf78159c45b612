/*
 * Runs a four-digit MPIN login screen. Four single-character fields move focus forward as digits
 * arrive and back on delete, and the fourth digit or the keyboard's Done action calls mpinCall.
 * The login button runs its own path with a location-provider check. Two request chains exist:
 * loginTaskNewCustoemrs posts to api/mpin-login and then chains GetSprintToken for a second token,
 * while LoginTask posts to mpinmpos and copies the returned user fields into employee and customer
 * preferences. Both chains end in callIntent or goToDashboard. The tasks share mPin, the
 * progressDialog field and the static sListener, which onBindListener must set before any failed
 * login reaches showPopUp.
 */
package com.pellezo.power.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pellezo.power.R;
import com.pellezo.power.activities.BaseActivity;
import com.pellezo.power.activities.CustomerAcknowledgementActivity;
import com.pellezo.power.activities.DashboardActivity;
import com.pellezo.power.activities.GenerateOTPActivity;
import com.pellezo.power.activities.NewUIProfileSwitchActivity;
import com.pellezo.power.database.DBHelper;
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

public class LoginMPinFragment extends Fragment implements View.OnClickListener, ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Each field holds one digit, and the MPIN is always read by joining them in the order pin1,
     * pin2, pin3, pin4.
     */
    private EditText frag_login_mpin_et_pin1, frag_login_mpin_et_pin2, frag_login_mpin_et_pin3, frag_login_mpin_et_pin4;
    private Button frag_login_mpin_btn_login;
    /**
     * Assigned by mpinCall or by the login button just before a task starts, then read on the
     * background thread of each of the three network tasks, so it must be set before any task is
     * executed.
     */
    private String mPin;
    private Context context;
    private Activity activity;
    private DBHelper dbHelper;
    /**
     * Shared by loginTaskNewCustoemrs, LoginTask and GetSprintToken: each onPreExecute replaces
     * the reference, so each onPostExecute dismisses whichever dialog was created last.
     */
    private ProgressDialog progressDialog;
    /**
     * Passed to addPermissionRequests in onCreateView and matched again in
     * onRequestPermissionsResult to decide whether to read the device id.
     */
    private final int REQUEST_READ_PHONE_STATE = 1;
    private TextView frag_login_mpin_tv_generatePin, frag_login_mpin_tv_forgetMPin;
    private BaseActivity baseActivity;
    /**
     * Static, so one listener serves every instance, including one the system re-creates.
     * LoginTask and GetSprintToken call it directly to report a rejected MPIN.
     */
    private static ShowPopUpInterface sListener;
    private Util util_;

    public static void onBindListener(ShowPopUpInterface listener) {
        sListener = listener;
    }
    /**
     * Receives text that the caller has already resolved from string resources.
     */
    public interface ShowPopUpInterface { void showPopUp(String msg); }

    /**
     * Every later step uses these four values without null checks. The no-argument constructor,
     * which the system uses to restore the fragment, leaves them unset until onCreateView takes
     * them from the host.
     */
    public LoginMPinFragment(Context context, Activity activity, BaseActivity baseActivity, Util util_) {
        this.context = context;
        this.activity = activity;
        this.baseActivity = baseActivity;
        this.util_ = util_;
    }

    public LoginMPinFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Used only on the success paths, where the login_permissions table is emptied and
        // refilled from the response.
        dbHelper = new DBHelper(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restored by the system through the no-argument constructor: take these from the host
        if (context == null) {
            baseActivity = (BaseActivity) getActivity();
            context = activity = baseActivity;
            util_ = baseActivity.util_;
        }
        View view = inflater.inflate(R.layout.fragment_login_mpin, container, false);
        // When checkPermissionsAny is true, the device id is not read here; it is read later in
        // onRequestPermissionsResult once checkPermissionsAll passes. Otherwise getIMEI stores it
        // at once.
        if(baseActivity.checkPermissionsAny(getActivity())){
            baseActivity.addPermissionRequests(getActivity(), REQUEST_READ_PHONE_STATE);
        } else{
            getIMEI();
        }
        // Must run before the listeners below, because they dereference the EditText fields that
        // init assigns.
        init(view);

        // Any loss of focus on pin1 sends focus to pin2, whatever caused it, for example a tap on
        // pin3 or pin4.
        frag_login_mpin_et_pin1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    frag_login_mpin_et_pin2.requestFocus();
                }
            }
        });

        frag_login_mpin_et_pin1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // onTextChanged sees the whole field text, so a length of 1 means the digit is now
                // present. Clearing pin1 leaves focus where it is, since there is no earlier
                // field.
                if (charSequence.length() == 1) {
                    frag_login_mpin_et_pin2.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) { }
        });

        frag_login_mpin_et_pin2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any length other than 1, normally 0 after a deletion, sends focus back. Example:
                // typing 5 in pin2 moves to pin3; deleting it moves to pin1.
                if (charSequence.length() == 1) {
                    frag_login_mpin_et_pin3.requestFocus();
                } else {
                    frag_login_mpin_et_pin1.requestFocus();
                }
            }
            @Override
            public void afterTextChanged(Editable editable) { }
        });

        frag_login_mpin_et_pin3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same rule one field later: a digit moves focus to pin4, and clearing the field
                // moves it back to pin2.
                if (charSequence.length() == 1) {
                    frag_login_mpin_et_pin4.requestFocus();
                } else {
                    frag_login_mpin_et_pin2.requestFocus();
                }
            }
            @Override
            public void afterTextChanged(Editable editable) { }
        });

        frag_login_mpin_et_pin4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Unlike the other fields, a digit here submits rather than moving focus, so
                // typing the fourth digit starts the login without pressing the button. Clearing
                // pin4 only moves focus to pin3.
                if (charSequence.length() == 0) {
                    frag_login_mpin_et_pin3.requestFocus();
                } else {
                    mpinCall();
                }
            }
            @Override
            public void afterTextChanged(Editable editable) { }
        });

        frag_login_mpin_et_pin4.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done also submits. Returning true consumes every editor action on pin4, not only
                // Done.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    mpinCall();
                }
                return true;
            }
        });

        frag_login_mpin_et_pin2.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Covers a delete on a field that is already empty: with nothing to remove,
                // onTextChanged does not fire, so this listener is what moves focus back.
                // Returning false lets the EditText still handle the key itself.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (frag_login_mpin_et_pin2.getText().length() == 0) {
                        frag_login_mpin_et_pin1.requestFocus();
                    }
                }
                return false;
            }
        });

        frag_login_mpin_et_pin3.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Same backward step for an empty pin3, moving to pin2.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (frag_login_mpin_et_pin3.getText().length() == 0) {
                        frag_login_mpin_et_pin2.requestFocus();
                    }
                }
                return false;
            }
        });

        frag_login_mpin_et_pin4.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Same backward step for an empty pin4, moving to pin3.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (frag_login_mpin_et_pin4.getText().length() == 0) {
                        frag_login_mpin_et_pin3.requestFocus();
                    }
                }
                return false;
            }
        });

        return view;
    }

    /**
     * Joins the four fields and submits only when the result has exactly four characters. Example:
     * 1, 2, 3, 4 gives "1234" and proceeds; an empty pin3 gives "124", so only a snack is shown.
     * The connectivity check comes next, then checkAuthVariant picks the request chain. Any
     * exception is printed and the screen stays as it is.
     */
    private void mpinCall() {
        try {
            // The keyboard is hidden before the fields are read, so a Done press or the last digit
            // leaves the screen clear while the dialog shows.
            util_.hideKeyboard(activity);
            mPin = frag_login_mpin_et_pin1.getText().toString().concat(frag_login_mpin_et_pin2.getText().toString()).concat(frag_login_mpin_et_pin3.getText().toString()).concat(frag_login_mpin_et_pin4.getText().toString());
            if (mPin.length() == 4) {
                if (checkConnection()) {
                    // True goes to the api/mpin-login chain (loginTaskNewCustoemrs, then
                    // GetSprintToken); false goes to LoginTask on mpinmpos.
                    if (util_.checkAuthVariant()){
                        loginTaskNewCustoemrs("LoginMPin");
                    } else new LoginTask().execute();
                } else baseActivity.snack("Please connect to internet");
            } else baseActivity.snack("MPIN cannot be blank");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Stores the device id under "IMEI" in employeePreference, where all three tasks read it with
     * the literal string "null" as the default. If getDeviceId throws SecurityException, nothing
     * is written and any earlier value stays.
     */
    private void getIMEI() {
        try {
            SharedPreferences.Editor edit = baseActivity.employeePreference.edit();
            edit.putString("IMEI", Utility.getDeviceId(context));
            edit.apply();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles both this fragment's own request code and the settings request code from util_.
        // The id is read only when checkPermissionsAll passes; otherwise the user is sent to
        // settings again.
        if (requestCode == REQUEST_READ_PHONE_STATE || requestCode == util_.getSETTINGS_REQUEST_CODE()){
            if(baseActivity.checkPermissionsAll(getActivity())){
                getIMEI();
            } else baseActivity.openSettings();
        }
    }

    /**
     * Binds the views and registers this fragment as the click listener for the button and both
     * text links; onClick then dispatches on the view id.
     */
    private void init(View view) {

        frag_login_mpin_et_pin1 = view.findViewById(R.id.frag_login_mpin_et_pin1);
        frag_login_mpin_et_pin2 = view.findViewById(R.id.frag_login_mpin_et_pin2);
        frag_login_mpin_et_pin3 = view.findViewById(R.id.frag_login_mpin_et_pin3);
        frag_login_mpin_et_pin4 = view.findViewById(R.id.frag_login_mpin_et_pin4);

        frag_login_mpin_btn_login = view.findViewById(R.id.frag_login_mpin_btn_login);
        frag_login_mpin_btn_login.setOnClickListener(this);

        frag_login_mpin_tv_generatePin = view.findViewById(R.id.frag_login_mpin_tv_generatePin);
        frag_login_mpin_tv_generatePin.setOnClickListener(this);

        frag_login_mpin_tv_forgetMPin = view.findViewById(R.id.frag_login_mpin_tv_forgetMPin);
        frag_login_mpin_tv_forgetMPin.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.frag_login_mpin_btn_login:
                util_.hideKeyboard(activity);
                mPin = frag_login_mpin_et_pin1.getText().toString().concat(frag_login_mpin_et_pin2.getText().toString()).concat(frag_login_mpin_et_pin3.getText().toString()).concat(frag_login_mpin_et_pin4.getText().toString());
                // Unlike mpinCall, this path requires a GPS or network location provider instead
                // of checking connectivity, and it always uses LoginTask whatever checkAuthVariant
                // returns.
                if (mPin.length() == 4) {

                    boolean gps_enabled = false;
                    boolean network_enabled = false;

                    // If the service is null or isProviderEnabled throws, both flags stay false
                    // and the location-settings request is shown instead of a login.
                    LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
                    if (lm != null){
                        try {
                            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    if (!gps_enabled && !network_enabled) {
                        baseActivity.displayLocationSettingsRequest(getActivity());
                    } else {
                        new LoginTask().execute();
                    }

                } else baseActivity.snack("Please fill in all the fields");
                break;

            case R.id.frag_login_mpin_tv_generatePin:
                // Both links open GenerateOTPActivity, differing only in the "from" extra. The
                // host is not finished, so pressing back returns to this screen.
                Intent intent = new Intent(context, GenerateOTPActivity.class);
                intent.putExtra("from", "GenerateMPIN");
                startActivity(intent);
                activity.overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                break;

            case R.id.frag_login_mpin_tv_forgetMPin:
                Intent intent1 = new Intent(context, GenerateOTPActivity.class);
                intent1.putExtra("from", "ForgetMPIN");
                startActivity(intent1);
                activity.overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                break;

        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        try {
            // Only a lost connection is reported; regaining one shows nothing.
            if(!isConnected){
                baseActivity.snack("Please connect to internet");
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private boolean checkConnection() {
        // A snapshot taken at the time of the call; a connection lost after the check is not
        // detected here.
        return ConnectivityReceiver.isConnected();
    }

    /**
     * The destination comes from util_.checkUiFlow and is tagged "from" = "LoginMPin". Finishing
     * the host keeps back navigation from returning to the login screen.
     */
    private void goToDashboard() {
        Intent intent = util_.checkUiFlow();
        intent.putExtra("from", "LoginMPin");
        startActivity(intent);
        activity.finish();
        activity.overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
    }

    /**
     * Background step posts the MPIN, device id and app identifiers to DOMAIN_WPO +
     * "api/mpin-login". Any exception leaves the result null. onPostExecute dismisses the dialog
     * first, then reads the response through UserDetailsHandler, and any exception (including a
     * null response) is only printed. The source argument is not read in this body.
     */
    public void loginTaskNewCustoemrs(String source){
        new AsyncTask<Void, Void, JSONObject>(){

            JSONObject JsonLoginObject;
            private final Boolean loginFlag = true;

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
                    SharedPreferences sharedPreferences = baseActivity.employeePreference;
                    HashMap<String, String> param = new HashMap<>();
                    param.put("is_mpin_login", "true");
                    param.put("mpin", mPin);
                    // Sent under "imei" here, while LoginTask and GetSprintToken send the same
                    // value under "IMEI_no".
                    param.put("imei", sharedPreferences.getString("IMEI", "null"));
                    param.put("from", baseActivity.getCompanyName());
                    param.put("fromBuild", baseActivity.getCompanyNameFrom());
                    param.put("app_type_id", util_.getAppTypeId(baseActivity.getCompanyNameFrom()));
                    param.put("company_code",util_.getAppCompanyCode(baseActivity.getCompanyNameFrom()));
                    JsonServiceHandlerPost jsonServiceHandlerPost = new JsonServiceHandlerPost(util_.DOMAIN_WPO+"api/mpin-login", param, context);
                    JsonLoginObject = jsonServiceHandlerPost.ServiceDataMultipart(false, "sprint");
                } catch (Exception e){
                    e.printStackTrace();
                }
                return JsonLoginObject;
            }

            @Override
            protected void onPostExecute(JSONObject jsonObject) {
                super.onPostExecute(jsonObject);
                try{
                    progressDialog.dismiss();
                    UserDetailsHandler loginDetailsHandler = new UserDetailsHandler(jsonObject);
                    LoginResponse loginResponse = loginDetailsHandler.getLoginResponse();
                    // Checks are ordered: a non-empty errors list wins and only its first entry is
                    // shown. Example: errors ["a","b"] shows "a". Next comes the single error
                    // string, then the success flag. When none applies, nothing is shown.
                    if (loginResponse.getErrors_().size() > 0){
                        baseActivity.toast(loginResponse.getErrors_().get(0));
                    } else if(!loginResponse.getError().isEmpty()){
                        baseActivity.toast(loginResponse.getError());
                    } else if (loginResponse.isSuccess()){
                        // setPrefs runs before the first_login check, so the response is stored
                        // even when the generic error toast follows.
                        loginDetailsHandler.setPrefs(baseActivity);
                        // Each level of user, customer and admin detail is null-checked in turn;
                        // the chain continues only when first_login is exactly "0".
                        if (loginResponse.getUser() != null && loginResponse.getUser().getCustomer() !=null && loginResponse.getUser().getCustomer().getAdminDetail() !=null && loginResponse.getUser().getCustomer().getAdminDetail().getFirst_login().equals("0")) {
                            // Deleting before inserting makes the table match this response; an
                            // empty permission list leaves it empty.
                            dbHelper.deleteDetails("login_permissions");
                            for (int j = 0; j < loginResponse.getPermissions().size(); j++) {
                                PermissionsModel permissionsModel = loginResponse.getPermissions().get(j);
                                dbHelper.insertLoginPermissions(permissionsModel);
                            }

                            SharedPreferences tempCustomerPreferences = context.getSharedPreferences("tempCustomerPreference", Context.MODE_PRIVATE);

                            // The second request runs only after these preferences are in place.
                            // GetSprintToken hands the temp preferences on to callIntent, where
                            // GetCustomerLists reads customer_code and customer_group from them.
                            new GetSprintToken(tempCustomerPreferences).execute();
                        } else baseActivity.toast(getResources().getString(R.string.something_went_wrong));
                    }
                }
                catch(Exception e){
                    e.printStackTrace();
                }
            }
        }.execute();
    }


    // Login api call
    private class LoginTask extends AsyncTask<Void, Void, JSONObject> {

        /**
         * Stays null if the request throws, and null is then passed to onPostExecute.
         */
        JSONObject JsonLoginObject;
        private final Boolean loginFlag = true;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            try {
                SharedPreferences sharedPreferences = baseActivity.employeePreference;
                HashMap<String, String> param = new HashMap<>();
                param.put("mpin", mPin);
                param.put("IMEI_no", sharedPreferences.getString("IMEI", "null"));
                param.put("from", baseActivity.getCompanyName());
                param.put("fromBuild", baseActivity.getCompanyNameFrom());
                // Posts the MPIN, device id and company names to DOMAIN + "mpinmpos".
                JsonServiceHandlerPost jsonServiceHandlerPost = new JsonServiceHandlerPost(util_.DOMAIN + "mpinmpos", param, context);
                JsonLoginObject = jsonServiceHandlerPost.ServiceDataMultipart(false, "sprint");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return JsonLoginObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            // Dismissed before the try, so the dialog closes even when parsing fails. A null
            // response throws at optBoolean and ends in the catch below with no message shown.
            progressDialog.dismiss();
            try {
                // A missing or false "success" takes the invalid-MPIN branch at the end.
                if (jsonObject.optBoolean("success")) {

                    // Saved before branching. A login_from matching neither compared value saves
                    // only this and leaves the user on this screen.
                    baseActivity.setSharedPrefs(context,"login_from", jsonObject.optString("login_from"));

                    // Sprint login flow started
                    if (jsonObject.optString("login_from").equals("Sprint")) {
                        JSONArray jsonArray = jsonObject.optJSONArray("permissions");
                        // The table is emptied even when "permissions" is absent, so a response
                        // without the array leaves no permissions stored.
                        dbHelper.deleteDetails("login_permissions");
                        if (null != jsonArray) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObjectPermissions = jsonArray.getJSONObject(i);
                                // optString turns a missing key into "", so each row always gets
                                // three strings.
                                dbHelper.insertLoginPermissions(jsonObjectPermissions.optString("parent_id"), jsonObjectPermissions.optString("name"), jsonObjectPermissions.optString("display_name"));
                            }
                        }
                        JSONObject jsonObjectUser = jsonObject.optJSONObject("user");
                        // Without a "user" object the branch stops here: nothing else is stored
                        // and there is no navigation.
                        if (jsonObjectUser != null) {
                            SharedPreferences.Editor employeeEditor = baseActivity.employeePreference.edit();
                            SharedPreferences.Editor customerEditor = baseActivity.customerPreference.edit();
                            SharedPreferences tempSharedPreferences = context.getSharedPreferences("tempCustomerPreference", Context.MODE_PRIVATE);
                            // optString returns "" for missing keys, so absent fields are stored
                            // as empty strings. schedule_time alone falls back to "30".
                            employeeEditor.putString("token", jsonObject.optString("token").trim());
                            employeeEditor.putString("pm_token", jsonObject.optString("pm_token").trim());
                            employeeEditor.putString("schedule_time", jsonObject.optString("schedule_time", "30").trim());
                            employeeEditor.putString("company", jsonObjectUser.optString("company").trim());
                            employeeEditor.putString("employee_id", jsonObjectUser.optString("id").trim());
                            employeeEditor.putString("employee_code", jsonObjectUser.optString("employee_code").trim());
                            employeeEditor.putString("employee_name", jsonObjectUser.optString("employee_name").trim());
                            employeeEditor.putString("TID_number", jsonObjectUser.optString("TID_number").trim());
                            employeeEditor.putString("MID_number", jsonObjectUser.optString("MID_number").trim());
                            employeeEditor.putString("designation", jsonObjectUser.optString("designation").trim());
                            employeeEditor.putString("department", jsonObjectUser.optString("department").trim());
                            employeeEditor.putString("type", jsonObjectUser.optString("type").trim());
                            employeeEditor.putString("role", jsonObjectUser.optString("role").trim());
                            employeeEditor.putString("has_bplan", jsonObjectUser.optString("has_bplan").trim());
                            employeeEditor.putString("bplan_type", jsonObjectUser.optString("bplan_type").trim());
                            employeeEditor.putString("email_id", jsonObjectUser.optString("email_id").trim());
                            employeeEditor.putString("mobile_number", jsonObjectUser.optString("mobile_number").trim());
                            employeeEditor.putString("reporting_to", jsonObjectUser.optString("reporting_to").trim());
                            employeeEditor.putString("reporting_to_email", jsonObjectUser.optString("reporting_to_email").trim());
                            employeeEditor.putString("photo", jsonObjectUser.optString("photo").trim());
                            employeeEditor.putString("warehouse", jsonObjectUser.optString("warehouse").trim());
                            // optInt yields 0 when the key is missing or not numeric, which is
                            // then stored as the string "0".
                            employeeEditor.putString("employee_otp", String.valueOf(jsonObject.optInt("employee_otp")).trim());
                            employeeEditor.putString("mytvs_executive", jsonObjectUser.optString("mytvs_executive"));
                            employeeEditor.putString("company_id", jsonObjectUser.optString("company_id").trim());
                            // The same company_id value is written under two keys.
                            employeeEditor.putString("company_id_primary", jsonObjectUser.optString("company_id").trim());

                            // A case-sensitive substring test: "Retail Customer" matches,
                            // "customer" does not. The employee_id written here replaces the one
                            // put above, because the later put on the same editor wins when apply
                            // runs.
                            if (jsonObjectUser.optString("role").trim().contains("Customer")){
                                employeeEditor.putString("employee_id", jsonObjectUser.optString("customer_id").trim());
                                customerEditor.putString("mobile_number", jsonObjectUser.optString("mobile_number").trim());
                                customerEditor.putString("alternate_mobile_number", jsonObjectUser.optString("alternate_mobile_number").trim());
                                customerEditor.putString("customer_code", jsonObjectUser.optString("customer_code").trim());
                                customerEditor.putString("customer_name", jsonObjectUser.optString("customer_name").trim());
                                customerEditor.putString("address1", jsonObjectUser.optString("address1").trim());
                                customerEditor.putString("city", jsonObjectUser.optString("city").trim());
                                customerEditor.putString("email_id", jsonObjectUser.optString("email_id").trim());
                                customerEditor.putString("GST_no", jsonObjectUser.optString("GST_no").trim());
                                customerEditor.putString("PAN_no", jsonObjectUser.optString("PAN_no").trim());
                                customerEditor.putString("aadhar_no", jsonObjectUser.optString("aadhar_no").trim());
                                customerEditor.putString("customer_id", jsonObjectUser.optString("customer_id").trim());
                                customerEditor.putString("shop_photo", jsonObjectUser.optString("shop_photo").trim());
                                customerEditor.putString("customer_group_type", jsonObjectUser.optString("customer_group_type").trim());
                                customerEditor.putString("customer_group", jsonObjectUser.optString("customer_group").trim());
                                customerEditor.putString("warehouse", jsonObjectUser.optString("warehouse").trim());
                                customerEditor.putString("inventsite", jsonObjectUser.optString("inventsite").trim());
                                customerEditor.putString("or_type", jsonObjectUser.optString("or_type").trim());
                                customerEditor.putString("receipt_type", jsonObjectUser.optString("receipt_type").trim());
                                // Both flags are derived after trim and lowercasing: is_redeemed
                                // is true only for "yes", and redeemed_for is 1 only for "receipt"
                                // and 0 for anything else, including a missing key.
                                customerEditor.putBoolean("is_redeemed", jsonObjectUser.optString("is_redeemed").trim().toLowerCase().equals("yes") ? true : false);
                                customerEditor.putInt("redeemed_for", jsonObjectUser.optString("redeemed_for").trim().toLowerCase().equals("receipt") ? 1 : 0);
                                customerEditor.putString("client_code", jsonObjectUser.optString("client_code").trim());
                                customerEditor.putBoolean("is_wish_list", jsonObjectUser.optString("is_wish_list").trim().toLowerCase().equals("yes") ? true : false);
                                customerEditor.putString("customer_warehouse", jsonObjectUser.optString("customer_warehouse"));
                                customerEditor.putString("company_area_id", jsonObjectUser.optString("data_arrear_id").trim());
                                // Read from the top-level response, not the user object, and
                                // written to the employee editor, so it is applied with the other
                                // employee values further down.
                                if (jsonObject.optJSONObject("customer_group_type") != null)
                                    employeeEditor.putString("dashboard_logo", jsonObject.optJSONObject("customer_group_type").optString("dashboard_logo_file_path", ""));
                                // The array is wrapped as {"customer_payment_types": [...]}. When
                                // the array is missing, org.json's put with a null value removes
                                // the key, so "{}" is stored.
                                JSONArray customerPaymentsTypes = jsonObjectUser.optJSONArray("customer_payment_types");
                                JSONObject customerPaymentsTypesJsonObject = new JSONObject();
                                customerPaymentsTypesJsonObject.put("customer_payment_types", customerPaymentsTypes);
                                customerEditor.putString("customer_payment_types", customerPaymentsTypesJsonObject.toString());
                                // The value is derived through setCustomer and the nested group
                                // objects. If any step yields null, the exception skips every
                                // apply below, so none of this response's values are saved.
                                customerEditor.putInt("stock_type_id", util_.setCustomer(jsonObjectUser.optJSONObject("customer")).getCustomer_group().getCustomer_group_type().getStock_type_id()); //Mapping Stock type id to Shared Preference
                                baseActivity.setCustomerPref(jsonObjectUser);
                            }
                            // Applied before the copy so the copy sees the new values; apply
                            // updates the in-memory preferences at once.
                            customerEditor.apply();
                            // Fills tempCustomerPreference from customerPreference; callIntent
                            // later hands it to GetCustomerLists, which reads customer_code and
                            // customer_group from it.
                            util_.copySharedPreferences(baseActivity.customerPreference, tempSharedPreferences);
                            employeeEditor.putString("mytvs_executive", jsonObjectUser.optString("mytvs_executive").trim());
                            employeeEditor.putString("today_revenue", jsonObject.optString("today_total").trim());
                            employeeEditor.putString("monthly_revenue", jsonObject.optString("month_total").trim());
                            employeeEditor.putString("today_order", jsonObject.optString("today_order").trim());
                            employeeEditor.putString("monthly_order", jsonObject.optString("month_order").trim());
                            employeeEditor.putString("offer_details", jsonObject.optString("offer_details").trim());
                            employeeEditor.putString("validity_days", jsonObject.optString("validity_days").trim());
                            if (jsonObjectUser.optString("role").trim().contains("Customer")){
                                employeeEditor.putString("customer_type", jsonObject.optString("customer_type").trim());
                            }
                            // optInt gives 0 when version_code is absent.
                            employeeEditor.putInt("versionCode", jsonObject.optInt("version_code"));
                            employeeEditor.putString("today_target", jsonObjectUser.optString("today_target"));
                            employeeEditor.putString("month_target", jsonObjectUser.optString("month_target"));
                            employeeEditor.putString("year_target", jsonObjectUser.optString("year_target"));
                            employeeEditor.putString("warehouse1", jsonObject.optString("warehouse").trim());
                            // A single apply commits every employee value put since the editor was
                            // created, including those written before the customer block.
                            employeeEditor.apply();

                            // Unlike the customer test, this is an exact match that ignores case.
                            if(jsonObjectUser.optString("role").trim().equalsIgnoreCase("supplier"))
                                baseActivity.setSupplierPref(jsonObjectUser);

                            // Customer roles go through the acknowledgement and sub-customer
                            // checks in callIntent; every other role goes straight to
                            // goToDashboard.
                            if (jsonObjectUser.optString("role").trim().contains("Customer"))
                                callIntent(tempSharedPreferences);
                            else goToDashboard();

                            // Starting an activity does not end this method, so the service is
                            // started after navigation has been requested, on either path.
                            Intent registerFcmService = new Intent(context, RegisterFcmService.class);
                            activity.startService(registerFcmService);

                        }
                        // Sprint login flow ended
                    } else if (jsonObject.optString("login_from").equals("MyTVS")) {
                        // MyTVS login flow started
                        String msg = jsonObject.optString("message");
                        String token = jsonObject.optString("token");
                        // Only the exact message "logged in" continues; any other message leaves
                        // the user on this screen with nothing shown.
                        if (msg.equals("logged in")) {
                            SharedPreferences.Editor edit = baseActivity.employeePreference.edit();
                            edit.putString("token", jsonObject.optString("token"));
                            edit.putString("pm_token", jsonObject.optString("pm_token"));
                            edit.putString("mobile_number", jsonObject.optString("mobile_number"));
                            edit.apply();
                            // The token is saved in employeePreference and, through
                            // setSharedPrefs, under both "tokens" and "Tokens".
                            baseActivity.setSharedPrefs(activity,"tokens", token);
                            baseActivity.setSharedPrefs(activity,"Tokens", token);
                            baseActivity.setSharedPrefs(activity,"mobilenos", jsonObject.optString("mobile_number").trim());
                            Intent registerFcmService = new Intent(context, RegisterFcmService.class);
                            context.startService(registerFcmService);
                            // This branch opens DashboardActivity directly instead of going
                            // through util_.checkUiFlow.
                            Intent intent = new Intent(context, DashboardActivity.class);
                            startActivity(intent);
                            activity.finish();
                            activity.overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                        }
                    }
                } else {
                    // Clearing pin2, pin3 and pin4 fires their watchers, which move focus back
                    // step by step (pin1, pin2, pin3). The final requestFocus puts the cursor on
                    // pin1 regardless. Clearing pin4 gives length 0, so it does not call mpinCall.
                    sListener.showPopUp(getResources().getString(R.string.invalid_mpin));
                    frag_login_mpin_et_pin1.setText("");
                    frag_login_mpin_et_pin2.setText("");
                    frag_login_mpin_et_pin3.setText("");
                    frag_login_mpin_et_pin4.setText("");
                    frag_login_mpin_et_pin1.requestFocus();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Proceeds only when the stored "Agreed" flag is "1"; the default is "0". Non-insurance apps
     * go straight to the dashboard, and insurance apps first count sub-customers with the given
     * preferences. Otherwise the acknowledgement screen opens and this host is finished.
     */
    private void callIntent(SharedPreferences sharedPreferences) {

        if (util_.getAcknowledge(context, "Agreed", "0").equals("1")){
            if (!baseActivity.isInsuranceApp()) goToDashboard();
            else {
                new GetCustomerLists(sharedPreferences).execute();
            }
        }
        else {
            startActivity(new Intent(context, CustomerAcknowledgementActivity.class));
            activity.finish();
            activity.overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
        }
    }

    /**
     * Counts the sub-customers linked to the logged-in customer and picks the next screen from
     * that count; a null result means the count is unknown.
     */
    private class GetCustomerLists extends AsyncTask<Void, Void, Integer> {

        SharedPreferences tempSharedPreferences;

        public GetCustomerLists(SharedPreferences tempSharedPreferences) {
            this.tempSharedPreferences = tempSharedPreferences;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Uses baseActivity's own progress helpers rather than the shared progressDialog
            // field.
            baseActivity.progressShow(false, "Loading...", activity);
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            try {
                HashMap<String, String> queries = new HashMap<>();
                // Read from the temp copy filled at login, with "" when a key is absent.
                queries.put("customer_code", tempSharedPreferences.getString("customer_code", ""));
                queries.put("group_id", tempSharedPreferences.getString("customer_group", ""));
                JSONObject responseObject = new JsonServiceHandlerPost(
                        util_.DOMAIN_WPO + "sub-customer-search",
                        queries,
                        context)
                        .ServiceDataMultipart(true, "wpo");
                // getBoolean throws when "success" is missing. The catch then leaves the count
                // unknown (null), and onPostExecute stays on this screen.
                if (responseObject != null && responseObject.getBoolean("success")) {
                    // A missing "sub_customers" array counts as 0.
                    JSONArray subCustomers = responseObject.optJSONArray("sub_customers");
                    return subCustomers == null ? 0 : subCustomers.length();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            // Reached when the response is null or reports success as false, so the user goes on
            // to the dashboard as if there were no sub-customers.
            return 0;
        }

        @Override
        protected void onPostExecute(Integer responseSize) {
            super.onPostExecute(responseSize);
            baseActivity.dismissProgress();
            // An unknown count stores nothing and keeps the user on this screen with no message.
            if (responseSize == null) {
                return;
            }
            SharedPreferences.Editor editor = baseActivity.employeePreference.edit();
            // The count is saved under "mapped_customer" before navigating.
            editor.putInt("mapped_customer", responseSize);
            editor.apply();
            // Example: three sub-customers opens NewUIProfileSwitchActivity and finishes the host;
            // zero goes to goToDashboard.
            if (responseSize > 0) {
                activity.startActivity(new Intent(context, NewUIProfileSwitchActivity.class));
                activity.finish();
                activity.overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            } else {
                goToDashboard();
            }
        }
    }

    /**
     * Second request after an api/mpin-login success. It posts the same mPin to DOMAIN +
     * "mpinmpos" and, on success, stores the returned token and continues through callIntent.
     */
    private class GetSprintToken extends AsyncTask<Void, Void, JSONObject> {

        JSONObject JsonLoginObject;
        private final SharedPreferences tempCustomerPreference;

        private GetSprintToken(SharedPreferences tempCustomerPreference) {
            this.tempCustomerPreference = tempCustomerPreference;
        }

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
        protected JSONObject doInBackground(Void... voids) {
            try {
                SharedPreferences sharedPreferences = baseActivity.employeePreference;
                HashMap<String, String> param = new HashMap<>();
                param.put("is_mpin_login", "true");
                param.put("mpin", mPin);
                param.put("IMEI_no", sharedPreferences.getString("IMEI", "null"));
                param.put("from", baseActivity.getCompanyName());
                param.put("fromBuild", baseActivity.getCompanyNameFrom());
                param.put("app_type_id", util_.getAppTypeId(baseActivity.getCompanyNameFrom()));
                // Taken from the "company" entry of employeePreference, with "" when absent.
                param.put("company_id", sharedPreferences.getString("company", ""));
                JsonServiceHandlerPost jsonServiceHandlerPost = new JsonServiceHandlerPost(util_.DOMAIN + "mpinmpos", param, context);
                JsonLoginObject = jsonServiceHandlerPost.ServiceDataMultipart(false, "sprint");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return JsonLoginObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            progressDialog.dismiss();
            // A null response gets a generic message; the fields and preferences are left as they
            // are.
            if (jsonObject == null) {
                baseActivity.toast(getResources().getString(R.string.something_went_wrong));
                return;
            }
            if (jsonObject.optBoolean("success")) {
                SharedPreferences.Editor edit = baseActivity.employeePreference.edit();
                // Only this token is added; the values stored by setPrefs earlier stay in place.
                edit.putString("sprint_token", jsonObject.optString("token"));
                edit.apply();
                // Passes on the temp preferences captured when this task was built.
                callIntent(tempCustomerPreference);
            } else {
                // Field clearing and refocus follow the same focus trace as the LoginTask failure
                // branch.
                sListener.showPopUp(getResources().getString(R.string.invalid_mpin));
                frag_login_mpin_et_pin1.setText("");
                frag_login_mpin_et_pin2.setText("");
                frag_login_mpin_et_pin3.setText("");
                frag_login_mpin_et_pin4.setText("");
                frag_login_mpin_et_pin1.requestFocus();
                // Clears all employee and customer preferences, including "IMEI". Later requests
                // send "null" for the device id until getIMEI runs again in onCreateView or
                // onRequestPermissionsResult.
                SharedPreferences.Editor e1 = baseActivity.employeePreference.edit();
                e1.clear();
                e1.apply();
                SharedPreferences.Editor e2 = baseActivity.customerPreference.edit();
                e2.clear();
                e2.apply();
            }
        }
    }
}
