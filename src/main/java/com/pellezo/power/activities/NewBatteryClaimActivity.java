/*
 * Shows the result screen for a new-battery warranty claim, built from the parcelable models
 * passed in the launching intent. onCreate reads the models, takes the first battery entry, and
 * has init fill the labels with its code, name and usage in days. It then adds three buttons to
 * the linear1 container. The first button opens the test-bench claim screen, the second reopens
 * the QR scanner for another claim, and the third calls clearTopDashboard. Half a second after
 * creation it shows the intent's "message" extra in a snack.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pellezo.power.R;
import com.pellezo.power.model.NewBatteryDetails;
import com.pellezo.power.model.NewBatteryUserDetails;
import com.pellezo.power.model.NewBatteryUserListModel;

public class NewBatteryClaimActivity extends BaseActivity {

    private ImageView rl_back;
    private TextView tv_title;
    private TextView lable1, lable1_value, lable2_value, tv_status, tv_info;
    private LinearLayout linear1;
    private ConstraintLayout cv_all;
    /**
     * Both models come from the intent extras "list_model" and "user_model". newBatteryDetails is
     * the first entry of the user model's battery list.
     */
    private NewBatteryUserListModel newBatteryUserListModel;
    private NewBatteryUserDetails newBatteryUserDetails;
    private NewBatteryDetails newBatteryDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_battery_claim);
        // "user_model" must be present and hold at least one battery entry, or get(0) fails with
        // IndexOutOfBoundsException. newBatteryDetails has to be set before init runs, because
        // init reads its usage value.
        newBatteryUserDetails = getIntent().getParcelableExtra("user_model");
        newBatteryUserListModel = getIntent().getParcelableExtra("list_model");
        newBatteryDetails = newBatteryUserDetails.getNewBatteryDetailsArrayList().get(0);
        // init must run before onTouch and the addButton calls, since those use rl_back and
        // linear1, which init looks up.
        init();
        onTouch();
        // Buttons take ids in the order they are added. If linear1 starts with no children,
        // update_result gets 0, scan_next gets 1 and done gets 2, and the click handler in
        // addButton relies on id 0.
        addButton(getResources().getString(R.string.update_result));
        addButton(getResources().getString(R.string.scan_next));
        addButtonDouble(getResources().getString(R.string.done));
        cv_all = (ConstraintLayout) findViewById(R.id.cv_all);
        // The Handler is created on the main thread, so the snack runs there 500 ms after
        // onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                snack(getIntent().getStringExtra("message"));
            }
        }, 500);
    }

    private void addButton(String end) {
        LinearLayout.LayoutParams lparams_19_10;
        Button btn = (Button) getLayoutInflater().inflate(R.layout.row_new_button, null);
        // The id and tag both equal the child count before the button is inserted, so each
        // button's id is its position in linear1.
        btn.setId(linear1.getChildCount());
        btn.setTag(linear1.getChildCount());
        btn.setTextSize(14);
        btn.setTextColor(getResources().getColor(R.color.white));
        btn.setText(end);
        linear1.addView(btn, linear1.getChildCount());
        lparams_19_10 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lparams_19_10.setMargins(0, 0, 0, 30);
        btn.setLayoutParams(lparams_19_10);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the button whose id is 0 opens the test-bench claim. Every other button
                // made by addButton opens the QR scanner.
                if (v.getId() == 0) {
                    Intent i = new Intent(NewBatteryClaimActivity.this, NewBatteryTestBenchClaimActivity.class);
                    // The original "from" extra and the list model are forwarded. This activity
                    // stays on the back stack.
                    i.putExtra("from", getIntent().getStringExtra("from"));
                    i.putExtra("list_model", newBatteryUserListModel);
                    startActivity(i);
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                } else {
                    Intent i = new Intent(NewBatteryClaimActivity.this, NewBatteryQRActivity.class);
                    // new_claim_ goes in as both "from" and "fromName". finish() then removes this
                    // screen, so back from the scanner does not return here.
                    i.putExtra("from", getResources().getString(R.string.new_claim_));
                    i.putExtra("fromName", getResources().getString(R.string.new_claim_));
                    startActivity(i);
                    finish();
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_right_exit);
                }
            }
        });
    }

    private void addButtonDouble(String end) {
        LinearLayout.LayoutParams lparams_19_10;
        Button btn = (Button) getLayoutInflater().inflate(R.layout.row_new_button_double, null);
        btn.setId(linear1.getChildCount());
        btn.setTag(linear1.getChildCount());
        btn.setTextSize(14);
        btn.setTextColor(getResources().getColor(R.color.colorOrange_new));
        btn.setText(end);
        linear1.addView(btn, linear1.getChildCount());
        lparams_19_10 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lparams_19_10.setMargins(0, 0, 0, 30);
        btn.setLayoutParams(lparams_19_10);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearTopDashboard(NewBatteryClaimActivity.this);
            }
        });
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
        // The toolbar back icon and the system back both go through backIntent.
        backIntent();
    }

    private void init() {
        rl_back = (ImageView) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getIntent().getStringExtra("fromName"));
        lable1 = (TextView) findViewById(R.id.lable1);
        lable1_value = (TextView) findViewById(R.id.lable1_value);
        lable2_value = (TextView) findViewById(R.id.lable2_value);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_info = (TextView) findViewById(R.id.tv_info);
        linear1 = (LinearLayout) findViewById(R.id.linear1);
        cv_all = (ConstraintLayout) findViewById(R.id.cv_all);
        lable1.setText(getResources().getString(R.string.old_battery_code_name));
        tv_status.setText(getResources().getString(R.string.battery_taken));
        tv_info.setText(getResources().getString(R.string.kindly_wait));
        // Shows the first entry's code and name joined by " / ". It reads the same element that
        // onCreate stored in newBatteryDetails.
        lable1_value.setText((newBatteryUserDetails.getNewBatteryDetailsArrayList().get(0)).getCode() + " / " + (newBatteryUserDetails.getNewBatteryDetailsArrayList().get(0)).getName());
        // The trimmed usage decides singular or plural, while the untrimmed value is what gets
        // shown. For example, "1" gives "… 1 Day" and "5" gives "… 5 Days".
        if (newBatteryDetails.getUsageOfBattery().trim().equals("1") || newBatteryDetails.getUsageOfBattery().trim().equals("0")) {
            lable2_value.setText(getResources().getString(R.string.usage_of_battery_is) + " " + newBatteryDetails.getUsageOfBattery() + " Day");
        } else {
            lable2_value.setText(getResources().getString(R.string.usage_of_battery_is) + " " + newBatteryDetails.getUsageOfBattery() + " Days");
        }
    }
}
