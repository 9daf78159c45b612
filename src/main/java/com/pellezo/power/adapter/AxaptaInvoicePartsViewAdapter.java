/*
 * Binds invoice part lines to the two-column row layout it shares with the back-order list. Each
 * holder sets its two fixed column labels once, when it is created, and each bind fills the two
 * value fields from the model at that position. The list is typed with a wildcard so that a
 * subclass can pass a list of a subtype of the invoice part model.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.model.AxaptaInvoicePartsDetailsModel;

import java.util.ArrayList;

/**
 * The part lines of an AX invoice: item id and quantity on each row, in the two-column row
 * that the list screen uses. BackOrdersPartsViewAdapter draws back-order part lines with it.
 */
public class AxaptaInvoicePartsViewAdapter extends RecyclerView.Adapter<AxaptaInvoicePartsViewAdapter.ViewHolder> {

    /**
     * The wildcard type lets nothing be added through this field; the row count is the list's
     * size.
     */
    ArrayList<? extends AxaptaInvoicePartsDetailsModel> arraylist;

    public AxaptaInvoicePartsViewAdapter(Context context, ArrayList<? extends AxaptaInvoicePartsDetailsModel> arraylist) {
        this.arraylist = arraylist;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_backorderslist, parent, false);
        return new ViewHolder(itemview);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AxaptaInvoicePartsDetailsModel dataitem = arraylist.get(position);
        holder.tv_num1.setText(dataitem.getItem_id());
        holder.tv_num2.setText(dataitem.getQty());
    }

    @Override
    public int getItemCount() {
        return arraylist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name1, tv_name2, tv_num1, tv_num2;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name1 = itemView.findViewById(R.id.tv1_name_);
            tv_name2 = itemView.findViewById(R.id.tv1_name);
            tv_num1 = itemView.findViewById(R.id.tv_num1);
            tv_num2 = itemView.findViewById(R.id.tv_num2);
            // The labels are the same on every row, so they are set once per holder rather than on
            // each bind.
            tv_name1.setText("Part Number");
            tv_name2.setText("Quantity");
        }
    }
}
