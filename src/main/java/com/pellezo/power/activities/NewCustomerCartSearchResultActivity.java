/*
 * Shows the current customer's locally stored cart in a list and filters it by a search term typed
 * into a text field. Rows come from DBHelper cursors and are turned into RecyclerViewCartModel
 * items by OrdersHelper; each load builds a new NewCartAdapter for the list. The adapter reports
 * quantity changes and deletions back through the CartItemListener callbacks. Those callbacks
 * rewrite or remove the matching cart row, refresh the totals, and for deletions also post the
 * removal to a remote endpoint on a background thread. onResume reloads the full cart each time
 * the screen returns to the front.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.adapter.NewCartAdapter;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.interfaces.CartItemListener;
import com.pellezo.power.model.RecyclerViewCartModel;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.OrdersHelper;
import com.pellezo.power.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class NewCustomerCartSearchResultActivity extends BaseActivity implements CartItemListener {

    private ImageView rl_back;
    private TextView tv_title, tv_count;
    private CardView card_serach;
    private RecyclerView rv1;
    private NewCartAdapter adapter;
    /**
     * Sum of item_price × order_qty over the loaded cart rows; reset by updateList and reduced in
     * delete_listener.
     */
    private double totalCartAmount = 0;
    /**
     * Holds the number of cart rows, not the sum of their quantities; text_set displays it.
     */
    private int mTotalQuantity = 0;
    private int mDisable = 0, item_count = 0;
    private EditText et_search;
    private NewCartAdapter newCartAdapter;
    private String mFrom = "";
    private DBHelper dbHelper;
    private OrdersHelper ordersHelper;
    private View layout_loading_item;
    /**
     * The rows currently shown. Both search and updateList replace this list, so callback
     * positions always index whatever the list last displayed.
     */
    private ArrayList<RecyclerViewCartModel> arrayList = new ArrayList<>();
    /**
     * Passed to every adapter; it is filled only by mposYear.
     */
    private final ArrayList<String> arrayListYear = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resize the window for the soft keyboard so the search field and list stay visible while
        // typing.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_new_customer_cart_search);
        dbHelper = new DBHelper(this);
        ordersHelper = new OrdersHelper(this, this,
                util_, employeePreference, customerPreference,
                dbHelper);
        // init must run before onTouch, because onTouch attaches the text watcher to et_search,
        // which init looks up.
        init();

        Intent intent = getIntent();
        if (intent != null)
            mFrom = intent.getStringExtra("from");
        onTouch();
    }

    /**
     * Fills arrayListYear with every year from the smallest to the largest in the database's year
     * list. For example, 2015 and 2018 give "2015" through "2018", four entries. If a cursor is
     * empty, its bound stays 0.
     */
    private void mposYear() {
        try {
            long mMin_year = 0, mMax_year = 0;
            // The first row of the ascending list gives the minimum, and the first row of the
            // descending list gives the maximum.
            Cursor yearListAsec = dbHelper.getYearList_Asec();
            if (yearListAsec.getCount() > 0) {
                yearListAsec.moveToFirst();
                mMin_year = Long.parseLong(yearListAsec.getString(yearListAsec
                        .getColumnIndex("year")));
                yearListAsec.close();
            }

            Cursor yearListDesc = dbHelper.getYearList_Desc();
            if (yearListDesc.getCount() > 0) {
                yearListDesc.moveToFirst();
                mMax_year = Long.parseLong(yearListDesc.getString(yearListDesc
                        .getColumnIndex("year")));
                yearListDesc.close();
            }

            // When the minimum is above the maximum, no years are added.
            if (mMin_year <= mMax_year) {
                for (long mYear = mMin_year; mYear <= mMax_year; mYear++) {
                    arrayListYear.add(String.valueOf(mYear));

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onTouch() {
        // This local helper, not the field, builds the models for search results.
        OrdersHelper ordersHelper = new OrdersHelper(this, this, util_,
                employeePreference, customerPreference, dbHelper);
        et_search.addTextChangedListener(
                new TextWatcher() {

                    public void onTextChanged(CharSequence c, int start,
                                              int before, int count) {


                    }


                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }

                    // Only queries with more than two characters after trimming are searched; "ab
                    // " trims to "ab" and falls back to showing the full cart.
                    public void afterTextChanged(Editable c) {
                        String searchString = c.toString().trim();
                        if (searchString.length() > 2) {
                            arrayList = new ArrayList<>();
                            // Set to 1 whenever a search runs; nothing else in this class reads
                            // it.
                            mDisable = 1;
                            Cursor newCartCursor =
                                    dbHelper.getProductCartSearch_new(searchString
                                    );
                            int count = newCartCursor.getCount();
                            log("Count1", "" + count);
                            item_count = count;

                            if (count > 0) {
                                newCartCursor.moveToFirst();
                                while (!newCartCursor.isAfterLast()) {
                                    // The row total is price times quantity, both stored as text:
                                    // "250.00" × "3" gives 750.0.
                                    double amount = Double.parseDouble(
                                            newCartCursor.getString(newCartCursor
                                                    .getColumnIndex("item_price")))
                                            * Double.parseDouble(newCartCursor.getString(newCartCursor.getColumnIndex("order_qty")));
                                    arrayList.add(ordersHelper.setRecyclerModel(newCartCursor, amount));
                                    newCartCursor.moveToNext();
                                }
                                newCartCursor.close();
                                log("Parts Count", arrayList.size() + "");

                                // A fresh adapter is created for each search rather than updating
                                // the old one, so it holds the new arrayList instance.
                                adapter = new NewCartAdapter(NewCustomerCartSearchResultActivity.this, arrayList,
                                        mFrom, NewCustomerCartSearchResultActivity.this, arrayListYear,employeePreference.getString("role", ""));
                                rv1.setAdapter(adapter);
                                adapter.notifyDataSetChanged();

                                // The count shown here is the number of matching rows.
                                // totalCartAmount and mTotalQuantity are left unchanged during a
                                // search.
                                tv_count.setText(item_count + " "
                                        + getResources().getString(R.string.cart_lable));
                            } else {
                                // No match: an empty adapter clears the list and the count reads
                                // 0.
                                arrayList = new ArrayList<>();
                                tv_count.setText(0 + " "
                                        + getResources().getString(R.string.cart_lable));
                                adapter = new NewCartAdapter(NewCustomerCartSearchResultActivity.this, arrayList,
                                        mFrom, NewCustomerCartSearchResultActivity.this, arrayListYear, employeePreference.getString("role", ""));
                                rv1.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                        } else {

                            // Short or cleared queries reload the whole cart from the database.
                            updateList();


                        }
                    }
                });
        rl_back.setOnClickListener(view -> onBackPressed());
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling super, then slides the screen out to the right.
        this.finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }

    public void text_set() {
        tv_count.setText(
                mTotalQuantity
                        + " "
                        + getResources().getString(R.string.cart_lable));

    }

    /**
     * Reloads every cart row for the stored customer_code, rebuilds arrayList and the adapter, and
     * recomputes totalCartAmount and mTotalQuantity from scratch. The loading view is shown during
     * the reload and hidden on both the success path and the exception path.
     */
    private void updateList() {
        layout_loading_item.setVisibility(View.VISIBLE);
        totalCartAmount = 0;
        mTotalQuantity = 0;
        arrayList = new ArrayList<>();
        Cursor cu = dbHelper.getCartDetails_new(
                customerPreference.getString("customer_code", ""), 0);
        try {
            int mCount = cu.getCount();
            // The count is converted to text and back, so mTotalQuantity ends up equal to mCount.
            mTotalQuantity = Integer.parseInt(String.valueOf(mCount));
            item_count = mCount;

            if (mCount > 0) {
                cu.moveToFirst();
                while (!cu.isAfterLast()) {
                    double amount = Double.parseDouble(cu.getString(cu
                            .getColumnIndex("item_price")))
                            * Double.parseDouble(cu.getString(cu
                            .getColumnIndex("order_qty")));
                    // The running total uses the same price × qty product that is stored in each
                    // model.
                    totalCartAmount += amount;

                    arrayList.add(ordersHelper.setRecyclerModel(cu, amount));
                    cu.moveToNext();
                }
                cu.close();

                newCartAdapter = new NewCartAdapter(NewCustomerCartSearchResultActivity.this, arrayList,
                        mFrom, this, arrayListYear, employeePreference.getString("role", ""));
                rv1.setAdapter(newCartAdapter);
                newCartAdapter.notifyDataSetChanged();
            } else {
                // An empty cart still gets a new adapter, so any rows from an earlier search are
                // cleared from the screen.
                cu.close();

                newCartAdapter = new NewCartAdapter(NewCustomerCartSearchResultActivity.this, arrayList,
                        mFrom, this, arrayListYear, employeePreference.getString("role", ""));
                rv1.setAdapter(newCartAdapter);
                newCartAdapter.notifyDataSetChanged();

            }

            layout_loading_item.setVisibility(View.GONE);
            // Called only after a successful load, so the count label reflects the freshly
            // computed mTotalQuantity.
            text_set();
        } catch (Exception e) {
            cu.close();
            layout_loading_item.setVisibility(View.GONE);
            e.printStackTrace();
        }

    }

    private void init() {
        rl_back = findViewById(R.id.rl_back);
        tv_title = findViewById(R.id.tv_title);
        card_serach = findViewById(R.id.card_serach);
        tv_count = findViewById(R.id.tv_count);


        rv1 = findViewById(R.id.rv1);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv1.setLayoutManager(layoutManager);
        rv1.setOverScrollMode(View.OVER_SCROLL_NEVER);


        et_search = findViewById(R.id.et_search);

        layout_loading_item = findViewById(R.id.layout_loading_item);
    }

    @Override
    public void update_listener(RecyclerViewCartModel model, int position, int qty, boolean rv_scroll) {
        DBHelper dbHelper = NewCustomerCartSearchResultActivity.this.dbHelper;
        String string = this.customerPreference.getString("customer_code", "");
        Cursor newCartCursor = dbHelper.getCartDetails_new(string, 0);
        // Records the cart's row count before the row is rewritten.
        this.item_count = newCartCursor.getCount();
        try {
            RecyclerViewCartModel recyclerViewModel = arrayList.get(position);
            recyclerViewModel.getTotal_price();

            // Delete-then-insert replaces the row instead of updating it in place; the insert
            // copies every model field, with blanks and zeros for the last four arguments.
            new DBHelper(this).deleteCartPartDetails(recyclerViewModel.getPartNumber(), recyclerViewModel.getWarehouse(), "",
                    this.customerPreference.getString("customer_code", ""));
            dbHelper.insertCartDetails(
                    this.customerPreference.getString("customer_code", ""),
                    this.employeePreference.getString("employee_code", ""),
                    recyclerViewModel.getPartNumber(),
                    recyclerViewModel.getPartName(),
                    recyclerViewModel.getPartPrice(),
                    recyclerViewModel.getPartQuantity(),
                    recyclerViewModel.getMainCategory(),
                    recyclerViewModel.getPhoto(),
                    recyclerViewModel.getBrand(),
                    recyclerViewModel.getCgst(),
                    recyclerViewModel.getSgst(),
                    recyclerViewModel.getIgst(),
                    recyclerViewModel.getSubcategory(),
                    recyclerViewModel.getUom(),
                    recyclerViewModel.getWarehouse(),
                    recyclerViewModel.getMpos_year(),
                    recyclerViewModel.getVin_no(), recyclerViewModel.getWarehouseName(),
                    recyclerViewModel.getEta(),
                    recyclerViewModel.getMake(),
                    recyclerViewModel.getModel(),
                    recyclerViewModel.getVariant(),
                    recyclerViewModel.getYear(),
                    String.valueOf(recyclerViewModel.getSelling_price()),
                    String.valueOf(recyclerViewModel.getOriginal_selling_price()),
                    recyclerViewModel.getStock(),
                    recyclerViewModel.getWishListId(),
                    "",
                    0, 0, "");

            if (rv_scroll)
                updateList();

            if (rv_scroll) {
                try {
                    // Kept in its own try block so that a failed scroll does not skip anything
                    // already done.
                    rv1.scrollToPosition(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } catch (Exception e) {
            newCartCursor.close();
            e.printStackTrace();
        }
    }

    @Override
    public void delete_listener(RecyclerViewCartModel model, int position) {
        try {
            RecyclerViewCartModel recyclerViewModel = arrayList.get(position);

            new DBHelper(this).deleteCartPartDetails(recyclerViewModel.getPartNumber(), recyclerViewModel.getWarehouse(), "",
                    this.customerPreference.getString("customer_code", ""));

            ArrayList<RecyclerViewCartModel> deletedItemArrayList = new ArrayList<>();
            deletedItemArrayList.add(arrayList.get(position));
            // Reads the item before arrayList.remove, because the network call needs its part
            // number, quantity and warehouse.
            getDeletedItem(arrayList.get(position));

            double ATE = recyclerViewModel.getTotal_price();
            arrayList.remove(position);
            // Uses whichever adapter is currently attached, whether it came from a search or from
            // updateList.
            rv1.getAdapter().notifyItemRemoved(position);
            totalCartAmount -= ATE;
            // One row was removed, so the row count drops by one regardless of that row's
            // quantity.
            mTotalQuantity--;

            text_set();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void toast1() {
        // Shown when the adapter reports a quantity outside the limit stated in the message.
        toast("Enter quantity less than 10000");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and on every return to this screen, so the list always starts from
        // the full, current cart.
        updateList();
    }

    /**
     * Posts a single-part deletion for the current customer to the delete_cart_item endpoint, sent
     * as form fields named parts[0][code], parts[0][quantity] and parts[0][warehouse]. The request
     * runs on an AsyncTask background thread, and its response is not used.
     */
    private void getDeletedItem(RecyclerViewCartModel model) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                HashMap<String, String> params = new HashMap<>();
                params.put("customer_code", customerPreference.getString("customer_code", ""));
                try {
                    params.put("parts[0][code]", model.getPartNumber());
                    params.put("parts[0][quantity]", String.valueOf(model.getPartQuantity()));
                    // For the "Customer" role (case-insensitive), the warehouse comes from the
                    // stored warehouse1 preference; for any other role it comes from the item's
                    // warehouse name.
                    if (employeePreference.getString("role", "").equalsIgnoreCase("Customer")) {
                        params.put("parts[0][warehouse]", employeePreference.getString("warehouse1", ""));
                    } else {
                        params.put("parts[0][warehouse]", model.getWarehouseName());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


                String url = Util.DOMAIN_WPO + "delete_cart_item";
                JsonServiceHandlerPost sh = new JsonServiceHandlerPost(url, params, NewCustomerCartSearchResultActivity.this);
                // Sends the parameters as multipart data to the "wpo" service; the false flag is
                // passed through unchanged.
                sh.ServiceDataMultipart(false, "wpo");
                return null;
            }
        }.execute();
    }

}
