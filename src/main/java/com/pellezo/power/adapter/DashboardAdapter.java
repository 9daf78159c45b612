/*
 * Turns a list of tile models into tappable RecyclerView rows. The constructor tries to use the
 * context as the tap listener. Each bind sets the title and, when there is one, the icon, then
 * attaches a click handler that passes that tile's title back to the listener. The title string is
 * the only thing handed back, so the host tells tiles apart by it.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.model.DashboardModel;

import java.util.ArrayList;

/**
 * Home-screen tiles (icon and title). A tap sends the tile's title to the hosting context, which
 * chooses the screen to open from it.
 */
public class DashboardAdapter extends RecyclerView.Adapter<DashboardAdapter.DashboardViewHolder> {
    private final ArrayList<DashboardModel> items;
    private final Context context;
    /**
     * Stays null when the context does not implement the interface; each tap checks for that
     * before calling it.
     */
    private DashboardIntentInterface listener = null;

    public DashboardAdapter(Context context, ArrayList<DashboardModel> items) {
        this.context = context;
        this.items = items;
        try {
            // The context only has to implement DashboardIntentInterface. If it doesn't, taps do
            // nothing.
            listener = (DashboardIntentInterface) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public DashboardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_dashboard_tile, parent, false);
        return new DashboardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DashboardViewHolder holder, int position) {
        final DashboardModel dashboardModel = items.get(position);
        holder.tv_title.setText(dashboardModel.getTitle());
        // An icon of 0 means no drawable resource id was given, so setImageResource is not called.
        if (dashboardModel.getIcon() != 0) {
            holder.iv_icon.setImageResource(dashboardModel.getIcon());
        }
        // The handler is set again on each bind and captures this position's model, so a recycled
        // row reports the tile it shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.getIntentString(dashboardModel.getTitle());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class DashboardViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        ImageView iv_icon;

        DashboardViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            iv_icon = itemView.findViewById(R.id.iv_icon);
        }
    }

    public interface DashboardIntentInterface {
        void getIntentString(String item);
    }
}
