/*
 * Builds the home screen for one exclusive brand, passed in as the "model" extra, inside the
 * drawer layout, as a vertical stack of sections in `contentLayout`. Each section slot is first
 * filled with a shimmer placeholder: slot 0 is the offers banner pager, slot 1 categories, slot 2
 * "What's New", slot 3 training and slot 4 product manuals. Background requests then replace each
 * placeholder in place with removeViewAt/addView at the same index. Requests run one after
 * another: the slides request and the category request are queued from onCreate, and the
 * premium-brand data request is started only once the category section has been built. The screen
 * also writes the brand into the shared filter preferences, opens the filter, search and orders
 * screens, downloads manuals through DownloadManager and auto-scrolls the banner pager with a
 * Timer.
 */
package com.pellezo.power.activities;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.pellezo.power.Constant_interface;
import com.pellezo.power.R;
import com.pellezo.power.adapter.ExclusiveGridAdapter;
import com.pellezo.power.adapter.NewUIRecyclerViewNewDesignOrdersBrandsAdapter;
import com.pellezo.power.adapter.NewUiNewOffersAdapter;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.interfaces.Actions;
import com.pellezo.power.interfaces.ExclusiveInterfaces;
import com.pellezo.power.model.BrandsModel;
import com.pellezo.power.model.DashboardOffersModel;
import com.pellezo.power.model.FilterMastersModel;
import com.pellezo.power.model.NewDashboardOffersModel;
import com.pellezo.power.model.SOStockDetailsNewModel;
import com.pellezo.power.model.brandsList.BrandListResponceModel;
import com.pellezo.power.model.brandsList.EdgesItem;
import com.pellezo.power.utils.GetOfferParts;
import com.pellezo.power.utils.GridSpacingItemDecoration;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.MiddleDividerDecoration;
import com.pellezo.power.utils.MyItemDecoration;
import com.pellezo.power.utils.ShimmerFrameLayout;
import com.pellezo.power.utils.SyncSharedPreferencesHelper;
import com.pellezo.power.utils.Util;
import com.pellezo.power.utils.Utility;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import javax.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the listener for category tiles (intent), banner taps (onDashboardBannerClicked) and
 * the download and video actions of the grid tiles (downloadPdf, playVideo); the grid adapters
 * receive `this` to reach those callbacks.
 */
public class NewUINewExclusiveHomeActivity extends BaseDrawerActivity implements Actions, NewUIRecyclerViewNewDesignOrdersBrandsAdapter.ItemListener, NewUiNewOffersAdapter.DashboardBannerInterface, ExclusiveInterfaces {
    /**
     * Vertical container whose child indexes 0 to 4 are the section slots; it must hold a child at
     * an index before that index can be replaced.
     */
    private LinearLayout contentLayout;
    /**
     * The exclusive brand this screen shows; its id goes into every request, and its name plus
     * sub-brand names form the brand filter.
     */
    private BrandsModel brandsModel;
    /**
     * Screen body inflated into the drawer; the section builders receive it as `parent` but
     * inflate and use their own local `addView`.
     */
    private ConstraintLayout addView;
    private ImageView iv_filter;
    /**
     * Holds the filter selections shared with the filter, search and orders screens; it is cleared
     * on create, when a category is tapped and on destroy.
     */
    private SyncSharedPreferencesHelper syncSharedPreferencesHelper;
    /**
     * Written by the category request on its background thread and read in onPostExecute on the
     * main thread; it keeps the empty list if parsing fails.
     */
    private ArrayList<EdgesItem> categoryList = new ArrayList<>();
    /**
     * Request code for the filter screen, matched in onActivityResult.
     */
    private final int FILTER_RESULT = 3;
    private DownloadManager downloadmanager;
    /**
     * Id of the most recently enqueued manual download; the completion receiver queries only this
     * id.
     */
    private long redId;
    /**
     * Banner auto-scroll timer, created when the banner section is built and cancelled in
     * onDestroy so its posts stop after the screen is gone.
     */
    private Timer swipeTimer;

