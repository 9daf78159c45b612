/*
 * Shows the visit history for one planned customer and lets the employee start another visit to
 * that customer. onCreate reads the date, the plan customer id and the contact details from the
 * launching intent. It then posts the id to the view-visited-customer endpoint, and
 * GetVisitedDetails fills the target, the beat name and a list of earlier check-ins, each with its
 * actions. The visit-again button acts only after that load reported success. If preferences say
 * the employee is still checked in, two popups lead to a check-in-out post in CheckOut; otherwise
 * the contact details are written to preferences and the plan choice screen opens. back_status
 * tracks which popup is open, so the back key closes a popup before it leaves the screen.
 */
package com.pellezo.power.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.adapter.BPViewVisitedCustomerAdapter;
import com.pellezo.power.model.BPViewPlanActionsModel;
import com.pellezo.power.model.BPViewPlanVisitedModel;
import com.pellezo.power.utils.JsonServiceHandlerPost;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class BPViewPlanActivity extends BaseActivity {
    TextView cname,cid,quantity,date,beat_name;
    Button visit_again;
    RecyclerView recycler_view;
    /**
     * Replaced with a fresh list on every load response; the adapter built in GetVisitedDetails
     * receives this list.
     */
    ArrayList<BPViewPlanVisitedModel> bpViewPlanVisitedModelArrayList=new ArrayList<>();
    /**
     * back_status is "0" when no popup is open, "1" while the first check-out question is shown
     * and "2" while the check-out time popup is shown. success holds the raw "success" string of
     * the last load and stays null until that load finishes, so visit_again does nothing before
     * then. check_out_currentDateTimeString is set only when yes1 is pressed and is sent as
     * date_time by CheckOut.
     */
    String plan_c_id,success,check_out_currentDateTimeString,back_status="0",check_out_type="2",date_value;
    ImageView rl_back,popup2_back;
    ConstraintLayout popup1,popup2;
    Button yes1,no1;
    TextView popup1_text,yes2,check_out,in_time;
    ProgressDialog progressDialog;
    /**
     * The empty defaults are replaced in onCreate by getStringExtra, which gives null for any
     * extra the caller did not send. Those values are later written unchanged into the customer
     * preferences.
     */
    String mMobileNumber = "", mAlternativeMobileNumber = "", mCustomerCode = "", mCustomerName = "", mAddress1 = "",
            mCity = "", mEmailId = "", mPanNumber = "", mAdharNumber = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_plan_bp);
        init();

        Intent i=getIntent();
        date_value=i.getStringExtra("date");
        plan_c_id=i.getStringExtra("id_for_view");
        mMobileNumber = i.getStringExtra("mobile_number");
        mAlternativeMobileNumber = i.getStringExtra("alternate_mobile_number");
        mCustomerCode = i.getStringExtra("customer_code");
        mCustomerName = i.getStringExtra("customer_name");
        mAddress1 = i.getStringExtra("address1");
        mCity = i.getStringExtra("city");
        mEmailId = i.getStringExtra("email_id");
        mPanNumber = i.getStringExtra("PAN_no");
        mAdharNumber = i.getStringExtra("aadhar_no");

        // The date is shown exactly as the caller passed it, with no parsing.
        date.setText(date_value);

        cname.setText(mCustomerName);
        cid.setText(mCustomerCode);

        no1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup1.setVisibility(View.GONE);
                back_status = "0";
            }
        });
        // Moves from the first popup to the second and stamps the check-out time. The full
        // day-month-year string with 12-hour time and an AM/PM marker is kept for the request, and
        // only the time part is displayed. The two strings come from separate clock reads.
        yes1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup1.setVisibility(View.GONE);
                popup2.setVisibility(View.VISIBLE);
                back_status="2";
                SimpleDateFormat datePattern = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
                check_out_currentDateTimeString = datePattern.format(new Date());

                SimpleDateFormat timePattern = new SimpleDateFormat("hh:mm a");
                String check_out_currentTimeString = timePattern.format(new Date());


                check_out.setText(check_out_currentTimeString);
            }
        });
        // The empty listeners make both popup backgrounds clickable, so taps on them are consumed
        // rather than reaching the views underneath.
        popup1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        popup2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        popup2_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup2.setVisibility(View.GONE);
                back_status="0";
            }
        });

        // Submits using the timestamp captured when yes1 was pressed, not the time at submission.
        yes2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CheckOut().execute();
            }
        });
        // Starts after all listeners are set; until it completes, visit_again stays inert because
        // success is still null.
        new GetVisitedDetails().execute();
    }
    public void init()
    {


        // Both popups start hidden, which matches the initial back_status of "0".
        popup1 = findViewById(R.id.popup);
        popup1.setVisibility(View.GONE);
        popup1_text = findViewById(R.id.tv1_chk_out_now);
        yes1 = findViewById(R.id.btn_chk_out_now_yes);
        no1 = findViewById(R.id.btn_chk_out_now_no);

        popup2 = findViewById(R.id.popup2);
        popup2.setVisibility(View.GONE);
        popup2_back = findViewById(R.id.tv_chk_out_back);
        check_out = findViewById(R.id.tv1_chk_out_time);
        yes2 = findViewById(R.id.btn_chk_out_submit);


        rl_back=findViewById(R.id.rl_back);
        cname=findViewById(R.id.act_view_pln_cname_tv);
        cid=findViewById(R.id.act_view_pln_cid_tv);
        quantity=findViewById(R.id.act_view_pln_cqnty_tv);
        visit_again=findViewById(R.id.act_view_pln_visit_again_bt);
        date=findViewById(R.id.act_view_pln_date_tv);
        beat_name=findViewById(R.id.act_view_pln_beat_tv);

        recycler_view=findViewById(R.id.bp_viewplan_rv);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getApplicationContext());
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setNestedScrollingEnabled(false);


        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        visit_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Comparing from the literal side keeps a null success, before any load has
                // finished, from throwing.
                if ("true".equals(success)){
                    SharedPreferences.Editor editor = employeePreference.edit();
                    // While the employee is marked as checked in, the popup names the customer
                    // currently stored in customerPreference, meaning the one being visited, since
                    // this screen's customer is written there only in the else branch.
                    if (employeePreference.getString("is_checked_in", "").equals("true")) {
                        popup1.setVisibility(View.VISIBLE);
                        popup1_text.setText("You haven’t Checked Out for " + customerPreference.getString("customer_name", "") + ". Do you want to check out now ?");
                        back_status = "1";
                    } else {
                        // Contact details go into customerPreference and the plan customer id and
                        // code go into employeePreference, both applied before the next screen
                        // starts so it can read them. The "from" extra is set to "new".
                        Intent intent = new Intent(BPViewPlanActivity.this, BPPlanchooseActivity.class);
                        SharedPreferences.Editor customerEditor = customerPreference.edit();
                        customerEditor.putString("mobile_number", mMobileNumber);
                        customerEditor.putString("alternate_mobile_number", mAlternativeMobileNumber);
                        customerEditor.putString("customer_code", mCustomerCode);
                        customerEditor.putString("customer_name", mCustomerName);
                        customerEditor.putString("address1", mAddress1);
                        customerEditor.putString("city", mCity);
                        customerEditor.putString("email_id", mEmailId);
                        customerEditor.putString("PAN_no", mPanNumber);
                        customerEditor.putString("aadhar_no", mAdharNumber);
                        editor.putString("plan_customer_id", plan_c_id);
                        editor.putString("plan_customer_code", mCustomerCode);
                        editor.apply();
                        customerEditor.apply();
                        intent.putExtra("from", "new");
                        startActivity(intent);
                    }



                }
            }
        });

    }
    @Override
    public void onBackPressed() {
        // Back leaves the screen only when no popup is open; otherwise it closes the open popup
        // and resets the state to "0".
        if (back_status.equals("0")){
            finish();
            overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
        }
        else if (back_status.equals("1")){
            popup1.setVisibility(View.GONE);
            back_status="0";
        }
        else if (back_status.equals("2")){
            popup2.setVisibility(View.GONE);
            back_status="0";
        }
    }


    //Async
    private class GetVisitedDetails extends AsyncTask<Void, Void, JSONObject> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(BPViewPlanActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            // Stays null if building or sending the request throws; onPostExecute treats null as a
            // failed load.
            JSONObject response = null;
            try {

                HashMap<String, String> senddate = new HashMap<>();
                senddate.put("plan_customer_id", plan_c_id);

                JsonServiceHandlerPost sh = new JsonServiceHandlerPost(util_.DOMAIN +"b-plan/view-visited-customer", senddate, BPViewPlanActivity.this);
                response = sh.ServiceDataMultipart(true, "sprint");
                log("JsonObject response", "------>>" + response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(JSONObject response) {
            super.onPostExecute(response);
            progressDialog.dismiss();
            // A null response gives an empty string, so the equals check below takes the error
            // branch instead of throwing.
            success=response != null ? response.optString("success") : "";
            bpViewPlanVisitedModelArrayList=new ArrayList<BPViewPlanVisitedModel>();
            if (success.equals("true")){
                JSONObject plan_details=response.optJSONObject("plan_details");

                // A target_type of "0" labels the target in Liters, and any other value, including
                // a missing one, labels it Rs; for example target 500 with type "0" displays "500
                // Liters".
                String type=plan_details.optString("target_type");
                String t1="";
                if (type.equals("0"))
                {
                    t1="Liters";
                }
                else
                {
                    t1="Rs";
                }
                String t2=plan_details.optString("target")+" "+t1;
                quantity.setText(t2);

                JSONObject plan=plan_details.optJSONObject("plan");

                beat_name.setText(plan.optString("name"));

                JSONArray check_in_outs=plan_details.optJSONArray("check_in_outs");

                // Each check-in entry becomes one visited model, and its "actions" array becomes a
                // nested list of action models attached to it.
                for (int i=0;i<check_in_outs.length();i++){
                    JSONObject object=check_in_outs.optJSONObject(i);


                    BPViewPlanVisitedModel model=new BPViewPlanVisitedModel();
                    model.setId(object.optString("id"));
                    model.setPlan_customer_id(object.optString("plan_customer_id"));
                    model.setCheck_in_date_time(object.optString("check_in_date_time"));
                    model.setCheck_out_date_time(object.optString("check_out_date_time"));
                    model.setCheck_in_lat(object.optString("check_in_lat"));
                    model.setCheck_in_lng(object.optString("check_in_lng"));
                    model.setCheck_out_lat(object.optString("check_out_lat"));
                    model.setCheck_out_lng(object.optString("check_out_lng"));

                    JSONArray actions=object.optJSONArray("actions");
                    ArrayList<BPViewPlanActionsModel> bpViewPlanActionsModels=new ArrayList<>();
                    for (int j=0;j<actions.length();j++){
                        JSONObject object_actions=actions.optJSONObject(j);
                        BPViewPlanActionsModel bpViewPlanActionsModel=new BPViewPlanActionsModel();
                        bpViewPlanActionsModel.setId1(object_actions.optString("id"));
                        bpViewPlanActionsModel.setCheck_in_check_out_id(object_actions.optString("check_in_check_out_id"));
                        bpViewPlanActionsModel.setPlan_customer_id1(object_actions.optString("plan_customer_id"));
                        bpViewPlanActionsModel.setAction_type_id(object_actions.optString("action_type_id"));
                        bpViewPlanActionsModel.setAction_sub_type_id(object_actions.optString("action_sub_type_id"));
                        bpViewPlanActionsModel.setTarget_id(object_actions.optString("target_id"));

                        bpViewPlanActionsModels.add(bpViewPlanActionsModel);
                    }
                    model.setBpViewPlanActionsModels(bpViewPlanActionsModels);
                    bpViewPlanVisitedModelArrayList.add(model);

                }

                // A new adapter is built for each successful load instead of updating an existing
                // one.
                BPViewVisitedCustomerAdapter adapter=new BPViewVisitedCustomerAdapter(BPViewPlanActivity.this,bpViewPlanVisitedModelArrayList);
                recycler_view.setAdapter(adapter);
            }
            else
            {
                snack("Error");
            }
        }
    }

    //Async
    private class CheckOut extends AsyncTask<Void, Void, JSONObject> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(BPViewPlanActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            // Stays null on any exception, which sends onPostExecute to the error snackbar.
            JSONObject response = null;
            try {

                HashMap<String, String> senddate = new HashMap<>();
                // Apart from the timestamp and the fixed type, every value is read from
                // preferences, with missing keys sent as empty strings. The plan customer id sent
                // here comes from employeePreference, not from this screen's plan_c_id.
                senddate.put("check_in_out_id", employeePreference.getString("check_in_out_id",""));
                senddate.put("plan_customer_id", employeePreference.getString("plan_customer_id", ""));
                senddate.put("plan_id", employeePreference.getString("plan_id", ""));
                senddate.put("date_time", check_out_currentDateTimeString);
                senddate.put("type", check_out_type);
                senddate.put("employee_id", employeePreference.getString("employee_id", ""));
                senddate.put("lat", customerPreference.getString("latitude", ""));
                senddate.put("lng", customerPreference.getString("longitude", ""));

                JsonServiceHandlerPost sh = new JsonServiceHandlerPost(util_.DOMAIN + "b-plan/check-in-out", senddate, BPViewPlanActivity.this);
                response = sh.ServiceDataMultipart(true, "sprint");
                log("JsonObject response", "------>>" + response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(JSONObject response) {
            super.onPostExecute(response);
            progressDialog.dismiss();
            // On failure the time popup stays open, so the employee can submit again with the same
            // timestamp.
            if (response != null && response.optString("success").equals("true")) {
                snack("Check-out Successfully");
                popup2.setVisibility(View.GONE);
                back_status="0";

                SharedPreferences.Editor editor = employeePreference.edit();
                // Marking the employee as not checked in means the next visit-again press goes
                // straight to the plan choice screen.
                editor.putString("is_checked_in", "false");
                editor.apply();
            } else {
                snack("Error while checkout");
            }
        }
    }

}
