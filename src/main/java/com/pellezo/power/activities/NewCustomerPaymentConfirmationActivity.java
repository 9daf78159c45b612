/*
 * Shows a summary of the invoices picked for payment and, once location access is granted, moves
 * on to the payment screen. onCreate reads the invoice list from the starting Intent and keeps
 * only entries flagged 1 with a positive payable amount. It counts and sums those entries, shows
 * the totals and lists them in the RecyclerView. The proceed button checks coarse and fine
 * location together. If both are granted it forwards at once; otherwise it asks for them, and
 * onRequestPermissionsResult forwards once both hold.
 */
package com.pellezo.power.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.adapter.NewPaymentConfirmationAdapter;
import com.pellezo.power.model.InvoiceDetailsModel;

import java.util.ArrayList;

public class NewCustomerPaymentConfirmationActivity extends BaseActivity {
    ImageView rl_back;
    private RecyclerView recyclerView;
    Button btn_rectangle_orange, btn_rectangle_white;
    private NewPaymentConfirmationAdapter newPaymentConfirmationAdapter;
    /**
     * The full list as received from the caller. It is replaced in onCreate and forwarded
     * unchanged.
     */
    private ArrayList<InvoiceDetailsModel> arrayList = new ArrayList<>();
    /**
     * The subset shown on screen: flagged entries with a payable amount above zero.
     */
    private ArrayList<InvoiceDetailsModel> arrayList_checked = new ArrayList<>();
    int permissionCheck, permissionCheck1;
    /**
     * Both are built up only in onCreate, from the filtered entries, and sent on as int extras.
     */
    int count = 0, amount = 0;
    TextView tv_dollar,tv_invoice_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_confirmation);
        rl_back = findViewById(R.id.rl_back);
        tv_invoice_number = findViewById(R.id.tv_invoice_number);
        tv_dollar = findViewById(R.id.tv_dollar);
        btn_rectangle_orange = findViewById(R.id.btn_rectangle_orange);
        btn_rectangle_white = findViewById(R.id.btn_rectangle_white);
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The starting Intent must carry the "arrayList" extra, because the loop below reads its
        // size at once.
        arrayList = getIntent().getParcelableArrayListExtra("arrayList");
        for (int i = 0; i < arrayList.size(); i++) {
            InvoiceDetailsModel model = arrayList.get(i);
            // Example: flags 1, 1 and 0 with amounts 500, 0 and 300 keep only the first entry,
            // giving count 1 and amount 500. A flagged entry with a zero amount is left out.
            if (model.getFlag() == 1) {
                if(model.getPayableAmountPassed()>0){
                    arrayList_checked.add(arrayList.get(i));
                    amount = amount + model.getPayableAmountPassed();
                    count = count + 1;
                }
            }
        }
        tv_invoice_number.setText(String.valueOf(count));
        tv_dollar.setText(String.valueOf(amount));
        // The adapter gets only the filtered list, so the rows match the count and total shown
        // above.
        newPaymentConfirmationAdapter = new NewPaymentConfirmationAdapter(NewCustomerPaymentConfirmationActivity.this, arrayList_checked);
        recyclerView.setAdapter(newPaymentConfirmationAdapter);
        newPaymentConfirmationAdapter.notifyDataSetChanged();
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The white button behaves exactly like back and closes the screen without setting a
        // result.
        btn_rectangle_white.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

    private void checkPermission() {
        permissionCheck = ContextCompat.checkSelfPermission(NewCustomerPaymentConfirmationActivity.this,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        permissionCheck1 = ContextCompat.checkSelfPermission(NewCustomerPaymentConfirmationActivity.this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // A denied permission is negative, so any denial makes the sum non-zero
        if ((permissionCheck + permissionCheck1) != PackageManager.PERMISSION_GRANTED) {
            // Uses request code 1, the code onRequestPermissionsResult watches to forward once both are granted.
            ActivityCompat.requestPermissions(
                    NewCustomerPaymentConfirmationActivity.this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                    1
            );
        } else {
            forwardIntent();
        }
    }

    private void forwardIntent() {
        Intent I = new Intent(NewCustomerPaymentConfirmationActivity.this, NewCustomerPaymentActivity.class);
        // Sends the full received list, not arrayList_checked, together with the totals computed
        // in onCreate.
        I.putParcelableArrayListExtra("arrayList", arrayList);
        I.putExtra("amount", amount);
        I.putExtra("count", count);
        startActivity(I);
        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that comes back under request code 1 runs the permission check again, which
        // forwards if both permissions are now granted.
        if (requestCode == 1) {
            checkPermission();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Reads the current grant state instead of grantResults, so the screen forwards only when
        // both permissions hold. If either is refused, nothing happens and the button can be
        // tapped again.
        if (requestCode == 1
                && ContextCompat.checkSelfPermission(NewCustomerPaymentConfirmationActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(NewCustomerPaymentConfirmationActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            forwardIntent();
        }
    }
}
