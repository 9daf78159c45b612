/*
 * Searches a remote parts catalogue, lists the hits, and lets the user pick a quantity in a pop-up
 * and store the part in a local cart table. The "from" intent extra (new, return or stock) sets
 * the mode, which drives the header icon, button labels and row layout. A search of at least three
 * characters runs getPartDetails, which fetches JSON off the main thread, builds OrderModel
 * objects and binds a TVSOrderAdapter. A row tap reaches the ten-argument onItemTap, which copies
 * the part into the m* fields and opens the pop-up; btn_apply then reads those fields, so a row
 * tap must come first. After a successful add, a fly animation to the cart icon bumps the badge,
 * and onResume re-reads the badge count from the database.
 */
package com.pellezo.power.activities;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.espresso.core.internal.deps.guava.base.Predicate;

import com.google.android.material.appbar.AppBarLayout;
import com.squareup.picasso.Picasso;
import com.pellezo.power.R;
import com.pellezo.power.adapter.TVSOrderAdapter;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.interfaces.OnLoadMoreListener;
import com.pellezo.power.model.OrderModel;
import com.pellezo.power.model.SOStockDetailsModel;
import com.pellezo.power.utils.CircleAnimationUtil;
import com.pellezo.power.utils.JsonServiceHandlerGet;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click listener for every view registered in init, and as the TVSOrderAdapter
 * listener whose onItemTap callbacks fire when list rows are tapped.
 */
public class TVSSearchResultOrderActivity extends BaseActivity implements View.OnClickListener, TVSOrderAdapter.ProductItemActionListener {

    Intent intent;
    DBHelper dbHelper;
    RecyclerView activity_new_order_recycler_view;
    Button btn_cart_count, btn_apply, btn_search;
    TextView tv_back, tv_title, activity_search_result_tv_parts_list, tv_part_name, tv_stock, tv_unit_price, tv_total_price, logo;
    ImageView quantity_iv_minus, quantity_iv_plus, iv_back_arrow, iv_right;
    EditText frag_quantity_et_number, activity_search_result_et_search;
    RelativeLayout rl_new_order_pop_up, rl_back_arrow, activity_search_result_rl_rv, activity_search_result_rl_filter;
    /**
     * Details of the part shown in the pop-up. The ten-argument onItemTap writes them together,
     * and btn_apply and the quantity buttons read them. mFrom's initial "" is overwritten in
     * onCreate by the "from" extra.
     */
    String mPartName, mPrice, mPartNumber, mPartId, mPartCategory, mIn, mWarehouse, mStock, mFrom = "";
    /**
     * Pop-up quantity. It is kept in step with frag_quantity_et_number by the TextWatcher on
     * manual edits and by the plus/minus handlers on button taps.
     */
    int mQuantity;
    /**
     * Pairs of warehouse-code and stock labels for up to six warehouse rows, filled in order by
     * the Sprint branch of onItemTap.
     */
    TextView tv_w1, tv_w2, tv_w3, tv_w4, tv_w5, tv_w6;
    TextView tv_s1, tv_s2, tv_s3, tv_s4, tv_s5, tv_s6, activity_new_order_tv_no_parts;
    /**
     * Containers for those six warehouse rows. ll_2nd_row is shown only when four or more
     * warehouses are found.
     */
    LinearLayout ll1, ll2, ll3, ll4, ll5, ll6, ll_2nd_row, ll_quantity;
    /**
     * Row image captured at tap time; after apply it is the start point of the fly animation to
     * iv_right.
     */
    ImageView imageView;
    /**
     * Badge value. onResume seeds it from the cart row count, and addItemToCart increments it when
     * an animation ends.
     */
    private int itemCounter = 0;
    AppBarLayout appBarLayout;
    /**
     * Full result of the latest search. doInBackground replaces it with a new list whenever the
     * response has a "results" array.
     */
    ArrayList<OrderModel> arrayListSOStockDetailsModel;
    ArrayList<OrderModel> arrayListFilter;
    /**
     * Slice of the results currently bound to UserAdapter. A null entry stands for the loading row
     * shown while a page is pending.
     */
    ArrayList<OrderModel> arrayList;

