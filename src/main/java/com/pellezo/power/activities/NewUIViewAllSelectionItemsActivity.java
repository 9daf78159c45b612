/*
 * Lists brands, vehicle makes, vehicle models or categories in a grid that is fetched page by page
 * from a server endpoint picked by the "choice" intent extra. For choice 0 it also shows a
 * horizontal row of recently used items read from the local database. onCreate reads the extras
 * and starts the first request. asyncListing builds the JSON body and enqueues the call, and its
 * callback hands each page to setAdapter, which appends the items, stores the next offset and
 * hasNext, and installs the grid on the first page. Scrolling near the end appends four null
 * placeholders before requesting the next page, and typing in the search box cancels the pending
 * call and restarts from offset 0. Tapping an item goes through intent(), which may open this same
 * screen again with a narrower choice.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.adapter.NewUIRecyclerViewNewOrdersBrandsAdapter;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.model.BrandsModel;
import com.pellezo.power.model.MyTVSClaimDetails;
import com.pellezo.power.model.brandsList.BrandListResponceModel;
import com.pellezo.power.model.brandsList.EdgesItem;
import com.pellezo.power.retrofit.ApiClient;
import com.pellezo.power.retrofit.ApiInterface;
import com.pellezo.power.utils.GridSpacingItemDecoration;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.MiddleDividerDecoration;
import com.pellezo.power.utils.MyItemDecoration;
import com.pellezo.power.utils.PendingClaimsClientDetailsAsyncTask;
import com.pellezo.power.utils.SyncSharedPreferencesHelper;
import com.pellezo.power.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click listener for the sort options, as the item listener for both grid adapters,
 * and as a Filterable over the recent items.
 */
public class NewUIViewAllSelectionItemsActivity extends BaseOrdersActivity implements View.OnClickListener, NewUIRecyclerViewNewOrdersBrandsAdapter.ItemListener, Filterable {

    private TextView tv_sort_heading, tv_popularity, tv_ascending, tv_descending;
    private View cl_body, cv_empty;
    /**
     * Grid manager of the main list. setAdapter replaces it on every first page, and the scroll
     * listener reads it to find the last visible position.
     */
    private GridLayoutManager layoutManager;
    private DBHelper dbHelper;
    private RecyclerView recently_used, all_brands;
    private TextView tv_recent_title;
    private NewUIRecyclerViewNewOrdersBrandsAdapter recentrecyclerViewNewOrdersBrandsAdapter;
    /**
     * Backing list of the main grid. asyncListing swaps in a new list on each first page, and
     * while a next page loads, the list ends with four null placeholders that setAdapter removes
     * again.
     */
    private ArrayList<EdgesItem> brandsModelArrayList = new ArrayList<EdgesItem>();

    /**
     * Items in the recent row. setRecentAdapter refills it from the database on each call, and
     * getFilter searches it.
     */
    private final ArrayList<EdgesItem> brandsModelArrayListRecent = new ArrayList<EdgesItem>();

    private NewUIRecyclerViewNewOrdersBrandsAdapter recyclerViewNewOrdersBrandsAdapter;
    /**
     * Screen code from the "choice" extra, 1 when absent. It selects the endpoint, shimmer, span
     * count, spacing and title. onCreate turns 14 and 15 into 0 after it has used them for the
     * title.
     */
    private Integer choice = 1;
    private ConstraintLayout cv1;
    private View layout_new_ui_offers_shimmer3;
    private View layout_new_ui_offers_shimmer10;
    private View layout_new_ui_offers_shimmer13;
    private EditText et_search;
    private TextView tv_brand_title;
    int orderBy = 0;

    /**
     * True only while the last loaded page reported a next page. setLoadingFalse clears it, so one
     * scroll past the threshold triggers only one page request.
     */
    private boolean hasNext = false;

    /**
     * Page size, sent as "limit" in every listing request.
     */
    private final Integer limit = 50;
    /**
     * indices is the offset of the next page to request. totalItemCount serves both the scroll
     * check and the count shown in the title. visibleThreshold is how many items before the end
     * the next page starts loading.
     */
    private Integer lastVisibleItem = 0, totalItemCount = 0, visibleThreshold = 3, indices = 0;

    /**
     * Sort direction set by the sort options in onClick and passed to asyncListing together with
     * priority.
     */
    private String type = " desc";
    private boolean priority = true;
    /**
     * The request in flight, kept so that a new search can cancel it before starting over.
     */
    private Call<BrandListResponceModel> call = null;
    private Boolean is_excluive = false;
    private Boolean value_for_money = false;
    private String brand_id = "";
    /**
     * Set when a "name" extra prefills the search box. The term is then sent as a bracketed list
     * of words under split_search_key instead of search_key.
     */
    private Boolean split = false;

    /**
     * These flags keep each spacing decoration from being added more than once, since every
     * addItemDecoration call stacks another one onto the list.
     */
    private boolean decorationFlag = true;
    private boolean recentDecFlag = true;

    public NewUIViewAllSelectionItemsActivity() {

    }

