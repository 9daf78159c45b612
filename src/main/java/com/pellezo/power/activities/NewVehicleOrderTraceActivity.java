/*
 * Collects a claim number and a delivery branch for a new vehicle order, then passes them on to
 * the cart confirmation screen. onCreate binds the views, wires the listeners and starts
 * SurveyLogin. SurveyLogin posts to the deliverylocation endpoint and fills three parallel lists
 * (branch_id, branch_location and delivery_address) from the branch array in the reply. Picking a
 * name from the dropdown fills the address field from the same position in delivery_address. The
 * done button runs valid, which requires the location text to be one of the loaded names. It then
 * looks up that name's id and starts NewCustomerCartConfirmationActivity with the claim number,
 * branch id, address and the incoming from extra.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellezo.power.R;
import com.pellezo.power.utils.JsonServiceHandlerPost;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewVehicleOrderTraceActivity extends BaseActivity {
    ImageView rl_back;
    TextView tv_title;
    EditText act_request_quote_claim_no;
    AutoCompleteTextView act_request_quote_deliver_location;
    EditText et_request_quote_deliver_address;
    ArrayAdapter adapters_branch;
    View layout_loading_item;
    Button bt_done;
    /**
     * Last validation error set by valid; the done button shows it when validation fails.
     */
    String message = "";
    /**
     * Parallel lists filled together in onPostExecute with one entry per branch object, so the
     * same index in each list refers to the same branch.
     */
    ArrayList<String> branch_id = new ArrayList<String>();
    ArrayList<String> branch_location = new ArrayList<String>();
    ArrayList<String> delivery_address = new ArrayList<String>();
    /**
     * Index of the last branch picked from the dropdown.
     */
    int location_passed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_vehicle_claim_number);
        // Views must be bound before onTouch wires listeners on them and before SurveyLogin
        // touches the loading view and dropdown.
        init();
        onTouch();
        // Until this load finishes, the dropdown has no adapter and branch_location is empty, so
        // valid rejects every location.
        new SurveyLogin().execute();

    }

    private void onTouch() {
        // Touching the location field opens the list and hides the keyboard; returning false lets
        // the view still handle the touch as usual.
        act_request_quote_deliver_location.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                act_request_quote_deliver_location.showDropDown();
                act_request_quote_deliver_location.setFocusable(true);
                act_request_quote_deliver_location.setFocusableInTouchMode(true);
                act_request_quote_deliver_location.requestFocus();
                util_.hideKeyboard(NewVehicleOrderTraceActivity.this);
                return false;
            }
        });
        // Also opens the list when focus arrives other than by touch, such as moving on from the
        // claim number field.
        act_request_quote_deliver_location.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    act_request_quote_deliver_location.showDropDown();
                    util_.hideKeyboard(NewVehicleOrderTraceActivity.this);
                }
            }
        });
        // Every text change, including the one made when an item is picked, hides the keyboard
        // again.
        act_request_quote_deliver_location.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                util_.hideKeyboard(NewVehicleOrderTraceActivity.this);

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                util_.hideKeyboard(NewVehicleOrderTraceActivity.this);
            }

            @Override
            public void afterTextChanged(Editable s) {
                util_.hideKeyboard(NewVehicleOrderTraceActivity.this);
            }
        });
        act_request_quote_deliver_location.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    util_.hideKeyboard(NewVehicleOrderTraceActivity.this);
                    // The picked name is looked up in branch_location, which is in the same order
                    // as delivery_address. If the lookup throws, the address shows "N/A" and
                    // location_passed keeps its earlier value.
                    int index = branch_location.indexOf(parent.getItemAtPosition(position).toString());
                    // For example, with names North and South, picking South gives index 1 and
                    // shows delivery_address[1]. A name not in the list gives -1, and get(-1)
                    // throws into the catch. Duplicate names resolve to the first match.
                    et_request_quote_deliver_address.setText(delivery_address.get(index));
                    // Stored only after the address was found, so it always points at a valid
                    // branch index.
                    location_passed = index;
                } catch (Exception e) {
                    et_request_quote_deliver_address.setText("N/A");
                }
            }
        });
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //navigate to back screen
                onBackPressed();
            }
        });
        bt_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //validates all details
                if (valid(act_request_quote_claim_no.getText().toString().trim(),
                        act_request_quote_deliver_location.getText().toString().trim(),
                        et_request_quote_deliver_address.getText().toString().trim())) {
                    //all validation successfull
                    Intent intent = new Intent(NewVehicleOrderTraceActivity.this, NewCustomerCartConfirmationActivity.class);
                    // The from extra is passed through unchanged from the intent that opened this
                    // screen.
                    intent.putExtra("from", getIntent().getStringExtra("from"));
                    intent.putExtra("claim_no", act_request_quote_claim_no.getText().toString().trim());
                    // branch_id is looked up by the index of the validated location name.
                    intent.putExtra("branch_id", branch_id.get(branch_location.indexOf(act_request_quote_deliver_location.getText().toString().trim())));
                    // The address sent is the field's current text, which the user may have edited
                    // after picking a branch.
                    intent.putExtra("delivery_loaction", et_request_quote_deliver_address.getText().toString().trim());
                    startActivity(intent);
                    // A left push, mirrored by the right push in onBackPressed.
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                } else {
                    toast(message);
                }
            }
        });
    }

    //validation for claim number and delivery location
    private boolean valid(String claim_no, String location, String address) {
        // Checks run in the order claim number, location, address. The first empty or unknown
        // value sets message and stops the chain, so only one error is reported at a time.
        boolean layout_sucess_status = true;
        if (!claim_no.equals("")) {

            // The claim number is saved to shared preferences as soon as it is non-empty, even if
            // a later check fails.
            setSharedPrefs(NewVehicleOrderTraceActivity.this, "claim_no", act_request_quote_claim_no.getText().toString().trim());
            if (!location.equals("")) {
                // The location must equal a loaded branch name exactly after trimming, so partly
                // typed text is refused. This also guarantees that the indexOf in the done handler
                // finds it.
                if (branch_location.contains(location)) {
                    if (!address.equals("")) {
                        layout_sucess_status = true;
                    } else {
                        layout_sucess_status = false;
                        message = "Address Canot be blank";
                    }
                } else {
                    layout_sucess_status = false;
                    message = "Pick Location from dropdown";
                }
            } else {
                layout_sucess_status = false;
                message = "Location cannot be blank";
            }
        } else {
            layout_sucess_status = false;
            message = getResources().getString(R.string.claim_number_cannot_blank);
        }
        if (layout_sucess_status == false) {
            toast(message);
        }
        return layout_sucess_status;
    }

    private void init() {
        rl_back = (ImageView) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        // The title is set here because the header layout is shared.
        tv_title.setText(getResources().getString(R.string.claim_details));
        act_request_quote_claim_no = (EditText) findViewById(R.id.act_request_quote_claim_no);
        act_request_quote_deliver_location = (AutoCompleteTextView) findViewById(R.id.act_request_quote_deliver_location);
        et_request_quote_deliver_address = (EditText) findViewById(R.id.et_request_quote_deliver_address);
        bt_done = (Button) findViewById(R.id.bt_done);
        layout_loading_item = findViewById(R.id.layout_loading_item);
    }

    //Asyn task to get branch details
    public class SurveyLogin extends AsyncTask<Void, Void, JSONObject> {
        /**
         * Stays null if the request throws, and that null is what onPostExecute receives.
         */
        JSONObject jsonObjectResult;

        /**
         * Starts the loading animation
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            layout_loading_item.setVisibility(View.VISIBLE);
            // Blocks touches on the whole window while loading; onPostExecute clears the flag.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            // Starts the id and name lists empty before the load.
            branch_id = new ArrayList<String>();
            branch_location = new ArrayList<String>();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {


            try {

                String mUrl = util_.DOMAIN + "deliverylocation";

                JsonServiceHandlerPost jsonParser = new JsonServiceHandlerPost(
                        mUrl, NewVehicleOrderTraceActivity.this);


                // Runs on the background thread; any exception is only printed, and the task still
                // returns.
                jsonObjectResult = jsonParser.ServiceDataMultipart(true, "sprint");

            } catch (Exception e) {
                e.printStackTrace();
            }

            return jsonObjectResult;
        }


        @Override
        protected void onPostExecute(JSONObject jsonMainObject) {
            super.onPostExecute(jsonMainObject);
            // The loading view and touch block are removed before parsing, so the screen becomes
            // usable even if parsing fails.
            layout_loading_item.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            try {
                // A null result or a missing branch array throws inside this try and is caught,
                // leaving the dropdown without items.
                JSONArray branch_array = jsonMainObject.optJSONArray("branch");
                for (int i = 0; i < branch_array.length(); i++) {
                    JSONObject branch_object = branch_array.optJSONObject(i);
                    // optString gives an empty string for a missing key, so each branch still adds
                    // exactly one entry to each list.
                    String id = branch_object.optString("id");
                    branch_id.add(id);
                    String address = branch_object.optString("address");
                    delivery_address.add(address);
                    String branch_name = branch_object.optString("branch_name");
                    branch_location.add(branch_name);
                }
                // The adapter wraps branch_location itself, so the dropdown shows the names in
                // reply order.
                adapters_branch = new ArrayAdapter(NewVehicleOrderTraceActivity.this, R.layout.layout_textview, branch_location);
                act_request_quote_deliver_location.setAdapter(adapters_branch);
                act_request_quote_deliver_location.setThreshold(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Closes with a right-slide, the reverse of the left push used when moving forward.
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }
}
