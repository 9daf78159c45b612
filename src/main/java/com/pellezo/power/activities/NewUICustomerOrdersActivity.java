/*
 * Shows a paged list of parts to order, and builds the list query from the intent's "from" extra.
 * The extra can be an offer, a search, the dashboard filter, or a named model with optional
 * sub-brands. Each path ends in asyncListing. It sends a FilterMastersModel as JSON through
 * partsViewModel and passes each page to setAdapter, or for bundled offers to setBundleAdapter and
 * then callSetAdapter. arrayListSOStockDetailsModel backs whichever adapter is active, and indices
 * and hasNext drive scroll paging. Row actions come back through the listener methods, and the
 * insurance claim screens return through onActivityResult.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.pellezo.power.R;
import com.pellezo.power.adapter.NewUINewOffersOrderAdapter;
import com.pellezo.power.adapter.NewUINewOrderAdapter;
import com.pellezo.power.adapter.OnActivityResultView;
import com.pellezo.power.interfaces.ProductItemActionListener;
import com.pellezo.power.model.BrandsModel;
import com.pellezo.power.model.DashboardOffersModel;
import com.pellezo.power.model.FilterMastersModel;
import com.pellezo.power.model.MyTVSClaimDetails;
import com.pellezo.power.model.NewDashboardOffersModel;
import com.pellezo.power.model.SOStockDetailsNewModel;
import com.pellezo.power.model.partsList.EdgesItem;
import com.pellezo.power.model.partsList.PartListResponceModel;
import com.pellezo.power.retrofit.ApiClient;
import com.pellezo.power.retrofit.ApiInterface;
import com.pellezo.power.utils.ImageViewHelper;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.OrdersHelper;
import com.pellezo.power.utils.PendingClaimsClientDetailsAsyncTask;
import com.pellezo.power.utils.SyncSharedPreferencesHelper;
import com.pellezo.power.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the row listener for both list adapters: stock updates, deletes, alternates, wishlist
 * and repeat toggles, and compatibility lookups all call back into this activity.
 */
