/*
 * Shows one receipt's details, all read from string extras on the launching intent, with no server
 * call. The receipt line joins receipt_no with the date part of created_at, and it also includes
 * the transaction id when payment_rrn is non-empty. The back arrow and the system back button both
 * finish the screen with a right-slide transition.
 */
package com.pellezo.power.activities;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.pellezo.power.R;

public class CompletedReceiptPreviewActivity extends BaseActivity {
    RelativeLayout rl_back;
    TextView logo, tv_cancel, tv_address, tv_mob_num, tv_mail_id, act_name_id, act_recnum_date, act_purpose, act_tot_amt,tv_payment_mode,tv1_num;
    AppBarLayout appBarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_co_receipt_preview);
        init();
    }

    private void init() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        logo = (TextView) findViewById(R.id.logo);
        act_name_id = findViewById(R.id.act_name_id);
        tv1_num = findViewById(R.id.tv1_num);
        act_recnum_date = findViewById(R.id.act_recnum_date);
        act_purpose = findViewById(R.id.act_purpose);
        act_tot_amt = findViewById(R.id.act_tot_amt);
        tv_payment_mode =findViewById(R.id.tv_payment_mode);
        tv_mob_num = findViewById(R.id.tv_mob_num);
        tv_address = findViewById(R.id.tv_address);
        tv_mail_id = findViewById(R.id.tv_mail_id);
        tv_cancel = findViewById(R.id.tv_cancel);

        appBarLayout=(AppBarLayout)findViewById(R.id.appBarLayout);

        // From API 21 the app bar's elevation is always animated to 0.1 through a single catch-all
        // state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StateListAnimator stateList = new StateListAnimator();
            stateList.addState(new int[]{}, ObjectAnimator.ofFloat(appBarLayout, "elevation", 0.1f));
            appBarLayout.setStateListAnimator(stateList);
        }

        Intent intent = getIntent();
        String date = intent.getStringExtra("created_at");
        // created_at is split on spaces and only the first token is kept, so a "date time" value
        // shows just its date part.
        String arr[] = date.split(" ");
        String formattedDate = arr[0];
        act_recnum_date.setText(intent.getStringExtra("receipt_no") + " / " + formattedDate);

        act_name_id.setText(intent.getStringExtra("cus_name") + " / " + intent.getStringExtra("cus_id"));
        act_purpose.setText(intent.getStringExtra("payment_for"));
        tv_address.setText(intent.getStringExtra("address"));
        tv_mob_num.setText(intent.getStringExtra("phone_num"));
        tv_mail_id.setText(intent.getStringExtra("email_id"));
        act_tot_amt.setText(intent.getStringExtra("paid_amount"));

        tv_payment_mode.setText(intent.getStringExtra("payment_mode"));

        // A non-empty payment_rrn switches both the header and the value to the three-part form,
        // replacing the two-part text set above.
        if(!intent.getStringExtra("payment_rrn").equals("")) {
            tv1_num.setText("Receipt Number / TransactionID / Date");
            act_recnum_date.setText(intent.getStringExtra("receipt_no") + " / " +intent.getStringExtra("payment_rrn")+ " / " + formattedDate);
        }

        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        // The right-slide exit mirrors the left-slide entry used when the screens open.
        this.overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }
}
