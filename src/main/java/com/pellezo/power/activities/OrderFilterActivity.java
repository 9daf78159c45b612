/*
 * Shows a filter screen over a local parts table, where the user narrows results by brand, make,
 * model, year, aggregate, sub aggregate, fuel type, component and vehicle variant. Each category
 * tab asks DBHelper for that category's values, narrowed by the lists held for the other
 * categories. It wraps each row in a FilterModel with its flag cleared and hands that list to a
 * new OrderFilterAdapter. When launched with "from" set to "newBrands" and no download yet stored
 * for today's date, a chain of AsyncTasks first downloads the filter table page by page into the
 * database, then stamps the date in SharedPreferences. The apply button returns either a SQL query
 * string or the raw category lists to the caller through setResult.
 */
package com.pellezo.power.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.adapter.OrderFilterAdapter;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.database.DBHelperAncester;
import com.pellezo.power.model.FilterModel;
import com.pellezo.power.model.SOStockDetailsModel;
import com.pellezo.power.utils.JsonServiceHandlerGet;
import com.pellezo.power.utils.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements DBHelperFilterInterface so DBHelper can push row counts into the sync popup through
 * count(), once onResume has bound this instance as its listener.
 */
public class OrderFilterActivity extends BaseActivity implements View.OnClickListener,DBHelperAncester.DBHelperFilterInterface {
    /**
     * Category tabs and screen labels; tv_select shows which category the list below belongs to,
     * and tv_rest triggers the reset branch of onClick.
     */
    private TextView tv_make,tv_year,tv_model,tv_brand,tv_aggregate,tv_sub_aggregate, tv_fuel_type, tv_select,tv_rest, tv_variant, tv_component;
    private ImageView rl_back;
    private ImageView iv_cart;
    /**
     * Marker views, one per category tab. Each tab click hides its own marker and shows all the
     * others, so the hidden one tells which list is on screen.
     */
    private View v_make,v_year,v_model,v_brand,v_aggregate,v_sub,v_fuel,v_component,v_variant;
    private RecyclerView recycler_view;
    private Button btn_rectangle_orange;
    private Button btn_rectangle_white;
    /**
     * Replaced by a new instance on every tab switch and on reset, so it always wraps whichever
     * category list was loaded last.
     */
    private OrderFilterAdapter orderFilterAdapter;
    /**
     * One list per category. The same list object is given to the adapter, passed as a narrowing
     * argument to the other categories' DBHelper queries, and read again by the apply button.
     * Reloading a category replaces its list with a new one whose rows all start with the flag
     * false.
     */
    private ArrayList<FilterModel> arrayListMake = new ArrayList<>();
    private ArrayList<FilterModel> arrayListModel = new ArrayList<>();
    private ArrayList<FilterModel> arrayListYear = new ArrayList<>();
    private ArrayList<FilterModel> arrayListAggregate = new ArrayList<>();
    private ArrayList<FilterModel> arrayListSubAggregate = new ArrayList<>();
    private ArrayList<FilterModel> arrayListBrand = new ArrayList<>();
    private ArrayList<FilterModel> arrayListComponent = new ArrayList<>();
    private ArrayList<FilterModel> arrayListFuelType = new ArrayList<>();
    private ArrayList<FilterModel> arrayListVehicleVariant = new ArrayList<>();
    /**
     * Shared indeterminate "Loading..." dialog, built by setProgress and closed by
     * dismissprogress.
     */
    private ProgressDialog progressDialog;
    private DBHelper dbHelper;
    private boolean selectFlag;
    private ConstraintLayout cl_year;
    private Group g_component, g_fuel, g_variant;
    private ArrayAdapter<String> year_arrayAdapter;
    /**
     * Value of the "from" intent extra. onCreate and onClick call equals on it directly, so the
     * launching intent must always supply it; "newBrands" selects the download-capable path and
     * the list-returning apply branch.
     */
    private String mFrom;
    private AutoCompleteTextView act_year;
    private AutoCompleteTextView act_year_to;
    private final int FILTER_RESULT = 3;
    private LayoutInflater inflater;
    private TextView tv_count, tv_sync_type, tv_sync_type1, tv_sync_type2;
    private final ArrayList<String> YearList = new ArrayList<>();
    /**
     * Full-screen sync popup built by setProgressCustom. tv_count and the tv_sync_type views live
     * inside it and are only set once it has been inflated.
     */
    private Dialog dialog;
    private RotateAnimation animRotate;
    private AnimationSet animSet;
    /**
     * Selected start and end years from the two year dropdowns; "0" means none was picked, and the
     * reset branch puts both back to "0".
     */
    private String from = "0",to = "0";

    private final ArrayList <SOStockDetailsModel> arrayListSOStockDetailsModel = new ArrayList<>();


