/*
 * Records the user's agreement and then sends them to their next screen. A MyTVS login goes to
 * DashboardActivity, and a non-insurance app uses util_.checkUiFlow(). The insurance app first
 * runs GetCustomerLists, which asks the server how many sub-customers the temp customer has and
 * stores that count in "mapped_customer". It then opens the profile switcher when the count is
 * above zero, and the checkUiFlow target otherwise.
 */
package com.pellezo.power.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pellezo.power.R;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.Util;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerAcknowledgementActivity extends BaseActivity {

    Button btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acknowledgement_customers);

        btn = findViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                // The agreement is saved on every path, before any routing decision.
                util_.setAcknowledge(CustomerAcknowledgementActivity.this, "Agreed", "1");

                // When login_from is unset it defaults to "Sprint", so only an explicit "MyTVS"
                // takes the dashboard path.
                boolean isFromMyTvs = (getSharedPrefs(CustomerAcknowledgementActivity.this, "login_from", "Sprint").equals("MyTVS"));

                Intent dashboard = null;

                if (isFromMyTvs) {
                    dashboard = new Intent(CustomerAcknowledgementActivity.this, DashboardActivity.class);
                } else if (!isInsuranceApp()) {
                    dashboard = util_.checkUiFlow();
                } else {
                    // On this path dashboard stays null, so nothing happens below, and navigation
                    // is left to the task's onPostExecute.
                    new GetCustomerLists().execute();
                }

                if (dashboard != null) {
                    dashboard.putExtra("from", "CustomerAcknowledgementActivity");
                    // Finishing first removes the acknowledgement screen from the back stack
                    // before the next screen opens.
                    finish();
                    intentForward(dashboard);
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }

    private class GetCustomerLists extends AsyncTask<Void, Void, Integer> {
        SharedPreferences tempSharedPreferences;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressShow(false, "Loading...", CustomerAcknowledgementActivity.this);
            // The request uses the tempCustomerPreference file rather than customerPreference,
            // read on the main thread before the background work starts.
            tempSharedPreferences = getSharedPreferences("tempCustomerPreference", Context.MODE_PRIVATE);
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("customer_code", tempSharedPreferences.getString("customer_code", ""));
                params.put("group_id", tempSharedPreferences.getString("customer_group", ""));
                // A null response, success=false or a missing array all fall through to a count of
                // 0.
                JSONObject obj = new JsonServiceHandlerPost(Util.DOMAIN_WPO + "sub-customer-search", params, CustomerAcknowledgementActivity.this).ServiceDataMultipart(true, "wpo");
                if (obj != null) {
                    if (obj.getBoolean("success")) {
                        JSONArray arr = obj.optJSONArray("sub_customers");
                        // optJSONArray gives null when the key is absent. That counts as 0, as do
                        // a null response and success=false.
                        return arr == null ? 0 : arr.length();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Returning null marks a failure as distinct from zero sub-customers, and
                // onPostExecute treats the two differently.
                return null;
            }
            return 0;
        }

        @Override
        protected void onPostExecute(Integer s) {
            super.onPostExecute(s);
            dismissProgress();
            // On failure the screen stays open and mapped_customer is not written, so the user can
            // tap the button again.
            if (s == null) {
                return;
            }
            // For example, 3 sub-customers stores mapped_customer=3 and opens
            // NewUIProfileSwitchActivity, while 0 stores 0 and goes to the checkUiFlow target.
            employeePreference.edit().putInt("mapped_customer", s).apply();
            Intent i;
            if (s > 0) {
                i = new Intent(CustomerAcknowledgementActivity.this, NewUIProfileSwitchActivity.class);
            } else {
                i = util_.checkUiFlow();
            }
            finish();
            intentForward(i);

        }
    }
}