    /**
     * Order matters here: init must assign `contentLayout` before setShimmerLayout adds the slot 0
     * placeholder. After that, callCategoryAsyc adds slots 1 to 4, because AsyncTask.execute runs
     * onPreExecute right away on the calling thread. All of it sits in one Throwable catch, so a
     * failure at any step skips every later step, and the error is only printed.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.newui_drawer_layout);

            Constant_interface.setExclusiveInterfaces(this);
            setDrawerComponents(0, 0);

            addView = (ConstraintLayout) getLayoutInflater().inflate(R.layout.activity_new_ui_exclusive_home, drawer_add_layout, false);
            drawer_add_layout.addView(addView, drawer_add_layout.getChildCount());

            // Every later step reads this model, so a missing "model" extra stops onCreate at its
            // first use.
            brandsModel = getIntent().getParcelableExtra("model");
            syncSharedPreferencesHelper = new SyncSharedPreferencesHelper(this);

            rl_back.setPadding(util_.dpToPx(20), util_.dpToPx(25), util_.dpToPx(15), util_.dpToPx(15));

            // When an image URL is present, the logo replaces both titles only after Picasso
            // succeeds; on error, as with an empty URL, the brand name and the exclusive-brands
            // title are shown instead.
            Picasso loader = Util.getImageLoader(this);
            if (!brandsModel.getIMAGEURL().isEmpty()) {
                loader.load(brandsModel.getIMAGEURL()).resizeDimen(R.dimen.dimen_100_dp, R.dimen.dimen_30dp).into(iv_logo_, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        iv_logo.setVisibility(View.INVISIBLE);
                        iv_logo_.setVisibility(View.VISIBLE);
                        iv_logo_.setPadding(util_.dpToPx(15), 0, 0, 0);
                        tv_title1.setVisibility(View.INVISIBLE);
                        tv_title.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onError(Exception e) {
                        rl_back.setVisibility(View.VISIBLE);
                        iv_logo.setVisibility(View.INVISIBLE);
                        iv_logo_.setVisibility(View.INVISIBLE);
                        tv_title.setVisibility(View.VISIBLE);
                        tv_title1.setVisibility(View.VISIBLE);
                        tv_title1.setText(brandsModel.getBRANDNAME());
                        tv_title.setText(getResources().getString(R.string.exclusive_brands));
                    }
                });
            } else {
                rl_back.setVisibility(View.VISIBLE);
                iv_logo_.setVisibility(View.INVISIBLE);
                iv_logo.setVisibility(View.INVISIBLE);
                tv_title.setVisibility(View.VISIBLE);
                tv_title1.setVisibility(View.VISIBLE);
                tv_title1.setText(brandsModel.getBRANDNAME());
                tv_title.setText(getResources().getString(R.string.exclusive_brands));
            }
            // Seeds the shared filter before the user touches anything: clear all filter columns,
            // then store the brand and its sub-brands under key "0" and mark the filter as
            // applied. onResume then shows the applied filter icon.
            init();
            setShimmerLayout();
            callCategoryAsyc();
            syncSharedPreferencesHelper.clear(getResources().getStringArray(R.array.filter_columns).length);
            // A set removes duplicates, so a sub-brand equal to the main brand name is stored
            // once; for example, "A" with sub-brands ["A","B"] gives {"A","B"}.
            HashSet<String> stringHashSet = new HashSet<>();
            stringHashSet.add(brandsModel.getBRANDNAME());
            for (String s : brandsModel.getBrandsModelArrayList()) {
                stringHashSet.add(s);
            }
            syncSharedPreferencesHelper.setModelValue(stringHashSet, "0");
            syncSharedPreferencesHelper.filterApplied();
        } catch (Throwable es) {
            es.printStackTrace();
        }

    }

    /**
     * Binds the section container and the two header actions; search and filter both open other
     * screens instead of acting on this one.
     */
    private void init() {

        contentLayout = findViewById(R.id.cv1);

        final EditText stockSearch = addView.findViewById(R.id.stock_search);

        // The search box acts as a button: a tap opens the parts search with a FilterMastersModel
        // whose brand list is the main brand followed by each sub-brand, in that order and with
        // duplicates kept.
        stockSearch.setOnClickListener(v -> {
            FilterMastersModel filterMastersModel = new FilterMastersModel();
            filterMastersModel.getBrandArrayList().add(brandsModel.getBRANDNAME());
            for (String s : brandsModel.getBrandsModelArrayList()) {
                filterMastersModel.getBrandArrayList().add(s);
            }
            Intent partsResultIntent = new Intent(NewUINewExclusiveHomeActivity.this, NewUIPartsSearchResultActivity.class);
            partsResultIntent.putExtra("from", "parts");
            partsResultIntent.putExtra("query", filterMastersModel);
            intentForward(partsResultIntent);
        });

        iv_filter = addView.findViewById(R.id.iv_filter);
        // The filter screen's result is handled in onActivityResult under FILTER_RESULT.
        iv_filter.setOnClickListener(v -> {
            Intent intent = new Intent(NewUINewExclusiveHomeActivity.this, NewUIFilterActivity.class);
            startActivityForResult(intent, FILTER_RESULT);
        });
    }

