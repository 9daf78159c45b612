/*
 * Backs the parts-ordering screens that extend it: adding, updating and removing cart lines,
 * showing a cart summary snackbar, paging alternate parts, listing compatible vehicles and
 * refreshing selling prices. Cart work takes one of two paths chosen by isInsuranceApp(). When it
 * returns false, the cart lives on the server and is changed through partsViewModel and
 * cartViewModel. When it returns true, the cart lives in the local DBHelper tables keyed by the
 * stored customer code. Paging shares the fields edgesItemArrayList, hasNext, indices and
 * newUIAlternatesAdapter, so getAlternativeParts must load page zero before recyclerOnMore can add
 * more.
 */
package com.pellezo.power.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.pellezo.power.R;
import com.pellezo.power.adapter.NewUIAlternatesAdapter;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.interfaces.LoadMoreRecyclerView;
import com.pellezo.power.interfaces.UpdateList;
import com.pellezo.power.model.HashMapModel;
import com.pellezo.power.model.RecyclerViewCartModel;
import com.pellezo.power.model.SOStockDetailsNewModel;
import com.pellezo.power.model.partsList.EdgesItem;
import com.pellezo.power.model.partsList.PartListResponceModel;
import com.pellezo.power.model.sellingList.SellingListResponceModel;
import com.pellezo.power.retrofit.ApiClient;
import com.pellezo.power.retrofit.ApiInterface;
import com.pellezo.power.utils.JsonServiceHandlerPost;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Subclasses get the cart helpers and act as the LoadMoreRecyclerView that pages the alternates
 * list shown in the bottom sheet.
 */
public class BaseOrdersActivity extends BaseDrawerActivity implements LoadMoreRecyclerView {

    /**
     * Request code passed to startActivityForResult when a back-ordered part opens the
     * confirmation screen, so a subclass can tell that result apart in onActivityResult.
     */
    public int stock_backstack_reset = 2;

    protected DBHelper dbHelper;
    private Snackbar snackbar;
    public String type = "";
    public String mFrom = "";
    /**
     * Holds the most recent background task started here (the deleted-item log), so a subclass can
     * reach it later.
     */
    protected AsyncTask asyncTask = null;

    protected ProgressDialog progressDialog = null;
    /**
     * Backing list for the alternates adapter; it may hold null placeholder rows while a further
     * page is loading.
     */
    protected ArrayList<EdgesItem> edgesItemArrayList = new ArrayList<>();

    protected String auth = "";
    protected NewUIAlternatesAdapter newUIAlternatesAdapter,newUIAlternatesAdapter_;
    protected RecyclerView recyclerViewTemp;
    private RecyclerView rv1;

    /**
     * Total alternates count as reported by the last page response.
     */
    private Integer totalCount = 0;

    /**
     * True only while the server reports another alternates page and no load is in progress; the
     * scroll listener checks this before it asks for more.
     */
    private boolean hasNext = false;
    private Integer lastVisibleItem = totalCount;
    private Integer totalItemCount = totalCount;
    /**
     * Page size for each alternates request, so each call asks the server for 30 rows.
     */
    private final Integer limit = 30;
    /**
     * How close to the end, in rows, the last visible item must come before the next page is
     * requested.
     */
    private final Integer visibleThreshold = 3;
    /**
     * Offset for the next alternates page, taken from the end cursor of the last response.
     */
    private Integer indices = totalCount;
    /**
     * The part whose alternates are being paged, kept so the delayed next-page request can reuse
     * it.
     */
    private EdgesItem edgesItem;
    /**
     * Optional listener that update_async tells about a changed row; it stays null unless a
     * subclass sets it.
     */
    private UpdateList updateList = null;

    /**
     * Registers the listener that update_async notifies after it sends a cart update to the
     * server.
     */
    public void setUpdateList(UpdateList updateList)
    {
        this.updateList = updateList;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The helper is created here, so every cart method below needs onCreate to have run first.
        dbHelper = new DBHelper(getBaseContext());
    }

