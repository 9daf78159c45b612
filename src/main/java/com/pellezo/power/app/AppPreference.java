package com.pellezo.power.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.pellezo.power.model.User;

import java.util.HashMap;

/**
 * The session stored on the device. The employee (login) preferences are the file
 * "loginPreference" and the customer preferences the file "customerPreference", the same files
 * the screens open by name; the token is the "token" key that retrofit.ApiClient refreshes from
 * response headers and utils.JsonServiceHandlerCreateReceipt reads.
 */
public class AppPreference {

    public static final String EMPLOYEE_PREFERENCE = "loginPreference";
    public static final String CUSTOMER_PREFERENCE = "customerPreference";

    private final Context context;

    public AppPreference(Context context) {
        this.context = context;
    }

    public SharedPreferences getEmployeePreference() {
        return context.getSharedPreferences(EMPLOYEE_PREFERENCE, Context.MODE_PRIVATE);
    }

    public SharedPreferences getCustomerPreference() {
        return context.getSharedPreferences(CUSTOMER_PREFERENCE, Context.MODE_PRIVATE);
    }

    /**
     * The value of the Authorization header: "Bearer " followed by the stored token.
     */
    public String getToken() {
        return "Bearer " + getEmployeePreference().getString("token", "");
    }

    /**
     * The headers sent with JSON bodies to the WPO server, built from the token stored now.
     */
    public HashMap<String, String> getHeader() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", getToken());
        headers.put("Content-Type", "application/json");
        return headers;
    }

    /**
     * The user saved at login under "user_model"; an empty User when none is stored.
     */
    public User getUser() {
        User user = null;
        try {
            user = new Gson().fromJson(getEmployeePreference().getString("user_model", ""), User.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return user != null ? user : new User();
    }

    /**
     * The warehouse the logged-in customer orders from.
     */
    public String getWarehouse() {
        return getCustomerPreference().getString("customer_warehouse", "");
    }

    public int getCartCount() {
        return getCustomerPreference().getInt("cart_count", 0);
    }

    public void setCartCount(int cartCount) {
        getCustomerPreference().edit().putInt("cart_count", cartCount).apply();
    }
}
