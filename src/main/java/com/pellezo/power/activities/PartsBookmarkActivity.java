/*
 * Shows the user's bookmarked parts in two tabs, wishlists and repeat orders, each a
 * BookmarksFragment page of a BookmarksPager. Outside the insurance app, fetchBookmarks observes
 * part-number lists from bookmarkViewModel and resolves them into EdgesItem rows through
 * partsViewModel. In the insurance app, GetWishList posts the customer code, and addParts and
 * callPartNumbers turn the returned entries into rows through a Retrofit part query. Quantity
 * edits go through update_async, after a claim-details screen in some insurance cases, and
 * setAdapter is registered to fix the edited row afterwards. Removals pass a confirm dialog, then
 * deleteBookmarks or DeleteAsyncTask, and both end by reloading the lists.
 */
package com.pellezo.power.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.pellezo.power.R;
import com.pellezo.power.adapter.BookmarksAdapter;
import com.pellezo.power.adapter.BookmarksPager;
import com.pellezo.power.adapter.OnActivityResultView;
import com.pellezo.power.fragments.BookmarksFragment;
import com.pellezo.power.interfaces.ProductItemActionListener;
import com.pellezo.power.interfaces.UpdateList;
import com.pellezo.power.model.FilterMastersModel;
import com.pellezo.power.model.MyTVSClaimDetails;
import com.pellezo.power.model.RecyclerViewCartModel;
import com.pellezo.power.model.SOStockDetailsNewModel;
import com.pellezo.power.model.partsList.EdgesItem;
import com.pellezo.power.model.partsList.PartListResponceModel;
import com.pellezo.power.retrofit.ApiClient;
import com.pellezo.power.retrofit.ApiInterface;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.PendingClaimsClientDetailsAsyncTask;
import com.pellezo.power.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PartsBookmarkActivity extends BaseOrdersActivity implements ProductItemActionListener, BookmarksAdapter.Compaitable, BookmarksAdapter.OnItemTapListener, UpdateList {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Holds the most recently started AsyncTask. It is handed to progressShow_ by both inner
     * tasks.
     */
    private AsyncTask asyncTask;
    private BookmarksFragment wishlistsFragment, repeatFragment;
    /**
     * Local bookmark rows (id and part number) that addParts parses, kept in server order.
     * arrayList1 is for wishlists and arrayList2 for repeat orders. DeleteAsyncTask reads ids from
     * them by position.
     */
    private ArrayList<RecyclerViewCartModel> arrayList1 = new ArrayList<>();
    private ArrayList<RecyclerViewCartModel> arrayList2 = new ArrayList<>();
    /**
     * Resolved rows shown in the two tabs. deleteBookmarks indexes them by row position, so they
     * must stay in the fragments' order.
     */
    private ArrayList<EdgesItem> wisharrayList = new ArrayList<>();
    private ArrayList<EdgesItem> repeatArrayList = new ArrayList<>();

    /**
     * List-type codes. position() derives them as page index plus one: page 0 gives MYWISHLISTS
     * and page 1 gives REPEATORDER.
     */
    public static final int MYWISHLISTS = 1, REPEATORDER = 2;
    private final int mTotalQuantity = 0;
    private final String mFrom = "";
    private final ArrayList<Integer> integerArrayList = new ArrayList<>(), integerArrayList2 = new ArrayList<>();

    /**
     * Counts how many of the two lists fetchBookmarks has finished loading. cancelProgress resets
     * it at two.
     */
    private int flag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {

            // The drawer layout comes first; the bookmark content is then inflated and appended as
            // the last child of drawer_add_layout.
            setContentView(R.layout.newui_drawer_layout);
            setDrawerComponents(0, 2);
            ConstraintLayout view = (ConstraintLayout) getLayoutInflater().inflate(R.layout.activity_parts_bookmark, drawer_add_layout, false);
            drawer_add_layout.addView(view, drawer_add_layout.getChildCount());

            tv_title.setText(getResources().getString(R.string.bookmarks));
            tv_title1.setVisibility(View.GONE);

            // Must run before the loads below, because their callbacks write into the fragments
            // that init creates.
            init(view);

            // Both view models must exist before fetchBookmarks observes them.
            initBookmarkViewModel();
            initPartsViewModel();

            // The insurance app removes and clears by the wish list ids that GetWishList keeps,
            // so its lists load through that request from the start.
            if (!isInsuranceApp()) {
                fetchBookmarks();
            } else {
                asyncTask = new GetWishList().execute();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init(View view) {
        try {
            tabLayout = findViewById(R.id.tabLayout);
            viewPager = findViewById(R.id.viewPager);

            // Tab order fixes the page index used everywhere: 0 is wishlists, 1 is repeat order.
            // The getCurrentItem() == 0 checks depend on it.
            tabLayout.addTab(tabLayout.newTab().setText("My Wishlists"));
            tabLayout.addTab(tabLayout.newTab().setText("Repeat Order"));
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

            final BookmarksPager adapter = new BookmarksPager(this, getSupportFragmentManager(), tabLayout.getTabCount(), PartsBookmarkActivity.this, this, util_);
            // init makes the pages the bookmarks load into, so the pager restores no older ones over them.
            viewPager.setSaveEnabled(false);
            viewPager.setAdapter(adapter);
            // Page swipes move the tab strip, and tab taps move the pager, so the two stay in
            // sync.
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    viewPager.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

            // Initialize fragments
            wishlistsFragment = (BookmarksFragment) adapter.instantiateItem(viewPager, 0);
            repeatFragment = (BookmarksFragment) adapter.instantiateItem(viewPager, 1);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void CompaitablePositon(SOStockDetailsNewModel soStockDetailsNewModel) {
        asyncPartsCompaitable(soStockDetailsNewModel);
    }

    @Override
    public void getAlternativeParts_listener(EdgesItem edgesItem, int position, int editable, String type, RecyclerView recyclerView) {
        // Passes the fixed values 0 and 30. The position, editable flag, type and view are not
        // used here.
        getAlternativeParts(edgesItem, 0, 30);
    }

    @Override
    public void getSellingPrice(String id, int position) {
    }

    /**
     * Outside the insurance app, this tags the item by tab, registers setAdapter as the update
     * callback and calls update_async. Inside it, some cases first open a claim screen, and
     * onActivityResult calls back here with the same arguments.
     */
    @Override
    public void update_listener(EdgesItem edgesItem, int position, int editable, boolean sign, String type, RecyclerView recyclerView) {
        if (!isInsuranceApp()) {
            // Page 0 tags the item "wishlist" and page 1 tags it "normal", the same codes
            // deleteBookmarks sends as item_type_code.
            edgesItem.getSoStockDetailsNewModel().setItemType(viewPager.getCurrentItem() == 0 ? "wishlist" : "normal");
            setUpdateList(this::setAdapter);
            update_async(edgesItem, position, editable, sign, recyclerView.getAdapter());
        } else {
            // In this branch isInsuranceApp() is already true, so the test comes down to
            // NonGarageOwner() and a stored claim-detail count for the customer code other than
            // exactly one.
            if (isInsuranceApp() && NonGarageOwner() && (dbHelper.getClaimDetails(customerPreference.getString("customer_code", ""), 0).size() != 1 || !isInsuranceApp())) {
                try {
                    progressShow(true, "loading", PartsBookmarkActivity.this);

                    // A Handler made with no looper argument posts to this thread's looper, so the
                    // claim lookup starts 500 ms later.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // executeOnExecutor with THREAD_POOL_EXECUTOR runs the lookup in
                            // parallel rather than queued behind other AsyncTasks started with
                            // execute().
                            new PendingClaimsClientDetailsAsyncTask(PartsBookmarkActivity.this, PartsBookmarkActivity.this) {
                                @Override
                                protected void onPostExecute(ArrayList<MyTVSClaimDetails> claimDetails) {
                                    try {
                                        // Packs every argument of this call into the notifier, so
                                        // the result can replay update_listener.
                                        OnActivityResultView onActivityResultView = new
                                                OnActivityResultView();

                                        onActivityResultView.setEdgesItem(edgesItem);
                                        onActivityResultView.setPosition(position);
                                        onActivityResultView.setEditable(editable);
                                        onActivityResultView.setSign(sign);
                                        onActivityResultView.setType(type);
                                        onActivityResultView.setRecyclerView(recyclerView);

                                        // onActivityResult puts this view back into the returned
                                        // notifier in place of the one it carried.
                                        recyclerViewTemp = recyclerView;

                                        dismissProgress();
                                        Intent nextActivity;
                                        // Any pending claim details open the client claim screen;
                                        // an empty result opens the insurance claim details screen
                                        // instead.
                                        if (claimDetails.size() > 0) {
                                            nextActivity = new Intent(PartsBookmarkActivity.this, NewUINewClaimDetailsClientActivity.class);

                                        } else {
                                            nextActivity = new Intent(PartsBookmarkActivity.this, NewUIInsuranceClaimDetailsActivity.class);
                                        }
                                        nextActivity.putExtra("notifier", onActivityResultView);
                                        nextActivity.putExtra("claim_type", 2);
                                        // The claim_status request code is the one
                                        // onActivityResult checks before replaying the update.
                                        intentForwardForResult(nextActivity, getResources().getInteger(R.integer.claim_status));
                                    } catch (Throwable throwable) {
                                        throwable.printStackTrace();
                                    }
                                }
                            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }, 500);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            } else {
                // This path skips the item-type tag and the setUpdateList registration made on the
                // non-insurance path.
                update_async(edgesItem, position, editable, sign, recyclerView.getAdapter());
            }
        }
    }

    @Override
    public void delete_listener(EdgesItem edgesItem, int position, String type, RecyclerView recyclerView) {
        // Unlike position(), this removes the row through delete_async with no confirm dialog.
        delete_async(edgesItem, position, recyclerView.getAdapter());
    }

    @Override
    public void toast1(String text, RecyclerView recyclerView) {
        // Shows the same fixed message whatever text is passed.
        toast("Enter quantity less than 10000");
    }

    @Override
    public void position(Integer position) {
        // Adding one maps page 0 to MYWISHLISTS and page 1 to REPEATORDER. A position of -1 makes
        // callDelete offer to clear the whole list.
        callDelete(position, viewPager.getCurrentItem() + 1);
    }

    /**
     * Queries the part endpoint with the filter JSON and fills the list-type's rows in the order
     * of list. An empty json sends nothing.
     */
    private void callPartNumbers(final ArrayList<RecyclerViewCartModel> list, String json, final int listFlag) {
        try {

            ApiInterface apiService = new ApiClient().getRetrofitInstance().create(ApiInterface.class);
            if (!json.isEmpty()) {
                Call<PartListResponceModel> call = apiService.QueryParts(json, headers, util_.DOMAIN_WPO + "part/index");
                call.enqueue(new Callback<PartListResponceModel>() {
                    @Override
                    public void onResponse(Call<PartListResponceModel> call, Response<PartListResponceModel> response) {
                        try {
                            // Error fields are checked in order: error.errors is toasted first,
                            // then the first errorsItem message, and only then is data read.
                            PartListResponceModel responceModel = response.body();

                            // Maps part number to returned edge. If the response repeats a part
                            // number, the later edge replaces the earlier one.
                            Map<String, EdgesItem> partsByNumber = new HashMap<>();
                            if (responceModel.getError() != null && responceModel.getError().getErrors() != null) {
                                toast(responceModel.getError().getErrors().toString());
                            } else {
                                if (responceModel.getErrorsItem() != null && responceModel.getErrorsItem().size() > 0) {
                                    toast(responceModel.getErrorsItem().get(0).getMessage());
                                } else {
                                    ArrayList<EdgesItem> tempArrayList = new ArrayList<>();
                                    tempArrayList.addAll(responceModel.getData().getPartsList().getEdges());
                                    for (int i = 0; i < tempArrayList.size(); i++) {
                                        partsByNumber.put(tempArrayList.get(i).getSoStockDetailsNewModel().getPartNumber(), tempArrayList.get(i));
                                    }
                                    for (int i = 0; i < list.size(); i++) {
                                        final RecyclerViewCartModel recyclerViewCartModel = list.get(i);
                                        if (partsByNumber.containsKey(recyclerViewCartModel.getPartNumber())) {
                                            // Each local bookmark takes the returned edge of its own
                                            // part number, whatever the response's order, so the
                                            // shown rows keep the order of list. Rows of the same
                                            // part share one edge.
                                            final EdgesItem edgesItem = partsByNumber.get(recyclerViewCartModel.getPartNumber());
                                            // For wishlists the shown quantity comes from
                                            // part_et_wishlist, and the entry's wish list id is
                                            // copied onto the shared model. For repeat orders the
                                            // quantity comes from part_et_favourites.
                                            if (listFlag == MYWISHLISTS) {
                                                edgesItem.getSoStockDetailsNewModel().setPart_et(edgesItem.getSoStockDetailsNewModel().getPart_et_wishlist());
                                                edgesItem.getSoStockDetailsNewModel().setWishListId(recyclerViewCartModel.getWishListId());
                                                wisharrayList.add(edgesItem);
                                            } else {
                                                edgesItem.getSoStockDetailsNewModel().setPart_et(edgesItem.getSoStockDetailsNewModel().getPart_et_favourites());
                                                repeatArrayList.add(edgesItem);
                                            }
                                        }
                                    }
                                    // The whole list is pushed once after the loop. GetWishList
                                    // emptied these lists before calling addParts, so they hold
                                    // only this response's rows.
                                    if (listFlag == MYWISHLISTS) {
                                        wishlistsFragment.updateList(wisharrayList);
                                    } else {
                                        repeatFragment.updateList(repeatArrayList);
                                    }
                                }
                            }
                            // Both query replies close the same dialog that GetWishList opened, so
                            // the first one to answer closes it for both lists.
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // Repeated after the try block so the dialog also closes when parsing
                        // throws.
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<PartListResponceModel> call, Throwable t) {
                        // Only a lost connection gives a message. Other failures just close the
                        // dialog.
                        if (!checkConnection())
                            snack(getResources().getString(R.string.no_internet_connection));
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog.dismiss();
        }
    }


    // Part details api call
    private void addParts(JSONArray jsonArray, final int listFlag) {
        try {
            FilterMastersModel filterMastersModel = new FilterMastersModel();

            // The set removes duplicates. For example, three entries naming two distinct parts
            // give a limit of 2, so one page brings back all parts asked for.
            HashSet<String> partNumbersSetTemp = new HashSet<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                RecyclerViewCartModel recyclerViewCartModel = new RecyclerViewCartModel();
                recyclerViewCartModel.setId(Integer.valueOf(jsonObject.optString("id")));
                recyclerViewCartModel.setPartNumber(jsonObject.optString("parts_no"));
                partNumbersSetTemp.add(jsonObject.optString("parts_no"));
                // Wishlist rows also take the entry id as their wish list id; repeat-order rows
                // keep only the id.
                if (listFlag == MYWISHLISTS) {
                    recyclerViewCartModel.setWishListId(Integer.valueOf(jsonObject.optString("id")));
                    arrayList1.add(recyclerViewCartModel);
                } else {
                    arrayList2.add(recyclerViewCartModel);
                }
            }
            filterMastersModel.setPartNumberArrayList(partNumbersSetTemp);
            filterMastersModel.setLimit(partNumbersSetTemp.size());
            filterMastersModel.setOffset(0);
            filterMastersModel.reformatMDM();
            Gson gson = new Gson();
            String json = gson.toJson(filterMastersModel);

            if (listFlag == MYWISHLISTS) {
                callPartNumbers(arrayList1, json, listFlag);
            } else {
                callPartNumbers(arrayList2, json, listFlag);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows one progress dialog and observes both bookmark lists. Each emitted list triggers a
     * parts query whose answer fills that tab. cancelProgress closes the dialog once both tabs
     * have finished, whether with rows, empty or failed.
     */
    private void fetchBookmarks() {
        progressDialog = progressShow(true, getResources().getString(R.string.loading_), this);
        Gson gson = new Gson();
        bookmarkViewModel.getWishlist().observe(this, wishlists -> {
            // Hides the empty card until this list's outcome is known.
            wishlistsFragment.cv_empty.setVisibility(View.GONE);
            if (wishlists != null) {
                if (!wishlists.isEmpty()) {
                    FilterMastersModel filterMastersModel = new FilterMastersModel();
                    // Unlike addParts, the limit here is fixed at 50 rather than set to the number
                    // of part numbers.
                    filterMastersModel.setPartNumberArrayList(new HashSet<>(wishlists));
                    filterMastersModel.setLimit(50);
                    filterMastersModel.setOffset(0);
                    filterMastersModel.reformatMDM();

                    partsViewModel.getPartsRepo(gson.toJson(filterMastersModel)).observe(this, partsResponse -> {
                        if (partsResponse != null) {
                            wishlistsFragment.cv_empty.setVisibility(View.GONE);
                            // The response's edge list becomes wisharrayList as returned. Row
                            // positions used by deleteBookmarks therefore follow the response's
                            // order.
                            wisharrayList = partsResponse.getData().getPartsList().getEdges();
                            for (EdgesItem edgesItem : wisharrayList) {
                                // When part_et is zero, takes the wishlist qty as part_et and shows the item only if it is positive
                                int pArtEt = edgesItem.getSoStockDetailsNewModel().getPart_et();
                                // Example: part_et 0 with part_et_wishlist 3 becomes part_et 3,
                                // part_et_wishlist 0 and visibility 1. With part_et_wishlist 0, it
                                // becomes part_et 0 and visibility 0. A nonzero part_et keeps both
                                // values and gets visibility 0.
                                if (pArtEt == 0) {
                                    edgesItem.getSoStockDetailsNewModel().setPart_et(edgesItem.getSoStockDetailsNewModel().getPart_et_wishlist());
                                    edgesItem.getSoStockDetailsNewModel().setPart_et_wishlist(pArtEt);
                                    if (edgesItem.getSoStockDetailsNewModel().getPart_et() > 0) {
                                        edgesItem.getSoStockDetailsNewModel().setVisiblity(1);
                                    } else {
                                        edgesItem.getSoStockDetailsNewModel().setVisiblity(0);
                                    }
                                } else {
                                    edgesItem.getSoStockDetailsNewModel().setVisiblity(0);
                                }
                            }
                            wishlistsFragment.updateList(wisharrayList);
                        } else {
                            wishlistsFragment.cv_empty.setVisibility(View.VISIBLE);
                            toast("Something went wrong");
                        }
                        // Counted only when the parts answer arrives, so a non-empty list counts
                        // after its query, not when the wishlist emits.
                        cancelProgress();
                    });
                } else {
                    cancelProgress();
                    wishlistsFragment.cv_empty.setVisibility(View.VISIBLE);
                }
            } else {
                cancelProgress();
                toast("Something went wrong");
                wishlistsFragment.cv_empty.setVisibility(View.VISIBLE);
            }
        });

        // Same flow as the wishlist observer, but the quantity comes from part_et_favourites.
        bookmarkViewModel.getRepeatOrders().observe(this, repeatOrders -> {
            repeatFragment.cv_empty.setVisibility(View.GONE);
            if (repeatOrders != null) {
                if (!repeatOrders.isEmpty()) {
                    FilterMastersModel filterMastersModel = new FilterMastersModel();
                    filterMastersModel.setPartNumberArrayList(new HashSet<>(repeatOrders));
                    filterMastersModel.setLimit(50);
                    filterMastersModel.setOffset(0);
                    filterMastersModel.reformatMDM();

                    partsViewModel.getPartsRepo(gson.toJson(filterMastersModel)).observe(this, partsResponse -> {
                        if (partsResponse != null) {
                            repeatFragment.cv_empty.setVisibility(View.GONE);
                            repeatArrayList = partsResponse.getData().getPartsList().getEdges();
                            for (EdgesItem edgesItem : repeatArrayList) {
                                int pArtEt = edgesItem.getSoStockDetailsNewModel().getPart_et();
                                // Example: part_et 0 with part_et_favourites 2 becomes part_et 2,
                                // part_et_favourites 0 and visibility 1. A nonzero part_et keeps
                                // both values and gets visibility 0.
                                if (pArtEt == 0) {
                                    edgesItem.getSoStockDetailsNewModel().setPart_et(edgesItem.getSoStockDetailsNewModel().getPart_et_favourites());
                                    edgesItem.getSoStockDetailsNewModel().setPart_et_favourites(pArtEt);
                                    if (edgesItem.getSoStockDetailsNewModel().getPart_et() > 0) {
                                        edgesItem.getSoStockDetailsNewModel().setVisiblity(1);
                                    } else {
                                        edgesItem.getSoStockDetailsNewModel().setVisiblity(0);
                                    }
                                } else {
                                    edgesItem.getSoStockDetailsNewModel().setVisiblity(0);
                                }
                            }
                            repeatFragment.updateList(repeatArrayList);
                        } else {
                            repeatFragment.cv_empty.setVisibility(View.VISIBLE);
                            toast("Something went wrong");
                        }
                        cancelProgress();
                    });
                } else {
                    cancelProgress();
                    repeatFragment.cv_empty.setVisibility(View.VISIBLE);
                }
            } else {
                cancelProgress();
                toast("Something went wrong");
                repeatFragment.cv_empty.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Each finished list adds one. The second call closes the dialog and resets the count to 0, so
     * the next pair of results counts from zero.
     */
    private void cancelProgress() {
        flag = flag + 1;
        if (flag == 2) {
            flag = 0;
            dismissProgress();
        }
    }

    /**
     * x is a row position, or -1 to clear all. The flag parameter is the list type and hides the
     * load-counter field of the same name inside this method.
     */
    public void callDelete(final int x, int flag) {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_wishlist_popup_clear);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // With a transparent background filling the screen, only what the popup layout draws is
        // visible.
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);

        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        final TextView tv1 = (TextView) dialog.findViewById(R.id.tv1);
        final TextView tv2 = (TextView) dialog.findViewById(R.id.tv2);
        final TextView bt1 = (TextView) dialog.findViewById(R.id.bt1);
        final TextView bt2 = (TextView) dialog.findViewById(R.id.bt2);
        if (x == -1) {
            tv1.setText("Clear " + (flag == MYWISHLISTS ? "Wishlist" : "Repeat Orders"));
            tv2.setText("Are you sure you want to clear all the Items?");
        } else {
            tv1.setText("Remove Item");
            tv2.setText("Are you sure you want to remove this item?");
        }
        // Confirming closes the dialog first. The removal then goes through the view-model path,
        // or through the server-task path in the insurance app.
        bt1.setOnClickListener(v -> {
            dialog.dismiss();
            if (!isInsuranceApp()) {
                deleteBookmarks(x, flag);
            } else {
                asyncTask = new DeleteAsyncTask(x, flag).execute();
            }
        });

        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Called back after update_async, with quantities in listMap. It picks the row by the current
     * page, not by item_type. A missing key unboxes null and throws, which the catch absorbs,
     * leaving the row unchanged.
     */
    @Override
    public void setAdapter(EdgesItem edgesItem, int main_pos, int main_editable, boolean sign, String item_type, RecyclerView main_recyclerView, Map<String, Integer> listMap) {
        try {
            if (viewPager.getCurrentItem() == 0) {
                final EdgesItem edgesItem1 = wishlistsFragment.arrayList.get(main_pos);
                // Example: existing_cart_qty 0 with existing_wishlist_qty 2 gives part_et 2,
                // part_et_wishlist 0 and visibility 1. Any nonzero cart quantity only sets
                // visibility 0.
                if (listMap.get("existing_cart_qty") == 0) {
                    edgesItem1.getSoStockDetailsNewModel().setPart_et(listMap.get("existing_wishlist_qty"));
                    edgesItem1.getSoStockDetailsNewModel().setPart_et_wishlist(listMap.get("existing_cart_qty"));
                    if (edgesItem1.getSoStockDetailsNewModel().getPart_et() > 0) {
                        edgesItem1.getSoStockDetailsNewModel().setVisiblity(1);
                    } else {
                        edgesItem1.getSoStockDetailsNewModel().setVisiblity(0);
                    }
                } else {
                    edgesItem1.getSoStockDetailsNewModel().setVisiblity(0);
                }
                // Redraws just the edited row rather than the whole list.
                wishlistsFragment.bookmarksAdapter.notifyItemChanged(main_pos);
            } else {
                final EdgesItem edgesItem2 = repeatFragment.arrayList.get(main_pos);
                // Same rule as the wishlist page, using existing_favourite_items_qty as the
                // quantity.
                if (listMap.get("existing_cart_qty") == 0) {
                    edgesItem2.getSoStockDetailsNewModel().setPart_et(listMap.get("existing_favourite_items_qty"));
                    edgesItem2.getSoStockDetailsNewModel().setPart_et_favourites(listMap.get("existing_cart_qty"));
                    if (edgesItem2.getSoStockDetailsNewModel().getPart_et() > 0) {
                        edgesItem2.getSoStockDetailsNewModel().setVisiblity(1);
                    } else {
                        edgesItem2.getSoStockDetailsNewModel().setVisiblity(0);
                    }
                } else {
                    edgesItem2.getSoStockDetailsNewModel().setVisiblity(0);
                }
                repeatFragment.bookmarksAdapter.notifyItemChanged(main_pos);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameter named flag is the row position, or negative to clear the list. bookmarkList is
     * the list type. A single row is cleared by saving its bookmark with quantity "0".
     */
    private void deleteBookmarks(int flag, int bookmarkList) {
        final HashMap<String, String> objectHashMap = new HashMap<>();

        progressDialog.show();
        if (flag >= 0) {
            // The position indexes wisharrayList or repeatArrayList, so it must match the order
            // fetchBookmarks stored.
            objectHashMap.put("item_code", (bookmarkList == MYWISHLISTS ? wisharrayList : repeatArrayList).get(flag).getSoStockDetailsNewModel().getPartNumber());
            objectHashMap.put("qty", "0");
            if (bookmarkList == REPEATORDER) {
                objectHashMap.put("item_type_code", "normal");
            } else {
                objectHashMap.put("item_type_code", "wishlist");
            }
            bookmarkViewModel.saveBookmark(objectHashMap, bookmarkList).observe(this, result -> {
                dismissProgress();
                if (result != null) {
                    try {
                        toast(result.getString("message"));
                        // After success, both lists reload through fetchBookmarks, which opens a
                        // new progress dialog.
                        fetchBookmarks();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        dismissProgress();
                    }
                } else {
                    dismissProgress();
                    toast("Something went wrong");
                }
            });

        } else {
            bookmarkViewModel.deleteAllBookmarks(bookmarkList).observe(this, result -> {
                dismissProgress();
                if (result != null) {
                    try {
                        // On success the local list is emptied and pushed, so the tab shows empty
                        // without reloading.
                        if (bookmarkList == REPEATORDER) {
                            repeatArrayList.clear();
                            repeatFragment.updateList(repeatArrayList);
                        } else {
                            wisharrayList.clear();
                            wishlistsFragment.updateList(wisharrayList);
                        }
                        toast(result.getString("message"));
                        dismissProgress();
                    } catch (JSONException e) {
                        dismissProgress();
                        e.printStackTrace();
                    }
                } else {
                    toast("Something went wrong");
                    dismissProgress();
                }
            });
        }
    }

    /**
     * Handles only a claim_status result with RESULT_OK. It restores the stored view, marks the
     * item visible, puts it back into its list and replays update_listener. A null data intent
     * throws and the catch absorbs it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == getResources().getInteger(R.integer.claim_status) && resultCode == RESULT_OK) {
                OnActivityResultView onActivityResultView = data.getParcelableExtra("notifier");
                onActivityResultView.setRecyclerView(recyclerViewTemp);
                onActivityResultView.getEdgesItem().getSoStockDetailsNewModel().setVisiblity(1);

                // Rows from the alternates adapter are inserted at their position, shifting later
                // rows. Rows from a bookmark tab replace the row at that position on the current
                // page.
                if (recyclerViewTemp.getAdapter() == newUIAlternatesAdapter) {
                    EdgesItem itemsList = onActivityResultView.getEdgesItem();
                    itemsList.getSoStockDetailsNewModel().setVisiblity(1);
                    edgesItemArrayList.add(onActivityResultView.getPosition(), itemsList);
                } else {
                    EdgesItem itemsList = onActivityResultView.getEdgesItem();
                    itemsList.getSoStockDetailsNewModel().setVisiblity(1);
                    if (viewPager.getCurrentItem() == 0) {
                        wishlistsFragment.getPartsList().set(onActivityResultView.getPosition(), itemsList);
                    } else {
                        repeatFragment.getPartsList().set(onActivityResultView.getPosition(), itemsList);
                    }
                }

                // Replaying update_listener runs its insurance test again with the saved
                // arguments.
                update_listener(onActivityResultView.getEdgesItem(),
                        onActivityResultView.getPosition(), onActivityResultView.getEditable(),
                        onActivityResultView.isSign(), onActivityResultView.getType(),
                        onActivityResultView.getRecyclerView());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts wish_list_id and user_id entries to the delete endpoint, then reloads the lists
     * through GetWishList. A choice of -1 sends every local row of the list type; any other value
     * sends the row at that position.
     */
    private class DeleteAsyncTask extends AsyncTask<Void, Void, JSONObject> {
        private String mUrl = "", request = "";
        private Integer choice = null;
        /**
         * This task's own dialog, separate from the activity's progressDialog that GetWishList
         * uses.
         */
        private ProgressDialog progressDialog;
        private final int flag;

        public DeleteAsyncTask(Integer integer, int flag) {
            choice = integer;
            this.flag = flag;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            String title = getResources().getString(R.string.loading_);
            progressDialog = progressShow_(true, title, PartsBookmarkActivity.this, asyncTask, null);
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {

            try {

                JSONObject main = new JSONObject();

                ArrayList<RecyclerViewCartModel> arrayList;

                // Picks the local rows that addParts filled for this list type. Their ids are the
                // server entry ids.
                if (flag == MYWISHLISTS) {
                    arrayList = arrayList1;
                } else {
                    arrayList = arrayList2;
                }

                if (choice == -1) {

                    JSONArray jsonArray = new JSONArray();
                    // One entry per local row. An empty list sends an empty wish_lists array.
                    for (int i = 0; i < arrayList.size(); i++) {

                        JSONObject sub_data = new JSONObject();
                        sub_data.put("wish_list_id", arrayList.get(i).getId());
                        sub_data.put("user_id", employeePreference.getString("employee_id", ""));
                        jsonArray.put(sub_data);
                    }
                    main.put("wish_lists", jsonArray);
                } else {

                    JSONArray jsonArray = new JSONArray();
                    JSONObject sub_data = new JSONObject();
                    // choice indexes the local rows, which follow the server's entry order.
                    sub_data.put("wish_list_id", arrayList.get(choice).getId());
                    sub_data.put("user_id", employeePreference.getString("employee_id", ""));
                    jsonArray.put(sub_data);
                    main.put("wish_lists", jsonArray);
                }

                mUrl = util_.DOMAIN_WPO + "wish-list-details-delete";
                request = main.toString();

                // The JSON body is posted as application/json.
                JsonServiceHandlerPost jsonService = new JsonServiceHandlerPost(mUrl, main.toString(), PartsBookmarkActivity.this);
                return jsonService.ServiceDataApplicationJson(false, "wpo");

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);

            try {
                // The reload starts before the result is read, so the lists refresh even when the
                // delete failed or returned null.
                asyncTask = new GetWishList().execute();

                if (jsonObject != null) {
                    // Success shows a snackbar, and failure toasts the server message. A null
                    // result shows nothing.
                    if (jsonObject.optBoolean("success")) {

                        Utility.showSnackBar(jsonObject.optString("message"), PartsBookmarkActivity.this);

                    } else {
                        toast(jsonObject.optString("message"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            progressDialog.dismiss();
        }
    }


    /**
     * Fetches both lists for the customer code and starts part lookups for the non-empty ones. The
     * constructor opens the progress dialog into the activity's progressDialog field, so the
     * dialog appears as soon as the task is created.
     */
    private class GetWishList extends AsyncTask<Void, Void, JSONObject> {
        private String mUrl = "", request = "";

        public GetWishList() {
            String title = getResources().getString(R.string.loading_);
            progressDialog = progressShow_(true, title, PartsBookmarkActivity.this, asyncTask, null);
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {

            HashMap<String, String> map = new HashMap<>();
            map.put("customer_code", customerPreference.getString("customer_code", ""));

            mUrl = util_.DOMAIN_WPO + "wish-list-details-get";
            request = map.toString();

            // The customer code is sent as a multipart form field.
            JsonServiceHandlerPost jsonService = new JsonServiceHandlerPost(mUrl, map, PartsBookmarkActivity.this);
            return jsonService.ServiceDataMultipart(false, "wpo");
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);


            try {
                // All four lists are replaced before parsing, so rows from an earlier load never
                // mix with this one.
                arrayList1 = new ArrayList<>();
                arrayList2 = new ArrayList<>();
                wisharrayList = new ArrayList<>();
                repeatArrayList = new ArrayList<>();

                // These local names hide the list fields just reset. They hold the JSON arrays
                // from the response.
                JSONArray arrayList1 = jsonObject.optJSONArray("wishlists");
                JSONArray arrayList2 = jsonObject.optJSONArray("repeatorders");

                int count = 0;

                // A missing or empty array pushes the empty list right away and counts as one
                // finished list.
                if (arrayList1 != null && arrayList1.length() > 0) {
                    addParts(arrayList1, MYWISHLISTS);
                } else {
                    count++;
                    wishlistsFragment.updateList(wisharrayList);
                }

                if (arrayList2 != null && arrayList2.length() > 0) {
                    addParts(arrayList2, REPEATORDER);
                } else {
                    count++;
                    repeatFragment.updateList(repeatArrayList);
                }

                // A count of 2 means no part query was started, so nothing else would close the
                // dialog.
                if (count == 2) {
                    progressDialog.dismiss();
                }

            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
            }
        }
    }

}
