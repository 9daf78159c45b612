package com.pellezo.power.activities;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.gson.Gson;
import com.pellezo.power.adapter.SlidingImage_Adapter;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.database.DBHelperAncester;
import com.pellezo.power.interfaces.DashboardInterface;
import com.pellezo.power.model.DropdownModel;
import com.pellezo.power.model.LineCodeMarginModel;
import com.pellezo.power.model.OffersModel;
import com.pellezo.power.model.SOCustomerDetailsModel;
import com.pellezo.power.utils.CircularProgressBar;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.Util;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 * This is the dashboard screen. Its tasks fetch customer, margin and order-value data and cache it
 * in preferences and the local database.
 */
public class DashboardAct extends BaseActivity implements View.OnClickListener,
        JsonServiceHandlerPost.ResponseCodeInterface, DBHelperAncester.DBHelperInterface, DashboardInterface, SlidingImage_Adapter.DashboardBannerInterface {

    /**
     * This looks up the company for a DATAAREAID and stores company_id. The outcome sets
     * clientValidation, and a pass is saved with today's date under client_validation in
     * SyncPreference.
     */
    public class ClientDetailsAsyncTask extends AsyncTask<Void, Void, Boolean> {

        private String code = "";

        public ClientDetailsAsyncTask(String code) {
            this.code = code;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressShow(false, getResources().getString(com.pellezo.power.R.string.loading_), DashboardAct.this);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // A blank code skips the request and the task reports false.
                if (!code.trim().isEmpty()) {

                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("data_arrear_id", code);
                    String finalURL = Util.DOMAIN_WPO + "get/company-id";

                    JsonServiceHandlerPost serviceHandlerObject = new JsonServiceHandlerPost(finalURL, hashMap, DashboardAct.this);
                    JSONObject jsonObjectResult = serviceHandlerObject.ServiceDataMultipart(false, "wpo");

                    // A null reply throws into the catch and gives false. A missing "success" key
                    // reads as false.
                    if (jsonObjectResult.optBoolean("success")) {
                        SharedPreferences.Editor sharedPreferencesEditor = employeePreference.edit();
                        if (jsonObjectResult.optJSONObject("company") != null) {
                            // optString yields an empty string when "id" is absent, and the task
                            // still returns true.
                            sharedPreferencesEditor.putString("company_id", jsonObjectResult.optJSONObject("company").optString("id"));
                            sharedPreferencesEditor.apply();
                        } else {
                            return false;
                        }
                        return true;
                    }
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean response) {
            super.onPostExecute(response);
            dismissProgress();
            // doInBackground only returns true or false, so unboxing here cannot meet null.
            clientValidation = response;

            if (!clientValidation) {
                // not valid
                toast("Not authorised to continue this action - Kindly contact support team");
            } else {
                // valid
                String todays_date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
                SharedPreferences sharedPreferences = getSharedPreferences("SyncPreference", MODE_PRIVATE);
                DropdownModel temp_model = new DropdownModel();
                temp_model.setValue(todays_date);
                temp_model.setChecked(response);
                String temp_string = new Gson().toJson(temp_model);
                SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
                sharedPreferencesEditor.putString("client_validation", temp_string);
                sharedPreferencesEditor.apply();

            }
        }
    }

    /**
     * This fetches customer master rows for an account and area, stores company_area_id and
     * customer_warehouse, then chains into ClientDetailsAsyncTask with the chosen area id.
     */
    public class ClientDetailsSOAPAsyncTask extends AsyncTask<Void, Void, String> {

        private String code = "";
        private String code_ = "";

        public ClientDetailsSOAPAsyncTask(String code, String code_) {
            this.code = code;
            this.code_ = code_;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressShow(false, getResources().getString(com.pellezo.power.R.string.loading_), DashboardAct.this);
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("ACCOUNTNUM", code);
                hashMap.put("DATAAREAID", code_);
                String URL = util_.URL_TVS;
                String namespace = "http://tempuri.org/";
                String methodName = "GetNewCustMasterDetails_Search_KI";
                String soapAction = "http://tempuri.org/GetNewCustMasterDetails_Search_KI";
                SoapObject soapObjectResult = null;
                JsonServiceHandlerPost jsonServiceHandlerObject = new JsonServiceHandlerPost(URL, hashMap, DashboardAct.this, namespace, methodName, soapAction);
                soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
                // The reply wraps the row list in property 0. A null reply from ServiceSoap fails
                // here and lands in the catch, so the task returns an empty string.
                soapObjectResult = (SoapObject) soapObjectResult.getProperty(0);

                String companyAreaID = "";
                if (soapObjectResult != null) {
                    // Every non-blocked row overwrites company_area_id and the returned value, so
                    // the last non-blocked row wins. With no such row the result is an empty
                    // string and the stored keys keep their old values.
                    for (int i = 0; i < soapObjectResult.getPropertyCount(); i++) {
                        SoapObject soapObjectItem = (SoapObject) soapObjectResult.getProperty(i);
                        // Only a trimmed "1" counts as blocked; any other value, empty included,
                        // is treated as active.
                        if (!soapObjectItem.getProperty("BLOCKED").toString().trim().equals("1")) {
                            companyAreaID = soapObjectItem.getProperty("DATAAREAID").toString();
                            SharedPreferences.Editor sharedPreferencesEditor = customerPreference.edit();
                            sharedPreferencesEditor.putString("company_area_id", companyAreaID);
                            // An empty INVENTLOCATION leaves any earlier customer_warehouse in
                            // place rather than clearing it.
                            if (!soapObjectItem.getProperty("INVENTLOCATION").toString().isEmpty()) {
                                sharedPreferencesEditor.putString("customer_warehouse", soapObjectItem.getProperty("INVENTLOCATION").toString());
                            }
                            sharedPreferencesEditor.apply();
                        }
                    }
                }
                return companyAreaID;

            } catch (Throwable e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            dismissProgress();
            // This checks the stored preference, not this run's result, so a warehouse saved by an
            // earlier run also lets the flow continue. When response is empty,
            // ClientDetailsAsyncTask skips the request and reports the user as not authorised.
            if (!customerPreference.getString("customer_warehouse", "").isEmpty()) {
                new ClientDetailsAsyncTask(response).execute();
            } else {
                toast("Customer warehouse not mapped - Kindly contact support team");
            }
        }
    }

    /**
     * This loads offline customer data in four parts, then clears the part and warehouse tables
     * and starts the stock load.
     */
    private class GetCustomerDetailsOffline extends AsyncTask<Void, Void, SoapObject> {

        JsonServiceHandlerPost jsonServiceHandlerObject;
        SoapObject soapObjectResult;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected SoapObject doInBackground(Void... params) {
            log("GetCustomerDetails", "Called");
            String URL = util_.URL_TVS;
            String namespace = "http://tempuri.org/";
            String methodName = "GetCustomerDetailsOffline_Part1";
            String soapAction = "http://tempuri.org/GetCustomerDetailsOffline_Part1";
            jsonServiceHandlerObject = new JsonServiceHandlerPost(URL, null, DashboardAct.this, namespace, methodName, soapAction);
            soapObjectResult = jsonServiceHandlerObject.ServiceSoap();

            // The four parts are fetched in order on the same background thread. A null reply
            // still calls insertCustomersOffline with an empty list, so every part number from 1
            // to 4 reaches the database call even when its request fails.
            if (soapObjectResult != null)
                parseCustomerResponse(soapObjectResult, 1);
            else {
                arrayListSOCustomerDetailsModel = new ArrayList<>();
                dbHelper.insertCustomersOffline(arrayListSOCustomerDetailsModel, 1);
            }

            String URL_ = util_.URL_TVS;
            String namespace_ = "http://tempuri.org/";
            String methodName_ = "GetCustomerDetailsOffline_Part2";
            String soapAction_ = "http://tempuri.org/GetCustomerDetailsOffline_Part2";
            jsonServiceHandlerObject = new JsonServiceHandlerPost(URL_, null, DashboardAct.this, namespace_, methodName_, soapAction_);
            soapObjectResult = jsonServiceHandlerObject.ServiceSoap();

            if (soapObjectResult != null)
                parseCustomerResponse(soapObjectResult, 2);
            else {
                arrayListSOCustomerDetailsModel = new ArrayList<>();
                dbHelper.insertCustomersOffline(arrayListSOCustomerDetailsModel, 2);
            }

            String URL_3 = util_.URL_TVS;
            String namespace_3 = "http://tempuri.org/";
            String methodName_3 = "GetCustomerDetailsOffline_Part3";
            String soapAction_3 = "http://tempuri.org/GetCustomerDetailsOffline_Part3";
            jsonServiceHandlerObject = new JsonServiceHandlerPost(URL_3, null, DashboardAct.this, namespace_3, methodName_3, soapAction_3);
            soapObjectResult = jsonServiceHandlerObject.ServiceSoap();

            if (soapObjectResult != null)
                parseCustomerResponse(soapObjectResult, 3);
            else {
                arrayListSOCustomerDetailsModel = new ArrayList<>();
                dbHelper.insertCustomersOffline(arrayListSOCustomerDetailsModel, 3);
            }

            String URL_4 = util_.URL_TVS;
            String namespace_4 = "http://tempuri.org/";
            String methodName_4 = "GetCustomerDetailsOffline_Part4";
            String soapAction_4 = "http://tempuri.org/GetCustomerDetailsOffline_Part4";
            jsonServiceHandlerObject = new JsonServiceHandlerPost(URL_4, null, DashboardAct.this, namespace_4, methodName_4, soapAction_4);
            soapObjectResult = jsonServiceHandlerObject.ServiceSoap();

            if (soapObjectResult != null)
                parseCustomerResponse(soapObjectResult, 4);
            else {
                arrayListSOCustomerDetailsModel = new ArrayList<>();
                dbHelper.insertCustomersOffline(arrayListSOCustomerDetailsModel, 4);
            }

            // Only the Part4 reply is returned, and onPostExecute does not read it.
            return soapObjectResult;
        }

        private void parseCustomerResponse(SoapObject soapObjectResult, int part) {
            try {
                soapObjectResult = (SoapObject) soapObjectResult.getProperty(0);
                // The count is added before the rows are read, so a row that throws still counts.
                // The sum accumulates over all four parts.
                customerCount += soapObjectResult.getPropertyCount();
                arrayListSOCustomerDetailsModel = new ArrayList<>();

                for (int i = 0; i < soapObjectResult.getPropertyCount(); i++) {
                    SOCustomerDetailsModel soCustomerDetailsModel = new SOCustomerDetailsModel();
                    SoapObject soapObjectItem = (SoapObject) soapObjectResult.getProperty(i);

                    if (!soapObjectItem.getProperty("AccountNum").toString().equals("anyType{}"))
                        soCustomerDetailsModel.setCustomerCode(soapObjectItem.getProperty("AccountNum").toString());

                    if (!soapObjectItem.getProperty("Name").toString().equals("anyType{}"))
                        soCustomerDetailsModel.setCustomerName(soapObjectItem.getProperty("Name").toString());

                    if (!soapObjectItem.getProperty("Address").toString().equals("anyType{}"))
                        soCustomerDetailsModel.setAddress(soapObjectItem.getProperty("Address").toString());

                    if (!soapObjectItem.getProperty("ZipCode").toString().equals("anyType{}")) {
                        try {
                            // An unparsable ZipCode leaves the pin code unset, but the row is
                            // still stored.
                            soCustomerDetailsModel.setPinCode(Integer.parseInt(soapObjectItem.getProperty("ZipCode").toString()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!soapObjectItem.getProperty("MobileNumber").toString().equals("anyType{}"))
                        soCustomerDetailsModel.setMobileNumber(soapObjectItem.getProperty("MobileNumber").toString());

                    arrayListSOCustomerDetailsModel.add(soCustomerDetailsModel);
                }

                // Rows reach the database only after the whole loop. Any row that throws drops the
                // entire part, and no insert happens for that part number.
                dbHelper.insertCustomersOffline(arrayListSOCustomerDetailsModel, part);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(SoapObject response) {
            super.onPostExecute(response);

            // This runs after all four customer parts finish. The part and warehouse tables are
            // cleared before GetStockDetailsOffline starts.
            dbHelper.deleteDetails("part_details");
            dbHelper.deleteDetails("warehouse_details");
            new GetStockDetailsOffline().execute();
        }
    }

    private class GetLineCodeMargins extends AsyncTask<Void, Void, JSONObject> {

        ArrayList<LineCodeMarginModel> arrayList = new ArrayList<>();
        JsonServiceHandlerPost jsonServiceHandlerObject;
        SoapObject soapObjectResult;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            log("getLineCodeMargins", "Called");
            String finalUrl = util_.DOMAIN + "getLineCodeMargins";
            JSONObject jsonObjectResponse = new JsonServiceHandlerPost(finalUrl, DashboardAct.this).ServiceDataMultipart(true, "sprint");
            if (jsonObjectResponse != null) {
                JSONArray jsonArray = jsonObjectResponse.optJSONArray("list");
                arrayList = new ArrayList<>();
                if (jsonArray != null) {
                    for (int index = 0; index < jsonArray.length(); index++) {
                        LineCodeMarginModel lineCodeMarginModel = new LineCodeMarginModel();

                        JSONObject jsonObject1 = jsonArray.optJSONObject(index);

                        lineCodeMarginModel.setLine_code(jsonObject1.optString("line_code"));
                        lineCodeMarginModel.setMargin(jsonObject1.optString("margin"));

                        arrayList.add(lineCodeMarginModel);
                    }
                }
            }

            // This always returns null. The parsed rows reach onPostExecute through the arrayList
            // field.
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject response) {
            super.onPostExecute(response);
            log("arrayList size", "" + arrayList.size());
            // The table is replaced only when rows arrived, so an empty or failed fetch keeps the
            // stored margins.
            if (arrayList.size() > 0) {
                dbHelper.deleteDetails("line_code_margin");
                dbHelper.insertLineCodeMargin(arrayList);
            }
        }
    }

    private class GetDashboardDetailsSOAP extends AsyncTask<Void, Void, SoapObject> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected SoapObject doInBackground(Void... params) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("Customercode", customerPreference.getString("customer_code", ""));
            String URL = util_.URL_TVS;
            String namespace = "http://tempuri.org/";
            String methodName = util_.METHOD_NAME_GET_DASHBOARD_DETAILS;
            String soapAction = util_.SOAP_ACTION_GET_DASHBOARD_DETAILS;

            JsonServiceHandlerPost jsonServiceHandlerObject = new JsonServiceHandlerPost(URL, hashMap, DashboardAct.this, namespace, methodName, soapAction);
            SoapObject soapObjectResult = jsonServiceHandlerObject.ServiceSoap();

            if (soapObjectResult != null) {
                try {
                    log("Object response 1", "" + soapObjectResult.toString());
                    log("Object response count 1", "" + soapObjectResult.getPropertyCount());
                    // The reply is unwrapped twice, from reply to the row list in property 0 to
                    // the first row. Only the first row is used, and an empty list yields null.
                    soapObjectResult = (SoapObject) soapObjectResult.getProperty(0);
                    log("Object response 2", "" + soapObjectResult.toString());
                    log("stockCount", "" + soapObjectResult.getPropertyCount());
                    if (soapObjectResult.getPropertyCount() > 0)
                        return (SoapObject) soapObjectResult.getProperty(0);
                } catch (Exception error) {
                    error.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            // This runs even for a null result, so the refresh spinner always stops.
            swipe.setRefreshing(false);

            if (result != null) {
                try {
                    // ksoap2 renders an empty element as "anyType{}" through toString. Such
                    // periods keep their previous text.
                    if (!result.getProperty("TodayValue").toString().equals("anyType{}")) {
                        tv_todays_orders_price.setText("INR " + result.getProperty("TodayValue").toString());
                        // Percent is value / 16666 * 100, cast to int, so it truncates: 12499
                        // gives 74.99 and shows 74%. The price text is set before parsing, so a
                        // non-numeric value shows the price but skips the bar and the month and
                        // year fields. Values above the divisor pass more than 100 to the bar.
                        int percentage = (int) (Float.parseFloat(result.getProperty("TodayValue").toString()) / 16666 * 100);
                        cpb_todays_order.setProgressWithAnimation(Float.parseFloat(result.getProperty("TodayValue").toString()) / 16666 * 100, 2500);
                        tv_today_percentage.setText(percentage + "%");
                    }

                    if (!result.getProperty("MonthValue").toString().equals("anyType{}")) {
                        tv_monthly_orders_price.setText("INR " + result.getProperty("MonthValue").toString());
                        // Same rule with 500000, so 250000 gives 50%.
                        int percentage = (int) (Float.parseFloat(result.getProperty("MonthValue").toString()) / 500000 * 100);
                        cpb_monthy_order.setProgressWithAnimation(Float.parseFloat(result.getProperty("MonthValue").toString()) / 500000 * 100, 2500);
                        tv_monthy_percentage.setText(percentage + "%");
                    }

                    if (!result.getProperty("YearValue").toString().equals("anyType{}")) {
                        tv_yearly_orders_price.setText("INR " + result.getProperty("YearValue").toString());
                        // Same rule with 6000000, so 1500000 gives 25%.
                        int percentage = (int) (Float.parseFloat(result.getProperty("YearValue").toString()) / 6000000 * 100);
                        cpb_yearly_order.setProgressWithAnimation(Float.parseFloat(result.getProperty("YearValue").toString()) / 6000000 * 100, 2500);
                        tv_yearly_percentage.setText(percentage + "%");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    private class GetGOTotalPurchase extends AsyncTask<Void, Void, String> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("Loyaltyid", "58");
            String URL = util_.URL_TVS;
            String namespace = "http://tempuri.org/";
            String methodName = "GetGOTotalPurchase";
            String soapAction = "http://tempuri.org/GetGOTotalPurchase";

            JsonServiceHandlerPost jsonServiceHandlerObject = new JsonServiceHandlerPost(URL, hashMap, DashboardAct.this, namespace, methodName, soapAction);
            SoapObject soapObjectResult = jsonServiceHandlerObject.ServiceSoap();

            if (soapObjectResult != null) {
                try {
                    soapObjectResult = (SoapObject) soapObjectResult.getProperty(0);
                    if (soapObjectResult.getPropertyCount() > 0) {
                        soapObjectResult = (SoapObject) soapObjectResult.getProperty(0);
                        if (!soapObjectResult.getProperty("TotalPurchase").toString().equals("anyType{}")) {
                            return soapObjectResult.getProperty("TotalPurchase").toString();
                        }
                    }
                } catch (Exception error) {
                    error.printStackTrace();
                }
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The total is not shown anywhere; completion only stops the refresh spinner.
            swipe.setRefreshing(false);
        }
    }

    private SwipeRefreshLayout swipe;
    private DBHelper dbHelper;
    private int customerCount = 0;
    private ArrayList<OffersModel> arrayList;
    TextView tv_todays_orders_price, tv_monthly_orders_price, tv_yearly_orders_price;
    TextView tv_today_percentage, tv_monthy_percentage, tv_yearly_percentage;
    private CircularProgressBar cpb_todays_order, cpb_monthy_order, cpb_yearly_order;
    private ArrayList<SOCustomerDetailsModel> arrayListSOCustomerDetailsModel;
    private Boolean clientValidation = false;
}
