/*
 * Provides a live part search screen inside the navigation drawer. Each text change cancels any
 * pending request, clears the suggestion list and posts the trimmed text either to search/index
 * (mode 0) or to part/index with a copied filter model (mode 1, set when the intent extra from is
 * "parts"). setAdapter turns either response into display strings in edgesItemArrayList, ending
 * with a null entry, and hands them to SearchItemsAdapter. A picked suggestion, the search icon or
 * the keyboard search action reaches callIntent, which maps the chosen text onto a filter column
 * and opens a listing screen with request code 1101. A successful return clears the box, and
 * through the text watcher that also empties the list.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.pellezo.power.R;
import com.pellezo.power.adapter.SearchItemsAdapter;
import com.pellezo.power.model.FilterMastersModel;
import com.pellezo.power.model.partsList.EdgesItem;
import com.pellezo.power.model.partsList.PartListResponceModel;
import com.pellezo.power.model.partsList.SearchPartListResponceModel;
import com.pellezo.power.retrofit.ApiClient;
import com.pellezo.power.retrofit.ApiInterface;
import com.pellezo.power.utils.ShimmerFrameLayout;
import com.pellezo.power.utils.SyncSharedPreferencesHelper;
import com.pellezo.power.utils.Util;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the adapter's IntentPosition callback, so row taps come back into callIntent with the
 * row position and text.
 */
