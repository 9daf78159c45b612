/*
 * Turns a login JSON response into a LoginResponse and spreads its contents over the app's shared
 * preferences. The JSON constructor parses the response with Gson. setPrefs then writes employee
 * keys to the activity's employeePreference and customer keys to its customerPreference, and
 * copies the customer store into "tempCustomerPreference". The User is kept as JSON under
 * "user_model", read back by getUser and replaced by updateUser, while getRoles and
 * getCustomerfromJson are standalone Gson conversions.
 */
package com.pellezo.power.utils;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.pellezo.power.activities.BaseActivity;
import com.pellezo.power.model.CheckModel;
import com.pellezo.power.model.Customer;
import com.pellezo.power.model.CustomerPayemts;
import com.pellezo.power.model.CustomerPaymentTypes;
import com.pellezo.power.model.LoginResponse;
import com.pellezo.power.model.User;
import com.pellezo.power.model.login.Role;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Use this class to handel all the user details related operations
 */
public class UserDetailsHandler extends CheckModel {

    /**
     * Starts as an empty LoginResponse, so an object built with no arguments, or from JSON that
     * fails to parse, still holds a non-null response.
     */
    protected LoginResponse loginResponse=new LoginResponse();


    public UserDetailsHandler(){

    }

    public UserDetailsHandler(JSONObject jsonObject){
        try {
            // Rename "errors" so it doesn't clash with the LoginResponse mapping
            JSONObject jsonObject1=new JSONObject(jsonObject.toString().replace("\"errors\":","\"errors_\":"));
             loginResponse = new Gson().fromJson(jsonObject1.toString(), LoginResponse.class);

        }catch (Throwable e){
            e.printStackTrace();
        }

    }


    /**
     * Wraps the array under a "permissions" key so Gson can map it onto Role. Returns null if
     * wrapping or mapping fails.
     */
    public Role getRoles(JSONArray jsonArray) {
        try {
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("permissions",jsonArray);

            return  new Gson().fromJson(jsonObject.toString(),Role.class);
        }catch (Throwable e){
            e.printStackTrace();
            return null;
        }



    }

    public LoginResponse getLoginResponse() {
        return (LoginResponse) check(loginResponse, new LoginResponse());
    }

