/*
 * Shows one order or quote with its parts split into pending, non-estimated, purchased, delivered
 * and returned lists, and lets the user place the order, confirm the quote, cancel it, return
 * parts or pass selected parts to other activities. onCreate queues ProfileTask and then
 * QuoteViewTask. QuoteViewTask posts the stored order number to order/details, fills the five
 * shared lists and the count fields, then rebuilds every RecyclerView adapter and calls lable and
 * show_continue to set the header text and choose which action buttons appear. Two tab buttons,
 * tracked by show, switch between the pending views and three collapsible ordered sections, of
 * which at most one is open at a time. The cancel and return overlays start CancelTask or
 * Return_task from their confirm buttons, while the Continue button starts
 * CancelTask_ConfirmQuote, which reloads the details on success.
 */
package com.pellezo.power.activities;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.JsonObject;
import com.pellezo.power.R;
import com.pellezo.power.adapter.NonEstimatedPartsAdapter;
import com.pellezo.power.adapter.TVSQuoteDetailsListAdapter;
import com.pellezo.power.adapter.TVSQuoteDetailsListAdapterDelivered;
import com.pellezo.power.adapter.TVSQuoteDetailsListAdapterPurchased;
import com.pellezo.power.adapter.TVSQuoteDetailsListAdapterReturned;
import com.pellezo.power.model.TVSStatusModelDetail;
import com.pellezo.power.utils.JsonServiceHandlerPost;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the callbacks of two adapter interfaces: count keeps a running total of ticked parts,
 * and row_show reveals the return bar and the update button. Every adapter built here receives
 * this activity as its first constructor argument.
 */
public class TVSQuoteDetailsListActivity extends BaseActivity implements TVSQuoteDetailsListAdapter.TVSQuoteDetailsListAdapterInterface ,  TVSQuoteDetailsListAdapterPurchased.TVSAdapterInterface {
    /**
     * Shared by QuoteViewTask, CancelTask_ConfirmQuote and Return_task: each onPreExecute replaces
     * it with a new non-cancelable dialog, and the matching onPostExecute dismisses whichever
     * dialog the field holds at that moment. CancelTask and ProfileTask never touch it.
     */
    ProgressDialog progressDialog;
    TextView tv_customer_name, tv_customer_id, tv_customer_orderid, tv_customer_parts, tv_customer_rfqid, tv_cancel, act_cart_tv_cancel, act_cart_tv_cancel_1, tv_title ,
            tv_please_return ,tv_parts_selected , tv_partscout  , logo , lable_follow ;
    /**
     * Filled in QuoteViewTask.onPostExecute: rv1 takes the pending parts, rv1_1 the non-estimated
     * parts, rv2 the purchased, rv3 the delivered and rv4 the returned parts. Each one gets its
     * own vertical LinearLayoutManager near the end of init.
     */
    RecyclerView rv1, rv2, rv3, rv4 ,rv1_1;
    ImageView  tv_back_mpos  ,tv_back_mpos_return;
    RelativeLayout rl_back , rl_cancel_order, rl_cancel_order_return;
    AppBarLayout appBarLayout;
    Button bt_place_order_1, bt_purchase, bt_pending, bt_track, bt_place_order ,filter_so_cancel_et_confirm_return,  bt_update ,
            bt_return , bt_return2;
    NonEstimatedPartsAdapter nonEstimatedPartsAdapter;
    TVSQuoteDetailsListAdapter notificationAdapter;
    TVSQuoteDetailsListAdapterPurchased notificationAdapter_purchased;
    TVSQuoteDetailsListAdapterDelivered notificationAdapter_delivered;
    TVSQuoteDetailsListAdapterReturned notificationAdapter_returned;
    /**
     * cl1 is shown with the pending tab and cl1_1 holds the non-estimated list. cl2, cl3 and cl4
     * are the purchased, delivered and returned sections of the ordered tab, and the header
     * handlers keep at most one of the three visible. c1 and cl_tab2_overall are shown or hidden
     * according to the load result and the tab buttons.
     */
    ConstraintLayout cl_tab2_overall ,c1,cl1, cl2 , cl3 , cl4 , cl1_1 ,bt_cl_return;


    /**
     * The et_lable fields are made read-only in init and serve as clickable section headers; each
     * load writes its counts into them. The two filter_so_cancel_tv_enter_place_order fields hold
     * the typed reason for the cancel overlay and the return overlay.
     */
    EditText et_lable3, et_lable2, et_lable1,et_lable1_1, et_orderno   , filter_so_cancel_tv_enter_place_order  , filter_so_cancel_tv_enter_place_order_return;
    Button filter_so_cancel_et_confirm;
    AutoCompleteTextView act_reason , act_reason_return;
    ArrayAdapter<String> adapterAutocomplete;
    /**
     * Reason choices, given to both the cancel dropdown and the return dropdown through one shared
     * ArrayAdapter.
     */
    String[] list;
    /**
     * Rounds half up to the given number of decimals by scaling with 10^places, rounding to a long
     * and scaling back. For example, round(2.5678, 2) scales to 256.78, rounds to 257 and returns
     * 2.57. Negative places throw IllegalArgumentException, and places 0 gives a whole number.
     * Used for item totals, the running order total and the stored wallet amount.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }
    /**
     * Set to purchased or delivered by whichever return button opened the return overlay.
     * Return_task reads it to pick the list whose ticked rows it sends, and treats any value other
     * than purchased as delivered.
     */
    String return_from = "";
    /**
     * Parsed from the order/details response. show_continue hides both pairs of action buttons
     * unless this is above zero.
     */
    int non_cancel_count= 0;
    /**
     * Running count of ticked parts, kept by count: it goes up by one when an adapter reports 1
     * and down by one for any other value.
     */
    int selected_parts=0;
    /**
     * pending_count, purchased_count and non_estimate_count take the lengths of their response
     * arrays. Each drops back to 0 when the first entry of its array is an empty string. lable,
     * show_continue and the tab titles read them.
     */
    int pending_count=0;
    int purchased_count=0;
    int non_estimate_count=0;
    /**
     * one, two and three hold the sizes of the purchased, delivered and returned arrays. They gate
     * which ordered section a header click may open, and their sum is the count on the Ordered
     * Items tab. two and three are written only inside their loops, so they change only when that
     * array has at least one entry.
     */
    int one =0;
    int two=0;
    int three=0;
    /**
     * QuoteViewTask assigns new list objects to all five fields at the start of each load. Any
     * adapter built earlier keeps pointing at the old lists until onPostExecute or a tab button
     * builds a new adapter.
     */
    ArrayList<TVSStatusModelDetail> arraylist_pending = new ArrayList<>();
    ArrayList<TVSStatusModelDetail> arraylist_non_estimated = new ArrayList<>();
    ArrayList<TVSStatusModelDetail> arraylist_purchased = new ArrayList<>();
    ArrayList<TVSStatusModelDetail> arraylist_delivered = new ArrayList<>();
    ArrayList<TVSStatusModelDetail> arraylist_returned = new ArrayList<>();



    /**
     * order_id is rewritten in several places: the order_id intent extra in init, the orderId
     * preference in onCreate and Return_task, and the requestId preference in both cancel tasks.
     * Its value therefore depends on which of these ran last.
     */
    String mFrom = "", order_id = "" , status = "" , popup= "";
    /**
     * Null until the first load reads confirm_quote from the response. onPostExecute then narrows
     * it to 1 or 0, and the adapters, lable and show_continue compare against that value.
     */
    String confirm_quote = null;
    // 1 = pending tab shown, 0 = ordered tab shown
    int show = 1;
    String reason = "";
    /**
     * Receives the response's order_id field during each load.
     */
    String order_id_show = "";
    /**
     * Set after each load to pending_count + purchased_count; for example, 3 pending and 2
     * purchased give 5.
     */
    int total = 0;
    /**
     * Binds the views, starts the profile request and the order-detail request, and fills the
     * header from preferences and intent extras. Both tasks use AsyncTask.execute, which runs
     * tasks one after another on the default serial executor, so the profile request finishes
     * before the detail request starts. QuoteViewTask's dialog appears at once because
     * onPreExecute runs inside execute.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tvsquote_details_list);
        // Queued ahead of QuoteViewTask, so its preference writes happen before the detail request
        // begins.
        new ProfileTask().execute();

        init();
        new QuoteViewTask().execute();

        // Reads empName and nwi_code as they are stored right now. ProfileTask writes fresh values
        // in the background after this point, and nothing here reads them again, so updated values
        // appear only when onCreate runs again.
        tv_customer_name.setText(getSharedPrefs(this, "empName", ""));
        tv_customer_id.setText("Customer ID : " + getSharedPrefs(this, "nwi_code", ""));
        // Replaces the intent's order_id with the orderId preference, which is also the order_no
        // that QuoteViewTask posts. An id containing ODN gets the order title, one containing RFQ
        // gets the quote title, and an id with neither keeps the title from the layout.
        order_id = getSharedPrefs(this, "orderId", "");
        if(order_id.contains("ODN")){
            tv_title.setText("ORDER DETAILS");
            tv_customer_orderid.setText("Order ID : "+order_id);
        }else if(order_id.contains("RFQ")){
            tv_title.setText("QUOTE DETAILS");
            tv_customer_orderid.setText("Quote ID : "+order_id);
        }
        // A missing total_parts extra is concatenated as the text null.
        tv_customer_parts.setText("No.of.Parts : "+ getIntent().getStringExtra("total_parts"));

        // Plain titles; onPostExecute adds the counts once the load finishes.
        bt_pending.setText("Pending Items " );
        bt_purchase.setText("Ordered Items " );

        // getStringExtra returns null for a missing extra, so an absent req_id or title throws
        // inside this block. The catch then skips the rest of the block, including the
        // order-cancelled check.
        try{
            // The quote id line appears only when req_id is non-empty, is not the text null and
            // contains RFQ, and the stored order id contains ODN. For example, req_id RFQ12 on an
            // order whose stored id contains ODN shows Quote ID : RFQ12.
            if(!getIntent().getStringExtra("req_id").equals("") && !getIntent().getStringExtra("req_id").equals("null") && getSharedPrefs(this, "orderId", "").contains("ODN") && getIntent().getStringExtra("req_id").contains("RFQ")){
                tv_customer_rfqid.setVisibility(View.VISIBLE);
                tv_customer_rfqid.setText("Quote ID : " + getIntent().getStringExtra("req_id"));
            }

            // Hides the Continue button and the cancel text for a cancelled order. show_continue,
            // which runs when the load finishes, sets bt_place_order's visibility again from the
            // counts and confirm_quote.
            if(getIntent().getStringExtra("title").equalsIgnoreCase("order cancelled")){
                bt_place_order.setVisibility(View.GONE);
                tv_cancel.setVisibility(View.GONE);
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        // The status extra is shown as-is, and its trimmed, case-insensitive value chooses between
        // the two layouts below.
        status = getIntent().getStringExtra("status");
        tv_partscout.setText(status);

        // For a price-quote request, only the non-estimated list is shown, already expanded and
        // without its header; the tracking, ordered and purchase controls are hidden. The hiding
        // of bt_place_order_1 and act_cart_tv_cancel_1 lasts only until show_continue runs after
        // the load.
        if(status.trim().equalsIgnoreCase("Price Quote Requested")){
            bt_track.setVisibility(View.GONE);
            cl2.setVisibility(View.GONE);
            rv1.setVisibility(View.GONE);
            c1.setVisibility(View.GONE);
            rv1_1.setVisibility(View.VISIBLE);
            et_lable1_1.setVisibility(View.GONE);
            bt_place_order_1.setVisibility(View.GONE);
            act_cart_tv_cancel_1.setVisibility(View.GONE);
            lable_follow.setVisibility(View.GONE);
            et_lable1_1.setVisibility(View.GONE);

        }else{
            // Any other status shows the non-estimated header with its list collapsed, and tapping
            // the header toggles the list.
            et_lable1_1.setVisibility(View.VISIBLE);
            rv1_1.setVisibility(View.GONE);
        }

    }

    /**
     * Reads the from and order_id extras, binds every view, wires all click and touch listeners
     * and gives each RecyclerView a layout manager. Several listeners use fields such as rv1 and
     * bt_place_order that are bound further down; this works because the listeners only run on
     * clicks after init has returned.
     */
    private void init() {
        Intent intent = getIntent();
        if (intent != null) {
            mFrom = intent.getStringExtra("from");
            order_id = intent.getStringExtra("order_id");
        }

        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        // A StateListAnimator with an empty state set matches every state, so the app bar keeps a
        // fixed elevation of 0.1 in all states. StateListAnimator exists only from Lollipop, hence
        // the SDK check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StateListAnimator stateListAnimator = new StateListAnimator();
            stateListAnimator.addState(new int[0], ObjectAnimator.ofFloat(appBarLayout, "elevation", 0.1f));
            appBarLayout.setStateListAnimator(stateListAnimator);
        }

