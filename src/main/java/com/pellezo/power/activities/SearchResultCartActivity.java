/*
 * Shows the current customer's cart as a searchable list, lets the user change a part's quantity
 * in a popup, and deletes parts after a confirmation popup, writing each change to the local
 * database through DBHelper. When rows exist, the list is rebuilt from a DBHelper cursor in
 * onResume, after each apply, and on each search-box edit; each rebuild replaces the static
 * arrayList and creates a new CartAdapter. The adapter calls back through the
 * RecyclerViewCartAdapterInterface methods. onItemTap fills the mPrice, mQuantity and mPart fields
 * and opens the quantity popup, whose apply button writes those fields. showDeletePopUp stores the
 * row index that the confirm button passes to confirmDelete. The "from" intent extra, held in
 * mFrom, picks the validation rules and the apply button's label.
 */
package com.pellezo.power.activities;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.pellezo.power.R;
import com.pellezo.power.adapter.CartAdapter;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.model.RecyclerViewCartModel;
import com.pellezo.power.utils.OrdersHelper;

import java.util.ArrayList;

/**
 * util_, employeePreference, customerPreference and log are not declared here, so they come from
 * BaseActivity; customer_code from customerPreference scopes every cart query and write.
 */
public class SearchResultCartActivity extends BaseActivity implements CartAdapter.RecyclerViewCartAdapterInterface {

    private TextView act_cart_tv_part, act_cart_tv_text, act_cart_tv_customer_name;
    private ImageView act_cart_iv_back, act_cart_btn_cart;
    private EditText act_cart_et_search;
    /**
     * Public and static, so it outlives this instance; confirmDelete indexes it by the adapter
     * position, so it must match the list the adapter currently shows.
     */
    public static ArrayList<RecyclerViewCartModel> arrayList;
    private RecyclerView act_cart_rv;
    private RelativeLayout act_cart_rl_tv_noCart, rl_back_arrow, rl_new_order_pop_up;
    private CartAdapter adapter;
    private AppBarLayout appBarLayout;
    /**
     * mPrice is parsed with Double.parseDouble by the quantity watcher, the plus and minus buttons
     * and onItemTap, so it must be a numeric string once a row has been tapped.
     */
    private String mFrom = "", mPartNumber, mPartName, mPrice, mPartCategory, mTotalPrice = "0", mTotalQuantity = "0";
    /**
     * mQuantity is the popup's working quantity; position is the row index saved by
     * showDeletePopUp for the delete confirmation.
     */
    private int mQuantity, mDisable = 0, position;
    private DBHelper dbHelper;
    private ImageView imageView, quantity_iv_minus, quantity_iv_plus, iv_right;
    private OrdersHelper ordersHelper;
    private Button btn_apply, btn_cart_count;
    private EditText frag_quantity_et_number;
    private TextView tv_unit_price, tv_total_price;
    private TextView tv_w1, tv_w2, tv_w3, tv_w4, tv_w5, tv_w6, tv_s1, tv_s2, tv_s3, tv_s4, tv_s5, tv_s6, tv_stock, tv_part_name;
    private LinearLayout ll1, ll2, ll3, ll4, ll5, ll6, ll_2nd_row, ll_quantity;
    /**
     * Set by onItemTap; the value "cartListing" sends apply down the delete-then-insert path.
     */
    private String mIn;
    private TextView tv_title, logo;
    private ConstraintLayout cl_pop_up;
    private Button act_mpin_success_btn_login;
    private TextView act_mpin_success_tv_message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before init, because init resolves every view with findViewById
        // and the listeners below dereference those views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_cart);

        dbHelper = new DBHelper(this);

        // Needs dbHelper to exist first; this instance builds the row models for updateList and
        // for the short-query branch of the search watcher.
        ordersHelper = new OrdersHelper(this, this, util_, employeePreference, customerPreference, dbHelper);

