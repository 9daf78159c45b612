/*
 * Lists dashboard menu entries in one of two row styles chosen by the constructor's type argument:
 * 0 shows the title with a separate icon image, 1 shows the title with the icon drawn at its
 * start. Each row's click sends the clicked entry's title, with an empty second argument, to the
 * DashboardInterface that the hosting context implements. When the context does not implement that
 * interface, the listener stays null and clicks do nothing.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.interfaces.DashboardInterface;
import com.pellezo.power.model.DashboardModel;

import java.util.ArrayList;

public class NewUIMenuQuickLinkAdapter extends RecyclerView.Adapter<NewUIMenuQuickLinkAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<DashboardModel> dashboardModelArrayList = new ArrayList<>();
    private int type = 0;
    private SharedPreferences employeePreference;
    private SharedPreferences customerPreference;
    private DashboardInterface listener;

    /**
     * The type value is fixed for the adapter's lifetime and picks the layout for every row. The
     * two SharedPreferences are stored but not read by any code in this class.
     */
    public NewUIMenuQuickLinkAdapter(Context context, ArrayList<DashboardModel> dashboardModelArrayList, SharedPreferences employeePreference, SharedPreferences customerPreference, int type) {
        this.context = context;
        this.dashboardModelArrayList = dashboardModelArrayList;
        this.employeePreference = employeePreference;
        this.customerPreference = customerPreference;
        this.type = type;
        try {
            // A context that does not implement DashboardInterface throws ClassCastException here.
            // The exception is printed and listener keeps its null value, which the click handlers
            // check.
            listener = (DashboardInterface) context;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only 0 and 1 are handled. Type 0 inflates row_new_ui_menu_item with an ImageView, and
        // type 1 inflates row_new_ui_menu_item1, where the icon goes into the text view.
        if (type == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_new_ui_menu_item, parent, false);
            return new ViewHolder1(view);
        } else if (type == 1) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_new_ui_menu_item1, parent, false);
            return new ViewHolder2(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        if (holder instanceof ViewHolder1) {
            final ViewHolder1 holder1 = (ViewHolder1) holder;
            // Binding reads the entry at the bound position. The click handlers look the entry up
            // again at click time, so the title they send matches the row's current position.
            DashboardModel mDashboardItem = dashboardModelArrayList.get(position);
            holder1.textView.setText(mDashboardItem.getTitle());
            holder1.imageView.setImageResource(mDashboardItem.getIcon());

        } else if (holder instanceof ViewHolder2) {
            final ViewHolder2 holder2 = (ViewHolder2) holder;
            DashboardModel mDashboardItem = dashboardModelArrayList.get(position);
            holder2.tv1.setText(mDashboardItem.getTitle());
            // getIcon is used as a drawable resource id. It is placed as the start-side compound
            // drawable, so it follows layout direction: left in left-to-right text and right in
            // right-to-left text.
            holder2.tv1.setCompoundDrawablesRelativeWithIntrinsicBounds(context.getResources().getDrawable(mDashboardItem.getIcon()), null, null, null);
        }
    }

    @Override
    public int getItemCount() {
        // Same null guard as the other adapters: a null list shows no rows.
        return (dashboardModelArrayList == null) ? 0 : dashboardModelArrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View view) {
            super(view);


        }


    }

    /**
     * Row holder for type 0. It keeps the title and icon views and attaches a click handler once
     * per holder instead of on every bind.
     */
    private class ViewHolder1 extends MyViewHolder {
        private TextView textView;
        private ImageView imageView;

        public ViewHolder1(View view) {
            super(view);
            textView = view.findViewById(R.id.r_n_u_m_i_tv1);
            imageView = view.findViewById(R.id.r_n_u_m_i_iv1);
            // getAdapterPosition is read when the click happens, so a holder reused for another
            // row reports that row's title.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onDashboardMenuClicked(dashboardModelArrayList.get(getAdapterPosition()).getTitle(), "");
                    }
                }
            });

        }
    }

    /**
     * Row holder for type 1. The second layout reuses the id r_n_u_m_i_tv1 for its text view, and
     * there is no image view to look up.
     */
    private class ViewHolder2 extends MyViewHolder {
        private TextView tv1;

        public ViewHolder2(View view) {
            super(view);
            tv1 = view.findViewById(R.id.r_n_u_m_i_tv1);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onDashboardMenuClicked(dashboardModelArrayList.get(getAdapterPosition()).getTitle(), "");
                    }
                }
            });
        }


    }
}
