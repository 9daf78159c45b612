/*
 * Shows loyalty-point purchase rows in a RecyclerView and asks for more data as the user nears the
 * end of the list. A null entry in the list stands for a loading row, so getItemViewType picks a
 * progress-bar holder for it and a text row for any other entry. The scroll listener set up in the
 * constructor calls onLoadMore once, then requests nothing more until the owner calls setLoaded
 * after appending data. Taps on any row go through the shared ViewHolder base to the hosting
 * Context, when that Context implements LoyaltyListInterface.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.graphics.Color;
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

public class LoyaltyListAdapter extends RecyclerView.Adapter<LoyaltyListAdapter.ViewHolder> {

    /**
     * Stays null when the Context does not implement LoyaltyListInterface, because the cast
     * failure is caught in the constructor; row taps then do nothing.
     */
    private LoyaltyListInterface listener = null;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    Context context;
    ArrayList<MyPurchasesListModel> arraylist;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Keeps onLoadMore to one call per page: the scroll listener sets it to true, and only
     * setLoaded clears it.
     */
    private boolean isLoading;
    /**
     * How many rows from the end of the list a scroll must reach before more data is requested.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;

    public LoyaltyListAdapter(RecyclerView recyclerView, Context context, ArrayList<MyPurchasesListModel> arrayList) {
        this.context = context;

        this.arraylist = arrayList;
        try {
            listener = (LoyaltyListInterface) context;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The RecyclerView must already have a LinearLayoutManager, because this cast and the item
        // positions read on every scroll depend on it.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Example: with 20 items and the last visible row at position 15, 20 <= 15 + 5
                // holds and a load starts; with the last visible row at position 14 it does not.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    // This is set even when no listener is registered, so no request follows until
                    // setLoaded is called.
                    isLoading = true;
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is the placeholder the caller adds while a page is loading.
        return arraylist.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_loyalty_points_list, viewGroup, false);
            return new ItemHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_loading_item, viewGroup, false);
            return new LoadingViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        try {
            if (viewHolder instanceof ItemHolder) {
                ItemHolder item = (ItemHolder) viewHolder;

                MyPurchasesListModel model = arraylist.get(position);
                item.date.setText(model.getDate());
                item.tv_points.setText(model.getPoints());

                item.tv_invoice_amount.setText(model.getAmount());
                item.tv_customer_type.setText(model.getCustomerType());
                // Only "GO" and "FO", compared without regard to case, set a text colour and a
                // trailing circle drawable. A null customer type throws here and is caught below.
                if (model.getCustomerType().equalsIgnoreCase("GO")) {
                    item.tv_customer_type.setTextColor(Color.parseColor("#ff544e"));
                    item.tv_customer_type.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.circle_red, 0);

                } else if (model.getCustomerType().equalsIgnoreCase("FO")) {
                    item.tv_customer_type.setTextColor(Color.parseColor("#f5a623"));
                    item.tv_customer_type.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.circle_yellow, 0);

                }
            } else if (viewHolder instanceof LoadingViewHolder) {
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) viewHolder;
                loadingViewHolder.progressBar.setIndeterminate(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return arraylist == null ? 0 : arraylist.size();
    }

    /**
     * Must be called once the loaded page has been appended; until then, scrolling requests
     * nothing.
     */
    public void setLoaded() {
        isLoading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public interface LoyaltyListInterface {
        void onClickingItem(String invoiceNo, String date, String points, String amount);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ViewHolder(View view) {
            super(view);

            // Every holder, whether an item row or a loading row, registers itself as its row's
            // click listener.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION is returned while a row is being removed or when the data has changed
            // since layout; the tap is dropped in that case.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            MyPurchasesListModel model = arraylist.get(position);
            // the loading row holds a null item
            if (model != null && listener != null) {
                listener.onClickingItem(model.getInvoiceNo(), model.getDate(), model.getPoints(), model.getAmount());
            }
        }
    }

    /**
     * Inherits onClick from ViewHolder and only caches the four text views of
     * row_loyalty_points_list.
     */
    public class ItemHolder extends ViewHolder implements View.OnClickListener {
        TextView date, tv_points, tv_invoice_amount, tv_customer_type;

        public ItemHolder(View view) {
            super(view);
            date = (TextView) itemView.findViewById(R.id.date);
            tv_points = (TextView) itemView.findViewById(R.id.tv_points);
            tv_invoice_amount = (TextView) itemView.findViewById(R.id.tv_invoice_amount);
            tv_customer_type = (TextView) itemView.findViewById(R.id.tv_customer_type);

        }
    }

    /**
     * Wraps the layout_loading_item row used for null entries; its progress bar is made
     * indeterminate on bind.
     */
    private class LoadingViewHolder extends ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }

    }
}
