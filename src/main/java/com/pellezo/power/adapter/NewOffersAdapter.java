/*
 * Shows dashboard offer banners, loading each image with Picasso into a row that is scaled to fit.
 * A failed load shows a local banner drawable instead. Tapping a row passes the
 * DashboardOffersModel at that row's current position to the context, which must implement
 * ActionCall.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.pellezo.power.R;
import com.pellezo.power.model.DashboardOffersModel;
import com.pellezo.power.utils.Util;

import java.util.ArrayList;

public class NewOffersAdapter extends RecyclerView.Adapter<NewOffersAdapter.MyViewHolder> {
    /**
     * The constructor always replaces this empty list with the caller's list, which may be null,
     * and getItemCount allows for that.
     */
    private ArrayList<DashboardOffersModel> dashboardOffersModelArrayList = new ArrayList<>();
    private final Context context;
    private final Picasso picasso;
    private final Util util;
    private ActionCall actions = null;

    public NewOffersAdapter(ArrayList<DashboardOffersModel> dashboardOffersModelArrayList, Context context, Picasso picasso) {
        this.dashboardOffersModelArrayList = dashboardOffersModelArrayList;
        this.context = context;
        this.util = new Util(context);
        this.picasso = picasso;
        // The cast throws ClassCastException if the context does not implement ActionCall.
        actions = (ActionCall) context;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final ImageView image;

        public MyViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.image);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time rather than bind time, so the model
                    // matches the list as it is now.
                    DashboardOffersModel dashboardOffersModel = dashboardOffersModelArrayList.get(getAdapterPosition());
                    actions.actionCall(dashboardOffersModel);
                }
            });
        }
    }

    @Override
    public NewOffersAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_new_ui_slidingimage, parent, false);
        return new MyViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        DashboardOffersModel dashboardOffersModel =dashboardOffersModelArrayList.get(position);
        // fit() makes Picasso wait until the ImageView is measured and then resize the image to
        // its bounds. The error drawable covers failed loads.
        picasso.load(dashboardOffersModel.getFileName()).error(context.getResources().getDrawable(R.drawable.banner)).fit().into(holder.image);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return dashboardOffersModelArrayList == null ? 0 : dashboardOffersModelArrayList.size();
    }

    public interface ActionCall {
        void actionCall(DashboardOffersModel dashboardOffersModel);
    }
}
