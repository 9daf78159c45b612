/*
 * Binds warranty-claim rows and a loading placeholder, and requests the next page as the user
 * scrolls. The constructor tries to use the activity as the tap listener. It also adds a scroll
 * listener that, for the adapter currently attached, raises isLoading and calls the load-more
 * callback once the last row comes into view. getItemViewType marks null entries as loading rows.
 * onCreateViewHolder gives those rows the plain ViewHolder with the fetching layout and gives real
 * entries a ClaimViewHolder; onBindViewHolder fills only the latter. The from string, compared
 * with a string resource, decides whether the billed-from-TVS line is shown.
 */
package com.pellezo.power.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.interfaces.OnLoadMoreListener;
import com.pellezo.power.model.NewBatteryUserListModel;

import java.util.ArrayList;

/**
 * Paged list of warranty claims for the test bench and TVS inspection screens. A null entry
 * renders as a loading row, and scrolling near the end asks the OnLoadMoreListener for more.
 * A tap on a row hands its model to forward1, a tap on the call icon to call.
 */
public class NewBatteryListAdapter extends RecyclerView.Adapter<NewBatteryListAdapter.ViewHolder> {

    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * With a threshold of 1, a load starts only once the last row is visible. With 20 rows,
     * position 19 gives 20 <= 20, which passes; position 18 gives 20 <= 19, which fails.
     */
    private int visibleThreshold = 1;
    /**
     * Raised before the callback runs, so repeated scroll events during a load cannot request
     * again; only setLoaded clears it.
     */
    private boolean isLoading = false;
    /**
     * Null when the activity does not implement batteryListInterface; every tap handler checks for
     * that before use.
     */
    private batteryListInterface listener = null;
    private OnLoadMoreListener onLoadMoreListenerNormal = null;
    ArrayList<NewBatteryUserListModel> newBatteryUserListModelArrayList;
    Activity activity;
    /**
     * Screen tag compared with the tvs_inspection string in onBindViewHolder; a null value counts
     * as not the inspection screen.
     */
    String from = "";

    public NewBatteryListAdapter(Activity activity, ArrayList<NewBatteryUserListModel> newBatteryUserListModelArrayList, String from, RecyclerView mRecyclerView) {
        this.activity = activity;
        this.newBatteryUserListModelArrayList = newBatteryUserListModelArrayList;
        this.from = from;
        try {
            // Taps are reported only if the activity implements batteryListInterface.
            listener = (batteryListInterface) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The screen builds a new adapter for each search, so only the attached one loads.
                if (recyclerView.getAdapter() != NewBatteryListAdapter.this || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager))
                    return;
                // The layout manager is read on every event, so it is whichever one the
                // RecyclerView has at that moment.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = linearLayoutManager.getItemCount();
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    isLoading = true;
                    if (onLoadMoreListenerNormal != null) {
                        onLoadMoreListenerNormal.onLoadMore();
                    }
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_LOADING) {
            // Loading rows get the base ViewHolder, which holds no views; onBindViewHolder leaves
            // them as inflated.
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_fetching_item, parent, false));
        }
        return new ClaimViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_new_battery_list, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry selects the loading type; every other entry is a claim.
        return newBatteryUserListModelArrayList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Loading rows have nothing to bind.
        if (!(holder instanceof ClaimViewHolder))
            return;
        final NewBatteryUserListModel listModel = newBatteryUserListModelArrayList.get(position);
        ClaimViewHolder claimViewHolder = (ClaimViewHolder) holder;
        // claim_no__ is a format string that receives the claim id as its argument.
        claimViewHolder.tv_claim_no.setText(activity.getResources().getString(R.string.claim_no__, listModel.getId()));
        claimViewHolder.tv_date.setText(listModel.getDate());
        claimViewHolder.tv_customer_name.setText(listModel.getCustomer_name());
        claimViewHolder.tv_customer_code.setText(listModel.getCustomer_code());
        claimViewHolder.tv_mobile_number.setText(listModel.getMobile_number());
        // Code and name share one line, separated by a space; through string concatenation, a null
        // part shows as the text null.
        claimViewHolder.tv_battery.setText(listModel.getBattery_code() + " " + listModel.getBattery_name());
        claimViewHolder.tv_status.setText(listModel.getStatus());
        // Inspection rows also tell whether the battery was billed from TVS.
        if (from != null && from.equals(activity.getResources().getString(R.string.tvs_inspection))) {
            claimViewHolder.tv_billed_from_tvs.setVisibility(View.VISIBLE);
            claimViewHolder.tv_billed_from_tvs.setText(activity.getResources().getString(R.string.billed_from_tvs) + ": " + listModel.getBilled_from_tvs());
        } else {
            // Visibility is set on both branches, so it never depends on the layout's default.
            claimViewHolder.tv_billed_from_tvs.setVisibility(View.GONE);
        }
        claimViewHolder.iv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null)
                    return;
                // A number that is null, blank, or the literal text null after trimming counts as
                // missing, so the host is asked to show a toast instead of placing a call.
                if (listModel.getMobile_number() == null || listModel.getMobile_number().trim().isEmpty()
                        || "null".equals(listModel.getMobile_number().trim()))
                    listener.toast("Mobile number not available");
                else
                    listener.call(listModel);
            }
        });
        // Both handlers are replaced on each bind and capture this row's model, so a recycled
        // holder acts on the claim it shows now.
        claimViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.forward1(listModel);
            }
        });
    }

    /**
     * The caller must call this after a page arrives, so the next scroll to the end can trigger
     * another load.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * Only one load-more listener is kept; setting another replaces it.
     */
    public void setOnLoadMoreListenerNormal(final OnLoadMoreListener onLoadMoreListenerNormal) {
        this.onLoadMoreListenerNormal = onLoadMoreListenerNormal;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return newBatteryUserListModelArrayList == null ? 0 : newBatteryUserListModelArrayList.size();
    }

    /**
     * Base holder shared by both view types, so the adapter can be typed on it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class ClaimViewHolder extends ViewHolder {
        TextView tv_claim_no, tv_date, tv_customer_name, tv_customer_code, tv_mobile_number, tv_battery,
                tv_status, tv_billed_from_tvs;
        ImageView iv_call;

        private ClaimViewHolder(View view) {
            super(view);
            tv_claim_no = (TextView) view.findViewById(R.id.tv_claim_no);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            tv_customer_name = (TextView) view.findViewById(R.id.tv_customer_name);
            tv_customer_code = (TextView) view.findViewById(R.id.tv_customer_code);
            tv_mobile_number = (TextView) view.findViewById(R.id.tv_mobile_number);
            tv_battery = (TextView) view.findViewById(R.id.tv_battery);
            tv_status = (TextView) view.findViewById(R.id.tv_status);
            tv_billed_from_tvs = (TextView) view.findViewById(R.id.tv_billed_from_tvs);
            iv_call = (ImageView) view.findViewById(R.id.iv_call);
        }
    }

    /**
     * Implemented by the hosting activity: call dials the claim's customer, forward1 opens the
     * claim, toast shows a message.
     */
    public interface batteryListInterface {
        void call(NewBatteryUserListModel listModel);

        void forward1(NewBatteryUserListModel listModel);

        void toast(String message);
    }
}