        logo = findViewById(R.id.logo);
        tv_title = findViewById(R.id.tv_title);
        et_orderno = findViewById(R.id.et_orderno);
        et_orderno.setVisibility(View.GONE);
        rl_back = findViewById(R.id.rl_back_arrow);

        logo.setVisibility(View.GONE);
        tv_customer_name = findViewById(R.id.tv_customer_name);
        lable_follow = findViewById(R.id.lable_follow);
        tv_customer_id = findViewById(R.id.tv_customer_id);
        tv_customer_orderid = findViewById(R.id.tv_customer_orderid);
        tv_customer_parts = findViewById(R.id.tv_customer_parts);
        filter_so_cancel_et_confirm = findViewById(R.id.filter_so_cancel_et_confirm);
        filter_so_cancel_et_confirm_return = findViewById(R.id.filter_so_cancel_et_confirm_return);
        bt_return = findViewById(R.id.bt_return);
        bt_return2 = findViewById(R.id.bt_return2);
        bt_update  = findViewById(R.id.bt_update);
        bt_update.setVisibility(View.GONE);

        bt_cl_return = findViewById(R.id.bt_cl_return);
        bt_cl_return.setVisibility(View.GONE);


        et_lable3 = findViewById(R.id.et_lable3);
        et_lable2 = findViewById(R.id.et_lable2);
        et_lable1 = findViewById(R.id.et_lable1);
        et_lable1_1 = findViewById(R.id.et_lable1_1);
        // Removing the key listener blocks typing, while the headers stay clickable as section
        // toggles.
        et_lable1_1.setKeyListener(null);
        et_lable1.setKeyListener(null);
        et_lable2.setKeyListener(null);
        et_lable3.setKeyListener(null);
        et_lable1.setText("Purchased Items");
        et_lable2.setText("Delivered Items");
        et_lable3.setText("Returned Items");
        et_lable1_1.setText("Non-Estimated Items");
        cl1 = findViewById(R.id.cl1);
        cl1_1 = findViewById(R.id.cl1_1);
        cl2 = findViewById(R.id.cl2);
        cl3 = findViewById(R.id.cl3);
        cl4 = findViewById(R.id.cl4);

        c1 = findViewById(R.id.c1);
        cl_tab2_overall = findViewById(R.id.cl_tab2_overall);

        tv_partscout = findViewById(R.id.tv_partscout);
        tv_customer_rfqid = findViewById(R.id.tv_customer_rfqid);
        bt_track = findViewById(R.id.bt_track);
        rl_cancel_order = findViewById(R.id.new_cancel);
        rl_cancel_order_return = findViewById(R.id.new_cancel_return);
        rl_cancel_order.setVisibility(View.GONE);
        rl_cancel_order_return.setVisibility(View.GONE);
        tv_back_mpos = findViewById(R.id.tv_back_mpos);
        tv_back_mpos_return = findViewById(R.id.tv_back_mpos_return);
        act_cart_tv_cancel = findViewById(R.id.act_cart_tv_cancel);
        act_cart_tv_cancel_1 = findViewById(R.id.act_cart_tv_cancel_1);

        bt_pending = findViewById(R.id.bt_pending);
        bt_purchase = findViewById(R.id.bt_purchase);

        filter_so_cancel_tv_enter_place_order = findViewById(R.id.filter_so_cancel_tv_enter_place_order);
        filter_so_cancel_tv_enter_place_order_return = findViewById(R.id.filter_so_cancel_tv_enter_place_order_return);



        list = new String[]{"Price High","Lead Time","Due to Product (OEM/OES/Import)", "Not Interested" ,"Price Enquiry"};
        adapterAutocomplete = new ArrayAdapter<String>(this, R.layout.layout_textview, R.id.textView,list);
        act_reason = findViewById(R.id.act_reason);
        // The reason field takes no typed input; the touch listener further down opens the
        // dropdown instead.
        act_reason.setKeyListener(null);
        act_reason.setAdapter(adapterAutocomplete);
        // A threshold of 0 lets showDropDown list every reason while nothing is typed.
        act_reason.setThreshold(0);

        act_reason_return = findViewById(R.id.act_reason_return);
        act_reason_return.setKeyListener(null);
        act_reason_return.setAdapter(adapterAutocomplete);
        act_reason_return.setThreshold(0);
        // The return dropdown starts hidden. Return_task still appends its text to the typed
        // return reason.
        act_reason_return.setVisibility(View.GONE);



        tv_please_return = findViewById(R.id.tv_please_return);
        tv_please_return.setVisibility(View.GONE);

