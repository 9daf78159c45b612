/*
 * Shows a paged list of notifications fetched from the server, with pull-to-refresh, a date filter
 * and taps that open offers or bookmarked parts. The adapter is bound to the list inside
 * notificationResponseModel, so every load, clear and placeholder change edits that one list in
 * place and then notifies the adapter. callData requests one page by offset and limit; its
 * response removes the null loading placeholders, appends the items, recomputes hasNext from the
 * total count and then reports the page's unread items as read. The scroll listener fetches the
 * next page near the end of the list, while refresh and a new filter reset the list and start
 * again at offset 0. hasNext is cleared before each next-page request, so a second one cannot
 * start from scrolling until the first succeeds.
 */
package com.pellezo.power.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pellezo.power.R;
import com.pellezo.power.adapter.NewUINotificationAdapter;
import com.pellezo.power.model.NewDashboardOffersModel;
import com.pellezo.power.model.NotificationModel;
import com.pellezo.power.model.NotificationResponseModel;
import com.pellezo.power.retrofit.ApiClient;
import com.pellezo.power.retrofit.ApiInterface;
import com.pellezo.power.utils.GetOfferParts;
import com.pellezo.power.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewUINewCustomerNotificationActivity extends BaseDrawerActivity implements NewUINotificationAdapter.NewUINotificationAdapterListener {

    private NewUINotificationAdapter newUINotificationAdapter;
    private ImageView iv_filter;
    private RecyclerView recycler_view;
    private Call<NotificationResponseModel> call;
    /**
     * Distance from the end that triggers the next page: a load starts once the last visible
     * position is within 3 of the item count.
     */
    private final Integer visibleThreshold = 3;
    /**
     * Page size sent to the server as "limit" on every request.
     */
    private final Integer limit = 8;
    private Button bt1;
    /**
     * Empty means no date filter; both dates are set together from the calendar result.
     */
    String fromDate = "";
    String toDate = "";
    private Group viewGroup;
    /**
     * Final because the adapter holds its list; replacing the model would break that link, so
     * contents are only cleared and added to.
     */
    private final NotificationResponseModel notificationResponseModel = new NotificationResponseModel();
    private TextView tv_items;
    /**
     * True only after a successful page whose total count exceeds the loaded size.
     */
    private boolean hasNext = false;
    private Integer lastVisibleItem = 0;
    private Integer totalItemCount = 0;
    /**
     * Offset of the first page, used by the initial load, refresh and filter changes.
     */
    private final int indices = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newui_drawer_layout);
        setDrawerComponents(0, 2);
        SwipeRefreshLayout view = (SwipeRefreshLayout) getLayoutInflater().inflate(R.layout.activity_new_u_i_new_customer_notification, drawer_add_layout, false);
        drawer_add_layout.addView(view, drawer_add_layout.getChildCount());
        tv_title.setText("Notification");
        tv_title1.setVisibility(View.GONE);
        tv_items = view.findViewById(R.id.tv_items);
        recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
        iv_filter = view.findViewById(R.id.iv_filter);
        bt1 = view.findViewById(R.id.bt1);
        viewGroup = view.findViewById(R.id.viewGroup);
        viewGroup.setVisibility(View.GONE);
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The adapter receives the model's own list instance, which is why the rest of the class
        // mutates that list and then calls notify methods.
        newUINotificationAdapter = new NewUINotificationAdapter(this, notificationResponseModel.getNotificationModelArrayList(), Util.getImageLoader(this), this);
        recycler_view.setAdapter(newUINotificationAdapter);
        newUINotificationAdapter.notifyDataSetChanged();
        // Ten null entries act as loading rows until the first response; removeLoader with offset
        // 0 clears them all.
        addLoader();
        callData(indices, limit);
        view.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pending request is cancelled so its late response cannot append items to the
                // list that is cleared below.
                if (call != null) {
                    if (call.isExecuted()) {
                        call.cancel();
                    }
                }
                hasNext = false;
                notificationResponseModel.getNotificationModelArrayList().clear();
                addLoader();
                newUINotificationAdapter.notifyDataSetChanged();
                // The refresh spinner is stopped at once because the null placeholders show
                // progress instead.
                view.setRefreshing(false);
                callData(indices, limit);
            }
        });
        // No layout manager is set in code, so the RecyclerView's own manager must be a
        // LinearLayoutManager for this cast to succeed.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recycler_view.getLayoutManager();
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (hasNext) {
                    totalItemCount = layoutManager.getItemCount();
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // Example: with 16 items and position 13 the last visible, 16 <= 13 + 3 holds
                    // and the next page loads.
                    if (totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        try {
                            // Cleared before loading so further scroll events cannot start a
                            // second request for the same page.
                            hasNext = false;
                            // The offset is captured before add_ appends two placeholders; with 8
                            // items loaded, the next request asks for offset 8.
                            int index = notificationResponseModel.getNotificationModelArrayList().size();
                            add_();
                            try {
                                Handler handler = new Handler();
                                // The request is delayed by 500 ms after the placeholders are
                                // added.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            callData(index, limit);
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
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        iv_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewUINewCustomerNotificationActivity.this, CalendarActivity.class);
                intent.putExtra("from", "NotificationFilter");
                intent.putExtra("fromDate", fromDate);
                intent.putExtra("toDate", toDate);
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            }
        });
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("offerId")) {
            NewDashboardOffersModel newDashboardOffersModel = new NewDashboardOffersModel();
            newDashboardOffersModel.setId(getIntent().getIntExtra("offerId", 0));
            new GetOfferParts(this, this, this, newDashboardOffersModel, util_).execute();
        }
    }

    private void addLoader() {
        for (int i = 0; i < 10; i++) {
            notificationResponseModel.getNotificationModelArrayList().add(null);
        }
    }

    /**
     * The parameters shadow the fields of the same names, so each response callback uses the
     * offset of its own request.
     */
    private void callData(int indices, int limit) {
        ApiInterface apiInterface = new ApiClient().getRetrofitInstance().create(ApiInterface.class);
        HashMap<String, String> map = new HashMap<>();
        if (!fromDate.isEmpty()) {
            // Each "/" in the stored dates becomes "-" before being sent; toDate is sent only when
            // fromDate is non-empty.
            map.put("from_date", fromDate.replace("/", "-"));
            map.put("to_date", toDate.replace("/", "-"));
        }
        map.put("offset", "" + indices);
        map.put("limit", "" + limit);
        // The token saved in employeePreference is sent as a Bearer token, and the returned call
        // is kept so refresh can cancel it.
        call = apiInterface.NotificationRead("Bearer " + employeePreference.getString("token", ""), util_.DOMAIN_WPO + "notification/index", map);
        call.enqueue(new Callback<NotificationResponseModel>() {
            @Override
            public void onResponse(Call<NotificationResponseModel> call, Response<NotificationResponseModel> response) {
                try {
                    // Placeholders go first: at offset 0 the whole list is cleared, while a later
                    // page removes only the two trailing nulls.
                    removeLoader(indices, false);
                    NotificationResponseModel notificationResponseModel1 = response.body();
                    if (notificationResponseModel1.getSuccess()) {
                        notificationResponseModel.getNotificationModelArrayList().addAll(notificationResponseModel1.getNotificationModelArrayList());
                        notificationResponseModel.setCount(notificationResponseModel1.getCount());
                        // Example: with a count of 20 and 16 loaded, hasNext is true; once all 20
                        // are loaded it becomes false and scrolling stops loading.
                        hasNext = notificationResponseModel.getCount() - notificationResponseModel.getNotificationModelArrayList().size() > 0;
                        setCount(true);
                        // Only the new rows are announced; for example, offset 8 and a new size of
                        // 16 insert 8 rows starting at position 8.
                        newUINotificationAdapter.notifyItemRangeInserted(indices, notificationResponseModel.getNotificationModelArrayList().size() - indices);
                        // Runs only on a successful page and covers just that page's items, not
                        // the whole list.
                        callUnRead(notificationResponseModel1);
                    } else {
                        String error = "Something went wrong";
                        // The message is taken from error, then message, then the first entry of
                        // the string list, with a generic text when all are empty.
                        if (!notificationResponseModel1.getError().isEmpty()) {
                            error = notificationResponseModel1.getError();
                        } else if (!notificationResponseModel1.getMessage().isEmpty()) {
                            error = notificationResponseModel1.getMessage();
                        } else if (notificationResponseModel1.getStringArrayList().size() > 0) {
                            error = notificationResponseModel1.getStringArrayList().get(0);
                        }
                        toast(error);
                        removeLoader(indices, true);
                    }

                } catch (Exception e) {
                    // Any exception here, including one from a null body, is handled like a failed
                    // page: the placeholders are removed and the empty view may show.
                    e.printStackTrace();
                    removeLoader(indices, true);
                }
            }

            @Override
            public void onFailure(Call<NotificationResponseModel> call, Throwable t) {
                // When offline, both the no-connection snackbar and the generic toast are shown.
                if (!checkConnection()) {
                    snack(getResources().getString(R.string.no_internet_connection));
                }
                toast("Something went wrong");
                removeLoader(indices, true);
            }
        });
    }

    private void setCount(boolean isEmptyView) {
        // Only counts above 1 get the plural, so both 0 and 1 read "Notification".
        if (notificationResponseModel.getCount() > 1) {
            tv_items.setText(notificationResponseModel.getCount() + " Notifications");
        } else {
            tv_items.setText(notificationResponseModel.getCount() + " Notification");
        }
        if (isEmptyView) {
            // The empty view appears only when the caller asks for it and nothing at all is
            // loaded.
            if (notificationResponseModel.getNotificationModelArrayList().size() == 0) {
                viewGroup.setVisibility(View.VISIBLE);
            }
        }
    }

    private void removeLoader(int indices, boolean isEmptyView) {
        if (indices == 0) {
            notificationResponseModel.getNotificationModelArrayList().clear();
            newUINotificationAdapter.notifyDataSetChanged();
        } else {
            if (notificationResponseModel.getNotificationModelArrayList().size() > 0) {
                // Two entries are removed only when the last one is null, matching the pair of
                // placeholders added by add_.
                if (notificationResponseModel.getNotificationModelArrayList().get(notificationResponseModel.getNotificationModelArrayList().size() - 1) == null) {
                    remove_();
                    remove_();
                }
            }
        }
        // The empty view is hidden first, and setCount shows it again only if the list is still
        // empty.
        viewGroup.setVisibility(View.GONE);
        setCount(isEmptyView);
    }

    private void callUnRead(NotificationResponseModel models) {
        ApiInterface apiInterface = new ApiClient().getRetrofitInstance().create(ApiInterface.class);
        HashMap<String, String> map = new HashMap<>();
        ArrayList<NotificationModel> list = models.getNotificationModelArrayList();
        int Pos = 0;
        // Unread ids are numbered consecutively as notification_id[0], notification_id[1] and so
        // on, skipping read items without leaving gaps.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getIsReaded() == 0) {
                map.put("notification_id" + "[" + Pos + "]", "" + list.get(i).getId());
                Pos++;
            }
        }
        map.put("is_read_all", "0");
        // A size of 1 means only is_read_all was added, so there are no unread ids and no request
        // is sent.
        if (map.size() == 1) {
            return;
        }
        // Both callbacks are empty, so the list does not change whether or not the read state is
        // saved.
        apiInterface.NotificationRead("Bearer " + employeePreference.getString("token", ""), util_.DOMAIN_WPO + "read-notification/save", map).enqueue(new Callback<NotificationResponseModel>() {
            @Override
            public void onResponse(Call<NotificationResponseModel> call, Response<NotificationResponseModel> response) {
            }

            @Override
            public void onFailure(Call<NotificationResponseModel> call, Throwable t) {

            }
        });
    }

    private void add_() {
        try {
            // Two null rows are appended as loading placeholders; removeLoader later takes both
            // away.
            NotificationModel NotificationModel = null;
            notificationResponseModel.getNotificationModelArrayList().add(NotificationModel);
            NotificationModel notificationModel = null;
            notificationResponseModel.getNotificationModelArrayList().add(notificationModel);
            if (newUINotificationAdapter != null) {
                // The range starts at size minus 2, which is the position of the first of the two
                // new rows.
                newUINotificationAdapter.notifyItemRangeInserted(notificationResponseModel.getNotificationModelArrayList().size() - 2, 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void remove_() {
        try {
            if (newUINotificationAdapter != null) {
                // The adapter is notified of the last position before that entry is removed from
                // the list.
                newUINotificationAdapter.notifyItemRemoved(notificationResponseModel.getNotificationModelArrayList().size() - 1);
            }
            notificationResponseModel.getNotificationModelArrayList().remove(notificationResponseModel.getNotificationModelArrayList().size() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 is the filter request started from iv_filter.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // A missing or empty fromDate clears the filter and restores the plain filter
                // icon.
                if (data != null && data.hasExtra("fromDate") && !data.getStringExtra("fromDate").equals("")) {
                    fromDate = data.getStringExtra("fromDate");
                    toDate = data.getStringExtra("toDate");
                    iv_filter.setImageResource(R.drawable.ic_filter_applied_new);
                } else {
                    fromDate = "";
                    toDate = "";
                    iv_filter.setImageResource(R.drawable.ic_filter_new);
                }
                // The list is cleared without loading placeholders and loading restarts at offset
                // 0 with the new dates.
                notificationResponseModel.getNotificationModelArrayList().clear();
                newUINotificationAdapter.notifyDataSetChanged();
                viewGroup.setVisibility(View.GONE);
                callData(indices, limit);
            }
        }
    }

    @Override
    public void intent(int pos) {
        // Type 2 opens the offer's parts, type 1 opens the parts bookmark screen, and any other
        // type does nothing.
        if (notificationResponseModel.getNotificationModelArrayList().get(pos).getTypeId() == 2) {
            NewDashboardOffersModel newDashboardOffersModel = new NewDashboardOffersModel();
            newDashboardOffersModel.setId(notificationResponseModel.getNotificationModelArrayList().get(pos).getOfferId());
            new GetOfferParts(this, this, this, newDashboardOffersModel, util_).execute();
        } else {
            if (notificationResponseModel.getNotificationModelArrayList().get(pos).getTypeId() == 1) {
                Intent intent = new Intent(getBaseContext(), PartsBookmarkActivity.class);
                intentForward(intent);
            }
        }
    }

}
