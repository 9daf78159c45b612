/*
 * Lists the customer records passed in the "arrayList" intent extra through CustomerCodeAdapter,
 * which also receives customerPreference. Continue opens CustomerViewActivity and forwards only
 * the "from" extra. Cancel jumps to the checkUiFlow target and clears the stack above it, while
 * the back arrow and the system back button just finish with a slide-right animation.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.adapter.CustomerCodeAdapter;
import com.pellezo.power.model.CustomerInfoModel;

import java.util.ArrayList;

public class CustomerCodeActivity extends BaseActivity implements View.OnClickListener {


    Button act_so_customer_code_bt_continue;
    Button act_so_customer_code_bt_cancel;
    RecyclerView act_customer_code_rv;
    public ArrayList<CustomerInfoModel> arrayListCustomerInfoModels;
    Intent intent;
    ImageView iv_back_arrow;
    TextView tv_title;
    String mFrom;

    String mMobileNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_code);
        // This empty list is replaced a few lines down by the intent's list. If that extra is
        // absent, getParcelableArrayListExtra returns null and the adapter is given null.
        arrayListCustomerInfoModels = new ArrayList<>();
        // init must run before tv_title is used, since it assigns every view field.
        init();
        tv_title.setText("Customer Search");
        intent = getIntent();
        mFrom = intent.getStringExtra("from");
        arrayListCustomerInfoModels = intent.getParcelableArrayListExtra("arrayList");
        CustomerCodeAdapter customerCodeAdapter = new CustomerCodeAdapter(this, arrayListCustomerInfoModels, customerPreference);
        act_customer_code_rv.setAdapter(customerCodeAdapter);
        // The adapter is created with the full list, so this refresh only repeats what setAdapter
        // already shows.
        customerCodeAdapter.notifyDataSetChanged();

        act_so_customer_code_bt_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CustomerCodeActivity.this, CustomerViewActivity.class);
                intent.putExtra("from", mFrom);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            }
        });
    }

    /**
     * Sets up a vertical LinearLayoutManager for the list and routes the back arrow and cancel
     * button to this activity's onClick; continue has its own listener in onCreate.
     */
    private void init() {
        act_so_customer_code_bt_continue = findViewById(R.id.act_so_customer_code_bt_continue);
        act_so_customer_code_bt_cancel = findViewById(R.id.act_so_customer_code_bt_cancel);
        act_customer_code_rv = findViewById(R.id.act_customer_code_rv);
        // The back arrow field is typed ImageView but bound to the rl_back id, and onClick matches
        // it by that same id.
        iv_back_arrow = findViewById(R.id.rl_back);
        tv_title = findViewById(R.id.tv_title);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        act_customer_code_rv.setLayoutManager(linearLayoutManager);
        iv_back_arrow.setOnClickListener(this);
        act_so_customer_code_bt_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id, so any other view registered here would be ignored.
        int id = v.getId();
        if (id == R.id.act_so_customer_code_bt_cancel) {
            Intent dashboardIntent = util_.checkUiFlow();
            // CLEAR_TOP with SINGLE_TOP finishes every screen above an existing instance of the
            // target and reuses it rather than stacking a new copy.
            dashboardIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(dashboardIntent);
            finish();
            overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
        } else if (id == R.id.rl_back) {
            // the back arrow view is looked up by R.id.rl_back in init()
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }
}
