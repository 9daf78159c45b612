/*
 * Shows a scrollable list of either completed orders or completed receipts, chosen by the "from"
 * extra, built from a JSON string passed in the "jsonobject" extra. onCreate resets the shared
 * static filter fields, init finds views and wires listeners, and getListData parses the JSON into
 * model lists and fills the RecyclerView. A tap in a filter panel highlights the chosen row,
 * stores the choice in a static field and calls updateFilteredResult, usually one second later.
 * That method rebuilds the shown list from the full list, sorts it by date and installs a new
 * adapter. Typing in the search box filters the full list by number, separately from the panels.
 */
package com.pellezo.power.activities;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.espresso.core.internal.deps.guava.base.Predicate;
import androidx.test.espresso.core.internal.deps.guava.collect.Iterables;
import androidx.test.espresso.core.internal.deps.guava.collect.Lists;

import com.google.android.material.appbar.AppBarLayout;
import com.pellezo.power.R;
import com.pellezo.power.adapter.CompletedOrderViewAdapter;
import com.pellezo.power.adapter.CompletedReceiptViewAdapter;
import com.pellezo.power.model.CompletedOrderModel;
import com.pellezo.power.model.CompletedOrderPartsModel;
import com.pellezo.power.model.CompletedReceiptListModal;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//This Activity is to List the Order and Receipts which are Created.

public class CompletedOrderReceiptListActivity extends BaseActivity implements CompletedReceiptViewAdapter.CompletedReceiptInterface
{

    /**
     * Receipt type filter, compared with R.string.temp_receipts and R.string.perm_receipts in
     * filterTempPerm; any other value keeps every receipt. Being static, it is shared by every
     * instance and outlives the activity, which is why onCreate resets it.
     */
    public static String temporaryOrPermanent = "All";
    /**
     * Receipt outcome filter, compared with R.string.success_receipts and
     * R.string.failure_receipts in filterSuccFail; any other value leaves the list as the type
     * filter produced it.
     */
    public static String successOrFailure = "All";
    /**
     * Receipt date order; sortFirstLast sorts only when this equals R.string.new_receipt_first
     * (newest first) or R.string.new_receipt_last (oldest first), and otherwise leaves the order
     * unchanged.
     */
    public static String firstOrLast = "New Receipts First";
    /**
     * Order kind filter read by filterOrdersReOrders: "Orders" keeps entries flagged "Order",
     * "ReOrders" keeps entries flagged "ReOrder", and anything else keeps all.
     */
    public static String ordersOrReOrders = "All";
    /**
     * Order date order read by sortOrderFirstLast: "NewFirst" sorts by descending date, "OldFirst"
     * by ascending date, and anything else leaves the order untouched.
     */
    public static String firstOrLastOrder = "NewFirst";
    /**
     * Every order and reorder parsed from the JSON, orders before reorders; both the search box
     * and filterOrdersReOrders start from this full list.
     */
    public static ArrayList<CompletedOrderModel> arrayListCompletedOrderModels;
    /**
     * List currently shown in order mode. It is either a fresh filtered copy or, under the default
     * kind filter, the very same object as the full list, in which case sorting it reorders the
     * full list too.
     */
    public static ArrayList<CompletedOrderModel> arrayListCompletedOrderModelsFilter;
    Context context;
    /**
     * Intent extras. mFrom selects order or receipt mode and is dereferenced on nearly every path,
     * so the caller must supply it. searchOption is shown under the title, and jsonobject is the
     * raw JSON text that getListData parses once.
     */
    String searchOption, mFrom, jsonobject;
    /**
     * All receipts parsed from the JSON; the search box always searches this list, and
     * filterTempPerm starts every filter pass from it.
     */
    ArrayList<CompletedReceiptListModal> arrayList = new ArrayList<>();
    /**
     * Receipts shown after filtering. It stays empty until updateFilteredResult first runs, and it
     * becomes the same object as arrayList when no type filter applies.
     */
    ArrayList<CompletedReceiptListModal> arrayListFilter = new ArrayList<>();

    //Declaration

    RecyclerView recyclerView;
    /**
     * tvResult holds the count line, or the receipt number for a receipt search; tvResult1 holds
     * the search option, or the receipt date for a receipt search.
     */
    TextView tv_noResults, tvResult, tvResult1, tv_title, logo;
    RelativeLayout rl_filter, rl_receipt_filter, rl_back_arrow, rl_comp_order_filter;

    TextView tv_reset_receipts;
    RelativeLayout rl_all, rl_temporary, rl_permanent, rl_success, rl_failure, rl_first, rl_last;
    /**
     * Labels of the filter rows. The selected row shows white text on the gradient, the others
     * orange text on white. The tv_all and tv_ax_ labels belong to the order panel rows.
     */
    TextView tv_all, tv_ax_invoice, tv_ax_notinvc, tv_receipt_all, tv_receipt_temp, tv_receipt_perm, tv_receipt_success, tv_receipt_failure, tv_receipt_first, tv_receipt_last, tv_cancel_receipt_filter;
    Button btn_apply_receipt_filter;

    TextView tv_reset_orders, tv_order_cancel;
    RelativeLayout rl_order_all, rl_order_first, rl_order_last;
    Button btn_apply_comp_orders_filter;

    EditText etreceiptno;
    /**
     * Parts list for the order being parsed; getListData replaces it with a new list for each
     * order, so each model keeps its own parts.
     */
    ArrayList<CompletedOrderPartsModel> arrayListCompletedOrderPartsModels;

