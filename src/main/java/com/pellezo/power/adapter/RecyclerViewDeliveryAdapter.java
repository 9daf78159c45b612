/*
 * Displays each QuoteAddList item as a single read-only row of part text and quantity from
 * R.layout.row_recycler_part_example. The list passed in is held by reference rather than copied,
 * so changes made by the caller appear once the adapter is notified.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.model.QuoteAddList;

import java.util.List;

public class RecyclerViewDeliveryAdapter extends RecyclerView.Adapter<RecyclerViewDeliveryAdapter.MyViewHolder> {
    Context context;
    List<QuoteAddList> arrayList;
    String mFrom = "";

    public RecyclerViewDeliveryAdapter(Context context, List<QuoteAddList> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        mFrom="";

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_recycler_part_example, null);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        QuoteAddList productCategory = arrayList.get(position);
        String vin_no=productCategory.getVin_No();
        // A VIN that is empty or the literal text "null" is left out, and the row shows only the
        // description. Otherwise the row reads "description - VIN", e.g. "Brake pad - ABC123".
        if(vin_no.equals("") ||vin_no.equals("null")) {
            Log.e("vin_no","gyhshhshsj"+vin_no);
            holder.tv_part_items.setText(productCategory.getPart_desc());
        }else {
            Log.e("vin_no","gyjj"+vin_no);
            holder.tv_part_items.setText(productCategory.getPart_desc()+" - "+productCategory.getVin_No());


        }
        holder.tv_qty.setText(productCategory.getQuantity());



    }

    @Override
    public int getItemCount() {

        return arrayList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_part_items, tv_qty;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_part_items = (TextView) itemView.findViewById(R.id.tv_part_items);
            tv_qty = (TextView) itemView.findViewById(R.id.tv_qty);
        }

    }
}
