/*
 * Shows a cheque-details form inside the shared drawer layout and returns what the user enters to
 * the activity that started it. onCreate inflates the form into drawer_add_layout, init binds the
 * fields, ontouch wires the listeners, and a bank autocomplete is attached from the bank_labels
 * array. Tapping the date field opens CalendarActivity for a result, and onActivityResult copies
 * the returned date into that field. Submit checks the fields in a fixed order and returns them as
 * extras with RESULT_OK, while back returns RESULT_CANCELED with no extras.
 */
package com.pellezo.power.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pellezo.power.R;

import java.util.Arrays;

public class NewUINewCustomerChequePickuponResultActivity extends BaseDrawerActivity {

    EditText et_Cheque_Number, et_Cheque_Date, et_upload;
    AutoCompleteTextView et_bank;
    TextView tv_submit;
    ArrayAdapter<String> adapterAutocompleteBanks;
    static int Request_Code_Calender = 1;

    /**
     * True only when targetValue equals an entry exactly, compared case-sensitively with
     * String.equals, so typed bank text that merely resembles a label is rejected.
     */
    public static boolean useList(String[] arr, String targetValue) {
        return Arrays.asList(arr).contains(targetValue);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
        setContentView(R.layout.newui_drawer_layout);
        setDrawerComponents(1, 1);
            // The form is inflated without attaching, then appended as the last child so it
            // follows anything the drawer layout already holds.
            ConstraintLayout view = (ConstraintLayout) getLayoutInflater().inflate(R.layout.new_ui_activity_new_customer_cheque_pickupon_result, drawer_add_layout, false);
            drawer_add_layout.addView(view, drawer_add_layout.getChildCount());
            tv_title.setText("Cheque Payment");
            tv_title1.setText("Enter Cheque Details");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Must run after the form is added, because findViewById searches the activity's content
        // view, which only then contains the form's fields.
        init();
        ontouch();
        // The suggestions use the same bank_labels array that submit checks against, so any
        // suggestion picked from the dropdown passes the membership check.
        adapterAutocompleteBanks = new ArrayAdapter<>(this, R.layout.layout_textview, R.id.textView, getResources().getStringArray(R.array.bank_labels));
        et_bank.setAdapter(adapterAutocompleteBanks);
        et_bank.setThreshold(0);
    }

    private void ontouch() {
        et_Cheque_Date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewUINewCustomerChequePickuponResultActivity.this, CalendarActivity.class);
                intent.putExtra("from", "ChequeDate");
                // The request code is matched in onActivityResult to route the picked date back
                // into et_Cheque_Date.
                startActivityForResult(intent, Request_Code_Calender);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run top to bottom and only the first failure is shown; for example, with
                // both number and date empty, only the cheque number message appears.
                if (et_Cheque_Number.getText().toString().trim().isEmpty()) {
                    snack("Kindly Enter Cheque Number");
                } else if (et_Cheque_Date.getText().toString().trim().isEmpty()) {
                    snack("Kindly Select Cheque Date");
                } else if (et_bank.getText().toString().trim().isEmpty()) {
                    snack("Kindly Select Bank from Dropdown");
                } else if (!useList(getResources().getStringArray(R.array.bank_labels), et_bank.getText().toString().trim())) {
                    snack("Kindly Select Bank from Dropdown");
                } else if (et_upload.getText().toString().trim().isEmpty()) {
                    snack("Kindly enter the Place");
                } else {
                    // The caller reads these four keys; every value is trimmed before it is
                    // stored.
                    Intent intent = new Intent();
                    intent.putExtra("cheque_number", et_Cheque_Number.getText().toString().trim());
                    intent.putExtra("cheque_date", et_Cheque_Date.getText().toString().trim());
                    intent.putExtra("bank", et_bank.getText().toString().trim());
                    intent.putExtra("place", et_upload.getText().toString().trim());
                    setResult(RESULT_OK, intent);
                    finish();
                    overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
                }
            }
        });
    }


    private void init() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.cheque_pickup));
        et_Cheque_Number = findViewById(R.id.et_Cheque_Number);
        et_Cheque_Date = findViewById(R.id.et_Cheque_Date);
        et_bank = findViewById(R.id.et_bank);
        // The place input is held in et_upload, and submit uses it for the "place" extra.
        et_upload = findViewById(R.id.et_place);
        tv_submit = findViewById(R.id.tv_submit);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Request_Code_Calender) {
            if (resultCode == Activity.RESULT_OK) {
                // The date text is taken from the "ChequeDateOld" extra of the calendar's result.
                et_Cheque_Date.setText(data.getStringExtra("ChequeDateOld"));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Cancelling sends an empty intent so the caller gets RESULT_CANCELED without any cheque
        // fields.
        Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent);
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }
}
