/*
 * Runs in three steps on an AsyncTask. A progress dialog shows first. The background step posts
 * the customer, company and offer id to get-slides and searches every banner's slides for the
 * offer with the model's id. The main thread then dismisses the dialog and either opens the
 * ordering screen or shows a toast. The NewDashboardOffersModel passed in is filled in the
 * background and read afterwards in onPostExecute. Any failure, a missing offer or an offer
 * without parts ends in the toast.
 */
package com.pellezo.power.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.pellezo.power.activities.BaseActivity;
import com.pellezo.power.activities.NewUICustomerOrdersActivity;
import com.pellezo.power.model.NewDashboardOffersModel;
import com.pellezo.power.model.SOStockDetailsNewModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Opens the parts of an offer known only by its id (a type "4" banner, an offer notification or
 * push). The offer is looked up among the slides that get-slides returns, the same data the offers
 * screen lists; its name, texts and parts (with their bundled items) are copied into the model,
 * and the parts open in NewUICustomerOrdersActivity the way an offer banner with parts does.
 */
public class GetOfferParts extends AsyncTask<Void, Void, Boolean> {

    private final Context context;
    private final Activity activity;
    private final BaseActivity baseActivity;
    private final NewDashboardOffersModel model;
    private final Util util;

    public GetOfferParts(Context context, Activity activity, BaseActivity baseActivity, NewDashboardOffersModel model, Util util) {
        this.context = context;
        this.activity = activity;
        this.baseActivity = baseActivity;
        this.model = model;
        this.util = util;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        baseActivity.progressShow(false, "Loading...", activity);
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // Throwable is caught below, so any error, including an array entry that is not an object,
        // ends in false.
        try {
            HashMap<String, String> params = new HashMap<>();
            // The customer id comes from the temporary customer preference; it is empty when none
            // is stored.
            params.put("customer_id", context.getSharedPreferences("tempCustomerPreference", Context.MODE_PRIVATE).getString("customer_id", ""));
            params.put("from", baseActivity.getCompanyNameFrom());
            params.put("fromBuild", baseActivity.getCompanyName());
            params.put("offer_id", "" + model.getId());
            JSONObject json = new JsonServiceHandlerPost(Util.DOMAIN_WPO + "get-slides", params, context).ServiceDataMultipart(true, "wpo");
            // Stops here when there is no reply, or when its success flag is absent or false.
            if (json == null || !json.optBoolean("success")) {
                return false;
            }
            JSONArray banners = json.optJSONArray("banners");
            // The first slide whose offer matches wins; later matches are never read.
            for (int i = 0; banners != null && i < banners.length(); i++) {
                JSONArray slides = banners.optJSONObject(i).optJSONArray("slides");
                for (int j = 0; slides != null && j < slides.length(); j++) {
                    JSONObject offer = slides.optJSONObject(j).optJSONObject("offer");
                    // optInt gives 0 when the offer has no id.
                    if (offer != null && offer.optInt("id") == model.getId()) {
                        readOffer(offer);
                        // An offer found without parts still counts as not found.
                        return model.getArrayList().size() > 0;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    private void readOffer(JSONObject offer) {
        model.setOffer(offer.optString("name"));
        model.setDescription(offer.optString("description"));
        model.setOfferDetails(offer.optString("title"));
        model.setPromotionIcon(offer.optString("image_url"));
        model.setOfferType("4");
        // Becomes true once any part has at least one bundled item; it only serves as the fallback
        // for is_bundle.
        Boolean bundled = false;
        ArrayList<SOStockDetailsNewModel> parts = new ArrayList<>();
        JSONArray partsArray = offer.optJSONArray("parts");
        for (int i = 0; partsArray != null && i < partsArray.length(); i++) {
            JSONObject part = partsArray.optJSONObject(i);
            SOStockDetailsNewModel soStockDetailsNewModel = new SOStockDetailsNewModel();
            soStockDetailsNewModel.setPartNumber(part.optString("code"));
            // A part with this key gets its own list, possibly empty; a part without it gets none
            // set.
            if (part.has("bundled_items")) {
                ArrayList<SOStockDetailsNewModel> bundledItems = new ArrayList<>();
                JSONArray bundledArray = part.optJSONArray("bundled_items");
                for (int k = 0; bundledArray != null && k < bundledArray.length(); k++) {
                    bundled = true;
                    SOStockDetailsNewModel bundledItem = new SOStockDetailsNewModel();
                    bundledItem.setPartNumber(bundledArray.optJSONObject(k).optString("code"));
                    bundledItems.add(bundledItem);
                }
                soStockDetailsNewModel.setSoStockDetailsNewModelArrayList(bundledItems);
            }
            parts.add(soStockDetailsNewModel);
        }
        // is_bundle from the server wins when present; without it, a single part with two bundled
        // items makes the offer bundled.
        model.setBundled(offer.optBoolean("is_bundle", bundled));
        model.setArrayList(parts);
    }

    @Override
    protected void onPostExecute(Boolean found) {
        super.onPostExecute(found);
        baseActivity.dismissProgress();
        if (found) {
            Intent intent = new Intent(activity, NewUICustomerOrdersActivity.class);
            intent.putExtra("from", "offers");
            intent.putExtra("choice", 10);
            // The filled model travels whole in the intent, with the offer name passed beside it.
            intent.putExtra("model", model);
            intent.putExtra("name", model.getOffer());
            baseActivity.intentForward(intent);
        } else {
            baseActivity.toast("No parts found for this offer");
        }
    }
}
