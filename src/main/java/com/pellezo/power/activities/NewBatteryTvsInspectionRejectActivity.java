/*
 * Lets the user reject a battery warranty claim with a reason and remarks. On create it fetches
 * reject reasons for the employee's company into a pick-only dropdown. The confirm button then
 * posts the chosen reason, the typed remarks and a derived status to the save endpoint. The claim
 * model comes from the launching intent's "list_model" extra, and actModel1 holds the current
 * selection, written only by the dropdown's item listener. Both network calls run in AsyncTasks
 * that show a progress dialog before the request and dismiss it afterwards.
 */
package com.pellezo.power.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellezo.power.R;
import com.pellezo.power.model.DropdownModel;
import com.pellezo.power.model.NewBatteryUserListModel;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewBatteryTvsInspectionRejectActivity extends BaseActivity {

    private ImageView rl_back;
    private TextView tv_title, label1, label2;
    private ArrayAdapter<DropdownModel> adapter1;
    private AutoCompleteTextView act1;
    private ArrayList<DropdownModel> arrayList;
    private EditText et_search1;
    private DropdownModel actModel1;
    private NewBatteryUserListModel batteryUserListModel;
    private Button bt_confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_battery_tvs_inspection_reject);

        init();
        onTouch();

        // Kept for UpdateServiceWork, which reads the claim id and status from it when the save
        // request is built.
        batteryUserListModel = getIntent().getParcelableExtra("list_model");
        // Created before the reasons load so that the confirm check and the item listener always
        // have an object to read and write; the item listener updates this object rather than
        // replacing it.
        actModel1 = new DropdownModel();
        new GetReasons().execute();
    }

    private void onTouch() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving goes ahead only when the selection id is not -1 and the trimmed remarks
                // are non-empty; otherwise a snack names the missing input, reason first.
                if (actModel1.getId() != -1) {
                    if (!et_search1.getText().toString().trim().equals(""))
                        new UpdateServiceWork().execute();
                    else
                        snack("Kindly enter comments for rejection");
                } else
                    snack("Kindly select reason from list");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back navigation, from the toolbar or the system button, goes through the shared
        // backIntent from the base activity.
        backIntent();
    }

    private void init() {
        rl_back = findViewById(R.id.rl_back);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.reject_reason));

        label1 = findViewById(R.id.label1);
        label2 = findViewById(R.id.label2);

        setMandatory(label1, label2);

        act1 = findViewById(R.id.act1);
        et_search1 = findViewById(R.id.et_search1);

        bt_confirm = findViewById(R.id.bt_confirm);
    }

    /**
     * Loads the reject reasons. On success it builds the list and hands it to setReasons;
     * otherwise it shows an error toast.
     */
    private class GetReasons extends AsyncTask<Void, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressShow(true, "Loading...", NewBatteryTvsInspectionRejectActivity.this);
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {

            JSONObject object = null;
            try {
                HashMap<String, String> map = new HashMap<>();
                map.put("company_id", employeePreference.getString("company_id", ""));

                // Any exception here leaves object null, and onPostExecute then receives null.
                object = new JsonServiceHandlerPost(Util.DOMAIN_WPO + "warranty-claim-reject-resaons/get", map, NewBatteryTvsInspectionRejectActivity.this).ServiceDataMultiparts(false, "wpo");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return object;
        }

        @Override
        protected void onPostExecute(JSONObject object) {
            super.onPostExecute(object);
            dismissProgress();

            try {
                // A null object makes this call throw, so the catch below only prints the trace
                // and no dropdown is set.
                if (object.optBoolean("success")) {
                    JSONArray reasonArray = object.optJSONArray("warranty_claim_reject_reasons");
                    if (reasonArray != null) {
                        arrayList = new ArrayList<>();
                        // Each entry becomes a DropdownModel with the server's id and name, kept
                        // in response order so adapter positions match list indexes.
                        for (int i = 0; i < reasonArray.length(); i++) {
                            JSONObject modelobj = reasonArray.optJSONObject(i);
                            DropdownModel model = new DropdownModel();
                            model.setId(modelobj.optLong("id"));
                            model.setValue(modelobj.optString("name"));
                            arrayList.add(model);
                        }
                        setReasons(arrayList);
                    } else toast(getResources().getString(R.string.something_went_wrong));
                } else
                    toastError(object);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setReasons(ArrayList<DropdownModel> arrayList) {
        // ArrayAdapter shows each item's toString() text, so the label comes from DropdownModel's
        // own string form.
        adapter1 = new ArrayAdapter<DropdownModel>(this, R.layout.layout_textview, R.id.textView, arrayList);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        act1.setAdapter(adapter1);
        // With no input type the field cannot be typed into, so it works only as a pick list that
        // is opened explicitly by showDropDown.
        act1.setInputType(InputType.TYPE_NULL);
        act1.setThreshold(0);

        act1.setOnFocusChangeListener((view, b) -> {
            if (b) {
                try {
                    act1.showDropDown();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        act1.setOnTouchListener((view, motionEvent) -> {
            act1.showDropDown();
            act1.setFocusable(true);
            act1.setFocusableInTouchMode(true);
            act1.requestFocus();
            // Returning false lets the default touch handling continue after the dropdown is
            // forced open.
            return false;
        });

        act1.setOnItemClickListener((adapterView, view, i, l) -> {
            // The position indexes straight into the list passed in. This holds because typing is
            // disabled, so the shown list is never filtered.
            DropdownModel listModel = arrayList.get(i);
            actModel1.setValue(listModel.getValue());
            actModel1.setId(listModel.getId());
        });
    }

    private class UpdateServiceWork extends AsyncTask<Void, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressShow(true, "Loading...", NewBatteryTvsInspectionRejectActivity.this);
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {

            JSONObject object = null;
            try {
                HashMap<String, String> map = new HashMap<>();

                map.put("warranty_claim_id", batteryUserListModel.getId());
                map.put("customer_id", getIntent().getStringExtra("customer_id"));
                // If the claim's status equals the first entry of the tvs_inspection array, the
                // free-replacement rejected status is sent; any other status sends the
                // discounted-replacement rejected status.
                if (batteryUserListModel.getStatus_id() == getResources().
                        getIntArray(R.array.tvs_inspection)[0])
                    map.put("status_id", String.valueOf(getResources().getInteger(R.integer.free_replacement_rejected_by_TVS)));
                else
                    map.put("status_id", String.valueOf(getResources().getInteger(R.integer.discounted_replacement_rejected_by_TVS)));

                map.put("remarks", et_search1.getText().toString().trim());
                // Only one reason is sent, as index 0 of an array-style form field.
                map.put("reason_id[0]", String.valueOf(actModel1.getId()));

                object = new JsonServiceHandlerPost(Util.DOMAIN_WPO + "test-bench/save", map, NewBatteryTvsInspectionRejectActivity.this).ServiceDataMultiparts(false, "wpo");
                log(String.valueOf(map));
                log(String.valueOf(object));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return object;
        }

        @Override
        protected void onPostExecute(JSONObject object) {
            super.onPostExecute(object);
            dismissProgress();

            try {
                if (object.optBoolean("success")) {
                    // On success the server's message is passed to the shared success screen with
                    // a "done" label.
                    forwardSuccess(NewBatteryTvsInspectionRejectActivity.this, object.optString("message"), "", getResources().getString(R.string.done), false);
                } else {
                    toastError(object);
                }
            } catch (Exception e) {
                // Here a failure, including a null response, also shows a generic error toast,
                // unlike in GetReasons.
                e.printStackTrace();
                toast(getResources().getString(R.string.something_went_wrong));
            }
        }
    }
}
