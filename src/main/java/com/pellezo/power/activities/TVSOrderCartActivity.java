/*
 * Shows the part cart held in the local database, lets the user change a part's quantity or delete
 * it, and then leads to order confirmation once a validity date is chosen. onCreate reads the
 * "from" extra ("new", "return" or "stock"), which sets the labels and quantity checks, and wires
 * the listeners; onResume rebuilds the list from the database through updateList. The adapter
 * calls back into onItemTap, showDeletePopUp, updateTotalPrice and updateTotalPart. These
 * callbacks share fields such as mQuantity, mPrice, position, mTotalPrice and mTotalQuantity with
 * the overlay listeners. The cart total is the sum of unit price times quantity over the rows,
 * formatted through util_.
 */
package com.pellezo.power.activities;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.app.DatePickerDialog;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TVSOrderCartActivity extends BaseActivity implements TVSOrderCartAdapter.RecyclerViewCartAdapterInterface {

    RecyclerView act_cart_rv;
    Button act_mpin_success_btn_login;
    Button btn_continue;
    Button btn_confirm;
    Button btn_cart_count;
    EditText frag_quantity_et_number;
    TextView frag_return_quantity_tv_back;
    Button frag_return_quantity_bt_continue;
    /**
     * Per-part values copied from the tapped row in onItemTap and written back to the database by
     * btn_apply; mFrom starts as "" but onCreate replaces it with the intent extra.
     */
    String mIn, mPartId, mPartName, mPartNumber, mPrice, mPartCategory, mFrom = "",mStock;
    String mWarehouse;
    /**
     * Shared by the add-quantity and return-quantity overlays; the plus/minus buttons and both
     * text watchers all read and write this one value.
     */
    int mQuantity;
    /**
     * Holds the number of cart rows (distinct parts), not the sum of units, because updateList
     * sets it from the cursor row count.
     */
    String mTotalQuantity = "0";
    /**
     * The string "0" marks an empty cart; btn_confirm compares against it, so updateList and
     * updateTotalPrice both write exactly "0" in that case.
     */
    String mTotalPrice = "0";
    TVSOrderCartAdapter adapter;
    ImageView act_cart_iv_back, act_cart_btn_cart, iv, iv_right;
    /**
     * Row index saved by showDeletePopUp and read by the YES button of the delete overlay.
     */
    int position;
    TextView tv_title, tv_part_name, tv_date, tv_tot_amt, tv_back;
    Button act_cart_iv_round;
    TextView tv_s1, tv_s2, tv_s3, tv_s4, tv_s5, tv_s6;
    TextView tv_w1, tv_w2, tv_w3, tv_w4, tv_w5, tv_w6;
    RelativeLayout rl_back_arrow;
    TextView tv_cancel;
    Button btn_cancel_delete;
    TextView act_mpin_success_tv_message;
    RelativeLayout act_cart_rl_tv_noCart;
    TextView act_cart_et_search;
    TextView act_cart_tv_part;
    TextView act_cart_tv_customer_name;
    TextView act_cart_tv_text;
    LinearLayout ll1, ll2, ll3, ll4, ll5, ll6, ll_2nd_row, ll_quantity;
    RelativeLayout rl_new_order_pop_up, rl_validity_date_pop_up,
            rl_retorn_order_return_pop_up, rl_date;
    TextView tv_total_price, tv_unit_price,tv_stock;
    Button btn_apply;
    Button frag_return_quantity_iv_plus, frag_return_quantity_iv_minus;
    EditText frag_return_quantity_et_invoice_no,
            frag_return_quantity_et_date, return_et,
            frag_return_quantity_et_number;
    DBHelper dbHelper;
    ImageView imageView, quantity_iv_minus, quantity_iv_plus;
    /**
     * Date in year-month-day form, as written by dateFormatterServer and the calendar result extra
     * "validityDateServer".
     */
    String validityDate;
    /**
     * Same date in day-month-year form for display, as written by dateFormatterDisplay and the
     * extra "validityDateDisplay".
     */
    String validityDateDisplay;
    ConstraintLayout cl_pop_up;
    /**
     * Static and replaced by a new list on each updateList call; confirmDelete and the delete
     * button index into it by adapter position.
     */
    public static ArrayList<TVSOrderCartModel> arrayList;
    DatePickerDialog validityDatePickerDialog;
    AppBarLayout appBarLayout;
    SimpleDateFormat dateFormatterDisplay, dateFormatterServer;
    int mDisable=0;
    /**
     * Running sum reset to 0 before each recompute in onResume, updateList and confirmDelete.
     */
    double totalCartAmount = 0;
    Calendar newDate;
    TextView logo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tvsorder_cart);
        init();
        // Display and server formats differ only in field order, so one Calendar value can be
        // stored and shown from the same instant.
        dateFormatterDisplay = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        dateFormatterServer = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        Intent intent = getIntent();
        if (intent != null) {
            // The "from" extra must be present, since the equals calls below dereference mFrom
            // directly.
            mFrom = intent.getStringExtra("from");
            log("mFrom", mFrom);

            // "stock" gets the same label and icon as "new"; any other value leaves the button
            // text from the layout.
            if (mFrom.equals("new")) {
                btn_confirm.setText("PLACE ORDER");
                iv_right.setBackgroundResource(R.drawable.group_3);
            } else if (mFrom.equals("return")) {
                btn_confirm.setText("Return Order");
                iv_right.setBackgroundResource(R.drawable.upgroup);

            } else if (mFrom.equals("stock")) {
                btn_confirm.setText("PLACE ORDER");
                iv_right.setBackgroundResource(R.drawable.group_3);
            }
        }

        act_cart_et_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search screen gets the same mode; when it closes, onResume reloads the cart,
                // so parts added there show up here.
                Intent i = new Intent(TVSOrderCartActivity.this, TVSSearchResultCartActivity.class);
                i.putExtra("from", mFrom);
                startActivity(i);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);

            }
        });

        act_cart_tv_customer_name.setText(getSharedPrefs(TVSOrderCartActivity.this, "empName", ""));
        dbHelper = new DBHelper(this);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The total is stored twice: rounded in customerPreference and unrounded through
                // setSharedPrefs, both with the row count as the quantity.
                if (!mTotalPrice.equals("0")) {
                    SharedPreferences.Editor editor = customerPreference.edit();
                    editor.putString("total_price", util_.roundDecimalsFromString(mTotalPrice));
                    editor.putString("total_quantity", mTotalQuantity);
                    editor.apply();
                    setSharedPrefs(TVSOrderCartActivity.this, "total_price", mTotalPrice);
                    setSharedPrefs(TVSOrderCartActivity.this, "total_quantity", mTotalQuantity);

                    // Today's date replaces any date picked earlier, so each opening of the
                    // overlay starts from the current day.
                    setCurrentDate();

                    rl_validity_date_pop_up.setVisibility(View.VISIBLE);
                } else {
                    snack("There are no part in Cart");
                }
            }
        });

        rl_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CLEAR_TOP with SINGLE_TOP returns to an existing dashboard instance and removes
                // the screens above it instead of stacking a new one.
                Intent intent = new Intent(TVSOrderCartActivity.this, DashboardActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
            }
        });

        // The empty listener takes taps on the overlay so they do not reach the cart list beneath
        // it; the other empty listeners on overlays do the same.
        rl_validity_date_pop_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_validity_date_pop_up.setVisibility(View.GONE);
                rl_new_order_pop_up.setVisibility(View.GONE);
            }
        });

        rl_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 1 routes the picked date to tv_date in onActivityResult.
                Intent i = new Intent(TVSOrderCartActivity.this, CalendarActivity.class);
                i.putExtra("from", "ValidityDate");
                startActivityForResult(i, 1);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);

            }
        });


        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                rl_validity_date_pop_up.setVisibility(View.GONE);
                Calendar cal = Calendar.getInstance();
                System.out.println("Current time => " + cal.getTime());

                String currentDate = dateFormatterDisplay.format(cal.getTime());
                log("currentDate", currentDate);
                log("validityDateDisplay",validityDateDisplay);
                // The comparison result is only logged; the navigation below runs whatever it
                // returns.
                int validate = validateDate(currentDate,validityDateDisplay);
                log("validate", validate + "");

                // The chosen date goes to the general preferences under "validitydate" and to
                // customerPreference in both formats for the next screen.
                setSharedPrefs(TVSOrderCartActivity.this, "validitydate", validityDate);
                SharedPreferences.Editor editor = customerPreference.edit();
                editor.putString("validity_date", validityDate);
                editor.putString("validity_date_display", validityDateDisplay);
                editor.apply();
                // An empty or zero wallet amount leads to the plain confirmation target; for
                // example "150.5" goes to the wallet confirmation and "0" does not. A non-numeric
                // value would make parseDouble throw.
                String walletAmt = getSharedPrefs(TVSOrderCartActivity.this, "walletamt", "0");
                if (!walletAmt.equals("")
                        && Double.parseDouble(walletAmt) != 0) {
                    Intent intent = new Intent(TVSOrderCartActivity.this, VehicleOrderTraceActivity.class);
                    intent.putExtra("type", "DO");
                    intent.putExtra("to", "Payment_Request_wallet_confirmation");
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                } else {
                    Intent intent = new Intent(TVSOrderCartActivity.this, VehicleOrderTraceActivity.class);
                    intent.putExtra("type", "DO");
                    intent.putExtra("to", "TVSCartConfirmationActivity");
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                }

            }
        });

        cl_pop_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        act_mpin_success_btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The part number is read before confirmDelete removes the row; after the removal
                // the same index would point at the next part.
                mPartNumber = arrayList.get(position).getPartNumber();
                confirmDelete(position);
                // confirmDelete deletes through deleteCartPartDetails with the customer code, and
                // this call also removes the part through the MyTvs variant.
                dbHelper.deleteCartPartDetailsMyTvs(mPartNumber);
                cl_pop_up.setVisibility(View.GONE);
            }
        });


        rl_new_order_pop_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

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

                // Only non-empty text is parsed, so clearing the field keeps the previous
                // mQuantity. For example, with mPrice "12.50" and text "3" the total shown is 37.5
                // after rounding. mPrice must already be set by onItemTap.
                if (frag_quantity_et_number.getText().length() > 0) {
                    mQuantity = Integer.parseInt(frag_quantity_et_number.getText().toString().trim());
                    double cartTotal = Double.parseDouble(mPrice) * mQuantity;
                    tv_total_price.setText(util_.roundDecimalsToString(cartTotal));
                }
            }
        });

        btn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                util_.hideKeyboard(TVSOrderCartActivity.this);

                String enteredQty = frag_quantity_et_number.getText().toString().trim();
                // The empty-or-zero check applies only in "new" and "return" modes; in "stock"
                // mode an empty field falls through and the last mQuantity is used.
                if ((mFrom.equals("new") || mFrom.equals("return"))
                        && (enteredQty.isEmpty() || Integer.parseInt(enteredQty) < 1)) {
                    Toast.makeText(TVSOrderCartActivity.this, "Quantity can't be empty or 0", Toast.LENGTH_LONG).show();
                    return;
                }

                // add to cart
                double cartTotal = mQuantity * Double.parseDouble(mPrice);
                // A tap from the cart list replaces the existing row by delete-then-insert, so the
                // new quantity overwrites the old one instead of adding a second row. Other
                // sources insert without checking for an existing row.
                if (mIn.equals("cartListing")) {
                    Cursor cartDetails = dbHelper.getCartDetailsMyTvsByPartNumber(mPartNumber);
                    int count1 = cartDetails.getCount();
                    log("Count1", count1 + "");
                    if (count1 > 0) {
                        dbHelper.deleteCartPartDetailsMyTvs(mPartNumber);
                        dbHelper.insertCartDetailsMyTvs(mPartId, mPartName, mPartNumber, mPrice,
                                String.valueOf(mQuantity), mWarehouse, mStock,mPartCategory,util_.roundDecimalsToString(cartTotal));

                    } else {
                        dbHelper.insertCartDetailsMyTvs(mPartId, mPartName, mPartNumber, mPrice,
                                String.valueOf(mQuantity), mWarehouse, mStock,mPartCategory,util_.roundDecimalsToString(cartTotal));
                    }
                } else {
                    dbHelper.insertCartDetailsMyTvs(mPartId, mPartName, mPartNumber, mPrice,
                            String.valueOf(mQuantity), mWarehouse, mStock,mPartCategory,util_.roundDecimalsToString(cartTotal));
                }

                // Because the early return already rejected empty or zero quantities in "new" and
                // "return" modes, every branch here ends by hiding the overlay.
                if (mFrom.equals("new")) {
                    if (frag_quantity_et_number.getText().toString().trim().isEmpty() ||
                            Integer.parseInt(frag_quantity_et_number.getText().toString()) <1) {
                        Toast.makeText(TVSOrderCartActivity.this, "Quantity can't be empty or 0", Toast.LENGTH_LONG).show();
                    } else {
                        rl_new_order_pop_up.setVisibility(View.GONE);
                    }
                } else if (mFrom.equals("return")) {
                    if (frag_quantity_et_number.getText().toString().trim().isEmpty() ||
                            Integer.parseInt(frag_quantity_et_number.getText().toString()) <1) {
                        Toast.makeText(TVSOrderCartActivity.this, "Quantity can't be empty or 0", Toast.LENGTH_LONG).show();
                    } else {
                        rl_new_order_pop_up.setVisibility(View.GONE);
                    }
                } else if (mFrom.equals("stock")) {
                    rl_new_order_pop_up.setVisibility(View.GONE);
                } else {
                    rl_new_order_pop_up.setVisibility(View.GONE);
                }

                // The old adapter is notified first; updateList then reads the database again and
                // installs a fresh adapter with the saved quantities.
                adapter.notifyDataSetChanged();
                updateList();
            }
        });
        quantity_iv_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                util_.hideKeyboard(TVSOrderCartActivity.this);
                // The quantity has a floor of 1. setText also fires the text watcher, which
                // recomputes the same total, and setSelection keeps the cursor after the last
                // digit.
                if (mQuantity > 1) {
                    mQuantity--;
                    frag_quantity_et_number.setText(String.valueOf(mQuantity));
                    frag_quantity_et_number.setSelection(frag_quantity_et_number.getText().length());
                    Double price = Double.parseDouble(mPrice) * mQuantity;
                    tv_total_price.setText(util_.roundDecimalsToString(price));
                }
            }
        });

        quantity_iv_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                util_.hideKeyboard(TVSOrderCartActivity.this);
                // No upper limit is applied here; the stock figure is only shown as text in
                // onItemTap.
                mQuantity++;
                frag_quantity_et_number.setText(String.valueOf(mQuantity));
                frag_quantity_et_number.setSelection(frag_quantity_et_number.getText().length());
                Double price = Double.parseDouble(mPrice) * mQuantity;
                tv_total_price.setText(util_.roundDecimalsToString(price));
            }
        });


        rl_retorn_order_return_pop_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        frag_return_quantity_tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_retorn_order_return_pop_up.setVisibility(View.GONE);
            }
        });


        frag_return_quantity_et_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 0 sends the picked date to the return overlay's date field. Both
                // request codes write the same validityDate fields in onActivityResult.
                Intent i = new Intent(TVSOrderCartActivity.this, CalendarActivity.class);
                i.putExtra("from", "InvoiceDate");
                startActivityForResult(i, 0);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);

            }
        });

        frag_return_quantity_iv_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                util_.hideKeyboard(TVSOrderCartActivity.this);
                // Same floor of 1 as the add overlay, but no price is recalculated for returns.
                if (mQuantity > 1) {
                    mQuantity--;
                    frag_return_quantity_et_number.setText(String.valueOf(mQuantity));
                    frag_return_quantity_et_number.setSelection(frag_return_quantity_et_number.getText().length());

                }
            }
        });

        frag_return_quantity_iv_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                util_.hideKeyboard(TVSOrderCartActivity.this);

                mQuantity++;
                frag_return_quantity_et_number.setText(String.valueOf(mQuantity));
                frag_return_quantity_et_number.setSelection(frag_return_quantity_et_number.getText().length());

            }
        });

        frag_return_quantity_et_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Unlike the add-quantity watcher, this one does not trim the text before
                // parseInt.
                if (frag_return_quantity_et_number.getText().length() > 0) {
                    mQuantity = Integer.parseInt(frag_return_quantity_et_number.getText().toString());
                }
            }
        });

    }

    /**
     * Formats the current instant in both patterns, shows the display form in tv_date and stores
     * both in customerPreference. It rebuilds the formatters that onCreate already created.
     */
    private void setCurrentDate() {
        dateFormatterDisplay = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        dateFormatterServer = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar cal = Calendar.getInstance();
        System.out.println("Current time => " + cal.getTime());
        validityDateDisplay = dateFormatterDisplay.format(cal.getTime());
        validityDate = dateFormatterServer.format(cal.getTime());

        tv_date.setText(validityDateDisplay);
        SharedPreferences.Editor editor = customerPreference.edit();
        editor.putString("validity_date", validityDate);
        editor.putString("validity_date_display", validityDateDisplay);
        editor.apply();
    }

    @Override
    protected void onResume() {
        // Runs after onCreate and on each return from the search or calendar screens, so the list
        // and totals always reflect the database.
        super.onResume();
        act_cart_tv_part.setText("");
        totalCartAmount = 0;

        updateList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Requires a result intent when RESULT_OK is returned, because data is dereferenced
        // without a check.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            validityDate = data.getStringExtra("validityDateServer");
            validityDateDisplay = data.getStringExtra("validityDateDisplay");
            frag_return_quantity_et_date.setText(validityDateDisplay);
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            validityDate = data.getStringExtra("validityDateServer");
            validityDateDisplay = data.getStringExtra("validityDateDisplay");
            tv_date.setText(validityDateDisplay);
        }

    }

    /**
     * Rebuilds arrayList, the totals and a new adapter from the cart table. The total is computed
     * as item_price times quantity per row, not read from item_total_price. For example, rows of
     * 10.0 × 2 and 5.5 × 4 give 20 + 22 = 42.
     */
    private void updateList() {
        totalCartAmount = 0;
        Cursor cartDetails = dbHelper.getCartDetailsMyTvs();
        int c = cartDetails.getCount();
        log("Count", c + "");
        // mTotalQuantity counts rows: three different parts make "3" regardless of their
        // quantities.
        mTotalQuantity = String.valueOf(c);
        act_cart_tv_part.setText(mTotalQuantity);

        if (c > 0) {
            act_cart_rv.setVisibility(View.VISIBLE);
            act_cart_rl_tv_noCart.setVisibility(View.GONE);
            cartDetails.moveToFirst();
            arrayList = new ArrayList<>();

            while (cartDetails.isAfterLast() == false) {
                TVSOrderCartModel tvsOrderCartModel = new TVSOrderCartModel();
                tvsOrderCartModel.setPartNumber(cartDetails.getString(cartDetails.getColumnIndex("part_number")));
                log("idgggg",cartDetails.getString(cartDetails.getColumnIndex("part_id")));

                tvsOrderCartModel.setId(cartDetails.getString(cartDetails.getColumnIndex("part_id")));
                tvsOrderCartModel.setPartName(cartDetails.getString(cartDetails.getColumnIndex("part_name")));
                tvsOrderCartModel.setPartPrice(cartDetails.getString(cartDetails.getColumnIndex("item_price")));
                tvsOrderCartModel.setStock(cartDetails.getString(cartDetails.getColumnIndex("stock")));
                // Quantity is read by fixed column index 9 rather than by name, so it depends on
                // the column order of the cart query.
                tvsOrderCartModel.setPartQuantity(cartDetails.getString(9));
                tvsOrderCartModel.setWarehouse(cartDetails.getString(cartDetails.getColumnIndex("warehouse")));
                tvsOrderCartModel.setPartTotalPrice(cartDetails.getString(cartDetails.getColumnIndex("item_total_price")));
                tvsOrderCartModel.setCategory(cartDetails.getString(cartDetails.getColumnIndex("category")));
                totalCartAmount = totalCartAmount + Double.parseDouble(cartDetails.getString(cartDetails.getColumnIndex("item_price"))) * Double.parseDouble(cartDetails.getString(9));
                arrayList.add(tvsOrderCartModel);
                log("Parts Count", arrayList.size() + "");

                cartDetails.moveToNext();
            }
            cartDetails.close();
            log("Parts Count", arrayList.size() + "");

            mTotalPrice = util_.roundDecimalsToString(totalCartAmount);
            tv_tot_amt.setText(mTotalPrice);

            // A new adapter gets the current mode and this activity as its callback, so taps and
            // deletes route to onItemTap and showDeletePopUp.
            adapter = new TVSOrderCartAdapter(TVSOrderCartActivity.this, arrayList, mFrom, this);
            act_cart_rv.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            act_cart_rv.setVisibility(View.GONE);
            act_cart_rl_tv_noCart.setVisibility(View.VISIBLE);
            // Writes exactly "0" so btn_confirm's empty-cart check matches.
            mTotalPrice = "0";
            tv_tot_amt.setText("0");
        }

    }

    private void init() {
        appBarLayout = findViewById(R.id.appBarLayout);

        // StateListAnimator needs API 21. One animator with an empty state set applies to every
        // state and keeps the app bar elevation at 0.1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StateListAnimator sla = new StateListAnimator();
            sla.addState(new int[]{}, ObjectAnimator.ofFloat(appBarLayout, "elevation", 0.1f));
            appBarLayout.setStateListAnimator(sla);
        }
        act_mpin_success_btn_login = findViewById(R.id.act_mpin_success_btn_login);
        // The shared confirmation layout is reused as the delete prompt, so its button is
        // relabelled here.
        act_mpin_success_btn_login.setText("YES");
        btn_continue = findViewById(R.id.btn_continue);
        btn_confirm = findViewById(R.id.btn_confirm);
        act_cart_rv = findViewById(R.id.act_cart_rv);
        act_cart_rv.setFocusable(false);
        act_cart_rv.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(TVSOrderCartActivity.this);
        act_cart_rv.setLayoutManager(linearLayoutManager);
        act_cart_iv_back = findViewById(R.id.iv_back_arrow);
        act_cart_btn_cart = findViewById(R.id.iv_right);
        iv = findViewById(R.id.iv);
        iv.setBackground(getResources().getDrawable(R.drawable.error));
        iv_right = findViewById(R.id.iv_right);
        act_mpin_success_tv_message = findViewById(R.id.act_mpin_success_tv_message);
        tv_part_name = findViewById(R.id.tv_part_name);
        tv_date = findViewById(R.id.tv_date);
        tv_back = findViewById(R.id.tv_back);
        tv_tot_amt = findViewById(R.id.tv_tot_amt);
        tv_cancel = findViewById(R.id.tv_cancel);
        act_cart_et_search = findViewById(R.id.act_cart_et_search);
        act_cart_tv_part = findViewById(R.id.act_cart_tv_part);
        act_cart_tv_customer_name = findViewById(R.id.act_cart_tv_customer_name);
        logo = findViewById(R.id.logo);
        logo.setVisibility(View.GONE);

        rl_back_arrow = findViewById(R.id.rl_back_arrow);

        act_cart_rl_tv_noCart = findViewById(R.id.act_cart_rl_tv_noCart);

        rl_validity_date_pop_up = findViewById(R.id.rl_validity_date_pop_up);
        // All overlays start hidden; listeners in onCreate and the adapter callbacks make them
        // visible.
        rl_validity_date_pop_up.setVisibility(View.GONE);

        rl_date = findViewById(R.id.rl_date);

        cl_pop_up = findViewById(R.id.cl_pop_up);
        cl_pop_up.setVisibility(View.GONE);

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

        rl_retorn_order_return_pop_up = findViewById(R.id.rl_retorn_order_return_pop_up);
        rl_retorn_order_return_pop_up.setVisibility(View.GONE);
        frag_return_quantity_tv_back = findViewById(R.id.frag_return_quantity_tv_back);
        return_et = findViewById(R.id.return_et);
        frag_return_quantity_et_invoice_no = findViewById(R.id.frag_return_quantity_et_invoice_no);
        frag_return_quantity_et_date = findViewById(R.id.frag_return_quantity_et_date);
        frag_return_quantity_iv_minus = findViewById(R.id.frag_return_quantity_iv_minus);
        frag_return_quantity_iv_plus = findViewById(R.id.frag_return_quantity_iv_plus);
        frag_return_quantity_bt_continue = findViewById(R.id.frag_return_quantity_bt_continue);
        frag_return_quantity_et_number = findViewById(R.id.frag_return_quantity_et_number);
        btn_cancel_delete = findViewById(R.id.btn_cancel_delete);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("CART");
        btn_cart_count = findViewById(R.id.btn_cart_count);
        // iv_right is hidden here, so the icon onCreate sets on it later is not seen unless
        // another path makes it visible.
        iv_right.setVisibility(View.GONE);
        btn_cart_count.setVisibility(View.GONE);


        btn_cancel_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cl_pop_up.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Parses both strings with the year-month-day pattern and returns Date.compareTo: negative,
     * zero or positive. On ParseException the dates keep the current time from new Date(). The
     * first parse reads the field this.validityDateDisplay, not the parameter of the same name.
     */
    private int validateDate(String currentDate, String validityDateDisplay) {

        Date sayfa1 = new Date(); // java.util.Date
        Date sayfa2 = new Date();
        try {
            SimpleDateFormat input;
            input = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US);
            sayfa1 = input.parse(this.validityDateDisplay);
            sayfa2 = input.parse(currentDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sayfa1.compareTo(sayfa2);

    }

    /**
     * Called by the adapter; stores the row index for the YES button and shows the part name in
     * the prompt.
     */
    @Override
    public void showDeletePopUp(int position, String partName) {

        cl_pop_up.setVisibility(View.VISIBLE);
        this.position = position;
        act_mpin_success_tv_message.setText(partName + "\n Are you sure you want to \n delete this product");

    }

    @Override
    public void updateTotalPrice(String totalPrice) {
        // Only the exact string "0.0" is mapped to "0"; any other text is stored and shown
        // unchanged.
        if (totalPrice.equals("0.0")) {
            mTotalPrice = "0";
            tv_tot_amt.setText("0");
        } else {
            mTotalPrice = totalPrice;
            tv_tot_amt.setText(totalPrice);
        }
    }

    /**
     * Hides the list when the count is "0" but does not show it again for other counts; updateList
     * does that on the next refresh.
     */
    @Override
    public void updateTotalPart(String totalQuantity) {
        mTotalQuantity = totalQuantity;
        act_cart_tv_part.setText(totalQuantity);
        if (totalQuantity.equals("0")) {
            act_cart_rv.setVisibility(View.GONE);
            act_cart_rl_tv_noCart.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies the tapped row into the shared fields that btn_apply and the quantity buttons use,
     * then opens the add overlay. Setting the quantity text fires the watcher, which replaces the
     * unit price shown in tv_total_price with price times quantity.
     */
    @Override
    public void onItemTap(String id, int quantity, String price, String partName, String partNumber,
                          String partCategory, String source, ImageView imgSme, String warehouse,
                          String stock) {

        mPartId = id;
        mQuantity = quantity;
        mPrice = price;
        mPartName = partName;
        mPartNumber = partNumber;
        mPartCategory = partCategory;
        mIn = source;
        imageView = imgSme;
        mWarehouse = warehouse;
        mStock=stock;
        ll1.setVisibility(View.VISIBLE);
        ll2.setVisibility(View.GONE);
        ll3.setVisibility(View.GONE);
        ll_2nd_row.setVisibility(View.GONE);
        tv_stock.setText("AVAILABLE STOCK - " + stock);
        tv_total_price.setText(util_.roundDecimalsToString(Double.parseDouble(price)));
        tv_unit_price.setText(util_.roundDecimalsToString(Double.parseDouble(price)));
        rl_new_order_pop_up.setVisibility(View.VISIBLE);

        frag_quantity_et_number.setText(String.valueOf(quantity));
        frag_quantity_et_number.setSelection(frag_quantity_et_number.getText().length());
        tv_part_name.setText(partName);
        // Return mode relabels the action and hides the stock line; ll_quantity is already hidden
        // by init in either mode.
        if (mFrom.equals("return")) {
            btn_apply.setText("RETURN");
            ll_quantity.setVisibility(View.GONE);
            tv_stock.setVisibility(View.GONE);
        } else {
            btn_apply.setText("ADD");
        }
    }

    /**
     * Deletes the row from the database and from arrayList, then recomputes the total from the
     * remaining items. For example, removing the 10.0 × 2 row from the 42 example leaves 22, and
     * the count drops from 2 to 1. The local mPartNumber and dbHelper shadow the fields of the
     * same name.
     */
    public void confirmDelete(int position) {
        totalCartAmount = 0;
        String mPartNumber = arrayList.get(position).getPartNumber();
        DBHelper dbHelper = new DBHelper(this);
        dbHelper.deleteCartPartDetails(mPartNumber, customerPreference.getString("customer_code", ""));
        arrayList.remove(position);
        adapter.notifyDataSetChanged();
        for (TVSOrderCartModel obj : arrayList) {
            totalCartAmount = totalCartAmount + Double.valueOf(obj.getPartPrice()) * Double.valueOf(obj.getPartQuantity());
        }
        updateTotalPart(String.valueOf(arrayList.size()));
        updateTotalPrice(util_.roundDecimalsToString(totalCartAmount));
        cl_pop_up.setVisibility(View.GONE);
    }

    /**
     * Finishes with the right-slide animation, matching the left-slide used when this screen was
     * opened.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }

    /**
     * Declares a callback with the same signature as confirmDelete, taking the row index to
     * remove.
     */
    public interface DeleteConfirmationInterface {
        void confirmDelete(int position);

    }

}
