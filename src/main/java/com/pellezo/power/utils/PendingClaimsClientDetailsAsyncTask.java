/*
 * Fetches a customer's pending claims from the server on a background thread and turns each entry
 * into a claim details model. The constructor reads the customer and user ids from two preference
 * files. doInBackground posts them, walks the response's data array and collects one model per
 * entry. Failures are caught and printed, so the returned list holds the entries read before the
 * failure, or none.
 */
package com.pellezo.power.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.pellezo.power.activities.BaseActivity;
import com.pellezo.power.model.MyTVSClaimDetails;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PendingClaimsClientDetailsAsyncTask extends AsyncTask<Void, Void, ArrayList<MyTVSClaimDetails>> {

    private Activity activity = null;
    private BaseActivity baseActivity = null;

    private String cusId = "";
    private String userId = "";
    private final Util util;

    public PendingClaimsClientDetailsAsyncTask(Activity activity, BaseActivity baseActivity) {
        this.activity = activity;
        this.baseActivity = baseActivity;
        util = new Util(activity);

        // The same customer_id key is read from two preference files: the temporary one gives the
        // customer id and the regular one gives the user id. Missing keys give empty strings.
        SharedPreferences tempPreference = activity.getSharedPreferences("tempCustomerPreference", Context.MODE_PRIVATE);
        cusId = tempPreference.getString("customer_id", "");

        SharedPreferences preferences = activity.getSharedPreferences("customerPreference", Context.MODE_PRIVATE);
        userId = preferences.getString("customer_id", "");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected ArrayList<MyTVSClaimDetails> doInBackground(Void... voids) {
        ArrayList<MyTVSClaimDetails> pendingClaims = new ArrayList<MyTVSClaimDetails>();

        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("customer_id", cusId);
            params.put("user_id", userId);

            String url = Util.DOMAIN_WPO + "getRSGClaims";

            JsonServiceHandlerPost serviceHandlerPost = new JsonServiceHandlerPost(url, params, activity);
            JSONObject Object = serviceHandlerPost.ServiceDataMultipart(false, "wpo");

            // A response without a data array gives null here. The loop's length call then throws
            // into the catch, which returns an empty list.
            JSONArray jsonArray = Object.optJSONArray("data");

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.optJSONObject(i);

                MyTVSClaimDetails details = new MyTVSClaimDetails();

                details.setClaimId(jsonObject.optString("mytvs_claim_number"));
                // A zeroed date is left unset. Other dates are rewritten from year-month-day into
                // day/month/year, and one that fails to parse is also left unset without dropping
                // the claim.
                if (!jsonObject.optString("mytvs_claim_date").equals("0000-00-00")) {
                    try {
                        SimpleDateFormat dateParser = new SimpleDateFormat("yyyy-MM-dd");
                        details.setClaimDate(new SimpleDateFormat("dd/MM/yyyy").format(dateParser.parse(jsonObject.optString("mytvs_claim_date"))));

                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
                details.setClaimVehicleNUmber(jsonObject.optString("mytvs_vehicle_number"));

                String policy_type = jsonObject.optString("policy_type");
                // optString returns the text "null" for a JSON null, which maps to 0. Any other
                // value, including the empty string for a missing key, maps to 1.
                if(policy_type != null && !policy_type.equals("null"))
                {
                    details.setNildepretation(1);
                }
                else
                {
                    details.setNildepretation(0);
                }

                pendingClaims.add(details);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return pendingClaims;
    }

    @Override
    protected void onPostExecute(ArrayList<MyTVSClaimDetails> pendingClaims) {
        super.onPostExecute(pendingClaims);
    }
}