    /**
     * The body layout is inflated into the drawer container, so the drawer from the base activity
     * stays around it. All setup is inside one try, so a failure leaves a partly built screen
     * instead of an uncaught exception.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.newui_drawer_layout);
            setDrawerComponents(0, 2);
            ConstraintLayout body = (ConstraintLayout) getLayoutInflater().inflate(R.layout.activity_new_ui_view_all_brands, drawer_add_layout, false);
            drawer_add_layout.addView(body, drawer_add_layout.getChildCount());
            choice = getIntent().getIntExtra("choice", 1);
            dbHelper = new DBHelper(NewUIViewAllSelectionItemsActivity.this);
            // Each optional extra is read only when present, so the field defaults stay in place
            // otherwise.
            if (getIntent().hasExtra("is_exclusive")) {
                is_excluive = getIntent().getBooleanExtra("is_exclusive", false);
            }
            if (getIntent().hasExtra("value_for_money")) {
                value_for_money = getIntent().getBooleanExtra("value_for_money", false);
            }
            if (getIntent().hasExtra("brand_id")) {
                brand_id = getIntent().getStringExtra("brand_id");
            }
            init(body);
            // Choices 1, 14 and 15 get a "Shop " prefix. The array index is the raw choice, so 14
            // and 15 must still be valid positions in filters_model_name here, before they are
            // remapped below.
            if (choice != 1 && choice != 14 && choice != 15) {
                tv_title.setText(getResources().getStringArray(R.array.filters_model_name)[choice]);
            } else {
                tv_title.setText("Shop " + getResources().getStringArray(R.array.filters_model_name)[choice]);
            }
            tv_title1.setVisibility(View.GONE);
            // This check uses the raw choice, so 14 and 15 also hide the recent row even though
            // they become 0 just below. setRecentAdapter can show the row again once the results
            // are laid out.
            if (choice != 0) {
                recently_used.setVisibility(View.GONE);
                tv_recent_title.setVisibility(View.GONE);
            }
            if (choice == 14 || choice == 15) {
                choice = 0;
            }
            // The sort row is hidden, so the listing uses the starting values of type and
            // priority.
            findViewById(R.id.tv_sort_by).setVisibility(View.GONE);
            tv_sort_heading.setVisibility(View.GONE);
            // Requests the first page at offset 0 with whatever text the search box holds, which
            // is empty at this point.
            asyncListing(indices, limit, type, priority, et_search.getText().toString().trim());
            // When a "name" extra is present, it becomes the search text. This fires
            // onTextChanged, which requests offset 0 again with split set. When the extra is
            // absent, getStringExtra returns null, the equals call throws, and the catch leaves
            // the box empty.
            try {
                if (!getIntent().getStringExtra("name").equals(null)) {
                    split = true;
                    et_search.setText(getIntent().getStringExtra("name"));
                    et_search.setSelection(et_search.getText().toString().trim().length());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // For models and categories, the title shows the chosen make, or the make and model
            // with the separator turned into a dash. For example, "Make ~~~ Model" becomes "Make -
            // Model".
            if (choice == 2 || choice == 6) {

                if (getIntent().hasExtra("choice_value") && !getIntent().getStringExtra("choice_value").isEmpty()) {
                    tv_title.setText(getIntent().getStringExtra("choice_value").replace("~~~", "-"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the recent row from the "recent_item_zero" table, filtered by the search term. Only
     * choice 0 loads anything, so for any other choice the list stays empty and the row is hidden.
     * Each non-empty call creates a fresh single-row horizontal GridLayoutManager and a fresh
     * adapter.
     */
    private void setRecentAdapter(String search_term) {
        brandsModelArrayListRecent.clear();
        if (choice == 0) {
            brandsModelArrayListRecent.addAll(dbHelper.getRecentItems("recent_item_zero", search_term));
        }
        tv_recent_title.setVisibility(View.VISIBLE);
        recently_used.setVisibility(View.VISIBLE);
        // An empty result hides the title and the row and returns before any layout manager or
        // adapter is set. The adapter built earlier over this same list object is told to redraw.
        if (brandsModelArrayListRecent.size() == 0) {
            tv_recent_title.setVisibility(View.GONE);
            recently_used.setVisibility(View.GONE);
            if (recentrecyclerViewNewOrdersBrandsAdapter != null) {
                recentrecyclerViewNewOrdersBrandsAdapter.notifyDataSetChanged();
            }
            return;
        }

        // The 16dp item spacing is added on the first non-empty call only, and later calls reuse
        // it.
        if (recentDecFlag) {
            MyItemDecoration myItemDecoration = new MyItemDecoration(-1, util_.dpToPx(16), -1, -1);
            recently_used.addItemDecoration(myItemDecoration);
            recentDecFlag = false;
        }
        GridLayoutManager layoutManager = new GridLayoutManager(NewUIViewAllSelectionItemsActivity.this, 1, GridLayoutManager.HORIZONTAL, false);
        recently_used.setLayoutManager(layoutManager);
        // The adapter is built with code 18 and the dimension pair from getDiemns, matching the
        // main grid's item sizes.
        recentrecyclerViewNewOrdersBrandsAdapter = new NewUIRecyclerViewNewOrdersBrandsAdapter(brandsModelArrayListRecent, this, Util.getImageLoader(this), 18, getDiemns(0), getDiemns(1));
        recently_used.setAdapter(recentrecyclerViewNewOrdersBrandsAdapter);


    }

