/*
 * Shows one battery warranty claim and lets the user act on it, depending on the launching
 * intent's "from" extra and the claim's status id. onCreate reads the parcelled claim model and
 * the test_bench_status array, sets which rows and buttons are visible, wires the listeners, and
 * starts GetDetails. GetDetails fills the screen from the server and writes eligibility, warranty
 * type and id back into the shared model, plus the customer_id field. Actions post a status
 * through UpdateServiceWork, which reads that same state. A close with remarks from the popup then
 * leads to forwardIntent(1). An inspection approval instead leads to forwardSuccess.
 */
package com.pellezo.power.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pellezo.power.R;
import com.pellezo.power.model.NewBatteryUserListModel;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.Util;

import java.util.HashMap;

import org.json.JSONObject;

public class NewBatteryTestBenchClaimActivity extends BaseActivity {
    private ImageView rl_back, iv;
    private TextView tv_title, tv_scanned_on, tv_scanned_on1, tv_btry_code, tv_btry_code1, tv_customer, tv_eligible, tv_discount, tv_status, tv_result, tv_reject, tv_success, tv_fail;

    /**
     * Parcelled claim from the "list_model" extra. GetDetails updates it in place, and the reject,
     * forward and update paths pass or read it afterwards.
     */
    private NewBatteryUserListModel batteryUserListModel;
    private ConstraintLayout cv_all;
    private Button bt_bt1, bt_bt2, bt_reject, bt_success;
    private PopupWindow mPopupWindow;
    /**
     * Values of the test_bench_status resource array. Only index 0 is read, as the status that
     * allows the bench-test actions.
     */
    private int [] check_id;
    private View row_success_failiure, v4;
    /**
     * Stays null until GetDetails succeeds. A reject or update tapped before that sends null.
     */
    private String customer_id;


