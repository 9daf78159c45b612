/*
 * Shows the loyalty purchases made between two dates passed in the launching Intent. onCreate
 * binds the views, titles the screen with the display dates and starts GetGOLoyalPoints, which
 * calls the GetGOLoyalPoints SOAP operation off the main thread and turns each returned record
 * into a MyPurchasesListModel. All parsed rows go into arrayListMyPurchasesClone, and only the
 * first five go into arrayListMyPurchases, the list the adapter shows. Each load-more request from
 * the adapter copies up to five more rows from the clone into the shown list after a short delay.
 * Tapping a row opens LoyaltyListDetailsActivity with the raw date range and that row's values.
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
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.pellezo.power.R;
import com.pellezo.power.adapter.LoyaltyListAdapter;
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

/**
 * Registers itself as the adapter's item-click callback, so onClickingItem receives every row tap.
 */
public class LoyaltyListActivity extends BaseActivity
        implements LoyaltyListAdapter.LoyaltyListInterface {

    RelativeLayout rl_back_arrow;
    TextView activity_tv_top;
    TextView tv_listing;
    TextView tv_result;

    Button tv_purchase;

    RecyclerView recyclerView;
    LoyaltyListAdapter loyaltyListAdapter;

    AppBarLayout al;

    /**
     * Rows currently handed to the adapter; grows five at a time through load-more and briefly
     * holds a null footer while more rows are pending.
     */
    ArrayList<MyPurchasesListModel> arrayListMyPurchases;
    /**
     * Every parsed row from the last service call, used as the source that load-more pages copy
     * from.
     */
    ArrayList<MyPurchasesListModel> arrayListMyPurchasesClone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loyalty_list);

        arrayListMyPurchases = new ArrayList<>();
        arrayListMyPurchasesClone = new ArrayList<>();

        init();

        // Uses the display-formatted dates; if either extra is absent, string concatenation puts
        // the text null in its place.
        activity_tv_top.setText(getIntent().getStringExtra("fromDateDisplay") + " to " + getIntent().getStringExtra("toDateDisplay"));

        // Started after init so the views that onPostExecute touches are already bound.
        new GetGOLoyalPoints().execute();

        rl_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Binds every view field and sets up a vertical list; must run before any task result arrives.
     */
    private void init() {

        rl_back_arrow = findViewById(R.id.rl_back_arrow);
        activity_tv_top = findViewById(R.id.activity_tv_top);
        tv_listing = findViewById(R.id.tv_listing);
        tv_purchase = findViewById(R.id.tv_purchase);
        tv_result = findViewById(R.id.tv_result);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);

        al = findViewById(R.id.al);

        // StateListAnimator needs API 21, so older devices keep the app bar's default elevation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StateListAnimator stateListAnimator = new StateListAnimator();
            // An empty state set matches every state, so the app bar stays at 0.1 elevation
            // regardless of scroll or other state changes.
            stateListAnimator.addState(new int[0], ObjectAnimator.ofFloat(al, "elevation", 0.1f));
            al.setStateListAnimator(stateListAnimator);
        }
    }

    /**
     * Forwards the raw fromDate and toDate extras rather than the display versions, together with
     * the tapped row's values, so the details screen can work on the same range.
     */
    @Override
    public void onClickingItem(String invoiceNo, String invoiceDate, String points, String amount) {

        Intent intent = new Intent(LoyaltyListActivity.this, LoyaltyListDetailsActivity.class);
        intent.putExtra("from", "my_purchase");
        intent.putExtra("fromDate", getIntent().getStringExtra("fromDate"));
        intent.putExtra("toDate", getIntent().getStringExtra("toDate"));
        intent.putExtra("invoiceNo", invoiceNo);
        intent.putExtra("invoiceDate", invoiceDate);
        intent.putExtra("points", points);
        intent.putExtra("amount", amount);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
    }

    @Override
    public void onBackPressed() {
        // Calls finish directly so the right-push exit animation below can replace the default
        // one.
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }

    /**
     * Runs the SOAP call in doInBackground, rebuilding both list fields there, then fills the UI
     * in onPostExecute on the main thread.
     */
    private class GetGOLoyalPoints extends AsyncTask<Void, Void, SoapObject> {

        ProgressDialog progressDialog = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Non-cancelable, so the user cannot dismiss it until onPostExecute closes it.
            progressDialog = new ProgressDialog(LoyaltyListActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected SoapObject doInBackground(Void... voids) {

            log("GetGOLoyalPoints", "Called");

            HashMap<String, Object> stringHashMap = new HashMap<String, Object>();
            // The service receives the raw date strings from the Intent, not the display strings
            // used in the title.
            stringHashMap.put("FromDate", getIntent().getStringExtra("fromDate"));
            stringHashMap.put("ToDate", getIntent().getStringExtra("toDate"));
            stringHashMap.put("Loyaltyid", "58");

            log("stringHashMap size", "" + stringHashMap.size());

            JsonServiceHandlerPost jsonService
                    = new JsonServiceHandlerPost(util_.URL_TVS, stringHashMap, LoyaltyListActivity.this,
                    "http://tempuri.org/", "GetGOLoyalPoints",
                    "http://tempuri.org/GetGOLoyalPoints");
            // A null result skips parsing entirely, leaving both lists empty so the no-results
            // view is shown.
            SoapObject o = jsonService.ServiceSoap();

            try {

                // Fresh lists replace any earlier ones, so rows never pile up across calls.
                arrayListMyPurchases = new ArrayList<>();
                arrayListMyPurchasesClone = new ArrayList<>();

                if (o != null) {

                    // Property 0 of the reply is taken as the collection, with one child
                    // SoapObject per purchase record.
                    SoapObject response2 = (SoapObject) o.getProperty(0);

                    log("Object response 2", "" + response2.toString());

                    int stockCount = response2.getPropertyCount();
                    log("stockCount", "" + stockCount);

                    if (stockCount > 0) {

                        for (int i = 0; i < response2.getPropertyCount(); i++) {

                            MyPurchasesListModel listModel = new MyPurchasesListModel();
                            SoapObject response3 = (SoapObject) response2.getProperty(i);

                            log("Object response 3", "" + response3.toString());
                            log("Object response count 3", "" + response3.getPropertyCount());
                            log("SALESTIMESTAMP", "" + response3.getProperty("SALESTIMESTAMP").toString());
                            log("PURINVNO", "" + response3.getProperty("PURINVNO").toString());
                            log("INVOICEAMOUNT", "" + response3.getProperty("INVOICEAMOUNT").toString());

                            // A field whose text is anyType{} is skipped, leaving that model field
                            // unset.
                            if (!response3.getProperty("SALESTIMESTAMP").toString().equals("anyType{}")) {
                                Date date = null;
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                                try {
                                    // The last six characters are cut off so the rest fits the
                                    // 19-character pattern; a 25-character stamp becomes
                                    // substring(0, 19). A parse failure leaves date null and the
                                    // shown date empty.
                                    date = format.parse(response3.getProperty("SALESTIMESTAMP").toString().substring(0, response3.getProperty("SALESTIMESTAMP").toString().length() - 6));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                listModel.setDate(date != null ? new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(date) : "");
                            }

                            if (!response3.getProperty("SALESREFNO").toString().equals("anyType{}")) {
                                listModel.setInvoiceNo(response3.getProperty("SALESREFNO").toString());
                            }

                            if (!response3.getProperty("INVOICEAMOUNT").toString().equals("anyType{}")) {
                                // The amount is stored with a rupee sign prefix, ready for
                                // display.
                                listModel.setAmount("₹ " + response3.getProperty("INVOICEAMOUNT").toString());
                            }

                            if (!response3.getProperty("CUSTTYPE").toString().equals("anyType{}")) {
                                listModel.setCustomerType(response3.getProperty("CUSTTYPE").toString());
                            }

                            // Points are not read from the reply; every row shows a dash.
                            listModel.setPoints("-");

                            // Only rows 0 to 4 are shown at first; every row, including those
                            // five, also goes into the clone for later paging.
                            if (i < 5) {
                                arrayListMyPurchases.add(listModel);
                            }
                            arrayListMyPurchasesClone.add(listModel);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return o;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);

            progressDialog.dismiss();

            log("arrayList size", "" + arrayListMyPurchases.size());

            // The adapter is built only when at least one row exists; otherwise the result text
            // replaces the list.
            if (arrayListMyPurchases.size() > 0) {
                tv_result.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                loyaltyListAdapter = new LoyaltyListAdapter(recyclerView,
                        (LoyaltyListActivity.this), (arrayListMyPurchases));
                recyclerView.setAdapter(loyaltyListAdapter);
                loyaltyListAdapter.notifyDataSetChanged();

                loyaltyListAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {

                        // A null entry acts as a loading footer that the adapter can draw while
                        // the next page is prepared.
                        arrayListMyPurchases.add(null);
                        loyaltyListAdapter.notifyItemInserted(arrayListMyPurchases.size() - 1);

                        // The next page is added 3000 ms later on the main thread, where the
                        // Handler was created.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                //remove loading item
                                arrayListMyPurchases.remove(arrayListMyPurchases.size() - 1);
                                // After removal, size equals the index where the footer was, so
                                // this notifies the correct position.
                                loyaltyListAdapter.notifyItemRemoved(arrayListMyPurchases.size());

                                //load data
                                int index = arrayListMyPurchases.size();
                                // Pages are five rows; with 12 rows in the clone and 5 shown,
                                // index 5 gives end 10, and the next request gives index 10 and
                                // end 15, clamped to 12.
                                int end = index + 5;

                                // Once every clone row is shown, nothing is appended.
                                if (arrayListMyPurchasesClone.size() > index) {
                                    if (end > arrayListMyPurchasesClone.size())
                                        end = arrayListMyPurchasesClone.size();
                                    for (int i = index; i < end; i++) {
                                        MyPurchasesListModel listModel = arrayListMyPurchasesClone.get(i);
                                        arrayListMyPurchases.add(listModel);
                                    }
                                    loyaltyListAdapter.notifyDataSetChanged();
                                    // Tells the adapter the load has finished so it can ask for
                                    // the next page.
                                    loyaltyListAdapter.setLoaded();
                                }
                            }
                        }, 3000);
                    }
                });

            } else {
                tv_result.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }

            // Counts only the rows shown at this point (at most five), not the total in the clone.
            tv_listing.setText(arrayListMyPurchases.size() + " listing");
        }
    }
}
