/*
 * Shows a list of notifications in which each non-null entry of the caller's list becomes a row
 * with a title, a description and an optional image, and each null entry becomes a shimmer
 * placeholder row. getItemViewType picks the row kind from the entry, onCreateViewHolder inflates
 * the matching layout and holder, and onBindViewHolder fills only real rows. The adapter stores
 * the caller's list reference rather than a copy, so the caller must call the RecyclerView notify
 * methods after changing that list. A tap on a real row passes that row's adapter position to the
 * listener given at construction.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.pellezo.power.R;
import com.pellezo.power.model.NotificationModel;

import java.util.ArrayList;

public class NewUINotificationAdapter extends RecyclerView.Adapter<NewUINotificationAdapter.MyViewHolder> {
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private final ArrayList<NotificationModel> notificationModelArrayList;
    /**
     * Receives row taps. It may be null, and then taps do nothing, because the click handler
     * checks it each time.
     */
    private NewUINotificationAdapterListener newUINotificationAdapterListener = null;
    private final Picasso picasso;
    private final Context context;

    public NewUINotificationAdapter(Context context, ArrayList<NotificationModel> notificationModelArrayList, Picasso picasso,
                                    NewUINotificationAdapterListener intentFilter) {
        this.context = context;
        this.notificationModelArrayList = notificationModelArrayList;
        this.picasso = picasso;
        this.newUINotificationAdapterListener = intentFilter;

    }

    // A null entry stands for a loading placeholder row
    @Override
    public int getItemViewType(int position) {
        return (notificationModelArrayList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM);
    }

    @NonNull
    @Override
    public NewUINotificationAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Item rows and loading rows get different holder classes, so onBindViewHolder can tell
        // them apart with instanceof rather than checking the view type again.
        if (viewType == VIEW_TYPE_ITEM) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_new_ui_notification, parent, false);
            return new ViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_new_ui_notification_shimmer, parent, false);
            return new LoadingViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull NewUINotificationAdapter.MyViewHolder myViewHolder, int position) {
        // Loading holders have no views to fill, so only ViewHolder rows are bound here.
        if (myViewHolder instanceof NewUINotificationAdapter.ViewHolder) {
            NewUINotificationAdapter.ViewHolder holder = (NewUINotificationAdapter.ViewHolder) myViewHolder;
            NotificationModel notificationModel = notificationModelArrayList.get(position);
            // The first dropdown entry's value is used as the image URL. With an empty list the
            // image view is collapsed to GONE so the text takes its space. Both branches set the
            // visibility, so a recycled holder never keeps the previous row's state.
            if (notificationModel.getDropdownModelArrayList().size() > 0) {
                holder.iv1.setVisibility(View.VISIBLE);
                // Picasso shows noimg while loading and on failure, and scales the bitmap to
                // dimen_80_dp on both sides before setting it.
                picasso
                        .load(notificationModel.getDropdownModelArrayList().get(0).getValue())
                        .placeholder(R.drawable.noimg)
                        .error(R.drawable.noimg)
                        .error(R.drawable.noimg)
                        .error(R.drawable.noimg)
                        .resizeDimen(R.dimen.dimen_80_dp, R.dimen.dimen_80_dp)
                        .into(holder.iv1);
            } else {
                holder.iv1.setVisibility(View.GONE);
            }
            // The count badge is hidden on every row.
            holder.tv_count.setVisibility(View.GONE);
            holder.tv_title.setText(notificationModel.getTitle());
            holder.tv_descriptions.setText(notificationModel.getDescription());
        }

    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        return notificationModelArrayList == null ? 0 : notificationModelArrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class LoadingViewHolder extends MyViewHolder {

        public LoadingViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the views of a real notification row, looked up once when the row is inflated, and
     * installs a tap handler on the whole row.
     */
    public class ViewHolder extends MyViewHolder {
        private final ImageView iv1;
        private final TextView tv_descriptions, tv_title, tv_count;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_descriptions = itemView.findViewById(R.id.tv_descriptions);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_count = itemView.findViewById(R.id.tv_count);
            iv1 = itemView.findViewById(R.id.iv1);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time. A tap while the row is being removed or
                    // laid out (RecyclerView.NO_POSITION) is ignored.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The listener is read at click time, so a null listener simply swallows the
                    // tap.
                    if (newUINotificationAdapterListener != null) {
                        newUINotificationAdapterListener.intent(position);
                    }
                }
            });
        }
    }

    public interface NewUINotificationAdapterListener {
        void intent(int position);
    }
}
