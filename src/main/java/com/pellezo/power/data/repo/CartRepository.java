/*
 * Fetches and edits the user's cart over the cart endpoints and builds display rows, with prices,
 * for each cart line. Simple calls return a MutableLiveData filled from the Retrofit callback.
 * Listing the cart fans out: the cart/index reply gives the item count and lines, one part query
 * per line fetches stock details, and processData turns each reply into a RecyclerViewCartModel on
 * a thread of its own. Those threads append to the shared cartModelArrayList, and the one whose
 * add brings its size to the reported count posts the whole list. setPricing and roundTwoDecimals
 * work out the tax-inclusive and tax-exclusive prices stored on each row.
 */
package com.pellezo.power.data.repo;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.pellezo.power.R;
import com.pellezo.power.app.AppPreference;
import com.pellezo.power.app.MyApplication;
import com.pellezo.power.data.TaskExecutor;
import com.pellezo.power.data.networking.CartApi;
import com.pellezo.power.model.FilterMastersModel;
import com.pellezo.power.model.RecyclerViewCartModel;
import com.pellezo.power.model.SOStockDetailsNewModel;
import com.pellezo.power.model.partsList.PartListResponceModel;
import com.pellezo.power.retrofit.ApiClient;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CartRepository {
    private final CartApi cartApi;
    private final AppPreference appPreference;
    private final String token;
    /**
     * Header map read from preferences at construction and sent with every part query.
     */
    private final HashMap<String, String> headers;
    private final MyApplication application;
    /**
     * Assigned before each processData call, since processData runs its work through this field.
     */
    private TaskExecutor executor;
    /**
     * Shared result list for getCartItems. It is replaced on every cart/index reply and appended
     * to by the background tasks in processData.
     */
    private ArrayList<RecyclerViewCartModel> cartModelArrayList;

    public CartRepository() {
        cartApi = new ApiClient().getRetrofitInstance().create(CartApi.class);
        appPreference = MyApplication.getInstance().getAppPreference();
        token = appPreference.getToken();
        headers = appPreference.getHeader();
        application = MyApplication.getInstance();
    }

    /**
     * Posts the form fields to cart/save and passes the raw reply string through. Null means a
     * failed call or an unsuccessful status.
     */
    public MutableLiveData<String> updateCart(Map<String, String> params) {
        MutableLiveData<String> liveData = new MutableLiveData<>();
        cartApi.saveToCart(
                token,
                params
        ).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) liveData.setValue(response.body());
                else liveData.setValue(null);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                liveData.setValue(null);
            }
        });

        return liveData;
    }

    /**
     * Resolves to items_count from cart/index. It is 0 when the server reports success false, the
     * body cannot be parsed, or the field is missing (optInt's default). It is null only for a
     * failed call or an unsuccessful status.
     */
    public MutableLiveData<Integer> getCartCount() {
        MutableLiveData<Integer> liveData = new MutableLiveData<>();
        cartApi.getCartCount(
                token
        ).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject j = new JSONObject(response.body());
                        if (j.getBoolean("success")) {
                            liveData.setValue(j.optInt("items_count"));
                        } else {
                            liveData.setValue(0);
                        }
                    } catch (Exception e) {
                        liveData.setValue(0);
                        e.printStackTrace();
                    }
                } else liveData.setValue(null);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                liveData.setValue(null);
            }
        });

        return liveData;
    }

    /**
     * Same pattern as updateCart, against cart/delete.
     */
    public MutableLiveData<String> clearCart(Map<String, String> params) {
        MutableLiveData<String> liveData = new MutableLiveData<>();
        cartApi.clearCart(
                token,
                params
        ).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) liveData.setValue(response.body());
                else liveData.setValue(null);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                liveData.setValue(null);
            }
        });
        return liveData;
    }

    /**
     * Reports only whether the HTTP exchange succeeded. The reply body is not read, so any 2xx
     * reply yields true whatever it contains.
     */
    public MutableLiveData<Boolean> clearOrder(Map<String, String> params) {
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        cartApi.clearOrder(
                token,
                params
        ).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                liveData.setValue(response.isSuccessful());
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                liveData.setValue(false);
            }
        });
        return liveData;
    }

    /**
     * Starts the cart listing. The returned LiveData gets the finished row list, a one-row list
     * carrying the server's error message when success is false, or null on failure.
     */
    public MutableLiveData<ArrayList<RecyclerViewCartModel>> getCartItems() {
        MutableLiveData<ArrayList<RecyclerViewCartModel>> liveData = new MutableLiveData<>();
        cartApi.getCartItems(
                token
        ).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    try {
                        HashSet<String> partNumberArrayList = new HashSet<>();
                        JSONObject j = new JSONObject(response.body());
                        cartModelArrayList = new ArrayList<>();
                        if (j.getBoolean("success")) {
                            // The count the server reports is the number of rows processData must
                            // collect before the list is published.
                            int cart_count = j.getInt("items_count");
                            JSONObject cart = j.getJSONObject("cart");
                            int cart_id = cart.getInt("id");
                            JSONArray items = cart.getJSONArray("items");
                            // An empty cart publishes the empty list at once, because no per-item
                            // task exists to post it.
                            if (items.length() == 0) liveData.setValue(cartModelArrayList);
                            for (int i = 0; i < items.length(); i++) {
                                JSONObject item = items.getJSONObject(i);
                                final JSONObject itemObj = item;
                                // One set is reused for every line. Clearing it before adding
                                // makes each part query filter by a single item code, and the
                                // model is serialised with Gson in the same iteration, so later
                                // clears do not change earlier requests.
                                partNumberArrayList.clear();
                                partNumberArrayList.add(item.getString("item_code"));
                                FilterMastersModel filterMastersModel = new FilterMastersModel();
                                filterMastersModel.setPartNumberArrayList(partNumberArrayList);
                                // Limit 30 and offset 0 ask for the first page of results;
                                // processData reads only the first returned edge.
                                filterMastersModel.setLimit(30);
                                filterMastersModel.setOffset(0);
                                filterMastersModel.reformatMDM();
                                // Sends one part query per cart line, all in flight together, so
                                // replies and the rows built from them can arrive in any order.
                                cartApi.getCartItemDetails(
                                        headers,
                                        new Gson().toJson(filterMastersModel)
                                ).enqueue(new Callback<PartListResponceModel>() {
                                    @Override
                                    public void onResponse(Call<PartListResponceModel> call, Response<PartListResponceModel> response) {
                                        if (response.isSuccessful()) {
                                            // A fresh TaskExecutor is assigned for each reply
                                            // before processData reads the field.
                                            executor = new TaskExecutor();
                                            processData(liveData, itemObj.toString(), response.body(), cart_count, cart_id);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<PartListResponceModel> call, Throwable t) {
                                        // A failed part query sets null for the whole listing.
                                        liveData.setValue(null);
                                    }
                                });
                            }
                        } else {
                            RecyclerViewCartModel object1 = new RecyclerViewCartModel();
                            object1.setSuccess(false);
                            // The first entry of the errors array becomes the message, or an empty
                            // string if the array is absent.
                            object1.setMesssage(j.optJSONArray("errors") != null ? j.optJSONArray("errors").getString(0) : "");
                            cartModelArrayList.add(object1);
                            liveData.setValue(cartModelArrayList);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        liveData.setValue(null);
                    }
                } else liveData.setValue(null);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                liveData.setValue(null);
            }
        });
        return liveData;
    }

    /**
     * Builds one cart row from a cart line, passed as JSON text, and its part query result on a
     * new thread. It then adds the row to cartModelArrayList under a lock.
     */
    private void processData(MutableLiveData<ArrayList<RecyclerViewCartModel>> liveData, String jsonString, PartListResponceModel model, int cart_count, int cart_id) {
        executor.execute(() -> {
            try {
                JSONObject item = new JSONObject(jsonString);
                // Only the first edge is read; an empty edge list throws, and the catch below
                // posts null.
                SOStockDetailsNewModel partList = model.getData().getPartsList().getEdges().get(0).getSoStockDetailsNewModel();
                JSONObject purchase_scheme = item.optJSONObject("scheme");
                JSONObject type = item.optJSONObject("type");
                RecyclerViewCartModel cartModel = new RecyclerViewCartModel();
                cartModel.setId(cart_id);
                cartModel.setPartName(partList.getItemDescription());
                cartModel.setPartNumber(partList.getPartNumber());
                cartModel.setUom(partList.getPackageUom() + "");
                cartModel.setWarehouse(appPreference.getWarehouse());
                cartModel.setEta(partList.getEta());
                cartModel.setMake(partList.getMake());
                cartModel.setModel(partList.getModel());
                cartModel.setVariant(partList.getVariant());
                cartModel.setWarehouseName(partList.getWarehouseName());
                cartModel.setMainCategory(partList.getMainCategoryName());
                cartModel.setSubcategory(partList.getSubCategoryName());
                cartModel.setBrand(partList.getBrandName());
                cartModel.setYear(partList.getYear() + "");
                cartModel.setStock(partList.getStock());
                cartModel.setPhoto(partList.getImagePath());
                cartModel.setCgst(partList.getCgstString());
                cartModel.setSgst(partList.getSgstString());
                cartModel.setIgst(partList.getIgstString());
                // qty is required here, because getInt throws if it is absent, while the optInt
                // reads below default to 0.
                cartModel.setPartQuantity(item.getInt("qty"));
                cartModel.setStrike_out(true);
                cartModel.setOrderQuantity(item.optInt("qty"));
                // Provisional value; setPricing below overwrites it unless it throws before it
                // reaches that setter.
                cartModel.setOriginal_selling_price((item.optDouble("total_amount") * item.optInt("qty")));
                // A line without a type object throws here, which ends with null being posted.
                cartModel.setType(type.optString("code"));
                cartModel.setPricingType(item.optInt("pricing_type", 0));
                // Keeps the requested pricing type even if the branches below reset pricingType to
                // 0.
                cartModel.setPricingTypeExtended(cartModel.getPricingType());
                cartModel.setStockTypeId(item.optInt("stock_type", 0));
                // optString returns the text "null" for a JSON null, so that case becomes an empty
                // batch id.
                cartModel.setBatch_id(item.optString("batch_item_id", "").equals("null") ? "" : item.optString("batch_item_id", ""));
                cartModel.setFocuzDiscount(item.optDouble("discount_percentage"));
                cartModel.setFocuzDiscountAmount(item.optDouble("discount_amount"));
                // Baseline prices from mrp. The branches below re-price from special_net only when
                // a scheme or special price applies.
                setPricing(cartModel, item, 0);
                // Scheme (1, 2) or special (3) pricing applies to regular stock with stock data, or to batch stock with a batch item
                if ((partList.getStockTypeId() == application.getResources().getIntArray(R.array.stocks_api)[0]
                        || partList.getStockTypeId() == application.getResources().getIntArray(R.array.stocks_api)[1] || partList.getStockTypeId() == 0)
                        && partList.getStocks() != null) {
                    if ((cartModel.getPricingType() == 1 || cartModel.getPricingType() == 2) && purchase_scheme != null) {
                        cartModel.setScheme_id(purchase_scheme.optString("id", ""));
                        setPricing(cartModel, item, 1);
                    } else if (cartModel.getPricingType() == 3) {
                        setPricing(cartModel, item, 1);
                    } else {
                        cartModel.setPricingType(0);
                    }
                } else if (partList.getStockTypeId() == application.getResources().getIntArray(R.array.stocks_api)[2]) {
                    if (item.optJSONObject("batch_item") != null && !cartModel.getBatch_id().isEmpty()) {
                        if ((cartModel.getPricingType() == 1 || cartModel.getPricingType() == 2) && purchase_scheme != null) {
                            cartModel.setScheme_id(purchase_scheme.optString("id", ""));
                            setPricing(cartModel, item, 1);
                        } else if (cartModel.getPricingType() == 3) {
                            setPricing(cartModel, item, 1);
                        } else {
                            cartModel.setPricingType(0);
                        }
                    } else {
                        cartModel.setPricingType(0);
                    }
                }
                // Inside the lambda, this is the repository, so every item task shares one lock
                // and the size check sees every add. The task whose add makes the size equal
                // cart_count posts the list; with cart_count 3, the third task to finish posts it.
                // postValue is used because this code runs off the main thread.
                synchronized (this) {
                    cartModelArrayList.add(cartModel);
                    if (cartModelArrayList.size() == cart_count)
                        liveData.postValue(cartModelArrayList);
                }
            } catch (Throwable e) {
                liveData.postValue(null);
                e.printStackTrace();
            }
        });
    }

    // type 1 derives the taxed price from special_net, otherwise the untaxed price is derived from mrp
    private void setPricing(RecyclerViewCartModel cartModel, JSONObject item, int type) {
        // With sgst 9 and cgst 9, type 0 and mrp 118 give without_tax = 118 × 100/118 = 100. Type
        // 1 and special_net 100 give with_tax = 100 + 100 × 18/100 = 118, and with order quantity
        // 2 the total is 236. A GST string that cannot be parsed throws, and the catch leaves the
        // row with whatever prices were already set.
        try {
            double with_tax;
            double without_tax;
            if (type == 1) {
                without_tax = item.optDouble("special_net");
                with_tax = (without_tax) + ((without_tax * (Double.parseDouble(cartModel.getSgst()) + Double.parseDouble(cartModel.getCgst()))) / 100);
            } else {
                with_tax = item.optDouble("mrp");
                without_tax = with_tax * (100 / (Double.parseDouble(cartModel.getSgst()) + Double.parseDouble(cartModel.getCgst()) + 100));
            }
            // The selling price is always the mrp, whichever branch worked out the other prices.
            cartModel.setSelling_price(roundTwoDecimals(item.optDouble("mrp")));
            cartModel.setOriginal_selling_price(roundTwoDecimals(without_tax));
            if (cartModel.getPricingType() == 3) {
                // Special pricing (type 3) shows the line's focuzMrp instead of mrp.
                cartModel.setFocuzMrp(roundTwoDecimals(item.optDouble("focuzMrp")));
            } else {
                cartModel.setFocuzMrp(roundTwoDecimals(item.optDouble("mrp")));
            }
            cartModel.setPartPrice(roundTwoDecimals(with_tax) + "");
            cartModel.setTotal_price(roundTwoDecimals(with_tax * cartModel.getOrderQuantity()));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats to at most two decimals with DecimalFormat's default half-even rounding, then parses
     * the text back; for example, 118.456 becomes 118.46. The US symbols keep '.' as the decimal
     * separator, so Double.valueOf can parse the text on devices whose locale uses a comma.
     */
    public double roundTwoDecimals(double d) {
        DecimalFormat twoDForm = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US));
        twoDForm.setMaximumFractionDigits(2);
        return Double.valueOf(twoDForm.format(d));
    }

}