    /**
     * Builds one tile section and puts it in slot `pos`, replacing what was there. Slot 2 uses a
     * 3-column grid, and every other slot uses a horizontal list. The list is handed to
     * ExclusiveGridAdapter with `pos`, so the adapter can tell the sections apart. An empty list
     * leaves the section in place but hidden (GONE), so slot indexes stay stable.
     */
    private void addExclusiveGrids(View parent, ArrayList<DashboardOffersModel> arrayListDashBoardOffers, int pos) {
        try {
            ConstraintLayout addView = (ConstraintLayout) getLayoutInflater().inflate(R.layout.layout_new_ui_dashboard_items_, contentLayout, false);
            TextView l_n_u_d_i_tv1 = addView.findViewById(R.id.l_n_u_d_i_tv1);
            TextView l_n_u_d_i_tv2 = addView.findViewById(R.id.l_n_u_d_i_tv2);
            RecyclerView l_n_u_d_i_rv1 = addView.findViewById(R.id.l_n_u_d_i_rv1);
            View view_border = addView.findViewById(R.id.view_border);

            view_border.setVisibility(View.VISIBLE);

            // Only slot 1 shows a count line; for example, 5 items give "5 Offers". Slots 2 to 4
            // get fixed titles, and the second text keeps its layout value.
            if (pos == 1) {
                l_n_u_d_i_tv1.setText(getResources().getString(R.string.offers_promotions));
                l_n_u_d_i_tv2.setText(arrayListDashBoardOffers.size() + " Offers");
            } else if (pos == 2) {
                l_n_u_d_i_tv1.setText("What’s New");
            } else if (pos == 3) {
                l_n_u_d_i_tv1.setText("Training");
            } else if (pos == 4) {
                l_n_u_d_i_tv1.setText("Product Manuals");
            }

            ExclusiveGridAdapter exclusiveGridAdapter = new ExclusiveGridAdapter(arrayListDashBoardOffers, this, null, pos);
            // The grid in slot 2 gets no side padding and leaves the spacing to
            // GridSpacingItemDecoration with 3 columns. The horizontal lists instead get 16dp side
            // padding with clipToPadding off, so items scroll under the padding.
            if (pos == 2) {
                l_n_u_d_i_rv1.setLayoutManager(new GridLayoutManager(this, 3));
            } else {
                l_n_u_d_i_rv1.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            }
            l_n_u_d_i_rv1.setClipToPadding(false);

            int paddingId1 = util_.dpToPx(20);
            int paddingId2 = util_.dpToPx(16);
            if (pos != 2) {
                l_n_u_d_i_rv1.addItemDecoration(new MyItemDecoration(-1, paddingId2, -1, -1));
                l_n_u_d_i_rv1.setPadding(paddingId2, paddingId1, paddingId2, paddingId2);

            } else {
                l_n_u_d_i_rv1.setPadding(0, paddingId1, 0, paddingId2);
                l_n_u_d_i_rv1.addItemDecoration(new GridSpacingItemDecoration(3, paddingId2, 0, true));
            }
            l_n_u_d_i_rv1.setAdapter(exclusiveGridAdapter);

            exclusiveGridAdapter.notifyDataSetChanged();

            // Replaces the view in slot `pos` with this section. If the slot is missing,
            // removeViewAt throws, and the exception is caught and printed, so the section is not
            // shown.
            contentLayout.removeViewAt(pos);
            contentLayout.addView(addView, pos);

            // A null list is not hidden here; only a list with size 0 hides the section.
            if (arrayListDashBoardOffers != null && arrayListDashBoardOffers.size() == 0)
                addView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills slots 2, 3 and 4 from fixed drawables and captions, prefixing the brand name to some
     * captions, through the same addExclusiveGrids path as the server data.
     */
    private void setTiles() {

        ArrayList<DashboardOffersModel> arrayList = new ArrayList<>();
        DashboardOffersModel dashboardOffersModel = new DashboardOffersModel();

        dashboardOffersModel = new DashboardOffersModel();
        dashboardOffersModel.setImageDrawable(R.drawable.whats_new1);
        dashboardOffersModel.setPartName("Brake\nActuation");
        arrayList.add(dashboardOffersModel);

        dashboardOffersModel = new DashboardOffersModel();
        dashboardOffersModel.setImageDrawable(R.drawable.whats_new2);
        dashboardOffersModel.setPartName("Brake Control\nSolutions");
        arrayList.add(dashboardOffersModel);

        dashboardOffersModel = new DashboardOffersModel();
        dashboardOffersModel.setImageDrawable(R.drawable.whats_new3);
        dashboardOffersModel.setPartName("Air Disc\nBrakes");
        arrayList.add(dashboardOffersModel);

        // A new list is made after each call, so each section keeps its own list object.
        addExclusiveGrids(addView, arrayList, 2);
        arrayList = new ArrayList<>();


        dashboardOffersModel = new DashboardOffersModel();
        dashboardOffersModel.setImageDrawable(R.drawable.training1);
        dashboardOffersModel.setPartName("Manufacturing single piston air disc brakes");
        arrayList.add(dashboardOffersModel);

        dashboardOffersModel = new DashboardOffersModel();
        dashboardOffersModel.setImageDrawable(R.drawable.training2);
        dashboardOffersModel.setPartName(brandsModel.getBRANDNAME() + " Trucks - TRISTOP™ and TRISTOP™ D Spring Brake Chambers");
        arrayList.add(dashboardOffersModel);

        dashboardOffersModel = new DashboardOffersModel();
        dashboardOffersModel.setImageDrawable(R.drawable.training2);
        dashboardOffersModel.setPartName(brandsModel.getBRANDNAME() + " Trucks - TRISTOP™ and TRISTOP™ D Spring Brake Chambers");
        arrayList.add(dashboardOffersModel);

        dashboardOffersModel = new DashboardOffersModel();
        dashboardOffersModel.setImageDrawable(R.drawable.training2);
        dashboardOffersModel.setPartName(brandsModel.getBRANDNAME() + " Trucks - TRISTOP™ and TRISTOP™ D Spring Brake Chambers");
        arrayList.add(dashboardOffersModel);

        addExclusiveGrids(addView, arrayList, 3);
        arrayList = new ArrayList<>();

        dashboardOffersModel = new DashboardOffersModel();
        dashboardOffersModel.setImageDrawable(R.drawable.product_manual1);
        dashboardOffersModel.setPartName(brandsModel.getBRANDNAME() + " Deuts New Fleet Management Solution TX-TrailerGuard at IAA Co…");
        arrayList.add(dashboardOffersModel);

        dashboardOffersModel = new DashboardOffersModel();
        dashboardOffersModel.setImageDrawable(R.drawable.product_manual2);
        dashboardOffersModel.setPartName("Remanufactured-Air-Compressor");
        arrayList.add(dashboardOffersModel);

        addExclusiveGrids(addView, arrayList, 4);
    }

    /**
     * First fills slots 1 to 4 with shimmer placeholders, then fetches the brand's categories,
     * then builds slot 1 on the main thread. That call in turn starts the data request for slots 2
     * to 4.
     */
    private void callCategoryAsyc() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Slots 3 and 4 use the same placeholder layout. The insert order 1, 2, 3, 4
                // matters, because each addView_ index must already be reachable.
                ShimmerFrameLayout view = (ShimmerFrameLayout) getLayoutInflater().inflate(R.layout.layout_new_ui_dashboard_shimmer0, contentLayout, false);
                addView_(view, 1);

                view = (ShimmerFrameLayout) getLayoutInflater().inflate(R.layout.layout_new_ui_dashboard_shimmer8, contentLayout, false);
                addView_(view, 2);

                view = (ShimmerFrameLayout) getLayoutInflater().inflate(R.layout.layout_new_ui_dashboard_shimmer5, contentLayout, false);
                addView_(view, 3);

                view = (ShimmerFrameLayout) getLayoutInflater().inflate(R.layout.layout_new_ui_dashboard_shimmer5, contentLayout, false);
                addView_(view, 4);

            }

            @Override
            protected Void doInBackground(Void... voids) {
                HashMap<String, String> jsonValues = new HashMap<>();
                jsonValues.put("from", getCompanyName());
                jsonValues.put("fromBuild", getCompanyNameFrom());
                jsonValues.put("group_id", getCustomerGroup());
                // The customer group type id defaults to 1 when it is not stored, and is sent as
                // text, for example "1".
                jsonValues.put("customer_group_type_id", "" + customerPreference.getInt("customer_group_type_id", 1));
                jsonValues.put("customer_group_code", getCustomerGroup());
                jsonValues.put("brand_id", "" + brandsModel.getId());
                jsonValues.put("limit", "");
                jsonValues.put("offset", "");

                JsonServiceHandlerPost serviceHandler = new JsonServiceHandlerPost(util_.DOMAIN_WPO + "category/index", jsonValues, NewUINewExclusiveHomeActivity.this);
                JSONObject responseObject = serviceHandler.ServiceDataMultipart(true, "wpo");
                try {
                    Gson gson = new Gson();
                    // Any failure in the response, from a null object to a missing nested field,
                    // leaves `categoryList` as it was, and setCategoryTiles then builds an empty
                    // and hidden slot 1.
                    BrandListResponceModel brandListResponceModel = gson.fromJson(responseObject.toString(), BrandListResponceModel.class);
                    categoryList = brandListResponceModel.getData().getGetBrandsList().getEdges();

                } catch (Throwable es) {
                    es.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // This runs on the main thread, so setCategoryTiles may touch views.
                setCategoryTiles(categoryList);
            }
        }.execute();
    }

