/*
 * Shows the invoices handed over in the launching intent, keeps a running paid total that the
 * adapter pushes through update, and forwards the list to the payment confirmation screen.
 * onCreate reads the invoice list and a selection code into the header, binds the RecyclerView and
 * records the payment type in customerPreference. The pay button compares the sum of flagged
 * invoices' payable amounts with that total. An exact match goes straight to confirmation, while a
 * shortfall opens a reason panel whose submit also goes to confirmation. Both paths save the paid
 * amount and unflag invoices with nothing passed before sending the list on.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.adapter.NewPaymentForAdapter;
import com.pellezo.power.model.InvoiceDetailsModel;

import java.util.ArrayList;

public class NewPaymentForActivity extends BaseActivity implements NewPaymentForAdapter.NewPaymentInterface {

    ImageView rl_back, iv_close;
    TextView tv_month, tv_mon, tv_number, tv_cash;
    Button btn_rectangle_white, btn_rectangle_orange;
    RecyclerView recyclerView;
    NewPaymentForAdapter mAdapter;
    View layout_loading_item;

    View layout_reason_new;
    EditText et_reason;
    Button submit_reason;

    ArrayList<InvoiceDetailsModel> arrayList = new ArrayList<>();
    /**
     * total_amount_get is rebuilt on each pay click from the flagged invoices. total_amount_passed
     * holds only the latest value from update and stays 0 until the adapter first calls it.
     */
    int total_amount_get = 0, total_amount_passed = 0;

    String mType = "";
    String mMonth = "";
    /**
     * Created in onCreate, so every click handler below depends on onCreate having run before it
     * writes through this editor.
     */
    SharedPreferences.Editor editor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_payment_for);

        init();

        onTouch();

        // This same list reference goes to the adapter and later into the confirmation intent, so
        // flag changes made on its items travel with it.
        arrayList = getIntent().getParcelableArrayListExtra("arrayList");

        // Selection 3 gives overdues with no month text, and 4 gives a date range labelled with
        // month_value. Selections 2 and 1 join the previous or current month text and the year
        // with a space. Any other code leaves both labels empty.
        if (getIntent().getIntExtra("selection", 0) == 3) {
            mType = getResources().getString(R.string.over_dues);
            mMonth = "";
        } else if(getIntent().getIntExtra("selection", 0) == 4){
            mType = getResources().getString(R.string.date_range);
            mMonth = getIntent().getStringExtra("month_value");
        } else if (getIntent().getIntExtra("selection", 0) == 2) {
            mType = getResources().getString(R.string.previous_month);
            mMonth = getIntent().getStringExtra("month_previous") + " " + getIntent().getIntExtra("year", 0);
        } else if (getIntent().getIntExtra("selection", 0) == 1) {
            mType = getResources().getString(R.string.current_month);
            mMonth = getIntent().getStringExtra("month_current") + " " + getIntent().getIntExtra("year", 0);
        }

        // The cash label shows the zero string until the adapter's first update replaces it.
        tv_cash.setText(getResources().getString(R.string.zero));
        tv_number.setText(String.valueOf(arrayList.size()));
        tv_month.setText(mType);
        tv_mon.setText(mMonth);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new NewPaymentForAdapter( this, arrayList );
        recyclerView.setAdapter(mAdapter);

        editor=customerPreference.edit();
        editor.putString("payment_for",mType);
        editor.apply();
    }

    private void onTouch() {
        //back press
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //pay now
        btn_rectangle_orange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset so that repeated clicks do not add onto the previous sum.
                total_amount_get = 0;

                // sum the selected invoices; those having passed amount zero are un-selected only
                // when moving on to confirmation
                for (int i = 0; i < arrayList.size(); i ++) {
                    InvoiceDetailsModel item = arrayList.get(i);
                    if (item.getFlag() == 1) {
                        total_amount_get = total_amount_get + item.getPayableAmount();
                    }
                }

                // Example: flagged payables of 500 and 300 give 800. A passed total of 800 goes to
                // confirmation and 600 opens the reason panel. 900 only saves the amount, because
                // no branch handles a passed total above the sum. A passed total of 0 shows the
                // toast instead.
                if (total_amount_passed > 0) {
                    editor.putString("total_paid_amount",String.valueOf(total_amount_passed));
                    editor.apply();
                    if (total_amount_get == total_amount_passed) {
                        // Runs before the list is put in the intent, so confirmation receives
                        // invoices with zero passed amount already unflagged.
                        deselectUnpaid();
                        Intent i = new Intent(NewPaymentForActivity.this, NewCustomerPaymentConfirmationActivity.class);
                        i.putParcelableArrayListExtra("arrayList", arrayList);
                        startActivity(i);
                        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                    }
                    else if (total_amount_get > total_amount_passed) {
                        layout_reason_new.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    Toast.makeText(NewPaymentForActivity.this, "Please select an invoice to continue", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // swallow clicks so they don't reach the views behind the reason layout
        layout_reason_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        submit_reason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Only an empty field is rejected, so a reason made of spaces is accepted.
                    if( et_reason.getText().toString().isEmpty() )
                        Toast.makeText(NewPaymentForActivity.this, "Kindly Enter reason for short Payment", Toast.LENGTH_SHORT).show();
                    else {
                        editor.putString("total_paid_amount",String.valueOf(total_amount_passed));
                        editor.putString("reason",et_reason.getText().toString());
                        editor.apply();
                        deselectUnpaid();
                        // Hidden before leaving, so returning to this screen shows the list rather
                        // than the panel.
                        layout_reason_new.setVisibility(View.GONE);
                        Intent i = new Intent(NewPaymentForActivity.this, NewCustomerPaymentConfirmationActivity.class);
                        i.putParcelableArrayListExtra("arrayList", arrayList);
                        startActivity(i);
                        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                    }
            }
        });

        // This is the reason panel's cancel control, and onBackPressed hides the panel whenever it
        // is visible.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // leave the payment and restart the normal ui flow
        btn_rectangle_white.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity closes this activity and those below it in the task. The intent
                // chosen by util_.checkUiFlow is then started with the from extra and the
                // clear-top and single-top flags.
                ActivityCompat.finishAffinity(NewPaymentForActivity.this);
                Intent go = util_.checkUiFlow();
                go.putExtra("from", "MPinSuccessActivity");
                go.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);    // follow normal ui flow
                startActivity(go);
                finish();

                overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
            }
        });
    }

    /**
     * Changes the items in place. A flagged invoice with passed amount 0 becomes flag 0, while one
     * with passed amount 200 keeps flag 1.
     */
    private void deselectUnpaid() {
        for (InvoiceDetailsModel item : arrayList) {
            if (item.getFlag() == 1 && item.getPayableAmountPassed() == 0) {
                item.setFlag(0);
            }
        }
    }

    /**
     * Must run before onTouch, which attaches listeners to these fields.
     */
    private void init() {
        rl_back = (ImageView) findViewById(R.id.rl_back);
        tv_month = findViewById(R.id.tv_month);
        tv_mon = findViewById(R.id.tv_mon);
        tv_number = findViewById(R.id.tv_number);
        tv_cash = findViewById(R.id.tv_cash);
        btn_rectangle_white = (Button) findViewById(R.id.btn_rectangle_white);
        btn_rectangle_orange = (Button) findViewById(R.id.btn_rectangle_orange);
        recyclerView = findViewById(R.id.recycler);
        layout_loading_item = findViewById(R.id.layout_loading_item);

        layout_reason_new = findViewById(R.id.layout_reason_new);
        iv_close = findViewById(R.id.frag_so_reason_tv_cancel);
        et_reason = findViewById(R.id.frag_so_reason_tv_reason);
        submit_reason = findViewById(R.id.frag_so_reason_btn_submit);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open reason panel. Otherwise the screen finishes only when the
        // loading view is GONE, so a visible or invisible loading view ignores back.
        if (layout_reason_new.getVisibility() == View.VISIBLE) {
            layout_reason_new.setVisibility(View.GONE);
        }
        else {
            if (layout_loading_item.getVisibility() == View.GONE) {
                finish();
                overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
            }
        }
    }

    /**
     * Called by the adapter with the full total, which overwrites the stored value rather than
     * adding to it. Both pay paths then read that value.
     */
    @Override
    public void update(int total) {
        total_amount_passed = total;
        tv_cash.setText(String.valueOf(total));
    }

    /**
     * The lifecycle overrides from here down only call through to the superclass.
     */
    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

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
