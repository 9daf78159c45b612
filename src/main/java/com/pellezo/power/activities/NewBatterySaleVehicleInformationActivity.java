/*
 * Collects a vehicle's make, model and model year from three chained dropdowns, plus an optional
 * registration number, and forwards them with the incoming user details to the QR scanning screen.
 * On creation the make list is fetched in the background. Choosing a make clears model and year
 * and fetches that make's models; choosing a model clears the year and fetches that model's years.
 * Each fetch posts to a vehicle endpoint, turns the returned array into DropdownModel items and
 * binds them to the matching field. The choices live in three shared selection objects that the
 * item listeners update in place and that getPermissionIntent copies into the user details once
 * camera permission is held.
 */
package com.pellezo.power.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.pellezo.power.R;
import com.pellezo.power.model.DropdownModel;
import com.pellezo.power.model.NewBatteryUserDetails;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewBatterySaleVehicleInformationActivity extends BaseActivity {

    private ImageView rl_back;
    private TextView tv_title;
    private EditText et_search;
    private Button bt_cancel, bt_success;
    private AutoCompleteTextView act1, act2, act3, act4;
    /**
     * Request code passed to requestPermissions and compared again in onActivityResult.
     */
    private int REQUEST_PERMISSIONS = 1;
    private int permissionCamera;
    private ArrayList<DropdownModel> act1ArrayList, act2ArrayList, act4ArrayList;
    /**
     * Current make, model and year selections. Item listeners overwrite their id and value in
     * place, while the skip button replaces them with new empty instances.
     */
    private DropdownModel act1model, act2model, act4model;
    private ArrayAdapter<DropdownModel> adapter1, adapter2, adapter4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_sale_vehicle_information);

        // Selections start as fresh objects, so the setters in the item listeners and the getters
        // read by background requests have an object to work on before any choice is made.
        act1model = new DropdownModel();
        act2model = new DropdownModel();
        act4model = new DropdownModel();

        act1ArrayList = new ArrayList<>();
        act2ArrayList = new ArrayList<>();
        act4ArrayList = new ArrayList<>();

        // init must run before onTouch and the first fetch, because both use the views it looks
        // up.
        init();
        onTouch();
        // Only the make list is loaded up front; model and year lists are fetched later, as each
        // earlier field is chosen.
        new getMakeList().execute();

        // Caps the registration field at 11 characters; getPermissionIntent then checks the
        // trimmed text against the vehicle pattern.
        et_search.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
    }

    private void onTouch() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Scan QR keeps the current selections and goes through the permission check and
        // validation before moving on.
        bt_success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPermissionIntent();
            }
        });

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip discards any chosen make, model and year by swapping in empty selection
                // objects, then takes the same path as Scan QR, so registration text is still
                // validated and sent.
                act1model = new DropdownModel();
                act2model = new DropdownModel();
                act4model = new DropdownModel();
                getPermissionIntent();
            }
        });
    }

    /**
     * Moves to the QR screen only when camera permission is already granted; otherwise it asks for
     * the permission and this call ends without navigating.
     */
    public void getPermissionIntent() {
        permissionCamera = ContextCompat.checkSelfPermission(NewBatterySaleVehicleInformationActivity.this, Manifest.permission.CAMERA);

        if (permissionCamera != PackageManager.PERMISSION_GRANTED) {
            // Requesting Permissions in we have not taken them before
            String[] PERMISSIONS = {Manifest.permission.CAMERA};
            ActivityCompat.requestPermissions(NewBatterySaleVehicleInformationActivity.this, PERMISSIONS, REQUEST_PERMISSIONS);
        } else {
            // An empty registration number is accepted; only non-empty text must fully match the
            // pattern from util_, and a mismatch stops here with a snackbar.
            if (!et_search.getText().toString().isEmpty()) {
                if (!Pattern.compile(util_.getvehiclePattern()).matcher(et_search.getText().toString().trim()).matches()) {
                    snack("Enter valid vehicle registration number");
                    return;
                }
            }
            // The launching intent must carry a NewBatteryUserDetails parcel under "user_details",
            // since its setters are called straight away.
            NewBatteryUserDetails userDetails = getIntent().getParcelableExtra("user_details");
            userDetails.setMakeDropdown(act1model);
            userDetails.setModelDropdown(act2model);
            userDetails.setModelYearDropdown(act4model);
            // The trimmed text is stored, the same value that was matched against the pattern
            // above.
            userDetails.setVehicel_reg_bumber(et_search.getText().toString().trim());
            Intent i = new Intent(NewBatterySaleVehicleInformationActivity.this, NewBatteryQRActivity.class);
            // "from" is passed through unchanged from the intent that opened this screen.
            i.putExtra("from", getIntent().getStringExtra("from"));
            i.putExtra("fromName", "Scan QR");
            i.putExtra("user_details", userDetails);
            startActivity(i);
            overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }

    /**
     * Binds the year list to act4 as a tap-only picker. setModelList and setMakeList repeat the
     * same setup for their own fields and add cascading resets.
     */
    private void setYearList(final ArrayList<DropdownModel> List) {
        adapter4 = new ArrayAdapter<DropdownModel>(NewBatterySaleVehicleInformationActivity.this, R.layout.layout_textview, R.id.textView, List);
        adapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        act4.setAdapter(adapter4);
        // TYPE_NULL stops the field from taking typed text, so values come only from the dropdown.
        act4.setInputType(InputType.TYPE_NULL);
        act4.setThreshold(0);
        // Opens the list as soon as the field gains focus, such as when focus moves to it without
        // a touch.
        act4.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    try {
                        act4.showDropDown();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        act4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch opens the list and makes the field focusable and focused. Returning
                // false lets the view still handle the touch itself.
                act4.showDropDown();
                act4.setFocusable(true);
                act4.setFocusableInTouchMode(true);
                act4.requestFocus();
                return false;
            }
        });
        act4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is looked up in the same list the adapter was built from, and the
                // chosen id and value are copied into the shared year selection.
                DropdownModel modelDropdown = List.get(position);
                act4model.setValue(modelDropdown.getValue());
                act4model.setId(modelDropdown.getId());

            }
        });
    }

    /**
     * Binds the model list to act2. Picking a model invalidates any year chosen for the earlier
     * model.
     */
    private void setModelList(final ArrayList<DropdownModel> List) {
        adapter2 = new ArrayAdapter<DropdownModel>(NewBatterySaleVehicleInformationActivity.this, R.layout.layout_textview, R.id.textView, List);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        act2.setAdapter(adapter2);
        act2.setInputType(InputType.TYPE_NULL);
        act2.setThreshold(0);
        act2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    try {
                        act2.showDropDown();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        act2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                act2.showDropDown();
                act2.setFocusable(true);
                act2.setFocusableInTouchMode(true);
                act2.requestFocus();
                return false;
            }
        });
        act2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DropdownModel modelDropdown = List.get(position);
                act2model.setValue(modelDropdown.getValue());
                act2model.setId(modelDropdown.getId());

                // The year text and the year selection are cleared, using a new DropdownModel's
                // defaults, before years for the new model are fetched.
                act4.setText("");

                DropdownModel actModel = new DropdownModel();
                act4model.setValue(actModel.getValue());
                act4model.setId(actModel.getId());
                // Reads act2model in the background, so the selection must be updated above before
                // this runs.
                new getModelYearLIst().execute();
            }
        });
    }

    /**
     * Binds the make list to act1. Picking a make clears both model and year, because they depend
     * on it.
     */
    private void setMakeList(final ArrayList<DropdownModel> List) {
        adapter1 = new ArrayAdapter<DropdownModel>(NewBatterySaleVehicleInformationActivity.this, R.layout.layout_textview, R.id.textView, List);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        act1.setAdapter(adapter1);
        act1.setInputType(InputType.TYPE_NULL);
        act1.setThreshold(0);
        act1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    try {
                        act1.showDropDown();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        act1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                act1.showDropDown();
                act1.setFocusable(true);
                act1.setFocusableInTouchMode(true);
                act1.requestFocus();
                return false;
            }
        });
        act1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DropdownModel modelDropdown = List.get(position);
                act1model.setValue(modelDropdown.getValue());
                act1model.setId(modelDropdown.getId());

                // A fresh DropdownModel supplies the default id and value copied into both
                // dependent selections, and their text is blanked so no stale names stay visible.
                DropdownModel actModel = new DropdownModel();
                act2model.setId(actModel.getId());
                act2model.setValue(actModel.getValue());
                act2.setText("");
                act4model.setId(actModel.getId());
                act4model.setValue(actModel.getValue());
                act4.setText("");

                // getModelList sends act1model's id, so it starts only after the make selection
                // has been set above.
                new getModelList().execute();
            }
        });
    }

    /**
     * Looks up every view used elsewhere and sets the title and button labels. act3 is looked up
     * here as well.
     */
    private void init() {

        rl_back = (ImageView) findViewById(R.id.rl_back);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.new_sale));

        act1 = (AutoCompleteTextView) findViewById(R.id.act1);
        act2 = (AutoCompleteTextView) findViewById(R.id.act2);
        act3 = (AutoCompleteTextView) findViewById(R.id.act3);
        act4 = (AutoCompleteTextView) findViewById(R.id.act4);
        et_search = (EditText) findViewById(R.id.et_search);

        bt_cancel = (Button) findViewById(R.id.bt_cancel);
        bt_success = (Button) findViewById(R.id.bt_success);

        bt_cancel.setText(getResources().getString(R.string.skip));
        bt_success.setText(getResources().getString(R.string.scan_qr));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Handles both the permission request code and the settings screen's code by reading the
        // camera permission again instead of trusting resultCode.
        if (requestCode == REQUEST_PERMISSIONS || requestCode == util_.getSETTINGS_REQUEST_CODE()) {
            permissionCamera = ContextCompat.checkSelfPermission(NewBatterySaleVehicleInformationActivity.this, Manifest.permission.CAMERA);

            // While permission is still missing the user is sent to app settings, and the result
            // comes back here under the settings request code.
            if (permissionCamera != PackageManager.PERMISSION_GRANTED) {
                toast("kindly allow required permissions");
                openSettings();
            } else {
                // This path forwards the user details exactly as received, without setting the
                // dropdown selections or the registration number.
                NewBatteryUserDetails userDetails = getIntent().getParcelableExtra("user_details");
                Intent i = new Intent(NewBatterySaleVehicleInformationActivity.this, NewBatteryQRActivity.class);
                i.putExtra("from", getIntent().getStringExtra("from"));
                i.putExtra("fromName", "Scan QR");
                i.putExtra("user_details", userDetails);
                startActivity(i);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            }
        }
    }

    /**
     * Fetches the model years for the selected model and binds them to act4. The progress dialog
     * shown before the call is dismissed after the response is handled.
     */
    private class getModelYearLIst extends AsyncTask<Void, Void, JSONObject> {
        ArrayList<DropdownModel> arrayList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressShow(false, "Loading...", NewBatterySaleVehicleInformationActivity.this);
            // A new list is created for each run, so results from an earlier run never mix in.
            arrayList = new ArrayList<>();
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {

            JSONObject json_main = null;
            try {

                HashMap<String, String> map_params = new HashMap<>();
                // Requests from offset 0 with empty limit and search key, sent as strings in a
                // multipart post.
                map_params.put("offset", "0");
                map_params.put("limit", "");
                map_params.put("search_key", "");
                // Filters by the chosen model. For example, a selected model id of 12 is sent as
                // vehicle_model_id "12".
                map_params.put("vehicle_model_id", String.valueOf(act2model.getId()));

                String URl = util_.DOMAIN_WPO + "vehicle-model-year/get";

                // Any exception during the call is caught and leaves json_main null, which
                // onPostExecute treats as no response.
                json_main = new JsonServiceHandlerPost(URl, map_params, NewBatterySaleVehicleInformationActivity.this).ServiceDataMultiparts(false, "wpo");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json_main;
        }

        @Override
        protected void onPostExecute(JSONObject response) {
            super.onPostExecute(response);

            try {
                // A null response binds nothing, so act4 keeps its previous adapter.
                if (response != null) {
                    if (response.optBoolean("success")) {
                        JSONArray jsonArray = response.optJSONArray("vehicle_model_years");
                        // If the response lacks the array key, jsonArray is null and the resulting
                        // exception is caught below, skipping setYearList.
                        for (int k = 0; k < jsonArray.length(); k++) {
                            JSONObject object = jsonArray.optJSONObject(k);

                            DropdownModel dropdownModel = new DropdownModel();
                            // optInt and optString fall back to 0 and an empty string when an item
                            // has no id or name.
                            dropdownModel.setId(object.optInt("id"));
                            dropdownModel.setValue(object.optString("name"));
                            arrayList.add(dropdownModel);
                        }
                    } else
                        toastError(response);

                    // Runs on both branches, so a failed request still binds an empty list and
                    // clears the old years.
                    setYearList(arrayList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Placed after the try block so the dialog closes even when parsing throws.
            dismissProgress();
        }
    }

    /**
     * Fetches models for the selected make and binds them to act2, following the same request and
     * parse steps as the year fetch.
     */
    private class getModelList extends AsyncTask<Void, Void, JSONObject> {
        ArrayList<DropdownModel> arrayList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressShow(false, "Loading...", NewBatterySaleVehicleInformationActivity.this);
            arrayList = new ArrayList<>();
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {

            JSONObject json_main = null;
            try {

                HashMap<String, String> map_params = new HashMap<>();
                map_params.put("offset", "0");
                map_params.put("limit", "");
                map_params.put("search_key", "");
                // Sends the make id read from act1model when the task runs, so a make must already
                // be chosen for a meaningful result.
                map_params.put("vehicle_make_id", String.valueOf(act1model.getId()));

                String URl = util_.DOMAIN_WPO + "vehicle-model/get";

                json_main = new JsonServiceHandlerPost(URl, map_params, NewBatterySaleVehicleInformationActivity.this).ServiceDataMultiparts(false, "wpo");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json_main;
        }

        @Override
        protected void onPostExecute(JSONObject response) {
            super.onPostExecute(response);

            try {
                if (response != null) {
                    if (response.optBoolean("success")) {
                        // Models are read from the "vehicle_models" array; each item's id and name
                        // become one dropdown entry.
                        JSONArray jsonArray = response.optJSONArray("vehicle_models");
                        for (int k = 0; k < jsonArray.length(); k++) {
                            JSONObject object = jsonArray.optJSONObject(k);

                            DropdownModel dropdownModel = new DropdownModel();
                            dropdownModel.setId(object.optInt("id"));
                            dropdownModel.setValue(object.optString("name"));
                            arrayList.add(dropdownModel);
                        }
                    } else
                        toastError(response);

                    // Also runs after toastError, leaving act2 with an empty list when the request
                    // fails.
                    setModelList(arrayList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            dismissProgress();
        }
    }

    /**
     * Fetches every vehicle make with no parent filter and binds the result to act1. It is the
     * first link in the chain, started from onCreate.
     */
    private class getMakeList extends AsyncTask<Void, Void, JSONObject> {
        ArrayList<DropdownModel> arrayList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Unlike the model and year fetches, this one passes true as the first argument to
            // progressShow.
            progressShow(true, "Loading...", NewBatterySaleVehicleInformationActivity.this);
            arrayList = new ArrayList<>();
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {

            JSONObject json_main = null;
            try {

                HashMap<String, String> map_params = new HashMap<>();
                map_params.put("offset", "0");
                map_params.put("limit", "");
                map_params.put("search_key", "");

                // Same endpoint family as the other fetches, built from util_.DOMAIN_WPO.
                String URl = util_.DOMAIN_WPO + "vehicle-make/get";

                json_main = new JsonServiceHandlerPost(URl, map_params, NewBatterySaleVehicleInformationActivity.this).ServiceDataMultiparts(false, "wpo");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json_main;
        }

        @Override
        protected void onPostExecute(JSONObject response) {
            super.onPostExecute(response);

            try {
                if (response != null) {
                    if (response.optBoolean("success")) {
                        // Makes are read from the "vehicle_makes" array, using the same id and
                        // name fields as the other lists.
                        JSONArray jsonArray = response.optJSONArray("vehicle_makes");
                        for (int k = 0; k < jsonArray.length(); k++) {
                            JSONObject object = jsonArray.optJSONObject(k);

                            DropdownModel dropdownModel = new DropdownModel();
                            dropdownModel.setId(object.optInt("id"));
                            dropdownModel.setValue(object.optString("name"));
                            arrayList.add(dropdownModel);
                        }
                    } else
                        toastError(response);

                    // Binding the makes also installs the make listener that starts the model
                    // fetch.
                    setMakeList(arrayList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Always dismisses the progress dialog, whether the response was null, failed, or
            // parsed fully.
            dismissProgress();
        }
    }
}
