/*
 * Shows one filter column's master values as a checkbox list, loaded page by page from the
 * master/index endpoint and extended as the user scrolls. Each reply's rows are appended to
 * dropdownModelArrayList. Its end cursor becomes the next offset in indices, and its hasNextPage
 * flag goes into hasNext. A scroll near the end clears hasNext, appends two null placeholder rows
 * and asks for the next page after 500 ms. setAdapter takes those placeholders off before
 * appending. setCount writes how many values are saved for this column into the host's count
 * array.
 */
package com.pellezo.power.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.pellezo.power.R;
import com.pellezo.power.activities.BaseActivity;
import com.pellezo.power.activities.NewUIFilterActivity;
import com.pellezo.power.adapter.CheckBoxListAdapter;
import com.pellezo.power.model.FilterMastersModel;
import com.pellezo.power.model.mastersList.EdgesItem;
import com.pellezo.power.model.mastersList.MasterListResponceModel;
import com.pellezo.power.receivers.ConnectivityReceiver;
import com.pellezo.power.retrofit.ApiClient;
import com.pellezo.power.retrofit.ApiInterface;
import com.pellezo.power.utils.SyncSharedPreferencesHelper;
import com.pellezo.power.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MastersFilterListFragment extends Fragment implements CheckBoxListAdapter.SelectionInterface {
    private RecyclerView rv2;
    private CheckBoxListAdapter checkBoxListAdapter;
    private NewUIFilterActivity activity_;
    private Integer totalCount = 0;
    private int choice, position;
    /**
     * Set from the latest reply's hasNextPage and cleared when a scroll starts a request and when
     * any reply or failure arrives; while false, scrolling requests nothing.
     */
    private boolean hasNext = false;
    /**
     * Page size sent as the limit of every request.
     */
    private final Integer limit = 50;
    private Context context;
    private Integer lastVisibleItem = 0, totalItemCount = 0;
    /**
     * Rows from the end at which a scroll starts loading the next page.
     */
    private final Integer visibleThreshold = 3;
    /**
     * Offset of the next page: 0 before the first reply, then the end cursor of the latest reply.
     * Scroll loading waits while it is 0.
     */
    private Integer indices = 0;
    /**
     * The checkbox adapter holds this same list, so changes here must be followed by a notify
     * call; null entries are placeholders from add().
     */
    private final ArrayList<EdgesItem> dropdownModelArrayList = new ArrayList<>();
    private ApiInterface service = null;
    private HashMap<String, String> headers = null;
    private BaseActivity baseActivity;
    private SyncSharedPreferencesHelper sharedPreferencesHelper;

    /**
     * choice indexes filter_columns and filter_columns_name. Through position it is also the key
     * for saved selections and the slot in the activity's count array. It is kept in the arguments
     * for when the system restores the fragment.
     */
    public MastersFilterListFragment(NewUIFilterActivity activity_, Context context, ApiInterface service, HashMap<String, String> headers, String tv, int choice, BaseActivity baseActivity) {
        this.context = context;
        this.activity_ = activity_;
        this.baseActivity = baseActivity;
        this.choice = choice;
        position = choice;
        this.service = service;
        this.headers = headers;
        Bundle arguments = new Bundle();
        arguments.putInt("choice", choice);
        setArguments(arguments);
    }

    public MastersFilterListFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Retaining the instance keeps the fields passed to the argument constructor across
            // configuration changes. An instance from the no-arg constructor takes them from the
            // arguments and the host.
            setRetainInstance(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Restored by the system through the no-argument constructor: take the column from the
        // arguments, and the client and headers as the host makes them
        if (service == null) {
            choice = position = getArguments().getInt("choice");
            service = new ApiClient().getRetrofitInstance().create(ApiInterface.class);
            headers = baseActivity.appPreference.getHeader();
        }
        try {
            return inflater.inflate(R.layout.fragment_filter_masters, container, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            TextView textView = view.findViewById(R.id.tv);
            textView.setText(context.getResources().getString(R.string.select) + " " + context.getResources().getStringArray(R.array.filter_columns)[choice] + " " + context.getResources().getString(R.string.to_filter));
            rv2 = view.findViewById(R.id.rv2);
            sharedPreferencesHelper = activity_.sharedPreferencesHelper;
            // The first page loads at offset 0, and the count is refreshed without notifying the
            // name adapter. The retained instance gets a new view after a configuration change, so
            // its list starts again too.
            indices = 0;
            dropdownModelArrayList.clear();
            asyncListing(indices, limit);
            setCount(false);

            rv2.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    if (hasNext && indices != 0) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rv2.getLayoutManager();
                        totalItemCount = linearLayoutManager.getItemCount();
                        lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                        // With 50 rows loaded, a last visible index of 47 starts a load (50 <= 47
                        // + 3), while 46 does not (50 > 49).
                        if (totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                            try {
                                // Clearing hasNext first makes later scroll events skip this block
                                // until a reply sets it again, so only one page is requested at a
                                // time.
                                setLoadingFalse();
                                add();
                                // The request goes out 500 ms later and uses the value indices has
                                // at that moment.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            asyncListing(indices, limit);
                                        } catch (IndexOutOfBoundsException e) {
                                            e.printStackTrace();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, 500);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Restored through the no-argument constructor the host is unset, and the retained instance
        // gets a new host after a configuration change
        this.context = baseActivity = activity_ = (NewUIFilterActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Empties the list and tells the adapter before reloading from offset 0, so no rows from the
     * old list stay visible; it relies on the adapter made when the first page arrived.
     */
    public void refresh() {
        try {
            indices = 0;
            dropdownModelArrayList.clear();
            checkBoxListAdapter.notifyDataSetChanged();
            asyncListing(indices, limit);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void asyncListing(int indices, int limiit) {
        try {
            // The host's loader shows only for the first page; later pages show the two
            // placeholder rows instead.
            if (indices == 0) {
                activity_.showLoad();
            }

            // Each request starts from the model kept by SyncSharedPreferencesHelper. It then gets
            // this page's offset and limit, and the column's index and its name from
            // filter_columns_name.
            SyncSharedPreferencesHelper sync = new SyncSharedPreferencesHelper(context);
            FilterMastersModel input = sync.getModel();
            input.setOffset(indices);
            input.setLimit(limit);
            input.getMDM(choice, getResources().getStringArray(R.array.filter_columns_name)[choice]);

            String jsonStringDv = new Gson().toJson(input);

            Call<MasterListResponceModel> mastersCall = service.QueryMastersList(jsonStringDv, headers, Util.DOMAIN_WPO + "master/index");

            mastersCall.enqueue(new Callback<MasterListResponceModel>() {
                @Override
                public void onResponse(Call<MasterListResponceModel> call, Response<MasterListResponceModel> response) {
                    // Runs before the body is read, so hasNext is false here; only a successful
                    // setAdapter turns it back on, and an error reply leaves scroll loading
                    // stopped.
                    setLoadingFalse();

                    try {

                        // A null body throws on the next line and is caught, so nothing is shown.
                        MasterListResponceModel responceModel = response.body();

                        // A top-level error object is reported before the errors list, and only
                        // the first listed message is shown.
                        if (responceModel.getError() != null) {
                            baseActivity.toast(responceModel.getError().getErrors().toString());
                        } else if (responceModel.getErrorsItem() != null && responceModel.getErrorsItem().size() > 0) {
                            baseActivity.toast(responceModel.getErrorsItem().get(0).getMessage());
                        } else {
                            setAdapter(indices, limiit, responceModel);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<MasterListResponceModel> call, Throwable throwable) {

                    // A message appears only when the device reports no connection; any failure
                    // still ends the loading state.
                    if (!checkConnection()) {
                        baseActivity.snack(getResources().getString(R.string.no_internet_connection));
                    }

                    setLoadingFalse();

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            setLoadingFalse();
        }
    }

    /**
     * The indices parameter is the offset of the request that produced this reply, while
     * this.indices receives the offset for the next one.
     */
    private void setAdapter(int indices, int limiit, MasterListResponceModel responceModel) {
        if (responceModel != null) {
            try {
                // A later page follows add(), which appended two null placeholders; these two
                // calls take them off before the real rows go in.
                if (indices > 0) {
                    remove();
                    remove();
                }

                activity_.cancel();

                totalCount = responceModel.getData().getGetBrandsList().getTotalCount();
                dropdownModelArrayList.addAll(responceModel.getData().getGetBrandsList().getEdges());
                // The end cursor arrives as text and must parse as an integer; if it doesn't, the
                // rows are already added but hasNext and the notify call are skipped.
                this.indices = Integer.parseInt(responceModel.getData().getGetBrandsList().getPageInfo().getEndCursor());
                hasNext = responceModel.getData().getGetBrandsList().getPageInfo().isHasNextPage();

                // Only the first page creates the adapter over the shared list; later pages notify
                // the existing one.
                if (indices == 0) {
                    checkBoxListAdapter = new CheckBoxListAdapter(dropdownModelArrayList, sharedPreferencesHelper, choice, MastersFilterListFragment.this);
                    rv2.setAdapter(checkBoxListAdapter);
                }
                // The range starts at the request's offset and spans this reply's rows, e.g.
                // offset 50 with 50 rows notifies positions 50 to 99.
                checkBoxListAdapter.notifyItemRangeInserted(indices, responceModel.getData().getGetBrandsList().getEdges().size());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Drops the last row, which is how setAdapter takes off a placeholder; on an empty list it
     * does nothing.
     */
    public void remove() {
        try {
            if (dropdownModelArrayList.size() > 0) {
                checkBoxListAdapter.notifyItemRemoved(dropdownModelArrayList.size() - 1);
                dropdownModelArrayList.remove(dropdownModelArrayList.size() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends two null rows to stand in while a page loads; nothing is added to an empty list, and
     * setAdapter removes exactly two when the page arrives.
     */
    public void add() {
        try {
            if (dropdownModelArrayList.size() > 0) {
                dropdownModelArrayList.add(null);
                dropdownModelArrayList.add(null);
                checkBoxListAdapter.notifyItemRangeInserted(dropdownModelArrayList.size() - 2, 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the host's loader and stops scroll loading until a reply sets hasNext again.
     */
    private void setLoadingFalse() {
        activity_.cancel();
        hasNext = false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Part of SelectionInterface, so the checkbox adapter given this fragment can call it;
     * onViewCreated calls it with false.
     */
    @Override
    public void setCount(boolean doNotify) {
        // Saved selections for this column sit under the position as a string key, e.g. "3" for
        // column 3, and their count fills that slot of the host's array.
        activity_.count[position] = sharedPreferencesHelper.getModelValue(String.valueOf(position)).size();
        if (doNotify) {
            // Redraws only this column's row in the host's name list so its shown count matches.
            activity_.masterNameFilterAdapter.notifyItemChanged(position);
        }
    }

    private boolean checkConnection() {
        return ConnectivityReceiver.isConnected();
    }
}
