/*
 * Lets the user pick an order or receipt type with radio buttons, then opens the matching list
 * screen. The "from" extra sets the labels. "CompletedOrders" gets order labels and, in the
 * insurance app, a visible and preselected third option; any other value gets receipt labels. Each
 * radio's click listener only stores a code in choice. The submit button switches on that code to
 * build an Intent with a "from" tag and any date extras, then hands it to intentForward.
 * onActivityResult stores dates by request code, and submit forwards them; they stay empty until a
 * result arrives.
 */
package com.pellezo.power.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pellezo.power.R;

public class CompletedOrdersDateActivity extends BaseActivity {

    String mFrom = "";
    ImageView iv_back;
    TextView title_toolbar, radio_gp_lable;
    private RadioButton three_radio;
    RadioButton one_radio, two_radio;
    Button submit, act_so_order_across_tv_cancel;
    Typeface rb_text_light;
    ProgressDialog progressDialog;
    String mUrl;
    int mResponseCode;
    String fromDate = "", toDate = "";
    /**
     * Holds the string code that the submit switch matches. It starts at "1" to agree with
     * one_radio being checked in init.
     */
    String choice = "1";
    String receiptNo = "";
    String Search = "";
    private TextView lable1;
    /**
     * Set by onActivityResult for request code 1; until then an empty string is forwarded.
     */
    String orderDateServer="";
    /**
     * Display forms of the range returned for request code 0, kept beside the server forms in
     * fromDate and toDate.
     */
    String frmDt="",toDt="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_plan_bp);
        // The caller must supply "from", because init and submit call equals on it.
        mFrom = getIntent().getStringExtra("from");
        init();
    }

    private void init() {
        iv_back = findViewById(R.id.iv_back);
        title_toolbar = findViewById(R.id.tv_title);
        radio_gp_lable = findViewById(R.id.lable1);
        one_radio = findViewById(R.id.act_create_plan_rb_first);
        two_radio = findViewById(R.id.act_create_plan_rb_second);
        three_radio = findViewById(R.id.act_create_plan_rb_third);
        lable1 = findViewById(R.id.lable1);
        submit = findViewById(R.id.act_create_plan_submit_bt);
        act_so_order_across_tv_cancel = findViewById(R.id.act_so_order_across_tv_cancel);

        radio_gp_lable.setText("Choose Order Type");
        one_radio.setChecked(true);

        // A radio's checked state and choice are kept in sync by hand, because choice changes only
        // on a click. That is why the insurance branch both checks three_radio and sets choice to
        // "3".
        if (mFrom.equals("CompletedOrders")) {
            title_toolbar.setText("Completed Orders");
            one_radio.setText(getString(R.string.mobility_order));
            two_radio.setText(getString(R.string.back_order));
            if (isInsuranceApp()){
                three_radio.setVisibility(View.VISIBLE);
                three_radio.setChecked(true);
                choice = "3";
            }
        } else {
            title_toolbar.setText("Completed Receipts");
            radio_gp_lable.setText("Choose Receipt Type");
            lable1.setText("Choose Receipt Type");
            one_radio.setText(getString(R.string.mobility_receipts));
            two_radio.setText(getString(R.string.axapta_invoice));
        }

        // These listeners only record the code; no screen opens until submit is pressed.
        one_radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choice = "1";
            }
        });

        two_radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choice = "2";
            }
        });

        three_radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choice = "3";
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                switch (choice) {
                    case "1":
                        // Reads the extra again instead of using mFrom; both hold the same value.
                        if (getIntent().getStringExtra("from").equals("CompletedOrders")) {
                            intent = new Intent(CompletedOrdersDateActivity.this, OrderHistoryAct.class);
                            intent.putExtra("from", "CompletedOrdersMobility");
                        } else {
                            intent = new Intent(CompletedOrdersDateActivity.this, ActPaymentTransaction.class);
                            intent.putExtra("from", "CompletedReceiptsMobility");
                        }
                        // Empty unless a request-code-1 result has arrived.
                        intent.putExtra("date",orderDateServer);
                        break;
                    case "2":
                        // Customers go straight to order history. Other roles go through mobile
                        // number search first, tagged as orders or receipts.
                        String role = employeePreference.getString("role", "");
                        if (role.equalsIgnoreCase("customer")) {
                            intent = new Intent(CompletedOrdersDateActivity.this, OrderHistoryAct.class);
                            intent.putExtra("from", "CompletedOrders");
                        } else {
                            intent = new Intent(CompletedOrdersDateActivity.this, MobileNumSearchActivity.class);
                            if (getIntent().getStringExtra("from").equals("CompletedOrders")) {
                                intent.putExtra("from", "CompletedOrders");
                            } else {
                                intent.putExtra("from", "CompletedReceipts");
                            }
                        }

                        break;
                    case "3":
                        // Option 3 means different screens: order history in the insurance app,
                        // and the invoice list with the order date otherwise.
                        if (isInsuranceApp()){
                            intent = new Intent(CompletedOrdersDateActivity.this, OrderHistoryAct.class);
                            intent.putExtra("from", "CompletedOrdersMobilityMyTVS");
                        }else {
                            intent = new Intent(CompletedOrdersDateActivity.this, AxaptaInvoiceListActivity.class);
                            intent.putExtra("from", getString(R.string.back_order));
                            intent.putExtra("date",orderDateServer);
                        }
                        break;
                    // Payments pass both the server and display forms of the range from request
                    // code 0.
                    case "4":
                        intent = new Intent(CompletedOrdersDateActivity.this, TransactionActivity.class);
                        intent.putExtra("from", getString(R.string.payments));
                        intent.putExtra("from_date", fromDate);
                        intent.putExtra("to_date", toDate);
                        intent.putExtra("from_date_display", frmDt);
                        intent.putExtra("to_date_display", toDt);
                        break;
                }
                // The intent is null only when choice matches none of the cases.
                if (intent != null) {
                    intentForward(intent);
                }
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        act_so_order_across_tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 0 returns a date range and code 1 a single order date; other codes and non-OK
        // results leave the fields unchanged.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                frmDt = data.getStringExtra("fromDate");
                toDt = data.getStringExtra("toDate");
                fromDate = data.getStringExtra("fromDateServer");
                toDate = data.getStringExtra("toDateServer");
            }
        } else if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                orderDateServer = data.getStringExtra("orderDateServer");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Skips super.onBackPressed and finishes directly, so the right-slide transition applies.
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }
}