public class NewUIPartsSearchResultActivity extends BaseOrdersActivity implements SearchItemsAdapter.IntentPosition {
    private EditText stockSearch;
    private ImageView iv;
    private RecyclerView rv1;
    /**
     * Display strings for the current suggestions. setAdapter rebuilds it in place and adds a
     * trailing null, so its size is the result count plus one; search with empty text replaces it
     * with an empty list.
     */
    private ArrayList<String> edgesItemArrayList = new ArrayList<>();
    private SearchItemsAdapter searchItemsAdapter;
    /**
     * Latest mode 0 request, kept so the text watcher can cancel it before starting the next one.
     */
    private Call<SearchPartListResponceModel> call;
    /**
     * Latest mode 1 request, kept for the same cancellation.
     */
    private Call<PartListResponceModel> call2;
    /**
     * 0 means free-text search through search/index; 1 means part code search through part/index.
     * Any non-zero value uses part/index, but only 1 keeps the filter model from the intent.
     */
    private int mode = 0;
    private String from;
    /**
     * In mode 1 this holds the model passed in as query and is kept between searches; in other
     * modes search and callIntent replace it with a new instance each time.
     */
    private FilterMastersModel filterMastersModel = new FilterMastersModel();
    private TextView tv_search;
    private ImageView iv_clear;
    private View cv_rv;
    /**
     * Saved by callIntent so onActivityResult can replay the same selection when the claim status
     * request returns OK.
     */
    private Integer position = 0;
    private String onViewText = "";
    private ShimmerFrameLayout loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.newui_drawer_layout);
            setDrawerComponents(0, 0);
            // The screen content is inflated against the drawer container without attaching, then
            // appended after the container's existing children.
            NestedScrollView contentView = (NestedScrollView) getLayoutInflater().inflate(R.layout.activity_new_u_i_parts_search_result, drawer_add_layout, false);
            drawer_add_layout.addView(contentView, drawer_add_layout.getChildCount());
            initView(contentView);
            from = getIntent().getStringExtra("from");
            // When the from extra is missing, equals throws; the catch only logs it, and the
            // screen stays in mode 0.
            if (from.equals("parts")) {
                mode = 1;
                // In parts mode the incoming model becomes the base for every part/index request
                // and for callIntent.
                filterMastersModel = (FilterMastersModel) getIntent().getSerializableExtra("query");
                tv_search.setText("");
                stockSearch.setHint("Search part by part code");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initView(View view) {
        stockSearch = view.findViewById(R.id.stock_search);
        iv = view.findViewById(R.id.iv);
        rv1 = view.findViewById(R.id.rv1);
        tv_search = view.findViewById(R.id.tv_search);
        iv_clear = view.findViewById(R.id.iv_clear);
        cv_rv = view.findViewById(R.id.cv_rv);
        loader = view.findViewById(R.id.loader);
        // Hidden until search starts a request; each response path and each cancellation hides it
        // again.
        loader.setVisibility(View.GONE);
        LinearLayoutManager horizontalLayoutManager = (LinearLayoutManager) rv1.getLayoutManager();

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Acts only when suggestions exist. Position 1000 lies beyond a short list, for
                // example three results plus the null give size 4, so callIntent takes its general
                // search branch.
                if (edgesItemArrayList.size() > 0) {
                    callIntent(1000, null, stockSearch.getText().toString().trim(), true);
                }
            }
        });
        stockSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // This cancels any pending request before a new one starts, so its late
                // response cannot overwrite results for newer text.
                if (call != null) {
                    call.cancel();
                    loader.setVisibility(View.GONE);
                }
                if (call2 != null) {
                    call2.cancel();
                    loader.setVisibility(View.GONE);
                }
                // The empty-text call first resets the adapter and hides the list card, so old
                // rows are gone while the request for the new text runs.
                search("", 0);
                search(stockSearch.getText().toString().trim(), 0);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        stockSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {

                // Unlike the icon, the keyboard search action reaches callIntent even when there
                // are no suggestions.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    callIntent(1000, null, stockSearch.getText().toString().trim(), true);
                    return true;
                }

                return false;
            }
        });
        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Setting empty text fires onTextChanged, which cancels pending requests and
                // clears the list.
                stockSearch.setText("");
            }
        });

    }

    private void search(String s, int offset) {
        try {
            // Empty or whitespace-only text skips the network and takes the reset branch at the
            // end. The offset argument is not read; every request starts from offset 0.
            if (s.trim().length() != 0) {
                loader.setVisibility(View.VISIBLE);
                ApiInterface apiInterface = new ApiClient().getRetrofitInstance().create(ApiInterface.class);
                if (mode == 0) {
                    JSONObject my_obj = new JSONObject();
                    my_obj.put("search_key", s);
                    String requestBody = my_obj.toString();
                    call = apiInterface.QuerySearchParts(requestBody, headers, Util.DOMAIN_WPO + "search/index");
                    String finalS = s;
                    call.enqueue(new Callback<SearchPartListResponceModel>() {
                        @Override
                        public void onResponse(Call<SearchPartListResponceModel> call, Response<SearchPartListResponceModel> response) {
                            try {
                                // Retrofit returns a null body for a non-success response, so the
                                // getError call throws and the catch only logs it, leaving the
                                // list unchanged.
                                SearchPartListResponceModel searchPartListResponce = response.body();
                                if (searchPartListResponce.getError() != null && searchPartListResponce.getError().getErrors() != null) {
                                    toast(searchPartListResponce.getError().getErrors().toString());
                                } else if (searchPartListResponce.getErrorsItem() != null && searchPartListResponce.getErrorsItem().size() > 0) {
                                    toast(searchPartListResponce.getErrorsItem().get(0).getMessage());
                                } else {
                                    // Labels use the text captured when the request was made, so
                                    // they match the query that produced them.
                                    setAdapter(finalS, searchPartListResponce);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<SearchPartListResponceModel> call, Throwable t) {
                            // Retrofit also reports cancelled calls here, so cancellations from
                            // the text watcher show the snackbar only when the device is offline.
                            if (!checkConnection()) {
                                snack(getResources().getString(R.string.no_internet_connection));
                            }
                        }
                    });
                } else {
                    // Mode 1 keeps the intent's model as the base; any other mode starts each
                    // request from an empty model.
                    switch (mode) {
                        case 1:
                            break;
                        default:
                            filterMastersModel = new FilterMastersModel();
                            break;
                    }
                    // A Gson round trip yields a separate FilterMastersModel, so the part numbers,
                    // paging and search type set below do not change the stored model that
                    // callIntent later sends.
                    FilterMastersModel requestModel = new Gson().fromJson(new Gson().toJson(filterMastersModel), FilterMastersModel.class);
                    HashSet<String> search = new HashSet<>();
                    // The copy's part number set holds only the current text.
                    search.add(s);
                    requestModel.setPartNumberArrayList(search);
                    // Requests the first page of 10 matches, using contains matching on the part
                    // code.
                    requestModel.setOffset(0);
                    requestModel.setLimit(10);
                    requestModel.setSearchType("CONTAINS");
                    requestModel.reformatMDM();
                    String requestBody = new Gson().toJson(requestModel);
                    call2 = apiInterface.QueryParts(requestBody, headers, Util.DOMAIN_WPO + "part/index");
                    call2.enqueue(new Callback<PartListResponceModel>() {
                        @Override
                        public void onResponse(Call<PartListResponceModel> call, Response<PartListResponceModel> response) {
                            try {
                                PartListResponceModel partSearchResult = response.body();
                                if (partSearchResult.getError() != null && partSearchResult.getError().getErrors() != null) {
                                    toast(partSearchResult.getError().getErrors().toString());
                                } else if (partSearchResult.getErrorsItem() != null && partSearchResult.getErrorsItem().size() > 0) {
                                    toast(partSearchResult.getErrorsItem().get(0).getMessage());
                                } else {
                                    setAdapter(s, partSearchResult);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<PartListResponceModel> call, Throwable t) {
                            if (!checkConnection()) {
                                snack(getResources().getString(R.string.no_internet_connection));
                            }
                        }
                    });

                }
            } else {
                // Empty text gives a fresh empty list without the trailing null, so the search
                // icon's size check fails until results arrive.
                edgesItemArrayList = new ArrayList<>();
                searchItemsAdapter = new SearchItemsAdapter(new ArrayList<>(), "", this, mode);
                rv1.setAdapter(searchItemsAdapter);
                searchItemsAdapter.notifyDataSetChanged();
                cv_rv.setVisibility(View.GONE);
                loader.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setAdapter(String s, Object o) {
        // A null response leaves the current list and adapter untouched.
        if (o != null) {
            try {
                // The list is cleared in place, and the adapter built below receives this same
                // list.
                edgesItemArrayList.clear();

                if (mode == 0) {
                    SearchPartListResponceModel partSearchResult = (SearchPartListResponceModel) o;

                    if (partSearchResult.getData().getSearch().getFoundArrayList() != null) {
                        for (int i = 0; i < partSearchResult.getData().getSearch().getFoundArrayList().size(); i++) {
                            // For example, text "brake" with a found entry "category" gives "brake
                            // in category", which callIntent later splits on " in " to choose a
                            // filter column.
                            edgesItemArrayList.add(s + " in " + partSearchResult.getData().getSearch().getFoundArrayList().get(i));
                        }
                    }
                    if (partSearchResult.getData().getSearch().getGeneralSearchArrayList() != null) {
                        for (int i = 0; i < partSearchResult.getData().getSearch().getGeneralSearchArrayList().size(); i++) {
                            // General matches are shown as the description and part number text
                            // from each returned item.
                            edgesItemArrayList.add(partSearchResult.getData().getSearch().getGeneralSearchArrayList().get(i).getItemDescriptionPartNUmber());
                        }
                    }
                } else {
                    PartListResponceModel dataPartListResponceModel = (PartListResponceModel) o;
                    // Mode 1 rows come from the stock details of each returned edge.
                    ArrayList<EdgesItem> edgesItemArrayList2 = dataPartListResponceModel.getData().getPartsList().getEdges();

                    if (edgesItemArrayList2.size() > 0) {
                        for (int i = 0; i < edgesItemArrayList2.size(); i++) {
                            edgesItemArrayList.add(edgesItemArrayList2.get(i).getSoStockDetailsNewModel().getItemDescriptionPartNUmber());
                        }
                    }
                }

                // trailing null entry for the adapter's last row
                edgesItemArrayList.add(null);
                searchItemsAdapter = new SearchItemsAdapter(edgesItemArrayList, s, this, mode);
                rv1.setAdapter(searchItemsAdapter);
                searchItemsAdapter.notifyDataSetChanged();
                // A size above 1 means at least one real row besides the null. When there is none,
                // only the label is shown, and the card stays hidden from the reset run when the
                // text changed.
                if (edgesItemArrayList.size() > 1) {
                    cv_rv.setVisibility(View.VISIBLE);
                    findViewById(R.id.tv_lable).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.tv_lable).setVisibility(View.VISIBLE);
                }

                loader.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void callIntent(int position, String onViewClickContent, String searchTerm, Boolean isGenral) {
        try {
            // Outside mode 1 each launch starts from an empty model, so selections from earlier
            // launches do not pile up.
            switch (mode) {
                case 1:
                    break;
                default:
                    filterMastersModel = new FilterMastersModel();
                    break;
            }

            // Kept so the claim status result can replay this call.
            this.position = position;
            this.onViewText = onViewClickContent;
            hideKeyBoard();
            stockSearch.clearFocus();
            Intent intent;
            int choice = 0;
            switch (mode) {
                default:
                    // Row taps pass a position within the list. The icon and the keyboard pass
                    // 1000 with null content, which is beyond a short list and so reaches the
                    // general search branch.
                    if (position <= edgesItemArrayList.size()) {
                        // The order of the two replacements matters: "x in category" becomes "x in
                        // aggregate", and "x in vehicle category" becomes "x in category". In
                        // reverse order the second would be turned into aggregate as well.
                        onViewClickContent = onViewClickContent.replace(" in category", " in aggregate").replace(" in vehicle category", " in category");
                        Integer i = null;
                        String[] partArray = getResources().getStringArray(R.array.filter_columns_name_search);
                        // Only the part after the last " in " is compared, case-insensitively,
                        // with hyphenated "sub-aggregate" rewritten as "subAggregate". Text
                        // without " in " must match a column name as a whole.
                        String[] arr = onViewClickContent.split(" in ");
                        int j = 0;
                        for (j = 0; j < partArray.length; j++) {
                            if (partArray[j].equalsIgnoreCase(arr[arr.length - 1].replace("sub-aggregate", "subAggregate"))) {
                                i = j;
                                break;
                            }
                        }
                        if (i != null) {
                            // Columns 0, 1 and 6 open the selection list screen, passing the
                            // column index as choice and the search term as name.
                            if (i == 0) {
                                intent = new Intent(getBaseContext(), NewUIViewAllSelectionItemsActivity.class);
                                intent.putExtra("choice", 0);
                                intent.putExtra("name", searchTerm);

                            } else if (i == 1) {
                                intent = new Intent(getBaseContext(), NewUIViewAllSelectionItemsActivity.class);
                                intent.putExtra("choice", 1);
                                intent.putExtra("name", searchTerm);
                            } else if (i == 6) {

                                intent = new Intent(getBaseContext(), NewUIViewAllSelectionItemsActivity.class);
                                intent.putExtra("choice", 6);
                                intent.putExtra("name", searchTerm);
                            } else {
                                // Any other matched column puts the term into the model at that
                                // column index and opens the orders list with type 0 and choice
                                // 11.
                                filterMastersModel.setValuetoArraylist(i, searchTerm);
                                filterMastersModel.setSearchType("CONTAINS");
                                filterMastersModel.reformatMDM();
                                intent = new Intent(this, NewUICustomerOrdersActivity.class);
                                intent.putExtra("from", "search");
                                intent.putExtra("query", filterMastersModel);
                                intent.putExtra("type", 0);
                                intent.putExtra("name", searchTerm);
                                choice = 11;
                                intent.putExtra("choice", choice);
                                intent.putExtra("type", 0);
                            }
                        } else {
                            // Text that matches no column is treated as a part number: it is added
                            // to the model's part numbers and sent with type 1 and choice 11.
                            choice = 11;
                            intent = new Intent(this, NewUICustomerOrdersActivity.class);
                            intent.putExtra("from", "search");
                            ArrayList<String> gov = new ArrayList<>();
                            filterMastersModel.getPartNumberArrayList().add(searchTerm);
                            filterMastersModel.reformatMDM();
                            intent.putExtra("query", filterMastersModel);
                            intent.putExtra("name", searchTerm);
                            intent.putExtra("type", 1);
                            intent.putExtra("choice", choice);
                            intent.putExtra("type", 1);
                        }
                        // Launches here and returns, so the shared extras after the switch apply
                        // only to the general search branch.
                        startActivityForResult(intent, 1101);
                        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                        return;
                    } else {
                        // General search: choice 13 with the current box text rather than a picked
                        // row.
                        intent = new Intent(this, NewUICustomerOrdersActivity.class);
                        intent.putExtra("from", "search");
                        choice = 13;
                        if (mode != 1) {
                            // Outside mode 1 the typed text becomes a general search. In mode 1 it
                            // replaces the part numbers instead.
                            filterMastersModel.setGeneralSearch(stockSearch.getText().toString().trim());
                            filterMastersModel.setGenralSearch(true);
                        } else {
                            HashSet<String> part = new HashSet<>();
                            part.add(stockSearch.getText().toString().trim());
                            filterMastersModel.setPartNumberArrayList(part);
                        }
                        SyncSharedPreferencesHelper mPrefs = new SyncSharedPreferencesHelper(this);
                        // isGenral is true from the icon and the keyboard, giving contains
                        // matching joined with OR. The claim status replay passes false.
                        if (isGenral && mode != 1) {
                            filterMastersModel.setSearchType("CONTAINS");
                            filterMastersModel.setCondition("OR");
                        }
                    }
                    break;
            }
            // Shared tail for the general branch: the model is normalised, then query, name and
            // choice are attached before launch.
            filterMastersModel.reformatMDM();
            intent.putExtra("query", filterMastersModel);
            intent.putExtra("name", searchTerm);
            intent.putExtra("choice", choice);
            startActivityForResult(intent, 1101);
            overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from listing screens opened by callIntent. Clearing the text also clears
        // suggestions through the watcher, and the keyboard is reopened for a new search.
        if (requestCode == 1101 && resultCode == RESULT_OK) {

            if ((FilterMastersModel) data.getParcelableExtra("query") != null) {
                FilterMastersModel filterMastersModel = (FilterMastersModel) data.getParcelableExtra("query");
            }
            stockSearch.setText("");
            showKeyBoard(stockSearch);
        } else if (requestCode == getResources().getInteger(R.integer.claim_status) && resultCode == RESULT_OK) {
            // Replays the saved selection, using the saved row text as both content and search
            // term, with isGenral false.
            callIntent(position, onViewText, onViewText, false);
        }


    }


    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen returns to the foreground, the search box regains focus with the
        // keyboard shown.
        showKeyBoard(stockSearch);
        stockSearch.requestFocus();
    }

}
