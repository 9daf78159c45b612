/*
 * Builds a home screen of stacked sections inside the cv1 container: an offers strip from three
 * bundled banners, a category grid filled from a server request, then fixed What's New, Training
 * and Product Manuals tiles. onCreate shows a loading dialog in init, adds the offers section,
 * then starts a background category load. When the load completes it adds the category grid, which
 * in turn appends the three fixed sections and dismisses the dialog. Loaded categories stay in
 * categoryList, which both feeds the grid and maps a tile click to NewCustomerOrderActivity.
 */
package com.pellezo.power.activities;

import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.adapter.CategoryGridAdapter;
import com.pellezo.power.adapter.ExclusiveGridAdapter;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.interfaces.Actions;
import com.pellezo.power.interfaces.ItemClickPosition;
import com.pellezo.power.model.CategoryModel;
import com.pellezo.power.model.DashboardOffersModel;
import com.pellezo.power.retrofit.ApiClient;
import com.pellezo.power.retrofit.ApiInterface;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.Util;
import com.pellezo.power.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExclusiveHomeActivity extends BaseActivity implements Actions, ItemClickPosition {

    private DBHelper dbHelper;
    private SharedPreferences employeePreferences;
    private ImageView iv_filter;
    private EditText stock_search;
    /**
     * Loading dialog shown in init; setCategoryTiles dismisses it once the categories are in, and
     * the Retrofit loader's failure and parse-error paths dismiss it too.
     */
    private Dialog fadedDialog;
    /**
     * Passed to each addExclusiveGrids call; that method inflates its own section and does not
     * read this argument.
     */
    private ConstraintLayout addView;

    /**
     * Shared by the category loaders, which append to it, by setCategoryTiles, which shows its
     * first eight entries, and by onClicked, which reads the model at a clicked position.
     */
    ArrayList<CategoryModel> categoryList = new ArrayList<>();
    /**
     * Container that every section is appended to, so sections appear in the order they are added.
     */
    private LinearLayout cv1;

    @Override
    protected void onCreate(@Nullable Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_exclusive_home);
        employeePreferences = getSharedPreferences("loginPreference", Context.MODE_PRIVATE);
        // init must run before addExclusiveGrids, because it looks up cv1, which every section is
        // added to.
        init();

        // The list order sets the order the banners appear in, and its size becomes the "3 Offers"
        // label of the type 1 section.
        ArrayList<DashboardOffersModel> arrayListOffers = new ArrayList<DashboardOffersModel>();

        DashboardOffersModel modelOffers3 = new DashboardOffersModel();
        modelOffers3.setImageDrawable(R.drawable.offer_banner3);
        arrayListOffers.add(modelOffers3);

        DashboardOffersModel modelOffers1 = new DashboardOffersModel();
        modelOffers1.setImageDrawable(R.drawable.offer_banner1);
        arrayListOffers.add(modelOffers1);

        DashboardOffersModel modelOffers2 = new DashboardOffersModel();
        modelOffers2.setImageDrawable(R.drawable.offer_banner2);
        arrayListOffers.add(modelOffers2);

        addExclusiveGrids(addView, arrayListOffers, 1);

        // Runs after the offers section is added, so the categories and the sections setTiles adds
        // afterwards always sit below the offers strip.
        callCategoryAsyc();

    }

    private void init() {
        fadedDialog = Utility.fadedLoadingDialog(ExclusiveHomeActivity.this);
        fadedDialog.show();
        cv1 = findViewById(R.id.cv1);

        findViewById(R.id.civ_profile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A stored customer_type of "GO", in any letter case, opens GoProfileActivity; any
                // other value, including a missing one (empty default), opens ProfileAct.
                if (employeePreferences.getString("customer_type", "").equalsIgnoreCase("GO")) {
                    Intent i = new Intent(ExclusiveHomeActivity.this, GoProfileActivity.class);
                    startActivity(i);
                } else {
                    Intent i = new Intent(ExclusiveHomeActivity.this, ProfileAct.class);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // On Lollipop and later the profile image is a shared element, with the
                        // profile string resource as its transition name, so ProfileAct can
                        // animate it into place.
                        Pair pair1 = Pair.create(findViewById(R.id.civ_profile), getResources().getString(R.string.profile));
                        ActivityOptions activityOptions = ActivityOptions.makeSceneTransitionAnimation(ExclusiveHomeActivity.this, pair1);
                        startActivity(i, activityOptions.toBundle());
                    } else {

                        startActivity(i);
                    }


                }

                // Applied after either branch, so the slide-left animation is used whichever
                // profile screen was started.
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            }
        });

        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Inflates one section with cv1 as parent, so it gets cv1's layout params without being
     * attached, fills in its title and list by type (1 offers, 2 What's New, 3 Training, 4 Product
     * Manuals), then appends it to cv1. Any exception is printed and that section is left out.
     */
    private void addExclusiveGrids(View addView1, ArrayList<DashboardOffersModel> offersModels, int type) {
        try {
            ConstraintLayout addView = (ConstraintLayout) getLayoutInflater().inflate(R.layout.layout_exclusive_home_items, cv1, false);

            TextView l_n_u_d_i_tv1 = addView.findViewById(R.id.l_n_u_d_i_tv1);
            TextView l_n_u_d_i_tv2 = addView.findViewById(R.id.l_n_u_d_i_tv2);
            RecyclerView offers_rv = addView.findViewById(R.id.l_n_u_d_i_rv1);
            // Default right-hand label; type 1 overwrites it with the offer count, for example "3
            // Offers" for the three banners from onCreate.
            l_n_u_d_i_tv2.setText("View all");
            if (type == 1) {
                l_n_u_d_i_tv1.setText(getResources().getString(R.string.offers_promotions));
                l_n_u_d_i_tv2.setText(offersModels.size() + " Offers");
            } else if (type == 2) {
                l_n_u_d_i_tv1.setText("What’s New");
                Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Rubik-MediumItalic.ttf");
                l_n_u_d_i_tv1.setTypeface(typeface);
                ConstraintLayout ll = addView.findViewById(R.id.cl_root);
                // Replacing the list's layout params gives it full width with 10dp side margins;
                // the new params carry no constraints, so the ConstraintSet cloned afterwards
                // reattaches the list's top 12dp below the title.
                ConstraintLayout.LayoutParams params1 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                params1.setMarginEnd(util_.dpToPx(10));
                params1.setMarginStart(util_.dpToPx(10));
                offers_rv.setLayoutParams(params1);
                ConstraintSet set = new ConstraintSet();
                set.clone(ll);
                set.connect(R.id.l_n_u_d_i_rv1, ConstraintSet.TOP, R.id.l_n_u_d_i_tv1, ConstraintSet.BOTTOM, util_.dpToPx(12));
                set.applyTo(ll);
            } else if (type == 3) {
                l_n_u_d_i_tv1.setText("Training");
            } else if(type == 4){
                l_n_u_d_i_tv1.setText("Product Manuals");
            }


            ExclusiveGridAdapter exclusiveGridAdapter = new ExclusiveGridAdapter(offersModels, ExclusiveHomeActivity.this, null, type);
            // Type 2 tiles wrap into a three-column grid; every other type scrolls in one
            // horizontal row.
            if (type == 2) {
                offers_rv.setLayoutManager(new GridLayoutManager(ExclusiveHomeActivity.this, 3));
            } else {
                offers_rv.setLayoutManager(new LinearLayoutManager(ExclusiveHomeActivity.this, RecyclerView.HORIZONTAL, false));
            }
            offers_rv.setAdapter(exclusiveGridAdapter);
            exclusiveGridAdapter.notifyDataSetChanged();

            cv1.addView(addView);

            // A non-null but empty list still adds the section, then hides it with GONE so it
            // takes no space.
            if (offersModels != null && offersModels.size() == 0) {
                addView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the three fixed sections from bundled drawables and labels; it is called from
     * setCategoryTiles, so these sections appear only after the category request returns.
     */
    private void setTiles() {
        ArrayList<DashboardOffersModel> whatsnewActivities = new ArrayList<>();
        DashboardOffersModel dashboardOffersModel = new DashboardOffersModel();
        dashboardOffersModel.setImageDrawable(R.drawable.whats_new1);
        // The newline splits the label across two lines on the tile.
        dashboardOffersModel.setPartName("Brake\nActuation");
        whatsnewActivities.add(dashboardOffersModel);

        dashboardOffersModel = new DashboardOffersModel();
        dashboardOffersModel.setImageDrawable(R.drawable.whats_new2);
        dashboardOffersModel.setPartName("Brake Control\nSolutions");
        whatsnewActivities.add(dashboardOffersModel);

        dashboardOffersModel = new DashboardOffersModel();
        dashboardOffersModel.setImageDrawable(R.drawable.whats_new3);
        dashboardOffersModel.setPartName("Air Disc\nBrakes");
        whatsnewActivities.add(dashboardOffersModel);
        addExclusiveGrids(addView, whatsnewActivities, 2);

        ArrayList<DashboardOffersModel> trainingActivities = new ArrayList<>();

        dashboardOffersModel = new DashboardOffersModel();
        dashboardOffersModel.setImageDrawable(R.drawable.training1);
        dashboardOffersModel.setPartName("Manufacturing single piston air disc brakes");
        trainingActivities.add(dashboardOffersModel);

        dashboardOffersModel = new DashboardOffersModel();
        dashboardOffersModel.setImageDrawable(R.drawable.training2);
        dashboardOffersModel.setPartName("Wabco Trucks - TRISTOP™ and TRISTOP™ D Spring Brake Chambers");
        trainingActivities.add(dashboardOffersModel);
        addExclusiveGrids(addView, trainingActivities, 3);

        ArrayList<DashboardOffersModel> manualAcitvities = new ArrayList<>();
        dashboardOffersModel = new DashboardOffersModel();
        dashboardOffersModel.setImageDrawable(R.drawable.product_manual1);
        dashboardOffersModel.setPartName("Wabco Deuts New Fleet Management Solution TX-TrailerGuard at IAA Co…");
        manualAcitvities.add(dashboardOffersModel);

        dashboardOffersModel = new DashboardOffersModel();
        dashboardOffersModel.setImageDrawable(R.drawable.product_manual2);
        dashboardOffersModel.setPartName("Remanufactured-Air-Compressor");
        manualAcitvities.add(dashboardOffersModel);

        addExclusiveGrids(addView, manualAcitvities, 4);
    }

    /**
     * Retrofit version of the category load: it posts the brand parameter with a Bearer token read
     * from employeePreference and fills categoryList in the response callback. Retrofit delivers
     * that callback on the main thread, so setCategoryTiles can touch views directly.
     */
    private void callCategoryAPI() {
        Map<String, String> categoryMap = new HashMap<>();
        categoryMap.put("brand_name", "wabco");
        ApiClient retrofitClient = new ApiClient();
        ApiInterface apiInterface = retrofitClient.getRetrofitInstance().create(ApiInterface.class);
        try {
            String token = "Bearer " + employeePreference.getString("token", "");
            apiInterface.QueryGenericMap(token, Util.DOMAIN_WPO + "wabco/get-item-categories", categoryMap)
                    .enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            try {
                                // A missing key or a non-JSON body throws here; the catch
                                // dismisses the dialog, and no category or fixed sections are
                                // added.
                                JSONObject jsonObject = new JSONObject(response.body());
                                JSONArray jsonArray = jsonObject.getJSONArray("Itemcategories");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject itemCateObj = jsonArray.getJSONObject(i);
                                    CategoryModel categoryModel = new CategoryModel();
                                    categoryModel.setAggregate(itemCateObj.getString("aggregate"));
                                    categoryModel.setAggregate_logo(itemCateObj.getString("aggregate_logo"));
                                    categoryModel.setDescription(itemCateObj.getString("description"));
                                    categoryList.add(categoryModel);
                                }

                                setCategoryTiles(categoryList);

                            } catch (Exception e) {
                                fadedDialog.dismiss();
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            // The no-internet snackbar appears only when checkConnection reports
                            // no connection; the dialog is dismissed in both cases.
                            if (!checkConnection())
                                snack(getResources().getString(R.string.no_internet_connection));

                            fadedDialog.dismiss();

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the brand parameter off the main thread and parses the response into categoryList;
     * onPostExecute then builds the grid on the main thread.
     */
    private void callCategoryAsyc() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                String fullUrl = Util.DOMAIN_WPO + "get-item-categories";
                Map<String, String> categoryMapParam = new HashMap<>();
                categoryMapParam.put("brand_name", "wabco");
                JsonServiceHandlerPost jsonServiceHandler = new JsonServiceHandlerPost(fullUrl, categoryMapParam, ExclusiveHomeActivity.this);
                JSONObject jsonObject = jsonServiceHandler.ServiceDataMultipart(true, "wpo");
                // A null response skips parsing, but onPostExecute still runs with the list as it
                // is, so setCategoryTiles still adds a section, the fixed sections follow, and the
                // dialog is dismissed.
                if (jsonObject == null) return null;
                try {
                    JSONArray jsonArray = jsonObject.getJSONArray("Itemcategories");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject itemCateObj = jsonArray.getJSONObject(i);
                        CategoryModel categoryModel = new CategoryModel();
                        // getString throws when a key is missing; the JSONException is caught
                        // outside the loop, so entries parsed before the bad one are kept and the
                        // rest are dropped.
                        categoryModel.setAggregate(itemCateObj.getString("aggregate"));
                        categoryModel.setAggregate_logo(itemCateObj.getString("aggregate_logo"));
                        categoryModel.setDescription(itemCateObj.getString("description"));
                        categoryList.add(categoryModel);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                setCategoryTiles(categoryList);
            }
        }.execute();
    }

    /**
     * Adds the Categories section as a four-column grid, then calls setTiles so the fixed sections
     * follow it, and finally dismisses the loading dialog, even if building the section threw.
     */
    public void setCategoryTiles(ArrayList<CategoryModel> categoryList) {
        try {
            ConstraintLayout addView = (ConstraintLayout) getLayoutInflater().inflate(R.layout.layout_exclusive_home_items, cv1, false);

            TextView l_n_u_d_i_tv1 = addView.findViewById(R.id.l_n_u_d_i_tv1);
            TextView l_n_u_d_i_tv2 = addView.findViewById(R.id.l_n_u_d_i_tv2);
            RecyclerView offers_rv = addView.findViewById(R.id.l_n_u_d_i_rv1);
            l_n_u_d_i_tv1.setText("Categories");
            // Four columns with at most eight entries give at most two rows of tiles.
            offers_rv.setLayoutManager(new GridLayoutManager(this, 4));

            // Same margin and constraint rework as the type 2 section in addExclusiveGrids: full
            // width, 10dp side margins, list top 12dp below the title.
            ConstraintLayout ll = addView.findViewById(R.id.cl_root);
            ConstraintLayout.LayoutParams params1 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            params1.setMarginEnd(util_.dpToPx(10));
            params1.setMarginStart(util_.dpToPx(10));
            offers_rv.setLayoutParams(params1);
            ConstraintSet set = new ConstraintSet();
            set.clone(ll);
            set.connect(R.id.l_n_u_d_i_rv1, ConstraintSet.TOP, R.id.l_n_u_d_i_tv1, ConstraintSet.BOTTOM, util_.dpToPx(12));
            set.applyTo(ll);


            // Show at most eight categories
            ArrayList<CategoryModel> showList;
            // With 11 categories the grid gets a copy of entries 0 to 7; with 5 it uses
            // categoryList itself. Either way grid position n matches categoryList index n, which
            // onClicked relies on.
            if (categoryList.size() > 8) {
                showList = new ArrayList<>(categoryList.subList(0, 8));
            } else {
                showList = categoryList;
            }
            CategoryGridAdapter gridAdapter = new CategoryGridAdapter(showList, this, Util.getImageLoader(this));
            offers_rv.setAdapter(gridAdapter);
            offers_rv.setClipToPadding(false);
            gridAdapter.notifyDataSetChanged();
            cv1.addView(addView);
            setTiles();
        } catch (Exception e) {
            e.printStackTrace();
        }
        fadedDialog.dismiss();
    }

    @Override
    public void ActionCall() {

    }

    @Override
    public void onClicked(int position) {
        // Opens the order screen for the tapped category; "from" and "from_extra" carry fixed
        // values, and "model" carries the CategoryModel at the same index in categoryList.
        Intent intent = new Intent(this, NewCustomerOrderActivity.class);
        intent.putExtra("from", "newBrands");
        intent.putExtra("from_extra","wabco");
        intent.putExtra("model", categoryList.get(position));
        startActivity(intent);
    }

    /**
     * Background task that posts customer and company details to UserTransactionDetails, stores
     * the returned targets, orders and version data in employeePreference, and appends the
     * returned offers to the list given to the constructor.
     */
    private class GetOffers extends AsyncTask<Void, Void, String> {
        ArrayList<DashboardOffersModel> arrayListOffersModels = new ArrayList<DashboardOffersModel>();
        ConstraintLayout addView = null;

        public GetOffers(ConstraintLayout addView, ArrayList<DashboardOffersModel> arrayListOffersModels) {
            this.arrayListOffersModels = arrayListOffersModels;
            this.addView = addView;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                Map<String, String> credParams = new HashMap<>();
                credParams.put("from", getCompanyNameFrom());
                credParams.put("fromBuild", getCompanyName());
                // A missing customer code is sent as an empty string.
                credParams.put("customer_code", customerPreference.getString("customer_code", ""));

                JsonServiceHandlerPost jsonServiceHandlerPost = new JsonServiceHandlerPost
                        (util_.DOMAIN + "UserTransactionDetails", credParams, ExclusiveHomeActivity.this);
                JSONObject jsonObject = jsonServiceHandlerPost.ServiceDataMultipart(true, "sprint");
                if (jsonObject != null) {
                    try {
                        // optString yields "" when "error" is absent, so the body is processed
                        // when the key is missing or empty.
                        if (jsonObject.optString("error").equals("")) {
                            SharedPreferences.Editor edit = employeePreference.edit();
                            edit.putString("offer_details", jsonObject.optString("offer_details"));
                            // optInt and optString fall back to 0 and "" for absent keys, except
                            // loyalty points, which default to "0".
                            edit.putInt("versionCode", jsonObject.optInt("version_code"));
                            edit.putString("version_name", jsonObject.optString("version_name"));
                            edit.putString("today_target", jsonObject.optString("today_target"));
                            edit.putString("month_target", jsonObject.optString("month_target"));
                            edit.putString("year_target", jsonObject.optString("year_target"));
                            edit.putInt("today_estimated_target", jsonObject.optInt("today_estimated_target"));
                            edit.putInt("month_estimated_target", jsonObject.optInt("month_estimated_target"));
                            edit.putInt("year_estimated_target", jsonObject.optInt("year_estimated_target"));

                            edit.putString("today_order", jsonObject.optString("today_order", ""));
                            edit.putString("month_order", jsonObject.optString("month_order", ""));
                            edit.putString("year_order", jsonObject.optString("year_order", ""));
                            edit.putString("customer_loyalty_points", jsonObject.optString("customer_loyalty_points", "0"));
                            edit.apply();

                            JSONArray offersArray = jsonObject.optJSONArray("offers");
                            // Returns "success" only when a non-empty offers array was parsed; an
                            // absent or empty array falls through to null, and a parse exception
                            // returns "exception".
                            if (offersArray != null && offersArray.length() > 0) {
                                for (int i = 0; i < offersArray.length(); i++) {
                                    DashboardOffersModel dashboardOffersModel = new DashboardOffersModel();
                                    JSONObject object = offersArray.optJSONObject(i);
                                    String partNo = object.optString("part_no");
                                    // A part_no of "A1,B2" becomes the list [A1, B2]; an empty
                                    // part_no leaves the part list unset.
                                    if (!partNo.equals("")) {
                                        String[] partNums = partNo.split(",");
                                        ArrayList<String> arrayListPartNum = new ArrayList<>();
                                        for (int j = 0; j < partNums.length; j++) {
                                            arrayListPartNum.add(partNums[j]);
                                        }
                                        dashboardOffersModel.setPartNum(arrayListPartNum);
                                    }
                                    // The image URL is set only when file_name is not the text
                                    // "null", which optString returns for a JSON null.
                                    if (!object.optString("file_name").equals("null") && !object.optString("file_name").equals(null))
                                        dashboardOffersModel.setFileName(util_.OFFERS_IMAGE_DOMAIN + object.optString("file_name"));
                                    dashboardOffersModel.setUrl(object.optString("url"));
                                    // Every parsed offer is marked with offer type "1".
                                    dashboardOffersModel.setOfferType("1");
                                    arrayListOffersModels.add(dashboardOffersModel);
                                }
                                return "success";
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return "exception";
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (result.equals("success")) {


                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
