/*
 * Asks the customer whether to add a part to the cart, listing the part's pending back orders. The
 * part arrives as the "model" extra. Its back orders for the current customer are read through
 * DBHelper into the list behind the RecyclerView, and their count fills the "in N Pending Orders"
 * line. Yes passes the part's details to dbHelper.insertCartDetails and returns RESULT_OK to the
 * caller; cancel, the header back icon and the system back return RESULT_CANCELED. The cart icon
 * opens the cart screen, and a badge shows how many cart rows the customer already has.
 */
package com.pellezo.power.activities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.adapter.NewCustomerBackOrderAdapter;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.model.BackOrdersModel;
import com.pellezo.power.model.SOStockDetailsModel;

import java.util.ArrayList;

public class NewCustomerBackOrderConfirmActivity extends BaseActivity {

    TextView tv_part_number, tv_pending;
    ImageView rl_back;
    RecyclerView recycler;
    ArrayList<BackOrdersModel> backOrdersModelArrayList = new ArrayList<>();
    SOStockDetailsModel soStockDetailsModel_intent;
    Button btn_yes, btn_cancel;
    DBHelper dbHelper;

    ConstraintLayout cl_cart;

    Button btn_cart_count;
    int stock_backstack = 1;
    private int itemCounter = 0;
    /**
     * True only after Yes has passed the part to the cart. onBackPressed reads it to choose
     * between RESULT_OK and RESULT_CANCELED.
     */
    boolean cancel_check = false;
    NewCustomerBackOrderAdapter newCustomerBackOrderAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_customer_back_order_confirm);
        // Order matters. init creates the adapter over backOrdersModelArrayList, and the model
        // must be read before getData queries by its part number. getData also creates dbHelper,
        // which cart_button and the Yes handler use.
        init();
        soStockDetailsModel_intent = getIntent().getParcelableExtra("model");
        getData();
        onTouch();
        cart_button();

    }

    private void onTouch() {
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Customer and employee codes come from preferences and default to empty strings.
                // The list price is passed in two argument positions, and the remaining fixed
                // arguments are empty strings and zeros.
                dbHelper.insertCartDetails(customerPreference.getString("customer_code", ""),employeePreference.getString("employee_code", ""),
                        soStockDetailsModel_intent.getPartNumber(),soStockDetailsModel_intent.getPartName(),soStockDetailsModel_intent.getListPrice(),
                        soStockDetailsModel_intent.getPart_et(),soStockDetailsModel_intent.getCategory(),soStockDetailsModel_intent.getPhoto(),
                        soStockDetailsModel_intent.getBrand(),soStockDetailsModel_intent.getCgst(),soStockDetailsModel_intent.getSgst(),
                        soStockDetailsModel_intent.getIgst(),soStockDetailsModel_intent.getSubCategoryName(),soStockDetailsModel_intent.getUom(),
                        soStockDetailsModel_intent.getWarehouse(),soStockDetailsModel_intent.getMpos_year(),"",
                        soStockDetailsModel_intent.getWarehouseName(),soStockDetailsModel_intent.getEta(),soStockDetailsModel_intent.getMakeName(),
                        soStockDetailsModel_intent.getModel(),soStockDetailsModel_intent.getVariant(),soStockDetailsModel_intent.getYear(),
                        soStockDetailsModel_intent.getMrp(),soStockDetailsModel_intent.getListPrice(),soStockDetailsModel_intent.getStock(),
                        soStockDetailsModel_intent.getWishListId(),"",0,0,"");

                Toast.makeText(NewCustomerBackOrderConfirmActivity.this, "Part Added Successfully in to Cart", Toast.LENGTH_SHORT).show();
                 cancel_check = true;
                onBackPressed();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel_check=false;
                onBackPressed();
            }
        });

        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel_check=false;
                onBackPressed();
            }
        });

        cl_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(NewCustomerBackOrderConfirmActivity.this, NewCustomerCartActivity.class);
                // Passes on the "from" extra this screen was started with, unchanged.
                intent.putExtra("from",getIntent().getStringExtra("from"));
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            }
        });
    }

    public void cart_button() {
        // Counts the customer's cart rows from the cursor. For example, 3 rows show the badge with
        // "3", and 0 rows hide it.
        Cursor rs = dbHelper.getCartDetails_new(customerPreference.getString("customer_code", ""), 0);
        itemCounter = rs.getCount();

        if (itemCounter > 0) {
            btn_cart_count.setVisibility(View.VISIBLE);
            btn_cart_count.setText(String.valueOf(itemCounter));
        } else {
            btn_cart_count.setVisibility(View.GONE);
        }
    }

    private void getData() {
        dbHelper = new DBHelper(NewCustomerBackOrderConfirmActivity.this);
        Cursor result = dbHelper.getBackordersByPartNumber(soStockDetailsModel_intent.getPartNumber(),
                customerPreference.getString("customer_code", ""));
        // Taken before the loop and used for the pending text. With no rows, moveToFirst leaves
        // the cursor after the last row, the loop is skipped, and the text reads "in 0 Pending
        // Orders".
        int length = result.getCount();
        result.moveToFirst();
        while (result.isAfterLast() == false) {
            BackOrdersModel backOrdersModel = new BackOrdersModel();
            backOrdersModel.setPending_qty(result.getInt(result.getColumnIndex("pending_quantity")));
            // String.valueOf turns a null validity date into the text "null".
            backOrdersModel.setVlidity_date(String.valueOf(result.getString(result.getColumnIndex("validity_date"))));
            // Rows are appended to the same list the adapter was given in init, so no new adapter
            // is built.
            backOrdersModelArrayList.add(backOrdersModel);
            result.moveToNext();
        }
        result.close();
        setText(length);
    }

    private void setText(int length) {
        tv_part_number.setText(getResources().getString(R.string.part_number) + soStockDetailsModel_intent.getPartNumber());
        // For roles containing "customer" the first three characters of the part number are
        // dropped, so "ABC12345" shows as "12345". The part number must be at least three
        // characters long here.
        if (employeePreference.getString("role", "").contains("customer"))
            tv_part_number.setText(getResources().getString(R.string.part_number)+soStockDetailsModel_intent.getPartNumber().substring(3));
        tv_pending.setText("in " + length + " Pending Orders");
    }

    private void init() {
        rl_back = findViewById(R.id.rl_back);
        cl_cart = findViewById(R.id.cl_cart);
        btn_cart_count = findViewById(R.id.btn_cart_count);

        tv_part_number = findViewById(R.id.tv_part_number);
        tv_pending = findViewById(R.id.tv_pending);

        recycler = findViewById(R.id.recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recycler.setLayoutManager(linearLayoutManager);
        newCustomerBackOrderAdapter = new NewCustomerBackOrderAdapter(this, backOrdersModelArrayList);
        recycler.setAdapter(newCustomerBackOrderAdapter);

        btn_yes = findViewById(R.id.btn_yes);
        btn_cancel = findViewById(R.id.btn_cancel);

    }


    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The result is set before finish() so the caller receives it. cancel_check stays false
        // unless Yes was pressed, so every other exit reports RESULT_CANCELED.
        if (cancel_check) {
            setResult(Activity.RESULT_OK, intent);
        } else {
            setResult(Activity.RESULT_CANCELED, intent);
        }
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }
}
