/*
 * Lets the user pick order-status filters and a date range on two switchable tabs, then returns
 * both to the caller as a result. onCreate builds the views and listeners in init, reads the
 * caller's earlier selections from the intent extras, and replays them onto the checkboxes and the
 * date label through presetFilter. The date range comes back from a calendar screen started for
 * result with request code 1. It is kept only as the text of the date label, which the apply
 * button later splits back into its two ends.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pellezo.power.R;

import java.util.ArrayList;

public class StatusFilterActivity extends BaseActivity {

    private TextView tv_status, tv_date, tv_select, tv_rest,tv_selected_date_range;
    private View status_v, date_v;
    private ConstraintLayout cl__for_checkBox;
    private Button cancel, btn_choose_date;
    private CheckBox all_checkBox, requested_checkBox, estimated_checkBox, ordered_checkBox;
    /**
     * filterList holds three "1"/"0" flags in the order requested, estimated, ordered;
     * filterListDate holds the from and to date strings when a range was chosen.
     */
    private ArrayList<String> filterList,filterListDate;
    private ImageView back_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_filter);

        init();

        // These extras are read after init so that presetFilter can set views that already exist;
        // presetFilter calls size() on filterList with no null check, so the caller must send this
        // extra, even if it is empty.
        filterList = getIntent().getStringArrayListExtra("filterlist");
        filterListDate = getIntent().getStringArrayListExtra("filterlistDate");

        presetFilter();

    }

    public void init() {
        tv_selected_date_range = findViewById(R.id.tv_selected_date_range);
        btn_choose_date = findViewById(R.id.btn_choose_date);

        // The status tab is shown first, so the date controls start hidden until onDate reveals
        // them.
        tv_selected_date_range.setVisibility(View.GONE);
        btn_choose_date.setVisibility(View.GONE);

        tv_status = findViewById(R.id.tv_status);
        tv_date = findViewById(R.id.tv_date);
        back_button = findViewById(R.id.rl_back);

        status_v = findViewById(R.id.v_status);
        date_v = findViewById(R.id.v_date);

        cl__for_checkBox = findViewById(R.id.cl_for_checkbox);

        cancel = findViewById(R.id.btn_rectangle_white);

        all_checkBox = findViewById(R.id.checkbox_all);
        requested_checkBox = findViewById(R.id.checkbox_requested);
        estimated_checkBox = findViewById(R.id.checkbox_estimated);
        ordered_checkBox = findViewById(R.id.checkbox_ordered);

        tv_select = findViewById(R.id.tv_select);

        // Hidden while the status tab is active; onDate and onStatus swap which of status_v and
        // date_v is visible.
        status_v.setVisibility(View.GONE);
        // SET ONCLICK BACK
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
                onBackPressed();
            }
        });

        tv_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStatus();
            }
        });
        tv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDate();
            }
        });

        btn_choose_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The calendar's reply is handled in onActivityResult under request code 1, which
                // must match the check there.
                Intent intent = new Intent(StatusFilterActivity.this,CalendarActivity.class);
                intent.putExtra("from","OrderHistoryFilterActivity");
                startActivityForResult(intent,1);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
                onBackPressed();
            }
        });
        // Checking "all" ticks the three status boxes and locks them against taps, and unchecking
        // clears and unlocks them, so the reset action and presetFilter's three-of-three case both
        // act through this listener.
        all_checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    requested_checkBox.setClickable(false);
                    estimated_checkBox.setClickable(false);
                    ordered_checkBox.setClickable(false);
                    requested_checkBox.setChecked(true);
                    estimated_checkBox.setChecked(true);
                    ordered_checkBox.setChecked(true);
                } else {
                    requested_checkBox.setClickable(true);
                    estimated_checkBox.setClickable(true);
                    ordered_checkBox.setClickable(true);
                    requested_checkBox.setChecked(false);
                    estimated_checkBox.setChecked(false);
                    ordered_checkBox.setChecked(false);
                }
            }
        });

        findViewById(R.id.btn_rectangle_orange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Send the selected filter back to the previous activity and close this one

                ArrayList<String> resultFilter = new ArrayList<>();
                ArrayList<String> resultFilterDate = new ArrayList<>();

                boolean isSelected = false;

                // Each status box appends exactly one flag, so resultFilter always has three
                // entries in the order requested, estimated, ordered, which is the order
                // presetFilter reads back; isSelected records whether any box is on. Example: only
                // ordered checked gives ["0","0","1"].
                if (requested_checkBox.isChecked()){
                    resultFilter.add("1");
                    isSelected = true;
                }else {
                    resultFilter.add("0");
                }
                if (estimated_checkBox.isChecked()){
                    resultFilter.add("1");
                    isSelected = true;
                }else {
                    resultFilter.add("0");
                }
                if (ordered_checkBox.isChecked()){
                    resultFilter.add("1");
                    isSelected = true;
                }else {
                    resultFilter.add("0");
                }


                // The label holds "from - to" as written by onActivityResult or presetFilter, and
                // splitting on "-" yields the two ends; if fewer than two parts come out, the
                // exception is caught and resultFilterDate may hold only the first part.
                if (!tv_selected_date_range.getText().toString().trim().isEmpty()){
                   String [] dateRange = tv_selected_date_range.getText().toString().trim().split("-");

                    try {
                        resultFilterDate.add(dateRange[0]);
                        resultFilterDate.add(dateRange[1]);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                // Applying with no status checked and an empty date label is refused with a toast,
                // and the screen stays open.
                if (!isSelected && (tv_selected_date_range.getText().toString().isEmpty())){
                    toast("Kindly select status/date to proceed");
                    return;
                }

                // Both lists are always sent; the date list is empty when no range is set.
                Intent intent = new Intent();
                intent.putStringArrayListExtra("filter", resultFilter);
                intent.putStringArrayListExtra("filterlistDate", resultFilterDate);
                setResult(RESULT_OK, intent);
                finish();


            }
        });

        findViewById(R.id.tv_rest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchecking "all" also clears and unlocks the status boxes through its listener;
                // the explicit calls cover the case where "all" was already unchecked and the
                // listener does not fire.
                all_checkBox.setChecked(false);
                requested_checkBox.setChecked(false);
                estimated_checkBox.setChecked(false);
                ordered_checkBox.setChecked(false);
                // Clearing the label removes the date range, since the apply handler reads the
                // range only from this text.
                tv_selected_date_range.setText("");
            }
        });
    }

    private void presetFilter() {
        int selectedCount = 0;

        // An empty list means there is no earlier filter, so nothing is preset; otherwise at least
        // three entries are read by index.
        if (filterList.size() == 0) {
            return;
        }

        if (filterList.get(0).equals("1")) {
            requested_checkBox.setChecked(true);
            selectedCount++;
        }
        if (filterList.get(1).equals("1")) {
            estimated_checkBox.setChecked(true);
            selectedCount++;
        }
        if (filterList.get(2).equals("1")) {
            ordered_checkBox.setChecked(true);
            selectedCount++;
        }

        // A non-empty date list must hold at least two entries; they are joined with " - ", the
        // same form onActivityResult writes.
        if (filterListDate.size() > 0){
            tv_selected_date_range.setText(filterListDate.get(0) + " - "+filterListDate.get(1) );
        }

        // When all three statuses were on, ticking "all" also locks the status boxes through its
        // listener.
        if (selectedCount == 3) {
            all_checkBox.setChecked(true);
        }
    }

    /**
     * Switches to the date tab by showing the choose-date button and the date label, hiding the
     * checkbox group, and swapping the tab indicators and title colours.
     */
    private void onDate() {
        btn_choose_date.setVisibility(View.VISIBLE);
        tv_selected_date_range.setVisibility(View.VISIBLE);
        cl__for_checkBox.setVisibility(View.GONE);
        date_v.setVisibility(View.GONE);
        status_v.setVisibility(View.VISIBLE);
        tv_date.setTextColor(Color.parseColor("#313355"));
        tv_status.setTextColor(Color.parseColor("#9697a9"));
        tv_select.setText("Select Date Range");

        hideView(false , tv_selected_date_range);
    }
    /**
     * Returns to the status tab, hiding the date controls without clearing the chosen range, so a
     * range set earlier is still applied.
     */
    public void onStatus() {
        btn_choose_date.setVisibility(View.GONE);
        tv_selected_date_range.setVisibility(View.GONE);
        cl__for_checkBox.setVisibility(View.VISIBLE);
        status_v.setVisibility(View.GONE);
        date_v.setVisibility(View.VISIBLE);
        tv_status.setTextColor(Color.parseColor("#313355"));
        tv_date.setTextColor(Color.parseColor("#9697a9"));
        tv_select.setText("Select Status to Filter");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);



        // Only a successful reply to the calendar request updates the label, so a cancelled
        // calendar leaves any previous range in place.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String fromDate = data.getStringExtra("fromDate");
            String toDate = data.getStringExtra("toDate");

            tv_selected_date_range.setVisibility(View.VISIBLE);
            tv_selected_date_range.setText(fromDate+" - "+toDate);

        }
    }
}
