package com.pellezo.power.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellezo.power.R;

/**
 * Result screen that the old-UI flows end on (orders, receipts and payments, claims, feedback,
 * visits, plans, despatch and scans, MyTVS orders and quotes, enrolment, password reset). Extras:
 * "from" names the flow; "result" is success or fails/failure/failed; "message" is the headline
 * and "sub_message" a second line. BaseActivity.forwardSuccess sends from = the MPIN string with
 * "fromExtra" (second line), "fromDone" (button label) and "tye" (true when it succeeded). Other
 * flows add an order, enquiry, transaction or invoice reference. Done opens the home screen of
 * the user (the login screen after a password reset); Back returns to the previous screen.
 */
public class MPinSuccessActivity extends BaseActivity {

    private ImageView act_mpin_success_iv;
    private TextView act_mpin_success_tv_message, act_mpin_success_tv_sub_message;
    private Button act_mpin_success_btn_login;
    private String mFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mpin_success);
        init();

        Intent intent = getIntent();
        mFrom = valueOf(intent.getStringExtra("from"));
        boolean commonMpin = mFrom.equals(getString(R.string.common_mpin));

        boolean success;
        if (commonMpin) {
            success = intent.getBooleanExtra("tye", true);
        } else {
            String result = valueOf(intent.getStringExtra("result"));
            success = !(result.equalsIgnoreCase("fails") || result.equalsIgnoreCase("failure")
                    || result.equalsIgnoreCase("failed"));
        }

        String message = valueOf(intent.getStringExtra("message"));
        if (message.isEmpty()) {
            message = defaultMessage(mFrom, success);
        }
        act_mpin_success_tv_message.setText(message);

        String subMessage = commonMpin ? valueOf(intent.getStringExtra("fromExtra"))
                : valueOf(intent.getStringExtra("sub_message"));
        subMessage = appendLine(subMessage, "Order ID : ", intent.getStringExtra("orderId"));
        subMessage = appendLine(subMessage, "Enquiry ID : ", intent.getStringExtra("enquiryId"));
        subMessage = appendLine(subMessage, "Transaction Reference ID : ", intent.getStringExtra("transactionReferenceId"));
        subMessage = appendLine(subMessage, "Invoice : ", intent.getStringExtra("invoice_id"));
        if (subMessage.isEmpty()) {
            act_mpin_success_tv_sub_message.setVisibility(View.GONE);
        } else {
            act_mpin_success_tv_sub_message.setText(subMessage);
        }

        act_mpin_success_iv.setImageResource(success ? R.drawable.success_new : R.drawable.payment_fail);

        String done = commonMpin ? valueOf(intent.getStringExtra("fromDone")) : "";
        if (done.isEmpty()) {
            done = mFrom.equals("ChangePasswordActivity") ? "Login" : "Done";
        }
        act_mpin_success_btn_login.setText(done);
        act_mpin_success_btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
    }

    private void init() {
        act_mpin_success_iv = findViewById(R.id.act_mpin_success_iv);
        act_mpin_success_tv_message = findViewById(R.id.act_mpin_success_tv_message);
        act_mpin_success_tv_sub_message = findViewById(R.id.act_mpin_success_tv_sub_message);
        act_mpin_success_btn_login = findViewById(R.id.act_mpin_success_btn_login);
    }

    /**
     * After a password reset the user logs in again; every other flow is over and the stack is
     * cleared back to the home screen of the logged-in user.
     */
    private void done() {
        if (mFrom.equals("ChangePasswordActivity")) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
        } else {
            Intent intent = util_.checkUiFlow();
            intent.putExtra("from", "MPinSuccessActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            finishAffinity();
            startActivity(intent);
            overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
        }
    }

    @Override
    public void onBackPressed() {
        backIntent();
    }

    /**
     * The headline of a flow that passes no message of its own.
     */
    private String defaultMessage(String from, boolean success) {
        if (!success) {
            switch (from) {
                case "pay":
                case "upi":
                case "receipt":
                    return "Payment Failed";
                default:
                    return "Request Failed";
            }
        }
        switch (from) {
            case "ChangePasswordActivity":
                return "Password Changed Successfully";
            case "pay":
            case "upi":
            case "receipt":
                return "Payment Successful";
            case "feedback":
                return "Feedback Submitted Successfully";
            case "Visit":
                return "Visit Updated Successfully";
            case "NewClaim":
                return "Claim Created Successfully";
            case "ManageClaimDetailActivity":
            case "manage_claims":
                return "Claim Updated Successfully";
            case "BPDealersPreviewActivity":
            case "NewSalesCreatePlanActivity":
                return "Plan Created Successfully";
            case "cancel":
                return "Order Cancelled Successfully";
            case "return":
                return "Return Requested Successfully";
            case "Confirmed_Quote":
                return "Quote Confirmed Successfully";
            case "new":
            case "neww":
                return "Order Placed Successfully";
            default:
                return "Success";
        }
    }

    private static String appendLine(String text, String label, String value) {
        if (value == null || value.trim().isEmpty()) {
            return text;
        }
        return text.isEmpty() ? label + value : text + "\n" + label + value;
    }

    private static String valueOf(String text) {
        return text == null ? "" : text;
    }
}
