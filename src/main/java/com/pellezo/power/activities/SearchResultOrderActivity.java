/*
 * Shows a paged list of parts and lets the user add one to the local cart, in a mode chosen by the
 * "from" intent extra: new, return, stock, alternative_parts or qr_code. The list is filled from a
 * local database search, from the list_alternate_parts web service for a given OEM part number, or
 * from a single part carried in the intent. Each source fills arrayListSOStockDetailsModel, and
 * initialLoading then copies pages of ten into arrayList, which UserAdapter binds, appending a
 * further page three seconds after the user scrolls near the end. Tapping a row first asks the web
 * service for alternatives unless the screen already lists alternatives; then onItemTap stores the
 * chosen part in fields, shows per-warehouse stock and opens the quantity popup. btn_apply reads
 * those fields to insert a cart row and, when an image view was given, flies a copy of it to the
 * cart icon, whose animation end bumps the badge count that onResume reloads from the database.
 */
package com.pellezo.power.activities;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.espresso.core.internal.deps.guava.base.Predicate;
import androidx.test.espresso.core.internal.deps.guava.collect.Iterables;
import androidx.test.espresso.core.internal.deps.guava.collect.Lists;

import com.google.android.material.appbar.AppBarLayout;
import com.squareup.picasso.Picasso;
import com.pellezo.power.R;
import com.pellezo.power.adapter.OrderAdapter;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.interfaces.OnLoadMoreListener;
import com.pellezo.power.model.SOStockDetailsModel;
import com.pellezo.power.utils.CircleAnimationUtil;
import com.pellezo.power.utils.JsonServiceHandlerPost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 * Acts as the one click listener for every view wired in init and as the OrderAdapter item
 * listener. Its onItemTap overloads are also called directly by UserAdapter rows and by the
 * alternative-parts lookup, so they form the single entry point into the quantity popup.
 */
public class SearchResultOrderActivity extends BaseActivity implements View.OnClickListener, OrderAdapter.ProductItemActionListener {

