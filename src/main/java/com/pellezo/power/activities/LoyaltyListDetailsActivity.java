/*
 * Shows the line items of one loyalty invoice. onCreate fills the header from intent extras and
 * starts a background SOAP request for the invoice's items. doInBackground turns each returned row
 * into a model, keeps every row in a full list and the first five in the displayed list, and
 * records the invoice number. onPostExecute binds the displayed list to the adapter and registers
 * a load-more listener. After a three-second delay, that listener copies the next batch of up to
 * five rows from the full list into the displayed one. Back finishes with a slide-right
 * transition.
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

public class LoyaltyListDetailsActivity extends BaseActivity {
    RelativeLayout rl_back_arrow;
    TextView activity_tv_invoice,activity_tv_invoice_no,activity_tv_calndr,value,tv_number,tv_total,tv_digit,company_name;
    RecyclerView recyclerView;

    /**
     * Rows currently handed to the adapter; it grows by up to five per load-more and holds a
     * trailing null while a load is pending.
     */
    ArrayList<MyPurchasesAndLoyaltyDetailsModel> arrayListMyPurchasesAndLoyaltyDetails;
    /**
     * Every parsed row in server order; apart from the pending null, the displayed list is a
     * prefix of this one, which is what lets load-more use the displayed size as its next start
     * index.
     */
    ArrayList<MyPurchasesAndLoyaltyDetailsModel> arrayListMyPurchasesAndLoyaltyDetailsClone;
    MyPurchaseAndLoyaltyDetailsAdapter myPurchaseAndLoyaltyDetailsAdapter;
    AppBarLayout al;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loyalty_list_details);

        arrayListMyPurchasesAndLoyaltyDetails = new ArrayList<>();
        arrayListMyPurchasesAndLoyaltyDetailsClone = new ArrayList<>();

        init();

        // Date, amount and points come from the launching intent's extras; the invoice number is
        // filled in later from the service response.
        activity_tv_calndr.setText(getIntent().getStringExtra("invoiceDate"));
        tv_number.setText(getIntent().getStringExtra("amount"));
        tv_digit.setText(getIntent().getStringExtra("points"));

        // Started after init, so the views the task writes to in onPostExecute already exist.
        new GetGOLoyaltyListDetails().execute();

        rl_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void init() {
        rl_back_arrow = findViewById(R.id.rl_back_arrow);
        activity_tv_invoice = findViewById(R.id.activity_tv_invoice);
        activity_tv_invoice_no = findViewById(R.id.activity_tv_invoice_no);
        activity_tv_calndr = findViewById(R.id.activity_tv_calndr);
        value = findViewById(R.id.value);
        tv_number = findViewById(R.id.tv_number);
        tv_total = findViewById(R.id.tv_total);
        tv_digit = findViewById(R.id.tv_digit);
        company_name = findViewById(R.id.company_name);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(mLayoutManager);

        al = findViewById(R.id.al);
        // StateListAnimator exists only from API 21; the empty state array matches every state, so
        // the app bar's elevation is held at 0.1 whatever state it is in.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StateListAnimator stateListAnimator = new StateListAnimator();
            stateListAnimator.addState(new int[0], ObjectAnimator.ofFloat(al, "elevation", 0.1f));
            al.setStateListAnimator(stateListAnimator);
        }
    }

    /**
     * Runs the invoice-items request off the main thread, while onPreExecute and onPostExecute run
     * on the main thread, so the dialog and views are only touched there.
     */
    private class GetGOLoyaltyListDetails extends AsyncTask<Void, Void, SoapObject> {
        ProgressDialog progressDialog;
        /**
         * Taken from the rows' SALESREFNO; when several rows carry one the last non-empty value
         * wins, and it stays empty when none do.
         */
        String invoiceNo ="";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(LoyaltyListDetailsActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            // Not cancelable, so the screen stays blocked until onPostExecute dismisses the
            // dialog.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected SoapObject doInBackground(Void... voids) {
            SoapObject soapObject;
            log("GetGOMyPurchase", "Called");
            HashMap<String, String> stringHashMap = new HashMap<>();
            // All three request parameters come from intent extras; an absent extra is put into
            // the map as null.
            stringHashMap.put("FromDate", getIntent().getStringExtra("fromDate"));
            stringHashMap.put("ToDate", getIntent().getStringExtra("toDate"));
            stringHashMap.put("Invoiceno", getIntent().getStringExtra("invoiceNo"));
            log("stringHashMap size", "" + stringHashMap.size());
            // SOAP call built from the given namespace, method name and action; a null result
            // skips parsing and leaves both lists empty.
            soapObject = new JsonServiceHandlerPost(util_.URL_TVS,stringHashMap,
                    LoyaltyListDetailsActivity.this, "http://tempuri.org/", "GetGOLoyaltyPointsInvoice", "http://tempuri.org/GetGOLoyaltyPointsInvoice").ServiceSoap();
            try {
                // Fresh lists, so a response never mixes with rows held earlier.
                arrayListMyPurchasesAndLoyaltyDetails = new ArrayList<>();
                arrayListMyPurchasesAndLoyaltyDetailsClone = new ArrayList<>();
                if (soapObject != null) {
                    // The first property of the response holds the row collection, and each of its
                    // properties is one invoice line.
                    SoapObject objects1 = (SoapObject) soapObject.getProperty(0);
                    log("Object response 2", "" + objects1.toString());
                    log("stockCount", "" + objects1.getPropertyCount());
                    if (objects1.getPropertyCount() > 0) {
                        for (int j = 0; j < objects1.getPropertyCount(); j++) {


                            MyPurchasesAndLoyaltyDetailsModel myPurchasesAndLoyaltyDetails = new MyPurchasesAndLoyaltyDetailsModel();
                            SoapObject objects2 = (SoapObject) objects1.getProperty(j);
                            log("Object response 3", "" + objects2.toString());
                            log("Object response count 3", "" + objects2.getPropertyCount());

                            log("Part Number", "" + objects2.getProperty("ITEMALIAS").toString());
                            log("Part Name", "" + objects2.getProperty("ITEMNAME").toString());
                            log("Part Description", "" + objects2.getProperty("ITEMNAME").toString());
                            log("Part Amount", "" + objects2.getProperty("SELLINGPRICEWOT").toString());

                            // Each field is copied only when its text is not anyType{}, the text
                            // ksoap2 gives an empty element, so empty fields leave that model
                            // value unset.
                            if (!objects2.getProperty("ITEMALIAS").toString().equals("anyType{}")) {
                                myPurchasesAndLoyaltyDetails.setPartNumber(objects2.getProperty("ITEMALIAS").toString());
                            }
                            if (!objects2.getProperty("ITEMNAME").toString().equals("anyType{}")) {
                                myPurchasesAndLoyaltyDetails.setPartName(objects2.getProperty("ITEMNAME").toString());
                                myPurchasesAndLoyaltyDetails.setPartDescription(objects2.getProperty("ITEMNAME").toString());
                            }
                            if (!objects2.getProperty("SELLINGPRICEWOT").toString().equals("anyType{}")) {
                                // The price gets a rupee prefix, so 250.00 is stored as ₹ 250.00.
                                myPurchasesAndLoyaltyDetails.setAmount("₹ "+objects2.getProperty("SELLINGPRICEWOT").toString());
                            }
                            if (!objects2.getProperty("SALESQTY").toString().equals("anyType{}")){
                                myPurchasesAndLoyaltyDetails.setQuantity(objects2.getProperty("SALESQTY").toString());
                            }
                            if (!objects2.getProperty("SALESREFNO").toString().equals("anyType{}")){
                                invoiceNo = objects2.getProperty("SALESREFNO").toString();
                            }
                            // Every row shows a dash for points.
                            myPurchasesAndLoyaltyDetails.setPoints("-");
                            // Only the first five items are shown at once; the rest are paged in on load more
                            if (j<5) {
                                arrayListMyPurchasesAndLoyaltyDetails.add(myPurchasesAndLoyaltyDetails);
                            }
                            arrayListMyPurchasesAndLoyaltyDetailsClone.add(myPurchasesAndLoyaltyDetails);

                        }
                    }
                }
            } catch (Exception e) {
                // Any exception here, such as a missing property or a child that is not a
                // SoapObject, ends parsing; rows added before it stay in both lists and are still
                // shown.
                e.printStackTrace();
            }
            return soapObject;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            // The dialog is dismissed first, so it closes even when the request returned null.
            progressDialog.dismiss();
            activity_tv_invoice_no.setText(invoiceNo);
            log("arrayList size", ""+arrayListMyPurchasesAndLoyaltyDetails.size());
            // The adapter is given the displayed list itself, so later additions to that list
            // reach it through the notify calls below.
            myPurchaseAndLoyaltyDetailsAdapter = new MyPurchaseAndLoyaltyDetailsAdapter(recyclerView,LoyaltyListDetailsActivity.this,arrayListMyPurchasesAndLoyaltyDetails);
            recyclerView.setAdapter(myPurchaseAndLoyaltyDetailsAdapter);
            myPurchaseAndLoyaltyDetailsAdapter.notifyDataSetChanged();

            myPurchaseAndLoyaltyDetailsAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // A trailing null is appended and announced at index size - 1; the real rows
                    // follow 3000 ms later on the main thread.
                    arrayListMyPurchasesAndLoyaltyDetails.add(null);
                    myPurchaseAndLoyaltyDetailsAdapter.notifyItemInserted(arrayListMyPurchasesAndLoyaltyDetails.size() - 1);

                    //   Load data here
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Removing the null first makes the displayed size the next start
                            // index again. With 12 rows: 5 shown gives index 5 and end 10, so rows
                            // 5–9 are added; next time index 10 gives end 15, clamped to 12, so
                            // rows 10–11 are added; after that, 12 is not below 12 and nothing is
                            // added.
                            arrayListMyPurchasesAndLoyaltyDetails.remove(arrayListMyPurchasesAndLoyaltyDetails.size() - 1);
                            // The new size equals the position the removed null held.
                            myPurchaseAndLoyaltyDetailsAdapter.notifyItemRemoved(arrayListMyPurchasesAndLoyaltyDetails.size());

                            int index = arrayListMyPurchasesAndLoyaltyDetails.size();
                            int end = index + 5;

                            if (arrayListMyPurchasesAndLoyaltyDetailsClone.size() > index) {
                                if (end > arrayListMyPurchasesAndLoyaltyDetailsClone.size()) {
                                    end = arrayListMyPurchasesAndLoyaltyDetailsClone.size();
                                }

                                for (int j = index; j < end; j++) {

                                    MyPurchasesAndLoyaltyDetailsModel myPurchasesAndLoyaltyPoints = arrayListMyPurchasesAndLoyaltyDetailsClone.get(j);
                                    arrayListMyPurchasesAndLoyaltyDetails.add(myPurchasesAndLoyaltyPoints);
                                }

                                myPurchaseAndLoyaltyDetailsAdapter.notifyDataSetChanged();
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
        // finish comes before overridePendingTransition so the slide-right animation applies to
        // this exit.
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }
}
