/*
 * Lists customer search results with paging: item rows show mobile, code and name, and null
 * entries in the list render as a progress row. The first constructor adds a scroll listener that
 * asks OnLoadMoreListener for more rows once the end of the list is near. It then makes no further
 * request until the caller calls setLoaded. The second constructor takes the listener directly and
 * adds no scroll listener, so no load-more requests come from it. Row taps report their position
 * through NewCustomerSearchListAdapterInterface.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.interfaces.OnLoadMoreListener;
import com.pellezo.power.model.CustomerInfoModel;

import java.util.ArrayList;

public class NewCustomerSearchListAdapter extends RecyclerView.Adapter<NewCustomerSearchListAdapter.ViewHolder> {

    /**
     * With the first constructor this is the context cast to the interface, or null if the context
     * does not implement it, in which case row taps do nothing.
     */
    private NewCustomerSearchListAdapterInterface listener = null;
    public ArrayList<CustomerInfoModel> customerInfoModelArrayList;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    private OnLoadMoreListener onLoadMoreListener;
    /**
     * True from the moment a load is requested until setLoaded, so that each scroll event in
     * between does not fire another request.
     */
    private boolean isLoading;
    /**
     * The next page is requested once the last visible row comes within this many rows of the end.
     */
    private final int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    Context context;

    /**
     * A value of 1 selects the shifted email padding and rotated arrow in onBindViewHolder.
     */
    int from;

    /**
     * Only the first constructor sets this; rows can show the email only when it is true.
     */
    private boolean despatch = false;

    public NewCustomerSearchListAdapter(RecyclerView recyclerView, Context context, ArrayList<CustomerInfoModel> customerInfoModelArrayList, int from, boolean despatch) {
        this.context = context;
        try {
            listener = (NewCustomerSearchListAdapterInterface) context;
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.customerInfoModelArrayList = customerInfoModelArrayList;
        this.from = from;
        this.despatch = despatch;

        // The RecyclerView must already have a LinearLayoutManager, since it is cast here and used
        // on every scroll callback.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Request the next page when the end of the list comes within the threshold
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager
                        .findLastVisibleItemPosition();
                // Example: with 20 rows and the last visible row at position 15, 20 <= 15 + 5, so
                // a page is requested; with the last visible row at position 14 it is not.
                if (!isLoading
                        && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    // This is set even when no load listener is registered, so after the first
                    // trigger nothing more is requested until setLoaded.
                    isLoading = true;
                }
            }
        });
    }

    public NewCustomerSearchListAdapter(ArrayList<CustomerInfoModel> customerInfoModelArrayList, NewCustomerSearchListAdapterInterface listener, int from) {
        this.customerInfoModelArrayList = customerInfoModelArrayList;
        try {
            this.listener = listener;
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.from = from;
    }


    @Override
    public int getItemViewType(int position) {
        // A null entry stands for the loading row
        if (customerInfoModelArrayList.get(position) == null) {
            return VIEW_TYPE_LOADING;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_user_recent_list, parent, false);
            return new MyViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_loading_item, parent, false);
            return new LoadingViewHolder(view);
        }

        // Only reached for a view type other than the two above, which getItemViewType never
        // returns.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

        if (holder instanceof MyViewHolder) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            final CustomerInfoModel customerInfoModel = customerInfoModelArrayList.get(position);

            // from is fixed for the adapter, so every row of a from == 1 list gets the same
            // padding and arrow rotation.
            if (from == 1) {
                myViewHolder.tv_email.setPadding(0, 5, 0, 0);
                myViewHolder.iv_arrow.setRotation(34);

            }

            myViewHolder.tv_contact_number.setText(customerInfoModel.getMobile());
            myViewHolder.tv_cust_id.setText(customerInfoModel.getCode());
            myViewHolder.tv_name.setText(customerInfoModel.getName());


            // With despatch on, an empty email hides the line rather than leaving a blank gap;
            // with despatch off, the email is always hidden.
            if (despatch) {
                myViewHolder.tv_email.setText(customerInfoModel.getEmail());
                if (customerInfoModel.getEmail().equals("")) {
                    myViewHolder.tv_email.setVisibility(View.GONE);
                } else {
                    myViewHolder.tv_email.setVisibility(View.VISIBLE);
                }
            } else {
                myViewHolder.tv_email.setVisibility(View.GONE);
            }


            myViewHolder.card_overall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Passes the position this row was bound at.
                        listener.intent(position);
                    }
                }
            });

        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }


    }

    public void setLoaded() {
        // Re-enables the threshold check in the scroll listener.
        isLoading = false;
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return customerInfoModelArrayList == null ? 0 : customerInfoModelArrayList.size();
    }

    /**
     * Without a listener the threshold is still detected, but nothing is loaded.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class MyViewHolder extends ViewHolder {

        TextView tv_contact_number, tv_cust_id, tv_name, tv_email;
        ImageView iv_arrow;
        CardView card_overall;

        public MyViewHolder(View view) {
            super(view);

            tv_contact_number = view.findViewById(R.id.tv_contact_number);
            tv_cust_id = view.findViewById(R.id.tv_cust_id);
            tv_name = view.findViewById(R.id.tv_name);
            card_overall = view.findViewById(R.id.card_overall);
            iv_arrow = view.findViewById(R.id.iv_arrow);
            tv_email = view.findViewById(R.id.tv_email);

        }
    }

    private class LoadingViewHolder extends ViewHolder {
        ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }
    }


    public interface NewCustomerSearchListAdapterInterface {
        void intent(int position);
    }

}