    RecyclerView activity_new_order_recycler_view;
    RelativeLayout activity_search_result_rl_rv;
    Button btn_cart_count;
    DBHelper dbHelper;
    RelativeLayout rl_new_order_pop_up, rl;
    LinearLayout ll_quantity, ll_2nd_row, ll1, ll2, ll3, ll4, ll5, ll6;
    TextView tv_part_name, tv_unit_price, tv_stock, tv_s1, tv_s2, tv_s3, tv_s4, tv_s5, tv_s6,
            tv_w1, tv_w2, tv_w3, tv_w4, tv_w5, tv_w6, tv_total_price, tv_back, tv_title;
    Button btn_apply;
    ConstraintLayout cl_search;
    TextView activity_new_order_tv_no_parts, logo;
    EditText activity_search_result_et_search, frag_quantity_et_number;
    TextView activity_search_result_tv_parts_list;
    RelativeLayout activity_search_result_rl_filter, rl_back_arrow;
    ImageView quantity_iv_minus, quantity_iv_plus, iv_back_arrow, iv_qr_code;
    Button btn_search;
    AppBarLayout appBarLayout;
    ImageView iv_right;
    /**
     * Full result set for the current mode. The local search replaces it, the alternative-parts
     * loader appends to it, and the qr_code branch adds its one part; paging only ever copies from
     * it into arrayList.
     */
    ArrayList<SOStockDetailsModel> arrayListSOStockDetailsModel;
    ArrayList<SOStockDetailsModel> arrayListFilter;
    /**
     * The popup's current quantity. onItemTap seeds it, the plus and minus buttons change it, the
     * text watcher overwrites it from typed input, and btn_apply writes it into the cart row.
     */
    int mQuantity;
    /**
     * Selection fields for the part shown in the popup, set together in the seven-argument
     * onItemTap. mPrice is parsed as a double every time the total is recomputed, so it must hold
     * numeric text.
     */
    String mPrice, mPartName, mPartCategory, mPartNumber;
    /**
     * Screen mode taken from the "from" extra. It picks the setup in onCreate, the row labels in
     * UserAdapter and what btn_apply does after the insert; the cart buttons rewrite qr_code and
     * alternative_parts to "new" before leaving.
     */
    String mFrom = "", mFilteredText = "All";
    /**
     * mIn records where the popup was opened from and is compared with "cartListing" in btn_apply.
     * mRole comes from employee preferences and decides how part numbers are printed on each row.
     */
    String mIn, mRole = "";
    /**
     * Carries the delayed page appends. onLoadMore replaces it with a new Handler each time, and
     * getSearchedParts clears it before a new search.
     */
    Handler handler;
    Intent intent;
    String oem_part_number = "", main_category = "";
    /**
     * Number shown on the cart badge. onResume resets it from the database, and each finished fly
     * animation adds one.
     */
    private int itemCounter = 0;
    /**
     * Image of the last tapped row, used as the source of the fly animation after btn_apply; it
     * may be null, in which case no animation runs.
     */
    ImageView imageView;
    UserAdapter mUserAdapter;
    /**
     * The page of items the RecyclerView actually shows. UserAdapter reads only this list, and a
     * null entry stands for the loading row at the bottom.
     */
    ArrayList<SOStockDetailsModel> arrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_search_result);
        intent = getIntent();
        // Callers must always pass a "from" extra, because the mode checks below and in onClick
        // call equals on mFrom directly.
        mFrom = intent.getStringExtra("from");
        dbHelper = new DBHelper(SearchResultOrderActivity.this);
        arrayListSOStockDetailsModel = new ArrayList<SOStockDetailsModel>();
        arrayListFilter = new ArrayList<SOStockDetailsModel>();
        arrayList = new ArrayList<SOStockDetailsModel>();
        // Created on the main thread, so runnables posted to it, such as the page appends, run on
        // the UI thread where the adapter may be changed.
        handler = new Handler();

        // Must run before the mode branch, since every branch touches views that init looks up.
        init();

        // Read once here; onBindViewHolder switches on this value for every row it binds.
        mRole = employeePreference.getString("role", "");

        log("mRole", mRole);

        tv_title.setText("SEARCH RESULT");

        // Only these five modes get setup. Any other value leaves the list empty and the search
        // bar visible until a search is run.
        if (mFrom.equals("new")) {
            iv_right.setBackgroundResource(R.drawable.group_3);
            // In new mode a Customer does not see rl; other roles keep it.
            if (employeePreference.getString("role", "").equalsIgnoreCase("Customer")) {
                rl.setVisibility(View.GONE);
            }
        } else if (mFrom.equals("return")) {
            iv_right.setBackgroundResource(R.drawable.upgroup);
        } else if (mFrom.equals("stock")) {
            iv_right.setBackgroundResource(R.drawable.group_3);
            btn_cart_count.setVisibility(View.GONE);
        } else if (mFrom.equals("alternative_parts")) {
            // Alternative mode has no search bar. It starts the web lookup at once with the OEM
            // part number and category from the extras, and the category is copied onto every
            // result because the response is not read for it.
            cl_search.setVisibility(View.GONE);
            iv_right.setBackgroundResource(R.drawable.group_3);
            tv_title.setText("ALTERNATIVE PARTS");
            rl.setVisibility(View.GONE);
            oem_part_number = intent.getStringExtra("oem_part_number");
            main_category = intent.getStringExtra("category");
            new GetAlternativePartsDetails().execute();
        } else if (mFrom.equals("qr_code")) {
            iv_right.setBackgroundResource(R.drawable.group_3);
            rl.setVisibility(View.GONE);
            // A scanned part arrives fully in the extras, so no query is made. The "stock" extra
            // goes through Integer.parseInt, so it must be whole-number text such as "12".
            SOStockDetailsModel m = new SOStockDetailsModel();
            m.setCompany(intent.getStringExtra("company"));
            m.setMainCategoryName(intent.getStringExtra("category"));
            m.setPartNumber(intent.getStringExtra("part_number"));
            m.setPartName(intent.getStringExtra("part_name"));
            m.setStock(Integer.parseInt(intent.getStringExtra("stock")));
            m.setListPrice(intent.getStringExtra("list_price"));
            m.setPhoto(intent.getStringExtra("photo"));
            m.setIgst(intent.getStringExtra("igst"));
            m.setCgst(intent.getStringExtra("cgst"));
            m.setSgst(intent.getStringExtra("sgst"));
            m.setUom(intent.getStringExtra("uom"));
            arrayListSOStockDetailsModel.add(m);
            activity_new_order_recycler_view.setVisibility(View.VISIBLE);
            activity_new_order_tv_no_parts.setVisibility(View.GONE);
            // Shows the single part through the same paging path as the other sources.
            initialLoading();
        }

        frag_quantity_et_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputes the total on every non-empty edit, including those made by setText in
                // the plus and minus buttons and in onItemTap. For example, mPrice "120.00" with
                // "3" typed gives 360.0 passed to roundDecimalsToString. Clearing the field keeps
                // the previous mQuantity and total.
                if (frag_quantity_et_number.getText().toString().trim().length() > 0) {
                    mQuantity = Integer.parseInt(frag_quantity_et_number.getText().toString().trim());
                    Double mAmount = Double.parseDouble(mPrice) * mQuantity;
                    tv_total_price.setText(util_.roundDecimalsToString(mAmount));
                }
            }
        });

        activity_search_result_et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a query. Returning true consumes every
                // editor action, even those that are ignored here.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Length greater than 3 means at least four characters: "ab12" searches, while
                    // "ab1" only shows the toast.
                    if (activity_search_result_et_search.getText().toString().length() > 3) {
                        getSearchedParts();
                    } else {
                        Toast.makeText(SearchResultOrderActivity.this, "Search string should be minimum 4 digit in length", Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            }
        });

        // Same exit as onBackPressed: finish with the right-push transition.
        rl_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
            }
        });

        // The filter area only dismisses the keyboard; onClick does nothing else for it.
        activity_search_result_rl_filter.setOnClickListener(this);

    }

    private void init() {
        rl = (RelativeLayout) findViewById(R.id.rl);
        cl_search = (ConstraintLayout) findViewById(R.id.cl_search);
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        // An empty state set matches every view state, so the app bar's elevation animates to 0.1
        // in all states. StateListAnimator exists only from Lollipop on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StateListAnimator stateListAnimator = new StateListAnimator();
            stateListAnimator.addState(new int[0], ObjectAnimator.ofFloat(appBarLayout, "elevation", 0.1f));
            appBarLayout.setStateListAnimator(stateListAnimator);
        }
        activity_new_order_tv_no_parts = (TextView) findViewById(R.id.activity_new_order_tv_no_parts);
        logo = (TextView) findViewById(R.id.logo);
        logo.setVisibility(View.GONE);
        tv_title = (TextView) findViewById(R.id.tv_title);
        activity_search_result_et_search = (EditText) findViewById(R.id.activity_search_result_et_search);
        // The search field asks for focus when the screen opens.
        activity_search_result_et_search.requestFocus();
        activity_search_result_tv_parts_list = (TextView) findViewById(R.id.activity_search_result_tv_parts_list);
        activity_search_result_rl_filter = (RelativeLayout) findViewById(R.id.activity_search_result_rl_filter);
        iv_back_arrow = (ImageView) findViewById(R.id.iv_back_arrow);
        rl_back_arrow = (RelativeLayout) findViewById(R.id.rl_back_arrow);
        activity_search_result_rl_rv = (RelativeLayout) findViewById(R.id.activity_search_result_rl_rv);
        // Tapping the list area only hides the keyboard.
        activity_search_result_rl_rv.setOnClickListener(this);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right.setOnClickListener(this);
        btn_cart_count = (Button) findViewById(R.id.btn_cart_count);
        btn_cart_count.setOnClickListener(this);
        btn_search = (Button) findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);
        activity_new_order_recycler_view = (RecyclerView) findViewById(R.id.activity_new_order_recycler_view);
        // The list is made non-focusable so it does not take focus itself.
        activity_new_order_recycler_view.setFocusable(false);
        LinearLayoutManager llm = new LinearLayoutManager(SearchResultOrderActivity.this);
        activity_new_order_recycler_view.setLayoutManager(llm);
        iv_qr_code = (ImageView) findViewById(R.id.iv_qr_code);
        iv_qr_code.setOnClickListener(this);

        rl_new_order_pop_up = (RelativeLayout) findViewById(R.id.rl_new_order_pop_up);
        // The quantity popup stays hidden until onItemTap fills and shows it.
        rl_new_order_pop_up.setVisibility(View.GONE);
        // Registering a listener makes the overlay clickable, so taps on it are consumed instead
        // of reaching the list beneath. onClick has no case for its id.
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
        // Counts the cart rows stored for the current customer code. This resyncs itemCounter with
        // the database each time the screen returns, for example after the cart screen removes
        // items, so a count of 3 shows "3" and a count of 0 hides the badge.
        int count = dbHelper.getCartDetails_new(customerPreference.getString("customer_code", ""), 0).getCount();
        log("Count1", count + "");
        itemCounter = count;
        if (count > 0) {
            btn_cart_count.setVisibility(View.VISIBLE);
            btn_cart_count.setText(String.valueOf(count));
        } else btn_cart_count.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_search_result_rl_filter:
                hideKeyBoard();
                break;
            case R.id.activity_search_result_rl_rv:
                hideKeyBoard();
                break;
            case R.id.btn_apply:
                hideKeyBoard();
                // Quantity is checked only in new and return mode, and the isEmpty test runs first
                // so parseInt never sees an empty string. A quantity of "0" shows the toast and
                // breaks before any insert; other modes insert with whatever mQuantity holds.
                if ((mFrom.equals("new") || mFrom.equals("return")) && (frag_quantity_et_number.getText().toString().trim().isEmpty() || Integer.parseInt(frag_quantity_et_number.getText().toString().trim()) < 1)) {
                    Toast.makeText(SearchResultOrderActivity.this, "Quantity can't be empty or 0", Toast.LENGTH_LONG).show();
                    break;
                }
                // btn_apply sits in the popup, which only onItemTap shows, so mIn and the other
                // selection fields are already set when this runs.
                if (mIn.equals("cartListing")) {
                    // When the popup came from the cart listing, getCartDetails is asked for rows
                    // with this part number and customer code. If any exist, deleteCartPartDetails
                    // runs for the same part and customer before the insert.
                    int count = dbHelper.getCartDetails(mPartNumber, "", "", customerPreference.getString("customer_code", "")).getCount();
                    log("Count1", count + "");
                    if (count > 0) {
                        dbHelper.deleteCartPartDetails(mPartNumber, customerPreference.getString("customer_code", ""));
                        // All three insert calls pass the same positional argument list, with
                        // mPrice appearing twice, so a change to the cart columns must be made in
                        // each of them.
                        dbHelper.insertCartDetails(customerPreference.getString("customer_code", ""),
                                employeePreference.getString("employee_code", ""), mPartNumber, mPartName, mPrice,
                                mQuantity, mPartCategory, "", "", "", "", "", "", "-", "", "", "", "", "", "", "",
                                "", "", "", mPrice, 1000, -1, "", 0, 0, "");
                    } else {
                        dbHelper.insertCartDetails(customerPreference.getString("customer_code", ""),
                                employeePreference.getString("employee_code", ""), mPartNumber, mPartName, mPrice,
                                mQuantity, mPartCategory, "", "", "", "", "", "", "-", "", "", "", "", "", "", "",
                                "", "", "", mPrice, 1000, -1, "", 0, 0, "");
                    }

                } else {
                    dbHelper.insertCartDetails(customerPreference.getString("customer_code", ""),
                            employeePreference.getString("employee_code", ""), mPartNumber, mPartName, mPrice,
                            mQuantity, mPartCategory, "", "", "", "", "", "", "-", "", "", "", "", "", "", "",
                            "", "", "", mPrice, 1000, -1, "", 0, 0, "");
                }

                // By this point the check above has already rejected empty or zero quantities for
                // new and return. These branches close the popup and start the fly animation from
                // the stored row image.
                if (mFrom.equals("new")) {
                    if (!frag_quantity_et_number.getText().toString().trim().isEmpty() && Integer.parseInt(frag_quantity_et_number.getText().toString().trim()) >= 1) {
                        rl_new_order_pop_up.setVisibility(View.GONE);
                        onItemTap(imageView);
                    } else {
                        Toast.makeText(SearchResultOrderActivity.this, "Quantity can't be empty or 0", Toast.LENGTH_LONG).show();
                    }
                } else if (mFrom.equals("return")) {
                    if (!frag_quantity_et_number.getText().toString().trim().isEmpty() && Integer.parseInt(frag_quantity_et_number.getText().toString().trim()) >= 1) {
                        rl_new_order_pop_up.setVisibility(View.GONE);
                        onItemTap(imageView);
                    } else {
                        Toast.makeText(SearchResultOrderActivity.this, "Quantity can't be empty or 0", Toast.LENGTH_LONG).show();
                    }
                } else if (mFrom.equals("alternative_parts")) {
                    // Alternative and scanned parts skip the quantity check but still animate into
                    // the cart.
                    rl_new_order_pop_up.setVisibility(View.GONE);
                    onItemTap(imageView);
                } else if (mFrom.equals("qr_code")) {
                    rl_new_order_pop_up.setVisibility(View.GONE);
                    onItemTap(imageView);

                } else rl_new_order_pop_up.setVisibility(View.GONE);
                break;
            case R.id.btn_cart_count: {
                // The cart screen is opened as "new" for scanned or alternative parts. Because
                // this rewrites the field, this screen also behaves as "new" from then on.
                if (mFrom.equals("qr_code") || mFrom.equals("alternative_parts")) mFrom = "new";
                Intent cartIntent = new Intent(SearchResultOrderActivity.this, NewCustomerCartActivity.class);
                cartIntent.putExtra("from", mFrom);
                startActivity(cartIntent);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                break;
            }
            case R.id.iv_right: {
                // Same path as the badge button: the cart icon opens the cart with the possibly
                // rewritten mode.
                if (mFrom.equals("qr_code") || mFrom.equals("alternative_parts")) mFrom = "new";
                Intent cartIntent = new Intent(SearchResultOrderActivity.this, NewCustomerCartActivity.class);
                cartIntent.putExtra("from", mFrom);
                startActivity(cartIntent);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                break;
            }
            case R.id.btn_search:
                // Same four-character minimum as the keyboard search action.
                if (activity_search_result_et_search.getText().toString().length() > 3) {
                    getSearchedParts();
                } else {
                    Toast.makeText(SearchResultOrderActivity.this, "Search string should be minimum 4 digit in length", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_qr_code:
                // The scanner is started and this screen is finished, so going back from the
                // scanner does not return here.
                startActivity(new Intent(this, QRCodeScanningActivity.class));
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                finish();
                break;
            case R.id.quantity_iv_minus:
                hideKeyBoard();
                // Quantity never drops below 1 through this button: at 1, a press changes nothing.
                if (mQuantity > 1) {
                    mQuantity--;
                    frag_quantity_et_number.setText(String.valueOf(mQuantity));
                    // Puts the cursor after the last digit so further typing appends.
                    frag_quantity_et_number.setSelection(frag_quantity_et_number.getText().toString().trim().length());
                    Double mAmount = Double.parseDouble(mPrice) * mQuantity;
                    tv_total_price.setText(util_.roundDecimalsToString(mAmount));
                }
                break;
            case R.id.quantity_iv_plus:
                hideKeyBoard();
                // There is no upper limit here. The setText below also fires the text watcher,
                // which computes the same total again.
                mQuantity++;
                frag_quantity_et_number.setText(String.valueOf(mQuantity));
                frag_quantity_et_number.setSelection(frag_quantity_et_number.getText().toString().trim().length());
                // The total is unit price times quantity; for example, "99.50" times 4 gives 398.0
                // before rounding.
                Double mAmount = Double.parseDouble(mPrice) * mQuantity;
                tv_total_price.setText(util_.roundDecimalsToString(mAmount));
                break;
            case R.id.tv_back:
                hideKeyBoard();
                rl_new_order_pop_up.setVisibility(View.GONE);
                break;
            case R.id.iv_back_arrow:
                // iv_back_arrow has no listener set in init, so this case is reached only if one
                // is registered for that id.
                onBackPressed();
                break;
        }
    }

    //Add to cart
    private void addItemToCart() {
        // Pre-increment, so the badge shows the new count, for example 2 becomes "3".
        btn_cart_count.setText(String.valueOf(++itemCounter));
    }

    private void makeFlyAnimation(ImageView targetView) {

        // A copy of the target image moves to the cart icon iv_right over 500 ms. The badge count
        // changes only in onAnimationEnd, so a cancelled animation does not add to itemCounter.
        new CircleAnimationUtil().attachActivity(this).setTargetView(targetView).setCircleDuration(1).setBorderColor(ContextCompat.getColor(this, R.color.white)).setMoveDuration(500).setDestView(iv_right).setAnimationListener(new Animator.AnimatorListener() {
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
        // The badge is made visible first because onResume hides it when the cart was empty. With
        // a null image no animation runs and the count text is left as it was.
        btn_cart_count.setVisibility(View.VISIBLE);
        if (imageView != null)
            makeFlyAnimation(imageView);
    }

    @Override
    public void onItemTap() {
        // The argument-free overload only dismisses the keyboard.
        hideKeyBoard();
    }

    private void filterByCategory(final String filterText) {
        arrayListFilter = new ArrayList<SOStockDetailsModel>();
        if (filterText.equals("All")) {
            arrayListFilter = arrayListSOStockDetailsModel;
            log("All count", arrayListFilter.size() + "");
        } else {
            arrayListFilter = Lists.newArrayList(Iterables.filter(arrayListSOStockDetailsModel, categoryEquals(filterText)));
            log(filterText + " count", arrayListFilter.size() + "");
        }
        activity_search_result_tv_parts_list.setText(arrayListFilter.size() + " parts listing");

        if (arrayListFilter.size() > 0) {
            activity_new_order_recycler_view.setVisibility(View.VISIBLE);
            OrderAdapter adapter = new OrderAdapter(SearchResultOrderActivity.this, arrayListFilter, mFrom, SearchResultOrderActivity.this, employeePreference.getString("role", ""));
            activity_new_order_recycler_view.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            activity_new_order_recycler_view.setVisibility(View.GONE);
        }
    }

    Predicate<SOStockDetailsModel> categoryEquals(final String filterText) {
        return new Predicate<SOStockDetailsModel>() {
            @Override
            public boolean apply(SOStockDetailsModel input) {
                return input.getMainCategoryName().equals(filterText);
            }
        };
    }

    private void getSearchedParts() {
        new AsyncTask<Void, Void, String>() {
            ProgressDialog progressDialog;
            int count;
            HashMap<String, SOStockDetailsModel> hashMap;
            String totalParts = "0";

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // Drops any page append still pending from the previous result set, so it cannot
                // add old items to the list this search is about to build.
                handler.removeCallbacksAndMessages(null);

                progressDialog = new ProgressDialog(SearchResultOrderActivity.this);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("Kindly wait Parts are searching from local and online server...");
                // The dialog cannot be cancelled, so the screen is blocked until onPostExecute
                // dismisses it.
                progressDialog.setCancelable(false);
                progressDialog.show();
                hideKeyBoard();
            }

            @Override
            protected String doInBackground(Void... strings) {

                log("GetPartDetails", "Called");
                // The query uses the current text of the search field.
                Cursor c = dbHelper.getProductSearch(activity_search_result_et_search.getText().toString());
                int count = c.getCount();
                log("Count1", count + "");
                totalParts = count + " parts listing";
                // A new list replaces the old one, so earlier results are discarded even when this
                // search finds nothing.
                arrayListSOStockDetailsModel = new ArrayList<SOStockDetailsModel>();
                if (count > 0) {
                    c.moveToFirst();
                    while (!c.isAfterLast()) {
                        SOStockDetailsModel m = new SOStockDetailsModel();
                        m.setMainCategoryName(c.getString(c.getColumnIndex("main_category")));
                        m.setSubCategoryName(c.getString(c.getColumnIndex("sub_category")));
                        m.setPartNumber(c.getString(c.getColumnIndex("part_number")));
                        m.setPartName(c.getString(c.getColumnIndex("part_name")));
                        m.setCostPrice(c.getString(c.getColumnIndex("cost_price")));
                        m.setListPrice(c.getString(c.getColumnIndex("list_price")));
                        m.setMrp(c.getString(c.getColumnIndex("mrp")));
                        m.setWarehouseCode(c.getString(c.getColumnIndex("warehouse_code")));
                        m.setWarehouseName(c.getString(c.getColumnIndex("warehouse_name")));
                        m.setPhoto(c.getString(c.getColumnIndex("photo_copy")));
                        m.setIgst(c.getString(c.getColumnIndex("igst")));
                        m.setCgst(c.getString(c.getColumnIndex("cgst")));
                        m.setSgst(c.getString(c.getColumnIndex("sgst")));
                        m.setBrand(c.getString(c.getColumnIndex("brand")));
                        m.setUom(c.getString(c.getColumnIndex("uom")));
                        m.setEta(c.getString(c.getColumnIndex("eta")));
                        // Stock is read by column position 17 rather than by name, so it depends
                        // on the column order of the search cursor.
                        m.setStock(c.getInt(17));
                        // Parts whose number starts with "001" are left out of the list.
                        // totalParts, set from the raw cursor count above, is recomputed in
                        // onPostExecute from the list that was kept.
                        if (!c.getString(c.getColumnIndex("part_number")).startsWith("001")) {
                            arrayListSOStockDetailsModel.add(m);
                        }
                        c.moveToNext();
                    }
                    c.close();
                    log("Parts Count", "" + arrayListSOStockDetailsModel.size());
                }
                return null;
            }

            private void parseSoapResponse(SoapObject res_per) {
                try {
                    SoapObject list = (SoapObject) res_per.getProperty(0);
                    hashMap = new HashMap<String, SOStockDetailsModel>();

                    for (int i = 0; i < list.getPropertyCount(); i++) {
                        SOStockDetailsModel m = new SOStockDetailsModel();
                        SoapObject itmList = (SoapObject) list.getProperty(i);
                        Double d = Double.parseDouble(itmList.getProperty("Stock").toString());

                        if (!itmList.getProperty("MainCategoryName").toString().equals("anyType{}"))
                            m.setMainCategoryName(itmList.getProperty("MainCategoryName").toString());
                        if (!itmList.getProperty("SubCategoryname").toString().equals("anyType{}"))
                            m.setSubCategoryName(itmList.getProperty("SubCategoryname").toString());
                        if (!itmList.getProperty("ItemName").toString().equals("anyType{}"))
                            m.setPartName(itmList.getProperty("ItemName").toString());
                        if (!itmList.getProperty("InventSiteID").toString().equals("anyType{}"))
                            m.setWarehouseCode(itmList.getProperty("InventSiteID").toString());
                        try {
                            if (!itmList.getProperty("SiteDescription").toString().equals("anyType{}")) {
                                m.setWarehouseName(itmList.getProperty("SiteDescription").toString());
                                log("GetStockDetails", "Called");
                            }
                        } catch (Exception e) {
                            m.setWarehouseName("");
                            log("GetStockDetails", "Called1111111111111");
                        }
                        if (!itmList.getProperty("Stock").toString().equals("anyType{}")) {
                            try {
                                m.setStock(d.intValue());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (!itmList.getProperty("CostPrice").toString().equals("anyType{}"))
                            m.setCostPrice(itmList.getProperty("CostPrice").toString());
                        if (!itmList.getProperty("ListPrice").toString().equals("anyType{}"))
                            m.setListPrice(itmList.getProperty("ListPrice").toString());
                        if (!itmList.getProperty("MRP").toString().equals("anyType{}"))
                            m.setMrp(itmList.getProperty("MRP").toString());
                        if (!itmList.getProperty("ItemID").toString().equals("anyType{}")) {
                            m.setPartNumber(itmList.getProperty("ItemID").toString());
                            hashMap.put(itmList.getProperty("ItemID").toString(), m);
                        }
                    }

                    Iterator<Map.Entry<String, SOStockDetailsModel>> it = hashMap.entrySet().iterator();
                    Iterator<String> responseHashMap = hashMap.keySet().iterator();

                    while (responseHashMap.hasNext()) {
                        Map.Entry pair = (Map.Entry) it.next();
                        if (!pair.getKey().toString().startsWith("001")) {
                            log("part number", pair.getKey().toString());
                            while (it.hasNext()) {
                                Map.Entry<String, SOStockDetailsModel> pair1 = it.next();
                                arrayListSOStockDetailsModel.add(pair1.getValue());
                                it.remove();
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // The label counts kept parts only. For example, 12 cursor rows of which 2 start
                // with "001" show "10 parts listing".
                totalParts = arrayListSOStockDetailsModel.size() + " parts listing";
                activity_search_result_tv_parts_list.setText(totalParts);

                if (arrayListSOStockDetailsModel.size() > 0) {
                    activity_new_order_recycler_view.setVisibility(View.VISIBLE);
                    activity_new_order_tv_no_parts.setVisibility(View.GONE);
                    // Rebuilds paging from the first ten results with a new adapter.
                    initialLoading();

                } else {
                    activity_new_order_recycler_view.setVisibility(View.GONE);
                    activity_new_order_tv_no_parts.setVisibility(View.VISIBLE);
                }
                progressDialog.dismiss();
            }
        }.execute();
    }

    /**
     * Binds arrayList and pages it in on scroll. A null entry in arrayList is drawn as the loading
     * row, and isLoading stops a second load from starting before setLoaded is called.
     */
    class UserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final int VIEW_TYPE_ITEM = 0;
        private final int VIEW_TYPE_LOADING = 1;
        /**
         * Rows remaining below the last visible one that trigger the next page.
         */
        private final int visibleThreshold = 10;
        private int lastVisibleItem, totalItemCount;
        private boolean isLoading;
        private OnLoadMoreListener mOnLoadMoreListener;

        void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
            this.mOnLoadMoreListener = mOnLoadMoreListener;
        }

        UserAdapter() {
            // Reuses the LinearLayoutManager set in init; the scroll listener needs its item count
            // and last visible position.
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) activity_new_order_recycler_view.getLayoutManager();

            activity_new_order_recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Each initialLoading creates a new adapter and adds another listener to the
                    // same RecyclerView. Listeners of replaced adapters return here, so only the
                    // current adapter can trigger loads.
                    if (recyclerView.getAdapter() != UserAdapter.this) return;

                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // A load starts once the total is at most the last visible position plus 10.
                    // For example, with 10 items and position 3 visible, 10 <= 13 triggers it at
                    // once.
                    if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        // End has been reached
                        if (mOnLoadMoreListener != null) {
                            mOnLoadMoreListener.onLoadMore();
                        }
                        // isLoading is set even when no listener is registered, and only setLoaded
                        // clears it.
                        isLoading = true;
                    }
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            // Null entries are the loading row that onLoadMore adds; every real item uses the item
            // layout.
            return arrayList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            if (viewType == VIEW_TYPE_ITEM) {
                //inflate your layout and pass it to view holder
                View view = LayoutInflater.from(SearchResultOrderActivity.this).inflate(R.layout.row_order_search, viewGroup, false);

                return new ItemHolder(view);
            } else if (viewType == VIEW_TYPE_LOADING) {
                //inflate your layout and pass it to view holder
                View view = LayoutInflater.from(SearchResultOrderActivity.this).inflate(R.layout.layout_loading_item, viewGroup, false);

                return new SearchResultOrderActivity.LoadingViewHolder(view);
            }

            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {


            if (viewHolder instanceof ItemHolder) {
                ItemHolder userViewHolder = (ItemHolder) viewHolder;
                // Positions map directly onto arrayList, including while the loading row is
                // present.
                final SOStockDetailsModel soStockDetailsModel = arrayList.get(i);
                userViewHolder.tv_company.setText(soStockDetailsModel.getBrand());
                userViewHolder.row_order_tv_fuel.setText(soStockDetailsModel.getPartName());
                userViewHolder.tv_uom.setText(soStockDetailsModel.getUom());
                // A stock of -1 shows an empty label, a positive stock shows "IN STOCK", and
                // exactly 0 shows "LIMITED STOCK AVAILABLE". Other values match no branch.
                if (soStockDetailsModel.getStock() == -1) {
                    userViewHolder.tv_stock.setTextColor(Color.parseColor("#7fc149"));
                    userViewHolder.tv_stock.setText("");
                } else if (soStockDetailsModel.getStock() > 0) {
                    userViewHolder.tv_stock.setTextColor(Color.parseColor("#7fc149"));
                    userViewHolder.tv_stock.setText("IN STOCK");
                } else if (soStockDetailsModel.getStock() == 0) {
                    userViewHolder.tv_stock.setTextColor(Color.parseColor("#ff6556"));
                    userViewHolder.tv_stock.setText("LIMITED STOCK AVAILABLE");
                }

                // Builds the tax label from whichever of IGST, CGST and SGST are set. "", "0.00"
                // and "null" count as unset. For example, CGST 9.00 and SGST 9.00 give "(CGST
                // 9.00% , SGST 9.00% )". With none set the result is "()", and the label is
                // cleared.
                String mGst = "(";
                if (!soStockDetailsModel.getIgst().equals("") && !soStockDetailsModel.getIgst().equals("0.00") && !soStockDetailsModel.getIgst().equals("null")) {
                    mGst = "(IGST " + soStockDetailsModel.getIgst() + "% ";
                    if (!soStockDetailsModel.getCgst().equals("") && !soStockDetailsModel.getCgst().equals("0.00") && !soStockDetailsModel.getCgst().equals("null")) {
                        mGst = mGst + ", CGST " + soStockDetailsModel.getCgst() + "% ";
                        if (!soStockDetailsModel.getSgst().equals("") && !soStockDetailsModel.getSgst().equals("0.00") && !soStockDetailsModel.getSgst().equals("null"))
                            mGst = mGst + ", SGST " + soStockDetailsModel.getSgst() + "% ";
                    } else if (!soStockDetailsModel.getSgst().equals("") && !soStockDetailsModel.getSgst().equals("0.00") && !soStockDetailsModel.getSgst().equals("null"))
                        mGst = mGst + ", SGST " + soStockDetailsModel.getSgst() + "% ";
                } else if (!soStockDetailsModel.getCgst().equals("") && !soStockDetailsModel.getCgst().equals("0.00") && !soStockDetailsModel.getCgst().equals("null")) {
                    mGst = "(CGST " + soStockDetailsModel.getCgst() + "% ";
                    if (!soStockDetailsModel.getSgst().equals("") && !soStockDetailsModel.getSgst().equals("0.00") && !soStockDetailsModel.getSgst().equals("null"))
                        mGst = mGst + ", SGST " + soStockDetailsModel.getSgst() + "% ";
                } else if (!soStockDetailsModel.getSgst().equals("") && !soStockDetailsModel.getSgst().equals("0.00") && !soStockDetailsModel.getSgst().equals("null"))
                    mGst = "(SGST " + soStockDetailsModel.getSgst() + "% ";
                mGst = mGst + ")";
                if (!mGst.equals("()")) userViewHolder.tv_gst.setText(mGst);
                else userViewHolder.tv_gst.setText("");

                log("mRole", "-=-=-=-=-=-=-=-=-=-=-==-" + mRole);
                // Customers see the part number without its first three characters, so "ABC12345"
                // shows as "12345". The other listed roles see it in full, and roles not listed
                // get no text set here.
                switch (mRole) {
                    case "Customer":
                        userViewHolder.row_order_tv_fuel_num.setText(soStockDetailsModel.getPartNumber().substring(3));
                        break;
                    case "Distribution":
                    case "CarCrew Distribution":
                    case "Sales":
                    case "Service":
                    case "ServiceRSA":
                        userViewHolder.row_order_tv_fuel_num.setText(soStockDetailsModel.getPartNumber());
                        break;
                }

                // The list price must parse as a double. It is shown through Html.fromHtml in
                // grey, followed by a red asterisk.
                String mRate = "<font color=#494949>" + util_.roundTwoDecimals(Double.parseDouble(soStockDetailsModel.getListPrice())) + "</font> <font color=#FF4E50>*</font> ";
                userViewHolder.row_so_cart_tv_price_amount.setText(Html.fromHtml(mRate));

                // The mode decides the row's action label (RETURN only in return mode) and whether
                // the stock button and row_so_cart_tv_price2 show. In qr_code mode
                // row_so_cart_tv_price2 keeps its layout visibility.
                switch (mFrom) {
                    case "qr_code":
                        userViewHolder.activity_new_order_button_stock.setVisibility(View.GONE);
                        userViewHolder.row_so_cart_btn_qua.setText("ADD");
                        break;
                    case "new":
                        userViewHolder.row_so_cart_tv_price2.setVisibility(View.GONE);
                        userViewHolder.activity_new_order_button_stock.setVisibility(View.GONE);
                        userViewHolder.row_so_cart_btn_qua.setText("ADD");
                        break;
                    case "alternative_parts":
                        userViewHolder.row_so_cart_tv_price2.setVisibility(View.GONE);
                        userViewHolder.activity_new_order_button_stock.setVisibility(View.GONE);
                        userViewHolder.row_so_cart_btn_qua.setText("ADD");
                        break;
                    case "return":
                        userViewHolder.row_so_cart_tv_price2.setVisibility(View.GONE);
                        userViewHolder.activity_new_order_button_stock.setVisibility(View.GONE);
                        userViewHolder.row_so_cart_btn_qua.setText("RETURN");
                        break;
                    case "stock":
                        userViewHolder.row_so_cart_tv_price2.setVisibility(View.GONE);
                        userViewHolder.activity_new_order_button_stock.setVisibility(View.VISIBLE);
                        // In stock mode the raw stock number is shown, for example "STOCK - 7".
                        userViewHolder.activity_new_order_button_stock.setText("STOCK - " + soStockDetailsModel.getStock());
                        userViewHolder.row_so_cart_btn_qua.setText("ADD");
                        break;
                }
                // An empty photo or the text "null" means no Picasso request is made for this row.
                if (soStockDetailsModel.getPhoto().equals("") || soStockDetailsModel.getPhoto().equals("null")) {
                    log("category", soStockDetailsModel.getMainCategoryName());
                } else {
                    // Both image views load the same photo. row_so_cart_iv_fuel11 is the one
                    // passed on as the source of the fly animation.
                    Picasso.get().load(soStockDetailsModel.getPhoto()).placeholder(R.drawable.others).into(userViewHolder.row_so_cart_iv_fuel1);
                    Picasso.get().load(soStockDetailsModel.getPhoto()).placeholder(R.drawable.others).into(userViewHolder.row_so_cart_iv_fuel11);
                }

                // Opens a new instance of this screen in alternative_parts mode for this row's
                // part number and category.
                userViewHolder.row_so_cart_tv_price2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        intent = new Intent(SearchResultOrderActivity.this, SearchResultOrderActivity.class);
                        intent.putExtra("from", "alternative_parts");
                        intent.putExtra("oem_part_number", soStockDetailsModel.getPartNumber());
                        intent.putExtra("category", soStockDetailsModel.getMainCategoryName());
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                    }
                });

                // Outside alternative mode the web lookup runs first and decides between the
                // alternatives screen and the popup. Inside it, the popup opens directly with
                // quantity 1, so alternatives of alternatives are never looked up.
                userViewHolder.row_so_cart_btn_qua.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mFrom.equals("alternative_parts"))
                            onItemTap(1, soStockDetailsModel.getListPrice(), soStockDetailsModel.getPartName(), soStockDetailsModel.getPartNumber(), soStockDetailsModel.getMainCategoryName(), "partListing", userViewHolder.row_so_cart_iv_fuel11);
                        else getAlternativeParts(soStockDetailsModel, userViewHolder);
                    }
                });

                // Tapping anywhere on the row behaves exactly like the action button.
                userViewHolder.row_order.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mFrom.equals("alternative_parts"))
                            onItemTap(1, soStockDetailsModel.getListPrice(), soStockDetailsModel.getPartName(), soStockDetailsModel.getPartNumber(), soStockDetailsModel.getMainCategoryName(), "partListing", userViewHolder.row_so_cart_iv_fuel11);
                        else getAlternativeParts(soStockDetailsModel, userViewHolder);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Reports the visible page, including a pending loading row, and 0 while arrayList is
            // null.
            return arrayList == null ? 0 : arrayList.size();
        }

        /**
         * Called after a page is appended, allowing the scroll listener to request the next one.
         */
        void setLoaded() {
            isLoading = false;
        }
    }

    /**
     * Base holder that registers itself as its item view's click listener; its onClick does
     * nothing, and row actions are set in onBindViewHolder instead.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
        }
    }

    /**
     * Holder for the loading row built from layout_loading_item.
     */
    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Caches the row views that onBindViewHolder fills and attaches listeners to.
     */
    public class ItemHolder extends ViewHolder implements View.OnClickListener {

        private final TextView row_order_tv_fuel_num, tv_gst, tv_stock, row_so_cart_tv_price2, row_order_tv_fuel, row_so_cart_tv_unit_price, tv_company, row_so_cart_tv_price_amount, activity_new_order_button_stock, tv_uom;
        ImageView row_so_cart_iv_fuel1, row_so_cart_iv_fuel11;
        RelativeLayout row_order;
        Button row_so_cart_btn_qua;

        ItemHolder(View itemView) {
            super(itemView);

            tv_uom = itemView.findViewById(R.id.tv_uom);
            tv_company = itemView.findViewById(R.id.tv_company);
            tv_gst = itemView.findViewById(R.id.tv_gst);
            tv_stock = itemView.findViewById(R.id.tv_stock);
            row_so_cart_tv_price2 = (TextView) itemView.findViewById(R.id.row_so_cart_tv_price2);
            row_order_tv_fuel = (TextView) itemView.findViewById(R.id.row_order_tv_fuel);
            row_order_tv_fuel_num = (TextView) itemView.findViewById(R.id.row_order_tv_fuel_num);
            row_so_cart_tv_unit_price = (TextView) itemView.findViewById(R.id.row_so_cart_tv_unit_price);
            row_so_cart_tv_price_amount = (TextView) itemView.findViewById(R.id.row_so_cart_tv_price_amount);
            activity_new_order_button_stock = (TextView) itemView.findViewById(R.id.activity_new_order_button_stock);
            row_so_cart_btn_qua = itemView.findViewById(R.id.row_so_cart_btn_qua);
            row_so_cart_iv_fuel1 = itemView.findViewById(R.id.row_so_cart_iv_fuel1);
            row_so_cart_iv_fuel11 = itemView.findViewById(R.id.row_so_cart_iv_fuel11);
            row_order = itemView.findViewById(R.id.row_order);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes with the right-push transition instead of the default one.
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }

    @Override
    public void onItemTap(int mQuantity, String mPrice, String mPartName, String mPartNumber, String mPartCategory, String mIn, ImageView imageView) {
        // These fields must be set before the popup is shown, because the text watcher and
        // btn_apply read them afterwards.
        this.mQuantity = mQuantity;
        this.mPrice = mPrice;
        this.mPartName = mPartName;
        this.mPartNumber = mPartNumber;
        this.mPartCategory = mPartCategory;
        this.mIn = mIn;
        this.imageView = imageView;

        // A new DBHelper replaces the one made in onCreate on every tap.
        dbHelper = new DBHelper(SearchResultOrderActivity.this);

        // Each returned row is one warehouse holding this part.
        Cursor c1 = dbHelper.getWarehouseDetails(mPartNumber);
        int count = c1.getCount();
        log("Count1", count + "");
        if (count > 0) {
            // Shows one warehouse slot per row, up to 6. For 1 to 3 rows the second row is hidden.
            // For 4 or more, ll_2nd_row is shown.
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
                    ll_2nd_row.setVisibility(View.VISIBLE);
                    ll1.setVisibility(View.VISIBLE);
                    ll2.setVisibility(View.VISIBLE);
                    ll3.setVisibility(View.VISIBLE);
                    ll4.setVisibility(View.VISIBLE);
                    ll5.setVisibility(View.GONE);
                    ll6.setVisibility(View.GONE);
                    break;
                case 5:
                    ll_2nd_row.setVisibility(View.VISIBLE);
                    ll1.setVisibility(View.VISIBLE);
                    ll2.setVisibility(View.VISIBLE);
                    ll3.setVisibility(View.VISIBLE);
                    ll4.setVisibility(View.VISIBLE);
                    ll5.setVisibility(View.VISIBLE);
                    ll6.setVisibility(View.GONE);
                    break;
                default:
                    ll_2nd_row.setVisibility(View.VISIBLE);
                    ll1.setVisibility(View.VISIBLE);
                    ll2.setVisibility(View.VISIBLE);
                    ll3.setVisibility(View.VISIBLE);
                    ll4.setVisibility(View.VISIBLE);
                    ll5.setVisibility(View.VISIBLE);
                    ll6.setVisibility(View.VISIBLE);
                    break;
            }
            // The loop adds every row's stock to mStock but fills only slots 1 to 6, so extra rows
            // count toward the label without a slot. For example, rows "5" and "0" give slots "5"
            // and "0", a total of 5 and "IN STOCK". The stock column must hold whole-number text.
            int j = 1, mStock = 0;
            c1.moveToFirst();
            while (!c1.isAfterLast()) {
                mStock += Integer.parseInt(c1.getString(c1.getColumnIndex("stock")));
                String warehouse = c1.getString(c1.getColumnIndex("warehouse_code")) != null ?
                        c1.getString(c1.getColumnIndex("warehouse_code")).replace("-", "") : "";
                String stock = c1.getString(c1.getColumnIndex("stock"));
                log("warehouse", warehouse);
                log("stock", stock);
                switch (j) {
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
                j++;
                c1.moveToNext();
                // The label is reset after each row from the running total, so the last row
                // decides what remains.
                if (mStock > 0) {
                    tv_stock.setTextColor(Color.parseColor("#7fc149"));
                    tv_stock.setText("IN STOCK");
                } else {
                    tv_stock.setTextColor(Color.parseColor("#ff6556"));
                    tv_stock.setText("LIMITED STOCK AVAILABLE");
                }
            }
            c1.close();
        } else {
            // With no warehouse rows the slots are hidden and the stock label is cleared.
            ll1.setVisibility(View.GONE);
            ll2.setVisibility(View.GONE);
            ll3.setVisibility(View.GONE);
            ll_2nd_row.setVisibility(View.GONE);
            tv_stock.setText("");
        }

        // Both views start at the unit price. The setText on the quantity field below then fires
        // the watcher, which sets the total to price times mQuantity.
        tv_total_price.setText(util_.roundDecimalsToString(Double.parseDouble(mPrice)));
        tv_unit_price.setText(util_.roundDecimalsToString(Double.parseDouble(mPrice)));

        rl_new_order_pop_up.setVisibility(View.VISIBLE);
        // mPrice is assigned above before this call; the watcher fired by it parses mPrice.
        frag_quantity_et_number.setText(String.valueOf(mQuantity));
        frag_quantity_et_number.setSelection(frag_quantity_et_number.getText().toString().trim().length());
        tv_part_name.setText(mPartName);

        // Return mode relabels the button and hides the quantity controls and the stock label.
        if (mFrom.equals("return")) {
            btn_apply.setText("RETURN");
            ll_quantity.setVisibility(View.GONE);
            tv_stock.setVisibility(View.GONE);
        } else {
            btn_apply.setText("ADD");
        }
    }

    /**
     * Asks list_alternate_parts whether the tapped part has alternatives. The result decides
     * whether to open the alternatives screen or go straight to the quantity popup.
     */
    private void getAlternativeParts(final SOStockDetailsModel soStockDetailsModel, final ItemHolder userViewHolder) {

        new AsyncTask<Void, Void, JSONObject>() {
            ProgressDialog progressDialog;
            JSONObject jsonCompletedReceiptObj;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = new ProgressDialog(SearchResultOrderActivity.this);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("Loading...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            @Override
            protected JSONObject doInBackground(Void... strings) {
                log("list_alternate_parts", "Called");
                HashMap<String, String> nameValue = new HashMap<>();
                nameValue.put("oem_part_number", soStockDetailsModel.getPartNumber());
                // This lookup sends company_id, while GetAlternativePartsDetails sends
                // customer_code for the same endpoint.
                nameValue.put("company_id", employeePreference.getString("company_id", ""));
                log("part_number", "=-=-=-" + soStockDetailsModel.getPartNumber());
                JsonServiceHandlerPost jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.DOMAIN + "list_alternate_parts", nameValue, SearchResultOrderActivity.this);
                jsonCompletedReceiptObj = jsonServiceHandlerObject.ServiceDataMultipart(true, "sprint");
                log("JsonObject response", "------>>" + jsonCompletedReceiptObj);

                return jsonCompletedReceiptObj;
            }

            @Override
            protected void onPostExecute(JSONObject jsonObject) {
                super.onPostExecute(jsonObject);
                progressDialog.dismiss();
                // optJSONArray returns null when "parts" is missing or is not an array, and that
                // case opens the popup.
                JSONArray partsList = jsonCompletedReceiptObj.optJSONArray("parts");

                try {
                    if (partsList != null) {
                        // A non-empty list opens the alternatives screen; an empty or missing list
                        // opens the popup with quantity 1 and the row image as the animation
                        // source.
                        if (partsList.length() > 0) {
                            intent = new Intent(SearchResultOrderActivity.this, SearchResultOrderActivity.class);
                            intent.putExtra("from", "alternative_parts");
                            intent.putExtra("oem_part_number", soStockDetailsModel.getPartNumber());
                            intent.putExtra("category", soStockDetailsModel.getMainCategoryName());
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                        } else
                            onItemTap(1, soStockDetailsModel.getListPrice(), soStockDetailsModel.getPartName(), soStockDetailsModel.getPartNumber(), soStockDetailsModel.getMainCategoryName(), "partListing", userViewHolder.row_so_cart_iv_fuel11);
                    } else
                        onItemTap(1, soStockDetailsModel.getListPrice(), soStockDetailsModel.getPartName(), soStockDetailsModel.getPartNumber(), soStockDetailsModel.getMainCategoryName(), "partListing", userViewHolder.row_so_cart_iv_fuel11);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * Loads the alternatives for oem_part_number into arrayListSOStockDetailsModel in the
     * background. Each part is priced from the local table when a local row exists, and the list
     * is shown through initialLoading.
     */
    private class GetAlternativePartsDetails extends AsyncTask<Void, Void, JSONObject> {
        ProgressDialog progressDialog;
        JSONObject jsonCompletedReceiptObj;
        JsonServiceHandlerPost jsonServiceHandlerObject;
        String totalParts = "0";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(SearchResultOrderActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... strings) {
            log("list_alternate_parts", "Called");
            HashMap<String, String> nameValue = new HashMap<>();
            nameValue.put("oem_part_number", oem_part_number);
            // Sends customer_code with the OEM part number.
            nameValue.put("customer_code", customerPreference.getString("customer_code", ""));
            log("part_number", "=-=-=-" + oem_part_number);
            jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.DOMAIN + "list_alternate_parts", nameValue, SearchResultOrderActivity.this);
            jsonCompletedReceiptObj = jsonServiceHandlerObject.ServiceDataMultipart(true, "sprint");
            log("JsonObject response", "------>>" + jsonCompletedReceiptObj);
            // The response is parsed on the background thread; only the list and label are changed
            // on the UI thread.
            JSONArray partsList = jsonCompletedReceiptObj.optJSONArray("parts");
            if (partsList != null) {
                try {
                    for (int i = 0; i < partsList.length(); i++) {
                        SOStockDetailsModel m = new SOStockDetailsModel();
                        JSONObject obj = partsList.optJSONObject(i);

                        String part_number = obj.optString("alternate_part_number");
                        // Looks for the alternative part in the local table to take its price from
                        // there.
                        Cursor c = dbHelper.getAlternativePriceByPartNumber(part_number);

                        m.setPartName(obj.optString("alternate_part_description"));
                        m.setPartNumber(obj.optString("alternate_part_number"));
                        m.setStock(obj.optInt("stock"));

                        // A local list_price wins over the service's unit_price. For example,
                        // local "450.00" is used even if the service sends "480.00", and the
                        // service value is used only when no local row is found.
                        if (c != null && c.getCount() > 0) {
                            c.moveToFirst();
                            log("part_id_local", "-=-=-=-=" + c.getString(c.getColumnIndex("part_number")));
                            log("part_catgry", "-=-=-=-=" + c.getString(c.getColumnIndex("list_price")));

                            String mListPrice = c.getString(c.getColumnIndex("list_price"));
                            c.close();

                            m.setListPrice(mListPrice);
                        } else m.setListPrice(obj.optString("unit_price"));

                        // The category comes from the intent, so every alternative inherits the
                        // OEM part's category.
                        m.setMainCategoryName(main_category);
                        m.setBrand(obj.optString("brand"));
                        m.setIgst(obj.optString("igst"));
                        m.setCgst(obj.optString("cgst"));
                        m.setSgst(obj.optString("sgst"));
                        m.setCompany(obj.optString("company"));
                        m.setPhoto(obj.optString("photo_path"));
                        m.setMrp(obj.optString("mrp"));
                        m.setCostPrice(obj.optString("cost_price"));
                        // optString returns "" for a missing key, so a missing or blank uom
                        // becomes "1.00".
                        if (obj.optString("uom").equals("")) m.setUom("1.00");
                        else m.setUom(obj.optString("uom"));

                        // Appends to the list created in onCreate, which is still empty in this
                        // mode.
                        arrayListSOStockDetailsModel.add(m);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            return jsonCompletedReceiptObj;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            progressDialog.dismiss();
            // The label counts all parts parsed from the response.
            totalParts = arrayListSOStockDetailsModel.size() + " parts listing";
            activity_search_result_tv_parts_list.setText(totalParts);

            if (arrayListSOStockDetailsModel.size() > 0) {
                activity_new_order_recycler_view.setVisibility(View.VISIBLE);
                activity_new_order_tv_no_parts.setVisibility(View.GONE);
                initialLoading();
            } else {
                activity_new_order_recycler_view.setVisibility(View.GONE);
                activity_new_order_tv_no_parts.setVisibility(View.VISIBLE);
                // With no results the list is hidden and the empty-state text names alternative
                // parts.
                activity_new_order_tv_no_parts.setText("No Alternative Parts Found");
            }
        }
    }

    public void initialLoading() {
        // A new page list is started on every call, so the adapter never shows rows from an
        // earlier result set.
        arrayList = new ArrayList<SOStockDetailsModel>();
        final int max = 10;
        if (arrayListSOStockDetailsModel.size() != 0) {
            // Only the first ten go in now. For example, 23 results show 10, then the loads add
            // items 10 to 19 and then 20 to 22.
            if (arrayListSOStockDetailsModel.size() > 10) {
                for (int i = 0; i < max; i++) {
                    final SOStockDetailsModel current = arrayListSOStockDetailsModel.get(i);
                    arrayList.add(current);
                }
            } else {
                for (int i = 0; i < arrayListSOStockDetailsModel.size(); i++) {
                    final SOStockDetailsModel current = arrayListSOStockDetailsModel.get(i);
                    arrayList.add(current);
                }
            }
        }

        log("arrayList size", "--------------------------------------------------" + arrayList.size());


        // A new adapter is created each time; its constructor adds the scroll listener that drives
        // paging.
        mUserAdapter = new UserAdapter();
        activity_new_order_recycler_view.setAdapter(mUserAdapter);
        // Returns the list to the top for the new results.
        activity_new_order_recycler_view.smoothScrollToPosition(0);
        mUserAdapter.notifyDataSetChanged();
        mUserAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                log("haint", "Load More");
                //add null , so the adapter will check view_type and show progress bar at bottom
                arrayList.add(null);
                // The loading row is appended at the end, at the index arrayList.size() - 1 just
                // computed.
                mUserAdapter.notifyItemInserted(arrayList.size() - 1);

                // A new Handler replaces the field, and getSearchedParts clears whichever handler
                // is current before searching again.
                handler = new Handler();

                // The next page is appended after a fixed 3000 ms delay.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        log("haint", "Load More 2");
                        //remove progress item
                        arrayList.remove(arrayList.size() - 1);
                        mUserAdapter.notifyItemRemoved(arrayList.size());
                        //add the next page of up to 10 items
                        int start = arrayList.size();
                        int end = start + 10;
                        // When every result is already shown, setLoaded is not called, isLoading
                        // stays true and this adapter requests no further pages.
                        if (arrayListSOStockDetailsModel.size() > start) {
                            if (end > arrayListSOStockDetailsModel.size()) {
                                end = arrayListSOStockDetailsModel.size();
                            }

                            for (int i = start; i < end; i++) {
                                final SOStockDetailsModel current = arrayListSOStockDetailsModel.get(i);
                                arrayList.add(current);
                            }
                            mUserAdapter.notifyDataSetChanged();
                            mUserAdapter.setLoaded();
                        }
                    }
                }, 3000);

            }
        });

    }

    private void loadImage(ImageView mFuelPic, int img) {

        Picasso.get()
                .load(img)
                .placeholder(img)
                .error(img)
                .into(mFuelPic);
    }


}
