/*
 * Logs the user out on a worker thread when the service receives an intent. The stored sprint
 * token is posted to the server's logout endpoint. Then the session, employee, device and
 * card-transaction values in the "loginPreference" store are blanked. onHandleIntent calls
 * automaticLogoutToServer, which runs an AsyncTask and blocks until it ends. An exception thrown
 * before apply skips the clearing, because the same try block holds both steps.
 */
package com.pellezo.power.services;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.Util;

import java.util.HashMap;

public class AutomaticLogoutService extends IntentService {

    public AutomaticLogoutService() {
        // Sets the name of the IntentService worker thread.
        super("Logout");
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        // A null intent does nothing.
        if (workIntent != null){
            automaticLogoutToServer();
        }
    }

    private void automaticLogoutToServer() {
        // The work is handed to an AsyncTask, and onHandleIntent waits for it to finish, so
        // IntentService does not stop itself while the logout is still running.
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void,Void,Void>(){

            // Built when the task object is created, on the service's worker thread, using the
            // application context.
            final Util util_ = new Util(getApplicationContext());

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // This is the same store that the edits below clear.
                    SharedPreferences loginPreferences = AutomaticLogoutService.this.getSharedPreferences("loginPreference", MODE_PRIVATE);
                    String URL1 = util_.DOMAIN +"logout";
                    HashMap<String,String> mData = new HashMap<>();
                    // If "sprint_token" has never been saved, getString returns null and that null
                    // goes into the request map.
                    mData.put("token",loginPreferences.getString("sprint_token",null));
                    JsonServiceHandlerPost jsonServiceHandlerPost2 = new JsonServiceHandlerPost(URL1, mData,
                            getApplicationContext(), "ProfileActivity");
                    // The call's return value is not read, so success or failure does not change
                    // what follows.
                    jsonServiceHandlerPost2.ServiceDataMultipart(true,"sprint");

                    // local session data is cleared regardless of the server response
                    SharedPreferences.Editor edit = loginPreferences.edit();
                    // Keys are set to "" rather than removed, so a later getString("token", "x")
                    // returns "" instead of the default "x".
                    edit.putString("token", "");
                    edit.putString("company", "");
                    edit.putString("schedule_time", "");
                    edit.putString("first_login","");
                    edit.putString("employee_id", "");
                    edit.putString("employee_code","");
                    edit.putString("employee_name", "");
                    edit.putString("TID_number", "");
                    edit.putString("MID_number", "");
                    edit.putString("designation", "");
                    edit.putString("department","");
                    edit.putString("type", "");
                    edit.putString("email_id", "");
                    edit.putString("mobile_number","");
                    edit.putString("reporting_to", "");
                    edit.putString("reporting_to_email", "");
                    edit.putString("photo","");
                    edit.putString("employee_otp", "");
                    edit.putString("otp","");
                    edit.putString("today_revenue","");
                    edit.putString("monthly_revenue","");
                    edit.putString("bt_address","");
                    edit.putString("bt_name", "");
                    edit.putString("masked_pan", "");
                    edit.putString("card_holder_name", "");
                    edit.putString("card_type","");
                    edit.putString("auth_code","");
                    edit.putString("RRN","");
                    edit.putString("stan","");
                    edit.putString("batch_number","");
                    edit.putString("result","");
                    edit.putString("is_success","");
                    edit.putString("is_pin_entered","");
                    edit.putString("plan_customer_id","");
                    // Unlike the other keys, this one is set to the text "false" rather than "",
                    // so check-in state reads as not checked in.
                    edit.putString("is_checked_in","false");
                    edit.apply();

                } catch (Exception e) {
                    Log.e("Logout", e.getMessage(), e);
                }
                return null;
            }
        };
        try {
            // get() blocks this worker thread until doInBackground returns. Interruption or
            // execution errors land in the catch and are logged.
            task.execute().get();
        } catch (Exception e) {
            Log.e("Logout", e.getMessage(), e);
        }
    }


}
