/*
 * Shows a paged list of offers and promotions inside the drawer screen, fetching each page of
 * slides from the "get-slides" service and opening a screen that depends on the offer type when an
 * item is picked. onCreate builds the views and starts the first OffersBundles task at offset 0.
 * While a page loads, the list ends with two null placeholder rows, which onPostExecute removes
 * before appending the parsed offers. The fields offset, hasNext and totalItemCount are shared
 * between the scroll listener and the task, so that at most one further page is requested at a
 * time and loading stops once the list holds the server's total count.
 */
package com.pellezo.power.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.adapter.NewUIOffersAdapter;
import com.pellezo.power.model.BrandsModel;
import com.pellezo.power.model.NewDashboardOffersModel;
import com.pellezo.power.model.SOStockDetailsNewModel;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.MyItemDecoration;
import com.pellezo.power.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewUIOffersPromoActivity extends BaseDrawerActivity implements NewUIOffersAdapter.ActionCall {

    private final int limit = 5;
    private Integer offset = 0;
    private TextView tv_offers;
    private RecyclerView recyclerView;
    private NewUIOffersAdapter newOffersAdapter;
    private final ArrayList<NewDashboardOffersModel> arrayListOffersModels = new ArrayList<>();
    /**
     * Loading starts when the last visible row is within this many rows of the end of the list.
     */
    private final Integer visibleThreshold = 3;
    /**
     * Starts false, so scrolling can't request a page until the first response has set it.
     */
    private boolean hasNext = false;
    /**
     * Both start at 0; totalItemCount is later overwritten with the server's total_count, and it
     * is what hasNext is compared against.
     */
    private Integer lastVisibleItem = offset, totalItemCount = offset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newui_drawer_layout);
        setDrawerComponents(1, 1);
        // The screen's content is inflated into the drawer container and added as its last child,
        // so the drawer layout must be set first.
        ConstraintLayout mainLayout = (ConstraintLayout) getLayoutInflater().inflate(R.layout.new_ui_activity_offers_promo, drawer_add_layout, false);
        drawer_add_layout.addView(mainLayout, drawer_add_layout.getChildCount());
        tv_title.setText("All Offers");
        tv_title1.setText("Order Now and Save Money");
        init();
        // The first page is fetched right after init, which has already put two placeholder rows
        // in the list for this request.
        new OffersBundles(offset).execute();
    }

    private void init() {
        tv_offers = findViewById(R.id.tv_offers);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new MyItemDecoration(-1, -1, -1, util_.dpToPx(10)));
        // The adapter holds the same list object as this activity, so each later add or remove
        // here must be followed by a notify call.
        newOffersAdapter = new NewUIOffersAdapter(arrayListOffersModels, this, Util.getImageLoader(this), R.dimen.dmen_350dp, R.dimen.dimen_100_dp);
        recyclerView.setAdapter(newOffersAdapter);
        add_();

        // The layout manager comes from the RecyclerView as set up by the layout; the scroll
        // listener reads its item count and last visible position.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (hasNext) {
                    totalItemCount = layoutManager.getItemCount();
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // Example: with 7 rows and the last visible at position 4, 7 <= 4 + 3, so the
                    // next page is requested.
                    if (totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        try {
                            // Clearing hasNext first keeps further scroll events from starting a
                            // second request before this one finishes; onPostExecute sets it
                            // again.
                            setLoadingFalse();
                            add_();
                            // The fetch runs 300 ms later and uses the offset as it is then, which
                            // is the number of offers already in the list.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    try {
                                        new OffersBundles(offset).execute();
                                    } catch (IndexOutOfBoundsException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 300);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

    }

    /*adding null items to the recyclerview list*/
    private void add_() {
        arrayListOffersModels.add(null);
        arrayListOffersModels.add(null);
        newOffersAdapter.notifyDataSetChanged();
    }

    private void setLoadingFalse() {
        hasNext = false;
    }

    @Override
    public void actionCall(NewDashboardOffersModel model) {
        Intent intent = null;
        if (model.getOfferType().equals("3")) {
            intent = new Intent(this, NewCustomerBrandIntrest.class);
            intent.putExtra("model", new BrandsModel());
            intent.putExtra("choice", 1);
        } else if (model.getOfferType().equals("2") || (model.getOfferType().equals("4") && model.getArrayList().size() > 0)) {
            intent = new Intent(this, NewUICustomerOrdersActivity.class);
            intent.putExtra("from", "offers");
            intent.putExtra("choice", 10);
            intent.putExtra("model", model);
            intent.putExtra("name", model.getOffer());
        } else if (model.getOfferType().equals("1")) {
            intent = new Intent(this, OfferWebView.class);
            intent.putExtra("url", model.getUrl());
        }
        intentForward(intent);
    }

    /**
     * Takes one row off the end of the list. The adapter is told about the removal before the item
     * leaves the list, and an empty list is left unchanged.
     */
    public void remove() {
        try {
            if (arrayListOffersModels.size() > 0) {
                newOffersAdapter.notifyItemRemoved(arrayListOffersModels.size() - 1);
                arrayListOffersModels.remove(arrayListOffersModels.size() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class OffersBundles extends AsyncTask<Void, Void, JSONObject> {

        /**
         * The offset is fixed when the task is built, so a later change to the activity's offset
         * field doesn't change this request.
         */
        private int offset;

        public OffersBundles(int offset) {
            this.offset = offset;
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            HashMap<String, String> params1 = new HashMap<>();
            // The customer id comes from the "tempCustomerPreference" store and is an empty string
            // if none is saved there.
            params1.put("customer_id", getSharedPreferences("tempCustomerPreference", Context.MODE_PRIVATE).getString("customer_id", ""));
            params1.put("from", getCompanyNameFrom());
            params1.put("fromBuild", getCompanyName());
            // Paging is by offset and a fixed page size of "5" sent as strings.
            params1.put("offset", "" + offset);
            params1.put("limit", "5");

            String url = Util.DOMAIN_WPO + "get-slides";
            JsonServiceHandlerPost jhp = new JsonServiceHandlerPost(url, params1, NewUIOffersPromoActivity.this);
            return jhp.ServiceDataMultipart(true, "wpo");
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            super.onPostExecute(json);

            try {
                // The two calls drop the two placeholder rows added before this request, whether
                // or not the response succeeded.
                remove();
                remove();
                if (json != null) {
                    if (json.optBoolean("success")) {
                        JSONArray jsonArray = json.optJSONArray("banners");
                        // The server's total replaces the count the scroll listener wrote into
                        // totalItemCount, and hasNext is computed from it below.
                        totalItemCount = json.optInt("total_count");
                        // The version info and loyalty points are saved only when their objects
                        // are present, and all edits are applied together.
                        SharedPreferences.Editor editor = employeePreference.edit();
                        if (json.optJSONObject("version_control") != null) {
                            editor.putInt("versionCode", json.optJSONObject("version_control").optInt("version_code"));
                            editor.putString("version_name", json.optJSONObject("version_control").optString("version_name"));
                        }

                        if (json.optJSONObject("customer") != null) {
                            editor.putString("customer_loyalty_points", json.optJSONObject("customer").optString("loyalty_points", "0"));
                        }

                        editor.apply();

                        // The response holds a list of banners, and each banner holds a list of
                        // slides; each slide becomes one offer row.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            JSONArray jsonArray_ = jsonObject.optJSONArray("slides");

                            for (int j = 0; j < jsonArray_.length(); j++) {
                                NewDashboardOffersModel offersModel = new NewDashboardOffersModel();

                                JSONObject jsonObject_ = jsonArray_.optJSONObject(j);

                                JSONArray image_array = jsonObject_.optJSONArray("image");
                                JSONArray productArray = null;
                                // For type "4", the name, texts, icon and products come from the
                                // nested "offer" object; if that object is absent, the slide has
                                // no products. For other types the products are read from the
                                // slide itself.
                                if (jsonObject_.optString("type_id").equals("4")) {
                                    if (jsonObject_.optJSONObject("offer") != null) {
                                        JSONObject offerJson = jsonObject_.optJSONObject("offer");
                                        offersModel.setOffer(offerJson.optString("name"));
                                        offersModel.setDescription(offerJson.optString("description"));
                                        offersModel.setOfferDetails(offerJson.optString("title"));
                                        offersModel.setPromotionIcon(offerJson.optString("image_url"));
                                        productArray = offerJson.optJSONArray("parts");
                                    }
                                } else {
                                    productArray = jsonObject_.optJSONArray("parts");
                                }


                                ArrayList<String> image_list = new ArrayList<>();
                                if (image_array != null) {
                                    for (int i1 = 0; i1 < image_array.length(); i1++) {
                                        image_list.add(image_array.optString(i1));
                                    }
                                }

                                ArrayList<SOStockDetailsNewModel> productList = new ArrayList<>();
                                Boolean bundled = false;
                                if (productArray != null) {
                                    for (int i1 = 0; i1 < productArray.length(); i1++) {
                                        JSONObject jsonObject1 = productArray.optJSONObject(i1);
                                        // A part with "bundled_items" becomes a parent model whose
                                        // child list holds one model per bundled code; other parts
                                        // become plain models with only a code.
                                        if (jsonObject1.has("bundled_items")) {
                                            ArrayList<SOStockDetailsNewModel> soStockDetailsNewModels = new ArrayList<>();
                                            JSONArray jsonArray1 = jsonObject1.optJSONArray("bundled_items");
                                            for (int i2 = 0; i2 < jsonArray1.length(); i2++) {
                                                // The offer is marked bundled only if some
                                                // bundled_items array has at least one entry, so a
                                                // part whose array is empty leaves the flag false.
                                                bundled = true;
                                                JSONObject jsonObject3 = jsonArray1.optJSONObject(i2);
                                                SOStockDetailsNewModel soStockDetailsNewModel = new SOStockDetailsNewModel();
                                                soStockDetailsNewModel.setPartNumber(jsonObject3.optString("code"));
                                                soStockDetailsNewModels.add(soStockDetailsNewModel);
                                            }

                                            SOStockDetailsNewModel soStockDetailsNewModel = new SOStockDetailsNewModel();
                                            soStockDetailsNewModel.setPartNumber(jsonObject1.optString("code"));
                                            soStockDetailsNewModel.setSoStockDetailsNewModelArrayList(soStockDetailsNewModels);

                                            productList.add(soStockDetailsNewModel);

                                        } else {
                                            SOStockDetailsNewModel soStockDetailsNewModel = new SOStockDetailsNewModel();
                                            soStockDetailsNewModel.setPartNumber(jsonObject1.optString("code"));
                                            productList.add(soStockDetailsNewModel);
                                        }
                                    }
                                }

                                offersModel.setBundled(bundled);
                                offersModel.setArrayList(productList);
                                offersModel.setOfferType(jsonObject_.optString("type_id"));
                                offersModel.setDate("");
                                offersModel.setFileName(jsonObject_.optString("image_url"));
                                offersModel.setUrl(jsonObject_.optString("url"));


                                arrayListOffersModels.add(offersModel);
                            }
                        }
                    }
                }

                // The next page starts after all rows now in the list. Example: total_count 12 and
                // 5 offers loaded gives offset 5 and hasNext true; once 12 are loaded, hasNext is
                // false.
                NewUIOffersPromoActivity.this.offset = arrayListOffersModels.size();
                // If the response is null or not successful, totalItemCount keeps its old value;
                // on a failed first load both values are 0, so hasNext stays false.
                hasNext = totalItemCount != arrayListOffersModels.size();
                // The plural text resource is used for more than one offer and the singular one
                // for 0 or 1, with the count passed in as text.
                if (arrayListOffersModels.size() > 1)
                    tv_offers.setText(getResources().getString(R.string.offers_, String.valueOf(arrayListOffersModels.size())));
                else
                    tv_offers.setText(getResources().getString(R.string.offers__, String.valueOf(arrayListOffersModels.size())));

                newOffersAdapter.notifyDataSetChanged();

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
