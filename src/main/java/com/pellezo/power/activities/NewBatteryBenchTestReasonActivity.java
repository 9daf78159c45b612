/*
 * Lets a dealer reject a warranty claim after a bench test. onCreate reads the claim model from
 * the intent, starts GetReasons and wires the back and submit buttons. GetReasons posts the
 * company id to the reject-reasons endpoint and adds one checkbox per returned reason to linear1.
 * Each checkbox's tag holds the reason id, which its listener adds to or removes from passReasons.
 * Submitting needs non-blank remarks and runs UpdateServiceWork, which posts the claim id,
 * customer id, a rejected status, the remarks and each checked reason id, then shows a success
 * screen or the server's error.
 */
package com.pellezo.power.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellezo.power.R;
import com.pellezo.power.model.DropdownModel;
import com.pellezo.power.model.NewBatteryUserListModel;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewBatteryBenchTestReasonActivity extends BaseActivity {

    private Button v1;
    private LinearLayout linear1;
    private ImageView rl_back,iv;
    private TextView tv_title,tv2,tv3,tv1;
    private NewBatteryUserListModel batteryUserListModel;
    private ArrayList<DropdownModel> arrayList;
    private Button bt1;
    private EditText et1;
    /**
     * Holds reason ids as strings; as a set, checking a box twice cannot duplicate an id, and
     * unchecking removes it.
     */
    private HashSet<String> passReasons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_battery_bench_test_reason);
        batteryUserListModel = getIntent().getParcelableExtra("list_model");
        // The task starts before passReasons and the views are set, but its onPostExecute runs on
        // the UI thread only after onCreate returns, so both exist by then.
        new GetReasons().execute();
        passReasons=new HashSet<>();
        init();
        onTouch();

    }

    private void onTouch() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming treats whitespace-only remarks as empty; no reason has to be checked,
                // so zero selected reasons still submits.
                if (et1.getText().toString().trim().length()>0){
                    new UpdateServiceWork().execute();
                }else {
                    toast("Remarks field empty");
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
       backIntent();
    }



    private void init() {

        rl_back = findViewById(R.id.rl_back);
        iv = findViewById(R.id.iv);
        tv_title = findViewById(R.id.tv_title);
        v1 = findViewById(R.id.v1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);
        linear1 = findViewById(R.id.linear1);
        tv1=findViewById(R.id.tv1);
        bt1=findViewById(R.id.bt1);
        et1=findViewById(R.id.et1);
        tv_title.setText(getIntent().getStringExtra("fromName"));
        tv2.setText(getResources().getString(R.string.battery_not_comes_under_warrenty));
        tv1.setText(getResources().getString(R.string.suggest_customer_to_purchase_new_battery));
        tv3.setText(getResources().getString(R.string.reason_));
    }

    private class GetReasons extends AsyncTask<Void, Void, JSONObject> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressShow(true, "Loading...", NewBatteryBenchTestReasonActivity.this);

        }

        @Override
        protected JSONObject doInBackground(Void... args) {

            JSONObject rootObj = null;


            try {
                HashMap<String, String> stringStringHashMap = new HashMap<String, String>();
                // The company id comes from stored preferences and is sent as an empty string if
                // missing.
                stringStringHashMap.put("company_id", employeePreference.getString("company_id",""));
                rootObj = new JsonServiceHandlerPost(util_.DOMAIN_WPO + "warranty-claim-reject-resaons/get",
                        stringStringHashMap, NewBatteryBenchTestReasonActivity.this).ServiceDataMultiparts(false,"wpo");
                log(String.valueOf(rootObj));
                log(String.valueOf(stringStringHashMap));


            } catch (Exception e) {
                e.printStackTrace();
            }
            return rootObj;
        }

        protected void onPostExecute(JSONObject soapResultString) {
            super.onPostExecute(soapResultString);
            try {
                // A null result makes this line throw; the catch swallows it, and dismissProgress
                // after the try still closes the dialog.
                if (soapResultString.optBoolean("success")) {
                    JSONArray reject_reasons = soapResultString.optJSONArray("warranty_claim_reject_reasons");
                    if (reject_reasons != null) {
                        arrayList = new ArrayList<>();
                        for (int i = 0; i < reject_reasons.length(); i++) {
                            JSONObject reasons = reject_reasons.optJSONObject(i);
                            DropdownModel dropdownModel = new DropdownModel();
                            // optLong and optString give 0 and an empty string when a field is
                            // absent, so a malformed entry still becomes a checkbox.
                            dropdownModel.setId(reasons.optLong("id"));
                            dropdownModel.setValue(reasons.optString("name"));
                            arrayList.add(dropdownModel);
                        }
                        // The bounce animation runs on the container before the checkboxes are
                        // added.
                        util_.bounceAnimation(linear1);
                        for (DropdownModel dropdownModel:arrayList){
                            addViews(dropdownModel,linear1);
                        }
                    } else {
                        toast(getResources().getString(R.string.something_went_wrong));
                    }
                } else {
                    toastError(soapResultString);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            dismissProgress();
        }

    }

    private void addViews(DropdownModel dropdownModel, LinearLayout linearChecks) {
        try {
            // findViewById also matches the view it is called on, so when the layout's root has
            // the id row_check_checkBox, both variables are the same CheckBox.
            final CheckBox checkBox = (CheckBox) getLayoutInflater().inflate(R.layout.row_new_check_items, null);
            final CheckBox createCheckBox = (CheckBox) checkBox.findViewById(R.id.row_check_checkBox);
            createCheckBox.setText(dropdownModel.getValue());
            createCheckBox.setTag(dropdownModel.getId());
            // The view id is the reason id narrowed to int; the tag keeps the full long value.
            createCheckBox.setId((int) dropdownModel.getId());
            // Adding at the current child count keeps the checkboxes in the order the server
            // returned.
            linearChecks.addView(checkBox, linearChecks.getChildCount());
            createCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Util.itemAnimater(buttonView);
                    if (isChecked){
                        // The tag is the Long id, so reason 7 is stored as "7", the same string
                        // that is later sent.
                        passReasons.add(createCheckBox.getTag().toString());
                    }else {
                        passReasons.remove(createCheckBox.getTag().toString());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private class UpdateServiceWork extends AsyncTask<Void, Void, JSONObject> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressShow(true, "Loading...", NewBatteryBenchTestReasonActivity.this);

        }

        @Override
        protected JSONObject doInBackground(Void... args) {

            JSONObject rootObj = null;


            try {
                HashMap stringStringHashMap = new HashMap<>();
                stringStringHashMap.put("warranty_claim_id", batteryUserListModel.getId());
                stringStringHashMap.put("customer_id", customerPreference.getString("customer_id", ""));
                // The status is read from an integer resource and sent as its decimal string.
                stringStringHashMap.put("status_id", String.valueOf(getResources().getInteger(R.integer.close_rejected_by_dealer)));
                stringStringHashMap.put("remarks", et1.getText().toString().trim());

                    // Indexes follow the HashSet's iteration order, not the order of checking:
                    // with reasons 3 and 7 checked, they fill reason_id[0] and reason_id[1] in
                    // whatever order the set yields.
                    for(int i=0;i<passReasons.size();i++) {
                        stringStringHashMap.put("reason_id[" + i + "]", String.valueOf(passReasons.toArray()[i]));
                    }

                rootObj = new JsonServiceHandlerPost(util_.DOMAIN_WPO + "test-bench/save",
                        stringStringHashMap, NewBatteryBenchTestReasonActivity.this).ServiceDataMultiparts(false,"wpo");
                log(String.valueOf(stringStringHashMap));
                log(String.valueOf(rootObj));


            } catch (Exception e) {
                e.printStackTrace();
            }
            return rootObj;
        }

        protected void onPostExecute(JSONObject soapResultString) {
            super.onPostExecute(soapResultString);
            // Dismissed first so that the dialog closes on success, error and exception alike.
            dismissProgress();
            try {
                if (soapResultString.optBoolean("success")) {
                    forwardSuccess(NewBatteryBenchTestReasonActivity.this,
                            soapResultString.optString("message"),
                            "",
                            getResources().getString(R.string.done),
                            true);
                } else {
                    toastError(soapResultString);
                }
            } catch (Exception e) {
                // This also covers a null result, which shows the generic error toast.
                e.printStackTrace();
                toast(getResources().getString(R.string.something_went_wrong));
            }
        }

    }

}