    UserAdapter mUserAdapter;
    /**
     * Cleared of pending callbacks at the start of each search, so a page append queued by the
     * load-more listener cannot run after a new search begins. That listener replaces this field
     * with the handler it posts to.
     */
    Handler handler;
    String mFilteredText = "All";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_search_result);
        intent = getIntent();
        // The mode string read here is compared against "new", "return" and "stock" in onCreate,
        // onClick, onItemTap and UserAdapter.
        mFrom = intent.getStringExtra("from");
        dbHelper = new DBHelper(this);
        arrayListSOStockDetailsModel = new ArrayList<>();
        arrayListFilter = new ArrayList<>();
        arrayList = new ArrayList<>();
        // Created on the main thread, so the delayed load-more Runnable also runs there and may
        // touch views and adapters.
        handler = new Handler();
        // Must run before the listener setup below, since the listeners are attached to views that
        // init looks up.
        init();
        tv_title.setText("SEARCH RESULT");

        // Stock mode hides the cart badge here, but onResume runs afterwards and sets the badge
        // visibility again from the cart row count.
        if (mFrom.equals("new")) {
            iv_right.setBackgroundResource(R.drawable.group_3);
        } else if (mFrom.equals("return")) {
            iv_right.setBackgroundResource(R.drawable.upgroup);
        } else if (mFrom.equals("stock")) {
            iv_right.setBackgroundResource(R.drawable.group_3);
            btn_cart_count.setVisibility(View.GONE);
        }

        frag_quantity_et_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (frag_quantity_et_number.getText().length() > 0) {
                    mQuantity = Integer.parseInt(frag_quantity_et_number.getText().toString());
                    double mTotalAmount = Double.parseDouble(mPrice) * mQuantity;
                    tv_total_price.setText(util_.roundDecimalsToString(mTotalAmount));
                }
            }
        });

        activity_search_result_et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action starts a query. Returning true for every action
                // consumes the key event either way.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    util_.hideKeyboard(TVSSearchResultOrderActivity.this);
                    // Length above 2 means at least three characters; shorter text only shows a
                    // toast and starts no request.
                    if (activity_search_result_et_search.getText().toString().length() > 2) {
                        getPartDetails(activity_search_result_et_search.getText().toString());
                    } else {
                        Toast.makeText(TVSSearchResultOrderActivity.this, "Search string should be minimum 3 digit in length", Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            }
        });

        rl_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same finish-and-slide-right exit as onBackPressed.
                finish();
                overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
            }
        });

        activity_search_result_rl_filter.setOnClickListener(this);
    }

    /**
     * Looks up views and registers this activity as their click listener. It also hides the logo,
     * the pop-up and the quantity row until they are needed.
     */
    private void init() {
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        // A StateListAnimator whose single entry has an empty state set matches every state, so
        // the app bar elevation is held at 0.1. setStateListAnimator exists only from API 21,
        // hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StateListAnimator stateListAnimator = new StateListAnimator();
            stateListAnimator.addState(new int[0], ObjectAnimator.ofFloat(appBarLayout, "elevation", 0.1f));
            appBarLayout.setStateListAnimator(stateListAnimator);
        }

        activity_new_order_tv_no_parts = findViewById(R.id.activity_new_order_tv_no_parts);

        logo = findViewById(R.id.logo);
        logo.setVisibility(View.GONE);

        tv_title = (TextView) findViewById(R.id.tv_title);
        activity_search_result_et_search = (EditText) findViewById(R.id.activity_search_result_et_search);
        // Puts focus in the search box so the user can type a query immediately.
        activity_search_result_et_search.requestFocus();
        activity_search_result_tv_parts_list = (TextView) findViewById(R.id.activity_search_result_tv_parts_list);

        activity_search_result_rl_filter = (RelativeLayout) findViewById(R.id.activity_search_result_rl_filter);

        iv_back_arrow = (ImageView) findViewById(R.id.iv_back_arrow);
        rl_back_arrow = (RelativeLayout) findViewById(R.id.rl_back_arrow);

        activity_search_result_rl_rv = (RelativeLayout) findViewById(R.id.activity_search_result_rl_rv);
        activity_search_result_rl_rv.setOnClickListener(this);

        iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right.setOnClickListener(this);
        btn_cart_count = (Button) findViewById(R.id.btn_cart_count);
        btn_cart_count.setOnClickListener(this);
        btn_search = (Button) findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);

        activity_new_order_recycler_view = findViewById(R.id.activity_new_order_recycler_view);
        activity_new_order_recycler_view.setFocusable(false);
        // Must be a LinearLayoutManager, because the UserAdapter constructor casts the layout
        // manager to that type.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        activity_new_order_recycler_view.setLayoutManager(linearLayoutManager);

        rl_new_order_pop_up = (RelativeLayout) findViewById(R.id.rl_new_order_pop_up);
        // The pop-up stays hidden until a row tap. Setting a click listener makes it clickable, so
        // it absorbs touches instead of passing them to the list behind it.
        rl_new_order_pop_up.setVisibility(View.GONE);
        rl_new_order_pop_up.setOnClickListener(this);

        tv_part_name = (TextView) findViewById(R.id.tv_part_name);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_back.setOnClickListener(this);
        tv_unit_price = (TextView) findViewById(R.id.tv_unit_price);
        tv_stock = (TextView) findViewById(R.id.tv_stock);

        ll1 = (LinearLayout) findViewById(R.id.ll1);
        ll2 = (LinearLayout) findViewById(R.id.ll2);
        ll3 = (LinearLayout) findViewById(R.id.ll3);
        ll4 = (LinearLayout) findViewById(R.id.ll4);
        ll5 = (LinearLayout) findViewById(R.id.ll5);
        ll6 = (LinearLayout) findViewById(R.id.ll6);
        ll_2nd_row = (LinearLayout) findViewById(R.id.ll_2nd_row);

        ll_quantity = (LinearLayout) findViewById(R.id.ll_quantity);
        // The quantity row starts hidden; onItemTap hides it again in return mode.
        ll_quantity.setVisibility(View.GONE);

        quantity_iv_minus = (ImageView) findViewById(R.id.quantity_iv_minus);
        quantity_iv_minus.setOnClickListener(this);
        quantity_iv_plus = (ImageView) findViewById(R.id.quantity_iv_plus);
        quantity_iv_plus.setOnClickListener(this);
        frag_quantity_et_number = (EditText) findViewById(R.id.frag_quantity_et_number);

        tv_w1 = (TextView) findViewById(R.id.tv_w1);
        tv_w2 = (TextView) findViewById(R.id.tv_w2);
        tv_w3 = (TextView) findViewById(R.id.tv_w3);
        tv_w4 = (TextView) findViewById(R.id.tv_w4);
        tv_w5 = (TextView) findViewById(R.id.tv_w5);
        tv_w6 = (TextView) findViewById(R.id.tv_w6);

        tv_s1 = (TextView) findViewById(R.id.tv_s1);
        tv_s2 = (TextView) findViewById(R.id.tv_s2);
        tv_s3 = (TextView) findViewById(R.id.tv_s3);
        tv_s4 = (TextView) findViewById(R.id.tv_s4);
        tv_s5 = (TextView) findViewById(R.id.tv_s5);
        tv_s6 = (TextView) findViewById(R.id.tv_s6);

        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        btn_apply = (Button) findViewById(R.id.btn_apply);
        btn_apply.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cart row count seeds itemCounter, so the next successful add continues from the
        // stored total. Example: 3 stored rows show "3", and the next animated add shows "4".
        Cursor mCursor = dbHelper.getCartDetailsMyTvs();
        int count = mCursor.getCount();
        log("Count1", "" + count);
        itemCounter = count;
        if (count > 0) {
            btn_cart_count.setVisibility(View.VISIBLE);
            btn_cart_count.setText(String.valueOf(count));
        } else {
            btn_cart_count.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the list area just dismisses the keyboard.
            case R.id.activity_search_result_rl_rv:
                util_.hideKeyboard(TVSSearchResultOrderActivity.this);
                break;
            case R.id.btn_apply:
                util_.hideKeyboard(TVSSearchResultOrderActivity.this);
                // New and return modes require a quantity of at least 1 before anything is
                // written. The break leaves the switch, so no cart row is stored for empty or zero
                // input. Stock mode skips this check.
                if ((mFrom.equals("new") || mFrom.equals("return")) && (frag_quantity_et_number.getText().toString().trim().isEmpty() || Integer.parseInt(frag_quantity_et_number.getText().toString()) < 1)) {
                    Toast.makeText(this, "Quantity can't be empty or 0", Toast.LENGTH_LONG).show();
                    break;
                }
                // Uses mQuantity rather than re-reading the text. Example: quantity 3 and price
                // "40" store a total of 120.0 through roundDecimalsToString.
                double totalPrice = mQuantity * Double.parseDouble(mPrice);
                // mIn comes from whoever called onItemTap, and the rows in this file pass
                // "partListing". On the "cartListing" path, an existing row for this part number
                // and customer code is deleted by part number before re-inserting, leaving one row
                // per part. The other paths always insert a new row.
                if (mIn.equals("cartListing")) {
                    Cursor cursor = dbHelper.getCartDetailsByPartNumber(mPartNumber, customerPreference.getString("customer_code", ""));
                    int count = cursor.getCount();
                    log("Count1", "" + count);
                    if (count > 0) {
                        dbHelper.deleteCartPartDetailsMyTvs(mPartNumber);
                        dbHelper.insertCartDetailsMyTvs(mPartId, mPartName, mPartNumber, mPrice, String.valueOf(mQuantity), mWarehouse, mStock, mPartCategory, util_.roundDecimalsToString(totalPrice));
                    } else {
                        dbHelper.insertCartDetailsMyTvs(mPartId, mPartName, mPartNumber, mPrice, String.valueOf(mQuantity), mWarehouse, mStock, mPartCategory, util_.roundDecimalsToString(totalPrice));
                    }
                } else {
                    dbHelper.insertCartDetailsMyTvs(mPartId, mPartName, mPartNumber, mPrice, String.valueOf(mQuantity), mWarehouse, mStock, mPartCategory, util_.roundDecimalsToString(totalPrice));
                }
                // In new and return modes the pop-up closes and onItemTap(imageView) animates the
                // row image to the cart icon and bumps the badge. Stock mode only closes the
                // pop-up, with no animation or badge change, although the row was already inserted
                // above.
                if (mFrom.equals("new")) {
                    if (!frag_quantity_et_number.getText().toString().trim().isEmpty() && Integer.parseInt(frag_quantity_et_number.getText().toString()) >= 1) {
                        rl_new_order_pop_up.setVisibility(View.GONE);
                        onItemTap(imageView);
                    } else {
                        Toast.makeText(this, "Quantity can't be empty or 0", Toast.LENGTH_LONG).show();
                    }
                } else if (mFrom.equals("return")) {
                    if (!frag_quantity_et_number.getText().toString().trim().isEmpty() && Integer.parseInt(frag_quantity_et_number.getText().toString()) >= 1) {
                        rl_new_order_pop_up.setVisibility(View.GONE);
                        onItemTap(imageView);
                    } else {
                        Toast.makeText(this, "Quantity can't be empty or 0", Toast.LENGTH_LONG).show();
                    }
                } else {
                    rl_new_order_pop_up.setVisibility(View.GONE);
                }
                break;
            // The count badge and iv_right both open TVSOrderCartActivity with the current mode.
            case R.id.btn_cart_count:
                Intent intent = new Intent(TVSSearchResultOrderActivity.this, TVSOrderCartActivity.class);
                intent.putExtra("from", mFrom);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                break;
            case R.id.btn_search:
                util_.hideKeyboard(TVSSearchResultOrderActivity.this);
                // Same three-character minimum as the keyboard search action.
                if (activity_search_result_et_search.getText().toString().length() > 2) {
                    getPartDetails(activity_search_result_et_search.getText().toString());
                } else {
                    Toast.makeText(this, "Search string should be minimum 3 digit in length", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_back_arrow:
                onBackPressed();
                break;
            case R.id.iv_right:
                Intent iCartActivity = new Intent(TVSSearchResultOrderActivity.this, TVSOrderCartActivity.class);
                iCartActivity.putExtra("from", mFrom);
                startActivity(iCartActivity);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                break;
            case R.id.quantity_iv_minus:
                util_.hideKeyboard(TVSSearchResultOrderActivity.this);
                // The button never takes the quantity below 1. setSelection keeps the cursor after
                // the new digits. Example: 2 at price 15 becomes 1 with total 15.0.
                if (mQuantity > 1) {
                    mQuantity = mQuantity - 1;
                    frag_quantity_et_number.setText(String.valueOf(mQuantity));
                    frag_quantity_et_number.setSelection(frag_quantity_et_number.getText().length());
                    Double mTotalAmount = Double.parseDouble(mPrice) * mQuantity;
                    tv_total_price.setText(util_.roundDecimalsToString(mTotalAmount));
                }
                break;
            case R.id.quantity_iv_plus:
                util_.hideKeyboard(TVSSearchResultOrderActivity.this);
                // There is no upper limit and no comparison with the displayed stock. Example: 1
                // becomes 2 at price "7.25", giving 14.5.
                mQuantity = mQuantity + 1;
                frag_quantity_et_number.setText(String.valueOf(mQuantity));
                frag_quantity_et_number.setSelection(frag_quantity_et_number.getText().length());
                Double mTotalAmountPlus = Double.parseDouble(mPrice) * mQuantity;
                tv_total_price.setText(util_.roundDecimalsToString(mTotalAmountPlus));
                break;
            case R.id.tv_back:
                util_.hideKeyboard(TVSSearchResultOrderActivity.this);
                // Closes the pop-up without writing anything to the cart.
                rl_new_order_pop_up.setVisibility(View.GONE);
                break;
        }
    }

    private void addItemToCart() {
        // Pre-increment, so the badge shows the count after this add. Its only caller is the
        // animation's end callback.
        btn_cart_count.setText(String.valueOf(++itemCounter));
    }

    private void makeFlyAnimation(@NonNull ImageView targetView) {
        // Builds a CircleAnimationUtil that moves a copy of the tapped image to iv_right. The
        // badge count changes only when onAnimationEnd fires.
        new CircleAnimationUtil().attachActivity(TVSSearchResultOrderActivity.this).setTargetView(targetView).setCircleDuration(1).
                setBorderColor(ContextCompat.getColor(TVSSearchResultOrderActivity.this, R.color.white)).setMoveDuration(500).setDestView(iv_right).setAnimationListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                addItemToCart();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        }).startAnimation();
    }

    public void onItemTap(ImageView imageView) {
        // Shows the badge even if it was hidden, for example before the first add. A null image
        // skips the animation, so the badge becomes visible but its number is not incremented.
        btn_cart_count.setVisibility(View.VISIBLE);
        if (imageView != null) {
            makeFlyAnimation(imageView);
        }
    }

    @Override
    public void onItemTap() {
        util_.hideKeyboard(TVSSearchResultOrderActivity.this);
    }

    /**
     * Builds a predicate that matches models whose main category name equals filterText exactly,
     * with case sensitivity.
     */
    Predicate<SOStockDetailsModel> categoryEquals(final String filterText) {
        return new Predicate<SOStockDetailsModel>() {
            @Override
            public boolean apply(SOStockDetailsModel soStockDetailsModel) {
                return soStockDetailsModel.getMainCategoryName().equals(filterText);
            }
        };
    }

    /**
     * The AsyncTask shows a blocking dialog on the UI thread, does the HTTP call and parsing in
     * doInBackground, then binds results in onPostExecute. Only spaces are encoded in the path.
     * Example: "brake pad" requests parts/search/brake%20pad on DOMAIN_MY_TVS.
     */
    private void getPartDetails(String SEARCH_STRING) {
        new AsyncTask<Void, Void, ArrayList<OrderModel>>() {
            ProgressDialog progressDialog;
            int count;
            String totalParts = "0";

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Drops any pending load-more append so it cannot add rows from an earlier result
                // list.
                handler.removeCallbacksAndMessages(null);
                progressDialog = new ProgressDialog(TVSSearchResultOrderActivity.this);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("Loading...");
                // A non-cancelable dialog blocks further input, including another search, until
                // onPostExecute dismisses it.
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            @Override
            protected ArrayList<OrderModel> doInBackground(Void... voids) {
                log("GetPartDetails", "Called");
                JSONObject jsonObject = new JsonServiceHandlerGet(TVSSearchResultOrderActivity.this).ServiceDataApplicationJson(util_.DOMAIN_MY_TVS + "parts/search/" + SEARCH_STRING.replace(" ", "%20"));
                log("jsonObject", "-=-=-=-=-=-=-" + jsonObject);

                // optJSONArray returns null when "results" is missing or is not an array. In that
                // case the list from the previous search is kept and shown again.
                JSONArray jsonArrayResults = jsonObject.optJSONArray("results");
                if (jsonArrayResults != null) {
                    // A fresh list is created instead of clearing the old one. The adapter from
                    // the previous search keeps its own list object while this one is being filled
                    // off the main thread.
                    arrayListSOStockDetailsModel = new ArrayList<>();
                    for (int i = 0; i < jsonArrayResults.length(); i++) {
                        OrderModel soStockDetailsModel = new OrderModel();
                        JSONObject jsonObjectResults = jsonArrayResults.optJSONObject(i);
                        // Entries that are not JSON objects are skipped, so the list can be
                        // shorter than the array.
                        if (jsonObjectResults != null) {
                            // optString yields "" for absent keys, so missing fields become empty
                            // strings rather than nulls.
                            soStockDetailsModel.setPartName(jsonObjectResults.optString("item_name"));
                            soStockDetailsModel.setPartNumber(jsonObjectResults.optString("item_code"));
                            soStockDetailsModel.setWarehouse(jsonObjectResults.optString("warehouse"));
                            soStockDetailsModel.setCategory(jsonObjectResults.optString("category"));
                            soStockDetailsModel.setId(jsonObjectResults.optString("id"));
                            soStockDetailsModel.setStock(jsonObjectResults.optString("quantity"));
                            soStockDetailsModel.setPrice(jsonObjectResults.optString("rate"));
                            soStockDetailsModel.setMrp(jsonObjectResults.optString("mrp"));
                            arrayListSOStockDetailsModel.add(soStockDetailsModel);
                        }
                    }
                    log("arrayListOrderModel", "" + arrayListSOStockDetailsModel.size());
                }
                // Returns the field itself, so onPostExecute's parameter and
                // arrayListSOStockDetailsModel are the same list.
                return arrayListSOStockDetailsModel;
            }

            @Override
            protected void onPostExecute(ArrayList<OrderModel> orderModels) {
                super.onPostExecute(orderModels);
                // Example: seven parsed parts show "7 parts listing"; an empty result shows "0
                // parts listing".
                totalParts = arrayListSOStockDetailsModel.size() + " parts listing";
                activity_search_result_tv_parts_list.setText(totalParts);
                if (arrayListSOStockDetailsModel.size() > 0) {
                    activity_new_order_recycler_view.setVisibility(View.VISIBLE);
                    activity_new_order_tv_no_parts.setVisibility(View.GONE);
                    activity_new_order_recycler_view.setVisibility(View.VISIBLE);
                    activity_new_order_tv_no_parts.setVisibility(View.GONE);
                    // A new TVSOrderAdapter is built per search with the current mode. This
                    // activity, passed as the listener, receives its onItemTap callbacks.
                    TVSOrderAdapter orderListAdapter = new TVSOrderAdapter(TVSSearchResultOrderActivity.this, arrayListSOStockDetailsModel, mFrom, TVSSearchResultOrderActivity.this);
                    activity_new_order_recycler_view.setAdapter(orderListAdapter);
                    orderListAdapter.notifyDataSetChanged();
                } else {
                    // With no results the list is hidden and the no-parts message shown instead.
                    activity_new_order_recycler_view.setVisibility(View.GONE);
                    activity_new_order_tv_no_parts.setVisibility(View.VISIBLE);
                }
                // Dismissed last, so the dialog stays up while the adapter is being bound.
                progressDialog.dismiss();
            }
        }.execute();
    }

    public void initialLoading() {
        // initially each time you will bind a certain amount of data objects
        arrayList = new ArrayList<>();
        // Copies at most the first ten results into arrayList. Example: 23 results bind 10 now and
        // leave 13 for load-more.
        if (arrayListSOStockDetailsModel.size() != 0) {
            if (arrayListSOStockDetailsModel.size() > 10) {
                for (int i = 0; i < 10; i++) {
                    OrderModel orderModel = arrayListSOStockDetailsModel.get(i);
                    arrayList.add(orderModel);
                }
            } else {
                for (int i = 0; i < arrayListSOStockDetailsModel.size(); i++) {
                    OrderModel orderModel = arrayListSOStockDetailsModel.get(i);
                    arrayList.add(orderModel);
                }
            }
        }
        log("arrayList size", "--------------------------------------------------" + arrayList.size());
        // A new UserAdapter registers its scroll listener on activity_new_order_recycler_view in
        // its constructor.
        mUserAdapter = new UserAdapter();
        activity_new_order_recycler_view.setAdapter(mUserAdapter);
        // Returns the list to the top, since the bound data starts over from the first result.
        activity_new_order_recycler_view.smoothScrollToPosition(0);
        mUserAdapter.notifyDataSetChanged();

        // define a Handler to load more items each time your scrolling position has almost reached the end
        mUserAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                log("haint", "Load More");
                // The null entry makes getItemViewType return the loading type, so a spinner row
                // appears at the end.
                arrayList.add(null);
                mUserAdapter.notifyItemInserted(arrayList.size() - 1);
                // append the next page after a fixed delay
                handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        log("haint", "Load More 2");
                        //remove loading view
                        arrayList.remove(arrayList.size() - 1);
                        // After the removal, arrayList.size() equals the index the loading row
                        // occupied.
                        mUserAdapter.notifyItemRemoved(arrayList.size());

                        //load data
                        int index = arrayList.size();
                        // Example with 23 results: index 10 gives end 20. The next page starts at
                        // 20, and end 30 is clamped to 23.
                        int end = index + 10;

                        // Once every result is shown, setLoaded is not called, so isLoading stays
                        // true and no further load-more is triggered.
                        if (arrayListSOStockDetailsModel.size() > index) {
                            if (end > arrayListSOStockDetailsModel.size()) {
                                end = arrayListSOStockDetailsModel.size();
                            }
                            for (int i = index; i < end; i++) {
                                OrderModel orderModel = arrayListSOStockDetailsModel.get(i);
                                arrayList.add(orderModel);
                            }
                            mUserAdapter.notifyDataSetChanged();
                            mUserAdapter.setLoaded();
                        }
                    }
                }, 3000);
            }
        });
    }

    /**
     * UserAdapter
     * Initialize adapter to show products for added to list
     */
    class UserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Item rows use type 0; the null placeholder uses type 1 and gets the loading layout.
         */
        private final int VIEW_TYPE_ITEM = 0;
        private final int VIEW_TYPE_LOADING = 1;

        private OnLoadMoreListener mOnLoadMoreListener;

        private boolean isLoading;
        /**
         * Load-more fires when the total item count is within 10 of the last visible position.
         * Example: 10 items with position 0 visible satisfy 10 <= 0 + 10, so the first scroll
         * event triggers it.
         */
        private int visibleThreshold = 10;
        private int lastVisibleItem, totalItemCount;

        UserAdapter() {
            // The cast relies on the LinearLayoutManager set in init.
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) activity_new_order_recycler_view.getLayoutManager();
            activity_new_order_recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // isLoading is set true after the trigger even when no listener is attached.
                    // Only setLoaded clears it.
                    if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (mOnLoadMoreListener != null) {
                            mOnLoadMoreListener.onLoadMore();
                        }
                        isLoading = true;
                    }
                }
            });
        }

        void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
            this.mOnLoadMoreListener = mOnLoadMoreListener;
        }

        @Override
        public int getItemViewType(int position) {
            // Null entries map to the loading view type; real models map to the item type.
            return arrayList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // getItemViewType produces only these two types.
            if (viewType == VIEW_TYPE_ITEM) {
                View view = LayoutInflater.from(TVSSearchResultOrderActivity.this).inflate(R.layout.row_order_search_mytvs, parent, false);
                return new ItemHolder(view);
            } else if (viewType == VIEW_TYPE_LOADING) {
                View view = LayoutInflater.from(TVSSearchResultOrderActivity.this).inflate(R.layout.layout_loading_item, parent, false);
                return new LoadingViewHolder(view);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            // Loading rows carry no data, so only item rows are bound.
            if (holder instanceof ItemHolder) {
                final ItemHolder itemHolder = (ItemHolder) holder;
                final OrderModel soStockDetailsModel = arrayList.get(position);
                itemHolder.row_order_tv_fuel.setText(soStockDetailsModel.getPartName());
                itemHolder.row_order_tv_fuel_num.setText(soStockDetailsModel.getPartNumber());
                // MRP is shown as the raw string after a rupee prefix. The price is parsed and
                // rounded, then printed with String.valueOf, so 12.5 shows as "12.5".
                itemHolder.activity_mrp.setText(" ₹ " + soStockDetailsModel.getMrp());
                double dPrice = util_.roundTwoDecimals(Double.parseDouble(soStockDetailsModel.getPrice()));
                itemHolder.row_so_cart_tv_price_amount.setText(String.valueOf(dPrice));

                // For a mode other than the three handled here, the row keeps whatever visibility
                // and labels its layout or a recycled holder last had.
                switch (mFrom) {
                    case "new":
                        itemHolder.row_so_cart_tv_price2.setVisibility(View.VISIBLE);
                        itemHolder.activity_new_order_button_stock.setVisibility(View.GONE);
                        itemHolder.row_so_cart_btn_qua.setText("ADD");
                        break;
                    case "return":
                        itemHolder.row_so_cart_tv_price2.setVisibility(View.VISIBLE);
                        itemHolder.activity_new_order_button_stock.setVisibility(View.GONE);
                        itemHolder.row_so_cart_btn_qua.setText("RETURN");
                        break;
                    case "stock":
                        itemHolder.row_so_cart_tv_price2.setVisibility(View.GONE);
                        itemHolder.activity_new_order_button_stock.setVisibility(View.VISIBLE);
                        itemHolder.activity_new_order_button_stock.setText("STOCK - " + soStockDetailsModel.getStock());
                        itemHolder.row_so_cart_btn_qua.setText("ADD");
                        break;
                }

                //Load image from Product Category
                log("category", soStockDetailsModel.getCategory());
                // Maps the category to a drawable, with both "OTHERS" and "Others" using the same
                // one. An unmatched category skips loadImage, so a recycled row keeps its previous
                // image.
                switch (soStockDetailsModel.getCategory()) {
                    case "OTHERS":
                    case "Others":
                        loadImage(itemHolder.row_so_cart_iv_fuel1, R.drawable.cable);
                        loadImage(itemHolder.row_so_cart_iv_fuel11, R.drawable.cable);
                        break;
                    case "OEM":
                        loadImage(itemHolder.row_so_cart_iv_fuel1, R.drawable.bearings);
                        loadImage(itemHolder.row_so_cart_iv_fuel11, R.drawable.bearings);
                        break;
                    case "OES":
                        loadImage(itemHolder.row_so_cart_iv_fuel1, R.drawable.chasis);
                        loadImage(itemHolder.row_so_cart_iv_fuel11, R.drawable.chasis);
                        break;
                    case "OES Manufacturer":
                        loadImage(itemHolder.row_so_cart_iv_fuel1, R.drawable.brake_system);
                        loadImage(itemHolder.row_so_cart_iv_fuel11, R.drawable.brake_system);
                        break;
                }

                // The ADD/RETURN button opens the pop-up with quantity 1 and origin "partListing",
                // so apply inserts a new row without the replace path.
                itemHolder.row_so_cart_btn_qua.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemTap(soStockDetailsModel.getId(), 1, soStockDetailsModel.getPrice(), soStockDetailsModel.getPartName(), soStockDetailsModel.getPartNumber(), soStockDetailsModel.getCategory(), "partListing", itemHolder.row_so_cart_iv_fuel11, soStockDetailsModel.getWarehouse(), soStockDetailsModel.getStock());
                    }
                });

                // A tap on the row body only hides the keyboard.
                itemHolder.row_order.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemTap();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 when arrayList is null, so an adapter with no list still reports an empty
            // list.
            return arrayList == null ? 0 : arrayList.size();
        }

        /**
         * Re-enables the scroll trigger after a page has been appended.
         */
        void setLoaded() {
            isLoading = false;
        }
    }

    /**
     * Inherits from the inner ViewHolder below, which gives the whole item view an empty click
     * handler.
     */
    public class ItemHolder extends ViewHolder {

        private TextView row_so_cart_tv_price2, row_order_tv_fuel, row_order_tv_fuel_num, row_so_cart_tv_unit_price, row_so_cart_tv_price_amount, activity_new_order_button_stock, activity_mrp;
        ImageView row_so_cart_iv_fuel1, row_so_cart_iv_fuel11;
        Button row_so_cart_btn_qua;
        RelativeLayout row_order;

        ItemHolder(@NonNull View itemView) {
            super(itemView);
            row_so_cart_tv_price2 = itemView.findViewById(R.id.row_so_cart_tv_price2);
            row_order_tv_fuel = itemView.findViewById(R.id.row_order_tv_fuel);
            row_order_tv_fuel_num = itemView.findViewById(R.id.row_order_tv_fuel_num);
            row_so_cart_tv_unit_price = itemView.findViewById(R.id.row_so_cart_tv_unit_price);
            row_so_cart_tv_price_amount = itemView.findViewById(R.id.row_so_cart_tv_price_amount);
            activity_new_order_button_stock = itemView.findViewById(R.id.activity_new_order_button_stock);
            row_so_cart_btn_qua = itemView.findViewById(R.id.row_so_cart_btn_qua);
            row_so_cart_iv_fuel1 = itemView.findViewById(R.id.row_so_cart_iv_fuel1);
            row_so_cart_iv_fuel11 = itemView.findViewById(R.id.row_so_cart_iv_fuel11);
            row_order = itemView.findViewById(R.id.row_order);
            activity_mrp = itemView.findViewById(R.id.activity_mrp);
        }
    }

    /**
     * Registers a no-op click handler on each item view, making the row surface clickable. Actions
     * are attached to child views in onBindViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
        }
    }

    @Override
    public void onItemTap(String mPartId, int mQuantity, String mPrice, String mPartName, String mPartNumber, String mPartCategory, String mIn, ImageView imageView, String mWarehouse, String mStock) {
        // These fields stay in place after the pop-up closes, and btn_apply and the quantity
        // buttons read them.
        this.mPartId = mPartId;
        this.mQuantity = mQuantity;
        this.mPrice = mPrice;
        this.mPartName = mPartName;
        this.mPartNumber = mPartNumber;
        this.mPartCategory = mPartCategory;
        this.mIn = mIn;
        this.imageView = imageView;
        this.mWarehouse = mWarehouse;
        this.mStock = mStock;

        // The "login_from" preference chooses the stock display. Sprint reads per-warehouse rows
        // from the local database, and MyTVS uses the row's single stock value. Any other value
        // leaves the stock label and warehouse rows as they were.
        if (getSharedPrefs(TVSSearchResultOrderActivity.this, "login_from", "").equals("Sprint")) {
            // Replaces the helper created in onCreate with a new instance before querying.
            dbHelper = new DBHelper(TVSSearchResultOrderActivity.this);
            Cursor mCursor = dbHelper.getWarehouseDetails(mPartNumber);
            int count = mCursor.getCount();
            log("Count1", "" + count);
            if (count > 0) {
                int row = 1;
                // Counts 1 to 3 use the first row only and hide ll_2nd_row; 4 and 5 add the second
                // row. Any count of 6 or more shows all six slots.
                switch (count) {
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
                // Sums every warehouse's stock, including rows beyond the sixth, which are not
                // displayed. Example: eight warehouses show six labels, but the total covers all
                // eight.
                int mTotalStock = 0;
                mCursor.moveToFirst();
                while (mCursor.isAfterLast() == false) {
                    mTotalStock = mTotalStock + Integer.parseInt(mCursor.getString(mCursor.getColumnIndex("stock")));
                    // Dashes are stripped from the warehouse code before display, so a code such
                    // as "A-1" shows as "A1".
                    String warehouseCode = mCursor.getString(mCursor.getColumnIndex("warehouse_code")).replace("-", "");
                    String warehouseStock = mCursor.getString(mCursor.getColumnIndex("stock"));
                    log("warehouse", warehouseCode);
                    log("stock", warehouseStock);

                    switch (row) {
                        case 1:
                            tv_w1.setText(warehouseCode);
                            tv_s1.setText(warehouseStock);
                            break;
                        case 2:
                            tv_w2.setText(warehouseCode);
                            tv_s2.setText(warehouseStock);
                            break;
                        case 3:
                            tv_w3.setText(warehouseCode);
                            tv_s3.setText(warehouseStock);
                            break;
                        case 4:
                            tv_w4.setText(warehouseCode);
                            tv_s4.setText(warehouseStock);
                            break;
                        case 5:
                            tv_w5.setText(warehouseCode);
                            tv_s5.setText(warehouseStock);
                            break;
                        case 6:
                            tv_w6.setText(warehouseCode);
                            tv_s6.setText(warehouseStock);
                            break;
                    }
                    row++;
                    mCursor.moveToNext();
                    // Set on every pass, so the final text holds the full sum. Example: stocks 5,
                    // 0 and 12 give "AVAILABLE STOCK - 17".
                    tv_stock.setText("AVAILABLE STOCK - " + mTotalStock);
                }
                mCursor.close();
            } else {
                // With no warehouse rows for this part, all warehouse rows are hidden and stock
                // shows 0.
                ll1.setVisibility(View.GONE);
                ll2.setVisibility(View.GONE);
                ll3.setVisibility(View.GONE);
                ll_2nd_row.setVisibility(View.GONE);
                tv_stock.setText("AVAILABLE STOCK - 0");
            }
        } else if (getSharedPrefs(TVSSearchResultOrderActivity.this, "login_from", "").equals("MyTVS")) {
            // Shows the first warehouse slot but does not update tv_w1 or tv_s1 here. The total
            // comes from the row's own stock string.
            ll1.setVisibility(View.VISIBLE);
            ll2.setVisibility(View.GONE);
            ll3.setVisibility(View.GONE);
            ll_2nd_row.setVisibility(View.GONE);
            tv_stock.setText("AVAILABLE STOCK - " + mStock);
        }
        // Both labels start at the unit price. The setText below fires the TextWatcher, which
        // recomputes the total as price times quantity for whatever quantity was passed.
        tv_total_price.setText(util_.roundDecimalsToString(Double.parseDouble(mPrice)));
        tv_unit_price.setText(util_.roundDecimalsToString(Double.parseDouble(mPrice)));
        rl_new_order_pop_up.setVisibility(View.VISIBLE);
        frag_quantity_et_number.setText(String.valueOf(mQuantity));
        // Keeps the cursor after the digits so further typing appends.
        frag_quantity_et_number.setSelection(frag_quantity_et_number.getText().length());
        tv_part_name.setText(mPartName);
        // Return mode relabels the button and hides both the quantity row and the stock label.
        if (mFrom.equals("return")) {
            btn_apply.setText("RETURN");
            ll_quantity.setVisibility(View.GONE);
            tv_stock.setVisibility(View.GONE);
        } else {
            btn_apply.setText("ADD");
        }
    }

    /**
     * The int argument is a drawable resource id. It is used for the image itself as well as for
     * the placeholder and error images.
     */
    private void loadImage(ImageView imageView, int imageUrl) {
        Picasso.get().load(imageUrl).placeholder(imageUrl).error(imageUrl).into(imageView);
    }

    /**
     * Holder for the null placeholder row; it only looks up the spinner.
     */
    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes with the right-slide transition instead of calling the superclass handler,
        // matching rl_back_arrow.
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }
}
