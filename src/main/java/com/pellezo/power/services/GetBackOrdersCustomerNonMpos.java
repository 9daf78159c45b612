/*
 * Refreshes the locally stored back orders. On each intent it calls DBHelper.deleteDetails for
 * back_order_part_details, then an AsyncTask fetches the list and hands it to insertBackOrders.
 * When the stored role contains "Customer", the task queries a SOAP service by customer code.
 * Anyone else posts the employee code to the JSON "listBackOrder" endpoint. onHandleIntent does
 * not wait for the task, so the table stays cleared if the fetch fails. When the task ends,
 * onPostExecute records today's date as the last sync and stops the service.
 */
package com.pellezo.power.services;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.pellezo.power.database.DBHelper;
import com.pellezo.power.model.BackOrdersModel;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.Util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class GetBackOrdersCustomerNonMpos extends IntentService {
    /**
     * Set in onHandleIntent before the task starts, then used from the task's background thread
     * for the insert.
     */
    DBHelper dbHelper;
    public GetBackOrdersCustomerNonMpos() {
        // Sets the name of the IntentService worker thread.
        super("GetBackOrdersCustomerNonMpos");
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        if (workIntent != null) {
            dbHelper = new DBHelper(GetBackOrdersCustomerNonMpos.this);
            // The clearing runs synchronously on the service thread, so it always finishes before
            // the task can insert new rows.
            dbHelper.deleteDetails("back_order_part_details");
            GetBackOrders();
        }
    }
    public void GetBackOrders() {
    AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
        // These initialisers run when the anonymous task is constructed, on the service worker
        // thread, before it is executed.
        private final Util util_ = new Util(getApplicationContext());
        // Collects every parsed row so they can all be passed to a single insertBackOrders call.
        final ArrayList<BackOrdersModel> backOrdersModelArrayList = new ArrayList<BackOrdersModel>();
        final SharedPreferences customerPreference = getSharedPreferences("customerPreference", MODE_PRIVATE);
        JsonServiceHandlerPost jsonServiceHandlerPost = null;
        final SharedPreferences employeePreferences = GetBackOrdersCustomerNonMpos.this.getSharedPreferences("loginPreference", MODE_PRIVATE);
        // Reset for each item. When an item's date is missing or fails to parse, it stays "".
        String postValue = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            HashMap<String, String> mData = new HashMap<>();

            // This is a substring test, so any role that contains "Customer" takes the SOAP
            // branch. A missing role gives "" and takes the employee branch.
            if (employeePreferences.getString("role", "").contains("Customer")) {
                mData.put("Customercode", customerPreference.getString("customer_code", ""));
                jsonServiceHandlerPost = new JsonServiceHandlerPost(util_.URL_TVS, mData,
                        GetBackOrdersCustomerNonMpos.this, "http://tempuri.org/", util_.METHOD_BACK_ORDER, util_.SOAP_ACTION_BACK_ORDER);
                // A null reply stores nothing, and onPostExecute still records the sync.
                SoapObject jResponse = jsonServiceHandlerPost.ServiceSoap();
                if (jResponse != null) {
                    try {
                        // Property 0 of the reply holds the rows, and each of its child properties
                        // is one back order.
                        SoapObject root = (SoapObject) jResponse.getProperty(0);
                        for (int k = 0; k < root.getPropertyCount(); k++) {

                            SoapObject data = (SoapObject) root.getProperty(k);
                            BackOrdersModel backOrdersModel = new BackOrdersModel();

                            // kSOAP2 renders an empty element as "anyType{}". Such fields are
                            // skipped and keep the model's default value.
                            if (!data.getProperty("ItemId").toString().equals("anyType{}")) {
                                backOrdersModel.setPart_number(String.valueOf((data.getProperty("ItemId").toString())));
                            }
                            if (!data.getProperty("OrderQty").toString().equals("anyType{}")) {
                               // Quantities can arrive in decimal form. They are parsed as double
                               // and truncated toward zero: "5.0" gives 5 and "2.9" gives 2.
                               int orderQty = (int) Double.parseDouble(String.valueOf(data.getProperty("OrderQty")));
                                backOrdersModel.setOrder_qty(orderQty);
                            }
                            if (!data.getProperty("PendingQty").toString().equals("anyType{}")) {
                                int pendingQty = (int) Double.parseDouble(String.valueOf((data.getProperty("PendingQty").toString())));
                                backOrdersModel.setPending_qty(pendingQty);                              }
                            if (!data.getProperty("ValidityDate").toString().equals("anyType{}")) {
                                backOrdersModel.setVlidity_date(String.valueOf((data.getProperty("ValidityDate").toString())));
                            }
                            // In this branch every row is stamped with the logged-in customer code
                            // from preferences. The JSON branch takes the code from each row
                            // instead.
                            backOrdersModel.setCustomer_code(customerPreference.getString("customer_code", ""));
                            backOrdersModelArrayList.add(backOrdersModel);
                        }
                        // Runs only after the whole loop. Any exception on one row, such as a cast
                        // or number-format failure, drops the entire batch.
                        dbHelper.insertBackOrders(backOrdersModelArrayList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } else {
                // Non-customer users are identified by the employee code saved in loginPreference.
                mData.put("Employeecode", employeePreferences.getString("employee_code", ""));
                String URL_BACK_ORDER = util_.DOMAIN + "listBackOrder";
                jsonServiceHandlerPost = new JsonServiceHandlerPost(URL_BACK_ORDER, mData,
                        GetBackOrdersCustomerNonMpos.this);
                JSONObject Response = jsonServiceHandlerPost.
                        ServiceDataMultipart(true, "wpo");
                if (Response != null) {
                    try {
                        // Rows are read from the "list" array. When that array is empty, no insert
                        // is made.
                        JSONArray jsonArray = Response.optJSONArray("list");
                        if (jsonArray.length() > 0 && jsonArray != null) {

                            for (int k = 0; k < jsonArray.length(); k++) {

                                JSONObject data = jsonArray.optJSONObject(k);
                                BackOrdersModel backOrdersModel = new BackOrdersModel();

                                backOrdersModel.setPart_number(data.optString("item_id"));
                                // optString gives "" for a missing key, and parseDouble("") throws
                                // NumberFormatException. That reaches the outer catch and discards
                                // every row of this response.
                                int orderQty = (int) Double.parseDouble(data.optString("order_qty"));
                                backOrdersModel.setOrder_qty(orderQty);
                                int pendingQty = (int) Double.parseDouble(data.optString("pending_qty"));
                                backOrdersModel.setPending_qty(pendingQty);
                                try {
                                    // Reformats the validity date from the pattern "yyyy-MM-dd
                                    // HH:mm:ss" to "yyyy-MM-dd'T'HH:mm:ss", which is the form the
                                    // SOAP branch stores as it arrives.
                                    DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                                    postValue = "";
                                    String date = data.optString("validity_date");
                                    try {
                                        Date parse = df.parse(date);
                                        postValue = df1.format(parse);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                backOrdersModel.setVlidity_date(postValue);
                                // Here the customer code comes from each JSON row rather than from
                                // preferences.
                                backOrdersModel.setCustomer_code(data.optString("customer_code"));
                                backOrdersModelArrayList.add(backOrdersModel);
                            }
                            // All rows go to the database together, only after every one has
                            // parsed.
                            dbHelper.insertBackOrders(backOrdersModelArrayList);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // The locale is fixed to English so that the stored date text does not follow the
                // device's locale.
                String date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
                SharedPreferences mSharedPreference = getSharedPreferences("SyncPreference", MODE_PRIVATE);
                SharedPreferences.Editor editor = mSharedPreference.edit();
                // Marks that the first sync has taken place.
                editor.putString("SyncFirstTime", "No");
                editor.putString("LastUpdatedSync", date);
                editor.apply();
                Log.e("done","-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=");
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent mainIntent = new Intent(getApplicationContext(), GetBackOrdersCustomerNonMpos.class);
            // Asks the system to stop this service. By the time this runs, onHandleIntent has
            // already returned, because it does not wait for the task.
            getApplicationContext().stopService(mainIntent);

        }
    };
    // The thread-pool executor lets this task run in parallel with other AsyncTasks. A second
    // intent can start another fetch while one is still running, and each inserts its own list.
    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
}
}
