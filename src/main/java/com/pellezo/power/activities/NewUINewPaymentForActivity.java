/*
 * Lists the invoices passed in the intent, lets the user enter amounts through
 * NewPaymentForAdapter, and checks those amounts before going on to payment confirmation. The
 * adapter reports the entered total through update(), which is the only place total_amount_passed
 * is set. On continue, the payable amounts of flagged invoices are summed and compared with that
 * total: an equal total goes straight to confirmation, and a smaller total first asks for a reason
 * in an overlay. The paid total, the reason and the payment type are written to customerPreference
 * through a shared editor.
 */
package com.pellezo.power.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.adapter.NewPaymentForAdapter;
import com.pellezo.power.model.InvoiceDetailsModel;

import java.util.ArrayList;

public class NewUINewPaymentForActivity extends BaseDrawerActivity implements NewPaymentForAdapter.NewPaymentInterface {

    TextView  tv_mon, tv_number, tv_cash;
    Button btn_rectangle_white, btn_rectangle_orange, submit_reason;
    ImageView iv_close;
    EditText et_reason;
    RecyclerView recyclerView;
    View layout_loading_item, layout_reason_new;
    NewPaymentForAdapter mAdapter;
    ArrayList<InvoiceDetailsModel> arrayList = new ArrayList<>();
    /**
     * Sum of payable amounts of flagged invoices, recomputed on every continue tap.
     */
    int total_amount_get = 0;
    /**
     * Total the user entered, as last reported by the adapter through update(); it stays 0 until
     * then.
     */
    int total_amount_passed = 0;
    SharedPreferences.Editor editor;
    String mMonth = "";
    TextView tv_month;
    String mType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.newui_drawer_layout);

            setDrawerComponents(1,1);

            LayoutInflater inflater = getLayoutInflater();
            @SuppressLint("InflateParams") ConstraintLayout view = (ConstraintLayout) inflater.inflate(R.layout.new_ui_activity_new_payment_for, drawer_add_layout, false);

            // finally attach child view to parent view
            drawer_add_layout.addView(view, drawer_add_layout.getChildCount());


            tv_title.setText("Invoices for Payment");


            // init must run before onTouch, because onTouch attaches listeners to the views that
            // init looks up.
            init();

            onTouch();

        } catch (Exception e) {
            e.printStackTrace();
        }

        arrayList = getIntent().getParcelableArrayListExtra("arrayList");

        // The selection codes 1 to 4 pick the type label. Any other value leaves mType and mMonth
        // empty. For codes 1 and 2 the year defaults to 0 when missing, and a missing month string
        // is printed as "null" by the string concatenation.
        if (getIntent().getIntExtra("selection", 0) == 3) {

            mType = getResources().getString(R.string.over_dues);

            mMonth = "";

        } else if (getIntent().getIntExtra("selection", 0) == 4) {

            mType = getResources().getString(R.string.date_range);

            mMonth =  getIntent().getStringExtra("month_value");


        } else if (getIntent().getIntExtra("selection", 0) == 2) {

            mType = getResources().getString(R.string.previous_month);

            mMonth = getIntent().getStringExtra("month_previous") + " " + getIntent().getIntExtra("year",0);

        } else if (getIntent().getIntExtra("selection", 0) == 1) {

            mType = getResources().getString(R.string.current_month);

            mMonth = getIntent().getStringExtra("month_current") + " " + getIntent().getIntExtra("year", 0);

        }

        // Shows zero until the adapter first reports an entered total through update().
        tv_cash.setText(getResources().getString(R.string.zero));
        tv_number.setText(String.valueOf(arrayList.size()));
        tv_month.setText(mType);
        tv_title1.setText(mType);
        tv_mon.setText(mMonth);

        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(llm);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        mAdapter = new NewPaymentForAdapter(NewUINewPaymentForActivity.this, arrayList);

        recyclerView.setAdapter(mAdapter);

        // The payment type is stored under payment_for so that it is kept in customerPreference
        // together with the amounts saved later.
        editor = customerPreference.edit();
        editor.putString("payment_for", mType);
        editor.apply();
    }


    private void onTouch() {

        btn_rectangle_orange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reset on every tap so that repeated taps do not add the same invoices twice.
                total_amount_get = 0;

                for (int i = 0; i < arrayList.size(); i++) {

                    InvoiceDetailsModel model = arrayList.get(i);
                    // Flag 1 marks a selected invoice. Its full payable amount is counted even
                    // when nothing is passed for it, so it still counts toward the short-payment
                    // check. Such invoices are deselected only when moving on to confirmation.
                    if(model.getFlag() == 1) {
                        total_amount_get += model.getPayableAmount();
                    }
                }

                // A positive entered total is needed; at 0 only the toast is shown, even if
                // invoices are flagged.
                if (total_amount_passed > 0) {

                    editor.putString("total_paid_amount", String.valueOf(total_amount_passed));
                    editor.apply();

                    // For example, flagged invoices of 1000 and 500 give 1500. An entered 1500
                    // goes to confirmation, 1200 opens the reason overlay, and 1800 matches
                    // neither branch, so nothing happens.
                    if (total_amount_get == total_amount_passed) {
                        deselectUnpaid();
                        startActivity(new Intent(NewUINewPaymentForActivity.this,NewUINewCustomerPaymentConfirmationActivity.class).putParcelableArrayListExtra("arrayList", arrayList));

                        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                    } else {
                        if (total_amount_get > total_amount_passed) {
                            layout_reason_new.setVisibility(View.VISIBLE);
                        }
                    }

                } else {
                    Toast.makeText(NewUINewPaymentForActivity.this, "Please select an invoice to continue", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Consumes taps so they don't reach the views behind the reason overlay
        layout_reason_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        submit_reason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_reason.getText().toString().isEmpty()) {
                    Toast.makeText(NewUINewPaymentForActivity.this, "Kindly Enter reason for short Payment", Toast.LENGTH_SHORT).show();
                } else {
                    // The reason path stores the amount again together with the reason, and
                    // applies both in one commit after flagged invoices without an amount have
                    // been cleared.
                    editor.putString("total_paid_amount", String.valueOf(total_amount_passed));
                    editor.putString("reason", et_reason.getText().toString());
                    deselectUnpaid();
                    editor.apply();
                    layout_reason_new.setVisibility(View.GONE);
                    startActivity(new Intent(NewUINewPaymentForActivity.this,NewUINewCustomerPaymentConfirmationActivity.class).putParcelableArrayListExtra("arrayList", arrayList));

                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                }
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btn_rectangle_white.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes this task's activity stack and returns to the dashboard with clear-top,
                // so the payment screens are not left behind it.
                ActivityCompat.finishAffinity(NewUINewPaymentForActivity.this);
                Intent intent = new Intent(NewUINewPaymentForActivity.this, NewUIDashboardAct.class);
                intent.putExtra("from", "MPinSuccessActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
            }
        });
    }

    /**
     * Clears the flag on selected invoices that received no amount. The list handed to the
     * confirmation screen then keeps only invoices that were actually paid toward.
     */
    private void deselectUnpaid() {
        for (InvoiceDetailsModel model : arrayList) {
            if (model.getFlag() == 1 && model.getPayableAmountPassed() == 0) {
                model.setFlag(0);
            }
        }
    }

    private void init() {

        tv_month = findViewById(R.id.tv_month);
        tv_mon = findViewById(R.id.tv_mon);
        tv_number = findViewById(R.id.tv_number);
        tv_cash = findViewById(R.id.tv_cash);
        btn_rectangle_white = findViewById(R.id.btn_rectangle_white);
        btn_rectangle_orange = findViewById(R.id.btn_rectangle_orange);
        recyclerView = findViewById(R.id.recycler);
        layout_loading_item = findViewById(R.id.layout_loading_item);
        layout_reason_new = findViewById(R.id.layout_reason_new);
        iv_close = findViewById(R.id.frag_so_reason_tv_cancel);
        et_reason = findViewById(R.id.frag_so_reason_tv_reason);
        submit_reason = findViewById(R.id.frag_so_reason_btn_submit);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back first closes the reason overlay. Otherwise it only leaves when the loading view is
        // GONE, so presses are ignored while that view is visible or invisible.
        if (layout_reason_new.getVisibility() == View.VISIBLE) {
            layout_reason_new.setVisibility(View.GONE);
        } else {
            if (layout_loading_item.getVisibility() == View.GONE) {
                onBackPressed_();
            }
        }
    }

    @Override
    public void update(int total_amount) {
        total_amount_passed = total_amount;
        tv_cash.setText(String.valueOf(total_amount));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
