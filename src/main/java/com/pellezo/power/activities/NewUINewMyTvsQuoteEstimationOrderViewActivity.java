/*
 * Shows one quote group taken from a parcelled list of groups, either as a selectable list of its
 * items or, when the group has no items, as an empty-state panel whose button relaunches this same
 * screen on another group. onCreate reads the "list", "position", "quoteId" and "status" extras,
 * fills the header, then picks one of the two views. Selection state lives in the QuoteItemModel
 * objects shared with the adapter; ActionCall and the confirm button read it through isSelected,
 * and confirming forwards the whole item list and the group's claim details to the cart
 * confirmation screen.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.adapter.NewMyTvsQuoteEstimationGenricAdapter;
import com.pellezo.power.interfaces.Actions;
import com.pellezo.power.model.QuoteGroupModel;
import com.pellezo.power.model.QuoteItemModel;

import java.util.ArrayList;

public  class NewUINewMyTvsQuoteEstimationOrderViewActivity extends BaseDrawerActivity implements Actions, View.OnClickListener{

    private RecyclerView  recyclerView;
    private TextView quoteID,customerId,customerName, textView, tv_date, tv_sub_title;
    private ArrayList<QuoteItemModel> quoteItemModels;
    private ArrayList<QuoteGroupModel> quoteGroupModels;
    private QuoteGroupModel quoteGroupModel;
    private Button confirrecyclerViewmButton, cancelButton, confirmButton;
    private ConstraintLayout bottomLayout;
    /**
     * Group index the empty-state button relaunches with; the listener reads it at click time, so
     * the value set by the group-type branch below is the one sent, and it stays 0 for other
     * types.
     */
    private int pos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newui_drawer_layout);

        setDrawerComponents(1, 3);

        View addView = getLayoutInflater().inflate(R.layout.activity_new_ui_new_status, drawer_add_layout, false);
        drawer_add_layout.addView(addView, drawer_add_layout.getChildCount());

        // init must run before setCustomerDetails and the header setup, because both write into
        // the views it looks up.
        init(addView);

        setCustomerDetails();

        Intent intent = getIntent();

        quoteGroupModels = intent.getParcelableArrayListExtra("list");
        // A missing "position" extra falls back to the first group.
        quoteGroupModel = quoteGroupModels.get(intent.getIntExtra("position", 0));
        quoteItemModels = quoteGroupModel.getQuoteItemModels();
        String str = quoteGroupModel.getGroupName();
        tv_sub_title.setText(str);
        // The title keeps the first two space-separated words of the group name and the second
        // line adds the first word in lower case; for "Alpha Beta Gamma" the title reads "Alpha
        // Beta" and the line ends in "alpha".
        String[] splits = str.split(" ");
        tv_title.setText(splits[0]+" "+splits[1]);
        tv_title1.setText(getResources().getString(R.string.list_of_parts_enquired) +
                " "+splits[0].toLowerCase()+"");
        if (quoteItemModels.size() > 0) {
            NewMyTvsQuoteEstimationGenricAdapter newMyTvsQuoteEstimationAdapter = new NewMyTvsQuoteEstimationGenricAdapter(NewUINewMyTvsQuoteEstimationOrderViewActivity.this, quoteItemModels, quoteGroupModel.getGroupType());
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(newMyTvsQuoteEstimationAdapter);
            // The status is handed to the adapter after it is attached, so notifyDataSetChanged
            // redraws the rows with it.
            newMyTvsQuoteEstimationAdapter.setStatus(intent.getStringExtra("status"));
            newMyTvsQuoteEstimationAdapter.notifyDataSetChanged();
            tv_date.setText(getDate(quoteGroupModel.getGroupDate()));
        } else {
            // Reopens this activity; its extras are filled only on click, except "from", which the
            // type-4 branch sets below.
            Intent intent1 = new Intent(NewUINewMyTvsQuoteEstimationOrderViewActivity.this, NewUINewMyTvsQuoteEstimationOrderViewActivity.class);

            addView.findViewById(R.id.bt_view_estimated).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    intent1.putExtra("position", pos);
                    intent1.putExtra("quoteId", getIntent().getStringExtra("quoteId"));
                    intent1.putExtra("status", getIntent().getStringExtra("status"));
                    intent1.putParcelableArrayListExtra("list", quoteGroupModels);

                    startActivity(intent1);
                    finish();
                }
            });
            // Type 4 shows the panel and points the button at index 1 marked "pending"; type 2
            // points it at index 2; type 3 shows a final message with no button; any other type
            // leaves the panel hidden.
            if (quoteGroupModel.getGroupType() == 4) {
                addView.findViewById(R.id.layout_no_estimation).setVisibility(View.VISIBLE);
                pos = 1;
                intent1.putExtra("from", "pending");
            } else if (quoteGroupModel.getGroupType() == 2) {
                pos = 2;
                addView.findViewById(R.id.layout_no_estimation).setVisibility(View.VISIBLE);

                // For type-2 groups with no items, a missing "from" extra counts as not "pending".
                if (!"pending".equals(getIntent().getStringExtra("from"))) {
                    ((TextView)addView.findViewById(R.id.tv_head)).setText("No parts availbale to Order.");
                    ((TextView)addView.findViewById(R.id.tv_sub_head)).setText("Kindly Visit Ordered Parts to View in Detail");
                    ((Button)addView.findViewById(R.id.bt_view_estimated)).setText("VIEW ORDERED PARTS");
                } else {
                    // After a "pending" relaunch the click fires at once, so this screen replaces
                    // itself with the group at index 2 without user input.
                    addView.findViewById(R.id.bt_view_estimated).performClick();
                }
            } else if (quoteGroupModel.getGroupType() == 3) {
                addView.findViewById(R.id.layout_no_estimation).setVisibility(View.VISIBLE);
                ((TextView)addView.findViewById(R.id.tv_head)).setText("No Ordered parts.");
                addView.findViewById(R.id.tv_sub_head).setVisibility(View.GONE);
                addView.findViewById(R.id.bt_view_estimated).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Name and code come from shared preferences; the quote id comes from the launching intent.
     */
    private void setCustomerDetails() {
        Bundle bundle = getIntent().getExtras();
        customerName.setText(customerPreference.getString("customer_name", ""));
        customerId.setText("(" + customerPreference.getString("customer_code", "") + ")");
        quoteID.setText("Quote ID : " + bundle.getString("quoteId"));
    }

    public void init(View addView) {
        tv_title.setText("Order");
        customerName = addView.findViewById(R.id.tv_cus_name);
        customerId = addView.findViewById(R.id.tv_cus_id);
        quoteID = addView.findViewById(R.id.tv_quote_id);
        recyclerView = addView.findViewById(R.id.recyclerView);
        tv_sub_title = addView.findViewById(R.id.tv_sub_title);
        tv_date = addView.findViewById(R.id.tv_date);
        bottomLayout = addView.findViewById(R.id.constraint_layout_bottom);
        cancelButton = addView.findViewById(R.id.btn_rectangle_white);
        confirmButton = addView.findViewById(R.id.btn_rectangle_orange);

        confirmButton.setOnClickListener(this);
    }

    /**
     * Returns the last ten characters when the value is longer than one character and contains a
     * digit, otherwise an empty string; a 16-character value yields characters 6 to 15.
     */
    private String getDate(String date) {
        String d = "";
        if (date.length() > 1)
            if (date.matches(".*\\d+.*"))
            d = date.substring(date.length() - 10);
        return d;
    }

    /**
     * Shows the confirm/cancel bar only while at least one item is selected.
     */
    @Override
    public void ActionCall() {
        if (isSelected()) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_rectangle_white) {
            finish();
            overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
        } else if (view.getId() == R.id.btn_rectangle_orange){
            // At least one selected item is required; the full item list is sent, each model
            // keeping its own selection flag.
            if (isSelected()) {
                Intent intent = new Intent(this, NewUINewCustomerCartConfirmationActivity.class);
                intent.putExtra("from" , "enquiry_status");
                intent.putParcelableArrayListExtra("arrayList", quoteItemModels);
                // The claim details are wrapped in a one-element list so they travel as a
                // serializable "claimModel" extra.
                ArrayList myTVSClaimDetails = new ArrayList<>();
                myTVSClaimDetails.add(quoteGroupModel.getMyTVSClaimDetails());
                intent.putExtra("claimModel", myTVSClaimDetails);
                startActivity(intent);
            }  else {
                snack("Select Part(s) to continue");
            }
        }
    }

    /**
     * Returns on the first selected item; an empty item list gives false.
     */
    private boolean isSelected() {
        for (QuoteItemModel quoteItemModel : quoteItemModels) {
            System.out.println("opo items = " + quoteItemModel.getSelected());
            if (quoteItemModel.getSelected()) {
                return true;
            }
        }
        return false;
    }
}
