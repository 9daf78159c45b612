package com.pellezo.power.activities;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import com.pellezo.power.adapter.SlidingImage_Adapter;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.database.DBHelperAncester;
import com.pellezo.power.interfaces.DashboardInterface;
import com.pellezo.power.model.BackOrdersModel;
import com.pellezo.power.model.SOStockDetailsModel;
import com.pellezo.power.utils.JsonServiceHandlerPost;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 * Dashboard screen. Includes the background tasks that download stock and
 * back-order data and store it in the local database.
 */
public class DashboardAct extends BaseActivity implements View.OnClickListener,JsonServiceHandlerPost.ResponseCodeInterface,
        DBHelperAncester.DBHelperInterface,DashboardInterface, SlidingImage_Adapter.DashboardBannerInterface {
    private String currentDateTimeString = "";
    private DBHelper dbHelper;
    private ArrayList<SOStockDetailsModel> arrayListSOStockDetailsModel;
    private ArrayList<BackOrdersModel> backOrdersModelArrayList;
    /**
     * Paging state is shared by the sync tasks: offset and total_count are rewritten from each
     * response, and page_call is passed through to the inserts.
     */
    private long offset=0;
    /**
     * Page size sent as limit and used as the divisor for total_page.
     */
    private long limit = 5000;
    private int page_call = 1,total_page=0;
    private long total_count = 0l;
    /**
     * Downloads back orders for the current user and replaces the local copy. Customers use the
     * SOAP service keyed by customer code; every other role uses the listBackOrder endpoint keyed
     * by employee code.
     */
    public class GetBackOrders extends AsyncTask<Void, Void, SoapObject> {
        ProgressDialog progressDialog = null;
        JsonServiceHandlerPost jsonServiceHandlerPost = null;
        ArrayList<BackOrdersModel> backOrdersModelArrayList = new ArrayList<BackOrdersModel>();
        String value = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected SoapObject doInBackground(Void... params) {
            SoapObject soapObject_in = null;
            HashMap<String, String> params_ = new HashMap<String, String>();
            if (employeePreference.getString("role","").equals("Customer")) {
                params_.put("Customercode", customerPreference.getString("customer_code", ""));
                jsonServiceHandlerPost = new JsonServiceHandlerPost(util_.URL_TVS, params_, DashboardAct.this,
                        "http://tempuri.org/", util_.METHOD_BACK_ORDER, util_.SOAP_ACTION_BACK_ORDER);
                soapObject_in = jsonServiceHandlerPost.ServiceSoap();

                if (soapObject_in != null) {
                    try {
                        SoapObject TodayBackOrders = (SoapObject) soapObject_in.getProperty(0);
                        for (int i = 0; i < TodayBackOrders.getPropertyCount(); i++) {
                            SoapObject pii = (SoapObject) TodayBackOrders.getProperty(i);
                            BackOrdersModel backOrdersModel = new BackOrdersModel();
                            // An empty SOAP element comes back as anyType{}; such fields keep the
                            // model's default.
                            if (!pii.getProperty("ItemId").equals("anyType{}")) {
                                backOrdersModel.setPart_number(pii.getProperty("ItemId").toString());
                            }
                            if (!pii.getProperty("OrderQty").equals("anyType{}")) {
                                // The quantity may arrive with a decimal part, so it is parsed as
                                // a double and truncated toward zero.
                                backOrdersModel.setOrder_qty((int) Double.parseDouble(pii.getProperty("OrderQty").toString()));
                            }
                            if (!pii.getProperty("PendingQty").equals("anyType{}")) {
                                backOrdersModel.setPending_qty((int) Double.parseDouble(pii.getProperty("PendingQty").toString()));
                            }
                            if (!pii.getProperty("ValidityDate").equals("anyType{}")) {
                                backOrdersModel.setVlidity_date(pii.getProperty("ValidityDate").toString());
                            }

                            // The customer code comes from the stored preference, not the
                            // response, so every row is tagged with the logged-in customer.
                            backOrdersModel.setCustomer_code(customerPreference.getString("customer_code", ""));
                            backOrdersModelArrayList.add(backOrdersModel);
                        }

                        // The catch sits outside the loop, so one bad row throws before this
                        // insert and none of the fetched rows are stored.
                        dbHelper.insertBackOrders(backOrdersModelArrayList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            else {
                // The employee code is read from customerPreference, not employeePreference.
                params_.put("Employeecode", customerPreference.getString("employee_code", ""));

                jsonServiceHandlerPost = new JsonServiceHandlerPost(util_.DOMAIN + "listBackOrder", params_, DashboardAct.this);
                JSONObject jsonObject = jsonServiceHandlerPost.ServiceDataMultipart(true, "sprint");

                if (jsonObject != null) {
                    try {
                        JSONArray jsonArray = jsonObject.optJSONArray("list");
                        if (jsonArray.length() > 0 && jsonArray != null) {

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject js = jsonArray.optJSONObject(i);
                                BackOrdersModel backOrdersModel = new BackOrdersModel();
                                backOrdersModel.setPart_number(js.optString("item_id"));
                                // optString gives "" for a missing key and parseDouble("") throws,
                                // which drops the whole batch in the outer catch. "3.0" or "3.7"
                                // both store 3.
                                backOrdersModel.setOrder_qty((int) Double.parseDouble(js.optString("order_qty")));
                                backOrdersModel.setPending_qty((int) Double.parseDouble(js.optString("pending_qty")));

                                try {
                                    // This turns "yyyy-MM-dd HH:mm:ss" into the same text with a T
                                    // between date and time.
                                    DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    DateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                                    Date date = inputFormat.parse(js.optString("validity_date"));
                                    String outputText = outputFormat.format(date);
                                    value = outputText;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // value is a field of the task, so a row whose date fails to parse
                                // keeps the last date that did parse, or "" if none has yet.
                                backOrdersModel.setVlidity_date(value);
                                backOrdersModel.setCustomer_code(js.optString("customer_code"));
                                backOrdersModelArrayList.add(backOrdersModel);
                            }
                            dbHelper.insertBackOrders(backOrdersModelArrayList);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // This clears the task's own list, which shadows the outer backOrdersModelArrayList
            // field of the same name.
            backOrdersModelArrayList = new ArrayList<BackOrdersModel>();
            return null;
        }

        @Override
        protected void onPostExecute(SoapObject s) {
            super.onPostExecute(s);
            // This runs whether or not the download or insert succeeded. Customers clear
            // part_details and record the sync, while other roles clear contact and customer
            // tables before reloading them.
            if (employeePreference.getString("role","").equals("Customer")) {
                dbHelper.deleteDetails("part_details");
                new GetStockDetailsOffline().execute();
            } else {
                dbHelper.deleteDetails("mobile_numbers");
                dbHelper.deleteDetails("customer_details");
                new GetCustomerDetailsOffline().execute();
            }
        }
    }

    /**
     * Performs no background work; its only effect is to mark the first sync done and stamp the
     * sync date on the UI thread.
     */
    private class GetStockDetailsOffline extends AsyncTask<Void, Void, SoapObject> {

        @Override
        protected SoapObject doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(SoapObject s) {
            super.onPostExecute(s);
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            // This local shadows the currentDateTimeString field, which stays unchanged.
            // Locale.ENGLISH keeps the digits ASCII whatever the device locale.
            String currentDateTimeString = df.format(new Date());


            // Mode 0 is MODE_PRIVATE; apply writes asynchronously.
            SharedPreferences.Editor editor = getSharedPreferences("SyncPreference", 0).edit();
            editor.putString("SyncFirstTime", "No");
            editor.putString("LastUpdatedSync", currentDateTimeString);
            editor.apply();
        }
    }

    /**
     * Fetches one page of up to limit stock items from item/sync, flattens each into a
     * SOStockDetailsModel and hands the page to the database helper with the current page_call and
     * the server's remaining_count.
     */
    public class GetMPOSStockDetailsOffline extends AsyncTask<Void, Void, JSONObject> {
        long remaining_count = 0L;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(Void... params1) {
            // The list is shared with ParseJSon and the failure path in onPostExecute. It is reset
            // before each page so that only this page's rows are inserted.
            arrayListSOStockDetailsModel = new ArrayList<SOStockDetailsModel>();
            JSONObject jsonObject = null;
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("offset","" + offset);
            params.put("limit","" + limit);
            JsonServiceHandlerPost jsonServiceHandlerPost = new JsonServiceHandlerPost(util_.DOMAIN + "item/sync", params, DashboardAct.this);
            jsonObject = jsonServiceHandlerPost.ServiceDataMultipart(false, "sprint");

            try {
                // A null response throws here and lands in the catch, and the null is then passed
                // on to onPostExecute.
                if (jsonObject.optBoolean("success")) {
                    JSONArray partsArray = jsonObject.optJSONArray("parts");
                    remaining_count = jsonObject.optLong("remaining_count");
                    total_count = jsonObject.optInt("total_count");
                    // Offset is taken from the response, not advanced locally, so the next page
                    // request starts wherever the server says.
                    offset = jsonObject.optLong("offset");

                    // Page count is the total rounded up to whole pages of limit; e.g. 12001 items
                    // at limit 5000 give 2.4, so 3 pages. The float cast loses precision once
                    // total_count passes about 16.7 million.
                    double total_page_init = Math.ceil((float) total_count / limit);
                    total_page = (int) total_page_init;

                    log("total mpos_items", "-=-=" + partsArray.length());
                    for (int i = 0; i < partsArray.length(); i++) {

                        JSONObject json = partsArray.optJSONObject(i);
                        ParseJSon(json);

                    }

                    // Customers store stock with their customer_group_type; every other role goes
                    // through the Sprint insert, which takes no group.
                    if(employeePreference.getString("role", "").equals("Customer")) {
                        dbHelper.insertStockOffline(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, page_call
                                , customerPreference.getString("customer_group_type", ""), remaining_count, false);
                    }
                    else{
                        dbHelper.insertStockOfflineSprint(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, page_call,
                                remaining_count, false);
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
                log("mpos sync", "-=-=-" + e.toString());
            }

            return jsonObject;
        }


        /**
         * Any exception while parsing drops only this item; the rest of the page is still added.
         */
        private void ParseJSon(JSONObject obj) {

            try {
                SOStockDetailsModel obj_item = new SOStockDetailsModel();
                obj_item.setCompany(obj.optString("Company"));
                obj_item.setMainCategoryName(obj.optString("MainCategoryName"));
                obj_item.setSubCategoryName(obj.optString("SubCategoryname"));
                obj_item.setPartNumber(obj.optString("ItemID"));
                obj_item.setPartName(obj.optString("Name"));
                obj_item.setPhoto(obj.optString("ImagePath"));
                obj_item.setUom(obj.optString("Oum"));
                // The warehouse code is fixed and not read from the item.
                obj_item.setWarehouseCode("WHC");

                // Total stock is the sum of all warehouse quantities
                Integer iInt = 0;

                if (obj.has("AMB")) {
                    obj_item.setAmb((int) obj.optDouble("AMB"));
                }
                iInt = iInt + obj_item.getAmb();

                if (obj.has("BLW")) {
                    obj_item.setBlw((int) obj.optDouble("BLW"));
                }
                iInt = iInt + obj_item.getBlw();

                if (obj.has("CBE")) {
                    obj_item.setCbe((int) obj.optDouble("CBE"));
                }
                iInt = iInt + obj_item.getCbe();

                if (obj.has("CHW")) {
                    obj_item.setChw((int) obj.optDouble("CHW"));
                }
                iInt = iInt + obj_item.getChw();

                if (obj.has("KAT")) {
                    obj_item.setKat((int) obj.optDouble("KAT"));
                }
                iInt = iInt + obj_item.getKat();

                if (obj.has("MDU")) {
                    obj_item.setMdu((int) obj.optDouble("MDU"));
                }
                iInt = iInt + obj_item.getMdu();

                if (obj.has("PDR")) {
                    obj_item.setPdr((int) obj.optDouble("PDR"));
                }
                iInt = iInt + obj_item.getPdr();

                if (obj.has("PNE")) {
                    obj_item.setPne((int) obj.optDouble("PNE"));
                }
                iInt = iInt + obj_item.getPne();

                if (obj.has("POR")) {
                    obj_item.setPor((int) obj.optDouble("POR"));
                }
                iInt = iInt + obj_item.getPor();

                if (obj.has("CNR")) {
                    obj_item.setCnr((int) obj.optDouble("CNR"));
                }
                iInt = iInt + obj_item.getCnr();

                if (obj.has("FPI")) {
                    obj_item.setFpi((int) obj.optDouble("FPI"));
                }
                iInt = iInt + obj_item.getFpi();

                if (obj.has("HYD")) {
                    obj_item.setHyd((int) obj.optDouble("HYD"));
                }
                iInt = iInt + obj_item.getHyd();

                if (obj.has("JPR")) {
                    obj_item.setJpr((int) obj.optDouble("JPR"));
                }
                iInt = iInt + obj_item.getJpr();

                if (obj.has("KRP")) {
                    obj_item.setKrp((int) obj.optDouble("KRP"));
                }
                iInt = iInt + obj_item.getKrp();

                if (obj.has("PDK")) {
                    obj_item.setPdk((int) obj.optDouble("PDK"));
                }
                iInt = iInt + obj_item.getPdk();

                if (obj.has("PME")) {
                    obj_item.setPme((int) obj.optDouble("PME"));
                }
                iInt = iInt + obj_item.getPme();

                if (obj.has("PON")) {
                    obj_item.setPon((int) obj.optDouble("PON"));
                }
                iInt = iInt + obj_item.getPon();

                if (obj.has("PUN")) {
                    obj_item.setPun((int) obj.optDouble("PUN"));
                }
                iInt = iInt + obj_item.getPun();

                if (obj.has("PUNV1")) {
                    obj_item.setPunv1((int) obj.optDouble("PUNV1"));
                }
                iInt = iInt + obj_item.getPunv1();

                if (obj.has("RPR")) {
                    obj_item.setRpr((int) obj.optDouble("RPR"));
                }
                iInt = iInt + obj_item.getRpr();

                if (obj.has("SLW")) {
                    obj_item.setSlw((int) obj.optDouble("SLW"));
                }
                iInt = iInt + obj_item.getSlw();

                if (obj.has("SUR")) {
                    obj_item.setSur((int) obj.optDouble("SUR"));
                }
                iInt = iInt + obj_item.getSur();

                if (obj.has("THW")) {
                    obj_item.setThw((int) obj.optDouble("THW"));
                }
                iInt = iInt + obj_item.getThw();

                if (obj.has("TIN")) {
                    obj_item.setTin((int) obj.optDouble("TIN"));
                }
                iInt = iInt + obj_item.getTin();

                if (obj.has("TVM")) {
                    obj_item.setTvm((int) obj.optDouble("TVM"));
                }
                iInt = iInt + obj_item.getTvm();

                if (obj.has("VLR")) {
                    obj_item.setVlr((int) obj.optDouble("VLR"));
                }
                iInt = iInt + obj_item.getVlr();

                if (obj.has("VPM")) {
                    obj_item.setVpm((int) obj.optDouble("VPM"));
                }
                iInt = iInt + obj_item.getVpm();

                if (obj.has("VWA")) {
                    obj_item.setVwa((int) obj.optDouble("VWA"));
                }
                iInt = iInt + obj_item.getVwa();

                if (obj.has("WHC")) {
                    obj_item.setWhc((int) obj.optDouble("WHC"));
                }
                iInt = iInt + obj_item.getWhc();

                if (obj.has("WHE")) {
                    obj_item.setWhe((int) obj.optDouble("WHE"));
                }
                iInt = iInt + obj_item.getWhe();

                if (obj.has("WHM")) {
                    obj_item.setWhm((int) obj.optDouble("WHM"));
                }
                iInt = iInt + obj_item.getWhm();

                if (obj.has("WTS")) {
                    obj_item.setWts((int) obj.optDouble("WTS"));
                }
                iInt = iInt + obj_item.getWts();

                if (obj.has("YPR")) {
                    obj_item.setYpr((int) obj.optDouble("YPR"));
                }
                iInt = iInt + obj_item.getYpr();

                if (obj.has("TVW")) {
                    obj_item.setTvw((int) obj.optDouble("TVW"));
                }
                iInt = iInt + obj_item.getTvw();

                if (obj.has("SRS")) {
                    obj_item.setSrs((int) obj.optDouble("SRS"));
                }
                iInt = iInt + obj_item.getSrs();

                if (obj.has("HKT")) {
                    obj_item.setHkt((int) obj.optDouble("HKT"));
                }
                iInt = iInt + obj_item.getHkt();

                if (obj.has("ATS")) {
                    obj_item.setAts((int) obj.optDouble("ATS"));
                }
                iInt = iInt + obj_item.getAts();

                if (obj.has("SMP")) {
                    obj_item.setSmp((int) obj.optDouble("SMP"));
                }
                iInt = iInt + obj_item.getSmp();

                if (obj.has("AET")) {
                    obj_item.setAet((int) obj.optDouble("AET"));
                }
                iInt = iInt + obj_item.getAet();

                if (obj.has("KAD")) {
                    obj_item.setKad((int) obj.optDouble("KAD"));
                }
                iInt = iInt + obj_item.getKad();

                if (obj.has("KPN")) {
                    obj_item.setKpn((int) obj.optDouble("KPN"));
                }
                iInt = iInt + obj_item.getKpn();

                if (obj.has("RSD")) {
                    obj_item.setRsd((int) obj.optDouble("RSD"));
                }
                iInt = iInt + obj_item.getRsd();

                // Stock is the sum of all 42 warehouse keys above, each truncated to an int first
                // (2.9 and 4.0 give 6). A new warehouse key needs both its setter and its own
                // addition, or it will be missing from the total.
                obj_item.setStock(iInt);

                obj_item.setFuel_type(obj.optString("FuelType"));
                obj_item.setEta(obj.optString("eta"));
                obj_item.setComponent(obj.optString("Component"));
                obj_item.setBrand(obj.optString("BrandName"));
                obj_item.setCostPrice(obj.optString("CostPrice"));
                obj_item.setListPrice(obj.optString("MRP"));
                obj_item.setMrp(obj.optString("ListPrice"));
                obj_item.setIgst(obj.optString("IGST"));
                obj_item.setCgst(obj.optString("CGST"));
                obj_item.setSgst(obj.optString("SGST"));
                obj_item.setComponentName(obj.optString("ComponentName"));
                obj_item.setVehicleId(obj.optString("VehicleID"));
                obj_item.setModel(obj.optString("Model"));
                obj_item.setMakeName(obj.optString("Makename"));
                obj_item.setYear(obj.optString("Year"));

                arrayListSOStockDetailsModel.add(obj_item);

            } catch (Exception e) {
                e.printStackTrace();
                log("mpos sync", "-=-=-" + e.toString());
            }
        }

        @Override
        protected void onPostExecute(JSONObject s) {
            super.onPostExecute(s);

            // On failure the server message is shown and the Sprint insert is still called, with
            // an empty list, for every role.
            if(!s.optBoolean("success")){
                toast(s.optString("message"));

                arrayListSOStockDetailsModel = new ArrayList<SOStockDetailsModel>();
                dbHelper.insertStockOfflineSprint(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, page_call,
                        remaining_count, false);
            }

        }
    }
}