    /**
     * Replaces slot 1 with a 4-column category grid. Tapping a tile calls back into
     * intent(BrandsModel, int) through the adapter's ItemListener, which this activity implements.
     * This method also starts the request for slots 2 to 4, so those sections load only after this
     * one is in place.
     */
    public void setCategoryTiles(ArrayList<EdgesItem> edgesItemArrayList) {
        try {
            ConstraintLayout addView = (ConstraintLayout) getLayoutInflater().inflate(R.layout.layout_new_ui_dashboard_items_, contentLayout, false);
            TextView l_n_u_d_i_tv1 = addView.findViewById(R.id.l_n_u_d_i_tv1);
            TextView l_n_u_d_i_tv2 = addView.findViewById(R.id.l_n_u_d_i_tv2);
            RecyclerView l_n_u_d_i_rv1 = addView.findViewById(R.id.l_n_u_d_i_rv1);

            l_n_u_d_i_tv1.setText("Categories");

            // 4 columns here match the column count given to MiddleDividerDecoration below.
            l_n_u_d_i_rv1.setLayoutManager(new GridLayoutManager(this, 4));
            l_n_u_d_i_rv1.setClipToPadding(false);

            NewUIRecyclerViewNewDesignOrdersBrandsAdapter myOrdersBrandsAdapter = new NewUIRecyclerViewNewDesignOrdersBrandsAdapter(edgesItemArrayList, this, Util.getImageLoader(this), 6, R.dimen.margin_58dp, R.dimen.margin_58dp);
            l_n_u_d_i_rv1.setAdapter(myOrdersBrandsAdapter);
            l_n_u_d_i_rv1.setClipToPadding(false);

            myOrdersBrandsAdapter.notifyDataSetChanged();

            // The section goes into the container before the decoration and margins are set, and
            // these changes apply to the view already attached.
            contentLayout.removeViewAt(1);
            contentLayout.addView(addView, 1);

            l_n_u_d_i_rv1.addItemDecoration(new MiddleDividerDecoration(this, 4));

            int margin10 = util_.dpToPx(10);
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) l_n_u_d_i_rv1.getLayoutParams();
            marginLayoutParams.setMargins(margin10, margin10, margin10, margin10);
            l_n_u_d_i_rv1.setLayoutParams(marginLayoutParams);

            // This starts even when the category list is empty, so slots 2 to 4 still load.
            new SetTilesAsync().execute();


            // An empty list hides slot 1 but keeps its index for the sections after it.
            if (edgesItemArrayList.size() == 0)
                addView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the brand's "What's New", training and manual tiles in one request, then rebuilds
     * slots 2, 3 and 4. A section whose array is missing from the response keeps its shimmer
     * placeholder.
     */
    private class SetTilesAsync extends AsyncTask<Void, Void, JSONObject> {
        /**
         * Also holds the last response; onPostExecute uses the value passed to it.
         */
        JSONObject jsonObject = null;

        @Override
        protected JSONObject doInBackground(Void... voids) {
            HashMap<String, String> jsonValues = new HashMap<>();
            jsonValues.put("from", getCompanyName());
            jsonValues.put("fromBuild", getCompanyNameFrom());
            jsonValues.put("group_id", getCustomerGroup());
            jsonValues.put("customer_group_type_id", "" + customerPreference.getInt("customer_group_type_id", 1));
            jsonValues.put("customer_group_code", getCustomerGroup());
            jsonValues.put("brand_id", "" + brandsModel.getId());
            jsonValues.put("limit", "");
            jsonValues.put("offset", "");
            // Sends the same fields as the category request to a different endpoint.
            JsonServiceHandlerPost serviceHandler = new JsonServiceHandlerPost(util_.DOMAIN_WPO + "premium-brand/data", jsonValues, NewUINewExclusiveHomeActivity.this);
            return jsonObject = serviceHandler.ServiceDataMultipart(true, "wpo");
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);

            try {
                // The three arrays are read one after another on the main thread; each present
                // array, even an empty one, replaces its slot, and an empty array hides that
                // section.
                if (jsonObject != null && jsonObject.optBoolean("success")) {
                    if (jsonObject.optJSONArray("whats_new") != null) {
                        ArrayList<DashboardOffersModel> arrayListTiles = new ArrayList<>();
                        for (int i = 0; i < jsonObject.optJSONArray("whats_new").length(); i++) {
                            DashboardOffersModel dashboardOffersModel = new DashboardOffersModel();
                            // Relative image paths are joined to the service domain; for example,
                            // an "image_url" of "img/a.png" becomes DOMAIN_WPO + "img/a.png".
                            // Training tiles also carry "video_link" and manual tiles
                            // "product_manual_link" as the file link, which later feed playVideo
                            // and downloadPdf.
                            dashboardOffersModel.setFileName(util_.DOMAIN_WPO + jsonObject.optJSONArray("whats_new").getJSONObject(i).optString("image_url"));
                            dashboardOffersModel.setPartName(jsonObject.optJSONArray("whats_new").getJSONObject(i).optString("description"));
                            arrayListTiles.add(dashboardOffersModel);
                        }
                        // The `addView` passed in is the activity's field, since this inner class
                        // has none of its own.
                        addExclusiveGrids(addView, arrayListTiles, 2);
                    }
                    if (jsonObject.optJSONArray("training") != null) {
                        ArrayList<DashboardOffersModel> arrayListTraining = new ArrayList<>();
                        for (int i = 0; i < jsonObject.optJSONArray("training").length(); i++) {
                            DashboardOffersModel dashboardOffersModel = new DashboardOffersModel();
                            dashboardOffersModel.setFileName(util_.DOMAIN_WPO + jsonObject.optJSONArray("training").getJSONObject(i).optString("image_url"));
                            dashboardOffersModel.setPartName(jsonObject.optJSONArray("training").getJSONObject(i).optString("description"));
                            dashboardOffersModel.setFile_link(jsonObject.optJSONArray("training").getJSONObject(i).optString("video_link"));
                            arrayListTraining.add(dashboardOffersModel);
                        }
                        addExclusiveGrids(addView, arrayListTraining, 3);
                    }
                    if (jsonObject.optJSONArray("product_manuals") != null) {
                        ArrayList<DashboardOffersModel> arrayProductManualsList = new ArrayList<>();
                        for (int i = 0; i < jsonObject.optJSONArray("product_manuals").length(); i++) {
                            DashboardOffersModel dashboardOffersModel = new DashboardOffersModel();
                            dashboardOffersModel.setFileName(util_.DOMAIN_WPO + jsonObject.optJSONArray("product_manuals").getJSONObject(i).optString("image_url"));
                            dashboardOffersModel.setPartName(jsonObject.optJSONArray("product_manuals").getJSONObject(i).optString("description"));
                            dashboardOffersModel.setFile_link(jsonObject.optJSONArray("product_manuals").getJSONObject(i).optString("product_manual_link"));
                            arrayProductManualsList.add(dashboardOffersModel);
                        }
                        addExclusiveGrids(addView, arrayProductManualsList, 4);
                    }

                } else {
                    // On a failed response, the error entries are trimmed and joined with no
                    // separator, for example [" a ", "b"] gives "ab". The toast appears only when
                    // an "errors" array exists.
                    String reason = "";
                    if (jsonObject.optJSONArray("errors") != null) {
                        JSONArray array = jsonObject.optJSONArray("errors");
                        for (int i = 0; i < array.length(); i++) {
                            Object sObj = array.get(i);
                            String reason1 = sObj.toString();
                            reason += reason1.trim();
                        }
                        Toast.makeText(getApplicationContext(), reason, Toast.LENGTH_LONG).show();
                    }

                }
            } catch (Throwable es) {
                es.printStackTrace();
            }
        }
    }


