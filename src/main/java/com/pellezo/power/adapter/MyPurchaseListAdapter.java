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
import com.pellezo.power.model.MyPurchasesListModel;

import java.util.ArrayList;

/**
 * Shows a GO customer's purchase invoices (date, shop, invoice number, amount) with paged
 * loading. A null entry in the list is drawn as a loading row; a tap on an invoice row hands it
 * to the host.
 */
public class MyPurchaseListAdapter extends RecyclerView.Adapter<MyPurchaseListAdapter.ViewHolder> {

    private MyPurchaseListAdapterInterface listener = null;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    Context context;
    ArrayList<MyPurchasesListModel> arraylist;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean isLoading;
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;

    public MyPurchaseListAdapter(RecyclerView recyclerView, Context context, ArrayList<MyPurchasesListModel> arrayList) {
        this.context = context;
        this.arraylist = arrayList;
        // The host only optionally implements the interface; without it row taps do nothing.
        try {
            listener = (MyPurchaseListAdapterInterface) context;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The RecyclerView must already have its LinearLayoutManager.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Asks for the next page once fewer than visibleThreshold rows remain below the
                // last visible one; further asks wait for setLoaded().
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
        return arraylist.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_loading_item, viewGroup, false);
            return new LoadingViewHolder(view);
        }
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_my_purchase_list, viewGroup, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ItemHolder) {
            ItemHolder item = (ItemHolder) viewHolder;
            MyPurchasesListModel model = arraylist.get(position);
            item.date.setText(model.getDate());
            item.tv_shop_name.setText(model.getShopName());
            item.tv_invoice_no.setText(model.getInvoiceNo());
            item.tv_invoice_amount.setText(model.getAmount());
        } else if (viewHolder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) viewHolder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        return arraylist == null ? 0 : arraylist.size();
    }

    /**
     * Re-arms the scroll trigger after a page has been added.
     */
    public void setLoaded() {
        isLoading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public interface MyPurchaseListAdapterInterface {
        void onClickingItem(String invoiceNo, String invoiceDate, String shopName, String amount);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            MyPurchasesListModel model = arraylist.get(position);
            // the loading row holds a null item
            if (model != null && listener != null) {
                listener.onClickingItem(model.getInvoiceNo(), model.getDate(), model.getShopName(), model.getAmount());
            }
        }
    }

    public class ItemHolder extends ViewHolder {
        TextView date, tv_shop_name, tv_invoice_no, tv_invoice_amount;

        public ItemHolder(View view) {
            super(view);
            date = view.findViewById(R.id.date);
            tv_shop_name = view.findViewById(R.id.tv_shop_name);
            tv_invoice_no = view.findViewById(R.id.tv_invoice_no);
            tv_invoice_amount = view.findViewById(R.id.tv_invoice_amount);
        }
    }

    private class LoadingViewHolder extends ViewHolder {
        ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar1);
        }
    }
}
