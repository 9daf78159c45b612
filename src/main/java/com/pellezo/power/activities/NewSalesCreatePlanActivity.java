/*
 * Runs the screen where a user picks one of three plan kinds, a date from CalendarActivity and,
 * for the first kind, a place from a city list loaded from the server, then continues. The choice
 * field drives both the layout, set by intentSetText, and the submit routing in intentForward.
 * When the bplan_type preference is "1", each picked date starts GetBeat: a count below 8 shows
 * the place field, and 8 or more opens NewSalesBPGarageFleetActivity at once. Kinds "2" and "3"
 * post remarks to save-plan and open MPinSuccessActivity on success. Every background task shows a
 * loading overlay and blocks touch until it ends.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pellezo.power.R;
import com.pellezo.power.utils.JsonServiceHandlerPost;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class NewSalesCreatePlanActivity extends BaseActivity {

    TextView tv_title, lable_cl_footer, sc_cl_cl_lable1, lable_choose,
            act_create_plan_date_tv, tv_remark_lable;
    ImageView rl_back;
    AutoCompleteTextView act_place;
    /**
     * date_value is copied from old_intent_date_format (the calendar's display extra) on each
     * submit, while month_year_value holds the calendar's server extra; choice starts as "1" to
     * match the first layout drawn in onCreate.
     */
    String date_value = "", old_intent_date_format = "", month_year_value = "",
            choice = "1", choose_date = "Choose Date ",
            choose_date_location = "Choose Date and Location", continue_to_new_plan = "Click Continue to create new plan",
            continue_to_campaign = "Click Continue to apply for display campaign",
            continue_to_office = "Click Continue to apply for office work";
    EditText et_remarks;
    RadioButton act_create_plan_rb_first, act_create_plan_rb_second, act_create_plan_rb_third;
    Button act_create_plan_cancel_tv, act_create_plan_submit_bt;
    View layout_loading_item;
    ConstraintLayout sc_cl_remarks;
    /**
     * Filled only with the keys of the server's "cities" object; it feeds the place suggestions
     * and is the list that forwardIntent checks typed places against.
     */
    ArrayList<String> city = new ArrayList<>();
    ArrayAdapter<String> adapterAutocompletePlaces;

    /**
     * Beat count from GetBeat; it stays 0 until a successful reply, so 0 counts as "under 8" in
     * intentSetText and intentForward.
     */
    int count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_sales_create_plan);

        // init must run first, because onTouch and intentSetText read the view fields it assigns.
        init();
        onTouch();
        intentSetText(choice);

        // Runs before the adapter below is built; the adapter is given the same city list that
        // this task clears and refills.
        new GetLocation().execute();
        //for Autocomplete of places
        adapterAutocompletePlaces = new ArrayAdapter<String>(this, R.layout.layout_textview, R.id.textView, city);
        act_place.setAdapter(adapterAutocompletePlaces);
        // The touch listener in onTouch calls showDropDown, so the list opens without typing.
        act_place.setThreshold(0);

        sc_cl_remarks.setFadingEdgeLength(10);
    }

    /**
     * Sets label texts and shows or hides the place and remarks views for the given choice; it is
     * called once in onCreate and again on each radio click.
     */
    private void intentSetText(String choice) {
        tv_title.setText(getResources().getString(R.string.new_plan));
        switch (choice) {
            case "1":
                if (employeePreference.getString("bplan_type", "").equals("1")) {
                    sc_cl_cl_lable1.setVisibility(View.GONE);
                    act_place.setVisibility(View.GONE);
                    lable_choose.setText(choose_date);
                    // When the user switches back to kind "1", the place field reappears only if a
                    // date is already shown and the last beat count is below 8; before any date is
                    // picked, only the date prompt shows.
                    if(count < 8 && !act_create_plan_date_tv.getText().toString().trim().isEmpty()){
                        sc_cl_cl_lable1.setVisibility(View.VISIBLE);
                        act_place.setVisibility(View.VISIBLE);
                        lable_choose.setText(choose_date_location);
                    }
                } else {
                    sc_cl_cl_lable1.setVisibility(View.VISIBLE);
                    act_place.setVisibility(View.VISIBLE);
                    lable_choose.setText(choose_date_location);
                }
                tv_remark_lable.setVisibility(View.GONE);
                sc_cl_remarks.setVisibility(View.GONE);
                lable_cl_footer.setText(continue_to_new_plan);
                break;
            // Kinds "2" and "3" share one layout, with no place and a required remarks box; only
            // the footer text differs.
            case "2":
                sc_cl_cl_lable1.setVisibility(View.GONE);
                act_place.setVisibility(View.GONE);
                lable_choose.setText(choose_date);
                tv_remark_lable.setVisibility(View.VISIBLE);
                tv_remark_lable.setText("Remarks ");
                setMandatory(tv_remark_lable);
                sc_cl_remarks.setVisibility(View.VISIBLE);
                lable_cl_footer.setText(continue_to_campaign);
                break;
            case "3":
                sc_cl_cl_lable1.setVisibility(View.GONE);
                act_place.setVisibility(View.GONE);
                lable_choose.setText(choose_date);
                tv_remark_lable.setVisibility(View.VISIBLE);
                tv_remark_lable.setText("Remarks ");
                setMandatory(tv_remark_lable);
                sc_cl_remarks.setVisibility(View.VISIBLE);
                lable_cl_footer.setText(continue_to_office);
                break;
        }
    }

    /**
     * Wires every listener; the keyboard Done action and the submit button both lead to
     * intentForward, and back and cancel both go through onBackPressed.
     */
    private void onTouch() {

        act_place.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                act_place.showDropDown();
                // Returning false lets the field still handle the touch itself, so focus and the
                // cursor work as usual.
                return false;
            }
        });

        act_place.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_DONE) {
                    intentForward();
                }
                // Returning false keeps the keyboard's own Done handling after the forward step
                // has run.
                return false;
            }
        });

        act_create_plan_submit_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intentForward();
            }
        });

        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        act_create_plan_cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Each radio button only stores its kind and redraws the layout; no request is made until
        // submit.
        act_create_plan_rb_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                choice = "1";
                intentSetText(choice);
            }
        });

        act_create_plan_rb_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                choice = "2";
                intentSetText(choice);
            }
        });

        act_create_plan_rb_third.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                choice = "3";
                intentSetText(choice);
            }
        });

        act_create_plan_date_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NewSalesCreatePlanActivity.this, com.pellezo.power.activities.CalendarActivity.class);
                intent.putExtra("from", "BPCreatePlanActivity");
                // Request code 0 is the one onActivityResult checks, so the picked date is only
                // read back from this launch.
                startActivityForResult(intent, 0);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            }
        });
    }

    /**
     * Sends the user on according to choice, but only once a date has come back from the calendar.
     */
    private void intentForward() {

        date_value = old_intent_date_format;
        // Empty until a calendar result arrives, so a submit before picking a date just shows the
        // toast below.
        if (!date_value.equals("")) {
            switch (choice) {
                case "1":
                    if (employeePreference.getString("bplan_type", "").equals("1")) {
                        // Below 8 the user must also pick a place; at 8 or more this repeats
                        // GetBeat's redirect, which covers a second submit after returning from
                        // the fleet screen.
                        if (count < 8) {
                            forwardIntent();
                        } else {
                            sc_cl_cl_lable1.setVisibility(View.GONE);
                            act_place.setVisibility(View.GONE);
                            lable_choose.setText(choose_date);
                            Intent intent = new Intent(this, NewSalesBPGarageFleetActivity.class);
                            intent.putExtra("from", "1");
                            intent.putExtra("date", date_value);
                            intent.putExtra("date_extend", month_year_value);
                            startActivity(intent);
                        }
                    } else {
                        forwardIntent();
                    }
                    break;
                case "2":
                case "3":
                    // Remarks are trimmed first, so a box holding only spaces is refused like an
                    // empty one.
                    if(et_remarks.getText().toString().trim().isEmpty()){
                        toast("Remarks should not be empty");
                    }else{
                        new Remarks().execute();
                    }

                    break;
            }
        } else {
            toast("Kindly Select Date to Proceed");
        }
    }

    /**
     * Opens the fleet screen with the date and chosen place, but only for a place the server sent.
     */
    private void forwardIntent(){
        // Exact, case-sensitive match after trimming: typing "Pune " passes only if "Pune" is a
        // key in city, and any text not in the list is refused.
        if (city.contains(act_place.getText().toString().trim())) {
            Intent intent = new Intent(this, NewSalesBPGarageFleetActivity.class);
            intent.putExtra("from", "1");
            intent.putExtra("date", date_value);
            intent.putExtra("location", act_place.getText().toString().trim());
            startActivity(intent);
        } else {
            toast("Kindly Select Place from drop down values");
        }
    }

    private void init() {
        tv_title = findViewById(R.id.tv_title);
        rl_back = findViewById(R.id.rl_back);
        act_create_plan_rb_first = findViewById(R.id.act_create_plan_rb_first);
        act_create_plan_rb_second = findViewById(R.id.act_create_plan_rb_second);
        act_create_plan_rb_third = findViewById(R.id.act_create_plan_rb_third);
        act_create_plan_cancel_tv = findViewById(R.id.act_create_plan_cancel_tv);
        act_create_plan_submit_bt = findViewById(R.id.act_create_plan_submit_bt);
        lable_cl_footer = findViewById(R.id.lable_cl_footer);
        lable_choose = findViewById(R.id.lable_choose);
        sc_cl_cl_lable1 = findViewById(R.id.sc_cl_cl_lable1);
        act_create_plan_date_tv = findViewById(R.id.act_create_plan_date_tv);
        act_place = findViewById(R.id.act_place);
        tv_remark_lable = findViewById(R.id.tv_remark_lable);
        sc_cl_remarks = findViewById(R.id.sc_cl_remarks);
        et_remarks = findViewById(R.id.et_remarks);
        layout_loading_item = findViewById(R.id.layout_loading_item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled calendar returns another result code, so the earlier date and count are
        // kept.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            old_intent_date_format = data.getStringExtra("createPlanDisplay");
            // Reformats the date for display only; old_intent_date_format keeps the raw extra,
            // which is what gets sent on, and if parsing fails the raw text is shown.
            try {
                SimpleDateFormat fromUser = new SimpleDateFormat("dd-mm-yyyy");
                SimpleDateFormat myFormat = new SimpleDateFormat("dd/mm/yyyy");
                Date date = fromUser.parse(old_intent_date_format);
                act_create_plan_date_tv.setText(myFormat.format(date));
            } catch (ParseException e) {
                e.printStackTrace();
                act_create_plan_date_tv.setText(data.getStringExtra("createPlanDisplay"));
            }

            month_year_value = data.getStringExtra("createPlanServer");
            // Only for bplan_type "1" is the beat count fetched; each new date fetches it again
            // and replaces count.
            if (employeePreference.getString("bplan_type", "").equals("1"))
                new GetBeat().execute();
        }
    }

    @Override
    public void onBackPressed() {
        // While the loading overlay is visible, back is ignored and the screen stays open until
        // the running request finishes.
        if (layout_loading_item.getVisibility() == View.GONE) {
            finish();
            overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
        }
    }

    /**
     * Shows the same toast on every connection change, whatever isConnected holds.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        toast("Please connect to internet");
    }

    /**
     * getting the cities from the server
     */
    private class GetLocation extends AsyncTask<Void, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            layout_loading_item.setVisibility(View.VISIBLE);
            // Makes the window ignore touches so nothing can be tapped mid-request; onPostExecute
            // clears the flag, and the two must stay paired.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            JSONObject jsonObject = null;
            try {

                // Posts no parameters; only the URL and this activity are passed.
                JsonServiceHandlerPost handlerPost = new JsonServiceHandlerPost(util_.DOMAIN + "b-plan/get-cities", NewSalesCreatePlanActivity.this);
                jsonObject = handlerPost.ServiceDataMultipart(true, "sprint");

                // Any exception here, including one from a null reply, is caught by the outer
                // block, and city keeps its previous contents.
                if(jsonObject.optString("success").equals("true")){
                    try {
                        // Cleared before refilling so a repeated load does not add the same city
                        // twice.
                        city.clear();
                        JSONObject getCities = jsonObject.optJSONObject("cities");
                        // Only keys are kept and values are ignored; {"Pune":…, "Nashik":…} yields
                        // the entries "Pune" and "Nashik" in the iterator's order.
                        for(Iterator<String> iter = getCities.keys(); iter.hasNext();) {
                            String key = iter.next();
                            city.add(key);
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            // Runs whether or not the request worked, so the overlay and touch block are always
            // removed; the returned object is not otherwise used.
            layout_loading_item.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * Fetches how many beats the employee has for the picked date, then either shows the place
     * field or sends the user straight to the fleet screen.
     */
    private class GetBeat extends AsyncTask<Void, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            layout_loading_item.setVisibility(View.VISIBLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            JSONObject jsonObject = null;
            try {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("employee_id", employeePreference.getString("employee_id", ""));
                // Sends the calendar's server extra, not the display date shown on screen.
                hashMap.put("date", month_year_value);
                JsonServiceHandlerPost handlerPost = new JsonServiceHandlerPost(util_.DOMAIN + "b-plan/beat-count", hashMap, NewSalesCreatePlanActivity.this);
                jsonObject = handlerPost.ServiceDataMultipart(true, "sprint");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            layout_loading_item.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            // A null or non-true reply shows the toast and leaves count as it was.
            if (jsonObject != null && jsonObject.optString("success").equals("true")) {
                try {
                    // A missing "count" reads as 0 and falls into the under-8 branch.
                    count = jsonObject.optInt("count");
                    if(count < 8){
                        sc_cl_cl_lable1.setVisibility(View.VISIBLE);
                        act_place.setVisibility(View.VISIBLE);
                        lable_choose.setText(choose_date_location);
                    }else{
                        sc_cl_cl_lable1.setVisibility(View.GONE);
                        act_place.setVisibility(View.GONE);
                        lable_choose.setText(choose_date);
                        Intent intent = new Intent(NewSalesCreatePlanActivity.this, NewSalesBPGarageFleetActivity.class);
                        intent.putExtra("from", "1");
                        // Set here because intentForward, which normally copies the date, does not
                        // run on this path.
                        date_value = old_intent_date_format;
                        intent.putExtra("date", date_value);
                        intent.putExtra("date_extend", month_year_value);
                        startActivity(intent);
                    }
                } catch (Exception ignored) {

                }
            } else {
                toast("Something went wrong");
            }
        }
    }

    /**
     * Saves a plan of kind "2" or "3" with its remarks, and on success moves on to the success
     * screen.
     */
    private class Remarks extends AsyncTask<Void, Void, JSONObject> {

        /**
         * Filled in doInBackground from choice, so it reflects the choice at the time the task
         * runs.
         */
        String plan_type_id = "";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            layout_loading_item.setVisibility(View.VISIBLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            JSONObject jsonObject = null;
            try {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("employee_id", employeePreference.getString("employee_id", ""));
                // Any choice other than "2" is sent as the office-work type; intentForward only
                // starts this task for "2" or "3".
                if(choice.equals("2")){
                    plan_type_id = "DISPALY CAMPAIGN";
                }else{
                    plan_type_id = "OFFICE WORK";
                }
                hashMap.put("plan_type_id", plan_type_id);
                // date_value was copied from the display date by intentForward just before this
                // task started.
                hashMap.put("date", date_value);
                hashMap.put("remarks", et_remarks.getText().toString().trim());
                JsonServiceHandlerPost handlerPost = new JsonServiceHandlerPost(util_.DOMAIN + "b-plan/save-plan", hashMap, NewSalesCreatePlanActivity.this);
                jsonObject = handlerPost.ServiceDataMultipart(true, "sprint");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            layout_loading_item.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            // A null reply, from a request that threw, only clears the overlay and shows no
            // message.
            if (jsonObject != null) {
                /*-------plan is saved ----> mpin_success_activity--------*/
                if (jsonObject.optString("success").equals("true")) {
                    Intent intent = new Intent(NewSalesCreatePlanActivity.this, MPinSuccessActivity.class);
                    intent.putExtra("from", "NewSalesCreatePlanActivity");
                    // finish() removes this form from the back stack, so backing out of the
                    // success screen does not return to it.
                    finish();
                    startActivity(intent);
                }
                else {
                    toast("Something went wrong");
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
