/*
 * Lets the user switch the active customer profile to one of the sub-customers returned by the
 * server. onCreate reads the customer code and group from the tempCustomerPreference store and the
 * current code from customerPreference. getCustomers then posts them to sub-customer-search on a
 * background task and fills customerInfoModelArrayList with a header row followed by one row per
 * sub-customer. When the task finishes, the list is handed to a SwitchProfileAdapter; the chosen
 * row is held in selectedInfoModel, preset from the current code or set later through
 * onCustomerSelected. The confirm button copies that profile into customerPreference and restarts
 * the app flow, or logs out when there is no profile to pick.
 */
package com.pellezo.power.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.adapter.SwitchProfileAdapter;
import com.pellezo.power.model.CustomerInfoModel;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewUIProfileSwitchActivity extends BaseDrawerActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private SwitchProfileAdapter switchProfileAdapter;
    private SharedPreferences tempSharedPreferences;
    /**
     * Profile that confirm will write. It stays null until a sub-customer's code matches
     * primaryCustCode or onCustomerSelected is called.
     */
    private CustomerInfoModel selectedInfoModel = null;
    /**
     * Rows shown in the list: index 0 is a flag-0 header or message row, and later rows are flag-1
     * sub-customers. Its size decides both the logout label in onPostExecute and the branch taken
     * in onClick.
     */
    private ArrayList<CustomerInfoModel> customerInfoModelArrayList;
    /**
     * Code of the profile active when the screen opened, used to preselect the matching
     * sub-customer row.
     */
    private String primaryCustCode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_ui_activity_profile_switch);
        init();
        // The request parameters come from this store, not from customerPreference, so it must be
        // opened before getCustomers runs.
        tempSharedPreferences = getSharedPreferences("tempCustomerPreference", Context.MODE_PRIVATE);
        customerInfoModelArrayList = new ArrayList<CustomerInfoModel>();
        primaryCustCode = customerPreference.getString("customer_code", "");
        getCustomers();
    }

    private void init() {
        recyclerView = findViewById(R.id.recyclerView);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    private void getCustomers() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressShow(false,"Loading...", NewUIProfileSwitchActivity.this);
            }
            @Override
            protected Void doInBackground(Void... strings) {
                try {
                    HashMap<String, String> param = new HashMap<>();
                    // Missing keys are sent as empty strings.
                    param.put("customer_code", tempSharedPreferences.getString("customer_code", ""));
                    param.put("group_id", tempSharedPreferences.getString("customer_group", ""));
                    JSONObject jsonObject = new JsonServiceHandlerPost(Util.DOMAIN_WPO + "sub-customer-search", param, NewUIProfileSwitchActivity.this)
                            .ServiceDataMultipart(true, "wpo");

                    // A null response or success false adds no rows and leaves the list empty,
                    // which onPostExecute and onClick treat as a failed load.
                    if (jsonObject != null) {
                        boolean flag = jsonObject.getBoolean("success");
                        if (flag) {
                            JSONArray jsonArray = jsonObject.optJSONArray("sub_customers");
                            CustomerInfoModel infoModel;
                            // Three sub-customers, for example, give four rows: the header, then
                            // three flag-1 rows. An empty array gives a single message row, so the
                            // size is 1 and the confirm button turns into logout.
                            if (jsonArray.length() > 0) {
                                infoModel = new CustomerInfoModel();
                                infoModel.setFlag(0);
                                infoModel.setName(getResources().getString(R.string.select_your_preferred_insurance));
                                customerInfoModelArrayList.add(infoModel);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    infoModel = new CustomerInfoModel();
                                    // Matching by code preselects the currently active profile, so
                                    // confirm works without a tap. If no code matches,
                                    // selectedInfoModel stays null.
                                    if(jsonObject1.optString("customer_code").equals(primaryCustCode)) {
                                        infoModel.setSelected(true);
                                        selectedInfoModel = infoModel;
                                    }
                                    infoModel.setCustGroup(jsonObject1.optString("customer_group"));
                                    infoModel.setCode(jsonObject1.optString("customer_code"));
                                    infoModel.setName(jsonObject1.optString("customer_name"));
                                    infoModel.setMobile(jsonObject1.optString("mobile_number"));
                                    infoModel.setEmail(jsonObject1.optString("email_id"));
                                    infoModel.setAddress(jsonObject1.optString("address1"));
                                    infoModel.setShop_photo(jsonObject1.optString("shop_photo_filename"));
                                    infoModel.setCustID(jsonObject1.optString("id"));
                                    infoModel.setFlag(1);
                                    customerInfoModelArrayList.add(infoModel);
                                }
                            } else {
                                infoModel = new CustomerInfoModel();
                                infoModel.setFlag(0);
                                infoModel.setName("Preferred Insurance not mapped ");
                                customerInfoModelArrayList.add(infoModel);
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
                // The adapter is built only here, on the UI thread, once the background task has
                // finished filling the list.
                switchProfileAdapter = new SwitchProfileAdapter(NewUIProfileSwitchActivity.this, customerInfoModelArrayList);
                recyclerView.setLayoutManager(new LinearLayoutManager(NewUIProfileSwitchActivity.this));
                recyclerView.setAdapter(switchProfileAdapter);
                switchProfileAdapter.notifyDataSetChanged();
                if (customerInfoModelArrayList.isEmpty()) {
                    toast("Unable to load profiles, please try again");
                }
                // Only the header row present: nothing to switch to, so offer logout instead
                if (customerInfoModelArrayList.size() == 1) {
                    Button btnConfirm = (Button) findViewById(R.id.btn_confirm);
                    btnConfirm.setText(getResources().getString(R.string.logout));
                }
            }
        }.execute();
    }

    /**
     * Overrides the preselected profile; onClick reads whatever was stored here last.
     */
    public void onCustomerSelected(CustomerInfoModel selectedInfoModel) {
        this.selectedInfoModel = selectedInfoModel;
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.btn_confirm) {
            // With only the header, confirm logs out whatever the button label says. With zero
            // rows (failed load) it only shows a message.
            if(customerInfoModelArrayList.size() > 1) {
                if(selectedInfoModel != null) {
                    // Overwrites the active profile's keys, so on the next visit primaryCustCode
                    // is the code chosen here.
                    SharedPreferences.Editor primarySharedpreferenceEditor = customerPreference.edit();
                    primarySharedpreferenceEditor.putString("customer_name", selectedInfoModel.getName());
                    primarySharedpreferenceEditor.putString("customer_code", selectedInfoModel.getCode());
                    primarySharedpreferenceEditor.putString("customer_group", selectedInfoModel.getCustGroup());
                    primarySharedpreferenceEditor.putString("mobile_number", selectedInfoModel.getMobile());
                    primarySharedpreferenceEditor.putString("address1", selectedInfoModel.getAddress());
                    primarySharedpreferenceEditor.putString("shop_photo", selectedInfoModel.getShop_photo());
                    primarySharedpreferenceEditor.putString("customer_id", selectedInfoModel.getCustID());
                    primarySharedpreferenceEditor.putString("email_id", selectedInfoModel.getEmail());
                    primarySharedpreferenceEditor.apply();
                    try {
                        // The next screen comes from util_.checkUiFlow. finishAffinity closes this
                        // task's activities before it starts, so back does not return here. Any
                        // exception is printed and the user stays on this screen.
                        Intent intent = util_.checkUiFlow();
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        finishAffinity();
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    toast("Kindly select a preferred insurance");
                }
            } else if (customerInfoModelArrayList.isEmpty()) {
                toast("Unable to load profiles, please try again");
            } else {
                util_.logout(NewUIProfileSwitchActivity.this, 1);
            }
        }
    }

    @Override
    public void onBackPressed() {
        backIntent();
    }
}
