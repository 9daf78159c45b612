/*
 * Lists the claims for the customer code saved in preferences and opens a detail screen for the
 * one chosen. The "from" intent extra selects both the title set in onCreate and the endpoint,
 * listClaims or listPickerClaims, that GetClaimList posts to off the main thread. Each entry of
 * the response's data array becomes a ClaimListModel. onPostExecute shows the count and binds the
 * list to the adapter, which calls back into intent() with one claim's fields. Back returns to the
 * dashboard and clears the activities above it.
 */
package com.pellezo.power.activities;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.pellezo.power.R;
import com.pellezo.power.adapter.ManageClaimListAdapter;
import com.pellezo.power.model.ClaimListModel;
import com.pellezo.power.utils.JsonServiceHandlerPost;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ManageClaimActivity extends BaseActivity implements ManageClaimListAdapter.ClaimListAdapterInterface {
    TextView lable1, logo, activity_tv_title;
    RecyclerView rv1;
    /**
     * Created in onCreate and replaced with parsed rows in doInBackground, so the count label can
     * be set even when the request fails before any parsing.
     */
    ArrayList<ClaimListModel> arrayListClaimListModel;
    ManageClaimListAdapter manageClaimListAdapter;
    RelativeLayout rl_back;
    AppBarLayout appBarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_claim);

        init();

        onTouch();
        arrayListClaimListModel = new ArrayList<>();
        // Requires a from extra, since equals is called on it directly; the value manage_claims
        // picks the claim management title and any other value the claims title.
        if (getIntent().getStringExtra("from").equals("manage_claims")) {
            activity_tv_title.setText(getResources().getString(R.string.claim_management));
        } else {
            activity_tv_title.setText(getResources().getString(R.string.claims_));
        }
        new GetClaimList().execute();
    }

    private void onTouch() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void init() {
        lable1 = findViewById(R.id.lable1);

        appBarLayout = findViewById(R.id.appBarLayout);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StateListAnimator stateListAnimator = new StateListAnimator();
            stateListAnimator.addState(new int[0], ObjectAnimator.ofFloat(appBarLayout, "elevation", 0.1f));
            appBarLayout.setStateListAnimator(stateListAnimator);
        }

        rl_back = findViewById(R.id.rl_back);
        activity_tv_title = findViewById(R.id.activity_tv_title);
        logo = findViewById(R.id.logo);
        logo.setVisibility(View.GONE);
        rv1 = (RecyclerView) findViewById(R.id.rv1);
        rv1.setNestedScrollingEnabled(false);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv1.setLayoutManager(linearLayoutManager);
    }

    private class GetClaimList extends AsyncTask<Void, Void, JSONObject> {
        ProgressDialog progressDialog;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ManageClaimActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            // Stays null if the call returns nothing or any step throws; onPostExecute treats null
            // as failure.
            JSONObject object = null;
            try {
                HashMap<String, String> stringHashMap = new HashMap<>();
                // The saved customer code is the only parameter, and it defaults to an empty
                // string.
                stringHashMap.put("customer_code", customerPreference.getString("customer_code", ""));
                String url = "";
                // Same extra as the title: manage_claims lists claims, and any other value lists
                // picker claims.
                if (getIntent().getStringExtra("from").equals("manage_claims")) {
                    url = "listClaims";
                } else {
                    url = "listPickerClaims";
                }

                object = new JsonServiceHandlerPost(util_.DOMAIN + url,
                        stringHashMap, ManageClaimActivity.this).ServiceDataMultipart(true, "sprint");
                log("JsonObject response", "------>>" + object);
                if (object != null) {
                    JSONArray jsonArray = object.optJSONArray("data");
                    // Replaced only once a response arrives, so a null response keeps the empty
                    // list from onCreate.
                    arrayListClaimListModel = new ArrayList<>();
                    for (int j = 0; j < jsonArray.length(); j++) {
                        ClaimListModel claimListModel = new ClaimListModel();
                        JSONObject jsonObject2 = jsonArray.optJSONObject(j);
                        claimListModel.setClaim_id(jsonObject2.optString("id"));
                        claimListModel.setClaim_status(jsonObject2.optString("claim_status"));
                        claimListModel.setClaimNumber(jsonObject2.optString("claim_number"));
                        claimListModel.setInvoice_num(jsonObject2.optString("invoice_id"));

                        // Invoice dates in yyyy-MM-dd are shown as dd-MMM-yyyy, with the US locale
                        // fixing the month abbreviations; text that does not parse is shown
                        // unchanged.
                        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                        Date date = null;
                        DateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
                        try {
                            date = inputFormat.parse(jsonObject2.optString("invoice_date"));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        String outputText = date != null ? outputFormat.format(date) : jsonObject2.optString("invoice_date");
                        claimListModel.setInvoice_date(outputText);


                        claimListModel.setInvoice_amount(jsonObject2.optString("invoice_amount"));
                        // Sales ID, customer code and mobile are stored with their display labels
                        // already prepended.
                        claimListModel.setSales_id("Sales ID : " + jsonObject2.optString("sales_id"));
                        claimListModel.setCus_id(jsonObject2.optString("customer_id"));
                        claimListModel.setCus_code("Customer Code : " + jsonObject2.optString("customer_code"));
                        claimListModel.setCus_name(jsonObject2.optString("customer_name"));
                        claimListModel.setCustomer_mbile("Customer Mobile : " + jsonObject2.optString("mobile_number"));
                        arrayListClaimListModel.add(claimListModel);
                    }
                }


            } catch (Exception e) {
                // Any exception, including one from a missing data array, nulls the result; rows
                // parsed before it stay in the list and are still shown beside the error toast.
                e.printStackTrace();
                object = null;
            }

            return object;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // A null result means the load failed, which the user is told.
            if (result == null) {
                toast(getResources().getString(R.string.something_went_wrong));
            }
            // The count label is set even for zero rows, but the adapter is attached only when
            // there is at least one row.
            lable1.setText("" + arrayListClaimListModel.size() + " Manage Claims");
            if (arrayListClaimListModel.size() > 0) {
                manageClaimListAdapter = new ManageClaimListAdapter(ManageClaimActivity.this, arrayListClaimListModel);
                rv1.setAdapter(manageClaimListAdapter);
                manageClaimListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void intent(String claim_id, String customer_code, String mobile_number, String customer_name, String invoice_id, String sales_id, String invoice_date, String invoice_amount, String claim_status) {
        Intent intent = new Intent(ManageClaimActivity.this, ManageClaimDetailActivity.class);
        intent.putExtra("from", getIntent().getStringExtra("from"));
        intent.putExtra("claim_id", claim_id);
        intent.putExtra("customer_code", customer_code);
        intent.putExtra("customer_mobile", mobile_number);
        intent.putExtra("customer_name", customer_name);
        intent.putExtra("invoice_number", invoice_id);
        intent.putExtra("sales_id", sales_id);
        intent.putExtra("invoice_date", invoice_date);
        intent.putExtra("invoice_amount", invoice_amount);
        intent.putExtra("claim_status", claim_status);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume follows onCreate on every start and runs again on each return, so this title
        // replaces whichever one onCreate chose.
        activity_tv_title.setText(getResources().getString(R.string.claim_management));
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(ManageClaimActivity.this, DashboardActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a dashboard already in the task, delivering the intent
        // to it and closing the activities above it, rather than creating another instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }
}
