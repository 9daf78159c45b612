/*
 * Lets the user pick an order or receipt type with radio buttons and, on submit, opens the
 * matching history, receipt, mobile-number search or invoice screen. The "from" extra decides
 * which labels init shows and which target each submit branch picks. The `choice` string is set by
 * radio clicks and selects the branch. Date strings stored by onActivityResult for request codes 0
 * and 1 are forwarded as extras by some branches.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pellezo.power.R;

public class NewUICompletedOrdersDateActivity extends BaseDrawerActivity
{
    /**
     * `choice` picks the submit branch and starts at "1" to match the first radio button checked
     * in init. The date fields stay empty strings until onActivityResult fills them, so branches
     * that forward them send "" when no result has arrived.
     */
    String mFrom="",fromDate="",toDate="",choice="1",orderDateServer="",frmDt="",toDt="";
    TextView radio_gp_lable;
    RadioButton one_radio, two_radio;
    private RadioButton three_radio;
    private TextView lable1;
    Button submit, act_so_order_across_tv_cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try
        {
            setContentView(R.layout.newui_drawer_layout);
            setDrawerComponents(0, 1);
            ConstraintLayout v = (ConstraintLayout)getLayoutInflater ().inflate(R.layout.new_ui_activity_create_plan_bp, drawer_add_layout, false);
            drawer_add_layout.addView (v, drawer_add_layout.getChildCount ());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The "from" extra splits the screen into orders mode ("CompletedOrders") and receipts
        // mode (any other value), here and again in the submit handler.
        mFrom = getIntent().getStringExtra("from");
        init();
    }

    private void init()
    {
        radio_gp_lable =findViewById(R.id.lable1);
        one_radio = findViewById(R.id.act_create_plan_rb_first);
        two_radio = findViewById(R.id.act_create_plan_rb_second);
        three_radio = findViewById(R.id.act_create_plan_rb_third);
        lable1=findViewById(R.id.lable1);
        submit =findViewById(R.id.act_create_plan_submit_bt);
        act_so_order_across_tv_cancel =findViewById(R.id.act_so_order_across_tv_cancel);

        radio_gp_lable.setText("Choose Order Type");
        // Checking the first button matches the default choice "1", so submitting without a tap
        // takes case "1".
        one_radio.setChecked(true);
        if(mFrom.equals("CompletedOrders"))
        {
            tv_title.setText(getResources().getString(R.string.completed_orders ));

            one_radio.setText(getString(R.string.mobility_order));
            two_radio.setText(getString(R.string.back_order));

            // In the insurance app the third option is shown and preselected, and `choice` is set
            // to "3". An untouched submit then goes to case "3", while the second option is hidden
            // and the first is relabelled.
            if (isInsuranceApp()) {
                three_radio.setVisibility(View.VISIBLE);
                three_radio.setChecked(true);
                choice="3";

                two_radio.setVisibility(View.GONE);
                one_radio.setText(getResources().getString(R.string.confirmed_orders));
            }

        }
        else
        {
            tv_title.setText(getResources().getString(R.string.completed_receipts));

            // `radio_gp_lable` and `lable1` are both found by R.id.lable1, so these two calls set
            // text on the same view.
            radio_gp_lable.setText("Choose Receipt Type");
            lable1.setText("Choose Receipt Type");

            one_radio.setText(getString(R.string.mobility_receipts));
            two_radio.setText(getString(R.string.axapta_invoice));
        }

        // The buttons have no group listener, so `choice` changes only on a click and otherwise
        // keeps the value set above.
        one_radio.setOnClickListener((v)->{choice="1";});
        two_radio.setOnClickListener((v)->{choice="2";});
        three_radio.setOnClickListener((v)->{choice="3";});

        submit.setOnClickListener((v)->{
            // If `choice` matches no case, `i` stays null and nothing is opened.
            Intent i=null;
            switch (choice)
            {
                // Mobility entries go to order history or payment transactions and also carry the
                // single order date from request code 1.
                case"1":
                    if (getIntent().getStringExtra("from").equals("CompletedOrders"))
                    {
                        i =new Intent(NewUICompletedOrdersDateActivity.this, NewUIOrderHistoryAct.class);
                        i.putExtra("from",  "CompletedOrdersMobility");
                    }
                    else
                    {
                        i =new Intent(NewUICompletedOrdersDateActivity.this, NewUIActPaymentTransaction.class);
                        i.putExtra("from", "CompletedReceiptsMobility");
                    }
                    i.putExtra("date", orderDateServer);
                    break;
                case "2":
                    // Customers go straight to their order history or receipts, while other roles
                    // first search by mobile number.
                    String role = employeePreference.getString("role","");
                    if(role.equalsIgnoreCase("customer"))
                    {
                        if (getIntent().getStringExtra("from").equals("CompletedOrders"))
                        {
                            i =new Intent(NewUICompletedOrdersDateActivity.this, NewUIOrderHistoryAct.class);
                            i.putExtra("from", "CompletedOrders");
                        }
                        else
                        {
                            i =new Intent(NewUICompletedOrdersDateActivity.this, NewUIActPaymentTransaction.class);
                            i.putExtra("from", "CompletedReceipts");
                        }
                    }
                    else
                    {
                        i =new Intent(NewUICompletedOrdersDateActivity.this, MobileNumSearchActivity.class);
                        if (getIntent().getStringExtra("from").equals("CompletedOrders"))
                        {
                            i.putExtra("from",  "CompletedOrders");
                        }
                        else
                        {
                            i.putExtra("from", "CompletedReceipts");
                        }
                    }
                    break;
                case "3":
                    // Outside the insurance app this branch opens the invoice list, labelled with
                    // the back-order string and the stored order date.
                    if (isInsuranceApp()) {
                        i = new Intent(NewUICompletedOrdersDateActivity.this, NewUIOrderHistoryAct.class);
                        i.putExtra("from", "CompletedOrdersMobilityMyTVS");
                    } else {
                        i =new Intent(NewUICompletedOrdersDateActivity.this, AxaptaInvoiceListActivity.class);
                        i.putExtra("from",getString( R.string.back_order));
                        i.putExtra("date", orderDateServer);
                    }
                    break;
                case "4":
                    // The date range is sent in both server form and display form, as received for
                    // request code 0.
                    i =new Intent(NewUICompletedOrdersDateActivity.this, TransactionActivity.class);
                    i.putExtra("from",getString(R.string.payments));
                    i.putExtra("from_date",fromDate);
                    i.putExtra("to_date",toDate);
                    i.putExtra("from_date_display",frmDt);
                    i.putExtra("to_date_display",toDt);
                    break;
            }

            if(i!=null)
                intentForward(i);
        });

        act_so_order_across_tv_cancel.setOnClickListener((v)->{ onBackPressed(); });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 returns a range with display and server forms, and code 1 returns one
        // server order date. Other codes or non-OK results leave the stored values unchanged.
        if(requestCode==0 && resultCode==RESULT_OK)
        {
            frmDt=data.getStringExtra("fromDate");
            toDt=data.getStringExtra("toDate");
            fromDate=data.getStringExtra("fromDateServer");
            toDate=data.getStringExtra("toDateServer");
        }
        else if(requestCode==1 && resultCode==RESULT_OK)
        {
            orderDateServer=data.getStringExtra("orderDateServer");
        }

    }
}
