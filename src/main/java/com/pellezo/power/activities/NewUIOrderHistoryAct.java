/*
 * Shows the user's orders for a date window and a set of statuses, loaded either from a SOAP
 * header-wise history service or from a JSON completed-order endpoint, and lets the user search,
 * filter, open an order or view its transaction history. On start, init sets a 15-day window
 * ending today and picks a default status list from the "from" extra, then starts one of two load
 * paths. The JSON path first fetches the order-status list into mobility_hashMap and then runs
 * putDataAsyncTask. Both paths rebuild arrayListOrderHistoryListModel and replace the RecyclerView
 * adapter. The filter screen returns through onActivityResult, which updates fromDate, toDate and
 * status before reloading; an OK result from the detail screen reloads with the filters unchanged.
 */
package com.pellezo.power.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.Constant_interface;
import com.pellezo.power.R;
import com.pellezo.power.adapter.AdapterTxnHistory;
import com.pellezo.power.adapter.OrderHistoryAdapter;
import com.pellezo.power.interfaces.NewUiOrderHistoryInterface;
import com.pellezo.power.model.CompletedOrderPartsModel;
import com.pellezo.power.model.OrderHistoryListModel;
import com.pellezo.power.model.txnHistory.Model;
import com.pellezo.power.pojos.txn_history.TransanctionItem;
import com.pellezo.power.retrofit.ApiClient;
import com.pellezo.power.retrofit.ApiInterface;
import com.pellezo.power.utils.JsonServiceHandlerPost;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Implements ResponseCodeInterface so JsonServiceHandlerPost can report the HTTP code, and the
 * adapter and order-history interfaces so rows and other holders can call back into it.
 */
public class NewUIOrderHistoryAct extends BaseDrawerActivity implements JsonServiceHandlerPost.ResponseCodeInterface, OrderHistoryAdapter.OrderHistoryAdapterInterface, NewUiOrderHistoryInterface {

    /**
     * Loading placeholder; each load task shows it in onPreExecute and hides it in onPostExecute.
     */
    private View layout_new_ui_offers_shimmer11;
    private RecyclerView recyclerView;

    /**
     * Full result of the last load; the search box filters from it and the filter result clears
     * it.
     */
    ArrayList<OrderHistoryListModel> arrayListOrderHistoryListModel;
    private OrderHistoryAdapter mAdapter;
    EditText et_search;
    ImageView iv_filter;
    /**
     * Only tv_items is looked up in init; the others stay null in this class.
     */
    TextView tv_order_id, tv_date, tv_items, tv_numbers, tv_order, tv_rupees;

    /**
     * Holds the search matches; a new list is built on each keystroke so the full list stays
     * intact.
     */
    ArrayList<OrderHistoryListModel> arrayList;
    /**
     * Maps status sequence numbers to status names; filled only by GetorderStatus, so it stays
     * null on the SOAP path.
     */
    HashMap<Integer, String> mobility_hashMap;

    /**
     * Last HTTP code reported by JsonServiceHandlerPost; putDataAsyncTask reads it after its
     * request to detect 401.
     */
    int mResponseCode = 0;

    public void getResponseCode(int responseCode) {
        this.mResponseCode = responseCode;
    }

