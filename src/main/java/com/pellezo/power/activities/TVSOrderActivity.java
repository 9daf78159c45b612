/*
 * Lists parts for one category fetched from a JSON service, lets the user open a popup for a part
 * to set a quantity and see price and warehouse stock, then writes the choice to the local cart
 * database. Category taps call getPartDetails, whose background task rebuilds arrayListOrderModel
 * and binds it to a TVSOrderAdapter that gets this activity as its ProductItemActionListener. The
 * ten-argument onItemTap copies the chosen part into the m-prefixed fields, and the apply, plus,
 * minus and text-watcher code later reads them, so that call must come before any of them. After a
 * cart write, an image flies to the cart icon and the badge count grows by one when the flight
 * ends. onResume resets that badge from the database row count.
 */
package com.pellezo.power.activities;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.squareup.picasso.Picasso;
import com.pellezo.power.R;
import com.pellezo.power.adapter.TVSOrderAdapter;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.interfaces.OnLoadMoreListener;
import com.pellezo.power.model.OrderModel;
import com.pellezo.power.utils.CircleAnimationUtil;
import com.pellezo.power.utils.JsonServiceHandlerGet;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the view references plus one shared selection state, the m-prefixed part fields. The popup
 * handlers read that state, and onItemTap overwrites it on each part tap.
 */
public class TVSOrderActivity extends BaseActivity implements View.OnClickListener, TVSOrderAdapter.ProductItemActionListener {
    /**
     * Reused for the launching intent and for each outgoing navigation intent built in onClick.
     */
    Intent intent;
    /**
     * Mode flag set to "new" in onCreate. Its value picks the apply button label, the validation
     * path in btn_apply, the row layout in UserAdapter and the extra passed to the cart and search
     * screens.
     */
    String mFrom = "";
    TextView et_search, tv_back, tv_unit_price, tv_part_name, tv_total_price, tv_stock,
            tv_title, tv_fpp, logo, tv_w1, tv_w2, tv_w3, tv_w4, tv_w5, tv_w6, tv_s1, tv_s2, tv_s3, tv_s4, tv_s5, tv_s6,
            activity_new_order_tv_parts_list, activity_new_order_tv_no_parts, tv_bearing, tv_body_chassis_parts, tv_brake_system, tv_cables,
            tv_child_parts, tv_clutch, tv_consumables, tv_cooling_system, tv_e_and_e, tv_engine, tv_fasteners, tv_filter_air,
            tv_frame_assemblies, tv_front_axie, tv_fully_built_parts, tv_gear_box, tv_lubrication, tv_rear_axie, tv_rubber, tv_shaft,
            tv_steering, tv_suspension, tv_tools, tv_others;
    RelativeLayout rl_back, rl_new_order_pop_up;
    LinearLayout ll_2nd_row, ll1, ll2, ll3, ll4, ll5, ll6, ll_quantity;
    Button btn_apply, btn_cart_count;
    EditText frag_quantity_et_number;
    ImageView quantity_iv_minus, quantity_iv_plus, iv_cart;
    RecyclerView activity_new_order_recycler_view;
    /**
     * arrayListOrderModel is replaced wholesale by each successful fetch and by initialLoading,
     * and both adapters read this field rather than a copy of their own.
     */
    ArrayList<OrderModel> arrayListOrderModel, arrayListSOStockDetailsModel;
    AppBarLayout appBarLayout;
    View v0, v1, v2, v3, v4, v5, v6, v7, v8, v9, v10, v11, v12, v13, v14, v15, v16, v17, v18, v19, v20, v21, v22, v23, v24;
    ProgressDialog progressDialog;
    /**
     * Snapshot of the part last tapped, stored by onItemTap. mPrice is parsed as a double wherever
     * a total is computed, so it must hold a numeric string by then.
     */
    String mPartId, mPartName, mPartNumber, mPrice, mPartCategory, mIn, mWarehouse, mStock;
    /**
     * Current popup quantity, shared by the text watcher, the plus and minus buttons and the apply
     * handler.
     */
    int mQuantity;
    ImageView imageView;
    DBHelper dbHelper;
    /**
     * Badge number. onResume sets it to the cart row count, and addItemToCart pre-increments it
     * after each finished fly animation.
     */
    private int itemCounter = 0;
    UserAdapter mUserAdapter;
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must run before tv_title, iv_cart and btn_cart_count are used below, because it is
        // where those fields get their views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);

        handler = new Handler();

        init();

        intent = getIntent();
        mFrom = "new";
        tv_title.setText("NEW ORDER");
        iv_cart.setBackgroundResource(R.drawable.group_3);
        btn_cart_count.setVisibility(View.GONE);
        arrayListSOStockDetailsModel = new ArrayList<>();

        dbHelper = new DBHelper(TVSOrderActivity.this);
        // The first load uses the OEM path, matching the v1 indicator that init leaves visible.
        getPartDetails("part/category/OEM");

        // From API 21 the app bar gets a one-state animator that fixes its elevation at 0.1, which
        // replaces the default state-based elevation changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StateListAnimator stateListAnimator = new StateListAnimator();
            stateListAnimator.addState(new int[]{}, ObjectAnimator.ofFloat(appBarLayout, "elevation", 0.1f));
            appBarLayout.setStateListAnimator(stateListAnimator);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Counts all cart rows in the database so the badge shows the right number after returning
        // from the cart or search screens. For example, three rows show "3", and the next finished
        // add shows "4" because itemCounter is synced here.
        Cursor warehouse = dbHelper.getCartDetailsMyTvs();
        int count = warehouse.getCount();
        log("Count1", "" + count);


