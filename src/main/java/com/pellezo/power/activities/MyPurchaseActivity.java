/*
 * Lets the user pick a date range, then opens either a purchase list or a loyalty-points list for
 * that range, depending on the "from" extra of the launching intent. onCreate inflates the layout,
 * binds the views through init, and sets the titles from that extra. Tapping the date field starts
 * CalendarActivity for a result, and onActivityResult stores the chosen range in four fields and
 * shows it. The view button forwards those four fields, and it uses the date field's text as the
 * sign that a range has been picked.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellezo.power.R;

public class MyPurchaseActivity extends BaseActivity implements View.OnClickListener{

    RelativeLayout rl_back_arrow;
    TextView tv_title, activity_tv_name, tv_top_title;
    TextView tv_table_name, tv_cancel;

    Button bt_view;

    /**
     * The display values are shown to the user and forwarded for headings, while fromDate and
     * toDate hold the calendar's fromDateServer and toDateServer values. All four stay null until
     * a RESULT_OK result arrives.
     */
    String fromDateDisplay, toDateDisplay, fromDate, toDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mypurchase);
        init();

        // The customer name is read from customerPreference, with an empty string as the default
        // when none is stored.
        activity_tv_name.setText(customerPreference.getString("customer_name", ""));

        // Any "from" value other than my_purchases selects the loyalty wording, not only a
        // loyalty-specific one.
        if(getIntent().getStringExtra("from").equals("my_purchases")){
            tv_title.setText("MY PURCHASES");
            tv_top_title.setText("KINDLY SELECT FROM AND TO DATE\nTO VIEW PURCHASE DETAILS");
        } else {
            tv_title.setText("MY LOYALTY POINTS");
            tv_top_title.setText("KINDLY SELECT FROM AND TO DATE\nTO VIEW LOYALTY POINTS");
        }
    }

    private void init() {
        tv_title = (TextView)findViewById(R.id.tv_title);
        rl_back_arrow = (RelativeLayout)findViewById(R.id.rl_back_arrow);
        rl_back_arrow.setOnClickListener(this);
        activity_tv_name = findViewById(R.id.activity_tv_name);
        tv_top_title = findViewById(R.id.tv_top_title);
        tv_table_name = (TextView)findViewById(R.id.tv_table_name);
        tv_table_name.setOnClickListener(this);
        tv_cancel = (TextView)findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        bt_view = (Button)findViewById(R.id.bt_view);
        bt_view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back_arrow:
                onBackPressed();
                break;

            case R.id.tv_table_name:
                Intent i = new Intent(MyPurchaseActivity.this, CalendarActivity.class);
                i.putExtra("from","CompletedReceiptActivity");
                // Request code 0 is the code onActivityResult matches before it reads the dates.
                startActivityForResult(i, 0);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                break;

            case R.id.bt_view:
                // A non-blank date label is the only check made here. The label becomes non-blank
                // only in onActivityResult, which sets the four fields forwarded below, and both
                // target screens receive the same four extras.
                if(!tv_table_name.getText().toString().trim().equals("")){
                    if(getIntent().getStringExtra("from").equals("my_purchases")){
                        Intent intent = new Intent(MyPurchaseActivity.this, MyPurchaseListActivity.class);
                        intent.putExtra("fromDateDisplay", fromDateDisplay);
                        intent.putExtra("toDateDisplay", toDateDisplay);
                        intent.putExtra("fromDate", fromDate);
                        intent.putExtra("toDate", toDate);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                    } else {
                        Intent intent = new Intent(MyPurchaseActivity.this, LoyaltyListActivity.class);
                        intent.putExtra("fromDateDisplay", fromDateDisplay);
                        intent.putExtra("toDateDisplay", toDateDisplay);
                        intent.putExtra("fromDate", fromDate);
                        intent.putExtra("toDate", toDate);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                    }
                } else {
                    // The same "from" extra picks which warning text is shown.
                    if(getIntent().getStringExtra("from").equals("my_purchases")){
                        snack("KINDLY SELECT FROM AND TO DATE TO VIEW PURCHASE DETAILS");
                    } else {
                        snack("KINDLY SELECT FROM AND TO DATE TO VIEW LOYALTY POINTS");
                    }

                }

                break;

            case R.id.tv_cancel:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 0){
            // A cancelled calendar leaves the earlier range and label untouched.
            if(resultCode == RESULT_OK){
                fromDateDisplay = data.getStringExtra("fromDate");
                toDateDisplay = data.getStringExtra("toDate");
                fromDate = data.getStringExtra("fromDateServer");
                toDate = data.getStringExtra("toDateServer");
                // For example, display values A and B give the label "A to B", and that non-blank
                // label is what unlocks the view button.
                String dateSelected = fromDateDisplay + " to " + toDateDisplay;
                tv_table_name.setText(dateSelected);

            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        // Set right after finish so the closing screen slides right, the reverse of the left push
        // used when screens open.
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }
}
