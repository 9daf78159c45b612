/*
 * Collects a payment amount and remarks, checks them against the employee's stored role, and
 * passes them to the receipt preview through the customer preferences. onCreate reads the
 * customer, OTF and role values and shows either the OTF section or the job card section. The text
 * watcher keeps mAmount and mRemark in step with the two fields. Submit clears the stored payment
 * keys, validates, then writes the new values and opens ReceiptPreviewActivity. Cancel routes to
 * the screen chosen by util_.checkUiFlow, while back simply finishes.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pellezo.power.R;

public class PaymentAmountActivity extends BaseActivity implements TextWatcher {

    SharedPreferences.Editor editor;
    TextView tv_otf_title, tv_jcn_title, et_jcn, tvCustomerName, tvCustomerCode;
    ImageView iv_back;
    Button act_pay_amount_bt_submit, act_pay_amount_tv_cancel;
    EditText etamount, etremarks, etcardno;
    EditText tv_otf, tvPaymentFor;

    /**
     * Starting as empty strings lets a submit before any typing reach validation and report a
     * blank amount.
     */
    String mAmount = "", mRemark = "", mOptionalMobileNo = "", mPaymentMode = "", mValidationResult = "";
    String mCustomerName = "", mCustomerCode = "", mPaymentFor = "";
    String mRole = "", mOtfNum = "", mJobCardNo = "";
    ConstraintLayout sc_cl_otf, sc_cl_jcn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_amount);
        init();

        mCustomerName = customerPreference.getString("customer_name", "");
        mCustomerCode = customerPreference.getString("customer_code", "");
        mOtfNum = customerPreference.getString("OTF_number", "");
        mPaymentFor = customerPreference.getString("payment_for", "");
        mRole = employeePreference.getString("role", "");


        // The submit listener set in init() writes through this editor, so it is only usable once
        // onCreate has reached this point.
        editor = customerPreference.edit();

        tv_otf.setText(mOtfNum);
        tvPaymentFor.setText(mPaymentFor);

        // Only a case-insensitive "Service" role hides the OTF section; any other value, including
        // an empty role, hides the job card section instead.
        if (mRole.equalsIgnoreCase("Service")) {
            tv_otf_title.setVisibility(View.GONE);
            sc_cl_otf.setVisibility(View.GONE);
        } else {
            tv_jcn_title.setVisibility(View.GONE);
            sc_cl_jcn.setVisibility(View.GONE);
        }
    }

    private void init() {
        sc_cl_otf = findViewById(R.id.sc_cl_otf);
        tv_otf_title = findViewById(R.id.tv_otf_title);
        tv_jcn_title = findViewById(R.id.tv_jcn_title);
        sc_cl_jcn = findViewById(R.id.sc_cl_jcn);

        et_jcn = findViewById(R.id.et_jcn);
        tv_otf = findViewById(R.id.act_pay_amount_tv_otf);
        tvPaymentFor = findViewById(R.id.tv_paymentFor);

        iv_back = findViewById(R.id.iv_back);
        act_pay_amount_bt_submit = findViewById(R.id.act_pay_amount_bt_submit);
        act_pay_amount_tv_cancel = findViewById(R.id.act_pay_amount_tv_cancel);

        etamount = findViewById(R.id.et_amount);
        // Both fields share this activity as their watcher, and afterTextChanged tells them apart.
        etamount.addTextChangedListener(this);

        etremarks = findViewById(R.id.et_remarks);
        etremarks.addTextChangedListener(this);

        //validation
        act_pay_amount_bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOptionalMobileNo = "";
                mPaymentMode = "";

                // These keys are blanked before validation, so a failed attempt leaves no values
                // from an earlier submission for the next screen to read.
                editor.putString("job_card_number", "");
                editor.putString("amount", "");
                editor.putString("remarks", "");
                editor.putString("total_paid_amount", "");
                editor.apply();

                // Sales never uses a job card, so an empty one is validated; every other role
                // takes whatever is in et_jcn.
                if (employeePreference.getString("role", "").equalsIgnoreCase("Sales")) {
                    mJobCardNo = "";
                    mValidationResult = paymentAmountValidation(mJobCardNo, mAmount);
                } else {
                    mJobCardNo = et_jcn.getText().toString();
                    mValidationResult = paymentAmountValidation(mJobCardNo, mAmount);
                }

                if (mValidationResult.equals("success")) {
                    editor.putString("job_card_number", mJobCardNo);
                    // Sales stores the amount under "amount" and other roles under
                    // "total_paid_amount"; the unused key keeps the "" written above.
                    if (employeePreference.getString("role", "").equalsIgnoreCase("Sales")) {
                        editor.putString("amount", mAmount);
                    } else {
                        editor.putString("total_paid_amount", mAmount);
                    }
                    editor.putString("remarks", mRemark);
                    editor.apply();

                    Intent i = new Intent(PaymentAmountActivity.this, ReceiptPreviewActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                } else {
                    // Any result other than "success" is itself the message shown to the user.
                    snack(mValidationResult);
                }
            }
        });

        act_pay_amount_tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CLEAR_TOP with SINGLE_TOP brings back an existing instance of the target screen,
                // and the "from" extra tells it where the user came from.
                Intent intent = util_.checkUiFlow();
                intent.putExtra("from", "PaymentAmountActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
            }
        });
    }

    /**
     * Makes both input fields focusable again, including by touch.
     */
    private void getFocusEditText() {
        etamount.setFocusableInTouchMode(true);
        etamount.setFocusable(true);
        etremarks.setFocusableInTouchMode(true);
        etremarks.setFocusable(true);
    }

    /**
     * Turns off focus for both input fields.
     */
    private void setFocusEditText() {
        etamount.setFocusable(false);
        etremarks.setFocusable(false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // the changed field is identified by its own Editable, not by comparing texts
        if (editable == etamount.getText()) {
            // Values are trimmed, so " 250 " is kept as "250" and a field of only spaces counts as
            // blank.
            mAmount = etamount.getText().toString().trim();

        } else if (editable == etremarks.getText()) {
            mRemark = etremarks.getText().toString().trim();
        }
    }

    /**
     * Returns "success" or the error text to display. The role is compared case-insensitively, and
     * for Service the job card is checked before the amount. For example, job card "" with amount
     * "100" gives "Job Card Number cannot be blank". Roles other than Sales and Service fall
     * through to the amount-only rule.
     */
    private String paymentAmountValidation(String jobCardNo, String amount) {
        if (employeePreference.getString("role", "").equalsIgnoreCase("Sales")) {
            // Only emptiness is checked, so any non-blank text passes as an amount.
            if (!amount.isEmpty())
                return "success";
            else
                return "Amount cannot be blank";
        } else if (employeePreference.getString("role", "").equalsIgnoreCase("Service")) {
            if (!jobCardNo.isEmpty()) {
                if (!amount.isEmpty())
                    return "success";
                else
                    return "Amount cannot be blank";
            } else
                return "Job Card Number cannot be blank";
        } else {
            if (!amount.isEmpty())
                return "success";
            else
                return "Amount cannot be blank";
        }
    }
}