    // Delays re-filtering after a filter option is chosen
    Handler handler = new Handler();
    AppBarLayout appBarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completed_order_list);
        // init only finds views and registers listeners. The listeners read mFrom and the lists
        // later, when the user acts, and by then the rest of onCreate has set them.
        init();
        context = this;

        // Setting filter value according to All.
        temporaryOrPermanent = "All";
        // The static filters outlive the activity, so without this reset a new screen would open
        // with the previous screen's choices while its panels show the default highlighting.
        successOrFailure = "All";
        firstOrLast = "New Receipts First";
        ordersOrReOrders = "All";
        firstOrLastOrder = "NewFirst";

        // getting the parameter from previous activity
        Intent intent = getIntent();
        // getStringExtra returns null for a missing key; mFrom is dereferenced right below, and
        // searchOption is dereferenced in receipt mode.
        searchOption = intent.getStringExtra("search");
        jsonobject = intent.getStringExtra("jsonobject");
        mFrom = intent.getStringExtra("from");

        // New lists for each launch, because the static fields otherwise still hold the previous
        // screen's orders.
        arrayListCompletedOrderModels = new ArrayList<>();
        arrayListCompletedOrderModelsFilter = new ArrayList<>();
        arrayListCompletedOrderPartsModels = new ArrayList<>();

        // Title and search hint depend on whether orders or receipts are listed.
        if (mFrom.equals("CompletedOrders"))
        {
            tv_title.setText(getResources().getString(R.string.completed_order));
            etreceiptno.setHint("Search Order No");
        }
        else
        {
            tv_title.setText(getResources().getString(R.string.completed_receipt));
            etreceiptno.setHint("Search Receipt No");
        }

        // Runs last so that the title views, the lists and the RecyclerView are all ready before
        // parsing fills them.
        getListData();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }


    private void init()
    {
        appBarLayout = findViewById(R.id.appBarLayout);

        // StateListAnimator exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // Set the elevation here:
            StateListAnimator stateListAnimator = new StateListAnimator();
            // An empty state set matches every view state, so the app bar keeps a fixed elevation
            // of 0.1 rather than changing with its scroll state.
            stateListAnimator.addState(new int[0], ObjectAnimator.ofFloat(appBarLayout, "elevation", 0.1f));
            appBarLayout.setStateListAnimator(stateListAnimator);
        }

        logo = findViewById(R.id.logo);
        logo.setVisibility(View.GONE);

        tv_title = findViewById(R.id.tv_title);
        rl_filter = findViewById(R.id.rl_filter);
        rl_back_arrow = findViewById(R.id.rl_back_arrow);

        tv_all = findViewById(R.id.tv_all);
        tv_ax_invoice = findViewById(R.id.tv_ax_invoice);
        tv_ax_notinvc = findViewById(R.id.tv_ax_notinvc);

        tv_receipt_all = findViewById(R.id.tv_receipt_all);
        tv_receipt_temp = findViewById(R.id.tv_receipt_temp);
        tv_receipt_perm = findViewById(R.id.tv_receipt_perm);
        tv_receipt_success = findViewById(R.id.tv_receipt_success);
        tv_receipt_failure = findViewById(R.id.tv_receipt_failure);
        tv_receipt_first = findViewById(R.id.tv_receipt_first);
        tv_receipt_last = findViewById(R.id.tv_receipt_last);

        tv_noResults = findViewById(R.id.tv_noResults);
        tvResult = findViewById(R.id.tvResult);
        tvResult1 = findViewById(R.id.tvResult1);

        etreceiptno = findViewById(R.id.et_receiptno);


        // Recyclerview Setup
        recyclerView = findViewById(R.id.recyclerView_CompletedReceipt);
        // With nested scrolling off, the list scrolls on its own instead of passing scroll to an
        // enclosing scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(context);
        ((LinearLayoutManager) linearLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(linearLayoutManager);


        // //******** Receipt Filter View Declaration **********//////
        rl_receipt_filter = findViewById(R.id.rl_receipt_filter);
        // Both filter panels start hidden; the filter icon shows the one that matches mFrom.
        rl_receipt_filter.setVisibility(View.GONE);
        tv_reset_receipts = findViewById(R.id.tv_reset_receipts);

        rl_all = findViewById(R.id.rl_all);
        rl_temporary = findViewById(R.id.rl_temporary);
        rl_permanent = findViewById(R.id.rl_permanent);

        rl_success = findViewById(R.id.rl_success);
        rl_failure = findViewById(R.id.rl_failure);

        rl_first = findViewById(R.id.rl_first);
        rl_last = findViewById(R.id.rl_last);

        tv_cancel_receipt_filter = findViewById(R.id.tv_cancel_receipt_filter);
        btn_apply_receipt_filter = findViewById(R.id.btn_apply_receipt_filter);


        // //******** Completed Order Filter View Declaration **********//////
        rl_comp_order_filter = findViewById(R.id.rl_comp_order_filter);
        rl_comp_order_filter.setVisibility(View.GONE);

        tv_reset_orders = findViewById(R.id.tv_reset_orders);

        rl_order_all = findViewById(R.id.rl_order_all);

        rl_order_first = findViewById(R.id.rl_order_first);
        rl_order_last = findViewById(R.id.rl_order_last);

        tv_order_cancel = findViewById(R.id.tv_order_cancel);
        btn_apply_comp_orders_filter = findViewById(R.id.btn_apply_comp_orders_filter);


        // The search box starts unfocusable so it does not take focus and raise the keyboard when
        // the screen opens; the touch listener makes it focusable on the first touch.
        etreceiptno.setFocusable(false);
        etreceiptno.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                // Returning false lets the normal EditText touch handling go on, so the same touch
                // that enables focus also places the cursor and opens the keyboard.
                etreceiptno.setFocusableInTouchMode(true);
                etreceiptno.setFocusable(true);
                return false;
            }
        });

        etreceiptno.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void onTextChanged(CharSequence mReceiptNumber, int start, int before, int count)
            {
                // The query is upper-cased and matched with a case-sensitive contains, so typing
                // "ab" finds numbers containing "AB". An empty query matches every item and brings
                // back the full list.
                mReceiptNumber = mReceiptNumber.toString().toUpperCase();

                // If the text is for Order, then below condition will get executer.
                if (mFrom.equals("CompletedOrders"))
                {
                    ArrayList<CompletedOrderModel> arrayFilteredList = new ArrayList<>();

                    // Searches the full order list, not the panel-filtered one, so any kind filter
                    // is ignored while searching and the count reflects only the text match.
                    for (int i = 0; i < arrayListCompletedOrderModels.size(); i++)
                    {
                        CompletedOrderModel model = arrayListCompletedOrderModels.get(i);

                        // Checking for the order number is matching the text that user typed then add that object to the new arraylist
                        if (model.getOrderNumber().contains(mReceiptNumber))
                        {
                            arrayFilteredList.add(model);
                        }
                    }

                    String mTitle = "";
                    // A new adapter on every keystroke replaces whatever updateFilteredResult
                    // installed. The filtered copy is not stored, so the next panel change
                    // rebuilds from the full list and drops the search.
                    CompletedOrderViewAdapter adapter = new CompletedOrderViewAdapter(context, arrayFilteredList);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    // Inside this branch mFrom is already "CompletedOrders", so the title reads as
                    // orders; for example, 3 matches gives "3  Orders are Listing".
                    if (mFrom.equals("CompletedOrders"))
                    {
                        mTitle = arrayFilteredList.size() + "  Orders are Listing";
                    } else
                    {
                        mTitle = arrayFilteredList.size() + "  Receipts are Listing";
                    }
                    tvResult.setText(mTitle);

                }

                // If the Text is for the Completed Receipts, then this will be executed.
                else
                {
                    ArrayList<CompletedReceiptListModal> arrayFilteredList = new ArrayList<>();

                    // Receipt search likewise ignores the type, outcome and date choices and walks
                    // arrayList in its current order.
                    for (int i = 0; i < arrayList.size(); i++)
                    {
                        CompletedReceiptListModal modal = arrayList.get(i);

                        // Checking for the receipt number is matching the text that user typed then add that object to the new arraylist
                        if (modal.getReceipt_no().contains(mReceiptNumber))
                        {
                            arrayFilteredList.add(modal);
                        }
                    }

                    String mTitle = "";
                    CompletedReceiptViewAdapter adapter = new CompletedReceiptViewAdapter(context, arrayFilteredList);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    if (mFrom.equals("CompletedOrders"))
                    {
                        mTitle = arrayFilteredList.size() + "  Orders are Listing";
                    } else
                    {
                        mTitle = arrayFilteredList.size() + "  Receipts are Listing";
                    }
                    tvResult.setText(mTitle);

                }
            }

            @Override
            public void afterTextChanged(Editable editable)
            {

            }
        });

        // Opens the order panel or the receipt panel according to the mode. The panels cover the
        // list until cancel or apply hides them.
        rl_filter.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mFrom.equals("CompletedOrders"))
                {
                    rl_comp_order_filter.setVisibility(View.VISIBLE);
                } else
                {
                    rl_receipt_filter.setVisibility(View.VISIBLE);
                }
            }
        });

        // Closes the screen with the same slide-right transition as the back button.
        rl_back_arrow.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
                overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
            }
        });


        //******* Click Listener for Receipt Filter********//
        rl_receipt_filter.setOnClickListener(new View.OnClickListener()
        {
            // The empty handler makes the panel clickable, so taps on the panel background are
            // consumed instead of reaching the list rows beneath it.
            @Override
            public void onClick(View view)
            {

            }
        });

        tv_reset_receipts.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Reset restores every receipt row to its default look: All highlighted, and both
                // type rows, both outcome rows and both sort rows plain.
                rl_all.setBackground(getResources().getDrawable(R.drawable.gradient));
                tv_receipt_all.setTextColor(getResources().getColor(R.color.white));

                rl_temporary.setBackgroundColor(getResources().getColor(R.color.white));
                tv_receipt_temp.setTextColor(getResources().getColor(R.color.orangeText));

                rl_permanent.setBackgroundColor(getResources().getColor(R.color.white));
                tv_receipt_perm.setTextColor(getResources().getColor(R.color.orangeText));

                rl_success.setBackgroundColor(getResources().getColor(R.color.white));
                tv_receipt_success.setTextColor(getResources().getColor(R.color.orangeText));

                rl_failure.setBackgroundColor(getResources().getColor(R.color.white));
                tv_receipt_failure.setTextColor(getResources().getColor(R.color.orangeText));

                rl_first.setBackgroundColor(getResources().getColor(R.color.white));
                tv_receipt_first.setTextColor(getResources().getColor(R.color.orangeText));

                rl_last.setBackgroundColor(getResources().getColor(R.color.white));
                tv_receipt_last.setTextColor(getResources().getColor(R.color.orangeText));

                // The filter methods compare against resource strings, so the stored values are
                // read from resources too; a value equal to none of the checked strings lets every
                // receipt through.
                temporaryOrPermanent = getResources().getString(R.string.all);
                successOrFailure = getResources().getString(R.string.all);
                firstOrLast = getResources().getString(R.string.new_receipt_first);

                // The refresh is posted to run one second later on this handler's thread. The
                // Runnable reads the static fields only when it runs, so several quick taps each
                // queue a refresh and the last choice wins.
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        updateFilteredResult();
                    }
                }, 1000);
            }
        });

        tv_cancel_receipt_filter.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Cancel only hides the panel; choices already applied by the delayed refresh stay
                // in effect.
                rl_receipt_filter.setVisibility(View.GONE);
            }
        });

        rl_all.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Choosing All does the same as reset: it also clears the outcome and sort
                // highlights and restores all three receipt filters to their defaults.
                rl_all.setBackground(getResources().getDrawable(R.drawable.gradient));
                tv_receipt_all.setTextColor(getResources().getColor(R.color.white));

                rl_temporary.setBackgroundColor(getResources().getColor(R.color.white));
                tv_receipt_temp.setTextColor(getResources().getColor(R.color.orangeText));

                rl_permanent.setBackgroundColor(getResources().getColor(R.color.white));
                tv_receipt_perm.setTextColor(getResources().getColor(R.color.orangeText));

                rl_success.setBackgroundColor(getResources().getColor(R.color.white));
                tv_receipt_success.setTextColor(getResources().getColor(R.color.orangeText));

                rl_failure.setBackgroundColor(getResources().getColor(R.color.white));
                tv_receipt_failure.setTextColor(getResources().getColor(R.color.orangeText));

                rl_first.setBackgroundColor(getResources().getColor(R.color.white));
                tv_receipt_first.setTextColor(getResources().getColor(R.color.orangeText));

                rl_last.setBackgroundColor(getResources().getColor(R.color.white));
                tv_receipt_last.setTextColor(getResources().getColor(R.color.orangeText));

                temporaryOrPermanent = getResources().getString(R.string.all);
                successOrFailure = getResources().getString(R.string.all);
                firstOrLast = getResources().getString(R.string.new_receipt_first);

                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        updateFilteredResult();
                    }
                }, 1000);
            }
        });

        rl_temporary.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Choosing a type touches only the three type rows and temporaryOrPermanent; the
                // outcome and sort choices are kept and applied again in the refresh.
                rl_all.setBackgroundColor(getResources().getColor(R.color.white));
                tv_receipt_all.setTextColor(getResources().getColor(R.color.orangeText));

                rl_temporary.setBackground(getResources().getDrawable(R.drawable.gradient));
                tv_receipt_temp.setTextColor(getResources().getColor(R.color.white));

                rl_permanent.setBackgroundColor(getResources().getColor(R.color.white));
                tv_receipt_perm.setTextColor(getResources().getColor(R.color.orangeText));

                temporaryOrPermanent = getResources().getString(R.string.temp_receipts);

                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        updateFilteredResult();
                    }
                }, 1000);
            }
        });

        rl_permanent.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                rl_all.setBackgroundColor(getResources().getColor(R.color.white));
                tv_receipt_all.setTextColor(getResources().getColor(R.color.orangeText));

                rl_temporary.setBackgroundColor(getResources().getColor(R.color.white));
                tv_receipt_temp.setTextColor(getResources().getColor(R.color.orangeText));

                rl_permanent.setBackground(getResources().getDrawable(R.drawable.gradient));
                tv_receipt_perm.setTextColor(getResources().getColor(R.color.white));

                // filterTempPerm keeps permanent receipts by the "TRUE" mark that getListData
                // sets.
                temporaryOrPermanent = getResources().getString(R.string.perm_receipts);

                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        updateFilteredResult();
                    }
                }, 1000);
            }
        });

        rl_success.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Choosing success also removes the All highlight, since All stands for the
                // default of every receipt filter, but it leaves the type rows as they are.
                rl_all.setBackgroundColor(getResources().getColor(R.color.white));
                tv_receipt_all.setTextColor(getResources().getColor(R.color.orangeText));

                rl_success.setBackground(getResources().getDrawable(R.drawable.gradient));
                tv_receipt_success.setTextColor(getResources().getColor(R.color.white));

                rl_failure.setBackgroundColor(getResources().getColor(R.color.white));
                tv_receipt_failure.setTextColor(getResources().getColor(R.color.orangeText));

                successOrFailure = getResources().getString(R.string.success_receipts);

                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        updateFilteredResult();
                    }
                }, 1000);
            }
        });

        rl_failure.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                rl_all.setBackgroundColor(getResources().getColor(R.color.white));
                tv_receipt_all.setTextColor(getResources().getColor(R.color.orangeText));

                rl_success.setBackgroundColor(getResources().getColor(R.color.white));
                tv_receipt_success.setTextColor(getResources().getColor(R.color.orangeText));

                rl_failure.setBackground(getResources().getDrawable(R.drawable.gradient));
                tv_receipt_failure.setTextColor(getResources().getColor(R.color.white));

                // Unlike the other rows, this handler refreshes at once rather than through the
                // one-second handler delay.
                successOrFailure = getResources().getString(R.string.failure_receipts);

                updateFilteredResult();
            }
        });

        rl_first.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                rl_first.setBackground(getResources().getDrawable(R.drawable.gradient));
                tv_receipt_first.setTextColor(getResources().getColor(R.color.white));

                rl_last.setBackgroundColor(getResources().getColor(R.color.white));
                tv_receipt_last.setTextColor(getResources().getColor(R.color.orangeText));

                // Newest first is stored as R.string.new_receipt_first, the value sortFirstLast
                // uses for descending date order.
                firstOrLast = getResources().getString(R.string.new_receipt_first);

                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        updateFilteredResult();
                    }
                }, 1000);
            }
        });

        rl_last.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                rl_first.setBackgroundColor(getResources().getColor(R.color.white));
                tv_receipt_first.setTextColor(getResources().getColor(R.color.orangeText));

                rl_last.setBackground(getResources().getDrawable(R.drawable.gradient));
                tv_receipt_last.setTextColor(getResources().getColor(R.color.white));

                // Oldest first is stored as R.string.new_receipt_last, the value sortFirstLast
                // uses for ascending date order.
                firstOrLast = getResources().getString(R.string.new_receipt_last);

                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        updateFilteredResult();
                    }
                }, 1000);
            }
        });

        btn_apply_receipt_filter.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Apply only hides the panel, because each row tap has already queued its own
                // refresh.
                rl_receipt_filter.setVisibility(View.GONE);
            }
        });


        //******** Click Listener for Completed Order Filter********//
        rl_comp_order_filter.setOnClickListener(new View.OnClickListener()
        {
            // Same touch-absorbing empty handler as the receipt panel.
            @Override
            public void onClick(View view)
            {

            }
        });

        tv_reset_orders.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Order reset highlights All and clears both date rows, then restores "All" and
                // "NewFirst", which filterOrdersReOrders and sortOrderFirstLast treat as keep all
                // and newest first.
                rl_order_all.setBackground(getResources().getDrawable(R.drawable.gradient));
                tv_all.setTextColor(getResources().getColor(R.color.white));

                rl_order_first.setBackgroundColor(getResources().getColor(R.color.white));
                tv_ax_invoice.setTextColor(getResources().getColor(R.color.orangeText));

                rl_order_last.setBackgroundColor(getResources().getColor(R.color.white));
                tv_ax_notinvc.setTextColor(getResources().getColor(R.color.orangeText));

                ordersOrReOrders = "All";
                firstOrLastOrder = "NewFirst";

                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        updateFilteredResult();
                    }
                }, 1000);
            }
        });

        rl_order_all.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Does the same as the order reset.
                rl_order_all.setBackground(getResources().getDrawable(R.drawable.gradient));
                tv_all.setTextColor(getResources().getColor(R.color.white));

                rl_order_first.setBackgroundColor(getResources().getColor(R.color.white));
                tv_ax_invoice.setTextColor(getResources().getColor(R.color.orangeText));

                rl_order_last.setBackgroundColor(getResources().getColor(R.color.white));
                tv_ax_notinvc.setTextColor(getResources().getColor(R.color.orangeText));

                ordersOrReOrders = "All";
                firstOrLastOrder = "NewFirst";

                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        updateFilteredResult();
                    }
                }, 1000);
            }
        });

        rl_order_first.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                rl_order_first.setBackground(getResources().getDrawable(R.drawable.gradient));
                tv_ax_invoice.setTextColor(getResources().getColor(R.color.white));

                rl_order_last.setBackgroundColor(getResources().getColor(R.color.white));
                tv_ax_notinvc.setTextColor(getResources().getColor(R.color.orangeText));

                // The first date row selects "NewFirst" and leaves the kind filter and the All
                // highlight untouched.
                firstOrLastOrder = "NewFirst";

                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        updateFilteredResult();
                    }
                }, 1000);
            }
        });

        rl_order_last.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                rl_order_first.setBackgroundColor(getResources().getColor(R.color.white));
                tv_ax_invoice.setTextColor(getResources().getColor(R.color.orangeText));

                rl_order_last.setBackground(getResources().getDrawable(R.drawable.gradient));
                tv_ax_notinvc.setTextColor(getResources().getColor(R.color.white));

                // The second date row selects "OldFirst", which sorts the shown orders by
                // ascending creation date.
                firstOrLastOrder = "OldFirst";

                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        updateFilteredResult();
                    }
                }, 1000);
            }
        });

        tv_order_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                rl_comp_order_filter.setVisibility(View.GONE);
            }
        });

        btn_apply_comp_orders_filter.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Cancel and apply both only hide the order panel; the refresh was already queued
                // by the row tap.
                rl_comp_order_filter.setVisibility(View.GONE);
            }
        });
    }


    // Builds the order or receipt list from the passed JSON.
    // For a 'receipt' search the title shows the receipt number and its date, otherwise the search option and the count.
    private void getListData()
    {
        // Order mode reads an object "order" holding two arrays, "order" and "reorder"; receipt
        // mode reads the top-level array "receipt".
        if (mFrom.equals("CompletedOrders"))
        {

            // If the Page is Complete, Order then List will be implemented here.
            JSONObject orderObject;
            try
            {
                // Malformed JSON throws JSONException, which the catch only logs, so the models
                // parsed before the failure remain.
                JSONObject listingObject = new JSONObject(jsonobject);
                // optJSONObject and optJSONArray return null for a missing key or a wrong type, so
                // a missing section yields an empty list instead of an exception.
                orderObject = listingObject.optJSONObject("order");
                JSONArray mOrderArray = null, mReOrderArray = null;
                if (orderObject != null)
                {
                    mOrderArray = orderObject.optJSONArray("order");
                    mReOrderArray = orderObject.optJSONArray("reorder");
                }

                // Recreated here so each call starts from empty lists. Every model is added to
                // both lists, which therefore begin with the same entries in the same order.
                arrayListCompletedOrderModels = new ArrayList<>();
                arrayListCompletedOrderModelsFilter = new ArrayList<>();

                if (mOrderArray != null)
                {
                    for (int i = 0; i < mOrderArray.length(); i++)
                    {
                        CompletedOrderModel completedOrderModel = new CompletedOrderModel();
                        JSONObject mOrderObject = mOrderArray.optJSONObject(i);

                        // The flag tells orders from reorders once both arrays are merged;
                        // filterOrdersReOrders filters on it.
                        completedOrderModel.setFlag("Order");
                        completedOrderModel.setOrderNumber(mOrderObject.optString("order_no"));

                        String mDate = mOrderObject.optString("order_created_at");

                        // Order dates are expected as yyyy-MM-dd. SimpleDateFormat.parse reads
                        // from the start and ignores trailing text, so a value with a time after
                        // the date also parses; a failed parse leaves date null.
                        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                        Date date = null;
                        try
                        {
                            date = inputFormat.parse(mDate);
                        } catch (ParseException e)
                        {
                            e.printStackTrace();
                        }

                        // The list shows the day, a short English month name and a two-digit year.
                        // The dd-MM-yyyy form is the one sortOrderFirstLast parses back, so it
                        // must stay in step with that comparator's pattern.
                        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MMM yy", Locale.ENGLISH);
                        SimpleDateFormat outputFormat1 = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                        // An unparseable date becomes an empty string in both forms; the sort
                        // comparator then fails to parse it and falls back to the current time for
                        // that comparison.
                        String mOrderDateForList = date != null ? outputFormat.format(date) : "";

                        String mOrderDateForForm = date != null ? outputFormat1.format(date) : "";

                        completedOrderModel.setOrderCreatedDateList(mOrderDateForList);
                        completedOrderModel.setOrderCreatedDateForm(mOrderDateForForm);

                        completedOrderModel.setTotalPrice(mOrderObject.optString("total_price"));
                        completedOrderModel.setCustomerName(mOrderObject.optString("customer_name"));
                        completedOrderModel.setCustomerCode(mOrderObject.optString("customer_code"));

                        completedOrderModel.setAddress(mOrderObject.optString("address1"));

                        JSONArray mPartsArray = mOrderObject.optJSONArray("parts");

                        // A new list for each order; reusing one list would give every order the
                        // same parts.
                        arrayListCompletedOrderPartsModels = new ArrayList<>();
                        if (mPartsArray != null)
                        {
                            for (int j = 0; j < mPartsArray.length(); j++)
                            {
                                CompletedOrderPartsModel completedOrderPartsModel = new CompletedOrderPartsModel();
                                // optJSONObject returns null for an element that is not an object,
                                // so each parts entry is expected to be a JSON object before its
                                // fields are read.
                                JSONObject mPartObject = mPartsArray.optJSONObject(j);

                                completedOrderPartsModel.setPartName(mPartObject.optString("parts_name"));
                                completedOrderPartsModel.setPartNumber(mPartObject.optString("parts_no"));
                                completedOrderPartsModel.setQuantity(mPartObject.optString("quantity"));
                                completedOrderPartsModel.setTotalPrice(mPartObject.optString("total_price"));

                                arrayListCompletedOrderPartsModels.add(completedOrderPartsModel);
                            }

                        }
                        // The same model object goes into the full list and the shown list.
                        completedOrderModel.setArrayListCompletedOrderPartsModel(arrayListCompletedOrderPartsModels);
                        arrayListCompletedOrderModels.add(completedOrderModel);
                        arrayListCompletedOrderModelsFilter.add(completedOrderModel);
                    }
                }

                if (mReOrderArray != null)
                {
                    for (int i = 0; i < mReOrderArray.length(); i++)
                    {
                        CompletedOrderModel completedOrderModel = new CompletedOrderModel();
                        JSONObject mOrderObject = mReOrderArray.optJSONObject(i);

                        completedOrderModel.setFlag("ReOrder");
                        // Reorders take their number from return_order_no instead of order_no, so
                        // the search box matches on that number for them.
                        completedOrderModel.setOrderNumber(mOrderObject.optString("return_order_no"));

                        String mDate = mOrderObject.optString("order_created_at");

                        // Reorder dates must include a time, as yyyy-MM-dd HH:mm:ss; a bare date
                        // fails to parse and leaves both date strings empty.
                        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                        Date date = null;
                        try
                        {
                            date = inputFormat.parse(mDate);
                        } catch (ParseException e)
                        {
                            e.printStackTrace();
                        }

                        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MMM yy", Locale.ENGLISH);
                        SimpleDateFormat outputFormat1 = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                        String mOrderDateForList = date != null ? outputFormat.format(date) : "";

                        String mOrderDateForForm = date != null ? outputFormat1.format(date) : "";

                        completedOrderModel.setOrderCreatedDateList(mOrderDateForList);
                        completedOrderModel.setOrderCreatedDateForm(mOrderDateForForm);

                        completedOrderModel.setTotalPrice(mOrderObject.optString("total_price"));
                        completedOrderModel.setCustomerName(mOrderObject.optString("customer_name"));
                        completedOrderModel.setCustomerCode(mOrderObject.optString("customer_code"));

                        completedOrderModel.setAddress(mOrderObject.optString("address1"));

                        JSONArray mPartsArray = mOrderObject.optJSONArray("parts");

                        arrayListCompletedOrderPartsModels = new ArrayList<>();
                        if (mPartsArray != null)
                        {
                            for (int j = 0; j < mPartsArray.length(); j++)
                            {
                                CompletedOrderPartsModel completedOrderPartsModel = new CompletedOrderPartsModel();
                                JSONObject mPartObject = mPartsArray.optJSONObject(j);

                                completedOrderPartsModel.setPartName(mPartObject.optString("parts_name"));
                                completedOrderPartsModel.setPartNumber(mPartObject.optString("parts_no"));
                                completedOrderPartsModel.setQuantity(mPartObject.optString("quantity"));
                                completedOrderPartsModel.setTotalPrice(mPartObject.optString("total_price"));

                                arrayListCompletedOrderPartsModels.add(completedOrderPartsModel);
                            }

                        }
                        completedOrderModel.setArrayListCompletedOrderPartsModel(arrayListCompletedOrderPartsModels);
                        arrayListCompletedOrderModels.add(completedOrderModel);
                        arrayListCompletedOrderModelsFilter.add(completedOrderModel);
                    }
                }

            } catch (JSONException e)
            {
                e.printStackTrace();
            }

            // The search option is shown as the subtitle whatever the result count.
            tvResult1.setText(searchOption);

            // With no orders, the count and no-results views are left as they are and no adapter
            // is installed.
            if (arrayListCompletedOrderModelsFilter.size() > 0)
            {
                String mTitle = "";
                if (mFrom.equals("CompletedOrders"))
                {
                    mTitle = arrayListCompletedOrderModelsFilter.size() + "  Orders are Listing";
                } else
                {
                    mTitle = arrayListCompletedOrderModelsFilter.size() + "  Receipts are Listing";
                }
                tvResult.setText(mTitle);
                tv_noResults.setVisibility(View.GONE);

                // The first refresh uses the defaults from onCreate, "All" and "NewFirst", so
                // orders appear newest first. Because "All" makes the shown list the full list
                // itself, this sort also reorders arrayListCompletedOrderModels.
                updateFilteredResult();
            }
        }
        // If the Page is Completed Receipt, then this will be executed.
        else
        {

            JSONArray mJsonArray;
            try
            {
                JSONObject listingObject = new JSONObject(jsonobject);
                mJsonArray = listingObject.optJSONArray("receipt");
                if (mJsonArray != null)
                {
                    for (int i = 0; i < mJsonArray.length(); i++)
                    {
                        JSONObject mObject = mJsonArray.optJSONObject(i);
                        CompletedReceiptListModal completedReceiptModal = new CompletedReceiptListModal();
                        completedReceiptModal.setId(mObject.optString("id"));
                        completedReceiptModal.setCustomer_id(mObject.optString("customer_code"));
                        completedReceiptModal.setCustomer_name(mObject.optString("customer_name"));
                        completedReceiptModal.setEmployee_id(mObject.optString("employee_id"));
                        // A non-empty permanent_receipt_no wins: it becomes the shown receipt
                        // number and marks the receipt "TRUE". Otherwise receipt_no is used and
                        // the mark is "FALSE". filterTempPerm filters on this mark.
                        if (!mObject.optString("permanent_receipt_no").equals("") && !mObject.optString("permanent_receipt_no").equals(null))
                        {
                            completedReceiptModal.setReceipt_no(mObject.optString("permanent_receipt_no"));
                            completedReceiptModal.setPermanentReceiptNo("TRUE");
                        } else
                        {
                            completedReceiptModal.setReceipt_no(mObject.optString("receipt_no"));
                            completedReceiptModal.setPermanentReceiptNo("FALSE");
                        }
                        completedReceiptModal.setPayment_for(mObject.optString("payment_for"));
                        completedReceiptModal.setJob_card_number(mObject.optString("job_card_number"));
                        completedReceiptModal.setBill_no(mObject.optString("bill_no"));
                        completedReceiptModal.setRemarks(mObject.optString("remarks"));
                        completedReceiptModal.setTotal_amount(mObject.optString("total_amount"));

                        //Getting and setting the amount paid
                        if (employeePreference.getString("role", "").equalsIgnoreCase("Sales"))
                        {
                            // For the Sales role, matched ignoring case, the paid amount comes
                            // from "amount". Any other role, including a missing one that defaults
                            // to "", reads "paid_amount".
                            completedReceiptModal.setPaid_amount(mObject.optString("amount"));
                        } else
                        {
                            completedReceiptModal.setPaid_amount(mObject.optString("paid_amount"));
                        }

                        completedReceiptModal.setTotal_received_amount(mObject.optString("total_received_amount"));
                        completedReceiptModal.setPayment_mode(mObject.optString("payment_mode"));
                        completedReceiptModal.setCheque_dd_number(mObject.optString("cheque_dd_number"));
                        completedReceiptModal.setBank(mObject.optString("bank"));
                        completedReceiptModal.setDrawn_on(mObject.optString("drawn_on"));
                        completedReceiptModal.setAmount_in_words(mObject.optString("amount_in_words"));
                        completedReceiptModal.setService_type(mObject.optString("service_type"));
                        completedReceiptModal.setMerchant_id(mObject.optString("merchant_id"));
                        completedReceiptModal.setTerminal_id(mObject.optString("terminal_id"));
                        completedReceiptModal.setBt_address(mObject.optString("bt_address"));
                        completedReceiptModal.setBt_name(mObject.optString("bt_name"));
                        completedReceiptModal.setSession_key(mObject.optString("session_key"));
                        completedReceiptModal.setMasked_pan(mObject.optString("masked_pan"));
                        completedReceiptModal.setCard_holder_name(mObject.optString("card_holder_name"));
                        completedReceiptModal.setCard_type(mObject.optString("card_type"));
                        completedReceiptModal.setAuth_code(mObject.optString("auth_code"));
                        completedReceiptModal.setRRN(mObject.optString("RRN"));
                        completedReceiptModal.setStan(mObject.optString("stan"));
                        completedReceiptModal.setBatch_number(mObject.optString("batch_number"));
                        completedReceiptModal.setResult(mObject.optString("result"));
                        // is_success holds the text that filterSuccFail compares exactly with
                        // "TRUE" and "FALSE"; any other text matches neither outcome filter.
                        completedReceiptModal.setIs_success(mObject.optString("is_success"));
                        completedReceiptModal.setIs_pin_entered(mObject.optString("is_pin_entered"));
                        completedReceiptModal.setLatitude(mObject.optString("latitude"));
                        completedReceiptModal.setLongitude(mObject.optString("longitude"));
                        completedReceiptModal.setStatus(mObject.optString("status"));
                        completedReceiptModal.setCreated_by(mObject.optString("created_by"));

                        //Getting time with formatting
                        String date_createdAt = mObject.optString("transaction_created_at");

                        // Only the first space-separated token is kept, which drops a time part
                        // after the date.
                        String delimiter = " ";
                        StringTokenizer st = new StringTokenizer(date_createdAt, delimiter);
                        List<String> parts = new ArrayList<>();
                        while (st.hasMoreElements())
                        {
                            parts.add(st.nextToken());
                        }
                        // An empty or blank value gives no tokens, so parts.get(0) throws; the
                        // catch logs it and dateTime stays null.
                        String dateTime = null;
                        try
                        {
                            dateTime = parts.get(0);
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        // The date token is written out again as dd-MM-yyyy, the pattern
                        // sortFirstLast parses; an unparseable token leaves created_at empty.
                        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                        Date date = null;
                        try
                        {
                            if (dateTime != null)
                            {
                                date = inputFormat.parse(dateTime);
                            }
                        } catch (ParseException e)
                        {
                            e.printStackTrace();
                        }

                        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                        String date_createdOn = date != null ? outputFormat.format(date) : "";

                        completedReceiptModal.setCreated_at(date_createdOn);
                        completedReceiptModal.setUpdated_at(mObject.optString("updated_at"));
                        completedReceiptModal.setAddress(mObject.optString("address1"));
                        completedReceiptModal.setPhonenumber(mObject.optString("mobile_number"));
                        completedReceiptModal.setEmailid(mObject.optString("email_id"));

                        // Receipts are added only to arrayList; arrayListFilter is filled later by
                        // updateFilteredResult.
                        arrayList.add(completedReceiptModal);
                    }
                }
            } catch (JSONException e)
            {
                e.printStackTrace();
            }

            // Constraining the filter for checking whether the search option and set the tvResults accordingly
            if (searchOption.equals("receipt"))
            {

                // show the date and number of the first receipt
                if (arrayList.size() > 0)
                {
                    // A receipt search shows the first receipt's number as the title and "on "
                    // plus its date as the subtitle; with no receipts neither view is set.
                    CompletedReceiptListModal completedReceiptModal = arrayList.get(0);
                    // created_at is already dd-MM-yyyy with no spaces, so split keeps it whole; an
                    // empty date leaves the subtitle as just "on ".
                    String date = "on " + completedReceiptModal.getCreated_at().split(" ")[0];
                    tvResult1.setText(date);
                    tvResult.setText(completedReceiptModal.getReceipt_no());
                }

            } else
            {
                // Other searches show the option text and the count. mFrom is not
                // "CompletedOrders" in this branch, so 4 receipts reads "4  Receipts are Listing".
                tvResult1.setText(searchOption);
                String mTitle = "";

                //Setting different title for order and receipt
                if (mFrom.equals("CompletedOrders"))
                {
                    mTitle = arrayList.size() + "  Orders are Listing";
                } else
                {
                    mTitle = arrayList.size() + "  Receipts are Listing";
                }
                tvResult.setText(mTitle);
            }
            // Checking the arraylist for no data
            if (arrayList.size() == 0)
            {
                tv_noResults.setVisibility(View.VISIBLE);
            } else
            {
                tv_noResults.setVisibility(View.GONE);

                // Receipts are shown in parsed order with no first filter pass, unlike orders;
                // arrayListFilter is first filled by a panel tap.
                CompletedReceiptViewAdapter adapter = new CompletedReceiptViewAdapter(context, arrayList);
                recyclerView.setAdapter(adapter);
            }
        }
    }


    // To handle the event when user pressed the back button.
    @Override
    public void onBackPressed()
    {
        // Closes the activity directly and uses the slide-right animation pair that the back arrow
        // also uses.
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }


    /**
     * Rebuilds the shown list from the full list and the static filter fields, sets the count
     * title and installs a new adapter. For receipts the order of steps matters: filterTempPerm
     * runs first because it resets arrayListFilter from arrayList, filterSuccFail narrows that
     * result, and the sort runs last.
     */
    private void updateFilteredResult()
    {
        if (mFrom.equals("CompletedOrders"))
        {
            // The kind filter runs first, so the sort that follows orders only the kept entries.
            filterOrdersReOrders(ordersOrReOrders);
            sortOrderFirstLast(firstOrLastOrder);

            String mTitle = "";
            if (mFrom.equals("CompletedOrders"))
            {
                mTitle = arrayListCompletedOrderModelsFilter.size() + "  Orders are Listing";
            } else
            {
                mTitle = arrayListCompletedOrderModelsFilter.size() + "  Receipts are Listing";
            }
            tvResult.setText(mTitle);

            // A new adapter each time rather than notifying the old one, since the shown list may
            // now be a different list object.
            CompletedOrderViewAdapter adapter = new CompletedOrderViewAdapter(context, arrayListCompletedOrderModelsFilter);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else
        {
            // Each pass starts again from arrayList, so switching from permanent back to temporary
            // is not limited by the earlier choice.
            filterTempPerm(temporaryOrPermanent);
            filterSuccFail(successOrFailure);
            sortFirstLast(firstOrLast);

            String mTitle = "";
            if (mFrom.equals("CompletedOrders"))
            {
                mTitle = arrayListFilter.size() + "  Orders are Listing";
            } else
            {
                mTitle = arrayListFilter.size() + "  Receipts are Listing";
            }
            tvResult.setText(mTitle);

            CompletedReceiptViewAdapter adapter = new CompletedReceiptViewAdapter(context, arrayListFilter);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Sets arrayListFilter from arrayList: a new list of receipts marked "FALSE" for the temporary
     * choice, of those marked "TRUE" for the permanent choice, or arrayList itself for anything
     * else. In that last case both fields share one list, so the later in-place sort reorders
     * arrayList.
     */
    private void filterTempPerm(String filter)
    {
        if (filter.equals(getResources().getString(R.string.temp_receipts)))
        {
            // Lists.newArrayList copies the lazy Iterables.filter view into a real list that
            // Collections.sort can sort in place.
            arrayListFilter = Lists.newArrayList(Iterables.filter(arrayList, nameEqualsToTempPerm("FALSE")));
        } else if (filter.equals(getResources().getString(R.string.perm_receipts)))
        {
            arrayListFilter = Lists.newArrayList(Iterables.filter(arrayList, nameEqualsToTempPerm("TRUE")));
        } else
        {
            arrayListFilter = arrayList;
        }
    }

    /**
     * Narrows what filterTempPerm left, keeping is_success "TRUE" for success or "FALSE" for
     * failure; any other value leaves arrayListFilter as it is. For example, 5 receipts with 3
     * permanent, 2 of which succeeded, become 2 under permanent plus success.
     */
    private void filterSuccFail(String filter)
    {
        if (filter.equals(getResources().getString(R.string.success_receipts)))
        {
            arrayListFilter = Lists.newArrayList(Iterables.filter(arrayListFilter, nameEqualsToSuccFail("TRUE")));
        } else if (filter.equals(getResources().getString(R.string.failure_receipts)))
        {
            arrayListFilter = Lists.newArrayList(Iterables.filter(arrayListFilter, nameEqualsToSuccFail("FALSE")));
        }
    }

    /**
     * Predicate matching receipts whose permanent mark, set by getListData to "TRUE" or "FALSE",
     * equals the given text.
     */
    Predicate<CompletedReceiptListModal> nameEqualsToTempPerm(final String stringToComapre)
    {
        return new Predicate<CompletedReceiptListModal>()
        {
            @Override
            public boolean apply(CompletedReceiptListModal modal)
            {
                return modal.getPermanentReceiptNo().equals(stringToComapre);
            }
        };
    }

    /**
     * Predicate on is_success, which holds the raw optString value, so a missing key gives "" and
     * matches neither outcome.
     */
    Predicate<CompletedReceiptListModal> nameEqualsToSuccFail(final String stringToComapre)
    {
        return new Predicate<CompletedReceiptListModal>()
        {
            @Override
            public boolean apply(CompletedReceiptListModal modal)
            {
                return modal.getIs_success().equals(stringToComapre);
            }
        };
    }

    /**
     * Predicate on the "Order" or "ReOrder" flag set while parsing.
     */
    Predicate<CompletedOrderModel> typeEqualsToOrdersReOrders(final String stringToComapre)
    {
        return new Predicate<CompletedOrderModel>()
        {
            @Override
            public boolean apply(CompletedOrderModel modal)
            {
                return modal.getFlag().equals(stringToComapre);
            }
        };
    }

    /**
     * Sorts arrayListFilter in place by created_at: newest first for R.string.new_receipt_first,
     * oldest first for R.string.new_receipt_last. Collections.sort is stable, so receipts from the
     * same day keep their current relative order.
     */
    private void sortFirstLast(String filter)
    {
        if (filter.equals(getResources().getString(R.string.new_receipt_first)))
        {
            Collections.sort(arrayListFilter, new Comparator<CompletedReceiptListModal>()
            {
                @Override
                public int compare(CompletedReceiptListModal lhs, CompletedReceiptListModal rhs)
                {
                    // Both dates default to the current time. If parsing lhs fails, date2 is never
                    // parsed, so both stay at the current time and the pair compares equal; if
                    // only rhs fails, rhs counts as now.
                    Date date1 = new Date();
                    Date date2 = new Date();
                    try
                    {
                        // Parses with dd-MM-yyyy, the format getListData wrote into created_at.
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                        date1 = sdf.parse(lhs.getCreated_at());
                        date2 = sdf.parse(rhs.getCreated_at());
                    } catch (ParseException e)
                    {
                        e.printStackTrace();
                    }

                    // The reversed arguments give descending order: against a receipt from an
                    // earlier day, one from a later day returns a negative value and comes first.
                    return date2.compareTo(date1);
                }
            });
        } else if (filter.equals(getResources().getString(R.string.new_receipt_last)))
        {
            Collections.sort(arrayListFilter, new Comparator<CompletedReceiptListModal>()
            {
                @Override
                public int compare(CompletedReceiptListModal lhs, CompletedReceiptListModal rhs)
                {
                    Date date1 = new Date();
                    Date date2 = new Date();
                    try
                    {
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                        date1 = sdf.parse(lhs.getCreated_at());
                        date2 = sdf.parse(rhs.getCreated_at());
                    } catch (ParseException e)
                    {
                        e.printStackTrace();
                    }

                    // Natural order, so earlier days come first.
                    return date1.compareTo(date2);
                }
            });
        }
    }

    /**
     * Replaces the shown order list with a filtered copy for "Orders" or "ReOrders", or with the
     * full list itself otherwise, in which case the sort that follows reorders the full list.
     */
    private void filterOrdersReOrders(String filter)
    {
        switch (filter)
        {
            case "Orders":
                arrayListCompletedOrderModelsFilter = Lists.newArrayList(Iterables.filter(arrayListCompletedOrderModels, typeEqualsToOrdersReOrders("Order")));
                break;

            case "ReOrders":
                arrayListCompletedOrderModelsFilter = Lists.newArrayList(Iterables.filter(arrayListCompletedOrderModels, typeEqualsToOrdersReOrders("ReOrder")));
                break;

            default:
                arrayListCompletedOrderModelsFilter = arrayListCompletedOrderModels;
                break;
        }
    }

    /**
     * Sorts the shown orders in place by the dd-MM-yyyy form date: "NewFirst" descending,
     * "OldFirst" ascending. Failed parses fall back to the current time, the same way as in the
     * receipt sort.
     */
    private void sortOrderFirstLast(String filter)
    {
        if (filter.equals("NewFirst"))
        {
            Collections.sort(arrayListCompletedOrderModelsFilter, new Comparator<CompletedOrderModel>()
            {
                @Override
                public int compare(CompletedOrderModel lhs, CompletedOrderModel rhs)
                {
                    Date date1 = new Date();
                    Date date2 = new Date();
                    try
                    {
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                        // The form date is the dd-MM-yyyy string built in getListData, which
                        // matches this pattern; the list date with its month name would not parse
                        // here.
                        date1 = sdf.parse(lhs.getOrderCreatedDateForm());
                        date2 = sdf.parse(rhs.getOrderCreatedDateForm());
                    } catch (ParseException e)
                    {
                        e.printStackTrace();
                    }

                    return date2.compareTo(date1);
                }
            });
        } else if (filter.equals("OldFirst"))
        {
            Collections.sort(arrayListCompletedOrderModelsFilter, new Comparator<CompletedOrderModel>()
            {
                @Override
                public int compare(CompletedOrderModel lhs, CompletedOrderModel rhs)
                {
                    Date date1 = new Date();
                    Date date2 = new Date();
                    try
                    {
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                        date1 = sdf.parse(lhs.getOrderCreatedDateForm());
                        date2 = sdf.parse(rhs.getOrderCreatedDateForm());
                    } catch (ParseException e)
                    {
                        e.printStackTrace();
                    }

                    return date1.compareTo(date2);
                }
            });
        }
    }

    /**
     * Implements CompletedReceiptViewAdapter.CompletedReceiptInterface. It passes the chosen
     * receipt's shown fields as string extras to CompletedReceiptPreviewActivity and slides left,
     * the opposite of the slide-right used when leaving this screen.
     */
    @Override
    public void moveToCompletedReceiptPreviewActivity(CompletedReceiptListModal completedReceiptListModal)
    {
        Intent moveToCompletedReceiptPreview = new Intent(this, CompletedReceiptPreviewActivity.class);
        // created_at is the dd-MM-yyyy form, receipt_no is the permanent number when one exists,
        // and paid_amount depends on the role branch in getListData.
        moveToCompletedReceiptPreview.putExtra("created_at", completedReceiptListModal.getCreated_at());
        moveToCompletedReceiptPreview.putExtra("receipt_no", completedReceiptListModal.getReceipt_no());
        moveToCompletedReceiptPreview.putExtra("cus_name", completedReceiptListModal.getCustomer_name());
        moveToCompletedReceiptPreview.putExtra("cus_id", completedReceiptListModal.getCustomer_id());
        moveToCompletedReceiptPreview.putExtra("payment_for", completedReceiptListModal.getPayment_for());
        moveToCompletedReceiptPreview.putExtra("address", completedReceiptListModal.getAddress());
        moveToCompletedReceiptPreview.putExtra("phone_num", completedReceiptListModal.getPhonenumber());
        moveToCompletedReceiptPreview.putExtra("email_id", completedReceiptListModal.getEmailid());
        moveToCompletedReceiptPreview.putExtra("paid_amount", completedReceiptListModal.getPaid_amount());
        moveToCompletedReceiptPreview.putExtra("payment_mode", completedReceiptListModal.getPayment_mode());
        moveToCompletedReceiptPreview.putExtra("payment_rrn", completedReceiptListModal.getRRN());
        startActivity(moveToCompletedReceiptPreview);
        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
    }
}
