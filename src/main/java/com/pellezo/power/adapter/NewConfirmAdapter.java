/*
 * Shows a read-only summary of cart items on an order confirmation screen. The mFrom string picks
 * both the row layout and how each row is filled. The battery-sale string resource gets numbered
 * battery rows, "enquiry" gets quantity-only rows, and any other value gets price and quantity.
 * The adapter keeps no state beyond the list it is given and makes no callbacks.
 */
package com.pellezo.power.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.model.RecyclerViewCartModel;
import com.pellezo.power.utils.Util;

import java.util.ArrayList;

public class NewConfirmAdapter extends RecyclerView.Adapter<NewConfirmAdapter.MyViewHolder> {

    Context context;
    ArrayList<RecyclerViewCartModel> arrayList;
    String mFrom;
    AppCompatActivity act;
    /**
     * Holds the host cast to the empty ProductItemActionListener interface. A failed cast is
     * caught, leaving this null.
     */
    private ProductItemActionListener listener = null;

    /**
     * Takes a Util from the caller instead of creating one.
     */
    public NewConfirmAdapter(Context context, ArrayList<RecyclerViewCartModel> arrayList, String mFrom, AppCompatActivity act, Util util_, String mRole) {
        this.util_ = util_;
        this.context = context;
        try {
            this.listener = (ProductItemActionListener) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.arrayList = arrayList;
        this.mFrom = mFrom;
        this.act = act;
        this.mRole = mRole;
    }

    Util util_;
    String mRole = "";

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // mFrom is compared with the resource string's value. Both layouts must contain tv_name,
        // tv_rupees and tv_qty, which the holder looks up.
        if (mFrom.equals(context.getResources().getString(R.string.newsaleBattery))) {
            view = LayoutInflater.from(context).inflate(R.layout.row_order_confirm_new_, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.row_order_confirm_new, parent, false);
        }

        return new MyViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        RecyclerViewCartModel model = arrayList.get(position);
        if (mFrom.equals(context.getResources().getString(R.string.newsaleBattery))) {
            holder.tv_name.setText(model.getPartName());
            // In battery mode tv_qty shows the warehouse name, and tv_rupees shows a label with a
            // 1-based two-digit index: position 0 gives "01" and position 11 gives "12".
            holder.tv_qty.setText(model.getWarehouseName());
            holder.tv_rupees.setText(context.getResources().getString(R.string.battery) + " " + String.format("%02d", position + 1));
        } else if (mFrom.equals("enquiry")) {
            holder.tv_name.setText(String.valueOf(model.getPartName()));
            holder.tv_qty.setText("Qty: " + (model.getPartQuantity()));
            // Enquiry rows hide the price field. Each position has its own view type, so this
            // hidden state is not carried to other positions.
            holder.tv_rupees.setVisibility(View.GONE);
        } else {
            holder.tv_name.setText(model.getPartName());
            // Shows the total with two decimals, for example 99.5 as "99.50".
            holder.tv_rupees.setText(context.getResources().getString(R.string.rupee_symbol) + " " + String.format("%.2f", model.getTotal_price()));
            holder.tv_qty.setText(context.getResources().getString(R.string.qty) + " : " + (model.getPartQuantity()));
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (arrayList == null) ? 0 : arrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name, tv_qty, tv_rupees;

        private MyViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_rupees = itemView.findViewById(R.id.tv_rupees);
            tv_qty = itemView.findViewById(R.id.tv_qty);
        }
    }

    public interface ProductItemActionListener {

    }

    /**
     * Gives every position its own view type, so holders are not shared between positions.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
