/*
 * Binds a list of per-warehouse stock records to RecyclerView rows: onCreateViewHolder inflates
 * the row with the stored context, each holder looks up its three text views once, and
 * onBindViewHolder copies the record at that position into them. The adapter reads the caller's
 * list directly, not a copy, so the caller must notify the adapter after changing that list.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.model.SORealTimeStockDetailsModel;

import java.util.ArrayList;

/**
 * One row per warehouse holding the part: warehouse name, warehouse code and the stock on hand.
 */
public class AvailableRealTimeStockAdapter extends RecyclerView.Adapter<AvailableRealTimeStockAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<SORealTimeStockDetailsModel> arrayList;

    public AvailableRealTimeStockAdapter(Context context, ArrayList<SORealTimeStockDetailsModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is still
        // passed so the row's layout params are resolved against it.
        View view = LayoutInflater.from(context).inflate(R.layout.row_available_real_time_stock, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        SORealTimeStockDetailsModel model = arrayList.get(position);
        holder.tv_warehouse_name.setText(model.getWarehouseName());
        holder.tv_warehouse_code.setText(model.getWarehouseCode());
        // String.valueOf turns the stock into text; a plain int passed to setText would be read as
        // a string resource id.
        holder.tv_stock.setText(String.valueOf(model.getStock()));
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_warehouse_name, tv_warehouse_code, tv_stock;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_warehouse_name = itemView.findViewById(R.id.tv_warehouse_name);
            tv_warehouse_code = itemView.findViewById(R.id.tv_warehouse_code);
            tv_stock = itemView.findViewById(R.id.tv_stock);
        }
    }
}