    /**
     * Binds the views of the inflated body and wires the sort clicks, infinite scroll and search
     * watcher. It must run before asyncListing, because the loader and the request callbacks use
     * these views.
     */
    private void init(View view) {
        tv_sort_heading = (TextView) view.findViewById(R.id.sory_by_heading);
        tv_recent_title = (TextView) view.findViewById(R.id.tv_recent_title);
        tv_popularity = (TextView) view.findViewById(R.id.tv_popularity);
        tv_ascending = (TextView) view.findViewById(R.id.tv_ascending);
        tv_descending = (TextView) view.findViewById(R.id.tv_descending);
        cv1 = (ConstraintLayout) view.findViewById(R.id.cv1);
        layout_new_ui_offers_shimmer3 = view.findViewById(R.id.layout_new_ui_offers_shimmer3);
        layout_new_ui_offers_shimmer10 = view.findViewById(R.id.layout_new_ui_offers_shimmer10);
        layout_new_ui_offers_shimmer13 = view.findViewById(R.id.layout_new_ui_offers_shimmer13);
        cv1.setVisibility(View.GONE);
        tv_sort_heading.setOnClickListener(this);
        tv_popularity.setOnClickListener(this);
        tv_ascending.setOnClickListener(this);
        tv_descending.setOnClickListener(this);
        cl_body = view.findViewById(R.id.cl_body);
        tv_brand_title = (TextView) view.findViewById(R.id.tv_brand_title);
        recently_used = (RecyclerView) view.findViewById(R.id.rv_recently_used);
        all_brands = (RecyclerView) view.findViewById(R.id.rv_all_brands_list);
        et_search = view.findViewById(R.id.et_search);
        cv_empty = view.findViewById(R.id.cv_empty);
        all_brands.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Paging applies only to choices other than 0, and only while hasNext holds. For
                // example, with 50 items loaded and the last visible position at 47, 50 <= 47 + 3
                // triggers the next page.
                if (hasNext && choice != 0) {
                    totalItemCount = layoutManager.getItemCount();
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                    if (totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        try {
                            // hasNext is cleared first, so further scroll events do nothing until
                            // a response sets it again. Four null placeholders are then appended,
                            // and the request follows 100 ms later with indices as the offset.
                            setLoadingFalse();
                            add();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        asyncListing(indices, limit, type, priority, et_search.getText().toString().trim());
                                    } catch (IndexOutOfBoundsException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 100);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }


                }
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke cancels the previous request, so its results are not appended
                // after the list is reset. The cancelled call reports to onFailure instead of
                // onResponse.
                if (call != null) {
                    call.cancel();
                }
                String search_term = et_search.getText().toString().trim();
                // Clearing the list and resetting the offset make asyncListing treat this as a
                // first page.
                brandsModelArrayList.clear();
                indices = 0;
                asyncListing(indices, limit, type, priority, search_term);
                // The recent row is searched with the same term, for the plain brand listing only.
                if (choice == 0 && !is_excluive && !value_for_money) {
                    setRecentAdapter(search_term);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * Routes a tapped item. position is compared as a screen code, not used as a list index. In
     * exclusive mode every item opens the exclusive home screen with its model.
     */
    @Override
    public void intent(BrandsModel model, int position) {
        Intent intent = null;
        if (is_excluive) {
            intent = new Intent(NewUIViewAllSelectionItemsActivity.this, NewUINewExclusiveHomeActivity.class);
            intent.putExtra("model", model);
            intentForward(intent);
        } else {
            // Only codes 0 and 1 are recorded as recent items, each in its own table.
            if (position == 0) {
                dbHelper.insertRecentItems("recent_item_zero", model.getBRANDNAME(), model.getIMAGEURL());
            } else if (position == 1) {
                dbHelper.insertRecentItems("recent_item_one", model.getBRANDNAME(), model.getIMAGEURL());
            }
            // Code 1 (a make) opens this screen again as choice 2 with the make name. Code 2 (a
            // model) opens it as choice 6 with "make ~~~ model", which asyncListing and this
            // method later split on " ~~~ ".
            if (position == 1) {
                intent = new Intent(getBaseContext(), NewUIViewAllSelectionItemsActivity.class);
                intent.putExtra("choice", 2);
                intent.putExtra("choice_value", model.getBRANDNAME());
                intentForward(intent);
            } else if (position == 2) {
                intent = new Intent(getBaseContext(), NewUIViewAllSelectionItemsActivity.class);
                intent.putExtra("choice", 6);
                intent.putExtra("choice_value", getIntent().getStringExtra("choice_value") + " ~~~ " + model.getBRANDNAME());
                intentForward(intent);
            } else if (isInsuranceApp() && NonGarageOwner() && (dbHelper.getClaimDetails(customerPreference.getString("customer_code", ""), 0).size() != 1 || !isInsuranceApp())) {
                progressShow(true, "loading", this);
                // The code is copied into a final local so the delayed runnable and the task can
                // read it. Inside them it hides the field of the same name.
                final int choice = position;
                (new Handler()).postDelayed(new Runnable() {
                    Intent intent = null;

                    public void run() {
                        // The pending claims load in the background. A non-empty result opens
                        // the client claim details screen, and an empty one opens the
                        // insurance claim screen.
                        new PendingClaimsClientDetailsAsyncTask(NewUIViewAllSelectionItemsActivity.this, NewUIViewAllSelectionItemsActivity.this) {
                            @Override
                            protected void onPostExecute(ArrayList<MyTVSClaimDetails> dataList) {
                                try {
                                    dismissProgress();
                                    if (dataList.size() > 0) {
                                        intent = new Intent(NewUIViewAllSelectionItemsActivity.this, NewUINewClaimDetailsClientActivity.class);

                                    } else {
                                        intent = new Intent(NewUIViewAllSelectionItemsActivity.this, NewUIInsuranceClaimDetailsActivity.class);
                                    }
                                    // Both claim screens receive claim_type 0 and the tapped code
                                    // as their choice.
                                    intent.putExtra("claim_type", 0);
                                    intent.putExtra("choice", choice);
                                    intentForward(intent);
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }, 500);
            } else {
                // Code 0 items that require a membership open the brand interest screen. It gets
                // choice 0 when the item's status is 0 and choice 2 otherwise.
                if (position == 0 && model.getIs_membership_required() == 1) {
                    intent = new Intent(this, NewCustomerBrandIntrest.class);
                    intent.putExtra("model", model);
                    if (model.getStatus() == 0) {
                        intent.putExtra("choice", 0);
                    } else {
                        intent.putExtra("choice", 2);
                    }


                } else {
                    intent = new Intent(this, NewUICustomerOrdersActivity.class);
                    // Code 6 with a make and model chain turns the tap into search filters. For
                    // example, "Make ~~~ Model" plus the item "Cat" splits into
                    // ["Make","Model","Cat"], so filters 6, 2 and 1 get Cat, Model and Make, and
                    // the orders screen opens as choice 11 titled "Make - Model".
                    if (position == 6 && getIntent().hasExtra("choice_value") && !getIntent().getStringExtra("choice_value").isEmpty()) {

                        String[] choice_arrray = (getIntent().getStringExtra("choice_value") + " ~~~ " + model.getBRANDNAME()).split(" ~~~ ");
                        if (choice_arrray.length > 1) {
                            SyncSharedPreferencesHelper syncSharedPreferencesHelper = new SyncSharedPreferencesHelper(this);
                            // The stored filters are cleared first, so only the three values set
                            // here apply. The clear size is the length of filter_columns.
                            syncSharedPreferencesHelper.clear(getResources().getStringArray(R.array.filter_columns).length);
                            setSharedPrefs(model.getBRANDNAME(), 6, syncSharedPreferencesHelper);
                            setSharedPrefs(choice_arrray[1], 2, syncSharedPreferencesHelper);
                            setSharedPrefs(choice_arrray[0], 1, syncSharedPreferencesHelper);
                            intent.putExtra("from", "search");
                            intent.putExtra("choice", 11);
                            intent.putExtra("choice_value", choice_arrray[0] + " - " + choice_arrray[1]);
                            intent.putExtra("name", model.getBRANDNAME());
                            // Passes the query that the helper builds from the filters just
                            // stored.
                            intent.putExtra("query", syncSharedPreferencesHelper.getModel());
                        }
                    } else {
                        // All other codes open the orders screen with the item's name and model.
                        intent.putExtra("from", "newBrands");
                        intent.putExtra("choice", position == 18 ? 0 : position); // 18 -> 0 [when Brands is selected as Recent items]
                        intent.putExtra("name", model.getBRANDNAME());
                        intent.putExtra("model", model);
                    }
                }
                intentForward(intent);
            }
        }
    }

    /**
     * Stores a one-element set under the filter index given as a string (index 6 becomes "6"),
     * then marks a filter as applied in the helper.
     */
    private void setSharedPrefs(String key, int preference, SyncSharedPreferencesHelper syncSharedPreferencesHelper) {
        HashSet<String> keys = new HashSet<String>();
        keys.add(key);
        syncSharedPreferencesHelper.setModelValue(keys, preference + "");
        syncSharedPreferencesHelper.filterApplied();
    }

    /**
     * The heading click toggles the options panel. Each sort option resets the offset to 0,
     * refetches with the current search text, changes the heading text and moves the select icon
     * to the chosen option. Popularity sets priority true with "asc", and the other two options
     * set priority false.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sory_by_heading:
                if (cl_body.getVisibility() == View.GONE) {
                    cl_body.setVisibility(View.VISIBLE);
                } else {
                    cl_body.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_descending:
                priority = false;
                indices = 0;
                type = "desc";
                asyncListing(indices, limit, type, priority, et_search.getText().toString().trim());
                tv_sort_heading.setText(getResources().getString(R.string.sort_by_descending));
                tv_popularity.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_new_unselect, 0);
                tv_ascending.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_new_unselect, 0);
                tv_descending.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_new_select, 0);
                break;
            case R.id.tv_ascending:
                priority = false;
                indices = 0;
                type = "asc";
                asyncListing(indices, limit, type, priority, et_search.getText().toString().trim());
                tv_sort_heading.setText(getResources().getString(R.string.sort_by_ascending));
                tv_popularity.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_new_unselect, 0);
                tv_ascending.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_new_select, 0);
                tv_descending.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_new_unselect, 0);

                break;
            case R.id.tv_popularity:
                priority = true;
                indices = 0;
                type = "asc";
                asyncListing(indices, limit, type, priority, et_search.getText().toString().trim());
                tv_sort_heading.setText(getResources().getString(R.string.sort_by_popularity));
                tv_popularity.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_new_select, 0);
                tv_ascending.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_new_unselect, 0);
                tv_descending.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_new_unselect, 0);
                break;
        }
    }

    /**
     * Builds the request body and picks the endpoint by choice. Choice 0 posts to brand/index with
     * exclusive_only and filter_parent_only, plus tag_id when value_for_money is set. Choice 1
     * uses vehicle-make, choice 2 uses vehicle-model with the make, and choice 6 uses category
     * with the make and model. The call is stored in call and enqueued, and Retrofit delivers the
     * callback on the main thread.
     */
    private void asyncListing(int indices, final int limiit, final String type, final boolean priority, final String search_term) {
        try {
            ApiInterface apiService = new ApiClient().getRetrofitInstance().create(ApiInterface.class);
            // Offset 0 starts a fresh list and shows the shimmer. Later pages keep the current
            // list, whose placeholders setAdapter removes.
            if (indices == 0) {
                brandsModelArrayList = new ArrayList<>();
                if (recyclerViewNewOrdersBrandsAdapter != null) {
                    recyclerViewNewOrdersBrandsAdapter.notifyDataSetChanged();
                }
                loader(true);
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("customer_group_type_id", customerPreference.getInt("customer_group_type_id", 1));
            jsonObject.put("customer_id", customerPreference.getString("customer_id", ""));
            jsonObject.put("exclusive_only", is_excluive ? "1" : "0");
            jsonObject.put("offset", indices);
            jsonObject.put("limit", limiit);
            jsonObject.put("mdm_limit", "1000");
            jsonObject.put("filter_parent_only", "1");
            // For example, the split term "red car" becomes the string [\"red\",\"car\",], with
            // the backslashes and the trailing comma included as written.
            if (!search_term.isEmpty()) {
                if (split) {
                    String temp = "[";
                    for (String s : search_term.split(" ")) {
                        temp += "\\\"" + s + "\\\",";
                    }
                    jsonObject.put("split_search_key", temp + "]");
                } else {
                    jsonObject.put("search_key", search_term);
                }
            }
            if (value_for_money) {
                jsonObject.put("tag_id", brand_id);
            }
            // url is set below only for choices 1, 2 and 6.
            String url = "";

            if (choice == 0) {
                call = apiService.QueryTypeList(jsonObject.toString(), headers, Util.DOMAIN_WPO + "brand/index");
            } else {
                JSONObject obj_Jsn = new JSONObject();
                obj_Jsn.put("customer_group_type_id", customerPreference.getInt("customer_group_type_id", 1));
                obj_Jsn.put("customer_id", customerPreference.getString("customer_id", ""));
                obj_Jsn.put("offset", indices);
                obj_Jsn.put("limit", limiit);
                obj_Jsn.put("mdm_limit", "1000");
                if (!search_term.isEmpty()) {
                    if (split) {
                        String temp = "[";
                        for (String s : search_term.split(" ")) {
                            temp += "\\\"" + s + "\\\",";
                        }
                        obj_Jsn.put("split_search_key", temp + "]");
                    } else {
                        obj_Jsn.put("search_key", search_term);
                    }
                }
                // Choice 6 expects "make ~~~ model". With fewer than two parts, the second index
                // throws, and the outer catch hides the loader.
                if (choice == 2) {
                    obj_Jsn.put("make", getIntent().getStringExtra("choice_value"));
                } else if (choice == 6 && getIntent().hasExtra("choice_value") && !getIntent().getStringExtra("choice_value").isEmpty()) {

                    String[] choice_arrray = getIntent().getStringExtra("choice_value").split(" ~~~ ");
                    obj_Jsn.put("make", choice_arrray[0]);
                    obj_Jsn.put("model", choice_arrray[1]);
                }

                if (choice == 1) {
                    url = Util.DOMAIN_WPO + "vehicle-make/index";
                } else if (choice == 2) {
                    url = Util.DOMAIN_WPO + "vehicle-model/index";
                } else if (choice == 6) {
                    url = Util.DOMAIN_WPO + "category/index";
                }
                call = apiService.QueryTypeList(obj_Jsn.toString(), headers, url);
            }

            call.enqueue(new Callback<BrandListResponceModel>() {
                @Override
                public void onResponse(Call<BrandListResponceModel> call, Response<BrandListResponceModel> response) {
                    // setLoadingFalse runs before setAdapter, so hasNext is first cleared and then
                    // set again from the new page.
                    setLoadingFalse();
                    try {
                        final BrandListResponceModel body = response.body();
                        //Check For Errors
                        if (body.getError() != null) {
                            toast(body.getError().getErrors().toString());
                        } else if (body.getErrorsItem() != null && body.getErrorsItem().size() > 0) {
                            toast(body.getErrorsItem().get(0).getMessage());
                        } else {
                            // No Error After Successful Fetch
                            setAdapter(indices, limiit, body);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void onFailure(Call<BrandListResponceModel> call, Throwable t) {
                    // Failures, cancellations from a new search included, hide the loader. The
                    // no-connection message appears only when checkConnection reports false.
                    setLoadingFalse();
                    if (!checkConnection())
                        snack(getResources().getString(R.string.no_internet_connection));
                    if (brandsModelArrayList.size() == 0) {
                        cv_empty.setVisibility(View.VISIBLE);
                    }
                }
            });
        } catch (Exception e) {
            // A failure while building the request hides the shimmer, so it does not stay on
            // screen.
            e.printStackTrace();
            setLoadingFalse();
        }
    }

    /**
     * true hides the empty card and the content and shows the shimmer for the current choice:
     * choices 1 and 2 use shimmer10, choice 0 uses shimmer13, and the rest use shimmer3. false
     * hides that same shimmer and shows cv1, and leaves the empty card as it is.
     */
    private void loader(boolean what_todo) {
        if (what_todo) {
            cv_empty.setVisibility(View.GONE);
            cv1.setVisibility(View.GONE);
            if (choice == 1 || choice == 2) {
                layout_new_ui_offers_shimmer10.setVisibility(View.VISIBLE);
            } else if (choice == 0) {
                layout_new_ui_offers_shimmer13.setVisibility(View.VISIBLE);
            } else {
                layout_new_ui_offers_shimmer3.setVisibility(View.VISIBLE);
            }
        } else {
            if (choice == 1 || choice == 2) {
                layout_new_ui_offers_shimmer10.setVisibility(View.GONE);
            } else if (choice == 0) {
                layout_new_ui_offers_shimmer13.setVisibility(View.GONE);
            } else {
                layout_new_ui_offers_shimmer3.setVisibility(View.GONE);
            }


            cv1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * indices here is the offset of the page just received, which differs from the field updated
     * below.
     */
    private void setAdapter(int indices, int limiit, BrandListResponceModel body) {
        try {
            if (body != null) {
                // A page with no items clears the list and shows the empty card, whatever its
                // offset. It returns before treeObserver runs.
                if (body.getData().getGetBrandsList().getEdges().size() == 0) {
                    cv_empty.setVisibility(View.VISIBLE);
                    brandsModelArrayList.clear();
                    if (recyclerViewNewOrdersBrandsAdapter != null) {
                        recyclerViewNewOrdersBrandsAdapter.notifyDataSetChanged();
                    }
                    return;
                } else {
                    cv_empty.setVisibility(View.GONE);
                }
                // Later pages first drop the four placeholders that add() appended before the
                // request.
                if (indices > 0) {
                    remove();
                    remove();
                    remove();
                    remove();
                }
                // The server total feeds the title count.
                totalItemCount = body.getData().getGetBrandsList().getTotalCount();


                brandsModelArrayList.addAll(body.getData().getGetBrandsList().getEdges());
                if (choice == 0 || choice == 6) { // for these choices the count is taken from the loaded list
                    totalItemCount = brandsModelArrayList.size();
                }
                // The page's end cursor, parsed as an integer, becomes the next offset. For
                // example, if the first page returns "50", the next request sends offset 50. A
                // cursor that is not a number throws into the catch below.
                this.indices = Integer.parseInt(body.getData().getGetBrandsList().getPageInfo().getEndCursor());
                hasNext = body.getData().getGetBrandsList().getPageInfo().isHasNextPage();
                if (choice == 9) {
                    tv_brand_title.setText(getResources().getString(R.string.search_caps_false) + " (" + totalItemCount + ")");
                } else if (choice == 6) {
                    tv_brand_title.setText(getResources().getString(R.string.all) + " (" + (totalItemCount) + ")");
                } else {
                    tv_brand_title.setText(getResources().getString(R.string.all) + " (" + totalItemCount + ")");
                }
                int spanCount;
                int spacing;
                int spacing_x;

                // For example, choice 6 with neither exclusive nor value_for_money set gets 4
                // columns.
                if (choice == 1 || choice == 2 || is_excluive) {
                    spanCount = 2; // 2 columns
                } else if (value_for_money || choice == 0) {
                    spanCount = 3; // 3 columns
                } else {
                    spanCount = 4; // 4 columns
                }
                // Choice 0 gets 16dp horizontal and 14dp vertical spacing, choice 1 gets 22dp and
                // 14dp, and choice 2 gets 16dp and 20dp.
                spacing_x = choice == 0 ? util_.dpToPx(16) : choice == 15 ? util_.dpToPx(20) : choice == 14 ? util_.dpToPx(18) : choice == 1 ? util_.dpToPx(22) : util_.dpToPx(16);
                spacing = choice == 0 ? util_.dpToPx(14) : choice == 14 ? util_.dpToPx(22) : choice == 1 ? util_.dpToPx(14) : util_.dpToPx(20);


                // Choice 6 sets 10dp margins on the sides and bottom of the grid and draws
                // dividers sized to the span count instead of the spacing decoration.
                if (choice == 6) {
                    int val = util_.dpToPx(10);
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) all_brands.getLayoutParams();
                    marginLayoutParams.setMargins(val, 0, val, val);
                    all_brands.setLayoutParams(marginLayoutParams);
                    all_brands.addItemDecoration(new MiddleDividerDecoration(this, spanCount));
                } else {
                    boolean includeEdge = true;

                    if (decorationFlag) {
                        GridSpacingItemDecoration gridSpacingItemDecoration = new GridSpacingItemDecoration(spanCount, spacing_x, spacing, includeEdge);
                        all_brands.addItemDecoration(gridSpacingItemDecoration);
                        decorationFlag = false;
                    }
                }
                // A new layout manager is set for the first page only, as a new one scrolls the
                // list back to the top. The scroll listener reads this field.
                if (indices == 0) {
                    layoutManager = new GridLayoutManager(NewUIViewAllSelectionItemsActivity.this, spanCount);
                    all_brands.setLayoutManager(layoutManager);
                }
                if (indices == 0) {
                    // The adapter is built over the current list object, so items appended on
                    // later pages reach it through the notify call below.
                    recyclerViewNewOrdersBrandsAdapter = new NewUIRecyclerViewNewOrdersBrandsAdapter(brandsModelArrayList, this, Util.getImageLoader(this), getChoice(), getDiemns(0), getDiemns(1));
                    all_brands.setAdapter(recyclerViewNewOrdersBrandsAdapter);
                }
                // Only the new range is announced, starting at the page offset. For example,
                // offset 50 with 50 new items covers positions 50 to 99.
                recyclerViewNewOrdersBrandsAdapter.notifyItemRangeInserted(indices, body.getData().getGetBrandsList().getEdges().size());
            }
            // Runs for a null body and for every non-empty page.
            treeObserver();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Integer getChoice() {
        return choice;
    }

    /**
     * Returns a dimension resource id for the item images: postion 0 gives the first of the pair,
     * and any other value gives the second. Exclusive mode uses 116dp and 76dp, value_for_money
     * uses 40dp for both, and everything else uses 72dp.
     */
    private Integer getDiemns(int postion) {
        Integer dim1 = 0;
        Integer dim2 = 0;
        if (is_excluive) {
            dim1 = R.dimen.dimen_116_dp;
            dim2 = R.dimen.dimen_76_dp;
        } else if (value_for_money) {
            dim1 = R.dimen.dimen_40dp;
            dim2 = R.dimen.dimen_40dp;
        } else {
            dim1 = R.dimen.dimen_72dp;
            dim2 = R.dimen.dimen_72dp;
        }
        return postion == 0 ? dim1 : dim2;
    }

    /**
     * Registers a one-shot listener so the recent row is rebuilt after the grid's next layout, for
     * the plain brand listing only.
     */
    private void treeObserver() {
        ViewTreeObserver viewTreeObserver = all_brands.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                all_brands.getViewTreeObserver().removeOnGlobalLayoutListener(this); // run only once per layout pass request
                if (choice == 0 && !is_excluive && !value_for_money) {
                    setRecentAdapter(et_search.getText().toString().trim());
                }
            }
        });
    }

    /**
     * Searches the recent items by case-insensitive substring on the brand name. For example, "ba"
     * matches "Bata", because both are upper-cased to "BA" and "BATA". Empty text returns the
     * recent list object itself with its size as the count.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                final FilterResults filterResults = new FilterResults();
                String text = charSequence.toString();
                if (charSequence.length() > 0) {
                    ArrayList<EdgesItem> filterList = new ArrayList<>();
                    for (int i = 0; i < brandsModelArrayListRecent.size(); i++) {
                        if ((brandsModelArrayListRecent.get(i)).getBrandsModel().getBRANDNAME().toUpperCase().contains(text.toUpperCase())) {
                            filterList.add(brandsModelArrayListRecent.get(i));
                        }
                    }

                    filterResults.count = filterList.size();
                    filterResults.values = filterList;
                } else {
                    filterResults.count = brandsModelArrayListRecent.size();
                    filterResults.values = brandsModelArrayListRecent;
                }
                return filterResults;
            }


            // Non-empty text shows the filtered count in the title. Empty text shows
            // totalItemCount and builds the adapter over an empty list instead of the results. The
            // new adapter is assigned to the field and notified here.
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                ArrayList<EdgesItem> filterListe = new ArrayList<>();
                if (charSequence.length() > 0) {
                    filterListe = (ArrayList<EdgesItem>) filterResults.values;
                    tv_brand_title.setText(getResources().getString(R.string.all) + " " + getResources().getStringArray(R.array.filters_model_name)[choice] + " (" + filterListe.size() + ")");
                } else {
                    tv_brand_title.setText(getResources().getString(R.string.all) + " " + getResources().getStringArray(R.array.filters_model_name)[choice] + " (" + totalItemCount + ")");
                }
                recyclerViewNewOrdersBrandsAdapter = new NewUIRecyclerViewNewOrdersBrandsAdapter(filterListe, NewUIViewAllSelectionItemsActivity.this, Util.getImageLoader(NewUIViewAllSelectionItemsActivity.this), getChoice(), getDiemns(0), getDiemns(1));
                recyclerViewNewOrdersBrandsAdapter.notifyDataSetChanged();
            }
        };
    }

    /**
     * Announces the removal of the last position and then removes that element. On an empty list
     * the index is -1, and the exception is caught.
     */
    @Override
    public void remove() {
        try {
            recyclerViewNewOrdersBrandsAdapter.notifyItemRemoved(brandsModelArrayList.size() - 1);
            brandsModelArrayList.remove(brandsModelArrayList.size() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends four null placeholders and announces them as one range. For example, 50 items grow
     * to 54, and positions 50 to 53 are inserted.
     */
    @Override
    public void add() {
        try {
            brandsModelArrayList.add(null);
            brandsModelArrayList.add(null);
            brandsModelArrayList.add(null);
            brandsModelArrayList.add(null);
            recyclerViewNewOrdersBrandsAdapter.notifyItemRangeInserted(brandsModelArrayList.size() - 4, 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the loader and blocks further paging until a response sets hasNext again.
     */
    private void setLoadingFalse() {
        loader(false);
        hasNext = false;
    }

    /**
     * Clears the shared search filters, including any that intent() stored for code 6, when this
     * screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SyncSharedPreferencesHelper syncSharedPreferencesHelper = new SyncSharedPreferencesHelper(this);
        syncSharedPreferencesHelper.clear(getResources().getStringArray(R.array.filter_columns).length);
    }


    /**
     * Loads categories with a form post to category-list, parsing the JSON itself instead of going
     * through Retrofit. Paging here follows the size of the loaded list instead of a server
     * cursor.
     */
    private class getNewCategories extends AsyncTask<Void, Void, Void> {

        private final String type;
        private final boolean priority;
        private final String searchTerm;
        private int indices = 0, limiit = 0;

        public getNewCategories(int indices, int limiit, String type, boolean priority, String searchTerm) {
            this.indices = indices;
            this.limiit = limiit;
            this.type = type;
            this.priority = priority;
            this.searchTerm = searchTerm;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Only the first page shows the shimmer.
            if (indices == 0) {
                loader(true);
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The make and model come from "make ~~~ model" in choice_value when that extra is
            // present. With fewer than two parts, the second index throws.
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("from", getCompanyName());
            params.put("fromBuild", getCompanyNameFrom());
            params.put("group_id", getCustomerGroup());
            if (getIntent().hasExtra("choice_value") && !getIntent().getStringExtra("choice_value").isEmpty()) {
                String[] choice_arrray = getIntent().getStringExtra("choice_value").split(" ~~~ ");
                params.put("make", choice_arrray[0]);
                params.put("model", choice_arrray[1]);
            }
            params.put("customer_group_code", getCustomerGroup());
            params.put("search_key", searchTerm);
            params.put("offset", String.valueOf(indices));
            params.put("limit", String.valueOf(limiit));
            JSONObject jsonObject = new JsonServiceHandlerPost(util_.DOMAIN_WPO + "customer-group-type/category-list", params, NewUIViewAllSelectionItemsActivity.this).ServiceDataMultipart(true, "wpo");
            try {
                JSONArray array = jsonObject.optJSONArray("categories");
                // total_records becomes the count used for paging and the title. A missing field
                // gives 0.
                totalItemCount = jsonObject.optInt("total_records");
                // Each category becomes an EdgesItem holding its name and logo_url. When the
                // "categories" array is missing, the loop throws, the catch keeps the list
                // unchanged, and the post step then shows the empty card if nothing was loaded.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = (JSONObject) array.get(i);
                    EdgesItem edgesItem = new EdgesItem();
                    BrandsModel model = new BrandsModel();
                    model.setBRANDNAME(obj.optString("name"));
                    model.setIMAGEURL(obj.optString("logo_url"));
                    edgesItem.setBrandsModel(model);
                    brandsModelArrayList.add(edgesItem);
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                setLoadingFalse();

                if (brandsModelArrayList != null) {
                    if (brandsModelArrayList.size() == 0) {
                        cv_empty.setVisibility(View.VISIBLE);
                        brandsModelArrayList.clear();
                        if (recyclerViewNewOrdersBrandsAdapter != null) {
                            recyclerViewNewOrdersBrandsAdapter.notifyDataSetChanged();
                        }
                        return;
                    } else {
                        cv_empty.setVisibility(View.GONE);
                    }
                    // As in setAdapter, later pages drop the four placeholders first.
                    if (indices > 0) {
                        remove();
                        remove();
                        remove();
                        remove();
                    }

                    if (indices == 0) {
                        recyclerViewNewOrdersBrandsAdapter = new NewUIRecyclerViewNewOrdersBrandsAdapter(brandsModelArrayList, NewUIViewAllSelectionItemsActivity.this, Util.getImageLoader(NewUIViewAllSelectionItemsActivity.this), choice, getDiemns(0), getDiemns(1));
                        all_brands.setAdapter(recyclerViewNewOrdersBrandsAdapter);
                    }
                    recyclerViewNewOrdersBrandsAdapter.notifyItemRangeInserted(indices, brandsModelArrayList.size() - 1);


                    // The next offset is the loaded count. hasNext holds while the total differs
                    // from that count, so 120 total with 50 loaded keeps paging on.
                    indices = brandsModelArrayList.size();

                    hasNext = totalItemCount != brandsModelArrayList.size();

                    // Every "y" in the array name becomes "ies", so a name such as "Category"
                    // turns into "Categories".
                    tv_brand_title.setText(getResources().getString(R.string.all) + " " + getResources().getStringArray(R.array.filters_model_name)[choice].replace("y", "ies") + " (" + totalItemCount + ")");
                }
                treeObserver();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
