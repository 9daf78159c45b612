/*
 * Loads a parts list from PartsApi and, on a successful response, reworks each part's stock, MRP,
 * list price and tax split on TaskExecutor before posting the list, sorted by stock highest first,
 * to the LiveData the caller already holds. It also checks the cart and condenses that JSON into a
 * count, a cart id and a cart type. getParts sends the stored header map, while checkInCart sends
 * the token; both are read from AppPreference in the constructor. Every pricing step goes through
 * callPrice__, which either adds tax to the list price or derives its tax-free value.
 */
package com.pellezo.power.data.repo;

import androidx.lifecycle.MutableLiveData;

import com.pellezo.power.R;
import com.pellezo.power.activities.BaseActivity;
import com.pellezo.power.app.AppPreference;
import com.pellezo.power.app.MyApplication;
import com.pellezo.power.data.TaskExecutor;
import com.pellezo.power.data.networking.PartsApi;
import com.pellezo.power.model.BatchItems;
import com.pellezo.power.model.CheckModel;
import com.pellezo.power.model.SOStockDetailsNewModel;
import com.pellezo.power.model.User;
import com.pellezo.power.model.partsList.EdgesItem;
import com.pellezo.power.model.partsList.PartListResponceModel;
import com.pellezo.power.retrofit.ApiClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PartsRepository {
    private final PartsApi partsApi;
    private final TaskExecutor executor;
    private final MyApplication application;
    private final AppPreference appPreference;
    private final String token;
    private final HashMap<String, String> headers;
    private final User user;
    private BaseActivity baseActivity;

    public PartsRepository() {
        partsApi = new ApiClient().getRetrofitInstance().create(PartsApi.class);
        executor = new TaskExecutor();
        application = MyApplication.getInstance();
        appPreference = application.getAppPreference();
        // Token, header map and user are read once here, so this repository keeps using the values
        // present when it was built.
        token = appPreference.getToken();
        headers = appPreference.getHeader();
        user = appPreference.getUser();
    }

    /**
     * Returns a new LiveData on each call. It gets null for a non-2xx response or a network
     * failure. On success it gets the processed list later, from processData, rather than in this
     * callback.
     */
    public MutableLiveData<PartListResponceModel> getParts(String queryText) {
        MutableLiveData<PartListResponceModel> data = new MutableLiveData<>();
        partsApi.getParts(headers, queryText).enqueue(new Callback<PartListResponceModel>() {
            @Override
            public void onResponse(Call<PartListResponceModel> call, Response<PartListResponceModel> response) {
                if (response.isSuccessful())
                    processData(data, response.body());
                else
                    data.setValue(null);
            }

            @Override
            public void onFailure(Call<PartListResponceModel> call, Throwable t) {
                data.setValue(null);
            }
        });
        return data;
    }

    /**
     * Checks the cart with the given {@param params} and the token.
     * If the cart holds items, the returned JSON carries the item count, the cart id and the
     * cart type (offer, wishlist or normal); otherwise the raw response is returned.
     *
     * @param params parameters sent with the cart check
     * @return LiveData holding the resulting JSON as a string, or null on failure
     */
    public MutableLiveData<String> checkInCart(Map<String, String> params) {
        MutableLiveData<String> isSuccess = new MutableLiveData<>();
        // The cart check authenticates with the raw token string, not the header map that getParts
        // uses.
        partsApi.checkInCart(token, params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject responseObject = new JSONObject(response.body());
                        boolean success = responseObject.getBoolean("success");
                        String data = "";
                        if (success) {
                            int items_count = responseObject.getInt("items_count");
                            JSONObject json1 = null;
                            String cart_id = "";
                            if (items_count > 0) {
                                json1 = new JSONObject();
                                // Collects distinct item type codes so the cart type can be
                                // decided after the loop, whatever order the items come in.
                                Set<String> codeSet = new HashSet<>();
                                JSONObject cart = responseObject.getJSONObject("cart");
                                cart_id = cart.getString("id");
                                JSONArray items = cart.getJSONArray("items");
                                for (int i = 0; i < items.length(); i++) {
                                    JSONObject singleItem = items.getJSONObject(i);
                                    JSONObject type = singleItem.getJSONObject("type");
                                    String code = type.getString("code");
                                    codeSet.add(code);
                                }
                                json1.put("success", true);
                                json1.put("items_count", items_count);
                                json1.put("cart_id", cart_id);
                                // Precedence is offer, then wishlist, then normal: a cart holding
                                // both a wishlist item and an offer item is reported as "offer".
                                if (codeSet.contains("offer"))
                                    json1.put("type", "offer");
                                else if (codeSet.contains("wishlist"))
                                    json1.put("type", "wishlist");
                                else
                                    json1.put("type", "normal");
                            }
                            // json1 stays null when items_count is zero or less, so an empty cart
                            // passes the server's own JSON through unchanged.
                            data = json1 != null ? json1.toString() : responseObject.toString();
                        } else
                            data = responseObject.toString();

                        isSuccess.setValue(data);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else
                    isSuccess.setValue(null);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                isSuccess.setValue(null);
            }
        });
        return isSuccess;
    }

    /**
     * Mutates the parts in place and posts the same body object; postValue is used because the
     * work is handed to TaskExecutor instead of running in the Retrofit callback. The body, its
     * data and its parts list must be non-null, as they are dereferenced without checks.
     */
    private void processData(MutableLiveData<PartListResponceModel> data, PartListResponceModel body) {
        executor.execute(() -> {
            SOStockDetailsNewModel soStockDetailsNewModel;
            int i;
            ArrayList<EdgesItem> edges = body.getData().getPartsList().getEdges();
            BatchItems batchItems;
            // getDefaultList is the pricing type 0 that parts fall back to in the branches below.
            Integer getDefaultList = 0;
            for (i = 0; i < edges.size(); i++) {
                EdgesItem edgesItem = edges.get(i);
                soStockDetailsNewModel = edgesItem.getSoStockDetailsNewModel();
                // Keeps the server's pricing type before the branches below may reset it to 0 or
                // force it to 1.
                soStockDetailsNewModel.setPricingTypeExtended(soStockDetailsNewModel.getPricingType());
                if (soStockDetailsNewModel.getPart_et() > 0)
                    soStockDetailsNewModel.setVisiblity(1);
                // callPrice__ returns the object it was given, so the local variable and the
                // item's model stay one instance, and later writes through
                // edgesItem.getSoStockDetailsNewModel() touch the same object. Mode 0 only fills
                // originalList with the list price minus tax.
                edgesItem.setSoStockDetailsNewModel(callPrice__(soStockDetailsNewModel, 0));

                // Parts whose stock type is neither of the first two stocks_api values nor 0, or
                // that have no stocks object, go to the batch branch. The else branch therefore
                // only sees a non-null stocks object with one of those three type ids.
                if ((soStockDetailsNewModel.getStockTypeId() != application.getResources().getIntArray(R.array.stocks_api)[0] &&
                        soStockDetailsNewModel.getStockTypeId() != application.getResources().getIntArray(R.array.stocks_api)[1] &&
                        soStockDetailsNewModel.getStockTypeId() != 0) || soStockDetailsNewModel.getStocks() == null) {
                    // Only the third stocks_api type is priced from batches; any other id in this
                    // branch leaves stock and price as set above.
                    if (soStockDetailsNewModel.getStockTypeId() == application.getResources().getIntArray(R.array.stocks_api)[2]) {
                        if (soStockDetailsNewModel.getBatchItems() != null && soStockDetailsNewModel.getBatchItems().size() > 0) {
                            // Only the first batch supplies stock, ETA and prices.
                            batchItems = soStockDetailsNewModel.getBatchItems().get(0);
                            soStockDetailsNewModel.setStock(new CheckModel().check(batchItems.getStock()).intValue());
                            if (batchItems != null) {
                                soStockDetailsNewModel.setEta(batchItems.getEta());
                                // For pricing types 0 and 4, the batch MRP replaces MRP, focuz MRP
                                // and list price, and mode 0 recomputes the tax-free original list
                                // from that new list price.
                                if (soStockDetailsNewModel.getPricingType() == 0 || soStockDetailsNewModel.getPricingType() == 4) {
                                    soStockDetailsNewModel.setFocuzMrp(batchItems.getMrp());
                                    soStockDetailsNewModel.setMrp(batchItems.getMrp());
                                    soStockDetailsNewModel.setList(batchItems.getMrp());
                                    soStockDetailsNewModel = callPrice__(soStockDetailsNewModel, 0);
                                    edgesItem.setSoStockDetailsNewModel(soStockDetailsNewModel);
                                } else {
                                    edgesItem.getSoStockDetailsNewModel().setMrp(batchItems.getMrp());
                                    if (soStockDetailsNewModel.getPricingType() == 1 || soStockDetailsNewModel.getPricingType() == 2) {
                                        // Without a scheme, the part falls back to pricing type 0
                                        // and its list price becomes the MRP; originalList is not
                                        // recomputed here and keeps the value from the first
                                        // callPrice__ call.
                                        if (batchItems.getScheme() == null) {
                                            soStockDetailsNewModel.setPricingType(getDefaultList);
                                            soStockDetailsNewModel.setList(soStockDetailsNewModel.getMrp());
                                        } else {
                                            // scheme related Implementation need to be here
                                            soStockDetailsNewModel.setFocuzDiscount(batchItems.getDiscount_percentage());
                                            soStockDetailsNewModel.setFocuzDiscountAmount(batchItems.getDiscount_amount());
                                            if (soStockDetailsNewModel.getPricingType() == 3)
                                                edgesItem.getSoStockDetailsNewModel().setMrp(soStockDetailsNewModel.getFocuzMrp());
                                            else
                                                soStockDetailsNewModel.setFocuzMrp(soStockDetailsNewModel.getMrp());
                                            // The scheme's special net is taken as a pre-tax price
                                            // and mode 1 adds tax: a special net of 200 with SGST
                                            // 9 and CGST 9 gives originalList 200 and list 236.
                                            soStockDetailsNewModel.setList(batchItems.getSpecial_net());
                                            edgesItem.setSoStockDetailsNewModel(callPrice__(soStockDetailsNewModel, 1));
                                        }
                                    } else {
                                        // Pricing types other than 0, 1, 2 and 4 take the batch
                                        // discounts and special net without checking for a scheme.
                                        soStockDetailsNewModel.setFocuzDiscount(batchItems.getDiscount_percentage());
                                        soStockDetailsNewModel.setFocuzDiscountAmount(batchItems.getDiscount_amount());

                                        if (soStockDetailsNewModel.getPricingType() == 3)
                                            edgesItem.getSoStockDetailsNewModel().setMrp(soStockDetailsNewModel.getFocuzMrp());
                                        else
                                            soStockDetailsNewModel.setFocuzMrp(soStockDetailsNewModel.getMrp());

                                        soStockDetailsNewModel.setList(batchItems.getSpecial_net());
                                        edgesItem.setSoStockDetailsNewModel(callPrice__(soStockDetailsNewModel, 1));
                                    }
                                }
                            }
                        } else {
                            // With no batches, the part drops to pricing type 0 and keeps its
                            // server prices.
                            soStockDetailsNewModel.setPricingType(getDefaultList);
                        }
                    }
                } else {
                    // Stock and ETA come from the stocks object, which this branch knows is
                    // non-null.
                    soStockDetailsNewModel.setStock(soStockDetailsNewModel.getStocks().getStock());
                    soStockDetailsNewModel.setEta(soStockDetailsNewModel.getStocks().getEta());
                    if (soStockDetailsNewModel.getPricingType() == 1 || soStockDetailsNewModel.getPricingType() == 2) {
                        // scheme related Implementation need to be here
                        if (soStockDetailsNewModel.getStocks().getScheme() == null) {
                            soStockDetailsNewModel.setPricingType(getDefaultList);
                        } else {
                            soStockDetailsNewModel.setFocuzDiscount(soStockDetailsNewModel.getStocks().getDiscount_percentage());
                            soStockDetailsNewModel.setFocuzDiscountAmount(soStockDetailsNewModel.getStocks().getDiscount_amount());
                            if (soStockDetailsNewModel.getPricingType() == 3)
                                edgesItem.getSoStockDetailsNewModel().setMrp(soStockDetailsNewModel.getFocuzMrp());
                            else {
                                // The current list price becomes the MRP before the list is
                                // replaced by the special net, so the pre-scheme price survives as
                                // MRP.
                                soStockDetailsNewModel.setMrp(soStockDetailsNewModel.getList());
                                soStockDetailsNewModel.setFocuzMrp(soStockDetailsNewModel.getMrp());
                            }
                            soStockDetailsNewModel.setList(soStockDetailsNewModel.getStocks().getSpecial_net());
                            edgesItem.setSoStockDetailsNewModel(callPrice__(soStockDetailsNewModel, 1));
                        }
                    } else if (soStockDetailsNewModel.getPricingType() > 0 && soStockDetailsNewModel.getPricingType() < 4) {
                        soStockDetailsNewModel.setFocuzDiscount(soStockDetailsNewModel.getStocks().getDiscount_percentage());
                        soStockDetailsNewModel.setFocuzDiscountAmount(soStockDetailsNewModel.getStocks().getDiscount_amount());
                        if (soStockDetailsNewModel.getPricingType() == 3)
                            edgesItem.getSoStockDetailsNewModel().setMrp(soStockDetailsNewModel.getFocuzMrp());
                        else {
                            soStockDetailsNewModel.setMrp(soStockDetailsNewModel.getList());
                            soStockDetailsNewModel.setFocuzMrp(soStockDetailsNewModel.getMrp());
                        }
                        soStockDetailsNewModel.setList(soStockDetailsNewModel.getStocks().getSpecial_net());
                        edgesItem.setSoStockDetailsNewModel(callPrice__(soStockDetailsNewModel, 1));
                    }
                }
                // Out-of-stock parts whose no-stock order type is the third limited_stock_type
                // value, and that carry a limited-stock price, are switched to pricing type 1 with
                // that price. This overrides whatever the branches above set.
                if ((soStockDetailsNewModel.getNoStockOrderType() == application.getResources().getIntArray(R.array.limited_stock_type)[2]) &&
                        (soStockDetailsNewModel.getLimitedStockPrice() != null) &&
                        soStockDetailsNewModel.getStock() == 0) {

                    // The wishlist ET replaces the part ET, and visibility is set again from it.
                    soStockDetailsNewModel.setPart_et(soStockDetailsNewModel.getPart_et_wishlist());

                    if (soStockDetailsNewModel.getPart_et() > 0)
                        soStockDetailsNewModel.setVisiblity(1);

                    soStockDetailsNewModel.setPricingType(1);
                    soStockDetailsNewModel.setMrp(soStockDetailsNewModel.getLimitedStockPrice().getMrp());
                    // List price is the limited selling price plus SGST and CGST: a selling price
                    // of 100 with 9 and 9 gives 100 + 100 × 18 / 100 = 118. originalList is not
                    // updated here.
                    soStockDetailsNewModel.setList(soStockDetailsNewModel.getLimitedStockPrice().getSellingPrice() +
                            (soStockDetailsNewModel.getLimitedStockPrice().getSellingPrice() * (soStockDetailsNewModel.getSgst() +
                                    soStockDetailsNewModel.getCgst()) / 100.00));
                }
            }
            // Sort by stock, highest first
            Collections.sort(body.getData().getPartsList().getEdges(), (lhs, rhs) ->
            {
                // Subtracting lhs from rhs orders higher stock first: stocks of 5 and 12 put the
                // part with 12 ahead.
                if (lhs.getSoStockDetailsNewModel().getStock() != rhs.getSoStockDetailsNewModel().getStock())
                    return rhs.getSoStockDetailsNewModel().getStock() - lhs.getSoStockDetailsNewModel().getStock();
                else
                    return rhs.getSoStockDetailsNewModel().getStock().compareTo(lhs.getSoStockDetailsNewModel().getStock());
            });
            data.postValue(body);
        });
    }

    /**
     * Mode 1 moves the current list price into originalList and adds SGST plus CGST to the list: a
     * list of 100 with 9 and 9 becomes originalList 100 and list 118. Mode 0 leaves the list alone
     * and sets originalList to its tax-free part: 118 × 100 / 118 = 100. Any other mode returns
     * the model unchanged.
     */
    private SOStockDetailsNewModel callPrice__(SOStockDetailsNewModel m, int isFocuz) {
        double mrp;
        mrp = m.getList();

        if (isFocuz == 1) {
            m.setOriginalList(mrp);
            m.setList(mrp + ((m.getSgst() + m.getCgst()) * mrp / 100));
        } else if (isFocuz == 0) {
            // price without tax
            double response = mrp * (100.0 / (100.0 + m.getSgst() + m.getCgst()));
            m.setOriginalList(response);
        }

        return m;
    }
}
