/*
 * Lists either invoices or back orders for one date, choosing the mode from the "from" intent
 * extra and fetching rows from a SOAP service in the background. onCreate reads the extras first,
 * because init and setTexts use the mode to set the title, hint and count label, and then starts
 * one of two AsyncTasks. Each task shows a shared progress dialog and sends the date plus a
 * customer or employee code. It then parses the reply into model objects, appends them to its list
 * and hands that list to a RecyclerView adapter. After that, the search box filters the same list
 * on every keystroke.
 */
package com.pellezo.power.activities;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.pellezo.power.R;
import com.pellezo.power.adapter.AxaptaInvoiceListViewAdapter;
import com.pellezo.power.adapter.BackOrdersListViewAdapter;
import com.pellezo.power.model.AxaptaInvoiceListDetailsModel;
import com.pellezo.power.model.BackOrdersListModel;
import com.pellezo.power.utils.JsonServiceHandlerPost;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

public class AxaptaInvoiceListActivity extends BaseActivity {
    /**
     * Defining Member variables
     */
    TextView tvResult,tvResult1;
    TextView tv_title,tv_noResults;
    /**
     * Although typed as TextView, et_receiptno is used as the search box: init attaches the
     * filtering watcher to it and setTexts sets its hint. init hides both filter layouts declared
     * on this line.
     */
    TextView et_receiptno; RelativeLayout rl_comp_order_filter,rl_receipt_filter;
    RelativeLayout rl_back_arrow,rl_filter;
    /**
     * Both background tasks share this one dialog field; whichever task runs creates it in
     * onPreExecute and dismisses it in onPostExecute.
     */
    ProgressDialog progressDialog;
    /**
     * Defining array list
     */
    ArrayList<AxaptaInvoiceListDetailsModel> axaptaInvoiceListDetailsArrayListModel = new ArrayList<>();
    /**
     * This is the back-order counterpart of the invoice list; GetBackOrdersDetails fills it and
     * the search box filters it by sales ID.
     */
    ArrayList<BackOrdersListModel> backOrdersListModelArrayList = new ArrayList<>();

    /**
     * Defining string
     */
    String mFrom = "", mDate = "";

