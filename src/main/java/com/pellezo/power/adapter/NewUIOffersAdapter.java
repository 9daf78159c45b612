/*
 * Shows a list of offer images, with null entries in the list drawn as shimmer placeholders. The
 * hosting Context must implement ActionCall, because the constructor casts it, and a tap on an
 * image row passes that row's model to it. Images are fetched with the supplied Picasso instance
 * only when the model's file name parses as a URL. Otherwise a pale grey fill is shown. The list
 * passed in is stored by reference, so changes to it need the RecyclerView notify calls.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.pellezo.power.R;
import com.pellezo.power.model.NewDashboardOffersModel;
import com.pellezo.power.utils.Util;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;

public class NewUIOffersAdapter extends RecyclerView.Adapter<NewUIOffersAdapter.ViewHolder> {
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private ArrayList<NewDashboardOffersModel> dashboardOffersModelArrayList = new ArrayList<>();
    private final Context context;
    private final Util util;
    private final Picasso picasso;
    private ActionCall actions = null;
    private Integer width = 0;
    private Integer height = 0;

    public NewUIOffersAdapter(@NonNull ArrayList<NewDashboardOffersModel> dashboardOffersModelArrayList, Context context,
                              Picasso picasso, Integer width, Integer height) {
        this.dashboardOffersModelArrayList = dashboardOffersModelArrayList;
        this.context = context;
        this.util = new Util(context);
        this.picasso = picasso;
        // The cast throws ClassCastException during construction if the context does not implement
        // ActionCall.
        this.actions = (ActionCall) context;
        this.width = width;
        this.height = height;
    }

    // A null entry stands for a loading placeholder row
    @Override
    public int getItemViewType(int position) {
        return (dashboardOffersModelArrayList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than VIEW_TYPE_ITEM gets the shimmer layout, so this method always
        // returns a holder.
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_new_ui_slidingimage_, parent,
                    false);
            return new MyViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_makes_shimmer, parent,
                    false);
            return new LoadingHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder preview, int position) {
        // Any Throwable thrown during binding is printed and swallowed, so a bad model leaves the
        // row as it was and the list keeps running. For example, a null file name throws at
        // isEmpty and ends up here.
        try {
            if (preview instanceof MyViewHolder) {
                MyViewHolder holder = (MyViewHolder) preview;

                NewDashboardOffersModel sliderModel = dashboardOffersModelArrayList.get(position);
                // One grey drawable serves as the placeholder, the error image and the fallback,
                // so missing, invalid and failed images all look the same.
                ColorDrawable colorDrawable = new ColorDrawable(context.getResources().getColor(R.color.pale_grey));
                // Both checks must pass. An empty or malformed file name skips the network
                // entirely and paints the grey fill directly.
                if (!sliderModel.getFileName().isEmpty() && isValidURL(sliderModel.getFileName())) {
                    // fit() with centerCrop resizes the image to the ImageView's measured size and
                    // crops the overflow. noFade sets the bitmap without the fade-in animation.
                    picasso
                            .load(sliderModel.getFileName())
                            .fit()
                            .centerCrop()
                            .error(colorDrawable)
                            .placeholder(colorDrawable)
                            .noFade()
                            .into(holder.image);
                } else {
                    // Setting the drawable here also clears any image a recycled holder still
                    // shows.
                    holder.image.setImageDrawable(colorDrawable);
                }
            } else if (preview instanceof LoadingHolder) {

            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return dashboardOffersModelArrayList == null ? 0 : dashboardOffersModelArrayList.size();
    }

    public boolean isValidURL(String url) {
        try {
            URL u = new URL(url);
            u.toURI();
            return true;
        } catch (MalformedURLException e) {
            return false;
        } catch (URISyntaxException e) {
            return false;
        }
    }

    class LoadingHolder extends ViewHolder {

        public LoadingHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class MyViewHolder extends ViewHolder {
        private final ImageView image;
        private final TextView tv_info, tv_info_;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            tv_info = itemView.findViewById(R.id.tv_info);
            tv_info_ = itemView.findViewById(R.id.tv_info_);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time. A tap on a row being removed or laid out
                    // reports NO_POSITION and is ignored.
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The model is looked up in the current list when the tap happens, so it
                    // reflects changes made after the row was bound.
                    NewDashboardOffersModel model =
                            dashboardOffersModelArrayList.get(pos);
                    actions.actionCall(model);
                }
            });

        }
    }

    /**
     * Shared base holder for real and loading rows, so both fit the adapter's single generic
     * holder type.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public interface ActionCall {
        void actionCall(NewDashboardOffersModel model);
    }
}
