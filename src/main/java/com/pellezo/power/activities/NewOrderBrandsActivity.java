/*
 * Shows a brand grid and a list of frequently bought parts for a new order, and lets the user put
 * those parts into the local cart that DBHelper reads and writes. onCreate starts two background
 * loads that run side by side: one posts to getFrequentParts and fills soStockDetailsModels, the
 * other calls brand-list and fills the two brand lists. Adapter callbacks (update_listener,
 * delete_listener, getAlternativeParts_listener, check) lead into update_async, delete_async,
 * add_part_async and the warehouse popup. Each of these finds its row by position in
 * soStockDetailsModels. For roles other than Customer, a part with no warehouse first opens the
 * popup; check stores the choice in fields, and tv_done writes it into the row and the cart.
 * cart_button and snack_bar read the cart again after changes to refresh the badge and the running
 * total.
 */
package com.pellezo.power.activities;

import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.pellezo.power.R;
import com.pellezo.power.adapter.NewSalesWarehouseSelectionAdapter;
import com.pellezo.power.adapter.RecyclerViewFPPAdapter;
import com.pellezo.power.adapter.RecyclerViewNewOrdersBrandsAdapter;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.model.BrandsModel;
import com.pellezo.power.model.SOStockDetailsModel;
import com.pellezo.power.model.WareHouseModel;
import com.pellezo.power.utils.JsonServiceHandlerGet;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.OrdersHelper;
import com.pellezo.power.utils.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewOrderBrandsActivity extends BaseActivity
        implements View.OnClickListener, RecyclerViewFPPAdapter.ProductItemActionListener, NewSalesWarehouseSelectionAdapter.NewSalesWarehouseSelectionAdapterInterface {

    /**
     * Frequently bought parts, capped at 30 by getNewBrandsAndFrequentItems1. The FPP adapter is
     * built on this same list, so every position passed back by its callbacks indexes into it.
     */
    private final ArrayList<SOStockDetailsModel> soStockDetailsModels = new ArrayList<>();
    /**
     * Only the first 12 brands, used as the data of the brand grid on this screen.
     */
    private final ArrayList<BrandsModel> brandsModelArrayListClone = new ArrayList<>();
    /**
     * Every brand returned by the server; it gives the count in the title and is handed to
     * ViewAllBrandsActivity.
     */
    private final ArrayList<BrandsModel> brandsModelArrayList = new ArrayList<>();
    private final ArrayList<SOStockDetailsModel> soFrequentStockDetailsModels = new ArrayList<>();
    /**
     * A new list is assigned each time a warehouse lookup runs, so check() always indexes into the
     * list behind the popup currently shown.
     */
    private ArrayList<WareHouseModel> wareHouseModelArrayList = new ArrayList<>();
    private OrdersHelper ordersHelper;
    private RecyclerView rv_brands, rv_fpp, recycler;
    private RecyclerViewNewOrdersBrandsAdapter recyclerViewNewOrdersBrandsAdapter;
    private RecyclerViewFPPAdapter recyclerViewFPPAdapter;
    private NewSalesWarehouseSelectionAdapter newSalesWarehouseSelectionAdapter;
    private TextView tv_view_all_brands, tv_nodata, tv_frequent_parts, tv_brand_title;
    private TextView tv_oil_filter, viewAllBtn, tv_fleet, tv_rupees;
    private ImageView rl_back, search_to_no_idea;
    private String mFrom;
    private EditText et_search;
    private ConstraintLayout cl_qr, cl_cart;
    private DBHelper dbHelper;
    private View layout_warehouse_selection_popup;
    private View layout_fetching_item;
    private Button tv_done, tv_close, btn_cart_count;
    private JSONObject jsonObjectBrands;

    private final int stock_backstack = 1;
    private final int stock_backstack_reset = 2;
    /**
     * The pending warehouse choice. check() sets it, and tv_close and getAlternativeParts clear
     * it. tv_done treats an empty warehouse as "nothing chosen yet".
     */
    private String warehouse = "", warehouseSiteName = "", eta = "";
    /**
     * warehouse_row_position is the row in soStockDetailsModels that the open popup belongs to;
     * check() sets it and tv_done reads it.
     */
    private int warehouse_quantity = 0, warehouse_row_position;
    int choosed_row;

    private JSONObject jsonFrequentParts;
    private ProgressDialog progressDialog;
    /**
     * itemCounter holds the number of cart rows last counted by cart_button; position is recorded
     * by updateCart.
     */
    private int itemCounter, position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_order_brands);
        // The caller's "from" extra decides routing later. "Stock" skips the back-order
        // confirmation in tv_done and is passed on to the alternative-parts search, and the value
        // is forwarded to the cart screen.
        mFrom = getIntent().getStringExtra("from");
        init();
        // dbHelper must exist before OrdersHelper is built with it and before cart_button or
        // either load runs.
        dbHelper = new DBHelper(this);
        ordersHelper = new OrdersHelper(NewOrderBrandsActivity.this, NewOrderBrandsActivity.this,
                util_, employeePreference, customerPreference, dbHelper);
        // The frequent-parts load goes to the thread pool, while the brand load below uses plain
        // execute() (the serial executor). This lets the two requests run at the same time instead
        // of one waiting for the other.
        new getNewBrandsAndFrequentItems1().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new getNewBrandsAndFrequentItems().execute();
        // Sets the cart badge at once from whatever is already in the local cart.
        cart_button();

        // Confirms the warehouse picked in the popup for row warehouse_row_position, then either
        // sends the part to back-order confirmation or adds it to the cart straight away.
        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is fetched before the empty-warehouse check. warehouse_row_position is
                // only meaningful once check() has been called for this popup.
                SOStockDetailsModel soStockDetailsModel = soStockDetailsModels.get(warehouse_row_position);
                if (warehouse.equals("")) {
                    toast("Kindly Select Warehouse");
                } else {
                    // A part flagged as back-order for this customer goes to the confirmation
                    // screen with quantity 1, unless the screen was opened from "Stock". Request
                    // code 2 is used for that screen's result.
                    if (dbHelper.checkBackOredrPart(soStockDetailsModel.getPartNumber(),
                            customerPreference.getString("customer_code", "")) &&
                            !mFrom.equals("Stock")) {
                        layout_warehouse_selection_popup.setVisibility(View.GONE);
                        soStockDetailsModel.setVisiblity(1);
                        soStockDetailsModel.setPart_et(1);
                        soStockDetailsModel.setWarehouse(warehouse);
                        soStockDetailsModel.setWarehouseName(warehouseSiteName);
                        soStockDetailsModel.setWarehouse_qty(warehouse_quantity);
                        soStockDetailsModel.setEta(eta);
                        recyclerViewFPPAdapter.notifyItemChanged(warehouse_row_position);
                        Intent intent = new Intent(NewOrderBrandsActivity.this,
                                NewCustomerBackOrderConfirmActivity.class);
                        intent.putExtra("from", mFrom);
                        intent.putExtra("model", soStockDetailsModel);
                        startActivityForResult(intent, 2);
                        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                    } else {
                        layout_warehouse_selection_popup.setVisibility(View.GONE);
                        soStockDetailsModel.setVisiblity(1);
                        // The starting quantity is the UOM value rounded to a whole number: "5.0"
                        // gives "5" and then 5, and "2.5" gives "3" because %.0f rounds half up.
                        soStockDetailsModel.setPart_et(Integer.parseInt(String.format("%.0f", Double.parseDouble
                                (soStockDetailsModel.getUom()))));
                        soStockDetailsModel.setWarehouse(warehouse);
                        soStockDetailsModel.setWarehouseName(warehouseSiteName);
                        soStockDetailsModel.setWarehouse_qty(warehouse_quantity);
                        soStockDetailsModel.setEta(eta);

                        // The new cart row carries the warehouse, site name, stock quantity and
                        // ETA just copied onto the model, with part_et as its quantity.
                        dbHelper.insertCartDetails(customerPreference.getString("customer_code", ""),
                                employeePreference.getString("employee_code", ""), soStockDetailsModel.getPartNumber(),
                                soStockDetailsModel.getPartName(), soStockDetailsModel.getListPrice(),
                                soStockDetailsModel.getPart_et(), soStockDetailsModel.getCategory(),
                                soStockDetailsModel.getPhoto(), soStockDetailsModel.getBrand(),
                                soStockDetailsModel.getCgst(), soStockDetailsModel.getSgst(),
                                soStockDetailsModel.getIgst(), soStockDetailsModel.getSubCategoryName(),
                                soStockDetailsModel.getUom(), soStockDetailsModel.getWarehouse(),
                                soStockDetailsModel.getMpos_year(), "", soStockDetailsModel.getWarehouseName(),
                                soStockDetailsModel.getEta(), soStockDetailsModel.getMakeName(),
                                soStockDetailsModel.getModel(), soStockDetailsModel.getVariant(),
                                soStockDetailsModel.getYear(), String.valueOf(soStockDetailsModel.getMrp()),
                                soStockDetailsModel.getListPrice(), soStockDetailsModel.getStock(),
                                soStockDetailsModel.getWishListId(), "", 0, 0,
                                "");
                        // Refreshes the row so it shows as added, then updates the badge and shows
                        // the cart total.
                        recyclerViewFPPAdapter.notifyItemChanged(warehouse_row_position);
                        cart_button();
                        snack_bar();
                    }
                }

            }
        });

        // Cancelling hides the popup and clears the pending choice. The row's model is not
        // touched, so the part stays out of the cart.
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_warehouse_selection_popup.setVisibility(View.GONE);
                warehouse = "";
                warehouseSiteName = "";
                warehouse_quantity = 0;
                eta = "";


            }
        });
    }

    /**
     * Binds the views and wires the click listeners. It must run before the loads or cart_button
     * touch any view. The brand grid uses 4 columns and the parts grid 2.
     */
    private void init() {
        btn_cart_count = findViewById(R.id.btn_cart_count);
        layout_warehouse_selection_popup = findViewById(R.id.layout_warehouse_selection_popup);
        recycler = findViewById(R.id.recycler);
        tv_close = findViewById(R.id.tv_close);
        tv_done = findViewById(R.id.tv_done);
        tv_frequent_parts = findViewById(R.id.tv_frequent_parts);
        tv_brand_title = findViewById(R.id.tv_brand_title);
        // viewAllBtn and tv_view_all_brands are bound to the same view id.
        viewAllBtn = findViewById(R.id.tv_view_all_brands);
        viewAllBtn.setOnClickListener(this);

        rv_brands = findViewById(R.id.rv_brands);
        rv_brands.setHasFixedSize(true);
        rv_brands.setLayoutManager(new GridLayoutManager(NewOrderBrandsActivity.this, 4));

        rv_fpp = findViewById(R.id.rv_fpp);
        rv_fpp.setLayoutManager(new GridLayoutManager(NewOrderBrandsActivity.this, 2));

        tv_view_all_brands = findViewById(R.id.tv_view_all_brands);
        et_search = findViewById(R.id.et_search);
        cl_qr = findViewById(R.id.cl_qr);
        cl_cart = findViewById(R.id.cl_cart);

        et_search.setOnClickListener(this);
        cl_qr.setOnClickListener(this);
        cl_cart.setOnClickListener(this);
        tv_frequent_parts.setOnClickListener(this);
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        tv_nodata = findViewById(R.id.tv_nodata);
        search_to_no_idea = findViewById(R.id.search_to_big_idea);
        layout_fetching_item = findViewById(R.id.layout_fetching_item);
        // The empty-state text and image stay hidden until the frequent-parts load returns no
        // rows.
        tv_nodata.setVisibility(View.GONE);
        search_to_no_idea.setVisibility(View.GONE);

        tv_oil_filter = findViewById(R.id.tv_oil_filter);
        tv_fleet = findViewById(R.id.tv_fleet);
        tv_rupees = findViewById(R.id.tv_rupees);
    }

    @Override
    public void onClick(View v) {
        // Dispatches taps for the cart, QR scan, search field, "view all brands" and
        // frequent-parts header, which were all registered in init().
        switch (v.getId()) {
            case R.id.cl_cart:
                // Opens the cart screen through cart_move, which also decides the "from" value the
                // cart receives.
                cart_move();
                break;
            case R.id.cl_qr:
                startActivity(new Intent(NewOrderBrandsActivity.this, QRCodeScanningActivity.class));
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);

                break;
            case R.id.et_search:
                Intent intent = new Intent(NewOrderBrandsActivity.this, NewCustomerSearchResultOrderActivity.class);
                // The search screen is told it was opened for a new order from this brand screen.
                intent.putExtra("from", "new");
                intent.putExtra("from_extra", "newBrands");
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                break;
            case R.id.tv_view_all_brands:

                Intent i = new Intent(NewOrderBrandsActivity.this, ViewAllBrandsActivity.class);
                // Hands over the full brand list, not the 12-item grid subset.
                i.putExtra("brandslist", brandsModelArrayList);
                startActivity(i);
                break;
            case R.id.tv_frequent_parts:
                // Animates the scroll view sv0's scrollY over 500 ms. It starts from the tapped
                // view's own scrollY and ends at the top of the frequent-parts title.
                ObjectAnimator anim = ObjectAnimator.ofInt(findViewById(R.id.sv0), "scrollY",
                        v.getScrollY(), findViewById(R.id.tv_frequent_purchase_parts_title).getTop());
                anim.setDuration(500).start();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recounts the cart on return, since screens started from here, such as the cart and
        // back-order confirmation, can change it.
        cart_button();
    }


    /**
     * Loads the brand list behind a non-cancelable progress dialog held in the activity's
     * progressDialog field, then fills the brand grid.
     */
    private class getNewBrandsAndFrequentItems extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(NewOrderBrandsActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Customers get an extra group_id parameter. For role "Customer" the URL is DOMAIN_WPO
            // + "brand-list?from=<company>&fromBuild=<build>&group_id=<group>"; other roles stop
            // after fromBuild. The role check here ignores case.
            String group_id = getCustomerGroup();

            String from = "?from=";
            String from_Query = from+getCompanyName();
            String fromBuild = "&fromBuild=";
            String fromBuild_Query = fromBuild+getCompanyNameFrom();

            String group = "&group_id=";
            String getQuery;
            String role = "Customer";
            if (employeePreference.getString("role", "").equalsIgnoreCase(role))
            {
                getQuery = Util.DOMAIN_WPO + "brand-list" + from_Query+fromBuild_Query + group + group_id;
            }
            else
            {
                getQuery = Util.DOMAIN_WPO + "brand-list" + from_Query+fromBuild_Query;
            }

            JsonServiceHandlerGet sh = new JsonServiceHandlerGet(NewOrderBrandsActivity.this);
            // Runs on the background thread; the response is kept in jsonObjectBrands.
            jsonObjectBrands = sh.ServiceDataApplicationJson(getQuery);

            try {
                // A JSONException stops parsing at the failing entry. Brands parsed before it stay
                // in both lists.
                JSONArray jsonea = jsonObjectBrands.getJSONArray("brand_list");
                for (int i = 0; i < jsonea.length(); i++) {
                    JSONObject ChildNode = (JSONObject)jsonea.get(i);
                    BrandsModel brandsModel = new BrandsModel();
                    brandsModel.setBRANDNAME(ChildNode.getString("name"));
                    brandsModel.setIMAGEURL(ChildNode.getString("logo"));

                    // With 20 brands, for example, the grid list gets entries 0 to 11 and the full
                    // list gets all 20.
                    if (i < 12) {
                        brandsModelArrayListClone.add(brandsModel);
                    }
                    brandsModelArrayList.add(brandsModel);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // The title counts every brand, not only the 12 shown.
            tv_brand_title.setText("Brands (" + brandsModelArrayList.size() + ")");
            ArrayList<String> strings = new ArrayList<>();
            // "View all" is only made visible when some brands do not fit in the 12-item grid.
            if (brandsModelArrayList.size() > 12) {
                viewAllBtn.setVisibility(View.VISIBLE);
            }
            // The grid adapter is built on the 12-item subset and given the app's image loader for
            // the logos.
            recyclerViewNewOrdersBrandsAdapter = new RecyclerViewNewOrdersBrandsAdapter
                    (brandsModelArrayListClone, NewOrderBrandsActivity.this, "brandsActivity",
                            util_.getImageLoader(NewOrderBrandsActivity.this));
            rv_brands.setAdapter(recyclerViewNewOrdersBrandsAdapter);
        }
    }

    @Override
    public void check(int warehouse_row_position, int position) {
        this.warehouse_row_position = warehouse_row_position;
        WareHouseModel wareHouseModel = wareHouseModelArrayList.get(position);
        warehouse = wareHouseModel.getWarehouse();
        warehouseSiteName = wareHouseModel.getWarehouseSiteName();
        warehouse_quantity = wareHouseModel.getQty();
        eta = wareHouseModel.getEta();
    }

    @Override
    public void getAlternativeParts_listener(SOStockDetailsModel p, int position, int editable) {
        getAlternativeParts(p, position, editable);
        this.choosed_row = position;
    }

    @Override
    public void update_listener(SOStockDetailsModel p, int position, int editable, boolean isQuantity) {
        update_async(p, position, editable, isQuantity);
    }

    @Override
    public void delete_listener(SOStockDetailsModel p, int position) {
        delete_async(p, position);
    }

    @Override
    public void toast() {
        toast("Enter quantity less than 10000");
    }


    /**
     * Posts list_alternate_parts for the part. If alternatives come back, it opens the search
     * screen in "alternative_parts" mode. If the list is missing or empty, or handling fails, it
     * falls back to update_async with isQtyChange true, so the original part is added or updated
     * instead.
     */
    private void getAlternativeParts(SOStockDetailsModel soStockDetailsModel, int position, int editable) {
        new AsyncTask<Void, Void, JSONObject>() {
            JSONObject jsonCompletedReceiptObj;
            final String totalParts = "0";
            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = new ProgressDialog(NewOrderBrandsActivity.this);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("Fetching items...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            @Override
            protected JSONObject doInBackground(Void... voids) {
                // Clears any pending warehouse choice before the request, so an earlier popup
                // selection cannot carry over to this part.
                warehouse = "";
                warehouseSiteName = "";
                warehouse_quantity = 0;
                eta = "";
                log("list_alternate_parts", "Called");
                HashMap<String, String> log = new HashMap<>();
                log.put("oem_part_number", soStockDetailsModel.getPartNumber());
                log.put("customer_code", customerPreference.getString("customer_code", ""));
                log.put("company_id", employeePreference.getString("company_id", ""));
                // The request body marks the caller as "sprint", alongside the part number,
                // customer code and company id.
                log.put("from", "sprint");
                jsonCompletedReceiptObj = new JsonServiceHandlerPost(Util.DOMAIN_WPO + "list_alternate_parts", log, NewOrderBrandsActivity.this).ServiceDataMultipart(true,
                        "wpo");

                return jsonCompletedReceiptObj;
            }

            @Override
            protected void onPostExecute(JSONObject jsonObject) {
                super.onPostExecute(jsonObject);
                progressDialog.dismiss();
                try {
                    // Reads the field set in doInBackground, which is the same object passed in as
                    // jsonObject.
                    JSONArray jsonArrayItems = jsonCompletedReceiptObj.optJSONArray("parts");
                    if (jsonArrayItems != null) {
                        if (jsonArrayItems.length() > 0) {
                            Intent intent = new Intent(NewOrderBrandsActivity.this, NewCustomerSearchResultOrderActivity.class);
                            intent.putExtra("from", "alternative_parts");
                            // Tells the search screen whether this flow began from "Stock", with
                            // an empty value otherwise.
                            if (mFrom.equals("Stock")) {
                                intent.putExtra("from_extra", "Stock");
                            } else {
                                intent.putExtra("from_extra", "");
                            }
                            intent.putExtra("oem_part_number", soStockDetailsModel.getPartNumber());
                            intent.putExtra("category", soStockDetailsModel.getMainCategoryName());
                            // The original part's model is passed along so the search screen knows
                            // which part the alternatives replace.
                            intent.putExtra("model", soStockDetailsModel);
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                        } else {
                            update_async(soStockDetailsModel, position, editable, true);
                        }
                    } else {
                        update_async(soStockDetailsModel, position, editable, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    update_async(soStockDetailsModel, position, editable, true);
                }
            }
        }.execute();
    }


    /**
     * Applies a quantity change or add for the row at position, taken from soStockDetailsModels.
     * From p, it uses only the brand and, for the popup header, the name, number and price. An
     * existing cart row is replaced by deleting it and inserting it again with the current
     * part_et. For example, a part already in the cart whose part_et went from 2 to 3 ends up as
     * one row with quantity 3. A row not yet in the cart goes through add_part_async.
     */
    private void update_async(SOStockDetailsModel p, int position, int editable, boolean isQtyChange) {
        SOStockDetailsModel soStockDetailsModel = soStockDetailsModels.get(position);

        // Customers skip warehouse selection entirely; this role check is an exact, case-sensitive
        // match.
        if (employeePreference.getString("role", "").equals("Customer")) {
            // The cart is looked up by part number, warehouse and customer with an empty year,
            // unlike delete_async, which passes the model's year.
            Cursor itemCursor = dbHelper.getCartDetails(soStockDetailsModel.getPartNumber(),
                    soStockDetailsModel.getWarehouse(), "",
                    customerPreference.getString("customer_code", ""));

            try {
                // A cart row only counts as present if the model is also marked visible (1). A row
                // in the cart whose model is not visible is added again through add_part_async.
                if (itemCursor.getCount() > 0 && soStockDetailsModel.getVisiblity() == 1) {
                    itemCursor.moveToFirst();
                    int cartID = Integer.parseInt(itemCursor.getString(itemCursor.getColumnIndex("id")));
                    dbHelper.deleteCartPartDetails(cartID, customerPreference.getString("customer_code", ""));

                    dbHelper.insertCartDetails(customerPreference.getString("customer_code", ""),
                            employeePreference.getString("employee_code", ""), soStockDetailsModel.getPartNumber(),
                            soStockDetailsModel.getPartName(), soStockDetailsModel.getListPrice(),
                            soStockDetailsModel.getPart_et(), soStockDetailsModel.getCategory(),
                            "", p.getBrand(), soStockDetailsModel.getCgst(), soStockDetailsModel.getSgst(),
                            soStockDetailsModel.getIgst(), soStockDetailsModel.getSubCategoryName(),
                            soStockDetailsModel.getUom(), soStockDetailsModel.getWarehouse(),
                            soStockDetailsModel.getMpos_year(), "", soStockDetailsModel.getWarehouseName(),
                            soStockDetailsModel.getEta(), soStockDetailsModel.getMakeName(), soStockDetailsModel.getModel(),
                            soStockDetailsModel.getVariant(), soStockDetailsModel.getYear(),
                            String.valueOf(soStockDetailsModel.getMrp()), soStockDetailsModel.getListPrice(),
                            soStockDetailsModel.getStock(), soStockDetailsModel.getWishListId(),
                            "", 0, 0,
                            "");
                    // For customers the total is shown on every update, whatever isQtyChange says.
                    snack_bar();
                } else {
                    add_part_async(soStockDetailsModel, position, soStockDetailsModel.getPart_et());
                }
            } catch (Exception e) {
                // On any failure the cursor is closed and the change is dropped without a message.
                itemCursor.close();
                e.printStackTrace();
            }
        } else {
            // For other roles, a row without a warehouse has no cart entry yet. It first fills the
            // popup header and fetches stock per warehouse from the server, and the rest of the
            // add then happens in tv_done.
            if (soStockDetailsModel.getWarehouse().equals("")) {
                warehouse = "";
                warehouseSiteName = "";
                tv_oil_filter.setText(p.getPartName());
                tv_fleet.setText(p.getPartNumber());
                tv_rupees.setText(p.getListPrice());
                getWareHouseNonMpos(p, position, editable);
            } else {
                Cursor itemCursor = dbHelper.getCartDetails(soStockDetailsModel.getPartNumber(),
                        soStockDetailsModel.getWarehouse(), "",
                        customerPreference.getString("customer_code", ""));
                try {
                    if (itemCursor.getCount() > 0 && soStockDetailsModel.getVisiblity() == 1) {
                        itemCursor.moveToFirst();
                        int cartID = Integer.parseInt(itemCursor.getString(itemCursor.getColumnIndex("id")));
                        dbHelper.deleteCartPartDetails(cartID, customerPreference.getString("customer_code", ""));

                        dbHelper.insertCartDetails(customerPreference.getString("customer_code", ""),
                                employeePreference.getString("employee_code", ""), soStockDetailsModel.getPartNumber(),
                                soStockDetailsModel.getPartName(), soStockDetailsModel.getListPrice(),
                                soStockDetailsModel.getPart_et(), soStockDetailsModel.getCategory(),
                                "", p.getBrand(), soStockDetailsModel.getCgst(), soStockDetailsModel.getSgst(),
                                soStockDetailsModel.getIgst(), soStockDetailsModel.getSubCategoryName(),
                                soStockDetailsModel.getUom(), soStockDetailsModel.getWarehouse(),
                                soStockDetailsModel.getMpos_year(), "", soStockDetailsModel.getWarehouseName(),
                                soStockDetailsModel.getEta(), soStockDetailsModel.getMakeName(), soStockDetailsModel.getModel(),
                                soStockDetailsModel.getVariant(), soStockDetailsModel.getYear(),
                                String.valueOf(soStockDetailsModel.getMrp()), soStockDetailsModel.getListPrice(),
                                soStockDetailsModel.getStock(), soStockDetailsModel.getWishListId(),
                                "", 0, 0,
                                "");
                        // A replaced row only shows the total snackbar when the caller marked it
                        // as a quantity change.
                        if (isQtyChange) {
                            snack_bar();
                        }
                    } else {
                        add_part_async(soStockDetailsModel, position, soStockDetailsModel.getPart_et());
                    }
                } catch (Exception e) {
                    itemCursor.close();
                    e.printStackTrace();
                }

            }
        }
    }


    /**
     * Builds the warehouse choices from the local stock cursor for the part. Each warehouse name
     * is used as a column name, and its value becomes the quantity.
     */
    private void getWareHouse(SOStockDetailsModel soStockDetailsModel, int position, int editable) {
        new AsyncTask<Void, Void, Void>() {
            ProgressDialog progressDialog = null;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = new ProgressDialog(NewOrderBrandsActivity.this);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("Loading...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    wareHouseModelArrayList = new ArrayList<>();
                    Cursor wareHouseCursor = dbHelper.getWarehouseDetails1(soStockDetailsModel.getPartNumber());
                    if (wareHouseCursor.getCount() > 0) {
                        wareHouseCursor.moveToFirst();
                        while (!wareHouseCursor.isAfterLast()) {
                            // With warehouse1 set to "ALL", the names come from
                            // util_.wareHousewiseGet. Otherwise they come from the comma-separated
                            // setting: "W1,W2" gives one choice for W1 and one for W2 per cursor
                            // row.
                            if (employeePreference.getString("warehouse1", "").equals("ALL")) {
                                ArrayList wa = util_.wareHousewiseGet(dbHelper);
                                for (int i = 0; i < wa.size(); i++) {
                                    try {
                                        WareHouseModel wareHouseModel = new WareHouseModel();
                                        // A name with no matching column makes getColumnIndex
                                        // return -1, so getInt throws; the exception is caught and
                                        // only that warehouse is skipped.
                                        wareHouseModel.setQty(wareHouseCursor.getInt(wareHouseCursor.getColumnIndex((String) wa.get(i))));
                                        wareHouseModel.setWarehouse((String) wa.get(i));
                                        wareHouseModelArrayList.add(wareHouseModel);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                List<String> warehouseListSplit = Arrays.asList(employeePreference.getString("warehouse1", "").split(","));
                                for (int i = 0; i < warehouseListSplit.size(); i++) {
                                    try {
                                        // Inside this loop the name soStockDetailsModel refers to
                                        // the new WareHouseModel, not to the method's parameter.
                                        // Only quantity and warehouse are set here, never site
                                        // name or ETA.
                                        WareHouseModel soStockDetailsModel = new WareHouseModel();
                                        soStockDetailsModel.setQty(wareHouseCursor.getInt(wareHouseCursor.getColumnIndex(warehouseListSplit.get(i))));
                                        soStockDetailsModel.setWarehouse(warehouseListSplit.get(i));
                                        wareHouseModelArrayList.add(soStockDetailsModel);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            wareHouseCursor.moveToNext();
                        }
                    }
                    wareHouseCursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                progressDialog.dismiss();
                // The popup only opens when at least one warehouse was found, but the adapter is
                // replaced either way, so the list never shows stale choices.
                if (wareHouseModelArrayList.size() > 0) {
                    layout_warehouse_selection_popup.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(NewOrderBrandsActivity.this, "No warehouse mapped", Toast.LENGTH_LONG).show();
                }
                newSalesWarehouseSelectionAdapter = new NewSalesWarehouseSelectionAdapter(NewOrderBrandsActivity.this, wareHouseModelArrayList, soStockDetailsModel, position);
                recycler.setAdapter(newSalesWarehouseSelectionAdapter);
                newSalesWarehouseSelectionAdapter.notifyDataSetChanged();

            }
        }.execute();
    }


    /**
     * Records the position and applies the update. The badge is recounted at once; when the update
     * goes through the popup or back-order screen, the cart only changes later, and tv_done or
     * onResume recounts it.
     */
    public void updateCart(SOStockDetailsModel soStockDetailsModel, int position, int item, boolean isQtyChange) {
        this.position = position;
        update_async(soStockDetailsModel, position, item, isQtyChange);
        cart_button();
    }

    public void deleteCartItem(SOStockDetailsModel soStockDetailsModel, int position) {
        delete_async(soStockDetailsModel, position);
    }

    /**
     * The badge shows the number of cart rows, not the total quantity: three parts with quantity 5
     * each show 3. It is hidden when the cart is empty.
     */
    private void cart_button() {

        Cursor cartCursor = dbHelper.getCartDetails_new(customerPreference.getString("customer_code", ""), 0);
        itemCounter = cartCursor.getCount();
        if (itemCounter > 0) {
            btn_cart_count.setVisibility(View.VISIBLE);
            btn_cart_count.setText(String.valueOf(itemCounter));
        } else {
            btn_cart_count.setVisibility(View.GONE);
        }
    }

    /**
     * Removes the row at position from the cart. If no cart row matches the part, warehouse, year
     * and customer, nothing happens. Otherwise the server is told through getDeletedItem without
     * waiting for it, the model is reset to not visible with quantity 0 and no warehouse, and the
     * local row is deleted by its id.
     */
    private void delete_async(SOStockDetailsModel p, int position) {
        SOStockDetailsModel soStockDetailsModel = soStockDetailsModels.get(position);
        Cursor itemsCart = dbHelper.getCartDetails(soStockDetailsModel.getPartNumber(),
                soStockDetailsModel.getWarehouse(), soStockDetailsModel.getMpos_year(),
                customerPreference.getString("customer_code", ""));
        try {
            if (itemsCart.getCount() > 0) {
                getDeletedItem(p);
                itemsCart.moveToFirst();
                soStockDetailsModel.setVisiblity(0);
                soStockDetailsModel.setPart_et(0);
                soStockDetailsModel.setWarehouse("");
                soStockDetailsModel.setWarehouseName("");
                soStockDetailsModel.setWarehouse_qty(0);
                int cartID = Integer.parseInt(itemsCart.getString(itemsCart.getColumnIndex("id")));
                dbHelper.deleteCartPartDetails(cartID, customerPreference.getString("customer_code", ""));
                recyclerViewFPPAdapter.notifyItemChanged(position);
                cart_button();
                snack_bar();
            }
        } catch (Exception e) {
            // Any failure closes the cursor and leaves both the model and the cart as they were
            // before the failing step.
            itemsCart.close();
            e.printStackTrace();
        }
    }

    /**
     * Adds a part that is not yet in the cart. A normal part is inserted at once with the model's
     * part_et. A back-order part is marked visible and sent to the confirmation screen under
     * request code 2, with this class's canonical name as "from" (tv_done passes mFrom instead).
     */
    private void add_part_async(SOStockDetailsModel p, int position, int qty) {
        SOStockDetailsModel soStockDetailsModel = soStockDetailsModels.get(position);
        // The back-order flag is checked by p's part number; the row written comes from
        // soStockDetailsModels at position.
        if (!dbHelper.checkBackOredrPart(p.getPartNumber(), customerPreference.getString("customer_code", ""))) {
            soStockDetailsModel.setVisiblity(1);
            dbHelper.insertCartDetails(customerPreference.getString("customer_code", ""),
                    employeePreference.getString("employee_code", ""), soStockDetailsModel.getPartNumber(),
                    soStockDetailsModel.getPartName(), soStockDetailsModel.getListPrice(),
                    soStockDetailsModel.getPart_et(), soStockDetailsModel.getCategory(),
                    soStockDetailsModel.getPhoto(), soStockDetailsModel.getBrand(),
                    soStockDetailsModel.getCgst(), soStockDetailsModel.getSgst(),
                    soStockDetailsModel.getIgst(), soStockDetailsModel.getSubCategoryName(),
                    soStockDetailsModel.getUom(), soStockDetailsModel.getWarehouse(),
                    soStockDetailsModel.getMpos_year(), "", soStockDetailsModel.getWarehouseName(),
                    soStockDetailsModel.getEta(), soStockDetailsModel.getMakeName(), soStockDetailsModel.getModel(),
                    soStockDetailsModel.getVariant(), soStockDetailsModel.getYear(),
                    String.valueOf(soStockDetailsModel.getMrp()), soStockDetailsModel.getListPrice(),
                    soStockDetailsModel.getStock(), soStockDetailsModel.getWishListId(),
                    "", 0, 0,
                    "");
            recyclerViewFPPAdapter.notifyItemChanged(position);
            cart_button();
            snack_bar();
        } else {
            soStockDetailsModel.setVisiblity(1);
            recyclerViewFPPAdapter.notifyItemChanged(position);
            Intent intent = new Intent(NewOrderBrandsActivity.this, NewCustomerBackOrderConfirmActivity.class);
            intent.putExtra("from", NewOrderBrandsActivity.class.getCanonicalName());
            intent.putExtra("model", p);
            startActivityForResult(intent, 2);
            overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
        }
    }

    /**
     * Posts warehouse-stock-count for the part and turns each stock_count entry into a choice:
     * count becomes the quantity, site the warehouse code, name the site name, and eta the ETA.
     * Nothing is added unless the response has success true.
     */
    private void getWareHouseNonMpos(SOStockDetailsModel soStockDetailsModel, int position, int editable) {
        new AsyncTask<Void, Void, JSONObject>() {
            ProgressDialog progressDialog = null;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = new ProgressDialog(NewOrderBrandsActivity.this);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("Fetching items...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            @Override
            protected JSONObject doInBackground(Void... voids) {
                JSONObject jsonObjectStockCount = null;
                try {
                    // A new list is assigned before the request, so a failed or unsuccessful call
                    // leaves it empty and onPostExecute shows "No warehouse mapped".
                    wareHouseModelArrayList = new ArrayList<>();
                    HashMap<String, String> log = new HashMap<>();
                    log.put("employee_code", employeePreference.getString("employee_code", ""));
                    log.put("item_code", soStockDetailsModel.getPartNumber());
                    log.put("company_id", employeePreference.getString("company_id", ""));
                    log.put("from", getCompanyName());
                    log.put("fromBuild", getCompanyNameFrom());
                    jsonObjectStockCount = new JsonServiceHandlerPost(Util.DOMAIN_WPO + "warehouse-stock-count",
                            log, NewOrderBrandsActivity.this).ServiceDataMultipart(false,
                            "wpo");
                    if (jsonObjectStockCount.optBoolean("success")) {
                        JSONArray jsonArrayStockCount = jsonObjectStockCount.optJSONArray("stock_count");
                        for (int i = 0; i < jsonArrayStockCount.length(); i++) {
                            JSONObject jsonObjectStockitem = jsonArrayStockCount.optJSONObject(i);
                            WareHouseModel wareHouseTemp = new WareHouseModel();
                            wareHouseTemp.setQty(jsonObjectStockitem.optInt("count"));
                            wareHouseTemp.setWarehouse(jsonObjectStockitem.optString("site"));
                            wareHouseTemp.setWarehouseSiteName(jsonObjectStockitem.optString("name"));
                            wareHouseTemp.setEta(jsonObjectStockitem.optString("eta"));
                            wareHouseTemp.setCompany_id(jsonObjectStockitem.optString("warehouse-stock-count"));
                            wareHouseModelArrayList.add(wareHouseTemp);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return jsonObjectStockCount;
            }

            @Override
            protected void onPostExecute(JSONObject jsonObject) {
                super.onPostExecute(jsonObject);
                progressDialog.dismiss();
                if (wareHouseModelArrayList.size() > 0) {
                    layout_warehouse_selection_popup.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(NewOrderBrandsActivity.this, "No warehouse mapped", Toast.LENGTH_LONG).show();
                }
                // The adapter is built with the row's model and position; these come back to
                // check() when a warehouse is tapped.
                newSalesWarehouseSelectionAdapter = new NewSalesWarehouseSelectionAdapter(NewOrderBrandsActivity.this, wareHouseModelArrayList, soStockDetailsModel, position);
                recycler.setAdapter(newSalesWarehouseSelectionAdapter);
                newSalesWarehouseSelectionAdapter.notifyDataSetChanged();
            }
        }.execute();
    }


    /**
     * Sums the cart for the snackbar, with each row's item_price times order_qty rounded to two
     * decimals. For example, 120.5 × 3 = 361.5 and 99.99 × 2 = 199.98 give "2 ITEMS | INR 561.48".
     * A value that does not parse as a number sends control to the catch, so no snackbar appears.
     */
    private void snack_bar() {
        double cart_total = 0;
        Cursor carcursor = dbHelper.getCartDetails_new(customerPreference.getString("customer_code", ""), 0);
        int cartCount = 0;
        try {
            cartCount = carcursor.getCount();
            if (cartCount > 0) {
                carcursor.moveToFirst();
                while (!carcursor.isAfterLast()) {
                    double item_price = Double.parseDouble(carcursor.getString(carcursor.getColumnIndex("item_price")));
                    double total = item_price * Double.parseDouble(carcursor.getString(carcursor.getColumnIndex("order_qty")));
                    double total_price = util_.roundTwoDecimals(total);
                    cart_total += total_price;
                    carcursor.moveToNext();
                }
                carcursor.close();
            }
            String Total_cart = "| INR " + String.format("%.2f", cart_total);
            Snackbar snackbar = Snackbar
                    .make(findViewById(android.R.id.content), cartCount + " ITEMS " + Total_cart, Snackbar.LENGTH_LONG);
            snackbar.setAction("View Cart", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            cart_move();
                        }
                    }).setActionTextColor(Color.WHITE);
            // The snackbar is stretched to full width, and its text and background are restyled
            // after it is first shown.
            snackbar.getView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            snackbar.show();
            View view = snackbar.getView();
            TextView snack_text = view.findViewById(R.id.snackbar_text);
            snack_text.setTextColor(ContextCompat.getColor(this, R.color.white));
            // The Rubik font is loaded from the app's assets on every call.
            Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Rubik-Regular.ttf");
            snack_text.setTypeface(font);
            view.setBackgroundColor(ContextCompat.getColor(this, R.color.textColor_new_bold));
            snackbar.show();
        } catch (Exception e) {
            carcursor.close();
            e.printStackTrace();
        }
    }

    /**
     * Opens the cart. When the caller was OrderFilterActivity, the cart gets "new" as its "from";
     * otherwise it gets mFrom.
     */
    private void cart_move() {
        Intent cartIntent = new Intent(NewOrderBrandsActivity.this, NewCustomerCartActivity.class);
        if (getIntent().getStringExtra("from").equals("OrderFilterActivity")) {
            cartIntent.putExtra("from", "new");
        } else {
            cartIntent.putExtra("from", mFrom);
        }
        startActivity(cartIntent);
        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
    }

    /**
     * Tells the server a part was removed from the cart, with the quantity always sent as "1".
     * Customers send their own warehouse1 setting as the warehouse; other roles send the row's
     * warehouse name. The response is not read.
     */
    private void getDeletedItem(SOStockDetailsModel p) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                HashMap<String, String> log = new HashMap<>();
                log.put("customer_code", customerPreference.getString("customer_code", ""));
                try {
                    log.put("parts[0][code]", p.getPartNumber());
                    log.put("parts[0][quantity]", "1");
                    if (employeePreference.getString("role", "").equalsIgnoreCase("Customer")) {
                        log.put("parts[0][warehouse]", employeePreference.getString("warehouse1", ""));
                    } else {
                        log.put("parts[0][warehouse]", p.getWarehouseName());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                new JsonServiceHandlerPost(Util.DOMAIN_WPO + "delete_cart_item", log, NewOrderBrandsActivity.this).ServiceDataMultipart(false,
                        "wpo");
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
            }
        }.execute();
    }

    @Override
    public void onBackPressed() {
        backIntent();
    }


    /**
     * Loads the frequently bought parts without a dialog; layout_fetching_item shows progress
     * until it finishes.
     */
    private class getNewBrandsAndFrequentItems1 extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // "from" is put into a separate map and is not sent with the request
            HashMap<String, String> extraParams = new HashMap<>();
            HashMap<String, String> log = new HashMap<>();
            // The request carries the customer code and company id.
            log.put("customer_code", customerPreference.getString("customer_code", ""));
            log.put("company_id", employeePreference.getString("company_id", ""));
            extraParams.put("from", "sprint");
            JsonServiceHandlerPost sh = new JsonServiceHandlerPost(Util.DOMAIN_WPO + "getFrequentParts", log, NewOrderBrandsActivity.this);
            jsonFrequentParts = sh.ServiceDataMultipart(true,
                    "wpo");
            JSONArray frequentJsonArray = jsonFrequentParts.optJSONArray("list");
            if (frequentJsonArray != null) {
                // Keeps at most 30 entries: 45 returned gives 30 rows, and 10 gives 10. Entries
                // that are not JSON objects are skipped, so the list can end up shorter.
                int count = frequentJsonArray.length() < 30 ? frequentJsonArray.length() : 30;
                for (int i = 0; i < count; i++) {
                    SOStockDetailsModel soStockDetailsModel = new SOStockDetailsModel();
                    JSONObject jsonObject = frequentJsonArray.optJSONObject(i);
                    if (jsonObject != null) {
                        // OrdersHelper maps the JSON entry to a model, replacing the empty one
                        // created just above.
                        soStockDetailsModel = ordersHelper.setFrequentParts(jsonObject);
                        soStockDetailsModels.add(soStockDetailsModel);
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                layout_fetching_item.setVisibility(View.GONE);
                // The parts adapter only exists once this load has found rows. Without rows the
                // empty state is shown and the "frequent parts" shortcut is hidden.
                if (soStockDetailsModels.size() > 0) {
                    recyclerViewFPPAdapter = new RecyclerViewFPPAdapter(soStockDetailsModels, NewOrderBrandsActivity.this, employeePreference.getString("role", ""));
                    rv_fpp.setAdapter(recyclerViewFPPAdapter);
                    tv_frequent_parts.setVisibility(View.VISIBLE);
                } else {
                    tv_nodata.setVisibility(View.VISIBLE);
                    search_to_no_idea.setVisibility(View.VISIBLE);
                    tv_frequent_parts.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

    }
}
