/*
 * Shows a preview of a dealer plan with its retailer count and litre and INR target totals, then
 * saves the plan to the server when confirm is tapped. The "from" intent extra picks one of two
 * modes. With "1", the chosen customers arrive as a parcelable list and the totals are summed
 * locally; CreatePlanNew then posts each customer with its target. In any other mode, GetExistPlan
 * loads the plan for a beat from view-plan to fill the list, and CreatePlanExistBeat saves by
 * sending only the source beat id. The three background tasks share the one progressDialog field,
 * and a successful save sets back_popup, which changes what back navigation does.
 */
package com.pellezo.power.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.adapter.BPViewPlanPreviewAdapter;
import com.pellezo.power.adapter.BPViewPlanPreviewOneAdapter;
import com.pellezo.power.model.BPGarageFleetModel;
import com.pellezo.power.model.BPViewPlanDateModel;
import com.pellezo.power.utils.JsonServiceHandlerPost;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class BPDealersPreviewActivity extends BaseActivity {

    RecyclerView recycle_view;
    /**
     * date is the header TextView, not a value; it shows date_value in mode "1" and dateSave
     * otherwise.
     */
    TextView tv_litres_number,tv_inr_number,tv_retailer_number,date;
    String location,city,date_value,e_id,e_code,e_name,from;
    ProgressDialog progressDialog;
    /**
     * Used as a set of the distinct city names found in the loaded plan; every value is an empty
     * string.
     */
    HashMap<String, String> hashMap;
    /**
     * Starts empty and is replaced by the intent's parcelable list in mode "1"; CreatePlanNew
     * posts it as indexed arrays.
     */
    ArrayList<BPGarageFleetModel> selected=new ArrayList<>();
    /**
     * Filled only by GetExistPlan, from four response arrays in turn.
     */
    ArrayList<BPViewPlanDateModel> bparraylistData=new ArrayList<>();

    Button btn_confirm;
    ImageView iv_back;
    String beat_value,dateSave;
    /**
     * Stays false until a save succeeds; onBackPressed reads it to choose between a plain finish
     * and checkUiFlow.
     */
    Boolean back_popup=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dealers_preview_bp);

        hashMap = new HashMap<>();
        // init must run after setContentView because it looks up views in that layout; its click
        // listeners read from only when tapped, after onCreate has set it.
        init();
        e_code = employeePreference.getString("employee_code", "");
        e_id = employeePreference.getString("employee_id", "");
        e_name = employeePreference.getString("employee_name", "");
        Intent intent = getIntent();
        from=intent.getStringExtra("from");

        // "1" is the mode whose customers are passed in; it is also sent as plan_type_id, so the
        // server gets the same mode.
        if (from.equals("1")){
            date_value = intent.getStringExtra("date");
            location = intent.getStringExtra("location");

            selected = intent.getParcelableArrayListExtra("arraylist");
            // Replaces the layout manager set in init and attaches the adapter for the passed-in
            // models.
            setAdapter_value();
            date.setText(date_value);
            tv_retailer_number.setText(String.valueOf(selected.size()));

            // Target type "0" is counted in litres, anything else in INR
            int litres =0;
            int inr=0;
            // Each target is parsed as a double and truncated to int before being added, so "12.7"
            // adds 12 and two targets of "1.5" add 2, not 3.
            for (BPGarageFleetModel model:selected){
                if (model.getTarget_type().equals("0")){
                    litres = litres+(int) Double.parseDouble(model.getTargetTot());
                }else {
                    inr = inr+ (int) Double.parseDouble(model.getTargetTot());
                }
            }
            tv_litres_number.setText(String.valueOf(litres));
            tv_inr_number.setText(String.valueOf(inr));

        }else {
            // In this mode the header and the save request use dateSave, while the view-plan
            // request uses date_value.
            dateSave = intent.getStringExtra("dateSave");
            date_value = intent.getStringExtra("date");
            beat_value = intent.getStringExtra("beat_id");
            date.setText(dateSave);
            // The list and the totals stay empty until this request returns.
            new GetExistPlan().execute();
        }

    }

    /**
     * Binds the mode "1" list of BPGarageFleetModel items to the preview row adapter.
     */
    private void setAdapter_value() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recycle_view.setLayoutManager(linearLayoutManager);

        BPViewPlanPreviewOneAdapter adapter = new BPViewPlanPreviewOneAdapter(BPDealersPreviewActivity.this, selected);
        recycle_view.setAdapter(adapter);
    }

    /**
     * Finds the views, gives the list a default vertical layout, and wires back and confirm;
     * confirm picks its save task from the mode.
     */
    public void init(){
        iv_back=findViewById(R.id.iv_back);

        tv_litres_number=(TextView)findViewById(R.id.tv_litres_number);
        tv_inr_number=(TextView)findViewById(R.id.tv_inr_number);
        tv_retailer_number=(TextView)findViewById(R.id.tv_retailer_number);
        date=(TextView)findViewById(R.id.act_dlrs_prw_date_tv);
        recycle_view=(RecyclerView)findViewById(R.id.act_dlrs_prvw_rv);
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        recycle_view.setLayoutManager(manager);
        recycle_view.setFocusable(false);
        recycle_view.setNestedScrollingEnabled(false);


        btn_confirm=(Button)findViewById(R.id.btn_confirm);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode "1" sends the full customer list; any other mode sends only the beat id and
                // lets the server copy that beat's customers.
                if (from.equals("1")) {
                    new CreatePlanNew().execute();
                }else {
                    new CreatePlanExistBeat().execute();
                }
            }
        });
    }

    /**
     * Before a save, back only closes this screen with a slide-right animation; after a save it
     * starts whatever screen util_.checkUiFlow returns and closes this one.
     */
    @Override
    public void onBackPressed() {
        if(back_popup.equals(false)) {
            finish();
            overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
        }else {
            Intent intent = util_.checkUiFlow();
            startActivity(intent);
            finish();
        }
    }

    /**
     * Saves a new plan from the customers passed in, then opens MPinSuccessActivity when the
     * server reports success.
     */
    private class CreatePlanNew extends AsyncTask<Void,Void,JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // A new dialog is stored in the shared field each time; it cannot be cancelled, so the
            // user waits until onPostExecute dismisses it.
            progressDialog=new ProgressDialog(BPDealersPreviewActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            JSONObject jsonObject = null;
            try {
                // Common fields first: employee, the plan date, the mode as plan_type_id, and the
                // city taken from the intent's location.
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("employee_id", e_id);
                map.put("date", date_value);
                map.put("plan_type_id", from);
                map.put("city", location);

                // Each customer becomes three keys with the same index, so the server pairs them
                // by position: with two customers it gets customer_ids[0], customer_ids[1],
                // target_type_ids[0], target_type_ids[1], targets[0] and targets[1].
                if (selected.size()>0) {
                    for (int i = 0; i < selected.size(); i++) {
                        BPGarageFleetModel model = selected.get(i);
                        map.put("customer_ids[" + i + "]", model.getId());
                        map.put("target_type_ids[" + i + "]", model.getTarget_type());
                        map.put("targets[" + i + "]", model.getTargetTot());
                    }
                }else {
                    // With no customers the three keys are still sent, with empty values and no
                    // index.
                    map.put("customer_ids[]", "");
                    map.put("target_type_ids[]", "");
                    map.put("targets[]", "");
                }

                log("final params", " " + Collections.singletonList(map));
                // Any exception from building or posting the request is caught, and the task
                // returns null.
                jsonObject = new JsonServiceHandlerPost(util_.DOMAIN + "b-plan/save-plan", map, BPDealersPreviewActivity.this).ServiceDataMultipart(true,"sprint");
                log("JsonObject response", "------>>" + jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);

            progressDialog.dismiss();
            // A null response becomes an empty result, so a failed request also ends on the
            // "Failed" message.
            String result = jsonObject != null ? jsonObject.optString("success") : "";
            if(result.equals("true"))
            {
                // Set before the success screen starts, so when the user returns here back takes
                // the checkUiFlow path.
                back_popup=true;
                Intent intent=new Intent(BPDealersPreviewActivity.this,MPinSuccessActivity.class);
                intent.putExtra("from","BPDealersPreviewActivity");
                startActivity(intent);

            }else {
                snack("Failed");
            }
        }
    }


    /**
     * Saves the plan by copying an existing beat: sends source_beat_id and dateSave in place of
     * any customer list, with the same success and failure handling as CreatePlanNew.
     */
    private class CreatePlanExistBeat extends AsyncTask<Void,Void,JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog=new ProgressDialog(BPDealersPreviewActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            JSONObject jsonObject = null;
            try {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("employee_id", e_id);
                // Uses dateSave, the date shown in the header, not date_value, which the view-plan
                // request uses.
                map.put("date",dateSave);
                map.put("plan_type_id", from);
                map.put("source_beat_id", beat_value);
                jsonObject = new JsonServiceHandlerPost(util_.DOMAIN + "b-plan/save-plan", map, BPDealersPreviewActivity.this).ServiceDataMultipart(true,"sprint");
                log("JsonObject response", "------>>" + jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);

            String result = jsonObject != null ? jsonObject.optString("success") : "";
            progressDialog.dismiss();
            if(result.equals("true"))
            {
                back_popup=true;
                Intent intent=new Intent(BPDealersPreviewActivity.this,MPinSuccessActivity.class);
                intent.putExtra("from","BPDealersPreviewActivity");
                startActivity(intent);
            }else {
                snack("Failed");
            }
        }
    }

    /**
     * Loads the plan for date_value and beat_value from view-plan and fills the list, the retailer
     * count and the two totals.
     */
    private class GetExistPlan extends AsyncTask<Void,Void,JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog=new ProgressDialog(BPDealersPreviewActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            JSONObject jsonObject = null;
            try {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("employee_id", e_id);
                map.put("date",date_value);
                map.put("plan_type_id", from);
                map.put("source_beat_id", beat_value);
                jsonObject = new JsonServiceHandlerPost(util_.DOMAIN + "b-plan/view-plan", map, BPDealersPreviewActivity.this).ServiceDataMultipart(true,"sprint");
                log("JsonObject response", "------>>" + jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);

            String result = jsonObject != null ? jsonObject.optString("success") : "";
            // Reset on every response; keying by city collapses customers from the same city into
            // one entry.
            hashMap = new HashMap<>();
            if(result.equals("true"))
            {
                try {
                    JSONObject jsonObject_json;
                    BPViewPlanDateModel model;
                    // All four arrays (checked_in, not_visited, visited_checked_in, visited) are
                    // read the same way and appended in that order, so the list shows them in that
                    // order. If one is missing, optJSONArray gives null, length() throws inside
                    // the try, and the adapter and totals are not set.
                    JSONArray checked_in = jsonObject.optJSONArray("checked_in");
                    int litres=0,int_value=0;
                    for (int i = 0; i < checked_in.length(); i++) {
                        jsonObject_json = checked_in.getJSONObject(i);
                        model = new BPViewPlanDateModel();
                        model.setCustomer_code(jsonObject_json.optString("customer_code"));
                        model.setCustomer_name(jsonObject_json.optString("customer_name"));
                        model.setTarget_id(jsonObject_json.optString("target_type"));
                        model.setTarget_amt(jsonObject_json.optString("target"));

                        hashMap.put(jsonObject_json.optString("city"), "");
                        bparraylistData.add(model);
                    }
                    JSONArray not = jsonObject.optJSONArray("not_visited");
                    for (int i = 0; i < not.length(); i++) {
                        jsonObject_json = not.getJSONObject(i);
                        model = new BPViewPlanDateModel();
                        model.setCustomer_code(jsonObject_json.optString("customer_code"));
                        model.setCustomer_name(jsonObject_json.optString("customer_name"));
                        model.setTarget_id(jsonObject_json.optString("target_type"));
                        model.setTarget_amt(jsonObject_json.optString("target"));

                        hashMap.put(jsonObject_json.optString("city"), "");
                        bparraylistData.add(model);

                    }

                    JSONArray checkVisit = jsonObject.optJSONArray("visited_checked_in");
                    for (int i = 0; i < checkVisit.length(); i++) {
                        jsonObject_json = checkVisit.getJSONObject(i);
                        model = new BPViewPlanDateModel();
                        model.setCustomer_code(jsonObject_json.optString("customer_code"));
                        model.setCustomer_name(jsonObject_json.optString("customer_name"));
                        model.setTarget_id(jsonObject_json.optString("target_type"));
                        model.setTarget_amt(jsonObject_json.optString("target"));

                        hashMap.put(jsonObject_json.optString("city"), "");
                        bparraylistData.add(model);
                    }
                    JSONArray visit = jsonObject.optJSONArray("visited");
                    for (int i = 0; i < visit.length(); i++) {
                        jsonObject_json = visit.getJSONObject(i);
                        model = new BPViewPlanDateModel();
                        model.setCustomer_code(jsonObject_json.optString("customer_code"));
                        model.setCustomer_name(jsonObject_json.optString("customer_name"));
                        model.setTarget_id(jsonObject_json.optString("target_type"));
                        model.setTarget_amt(jsonObject_json.optString("target"));

                        hashMap.put(jsonObject_json.optString("city"), "");
                        bparraylistData.add(model);
                    }
                    // The adapter gets the whole combined list only after all four arrays are
                    // read.
                    BPViewPlanPreviewAdapter adapter = new BPViewPlanPreviewAdapter(BPDealersPreviewActivity.this, bparraylistData);
                    recycle_view.setAdapter(adapter);

                    // The retailer count is the total number of entries across all four arrays,
                    // duplicates included.
                    tv_retailer_number.setText(String.valueOf(bparraylistData.size()));

                    // Unlike mode "1", targets are parsed with Integer.parseInt. A value such as
                    // "12.5" throws, is caught below, and leaves the old totals on screen even
                    // though the list has already been shown.
                    for (BPViewPlanDateModel model1:bparraylistData){
                        if (model1.getTarget_id().equals("0")){
                            litres = litres+ Integer.parseInt(model1.getTarget_amt());
                        }else {
                            int_value = int_value + Integer.parseInt(model1.getTarget_amt());
                        }
                    }

                    tv_litres_number.setText(String.valueOf(litres));
                    tv_inr_number.setText(String.valueOf(int_value));

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Dismissed after the try/catch, so the dialog closes even when parsing fails
                // partway.
                progressDialog.dismiss();
            }else {
                progressDialog.dismiss();
                // Reached for any result other than "true", including a null response or a failed
                // request.
                snack("No Plan found on this date");
            }
        }
    }
}
