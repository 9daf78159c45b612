package com.pellezo.power.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Reverts a sale order that was opened for an online payment and left unpaid (the cart emptied,
 * or the customer chose cash or credit instead), through the same sale-order-revert-process
 * endpoint that CartViewModel.clearOrder calls. When the server confirms, the order stored under
 * billdesk_orrder_details is dropped, so the revert is not sent again.
 */
public class OrderRevertProcess extends AsyncTask<Void, Void, Boolean> {

    private final Activity activity;
    private final Context context;
    private final String orderId;

    public OrderRevertProcess(Activity activity, Context context, String orderId) {
        this.activity = activity;
        this.context = context;
        this.orderId = orderId;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("sale_order_id", orderId);
            JSONObject response = new JsonServiceHandlerPost(Util.DOMAIN_WPO + "sale-order-revert-process", params, context).ServiceDataMultipart(false, "wpo");
            return response != null && response.optBoolean("success");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean reverted) {
        super.onPostExecute(reverted);
        if (reverted) {
            SharedPreferences.Editor editor = activity.getSharedPreferences("loginPreference", Context.MODE_PRIVATE).edit();
            editor.putString("billdesk_orrder_details", "");
            editor.apply();
        }
    }
}
