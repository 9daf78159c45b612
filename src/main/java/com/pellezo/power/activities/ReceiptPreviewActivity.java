/*
 * Shows a preview of a payment receipt built from strings saved earlier in the customer
 * preferences, and picks which reference number and amount to display from the employee's saved
 * role. onCreate first binds the views and their click handlers through init, then reads the saved
 * values and fills the payment-for, number and amount fields for the matching role. Cancel goes
 * back to the screen chosen by util_.checkUiFlow, with the activities above it cleared. Confirm
 * blanks the saved contact and ID fields, marks is_success as TRUE and opens
 * NewCustomerPaymentActivity.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellezo.power.R;

public class ReceiptPreviewActivity extends BaseActivity {
    ImageView iv_back;
    TextView act_otf_num, act_payment_for, act_tot_amt,tv1_num;
    Button tv_cancel,btn_confirm;

    String mCustomerName,mCustomerCode,mPaymentFor,mOtfNo,mJobCardNo,mAmount,mTotalPayedAmount,mEmailId,mPanNo,mAadhaarNo,mRole;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_preview);
		// init assigns every view field, so it must run before the setText calls below, or those
		// fields would still be null.
		init();
        mCustomerName = customerPreference.getString("customer_name","");
        mCustomerCode = customerPreference.getString("customer_code","");
        mPaymentFor = customerPreference.getString("payment_for","");
        mOtfNo = customerPreference.getString("OTF_number","");
        mJobCardNo = customerPreference.getString("job_card_number","");
        mAmount = customerPreference.getString("amount","");
        mTotalPayedAmount = customerPreference.getString("total_paid_amount","");
        // Each key falls back to "", so none of these strings is null even when nothing was saved.
        // Only the email is trimmed.
        mEmailId = customerPreference.getString("email_id","").trim();
        mPanNo = customerPreference.getString("PAN_no","");
        mAadhaarNo = customerPreference.getString("aadhar_no","");
        mRole = employeePreference.getString("role", "");
        // Sales, Service and ServiceRSA are matched case-insensitively. The last branch uses
        // contains, so any role holding "Distribution" or "Customer" takes it. A role that matches
        // none of them leaves every field with its layout text.
        if (mRole.equalsIgnoreCase("Sales")){
            act_payment_for.setText(mPaymentFor);
            tv1_num.setText(getResources().getString(R.string.otf_num));
            act_otf_num.setText(mOtfNo);
            act_tot_amt.setText(mAmount);
        }else if (mRole.equalsIgnoreCase("Service")){
            act_payment_for.setText(mPaymentFor);
            // When the payment is not for an invoice, the number row is relabelled to the job card
            // number and shows it. For an invoice, the label and number keep their layout text and
            // only the total paid amount is set.
            if (!mPaymentFor.equals(getResources().getString(R.string.invoice))){ // Service madhe Payment for = invoice naslyavr Job card number dak , i.e in raw 2 sathi OTF number hya text chya jagi Job card number var aani bg sathi value
                tv1_num.setText(getResources().getString(R.string.job_card_num));
                act_otf_num.setText(mJobCardNo);
                act_tot_amt.setText(mTotalPayedAmount);
            }else {
                act_tot_amt.setText(mTotalPayedAmount);
            }
        }else if (mRole.equalsIgnoreCase("ServiceRSA")){
            act_payment_for.setText(customerPreference.getString("payment_names",""));
            tv1_num.setText("Ticket Number");
            act_otf_num.setText(customerPreference.getString("ticket_number",""));
            act_tot_amt.setText(mTotalPayedAmount);
        }else if (mRole.contains("Distribution") || mRole.contains("Customer")){
            act_payment_for.setText(mPaymentFor);
            act_tot_amt.setText(mTotalPayedAmount);
        }

    }

    private void init() {
        iv_back = findViewById(R.id.iv_back);
        act_otf_num = findViewById(R.id.act_otf_num);
        act_payment_for = findViewById(R.id.act_payment_for);
        act_tot_amt = findViewById(R.id.act_tot_amt);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv1_num = findViewById(R.id.tv1_num);
        btn_confirm = findViewById(R.id.btn_confirm);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkUiFlow supplies the target intent, and "from" tells that screen where it
                // came from. With CLEAR_TOP plus SINGLE_TOP, an instance of the target already in
                // the task is reused: the activities above it are finished and it receives this
                // intent instead of a new instance being created.
                Intent intent = util_.checkUiFlow();
                intent.putExtra("from","ReceiptPreviewActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.push_right_enter,R.anim.push_right_exit);

            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All writes go through one editor. For is_success the last put, "TRUE", is the
                // value stored when apply runs, and apply writes to disk asynchronously.
                SharedPreferences.Editor editor = customerPreference.edit();
                editor.putString("alternate_mobile_number", "");
                editor.putString("email_id", "");
                editor.putString("PAN_no", "");
                editor.putString("aadhar_no", "");
                editor.putString("is_success", "");
                editor.putString("alternate_mobile_number", "");
                editor.putString("email_id", "");
                editor.putString("PAN_no", "");
                editor.putString("aadhar_no", "");
                editor.putString("is_success", "TRUE");

                editor.apply();
                // Unlike cancel, this does not call finish, so the preview stays on the back stack
                // under the payment screen.
                Intent intent = new Intent(ReceiptPreviewActivity.this,NewCustomerPaymentActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_enter,R.anim.push_left_exit);
            }
        });
    }

}