    /**
     * Category tile callback. The parameter `brandsModel` is the tapped category and shadows the
     * field, so `this.brandsModel` is the screen's brand. It rebuilds the shared filter (category
     * under key "6", brand set under key "0") and opens the orders screen.
     */
    @Override
    public void intent(BrandsModel brandsModel, int pos) {
        syncSharedPreferencesHelper.clear(getResources().getStringArray(R.array.filter_columns).length);
        HashSet<String> stringHashSet = new HashSet<>();
        stringHashSet.add(brandsModel.getBRANDNAME());
        // Clearing first means an earlier category choice does not stay in key "6".
        syncSharedPreferencesHelper.setModelValue(stringHashSet, "6");
        stringHashSet = new HashSet<>();
        // A new set is needed here, because the set above was already handed to setModelValue.
        stringHashSet.add(this.brandsModel.getBRANDNAME());
        for (String s : this.brandsModel.getBrandsModelArrayList()) {
            stringHashSet.add(s);
        }
        syncSharedPreferencesHelper.setModelValue(stringHashSet, "0");
        syncSharedPreferencesHelper.filterApplied();
        Intent i = new Intent(NewUINewExclusiveHomeActivity.this, NewUICustomerOrdersActivity.class);
        i.putExtra("from", "dashboard_filter");
        // The title joins the screen brand and the category with a hyphen; for example, brand "X"
        // and category "Y" give "X-Y".
        i.putExtra("name", this.brandsModel.getBRANDNAME() + "-" + brandsModel.getBRANDNAME());
        startActivity(i);


    }

    /**
     * Stops the banner timer and clears all filter columns this screen wrote, so the brand filter
     * is not kept after the screen is closed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (swipeTimer != null)
            swipeTimer.cancel();
        syncSharedPreferencesHelper.clear(getResources().getStringArray(R.array.filter_columns).length);
    }

    /**
     * Starts a manual download into the public Downloads folder as "Manual.pdf". The receiver is
     * registered before the enqueue so the completion broadcast is not missed, and it unregisters
     * itself after each broadcast, so every call registers it again.
     */
    @Override
    public void downloadPdf(String pdf_url) {
        try {
            registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            downloadmanager = (DownloadManager)
                    getSystemService(Context.DOWNLOAD_SERVICE);

            Uri Download_Uri = Uri.parse(pdf_url);
            DownloadManager.Request request = new DownloadManager.Request(Download_Uri);

            //Set the title of this download, to be displayed in notifications (if enabled).
            request.setTitle("Manual.pdf");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

            // Each call overwrites `redId`, so after several downloads the receiver looks up only
            // the latest one.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "Manual.pdf");

            //Enqueue a new download and save the referenceId
            redId = downloadmanager.enqueue(request);
        } catch (Exception es) {
            es.printStackTrace();
        }
    }

