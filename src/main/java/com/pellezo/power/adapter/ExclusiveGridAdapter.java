/*
 * Fills a grid or slider of dashboard offer tiles, each with an image loaded through Picasso and,
 * depending on the mode given at construction, a title and a play button. The mode decides the row
 * layout in onCreateViewHolder: layout_whats_new for mode 2 and row_exclusive_slidingimage for
 * every other mode. It also decides which extra views onBindViewHolder shows. In modes 3 and 4,
 * play-button taps go to the exclusive-interface video player with the tile's file link. The
 * constructor casts the context to Actions without a try block, so a context that does not
 * implement Actions makes construction throw ClassCastException.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.pellezo.power.Constant_interface;
import com.pellezo.power.R;
import com.pellezo.power.interfaces.Actions;
import com.pellezo.power.model.DashboardOffersModel;
import com.pellezo.power.utils.Util;

import java.util.ArrayList;

public class ExclusiveGridAdapter extends RecyclerView.Adapter<ExclusiveGridAdapter.MyViewHolder> {

    private ArrayList<DashboardOffersModel> dashboardOffersModelArrayList = new ArrayList<>();

    private Context context;
    private Picasso picasso;
    private Util util;
    private Actions actions = null;
    /**
     * Mode 1 shows only the image and mode 2 adds the title. Modes 3 and 4 also show a play button
     * that starts the video. Any other value shows the play button, but tapping it starts nothing.
     */
    private int mode;


    public ExclusiveGridAdapter(ArrayList<DashboardOffersModel> dashboardOffersModelArrayList, Context context, Picasso picasso, int mode) {
        this.dashboardOffersModelArrayList = dashboardOffersModelArrayList;
        this.context = context;
        util = new Util(context);
        this.mode = mode;
        actions = (Actions) context;

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating the layout
        View view;
        if (mode == 2) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_whats_new, parent, false);
        } else if (mode == 4) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_exclusive_slidingimage, parent ,false);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_exclusive_slidingimage, parent ,false);
        }

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        final DashboardOffersModel dashboardOffersModel = dashboardOffersModelArrayList.get(position);
        // The banner drawable is shown both while loading and when the load fails. fit() waits
        // until the image view has been measured. Tiles without a file name show their own drawable.
        (dashboardOffersModel.getFileName().isEmpty() ? Picasso.get().load(dashboardOffersModel.getImageDrawable()) : Picasso.get()
                .load(dashboardOffersModel.getFileName()))
                .fit().centerCrop()
                .placeholder(context.getResources().getDrawable(R.drawable.banner))
                .error(context.getResources().getDrawable(R.drawable.banner))
                .into(holder.image);

        // Mode 1 hides the title and play button explicitly. Mode 2 sets only the title, so the
        // play button keeps the visibility it had in the inflated layout.
        if (mode == 1) {
            holder.tv_title.setVisibility(View.GONE);
            holder.iv_play.setVisibility(View.GONE);
        } else if (mode == 2) {
            holder.tv_title.setVisibility(View.VISIBLE);
            holder.tv_title.setText(dashboardOffersModel.getPartName());
        } else {
            holder.tv_title.setVisibility(View.VISIBLE);
            holder.iv_play.setVisibility(View.VISIBLE);
            holder.tv_title.setText(dashboardOffersModel.getPartName());
            // The listener captures this tile's model and is replaced on every bind. Tapping
            // therefore plays the link of the tile currently bound to the holder.
            holder.iv_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mode == 3) {
                        Constant_interface.getExclusiveInterfaces().playVideo(dashboardOffersModel.getFile_link());
                    }else if (mode == 4) {
                        Constant_interface.getExclusiveInterfaces().playVideo(dashboardOffersModel.getFile_link());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return dashboardOffersModelArrayList == null ? 0 : dashboardOffersModelArrayList.size();
    }

    // View Holder class

    public class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_title;
        private ImageView image ,iv_play;




        public MyViewHolder(View view) {
            super(view);

            image = (ImageView) view.findViewById(R.id.image);
            iv_play = (ImageView) view.findViewById(R.id.iv_play);
            tv_title = (TextView) view.findViewById(R.id.tv_title);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }




    }
}
