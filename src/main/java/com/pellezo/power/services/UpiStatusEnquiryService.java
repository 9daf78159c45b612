package com.pellezo.power.services;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.JsonObject;
import com.pellezo.power.app.AppPreference;
import com.upi.merchanttoolkit.security.UPISecurity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Asks the UPI gateway for the outcome of the collect request that NewUpiPaymentActivity sent. The
 * receipt was created with transaction_status PENDING while the customer approves the request in
 * a UPI app; this enquiry keeps the gateway's answer in customerPreference under
 * "transaction_status" and "transaction_description". The request and the reply use the same
 * encrypted, pipe-separated form as the screen's verify and pay calls, keyed by the stored
 * transaction_track_id. While the answer stays PENDING it asks again, at most ENQUIRY_COUNT times.
 */
public class UpiStatusEnquiryService extends IntentService {

    private static final String UPI_URL = "https://upitest.hdfcbank.com/upi/meTranStatusQuery";
    private static final int ENQUIRY_COUNT = 3;
    private static final long ENQUIRY_INTERVAL_MILLIS = 10000;

    public UpiStatusEnquiryService() {
        super("UpiStatusEnquiry");
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        AppPreference appPreference = new AppPreference(getApplicationContext());
        SharedPreferences employeePreference = appPreference.getEmployeePreference();
        SharedPreferences customerPreference = appPreference.getCustomerPreference();
        String status = "PENDING";
        for (int i = 0; i < ENQUIRY_COUNT && status.equals("PENDING"); i++) {
            if (i > 0) {
                try {
                    Thread.sleep(ENQUIRY_INTERVAL_MILLIS);
                } catch (InterruptedException e) {
                    return;
                }
            }
            try {
                UPISecurity security = new UPISecurity();
                // Merchant id, the transaction track id of the collect request, then empty fields
                // and two "NA" values, as in the screen's requests.
                String encMsg = security.encrypt("YOUR_PG_MERCHANT_ID" + "|" + employeePreference.getString("transaction_track_id", "") + "|||||||||NA|NA", "YOUR_UPI_ENCRYPTION_KEY");
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("requestMsg", encMsg);
                jsonObject.addProperty("pgMerchantId", "YOUR_PG_MERCHANT_ID");

                String resMsg = security.decrypt(post(jsonObject.toString()), "YOUR_UPI_ENCRYPTION_KEY");
                // Read like the payment reply: merchant id, transaction reference id, UPI
                // transaction id, status, description.
                String[] fields = resMsg.split("\\|", -1);
                status = fields[3];
                String statusDescription = fields.length > 4 ? fields[4] : "";

                SharedPreferences.Editor editor = customerPreference.edit();
                editor.putString("transaction_status", status);
                editor.putString("transaction_description", statusDescription);
                editor.apply();
                Log.e("UPI status", status + " " + statusDescription);
            } catch (Exception e) {
                // No readable answer: the receipt stays PENDING.
                e.printStackTrace();
                return;
            }
        }
    }

    private String post(String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(UPI_URL).openConnection();
        conn.setReadTimeout(120000);
        conn.setConnectTimeout(120000);
        conn.setRequestMethod("POST");
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/json");
        OutputStream outputStream = conn.getOutputStream();
        outputStream.write(body.getBytes(StandardCharsets.UTF_8));
        outputStream.close();
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
        String line;
        while ((line = bufferedReader.readLine()) != null) {
            stringBuilder.append(line);
        }
        bufferedReader.close();
        conn.disconnect();
        return stringBuilder.toString();
    }
}
