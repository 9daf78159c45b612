/*
 * Lets a user find parts and add them to the current customer's cart; the "from" extra makes the
 * screen an editable search, a server result list, an offers list, or alternatives under one
 * header part. Results sit in two lists, the full set and the page the RecyclerView adapter shows,
 * and type picks whether more rows come from the full list or from later server pages. Adapter
 * callbacks send quantity changes through update_async, add_part_async and delete_async, which
 * rewrite cart rows through DBHelper. Non-customer roles first pick a warehouse in a popup; check
 * stores the pick in shared fields that the Done button commits.
 */
package com.pellezo.power.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.pellezo.power.R;
import com.pellezo.power.adapter.CustomAutoCompleteAdapter;
import com.pellezo.power.adapter.NewOrderAdapter;
import com.pellezo.power.adapter.NewSalesWarehouseSelectionAdapter;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.interfaces.OnLoadMoreListener;
import com.pellezo.power.model.DashboardOffersModel;
import com.pellezo.power.model.SOStockDetailsModel;
import com.pellezo.power.model.WareHouseModel;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.OrdersHelper;
import com.pellezo.power.utils.Util;

import ezy.ui.view.NumberStepper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 * Listens to both the product list adapter and the warehouse popup adapter, so row actions and
 * warehouse picks come back into this activity and its shared fields rather than being handled in
 * the adapters.
 */