     @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_completed_order_list);

        // The extras are read before init because setTexts, called from init, switches on mFrom to
        // set the title, hint and starting count.
        Intent intent = getIntent();
        if(getIntent().getExtras()!=null) {
            mFrom = intent.getStringExtra("from");
            mDate = intent.getStringExtra("date");
        }

        init();

        assert mFrom != null;
        // Only one task starts per creation. A value matching neither case starts no request, so
        // the title stays unset and the "no results" text stays visible.
        switch (mFrom) {
            case "Axapta Invoice":
                new GetAxInvoiceDetails().execute();
                break;
            case "Back Order":
                new GetBackOrdersDetails().execute();
                break;
        }
    }

    /**
     * Defining Recycler View
     */
    RecyclerView recyclerView;

    AppBarLayout appBarLayout;
    TextView logo;

    private void init() {
        appBarLayout = findViewById(R.id.appBarLayout);
        // StateListAnimator needs API 21. The empty state array matches every view state, so the
        // app bar's elevation is held at 0.1 whatever state it is in.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StateListAnimator stateListAnimator = new StateListAnimator();
            stateListAnimator.addState(new int[0], ObjectAnimator.ofFloat(appBarLayout, "elevation", 0.1f));
            appBarLayout.setStateListAnimator(stateListAnimator);
        }
        logo = findViewById(R.id.logo);
        logo.setVisibility(View.GONE);
       tv_title = findViewById(R.id.tv_title);
        et_receiptno = findViewById(R.id.et_receiptno);
        tvResult = findViewById(R.id.tvResult);
        tvResult1 = findViewById(R.id.tvResult1);
        rl_filter = findViewById(R.id.rl_filter);
        tv_noResults = findViewById(R.id.tv_noResults);
        recyclerView = findViewById(R.id.recyclerView_CompletedReceipt);
        rl_back_arrow = findViewById(R.id.rl_back_arrow);
        LinearLayoutManager mLayoutManager;
        mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setFocusable(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        rl_receipt_filter = findViewById(R.id.rl_receipt_filter);
        rl_receipt_filter.setVisibility(View.GONE);
        rl_comp_order_filter = findViewById(R.id.rl_comp_order_filter);
        rl_comp_order_filter.setVisibility(View.GONE);
        // This stays visible until a task gets a non-null reply, which hides it in onPostExecute.
        tv_noResults.setVisibility(View.VISIBLE);
        rl_filter.setVisibility(View.GONE);
        tvResult1.setVisibility(View.GONE);

        setTexts();

        rl_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Each keystroke rebuilds the visible list from the full list for the current mode, so
        // deleting characters brings rows back.
        et_receiptno.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The query is uppercased before matching and contains is case-sensitive, so
                // typing "so12" looks for "SO12" inside each stored ID.
                String orderId = charSequence.toString().toUpperCase();

                // Any mode other than invoices falls through to the back-order list.
                if (mFrom.equals("Axapta Invoice")) {
                    ArrayList<AxaptaInvoiceListDetailsModel> filterSet = new ArrayList<>();
                    for (int k = 0; k < axaptaInvoiceListDetailsArrayListModel.size(); k++) {
                        if (axaptaInvoiceListDetailsArrayListModel.get(k).getInvoiceid().contains(orderId)) {
                            filterSet.add(axaptaInvoiceListDetailsArrayListModel.get(k));
                        }
                    }
                    //Set the search value in MyAdapter
                    AxaptaInvoiceListViewAdapter myAdapter = new AxaptaInvoiceListViewAdapter(AxaptaInvoiceListActivity.this, filterSet, mDate, mFrom);
                    // A new adapter wraps only the filtered copy, which leaves the full list
                    // untouched for the next keystroke.
                    recyclerView.setAdapter(myAdapter);
                    myAdapter.notifyDataSetChanged();
                    // The label counts matches, not all rows: for example, 2 matches out of 5
                    // invoices gives "2 Invoices are Listing".
                    tvResult.setText(filterSet.size() + " Invoices are Listing");
                }
                else {
                    ArrayList<BackOrdersListModel> filterSet = new ArrayList<>();
                    for (int k = 0; k < backOrdersListModelArrayList.size(); k++) {
                        if (backOrdersListModelArrayList.get(k).getSales_id().contains(orderId)) {
                            filterSet.add(backOrdersListModelArrayList.get(k));
                        }
                    }
                    BackOrdersListViewAdapter myAdapter = new BackOrdersListViewAdapter(AxaptaInvoiceListActivity.this, filterSet, mDate, mFrom);
                    recyclerView.setAdapter(myAdapter);
                    myAdapter.notifyDataSetChanged();
                    tvResult.setText(filterSet.size() + " BackOrders are Listing");
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    /**
     * Sets the title, search hint and a zero count for the mode. The count is replaced once a
     * fetch returns a reply or a search runs.
     */
    private void setTexts() {
        switch (mFrom) {
            case "Axapta Invoice":
                tv_title.setText("AXAPTA INVOICE");
                et_receiptno.setHint("Search Invoice ID");
                tvResult.setText("0 Invoices are Listing");
                break;
            case "Back Order":
                tv_title.setText("BACK ORDER");
                et_receiptno.setHint("Search Sales ID");
                tvResult.setText("0 BackOrders are Listing");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Calling overridePendingTransition right after finish applies the slide-right animation
        // to this activity's exit.
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }

    @SuppressLint("StaticFieldLeak")
    private class GetBackOrdersDetails extends AsyncTask<Void, Void, SoapObject> {
        SoapObject soapObjectResult;
        JsonServiceHandlerPost jsonServiceHandlerObject;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(AxaptaInvoiceListActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected SoapObject doInBackground(Void... voids) {
            HashMap<String, String> sendValues = new HashMap<>();

            sendValues.put("SalesOrderDate", mDate);

            // A role containing "customer" selects the customer back-order operation keyed by
            // Customercode. Any other role uses the employee operation keyed by Employeecode, and
            // both send the same SalesOrderDate value.
            if (employeePreference.getString("role", "").contains("customer")) {
                sendValues.put("Customercode", customerPreference.getString("customer_code", ""));
                jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, sendValues, AxaptaInvoiceListActivity.this, "http://tempuri.org/", "GetPowerCustomerBackorderDetails", "http://tempuri.org/GetPowerCustomerBackorderDetails");
            } else {
                sendValues.put("Employeecode", employeePreference.getString("employee_code", ""));
                jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, sendValues, AxaptaInvoiceListActivity.this, "http://tempuri.org/", "GetAXBackorderDetails", "http://tempuri.org/GetAXBackorderDetails");
            }

            // ServiceSoap performs the call, and its result, which may be null, goes straight to
            // onPostExecute.
            soapObjectResult = jsonServiceHandlerObject.ServiceSoap();

            return soapObjectResult;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (result != null) {
                // The reply's first property is the row container and each of its children is one
                // back order. Its property count is therefore the number shown; for example, 4
                // children give "4 BackOrders are Listing".
                SoapObject rChild = (SoapObject) result.getProperty(0);
                tvResult.setText(rChild.getPropertyCount() + " BackOrders are Listing");
                tv_noResults.setVisibility(View.GONE);
                for (int i = 0; i < rChild.getPropertyCount(); i++) {
                    SoapObject rChildObject = (SoapObject) rChild.getProperty(i);

                    BackOrdersListModel backOrdersListModel = new BackOrdersListModel();

                    // Any field whose text is "anyType{}", which is how ksoap2 prints an empty
                    // element, is left unset on the model instead of being stored as that text.
                    if (!rChildObject.getProperty("ACCOUNTNUM").toString().equals("anyType{}")) {
                        backOrdersListModel.setAccount_num(rChildObject.getProperty("ACCOUNTNUM").toString());
                    }

                    if (!rChildObject.getProperty("SALESID").toString().equals("anyType{}")) {
                        backOrdersListModel.setSales_id(rChildObject.getProperty("SALESID").toString());
                    }

                    if (!rChildObject.getProperty("EMPLOYEECODE").toString().equals("anyType{}")) {
                        backOrdersListModel.setEmployee_code(rChildObject.getProperty("EMPLOYEECODE").toString());
                    }
                    if (!rChildObject.getProperty("STATUS").toString().equals("anyType{}")) {
                        backOrdersListModel.setStatus(rChildObject.getProperty("STATUS").toString());
                    }
                    // Each parsed row is appended to the field list, so the search watcher sees it
                    // as soon as this loop ends.
                    backOrdersListModelArrayList.add(backOrdersListModel);
                }

                // This adapter wraps the shared list itself, while searches later show filtered
                // copies of it.
                BackOrdersListViewAdapter adapter = new BackOrdersListViewAdapter(AxaptaInvoiceListActivity.this, backOrdersListModelArrayList, mDate, mFrom);
                recyclerView.setAdapter(adapter);
            } else {
                // A null reply only shows a message; the list stays empty and the zero count from
                // setTexts remains.
                snack("No Back Orders Found.");
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class GetAxInvoiceDetails extends AsyncTask<Void, Void, SoapObject> {
        SoapObject soapObjectResult;
        JsonServiceHandlerPost jsonServiceHandlerObject;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(AxaptaInvoiceListActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected SoapObject doInBackground(Void... voids) {
            HashMap<String, String> sendValues = new HashMap<>();

            sendValues.put("InvoiceDate", mDate);

            if (employeePreference.getString("role", "").contains("customer")) {
                sendValues.put("Customercode", customerPreference.getString("customer_code", ""));
                jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, sendValues, AxaptaInvoiceListActivity.this, "http://tempuri.org/", "GetPowerCustomerInvoiceDetails", "http://tempuri.org/GetPowerCustomerInvoiceDetails");
            } else {
                sendValues.put("Employeecode", employeePreference.getString("employee_code", ""));
                jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, sendValues, AxaptaInvoiceListActivity.this, "http://tempuri.org/", "GetAXInvoiceDetails", "http://tempuri.org/GetAXInvoiceDetails");
            }
            // ServiceSoap performs the call, and a null result sends onPostExecute to its message
            // branch.
            soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
            return soapObjectResult;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (result != null) {
                // As with back orders, the first property holds the rows, and its child count
                // becomes the invoice total in the label.
                SoapObject rChild = (SoapObject) result.getProperty(0);
                tvResult.setText(rChild.getPropertyCount() + " Invoices are Listing");
                tv_noResults.setVisibility(View.GONE);
                for (int i = 0; i < rChild.getPropertyCount(); i++) {
                    SoapObject rChildObject = (SoapObject) rChild.getProperty(i);

                    AxaptaInvoiceListDetailsModel axaptaInvoiceListDetailsModel = new AxaptaInvoiceListDetailsModel();

                    if (!rChildObject.getProperty("ACCOUNTNUM").toString().equals("anyType{}")) {
                        axaptaInvoiceListDetailsModel.setAccountnum(rChildObject.getProperty("ACCOUNTNUM").toString());
                    }
                    if (!rChildObject.getProperty("SALESID").toString().equals("anyType{}")) {
                        axaptaInvoiceListDetailsModel.setSalesid(rChildObject.getProperty("SALESID").toString());
                    }

                    // INVOICEID is the field that the search box matches the uppercased query
                    // against.
                    if (!rChildObject.getProperty("INVOICEID").toString().equals("anyType{}")) {
                        axaptaInvoiceListDetailsModel.setInvoiceid(rChildObject.getProperty("INVOICEID").toString());
                    }
                    if (!rChildObject.getProperty("INVOICEDATE").toString().equals("anyType{}")) {
                        axaptaInvoiceListDetailsModel.setInvoicedate(rChildObject.getProperty("INVOICEDATE").toString());
                    }
                    if (!rChildObject.getProperty("INVOICEAMOUNT").toString().equals("anyType{}")) {
                        axaptaInvoiceListDetailsModel.setInvoiceamount(rChildObject.getProperty("INVOICEAMOUNT").toString());
                    }
                    axaptaInvoiceListDetailsArrayListModel.add(axaptaInvoiceListDetailsModel);
                }

                // This adapter wraps the full invoice list, which the search watcher later filters
                // into separate copies.
                AxaptaInvoiceListViewAdapter adapter = new AxaptaInvoiceListViewAdapter(AxaptaInvoiceListActivity.this, axaptaInvoiceListDetailsArrayListModel, mDate, mFrom);
                recyclerView.setAdapter(adapter);
            } else {
                // Without a reply the list stays empty, so searching also finds nothing until the
                // activity is created again.
                snack("No Axapta Invoices Found.");
            }
        }
    }

}