    /**
     * Window bounds as dd/MM/yyyy text; putDataAsyncTask parses them with that pattern and the
     * SOAP task sends them as they are.
     */
    String fromDate = "";
    String toDate = "";
    /**
     * Selected statuses joined with "~"; status holds the same entries after splitting, e.g.
     * "Picked~Shipped" gives two entries.
     */
    String statusString = "";
    /**
     * Every assignment in this class sets it to true, so the SOAP task compares each row against
     * status.
     */
    boolean isFiltered = true;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the one init passes when it opens the filter screen; a cancelled
        // result leaves the list and the filters as they were.
        if (requestCode == 1 && resultCode == RESULT_OK) {

            // The icon switches to its applied state on every OK result, including one that resets
            // to defaults.
            iv_filter.setImageDrawable(getResources().getDrawable(R.drawable.ic_filter_applied_new));

            // The screen empties only when the current adapter was built on this list; an adapter
            // built from search matches keeps showing them until the reload replaces it.
            arrayListOrderHistoryListModel.clear();
            mAdapter.notifyDataSetChanged();


            // Recomputes the 15-day window from the current time, so a reset uses today's date at
            // the moment of the reset rather than the date from init.
            Calendar c = Calendar.getInstance();
            c.setTime(new Date());
            c.add(Calendar.DAY_OF_YEAR, -15);
            Date newDate = c.getTime();

            // When both the date and the status come back empty, the window and the statuses
            // reset to the defaults for the current source.
            if (data.getStringExtra("fromDate").equals("") && data.getStringExtra("status").equals("")) {
                isFiltered = true;

                fromDate = (String) DateFormat.format("dd/MM/yyyy", newDate);
                toDate = (String) DateFormat.format("dd/MM/yyyy", new Date());
                log("formated newDate ", "" + fromDate);
                log("formated newDate 1", "" + toDate);

                statusString = defaultStatusString();
                status = statusString.split("~");
            } else {
                // Both the "fromDate" and "status" extras must be present, since equals is called
                // on them directly. Each half applies on its own: a date with no status keeps the
                // earlier statuses, and a status with no date keeps the earlier window.
                if (!data.getStringExtra("fromDate").equals("")) {
                    isFiltered = true;

                    // toDate is taken together with fromDate without its own check, and
                    // putDataAsyncTask parses both as dd/MM/yyyy, so the filter screen must return
                    // them in that form.
                    fromDate = data.getStringExtra("fromDate");
                    toDate = data.getStringExtra("toDate");
                }
                if (!data.getStringExtra("status").equals("")) {
                    isFiltered = true;
                    statusString = data.getStringExtra("status");
                    // Both statusString and the split array are updated so the next filter launch
                    // receives them in step.
                    status = data.getStringExtra("status").split("~");
                }
            }
            // Same load choice as init: only the exact value "CompletedOrders" uses the SOAP
            // service; every other source goes through the JSON path.
            if (getIntent().getStringExtra("from").equals("CompletedOrders")) {
                new GetPartsmartHeaderWiseHistory().execute();
            } else {
                new GetorderStatus().execute();
            }

        } else if (requestCode == getResources().getInteger(R.integer.orderHistotyRequest) && resultCode == RESULT_OK) {
            // An OK return from the detail screen opened in onItemTap reloads with the current
            // window and statuses; the old list stays on screen until the new adapter is set.
            if (getIntent().getStringExtra("from").equals("CompletedOrders")) {
                new GetPartsmartHeaderWiseHistory().execute();
            } else {
                new GetorderStatus().execute();
            }
        }
    }

    /**
     * Rebuilds the default "~"-joined status list with the same three-way choice init makes, so a
     * reset from the filter screen matches what the screen first loaded with.
     */
    private String defaultStatusString() {
        String from = getIntent().getStringExtra("from");
        // Outside the insurance app this source falls to the next check, because its "from" text
        // also contains "CompletedOrdersMobility".
        if (isInsuranceApp() && from.equals("CompletedOrdersMobilityMyTVS")) {
            String[] s = getResources().getStringArray(R.array.surveyor_status);
            return s[0] + "~" + s[1] + "~" + s[2];
        } else if (from.contains("CompletedOrdersMobility") && !getCompanyName().equals(PARTSMART) && !isInsuranceApp()) {
            // Only the first three entries of the resource array are used; the array must hold at
            // least three or the index throws.
            String[] s = getResources().getStringArray(R.array.payment_wise_order_status);
            return s[0] + "~" + s[1] + "~" + s[2];
        }
        // The fallback has seven statuses; splitting on "~" gives seven entries, with "Pending"
        // last.
        return "Order Created" + "~" + "Order Confirmed" + "~" + "Picked" + "~" + "Invoiced" + "~" + "Shipped" + "~" + "Delivered" + "~Pending";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.newui_drawer_layout);
            setDrawerComponents(1, 1);

            // Inflated without attaching, then added after any existing children of the drawer's
            // content area.
            ConstraintLayout layout = (ConstraintLayout) getLayoutInflater().inflate(R.layout.new_ui_activity_order_history, drawer_add_layout, false);
            drawer_add_layout.addView(layout, drawer_add_layout.getChildCount());
            tv_title.setText("Order History");
            tv_title1.setText("Select Order to View Summary");

            // init looks up its views by id, so it runs only after this layout has been inflated
            // and added.
            init();
            // Registers this activity with Constant_interface so code holding that reference can
            // reach show_txn_history.
            Constant_interface.setNewUiOrderHistoryInterface(this);

        } catch (Exception e) {
            // A failure during setup is only printed; the activity stays open with whatever was
            // built before the exception.
            e.printStackTrace();
        }

    }

    String[] status;

    private void init() {

        recyclerView = findViewById(R.id.recycler_view);
        final RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        et_search = findViewById(R.id.et_search);
        tv_items = findViewById(R.id.tv_items);
        iv_filter = findViewById(R.id.iv_filter);
        layout_new_ui_offers_shimmer11 = findViewById(R.id.layout_new_ui_offers_shimmer11);
        LinearLayout layout_extra = findViewById(R.id.layout_extra);
        layout_extra.setVisibility(View.VISIBLE);

        arrayListOrderHistoryListModel = new ArrayList<>();
        arrayList = new ArrayList<>();

        // Default window: 15 days before now through now, e.g. opened on the 20th of a month, it
        // starts on the 5th.
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        c.add(Calendar.DAY_OF_YEAR, -15);
        Date newDate = c.getTime();
        fromDate = (String) DateFormat.format("dd/MM/yyyy", newDate);
        toDate = (String) DateFormat.format("dd/MM/yyyy", new Date());

        // The "from" extra must be set; every branch here and each load task reads it and calls a
        // method on the result.
        if (isInsuranceApp() && getIntent().getStringExtra("from").equals("CompletedOrdersMobilityMyTVS")) {
            // Three surveyor statuses are selected by default, and only orders whose mapped status
            // is among them are kept.
            statusString = getResources().getStringArray(R.array.surveyor_status)[0] + "~" + getResources().getStringArray(R.array.surveyor_status)[1] + "~" + getResources().getStringArray(R.array.surveyor_status)[2];
            status = statusString.split("~");
            isFiltered = true;
        } else if (getIntent().getStringExtra("from").contains("CompletedOrdersMobility") && !getCompanyName().equals(PARTSMART) && !isInsuranceApp()) {
            statusString = getResources().getStringArray(R.array.payment_wise_order_status)[0] + "~" + getResources().getStringArray(R.array.payment_wise_order_status)[1] + "~" + getResources().getStringArray(R.array.payment_wise_order_status)[2];
            status = statusString.split("~");
            isFiltered = true;

        } else {
            statusString = "Order Created" + "~" + "Order Confirmed" + "~" + "Picked" + "~" + "Invoiced" + "~" + "Shipped" + "~" + "Delivered" + "~Pending";
            status = statusString.split("~");
            isFiltered = true;
        }

        // Starts the first load; onActivityResult makes the same choice when it reloads.
        if (getIntent().getStringExtra("from").equals("CompletedOrders"))
            new GetPartsmartHeaderWiseHistory().execute();
        else
            new GetorderStatus().execute();

        iv_filter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent myIntent = new Intent(NewUIOrderHistoryAct.this, OrderHistoryFilterActivity.class);
                myIntent.putExtra("from", getIntent().getStringExtra("from"));
                // Sends both the split array and the joined string, along with the current window,
                // so the filter screen can show the current selection.
                myIntent.putExtra("status", status);
                myIntent.putExtra("fromDate", fromDate);
                myIntent.putExtra("toDate", toDate);
                myIntent.putExtra("statusString", statusString);
                // Request code 1 matches the first branch of onActivityResult.
                startActivityForResult(myIntent, 1);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering starts at three characters: "ab" shows the full list, "abc" shows the
                // matches. The check runs on every change, so deleting back to two characters
                // restores the full list.
                if (et_search.getText().toString().length() > 2) {
                    arrayList = new ArrayList<>();
                    // Lowercasing both the typed text and each field makes the match
                    // case-insensitive.
                    String editTextString = et_search.getText().toString().toLowerCase();
                    for (OrderHistoryListModel temp : arrayListOrderHistoryListModel) {
                        // Rows with no order ID are skipped; for any other row the vehicle number
                        // and claim ID are lowercased without a null check, so both must be
                        // non-null.
                        if (temp != null && temp.getOrderID() != null) {
                            if (temp.getOrderID().toLowerCase().contains(editTextString)
                                    || (temp.getMyTvsClaimVehicleNumber().toLowerCase()).contains(editTextString)
                                    || (temp.getMyTvsClaimID().toLowerCase()).contains(editTextString))

                                arrayList.add(temp);
                        }
                    }
                    tv_items.setText(arrayList.size() + " Transactions Listing");
                    // A new adapter is created on each keystroke; the view-type argument is 2 in
                    // the insurance app and 3 otherwise.
                    mAdapter = new OrderHistoryAdapter(NewUIOrderHistoryAct.this, arrayList, isInsuranceApp() ? 2 : (isInsuranceApp() ? 1 : 3));
                    recyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // With two or fewer characters the full list is shown again, under the same
                    // count label the matches use.
                    tv_items.setText(arrayListOrderHistoryListModel.size() + " Transactions Listing");
                    mAdapter = new OrderHistoryAdapter(NewUIOrderHistoryAct.this, arrayListOrderHistoryListModel, isInsuranceApp() ? 2 : (isInsuranceApp() ? 1 : 3));
                    recyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the hardware search key hides the keyboard; returning false leaves the
                // editor's default action handling in place.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                    util_.hideKeyboard(NewUIOrderHistoryAct.this);
                }
                return false;
            }
        });

    }

    @Override
    public void onItemTap(OrderHistoryListModel get) {
        // Opens the detail screen for the tapped row; its OK result is handled in onActivityResult
        // by reloading the list.
        Intent i = new Intent(NewUIOrderHistoryAct.this, NewUINewCustomerAxaptaOrdersDetailsActivity.class);
        i.putExtra("from", getIntent().getStringExtra("from"));
        // Null unless GetorderStatus has filled the map, as on the SOAP path.
        i.putExtra("mobility_order_status", mobility_hashMap);
        i.putExtra("OrderHistoryListModel", get);
        // The request code comes from a resource integer and must differ from 1, or
        // onActivityResult would treat the detail result as a filter result.
        startActivityForResult(i, getResources().getInteger(R.integer.orderHistotyRequest));
        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
    }

    /**
     * Fetches the event list for one order and shows it in a dialog, or shows a toast when nothing
     * comes back.
     */
    @Override
    public void show_txn_history(String order_id) {
        ApiInterface apiInterface = new ApiClient().getRetrofitInstance().create(ApiInterface.class);

        try {
            // Uses the saved "sprint_token"; if none is stored, the header is "Bearer " with an
            // empty token.
            String auth_token = "Bearer " + getSharedPreferences("loginPreference", Context.MODE_PRIVATE).getString("sprint_token", "");
            // The endpoint is passed to getTxnHistory as a full URL, with the order number as the
            // only parameter.
            String url = util_.DOMAIN + "TransactionHistory";
            HashMap<String, String> params = new HashMap<>();
            params.put("order_no", order_id);
            Call<com.pellezo.power.pojos.txn_history.Response> call = apiInterface.getTxnHistory(auth_token, url, params);
            // The call runs asynchronously; Retrofit on Android delivers these callbacks on the
            // main thread, which is why they can show toasts and dialogs directly.
            call.enqueue(new Callback<com.pellezo.power.pojos.txn_history.Response>() {
                @Override
                public void onResponse(Call<com.pellezo.power.pojos.txn_history.Response> call, retrofit2.Response<com.pellezo.power.pojos.txn_history.Response> response) {
                    // An error response with no body is treated as no history.
                    if (response.body() != null && response.body().isSuccess()) {
                        // Every outcome without entries (a failed or missing body, an empty list,
                        // or a network failure) ends in the same toast.
                        if (response.body().getTransanction().size() > 0) {
                            List<TransanctionItem> items = response.body().getTransanction();
                            List<Model> model_items = new ArrayList<>();

                            for (TransanctionItem t : items) {
                                // Each transaction becomes one Model holding its event name,
                                // attempt timestamp and description, in the order the server sent
                                // them.
                                model_items.add(new Model(t.getEventName(), t.getAttemptTimestamp(), t.getEvent_desc()));
                            }

                            if (model_items.size() > 0) {
                                // The dialog is shown first and then sized, because window layout
                                // changes take effect on a shown dialog.
                                final Dialog dialog = new Dialog(NewUIOrderHistoryAct.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.layout_txn_history);
                                dialog.setCancelable(true);
                                dialog.show();

                                // A fixed height of 950 pixels and full width, whatever the screen
                                // density.
                                int height = 950;
                                int width = ViewGroup.LayoutParams.MATCH_PARENT;
                                dialog.getWindow().setLayout(width, height);

                                RecyclerView recv = dialog.findViewById(R.id.recv1);
                                ImageView iv_close = dialog.findViewById(R.id.iv_close);
                                AdapterTxnHistory adapterTxnHistory = new AdapterTxnHistory(getApplicationContext(), model_items);
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
                                recv.setLayoutManager(linearLayoutManager);
                                // The divider follows the layout manager's vertical orientation,
                                // giving one line between rows.
                                recv.addItemDecoration(new DividerItemDecoration(recv.getContext(), linearLayoutManager.getOrientation()));
                                recv.setAdapter(adapterTxnHistory);

                                // The close icon dismisses the dialog; since it is cancelable,
                                // back or an outside tap also dismiss it.
                                iv_close.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });
                            } else {
                                Toast.makeText(getApplicationContext(), "No transaction history found", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "No transaction history found", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "No transaction history found", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<com.pellezo.power.pojos.txn_history.Response> call, Throwable t) {
                    Toast.makeText(getApplicationContext(), "No transaction history found", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {

        }


    }

    /**
     * First step of the JSON load path: fetches the list of order statuses, then starts
     * putDataAsyncTask to load the orders themselves.
     */
    private class GetorderStatus extends AsyncTask<Void, Void, JSONObject> {

        JSONObject jsonObject;

        protected void onPreExecute() {
            super.onPreExecute();
            layout_new_ui_offers_shimmer11.setVisibility(View.VISIBLE);

        }

        protected JSONObject doInBackground(Void... param) {

            try {
                // Requests the status list from the DOMAIN_WPO host.
                String url_order_status = util_.DOMAIN_WPO + "order-status-list";
                JsonServiceHandlerPost jsonServiceHandler = new JsonServiceHandlerPost(url_order_status, NewUIOrderHistoryAct.this);
                // Any exception leaves jsonObject null, and onPostExecute then skips building the
                // map.
                jsonObject = jsonServiceHandler.ServiceDataMultipart(false, "wpo");

            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            layout_new_ui_offers_shimmer11.setVisibility(View.GONE);

            // Started before the map is built and whether or not the status list arrived. execute
            // runs onPreExecute at once on this thread, so the placeholder hidden above shows
            // again immediately. The map below is complete before the new task's onPostExecute,
            // since both run on the main thread.
            new putDataAsyncTask().execute();

            if (jsonObject != null) {

                try {
                    JSONArray jsonArray = jsonObject.optJSONArray("order_status_list");
                    // A response without "order_status_list" makes length() throw here, before the
                    // new map is created, so mobility_hashMap keeps its earlier value (null on the
                    // first load).
                    int arrayLength = jsonArray.length();
                    mobility_hashMap = new HashMap<>();

                    // E.g. {"sequence":"3","name":"Shipped"} stores 3 to "Shipped"; a repeated
                    // sequence keeps the later name, and a non-numeric one throws and ends the
                    // loop with the earlier entries kept.
                    for (int i = 0; i < arrayLength; i++) {
                        JSONObject statusObject = jsonArray.getJSONObject(i);
                        mobility_hashMap.put(Integer.parseInt(statusObject.getString("sequence")), statusObject.getString("name"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Second step of the JSON load path: requests completed orders for the current window and
     * user, turns each order and reorder into an OrderHistoryListModel, keeps those whose status
     * passes the current filter, and sets a new adapter.
     */
    private class putDataAsyncTask extends AsyncTask<Void, Void, JSONObject> {
        String url_receipt;
        /**
         * Replaced by the handler's result in doInBackground; onPostExecute reads the value passed
         * to it instead.
         */
        JSONObject jsonCompletedReceiptObj = new JSONObject();
        /**
         * Set in doInBackground and read again in onPostExecute when the customer on each order is
         * matched.
         */
        SharedPreferences tempSharedPreferences;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            layout_new_ui_offers_shimmer11.setVisibility(View.VISIBLE);

        }

        @Override
        protected JSONObject doInBackground(Void... unused) {
            tempSharedPreferences = getSharedPreferences("tempCustomerPreference", MODE_PRIVATE);

            Date from_date, to_date;
            // Reads the stored window with the same dd/MM/yyyy pattern it was written with; a
            // parse failure sets both dates to null.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
            try {
                from_date = sdf.parse(fromDate);
                to_date = sdf.parse(toDate);
            } catch (ParseException e) {
                e.printStackTrace();
                from_date = null;
                to_date = null;
            }

            // Only the separators change for the request: slashes become dashes, day first.
            sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            HashMap<String, String> hashMAp = new HashMap<>();
            hashMAp.put("from_date", sdf.format(from_date));
            hashMAp.put("to_date", sdf.format(to_date));
            // The company name is sent as "from", which is unrelated to the intent extra of the
            // same name.
            hashMAp.put("from", getCompanyName());

            // Customers are identified by customer code and everyone else by employee code. In the
            // insurance app the code comes from the temporary customer preferences.
            if (employeePreference.getString("role", "").equalsIgnoreCase("customer")) {
                if (isInsuranceApp()) {
                    hashMAp.put("customer_code", tempSharedPreferences.getString("customer_code", ""));
                } else {
                    hashMAp.put("customer_code", customerPreference.getString("customer_code", ""));
                }
            } else {
                hashMAp.put("employee_code", employeePreference.getString("employee_code", ""));
            }

            // Order type "0" is sent only for the surveyor source, and "1" for all others.
            if (getIntent().getStringExtra("from").equals("CompletedOrdersMobilityMyTVS")) {
                hashMAp.put("order_type", "0");
            } else {
                hashMAp.put("order_type", "1");
            }
            // The surveyor source in the insurance app uses the sales-completed-orders endpoint on
            // the DOMAIN_WPO host; every other case uses CompletedOrder on DOMAIN.
            if (isInsuranceApp() && getIntent().getStringExtra("from").equals("CompletedOrdersMobilityMyTVS")) {
                url_receipt = util_.DOMAIN_WPO + "sales-completed-orders";
            } else
                url_receipt = util_.DOMAIN + "CompletedOrder";

            // Passing this activity lets the handler report the response code through
            // getResponseCode before this call returns.
            jsonCompletedReceiptObj = new JsonServiceHandlerPost(url_receipt, hashMAp, NewUIOrderHistoryAct.this).ServiceDataMultipart(true, "sprint");

            return jsonCompletedReceiptObj;
        }

        @Override
        protected void onPostExecute(JSONObject jsonCompletedReceiptObj) {
            super.onPostExecute(jsonCompletedReceiptObj);

            layout_new_ui_offers_shimmer11.setVisibility(View.GONE);
            // Stays empty in the default case, where orders are added without a status check.
            ArrayList<String> myStringList = new ArrayList<>();

            if (isInsuranceApp() && getIntent().getStringExtra("from").equals("CompletedOrdersMobilityMyTVS")) {
                // Filtered sources compare each order's final status against the current selection
                // held in status.
                myStringList = new ArrayList<>(Arrays.asList(status));
            } else if (getIntent().getStringExtra("from").contains("CompletedOrdersMobility") && !getCompanyName().equals(PARTSMART) && !isInsuranceApp()) {
                myStringList = new ArrayList<>(Arrays.asList(status));
            }

            JSONArray jArrayforUnique_Registration;
            JSONArray jArrayReorder;

            String Error_ = jsonCompletedReceiptObj.optString("message");

            // A 401 starts logout, but the parsing below still runs on the same response.
            if (mResponseCode == 401) {
                util_.logout(NewUIOrderHistoryAct.this, 1);
            }

            // Only this exact message counts as no data; the toast shows and the list and adapter
            // are left as they were.
            if (Error_.equals("No Receipt Found")) {
                Toast.makeText(NewUIOrderHistoryAct.this, Error_, Toast.LENGTH_SHORT).show();
            } else {
                Set<String> uniqueOrderStatuses = new HashSet<>();
                try {
                    // Without an "order" object both arrays are null, and the screen shows an
                    // empty list with "0 Orders Listing".
                    JSONObject objectforUnique_Registration = jsonCompletedReceiptObj.optJSONObject("order");
                    if (objectforUnique_Registration != null) {
                        jArrayforUnique_Registration = objectforUnique_Registration.optJSONArray("order");
                        jArrayReorder = objectforUnique_Registration.optJSONArray("reorder");
                    } else {
                        jArrayforUnique_Registration = null;
                        jArrayReorder = null;
                    }

                    // A fresh list replaces the field, so the search box filters the new data; the
                    // adapter still points to the old list until it is replaced at the end.
                    arrayListOrderHistoryListModel = new ArrayList<>();

                    ArrayList<CompletedOrderPartsModel> arrayListCompletedOrderPartsModel = new ArrayList<>();
                    if (jArrayforUnique_Registration != null) {
                        for (int a = 0; a < jArrayforUnique_Registration.length(); a++) {
                            OrderHistoryListModel completedOrderHistory = new OrderHistoryListModel();
                            JSONObject objectCompletedParts = jArrayforUnique_Registration.optJSONObject(a);

                            // Uses the carcrew order number when the key exists and its text is
                            // not "null"; a missing key or a JSON null falls back to order_no.
                            if (!objectCompletedParts.optString("carcrew_order_number", "null").equals("null")) {
                                completedOrderHistory.setOrderID(objectCompletedParts.optString("carcrew_order_number"));
                            } else {
                                completedOrderHistory.setOrderID(objectCompletedParts.optString("order_no"));
                            }
                            // Keeps only the yyyy-MM-dd part of the timestamp. A value shorter
                            // than ten characters, or one that doesn't parse, throws before the
                            // next lines finish. The outer catch then stops the whole parse and
                            // the previous adapter stays on screen.
                            String orderCreatedDate = objectCompletedParts.optString("order_created_at").substring(0, 10);
                            Date date = null;

                            // The boolean is stored as 1 or 0; a missing key reads as false and
                            // gives 0.
                            if (objectCompletedParts.optBoolean("razor_pay_flag")) {
                                completedOrderHistory.setRazor_pay_flag(1);
                            } else {
                                completedOrderHistory.setRazor_pay_flag(0);
                            }

                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                            try {
                                date = sdf.parse(orderCreatedDate);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                            // A null date from a failed parse makes format throw, which ends up in
                            // the same outer catch.
                            completedOrderHistory.setOrderCreatedDate(sdf1.format(date));
                            completedOrderHistory.setId(objectCompletedParts.optString("id"));
                            completedOrderHistory.setOrderRowId(objectCompletedParts.optInt("order_id"));

                            // Every order starts as "Order Created"; the source-specific branches
                            // below may overwrite it.
                            String ot = "Order Created";
                            completedOrderHistory.setOrderStatus(ot); //static Order Created
                            completedOrderHistory.setOrderAmount(objectCompletedParts.optString("total_price"));

                            // Uses the order's own customer when its code differs from the stored
                            // one, otherwise the stored code and name. A user without a stored
                            // code therefore always gets the order's values.
                            if (!tempSharedPreferences.getString("customer_code", "").equals(objectCompletedParts.optString("customer_code"))) {
                                completedOrderHistory.setCustomerCode(objectCompletedParts.optString("customer_code"));
                                completedOrderHistory.setCustomerName(objectCompletedParts.optString("customer_name"));
                            } else {
                                completedOrderHistory.setCustomerCode(tempSharedPreferences.getString("customer_code", ""));
                                completedOrderHistory.setCustomerName(tempSharedPreferences.getString("customer_name", ""));
                            }
                            completedOrderHistory.setMyTvsClaimID(objectCompletedParts.optString("mytvs_claim_number"));
                            try {
                                SimpleDateFormat fromUser = new SimpleDateFormat("yyyy-MM-dd");
                                SimpleDateFormat myFormat = new SimpleDateFormat("dd/MM/yyyy");
                                String claimDate = objectCompletedParts.optString("mytvs_claim_date");
                                // Claim dates go from yyyy-MM-dd to dd/MM/yyyy; a missing or
                                // malformed value is printed and the claim date stays unset.
                                String reformattedStr = myFormat.format(fromUser.parse(claimDate));
                                completedOrderHistory.setMyTvsClaimDate(reformattedStr);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            completedOrderHistory.setMyTvsClaimVehicleNumber(objectCompletedParts.optString("mytvs_vehicle_number"));
                            completedOrderHistory.setNilDepriciation(!objectCompletedParts.has("policy_type") || objectCompletedParts.optString("policy_type") != null);
                            // This call decides the stored value: true only when
                            // "nil_depricaiation" is present and equals "yes" in any case.
                            completedOrderHistory.setNilDepriciation(objectCompletedParts.has("nil_depricaiation") && objectCompletedParts.optString("nil_depricaiation").equalsIgnoreCase("yes"));

                            // A closed-open status of 0 forces false. Otherwise the value is false
                            // only when claim_status is present and 0, e.g. {} gives true and
                            // {"claim_status":0} gives false.
                            if (objectCompletedParts.has("claim_closed_open_status") && objectCompletedParts.optInt("claim_closed_open_status") == 0) {
                                completedOrderHistory.setClaimStatus(false);
                            } else {
                                completedOrderHistory.setClaimStatus(!(objectCompletedParts.has("claim_status") && objectCompletedParts.optInt("claim_status") == 0));
                            }
                            completedOrderHistory.setApprovedBy(objectCompletedParts.optString("approved_name"));
                            // approved_on is used only when it is a nested object; otherwise
                            // updated_at fills the same field.
                            if (objectCompletedParts.has("approved_on") && objectCompletedParts.get("approved_on") instanceof JSONObject) {
                                // The ".000000" fraction is removed so the text fits the pattern
                                // yyyy-MM-dd HH:mm:ss.
                                String approvedDate = objectCompletedParts.optJSONObject("approved_on").optString("date").replace(".000000", "");
                                try {
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    Date d = simpleDateFormat.parse(approvedDate);
                                    // Shown on a 12-hour clock with an AM/PM marker; a parse
                                    // failure leaves the field unset.
                                    completedOrderHistory.setApprovedOn(new SimpleDateFormat("dd/MM/yyyy hh:mm a").format(d));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    Date d = simpleDateFormat.parse(objectCompletedParts.optString("updated_at"));
                                    completedOrderHistory.setApprovedOn(new SimpleDateFormat("dd/MM/yyyy hh:mm a").format(d));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            completedOrderHistory.setTempMyTVSOrderNumber(objectCompletedParts.optString("mytvs_order_no"));
                            completedOrderHistory.setInvoiceUrl(objectCompletedParts.optString("invoice_file_path"));

                            String from = getIntent().getStringExtra("from");
                            if (isInsuranceApp() && from.equals("CompletedOrdersMobilityMyTVS")) {
                                // Surveyor status 1 maps to the first array entry and 2 to the
                                // second; anything else, including a missing value read as 0, maps
                                // to the third.
                                if (objectCompletedParts.optInt("surveyor_status") == 1) {
                                    completedOrderHistory.setOrderStatus(getResources().getStringArray(R.array.surveyor_status)[0]);
                                } else if (objectCompletedParts.optInt("surveyor_status") == 2) {
                                    completedOrderHistory.setOrderStatus(getResources().getStringArray(R.array.surveyor_status)[1]);
                                } else {
                                    completedOrderHistory.setOrderStatus(getResources().getStringArray(R.array.surveyor_status)[2]);
                                }
                                completedOrderHistory.setPaidStatus("" + objectCompletedParts.optInt("paid_status"));
                            } else if (from.equals("CompletedOrdersMobility") && !getCompanyName().equals(PARTSMART) && !isInsuranceApp()) {
                                // Applies only when "from" equals "CompletedOrdersMobility"
                                // exactly. The name, id and code are replaced only for a non-zero
                                // status id, so an order with id 0 stays "Order Created".
                                if (objectCompletedParts.has("sale_order_status_id") && objectCompletedParts.optInt("sale_order_status_id", 0) != 0) {
                                    completedOrderHistory.setOrderStatus(objectCompletedParts.optString("sale_order_status_name"));
                                    completedOrderHistory.setOrderStatusId(objectCompletedParts.optInt("sale_order_status_id"));
                                    completedOrderHistory.setOrderStatusCode(objectCompletedParts.optString("sale_order_status_code"));
                                    uniqueOrderStatuses.add(completedOrderHistory.getOrderStatus());
                                }
                            }

                            // A missing "parts" array leaves the order with an empty parts list
                            // rather than null.
                            JSONArray jArrayCompletedOrderParts = objectCompletedParts.optJSONArray("parts");
                            arrayListCompletedOrderPartsModel = new ArrayList<>();
                            if (jArrayCompletedOrderParts != null) {
                                for (int b = 0; b < jArrayCompletedOrderParts.length(); b++) {
                                    CompletedOrderPartsModel completedOrderPartsHistory = new CompletedOrderPartsModel();
                                    JSONObject objectCompletedOrderParts = jArrayCompletedOrderParts.optJSONObject(b);

                                    completedOrderPartsHistory.setWarehouse_name(objectCompletedOrderParts.optString("warehouse_name"));
                                    // A primary warehouse is stored as 1 and any other as 2.
                                    if (objectCompletedOrderParts.optBoolean("primary_warehouse")) {
                                        completedOrderPartsHistory.setPrimary_warehouse(1);
                                    } else {
                                        completedOrderPartsHistory.setPrimary_warehouse(2);
                                    }

                                    completedOrderPartsHistory.setPartName(objectCompletedOrderParts.optString("parts_name"));
                                    completedOrderPartsHistory.setPartNumber(objectCompletedOrderParts.optString("parts_no"));
                                    completedOrderPartsHistory.setQuantity(objectCompletedOrderParts.optString("quantity"));
                                    completedOrderPartsHistory.setTotalPrice(objectCompletedOrderParts.optString("total_price"));
                                    if (isInsuranceApp() && getIntent().getStringExtra("from").equals("CompletedOrdersMobilityMyTVS")) {
                                        // Parts get an approval status only on the surveyor
                                        // source; a part without "approved_status" gets -1.
                                        completedOrderPartsHistory.setApprovalStatus(objectCompletedOrderParts.optInt("approved_status", -1));
                                    }
                                    arrayListCompletedOrderPartsModel.add(completedOrderPartsHistory);
                                }
                            }
                            completedOrderHistory.setArrayListCompletedOrderPartsModel(arrayListCompletedOrderPartsModel);


                            // Filtered sources keep only orders whose final status is in
                            // myStringList. E.g. a payment-wise order left at "Order Created"
                            // appears only if that status is selected.
                            if (isInsuranceApp() && getIntent().getStringExtra("from").equals("CompletedOrdersMobilityMyTVS")) {

                                if (myStringList.contains(completedOrderHistory.getOrderStatus()))
                                    arrayListOrderHistoryListModel.add(completedOrderHistory);

                            } else if (getIntent().getStringExtra("from").contains("CompletedOrdersMobility") && !getCompanyName().equals(PARTSMART) && !isInsuranceApp()) {
                                // This check uses contains while the status mapping above uses
                                // equals, so a matching "from" that is not exactly
                                // "CompletedOrdersMobility" is filtered on "Order Created".
                                if (myStringList.contains(completedOrderHistory.getOrderStatus()))
                                    arrayListOrderHistoryListModel.add(completedOrderHistory);
                            } else {
                                arrayListOrderHistoryListModel.add(completedOrderHistory);
                            }


                        }
                    }

                    // Reorders are appended after all regular orders, keyed by their return order
                    // number.
                    if (jArrayReorder != null) {
                        for (int a = 0; a < jArrayReorder.length(); a++) {
                            OrderHistoryListModel reorderHistory = new OrderHistoryListModel();
                            JSONObject objectCompletedParts = jArrayReorder.optJSONObject(a);
                            reorderHistory.setOrderID(objectCompletedParts.optString("return_order_no"));

                            // Reorder timestamps are parsed in full, not cut to ten characters as
                            // order dates are.
                            String orderCreatedDate = objectCompletedParts.optString("order_created_at");

                            Date date = null;
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                            try {
                                date = sdf.parse(orderCreatedDate);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // This local toDate hides the field of the same name, so the filter
                            // window is not changed here.
                            SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MMM yy", Locale.ENGLISH);
                            String toDate = sdf1.format(date);

                            sdf1 = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                            // Reorder dates use dashes (dd-MM-yyyy), while regular orders use
                            // slashes.
                            reorderHistory.setOrderCreatedDate(sdf1.format(date));
                            reorderHistory.setOrderRowId(objectCompletedParts.optInt("order_id"));
                            // Reorders are always "Order Created", so on the surveyor source they
                            // appear only when that status is selected; every other source keeps
                            // all of them.
                            reorderHistory.setOrderStatus("Order Created"); //static Order Created
                            reorderHistory.setOrderAmount(objectCompletedParts.optString("total_price"));
                            reorderHistory.setCustomerCode(objectCompletedParts.optString("customer_code"));

                            JSONArray jArrayCompletedOrderParts = objectCompletedParts.optJSONArray("parts");
                            arrayListCompletedOrderPartsModel = new ArrayList<>();
                            if (jArrayCompletedOrderParts != null) {
                                for (int b = 0; b < jArrayCompletedOrderParts.length(); b++) {
                                    CompletedOrderPartsModel completedOrderPartsHistory = new CompletedOrderPartsModel();

                                    JSONObject objectCompletedOrderParts = jArrayCompletedOrderParts.optJSONObject(b);
                                    completedOrderPartsHistory.setPartName(objectCompletedOrderParts.optString("parts_name"));
                                    completedOrderPartsHistory.setPartNumber(objectCompletedOrderParts.optString("parts_no"));
                                    completedOrderPartsHistory.setQuantity(objectCompletedOrderParts.optString("quantity"));
                                    completedOrderPartsHistory.setTotalPrice(objectCompletedOrderParts.optString("total_price"));

                                    arrayListCompletedOrderPartsModel.add(completedOrderPartsHistory);
                                }
                            }
                            reorderHistory.setArrayListCompletedOrderPartsModel(arrayListCompletedOrderPartsModel);

                            if (isInsuranceApp() && getIntent().getStringExtra("from").equals("CompletedOrdersMobilityMyTVS")) {
                                if (myStringList.contains(reorderHistory.getOrderStatus()))
                                    arrayListOrderHistoryListModel.add(reorderHistory);
                            } else {
                                arrayListOrderHistoryListModel.add(reorderHistory);
                            }
                        }
                    }
                    // Counts regular orders and reorders together after filtering.
                    tv_items.setText(arrayListOrderHistoryListModel.size() + " Orders Listing");
                    // The view-type argument is 2 in the insurance app and 3 otherwise, matching
                    // the search adapters.
                    mAdapter = new OrderHistoryAdapter(NewUIOrderHistoryAct.this, arrayListOrderHistoryListModel, isInsuranceApp() ? 2 : (isInsuranceApp() ? 1 : 3));
                    recyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Loads history for the "CompletedOrders" source from a SOAP service and keeps rows whose
     * status is among the selected ones; it never fills mobility_hashMap.
     */
    private class GetPartsmartHeaderWiseHistory extends AsyncTask<Void, Void, SoapObject> {

        SoapObject soapObjectResult;
        JsonServiceHandlerPost jsonServiceHandlerObject;

        protected void onPreExecute() {
            super.onPreExecute();
            layout_new_ui_offers_shimmer11.setVisibility(View.VISIBLE);
        }

        /**
         * Runs off the main thread and replaces arrayListOrderHistoryListModel here, so the list
         * is complete only once onPostExecute runs.
         */
        protected SoapObject doInBackground(Void... param) {

            log("customer_code", customerPreference.getString("customer_code", ""));

            HashMap<String, String> hashMap = new HashMap<>();
            // The window is sent as stored, in dd/MM/yyyy; the customer code comes from
            // customerPreference whatever the role.
            hashMap.put("Fromdate", fromDate);
            hashMap.put("Todate", toDate);
            hashMap.put("Customercode", customerPreference.getString("customer_code", ""));

            // Builds a SOAP request using the service URL, method name and action constants on
            // util_.
            jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, hashMap, NewUIOrderHistoryAct.this, "http://tempuri.org/", util_.METHOD_NAME_GET_PARTSMART_HEADER_WISE_HISTORY, util_.SOAP_ACTION_GET_PARTSMART_HEADER_WISE_HISTORY);

            soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
            if (soapObjectResult != null) {

                try {

                    log("Object response 1", soapObjectResult.toString());
                    log("Object response count 1", "" + soapObjectResult.getPropertyCount());

                    // Each property of "NewDataSet" is read as one order row; a missing node or a
                    // non-SoapObject child throws into the catch, leaving the rows parsed so far.
                    SoapObject innerObj_Complete = (SoapObject) soapObjectResult.getProperty("NewDataSet");


                    log("Object response 2", "" + innerObj_Complete.toString());
                    log("stockCount", "" + innerObj_Complete.getPropertyCount());
                    // A new list is started only after a non-null SOAP result; a null result
                    // leaves the previous list in place for onPostExecute.
                    arrayListOrderHistoryListModel = new ArrayList<>();

                    for (int i = 0; i < innerObj_Complete.getPropertyCount(); i++) {
                        OrderHistoryListModel historyListModel = new OrderHistoryListModel();
                        SoapObject innerObj_CompleteNew = (SoapObject) innerObj_Complete.getProperty(i);
                        log("Object response 3", "" + innerObj_CompleteNew.toString());
                        log("Object response count 3", "" + innerObj_CompleteNew.getPropertyCount());


                        // Unfiltered, every row is parsed; filtered, a row whose Status is empty
                        // ("anyType{}") is dropped.
                        if (!isFiltered) {
                            parseResponse(innerObj_CompleteNew, historyListModel);
                        } else {
                            // Each selected status is tried in turn, so a status listed twice in
                            // the filter adds a matching row twice.
                            for (int x = 0; x < status.length; x++) {
                                if (!innerObj_CompleteNew.getProperty("Status").toString().equals("anyType{}")) {
                                    log("status", innerObj_CompleteNew.getProperty("Status").toString());

                                    String statusStr = "";
                                    // "Back Order" is treated as "Pending" for matching, which is
                                    // why the default lists end with "Pending".
                                    if (innerObj_CompleteNew.getProperty("Status").toString().equals("Back Order")) {
                                        statusStr = "Pending";
                                    } else
                                        statusStr = innerObj_CompleteNew.getProperty("Status").toString();

                                    if (status[x].equals(statusStr)) {

                                        parseResponse(innerObj_CompleteNew, historyListModel);

                                    }
                                }
                            }
                        }
                    }
                } catch (Exception exceptionReason) {
                    exceptionReason.printStackTrace();
                }
            }
            return soapObjectResult;
        }

        /**
         * Copies each non-empty SOAP field ("anyType{}" counts as empty) into the model, then
         * appends the model to the shared list.
         */
        private void parseResponse(SoapObject innerObj_CompleteNew, OrderHistoryListModel historyListModel) {
            if (!innerObj_CompleteNew.getProperty("SalesId").toString().equals("anyType{}")) {
                // The order ID is trimmed; other fields are copied as sent.
                historyListModel.setOrderID(innerObj_CompleteNew.getProperty("SalesId").toString().trim());
            }
            if (!innerObj_CompleteNew.getProperty("CustomerCode").toString().equals("anyType{}")) {
                historyListModel.setCustomerCode(innerObj_CompleteNew.getProperty("CustomerCode").toString());
            }
            // Stores the same "Back Order" to "Pending" mapping used for matching, so the shown
            // status equals the status that passed the filter.
            if (!innerObj_CompleteNew.getProperty("Status").toString().equals("anyType{}")) {

                if (innerObj_CompleteNew.getProperty("Status").toString().equals("Back Order")) {
                    historyListModel.setOrderStatus("Pending");

                } else
                    historyListModel.setOrderStatus(innerObj_CompleteNew.getProperty("Status").toString());
            }

            if (!innerObj_CompleteNew.getProperty("Created_DateTime").toString().equals("anyType{}")) {
                SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                SimpleDateFormat targetFormat = new SimpleDateFormat("dd/MM/yyyy");
                Date date = null;
                try {
                    // The last five characters are dropped before parsing, e.g. a 24-character
                    // value keeps its first 19, the length of text in the form
                    // yyyy-MM-dd'T'HH:mm:ss.
                    date = originalFormat.parse(innerObj_CompleteNew.getProperty("Created_DateTime").toString().substring(0, innerObj_CompleteNew.getProperty("Created_DateTime").toString().length() - 5));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // A failed parse leaves date null and format throws; the exception stops the
                // remaining rows in doInBackground's catch.
                String formattedDate = targetFormat.format(date);
                historyListModel.setOrderCreatedDate(formattedDate);
            }
            if (!innerObj_CompleteNew.getProperty("Source").toString().equals("anyType{}")) {
                historyListModel.setOrderSource(innerObj_CompleteNew.getProperty("Source").toString());
            }
            if (!innerObj_CompleteNew.getProperty("TotalAmount").toString().equals("anyType{}")) {
                historyListModel.setOrderAmount(innerObj_CompleteNew.getProperty("TotalAmount").toString());
            }
            if (!innerObj_CompleteNew.getProperty("InvoiceId").toString().equals("anyType{}")) {
                historyListModel.setInvoice_id(innerObj_CompleteNew.getProperty("InvoiceId").toString());
            }
            // Appended even when every field was empty, so each parsed row takes one place in the
            // list.
            arrayListOrderHistoryListModel.add(historyListModel);

        }

        @Override
        protected void onPostExecute(SoapObject jsonObject) {
            super.onPostExecute(jsonObject);
            layout_new_ui_offers_shimmer11.setVisibility(View.GONE);
            // Runs on the main thread with whatever list the background step left, including the
            // previous one if the service returned null.
            tv_items.setText(arrayListOrderHistoryListModel.size() + " Orders Listing");

            // The view-type argument is 2 in the insurance app and 3 otherwise, as on the JSON
            // path.
            mAdapter = new OrderHistoryAdapter(NewUIOrderHistoryAct.this, arrayListOrderHistoryListModel, isInsuranceApp() ? 2 : (isInsuranceApp() ? 1 : 3));
            recyclerView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();

        }
    }

}