    /**
     * Order matters here. The model and check_id must be set before init, because init branches on
     * both. init must run before onTouch, because the listeners attach to the views that init
     * binds.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_battery_test_bench_claim);
        // A missing extra leaves the model null, and the status checks in init then throw.
        batteryUserListModel = getIntent().getParcelableExtra("list_model");
        check_id = getResources().getIntArray(R.array.test_bench_status);
        init();
        onTouch();
        new GetDetails().execute();
    }

    private void onTouch() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        bt_bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any other status makes this button do nothing.
                if(batteryUserListModel.getStatus_id()== check_id[0])
                {
                    callPopup();
                }
            }
        });

        bt_bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Option 0 keeps this activity on the back stack and forwards the original "from"
                // value.
                forwardIntent(0);
            }
        });

        bt_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "from" extra must be present, since equals is called on it. On the
                // inspection route the reject screen opens whatever the status is, and it also
                // receives customer_id.
                if (getIntent().getStringExtra("from").equals(getResources().getString(R.string.tvs_inspection)))
                {
                    Intent intent = new Intent(NewBatteryTestBenchClaimActivity.this, NewBatteryTvsInspectionRejectActivity.class);
                    intent.putExtra("from", getIntent().getStringExtra("from"));
                    intent.putExtra("fromName", getResources().getString(R.string.reject_reason));
                    intent.putExtra("list_model", batteryUserListModel);
                    intent.putExtra("customer_id", customer_id);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                }
                else
                {
                    // Outside inspection, the reason screen opens only for status check_id[0].
                    if(batteryUserListModel.getStatus_id()== check_id[0])
                    {
                        Intent intent = new Intent(NewBatteryTestBenchClaimActivity.this, NewBatteryBenchTestReasonActivity.class);
                        intent.putExtra("from", getIntent().getStringExtra("from"));
                        intent.putExtra("fromName", getResources().getString(R.string.bench_test_success));
                        intent.putExtra("list_model", batteryUserListModel);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                    }
                }
            }
        });

        bt_success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the inspection route reacts. The status is compared with entries 0 and 1 of
                // the tvs_inspection array by two separate checks, and a status matching neither
                // sends nothing. Both calls send empty remarks with isClose false, so a successful
                // reply goes to forwardSuccess.
                if (getIntent().getStringExtra("from").equals(getResources().getString(R.string.tvs_inspection)))
                {
                    if(batteryUserListModel.getStatus_id() == getResources().getIntArray(R.array.tvs_inspection)[0])
                    {
                        UpdateServiceWork("", String.valueOf(getResources().getInteger(R.integer.free_replacement_approved)), false);
                    }
                    if(batteryUserListModel.getStatus_id() == getResources().getIntArray(R.array.tvs_inspection)[1])
                    {
                        UpdateServiceWork("", String.valueOf(getResources().getInteger(R.integer.discounted_replacement_approved)), false);
                    }
                }
            }
        });
    }

    /**
     * Builds a full-screen remarks popup anchored on cv_all. Any exception while building it is
     * only printed, so the popup may simply not appear.
     */
    private void callPopup() {
        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View customView = inflater.inflate(R.layout.layout_edit_success_cancel, null);
            mPopupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // setElevation exists only from API 21 onward, so older devices skip it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mPopupWindow.setElevation(5.0f);
            }
            // The window is shown before it is made touchable outside and focusable. The update()
            // call then applies those flags to the window that is already visible.
            mPopupWindow.showAtLocation(cv_all, Gravity.CENTER, 0, 0);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);
            mPopupWindow.update();
            TextView tv1_pop2 = customView.findViewById(R.id.tv1_pop2);
            ImageView iv_popup2 = customView.findViewById(R.id.iv_popup2);

            TextView tv_pop2_tv1 = customView.findViewById(R.id.tv_pop2_tv1);
            EditText tv_pop2_tv2 = customView.findViewById(R.id.tv_pop2_tv2);


            Button bt_popup2_bt1 = customView.findViewById(R.id.bt_popup2_bt1);
            Button bt_popup2_bt2 = customView.findViewById(R.id.bt_popup2_bt2);
            String remarks = String.valueOf(getResources().getText(R.string.enter_remarks));

            tv1_pop2.setText(getResources().getString(R.string.confirmation));
            tv_pop2_tv1.setText(remarks);
            // The remarks label is marked as mandatory, matching the empty check done on submit.
            setMandatory(tv_pop2_tv1);
            bt_popup2_bt1.setText(getResources().getString(R.string.cancel));
            bt_popup2_bt2.setText(getResources().getString(R.string.submit));

            iv_popup2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPopupWindow.dismiss();
                }
            });
            bt_popup2_bt1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPopupWindow.dismiss();
                }
            });

            bt_popup2_bt2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Whitespace-only input counts as empty and shows the toast. The text itself
                    // is sent untrimmed, so "  ok " goes out with its spaces.
                    if (!tv_pop2_tv2.getText().toString().trim().equals(""))
                    {
                        // Sends the close status with isClose true, so a successful reply calls
                        // forwardIntent(1).
                        UpdateServiceWork(tv_pop2_tv2.getText().toString(), String.valueOf(getResources().getInteger(R.integer.close_claim_status)), true);
                    }
                    else
                    {
                        toast("Kindly enter remarks...");
                    }
                }
            });

        }catch(Exception e)
        {e.printStackTrace();}
    }

    /**
     * Opens the success/failure screen with the bench_test_success title and the current model.
     * With opt 0, the original "from" is forwarded and this activity stays. Any other opt sends
     * the error string as "from" and finishes this activity after starting the next one.
     */
    private void forwardIntent(int opt) {
        Intent intent = new Intent(NewBatteryTestBenchClaimActivity.this, NewBatterySuccessFailiureClaimActivity.class);
        if(opt==0)
        {
            intent.putExtra("from", getIntent().getStringExtra("from"));
        }
        else
        {
            intent.putExtra("from", getResources().getString(R.string.error));
        }
        intent.putExtra("fromName", getResources().getString(R.string.bench_test_success));
        intent.putExtra("list_model", batteryUserListModel);
        startActivity(intent);
        if(opt!=0) {
            finish();
        }
        // Runs after finish() when opt is not 0, so the slide animation still covers the switch.
        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
    }


    /**
     * Binds every view. It then sets visibility from "from" and the status id, which is why the
     * model must already be loaded.
     */
    private void init() {
        rl_back = findViewById(R.id.rl_back);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.old_battery_details));
        tv_scanned_on = findViewById(R.id.tv_scanned_on);
        tv_scanned_on1 = findViewById(R.id.tv_scanned_on1);
        tv_btry_code = findViewById(R.id.tv_btry_code);
        tv_btry_code1 = findViewById(R.id.tv_btry_code1);
        tv_customer = findViewById(R.id.tv_customer);
        iv = findViewById(R.id.iv);
        tv_eligible = findViewById(R.id.tv_eligible);
        tv_discount = findViewById(R.id.tv_discount);
        tv_status = findViewById(R.id.tv_status);
        tv_result = findViewById(R.id.tv_result);
        bt_bt1 = findViewById(R.id.bt_bt1);
        bt_bt2 = findViewById(R.id.bt_bt2);
        bt_reject = findViewById(R.id.bt_reject);
        tv_reject = findViewById(R.id.tv_reject);
        tv_success = findViewById(R.id.tv_success);
        tv_fail = findViewById(R.id.tv_fail);
        v4 = findViewById(R.id.v4);
        bt_success = findViewById(R.id.bt_success);
        row_success_failiure = findViewById(R.id.row_success_failiure);
        cv_all = findViewById(R.id.cv_all);

        // Inspection route: hides the bench result row, the status and divider v4. Status
        // check_id[0]: shows the result row without the success button. Status claim_history_status
        // [2], [4] or [6] (waiting for replacement stock, for discount replacement stock, discount
        // replacement approved): relabels both buttons and leaves the success button visible. Any
        // other status: hides both action buttons.
        int[] claim_history_id = getResources().getIntArray(R.array.claim_history_status);
        if(getIntent().getStringExtra("from").equals(getResources().getString(R.string.tvs_inspection)))
        {
            row_success_failiure.setVisibility(View.GONE);
            tv_status.setVisibility(View.GONE);
            v4.setVisibility(View.GONE);
        }
        else  if(batteryUserListModel.getStatus_id()== check_id[0])
        {
            row_success_failiure.setVisibility(View.VISIBLE);
            bt_success.setVisibility(View.GONE);
            setResult();
        }
        else if(batteryUserListModel.getStatus_id()== claim_history_id[2] || batteryUserListModel.getStatus_id()== claim_history_id[4] || batteryUserListModel.getStatus_id()== claim_history_id[6])
        {
            // The success button is hidden and then shown again within this branch, so the net
            // result is visible with the scan label. The reject button keeps its visibility and
            // only gets the no-stock label.
            bt_success.setVisibility(View.GONE);
            row_success_failiure.setVisibility(View.GONE);
            bt_reject.setText(getResources().getString(R.string.no_stock_available));
            bt_success.setText(getResources().getString(R.string.scan_new_battery));
            bt_success.setVisibility(View.VISIBLE);
        }
        else
        {
            // bt_bt1 and bt_bt2 are not touched here, so they keep their layout visibility.
            bt_success.setVisibility(View.GONE);
            row_success_failiure.setVisibility(View.GONE);
            bt_reject.setVisibility(View.GONE);
            bt_success.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }

    /**
     * Re-reads the same array as check_id. Because init calls this only in the check_id[0] branch,
     * the condition holds there, and tv_status gets the red info icon.
     */
    private void setResult() {
        if(batteryUserListModel.getStatus_id()== getResources().getIntArray(R.array.test_bench_status)[0])
        {
            tv_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_red, 0,0,0);
        }
    }


    /**
     * Loads claim details for the ids held in the model and shows a progress indicator while the
     * request runs.
     */
    private class GetDetails extends AsyncTask<Void, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressShow(true, "Loading...", NewBatteryTestBenchClaimActivity.this);
        }

        @Override
        protected JSONObject doInBackground(Void... arg0) {
            JSONObject response = null;
            try {
                HashMap<String, String> urlParameters = new HashMap<>();
                // The request uses the model's id and customer id, taken before any server values
                // overwrite them.
                urlParameters.put("warranty_claim_id", batteryUserListModel.getId());
                urlParameters.put("customer_id", batteryUserListModel.getCustomer_id());
                String urlParams = util_.DOMAIN_WPO +"warranty-claim/get-details";
                JsonServiceHandlerPost sh = new JsonServiceHandlerPost(urlParams, urlParameters, NewBatteryTestBenchClaimActivity.this);
                response = sh.ServiceDataMultiparts(false, "wpo");
                // Any exception in the request is swallowed below, leaving the response null.
                log(String.valueOf(response));
            } catch (Exception e) {

            }
            return response;
        }

        protected void onPostExecute(JSONObject jsonObject1) {
            super.onPostExecute(jsonObject1);
            try {
                // With a null response, optBoolean throws. The catch below prints the error and
                // the screen stays unfilled, while dismissProgress still runs because it sits
                // outside the try.
                if (jsonObject1.optBoolean("success")) {
                    JSONObject response = jsonObject1.optJSONObject("warranty_claim_details");
                    tv_scanned_on.setText(getResources().getString(R.string.old_battery_code));
                    tv_btry_code.setText(response.optString("battery_code"));
                    tv_scanned_on1.setText(getResources().getString(R.string.scanned_on));
                    tv_btry_code1.setText(response.optString("warranty_claim_initiated_date"));
                    // For example, usage_days "120" gives the usage_of_battery_is text, then " 120
                    // ", then the days_and_eligible_for text.
                    tv_eligible.setText(getResources().getString(R.string.usage_of_battery_is)+" "+response.optString("usage_days")+" "+ getResources().getString(R.string.days_and_eligible_for));
                    // Eligibility is stored in the model first and read back from there, so the
                    // model carries it to later screens. In the discount line it is wrapped in the
                    // special_quote string on both sides.
                    batteryUserListModel.setEligiblity(response.optString("eligibility"));
                    tv_discount.setText(getResources().getString(R.string.special_quote)+" "+batteryUserListModel.getEligiblity()+" "+ getResources().getString(R.string.special_quote));
                    tv_status.setText(response.optString("status"));
                    tv_result.setText(getResources().getString(R.string.test_bench_test_result));
                    tv_customer.setText(batteryUserListModel.getCustomer_name() + "\n" + batteryUserListModel.getMobile_number());
                    // The warranty type stays a string and is compared with the integer resource
                    // turned into text. The fail label changes only on an exact match, such as "1"
                    // against 1.
                    batteryUserListModel.setWarranty_type_id(response.optString("warranty_type_id"));
                    // customer_id comes from the response rather than the model. This is the value
                    // the reject screen and UpdateServiceWork use.
                    customer_id = response.optString("customer_id");
                    if(batteryUserListModel.getWarranty_type_id().equals(String.valueOf(getResources().getInteger(R.integer.item_eligible_for_free_replacement))))
                    {
                        tv_fail.setText(getResources().getString(R.string.need_to_replace_new_battery_));
                    }
                    // The server's id replaces the model's id, and UpdateServiceWork later sends
                    // it as warranty_claim_id.
                    batteryUserListModel.setId(response.optString("id"));
                } else {
                    toastError(jsonObject1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            dismissProgress();
        }
    }


    /**
     * Posts remarks and a status id for the claim on a one-off task with its own dialog. isClose
     * picks the follow-up after a successful reply.
     */
    private void UpdateServiceWork(String remarks, String status_id, boolean isClose) {
        new AsyncTask<Void, Void, JSONObject>() {
            ProgressDialog progressDialog = null;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = new ProgressDialog(NewBatteryTestBenchClaimActivity.this);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("Loading...");
                // The dialog can be cancelled, but cancelling does not stop the request, and
                // onPostExecute still runs.
                progressDialog.setCancelable(true);
                progressDialog.show();
            }

            @Override
            protected JSONObject doInBackground(Void... arg0) {
                JSONObject response = null;
                try {
                    HashMap<String, String> urlParameters = new HashMap<>();
                    urlParameters.put("warranty_claim_id", batteryUserListModel.getId());
                    urlParameters.put("customer_id", customer_id);
                    urlParameters.put("remarks", remarks);
                    urlParameters.put("status_id", status_id);

                    // The endpoint follows "from": test_bench posts to test-bench/save and
                    // tvs_inspection to tvs-inspection/save. Any other value leaves func empty, so
                    // the URL is the domain alone.
                    String func = "";
                    if (getIntent().getStringExtra("from").equals(getResources().getString(R.string.test_bench))) {
                        func = "test-bench/save";
                    } else if (getIntent().getStringExtra("from").equals(getResources().getString(R.string.tvs_inspection))) {
                        func = "tvs-inspection/save";
                    }
                    String urlParams = util_.DOMAIN_WPO + func;


                    JsonServiceHandlerPost sh = new JsonServiceHandlerPost(urlParams, urlParameters, NewBatteryTestBenchClaimActivity.this);
                    response = sh.ServiceDataMultiparts(false, "wpo");
                    log(String.valueOf(response));
                    log(String.valueOf(urlParameters));
                } catch (Exception e) {
                    // Failures are printed and the response stays null.
                    e.printStackTrace();
                }
                return response;
            }

            protected void onPostExecute(JSONObject jsonObject1) {
                super.onPostExecute(jsonObject1);
                // The dialog is dismissed before the reply is checked, so it closes on success, on
                // error, and on a null reply.
                progressDialog.dismiss();
                try {
                    // A null reply throws here and ends in the something_went_wrong toast. A reply
                    // without success goes to toastError instead.
                    if (jsonObject1.optBoolean("success")) {

                        if(isClose)
                        {
                            forwardIntent(1);
                        }
                        else
                        {
                            // Passes the server message and the done label to forwardSuccess, with
                            // an empty second text.
                            forwardSuccess(NewBatteryTestBenchClaimActivity.this, jsonObject1.optString("message"), "", getResources().getString(R.string.done), true);
                        }
                    } else {
                        toastError(jsonObject1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    toast(getResources().getString(R.string.something_went_wrong));
                }
            }
        }.execute();
    }

}
