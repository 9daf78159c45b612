/*
 * Shows a searchable single-choice list for one vehicle filter column and hands the picked value
 * back to the caller. onCreate reads from the intent the column index (choice), the earlier
 * selection (choiceDependent, dependentString), the current value and the layout mode. When the
 * async extra is true, entries come from the server through asyncListing, which each keystroke
 * restarts after cancelling the previous call; otherwise a local list of years is built. Server
 * and local entries share the EdgesItem/BrandsModel shape, so one adapter and onItemClicked serve
 * both. Picking a row finishes the activity with RESULT_OK and the value.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.pellezo.power.R;
import com.pellezo.power.adapter.NewUISelectionListAdapter;
import com.pellezo.power.model.BrandsModel;
import com.pellezo.power.model.FilterMastersModel;
import com.pellezo.power.model.brandsList.BrandListResponceModel;
import com.pellezo.power.model.brandsList.EdgesItem;
import com.pellezo.power.retrofit.ApiClient;
import com.pellezo.power.retrofit.ApiInterface;
import com.pellezo.power.utils.Util;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewUISelectionListActivity extends BaseOrdersActivity implements NewUISelectionListAdapter.ItemClickInterface {
    private ImageView rl_back;
    private TextView tv_title, tv_sub_title;
    private RecyclerView recyclerView;
    /**
     * Backing list for the adapter. setAdapter appends to it, and the search watcher swaps in a
     * fresh empty list before each new query so results of successive searches do not pile up.
     */
    private ArrayList<EdgesItem> dropdownArrayList = new ArrayList<>();
    private NewUISelectionListAdapter newUISelectionListAdapter;
    private String title;
    private Intent intent;
    private Group g1;
    private EditText et_search;
    private ConstraintLayout constraint_layout1;
    private String layout;
    private View layout_new_ui_offers_shimmer8;
    /**
     * Latest in-flight listing request, kept so the next keystroke can cancel it before issuing
     * another.
     */
    private Call<BrandListResponceModel> call = null;
    /**
     * choice indexes both filters_model_name (for the title) and filter_columns_name (for the
     * server column). Values 1 and 2 select the make and model endpoints, and 4 switches the
     * labels to the generic select/search wording.
     */
    private Integer choice = 0, choiceDependent = 0;
    private String dependentString = "";
    /**
     * Value already chosen for this column, passed to every adapter built here.
     */
    private String selected = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during setup is printed and the remaining steps are skipped.
        try {
        setContentView(R.layout.activity_new_ui_selection_list);
        Intent intent = getIntent();
        this.intent = intent;
        layout = intent.getStringExtra("layout");
        choice = this.intent.getIntExtra("choice",0);
        choiceDependent = this.intent.getIntExtra("choiceDependent",0);
        dependentString = this.intent.getStringExtra("dependentString");
        selected = this.intent.getStringExtra("selected");
        // title must be set before init, which builds the title, subtitle and hint from it.
        title = getResources().getStringArray(R.array.filters_model_name)[choice];
        init();
        // Any layout value other than "linear" gives a two-column grid.
        if (layout.equals("linear"))
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
        else
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            // async defaults to true. The first query uses whatever the search box holds, and for
            // choices 1 and 2 a blank box omits search_key.
            if(this.intent.getBooleanExtra("async", true)) {
                asyncListing(et_search.getText().toString().trim());
            } else {
                // Local year list, from the current year downwards
                int year = Calendar.getInstance().get(Calendar.YEAR);
                    // Runs from year down to year - 51 inclusive, 52 entries: for a current year Y
                    // the list is Y, Y-1, …, Y-51. Each year goes into BRANDNAME, so onItemClicked
                    // returns it like any server entry.
                    for (int j = year; j >= year - 51; j--) {
                        BrandsModel brandsModel = new BrandsModel();
                        brandsModel.setBRANDNAME(String.valueOf(j));
                        EdgesItem edgesItem = new EdgesItem();
                        edgesItem.setBrandsModel(brandsModel);
                        dropdownArrayList.add(edgesItem);
                    }
                newUISelectionListAdapter = new NewUISelectionListAdapter(dropdownArrayList, NewUISelectionListActivity.this, this, tv_sub_title, selected);
                recyclerView.setAdapter(newUISelectionListAdapter);
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                    }
                });
                // No request runs on this path, so the shimmer is hidden at once.
                loader();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() {
        rl_back = findViewById(R.id.rl_back);
        tv_title = findViewById(R.id.tv_title);
        recyclerView = findViewById(R.id.recyclerView);
        tv_sub_title = findViewById(R.id.tv_sub_title);
        g1 = findViewById(R.id.g1);
        et_search = findViewById(R.id.act_et_search);
        constraint_layout1 = findViewById(R.id.constraint_layout1);
        layout_new_ui_offers_shimmer8 = findViewById(R.id.layout_new_ui_offers_shimmer8);
        tv_sub_title.setText(getResources().getString(R.string.select_vehicle_vehicle)+" "+title);
        // Column 4 uses the generic select wording; every other column gets the vehicle prefix.
        // The search hint below follows the same split.
        if(choice != 4)
            tv_title.setText(getResources().getString(R.string.vehicle)+" "+title);
        else
            tv_title.setText(getResources().getString(R.string.select)+" "+title);
        if(choice != 4)
            et_search.setHint(getResources().getString(R.string.search_vehicle_vehicle)+" "+title);
        else
            et_search.setHint(getResources().getString(R.string.search_caps_false)+" "+title);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only server-backed lists react to typing; the local year list is not filtered.
                if(intent.getBooleanExtra("async", true)) {
                    // Cancelling stops a slower earlier response from appending stale rows after
                    // the new one. Retrofit reports a cancelled call to onFailure, which only
                    // resets the loader.
                    if (call != null) {
                        call.cancel();
                    }
                    // A fresh list for each query; the next setAdapter adds results to it and
                    // builds a new adapter around it.
                    dropdownArrayList = new ArrayList<>();
                    if (newUISelectionListAdapter != null)
                        newUISelectionListAdapter.notifyDataSetChanged();
                    String s = et_search.getText().toString().trim();
                    asyncListing(s);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Asks the server for the entries of the chosen column: makes and the models of the chosen
     * make as NewUIViewAllSelectionItemsActivity asks for them, variants and fuel types from the
     * master list, narrowed by the value chosen before (choiceDependent, dependentString).
     */
    private void asyncListing(String s) {
        try {
            ApiInterface apiService = new ApiClient().getRetrofitInstance().create(ApiInterface.class);
            String body, url;
            if (choice == 1 || choice == 2) {
                JSONObject obj_Jsn = new JSONObject();
                // customer_group_type_id falls back to 1 when unset.
                obj_Jsn.put("customer_group_type_id", customerPreference.getInt("customer_group_type_id", 1));
                obj_Jsn.put("customer_id", customerPreference.getString("customer_id", ""));
                obj_Jsn.put("offset", 0);
                obj_Jsn.put("limit", 50);
                obj_Jsn.put("mdm_limit", "1000");
                // A blank search omits search_key, asking for the unfiltered first page of 50.
                if (!s.isEmpty()) {
                    obj_Jsn.put("search_key", s);
                }
                // Models are narrowed to the make chosen earlier, passed in as dependentString.
                if (choice == 2) {
                    obj_Jsn.put("make", dependentString);
                }
                body = obj_Jsn.toString();
                url = Util.DOMAIN_WPO + (choice == 1 ? "vehicle-make/index" : "vehicle-model/index");
            } else {
                FilterMastersModel input = new FilterMastersModel();
                // For other columns, the earlier choice's column index and value filter the master
                // list, and filter_columns_name[choice] names the column to return.
                input.setValuetoArraylist(choiceDependent, dependentString);
                input.setGeneralSearch(s);
                input.setLimit(50);
                input.getMDM(choice, getResources().getStringArray(R.array.filter_columns_name)[choice]);
                body = new Gson().toJson(input);
                url = Util.DOMAIN_WPO + "master/index";
            }
            // Both branches post a body string to a full URL through the same QueryTypeList call
            // with the inherited headers. The reply is parsed as BrandListResponceModel.
            call = apiService.QueryTypeList(body, headers, url);
            call.enqueue(new Callback<BrandListResponceModel>() {
                @Override
                public void onResponse(Call<BrandListResponceModel> call, Response<BrandListResponceModel> response) {
                    loader();
                    try {
                        // A reply without a body, such as an HTTP error, leaves answer null; the
                        // resulting exception is printed and the list stays unchanged.
                        BrandListResponceModel answer = response.body();
                        // A top-level error object is checked first, then the first entry of the
                        // error list. Only a reply with neither is shown.
                        if (answer.getError() != null) {
                            toast(answer.getError().getErrors().toString());
                        } else if (answer.getErrorsItem() != null && answer.getErrorsItem().size() > 0) {
                            toast(answer.getErrorsItem().get(0).getMessage());
                        } else {
                            setAdapter(answer);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<BrandListResponceModel> call, Throwable t) {
                    loader();
                    // A failure shows a message only when there is no connection; other failures,
                    // including cancellation, stay silent.
                    if (!checkConnection())
                        snack(getResources().getString(R.string.no_internet_connection));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            loader();
        }
    }
  
    /**
     * Appends the returned edges to dropdownArrayList and binds a new adapter built on it. The
     * list therefore shows every result since the last change to the search text.
     */
    private void setAdapter(BrandListResponceModel response) {
        try {
            loader();
            if (response != null) {
                dropdownArrayList.addAll(response.getData().getGetBrandsList().getEdges());
                newUISelectionListAdapter = new NewUISelectionListAdapter(dropdownArrayList, NewUISelectionListActivity.this, this, tv_sub_title, selected);
                recyclerView.setAdapter(newUISelectionListAdapter);
            }
            newUISelectionListAdapter.notifyItemRangeInserted(0, dropdownArrayList.size() - 1);
        } catch (Exception e) {
            dismissProgress();
            e.printStackTrace();
        }
    }

    /**
     * Hides the shimmer placeholder and shows the content group g1. It runs after every request
     * outcome and on the local path, and calling it again has no further effect.
     */
    private void loader() {
        layout_new_ui_offers_shimmer8.setVisibility(View.GONE);
        g1.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClicked(EdgesItem edgesItem) {
        // The value extra holds BRANDNAME, which for the local list is the year string. The result
        // goes to whichever activity started this one for a result.
        Intent intent = new Intent();
        intent.putExtra("value", edgesItem.getBrandsModel().getBRANDNAME());
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }
}
