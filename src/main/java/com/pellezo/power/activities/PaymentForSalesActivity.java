/*
 * Collects what a sales payment is for and its OTF number, then hands both to the payment amount
 * screen through customerPreference. The radio buttons and the remark watcher write the chosen
 * purpose into mPaymentFor. Submit validates it with the trimmed OTF number and saves both on
 * success. The "Others" choice reveals a remark field whose text is appended to the purpose.
 * Cancel returns along the flow picked by util_.checkUiFlow, and back simply finishes.
 */
package com.pellezo.power.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pellezo.power.R;

public class PaymentForSalesActivity extends BaseActivity {
    RadioButton rb_advance, rb_insurance, rb_temporary_reg, rb_Accessories, rb_others;
    EditText etother, etotfnumber;
    Button act_sales_payfor_submit;
    TextView act_sales_payfor_cancel;
    Context context;
    /**
     * mPaymentFor holds the text saved as "payment_for": a fixed resource string for the first
     * four choices, or the others string plus " - " and the remark.
     */
    String mCustomerName, mCustomerCode, mPaymentFor = "";
    TextView tv_title, tv_remark;
    ImageView rl_back;
    /**
     * Holds either "success" or the message shown in the snackbar, as returned by
     * paymentForSalesValidation.
     */
    String mValidationResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_paymentfor);
        init();
        // Name and code are read after init, so the listeners wired there see them only once they
        // fire, which is later.
        mCustomerName = customerPreference.getString("customer_name", "");
        mCustomerCode = customerPreference.getString("customer_code", "");
        // Advance is the default purpose until another radio button is clicked, matching the
        // listener for rb_advance.
        mPaymentFor = getResources().getString(R.string.advance);
    }

    private void init() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("Payment For");

        tv_remark = (TextView) findViewById(R.id.tv_remark);

        final SharedPreferences.Editor editor = customerPreference.edit();

        rl_back = (ImageView) findViewById(R.id.rl_back);
        rb_advance = (RadioButton) findViewById(R.id.fragmentSales_rb_first);
        rb_insurance = (RadioButton) findViewById(R.id.radio_button_second);
        rb_temporary_reg = (RadioButton) findViewById(R.id.radio_button_third);
        rb_Accessories = (RadioButton) findViewById(R.id.radio_button_fourth);
        rb_others = (RadioButton) findViewById(R.id.radio_button_fifth);
        etother = (EditText) findViewById(R.id.etother);
        etotfnumber = (EditText) findViewById(R.id.et_otfnumber);

        act_sales_payfor_submit = (Button) findViewById(R.id.act_sales_payfor_submit);
        act_sales_payfor_cancel = (TextView) findViewById(R.id.act_sales_payfor_cancel);

        // The remark label and field start hidden and appear only when "Others" is chosen or the
        // remark text changes.
        tv_remark.setVisibility(View.GONE);
        etother.setVisibility(View.GONE);
        // The OTF field cannot take focus until it is touched, so the screen does not open with
        // focus and the keyboard on it.
        etotfnumber.setFocusable(false);

        mPaymentFor = getResources().getString(R.string.advance);

        etotfnumber.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                etotfnumber.setFocusableInTouchMode(true);
                etotfnumber.setFocusable(true);
                // Returning false lets the EditText still handle the same touch, so focus and the
                // cursor arrive on the first tap.
                return false;
            }
        });

        etotfnumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        rb_advance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_remark.setVisibility(View.GONE);
                etother.setVisibility(View.GONE);
                // Setting focusable to false again drops focus from the OTF field after a purpose
                // is picked, until it is touched anew.
                etotfnumber.setFocusable(false);
                mPaymentFor = getResources().getString(R.string.advance);
            }
        });

        rb_insurance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_remark.setVisibility(View.GONE);
                etother.setVisibility(View.GONE);
                etotfnumber.setFocusable(false);
                mPaymentFor = getResources().getString(R.string.insurance);
            }
        });

        rb_temporary_reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_remark.setVisibility(View.GONE);
                etother.setVisibility(View.GONE);
                etotfnumber.setFocusable(false);
                mPaymentFor = getResources().getString(R.string.temporary_registration);
            }
        });

        rb_Accessories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_remark.setVisibility(View.GONE);
                etother.setVisibility(View.GONE);
                etotfnumber.setFocusable(false);
                mPaymentFor = getResources().getString(R.string.accessories);
            }
        });

        rb_others.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The remark is cleared only when the field is newly revealed; clicking "Others"
                // while it is already shown keeps the typed remark, so mPaymentFor becomes, for
                // example, the others string plus " - spare key".
                if (!etother.isShown()) {
                    tv_remark.setVisibility(View.VISIBLE);
                    etother.setText("");
                    etother.setVisibility(View.VISIBLE);
                }
                etother.setFocusableInTouchMode(true);
                etother.setFocusable(true);
                etother.requestFocus();

                // The prefix is set here with any remark already shown; the watcher on etother
                // appends the remark as it is typed.
                String payfor = getResources().getString(R.string.others) + " - " + etother.getText().toString();
                mPaymentFor = payfor;
            }
        });

        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        act_sales_payfor_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The target comes from util_.checkUiFlow. CLEAR_TOP with SINGLE_TOP reuses that
                // activity if it is already on the stack, and the "from" extra tells it which
                // screen sent the user back.
                Intent intent = util_.checkUiFlow();
                intent.putExtra("from", "PaymentForSalesActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();

                overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
            }
        });

        act_sales_payfor_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both keys are blanked before validating, so a failed submit never leaves values
                // from an earlier successful one for the next screen.
                editor.putString("OTF_number", "");
                editor.putString("payment_for", "");
                editor.apply();

                // The same trimmed text is validated and saved, so an OTF number of "  123 " is
                // stored as "123".
                mValidationResult = paymentForSalesValidation(etotfnumber.getText().toString().trim());
                if (mValidationResult.equals("success")) {
                    editor.putString("OTF_number", etotfnumber.getText().toString().trim());
                    editor.putString("payment_for", mPaymentFor);
                    editor.apply();

                    PaymentForSalesActivity mContxt = PaymentForSalesActivity.this;
                    Intent intent = new Intent(PaymentForSalesActivity.this, PaymentAmountActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                } else {
                    snack(mValidationResult);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume, this watcher rebuilds mPaymentFor from the remark on each
        // edit. It also fires on the setText("") in the "Others" listener.
        etother.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String payfor = getResources().getString(R.string.others) + " - " + etother.getText().toString();
                mPaymentFor = payfor;

                // Any remark change also forces the label and field visible, keeping them shown
                // while the text is being edited.
                tv_remark.setVisibility(View.VISIBLE);
                etother.setVisibility(View.VISIBLE);
            }
        });
    }

    //validation
    private String paymentForSalesValidation(String otfNumber) {
        if(!otfNumber.isEmpty()) {
            if (!mPaymentFor.equals("Others - ")) {
                return "success";
            } else {
                return "Remarks cannot be blank";
            }
        } else // otf number is empty
            return "OTF Number cannot be blank";
    }

    @Override
    public void onBackPressed() {
        // Back finishes without touching the saved preferences and uses the same right-push
        // animation as cancel.
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }
}
