/*
 * Shows the line items of one purchase invoice. onCreate fills the header from intent extras
 * (invoice date, shop name and amount) and starts GetGOMyPurchaseDetails, which calls a SOAP
 * operation with the from-date, to-date and invoice-number extras. The background step parses each
 * returned row into a model that goes into the full clone list, copies only the first five into
 * the list the adapter displays, and records the sales reference number. onPostExecute binds the
 * adapter and registers a load-more listener. After a three-second delay that listener appends the
 * next five rows from the clone, so the displayed list stays a prefix of the clone, apart from a
 * brief null placeholder.
 */
package com.pellezo.power.activities;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.pellezo.power.R;
import com.pellezo.power.adapter.MyPurchaseAndLoyaltyDetailsAdapter;
import com.pellezo.power.interfaces.OnLoadMoreListener;
import com.pellezo.power.model.MyPurchasesAndLoyaltyDetailsModel;
import com.pellezo.power.utils.JsonServiceHandlerPost;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

public class MyPurchaseListDetails extends BaseActivity {

    RelativeLayout rl_back_arrow;
    TextView activity_tv_invoice, activity_tv_invoice_no, activity_tv_calndr, company_name, tv_rupees;
    RecyclerView recyclerView;
    /**
     * The first list is what the adapter shows, and grows page by page; the clone holds every
     * parsed row and is the only source for later pages.
     */
    ArrayList<MyPurchasesAndLoyaltyDetailsModel> arrayListMyPurchasesAndLoyaltyDetails, arrayListMyPurchasesAndLoyaltyDetailsClone;
    MyPurchaseAndLoyaltyDetailsAdapter myPurchaseAndLoyaltyDetailsAdapter;
    AppBarLayout al;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_list_details);
        // Both lists exist before the task runs, so they are never null; doInBackground replaces
        // them with fresh lists before parsing.
        arrayListMyPurchasesAndLoyaltyDetails = new ArrayList();
        arrayListMyPurchasesAndLoyaltyDetailsClone = new ArrayList();
        init();
        activity_tv_calndr.setText(getIntent().getStringExtra("invoiceDate"));
        company_name.setText(getIntent().getStringExtra("shopName"));
        tv_rupees.setText(getIntent().getStringExtra("amount"));
        // Started after init so that the invoice number view and recyclerView are already bound
        // when onPostExecute runs on the UI thread.
        new GetGOMyPurchaseDetails().execute();
        rl_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void init() {

        rl_back_arrow = (RelativeLayout) findViewById(R.id.rl_back_arrow);
        activity_tv_invoice = (TextView) findViewById(R.id.activity_tv_invoice);
        activity_tv_invoice_no = (TextView) findViewById(R.id.activity_tv_invoice_no);
        activity_tv_calndr = (TextView) findViewById(R.id.activity_tv_calndr);
        company_name = (TextView) findViewById(R.id.company_name);
        tv_rupees = (TextView) findViewById(R.id.tv_rupees);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(mLayoutManager);
        al = (AppBarLayout) findViewById(R.id.al);
        // StateListAnimator only exists from API 21, so older devices keep the app bar's default
        // elevation behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StateListAnimator stateListAnimator = new StateListAnimator();
            // An empty state set matches every state, so the app bar keeps a constant 0.1
            // elevation whatever its scroll state.
            stateListAnimator.addState(new int[0], ObjectAnimator.ofFloat(al, "elevation", 0.1f));
            al.setStateListAnimator(stateListAnimator);
        }
    }

    private class GetGOMyPurchaseDetails extends AsyncTask<Void, Void, SoapObject> {
        ProgressDialog progressDialog;
        /**
         * Written on the worker thread and read in onPostExecute; it stays empty if no row has a
         * sales reference, and when several rows do, the last one wins.
         */
        String invoiceNo = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(MyPurchaseListDetails.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            // Not cancelable, so the user cannot dismiss it; only onPostExecute closes it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected SoapObject doInBackground(Void... voids) {
            log("GetGOMyPurchase", "Called");
            HashMap<String, String> stringHashMap = new HashMap<>();
            stringHashMap.put("FromDate", getIntent().getStringExtra("fromDate"));
            stringHashMap.put("ToDate", getIntent().getStringExtra("toDate"));
            stringHashMap.put("Invoiceno", getIntent().getStringExtra("invoiceNo"));
            log("stringHashMap size", "" + stringHashMap.size());
            // Blocking SOAP call on the worker thread; if it returns null, parsing is skipped and
            // the adapter is later built over empty lists.
            SoapObject jsonResponse = new JsonServiceHandlerPost(util_.URL_TVS,
                    stringHashMap, MyPurchaseListDetails.this, "http://tempuri.org/",
                    "GetGOLoyaltyPointsMyPurchaseIncoice", "http://tempuri.org/GetGOLoyaltyPointsMyPurchaseIncoice").ServiceSoap();

            try {
                // Fresh lists on every run so a repeated call never appends to rows from an
                // earlier response.
                arrayListMyPurchasesAndLoyaltyDetails = new ArrayList();
                arrayListMyPurchasesAndLoyaltyDetailsClone = new ArrayList();
                if (jsonResponse != null) {
                    // Parse the first object response
                    SoapObject soapObject1 = (SoapObject) jsonResponse.getProperty(0);
                    // Any exception while reading a row ends parsing in the catch below; rows
                    // added before it are kept and still shown.
                    log("Object response 2", "" + soapObject1.toString());
                    log("stockCount", "" + soapObject1.getPropertyCount());
                    if (soapObject1.getPropertyCount() > 0) {
                        for (int i = 0; i < soapObject1.getPropertyCount(); i++) {
                            MyPurchasesAndLoyaltyDetailsModel myPurchasesAndLoyaltyDetailsModel = new MyPurchasesAndLoyaltyDetailsModel();
                            SoapObject soapObject2 = (SoapObject) soapObject1.getProperty(i);
                            log("Object response 3", "" + soapObject2.toString());
                            log("Object response count 3", "" + soapObject2.getPropertyCount());
                            log("Part Number", soapObject2.getProperty("ITEMALIAS").toString());
                            log("Part Name", soapObject2.getProperty("ITEMNAME").toString());
                            log("Part Description", soapObject2.getProperty("ITEMNAME").toString());
                            log("Part Amount", soapObject2.getProperty("SELLINGPRICEWOT").toString());
                            // ksoap2 renders an empty element as the text anyType{}, so such
                            // fields leave the model setter uncalled rather than storing that
                            // text.
                            if (!soapObject2.getProperty("ITEMALIAS").toString().equals("anyType{}")) {
                                myPurchasesAndLoyaltyDetailsModel.setPartNumber(soapObject2.getProperty("ITEMALIAS").toString());
                            }
                            if (!soapObject2.getProperty("ITEMNAME").toString().equals("anyType{}")) {
                                myPurchasesAndLoyaltyDetailsModel.setPartName(soapObject2.getProperty("ITEMNAME").toString());
                                // The description reuses ITEMNAME; the response is not read for a
                                // separate description field.
                                myPurchasesAndLoyaltyDetailsModel.setPartDescription(soapObject2.getProperty("ITEMNAME").toString());
                            }
                            if (!soapObject2.getProperty("SELLINGPRICEWOT").toString().equals("anyType{}")) {
                                // The rupee sign is prefixed here, so a price of 120.50 is stored
                                // as "₹ 120.50".
                                myPurchasesAndLoyaltyDetailsModel.setAmount("₹ " + soapObject2.getProperty("SELLINGPRICEWOT").toString());
                            }
                            if (!soapObject2.getProperty("SALESQTY").toString().equals("anyType{}")) {
                                myPurchasesAndLoyaltyDetailsModel.setQuantity(soapObject2.getProperty("SALESQTY").toString());
                            }
                            if (!soapObject2.getProperty("SALESREFNO").toString().equals("anyType{}")) {
                                invoiceNo = soapObject2.getProperty("SALESREFNO").toString();
                            }

                            // Points are not read from the response; every row shows a dash.
                            myPurchasesAndLoyaltyDetailsModel.setPoints("-");

                            // First page: with 12 rows, indexes 0 to 4 are displayed while all 12
                            // go into the clone.
                            if (i < 5) {
                                arrayListMyPurchasesAndLoyaltyDetails.add(myPurchasesAndLoyaltyDetailsModel);
                            }
                            arrayListMyPurchasesAndLoyaltyDetailsClone.add(myPurchasesAndLoyaltyDetailsModel);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return jsonResponse;
        }

        @Override
        protected void onPostExecute(SoapObject soapObject) {
            super.onPostExecute(soapObject);
            progressDialog.dismiss();
            activity_tv_invoice_no.setText(invoiceNo);
            log("arrayList size", "" + arrayListMyPurchasesAndLoyaltyDetailsClone.size());
            // The adapter receives the displayed list itself, so later adds to that list appear
            // once the adapter is notified.
            myPurchaseAndLoyaltyDetailsAdapter = new MyPurchaseAndLoyaltyDetailsAdapter(recyclerView, MyPurchaseListDetails.this, arrayListMyPurchasesAndLoyaltyDetails);
            recyclerView.setAdapter(myPurchaseAndLoyaltyDetailsAdapter);
            myPurchaseAndLoyaltyDetailsAdapter.notifyDataSetChanged();
            //set load more listener for the RecyclerView adapter
            myPurchaseAndLoyaltyDetailsAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // A null entry is appended and announced as inserted. It is removed before the
                    // next page is copied, so start below is computed without it.
                    arrayListMyPurchasesAndLoyaltyDetails.add(null);
                    myPurchaseAndLoyaltyDetailsAdapter.notifyItemInserted(arrayListMyPurchasesAndLoyaltyDetails.size() - 1);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            arrayListMyPurchasesAndLoyaltyDetails.remove(arrayListMyPurchasesAndLoyaltyDetails.size() - 1);
                            // After the removal, size() equals the index the placeholder occupied,
                            // which is the position reported as removed.
                            myPurchaseAndLoyaltyDetailsAdapter.notifyItemRemoved(arrayListMyPurchasesAndLoyaltyDetails.size());
                            //add items one by one
                            int start = arrayListMyPurchasesAndLoyaltyDetails.size();
                            int end = start + 5;
                            if (arrayListMyPurchasesAndLoyaltyDetailsClone.size() > start) {
                                if (end > arrayListMyPurchasesAndLoyaltyDetailsClone.size()) {
                                    end = arrayListMyPurchasesAndLoyaltyDetailsClone.size();
                                }
                                for (int i = start; i < end; i++) {
                                    MyPurchasesAndLoyaltyDetailsModel myPurchasesAndLoyaltyDetailsModel = arrayListMyPurchasesAndLoyaltyDetailsClone.get(i);
                                    arrayListMyPurchasesAndLoyaltyDetails.add(myPurchasesAndLoyaltyDetailsModel);
                                }
                                myPurchaseAndLoyaltyDetailsAdapter.notifyDataSetChanged();
                                // setLoaded is reached only when rows were added; once the clone
                                // is exhausted it is no longer called.
                                myPurchaseAndLoyaltyDetailsAdapter.setLoaded();
                            }
                        }
                    }, 3000);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        // Applied right after finish so that closing the screen uses the push-right animation.
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }
}
