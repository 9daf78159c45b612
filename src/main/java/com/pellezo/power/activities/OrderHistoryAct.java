/*
 * Shows a list of past orders for a date range. It loads the list from one of three back ends,
 * chosen by the launching intent's "from" extra: a SOAP header-wise history call, a JSON
 * completed-orders call on the main domain, or the same JSON call on the WPO domain, which is
 * preceded by a status-name lookup. Each loader rebuilds arrayListOrderHistoryListModel, the
 * master list, and replaces the adapter, while the search box filters that master list into
 * arrayList by order ID. fromDate, toDate, status and isFiltered are shared state: they start as
 * the last 15 days with no status filter, go to the filter screen, come back through
 * onActivityResult and are read by the next load. Tapping a row opens a detail screen that carries
 * the row model and the status-name map.
 */
package com.pellezo.power.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.adapter.OrderHistoryAdapter;
import com.pellezo.power.model.CompletedOrderPartsModel;
import com.pellezo.power.model.OrderHistoryListModel;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class OrderHistoryAct extends BaseActivity implements JsonServiceHandlerPost.ResponseCodeInterface, OrderHistoryAdapter.OrderHistoryAdapterInterface {

    /**
     * Last code reported through getResponseCode by JsonServiceHandlerPost; putDataAsyncTask reads
     * it after each JSON load and logs out on 401.
     */
    int mResponseCode = 0;
    private RecyclerView recyclerView;
    private OrderHistoryAdapter mAdapter;
    /**
     * Master list from the most recent load; the search filter reads from it, and a short or empty
     * query shows it in full.
     */
    ArrayList<OrderHistoryListModel> arrayListOrderHistoryListModel;
    /**
     * Search result subset, rebuilt on each keystroke once the query is longer than two
     * characters.
     */
    ArrayList<OrderHistoryListModel> arrayList;
    /**
     * Range bounds kept as dd/MM/yyyy text; the JSON loader re-parses them into dd-MM-yyyy, while
     * the SOAP loader sends them unchanged.
     */
    String fromDate = "";
    String toDate = "";
    /**
     * Status names from the filter screen, split on "~"; it stays null until the first filter
     * result arrives, and is then passed back to the filter screen.
     */
    String[] status;
    String statusString = "";
    /**
     * Only the SOAP loader reads this; when true, rows whose Status is not listed in status are
     * dropped.
     */
    boolean isFiltered = false;
    /**
     * Maps each "sequence" number to its status "name" from order-status-list; it is filled only
     * on the mobility path and passed to the detail screen on every row tap.
     */
    HashMap<Integer, String> mobility_hashMap;

    //All Variables of UI design
    ImageView iv_order, iv_back, iv_filter;
    TextView tv_order, tv_numbers, tv_rupees, tv_date, tv_order_id, tv_items;
    EditText et_search;
    //**********************************************

    private DashboardManagerBottomSheetDialog dashboardManager;

    /**
     * Builds the list view, sets the default range, starts the load for the launching source and
     * wires the toolbar and search handlers. The launching intent must carry a "from" extra, since
     * it is compared with equals directly.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history);

        arrayListOrderHistoryListModel = new ArrayList<>();
        arrayList = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        dashboardManager = new DashboardManagerBottomSheetDialog(this, employeePreference, customerPreference);

        //All Variables of UI design
        iv_order = findViewById(R.id.iv_order);
        et_search = findViewById(R.id.et_search);
        tv_items = findViewById(R.id.tv_items);
        iv_back = findViewById(R.id.iv_back);
        iv_filter = findViewById(R.id.iv_filter);
        //**********************************************

        // default range: the last 15 days
        Calendar today = Calendar.getInstance();
        today.setTime(new Date());
        // Calendar.add rolls across month and year boundaries, so on the 10th of a month fromDate
        // falls in the previous month.
        today.add(Calendar.DAY_OF_YEAR, -15);
        Date newDate = today.getTime();

        // Both bounds use dd/MM/yyyy, the form the filter screen receives and both loaders parse
        // or send.
        fromDate = (String) DateFormat.format("dd/MM/yyyy", newDate);
        toDate = (String) DateFormat.format("dd/MM/yyyy", new Date());
        log("formated newDate ", "" + fromDate);
        log("formated newDate 1", "" + toDate);

        // The "from" extra picks the back end; the same three-way choice is repeated in
        // onActivityResult.
        if (getIntent().getStringExtra("from").equals("CompletedOrders")) {
            new GetPartsmartHeaderWiseHistory().execute();
        } else if (getIntent().getStringExtra("from").equals("CompletedOrdersMobilityMyTVS")) {
            // true selects the WPO completed-orders endpoint.
            new putDataAsyncTask(true).execute();
            // When GetorderStatus completes it starts another putDataAsyncTask(true). The list
            // shown in this path is whichever load finishes last.
            new GetorderStatus().execute();
        } else {
            // Any other source value uses the main-domain CompletedOrder endpoint.
            new putDataAsyncTask(false).execute();
        }

        // Customers in the insurance app get a bottom sheet instead of a new screen, and intent
        // stays null so nothing is started. Other customers go to brand selection, and
        // non-customers go to mobile number search. The role check here is a case-sensitive
        // substring match, unlike the case-insensitive equality used when building the request
        // code.
        iv_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                if (employeePreference.getString("role", "").contains(("Customer"))) {
                    if (isInsuranceApp()) {
                        dashboardManager.showBottomSheetDialog("new");
                        intent = null;
                    } else {
                        intent = new Intent(OrderHistoryAct.this, NewOrderBrandsActivity.class);
                        intent.putExtra("from", "new");
                        intent.putExtra("from_extra", "");
                    }
                } else {
                    intent = new Intent(OrderHistoryAct.this, MobileNumSearchActivity.class);
                    intent.putExtra("from", "new");
                }
                if (intent != null) {
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                }
            }
        });

        // Sends the current range and status selection to the filter screen under request code 1,
        // which onActivityResult matches; status may still be null at this point.
        iv_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderHistoryAct.this, OrderHistoryFilterActivity.class);
                intent.putExtra("from", getIntent().getStringExtra("from"));
                intent.putExtra("status", status);
                intent.putExtra("fromDate", fromDate);
                intent.putExtra("toDate", toDate);
                intent.putExtra("statusString", statusString);
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // add listener for search field
        et_search.addTextChangedListener(new TextWatcher() {

            // Queries of three or more characters keep rows whose order ID contains the text
            // anywhere, case-sensitively; shorter queries restore the full master list. Typing
            // "12" shows everything, while "123" keeps only IDs containing "123". A load that
            // finishes later replaces the adapter with the full list and ignores the current
            // query.
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (et_search.getText().toString().length() > 2) {

                    arrayList = new ArrayList<>();

                    for (OrderHistoryListModel model : arrayListOrderHistoryListModel) {
                        // Rows whose order ID was never set are skipped; in the SOAP path this
                        // happens when SalesId is empty.
                        if (model != null && model.getOrderID() != null && model.getOrderID().contains(et_search.getText().toString())) {
                            arrayList.add(model);
                        }
                    }

                    tv_items.setText(arrayList.size() + " Transactions Listing");
                    mAdapter = new OrderHistoryAdapter(OrderHistoryAct.this, arrayList, 0);
                    recyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                } else {
                    tv_items.setText(arrayListOrderHistoryListModel.size() + " Transactions Listing");
                    mAdapter = new OrderHistoryAdapter(OrderHistoryAct.this, arrayListOrderHistoryListModel, 0);
                    recyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                }

            }


            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the search key hides the keyboard; returning false leaves the action
                // unconsumed so the default handling still runs.
                if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                    util_.hideKeyboard(OrderHistoryAct.this);
                }
                return false;
            }
        });

    }

    /**
     * Called by the adapter on a row tap. It forwards the source, the status map and the tapped
     * model; the map is null unless the mobility path has loaded it.
     */
    @Override
    public void onItemTap(OrderHistoryListModel orderHistoryListModel) {
        Intent intent = new Intent(OrderHistoryAct.this, NewCustomerAxaptaOrdersDetailsActivity.class);
        intent.putExtra("from", getIntent().getStringExtra("from"));
        intent.putExtra("mobility_order_status", mobility_hashMap);
        intent.putExtra("OrderHistoryListModel", orderHistoryListModel);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Stores the code for putDataAsyncTask.onPostExecute to compare against 401.
     */
    @Override
    public void getResponseCode(int i) {
        mResponseCode = i;
    }

    /**
     * Applies the filter screen's result and reloads. When both fromDate and status are empty, the
     * default 15-day range returns and filtering turns off. Otherwise a non-empty fromDate
     * replaces both bounds, and a non-empty status turns filtering on. For example, fromDate ""
     * with status "Pending~Invoiced" keeps the current range and sets status to
     * {"Pending","Invoiced"}. The fromDate, toDate and status extras must be present, because they
     * are compared and split directly.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {

            log("fromDate", "-=-=-=-" + data.getStringExtra("fromDate"));
            log("toDate", "-=-=-=-" + data.getStringExtra("toDate"));
            log("status", "-=-=-=-" + data.getStringExtra("status"));

            Calendar today = Calendar.getInstance();
            today.setTime(new Date());
            today.add(Calendar.DAY_OF_YEAR, -15);
            Date newDate = today.getTime();

            if (data.getStringExtra("fromDate").equals("") && data.getStringExtra("status").equals("")) {
                isFiltered = false;
                fromDate = (String) DateFormat.format("dd/MM/yyyy", newDate);
                toDate = (String) DateFormat.format("dd/MM/yyyy", new Date());

                log("formated newDate ", "" + fromDate);
                log("formated newDate 1", "" + toDate);
                statusString = data.getStringExtra("status");
                // Splitting "" on "~" gives a one-element array holding "", so status is non-null
                // after any result.
                status = data.getStringExtra("status").split("~");

            } else {
                if (!data.getStringExtra("fromDate").equals("")) {
                    fromDate = data.getStringExtra("fromDate");
                    toDate = data.getStringExtra("toDate");
                }
                if (!data.getStringExtra("status").equals("")) {
                    isFiltered = true;
                    statusString = data.getStringExtra("status");
                    status = data.getStringExtra("status").split("~");
                } else {
                    isFiltered = false;
                    statusString = data.getStringExtra("status");
                    status = data.getStringExtra("status").split("~");
                }

            }

            // Mirrors the load choice in onCreate, except that the mobility path does not fetch
            // the status list again, so mobility_hashMap keeps its earlier value.
            if (getIntent().getStringExtra("from").equals("CompletedOrders")) {
                new GetPartsmartHeaderWiseHistory().execute();
            } else if (getIntent().getStringExtra("from").equals("CompletedOrdersMobilityMyTVS")) {
                new putDataAsyncTask(true).execute();
            } else {
                new putDataAsyncTask(false).execute();
            }

        }

    }

    /**
     * Finishes with the right-slide animation, the reverse of the left push used when screens here
     * are opened.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }


    /**
     * Posts the range and the user's code to a completed-orders endpoint and rebuilds the master
     * list from the "order" and "reorder" arrays; choice picks the WPO endpoint when true. The
     * status filter is not applied on this path.
     */
    private class putDataAsyncTask extends AsyncTask<Void, Void, JSONObject> {

        ProgressDialog progressDialog;
        boolean choice = true;

        public putDataAsyncTask(boolean choice){

            this.choice = choice;
        }
        JSONObject jsonCompletedReceiptObj = new JSONObject();

        /**
         * The dialog cannot be cancelled and stays up until onPostExecute dismisses it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(OrderHistoryAct.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            // Converts the stored bounds for the request, so 05/03/yyyy is sent as 05-03-yyyy.
            SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
            Date dateFrom = null, dateTo = null;
            try {
                dateFrom = sdf1.parse(fromDate);
                dateTo = sdf1.parse(toDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

            HashMap<String, String> nameValuePairs = new HashMap<>();
            nameValuePairs.put("from_date", sdf.format(dateFrom));
            nameValuePairs.put("to_date", sdf.format(dateTo));
            nameValuePairs.put("from", getCompanyName());

            // code is the customer_code for a customer role (any letter case) and the
            // employee_code otherwise; a missing preference sends an empty string.
            if (employeePreference.getString("role", "").equalsIgnoreCase("customer")) {
                nameValuePairs.put("code", customerPreference.getString("customer_code", ""));
            } else {
                nameValuePairs.put("code", employeePreference.getString("employee_code", ""));
            }

            if (!choice) {
                jsonCompletedReceiptObj = new JsonServiceHandlerPost(util_.DOMAIN + "CompletedOrder", nameValuePairs, OrderHistoryAct.this).ServiceDataMultipart(true, "sprint");
            } else {
                jsonCompletedReceiptObj = new JsonServiceHandlerPost(Util.DOMAIN_WPO + "completed-orders", nameValuePairs, OrderHistoryAct.this).ServiceDataMultipart(true, "sprint");
            }


            return jsonCompletedReceiptObj;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObj) {
            super.onPostExecute(jsonObj);
            progressDialog.dismiss();

            // optString gives "" when message is absent, so such a response falls through to
            // parsing; jsonObj itself must be non-null here.
            String message = jsonObj.optString("message");

            // A 401 starts logout, but execution still continues into parsing below.
            if (mResponseCode == 401) {
                util_.logout(OrderHistoryAct.this, 1);
            }

            // Only this exact message shows a toast, and the previous list and adapter stay in
            // place.
            if (message.equals("No Receipt Found")) {
                Toast.makeText(OrderHistoryAct.this, message, Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONArray jsonArrayCompletedOrder = null, jsonArrayReOrder = null;

                    // The expected shape is an "order" object holding "order" and "reorder"
                    // arrays; a missing object or array is simply skipped.
                    JSONObject jsonOrder = jsonObj.optJSONObject("order");

                    if (jsonOrder != null) {
                        jsonArrayCompletedOrder = jsonOrder.optJSONArray("order");
                        jsonArrayReOrder = jsonOrder.optJSONArray("reorder");
                    }

                    // The master list is replaced before parsing. An exception partway through is
                    // caught below before the adapter changes, so the screen keeps its old rows
                    // while search filters the new, partial list.
                    arrayListOrderHistoryListModel = new ArrayList<>();
                    ArrayList<CompletedOrderPartsModel> arrayListCompletedOrderPartsModel = new ArrayList<>();

                    if (jsonArrayCompletedOrder != null) {
                        for (int i = 0; i < jsonArrayCompletedOrder.length(); i++) {

                            OrderHistoryListModel orderHistoryListModel = new OrderHistoryListModel();
                            JSONObject jsonObject1 = jsonArrayCompletedOrder.optJSONObject(i);

                            // optString returns the text "null" when the key holds JSON null, and
                            // the code then falls back to order_no; a missing key gives "", which
                            // is used as the ID.
                            if (!jsonObject1.optString("carcrew_order_number").equals("null")) {
                                orderHistoryListModel.setOrderID(jsonObject1.optString("carcrew_order_number"));
                            } else {
                                orderHistoryListModel.setOrderID(jsonObject1.optString("order_no"));
                            }
                            String date_ = jsonObject1.optString("order_created_at");
                            // Only the first ten characters, the yyyy-MM-dd date, are parsed and
                            // then shown as dd/MM/yyyy; a shorter value throws, which the outer
                            // catch turns into an abandoned refresh.
                            date_ = date_.substring(0, 10);
                            SimpleDateFormat fDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                            Date date = null;
                            try {
                                date = fDate.parse(date_);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            SimpleDateFormat fmt = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);

                            orderHistoryListModel.setOrderCreatedDate(fmt.format(date));
                            // Every row from this endpoint is labelled "Order Created", whatever
                            // the order's real state.
                            orderHistoryListModel.setOrderStatus("Order Created");
                            orderHistoryListModel.setOrderAmount(jsonObject1.optString("total_price"));
                            orderHistoryListModel.setCustomerCode(jsonObject1.optString("customer_code"));

                            JSONArray jsonArrayParts = jsonObject1.optJSONArray("parts");

                            // A fresh parts list for each order keeps orders from sharing one
                            // list.
                            arrayListCompletedOrderPartsModel = new ArrayList<>();
                            if (jsonArrayParts != null) {
                                for (int k = 0; k < jsonArrayParts.length(); k++) {

                                    CompletedOrderPartsModel completedOrderPartsModel = new CompletedOrderPartsModel();
                                    JSONObject jsonObject11 = jsonArrayParts.optJSONObject(k);

                                    completedOrderPartsModel.setPartName(jsonObject11.optString("parts_name"));
                                    completedOrderPartsModel.setPartNumber(jsonObject11.optString("parts_no"));
                                    completedOrderPartsModel.setQuantity(jsonObject11.optString("quantity"));
                                    completedOrderPartsModel.setTotalPrice(jsonObject11.optString("total_price"));

                                    arrayListCompletedOrderPartsModel.add(completedOrderPartsModel);
                                }
                            }

                            orderHistoryListModel.setArrayListCompletedOrderPartsModel(arrayListCompletedOrderPartsModel);
                            arrayListOrderHistoryListModel.add(orderHistoryListModel);
                        }
                    }

                    if (jsonArrayReOrder != null) {

                        for (int i = 0; i < jsonArrayReOrder.length(); i++) {

                            OrderHistoryListModel orderHistoryListModel = new OrderHistoryListModel();
                            JSONObject jsonObject1 = jsonArrayReOrder.optJSONObject(i);

                            // Reorders take their ID from return_order_no and parse the full
                            // yyyy-MM-dd HH:mm:ss timestamp.
                            orderHistoryListModel.setOrderID(jsonObject1.optString("return_order_no"));
                            String date_ = jsonObject1.optString("order_created_at");
                            SimpleDateFormat fDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                            Date date = null;
                            try {
                                date = fDate.parse(date_);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            SimpleDateFormat fmt = new SimpleDateFormat("dd-MMM yy", Locale.ENGLISH);
                            fmt.format(date);

                            fmt = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                            // Reorder dates are shown as dd-MM-yyyy with dashes, unlike the
                            // dd/MM/yyyy used for regular orders.
                            orderHistoryListModel.setOrderCreatedDate(fmt.format(date));
                            orderHistoryListModel.setOrderStatus("Order Created");
                            orderHistoryListModel.setOrderAmount(jsonObject1.optString("total_price"));
                            orderHistoryListModel.setCustomerCode(jsonObject1.optString("customer_code"));

                            JSONArray jsonArrayParts = jsonObject1.optJSONArray("parts");

                            arrayListCompletedOrderPartsModel = new ArrayList<>();
                            if (jsonArrayParts != null) {
                                for (int k = 0; k < jsonArrayParts.length(); k++) {

                                    CompletedOrderPartsModel completedOrderPartsModel = new CompletedOrderPartsModel();
                                    JSONObject jsonObject11 = jsonArrayParts.optJSONObject(k);

                                    completedOrderPartsModel.setPartName(jsonObject11.optString("parts_name"));
                                    completedOrderPartsModel.setPartNumber(jsonObject11.optString("parts_no"));
                                    completedOrderPartsModel.setQuantity(jsonObject11.optString("quantity"));
                                    completedOrderPartsModel.setTotalPrice(jsonObject11.optString("total_price"));

                                    arrayListCompletedOrderPartsModel.add(completedOrderPartsModel);
                                }
                            }

                            orderHistoryListModel.setArrayListCompletedOrderPartsModel(arrayListCompletedOrderPartsModel);
                            arrayListOrderHistoryListModel.add(orderHistoryListModel);
                        }
                    }

                    // Regular orders come first, then reorders, each in response order.
                    tv_items.setText(arrayListOrderHistoryListModel.size() + " Orders Listing");
                    mAdapter = new OrderHistoryAdapter(OrderHistoryAct.this, arrayListOrderHistoryListModel, 0);
                    recyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Calls the SOAP history service with the dd/MM/yyyy bounds as they are. Parsing runs in
     * doInBackground, and onPostExecute only displays whatever the master list then holds.
     */
    private class GetPartsmartHeaderWiseHistory extends AsyncTask<Void, Void, SoapObject> {
        ProgressDialog progressDialog;
        JsonServiceHandlerPost jsonServiceHandlerObject;
        SoapObject soapObjectResult;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(OrderHistoryAct.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected SoapObject doInBackground(Void... params) {
            log("customer_code", customerPreference.getString("customer_code", ""));

            HashMap<String, String> nameValuePairs = new HashMap<>();

            nameValuePairs.put("Fromdate", fromDate);
            nameValuePairs.put("Todate", toDate);

            //call to service
            jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, nameValuePairs, OrderHistoryAct.this, "http://tempuri.org/", util_.METHOD_NAME_GET_PARTSMART_HEADER_WISE_HISTORY, util_.SOAP_ACTION_GET_PARTSMART_HEADER_WISE_HISTORY);
            // A null result skips parsing, so onPostExecute shows the previous master list again.
            soapObjectResult = jsonServiceHandlerObject.ServiceSoap();

            if (soapObjectResult != null) {
                parseSoapResponse(soapObjectResult);
            }

            return soapObjectResult;
        }

        /**
         * Expects a NewDataSet child whose properties are the rows; it replaces the master list
         * before reading them. Any exception stops parsing and keeps the rows added so far.
         */
        private void parseSoapResponse(SoapObject soapObject_) {
            try {
                log("Object response 1", soapObject_.toString());
                log("Object response count 1", soapObject_.getPropertyCount() + "");
                soapObject_ = (SoapObject) soapObject_.getProperty("NewDataSet");
                log("Object response 2", soapObject_.toString());
                log("stockCount", soapObject_.getPropertyCount() + "");

                arrayListOrderHistoryListModel = new ArrayList<>();

                for (int i = 0; i < soapObject_.getPropertyCount(); i++) {

                    OrderHistoryListModel orderHistoryListModel = new OrderHistoryListModel();
                    SoapObject subSoapObject = (SoapObject) soapObject_.getProperty(i);
                    log("Object response 3", subSoapObject.toString());
                    log("Object response count 3", subSoapObject.getPropertyCount() + "");

                    // Without a filter, every row is added.
                    if (!isFiltered) {

                        parseAndAddToArrayList(subSoapObject, orderHistoryListModel);

                    } else {
                        // With a filter, "Back Order" is compared as "Pending", the same mapping
                        // used for display, so a Pending filter matches both. A row with an empty
                        // Status never matches. The row is added once per matching entry, so a
                        // name listed twice in status adds the same model object twice.
                        for (int j = 0; j < status.length; j++) {
                            if (!subSoapObject.getProperty("Status").toString().equals("anyType{}")) {
                                String s;
                                log("status", subSoapObject.getProperty("Status").toString());
                                if (subSoapObject.getProperty("Status").toString().equals("Back Order")) {
                                    s = "Pending";
                                } else {
                                    s = subSoapObject.getProperty("Status").toString();
                                }
                                if (status[j].equals(s))
                                    parseAndAddToArrayList(subSoapObject, orderHistoryListModel);
                            }
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Copies each non-empty field into the model; a field whose text is anyType{} leaves that
         * setter uncalled. The model is then appended to the master list.
         */
        private void parseAndAddToArrayList(SoapObject subSoapObject, OrderHistoryListModel
                orderHistoryListModel) {
            if (!subSoapObject.getProperty("SalesId").toString().equals("anyType{}"))
                orderHistoryListModel.setOrderID(subSoapObject.getProperty("SalesId").toString().trim());

            if (!subSoapObject.getProperty("CustomerCode").toString().equals("anyType{}")) {
                orderHistoryListModel.setCustomerCode(subSoapObject.getProperty("CustomerCode").toString());
            }

            if (!subSoapObject.getProperty("Status").toString().equals("anyType{}")) {
                // "Back Order" is displayed as "Pending"; other statuses pass through unchanged.
                if (subSoapObject.getProperty("Status").toString().equals("Back Order")) {
                    orderHistoryListModel.setOrderStatus("Pending");
                } else
                    orderHistoryListModel.setOrderStatus(subSoapObject.getProperty("Status").toString());
            }

            if (!subSoapObject.getProperty("Created_DateTime").toString().equals("anyType{}")) {
                // Both formatters use the default locale and time zone. DateFormat.parse reads
                // from the start and ignores any text after the seconds; a 24-character value, for
                // example, keeps 19 characters, exactly yyyy-MM-ddTHH:mm:ss.
                java.text.DateFormat iso_formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                java.text.DateFormat resultFormat = new SimpleDateFormat("dd/MM/yyyy");

                // the last five characters are cut off before parsing
                Date date_ = null;
                try {
                    date_ = iso_formatter.parse(
                            subSoapObject.getProperty("Created_DateTime").toString()
                                    .substring(0, subSoapObject.getProperty("Created_DateTime").toString().length() - 5));
                } catch (ParseException e) {

                    e.printStackTrace();
                }
                orderHistoryListModel.setOrderCreatedDate(resultFormat.format(date_));
            }

            if (!subSoapObject.getProperty("Source").toString().equals("anyType{}"))
                orderHistoryListModel.setOrderSource(subSoapObject.getProperty("Source").toString());
            if (!subSoapObject.getProperty("TotalAmount").toString().equals("anyType{}"))
                orderHistoryListModel.setOrderAmount(subSoapObject.getProperty("TotalAmount").toString());
            if (!subSoapObject.getProperty("InvoiceId").toString().equals("anyType{}"))
                orderHistoryListModel.setInvoice_id(subSoapObject.getProperty("InvoiceId").toString());

            arrayListOrderHistoryListModel.add(orderHistoryListModel);
        }

        /**
         * Runs whether or not the call succeeded, and shows the current master list with its
         * count.
         */
        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            tv_items.setText(arrayListOrderHistoryListModel.size() + " Orders Listing");
            mAdapter = new OrderHistoryAdapter(OrderHistoryAct.this, arrayListOrderHistoryListModel, 0);
            recyclerView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fetches the status-name list for the mobility path, and its completion starts a WPO
     * completed-orders load.
     */
    private class GetorderStatus extends AsyncTask<Void, Void, JSONObject> {
        JSONObject jsonObject;
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(OrderHistoryAct.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("loading");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected JSONObject doInBackground(Void... params) {


            try {
                // Any exception leaves jsonObject null, which onPostExecute handles by skipping
                // the map update.
                jsonObject = new JsonServiceHandlerPost(Util.DOMAIN_WPO + "order-status-list", OrderHistoryAct.this).ServiceDataMultipart(false, "wpo");

            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            progressDialog.dismiss();

            // The completed-orders load starts whether or not the status list arrived.
            new putDataAsyncTask(true).execute();

            // A null response leaves mobility_hashMap unchanged. If order_status_list is missing,
            // length throws before the map is replaced, so the earlier map is kept.
            if (jsonObject != null) {
                try {
                    JSONArray jsonArray = jsonObject.optJSONArray("order_status_list");
                    int length = jsonArray.length();

                    mobility_hashMap = new HashMap<>();
                    for (int i = 0; i < length; i++) {

                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        // sequence must be integer text; a duplicate sequence keeps the last name,
                        // and a bad entry stops the loop with the entries read so far kept in the
                        // new map.
                        mobility_hashMap.put(Integer.parseInt(jsonObject1.getString("sequence")), jsonObject1.getString("name"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