public class NewCustomerSearchResultOrderActivity extends BaseActivity
        implements NewOrderAdapter.ProductItemActionListener,
        NewSalesWarehouseSelectionAdapter.NewSalesWarehouseSelectionAdapterInterface {
    private ImageView rl_back;
    private TextView tv_title;
    private ConstraintLayout cl_cart;
    private ImageView iv_cart;
    private Button btn_cart_count;
    private ConstraintLayout layout_heading;
    private AutoCompleteTextView et_search;
    private ConstraintLayout cl_search;
    private View iv1_separate;
    private CardView card_serach;
    private ConstraintLayout cl_filter;
    private TextView tv_count;
    private TextView tv_info;
    private ConstraintLayout cl_alter;
    private RecyclerView rv1;
    private TextView tv_part_name;
    private TextView tv_brand;
    private TextView tv_part_number;
    private TextView tv_price;
    private TextView tv_price1;
    private TextView tv_stock;
    private TextView tv_gst;
    private AutoCompleteTextView act_year;
    private TextView tv_eat;
    private NumberStepper nsValue;
    private ConstraintLayout cl_add;
    Button bt_add;
    private ImageView iv_clear_search;
    private View layout_warehouse_selection_popup;
    private TextView tv_oil_filter;
    private TextView tv_fleet;
    private TextView tv_rupees;
    private TextView tv_eta;
    private RecyclerView recycler;
    private Button tv_close;
    private Button tv_done;
    private Intent intent;
    /**
     * Year choices passed to every NewOrderAdapter this screen builds; the act_year item listener
     * reads the picked year from this list by the clicked position.
     */
    final private ArrayList<String> arrayListYear = new ArrayList<>();
    private NewOrderAdapter newOrderAdapter;
    /**
     * Screen mode from the "from" extra; onCreate handles "Stock", "new", "search",
     * "alternative_parts" and "offers". It is also handed to each adapter, to the cart screen and
     * to the back-order confirm screen.
     */
    private String mFrom = "";
    /**
     * Secondary mode from "from_extra"; the value "newBrands" is carried into new searches and,
     * for a customer in the stock flow, keeps the cart table when results reload after an OK
     * result.
     */
    private String mFromExtra = "";
    /**
     * Dialog shared by onPostExecute of the loaders that use this field;
     * getSearchResultFromService creates it only for offset 0 but dismisses it for every page, so
     * later pages dismiss the first page's dialog again.
     */
    private ProgressDialog progressDialog = null;
    private String oem_part_number = "";
    private String main_category = "";
    /**
     * The part shown in the header card in alternative_parts mode; the Add button, the stepper,
     * the year dropdown and the popup with wareHouse_for 0 all read and change this one object.
     */
    private SOStockDetailsModel soStockDetailsModel_alternate;
    /**
     * Names the last list loader started; listener reads it on each load-more to decide whether
     * rows come from the full list or from the server at the next offset.
     */
    private String type;
    private DBHelper dbHelper;
    /**
     * Full result set for the loaders that fetch everything at once; loader copies rows from here
     * into the shown list 20 at a time, and its size gives the count label.
     */
    private ArrayList<SOStockDetailsModel> arrayListSOStockDetailsModelClone = new ArrayList<>();
    /**
     * Rows the adapter shows, which can end in a null footer row while loader waits; loads that
     * start over give it a new list object, so a new adapter is built after each such load.
     */
    private ArrayList<SOStockDetailsModel> arrayListSOStockDetailsModel = new ArrayList<>();
    private final List<String> list = new ArrayList<>();
    private ArrayAdapter<String> year_arrayAdapter;
    private CustomAutoCompleteAdapter adapter;
    /**
     * Warehouse rows for the popup, replaced on each fetch; check and the Done button's stock
     * branch index into it by the picked position, so those indexes are only valid for the latest
     * fetch.
     */
    private ArrayList<WareHouseModel> wareHouseModelArrayList = new ArrayList<>();
    /**
     * Pending warehouse pick: set by check, cleared when the popup opens, closes or back is
     * pressed, and copied into a part by Done; an empty warehouse makes Done stop with a warning.
     */
    private String warehouse = "";
    private String eta = "";
    private String warehouseSiteName = "";
    private int warehouse_quantity = 0;
    private NewSalesWarehouseSelectionAdapter newSalesWarehouseSelectionAdapter;

    /**
     * Request code for every screen this activity starts for a result; onActivityResult ignores
     * any other code.
     */
    private final int stock_backstack_reset = 1;

    /**
     * Number of cart rows last counted by cart_button for the badge.
     */
    private int itemCounter = 0;

    /**
     * Footer spinner shown while the next server page is being fetched; init hides it at start and
     * a finished page hides it again.
     */
    private View loading_indicator;

    /**
     * Builds part models from each server JSON item in getSearchResultFromService.
     */
    private OrdersHelper ordersHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resize the window when the keyboard opens, so the search field and the list are laid out
        // above it instead of being covered.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_new_customer_order_search);
        // DBHelper and OrdersHelper must exist before init and the listeners run, since both use
        // them; util_ and the two preference objects are inherited members.
        dbHelper = new DBHelper(this);
        ordersHelper = new OrdersHelper(this, this, util_, employeePreference, customerPreference, dbHelper);
        // init must bind every view before onTouch attaches listeners to them; swapping these
        // calls would set listeners on unbound views.
        init();
        onTouch();
        intent = getIntent();

        // The mode string decides the whole setup below; a value outside the five handled leaves
        // the default layout with nothing loaded.
        mFrom = intent.getStringExtra("from");
        try {
            mFromExtra = intent.getStringExtra("from_extra");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Counts the cart once for the badge before any branch below hides the cart controls for
        // the stock flow.
        cart_button();
        // The filter bar is hidden in every mode.
        cl_filter.setVisibility(View.GONE);
        ConstraintLayout.LayoutParams constraintLayoutParams = (ConstraintLayout.LayoutParams) cl_alter.getLayoutParams();
        // The second price line starts hidden; only the customer path in alternative_parts mode
        // fills it, and nothing in this class makes it visible again.
        tv_price1.setVisibility(View.INVISIBLE);
        // Stock mode: an editable search like "new", but with the cart layout, icon and badge
        // hidden.
        if (mFrom.equals("Stock")) {
            tv_title.setText("Search Parts");
            cl_alter.setVisibility(View.GONE);
            cl_search.setVisibility(View.VISIBLE);
            iv1_separate.setVisibility(View.VISIBLE);
            tv_info.setText("");
            et_search.requestFocus();
            cl_cart.setVisibility(View.GONE);
            iv_cart.setVisibility(View.GONE);
            btn_cart_count.setVisibility(View.GONE);
        } else if (mFrom.equals("new")) {
            tv_title.setText("Search Parts");
            cl_alter.setVisibility(View.GONE);
            cl_search.setVisibility(View.VISIBLE);
            iv1_separate.setVisibility(View.VISIBLE);
            tv_info.setText("");
            et_search.requestFocus();
        } else if (mFrom.equals("search")) {
            tv_title.setText("Search Parts ");
            cl_alter.setVisibility(View.GONE);
            cl_search.setVisibility(View.GONE);
            iv_clear_search.setVisibility(View.GONE);
            iv1_separate.setVisibility(View.GONE);
            tv_info.setText("");
            search_string = getIntent().getStringExtra("part_number");
            et_search.setKeyListener(null);
            et_search.clearFocus();
            tv_count.setVisibility(View.VISIBLE);
            util_.hideKeyboard(this);
            // With from_extra "Stock" the cart controls stay hidden, as in Stock mode.
            if (getIntent().getStringExtra("from_extra").equals("Stock")) {
                cl_cart.setVisibility(View.GONE);
                iv_cart.setVisibility(View.GONE);
                btn_cart_count.setVisibility(View.GONE);
            }
            // Offset 0 clears both lists, sets type for server paging and builds a new adapter
            // when the reply arrives.
            getSearchResultFromService(0);
        } else if (mFrom.equals("alternative_parts")) {
            util_.hideKeyboard(this);
            et_search.setKeyListener(null);
            et_search.clearFocus();
            tv_title.setText("Alternative Parts");
            iv1_separate.setVisibility(View.GONE);
            cl_search.setVisibility(View.GONE);
            oem_part_number = intent.getStringExtra("oem_part_number");
            main_category = intent.getStringExtra("category");
            layout_heading.setVisibility(View.GONE);
            soStockDetailsModel_alternate = getIntent().getParcelableExtra("model");
            tv_part_name.setText(soStockDetailsModel_alternate.getPartName() + "\nUOM : " + soStockDetailsModel_alternate.getUom());
            // List price shown with two decimals after the rupee-symbol string; for example
            // "1250.5" is shown as 1250.50.
            tv_price.setText(getResources().getString(R.string.rupee_symbol) + " " + String.format("%.2f", Double.parseDouble(soStockDetailsModel_alternate.getListPrice())));
            tv_brand.setText(soStockDetailsModel_alternate.getBrand());
            act_year.setVisibility(View.GONE);
            tv_eat.setVisibility(View.GONE);
            // Customers see the part number without its first three characters plus a stock label;
            // other roles see the full number and the stock label is hidden.
            if (employeePreference.getString("role", "").contains("Customer")) {
                tv_part_number.setText(soStockDetailsModel_alternate.getPartNumber().substring(3));
                // Stock 0 gives the limited-stock text with the red icon, any positive stock the
                // in-stock text with the green icon; a negative value leaves the label as the
                // layout set it.
                if (soStockDetailsModel_alternate.getStock() == 0) {
                    tv_stock.setText(getResources().getString(R.string.limited_stock));
                    tv_stock.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_red, 0, 0, 0);
                } else {
                    if (soStockDetailsModel_alternate.getStock() > 0) {
                        tv_stock.setText(getResources().getString(R.string.in_stock));
                        tv_stock.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_green, 0, 0, 0);
                    }
                }
                tv_price1.setText(getResources().getString(R.string.rupee_symbol) + " " + String.format("%.2f", Double.parseDouble(soStockDetailsModel_alternate.getMrp())));
            } else {
                tv_part_number.setText(soStockDetailsModel_alternate.getPartNumber());
                tv_stock.setVisibility(View.INVISIBLE);
            }
            // Builds a tax line such as "CGST 9 % | SGST 9 % |" followed by " IGST 18 %" on a
            // second line.
            String gst_percent = "CGST " + soStockDetailsModel_alternate.getCgst() + " % | SGST " + soStockDetailsModel_alternate.getSgst() + " % |\n IGST " + soStockDetailsModel_alternate.getIgst() + " %";
            tv_gst.setText(gst_percent);
            // The part starts outside the cart: Add is shown and the stepper area hidden until Add
            // or the popup's Done puts it in.
            bt_add.setVisibility(View.VISIBLE);
            cl_add.setVisibility(View.INVISIBLE);
            tv_info.setText("");
            // A year already on the model is shown as the hint of act_year, though act_year itself
            // is hidden in this mode.
            if (soStockDetailsModel_alternate.getMpos_year() != null) {
                log("year", "" + soStockDetailsModel_alternate.getMpos_year());
                act_year.clearListSelection();
                act_year.setHint(soStockDetailsModel_alternate.getMpos_year());
            }
            // The unit of measure, rounded to a whole number, is passed twice along with the
            // bounds 0 and 9999; a UOM of "2.00" passes 2.
            nsValue.init(Integer.parseInt(String.format("%.0f", Double.parseDouble(soStockDetailsModel_alternate.getUom()))), 0, 9999, Integer.parseInt(String.format("%.0f", Double.parseDouble(soStockDetailsModel_alternate.getUom()))));
            // Loads the alternatives list and sets type so load-more pages from the full list
            // through loader.
            new GetAlternativePartsDetails().execute();
            // With from_extra "Stock" only the cart layout is hidden here.
            if (getIntent().getStringExtra("from_extra").equals("Stock")) {
                cl_cart.setVisibility(View.GONE);
            }
        } else if (mFrom.equals("offers")) {
            tv_title.setText("Offers");
            layout_heading.setVisibility(View.GONE);
            cl_alter.setVisibility(View.GONE);
            tv_info.setText("");
            tv_count.setVisibility(View.GONE);
            DashboardOffersModel dashboardOffersModel = getIntent().getParcelableExtra("model");
            search_string = TextUtils.join(",", dashboardOffersModel.getPartNum());
            getSearchResultFromService(0);
            et_search.clearFocus();
            et_search.setKeyListener(null);
        }
    }

    /**
     * Fills both lists from one local query per part number of an offer, then shows them; if
     * nothing is shown, callfinish warns the user and leaves the screen.
     */
    private void getPartDetails(DashboardOffersModel dashboardOffersModel) {
        new AsyncTask<Void, Void, String>() {
            int count;


            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Resets both lists before the background step replaces them again. The type set
                // here is not one listener pages for, so reaching the list end adds no rows in
                // this flow.
                setAdapter();
                type = "getPartDetails";
                progressDialog = new ProgressDialog(NewCustomerSearchResultOrderActivity.this);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("Loading...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            @Override
            protected String doInBackground(Void... voids) {
                arrayListSOStockDetailsModelClone = new ArrayList<>();
                arrayListSOStockDetailsModel = new ArrayList<>();
                for (int i = 0; i < dashboardOffersModel.getPartNum().size(); i++) {
                    Cursor cursor;
                    // Customers use one exact-match query and other roles another; each part
                    // number is looked up on its own cursor.
                    if (employeePreference.getString("role", "").contains("Customer")) {
                        cursor = dbHelper.getProductSearch_exact(dashboardOffersModel.getPartNum().get(i));
                    } else {
                        cursor = dbHelper.getProductSearch_exact_sprint(dashboardOffersModel.getPartNum().get(i));
                    }
                    count = cursor.getCount();
                    log("Count", "" + count);
                    if (count > 0) {
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            SOStockDetailsModel soStockDetailsModel = new SOStockDetailsModel();
                            soStockDetailsModel.setMainCategoryName(cursor.getString(cursor.getColumnIndex("main_category")));
                            soStockDetailsModel.setSubCategoryName(cursor.getString(cursor.getColumnIndex("sub_category")));
                            soStockDetailsModel.setPartNumber(cursor.getString(cursor.getColumnIndex("part_number")));
                            soStockDetailsModel.setPartName(cursor.getString(cursor.getColumnIndex("part_name")));
                            soStockDetailsModel.setWarehouseCode(cursor.getString(cursor.getColumnIndex("warehouse_code")));
                            soStockDetailsModel.setWarehouseName(cursor.getString(cursor.getColumnIndex("warehouse_name")));
                            soStockDetailsModel.setBrand(cursor.getString(cursor.getColumnIndex("brand")));
                            soStockDetailsModel.setStock(cursor.getInt(17));
                            soStockDetailsModel.setCostPrice(cursor.getString(cursor.getColumnIndex("cost_price")));
                            soStockDetailsModel.setListPrice(cursor.getString(cursor.getColumnIndex("list_price")));
                            soStockDetailsModel.setPhoto(cursor.getString(cursor.getColumnIndex("photo_copy")));
                            soStockDetailsModel.setMrp(cursor.getString(cursor.getColumnIndex("mrp")));
                            soStockDetailsModel.setIgst(cursor.getString(cursor.getColumnIndex("igst")));
                            soStockDetailsModel.setCgst(cursor.getString(cursor.getColumnIndex("cgst")));
                            soStockDetailsModel.setSgst(cursor.getString(cursor.getColumnIndex("sgst")));
                            soStockDetailsModel.setUom(cursor.getString(cursor.getColumnIndex("uom")));
                            soStockDetailsModel.setEta(cursor.getString(cursor.getColumnIndex("eta")));
                            // The cap uses the part-number index, so rows found for the first 20
                            // part numbers are shown and rows for every part number go to the full
                            // list. For customers, rows whose part number begins with "001" are
                            // left out of both.
                            if (i < 20) {
                                if (employeePreference.getString("role", "").contains("Customer")) {
                                    if (!cursor.getString(cursor.getColumnIndex("part_number")).startsWith("001"))
                                        arrayListSOStockDetailsModel.add(soStockDetailsModel);
                                } else {
                                    arrayListSOStockDetailsModel.add(soStockDetailsModel);
                                }
                            }
                            if (employeePreference.getString("role", "").contains("Customer")) {

                                if (!cursor.getString(cursor.getColumnIndex("part_number")).startsWith("001"))
                                    arrayListSOStockDetailsModelClone.add(soStockDetailsModel);

                            } else {
                                arrayListSOStockDetailsModelClone.add(soStockDetailsModel);

                            }

                            cursor.moveToNext();
                        }
                        cursor.close();
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                progressDialog.dismiss();
                // A new adapter is needed because the background step replaced the list object the
                // previous adapter held.
                newOrderAdapter = new NewOrderAdapter(NewCustomerSearchResultOrderActivity.this, arrayListSOStockDetailsModel, mFrom, NewCustomerSearchResultOrderActivity.this, arrayListYear, rv1, employeePreference.getString("role", ""));
                rv1.setAdapter(newOrderAdapter);
                newOrderAdapter.notifyDataSetChanged();
                // An offer with no shown parts ends the screen through callfinish.
                if (arrayListSOStockDetailsModel.size() == 0) {
                    callfinish();
                }
                listener();
            }
        }.execute();
    }

    private String search_string = "";

    /**
     * Local search: queries by role, keeps the first 20 kept rows shown and every kept row in the
     * full list, then shows the total as the count label.
     */
    private void getSearchedParts(String search_string) {
        new AsyncTask<Void, Void, String>() {
            int count;
            ProgressDialog progressDialog;
            String totalParts = "0";

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setAdapter();
                type = "getSearchedParts";
                progressDialog = new ProgressDialog(NewCustomerSearchResultOrderActivity.this);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("Sarching");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            @Override
            protected String doInBackground(Void... voids) {
                Cursor cursor;
                // Customers and other roles use different search queries for the same text.
                if (employeePreference.getString("role", "").contains("Customer")) {
                    cursor = dbHelper.getProductSearch(search_string);
                } else {
                    cursor = dbHelper.getProductSearch_sprint(search_string);
                }
                count = cursor.getCount();
                // This count is replaced in onPostExecute by the full list size, which for
                // customers leaves out the "001" rows.
                totalParts = count + " parts listing";
                arrayListSOStockDetailsModelClone = new ArrayList<>();
                arrayListSOStockDetailsModel = new ArrayList<>();
                if (count > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        SOStockDetailsModel soStockDetailsModel = new SOStockDetailsModel();
                        soStockDetailsModel.setMainCategoryName(cursor.getString(cursor.getColumnIndex("main_category")));
                        soStockDetailsModel.setSubCategoryName(cursor.getString(cursor.getColumnIndex("sub_category")));
                        soStockDetailsModel.setPartNumber(cursor.getString(cursor.getColumnIndex("part_number")));
                        soStockDetailsModel.setPartName(cursor.getString(cursor.getColumnIndex("part_name")));
                        soStockDetailsModel.setCostPrice(cursor.getString(cursor.getColumnIndex("cost_price")));
                        soStockDetailsModel.setListPrice(cursor.getString(cursor.getColumnIndex("list_price")));
                        soStockDetailsModel.setMrp(cursor.getString(cursor.getColumnIndex("mrp")));
                        soStockDetailsModel.setWarehouseCode(cursor.getString(cursor.getColumnIndex("warehouse_code")));
                        soStockDetailsModel.setWarehouseName(cursor.getString(cursor.getColumnIndex("warehouse_name")));
                        soStockDetailsModel.setPhoto(cursor.getString(cursor.getColumnIndex("photo_copy")));
                        soStockDetailsModel.setIgst(cursor.getString(cursor.getColumnIndex("igst")));
                        soStockDetailsModel.setCgst(cursor.getString(cursor.getColumnIndex("cgst")));
                        soStockDetailsModel.setSgst(cursor.getString(cursor.getColumnIndex("sgst")));
                        soStockDetailsModel.setBrand(cursor.getString(cursor.getColumnIndex("brand")));
                        soStockDetailsModel.setUom(cursor.getString(cursor.getColumnIndex("uom")));
                        soStockDetailsModel.setStock(cursor.getInt(17));
                        soStockDetailsModel.setEta(cursor.getString(cursor.getColumnIndex("eta")));
                        // Here the cap is on the shown list's own size, so exactly the first 20
                        // kept rows are shown even when some rows were skipped.
                        if (arrayListSOStockDetailsModel.size() < 20) {
                            if (employeePreference.getString("role", "").contains("Customer")) {
                                if (!cursor.getString(cursor.getColumnIndex("part_number")).startsWith("001"))
                                    arrayListSOStockDetailsModel.add(soStockDetailsModel);

                            } else {
                                arrayListSOStockDetailsModel.add(soStockDetailsModel);
                            }
                        }
                        if (employeePreference.getString("role", "").contains("Customer")) {

                            if (!cursor.getString(cursor.getColumnIndex("part_number")).startsWith("001"))
                                arrayListSOStockDetailsModelClone.add(soStockDetailsModel);

                        } else {
                            arrayListSOStockDetailsModelClone.add(soStockDetailsModel);

                        }

                        cursor.moveToNext();
                    }
                    cursor.close();
                } else {
                    if (!employeePreference.getString("role", "").contains("Customer")) {
                        arrayListSOStockDetailsModelClone = new ArrayList<>();
                        arrayListSOStockDetailsModel = new ArrayList<>();
                    }
                }
                return null;
            }

            // Maps a SOAP reply, whose first property holds the items, into part models; a
            // property whose text is "anyType{}" is treated as empty and left unset. Tax, brand
            // and photo start empty, and items are keyed by ItemID, so a repeated ItemID keeps its
            // last item and items without one are dropped.
            private void parseSoapResponse(SoapObject jsonObject) {

                try {
                    SoapObject result_sub_list = (SoapObject) jsonObject.getProperty(0);
                    HashMap<String, SOStockDetailsModel> map = new HashMap<>();
                    for (int i = 0; i < result_sub_list.getPropertyCount(); i++) {
                        try {
                            SOStockDetailsModel soStockDetailsModel = new SOStockDetailsModel();
                            SoapObject so_subUse = (SoapObject) result_sub_list.getProperty(i);

                            // An empty Oum gives an empty UOM rather than the placeholder text
                            // itself.
                            boolean uom = (so_subUse.getProperty("Oum").toString().equals("anyType{}"));

                            if (!uom) {
                                soStockDetailsModel.setUom(so_subUse.getProperty("Oum").toString());
                            } else {
                                soStockDetailsModel.setUom("");
                            }

                            soStockDetailsModel.setIgst("");
                            soStockDetailsModel.setCgst("");
                            soStockDetailsModel.setSgst("");
                            soStockDetailsModel.setBrand("");
                            soStockDetailsModel.setPhoto("");
                            // Stock is parsed before its empty check, so an empty or non-numeric
                            // Stock throws here and the outer item catch ends the parse.
                            Double double_qty = Double.parseDouble(so_subUse.getProperty("Stock").toString());

                            if (!so_subUse.getProperty("MainCategoryName").toString().equals("anyType{}")) {
                                soStockDetailsModel.setMainCategoryName(so_subUse.getProperty("MainCategoryName").toString());
                            }
                            if (!so_subUse.getProperty("SubCategoryname").toString().equals("anyType{}")) {
                                soStockDetailsModel.setSubCategoryName(so_subUse.getProperty("SubCategoryname").toString());
                            }
                            if (!so_subUse.getProperty("ItemName").toString().equals("anyType{}")) {
                                soStockDetailsModel.setPartName(so_subUse.getProperty("ItemName").toString());
                            }
                            if (!so_subUse.getProperty("InventSiteID").toString().equals("anyType{}")) {
                                soStockDetailsModel.setWarehouseCode(so_subUse.getProperty("InventSiteID").toString());
                            }
                            // SiteDescription has its own try, so a failure there sets an empty
                            // warehouse name instead of dropping the item.
                            try {
                                if (!so_subUse.getProperty("SiteDescription").toString().equals("anyType{}")) {
                                    soStockDetailsModel.setWarehouseName(so_subUse.getProperty("SiteDescription").toString());
                                }
                            } catch (Exception exception) {
                                soStockDetailsModel.setWarehouseName("");
                            }
                            if (!so_subUse.getProperty("Stock").toString().equals("anyType{}")) {
                                try {
                                    // intValue truncates toward zero, so a stock of 12.7 is stored
                                    // as 12.
                                    soStockDetailsModel.setStock(double_qty.intValue());
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                            }
                            if (!so_subUse.getProperty("CostPrice").toString().equals("anyType{}")) {
                                soStockDetailsModel.setCostPrice(so_subUse.getProperty("CostPrice").toString());
                            }
                            if (!so_subUse.getProperty("ListPrice").toString().equals("anyType{}")) {
                                soStockDetailsModel.setListPrice(so_subUse.getProperty("ListPrice").toString());
                            }

                            if (!so_subUse.getProperty("MRP").toString().equals("anyType{}")) {
                                soStockDetailsModel.setMrp(so_subUse.getProperty("MRP").toString());
                            }
                            // Parts without an item id are skipped
                            if (!so_subUse.getProperty("ItemID").toString().equals("anyType{}")) {
                                soStockDetailsModel.setPartNumber(so_subUse.getProperty("ItemID").toString());
                                map.put(so_subUse.getProperty("ItemID").toString(), soStockDetailsModel);
                            }

                        } catch (Exception exception) {
                            // Any other failure on one item returns at once, so later items are
                            // not read and the map built so far is never copied into the lists.
                            exception.printStackTrace();
                            return;
                        }
                    }
                    // HashMap order is not the reply's order, so which 20 items land in the shown
                    // list is not fixed; each entry is removed from the map once copied.
                    Iterator<Map.Entry<String, SOStockDetailsModel>> iterator = map.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, SOStockDetailsModel> entry = iterator.next();
                        if (arrayListSOStockDetailsModel.size() < 20) {
                            arrayListSOStockDetailsModel.add(entry.getValue());
                        }
                        arrayListSOStockDetailsModelClone.add(entry.getValue());
                        iterator.remove();
                    }

                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            // Label and adapter follow the lists just built: the count comes from the full list,
            // the adapter from the new shown list, and load-more is wired again.
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                progressDialog.dismiss();
                if (arrayListSOStockDetailsModel.size() == 0) {
                    Toast.makeText(NewCustomerSearchResultOrderActivity.this, "No parts Found", Toast.LENGTH_SHORT).show();
                }
                totalParts = arrayListSOStockDetailsModelClone.size() + " parts listing";
                tv_count.setText(totalParts);
                newOrderAdapter = new NewOrderAdapter(NewCustomerSearchResultOrderActivity.this, arrayListSOStockDetailsModel, mFrom, NewCustomerSearchResultOrderActivity.this, arrayListYear, rv1, employeePreference.getString("role", ""));
                rv1.setAdapter(newOrderAdapter);
                newOrderAdapter.notifyDataSetChanged();
                listener();
            }
        }.execute();
    }

    /**
     * Warns the user, then calls onBackPressed after 3000 ms; if the warehouse popup is open at
     * that moment, onBackPressed only closes it.
     */
    private void callfinish() {
        Toast.makeText(this, "Kindly Contact Administrator", Toast.LENGTH_LONG).show();
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onBackPressed();
            }
        }, 3000);
    }

    /**
     * Totals the customer's cart into a snackbar with a View Cart action. Each row's price times
     * quantity goes through util_.roundTwoDecimals before summing, so rows of 125.50 × 2 and 99.99
     * × 3 show "2 ITEMS | INR 550.97". An empty cart shows nothing.
     */
    private void snack_bar() {
        // Same query cart_button counts, so the snackbar's item count matches the badge.
        Cursor cursor = dbHelper.getCartDetails_new(customerPreference.getString("customer_code", ""), 0);
        try {
            int count = cursor.getCount();
            if (count > 0) {
                cursor.moveToFirst();
                double amt = 0;
                double amt1 = 0;
                while (!cursor.isAfterLast()) {
                    amt = (Double.parseDouble(cursor.getString(cursor.getColumnIndex("item_price"))) * Double.parseDouble(cursor.getString(cursor.getColumnIndex("order_qty"))));
                    amt1 += util_.roundTwoDecimals(amt);
                    cursor.moveToNext();
                }
                cursor.close();

                Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), count + " ITEMS | INR " + String.format("%.2f", amt1), Snackbar.LENGTH_LONG);

                snackbar.setAction("View Cart", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cart_move();
                    }
                }).setActionTextColor(Color.WHITE);
                // The snackbar is stretched to the full screen width before it is shown.
                snackbar.getView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                snackbar.show();
                View sbView = snackbar.getView();
                TextView textView = sbView.findViewById(R.id.snackbar_text);
                textView.setTextColor(ContextCompat.getColor(this, R.color.white));
                // Text colour, the Rubik font from the assets folder and the background colour are
                // applied to the shown snackbar's views.
                Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/Rubik-Regular.ttf");
                textView.setTypeface(custom_font);
                sbView.setBackgroundColor(ContextCompat.getColor(this, R.color.textColor_new_bold));
                snackbar.show();
            }
        } catch (Exception exception) {
            cursor.close();
            exception.printStackTrace();
        }
    }


    /**
     * Counts the customer's cart rows with the same query as snack_bar and shows the number on the
     * badge, hiding the badge at zero; every cart change and onResume call it so the badge follows
     * the table.
     */
    public void cart_button() {
        itemCounter = dbHelper.getCartDetails_new(customerPreference.getString("customer_code", ""), 0).getCount();
        if (itemCounter > 0) {
            btn_cart_count.setVisibility(View.VISIBLE);
            btn_cart_count.setText(String.valueOf(itemCounter));
        } else {
            btn_cart_count.setVisibility(View.GONE);
        }
    }

    /**
     * Decides where the cart controls lead: in the stock flow, or for a Distribution role in
     * offers mode, the saved stock warehouse is cleared and MobileNumSearchActivity opens with
     * "StoreToNew"; otherwise the customer cart screen opens with this screen's mode. Only the
     * stock route waits for a result.
     */
    private void cart_move() {
        if (getIntent().getStringExtra("from_extra").equals("Stock")) {
            // Blanking these keys drops any warehouse that Done or a stepper change saved earlier
            // for the stock flow.
            SharedPreferences.Editor editor = employeePreference.edit();
            editor.putString("stock_warhouse", "");
            editor.putString("stock_warhouse_name", "");
            editor.apply();
            intent = new Intent(NewCustomerSearchResultOrderActivity.this, MobileNumSearchActivity.class);
            intent.putExtra("from", "StoreToNew");
            startActivityForResult(intent, stock_backstack_reset);
        } else if (employeePreference.getString("role", "").contains("Distribution") && mFrom.equals("offers")) {
            SharedPreferences.Editor editor = employeePreference.edit();
            editor.putString("stock_warhouse", "");
            editor.putString("stock_warhouse_name", "");
            editor.apply();
            intent = new Intent(NewCustomerSearchResultOrderActivity.this, MobileNumSearchActivity.class);
            intent.putExtra("from", "StoreToNew");
            startActivity(intent);
        } else {
            intent = new Intent(NewCustomerSearchResultOrderActivity.this, NewCustomerCartActivity.class);
            intent.putExtra("from", mFrom);
            startActivity(intent);
        }
        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);


    }

    /**
     * Attaches all listeners; it runs after init because every handler uses views bound there.
     */
    private void onTouch() {
        // Click and touch both open the year list and hide the keyboard; the touch handler returns
        // false so the field still processes the touch.
        act_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                act_year.showDropDown();
                util_.hideKeyboard(NewCustomerSearchResultOrderActivity.this);
            }
        });
        act_year.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                act_year.showDropDown();
                util_.hideKeyboard(NewCustomerSearchResultOrderActivity.this);
                return false;
            }
        });
        act_year.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picked year goes onto the header part and is shown as the hint; clearing the
                // text lets that hint appear.
                soStockDetailsModel_alternate.setMpos_year(arrayListYear.get(position));
                log("year", "" + soStockDetailsModel_alternate.getMpos_year());
                act_year.setText("");
                act_year.setHint(soStockDetailsModel_alternate.getMpos_year());
            }
        });
        // Consumes clicks so they do not reach the views behind the popup
        layout_warehouse_selection_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Closing drops the pending warehouse and site name; the quantity and ETA fields keep
        // their values until the next check overwrites them.
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layout_warehouse_selection_popup.setVisibility(View.GONE);
                warehouse = "";
                warehouseSiteName = "";
            }
        });
        // Commits the pending pick, and nothing happens until check has set a warehouse.
        // wareHouse_for names the target: 1 for the list row at warehouse_row_position, any other
        // value for the header part.
        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (warehouse.equals("")) {
                    toast("Kindly Select Warehouse");
                    return;
                } else {
                    if (wareHouse_for == 1) {
                        // List row: a part flagged by checkBackOredrPart, outside the stock flow,
                        // gets the pick and the UOM quantity and goes to the back-order confirm
                        // screen instead of the cart.
                        SOStockDetailsModel soStockDetailsModel = arrayListSOStockDetailsModel.get(warehouse_row_position);
                        if (dbHelper.checkBackOredrPart(soStockDetailsModel.getPartNumber(), customerPreference.getString("customer_code", "")) && !getIntent().getStringExtra("from_extra").equals("Stock")) {

                            Intent intent = new Intent(NewCustomerSearchResultOrderActivity.this, NewCustomerBackOrderConfirmActivity.class);
                            layout_warehouse_selection_popup.setVisibility(View.GONE);
                            soStockDetailsModel.setVisiblity(1);
                            // Quantity starts at the UOM rounded to a whole number, so "1.00"
                            // gives 1.
                            soStockDetailsModel.setPart_et(Integer.parseInt(String.format("%.0f", Double.parseDouble(soStockDetailsModel.getUom()))));
                            soStockDetailsModel.setWarehouse(warehouse);
                            soStockDetailsModel.setWarehouseName(warehouseSiteName);
                            soStockDetailsModel.setWarehouse_qty(warehouse_quantity);
                            soStockDetailsModel.setEta(eta);
                            newOrderAdapter.notifyItemChanged(warehouse_row_position);
                            intent.putExtra("from", mFrom);
                            intent.putExtra("model", soStockDetailsModel);
                            startActivityForResult(intent, stock_backstack_reset);
                            overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                        } else {
                            // Otherwise the row gets the same fields, one cart row is written from
                            // them, and the row, badge and snackbar are refreshed.
                            layout_warehouse_selection_popup.setVisibility(View.GONE);
                            soStockDetailsModel.setVisiblity(1);
                            soStockDetailsModel.setPart_et(Integer.parseInt(String.format("%.0f", Double.parseDouble(soStockDetailsModel.getUom()))));
                            soStockDetailsModel.setWarehouse(warehouse);
                            soStockDetailsModel.setWarehouseName(warehouseSiteName);
                            soStockDetailsModel.setWarehouse_qty(warehouse_quantity);
                            soStockDetailsModel.setEta(eta);
                            dbHelper.insertCartDetails(customerPreference.getString("customer_code", ""),
                                    employeePreference.getString("employee_code", ""),
                                    soStockDetailsModel.getPartNumber(),
                                    soStockDetailsModel.getPartName(),
                                    soStockDetailsModel.getListPrice(),
                                    soStockDetailsModel.getPart_et(),
                                    soStockDetailsModel.getCategory(),
                                    soStockDetailsModel.getPhoto(),
                                    soStockDetailsModel.getBrand(),
                                    soStockDetailsModel.getCgst(),
                                    soStockDetailsModel.getSgst(),
                                    soStockDetailsModel.getIgst(),
                                    soStockDetailsModel.getSubCategoryName(),
                                    soStockDetailsModel.getUom(),
                                    soStockDetailsModel.getWarehouse(),
                                    soStockDetailsModel.getMpos_year(),
                                    "",
                                    soStockDetailsModel.getWarehouseName(),
                                    soStockDetailsModel.getEta(),
                                    soStockDetailsModel.getMakeName(),
                                    soStockDetailsModel.getModel(),
                                    soStockDetailsModel.getVariant(),
                                    soStockDetailsModel.getYear(),
                                    soStockDetailsModel.getMrp(),
                                    soStockDetailsModel.getListPrice(),
                                    soStockDetailsModel.getStock(),
                                    soStockDetailsModel.getWishListId(),
                                    "", 0, 0, "");
                            newOrderAdapter.notifyItemChanged(warehouse_row_position);
                            cart_button();
                            snack_bar();
                        }
                    } else {
                        // Header part: if not flagged for back order it takes the pick; an
                        // existing cart row for its part, warehouse and year is replaced, or a new
                        // row is inserted and Add is swapped for the stepper.
                        layout_warehouse_selection_popup.setVisibility(View.GONE);
                        if (!dbHelper.checkBackOredrPart(soStockDetailsModel_alternate.getPartNumber(), customerPreference.getString("customer_code", ""))) {
                            soStockDetailsModel_alternate.setVisiblity(1);
                            soStockDetailsModel_alternate.setPart_et(Integer.parseInt(String.format("%.0f", Double.parseDouble(soStockDetailsModel_alternate.getUom()))));
                            soStockDetailsModel_alternate.setWarehouse(warehouse);
                            soStockDetailsModel_alternate.setEta(eta);
                            tv_eta.setText(soStockDetailsModel_alternate.getEta());
                            soStockDetailsModel_alternate.setWarehouseName(warehouseSiteName);
                            soStockDetailsModel_alternate.setWarehouse_qty(warehouse_quantity);
                            tv_stock.setVisibility(View.VISIBLE);
                            Cursor cursor = dbHelper.getCartDetails(soStockDetailsModel_alternate.getPartNumber(), soStockDetailsModel_alternate.getWarehouse(), soStockDetailsModel_alternate.getMpos_year(), customerPreference.getString("customer_code", ""));
                            try {
                                // Visibility was set to 1 a few lines up, so any existing cart row
                                // found here is replaced.
                                if (cursor.getCount() > 0 && soStockDetailsModel_alternate.getVisiblity() == 1) {
                                    cursor.moveToFirst();
                                    // Replacing means deleting the found row by id and inserting a
                                    // fresh row with the current fields.
                                    int id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("id")));
                                    dbHelper.deleteCartPartDetails(id, customerPreference.getString("customer_code", ""));
                                    dbHelper.insertCartDetails
                                            (customerPreference.getString("customer_code", ""),
                                                    employeePreference.getString("employee_code", ""),
                                                    soStockDetailsModel_alternate.getPartNumber(),
                                                    soStockDetailsModel_alternate.getPartName(),
                                                    soStockDetailsModel_alternate.getListPrice(),
                                                    soStockDetailsModel_alternate.getPart_et(),
                                                    soStockDetailsModel_alternate.getCategory(),
                                                    "",
                                                    soStockDetailsModel_alternate.getBrand(),
                                                    soStockDetailsModel_alternate.getCgst(),
                                                    soStockDetailsModel_alternate.getSgst(),
                                                    soStockDetailsModel_alternate.getIgst(),
                                                    soStockDetailsModel_alternate.getSubCategoryName(),
                                                    soStockDetailsModel_alternate.getUom(),
                                                    soStockDetailsModel_alternate.getWarehouse(),
                                                    soStockDetailsModel_alternate.getMpos_year(),
                                                    "",
                                                    soStockDetailsModel_alternate.getWarehouseName(),
                                                    soStockDetailsModel_alternate.getEta(),
                                                    soStockDetailsModel_alternate.getMakeName(),
                                                    soStockDetailsModel_alternate.getModel(),
                                                    soStockDetailsModel_alternate.getVariant(),
                                                    soStockDetailsModel_alternate.getYear(),
                                                    soStockDetailsModel_alternate.getMrp(),
                                                    soStockDetailsModel_alternate.getListPrice(),
                                                    soStockDetailsModel_alternate.getStock(),
                                                    soStockDetailsModel_alternate.getWishListId(),
                                                    "", 0, 0, "");
                                    snack_bar();
                                } else {
                                    cl_add.setVisibility(View.VISIBLE);
                                    soStockDetailsModel_alternate.setPart_et(Integer.parseInt(String.format("%.0f", Double.parseDouble(soStockDetailsModel_alternate.getUom()))));
                                    dbHelper.insertCartDetails(customerPreference.getString("customer_code", ""),
                                            employeePreference.getString("employee_code", ""),
                                            soStockDetailsModel_alternate.getPartNumber(),
                                            soStockDetailsModel_alternate.getPartName(),
                                            soStockDetailsModel_alternate.getListPrice(),
                                            soStockDetailsModel_alternate.getPart_et(),
                                            soStockDetailsModel_alternate.getCategory(),
                                            soStockDetailsModel_alternate.getPhoto(),
                                            soStockDetailsModel_alternate.getBrand(),
                                            soStockDetailsModel_alternate.getCgst(),
                                            soStockDetailsModel_alternate.getSgst(),
                                            soStockDetailsModel_alternate.getIgst(),
                                            soStockDetailsModel_alternate.getSubCategoryName(),
                                            soStockDetailsModel_alternate.getUom(),
                                            soStockDetailsModel_alternate.getWarehouse(),
                                            soStockDetailsModel_alternate.getMpos_year(),
                                            "",
                                            soStockDetailsModel_alternate.getWarehouseName(),
                                            soStockDetailsModel_alternate.getEta(),
                                            soStockDetailsModel_alternate.getMakeName(),
                                            soStockDetailsModel_alternate.getModel(),
                                            soStockDetailsModel_alternate.getVariant(),
                                            soStockDetailsModel_alternate.getYear(),
                                            soStockDetailsModel_alternate.getMrp(),
                                            soStockDetailsModel_alternate.getListPrice(),
                                            soStockDetailsModel_alternate.getStock(),
                                            soStockDetailsModel_alternate.getWishListId(),
                                            "", 0, 0, "");
                                    bt_add.setVisibility(View.GONE);
                                    nsValue.setValue(soStockDetailsModel_alternate.getPart_et());
                                    cart_button();
                                    snack_bar();
                                }

                            } catch (Exception exception) {
                                cursor.close();
                                exception.printStackTrace();
                            }
                        } else {
                            // A flagged header part takes the pick, shows its warehouse in the
                            // stock label and opens the back-order confirm screen; a cancel there
                            // is undone in onActivityResult when choosed_row is -1.
                            soStockDetailsModel_alternate.setVisiblity(1);
                            soStockDetailsModel_alternate.setPart_et(Integer.parseInt(String.format("%.0f", Double.parseDouble(soStockDetailsModel_alternate.getUom()))));
                            soStockDetailsModel_alternate.setWarehouse(warehouse);
                            soStockDetailsModel_alternate.setWarehouseName(warehouseSiteName);
                            soStockDetailsModel_alternate.setWarehouse_qty(warehouse_quantity);
                            soStockDetailsModel_alternate.setEta(eta);
                            tv_stock.setVisibility(View.VISIBLE);
                            bt_add.setVisibility(View.GONE);
                            nsValue.setValue(soStockDetailsModel_alternate.getPart_et());
                            cl_add.setVisibility(View.VISIBLE);
                            tv_stock.setText("Warehouse : " + soStockDetailsModel_alternate.getWarehouse());
                            Intent intent = new Intent(NewCustomerSearchResultOrderActivity.this, NewCustomerBackOrderConfirmActivity.class);
                            intent.putExtra("from", mFrom);
                            intent.putExtra("model", soStockDetailsModel_alternate);
                            startActivityForResult(intent, stock_backstack_reset);
                            overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                        }
                        // Swaps Add and the stepper to match the header part's visibility flag.
                        eta_change(soStockDetailsModel_alternate);
                    }
                }
                // In the stock flow, after either target is handled, the picked warehouse's
                // company id and the header part's warehouse name are saved before
                // MobileNumSearchActivity opens.
                if (getIntent().getStringExtra("from_extra").equals("Stock")) {
                    SharedPreferences.Editor editor = employeePreference.edit();
                    editor.putString("stock_warhouse", wareHouseModelArrayList.get(warehouse_position).getCompany_id());
                    editor.putString("stock_warhouse_name", soStockDetailsModel_alternate.getWarehouseName());
                    editor.apply();
                    Intent intent = new Intent(NewCustomerSearchResultOrderActivity.this, MobileNumSearchActivity.class);
                    intent.putExtra("from", "StoreToNew");
                    startActivityForResult(intent, stock_backstack_reset);
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                }
            }
        });
        // The cart layout, cart icon and count badge all lead to cart_move.
        cl_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cart_move();
            }
        });
        iv_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cart_move();
            }
        });
        // The back arrow goes through onBackPressed, so an open popup is closed first instead of
        // leaving.
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        btn_cart_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cart_move();
            }
        });

        // The keyboard's search action opens a new instance of this screen in search mode with the
        // trimmed text; at least three characters are needed, so "ab" shows a warning and "abc"
        // searches.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    util_.hideKeyboard(NewCustomerSearchResultOrderActivity.this);
                    if (et_search.getText().toString().length() > 2) {
                        intent = new Intent(NewCustomerSearchResultOrderActivity.this, NewCustomerSearchResultOrderActivity.class);
                        intent.putExtra("from", "search");
                        // from_extra is carried forward: "Stock" wins over mFromExtra "newBrands",
                        // and anything else is sent as empty.
                        if (getIntent().getStringExtra("from_extra").equals("Stock")) {
                            intent.putExtra("from_extra", "Stock");
                        } else if (mFromExtra.equals("newBrands")) {
                            intent.putExtra("from_extra", "newBrands");
                        } else {
                            intent.putExtra("from_extra", "");
                        }
                        intent.putExtra("part_number", et_search.getText().toString().trim());
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                    } else {
                        Toast.makeText(NewCustomerSearchResultOrderActivity.this, "Search string should be minimum 3 digit in length", Toast.LENGTH_SHORT).show();
                    }

                }
                // Returning true consumes every editor action, including actions other than
                // search.
                return true;
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps only the part after "~ " of a picked suggestion
                if (s.length() > 0) {
                    // Splitting "Oil filter ~ 12345" on "~ " gives "12345". setText re-enters this
                    // watcher, but the new text has no "~", so it stops; text with a tilde but
                    // nothing after "~ " fails the index and is left as typed.
                    if (et_search.getText().toString().trim().contains("~")) {
                        try {
                            String str = et_search.getText().toString().trim();
                            String[] iSstr = str.split("~ ");
                            et_search.setText(iSstr[1]);
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        et_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    // Touch splits on "~" alone, so "A~B" becomes "B"; returning false lets the
                    // field handle the touch normally.
                    if (et_search.getText().toString().trim().contains("~")) {
                        try {
                            String str = et_search.getText().toString().trim();
                            String[] iSstr = str.split("~");
                            et_search.setText(iSstr[1]);
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return false;
            }
        });
        // In search mode the box is read-only, so tapping it closes this screen to go back to the
        // screen the search came from.
        et_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mFrom.equals("search")) {
                    finish();
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                }
            }
        });

        // The clear icon empties the search box.
        iv_clear_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_search.setText("");
            }
        });
        // Add button for the header part; choosed_row -1 marks the header as the target so a
        // cancelled back-order screen is undone on it.
        bt_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                choosed_row = -1;
                // Customers add straight to the cart at the UOM quantity unless flagged for back
                // order, then fetch the ETA for the header; other roles first pick a warehouse in
                // the popup.
                if (employeePreference.getString("role", "").contains("Customer")) {
                    if (!dbHelper.checkBackOredrPart(soStockDetailsModel_alternate.getPartNumber(), customerPreference.getString("customer_code", ""))) {
                        cl_add.setVisibility(View.VISIBLE);
                        soStockDetailsModel_alternate.setPart_et(Integer.parseInt(String.format("%.0f", Double.parseDouble(soStockDetailsModel_alternate.getUom()))));
                        dbHelper.insertCartDetails
                                (customerPreference.getString("customer_code", ""),
                                        employeePreference.getString("employee_code", ""),
                                        soStockDetailsModel_alternate.getPartNumber(),
                                        soStockDetailsModel_alternate.getPartName(),
                                        soStockDetailsModel_alternate.getListPrice(),
                                        soStockDetailsModel_alternate.getPart_et(),
                                        soStockDetailsModel_alternate.getCategory(),
                                        soStockDetailsModel_alternate.getPhoto(),
                                        soStockDetailsModel_alternate.getBrand(),
                                        soStockDetailsModel_alternate.getCgst(),
                                        soStockDetailsModel_alternate.getSgst(),
                                        soStockDetailsModel_alternate.getIgst(),
                                        soStockDetailsModel_alternate.getSubCategoryName(),
                                        soStockDetailsModel_alternate.getUom(),
                                        soStockDetailsModel_alternate.getWarehouse(),
                                        soStockDetailsModel_alternate.getMpos_year(),
                                        "",
                                        soStockDetailsModel_alternate.getWarehouseName(),
                                        soStockDetailsModel_alternate.getEta(),
                                        soStockDetailsModel_alternate.getMakeName(),
                                        soStockDetailsModel_alternate.getModel(),
                                        soStockDetailsModel_alternate.getVariant(),
                                        soStockDetailsModel_alternate.getYear(),
                                        soStockDetailsModel_alternate.getMrp(),
                                        soStockDetailsModel_alternate.getListPrice(),
                                        soStockDetailsModel_alternate.getStock(),
                                        soStockDetailsModel_alternate.getWishListId(),
                                        "", 0, 0, "");
                        // Row -1 makes setETA write the ETA text into tv_eta instead of adding a
                        // list row.
                        GetCustomerEta(soStockDetailsModel_alternate, -1);
                        bt_add.setVisibility(View.GONE);
                        tv_eta.setVisibility(View.VISIBLE);
                        nsValue.setValue(soStockDetailsModel_alternate.getPart_et());
                        cart_button();
                        snack_bar();
                    } else {
                        // A flagged part shows the stepper and opens the back-order confirm screen
                        // with the part as it stands.
                        bt_add.setVisibility(View.GONE);
                        cl_add.setVisibility(View.VISIBLE);
                        nsValue.setValue(soStockDetailsModel_alternate.getPart_et());
                        Intent intent = new Intent(NewCustomerSearchResultOrderActivity.this, NewCustomerBackOrderConfirmActivity.class);
                        intent.putExtra("from", mFrom);
                        intent.putExtra("model", soStockDetailsModel_alternate);
                        startActivityForResult(intent, stock_backstack_reset);
                        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                    }
                } else {
                    // wareHouse_for 0 makes Done apply the pick to the header part; the pending
                    // pick is cleared so an older choice cannot be committed.
                    layout_warehouse_selection_popup.setVisibility(View.VISIBLE);
                    wareHouse_for = 0;
                    warehouse = "";
                    warehouseSiteName = "";
                    tv_oil_filter.setText(soStockDetailsModel_alternate.getPartName());
                    tv_fleet.setText(soStockDetailsModel_alternate.getPartNumber());
                    tv_rupees.setText(soStockDetailsModel_alternate.getListPrice());
                    // Row -1 goes to the popup adapter; check ignores negative rows, leaving
                    // warehouse_row_position as it was.
                    getWareHouseNonMpos(soStockDetailsModel_alternate, -1, -1);
                }


            }
        });
        // Tapping the search area behaves like the keyboard search action above, with the same
        // three-character minimum and from_extra rules.
        cl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                util_.hideKeyboard(NewCustomerSearchResultOrderActivity.this);
                if (et_search.getText().toString().length() > 2) {
                    intent = new Intent(NewCustomerSearchResultOrderActivity.this, NewCustomerSearchResultOrderActivity.class);
                    intent.putExtra("from", "search");
                    if (getIntent().getStringExtra("from_extra").equals("Stock")) {
                        intent.putExtra("from_extra", "Stock");
                    } else if (mFromExtra.equals("newBrands")) {
                        intent.putExtra("from_extra", "newBrands");
                    } else {
                        intent.putExtra("from_extra", "");
                    }
                    intent.putExtra("part_number", et_search.getText().toString().trim());
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                } else {
                    Toast.makeText(NewCustomerSearchResultOrderActivity.this, "Search string should be minimum 3 digit in length", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Stepper for the header part: values up to 9999 go through add_new_nsvalue, and 0 also
        // removes the part from the server cart and resets its warehouse fields and flags.
        nsValue.setOnValueChangedListener(new NumberStepper.OnValueChangedListener() {
            @Override
            public void onValueChanged(NumberStepper stepper, int value) {
                if (value <= 9999) {
                    add_new_nsvalue(value);
                    if (value == 0) {

                        Cursor cursor = dbHelper.getCartDetails(soStockDetailsModel_alternate.getPartNumber(), soStockDetailsModel_alternate.getWarehouse(), soStockDetailsModel_alternate.getMpos_year(), customerPreference.getString("customer_code", ""));
                        cursor.getCount();
                        getDeletedItem(soStockDetailsModel_alternate);
                        cursor.moveToFirst();

                        soStockDetailsModel_alternate.setVisiblity(0);
                        soStockDetailsModel_alternate.setPart_et(0);
                        soStockDetailsModel_alternate.setWarehouse("");
                        soStockDetailsModel_alternate.setWarehouseName("");
                        soStockDetailsModel_alternate.setWarehouse_qty(0);
                        // ETA is reset to the text "null", the same marker delete_async writes on
                        // removal.
                        soStockDetailsModel_alternate.setEta("null");

                        if (cursor.getCount() > 0) {
                            int id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("id")));
                            dbHelper.deleteCartPartDetails(id, customerPreference.getString("customer_code", ""));
                        }

                        newOrderAdapter.notifyItemChanged(warehouse_row_position);
                        cart_button();
                        snack_bar();
                    }
                } else {
                    // Above 9999 the value is applied as 9999 with a warning; the stepper's own
                    // value is not changed here.
                    add_new_nsvalue(9999);
                    toast("Enter quantity less than 10000");
                }
            }
        });
    }

    /**
     * Applies a stepper value to the header part's cart row, found by part, warehouse and year.
     * Zero deletes any row and brings Add back; a positive value replaces an existing row or, for
     * parts not flagged for back order, inserts one. A flagged part opens the popup when
     * non-customers have no warehouse yet, otherwise the back-order screen.
     */
    private void add_new_nsvalue(int value) {
        soStockDetailsModel_alternate.setPart_et(value);
        int part_et = soStockDetailsModel_alternate.getPart_et();
        Cursor cursor = dbHelper.getCartDetails(soStockDetailsModel_alternate.getPartNumber(), soStockDetailsModel_alternate.getWarehouse(), soStockDetailsModel_alternate.getMpos_year(), customerPreference.getString("customer_code", ""));
        try {
            int count = cursor.getCount();
            log("Count", "" + count);

            // Zero with a row deletes it, hides the stepper area and the ETA, and shows Add.
            if (part_et == 0) {
                if (count > 0) {
                    cursor.moveToFirst();
                    soStockDetailsModel_alternate.setVisiblity(0);
                    int id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("id")));
                    dbHelper.deleteCartPartDetails(id, customerPreference.getString("customer_code", ""));
                    cl_add.setVisibility(View.INVISIBLE);
                    bt_add.setVisibility(View.VISIBLE);
                    if (bt_add.getVisibility() == View.VISIBLE) {
                        tv_eta.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // With no row to delete, the quantity falls back to the UOM so a later Add
                    // starts there; "3.00" gives 3.
                    soStockDetailsModel_alternate.setPart_et(Integer.parseInt(String.format("%.0f", Double.parseDouble(soStockDetailsModel_alternate.getUom()))));
                    bt_add.setVisibility(View.VISIBLE);
                    cl_add.setVisibility(View.INVISIBLE);
                }
                // The warehouse is cleared in both zero cases, so the next lookup or popup starts
                // without one.
                soStockDetailsModel_alternate.setWarehouse("");

            } else {
                // A positive value on an existing row replaces it by delete then insert with the
                // new quantity.
                if (count > 0 && part_et > 0) {
                    cursor.moveToFirst();
                    int id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("id")));
                    dbHelper.deleteCartPartDetails(id, customerPreference.getString("customer_code", ""));
                    dbHelper.insertCartDetails
                            (customerPreference.getString("customer_code", ""),
                                    employeePreference.getString("employee_code", ""),
                                    soStockDetailsModel_alternate.getPartNumber(),
                                    soStockDetailsModel_alternate.getPartName(),
                                    soStockDetailsModel_alternate.getListPrice(),
                                    soStockDetailsModel_alternate.getPart_et(),
                                    soStockDetailsModel_alternate.getCategory(),
                                    soStockDetailsModel_alternate.getPhoto(),
                                    soStockDetailsModel_alternate.getBrand(),
                                    soStockDetailsModel_alternate.getCgst(),
                                    soStockDetailsModel_alternate.getSgst(),
                                    soStockDetailsModel_alternate.getIgst(),
                                    soStockDetailsModel_alternate.getSubCategoryName(),
                                    soStockDetailsModel_alternate.getUom(),
                                    soStockDetailsModel_alternate.getWarehouse(),
                                    soStockDetailsModel_alternate.getMpos_year(),
                                    "",
                                    soStockDetailsModel_alternate.getWarehouseName(),
                                    soStockDetailsModel_alternate.getEta(),
                                    soStockDetailsModel_alternate.getMakeName(),
                                    soStockDetailsModel_alternate.getModel(),
                                    soStockDetailsModel_alternate.getVariant(),
                                    soStockDetailsModel_alternate.getYear(),
                                    soStockDetailsModel_alternate.getMrp(),
                                    soStockDetailsModel_alternate.getListPrice(),
                                    soStockDetailsModel_alternate.getStock(),
                                    soStockDetailsModel_alternate.getWishListId(),
                                    "", 0, 0, "");

                } else {
                    if (part_et > 0) {
                        if (!dbHelper.checkBackOredrPart(soStockDetailsModel_alternate.getPartNumber(), customerPreference.getString("customer_code", ""))) {
                            dbHelper.insertCartDetails
                                    (customerPreference.getString("customer_code", ""),
                                            employeePreference.getString("employee_code", ""),
                                            soStockDetailsModel_alternate.getPartNumber(),
                                            soStockDetailsModel_alternate.getPartName(),
                                            soStockDetailsModel_alternate.getListPrice(),
                                            soStockDetailsModel_alternate.getPart_et(),
                                            soStockDetailsModel_alternate.getCategory(),
                                            soStockDetailsModel_alternate.getPhoto(),
                                            soStockDetailsModel_alternate.getBrand(),
                                            soStockDetailsModel_alternate.getCgst(),
                                            soStockDetailsModel_alternate.getSgst(),
                                            soStockDetailsModel_alternate.getIgst(),
                                            soStockDetailsModel_alternate.getSubCategoryName(),
                                            soStockDetailsModel_alternate.getUom(),
                                            soStockDetailsModel_alternate.getWarehouse(),
                                            soStockDetailsModel_alternate.getMpos_year(),
                                            "",
                                            soStockDetailsModel_alternate.getWarehouseName(),
                                            soStockDetailsModel_alternate.getEta(),
                                            soStockDetailsModel_alternate.getMakeName(),
                                            soStockDetailsModel_alternate.getModel(),
                                            soStockDetailsModel_alternate.getVariant(),
                                            soStockDetailsModel_alternate.getYear(),
                                            soStockDetailsModel_alternate.getMrp(),
                                            soStockDetailsModel_alternate.getListPrice(),
                                            soStockDetailsModel_alternate.getStock(),
                                            soStockDetailsModel_alternate.getWishListId(),
                                            "", 0, 0, "");
                        } else {
                            // Non-customers with no warehouse on a flagged part go to the popup
                            // with the header as target; otherwise the part is marked added and
                            // sent to back-order confirm.
                            if (soStockDetailsModel_alternate.getWarehouse().equals("") && !employeePreference.getString("role", "").contains("Customer")) {
                                layout_warehouse_selection_popup.setVisibility(View.VISIBLE);
                                wareHouse_for = 0;
                                warehouse = "";
                                warehouseSiteName = "";
                                tv_oil_filter.setText(soStockDetailsModel_alternate.getPartName());
                                tv_fleet.setText(soStockDetailsModel_alternate.getPartNumber());
                                tv_rupees.setText(soStockDetailsModel_alternate.getListPrice());
                                getWareHouseNonMpos(soStockDetailsModel_alternate, -1, -1);
                            } else {
                                soStockDetailsModel_alternate.setVisiblity(1);
                                Intent intent = new Intent(this, NewCustomerBackOrderConfirmActivity.class);
                                intent.putExtra("from", mFrom);
                                intent.putExtra("model", soStockDetailsModel_alternate);
                                startActivityForResult(intent, stock_backstack_reset);
                                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                            }
                        }

                    }
                }
            }
            // Badge and snackbar refresh after every value, including zero.
            cart_button();
            snack_bar();
            cursor.close();
            // In the stock flow every stepper change saves the picked warehouse and opens
            // MobileNumSearchActivity; if warehouse_position does not index
            // wareHouseModelArrayList the failure lands in the catch below.
            if (getIntent().getStringExtra("from_extra").equals("Stock")) {
                SharedPreferences.Editor editor = employeePreference.edit();
                editor.putString("stock_warhouse", wareHouseModelArrayList.get(warehouse_position).getCompany_id());
                editor.putString("stock_warhouse_name", soStockDetailsModel_alternate.getWarehouseName());
                editor.apply();
                Intent intent = new Intent(this, MobileNumSearchActivity.class);
                intent.putExtra("from", "StoreToNew");
                startActivityForResult(intent, stock_backstack_reset);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);


            }

        } catch (Exception exception) {
            exception.printStackTrace();
            cursor.close();
        }
    }

    /**
     * Gives both lists new objects; the current adapter still holds the old shown list until the
     * caller builds a new adapter.
     */
    private void setAdapter() {
        arrayListSOStockDetailsModel = new ArrayList<>();
        arrayListSOStockDetailsModelClone = new ArrayList<>();
    }

    /**
     * Binds every view field once; the RecyclerView gets a vertical linear layout with no
     * overscroll effect, and the load-more spinner starts hidden.
     */
    private void init() {
        tv_eta = findViewById(R.id.tv_eta);
        rl_back = findViewById(R.id.rl_back);
        tv_title = findViewById(R.id.tv_title);
        cl_cart = findViewById(R.id.cl_cart);
        iv_cart = findViewById(R.id.iv_cart);
        btn_cart_count = findViewById(R.id.btn_cart_count);
        layout_heading = findViewById(R.id.layout_heading);
        et_search = findViewById(R.id.et_search);
        cl_search = findViewById(R.id.cl_search);
        iv1_separate = findViewById(R.id.iv1_separate);
        card_serach = findViewById(R.id.card_serach);
        cl_filter = findViewById(R.id.cl_filter);
        tv_count = findViewById(R.id.tv_count);
        tv_info = findViewById(R.id.tv_info);
        cl_alter = findViewById(R.id.cl_alter);
        rv1 = findViewById(R.id.rv1);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv1.setLayoutManager(linearLayoutManager);
        rv1.setOverScrollMode(View.OVER_SCROLL_NEVER);
        tv_part_name = findViewById(R.id.tv_part_name);
        tv_brand = findViewById(R.id.tv_brand);
        tv_part_number = findViewById(R.id.tv_part_number);
        tv_price = findViewById(R.id.tv_price);
        tv_price1 = findViewById(R.id.tv_price1);
        tv_stock = findViewById(R.id.tv_stock);
        tv_gst = findViewById(R.id.tv_gst);
        act_year = findViewById(R.id.act_year);
        tv_eat = findViewById(R.id.tv_eat);
        nsValue = findViewById(R.id.ns);
        cl_add = findViewById(R.id.cl_add);
        bt_add = findViewById(R.id.bt_add);
        iv_clear_search = findViewById(R.id.iv_clear_search);
        layout_warehouse_selection_popup = findViewById(R.id.layout_warehouse_selection_popup);
        tv_oil_filter = findViewById(R.id.tv_oil_filter);
        tv_fleet = findViewById(R.id.tv_fleet);
        tv_rupees = findViewById(R.id.tv_rupees);
        recycler = findViewById(R.id.recycler);
        tv_close = findViewById(R.id.tv_close);
        tv_done = findViewById(R.id.tv_done);
        loading_indicator = findViewById(R.id.loading_indicator);
        loading_indicator.setVisibility(View.GONE);
    }

    /**
     * Pages lists that were loaded in full: a null footer row shows for 1500 ms, then it is
     * removed and the next 20 rows of the full list are appended.
     */
    private void loader() {
        // A null row shows the loading footer until the next page is appended
        arrayListSOStockDetailsModel.add(null);
        newOrderAdapter.notifyItemInserted(arrayListSOStockDetailsModel.size() - 1);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // The footer is removed only while it is still the last row, so a list
                    // replaced meanwhile is not trimmed.
                    if (arrayListSOStockDetailsModel.get(arrayListSOStockDetailsModel.size() - 1) == null) {
                        arrayListSOStockDetailsModel.remove(arrayListSOStockDetailsModel.size() - 1);
                        newOrderAdapter.notifyItemRemoved(arrayListSOStockDetailsModel.size());
                    }

                    // With 45 rows in the full list and 20 shown, rows 20 to 39 are appended; the
                    // next call appends 40 to 44 because end is clamped to 45. When nothing is
                    // left, setLoaded is not called.
                    int star = arrayListSOStockDetailsModel.size();
                    int end = star + 20;
                    if (arrayListSOStockDetailsModelClone.size() > star) {
                        if (end > arrayListSOStockDetailsModelClone.size()) {
                            end = arrayListSOStockDetailsModelClone.size();
                        }
                        for (int i = star; i < end; i++) {
                            SOStockDetailsModel soStockDetailsModel = arrayListSOStockDetailsModelClone.get(i);
                            arrayListSOStockDetailsModel.add(soStockDetailsModel);
                            newOrderAdapter.notifyItemInserted(arrayListSOStockDetailsModel.size() - 1);
                        }

                        newOrderAdapter.setLoaded();
                    }

                } catch (IndexOutOfBoundsException exception) {
                    exception.printStackTrace();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

            }
        }, 1500);
    }

    /**
     * Registers the adapter's load-more callback; it runs after each adapter is built, because
     * every load makes a new adapter. Only the two type values checked below add rows.
     */
    private void listener() {

        try {
            newOrderAdapter.setOnLoadMoreListenerNormal(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {

                    // Alternatives were loaded in full, so paging only copies from the full list.
                    if (type.equals("GetAlternativePartsDetails")) {
                        log("-=-", "GetAlternativePartsDetails");
                        loader();
                    } else if (type.equals("getSearchResultFromService")) {
                        log("-==-", "getSearchResultFromService");
                        loading_indicator.setVisibility(View.VISIBLE);
                        // Server results wait 500 ms with the spinner showing before the next page
                        // is requested.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // tv_count holds "<total> parts listing"
                                    String check = tv_count.getText().toString();
                                    String[] check2 = check.split(" ");
                                    // The next page starts at the number of rows shown, while that
                                    // is at most the total in the label: "45 parts listing" with
                                    // 20 rows fetches offset 20. A label without a leading number
                                    // throws into the catch, leaving the spinner showing.
                                    if (arrayListSOStockDetailsModel.size() < Integer.parseInt(check2[0]) + 1) {
                                        getSearchResultFromService(arrayListSOStockDetailsModel.size());
                                    } else {
                                        loading_indicator.setVisibility(View.GONE);
                                    }
                                } catch (IndexOutOfBoundsException e) {
                                    e.printStackTrace();
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                            }
                        }, 500);
                    }
                }

            });
        } catch (Exception exception) {
        }
    }

    /**
     * Row action for alternatives: outside alternative_parts mode it looks up alternatives for the
     * row's part, opening a nested screen if any exist or adding the part if not; inside that mode
     * it adds or updates the row directly. choosed_row records the row for onActivityResult either
     * way.
     */
    @Override
    public void getAlternativeParts_listener(SOStockDetailsModel soStockDetailsModel, int row_position, int uom) {
        System.out.println("oppo NewCustomerSearchResultOrderActivity.getAlternativeParts_listener mFrom " + mFrom);
        if (!mFrom.equals("alternative_parts")) {
            // The row is read from the shown list by position, not taken from the passed model.
            SOStockDetailsModel soStockDetailsModel0 = arrayListSOStockDetailsModel.get(row_position);
            oem_part_number = soStockDetailsModel0.getPartNumber();
            getAlternativeParts(soStockDetailsModel0, row_position, uom);
        } else {
            update_async(soStockDetailsModel, row_position, uom, true);
        }
        choosed_row = row_position;
    }

    /**
     * Quantity change from a row; yes_no decides whether replacing an existing cart row also shows
     * the snackbar.
     */
    @Override
    public void update_listener(SOStockDetailsModel soStockDetailsModel, int row_position, int uom, boolean yes_no) {
        update_async(soStockDetailsModel, row_position, uom, yes_no);
    }

    /**
     * Removal from a row goes through delete_async.
     */
    @Override
    public void delete_listener(SOStockDetailsModel soStockDetailsModel, int row_position) {
        delete_async(soStockDetailsModel, row_position);
    }

    /**
     * Adapter's over-limit warning, matching the stepper's 9999 cap.
     */
    @Override
    public void toast() {
        toast("Enter quantity less than 10000");
    }

    /**
     * Warning shown when a year has not been picked before adding.
     */
    public void toast_year() {
        toast("Kindly select year before adding to Cart");
    }

    /**
     * Adds a list row's part to the cart, or sends it to back-order confirm if checkBackOredrPart
     * flags it. The cart row is built from the row at row_position in the shown list; the passed
     * model is used only for the back-order check and the screen extra.
     */
    private void add_part_async(SOStockDetailsModel soStockDetailsModel, int row_position, int uom) {
        SOStockDetailsModel soStockDetailsModel1 = arrayListSOStockDetailsModel.get(row_position);
        if (!dbHelper.checkBackOredrPart(soStockDetailsModel.getPartNumber(), customerPreference.getString("customer_code", ""))) {
            // Visibility 1 is the in-cart state that eta_change and the Done paths also set.
            soStockDetailsModel1.setVisiblity(1);
            dbHelper.insertCartDetails
                    (customerPreference.getString("customer_code", ""),
                            employeePreference.getString("employee_code", ""),
                            soStockDetailsModel1.getPartNumber(),
                            soStockDetailsModel1.getPartName(),
                            soStockDetailsModel1.getListPrice(),
                            soStockDetailsModel1.getPart_et(),
                            soStockDetailsModel1.getCategory(),
                            soStockDetailsModel1.getPhoto(),
                            soStockDetailsModel1.getBrand(),
                            soStockDetailsModel1.getCgst(),
                            soStockDetailsModel1.getSgst(),
                            soStockDetailsModel1.getIgst(),
                            soStockDetailsModel1.getSubCategoryName(),
                            soStockDetailsModel1.getUom(),
                            soStockDetailsModel1.getWarehouse(),
                            soStockDetailsModel1.getMpos_year(),
                            "",
                            soStockDetailsModel1.getWarehouseName(),
                            soStockDetailsModel1.getEta(),
                            soStockDetailsModel1.getMakeName(),
                            soStockDetailsModel1.getModel(),
                            soStockDetailsModel1.getVariant(),
                            soStockDetailsModel1.getYear(),
                            soStockDetailsModel1.getMrp(),
                            soStockDetailsModel1.getListPrice(),
                            soStockDetailsModel1.getStock(),
                            soStockDetailsModel1.getWishListId(),
                            "", 0, 0, "");

            newOrderAdapter.notifyItemChanged(row_position);
            cart_button();
            snack_bar();
        } else {
            // Flagged parts are marked added before the confirm screen opens; a cancel there
            // resets the row through choosed_row in onActivityResult.
            soStockDetailsModel1.setVisiblity(1);
            newOrderAdapter.notifyItemChanged(row_position);
            Intent intent = new Intent(this, NewCustomerBackOrderConfirmActivity.class);
            intent.putExtra("from", mFrom);
            intent.putExtra("model", soStockDetailsModel);
            startActivityForResult(intent, stock_backstack_reset);
            overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
        }
    }

    /**
     * Add-or-update for list rows. For customers, a cart row for this part and warehouse on a row
     * flagged in the cart is replaced with the current quantity; otherwise the part is added,
     * fetching its ETA first if it holds "null". Other roles without a warehouse open the popup
     * for Done to finish; with one they are replaced or added as for customers.
     */
    private void update_async(SOStockDetailsModel soStockDetailsModel, int row_position, int uom, boolean prompt_yes_or_no) {
        SOStockDetailsModel soStockDetailsModel1 = arrayListSOStockDetailsModel.get(row_position);
        if (employeePreference.getString("role", "").contains("Customer")) {
            // The year is passed empty here, while the header part's lookups pass its year.
            Cursor cursor = dbHelper.getCartDetails(soStockDetailsModel1.getPartNumber(), soStockDetailsModel1.getWarehouse(), "", customerPreference.getString("customer_code", ""));
            try {
                if (cursor.getCount() > 0 && soStockDetailsModel1.getVisiblity() == 1) {
                    cursor.moveToFirst();
                    int id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("id")));
                    dbHelper.deleteCartPartDetails(id, customerPreference.getString("customer_code", ""));
                    dbHelper.insertCartDetails
                            (customerPreference.getString("customer_code", ""),
                                    employeePreference.getString("employee_code", ""),
                                    soStockDetailsModel1.getPartNumber(),
                                    soStockDetailsModel1.getPartName(),
                                    soStockDetailsModel1.getListPrice(),
                                    soStockDetailsModel1.getPart_et(),
                                    soStockDetailsModel1.getCategory(),
                                    "",
                                    soStockDetailsModel.getBrand(),
                                    soStockDetailsModel1.getCgst(),
                                    soStockDetailsModel1.getSgst(),
                                    soStockDetailsModel1.getIgst(),
                                    soStockDetailsModel1.getSubCategoryName(),
                                    soStockDetailsModel1.getUom(),
                                    soStockDetailsModel1.getWarehouse(),
                                    soStockDetailsModel1.getMpos_year(),
                                    "",
                                    soStockDetailsModel1.getWarehouseName(),
                                    soStockDetailsModel1.getEta(),
                                    soStockDetailsModel1.getMakeName(),
                                    soStockDetailsModel1.getModel(),
                                    soStockDetailsModel1.getVariant(),
                                    soStockDetailsModel1.getYear(),
                                    soStockDetailsModel1.getMrp(),
                                    soStockDetailsModel1.getListPrice(),
                                    soStockDetailsModel1.getStock(),
                                    soStockDetailsModel1.getWishListId(),
                                    "", 0, 0, "");
                    if (prompt_yes_or_no) {
                        snack_bar();
                    }
                } else {
                    // "null" is the ETA marker written on removal, so a re-added part fetches its
                    // ETA again; GetCustomerEta then adds it through setETA.
                    if (soStockDetailsModel1.getEta().equals("null")) {
                        GetCustomerEta(soStockDetailsModel1, row_position);

                    } else {
                        add_part_async(soStockDetailsModel1, row_position, soStockDetailsModel1.getPart_et());
                    }

                }
            } catch (Exception exception) {
                cursor.close();
                exception.printStackTrace();
            }

        } else {
            // wareHouse_for 1 makes Done apply the pick to a list row, which reaches
            // warehouse_row_position through check.
            if (soStockDetailsModel1.getWarehouse().equals("")) {
                layout_warehouse_selection_popup.setVisibility(View.VISIBLE);
                wareHouse_for = 1;
                warehouse = "";
                warehouseSiteName = "";
                tv_oil_filter.setText(soStockDetailsModel.getPartName());
                tv_fleet.setText(soStockDetailsModel.getPartNumber());
                tv_rupees.setText(soStockDetailsModel.getListPrice());
                getWareHouseNonMpos(soStockDetailsModel, row_position, uom);
            } else {
                // With a warehouse already set, the same replace-or-add rule as for customers
                // applies.
                Cursor cursor = dbHelper.getCartDetails(soStockDetailsModel1.getPartNumber(), soStockDetailsModel1.getWarehouse(), "", customerPreference.getString("customer_code", ""));
                try {
                    if (cursor.getCount() > 0 && soStockDetailsModel1.getVisiblity() == 1) {
                        cursor.moveToFirst();
                        int id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("id")));
                        dbHelper.deleteCartPartDetails(id, customerPreference.getString("customer_code", ""));
                        dbHelper.insertCartDetails
                                (customerPreference.getString("customer_code", ""),
                                        employeePreference.getString("employee_code", ""),
                                        soStockDetailsModel1.getPartNumber(),
                                        soStockDetailsModel1.getPartName(),
                                        soStockDetailsModel1.getListPrice(),
                                        soStockDetailsModel1.getPart_et(),
                                        soStockDetailsModel1.getCategory(),
                                        "",
                                        soStockDetailsModel1.getBrand(),
                                        soStockDetailsModel1.getCgst(),
                                        soStockDetailsModel1.getSgst(),
                                        soStockDetailsModel1.getIgst(),
                                        soStockDetailsModel1.getSubCategoryName(),
                                        soStockDetailsModel1.getUom(),
                                        soStockDetailsModel1.getWarehouse(),
                                        soStockDetailsModel1.getMpos_year(),
                                        "",
                                        soStockDetailsModel1.getWarehouseName(),
                                        soStockDetailsModel1.getEta(),
                                        soStockDetailsModel1.getMakeName(),
                                        soStockDetailsModel1.getModel(),
                                        soStockDetailsModel1.getVariant(),
                                        soStockDetailsModel1.getYear(),
                                        soStockDetailsModel1.getMrp(),
                                        soStockDetailsModel1.getListPrice(),
                                        soStockDetailsModel1.getStock(),
                                        soStockDetailsModel1.getWishListId(),
                                        "", 0, 0, "");
                        if (prompt_yes_or_no) {
                            snack_bar();
                        }
                    } else {
                        add_part_async(soStockDetailsModel1, row_position, soStockDetailsModel1.getPart_et());

                    }
                } catch (Exception exception) {
                    cursor.close();
                    exception.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds warehouse choices from local stock columns for a part: one entry per warehouse code
     * per cursor row, the codes taken from util_.wareHousewiseGet when the warehouse1 preference
     * is "ALL", else from that preference split on commas. The popup opens only if at least one
     * entry was built.
     */
    private void getWareHouse(SOStockDetailsModel soStockDetailsModel, int row_position, int db_length) {
        new AsyncTask<Void, Void, Void>() {

            ProgressDialog progressDialog = null;


            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = new ProgressDialog(NewCustomerSearchResultOrderActivity.this);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("Loading...");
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
                        while (!cursor.isAfterLast()) {
                            if (employeePreference.getString("warehouse1", "").equals("ALL")) {
                                ArrayList<String> arrayList_company_warehouse = util_.wareHousewiseGet(dbHelper);
                                for (int i = 0; i < arrayList_company_warehouse.size(); i++) {
                                    try {
                                        WareHouseModel wareHouseModel = new WareHouseModel();
                                        // The warehouse code is used as the column name, so
                                        // "W1,W2" reads quantities from columns W1 and W2; a
                                        // warehouse whose column cannot be read is skipped by the
                                        // inner catch.
                                        wareHouseModel.setQty(cursor.getInt(cursor.getColumnIndex(arrayList_company_warehouse.get(i))));
                                        wareHouseModel.setWarehouse(arrayList_company_warehouse.get(i));
                                        wareHouseModel.setWarehouseSiteName(arrayList_company_warehouse.get(i));
                                        wareHouseModelArrayList.add(wareHouseModel);
                                    } catch (Exception exception) {
                                        exception.printStackTrace();
                                    }
                                }
                            } else {
                                List<String> arrayList_company_warehouse = Arrays.asList(employeePreference.getString("warehouse1", "").split(","));
                                for (int i = 0; i < arrayList_company_warehouse.size(); i++) {
                                    try {
                                        WareHouseModel wareHouseModel = new WareHouseModel();
                                        wareHouseModel.setQty(cursor.getInt(cursor.getColumnIndex(arrayList_company_warehouse.get(i))));
                                        wareHouseModel.setWarehouse(arrayList_company_warehouse.get(i));
                                        wareHouseModel.setWarehouseSiteName(arrayList_company_warehouse.get(i));
                                        wareHouseModelArrayList.add(wareHouseModel);
                                    } catch (Exception exception) {
                                        exception.printStackTrace();
                                    }
                                }
                            }
                            cursor.moveToNext();
                        }
                    }
                    cursor.close();

                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                progressDialog.dismiss();
                if (wareHouseModelArrayList.size() > 0) {
                    layout_warehouse_selection_popup.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(NewCustomerSearchResultOrderActivity.this, "No warehouse mapped", Toast.LENGTH_LONG).show();
                }
                newSalesWarehouseSelectionAdapter = new NewSalesWarehouseSelectionAdapter(NewCustomerSearchResultOrderActivity.this, wareHouseModelArrayList, soStockDetailsModel, row_position);
                recycler.setAdapter(newSalesWarehouseSelectionAdapter);
                newSalesWarehouseSelectionAdapter.notifyDataSetChanged();
            }
        }.execute();
    }


    /**
     * Asks the server for the customer's ETA on one part and stores the eta of the first
     * stock_count entry on the model; setETA runs whether or not that worked, so on failure the
     * part is still handled with its previous ETA.
     */
    private void GetCustomerEta(SOStockDetailsModel soStockDetailsModel, int row_position) {
        new AsyncTask<Void, Void, JSONObject>() {
            JSONObject jsonCompletedReceiptObj;
            JsonServiceHandlerPost jsonServiceHandlerObject;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected JSONObject doInBackground(Void... voids) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("customer_code", customerPreference.getString("customer_code", ""));
                params.put("item_code", soStockDetailsModel.getPartNumber());
                String URL = Util.DOMAIN_WPO + "customer-warehouse-stock-count";
                jsonServiceHandlerObject = new JsonServiceHandlerPost(URL, params, NewCustomerSearchResultOrderActivity.this);
                jsonCompletedReceiptObj = jsonServiceHandlerObject.ServiceDataMultipart(false, "wpo");
                return jsonCompletedReceiptObj;
            }

            @Override
            protected void onPostExecute(JSONObject jsonObject) {
                super.onPostExecute(jsonObject);
                try {
                    // A missing array or first entry throws into the catch, which still calls
                    // setETA.
                    JSONArray jsonArray = jsonCompletedReceiptObj.optJSONArray("stock_count");
                    JSONObject jsonObject1 = jsonArray.optJSONObject(0);
                    String soRltCount = jsonObject1.optString("eta");
                    soStockDetailsModel.setEta(soRltCount);
                    setETA(soStockDetailsModel, row_position);
                } catch (Exception e) {
                    e.printStackTrace();
                    setETA(soStockDetailsModel, row_position);
                }

            }
        }.execute();
    }

    /**
     * Row -1 means the header part, whose ETA is written to tv_eta; any other row is added to the
     * cart with that row's current quantity.
     */
    private void setETA(SOStockDetailsModel soStockDetailsModel, int row_position) {
        if (row_position == -1) {
            tv_eta.setText("ETA : " + soStockDetailsModel.getEta());
        } else {
            add_part_async(soStockDetailsModel, row_position, arrayListSOStockDetailsModel.get(row_position).getPart_et());
        }
    }

    /**
     * Fetches warehouse stock counts for a part from the server and fills the popup list with each
     * site's code, name, count and ETA. The popup opens only when the reply has success true, but
     * its adapter is rebuilt with the part and row either way so check can report picks.
     */
    private void getWareHouseNonMpos(SOStockDetailsModel soStockDetailsModel, int row_position, int db_length) {
        new AsyncTask<Void, Void, JSONObject>() {
            ProgressDialog progressDialog;
            JSONObject jsonObject;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = new ProgressDialog(NewCustomerSearchResultOrderActivity.this);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("Fetching items...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            @Override
            protected JSONObject doInBackground(Void... voids) {

                try {
                    // The list is replaced before the request, so a failed or unsuccessful reply
                    // leaves the popup list empty.
                    wareHouseModelArrayList = new ArrayList<>();
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("employee_code", employeePreference.getString("employee_code", ""));
                    params.put("item_code", soStockDetailsModel.getPartNumber());
                    params.put("company_id", employeePreference.getString("company_id", ""));
                    params.put("from", getCompanyName());
                    params.put("fromBuild", getCompanyNameFrom());
                    String URL = Util.DOMAIN_WPO + "warehouse-stock-count";
                    JsonServiceHandlerPost jsonServiceHandlerPost = new JsonServiceHandlerPost
                            (URL,
                                    params,
                                    NewCustomerSearchResultOrderActivity.this);
                    jsonObject = jsonServiceHandlerPost.ServiceDataMultipart(false, "wpo");
                    if (jsonObject.optBoolean("success")) {
                        JSONArray jsonArray = jsonObject.optJSONArray("stock_count");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                            WareHouseModel wareHouseModel = new WareHouseModel();
                            // Each stock_count entry maps count to quantity, site to warehouse
                            // code, name to site name and eta to ETA.
                            wareHouseModel.setQty(jsonObject1.optInt("count"));
                            wareHouseModel.setWarehouse(jsonObject1.optString("site"));
                            wareHouseModel.setWarehouseSiteName(jsonObject1.optString("name"));
                            wareHouseModel.setEta(jsonObject1.optString("eta"));
                            wareHouseModel.setCompany_id(jsonObject1.optString("warehouse-stock-count"));
                            wareHouseModelArrayList.add(wareHouseModel);
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return jsonObject;
            }

            @Override
            protected void onPostExecute(JSONObject aVoid) {
                super.onPostExecute(aVoid);
                progressDialog.dismiss();
                if (aVoid.optBoolean("success")) {
                    layout_warehouse_selection_popup.setVisibility(View.VISIBLE);
                }
                newSalesWarehouseSelectionAdapter = new NewSalesWarehouseSelectionAdapter(NewCustomerSearchResultOrderActivity.this, wareHouseModelArrayList, soStockDetailsModel, row_position);
                recycler.setAdapter(newSalesWarehouseSelectionAdapter);
                newSalesWarehouseSelectionAdapter.notifyDataSetChanged();

            }
        }.execute();
    }


    /**
     * Removes a list row's part when a cart row exists for its part, warehouse and year: the
     * server delete runs in the background, the row is reset to the not-added state with ETA
     * "null", and the local row is deleted by id. With no cart row nothing changes.
     */
    private void delete_async(SOStockDetailsModel soStockDetailsModel, int row_position) {
        SOStockDetailsModel soStockDetailsModel1 = arrayListSOStockDetailsModel.get(row_position);
        Cursor cursor = dbHelper.getCartDetails(soStockDetailsModel1.getPartNumber(), soStockDetailsModel1.getWarehouse(), soStockDetailsModel1.getMpos_year(), customerPreference.getString("customer_code", ""));
        int count = cursor.getCount();
        log("Count", "" + count);
        if (count > 0) {
            getDeletedItem(soStockDetailsModel1);
            cursor.moveToFirst();
            soStockDetailsModel1.setVisiblity(0);
            soStockDetailsModel1.setPart_et(0);
            soStockDetailsModel1.setWarehouse("");
            soStockDetailsModel1.setWarehouseName("");
            soStockDetailsModel1.setWarehouse_qty(0);
            soStockDetailsModel1.setEta("null");
            int id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("id")));
            dbHelper.deleteCartPartDetails(id, customerPreference.getString("customer_code", ""));
            newOrderAdapter.notifyItemChanged(row_position);
            cart_button();
            snack_bar();
        }
    }

    /**
     * Refreshes the badge on return from other screens. Only the title "Search Parts" without a
     * trailing space, set by Stock and new modes, refocuses the box and calls util_.requestFocus;
     * search mode's title has a trailing space and is skipped.
     */
    @Override
    protected void onResume() {
        super.onResume();
        cart_button();
        if (tv_title.getText().toString().equals("Search Parts")) {
            util_.requestFocus(this);
            et_search.requestFocus();
            // The focus listener repeats util_.requestFocus whenever the box regains focus.
            et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        util_.requestFocus(NewCustomerSearchResultOrderActivity.this);
                    }
                }
            });
        }

    }

    /**
     * Shows Add or the stepper area from the part's visibility flag and sets tv_eat's right margin
     * to 15 or 140 pixels to match; any other flag value reapplies the params unchanged.
     */
    public void eta_change(SOStockDetailsModel soStockDetailsModel) {
        ConstraintLayout.LayoutParams constraintLayoutParams = (ConstraintLayout.LayoutParams) tv_eat.getLayoutParams();
        if (soStockDetailsModel.getVisiblity() == 0) {
            bt_add.setVisibility(View.VISIBLE);
            cl_add.setVisibility(View.INVISIBLE);
            constraintLayoutParams.rightMargin = 15;
        } else if (soStockDetailsModel.getVisiblity() == 1) {
            bt_add.setVisibility(View.GONE);
            cl_add.setVisibility(View.VISIBLE);
            constraintLayoutParams.rightMargin = 140;
        }
        tv_eat.setLayoutParams(constraintLayoutParams);
    }

    /**
     * Server search for search_string at an offset. Offset 0 clears both lists, sets type for
     * server paging, shows the dialog and builds a new adapter from the reply; a later offset
     * appends rows one by one, notifies each insert and calls setLoaded. The count label is set
     * from item_count and drives the next request in listener.
     */
    private void getSearchResultFromService(int indices) {
        new AsyncTask<Void, Void, JSONObject>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (indices == 0) {
                    setAdapter();
                    type = "getSearchResultFromService";
                    progressDialog = new ProgressDialog(NewCustomerSearchResultOrderActivity.this);
                    progressDialog.setIndeterminate(true);
                    progressDialog.setMessage("Fetching items...");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }
            }

            @Override
            protected JSONObject doInBackground(Void... voids) {
                String class_group = "";
                // group_id is filled only when the role equals "Customer" exactly, while other
                // checks in this class match the role with contains.
                if (employeePreference.getString("role", "").equals("Customer")) {
                    class_group = getCustomerGroup();
                }
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("name", search_string);
                params.put("group_id", class_group);
                params.put("customer_code", customerPreference.getString("customer_code", ""));
                // offset is the number of rows already shown, as listener passes it.
                params.put("offset", String.valueOf(indices));
                params.put("from", getCompanyName());
                params.put("fromBuild", getCompanyNameFrom());
                params.put("company_id", employeePreference.getString("company_id", ""));
                String URL = Util.DOMAIN_WPO + "item-search";
                JsonServiceHandlerPost jsonServiceHandlerPost = new JsonServiceHandlerPost(URL, params, NewCustomerSearchResultOrderActivity.this);
                return jsonServiceHandlerPost.ServiceDataMultipart(false, "sprint");
            }

            @Override
            protected void onPostExecute(JSONObject aVoid) {
                super.onPostExecute(aVoid);
                progressDialog.dismiss();
                System.out.println("oppo aVoid = " + aVoid);
                try {
                    // A reply without single_item_details throws into the catch and is only
                    // logged, so no count, adapter or message changes and the spinner is not
                    // hidden.
                    JSONArray jsonArray = aVoid.getJSONArray("single_item_details");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            SOStockDetailsModel soStockDetailsModel = new SOStockDetailsModel();
                            if (jsonObject != null) {
                                // Null entries in the array are skipped; every other entry is
                                // parsed by OrdersHelper.
                                arrayListSOStockDetailsModel.add(ordersHelper.parseSOStockDEtailsNew(jsonObject));
                                if (indices != 0) {
                                    newOrderAdapter.notifyItemInserted(arrayListSOStockDetailsModel.size() - 1);
                                }
                            }
                        }
                    } else {
                        toast("No parts to load more");
                    }
                    tv_count.setText(aVoid.optString("item_count") + " parts listing");
                    if (indices == 0) {
                        newOrderAdapter = new NewOrderAdapter(NewCustomerSearchResultOrderActivity.this, arrayListSOStockDetailsModel, mFrom, NewCustomerSearchResultOrderActivity.this, arrayListYear, rv1, employeePreference.getString("role", ""));
                        rv1.setAdapter(newOrderAdapter);
                        newOrderAdapter.notifyDataSetChanged();
                    } else {
                        newOrderAdapter.setLoaded();
                    }
                    loading_indicator.setVisibility(View.GONE);
                    // The no-parts message appears only when the shown list is still empty after
                    // this page.
                    if (arrayListSOStockDetailsModel.size() == 0) {
                        Toast.makeText(NewCustomerSearchResultOrderActivity.this, "No parts Found", Toast.LENGTH_SHORT).show();
                    }
                    listener();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * Back first closes an open warehouse popup and drops its pick, including the quantity; only
     * with the popup closed does the screen finish with the right-slide animation.
     */
    @Override
    public void onBackPressed() {
        if (layout_warehouse_selection_popup.getVisibility() == View.VISIBLE) {
            layout_warehouse_selection_popup.setVisibility(View.GONE);
            warehouse = "";
            warehouseSiteName = "";
            warehouse_quantity = 0;
        } else {
            finish();
            overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
        }

    }

    /**
     * Row whose back-order result is pending: -1 for the header part, otherwise a shown-list
     * index; onActivityResult undoes the add on it after a cancel.
     */
    private int choosed_row;
    /**
     * warehouse_row_position is the list row the popup serves; warehouse_position is the picked
     * entry in wareHouseModelArrayList.
     */
    private int warehouse_row_position, warehouse_position;
    /**
     * 1 when the popup serves a list row, any other value means the header part.
     */
    private int wareHouse_for;

    /**
     * Popup adapter callback for a warehouse pick; offset indexes wareHouseModelArrayList, and a
     * negative row leaves warehouse_row_position as it was. It only stores the pick; Done applies
     * it.
     */
    @Override
    public void check(int row_position, int offset) {
        if (row_position >= 0) {
            warehouse_row_position = row_position;
        }
        warehouse_position = offset;
        WareHouseModel wareHouseModel = wareHouseModelArrayList.get(offset);
        warehouse = wareHouseModel.getWarehouse();
        warehouseSiteName = wareHouseModel.getWarehouseSiteName();
        warehouse_quantity = wareHouseModel.getQty();
        eta = wareHouseModel.getEta();
    }

    /**
     * Asks the server for alternatives to a row's part. Any results open a new instance of this
     * screen in alternative_parts mode with the part as its header; an empty or missing list, or
     * any failure reading it, adds the part itself through update_async.
     */
    private void getAlternativeParts(SOStockDetailsModel soStockDetailsModel0, int position, int Uom) {
        new AsyncTask<Void, Void, JSONObject>() {
            JSONObject jsonCompletedReceiptObj;
            JsonServiceHandlerPost jsonServiceHandlerObject;
            ProgressDialog progressDialog;
            final String totalParts = "0";

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = new ProgressDialog(NewCustomerSearchResultOrderActivity.this);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("Loading...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            @Override
            protected JSONObject doInBackground(Void... voids) {
                // The pending warehouse pick is cleared before the lookup, so a pick made for
                // another part cannot carry over.
                warehouse = "";
                warehouseSiteName = "";
                warehouse_quantity = 0;
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("oem_part_number", soStockDetailsModel0.getPartNumber());
                params.put("customer_code", customerPreference.getString("customer_code", ""));
                params.put("from", "sprint");
                String URL = Util.DOMAIN_WPO + "list_alternate_parts";
                jsonServiceHandlerObject = new JsonServiceHandlerPost
                        (URL,
                                params,
                                NewCustomerSearchResultOrderActivity.this);
                jsonCompletedReceiptObj = jsonServiceHandlerObject.ServiceDataMultipart(true, "wpo");
                return jsonCompletedReceiptObj;
            }

            @Override
            protected void onPostExecute(JSONObject aVoid) {
                super.onPostExecute(aVoid);
                progressDialog.dismiss();
                // Reads the stored reply field, which holds the same object doInBackground
                // returned.
                JSONArray check_data = jsonCompletedReceiptObj.optJSONArray("parts");
                try {
                    if (check_data != null) {
                        if (check_data.length() > 0) {
                            System.out.println("oppo NewCustomerSearchResultOrderActivity.onPostExecute");
                            intent = new Intent(NewCustomerSearchResultOrderActivity.this, NewCustomerSearchResultOrderActivity.class);
                            intent.putExtra("from", "alternative_parts");
                            // Only "Stock" is carried into the nested screen; any other from_extra
                            // becomes empty.
                            if (getIntent().getStringExtra("from_extra").equals("Stock")) {
                                intent.putExtra("from_extra", "Stock");
                            } else {
                                intent.putExtra("from_extra", "");
                            }
                            intent.putExtra("oem_part_number", soStockDetailsModel0.getPartNumber());
                            intent.putExtra("category", soStockDetailsModel0.getMainCategoryName());
                            intent.putExtra("model", soStockDetailsModel0);
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                        } else {
                            update_async(soStockDetailsModel0, position, Uom, true);
                        }
                    } else {
                        update_async(soStockDetailsModel0, position, Uom, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    update_async(soStockDetailsModel0, position, Uom, true);
                }

            }
        }.execute();
    }

    /**
     * Handles screens started with stock_backstack_reset. OK matters only for a customer in the
     * stock flow: the alternatives or search list reloads, and outside "newBrands" the
     * cart_details table is also emptied. Cancel undoes the add on the header part when
     * choosed_row is -1, or on the chosen list row.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == stock_backstack_reset) {
            if (employeePreference.getString("role", "").equals("Customer")) {
                if (getIntent().getStringExtra("from_extra").equals("Stock")) {
                    if (getIntent().getStringExtra("from").equals("alternative_parts")) {
                        new GetAlternativePartsDetails().execute();
                    } else {
                        if (mFromExtra.equals("newBrands")) {
                            getSearchResultFromService(0);
                        } else {
                            getSearchResultFromService(0);
                            dbHelper.deleteDetails("cart_details");
                        }
                    }
                }
            }
        } else if (resultCode == RESULT_CANCELED && requestCode == stock_backstack_reset) {
            // Header part: the stepper is hidden, Add is shown and its warehouse cleared.
            if (choosed_row == -1) {
                nsValue.setVisibility(View.GONE);
                bt_add.setVisibility(View.VISIBLE);
                warehouse = "";
                soStockDetailsModel_alternate.setWarehouse("");
            } else if (choosed_row <= arrayListSOStockDetailsModel.size()) {
                SOStockDetailsModel soStockDetailsModel = arrayListSOStockDetailsModel.get(choosed_row);
                soStockDetailsModel.setWarehouse("");
                soStockDetailsModel.setVisiblity(0);
                soStockDetailsModel.setPart_et(0);
                newOrderAdapter.notifyItemChanged(choosed_row);
                warehouse = "";
            }
        }
    }


    /**
     * Background server delete of one part from the customer's cart; the reply is not read.
     * Quantity is sent as "1", and the warehouse is the warehouse1 preference for customers or the
     * part's warehouse name for other roles.
     */
    private void getDeletedItem(SOStockDetailsModel soStockDetailsModel) {

        new AsyncTask<Void, Void, Void>() {


            @Override
            protected Void doInBackground(Void... voids) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("customer_code", customerPreference.getString("customer_code", ""));
                try {
                    params.put("parts[0][code]", soStockDetailsModel.getPartNumber());
                    params.put("parts[0][quantity]", "1");
                    // The role check here ignores case, unlike the other role checks in this
                    // class.
                    if (employeePreference.getString("role", "").equalsIgnoreCase("Customer")) {
                        params.put("parts[0][warehouse]", employeePreference.getString("warehouse1", ""));
                    } else {
                        params.put("parts[0][warehouse]", soStockDetailsModel.getWarehouseName());
                    }

                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                String URL = Util.DOMAIN_WPO + "delete_cart_item";
                JsonServiceHandlerPost jsonServiceHandlerObject = new JsonServiceHandlerPost
                        (URL,
                                params,
                                NewCustomerSearchResultOrderActivity.this);
                jsonServiceHandlerObject.ServiceDataMultipart(false, "wpo");

                return null;
            }

        }.execute();
    }

    /**
     * Loads alternatives for the oem_part_number in the intent field: the first 20 go to the shown
     * list and all to the full list, which loader pages through because type is set to
     * GetAlternativePartsDetails.
     */
    private class GetAlternativePartsDetails extends AsyncTask<Void, Void, JSONObject> {
        JSONObject jsonCompletedReceiptObj;
        JsonServiceHandlerPost jsonServiceHandlerObject;
        ProgressDialog progressDialog;
        String totalParts = "0";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setAdapter();
            type = "GetAlternativePartsDetails";
            progressDialog = new ProgressDialog(NewCustomerSearchResultOrderActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("oem_part_number", intent.getStringExtra("oem_part_number"));
            params.put("customer_code", customerPreference.getString("customer_code", ""));
            params.put("company_id", employeePreference.getString("company_id", ""));
            params.put("from", "sprint");
            String URL = Util.DOMAIN_WPO + "list_alternate_parts";
            jsonServiceHandlerObject = new JsonServiceHandlerPost
                    (URL,
                            params,
                            NewCustomerSearchResultOrderActivity.this);
            jsonCompletedReceiptObj = jsonServiceHandlerObject.ServiceDataMultipart(true, "sprint");
            arrayListSOStockDetailsModelClone = new ArrayList<>();
            arrayListSOStockDetailsModel = new ArrayList<>();
            // A reply without parts leaves both lists empty and the label at "0 parts listing".
            JSONArray check_data = jsonCompletedReceiptObj.optJSONArray("parts");
            if (check_data != null) {
                try {
                    for (int i = 0; i < check_data.length(); i++) {
                        SOStockDetailsModel soStockDetailsModel = new SOStockDetailsModel();
                        JSONObject jsonObject = check_data.optJSONObject(i);
                        jsonObject.optString("alternate_part_number");
                        soStockDetailsModel.setPartName(jsonObject.optString("alternate_part_description"));
                        soStockDetailsModel.setPartNumber(jsonObject.optString("alternate_part_number"));
                        soStockDetailsModel.setStock(jsonObject.optInt("stock"));
                        soStockDetailsModel.setMainCategoryName(main_category);
                        soStockDetailsModel.setBrand(jsonObject.optString("brand"));
                        soStockDetailsModel.setIgst(jsonObject.optString("igst"));
                        soStockDetailsModel.setCgst(jsonObject.optString("cgst"));
                        soStockDetailsModel.setSgst(jsonObject.optString("sgst"));
                        soStockDetailsModel.setCompany(jsonObject.optString("company"));
                        soStockDetailsModel.setPhoto(jsonObject.optString("photo_path"));
                        soStockDetailsModel.setListPrice(jsonObject.optString("mrp"));
                        soStockDetailsModel.setMrp(jsonObject.optString("unit_price"));
                        soStockDetailsModel.setCostPrice(jsonObject.optString("cost_price"));
                        // A MARGIN that cannot be parsed as a number throws, and the catch ends
                        // the loop, so parts after it are left out.
                        soStockDetailsModel.setMargin(Double.valueOf(jsonObject.optString("MARGIN")));
                        // optString returns an empty string for a missing key, so this test passes
                        // and STOCK_VALUE replaces stock, becoming 0 when absent.
                        if (jsonObject.optString("STOCK_VALUE") != null) {
                            soStockDetailsModel.setStock(jsonObject.optInt("STOCK_VALUE"));
                        }
                        // An empty uom defaults to "1.00", so later UOM rounding gives a quantity
                        // of 1.
                        if (jsonObject.optString("uom").equals("")) {
                            soStockDetailsModel.setUom("1.00");
                        } else {
                            soStockDetailsModel.setUom(jsonObject.optString("uom"));
                        }
                        if (i < 20) {
                            arrayListSOStockDetailsModel.add(soStockDetailsModel);
                        }
                        arrayListSOStockDetailsModelClone.add(soStockDetailsModel);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return jsonCompletedReceiptObj;
        }

        @Override
        protected void onPostExecute(JSONObject aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // Label from the full list size: 45 alternatives read "45 parts listing" while 20 rows
            // show.
            totalParts = arrayListSOStockDetailsModelClone.size() + " parts listing";
            tv_count.setText(totalParts);
            newOrderAdapter = new NewOrderAdapter(NewCustomerSearchResultOrderActivity.this, arrayListSOStockDetailsModel, mFrom, NewCustomerSearchResultOrderActivity.this, arrayListYear, rv1, employeePreference.getString("role", ""));
            rv1.setAdapter(newOrderAdapter);
            newOrderAdapter.notifyDataSetChanged();
            listener();
        }
    }


}
