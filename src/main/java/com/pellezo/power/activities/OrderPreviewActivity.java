/*
 * Shows one completed order, read from the static filtered list in
 * CompletedOrderReceiptListActivity at the index given by the "position" extra. The header fields
 * show that order's customer, number, date, address and total. Its parts go to an
 * OrderPreviewAdapter together with the stored employee role. If the list is null or the index is
 * past its end, the screen closes before showing anything.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.pellezo.power.R;
import com.pellezo.power.adapter.OrderPreviewAdapter;

public class OrderPreviewActivity extends BaseActivity implements View.OnClickListener {

    TextView act_name_id, act_num_date, act_tot_amt, act_tot_parts, logo, tv1_odr, tv_address;
    RecyclerView recycler_view;
    RelativeLayout rl_back;
    /**
     * Both come from string extras. position must parse as an int, because it is parsed again on
     * every list access.
     */
    String position, mType;
    AppBarLayout appBarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_preview);
        Intent intent = getIntent();
        mType = intent.getStringExtra("type");
        position = intent.getStringExtra("position");


        appBarLayout = findViewById(R.id.appBarLayout);
        // A state animator with an empty state set covers every state, so the app bar is held at
        // 0.1 elevation and does not change elevation with its state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StateListAnimator stateListAnimator = new StateListAnimator();
            stateListAnimator.addState(new int[0], ObjectAnimator.ofFloat(appBarLayout, "elevation", 0.1f));
            appBarLayout.setStateListAnimator(stateListAnimator);
        }

        recycler_view = findViewById(R.id.recycler_view);
        tv1_odr = findViewById(R.id.tv1_odr);
        rl_back = findViewById(R.id.rl_back);
        act_name_id = findViewById(R.id.act_name_id);
        act_num_date = findViewById(R.id.act_num_date);
        tv_address = findViewById(R.id.tv_address);
        act_tot_amt = findViewById(R.id.act_tot_amt);
        act_tot_parts = findViewById(R.id.act_tot_parts);
        logo = findViewById(R.id.logo);
        logo.setVisibility(View.GONE);

        rl_back.setOnClickListener(this);
        // Nested scrolling is turned off and the list cannot take focus, so the list scrolls with
        // the page instead of on its own.
        recycler_view.setFocusable(false);
        recycler_view.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(OrderPreviewActivity.this);
        recycler_view.setLayoutManager(linearLayoutManager);

        // The list is static and owned by another activity, so it may be null or shorter than when
        // the position was picked. Finishing here avoids indexing past its end.
        if (CompletedOrderReceiptListActivity.arrayListCompletedOrderModelsFilter == null
                || Integer.parseInt(position) >= CompletedOrderReceiptListActivity.arrayListCompletedOrderModelsFilter.size()) {
            finish();
            return;
        }

        act_name_id.setText(CompletedOrderReceiptListActivity.arrayListCompletedOrderModelsFilter.get(Integer.parseInt(position)).getCustomerName()
                + " / " + CompletedOrderReceiptListActivity.arrayListCompletedOrderModelsFilter.get(Integer.parseInt(position)).getCustomerCode());
        act_num_date.setText(CompletedOrderReceiptListActivity.arrayListCompletedOrderModelsFilter.get(Integer.parseInt(position)).getOrderNumber()
                + " / " + CompletedOrderReceiptListActivity.arrayListCompletedOrderModelsFilter.get(Integer.parseInt(position)).getOrderCreatedDateForm());
        tv_address.setText(CompletedOrderReceiptListActivity.arrayListCompletedOrderModelsFilter.get(Integer.parseInt(position)).getAddress());
        act_tot_amt.setText(CompletedOrderReceiptListActivity.arrayListCompletedOrderModelsFilter.get(Integer.parseInt(position)).getTotalPrice());
        // The adapter receives the order's parts list and the "role" preference, with "" if no
        // role is stored.
        OrderPreviewAdapter orderPreviewAdapter = new OrderPreviewAdapter(this,
                CompletedOrderReceiptListActivity.arrayListCompletedOrderModelsFilter.get(
                        Integer.parseInt(position)).getArrayListCompletedOrderPartsModel(),
                employeePreference.getString("role", ""));
        recycler_view.setAdapter(orderPreviewAdapter);
        // Shows the number of parts rows, not a sum of quantities.
        act_tot_parts.setText(String.valueOf(CompletedOrderReceiptListActivity.arrayListCompletedOrderModelsFilter.get(Integer.parseInt(position)).getArrayListCompletedOrderPartsModel().size()));
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }

    /**
     * Only the back view is registered with this listener.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_back) {
            onBackPressed();
        }
    }
}
