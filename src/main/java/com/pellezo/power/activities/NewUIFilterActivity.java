/*
 * Shows a full-screen filter with one MastersFilterListFragment per entry of filter_columns in a
 * ViewPager, beside a RecyclerView of column names with selection counts. Stored selections come
 * through SyncSharedPreferencesHelper, and count[] holds the size of the stored set per column
 * index. Tab changes and list clicks go through chossedItem to keep the highlighted column and the
 * visible page in step. Apply reformats and saves the stored model and returns RESULT_OK. Back
 * returns RESULT_CANCELED, and reset clears stored selections behind a one-second shimmer.
 */
package com.pellezo.power.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pellezo.power.R;
import com.pellezo.power.adapter.MasterNameFilterAdapter;
import com.pellezo.power.fragments.MastersFilterListFragment;
import com.pellezo.power.model.DropdownModel;
import com.pellezo.power.model.FilterMastersModel;
import com.pellezo.power.retrofit.ApiClient;
import com.pellezo.power.retrofit.ApiInterface;
import com.pellezo.power.utils.ShimmerFrameLayout;
import com.pellezo.power.utils.SyncSharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

public class NewUIFilterActivity extends BaseOrdersActivity implements MasterNameFilterAdapter.ItemClick {

    protected Button btCancelBottom;
    protected Button btSuccessBottom;
    protected TextView tvValueBottomAmount;
    protected RecyclerView rv1;
    protected ViewPager viewPager;
    private TabLayout tabLayout;
    private ViewPagerAdapter adapter;
    /**
     * Index of the column currently shown. It starts at 0 to match the first tab.
     */
    private int choice = 0;
    private ShimmerFrameLayout shimmer;
    private String[] columns;
    /**
     * Fixed at nine slots and filled one per column by initCount, so filter_columns must have at
     * most nine entries.
     */
    public int count[] = new int[9];
    protected View headerView;
    protected View footerView;
    protected Guideline guideline;
    protected ConstraintLayout layoutHeading;
    protected CardView cardSerach;
    public  MasterNameFilterAdapter masterNameFilterAdapter;
    public SyncSharedPreferencesHelper sharedPreferencesHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            setContentView(R.layout.activity_new_ui_new_filter);
            // `columns` and the helper must exist before initView, which sizes the pager and runs
            // initCount. initView must run before onTouch, which uses `btSuccessBottom` and
            // `shimmer` assigned there.
            columns = getResources().getStringArray(R.array.filter_columns);
            sharedPreferencesHelper = new SyncSharedPreferencesHelper(this);
            initView();
            onTouch();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onTouch() {
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent();
                setResult(Activity.RESULT_CANCELED, i);
                finish();
            }
        });
        btSuccessBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean reset = false;
                // Any column with at least one stored selection sets `reset`. For example, counts
                // {0,2,0,...} give true.
                for (int i = 0; i < count.length; i++) {
                    if (count[i] > 0) {
                        reset = true;
                    }
                }
                if (reset) {
                    sharedPreferencesHelper.filterApplied();
                }
                // The model is reformatted and saved back whether or not filterApplied ran.
                FilterMastersModel filterMastersModel = sharedPreferencesHelper.getModel();
                filterMastersModel.reformatMDM();
                sharedPreferencesHelper.setModel(filterMastersModel);
                Intent i = new Intent();
                setResult(Activity.RESULT_OK, i);
                finish();
            }
        });
        // Setting a click listener, even null, makes the shimmer clickable, so while visible it
        // absorbs taps meant for the views beneath it.
        shimmer.setOnClickListener(null);
    }

    private void initView() {
        adapter = new ViewPagerAdapter(getSupportFragmentManager());

        headerView = findViewById(R.id.v1);
        guideline = findViewById(R.id.g1);
        layoutHeading = findViewById(R.id.layout_heading);
        cardSerach = findViewById(R.id.card_serach);
        btCancelBottom = findViewById(R.id.bt_cancel_bottom);
        btCancelBottom.setVisibility(View.GONE);
        btSuccessBottom = findViewById(R.id.bt_success_bottom);
        btSuccessBottom.setText("     " + getResources().getString(R.string.apply_) + "     ");
        btSuccessBottom.setAllCaps(false);
        footerView = findViewById(R.id.v2);
        viewPager = findViewById(R.id.fl);
        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
        ApiInterface apiInterface = new ApiClient().getRetrofitInstance().create(ApiInterface.class);
        // One fragment per column, each given its column index `i`, so pager position, tab
        // position and column index all match.
        for (int i = 0; i <= columns.length - 1; i++) {
            List<DropdownModel> models = new ArrayList<>();
            DropdownModel m = new DropdownModel();
            m.setValue(columns[i]);
            if (i == 0) {
                m.setChecked(true);
            }
            models.add(m);
            MastersFilterListFragment mastersFilterListFragment =
                    new MastersFilterListFragment(NewUIFilterActivity.this, NewUIFilterActivity.this, apiInterface, headers, "", i,this);
            adapter.addFragment(mastersFilterListFragment);
        }
        viewPager.setAdapter(adapter);
        // A limit equal to the column count keeps every column page alive instead of destroying
        // off-screen pages.
        viewPager.setOffscreenPageLimit(columns.length);
        // While a fake drag is active, ViewPager consumes touch events without scrolling. Users
        // cannot swipe between pages, which change only through setCurrentItem or the tabs.
        viewPager.beginFakeDrag();
        viewPager.setOnTouchListener(null);
        // Counts must be filled before the name adapter is built with the `count` array.
        initCount();
        masterNameFilterAdapter = new MasterNameFilterAdapter(this, columns, choice, count);
        shimmer = findViewById(R.id.shimmer);
        rv1 = findViewById(R.id.rv1);
        rv1.setAdapter(masterNameFilterAdapter);
        masterNameFilterAdapter.notifyDataSetChanged();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Acts only on a real change. chossedItem gets isClicked false so it rebinds the
                // list without moving the pager, which is already on this page.
                if (choice != tab.getPosition()) {
                    choice = tab.getPosition();
                    chossedItem(choice, false);
                    MastersFilterListFragment fragment = (MastersFilterListFragment) adapter.getItem(tab.getPosition());
                    fragment.refresh();
                    masterNameFilterAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Page changes made by setCurrentItem select the matching tab, which in turn runs
        // onTabSelected above.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        findViewById(R.id.tv_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trace with `choice` 3: selecting tab 0 fires onTabSelected, which sets `choice`
                // to 0 and refreshes fragment 0, so the getItem(choice) below refreshes fragment 0
                // again. If `choice` is already 0, the selection is a reselect and the refresh
                // here is the only one.
                showLoad();
                SyncSharedPreferencesHelper sf = new SyncSharedPreferencesHelper(NewUIFilterActivity.this);
                sf.clear(columns.length);
                tabLayout.getTabAt(0).select();
                MastersFilterListFragment fragment = (MastersFilterListFragment) adapter.getItem(choice);
                fragment.refresh();
                choice = 0;
                initCount();
                rv1.setAdapter(masterNameFilterAdapter);
                masterNameFilterAdapter.notifyDataSetChanged();

                // The shimmer is hidden after a fixed 1000 ms, independent of when the refresh
                // finishes.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cancel();
                    }
                }, 1000);
            }
        });
    }

    @Override
    public void chossedItem(int position, boolean isClicked) {
        try {
            // Trace: tapping column 2 while `choice` is 0 rebinds with choice 0, then
            // setCurrentItem(2) moves the page and selects tab 2. onTabSelected sets `choice` to 2
            // and calls back here with isClicked false, which sets the highlight to 2.
            if (choice != position || !isClicked) {
                rv1.setAdapter(masterNameFilterAdapter);
                masterNameFilterAdapter.setChoice(choice);
                masterNameFilterAdapter.notifyDataSetChanged();
                if (isClicked)
                    viewPager.setCurrentItem(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initCount() {
        for (int i = 0; i <= columns.length - 1; i++) {
            // Each column's stored set is looked up under its index as a string key ("0", "1",
            // ...), and its size becomes that column's count.
            java.util.HashSet<?> m = sharedPreferencesHelper.getModelValue(String.valueOf(i));
            count[i] = m.size();
        }
    }

    @Override
    public void onBackPressed() {
        // Same result as the back arrow: RESULT_CANCELED, without the reformat-and-save step that
        // apply performs.
        Intent i = new Intent();
        setResult(Activity.RESULT_CANCELED, i);
        finish();
    }

    public void cancel() {
        shimmer.setVisibility(View.GONE);
    }

    public void showLoad() {
        shimmer.setVisibility(View.VISIBLE);
    }

    public class ViewPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Fragments are kept in the order added, so list index equals column index.
         */
        ArrayList<Fragment> fragmentList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int i) {
            return fragmentList.get(i);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        public void addFragment(Fragment fragment) {
            fragmentList.add(fragment);
        }
    }
}
