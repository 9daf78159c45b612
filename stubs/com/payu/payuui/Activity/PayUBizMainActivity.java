/*
 * Stand-in for com.payu.payuui.Activity.PayUBizMainActivity, the screen of PayU's sample UI module
 * (source, not a served artifact). A payment service, not rebuilt: a plain screen that shows the
 * amount and that online payment is not available, and always answers unpaid. Started for result,
 * it returns RESULT_OK with "isSuccess" = "No" and a "result" string in the gateway's
 * "key=value&amp;" form (status=failure), whichever way it is left.
 */
package com.payu.payuui.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PayUBizMainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String amount = getIntent().getStringExtra("amount");
        String transactionId = getIntent().getStringExtra("transaction_id");

        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(this);
        message.setText("Amount: " + amount + "\nOnline payment is not available. Nothing has been paid.");
        Button back = new Button(this);
        back.setText("Back");
        screen.addView(message);
        screen.addView(back);
        setContentView(screen);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Intent result = new Intent();
        result.putExtra("isSuccess", "No");
        result.putExtra("result", "mihpayid=&amp;status=failure&amp;unmappedstatus=userCancelled&amp;txnid="
                + (transactionId == null ? "" : transactionId) + "&amp;amount=" + (amount == null ? "" : amount)
                + "&amp;field9=Payment not available&amp;");
        setResult(RESULT_OK, result);
    }
}