    /**
     * Sets up the screen, creates the category lists and the database helper, then either loads
     * the brand list straight from the database or first starts a full download of the filter
     * data. It also wires the two year dropdowns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_filter);
        mFrom = getIntent().getStringExtra("from");
        arrayListMake = new ArrayList<>();
        arrayListModel = new ArrayList<>();
        arrayListYear = new ArrayList<>();
        arrayListAggregate = new ArrayList<>();
        arrayListSubAggregate = new ArrayList<>();
        arrayListBrand = new ArrayList<>();
        arrayListFuelType = new ArrayList<>();
        arrayListComponent = new ArrayList<>();
        arrayListVehicleVariant = new ArrayList<>();
        // Must exist before init and the first load, since every list query goes through it.
        dbHelper = new DBHelper(this);
        init();
        // The brand list is the first one shown, so its marker is hidden to match the tab state
        // that onClick's tv_brand branch would set.
        v_brand.setVisibility(View.GONE);
        // Any launch other than "newBrands" never downloads and works only with whatever part data
        // the database already holds.
        if (!mFrom.equals("newBrands")) {
            setProgress();
            addInitialValuesToArrayList();
        } else {
            // Today's date as text; it is compared as a plain string with the value setUpdate
            // stored under LastUpdatedFilter, so any differing text, including the empty default,
            // triggers a download.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH); // Y-m-d
            String month_name = sdf.format(new Date());

            SharedPreferences shared = getSharedPreferences("SyncPreference", MODE_PRIVATE);
            String currentDate = (shared.getString("LastUpdatedFilter", ""));
            // Filter data is re-downloaded at most once per day
            if (!month_name.equals(currentDate)) {
                // Keeps the display awake while the page chain in GetFilterData runs, so the
                // device does not sleep partway through the download.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                // Clears part_details before the download starts at offset 0 with a running total
                // of 0.
                dbHelper.deleteDetails("part_details");
                GetFilterData(0, 0);
            } else {
                setProgress();
                addInitialValuesToArrayList();
            }
        }
        // Each year field opens its dropdown on both click and touch. onTouch returns false so the
        // field still gets its normal touch handling, such as focus.
        act_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                act_year.showDropDown();
            }
        });
        act_year.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                act_year.showDropDown();
                return false;
            }
        });
        act_year_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                act_year_to.showDropDown();
            }
        });
        act_year_to.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                act_year_to.showDropDown();
                return false;
            }
        });

        // Stores the clicked entry of YearList at the reported position as the end year; the
        // start-year listener below does the same for from.
        act_year_to.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                to = YearList.get(i);
            }
        });
        act_year.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                from = YearList.get(i);
            }
        });
    }


    /**
     * Starts a fresh selection state: all nine category lists are replaced with empty ones, then
     * only brands are loaded, skipping rows whose brand is "-". The brand list is then shown as
     * the active tab. setUpdate also calls this after a download, and because it ends with
     * dismissprogress, it closes the sync popup as well as the loading dialog.
     */
    private void addInitialValuesToArrayList() {
        arrayListMake = new ArrayList<>();
        arrayListModel = new ArrayList<>();
        arrayListYear = new ArrayList<>();
        arrayListAggregate = new ArrayList<>();
        arrayListSubAggregate = new ArrayList<>();
        arrayListBrand = new ArrayList<>();
        arrayListFuelType = new ArrayList<>();
        arrayListComponent = new ArrayList<>();
        arrayListVehicleVariant = new ArrayList<>();
        Cursor brandCursor = dbHelper.getBrandList();
        if (brandCursor.getCount() > 0) {
            brandCursor.moveToFirst();
            while (!brandCursor.isAfterLast()) {
                FilterModel filterModel = new FilterModel();
                // A brand of "-" is treated as a placeholder and never offered as a choice.
                if (!brandCursor.getString(brandCursor.getColumnIndex("brand")).equals("-")) {
                    filterModel.setName(brandCursor.getString(brandCursor.getColumnIndex("brand")));
                    filterModel.setFlag(false);
                    arrayListBrand.add(filterModel);
                }
                brandCursor.moveToNext();
            }
            brandCursor.close();
        }
        // The adapter type string "Brand" must match what OrderFilterAdapter checks for; the
        // tv_brand branch in onClick uses the same string.
        orderFilterAdapter = new OrderFilterAdapter(OrderFilterActivity.this, arrayListBrand, "Brand");
        recycler_view.setAdapter(orderFilterAdapter);
        tv_select.setText("Select Brand to filter");
        dismissprogress();
    }

    /**
     * Looks up every view, registers this activity as the click listener for the tabs, buttons and
     * back icon, and hides the year range panel.
     */
    private void init() {
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_make = findViewById(R.id.tv_make);
        tv_make.setOnClickListener(this);
        tv_model = findViewById(R.id.tv_model);
        tv_model.setOnClickListener(this);
        tv_year = findViewById(R.id.tv_year);
        tv_year.setOnClickListener(this);
        tv_brand = findViewById(R.id.tv_brand);
        tv_brand.setOnClickListener(this);
        iv_cart = findViewById(R.id.iv_cart);
        tv_aggregate = findViewById(R.id.tv_aggregate);
        tv_aggregate.setOnClickListener(this);
        tv_sub_aggregate = findViewById(R.id.tv_sub_aggregate);
        tv_sub_aggregate.setOnClickListener(this);
        tv_fuel_type = findViewById(R.id.tv_fuel_type);
        tv_fuel_type.setOnClickListener(this);
        tv_component = findViewById(R.id.tv_component);
        tv_component.setOnClickListener(this);
        tv_variant = findViewById(R.id.tv_variant);
        tv_variant.setOnClickListener(this);
        tv_select = findViewById(R.id.tv_select);
        act_year = findViewById(R.id.act_year);
        act_year_to = findViewById(R.id.act_year_to);
        cl_year = findViewById(R.id.cl_year);
        cl_year.setVisibility(View.GONE);
        g_component = findViewById(R.id.g_component);
        g_fuel = findViewById(R.id.g_fuel);
        g_variant = findViewById(R.id.g_variant);
        // The component, fuel and variant tabs are made visible only for the insurance app;
        // onResume can still hide them again for one company build.
        if (isInsuranceApp()) {
            showView(g_component, g_fuel, g_variant);
        }

        recycler_view = findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        // Nested scrolling is turned off on the list, so its scrolling is not coordinated with an
        // enclosing scrolling parent.
        recycler_view.setNestedScrollingEnabled(false);


        btn_rectangle_orange = findViewById(R.id.btn_rectangle_orange);
        btn_rectangle_orange.setOnClickListener(this);
        btn_rectangle_white = findViewById(R.id.btn_rectangle_white);
        btn_rectangle_white.setOnClickListener(this);
        tv_rest = findViewById(R.id.tv_rest);
        tv_rest.setOnClickListener(this);

        v_make = findViewById(R.id.v_make);
        v_model = findViewById(R.id.v_model);
        v_year = findViewById(R.id.v_year);
        v_brand = findViewById(R.id.v_brand);
        v_aggregate = findViewById(R.id.v_aggregate);
        v_sub = findViewById(R.id.v_sub);
        v_component = findViewById(R.id.v_component);
        v_fuel = findViewById(R.id.v_fuel);
        v_variant = findViewById(R.id.v_variant);
    }