public class NewUICustomerOrdersActivity extends BaseOrdersActivity implements ProductItemActionListener,
        NewUINewOrderAdapter.Compaitable, NewUINewOrderAdapter.WishListItem {

    /**
     * Created only by callSetAdapter when the first page of a bundled offer arrives; it stays null
     * on every other path.
     */
    private NewUINewOffersOrderAdapter newUINewOffersOrderAdapter;
    private ImageView iv_filter;
    private EditText stock_search;
    private RecyclerView rv1;
    private TextView tv_count;
    private OrdersHelper ordersHelper;
    private Group g1;
    private View layout_new_ui_offers_shimmer3;
    private NewUINewOrderAdapter newUInewOrderAdapter;
    /**
     * Backing list for both adapters; a null entry is a loading row added by add_. asyncListing
     * replaces it with a new list when the offset is 0, and the adapter built for that first page
     * takes the new list.
     */
    private ArrayList<EdgesItem> arrayListSOStockDetailsModel = new ArrayList<>();
    private final ArrayList<EdgesItem> searchResultItemArrayList = new ArrayList<>();
    /**
     * Request code for the filter screen; onCreate also passes it straight to onActivityResult for
     * the dashboard_filter path.
     */
    private final int FILTER_RESULT = 3;
    /**
     * Always empty; it is handed to each adapter as its search string.
     */
    private final String search_string = "";
    private Integer totalCount = 0;
    /**
     * Copied from each page's page info; setLoadingFalse clears it, so the scroll listener loads
     * nothing while a page is in flight.
     */
    private boolean hasNext = false;
    /**
     * limit is the page size, 15 by default and 10 for bundled offers. indices is the offset of
     * the next page, taken from the last page's end cursor. visibleThreshold is how many rows
     * before the end trigger the next load.
     */
    private Integer limit = 15, lastVisibleItem = 0, totalItemCount = 0,
            visibleThreshold = 3, indices = 0;
    /**
     * Index into the filters_model_name array and the key under which name is stored in the saved
     * filter; defaults to 2 when the intent has no "choice".
     */
    private Integer choice = 2;
    private String name = "";
    /**
     * Set once a filter result arrives, which stops the search click from adding name to the saved
     * filter again.
     */
    private boolean filterapplied = false;
    private boolean presetFilter = false;
    private FilterMastersModel filterMastersModel = new FilterMastersModel();
    ApiInterface service;
    protected SyncSharedPreferencesHelper syncSharedPreferencesHelper;
    /**
     * True only for a NewDashboardOffersModel whose getBundled() is true; it sends pages through
     * setBundleAdapter.
     */
    private Boolean bundled = false;
    /**
     * Sub-brands from a BrandsModel extra; onCreate stores them under filter key "0".
     */
    private HashSet<String> subBrandsArrayList = new HashSet<>();
    /**
     * Part numbers in the user's wishlist; setAdapter marks matching rows.
     */
    Set<String> wishlistSet = new HashSet<>();
    /**
     * Part numbers from repeat orders; setAdapter marks matching rows.
     */
    Set<String> repeatSet = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.newui_drawer_layout);
            setDrawerComponents(0, 1);
            // The orders layout is inflated into the drawer container and added as its last child,
            // so the views that init looks up live in fl_drawer_layout.
            ConstraintLayout fl_drawer_layout = (ConstraintLayout) getLayoutInflater().inflate(R.layout.activity_new_ui_orders, drawer_add_layout, false);
            drawer_add_layout.addView(fl_drawer_layout, drawer_add_layout.getChildCount());
            Intent intent = getIntent();
            choice = intent.getIntExtra("choice", 2);
            // The title is read before choice 14 is mapped to 0, so the title uses entry 14 while
            // every later lookup and filter key uses 0.
            tv_title.setText(getResources().getString(R.string.shop_by) + " " + getResources().getStringArray(R.array.filters_model_name)[choice]);
            // The parts, cart and bookmark view models must exist before getBookmarkAndParts or
            // asyncListing run below.
            initPartsViewModel();
            initCartViewModel();
            initBookmarkViewModel();

            if (choice == 14)
                choice = 0;

            name = intent.getStringExtra("name");
            if (name != null && !name.isEmpty()) {
                tv_title1.setText(name);
            }
            // If the intent has no "from" extra, mFrom is null. The first mFrom.equals then throws
            // a NullPointerException, the catch at the end takes it, and the rest of the setup is
            // skipped.
            mFrom = intent.getStringExtra("from");
            init(fl_drawer_layout);
            // The list group stays hidden and the shimmer placeholder shows until setLoadingFalse
            // runs for the first page.
            g1.setVisibility(View.GONE);
            layout_new_ui_offers_shimmer3.setVisibility(View.VISIBLE);

            ordersHelper = new OrdersHelper(this, this, util_, employeePreference, customerPreference, dbHelper);
            syncSharedPreferencesHelper = new SyncSharedPreferencesHelper(this);
            service = new ApiClient()
                    .getRetrofitInstance()
                    .create(ApiInterface.class);
            // Offer path: the offer's part numbers become the only filter. Filter, count, search
            // and info views are hidden afterwards.
            if (mFrom.equals("offers")) {
                tv_title.setText(getResources().getString(R.string.shop_by) + " " + getResources().getStringArray(R.array.filters_model_name)[choice]);
                // The older offer model carries a raw list of part numbers. Copying it into a
                // HashSet drops duplicates before it becomes the part-number filter.
                if (intent.getParcelableExtra("model") instanceof DashboardOffersModel) {
                    DashboardOffersModel dashboardOffersModel = intent.getParcelableExtra("model");
                    ArrayList partNo;
                    HashSet<String> arrayList;
                    arrayList = new HashSet<>();
                    partNo = new ArrayList<>();
                    partNo = dashboardOffersModel.getPartNum();
                    arrayList = new HashSet<>();
                    for (int i = 0; i < partNo.size(); i++) {
                        arrayList.add((String) partNo.get(i));
                    }
                    filterMastersModel = new FilterMastersModel();
                    filterMastersModel.setPartNumberArrayList(arrayList);

                    asyncListing(indices, limit, filterMastersModel, bundled);
                } else {
                    NewDashboardOffersModel dashboardOffersModel = intent.getParcelableExtra("model");
                    ArrayList<SOStockDetailsNewModel> partNo;
                    HashSet<String> arrayList = new HashSet<>();
                    // Bundled offers page 10 at a time and hide the total count. Each row is later
                    // filled with its related parts by setBundleAdapter.
                    if (dashboardOffersModel.getBundled()) {
                        bundled = true;
                        partNo = new ArrayList<>();
                        partNo = dashboardOffersModel.getArrayList();
                        arrayList = new HashSet<>();
                        for (int i = 0; i < partNo.size(); i++) {
                            arrayList.add(partNo.get(i).getPartNumber());
                        }
                        tv_count.setVisibility(View.GONE);
                        filterMastersModel = new FilterMastersModel();
                        filterMastersModel.setPartNumberArrayList(arrayList);
                        limit = 10;
                        asyncListing(indices, limit, filterMastersModel, bundled);
                    } else {
                        partNo = new ArrayList<>();
                        partNo = dashboardOffersModel.getArrayList();
                        arrayList = new HashSet<>();
                        for (int i = 0; i < partNo.size(); i++) {
                            arrayList.add(partNo.get(i).getPartNumber());
                        }
                        filterMastersModel = new FilterMastersModel();
                        filterMastersModel.setPartNumberArrayList(arrayList);
                        asyncListing(indices, limit, filterMastersModel, bundled);
                    }
                    ((TextView) fl_drawer_layout.findViewById(R.id.tv_info_)).setText(dashboardOffersModel.getOffer());
                    // With a non-empty offer text, the header shows the offer as title and the
                    // description card, image and promotion popup are set up.
                    if (!dashboardOffersModel.getOffer().isEmpty()) {
                        tv_title.setText(dashboardOffersModel.getOffer());
                        ImageView iv = fl_drawer_layout.findViewById(R.id.iv);
                        TextView snack = fl_drawer_layout.findViewById(R.id.tv_);
                        String desc = dashboardOffersModel.getDescription();
                        snack.setText(desc);
                        // A literal "null" description is treated like an empty one and hides the
                        // card.
                        if (desc.isEmpty() || desc.equalsIgnoreCase("null")) {
                            hideView(true, fl_drawer_layout.findViewById(R.id.cv_));
                        }
                        // With no promotion icon, the banner background falls back to the gradient
                        // drawable.
                        if (dashboardOffersModel.getPromotionIcon().isEmpty()) {
                            ((ImageView) fl_drawer_layout.findViewById(R.id.iv1)).setImageDrawable(getResources().getDrawable(R.drawable.gradient_cobalt));
                        }
                        snack.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                callOfferPopup(dashboardOffersModel);
                            }
                        });
                        // The offer image is loaded only when a file name is given; the image and
                        // its card are then made visible.
                        if (!dashboardOffersModel.getFileName().isEmpty()) {
                            Util.getImageLoader(NewUICustomerOrdersActivity.this).load(dashboardOffersModel.getFileName())
                                    .into(iv);
                            util_.setVisibility(iv);
                            util_.setVisibility(fl_drawer_layout.findViewById(R.id.cv_));
                        }
                        // Opening the popup at once through the click listener; callOfferPopup
                        // does nothing unless a promotion icon is set.
                        snack.performClick();
                        ((TextView) findViewById(R.id.tv_count_)).setText(arrayList.size() + " " + "Parts");
                    }
                }

                hideView(true, iv_filter, tv_count, fl_drawer_layout.findViewById(R.id.cv_search_1),
                        fl_drawer_layout.findViewById(R.id.tv_info));
            } else if (mFrom.equals("search")) {
                hideKeyBoard();
                filterMastersModel = (FilterMastersModel) intent.getSerializableExtra("query");
                filterMastersModel.reformatMDM();
                tv_title.setText(getResources().getString(R.string.shop_by) + " " + getResources().getStringArray(R.array.filters_model_name)[choice]);

                // A non-empty "choice_value" extra replaces the "Shop by" title with that value.
                if (getIntent().hasExtra("choice_value") && !getIntent().getStringExtra("choice_value").isEmpty()) {
                    String tvValue = getIntent().getStringExtra("choice_value");
                    tv_title.setText(tvValue);
                }
                // A general search clears all stored filter columns. For choice 13 the search box
                // and filter button are also hidden; a non-general search with choice 13 only
                // marks the filter as preset.
                if (filterMastersModel.getGenralSearch()) {
                    syncSharedPreferencesHelper.clear(getResources().getStringArray(R.array.filter_columns).length);
                    if (choice == 13) {
                        findViewById(R.id.cv_search_1).setVisibility(View.GONE);
                        iv_filter.setVisibility(View.GONE);
                    }
                } else if (choice == 13)
                    presetFilter = true;

                // The first page is requested only after the repeat-order and wishlist sets
                // arrive, so setAdapter can mark rows on that page.
                getBookmarkAndParts();
            } else if (mFrom.equals("dashboard_filter")) {
                tv_title.setText("Shop by Filters");
                // Runs the filter-result branch directly, so the filter already saved in shared
                // preferences is loaded and listed as if the filter screen had just returned OK.
                onActivityResult(FILTER_RESULT, RESULT_OK, null);
            } else {
                // Model or brand path: stored filter columns are cleared and rebuilt from name
                // under key choice, plus any sub-brands under key "0", then read back as the
                // query. With no name, filterMastersModel stays the empty default.
                if (intent.hasExtra("model")) {
                    BrandsModel brandsModel = intent.getParcelableExtra("model");
                    for (String ks : brandsModel.getBrandsModelArrayList())
                        subBrandsArrayList.add(ks);
                }

                syncSharedPreferencesHelper.clear(getResources().getStringArray(R.array.filter_columns).length);
                if (name != null && !name.isEmpty()) {
                    HashSet<String> set = new HashSet<>();
                    set.add(name);
                    syncSharedPreferencesHelper.setModelValue(set, choice + "");
                    if (subBrandsArrayList.size() > 0) {
                        syncSharedPreferencesHelper.setModelValue(subBrandsArrayList, "0");
                    }
                    syncSharedPreferencesHelper.filterApplied();
                    filterMastersModel = syncSharedPreferencesHelper.getModel();
                }

                getBookmarkAndParts();
            }
            onTouch();

            // Without a subtitle, the subtitle view is removed and the title gets a small top
            // padding instead.
            if (tv_title1.getText().toString().isEmpty()) {
                tv_title1.setVisibility(View.GONE);
                tv_title.setPadding(0, util_.dpToPx(2), 0, 0);
            }

            // A filter still saved in preferences shows the applied-filter icon and marks the
            // filter as preset.
            if (syncSharedPreferencesHelper.isFilterApplied()) {
                presetFilter = true;
                iv_filter.setImageDrawable(getResources().getDrawable(R.drawable.ic_filter_applied_new));
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Shows the offer's promotion icon in a photo view through ImageViewHelper; offers without an
     * icon open nothing.
     */
    private void callOfferPopup(NewDashboardOffersModel dashboardOffersModel) {
        try {
            if (!dashboardOffersModel.getPromotionIcon().isEmpty()) {
                ImageViewHelper imageViewHelper = new ImageViewHelper(this, this);
                imageViewHelper.loadPhoto(null, dashboardOffersModel.getPromotionIcon());
                return;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void onTouch() {
        // Stored filter columns are cleared only when no filter is marked applied, so the filter
        // screen opens either on the current filter or blank. The result comes back as
        // FILTER_RESULT.
        iv_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!syncSharedPreferencesHelper.isFilterApplied()) {
                    syncSharedPreferencesHelper.clear(getResources().getStringArray(R.array.filter_columns).length);
                }
                Intent intent = new Intent(NewUICustomerOrdersActivity.this, NewUIFilterActivity.class);
                startActivityForResult(intent, FILTER_RESULT);
            }
        });

        // The search box acts as a button: a click either hands the current filter back to the
        // search screen or opens the search results screen with it.
        stock_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When reached from a search without a "choice_value", this screen returns the
                // query to its caller with RESULT_OK and closes instead of opening a new search.
                if (mFrom.equals("search") && !getIntent().hasExtra("choice_value")) {
                    Intent intent = new Intent();
                    intent.putExtra("query", filterMastersModel);
                    setResult(RESULT_OK, intent);
                    finish();
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                } else {
                    // A real name is added to the stored filter for this choice before opening the
                    // search screen. After a filter result the name is only the "filter_applied"
                    // placeholder, and a search way in may carry none, so nothing is added then.
                    // Choice 4 stores its value as an Integer, so for choice 4 the name must parse
                    // as an integer.
                    if (!filterapplied && name != null && !name.isEmpty()) {
                        if (choice != 4) {
                            HashSet<String> set = (HashSet<String>) syncSharedPreferencesHelper.getModelValue(choice + "");
                            set.add(name);
                            syncSharedPreferencesHelper.setModelValue(set, choice + "");
                        } else {
                            HashSet set = syncSharedPreferencesHelper.getModelValue(choice + "");
                            // Integer.parseInt throws NumberFormatException for a name that is not
                            // a whole number.
                            set.add(Integer.parseInt(name));
                            syncSharedPreferencesHelper.setModelValue(set, choice + "");
                        }
                    }
                    Intent intent = new Intent(NewUICustomerOrdersActivity.this, NewUIPartsSearchResultActivity.class);
                    intent.putExtra("from", "parts");
                    intent.putExtra("query", filterMastersModel);
                    // From a search with a "choice_value", this screen is finished before the
                    // results screen opens, so back does not return here.
                    if (mFrom.equals("search")) {
                        finish();
                        intentForward(intent);
                    } else
                        intentForward(intent);
                }

            }
        });

    }

    private void init(View view) {
        try {
            rv1 = view.findViewById(R.id.rv1);
            tv_count = view.findViewById(R.id.tv_count);
            iv_filter = view.findViewById(R.id.iv_filter);
            stock_search = view.findViewById(R.id.stock_search);
            g1 = view.findViewById(R.id.g1);
            layout_new_ui_offers_shimmer3 = view.findViewById(R.id.layout_new_ui_offers_shimmer3);

            // The cast assumes the layout gives rv1 a LinearLayoutManager; the scroll listener
            // below needs its findLastVisibleItemPosition.
            LinearLayoutManager layoutManager = (LinearLayoutManager) rv1.getLayoutManager();
            rv1.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // No paging while there is no next page, during a load (hasNext is cleared),
                    // or while the search box holds text.
                    if (!hasNext || !stock_search.getText().toString().equals("")) {
                        return;
                    }
                    totalItemCount = layoutManager.getItemCount();
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                    // Loads when the last visible row is within visibleThreshold rows of the end.
                    // For example, 15 items with row 12 last visible gives 15 <= 12 + 3, so the
                    // next page is requested.
                    if (totalItemCount <= (lastVisibleItem + visibleThreshold)) {

                        try {
                            // setLoadingFalse clears hasNext first so further scroll events do not
                            // request the same page. add_ then appends the two loading rows that
                            // setAdapter or setBundleAdapter removes when the page arrives.
                            setLoadingFalse();
                            add_();
                            Handler handler = new Handler();
                            // The next page is requested after a 300 ms delay, starting at the
                            // offset stored in indices by the last page.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        asyncListing(indices, limit, filterMastersModel, bundled);
                                    } catch (IndexOutOfBoundsException indexOutOfBoundsException) {
                                        indexOutOfBoundsException.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }, 300);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                }
            });
            findViewById(R.id.tv_info).setVisibility(View.GONE);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void getAlternativeParts_listener(EdgesItem mItems, int position, int qty, String alt, RecyclerView recyclerView) {
        getAlternativeParts(mItems, 0, 30);
    }

    @Override
    public void update_listener(EdgesItem mItems, int position, int editable, boolean susInc, String update, RecyclerView recyclerView) {

        // Outside the insurance app, an item with no stock whose order type is not entry 1 of
        // limited_stock_type cannot be ordered. Types 2 and 3 add it to the wishlist and set
        // visibility 1; any other type shows a no-stock message. All other cases update the
        // quantity through update_async.
        if (!isInsuranceApp()) {
            mItems.getSoStockDetailsNewModel().setItemType(mFrom.equals("offers") ? "offer" : "normal");
            if (mItems.getSoStockDetailsNewModel().getNoStockOrderType() != getResources().getIntArray(R.array.limited_stock_type)[1] && mItems.getSoStockDetailsNewModel().getStock() <= 0) {
                if (mItems.getSoStockDetailsNewModel().getNoStockOrderType() == getResources().getIntArray(R.array.limited_stock_type)[2]
                        || mItems.getSoStockDetailsNewModel().getNoStockOrderType() == getResources().getIntArray(R.array.limited_stock_type)[3]) {
                    clickedPosition(position, 1, true, mItems.getSoStockDetailsNewModel().getPart_et());
                    mItems.getSoStockDetailsNewModel().setVisiblity(1);
                } else {
                    toast(getResources().getString(R.string.no_stock_available));
                }
            } else {
                update_async(mItems, position, editable, susInc, recyclerView.getAdapter());
            }
            return;
        } else if (isInsuranceApp() && NonGarageOwner()
                && (dbHelper.getClaimDetails(customerPreference.getString("customer_code", ""), 0).size() != 1 || !isInsuranceApp())) {

            try {
                // After a progress dialog and a 500 ms delay, pending claims are loaded. The row
                // action is then packed into an OnActivityResultView and sent to a claim screen.
                // The RecyclerView is also kept in recyclerViewTemp because onActivityResult
                // restores it from there.
                progressShow(true, "loading", this);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new PendingClaimsClientDetailsAsyncTask(NewUICustomerOrdersActivity.this, NewUICustomerOrdersActivity.this) {
                            @Override
                            protected void onPostExecute(ArrayList<MyTVSClaimDetails> myTVSClaimDetails) {
                                try {

                                    OnActivityResultView onActivityResultView = new OnActivityResultView();
                                    onActivityResultView.setEdgesItem(mItems);
                                    onActivityResultView.setPosition(position);
                                    onActivityResultView.setEditable(editable);
                                    onActivityResultView.setSign(susInc);
                                    onActivityResultView.setType(update);
                                    onActivityResultView.setRecyclerView(recyclerView);
                                    recyclerViewTemp = recyclerView;

                                    dismissProgress();
                                    Intent intent;
                                    // Existing claims open the client claim details screen;
                                    // otherwise the insurance claim details screen opens. Both
                                    // return through the claim_status request code.
                                    if (myTVSClaimDetails.size() > 0) {
                                        // Have Claim
                                        intent = new Intent(NewUICustomerOrdersActivity.this, NewUINewClaimDetailsClientActivity.class);
                                    } else {
                                        // Dont Have a Claim
                                        intent = new Intent(NewUICustomerOrdersActivity.this, NewUIInsuranceClaimDetailsActivity.class);
                                    }

                                    intent.putExtra("claim_type", 2);
                                    intent.putExtra("notifier", onActivityResultView);
                                    intentForwardForResult(intent, getResources().getInteger(R.integer.claim_status));
                                } catch (Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            }
                        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }, 500);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            // Insurance users not sent to the claim flow update the quantity directly.
            update_async(mItems, position, editable, susInc, recyclerView.getAdapter());
        }

    }

    @Override
    public void delete_listener(EdgesItem mItems, int position, String update, RecyclerView recyclerView) {

        // With an order type other than entry 1 of limited_stock_type and a non-zero stock
        // (negative counts too), the item is deleted from the cart. Otherwise it is removed from
        // the wishlist and its visibility is set to 0.
        if (mItems.getSoStockDetailsNewModel().getNoStockOrderType() != getResources().getIntArray(R.array.limited_stock_type)[1] && mItems.getSoStockDetailsNewModel().getStock() != 0) {
            delete_async(mItems, position, recyclerView.getAdapter());
        } else {
            clickedPosition(position, 1, false, mItems.getSoStockDetailsNewModel().getPart_et());
            mItems.getSoStockDetailsNewModel().setVisiblity(0);
        }
    }

    @Override
    public void getSellingPrice(String val, int position) {
    }

    @Override
    public void toast1(String message, RecyclerView s) {
        // The adapter's message is ignored and a fixed quantity-limit text is shown.
        toast("Enter quantity less than 10000");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Filter result: sub-brands and subtitle are reset, the saved filter is reloaded from
            // preferences, and listing restarts at offset 0. That offset makes asyncListing
            // replace the list and the adapter be rebuilt. name becomes the placeholder that the
            // search click skips.
            if (requestCode == FILTER_RESULT && resultCode == RESULT_OK) {
                subBrandsArrayList = new HashSet<>();
                tv_title1.setVisibility(View.GONE);
                tv_title.setText("Shop by Filters");
                filterapplied = true;
                int countfields = getResources().getStringArray(R.array.filter_columns_request).length;
                // This local helper shadows the field of the same name; both read the same saved
                // filter values.
                SyncSharedPreferencesHelper syncSharedPreferencesHelper = new SyncSharedPreferencesHelper(this);
                filterMastersModel = syncSharedPreferencesHelper.getModel();
                filterMastersModel.reformatMDM();
                indices = 0;
                name = "filter_applied";
                g1.setVisibility(View.GONE);
                layout_new_ui_offers_shimmer3.setVisibility(View.VISIBLE);
                asyncListing(indices, limit, filterMastersModel, bundled);

            } else if (requestCode == getResources().getInteger(R.integer.claim_status) && resultCode == RESULT_OK) {
                OnActivityResultView onActivityResultView = data.getParcelableExtra("notifier");
                onActivityResultView.setRecyclerView(recyclerViewTemp);
                onActivityResultView.getEdgesItem().getSoStockDetailsNewModel().setVisiblity(1);

                // Which list gets the updated item depends on which adapter the remembered
                // RecyclerView shows. The item is written back at its stored position before the
                // update is replayed.
                if (recyclerViewTemp.getAdapter() == newUInewOrderAdapter) {
                    EdgesItem edgesItem = onActivityResultView.getEdgesItem();
                    edgesItem.getSoStockDetailsNewModel().setVisiblity(1);
                    arrayListSOStockDetailsModel.set(onActivityResultView.getPosition(), edgesItem);
                } else if (recyclerViewTemp.getAdapter() == newUIAlternatesAdapter) {
                    EdgesItem edgesItem = onActivityResultView.getEdgesItem();
                    edgesItem.getSoStockDetailsNewModel().setVisiblity(1);
                    edgesItemArrayList.set(onActivityResultView.getPosition(), edgesItem);
                } else if (recyclerViewTemp.getAdapter() == newUINewOffersOrderAdapter) {
                    EdgesItem edgesItem = onActivityResultView.getEdgesItem();
                    edgesItem.getSoStockDetailsNewModel().setVisiblity(1);
                    arrayListSOStockDetailsModel.set(onActivityResultView.getPosition(), edgesItem);
                }

                // Replays the original row action with its stored arguments, so it passes through
                // update_listener's checks again.
                update_listener(onActivityResultView.getEdgesItem(), onActivityResultView.getPosition(),
                        onActivityResultView.getEditable(), onActivityResultView.isSign(), onActivityResultView.getType(),
                        onActivityResultView.getRecyclerView());

            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Repeat orders are observed first and the wishlist inside them, and only then is a page
     * requested. Each new repeat value adds another wishlist observer, and each wishlist value
     * requests a page at the current indices.
     */
    private void getBookmarkAndParts() {
        bookmarkViewModel.getRepeatOrders().observe(this, repeatSet -> {
            this.repeatSet = repeatSet;
            bookmarkViewModel.getWishlist().observe(this, wishlistSet -> {
                this.wishlistSet = wishlistSet;
                asyncListing(indices, limit, filterMastersModel, bundled);
            });
        });
    }

    private void asyncListing(int ind, int limit, FilterMastersModel filterMastersModel, boolean bundled) {
        try {
            // Offset 0 starts a new backing list; the adapter built for the first page in
            // setAdapter or callSetAdapter takes it.
            if (ind == 0)
                arrayListSOStockDetailsModel = new ArrayList<>();

            // The shared filter model is changed in place: offset and limit are written into it
            // before it is serialized with Gson as the request body.
            filterMastersModel.setOffset(ind);
            filterMastersModel.setLimit(limit);
            filterMastersModel.reformatMDM();

            Gson gson = new Gson();
            String jsonBody = gson.toJson(filterMastersModel);
            partsViewModel.getPartsRepo(jsonBody)
                    .observe(this,
                            partListResponceModel -> {
                                try {
                                    if (partListResponceModel != null) {
                                        // An error object with errors is shown first, then the
                                        // first entry of the error list. Only a response with
                                        // neither is listed.
                                        if (partListResponceModel.getError() != null && partListResponceModel.getError().getErrors() != null) {
                                            toast(partListResponceModel.getError().getErrors() + "");
                                        } else if (partListResponceModel.getErrorsItem() != null && partListResponceModel.getErrorsItem().size() > 0) {
                                            toast(partListResponceModel.getErrorsItem().get(0).getMessage());
                                        } else {
                                            log("qwasdasdasdasewqeqw");
                                            if (bundled) {
                                                new setBundleAdapter(ind, partListResponceModel).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                            } else {
                                                // The field limit is passed rather than the
                                                // parameter; both come from the same field at every
                                                // call here.
                                                setAdapter(ind, this.limit, partListResponceModel);
                                            }
                                        }
                                    } else {
                                        // A null response shows a no-internet snackbar only when
                                        // the connection check fails; either way loading state is
                                        // cleared.
                                        if (!checkConnection())
                                            snack(getResources().getString(R.string.no_internet_connection));
                                        setLoadingFalse();
                                    }
                                } catch (Throwable throwable) {
                                    throwable.printStackTrace();
                                }

                            });
        } catch (Exception e) {
            e.printStackTrace();
            setLoadingFalse();
        }
    }

    /**
     * Bundled-offer page handler: for each row of the page, it fetches the offer's related parts
     * into the row's nested list off the main thread, then binds the page on the main thread.
     */
    private class setBundleAdapter extends AsyncTask<Void, Void, Void> {
        private final int ind;
        private final PartListResponceModel partListResponceModel;

        public setBundleAdapter(int ind, PartListResponceModel partListResponceModel) {
            this.ind = ind;
            this.partListResponceModel = partListResponceModel;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Drops the two loading rows that add_ appended, then appends the page's rows, which
            // doInBackground walks from ind on.
            remove_();
            remove_();
            // Runs on the main thread before doInBackground, so the list already holds the new
            // page when the loop starts at ind.
            arrayListSOStockDetailsModel.addAll(partListResponceModel.getData().getPartsList().getEdges());
            layout_new_ui_offers_shimmer3.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // The intent's offer model maps each part number to the set of related part
                // numbers that form its bundle.
                NewDashboardOffersModel dashboardOffersModel = getIntent().getParcelableExtra("model");
                for (int s = ind; s < arrayListSOStockDetailsModel.size(); s++) {
                    log("--0w=ewq=r-=3r2---" + s);
                    EdgesItem edgesItem = arrayListSOStockDetailsModel.get(s);

                    if (edgesItem != null) {
                        SOStockDetailsNewModel SOStockDetailsNewModel = new SOStockDetailsNewModel();
                        HashSet<String> hashSet = dashboardOffersModel.getArrayListHashMap().get(edgesItem.getSoStockDetailsNewModel().getPartNumber());
                        // A part number missing from the map gives a null set. The
                        // NullPointerException then ends the whole loop through the outer catch.
                        if (hashSet.size() > 0) {
                            FilterMastersModel filterMastersModel = new FilterMastersModel();
                            for (String ks : hashSet) {
                                ArrayList<SOStockDetailsNewModel> soStockDetailsNewModel = edgesItem.getSoStockDetailsNewModel().getSoStockDetailsNewModelArrayList();
                                SOStockDetailsNewModel.setPartNumber(ks);
                                soStockDetailsNewModel.add(SOStockDetailsNewModel);
                                edgesItem.getSoStockDetailsNewModel().setSoStockDetailsNewModelArrayList(soStockDetailsNewModel);
                            }
                            try {

                                if (edgesItem.getSoStockDetailsNewModel().getSoStockDetailsNewModelArrayList().size() > 0) {
                                    for (Iterator<String> it = hashSet.iterator(); it.hasNext(); ) {
                                        filterMastersModel.getPartNumberArrayList().add(String.valueOf(it.next()));
                                    }
                                }
                                // The request asks for exactly as many rows as there are related
                                // part numbers, from offset 0.
                                filterMastersModel.setLimit(filterMastersModel.getPartNumberArrayList().size());
                                filterMastersModel.setOffset(0);
                                filterMastersModel.reformatMDM();

                                Gson gson = new Gson();
                                String jsonBody = gson.toJson(filterMastersModel);
                                // get() blocks this background thread until AsyncParts has filled
                                // edgesItem's nested list, so rows are completed one after
                                // another.
                                EdgesItem edgesItem1 = new AsyncParts(jsonBody, edgesItem).execute().get();
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            callSetAdapter(ind, partListResponceModel);
        }
    }


    /**
     * Binds a bundled-offer page. It works like setAdapter but uses the offers adapter, marks no
     * wishlist or repeat flags, and sets no count text.
     */
    private void callSetAdapter(int ind, PartListResponceModel partListResponceModel) {
        try {
            log("ewrewrwetw");
            if (partListResponceModel != null) {
                setLoadingFalse();
                totalCount = partListResponceModel.getData().getPartsList().getTotalCount();
                // The end cursor is parsed as the next offset; for example, an end cursor of "15"
                // makes the next request start at 15. A non-numeric cursor throws and is caught
                // below.
                indices = Integer.parseInt(partListResponceModel.getData().getPartsList().getPageInfo().getEndCursor());
                hasNext = partListResponceModel.getData().getPartsList().getPageInfo().isHasNextPage();

                if (ind == 0) {
                    newUINewOffersOrderAdapter = new NewUINewOffersOrderAdapter(this, arrayListSOStockDetailsModel, mFrom,
                            this, rv1, this.search_string, dbHelper, Util.getImageLoader(this));
                    rv1.setAdapter(newUINewOffersOrderAdapter);
                }
                // Positions from ind onward are announced as new. For example, ind 15 with 15
                // edges announces rows 15 to 29.
                newUINewOffersOrderAdapter.notifyItemRangeInserted(ind, partListResponceModel.getData().getPartsList().getEdges().size());
            }
        } catch (Throwable throwable) {
            log("dsfdsfdsfsdfds");
            throwable.printStackTrace();
        }
    }

    private void setAdapter(int ind, int limit, PartListResponceModel partListResponceModel) {
        if (partListResponceModel != null) {
            try {
                // A trailing null means add_'s two loading rows are still there; both are removed
                // before the page is appended.
                if (arrayListSOStockDetailsModel.size() > 0)
                    if (arrayListSOStockDetailsModel.get(arrayListSOStockDetailsModel.size() - 1) == null) {
                        remove_();
                        remove_();
                    }
                arrayListSOStockDetailsModel.addAll(partListResponceModel.getData().getPartsList().getEdges());

                // Flags are set over the whole list, not only the new page. Every entry must be
                // non-null here, which the removal above makes sure of for the loading rows.
                for (EdgesItem edgesItem : arrayListSOStockDetailsModel) {
                    if (wishlistSet.contains(edgesItem.getSoStockDetailsNewModel().getPartNumber())) {
                        edgesItem.getSoStockDetailsNewModel().setWishlist(true);
                    }
                    if (repeatSet.contains(edgesItem.getSoStockDetailsNewModel().getPartNumber())) {
                        edgesItem.getSoStockDetailsNewModel().setRepeat(true);
                    }
                }

                // setLoadingFalse clears hasNext before it is set again from this page's info, so
                // paging resumes only when the server reports a next page.
                setLoadingFalse();
                totalCount = partListResponceModel.getData().getPartsList().getTotalCount();
                indices = Integer.parseInt(partListResponceModel.getData().getPartsList().getPageInfo().getEndCursor());
                hasNext = partListResponceModel.getData().getPartsList().getPageInfo().isHasNextPage();
                if (ind == 0) {
                    newUInewOrderAdapter = new NewUINewOrderAdapter(this, arrayListSOStockDetailsModel, mFrom,
                            this, rv1, this.search_string, dbHelper, Util.getImageLoader(this));
                    rv1.setAdapter(newUInewOrderAdapter);
                    // The total count is written only with the first page.
                    tv_count.setText(totalCount + " " + "Parts");
                }
                newUInewOrderAdapter.notifyItemRangeInserted(ind, partListResponceModel.getData().getPartsList().getEdges().size());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Posts a parts query to the part/index endpoint and replaces the given item's nested list
     * with the stock model of each returned row. The same item is returned even when the call
     * fails.
     */
    private class AsyncParts extends AsyncTask<Void, Void, EdgesItem> {
        private String request = "";
        private final EdgesItem edgesItem;

        public AsyncParts(String request, EdgesItem edgesItem) {
            this.request = request;
            this.edgesItem = edgesItem;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected EdgesItem doInBackground(Void... params) {
            try {
                JsonServiceHandlerPost post = new JsonServiceHandlerPost(Util.DOMAIN_WPO + "part/index", request, NewUICustomerOrdersActivity.this);
                JSONObject jsonObject = post.ServiceDataApplicationJson(true, "wpo");
                Gson gson = new Gson();
                PartListResponceModel partListResponceModel = gson.fromJson(jsonObject.toString(), PartListResponceModel.class);
                ArrayList<EdgesItem> edgesItemArrayList = partListResponceModel.getData().getPartsList().getEdges();
                // The nested list is replaced before the loop, so placeholder entries added by
                // setBundleAdapter are dropped in favour of the fetched rows.
                edgesItem.getSoStockDetailsNewModel().setSoStockDetailsNewModelArrayList(new ArrayList<>());
                for (EdgesItem edgesItem1 : edgesItemArrayList) {
                    edgesItem.getSoStockDetailsNewModel().getSoStockDetailsNewModelArrayList().add(edgesItem1.getSoStockDetailsNewModel());
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            return edgesItem;
        }

        @Override
        protected void onPostExecute(EdgesItem edgesItem) {
            super.onPostExecute(edgesItem);
        }
    }

    @Override
    public void clickedPosition(Integer position, int type, boolean add, int qty) {
        SOStockDetailsNewModel SOStockDetailsNewModel = arrayListSOStockDetailsModel.get(position).getSoStockDetailsNewModel();
        HashMap<String, String> map = new HashMap<>();
        map.put("item_code", SOStockDetailsNewModel.getPartNumber());

        map.put("qty", !add ? "0" : "" + qty);

        if (type == 2)
            map.put("item_type_code", mFrom.equals("offers") ? "offer" : "normal");

        // After the server answers, the server message is shown and the flag matching type is set.
        // Each existing adapter then redraws the row.
        bookmarkViewModel.saveBookmark(map, type).observe(this, response -> {
            if (response != null) {
                try {
                    toast(response.getString("message"));
                    if (type == 1) {
                        SOStockDetailsNewModel.setWishlist(add);
                    } else {
                        SOStockDetailsNewModel.setRepeat(add);
                    }

                    if (newUInewOrderAdapter != null)
                        newUInewOrderAdapter.notifyItemChanged(position);

                    if (newUINewOffersOrderAdapter != null)
                        newUINewOffersOrderAdapter.notifyItemChanged(position);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                toast("Something went wrong");
            }
        });
    }

    /**
     * Removes the last list entry, announcing it at index size - 1 before the list shrinks. On an
     * empty list the removal throws and the exception is only printed.
     */
    private void remove_() {
        try {
            if (newUInewOrderAdapter != null)
                newUInewOrderAdapter.notifyItemRemoved(arrayListSOStockDetailsModel.size() - 1);

            if (newUINewOffersOrderAdapter != null)
                newUINewOffersOrderAdapter.notifyItemRemoved(arrayListSOStockDetailsModel.size() - 1);

            arrayListSOStockDetailsModel.remove(arrayListSOStockDetailsModel.size() - 1);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Appends two null loading rows and announces them. For example, a list of 15 gets nulls at 15
     * and 16, announced as range (15, 2).
     */
    private void add_() {
        try {
            arrayListSOStockDetailsModel.add(null);
            arrayListSOStockDetailsModel.add(null);
            if (newUInewOrderAdapter != null)
                newUInewOrderAdapter.notifyItemRangeInserted(arrayListSOStockDetailsModel.size() - 2, 2);

            if (newUINewOffersOrderAdapter != null)
                newUINewOffersOrderAdapter.notifyItemRangeInserted(arrayListSOStockDetailsModel.size() - 2, 2);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Shows the list, hides the shimmer and clears hasNext; page handlers reassign hasNext after
     * calling this.
     */
    private void setLoadingFalse() {
        g1.setVisibility(View.VISIBLE);
        layout_new_ui_offers_shimmer3.setVisibility(View.GONE);
        hasNext = false;
    }

    @Override
    public void CompaitablePositon(SOStockDetailsNewModel s) {
        asyncPartsCompaitable(s);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (mFrom != null) {
                // Only the dashboard-filter path clears the stored filter columns when this screen
                // is destroyed.
                if (mFrom.equals("dashboard_filter")) {
                    syncSharedPreferencesHelper.clear(getResources().getStringArray(R.array.filter_columns).length);
                }
            }

        } catch (Resources.NotFoundException ex) {
            ex.printStackTrace();
        }
    }

}