    /**
     * Handles download completion. It looks up the download stored in `redId`, and if a row
     * exists, shows a snackbar named after the file with an action to open it as a PDF. It then
     * unregisters itself in every case.
     */
    BroadcastReceiver onComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctxt, Intent intent) {
            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {

                try {
                    DownloadManager.Query query = new DownloadManager.Query();
                    // The query uses `downloadmanager` and `redId` from downloadPdf, so it depends
                    // on downloadPdf having run first.
                    query.setFilterById(redId);
                    Cursor c = downloadmanager.query(query);
                    // With no row for that id the snackbar is skipped, but the cursor is still
                    // closed.
                    if (c.moveToFirst()) {
                        String uriString = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        Snackbar snackbar = Utility.buildSnackbar(NewUINewExclusiveHomeActivity.this, NewUINewExclusiveHomeActivity.this.getWindow().getDecorView().getRootView(), 10000);
                        View parent = snackbar.getView();

                        TextView tv = parent.findViewById(R.id.tv_title);
                        // The shown name is the last path segment of the local URI; for example,
                        // ".../Download/Manual.pdf" shows "Manual.pdf".
                        String fileName[] = uriString.split("/");
                        tv.setText(fileName[fileName.length - 1]);
                        TextView tv_open = parent.findViewById(R.id.tv_open);
                        tv_open.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Allow opening the downloaded file:// uri on API 24+
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    try {
                                        Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                                        m.invoke(null);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                Uri path = Uri.parse(uriString);
                                Intent objIntent = new Intent(Intent.ACTION_VIEW);
                                // The flags are set before the data and type; setFlags replaces
                                // all flags, so the later addFlags call adds to it instead of
                                // replacing it.
                                objIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                objIntent.setDataAndType(path, "application/pdf");
                                objIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                try {
                                    startActivity(objIntent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                                // The snackbar is dismissed whether or not a PDF viewer was found.
                                snackbar.dismiss();
                            }
                        });

                        snackbar.show();
                    }
                    c.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(NewUINewExclusiveHomeActivity.this, "Something went wrong!", Toast.LENGTH_LONG).show();
            }
            try {
                // Unregistering may throw if the receiver is no longer registered; that is caught
                // so the callback completes.
                unregisterReceiver(onComplete);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Opens a training video link with any app that handles ACTION_VIEW; with no such app, the
     * error is only printed.
     */
    @Override
    public void playVideo(String video_link) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(video_link)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats a progress line from two byte counts; for example, 1572864 and 10485760 give
     * "1.50Mb/10.00Mb".
     */
    public static String getProgressDisplayLine(long currentBytes, long totalBytes) {
        return getBytesToMBString(currentBytes) + "/" + getBytesToMBString(totalBytes);
    }

    /**
     * Divides by 1024*1024 and keeps two decimals with an English locale, so the separator is
     * always "."; for example, 524288 bytes gives "0.50Mb".
     */
    private static String getBytesToMBString(long bytes) {
        return String.format(Locale.ENGLISH, "%.2fMb", bytes / (1024.00 * 1024.00));
    }

    /**
     * After the filter screen returns OK, opens the orders screen with only "from" set; the
     * selection reaches it only through the shared filter preferences.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILTER_RESULT && resultCode == RESULT_OK) {
            Intent intent = new Intent(this, NewUICustomerOrdersActivity.class);
            intent.putExtra("from", "dashboard_filter");
            startActivity(intent);
        }

    }

    /**
     * Updates the filter icon on each return to the screen, so changes made in the filter screen
     * are shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (syncSharedPreferencesHelper.isFilterApplied())
            iv_filter.setImageDrawable(getResources().getDrawable(R.drawable.ic_filter_applied_new));
        else
            iv_filter.setImageDrawable(getResources().getDrawable(R.drawable.ic_filter_new));
    }

    /**
     * Puts the offers banner pager in slot `pos` (0) with a tab indicator, replacing its
     * placeholder, and starts auto-scrolling. The section is hidden when there are no offers or
     * the login lacks the mobile dashboard banner permission.
     */
    private void addNewQuickLinksOffers(View parent, ArrayList<NewDashboardOffersModel> arrayListOffersModels, int pos) {
        try {
            // A one-element array so the Runnable below can change the page counter.
            final int[] currentPage = {0};
            DBHelper dbHelper = new DBHelper(this);
            ConstraintLayout addView = (ConstraintLayout) getLayoutInflater().inflate(R.layout.layout_new_ui_dashboard_items_, contentLayout, false);
            TextView l_n_u_d_i_tv1 = addView.findViewById(R.id.l_n_u_d_i_tv1);
            TextView l_n_u_d_i_tv2 = addView.findViewById(R.id.l_n_u_d_i_tv2);
            RecyclerView l_n_u_d_i_rv1 = addView.findViewById(R.id.l_n_u_d_i_rv1);
            ViewPager mPager = addView.findViewById(R.id.pager);
            TabLayout tabLayout = addView.findViewById(R.id.tab_layout);

            l_n_u_d_i_tv1.setText(getResources().getString(R.string.offers_promotions));
            l_n_u_d_i_tv2.setText(arrayListOffersModels.size() + " Offers");
            hideView(true, l_n_u_d_i_tv1, l_n_u_d_i_tv2, l_n_u_d_i_rv1);
            tabLayout.setupWithViewPager(mPager, true);
            NewUiNewOffersAdapter mPagerAdapter = new NewUiNewOffersAdapter(this, arrayListOffersModels, this::onDashboardBannerClicked, Util.getImageLoader(this));
            mPager.setAdapter(mPagerAdapter);

            // The slot is replaced before visibility is decided, so a hidden banner still takes
            // index 0 and later indexes do not shift.
            contentLayout.removeViewAt(pos);
            contentLayout.addView(addView, pos);

            mPager.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);

            // Hidden still means the timer below is created and runs.
            if ((arrayListOffersModels != null && arrayListOffersModels.size() == 0) || !dbHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_dashboard_banner))) {
                addView.setVisibility(View.GONE);
            }

            // Auto-advance the banner pager, wrapping back to the first page
            final Handler handler = new Handler();
            final Runnable Update = new Runnable() {
                public void run() {
                    // The counter wraps when it reaches the list size; with 3 offers, the pages go
                    // 0, 1, 2, 0. With 0 offers, it resets at once and requests page 0.
                    if (currentPage[0] == arrayListOffersModels.size()) {
                        currentPage[0] = 0;
                    }
                    mPager.setCurrentItem(currentPage[0]++, true);
                }
            };
            // The Timer fires on its own thread after 1 second and then every 10 seconds. Each
            // tick posts to the main-thread Handler, because the pager may only be changed there.
            // A second call would replace `swipeTimer` with a new timer.
            swipeTimer = new Timer();
            swipeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(Update);
                }
            }, 1000, 10000);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the banner placeholder at slot 0 and queues the slides request that replaces it.
     */
    private void setShimmerLayout() {
        try {
            ShimmerFrameLayout view = (ShimmerFrameLayout) getLayoutInflater().inflate(R.layout.layout_new_ui_offers_shimmer0, contentLayout, false);
            addView_(view, 0);
            // Started before callCategoryAsyc in onCreate, so AsyncTask's serial executor runs the
            // slides request first.
            new OffersBundles(0).execute();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the placeholder an id equal to its slot, for example 2 for slot 2, and inserts it at
     * that index. The index may not exceed the current child count, so slots are added in
     * ascending order.
     */
    private void addView_(ShimmerFrameLayout view, int pos) {
        view.setId(pos);
        contentLayout.addView(view, pos);
    }

    /**
     * Required by Actions; this screen has nothing to do here.
     */
    @Override
    public void ActionCall() {

    }

    /**
     * Sends a banner tap by offer type: "3" opens brand interest with an empty BrandsModel, "2"
     * with at least one part opens the offers list, "4" runs GetOfferParts, and "1" opens the URL
     * in OfferWebView. Any other type, including "2" with no parts, does nothing.
     */
    @Override
    public void onDashboardBannerClicked(NewDashboardOffersModel newDashboardOffersModel) {
        // Banners without an action (has_action not 1) ignore taps.
        if(!newDashboardOffersModel.getIs_available()) return;
        if (newDashboardOffersModel.getOfferType().equals("3")) {
            Intent intent = new Intent(this, NewCustomerBrandIntrest.class);
            intent.putExtra("model", new BrandsModel());
            intent.putExtra("choice", 1);
            intentForward(intent);
        } else {
            if (newDashboardOffersModel.getOfferType().equals("2") && newDashboardOffersModel.getArrayList().size() > 0) {
                Intent offersIntent = new Intent(this, NewUICustomerOrdersActivity.class);
                offersIntent.putExtra("from", "offers");
                offersIntent.putExtra("choice", 10);
                offersIntent.putExtra("model", newDashboardOffersModel);
                offersIntent.putExtra("name", newDashboardOffersModel.getOffer());
                intentForward(offersIntent);
            } else {
                if (newDashboardOffersModel.getOfferType().equals("4")) {

                    new GetOfferParts(this, this, this, newDashboardOffersModel, util_).execute();

                } else if (newDashboardOffersModel.getOfferType().equals("1")) {
                    Intent intent = new Intent(this, OfferWebView.class);
                    intent.putExtra("url", newDashboardOffersModel.getUrl());
                    intentForward(intent);
                }
            }
        }
    }

    /**
     * Fetches the brand's banner slides and turns each slide into a NewDashboardOffersModel in
     * background. It also stores version and loyalty values from the same response, then builds
     * the banner section on the main thread.
     */
    private class OffersBundles extends AsyncTask<Void, Void, JSONObject> {
        /**
         * Never assigned, so null is passed to addNewQuickLinksOffers, which does not read its
         * parent argument.
         */
        private ConstraintLayout addView = null;
        private final int pos;
        /**
         * Filled on the background thread and read in onPostExecute; if parsing fails midway, it
         * keeps the slides parsed so far.
         */
        private final ArrayList<NewDashboardOffersModel> arrayListOffersModels = new ArrayList<>();

        public OffersBundles(int pos) {
            this.pos = pos;
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            HashMap<String, String> jsonValues = new HashMap<>();
            // The customer id comes from a separate preference file and defaults to an empty
            // string.
            SharedPreferences settings = getSharedPreferences("tempCustomerPreference", MODE_PRIVATE);
            jsonValues.put("customer_id", settings.getString("customer_id", ""));
            jsonValues.put("from", getCompanyNameFrom());
            jsonValues.put("fromBuild", getCompanyName());
            jsonValues.put("brand_id", String.valueOf(brandsModel.getId()));

            JSONObject jsonObject = new JsonServiceHandlerPost(util_.DOMAIN_WPO + "get-slides", jsonValues, NewUINewExclusiveHomeActivity.this).ServiceDataMultipart(true, "wpo");

            try {
                if (jsonObject != null && jsonObject.optBoolean("success")) {
                    JSONArray jsonArrayBanners = jsonObject.optJSONArray("banners");
                    SharedPreferences.Editor editor = employeePreference.edit();
                    // Version and loyalty values are written only when their objects are present;
                    // loyalty points default to "0" when the key is missing.
                    if (jsonObject.optJSONObject("version_control") != null) {
                        editor.putInt("versionCode", jsonObject.optJSONObject("version_control").optInt("version_code"));
                        editor.putString("version_name", jsonObject.optJSONObject("version_control").optString("version_name"));
                    }
                    if (jsonObject.optJSONObject("customer") != null) {
                        editor.putString("customer_loyalty_points", jsonObject.optJSONObject("customer").optString("loyalty_points", "0"));
                    }
                    // apply() is called before onPostExecute, so checkForAppUpdate runs after
                    // these writes have been queued.
                    editor.apply();
                    // Slides are flattened across all banner groups, in order, into one list for
                    // the pager.
                    for (int i = 0; i < jsonArrayBanners.length(); i++) {
                        JSONArray banners = jsonArrayBanners.optJSONObject(i).optJSONArray("slides");
                        for (int j = 0; j < banners.length(); j++) {
                            NewDashboardOffersModel newDashboardOffersModel = new NewDashboardOffersModel();
                            JSONObject jsonObjectParts = banners.optJSONObject(j);
                            JSONArray imageArray = jsonObjectParts.optJSONArray("image");
                            JSONArray partsArray = null;
                            // Type "4" slides take their details from the nested "offer" object
                            // and skip parts; all other types read a "parts" array instead.
                            if (jsonObjectParts.optString("type_id").equals("4")) {
                                if (jsonObjectParts.optJSONObject("offer") != null) {
                                    JSONObject offersObject = jsonObjectParts.optJSONObject("offer");
                                    newDashboardOffersModel.setOffer(offersObject.optString("name"));
                                    newDashboardOffersModel.setDescription(offersObject.optString("description"));
                                    newDashboardOffersModel.setOfferDetails(offersObject.optString("title"));
                                    newDashboardOffersModel.setPromotionIcon(offersObject.optString("image_url"));
                                    newDashboardOffersModel.setId(offersObject.optInt("id"));
                                }
                            } else {
                                partsArray = jsonObjectParts.optJSONArray("parts");
                            }
                            ArrayList<String> arrayListImages = new ArrayList<>();
                            if (imageArray != null) {
                                for (int ii = 0; ii < imageArray.length(); ii++) {
                                    arrayListImages.add(imageArray.optString(ii));
                                }
                            }
                            if (partsArray != null) {
                                ArrayList<SOStockDetailsNewModel> soStarckList = new ArrayList<>();
                                // Becomes true only if some "bundled_items" array has at least one
                                // entry. For example, parts [{A, bundled [B]}, {C}] give A with
                                // child B, then C, with the bundled flag true. A part with an
                                // empty "bundled_items" array still gets an empty child list, and
                                // the flag stays false.
                                Boolean is_bundled = false;
                                for (int ii = 0; ii < partsArray.length(); ii++) {
                                    JSONObject partObject = partsArray.optJSONObject(ii);
                                    if (partObject.has("bundled_items")) {
                                        ArrayList<SOStockDetailsNewModel> soStarckListBundled = new ArrayList<>();
                                        JSONArray bundledItems = partObject.optJSONArray("bundled_items");
                                        for (int jj = 0; jj < bundledItems.length(); jj++) {
                                            is_bundled = true;
                                            JSONObject partObjectBundled = bundledItems.optJSONObject(jj);
                                            SOStockDetailsNewModel soStockDetailsNewModelBundled = new SOStockDetailsNewModel();
                                            soStockDetailsNewModelBundled.setPartNumber(partObjectBundled.optString("code"));
                                            soStarckListBundled.add(soStockDetailsNewModelBundled);
                                        }
                                        SOStockDetailsNewModel soStockDetailsNewModel = new SOStockDetailsNewModel();
                                        soStockDetailsNewModel.setPartNumber(partObject.optString("code"));
                                        soStockDetailsNewModel.setSoStockDetailsNewModelArrayList(soStarckListBundled);
                                        soStarckList.add(soStockDetailsNewModel);
                                    } else {
                                        SOStockDetailsNewModel soStockDetailsNewModel = new SOStockDetailsNewModel();
                                        soStockDetailsNewModel.setPartNumber(partObject.optString("code"));
                                        soStarckList.add(soStockDetailsNewModel);
                                    }
                                }
                                newDashboardOffersModel.setBundled(is_bundled);
                                newDashboardOffersModel.setArrayList(soStarckList);
                            }

                            newDashboardOffersModel.setOfferType(jsonObjectParts.optString("type_id"));
                            newDashboardOffersModel.setDate("");
                            newDashboardOffersModel.setFileName(jsonObjectParts.optString("image_url"));
                            newDashboardOffersModel.setUrl(jsonObjectParts.optString("url"));
                            // A missing "has_action" counts as 0, so the slide is not tappable.
                            newDashboardOffersModel.setIs_available(jsonObjectParts.optInt("has_action", 0)==1);
                            arrayListOffersModels.add(newDashboardOffersModel);
                        }
                    }

                }
            } catch (Throwable maError) {
                maError.printStackTrace();
            }
            // The result is always null; the parsed slides reach onPostExecute through
            // `arrayListOffersModels`.
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            // The update check runs before the banner is built, and both run on the main thread.
            checkForAppUpdate();
            addNewQuickLinksOffers(addView, arrayListOffersModels, pos);
        }
    }

    /**
     * Tries the app intent with the "vnd.youtube:" scheme first, and falls back to the watch URL
     * in any browser if no app handles it; for example, id "abc" opens "vnd.youtube:abc". If the
     * fallback also finds no handler, its exception is not caught here.
     */
    public static void watchYoutubeVideo(Context context, String id) {
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + id));
        try {
            context.startActivity(appIntent);
        } catch (ActivityNotFoundException ex) {
            context.startActivity(webIntent);
        }
    }


}
