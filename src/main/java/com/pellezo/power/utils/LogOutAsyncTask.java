package com.pellezo.power.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Logs the user out: the server session behind the stored sprint_token is closed first, then the
 * local session is cleared through Util.logout. The local logout runs whatever the server answers,
 * so a failed request never keeps the user signed in.
 */
public class LogOutAsyncTask extends AsyncTask<Void, Void, JSONObject> {

    private final Activity activity;
    private final SharedPreferences employeePreference;
    private final Util util;
    private ProgressDialog progressDialog;

    public LogOutAsyncTask(Activity activity, SharedPreferences employeePreference, Util util) {
        this.activity = activity;
        this.employeePreference = employeePreference;
        this.util = util;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");
        // The user cannot act on the screen while the logout is pending.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected JSONObject doInBackground(Void... voids) {
        try {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("token", employeePreference.getString("sprint_token", ""));
            return new JsonServiceHandlerPost(util.DOMAIN + "logout", hashMap, activity, "ProfileActivity").ServiceDataMultipart(true, "sprint");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        util.logout(activity, 0);
    }
}
