/*
 * Shows one employee's business plan for a single date, fetched from the server and split into a
 * to-visit tab and a visited tab of customer rows, and lets the user check out of a pending visit.
 * onCreate wires the views in init, reads the date from the launching intent and the employee id
 * from preferences, then runs GetPlan. GetPlan's onPostExecute rebuilds the lists from the JSON
 * arrays, writes plan and check-in state back into employeePreference, and shows the to-visit
 * list. The adapter calls popup1 to open the check-out question; confirming moves to a second
 * popup whose submit runs CheckOut, which posts the stored ids and, on success, clears the
 * check-in state and runs GetPlan again. The string back_status tracks which popup is open, so the
 * back key closes it before leaving the screen.
 */
package com.pellezo.power.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.pellezo.power.R;
import com.pellezo.power.adapter.BPViewPlanDayAdapter;
import com.pellezo.power.model.BPViewPlanDateModel;
import com.pellezo.power.utils.JsonServiceHandlerPost;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Hosts both tabs in one RecyclerView: switching tabs or searching swaps in a fresh
 * BPViewPlanDayAdapter over a list, and the adapter reports back through the BplanViewInterface
 * callback popup1.
 */
@SuppressLint("Registered")
public class BPViewPlanDayActivity extends BaseActivity implements BPViewPlanDayAdapter.BplanViewInterface {

    ImageView iv_back, popup2_back;
    RecyclerView recyclerView;
    /**
     * Employee code and id are read from employeePreference in onCreate; id is what GetPlan sends
     * as employee_id.
     */
    String code, id;
    EditText act_et_search;
    TextView tv_cancel, no1, yes1, yes2, btn_search, check_out, tv_plans_today, tv_visited, tv_new_plans, tv_remark, popup1_text;
    ConstraintLayout popup1, constraint_layout2, popup2;
    /**
     * date_value is the intent extra "date", sent unchanged to the server and handed to every
     * adapter. check_out_currentDateTimeString is captured when the user confirms the first popup,
     * and check_out_type is the fixed value CheckOut posts as "type".
     */
    String date_value, check_out_currentDateTimeString, check_out_type = "2";
    /**
     * Shared by both tasks: each onPreExecute replaces it with a new dialog, and the same task's
     * onPostExecute dismisses it.
     */
    ProgressDialog progressDialog;
    final int REQUEST_PERMISSION_SETTING = 8;
    AppBarLayout appBarLayout;
    LocationManager locationManager;
    /**
     * Copy of the plan's is_leave_taken value from the last GetPlan response; 1 selects the leave
     * branch when the lists are built.
     */
    int is_leavetaken = 0;
    ArrayList<BPViewPlanDateModel> bparraylistDate = new ArrayList<>();
    /**
     * Rows of the to-visit tab, in response order: checked-in entries first, then not-visited
     * ones, then pending check-out ones.
     */
    ArrayList<BPViewPlanDateModel> bpArrayListNewPlan = new ArrayList<>();
    /**
     * Rows of the visited tab: visited_checked_in entries followed by visited ones.
     */
    ArrayList<BPViewPlanDateModel> bpArrayListVisitedPlan = new ArrayList<>();
    /**
     * Collects the checked-in entries and every not-visited entry, without the 20-row cap that
     * bplan_type "2" puts on the tab list.
     */
    ArrayList<BPViewPlanDateModel> arrayList = new ArrayList<>();
    View view_left, view_right;
    String city;
    /**
     * Which overlay is open: "0" none, "1" the check-out question popup1, "2" the check-out time
     * popup2. onBackPressed and the popup buttons keep this value in step with the overlays'
     * visibility.
     */
    String back_status = "0";
    Location location;

    /**
     * Request code matched in onRequestPermissionsResult; only results carrying this code start
     * location updates.
     */
    int REQUEST_ACCESS_LOCATION = 11;
    boolean isGPSEnabled = false;
    boolean isNetworkEnabled = false;
    boolean canGetLocation = false;

    /**
     * Each flag is set to 1 when its array in the GetPlan response holds at least one entry:
     * checked_in, not_visited or pending_checkout, visited_checked_in, and visited. Nothing in
     * GetPlan sets them back to 0; only a successful CheckOut does, so a 1 stays until then.
     */
    int mCheckedInFlag = 0;
    int mNotVisitedFlag = 0;
    int mVisitedCheckedInFlag = 0;
    int mVisitedFlag = 0;



