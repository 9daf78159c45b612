/*
 * Shows the current customer's cart from the local cart_details table, lets the user change or
 * remove lines, and moves the order on to the next step. onResume rebuilds the list through
 * updateList, which reads the cart rows, recomputes the totals and binds a new NewCartAdapter.
 * Adapter callbacks (update_listener, delete_listener) write changes back to the database, and
 * removals are also posted to the server in the background through getDeletedItem. For "mytvs"
 * customers, onResume first fetches a live MRP per part over SOAP, stores it, and then rebuilds
 * the list. Totals, quantity and validity dates are handed to later screens through
 * customerPreference.
 */
package com.pellezo.power.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.adapter.NewCartAdapter;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.interfaces.CartItemListener;
import com.pellezo.power.model.RecyclerViewCartModel;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.OrdersHelper;
import com.pellezo.power.utils.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

public class NewCustomerCartActivity extends BaseActivity implements CartItemListener {

    private EditText et_search;
    private TextView tv_count, tv_cart, tv_total, tv_title, tv_date, frag_return_quantity_et_date;
    private RecyclerView rv1;
    /**
     * Backs the adapter; updateList replaces this object and recreates the adapter, so positions
     * from callbacks index into whichever list was bound last.
     */
    private ArrayList<RecyclerViewCartModel> arrayList = new ArrayList<>();
    private NewCartAdapter newCartAdapter;
    private Button btn_cancel, btn_place_order, btn_continue;

