/*
 * Shows a parts-ordering screen. On start it fetches a list of frequently ordered parts from the
 * server and shows it ten rows at a time in a recycler view. A tap on a row first asks the server
 * for alternative parts. If there are alternatives, it opens the search screen; if not, it opens a
 * quantity popup. Confirming the popup writes a row to the local cart database through DBHelper
 * and animates the part image into the cart icon, whose badge counter is re-synced from the
 * database in onResume. The "from" extra ("new", "return" or "stock") and the stored role decide
 * titles, button labels and which views show.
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
import com.pellezo.power.adapter.OrderAdapter;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.interfaces.OnLoadMoreListener;
import com.pellezo.power.model.SOStockDetailsModel;
import com.pellezo.power.utils.CircleAnimationUtil;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.OrdersHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as click listener for every view registered in init(), and as the adapter callback target
 * whose seven-argument onItemTap fills the quantity popup.
 */
public class OrderActivity extends BaseActivity implements View.OnClickListener, OrderAdapter.ProductItemActionListener {

    /**
     * The recycler view that shows the current page of frequent parts; its layout manager is set
     * in init() and read back by UserAdapter for load-more detection.
     */
    RecyclerView activity_new_order_recycler_view;
    /**
     * Category labels and popup texts; of the category labels only tv_fpp has a branch in onClick.
     */
    TextView tv_fpp, tv_bearing, tv_body_chassis_parts, tv_brake_system, tv_cables, tv_child_parts, tv_clutch, tv_consumables,
            tv_cooling_system, tv_e_and_e, tv_engine, tv_fasteners, tv_filter_air, tv_frame_assemblies, tv_fully_built_parts, tv_gear_box,
            tv_lubrication, tv_shaft, tv_rear_axie, tv_rubber, tv_steering, tv_suspension, tv_tools, tv_others, activity_new_order_tv_parts_list,
            activity_new_order_tv_no_parts, tv_part_name, tv_unit_price, tv_total_price, tv_stock, tv_front_axie;

    /**
     * ll1 to ll6 are the warehouse slots of the popup; ll_2nd_row holds slots four to six, and
     * onItemTap shows as many as there are warehouse rows.
     */
    LinearLayout ll1, ll2, ll3, ll4, ll5, ll6, ll_2nd_row, ll_quantity;
    /**
     * Warehouse code (tv_w) and stock (tv_s) labels for slots one to six, filled by cursor
     * position in onItemTap; et_search is a TextView used as a tap target for the search screen.
     */
    TextView tv_w1, tv_w2, tv_w3, tv_w4, tv_w5, tv_w6, tv_s1, tv_s2, tv_s3, tv_s4, tv_s5, tv_s6, et_search;

    ImageView iv_cart;
    Button btn_cart_count, btn_apply;
    ImageView imageView;
    Handler handler;

    Intent intent;

    TextView logo, tv_title, tv_back;
    RelativeLayout rl_back, rl_new_order_pop_up;
    ImageView iv_qr_code;

    /**
     * Selection indicators; v0 belongs to the frequent-parts tab and is the only one made visible
     * by init() and by a tv_fpp tap.
     */
    View v0, v1, v2, v3, v4, v5, v6, v7, v8, v9, v10, v11, v12, v13, v14, v15, v16, v17, v18, v19, v20, v21, v22,
            v23, v24;
    RelativeLayout rl;
    AppBarLayout appBarLayout;

    /**
     * The full parsed list of frequent parts. UserAdapter displays the separate arrayList field,
     * which holds only the rows loaded so far.
     */
    ArrayList<SOStockDetailsModel> arrayListSOStockDetailsModel;
    /**
     * Details of the part currently shown in the popup, set by the seven-argument onItemTap. The
     * quantity buttons, the quantity text watcher and btn_apply all read them, so those paths rely
     * on onItemTap having run first.
     */
    String mFrom, mPartNumber, mPartName, mIn, mPartCategory, mPrice;
    /**
     * Current popup quantity. It is kept in step with the quantity field by the text watcher and
     * by the plus and minus buttons.
     */
    int mQuantity;
    EditText frag_quantity_et_number;
    String main_category, oem_part_number;
    ImageView quantity_iv_minus, quantity_iv_plus;
    DBHelper dbHelper;
    ProgressDialog progressDialog;

