/*
 * Shows the current customer's cart, read from the local database, and lets the user change a
 * line's quantity or delete it through popups in the same layout, then moves on to the
 * confirmation screen or NewSalesOrderAcrossActivity. The launching intent's "from" extra, kept in
 * mFrom, and the employee role choose the labels, the checks and the next screen. updateList
 * rebuilds the static arrayList and a new adapter from the database on every resume and after
 * every add. The adapter calls back through the interface methods to open the quantity popup, ask
 * for a delete or push new totals. onItemTap must set the part fields before the apply and
 * plus/minus buttons use them, and showDeletePopUp must save the position before confirmDelete
 * reads it.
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
import android.text.format.DateFormat;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Implements the adapter's callback interface, so row taps, delete requests and total updates from
 * the list all arrive in this activity.
 */
public class CartActivity extends BaseActivity implements CartAdapter.RecyclerViewCartAdapterInterface {

    /**
     * Cart rows behind the list, public and static so other classes can reach them; updateList
     * replaces the list whenever the database returns at least one row, and confirmDelete removes
     * entries from it by adapter position.
     */
    public static ArrayList<RecyclerViewCartModel> arrayList;
    /**
     * mFrom holds the intent's "from" extra, compared below with "new", "offers" and "return", and
     * drives labels, checks and routing; mIn is the origin string the adapter passes to onItemTap,
     * and the value "cartListing" makes the apply button replace an existing row for the part.
     */
    private String mFrom = "", mIn;

    private Button btn_apply, frag_return_quantity_iv_minus, frag_return_quantity_iv_plus, frag_return_quantity_bt_continue, btn_cart_count;
    private Button btn_cancel_delete, btn_confirm, btn_continue, act_mpin_success_btn_login;

    private RecyclerView act_cart_rv;
    private CartAdapter adapter;
    private AppBarLayout appBarLayout;
    private LinearLayout ll1, ll2, ll3, ll4, ll5, ll6, ll_2nd_row, ll_quantity;
    private TextView frag_return_quantity_tv_back, tv_back, tv_cancel, tv_date, tv_tot_amt, act_cart_et_search, act_cart_tv_part, act_cart_tv_customer_name, tv_part_name, tv_total_price, tv_stock, tv_unit_price, tv_title, logo;
    private TextView tv_w1, tv_w2, tv_w3, tv_w4, tv_w5, tv_w6, tv_s1, tv_s2, tv_s3, tv_s4, tv_s5, tv_s6, act_mpin_success_tv_message;

    private EditText return_et, frag_quantity_et_number, frag_return_quantity_et_number, frag_return_quantity_et_invoice_no, frag_return_quantity_et_date;

    private ImageView tv_back_validity_date_popup, iv_right, act_cart_iv_back, quantity_iv_minus, quantity_iv_plus, imageView, iv;

    private RelativeLayout rl_back_arrow, act_cart_rl_tv_noCart, rl_date, rl, rl_retorn_order_return_pop_up, rl_validity_date_pop_up, rl_new_order_pop_up;

