/*
 * Shows the offers the server returns for the logged-in customer, filters them by typed text, and
 * adds offered parts to a local cart database with a fly-to-cart animation. onCreate builds the
 * views and then starts GetOffers, which posts customer_id, fills arrayList on the UI thread and
 * refreshes the adapter. The adapter calls back through cart() and pdf(). cart() records the
 * tapped part in the m* fields and starts the flight, and when the flight ends addItemToCart
 * writes the row and bumps itemCounter. onResume reloads itemCounter from the database, so the
 * badge matches the cart after returning from other screens.
 */
package com.pellezo.power.activities;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.pellezo.power.R;
import com.pellezo.power.adapter.CustomerOfferAdapter;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.model.OffersModel;
import com.pellezo.power.utils.CircleAnimationUtil;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.PaddingItemDecoration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerOffersListActivity extends BaseActivity implements CustomerOfferAdapter.CustomerOffersListInterface, View.OnClickListener {

    AppBarLayout appBarLayout;
    RelativeLayout rl_back;
    TextView tv_count_Notification_act, logo, lable_no, tv_nooffers;
    EditText activity_tv_bal;

    /**
     * Details of the most recently tapped part: cart() writes them, and addItemToCart reads them
     * after the flight restores its own snapshot.
     */
    String mUrl, mPartNumber, mPartName, mPartCategory, mIn, mPrice;
    private int mQuantity;

    ProgressDialog progressDialog;

    ImageView imageView, iv_cart;
    /**
     * Number of cart rows shown on the badge. onResume sets it from the database and each insert
     * adds one; the cart screen opens only while it is above zero.
     */
    private int itemCounter = 0;
    Button btn_cart_count;

    /**
     * Full, unfiltered offer list. The first adapter is built on this list, and the filter always
     * searches it rather than the filtered copy.
     */
    ArrayList<OffersModel> arrayList = new ArrayList<>();

    RecyclerView rv_1;
    CustomerOfferAdapter customerOfferAdapter;

    DBHelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_offers_list);

        init();
        new GetOffers().execute();
    }

    private void init() {

        dbHelper = new DBHelper(this);

        appBarLayout = findViewById(R.id.appBarLayout);
        // StateListAnimator needs API 21. The empty state set matches every view state, so the app
        // bar's elevation stays at 0.1 whatever its state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StateListAnimator stateListAnimator = new StateListAnimator();
            stateListAnimator.addState(new int[0], ObjectAnimator.ofFloat(appBarLayout, "elevation", 0.1f));
            appBarLayout.setStateListAnimator(stateListAnimator);
        }
        rl_back = findViewById(R.id.rl_back);
        btn_cart_count = findViewById(R.id.btn_cart_count);
        logo = findViewById(R.id.logo);
        iv_cart = findViewById(R.id.iv_cart);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        activity_tv_bal = findViewById(R.id.activity_tv_bal);
        activity_tv_bal.clearFocus();
        tv_count_Notification_act = findViewById(R.id.tv_count_Notification_act);
        lable_no = findViewById(R.id.lable_no);
        logo.setVisibility(View.GONE);
        tv_nooffers = findViewById(R.id.tv_nooffers);

        rv_1 = findViewById(R.id.rv_1);
        rv_1.setNestedScrollingEnabled(false);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(CustomerOffersListActivity.this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_1.setItemAnimator(new DefaultItemAnimator());
        rv_1.setLayoutManager(linearLayoutManager);

        // The adapter receives arrayList itself while it is still empty; GetOffers fills it later
        // and calls notifyDataSetChanged on customerOfferAdapter.
        customerOfferAdapter = new CustomerOfferAdapter(CustomerOffersListActivity.this, arrayList);
        rv_1.setAdapter(customerOfferAdapter);
        customerOfferAdapter.notifyDataSetChanged();

        PaddingItemDecoration decoration = new PaddingItemDecoration(30, 1);
        rv_1.addItemDecoration(decoration);
        rv_1.setNestedScrollingEnabled(false);

        // Filters the offers by item name, offer name, item id or description
        activity_tv_bal.addTextChangedListener(new TextWatcher() {
            @SuppressLint({"DefaultLocale", "SetTextI18n"})
            @Override
            public void afterTextChanged(Editable editable) {

                // Runs after every edit. Any non-empty text builds a new adapter over the matches,
                // and empty text rebuilds one over the full list.
                ArrayList<OffersModel> filterdNames = new ArrayList<>();

                if (editable.length() > 0) {

                    // Only the search text is trimmed, and both sides are upper-cased, so matching
                    // is a case-insensitive substring test. For example, " oil " becomes "OIL" and
                    // matches an item named "Engine Oil".
                    String searchstring = editable.toString().trim().toUpperCase();

                    for (int j = 0; j < arrayList.size(); j++) {

                        String itemname = arrayList.get(j).getItem_name().toUpperCase();
                        String name = arrayList.get(j).getName().toUpperCase();
                        String itemid = arrayList.get(j).getItem_id().toUpperCase();
                        String desc = arrayList.get(j).getDescription().toUpperCase();


                        if (itemname.contains(searchstring) || name.contains(searchstring) || itemid.contains(searchstring) || desc.contains(searchstring)) {
                            filterdNames.add(arrayList.get(j));
                        }
                    }

                    // A fresh adapter is set on each keystroke instead of filtering in place, and
                    // the label counts the matches, e.g. "3 Offers Listing".
                    customerOfferAdapter = new CustomerOfferAdapter(CustomerOffersListActivity.this, filterdNames);
                    rv_1.setAdapter(customerOfferAdapter);
                    customerOfferAdapter.notifyDataSetChanged();

                    tv_count_Notification_act.setText(filterdNames.size() + " Offers Listing");

                } else {
                    customerOfferAdapter = new CustomerOfferAdapter(CustomerOffersListActivity.this, arrayList);
                    rv_1.setAdapter(customerOfferAdapter);
                    customerOfferAdapter.notifyDataSetChanged();

                    tv_count_Notification_act.setText(arrayList.size() + " Offers Listing");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
        });

        // The cart icon and the count button open the same cart screen with "from" set to
        // "offers". Both do nothing while itemCounter is zero.
        iv_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemCounter > 0) {
                    Intent j = new Intent(CustomerOffersListActivity.this, NewCustomerCartActivity.class);
                    j.putExtra("from", "offers");
                    startActivity(j);
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                }
            }
        });

        btn_cart_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemCounter > 0) {
                    Intent j = new Intent(CustomerOffersListActivity.this, NewCustomerCartActivity.class);
                    j.putExtra("from", "offers");
                    startActivity(j);
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                }
            }
        });

    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Finishes this screen and plays the right-push transition; the list's own back arrow also
     * goes through here.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }

    /**
     * The badge is shown before anything is stored. With a null view no flight runs, so
     * addItemToCart is never reached and nothing is added.
     */
    public void onItemTap(ImageView view) {
        btn_cart_count.setVisibility(View.VISIBLE);
        if (view != null) makeFlyAnimation(view);
    }

    /**
     * The m* fields are copied into finals when the flight starts. A second tap during the flight
     * overwrites the fields, and without this snapshot the first flight would insert the second
     * part.
     */
    private void makeFlyAnimation(ImageView targetView) {
        final String partNumber = mPartNumber, partName = mPartName, price = mPrice, partCategory = mPartCategory;
        final int quantity = mQuantity;
        // The flight runs from the tapped image to the cart icon with a white border and a move
        // duration of 500; only its end callback matters here.
        new CircleAnimationUtil().attachActivity(this).setTargetView(targetView).setCircleDuration(1).setBorderColor(ContextCompat.getColor(CustomerOffersListActivity.this, R.color.colorWhite)).setMoveDuration(500).setDestView(iv_cart).setAnimationListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Restores this flight's own part into the fields just before they are read by
                // addItemToCart.
                mPartNumber = partNumber;
                mPartName = partName;
                mPrice = price;
                mPartCategory = partCategory;
                mQuantity = quantity;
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
     * Stores the part of the tap whose flight just ended. The row is keyed by the customer_code and
     * employee_code preferences, which are "" when absent.
     */
    private void addItemToCart() {
        dbHelper.insertCartDetails(
                customerPreference.getString("customer_code", ""),
                employeePreference.getString("employee_code", ""),
                mPartNumber,
                mPartName,
                mPrice,
                mQuantity,
                mPartCategory,
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "", mPrice, 1000, -1,
                "",
                0, 0, "");

        // Pre-increment, so the badge shows the new count: with 2 rows it changes to 3.
        btn_cart_count.setText(String.valueOf(++itemCounter));
    }

    /**
     * Adapter callback for adding a part. It stores the values that addItemToCart will later read
     * and then triggers the flight from the tapped image.
     */
    @Override
    public void cart(int qnty, String price, String name, String number, String partcat, String mIn, ImageView imageTextView) {
        mQuantity = qnty;
        mPrice = price;
        mPartName = name;
        mPartNumber = number;
        mPartCategory = partcat;
        this.mIn = mIn;
        imageView = imageTextView;

        onItemTap(imageView);
    }

    /**
     * Adapter callback for a document link. It opens CustomerOffersWebviewActivity, whose init
     * reads the url, name and desc extras.
     */
    @Override
    public void pdf(String url, String name, String desc) {
        Intent j = new Intent(CustomerOffersListActivity.this, CustomerOffersWebviewActivity.class);
        j.putExtra("url", url);
        j.putExtra("name", name);
        j.putExtra("desc", desc);
        startActivity(j);
    }

    /**
     * Runs after onCreate and again on each return, for example from the cart screen. The badge is
     * recounted from the database rows for the customer code, and it is hidden when there are
     * none.
     */
    @Override
    protected void onResume() {
        super.onResume();

        Cursor cr = dbHelper.getCartDetails_new(customerPreference.getString("customer_code", ""), 0);
        itemCounter = cr.getCount();
        if (itemCounter > 0) {
            btn_cart_count.setVisibility(View.VISIBLE);
            btn_cart_count.setText(String.valueOf(itemCounter));
        } else {
            btn_cart_count.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the offer list. The request runs in doInBackground off the UI thread, while the dialog
     * and all view and list updates happen in onPreExecute and onPostExecute on the UI thread.
     */
    private class GetOffers extends AsyncTask<Void, Void, JSONObject> {

        JSONObject jsonCompletedReceiptObj = new JSONObject();
        boolean success;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
            // dismisses it.
            progressDialog = new ProgressDialog(CustomerOffersListActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            // The endpoint is DOMAIN plus "CustomerOfferList", and the only parameter is the
            // stored customer_id ("" when absent).
            mUrl = util_.DOMAIN + "CustomerOfferList";
            HashMap<String, String> param = new HashMap<>();
            param.put("customer_id", customerPreference.getString("customer_id", ""));
            jsonCompletedReceiptObj = new JsonServiceHandlerPost(mUrl, param, CustomerOffersListActivity.this).ServiceDataMultipart(true, "sprint");
            return jsonCompletedReceiptObj;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);

            progressDialog.dismiss();

            try {
                // optJSONArray returns null when "list" is missing or is not an array. The length
                // call then throws, and the catch below only prints the trace, leaving the count
                // label unset and the no-offers text hidden.
                JSONArray required_array = jsonCompletedReceiptObj.optJSONArray("list");

                if (required_array.length() > 0) {
                    for (int i = 0; i < required_array.length(); i++) {
                        JSONObject jsonObject = required_array.optJSONObject(i);

                        OffersModel offersModel = new OffersModel();

                        // This is written once per offer, so only the last offer's offer_details
                        // remains in the preferences.
                        SharedPreferences.Editor editor = customerPreference.edit();
                        editor.putString("offer_details", jsonObject.optString("offer_details"));
                        editor.apply();

                        offersModel.setOffer_type(jsonObject.optString("offer_type"));
                        offersModel.setOffer_id(jsonObject.optString("offer_id"));
                        offersModel.setOfferpart_id(jsonObject.optString("offerpart_id"));
                        offersModel.setPart_id(jsonObject.optString("part_id"));
                        offersModel.setCompany(jsonObject.optString("company"));
                        offersModel.setMain_category(jsonObject.optString("main_category"));
                        offersModel.setSub_category(jsonObject.optString("sub_category"));
                        offersModel.setItem_id(jsonObject.optString("item_id"));
                        offersModel.setItem_name(jsonObject.optString("item_name"));
                        offersModel.setList_price(jsonObject.optString("list_price"));
                        offersModel.setOffer_price(jsonObject.optString("offer_price"));
                        offersModel.setName(jsonObject.optString("name"));
                        offersModel.setDescription(jsonObject.optString("description"));
                        offersModel.setPdf_file_name(jsonObject.optString("pdf_file_name"));
                        offersModel.setPdf_file_path(jsonObject.optString("pdf_file_path"));
                        offersModel.setValiddate(jsonObject.optString("validity"));

                        // Flag "0" marks an offer whose validity ends today
                        Date c = new Date();
                        // This is a plain string comparison, so validity must match "dd-MM-yyyy"
                        // exactly. A value in any other format, or without leading zeros, never
                        // equals today and gets flag "1".
                        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                        String formattedDate = df.format(c);

                        String valid = jsonObject.optString("validity");
                        if (valid.equals(formattedDate)) {
                            offersModel.setFlag("0");
                        } else {
                            offersModel.setFlag("1");
                        }


                        arrayList.add(offersModel);
                    }

                    // The adapter is notified once, after every parsed offer has been appended.
                    customerOfferAdapter.notifyDataSetChanged();

                    tv_count_Notification_act.setText(arrayList.size() + " Offers Listing");
                } else {
                    // An empty "list" shows the no-offers text in place of a count.
                    tv_count_Notification_act.setText("No Offers Listing");
                    tv_nooffers.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