        // Counts purchased rows whose checked flag is the string 1. With at least one, it opens
        // TVSInstallerRatingBarActivity with the requestId preference as order_no and the whole
        // purchased list, ticked and unticked rows alike; with none, it only shows a message.
        bt_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int add = 0;
                for (int i = 0; i < arraylist_purchased.size(); i++) {
                    if (arraylist_purchased.get(i).getChecked().equals("1")) {
                        add = add + 1;
                    }
                }
                if (add > 0) {
                    String order = getSharedPrefs(TVSQuoteDetailsListActivity.this, "requestId", "");
                    Intent it = new Intent(TVSQuoteDetailsListActivity.this, TVSInstallerRatingBarActivity.class);
                    it.putExtra("from", "status");
                    it.putExtra("order_no", order);
                    it.putParcelableArrayListExtra("arraylist", arraylist_purchased);
                    startActivity(it);
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);

                } else {
                    snack("No Parts Choosen");
                }
            }
        });



        // Opens the return overlay only when at least one purchased row is ticked, and records
        // purchased in return_from so that Return_task sends rows from the purchased list.
        bt_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int add = 0;
                for (int i = 0; i < arraylist_purchased.size(); i++) {
                    if (arraylist_purchased.get(i).getChecked().equals("1")) {
                        add = add + 1;

                    }
                }
                if (add > 0) {

                    rl_cancel_order_return.setVisibility(View.VISIBLE);
                    return_from = "purchased";

                } else {
                    snack("No Parts Choosen");
                }
            }
        });


        // Swallow clicks so they do not reach the views behind the overlays
        rl_cancel_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        rl_cancel_order_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });



        // Same check against the delivered list; return_from becomes delivered.
        bt_return2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                int add = 0;
                for (int i = 0; i < arraylist_delivered.size(); i++) {
                    if (arraylist_delivered.get(i).getChecked().equals("1")) {
                        add = add + 1;
                    }
                }
                if (add > 0) {

                    rl_cancel_order_return.setVisibility(View.VISIBLE);
                    return_from = "delivered";

                } else {
                    snack("No Parts Choosen");
                }
            }
        });


        // Toggles the non-estimated list: the pathdown icon marks it open and pathup marks it
        // closed.
        et_lable1_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (rv1_1.getVisibility() == View.GONE) {
                    et_lable1_1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.pathdown, 0);
                    rv1_1.setVisibility(View.VISIBLE);

                } else {
                    et_lable1_1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.pathup, 0);
                    rv1_1.setVisibility(View.GONE);

                }
            }
        });

        // Opens the status pop-up with the orderId preference rather than the order_id field,
        // since other code rewrites that field.
        bt_track.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TVSQuoteDetailsListActivity.this, TVSInstallerStatusPopUpActivity.class);
                intent.putExtra("order_id", getSharedPrefs(TVSQuoteDetailsListActivity.this,"orderId",""));
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);

            }
        });

        // Switches to the ordered tab only when it is not already active, so a second tap does
        // nothing. show is set to 0 before show_hide_button runs, so lable picks the
        // purchase-history text.
        bt_purchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (show != 0) {
                    show = 0;
                    bt_pending.setBackgroundResource(R.drawable.gradient_white);
                    bt_pending.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorDullgrey));
                    bt_purchase.setBackgroundResource(R.drawable.rounded_rectangle);
                    bt_purchase.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));

                    show_hide_button("hide");

                    // New adapters are built because each load replaces the list objects they
                    // would otherwise point at.
                    notificationAdapter_purchased = new TVSQuoteDetailsListAdapterPurchased(TVSQuoteDetailsListActivity.this, arraylist_purchased, confirm_quote);
                    rv2.setAdapter(notificationAdapter_purchased);
                    notificationAdapter_purchased.notifyDataSetChanged();

                    notificationAdapter_delivered = new TVSQuoteDetailsListAdapterDelivered(TVSQuoteDetailsListActivity.this, arraylist_delivered,confirm_quote);
                    rv3.setAdapter(notificationAdapter_delivered);
                    notificationAdapter_delivered.notifyDataSetChanged();

                    notificationAdapter_returned = new TVSQuoteDetailsListAdapterReturned(TVSQuoteDetailsListActivity.this, arraylist_returned, confirm_quote);
                    rv4.setAdapter(notificationAdapter_returned);
                    notificationAdapter_returned.notifyDataSetChanged();

                    cl_tab2_overall.setVisibility(View.VISIBLE);
                    et_lable1.setVisibility(View.VISIBLE);
                    et_lable2.setVisibility(View.VISIBLE);
                    et_lable3.setVisibility(View.VISIBLE);


                    // Hides the pending container and expands the first non-empty section in the
                    // order purchased, delivered, returned. For example, one 0, two 3 and three 1
                    // open the delivered section; with all three at 0, nothing is expanded.
                    cl1.setVisibility(View.GONE);
                    if(one>0){
                        et_lable1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.pathdown, 0);
                        cl1.setVisibility(View.GONE);
                        cl2.setVisibility(View.VISIBLE);
                        cl3.setVisibility(View.GONE);
                        cl4.setVisibility(View.GONE);
                    }else if(two>0){
                        et_lable2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.pathdown, 0);
                        cl1.setVisibility(View.GONE);
                        cl2.setVisibility(View.GONE);
                        cl3.setVisibility(View.VISIBLE);
                        cl4.setVisibility(View.GONE);

                    }else if(three>0){
                        et_lable3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.pathdown, 0);
                        cl1.setVisibility(View.GONE);
                        cl2.setVisibility(View.GONE);
                        cl3.setVisibility(View.GONE);
                        cl4.setVisibility(View.VISIBLE);
                    }

                }


            }
        });

        // Switches back to the pending tab only from the ordered one. show becomes 1 first so that
        // lable and show_continue compute the pending text and buttons; then the pending adapter
        // is rebuilt and only cl1 stays visible.
        bt_pending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (show != 1) {
                    show = 1;
                    show_hide_button("show");

                    bt_purchase.setBackgroundResource(R.drawable.gradient_white);
                    bt_purchase.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorDullgrey));
                    bt_pending.setBackgroundResource(R.drawable.rounded_rectangle);
                    bt_pending.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));

                    notificationAdapter = new TVSQuoteDetailsListAdapter(TVSQuoteDetailsListActivity.this, arraylist_pending, "pending", confirm_quote);
                    rv1.setAdapter(notificationAdapter);
                    notificationAdapter.notifyDataSetChanged();
                    et_lable1.setVisibility(View.GONE);
                    et_lable2.setVisibility(View.GONE);
                    et_lable3.setVisibility(View.GONE);
                    cl1.setVisibility(View.VISIBLE);
                    cl2.setVisibility(View.GONE);
                    cl3.setVisibility(View.GONE);
                    cl4.setVisibility(View.GONE);

                    cl_tab2_overall.setVisibility(View.GONE);
                }
            }
        });


        // Any touch opens the full reason list and makes the field focusable. Returning false lets
        // the view's own touch handling run as well.
        act_reason.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                act_reason.showDropDown();
                act_reason.setFocusable(true);
                act_reason.setFocusableInTouchMode(true);
                act_reason.requestFocus();

                return false;
            }
        });

        act_reason_return.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                act_reason_return.showDropDown();
                act_reason_return.setFocusable(true);
                act_reason_return.setFocusableInTouchMode(true);
                act_reason_return.requestFocus();

                return false;
            }
        });

        rv1 = findViewById(R.id.rv1);
        rv1_1 = findViewById(R.id.rv1_1);
        rv2 = findViewById(R.id.rv2);
        rv3 = findViewById(R.id.rv3);
        rv4 = findViewById(R.id.rv4);
        tv_parts_selected = findViewById(R.id.tv_parts_selected);
        tv_parts_selected.setVisibility(View.GONE);


        bt_place_order = findViewById(R.id.bt_place_order);
        bt_place_order_1 = findViewById(R.id.bt_place_order_1);
        tv_cancel = findViewById(R.id.tv_cancel);


        // Each RecyclerView gets its own LinearLayoutManager, because a layout manager can be
        // attached to only one RecyclerView at a time.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        rv1.setItemAnimator(new DefaultItemAnimator());
        rv1.setLayoutManager(mLayoutManager);
        rv1.setNestedScrollingEnabled(false);


        RecyclerView.LayoutManager mLayoutManager1_1 = new LinearLayoutManager(this);
        ((LinearLayoutManager) mLayoutManager1_1).setOrientation(LinearLayoutManager.VERTICAL);
        rv1_1.setItemAnimator(new DefaultItemAnimator());
        rv1_1.setLayoutManager(mLayoutManager1_1);
        rv1_1.setNestedScrollingEnabled(false);

        RecyclerView.LayoutManager mLayoutManager2 = new LinearLayoutManager(this);
        ((LinearLayoutManager) mLayoutManager2).setOrientation(LinearLayoutManager.VERTICAL);
        rv2.setItemAnimator(new DefaultItemAnimator());
        rv2.setLayoutManager(mLayoutManager2);
        rv2.setNestedScrollingEnabled(false);

        RecyclerView.LayoutManager mLayoutManager3 = new LinearLayoutManager(this);
        ((LinearLayoutManager) mLayoutManager3).setOrientation(LinearLayoutManager.VERTICAL);
        rv3.setItemAnimator(new DefaultItemAnimator());
        rv3.setLayoutManager(mLayoutManager3);
        rv3.setNestedScrollingEnabled(false);

        RecyclerView.LayoutManager mLayoutManager4 = new LinearLayoutManager(this);
        ((LinearLayoutManager) mLayoutManager4).setOrientation(LinearLayoutManager.VERTICAL);
        rv4.setItemAnimator(new DefaultItemAnimator());
        rv4.setLayoutManager(mLayoutManager4);
        rv4.setNestedScrollingEnabled(false);


        // Acts only when the trimmed button text is exactly CONTINUE. CancelTask_ConfirmQuote then
        // posts the confirmed parts with order_type 1 and reloads the details on success.
        bt_place_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                if (bt_place_order.getText().toString().trim().equals("CONTINUE")) {
                    new CancelTask_ConfirmQuote().execute();

                }
            }
        });

        // Collects the ticked pending rows and sums their amount2 values; with none ticked, it
        // only shows a message. Otherwise the total is stored in the amount preference, and the
        // next screen depends on the stored wallet amount.
        bt_place_order_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<TVSStatusModelDetail> arrayList = new ArrayList<>();
                // This local Double shadows the int field total.
                Double total = 0.0;
                for (int i = 0; i < arraylist_pending.size(); i++) {
                    TVSStatusModelDetail tvsFavoritesModel = arraylist_pending.get(i);
                    if (tvsFavoritesModel.getChecked().equals("1")) {
                        arrayList.add(arraylist_pending.get(i));
                        // Rounds after every addition: for example, amounts 120.5 and 49.75 give
                        // 120.5 and then 170.25, which is stored as the text 170.25.
                        total = round(total + Double.parseDouble(tvsFavoritesModel.getAmount2()) , 2);
                    }
                }
                if(arrayList.size()==0){
                    snack("No Items selected to Place Order");
                }else{

                    setSharedPrefs(TVSQuoteDetailsListActivity.this , "amount", String.valueOf(total));
                    // ProfileTask writes walletamt as a rounded double, so a zero balance is
                    // stored as 0.0 and leads to TVSQuoteConfirmationActivity. Any other value,
                    // including the empty default when no wallet was ever stored, leads to the
                    // wallet confirmation screen.
                    if (getSharedPrefs(TVSQuoteDetailsListActivity.this , "walletamt", "").equals("0.0")) {
                        Intent intent = new Intent(TVSQuoteDetailsListActivity.this, TVSQuoteConfirmationActivity.class);
                        intent.putExtra("result", "success");
                        intent.putExtra("type", "QO");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("arraylist", arrayList);
                        // Only this branch also passes the full pending list, under the key array.
                        intent.putParcelableArrayListExtra("array", arraylist_pending);
                        intent.putExtra("BUNDLE", bundle);
                        intent.putExtra("from", "neww");
                        intent.putExtra("quote", "quote");
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                    } else {
                        Intent intent = new Intent(TVSQuoteDetailsListActivity.this, Payment_Request_wallet_confirmation.class);
                        intent.putExtra("result", "success");
                        intent.putExtra("type", "QO");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("arraylist", arrayList);
                        intent.putExtra("BUNDLE", bundle);
                        intent.putExtra("from", "neww");
                        intent.putExtra("quote", "quote");
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                    }
                }
            }
        });

        // Opens the cancel overlay, whose confirm button starts CancelTask.
        act_cart_tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_cancel_order.setVisibility(View.VISIBLE);
            }
        });

        // Goes to the dashboard and finishes this screen, so back does not return here.
        act_cart_tv_cancel_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(TVSQuoteDetailsListActivity.this,DashboardActivity.class);
                startActivity(it);
                overridePendingTransition(R.anim.push_right_enter,R.anim.push_right_exit);
                finish();
            }
        });

        // Cancel needs both a reason picked from the dropdown and a typed reason, each non-blank
        // after trimming. The dropdown is checked first, so when both are empty the dropdown
        // message is the one shown.
        filter_so_cancel_et_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  if(!act_reason.getText().toString().trim().equals("")){
                      if(!filter_so_cancel_tv_enter_place_order.getText().toString().trim().equals("")){
                          new CancelTask().execute();
                      }
                      else{
                          snack("kindly enter the reason");
                      }
                  }
                  else{
                      snack("kindly select the reason from dropdown");
                  }
            }
        });


        // A return needs only the typed reason; the dropdown text is optional.
        filter_so_cancel_et_confirm_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!filter_so_cancel_tv_enter_place_order_return.getText().toString().trim().equals("")) {
                    new Return_task().execute();
                } else {
                    snack("kindly enter the reason");
                }
            }
        });

        // Closes the cancel overlay without sending anything.
        tv_back_mpos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_cancel_order.setVisibility(View.GONE);
            }
        });


        // Closes the return overlay without sending anything.
        tv_back_mpos_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_cancel_order_return.setVisibility(View.GONE);
            }
        });

        // Goes through onBackPressed, so an open overlay closes before the screen does.
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // Purchased header, usable only while one is above 0. It opens cl2 and hides the other
        // sections, or closes cl2 if it is open, so at most one ordered section is ever visible.
        et_lable1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(one>0){
                    if (cl2.getVisibility() == View.GONE) {
                        et_lable1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.pathdown, 0);
                        cl1.setVisibility(View.GONE);
                        cl2.setVisibility(View.VISIBLE);
                        cl3.setVisibility(View.GONE);
                        cl4.setVisibility(View.GONE);

                    } else {
                        cl2.setVisibility(View.GONE);
                        et_lable1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.pathup, 0);
                        cl1.setVisibility(View.GONE);
                        cl2.setVisibility(View.GONE);
                        cl3.setVisibility(View.GONE);
                        cl4.setVisibility(View.GONE);

                    }
                }else{
                    snack("No Parts in Purchased item(s) ");
                }


            }
        });

        // Delivered header: the same open-one-close-others rule applied to cl3, gated by two.
        et_lable2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(two>0){
                    if (cl3.getVisibility() == View.GONE) {
                        cl1.setVisibility(View.GONE);
                        cl2.setVisibility(View.GONE);
                        cl3.setVisibility(View.VISIBLE);
                        cl4.setVisibility(View.GONE);

                        et_lable2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.pathdown, 0);
                    } else {
                        cl1.setVisibility(View.GONE);
                        cl2.setVisibility(View.GONE);
                        cl3.setVisibility(View.GONE);
                        cl4.setVisibility(View.GONE);

                        et_lable2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.pathup, 0);
                    }

                }else{
                    snack("No Parts in Delivered item(s) ");
                }
            }
        });


        // Returned header: the same rule applied to cl4, gated by three.
        et_lable3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(three>0){
                    if (cl4.getVisibility() == View.GONE) {
                        et_lable3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.pathdown, 0);
                        cl1.setVisibility(View.GONE);
                        cl2.setVisibility(View.GONE);
                        cl3.setVisibility(View.GONE);
                        cl4.setVisibility(View.VISIBLE);


                    } else {
                        cl4.setVisibility(View.GONE);
                        et_lable3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.pathup, 0);
                        cl1.setVisibility(View.GONE);
                        cl2.setVisibility(View.GONE);
                        cl3.setVisibility(View.GONE);
                        cl4.setVisibility(View.GONE);
                    }

                }else{
                    snack("No Parts in Returned item(s) ");
                }

            }
        });


    }

    /**
     * Back first closes the cancel overlay, then the return overlay. Only when neither is open
     * does it finish the screen with the slide-right animation.
     */
    @Override
    public void onBackPressed() {

        if (rl_cancel_order.getVisibility() == View.VISIBLE) {
            rl_cancel_order.setVisibility(View.GONE);
        } else if(rl_cancel_order_return.getVisibility() == View.VISIBLE){
            rl_cancel_order_return.setVisibility(View.GONE);
        }
        else {
            finish();
            overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
        }


    }


    /**
     * Recomputes the header label and the action buttons from show, the counts and confirm_quote.
     * Both tab buttons call it after changing show.
     */
    public void show_hide_button(String from) {
        lable();
        show_continue();
    }


    /**
     * Adapter callback: a value of 1 adds one to selected_parts, any other value subtracts one,
     * and the label shows the new total. For example, two ticks and then one untick show 1.
     */
    @Override
    public void count(int value) {
        if (value == 1) {
            selected_parts = selected_parts + 1;
            tv_parts_selected.setVisibility(View.VISIBLE);
            tv_parts_selected.setText("No.of Parts Selected : " + selected_parts);
        } else {

            selected_parts = selected_parts - 1;
            tv_parts_selected.setVisibility(View.VISIBLE);
            tv_parts_selected.setText("No.of Parts Selected : " + selected_parts);
        }
    }


    /**
     * Loads the order details by posting the orderId preference to order/details and parsing five
     * response arrays into TVSStatusModelDetail rows and the count fields. onPostExecute then
     * rebuilds all adapters and resets the screen to the pending layout. It is started from
     * onCreate and again after a successful quote confirmation.
     */
    class QuoteViewTask extends AsyncTask<Void, Void, JSONObject> {
        JSONObject JsonLoginObject;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Kept in the shared progressDialog field, which onPostExecute dismisses. The user
            // cannot cancel the dialog, so the screen stays blocked until the request returns.
            progressDialog= new ProgressDialog(TVSQuoteDetailsListActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @SuppressWarnings("deprecation")
        @Override
        protected JSONObject doInBackground(Void... params) {
            try {

                // New lists replace the old ones before the request, so a request that fails
                // leaves all five lists empty.
                arraylist_non_estimated = new ArrayList<>();
                arraylist_pending = new ArrayList<>();
                arraylist_purchased = new ArrayList<>();
                arraylist_returned = new ArrayList<>();
                arraylist_delivered = new ArrayList<>();

                String serviceUrl = util_.DOMAIN_MY_TVS + "order/details";

                HashMap<String, String> pm = new HashMap<String, String>();
                // order_no comes from the orderId preference, the same value shown in the header.
                pm.put("order_no", getSharedPrefs(TVSQuoteDetailsListActivity.this, "orderId", ""));
                log("-=-=-=-", "stringStringHashMap size" + pm.size());

                JsonServiceHandlerPost sh = new JsonServiceHandlerPost(serviceUrl, pm, TVSQuoteDetailsListActivity.this);


                // If the handler returns null, the first optString call throws, and the catch
                // skips all parsing.
                JsonLoginObject = sh.ServiceDataMultipart(true, "mytvs");
                log("JsonObject response", "------>>" + JsonLoginObject);
                log("JsonObject response", "------>>");



                String estimate_status = JsonLoginObject.optString("estimate_status");
                order_id_show = JsonLoginObject.optString("order_id");
                // confirm_quote is an empty string when the key is absent; onPostExecute turns
                // that into 0.
                confirm_quote = JsonLoginObject.optString("confirm_quote");
                // If non_cancel_count is absent or not an integer, the parse throws and the catch
                // ends the method: every list stays empty, and the count fields keep their earlier
                // values.
                non_cancel_count = Integer.parseInt(JsonLoginObject.optString("non_cancel_count"));

                JSONArray nonEstimatedArray = JsonLoginObject.optJSONArray("non_estimated_items");
                JSONArray pentingItems = JsonLoginObject.optJSONArray("pending_items");
                JSONArray purchasedArray = JsonLoginObject.optJSONArray("purchased_items");
                JSONArray delivered = JsonLoginObject.optJSONArray("delivered_items");
                JSONArray returned = JsonLoginObject.optJSONArray("returned_items");

                // Only a present array is parsed; optJSONArray yields null for a missing key or a
                // non-array value.
                if (nonEstimatedArray != null && !nonEstimatedArray.equals("")) {
                    non_estimate_count = nonEstimatedArray.length();
                    for (int i = 0; i < nonEstimatedArray.length(); i++) {
                        JSONObject objmain = nonEstimatedArray.optJSONObject(i);
                        // The test looks at entry 0, not entry i. When the first element is an
                        // empty string, every row is skipped and the count is set back to 0;
                        // otherwise every entry becomes a row.
                        if(!String.valueOf(nonEstimatedArray.optString(0)).equals("")){
                            TVSStatusModelDetail tvsStatusModelDetail = new TVSStatusModelDetail();
                            tvsStatusModelDetail.setFuel(objmain.optString("parts_description"));
                            tvsStatusModelDetail.setId(objmain.optString("part_id"));
                            tvsStatusModelDetail.setFuel1(objmain.optString("add_part_description"));
                            tvsStatusModelDetail.setUnit_price("Landing Cost :");
                            tvsStatusModelDetail.setOem_mrp(objmain.optString("oem_mrp"));
                            tvsStatusModelDetail.setOes_mrp(objmain.optString("oes_mrp"));
                            tvsStatusModelDetail.setCancel_status("yes");
                            tvsStatusModelDetail.setAmount(objmain.optString("unit_price"));
                            tvsStatusModelDetail.setPrimary_id(objmain.optString("part_primaryid"));

                            tvsStatusModelDetail.setChecked("0");

                            // request_flag is derived here from category: OES in any letter case
                            // gives 1, and anything else gives 0.
                            if(objmain.optString("category").equalsIgnoreCase("OES")){
                                tvsStatusModelDetail.setRequest_flag("1");

                            }else{
                                tvsStatusModelDetail.setRequest_flag("0");

                            }

                            tvsStatusModelDetail.setRespond_flag(objmain.optString("response_flag"));
                            String oem_price = objmain.optString("oem_unit_price");
                            tvsStatusModelDetail.setOem_price(oem_price);
                            String oes_price = objmain.optString("oes_unit_price");
                            tvsStatusModelDetail.setOes_price(oes_price);

                            // all_type becomes 1 only when neither unit price is the exact text 0.
                            // For example, oem 250 with oes 0 gives 0, while 0.00 still counts as
                            // a price. CancelTask_ConfirmQuote sends only those pending rows whose
                            // all_type is 1.
                            if(!oem_price.equals("0") &&  !oes_price.equals("0")){
                                tvsStatusModelDetail.setAll_type("1");
                            }
                            else{
                                tvsStatusModelDetail.setAll_type("0");
                            }

                            tvsStatusModelDetail.setVehicle_number(objmain.optString("vehicle_number"));
                            tvsStatusModelDetail.setVin_no(objmain.optString("vin_no"));
                            tvsStatusModelDetail.setMake(objmain.optString("make_id"));
                            tvsStatusModelDetail.setModel(objmain.optString("model_id"));

                            // Joins the upload names into one #-delimited string: a.jpg and b.jpg
                            // give #a.jpg#b.jpg#, and no images give #. The image array must be
                            // present; a null ja throws, and the outer catch ends the whole parse.
                            JSONArray ja = objmain.optJSONArray("image");
                            log("img", "img" + ja.length());
                            String image= "#";
                            for (int j = 0; j < ja.length(); j++) {
                                JSONObject imgobj = ja.optJSONObject(j);
                                log("img", "img" + imgobj.optString("upload"));
                                image= image+ imgobj.optString("upload")+"#";
                            }
                            tvsStatusModelDetail.setImage(image);
                            log("img", "img" + image);

                            // A null quantity shows as QTY 0. Return_task strips the QTY prefix
                            // again before sending.
                            if(objmain.optString("requested_quantity").equals("null")){
                                tvsStatusModelDetail.setQty("QTY 0");
                            }else{
                                tvsStatusModelDetail.setQty("QTY " + objmain.optString("requested_quantity"));
                            }
                            arraylist_non_estimated.add(tvsStatusModelDetail);
                        }else{
                            non_estimate_count = 0;
                        }

                    }
                }




                // Pending rows use the same first-entry test. They also carry op_id, the id that
                // CancelTask_ConfirmQuote and Return_task send.
                if (pentingItems != null && !pentingItems.equals("")) {
                log("jsonArray", pentingItems.length() + "" +pentingItems);
                pending_count = pentingItems.length();
                    for (int i = 0; i < pentingItems.length(); i++) {
                        JSONObject objmain = pentingItems.optJSONObject(i);
                        if(!String.valueOf(pentingItems.optString(0)).equals("")) {

                            TVSStatusModelDetail tvsStatusModelDetail = new TVSStatusModelDetail();
                            tvsStatusModelDetail.setFuel(objmain.optString("part_description"));
                            tvsStatusModelDetail.setId(objmain.optString("part_id"));
                            tvsStatusModelDetail.setFuel1(objmain.optString("add_part_description"));

                            tvsStatusModelDetail.setOp_id(objmain.optString("op_id"));
                            tvsStatusModelDetail.setAlt_id(objmain.optString("add_part_id"));
                            tvsStatusModelDetail.setUnit_price("Landing Cost :");
                            tvsStatusModelDetail.setOem_mrp(objmain.optString("oem_mrp"));
                            tvsStatusModelDetail.setOes_mrp(objmain.optString("oes_mrp"));
                            tvsStatusModelDetail.setAmount(objmain.optString("unit_price"));
                            tvsStatusModelDetail.setCancel_status(objmain.optString("cancel_status"));
                            tvsStatusModelDetail.setPrimary_id(objmain.optString("part_primaryid"));
                            tvsStatusModelDetail.setMrp("MRP :");

                            tvsStatusModelDetail.setChecked("0");

                            String req_flag = objmain.optString("request_flag");
                            tvsStatusModelDetail.setRequest_flag(req_flag);
                            String rec_flag = objmain.optString("response_flag");
                            tvsStatusModelDetail.setRespond_flag(rec_flag);

                            // Chooses which part to show from the two flags. Equal flags (0 and 0,
                            // or 1 and 1) pick part_id with the OEM MRP; differing flags pick
                            // add_part_id with the OES MRP. Any other flag value leaves these
                            // three fields unset unless the confirmed_part block below fills them.
                            if(req_flag.equals("0")  && rec_flag.equals("0")){
                                tvsStatusModelDetail.setSend_part_id(objmain.optString("part_id"));
                                tvsStatusModelDetail.setShow_part_desc(objmain.optString("part_description"));
                                tvsStatusModelDetail.setShow_mrp("MRP :\u20b9 "+ objmain.optString("oem_mrp"));
                            }else if(req_flag.equals("1")  && rec_flag.equals("0")){
                                tvsStatusModelDetail.setSend_part_id(objmain.optString("add_part_id"));
                                tvsStatusModelDetail.setShow_part_desc(objmain.optString("add_part_description"));
                                tvsStatusModelDetail.setShow_mrp("MRP :\u20b9 "+ objmain.optString("oes_mrp"));
                            }
                            else if(req_flag.equals("0") && rec_flag.equals("1")){
                                tvsStatusModelDetail.setSend_part_id(objmain.optString("add_part_id"));
                                tvsStatusModelDetail.setShow_part_desc(objmain.optString("add_part_description"));
                                tvsStatusModelDetail.setShow_mrp("MRP :\u20b9 "+ objmain.optString("oes_mrp"));
                            } else if(req_flag.equals("1") && rec_flag.equals("1")){
                                tvsStatusModelDetail.setSend_part_id(objmain.optString("part_id"));
                                tvsStatusModelDetail.setShow_part_desc(objmain.optString("part_description"));
                                tvsStatusModelDetail.setShow_mrp("MRP :\u20b9 "+ objmain.optString("oem_mrp"));
                            }


                            // The raw request_flag is kept as the category that
                            // CancelTask_ConfirmQuote sends for each confirmed part.
                            tvsStatusModelDetail.setChoose_category(req_flag);

                            tvsStatusModelDetail.setAll_selected_category(objmain.optString("confirmed_part"));

                            String oem_price = objmain.optString("oem_unit_price");
                            tvsStatusModelDetail.setOem_price(oem_price);
                            String oes_price = objmain.optString("oes_unit_price");
                            tvsStatusModelDetail.setOes_price(oes_price);

                            if(!oem_price.equals("0") &&  !oes_price.equals("0")){
                                tvsStatusModelDetail.setAll_type("1");
                            }
                            else{
                                tvsStatusModelDetail.setAll_type("0");
                            }

                            tvsStatusModelDetail.setVehicle_number(objmain.optString("vehicle_number"));
                            tvsStatusModelDetail.setVin_no(objmain.optString("vin_no"));
                            tvsStatusModelDetail.setMake(objmain.optString("make_id"));
                            tvsStatusModelDetail.setModel(objmain.optString("model_id"));

                            tvsStatusModelDetail.setMrp_amount(objmain.optString("mrp"));
                            JSONArray ja = objmain.optJSONArray("image");
                            log("img", "img" + ja.length());
                            String image= "#";
                            for (int j = 0; j < ja.length(); j++) {
                                JSONObject imgobj = ja.optJSONObject(j);
                                log("img", "img" + imgobj.optString("upload"));
                                image= image+ imgobj.optString("upload")+"#";
                            }
                            tvsStatusModelDetail.setImage(image);
                            log("img", "img" + image);

                            tvsStatusModelDetail.setLeadtime(objmain.optString("leadtime"));
                            tvsStatusModelDetail.setAvailability(objmain.optString("availability"));
                            tvsStatusModelDetail.setWarehouse(objmain.optString("warehouse"));

                            tvsStatusModelDetail.setRupee("\u20b9");

                            // dispatched_quantity must parse as an integer, and a null counts as 0.
                            // It multiplies the unit price in the confirmed_part branch below.
                            int dispatch_qty = objmain.optString("dispatched_quantity").equals("null") ? 0 : Integer.parseInt(objmain.optString("dispatched_quantity"));

                            if(objmain.optString("dispatched_quantity").equals("null")){
                                tvsStatusModelDetail.setQty("QTY 0");
                            }else{
                                tvsStatusModelDetail.setQty("QTY " + objmain.optString("dispatched_quantity"));
                            }

                            // amount2 starts as total_price rounded to two places, so 199.999
                            // becomes 200.0; an empty or null total gives 0.
                            if(objmain.optString("total_price").equals("") || objmain.optString("total_price").equals("null")){
                                tvsStatusModelDetail.setAmount2("0");
                            }else{
                                tvsStatusModelDetail.setAmount2(String.valueOf(round(Double.parseDouble(objmain.optString("total_price")),2)));
                            }

                            tvsStatusModelDetail.setRupee1("\u20b9");

                            // When confirmed_part is 0 or 1, it overrides the flag choice above
                            // and recomputes amount2 as the chosen unit price times the dispatched
                            // quantity, without rounding. For example, an OES price of 120.5 with
                            // 2 dispatched gives 241.0. Other values only set
                            // all_selected_category. A unit price that does not parse throws and
                            // ends the load in the outer catch.
                            if(objmain.has("confirmed_part")){
                                String confirmed_part = objmain.optString("confirmed_part");
                                tvsStatusModelDetail.setAll_selected_category(confirmed_part);

                                if(confirmed_part.equals("0")){
                                    tvsStatusModelDetail.setSend_part_id(objmain.optString("part_id"));
                                    tvsStatusModelDetail.setShow_part_desc(objmain.optString("part_description"));
                                    tvsStatusModelDetail.setAmount2(String.valueOf(Double.parseDouble(oem_price)*dispatch_qty));
                                }else if(confirmed_part.equals("1")) {
                                    tvsStatusModelDetail.setSend_part_id(objmain.optString("add_part_id"));
                                    tvsStatusModelDetail.setShow_part_desc(objmain.optString("add_part_description"));
                                    tvsStatusModelDetail.setAmount2(String.valueOf(Double.parseDouble(oes_price)*dispatch_qty));
                                }

                            }



                            arraylist_pending.add(tvsStatusModelDetail);
                        }else{
                            pending_count = 0;
                        }

                    }
                }




                // Purchased rows: one and purchased_count take the array length before the loop.
                // If the first entry is an empty string, purchased_count drops to 0 while one
                // keeps the length.
                if (purchasedArray != null && !purchasedArray.equals("")) {
                    purchased_count = purchasedArray.length();
                    one = purchasedArray.length();
                    for (int i = 0; i < purchasedArray.length(); i++) {
                        if(!purchasedArray.optString(0).equals("")) {
                            JSONObject objmain = purchasedArray.optJSONObject(i);
                            TVSStatusModelDetail tvsStatusModelDetail = new TVSStatusModelDetail();
                            tvsStatusModelDetail.setFuel(objmain.optString("part_description"));
                            tvsStatusModelDetail.setFuel1(objmain.optString("add_part_description"));
                            tvsStatusModelDetail.setPrimary_id(objmain.optString("part_primaryid"));
                            tvsStatusModelDetail.setRequest_flag(objmain.optString("request_flag"));
                            String req_flag = objmain.optString("request_flag");
                            tvsStatusModelDetail.setRespond_flag(objmain.optString("response_flag"));
                            String rec_flag = objmain.optString("response_flag");
                            tvsStatusModelDetail.setOem_mrp(objmain.optString("oem_mrp"));
                            tvsStatusModelDetail.setOes_mrp(objmain.optString("oes_mrp"));
                            // inv_id is kept because Return_task sends it for each returned item.
                            tvsStatusModelDetail.setInvoice_id(objmain.optString("inv_id"));


                            String oem_price = objmain.optString("oem_unit_price");
                            tvsStatusModelDetail.setCancel_status("yes");
                            tvsStatusModelDetail.setOem_price(oem_price);
                            String oes_price = objmain.optString("oes_unit_price");
                            tvsStatusModelDetail.setOes_price(oes_price);
                            // Each purchased part's status comes from the response key statuss.
                            tvsStatusModelDetail.setPart_status(objmain.optString("statuss"));

                            if(!oem_price.equals("0") &&  !oes_price.equals("0")){
                                tvsStatusModelDetail.setAll_type("1");
                            }
                            else{
                                tvsStatusModelDetail.setAll_type("0");
                            }



                            tvsStatusModelDetail.setId(objmain.optString("part_id"));
                            tvsStatusModelDetail.setAlt_id(objmain.optString("add_part_id"));

                            if(req_flag.equals("0")  && rec_flag.equals("0")){
                                tvsStatusModelDetail.setSend_part_id(objmain.optString("part_id"));
                                tvsStatusModelDetail.setShow_part_desc(objmain.optString("part_description"));
                                tvsStatusModelDetail.setShow_mrp("MRP :\u20b9 "+ objmain.optString("oem_mrp"));
                            }else if(req_flag.equals("1")  && rec_flag.equals("0")){
                                tvsStatusModelDetail.setSend_part_id(objmain.optString("add_part_id"));
                                tvsStatusModelDetail.setShow_part_desc(objmain.optString("add_part_description"));
                                tvsStatusModelDetail.setShow_mrp("MRP :\u20b9 "+ objmain.optString("oes_mrp"));
                            }
                            else if(req_flag.equals("0") && rec_flag.equals("1")){
                                tvsStatusModelDetail.setSend_part_id(objmain.optString("add_part_id"));
                                tvsStatusModelDetail.setShow_part_desc(objmain.optString("add_part_description"));
                                tvsStatusModelDetail.setShow_mrp("MRP :\u20b9 "+ objmain.optString("oes_mrp"));
                            } else if(req_flag.equals("1") && rec_flag.equals("1")){
                                tvsStatusModelDetail.setSend_part_id(objmain.optString("part_id"));
                                tvsStatusModelDetail.setShow_part_desc(objmain.optString("part_description"));
                                tvsStatusModelDetail.setShow_mrp("MRP :\u20b9 "+ objmain.optString("oem_mrp"));
                            }


                            tvsStatusModelDetail.setOp_id(objmain.optString("op_id"));
                            tvsStatusModelDetail.setUnit_price("Landing Cost :");
                            tvsStatusModelDetail.setAmount(objmain.optString("unit_price"));
                            tvsStatusModelDetail.setMrp("MRP :");

                            tvsStatusModelDetail.setChecked("0");
                            tvsStatusModelDetail.setVehicle_number(objmain.optString("vehicle_number"));
                            tvsStatusModelDetail.setVin_no(objmain.optString("vin_no"));
                            tvsStatusModelDetail.setMake(objmain.optString("make_id"));
                            tvsStatusModelDetail.setModel(objmain.optString("model_id"));



                            tvsStatusModelDetail.setMrp_amount(objmain.optString("mrp"));
                            JSONArray ja = objmain.optJSONArray("image");
                            log("img", "img" + ja.length());
                            String image= "#";
                            for (int j = 0; j < ja.length(); j++) {
                                JSONObject imgobj = ja.optJSONObject(j);
                                log("img", "img" + imgobj.optString("upload"));
                                image= image+ imgobj.optString("upload")+"#";
                            }
                            tvsStatusModelDetail.setImage(image);
                            log("img", "img" + image);


                            tvsStatusModelDetail.setLeadtime(objmain.optString("leadtime"));
                            tvsStatusModelDetail.setAvailability(objmain.optString("availability"));
                            tvsStatusModelDetail.setWarehouse(objmain.optString("warehouse"));

                            tvsStatusModelDetail.setRupee("\u20b9");

                            // Same rule as for pending rows: an integer, or a null that counts as 0,
                            // multiplied by the unit price below.
                            int dispatch_qty = objmain.optString("dispatched_quantity").equals("null") ? 0 : Integer.parseInt(objmain.optString("dispatched_quantity"));

                            if(objmain.optString("dispatched_quantity").equals("null")){
                                tvsStatusModelDetail.setQty("QTY 0");
                            }else{
                                tvsStatusModelDetail.setQty("QTY " + objmain.optString("dispatched_quantity"));
                            }

                            if(objmain.optString("total_price").equals("") || objmain.optString("total_price").equals("null")){
                                tvsStatusModelDetail.setAmount2("0");
                            }else{
                                tvsStatusModelDetail.setAmount2(String.valueOf(round(Double.parseDouble(objmain.optString("total_price")),2)));
                            }

                            tvsStatusModelDetail.setRupee1("\u20b9");

                            if(objmain.has("confirmed_part")){
                                String confirmed_part = objmain.optString("confirmed_part");
                                tvsStatusModelDetail.setAll_selected_category(confirmed_part);

                                if(confirmed_part.equals("0")){
                                    tvsStatusModelDetail.setSend_part_id(objmain.optString("part_id"));
                                    tvsStatusModelDetail.setShow_part_desc(objmain.optString("part_description"));
                                    tvsStatusModelDetail.setAmount2(String.valueOf(Double.parseDouble(oem_price)*dispatch_qty));
                                }else if(confirmed_part.equals("1")) {
                                    tvsStatusModelDetail.setSend_part_id(objmain.optString("add_part_id"));
                                    tvsStatusModelDetail.setShow_part_desc(objmain.optString("add_part_description"));
                                    tvsStatusModelDetail.setAmount2(String.valueOf(Double.parseDouble(oes_price)*dispatch_qty));
                                }

                            }

                            arraylist_purchased.add(tvsStatusModelDetail);
                        }else{
                            purchased_count = 0;
                        }

                    }
                }


                // Delivered rows are parsed the same way as purchased ones. two is set on every
                // pass, so an empty first entry skips all rows but still leaves two at the array
                // length.
                if (delivered != null && !delivered.equals("")) {
                    for (int i = 0; i < delivered.length(); i++) {

                        two = delivered.length();
                        if(!delivered.optString(0).equals("")) {
                            JSONObject objmain = delivered.optJSONObject(i);
                            TVSStatusModelDetail tvsStatusModelDetail = new TVSStatusModelDetail();
                            tvsStatusModelDetail.setFuel(objmain.optString("part_description"));
                            tvsStatusModelDetail.setFuel1(objmain.optString("add_part_description"));
                            tvsStatusModelDetail.setPrimary_id(objmain.optString("part_primaryid"));
                            tvsStatusModelDetail.setRequest_flag(objmain.optString("request_flag"));
                            String req_flag = objmain.optString("request_flag");
                            tvsStatusModelDetail.setRespond_flag(objmain.optString("response_flag"));
                            String rec_flag = objmain.optString("response_flag");

                            tvsStatusModelDetail.setOem_mrp(objmain.optString("oem_mrp"));
                            tvsStatusModelDetail.setOes_mrp(objmain.optString("oes_mrp"));
                            tvsStatusModelDetail.setInvoice_id(objmain.optString("inv_id"));


                            String oem_price = objmain.optString("oem_unit_price");
                            tvsStatusModelDetail.setOem_price(oem_price);
                            String oes_price = objmain.optString("oes_unit_price");
                            tvsStatusModelDetail.setOes_price(oes_price);
                            tvsStatusModelDetail.setCancel_status("yes");

                            if(!oem_price.equals("0") &&  !oes_price.equals("0")){
                                tvsStatusModelDetail.setAll_type("1");
                            }
                            else{
                                tvsStatusModelDetail.setAll_type("0");
                            }


                            tvsStatusModelDetail.setId(objmain.optString("part_id"));
                            tvsStatusModelDetail.setAlt_id(objmain.optString("add_part_id"));


                            if(req_flag.equals("0")  && rec_flag.equals("0")){
                                tvsStatusModelDetail.setSend_part_id(objmain.optString("part_id"));
                                tvsStatusModelDetail.setShow_part_desc(objmain.optString("part_description"));
                                tvsStatusModelDetail.setShow_mrp("MRP :\u20b9 "+ objmain.optString("oem_mrp"));
                            }else if(req_flag.equals("1")  && rec_flag.equals("0")){
                                tvsStatusModelDetail.setSend_part_id(objmain.optString("add_part_id"));
                                tvsStatusModelDetail.setShow_part_desc(objmain.optString("add_part_description"));
                                tvsStatusModelDetail.setShow_mrp("MRP :\u20b9 "+ objmain.optString("oes_mrp"));
                            }
                            else if(req_flag.equals("0") && rec_flag.equals("1")){
                                tvsStatusModelDetail.setSend_part_id(objmain.optString("add_part_id"));
                                tvsStatusModelDetail.setShow_part_desc(objmain.optString("add_part_description"));
                                tvsStatusModelDetail.setShow_mrp("MRP :\u20b9 "+ objmain.optString("oes_mrp"));
                            } else if(req_flag.equals("1") && rec_flag.equals("1")){
                                tvsStatusModelDetail.setSend_part_id(objmain.optString("part_id"));
                                tvsStatusModelDetail.setShow_part_desc(objmain.optString("part_description"));
                                tvsStatusModelDetail.setShow_mrp("MRP :\u20b9 "+ objmain.optString("oem_mrp"));
                            }


                            tvsStatusModelDetail.setOp_id(objmain.optString("op_id"));
                            tvsStatusModelDetail.setUnit_price("Landing Cost :");
                            tvsStatusModelDetail.setAmount(objmain.optString("unit_price"));
                            tvsStatusModelDetail.setMrp("MRP :");

                            tvsStatusModelDetail.setChecked("0");
                            tvsStatusModelDetail.setVehicle_number(objmain.optString("vehicle_number"));
                            tvsStatusModelDetail.setVin_no(objmain.optString("vin_no"));
                            tvsStatusModelDetail.setMake(objmain.optString("make_id"));
                            tvsStatusModelDetail.setModel(objmain.optString("model_id"));


                            tvsStatusModelDetail.setMrp_amount(objmain.optString("mrp"));
                            JSONArray ja = objmain.optJSONArray("image");
                            log("img", "img" + ja.length());
                            String image= "#";
                            for (int j = 0; j < ja.length(); j++) {
                                JSONObject imgobj = ja.optJSONObject(j);
                                log("img", "img" + imgobj.optString("upload"));
                                image= image+ imgobj.optString("upload")+"#";
                            }
                            tvsStatusModelDetail.setImage(image);
                            log("img", "img" + image);

                            tvsStatusModelDetail.setLeadtime(objmain.optString("leadtime"));
                            tvsStatusModelDetail.setAvailability(objmain.optString("availability"));
                            tvsStatusModelDetail.setWarehouse(objmain.optString("warehouse"));

                            tvsStatusModelDetail.setRupee("\u20b9");

                            int dispatch_qty = objmain.optString("dispatched_quantity").equals("null") ? 0 : Integer.parseInt(objmain.optString("dispatched_quantity"));

                            if(objmain.optString("dispatched_quantity").equals("null")){
                                tvsStatusModelDetail.setQty("QTY 0");
                            }else{
                                tvsStatusModelDetail.setQty("QTY " + objmain.optString("dispatched_quantity"));
                            }

                            if(objmain.optString("total_price").equals("") || objmain.optString("total_price").equals("null")){
                                tvsStatusModelDetail.setAmount2("0");
                            }else{
                                tvsStatusModelDetail.setAmount2(String.valueOf(round(Double.parseDouble(objmain.optString("total_price")),2)));
                            }


                            tvsStatusModelDetail.setRupee1("\u20b9");

                            if(objmain.has("confirmed_part")){
                                String confirmed_part = objmain.optString("confirmed_part");
                                tvsStatusModelDetail.setAll_selected_category(confirmed_part);

                                if(confirmed_part.equals("0")){
                                    tvsStatusModelDetail.setSend_part_id(objmain.optString("part_id"));
                                    tvsStatusModelDetail.setShow_part_desc(objmain.optString("part_description"));
                                    tvsStatusModelDetail.setAmount2(String.valueOf(Double.parseDouble(oem_price)*dispatch_qty));
                                }else if(confirmed_part.equals("1")) {
                                    tvsStatusModelDetail.setSend_part_id(objmain.optString("add_part_id"));
                                    tvsStatusModelDetail.setShow_part_desc(objmain.optString("add_part_description"));
                                    tvsStatusModelDetail.setAmount2(String.valueOf(Double.parseDouble(oes_price)*dispatch_qty));
                                }
                            }

                            arraylist_delivered.add(tvsStatusModelDetail);
                        }

                    }
                }
                // Returned rows repeat the delivered parsing into arraylist_returned, with three
                // taking the array length.
                if (returned != null && !returned.equals("")) {
                    for (int i = 0; i < returned.length(); i++) {

                        three = returned.length();
                        if(!returned.optString(0).equals("")) {
                            JSONObject objmain = returned.optJSONObject(i);
                            TVSStatusModelDetail tvsStatusModelDetail = new TVSStatusModelDetail();
                            tvsStatusModelDetail.setFuel(objmain.optString("part_description"));
                            tvsStatusModelDetail.setFuel1(objmain.optString("add_part_description"));
                            tvsStatusModelDetail.setPrimary_id(objmain.optString("part_primaryid"));
                            tvsStatusModelDetail.setRequest_flag(objmain.optString("request_flag"));
                            String req_flag = objmain.optString("request_flag");
                            tvsStatusModelDetail.setRespond_flag(objmain.optString("response_flag"));
                            String rec_flag = objmain.optString("response_flag");

                            tvsStatusModelDetail.setOem_mrp(objmain.optString("oem_mrp"));
                            tvsStatusModelDetail.setOes_mrp(objmain.optString("oes_mrp"));


                            String oem_price = objmain.optString("oem_unit_price");
                            tvsStatusModelDetail.setOem_price(oem_price);
                            String oes_price = objmain.optString("oes_unit_price");
                            tvsStatusModelDetail.setOes_price(oes_price);
                            tvsStatusModelDetail.setCancel_status("yes");

                            if(!oem_price.equals("0") &&  !oes_price.equals("0")){
                                tvsStatusModelDetail.setAll_type("1");
                            }
                            else{
                                tvsStatusModelDetail.setAll_type("0");
                            }



                            tvsStatusModelDetail.setId(objmain.optString("part_id"));
                            tvsStatusModelDetail.setAlt_id(objmain.optString("add_part_id"));

                            if(req_flag.equals("0")  && rec_flag.equals("0")){
                                tvsStatusModelDetail.setSend_part_id(objmain.optString("part_id"));
                                tvsStatusModelDetail.setShow_part_desc(objmain.optString("part_description"));
                                tvsStatusModelDetail.setShow_mrp("MRP :\u20b9 "+ objmain.optString("oem_mrp"));
                            }else if(req_flag.equals("1")  && rec_flag.equals("0")){
                                tvsStatusModelDetail.setSend_part_id(objmain.optString("add_part_id"));
                                tvsStatusModelDetail.setShow_part_desc(objmain.optString("add_part_description"));
                                tvsStatusModelDetail.setShow_mrp("MRP :\u20b9 "+ objmain.optString("oes_mrp"));
                            }
                            else if(req_flag.equals("0") && rec_flag.equals("1")){
                                tvsStatusModelDetail.setSend_part_id(objmain.optString("add_part_id"));
                                tvsStatusModelDetail.setShow_part_desc(objmain.optString("add_part_description"));
                                tvsStatusModelDetail.setShow_mrp("MRP :\u20b9 "+ objmain.optString("oes_mrp"));
                            } else if(req_flag.equals("1") && rec_flag.equals("1")){
                                tvsStatusModelDetail.setSend_part_id(objmain.optString("part_id"));
                                tvsStatusModelDetail.setShow_part_desc(objmain.optString("part_description"));
                                tvsStatusModelDetail.setShow_mrp("MRP :\u20b9 "+ objmain.optString("oem_mrp"));
                            }


                            tvsStatusModelDetail.setOp_id(objmain.optString("op_id"));
                            tvsStatusModelDetail.setUnit_price("Landing Cost :");
                            tvsStatusModelDetail.setAmount(objmain.optString("unit_price"));
                            tvsStatusModelDetail.setMrp("MRP :");

                            tvsStatusModelDetail.setChecked("0");
                            tvsStatusModelDetail.setVehicle_number(objmain.optString("vehicle_number"));
                            tvsStatusModelDetail.setVin_no(objmain.optString("vin_no"));
                            tvsStatusModelDetail.setMake(objmain.optString("make_id"));
                            tvsStatusModelDetail.setModel(objmain.optString("model_id"));


                            tvsStatusModelDetail.setMrp_amount(objmain.optString("mrp"));
                            JSONArray ja = objmain.optJSONArray("image");
                            log("img", "img" + ja.length());
                            String image= "#";
                            for (int j = 0; j < ja.length(); j++) {
                                JSONObject imgobj = ja.optJSONObject(j);
                                log("img", "img" + imgobj.optString("upload"));
                                image= image+ imgobj.optString("upload")+"#";
                            }
                            tvsStatusModelDetail.setImage(image);
                            log("img", "img" + image);

                            tvsStatusModelDetail.setLeadtime(objmain.optString("leadtime"));
                            tvsStatusModelDetail.setAvailability(objmain.optString("availability"));
                            tvsStatusModelDetail.setWarehouse(objmain.optString("warehouse"));

                            tvsStatusModelDetail.setRupee("\u20b9");

                            int dispatch_qty = objmain.optString("dispatched_quantity").equals("null") ? 0 : Integer.parseInt(objmain.optString("dispatched_quantity"));

                            if(objmain.optString("dispatched_quantity").equals("null")){
                                tvsStatusModelDetail.setQty("QTY 0");
                            }else{
                                tvsStatusModelDetail.setQty("QTY " + objmain.optString("dispatched_quantity"));
                            }

                            if(objmain.optString("total_price").equals("") || objmain.optString("total_price").equals("null")){
                                tvsStatusModelDetail.setAmount2("0");
                            }else{
                                tvsStatusModelDetail.setAmount2(String.valueOf(round(Double.parseDouble(objmain.optString("total_price")),2)));
                            }


                            tvsStatusModelDetail.setRupee1("\u20b9");

                            if(objmain.has("confirmed_part")){
                                String confirmed_part = objmain.optString("confirmed_part");
                                tvsStatusModelDetail.setAll_selected_category(confirmed_part);

                                if(confirmed_part.equals("0")){
                                    tvsStatusModelDetail.setSend_part_id(objmain.optString("part_id"));
                                    tvsStatusModelDetail.setShow_part_desc(objmain.optString("part_description"));
                                    tvsStatusModelDetail.setAmount2(String.valueOf(Double.parseDouble(oem_price)*dispatch_qty));
                                }else if(confirmed_part.equals("1")) {
                                    tvsStatusModelDetail.setSend_part_id(objmain.optString("add_part_id"));
                                    tvsStatusModelDetail.setShow_part_desc(objmain.optString("add_part_description"));
                                    tvsStatusModelDetail.setAmount2(String.valueOf(Double.parseDouble(oes_price)*dispatch_qty));
                                }
                            }

                            arraylist_returned.add(tvsStatusModelDetail);
                        }

                    }
                }


            } catch (Exception e) {
                // Any failure during the request or the parsing lands here. Rows added before the
                // failure stay in their lists, and the counts keep whatever had been set.
                e.printStackTrace();
            }

            // Null when the request itself threw. onPostExecute does not read this value.
            return JsonLoginObject;
        }

        /**
         * Runs on the main thread after parsing. It writes the counts into the headers, normalises
         * confirm_quote, sets the tab titles, builds a new adapter for each list and returns the
         * screen to the pending layout.
         */
        @Override
        protected void onPostExecute(JSONObject resultObj) {
            super.onPostExecute(resultObj);
            progressDialog.dismiss();
            et_lable1.setText("Purchased Items ("+one +")");
            et_lable2.setText("Delivered Items ("+two +")");
            et_lable3.setText("Returned Items ("+three +")");
            et_lable1_1.setText("Non-Estimated Items("+non_estimate_count +")");


            // Without non-estimated parts, the whole non-estimated container is hidden.
            if(non_estimate_count==0){
                cl1_1.setVisibility(View.GONE);
            }
            // Any value other than 1, including the empty string optString gives for a missing
            // key, becomes 0, the value that show_continue and the adapters compare against.
            if (!confirm_quote.equals("1")) {
                confirm_quote = "0";
            }

            total = pending_count + purchased_count;
            // For example, one 2, two 1 and three 0 give Ordered Items (3). With a sum of 0, the
            // ordered container stays hidden and the tab keeps its plain title.
            int purchase_total = one + two + three;

            if(purchase_total>0){
                c1.setVisibility(View.VISIBLE);
                bt_purchase.setText("Ordered Items ("+purchase_total+")");
            }
            else{
                cl_tab2_overall.setVisibility(View.GONE);
            }

            // The pending tab counts pending and non-estimated parts together: 3 and 2 give
            // Pending Items (5).
            int nonEsti_total = pending_count + non_estimate_count;

            if(nonEsti_total>0){
                bt_pending.setText("Pending Items ("+ nonEsti_total +")");

            }
            // Each adapter gets the list object created by this load, together with the normalised
            // confirm_quote.
            notificationAdapter = new TVSQuoteDetailsListAdapter(TVSQuoteDetailsListActivity.this, arraylist_pending, "pending", confirm_quote);
            rv1.setAdapter(notificationAdapter);
            notificationAdapter.notifyDataSetChanged();

            nonEstimatedPartsAdapter = new NonEstimatedPartsAdapter(TVSQuoteDetailsListActivity.this, arraylist_non_estimated);
            rv1_1.setAdapter(nonEstimatedPartsAdapter);
            nonEstimatedPartsAdapter.notifyDataSetChanged();


            notificationAdapter_purchased = new TVSQuoteDetailsListAdapterPurchased(TVSQuoteDetailsListActivity.this, arraylist_purchased, confirm_quote);
            rv2.setAdapter(notificationAdapter_purchased);
            notificationAdapter_purchased.notifyDataSetChanged();

            notificationAdapter_delivered = new TVSQuoteDetailsListAdapterDelivered(TVSQuoteDetailsListActivity.this, arraylist_delivered,confirm_quote);
            rv3.setAdapter(notificationAdapter_delivered);
            notificationAdapter_delivered.notifyDataSetChanged();

            notificationAdapter_returned = new TVSQuoteDetailsListAdapterReturned(TVSQuoteDetailsListActivity.this, arraylist_returned, confirm_quote);
            rv4.setAdapter(notificationAdapter_returned);
            notificationAdapter_returned.notifyDataSetChanged();

            // Resets to the pending layout, whichever tab was active before the load.
            et_lable1.setVisibility(View.GONE);
            et_lable2.setVisibility(View.GONE);
            et_lable3.setVisibility(View.GONE);
            cl1.setVisibility(View.VISIBLE);
            cl2.setVisibility(View.GONE);
            cl3.setVisibility(View.GONE);
            cl4.setVisibility(View.GONE);

            cl_tab2_overall.setVisibility(View.GONE);
            // lable can itself call show_continue, and show_continue runs once more here. Both
            // only set text and visibility, so the repeated calls end in the same state.
            lable();
            show_continue();

        }
    }

    /**
     * Sets the text above the lists. On the pending tab the checks run in sequence and the last
     * matching one wins: non-estimated parts, then confirm_quote 1, then pending parts, then
     * neither kind of part. For example, 3 pending parts with confirm_quote 1 end on the plain
     * ready-for-purchase text, because the pending check comes later. On the ordered tab it shows
     * the purchase-history text.
     */
    public void lable() {
        if (show == 1) {

            if(non_estimate_count>0){
                lable_follow.setText("Following Parts are Ready for Purchase");
            }
            if(confirm_quote.equals("1")){
                lable_follow.setText("Following parts are ready for Purchase. Please confirm the Quote");
                show_continue();
            }
            if(pending_count>0){
                lable_follow.setText("Following Parts are Ready for Purchase");
                show_continue();
            }
            if(pending_count ==0 && non_estimate_count ==0){
                lable_follow.setText("No Pending Parts");
            }

        } else {
            lable_follow.setText("Puchase History");
        }

    }

    /**
     * Chooses which action buttons appear. Both pairs stay hidden unless non_cancel_count and
     * pending_count are both above 0. Then confirm_quote 0 shows bt_place_order_1 with
     * act_cart_tv_cancel_1, and any other value shows bt_place_order with act_cart_tv_cancel. It
     * does not consult show, so it gives the same result on either tab.
     */
    public void show_continue() {


        if (non_cancel_count > 0) {

            if(pending_count>0){

                if (confirm_quote.equals("0")) {

                    bt_place_order.setVisibility(View.GONE);
                    act_cart_tv_cancel.setVisibility(View.GONE);

                    bt_place_order_1.setVisibility(View.VISIBLE);
                    act_cart_tv_cancel_1.setVisibility(View.VISIBLE);


                } else {

                    bt_place_order.setVisibility(View.VISIBLE);

                    act_cart_tv_cancel.setVisibility(View.VISIBLE);

                    bt_place_order_1.setVisibility(View.GONE);
                    act_cart_tv_cancel_1.setVisibility(View.GONE);
                }


            }else{
                bt_place_order.setVisibility(View.GONE);
                act_cart_tv_cancel.setVisibility(View.GONE);

                bt_place_order_1.setVisibility(View.GONE);
                act_cart_tv_cancel_1.setVisibility(View.GONE);
            }

        } else {
            bt_place_order.setVisibility(View.GONE);
            act_cart_tv_cancel.setVisibility(View.GONE);


            bt_place_order_1.setVisibility(View.GONE);
            act_cart_tv_cancel_1.setVisibility(View.GONE);
        }

    }


    /**
     * Confirms the quote by posting, for each pending part whose all_type is 1, its op_id and
     * category to order/cancel with order_type 1. On success it reloads the details so the counts
     * and buttons reflect the new state.
     */
    class CancelTask_ConfirmQuote extends AsyncTask<Void, Void, JSONObject> {
        JSONObject JsonLoginObject;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog= new ProgressDialog(TVSQuoteDetailsListActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }



        @Override
        protected JSONObject doInBackground(Void... params) {
            try {
                // The order number here comes from the requestId preference, whereas the details
                // load uses orderId.
                order_id = getSharedPrefs(TVSQuoteDetailsListActivity.this, "requestId", "");
                log("lllllorder_id", order_id);
                JsonObject jsonObject = new JsonObject();
                String serviceUrl2 = util_.DOMAIN_MY_TVS+"order/cancel";
                HashMap<String, String> pm1 = new HashMap<String, String>();
                log("-=-=-=-", "stringStringHashMap size" + pm1.size());
                pm1.put("order_no", order_id);
                pm1.put("order_type", "1");


                // The form index is the row's position in arraylist_pending, so indices can have
                // gaps: if rows 0 and 2 have all_type 1, the keys are confirmed_parts[0] and
                // confirmed_parts[2].
                for (int i = 0; i < arraylist_pending.size(); i++) {
                    TVSStatusModelDetail  tvsStatusModelDetail = arraylist_pending.get(i);
                    if(tvsStatusModelDetail.getAll_type().equals("1")){
                        pm1.put("confirmed_parts[" + i + "][id]", tvsStatusModelDetail.getOp_id());
                        pm1.put("confirmed_parts[" + i + "][category]", tvsStatusModelDetail.getChoose_category());

                    }
                }
                // estimate_no is read from preferences, and one that was never stored is sent as
                // an empty string.
                String estimate_no = getSharedPrefs(TVSQuoteDetailsListActivity.this, "estimate_no", "");
                pm1.put("estimate_no", estimate_no);


                JsonServiceHandlerPost sh1 = new JsonServiceHandlerPost(serviceUrl2, pm1, TVSQuoteDetailsListActivity.this);
                JsonLoginObject = sh1.ServiceDataMultipart(true, "mytvs");
                log("JsonObject response", "------>>" + JsonLoginObject);

            } catch (Exception e) {
            }

            return JsonLoginObject;

        }


        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);

            progressDialog.dismiss();
            log("success", String.valueOf(result.optBoolean("success")));
            // Stores the success flag as the text true or false, under the preference key true.
            setSharedPrefs(TVSQuoteDetailsListActivity.this, "true", String.valueOf(result.optBoolean("success")));
            if (result.optBoolean("success")) {
                // Only success triggers a reload; on failure the dialog closes and the screen
                // stays as it was.
                new QuoteViewTask().execute();
            }

        }
    }



    /**
     * Cancels the order by posting order_type 0, the typed reason and the dropdown choice to
     * order/cancel. It shows no progress dialog, and it opens the success screen when the server
     * reports success.
     */
    class CancelTask extends AsyncTask<Void, Void, JSONObject> {
        JSONObject JsonLoginObject;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }



        @Override
        protected JSONObject doInBackground(Void... params) {
            try {
                order_id = getSharedPrefs(TVSQuoteDetailsListActivity.this, "requestId", "");
                log("lllllorder_id", order_id);
                String serviceUrl2 = util_.DOMAIN_MY_TVS+"order/cancel";
                HashMap<String, String> pm1 = new HashMap<String, String>();
                log("-=-=-=-", "stringStringHashMap size" + pm1.size());
                pm1.put("order_no", order_id);
                pm1.put("order_type", "0");
                pm1.put("reason", filter_so_cancel_tv_enter_place_order.getText().toString().trim());
                pm1.put("cancel_reason_select", act_reason.getText().toString().trim());
                String estimate_no = getSharedPrefs(TVSQuoteDetailsListActivity.this, "estimate_no", "");
                pm1.put("estimate_no", estimate_no);

                JsonServiceHandlerPost sh1 = new JsonServiceHandlerPost(serviceUrl2, pm1, TVSQuoteDetailsListActivity.this);
                JsonLoginObject = sh1.ServiceDataMultipart(true, "mytvs");
                log("JsonObject response", "------>>" + JsonLoginObject);

            } catch (Exception e) {
            }

            return JsonLoginObject;

        }


        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            log("success", String.valueOf(result.optBoolean("success")));
            // Records the result under the same preference key true that CancelTask_ConfirmQuote
            // uses.
            setSharedPrefs(TVSQuoteDetailsListActivity.this, "true", String.valueOf(result.optBoolean("success")));
            if (result.optBoolean("success")) {
                // On success, the success screen opens with from set to cancel; this screen stays
                // in the back stack behind it.
                Intent in = new Intent(TVSQuoteDetailsListActivity.this, MPinSuccessActivity.class);
                in.putExtra("result", "success");
                in.putExtra("from", "cancel");
                startActivity(in);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            }

        }
    }



    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Adapter callback that reveals the return bar and the update button; nothing in this activity
     * hides them again.
     */
    @Override
    public void row_show() {
        bt_cl_return.setVisibility(View.VISIBLE);
        bt_update.setVisibility(View.VISIBLE);
    }



    /**
     * Returns the ticked parts by posting order_no, the reason and one item entry per ticked row
     * to order/return; the row list is chosen by return_from. The success screen opens only when
     * the server reports success with the expected message.
     */
    class Return_task extends AsyncTask<Void, Void, JSONObject> {
        JSONObject JsonLoginObject;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog= new ProgressDialog(TVSQuoteDetailsListActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            try {
                // The return uses the orderId preference, the same id the details load posts.
                order_id = getSharedPrefs(TVSQuoteDetailsListActivity.this, "orderId", "");
                log("lllllorder_id", order_id);

                JsonObject jsonObject = new JsonObject();


                HashMap<String, String > stringStringHashMap = new HashMap<>();
                log("-=-=-=-", "stringStringHashMap size" + stringStringHashMap.size());



                stringStringHashMap.put("order_no", order_id);
                // The typed reason and the dropdown text are joined with no separator, so Damaged
                // and Lead Time give DamagedLead Time.
                stringStringHashMap.put("reason", filter_so_cancel_tv_enter_place_order_return.getText().toString().trim()+act_reason_return.getText().toString().trim());

                if (return_from.equalsIgnoreCase("purchased")) {

                    int number = 0;
                    for (int i = 0; i < arraylist_purchased.size(); i++) {
                        TVSStatusModelDetail tvsStatusModelDetails = arraylist_purchased.get(i);

                        if (tvsStatusModelDetails.getChecked().equals("1")) {
                            // Strips the QTY prefix added during parsing, so QTY 3 is sent as 3
                            // and QTY 0 as 0.
                            String qty = tvsStatusModelDetails.getQty().replace("QTY ", "");
                            stringStringHashMap.put("item[" + number + "][id]", tvsStatusModelDetails.getOp_id());
                            stringStringHashMap.put("item[" + number + "][requested_quantity]", qty);
                            stringStringHashMap.put("item[" + number + "][total_price]", tvsStatusModelDetails.getAmount2());
                            stringStringHashMap.put("item[" + number + "][inv_id]", tvsStatusModelDetails.getInvoice_id());

                            // number counts only ticked rows, so the items are numbered without
                            // gaps: ticked rows 1 and 4 become item[0] and item[1].
                            number = number + 1;

                        }
                    }
                } else {
                    int number = 0;
                    for (int i = 0; i < arraylist_delivered.size(); i++) {
                        TVSStatusModelDetail tvsStatusModelDetails = arraylist_delivered.get(i);

                        if (tvsStatusModelDetails.getChecked().equals("1")) {
                            String qty = tvsStatusModelDetails.getQty().replace("QTY ", "");
                            stringStringHashMap.put("item[" + number + "][id]", tvsStatusModelDetails.getOp_id());
                            stringStringHashMap.put("item[" + number + "][requested_quantity]", qty);
                            stringStringHashMap.put("item[" + number + "][total_price]", tvsStatusModelDetails.getAmount2());
                            stringStringHashMap.put("item[" + number + "][inv_id]", tvsStatusModelDetails.getInvoice_id());
                        number = number + 1;
                        }
                    }
                }



                log("values", "---=-=-=--=-" +String.valueOf(Collections.singletonList(stringStringHashMap)));
                // The request goes to order/return with every field built above as a form
                // parameter.
                JsonServiceHandlerPost sh1 = new JsonServiceHandlerPost(util_.DOMAIN_MY_TVS+"order/return", stringStringHashMap, TVSQuoteDetailsListActivity.this);
                JsonLoginObject = sh1.ServiceDataMultipart(true, "mytvs");
                log("JsonObject response", "------>>" + JsonLoginObject);

            } catch (Exception e) {
            }

            return JsonLoginObject;

        }


        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            progressDialog.dismiss();


            // Opening the success screen needs both the success flag and this exact message,
            // compared ignoring case. Any other response only closes the dialog.
            if (result.optBoolean("success")) {
                if(result.optString("message").equalsIgnoreCase("Parts returned successfully")){
                    Intent in = new Intent(TVSQuoteDetailsListActivity.this, MPinSuccessActivity.class);
                    in.putExtra("result", "success");
                    in.putExtra("from", "return");
                    startActivity(in);
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                }

            }

        }
    }



    /**
     * Fetches the profile and copies the name, wallet, nwi_code, mobile and branch into shared
     * preferences. onCreate and the place-order handler read some of these values later.
     * onPostExecute does nothing, so nothing on screen is refreshed.
     */
    class ProfileTask extends AsyncTask<Void, Void, JSONObject> {
        JSONObject JsonLoginObject;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            try {
                String serviceUrl = util_.DOMAIN_MY_TVS + "profile";
                HashMap<String, String> pm = new HashMap<String, String>();
                log("-=-=-=-", "stringStringHashMap size" + pm.size());


                // Posts an empty parameter map to the profile endpoint.
                JsonServiceHandlerPost sh = new JsonServiceHandlerPost(serviceUrl, pm, TVSQuoteDetailsListActivity.this);
                JsonLoginObject = sh.ServiceDataMultipart(true, "mytvs");
                log("JsonObject response", "------>>" + JsonLoginObject);
                log("success", String.valueOf(JsonLoginObject.optBoolean("success")));

                if (JsonLoginObject.optBoolean("success")) {


                    JSONObject profileobj = JsonLoginObject.optJSONObject("profile");

                    // empName receives name unless name is the literal text null. In that case
                    // company is tried under the same rule, and when both are null, empName keeps
                    // its old value. An empty name still passes the test and is stored.
                    if(!profileobj.optString("name").equals("null") || profileobj.optString("name").equals("")){
                        String name =  profileobj.optString("name");
                        setSharedPrefs(TVSQuoteDetailsListActivity.this,"empName", name);
                    }else if(!profileobj.optString("company").equals("null") || profileobj.optString("company").equals("")) {
                        String company =  profileobj.optString("company");
                        setSharedPrefs(TVSQuoteDetailsListActivity.this,"empName", company);
                    }

                    String email =  profileobj.optString("email");
                    String wallet =  profileobj.optString("wallet");
                    // The wallet string is reformatted only when it is neither the text null nor
                    // empty.
                    if (!wallet.equals("null") && !wallet.equals("")) {
                        wallet = util_.roundDecimalsToString(Double.parseDouble(wallet));
                    }
                    String mobile =  profileobj.optString("mobile");
                    String imagename =  profileobj.optString("image");
                    String nwi_code =  profileobj.optString("nwi_code");
                    log("wallet", wallet + "nijhfjdngfgekn");
                    log("mobile", mobile + "nijhfjdngfgekn");

                    // walletamt is written as round(x, 2) joined onto an empty string, so a zero
                    // balance becomes 0.0, the exact text the place-order handler tests. Without a
                    // wallet value, the preference is left unchanged.
                    if(!profileobj.optString("wallet").equals("null") && !profileobj.optString("wallet").equals("")){
                        setSharedPrefs(TVSQuoteDetailsListActivity.this,"walletamt", "" + round(Double.parseDouble(wallet), 2));
                        log("wallet", wallet + "nijhfjdngfgekn");
                    }

                    // Stored for the Customer ID line, which onCreate reads the next time it runs.
                    setSharedPrefs(TVSQuoteDetailsListActivity.this,"nwi_code",nwi_code);

                    setSharedPrefs(TVSQuoteDetailsListActivity.this, "mobile", mobile);



                    String branch = profileobj.optString("branch");
                    // The branch is stored under warehousedefault.
                    setSharedPrefs(TVSQuoteDetailsListActivity.this,"warehousedefault",branch);
                    log("branch", getSharedPrefs(TVSQuoteDetailsListActivity.this,"warehousedefault",""));
                    String imagefullname = util_.IMAGE_URL + imagename;
                    log("imagename", imagefullname);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return JsonLoginObject;

        }


        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);


        }
    }

    }
