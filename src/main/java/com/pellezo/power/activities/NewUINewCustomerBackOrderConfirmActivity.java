/*
 * Asks the user to confirm adding a part that already has pending back orders, and shows those
 * orders. onCreate inflates the layout and init binds the views and an adapter over the
 * still-empty back-order list. It then reads the "model" extra, and getData loads that part's back
 * orders for the current customer from the local database and writes the count. Because setText
 * uses views from init and the model extra, the order of these steps matters. Yes adds the part
 * through server calls, or for the insurance app to the local cart table. A successful add sets
 * cancel_check, so onBackPressed finishes with RESULT_OK.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.adapter.NewCustomerBackOrderAdapter;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.model.BackOrdersModel;
import com.pellezo.power.model.SOStockDetailsNewModel;
import com.pellezo.power.model.partsList.EdgesItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NewUINewCustomerBackOrderConfirmActivity extends BaseOrdersActivity {
    private final int itemCounter = 0;
    TextView tv_part_number, tv_pending;
    RecyclerView recycler;
    NewCustomerBackOrderAdapter newCustomerBackOrderAdapter;
    ArrayList<BackOrdersModel> backOrdersModelArrayList = new ArrayList<>();
    EdgesItem soStockDetailsModel_intent;
    DBHelper dbHelper;
    Button btn_yes, btn_cancel;
    int stock_backstack = 1;

    /**
     * Chooses the result in onBackPressed: true gives RESULT_OK, false gives RESULT_CANCELED.
     */
    boolean cancel_check = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.newui_drawer_layout);
            setDrawerComponents(0, 2);
            ConstraintLayout parentView = (ConstraintLayout) getLayoutInflater().inflate(R.layout.activity_new_ui_new_customer_back_order_confirm, drawer_add_layout, false);
            drawer_add_layout.addView(parentView, drawer_add_layout.getChildCount());
            tv_title.setText(getResources().getString(R.string.confirmation_1));

            init(parentView);

            // Read before getData, because getData and setText dereference this model.
            soStockDetailsModel_intent = getIntent().getParcelableExtra("model");

            getData();
            onTouch();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onTouch() {
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final SOStockDetailsNewModel soStockDetailsModel = soStockDetailsModel_intent.getSoStockDetailsNewModel();
                if (!isInsuranceApp()) {
                    progressShow(false, "", NewUINewCustomerBackOrderConfirmActivity.this);
                    HashMap<String, String> finalOut = new HashMap<>();
                    // The first call sends an empty map to learn what the server cart already
                    // holds before anything is added.
                    partsViewModel.checkInCart(finalOut).observe(NewUINewCustomerBackOrderConfirmActivity.this, s -> {
                        try {
                            if (s != null) {
                                ArrayMap<String, Object> response = new ArrayMap<>();
                                JSONObject lobj = new JSONObject(s);
                                // When the cart is not empty, an offer cart reached from outside
                                // offers calls cartPopUp with the negated cart id, and a normal
                                // cart reached from offers calls it with the positive id; for
                                // example, offer cart 12 gives cartPopUp(-12). Either case stops
                                // without adding.
                                if (lobj.optInt("items_count", 0) > 0) {
                                    int cartId = lobj.getInt("cart_id");
                                    if (lobj.getString("type").equals("offer") && !mFrom.equals("offers")) {
                                        cartPopUp(-cartId);
                                        dismissProgress();
                                        return;
                                    } else if (lobj.getString("type").equals("normal") && mFrom.equals("offers")) {
                                        cartPopUp(cartId);
                                        dismissProgress();
                                        return;
                                    }
                                }
                                // The same map is reused as the update request: part number,
                                // entered quantity and item type.
                                finalOut.clear();
                                finalOut.put("item_code", soStockDetailsModel.getPartNumber());
                                finalOut.put("qty", soStockDetailsModel.getPart_et() + "");
                                finalOut.put("item_type_code", soStockDetailsModel.getItemType());
                                cartViewModel.updateCart(finalOut).observe(NewUINewCustomerBackOrderConfirmActivity.this, s1 -> {
                                    try {
                                        JSONObject lobj1 = new JSONObject(s1);
                                        // A message containing "Items added in cart" stores the
                                        // new cart count, shows the snackbar, marks the part
                                        // visible and closes with RESULT_OK. The exact "Item
                                        // removed in cart" message marks it hidden and keeps the
                                        // screen open.
                                        if (lobj1.getBoolean("success")) {
                                            if (lobj1.getString("message").contains("Items added in cart")) {
                                                int wishlistItemCount = lobj1.optInt("wishlist_item_count", 0);
                                                response.put("existing_cart_qty", lobj1.optInt("existing_cart_qty", 0));
                                                response.put("existing_wishlist_qty", lobj1.optInt("existing_wishlist_qty", 0));
                                                response.put("existing_favourite_items_qty", lobj1.optInt("existing_favourite_items_qty", 0));
                                                int itemsCount = lobj1.optInt("items_count");
                                                appPreference.setCartCount(itemsCount);
                                                updateCartCount(false);
                                                showCartSnackBar(itemsCount, 0, wishlistItemCount);
                                                soStockDetailsModel.setVisiblity(1);
                                                Toast.makeText(NewUINewCustomerBackOrderConfirmActivity.this, "Part Added Successfully in to Cart", Toast.LENGTH_SHORT).show();
                                                cancel_check = true;
                                                onBackPressed();
                                            } else if (lobj1.getString("message").equals("Item removed in cart")) {
                                                soStockDetailsModel.setVisiblity(0);
                                                updateCartCount(true);
                                            }
                                        } else {
                                            // On failure, only the first server error is shown.
                                            toast(lobj1.getJSONArray("errors").getString(0));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // Progress is dismissed after every update response, including
                                    // one whose JSON fails to parse.
                                    dismissProgress();
                                });
                            } else {
                                // A null check result ends the flow without sending an update.
                                dismissProgress();
                            }
                        } catch (JSONException e) {
                            toast("Something went wrong");
                            dismissProgress();
                            e.printStackTrace();
                        }
                    });
                    // Returning here keeps the local success toast below from firing before the
                    // server replies.
                    return;
                } else {
                    //Validations for offers and normal part -> not allow to add mixed parts
                    if (dbHelper.getOffersPartsCount() > 0 && !soStockDetailsModel.getItemType().equals("offers")) {
                        // The popup argument depends on the conflict: 0 when offer parts are in
                        // the cart and this part is not an offer, and 1 in the reverse case.
                        // Nothing is inserted in either case.
                        cartPopUp(0);
                        return;
                    } else if (dbHelper.getOffersPartsCountIverse() > 0 && soStockDetailsModel.getItemType().equals("offers")) {
                        cartPopUp(1);
                        return;
                    }
                    // Writes one cart row tagged with the customer and employee codes from
                    // preferences; empty strings fill the unused fields and the model code.
                    dbHelper.insertCartDetails(customerPreference.getString("customer_code", ""),
                            employeePreference.getString("employee_code", ""), soStockDetailsModel.getPartNumber(),
                            soStockDetailsModel.getItemDescription(),
                            String.valueOf(soStockDetailsModel.getList()), soStockDetailsModel.getPart_et(),
                            soStockDetailsModel.getMainCategoryName(),
                            soStockDetailsModel.getImagePath(),
                            soStockDetailsModel.getBrandName(), soStockDetailsModel.getCgstString(),
                            soStockDetailsModel.getSgstString(), soStockDetailsModel.getIgstString(),
                            soStockDetailsModel.getSubCategoryName(),
                            String.valueOf(soStockDetailsModel.getPackageUom())/*packaging_uom*/,
                            soStockDetailsModel.getWarehouse(), "", "", soStockDetailsModel.getWarehouseName(),
                            soStockDetailsModel.getEta(), soStockDetailsModel.getMake(),
                            soStockDetailsModel.getModel(), ""/*model_code*/,
                            String.valueOf(soStockDetailsModel.getYear())/*model_year*/,
                            String.valueOf(soStockDetailsModel.getMrp())/*mrp*/,
                            String.valueOf(soStockDetailsModel.getOriginalList())/*original_list*/,
                            soStockDetailsModel.getStock(),soStockDetailsModel.getWishListId(),
                            soStockDetailsModel.getItemType(),soStockDetailsModel.getPricingType(),
                            soStockDetailsModel.getPricingTypeExtended(),soStockDetailsModel.getStockTypeId()+"");

                    // The focuz values are stored in a separate call after the cart row is
                    // inserted.
                    dbHelper.setFocuzDetails(soStockDetailsModel.getFocuzMrp()+"",
                            soStockDetailsModel.getFocuzDiscount()+"",soStockDetailsModel.getFocuzDiscountAmount()+"");
                }

                // Reached only on the local path. The server path returns above and finishes from
                // the update observer once the part is added. The local popup returns skip it.
                Toast.makeText(NewUINewCustomerBackOrderConfirmActivity.this, "Part Added Successfully in to Cart", Toast.LENGTH_SHORT).show();
                cancel_check = true;
                onBackPressed();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel clears the flag, so the caller gets RESULT_CANCELED.
                cancel_check = false;
                onBackPressed();
            }
        });

        iv_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the cart on top of this screen without finishing it, passing on the
                // caller's "from" extra.
                Intent i = new Intent(NewUINewCustomerBackOrderConfirmActivity.this, NewUINewCustomerCartActivity.class);
                i.putExtra("from", getIntent().getStringExtra("from"));
                startActivity(i);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            }
        });
    }

    private void getData() {
        // dbHelper is created here, and the local path of the yes button relies on it, so getData
        // has to run before any click.
        dbHelper = new DBHelper(this);
        Cursor c = dbHelper.getBackordersByPartNumber(soStockDetailsModel_intent.getSoStockDetailsNewModel().getPartNumber(), customerPreference.getString("customer_code", ""));

        // On an empty cursor, moveToFirst leaves isAfterLast true, so the loop is skipped and the
        // count is 0.
        int count = c == null ? 0 : c.getCount();
        c.moveToFirst();
        while (!c.isAfterLast()) {
            BackOrdersModel model = new BackOrdersModel();
            // Each row gives a pending quantity and a validity date; String.valueOf turns a null
            // date into "null".
            model.setPending_qty(c.getInt(c.getColumnIndex("pending_quantity")));
            model.setVlidity_date(String.valueOf(c.getString(c.getColumnIndex("validity_date"))));
            backOrdersModelArrayList.add(model);
            c.moveToNext();
        }
        // The cursor is closed once every row has been copied into models.
        c.close();
        // The count passed here is the cursor's row count, taken before iteration.
        setText(count);
    }

    private void setText(int count) {
        // The part number is appended directly after the localized label.
        tv_part_number.setText(getResources().getString(R.string.part_number) + soStockDetailsModel_intent.getSoStockDetailsNewModel().getPartNumber());
        // For example, a count of 2 reads "in 2 Pending Orders".
        tv_pending.setText("in " + count + " Pending Orders");
    }

    private void init(ConstraintLayout view) {
        tv_part_number = view.findViewById(R.id.tv_part_number);
        tv_pending = view.findViewById(R.id.tv_pending);

        recycler = view.findViewById(R.id.recycler);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recycler.setLayoutManager(mLayoutManager);
        // The adapter holds the same list object that getData fills after init returns.
        newCustomerBackOrderAdapter = new NewCustomerBackOrderAdapter(this, backOrdersModelArrayList);
        recycler.setAdapter(newCustomerBackOrderAdapter);

        btn_yes = view.findViewById(R.id.btn_yes);
        btn_cancel = view.findViewById(R.id.btn_cancel);
    }

    @Override
    public void onBackPressed() {
        Intent inT = new Intent();
        if (cancel_check) {
            // Only a successful add reaches here with cancel_check true.
            setResult(RESULT_OK, inT);
        } else {
            setResult(RESULT_CANCELED, inT);
        }
        finish();
        // The slide-right animation plays once the activity has finished.
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }

}
