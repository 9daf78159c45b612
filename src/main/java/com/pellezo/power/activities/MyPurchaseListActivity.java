/*
 * Shows the user's purchases for a date range received through intent extras, fetched from a SOAP
 * service on a background task. onCreate sets the heading from the display dates and starts
 * GetGOMyPurchase. Its doInBackground builds one model per returned record, putting every record
 * into arrayListMyPurchasesClone and only the first five into arrayListMyPurchases, the list the
 * adapter shows. onPostExecute binds the adapter and registers a load-more handler, which copies
 * the next five records from the clone list after a delay. Tapping a row opens
 * MyPurchaseListDetails with that invoice's data and the server-format range.
 */
package com.pellezo.power.activities;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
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
import com.pellezo.power.adapter.MyPurchaseListAdapter;
import com.pellezo.power.interfaces.OnLoadMoreListener;
import com.pellezo.power.model.MyPurchasesListModel;
import com.pellezo.power.utils.JsonServiceHandlerPost;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

public class MyPurchaseListActivity extends BaseActivity implements MyPurchaseListAdapter.MyPurchaseListAdapterInterface, View.OnClickListener {

    TextView activity_tv_top;
    RecyclerView recyclerView;
    MyPurchaseListAdapter myPurchaseListAdapter;

    /**
     * arrayListMyPurchases backs the adapter and grows one page at a time. The clone list holds
     * every parsed record and is the source for each page and for the purchase count. Both are
     * replaced on the background thread before onPostExecute reads them.
     */
    ArrayList<MyPurchasesListModel> arrayListMyPurchases, arrayListMyPurchasesClone;
    RelativeLayout rl_back_arrow;
    TextView tv_purchase, tv_result;
    AppBarLayout al;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mypurchase_list);

        arrayListMyPurchases = new ArrayList<>();
        arrayListMyPurchasesClone = new ArrayList<>();

        init();
        // The heading uses the display-format dates, while the service call uses the server-format
        // ones.
        activity_tv_top.setText(getIntent().getStringExtra("fromDateDisplay") + " to " + getIntent().getStringExtra("toDateDisplay"));

        new GetGOMyPurchase().execute();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void init() {
        rl_back_arrow = (RelativeLayout)findViewById(R.id.rl_back_arrow);
        rl_back_arrow.setOnClickListener(this);
        activity_tv_top = (TextView)findViewById(R.id.activity_tv_top);
        tv_purchase = (TextView)findViewById(R.id.tv_purchase);
        tv_result = (TextView)findViewById(R.id.tv_result);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);

        al = (AppBarLayout)findViewById(R.id.al);
        // StateListAnimator needs API 21. A single state with an empty state set matches every
        // state, so the app bar's elevation is held at 0.1 instead of being animated by the
        // default animator.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StateListAnimator stateListAnimator = new StateListAnimator();
            stateListAnimator.addState(new int[]{}, ObjectAnimator.ofFloat(al, "elevation", 0.1f));
            al.setStateListAnimator(stateListAnimator);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.rl_back_arrow){
            onBackPressed();
        }
    }

    @Override
    public void onClickingItem(String invoiceNo, String invoiceDate, String shopName, String amount) {
        // The range is read from this activity's own launching intent, so the details screen gets
        // the server-format dates, not the display ones.
        Intent intent = new Intent(MyPurchaseListActivity.this, MyPurchaseListDetails.class);
        intent.putExtra("from","my_purchase");
        intent.putExtra("fromDate", getIntent().getStringExtra("fromDate"));
        intent.putExtra("toDate", getIntent().getStringExtra("toDate"));
        intent.putExtra("invoiceNo", invoiceNo);
        intent.putExtra("invoiceDate", invoiceDate);
        intent.putExtra("shopName", shopName);
        intent.putExtra("amount", amount);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }

    private class GetGOMyPurchase extends AsyncTask<Void, Void, SoapObject> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(MyPurchaseListActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            // Non-cancelable, so the user stays on the dialog until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected SoapObject doInBackground(Void... params) {
            log("GetGOMyPurchase","Called");
            HashMap<String, String> stringHashMap = new HashMap<>();

            // These are the server-format dates that MyPurchaseActivity forwards as fromDate and
            // toDate.
            stringHashMap.put("FromDate", getIntent().getStringExtra("fromDate"));
            stringHashMap.put("ToDate", getIntent().getStringExtra("toDate"));
            stringHashMap.put("Loyaltyid", "58");

            log("stringHashMap size", "" + stringHashMap.size());

            JsonServiceHandlerPost serviceHandler = new JsonServiceHandlerPost(util_.URL_TVS, stringHashMap,
                    MyPurchaseListActivity.this, "http://tempuri.org/", "GetGOMyPurchase", "http://tempuri.org/GetGOMyPurchase");
            // The response may be null. In that case the check below leaves both lists empty, and
            // onPostExecute shows the empty-result view.
            SoapObject jsonObject = serviceHandler.ServiceSoap();

            try {
                // New lists are built here, so each run starts empty. An exception during parsing
                // is caught below, which keeps the records parsed before it and drops the rest.
                arrayListMyPurchases = new ArrayList<>();
                arrayListMyPurchasesClone = new ArrayList<>();
                if(jsonObject != null){
                    // The first property of the response holds one child SoapObject per purchase
                    // record, read in order by index k.
                    SoapObject result1 = (SoapObject)jsonObject.getProperty(0);
                    log("Object response 2",""+result1.toString());
                    log("stockCount",""+result1.getPropertyCount());

                    if(result1.getPropertyCount()>0){
                        for(int k=0;k<result1.getPropertyCount();k++){
                            MyPurchasesListModel myPurchasesListModel = new MyPurchasesListModel();

                            SoapObject result2 = (SoapObject)result1.getProperty(k);
                            log("Object response 3",""+result2.toString());
                            log("Object response count 3",""+result2.getPropertyCount());
                            log("SALESTIMESTAMP",""+result2.getProperty("SALESTIMESTAMP").toString());
                            log("OUTLETNAME",""+result2.getProperty("OUTLETNAME").toString());
                            log("PURINVNO",""+result2.getProperty("PURINVNO").toString());
                            log("INVOICEAMOUNT",""+result2.getProperty("INVOICEAMOUNT").toString());

                            // A field whose string form is anyType{} is treated as empty, and the
                            // matching model field is left unset.
                            if(!result2.getProperty("SALESTIMESTAMP").toString().equals("anyType{}")){
                                Date time = null;
                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                                try {
                                    // Drop the last 6 characters of the timestamp before parsing
                                    String stockDate = result2.getProperty("SALESTIMESTAMP").toString().substring(0,result2.getProperty("SALESTIMESTAMP").toString().length()-6);
                                    // For example, a 25-character value keeps its first 19
                                    // characters, exactly the length the yyyy-MM-dd'T'HH:mm:ss
                                    // pattern covers. If parsing fails, time stays null and the
                                    // date is set to an empty string.
                                    time = formatter.parse(stockDate);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                                myPurchasesListModel.setDate(time != null ? simpleDateFormat.format(time) : "");
                            }
                            if(!result2.getProperty("OUTLETNAME").toString().equals("anyType{}")){
                                myPurchasesListModel.setShopName(result2.getProperty("OUTLETNAME").toString());
                            }
                            if(!result2.getProperty("SALESREFNO").toString().equals("anyType{}")){
                                // The invoice number passed on to the details screen is taken from
                                // SALESREFNO.
                                myPurchasesListModel.setInvoiceNo(result2.getProperty("SALESREFNO").toString());
                            }
                            if(!result2.getProperty("INVOICEAMOUNT").toString().equals("anyType{}")){
                                // The amount is stored as display text, prefixed with the rupee
                                // sign and a space.
                                myPurchasesListModel.setAmount("\u20B9 " + result2.getProperty("INVOICEAMOUNT").toString());
                            }
                            if(!result2.getProperty("CUSTTYPE").toString().equals("anyType{}")){
                                myPurchasesListModel.setCustomerType(result2.getProperty("CUSTTYPE").toString());
                            }

                            // Every purchase record gets a dash for its points.
                            myPurchasesListModel.setPoints("-");

                            // Only records 0 to 4 form the first page, while every record goes
                            // into the clone list in the same order. That shared order lets later
                            // pages be copied by index.
                            if(k<5)
                                arrayListMyPurchases.add(myPurchasesListModel);
                            arrayListMyPurchasesClone.add(myPurchasesListModel);
                        }
                    }
                }
            } catch (Exception e){
                e.printStackTrace();
            }

            return jsonObject;
        }

        @Override
        protected void onPostExecute(SoapObject jsonObject) {
            super.onPostExecute(jsonObject);
            progressDialog.dismiss();
            log("arrayList size", ""+arrayListMyPurchasesClone.size());

            // The branch is chosen on the first-page list, but since that list fills from record
            // 0, it is empty only when the clone list is empty too.
            if(arrayListMyPurchases.size() > 0){
                tv_result.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                myPurchaseListAdapter = new MyPurchaseListAdapter(recyclerView, MyPurchaseListActivity.this, arrayListMyPurchases);
                recyclerView.setAdapter(myPurchaseListAdapter);
                myPurchaseListAdapter.notifyDataSetChanged();

                myPurchaseListAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        // A null entry is appended and announced as inserted while the next page
                        // is prepared. It is removed before real items are added, so the index
                        // arithmetic below sees only records.
                        arrayListMyPurchases.add(null);
                        myPurchaseListAdapter.notifyItemInserted(arrayListMyPurchases.size() - 1);
                        // The Handler is created on the main thread, so after the 3000 ms delay
                        // the list changes and adapter notifications run on the UI thread.
                        new Handler().postDelayed(new Runnable() {
                            @Override public void run() {
                                arrayListMyPurchases.remove(arrayListMyPurchases.size() - 1);
                                myPurchaseListAdapter.notifyItemRemoved(arrayListMyPurchases.size());

                                //   Generating more data
                                int index = arrayListMyPurchases.size();
                                // For example, with 12 records in the clone list and 5 shown,
                                // index is 5 and end is 10. The next load gives index 10 and end
                                // 15, which is clipped to 12.
                                int end = index + 5;
                                // Items are appended and setLoaded is called only when records
                                // remain that are not yet shown.
                                if(arrayListMyPurchasesClone.size()>index){
                                    if(end > arrayListMyPurchasesClone.size()){
                                        end = arrayListMyPurchasesClone.size();
                                    }
                                    for (int i = index; i < end; i++) {
                                        MyPurchasesListModel model = arrayListMyPurchasesClone.get(i);
                                        arrayListMyPurchases.add(model);
                                    }
                                    myPurchaseListAdapter.notifyDataSetChanged();
                                    myPurchaseListAdapter.setLoaded();
                                }
                            }
                        }, 3000);
                    }
                });
            } else {
                tv_result.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
            // The count covers every parsed record, not just the rows shown so far.
            tv_purchase.setText(arrayListMyPurchasesClone.size() + " Purchases");
        }
    }

}
