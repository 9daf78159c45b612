/*
 * Lists battery records as rows for one of two screens, either claim history or sold items, and
 * the choice depends on the from string. A null entry in the list is drawn as a loading row. A
 * scroll listener asks for the next page through the OnLoadMoreListener. Row taps go to the
 * BatteryListInterface, which is taken from the context. Paging runs as a fixed cycle: the scroll
 * listener sets isLoading, and the caller must clear it with setLoaded after adding data. No
 * further load is requested until that happens.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.interfaces.OnLoadMoreListener;
import com.pellezo.power.model.NewBatteryClaimHistoryModel;

import java.util.ArrayList;

public class BatterySoldItemAdapter extends RecyclerView.Adapter<BatterySoldItemAdapter.ViewHolder>{

    /**
     * Refreshed on every scroll event from the layout manager. They are kept only for the
     * load-more check.
     */
    private int lastVisibleItem, totalItemCount;
    private BatteryListInterface listener = null;
    /**
     * Guards against firing onLoadMore again while a page is still being fetched. It stays true
     * until setLoaded is called.
     */
    private boolean isLoading = false;
    private boolean isblock = false;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    ArrayList<NewBatteryClaimHistoryModel> newBatteryClaimHistoryModelArrayList;
    Context context = null;
    String from = "";
    /**
     * How close to the end the last visible row must be before another page is requested. With a
     * value of 1, the load starts once the last item is visible.
     */
    private int visibleThreshold = 1;
    private OnLoadMoreListener onLoadMoreListenerNormal = null;

    public BatterySoldItemAdapter(ArrayList<NewBatteryClaimHistoryModel> newBatteryClaimHistoryModelArrayList, Context context, String from, RecyclerView mRecyclerView) {
        this.newBatteryClaimHistoryModelArrayList = newBatteryClaimHistoryModelArrayList;
        this.context = context;
        try {
            // The context only serves as a click listener if it implements BatteryListInterface.
            // Otherwise the cast fails, the exception is caught, listener stays null, and row taps
            // do nothing.
            listener = (BatteryListInterface) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.from = from;
        isLoading = false;
        // The RecyclerView must already have a LinearLayoutManager set before this adapter is
        // constructed, because the scroll listener depends on it for counts and positions.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView
                .getLayoutManager();

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager
                        .findLastVisibleItemPosition();
                // Example: with 10 items, the load starts when the last visible index is 9 (10 <=
                // 9 + 1). It does not start at index 8 (10 <= 9 is false).
                if (!isLoading
                        && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    isLoading = true;
                    try {
                        if (onLoadMoreListenerNormal != null) {
                            // The callback runs directly on the scroll callback. Adding a null
                            // loading entry and fetching data are left to the listener.
                            onLoadMoreListenerNormal.onLoadMore();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    @Override
    public BatterySoldItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        BatterySoldItemAdapter.ViewHolder vh = null;
        // Any viewType other than the two constants leaves vh as null.
        if (viewType == VIEW_TYPE_ITEM) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_claim_history_sold_items, parent, false);
            vh = new SoldItemsViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_fetching_item, parent, false);
            vh = new LoadingViewHolder(view);
        }
        return vh;
    }

    @Override
    public int getItemViewType(int position) {
        // A null placeholder in the list is what makes a loading row. Real items always get the
        // item layout.
        return newBatteryClaimHistoryModelArrayList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(BatterySoldItemAdapter.ViewHolder holder, int position) {
        try {
            if (holder instanceof SoldItemsViewHolder) {
                NewBatteryClaimHistoryModel md = newBatteryClaimHistoryModelArrayList.get(position);
                SoldItemsViewHolder soldItemsViewHolder=((SoldItemsViewHolder) holder);
                // The layout is chosen by comparing from with string resources. If from matches
                // neither string, only the click listener below is set on the row.
                if (from.equals(context.getResources().getString(R.string.claim_history))) {
                    ((SoldItemsViewHolder) holder).g1.setGuidelinePercent(1);
                    ((SoldItemsViewHolder) holder).btnameHeading.setText(context.getResources().getString(R.string.customer_name));
                    ((SoldItemsViewHolder) holder).btDateHeading.setVisibility(View.GONE);
                    ((SoldItemsViewHolder) holder).btDate.setVisibility(View.GONE);
                    ((SoldItemsViewHolder) holder).btqtyHeading.setVisibility(View.GONE);
                    ((SoldItemsViewHolder) holder).btqty.setVisibility(View.GONE);
                    ((SoldItemsViewHolder) holder).claimId.setText(md.getCustomerMobile());
                    ((SoldItemsViewHolder) holder).customerName.setText(md.getCustomerName());
                    String status=md.getStatus();
                    ((SoldItemsViewHolder) holder).serviceStatus.setText(status);
                    // Checks are made in order and are case-sensitive, so a status containing both
                    // "Discount" and "Rejected" gets the green icon. Any unmatched status falls
                    // back to the yellow icon.
                    if(status.contains("Discount")){
                        ((SoldItemsViewHolder) holder).serviceStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_green, 0, 0, 0);
                    } else if(status.contains("ReplaceMent"))  {
                        ((SoldItemsViewHolder) holder).serviceStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_blue, 0, 0, 0);
                    } else if(status.contains("Serviced"))  {
                        ((SoldItemsViewHolder) holder).serviceStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_yellow, 0, 0, 0);
                    }
                    else if(status.contains("Rejected")) {
                        ((SoldItemsViewHolder) holder).serviceStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_red, 0, 0, 0);
                    }
                    else {
                        ((SoldItemsViewHolder) holder).serviceStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_yellow, 0, 0, 0);
                    }
                    ((SoldItemsViewHolder) holder).tv_init_date.setVisibility(View.VISIBLE);
                    ((SoldItemsViewHolder) holder).tv_init_date.setText("Initiated On: "+md.getDate());
                } else if (from.equals(context.getResources().getString(R.string.sold_items))) {
                    ((SoldItemsViewHolder) holder).btDateHeading.setVisibility(View.VISIBLE);
                    ((SoldItemsViewHolder) holder).btqtyHeading.setVisibility(View.VISIBLE);
                    ((SoldItemsViewHolder) holder).btnameHeading.setText("Customer Mobile");
                    ((SoldItemsViewHolder) holder).customerName.setText(md.getCustomerMobile());
                    ((SoldItemsViewHolder) holder).btDate.setText(md.getDate());
                    ((SoldItemsViewHolder) holder).btqty.setText(String.format("%02d", md.getQtyInt()));
                    ((SoldItemsViewHolder) holder).claimId.setText(md.getCustomerName());
                    ((SoldItemsViewHolder) holder).serviceStatus.setText(md.getStatus());
                    ((SoldItemsViewHolder) holder).serviceStatus.setText(md.getStatus());
                    // A case-insensitive match against the direct-customer string gives the yellow
                    // icon. Every other status gets green.
                    if (md.getStatus().equalsIgnoreCase(context.getResources().getString(R.string.direct_customer))){
                        ((SoldItemsViewHolder) holder).serviceStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_yellow, 0, 0, 0);
                    }
                    else {
                        ((SoldItemsViewHolder) holder).serviceStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_green, 0, 0, 0);
                    }
                }
                ((SoldItemsViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.intent(newBatteryClaimHistoryModelArrayList.get(position));
                        }
                    }
                });
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Must be called by the owner once a page has loaded. Until then the scroll listener will not
     * request more.
     */
    public void setLoaded() {
        isLoading = false;
    }

    public void setOnLoadMoreListenerNormal(final OnLoadMoreListener onLoadMoreListenerNormal) {
        this.onLoadMoreListenerNormal = onLoadMoreListenerNormal;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter shows no rows instead of failing.
        return newBatteryClaimHistoryModelArrayList == null ? 0 : newBatteryClaimHistoryModelArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Field lookups are done once per inflated row layout. Which of these views are shown or
     * hidden is decided later, in onBindViewHolder.
     */
    private class SoldItemsViewHolder extends ViewHolder {
        TextView btDate, btDateHeading, btqty, btqtyHeading, claimId, customerName,
        btnameHeading, tv_init_date,serviceStatus;
        ConstraintLayout constraintLayout;
        Guideline g1;

        private SoldItemsViewHolder(View view) {
            super(view);
            btDate = (TextView) view.findViewById(R.id.claim_history_tv_date);
            btDateHeading = (TextView) view.findViewById(R.id.claim_history_tv_date_heading);
            btqty = (TextView) view.findViewById(R.id.claim_history_tv_qty);
            btqtyHeading = (TextView) view.findViewById(R.id.claim_history_tv_qty_heading);
            claimId = (TextView) view.findViewById(R.id.claim_history_tv_cus_id);
            customerName = (TextView) view.findViewById(R.id.claim_history_tv_name);
            btqtyHeading = (TextView) view.findViewById(R.id.claim_history_tv_qty_heading);
            btnameHeading = (TextView) view.findViewById(R.id.claim_history_tv_name_heading);
            tv_init_date = (TextView) view.findViewById(R.id.tv_init_date);
            serviceStatus = (TextView) view.findViewById(R.id.claim_history_serv_status);
            constraintLayout = (ConstraintLayout) view.findViewById(R.id.activity_new_claim_history_layout);
            g1   = (Guideline) view.findViewById(R.id.g1);
        }
    }

    /**
     * Holds the progress spinner shown for null placeholder entries while the next page loads.
     */
    private class LoadingViewHolder extends ViewHolder {
        ProgressBar progressBar;

        private LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Implemented by the hosting context to receive the model of a tapped row.
     */
    public interface BatteryListInterface {
        void intent(NewBatteryClaimHistoryModel obj);
    }
}
