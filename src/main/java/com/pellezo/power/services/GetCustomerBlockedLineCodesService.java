package com.pellezo.power.services;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.model.DateReferenceModel;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the line codes blocked for the logged-in customer and replaces the line_codes table
 * with them; the part lists hide the parts of those line codes (DBHelper.getLineCodeBlocked).
 * On success the day of the fetch is stored as lineCodeDate in the dates_for_references_model of
 * SyncPreference, which the dashboard checks so that the fetch runs once a day. A failed fetch
 * keeps the stored codes and no date, so the next dashboard visit tries again.
 */
public class GetCustomerBlockedLineCodesService extends IntentService {

    public GetCustomerBlockedLineCodesService() {
        super("GetCustomerBlockedLineCodesService");
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        if (workIntent == null) {
            return;
        }
        try {
            SharedPreferences customerPreference = getSharedPreferences("customerPreference", MODE_PRIVATE);
            SharedPreferences employeePreference = getSharedPreferences("loginPreference", MODE_PRIVATE);
            HashMap<String, String> params = new HashMap<>();
            params.put("customer_code", customerPreference.getString("customer_code", ""));
            params.put("company_id", employeePreference.getString("company_id", ""));
            JSONObject response = new JsonServiceHandlerPost(Util.DOMAIN_WPO + "customer/blocked-line-codes", params,
                    GetCustomerBlockedLineCodesService.this).ServiceDataMultipart(false, "wpo");
            if (response == null || !response.optBoolean("success")) {
                return;
            }
            ArrayList<String> lineCodes = new ArrayList<>();
            JSONArray jsonArray = response.optJSONArray("line_codes");
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                String lineCode = jsonArray.optString(i).trim();
                if (!lineCode.isEmpty()) {
                    lineCodes.add(lineCode);
                }
            }
            DBHelper dbHelper = new DBHelper(GetCustomerBlockedLineCodesService.this);
            dbHelper.deleteDetails("line_codes");
            dbHelper.insertLineCodes(lineCodes);

            SharedPreferences syncPreference = getSharedPreferences("SyncPreference", MODE_PRIVATE);
            DateReferenceModel dateReferenceModel = new Gson().fromJson(syncPreference.getString("dates_for_references_model", ""), DateReferenceModel.class);
            if (dateReferenceModel == null) dateReferenceModel = new DateReferenceModel();
            dateReferenceModel.setLineCodeDate(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date()));
            SharedPreferences.Editor editor = syncPreference.edit();
            editor.putString("dates_for_references_model", new Gson().toJson(dateReferenceModel));
            editor.apply();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