        itemCounter = count;
        if (count > 0) {
            btn_cart_count.setVisibility(View.VISIBLE);
            btn_cart_count.setText(String.valueOf(count));
        } else
            btn_cart_count.setVisibility(View.GONE);
    }

    /**
     * Finds every view and wires click listeners. Only the first two category tabs stay visible,
     * labelled OEM and OES. The other two labelled tabs are hidden but still wired, and the
     * remaining category views are hidden.
     */
    private void init() {
        dbHelper = new DBHelper(TVSOrderActivity.this);
        arrayListSOStockDetailsModel = new ArrayList<>();
        activity_new_order_recycler_view = findViewById(R.id.activity_new_order_recycler_view);
        // Keeps the list from taking focus, so opening the screen does not move focus into the
        // rows.
        activity_new_order_recycler_view.setFocusable(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                TVSOrderActivity.this);
        activity_new_order_recycler_view.setLayoutManager(linearLayoutManager);

        frag_quantity_et_number = findViewById(R.id.frag_quantity_et_number);

        ll1 = findViewById(R.id.ll1);
        ll2 = findViewById(R.id.ll2);
        ll3 = findViewById(R.id.ll3);
        ll4 = findViewById(R.id.ll4);
        ll5 = findViewById(R.id.ll5);
        ll6 = findViewById(R.id.ll6);
        tv_fpp = findViewById(R.id.tv_fpp);
        v0 = findViewById(R.id.v0);
        tv_fpp.setVisibility(View.GONE);
        v0.setVisibility(View.GONE);
        ll_2nd_row = findViewById(R.id.ll_2nd_row);
        ll_quantity = findViewById(R.id.ll_quantity);
        // The quantity row starts hidden. No code in this class makes it visible again.
        ll_quantity.setVisibility(View.GONE);

        rl_new_order_pop_up = findViewById(R.id.rl_new_order_pop_up);
        // The popup stays hidden until onItemTap shows it. Giving it a click listener, whose case
        // in onClick does nothing, makes it clickable, so taps on its background are consumed and
        // do not reach the list beneath.
        rl_new_order_pop_up.setVisibility(View.GONE);
        rl_new_order_pop_up.setOnClickListener(this);

        activity_new_order_tv_no_parts = findViewById(R.id.activity_new_order_tv_no_parts);
        tv_title = findViewById(R.id.tv_title);
        logo = findViewById(R.id.logo);
        logo.setVisibility(View.GONE);
        appBarLayout = findViewById(R.id.appBarLayout);

        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);

        quantity_iv_minus = findViewById(R.id.quantity_iv_minus);
        quantity_iv_minus.setOnClickListener(this);
        quantity_iv_plus = findViewById(R.id.quantity_iv_plus);
        quantity_iv_plus.setOnClickListener(this);

        iv_cart = findViewById(R.id.iv_cart);
        iv_cart.setOnClickListener(this);

        btn_apply = findViewById(R.id.btn_apply);
        btn_apply.setOnClickListener(this);
        btn_cart_count = findViewById(R.id.btn_cart_count);
        btn_cart_count.setOnClickListener(this);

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
        tv_back = findViewById(R.id.tv_back);
        tv_back.setOnClickListener(this);
        tv_unit_price = findViewById(R.id.tv_unit_price);
        tv_part_name = findViewById(R.id.tv_part_name);
        tv_total_price = findViewById(R.id.tv_total_price);
        tv_stock = findViewById(R.id.tv_stock);
        et_search = findViewById(R.id.et_search);
        et_search.setOnClickListener(this);
        v1 = findViewById(R.id.v1);
        v2 = findViewById(R.id.v2);
        v3 = findViewById(R.id.v3);
        v4 = findViewById(R.id.v4);
        v5 = findViewById(R.id.v5);
        v6 = findViewById(R.id.v6);
        v7 = findViewById(R.id.v7);
        v8 = findViewById(R.id.v8);
        v9 = findViewById(R.id.v9);
        v10 = findViewById(R.id.v10);
        v11 = findViewById(R.id.v11);
        v12 = findViewById(R.id.v12);
        v13 = findViewById(R.id.v13);
        v14 = findViewById(R.id.v14);
        v15 = findViewById(R.id.v15);
        v16 = findViewById(R.id.v16);
        v17 = findViewById(R.id.v17);
        v18 = findViewById(R.id.v18);
        v19 = findViewById(R.id.v19);
        v20 = findViewById(R.id.v20);
        v21 = findViewById(R.id.v21);
        v22 = findViewById(R.id.v22);
        v23 = findViewById(R.id.v23);
        v24 = findViewById(R.id.v24);

        // v1 to v4 mark the selected category tab. onClick shows one and hides the other three,
        // and v1 starts visible to match the OEM load in onCreate.
        v1.setVisibility(View.VISIBLE);
        v2.setVisibility(View.GONE);
        v3.setVisibility(View.GONE);
        v4.setVisibility(View.GONE);
        v5.setVisibility(View.GONE);
        v6.setVisibility(View.GONE);
        v7.setVisibility(View.GONE);
        v8.setVisibility(View.GONE);
        v9.setVisibility(View.GONE);
        v10.setVisibility(View.GONE);
        v11.setVisibility(View.GONE);
        v12.setVisibility(View.GONE);
        v13.setVisibility(View.GONE);
        v14.setVisibility(View.GONE);
        v15.setVisibility(View.GONE);
        v16.setVisibility(View.GONE);
        v17.setVisibility(View.GONE);
        v18.setVisibility(View.GONE);
        v19.setVisibility(View.GONE);
        v20.setVisibility(View.GONE);
        v21.setVisibility(View.GONE);
        v22.setVisibility(View.GONE);
        v23.setVisibility(View.GONE);
        v24.setVisibility(View.GONE);

        activity_new_order_tv_parts_list = findViewById(R.id.activity_new_order_tv_parts_list);
        tv_bearing = findViewById(R.id.tv_bearing);
        tv_body_chassis_parts = findViewById(R.id.tv_body_chassis_parts);
        tv_brake_system = findViewById(R.id.tv_brake_system);
        tv_cables = findViewById(R.id.tv_cables);
        tv_child_parts = findViewById(R.id.tv_child_parts);
        tv_clutch = findViewById(R.id.tv_clutch);
        tv_consumables = findViewById(R.id.tv_consumables);
        tv_cooling_system = findViewById(R.id.tv_cooling_system);
        tv_e_and_e = findViewById(R.id.tv_e_and_e);
        tv_engine = findViewById(R.id.tv_engine);
        tv_fasteners = findViewById(R.id.tv_fasteners);
        tv_filter_air = findViewById(R.id.tv_filter_air);
        tv_frame_assemblies = findViewById(R.id.tv_frame_assemblies);
        tv_front_axie = findViewById(R.id.tv_front_axie);
        tv_fully_built_parts = findViewById(R.id.tv_fully_built_parts);
        tv_gear_box = findViewById(R.id.tv_gear_box);
        tv_lubrication = findViewById(R.id.tv_lubrication);
        tv_shaft = findViewById(R.id.tv_shaft);
        tv_rear_axie = findViewById(R.id.tv_rear_axie);
        tv_rubber = findViewById(R.id.tv_rubber);
        tv_steering = findViewById(R.id.tv_steering);
        tv_suspension = findViewById(R.id.tv_suspension);
        tv_tools = findViewById(R.id.tv_tools);
        tv_others = findViewById(R.id.tv_others);

        tv_bearing.setOnClickListener(this);
        tv_body_chassis_parts.setOnClickListener(this);
        tv_brake_system.setOnClickListener(this);
        tv_cables.setOnClickListener(this);

        // Labels are set in code. Each visible label matches the category path that its case in
        // onClick requests.
        tv_bearing.setText("OEM");
        tv_body_chassis_parts.setText("OES");
        tv_brake_system.setText("OES Manufacturer");
        tv_brake_system.setVisibility(View.GONE);
        tv_cables.setText("OTHERS");
        tv_cables.setVisibility(View.GONE);


        tv_child_parts.setOnClickListener(this);
        tv_clutch.setOnClickListener(this);
        tv_consumables.setOnClickListener(this);
        tv_cooling_system.setOnClickListener(this);
        tv_e_and_e.setOnClickListener(this);
        tv_engine.setOnClickListener(this);
        tv_fasteners.setOnClickListener(this);
        tv_filter_air.setOnClickListener(this);
        tv_frame_assemblies.setOnClickListener(this);
        tv_fully_built_parts.setOnClickListener(this);
        tv_gear_box.setOnClickListener(this);
        tv_lubrication.setOnClickListener(this);
        tv_shaft.setOnClickListener(this);
        tv_rear_axie.setOnClickListener(this);
        tv_rubber.setOnClickListener(this);
        tv_steering.setOnClickListener(this);
        tv_suspension.setOnClickListener(this);
        tv_tools.setOnClickListener(this);
        tv_others.setOnClickListener(this);
        tv_front_axie.setOnClickListener(this);

        tv_child_parts.setVisibility(View.GONE);
        tv_clutch.setVisibility(View.GONE);
        tv_consumables.setVisibility(View.GONE);
        tv_cooling_system.setVisibility(View.GONE);
        tv_e_and_e.setVisibility(View.GONE);
        tv_engine.setVisibility(View.GONE);
        tv_fasteners.setVisibility(View.GONE);
        tv_filter_air.setVisibility(View.GONE);
        tv_frame_assemblies.setVisibility(View.GONE);
        tv_fully_built_parts.setVisibility(View.GONE);
        tv_gear_box.setVisibility(View.GONE);
        tv_lubrication.setVisibility(View.GONE);
        tv_shaft.setVisibility(View.GONE);
        tv_rear_axie.setVisibility(View.GONE);
        tv_rubber.setVisibility(View.GONE);
        tv_steering.setVisibility(View.GONE);
        tv_suspension.setVisibility(View.GONE);
        tv_tools.setVisibility(View.GONE);
        tv_others.setVisibility(View.GONE);
        tv_front_axie.setVisibility(View.GONE);

        // Recomputes the total on every edit, including the setText calls made by onItemTap and
        // the plus and minus buttons. An empty field leaves mQuantity and the total unchanged.
        frag_quantity_et_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // For example, mPrice "12.5" with text "4" sets mQuantity to 4 and shows 50.0
                // formatted by roundDecimalsToString. Text that is not an integer makes parseInt
                // throw.
                if (frag_quantity_et_number.getText().length() > 0) {
                    mQuantity = Integer.parseInt(frag_quantity_et_number.getText().toString());
                    double total = Double.parseDouble(mPrice) * mQuantity;
                    tv_total_price.setText(util_.roundDecimalsToString(total));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Several ids share the same destination, and the four tab cases
        // differ only in which indicator they show and which path they load.
        switch (v.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;

            // The cart icon and the count badge open the same cart screen with the current mode as
            // the "from" extra.
            case R.id.iv_cart:
                intent = new Intent(TVSOrderActivity.this, TVSOrderCartActivity.class);
                intent.putExtra("from", mFrom);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_enter,
                        R.anim.push_left_exit);
                break;

            // The search field opens the search screen instead of taking input here.
            case R.id.et_search:
                intent = new Intent(TVSOrderActivity.this, TVSSearchResultOrderActivity.class);
                intent.putExtra("from", mFrom);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_enter,
                        R.anim.push_left_exit);
                break;

            case R.id.btn_cart_count:
                intent = new Intent(TVSOrderActivity.this, TVSOrderCartActivity.class);
                intent.putExtra("from", mFrom);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_enter,
                        R.anim.push_left_exit);
                break;

            // Each tab case shows its own indicator, hides the other three, and reloads the list.
            // That reload replaces arrayListOrderModel and the adapter.
            case R.id.tv_bearing:
                v1.setVisibility(View.VISIBLE);
                v2.setVisibility(View.GONE);
                v3.setVisibility(View.GONE);
                v4.setVisibility(View.GONE);
                getPartDetails("part/category/OEM");
                break;

            case R.id.tv_body_chassis_parts:
                v1.setVisibility(View.GONE);
                v2.setVisibility(View.VISIBLE);
                v3.setVisibility(View.GONE);
                v4.setVisibility(View.GONE);
                getPartDetails("part/category/OES");
                break;

            case R.id.tv_brake_system:
                v1.setVisibility(View.GONE);
                v2.setVisibility(View.GONE);
                v3.setVisibility(View.VISIBLE);
                v4.setVisibility(View.GONE);
                // The space in the category name is sent percent-encoded as %20 in the request
                // path.
                getPartDetails("part/category/OES%20Manufacturer");
                break;

            case R.id.tv_cables:
                v1.setVisibility(View.GONE);
                v2.setVisibility(View.GONE);
                v3.setVisibility(View.GONE);
                v4.setVisibility(View.VISIBLE);
                getPartDetails("part/category/OTHERS");
                break;
            // Validation runs before any database write. With mFrom set to "new", an empty
            // quantity or one below 1 shows a toast and leaves the handler before anything is
            // stored.
            case R.id.btn_apply:

                util_.hideKeyboard(this);

                if ((mFrom.equals("new") || mFrom.equals("return")) && (frag_quantity_et_number.getText().toString().trim().isEmpty() || Integer.parseInt(frag_quantity_et_number.getText().toString()) < 1)) {
                    Toast.makeText(TVSOrderActivity.this, "Quantity can't be empty or 0", Toast.LENGTH_LONG).show();
                    break;
                }

                // The total is computed from the quantity and price stored by the last onItemTap
                // call. The cart write below happens only after the quantity check above.
                double total = mQuantity * Double.parseDouble(mPrice);
                // mIn of "cartListing" deletes any cart row with the same part number before
                // inserting, so that part ends with one row holding the new quantity. Any other
                // mIn, such as the "partListing" sent by the UserAdapter row button, inserts
                // without checking for an existing row.
                if (mIn.equals("cartListing")) {
                    // Only the row count is used, to decide whether a delete is needed first.
                    Cursor warehouse = dbHelper.getCartDetailsMyTvsByPartNumber(mPartNumber);
                    int count = warehouse.getCount();
                    log("Count1", "" + count);
                    if (count > 0) {
                        dbHelper.deleteCartPartDetailsMyTvs(mPartNumber);
                        dbHelper.insertCartDetailsMyTvs(mPartId, mPartName, mPartNumber, mPrice, String.valueOf(mQuantity), mWarehouse, mStock, mPartCategory, util_.roundDecimalsToString(total));
                    } else
                        dbHelper.insertCartDetailsMyTvs(mPartId, mPartName, mPartNumber, mPrice, String.valueOf(mQuantity), mWarehouse, mStock, mPartCategory, util_.roundDecimalsToString(total));
                } else
                    dbHelper.insertCartDetailsMyTvs(mPartId, mPartName, mPartNumber, mPrice, String.valueOf(mQuantity), mWarehouse, mStock, mPartCategory, util_.roundDecimalsToString(total));

                // After the write, the new and return modes check the quantity again, close the
                // popup and start the fly animation from the image stored by onItemTap. Any other
                // mode just closes the popup.
                if (mFrom.equals("new")) {
                    if (frag_quantity_et_number.getText().toString().trim().isEmpty() || Integer.parseInt(frag_quantity_et_number.getText().toString()) < 1) {
                        Toast.makeText(TVSOrderActivity.this, "Quantity can't be empty or 0", Toast.LENGTH_LONG).show();
                    } else {
                        rl_new_order_pop_up.setVisibility(View.GONE);
                        onItemTap(imageView);
                    }

                } else if (mFrom.equals("return")) {
                    if (frag_quantity_et_number.getText().toString().trim().isEmpty() || Integer.parseInt(frag_quantity_et_number.getText().toString()) < 1) {
                        Toast.makeText(TVSOrderActivity.this, "Quantity can't be empty or 0", Toast.LENGTH_LONG).show();
                    } else {
                        rl_new_order_pop_up.setVisibility(View.GONE);
                        onItemTap(imageView);
                    }
                } else
                    rl_new_order_pop_up.setVisibility(View.GONE);
                break;

            // Closes the popup without writing anything, and the stored selection stays in the
            // fields.
            case R.id.tv_back:
                util_.hideKeyboard(this);
                rl_new_order_pop_up.setVisibility(View.GONE);
                break;
            case R.id.rl_new_order_pop_up:

                break;
            // The quantity never drops below 1, so at 1 nothing changes. For example, 3 becomes 2
            // and, with price 10, the total shows 20.
            case R.id.quantity_iv_minus:
                util_.hideKeyboard(this);
                if (mQuantity > 1) {
                    mQuantity = mQuantity - 1;
                    frag_quantity_et_number.setText(String.valueOf(mQuantity));
                    frag_quantity_et_number.setSelection(frag_quantity_et_number.getText().length());
                    Double f1 = Double.parseDouble(mPrice) * mQuantity;
                    tv_total_price.setText(util_.roundDecimalsToString(f1));
                }
                break;

            // No upper bound and no check against the displayed stock.
            case R.id.quantity_iv_plus:
                util_.hideKeyboard(this);
                mQuantity = mQuantity + 1;
                frag_quantity_et_number.setText(String.valueOf(mQuantity));
                // Moves the cursor to the end of the new text, so further typing appends to it.
                frag_quantity_et_number.setSelection(frag_quantity_et_number.getText().length());
                Double f1 = Double.parseDouble(mPrice) * mQuantity;
                tv_total_price.setText(util_.roundDecimalsToString(f1));
                break;
        }
    }

    /**
     * Shows the badge right away. The count itself changes only when the fly animation ends, so a
     * null image shows the badge without incrementing it.
     */
    public void onItemTap(ImageView imageView) {
        btn_cart_count.setVisibility(View.VISIBLE);
        if (imageView != null) {
            makeFlyAnimation(imageView);
        }
    }

    /**
     * Pre-increments so the badge shows the new count. For example, 2 becomes 3.
     */
    private void addItemToCart() {
        btn_cart_count.setText(String.valueOf(++itemCounter));
    }

    /**
     * Copies targetView toward iv_cart over 500 ms with a white border. Only onAnimationEnd
     * updates the badge, so a cancelled flight does not count.
     */
    private void makeFlyAnimation(ImageView targetView) {
        new CircleAnimationUtil().attachActivity(this).setTargetView(targetView).setCircleDuration(1).setBorderColor(ContextCompat.getColor(this, R.color.colorWhite)).setMoveDuration(500).setDestView(iv_cart).setAnimationListener(new Animator.AnimatorListener() {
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

    /**
     * Runs the fetch as an AsyncTask. onPreExecute and onPostExecute run on the UI thread and
     * doInBackground runs off it. The category argument is appended to DOMAIN_MY_TVS to form the
     * request URL.
     */
    private void getPartDetails(String mCategory) {
        @SuppressLint("StaticFieldLeak") AsyncTask<Void, Void, ArrayList<OrderModel>> getContent = new AsyncTask<Void, Void, ArrayList<OrderModel>>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Each call builds a new dialog into the shared field, and onPostExecute dismisses
                // whichever dialog that field holds when it runs. setCancelable(false) keeps the
                // user on the loading state until then.
                progressDialog = new ProgressDialog(TVSOrderActivity.this);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("Loading...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            @Override
            protected ArrayList<OrderModel> doInBackground(Void... params) {
                log("GetPartDetails", "Called");
                JsonServiceHandlerGet sh = new JsonServiceHandlerGet(TVSOrderActivity.this);

                // Making a request to url and getting response
                JSONObject jsonObject = sh.ServiceDataApplicationJson(util_.DOMAIN_MY_TVS + mCategory);
                log("jsonObject", "-=-=-=-=-=-=-" + jsonObject);
                // The list is rebuilt only when "success" is true and "parts" is an array.
                // Otherwise the earlier arrayListOrderModel is returned as it was, and that is
                // null if no fetch has filled it yet.
                if (jsonObject.optBoolean("success")) {
                    JSONArray jsonArray = jsonObject.optJSONArray("parts");
                    if (jsonArray != null) {
                        arrayListOrderModel = new ArrayList<>();
                        // Entries that are not JSON objects are skipped. optString yields an empty
                        // string for a missing key, so a part with no "rate" gets an empty price.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            OrderModel orderModel = new OrderModel();
                            JSONObject contact = jsonArray.optJSONObject(i);
                            if (contact != null) {
                                // Maps JSON keys to the model: item_name to part name, item_code
                                // to part number, quantity to stock and rate to price.
                                orderModel.setPartName(contact.optString("item_name"));
                                orderModel.setId(contact.optString("id"));
                                orderModel.setPartNumber(contact.optString("item_code"));
                                orderModel.setWarehouse(contact.optString("warehouse"));
                                orderModel.setCategory(contact.optString("category"));
                                orderModel.setStock(contact.optString("quantity"));
                                orderModel.setPrice(contact.optString("rate"));
                                orderModel.setMrp(contact.optString("mrp"));
                                arrayListOrderModel.add(orderModel);
                            }
                        }
                        log("arrayListOrderModel", "" + arrayListOrderModel.size());
                    }
                }
                // Returns the shared field, and onPostExecute also reads the field rather than its
                // argument.
                return arrayListOrderModel;
            }

            @Override
            protected void onPostExecute(ArrayList<OrderModel> arrayListContent) {
                super.onPostExecute(arrayListContent);
                progressDialog.dismiss();
                String parts_list;
                try {
                    // Shows the count, for example "0 parts listing". If the field is still null,
                    // size() throws inside the try, the catch prints the stack trace, and the
                    // views are left as they were.
                    parts_list = arrayListOrderModel.size() + " parts listing";
                    activity_new_order_tv_parts_list.setText(parts_list);

                    if (arrayListOrderModel.size() > 0) {
                        activity_new_order_recycler_view.setVisibility(View.VISIBLE);
                        activity_new_order_tv_no_parts.setVisibility(View.GONE);

                        // A new adapter is built per load with this activity as both context and
                        // item listener, so the adapter's tap callbacks come back to onItemTap.
                        TVSOrderAdapter searchResultAdapter = new TVSOrderAdapter(TVSOrderActivity.this, arrayListOrderModel, mFrom, TVSOrderActivity.this);
                        activity_new_order_recycler_view.setAdapter(searchResultAdapter);
                        searchResultAdapter.notifyDataSetChanged();
                    } else {
                        activity_new_order_recycler_view.setVisibility(View.GONE);
                        activity_new_order_tv_no_parts.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        getContent.execute();
    }

    /**
     * Both the back row and the system back button end here. The mode goes back as the "from"
     * extra with RESULT_OK, followed by a slide-right transition.
     */
    @Override
    public void onBackPressed() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("from", mFrom);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }


    /**
     * Saves every argument into the shared fields first, because the apply, plus, minus and
     * watcher code reads them later. The "login_from" preference then picks the stock source.
     * "Sprint" reads local warehouse rows for the part number, "MyTVS" uses the passed stock, and
     * any other value leaves the stock views untouched.
     */
    @Override
    public void onItemTap(String mPartId, int mQuantity, String mPrice, String mPartName, String mPartNumber, String mPartCategory,
                          String mIn, ImageView imageView,
                          String mWarehouse, String mStock) {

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

        if (getSharedPrefs(this, "login_from", "").equals("Sprint")) {
            dbHelper = new DBHelper(TVSOrderActivity.this);
            // Returns one row per warehouse that holds this part number. The count decides how
            // many of the six slot layouts appear.
            Cursor warehouse = dbHelper.getWarehouseDetails(mPartNumber);
            int count = warehouse.getCount();
            log("Count1", "" + count);
            if (count > 0) {
                // Counts 1 to 3 hide ll_2nd_row and use only the first row of slots. Counts 4 and
                // 5 show ll4 to ll6 as needed and show ll_2nd_row. The default covers 6
                // or more, since there are only six slots.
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

                // Fills slot j with the row's warehouse code, dashes removed (for example "WH-01"
                // becomes "WH01"), and its stock. Rows past the sixth still add to stockTotal but
                // have no slot to fill.
                warehouse.moveToFirst();
                int j = 1;
                int stockTotal = 0;
                while (warehouse.isAfterLast() == false) {
                    // The stock column is parsed as an int. For example, rows with 5 and 7 give a
                    // total of 12.
                    stockTotal = stockTotal + Integer.parseInt(warehouse.getString(warehouse.getColumnIndex("stock")));
                    String warehouseNum = warehouse.getString(warehouse.getColumnIndex("warehouse_code")).replace("-", "");
                    String stock = warehouse.getString(warehouse.getColumnIndex("stock"));
                    log("warehouse", warehouseNum);
                    log("stock", stock);
                    switch (j) {
                        case 1:
                            tv_w1.setText(warehouseNum);
                            tv_s1.setText(stock);
                            break;

                        case 2:
                            tv_w2.setText(warehouseNum);
                            tv_s2.setText(stock);
                            break;
                        case 3:
                            tv_w3.setText(warehouseNum);
                            tv_s3.setText(stock);
                            break;
                        case 4:
                            tv_w4.setText(warehouseNum);
                            tv_s4.setText(stock);
                            break;
                        case 5:
                            tv_w5.setText(warehouseNum);
                            tv_s5.setText(stock);
                            break;
                        case 6:
                            tv_w6.setText(warehouseNum);
                            tv_s6.setText(stock);
                            break;
                    }
                    j++;
                    warehouse.moveToNext();
                    // Updated on each pass, so after the last row it shows the full sum.
                    tv_stock.setText("AVAILABLE STOCK - " + stockTotal);

                }
                warehouse.close();

            } else {
                // No warehouse rows hides the first row and ll_2nd_row and shows zero stock. ll4
                // to ll6 keep their earlier visibility inside the hidden second row.
                ll1.setVisibility(View.GONE);
                ll2.setVisibility(View.GONE);
                ll3.setVisibility(View.GONE);
                ll_2nd_row.setVisibility(View.GONE);
                tv_stock.setText("AVAILABLE STOCK - 0");
                warehouse.close();
            }
        } else if (getSharedPrefs(TVSOrderActivity.this, "login_from", "").equals("MyTVS")) {
            // Only slot ll1 is shown, and its warehouse and stock texts are not set here, so it
            // keeps whatever an earlier Sprint tap wrote.
            ll1.setVisibility(View.VISIBLE);
            ll2.setVisibility(View.GONE);
            ll3.setVisibility(View.GONE);
            ll_2nd_row.setVisibility(View.GONE);
            tv_stock.setText("AVAILABLE STOCK - " + mStock);
        }

        // Sets the total to the bare price first. The setText of the quantity two lines below
        // fires the watcher, which replaces it with price times mQuantity.
        tv_total_price.setText(util_.roundDecimalsToString(Double.parseDouble(mPrice)));
        tv_unit_price.setText(util_.roundDecimalsToString(Double.parseDouble(mPrice)));
        rl_new_order_pop_up.setVisibility(View.VISIBLE);
        frag_quantity_et_number.setText(String.valueOf(mQuantity));
        frag_quantity_et_number.setSelection(frag_quantity_et_number.getText().length());
        tv_part_name.setText(mPartName);
        // Return mode relabels the button and hides the quantity row and stock label. Every other
        // mode gets "ADD".
        if (mFrom.equals("return")) {
            btn_apply.setText("RETURN");
            ll_quantity.setVisibility(View.GONE);
            tv_stock.setVisibility(View.GONE);
        } else
            btn_apply.setText("ADD");

    }

    /**
     * No-argument callback with an empty body. The whole-row tap in UserAdapter calls it, so
     * tapping a row outside its button does nothing.
     */
    @Override
    public void onItemTap() {

    }

    /**
     * Registers itself as the click listener on the row root. Its onClick is empty.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ViewHolder(View v) {
            super(v);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Holds the views of one row_order_search row for UserAdapter's binding code. The two image
     * views are the icon targets and the fly-animation source.
     */
    public class ItemHolder extends ViewHolder implements View.OnClickListener {
        TextView row_so_cart_tv_price2, row_order_tv_fuel, row_order_tv_fuel_num, row_so_cart_tv_unit_price, row_so_cart_tv_price_amount,
                activity_new_order_button_stock, activity_mrp;
        Button row_so_cart_btn_qua;
        RelativeLayout row_order;
        ImageView row_so_cart_iv_fuel1, row_so_cart_iv_fuel11;

        ItemHolder(View itemView) {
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
     * Paging loader. It shows at most 10 items from arrayListLoader in a new UserAdapter, and each
     * load-more trigger appends up to 10 more from the same source list. It replaces
     * arrayListOrderModel, the field the fetch writes too.
     */
    public void initialLoading(ArrayList<OrderModel> arrayListLoader) {
        arrayListOrderModel = new ArrayList<>();

        if (arrayListLoader.size() != 0) {
            // For example, 25 loaded items show 10 at first. A list of 10 or fewer is copied in
            // full.
            if (arrayListLoader.size() > 10) {
                for (int i = 0; i < 10; i++) {
                    OrderModel n = arrayListLoader.get(i);
                    arrayListOrderModel.add(n);
                }
            } else
                for (int i = 0; i < arrayListLoader.size(); i++) {
                    OrderModel n = arrayListLoader.get(i);
                    arrayListOrderModel.add(n);
                }
        }

        log("arrayListOrde", "--------------------------------------------------" + arrayListOrderModel.size());
        mUserAdapter = new UserAdapter();
        activity_new_order_recycler_view.setAdapter(mUserAdapter);
        // Scrolls back to the top, since the list has just been replaced by a new first page.
        activity_new_order_recycler_view.smoothScrollToPosition(0);
        mUserAdapter.notifyDataSetChanged();

        mUserAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                log("haint", "Load More");

                //add null , so the adapter will check view_type and show progress bar at bottom
                arrayListOrderModel.add(null);
                // The placeholder's index is the last position, so only that row is inserted.
                mUserAdapter.notifyItemInserted(arrayListOrderModel.size() - 1);

                handler = new Handler();
                // After a 3000 ms delay, removes the placeholder and appends the next page. With
                // 25 items the list grows 10, 20, 25. Once everything is shown nothing is appended
                // and setLoaded is not called, so isLoading stays true and no further loads fire.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        log("haint", "Load More 2");


                        //   remove progress item
                        arrayListOrderModel.remove(arrayListOrderModel.size() - 1);
                        // After the remove, size() equals the index the placeholder had, which is
                        // the position to report as removed.
                        mUserAdapter.notifyItemRemoved(arrayListOrderModel.size());
                        //add items one by one

                        int currentSize = arrayListOrderModel.size();
                        int nextLimit = currentSize + 10;
                        if (arrayListLoader.size() > currentSize) {
                            if (nextLimit > arrayListLoader.size()) {
                                // Clamps the page end. For example, at 20 of 25 the limit becomes
                                // 25 rather than 30.
                                nextLimit = arrayListLoader.size();
                            }
                            for (int i = currentSize; i < nextLimit; i++) {
                                OrderModel n = arrayListLoader.get(i);
                                arrayListOrderModel.add(n);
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
     * Two view types share arrayListOrderModel. A null entry renders the loading row, and any
     * other entry renders a part row.
     */
    class UserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final int VIEW_TYPE_ITEM = 0;
        private final int VIEW_TYPE_LOADING = 1;
        private OnLoadMoreListener mOnLoadMoreListener;
        private boolean isLoading;
        /**
         * Loading starts once the last visible position is within 10 rows of the end.
         */
        private int visibleThreshold = 10;
        private int lastVisibleItem, totalItemCount;

        UserAdapter() {
            // The cast relies on init having installed a LinearLayoutManager. The scroll listener
            // added here stays on the RecyclerView for as long as the view exists.
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) activity_new_order_recycler_view.getLayoutManager();

            activity_new_order_recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);


                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // For example, with 10 items and the last visible position at 0, 10 <= 0 + 10
                    // holds, so the first scroll triggers a load. isLoading blocks repeat calls
                    // until setLoaded clears it.
                    if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (mOnLoadMoreListener != null) {
                            mOnLoadMoreListener.onLoadMore();
                        }
                        isLoading = true;
                    }
                }
            });
        }

        void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
            this.mOnLoadMoreListener = onLoadMoreListener;
        }

        @Override
        public int getItemViewType(int position) {
            return arrayListOrderModel.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_ITEM) {
                View itemView = LayoutInflater.from(TVSOrderActivity.this).inflate(R.layout.row_order_search, parent, false);
                return new ItemHolder(itemView);
            } else if (viewType == VIEW_TYPE_LOADING) {
                View itemView = LayoutInflater.from(TVSOrderActivity.this).inflate(R.layout.layout_loading_item, parent, false);
                return new OrderActivity.LoadingViewHolder(itemView);
            }
            // Reached only for view types other than 0 and 1, which getItemViewType never returns.
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ItemHolder) {
                ItemHolder userViewHolder = (ItemHolder) holder;
                OrderModel soStockDetailsModel = arrayListOrderModel.get(position);
                userViewHolder.row_order_tv_fuel.setText(soStockDetailsModel.getPartName());
                userViewHolder.row_order_tv_fuel_num.setText(soStockDetailsModel.getPartNumber());
                userViewHolder.activity_mrp.setText(soStockDetailsModel.getMrp());
                double totalPrice;
                // An empty or non-numeric price makes parseDouble throw NumberFormatException
                // during binding.
                totalPrice = util_.roundTwoDecimals(Double.parseDouble(soStockDetailsModel.getPrice()));
                userViewHolder.row_so_cart_tv_price_amount.setText(String.valueOf(totalPrice));

                // The mode sets the row button's label and whether the price or stock label shows.
                // An unlisted mode leaves those views as they were inflated or last bound.
                switch (mFrom) {
                    case "new":
                        userViewHolder.row_so_cart_tv_price2.setVisibility(View.VISIBLE);
                        userViewHolder.activity_new_order_button_stock.setVisibility(View.GONE);
                        userViewHolder.row_so_cart_btn_qua.setText("ADD");
                        break;

                    case "return":
                        userViewHolder.row_so_cart_tv_price2.setVisibility(View.VISIBLE);
                        userViewHolder.activity_new_order_button_stock.setVisibility(View.GONE);
                        userViewHolder.row_so_cart_btn_qua.setText("RETURN");
                        break;

                    case "stock":
                        userViewHolder.row_so_cart_tv_price2.setVisibility(View.GONE);
                        userViewHolder.activity_new_order_button_stock.setVisibility(View.VISIBLE);
                        userViewHolder.activity_new_order_button_stock.setText("STOCK - " + soStockDetailsModel.getStock());
                        userViewHolder.row_so_cart_btn_qua.setText("ADD");
                        break;
                }

                log("category", soStockDetailsModel.getCategory());
                // Picks the row icon by exact, case-sensitive category string. Only OTHERS has two
                // spellings mapped, and an unlisted category loads no image, leaving both views
                // untouched.
                switch (soStockDetailsModel.getCategory()) {
                    case "OTHERS":
                    case "Others":
                        loadImage(userViewHolder.row_so_cart_iv_fuel1, R.drawable.cable);
                        loadImage(userViewHolder.row_so_cart_iv_fuel11, R.drawable.cable);
                        break;
                    case "OEM":
                        loadImage(userViewHolder.row_so_cart_iv_fuel1, R.drawable.bearings);
                        loadImage(userViewHolder.row_so_cart_iv_fuel11, R.drawable.bearings);
                        break;
                    case "OES":
                        loadImage(userViewHolder.row_so_cart_iv_fuel1, R.drawable.chasis);
                        loadImage(userViewHolder.row_so_cart_iv_fuel11, R.drawable.chasis);
                        break;
                    case "OES Manufacturer":
                        loadImage(userViewHolder.row_so_cart_iv_fuel1, R.drawable.brake_system);
                        loadImage(userViewHolder.row_so_cart_iv_fuel11, R.drawable.brake_system);
                        break;
                }

                // Opens the popup with quantity 1 and mIn "partListing", so the apply handler
                // inserts without checking for an existing row. The row's second image is the
                // fly-animation source.
                userViewHolder.row_so_cart_btn_qua.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemTap(mPartId, 1, soStockDetailsModel.getPrice(), soStockDetailsModel.getPartName(), soStockDetailsModel.getPartNumber(),
                                soStockDetailsModel.getCategory(), "partListing",
                                userViewHolder.row_so_cart_iv_fuel11, soStockDetailsModel.getWarehouse(), soStockDetailsModel.getStock());
                    }
                });

                userViewHolder.row_order.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemTap();
                    }
                });

            }
        }


        @Override
        public int getItemCount() {
            return arrayListOrderModel == null ? 0 : arrayListOrderModel.size();
        }

        //set the loading state to false
        void setLoaded() {
            isLoading = false;
        }
    }

    /**
     * Holder for the loading row, keeping a reference to its progress bar.
     */
    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Uses the same drawable as the placeholder and the error image, so the view shows that
     * drawable whether or not the load succeeds.
     */
    private void loadImage(ImageView imageView, int resource) {
        Picasso.get().load(resource)
                .placeholder(resource)
                .error(resource)
                .into(imageView);
    }
}
