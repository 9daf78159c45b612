/*
 * Lists the sub-customers of the current customer, fetched from the server, and lets the user
 * filter them and pick one. onCreate creates both lists, and init wires the back button and the
 * search watcher. getCustomers posts customer_code and group_id to sub-customer-search in a
 * background task and fills the master list. onPostExecute copies the master list into the
 * filtered list and binds the adapter to it. The watcher rebuilds that same filtered list in
 * place, and the adapter reports a tapped row through intent(position).
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.adapter.NewCustomerSearchListAdapter;
import com.pellezo.power.model.CustomerInfoModel;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class InsuranceCustomersActivity extends BaseActivity implements NewCustomerSearchListAdapter.NewCustomerSearchListAdapterInterface {

    private RecyclerView recyclerView;
    private EditText et_search;
    private NewCustomerSearchListAdapter searchListAdapter;
    private TextView tv_warning;
    /**
     * Only getCustomers fills the master list. The adapter holds the filtered list, so that list
     * is cleared and refilled rather than replaced, which keeps the adapter's reference current.
     */
    private ArrayList<CustomerInfoModel> filteredCustomerInfoModelArrayList, customerInfoModelArrayList;
    /**
     * Shown whenever the filtered list ends up empty.
     */
    private Group group1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mapped_customers);
        // Both lists exist before init and getCustomers, because the watcher and the task write
        // into them.
        filteredCustomerInfoModelArrayList = new ArrayList<>();
        customerInfoModelArrayList = new ArrayList<>();
        init();
        getCustomers();
    }

    private void init() {
        recyclerView = findViewById(R.id.recyclerView);
        et_search = findViewById(R.id.et_search);
        tv_warning = findViewById(R.id.tv_warning);

        group1 = findViewById(R.id.group1);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence query, int start, int before, int count) {
                filteredCustomerInfoModelArrayList.clear();
                // An empty query restores the full list. Otherwise the match is a case-insensitive
                // substring test on name, code or mobile, so "ab" matches the name "Abel".
                if (query.length() > 0) {
                    String key = query.toString();

                    for (CustomerInfoModel customerInfoModel : customerInfoModelArrayList) {
                        if (customerInfoModel.getName().toLowerCase().contains(key.toLowerCase()) ||
                                customerInfoModel.getCode().toLowerCase().contains(key.toLowerCase()) ||
                                customerInfoModel.getMobile().toLowerCase().contains(key.toLowerCase())) {
                            filteredCustomerInfoModelArrayList.add(customerInfoModel);
                        }
                    }
                } else {
                    filteredCustomerInfoModelArrayList.addAll(customerInfoModelArrayList);
                }
                searchListAdapter.notifyDataSetChanged();
                // Results hide both the warning and group1, while no results show group1.
                if (filteredCustomerInfoModelArrayList.size() > 0) {
                    tv_warning.setVisibility(View.INVISIBLE);
                    group1.setVisibility(View.INVISIBLE);
                } else
                    group1.setVisibility(View.VISIBLE);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void getCustomers() {
        // onPreExecute shows the progress dialog, doInBackground makes the network call off the UI
        // thread, and onPostExecute builds the list on the UI thread.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressShow(false, "Loading...", InsuranceCustomersActivity.this);
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    HashMap<String, String> params1 = new HashMap<>();
                    params1.put("customer_code", customerPreference.getString("customer_code", ""));
                    params1.put("group_id", customerPreference.getString("customer_group", ""));
                    // The endpoint URL is Util.DOMAIN_WPO with the path appended.
                    JsonServiceHandlerPost shh = new JsonServiceHandlerPost(Util.DOMAIN_WPO + "sub-customer-search", params1, InsuranceCustomersActivity.this);
                    JSONObject jsonObject = shh.ServiceDataMultipart(true, "wpo");

                    // Rows are added only when a response exists and success is true. Otherwise
                    // the master list stays empty and onPostExecute shows group1.
                    if (jsonObject != null) {
                        if (jsonObject.getBoolean("success")) {
                            // optJSONArray returns null for a missing key, and the length call
                            // then throws. The catch below absorbs that, leaving the list as it
                            // was.
                            JSONArray sub_customers = jsonObject.optJSONArray("sub_customers");
                            for (int i = 0; i < sub_customers.length(); i++) {
                                JSONObject jsonObject1 = sub_customers.getJSONObject(i);
                                CustomerInfoModel customerInfoModel = new CustomerInfoModel();
                                // optString returns "" for absent fields, so the search filter's
                                // toLowerCase calls never get null.
                                customerInfoModel.setCustGroup(jsonObject1.optString("customer_group"));
                                customerInfoModel.setCode(jsonObject1.optString("customer_code"));
                                customerInfoModel.setName(jsonObject1.optString("customer_name"));
                                customerInfoModel.setMobile(jsonObject1.optString("mobile_number"));
                                customerInfoModel.setEmail(jsonObject1.optString("email_id"));
                                customerInfoModel.setAddress(jsonObject1.optString("address1"));
                                customerInfoModel.setShop_photo(jsonObject1.optString("shop_photo_filename"));
                                customerInfoModelArrayList.add(customerInfoModel);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                dismissProgress();
                // This runs even when loading failed; an empty result leaves group1 visible.
                filteredCustomerInfoModelArrayList.addAll(customerInfoModelArrayList);
                if (filteredCustomerInfoModelArrayList.size() == 0)
                    group1.setVisibility(View.VISIBLE);
                searchListAdapter = new NewCustomerSearchListAdapter(filteredCustomerInfoModelArrayList, InsuranceCustomersActivity.this, 2);
                recyclerView.setLayoutManager(new LinearLayoutManager(InsuranceCustomersActivity.this));
                recyclerView.setAdapter(searchListAdapter);
                searchListAdapter.notifyDataSetChanged();
            }
        }.execute();

    }

    @Override
    public void intent(int position) {

        Intent intent;
        // The launching "from" extra decides the route: "Status" opens the quote listing and any
        // other value opens claim details. The same value is passed on so the next screen can
        // route by it.
        if (getIntent().getStringExtra("from").equals("Status"))
            intent = new Intent(this, NewMyTvsQuoteListingActivity.class);
        else
            intent = new Intent(this, InsuranceClaimDetailsActivity.class);
        // position indexes the filtered list, which is what the adapter displays.
        intent.putExtra("customer", filteredCustomerInfoModelArrayList.get(position));
        intent.putExtra("from", getIntent().getStringExtra("from"));
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
    }

    @Override
    public void onBackPressed() {
        // The screen closes with a slide-right animation, matching the push-left used when opening
        // the next screen.
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }


}
