/*
 * Lists a customer's transactions for a date range taken from the launching intent, and lets the
 * user narrow them by status. onCreate binds the views and starts GetAllTransactionDetails. That
 * task posts the customer code and dates off the main thread, parses the returned rows, then hands
 * its lists to the activity's fields and binds the first five rows. Tapping a status chip restyles
 * the chips and, one second later, rebuilds the filtered lists through updateFilteredResult and
 * filterStatus and binds a fresh adapter. Each bound view pages in five more rows, after a
 * three-second delay, whenever the adapter asks for more.
 */
package com.pellezo.power.activities;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.pellezo.power.adapter.TransactionListAdapter;
import com.pellezo.power.interfaces.OnLoadMoreListener;
import com.pellezo.power.model.TransactionListModel;
import com.pellezo.power.utils.JsonServiceHandlerPost;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles every tap through its own onClick, so each clickable view registered in init routes to
 * the switch there. The fields hold the bound views, the adapter currently set on recyclerView,
 * and four row lists that the background load replaces and the filter steps rebuild.
 */
public class TransactionActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Status chips in the filter panel. Each chip has a matching tv_ label whose colour is swapped
     * along with the chip's background on selection; rl_failed pairs with tv_filed and rl_all with
     * tv_receipt_all.
     */
    RelativeLayout rl_back_arrow,rl_expired,rl_rejected,rl_all,rl_success,rl_pending,rl_failed;
    ImageView iv_filter;
    TextView tv_transaction, tv_date,tv_reset,tv_cancel_all_transaction_filter,tv_receipt_all,
            tv_success,tv_pending,tv_filed,tv_expired,tv_rejected,tv_result;
    RecyclerView recyclerView;
    TransactionListAdapter transactionListAdapter;
    /**
     * arrayListTransactionListModel is the unfiltered page bound after loading, starting at five
     * rows. arrayListTransactionListModelClone holds every loaded row and is the source for all
     * filtering and for paging that first view. arrayListTransactionListModelFilter is the
     * filtered page bound once a chip is chosen. arrayListTransactionListModelFilterClone holds
     * every row matching the current chip and feeds that page and the header count. All four share
     * the same model objects.
     */
    ArrayList<TransactionListModel> arrayListTransactionListModel,arrayListTransactionListModelFilter,
            arrayListTransactionListModelFilterClone,arrayListTransactionListModelClone;
    Button btn_apply_all_transaction_filter;
    /**
     * Filter panel overlay: hidden in init, shown by the filter icon, and hidden again by cancel
     * or apply.
     */
    RelativeLayout rl_all_transaction_filter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction);
        // Empty lists keep the fields non-null until onPostExecute replaces them, so a chip chosen
        // before the load finishes filters an empty list and shows zero rows.
        arrayListTransactionListModel = new ArrayList<>();
        arrayListTransactionListModelFilter = new ArrayList<>();
        arrayListTransactionListModelFilterClone = new ArrayList<>();
        arrayListTransactionListModelClone = new ArrayList<>();

        // init must run first because the next line writes to tv_date, which init binds.
        init();

        // The display dates from the intent also serve as the request dates in doInBackground; if
        // an extra is absent, string concatenation writes the word null into the text.
        tv_date.setText("From " + getIntent().getStringExtra("from_date_display") + " to " + getIntent().getStringExtra("to_date_display"));

        // Started once per onCreate; the list fields change only when its onPostExecute runs.
        new GetAllTransactionDetails().execute();

    }

    /**
     * Binds views and wires clicks; the result message and the filter panel both start hidden.
     */
    private void init() {
        tv_rejected = findViewById(R.id.tv_rejected);
        tv_expired = findViewById(R.id.tv_expired);
        tv_filed = findViewById(R.id.tv_filed);
        tv_pending = findViewById(R.id.tv_pending);
        tv_success = findViewById(R.id.tv_success);
        tv_receipt_all = findViewById(R.id.tv_receipt_all);

        tv_result = findViewById(R.id.tv_result);
        tv_result.setVisibility(View.GONE);

        rl_back_arrow = findViewById(R.id.rl_back_arrow);
        rl_back_arrow.setOnClickListener(this);

        tv_transaction = findViewById(R.id.tv_transaction);
        tv_date = findViewById(R.id.tv_date);
        iv_filter = findViewById(R.id.iv_filter);
        iv_filter.setOnClickListener(this);

        rl_all_transaction_filter = findViewById(R.id.rl_all_transaction_filter);
        rl_all_transaction_filter.setOnClickListener(this);
        rl_all_transaction_filter.setVisibility(View.GONE);

        tv_reset = findViewById(R.id.tv_reset);
        tv_reset.setOnClickListener(this);

        btn_apply_all_transaction_filter = findViewById(R.id.btn_apply_all_transaction_filter);
        btn_apply_all_transaction_filter.setOnClickListener(this);

        tv_cancel_all_transaction_filter = findViewById(R.id.tv_cancel_all_transaction_filter);
        tv_cancel_all_transaction_filter.setOnClickListener(this);

        rl_expired = findViewById(R.id.rl_expired);
        rl_expired.setOnClickListener(this);

        rl_rejected = findViewById(R.id.rl_rejected);
        rl_rejected.setOnClickListener(this);

        rl_all = findViewById(R.id.rl_all);
        rl_all.setOnClickListener(this);

        rl_success = findViewById(R.id.rl_success);
        rl_success.setOnClickListener(this);

        rl_pending = findViewById(R.id.rl_pending);
        rl_pending.setOnClickListener(this);

        rl_failed = findViewById(R.id.rl_failed);
        rl_failed.setOnClickListener(this);

        recyclerView = findViewById(R.id.recyclerView);
        // Vertical linear layout; the adapter is attached later, once rows exist, by onPostExecute
        // or updateFilteredResult.
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(mLayoutManager);

        AppBarLayout mAppBarLayout = findViewById(R.id.al);
        // StateListAnimator exists only from API 21, so older devices keep the bar's default
        // elevation behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StateListAnimator stateListAnimator = new StateListAnimator();
            // A single state with an empty state set matches every state, so the bar's elevation
            // is animated to 0.1 and stays there whatever state the bar reports.
            stateListAnimator.addState(new int[0], ObjectAnimator.ofFloat(mAppBarLayout, "elevation", 0.1f));
            mAppBarLayout.setStateListAnimator(stateListAnimator);
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id. Chip taps only restyle and schedule a filter, while apply and
        // cancel just hide the panel, so the filter shown is the last chip tapped whichever button
        // closes it.
        switch (view.getId()){
            case R.id.rl_back_arrow:
                onBackPressed();
                break;
            case R.id.iv_filter:
                rl_all_transaction_filter.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_cancel_all_transaction_filter:
                rl_all_transaction_filter.setVisibility(View.GONE);
                break;
            case R.id.btn_apply_all_transaction_filter:
                rl_all_transaction_filter.setVisibility(View.GONE);
                break;
            // Each chip case below follows one pattern: the tapped chip gets the gradient and
            // white text, the other five get a white background and orangeText, and the filter for
            // that chip is posted to run later.
            case R.id.rl_all:
                rl_all.setBackground(getResources().getDrawable(R.drawable.gradient));
                tv_receipt_all.setTextColor(getResources().getColor(R.color.white));

                rl_success.setBackgroundColor(getResources().getColor(R.color.white));
                tv_success.setTextColor(getResources().getColor(R.color.orangeText));

                rl_pending.setBackgroundColor(getResources().getColor(R.color.white));
                tv_pending.setTextColor(getResources().getColor(R.color.orangeText));

                rl_failed.setBackgroundColor(getResources().getColor(R.color.white));
                tv_filed.setTextColor(getResources().getColor(R.color.orangeText));

                rl_expired.setBackgroundColor(getResources().getColor(R.color.white));
                tv_expired.setTextColor(getResources().getColor(R.color.orangeText));

                rl_rejected.setBackgroundColor(getResources().getColor(R.color.white));
                tv_rejected.setTextColor(getResources().getColor(R.color.orangeText));

                // The filter runs 1000 ms after the tap on the main thread's looper. Tapping
                // several chips within that window queues each one; they run in tap order, so the
                // last chip tapped decides the final view.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateFilteredResult("All");
                    }
                }, 1000);
                break;
            case R.id.rl_success:
                rl_all.setBackgroundColor(getResources().getColor(R.color.white));
                tv_receipt_all.setTextColor(getResources().getColor(R.color.orangeText));

                rl_success.setBackground(getResources().getDrawable(R.drawable.gradient));
                tv_success.setTextColor(getResources().getColor(R.color.white));

                rl_pending.setBackgroundColor(getResources().getColor(R.color.white));
                tv_pending.setTextColor(getResources().getColor(R.color.orangeText));

                rl_failed.setBackgroundColor(getResources().getColor(R.color.white));
                tv_filed.setTextColor(getResources().getColor(R.color.orangeText));

                rl_expired.setBackgroundColor(getResources().getColor(R.color.white));
                tv_expired.setTextColor(getResources().getColor(R.color.orangeText));

                rl_rejected.setBackgroundColor(getResources().getColor(R.color.white));
                tv_rejected.setTextColor(getResources().getColor(R.color.orangeText));

                final Handler handler1 = new Handler();
                handler1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateFilteredResult("Success");
                    }
                }, 1000);
                break;
            case R.id.rl_pending:
                rl_all.setBackgroundColor(getResources().getColor(R.color.white));
                tv_receipt_all.setTextColor(getResources().getColor(R.color.orangeText));

                rl_success.setBackgroundColor(getResources().getColor(R.color.white));
                tv_success.setTextColor(getResources().getColor(R.color.orangeText));

                rl_pending.setBackground(getResources().getDrawable(R.drawable.gradient));
                tv_pending.setTextColor(getResources().getColor(R.color.white));

                rl_failed.setBackgroundColor(getResources().getColor(R.color.white));
                tv_filed.setTextColor(getResources().getColor(R.color.orangeText));

                rl_expired.setBackgroundColor(getResources().getColor(R.color.white));
                tv_expired.setTextColor(getResources().getColor(R.color.orangeText));

                rl_rejected.setBackgroundColor(getResources().getColor(R.color.white));
                tv_rejected.setTextColor(getResources().getColor(R.color.orangeText));

                final Handler handler2 = new Handler();
                handler2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateFilteredResult("Pending");
                    }
                }, 1000);
                break;
            case R.id.rl_failed:
                rl_all.setBackgroundColor(getResources().getColor(R.color.white));
                tv_receipt_all.setTextColor(getResources().getColor(R.color.orangeText));

                rl_success.setBackgroundColor(getResources().getColor(R.color.white));
                tv_success.setTextColor(getResources().getColor(R.color.orangeText));

                rl_pending.setBackgroundColor(getResources().getColor(R.color.white));
                tv_pending.setTextColor(getResources().getColor(R.color.orangeText));

                rl_failed.setBackground(getResources().getDrawable(R.drawable.gradient));
                tv_filed.setTextColor(getResources().getColor(R.color.white));

                rl_expired.setBackgroundColor(getResources().getColor(R.color.white));
                tv_expired.setTextColor(getResources().getColor(R.color.orangeText));

                rl_rejected.setBackgroundColor(getResources().getColor(R.color.white));
                tv_rejected.setTextColor(getResources().getColor(R.color.orangeText));

                final Handler handler4 = new Handler();
                handler4.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateFilteredResult("Failed");
                    }
                }, 1000);
                break;
            case R.id.rl_expired:
                rl_all.setBackgroundColor(getResources().getColor(R.color.white));
                tv_receipt_all.setTextColor(getResources().getColor(R.color.orangeText));

                rl_success.setBackgroundColor(getResources().getColor(R.color.white));
                tv_success.setTextColor(getResources().getColor(R.color.orangeText));

                rl_pending.setBackgroundColor(getResources().getColor(R.color.white));
                tv_pending.setTextColor(getResources().getColor(R.color.orangeText));

                rl_failed.setBackgroundColor(getResources().getColor(R.color.white));
                tv_filed.setTextColor(getResources().getColor(R.color.orangeText));

                rl_expired.setBackground(getResources().getDrawable(R.drawable.gradient));
                tv_expired.setTextColor(getResources().getColor(R.color.white));

                rl_rejected.setBackgroundColor(getResources().getColor(R.color.white));
                tv_rejected.setTextColor(getResources().getColor(R.color.orangeText));

                final Handler handler5 = new Handler();
                handler5.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateFilteredResult("Expired");
                    }
                }, 1000);
                break;
            case R.id.rl_rejected:
                rl_all.setBackgroundColor(getResources().getColor(R.color.white));
                tv_receipt_all.setTextColor(getResources().getColor(R.color.orangeText));

                rl_success.setBackgroundColor(getResources().getColor(R.color.white));
                tv_success.setTextColor(getResources().getColor(R.color.orangeText));

                rl_pending.setBackgroundColor(getResources().getColor(R.color.white));
                tv_pending.setTextColor(getResources().getColor(R.color.orangeText));

                rl_failed.setBackgroundColor(getResources().getColor(R.color.white));
                tv_filed.setTextColor(getResources().getColor(R.color.orangeText));

                rl_expired.setBackgroundColor(getResources().getColor(R.color.white));
                tv_expired.setTextColor(getResources().getColor(R.color.orangeText));

                rl_rejected.setBackground(getResources().getDrawable(R.drawable.gradient));
                tv_rejected.setTextColor(getResources().getColor(R.color.white));

                final Handler handler6 = new Handler();
                handler6.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateFilteredResult("Rejected");
                    }
                }, 1000);
                break;
            // Reset restores the All styling and reloads the All view exactly as tapping the All
            // chip does.
            case R.id.tv_reset :
                rl_all.setBackground(getResources().getDrawable(R.drawable.gradient));
                tv_receipt_all.setTextColor(getResources().getColor(R.color.white));

                rl_success.setBackgroundColor(getResources().getColor(R.color.white));
                tv_success.setTextColor(getResources().getColor(R.color.orangeText));

                rl_pending.setBackgroundColor(getResources().getColor(R.color.white));
                tv_pending.setTextColor(getResources().getColor(R.color.orangeText));

                rl_failed.setBackgroundColor(getResources().getColor(R.color.white));
                tv_filed.setTextColor(getResources().getColor(R.color.orangeText));

                rl_expired.setBackgroundColor(getResources().getColor(R.color.white));
                tv_expired.setTextColor(getResources().getColor(R.color.orangeText));

                rl_rejected.setBackgroundColor(getResources().getColor(R.color.white));
                tv_rejected.setTextColor(getResources().getColor(R.color.orangeText));

                final Handler handler7 = new Handler();
                handler7.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateFilteredResult("All");
                    }
                }, 1000);
                break;
        }
    }

    /**
     * Rebuilds the filtered lists for a chip label, trims the bound page to its first rows, sets a
     * new adapter on it, and attaches a load-more listener that pages from the full filtered list.
     * Every case runs the same steps and differs only in the label passed to filterStatus.
     */
    private void updateFilteredResult(final String type) {
        switch (type) {
            // Serves Failed and any label not listed below, filtering by FAILED.
            default:
                filterStatus("Failed");

                // filterStatus reassigns both filtered fields, so sizes are read only after it
                // returns.
                final int sizeOfFailed = arrayListTransactionListModelFilter.size();
                // With 9 matches, 9 > 6, so subList(5, 9) is cleared and indices 0 to 4 remain,
                // five rows. Exactly 6 matches fail the test and all six stay, as do any 5 or
                // fewer. The clone list keeps every match for paging.
                if (sizeOfFailed > 6) {
                    arrayListTransactionListModelFilter.subList(5 , arrayListTransactionListModelFilter.size()).clear();
                }
                // The header counts every match from the clone list, not the trimmed page, so 9
                // matches read 9 while five rows show.
                tv_transaction.setText(arrayListTransactionListModelFilterClone.size() + "  Transactions are Listing");

                // A new adapter is built on the trimmed list each time, so the earlier adapter and
                // its listener are dropped along with the list it was bound to.
                transactionListAdapter = new TransactionListAdapter(recyclerView, TransactionActivity.this, arrayListTransactionListModelFilter);
                recyclerView.setAdapter(transactionListAdapter);

                transactionListAdapter.notifyDataSetChanged();
                // setLoaded is called after each bind here and after each appended batch in the
                // listener below.
                transactionListAdapter.setLoaded();

                break;

            // Same steps as the default branch, filtering by SUCCESS.
            case "Success":
                filterStatus("Success");

                final int sizeOfSuccess = arrayListTransactionListModelFilter.size();
                if (sizeOfSuccess > 6) {
                    arrayListTransactionListModelFilter.subList(5 , arrayListTransactionListModelFilter.size()).clear();
                }
                tv_transaction.setText(arrayListTransactionListModelFilterClone.size() + "  Transactions are Listing");

                transactionListAdapter = new TransactionListAdapter(recyclerView, TransactionActivity.this, arrayListTransactionListModelFilter);
                recyclerView.setAdapter(transactionListAdapter);

                transactionListAdapter.notifyDataSetChanged();
                transactionListAdapter.setLoaded();

                break;

            // Same steps, filtering by PENDING.
            case "Pending":
                filterStatus("Pending");

                final int sizeOfPending = arrayListTransactionListModelFilter.size();
                if (sizeOfPending > 6) {
                    arrayListTransactionListModelFilter.subList(5 , arrayListTransactionListModelFilter.size()).clear();
                }
                tv_transaction.setText(arrayListTransactionListModelFilterClone.size() + "  Transactions are Listing");

                transactionListAdapter = new TransactionListAdapter(recyclerView, TransactionActivity.this, arrayListTransactionListModelFilter);
                recyclerView.setAdapter(transactionListAdapter);

                transactionListAdapter.notifyDataSetChanged();
                transactionListAdapter.setLoaded();

                break;

            // Same steps, filtering by REJECTED.
            case "Rejected":
                filterStatus("Rejected");

                final int sizeOfRejected = arrayListTransactionListModelFilter.size();
                if (sizeOfRejected > 6) {
                    arrayListTransactionListModelFilter.subList(5 , arrayListTransactionListModelFilter.size()).clear();
                }
                tv_transaction.setText(arrayListTransactionListModelFilterClone.size() + "  Transactions are Listing");

                transactionListAdapter = new TransactionListAdapter(recyclerView, TransactionActivity.this, arrayListTransactionListModelFilter);
                recyclerView.setAdapter(transactionListAdapter);

                transactionListAdapter.notifyDataSetChanged();
                transactionListAdapter.setLoaded();

                break;

            // Same steps, filtering by EXPIRED.
            case "Expired":
                filterStatus("Expired");

                final int sizeOfExpired = arrayListTransactionListModelFilter.size();
                if (sizeOfExpired > 6) {
                    arrayListTransactionListModelFilter.subList(5 , arrayListTransactionListModelFilter.size()).clear();
                }
                tv_transaction.setText(arrayListTransactionListModelFilterClone.size() + "  Transactions are Listing");

                transactionListAdapter = new TransactionListAdapter(recyclerView, TransactionActivity.this, arrayListTransactionListModelFilter);
                recyclerView.setAdapter(transactionListAdapter);

                transactionListAdapter.notifyDataSetChanged();
                transactionListAdapter.setLoaded();

                break;
            // All copies the full list instead of filtering, then trims and pages like the status
            // cases.
            case "All":
                filterStatus("All");

                final int size = arrayListTransactionListModelFilter.size();
                if (size > 6) {
                    arrayListTransactionListModelFilter.subList(5 , arrayListTransactionListModelFilter.size()).clear();
                }
                tv_transaction.setText(arrayListTransactionListModelFilterClone.size() + "  Transactions are Listing");

                // Inside this method this already is the activity, the same instance the other
                // cases name as TransactionActivity.this.
                transactionListAdapter = new TransactionListAdapter(recyclerView, this, arrayListTransactionListModelFilter);
                recyclerView.setAdapter(transactionListAdapter);

                transactionListAdapter.notifyDataSetChanged();
                transactionListAdapter.setLoaded();

                break;
        }

        // Attached after the switch so every branch shares it; it always works on the filter
        // fields, never on the initial page list.
        transactionListAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                try {
                    // A null entry is appended and announced as inserted, giving the adapter one
                    // extra row while the delay runs. It must be removed before real rows are
                    // added so it does not end up in the middle of the list.
                    arrayListTransactionListModelFilter.add(null);
                    transactionListAdapter.notifyItemInserted(arrayListTransactionListModelFilter.size() - 1);

                    //Load more data for recyclerview
                    Handler handler = new Handler();
                    // The runnable reads the filter fields when it fires 3000 ms later, so it
                    // works on whichever filtered lists are current at that moment.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The last entry is the null added above. After removal the list's
                                // size equals the index it held, which is why that size is passed
                                // to notifyItemRemoved.
                                arrayListTransactionListModelFilter.remove(arrayListTransactionListModelFilter.size() - 1);
                                transactionListAdapter.notifyItemRemoved(arrayListTransactionListModelFilter.size());

                                final int size = arrayListTransactionListModelFilter.size();
                                // Up to five more rows are copied from the clone, starting where
                                // the page ends. With a page of 5 and a clone of 9, addItem 10 is
                                // capped to 9 and indices 5 to 8 are added, giving 9; on the next
                                // request size 9 is not below 9, so nothing is added.
                                int addItem = size + 5;

                                log("Filter Clone Size", "-=-=-=-" + arrayListTransactionListModelFilterClone.size());

                                if (arrayListTransactionListModelFilterClone.size() > size) {
                                    if (addItem > arrayListTransactionListModelFilterClone.size()) {
                                        addItem = arrayListTransactionListModelFilterClone.size();
                                    }
                                    for (int i = size; i < addItem; i++) {
                                        final TransactionListModel load = arrayListTransactionListModelFilterClone.get(i);
                                        arrayListTransactionListModelFilter.add(load);
                                    }
                                    transactionListAdapter.notifyDataSetChanged();
                                    transactionListAdapter.setLoaded();
                                }
                            } catch (ArrayIndexOutOfBoundsException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 3000);
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Rebuilds both filtered lists from the full clone for a chip label. Each case empties the old
     * lists before assigning new ones, so lists an earlier adapter held are left empty, and the
     * two new lists are separate objects, so trimming or extending the page leaves the paging
     * source intact.
     */
    private void filterStatus(String type) {
        switch (type) {
            // Any label not matched below, including Failed, selects FAILED.
            default:
                arrayListTransactionListModelFilter.clear();
                // Guava's Iterables.filter yields a lazy view over the clone, and
                // Lists.newArrayList copies the matches into a new list in the clone's order.
                arrayListTransactionListModelFilter = Lists.newArrayList(Iterables.filter(arrayListTransactionListModelClone, typeEqualsToOrdersReOrders("FAILED")));
                arrayListTransactionListModelFilterClone.clear();
                arrayListTransactionListModelFilterClone = Lists.newArrayList(Iterables.filter(arrayListTransactionListModelClone, typeEqualsToOrdersReOrders("FAILED")));
                log("dataPoints", "" + arrayListTransactionListModelFilter.size());
                break;

            case "Success":
                arrayListTransactionListModelFilter.clear();
                arrayListTransactionListModelFilter = Lists.newArrayList(Iterables.filter(arrayListTransactionListModelClone, typeEqualsToOrdersReOrders("SUCCESS")));
                arrayListTransactionListModelFilterClone.clear();
                arrayListTransactionListModelFilterClone = Lists.newArrayList(Iterables.filter(arrayListTransactionListModelClone, typeEqualsToOrdersReOrders("SUCCESS")));
                log("dataPoints", "" + arrayListTransactionListModelFilter.size());
                break;

            case "Rejected":
                arrayListTransactionListModelFilter.clear();
                arrayListTransactionListModelFilter = Lists.newArrayList(Iterables.filter(arrayListTransactionListModelClone, typeEqualsToOrdersReOrders("REJECTED")));
                arrayListTransactionListModelFilterClone.clear();
                arrayListTransactionListModelFilterClone = Lists.newArrayList(Iterables.filter(arrayListTransactionListModelClone, typeEqualsToOrdersReOrders("REJECTED")));
                log("dataPoints", "" + arrayListTransactionListModelFilter.size());
                break;

            case "Expired":
                arrayListTransactionListModelFilter.clear();
                arrayListTransactionListModelFilter = Lists.newArrayList(Iterables.filter(arrayListTransactionListModelClone, typeEqualsToOrdersReOrders("EXPIRED")));
                arrayListTransactionListModelFilterClone.clear();
                arrayListTransactionListModelFilterClone = Lists.newArrayList(Iterables.filter(arrayListTransactionListModelClone, typeEqualsToOrdersReOrders("EXPIRED")));
                log("dataPoints", "" + arrayListTransactionListModelFilter.size());
                break;

            case "Pending":
                arrayListTransactionListModelFilter.clear();
                arrayListTransactionListModelFilter = Lists.newArrayList(Iterables.filter(arrayListTransactionListModelClone, typeEqualsToOrdersReOrders("PENDING")));
                arrayListTransactionListModelFilterClone.clear();
                arrayListTransactionListModelFilterClone = Lists.newArrayList(Iterables.filter(arrayListTransactionListModelClone, typeEqualsToOrdersReOrders("PENDING")));
                log("dataPoints", "" + arrayListTransactionListModelFilter.size());
                break;

            case "All":
                // copies, so that clearing or trimming the filtered lists never touches the full list
                arrayListTransactionListModelFilter.clear();
                arrayListTransactionListModelFilter = new ArrayList<>(arrayListTransactionListModelClone);
                arrayListTransactionListModelFilterClone.clear();
                arrayListTransactionListModelFilterClone = new ArrayList<>(arrayListTransactionListModelClone);
                // Logs the clone's size, which equals the size of the copy just made.
                log("dataPoints", "" + arrayListTransactionListModelClone.size());
                break;
        }
    }

    /**
     * Builds a predicate that matches rows whose status equals the given string exactly, case
     * included. filterStatus passes upper-case values, and the status is compared as stored from
     * the server's transaction_status field.
     */
    Predicate<TransactionListModel> typeEqualsToOrdersReOrders(final String type) {
        return new Predicate<TransactionListModel>() {
            @Override
            public boolean apply(final TransactionListModel list) {
                return list.getStatus().equals(type);
            }
        };
    }

    /**
     * Loads all transactions for the range. doInBackground does the network call and parsing on a
     * worker thread; onPostExecute, on the main thread, publishes the lists and binds the first
     * page.
     */
    private class GetAllTransactionDetails extends AsyncTask<Void,Void,Void>{
        /**
         * Hand-off slots, written at the end of doInBackground and read in onPostExecute, which
         * AsyncTask runs after the background work completes.
         */
        private ArrayList<TransactionListModel> loadedPage, loadedFilter, loadedFilterClone, loadedAll;

        @Override
        protected Void doInBackground(final Void... strings) {
            // Request parameters: the stored customer code, or an empty string when none is
            // stored, and the same display dates shown in tv_date.
            HashMap<String, String> postDataParams = new HashMap<>();
            postDataParams.put("customer_code", customerPreference.getString("customer_code", ""));
            postDataParams.put("from_date", getIntent().getStringExtra("from_date_display"));
            postDataParams.put("to_date", getIntent().getStringExtra("to_date_display"));

            // The request goes to the allTransactionList path under util_.DOMAIN, and the returned
            // JSON object is logged before parsing.
            JsonServiceHandlerPost jsonServiceHandlerPost = new JsonServiceHandlerPost(util_.DOMAIN + "allTransactionList", postDataParams, getApplicationContext());
            JSONObject result = jsonServiceHandlerPost.ServiceDataMultipart(true, "sprint");
            log("result", "-=-=-=-" + result);

            // The lists are built here, off the main thread, in locals that onPostExecute hands
            // over to the activity's fields after this method returns.
            ArrayList<TransactionListModel> arrayListTransactionListModel = new ArrayList<>();
            ArrayList<TransactionListModel> arrayListTransactionListModelFilter = new ArrayList<>();
            ArrayList<TransactionListModel> arrayListTransactionListModelFilterClone = new ArrayList<>();
            ArrayList<TransactionListModel> arrayListTransactionListModelClone = new ArrayList<>();

            try {

                // If the result or its list is absent, the resulting exception is caught below and
                // the lists stay empty, so onPostExecute shows the empty message.
                JSONArray jsonArray = result.optJSONArray("list");
                for (int i = 0; i < jsonArray.length(); i++) {

                    TransactionListModel loadLoans = new TransactionListModel();
                    JSONObject jsonArrayOBJECT = jsonArray.optJSONObject(i);
                    loadLoans.setAmount(jsonArrayOBJECT.optString("paid_amount"));
                    loadLoans.setTransactionId(jsonArrayOBJECT.optString("RRN"));
                    // An empty receipt number is shown as a dash.
                    if (jsonArrayOBJECT.optString("receipt_no").equals("")){
                        loadLoans.setReceiptNo("-");
                    }else{
                        loadLoans.setReceiptNo(jsonArrayOBJECT.optString("receipt_no"));
                    }

                    loadLoans.setPaymentMode(jsonArrayOBJECT.optString("payment_mode"));
                    // Stored as received. Filtering compares against it exactly, and PENDING also
                    // selects which date field is parsed below.
                    loadLoans.setStatus(jsonArrayOBJECT.optString("transaction_status"));

                    Date date = null;
                    String timeStamp = "";
                    // New formatters for each row. Parsing expects year-month-day with a 24-hour
                    // time, and output keeps only day-month-year joined by dashes.
                    SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                    SimpleDateFormat output = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

                    // Pending rows are dated by request_date, and all others by created_at. Both
                    // must match the input pattern. If parsing fails, date stays null and the row
                    // is listed without a date.
                    if(jsonArrayOBJECT.optString("transaction_status").equals("PENDING")){
                        try {
                            date = input.parse(jsonArrayOBJECT.optString("request_date"));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        timeStamp = date != null ? output.format(date) : "";
                    }else{
                        try {
                            date = input.parse(jsonArrayOBJECT.optString("created_at"));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        timeStamp = date != null ? output.format(date) : "";
                    }

                    loadLoans.setDate(timeStamp);

                    // Only rows 0 to 4 form the first page, matching the five-row step of
                    // load-more. Every row also goes into the other three lists, with one shared
                    // model object per row.
                    if (i < 5) {
                        arrayListTransactionListModel.add(loadLoans);
                    }
                    arrayListTransactionListModelFilter.add(loadLoans);
                    arrayListTransactionListModelFilterClone.add(loadLoans);
                    arrayListTransactionListModelClone.add(loadLoans);
                }

            } catch (Exception e) {
                // Any exception ends the loop; rows added before it stay in all lists.
                e.printStackTrace();
            }

            loadedPage = arrayListTransactionListModel;
            loadedFilter = arrayListTransactionListModelFilter;
            loadedFilterClone = arrayListTransactionListModelFilterClone;
            loadedAll = arrayListTransactionListModelClone;
            return null;
        }

        @Override
        protected void onPostExecute(final Void s) {
            super.onPostExecute(s);
            // Runs on the main thread, so the list fields are replaced on the same thread where
            // the click handlers and load-more runnables read them.
            arrayListTransactionListModel = loadedPage;
            arrayListTransactionListModelFilter = loadedFilter;
            arrayListTransactionListModelFilterClone = loadedFilterClone;
            arrayListTransactionListModelClone = loadedAll;

            // The header counts every loaded row, while at most five show at first.
            tv_transaction.setText(arrayListTransactionListModelClone.size() + " Transactions are Listing");
            // The first page is empty only when no row was loaded, because it takes rows 0 to 4;
            // in that case the message replaces the list.
            if (arrayListTransactionListModel.size() > 0) {
                tv_result.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                transactionListAdapter = new TransactionListAdapter(recyclerView, TransactionActivity.this, arrayListTransactionListModel);
                recyclerView.setAdapter(transactionListAdapter);
                transactionListAdapter.notifyDataSetChanged();

                // Pages the unfiltered view from the full clone list, five rows per request after
                // 3000 ms. This listener belongs to this adapter only; choosing a chip replaces
                // the adapter and the filter listener is used instead.
                transactionListAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        // Same placeholder scheme as the filtered view: a null row is added now
                        // and removed first when the runnable fires.
                        arrayListTransactionListModel.add(null);
                        transactionListAdapter.notifyItemInserted(arrayListTransactionListModel.size() - 1);

                        //Load more data for recyclerview
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                arrayListTransactionListModel.remove(arrayListTransactionListModel.size() - 1);
                                transactionListAdapter.notifyItemRemoved(arrayListTransactionListModel.size());

                                final int size = arrayListTransactionListModel.size();
                                // With 12 loaded rows and a page of 5, the first request adds
                                // indices 5 to 9. The second adds 10 and 11, since addItem 15 is
                                // capped to 12. A third finds size 12 not below 12 and adds
                                // nothing.
                                int addItem = size + 5;
                                if (arrayListTransactionListModelClone.size() > size) {
                                    if (addItem > arrayListTransactionListModelClone.size()) {
                                        addItem = arrayListTransactionListModelClone.size();
                                    }
                                    for (int i = size; i < addItem; i++) {
                                        final TransactionListModel load = arrayListTransactionListModelClone.get(i);
                                        arrayListTransactionListModel.add(load);
                                    }
                                    transactionListAdapter.notifyDataSetChanged();
                                    transactionListAdapter.setLoaded();
                                }
                            }
                        }, 3000);
                    }
                });
            }else {
                // No rows: the message is shown, the list is hidden, and no load-more listener is
                // attached.
                tv_result.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }

}