        init();

        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra returns null when the extra is missing, and later code calls
            // mFrom.equals, so callers are expected to pass "from".
            mFrom = intent.getStringExtra("from");
        }

        act_cart_et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Runs after every edit, so each keystroke triggers a database query and a full
                // list rebuild.
                String searchText = act_cart_et_search.getText().toString();

                log("searchText", "" + searchText);

                // Only queries longer than two characters search; for example "ab" shows the whole
                // cart and "abc" runs getProductCartSearch.
                if (searchText.length() > 2) {

                    mDisable = 1;

                    Cursor res1 = dbHelper.getProductCartSearch(searchText);
                    int count1 = res1.getCount();
                    log("Count1", "" + count1);
                    // The label shows the match count, including "0 Parts in Cart" when nothing
                    // matches.
                    act_cart_tv_part.setText(count1 + " Parts in Cart");

                    if (count1 > 0) {
                        // This local OrdersHelper, built with the same arguments as the field,
                        // shadows it for this loop only.
                        OrdersHelper ordersHelper = new OrdersHelper(SearchResultCartActivity.this, SearchResultCartActivity.this, util_, employeePreference, customerPreference, dbHelper);
                        act_cart_rv.setVisibility(View.VISIBLE);
                        act_cart_rl_tv_noCart.setVisibility(View.GONE);

                        res1.moveToFirst();
                        arrayList = new ArrayList<>();
                        while (!res1.isAfterLast()) {
                            double price, quantity, totPrice;
                            // Price and quantity are read as strings and parsed, so a non-numeric
                            // value throws NumberFormatException; for example item_price "12.5"
                            // and order_qty "4" give a row total of 50.0.
                            price = Double.parseDouble(res1.getString(res1.getColumnIndex("item_price")));

                            quantity = Double.parseDouble(res1.getString(res1.getColumnIndex("order_qty")));
                            totPrice = price * quantity;

                            // setRecyclerModel reads the cursor's current row, so it must be
                            // called before moveToNext.
                            arrayList.add(ordersHelper.setRecyclerModel(res1, totPrice));

                            log("Parts Count", "" + arrayList.size());

                            res1.moveToNext();
                        }
                        res1.close();

                        log("Parts Count", "" + arrayList.size());

                        // A new adapter is built on each search, carrying mFrom and the employee's
                        // role, and the previous one is discarded.
                        adapter = new CartAdapter(SearchResultCartActivity.this, arrayList, mFrom, SearchResultCartActivity.this, employeePreference.getString("role", ""));
                        act_cart_rv.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                    } else {
                        // The old arrayList and adapter are left as they were; only visibility
                        // changes.
                        act_cart_rv.setVisibility(View.GONE);
                        act_cart_rl_tv_noCart.setVisibility(View.VISIBLE);
                    }
                } else {
                    mDisable = 0;

                    // Same cart query as updateList, so clearing the search back to two characters
                    // or fewer restores the full cart.
                    Cursor res = dbHelper.getCartDetails_new(customerPreference.getString("customer_code", ""), 0);
                    int count = res.getCount();
                    log("Count", "" + count);
                    act_cart_tv_part.setText(count + " Parts in Cart");

                    // This branch has no empty case, so with no rows the list and empty-cart views
                    // keep whatever visibility they had before.
                    if (count > 0) {

                        act_cart_rv.setVisibility(View.VISIBLE);
                        act_cart_rl_tv_noCart.setVisibility(View.GONE);

                        res.moveToFirst();
                        arrayList = new ArrayList<>();
                        while (!res.isAfterLast()) {
                            double price, quantity, totPrice;
                            price = Double.parseDouble(res.getString(res.getColumnIndex("item_price")));

                            quantity = Double.parseDouble(res.getString(res.getColumnIndex("order_qty")));
                            totPrice = price * quantity;

                            arrayList.add(ordersHelper.setRecyclerModel(res, totPrice));

                            log("Parts Count", "" + arrayList.size());

                            res.moveToNext();
                        }
                        res.close();

                        log("Parts Count", "" + arrayList.size());

                        adapter = new CartAdapter(SearchResultCartActivity.this, arrayList, mFrom, SearchResultCartActivity.this, employeePreference.getString("role", ""));
                        act_cart_rv.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });

        // Falls back to the literal text "customer_name" when the preference is missing.
        String customerName = customerPreference.getString("customer_name", "customer_name");
        act_cart_tv_customer_name.setText(customerName);

        rl_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        frag_quantity_et_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field leaves mQuantity at its previous value, so apply in modes other
                // than "new" and "return" writes that earlier quantity. Integer.parseInt throws on
                // text that is not a valid int.
                if (frag_quantity_et_number.getText().length() > 0) {
                    mQuantity = Integer.parseInt(frag_quantity_et_number.getText().toString());

                    // For example, mPrice "12.5" with a typed "3" gives 37.5 before rounding. This
                    // watcher also fires when onItemTap or the plus and minus buttons call
                    // setText.
                    double totPrice = Double.parseDouble(mPrice) * mQuantity;
                    tv_total_price.setText(util_.roundDecimalsToString(totPrice));
                }
            }
        });

        btn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Apply flow: validate, write the cart row, close the popup, then rebuild the list
                // from the database.
                util_.hideKeyboard(SearchResultCartActivity.this);

                // Only "new" and "return" reject a blank or zero quantity. In those modes, text
                // that is not a valid integer makes Integer.parseInt throw instead of showing the
                // toast.
                String qtyText = frag_quantity_et_number.getText().toString().trim();
                if ((mFrom.equals("new") || mFrom.equals("return"))
                        && (qtyText.isEmpty() || Integer.parseInt(qtyText) < 1)) {
                    Toast.makeText(SearchResultCartActivity.this, "Quantity can't be empty or 0", Toast.LENGTH_LONG).show();
                    return;
                }

                // For a part already in the cart, any existing row for this part and customer is
                // deleted before inserting, so the new quantity replaces the old row.
                if (mIn.equals("cartListing")) {

                    Cursor cursor = dbHelper.getCartDetails(mPartNumber, "", "", customerPreference.getString("customer_code", ""));

                    int count = cursor.getCount();
                    log("Count1", "" + count);

                    if (count > 0) {
                        dbHelper.deleteCartPartDetails(mPartNumber, customerPreference.getString("customer_code", ""));

                        // Apart from the branch taken, this insert differs from the other two only
                        // in the numeric argument after the second mPrice: 10000 here, 1000 in the
                        // others.
                        dbHelper.insertCartDetails(customerPreference.getString("customer_code", ""),
                                employeePreference.getString("employee_code", ""), mPartNumber, mPartName,
                                mPrice, mQuantity, mPartCategory, "", "", "",
                                "", "", "", "", "",
                                "", "", "", "",
                                "", "", "", "", "",
                                mPrice, 10000, -1, "", 0, 0, "");
                    } else {
                        dbHelper.insertCartDetails(customerPreference.getString("customer_code", ""),
                                employeePreference.getString("employee_code", ""), mPartNumber, mPartName,
                                mPrice, mQuantity, mPartCategory, "", "", "",
                                "", "", "", "", "",
                                "", "", "", "",
                                "", "", "", "", "",
                                mPrice, 1000, -1, "", 0, 0, "");
                    }
                } else {
                    // Outside "cartListing" the row is inserted without looking up an existing
                    // entry; whether that merges or adds a row is decided inside DBHelper.
                    dbHelper.insertCartDetails(customerPreference.getString("customer_code", ""),
                            employeePreference.getString("employee_code", ""), mPartNumber, mPartName,
                            mPrice, mQuantity, mPartCategory, "", "", "",
                            "", "", "", "", "",
                            "", "", "", "",
                            "", "", "", "", "",
                            mPrice, 1000, -1, "", 0, 0, "");
                }

                // This only decides whether the popup closes. A blank or zero quantity in "new" or
                // "return" mode was already rejected before the cart write above.
                if (mFrom.equals("new")) {
                    if (frag_quantity_et_number.getText().toString().trim().isEmpty()
                            || Integer.parseInt(frag_quantity_et_number.getText().toString()) < 1) {
                        Toast.makeText(SearchResultCartActivity.this, "Quantity can't be empty or 0", Toast.LENGTH_LONG).show();
                    } else {
                        rl_new_order_pop_up.setVisibility(View.GONE);
                    }
                } else if (mFrom.equals("return")) {
                    if (frag_quantity_et_number.getText().toString().trim().isEmpty()
                            || Integer.parseInt(frag_quantity_et_number.getText().toString()) < 1) {
                        Toast.makeText(SearchResultCartActivity.this, "Quantity can't be empty or 0", Toast.LENGTH_LONG).show();
                    } else {
                        rl_new_order_pop_up.setVisibility(View.GONE);
                    }
                } else if (mFrom.equals("stock")) {
                    // Modes "stock" and any other value close the popup with no quantity check.
                    rl_new_order_pop_up.setVisibility(View.GONE);
                } else {
                    rl_new_order_pop_up.setVisibility(View.GONE);
                }

                adapter.notifyDataSetChanged();
                // Rebuilding from the database makes the list show the row just written, whatever
                // search text is in the box.
                updateList();
            }
        });

        quantity_iv_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                util_.hideKeyboard(SearchResultCartActivity.this);

                // Quantity never drops below 1 through this button; at 1 the tap does nothing.
                if (mQuantity > 1) {
                    mQuantity = mQuantity - 1;
                    frag_quantity_et_number.setText(String.valueOf(mQuantity));
                    // Puts the cursor after the new digits so further typing appends. The setText
                    // above also fires the quantity watcher, which computes the same total.
                    frag_quantity_et_number.setSelection(frag_quantity_et_number.getText().length());

                    Double totPrice = Double.parseDouble(mPrice) * mQuantity;

                    tv_total_price.setText(util_.roundDecimalsToString(totPrice));
                }
            }
        });

        quantity_iv_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                util_.hideKeyboard(SearchResultCartActivity.this);

                // There is no upper bound on the quantity here.
                mQuantity = mQuantity + 1;
                frag_quantity_et_number.setText(String.valueOf(mQuantity));
                frag_quantity_et_number.setSelection(frag_quantity_et_number.getText().length());

                Double totPrice = Double.parseDouble(mPrice) * mQuantity;

                tv_total_price.setText(util_.roundDecimalsToString(totPrice));
            }
        });

        cl_pop_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the delete overlay dismisses it without deleting.
                cl_pop_up.setVisibility(View.GONE);
            }
        });

        act_mpin_success_btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the index saved by showDeletePopUp; confirmDelete also hides the popup, so
                // the extra hide below is harmless.
                confirmDelete(position);
                cl_pop_up.setVisibility(View.GONE);
            }
        });

        rl_new_order_pop_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the quantity popup's container closes it without writing anything.
                rl_new_order_pop_up.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to the foreground, including right after onCreate, and shows the
        // full cart even if search text is still in the box.
        updateList();
    }

    /**
     * Loads all cart rows for the current customer, turns each into a row model with its line
     * total, and installs a fresh adapter; with no rows it shows the empty-cart view instead.
     */
    private void updateList() {

        Cursor res = dbHelper.getCartDetails_new(customerPreference.getString("customer_code", ""), 0);
        int count = res.getCount();
        log("Count", "" + count);
        // Stores the row count as a string, for example 3 rows give "3" and the label "3 Parts in
        // Cart".
        mTotalQuantity = String.valueOf(count);
        act_cart_tv_part.setText(count + " Parts in Cart");

        if (count > 0) {
            act_cart_rv.setVisibility(View.VISIBLE);
            act_cart_rl_tv_noCart.setVisibility(View.GONE);

            res.moveToFirst();
            arrayList = new ArrayList<>();
            while (!res.isAfterLast()) {
                double price, quantity, totPrice;
                price = Double.parseDouble(res.getString(res.getColumnIndex("item_price")));

                quantity = Double.parseDouble(res.getString(res.getColumnIndex("order_qty")));
                totPrice = price * quantity;

                arrayList.add(ordersHelper.setRecyclerModel(res, totPrice));

                res.moveToNext();
            }
            res.close();

            log("Parts Count", "" + arrayList.size());

            // The adapter gets this activity both as context and as the callback interface.
            adapter = new CartAdapter(this, arrayList, mFrom, this, employeePreference.getString("role", ""));
            act_cart_rv.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            act_cart_rv.setVisibility(View.GONE);
            act_cart_rl_tv_noCart.setVisibility(View.VISIBLE);
        }
    }

    private void init() {

        appBarLayout = findViewById(R.id.appBarLayout);
        // StateListAnimator needs API 21. An empty state set matches every state, so the app bar
        // always animates to a fixed 0.1 elevation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StateListAnimator stateListAnimator = new StateListAnimator();
            stateListAnimator.addState(new int[0], ObjectAnimator.ofFloat(appBarLayout, "elevation", 0.1f));
            appBarLayout.setStateListAnimator(stateListAnimator);
        }

        act_cart_rv = findViewById(R.id.act_cart_rv);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        act_cart_rv.setLayoutManager(layoutManager);

        act_cart_iv_back = findViewById(R.id.iv_back_arrow);
        // Both fields point to the same iv_right view, which is hidden below.
        act_cart_btn_cart = findViewById(R.id.iv_right);
        iv_right = findViewById(R.id.iv_right);
        act_cart_et_search = findViewById(R.id.act_cart_et_search);
        act_cart_tv_part = findViewById(R.id.act_cart_tv_part);
        act_cart_tv_customer_name = findViewById(R.id.act_cart_tv_customer_name);
        logo = findViewById(R.id.logo);

        logo.setVisibility(View.GONE);

        rl_back_arrow = findViewById(R.id.rl_back_arrow);
        act_cart_rl_tv_noCart = findViewById(R.id.act_cart_rl_tv_noCart);

        tv_title = findViewById(R.id.tv_title);
        // Header and right-hand controls are configured here, since this screen has no logo, cart
        // icon or cart counter.
        tv_title.setText("CART SEARCH RESULT");

        btn_cart_count = findViewById(R.id.btn_cart_count);

        iv_right.setVisibility(View.GONE);
        btn_cart_count.setVisibility(View.GONE);

        act_mpin_success_tv_message = findViewById(R.id.act_mpin_success_tv_message);
        tv_part_name = findViewById(R.id.tv_part_name);
        ll1 = findViewById(R.id.ll1);
        ll2 = findViewById(R.id.ll2);
        ll3 = findViewById(R.id.ll3);
        ll4 = findViewById(R.id.ll4);
        ll5 = findViewById(R.id.ll5);
        ll6 = findViewById(R.id.ll6);
        ll_2nd_row = findViewById(R.id.ll_2nd_row);
        ll_quantity = findViewById(R.id.ll_quantity);
        tv_w1 = findViewById(R.id.tv_w1);
        tv_w2 = findViewById(R.id.tv_w2);
        tv_w3 = findViewById(R.id.tv_w3);
        tv_w4 = findViewById(R.id.tv_w4);
        tv_w5 = findViewById(R.id.tv_w5);
        tv_w6 = findViewById(R.id.tv_w6);
        tv_s1 = findViewById(R.id.tv_s1);
        tv_s2 = findViewById(R.id.tv_s2);
        tv_s3 = findViewById(R.id.tv_s3);
        tv_s4 = findViewById(R.id.tv_s4);
        tv_s5 = findViewById(R.id.tv_s5);
        tv_s6 = findViewById(R.id.tv_s6);
        tv_stock = findViewById(R.id.tv_stock);
        tv_total_price = findViewById(R.id.tv_total_price);
        tv_unit_price = findViewById(R.id.tv_unit_price);
        rl_new_order_pop_up = findViewById(R.id.rl_new_order_pop_up);
        // Both popups start hidden; onItemTap and showDeletePopUp are what make them visible.
        rl_new_order_pop_up.setVisibility(View.GONE);
        frag_quantity_et_number = findViewById(R.id.frag_quantity_et_number);
        btn_apply = findViewById(R.id.btn_apply);

        quantity_iv_minus = findViewById(R.id.quantity_iv_minus);
        quantity_iv_plus = findViewById(R.id.quantity_iv_plus);

        cl_pop_up = findViewById(R.id.cl_pop_up);
        cl_pop_up.setVisibility(View.GONE);

        act_mpin_success_btn_login = findViewById(R.id.act_mpin_success_btn_login);
        // The reused confirmation button is relabelled to act as the delete confirmation.
        act_mpin_success_btn_login.setText("YES");
    }

    @Override
    public void showDeletePopUp(int pos, String partNumber) {
        cl_pop_up.setVisibility(View.VISIBLE);
        this.position = pos;
        act_mpin_success_tv_message.setText(partNumber + "\n Are you sure you want to \n delete this product");
    }

    @Override
    public void updateTotalPrice(String t_price) {
        mTotalPrice = t_price;
    }

    @Override
    public void updateTotalPart(String t_part) {
        mTotalQuantity = t_part;
        act_cart_tv_part.setText(t_part);
    }

    @Override
    public void onItemTap(int quantity, String price, String partName, String pNumber, String category, String in, ImageView iv) {
        mQuantity = quantity;
        mPrice = price;
        mPartName = partName;
        mPartNumber = pNumber;
        mPartCategory = category;
        mIn = in;
        imageView = iv;

        // Replaces the field with a new DBHelper, which apply and the list rebuilds use
        // afterwards.
        dbHelper = new DBHelper(this);

        Cursor res = dbHelper.getWarehouseDetails(pNumber);
        int count1 = res.getCount();
        log("Count1", "" + count1);

        if (count1 > 0) {
            // This local position shadows the field, so filling the stock grid does not disturb
            // the delete popup's saved index.
            int position = 1;

            // The row count picks how many of the six warehouse boxes are visible; boxes 4 to 6
            // sit in the second row. With more than six rows, the extra stock still counts toward
            // the total but is not shown in a box.
            switch (count1) {
                case 1:
                    ll1.setVisibility(View.VISIBLE);
                    ll2.setVisibility(View.GONE);
                    ll3.setVisibility(View.GONE);
                    ll_2nd_row.setVisibility(View.GONE);
                    break;
                case 2:
                    ll1.setVisibility(View.VISIBLE);
                    ll2.setVisibility(View.VISIBLE);
                    ll3.setVisibility(View.GONE);
                    ll_2nd_row.setVisibility(View.GONE);
                    break;
                case 3:
                    ll1.setVisibility(View.VISIBLE);
                    ll2.setVisibility(View.VISIBLE);
                    ll3.setVisibility(View.VISIBLE);
                    ll_2nd_row.setVisibility(View.GONE);
                    break;
                case 4:
                    ll1.setVisibility(View.VISIBLE);
                    ll2.setVisibility(View.VISIBLE);
                    ll3.setVisibility(View.VISIBLE);
                    ll4.setVisibility(View.VISIBLE);
                    ll5.setVisibility(View.GONE);
                    ll6.setVisibility(View.GONE);
                    ll_2nd_row.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    ll1.setVisibility(View.VISIBLE);
                    ll2.setVisibility(View.VISIBLE);
                    ll3.setVisibility(View.VISIBLE);
                    ll4.setVisibility(View.VISIBLE);
                    ll5.setVisibility(View.VISIBLE);
                    ll6.setVisibility(View.GONE);
                    ll_2nd_row.setVisibility(View.VISIBLE);
                    break;
                default:
                    ll1.setVisibility(View.VISIBLE);
                    ll2.setVisibility(View.VISIBLE);
                    ll3.setVisibility(View.VISIBLE);
                    ll4.setVisibility(View.VISIBLE);
                    ll5.setVisibility(View.VISIBLE);
                    ll6.setVisibility(View.VISIBLE);
                    ll_2nd_row.setVisibility(View.VISIBLE);
                    break;
            }

            res.moveToFirst();

            int sum = 0;
            while (!res.isAfterLast()) {

                // Stock must parse as an int. For example, rows with stock "5" and "7" fill boxes
                // 1 and 2 and show "AVAILABLE STOCK - 12".
                sum += Integer.parseInt(res.getString(res.getColumnIndex("stock")));
                String warehouse = "";
                if (res.getString(res.getColumnIndex("warehouse_code")) != null) {
                    // A null warehouse code shows as empty. Dashes are removed, so "A-1" is shown
                    // as "A1".
                    warehouse = res.getString(res.getColumnIndex("warehouse_code")).replace("-", "");
                }
                String stock = res.getString(res.getColumnIndex("stock"));

                log("warehouse", warehouse);
                log("stock", stock);

                switch (position) {
                    case 1:
                        tv_w1.setText(warehouse);
                        tv_s1.setText(stock);
                        break;
                    case 2:
                        tv_w2.setText(warehouse);
                        tv_s2.setText(stock);
                        break;
                    case 3:
                        tv_w3.setText(warehouse);
                        tv_s3.setText(stock);
                        break;
                    case 4:
                        tv_w4.setText(warehouse);
                        tv_s4.setText(stock);
                        break;
                    case 5:
                        tv_w5.setText(warehouse);
                        tv_s5.setText(stock);
                        break;
                    case 6:
                        tv_w6.setText(warehouse);
                        tv_s6.setText(stock);
                        break;
                }

                position++;

                res.moveToNext();
                // Set on every pass, so after the loop it holds the full sum.
                tv_stock.setText("AVAILABLE STOCK - " + sum);
            }
            res.close();
        } else {
            // No stock rows: the first three boxes and the second row are hidden, and the stock
            // total is 0.
            ll1.setVisibility(View.GONE);
            ll2.setVisibility(View.GONE);
            ll3.setVisibility(View.GONE);
            ll_2nd_row.setVisibility(View.GONE);
            tv_stock.setText("AVAILABLE STOCK - 0");
            res.close();
        }

        // Starts the total at the unit price. The setText on the quantity field below then fires
        // the watcher, which uses the mPrice set above; for example price "10" with quantity 3
        // ends with a total of 30.
        tv_total_price.setText(util_.roundDecimalsToString(Double.parseDouble(price)));
        tv_unit_price.setText(util_.roundDecimalsToString(Double.parseDouble(price)));

        rl_new_order_pop_up.setVisibility(View.VISIBLE);
        frag_quantity_et_number.setText(String.valueOf(quantity));
        frag_quantity_et_number.setSelection(frag_quantity_et_number.getText().length());
        tv_part_name.setText(partName);

        // Return mode hides the quantity controls and the stock line and relabels the button. The
        // else branch only sets the label and does not change their visibility.
        if (mFrom.equals("return")) {
            btn_apply.setText("RETURN");
            ll_quantity.setVisibility(View.GONE);
            tv_stock.setVisibility(View.GONE);
        } else {
            btn_apply.setText("ADD");
        }
    }

    public void confirmDelete(int p) {
        // The index must refer to the current arrayList; a rebuild between opening the popup and
        // confirming replaces the list the index points into.
        String skucode = arrayList.get(p).getPartNumber();

        DBHelper dbt = new DBHelper(this);
        // Deletes by part number and customer code, the same key that apply's delete-then-insert
        // path uses.
        dbt.deleteCartPartDetails(skucode, customerPreference.getString("customer_code", ""));

        // Removes the row from memory rather than re-querying, then reports the new row count
        // through updateTotalPart.
        arrayList.remove(p);
        adapter.notifyDataSetChanged();

        updateTotalPart(String.valueOf(arrayList.size()));

        cl_pop_up.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // finish runs first, and overridePendingTransition then applies the slide-right animation
        // to this exit. The header's back arrow also leads here.
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }
}
