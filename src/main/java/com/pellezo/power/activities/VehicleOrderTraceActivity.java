/*
 * Collects a vehicle's make, model, registration number and VIN, and for users whose stored type
 * is HD also a claim number and delivery branch, then opens a confirmation screen. onCreate runs
 * init to bind views and wire the buttons, blanks the four order_* prefs, and starts MakeTask,
 * which fills parallel make-name and make-id lists. Picking a make looks up its id and ModelTask
 * loads that make's models, while HD users also get SurveyLogin, which fetches delivery branches.
 * On Done, quoteValidation checks the text fields, the make and model must be in the loaded lists,
 * and the values go to shared prefs before the next screen starts.
 */
package com.pellezo.power.activities;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.pellezo.power.R;
import com.pellezo.power.utils.JsonServiceHandlerGet;
import com.pellezo.power.utils.JsonServiceHandlerPost;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VehicleOrderTraceActivity extends BaseActivity {

    AutoCompleteTextView act_vehicle_make, act_vehicle_model;
    EditText et_vehicle_number,act_request_quote_claim_no, et_vin_number;
    TextView logo, tv_cancel;
    RelativeLayout rl_back;
    Button bt_done;
    /**
     * Filled from the input fields when Done is pressed and again inside quoteValidation; to holds
     * the "to" intent extra that picks the screen opened after a successful Done.
     */
    String vechilemake, vechilemodel, vechilenumber, vin_no, mValidationResult,claim_no,to,location;

    /**
     * Shared by MakeTask and ModelTask, each of which replaces it with a new dialog in
     * onPreExecute and dismisses it in onPostExecute; SurveyLogin uses its own field of the same
     * name.
     */
    ProgressDialog progressDialog;
    /**
     * Parallel with modelid: index i of makelist is a make name and index i of modelid is that
     * make's id, so a make's id is found with makelist.indexOf on the chosen name.
     */
    ArrayList<String> makelist = new ArrayList<>();
    ArrayList<String> modelid = new ArrayList<>();
    ArrayList<String> branch_id = new ArrayList<>();
    /**
     * Parallel with branch_id; SurveyLogin replaces both with new lists, and quoteValidation uses
     * the matching index to store a branch's id and name.
     */
    ArrayList<String> branch_location=new ArrayList<>();
    /**
     * Model names for the make picked last; ModelTask clears and refills it, and Done only accepts
     * a model text that equals one of these entries.
     */
    List<String> makemodel = new ArrayList<>();
    ArrayAdapter adapters_branch;
    TextView lable_claim_no,lable_delivery_location;
    AutoCompleteTextView act_request_quote_deliver_location;
    AppBarLayout appBarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_order_trace);

        // init must run first, since it assigns the views every listener below is attached to.
        init();

        // Blanks the saved order values so nothing left from an earlier order carries over before
        // Done writes new ones.
        setSharedPrefs(this, "order_vehicel_make", "");
        setSharedPrefs(this, "order_vehicel_model", "");
        setSharedPrefs(this, "order_vehicel_number", "");
        setSharedPrefs(this, "order_vin_number", "");

        to =getIntent().getStringExtra("to");


        // Loads makes from the make endpoint; the make dropdown stays empty until this task's
        // onPostExecute sets its adapter.
        new MakeTask().execute();

        act_vehicle_make.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Opening the dropdown on focus shows the whole loaded list without the user
                // typing anything.
                if (hasFocus) {
                    act_vehicle_make.showDropDown();
                }
            }
        });

        et_vehicle_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                String textEntered = s.toString();
                // Writing the upper-cased text back fires afterTextChanged again, but the second
                // time the text already equals its upper case, so the check stops the loop.
                // Example: "ka01" is set to "KA01", then the next call finds no change.
                if (!textEntered.equals(textEntered.toUpperCase())) {
                    textEntered = textEntered.toUpperCase();
                    et_vehicle_number.setText(textEntered);
                }
            }
        });

        et_vin_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                String textEntered = s.toString();
                if (!textEntered.equals(textEntered.toUpperCase())) {
                    textEntered = textEntered.toUpperCase();
                    et_vin_number.setText(textEntered);
                }
            }
        });
        // Returning false lets the field handle the touch as usual, so the cursor and keyboard
        // still work after the dropdown is opened here.
        act_vehicle_make.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                act_vehicle_make.showDropDown();
                act_vehicle_make.setFocusable(true);
                act_vehicle_make.setFocusableInTouchMode(true);
                act_vehicle_make.requestFocus();
                return false;
            }
        });

        act_request_quote_deliver_location.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                act_request_quote_deliver_location.showDropDown();
                act_request_quote_deliver_location.setFocusable(true);
                act_request_quote_deliver_location.setFocusableInTouchMode(true);
                act_request_quote_deliver_location.requestFocus();
                return false;
            }
        });
        
        act_vehicle_make.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // selection is not used; the make's index comes from the field's text, which the
                // dropdown has just filled with the chosen item.
                String selection = (String) parent.getItemAtPosition(position);
                // Any model typed for the earlier make is cleared, since it would not match the
                // newly loaded model list.
                act_vehicle_model.setText("");
                int pos = makelist.indexOf(act_vehicle_make.getText().toString());
                // The make's id comes from modelid at the same index as the name in makelist, e.g.
                // if "B" is the second make loaded, the second id is parsed and sent to ModelTask.
                int modelId = Integer.parseInt(modelid.get(pos));
                log("idnnnnnnnnnn", "" + modelId);
                ModelTask(modelId);
            }
        });

        act_vehicle_model.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    act_vehicle_model.showDropDown();
                }
            }
        });
        act_vehicle_model.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                act_vehicle_model.showDropDown();
                act_vehicle_model.setFocusable(true);
                act_vehicle_model.setFocusableInTouchMode(true);
                act_vehicle_model.requestFocus();
                return false;
            }
        });

        // The AllCaps filter upper-cases typed input as it is entered, alongside the TextWatchers
        // above that upper-case the whole field after each change.
        et_vin_number.setFilters(new InputFilter[]{new InputFilter.AllCaps()});//auto caps lock
        et_vehicle_number.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
    }

    /**
     * Fetches the models for one make from the model endpoint with pos appended to the path;
     * onCreate's item-click listener passes the chosen make's id as pos.
     */
    private void ModelTask(final int pos) {

        @SuppressLint("StaticFieldLeak") AsyncTask<Void, Void, JSONObject> task = new AsyncTask<Void, Void, JSONObject>() {
            final int count = 0;
            JSONObject JsonLoginObject;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = new ProgressDialog(VehicleOrderTraceActivity.this);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("Loading...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            @Override
            protected JSONObject doInBackground(Void... params) {
                try {
                    JsonServiceHandlerGet sh = new JsonServiceHandlerGet(VehicleOrderTraceActivity.this);
                    // Any exception is printed and swallowed, so JsonLoginObject stays null and
                    // onPostExecute then skips the list refill.
                    JsonLoginObject = sh.ServiceDataApplicationJson(util_.DOMAIN_MY_TVS + "model/" + pos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return JsonLoginObject;
            }

            @Override
            protected void onPostExecute(JSONObject result) {
                super.onPostExecute(result);
                progressDialog.dismiss();
                // The model list is cleared before the success check, so a failed or unsuccessful
                // fetch leaves no models, and Done then rejects any model text.
                makemodel.clear();
                log("new", "==-=-" + makemodel.size());
                try {
                    // The list and adapter are only rebuilt when the response exists and its
                    // "success" flag is true; each entry of the "models" array adds its
                    // "vehicle_model" string.
                    if (result != null && result.getBoolean("success")) {
                        log("success", "" + result.getJSONArray("models").length());
                        JSONArray jarray = result.getJSONArray("models");
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject jsonobject = jarray.getJSONObject(i);
                            String model = jsonobject.getString("vehicle_model");
                            makemodel.add(model);
                            log("success", "" + jsonobject.getString("vehicle_model"));
                        }
                        ArrayAdapter adapter = new ArrayAdapter
                                (VehicleOrderTraceActivity.this, R.layout.layout_textview, makemodel);
                        act_vehicle_model.setAdapter(adapter);
                        act_vehicle_model.setThreshold(0);
                        act_vehicle_model.setAdapter(adapter);
                        // The model field is blanked again once the new list is in place, so the
                        // user must pick a model for the current make.
                        act_vehicle_model.setText("");

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        };
        task.execute();
    }

    /**
     * Binds views, flattens the app bar's elevation, wires cancel, back and Done, and for HD users
     * shows the claim and location fields and starts the branch fetch.
     */
    private void init() {
        appBarLayout = findViewById(R.id.appBarLayout);
        // StateListAnimator is only available from API 21; an empty state set matches every state,
        // so the app bar stays at 0.1 elevation whatever its state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StateListAnimator stateListAnimator = new StateListAnimator();
            stateListAnimator.addState(new int[]{}, ObjectAnimator.ofFloat(appBarLayout, "elevation", 0.1f));
            appBarLayout.setStateListAnimator(stateListAnimator);
        }

        logo = findViewById(R.id.logo);
        rl_back = findViewById(R.id.rl_back_arrow);
        logo.setVisibility(View.GONE);
        act_vehicle_make = findViewById(R.id.act_vehicle_make);

        lable_claim_no = findViewById(R.id.lable_claim_no);
        act_request_quote_claim_no = findViewById(R.id.act_request_quote_claim_no);

        lable_delivery_location = findViewById(R.id.lable_delivery_location);
        act_request_quote_deliver_location = findViewById(R.id.act_request_quote_deliver_location);

        tv_cancel = findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(VehicleOrderTraceActivity.this, DashboardActivity.class);
                // CLEAR_TOP with SINGLE_TOP returns to an existing dashboard instance, closing
                // screens above it, instead of stacking a new one; this screen is then finished.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
                finish();
                overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
            }
        });

        // The type check here ignores case, while quoteValidation compares "HD" case-sensitively.
        if(getSharedPrefs(this,"type","").equalsIgnoreCase("HD")){
            lable_claim_no.setVisibility(View.VISIBLE);
            act_request_quote_claim_no.setVisibility(View.VISIBLE);
            lable_delivery_location.setVisibility(View.VISIBLE);
            act_request_quote_deliver_location.setVisibility(View.VISIBLE);

            // The branch fetch starts before MakeTask, since init runs ahead of it in onCreate, so
            // its own progress dialog is shown first.
            new SurveyLogin().execute();

        }

        act_vehicle_model = findViewById(R.id.act_vehicle_model);
        et_vehicle_number = findViewById(R.id.et_vehicle_number);
        et_vin_number = findViewById(R.id.et_vin_number);
        bt_done = findViewById(R.id.bt_done);
        bt_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vechilemake = act_vehicle_make.getText().toString().trim();
                vechilemodel = act_vehicle_model.getText().toString().trim();
                vechilenumber = et_vehicle_number.getText().toString().trim();
                vin_no = et_vin_number.getText().toString().trim();

                // quoteValidation re-reads the same four fields and also the claim and location
                // fields, returning either "success" or the message to show.
                mValidationResult = quoteValidation();
                if (!mValidationResult.equals("success")) {
                    snack(mValidationResult);
                } else if (!makelist.contains(vechilemake)) {
                    snack("Pick vechile make from dropdown");
                } else if (!makemodel.contains(vechilemodel)) {
                    snack("Pick vechile model from dropdown");
                } else {

                    setSharedPrefs(VehicleOrderTraceActivity.this, "order_vehicel_make", vechilemake);
                    setSharedPrefs(VehicleOrderTraceActivity.this, "order_vehicel_model", vechilemodel);
                    setSharedPrefs(VehicleOrderTraceActivity.this, "order_vehicel_number", vechilenumber);
                    setSharedPrefs(VehicleOrderTraceActivity.this, "order_vin_number", vin_no);
                    // The screen opened depends on the "to" extra; any value other than this name
                    // leads to the wallet confirmation screen. Both get type "DO" and an empty
                    // "from".
                    if(to.equals("TVSCartConfirmationActivity")){
                        Intent intent = new Intent(VehicleOrderTraceActivity.this, TVSCartConfirmationActivity.class);
                        intent.putExtra("type", "DO");
                        intent.putExtra("from", "");
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                    }else {
                        Intent intent = new Intent(VehicleOrderTraceActivity.this, Payment_Request_wallet_confirmation.class);
                        intent.putExtra("type", "DO");
                        intent.putExtra("from", "");
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                    }

                }
            }
        });
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Returns "success" or the first failing message, checking in order make, model, vehicle
     * number, VIN and, for type "HD" only, claim number then delivery location.
     */
    String quoteValidation() {
        vechilemake = act_vehicle_make.getText().toString().trim();
        vechilemodel = act_vehicle_model.getText().toString().trim();
        vechilenumber = et_vehicle_number.getText().toString().trim();
        vin_no = et_vin_number.getText().toString().trim();
        claim_no=act_request_quote_claim_no.getText().toString().trim();
        location = act_request_quote_deliver_location.getText().toString().trim();
        // Whitespace is stripped only for the pattern checks below; the trimmed values with inner
        // spaces are what Done saves.
        String removeSpacevechilenumber = vechilenumber.replaceAll("\\s+", "");
        String removeSpacevin_no = vin_no.replaceAll("\\s+", "");

        // Compared case-sensitively, so a stored type of "hd" shows the HD fields in init but gets
        // the shorter validation below.
        if(getSharedPrefs(this,"type","").equals("HD")){
            if (vechilemake.isEmpty() || vechilemake.equals("")) {
                return "Vechile Make cannot be blank";
            } else if (vechilemodel.isEmpty() || vechilemodel.equals("")) {
                return "Vechile Model cannot be blank";
            } else if (et_vehicle_number.getText().toString().equals("") || et_vehicle_number.getText().toString().isEmpty()) {
                return "Vehicle Number cannot be blank";
            } else if (!removeSpacevechilenumber.matches("([A-Z].*[0-9])|([0-9].*[A-Z])")) {
                return "Not a Valid Vehicle Number";
            }else if (vin_no.isEmpty() || vin_no.equals("")) {
                return "VIN Number cannot be blank";
            } else if (removeSpacevin_no.matches("^[A-Za-z0-9_]+$")) {
                if (claim_no.equals("") && claim_no.isEmpty()) {
                    return getString(R.string.claim_number_cannot_blank);
                } else {
                    // The claim number is saved here, during validation, before the location
                    // check, so it is written even when validation then fails on location.
                    setSharedPrefs(this,"claim_no",claim_no);
                    if (location.trim().equals("") && location.isEmpty()) {
                        return "Location cannot be blank";
                    }else if (branch_location.contains(location)) {
                        for(int i=0;i<branch_location.size();i++)
                        {
                            if(location.equals(branch_location.get(i))){
                                setSharedPrefs(this,"branch_id",branch_id.get(i));
                                setSharedPrefs(this,"branch_location",branch_location.get(i));
                            }
                        }
                        return "success";
                    } else {
                        return "Pick Location from dropdown";
                    }
                }
            } else {
                return "Not a Valid VIN Number";
            }

        }else{
            if (vechilemake.isEmpty() || vechilemake.equals("")) {
                return "Vechile Make cannot be blank";
            } else if (vechilemodel.isEmpty() || vechilemodel.equals("")) {
                return "Vechile Model cannot be blank";
            } else if (et_vehicle_number.getText().toString().equals("") || et_vehicle_number.getText().toString().isEmpty()) {
                return "Vehicle Number cannot be blank";
            } else if (!removeSpacevechilenumber.matches("([A-Z].*[0-9])|([0-9].*[A-Z])")) {
                return "Not a Valid Vehicle Number";
            } else if (vin_no.isEmpty() || vin_no.equals("")) {
                return "VIN Number cannot be blank";
            } else if (removeSpacevin_no.matches("^[A-Za-z0-9_]+$")) {
                return "success";
            } else {
                return "Not a Valid VIN Number";
            }
        }


    }

    /**
     * Fetches the list of makes and fills makelist and modelid in step, then gives the make field
     * an adapter over makelist.
     */
    class MakeTask extends AsyncTask<Void, Void, JSONObject> {
        final int count = 0;
        JSONObject JsonLoginObject;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(VehicleOrderTraceActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {

            // These lists are cleared here on the worker thread and makelist again on the UI
            // thread in onPostExecute, so a failed fetch leaves no makes and Done rejects every
            // make.
            makelist.clear();
            modelid.clear();
            try {
                JsonServiceHandlerGet sh = new JsonServiceHandlerGet(VehicleOrderTraceActivity.this);
                JsonLoginObject = sh.ServiceDataApplicationJson(util_.DOMAIN_MY_TVS + "make");

            } catch (Exception e) {
                e.printStackTrace();
            }
            return JsonLoginObject;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            makelist.clear();
            try {
                if (result != null && result.getBoolean("success")) {
                    log("success", "" + result.getJSONArray("make").length());
                    JSONArray jarray = result.getJSONArray("make");
                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject jsonobject = jarray.getJSONObject(i);
                        String id = jsonobject.getString("id");
                        String make = jsonobject.getString("vehicle_make");
                        // id and name are added at the same index on each pass, keeping the two
                        // lists aligned for the item-click lookup.
                        modelid.add(id);
                        makelist.add(make);

                        log("success", "" + jsonobject.getString("vehicle_make"));
                    }
                    ArrayAdapter adapter = new ArrayAdapter
                            (VehicleOrderTraceActivity.this, R.layout.layout_textview, makelist);
                    act_vehicle_make.setAdapter(adapter);
                    act_vehicle_make.setThreshold(0);
                    act_vehicle_make.setAdapter(adapter);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }

    /**
     * Posts to the delivery-location endpoint and turns the "branch" array into parallel id and
     * name lists for the location dropdown.
     */
    class SurveyLogin extends AsyncTask<Void, Void, JSONObject> {
        int count = 0;
        JSONObject jsonObjectResult;
        /**
         * Own dialog, separate from the activity's progressDialog, so MakeTask replacing that
         * field does not affect this one.
         */
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(VehicleOrderTraceActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... arg0) {
            JsonServiceHandlerPost sh;
            try {

                sh = new JsonServiceHandlerPost(util_.DOMAIN_MY_TVS + "deliverylocation",
                        VehicleOrderTraceActivity.this);
                jsonObjectResult = sh.ServiceDataMultipart(true, "mytvs");

            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonObjectResult;
        }


        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // New lists replace the old ones rather than clearing them, so quoteValidation reads
            // whichever lists these fields hold at the time.
            branch_id = new ArrayList<>();
            branch_location = new ArrayList<>();
            try {
                JSONObject jsonObject =result;
                // If result is null or has no "branch" array, the exception raised here is caught
                // below, leaving both lists empty and no adapter set, so every location is then
                // rejected.
                JSONArray branchArray1=jsonObject.optJSONArray("branch");
                for (int i=0;i<branchArray1.length();i++){
                    JSONObject branch=branchArray1.optJSONObject(i);
                    // optString yields an empty string for a missing key, so a branch without an
                    // id or name still keeps both lists aligned.
                    branch_id.add(branch.optString("id"));
                    branch_location.add(branch.optString("branch_name"));

                }


                adapters_branch = new ArrayAdapter<String>
                        (VehicleOrderTraceActivity.this, R.layout.layout_textview, branch_location);

                act_request_quote_deliver_location.setAdapter(adapters_branch);
                act_request_quote_deliver_location.setThreshold(0);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
