/*
 * Shows the outcome of a battery warranty check and lets the technician pick the next step, driven
 * by the "from" intent extra. On the test bench path it compares the list model's warranty type id
 * with the first two entries of a resource int array and adds buttons to scan a new battery, wait
 * for stock or close the job. On the error path it shows a job-closed message with a single done
 * button. Wait-for-stock and close-job both post a status id through UpdateServiceWork, and
 * close-job first collects remarks in a full-screen popup. The model field and the "from" extra
 * are read by nearly every handler, so both must be set before init runs.
 */
package com.pellezo.power.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.pellezo.power.R;
import com.pellezo.power.model.NewBatteryUserListModel;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.Util;

import java.util.HashMap;

import org.json.JSONObject;

public class NewBatterySuccessFailiureClaimActivity extends BaseActivity {

    private ImageView rl_back, iv;
    private TextView tv_title, tv_status, tv_info;
    private LinearLayout linear1;
    private CoordinatorLayout cv_all;
    private PopupWindow mPopupWindow;
    /**
     * Built empty on the error path, otherwise taken from the "list_model" extra; it supplies the
     * warranty type id, eligibility text and claim id used by the click handlers and the save
     * request.
     */
    private NewBatteryUserListModel newBatteryUserListModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_battery_success_claim);

        // The "from" extra is required here and in every handler, since equals is called on it
        // directly. Error launches carry no list model, so an empty model is created instead.
        if (getIntent().getStringExtra("from").equals(getResources().getString(R.string.error))) {
            newBatteryUserListModel = new NewBatteryUserListModel();
        } else {
            newBatteryUserListModel = getIntent().getParcelableExtra("list_model");
        }
        // init must run before onTouch, because onTouch sets a listener on rl_back, which init
        // looks up.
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

    }

    @Override
    public void onBackPressed() {
        // On the error path back goes straight to clearTopDashboard. Otherwise the popup field is
        // handed to popupbackIntent, and it is still null if the remarks popup was never opened.
        if (getIntent().getStringExtra("from").equals(getString(R.string.error))) {
            clearTopDashboard(this);
        } else {
            popupbackIntent(mPopupWindow);
        }

    }

    private void init() {

        rl_back = findViewById(R.id.rl_back);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getIntent().getStringExtra("fromName"));

        iv = findViewById(R.id.iv);
        tv_status = findViewById(R.id.tv_status);
        tv_info = findViewById(R.id.tv_info);

        linear1 = findViewById(R.id.linear1);

        cv_all = findViewById(R.id.cv_all);
        // When "from" is the inspection string, only the title is set and no image, status or
        // buttons are added.
        if (!getIntent().getStringExtra("from").equals(getResources().getString(R.string.tvs_inspection))) {
            if (getIntent().getStringExtra("from").equals(getResources().getString(R.string.test_bench))) {
                // This local shadows the field but reads the same "list_model" extra.
                NewBatteryUserListModel newBatteryUserListModel = getIntent().getParcelableExtra("list_model");
                iv.setImageResource(R.drawable.ic_battery_success);
                // Array entry 0 means free replacement and hides the eligibility text. Entry 1
                // means discount claim and shows it. An id matching neither entry leaves the
                // screen with no buttons.
                if (parseInt(newBatteryUserListModel.getWarranty_type_id()) == (getResources().getIntArray(R.array.test_bench_warranty_status)[0])) {
                    tv_status.setText(getResources().getString(R.string.item_eligible_for_free_replacement));
                    addViews(false);
                } else if (parseInt(newBatteryUserListModel.getWarranty_type_id()) == (getResources().getIntArray(R.array.test_bench_warranty_status)[1])) {
                    tv_status.setText(getResources().getString(R.string.item_eligible_for_discount_claim));
                    addViews(true);
                }
            } else if (getIntent().getStringExtra("from").equals(getString(R.string.error))) {
                // Only one button is added on this path, so it gets id 0, and its click handler
                // sends it to clearTopDashboard.
                iv.setImageDrawable(getResources().getDrawable(R.drawable.battery_failiure));
                tv_status.setText(getResources().getString(R.string.job_closed));
                tv_status.setTextColor(getResources().getColor(R.color.colorOrange_new));
                tv_info.setText(getResources().getString(R.string.service_battery_returned_to_customer));
                addButton(getResources().getString(R.string.done), 0);
            }
        }
    }

    /**
     * The eligibility text is shown only when b is true and it is non-empty, wrapped in the quote
     * string. For example, eligibility "20%" becomes quote + " 20% " + quote. Otherwise the info
     * view is hidden.
     */
    private void addViews(boolean b) {
        if (!newBatteryUserListModel.getEligiblity().equals("") && b) {
            tv_info.setText(getResources().getString(R.string.special_quote) + " " + newBatteryUserListModel.getEligiblity() +
                    " " + getResources().getString(R.string.special_quote));
        } else {
            tv_info.setVisibility(View.GONE);
        }

        // The order matters because each button's id is the container's child count at the time it
        // is added. Added to an empty container, scan gets 0, wait-for-stock gets 1 and close-job
        // gets 2, and addButton's click handler branches on id 0.
        addButton(getResources().getString(R.string.scan_new_battery), 0);
        addButton(getResources().getString(R.string.wait_for_stock), 1);
        addButtonDouble(getResources().getString(R.string.close_job));
    }

    private void addButtonDouble(String amc_string) {


        // The button is inflated without a parent, so its layout params are replaced below after
        // it is added.
        final Button button = (Button) getLayoutInflater().inflate(R.layout.row_new_button_double, null);

        // Id and tag both record the button's position in linear1.
        button.setId(linear1.getChildCount());
        button.setTag(linear1.getChildCount());
        button.setTextSize(14);
        button.setTextColor(getResources().getColor(R.color.colorOrange_new));
        button.setText(amc_string);
        button.setBackgroundColor(Color.TRANSPARENT);
        linear1.addView(button, linear1.getChildCount());

        // get the layoutParams and set width and height
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are in pixels, so each button gets 30 px of space below it.
        layoutParams.setMargins(0, 0, 0, 30);
        button.setLayoutParams(layoutParams);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close-job does not post directly; the status update is sent only from the
                // popup's submit button, after remarks are entered.
                callPopup();
            }
        });
    }


    /**
     * An i of 0 gives the filled style with white text. Any other value switches to the orange
     * outline and orange text.
     */
    private void addButton(String amc_string, int i) {

        final Button button = (Button) getLayoutInflater().inflate(R.layout.row_new_button, null);

        button.setId(linear1.getChildCount());
        button.setTag(linear1.getChildCount());
        button.setTextSize(14);
        button.setTextColor(getResources().getColor(R.color.white));
        button.setText(amc_string);
        if (i != 0) {
            button.setBackground(getResources().getDrawable(R.drawable.border_rectangle_orange_new));
            button.setTextColor(getResources().getColor(R.color.colorOrange_new));
        }
        linear1.addView(button, linear1.getChildCount());

        // get the layoutParams and set width and height
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 30);
        button.setLayoutParams(layoutParams);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Id 0 is the first button added. On the test bench path it opens the QR scan
                // screen, passing along the warranty type id and the original list model. On the
                // error path it returns to the dashboard.
                if (v.getId() == 0) {
                    if (getIntent().getStringExtra("from").equals(getResources().getString(R.string.test_bench))) {
                        Intent in = new Intent(NewBatterySuccessFailiureClaimActivity.this, NewBatteryQRActivity.class);
                        in.putExtra("from", getIntent().getStringExtra("from"));
                        in.putExtra("fromName", getResources().getString(R.string.scan_qr));
                        in.putExtra("warranty_id", newBatteryUserListModel.getWarranty_type_id());
                        in.putExtra("list_model", (NewBatteryUserListModel) getIntent().getParcelableExtra("list_model"));
                        startActivity(in);
                        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                    } else if (getIntent().getStringExtra("from").equals(getString(R.string.error))) {
                        clearTopDashboard(NewBatterySuccessFailiureClaimActivity.this);
                    }
                } else {
                    // Any other id is the wait-for-stock button, which exists only on the test
                    // bench path. The stock status sent depends on which warranty array entry the
                    // type id matches, and no remarks are sent.
                    if (parseInt(newBatteryUserListModel.getWarranty_type_id()) == (getResources().getIntArray(R.array.test_bench_warranty_status)[0])) {
                        UpdateServiceWork("", String.valueOf(getResources().getInteger(R.integer.waiting_for_free_replacement_stock)));
                    } else if (parseInt(newBatteryUserListModel.getWarranty_type_id()) == (getResources().getIntArray(R.array.test_bench_warranty_status)[1])) {
                        UpdateServiceWork("", String.valueOf(getResources().getInteger(R.integer.waiting_for_discount_replacement_stock)));
                    }
                }
            }
        });
    }


    private void callPopup() {
        try {
            // We need to get the instance of the LayoutInflater, use the context of this activity
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // Inflate the view from a predefined XML layout
            View popupView = inflater.inflate(R.layout.layout_edit_success_cancel,
                    null);

            // Creating the PopupWindow
            mPopupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            // Elevation is set only on API 21 and above, where PopupWindow supports it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mPopupWindow.setElevation(5.0f);
            }

            // Display the popup
            mPopupWindow.showAtLocation(cv_all, Gravity.CENTER, 0, 0);
            mPopupWindow.setOutsideTouchable(true);
            // Focusable is set so the remarks EditText can take keyboard input, and update applies
            // the flags to the window that is already showing.
            mPopupWindow.setFocusable(true);
            mPopupWindow.update();

            //init
            TextView tv1Pop2 = (TextView) popupView.findViewById(R.id.tv1_pop2);
            ImageView ivPopup2 = (ImageView) popupView.findViewById(R.id.iv_popup2);
            TextView tv_pop2_tv1 = (TextView) popupView.findViewById(R.id.tv_pop2_tv1);
            final EditText tv_pop2_tv2 = (EditText) popupView.findViewById(R.id.tv_pop2_tv2);
            Button bt1Pop2 = (Button) popupView.findViewById(R.id.bt_popup2_bt1);
            Button bt2Pop2 = (Button) popupView.findViewById(R.id.bt_popup2_bt2);

            //add values
            tv1Pop2.setText(getResources().getString(R.string.remarks));

            tv_pop2_tv1.setText(getResources().getString(R.string.enter_remarks));
            setMandatory(tv_pop2_tv1);

            bt1Pop2.setText(getResources().getString(R.string.cancel));
            bt2Pop2.setText(getResources().getString(R.string.submit));

            //action
            ivPopup2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close icon only dismisses the popup and leaves the user on this screen.
                    mPopupWindow.dismiss();
                }
            });
            bt1Pop2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel goes through onBackPressed, which on the test bench path now receives
                    // a non-null popup.
                    onBackPressed();
                }
            });
            bt2Pop2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Remarks that are blank or whitespace-only are rejected with a toast.
                    // Accepted text is sent untrimmed along with the close-claim status id.
                    if (!tv_pop2_tv2.getText().toString().trim().equals("")) {
                        UpdateServiceWork(tv_pop2_tv2.getText().toString(), String.valueOf(getResources().getInteger(R.integer.close_claim_status)));
                    } else {
                        toast("Kindly enter remarks...");
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * remark_id is the status id to save. remarks is empty for wait-for-stock and user-entered for
     * close-job.
     */
    private void UpdateServiceWork(final String remarks, final String remark_id) {
        new AsyncTask<Void, Void, JSONObject>() {
            ProgressDialog progressDialog = null;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = new ProgressDialog(NewBatterySuccessFailiureClaimActivity.this);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("Loading...");
                progressDialog.setCancelable(true);
                progressDialog.show();
            }

            @Override
            protected JSONObject doInBackground(Void... voids) {
                JSONObject jo = null;
                try {

                    HashMap<String, String> parms = new HashMap<>();
                    // The claim id comes from the model field, so it is whatever the parcelable
                    // list model carried.
                    parms.put("warranty_claim_id", newBatteryUserListModel.getId());
                    // customer_id falls back to an empty string if the preference was never
                    // stored.
                    parms.put("customer_id", customerPreference.getString("customer_id", ""));
                    parms.put("remarks", remarks);
                    parms.put("status_id", remark_id);

                    String url = Util.DOMAIN_WPO + "test-bench/save";
                    JsonServiceHandlerPost jsh = new JsonServiceHandlerPost(url, parms, NewBatterySuccessFailiureClaimActivity.this);

                    jo = jsh.ServiceDataMultiparts(false, "wpo");
                    log(String.valueOf(parms));
                    log(String.valueOf(jo));
                } catch (Exception e) {
                    // Any failure in building or sending the request leaves jo null, and
                    // onPostExecute handles that case.
                    e.printStackTrace();
                }
                return jo;
            }

            @Override
            protected void onPostExecute(JSONObject jo) {
                super.onPostExecute(jo);
                // The dialog is dismissed before the response is checked, so it closes on success,
                // on failure and on a null response.
                progressDialog.dismiss();
                try {
                    // A null response throws here, and the catch reports the generic error toast.
                    // A response without "success" true is passed to toastError. On success the
                    // server's message is forwarded with a done label.
                    if (jo.optBoolean("success")) {
                        forwardSuccess(NewBatterySuccessFailiureClaimActivity.this, jo.optString("message"), "", getResources().getString(R.string.done), true);
                    } else {
                        toastError(jo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    toast(getResources().getString(R.string.something_went_wrong));
                }
            }
        }.execute();
    }

}