    /**
     * Sum of each line's price times quantity, with each line rounded to two decimals before it is
     * added; kept in step with arrayList by updateList, delete_listener and the clear-cart
     * handler.
     */
    private double totalCartAmount = 0;
    /**
     * Despite the name, this counts cart rows (lines), not units; updateList sets it to the
     * cursor's row count.
     */
    private int mTotalQuantity = 0;
    /**
     * Caller's "from" extra, forwarded unchanged to every screen started from here and to the
     * adapter.
     */
    private String mFrom = "";
    private ConstraintLayout rl_date, layout_validity_date_popup, layout_heading;
    /**
     * validityDate uses the server format yyyy-MM-dd and validityDateDisplay uses dd-MM-yyyy; an
     * empty validityDate means no date has been chosen yet.
     */
    private String validityDateDisplay = "", validityDate = "";
    private SimpleDateFormat dateFormatterServer, dateFormatterDisplay;
    private DBHelper dbHelper;
    private View layout_loading_item;
    /**
     * Year strings handed to each adapter instance.
     */
    private final ArrayList<String> arrayListYear = new ArrayList<>();
    private OrdersHelper ordersHelper;
    private ImageView rl_back, tv_back_validity_date_popup;
    private CardView card_serach;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_new_customer_cart);

        dbHelper = new DBHelper(this);
        // OrdersHelper shares this activity's preferences and database helper and turns cursor
        // rows into list models in updateList.
        ordersHelper = new OrdersHelper(NewCustomerCartActivity.this, this, util_, employeePreference, customerPreference, dbHelper);
        // Views must be bound before onTouch attaches listeners to them.
        init();

        final Intent intent = getIntent();
        if (intent != null) {
            // Read here so it is set before onResume builds the first adapter with it.
            mFrom = intent.getStringExtra("from");
        }

        onTouch();
    }

    /**
     * Fills arrayListYear with every year from the smallest to the largest stored year, inclusive;
     * for example, a minimum of 2016 and a maximum of 2019 gives four entries. Any parse or cursor
     * error is caught and printed, which leaves the list as far as it got.
     */
    private void mposYear() {
        try {
            Cursor mapCursor = dbHelper.getYearList_Asec();
            long min = 0;
            if (mapCursor.getCount() > 0) {
                mapCursor.moveToFirst();
                min = Long.parseLong(mapCursor.getString(mapCursor.getColumnIndex("year")));

                mapCursor.close();
            }

            Cursor mapCursor1 = dbHelper.getYearList_Desc();
            long max = 0;
            if (mapCursor1.getCount() > 0) {
                mapCursor1.moveToFirst();
                max = Long.parseLong(mapCursor1.getString(mapCursor1.getColumnIndex("year")));

                mapCursor1.close();
            }

            // The loop runs only when the range is not inverted.
            if (!(min > max)) {
                for (long i = min; i <= max; i++) {
                    arrayListYear.add(String.valueOf(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onTouch() {

        tv_cart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing an empty cart does nothing and sends no request.
                if (arrayList.size() > 0) {
                    // Pass a snapshot so the background request still sees the parts after the list is cleared
                    getDeletedItem(new ArrayList<>(arrayList), true, 0);
                    // Local state is cleared right away without waiting for the server call; the
                    // background task's own onPostExecute then clears the snapshot and resets the
                    // totals again.
                    dbHelper.deleteDetails("cart_details");
                    arrayList.clear();
                    newCartAdapter.notifyDataSetChanged();
                    totalCartAmount = 0;
                    mTotalQuantity = 0;
                    text_set();
                }
            }
        });

        tv_back_validity_date_popup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                layout_validity_date_popup.setVisibility(View.GONE);
            }
        });

        // Pressing the popup's back icon goes through onBackPressed, which hides the popup while
        // it is visible and otherwise finishes the screen.
        tv_back_validity_date_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        rl_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NewCustomerCartActivity.this, CalendarActivity.class);
                intent.putExtra("from", "ValidityDate");
                // Request code 1 is the one onActivityResult checks to take the chosen validity
                // date.
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            }
        });

        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btn_continue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Continue requires a date chosen through the calendar screen; both formats are
                // stored so later screens can send one and show the other.
                if (validityDate.equals("")) {
                    toast("Kindly Choose Validity date");
                } else {
                    SharedPreferences.Editor editor = customerPreference.edit();
                    editor.putString("validity_date", validityDate);
                    editor.putString("validity_date_display", validityDateDisplay);
                    editor.apply();

                    Intent intent = new Intent(NewCustomerCartActivity.this, NewSalesOrderAcrossActivity.class);
                    intent.putExtra("from", mFrom);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                }
            }
        });
        et_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Searching is offered only when the cart has at least one row.
                if (mTotalQuantity > 0) {
                    Intent intent = new Intent(NewCustomerCartActivity.this, NewCustomerCartSearchResultActivity.class);
                    intent.putExtra("from", mFrom);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                } else {
                    Toast.makeText(NewCustomerCartActivity.this, "There are no part in Cart", Toast.LENGTH_SHORT).show();
                }

            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // util_.checkUiFlow picks the home screen; CLEAR_TOP with SINGLE_TOP reuses an
                // existing instance and removes the activities above it from the stack.
                Intent intent = util_.checkUiFlow();
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
            }
        });

        btn_place_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (arrayList.size() > 0) {
                    // Customers skip the validity-date popup: the date is set from their
                    // validity_days setting, and the order goes straight on. Other roles save the
                    // totals and then pick a date in the popup.
                    if (employeePreference.getString("role", "").equals("Customer")) {
                        SharedPreferences.Editor editor = customerPreference.edit();
                        // Total is saved rounded to two decimals, as a string, together with the
                        // row count.
                        editor.putString("total_price", String.valueOf(util_.roundTwoDecimals(totalCartAmount)));
                        editor.putString("total_quantity", String.valueOf(mTotalQuantity));
                        editor.apply();

                        Calendar calendarDate = new GregorianCalendar();
                        // The date is today plus validity_days calendar days; with a value of 7 it
                        // is seven days after today. The setting is parsed with Integer.parseInt,
                        // so a missing or non-numeric value throws here.
                        calendarDate.add(Calendar.DATE, Integer.parseInt(employeePreference.getString("validity_days", "")));
                        Date date = calendarDate.getTime();

                        editor.putString("validity_date", String.valueOf(DateFormat.format("yyyy-MM-dd", date)));
                        editor.putString("validity_date_display", String.valueOf(DateFormat.format("dd-MM-yyyy", date)));
                        editor.apply();

                        Intent intent;
                        // Customers in group "HD" go to the vehicle trace screen first; every
                        // other group goes straight to confirmation.
                        if (customerPreference.getString("customer_group_type", "").equals("HD")) {
                            intent = new Intent(NewCustomerCartActivity.this, NewVehicleOrderTraceActivity.class);
                        } else {
                            intent = new Intent(NewCustomerCartActivity.this, NewCustomerCartConfirmationActivity.class);
                        }
                        intent.putExtra("from", mFrom);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                    } else {
                        SharedPreferences.Editor editor = customerPreference.edit();
                        editor.putString("total_price", String.valueOf(util_.roundTwoDecimals(totalCartAmount)));
                        editor.putString("total_quantity", String.valueOf(mTotalQuantity));
                        editor.apply();

                        // The popup keeps the screen in place until the user continues or goes
                        // back; btn_continue does the rest.
                        layout_validity_date_popup.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(NewCustomerCartActivity.this, "There are no part in Cart", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Swallow clicks so they don't reach the views behind the popup
        layout_validity_date_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // These extras are read only on RESULT_OK, so cancelling the calendar keeps any
                // date chosen earlier.
                validityDate = data.getStringExtra("validityDateServer");
                validityDateDisplay = data.getStringExtra("validityDateDisplay");
                tv_date.setText(validityDateDisplay);
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the validity-date popup if it is open, and only a second back leaves
        // the screen.
        if (layout_validity_date_popup.getVisibility() == View.VISIBLE) {
            layout_validity_date_popup.setVisibility(View.GONE);
        } else {
            finish();
            overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
        }
    }

    /**
     * Sets both validity-date fields to today, shows the display form and stores both forms in
     * customerPreference.
     */
    private void setCurrentDate() {

        dateFormatterDisplay = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        dateFormatterServer = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar c = Calendar.getInstance();
        validityDateDisplay = dateFormatterDisplay.format(c.getTime());
        validityDate = dateFormatterServer.format(c.getTime());
        tv_date.setText(validityDateDisplay);

        SharedPreferences.Editor editor = customerPreference.edit();
        editor.putString("validity_date", validityDate);
        editor.putString("validity_date_display", validityDateDisplay);
        editor.apply();
    }

    /**
     * Shows the row count with the cart label and the total formatted to two decimals after the
     * rupee symbol.
     */
    public void text_set() {
        tv_count.setText(mTotalQuantity + " " + getResources().getString(R.string.cart_lable));
        tv_total.setText(getResources().getString(R.string.rupee_symbol) + " " + String.format("%.2f", util_.roundTwoDecimals(totalCartAmount)));

    }

    /**
     * Rebuilds the cart list from the database for the current customer code. Each row's price is
     * multiplied by its ordered quantity, and the rounded product is added to the total; for
     * example, a price of 120.50 with a quantity of 3 adds 361.50. The model for each row is built
     * by ordersHelper with the unrounded line total.
     */
    private void updateList() {
        layout_loading_item.setVisibility(View.VISIBLE);

        double total_price;
        // Totals are reset first because this method recomputes them from scratch, and it runs on
        // every resume and after every live-price update.
        totalCartAmount = 0;
        mTotalQuantity = 0;

        String customerCode = customerPreference.getString("customer_code", "");
        Cursor c = dbHelper.getCartDetails_new(customerCode, 0);
        int countC = 0;
        try {

            if (c != null) {
                countC = c.getCount();
            }

            // With no cursor, countC stays 0 and the empty branch is taken.
            mTotalQuantity = Integer.parseInt(String.valueOf(countC));

            if (countC > 0) {

                c.moveToFirst();
                arrayList = new ArrayList<>();
                while (!c.isAfterLast()) {

                    total_price = (Double.parseDouble(c.getString(c.getColumnIndex("item_price")))) * Double.parseDouble(c.getString(c.getColumnIndex("order_qty")));
                    totalCartAmount = totalCartAmount + util_.roundTwoDecimals(total_price);
                    arrayList.add(ordersHelper.setRecyclerModel(c, total_price));

                    c.moveToNext();
                }
                c.close();

                // A new adapter is created because arrayList is now a new object; the old adapter
                // would still point at the previous list.
                newCartAdapter = new NewCartAdapter(NewCustomerCartActivity.this, arrayList, mFrom, this, arrayListYear, employeePreference.getString("role", ""));
                rv1.setAdapter(newCartAdapter);
                newCartAdapter.notifyDataSetChanged();
            } else {
                c.close();
                arrayList = new ArrayList<>();
                newCartAdapter = new NewCartAdapter(NewCustomerCartActivity.this, arrayList, mFrom, this, arrayListYear, employeePreference.getString("role", ""));
                rv1.setAdapter(newCartAdapter);
                newCartAdapter.notifyDataSetChanged();
            }
            layout_loading_item.setVisibility(View.GONE);
            text_set();
        } catch (Exception ex) {
            c.close();
            layout_loading_item.setVisibility(View.GONE);
            ex.printStackTrace();
        }
    }

    private void init() {
        rl_back = findViewById(R.id.rl_back);
        tv_title = findViewById(R.id.tv_title);
        card_serach = findViewById(R.id.card_serach);
        layout_heading = findViewById(R.id.layout_heading);
        et_search = findViewById(R.id.et_search);
        // Removing the key listener stops typing, so the field acts only as a tap target that
        // opens the search screen.
        et_search.setKeyListener(null);
        tv_count = findViewById(R.id.tv_count);
        tv_cart = findViewById(R.id.tv_cart);
        rv1 = findViewById(R.id.rv1);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv1.setLayoutManager(layoutManager);
        rv1.setOverScrollMode(View.OVER_SCROLL_NEVER);
        tv_total = findViewById(R.id.tv_total);
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_place_order = findViewById(R.id.btn_place_order);
        rl_date = findViewById(R.id.rl_date);
        tv_date = findViewById(R.id.tv_date);
        btn_continue = findViewById(R.id.btn_continue);
        tv_back_validity_date_popup = findViewById(R.id.tv_back_validity_date_popup);
        layout_validity_date_popup = findViewById(R.id.layout_validity_date_popup);
        layout_loading_item = findViewById(R.id.layout_loading_item);
    }

    @Override
    public void update_listener(RecyclerViewCartModel recyclerViewCartModel, int position, int qty, boolean is_reload) {
        try {

            RecyclerViewCartModel model = arrayList.get(position);
            dbHelper.deleteCartPartDetails(model.getPartNumber(), model.getWarehouse(), "", customerPreference.getString("customer_code", ""));
            dbHelper.insertCartDetails(customerPreference.getString("customer_code", ""), employeePreference.getString("employee_code", ""), model.getPartNumber(), model.getPartName(), model.getPartPrice(), model.getPartQuantity(), model.getMainCategory(), model.getPhoto(), model.getBrand(), model.getCgst(), model.getSgst(), model.getIgst(), model.getSubcategory(), model.getUom(), model.getWarehouse(), model.getMpos_year(), model.getVin_no(), model.getWarehouseName(), model.getEta(), model.getMake(), model.getModel(), model.getVariant(), model.getYear(), String.valueOf(model.getSelling_price()), String.valueOf(model.getOriginal_selling_price()), model.getStock(), model.getWishListId(), "", 0, 0, "");

            if (is_reload) {
                // A reload recomputes totals and recreates the adapter; without it the totals
                // shown stay as they were.
                updateList();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (is_reload) {
            try {
                // The new adapter starts at the top, so this returns the view to the edited line.
                rv1.scrollToPosition(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void delete_listener(RecyclerViewCartModel recyclerViewCartModel, int position) {
        try {

            RecyclerViewCartModel model = arrayList.get(position);

            DBHelper dbHelper = new DBHelper(this);
            dbHelper.deleteCartPartDetails(model.getPartNumber(), model.getWarehouse(), "", customerPreference.getString("customer_code", ""));

            // Pass a snapshot so the background request reads the part before it is removed below
            getDeletedItem(new ArrayList<>(arrayList), false, position);

            double total_price = model.getTotal_price();
            arrayList.remove(position);
            newCartAdapter.notifyItemRemoved(position);
            totalCartAmount = totalCartAmount - total_price;
            mTotalQuantity = mTotalQuantity - 1;
            text_set();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void toast1() {
        // Called from the adapter when an entered quantity is too large.
        toast("Enter quantity less than 10000");
    }

    /**
     * Posts the removed parts to the server's delete_cart_item endpoint as form fields such as
     * parts[0][code], parts[0][quantity] and parts[0][warehouse], together with the customer code.
     * When everything is deleted each part sends its real quantity; a single removal sends only
     * the part at position with quantity "1". Customers send their own warehouse1 setting as the
     * warehouse, and other roles send the line's warehouse name.
     */
    private void getDeletedItem(ArrayList<RecyclerViewCartModel> list, boolean is_delete_all, int position) {
        @SuppressLint("StaticFieldLeak") AsyncTask<Void, Void, Void> getAgentDetails = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {

                HashMap<String, String> params1 = new HashMap<>();
                params1.put("customer_code", customerPreference.getString("customer_code", ""));
                // A failure while building the fields is printed, and the request is still sent
                // with whatever fields were added.
                try {
                    if (is_delete_all) {
                        for (int i = 0; i < list.size(); i++) {
                            params1.put("parts[" + i + "][code]", list.get(i).getPartNumber());
                            params1.put("parts[" + i + "][quantity]", String.valueOf(list.get(i).getPartQuantity()));
                            if (employeePreference.getString("role", "").equalsIgnoreCase("Customer")) {
                                params1.put("parts[" + i + "][warehouse]", employeePreference.getString("warehouse1", ""));
                            } else {
                                params1.put("parts[" + i + "][warehouse]", list.get(i).getWarehouseName());
                            }
                        }
                    } else {
                        params1.put("parts[0][code]", list.get(position).getPartNumber());
                        params1.put("parts[0][quantity]", String.valueOf("1"));
                        if (employeePreference.getString("role", "").equalsIgnoreCase("Customer")) {
                            params1.put("parts[0][warehouse]", employeePreference.getString("warehouse1", ""));
                        } else {
                            params1.put("parts[0][warehouse]", list.get(position).getWarehouseName());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String getURL = Util.DOMAIN_WPO + "delete_cart_item";
                JsonServiceHandlerPost jsonServiceHandler = new JsonServiceHandlerPost(getURL, params1, NewCustomerCartActivity.this);
                // The request is sent on the background thread; its result is not read here.
                jsonServiceHandler.ServiceDataMultipart(false, "wpo");
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);

                try {
                    // A single item has already been removed from the list by the caller
                    if (is_delete_all) {
                        dbHelper.deleteDetails("cart_details");
                        list.clear();
                        newCartAdapter.notifyDataSetChanged();
                        totalCartAmount = 0;
                        mTotalQuantity = 0;
                        text_set();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        };

        getAgentDetails.execute();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // "mytvs" customers get fresh prices before the list is shown; everyone else gets the
        // stored cart as it is.
        if (getCompanyName().equals("mytvs") && getLoginPrefModel().getUser().getRole().equalsIgnoreCase("customer")) {
            getCartItemList();
        } else {
            updateList();
        }

    }

    /**
     * Starts one live-price task per distinct cart part number. The loop only starts the tasks;
     * each one rebuilds the list itself when it finishes, so the list is rebuilt once per part.
     */
    private void getCartItemList() {
        progressShow(false, "Loading...", this);
        ArrayList<String> getPartNumberList = dbHelper.getCartDetailsPartNumber();
        for (String item : getPartNumberList) {
            GetLivePrice(item);
        }
        dismissProgress();
    }

    /**
     * Asks the SOAP service GetMytvsInvoiceDetails for the part's details, using the customer
     * account and customer group, and stores the returned MRP as the cart price for that part and
     * customer. The result is read as the first property of the first property of the response.
     */
    private void GetLivePrice(String item) {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {

                SharedPreferences customerPreference = getSharedPreferences("customerPreference", MODE_PRIVATE);

                HashMap<String, String> params = new HashMap<>();
                params.put("ACCOUNTNUM", customerPreference.getString("customer_code", ""));
                params.put("CUSTGROUP", getCustomerModel().getCustomer_group());
                params.put("PartNumber", item);


                SoapObject soapObject = new JsonServiceHandlerPost(util_.URL_TVS, params, NewCustomerCartActivity.this,
                        "http://tempuri.org/", "GetMytvsInvoiceDetails", "http://tempuri.org/GetMytvsInvoiceDetails").ServiceSoap();

                if (soapObject != null) {

                    SoapObject object = (SoapObject) soapObject.getProperty(0);

                    SoapObject object1 = (SoapObject) object.getProperty(0);
                    // ksoap2 turns an empty element into the text "anyType{}"; in that case the
                    // stored price is left unchanged.
                    if (!object1.getProperty("MRP").toString().equals("anyType{}")) {
                        dbHelper.updateLivePriceCartDetails(item, String.valueOf(object1.getProperty("MRP")), customerPreference.getString("customer_code", ""));
                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Runs even when the call returned nothing, so the list is refreshed after every
                // task.
                updateList();
            }
        };
        task.execute();
    }
}
