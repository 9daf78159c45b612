/*
 * Shows the parts saved for a quote as a searchable list, lets the user change a part's quantity
 * or delete it, and then collects a validity date before moving to the quote confirmation screen.
 * Rows come from DBHelper.getAllContactsMyTvs(); after each edit or delete the list is read again
 * and a new adapter is attached. The adapter calls back through the interface methods to open the
 * quantity or delete pop-up and to report totals. A single string field records which pop-up is
 * open, so the back button closes that pop-up before it leaves the screen. The chosen validity
 * date comes back from CalendarActivity and is saved to preferences when the user continues.
 */
package com.pellezo.power.activities;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.pellezo.power.R;
import com.pellezo.power.adapter.RecyclerViewAdapterQuoteList;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.model.QuoteAddList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the adapter's callback target: row taps open the quantity pop-up and delete taps open
 * the confirm pop-up.
 */
public class SOQuoteListActivity extends BaseActivity implements RecyclerViewAdapterQuoteList.RecyclerViewCartAdapterQuotelistInterface {
    /**
     * Static so that changedetails can set the part-count label without an instance; it holds the
     * view from the activity that most recently ran init.
     */
    static TextView act_so_quote_tv_part;
    Button act_mpin_success_btn_login;
    Button act_so_quote_btn_request_code;
    RecyclerViewAdapterQuoteList adapter;
    Intent intent;
    ConstraintLayout cl_pop_up;
    LinearLayout ll1, ll2, ll3, ll4, ll5, ll6, ll_2nd_row, ll_quantity;
    RelativeLayout rl;
    AppBarLayout appBarLayout;
    TextView logo;
    /**
     * mFrom is the "from" intent extra; "return" changes the quantity pop-up's button label. The
     * two totals hold the last values the adapter reported.
     */
    String mFrom = "", mTotalPrice = "0", mTotalQuantity = "0";
    /**
     * mId and mQuantity belong to the row opened in the quantity pop-up; the plus and minus
     * buttons change mQuantity.
     */
    int mId;
    String mPrice;
    int mQuantity;
    ImageView iv_right;
    TextView tv_title;
    RelativeLayout rl_back_arrow;
    /**
     * Index into contacts of the row waiting for delete confirmation, set by
     * showDeletePopUp_mytvs_quote and read by the YES button.
     */
    int position;
    ImageView iv;
    TextView tv_date, tv_part_name, tv_price, tv_unit_price, tv_total_price, tv_tot_price, tv_stock, tv_tot_amt;
    TextView act_cart_tv_part;
    TextView act_so_quote_tv_customer_name;
    DBHelper db;
    EditText frag_return_quantity_et_date;
    EditText frag_quantity_et_number;
    Button btn_continue;
    Button btn_cancel_delete;
    RelativeLayout rl_date;
    TextView act_mpin_success_tv_message;
    /**
     * validityDate is the server-format string and validityDateDisplay the display string, both
     * returned by the calendar screen.
     */
    String validityDate, validityDateDisplay;
    RelativeLayout rl_new_order_pop_up, rl_retorn_order_return_pop_up, rl_validity_date_pop_up;
    SimpleDateFormat dateFormatterDisplay;
    SimpleDateFormat dateFormatterServer;
    EditText act_so_quote_et_search;
    ImageView act_cart_iv_back;
    ImageView act_cart_btn_cart, quantity_iv_plus, quantity_iv_minus;
    TextView tv_back, tv_back_validity_date_popup, act_so_quote_tv_cancel, tv_w1, tv_w2, tv_w3, tv_w4, tv_w5, tv_w6, tv_s1, tv_s2, tv_s3, tv_s4, tv_s5, tv_s6;
    Button btn_apply, btn_cart_count;
    /**
     * Names the open pop-up: "" for none, "new" for quantity, "delete" for confirm, "validity" for
     * the date pop-up. onBackPressed branches on it.
     */
    String popup = "";
    RelativeLayout act_cart_rl_tv_noCart;
    RecyclerView act_so_quote_rv;
    /**
     * Current list passed to the adapter and searched by filter; it is replaced after every delete
     * or quantity change.
     */
    List<QuoteAddList> contacts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_so_quote_list);
        intent = getIntent();
        mFrom = intent.getStringExtra("from");
        dateFormatterDisplay = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        // init must run first because it looks up act_so_quote_tv_part, act_so_quote_rv and the
        // search field used below.
        init();
        db = new DBHelper(this);
        contacts = db.getAllContactsMyTvs();
        contacts.size();
        act_so_quote_tv_part.setText(db.getAllContactsMyTvs().size() + " Parts added");
        // The label is singular only for exactly one row. Zero rows gives "0 Parts added", which
        // the request button checks for.
        if (db.getAllContactsMyTvs().size() == 1) {
            act_so_quote_tv_part.setText(db.getAllContactsMyTvs().size() + " Part added");
        } else {
            act_so_quote_tv_part.setText(db.getAllContactsMyTvs().size() + " Parts added");
        }
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(SOQuoteListActivity.this);
        act_so_quote_rv.setLayoutManager(layoutManager);
        adapter = new RecyclerViewAdapterQuoteList(SOQuoteListActivity.this, contacts, this);
        act_so_quote_rv.setAdapter(adapter);

        act_so_quote_et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // This watcher only filters non-empty text; the watcher added in init also
                // restores the full list when the text is cleared.
                if (editable.length() > 0) {
                    List<QuoteAddList> temp = filter(contacts, act_so_quote_et_search.getText().toString());
                    adapter.setFilter(temp);
                }
            }
        });
    }

    /**
     * Lower-cases the pattern and each item's six fields, then keeps every item where any field
     * contains the pattern. For example "ab" matches a make of "Abc". The getters must not return
     * null, because each result is lower-cased directly. An empty pattern matches every item.
     */
    private List<QuoteAddList> filter(List<QuoteAddList> tp, String pattern) {
        pattern = pattern.toLowerCase();
        log("query", pattern);

        List<QuoteAddList> filteredList = new ArrayList<>();

        // Order is preserved, and each item is added at most once even when several fields match.
        for (QuoteAddList item : tp) {
            String partDesc = item.getPart_desc().toLowerCase();
            String quantity = item.getQuantity().toLowerCase();
            String vinNo = item.getVin_No().toLowerCase();
            String vecMake = item.getVec_make().toLowerCase();
            String vecModel = item.getVec_model().toLowerCase();
            String category = item.getCategory().toLowerCase();

            if (partDesc.contains(pattern) || quantity.contains(pattern) ||
                    vinNo.contains(pattern) || vecMake.contains(pattern) ||
                    vecModel.contains(pattern) || category.contains(pattern)) {
                filteredList.add(item);
            }
        }
        return filteredList;
    }

    private void init() {

        // Binds every view, hides the pop-ups and unused price and stock views, and wires all
        // click and text listeners.
        util_.hideKeyboard(this);
        frag_return_quantity_et_date = findViewById(R.id.frag_return_quantity_et_date);
        tv_date = findViewById(R.id.tv_date);
        act_mpin_success_btn_login = findViewById(R.id.act_mpin_success_btn_login);
        act_mpin_success_btn_login.setText("YES");
        // Toolbar related
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        // StateListAnimator exists from API 21. The single state with an empty state set matches
        // every state, so the app bar's elevation stays at 0.1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StateListAnimator stateListAnimator = new StateListAnimator();
            stateListAnimator.addState(new int[]{}, ObjectAnimator.ofFloat(appBarLayout, "elevation", 0.1F));
            appBarLayout.setStateListAnimator(stateListAnimator);
        }
        logo = findViewById(R.id.logo);
        logo.setVisibility(View.GONE);
        btn_cancel_delete = findViewById(R.id.btn_cancel_delete);
        rl_retorn_order_return_pop_up = findViewById(R.id.rl_retorn_order_return_pop_up);
        rl_date = findViewById(R.id.rl_date);
        rl = findViewById(R.id.rl);
        rl.setVisibility(View.GONE);
        tv_back = findViewById(R.id.tv_back);
        tv_back_validity_date_popup = findViewById(R.id.tv_back_validity_date_popup);
        btn_continue = findViewById(R.id.btn_continue);
        iv = findViewById(R.id.iv);
        // Sets the delete pop-up's icon to the error drawable.
        iv.setBackground(getResources().getDrawable(R.drawable.error));
        tv_price = findViewById(R.id.tv_price);
        tv_price.setVisibility(View.GONE);
        tv_tot_price = findViewById(R.id.tv_tot_price);
        tv_tot_price.setVisibility(View.GONE);
        quantity_iv_plus = findViewById(R.id.quantity_iv_plus);
        quantity_iv_minus = findViewById(R.id.quantity_iv_minus);
        rl_retorn_order_return_pop_up.setVisibility(View.GONE);
        rl_validity_date_pop_up = findViewById(R.id.rl_validity_date_pop_up);
        rl_validity_date_pop_up.setVisibility(View.GONE);
        btn_apply = findViewById(R.id.btn_apply);
        tv_part_name = findViewById(R.id.tv_part_name);
        frag_quantity_et_number = findViewById(R.id.frag_quantity_et_number);
        rl_new_order_pop_up = (RelativeLayout) findViewById(R.id.rl_new_order_pop_up);
        rl_new_order_pop_up.setVisibility(View.GONE);
        tv_total_price = findViewById(R.id.tv_total_price);
        tv_total_price.setVisibility(View.GONE);
        tv_unit_price = findViewById(R.id.tv_unit_price);
        tv_unit_price.setVisibility(View.GONE);
        tv_stock = findViewById(R.id.tv_stock);
        tv_stock.setVisibility(View.GONE);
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
        act_cart_rl_tv_noCart = findViewById(R.id.act_cart_rl_tv_noCart);
        act_cart_tv_part = findViewById(R.id.act_cart_tv_part);
        tv_tot_amt = findViewById(R.id.tv_tot_amt);
        cl_pop_up = findViewById(R.id.cl_pop_up);
        act_mpin_success_tv_message = findViewById(R.id.act_mpin_success_tv_message);
        cl_pop_up.setVisibility(View.GONE);
        act_so_quote_btn_request_code = findViewById(R.id.act_so_quote_btn_request_code);
        act_so_quote_rv = findViewById(R.id.act_so_quote_rv);
        act_cart_iv_back = findViewById(R.id.iv_back_arrow);
        act_cart_btn_cart = findViewById(R.id.iv_right);
        act_so_quote_et_search = findViewById(R.id.act_so_quote_et_search);
        act_so_quote_tv_customer_name = findViewById(R.id.act_so_quote_tv_customer_name);
        act_so_quote_tv_part = findViewById(R.id.act_so_quote_tv_part);
        act_so_quote_tv_cancel = findViewById(R.id.act_so_quote_tv_cancel);
        rl_back_arrow = findViewById(R.id.rl_back_arrow);
        rl_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("QUOTE LIST");
        iv_right = (ImageView) findViewById(R.id.iv_right);
        btn_cart_count = (Button) findViewById(R.id.btn_cart_count);
        iv_right.setVisibility(View.GONE);
        btn_cart_count.setVisibility(View.GONE);
        // The stored name may be the literal text "null", which is treated the same as an empty
        // name.
        String name = getSharedPrefs(this, "empName", "");
        log("name", name);

        if (!name.equals("null") && !name.equals("")) {
            act_so_quote_tv_customer_name.setText(name);
        } else {
            act_so_quote_tv_customer_name.setText("");
        }

        btn_cancel_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cl_pop_up.setVisibility(View.GONE);
                popup = "";
            }
        });

        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tv_date is filled only by the calendar result (request code 1), so an empty
                // label means no date has been chosen yet.
                if (!tv_date.getText().toString().trim().equals("")) {
                    Calendar c = Calendar.getInstance();
                    System.out.println("Current time => " + c.getTime());
                    String currentDate = dateFormatterDisplay.format(c.getTime());
                    log("currentDate", currentDate);
                    log("validityDateDisplay", validityDateDisplay);
                    // validateDate parses with its own pattern and compares the
                    // validityDateDisplay field with today's date.
                    int validate = validateDate(currentDate, validityDateDisplay);
                    log("validate", validate + "");
                    // The server-format date is written to the shared employee preferences under
                    // "validitydate" before the confirmation screen opens.
                    SharedPreferences.Editor editor = employeePreference.edit();
                    editor.putString("validitydate", validityDate);
                    editor.apply();
                    Intent intent = new Intent(SOQuoteListActivity.this, TVSQuoteConfirmationActivity.class);
                    intent.putExtra("from", "new");
                    intent.putExtra("quote", "quotesucess");
                    startActivity(intent);
                    popup = "";
                    rl_validity_date_pop_up.setVisibility(View.GONE);
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                } else
                    snack("Choose Validity Date");
            }
        });

        rl_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SOQuoteListActivity.this, CalendarActivity.class);
                intent.putExtra("from", "ValidityDate");
                // Request code 1 routes the result to tv_date in onActivityResult.
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            }
        });

        act_so_quote_tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SOQuoteListActivity.this, DashboardActivity.class);
                // CLEAR_TOP with SINGLE_TOP brings back an existing dashboard and removes the
                // screens above it from the back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
            }
        });

        act_so_quote_et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Filters the in-memory contacts as the user types; clearing the text reloads
                // every row from the database, not from contacts.
                if (editable.length() > 0) {
                    List<QuoteAddList> temp = filter(contacts, act_so_quote_et_search.getText().toString());
                    adapter.setFilter(temp);
                } else {
                    adapter.setFilter(db.getAllContactsMyTvs());

                }
            }
        });

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_validity_date_pop_up.setVisibility(View.GONE);
                cl_pop_up.setVisibility(View.GONE);
                rl_new_order_pop_up.setVisibility(View.GONE);
                popup = "";
            }
        });

        tv_back_validity_date_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_validity_date_pop_up.setVisibility(View.GONE);
                cl_pop_up.setVisibility(View.GONE);
                rl_new_order_pop_up.setVisibility(View.GONE);
                popup = "";
            }
        });

        quantity_iv_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                util_.hideKeyboard(SOQuoteListActivity.this);
                // Quantity never goes below 1: at 1 the tap does nothing.
                if (mQuantity > 1) {
                    mQuantity--;
                    frag_quantity_et_number.setText(String.valueOf(mQuantity));
                    frag_quantity_et_number.setSelection(frag_quantity_et_number.getText().length());
                }
            }
        });

        act_mpin_success_btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the index the delete pop-up stored, read against the current
                // contacts list.
                QuoteAddList contact = contacts.get(position);
                contact.getPart_desc();
                DBHelper db = new DBHelper(SOQuoteListActivity.this);
                db.deleteContact(contact);
                contacts = db.getAllContactsMyTvs();
                // A fresh adapter is built on the reloaded list instead of updating the old one,
                // so the field now points at the new adapter that the search watchers use.
                adapter = new RecyclerViewAdapterQuoteList(SOQuoteListActivity.this, contacts, SOQuoteListActivity.this);
                act_so_quote_rv.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // Recomputes the "N Part(s) added" label from the database after the delete.
                parts_count();
                popup = "";
                cl_pop_up.setVisibility(View.GONE);
            }
        });

        quantity_iv_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                util_.hideKeyboard(SOQuoteListActivity.this);
                // There is no upper bound here; the user can also type any value, which the apply
                // button parses.
                mQuantity++;
                frag_quantity_et_number.setText(String.valueOf(mQuantity));
                frag_quantity_et_number.setSelection(frag_quantity_et_number.getText().length());
            }
        });

        act_so_quote_btn_request_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Relies on the exact wording parts_count writes for an empty database.
                if (act_so_quote_tv_part.getText().toString().equals("0 Parts added")) {
                    snack(" No Items to Place Order");
                } else {
                    util_.hideKeyboard(SOQuoteListActivity.this);
                    popup = "validity";
                    rl_validity_date_pop_up.setVisibility(View.VISIBLE);
                }
            }
        });

        btn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                util_.hideKeyboard(SOQuoteListActivity.this);
                // an empty or non-numeric entry counts as zero
                int enteredQuantity;
                try {
                    enteredQuantity = Integer.parseInt(frag_quantity_et_number.getText().toString());
                } catch (NumberFormatException e) {
                    enteredQuantity = 0;
                }
                // For example "3" updates the row to quantity 3, while "", "0" or "-2" shows the
                // error message. The record passed to updateContact carries only mId and the new
                // quantity; the other fields are empty strings.
                if (enteredQuantity >= 1) {
                    QuoteAddList order_add_list = new QuoteAddList(mId, "", "", "", "", "", String.valueOf(enteredQuantity), "", "");
                    new DBHelper(SOQuoteListActivity.this).updateContact(order_add_list);
                    DBHelper db = new DBHelper(SOQuoteListActivity.this);
                    contacts = db.getAllContactsMyTvs();
                    adapter = new RecyclerViewAdapterQuoteList(SOQuoteListActivity.this, contacts, SOQuoteListActivity.this);
                    act_so_quote_rv.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    parts_count();
                    popup = "";
                    rl_new_order_pop_up.setVisibility(View.GONE);
                } else {
                    snack("Quantity Should be greater than zero");
                }
            }
        });

        // the pop-ups consume taps so they do not reach the views underneath
        rl_new_order_pop_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        rl_validity_date_pop_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        cl_pop_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // With no pop-up open, the activity finishes and opens the request-quote screen with
        // "from" set to "new". Otherwise only the named pop-up is hidden and the activity stays.
        if (popup.equals("")) {
            finish();
            intent = new Intent(SOQuoteListActivity.this, TVSRequestQuoteActivity.class);
            intent.putExtra("from", "new");
            startActivity(intent);
            overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);

        } else if (popup.equals("new")) {
            rl_new_order_pop_up.setVisibility(View.GONE);
        } else if (popup.equals("delete")) {
            cl_pop_up.setVisibility(View.GONE);

        } else if (popup.equals("validity")) {
            rl_validity_date_pop_up.setVisibility(View.GONE);
        }
        // Resets the state after every branch, so a second back press leaves the screen.
        popup = "";
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void showDeletePopUp_mytvs_quote(int pos, String part) {
        popup = "delete";
        cl_pop_up.setVisibility(View.VISIBLE);
        position = pos;
        log("position to delete", "------>" + pos);
        act_mpin_success_tv_message.setText(part + "\n Are you sure you want to \n delete this product");
    }

    /**
     * Lets other classes replace the part-count label; it writes to the static view field.
     */
    public static void changedetails(String n) {
        act_so_quote_tv_part.setText(n);
    }

    @Override
    public void updateTotalPrice_mytvs_quote(String totalPrice) {
        // A total of "0.0" is stored and shown as "0"; any other string is used as given.
        if (totalPrice.equals("0.0")) {
            mTotalPrice = "0";
            tv_tot_amt.setText("0");
        } else {
            mTotalPrice = totalPrice;
            tv_tot_amt.setText(totalPrice);
        }
    }

    @Override
    public void updateTotalPart_mytvs_quote(String count) {
        // A count of "0" swaps the list for the empty-cart view. Other counts do not change
        // visibility.
        mTotalQuantity = count;
        act_cart_tv_part.setText(count);

        if (count.equals("0")) {
            act_so_quote_rv.setVisibility(View.GONE);
            act_cart_rl_tv_noCart.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemTap_mytvs_quote(String partquantity, String partDesc, String unit_price, String partId, String stock, String wt, String siz) {
        mQuantity = Integer.parseInt(partquantity);
        mId = Integer.parseInt(partId);
        tv_total_price.setText("");
        tv_unit_price.setText("");

        popup = "new";
        rl_new_order_pop_up.setVisibility(View.VISIBLE);
        frag_quantity_et_number.setText("" + partquantity);
        frag_quantity_et_number.setSelection(frag_quantity_et_number.getText().length());


        tv_part_name.setText("");
        // In return mode the button reads "RETURN" and the quantity row and stock label are
        // hidden.
        if (mFrom.equals("return")) {
            btn_apply.setText("RETURN");
            ll_quantity.setVisibility(View.GONE);
            tv_stock.setVisibility(View.GONE);
        } else {
            btn_apply.setText("ADD");
        }
    }

    /**
     * Queries the database twice, once for the singular/plural test and once for the number: one
     * row gives "1 Part added", and 0 or 2 rows give "Parts added".
     */
    public void parts_count() {
        if (db.getAllContactsMyTvs().size() == 1) {
            act_so_quote_tv_part.setText(db.getAllContactsMyTvs().size() + " Part added");
        } else {
            act_so_quote_tv_part.setText(db.getAllContactsMyTvs().size() + " Parts added");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both request codes read the same two extras. Code 0 fills the return date field and code
        // 1 fills the validity date label; other codes, or any result other than RESULT_OK, change
        // nothing.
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
     * Returns a negative number, zero or a positive number as the parsed validityDateDisplay is
     * before, equal to or after the parsed first date. If parsing throws, any date not yet parsed
     * keeps the time of its creation.
     */
    private int validateDate(String first, String second) {

        Date date1 = new Date();
        Date date2 = new Date();
        SimpleDateFormat sdf;

        try {
            sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            date1 = sdf.parse(validityDateDisplay);
            date2 = sdf.parse(first);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date1.compareTo(date2);
    }
}