    /**
     * date_value and id are read before GetPlan starts, because its doInBackground puts both into
     * the request body.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bp_viewplan_day);
        init();
        bpArrayListNewPlan = new ArrayList<>();
        bpArrayListVisitedPlan = new ArrayList<>();
        date_value = getIntent().getStringExtra("date");

        // Both values default to an empty string when the preference has never been written.
        code = employeePreference.getString("employee_code", "");
        id = employeePreference.getString("employee_id", "");

        // The non-cancelable dialog this task opens blocks input until the response has been
        // handled.
        new GetPlan().execute();

    }

    /**
     * Looks up every view and attaches all listeners. The two underline views double as the record
     * of which tab is active: view_left visible means the to-visit tab, and view_right visible
     * means the visited tab.
     */
    private void init() {
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_plans_today = findViewById(R.id.tv_plans_today);
        view_left = findViewById(R.id.view_left);
        view_right = findViewById(R.id.view_right);
        tv_visited = findViewById(R.id.tv_visited);
        tv_new_plans = findViewById(R.id.tv_new_plans);
        constraint_layout2 = findViewById(R.id.constraint_layout2);
        popup1 = findViewById(R.id.popup);
        popup1_text = findViewById(R.id.tv1_chk_out_now);
        yes1 = findViewById(R.id.btn_chk_out_now_yes);
        no1 = findViewById(R.id.btn_chk_out_now_no);
        popup2 = findViewById(R.id.popup2);
        popup2_back = findViewById(R.id.tv_chk_out_back);
        check_out = findViewById(R.id.tv1_chk_out_time);
        yes2 = findViewById(R.id.btn_chk_out_submit);
        iv_back = findViewById(R.id.iv_back);
        tv_remark = findViewById(R.id.tv_remark);

        // Both check-out overlays start hidden; only popup1 and the yes1 button show them, and
        // both also set back_status.
        popup1.setVisibility(View.GONE);
        popup2.setVisibility(View.GONE);

        act_et_search = findViewById(R.id.act_et_search);

        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setFocusable(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);

        btn_search = findViewById(R.id.btn_search);

        // Switches to the to-visit tab. The visibility check makes a tap on the already active tab
        // do nothing. Otherwise the indicator and text colours flip, and a new adapter over the
        // full bpArrayListNewPlan replaces the current adapter, which may hold a filtered list;
        // the text in the search box is left as typed.
        tv_new_plans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view_left.getVisibility() == View.GONE) {
                    view_right.setVisibility(View.GONE);
                    view_left.setVisibility(View.VISIBLE);
                    // #313355 marks the active tab label and #d8d8d8 the inactive one; the same
                    // pair is applied after every load.
                    tv_visited.setTextColor(Color.parseColor("#d8d8d8"));
                    tv_new_plans.setTextColor(Color.parseColor("#313355"));
                    BPViewPlanDayAdapter bpViewPlanDayAdapter = new BPViewPlanDayAdapter(BPViewPlanDayActivity.this, bpArrayListNewPlan, date_value, employeePreference, customerPreference);
                    recyclerView.setAdapter(bpViewPlanDayAdapter);
                    bpViewPlanDayAdapter.notifyDataSetChanged();

                    // The count is the full list size, so 12 rows gives "12 Plans Listed".
                    tv_plans_today.setText(bpArrayListNewPlan.size() + " Plans Listed");

                }
            }
        });

        // Mirror of the to-visit handler for the visited tab, using bpArrayListVisitedPlan and the
        // opposite indicator and colours.
        tv_visited.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view_right.getVisibility() == View.GONE) {
                    view_right.setVisibility(View.VISIBLE);
                    view_left.setVisibility(View.GONE);
                    tv_visited.setTextColor(Color.parseColor("#313355"));
                    tv_new_plans.setTextColor(Color.parseColor("#d8d8d8"));
                    BPViewPlanDayAdapter bpViewPlanDayAdapter = new BPViewPlanDayAdapter(BPViewPlanDayActivity.this, bpArrayListVisitedPlan, date_value, employeePreference, customerPreference);
                    recyclerView.setAdapter(bpViewPlanDayAdapter);
                    bpViewPlanDayAdapter.notifyDataSetChanged();
                    tv_plans_today.setText(bpArrayListVisitedPlan.size() + " Plans Listed");
                }
            }
        });

        // Filters the active tab's full list by customer name. A blank or spaces-only query
        // returns at once and leaves the current list in place. Otherwise the match is a
        // case-insensitive substring test on trimmed strings, so " ram " finds both "Shri Ram
        // Motors" and "Ramesh". Each search starts from the full list, not from the result of the
        // previous search.
        btn_search.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // view_left visible means the to-visit tab is active, so its list is searched;
                // otherwise the visited list is searched.
                if (view_left.getVisibility() == View.VISIBLE) {
                    if (act_et_search.getText().toString().trim().equals("")) {
                        return;
                    }
                    util_.hideKeyboard(BPViewPlanDayActivity.this);
                    ArrayList<BPViewPlanDateModel> listdata = new ArrayList<>();
                    for (int i = 0; i < bpArrayListNewPlan.size(); i++) {
                        if (bpArrayListNewPlan.get(i).getCustomer_name().toLowerCase().trim().contains(act_et_search.getText().toString().toLowerCase().trim())) {
                            listdata.add(bpArrayListNewPlan.get(i));
                        }
                    }
                    // The new adapter gets the matches only, and the full list field is not
                    // changed, so clearing the box or switching tabs brings every row back.
                    BPViewPlanDayAdapter bpViewPlanDayAdapter = new BPViewPlanDayAdapter(BPViewPlanDayActivity.this, listdata, date_value, employeePreference, customerPreference);
                    recyclerView.setAdapter(bpViewPlanDayAdapter);
                    bpViewPlanDayAdapter.notifyDataSetChanged();
                    tv_plans_today.setText(listdata.size() + " Plans Listed");
                } else {
                    if (act_et_search.getText().toString().trim().equals("")) {
                        return;
                    }
                    util_.hideKeyboard(BPViewPlanDayActivity.this);
                    ArrayList<BPViewPlanDateModel> listdata = new ArrayList<>();
                    for (int i = 0; i < bpArrayListVisitedPlan.size(); i++) {
                        if (bpArrayListVisitedPlan.get(i).getCustomer_name().toLowerCase().trim().contains(act_et_search.getText().toString().toLowerCase().trim())) {
                            listdata.add(bpArrayListVisitedPlan.get(i));
                        }
                    }
                    BPViewPlanDayAdapter bpViewPlanDayAdapter = new BPViewPlanDayAdapter(BPViewPlanDayActivity.this, listdata, date_value, employeePreference, customerPreference);
                    recyclerView.setAdapter(bpViewPlanDayAdapter);
                    bpViewPlanDayAdapter.notifyDataSetChanged();
                    tv_plans_today.setText(listdata.size() + " Plans Listed");
                }

            }
        });

        // Typing alone does not filter; filtering waits for btn_search. This watcher only restores
        // the full list of the active tab once the box becomes empty, which undoes an earlier
        // search.
        act_et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (view_left.getVisibility() == View.VISIBLE) {
                    // Length 0 covers both deleting the last character and any programmatic clear,
                    // so every way of emptying the box resets the list.
                    if (charSequence.length() == 0) {
                        BPViewPlanDayAdapter bpViewPlanDayAdapter = new BPViewPlanDayAdapter(BPViewPlanDayActivity.this, bpArrayListNewPlan, date_value, employeePreference, customerPreference);
                        recyclerView.setAdapter(bpViewPlanDayAdapter);
                        bpViewPlanDayAdapter.notifyDataSetChanged();
                        tv_plans_today.setText(bpArrayListNewPlan.size() + " Plans Listed");
                        return;
                    }
                } else {
                    if (charSequence.length() == 0) {
                        BPViewPlanDayAdapter bpViewPlanDayAdapter = new BPViewPlanDayAdapter(BPViewPlanDayActivity.this, bpArrayListVisitedPlan, date_value, employeePreference, customerPreference);
                        recyclerView.setAdapter(bpViewPlanDayAdapter);
                        bpViewPlanDayAdapter.notifyDataSetChanged();
                        tv_plans_today.setText(bpArrayListVisitedPlan.size() + " Plans Listed");
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The toolbar back arrow always leaves the screen with the left-push animation, even when
        // a popup is open, unlike onBackPressed.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            }
        });

        // Declining the check-out question only hides popup1; no request is sent and the saved
        // check-in state is unchanged.
        no1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup1.setVisibility(View.GONE);
                back_status = "0";
            }
        });

        // Cancel and the back arrow on popup2 both abandon the check-out.
        // check_out_currentDateTimeString keeps the time captured by yes1 until yes1 runs again.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup2.setVisibility(View.GONE);
                back_status = "0";
            }
        });

        // Confirming the question swaps popup1 for popup2 and fixes the check-out time at this
        // moment, so any delay before submit does not change it. The full value uses dd-MM-yyyy
        // hh:mm a, a 12-hour clock with an AM/PM marker, and CheckOut sends it as date_time. The
        // popup shows only the time part, for example "02:07 PM". Both formats use the device's
        // default locale, so the AM/PM text follows that locale.
        yes1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup1.setVisibility(View.GONE);
                popup2.setVisibility(View.VISIBLE);
                back_status = "2";
                SimpleDateFormat df_time = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
                check_out_currentDateTimeString = df_time.format(new Date());
                String check_out_timeonly = new SimpleDateFormat("hh:mm a").format(new Date());
                check_out.setText(check_out_timeonly);
            }
        });

        // Submitting popup2 posts the check-out. popup2 stays visible until CheckOut succeeds, so
        // a failure leaves it open for another try.
        yes2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new CheckOut().execute();
            }
        });

        // The empty listeners make each overlay consume taps, so the taps do not reach the list
        // and tabs underneath it.
        popup1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        popup2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        popup2_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup2.setVisibility(View.GONE);
                back_status = "0";
            }
        });
    }

    /**
     * Back closes the open overlay first, using back_status, and leaves the screen only when none
     * is open, with the right-push animation. A value other than "0", "1" or "2" makes back do
     * nothing.
     */
    @Override
    public void onBackPressed() {
        if (back_status.equals("0")) {
            finish();
            overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
        } else if (back_status.equals("1")) {
            popup1.setVisibility(View.GONE);
            back_status = "0";
        } else if (back_status.equals("2")) {
            popup2.setVisibility(View.GONE);
            back_status = "0";
        }
    }

    /**
     * Calls getLocation from the base class on every resume, including the first one right after
     * onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getLocation();
    }

    /**
     * Posts the check-out for the visit stored in employeePreference. The plan_customer_id and
     * plan_id it sends are the values GetPlan last wrote. On success it resets the check-in state
     * and reloads the day with GetPlan.
     */
    @SuppressLint("StaticFieldLeak")
    private class CheckOut extends AsyncTask<Void, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the user cannot dismiss it and act while the request is in
            // flight.
            progressDialog = new ProgressDialog(BPViewPlanDayActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected JSONObject doInBackground(Void... aVoid) {
            // Stays null when the request throws, and onPostExecute treats null as a failure.
            JSONObject jsonObject = null;
            try {
                HashMap mapObj = new HashMap<>();
                // This class only reads check_in_out_id; none of its code writes it.
                mapObj.put("check_in_out_id", employeePreference.getString("check_in_out_id", ""));
                mapObj.put("plan_customer_id", employeePreference.getString("plan_customer_id", ""));
                mapObj.put("plan_id", employeePreference.getString("plan_id", ""));
                mapObj.put("date_time", check_out_currentDateTimeString);
                // check_out_type is "2", sent as the request's type.
                mapObj.put("type", check_out_type);
                // lat and lng are whatever customerPreference holds under latitude and longitude,
                // or empty strings when those keys were never written.
                mapObj.put("lat", customerPreference.getString("latitude", ""));
                mapObj.put("lng", customerPreference.getString("longitude", ""));
                mapObj.put("employee_id", employeePreference.getString("employee_id", ""));

                String serviceURL = util_.DOMAIN + "b-plan/check-in-out";
                JsonServiceHandlerPost jsonServiceHandler = new JsonServiceHandlerPost(serviceURL, mapObj, BPViewPlanDayActivity.this);
                jsonObject = jsonServiceHandler.ServiceDataMultipart(true, "sprint");
                log("JsonObject response", "------>>" + jsonObject);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);

            // The dialog is dismissed first, on every outcome.
            progressDialog.dismiss();
            // optString turns a JSON boolean true into the text "true", so the check accepts both
            // "success": true and "success": "true"; a null response fails it.
            if (jsonObject != null && jsonObject.optString("success").equals("true")) {
                snack("Check-out Successfully");
                popup2.setVisibility(View.GONE);
                back_status = "0";
                // is_checked_in is set to false here, and the reload below writes it again from
                // the fresh response.
                SharedPreferences.Editor editor = employeePreference.edit();
                editor.putString("is_checked_in", "false");
                editor.apply();
                // The flags are cleared before the reload so that GetPlan derives them only from
                // the new arrays; both the "No Plan found" test and is_checked_in depend on that.
                mCheckedInFlag = 0;
                mNotVisitedFlag = 0;
                mVisitedCheckedInFlag = 0;
                mVisitedFlag = 0;

                // Reloading rebuilds both tabs, so the checked-out customer moves to whichever
                // array the server now reports it in.
                new GetPlan().execute();
            } else {
                // On failure, popup2 and back_status stay as they were, so the user can submit
                // again or cancel.
                snack("Error while checkout");
            }
        }
    }

    /**
     * Loads the plan for date_value and rebuilds the tab lists. All work after the network call
     * runs in onPostExecute on the main thread, which also writes plan_id, plan_customer_id and
     * is_checked_in to employeePreference for CheckOut to use.
     */
    @SuppressLint("StaticFieldLeak")
    private class GetPlan extends AsyncTask<Void, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(BPViewPlanDayActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected JSONObject doInBackground(Void... aVoid) {
            JSONObject jsonObject = null;
            try {
                HashMap mapObj = new HashMap<>();
                // employee_id comes from the preference read in onCreate, and date is the intent
                // extra passed through unchanged.
                mapObj.put("employee_id", id);
                mapObj.put("date", date_value);
                String serviceURL = util_.DOMAIN + "b-plan/view-plan";
                JsonServiceHandlerPost jsonServiceHandler = new JsonServiceHandlerPost(serviceURL, mapObj, BPViewPlanDayActivity.this);
                jsonObject = jsonServiceHandler.ServiceDataMultipart(true, "sprint");
                log("JsonObject response", "------>>" + jsonObject);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);

            // A null response from a failed request becomes an empty string and falls through to
            // the "No Plan found" branch.
            String response_value = jsonObject != null ? jsonObject.optString("success") : "";

            // All lists are replaced with new empty ones before parsing, so rows from an earlier
            // load, such as the one before a check-out, never carry over. Adapters created earlier
            // still hold the old list objects, which is why each display step builds a new
            // adapter.
            bparraylistDate = new ArrayList<>();
            arrayList = new ArrayList<>();
            bpArrayListNewPlan = new ArrayList<>();
            bpArrayListVisitedPlan = new ArrayList<>();

            if (response_value.equals("true")) {

                try {

                    // One editor is reused for every write in this block; each apply stores the
                    // values put so far.
                    SharedPreferences.Editor editor = employeePreference.edit();
                    JSONObject object = jsonObject.optJSONObject("plan");
                    // The plan's id becomes plan_id, which CheckOut sends later.
                    editor.putString("plan_id", object.optString("id"));
                    editor.apply();
                    is_leavetaken = object.optInt("is_leave_taken");

                    // Plan types 2, 3 and 5 show only the remarks panel. In that case the customer
                    // arrays are not read at all, so the lists stay empty, and the flags,
                    // is_checked_in and the RecyclerView are left as they were. A missing
                    // plan_type_id reads as 0 and takes the list branch.
                    if (object.optInt("plan_type_id") == 2 || object.optInt("plan_type_id") == 3 || object.optInt("plan_type_id") == 5) {
                        constraint_layout2.setVisibility(View.VISIBLE);
                        tv_remark.setText(object.optString("remarks"));
                    } else {
                        constraint_layout2.setVisibility(View.GONE);

                        BPViewPlanDateModel model_2 = new BPViewPlanDateModel();
                        model_2.setViewType(0);
                        model_2.setViewMessage("To Visit Plan listing");
                        model_2.setStatus("");
                        model_2.setId_check("");
                        model_2.setCustomer_code("");
                        model_2.setTemp_customer_code("");
                        model_2.setCustomer_name("");
                        model_2.setMobile_num("");
                        model_2.setAlternate_mobile_number("");
                        model_2.setPan("");
                        model_2.setEmail("");
                        model_2.setAdhar("");
                        model_2.setAddress1("");
                        model_2.setAddress2("");
                        model_2.setCity("");
                        model_2.setPincode("");
                        model_2.setTarget_id("");
                        model_2.setTarget_amt("");
                        model_2.setVisitedCustomer("");

                        // checked_in entries get status "1" and go into both bpArrayListNewPlan
                        // and arrayList ahead of any not-visited row, so they lead the to-visit
                        // tab.
                        JSONArray jsonArray = jsonObject.optJSONArray("checked_in");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            mCheckedInFlag = 1;
                            JSONObject jObj = jsonArray.getJSONObject(i);
                            BPViewPlanDateModel model = new BPViewPlanDateModel();
                            model.setViewType(1);
                            model.setViewMessage("");
                            model.setStatus("1");
                            model.setId_check(jObj.optString("plan_customer_id"));
                            model.setCustomer_code(jObj.optString("customer_code"));
                            model.setTemp_customer_code(jObj.optString("temp_customer_code"));
                            model.setCustomer_name(jObj.optString("customer_name"));
                            model.setMobile_num(jObj.optString("mobile_number"));
                            model.setAlternate_mobile_number(jObj.optString("alternate_mobile_number"));
                            model.setPan(jObj.optString("PAN_no"));
                            model.setEmail(jObj.optString("email_id"));
                            model.setAdhar(jObj.optString("aadhar_no"));
                            model.setAddress1(jObj.optString("address1"));
                            model.setAddress2(jObj.optString("address2"));
                            model.setCity(jObj.optString("city"));
                            model.setPincode(jObj.optString("pincode"));
                            model.setTarget_id(jObj.optString("target_type"));
                            model.setTarget_amt(jObj.optString("target"));
                            model.setVisitedCustomer("No");
                            bpArrayListNewPlan.add(model);
                            arrayList.add(model);
                            // Each checked-in entry overwrites plan_customer_id, so the last one
                            // in the array wins, and a visited_checked_in entry further down
                            // overwrites it again. For example, with checked_in [A] and
                            // visited_checked_in [B], the stored id ends up as B's.
                            editor.putString("plan_customer_id", jObj.optString("plan_customer_id"));
                            editor.apply();
                        }
                        // not_visited entries get status "0" and VisitedCustomer "No".
                        JSONArray jsonArray1 = jsonObject.optJSONArray("not_visited");
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            mNotVisitedFlag = 1;
                            JSONObject jObj = jsonArray1.getJSONObject(i);
                            BPViewPlanDateModel model = new BPViewPlanDateModel();
                            model.setViewType(1);
                            model.setViewMessage("");
                            model.setStatus("0");
                            model.setId_check(jObj.optString("plan_customer_id"));
                            model.setCustomer_code(jObj.optString("customer_code"));
                            model.setTemp_customer_code(jObj.optString("temp_customer_code"));
                            model.setCustomer_name(jObj.optString("customer_name"));
                            model.setMobile_num(jObj.optString("mobile_number"));
                            model.setAlternate_mobile_number(jObj.optString("alternate_mobile_number"));
                            model.setPan(jObj.optString("PAN_no"));
                            model.setEmail(jObj.optString("email_id"));
                            model.setAdhar(jObj.optString("aadhar_no"));
                            model.setAddress1(jObj.optString("address1"));
                            model.setAddress2(jObj.optString("address2"));
                            model.setCity(jObj.optString("city"));
                            model.setPincode(jObj.optString("pincode"));
                            model.setTarget_id(jObj.optString("target_type"));
                            model.setTarget_amt(jObj.optString("target"));
                            model.setVisitedCustomer("No");
                            arrayList.add(model);

                            log("bplan_type", "-=-==-==-=-=" + employeePreference.getString("bplan_type", ""));
                            // plan type "2" lists only the first 20 not-visited customers
                            if (employeePreference.getString("bplan_type", "").equals("2")) {
                                // i counts positions in the response array, so indices 0 to 19 are
                                // kept: with 25 entries the tab gets 20 rows while arrayList still
                                // gets all 25.
                                if (i < 20) {
                                    bpArrayListNewPlan.add(model);
                                }
                            } else {
                                bpArrayListNewPlan.add(model);
                            }

                        }
                        // pending_checkout entries are built like not-visited ones, with status
                        // "0", and also set mNotVisitedFlag. They are skipped entirely for
                        // bplan_type "2" and never go into arrayList.
                        JSONArray jsonArray3 = jsonObject.optJSONArray("pending_checkout");
                        for (int i = 0; i < jsonArray3.length(); i++) {
                            mNotVisitedFlag = 1;
                            JSONObject jObj = jsonArray3.getJSONObject(i);
                            BPViewPlanDateModel model = new BPViewPlanDateModel();
                            model.setViewType(1);
                            model.setViewMessage("");
                            model.setStatus("0");
                            model.setId_check(jObj.optString("plan_customer_id"));
                            model.setCustomer_code(jObj.optString("customer_code"));
                            model.setTemp_customer_code(jObj.optString("temp_customer_code"));
                            model.setCustomer_name(jObj.optString("customer_name"));
                            model.setMobile_num(jObj.optString("mobile_number"));
                            model.setAlternate_mobile_number(jObj.optString("alternate_mobile_number"));
                            model.setPan(jObj.optString("PAN_no"));
                            model.setEmail(jObj.optString("email_id"));
                            model.setAdhar(jObj.optString("aadhar_no"));
                            model.setAddress1(jObj.optString("address1"));
                            model.setAddress2(jObj.optString("address2"));
                            model.setCity(jObj.optString("city"));
                            model.setPincode(jObj.optString("pincode"));
                            model.setTarget_id(jObj.optString("target_type"));
                            model.setTarget_amt(jObj.optString("target"));
                            model.setVisitedCustomer("No");

                            if (!employeePreference.getString("bplan_type", "").equals("2"))
                                bpArrayListNewPlan.add(model);
                        }

                        // In this branch, taken when is_leave_taken is 1, the to-visit list built
                        // above is emptied. The tab then shows "0 Plans Listed" even if customers
                        // were returned, while the check-in state below is still derived from the
                        // arrays.
                        if (bparraylistDate.size() < 2 && is_leavetaken == 1) {
                            bpArrayListNewPlan.clear();
                            BPViewPlanDateModel model21 = new BPViewPlanDateModel();
                            model21.setViewType(2);
                            model21.setViewMessage("You have applied leave for this current plan");
                            model21.setStatus("");
                            model21.setId_check("");
                            model21.setCustomer_code("");
                            model21.setTemp_customer_code("");
                            model21.setCustomer_name("");
                            model21.setMobile_num("");
                            model21.setAlternate_mobile_number("");
                            model21.setPan("");
                            model21.setEmail("");
                            model21.setAdhar("");
                            model21.setAddress1("");
                            model21.setAddress2("");
                            model21.setCity("");
                            model21.setPincode("");
                            model21.setTarget_id("");
                            model21.setTarget_amt("");
                            model21.setVisitedCustomer("");
                            BPViewPlanDateModel model2 = new BPViewPlanDateModel();
                            model2.setViewType(0);
                            model2.setViewMessage("To Visit Plan listing");
                            model2.setStatus("");
                            model2.setId_check("");
                            model2.setCustomer_code("");
                            model2.setTemp_customer_code("");
                            model2.setCustomer_name("");
                            model2.setMobile_num("");
                            model2.setAlternate_mobile_number("");
                            model2.setPan("");
                            model2.setEmail("");
                            model2.setAdhar("");
                            model2.setAddress1("");
                            model2.setAddress2("");
                            model2.setCity("");
                            model2.setPincode("");
                            model2.setTarget_id("");
                            model2.setTarget_amt("");
                            model2.setVisitedCustomer("");

                        } else if (bparraylistDate.size() < 2 && is_leavetaken == 0) {

                            BPViewPlanDateModel model21 = new BPViewPlanDateModel();
                            model21.setViewType(2);
                            model21.setViewMessage("You have visited all Garages & Fleet till now.");
                            model21.setStatus("");
                            model21.setId_check("");
                            model21.setCustomer_code("");
                            model21.setTemp_customer_code("");
                            model21.setCustomer_name("");
                            model21.setMobile_num("");
                            model21.setAlternate_mobile_number("");
                            model21.setPan("");
                            model21.setEmail("");
                            model21.setAdhar("");
                            model21.setAddress1("");
                            model21.setAddress2("");
                            model21.setCity("");
                            model21.setPincode("");
                            model21.setTarget_id("");
                            model21.setTarget_amt("");
                            model21.setVisitedCustomer("");
                            BPViewPlanDateModel model2 = new BPViewPlanDateModel();
                            model2.setViewType(0);
                            model2.setViewMessage("Visited Plan listing");
                            model2.setStatus("");
                            model2.setId_check("");
                            model2.setCustomer_code("");
                            model2.setTemp_customer_code("");
                            model2.setCustomer_name("");
                            model2.setMobile_num("");
                            model2.setAlternate_mobile_number("");
                            model2.setPan("");
                            model2.setEmail("");
                            model2.setAdhar("");
                            model2.setAddress1("");
                            model2.setAddress2("");
                            model2.setCity("");
                            model2.setPincode("");
                            model2.setTarget_id("");
                            model2.setTarget_amt("");
                            model2.setVisitedCustomer("");
                        } else {

                            BPViewPlanDateModel model2 = new BPViewPlanDateModel();
                            model2.setViewType(0);
                            model2.setViewMessage("Visited Plan listing");
                            model2.setStatus("");
                            model2.setId_check("");
                            model2.setCustomer_code("");
                            model2.setTemp_customer_code("");
                            model2.setCustomer_name("");
                            model2.setMobile_num("");
                            model2.setAlternate_mobile_number("");
                            model2.setPan("");
                            model2.setEmail("");
                            model2.setAdhar("");
                            model2.setAddress1("");
                            model2.setAddress2("");
                            model2.setCity("");
                            model2.setPincode("");
                            model2.setTarget_id("");
                            model2.setTarget_amt("");
                            model2.setVisitedCustomer("");
                        }

                        // visited_checked_in entries get status "1" like checked_in ones, but
                        // VisitedCustomer "Yes", and they go to the visited tab.
                        JSONArray jsonArray2 = jsonObject.optJSONArray("visited_checked_in");
                        for (int i = 0; i < jsonArray2.length(); i++) {
                            mVisitedCheckedInFlag = 1;
                            JSONObject jObj = jsonArray2.getJSONObject(i);
                            BPViewPlanDateModel model = new BPViewPlanDateModel();
                            model.setViewType(1);
                            model.setViewMessage("");
                            model.setStatus("1");
                            model.setId_check(jObj.optString("plan_customer_id"));
                            model.setCustomer_code(jObj.optString("customer_code"));
                            model.setTemp_customer_code(jObj.optString("temp_customer_code"));
                            model.setCustomer_name(jObj.optString("customer_name"));
                            model.setMobile_num(jObj.optString("mobile_number"));
                            model.setAlternate_mobile_number(jObj.optString("alternate_mobile_number"));
                            model.setPan(jObj.optString("PAN_no"));
                            model.setEmail(jObj.optString("email_id"));
                            model.setAdhar(jObj.optString("aadhar_no"));
                            model.setAddress1(jObj.optString("address1"));
                            model.setAddress2(jObj.optString("address2"));
                            model.setCity(jObj.optString("city"));
                            model.setPincode(jObj.optString("pincode"));
                            model.setTarget_id(jObj.optString("target_type"));
                            model.setTarget_amt(jObj.optString("target"));
                            model.setVisitedCustomer("Yes");
                            bpArrayListVisitedPlan.add(model);
                            editor.putString("plan_customer_id", jObj.optString("plan_customer_id"));
                            editor.apply();
                        }
                        // visited entries get status "2" and, unlike the checked-in arrays, do not
                        // touch plan_customer_id.
                        JSONArray jsonArray4 = jsonObject.optJSONArray("visited");
                        for (int i = 0; i < jsonArray4.length(); i++) {
                            mVisitedFlag = 1;
                            JSONObject jObj = jsonArray4.getJSONObject(i);
                            BPViewPlanDateModel model = new BPViewPlanDateModel();
                            model.setViewType(1);
                            model.setViewMessage("");
                            model.setStatus("2");
                            model.setId_check(jObj.optString("plan_customer_id"));
                            model.setCustomer_code(jObj.optString("customer_code"));
                            model.setTemp_customer_code(jObj.optString("temp_customer_code"));
                            model.setCustomer_name(jObj.optString("customer_name"));
                            model.setMobile_num(jObj.optString("mobile_number"));
                            model.setAlternate_mobile_number(jObj.optString("alternate_mobile_number"));
                            model.setPan(jObj.optString("PAN_no"));
                            model.setEmail(jObj.optString("email_id"));
                            model.setAdhar(jObj.optString("aadhar_no"));
                            model.setAddress1(jObj.optString("address1"));
                            model.setAddress2(jObj.optString("address2"));
                            model.setCity(jObj.optString("city"));
                            model.setPincode(jObj.optString("pincode"));
                            model.setTarget_id(jObj.optString("target_type"));
                            model.setTarget_amt(jObj.optString("target"));
                            model.setVisitedCustomer("Yes");
                            bpArrayListVisitedPlan.add(model);
                        }

                        if (mVisitedCheckedInFlag == 0 && mVisitedFlag == 0) {
                            BPViewPlanDateModel model2 = new BPViewPlanDateModel();
                            model2.setViewType(2);
                            model2.setViewMessage("You haven't visited any Garages & Fleet till now.");
                            model2.setStatus("");
                            model2.setId_check("");
                            model2.setCustomer_code("");
                            model2.setTemp_customer_code("");
                            model2.setCustomer_name("");
                            model2.setMobile_num("");
                            model2.setAlternate_mobile_number("");
                            model2.setPan("");
                            model2.setEmail("");
                            model2.setAdhar("");
                            model2.setAddress1("");
                            model2.setAddress2("");
                            model2.setCity("");
                            model2.setPincode("");
                            model2.setTarget_id("");
                            model2.setTarget_amt("");
                            model2.setVisitedCustomer("");
                        }

                        // is_checked_in is "true" when either checked-in array had an entry, in
                        // this load or in any earlier one since the last successful check-out,
                        // because the flags are not cleared here.
                        SharedPreferences.Editor editor_1 = employeePreference.edit();
                        if (mCheckedInFlag == 1 || mVisitedCheckedInFlag == 1) {
                            editor_1.putString("is_checked_in", "true");
                        } else {
                            editor_1.putString("is_checked_in", "false");
                        }
                        editor_1.apply();

                        // The screen reports no plan only when all four flags are 0. An entry in
                        // any array, even one later hidden by the leave branch or the 20-row cap,
                        // makes it show the to-visit tab instead.
                        if (mCheckedInFlag == 0 && mNotVisitedFlag == 0 && mVisitedFlag == 0 && mVisitedCheckedInFlag == 0) {
                            snack("No Plan found on this date");
                        } else {
                            // Each successful list load shows the to-visit tab first, whichever
                            // tab was active before, and the count is the size of
                            // bpArrayListNewPlan.
                            view_right.setVisibility(View.GONE);
                            view_left.setVisibility(View.VISIBLE);
                            tv_visited.setTextColor(Color.parseColor("#d8d8d8"));
                            tv_new_plans.setTextColor(Color.parseColor("#313355"));
                            BPViewPlanDayAdapter bpViewPlanDayAdapter = new BPViewPlanDayAdapter(BPViewPlanDayActivity.this, bpArrayListNewPlan, date_value, employeePreference, customerPreference);
                            recyclerView.setAdapter(bpViewPlanDayAdapter);
                            tv_plans_today.setText(bpArrayListNewPlan.size() + " Plans Listed");
                        }
                    }
                } catch (Exception e) {
                    // A parse failure, such as getJSONObject on a non-object element, stops the
                    // build here. The lists keep what was added so far but are not handed to a new
                    // adapter, and the dialog below is still dismissed.
                    e.printStackTrace();
                }
            } else {
                snack("No Plan found on this date");
            }

            // Dismissed after all UI updates, on success, failure and exception alike.
            progressDialog.dismiss();
        }

    }

    /**
     * Callback from BPViewPlanDayAdapter. Only "yes" opens the check-out question, and any other
     * value is ignored. The customer name in the prompt is read from customerPreference at this
     * moment, and back_status "1" lets the back key close the popup.
     */
    @Override
    public void popup1(String In_out) {
        if (In_out.equals("yes")) {
            popup1.setVisibility(View.VISIBLE);
            popup1_text.setText("You haven’t Checked Out for " + customerPreference.getString("customer_name", "") + ". Do you want to check out now ?");
            back_status = "1";
        }
    }

    /**
     * Handles results carrying REQUEST_ACCESS_LOCATION; results with any other request code get
     * only the super call.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_ACCESS_LOCATION) {
            // Only the first result is checked, so a grant of the first requested permission is
            // enough to continue.
            if ((grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                // Both location permissions are checked again before requesting updates; the
                // method returns early only when neither fine nor coarse access is granted.
                if (ActivityCompat.checkSelfPermission(BPViewPlanDayActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(BPViewPlanDayActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
                // Requests GPS updates with a 0 ms minimum interval and a 0 m minimum distance, so
                // every fix the provider produces is delivered to this activity as the listener.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0F, BPViewPlanDayActivity.this);
            } else {
                // A refusal, or an empty result array from an interrupted request, sends the user
                // to this app's system settings page. finishAffinity then closes this activity
                // together with the activities below it in the task that share its affinity.
                toast("Kindly allow required permissions for better experience");
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                finishAffinity();
            }
        }
    }


}
