/*
 * Shows the parts of one quote group, picked by the "position" extra from a parcelable group list,
 * along with the quote ID and the customer from customerPreference. When the group has items, the
 * RecyclerView adapter gets them with the group type and "status" extra. ActionCall shows the
 * confirm bar only while some item is selected, and confirm forwards the items to
 * NewCustomerCartConfirmationActivity. When the group is empty, its type decides the message and
 * whether a button relaunches this screen on another position.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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

public class NewMyTvsQuoteEstimationOrderViewActivity extends BaseActivity implements Actions, View.OnClickListener {

    private TextView textView, tv_sub_title, quoteID, tv_date, tv_title;
    private TextView customerId, customerName;
    private ImageView imageView;
    private RecyclerView recyclerView;
    private ArrayList<QuoteItemModel> quoteItemModels;
    /**
     * List index that the empty-group button relaunches with. It stays 0 unless the group type
     * sets it to 1 or 2.
     */
    private int pos = 0;
    private ArrayList<QuoteGroupModel> quoteGroupModels;
    private ConstraintLayout bottomLayout;
    private Button confirmButton, cancelButton,confirrecyclerViewmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_status);
        // init must precede setCustomerDetails and the code below, which use the views it binds.
        init();
        setCustomerDetails();
        Intent intent = getIntent();
        quoteGroupModels = intent.getParcelableArrayListExtra("list");
        // Position defaults to 0 when absent, and the list extra is expected to hold an entry at
        // that index.
        QuoteGroupModel quoteGroupModel = quoteGroupModels.get(intent.getIntExtra("position" ,0));
        quoteItemModels = quoteGroupModel.getQuoteItemModels();
        String estimationType = quoteGroupModel.getGroupName();
        tv_sub_title.setText(estimationType);

        // The title keeps the first two space-separated words of the group name, so "Estimated
        // Parts List" gives "Estimated Parts"; the name needs at least two words. This overwrites
        // the "Order" text that init put on the same view.
        String s[] = estimationType.split(" ");
        tv_title.setText(s[0] + " " + s[1]);
        if(quoteItemModels.size() > 0){
            NewMyTvsQuoteEstimationGenricAdapter adapter = new NewMyTvsQuoteEstimationGenricAdapter(this, quoteItemModels, quoteGroupModel.getGroupType());
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
            // Status is set after the adapter is attached, so notifyDataSetChanged rebinds the
            // rows with it.
            adapter.setStatus(intent.getStringExtra("status"));
            adapter.notifyDataSetChanged();
            tv_date.setText(getDate(quoteGroupModel.getGroupDate()));
        }
        else{
            // The click handler reads pos and the extras when tapped, not when registered, so the
            // pos assigned below is the value sent. Finishing leaves only the relaunched screen.
            Intent i = new Intent(this, NewMyTvsQuoteEstimationOrderViewActivity.class);
            findViewById(R.id.bt_view_estimated).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    i.putExtra("position", pos);
                    i.putExtra("quoteId", getIntent().getStringExtra("quoteId"));
                    i.putExtra("status", getIntent().getStringExtra("status"));
                    i.putParcelableArrayListExtra("list", quoteGroupModels);
                    startActivity(i);
                    finish();
                }
            });
            // An empty type 4 group points to position 1 and tags the relaunch with
            // "from"="pending".
            if(quoteGroupModel.getGroupType() == 4) {
                findViewById(R.id.layout_no_estimation).setVisibility(View.VISIBLE);
                pos = 1;
                i.putExtra("from", "pending");
            }
            else if(quoteGroupModel.getGroupType() == 2) {
                pos = 2;
                findViewById(R.id.layout_no_estimation).setVisibility(View.VISIBLE);
                // Reached through that relaunch, an empty type 2 group moves straight on to
                // position 2 by clicking its own button. Opened directly, it instead says there
                // are no parts to order.
                if("pending".equals(getIntent().getStringExtra("from")))
                    findViewById(R.id.bt_view_estimated).performClick();
                else{
                    ((TextView) findViewById(R.id.tv_head)).setText("No parts availbale to Order.");
                    ((TextView) findViewById(R.id.tv_sub_head)).setText("Kindly Visit Ordered Parts to View in Detail");
                    ((Button) findViewById(R.id.bt_view_estimated)).setText("VIEW ORDERED PARTS");
                }
            }
            else if(quoteGroupModel.getGroupType() == 3) {
                // An empty type 3 group only shows a message with no way onward. Other group types
                // leave the layout unchanged.
                findViewById(R.id.layout_no_estimation).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_head)).setText("No Ordered parts.");
                findViewById(R.id.tv_sub_head).setVisibility(View.GONE);
                findViewById(R.id.bt_view_estimated).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the customer code in parentheses next to the name.
     */
    private void setCustomerDetails() {
        Bundle bundle = getIntent().getExtras();
        customerName.setText(customerPreference.getString("customer_name", ""));
        customerId.setText("(" + customerPreference.getString("customer_code", "") + ")");
        quoteID.setText("Quote ID : " + bundle.getString("quoteId"));
    }

    public void init() {
        imageView = findViewById(R.id.rl_back);
        textView = findViewById(R.id.tv_title);
        textView.setText("Order"); // Set my tvs quote title
        customerName = findViewById(R.id.tv_cus_name);
        customerId = findViewById(R.id.tv_cus_id);
        quoteID = findViewById(R.id.tv_quote_id);
        recyclerView = findViewById(R.id.recyclerView);
        tv_sub_title = findViewById(R.id.tv_sub_title);
        tv_date = findViewById(R.id.tv_date);
        tv_title = findViewById(R.id.tv_title);
        bottomLayout = findViewById(R.id.constraint_layout_bottom);
        cancelButton = findViewById(R.id.btn_rectangle_white);
        cancelButton.setOnClickListener(this);
        confirmButton = findViewById(R.id.btn_rectangle_orange);
        confirmButton.setOnClickListener(this);

        //back img
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    /**
     * Returns the last 10 characters when the text is longer than one character and holds a digit,
     * and "" otherwise, so "abc" gives "". Text that holds a digit needs at least 10 characters.
     */
    private String getDate(String groupDate){

        if(groupDate.length() > 1 && groupDate.matches(".*\\d+.*")){
            return groupDate.substring(groupDate.length() - 10);
        }

        return "";
    }

    /**
     * Actions callback that shows the bottom confirm/cancel bar while at least one item is
     * selected and hides it otherwise.
     */
    @Override
    public void ActionCall() {
        if(isSelected())
            bottomLayout.setVisibility(View.VISIBLE);
        else
            bottomLayout.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.btn_rectangle_white){
            finish();
            overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
        }
        else if(view.getId() == R.id.btn_rectangle_orange){
            if(isSelected()){
                Intent i = new Intent(this, NewCustomerCartConfirmationActivity.class);
                i.putExtra("from", "enquiry_status");
                // The whole item list is passed, unselected items included.
                i.putParcelableArrayListExtra("arrayList", quoteItemModels);
                startActivity(i);
            }
            else{
                snack("Select Part(s) to continue");
            }
        }
    }

    /**
     * Stops at the first selected item, so an empty list returns false. Each item checked is also
     * printed to standard output.
     */
    private boolean isSelected(){
        for(QuoteItemModel quoteItemModel : quoteItemModels) {
            System.out.println("opo items = "+quoteItemModel.getSelected());
            if(quoteItemModel.getSelected()) return true;
        }
        return false;
    }
}
