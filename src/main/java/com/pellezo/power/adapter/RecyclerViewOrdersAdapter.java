/*
 * Lists plain string menu items under a shared header and forwards each tap to the hosting
 * context, passing the tapped item and the header, when that context implements
 * DashboardInterface. The listener is resolved once in the constructor. If the context does not
 * implement the interface, the cast throws, the exception is printed, the listener stays null and
 * taps do nothing.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.interfaces.DashboardInterface;

import java.util.ArrayList;

public class RecyclerViewOrdersAdapter extends RecyclerView.Adapter<OrdersViewHolder> {
    ArrayList<String> items;
    Context context;
    private DashboardInterface listener = null;
    String header;

    public RecyclerViewOrdersAdapter(ArrayList<String> items, Context context, String header) {
        this.items = items;
        this.context = context;
        this.header = header;
        try {
            listener = (DashboardInterface) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public OrdersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_list_item, parent, false);
        return new OrdersViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OrdersViewHolder holder, final int position) {
        // bind receives the item text, the context and the header. The click handler below looks
        // up the item by the position captured at this bind.
        holder.bind(items.get(position), context, header);
        holder.cl_dashboard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.e("asas","wewe");
                if (listener != null) {
                    listener.onDashboardMenuClicked(items.get(position), header);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


}