    /**
     * Handles every tab, button and back click. Each category branch follows the same order: show
     * the loading dialog, retitle the screen, hide only its own marker and show the rest, load its
     * values from DBHelper, then set a new adapter and close the dialog.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_rectangle_orange:
                // Outside the "newBrands" flow, the selections are turned into one SQL string by
                // DBHelper and returned under "sqlQuery", together with the user role, so the
                // caller runs the query itself.
                if (!mFrom.equals("newBrands")) {
                    Intent intent = new Intent();
                    intent.putExtra("from", "OrderFilterActivity");
                    intent.putExtra("from_extra", "");
                    String sqlQuery = dbHelper.getAllFilteredQuery(arrayListMake, arrayListModel, arrayListYear, arrayListAggregate, arrayListSubAggregate, arrayListBrand, employeePreference.getString("role", ""), arrayListFuelType, arrayListComponent);
                    intent.putExtra("sqlQuery", sqlQuery);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    // The check looks at list size, not at the FilterModel flags. So it passes
                    // whenever any category holds loaded values, which includes the brand list
                    // filled at start, and the toast shows only when every list is empty.
                    if (arrayListMake.size() > 0 || arrayListModel.size() > 0 || arrayListBrand.size() > 0 || arrayListAggregate.size() > 0 || arrayListYear.size() > 0 || arrayListSubAggregate.size() > 0 || arrayListVehicleVariant.size()>0 || arrayListFuelType.size()>0 || arrayListComponent.size()>0 || arrayListVehicleVariant.size()>0) {
                        Intent intent = new Intent();
                        // Each list goes into the result intent as a Serializable extra. The
                        // caller must read them with exactly these keys, including the spelling
                        // "arrayListVehicelVarinat".
                        intent.putExtra("arrayListMake", arrayListMake);
                        intent.putExtra("arrayListModel", arrayListModel);
                        intent.putExtra("arrayListBrand", arrayListBrand);
                        intent.putExtra("arrayListAggregate", arrayListAggregate);
                        intent.putExtra("arrayListYear", arrayListYear);
                        intent.putExtra("arrayListSubAggregate", arrayListSubAggregate);
                        intent.putExtra("arrayListVehicelVarinat", arrayListVehicleVariant);
                        intent.putExtra("arrayListFuelType", arrayListFuelType);
                        intent.putExtra("arrayListComponent", arrayListComponent);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        Toast.makeText(OrderFilterActivity.this, "Select filter", Toast.LENGTH_SHORT).show();
                    }
                }
                overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
                break;
            case R.id.btn_rectangle_white:
                // Clears the stored filter preferences, then opens the screen chosen by
                // util_.checkUiFlow. CLEAR_TOP with SINGLE_TOP reuses an existing instance of that
                // screen and removes the activities above it, instead of stacking a new copy.
                SharedPreferences pref = getSharedPreferences("FilterPreference", MODE_PRIVATE);
                pref.edit().clear().apply();
                Intent mIntent = util_.checkUiFlow();
                mIntent.putExtra("from", "OrderFilterActivity");
                mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(mIntent);
                finish();
                overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
                break;
            // Reset: clears the stored filter preferences, reloads the brand list with every
            // category list emptied, and blanks both year fields with their hints restored. The
            // year values go back to "0" so nothing of the old range remains.
            case R.id.tv_rest:
                SharedPreferences shared = getSharedPreferences("FilterPreference", MODE_PRIVATE);
                shared.edit().clear().apply();
                setProgress();
                addInitialValuesToArrayList();
                act_year.setText("");
                act_year.setHint(getResources().getString(R.string.select_year));
                act_year_to.setText("");
                act_year_to.setHint(getResources().getString(R.string.select_year));
                from = "0";
                to = "0";
                dismissprogress();
                orderFilterAdapter.notifyDataSetChanged();
                break;
            // Loads makes narrowed by every other category's current list; the make list itself is
            // not an argument, so the query depends only on the other selections. Rows whose
            // make_name is "-" are skipped, and any earlier make flags are dropped because the
            // list is rebuilt.
            case R.id.tv_make:
                setProgress();
                tv_select.setText("Select Make to filter");
                v_make.setVisibility(View.GONE);
                v_model.setVisibility(View.VISIBLE);
                v_year.setVisibility(View.VISIBLE);
                v_brand.setVisibility(View.VISIBLE);
                v_aggregate.setVisibility(View.VISIBLE);
                v_sub.setVisibility(View.VISIBLE);
                v_fuel.setVisibility(View.VISIBLE);
                v_component.setVisibility(View.VISIBLE);
                v_variant.setVisibility(View.VISIBLE);
                cl_year.setVisibility(View.GONE);
                recycler_view.setVisibility(View.VISIBLE);
                arrayListMake = new ArrayList<>();
                Cursor makeCursor = dbHelper.getFilteredMakeList(arrayListModel, arrayListYear, arrayListAggregate, arrayListSubAggregate, arrayListBrand,arrayListFuelType, arrayListComponent, arrayListVehicleVariant);
                log("count", "" + makeCursor.getCount());
                if (makeCursor.getCount() > 0) {
                    makeCursor.moveToFirst();
                    while (!makeCursor.isAfterLast()) {
                        FilterModel filterModel = new FilterModel();
                        if (!makeCursor.getString(makeCursor.getColumnIndex("make_name")).equals("-")) {
                            log("index", "" + makeCursor.getColumnIndex("make_name"));
                            filterModel.setName(makeCursor.getString(makeCursor.getColumnIndex("make_name")));
                            filterModel.setFlag(false);
                            arrayListMake.add(filterModel);
                        }
                        makeCursor.moveToNext();
                    }
                    // The cursor is closed inside the count check, after the whole result has been
                    // copied into FilterModel rows.
                    makeCursor.close();
                }
                orderFilterAdapter = new OrderFilterAdapter(OrderFilterActivity.this, arrayListMake, "Make");
                recycler_view.setAdapter(orderFilterAdapter);
                orderFilterAdapter.notifyDataSetChanged();
                dismissprogress();
                break;
            // Same flow as the make tab, reading the "model" column and skipping "-" placeholders.
            // Make, year and the other lists narrow the result, but not the model list.
            case R.id.tv_model:
                setProgress();
                tv_select.setText("Select Model to filter");
                v_model.setVisibility(View.GONE);
                v_make.setVisibility(View.VISIBLE);
                v_year.setVisibility(View.VISIBLE);
                v_brand.setVisibility(View.VISIBLE);
                v_aggregate.setVisibility(View.VISIBLE);
                v_sub.setVisibility(View.VISIBLE);
                v_fuel.setVisibility(View.VISIBLE);
                v_component.setVisibility(View.VISIBLE);
                v_variant.setVisibility(View.VISIBLE);
                cl_year.setVisibility(View.GONE);
                recycler_view.setVisibility(View.VISIBLE);
                arrayListModel = new ArrayList<>();
                Cursor modelCursor = dbHelper.getFilteredModelList(arrayListMake, arrayListYear, arrayListAggregate, arrayListSubAggregate, arrayListBrand,  arrayListFuelType, arrayListComponent, arrayListVehicleVariant);
                if (modelCursor.getCount() > 0) {
                    modelCursor.moveToFirst();
                    while (!modelCursor.isAfterLast()) {
                        FilterModel filterModel = new FilterModel();
                        if (!modelCursor.getString(modelCursor.getColumnIndex("model")).equals("-")) {
                            filterModel.setName(modelCursor.getString(modelCursor.getColumnIndex("model")));
                            filterModel.setFlag(false);
                            arrayListModel.add(filterModel);
                        }
                        modelCursor.moveToNext();
                    }
                    modelCursor.close();
                }
                orderFilterAdapter = new OrderFilterAdapter(OrderFilterActivity.this, arrayListModel, "Model");
                recycler_view.setAdapter(orderFilterAdapter);
                orderFilterAdapter.notifyDataSetChanged();
                dismissprogress();
                break;
            // Loads years from the "year" column narrowed by the other categories. This fills the
            // recycler list; the dropdown year panel cl_year stays hidden here as in every other
            // tab.
            case R.id.tv_year:
                setProgress();
                tv_select.setText("Select Year to filter");
                v_year.setVisibility(View.GONE);
                v_brand.setVisibility(View.VISIBLE);
                v_model.setVisibility(View.VISIBLE);
                v_make.setVisibility(View.VISIBLE);
                v_aggregate.setVisibility(View.VISIBLE);
                v_sub.setVisibility(View.VISIBLE);
                v_fuel.setVisibility(View.VISIBLE);
                v_component.setVisibility(View.VISIBLE);
                v_variant.setVisibility(View.VISIBLE);
                cl_year.setVisibility(View.GONE);
                recycler_view.setVisibility(View.VISIBLE);
                arrayListYear = new ArrayList<>();
                Cursor yearCursor = dbHelper.getFilteredYearList(arrayListMake, arrayListModel, arrayListAggregate, arrayListSubAggregate, arrayListBrand,  arrayListFuelType, arrayListComponent, arrayListVehicleVariant);
                if (yearCursor.getCount() > 0) {
                    yearCursor.moveToFirst();
                    while (!yearCursor.isAfterLast()) {
                        FilterModel filterModel = new FilterModel();
                        if (!yearCursor.getString(yearCursor.getColumnIndex("year")).equals("-")) {
                            filterModel.setName(yearCursor.getString(yearCursor.getColumnIndex("year")));
                            filterModel.setFlag(false);
                            arrayListYear.add(filterModel);
                        }
                        yearCursor.moveToNext();
                    }
                    yearCursor.close();
                }
                orderFilterAdapter = new OrderFilterAdapter(OrderFilterActivity.this, arrayListYear, "Year");
                recycler_view.setAdapter(orderFilterAdapter);
                orderFilterAdapter.notifyDataSetChanged();
                dismissprogress();
                break;
            // Rebuilds the brand list through getFilteredBrandList, so unlike the start-up load it
            // is narrowed by the other selections; "-" rows are skipped in the same way.
            case R.id.tv_brand:
                setProgress();
                tv_select.setText("Select Brand to filter");
                v_brand.setVisibility(View.GONE);
                v_year.setVisibility(View.VISIBLE);
                v_model.setVisibility(View.VISIBLE);
                v_make.setVisibility(View.VISIBLE);
                v_aggregate.setVisibility(View.VISIBLE);
                v_sub.setVisibility(View.VISIBLE);
                v_fuel.setVisibility(View.VISIBLE);
                v_component.setVisibility(View.VISIBLE);
                v_variant.setVisibility(View.VISIBLE);
                cl_year.setVisibility(View.GONE);
                recycler_view.setVisibility(View.VISIBLE);
                arrayListBrand = new ArrayList<>();
                Cursor brandCursor = dbHelper.getFilteredBrandList(arrayListMake, arrayListModel, arrayListYear, arrayListAggregate, arrayListSubAggregate, arrayListFuelType, arrayListComponent, arrayListVehicleVariant);
                if (brandCursor.getCount() > 0) {
                    brandCursor.moveToFirst();
                    while (!brandCursor.isAfterLast()) {
                        FilterModel filterModel = new FilterModel();
                        if (!brandCursor.getString(brandCursor.getColumnIndex("brand")).equals("-")) {
                            filterModel.setName(brandCursor.getString(brandCursor.getColumnIndex("brand")));
                            filterModel.setFlag(false);
                            arrayListBrand.add(filterModel);
                        }
                        brandCursor.moveToNext();
                    }
                    brandCursor.close();
                }
                orderFilterAdapter = new OrderFilterAdapter(OrderFilterActivity.this, arrayListBrand, "Brand");
                recycler_view.setAdapter(orderFilterAdapter);
                orderFilterAdapter.notifyDataSetChanged();
                dismissprogress();
                break;
            // Aggregates come from the "main_category" column. Unlike make, model, year and brand,
            // no "-" placeholder is filtered out here, so every returned row becomes a choice.
            case R.id.tv_aggregate:
                setProgress();
                tv_select.setText("Select Aggregate to filter");
                v_aggregate.setVisibility(View.GONE);
                v_year.setVisibility(View.VISIBLE);
                v_brand.setVisibility(View.VISIBLE);
                v_model.setVisibility(View.VISIBLE);
                v_make.setVisibility(View.VISIBLE);
                v_sub.setVisibility(View.VISIBLE);
                v_fuel.setVisibility(View.VISIBLE);
                v_component.setVisibility(View.VISIBLE);
                v_variant.setVisibility(View.VISIBLE);
                cl_year.setVisibility(View.GONE);
                recycler_view.setVisibility(View.VISIBLE);
                arrayListAggregate = new ArrayList<>();
                Cursor aggregateCursor = dbHelper.getFilteredAggregateList(arrayListMake, arrayListModel, arrayListYear, arrayListSubAggregate, arrayListBrand, arrayListFuelType, arrayListComponent, arrayListVehicleVariant);
                if (aggregateCursor.getCount() > 0) {
                    aggregateCursor.moveToFirst();
                    while (!aggregateCursor.isAfterLast()) {
                        FilterModel filterModel = new FilterModel();
                        filterModel.setName(aggregateCursor.getString(aggregateCursor.getColumnIndex("main_category")));
                        filterModel.setFlag(false);
                        arrayListAggregate.add(filterModel);
                        aggregateCursor.moveToNext();
                    }
                    aggregateCursor.close();
                }
                orderFilterAdapter = new OrderFilterAdapter(OrderFilterActivity.this, arrayListAggregate, "Aggregate");
                recycler_view.setAdapter(orderFilterAdapter);
                orderFilterAdapter.notifyDataSetChanged();
                dismissprogress();
                break;

            // Sub aggregates come from "sub_category" without placeholder filtering. The loop sits
            // in a try block: if a row read throws, the rows added so far are kept and still
            // handed to the adapter.
            case R.id.tv_sub_aggregate:
                setProgress();
                tv_select.setText("Select Sub Aggregate to filter");
                v_sub.setVisibility(View.GONE);
                v_aggregate.setVisibility(View.VISIBLE);
                v_year.setVisibility(View.VISIBLE);
                v_brand.setVisibility(View.VISIBLE);
                v_model.setVisibility(View.VISIBLE);
                v_make.setVisibility(View.VISIBLE);
                v_fuel.setVisibility(View.VISIBLE);
                v_component.setVisibility(View.VISIBLE);
                v_variant.setVisibility(View.VISIBLE);
                cl_year.setVisibility(View.GONE);
                recycler_view.setVisibility(View.VISIBLE);
                arrayListSubAggregate = new ArrayList<>();
                Cursor subAggregateCursor = dbHelper.getFilteredSubAggregateList(arrayListMake, arrayListModel, arrayListYear, arrayListAggregate, arrayListBrand, arrayListFuelType, arrayListComponent, arrayListVehicleVariant);
                try {
                    if (subAggregateCursor.getCount() > 0) {
                        subAggregateCursor.moveToFirst();
                        while (!subAggregateCursor.isAfterLast()) {
                            FilterModel filterModel = new FilterModel();
                            filterModel.setName(subAggregateCursor.getString(subAggregateCursor.getColumnIndex("sub_category")));
                            filterModel.setFlag(false);
                            arrayListSubAggregate.add(filterModel);
                            subAggregateCursor.moveToNext();
                        }
                        subAggregateCursor.close();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                orderFilterAdapter = new OrderFilterAdapter(OrderFilterActivity.this, arrayListSubAggregate, "SubAggregate");
                recycler_view.setAdapter(orderFilterAdapter);
                orderFilterAdapter.notifyDataSetChanged();
                dismissprogress();
                break;
            // Fuel types skip rows holding the literal text "null", the form a JSON null takes
            // after optString in GetFilterData, instead of the "-" check used by the other tabs.
            // The adapter type string here is the lowercase "fuel_type".
            case R.id.tv_fuel_type:
                setProgress();
                tv_select.setText("Select Fuel Type to filter");
                v_sub.setVisibility(View.VISIBLE);
                v_aggregate.setVisibility(View.VISIBLE);
                v_year.setVisibility(View.VISIBLE);
                v_brand.setVisibility(View.VISIBLE);
                v_model.setVisibility(View.VISIBLE);
                v_make.setVisibility(View.VISIBLE);
                v_fuel.setVisibility(View.GONE);
                v_component.setVisibility(View.VISIBLE);
                v_variant.setVisibility(View.VISIBLE);
                cl_year.setVisibility(View.GONE);
                recycler_view.setVisibility(View.VISIBLE);
                arrayListFuelType = new ArrayList<>();
                Cursor fuelCursor = dbHelper.getFilteredFuelTypeList(arrayListMake, arrayListModel, arrayListYear, arrayListAggregate, arrayListSubAggregate, arrayListBrand, arrayListComponent, arrayListVehicleVariant);
                if (fuelCursor.getCount() > 0) {
                    fuelCursor.moveToFirst();
                    while (!fuelCursor.isAfterLast()) {
                        if (!fuelCursor.getString(fuelCursor.getColumnIndex("fuel_type")).equals("null")) {
                            FilterModel filterModel = new FilterModel();
                            filterModel.setName(fuelCursor.getString(fuelCursor.getColumnIndex("fuel_type")));
                            filterModel.setFlag(false);
                            arrayListFuelType.add(filterModel);
                        }
                        fuelCursor.moveToNext();
                    }
                    fuelCursor.close();
                }
                orderFilterAdapter = new OrderFilterAdapter(OrderFilterActivity.this, arrayListFuelType, "fuel_type");
                recycler_view.setAdapter(orderFilterAdapter);
                orderFilterAdapter.notifyDataSetChanged();
                dismissprogress();
                break;

            // Components follow the fuel type pattern: rows with the text "null" are skipped and
            // the adapter gets the lowercase type string "component".
            case R.id.tv_component:
                setProgress();
                tv_select.setText("Select Component Type to filter");
                v_sub.setVisibility(View.VISIBLE);
                v_aggregate.setVisibility(View.VISIBLE);
                v_year.setVisibility(View.VISIBLE);
                v_brand.setVisibility(View.VISIBLE);
                v_model.setVisibility(View.VISIBLE);
                v_make.setVisibility(View.VISIBLE);
                v_fuel.setVisibility(View.VISIBLE);
                v_component.setVisibility(View.GONE);
                v_variant.setVisibility(View.VISIBLE);
                cl_year.setVisibility(View.GONE);
                recycler_view.setVisibility(View.VISIBLE);
                arrayListComponent = new ArrayList<>();
                Cursor componentCursor = dbHelper.getFilteredComponentList(arrayListMake, arrayListModel, arrayListYear, arrayListAggregate, arrayListSubAggregate, arrayListBrand, arrayListFuelType, arrayListVehicleVariant);
                if (componentCursor.getCount() > 0) {
                    componentCursor.moveToFirst();
                    while (!componentCursor.isAfterLast()) {
                        if (!componentCursor.getString(componentCursor.getColumnIndex("component")).equals("null")) {
                            FilterModel filterModel = new FilterModel();
                            filterModel.setName(componentCursor.getString(componentCursor.getColumnIndex("component")));
                            filterModel.setFlag(false);
                            arrayListComponent.add(filterModel);
                        }
                        componentCursor.moveToNext();
                    }
                    componentCursor.close();
                }
                orderFilterAdapter = new OrderFilterAdapter(OrderFilterActivity.this, arrayListComponent, "component");
                recycler_view.setAdapter(orderFilterAdapter);
                orderFilterAdapter.notifyDataSetChanged();
                dismissprogress();
                break;
            // Vehicle variants use the same "null" check on the "variant" column. The adapter type
            // string is "variant", and the query is narrowed by all eight other category lists.
            case R.id.tv_variant:
                setProgress();
                tv_select.setText("Select Vehicle Variant to filter");
                v_sub.setVisibility(View.VISIBLE);
                v_aggregate.setVisibility(View.VISIBLE);
                v_year.setVisibility(View.VISIBLE);
                v_brand.setVisibility(View.VISIBLE);
                v_model.setVisibility(View.VISIBLE);
                v_make.setVisibility(View.VISIBLE);
                v_fuel.setVisibility(View.VISIBLE);
                v_component.setVisibility(View.VISIBLE);
                v_variant.setVisibility(View.GONE);
                cl_year.setVisibility(View.GONE);
                recycler_view.setVisibility(View.VISIBLE);
                arrayListVehicleVariant = new ArrayList<>();
                Cursor vehicleVariantCursor = dbHelper.getFilteredVehicelVariantList(arrayListMake, arrayListModel, arrayListYear, arrayListAggregate, arrayListSubAggregate, arrayListBrand, arrayListFuelType, arrayListComponent);
                if (vehicleVariantCursor.getCount() > 0) {
                    vehicleVariantCursor.moveToFirst();
                    while (!vehicleVariantCursor.isAfterLast()) {
                        if (!vehicleVariantCursor.getString(vehicleVariantCursor.getColumnIndex("variant")).equals("null")) {
                            FilterModel filterModel = new FilterModel();
                            filterModel.setName(vehicleVariantCursor.getString(vehicleVariantCursor.getColumnIndex("variant")));
                            filterModel.setFlag(false);
                            arrayListVehicleVariant.add(filterModel);
                        }
                        vehicleVariantCursor.moveToNext();
                    }
                    vehicleVariantCursor.close();
                }
                orderFilterAdapter = new OrderFilterAdapter(OrderFilterActivity.this, arrayListVehicleVariant, "variant");
                recycler_view.setAdapter(orderFilterAdapter);
                orderFilterAdapter.notifyDataSetChanged();
                dismissprogress();
                break;
            case R.id.rl_back:
                onBackPressed();
                break;

        }
    }

    /**
     * Binds this instance as DBHelper's filter listener on every resume, so count() updates reach
     * the current activity. When the company name equals PARTSMART, it then hides the fuel,
     * component and variant tabs with their markers, the year panel and the views v6, v7 and v8,
     * overriding what init showed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        dbHelper.onBindListenerFilter(this);
        if (getCompanyName().equals(PARTSMART)) {
            v_fuel.setVisibility(View.GONE);
            v_component.setVisibility(View.GONE);
            v_variant.setVisibility(View.GONE);
            cl_year.setVisibility(View.GONE);
            tv_fuel_type.setVisibility(View.GONE);
            tv_component.setVisibility(View.GONE);
            tv_variant.setVisibility(View.GONE);
            findViewById(R.id.v6).setVisibility(View.GONE);
            findViewById(R.id.v7).setVisibility(View.GONE);
            findViewById(R.id.v8).setVisibility(View.GONE);
        }
    }

    // Downloads the filter data page by page and stores each page in the local database
    private void GetFilterData(final long startOffset, final long startTotal) {
        // Each page is one AsyncTask; onPostExecute starts the next page by calling GetFilterData
        // again with a higher offset. For example, with a limit of 500 and pages of 500, 500 and
        // 120 rows, the offsets are 0, 500 and 1000 and the totals are 500, 1000 and 1120. The
        // short third page ends the chain.
        AsyncTask<Void, Void, JSONObject> InWardAsync = new AsyncTask<Void, Void, JSONObject>() {
            // Page size reported by the server; it stays 0 until a response is parsed and is set
            // back to 0 on any failure, which onPostExecute reads as "stop".
            long limit = 0;
            final long offset = startOffset;
            long total = startTotal;
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Only the first page opens the sync popup; later pages keep the one already
                // showing, and setProgressCustom itself builds nothing while a dialog exists.
                if (offset == 0) {
                    try {
                        setProgressCustom();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            protected JSONObject doInBackground(Void... aVoid) {
                try {
                    String customerGroup = getCustomerGroup();
                    // Request URL built from Util.DOMAIN_WPO, the company values and the page
                    // offset. A group_id parameter is added only for the insurance app or when the
                    // stored role is Customer.
                    String Address = Util.DOMAIN_WPO + "filter-list?from=" + getCompanyNameFrom() + "&fromBuild=" + getCompanyName()+"&offset="+offset;
                    if (isInsuranceApp() || employeePreference.getString("role","").equalsIgnoreCase("Customer")) {
                        Address = Address + "&group_id=" + customerGroup;
                    }
                    JsonServiceHandlerGet jsonWebService = new JsonServiceHandlerGet(OrderFilterActivity.this);
                    String responseStr = jsonWebService.ServiceDataApplicationString(Address);
                    // The body is passed through util_.decompress before it is parsed as JSON.
                    String compresString = util_.decompress(responseStr);
                    JSONObject jsonObjectData = new JSONObject(compresString);
                    limit = jsonObjectData.optLong("limit");
                    JSONArray jsonArrayData = jsonObjectData.optJSONArray("data");
                    // A missing "data" array makes this line throw, which the catch below turns
                    // into a failed page.
                    Integer count = jsonArrayData.length();
                    ArrayList<SOStockDetailsModel> arrayList = new ArrayList<>();
                    for (int i = 0; i < count; i++) {
                        JSONObject soData = jsonArrayData.optJSONObject(i);
                        SOStockDetailsModel model = new SOStockDetailsModel();
                        // Maps each server field to the model; the server's vehicle_year,
                        // vehicle_make, aggregate and sub_aggregate names differ from the model's
                        // setter names.
                        model.setBrand(soData.optString("brand"));
                        model.setYear(soData.optString("vehicle_year"));
                        model.setMakeName(soData.optString("vehicle_make"));
                        model.setModel(soData.optString("vehicle_model"));
                        model.setMainCategoryName(soData.optString("aggregate"));
                        model.setSubCategoryName(soData.optString("sub_aggregate"));
                        model.setFuel_type(soData.optString("fuel_type"));
                        model.setComponent(soData.optString("component"));
                        model.setVariant(soData.optString("vehicle_variant"));
                        arrayList.add(model);
                    }
                    // Running count of rows received across all pages so far, including this one;
                    // it is passed to insertFilterData along with this page's offset.
                    total = total+count;
                    Log.e("","-=-=-="+offset);
                    dbHelper.insertFilterData(arrayList, total, offset);
                    return jsonObjectData;
                }catch (Exception e){
                    // Failure leaves limit at 0 and returns null, so onPostExecute ends the chain.
                    limit = 0;
                    e.printStackTrace();
                }
                return null;
            }

            protected void onProgressUpdate(Integer progress, Integer max) {
                try {
                    tv_sync_type.setText((total+1 + progress ) + "out of" +(max + offset));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Runs on the UI thread after each page. After a failed page, reading the null result
            // throws; the catch then closes the dialogs, and because limit is 0, setUpdate is
            // skipped. So no date is stored and the next "newBrands" launch downloads again.
            @Override
            protected void onPostExecute(JSONObject jsonObject) {
                super.onPostExecute(jsonObject);
                try{
                    // A page shorter than the limit, or a limit of 0, means no further pages;
                    // setUpdate then reloads the brands and stores the date.
                    if (jsonObject.optJSONArray("data").length() < limit || limit == 0) {
                        setUpdate();
                    }
                    else if (limit != 0) {
                        // Requests the next page right after the rows already fetched, carrying
                        // the running total forward.
                        GetFilterData(offset + limit,total);
                    }
                } catch (Exception e) {
                    dismissprogress();
                    e.printStackTrace();
                    if (limit > 0) {
                        setUpdate();
                    }
                }
            }
        };
        InWardAsync.execute();
    }

    /**
     * Finishes a completed download. It reloads the brand list from the refreshed table, which
     * also closes the sync popup, then records today's date under LastUpdatedFilter so onCreate
     * skips the download for the rest of the day. animRotate exists here because the first page of
     * GetFilterData called setProgressCustom.
     */
    private void setUpdate() {
        addInitialValuesToArrayList();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String currentDate = sdf.format(new Date());
        SharedPreferences shared = getSharedPreferences("SyncPreference", MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString("LastUpdatedFilter",currentDate);
        // commit writes the date synchronously before the animation is stopped.
        editor.commit();
        animRotate.cancel();
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }

    /**
     * Builds and shows the loading dialog only when the field is still null. It cannot be
     * cancelled by the user, so a matching dismissprogress call must follow.
     */
    void setProgress() {

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Builds the full-screen sync popup once. Its icon rotates 0 to 360 degrees about its own
     * center, 1000 ms per turn, repeating without end under a decelerate interpolator, until
     * setUpdate cancels it.
     */
    void setProgressCustom() {
        if (dialog == null) {
            animSet = new AnimationSet(true);
            animSet.setInterpolator(new DecelerateInterpolator());
            animSet.setFillAfter(true);
            animSet.setFillEnabled(true);

            animRotate = new RotateAnimation(0.0f, 360.0f,
                    Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);

            animRotate.setDuration(1000L);
            animRotate.setFillAfter(true);
            animRotate.setRepeatCount(Animation.INFINITE);
            animSet.addAnimation(animRotate);
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View popupView = inflater.inflate(R.layout.layout_sync_popup_power_new, null);
            dialog = new Dialog(this, R.style.full_screen_dialog);
            ImageView iv_sync_rotate = popupView.findViewById(R.id.iv_sync_rotate);
            TextView tv_sync = popupView.findViewById(R.id.tv_sync);
            Button btn_sync_done = popupView.findViewById(R.id.btn_sync_done);
            // The done button is hidden because the popup is closed by the code when the download
            // ends, not by the user.
            btn_sync_done.setVisibility(View.GONE);
            tv_sync.setText(getResources().getString(R.string.filter_data_syncronizing));
            tv_count = popupView.findViewById(R.id.tv_count);
            tv_sync_type = popupView.findViewById(R.id.tv_sync_type);
            tv_sync_type1 = popupView.findViewById(R.id.tv_sync_type1);
            tv_sync_type2 = popupView.findViewById(R.id.tv_sync_type2);
            tv_count.setText("Parts");
            // Both count fields start at "0" and are later overwritten by count() with the values
            // DBHelper reports.
            tv_sync_type.setText("0");
            tv_sync_type2.setText("0");
            iv_sync_rotate.setAnimation(animSet);
            dialog.setContentView(popupView);
            // Neither back nor an outside touch can close the popup while pages are still
            // downloading.
            dialog.setCancelable(false);
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

        }


    }


    /**
     * Closes whichever of the two dialogs has been created.
     */
    void dismissprogress() {

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * DBHelper callback that shows the actual and filtered row counts in the sync popup. The count
     * views are null until setProgressCustom has run, and the try block absorbs calls that arrive
     * before that.
     */
    @Override
    public void count(long actualCount, long filteredCount) {
        try {
            tv_sync_type.setText(actualCount + "");
            tv_sync_type2.setText(filteredCount + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Makes every view passed in visible; init uses it for the three insurance-only groups.
     */
    private void showView(View... view) {
        for (View item : view) {
            item.setVisibility(View.VISIBLE);
        }
    }
}
