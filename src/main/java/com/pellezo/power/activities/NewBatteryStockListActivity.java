/*
 * Lists the customer's battery stock summary: it posts the customer id to the stock-summary
 * endpoint, turns each "item_wise_stocks" entry into a model, and shows the models in a
 * RecyclerView through a fresh BatteryStockAdapter each time. The server's "total_stock" fills the
 * total label after a load. Later, the adapter reports its own length back through setLength,
 * which falls back to that stored total when the length is 0. Swipe-to-refresh reruns the same
 * load, and a search box filters the adapter once at least four trimmed characters are typed.
 */
package com.pellezo.power.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pellezo.power.R;
import com.pellezo.power.adapter.BatteryStockAdapter;
import com.pellezo.power.model.NewBatteryStockModel;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the adapter's count callback, so the adapter can update the total label after
 * filtering.
 */
public class NewBatteryStockListActivity extends BaseActivity implements BatteryStockAdapter.count {
    private ImageView rl_back;
    private TextView tv_title, tv_no_records, tv_lalble_total_value;
    private RecyclerView recyclerView;

    /**
     * Holds "total_stock" from the last successful load; it is 0 until a load succeeds. setLength
     * shows it when the adapter reports zero items.
     */
    private long count = 0;
    private SwipeRefreshLayout swipe;
    private ConstraintLayout cl_qr;
    private BatteryStockAdapter stockAdapter;
    private EditText searchView;
    private ArrayList<NewBatteryStockModel> newBatteryStockModelArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_battery_stock);
        init();
        onTouch();
        textChange();
        // init runs first because onTouch and the task use the views it looks up.
        new GetStockDetails().execute();
    }

    private void onTouch() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner stops at once, and the task's progress dialog shows the reload
                // instead.
                swipe.setRefreshing(false);
                new GetStockDetails().execute();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }

    public void init() {
        rl_back = findViewById(R.id.rl_back);
        tv_no_records = findViewById(R.id.tv_no_records);
        tv_no_records.setVisibility(View.GONE);
        tv_lalble_total_value = findViewById(R.id.tv_lalble_total_value);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.stock));
        recyclerView = findViewById(R.id.stock_recycler_view);
        swipe = findViewById(R.id.swipe);
        cl_qr = findViewById(R.id.cl_qr);
        cl_qr.setVisibility(View.GONE);


    }

    public void textChange() {
        searchView = findViewById(R.id.stock_search);
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The filter applies only from 4 trimmed characters up, and it receives the
                // lowercased text untrimmed. Shorter non-empty text shows the min4 snack on every
                // change and leaves the last filter in place; empty text clears the filter.
                if (searchView.getText().toString().trim().length() > 3) {
                    if (stockAdapter != null) {
                        stockAdapter.getFilter().filter(searchView.getText().toString().toLowerCase());
                    }
                } else if (searchView.getText().toString().trim().isEmpty()) {
                    if (stockAdapter != null) {
                        stockAdapter.getFilter().filter("");
                    }
                } else {
                    snack(getResources().getString(R.string.min4));
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    private void setLable() {
        recyclerView.setVisibility(View.GONE);
        tv_no_records.setVisibility(View.VISIBLE);
    }

    @Override
    public void setLength(long adapterLength) {
        if (adapterLength == 0) {
            tv_lalble_total_value.setText("" + count);
        } else {
            tv_lalble_total_value.setText("" + adapterLength);
        }
    }


    /**
     * Each run replaces the list and builds a new adapter, so a refresh shows only the latest
     * response rather than appending to the old one.
     */
    private class GetStockDetails extends AsyncTask<Void, Void, JSONObject> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressShow(true, "Loading...", NewBatteryStockListActivity.this);
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            JSONObject result = null;
            try {
                // The list is replaced on the background thread before the request. The earlier
                // adapter was built on the list it was given at that time.
                newBatteryStockModelArrayList = new ArrayList<>();
                HashMap<String, String> params = new HashMap<>();
                // The customer id comes from saved preferences and defaults to empty when missing.
                // The request asks for a limit of 20.
                params.put("customer_id", customerPreference.getString("customer_id", ""));
                params.put("limit", "20");
                String url = Util.DOMAIN_WPO + "customer-stock/get-summary";
                result = new JsonServiceHandlerPost(url, params, NewBatteryStockListActivity.this).ServiceDataMultiparts(false, "wpo");
                log(String.valueOf(result));
                log(String.valueOf(params));
            } catch (Exception e) {

            }
            // Any failure leaves result null. onPostExecute then shows the no-records label and
            // an error message.
            return result;
        }


        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            dismissProgress();
            if (result == null) {
                setLable();
                snack("Unable to load stock. Please try again.");
                return;
            }
            try {
                // optBoolean treats a missing "success" as false, which shows the server error and
                // the no-records label.
                if (result.optBoolean("success")) {
                    JSONArray item_wise_stocksl = result.optJSONArray("item_wise_stocks");

                    for (int i = 0; i < item_wise_stocksl.length(); i++) {
                        JSONObject jsonObject = item_wise_stocksl.optJSONObject(i);
                        NewBatteryStockModel newBatteryStockModel = new NewBatteryStockModel();
                        newBatteryStockModel.setBatteryId(jsonObject.optString("code"));
                        newBatteryStockModel.setBatteryName(jsonObject.optString("name"));
                        newBatteryStockModel.setBatteryQty(jsonObject.optString("qty"));
                        newBatteryStockModelArrayList.add(newBatteryStockModel);
                    }

                    // A new adapter is created on every successful load, so the search filter from
                    // before a refresh does not carry over.
                    stockAdapter = new BatteryStockAdapter(newBatteryStockModelArrayList, NewBatteryStockListActivity.this);
                    recyclerView.setLayoutManager(new LinearLayoutManager(NewBatteryStockListActivity.this));
                    recyclerView.setAdapter(stockAdapter);
                    stockAdapter.notifyDataSetChanged();
                    // optLong returns 0 when "total_stock" is missing, and setLength then shows 0
                    // for an empty adapter.
                    count = result.optLong("total_stock");
                    // An empty item list hides the RecyclerView even when the server reports a
                    // non-zero total. Otherwise, the label shows the total as the server sent it,
                    // via optString.
                    if (item_wise_stocksl.length() == 0) {
                        setLable();
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        tv_no_records.setVisibility(View.GONE);
                        tv_lalble_total_value.setText(result.optString("total_stock"));
                    }

                } else {
                    toastError(result);
                    setLable();
                }
            } catch (Exception e) {

            }

        }
    }
}
