/*
 * Shows the invoices picked for payment with their count and total, then opens the payment screen
 * once both location permissions are granted. onCreate puts the screen content into the drawer
 * container. It then filters the incoming parcelable list into arrayList_checked while adding up
 * count and amount. init binds the views, shows those totals and gives the filtered list to the
 * adapter. The orange button runs checkPermission, which either forwards at once or asks for
 * permissions under request code 1; onRequestPermissionsResult and onActivityResult both come back
 * to the same forwarding path.
 */
package com.pellezo.power.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.adapter.NewPaymentConfirmationAdapter;
import com.pellezo.power.model.InvoiceDetailsModel;

import java.util.ArrayList;

public class NewUINewCustomerPaymentConfirmationActivity extends BaseDrawerActivity {
    TextView tv_invoice_number, tv_dollar;
    Button btn_rectangle_orange, btn_rectangle_white;
    /**
     * Both totals are filled once by the loop in onCreate before init reads them; amount is the
     * int sum of getPayableAmountPassed over the kept invoices.
     */
    int count = 0, amount = 0;
    private RecyclerView recyclerView;
    private ArrayList<InvoiceDetailsModel> arrayList = new ArrayList<>();
    private NewPaymentConfirmationAdapter newPaymentConfirmationAdapter;
    /**
     * Holds only the invoices that pass the filter in onCreate; this list, not arrayList, backs
     * the RecyclerView.
     */
    final private ArrayList<InvoiceDetailsModel> arrayList_checked = new ArrayList<InvoiceDetailsModel>();
    int permissionCheck, permissionCheckFine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.newui_drawer_layout);
            setDrawerComponents(1, 1);
            final ConstraintLayout constraint_layout = (ConstraintLayout) getLayoutInflater().inflate(R.layout.new_ui_activity_payment_confirmation, drawer_add_layout, false);
            drawer_add_layout.addView(constraint_layout, drawer_add_layout.getChildCount());
            tv_title.setText("Invoices for Payment");
            tv_title1.setText("Amount to be paid for Invoices");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An invoice is kept only when its flag is 1 and its passed payable amount is above zero.
        // For example, flags 1, 1, 0 with amounts 50, 0, 30 keep only the first, giving count 1
        // and amount 50.
        arrayList = getIntent().getParcelableArrayListExtra("arrayList");
        for (int i = 0; i < arrayList.size(); i++) {
            InvoiceDetailsModel invoiceDetailsModel = arrayList.get(i);
            if (invoiceDetailsModel.getFlag() == 1 && invoiceDetailsModel.getPayableAmountPassed() > 0) {
                arrayList_checked.add(arrayList.get(i));
                amount = amount + invoiceDetailsModel.getPayableAmountPassed();
                count = count + 1;
            }
        }
        // init has to run after the loop because it writes count and amount into the text views.
        init();
    }

    private void init() {

        tv_invoice_number = findViewById(R.id.tv_invoice_number);
        tv_dollar = findViewById(R.id.tv_dollar);
        btn_rectangle_orange = findViewById(R.id.btn_rectangle_orange);
        btn_rectangle_white = findViewById(R.id.btn_rectangle_white);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        tv_invoice_number.setText(String.valueOf(count));
        tv_dollar.setText(String.valueOf(amount));
        ((TextView) findViewById(R.id.tv_cust_name)).setText(customerPreference.getString("customer_name", ""));
        ((TextView) findViewById(R.id.tv_cust_id)).setText(customerPreference.getString("customer_id", ""));
        newPaymentConfirmationAdapter = new NewPaymentConfirmationAdapter(NewUINewCustomerPaymentConfirmationActivity.this, arrayList_checked);
        recyclerView.setAdapter(newPaymentConfirmationAdapter);
        newPaymentConfirmationAdapter.notifyDataSetChanged();
        btn_rectangle_white.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btn_rectangle_orange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermission();
            }
        });
    }

    /**
     * Coarse and fine location must both be granted to go on. If either is missing, both are
     * requested together under code 1, and the answer arrives in onRequestPermissionsResult.
     */
    private void checkPermission() {
        permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        permissionCheckFine = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        if ((permissionCheck == PackageManager.PERMISSION_GRANTED) && (permissionCheckFine == PackageManager.PERMISSION_GRANTED)) {
            forwardIntent();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                    1);
        }
    }

    private void forwardIntent() {
        Intent intent = new Intent(this, NewUINewCustomerPaymentActivity.class);
        // The full incoming list is sent, not arrayList_checked, together with the count and
        // amount worked out over the kept subset.
        intent.putParcelableArrayListExtra("arrayList", arrayList);
        intent.putExtra("amount", amount);
        intent.putExtra("count", count);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @androidx.annotation.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result under code 1 re-runs the permission check, so the user is forwarded if access
        // has been granted by now.
        if (requestCode == 1) {
            checkPermission();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both permissions are checked again directly instead of reading grantResults. Forwarding
        // happens only when both are held at this point, and a denial leaves the user on this
        // screen.
        if (requestCode == 1
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            forwardIntent();
        }
    }
}