    /**
     * The user, customer, admin detail, company, customer group with its type, and both token
     * strings must be non-null. Nothing here catches, so a missing one throws before any editor is
     * applied and no key is saved.
     */
    public void setPrefs(BaseActivity baseActivity) {
        SharedPreferences.Editor editor = baseActivity.employeePreference.edit();
        SharedPreferences.Editor editor2 = baseActivity.customerPreference.edit();

        Gson gson=new Gson();

        editor.putString("user_model", gson.toJson(loginResponse.getUser()));

        // Saving user related details in shared preferce
        editor.putString("mobile_number", loginResponse.getUser().getCustomer().getMobile_number());
        // "token" and "sprint_token" keep their earlier values when the response carries empty
        // ones, while "pm_token" below is always overwritten, even with an empty token.
        if (!loginResponse.getToken().isEmpty())
            editor.putString("token", loginResponse.getToken());
        if (!loginResponse.getSprintToken().isEmpty())
            editor.putString("sprint_token", loginResponse.getSprintToken());

        editor.putString("pm_token", loginResponse.getToken());
        // These fixed and empty values are rewritten on every login, so nothing from an earlier
        // session remains under these keys.
        editor.putString("schedule_time", "30");
        editor.putString("first_login", loginResponse.getUser().getCustomer().getAdminDetail().getFirst_login());
        // Numeric ids are stored as strings by appending an empty string, so company id 12 becomes
        // "12".
        editor.putString("company", loginResponse.getUser().getCustomer().getCompany_id() + "");
        editor.putString("employee_id", loginResponse.getUser().getCustomer().getId() + "");
        editor.putString("employee_code", loginResponse.getUser().getCustomer().getCustomer_code());
        editor.putString("employee_name", loginResponse.getUser().getCustomer().getCustomer_name());
        editor.putString("TID_number", "");
        editor.putString("MID_number", "");
        editor.putString("designation", "");
        editor.putString("department", "");
        editor.putString("type", "");
        editor.putString("role", loginResponse.getUser().getCustomer().getAdminDetail().getRole());
        editor.putString("has_bplan", "");
        editor.putString("bplan_type", "");
        editor.putString("email_id", loginResponse.getUser().getCustomer().getEmail_id());
        editor.putString("reporting_to", "");
        editor.putString("reporting_to_email", "");
        editor.putString("photo", loginResponse.getUser().getCustomer().getShop_photo());
        editor.putString("warehouse", loginResponse.getUser().getCustomer().getCustomer_warehouse());

        editor.putString("employee_otp", loginResponse.getUser().getCustomer().getoTP());
        editor.putString("mytvs_executive", "");
        editor.putString("company_id", loginResponse.getUser().getCustomer().getAdminDetail().getCompany().getId() + "");
        editor.putString("company_id_primary", loginResponse.getUser().getCustomer().getAdminDetail().getCompany().getId() + "");

        editor2.putString("mobile_number", loginResponse.getUser().getCustomer().getMobile_number());
        editor2.putString("alternate_mobile_number", loginResponse.getUser().getCustomer().getAlternate_mobile_number());
        editor2.putString("customer_code", loginResponse.getUser().getCustomer().getCustomer_code());
        editor2.putString("customer_name", loginResponse.getUser().getCustomer().getCustomer_name());
        editor2.putString("address1", loginResponse.getUser().getCustomer().getAddress1());
        editor2.putString("city", loginResponse.getUser().getCustomer().getCity());
        editor2.putString("email_id", loginResponse.getUser().getCustomer().getEmail_id());
        editor2.putString("GST_no", loginResponse.getUser().getCustomer().getgST_no());
        editor2.putString("PAN_no", loginResponse.getUser().getCustomer().getpAN_no());
        editor2.putString("aadhar_no", loginResponse.getUser().getCustomer().getAadhar_no());
        editor2.putString("customer_id", loginResponse.getUser().getCustomer().getId() + "");
        editor2.putString("shop_photo",loginResponse.getUser().getCustomer().getShop_photo());
        editor2.putInt("customer_group_type_id", loginResponse.getUser().getCustomer().getCustomer_group().getCustomer_group_type().getId());
        editor2.putString("customer_group_type", loginResponse.getUser().getCustomer().getCustomer_group().getCustomer_group_type().getName());
        editor2.putString("customer_group", loginResponse.getUser().getCustomer().getCustomer_group().getCode());
        editor2.putString("warehouse", loginResponse.getUser().getCustomer().getCustomer_warehouse());
        editor2.putString("inventsite", loginResponse.getUser().getCustomer().getCustomer_warehouse());
        editor2.putString("or_type", String.valueOf(loginResponse.getUser().getCustomer().getCustomer_group().getCustomer_group_type().getSale_order_type_id()));
        editor2.putString("receipt_type", String.valueOf(loginResponse.getUser().getCustomer().getCustomer_group().getCustomer_group_type().getPayment_receipt_type_id()));
        // True only when the flag equals 1; any other value, such as 0 or 2, gives false.
        editor2.putBoolean("is_redeemed", loginResponse.getUser().getCustomer().getIs_redemption_available() == 1);
        editor2.putInt("redeemed_for",loginResponse.getUser().getCustomer().getRedemption_in());
        editor2.putString("client_code", loginResponse.getUser().getCustomer().getCustomer_group().getCustomer_group_type().getMdm_client_code());
        editor2.putBoolean("is_wish_list", loginResponse.getUser().getCustomer().getIs_wish_list_available() == 1);
        editor2.putString("customer_warehouse", loginResponse.getUser().getCustomer().getCustomer_warehouse());
        editor2.putString("company_area_id", loginResponse.getUser().getCustomer().getAdminDetail().getCompany().getData_arrear_id());
        // These three keys go to the employee editor although they sit among the customer writes,
        // so only the final editor.apply saves them.
        editor.putString("validity_days",String.valueOf(loginResponse.getValidity_days()));
        editor.putString("customer_type",loginResponse.getCustomer_type());

        editor.putString("warehouse1",loginResponse.getUser().getCustomer().getCustomer_warehouse());
        ArrayList<CustomerPayemts> customerPayemtsArrayList=loginResponse.getUser().getCustomer().getCustomerPayemts();

        // The payment list is wrapped in a CustomerPaymentTypes holder and saved as JSON, so
        // readers must parse it back into that holder type.
        CustomerPaymentTypes customerPaymentTypes= new CustomerPaymentTypes();
        customerPaymentTypes.setArrayList(customerPayemtsArrayList);

        editor2.putString("customer_payment_types",gson.toJson(customerPaymentTypes));
        editor2.putInt("stock_type_id",loginResponse.getUser().getCustomer().getCustomer_group().getCustomer_group_type().getStock_type_id());

        // The customer editor is applied before the copy so that the snapshot in
        // "tempCustomerPreference" includes the values written above.
        editor2.apply();

        SharedPreferences resultPrefs = baseActivity.getSharedPreferences("tempCustomerPreference",
                baseActivity.MODE_PRIVATE);
        baseActivity.util_.copySharedPreferences(baseActivity.customerPreference,resultPrefs);
        editor.putString("dashboard_logo",loginResponse.getUser().getCustomer().getCustomer_group().getCustomer_group_type().dashboard_logo_file_path);
        // The employee editor is applied last, after "dashboard_logo" is added, so all its keys
        // are saved together.
        editor.apply();

    }


    /**
     * Returns null when "user_model" has never been written, since Gson maps the empty default to
     * null.
     */
    public User getUser(SharedPreferences sharedPreferences){
        Gson gson=new Gson();
       return  gson.fromJson(sharedPreferences.getString("user_model",""),User.class);
    }
    /**
     * Replaces only "user_model"; flat keys written by setPrefs, such as "employee_name", keep
     * their old values.
     */
    public void updateUser(BaseActivity baseActivity,User user){
        SharedPreferences.Editor editor = baseActivity.employeePreference.edit();
        Gson gson=new Gson();
        String userJson=gson.toJson(user);
        editor.putString("user_model", userJson);
        editor.apply();
    }


    /**
     * Converts through the JSON string; a Gson failure propagates to the caller.
     */
    public Customer getCustomerfromJson(JSONObject jsonObject) {
        Gson gson=new Gson();
        return  gson.fromJson(jsonObject.toString(),Customer.class);
    }
}
