/*
 * Shows the detail screen for one sold-battery invoice: it reads a list model from the launching
 * intent, fetches the invoice by that model's id on a background task, and then fills in the
 * customer header, the billing date and one collapsible card per item name. Parsing in
 * onPostExecute groups stock entries by item name into a map, adds up the invoice quantities into
 * a running field, and then builds the cards with addView, which adds one row per battery with
 * addViewRow. Only the first card in map iteration order starts expanded, and tapping a card
 * toggles its list.
 */
package com.pellezo.power.activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pellezo.power.R;
import com.pellezo.power.model.NewBatteryClaimHistoryModel;
import com.pellezo.power.model.NewBatteryDetails;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewBatterySoldItemsDetailsActivity extends BaseActivity {

    private ImageView rl_back;
    private TextView tv_title, tv_lable1, tv_cus_name, tv_cus_mobile, tv_cus_address, tv_billed_on, tv_count, tv_count1, row_battery_details_tv2;
    private LinearLayout linear1;
    private NewBatteryClaimHistoryModel newBatteryClaimHistoryModel;
    private ProgressDialog progressDialog;
    /**
     * Groups item name to the batteries listed under it. onPostExecute fills it, then reads it
     * once to build one card per key. Because it is a HashMap, the order of the cards and the
     * choice of which card is "first" follow hash iteration, not the order of items in the
     * response.
     */
    private HashMap<String, ArrayList<NewBatteryDetails>> arrayListLinkedHashMap;
    /**
     * Running sum of the "qty" values of all invoice items. It is added to, never reset, and shown
     * in tv_count1.
     */
    private int qty = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_battery_sold_items_details);
        init();
        onTouch();
        // The model's id forms the request URL in GetDetails, and the map must exist before the
        // task's onPostExecute writes to it, so both are set before GetDetails is called.
        newBatteryClaimHistoryModel = getIntent().getParcelableExtra("list_model");
        progressDialog = new ProgressDialog(this);
        arrayListLinkedHashMap = new HashMap<>();
        GetDetails();

    }

    private void onTouch() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // The toolbar back icon and the system back button both end up in backIntent.
        backIntent();
    }


    /**
     * Inflates one card for an item name, showing the name and the battery count (the list size),
     * fills its inner list with one row per battery, and appends the card to linear1. When
     * firstRecord is true, the inner list starts visible; otherwise it starts collapsed.
     */
    private void addView(String Item_name, ArrayList<NewBatteryDetails> batteryDetails, boolean firstRecord) {
        try {
            ArrayList<LinearLayout> items = new ArrayList<>();
            ConstraintLayout itemView = (ConstraintLayout) getLayoutInflater().inflate(R.layout.row_battery_type, null);

            CardView row_battery_type_cv = itemView.findViewById(R.id.row_battery_type_cv);
            // The id and tag come from linear1's child count before this card is added, so the
            // first card gets 0, the second 1, and so on.
            itemView.setId(linear1.getChildCount());
            itemView.setTag(linear1.getChildCount());


            TextView row_battery_type_tv1_value = itemView.findViewById(R.id.row_battery_type_tv1_value);
            TextView row_battery_type_tv1_count = itemView.findViewById(R.id.row_battery_type_tv1_count);
            row_battery_type_tv1_value.setText(Item_name);
            row_battery_type_tv1_count.setText(String.valueOf(batteryDetails.size()));
            LinearLayout linearLayout = row_battery_type_cv.findViewById(R.id.l1);

            linearLayout.setId(linear1.getChildCount());
            linearLayout.setTag(linear1.getChildCount());
            if (firstRecord) {
                linearLayout.setVisibility(View.VISIBLE);
            } else {
                linearLayout.setVisibility(View.GONE);
            }
            // Row positions start at 0 for each card, so the alternating row colours restart on
            // every card.
            for (int i = 0; i < batteryDetails.size(); i++) {
                NewBatteryDetails newBatteryDetails = batteryDetails.get(i);
                addViewRow(linearLayout, newBatteryDetails, i);
            }
            itemView.setId(linear1.getChildCount());
            linear1.addView(itemView, linear1.getChildCount());
            // The listener finds the list by its position in the card's layout, not by the l1 id,
            // because that view's id was overwritten above with the child count.
            row_battery_type_cv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // the details list is the fourth child of the card's root layout
                        ConstraintLayout mainView = (ConstraintLayout) row_battery_type_cv.getChildAt(0);
                        LinearLayout linearLayout1 = (LinearLayout) mainView.getChildAt(3);
                        if (linearLayout1.getVisibility() == View.GONE) {
                            linearLayout1.setVisibility(View.VISIBLE);
                        } else {
                            linearLayout1.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates one battery row showing the item code and the warranty end date, tints it by
     * position, and appends it to the given card list. Any exception skips the row without
     * stopping the other rows.
     */
    private void addViewRow(LinearLayout linearLayout, NewBatteryDetails model, int position) {
        try {
            ConstraintLayout itemView = (ConstraintLayout) getLayoutInflater().inflate(R.layout.row_battery_detail, null);

            TextView row_battery_detail_tv2 = itemView.findViewById(R.id.row_battery_detail_tv2);
            View row_battery_detail_v1 = itemView.findViewById(R.id.row_battery_detail_v1);
            View row_battery_detail_v2 = itemView.findViewById(R.id.row_battery_detail_v2);
            // The three value views get the same id and tag, equal to the list's child count
            // before this row is added.
            row_battery_detail_tv2.setId(linearLayout.getChildCount());
            row_battery_detail_tv2.setTag(linearLayout.getChildCount());
            row_battery_detail_tv2.setText(model.getCode());
            TextView row_battery_detail_tv4 = itemView.findViewById(R.id.row_battery_detail_tv4);
            row_battery_detail_tv4.setId(linearLayout.getChildCount());
            row_battery_detail_tv4.setTag(linearLayout.getChildCount());
            row_battery_detail_tv4.setText(model.getBilledFrom());
            TextView row_battery_detail_tv6 = itemView.findViewById(R.id.row_battery_detail_tv6);
            row_battery_detail_tv6.setId(linearLayout.getChildCount());
            row_battery_detail_tv6.setTag(linearLayout.getChildCount());
            TextView row_battery_detail_tv3 = itemView.findViewById(R.id.row_battery_detail_tv3);
            row_battery_detail_tv3.setText(getResources().getString(R.string.billed_from_tvs));
            TextView row_battery_detail_tv5 = itemView.findViewById(R.id.row_battery_detail_tv5);
            row_battery_detail_tv5.setText(getResources().getString(R.string.warranty_upto_));
            // The all-zero date string means "no warranty date". In that case, the warranty label,
            // value and divider are hidden instead of showing the string.
            if (!model.getWarrentyUpto().equals("00-00-0000 00:00:00")) {
                row_battery_detail_tv6.setText(model.getWarrentyUpto());
            } else {
                row_battery_detail_tv6.setVisibility(View.GONE);
                row_battery_detail_tv5.setVisibility(View.GONE);
                row_battery_detail_v1.setVisibility(View.GONE);
            }
            // The billed-from label, value and divider are hidden for every row, so the
            // billed-from text set above never shows.
            row_battery_detail_tv3.setVisibility(View.GONE);
            row_battery_detail_tv4.setVisibility(View.GONE);
            row_battery_detail_v2.setVisibility(View.GONE);
            // Even positions get pale_grey and odd positions get pale_grey_two: rows 0 and 2 share
            // one shade, and rows 1 and 3 share the other.
            if (position % 2 == 0) {
                itemView.setBackgroundColor(getResources().getColor(R.color.pale_grey));
            } else {
                itemView.setBackgroundColor(getResources().getColor(R.color.pale_grey_two));
            }
            linearLayout.addView(itemView, linearLayout.getChildCount());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void init() {
        rl_back = findViewById(R.id.rl_back);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.sold_items));
        tv_lable1 = findViewById(R.id.tv_lable1);
        tv_cus_name = findViewById(R.id.tv_cus_name);
        tv_cus_mobile = findViewById(R.id.tv_cus_mobile);
        tv_cus_address = findViewById(R.id.tv_cus_address);
        tv_billed_on = findViewById(R.id.tv_billed_on);
        tv_count = findViewById(R.id.tv_count);
        linear1 = findViewById(R.id.linear1);

        tv_count1 = findViewById(R.id.tv_count1);
        row_battery_details_tv2 = findViewById(R.id.row_battery_details_tv2);
    }

    /**
     * Loads the invoice by id. If the request throws, result is null, and an error toast is shown
     * instead of filling the screen.
     */
    private void GetDetails() {
        // The progress dialog opens before the request and closes in onPostExecute on every path,
        // including the null result. Parsing errors after that are caught and printed, which can
        // leave the screen partly filled.
        new AsyncTask<Void, Void, JSONObject>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressShow(true, "Loading...", NewBatterySoldItemsDetailsActivity.this);
            }

            @Override
            protected JSONObject doInBackground(Void... args) {
                JSONObject object = null;
                try {
                    // The invoice id is appended to the path, so a model id of 42 requests
                    // ".../customer/sale-invoice/view/42" on the Util.DOMAIN_WPO host.
                    String url = Util.DOMAIN_WPO + "customer/sale-invoice/view/" + newBatteryClaimHistoryModel.getId();
                    object = new JsonServiceHandlerPost(url, NewBatterySoldItemsDetailsActivity.this).ServiceDataMultiparts(false, "wpo");
                    log(String.valueOf(object));
                } catch (Exception e) {
                    e.printStackTrace();

                }
                return object;
            }

            @Override
            protected void onPostExecute(JSONObject result) {
                super.onPostExecute(result);
                dismissProgress();
                if (result == null) {
                    Toast.makeText(NewBatterySoldItemsDetailsActivity.this, "Unable to load details", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // optBoolean returns false for a missing or non-boolean "success", so such a
                    // response takes the toastError branch.
                    if (result.optBoolean("success")) {
                        JSONObject customer_view = result.optJSONObject("customer_sold_item_view");
                        JSONObject subcustomer = result.optJSONObject("sub_customer_details");
                        // The screen is filled only when "sub_customer_details" is an object. The
                        // customer name, mobile and address are then read from
                        // customer_sold_item_view.sub_customer, not from that object.
                        if (subcustomer == null) {
                            toastError(result);
                        } else {
                            JSONObject customer_details = customer_view.optJSONObject("sub_customer");
                            // The type_id decides only the label (direct customer or retailer).
                            // The name is set the same way in both branches.
                            if (subcustomer.optInt("type_id") == util_.getCustomerId()) {
                                tv_lable1.setText(getResources().getString(R.string.direct_customer));
                                tv_cus_name.setText(customer_details.optString("name"));
                            } else {
                                tv_lable1.setText(getResources().getString(R.string.retailer_));
                                tv_cus_name.setText(customer_details.optString("name"));
                            }
                            tv_cus_mobile.setText(customer_details.optString("mobile_number"));
                            // optString gives "null" for a JSON null and "" for an absent key. An
                            // absent or non-object address also shows "-".
                            if (customer_details.optString("address").equals(null) || customer_details.optString("address").equals("null") || customer_details.optJSONObject("address") == null) {
                                tv_cus_address.setText("-");
                            } else {
                                JSONObject customerAddress = customer_details.optJSONObject("address");
                                String add1 = customerAddress.optString("address_line_1");
                                String add2 = customerAddress.optString("address_line_2");
                                if (add1 == null || add1.equals("null")) {
                                    add1 = "";
                                }
                                if (add2 == null || add2.equals("null") || add2.isEmpty()) {
                                    add2 = "";
                                } else {
                                    add2 = add1.isEmpty() ? add2 : ", " + add2;
                                    add1 = add1 + add2;
                                }
                                tv_cus_address.setText(add1);
                            }
                            row_battery_details_tv2.setText(getResources().getString(R.string.battery_details));
                            tv_billed_on.setText(getResources().getString(R.string.billed_on) + " " + dateYYYYMMDDT_to_ddMMYYYY_dash_cross(customer_view.optString("date")));
                            JSONArray customer_sale_invoice_item = customer_view.optJSONArray("customer_sale_invoice_item");
                            // Each invoice item adds its qty to the running total and yields one
                            // list of batteries under its item name.
                            for (int i = 0; i < customer_sale_invoice_item.length(); i++) {
                                JSONObject index_item = customer_sale_invoice_item.optJSONObject(i);
                                qty = qty + index_item.optInt("qty");
                                JSONObject item_details = index_item.optJSONObject("item_details");
                                String item_code = item_details.optString("code");
                                JSONArray customer_stock = index_item.optJSONArray("customer_stock");
                                ArrayList<NewBatteryDetails> newBatteryDetailsArrayList = new ArrayList<>();
                                // Each entry in customer_stock becomes one battery row. Every row
                                // carries the parent item's code rather than a per-entry value.
                                for (int j = 0; j < customer_stock.length(); j++) {
                                    JSONObject stock_item = customer_stock.optJSONObject(j);
                                    JSONObject sale_invoice = stock_item.optJSONObject("sale_invoice");
                                    JSONObject customer_sale_warranty_detail = stock_item.optJSONObject("customer_sale_warranty_detail");
                                    NewBatteryDetails newBatteryDetails = new NewBatteryDetails();
                                    newBatteryDetails.setCode(item_code);
                                    if (sale_invoice != null) {
                                        // When invoice_date is JSON null or sale_invoice is
                                        // absent, billed-from is left unset on the model.
                                        if (!sale_invoice.isNull("invoice_date")) {
                                            newBatteryDetails.setBilledFrom(dateYYYYMMDD_to_ddMMYYYY_dash_cross(sale_invoice.optString("invoice_date")));
                                        }
                                    }
                                    if (customer_sale_warranty_detail != null) {
                                        newBatteryDetails.setWarrentyUpto(dateYYYYMMDD_to_ddMMYYYY_dash_cross(customer_sale_warranty_detail.optString("end_date")));

                                    }
                                    newBatteryDetailsArrayList.add(newBatteryDetails);
                                }
                                // When an earlier invoice item had the same name, its batteries
                                // are appended after the new ones. For example, two items named
                                // "X" with 2 and 3 stock entries leave one "X" entry holding 5
                                // batteries, and therefore one card.
                                if (arrayListLinkedHashMap.size() > 0) {
                                    // merge with batteries already listed under the same item name
                                    ArrayList<NewBatteryDetails> list = arrayListLinkedHashMap.get(index_item.optJSONObject("item_details").optString("name"));
                                    if (list != null) {
                                        newBatteryDetailsArrayList.addAll(list);
                                        if (list.size() == 0) {
                                            arrayListLinkedHashMap.put(index_item.optJSONObject("item_details").optString("name"), newBatteryDetailsArrayList);
                                        }
                                    }

                                }
                                // The key is the item's "name", while the rows show its "code", so
                                // items that differ in code but share a name end up on one card.
                                arrayListLinkedHashMap.put(index_item.optJSONObject("item_details").optString("name"), newBatteryDetailsArrayList);
                                // The text is rewritten on each pass, so it ends up showing the
                                // sum over all invoice items.
                                tv_count1.setText(String.valueOf(qty));
                            }
                            int i = 0;
                            // The counter i only marks the first map entry, so exactly one card
                            // starts expanded when the map is non-empty.
                            for (Map.Entry<String, ArrayList<NewBatteryDetails>> entry : arrayListLinkedHashMap.entrySet()) {
                                boolean firstRecord = false;
                                if (i == 0) {
                                    firstRecord = true;
                                }
                                addView(entry.getKey(), entry.getValue(), firstRecord);
                                i++;
                            }
                            // The count is the number of distinct item names (cards), not the
                            // battery total shown in tv_count1.
                            tv_count.setText("" + arrayListLinkedHashMap.size());
                        }
                    } else {
                        toastError(result);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }
}
