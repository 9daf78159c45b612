/*
 * Shows a parts catalogue as a paged list and lets the user put parts into a local cart for the
 * current customer. Frequent and recent parts arrive in one response and are revealed 20 rows at a
 * time from a full copy, while the All list, hot-selling items and filter results are fetched from
 * the server page by page, using the shown row count as the offset. The type field names the
 * loader that last reset the list, and listener uses it to choose how the next page is loaded. Row
 * actions from NewOrderAdapter go through update_async and add_part_async, which insert into the
 * cart or open back-order confirmation; for non-customer roles without a warehouse they first open
 * a warehouse popup, where check then tv_done completes the add. The launching intent's "from"
 * extra sets the layout and flows, and nothing loads until initNonUom runs, either at once or when
 * the daily UOM popup is tapped.
 */
package com.pellezo.power.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;
import com.pellezo.power.R;
import com.pellezo.power.adapter.NewOrderAdapter;
import com.pellezo.power.adapter.NewSalesWarehouseSelectionAdapter;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.interfaces.OnLoadMoreListener;
import com.pellezo.power.model.CategoryModel;
import com.pellezo.power.model.FilterModel;
import com.pellezo.power.model.SOStockDetailsModel;
import com.pellezo.power.model.WareHouseModel;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.OrdersHelper;
import com.pellezo.power.utils.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as both the parts list's action listener and the warehouse popup's selection listener.
 * Row actions arrive in update_listener, delete_listener and getAlternativeParts_listener, and
 * warehouse taps arrive in check. Most state lives in fields shared by the async loaders and the
 * click handlers. The AsyncTask onPreExecute and onPostExecute parts that touch these fields run
 * on the main thread.
 */
public class NewCustomerOrderActivity extends BaseActivity implements NewOrderAdapter.ProductItemActionListener, NewSalesWarehouseSelectionAdapter.NewSalesWarehouseSelectionAdapterInterface {
    private ImageView rl_back, iv_cart, iv_dot0, iv_dot1, iv_dot2, iv_filter, iv_popup;
    private TextView tv_title, tv_count, tv_fpp, tv_recent, tv_all, tv_fleet, tv_rupees, tv_hot;
    private ConstraintLayout cl_cart, cl_qr, cl_filter, layout_types0, layout_types1, layout_types2, layout_types3;
    private Button btn_cart_count, tv_close, tv_done;
    /**
     * Aggregate taken from the category parcel in the "wabco" brand flow; GetMastersList sends it
     * as "aggregate" to the aggregate endpoint.
     */
    public String exclusiveCategory;
    private EditText et_search;
    /**
     * Stays empty until initNonUom copies the launching intent's "from" extra into it, which
     * happens only once the daily UOM popup is gone. Every NewOrderAdapter built here receives it,
     * and it selects the search, cart and back-order flows.
     */
    private String mFrom = "";
    /**
     * Brand chosen on the previous screen. When empty, GetMastersList asks brand-item-list with no
     * brand; "wabco" switches to the aggregate endpoint; any other value is sent as a one-name
     * brand filter.
     */
    public String mBrandName = "";
    private DBHelper dbHelper;
    private OrdersHelper ordersHelper;
    private View v0, v1, v2, v3, layout_warehouse_selection_popup, loading_indicator;
    private RecyclerView rv1, recycler;
    /**
     * Full result set for the loaders that fetch everything at once (local parts, frequent parts
     * and recent parts); loader copies it into the shown list 20 rows at a time. The server-paged
     * loaders leave it empty.
     */
    private ArrayList<SOStockDetailsModel> arrayListSOStockDetailsModelClone = new ArrayList<>();
    /**
     * Rows the adapter shows. The adapter is given this list object, so any code that assigns a
     * new list here must also build and set a new NewOrderAdapter, as setAdapter and each
     * onPostExecute do. Row positions reported by the adapter index into this list.
     */
    private ArrayList<SOStockDetailsModel> arrayListSOStockDetailsModel = new ArrayList<>();
    private NewOrderAdapter newOrderAdapter;
    /**
     * Name of the loader that last started a fresh list. listener reads it to decide whether "load
     * more" pages from the clone or asks the server for the next offset, and the filter button
     * uses it to keep or clear the saved filter choices.
     */
    private String type;
    /**
     * Shared dialog for the server-paged loaders. It is created only for the first page (offset
     * 0), so onPostExecute of a later page dismisses the dialog left from the first page.
     */
    private ProgressDialog progressDialog = null;
    private final int startIndex = 0;
    /**
     * warehouse_row_position is a row in the parts list, warehouse_position the index of the
     * warehouse tapped in the warehouse list.
     */
    private int warehouse_row_position, warehouse_position, warehouse_quantity = 0;
    private final boolean isLoading = false;

