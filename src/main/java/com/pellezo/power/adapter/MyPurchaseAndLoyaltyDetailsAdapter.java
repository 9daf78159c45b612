/*
 * Renders invoice part lines plus a loading row, and drives paged loading from scroll events. The
 * constructor hooks a scroll listener onto the given RecyclerView. When the user nears the end and
 * no load is pending, that listener calls the OnLoadMoreListener and marks a load as pending until
 * setLoaded is called. getItemViewType sorts entries into the two view types. That type chooses
 * both the holder class that onCreateViewHolder creates and the branch that onBindViewHolder
 * takes.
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
import com.pellezo.power.model.MyPurchasesAndLoyaltyDetailsModel;

import java.util.ArrayList;

/**
 * Shows the part lines of one purchase or loyalty invoice (part number, description, quantity,
 * amount, points) with paged loading. A null entry in the list is drawn as a loading row.
 */
public class MyPurchaseAndLoyaltyDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    ArrayList<MyPurchasesAndLoyaltyDetailsModel> arraylist;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean isLoading;
    /**
     * Sets how many rows may remain below the last visible one before the next page is requested.
     * With 20 rows and the last visible at position 15, 20 <= 15 + 5 holds and a load starts; at
     * position 14 it does not.
     */
    private int visibleThreshold = 5;
    /**
     * Written and read only by the scroll listener, and refreshed on every scroll event.
     */
    private int lastVisibleItem, totalItemCount;

    public MyPurchaseAndLoyaltyDetailsAdapter(RecyclerView recyclerView, Context context, ArrayList<MyPurchasesAndLoyaltyDetailsModel> arrayList) {
        this.arraylist = arrayList;

        // The RecyclerView must already have its LinearLayoutManager.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        // The layout manager is captured once, at construction, and the listener keeps using that
        // instance.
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
        // A null entry is the loading placeholder; any non-null model is a part line.
        return arraylist.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_loading_item, viewGroup, false);
            return new LoadingViewHolder(view);
        }
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_my_purchase_and_loyalty_details, viewGroup, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The holder's type, fixed by getItemViewType when the holder was created, decides which
        // fields are filled.
        if (viewHolder instanceof ItemHolder) {
            ItemHolder item = (ItemHolder) viewHolder;
            MyPurchasesAndLoyaltyDetailsModel model = arraylist.get(position);
            item.tv_part_number.setText(model.getPartNumber());
            item.tv_part_description.setText(model.getPartDescription());
            item.tv_qty.setText(model.getQuantity());
            item.tv_amount.setText(model.getAmount());
            item.tv_points.setText(model.getPoints());
        } else if (viewHolder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) viewHolder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView asks for no rows and never reaches get.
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

    private class ItemHolder extends RecyclerView.ViewHolder {
        TextView tv_part_number, tv_part_description, tv_qty, tv_amount, tv_points;

        public ItemHolder(View view) {
            super(view);
            tv_part_number = view.findViewById(R.id.tv_part_number);
            tv_part_description = view.findViewById(R.id.tv_part_description);
            tv_qty = view.findViewById(R.id.tv_qty);
            tv_amount = view.findViewById(R.id.tv_amount);
            tv_points = view.findViewById(R.id.tv_points);
        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar1);
        }
    }
}
