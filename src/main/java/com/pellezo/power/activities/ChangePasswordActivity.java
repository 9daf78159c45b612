/*
 * Lets a user set a new password. It validates the password on the device, posts it to one of two
 * change-password endpoints, and then acts on the "from" extra: it finishes, opens a success
 * screen, or logs in again with the new password. The confirm button and the keyboard Done action
 * run the same validation, then pick MyTvsChangePasswordTask or ChangePasswordTask from the stored
 * login_from value. To log in again, the new password is put into employeePreference under
 * "password", and LoginTask, loginTaskNewCustoemrs and GetSprintToken read it back from there.
 * loginTaskNewCustoemrs chains GetSprintToken; that task and the customer path of LoginTask end in
 * callIntent, which may run GetCustomerLists before navigating. Every task except GetCustomerLists
 * replaces the shared progressDialog field in onPreExecute.
 */
package com.pellezo.power.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pellezo.power.R;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.model.Customer;
import com.pellezo.power.model.LoginResponse;
import com.pellezo.power.services.RegisterFcmService;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.UserDetailsHandler;
import com.pellezo.power.utils.Util;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * employeePreference, customerPreference, util_, PARTSMART and helpers such as snack, toast,
 * checkConnection and getSharedPrefs are not declared here, so they come from BaseActivity.
 */
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {


    EditText act_change_password_et_enter_pass, act_change_password_et_re_enter_pass;
    Button act_change_password_btn_confirm;
    TextView act_change_password_tv_cancel;
    /**
     * mNewPassword and mConfirmPassword hold the trimmed field text captured at submit time. The
     * background tasks read mNewPassword later, so it must be set before any task is executed.
     * mValidationResult is also written by passwordValidation.
     */
    String mNewPassword, mConfirmPassword, mValidationResult;
    /**
     * Captured once in onCreate and read only after a successful change. The switch in both change
     * tasks matches it against "ForgetPassword", "LoginUsernameFragment" and "ProfileActivity".
     */
    String mFrom;
    /**
     * Used by every task except GetCustomerLists. Each onPreExecute replaces it with a new
     * non-cancelable dialog, so a chained task's dialog takes the place of the one just dismissed.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        mFrom = getIntent().getStringExtra("from");
        // init assigns the EditText fields that the listeners below attach to, so it must run
        // before them.
        init();


        // Keyboard Done on the second field submits the form with the same steps as the confirm
        // button in onClick, so a change to one path should be made to the other too.
        act_change_password_et_re_enter_pass.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action submits. The listener returns true for every action, so the
                // event is always treated as consumed.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    util_.hideKeyboard(ChangePasswordActivity.this);
                    // Both values are trimmed before validation, so surrounding spaces neither
                    // count toward the length minimum nor cause a mismatch. For example, " abc12 "
                    // becomes "abc12", five characters, and fails the length check.
                    mNewPassword = act_change_password_et_enter_pass.getText().toString().trim();
                    mConfirmPassword = act_change_password_et_re_enter_pass.getText().toString().trim();
                    mValidationResult = passwordValidation(mNewPassword, mConfirmPassword);
                    if (mValidationResult.equals("success")) {
                        if (checkConnection()) {
                            // login_from is also written by LoginTask after a login. The default
                            // here does not equal the checked value, so with nothing stored
                            // ChangePasswordTask runs.
                            String appType = getSharedPrefs(ChangePasswordActivity.this, "login_from", "Sprint");
                            if (appType.equals("MyTVS")) {
                                new MyTvsChangePasswordTask().execute();
                            } else {
                                new ChangePasswordTask().execute();
                            }
                        } else {
                            snack("Please connect to internet");
                        }
                    } else {
                        snack(mValidationResult);
                    }
                }
                return true;
            }
        });

        act_change_password_et_enter_pass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                act_change_password_et_enter_pass.getText().length();
            }
        });

        act_change_password_et_re_enter_pass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                act_change_password_et_re_enter_pass.getText().length();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Binds both password fields with the same asset font, creating a new Typeface for each, and
     * sends clicks on the confirm button and the cancel label to onClick.
     */
    private void init() {
        act_change_password_et_enter_pass = (EditText)findViewById(R.id.act_change_password_et_enter_pass);
        act_change_password_et_enter_pass.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Rubik-Regular.ttf"));
        act_change_password_et_re_enter_pass = (EditText)findViewById(R.id.act_change_password_et_re_enter_pass);
        act_change_password_et_re_enter_pass.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Rubik-Regular.ttf"));
        act_change_password_btn_confirm = (Button)findViewById(R.id.act_change_password_btn_confirm);
        act_change_password_btn_confirm.setOnClickListener(this);

        act_change_password_tv_cancel = (TextView)findViewById(R.id.act_change_password_tv_cancel);
        act_change_password_tv_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the two views registered in init send clicks here.
        switch (view.getId()) {
            case R.id.act_change_password_btn_confirm:
                // Same trim, validate, connection check and task choice as the Done action in
                // onCreate.
                mNewPassword = act_change_password_et_enter_pass.getText().toString().trim();
                mConfirmPassword = act_change_password_et_re_enter_pass.getText().toString().trim();
                mValidationResult = passwordValidation(mNewPassword, mConfirmPassword);
                if (mValidationResult.equals("success")) {
                    if (checkConnection()) {
                        String appType = getSharedPrefs(ChangePasswordActivity.this, "login_from", "Sprint");
                        if (appType.equals("MyTVS")) {
                            new MyTvsChangePasswordTask().execute();
                        } else {
                            new ChangePasswordTask().execute();
                        }
                    } else {
                        snack("Please connect to internet");
                    }
                } else {
                    snack(mValidationResult);
                }
                break;

            case R.id.act_change_password_tv_cancel:
                // Cancel closes the screen without any request, using the same right-push
                // transition as onBackPressed.
                ChangePasswordActivity.this.finish();
                overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
                break;


        }
    }


    /**
     * Returns "success" only when the password has at least 6 characters and the confirmation
     * matches it exactly, including case. Otherwise it returns the message shown in the snackbar.
     * Length is tested first, so "abc" with "xyz" reports the length message rather than a
     * mismatch, while "secret1" with "secret2" gives "Password mismatched". Callers compare
     * against the literal "success", so that string must stay the same in both places.
     */
    private String passwordValidation(String password, String confirmPassword) {
        if (password.length() >= 6) {
            if (confirmPassword.equals(password)) {
                mValidationResult = "success";
            } else {
                mValidationResult = "Password mismatched";
            }
        } else {
            mValidationResult = "Please try password with at least 6 characters.";
        }

        return mValidationResult;
    }



    @Override
    public void onBackPressed() {
        ChangePasswordActivity.this.finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }


    /**
     * Posts the new password for the default login source. On the exact success message it saves
     * the password under "password" and routes by mFrom.
     */
    class ChangePasswordTask extends AsyncTask<Void, Void, JSONObject> {
        JSONObject JsonLoginObject;

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ChangePasswordActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        protected JSONObject doInBackground(final Void... voids) {
            try {
                HashMap<String, String> params = new HashMap<String, String>();
                // The IMEI goes out under two key names, with the literal "null" when no IMEI is
                // stored.
                params.put("IMEI_no", employeePreference.getString("IMEI", "null"));
                params.put("imei", employeePreference.getString("IMEI", "null"));
                params.put("new_password", mNewPassword);
                // employee_id comes from employeePreference here. MyTvsChangePasswordTask takes it
                // from a different stored value.
                params.put("employee_id", employeePreference.getString("employee_id", ""));
                params.put("mobile_number", employeePreference.getString("mobile_number", ""));
                params.put("from",getCompanyName());
                params.put("fromBuild",getCompanyNameFrom());
                params.put("app_type_id",util_.getAppTypeId(getCompanyNameFrom()));
                params.put("company_code", util_.getAppCompanyCode(getCompanyNameFrom()));

                String URL;
                // Every company except PARTSMART posts to DOMAIN_WPO + "api/change-password";
                // PARTSMART uses DOMAIN + "changepassword_mpos". MyTvsChangePasswordTask makes the
                // same choice.
                if (!getCompanyName().equals(PARTSMART)) {
                    URL = Util.DOMAIN_WPO + "api/change-password";
                } else {
                    URL = util_.DOMAIN + "changepassword_mpos";
                }
                JsonLoginObject = new JsonServiceHandlerPost(URL, params, ChangePasswordActivity.this).ServiceDataMultipart(false, "sprint");

            } catch (Exception e) {
                // Any exception leaves JsonLoginObject null, which onPostExecute reports with the
                // generic something-went-wrong toast.
                e.printStackTrace();
            }
            return JsonLoginObject;

        }

        protected void onPostExecute(JSONObject response) {
            super.onPostExecute(response);
            // Dismissed before any branch, so a chained LoginTask or loginTaskNewCustoemrs can put
            // its own dialog into the shared field.
            progressDialog.dismiss();
            if (response == null) {
                toast(getResources().getString(R.string.something_went_wrong));
                return;
            }
            String message = response.optString("message");
            // The match is exact and case-sensitive. A reply of "password changed successfully"
            // goes to the else branch and is only toasted, whereas MyTvsChangePasswordTask ignores
            // case.
            if (message.equals("Password Changed Successfully")) {
                // Stored for every mFrom value, before the switch. The login tasks started in the
                // LoginUsernameFragment case read the password from preferences, not from
                // mNewPassword.
                SharedPreferences.Editor editor = employeePreference.edit();
                editor.putString("password", mNewPassword);
                editor.apply();
                // A value that matches none of the cases leaves the activity open after the dialog
                // closes, with the new password still stored.
                switch (mFrom) {
                    case "ForgetPassword":
                        Intent mPinIntent = new Intent(ChangePasswordActivity.this, MPinSuccessActivity.class);
                        mPinIntent.putExtra("from","ChangePasswordActivity");
                        startActivity(mPinIntent);
                        ChangePasswordActivity.this.finish();
                        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                        break;

                    case "LoginUsernameFragment":
                        // util_.checkAuthVariant() chooses between loginTaskNewCustoemrs, which
                        // then chains GetSprintToken, and LoginTask. Both log in with the password
                        // just stored.
                        if (util_.checkAuthVariant()) {
                            new loginTaskNewCustoemrs().execute();
                        } else {
                            new LoginTask().execute();
                        }
                        break;

                    case "ProfileActivity":
                        Toast toast = Toast.makeText(ChangePasswordActivity.this, message, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        ChangePasswordActivity.this.finish();
                        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
                        break;
                }

            } else {
                // Any other message is toasted as it is. That includes an empty one when the
                // "message" key is missing, since optString returns "" then.
                Toast toast = Toast.makeText(ChangePasswordActivity.this, message, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.BOTTOM, 0, 0);
                toast.show();
            }

        }

    }


    /**
     * Logs in again at DOMAIN + "loginmpos" with the stored mobile number and the new password. It
     * then copies the reply into preferences and the permissions table and navigates away.
     */
    class LoginTask extends AsyncTask<Void, Void, JSONObject> {
        JSONObject JsonLoginObject;

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ChangePasswordActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("loading");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        protected JSONObject doInBackground(final Void... voids) {
            try {
                // The password is written again before the params are built. apply() updates the
                // in-memory preferences at once, so the getString for "password" just below
                // already returns mNewPassword.
                SharedPreferences.Editor editor = employeePreference.edit();
                editor.putString("password", mNewPassword);
                editor.apply();
                HashMap<String, String> params = new HashMap<String, String>();

                params.put("mobile_number", employeePreference.getString("mobile_number", ""));
                params.put("password", employeePreference.getString("password", ""));
                params.put("IMEI_no", employeePreference.getString("IMEI", "null"));
                params.put("from",getCompanyName());
                params.put("fromBuild",getCompanyNameFrom());
                JsonLoginObject = new JsonServiceHandlerPost(util_.DOMAIN + "loginmpos", params, ChangePasswordActivity.this).ServiceDataMultipart(false, "sprint");
            } catch (Exception e) {
                e.printStackTrace();

            }
            return JsonLoginObject;

        }

        protected void onPostExecute(JSONObject response) {
            super.onPostExecute(response);
            progressDialog.dismiss();
            try{
                // Only a true "success" flag goes ahead; a false or missing flag gives the
                // invalid-credentials toast.
                if (response.optBoolean("success")) {
                    Toast toast = Toast.makeText(ChangePasswordActivity.this, "Password Changed Successfully", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.BOTTOM, 0, 0);
                    toast.show();
                    // Saved before branching so the next visit to this screen picks the matching
                    // change task. It is saved even when it matches neither handled value, in
                    // which case only the toast above has any visible effect.
                    setSharedPrefs(ChangePasswordActivity.this, "login_from", response.optString("login_from"));
                    if (response.optString("login_from").equals("Sprint")) {
                        DBHelper db = new DBHelper(ChangePasswordActivity.this);
                        JSONArray permissionArray = response.optJSONArray("permissions");
                        // The table is cleared first so permissions are replaced rather than
                        // appended. With no "permissions" array it is left empty.
                        db.deleteDetails("login_permissions");
                        if (permissionArray != null){

                            for (int j = 0; j < permissionArray.length(); j++) {
                                JSONObject permissionObj = permissionArray.getJSONObject(j);
                                db.insertLoginPermissions(permissionObj.optString("parent_id"), permissionObj.optString("name"), permissionObj.optString("display_name"));
                            }

                        }


                        // Everything below needs the "user" object. Without it, only the toast,
                        // login_from and the permissions table change.
                        JSONObject userObj = response.optJSONObject("user");
                        if (userObj != null) {
                            SharedPreferences.Editor user = employeePreference.edit();
                            SharedPreferences.Editor customerSp = customerPreference.edit();
                            // This preference file gets a copy of customerPreference further down
                            // and is passed to callIntent for customer roles.
                            SharedPreferences tempCustomerPreference = getSharedPreferences("tempCustomerPreference", Context.MODE_PRIVATE);
                            user.putString("mobile_number", userObj.optString("mobile_number"));
                            user.putString("token", response.optString("token").trim());
                            // schedule_time falls back to "30" when the reply lacks it, while the
                            // other missing strings become "".
                            user.putString("schedule_time", response.optString("schedule_time", "30").trim());
                            // first_login and employee_otp go through optInt, so a missing or
                            // non-numeric value is stored as "0".
                            user.putString("first_login", String.valueOf(response.optInt("first_login")));
                            user.putString("company", userObj.optString("company").trim());
                            user.putString("employee_id", userObj.optString("employee_id").trim());
                            user.putString("employee_code", userObj.optString("employee_code").trim());
                            user.putString("employee_name", userObj.optString("employee_name").trim());
                            user.putString("TID_number", userObj.optString("TID_number").trim());
                            user.putString("MID_number", userObj.optString("MID_number").trim());
                            user.putString("designation", userObj.optString("designation").trim());
                            user.putString("department", userObj.optString("department").trim());
                            user.putString("type", userObj.optString("type").trim());
                            user.putString("role", userObj.optString("role").trim());
                            user.putString("has_bplan", userObj.optString("has_bplan").trim());
                            user.putString("bplan_type", userObj.optString("bplan_type").trim());
                            user.putString("email_id", userObj.optString("email_id").trim());
                            user.putString("reporting_to", userObj.optString("reporting_to").trim());
                            user.putString("reporting_to_email", userObj.optString("reporting_to_email").trim());
                            user.putString("photo", userObj.optString("photo").trim());
                            user.putString("warehouse", userObj.optString("warehouse").trim());
                            user.putString("employee_otp", String.valueOf(response.optInt("employee_otp")).trim());
                            user.putString("mytvs_executive", userObj.optString("mytvs_executive"));
                            // company_id is kept under two keys with the same trimmed value.
                            user.putString("company_id", userObj.optString("company_id").trim());
                            user.putString("company_id_primary", userObj.optString("company_id").trim());
                            // A case-sensitive substring test: "Customer" and "SubCustomer" both
                            // match, but "customer" does not. For these roles, the employee_id put
                            // above is replaced by customer_id, because the later put on the same
                            // editor wins.
                            if (userObj.optString("role").trim().contains("Customer")) {
                                user.putString("employee_id", userObj.optString("customer_id").trim());
                                customerSp.putString("mobile_number", userObj.optString("mobile_number").trim());
                                customerSp.putString("alternate_mobile_number", userObj.optString("alternate_mobile_number").trim());
                                customerSp.putString("customer_code", userObj.optString("customer_code").trim());
                                customerSp.putString("customer_name", userObj.optString("customer_name").trim());
                                customerSp.putString("address1", userObj.optString("address1").trim());
                                customerSp.putString("city", userObj.optString("city").trim());
                                customerSp.putString("email_id", userObj.optString("email_id").trim());
                                customerSp.putString("GST_no", userObj.optString("GST_no").trim());
                                customerSp.putString("PAN_no", userObj.optString("PAN_no").trim());
                                customerSp.putString("aadhar_no", userObj.optString("aadhar_no").trim());
                                customerSp.putString("customer_id", userObj.optString("customer_id").trim());
                                customerSp.putString("shop_photo", userObj.optString("shop_photo").trim());
                                customerSp.putString("customer_group_type", userObj.optString("customer_group_type").trim());
                                customerSp.putString("customer_group", userObj.optString("customer_group").trim());
                                customerSp.putString("warehouse", userObj.optString("warehouse").trim());
                                customerSp.putString("inventsite", userObj.optString("inventsite").trim());
                                customerSp.putString("or_type", userObj.optString("or_type").trim());
                                customerSp.putString("receipt_type", userObj.optString("receipt_type").trim());
                                // is_redeemed is true only for "yes" in any case after trimming,
                                // so " Yes " gives true and "no" or a missing value gives false.
                                // redeemed_for works the same way, giving 1 only for "receipt" and
                                // 0 otherwise.
                                customerSp.putBoolean("is_redeemed", userObj.optString("is_redeemed").trim().toLowerCase().equals("yes"));
                                customerSp.putInt("redeemed_for", userObj.optString("redeemed_for").trim().toLowerCase().equals("receipt") ? 1 : 0);
                                customerSp.putString("client_code", userObj.optString("client_code").trim());
                                customerSp.putBoolean("is_wish_list", userObj.optString("is_wish_list").trim().toLowerCase().equals("yes"));
                                customerSp.putString("customer_warehouse", userObj.optString("customer_warehouse"));
                                customerSp.putString("company_area_id", userObj.optString("data_arrear_id", "").trim());
                                // The logo path is read from the top-level response, not from the
                                // user object.
                                if (response.optJSONObject("customer_group_type") != null) {
                                    user.putString("dashboard_logo", response.optJSONObject("customer_group_type").optString("dashboard_logo_file_path", ""));
                                }
                                // The array is wrapped as {"customer_payment_types": [...]} and
                                // stored as a string. If the array is missing, org.json's put with
                                // a null value leaves the object empty and "{}" is stored.
                                JSONArray paymentTypes = userObj.optJSONArray("customer_payment_types");
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("customer_payment_types", paymentTypes);
                                customerSp.putString("customer_payment_types", jsonObject.toString());
                                Customer customerObj = util_.setCustomer(userObj.optJSONObject("customer"));
                                // A stock type id of 0 is stored as 1; any other value is kept, so
                                // 3 stays 3.
                                customerSp.putInt("stock_type_id", customerObj.getCustomer_group().getCustomer_group_type().getStock_type_id() != 0 ? customerObj.getCustomer_group().getCustomer_group_type().getStock_type_id() : 1);
                                setCustomerPref(userObj);
                            }
                            // Applied before the copy so that tempCustomerPreference gets the
                            // values just written. It is applied for every role, even when nothing
                            // was put.
                            customerSp.apply();
                            util_.copySharedPreferences(customerPreference, tempCustomerPreference);
                            // This trimmed put of mytvs_executive overrides the untrimmed one
                            // above, since the later put on one editor wins.
                            user.putString("mytvs_executive", userObj.optString("mytvs_executive").trim());
                            user.putString("today_revenue", response.optString("today_total").trim());
                            user.putString("monthly_revenue", response.optString("month_total").trim());
                            user.putString("today_order", response.optString("today_order").trim());
                            user.putString("monthly_order", response.optString("month_order").trim());
                            user.putString("offer_details", response.optString("offer_details").trim());
                            user.putString("validity_days", response.optString("validity_days").trim());
                            if (userObj.optString("role").trim().contains("Customer")) {
                                user.putString("customer_type", response.optString("customer_type").trim());
                            }
                            // Stored as an int; a missing version_code gives 0.
                            user.putInt("versionCode", response.optInt("version_code"));
                            user.putString("today_target", userObj.optString("today_target"));
                            user.putString("month_target", userObj.optString("month_target"));
                            user.putString("year_target", userObj.optString("year_target"));
                            user.putString("warehouse1", response.optString("warehouse").trim());
                            // A completed login keeps no password; only the login requests above read it back
                            user.remove("password");
                            user.apply();
                            // Unlike the Customer substring checks, the supplier check ignores
                            // case but needs the whole trimmed role to match.
                            if (userObj.optString("role").trim().equalsIgnoreCase("supplier")) {
                                setSupplierPref(userObj);
                            }
                            setLoginPerfModel(userObj);

                            // Customers go through callIntent for the acknowledgement and
                            // sub-customer checks; every other role goes straight to the
                            // dashboard. Every route from either call ends by finishing this
                            // activity.
                            if (userObj.optString("role").trim().contains("Customer")) {
                                callIntent(tempCustomerPreference);
                            } else {
                                goToDashboard();
                            }
                            // RegisterFcmService is started after navigation has been requested,
                            // for every role.
                            Intent serviceIntent = new Intent(ChangePasswordActivity.this, RegisterFcmService.class);
                            startService(serviceIntent);
                        }
                    } else if (response.optString("login_from").equals("MyTVS")) {
                        String token = response.optString("token");
                        SharedPreferences.Editor user = employeePreference.edit();
                        user.putString("token", response.optString("token"));
                        user.putString("mobile_number", response.optString("mobile_number"));
                        // A completed login keeps no password; only the login requests above read it back
                        user.remove("password");
                        user.apply();
                        setSharedPrefs(ChangePasswordActivity.this, "tokens", token);
                        setSharedPrefs(ChangePasswordActivity.this, "Tokens", token);
                        setSharedPrefs(ChangePasswordActivity.this, "mobilenos", response.optString("mobile_number").trim());
                        Intent serviceIntent = new Intent(ChangePasswordActivity.this, RegisterFcmService.class);
                        startService(serviceIntent);
                        // Goes straight to DashboardActivity rather than to the target
                        // util_.checkUiFlow() would give.
                        Intent dashboardIntent = new Intent(ChangePasswordActivity.this, DashboardActivity.class);
                        startActivity(dashboardIntent);
                        finish();
                        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                    }
                } else {
                    toast(getResources().getString(R.string.invalid_username_pass));
                }
            }catch (Exception e){
                // The dialog was dismissed before the try, so after any parse or preference
                // exception the screen stays open and shows no message.
                e.printStackTrace();
            }
        }

    }


    /**
     * Used when the stored login_from selects it. It differs from ChangePasswordTask in four ways:
     * employee_id comes from the "nwi_code" shared pref, ServiceDataMultipart is called with true
     * and a second argument picked by util_.checkUser(), the success check ignores case, and the
     * password is stored only in the LoginUsernameFragment case.
     */
    class MyTvsChangePasswordTask extends AsyncTask<Void, Void, JSONObject> {
        JSONObject JsonLoginObject;

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ChangePasswordActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        protected JSONObject doInBackground(final Void... voids) {
            try {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("IMEI_no", employeePreference.getString("IMEI", "null"));
                params.put("imei", employeePreference.getString("IMEI", "null"));
                params.put("new_password", mNewPassword);
                params.put("mobile_number", employeePreference.getString("mobile_number", ""));
                // Read through getSharedPrefs rather than from employeePreference, unlike
                // ChangePasswordTask.
                params.put("employee_id", getSharedPrefs(ChangePasswordActivity.this, "nwi_code", ""));
                params.put("from",getCompanyName());
                params.put("fromBuild",getCompanyNameFrom());
                params.put("app_type_id",util_.getAppTypeId(getCompanyNameFrom()));
                params.put("company_code", util_.getAppCompanyCode(getCompanyNameFrom()));

                String URL;
                if (!getCompanyName().equals(PARTSMART)) {
                    URL = Util.DOMAIN_WPO + "api/change-password";
                } else {
                    URL = util_.DOMAIN + "changepassword_mpos";
                }

                // The second argument is "wpo" when util_.checkUser() is true and "sprint"
                // otherwise.
                JsonLoginObject = new JsonServiceHandlerPost(URL, params, ChangePasswordActivity.this).ServiceDataMultipart(true, util_.checkUser() ? "wpo" : "sprint");

            } catch (Exception e) {
                e.printStackTrace();
            }
            return JsonLoginObject;

        }

        protected void onPostExecute(JSONObject response) {
            super.onPostExecute(response);
            if (response == null) {
                // A null reply means the request failed or threw in doInBackground.
                progressDialog.dismiss();
                toast(getResources().getString(R.string.something_went_wrong));
                return;
            }
            String message = response.optString("message");
            // Ignores case, so both "Password Changed Successfully" and "password changed
            // successfully" count as success.
            if (message.equalsIgnoreCase("Password changed successfully")) {
                // The dialog is dismissed inside each case and in the else branch, not once before
                // branching.
                switch (mFrom) {
                    case "ForgetPassword":
                        progressDialog.dismiss();
                        Intent mPinIntent = new Intent(ChangePasswordActivity.this, MPinSuccessActivity.class);
                        mPinIntent.putExtra("from","ChangePasswordActivity");
                        startActivity(mPinIntent);
                        ChangePasswordActivity.this.finish();
                        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                        break;

                    case "LoginUsernameFragment":
                        progressDialog.dismiss();
                        // Only this case stores the new password, since it is the only one that
                        // logs in again, and the login tasks read the password from preferences.
                        SharedPreferences.Editor editor = employeePreference.edit();
                        editor.putString("password", mNewPassword);
                        editor.apply();
                        if (util_.checkAuthVariant()) {
                            new loginTaskNewCustoemrs().execute();
                        } else {
                            new LoginTask().execute();
                        }
                        break;

                    case "ProfileActivity":
                        progressDialog.dismiss();
                        Toast toast = Toast.makeText(ChangePasswordActivity.this, message, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        ChangePasswordActivity.this.finish();
                        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
                        break;
                }

            } else {
                progressDialog.dismiss();
                Toast toast = Toast.makeText(ChangePasswordActivity.this, message, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }

        }
    }


    /**
     * Counts the sub-customers of the logged-in customer and opens the profile switcher when there
     * is at least one. It shows progress with progressShow and dismissProgress instead of the
     * shared progressDialog field.
     */
    private class GetCustomerLists extends AsyncTask<Void, Void, Integer> {

        SharedPreferences tempSharedPreferences;

        public GetCustomerLists(SharedPreferences tempSharedPreferences) {
            this.tempSharedPreferences = tempSharedPreferences;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressShow(false, "Loading...", ChangePasswordActivity.this);

        }

        @Override
        protected Integer doInBackground(Void... voids) {
            // count stays 0 when the reply is null or its success flag is false. It also stays 0
            // when anything throws, for example when getBoolean finds no "success" key. Only the
            // array's length is used, not its contents.
            int count = 0;
            try {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("customer_code", tempSharedPreferences.getString("customer_code", ""));
                params.put("group_id", tempSharedPreferences.getString("customer_group", ""));
                // Customer code and group come from the temp preferences handed over by
                // callIntent, not from customerPreference.
                JSONObject object = new JsonServiceHandlerPost(Util.DOMAIN_WPO + "sub-customer-search", params, ChangePasswordActivity.this).ServiceDataMultipart(true, "wpo");
                if (object != null && object.getBoolean("success")) {
                    JSONArray subCustomers = object.optJSONArray("sub_customers");
                    count = subCustomers.length();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return count;
        }

        @Override
        protected void onPostExecute(Integer unused) {
            super.onPostExecute(unused);
            dismissProgress();
            SharedPreferences.Editor user = employeePreference.edit();
            // The count is stored as "mapped_customer" before routing. For example, 3
            // sub-customers stores 3 and opens NewUIProfileSwitchActivity, while 0 stores 0 and
            // goes to the dashboard.
            user.putInt("mapped_customer", unused);
            user.apply();
            if (unused > 0) {
                Intent intent = new Intent(ChangePasswordActivity.this, NewUIProfileSwitchActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);

            } else {
                goToDashboard();
            }


        }

    }


    /**
     * Logs in at DOMAIN_WPO + "api/login" with the stored mobile number and new password and
     * parses the reply through UserDetailsHandler. On success it replaces the permissions table
     * and chains GetSprintToken.
     */
    private class loginTaskNewCustoemrs extends AsyncTask<Void, Void, JSONObject> {
        JSONObject JsonLoginObject;
        private Boolean flag = true;

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ChangePasswordActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        protected JSONObject doInBackground(final Void... voids) {
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("is_mpin_login", "false");
                params.put("mobile_number", employeePreference.getString("mobile_number", ""));
                // The password comes from preferences, written by the change task before this task
                // was started.
                params.put("password", employeePreference.getString("password", ""));
                params.put("imei", employeePreference.getString("IMEI", "null"));
                params.put("from",getCompanyName());
                params.put("fromBuild",getCompanyNameFrom());
                params.put("app_type_id",util_.getAppTypeId(getCompanyNameFrom()));
                params.put("company_code", util_.getAppCompanyCode(getCompanyNameFrom()));
                JsonLoginObject = new JsonServiceHandlerPost(Util.DOMAIN_WPO + "api/login", params, ChangePasswordActivity.this).ServiceDataMultipart(false, "sprint");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return JsonLoginObject;
        }

        protected void onPostExecute(JSONObject response) {
            super.onPostExecute(response);
            try {
                progressDialog.dismiss();
                DBHelper db = new DBHelper(ChangePasswordActivity.this);
                UserDetailsHandler userDetailsHandler = new UserDetailsHandler(response);
                LoginResponse loginResponseModel = userDetailsHandler.getLoginResponse();
                // Errors are checked in order: the first entry of the errors list, then the single
                // error string, then the success flag. When none of the three applies, nothing is
                // shown.
                if (loginResponseModel.getErrors_().size() > 0) {
                    toast(loginResponseModel.getErrors_().get(0));
                } else if (!loginResponseModel.getError().isEmpty()) {
                    toast(loginResponseModel.getError());
                } else if (loginResponseModel.isSuccess()) {
                    // setPrefs runs before the admin-detail check, so preferences are written even
                    // when that check fails and the generic error is shown.
                    userDetailsHandler.setPrefs(ChangePasswordActivity.this);
                    // Goes ahead only when user, customer and admin detail are all present and
                    // first_login is "0". Any other first_login value, or any missing link in that
                    // chain, gives the generic error.
                    if (loginResponseModel.getUser() != null && loginResponseModel.getUser().getCustomer() != null &&
                            loginResponseModel.getUser().getCustomer().getAdminDetail() != null &&
                            loginResponseModel.getUser().getCustomer().getAdminDetail().getFirst_login().equals("0")) {
                        db.deleteDetails("login_permissions");
                        for (int j = 0; j < loginResponseModel.getPermissions().size(); j++) {
                            db.insertLoginPermissions(loginResponseModel.getPermissions().get(j));
                        }
                        SharedPreferences tempCustomerPreference = getSharedPreferences("tempCustomerPreference", Context.MODE_PRIVATE);
                        // GetSprintToken gets the temp preferences so it can pass them to
                        // callIntent once its own login succeeds.
                        new GetSprintToken(tempCustomerPreference).execute();
                    } else {
                        toast(getResources().getString(R.string.something_went_wrong));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }


    /**
     * Runs after a customer login. getAcknowledge is given "0" as the default for "Agreed", so a
     * customer with no stored acknowledgement goes to CustomerAcknowledgementActivity. With "1",
     * non-insurance apps go to the dashboard, and insurance apps first count sub-customers through
     * GetCustomerLists using the temp preferences.
     */
    private void callIntent(SharedPreferences tempCustomerPreference) {

        String Agreed = util_.getAcknowledge(ChangePasswordActivity.this, "Agreed", "0");
        if (Agreed.equals("1")) {
            if (!isInsuranceApp()) {
                goToDashboard();
            } else {
                new GetCustomerLists(tempCustomerPreference).execute();
            }
        } else {
            Intent intent = new Intent(ChangePasswordActivity.this, CustomerAcknowledgementActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
        }

    }

    private void goToDashboard() {
        // The target activity comes from util_.checkUiFlow(). The "from" extra tells it the user
        // came from this screen, and finishing here keeps back navigation from returning to it.
        Intent intent = util_.checkUiFlow();
        intent.putExtra("from","ChangePasswordActivity");
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
    }


    /**
     * A second login at DOMAIN + "loginmpos" with the same stored credentials, run after
     * loginTaskNewCustoemrs succeeds. Its token is kept as "sprint_token".
     */
    private class GetSprintToken extends AsyncTask<Void, Void, JSONObject> {
        private final SharedPreferences tempCustomerPreference;
        private JSONObject JsonLoginObject;

        private GetSprintToken(SharedPreferences tempCustomerPreference) {
            this.tempCustomerPreference = tempCustomerPreference;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ChangePasswordActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        protected JSONObject doInBackground(final Void... voids) {
            try {
                final HashMap<String, String> params = new HashMap<String, String>();
                params.put("mobile_number", employeePreference.getString("mobile_number", ""));
                params.put("password", employeePreference.getString("password", ""));
                params.put("IMEI_no", employeePreference.getString("IMEI", "null"));
                params.put("from",getCompanyName());
                params.put("fromBuild",getCompanyNameFrom());
                params.put("app_type_id",util_.getAppTypeId(getCompanyNameFrom()));
                // company_id is sent from the "company" key of employeePreference, as it stands
                // when this task runs.
                params.put("company_id", employeePreference.getString("company", ""));
                JsonLoginObject = new JsonServiceHandlerPost(util_.DOMAIN + "loginmpos", params, ChangePasswordActivity.this).ServiceDataMultipart(false, "sprint");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return JsonLoginObject;

        }

        protected void onPostExecute(JSONObject response) {
            super.onPostExecute(response);
            progressDialog.dismiss();
            if (response == null) {
                toast(getResources().getString(R.string.something_went_wrong));
                return;
            }
            if (response.optBoolean("success")) {
                SharedPreferences.Editor user = employeePreference.edit();
                // A missing token is stored as "" because optString falls back to an empty string.
                user.putString("sprint_token", response.optString("token"));
                // A completed login keeps no password; only the login requests above read it back
                user.remove("password");
                user.apply();
                Intent serviceIntent = new Intent(ChangePasswordActivity.this, RegisterFcmService.class);
                startService(serviceIntent);

                // Reached only on success, with the temp preferences that loginTaskNewCustoemrs
                // handed in.
                callIntent(tempCustomerPreference);

            } else {
                toast(getResources().getString(R.string.invalid_username_pass));
                // On failure both employeePreference and customerPreference are wiped completely.
                // That drops the stored password and everything the earlier login wrote, so no
                // session data from either login remains.
                SharedPreferences.Editor employeeEditor = employeePreference.edit();
                employeeEditor.clear();
                employeeEditor.apply();
                SharedPreferences.Editor customerEditor = customerPreference.edit();
                customerEditor.clear();
                customerEditor.apply();
            }
        }
    }
}
