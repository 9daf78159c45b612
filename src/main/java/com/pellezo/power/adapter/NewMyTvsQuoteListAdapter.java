/*
 * Shows a paged list of quote enquiries in a RecyclerView. A null entry in the list is drawn as a
 * loading row with a spinning progress bar. The constructor adds a scroll listener that, when the
 * end of the list comes into view, sets the loading flags and asks the registered
 * OnLoadMoreListener for more rows. The host then calls setLoaded to allow the next request, or
 * setLoadedBlock to hold further requests. Row taps go to the context, which must implement
 * OnItemClick, with the quote id and status text shown in that row.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.interfaces.OnLoadMoreListener;
import com.pellezo.power.model.EnquiryListModel;

import java.util.ArrayList;

public class NewMyTvsQuoteListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's own list, held by reference, so rows the caller adds or removes appear here
     * after the adapter is notified.
     */
    ArrayList<EnquiryListModel> enquiryListModelArrayList;
    Context context;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private OnItemClick listener = null;
    /**
     * The trigger fires when total <= lastVisible + 1. For example, with 20 items it fires once
     * position 19, the last row, is visible.
     */
    private int visibleThreshold = 1;
    private int lastVisibleItem, totalItemCount;
    private OnLoadMoreListener onLoadMoreListenerNormal = null;
    /**
     * These flags are static, so every instance of this adapter class reads and writes the same
     * pair.
     */
    private static boolean isLoading = false, isblock = false;
    String types;

    public NewMyTvsQuoteListAdapter(Context context, ArrayList<EnquiryListModel> enquiryListModelArrayList, RecyclerView recyclerView) {
        this.context = context;
        this.enquiryListModelArrayList = enquiryListModelArrayList;
        // The cast runs before the null check below, so a context that does not implement
        // OnItemClick throws ClassCastException even when no RecyclerView is given.
        listener = (OnItemClick) context;
        // With no RecyclerView, no scroll listener is added and load-more is never triggered from
        // here.
        if (recyclerView == null) {
            return;
        }
        // The layout manager must be a LinearLayoutManager or this cast throws. It is read once
        // here and reused on every scroll event.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                Log.e("tag", "onScrolled lastVisibleItem: " + lastVisibleItem);
                Log.e("tag", "onScrolled totalItemCount: " + totalItemCount);
                Log.e("tag", "onScrolled isLoading: " + isLoading);
                // Scroll events keep arriving while a page loads, and the isLoading check stops
                // them from starting another request.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    // The flag is set before the callback so that scroll events raised during
                    // onLoadMore are ignored.
                    isLoading = true;
                    try {
                        Log.e("tag", "onScrolled isblock: " + isblock);
                        Log.e("tag", "onScrolled onLoadMoreListenerNormal: " + onLoadMoreListenerNormal);

                        // If no listener is registered yet, nothing is called, but both flags
                        // still end up true. Later scrolls then do nothing until setLoaded is
                        // called.
                        if (onLoadMoreListenerNormal != null && !isblock) {
                            onLoadMoreListenerNormal.onLoadMore();
                        }
                        // This is set whether or not the callback ran, so a single load-more is
                        // issued per setLoaded.
                        isblock = true;
                    } catch (Exception e) {
                        Log.e("-=-=-=-=-=-=-=", "-=-=-=-=-=-=-=-=-=-=-=-");
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // A null placeholder entry selects the progress row, and any real model selects the normal
        // row.
        return enquiryListModelArrayList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {

            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.row_mytvs_enquiry_item, viewGroup, false);
            return new ItemViewHolder(view);

        } else {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.layout_fetching_item, viewGroup, false);
            return new LoadingViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Branches on the holder class, which onCreateViewHolder chose from getItemViewType.
        if (viewHolder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
            EnquiryListModel model = enquiryListModelArrayList.get(position);
            // The quantity is turned into a String because TextView.setText(int) would treat the
            // number as a string resource id.
            itemViewHolder.tv_count.setText(String.valueOf(model.getQty()));
            itemViewHolder.tv_date.setText(model.getDate());
            itemViewHolder.tv_enquiry_id.setText(model.getQuoteId());
            itemViewHolder.tv_status.setText((model.getStatus()));
            itemViewHolder.tv_estimated_count.setText((model.getEstimatedCount() + " Parts Ready for Purchase"));
            // Status text is matched without regard to case, and each known status gets its own
            // icon and text colour.
            if (model.getStatus().equalsIgnoreCase("Quote Estimated")) {
                itemViewHolder.tv_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_green, 0, 0, 0);
                itemViewHolder.tv_status.setTextColor(Color.parseColor("#7ed321"));
            } else if (model.getStatus().equalsIgnoreCase("cancel")) {
                itemViewHolder.tv_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_red, 0, 0, 0);
                itemViewHolder.tv_status.setTextColor(Color.parseColor("#e26153"));
            } else if (model.getStatus().equalsIgnoreCase("Quote Requested")) {
                itemViewHolder.tv_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_yellow, 0, 0, 0);
                itemViewHolder.tv_status.setTextColor(Color.parseColor("#fbbc05"));
            } else if (model.getStatus().equalsIgnoreCase("Ordered")) {
                itemViewHolder.tv_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_cyan, 0, 0, 0);
                itemViewHolder.tv_status.setTextColor(Color.parseColor("#32C5FF"));
            }
        } else {
            ((LoadingViewHolder) viewHolder).progressBar.setIndeterminate(true);
        }
    }


    /**
     * The click handler reads the id and status back from this holder's TextViews, so it reports
     * whatever onBindViewHolder last put on screen.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tv_count, tv_enquiry_id, tv_date, tv_status, tv_estimated_count;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            this.tv_count = itemView.findViewById(R.id.tv_count);
            this.tv_enquiry_id = itemView.findViewById(R.id.tv_enquiry_id);
            this.tv_date = itemView.findViewById(R.id.tv_date);
            this.tv_status = itemView.findViewById(R.id.tv_status);
            this.tv_estimated_count = itemView.findViewById(R.id.tv_estimated_count);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.enquiryInetnt(tv_enquiry_id.getText().toString(), tv_status.getText().toString());
                }
            });
        }

    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar1);
        }
    }

    /**
     * A null list counts as empty.
     */
    @Override
    public int getItemCount() {
        return enquiryListModelArrayList == null ? 0 : enquiryListModelArrayList.size();
    }

    /**
     * The host calls this once a load finishes, which re-arms the scroll trigger for the next
     * page.
     */
    public void setLoaded() {
        isLoading = false;
        isblock = false;
    }

    /**
     * Keeps both flags set so the scroll listener stops requesting pages until setLoaded is
     * called.
     */
    public void setLoadedBlock() {
        isLoading = true;
        isblock = true;
    }

    public void setOnLoadMoreListenerNormal(OnLoadMoreListener onLoadMoreListenerNormal) {
        this.onLoadMoreListenerNormal = onLoadMoreListenerNormal;
    }

    /**
     * Implemented by the context given to the constructor.
     */
    public interface OnItemClick {
        void enquiryInetnt(String quoteID, String statuss);
    }
}
