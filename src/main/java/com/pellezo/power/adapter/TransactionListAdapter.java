/*
 * Shows payment transactions in a RecyclerView with a loading footer for paging. A null entry in
 * the list is drawn as a loading row with an indeterminate progress bar; real entries fill the
 * date, status, receipt, transaction ID, amount and payment mode. A scroll listener asks for the
 * next page through OnLoadMoreListener as the end nears, then blocks further requests until
 * setLoaded is called. The caller therefore appends the new page and then calls setLoaded.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.interfaces.OnLoadMoreListener;
import com.pellezo.power.model.TransactionListModel;

import java.util.ArrayList;

public class TransactionListAdapter extends RecyclerView.Adapter<TransactionListAdapter.ViewHolder> {

    Context context;
    ArrayList<TransactionListModel> arraylist;

    private OnLoadMoreListener onLoadMoreListener;
    private boolean isLoading;
    private int lastVisibleItem, totalItemCount;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    /**
     * Rows before the end that trigger a load. With 20 items and row 15 last visible, 20 <= 15 +
     * 5, so a load starts.
     */
    private int visibleThreshold = 5;

    public TransactionListAdapter(RecyclerView recyclerView, Context c, ArrayList<TransactionListModel> arraylist_) {
        this.context = c;
        this.arraylist = arraylist_;

        // The layout manager is read and cast once, here. The RecyclerView must already have a
        // LinearLayoutManager set before this adapter is built, or the cast throws.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager
                        .findLastVisibleItemPosition();
                // isLoading is set even when no listener is registered. Scrolling near the end
                // before setOnLoadMoreListener therefore also blocks later loads until setLoaded
                // is called.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    isLoading = true;
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {

        // A null slot marks the loading footer; anything else is a transaction row.
        return arraylist.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_transaction_list, parent, false);
            return new ItemHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_item, parent, false);
            return new LoadingViewHolder(view);
        }
        // Not reached with the two types that getItemViewType returns.
        return null;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        if (holder instanceof ItemHolder) {


            final ItemHolder itemHolder = (ItemHolder) holder;

            final TransactionListModel TransactionListModel = arraylist.get(position);

            itemHolder.tv_date.setText(TransactionListModel.getDate());
            itemHolder.tv_sucess.setText(TransactionListModel.getStatus());

            itemHolder.tv_receipt_no.setText(TransactionListModel.getReceiptNo());
            itemHolder.tv_payment1.setText(TransactionListModel.getTransactionId());
            itemHolder.tv_rupees1.setText("₹ " + TransactionListModel.getAmount());
            itemHolder.tv_payment_mode.setText(TransactionListModel.getPaymentMode());
        } else if (holder instanceof LoadingViewHolder) {
            //show loading or progress view
            ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return arraylist == null ? 0 : arraylist.size();
    }

    /**
     * Clears the flag set by the scroll listener. Call it after a page has been added, or no
     * further onLoadMore calls happen.
     */
    public void setLoaded() {
        isLoading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public class ItemHolder extends ViewHolder implements View.OnClickListener {

        TextView tv_date, tv_sucess, tv_receipt_no,tv_payment1,tv_rupees1,tv_payment_mode;

        public ItemHolder(View view) {
            super(view);

            this.tv_date = view.findViewById(R.id.tv_date);
            this.tv_sucess = view.findViewById(R.id.tv_sucess);
            this.tv_receipt_no = view.findViewById(R.id.tv_receipt_no);
            this.tv_payment1 = view.findViewById(R.id.tv_payment1);
            this.tv_rupees1 = view.findViewById(R.id.tv_rupees1);
            this.tv_payment_mode = view.findViewById(R.id.tv_payment_mode);
        }

    }

    private class LoadingViewHolder extends ViewHolder {

        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Registers itself as each row's click listener, but onClick is empty, so rows take clicks and
     * do nothing.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }

    }


}