    /**
     * Number shown on the cart badge. onResume resets it from the database row count, and each
     * finished fly animation raises it by one.
     */
    private int itemCounter = 0;
    /**
     * Role string from the employee preferences; UserAdapter switches on it to decide how the part
     * number is printed.
     */
    String mRole = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);

        // The handler must exist before any list is loaded, because initialLoading clears its
        // callbacks and the load-more step posts to it.
        handler = new Handler();
        init();

        // The role is read into mRole here, but the branch below reads the preference again and
        // matches with contains rather than equality, so any role containing "Customer" takes the
        // customer layout.
        mRole = employeePreference.getString("role", "");
        log("mRole", mRole);

        intent = getIntent();
        mFrom = intent.getStringExtra("from");
        log("mFrom", mFrom);

        // Customers always get the new-order title and have rl hidden, whatever mode was passed
        // in. Other roles get title, cart icon and badge chosen from mFrom.
        if (employeePreference.getString("role", "").contains("Customer")) {
            tv_title.setText("NEW ORDER");
            iv_cart.setBackgroundResource(R.drawable.group_3);
            rl.setVisibility(View.GONE);
        } else {
            // mFrom comes straight from the "from" extra and is compared with equals, so this path
            // expects the caller to always supply that extra.
            if (mFrom.equals("new")) {
                tv_title.setText("NEW ORDER");
                iv_cart.setBackgroundResource(R.drawable.group_3);
                btn_cart_count.setVisibility(View.GONE);
            } else if (mFrom.equals("return")) {
                tv_title.setText("RETURN ORDER");
                iv_cart.setBackgroundResource(R.drawable.upgroup);
                btn_cart_count.setVisibility(View.GONE);
            } else if (mFrom.equals("stock")) {
                tv_title.setText("STOCK");
                iv_cart.setBackgroundResource(R.drawable.group_3);
                iv_cart.setVisibility(View.GONE);
                btn_cart_count.setVisibility(View.GONE);
            }
        }

        arrayListSOStockDetailsModel = new ArrayList<>();
        dbHelper = new DBHelper(this);

        // ordersHelper must be built before GetFPPDetails runs, because that task's onPostExecute
        // uses it to turn each JSON object into a model.
        ordersHelper = new OrdersHelper(this, this, util_, employeePreference, customerPreference, dbHelper);
        // Starts the first fetch of frequent parts; a tv_fpp tap repeats it.
        new GetFPPDetails().execute();

        // A StateListAnimator with an empty state set matches every state. This pins the app bar
        // elevation at 0.1 instead of letting the bar animate its elevation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final StateListAnimator stateListAnimator = new StateListAnimator();
            stateListAnimator.addState(new int[]{}, ObjectAnimator.ofFloat(appBarLayout, "elevation", 0.1f));
            appBarLayout.setStateListAnimator(stateListAnimator);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counts the cart rows stored for the current customer code. This runs on every resume, so
        // items added or removed in CartActivity or the search screen show up on the badge when
        // the user returns.
        Cursor cursor = dbHelper.getCartDetails_new(customerPreference.getString("customer_code", ""), 0);
        int count = cursor.getCount();
        log("Count1", count + "");

        // Re-syncs the animation counter with the database so later fly animations count up from
        // the true cart size rather than a stale value.
        itemCounter = count;

        if (count > 0) {
            btn_cart_count.setVisibility(View.VISIBLE);
            btn_cart_count.setText(String.valueOf(count));
        } else
            btn_cart_count.setVisibility(View.GONE);

    }

    /**
     * Looks up and wires every view. It runs before onCreate reads intent extras, so the title and
     * cart views exist when the mode branches set them.
     */
    private void init() {
        dbHelper = new DBHelper(this);
        arrayListSOStockDetailsModel = new ArrayList<>();
        activity_new_order_recycler_view = (RecyclerView) findViewById(R.id.activity_new_order_recycler_view);
        // The list is made non-focusable so it does not take focus from the quantity field or
        // scroll itself into view on focus changes.
        activity_new_order_recycler_view.setFocusable(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        activity_new_order_recycler_view.setLayoutManager(linearLayoutManager);

        iv_qr_code = findViewById(R.id.iv_qr_code);
        iv_qr_code.setOnClickListener(this);

        frag_quantity_et_number = findViewById(R.id.frag_quantity_et_number);
        ll1 = findViewById(R.id.ll1);
        ll2 = findViewById(R.id.ll2);
        ll3 = findViewById(R.id.ll3);
        ll4 = findViewById(R.id.ll4);
        ll5 = findViewById(R.id.ll5);
        ll6 = findViewById(R.id.ll6);
        rl = findViewById(R.id.rl);
        ll_2nd_row = findViewById(R.id.ll_2nd_row);
        ll_quantity = findViewById(R.id.ll_quantity);

        rl_new_order_pop_up = findViewById(R.id.rl_new_order_pop_up);
        // The quantity popup starts hidden; only the seven-argument onItemTap shows it, and
        // tv_back or btn_apply hide it again.
        rl_new_order_pop_up.setVisibility(View.GONE);
        rl_new_order_pop_up.setOnClickListener(this);

        activity_new_order_tv_no_parts = findViewById(R.id.activity_new_order_tv_no_parts);
        tv_title = (TextView) findViewById(R.id.tv_title);
        logo = (TextView) findViewById(R.id.logo);
        logo.setVisibility(View.GONE);
        appBarLayout = findViewById(R.id.appBarLayout);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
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

        v0 = findViewById(R.id.v0);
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

        // Initial tab state: only the frequent-parts indicator v0 shows, matching the first fetch
        // started from onCreate.
        v0.setVisibility(View.VISIBLE);
        v1.setVisibility(View.GONE);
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
        tv_fpp = findViewById(R.id.tv_fpp);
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

        TextView tv_stared_msg = (TextView) findViewById(R.id.tv_stared_msg);
        // HTML is used so the asterisk and the note text can have different colors within a single
        // TextView.
        tv_stared_msg.setText(Html.fromHtml("<font color=#FF4E50>*</font> <font color=#313132> Unit Price indicated is (MRP/List) price & trade discounts will be applicable over above/GST extra</font>"));

        tv_fpp.setOnClickListener(this);
        tv_bearing.setOnClickListener(this);
        tv_body_chassis_parts.setOnClickListener(this);
        tv_brake_system.setOnClickListener(this);
        tv_cables.setOnClickListener(this);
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

        // Recomputes the popup total whenever the quantity text changes, including when onItemTap
        // or the plus and minus buttons set the text from code.
        frag_quantity_et_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text is skipped, so clearing the field leaves mQuantity and the total at
                // their last values until a digit is typed.
                if (frag_quantity_et_number.getText().length() > 0) {
                    mQuantity = Integer.parseInt(frag_quantity_et_number.getText().toString());
                    // The total is the unit price times the quantity. For example, mPrice "250.50"
                    // and a typed "3" give 751.5, which util_ formats for display.
                    double count_with_price = Double.parseDouble(mPrice) * mQuantity;
                    tv_total_price.setText(util_.roundDecimalsToString(count_with_price));
                }
            }
        });

    }


    @Override
    public void onClick(View view) {
        // All click targets set up in init() route here by view id.
        switch (view.getId()) {

            // The cart icon and the badge both open CartActivity with the current mode, so the
            // cart screen knows whether it is handling a new order, a return or stock.
            case R.id.iv_cart:
                intent = new Intent(this, CartActivity.class);
                intent.putExtra("from", mFrom);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                break;

            case R.id.btn_cart_count:
                intent = new Intent(this, CartActivity.class);
                intent.putExtra("from", mFrom);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                break;

            // The search label opens the search screen instead of taking text input here.
            case R.id.et_search:
                intent = new Intent(this, SearchResultOrderActivity.class);
                intent.putExtra("from", mFrom);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                break;

            case R.id.rl_back:
                onBackPressed();
                break;

            // tv_back closes the popup without writing anything, so the cart stays as it was.
            case R.id.tv_back:
                util_.hideKeyboard(this);
                rl_new_order_pop_up.setVisibility(View.GONE);
                break;

            // Resets the indicator row to the frequent-parts tab and fetches that list again;
            // initialLoading then replaces the adapter with a fresh one.
            case R.id.tv_fpp:
                v0.setVisibility(View.VISIBLE);
                v1.setVisibility(View.GONE);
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

                new GetFPPDetails().execute();
                break;

            // The quantity has a floor of 1: at 1 the minus tap does nothing, and at 3 it gives 2
            // and a total of 2 × unit price.
            case R.id.quantity_iv_minus:
                util_.hideKeyboard(this);
                if (mQuantity > 1) {
                    --mQuantity;
                    frag_quantity_et_number.setText(String.valueOf(mQuantity));
                    // setText puts the cursor at the start, so the cursor is moved back to the end
                    // for further typing.
                    frag_quantity_et_number.setSelection(frag_quantity_et_number.getText().length());
                    Double count_with_price = Double.parseDouble(mPrice) * mQuantity;
                    tv_total_price.setText(util_.roundDecimalsToString(count_with_price));
                }
                break;

            // The plus button has no upper bound; each tap raises the quantity by one and
            // recomputes the total from mPrice.
            case R.id.quantity_iv_plus:
                util_.hideKeyboard(this);
                ++mQuantity;
                frag_quantity_et_number.setText(String.valueOf(mQuantity));
                frag_quantity_et_number.setSelection(frag_quantity_et_number.getText().length());
                Double count_with_price = Double.parseDouble(mPrice) * mQuantity;
                tv_total_price.setText(util_.roundDecimalsToString(count_with_price));
                break;

            // Writes the popup part into the cart table for the current customer and employee
            // codes, using the fields stored by onItemTap.
            case R.id.btn_apply:
                util_.hideKeyboard(this);
                // In "new" mode an empty or non-positive quantity stops here with a toast, before
                // any database write. Other modes skip this check.
                if (mFrom.equals("new") && (frag_quantity_et_number.getText().toString().trim().isEmpty() || Integer.parseInt(frag_quantity_et_number.getText().toString()) < 1)) {
                    Toast.makeText(this, "Quantity can't be empty or 0", Toast.LENGTH_LONG).show();
                    break;
                }
                // When mIn is "cartListing", an existing cart row for this part and customer is
                // deleted and then re-inserted. The part ends up with one row holding the new
                // quantity instead of a second row.
                if (mIn.equals("cartListing")) {
                    Cursor cursor_check = dbHelper.getCartDetails(mPartNumber, "", "", customerPreference.getString("customer_code", ""));
                    int count = cursor_check.getCount();
                    log("Count1", count + "");
                    // Both branches insert the same arguments; the only difference is whether a
                    // delete runs first.
                    if (count > 0) {
                        dbHelper.deleteCartPartDetails(mPartNumber, customerPreference.getString("customer_code", ""));
                        dbHelper.insertCartDetails(customerPreference.getString("customer_code", ""), employeePreference.getString("employee_code", ""), mPartNumber,
                                mPartName, mPrice, mQuantity, mPartCategory, "", "",
                                "", "", "", "", "-", "", "", "", "",
                                "", "", "", "", "", "",
                                mPrice, 1000, -1, "", 0, 0, "");
                    } else {
                        dbHelper.insertCartDetails(customerPreference.getString("customer_code", ""), employeePreference.getString("employee_code", ""), mPartNumber,
                                mPartName, mPrice, mQuantity, mPartCategory, "", "",
                                "", "", "", "", "-", "", "", "", "",
                                "", "", "", "", "", "",
                                mPrice, 1000, -1, "", 0, 0, "");
                    }

                } else {
                    // Any other mIn value (getAlternativeParts passes "partListing") always
                    // inserts a new row, even if the part is already in the cart.
                    dbHelper.insertCartDetails(customerPreference.getString("customer_code", ""), employeePreference.getString("employee_code", ""), mPartNumber,
                            mPartName, mPrice, mQuantity, mPartCategory, "", "",
                            "", "", "", "", "-", "", "", "", "",
                            "", "", "", "", "", "",
                            mPrice, 1000, -1, "", 0, 0, "");
                }

                // In "new" mode the quantity was checked before the cart row above was written.
                // Only "new" mode validates the quantity and runs the fly animation; other modes
                // just close the popup.
                if (mFrom.equals("new")) {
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

            case R.id.iv_qr_code:
                intent = new Intent(this, QRCodeScanningActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                break;
        }
    }

    /**
     * Shows the badge and, when a source image exists, flies it to the cart icon. With a null
     * image the badge shows but the counter is not raised, because only the animation end calls
     * addItemToCart.
     */
    public void onItemTap(ImageView imageView) {
        btn_cart_count.setVisibility(View.VISIBLE);
        if (imageView != null)
            makeFlyAnimation(imageView);
    }

    /**
     * Raises the badge by one. It is called only from the fly animation's end callback, so the
     * number changes as the image lands on the cart icon.
     */
    private void addItemToCart() {
        itemCounter++;
        btn_cart_count.setText(String.valueOf(itemCounter));
    }

    /**
     * Builds a CircleAnimationUtil animation from the tapped part image to iv_cart, with a 500 ms
     * move and a white border.
     */
    private void makeFlyAnimation(ImageView targetView) {
        new CircleAnimationUtil().attachActivity(this).setTargetView(targetView).setCircleDuration(1).setBorderColor(ContextCompat.getColor(this, R.color.colorWhite))
                .setMoveDuration(500).setDestView(iv_cart).setAnimationListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Bumping the counter at the end, not at the start, keeps the badge change in step
                // with the moment the image reaches the cart.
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
     * Finishes with RESULT_OK and the current mode, so the calling screen learns which mode this
     * screen ran in.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("from", mFrom);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }

    /**
     * Adapter and list callback that fills and opens the quantity popup. It stores the part
     * details in fields first, because the text watcher fires on setText below and reads mPrice.
     * It then lays out warehouse stock slots from the local warehouse table.
     */
    @Override
    public void onItemTap(int mQuantity, final String mPrice, String mPartName, String mPartNumber, String mPartCategory, String mIn, ImageView imageView) {
        this.mQuantity = mQuantity;
        this.mPrice = mPrice;
        this.mPartName = mPartName;
        this.mPartNumber = mPartNumber;
        this.mPartCategory = mPartCategory;
        this.mIn = mIn;
        this.imageView = imageView;

        // A new DBHelper replaces the one made in onCreate before the warehouse query runs.
        dbHelper = new DBHelper(this);

        // One cursor row per warehouse that holds this part number; the row count decides how many
        // popup slots show.
        Cursor cursor_check_warehouse = dbHelper.getWarehouseDetails(mPartNumber);
        int count = cursor_check_warehouse.getCount();
        log("Count1", count + "");

        // Slot visibility follows the row count: for example, 2 rows show ll1 and ll2 and hide ll3
        // and the second row.
        if (count > 0) {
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
                case 6:
                // Six or more rows show all six slots. Rows past the sixth still add to the stock
                // total but get no slot.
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

            // temp is the running sum of the stock column across all warehouse rows; it decides
            // the stock status text.
            int temp = 0;
            cursor_check_warehouse.moveToFirst();
            while (!cursor_check_warehouse.isAfterLast()) {
                // The stock column is parsed as an int, so each row is expected to hold a plain
                // integer string.
                int stock = Integer.parseInt(cursor_check_warehouse.getString(cursor_check_warehouse.getColumnIndex("stock")));

                temp = temp + stock;

                String warehouse_code = "";
                if (cursor_check_warehouse.getString(cursor_check_warehouse.getColumnIndex("warehouse_code")) != null) {
                    // Hyphens are stripped from the warehouse code for display, so "WH-01" shows
                    // as "WH01"; a null code shows as empty text.
                    warehouse_code = cursor_check_warehouse.getString(cursor_check_warehouse.getColumnIndex("warehouse_code")).replace("-", "");
                }
                String stock_ = cursor_check_warehouse.getString(cursor_check_warehouse.getColumnIndex("stock"));

                log("warehouse", warehouse_code);
                log("stock", stock_);
                // The cursor position picks the slot: position 0 fills tv_w1 and tv_s1, and so on
                // up to position 5.
                switch (cursor_check_warehouse.getPosition()) {
                    case 0:
                        tv_w1.setText(warehouse_code);
                        tv_s1.setText(stock_);
                        break;
                    case 1:
                        tv_w2.setText(warehouse_code);
                        tv_s2.setText(stock_);
                        break;
                    case 2:
                        tv_w3.setText(warehouse_code);
                        tv_s3.setText(stock_);
                        break;
                    case 3:
                        tv_w4.setText(warehouse_code);
                        tv_s4.setText(stock_);
                        break;
                    case 4:
                        tv_w5.setText(warehouse_code);
                        tv_s5.setText(stock_);
                        break;
                    case 5:
                        tv_w6.setText(warehouse_code);
                        tv_s6.setText(stock_);
                        break;
                    default:
                        break;
                }
                cursor_check_warehouse.moveToNext();


                // The status is rewritten after each row, so the text left at the end reflects the
                // sum over all rows. For example, stocks 0 and 5 give 5 and "IN STOCK", while all
                // zeros give "LIMITED STOCK AVAILABLE".
                if (temp > 0) {
                    tv_stock.setTextColor(Color.parseColor("#7fc149"));
                    tv_stock.setText("IN STOCK");
                } else {
                    tv_stock.setTextColor(Color.parseColor("#ff6556"));
                    tv_stock.setText("LIMITED STOCK AVAILABLE");
                }
            }
            cursor_check_warehouse.close();
        } else {
            // With no warehouse rows, the slots are hidden and the status text is cleared.
            ll1.setVisibility(View.GONE);
            ll2.setVisibility(View.GONE);
            ll3.setVisibility(View.GONE);
            ll_2nd_row.setVisibility(View.GONE);
            tv_stock.setText("");
        }

        // Both price labels start at the unit price. The setText on the quantity field two lines
        // later fires the watcher, which turns the total into price × quantity.
        tv_total_price.setText(util_.roundDecimalsToString(Double.parseDouble(mPrice)));
        tv_unit_price.setText(util_.roundDecimalsToString(Double.parseDouble(mPrice)));
        rl_new_order_pop_up.setVisibility(View.VISIBLE);
        // onItemTap is called with quantity 1 from getAlternativeParts, so the popup normally
        // opens at 1 with the total equal to the unit price.
        frag_quantity_et_number.setText(String.valueOf(mQuantity));
        frag_quantity_et_number.setSelection(frag_quantity_et_number.getText().length());
        tv_part_name.setText(mPartName);

        // Return mode relabels the button and hides the quantity row. btn_apply then inserts the
        // cart row with the stored mQuantity and skips the quantity check.
        if (mFrom.equals("return")) {
            btn_apply.setText("RETURN");
            ll_quantity.setVisibility(View.GONE);
        } else {
            btn_apply.setText("ADD");
        }
    }

    /**
     * Recycler adapter over the arrayList field. It shows a row per part and a loading row for
     * each null entry, and asks its listener for more rows when the user scrolls near the end.
     */
    class UserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int VIEW_TYPE_ITEM = 0;
        private final int VIEW_TYPE_LOADING = 1;
        private OnLoadMoreListener mOnLoadMoreListener;
        private boolean isLoading;
        /**
         * Load-more fires once the last visible position is within 10 rows of the item count.
         */
        private final int visibleThreshold = 10;
        private int lastVisibleItem, totalItemCount;


        UserAdapter() {
            // The scroll listener is added to the shared recycler view in the constructor, so
            // initialLoading clears old listeners before building each new adapter.
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) activity_new_order_recycler_view.getLayoutManager();
            activity_new_order_recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // For example, with 10 loaded rows and row 4 the last visible, 10 <= 4 + 10
                    // holds and a load starts. isLoading then blocks repeats until setLoaded is
                    // called.
                    if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (mOnLoadMoreListener != null) {
                            mOnLoadMoreListener.onLoadMore();
                        }
                        // isLoading is set even when no listener is attached, so without setLoaded
                        // no further load can start from this adapter.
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
            // A null entry marks the temporary loading row that onLoadMore appends.
            return arrayList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_ITEM) {
                View view = LayoutInflater.from(OrderActivity.this).inflate(R.layout.row_order_search, parent, false);
                return new ItemHolder(view);
            } else if (viewType == VIEW_TYPE_LOADING) {
                View view = LayoutInflater.from(OrderActivity.this).inflate(R.layout.layout_loading_item, parent, false);
                return new LoadingViewHolder(view);
            }
            // Only the two view types above come out of getItemViewType.
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ItemHolder) {
                final ItemHolder itemHolder = ((ItemHolder) holder);
                final SOStockDetailsModel soStockDetailsModel = arrayList.get(position);

                String name = soStockDetailsModel.getPartName();

                itemHolder.row_order_tv_fuel.setText(name);
                itemHolder.tv_uom.setText(soStockDetailsModel.getUom());

                String former_price = "";
                String price = soStockDetailsModel.getListPrice();

                // A stock above zero shows the in-stock label; zero or a negative value shows the
                // limited-stock label.
                if (soStockDetailsModel.getStock() > 0) {
                    itemHolder.tv_stock.setTextColor(Color.parseColor("#7fc149"));
                    itemHolder.tv_stock.setText("IN STOCK");
                } else if (soStockDetailsModel.getStock() < 1) {
                    itemHolder.tv_stock.setTextColor(Color.parseColor("#ff6556"));
                    itemHolder.tv_stock.setText("LIMITED STOCK AVAILABLE");
                }

                // Builds a tax label from the IGST, CGST and SGST strings. Values that are empty,
                // "0.00" or the text "null" are left out. For example, CGST "9.00" and SGST "9.00"
                // with no IGST give "(CGST 9.00% , SGST 9.00% )".
                String text = "(";

                // The comma before a term is added only when an earlier term was printed. Order is
                // always IGST, CGST, SGST; IGST "18.00" alone gives "(IGST 18.00% )".
                if (soStockDetailsModel.getIgst().equals("") || soStockDetailsModel.getIgst().equals("0.00") || soStockDetailsModel.getIgst().equals("null")) {
                    if (soStockDetailsModel.getCgst().equals("") || soStockDetailsModel.getCgst().equals("0.00") || soStockDetailsModel.getCgst().equals("null")) {
                        if (!soStockDetailsModel.getSgst().equals("") && !soStockDetailsModel.getSgst().equals("0.00") && !soStockDetailsModel.getSgst().equals("null")) {
                            text = text + "SGST " + soStockDetailsModel.getSgst() + "% ";
                        }
                    } else {
                        text = text + "CGST " + soStockDetailsModel.getCgst() + "% ";
                        if (!soStockDetailsModel.getSgst().equals("") && !soStockDetailsModel.getSgst().equals("0.00") && !soStockDetailsModel.getSgst().equals("null")) {
                            text = text + ", SGST " + soStockDetailsModel.getSgst() + "% ";
                        }
                    }
                } else {
                    text = text + "IGST " + soStockDetailsModel.getIgst() + "% ";
                    if (soStockDetailsModel.getCgst().equals("") || soStockDetailsModel.getCgst().equals("0.00") || soStockDetailsModel.getCgst().equals("null")) {
                        if (!soStockDetailsModel.getSgst().equals("") && !soStockDetailsModel.getSgst().equals("0.00") && !soStockDetailsModel.getSgst().equals("null")) {
                            text = text + ", SGST " + soStockDetailsModel.getSgst() + "% ";
                        }
                    } else {
                        text = text + ", CGST " + soStockDetailsModel.getCgst() + "% ";
                        if (!soStockDetailsModel.getSgst().equals("") && !soStockDetailsModel.getSgst().equals("0.00") && !soStockDetailsModel.getSgst().equals("null")) {
                            text = text + ", SGST " + soStockDetailsModel.getSgst() + "% ";
                        }
                    }
                }
                text = text + ")";

                // When no tax is present the text is just "()". In that case the label is
                // cleared.
                if (!text.equals("()")) {
                    itemHolder.tv_gst.setText(text);
                } else {
                    itemHolder.tv_gst.setText("");
                }

                itemHolder.tv_company.setText(soStockDetailsModel.getBrand());

                log("mRole", "-=-=-=-=-=-=-=-=-=-=-==-" + mRole);

                // Customers see the part number without its first three characters, so "ABC12345"
                // shows as "12345". The listed staff roles see it whole. Other roles leave the
                // view untouched.
                switch (mRole) {
                    case "Customer":
                        log("part_num", soStockDetailsModel.getPartNumber());
                        // substring(3) expects the part number to have at least three characters.
                        itemHolder.row_order_tv_fuel_num.setText(soStockDetailsModel.getPartNumber().substring(3));
                        break;

                    case "Distribution":
                    case "CarCrew Distribution":
                    case "Sales":
                    case "Service":
                    case "ServiceRSA":
                        itemHolder.row_order_tv_fuel_num.setText(soStockDetailsModel.getPartNumber());
                        break;

                }

                // The list price is parsed as a double and rounded to two decimals, then followed
                // by a colored asterisk that points to the unit price note set in init().
                former_price = "<font color=#494949>" + util_.roundTwoDecimals(Double.parseDouble(price)) + "</font> <font color=#FF4E50>*</font> ";
                itemHolder.row_so_cart_tv_price_amount.setText(Html.fromHtml(former_price));

                // The mode picks the row button label. Only stock mode shows the stock button,
                // with text such as "STOCK - 7".
                switch (mFrom) {
                    case "new":
                        itemHolder.row_so_cart_tv_price2.setVisibility(View.GONE);
                        itemHolder.activity_new_order_button_stock.setVisibility(View.GONE);
                        itemHolder.row_so_cart_btn_qua.setText("ADD");


                        break;
                    case "return":
                        itemHolder.row_so_cart_tv_price2.setVisibility(View.GONE);
                        itemHolder.activity_new_order_button_stock.setVisibility(View.GONE);
                        itemHolder.row_so_cart_btn_qua.setText("RETURN");
                        break;
                    case "stock":
                        itemHolder.row_so_cart_tv_price2.setVisibility(View.GONE);
                        itemHolder.activity_new_order_button_stock.setVisibility(View.VISIBLE);
                        itemHolder.activity_new_order_button_stock.setText("STOCK" + " - " + soStockDetailsModel.getStock());
                        itemHolder.row_so_cart_btn_qua.setText("ADD");
                        break;
                }

                // With no photo URL, or the text "null", no image is loaded and the layout's
                // default image stays. Otherwise Picasso loads the same URL into both image views.
                if (soStockDetailsModel.getPhoto().equals("") || soStockDetailsModel.getPhoto().equals("null")) {
                    log("category", soStockDetailsModel.getMainCategoryName());
                } else {
                    Picasso.get().load(soStockDetailsModel.getPhoto()).placeholder(R.drawable.others).into(itemHolder.row_so_cart_iv_fuel1);
                    Picasso.get().load(soStockDetailsModel.getPhoto()).placeholder(R.drawable.others).into(itemHolder.row_so_cart_iv_fuel11);
                }

                // Opens the search screen in alternative-parts mode for this part's number and
                // category.
                itemHolder.row_so_cart_tv_price2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        intent = new Intent(OrderActivity.this, SearchResultOrderActivity.class);
                        intent.putExtra("from", "alternative_parts");
                        intent.putExtra("oem_part_number", soStockDetailsModel.getPartNumber());
                        intent.putExtra("category", soStockDetailsModel.getMainCategoryName());
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                    }
                });

                // The row button and the row itself both run the alternatives lookup, which ends
                // either in the search screen or in the quantity popup.
                itemHolder.row_so_cart_btn_qua.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getAlternativeParts(soStockDetailsModel, itemHolder);
                    }
                });

                itemHolder.row_order.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        getAlternativeParts(soStockDetailsModel, itemHolder);

                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so the adapter can be attached before any data arrives.
            return arrayList == null ? 0 : arrayList.size();
        }

        /**
         * Lets the next near-end scroll start another load; initialLoading calls it only after a
         * page of rows has actually been added.
         */
        void setLoaded() {
            isLoading = false;
        }
    }

    /**
     * The rows currently shown by UserAdapter: a growing prefix of the full list, plus a null
     * while a page is loading.
     */
    ArrayList<SOStockDetailsModel> arrayList;

    /**
     * Fetches frequent parts for the current customer and company, blocking the screen with a
     * non-cancelable progress dialog. It then rebuilds the full list and hands it to
     * initialLoading.
     */
    private class GetFPPDetails extends AsyncTask<Void, Void, JSONObject> {

        JsonServiceHandlerPost jsonServiceHandlerObject;
        ProgressDialog progressDialog;
        JSONObject jsonCompletedReceiptObj;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(OrderActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            log("list_alternate_parts", "Called");

            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("customer_code", customerPreference.getString("customer_code", ""));
            hashMap.put("company_id", employeePreference.getString("company_id", ""));
            log("customer_code", "=-=-=-" + customerPreference.getString("customer_code", ""));
            // Posts the customer and company codes to the getFrequentParts endpoint under
            // util_.DOMAIN. The response, possibly null, goes to onPostExecute.
            jsonCompletedReceiptObj = new JsonServiceHandlerPost(util_.DOMAIN + "getFrequentParts", hashMap, OrderActivity.this).ServiceDataMultipart(true, "sprint");
            log("JsonObject response", "------>>" + jsonCompletedReceiptObj);
            return jsonCompletedReceiptObj;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);

            progressDialog.dismiss();

            // A fresh list is made on each run, so a refetch replaces the earlier results instead
            // of appending to them.
            arrayListSOStockDetailsModel = new ArrayList<>();

            int length = 0;
            if (jsonObject != null) {
                // Only the "list" array is read; a null response or a missing array leaves the
                // list empty and the count at 0.
                JSONArray jsonArray = jsonObject.optJSONArray("list");
                if (jsonArray != null) {
                    length = jsonArray.length();
                    for (int i = 0; i < length; i++) {

                        SOStockDetailsModel soStockDetailsModel = new SOStockDetailsModel();
                        JSONObject object = jsonArray.optJSONObject(i);
                        // Entries that are not JSON objects are skipped; each object is turned
                        // into a model by ordersHelper.setFrequentParts.
                        if (object != null) {
                            soStockDetailsModel = ordersHelper.setFrequentParts(object);
                            arrayListSOStockDetailsModel.add(soStockDetailsModel);
                        }
                    }
                }
            }
            // The count comes from the raw array length rather than from the number of parsed
            // models.
            String text = length + " parts listing";
            activity_new_order_tv_parts_list.setText(text);
            // An empty result hides the list and shows the no-parts message; otherwise the first
            // page is loaded.
            if (arrayListSOStockDetailsModel.size() > 0) {
                activity_new_order_tv_no_parts.setVisibility(View.GONE);
                activity_new_order_recycler_view.setVisibility(View.VISIBLE);
                initialLoading(arrayListSOStockDetailsModel);
            } else {
                activity_new_order_tv_no_parts.setVisibility(View.VISIBLE);
                activity_new_order_recycler_view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the first ten rows of the given full list and sets up paging that adds ten more rows
     * per load, after a 3 second delay.
     */
    public void initialLoading(final ArrayList<SOStockDetailsModel> arrayListLoader) {
        arrayList = new ArrayList<>();

        if (arrayListLoader.size() != 0) {
            // For example, a 25-item list starts with 10 rows, and a 7-item list shows all 7.
            if (arrayListLoader.size() > 10) {
                for (int i = 0; i < 10; i++) {
                    SOStockDetailsModel soStockDetailsModel = arrayListLoader.get(i);
                    arrayList.add(soStockDetailsModel);
                }
            } else {
                for (int i = 0; i < arrayListLoader.size(); i++) {
                    SOStockDetailsModel soStockDetailsModel = arrayListLoader.get(i);
                    arrayList.add(soStockDetailsModel);
                }
            }
        }

        log("arrayList size", "--------------------------------------------------" + arrayList.size());

        // Removes delayed page loads still pending on the current handler, so they cannot add rows
        // from an earlier list to this new one.
        handler.removeCallbacksAndMessages(null);
        // Each UserAdapter adds its own scroll listener in its constructor. Clearing first stops
        // listeners from earlier adapters from still firing.
        activity_new_order_recycler_view.clearOnScrollListeners();
        mUserAdapter = new UserAdapter();
        activity_new_order_recycler_view.setAdapter(mUserAdapter);
        // Returns to the top so a reloaded list is seen from its first row.
        activity_new_order_recycler_view.smoothScrollToPosition(0);
        mUserAdapter.notifyDataSetChanged();

        mUserAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                log("haint", "Load More");
                //add null , so the adapter will check view_type and show progress bar at bottom
                arrayList.add(null);
                // The null row makes the adapter show the loading layout at the end while the
                // delay runs.
                mUserAdapter.notifyItemInserted(arrayList.size() - 1);

                // A new Handler replaces the field on each load, and the page is added 3000 ms
                // later.
                handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        log("haint", "Load More 2");
                        //   remove progress item
                        arrayList.remove(arrayList.size() - 1);
                        // After the loading row is removed, the list size equals its old index, so
                        // that index is passed to notifyItemRemoved.
                        mUserAdapter.notifyItemRemoved(arrayList.size());
                        //add items one by one

                        int start = arrayList.size();
                        // The next page covers indexes start to start + 10, clamped to the full
                        // list size. With 25 items: 10 to 20, then 20 to 25. After that, start
                        // equals the size, so nothing is added and setLoaded is not called.
                        int end = start + 10;

                        if (arrayListLoader.size() > start) {
                            if (end > arrayListLoader.size()) {
                                end = arrayListLoader.size();
                            }

                            for (int i = start; i < end; i++) {
                                SOStockDetailsModel soStockDetailsModel = arrayListLoader.get(i);
                                arrayList.add(soStockDetailsModel);

                            }
                            mUserAdapter.notifyDataSetChanged();
                            // The flag is cleared only after rows were added, which lets the next
                            // near-end scroll fetch the following page.
                            mUserAdapter.setLoaded();
                        }
                    }
                }, 3000);
            }
        });
    }

    /**
     * Asks the server for alternatives to the tapped part. If any exist it opens the search screen
     * in alternative mode; otherwise it opens the quantity popup at quantity 1 with mIn
     * "partListing". The row's second image is the fly-animation source.
     */
    private void getAlternativeParts(final SOStockDetailsModel soStockDetailsModel, final ItemHolder itemHolder) {
        new AsyncTask<Void, Void, JSONObject>() {

            JsonServiceHandlerPost jsonServiceHandlerObject;
            ProgressDialog progressDialog;
            JSONObject jsonCompletedReceiptObj;
            final String totalParts = "0";

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                progressDialog = new ProgressDialog(OrderActivity.this);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("Loading...");
                progressDialog.setCancelable(false);
                progressDialog.show();

            }

            @Override
            protected JSONObject doInBackground(Void... params) {
                log("list_alternate_parts", "Called");

                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("oem_part_number", soStockDetailsModel.getPartNumber());
                hashMap.put("company_id", employeePreference.getString("company_id", ""));
                log("part_number", "=-=-=-" + soStockDetailsModel.getPartNumber());
                jsonCompletedReceiptObj = new JsonServiceHandlerPost(util_.DOMAIN + "list_alternate_parts", hashMap, OrderActivity.this).ServiceDataMultipart(true, "sprint");
                log("JsonObject response", "------>>" + jsonCompletedReceiptObj);
                return jsonCompletedReceiptObj;
            }

            @Override
            protected void onPostExecute(JSONObject jsonObject) {
                super.onPostExecute(jsonObject);

                progressDialog.dismiss();

                // The field holds the same object that doInBackground returned; a null response is
                // treated like a response with no alternatives.
                JSONArray jsonArray = jsonCompletedReceiptObj != null ? jsonCompletedReceiptObj.optJSONArray("parts") : null;

                try {
                    if (jsonArray != null) {
                        // A non-empty "parts" array sends the user to the search screen with the
                        // OEM part number and category, and no popup is shown.
                        if (jsonArray.length() > 0) {
                            intent = new Intent(OrderActivity.this, SearchResultOrderActivity.class);
                            intent.putExtra("from", "alternative_parts");
                            intent.putExtra("oem_part_number", soStockDetailsModel.getPartNumber());
                            intent.putExtra("category", soStockDetailsModel.getMainCategoryName());
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                        } else {
                            // An empty array, like a missing one below, falls back to the popup.
                            // The "partListing" tag means btn_apply inserts a new cart row without
                            // replacing an existing one.
                            onItemTap(1, soStockDetailsModel.getListPrice(), soStockDetailsModel.getPartName(), soStockDetailsModel.getPartNumber(),
                                    soStockDetailsModel.getMainCategoryName(), "partListing", itemHolder.row_so_cart_iv_fuel11);
                        }
                    } else {
                        onItemTap(1, soStockDetailsModel.getListPrice(), soStockDetailsModel.getPartName(), soStockDetailsModel.getPartNumber(),
                                soStockDetailsModel.getMainCategoryName(), "partListing", itemHolder.row_so_cart_iv_fuel11);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        }.execute();
    }


    /**
     * Loads a drawable resource into the view, using the same resource as placeholder and error
     * image, so the view shows that drawable even if loading fails.
     */
    private void loadImage(ImageView imageView, int id) {
        Picasso.get().load(id).placeholder(id).error(id).into(imageView);
    }

    /**
     * Base holder for item rows. It registers itself as the click listener of the row view, but
     * its onClick is empty, so row taps are handled by the listeners set in onBindViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

        }
    }

    UserAdapter mUserAdapter;
    private OrdersHelper ordersHelper;

    /**
     * Holder for the loading row that appears while a page is loading; it only keeps a reference
     * to the progress bar.
     */
    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Holds the views of one part row, looked up once per inflated row so onBindViewHolder can
     * fill them on each rebind.
     */
    public class ItemHolder extends ViewHolder implements View.OnClickListener {
        private final TextView row_order_tv_fuel, row_order_tv_fuel_num, row_so_cart_tv_price2, row_so_cart_tv_unit_price,
                row_so_cart_tv_price_amount, activity_new_order_button_stock, tv_company, tv_stock, tv_gst, tv_uom;
        ImageView row_so_cart_iv_fuel1, row_so_cart_iv_fuel11;
        Button row_so_cart_btn_qua;
        RelativeLayout row_order;

        ItemHolder(View itemView) {
            super(itemView);

            row_so_cart_tv_price2 = (TextView) itemView.findViewById(R.id.row_so_cart_tv_price2);
            row_order_tv_fuel = (TextView) itemView.findViewById(R.id.row_order_tv_fuel);
            row_order_tv_fuel_num = (TextView) itemView.findViewById(R.id.row_order_tv_fuel_num);
            row_so_cart_tv_unit_price = (TextView) itemView.findViewById(R.id.row_so_cart_tv_unit_price);
            row_so_cart_tv_price_amount = (TextView) itemView.findViewById(R.id.row_so_cart_tv_price_amount);
            activity_new_order_button_stock = (TextView) itemView.findViewById(R.id.activity_new_order_button_stock);
            tv_company = (TextView) itemView.findViewById(R.id.tv_company);
            tv_stock = (TextView) itemView.findViewById(R.id.tv_stock);
            tv_gst = (TextView) itemView.findViewById(R.id.tv_gst);

            row_so_cart_btn_qua = (Button) itemView.findViewById(R.id.row_so_cart_btn_qua);

            row_so_cart_iv_fuel1 = (ImageView) itemView.findViewById(R.id.row_so_cart_iv_fuel1);
            row_so_cart_iv_fuel11 = (ImageView) itemView.findViewById(R.id.row_so_cart_iv_fuel11);

            row_order = (RelativeLayout) itemView.findViewById(R.id.row_order);
            tv_uom = (TextView) itemView.findViewById(R.id.tv_uom);
        }
    }


    /**
     * Empty-bodied implementation of the no-argument adapter callback; popup handling goes through
     * the seven-argument overload.
     */
    @Override
    public void onItemTap() {

    }

}
