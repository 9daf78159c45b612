/*
 * Shows the locally stored cart as a list, filters it by typed text, and lets the user change an
 * item's quantity or remove it. Each list rebuild queries DBHelper, copies every cursor row into a
 * TVSOrderCartModel, stores them in the shared static arrayList and gives that list to a new
 * TVSOrderCartAdapter. The adapter calls back through the interface methods. A tap opens the
 * quantity pop-up and fills the m* fields, which the plus, minus, quantity-field and apply
 * handlers then read. A delete request opens the confirm pop-up and records the row position for
 * the YES button. Apply writes the edited line back to the database and reloads the list, and
 * onResume reloads it too.
 */
package com.pellezo.power.activities;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.pellezo.power.adapter.TVSOrderCartAdapter;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.model.TVSOrderCartModel;

import java.util.ArrayList;

/**
 * Serves as the adapter's callback target, so every adapter built here gets this activity as both
 * its context and its listener.
 */
public class TVSSearchResultCartActivity extends BaseActivity implements TVSOrderCartAdapter.RecyclerViewCartAdapterInterface {

    AppBarLayout appBarLayout;
    ImageView act_cart_iv_back, act_cart_btn_cart, iv_right, imageView, quantity_iv_minus, quantity_iv_plus, iv;
    /**
     * Details of the item last tapped, copied in by onItemTap. mPrice is parsed as a double
     * whenever a total is recomputed, and mIn decides whether apply replaces an existing cart row.
     */
    String mPartCategory, mPartName, mPartNumber, mPrice, mIn;
    TextView logo, act_cart_tv_part, act_cart_tv_customer_name, tv_title, tv_part_name, tv_s1, tv_s2, tv_s3, tv_s4, tv_s5, tv_s6, tv_w1, tv_w2, tv_w3,
            tv_w4, tv_w5, tv_w6, tv_total_price, tv_unit_price, tv_stock;
    RelativeLayout rl_back_arrow, act_cart_rl_tv_noCart, rl_new_order_pop_up;
    RecyclerView act_cart_rv;
    TVSOrderCartAdapter adapter;
    DBHelper dbHelper;
    Button btn_cart_count, btn_apply, btn_cancel_delete, act_mpin_success_btn_login;
    SharedPreferences soCustomerPreferences;
    EditText frag_quantity_et_number, act_cart_et_search;
    /**
     * Value of the "from" intent extra. "new" and "return" require a quantity of at least 1 on
     * apply, and "return" also relabels the button and hides the quantity and stock views.
     */
    String mFrom = "";
    ConstraintLayout cl_pop_up;
    /**
     * Rows currently on screen. A fresh list replaces it on every rebuild, and it is indexed by
     * the position stored in showDeletePopUp, so a delete acts on whichever list is current when
     * YES is pressed.
     */
    public static ArrayList<TVSOrderCartModel> arrayList;
    /**
     * mTotalQuantity holds the number of cart rows as a string and is set by updateList and
     * updateTotalPart. mTotalPrice is only stored from the adapter's callback.
     */
    String mTotalPrice = "0", mTotalQuantity = "0", mPartId = "", mWarehouse = "", mStock = "";
    LinearLayout ll1, ll2, ll3, ll4, ll5, ll6, ll_2nd_row, ll_quantity;
    /**
     * position is the row chosen for deletion and mQuantity is the working quantity in the pop-up.
     * mDisable is 1 while a search of three or more characters filters the list and 0 otherwise.
     */
    int position, mQuantity, mDisable = 0;
    TextView act_mpin_success_tv_message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_cart);
        init();
        Intent mIntent = getIntent();
        // The "from" extra is passed to every adapter built here, so it is read before onResume
        // first builds the list.
        if (mIntent != null) {
            mFrom = mIntent.getStringExtra("from");
        }
        act_cart_et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String mSearchText = act_cart_et_search.getText().toString();
                log("searchText", "" + mSearchText);
                // Three or more characters run a filtered query. Shorter text, including a cleared
                // field, falls back to the full cart: "br" shows every row while "bra" shows only
                // the matches.
                if (mSearchText.length() > 2) {
                    mDisable = 1;
                    Cursor cursor = dbHelper.getProductCartSearchMyTvs(mSearchText);
                    // While a search is active, the header counts only the matching rows, not the
                    // whole cart.
                    int count1 = cursor.getCount();
                    log("Count1", "" + count1);
                    String mCartCount = count1 + " Parts in Cart";
                    act_cart_tv_part.setText(mCartCount);
                    if (count1 > 0) {

                        act_cart_rv.setVisibility(View.VISIBLE);
                        act_cart_rl_tv_noCart.setVisibility(View.GONE);
                        cursor.moveToFirst();
                        // A new list is built rather than the old one being cleared, so the
                        // current adapter keeps its list until it is replaced below.
                        arrayList = new ArrayList<>();
                        while (!cursor.isAfterLast()) {
                            TVSOrderCartModel model = new TVSOrderCartModel();
                            model.setPartNumber(cursor.getString(cursor.getColumnIndex("part_number")));
                            log("idgggg", cursor.getString(cursor.getColumnIndex("part_id")));
                            model.setId(cursor.getString(cursor.getColumnIndex("part_id")));
                            model.setPartName(cursor.getString(cursor.getColumnIndex("part_name")));
                            model.setPartPrice(cursor.getString(cursor.getColumnIndex("item_price")));
                            model.setStock(cursor.getString(cursor.getColumnIndex("stock")));
                            model.setPartQuantity(cursor.getString(cursor.getColumnIndex("item_quantity")));
                            model.setWarehouse(cursor.getString(cursor.getColumnIndex("warehouse")));
                            model.setPartTotalPrice(cursor.getString(cursor.getColumnIndex("item_total_price")));
                            model.setCategory(cursor.getString(cursor.getColumnIndex("category")));

                            arrayList.add(model);
                            log("Parts Count", arrayList.size() + "");
                            cursor.moveToNext();

                        }
                        cursor.close();
                        log("Parts Count", arrayList.size() + "");
                        adapter = new TVSOrderCartAdapter(TVSSearchResultCartActivity.this, arrayList, mFrom, TVSSearchResultCartActivity.this);
                        act_cart_rv.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                    } else {
                        // With no matches, the list is hidden and the empty view shown, while
                        // arrayList and the adapter keep their previous contents.
                        act_cart_rv.setVisibility(View.GONE);
                        act_cart_rl_tv_noCart.setVisibility(View.VISIBLE);

                    }
                } else {
                    mDisable = 0;
                    Cursor res = dbHelper.getCartDetailsMyTvs();

                    int mCount = res.getCount();
                    log("Count", mCount + "");

                    String mCartCount = mCount + " Parts in Cart";
                    act_cart_tv_part.setText(mCartCount);

                    if (mCount > 0) {
//ADAPTER CALL

                        act_cart_rv.setVisibility(View.VISIBLE);
                        act_cart_rl_tv_noCart.setVisibility(View.GONE);
                        res.moveToFirst();
                        arrayList = new ArrayList<>();
                        while (!res.isAfterLast()) {
                            TVSOrderCartModel model = new TVSOrderCartModel();
                            model.setPartNumber(res.getString(res.getColumnIndex("part_number")));
                            log("idgggg", res.getString(res.getColumnIndex("part_id")));
                            model.setId(res.getString(res.getColumnIndex("part_id")));
                            model.setPartName(res.getString(res.getColumnIndex("part_name")));
                            model.setPartPrice(res.getString(res.getColumnIndex("item_price")));
                            model.setStock(res.getString(res.getColumnIndex("stock")));
                            // Quantity is read by position, index 9, rather than by name, so this
                            // depends on the column order of the full-cart query. The search
                            // branch reads the same value by the item_quantity name.
                            model.setPartQuantity(res.getString(9));
                            model.setWarehouse(res.getString(res.getColumnIndex("warehouse")));
                            model.setPartTotalPrice(res.getString(res.getColumnIndex("item_total_price")));
                            model.setCategory(res.getString(res.getColumnIndex("category")));

                            arrayList.add(model);
                            log("Parts Count", arrayList.size() + "");
                            res.moveToNext();

                        }
                        res.close();
                        log("Parts Count", arrayList.size() + "");
                        adapter = new TVSOrderCartAdapter(TVSSearchResultCartActivity.this, arrayList, mFrom, TVSSearchResultCartActivity.this);
                        act_cart_rv.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                    }
                }
            }
        });
        act_cart_tv_customer_name.setText(getSharedPrefs(this, "empName", ""));
        // The helper is created after the search watcher is registered. The watcher only runs on
        // later edits, by which time the helper exists.
        dbHelper = new DBHelper(this);
        btn_cancel_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cl_pop_up.setVisibility(View.GONE);
            }
        });
        rl_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        frag_quantity_et_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only a non-empty field is parsed, so clearing it leaves mQuantity and the total
                // at their last values. For example, price "12.5" with 4 typed gives 50.0 before
                // rounding for display.
                if (frag_quantity_et_number.getText().length() > 0) {

                    mQuantity = Integer.parseInt(frag_quantity_et_number.getText().toString());
                    double mCartTotalPrice = Double.parseDouble(mPrice) * mQuantity;
                    tv_total_price.setText(util_.roundDecimalsToString(mCartTotalPrice));


                }
            }
        });

        btn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                util_.hideKeyboard(TVSSearchResultCartActivity.this);
                // Uses mQuantity as last set by the watcher or the plus and minus buttons, not a
                // fresh read of the field.
                double mCartTotalPrice = Double.parseDouble(mPrice) * mQuantity;
                // For the new and return flows, an empty or zero quantity stops here with a toast
                // and nothing is written. Other flows skip this check.
                if ((mFrom.equals("new") || mFrom.equals("return")) && (frag_quantity_et_number.getText().toString().trim().isEmpty() || Integer.parseInt(frag_quantity_et_number.getText().toString()) < 1)) {
                    Toast.makeText(TVSSearchResultCartActivity.this, "Quantity can't be empty or 0", Toast.LENGTH_LONG).show();
                    return;
                }

                // From the cart listing, an existing row with the same part number is deleted
                // before the insert, so the part ends up with one row carrying the new quantity
                // and total. In every other case a row is only inserted.
                if (mIn.equals("cartListing")) {

                    int count1;
                    Cursor res = dbHelper.getCartDetailsMyTvsByPartNumber(mPartNumber);
                    count1 = res.getCount();
                    log("Count1", count1 + "");
                    if (count1 > 0) {
                        dbHelper.deleteCartPartDetailsMyTvs(mPartNumber);
                        dbHelper.insertCartDetailsMyTvs(mPartId, mPartName, mPartNumber, mPrice, String.valueOf(mQuantity), mWarehouse, mStock, mPartCategory, util_.roundDecimalsToString(mCartTotalPrice));
                    } else {
                        dbHelper.insertCartDetailsMyTvs(mPartId, mPartName, mPartNumber, mPrice, String.valueOf(mQuantity), mWarehouse, mStock, mPartCategory, util_.roundDecimalsToString(mCartTotalPrice));

                    }
                } else {
                    dbHelper.insertCartDetailsMyTvs(mPartId, mPartName, mPartNumber, mPrice, String.valueOf(mQuantity), mWarehouse, mStock, mPartCategory, util_.roundDecimalsToString(mCartTotalPrice));

                }
                // For new and return, the quantity has already passed the check above, so once the
                // write is done the pop-up is hidden in each branch.
                if (mFrom.equals("new")) {
                    if (!frag_quantity_et_number.getText().toString().trim().isEmpty() && Integer.parseInt(frag_quantity_et_number.getText().toString()) >= 1) {
                        rl_new_order_pop_up.setVisibility(View.GONE);
                    } else {
                        Toast.makeText(TVSSearchResultCartActivity.this, "Quantity can't be empty or 0", Toast.LENGTH_LONG).show();
                    }
                } else if (mFrom.equals("return")) {
                    if (!frag_quantity_et_number.getText().toString().trim().isEmpty() && Integer.parseInt(frag_quantity_et_number.getText().toString()) >= 1) {
                        rl_new_order_pop_up.setVisibility(View.GONE);
                    } else {
                        Toast.makeText(TVSSearchResultCartActivity.this, "Quantity can't be empty or 0", Toast.LENGTH_LONG).show();
                    }
                } else if (mFrom.equals("stock")) {
                    rl_new_order_pop_up.setVisibility(View.GONE);
                } else {
                    rl_new_order_pop_up.setVisibility(View.GONE);
                }
                // updateList then rebuilds the list and adapter from the database, so the edited
                // row shows its stored quantity and total.
                adapter.notifyDataSetChanged();
                updateList();
            }
        });

        quantity_iv_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                util_.hideKeyboard(TVSSearchResultCartActivity.this);
                // The minus button stops at 1, so it never sets zero. The setText below also fires
                // the quantity watcher, which recomputes the same total.
                if (mQuantity > 1) {
                    mQuantity = mQuantity - 1;
                    frag_quantity_et_number.setText(String.valueOf(mQuantity));
                    // Moves the cursor to the end of the new digits so further typing appends.
                    frag_quantity_et_number.setSelection(frag_quantity_et_number.getText().length());
                    Double mCartTotalPrice = Double.parseDouble(mPrice) * mQuantity;
                    tv_total_price.setText(util_.roundDecimalsToString(mCartTotalPrice));

                }
            }
        });
        quantity_iv_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                util_.hideKeyboard(TVSSearchResultCartActivity.this);
                // The plus button has no upper bound, and the stock shown in the pop-up is not
                // compared with the quantity.
                mQuantity = mQuantity + 1;
                frag_quantity_et_number.setText(String.valueOf(mQuantity));
                frag_quantity_et_number.setSelection(frag_quantity_et_number.getText().length());
                Double mCartTotalPrice = Double.parseDouble(mPrice) * mQuantity;
                tv_total_price.setText(util_.roundDecimalsToString(mCartTotalPrice));
            }
        });

        // Tapping the overlay outside the dialog dismisses it the same way the cancel button does.
        cl_pop_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cl_pop_up.setVisibility(View.GONE);
            }
        });
        act_mpin_success_btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The part number is read before confirmDelete removes the row, because the
                // removal shifts every later row down one index.
                String partNumber = arrayList.get(position).getPartNumber();
                confirmDelete(position);
                // After the customer-keyed delete inside confirmDelete, this second delete goes
                // through the helper method keyed only by part number.
                dbHelper.deleteCartPartDetailsMyTvs(partNumber);
                cl_pop_up.setVisibility(View.GONE);

            }
        });

        // Tapping the quantity pop-up's background closes it without writing anything.
        rl_new_order_pop_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_new_order_pop_up.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onResume() {
        // The full cart is reloaded every time the screen returns to the front, so a filtered list
        // is replaced by all rows even if search text is still in the field.
        super.onResume();
        updateList();
    }

    /**
     * Rebuilds the list from every cart row and sets the header to the count plus " Parts in
     * Cart". An empty cart hides the list and shows the empty view instead, leaving the previous
     * adapter in place.
     */
    private void updateList() {

        Cursor res = dbHelper.getCartDetailsMyTvs();

        int mCount = res.getCount();
        log("Count", mCount + "");
        // The row count is stored as the total quantity, so two rows give "2" whatever the item
        // quantities are.
        mTotalQuantity = String.valueOf(mCount);

        String mCartCount = mCount + " Parts in Cart";
        act_cart_tv_part.setText(mCartCount);

        if (mCount > 0) {
//ADAPTER CALL

            act_cart_rv.setVisibility(View.VISIBLE);
            act_cart_rl_tv_noCart.setVisibility(View.GONE);
            res.moveToFirst();
            arrayList = new ArrayList<>();
            while (!res.isAfterLast()) {
                TVSOrderCartModel model = new TVSOrderCartModel();
                model.setPartNumber(res.getString(res.getColumnIndex("part_number")));
                log("idgggg", res.getString(res.getColumnIndex("part_id")));
                model.setId(res.getString(res.getColumnIndex("part_id")));
                model.setPartName(res.getString(res.getColumnIndex("part_name")));
                model.setPartPrice(res.getString(res.getColumnIndex("item_price")));
                model.setStock(res.getString(res.getColumnIndex("stock")));
                // The quantity is read by column position, matching the short-search branch in the
                // search watcher.
                model.setPartQuantity(res.getString(9));
                model.setWarehouse(res.getString(res.getColumnIndex("warehouse")));
                model.setPartTotalPrice(res.getString(res.getColumnIndex("item_total_price")));
                model.setCategory(res.getString(res.getColumnIndex("category")));

                arrayList.add(model);
                log("Parts Count", arrayList.size() + "");
                res.moveToNext();

            }
            res.close();
            log("Parts Count", arrayList.size() + "");
            // A new adapter is created on each rebuild, so anything held by the previous adapter
            // is dropped.
            adapter = new TVSOrderCartAdapter(TVSSearchResultCartActivity.this, arrayList, mFrom, TVSSearchResultCartActivity.this);
            act_cart_rv.setAdapter(adapter);
            adapter.notifyDataSetChanged();

        } else {
            act_cart_rv.setVisibility(View.GONE);
            act_cart_rl_tv_noCart.setVisibility(View.VISIBLE);

        }
    }


    /**
     * Binds the views and sets their starting state: both pop-ups, the quantity row, the logo, the
     * right icon and the cart-count button are hidden, and the title and YES label are set.
     */
    private void init() {
        appBarLayout = findViewById(R.id.appBarLayout);

        // StateListAnimator exists from API 21. The empty state set matches every state, so the
        // bar keeps an elevation of 0.1 at all times.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StateListAnimator stateListAnimator = new StateListAnimator();
            stateListAnimator.addState(new int[0], ObjectAnimator.ofFloat(appBarLayout, "elevation", 0.1f));
            appBarLayout.setStateListAnimator(stateListAnimator);
        }
        act_cart_rv = findViewById(R.id.act_cart_rv);
        // A vertical linear layout manager must be set before the adapters assigned later can lay
        // out rows.
        LinearLayoutManager linMan = new LinearLayoutManager(TVSSearchResultCartActivity.this);
        act_cart_rv.setLayoutManager(linMan);
        act_cart_iv_back = findViewById(R.id.iv_back_arrow);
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
        ll_quantity.setVisibility(View.GONE);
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
        rl_new_order_pop_up.setVisibility(View.GONE);
        frag_quantity_et_number = findViewById(R.id.frag_quantity_et_number);
        btn_apply = findViewById(R.id.btn_apply);
        quantity_iv_minus = findViewById(R.id.quantity_iv_minus);
        quantity_iv_plus = findViewById(R.id.quantity_iv_plus);
        cl_pop_up = findViewById(R.id.cl_pop_up);
        cl_pop_up.setVisibility(View.GONE);
        act_mpin_success_btn_login = findViewById(R.id.act_mpin_success_btn_login);
        act_mpin_success_btn_login.setText("YES");
        btn_cancel_delete = findViewById(R.id.btn_cancel_delete);
        iv = findViewById(R.id.iv);
        iv.setBackground(getResources().getDrawable(R.drawable.error));
    }

    @Override
    public void showDeletePopUp(int pos, String partName) {

        cl_pop_up.setVisibility(View.VISIBLE);
        position = pos;
        act_mpin_success_tv_message.setText(partName + "\n Are you sure you want to \n delete this product");
    }

    @Override
    public void updateTotalPrice(String totalPrice) {
        // Only stores the value; nothing in this screen displays it.
        mTotalPrice = totalPrice;
    }

    @Override
    public void updateTotalPart(String totalParts) {
        mTotalQuantity = totalParts;
        act_cart_tv_part.setText(totalParts);
    }

    @Override
    public void onItemTap(String id, int quantity, String price, String partName, String partNumber, String partCategory, String mIn, ImageView imageView, String mWarehouse, String mStock) {
        mPartId = id;
        mQuantity = quantity;
        mPrice = price;
        mPartName = partName;
        mPartNumber = partNumber;
        mPartCategory = partCategory;
        this.mIn = mIn;
        this.imageView = imageView;
        this.mWarehouse = mWarehouse;
        this.mStock = mStock;


        // For this login source, stock comes from warehouse rows for the part number. For the
        // other source it is the tapped item's stock, and for any other value the stock panel is
        // left as it was.
        if (getSharedPrefs(this, "login_from", "").equals("Sprint")) {
            dbHelper = new DBHelper(this);
            Cursor res = dbHelper.getWarehouseDetails(partNumber);

            int mCount = res.getCount();
            int mDataCount = 1;
            int mCartTotalCount = 0;
            log("Count1", mCount + "");
            if (mCount > 0) {
                // Show one warehouse slot per row returned, up to six
                switch (mCount) {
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
                    // For example, four warehouse rows show the three first-row slots plus ll4,
                    // with the second row visible.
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
                    // Six or more rows land here. Rows past the sixth still add to the stock total
                    // below but have no slot of their own.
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
                while (!res.isAfterLast()) {
                    // Sums stock over all rows, and parseInt throws on a non-numeric stock value.
                    mCartTotalCount = mCartTotalCount + Integer.parseInt(res.getString(res.getColumnIndex("stock")));
                    // Hyphens are removed for display, so "W-01" shows as "W01".
                    String warehouse = res.getString(res.getColumnIndex("warehouse_code")).replace("-", "");
                    String stock = res.getString(res.getColumnIndex("stock"));
                    log("warehouse", warehouse);
                    log("stock", stock);
                    // mDataCount starts at 1, so the first row fills slot 1. Values above 6 match
                    // no case and are skipped.
                    switch (mDataCount) {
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
                    mDataCount++;
                    res.moveToNext();
                    // The text is rewritten on each pass, so after the loop it holds the full sum.
                    // Stocks of 3 and 5 give "AVAILABLE STOCK - 8".
                    String mAvailableStock = "AVAILABLE STOCK - " + mCartTotalCount;
                    tv_stock.setText(mAvailableStock);
                }
                res.close();
            } else {
                // With no warehouse rows, the slots are hidden and the stock shows zero.
                ll1.setVisibility(View.GONE);
                ll2.setVisibility(View.GONE);
                ll3.setVisibility(View.GONE);
                ll_2nd_row.setVisibility(View.GONE);
                tv_stock.setText("AVAILABLE STOCK - 0");
                res.close();
            }

        } else if (getSharedPrefs(this, "login_from", "").equals("MyTVS")) {
            // No warehouse query is made here. One slot is shown, and the stock comes from the
            // value passed with the tap.
            ll1.setVisibility(View.VISIBLE);
            ll2.setVisibility(View.GONE);
            ll3.setVisibility(View.GONE);
            ll_2nd_row.setVisibility(View.GONE);
            String mAvailableStock = "AVAILABLE STOCK - " + mStock;

            tv_stock.setText(mAvailableStock);
        }
        // The total starts at the unit price, but setting the quantity field below fires the
        // watcher, which replaces it with price times quantity. For example, price 10 with
        // quantity 3 shows 30.
        tv_total_price.setText(util_.roundDecimalsToString(Double.parseDouble(price)));
        tv_unit_price.setText(util_.roundDecimalsToString(Double.parseDouble(price)));
        rl_new_order_pop_up.setVisibility(View.VISIBLE);
        frag_quantity_et_number.setText(String.valueOf(mQuantity));
        frag_quantity_et_number.setSelection(frag_quantity_et_number.getText().length());
        tv_part_name.setText(partName);

        // The return flow relabels the button and hides the quantity row and stock text. Any other
        // flow uses ADD and leaves them as they are.
        if (mFrom.equals("return")) {
            btn_apply.setText("RETURN");
            ll_quantity.setVisibility(View.GONE);
            tv_stock.setVisibility(View.GONE);
        } else {
            btn_apply.setText("ADD");
        }
    }

    /**
     * Deletes the row at pos from the database using the customer_code preference, defaulting to
     * empty, then removes it from arrayList, refreshes the adapter and sets the header to the
     * remaining count. pos must be a valid index into the current list. It uses its own DBHelper
     * instance rather than the field.
     */
    public void confirmDelete(int pos) {
        String partNumber = arrayList.get(pos).getPartNumber();
        DBHelper dbHelper = new DBHelper(TVSSearchResultCartActivity.this);
        dbHelper.deleteCartPartDetails(partNumber, customerPreference.getString("customer_code", ""));
        arrayList.remove(pos);
        adapter.notifyDataSetChanged();
        updateTotalPart(String.valueOf(arrayList.size()));
        cl_pop_up.setVisibility(View.GONE);

    }

    @Override
    public void onBackPressed() {
        // The exit animation is set right after finish so it applies to this activity's closing.
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }
}