    /**
     * Rebuilds the cart summary from the local tables. It sums price times quantity for ordinary
     * cart rows (flag 0) and counts wish-list rows (flag 1), then shows the result.
     */
    public void snack_bar() {
        // The previous snackbar is dismissed first so that two summaries never stack.
        if (snackbar != null)
            snackbar.dismiss();
        // The second argument 0 selects ordinary cart rows; the wish-list query below passes 1.
        Cursor cursor = dbHelper.getCartDetails_new(customerPreference.getString("customer_code", ""),0);
        int count = 0;
        double amount = 0.0;
        try {
            if (cursor != null) {
                count = cursor.getCount();
            }
            // The cursor is walked and closed only when it has rows; if it is null, count stays 0
            // and the amount stays 0.0.
            if (count > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // Prices and quantities are stored as text and parsed here. Each line is
                    // rounded before it is added, so a price of 12.5 with a quantity of 3 adds
                    // 37.5 to the amount.
                    double mrp = Double.parseDouble(cursor.getString(cursor.getColumnIndex("item_price"))) * Double.parseDouble(cursor.getString(cursor.getColumnIndex("order_qty")));
                    amount += util_.roundTwoDecimals(mrp);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Throwable throwable) {
            cursor.close();
            throwable.printStackTrace();
        }

        // The wish-list pass mirrors the cart pass, but multiplies by wish_list_qty.
        Cursor wishlist_cursor = dbHelper.getCartDetails_new(customerPreference.getString("customer_code", ""), 1);;
        double wishlist_amount = 0.0;
        int wishlist_cursor_cnt=0;
        try {
            if (wishlist_cursor != null)
                wishlist_cursor_cnt = wishlist_cursor.getCount();
            if (wishlist_cursor_cnt > 0) {
                wishlist_cursor.moveToFirst();
                while (!wishlist_cursor.isAfterLast()) {
                    double mrp = Double.parseDouble(wishlist_cursor.getString(wishlist_cursor.getColumnIndex("item_price"))) * Double.parseDouble(wishlist_cursor.getString(wishlist_cursor.getColumnIndex("wish_list_qty")));
                    wishlist_amount += util_.roundTwoDecimals(mrp);
                    wishlist_cursor.moveToNext();
                }
                wishlist_cursor.close();
            }
        } catch (Throwable throwable) {
            wishlist_cursor.close();
            throwable.printStackTrace();
        }
        // The wish-list row count, not wishlist_amount, goes into the third parameter, which
        // showCartSnackBar reads as a count of items.
        showCartSnackBar(count,amount,wishlist_cursor_cnt);

    }
    /**
     * Chooses the snackbar text from three cases: an amount above zero, a cart count above zero,
     * or only wish-list items. The wish-list line appears only when the is_wish_list preference is
     * on.
     */
    public void showCartSnackBar(int count, double amount, double wishlist_amount)
    {
        int wishcount = 0;
            // The double parameter is truncated to an int and used as the wish-list item count.
            wishcount=(int) wishlist_amount;
            // Callers that pass an amount of 0.0, such as update_async, fall through to the
            // count-only texts.
            if (amount > 0) {
                if (customerPreference.getBoolean("is_wish_list", false) && wishcount > 0) {
                    snackbar = Snackbar
                            .make(findViewById(android.R.id.content), count + " ITEMS IN CART\n" + wishcount + " ITEMS IN WISHLIST| INR " + String.format("%.2f", amount), Snackbar.LENGTH_LONG);
                } else {
                    snackbar = Snackbar
                            .make(findViewById(android.R.id.content), count + " ITEMS IN CART| INR " + String.format("%.2f", amount), Snackbar.LENGTH_LONG);
                }
            } else if (count > 0) {
                if (customerPreference.getBoolean("is_wish_list", false) && wishcount > 0) {
                    snackbar = Snackbar
                            .make(findViewById(android.R.id.content), count + " ITEMS IN CART \n" + wishcount + " ITEMS IN WISHLIST" , Snackbar.LENGTH_LONG);
                } else {
                    snackbar = Snackbar
                            .make(findViewById(android.R.id.content), count + " ITEMS IN CART", Snackbar.LENGTH_LONG);
                }
            } else {
                // With an empty cart and no wish-list items to show, the snackbar stays null and
                // nothing is displayed.
                if (customerPreference.getBoolean("is_wish_list", false) && wishcount > 0) {
                    snackbar = Snackbar
                            .make(findViewById(android.R.id.content), wishcount + " ITEMS IN WISHLIST", Snackbar.LENGTH_LONG);
                } else {
                    snackbar = null;
                }
            }
            // A nonzero count always came through one of the first two branches, so the snackbar
            // is not null here when the action is attached.
            if (count != 0) {
                snackbar.setAction("View Cart", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cart_move();
                    }
                }).setActionTextColor(Color.WHITE);
            }

