/*
 * Lets the user pick a date range and a set of order statuses, then returns them to the calling
 * screen as the "fromDate", "toDate" and "status" result extras. onCreate restores the earlier
 * choices from the launching intent, then picks which checkboxes and panels to show from the
 * "from" extra and the company checks. The status checkboxes are shared state, read back when the
 * filter is applied. The date range comes back from CalendarActivity through onActivityResult.
 * onClick switches between the date and status panels, clears the filter, or builds the result,
 * and a date range is required before any result is returned.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.pellezo.power.R;

public class OrderHistoryFilterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * View references filled by init(). It must run before onCreate reads the intent, because the
     * restore code checks boxes and sets text on them.
     */
    Button btn_choose_date, btn_rectangle_orange, btn_rectangle_white;
    TextView tv_date_range, tv_status, tv_rest;
    View v0, v_date_range, v_status;
    ConstraintLayout cl_status;
    /**
     * Date bounds as text, as they arrived from the caller or from CalendarActivity. An empty
     * fromDate means no range is chosen yet, and the apply button then refuses to finish.
     */
    String fromDate = "";
    String toDate = "";
    /**
     * "~"-separated status values, rebuilt from the checkboxes each time the apply button is
     * pressed.
     */
    String status = "";
    /**
     * Status values passed in by the caller. It is only read when statusString is non-empty.
     */
    String[] statusArray;
    CheckBox cb_order_created, cb_order_confirmed, cb_picked, cb_invoiced, cb_shipped, cb_delivered, cb_pending;
    String statusString = "";
    TextView tv_selected_date_range;
    ImageView rl_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history_filter);
        init();
        // The caller sends both the joined string and the array. The string only decides whether
        // the array is read.
        statusString = getIntent().getStringExtra("statusString");
        // A non-empty incoming range is shown and kept, so applying again without reopening the
        // calendar passes the same dates back.
        if (!getIntent().getStringExtra("fromDate").equals("")) {
            tv_selected_date_range.setText(getIntent().getStringExtra("fromDate")
                    + " - " + getIntent().getStringExtra("toDate"));
            fromDate = getIntent().getStringExtra("fromDate");
            toDate = getIntent().getStringExtra("toDate");
        }
        if (!statusString.equals("")) {
            statusArray = getIntent().getStringArrayExtra("status");
            // Each incoming value ticks at most one checkbox. Values that match none of the
            // compared entries are ignored.
            for (String string : statusArray) {
                // For this exact "from" value, entries 2, 0 and 1 of surveyor_status map to the
                // created, confirmed and invoiced boxes. This is the same index mapping used to
                // build the result at 210.
                if (getIntent().getStringExtra("from").equalsIgnoreCase("CompletedOrdersMobilityMyTVS")) {
                    if (getResources().getStringArray(R.array.surveyor_status)[2].equals(string)) {
                        cb_order_created.setChecked(true);
                    } else {
                        if (getResources().getStringArray(R.array.surveyor_status)[0].equals(string)) {
                            cb_order_confirmed.setChecked(true);
                        } else {
                            if (getResources().getStringArray(R.array.surveyor_status)[1].equals(string)) {
                                cb_invoiced.setChecked(true);
                            }
                        }
                    }
                } else {
                    // This condition is the reverse of the one at 116 and 228. In these cases all
                    // seven boxes are in use and are matched by their literal English labels, the
                    // same strings written back at 247–289.
                    if (getCompanyName().equals(PARTSMART) || isInsuranceApp()) {
                        switch (string) {
                            case "Order Created":
                                cb_order_created.setChecked(true);
                                break;
                            case "Pending":
                                cb_pending.setChecked(true);
                                break;
                            case "Order Confirmed":
                                cb_order_confirmed.setChecked(true);
                                break;
                            case "Picked":
                                cb_picked.setChecked(true);
                                break;
                            case "Invoiced":
                                cb_invoiced.setChecked(true);
                                break;
                            case "Shipped":
                                cb_shipped.setChecked(true);
                                break;
                            case "Delivered":
                                cb_delivered.setChecked(true);
                                break;
                        }
                    } else {
                        // Otherwise only three boxes apply, matched against
                        // payment_wise_order_status at indices 2, 0 and 1.
                        if (getResources().getStringArray(R.array.payment_wise_order_status)[2].equals(string)) {
                            cb_order_created.setChecked(true);
                        } else {
                            if (getResources().getStringArray(R.array.payment_wise_order_status)[0].equals(string)) {
                                cb_order_confirmed.setChecked(true);
                            } else {
                                if (getResources().getStringArray(R.array.payment_wise_order_status)[1].equals(string)) {
                                    cb_invoiced.setChecked(true);
                                }
                            }
                        }
                    }
                }
            }
        }
        // The layout is set up after the boxes are restored, so it only changes visibility and
        // labels, not checked state. The exact match is tested first, because a value that passes
        // this test also passes the contains() test at 108.
        if (getIntent().getStringExtra("from").equalsIgnoreCase("CompletedOrdersMobilityMyTVS")) {
            // Hiding group g1 leaves only the created, confirmed and invoiced boxes. Their labels
            // come from surveyor_status_name at the same indices as the values.
            Group groupOM = (Group) findViewById(R.id.g1);
            groupOM.setVisibility(View.GONE);
            cb_order_created.setText(getResources().getStringArray(R.array.surveyor_status_name)[2]);
            cb_order_confirmed.setText(getResources().getStringArray(R.array.surveyor_status_name)[0]);
            cb_invoiced.setText(getResources().getStringArray(R.array.surveyor_status_name)[1]);
        } else {
            // Any other "from" containing this text has no status panel at all. The date controls
            // are shown right away, and because cl_status is GONE, the apply button will not ask
            // for a status.
            if (getIntent().getStringExtra("from").contains("CompletedOrdersMobility")) {
                cl_status.setVisibility(View.GONE);
                v0.setVisibility(View.GONE);
                v_status.setVisibility(View.GONE);
                tv_status.setVisibility(View.GONE);
                btn_choose_date.setVisibility(View.VISIBLE);
                tv_selected_date_range.setVisibility(View.VISIBLE);
            } else {
                // Same three-box reduction as at 102, labelled from payment_wise_order_status
                // itself.
                if (!getCompanyName().equals(PARTSMART) && !isInsuranceApp()) {
                    Group groupOM = (Group) findViewById(R.id.g1);
                    groupOM.setVisibility(View.GONE);
                    tv_status.setVisibility(View.VISIBLE);
                    cb_order_created.setText(getResources().getStringArray(R.array.payment_wise_order_status)[2]);
                    cb_order_confirmed.setText(getResources().getStringArray(R.array.payment_wise_order_status)[0]);
                    cb_invoiced.setText(getResources().getStringArray(R.array.payment_wise_order_status)[1]);
                }
            }
        }
    }

    /**
     * Finds the views and routes all their clicks to onClick. The status panel starts as the
     * active view, because the date button, the selected-range text and v_status start GONE.
     */
    private void init() {
        v0 = findViewById(R.id.v0);
        v_date_range = findViewById(R.id.v_date_range);
        v_status = findViewById(R.id.v_status);
        v_status.setVisibility(View.GONE);
        btn_choose_date = (Button) findViewById(R.id.btn_choose_date);
        btn_choose_date.setOnClickListener(this);
        btn_choose_date.setVisibility(View.GONE);

        cb_order_created = (CheckBox) findViewById(R.id.cb_order_created);
        cb_order_created.setOnClickListener(this);
        cb_order_confirmed = (CheckBox) findViewById(R.id.cb_order_confirmed);
        cb_order_confirmed.setOnClickListener(this);
        cb_picked = (CheckBox) findViewById(R.id.cb_picked);
        cb_picked.setOnClickListener(this);
        cb_invoiced = (CheckBox) findViewById(R.id.cb_invoiced);
        cb_invoiced.setOnClickListener(this);
        cb_shipped = (CheckBox) findViewById(R.id.cb_shipped);
        cb_shipped.setOnClickListener(this);
        cb_delivered = (CheckBox) findViewById(R.id.cb_delivered);
        cb_delivered.setOnClickListener(this);
        cb_pending = (CheckBox) findViewById(R.id.cb_pending);
        cb_pending.setOnClickListener(this);

        tv_rest = (TextView) findViewById(R.id.tv_rest);
        tv_rest.setOnClickListener(this);
        tv_selected_date_range = (TextView) findViewById(R.id.tv_selected_date_range);
        tv_selected_date_range.setVisibility(View.GONE);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_status.setOnClickListener(this);
        tv_date_range = (TextView) findViewById(R.id.tv_date_range);
        tv_date_range.setOnClickListener(this);
        cl_status = (ConstraintLayout) findViewById(R.id.cl_status);
        btn_rectangle_orange = (Button) findViewById(R.id.btn_rectangle_orange);
        btn_rectangle_orange.setOnClickListener(this);
        btn_rectangle_white = (Button) findViewById(R.id.btn_rectangle_white);
        btn_rectangle_white.setOnClickListener(this);
        rl_back = (ImageView) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
    }

    /**
     * One handler for every clickable view, dispatched on the view id.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            // Switches to the date panel. The status panel is hidden, so a later apply no longer
            // requires a status.
            case R.id.tv_date_range:
                v_status.setVisibility(View.VISIBLE);
                v_date_range.setVisibility(View.GONE);
                cl_status.setVisibility(View.GONE);
                tv_selected_date_range.setVisibility(View.VISIBLE);
                btn_choose_date.setVisibility(View.VISIBLE);
                break;
            // Request code 1 is the code onActivityResult checks, so the chosen range is only
            // taken from this launch.
            case R.id.btn_choose_date:
                intent = new Intent(OrderHistoryFilterActivity.this, CalendarActivity.class);
                intent.putExtra("from", "OrderHistoryFilterActivity");
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                break;
            // Switches back to the status panel. Once it is visible, apply requires at least one
            // ticked status.
            case R.id.tv_status:
                v_status.setVisibility(View.GONE);
                v_date_range.setVisibility(View.VISIBLE);
                tv_selected_date_range.setVisibility(View.GONE);
                btn_choose_date.setVisibility(View.GONE);
                cl_status.setVisibility(View.VISIBLE);
                break;
            // Clears every box and the whole stored filter, then stays open. Apply afterwards
            // shows the date prompt until a new range is picked.
            case R.id.tv_rest:
                cb_order_created.setChecked(false);
                cb_order_confirmed.setChecked(false);
                cb_picked.setChecked(false);
                cb_invoiced.setChecked(false);
                cb_shipped.setChecked(false);
                cb_delivered.setChecked(false);
                cb_pending.setChecked(false);
                tv_selected_date_range.setText("");
                fromDate = "";
                toDate = "";
                status = "";
                break;
            case R.id.btn_rectangle_orange:
                // Selected statuses are joined with "~"
                status = "";
                // Which set of values is sent depends on "from" and on the company.
                if (getIntent().getStringExtra("from").equalsIgnoreCase("CompletedOrdersMobilityMyTVS")) {
                    // The first ticked value is added with no separator, and each later one is
                    // added after "~". With only confirmed and invoiced ticked, the result is
                    // entry 0, then "~", then entry 1.
                    if (cb_order_created.isChecked()) {
                        status = status + getResources().getStringArray(R.array.surveyor_status)[2];
                    }
                    if (cb_order_confirmed.isChecked()) {
                        if (status.trim().isEmpty()) {
                            status = getResources().getStringArray(R.array.surveyor_status)[0];
                        } else {
                            status = status + "~" + getResources().getStringArray(R.array.surveyor_status)[0];
                        }
                    }
                    if (cb_invoiced.isChecked()) {
                        if (status.trim().isEmpty()) {
                            status = getResources().getStringArray(R.array.surveyor_status)[1];
                        } else {
                            status = status + "~" + getResources().getStringArray(R.array.surveyor_status)[1];
                        }
                    }
                } else if (!getCompanyName().equals(PARTSMART) && !isInsuranceApp()) {
                    // Same build as at 211, using payment_wise_order_status values.
                    if (cb_order_created.isChecked()) {
                        status = status + getResources().getStringArray(R.array.payment_wise_order_status)[2];
                    }
                    if (cb_order_confirmed.isChecked()) {
                        if (status.trim().isEmpty()) {
                            status = getResources().getStringArray(R.array.payment_wise_order_status)[0];
                        } else {
                            status = status + "~" + getResources().getStringArray(R.array.payment_wise_order_status)[0];
                        }
                    }
                    if (cb_invoiced.isChecked()) {
                        if (status.trim().isEmpty()) {
                            status = getResources().getStringArray(R.array.payment_wise_order_status)[1];
                        } else {
                            status = status + "~" + getResources().getStringArray(R.array.payment_wise_order_status)[1];
                        }
                    }
                } else {
                    // The boxes are read in a fixed order, not in the order they were ticked.
                    // Ticking Pending and Order Created gives "Order Created~Pending".
                    if (cb_order_created.isChecked()) {
                        status = status + "Order Created";
                    }
                    if (cb_order_confirmed.isChecked()) {
                        if (status.trim().isEmpty()) {
                            status = "Order Confirmed";
                        } else {
                            status = status + "~Order Confirmed";
                        }
                    }
                    if (cb_picked.isChecked()) {
                        if (status.trim().isEmpty()) {
                            status = "Picked";
                        } else {
                            status = status + "~Picked";
                        }
                    }
                    if (cb_invoiced.isChecked()) {
                        if (status.trim().isEmpty()) {
                            status = "Invoiced";
                        } else {
                            status = status + "~Invoiced";
                        }
                    }
                    if (cb_shipped.isChecked()) {
                        if (status.trim().isEmpty()) {
                            status = "Shipped";
                        } else {
                            status = status + "~Shipped";
                        }
                    }
                    if (cb_delivered.isChecked()) {
                        if (status.trim().isEmpty()) {
                            status = "Delivered";
                        } else {
                            status = status + "~Delivered";
                        }
                    }
                    if (cb_pending.isChecked()) {
                        if (status.trim().isEmpty()) {
                            status = "Pending";
                        } else {
                            status = status + "~Pending";
                        }
                    }
                }

                // A date range is required on every path and is checked first, so with no dates
                // the user sees only the date prompt even if no status is ticked.
                if (fromDate.isEmpty()) {
                    toast("Kindly select date range to proceed");
                } else {
                    // A status is required only while the status panel is shown. From the date
                    // panel, or on the mobility path, an empty status is returned as is.
                    if (cl_status.getVisibility() == View.VISIBLE) {
                        if (status.isEmpty()) {
                            toast("Kindly select status to proceed");
                        } else {
                            intent = new Intent();
                            intent.putExtra("fromDate", fromDate);
                            intent.putExtra("toDate", toDate);
                            intent.putExtra("status", status);
                            setResult(RESULT_OK, intent);
                            finish();
                            overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
                        }
                    } else {
                        intent = new Intent();
                        intent.putExtra("fromDate", fromDate);
                        intent.putExtra("toDate", toDate);
                        intent.putExtra("status", status);
                        setResult(RESULT_OK, intent);
                        finish();
                        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
                    }
                }
                break;
            // Cancel and back both close the screen without a result, leaving the caller's filter
            // unchanged.
            case R.id.btn_rectangle_white:
            case R.id.rl_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled calendar runs and other request codes, so the stored range and its
        // label change only when a range is confirmed.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            fromDate = data.getStringExtra("fromDate");
            toDate = data.getStringExtra("toDate");
            tv_selected_date_range.setText(data.getStringExtra("fromDate")
                    + " - " + data.getStringExtra("toDate"));
        }
    }

    /**
     * Closes with the slide-right transition that the other exits here use.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }
}