    private final ArrayList<WareHouseModel> customerEta = new ArrayList<>();
    private NewSalesWarehouseSelectionAdapter newSalesWarehouseSelectionAdapter;
    /**
     * Warehouses offered for the current part, rebuilt by getWareHouse or getWareHouseNonMpos
     * before the popup opens. check indexes into it with the tapped position, and tv_done reads
     * the chosen entry's company id from it.
     */
    private ArrayList<WareHouseModel> wareHouseModelArrayList = new ArrayList<>();
    /**
     * Request code for the customer search opened by the cart buttons in the Stock flow and for
     * the back-order screen opened from initNonUom. A RESULT_OK for it reloads the All tab for
     * customers.
     */
    private final int stock_backstack = 1;
    /**
     * Warehouse picked in the popup: its code, display name and ETA, with warehouse_quantity
     * beside them. An empty code means nothing has been picked, and tv_done refuses it. Closing
     * the popup, pressing back and getAlternativeParts all clear these fields.
     */
    private String warehouse = "", warehouseSiteName = "", eta = "";
    /**
     * Request code for the back-order confirmation opened for a single row; a RESULT_CANCELED for
     * it clears that row's cart state in onActivityResult.
     */
    private final int stock_backstack_reset = 2;
    /**
     * Row limit passed to dbHelper.getPartDetails for customers. If it is ever 0, getPartDetails
     * sets it to the row count of the cursor it has just read, so the next call uses that count.
     */
    private int endIndex = 500;
    /**
     * Year strings produced by mposYear and handed to every NewOrderAdapter built here.
     */
    private ArrayList<String> arrayListYear = new ArrayList<>();
    private Intent intent;
    /**
     * Stores under "UOM" the date on which the UOM popup was last dismissed; init compares it with
     * currentDateTimeString2.
     */
    private SharedPreferences syncPreferences2;
    private TextView tv_oil_filter;
    /**
     * Parts-list row that opened the back-order confirmation screen, kept so that a cancelled
     * confirmation can reset that row in onActivityResult.
     */
    private int choosed_row;
    /**
     * Filter choices returned by OrderFilterActivity. They are kept after the first filtered page
     * so listener can ask for later pages with the same selection. arrayListYear1 holds the filter
     * years and is separate from arrayListYear.
     */
    private List<FilterModel> arrayListMake = new ArrayList<>(), arrayListModel = new ArrayList<>(), arrayListBrand = new ArrayList<>(), arrayListAggregate = new ArrayList<>(), arrayListYear1 = new ArrayList<>(), arrayListSubAggregate = new ArrayList<>(), arrayListVehicelVarinat = new ArrayList<>(), arrayListFuelTYpe = new ArrayList<>(), arrayListComponent = new ArrayList<>();
    /**
     * Request code for OrderFilterActivity; its RESULT_OK reloads the list from the filter choices
     * in the returned intent.
     */
    private final int FILTER_RESULT = 3;
    /**
     * Today's date as yyyy-MM-dd. If it equals the stored "UOM" string, the popup was already
     * dismissed today.
     */
    private String currentDateTimeString2;
    /**
     * Number of cart rows for the current customer, refreshed by cart_button.
     */
    private int itemCounter = 0;

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("oppo partsmart");
        // Resize the window when the keyboard opens so the search box and list stay above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_new_customer_order);
        arrayListSOStockDetailsModelClone = new ArrayList<>();
        arrayListSOStockDetailsModel = new ArrayList<>();
        // The preferences and today's date must exist before init, which compares them to decide
        // whether the UOM popup shows.
        syncPreferences2 = getSharedPreferences("SyncPreference", Context.MODE_PRIVATE);
        currentDateTimeString2 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        // dbHelper and ordersHelper are created before init because initNonUom may start loading
        // parts and reading the cart straight away.
        dbHelper = new DBHelper(this);
        ordersHelper = new OrdersHelper(this, this, util_, employeePreference, customerPreference, dbHelper);
        init();
        // onTouch runs after init because it attaches listeners to the views that init looks up.
        onTouch();
        // Sets the cart badge from the local cart before any list arrives.
        cart_button();
    }

    /**
     * Starts an empty list for a fresh load. Both lists become new empty lists and a new adapter
     * is bound to the shown one, so rows that the loader's onPostExecute appends belong to the
     * list the adapter holds. The count label reads "0 parts listing" until the loader sets it.
     */
    private void setAdapter() {
        arrayListSOStockDetailsModel = new ArrayList<>();
        arrayListSOStockDetailsModelClone = new ArrayList<>();
        loading_indicator.setVisibility(View.GONE);
        newOrderAdapter = new NewOrderAdapter(this, arrayListSOStockDetailsModel, mFrom, this, arrayListYear, rv1, employeePreference.getString("role", ""));
        rv1.setAdapter(newOrderAdapter);
        tv_count.setText(arrayListSOStockDetailsModel.size() + " parts listing");
        newOrderAdapter.notifyDataSetChanged();
    }

    /**
     * Fills arrayListYear with every year from the smallest stored year to the largest, inclusive.
     * For example, 2016 from the ascending query and 2019 from the descending query give "2016",
     * "2017", "2018", "2019".
     */
    private void mposYear() {
        try {
            long year_asec = 0, year_desc = 0;
            Cursor cursor_asec = dbHelper.getYearList_Asec();
            if (cursor_asec.getCount() > 0) {
                cursor_asec.moveToFirst();
                // Each cursor is closed only when it had a row. A year that is not numeric throws
                // here, before the loop, so the catch below leaves arrayListYear unchanged.
                year_asec = Long.parseLong(cursor_asec.getString(cursor_asec.getColumnIndex("year")));
                cursor_asec.close();
            }
            Cursor cursor_desc = dbHelper.getYearList_Desc();
            if (cursor_desc.getCount() > 0) {
                cursor_desc.moveToFirst();
                year_desc = Long.parseLong(cursor_desc.getString(cursor_desc.getColumnIndex("year")));
                cursor_desc.close();
            }
            // If the ascending year is later than the descending one, no years are added.
            if (year_asec <= year_desc) {
                for (long i = year_asec; i <= year_desc; i++) {
                    arrayListYear.add(String.valueOf(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onTouch() {
        // Tab handlers are set up first; the remaining handlers cover cart, search, QR, filter,
        // back and the warehouse popup.
        types();

        // The cart area, the cart icon and the count badge all lead to cart_move.
        cl_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cart_move();
            }
        });

        iv_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cart_move();
            }
        });

        btn_cart_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cart_move();
            }
        });

        et_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the search screen's extras from how this screen was opened. From the
                // filter screen it passes "new" with an empty from_extra. In the newBrands flow it
                // passes "new" with "newBrands" as from_extra. Otherwise it passes mFrom, and
                // from_extra repeats "Stock" only in the Stock flow.
                intent = new Intent(NewCustomerOrderActivity.this, NewCustomerSearchResultOrderActivity.class);
                if (getIntent().getStringExtra("from").equals("OrderFilterActivity")) {
                    intent.putExtra("from", "new");
                    intent.putExtra("from_extra", "");
                } else {
                    if (mFrom.equals("newBrands")) {
                        intent.putExtra("from", "new");
                        intent.putExtra("from_extra", mFrom);
                    } else {
                        intent.putExtra("from", mFrom);
                        if (mFrom.equals("Stock")) {
                            intent.putExtra("from_extra", mFrom);
                        } else {
                            intent.putExtra("from_extra", "");
                        }
                    }
                }
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            }
        });

        cl_qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The QR scanner opens as a plain activity, with no result expected back here.
                intent = new Intent(NewCustomerOrderActivity.this, QRCodeScanningActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            }
        });

        cl_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clickability is turned off during the launch and back on right after.
                // startActivityForResult returns at once, so the button is already clickable again
                // while the filter screen opens.
                cl_filter.setClickable(false);
                // Saved filter choices are cleared unless the current list already came from a
                // filter; they are kept when the list did.
                if (!type.equals("GetFilteredDatafromSelection"))
                    getSharedPreferences("FilterPreference", Context.MODE_PRIVATE).edit().clear().apply();

                intent = new Intent(NewCustomerOrderActivity.this, OrderFilterActivity.class);
                // Every flow waits for a result: FILTER_RESULT brings the chosen filter lists back
                // to onActivityResult, which asks the server for the filtered parts.
                intent.putExtra("from", "newBrands");
                startActivityForResult(intent, FILTER_RESULT);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                cl_filter.setClickable(true);
            }
        });

        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Closing the popup discards the pick, so a later tv_done needs a new selection.
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layout_warehouse_selection_popup.setVisibility(View.GONE);
                warehouse = "";
                warehouseSiteName = "";
                warehouse_quantity = 0;
                eta = "";
            }
        });

        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row comes from check. If no warehouse was tapped, warehouse is empty and
                // only the toast is shown.
                SOStockDetailsModel model = arrayListSOStockDetailsModel.get(warehouse_row_position);
                if (warehouse.equals("")) toast("Kindly Select Warehouse");
                else {
                    // A part that dbHelper reports as a back-order part for this customer goes to
                    // the confirmation screen instead of straight into the cart. The Stock flow
                    // skips this check and always adds directly.
                    if (dbHelper.checkBackOredrPart(model.getPartNumber(), customerPreference.getString("customer_code", "")) && !mFrom.equals("Stock")) {
                        layout_warehouse_selection_popup.setVisibility(View.GONE);
                        model.setVisiblity(1);
                        // The quantity starts at one unit of measure rounded to a whole number. A
                        // UOM of "12.00" gives 12, and "2.5" gives 3 because %.0f rounds half up.
                        model.setPart_et(Integer.parseInt(String.format("%.0f", Double.parseDouble(model.getUom()))));
                        model.setWarehouse(warehouse);
                        model.setWarehouseName(warehouseSiteName);
                        model.setWarehouse_qty(warehouse_quantity);
                        model.setEta(eta);
                        // The row is redrawn and remembered in choosed_row before the confirmation
                        // screen opens. The request code stock_backstack_reset lets a cancel undo
                        // the row.
                        newOrderAdapter.notifyItemChanged(warehouse_row_position);
                        choosed_row = warehouse_row_position;
                        Intent intent = new Intent(NewCustomerOrderActivity.this, NewCustomerBackOrderConfirmActivity.class);
                        intent.putExtra("from", mFrom);
                        intent.putExtra("model", model);
                        startActivityForResult(intent, stock_backstack_reset);
                        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                    } else {
                        // Makes the same row update as the back-order branch, but puts the part
                        // straight into the local cart with the chosen warehouse, name and ETA.
                        layout_warehouse_selection_popup.setVisibility(View.GONE);
                        model.setVisiblity(1);
                        model.setPart_et(Integer.parseInt(String.format("%.0f", Double.parseDouble(model.getUom()))));
                        model.setWarehouse(warehouse);
                        model.setWarehouseName(warehouseSiteName);
                        model.setWarehouse_qty(warehouse_quantity);
                        model.setEta(eta);

                        dbHelper.insertCartDetails(customerPreference.getString("customer_code", ""), employeePreference.getString("employee_code", ""), model.getPartNumber(), model.getPartName(), model.getListPrice(), model.getPart_et(), model.getCategory(), model.getPhoto(), model.getBrand(), model.getCgst(), model.getSgst(), model.getIgst(), model.getSubCategoryName(), model.getUom(), model.getWarehouse(), model.getMpos_year(), "", model.getWarehouseName(), model.getEta(), model.getMakeName(), model.getModel(), model.getVariant(), model.getYear(), model.getMrp(), model.getListPrice(), model.getStock(), model.getWishListId(), "", 0, 0, "");
                        newOrderAdapter.notifyItemChanged(warehouse_row_position);
                        // Refresh the badge and show the running cart total.
                        cart_button();
                        snack_bar();
                    }
                }
                // This reads the launching intent's "from" rather than mFrom. In the Stock flow,
                // once a warehouse is chosen, it stores warehouse keys in employee preferences and
                // opens customer search, whichever branch ran above. cart_move clears the same two keys.
                if (!warehouse.equals("") && getIntent().getStringExtra("from").equals("Stock")) {
                    // company_id is filled only by getWareHouseNonMpos, from each entry's
                    // "warehouse-stock-count" field.
                    SharedPreferences.Editor editor = employeePreference.edit();
                    editor.putString("stock_warhouse", wareHouseModelArrayList.get(warehouse_position).getCompany_id());
                    editor.putString("stock_warhouse_name", model.getWarehouseName());
                    editor.apply();

                    Intent intent = new Intent(NewCustomerOrderActivity.this, MobileNumSearchActivity.class);
                    intent.putExtra("from", "StoreToNew");
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                }
            }
        });

        // Consumes clicks so they don't reach the list behind the popup
        layout_warehouse_selection_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * In the Stock flow the cart buttons first clear the stored warehouse, then open customer
     * search for a result under stock_backstack. Otherwise they open the cart, passing "new" when
     * this screen came from the filter screen and mFrom in all other cases. Both paths use the
     * same slide animation.
     */
    private void cart_move() {
        if (getIntent().getStringExtra("from").equals("Stock")) {
            SharedPreferences.Editor editor = employeePreference.edit();
            editor.putString("stock_warhouse", "");
            editor.putString("stock_warhouse_name", "");
            editor.apply();

            intent = new Intent(NewCustomerOrderActivity.this, MobileNumSearchActivity.class);
            intent.putExtra("from", "StoreToNew");
            startActivityForResult(intent, stock_backstack);
        } else {
            intent = new Intent(NewCustomerOrderActivity.this, NewCustomerCartActivity.class);
            if (getIntent().getStringExtra("from").equals("OrderFilterActivity"))
                intent.putExtra("from", "new");
            else intent.putExtra("from", mFrom);
            startActivity(intent);
        }
        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
    }

    /**
     * Sets up the four tabs. Each tab highlights its own label and underline, hides the loading
     * indicator and starts its loader, which resets the list. Tab 0 loads frequent parts, tab 1
     * recent parts, tab 2 the All list (the only tab that shows the filter button) and tab 3
     * hot-selling items.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private void types() {
        layout_types0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cl_filter.setVisibility(View.GONE);
                tv_fpp.setTextColor(getResources().getColor(R.color.textColor_new));
                tv_recent.setTextColor(getResources().getColor(R.color.colorLightAsh_new));
                tv_hot.setTextColor(getResources().getColor(R.color.colorLightAsh_new));
                tv_all.setTextColor(getResources().getColor(R.color.colorLightAsh_new));
                v0.setVisibility(View.VISIBLE);
                v1.setVisibility(View.INVISIBLE);
                v2.setVisibility(View.INVISIBLE);
                v3.setVisibility(View.INVISIBLE);
                loading_indicator.setVisibility(View.GONE);
                // GetFPPDetails runs on the thread pool. GetRecentDetails below uses execute(),
                // which queues it on AsyncTask's serial executor behind any other task started
                // that way.
                new GetFPPDetails().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });

        layout_types1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cl_filter.setVisibility(View.GONE);
                tv_fpp.setTextColor(getResources().getColor(R.color.colorLightAsh_new));
                tv_recent.setTextColor(getResources().getColor(R.color.textColor_new));
                tv_all.setTextColor(getResources().getColor(R.color.colorLightAsh_new));
                tv_hot.setTextColor(getResources().getColor(R.color.colorLightAsh_new));
                v0.setVisibility(View.INVISIBLE);
                v1.setVisibility(View.VISIBLE);
                v2.setVisibility(View.INVISIBLE);
                v3.setVisibility(View.INVISIBLE);
                loading_indicator.setVisibility(View.GONE);
                new GetRecentDetails().execute();
            }
        });

        layout_types2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cl_filter.setVisibility(View.VISIBLE);
                if (getIntent().getStringExtra("from").equals("OrderFilterActivity")) {
                    tv_fpp.setTextColor(getResources().getColor(R.color.colorLightAsh_new));
                    tv_recent.setTextColor(getResources().getColor(R.color.colorLightAsh_new));
                    tv_hot.setTextColor(getResources().getColor(R.color.colorLightAsh_new));
                    tv_all.setTextColor(getResources().getColor(R.color.textColor_new));
                    v0.setVisibility(View.INVISIBLE);
                    v1.setVisibility(View.INVISIBLE);
                    v3.setVisibility(View.INVISIBLE);
                    v2.setVisibility(View.VISIBLE);
                    loading_indicator.setVisibility(View.GONE);
                    // Offset 0 makes GetMastersList reset the list and type before fetching.
                    GetMastersList(0);
                } else {
                    tv_fpp.setTextColor(getResources().getColor(R.color.colorLightAsh_new));
                    tv_recent.setTextColor(getResources().getColor(R.color.colorLightAsh_new));
                    tv_all.setTextColor(getResources().getColor(R.color.textColor_new));
                    tv_hot.setTextColor(getResources().getColor(R.color.colorLightAsh_new));
                    v0.setVisibility(View.INVISIBLE);
                    v1.setVisibility(View.INVISIBLE);
                    v3.setVisibility(View.INVISIBLE);
                    v2.setVisibility(View.VISIBLE);
                    loading_indicator.setVisibility(View.GONE);
                    GetMastersList(0);
                }
            }
        });

        layout_types3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cl_filter.setVisibility(View.GONE);
                v0.setVisibility(View.INVISIBLE);
                v1.setVisibility(View.INVISIBLE);
                v2.setVisibility(View.INVISIBLE);
                v3.setVisibility(View.VISIBLE);

                tv_fpp.setTextColor(getResources().getColor(R.color.colorLightAsh_new));
                tv_recent.setTextColor(getResources().getColor(R.color.colorLightAsh_new));
                tv_all.setTextColor(getResources().getColor(R.color.colorLightAsh_new));
                tv_hot.setTextColor(getResources().getColor(R.color.textColor_new));
                loading_indicator.setVisibility(View.GONE);
                // Offset 0 starts a fresh hot-selling list.
                getHotSellingItems(0);
            }
        });
    }

    /**
     * Loads hot-selling items from the server one page at a time, with indices as the offset:
     * callers pass 0 for a fresh list and the current row count for the next page. Only the first
     * page resets the list, sets type and shows the dialog, so later pages append to the existing
     * list and adapter.
     */
    private void getHotSellingItems(int indices) {
        new AsyncTask<Void, Void, JSONObject>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (indices == 0) {
                    type = "getHotSellingItems";
                    setAdapter();
                    progressDialog = new ProgressDialog(NewCustomerOrderActivity.this);
                    progressDialog.setIndeterminate(true);
                    progressDialog.setMessage("Fetching items...");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }
            }

            @Override
            protected JSONObject doInBackground(Void... voids) {
                JSONObject jsonObject = null;
                try {
                    // Only customers send a customer group; other roles send an empty group_id.
                    String roleName = employeePreference.getString("role", "");
                    String customerGroup = "";
                    if (roleName.equals("Customer")) {
                        customerGroup = getCustomerGroup();
                    }
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("group_id", customerGroup);
                    jsonObject1.put("company_id", employeePreference.getString("company_id", ""));
                    jsonObject1.put("customer_code", customerPreference.getString("customer_code", ""));

                    jsonObject1.put("offset", String.valueOf(indices));
                    jsonObject1.put("from", getCompanyName());
                    jsonObject1.put("fromBuild", getCompanyNameFrom());
                    String postUrl = Util.DOMAIN_WPO + "hot-item-list";

                    // Any exception while building or sending the request leaves jsonObject null.
                    // onPostExecute then throws and prints the stack trace without touching the
                    // list.
                    jsonObject = new JsonServiceHandlerPost(postUrl, jsonObject1.toString(), NewCustomerOrderActivity.this).ServiceDataApplicationJson1(false, "wpo");
                } catch (Exception ignored) {
                }
                return jsonObject;
            }

            @Override
            protected void onPostExecute(JSONObject jsonObject) {
                super.onPostExecute(jsonObject);
                progressDialog.dismiss();
                try {
                    // A response without "Item_list" leaves the list and count as they were and
                    // does not register the load-more callback again.
                    JSONArray jsonArray = jsonObject.optJSONArray("Item_list");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
                            SOStockDetailsModel model = new SOStockDetailsModel();
                            if (jsonObject1 != null) {
                                model = ordersHelper.parseSOStockDEtailsNew(jsonObject1);
                                arrayListSOStockDetailsModel.add(model);
                                // Later pages announce each new row to the existing adapter; the
                                // first page gets a new adapter below instead.
                                if (indices != 0)
                                    newOrderAdapter.notifyItemInserted(arrayListSOStockDetailsModel.size() - 1);
                            }
                        }
                        // The total from "item_count" goes into the label, and listener later
                        // parses it back. For example, "137" gives "137 parts listing", and more
                        // pages are requested while fewer than 137 rows are shown.
                        tv_count.setText(jsonObject.optString("item_count") + " parts listing");

                        if (indices == 0) {
                            // The first page binds a new adapter to the list; later pages call
                            // setLoaded on the existing one.
                            newOrderAdapter = new NewOrderAdapter(NewCustomerOrderActivity.this, arrayListSOStockDetailsModel, mFrom, NewCustomerOrderActivity.this, arrayListYear, rv1, employeePreference.getString("role", ""));
                            rv1.setAdapter(newOrderAdapter);
                            newOrderAdapter.notifyDataSetChanged();
                        } else {
                            newOrderAdapter.setLoaded();
                        }
                        loading_indicator.setVisibility(View.GONE);
                        // The load-more callback is registered again after every page.
                        listener();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * Looks up the views and gives rv1 a vertical LinearLayoutManager. The list starts loading
     * only through initNonUom, which runs either at once or when the daily popup is tapped.
     */
    private void init() {
        rl_back = findViewById(R.id.rl_back);
        tv_title = findViewById(R.id.tv_title);
        cl_cart = findViewById(R.id.cl_cart);
        iv_cart = findViewById(R.id.iv_cart);
        btn_cart_count = findViewById(R.id.btn_cart_count);
        et_search = findViewById(R.id.et_search);
        cl_qr = findViewById(R.id.cl_qr);
        cl_filter = findViewById(R.id.cl_filter);
        tv_count = findViewById(R.id.tv_count);
        layout_types0 = findViewById(R.id.layout_types0);
        layout_types1 = findViewById(R.id.layout_types1);
        layout_types2 = findViewById(R.id.layout_types2);
        layout_types3 = findViewById(R.id.layout_types3);
        tv_fpp = findViewById(R.id.tv_fpp);
        tv_recent = findViewById(R.id.tv_recent);
        tv_all = findViewById(R.id.tv_all);
        tv_hot = findViewById(R.id.tv_hot);
        v0 = findViewById(R.id.v0);
        v1 = findViewById(R.id.v1);
        v2 = findViewById(R.id.v2);
        v3 = findViewById(R.id.v3);
        iv_dot2 = findViewById(R.id.iv_dot2);

        rv1 = findViewById(R.id.rv1);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv1.setLayoutManager(layoutManager);
        rv1.setOverScrollMode(View.OVER_SCROLL_NEVER);

        layout_warehouse_selection_popup = findViewById(R.id.layout_warehouse_selection_popup);
        tv_oil_filter = findViewById(R.id.tv_oil_filter);
        tv_fleet = findViewById(R.id.tv_fleet);
        tv_rupees = findViewById(R.id.tv_rupees);
        recycler = findViewById(R.id.recycler);
        tv_close = findViewById(R.id.tv_close);
        tv_done = findViewById(R.id.tv_done);
        iv_dot0 = findViewById(R.id.iv_dot0);
        iv_dot1 = findViewById(R.id.iv_dot1);
        iv_filter = findViewById(R.id.iv_filter);

        loading_indicator = findViewById(R.id.loading_indicator);
        loading_indicator.setVisibility(View.GONE);

        iv_popup = findViewById(R.id.iv_popup);
        // The UOM popup is shown once per day before the list loads
        if (!syncPreferences2.getString("UOM", "").equals(currentDateTimeString2)) {
            iv_popup.setVisibility(View.VISIBLE);
        } else initNonUom();
        iv_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the popup records today's date, so the popup stays hidden for the rest
                // of the day, and then loads the list.
                SharedPreferences.Editor editor = syncPreferences2.edit();
                editor.putString("UOM", currentDateTimeString2);
                editor.apply();
                iv_popup.setVisibility(View.GONE);
                initNonUom();
            }
        });

    }

    /**
     * Reads the launching intent's "from" extra into mFrom and arranges the screen for it:
     * "Stock", "OrderFilterActivity", "new", "newBrands" or anything else. Every branch loads the
     * All list with GetMastersList(0). The branches differ in which tabs, filter, QR and cart
     * controls stay visible.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private void initNonUom() {
        intent = getIntent();
        mFrom = intent.getStringExtra("from");

        // The Stock flow keeps the All and Hot tabs (onResume then hides Hot) and hides QR, filter
        // and the cart controls.
        if (mFrom.equals("Stock")) {

            tv_title.setText("Stock");
            cl_qr.setVisibility(View.GONE);
            cl_filter.setVisibility(View.GONE);

            tv_fpp.setTextColor(getResources().getColor(R.color.colorLightAsh_new));
            tv_recent.setTextColor(getResources().getColor(R.color.colorLightAsh_new));
            tv_all.setTextColor(getResources().getColor(R.color.textColor_new));
            tv_hot.setTextColor(getResources().getColor(R.color.colorLightAsh_new));
            v0.setVisibility(View.INVISIBLE);
            v1.setVisibility(View.INVISIBLE);
            v3.setVisibility(View.INVISIBLE);
            v2.setVisibility(View.VISIBLE);
            loading_indicator.setVisibility(View.GONE);
            GetMastersList(0);

            layout_types0.setVisibility(View.GONE);
            iv_dot0.setVisibility(View.GONE);
            layout_types1.setVisibility(View.GONE);
            iv_dot1.setVisibility(View.GONE);

            cl_cart.setVisibility(View.INVISIBLE);
            iv_cart.setVisibility(View.GONE);
            btn_cart_count.setVisibility(View.GONE);
        } else {
            // When opened from the filter screen, only the All tab and its filter button stay
            // visible.
            if (getIntent().getStringExtra("from").equals("OrderFilterActivity")) {
                cl_filter.setVisibility(View.VISIBLE);
                tv_fpp.setTextColor(getResources().getColor(R.color.colorLightAsh_new));
                tv_recent.setTextColor(getResources().getColor(R.color.colorLightAsh_new));
                tv_hot.setTextColor(getResources().getColor(R.color.colorLightAsh_new));
                tv_all.setTextColor(getResources().getColor(R.color.textColor_new));
                v0.setVisibility(View.INVISIBLE);
                v1.setVisibility(View.INVISIBLE);
                v3.setVisibility(View.INVISIBLE);
                v2.setVisibility(View.VISIBLE);

                layout_types0.setVisibility(View.GONE);
                layout_types1.setVisibility(View.GONE);
                layout_types3.setVisibility(View.GONE);

                iv_dot0.setVisibility(View.GONE);
                iv_dot1.setVisibility(View.GONE);

                loading_indicator.setVisibility(View.GONE);
                GetMastersList(0);
            } else if (getIntent().getStringExtra("from").equals("new")) {
                cl_filter.setVisibility(View.VISIBLE);
                tv_fpp.setTextColor(getResources().getColor(R.color.colorLightAsh_new));
                tv_recent.setTextColor(getResources().getColor(R.color.colorLightAsh_new));
                tv_hot.setTextColor(getResources().getColor(R.color.colorLightAsh_new));
                tv_all.setTextColor(getResources().getColor(R.color.textColor_new));
                v0.setVisibility(View.INVISIBLE);
                v1.setVisibility(View.INVISIBLE);
                v3.setVisibility(View.INVISIBLE);
                v2.setVisibility(View.VISIBLE);

                loading_indicator.setVisibility(View.GONE);

                loading_indicator.setVisibility(View.GONE);
                GetMastersList(0);

                // When from_extra is "StoreToNew", the first row of this customer's cart is
                // checked. If it is a back-order part, dbHelper.deleteDetails is called for
                // "cart_details" and the part is shown on the confirmation screen instead.
                if (getIntent().getStringExtra("from_extra").equals("StoreToNew")) {
                    Cursor cursor = dbHelper.getCartDetails_new(customerPreference.getString("customer_code", ""), 0);

                    // moveToFirst on an empty cursor just returns false; the count check below
                    // guards the reads.
                    cursor.moveToFirst();

                    if (cursor.getCount() > 0) {
                        if (dbHelper.checkBackOredrPart(cursor.getString(cursor.getColumnIndex("part_number")), customerPreference.getString("customer_code", ""))) {
                            dbHelper.deleteDetails("cart_details");
                            SOStockDetailsModel model = ordersHelper.setSoStockeDeatailsModel(cursor);
                            Intent intent = new Intent(NewCustomerOrderActivity.this, NewCustomerBackOrderConfirmActivity.class);
                            intent.putExtra("from", mFrom);
                            intent.putExtra("model", model);
                            cursor.close();
                            // This confirmation uses stock_backstack, so a RESULT_OK reloads the
                            // All tab for customers instead of resetting a row.
                            startActivityForResult(intent, stock_backstack);
                            overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                        }
                    }
                }
            } else if (getIntent().getStringExtra("from").equals("newBrands")) {
                // The newBrands flow shows all tabs and the marker dot on All, and takes the brand
                // name from from_extra.
                cl_filter.setVisibility(View.VISIBLE);
                tv_fpp.setTextColor(getResources().getColor(R.color.colorLightAsh_new));
                tv_recent.setTextColor(getResources().getColor(R.color.colorLightAsh_new));
                tv_hot.setTextColor(getResources().getColor(R.color.colorLightAsh_new));
                tv_all.setTextColor(getResources().getColor(R.color.textColor_new));
                v0.setVisibility(View.INVISIBLE);
                v1.setVisibility(View.INVISIBLE);
                v2.setVisibility(View.VISIBLE);
                v3.setVisibility(View.INVISIBLE);
                iv_dot2.setVisibility(View.VISIBLE);

                mBrandName = intent.getStringExtra("from_extra");
                // For "wabco", the category parcel supplies the aggregate that GetMastersList
                // sends, plus an optional description box. A description that is empty or the text
                // "null" keeps the box hidden.
                if (mBrandName.equals("wabco")) {
                    CategoryModel categoryModel = intent.getParcelableExtra("model");
                    String brand_description = categoryModel.getDescription();
                    exclusiveCategory = categoryModel.getAggregate();
                    if (!brand_description.isEmpty() && !brand_description.equals("null")) {
                        findViewById(R.id.cl_bluebox).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.tv_desc)).setText(brand_description);
                        ImageView iv_cat_logo = findViewById(R.id.iv_cat_logo);
                        String logo = categoryModel.getAggregate_logo();

                        // The logo is loaded only when the string contains "http"; otherwise the
                        // image view keeps its layout content.
                        if (logo != null && logo.contains("http")) {
                            Uri myUri = Uri.parse(logo);
                            Picasso.get().load(myUri).into(iv_cat_logo);
                        }
                        // Inter-word justification is available only from API 26.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            ((TextView) findViewById(R.id.tv_desc)).setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
                        }
                    }
                }
                GetMastersList(0);
            } else {
                // Any other origin hides QR and filter, and the frequent and recent tabs, leaving
                // All and Hot.
                cl_qr.setVisibility(View.GONE);
                cl_filter.setVisibility(View.GONE);

                tv_fpp.setTextColor(getResources().getColor(R.color.colorLightAsh_new));
                tv_recent.setTextColor(getResources().getColor(R.color.colorLightAsh_new));
                tv_hot.setTextColor(getResources().getColor(R.color.colorLightAsh_new));
                tv_all.setTextColor(getResources().getColor(R.color.textColor_new));
                v0.setVisibility(View.INVISIBLE);
                v1.setVisibility(View.INVISIBLE);
                v3.setVisibility(View.INVISIBLE);
                v2.setVisibility(View.VISIBLE);
                cl_filter.setVisibility(View.GONE);

                loading_indicator.setVisibility(View.GONE);
                GetMastersList(0);

                layout_types0.setVisibility(View.GONE);
                iv_dot0.setVisibility(View.GONE);
                layout_types1.setVisibility(View.GONE);
                iv_dot1.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the next 20 rows for the loaders that fetched everything into the clone. A null entry
     * is appended at once; 1.5 s later it is removed and the next rows are copied from the clone.
     * With 20 rows shown and 45 in the clone, index 20 and end 40 add rows 20–39. The next call
     * adds rows 40–44, after end is capped at 45.
     */
    private void loader() {
        arrayListSOStockDetailsModel.add(null);
        newOrderAdapter.notifyItemInserted(arrayListSOStockDetailsModel.size() - 1);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // The trailing null is removed only if it is still last. After removal, the
                    // old last position equals the new size, which is the value notifyItemRemoved
                    // gets.
                    if (arrayListSOStockDetailsModel.get(arrayListSOStockDetailsModel.size() - 1) == null) {
                        arrayListSOStockDetailsModel.remove(arrayListSOStockDetailsModel.size() - 1);
                        newOrderAdapter.notifyItemRemoved(arrayListSOStockDetailsModel.size());
                    }
                    int index = arrayListSOStockDetailsModel.size();
                    int end = index + 20;
                    // When the clone holds no more rows, nothing is added and setLoaded is not
                    // called.
                    if (arrayListSOStockDetailsModelClone.size() > index) {
                        if (end > arrayListSOStockDetailsModelClone.size()) {
                            end = arrayListSOStockDetailsModelClone.size();
                        }
                        // The two lists hold rows in the same order, so the shown size is also the
                        // clone index of the next row.
                        for (int i = index; i < end; i++) {
                            SOStockDetailsModel model = arrayListSOStockDetailsModelClone.get(i);
                            arrayListSOStockDetailsModel.add(model);
                            newOrderAdapter.notifyItemInserted(arrayListSOStockDetailsModel.size() - 1);
                        }
                        newOrderAdapter.setLoaded();
                    }
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1500);
    }

    /**
     * Registers the adapter's load-more callback for the current type. Clone-backed types (local
     * parts, frequent and recent) page through loader. Server-backed types wait 500 ms, then ask
     * for the next page only while the shown row count is below the total in the count label.
     */
    private void listener() {
        try {
            newOrderAdapter.setOnLoadMoreListenerNormal(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    if (type.equals("getPartDetails")) {
                        log("=-=-=-=", "getPartDetails");
                        loader();
                    } else if (type.equals("GetFPPDetails")) {
                        log("=-=-=-=", "GetFPPDetails");
                        loader();
                    } else if (type.equals("GetRecentDetails")) {
                        log("=-=-=-=", "GetRecentDetails");
                        loader();
                    } else if (type.equals("GetMastersList")) {
                        log("=-=-=-=", "GetMastersList");
                        loading_indicator.setVisibility(View.VISIBLE);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The total is the first word of tv_count, so "137 parts
                                    // listing" gives 137, and with 50 rows shown the request uses
                                    // offset 50. If the label's first word is not a number,
                                    // parsing throws, and the catch prints it without requesting a
                                    // page.
                                    String[] text = tv_count.getText().toString().split(" ");
                                    if (arrayListSOStockDetailsModel.size() < Integer.parseInt(text[0])) {
                                        GetMastersList(arrayListSOStockDetailsModel.size());
                                    } else {
                                        loading_indicator.setVisibility(View.GONE);
                                    }
                                } catch (IndexOutOfBoundsException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 500);
                    } else if (type.equals("GetFilteredDatafromSelection")) {
                        log("=-=-=-=", "GetFilteredDatafromSelection");
                        loading_indicator.setVisibility(View.VISIBLE);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    String[] text = tv_count.getText().toString().split(" ");
                                    if (arrayListSOStockDetailsModel.size() < Integer.parseInt(text[0])) {
                                        // The next filtered page reuses the stored filter lists,
                                        // with the offset equal to the number of rows already
                                        // shown.
                                        GetFilteredDatafromSelection(arrayListMake, arrayListModel, arrayListBrand, arrayListAggregate, arrayListYear1, arrayListSubAggregate, arrayListVehicelVarinat, arrayListFuelTYpe, arrayListComponent, arrayListSOStockDetailsModel.size());
                                    } else {
                                        loading_indicator.setVisibility(View.GONE);
                                    }
                                } catch (IndexOutOfBoundsException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 500);
                    } else if (type.equals("getHotSellingItems")) {
                        log("=-=-=-=", "getHotSellingItems");
                        loading_indicator.setVisibility(View.VISIBLE);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    String[] text = tv_count.getText().toString().split(" ");
                                    if (arrayListSOStockDetailsModel.size() < Integer.parseInt(text[0])) {
                                        // Hot-selling items follow the same paging rule, from the
                                        // same label.
                                        getHotSellingItems(arrayListSOStockDetailsModel.size());
                                    } else {
                                        loading_indicator.setVisibility(View.GONE);
                                    }
                                } catch (IndexOutOfBoundsException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 500);
                    }
                }
            });
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads parts from the local database rather than the server. Customers read either the filter
     * screen's SQL from the "sqlQuery" extra or at most endIndex parts; other roles read either
     * the filter SQL or the sales list. The first 20 kept rows are shown, and all kept rows go
     * into the clone for loader.
     */
    private void getPartDetails() {
        new AsyncTask<Void, Void, String>() {
            int count;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setAdapter();
                type = "getPartDetails";
                progressDialog = new ProgressDialog(NewCustomerOrderActivity.this);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("Loading...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            @Override
            protected String doInBackground(Void... voids) {
                Cursor cursor = null;
                int cnt = 0;
                if (employeePreference.getString("role", "").equals("Customer")) {
                    if (getIntent().getStringExtra("from").equals("OrderFilterActivity")) {
                        cursor = dbHelper.getAllFilteredList(getIntent().getStringExtra("sqlQuery"));
                    } else
                        cursor = dbHelper.getPartDetails(0, endIndex);
                } else {
                    if (getIntent().getStringExtra("from").equals("OrderFilterActivity")) {
                        cursor = dbHelper.getAllFilteredList(getIntent().getStringExtra("sqlQuery"));
                    } else
                        cursor = dbHelper.getPartDetails_sales();
                }

                // The label shows the cursor's full row count, even though at most 500 rows are
                // read and customers skip part numbers that start with "001".
                count = cursor.getCount();
                if (endIndex == 0) {
                    endIndex = cursor.getCount();
                }

                log("Count", count + "");
                if (count > 0) {
                    cursor.moveToFirst();
                    arrayListSOStockDetailsModelClone = new ArrayList<>();
                    arrayListSOStockDetailsModel = new ArrayList<>();
                    while (cursor.isAfterLast() == false) {
                        SOStockDetailsModel model = new SOStockDetailsModel();

                        model.setMainCategoryName(cursor.getString(cursor.getColumnIndex("main_category")));
                        model.setSubCategoryName(cursor.getString(cursor.getColumnIndex("sub_category")));

                        model.setPartNumber(cursor.getString(cursor.getColumnIndex("part_number")));
                        model.setPartName(cursor.getString(cursor.getColumnIndex("part_name")));
                        model.setBrand(cursor.getString(cursor.getColumnIndex("brand")));
                        // Stock is read by column position 17, not by name, so it depends on the
                        // column order the queries return.
                        model.setStock(cursor.getInt(17));
                        model.setCostPrice(cursor.getString(cursor.getColumnIndex("cost_price")));
                        model.setListPrice(cursor.getString(cursor.getColumnIndex("list_price")));
                        model.setPhoto(cursor.getString(cursor.getColumnIndex("photo_copy")));
                        model.setMrp(cursor.getString(cursor.getColumnIndex("mrp")));

                        model.setIgst(cursor.getString(cursor.getColumnIndex("igst")));
                        model.setCgst(cursor.getString(cursor.getColumnIndex("cgst")));
                        model.setSgst(cursor.getString(cursor.getColumnIndex("sgst")));
                        model.setUom(cursor.getString(cursor.getColumnIndex("uom")));
                        model.setEta(cursor.getString(cursor.getColumnIndex("eta")));

                        // Rows join the shown list only while it has fewer than 20. The same
                        // customer rule on "001" prefixes applies to both lists, so the shown rows
                        // are exactly the first rows of the clone.
                        if (arrayListSOStockDetailsModel.size() < 20) {
                            if (employeePreference.getString("role", "").equals("Customer")) {
                                if (!cursor.getString(cursor.getColumnIndex("part_number")).startsWith("001"))
                                    arrayListSOStockDetailsModel.add(model);
                            } else arrayListSOStockDetailsModel.add(model);
                        }

                        if (employeePreference.getString("role", "").equals("Customer")) {
                            if (!cursor.getString(cursor.getColumnIndex("part_number")).startsWith("001"))
                                arrayListSOStockDetailsModelClone.add(model);
                        } else arrayListSOStockDetailsModelClone.add(model);

                        cnt++;
                        // The loop stops after 500 cursor rows, counted before the "001" skip; the
                        // break leads straight to the close below.
                        if (cnt == 500) break;
                        cursor.moveToNext();
                    }
                    cursor.close();
                } else {
                    arrayListSOStockDetailsModelClone = new ArrayList<>();
                    arrayListSOStockDetailsModel = new ArrayList<>();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                progressDialog.dismiss();
                tv_count.setText(count + " parts listing");
                // doInBackground assigned new list objects, so a new adapter must be bound to them
                // here.
                newOrderAdapter = new NewOrderAdapter(NewCustomerOrderActivity.this, arrayListSOStockDetailsModel, mFrom, NewCustomerOrderActivity.this, arrayListYear, rv1, employeePreference.getString("role", ""));
                rv1.setAdapter(newOrderAdapter);
                newOrderAdapter.notifyDataSetChanged();
                listener();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    @Override
    public void getAlternativeParts_listener(SOStockDetailsModel soStockDetailsModel, int choosed_row, int editable) {
        // The server lookup for alternatives runs first; the row is also remembered in
        // choosed_row.
        getAlternativeParts(soStockDetailsModel, choosed_row, editable);
        this.choosed_row = choosed_row;
    }

    @Override
    public void update_listener(SOStockDetailsModel soStockDetailsModel, int row, int editable, boolean inValid) {
        // Quantity and add actions from a row go to update_async.
        update_async(soStockDetailsModel, row, editable, inValid);
    }

    @Override
    public void delete_listener(SOStockDetailsModel soStockDetailsModel, int row) {
        delete_async(soStockDetailsModel, row);
    }

    @Override
    public void toast() {
        // Shows the quantity-limit message when the adapter asks for it.
        toast("Enter quantity less than 10000");
    }

    public void toast_year() {
        toast("Kindly select year before adding to Cart");
    }

    @Override
    protected void onResume() {
        // The cart may have changed on other screens, so the badge is recounted whenever this
        // screen returns. The Hot tab is hidden in the Stock flow.
        super.onResume();
        cart_button();
        if (mFrom.equals("Stock"))
            layout_types3.setVisibility(View.GONE);
    }

    /**
     * Counts this customer's cart rows. Zero hides the badge; any other count is shown on it.
     */
    public void cart_button() {
        Cursor cursor = dbHelper.getCartDetails_new(customerPreference.getString("customer_code", ""), 0);
        itemCounter = cursor.getCount();
        if (itemCounter > 0) {
            btn_cart_count.setVisibility(View.VISIBLE);
            btn_cart_count.setText(String.valueOf(itemCounter));
        } else btn_cart_count.setVisibility(View.GONE);
    }

    /**
     * Asks the server for alternatives to the part. If any come back, the search screen opens in
     * alternative_parts mode with the original part. An empty or missing "parts" array, or any
     * failure reading the response, adds the part normally through update_async with inValid true.
     */
    private void getAlternativeParts(SOStockDetailsModel soStockDetailsModel, int row, int editable) {
        new AsyncTask<Void, Void, JSONObject>() {
            ProgressDialog progressDialog;
            JSONObject jsonCompletedReceiptObj;
            final String totalParts = "0";

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = new ProgressDialog(NewCustomerOrderActivity.this);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("Fetching items...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            @Override
            protected JSONObject doInBackground(Void... voids) {
                // The warehouse pick is cleared before the request, so a popup opened afterwards
                // starts with nothing chosen.
                warehouse = "";

                warehouseSiteName = "";
                warehouse_quantity = 0;
                eta = "";

                log("list_alternate_parts", "Called");

                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("oem_part_number", soStockDetailsModel.getPartNumber());
                hashMap.put("customer_code", customerPreference.getString("customer_code", ""));
                hashMap.put("company_id", employeePreference.getString("company_id", ""));
                hashMap.put("from", "sprint");
                String postUrl = Util.DOMAIN_WPO + "list_alternate_parts";
                // A null result here makes onPostExecute throw, and its catch falls back to
                // update_async.
                jsonCompletedReceiptObj = new JsonServiceHandlerPost(postUrl, hashMap, NewCustomerOrderActivity.this).ServiceDataMultipart(true, "wpo");
                return jsonCompletedReceiptObj;
            }

            @Override
            protected void onPostExecute(JSONObject jsonObject) {
                super.onPostExecute(jsonObject);
                progressDialog.dismiss();
                try {
                    JSONArray jsonArray = jsonCompletedReceiptObj.optJSONArray("parts");
                    if (jsonArray != null) {
                        if (jsonArray.length() > 0) {
                            intent = new Intent(NewCustomerOrderActivity.this, NewCustomerSearchResultOrderActivity.class);
                            intent.putExtra("from", "alternative_parts");
                            if (mFrom.equals("Stock")) intent.putExtra("from_extra", "Stock");
                            else intent.putExtra("from_extra", "");

                            intent.putExtra("oem_part_number", soStockDetailsModel.getPartNumber());
                            intent.putExtra("category", soStockDetailsModel.getMainCategoryName());
                            intent.putExtra("model", soStockDetailsModel);
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                        } else {
                            update_async(soStockDetailsModel, row, editable, true);
                        }
                    } else {
                        update_async(soStockDetailsModel, row, editable, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    update_async(soStockDetailsModel, row, editable, true);
                }
            }
        }.execute();
    }

    /**
     * Adds the row's part to the cart or sends it to back-order confirmation. The row's model gets
     * visibility 1 in both cases. The confirmation path saves the row in choosed_row so that a
     * cancel can undo it.
     */
    private void add_part_async(SOStockDetailsModel soStockDetailsModel, int row, int editable) {
        SOStockDetailsModel model = arrayListSOStockDetailsModel.get(row);

        if (dbHelper.checkBackOredrPart(soStockDetailsModel.getPartNumber(), customerPreference.getString("customer_code", ""))) {
            model.setVisiblity(1);

            newOrderAdapter.notifyItemChanged(row);
            choosed_row = row;

            Intent intent = new Intent(NewCustomerOrderActivity.this, NewCustomerBackOrderConfirmActivity.class);
            intent.putExtra("from", mFrom);
            // The confirmation screen gets the passed model. The cart insert below reads the row's
            // model for every field except the variant.
            intent.putExtra("model", soStockDetailsModel);
            startActivityForResult(intent, stock_backstack_reset);
            overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
        } else {
            model.setVisiblity(1);
            // The order quantity stored is the row's part_et.
            dbHelper.insertCartDetails(customerPreference.getString("customer_code", ""), employeePreference.getString("employee_code", ""), model.getPartNumber(), model.getPartName(), model.getListPrice(), model.getPart_et(), model.getCategory(), model.getPhoto(), model.getBrand(), model.getCgst(), model.getSgst(), model.getIgst(), model.getSubCategoryName(), model.getUom(), model.getWarehouse(), model.getMpos_year(), "", model.getWarehouseName(), model.getEta(), model.getMakeName(), model.getModel(), soStockDetailsModel.getVariant(), model.getYear(), model.getMrp(), model.getListPrice(), model.getStock(), model.getWishListId(), "", 0, 0, "");
            newOrderAdapter.notifyItemChanged(row);
            cart_button();
            snack_bar();
        }
    }

    /**
     * Shows a cart summary: the row count and the sum of price times quantity, with each line
     * rounded by util_.roundTwoDecimals. For example, 2 × 125.50 and 3 × 40 give "2 ITEMS | INR
     * 371.00". An empty cart still shows "0 ITEMS | INR 0.00".
     */
    private void snack_bar() {
        double amt = 0;
        Cursor cursor = dbHelper.getCartDetails_new(customerPreference.getString("customer_code", ""), 0);
        try {
            int itemCounter = cursor.getCount();
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (cursor.isAfterLast() == false) {
                    // If a price or quantity does not parse, it throws; the catch closes the
                    // cursor and no snackbar appears.
                    double price = Double.parseDouble(cursor.getString(cursor.getColumnIndex("item_price")));
                    double qty = Double.parseDouble(cursor.getString(cursor.getColumnIndex("order_qty")));
                    double rate = price * qty;
                    amt = amt + util_.roundTwoDecimals(rate);
                    cursor.moveToNext();
                }
                cursor.close();
            }

            String formattedNumber = String.format("%.2f", amt);
            // The action opens the cart through cart_move, so the Stock-flow rule applies there
            // too.
            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), itemCounter + " ITEMS | INR " + formattedNumber, Snackbar.LENGTH_LONG).setAction("View Cart", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    cart_move();
                }

            }).setActionTextColor(Color.WHITE);
            View snackbarView = snackbar.getView();
            ViewGroup.LayoutParams params = snackbarView.getLayoutParams();
            // The width is set on the existing layout params so the bar spans the screen.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            snackbar.show();

            // Text colour, the font from assets and the background are applied after the first
            // show, and show is then called again.
            TextView textView = snackbarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(ContextCompat.getColor(NewCustomerOrderActivity.this, R.color.white));
            textView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Rubik-Regular.ttf"));
            snackbarView.setBackgroundColor(ContextCompat.getColor(NewCustomerOrderActivity.this, R.color.textColor_new_bold));
            snackbar.show();
        } catch (Exception e) {
            cursor.close();
            e.printStackTrace();
        }
    }

    /**
     * Applies a quantity change for a row. If the part is already in the cart for its warehouse
     * and the row is marked as in the cart (visibility 1), the cart row is deleted and inserted
     * again with the new quantity. Otherwise the part is added through add_part_async.
     * Non-customer roles need a warehouse first, so a row without one opens the warehouse popup
     * instead.
     */
    private void update_async(SOStockDetailsModel soStockDetailsModel, int row, int editable, boolean inValid) {
        SOStockDetailsModel model = arrayListSOStockDetailsModel.get(row);
        if (employeePreference.getString("role", "").equals("Customer")) {

            Cursor cursor = dbHelper.getCartDetails(model.getPartNumber(), model.getWarehouse(), "", customerPreference.getString("customer_code", ""));
            try {
                if (cursor.getCount() > 0 && model.getVisiblity() == 1) {
                    cursor.moveToFirst();
                    int pid = Integer.parseInt(cursor.getString(cursor.getColumnIndex("id")));
                    dbHelper.deleteCartPartDetails(pid, customerPreference.getString("customer_code", ""));
                    // The reinserted row has an empty photo and takes its brand from the passed
                    // model.
                    dbHelper.insertCartDetails(customerPreference.getString("customer_code", ""), employeePreference.getString("employee_code", ""), model.getPartNumber(), model.getPartName(), model.getListPrice(), model.getPart_et(), model.getCategory(), "", soStockDetailsModel.getBrand(), model.getCgst(), model.getSgst(), model.getIgst(), model.getSubCategoryName(), model.getUom(), model.getWarehouse(), model.getMpos_year(), "", model.getWarehouseName(), model.getEta(), model.getMakeName(), model.getModel(), model.getVariant(), model.getYear(), model.getMrp(), model.getListPrice(), model.getStock(), model.getWishListId(), "", 0, 0, "");
                    snack_bar();
                } else {
                    add_part_async(model, row, model.getPart_et());
                }
            } catch (Exception e) {
                cursor.close();
                e.printStackTrace();
            }
        } else {
            // While warehouses load, the popup header shows the part's name, number and list
            // price. tv_done later applies the pick and adds the part.
            if (model.getWarehouse().equals("")) {
                warehouse = "";
                warehouseSiteName = "";
                tv_oil_filter.setText(soStockDetailsModel.getPartName());
                tv_fleet.setText(soStockDetailsModel.getPartNumber());
                tv_rupees.setText(soStockDetailsModel.getListPrice());
                getWareHouseNonMpos(soStockDetailsModel, row, editable);
            } else {
                Cursor cursor = dbHelper.getCartDetails(model.getPartNumber(), model.getWarehouse(), "", customerPreference.getString("customer_code", ""));
                try {
                    if (cursor.getCount() > 0 && model.getVisiblity() == 1) {
                        cursor.moveToFirst();
                        int pid = Integer.parseInt(cursor.getString(cursor.getColumnIndex("id")));
                        dbHelper.deleteCartPartDetails(pid, customerPreference.getString("customer_code", ""));

                        dbHelper.insertCartDetails(customerPreference.getString("customer_code", ""), employeePreference.getString("employee_code", ""), model.getPartNumber(), model.getPartName(), model.getListPrice(), model.getPart_et(), model.getCategory(), "", soStockDetailsModel.getBrand(), model.getCgst(), model.getSgst(), model.getIgst(), model.getSubCategoryName(), model.getUom(), model.getWarehouse(), model.getMpos_year(), "", model.getWarehouseName(), model.getEta(), model.getMakeName(), model.getModel(), model.getVariant(), model.getYear(), model.getMrp(), model.getListPrice(), model.getStock(), model.getWishListId(), "", 0, 0, "");
                        // For sales roles the snackbar appears only when inValid is true; the
                        // customer branch above always shows it.
                        if (inValid) snack_bar();
                    } else {
                        add_part_async(model, row, model.getPart_et());
                    }
                } catch (Exception e) {
                    cursor.close();
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Requests one page of parts that match the filter choices, with indices as the offset (0 for
     * a fresh list). The nine lists are sent under fixed keys in this order: make, model, brand,
     * aggregate, year, sub-aggregate, variant, fuel type, component.
     */
    private void GetFilteredDatafromSelection(List<FilterModel> arrayListMake, List<FilterModel> arrayListModel, List<FilterModel> arrayListBrand, List<FilterModel> arrayListAggregate, List<FilterModel> arrayListYear1, List<FilterModel> arrayListSubAggregate, List<FilterModel> arrayListVehicelVarinat, List<FilterModel> arrayListFuelType, List<FilterModel> arrayListComponent, int indices) {
        new AsyncTask<Void, Void, JSONObject>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (indices == 0) {
                    setAdapter();
                    type = "GetFilteredDatafromSelection";
                    progressDialog = new ProgressDialog(NewCustomerOrderActivity.this);
                    progressDialog.setIndeterminate(true);
                    progressDialog.setMessage("Fetching items...");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }
            }

            @Override
            protected JSONObject doInBackground(Void... voids) {
                try {
                    String roleName = employeePreference.getString("role", "");
                    String customerGroup = "";
                    if (roleName.equals("Customer")) {
                        customerGroup = getCustomerGroup();
                    }
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("customer_code", customerPreference.getString("customer_code", ""));
                    HashMap<Integer, List<FilterModel>> arrayListHashMap = new HashMap<>();
                    arrayListHashMap.put(0, arrayListMake);
                    arrayListHashMap.put(1, arrayListModel);
                    arrayListHashMap.put(2, arrayListBrand);
                    arrayListHashMap.put(3, arrayListAggregate);
                    arrayListHashMap.put(4, arrayListYear1);
                    arrayListHashMap.put(5, arrayListSubAggregate);
                    arrayListHashMap.put(6, arrayListVehicelVarinat);
                    arrayListHashMap.put(7, arrayListFuelType);
                    arrayListHashMap.put(8, arrayListComponent);

                    // Each filter list is sent as an array of its selected names
                    for (int i = 0; i < arrayListHashMap.size(); i++) {
                        List<FilterModel> arrayList = arrayListHashMap.get(i);
                        JSONArray jsonArray = new JSONArray();
                        for (int j = 0; j < arrayList.size(); j++) {
                            // Only entries flagged as chosen are sent. A make list with A flagged
                            // and B not becomes "make_name":[{"name":"A"}], and a list with
                            // nothing flagged is sent as an empty array.
                            if (arrayList.get(j).isFlag()) {
                                JSONObject jsonObject1 = new JSONObject();
                                jsonObject1.put("name", arrayList.get(j).getName());
                                jsonArray.put(jsonObject1);
                            }
                        }
                        // The map keys run from 0 to 8, so i also selects the JSON key; 8 falls
                        // through to "component".
                        String KEY;
                        if (i == 0) {
                            KEY = "make_name";
                        } else if (i == 1) {
                            KEY = "model_name";
                        } else if (i == 2) {
                            KEY = "brand_name";
                        } else if (i == 3) {
                            KEY = "aggregate";
                        } else if (i == 4) {
                            KEY = "year";
                        } else if (i == 5) {
                            KEY = "sub_aggregate";
                        } else if (i == 6) {
                            KEY = "variant_name";
                        } else if (i == 7) {
                            KEY = "fuel_type";
                        } else {
                            KEY = "component";
                        }
                        jsonObject.put(KEY, jsonArray);
                    }

                    jsonObject.put("offset", String.valueOf(indices));
                    jsonObject.put("company_id", employeePreference.getString("company_id", ""));
                    jsonObject.put("group_id", customerGroup);
                    jsonObject.put("from", getCompanyNameFrom());
                    jsonObject.put("fromBuild", getCompanyName());

                    String postUrl = Util.DOMAIN_WPO + "item-list";
                    // Any exception, including one from a null filter list, returns null;
                    // onPostExecute then throws on it and only prints the stack trace.
                    return new JsonServiceHandlerPost(postUrl, jsonObject.toString(), NewCustomerOrderActivity.this).ServiceDataApplicationJson1(false, "wpo");
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(JSONObject jsonObject) {
                super.onPostExecute(jsonObject);
                progressDialog.dismiss();
                try {
                    JSONArray jsonArray = jsonObject.optJSONArray("Item_list");
                    if (jsonArray != null) {
                        // On the first page rows go into the list from setAdapter, which then gets
                        // a new adapter. On later pages they are appended to the existing list and
                        // announced one by one.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
                            SOStockDetailsModel model = new SOStockDetailsModel();
                            if (jsonObject1 != null) {
                                model = ordersHelper.parseSOStockDEtailsNew(jsonObject1);
                                arrayListSOStockDetailsModel.add(model);
                                if (indices != 0)
                                    newOrderAdapter.notifyItemInserted(arrayListSOStockDetailsModel.size() - 1);
                            }
                        }
                        tv_count.setText(jsonObject.optString("item_count") + " parts listing");
                        if (indices == 0) {
                            newOrderAdapter = new NewOrderAdapter(NewCustomerOrderActivity.this, arrayListSOStockDetailsModel, mFrom, NewCustomerOrderActivity.this, arrayListYear, rv1, employeePreference.getString("role", ""));
                            rv1.setAdapter(newOrderAdapter);
                            newOrderAdapter.notifyDataSetChanged();
                        } else {
                            newOrderAdapter.setLoaded();
                        }
                        loading_indicator.setVisibility(View.GONE);
                        listener();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * Builds the warehouse choices for a part from the local database. Each cursor row supplies
     * one quantity per warehouse column. The column names come from util_.wareHousewiseGet when
     * the "warehouse1" preference is "ALL", and otherwise from that preference split at commas.
     * Each name serves as both the code and the display name.
     */
    private void getWareHouse(SOStockDetailsModel soStockDetailsModel, int row, int editable) {
        new AsyncTask<Void, Void, Void>() {
            ProgressDialog progressDialog = null;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = new ProgressDialog(NewCustomerOrderActivity.this);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("Fetching items...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    wareHouseModelArrayList = new ArrayList<>();
                    Cursor cursor = dbHelper.getWarehouseDetails1(soStockDetailsModel.getPartNumber());
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();

                        while (cursor.isAfterLast() == false) {
                            if (employeePreference.getString("warehouse1", "").equals("ALL")) {
                                ArrayList<String> arrayList = util_.wareHousewiseGet(dbHelper);
                                for (int i = 0; i < arrayList.size(); i++) {
                                    try {
                                        WareHouseModel model = new WareHouseModel();

                                        // A name with no matching column fails on this read and is
                                        // skipped by the inner catch, while the other names are
                                        // still added.
                                        model.setQty(cursor.getInt(cursor.getColumnIndex(arrayList.get(i))));
                                        model.setWarehouse(arrayList.get(i));
                                        model.setWarehouseSiteName(arrayList.get(i));

                                        wareHouseModelArrayList.add(model);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                List<String> myList = Arrays.asList(employeePreference.getString("warehouse1", "").split(","));
                                for (int i = 0; i < myList.size(); i++) {
                                    try {
                                        WareHouseModel model = new WareHouseModel();

                                        model.setQty(cursor.getInt(cursor.getColumnIndex(myList.get(i))));
                                        model.setWarehouse(myList.get(i));
                                        model.setWarehouseSiteName(myList.get(i));

                                        wareHouseModelArrayList.add(model);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            cursor.moveToNext();
                        }
                    }
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                progressDialog.dismiss();

                // The popup opens only when there is at least one warehouse. The adapter is
                // rebuilt either way and receives row, so check gets it back as the parts-list
                // position.
                if (wareHouseModelArrayList.size() > 0) {
                    layout_warehouse_selection_popup.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(NewCustomerOrderActivity.this, "No warehouse mapped", Toast.LENGTH_LONG).show();
                }


                newSalesWarehouseSelectionAdapter = new NewSalesWarehouseSelectionAdapter(NewCustomerOrderActivity.this, wareHouseModelArrayList, soStockDetailsModel, row);
                recycler.setAdapter(newSalesWarehouseSelectionAdapter);
                newSalesWarehouseSelectionAdapter.notifyDataSetChanged();
            }
        }.execute();
    }

    /**
     * Fetches the customer's ETA for the part, stores the "eta" of the first stock_count entry on
     * the model, then adds the part through add_part_async. If the response is missing or
     * malformed, the part is still added, without a new ETA.
     */
    private void GetCustomerEta(SOStockDetailsModel soStockDetailsModel, int row, int editable) {
        new AsyncTask<Void, Void, JSONObject>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected JSONObject doInBackground(Void... voids) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("customer_code", customerPreference.getString("customer_code", ""));
                hashMap.put("item_code", soStockDetailsModel.getPartNumber());
                String postUrl = Util.DOMAIN_WPO + "customer-warehouse-stock-count";
                return new JsonServiceHandlerPost(postUrl, hashMap, NewCustomerOrderActivity.this).ServiceDataMultipart(false, "wpo");
            }

            @Override
            protected void onPostExecute(JSONObject jsonObject) {
                super.onPostExecute(jsonObject);
                try {
                    JSONArray jsonArray = jsonObject.getJSONArray("stock_count");
                    JSONObject jsonObject1 = jsonArray.optJSONObject(0);
                    String eta = jsonObject1.optString("eta");
                    soStockDetailsModel.setEta(eta);
                    add_part_async(soStockDetailsModel, row, soStockDetailsModel.getPart_et());
                } catch (Exception e) {
                    e.printStackTrace();
                    add_part_async(soStockDetailsModel, row, soStockDetailsModel.getPart_et());
                }
            }
        }.execute();
    }

    /**
     * Builds the warehouse choices for a part from the server's per-warehouse stock. When
     * "success" is true, each stock_count entry maps count to quantity, site to the warehouse
     * code, name to the display name, eta to ETA, and the "warehouse-stock-count" field to the
     * company id. Any other response leaves the list empty, which gives the "No warehouse mapped"
     * toast.
     */
    private void getWareHouseNonMpos(SOStockDetailsModel soStockDetailsModel, int row, int editable) {
        new AsyncTask<Void, Void, JSONObject>() {
            ProgressDialog progressDialog = null;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = new ProgressDialog(NewCustomerOrderActivity.this);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("Fetching items...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            @Override
            protected JSONObject doInBackground(Void... voids) {
                JSONObject jsonObject = null;
                try {
                    // The list field is replaced on the background thread and read in
                    // onPostExecute, which runs after doInBackground returns.
                    wareHouseModelArrayList = new ArrayList<>();
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("employee_code", employeePreference.getString("employee_code", ""));
                    hashMap.put("company_id", employeePreference.getString("company_id", ""));
                    hashMap.put("item_code", soStockDetailsModel.getPartNumber());
                    hashMap.put("from", getCompanyName());
                    hashMap.put("fromBuild", getCompanyNameFrom());
                    String postUrl = Util.DOMAIN_WPO + "warehouse-stock-count";
                    jsonObject = new JsonServiceHandlerPost(postUrl, hashMap, NewCustomerOrderActivity.this).ServiceDataMultipart(false, "wpo");

                    if (jsonObject.optBoolean("success")) {
                        JSONArray jsonArray = jsonObject.optJSONArray("stock_count");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                            WareHouseModel model = new WareHouseModel();
                            model.setQty(jsonObject1.optInt("count"));
                            model.setWarehouse(jsonObject1.optString("site"));
                            model.setWarehouseSiteName(jsonObject1.optString("name"));
                            model.setEta(jsonObject1.optString("eta"));
                            model.setCompany_id(jsonObject1.optString("warehouse-stock-count"));
                            wareHouseModelArrayList.add(model);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return jsonObject;
            }

            @Override
            protected void onPostExecute(JSONObject aVoid) {
                super.onPostExecute(aVoid);
                progressDialog.dismiss();

                if (wareHouseModelArrayList.size() > 0) {
                    layout_warehouse_selection_popup.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(NewCustomerOrderActivity.this, "No warehouse mapped", Toast.LENGTH_LONG).show();
                }

                newSalesWarehouseSelectionAdapter = new NewSalesWarehouseSelectionAdapter(NewCustomerOrderActivity.this, wareHouseModelArrayList, soStockDetailsModel, row);
                recycler.setAdapter(newSalesWarehouseSelectionAdapter);
                newSalesWarehouseSelectionAdapter.notifyDataSetChanged();
            }
        }.execute();
    }

    /**
     * Removes a row's part from the cart, finding the cart row by part number, warehouse and MPOS
     * year; if none matches, nothing changes. Otherwise the server delete starts, the row's cart
     * fields are reset (quantity 0, no warehouse, ETA "null"), the local cart row is deleted, and
     * the badge and snackbar are refreshed.
     */
    private void delete_async(SOStockDetailsModel soStockDetailsModel, int row) {
        SOStockDetailsModel model = arrayListSOStockDetailsModel.get(row);

        Cursor cursor = dbHelper.getCartDetails(model.getPartNumber(), model.getWarehouse(), model.getMpos_year(), customerPreference.getString("customer_code", ""));
        try {
            if (cursor.getCount() > 0) {
                // getDeletedItem is started before the row's fields are reset below.
                getDeletedItem(soStockDetailsModel);
                cursor.moveToFirst();
                model.setVisiblity(0);
                model.setPart_et(0);
                model.setWarehouse("");
                model.setWarehouseName("");
                model.setWarehouse_qty(0);
                model.setEta("null");
                int pid = Integer.parseInt(cursor.getString(cursor.getColumnIndex("id")));
                dbHelper.deleteCartPartDetails(pid, customerPreference.getString("customer_code", ""));
                newOrderAdapter.notifyItemChanged(row);
                cart_button();
                snack_bar();
            }
        } catch (Exception e) {
            cursor.close();
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        // Back first closes the warehouse popup and drops the pick. Only when the popup is hidden
        // does it leave the screen, sliding to the right.
        if (layout_warehouse_selection_popup.getVisibility() == View.VISIBLE) {
            layout_warehouse_selection_popup.setVisibility(View.GONE);

            warehouse = "";

            warehouseSiteName = "";
            warehouse_quantity = 0;
            eta = "";
        } else {
            finish();
            overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
        }
    }


    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Shows the connection message on every change report, whatever the value of isConnected.
        Toast.makeText(this, "Please connect to internet", Toast.LENGTH_LONG).show();
    }


    @Override
    public void check(int pos, int row) {
        // Called by the warehouse adapter. pos is the parts-list row the popup was opened for, and
        // row is the tapped warehouse. This only sets the fields; tv_done applies them to the
        // part.
        warehouse_row_position = pos;
        warehouse_position = row;
        WareHouseModel model = wareHouseModelArrayList.get(row);
        warehouse = model.getWarehouse();
        warehouseSiteName = model.getWarehouseSiteName();
        warehouse_quantity = model.getQty();
        eta = model.getEta();
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Handles three kinds of return. RESULT_OK from stock_backstack reloads the All tab, for
        // customers only. RESULT_CANCELED from stock_backstack_reset clears the remembered row.
        // RESULT_OK from the filter screen stores the returned filter lists and loads the first
        // filtered page.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == stock_backstack) {
            if (employeePreference.getString("role", "").equals("Customer")) {
                tv_fpp.setTextColor(getResources().getColor(R.color.colorLightAsh_new));
                tv_recent.setTextColor(getResources().getColor(R.color.colorLightAsh_new));
                tv_all.setTextColor(getResources().getColor(R.color.textColor_new));
                v0.setVisibility(View.INVISIBLE);
                v1.setVisibility(View.INVISIBLE);
                v2.setVisibility(View.VISIBLE);
                loading_indicator.setVisibility(View.GONE);

                GetMastersList(0);
            }

        } else if (resultCode == Activity.RESULT_CANCELED && requestCode == stock_backstack_reset) {

            // A cancelled back-order confirmation removes the row's cart state. The row is
            // choosed_row, saved when the confirmation screen was opened.
            SOStockDetailsModel model = arrayListSOStockDetailsModel.get(choosed_row);
            model.setWarehouse("");
            model.setWarehouseName("");
            model.setVisiblity(0);
            model.setPart_et(0);

            newOrderAdapter.notifyItemChanged(choosed_row);

        } else if (requestCode == FILTER_RESULT && resultCode == RESULT_OK) {

            // GetFilteredDatafromSelection's first page calls setAdapter, which replaces these
            // lists again and binds a new adapter.
            arrayListSOStockDetailsModel = new ArrayList<>();
            arrayListSOStockDetailsModelClone = new ArrayList<>();
            loading_indicator.setVisibility(View.GONE);

            arrayListMake = data.getParcelableArrayListExtra("arrayListMake");
            arrayListModel = data.getParcelableArrayListExtra("arrayListModel");
            arrayListBrand = data.getParcelableArrayListExtra("arrayListBrand");
            arrayListAggregate = data.getParcelableArrayListExtra("arrayListAggregate");
            // The filter screen's "arrayListYear" extra goes into arrayListYear1, leaving the
            // adapter's year strings untouched.
            arrayListYear1 = data.getParcelableArrayListExtra("arrayListYear");
            arrayListSubAggregate = data.getParcelableArrayListExtra("arrayListSubAggregate");
            arrayListVehicelVarinat = data.getParcelableArrayListExtra("arrayListVehicelVarinat");
            arrayListFuelTYpe = data.getParcelableArrayListExtra("arrayListFuelType");
            arrayListComponent = data.getParcelableArrayListExtra("arrayListComponent");

            GetFilteredDatafromSelection(arrayListMake, arrayListModel, arrayListBrand, arrayListAggregate, arrayListYear1, arrayListSubAggregate, arrayListVehicelVarinat, arrayListFuelTYpe, arrayListComponent, 0);

            // The filter icon switches to its applied state.
            iv_filter.setImageDrawable(getResources().getDrawable(R.drawable.filter_appplied));
        }
    }

    /**
     * Loads the customer's frequently ordered parts from the server in one response. The first 20
     * entries are shown, and all of them go into the clone for loader. Unlike the other loaders,
     * this one's dialog can be cancelled.
     */
    private class GetFPPDetails extends AsyncTask<Void, Void, Integer> {
        Cursor cursor;
        ProgressDialog progressDialog;
        JsonServiceHandlerPost jsonServiceHandlerObject;
        JSONObject jsonCompletedReceiptObj;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setAdapter();
            type = "GetFPPDetails";
            progressDialog = new ProgressDialog(NewCustomerOrderActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Fetching items...");
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            log("GetFPPDetails", "Called");
            int i = 0;
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("customer_code", customerPreference.getString("customer_code", ""));
            hashMap.put("company_id", employeePreference.getString("company_id", ""));
            hashMap.put("from", "sprint");

            log("customer_code", customerPreference.getString("customer_code", ""));
            String postUrl = Util.DOMAIN_WPO + "getFrequentParts";
            jsonCompletedReceiptObj = new JsonServiceHandlerPost(postUrl, hashMap, NewCustomerOrderActivity.this).ServiceDataMultipart(true, "sprint");
            // These list fields are replaced on the background thread after setAdapter has bound
            // the adapter to the earlier lists, so onPostExecute must bind a new adapter.
            arrayListSOStockDetailsModelClone = new ArrayList<>();
            arrayListSOStockDetailsModel = new ArrayList<>();
            try {
                if (jsonCompletedReceiptObj != null) {
                    JSONArray jArray = jsonCompletedReceiptObj.optJSONArray("list");
                    if (jArray != null) {
                        for (i = 0; i < jArray.length(); i++) {
                            SOStockDetailsModel model = new SOStockDetailsModel();
                            JSONObject jsonObject = jArray.optJSONObject(i);
                            if (jsonObject != null) {
                                model = ordersHelper.setFrequentParts(jsonObject);
                                // Entries at positions below 20 are shown at once; a null entry is
                                // skipped but still counts as a position.
                                if (i < 20) {
                                    arrayListSOStockDetailsModel.add(model);
                                }
                                arrayListSOStockDetailsModelClone.add(model);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return i;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            progressDialog.dismiss();
            // The count is the clone size, the number of parts received.
            tv_count.setText(arrayListSOStockDetailsModelClone.size() + " parts listing");
            newOrderAdapter = new NewOrderAdapter(NewCustomerOrderActivity.this, arrayListSOStockDetailsModel, mFrom, NewCustomerOrderActivity.this, arrayListYear, rv1, employeePreference.getString("role", ""));
            rv1.setAdapter(newOrderAdapter);
            newOrderAdapter.notifyDataSetChanged();
            listener();
        }
    }

    /**
     * Loads recently ordered items from get-recent-item-list the same way GetFPPDetails loads
     * frequent parts: the first 20 are shown and all are kept in the clone.
     */
    private class GetRecentDetails extends AsyncTask<Void, Void, Integer> {
        Cursor cursor;
        ProgressDialog progressDialog;
        JsonServiceHandlerPost jsonServiceHandlerObject;
        JSONObject jsonCompletedReceiptObj;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setAdapter();
            type = "GetRecentDetails";
            progressDialog = new ProgressDialog(NewCustomerOrderActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Fetching items...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            log("GetRecentDetails", "Called");
            int i = 0;
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("customer_code", customerPreference.getString("customer_code", ""));
            hashMap.put("company_id", employeePreference.getString("company_id", ""));
            hashMap.put("from", "sprint");

            log("customer_code", customerPreference.getString("customer_code", ""));
            log("company_id", employeePreference.getString("company_id", ""));
            String postUrl = Util.DOMAIN_WPO + "get-recent-item-list";
            jsonCompletedReceiptObj = new JsonServiceHandlerPost(postUrl, hashMap, NewCustomerOrderActivity.this).ServiceDataMultipart(true, "wpo");
            arrayListSOStockDetailsModelClone = new ArrayList<>();
            arrayListSOStockDetailsModel = new ArrayList<>();
            // A null response or a missing "list" leaves both lists empty and the count at 0.
            if (jsonCompletedReceiptObj != null) {
                JSONArray jArray = jsonCompletedReceiptObj.optJSONArray("list");
                if (jArray != null) {
                    for (i = 0; i < jArray.length(); i++) {
                        SOStockDetailsModel model = new SOStockDetailsModel();
                        JSONObject jsonObject = jArray.optJSONObject(i);
                        if (jsonObject != null) {
                            model = ordersHelper.setFrequentParts(jsonObject);
                            if (i < 20) {
                                arrayListSOStockDetailsModel.add(model);
                            }
                            arrayListSOStockDetailsModelClone.add(model);
                        }
                    }
                }
            }
            return i;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            progressDialog.dismiss();
            tv_count.setText(arrayListSOStockDetailsModelClone.size() + " parts listing");
            newOrderAdapter = new NewOrderAdapter(NewCustomerOrderActivity.this, arrayListSOStockDetailsModel, mFrom, NewCustomerOrderActivity.this, arrayListYear, rv1, employeePreference.getString("role", ""));
            rv1.setAdapter(newOrderAdapter);
            newOrderAdapter.notifyDataSetChanged();
            listener();
        }
    }

    /**
     * Loads the All list from the server one page at a time, with indices as the offset. Only
     * offset 0 resets the list, sets type and shows the dialog. The endpoint and brand filter
     * depend on mBrandName. The task runs on the thread pool, so it is not queued behind tasks
     * started with execute().
     */
    private void GetMastersList(int indices) {
        new AsyncTask<Void, Void, JSONObject>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (indices == 0) {
                    type = "GetMastersList";
                    setAdapter();
                    progressDialog = new ProgressDialog(NewCustomerOrderActivity.this);
                    progressDialog.setIndeterminate(true);
                    progressDialog.setMessage("Fetching items...");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }
            }

            @Override
            protected JSONObject doInBackground(Void... voids) {
                try {
                    String roleName = employeePreference.getString("role", "");
                    String customerGroup = "";
                    if (roleName.equals("Customer")) {
                        customerGroup = getCustomerGroup();
                    }
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("customer_code", customerPreference.getString("customer_code", ""));
                    jsonObject.put("company_id", employeePreference.getString("company_id", ""));
                    JSONArray subAggregateJsonArray = new JSONArray();
                    try {
                        String getBrandName = getIntent().getStringExtra("from_extra");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String postUrl = Util.DOMAIN_WPO + "brand-item-list";
                    // An empty mBrandName posts to brand-item-list with no brand. "wabco" switches
                    // to aggregate-item-list, with exclusiveCategory as the aggregate and the name
                    // as a plain string. Any other brand is sent as brand_name [{"name": brand}].
                    if (!mBrandName.equals("")) {

                        if (mBrandName.equals("wabco")) {
                            postUrl = Util.DOMAIN_WPO + "aggregate-item-list";
                            jsonObject.put("aggregate", exclusiveCategory);
                            jsonObject.put("from", getCompanyName());
                            jsonObject.put("brand_name", mBrandName);

                        } else {
                            JSONObject jsonObject1 = new JSONObject();
                            jsonObject1.put("name", mBrandName);
                            subAggregateJsonArray.put(jsonObject1);

                            jsonObject.put("brand_name", subAggregateJsonArray);
                        }
                    }
                    jsonObject.put("group_id", customerGroup);
                    jsonObject.put("offset", String.valueOf(indices));
                    jsonObject.put("from", getCompanyNameFrom());
                    jsonObject.put("fromBuild", getCompanyName());
                    jsonObject.put("company_id", employeePreference.getString("company_id", ""));
                    // A failure while building or sending returns null; onPostExecute then throws
                    // on the null and only prints the stack trace.
                    return new JsonServiceHandlerPost(postUrl, jsonObject.toString(), NewCustomerOrderActivity.this).ServiceDataApplicationJson1(false, "wpo");

                } catch (Exception ignored) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(JSONObject jsonObject) {
                super.onPostExecute(jsonObject);
                progressDialog.dismiss();
                try {
                    JSONArray jsonArray = jsonObject.optJSONArray("Item_list");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each item is parsed in its own try, so one bad entry is skipped and
                            // the rest are still added.
                            try {
                                JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
                                SOStockDetailsModel model = new SOStockDetailsModel();
                                if (jsonObject1 != null) {
                                    model = ordersHelper.parseSOStockDEtailsNew(jsonObject1);
                                    arrayListSOStockDetailsModel.add(model);
                                    if (indices != 0)
                                        newOrderAdapter.notifyItemInserted(arrayListSOStockDetailsModel.size() - 1);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        tv_count.setText(jsonObject.optString("item_count") + " parts listing");
                        if (indices == 0) {
                            newOrderAdapter = new NewOrderAdapter(NewCustomerOrderActivity.this, arrayListSOStockDetailsModel, mFrom, NewCustomerOrderActivity.this, arrayListYear, rv1, employeePreference.getString("role", ""));
                            rv1.setAdapter(newOrderAdapter);
                            newOrderAdapter.notifyDataSetChanged();
                        } else {
                            newOrderAdapter.setLoaded();
                        }
                        loading_indicator.setVisibility(View.GONE);
                        listener();
                    }
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Tells the server to delete one cart part, with quantity "1" and a warehouse chosen by role:
     * customers send the "warehouse1" preference, other roles the part's warehouse name. The
     * response is not read, and the local delete in delete_async does not wait for it.
     */
    private void getDeletedItem(SOStockDetailsModel soStockDetailsModel) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("customer_code", customerPreference.getString("customer_code", ""));

                try {
                    hashMap.put("parts[0][code]", soStockDetailsModel.getPartNumber());
                    hashMap.put("parts[0][quantity]", String.valueOf(1));

                    if (employeePreference.getString("role", "").equalsIgnoreCase("Customer")) {
                        hashMap.put("parts[0][warehouse]", employeePreference.getString("warehouse1", ""));

                    } else {

                        hashMap.put("parts[0][warehouse]", soStockDetailsModel.getWarehouseName());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String postUrl = Util.DOMAIN_WPO + "delete_cart_item";

                new JsonServiceHandlerPost(postUrl, hashMap, NewCustomerOrderActivity.this).ServiceDataMultipart(false, "wpo");

                return null;
            }


        }.execute();
    }
}