            // Styling and showing the snackbar are wrapped so that a missing view or font asset
            // cannot crash the screen.
            try {
                if (snackbar != null) {
                    snackbar.getView().getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
                    View sbView = snackbar.getView();
                    TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.white));
                    Typeface plain = Typeface.createFromAsset(getBaseContext().getAssets(), "fonts/Rubik-Regular.ttf");
                    textView.setTypeface(plain);
                    sbView.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.textColor_new_bold));
                    // The 35000 ms duration replaces the LENGTH_LONG given to make, so the summary
                    // stays on screen about 35 seconds.
                    snackbar.setDuration(35000);

                    snackbar.show();
                }
            }catch (Throwable e){
                e.printStackTrace();
            }

    }

    /**
     * Fetches scheme selling prices for a batch of parts and writes them into the same EdgesItem
     * objects it was given. Callers therefore see the new prices in their own list; onPostExecute
     * adds nothing to this.
     */
    public class AsyncSellingPrice_ extends AsyncTask<Void, Void, ArrayList<EdgesItem>> {
        ArrayList<EdgesItem> responce = new ArrayList<>();

        public AsyncSellingPrice_(ArrayList<EdgesItem> responce) {
            this.responce = responce;
        }

        @Override
        protected ArrayList<EdgesItem> doInBackground(Void... voids) {

            // An empty list returns at once, without a network call.
            if (responce.size() == 0)
                return responce;
            try {

                String warehouse;
                warehouse = customerPreference.getString("customer_warehouse", "");
                JSONObject selling_price_object = new JSONObject();
                JSONArray part_numbers_array = new JSONArray();
                // The part numbers go into the request twice: once as a flat part_numbers array,
                // and once as per-part scheme_price objects carrying the customer code and company
                // id.
                for (EdgesItem part : responce) {
                    part_numbers_array.put(part.getSoStockDetailsNewModel().getPartNumber());
                }
                selling_price_object.put("part_numbers", part_numbers_array);

                JSONArray oObjArrayPrice = new JSONArray();

                for (EdgesItem part : responce) {
                    JSONObject oObjPrice = new JSONObject();
                    oObjPrice.put("part_no", part.getSoStockDetailsNewModel().getPartNumber());
                    oObjPrice.put("customer_code", customerPreference.getString("client_code", ""));
                    oObjPrice.put("company_id", employeePreference.getString("company_id", ""));
                    oObjArrayPrice.put(oObjPrice);
                }
                selling_price_object.put("scheme_price", oObjArrayPrice);
                selling_price_object.put("warehouse", warehouse);
                selling_price_object.put("customer_group_code", customerPreference.getString("customer_group", ""));
                selling_price_object.put("mdm_client_code", customerPreference.getString("client_code", ""));
                selling_price_object.put("company_id", employeePreference.getString("company_id", ""));
                selling_price_object.put("customer_id", customerPreference.getString("customer_id", ""));
                selling_price_object.put("customer_code", customerPreference.getString("client_code", ""));
                selling_price_object.put("company_id", employeePreference.getString("company_id", ""));
                // This post runs synchronously on the background thread; the parsed JSON response
                // is then mapped with Gson.
                JsonServiceHandlerPost jParser = new JsonServiceHandlerPost(util_.DOMAIN_WPO + "get-scheme-price-details", selling_price_object.toString(), getBaseContext());
                JSONObject json = jParser.ServiceDataApplicationJson(false, "wpo");
                Gson gson = new Gson();
                SellingListResponceModel sellingListResponceModel = new SellingListResponceModel();
                try {
                    sellingListResponceModel = gson.fromJson(json.toString(), SellingListResponceModel.class);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // Clears hasNext and dismisses the progress dialog before the response is
                // examined.
                setLoadingFalse();
                try {
                    // The two error shapes are checked in order, and only the first one found is
                    // shown; prices are applied only when neither is present.
                    if (sellingListResponceModel.getError() != null && sellingListResponceModel.getError().getErrors() != null) {
                        toast(sellingListResponceModel.getError().getErrors().toString());
                    } else if (sellingListResponceModel.getErrorsItem() != null && sellingListResponceModel.getErrorsItem().size() > 0) {
                        toast(sellingListResponceModel.getErrorsItem().get(0).getMessage());
                    } else if (sellingListResponceModel.getData().getPartsList().getEdges() != null && sellingListResponceModel.getData().getPartsList().getEdges().size() > 0) {
                        int length = responce.size();
                        ArrayList<com.pellezo.power.model.sellingList.EdgesItem> sellingEdgesList = sellingListResponceModel.getData().getPartsList().getEdges();
                        com.pellezo.power.model.sellingList.EdgesItem sellingEdge;
                        // The prices are indexed by part number. If a part number appears twice in
                        // the response, the later entry wins.
                        HashMap<String, Double> mapSpecialNet = new HashMap<>();
                        HashMap<String, Double> mapMRP = new HashMap<>();
                        for (int itr = 0; itr < sellingEdgesList.size(); itr++) {
                            sellingEdge = sellingEdgesList.get(itr);
                            mapSpecialNet.put(sellingEdge.getSellingPriceModel().getPartNumber(), sellingEdge.getSellingPriceModel().getSpecialNet());
                            mapMRP.put(sellingEdge.getSellingPriceModel().getPartNumber(), sellingEdge.getSellingPriceModel().getMrp());
                        }
                        int i;
                        // Parts with no entry in the response keep their old prices. Every part in
                        // the list still has its Focuz discount and discount amount reset to zero.
                        for (i = 0; i < length; i++) {
                            EdgesItem edge = responce.get(i);
                            if (mapSpecialNet.containsKey(edge.getSoStockDetailsNewModel().getPartNumber())) {
                                // specialNet becomes the list price, and the response MRP is
                                // stored both as mrp and as focuzMrp.
                                edge.getSoStockDetailsNewModel().setList(mapSpecialNet.get(edge.getSoStockDetailsNewModel().getPartNumber()));
                                edge.getSoStockDetailsNewModel().setMrp(mapMRP.get(edge.getSoStockDetailsNewModel().getPartNumber()));
                                edge.getSoStockDetailsNewModel().setFocuzMrp(mapMRP.get(edge.getSoStockDetailsNewModel().getPartNumber()));
                            }
                            edge.getSoStockDetailsNewModel().setFocuzDiscount(0d);
                            edge.getSoStockDetailsNewModel().setFocuzDiscountAmount(0d);
                        }

                    }
                } catch (Throwable e) {
                    // Any failure while reading the response makes the task return null instead of
                    // the list.
                    responce = null;
                    e.printStackTrace();
                }
            } catch (Throwable e) {
                responce = null;
                e.printStackTrace();
            }
            return responce;
        }

        @Override
        protected void onPostExecute(ArrayList<EdgesItem> DealersModel) {
            super.onPostExecute(DealersModel);

        }
    }


    /**
     * Adds one part to the local cart. It refuses to mix offer parts with ordinary parts, and it
     * sends already-ordered parts to the back-order screen. The quantity saved comes from the
     * model's part_et.
     */
    public void add_part_async(EdgesItem edgesItem, int position, int quantity, RecyclerView.Adapter adapter) {


        // When the cart already holds offer parts and this part is not an offer, cartPopUp(0) asks
        // to clear the cart. The opposite case uses cartPopUp(1), which chooses the prompt text.
        if (dbHelper.getOffersPartsCount() > 0 && !edgesItem.getSoStockDetailsNewModel().getItemType().equals("offers")) {

            cartPopUp(0);
        } else if (dbHelper.getOffersPartsCountIverse() > 0 && edgesItem.getSoStockDetailsNewModel().getItemType().equals("offers")) {
            cartPopUp(1);
        } else {

            SOStockDetailsNewModel soStockDetailsNewModel = edgesItem.getSoStockDetailsNewModel();
            // A true result here sends the part to the back-order confirmation screen instead of
            // inserting it into the cart.
            boolean existingState = dbHelper.checkBackOredrPart(soStockDetailsNewModel.getPartNumber(), customerPreference.getString("customer_code", ""));

            // The list price is saved rounded to two decimals. Numbers and ids are passed as
            // strings, matching how snack_bar later parses them back.
            if (!existingState) {
                soStockDetailsNewModel.setVisiblity(1);
                dbHelper.insertCartDetails(customerPreference.getString("customer_code", ""), employeePreference.getString("employee_code", ""), soStockDetailsNewModel.getPartNumber(),
                        soStockDetailsNewModel.getItemDescription(), util_.roundTwoDecimals(soStockDetailsNewModel.getList()) + "",
                        soStockDetailsNewModel.getPart_et(), soStockDetailsNewModel.getMainCategoryName(), soStockDetailsNewModel.getImagePath(),
                        soStockDetailsNewModel.getBrandName(),
                        soStockDetailsNewModel.getCgstString(), soStockDetailsNewModel.getSgstString(), soStockDetailsNewModel.getIgstString(), soStockDetailsNewModel.getSubCategoryName(), String.valueOf(soStockDetailsNewModel.getPackageUom())
                        , soStockDetailsNewModel.getWarehouse(), "", "", soStockDetailsNewModel.getWarehouseName(), soStockDetailsNewModel.getEta()
                        , soStockDetailsNewModel.getMake(), soStockDetailsNewModel.getModel(), soStockDetailsNewModel.getVariant(), String.valueOf(soStockDetailsNewModel.getYear())
                        , String.valueOf(soStockDetailsNewModel.getMrp()), String.valueOf(soStockDetailsNewModel.getOriginalList()), soStockDetailsNewModel.getStock(), soStockDetailsNewModel.getWishListId(), soStockDetailsNewModel.getItemType(), soStockDetailsNewModel.getPricingType()
                        , soStockDetailsNewModel.getPricingTypeExtended(), soStockDetailsNewModel.getStockTypeId() + ""
                );
                // The Focuz values are written after the insert, so they can attach to the row
                // that was just added.
                dbHelper.setFocuzDetails(soStockDetailsNewModel.getFocuzMrp() + "", soStockDetailsNewModel.getFocuzDiscount() + "", soStockDetailsNewModel.getFocuzDiscountAmount() + "");
                if (customerPreference.getBoolean("is_wish_list", false)){
                    dbHelper.setOrderCount(customerPreference.getInt("order_count", 1));
                }
                // The row is redrawn, the cart button and the summary snackbar are refreshed, and
                // the part is then recorded as recently used.
                adapter.notifyItemChanged(position);
                cart_button();

                snack_bar();

                dbHelper.insertRecentParts(soStockDetailsNewModel.getPartNumber());

            } else {
                // The row is marked as added before the confirmation screen opens, and
                // stock_backstack_reset is used as the request code.
                soStockDetailsNewModel.setVisiblity(1);
                adapter.notifyItemChanged(position);
                Intent intent = new Intent(getBaseContext(), NewUINewCustomerBackOrderConfirmActivity.class);
                intent.putExtra("from", mFrom);
                intent.putExtra("model", edgesItem);
                startActivityForResult(intent,stock_backstack_reset);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            }
        }
    }

    /**
     * Sends a delete_cart_item request for one part on a background task. Quantity is always "1"
     * and the warehouse comes from the employee's warehouse1 setting; the response is ignored.
     */
    public void logtDeletedItem(SOStockDetailsNewModel soStockDetailsModel1) {
        asyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                HashMap<String, String> values = new HashMap<>();
                values.put("customer_code", customerPreference.getString("customer_code", ""));
                try {
                    int i = 0;
                    // The form keys use the parts[0][field] array style and carry a single part.
                    values.put("parts[" + i + "][code]", soStockDetailsModel1.getPartNumber());
                    values.put("parts[" + i + "][quantity]", "1");
                    values.put("parts[" + i + "][warehouse]", employeePreference.getString("warehouse1", ""));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                String url = util_.DOMAIN_WPO + "delete_cart_item";
                JsonServiceHandlerPost handlerPost = new JsonServiceHandlerPost(url, values, getBaseContext());
                handlerPost.ServiceDataMultipart(false, "wpo");
                return null;
            }
        }.execute();
    }

    /**
     * Changes a part's cart quantity. When isInsuranceApp() is false, it first checks the server
     * cart for an offer/normal clash and then posts the update. When it is true, it replaces the
     * local cart row or hands over to add_part_async.
     */
    public void update_async(EdgesItem edgesItem, int pos, int scrollPosition, boolean bookmark, RecyclerView.Adapter adapter) {
        if (!isInsuranceApp()) {

            progressShow(false, "",this);
            HashMap<String, String> body = new HashMap<>();
            // An empty body is sent to learn the current server cart's type and id; the same map
            // is then reused for the update request.
            partsViewModel.checkInCart(body).observe(this, response -> {
                try {
                    if (response != null) {
                        ArrayMap<String, Integer> qtylist = new ArrayMap<>();
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.optInt("items_count", 0) > 0) {
                            int cid = jsonObject.getInt("cart_id");
                            // An offer cart blocks non-offer screens, and a normal cart blocks the
                            // offers screen. Its id is passed negated for an offer cart, so
                            // cartPopUp picks prompt 0 for an offer cart and 1 for a normal one.
                            if (jsonObject.getString("type").equals("offer") && !this.mFrom.equals("offers")) {

                                // Because -0 is 0, an offer cart whose id is 0 reaches cartPopUp
                                // as 0 and gets prompt index 1.
                                cartPopUp(-cid);
                                dismissProgress();
                                return;

                            } else if (jsonObject.getString("type").equals("normal") && this.mFrom.equals("offers")) {

                                cartPopUp(cid);
                                dismissProgress();
                                return;
                            }
                        }
                        // The quantity sent is the model's part_et; if the server reports that the
                        // item was removed, the row is marked hidden.
                        SOStockDetailsNewModel soStockDetailsNewModel = edgesItem.getSoStockDetailsNewModel();
                        body.clear();
                        body.put("item_code", soStockDetailsNewModel.getPartNumber());
                        body.put("qty", soStockDetailsNewModel.getPart_et() + "");
                        body.put("item_type_code", soStockDetailsNewModel.getItemType());
                        // The update response arrives through a second observer, which is why
                        // dismissProgress is called inside it and not after this line.
                        cartViewModel.updateCart(body).observe(this, response2 -> {
                            try {
                                JSONObject object = new JSONObject(response2);
                                if (object.getBoolean("success")) {

                                    // Only a message containing "Items added in cart" updates the
                                    // saved cart count and fills qtylist from the existing_*
                                    // quantities. An absent key counts as 0.
                                    if (object.getString("message").contains("Items added in cart")) {
                                        int itemcnt = object.optInt("wishlist_item_count", 0);
                                        qtylist.put("existing_cart_qty", object.optInt("existing_cart_qty", 0));
                                        qtylist.put("existing_wishlist_qty", object.optInt("existing_wishlist_qty", 0));
                                        qtylist.put("existing_favourite_items_qty", object.optInt("existing_favourite_items_qty", 0));
                                        int cartCount = object.optInt("items_count");
                                        appPreference.setCartCount(cartCount);
                                        updateCartCount(false);
                                        // Passing 0.0 as the amount makes showCartSnackBar use its
                                        // count-only text.
                                        showCartSnackBar(cartCount,0.0,itemcnt);
                                        edgesItem.getSoStockDetailsNewModel().setVisiblity(1);


                                    } else if (object.getString("message").equals("Item removed in cart")) {

                                        // Hiding the row and calling updateCartCount(true) is the
                                        // removal path; in every success case the whole adapter is
                                        // then refreshed.
                                        edgesItem.getSoStockDetailsNewModel().setVisiblity(0);
                                        updateCartCount(true);
                                    }

                                    adapter.notifyDataSetChanged();
                                } else {
                                    toast(object.getJSONArray("errors").getString(0));
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            dismissProgress();
                        });
                        // The listener receives qtylist, the same map the update observer fills,
                        // so it holds values only once that response has been handled.
                        if (updateList != null) {
                            updateList.setAdapter(edgesItem, pos, scrollPosition, bookmark, type, rv1, qtylist);
                        }
                    } else {
                        dismissProgress();
                    }
                } catch (JSONException e) {
                    toast("Something went wrong");
                    dismissProgress();
                    e.printStackTrace();
                }

            });

        } else if (dbHelper.getOffersPartsCount() > 0 && !edgesItem.getSoStockDetailsNewModel().getItemType().equals("offers")) {

            cartPopUp(0);
        } else if (dbHelper.getOffersPartsCountIverse() > 0 && edgesItem.getSoStockDetailsNewModel().getItemType().equals("offers")) {
            cartPopUp(1);
        } else {
            // Local path: the cart row is looked up by part number, warehouse and customer code.
            SOStockDetailsNewModel soStockDetailsNewModel = edgesItem.getSoStockDetailsNewModel();
            Cursor cursor = dbHelper.getCartDetails(soStockDetailsNewModel.getPartNumber(), soStockDetailsNewModel.getWarehouse(), "", customerPreference.getString("customer_code", ""));

            try {
                int cursor_cnt = 0;
                if (cursor != null)
                    cursor_cnt = cursor.getCount();
                // An existing row is replaced rather than edited: it is deleted and a new row is
                // inserted with the current values. This only happens when the model is already
                // shown as added (visibility 1).
                if (cursor_cnt > 0 && soStockDetailsNewModel.getVisiblity() == 1) {
                    cursor.moveToFirst();
                    // The id column is stored as text and parsed to an int before the delete.
                    int id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("id")));
                    dbHelper.deleteCartPartDetails(id, customerPreference.getString("customer_code", ""));
                    dbHelper.insertCartDetails(customerPreference.getString("customer_code", ""), employeePreference.getString("employee_code", ""), soStockDetailsNewModel.getPartNumber(),
                            soStockDetailsNewModel.getItemDescription(), soStockDetailsNewModel.getList() + "",
                            soStockDetailsNewModel.getPart_et(), soStockDetailsNewModel.getMainCategoryName(), soStockDetailsNewModel.getImagePath(), soStockDetailsNewModel.getBrandName(),
                            soStockDetailsNewModel.getCgstString(), soStockDetailsNewModel.getSgstString(),
                            soStockDetailsNewModel.getIgstString(), soStockDetailsNewModel.getSubCategoryName(), String.valueOf(soStockDetailsNewModel.getPackageUom())
                            , soStockDetailsNewModel.getWarehouse(), "", "", soStockDetailsNewModel.getWarehouseName(), soStockDetailsNewModel.getEta()
                            , soStockDetailsNewModel.getMake(), soStockDetailsNewModel.getModel(), soStockDetailsNewModel.getVariant(), String.valueOf(soStockDetailsNewModel.getYear())
                            , String.valueOf(soStockDetailsNewModel.getMrp()), String.valueOf(soStockDetailsNewModel.getOriginalList()), soStockDetailsNewModel.getStock(), soStockDetailsNewModel.getWishListId(), soStockDetailsNewModel.getItemType()
                            , soStockDetailsNewModel.getPricingType(),soStockDetailsNewModel.getPricingTypeExtended(), soStockDetailsNewModel.getStockTypeId() + ""
                    );
                    // Focuz values are written after the new insert, as in add_part_async.
                    dbHelper.setFocuzDetails(soStockDetailsNewModel.getFocuzMrp() + "", soStockDetailsNewModel.getFocuzDiscount() + "", soStockDetailsNewModel.getFocuzDiscountAmount() + "");
                    if (customerPreference.getBoolean("is_wish_list", false)){
                        dbHelper.setOrderCount(customerPreference.getInt("order_count", 1));

                    }
                    // The summary snackbar is refreshed only when the stored item_quantity differs
                    // from the model's package UOM.
                    if (Integer.parseInt(cursor.getString(cursor.getColumnIndex("item_quantity"))) != soStockDetailsNewModel.getPackageUom()) {
                        snack_bar();
                    }
                    adapter.notifyItemChanged(pos);
                } else {
                    // No matching row, or a row not yet marked as added, is treated as a new
                    // addition.
                    add_part_async(edgesItem, pos, soStockDetailsNewModel.getPart_et(), adapter);
                }
            } catch (Throwable throwable) {
                cursor.close();
                throwable.printStackTrace();
            }
        }
    }

    /**
     * Removes a part from the cart. The model is reset first (hidden, zero quantity, no
     * warehouse), so the row redraws empty whichever path runs.
     */
    public void delete_async(EdgesItem edgesItem, int position, RecyclerView.Adapter adapter) {
        SOStockDetailsNewModel soStockDetailsNewModel = edgesItem.getSoStockDetailsNewModel();
        soStockDetailsNewModel.setVisiblity(0);
        soStockDetailsNewModel.setPart_et(0);
        soStockDetailsNewModel.setWarehouse("");
        soStockDetailsNewModel.setWarehouseName("");

        try {
            // When isInsuranceApp() is false, the method always returns after this block. A server
            // call is made only for the no-stock order type at index 1 of limited_stock_type, or
            // when the part has a wish-list quantity.
            if (!isInsuranceApp()){
                if (edgesItem.getSoStockDetailsNewModel().getNoStockOrderType() == getResources().getIntArray(R.array.limited_stock_type)[1] || edgesItem.getSoStockDetailsNewModel().getPart_et_wishlist() > 0) {
                    HashMap<String, String> body = new HashMap<>();
                    body.put("item_code", soStockDetailsNewModel.getPartNumber());
                    body.put("qty", "0");
                    // A zero quantity is sent as a bookmark update with mode 1. On success the
                    // wish-list flag is cleared and the row is redrawn.
                    bookmarkViewModel.saveBookmark(body, 1).observe(this, response -> {
                        if (response != null) {
                            try {
                                toast(response.getString("message"));
                                soStockDetailsNewModel.setWishlist(false);
                                soStockDetailsNewModel.setVisiblity(0);
                                adapter.notifyItemChanged(position);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            toast("Something went wrong");
                        }
                        dismissProgress();
                    });
                }
                return;
            }
            // Local path: the local row is deleted only if it exists. The deletion is also sent to
            // the server through logtDeletedItem before the local delete.
            Cursor cursor = dbHelper.getCartDetails(soStockDetailsNewModel.getPartNumber(), soStockDetailsNewModel.getWarehouse(), "", customerPreference.getString("customer_code", ""));
            if ((cursor != null ? cursor.getCount() : 0) > 0) {
                logtDeletedItem(soStockDetailsNewModel);
                cursor.moveToFirst();
                int id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("id")));
                dbHelper.deleteCartPartDetails(id, customerPreference.getString("customer_code", ""));
            }
            cart_button();
            // Once the local cart is empty, the customer's claim details with flag 0 are deleted
            // as well.
            int cart_count = dbHelper.getCartCountNew(customerPreference.getString("customer_code", ""));
            if (cart_count == 0)
                dbHelper.deleteClaimDetails(customerPreference.getString("customer_code", ""), 0);
            snack_bar();
            adapter.notifyItemChanged(position);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches a scroll listener that loads the next alternates page near the end of the list. The
     * view's layout manager must be a LinearLayoutManager, or the cast fails.
     */
    @Override
    public void recyclerOnMore(RecyclerView rv1) {
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rv1.getLayoutManager();
        rv1.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // hasNext is false while a page is loading, so repeated scroll events do not start
                // duplicate requests.
                if (hasNext) {
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // With 30 rows loaded and row 27 the last one visible, 30 <= 27 + 3, so the
                    // next page is requested.
                    if (totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        try {
                            // hasNext is cleared before the placeholders are added; it only
                            // becomes true again if the page response reports another page.
                            setLoadingFalse();
                            add();
                            // The request is delayed by 500 ms, so the two placeholder rows are
                            // added to the list before the request starts.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        getAlternativeParts(edgesItem, indices, limit);
                                    } catch (IndexOutOfBoundsException e) {
                                        e.printStackTrace();
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 500);
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Asks for a page of the part's alternates (limit rows from index on). The first page opens
     * them in NewUIAlternatePartsBottomSheetDialog; recyclerOnMore asks for the next pages, which
     * take the place of its two placeholder rows.
     */
    public void getAlternativeParts(EdgesItem edgesItem, Integer index, Integer limit) {
        try {
            // Stores the part so that recyclerOnMore can ask for its later pages.
            this.edgesItem = edgesItem;
            ApiInterface apiInterface = (new ApiClient()).getRetrofitInstance().create(ApiInterface.class);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("oem_part_number", edgesItem.getSoStockDetailsNewModel().getPartNumber());
            jsonObject.put("customer_code", customerPreference.getString("customer_code", ""));
            jsonObject.put("company_id", employeePreference.getString("company_id", ""));
            jsonObject.put("offset", index);
            jsonObject.put("limit", limit);

            Call<PartListResponceModel> call = apiInterface.QueryParts(jsonObject.toString(),
                    headers, util_.DOMAIN_WPO + "list_alternate_parts");
            // The progress dialog appears only for the first page; later pages rely on the
            // placeholder rows.
            if (index == 0)
                progressShow(false, getResources().getString(R.string.loading_), this);
            call.enqueue(new Callback<PartListResponceModel>() {
                @Override
                public void onResponse(Call<PartListResponceModel> call, Response<PartListResponceModel> response) {
                    try {
                        PartListResponceModel partListResponceModel = response.body();
                        // setLoadingFalse clears hasNext here; the page info read below then sets
                        // it again, so this order must be kept.
                        setLoadingFalse();
                        if (partListResponceModel.getError() != null && partListResponceModel.getError().getErrors() != null) {
                            toast(partListResponceModel.getError().getErrors().toString());
                        } else if (partListResponceModel.getErrorsItem() != null && partListResponceModel.getErrorsItem().size() > 0) {
                            toast(partListResponceModel.getErrorsItem().get(0).getMessage());
                        } else {
                            PartListResponceModel.GetPartsList alternates = partListResponceModel.getData().getPartsList();
                            totalCount = alternates.getTotalCount();
                            // The end cursor arrives as a string and is parsed into the next
                            // offset. A value that is not a number throws, and the page is then
                            // dropped by the catch.
                            indices = Integer.parseInt(alternates.getPageInfo().getEndCursor());
                            hasNext = alternates.getPageInfo().isHasNextPage();
                            // Page zero replaces the list and opens the bottom sheet, or shows a
                            // toast if it is empty. Later pages are appended to the list that
                            // sheet already shows.
                            if (index == 0) {
                                edgesItemArrayList = new ArrayList<>(alternates.getEdges());
                                if (edgesItemArrayList.size() > 0) {
                                    new NewUIAlternatePartsBottomSheetDialog(edgesItem, edgesItemArrayList, BaseOrdersActivity.this, BaseOrdersActivity.this,
                                            type, employeePreference, customerPreference, dbHelper).showBottomSheetDialog(edgesItem.getSoStockDetailsNewModel().getPartNumber());
                                } else {
                                    toast("No alternate parts found");
                                }
                            } else {
                                // remove() is called twice, once for each placeholder row that
                                // add() inserted before this page was requested.
                                remove();
                                remove();
                                // The insert starts at the size after the placeholders are gone.
                                // For example, 30 rows plus 30 new ones notifies positions 30 to
                                // 59.
                                int start = edgesItemArrayList.size();
                                edgesItemArrayList.addAll(alternates.getEdges());
                                newUIAlternatesAdapter.notifyItemRangeInserted(start, alternates.getEdges().size());
                            }
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    dismissProgress();
                }

                @Override
                public void onFailure(Call<PartListResponceModel> call, Throwable t) {
                    // The no-connection message is shown only when checkConnection reports that
                    // the device is offline; other failures fail silently. Clearing hasNext stops
                    // further paging.
                    if (!checkConnection()) {
                        snack(getResources().getString(R.string.no_internet_connection));
                    }
                    setLoadingFalse();
                    dismissProgress();
                }
            });
        } catch (Throwable t) {
            t.printStackTrace();
            dismissProgress();
        }
    }

    /**
     * Adjusts a model's list price for tax using its SGST and CGST percentages. For type 1, a
     * price of 100 with 9 and 9 stores 100 as the original price and 118 as the list price. For
     * type 0, it computes a value from the same taxes and stores it as the original price. Other
     * types leave the model unchanged.
     */
    private SOStockDetailsNewModel callPrice__(SOStockDetailsNewModel model, int type)
    {
        double price=model.getList();
        if(type==1)
        {
            model.setOriginalList(price);
            price=(price+((model.getSgst()+model.getCgst()) * price) / 100);
            model.setList(price);
        }
        else if(type==0)
        {
            price=price-((price/(model.getSgst()+model.getCgst()+1)) * (model.getSgst()+model.getCgst()));
            model.setOriginalList(price);
        }
        return  model;
    }

    /**
     * Adds two null rows at the end of the list, which the adapter can draw as loading rows while
     * the next page is requested.
     */
    protected void add() {
        try {
            edgesItemArrayList.add(null);
            edgesItemArrayList.add(null);
            // With 30 rows, the list grows to 32 and positions 30 and 31 are reported as inserted.
            newUIAlternatesAdapter.notifyItemRangeInserted(edgesItemArrayList.size() - 2, 2);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    protected void remove() {
        try {
            // The adapter is told about the removal at the last index before that element is
            // actually removed.
            newUIAlternatesAdapter.notifyItemRemoved(edgesItemArrayList.size() - 1);
            edgesItemArrayList.remove(edgesItemArrayList.size() - 1);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Dismisses the progress dialog and blocks further paging until a response sets hasNext again.
     */
    private void setLoadingFalse() {
        dismissProgress();
        hasNext = false;
    }

    /**
     * Looks up the vehicles a part fits and opens CompatibleActivity with a list sorted by make,
     * where each make group after the first is flagged.
     */
    public void asyncPartsCompaitable(SOStockDetailsNewModel soStockDetailsModel) {
        try {
            ApiInterface apiInterface = (new ApiClient()).getRetrofitInstance().create(ApiInterface.class);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("item_code", soStockDetailsModel.getPartNumber());

            Call<PartListResponceModel> call = apiInterface.QueryParts(jsonObject.toString(),
                    headers, util_.DOMAIN_WPO + "vehicle/index");

            // Cancelling the progress dialog cancels the request if it is already running.
            ProgressDialog progressDialog = progressShow(false, getResources().getString(R.string.loading_),this);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (call != null && call.isExecuted()) {
                        call.cancel();
                    }
                }
            });
            call.enqueue(new Callback<PartListResponceModel>() {
                @Override
                public void onResponse(Call<PartListResponceModel> call, Response<PartListResponceModel> response) {
                    try {
                        PartListResponceModel partListResponceModel = response.body();
                        if (partListResponceModel.getError() != null && partListResponceModel.getError().getErrors() != null) {
                            toast(partListResponceModel.getError().getErrors().toString());
                        } else if (partListResponceModel.getErrorsItem() != null && partListResponceModel.getErrorsItem().size() > 0) {
                            toast(partListResponceModel.getErrorsItem().get(0).getMessage());
                        } else {
                            ArrayList<HashMapModel> hashMapModelArrayList = new ArrayList<>();
                            ArrayList<EdgesItem> edgesAuthenticationList = new ArrayList<>();
                            ArrayList<HashMapModel> uniqueArray = new ArrayList<>();
                            // The vehicle rows arrive as part edges; they are sorted by make so
                            // that rows with the same make sit together.
                            edgesAuthenticationList.addAll(partListResponceModel.getData().getPartsList().getEdges());
                            // sort list by make
                            Collections.sort(edgesAuthenticationList, new Comparator<EdgesItem>() {
                                @Override
                                public int compare(EdgesItem e1, EdgesItem e2) {
                                    return e1.getSoStockDetailsNewModel().getMake().compareTo(e2.getSoStockDetailsNewModel().getMake());
                                }
                            });
                            if (edgesAuthenticationList.size() > 0) {
                                SOStockDetailsNewModel authentication_part;
                                HashMapModel hashMapModel;
                                for (int i = 0; i < edgesAuthenticationList.size(); i++) {
                                    authentication_part = edgesAuthenticationList.get(i).getSoStockDetailsNewModel();
                                    hashMapModel = new HashMapModel();
                                    hashMapModel.setName(authentication_part.getMake());
                                    hashMapModel.setNameOne(authentication_part.getModel());
                                    hashMapModel.setNameTwo(authentication_part.getFuelType());
                                    hashMapModelArrayList.add(hashMapModel);
                                }
                                // The copy starts as the full list; the nested loop then removes
                                // entries that equal one already met, using HashMapModel.equals.
                                uniqueArray.addAll(hashMapModelArrayList);
                                for (int i = 0; i < hashMapModelArrayList.size(); i++) {
                                    HashMapModel t1 = hashMapModelArrayList.get(i);
                                    for (int j = uniqueArray.indexOf(t1) + 1; j < uniqueArray.size(); j++) {
                                        HashMapModel t2 = uniqueArray.get(j);
                                        if (t1.equals(t2)) {
                                            uniqueArray.remove(t2);
                                        }
                                    }
                                }

                                // flag the first entry of each new make
                                String name = "";
                                // After sorting, the flag marks each entry whose make differs from
                                // the previous one, but never the first entry. With makes A, A, B,
                                // only the B entry is flagged.
                                for (int i = 0; i < uniqueArray.size(); i++) {
                                    HashMapModel t2 = uniqueArray.get(i);
                                    if (i != 0) {
                                        if (!name.equals(t2.getName())) {
                                            t2.setFlag(true);
                                        }
                                    }
                                    name = t2.getName();
                                }
                                // Both the part and the list of vehicles are passed as intent
                                // extras.
                                Intent intent = new Intent(BaseOrdersActivity.this, CompatibleActivity.class);
                                intent.putExtra("part", soStockDetailsModel);
                                intent.putExtra("vehicles", uniqueArray);
                                startActivity(intent);
                                overridePendingTransition(R.anim.push_up_enter, R.anim.stay_activity);
                            } else {
                                toast("No compatible vehicle found");
                            }
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    dismissProgress();
                }

                @Override
                public void onFailure(Call<PartListResponceModel> call, Throwable t) {
                    if (!checkConnection()) {
                        snack(getResources().getString(R.string.no_internet_connection));
                    }
                    dismissProgress();
                }
            });

        } catch (Throwable t) {
            t.printStackTrace();
            dismissProgress();
        }
    }

    /**
     * Shows a dialog asking to clear the cart, with the prompt text taken from offer_parts_alert.
     * When isInsuranceApp() is false, the sign of cartId chooses the prompt and its absolute value
     * is the server cart id. When it is true, cartId is the prompt index itself.
     */
    public void cartPopUp(int cartId) {
        final boolean[] blnStatus = {false};

        int index = 0;

        // A negative id gives prompt 0; zero or a positive id gives prompt 1. On this path the
        // dialog is always shown.
        if (!isInsuranceApp()) {
            if (cartId < 0) {
                index = 0;
            } else if (cartId >= 0) {
                index = 1;
            }
            blnStatus[0] = true;
        } else {
            // If the cart count is zero, the rows for the current order_count are counted instead.
            // The dialog appears only when one of the two counts is above zero.
            int cartCount = dbHelper.getCartCountNew(customerPreference.getString("customer_code", ""));
            if (cartCount == 0) {
                Cursor cursor = dbHelper.getCartDetails_new(customerPreference.getString("customer_code", ""), customerPreference.getInt("order_count", 1));
                if (cursor != null)
                    cartCount = cursor.getCount();
            }
            if (cartCount > 0) {
                blnStatus[0] = true;
            } else {
                blnStatus[0] = false;
            }
            index = cartId;
        }

        if (blnStatus[0]) {
            Dialog filter_dialog = new Dialog(BaseOrdersActivity.this);
            filter_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            filter_dialog.setContentView(R.layout.layout_clear_cart_confirmation);

            TextView tv_label = (TextView) filter_dialog.findViewById(R.id.tv_label);
            TextView tv_prompt = (TextView) filter_dialog.findViewById(R.id.tv_prompt);
            TextView btn_yes = (TextView) filter_dialog.findViewById(R.id.btn_yes);
            TextView btn_no = (TextView) filter_dialog.findViewById(R.id.btn_no);
            btn_yes.setText(getResources().getString(R.string.clear_cart));
            btn_no.setText(getResources().getString(R.string.cancel1));
            // The index must fall within offer_parts_alert, which holds at least two entries when
            // this path is used.
            tv_prompt.setText(getResources().getStringArray(R.array.offer_parts_alert)[index]);

            btn_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        filter_dialog.dismiss();
                        if (!isInsuranceApp()) {
                            progressShow(false,getResources().getString(R.string.loading_),BaseOrdersActivity.this);
                            HashMap<String,String> body = new HashMap<>();
                            // The server clears the cart given by the absolute id. On success the
                            // saved cart count is reset to 0 and the badge is refreshed.
                            body.put("id",Math.abs(cartId)+"");
                            cartViewModel.clearCart(body).observe(BaseOrdersActivity.this,response -> {
                                if (response != null) {
                                    try {
                                        JSONObject object = new JSONObject(response);
                                        if (object.getBoolean("success")) {
                                            toast(object.getString("message"));
                                            appPreference.setCartCount(0);
                                            updateCartCount(false);
                                        }else {
                                            toast(object.getString("error"));
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                dismissProgress();
                            });
                        } else {

                            // Local clear: the customer's claim details with flag 0 and all
                            // cart_details rows are deleted, then the cart button is refreshed.
                            dbHelper.deleteClaimDetails(customerPreference.getString("customer_code", ""), 0);
                            dbHelper.deleteDetails("cart_details", customerPreference.getString("customer_code", ""));
                            cart_button();
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

            btn_no.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    filter_dialog.dismiss();

                }
            });

            filter_dialog.show();
            filter_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Totals the order quantity over every entry whose part number matches, and returns 0 when
     * none match. Two entries for the same part with quantities 2 and 3 give 5.
     */
    public int getUpdatedQuantity(ArrayList<RecyclerViewCartModel> arrayLis, String partNumber) {
        int qty = 0;
        RecyclerViewCartModel model;
        for (int i = 0; i < arrayLis.size(); i++) {
            model = arrayLis.get(i);
            if (model.getPartNumber().equals(partNumber))
                qty = qty + model.getOrderQuantity();
        }
        return qty;
    }
}