    private ConstraintLayout cl_pop_up;
    private DBHelper dbHelper;
    /**
     * Part fields are copied from the tapped row in onItemTap and written back by the apply
     * button; validityDate uses yyyy-MM-dd and validityDateDisplay uses dd-MM-yyyy, and both are
     * filled by setCurrentDate or a calendar result.
     */
    private String mPartNumber, mPartName, mPrice, mPartCategory, validityDateDisplay, validityDate;
    private SimpleDateFormat dateFormatterDisplay, dateFormatterServer;
    /**
     * mQuantity is the quantity in whichever popup is open, shared by both quantity watchers and
     * all four plus/minus buttons; position is the adapter index saved by showDeletePopUp for
     * confirmDelete.
     */
    private int mQuantity, position;
    /**
     * Running sum of price times quantity, reset to zero before each recomputation in updateList
     * and confirmDelete.
     */
    private double totalCartAmount = 0.0;
    private OrdersHelper ordersHelper;
    /**
     * Saved into customerPreference when the confirm button is pressed; mTotalQuantity counts cart
     * rows, not units, because updateList and confirmDelete set it from a row count.
     */
    private String mTotalPrice = "0", mTotalQuantity = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        dbHelper = new DBHelper(this);
        // OrdersHelper is built once with the shared preferences and this DBHelper, and updateList
        // uses it to turn each cart cursor row into a list model.
        ordersHelper = new OrdersHelper(this, this, util_, employeePreference, customerPreference, dbHelper);
        // init binds every view field that the setup and the listeners below use, so it has to run
        // before them.
        init();
        // One date in two formats: dd-MM-yyyy for what is shown and yyyy-MM-dd for the value
        // stored in preferences.
        dateFormatterDisplay = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        dateFormatterServer = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Intent intent = getIntent();
        if (intent != null) {
            mFrom = intent.getStringExtra("from");
            // Offers, and any user whose role equals Customer (ignoring case), get the new-order
            // title and place-order label, and the rl block and stock line are hidden; this test
            // runs first, so a Customer who arrives with "new" takes this branch and not the next
            // one.
            if (mFrom.equals("offers") || employeePreference.getString("role", "").equalsIgnoreCase("Customer")) {
                tv_title.setText("NEW ORDER");
                btn_confirm.setText("PLACE ORDER");
                iv_right.setBackgroundResource(R.drawable.group_3);
                rl.setVisibility(View.GONE);
                tv_stock.setVisibility(View.GONE);
            } else if (mFrom.equals("new")) {
                btn_confirm.setText("PLACE ORDER");
                iv_right.setBackgroundResource(R.drawable.group_3);
            }
        }
        // The search field takes no typing here; tapping it opens the search screen and passes
        // mFrom on.
        act_cart_et_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CartActivity.this, SearchResultCartActivity.class);
                intent.putExtra("from", mFrom);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            }
        });
        // Shows the literal text customer_name when no name is stored.
        act_cart_tv_customer_name.setText(customerPreference.getString("customer_name", "customer_name"));
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The totals from the last updateList or adapter callback are saved before the
                // branch, so every path leaves them in customerPreference.
                SharedPreferences.Editor editor = customerPreference.edit();
                editor.putString("total_price", util_.roundDecimalsFromString(mTotalPrice));
                editor.putString("total_quantity", mTotalQuantity);
                editor.apply();
                // For "new", the validity date is today plus the employee's validity_days setting,
                // stored in both formats; with a setting of 7 it is a week from today. The setting
                // must parse as an integer for parseInt to succeed.
                if (mFrom.equals("new")) {
                    Calendar c = new GregorianCalendar();
                    c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(employeePreference.getString("validity_days", "")));
                    Date date = c.getTime();
                    editor.putString("validity_date", DateFormat.format("yyyy-MM-dd", date).toString());
                    editor.putString("validity_date_display", DateFormat.format("dd-MM-yyyy", date).toString());
                    editor.apply();
                } else if (mFrom.equals("offers")) {
                    // For offers the validity date is today, set through setCurrentDate.
                    setCurrentDate();
                }
                // Every mFrom value, including ones with no branch above, goes on to the
                // confirmation screen with the same from extra.
                Intent i = new Intent(CartActivity.this, NewSalesCartConfirmationActivity.class);
                i.putExtra("from", mFrom);
                startActivity(i);
            }
        });
        rl_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow shares onBackPressed, which finishes this screen with the
                // slide-right animation.
                onBackPressed();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CartActivity.this, DashboardActivity.class);
                intent.putExtra("from", "CartActivity");
                // When a dashboard is already in the back stack, CLEAR_TOP with SINGLE_TOP brings
                // it forward and drops the activities above it; finish then also removes this
                // screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
            }
        });
        // The empty handler makes the popup background clickable, so taps on it are consumed and
        // do not reach the views underneath; the other empty popup handlers below work the same
        // way.
        rl_validity_date_pop_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back links only hide their popup and change no data.
                rl_new_order_pop_up.setVisibility(View.GONE);
            }
        });
        tv_back_validity_date_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_validity_date_pop_up.setVisibility(View.GONE);
            }
        });

        rl_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 1 marks a validity date pick; onActivityResult shows the result in
                // tv_date.
                Intent intent = new Intent(CartActivity.this, CalendarActivity.class);
                intent.putExtra("from", "ValidityDate");
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            }
        });
        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor editor = customerPreference.edit();
                // Saves whatever validityDate and validityDateDisplay hold at this point, from
                // setCurrentDate or the calendar, before routing by mFrom.
                editor.putString("validity_date", validityDate);
                editor.putString("validity_date_display", validityDateDisplay);
                editor.apply();
                switch (mFrom) {
                    case "new":
                        // Here the role test is a case-sensitive substring match, unlike the
                        // equalsIgnoreCase test in onCreate.
                        if (employeePreference.getString("role", "").contains("Customer")) {
                            Intent intent = new Intent(CartActivity.this, NewSalesCartConfirmationActivity.class);
                            intent.putExtra("from", mFrom);
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                        } else {
                            Intent intent = new Intent(CartActivity.this, NewSalesOrderAcrossActivity.class);
                            intent.putExtra("from", mFrom);
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                        }
                        break;
                    case "offers":
                        Intent intent = new Intent(CartActivity.this, NewSalesCartConfirmationActivity.class);
                        intent.putExtra("from", mFrom);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                        break;
                    default:
                        // The intent declared in the offers case stays in scope for the rest of
                        // the switch block, so default only assigns it; default covers every mFrom
                        // other than "new" and "offers".
                        intent = new Intent(CartActivity.this, NewSalesOrderAcrossActivity.class);
                        intent.putExtra("from", mFrom);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                        break;
                }
            }
        });
        cl_pop_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        act_mpin_success_btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This button, labelled YES in init, deletes the row at the position saved by
                // showDeletePopUp.
                confirmDelete(position);
                cl_pop_up.setVisibility(View.GONE);
            }
        });
        rl_new_order_pop_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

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
                // An empty field leaves mQuantity at its last value, so clearing the field does
                // not set it to zero. Otherwise the total is unit price times quantity: mPrice
                // 12.5 with text 4 gives 50.0 before rounding.
                if (frag_quantity_et_number.getText().length() > 0) {
                    mQuantity = Integer.parseInt(frag_quantity_et_number.getText().toString());
                    double totalPrice = Double.parseDouble(mPrice) * mQuantity;
                    tv_total_price.setText(util_.roundDecimalsToString(totalPrice));
                }
            }
        });
        btn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                util_.hideKeyboard(CartActivity.this);
                // Only the "new" flow is checked here: an empty field or a value below 1 shows a
                // toast and returns before any database write. Other flows go on with mQuantity as
                // last set.
                if (mFrom.equals("new") && (frag_quantity_et_number.getText().toString().trim().isEmpty() || Integer.parseInt(frag_quantity_et_number.getText().toString()) < 1)) {
                    Toast.makeText(CartActivity.this, "Quantity can't be empty or 0", Toast.LENGTH_LONG).show();
                    return;
                }
                // When the tap came from the cart listing, an existing row for this part and
                // customer is deleted and then reinserted, so the part stays in one row with the
                // new quantity; if no row exists, one is inserted. Any other origin inserts
                // without this check.
                if (mIn.equals("cartListing")) {
                    if (dbHelper.getCartDetailsByPartNumber(mPartNumber, customerPreference.getString("customer_code", "")).getCount() > 0) {
                        dbHelper.deleteCartPartDetails(mPartNumber, customerPreference.getString("customer_code", ""));
                        // Only the customer, the employee, the part fields, the quantity and the
                        // price come from this screen; the other arguments are the same fixed
                        // values on all three insert paths.
                        dbHelper.insertCartDetails(customerPreference.getString("customer_code", ""), employeePreference.getString("employee_code", ""),
                                mPartNumber, mPartName, mPrice, mQuantity, mPartCategory, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", mPrice, 1000, -1, "", 0, 0, "");
                    } else {
                        dbHelper.insertCartDetails(customerPreference.getString("customer_code", ""), employeePreference.getString("employee_code", ""),
                                mPartNumber, mPartName, mPrice, mQuantity, mPartCategory, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", mPrice, 1000, -1, "", 0, 0, "");
                    }
                } else
                    dbHelper.insertCartDetails(customerPreference.getString("customer_code", ""), employeePreference.getString("employee_code", ""),
                            mPartNumber, mPartName, mPrice, mQuantity, mPartCategory, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", mPrice, 1000, -1, "", 0, 0, "");
                if (mFrom.equals("new")) {
                    // For "new" the popup stays open when the quantity is empty or below 1. That
                    // case returns above, before any cart row is written.
                    if (!frag_quantity_et_number.getText().toString().trim().isEmpty() && Integer.parseInt(frag_quantity_et_number.getText().toString()) >= 1)
                        rl_new_order_pop_up.setVisibility(View.GONE);
                    else {
                        Toast.makeText(CartActivity.this, "Quantity can't be empty or 0", Toast.LENGTH_LONG).show();
                    }
                } else
                    rl_new_order_pop_up.setVisibility(View.GONE);
                // The old adapter is notified first, then updateList reloads from the database and
                // sets a new adapter with fresh totals.
                adapter.notifyDataSetChanged();
                updateList();
            }
        });
        quantity_iv_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                util_.hideKeyboard(CartActivity.this);
                // Minus stops at 1. setText also fires the quantity watcher, which parses the same
                // number again, and the total is then recomputed here: mPrice 20 going from
                // quantity 3 to 2 gives 40.0.
                if (mQuantity > 1) {
                    mQuantity--;
                    frag_quantity_et_number.setText(String.valueOf(mQuantity));
                    frag_quantity_et_number.setSelection(frag_quantity_et_number.getText().length());
                    Double totalPrice = Double.parseDouble(mPrice) * mQuantity;
                    tv_total_price.setText(util_.roundDecimalsToString(totalPrice));
                }
            }
        });
        quantity_iv_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                util_.hideKeyboard(CartActivity.this);
                // Plus has no upper limit.
                mQuantity++;
                frag_quantity_et_number.setText(String.valueOf(mQuantity));
                frag_quantity_et_number.setSelection(frag_quantity_et_number.getText().length());
                Double totalPrice = Double.parseDouble(mPrice) * mQuantity;
                tv_total_price.setText(util_.roundDecimalsToString(totalPrice));
            }
        });

        rl_retorn_order_return_pop_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        frag_return_quantity_tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the return popup and changes no data.
                rl_retorn_order_return_pop_up.setVisibility(View.GONE);
            }
        });
        frag_return_quantity_et_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CartActivity.this, CalendarActivity.class);
                intent.putExtra("from", "InvoiceDate");
                // Request code 0 marks an invoice date pick; the result goes into validityDate,
                // which the continue button stores as invoice_date.
                startActivityForResult(intent, 0);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            }
        });
        frag_return_quantity_iv_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                util_.hideKeyboard(CartActivity.this);
                // The return steppers share mQuantity with the order popup and keep the same floor
                // of 1, but compute no price.
                if (mQuantity > 1) {
                    mQuantity--;
                    frag_return_quantity_et_number.setText(String.valueOf(mQuantity));
                    frag_return_quantity_et_number.setSelection(frag_return_quantity_et_number.getText().length());
                }
            }
        });
        frag_return_quantity_iv_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                util_.hideKeyboard(CartActivity.this);
                mQuantity++;
                frag_return_quantity_et_number.setText(String.valueOf(mQuantity));
                frag_return_quantity_et_number.setSelection(frag_return_quantity_et_number.getText().length());
            }
        });
        frag_return_quantity_bt_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The invoice number is checked before the quantity, so when both are missing only
                // the invoice toast shows.
                if (!frag_return_quantity_et_invoice_no.getText().toString().isEmpty()) {
                    if (!frag_return_quantity_et_number.getText().toString().trim().isEmpty() && Integer.parseInt(frag_return_quantity_et_number.getText().toString()) >= 1) {
                        // Saves the invoice number, the reason, the invoice date and the quantity,
                        // then opens the confirmation screen with from set to "return" whatever
                        // mFrom holds.
                        SharedPreferences.Editor editor = customerPreference.edit();
                        editor.putString("invoice_number", frag_return_quantity_et_invoice_no.getText().toString());
                        editor.putString("reasons_return", return_et.getText().toString());
                        editor.putString("invoice_date", validityDate);
                        editor.putString("billed_quantity", String.valueOf(mQuantity));
                        editor.apply();
                        Intent i = new Intent(CartActivity.this, NewSalesCartConfirmationActivity.class);
                        i.putExtra("from", "return");
                        startActivity(i);
                        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                    } else {
                        Toast.makeText(CartActivity.this, "Quantity can't be empty or 0", Toast.LENGTH_LONG).show();
                    }
                } else
                    Toast.makeText(CartActivity.this, "Invoice number cannot be blank", Toast.LENGTH_LONG).show();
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
                // Same rule as the order watcher: empty text keeps the last mQuantity.
                if (frag_return_quantity_et_number.getText().length() > 0) {
                    mQuantity = Integer.parseInt(frag_return_quantity_et_number.getText().toString());
                }
            }
        });
        btn_cancel_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cl_pop_up.setVisibility(View.GONE);
            }
        });
    }

    private void setCurrentDate() {
        dateFormatterDisplay = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        dateFormatterServer = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Both strings come from one Calendar instant, so they name the same day in the two
        // formats; they are then shown in tv_date and saved to customerPreference.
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
        super.onResume();
        act_cart_tv_part.setText("");
        totalCartAmount = 0.0;
        // The list and totals are rebuilt from the database on every resume, so rows written while
        // another activity was in front appear on return.
        updateList();
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes write the same validityDate fields, so whichever picker returned last
        // sets the value; a result other than RESULT_OK leaves the fields unchanged.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                validityDate = data.getStringExtra("validityDateServer");
                validityDateDisplay = data.getStringExtra("validityDateDisplay");
                frag_return_quantity_et_date.setText(validityDateDisplay);
            }
        } else if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                validityDate = data.getStringExtra("validityDateServer");
                validityDateDisplay = data.getStringExtra("validityDateDisplay");
                tv_date.setText(validityDateDisplay);
            }
        }
    }

    /**
     * Reads the customer's cart rows, sums price times quantity per row, and swaps in a new
     * adapter over a fresh list.
     */
    private void updateList() {
        totalCartAmount = 0.0;
        Cursor cartDetails = dbHelper.getCartDetails_new(customerPreference.getString("customer_code", ""), 0);
        int totalParts = cartDetails.getCount();
        // The part count is the number of rows, so two rows of 5 and 3 units show 2.
        mTotalQuantity = String.valueOf(totalParts);
        act_cart_tv_part.setText(mTotalQuantity);
        if (totalParts > 0) {
            act_cart_rv.setVisibility(View.VISIBLE);
            act_cart_rl_tv_noCart.setVisibility(View.GONE);
            cartDetails.moveToFirst();
            arrayList = new ArrayList<>();
            while (!cartDetails.isAfterLast()) {
                // Each line amount is item_price times order_qty, both read as strings and parsed;
                // rows of 10.5 x 2 and 4 x 3 give 21.0 + 12.0 = 33.0 for tv_tot_amt before
                // rounding.
                double partAmount = Double.parseDouble(cartDetails.getString(cartDetails.getColumnIndex("item_price"))) *
                        Double.parseDouble(cartDetails.getString(cartDetails.getColumnIndex("order_qty")));
                totalCartAmount = totalCartAmount + partAmount;
                // OrdersHelper reads the cursor at its current row, so it has to be called before
                // moveToNext.
                arrayList.add(ordersHelper.setRecyclerModel(cartDetails, partAmount));
                cartDetails.moveToNext();
            }
            cartDetails.close();
            mTotalPrice = util_.roundDecimalsToString(totalCartAmount);
            tv_tot_amt.setText(mTotalPrice);
            // A new adapter is built on each reload; it gets mFrom and the role, and reports back
            // through this activity.
            adapter = new CartAdapter(this, arrayList, mFrom, this, employeePreference.getString("role", ""));
            act_cart_rv.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            // With no rows the list is hidden, the empty view is shown and the total is set to
            // "0".
            act_cart_rv.setVisibility(View.GONE);
            act_cart_rl_tv_noCart.setVisibility(View.VISIBLE);
            mTotalPrice = "0";
            tv_tot_amt.setText(mTotalPrice);
        }

    }

    /**
     * Binds every view field and sets the starting visibility of the popups and the header items.
     */
    private void init() {
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        // On API 21 and later, a state animator with one catch-all state keeps the app bar at a
        // fixed 0.1 elevation instead of the default animated elevation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StateListAnimator stateListAnimator = new StateListAnimator();
            stateListAnimator.addState(new int[0], ObjectAnimator.ofFloat(appBarLayout, "elevation", .1f));
            appBarLayout.setStateListAnimator(stateListAnimator);
        }
        btn_cancel_delete = (Button) findViewById(R.id.btn_cancel_delete);
        act_mpin_success_btn_login = (Button) findViewById(R.id.act_mpin_success_btn_login);
        // The confirm layout's button is relabelled YES for deletion.
        act_mpin_success_btn_login.setText("YES");
        btn_continue = (Button) findViewById(R.id.btn_continue);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        act_cart_rv = (RecyclerView) findViewById(R.id.act_cart_rv);
        act_cart_rv.setFocusable(false);
        // Nested scrolling is off, so the RecyclerView does not coordinate its scrolling with a
        // scrolling parent.
        act_cart_rv.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        act_cart_rv.setLayoutManager(linearLayoutManager);
        act_cart_iv_back = (ImageView) findViewById(R.id.iv_back_arrow);
        iv = (ImageView) findViewById(R.id.iv);
        iv.setBackground(getResources().getDrawable(R.drawable.error));
        iv_right = (ImageView) findViewById(R.id.iv_right);
        act_mpin_success_tv_message = (TextView) findViewById(R.id.act_mpin_success_tv_message);
        tv_part_name = (TextView) findViewById(R.id.tv_part_name);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_back_validity_date_popup = (ImageView) findViewById(R.id.tv_back_validity_date_popup);
        tv_tot_amt = (TextView) findViewById(R.id.tv_tot_amt);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        act_cart_et_search = (TextView) findViewById(R.id.act_cart_et_search);
        act_cart_tv_part = (TextView) findViewById(R.id.act_cart_tv_part);
        act_cart_tv_customer_name = (TextView) findViewById(R.id.act_cart_tv_customer_name);
        logo = (TextView) findViewById(R.id.logo);
        logo.setVisibility(View.GONE);
        rl_back_arrow = (RelativeLayout) findViewById(R.id.rl_back_arrow);
        act_cart_rl_tv_noCart = (RelativeLayout) findViewById(R.id.act_cart_rl_tv_noCart);
        rl_validity_date_pop_up = (RelativeLayout) findViewById(R.id.rl_validity_date_pop_up);
        // All popups start hidden, and the handlers in onCreate and the callbacks show or hide
        // them.
        rl_validity_date_pop_up.setVisibility(View.GONE);
        rl_date = (RelativeLayout) findViewById(R.id.rl_date);
        cl_pop_up = (ConstraintLayout) findViewById(R.id.cl_pop_up);
        cl_pop_up.setVisibility(View.GONE);
        rl = (RelativeLayout) findViewById(R.id.rl);
        ll1 = (LinearLayout) findViewById(R.id.ll1);
        ll2 = (LinearLayout) findViewById(R.id.ll2);
        ll3 = (LinearLayout) findViewById(R.id.ll3);
        ll4 = (LinearLayout) findViewById(R.id.ll4);
        ll5 = (LinearLayout) findViewById(R.id.ll5);
        ll6 = (LinearLayout) findViewById(R.id.ll6);
        ll_2nd_row = (LinearLayout) findViewById(R.id.ll_2nd_row);
        ll_quantity = (LinearLayout) findViewById(R.id.ll_quantity);
        // Six warehouse name and stock label pairs, which onItemTap fills in cursor order.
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
        tv_stock = (TextView) findViewById(R.id.tv_stock);
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        tv_unit_price = (TextView) findViewById(R.id.tv_unit_price);
        rl_new_order_pop_up = (RelativeLayout) findViewById(R.id.rl_new_order_pop_up);
        rl_new_order_pop_up.setVisibility(View.GONE);
        frag_quantity_et_number = (EditText) findViewById(R.id.frag_quantity_et_number);
        btn_apply = (Button) findViewById(R.id.btn_apply);
        quantity_iv_minus = (ImageView) findViewById(R.id.quantity_iv_minus);
        quantity_iv_plus = (ImageView) findViewById(R.id.quantity_iv_plus);
        rl_retorn_order_return_pop_up = (RelativeLayout) findViewById(R.id.rl_retorn_order_return_pop_up);
        rl_retorn_order_return_pop_up.setVisibility(View.GONE);
        frag_return_quantity_tv_back = (TextView) findViewById(R.id.frag_return_quantity_tv_back);
        return_et = (EditText) findViewById(R.id.return_et);
        frag_return_quantity_et_invoice_no = (EditText) findViewById(R.id.frag_return_quantity_et_invoice_no);
        frag_return_quantity_et_date = (EditText) findViewById(R.id.frag_return_quantity_et_date);
        frag_return_quantity_iv_minus = (Button) findViewById(R.id.frag_return_quantity_iv_minus);
        frag_return_quantity_iv_plus = (Button) findViewById(R.id.frag_return_quantity_iv_plus);
        frag_return_quantity_bt_continue = (Button) findViewById(R.id.frag_return_quantity_bt_continue);
        frag_return_quantity_et_number = (EditText) findViewById(R.id.frag_return_quantity_et_number);
        tv_title = (TextView) findViewById(R.id.tv_title);
        // The title starts as CART, and onCreate may replace it.
        tv_title.setText("CART");
        btn_cart_count = (Button) findViewById(R.id.btn_cart_count);
        // The right icon and the cart counter start hidden; onCreate changes only the icon's
        // background, not its visibility.
        iv_right.setVisibility(View.GONE);
        btn_cart_count.setVisibility(View.GONE);
    }

    @Override
    public void showDeletePopUp(int position, String s) {
        // Called by the adapter: saves the row index for the YES button and shows the confirm
        // popup, with the given text placed before the question.
        cl_pop_up.setVisibility(View.VISIBLE);
        this.position = position;
        act_mpin_success_tv_message.setText(s + "\n Are you sure you want to \n delete this product");
    }

    @Override
    public void updateTotalPrice(String totalPrice) {
        // An adapter total of "0.0" is shown as "0", the same as the empty-cart branch of
        // updateList.
        if (totalPrice.equals("0.0")) {
            mTotalPrice = "0";
            tv_tot_amt.setText(mTotalPrice);
        } else {
            mTotalPrice = totalPrice;
            tv_tot_amt.setText(totalPrice);
        }
    }

    @Override
    public void updateTotalPart(String totalPart) {
        mTotalQuantity = totalPart;
        act_cart_tv_part.setText(totalPart);
        // A count of zero hides the list and shows the empty view; any other count only updates
        // the label.
        if (mTotalQuantity.equals("0")) {
            act_cart_rv.setVisibility(View.GONE);
            act_cart_rl_tv_noCart.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemTap(int quantity, String price, String partName, String partNumber, String partCategory, String in, ImageView imageView) {
        // Copies the tapped row into the part fields that the apply and stepper buttons use, shows
        // the stock per warehouse from the database, and opens the quantity popup loaded with the
        // row's quantity and price.
        mQuantity = quantity;
        mPrice = price;
        mPartName = partName;
        mPartNumber = partNumber;
        mPartCategory = partCategory;
        mIn = in;
        this.imageView = imageView;
        // A new DBHelper replaces the field, and the apply button uses it afterwards.
        dbHelper = new DBHelper(this);
        Cursor warehouseDetails = dbHelper.getWarehouseDetails(partNumber);
        int totalWarehouse = warehouseDetails.getCount();
        if (totalWarehouse > 0) {
            // Counts 1 to 3 use the first row and hide ll_2nd_row; 4 and 5 show ll_2nd_row with
            // the unused slots hidden; any count of 6 or more shows all six slots.
            switch (totalWarehouse) {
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
            // Every row's stock adds to the total, but only the first six rows fill labels; stocks
            // of 5 and 3 give AVAILABLE STOCK - 8. Each stock value must parse as an integer.
            warehouseDetails.moveToFirst();
            int totalAvailableStock = 0;
            int i = 1;
            while (!warehouseDetails.isAfterLast()) {
                totalAvailableStock = totalAvailableStock + Integer.parseInt(warehouseDetails.getString(warehouseDetails.getColumnIndex("stock")));
                String warehouseCode = warehouseDetails.getString(warehouseDetails.getColumnIndex("warehouse_code"));
                String stock = warehouseDetails.getString(warehouseDetails.getColumnIndex("stock"));
                // Hyphens are removed from the code, so WH-01 shows as WH01; a null code shows as
                // empty.
                if (null != warehouseCode) {
                    warehouseCode = warehouseDetails.getString(warehouseDetails.getColumnIndex("warehouse_code")).replace("-", "");
                } else {
                    warehouseCode = "";
                }
                switch (i) {
                    case 1:
                        tv_w1.setText(warehouseCode);
                        tv_s1.setText(stock);
                        break;
                    case 2:
                        tv_w2.setText(warehouseCode);
                        tv_s2.setText(stock);
                        break;
                    case 3:
                        tv_w3.setText(warehouseCode);
                        tv_s3.setText(stock);
                        break;
                    case 4:
                        tv_w4.setText(warehouseCode);
                        tv_s4.setText(stock);
                        break;
                    case 5:
                        tv_w5.setText(warehouseCode);
                        tv_s5.setText(stock);
                        break;
                    case 6:
                        tv_w6.setText(warehouseCode);
                        tv_s6.setText(stock);
                        break;
                }
                i++;
                warehouseDetails.moveToNext();
                // Set on each pass, so after the loop it shows the full sum.
                tv_stock.setText("AVAILABLE STOCK - " + totalAvailableStock);
            }
            warehouseDetails.close();
        } else {
            ll1.setVisibility(View.GONE);
            ll2.setVisibility(View.GONE);
            ll3.setVisibility(View.GONE);
            ll_2nd_row.setVisibility(View.GONE);
            tv_stock.setText("AVAILABLE STOCK - 0");
            warehouseDetails.close();
        }
        // tv_total_price starts at the unit price, but the setText on the quantity field below
        // fires the watcher, which replaces it with price times the row's quantity.
        tv_total_price.setText(util_.roundDecimalsToString(Double.parseDouble(price)));
        tv_unit_price.setText(util_.roundDecimalsToString(Double.parseDouble(price)));
        rl_new_order_pop_up.setVisibility(View.VISIBLE);
        frag_quantity_et_number.setText(String.valueOf(mQuantity));
        frag_quantity_et_number.setSelection(frag_quantity_et_number.getText().length());
        tv_part_name.setText(partName);
        // The return flow reuses this popup with a RETURN label and hides the quantity and stock
        // views.
        if (mFrom.equals("return")) {
            btn_apply.setText("RETURN");
            ll_quantity.setVisibility(View.GONE);
            tv_stock.setVisibility(View.GONE);
        } else
            btn_apply.setText("ADD");
    }

    //    Function for Confirm Delete
    public void confirmDelete(int position) {
        totalCartAmount = 0.0;
        // The position comes from showDeletePopUp; the database row is deleted by part number and
        // customer, then the list entry is removed, so the list and the database match.
        RecyclerViewCartModel recyclerViewCartModel = arrayList.get(position);
        String partNumber = recyclerViewCartModel.getPartNumber();
        DBHelper dbHelper = new DBHelper(this);
        dbHelper.deleteCartPartDetails(partNumber, customerPreference.getString("customer_code", ""));
        arrayList.remove(position);
        adapter.notifyDataSetChanged();
        // The total is recomputed from the remaining models, not reloaded from the database; with
        // 10.5 x 2 and 4 x 3 left it is 33.0. The quantity goes through intValue, so only whole
        // units count.
        for (RecyclerViewCartModel r : arrayList) {
            double partAmount = Double.valueOf(r.getPartPrice()) * Double.valueOf(r.getPartQuantity().intValue());
            totalCartAmount = totalCartAmount + partAmount;
        }
        // Goes through the same callbacks the adapter uses, so the label, the empty view and the
        // "0.0" rule behave the same.
        updateTotalPart(String.valueOf(arrayList.size()));
        updateTotalPrice(util_.roundDecimalsToString(totalCartAmount));
        // Hides the confirm popup; the YES handler hides it again after this returns.
        cl_pop_up.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Finishes straight away with the slide-right animation, the same one the cancel link
        // uses.
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }
}
