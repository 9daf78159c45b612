/*
 * Shows a customer's cart review screen that keeps the cart in one of two places, chosen by
 * isInsuranceApp(): when true, rows live in the local database and are read through DBHelper
 * cursors, otherwise the cart is read and changed through cartViewModel calls whose results are
 * observed. onResume calls updateList, which rebuilds arrayList, totalCartAmount and
 * mTotalQuantity from the chosen source; text_set then renders them and the bottom bar is shown or
 * hidden. The cart adapter reports edits back through the CartItemListener callbacks
 * update_listener, delete_listener and toast1. Placing an order stores totals and a validity date
 * in customerPreference before forwarding to a confirmation screen.
 */
package com.pellezo.power.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.adapter.NewUINewCartAdapter;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.interfaces.CartItemListener;
import com.pellezo.power.model.RecyclerViewCartModel;
import com.pellezo.power.model.partsList.EdgesItem;
import com.pellezo.power.model.sellingList.SellingListResponceModel;
import com.pellezo.power.model.sellingList.SellingPriceModel;
import com.pellezo.power.utils.CustomNestedScrollView;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.OrdersHelper;
import com.pellezo.power.utils.Util;
import com.pellezo.power.utils.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NewUINewCustomerCartActivity extends BaseOrdersActivity implements CartItemListener {

    private RecyclerView rv1, rv_related_parts;
    /**
     * The list handed to NewUINewCartAdapter; the online path clears and refills this same object,
     * so notifyDataSetChanged is enough for the adapter to see new rows.
     */
    private ArrayList<RecyclerViewCartModel> arrayList = new ArrayList<>();
    private TextView tv_count, tv_cart, tv_total;
    private Button btn_cancel, btn_place_order;
    /**
     * Sum of line totals, reset to zero at the start of every updateList and lowered by setAmount
     * when a local row is removed.
     */
    private double totalCartAmount = 0;
    /**
     * mTotalQuantity counts cart lines (rows or response items), not units. wishlistQty comes from
     * the last cart update's "wishlist_item_count" and drives the snack bar after the next online
     * refresh.
     */
    private int mTotalQuantity = 0, wishlistQty = 0;
    /**
     * Taken from the "from" intent extra and passed on to the adapter and to the confirmation
     * screens; stays null when the extra is absent.
     */
    private String mFrom = "";
    private NewUINewCartAdapter newCartAdapter = null;
    private Dialog fadedDialog;
    private ConstraintLayout constraint_layout_bottom;
    private View view1, layout_new_ui_offers_shimmer5;
    private Group g1;
    private CustomNestedScrollView nsv;
    private DBHelper dbHelper;
    private OrdersHelper ordersHelper;
    private ArrayList<EdgesItem> edgesItemArrayList = new ArrayList<>();

    /**
     * Paging settings for load: lastVisibleItem and totalItemCount start at 0, visibleThreshold is
     * 3, and each page request uses offset indices (0) and size limit (30).
     */
    private final Integer totalCount = 0;
    private boolean hasNext = false;
    private final Integer limit = 30;
    private Integer lastVisibleItem = totalCount, totalItemCount = totalCount;
    private final Integer visibleThreshold = 3, indices = totalCount;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The cart layout is inflated into drawer_add_layout and appended as its last child. init
        // must run before onTouch, because the listeners attach to views that init looks up.
        // dbHelper and ordersHelper are created here, before onResume's updateList uses them.
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.newui_drawer_layout);
            setDrawerComponents(0, 2);
            ConstraintLayout child = (ConstraintLayout) getLayoutInflater().inflate(R.layout.activity_new_ui_new_customer_cart, drawer_add_layout, false);
            drawer_add_layout.addView(child, drawer_add_layout.getChildCount());
            tv_title.setText(getResources().getString(R.string.review_cart));
            tv_title1.setVisibility(View.GONE);
            // The "msg" extra is optional: when it is missing, getStringExtra returns null, trim
            // throws, and the empty catch skips the toast.
            try {
                if (getIntent().getStringExtra("msg").trim().toString().length() > 0) {
                    Toast.makeText(getApplicationContext(), getIntent().getStringExtra("msg"), Toast.LENGTH_LONG).show();
                }
            } catch (Exception ignored) {

            }
            tv_title1.setText(customerPreference.getString("customer_name", ""));

            // An empty listener makes a tap on the cart icon do nothing on this screen.
            iv_cart.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            dbHelper = new DBHelper(this);
            ordersHelper = new OrdersHelper(this, this, util_, employeePreference, customerPreference, dbHelper);

            init(child);
            initCartViewModel();
            Intent mIntent = getIntent();
            if (mIntent != null)
                mFrom = mIntent.getStringExtra("from");
            onTouch();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the dashboard is started with CLEAR_TOP and SINGLE_TOP,
        // so an existing dashboard instance is reused and the screens above it are removed.
        super.onBackPressed();
        Intent i = new Intent(NewUINewCustomerCartActivity.this, NewUIDashboardAct.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);
        finish();
    }

    private void onTouch() {
        tv_cart.setOnClickListener(new OnClickListener() {
            @Override

            public void onClick(View arg0) {

                // The clear-cart confirmation appears only when the cart has at least one line;
                // with an empty cart the tap does nothing.
                if (mTotalQuantity > 0) {

                    final Dialog dialog = new Dialog(NewUINewCustomerCartActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.layout_clear_cart_confirmation);


                    {
                        TextView btn_yes = dialog.findViewById(R.id.btn_yes);
                        TextView btn_no = dialog.findViewById(R.id.btn_no);


                        // On confirmation, the local mode reports the removed parts and wipes the
                        // database rows, while the online mode asks the server to clear the cart
                        // and then empties the screen state only if the server reports success.
                        btn_yes.setOnClickListener(v -> {
                            try {
                                dialog.dismiss();
                                if (isInsuranceApp()) {
                                    // Insurance app keeps the cart in the local database
                                    progressShow(false, getResources().getString(R.string.loading_), NewUINewCustomerCartActivity.this);
                                    // This is the same list object, not a copy; isAll makes
                                    // getDeletedItem read every cart row from the database before
                                    // the rows are deleted below, and ignore the list.
                                    ArrayList<RecyclerViewCartModel> arrayListTemp = arrayList;
                                    getDeletedItem(arrayListTemp, true, 0);
                                    dismissProgress();

                                    // Rows are deleted only after getDeletedItem has built its
                                    // request from them.
                                    dbHelper.deleteDetails("cart_details", customerPreference.getString("customer_code", ""));
                                    // Nulling the adapter makes onResume call updateList(true),
                                    // which builds a fresh adapter over the now empty list.
                                    newCartAdapter = null;
                                    onResume();
                                    cart_button();
                                    // Claim details for the customer and the related-parts list
                                    // are reset with the cart, so no alternates from the old cart
                                    // remain.
                                    dbHelper.deleteClaimDetails(customerPreference.getString("customer_code", ""), 0);
                                    edgesItemArrayList = new ArrayList<>();
                                    if (newUIAlternatesAdapter != null)
                                        newUIAlternatesAdapter.notifyDataSetChanged();
                                } else {
                                    fadedDialog.show();
                                    // Only the first line's id is sent. In online mode
                                    // mTotalQuantity equals the response size, so the check above
                                    // guarantees that index 0 exists.
                                    RecyclerViewCartModel recyclerViewCartModel = arrayList.get(0);
                                    HashMap<String, String> hashMap = new HashMap<>();
                                    hashMap.put("id", recyclerViewCartModel.getId() + "");
                                    cartViewModel.clearCart(hashMap).observe(NewUINewCustomerCartActivity.this, response -> {
                                        if (response != null)
                                            try {
                                                JSONObject jsonObject = new JSONObject(response);
                                                // On success the screen is emptied locally: list,
                                                // counts, total text, bottom bar and cart badge all
                                                // go to zero without another fetch.
                                                if (jsonObject.getBoolean("success")) {
                                                    arrayList.clear();
                                                    newCartAdapter.notifyDataSetChanged();
                                                    toast(jsonObject.getString("message"));
                                                    mTotalQuantity = 0;
                                                    text_set();
                                                    constraint_layout_bottom.setVisibility(View.GONE);
                                                    appPreference.setCartCount(0);
                                                    updateCartCount(false);
                                                } else toast(jsonObject.getString("error"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        // The loading dialog is dismissed whether the response was
                                        // null, failed to parse, or succeeded.
                                        fadedDialog.dismiss();
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });

                        btn_no.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                dialog.dismiss();
                            }
                        });

                        dialog.show();
                        // The width is set after show so the dialog spans the full screen width.
                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }

                }

            }
        });

        btn_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                clearTopDashboard(NewUINewCustomerCartActivity.this);
            }
        });

        btn_place_order.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {


                SharedPreferences.Editor editor = customerPreference.edit();
                Calendar c = new GregorianCalendar();

                // The validity date is today plus validity_days; a value of 15 moves the calendar
                // 15 days ahead, and GregorianCalendar rolls over month and year ends.
                c.add(Calendar.DATE, Integer.parseInt(employeePreference.getString("validity_days", "")));
                Date date = c.getTime();

                // These preference values are read by the confirmation screen; apply writes to
                // disk in the background, but the in-memory values are visible at once.
                editor.putString("total_price", String.valueOf(util_.roundTwoDecimals(totalCartAmount)));
                editor.putString("total_quantity", String.valueOf(mTotalQuantity));
                // The same date is stored twice: "validity_date" as yyyy-MM-dd and
                // "validity_date_display" as dd-MM-yyyy.
                editor.putString("validity_date", DateFormat.format("yyyy-MM-dd", date).toString());
                editor.putString("validity_date_display", DateFormat.format("dd-MM-yyyy", date).toString());
                editor.apply();

                if (isInsuranceApp()) {
                    // In local mode the order may proceed only if the customer has cart rows; the
                    // rows for the stored order_count (default 1) are then loaded.
                    if (dbHelper.getCartCountNew(customerPreference.getString("customer_code", "")) > 0) {
                        Cursor cur = dbHelper.getCartDetails_new(customerPreference.getString("customer_code", ""), customerPreference.getInt("order_count", 1));
                        int count = cur.getCount();

                        // The wish-list popup appears only when the wish-list option is on and the
                        // cursor has rows; otherwise the confirmation screen opens directly.
                        if (customerPreference.getBoolean("is_wish_list", false) && count != 0) {
                            wishListPopup(cur);
                        } else orderIntent();
                    } else {
                        toast("There are no part in Cart");
                    }
                } else {
                    // The online check uses the badge count that updateList stored from the last
                    // cart response.
                    if (appPreference.getCartCount() > 0) {
                        Intent intent = new Intent(NewUINewCustomerCartActivity.this, NewUINewOnlineCustomerCartConfirmationActivity.class);
                        intent.putExtra("from", mFrom);
                        intentForward(intent);
                    } else {
                        toast("There are no part in Cart");
                    }
                }


            }
        });
    }

    /**
     * Builds one row per cursor entry, priced by wish_list_qty instead of order_qty, and closes
     * the cursor. It then shows a full-screen, transparent, cancelable dialog whose bt1 button
     * continues to orderIntent.
     */
    private void wishListPopup(Cursor cur) {
        try {
            final ArrayList<RecyclerViewCartModel> list = new ArrayList<>();
            if (cur.getCount() > 0) {
                cur.moveToFirst();
                while (cur.isAfterLast() == false) {
                    // For example, an item_price of 250 and a wish_list_qty of 2 give an amount of
                    // 500.
                    double amount = Double.parseDouble(cur.getString(cur.getColumnIndex("item_price"))) * Double.parseDouble(cur.getString(cur.getColumnIndex("wish_list_qty")));
                    list.add(ordersHelper.setRecyclerModel(cur, amount));
                    cur.moveToNext();
                }
                cur.close();
            }

            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.layout_wishlist_popup);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            LinearLayout l1 = dialog.findViewById(R.id.l1);

            for (int i = 0; i < list.size(); i++) {
                RecyclerViewCartModel recyclerViewCartModel = list.get(i);

                // Each row is inflated without a parent and then appended to l1 in cursor order.
                View view = getLayoutInflater().inflate(R.layout.row_wish_items, null, false);
                TextView tv_name = view.findViewById(R.id.tv_name);
                TextView tv_code = view.findViewById(R.id.tv_code);
                TextView tv_qty = view.findViewById(R.id.tv_qty);

                tv_name.setText(recyclerViewCartModel.getPartName());
                tv_code.setText(recyclerViewCartModel.getPartNumber());
                tv_qty.setText(recyclerViewCartModel.getWishQuantity() + " Qty");

                l1.addView(view, l1.getChildCount());
            }

            Button bt1 = dialog.findViewById(R.id.bt1);
            bt1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    orderIntent();
                    dialog.dismiss();
                }
            });

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The online confirmation screen is used unless this is the insurance app and NonGarageOwner()
     * is false; in that case the local confirmation screen is used.
     */
    private void orderIntent() {
        Intent intent;
        if (!isInsuranceApp() || NonGarageOwner()) {
            intent = new Intent(NewUINewCustomerCartActivity.this, NewUINewOnlineCustomerCartConfirmationActivity.class);
        } else {
            intent = new Intent(NewUINewCustomerCartActivity.this, NewUINewCustomerCartConfirmationActivity.class);
        }
        intent.putExtra("from", mFrom);
        intentForward(intent);
    }

    public void text_set() {
        tv_count.setText(mTotalQuantity + " " + getResources().getString(R.string.items));
        // The amount is formatted to two decimals with String.format, so the decimal separator
        // follows the device's default locale.
        tv_total.setText(getResources().getString(R.string.rupee_symbol) + " " + String.format("%.2f", util_.roundTwoDecimals(totalCartAmount)));
    }

    /**
     * Rebuilds the cart from the active source. fromListener matters only in local mode, where it
     * forces a new adapter over the current arrayList; online mode creates the adapter only once
     * and afterwards notifies it.
     */
    private void updateList(boolean fromListener) {
        totalCartAmount = 0;
        mTotalQuantity = 0;
        if (!isInsuranceApp()) {

            // The loading dialog is created on first use and reused by update_listener and by the
            // clear-cart path.
            if (fadedDialog == null)
                fadedDialog = Utility.fadedLoadingDialog(NewUINewCustomerCartActivity.this);
            fadedDialog.show();
            cartViewModel.getCartItems().observe(this, response -> {
                try {
                    if (response != null) {
                        // A first element whose isSuccess is false marks a failed fetch: its
                        // message is shown, and list, badge, counts and bottom bar are reset
                        // before returning.
                        if (!response.isEmpty() && !response.get(0).isSuccess()) {
                            toast(response.get(0).getMesssage());
                            arrayList.clear();
                            fadedDialog.dismiss();
                            if (newCartAdapter != null)
                                newCartAdapter.notifyDataSetChanged();
                            appPreference.setCartCount(0);
                            updateCartCount(false);
                            mTotalQuantity = 0;
                            text_set();
                            constraint_layout_bottom.setVisibility(View.GONE);
                            return;
                        }
                        // The badge count is set to the number of lines returned.
                        appPreference.setCartCount(response.size());
                        updateCartCount(false);
                        arrayList.clear();
                        arrayList.addAll(response);
                        if (newCartAdapter == null) {
                            newCartAdapter = new NewUINewCartAdapter(NewUINewCustomerCartActivity.this, arrayList, mFrom, this, Util.getImageLoader(NewUINewCustomerCartActivity.this));
                            rv1.setAdapter(newCartAdapter);
                        } else newCartAdapter.notifyDataSetChanged();
                        mTotalQuantity = response.size();
                        text_set();
                        if (mTotalQuantity > 0) {
                            constraint_layout_bottom.setVisibility(View.VISIBLE);
                            // The total is the sum of each line's getTotal_price. Lines of 120.5
                            // and 79.5 display 200.00 after the last pass of the loop.
                            for (RecyclerViewCartModel recyclerViewCartModel : response) {
                                double amount = recyclerViewCartModel.getTotal_price();
                                totalCartAmount += amount;
                                text_set();
                            }
                        } else constraint_layout_bottom.setVisibility(View.GONE);
                    } else toast("Something went wrong");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                fadedDialog.dismiss();
                // If the last cart update reported wish-list items, a snack bar with that count
                // follows each online refresh.
                if (wishlistQty > 0)
                    showCartSnackBar(0, 0.0, wishlistQty);
            });
        } else {

            progressShow(false, getResources().getString(R.string.loading_), NewUINewCustomerCartActivity.this);
            // The local list is read with order number 0, while place order reads with the stored
            // order_count.
            Cursor cartdetails = dbHelper.getCartDetails_new(customerPreference.getString("customer_code", ""), 0);
            try {
                int count = 0;
                if (cartdetails != null)
                    count = cartdetails.getCount();
                mTotalQuantity = Integer.parseInt(String.valueOf(count));
                if (count > 0) {
                    cartdetails.moveToFirst();
                    arrayList.clear();
                    while (cartdetails.isAfterLast() == false) {
                        // Each line amount is price times order_qty. The total adds that amount
                        // after roundTwoDecimals, while the model is given the unrounded amount.
                        double amtcart = Double.parseDouble(cartdetails.getString(cartdetails.getColumnIndex("item_price"))) * Double.parseDouble(cartdetails.getString(cartdetails.getColumnIndex("order_qty")));
                        totalCartAmount += util_.roundTwoDecimals(amtcart);
                        arrayList.add(ordersHelper.setRecyclerModel(cartdetails, amtcart));
                        cartdetails.moveToNext();
                    }
                    cartdetails.close();
                    view1.setVisibility(View.VISIBLE);
                } else {
                    // With no rows, arrayList is replaced by a new list object, so only a new
                    // adapter built with fromListener true will show the empty list.
                    cartdetails.close();
                    view1.setVisibility(View.GONE);
                    arrayList = new ArrayList<RecyclerViewCartModel>();
                }
                // Rebuilding the adapter here binds it to whichever list object arrayList now
                // refers to.
                if (fromListener) {

                    newCartAdapter = new NewUINewCartAdapter(NewUINewCustomerCartActivity.this, arrayList, mFrom, this, Util.getImageLoader(NewUINewCustomerCartActivity.this));
                    rv1.setAdapter(newCartAdapter);
                    newCartAdapter.notifyDataSetChanged();
                }
                dismissProgress();
                text_set();
                if (arrayList.size() > 0)
                    constraint_layout_bottom.setVisibility(View.VISIBLE);
                else constraint_layout_bottom.setVisibility(View.GONE);
            } catch (Exception e) {
                cartdetails.close();
                dismissProgress();
                e.printStackTrace();
            }
            // The cart button state is refreshed after every local rebuild, including after a
            // caught failure.
            cart_button();
        }
    }

    /**
     * Looks up the cart views. rv1 has nested scrolling turned off so it scrolls with the
     * surrounding view, and related parts are laid out horizontally.
     */
    private void init(View v) {
        tv_count = v.findViewById(R.id.tv_count);
        tv_cart = v.findViewById(R.id.tv_cart);
        constraint_layout_bottom = v.findViewById(R.id.constraint_layout_bottom);
        rv1 = v.findViewById(R.id.rv1);
        rv1.setNestedScrollingEnabled(false);
        rv_related_parts = v.findViewById(R.id.rv_related_parts);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        rv_related_parts.setNestedScrollingEnabled(false);
        rv_related_parts.setLayoutManager(layoutManager);
        tv_total = v.findViewById(R.id.tv_total);
        btn_cancel = v.findViewById(R.id.btn_cancel);
        btn_place_order = v.findViewById(R.id.btn_place_order);
        view1 = v.findViewById(R.id.view1);
        g1 = v.findViewById(R.id.g1);
        nsv = v.findViewById(R.id.nsv);
        layout_new_ui_offers_shimmer5 = v.findViewById(R.id.layout_new_ui_offers_shimmer5);
    }

    @Override
    public void update_listener(final RecyclerViewCartModel partsModel, final int position, final int index, boolean fromListener) {

        if (!isInsuranceApp()) {
            if (fadedDialog != null)
                fadedDialog.show();

            int quantity = getUpdatedQuantity(arrayList, partsModel.getPartNumber());
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("item_code", partsModel.getPartNumber());
            hashMap.put("qty", quantity + "");
            hashMap.put("item_type_code", partsModel.getType());

            cartViewModel.updateCart(hashMap).observe(this, s -> {
                try {
                    if (s != null) {
                        JSONObject jsonObject = new JSONObject(s);
                        // A failure whose first error is "No Cart found" is treated like success,
                        // so the list is refreshed instead of showing the error.
                        if (!jsonObject.getBoolean("success") && !jsonObject.optJSONArray("errors").getString(0).equals("No Cart found")) {
                            fadedDialog.dismiss();
                            toast(jsonObject.optJSONArray("errors").getString(0));
                        } else {
                            updateList(false);
                            // The wish-list count from this response is kept for the snack bar
                            // shown after the refresh.
                            wishlistQty = jsonObject.optInt("wishlist_item_count", 0);
                        }
                    } else {
                        fadedDialog.dismiss();
                        toast("Something went wrong");
                    }
                } catch (JSONException e) {
                    fadedDialog.dismiss();
                    e.printStackTrace();
                }
            });
        } else {

            try {
                // Deleting and then inserting replaces the row identified by part number,
                // warehouse and customer code, with the new quantity and prices.
                dbHelper.deleteCartPartDetails(partsModel.getPartNumber(), partsModel.getWarehouse(), "", customerPreference.getString("customer_code", ""));


                if (customerPreference.getBoolean("is_wish_list", false)) {
                    // When the order exceeds stock, the user is only warned; the row is still
                    // inserted with the full order quantity.
                    if (partsModel.getOrderQuantity() > partsModel.getStock()) {
                        toast(partsModel.getStock() + " items only left in stock" + " excess qty will be added in wishlist");
                    }
                }
                dbHelper.insertCartDetails(customerPreference.getString("customer_code", ""), employeePreference.getString("employee_code", ""), partsModel.getPartNumber(),
                        partsModel.getPartName(), partsModel.getPartPrice(),
                        partsModel.getOrderQuantity(), partsModel.getMainCategory(),
                        partsModel.getPhoto(), partsModel.getBrand(), partsModel.getCgst(),
                        partsModel.getSgst(), partsModel.getIgst(), partsModel.getSubcategory(),
                        partsModel.getUom(), partsModel.getWarehouse(), partsModel.getMpos_year(),
                        partsModel.getVin_no(), partsModel.getWarehouseName(), partsModel.getEta(),
                        partsModel.getMake(), partsModel.getModel(), partsModel.getVariant(),
                        partsModel.getYear(), String.valueOf(partsModel.getSelling_price()), String.valueOf(partsModel.getOriginal_selling_price()), partsModel.getStock(), partsModel.getWishListId(), partsModel.getType(), partsModel.getPricingType(), partsModel.getPricingTypeExtended(), partsModel.getBatch_id());

                dbHelper.setFocuzDetails(partsModel.getFocuzMrp() + "", partsModel.getFocuzDiscount() + "", partsModel.getFocuzDiscountAmount() + "");

                // The changed row is redrawn at once. A full rebuild and a scroll back to the row
                // follow only when fromListener is true.
                newCartAdapter.notifyItemChanged(position);
                if (fromListener)
                    updateList(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (fromListener) {
                try {
                    rv1.scrollToPosition(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void delete_listener(final RecyclerViewCartModel partsModel, int position) {
        try {
            View view = this.getCurrentFocus();

            if (view != null) {
                view.clearFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isInsuranceApp()) {
            // Online deletion goes through the update call; the quantity sent is whatever
            // getUpdatedQuantity returns for the part, and position 0 is not used there.
            update_listener(partsModel, 0, 0, false);
        } else {
            // Local deletion removes the row and lowers the totals through setAmount, reports the
            // single part to the server, removes it from the list, and then rebuilds with
            // updateList(true).
            double amt = partsModel.getTotal_price();
            setAmount(partsModel.getPartNumber(), partsModel.getWarehouse(), "", amt);

            arrayList.get(position).setTotal_price(amt);

            ArrayList<RecyclerViewCartModel> arrayListTemp = new ArrayList<>();
            arrayListTemp.add(arrayList.get(position));
            // The temporary list holds exactly one item, so pos 0 selects it.
            getDeletedItem(arrayListTemp, false, 0);
            arrayList.remove(position);
            newCartAdapter.notifyItemRemoved(position);
            updateList(true);
            cart_button();
            // Claim details are cleared when the database has no cart rows left, and again when
            // the list is empty, which also resets the related parts.
            if (dbHelper.getCartCountNew(customerPreference.getString("customer_code", "")) == 0) {
                dbHelper.deleteClaimDetails(customerPreference.getString("customer_code", ""), 0);
            }
            if (arrayList.size() == 0) {
                dbHelper.deleteClaimDetails(customerPreference.getString("customer_code", ""), 0);
                edgesItemArrayList = new ArrayList<>();
                newUIAlternatesAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Removes one database row and takes its amount and one line off the running totals;
     * updateList recomputes both from scratch afterwards.
     */
    private void setAmount(String code, String warehouse_code, String order_type, double amt) {
        dbHelper.deleteCartPartDetails(code, warehouse_code, order_type, customerPreference.getString("customer_code", ""));
        totalCartAmount -= amt;
        mTotalQuantity--;
    }

    /**
     * Holds the most recently started deletion request.
     */
    AsyncTask asyncTask;

    // Notifies the server about removed cart parts in the background
    private void getDeletedItem(final ArrayList<RecyclerViewCartModel> arrayListTemp, final boolean isAll, final int pos) {


        // The request is a flat form: parts[0][code], parts[0][quantity], parts[0][warehouse],
        // then parts[1][...] and so on, with one index per part.
        final HashMap<String, String> params_ = new HashMap<String, String>();
        params_.put("customer_code", customerPreference.getString("customer_code", ""));

        try {
            int index = 0;
            // With isAll, every database cart row is sent with its getPart_et quantity. Otherwise
            // only the item at pos is sent, with quantity "1". Every part is sent with the
            // employee's warehouse1 value, not the part's own warehouse.
            if (isAll) {
                Cursor cartdetails = dbHelper.getCartDetails_new(customerPreference.getString("customer_code", ""), 0);
                int count = 0;
                if (cartdetails != null)
                    count = cartdetails.getCount();
                // Reading all rows also resets mTotalQuantity to the row count.
                mTotalQuantity = Integer.parseInt(String.valueOf(count));
                cartdetails.moveToFirst();
                while (cartdetails.isAfterLast() == false) {
                    RecyclerViewCartModel partsModel = ordersHelper.setRecyclerModel(cartdetails, 0);
                    params_.put("parts[" + index + "][code]", partsModel.getPartNumber());
                    params_.put("parts[" + index + "][quantity]", String.valueOf(partsModel.getPart_et()));
                    params_.put("parts[" + index + "][warehouse]", employeePreference.getString("warehouse1", ""));
                    cartdetails.moveToNext();
                    index++;
                }
                cartdetails.close();
            } else {
                params_.put("parts[" + index + "][code]", arrayListTemp.get(pos).getPartNumber());
                params_.put("parts[" + index + "][quantity]", "1");
                params_.put("parts[" + index + "][warehouse]", employeePreference.getString("warehouse1", ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The POST runs off the main thread; its result is discarded, and nothing on screen waits
        // for it or reacts to it.
        asyncTask = new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {

                String complete_url = Util.DOMAIN_WPO + "delete_cart_item";
                JsonServiceHandlerPost nh = new JsonServiceHandlerPost(complete_url, params_, NewUINewCustomerCartActivity.this);
                nh.ServiceDataMultipart(false, "wpo");
                return null;
            }
        }.execute();
    }

    @Override
    public void toast1() {
        toast("Enter quantity less than 10000");
    }

    @Override
    protected void onResume() {
        // Passing newCartAdapter == null builds the adapter on the first resume and again after
        // clear cart has nulled it; other resumes only refresh the data.
        super.onResume();
        updateList(newCartAdapter == null);
        edgesItemArrayList = new ArrayList<>();
    }

    /**
     * Writes each positive live selling price into the cart rows for its part number; prices of
     * zero or less are skipped. An empty resultCount then triggers a refresh, and the bottom bar
     * is shown in every case.
     */
    private void setLivePrice1(SellingListResponceModel resultModal, String resultCount) {
        try {

            if (resultModal != null && resultModal.getData().getPartsList().getEdges().size() > 0) {
                for (int i = 0; i < resultModal.getData().getPartsList().getEdges().size(); i++) {
                    SellingPriceModel sellingPriceModel = resultModal.getData().getPartsList().getEdges().get(i).getSellingPriceModel();
                    if (sellingPriceModel.getSellingPrice() > 0) {
                        dbHelper.updateLivePriceCartDetails(sellingPriceModel.getPartNumber(),
                                String.valueOf(sellingPriceModel.getSellingPrice()),
                                customerPreference.getString("customer_code", ""));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (resultCount.isEmpty()) {
            updateList(newCartAdapter == null);
        }

        constraint_layout_bottom.setVisibility(View.VISIBLE);
    }

    /**
     * Asks for the next page when more pages exist and the user is near the end. For example, with
     * 30 items and the last visible position at 27, 30 <= 27 + 3 holds.
     */
    private void load(final LinearLayoutManager l) {
        if (hasNext) {
            totalItemCount = l.getItemCount();
            lastVisibleItem = l.findLastVisibleItemPosition();
            if (totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                try {
                    // hasNext is cleared before the delayed request, so further scroll events
                    // cannot queue more loads until it is set again.
                    setLoadingFalse();
                    add();
                    // The page request runs 500 ms later on the main thread, after add() has run.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                partsListing(indices, limit);
                            } catch (IndexOutOfBoundsException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 500);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    private void setLoadingFalse() {
        hasNext = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * load calls this with offset indices (0) and page size limit (30).
     */
    private void partsListing(int indices, int limit) {
    }
}
