/*
 * Lists the chosen coupon entries as read-only rows of type name, "Qty :" with the count, and the
 * total with two decimals. Any exception while binding a row is printed and the row is left partly
 * filled.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.model.CouponEntryModel;

import java.util.ArrayList;

public class CouponSubmitionAdapter extends RecyclerView.Adapter<CouponSubmitionAdapter.ViewHolder>{

    Context context;
    ArrayList<CouponEntryModel> couponEntryModelArrayList = null;

    public CouponSubmitionAdapter(Context context, ArrayList<CouponEntryModel> couponEntryModelArrayList) {
        this.context = context;
        this.couponEntryModelArrayList = couponEntryModelArrayList;

    }

    @NonNull
    @Override
    public CouponSubmitionAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        final View view = LayoutInflater.from(context).inflate(R.layout.row_order_confirm_new, parent, false);

        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name = null, tv_qty = null, tv_rupees = null;

        public ViewHolder(View itemview){
            super(itemview);

            tv_name     = itemview.findViewById(R.id.tv_name);
            tv_qty      = itemview.findViewById(R.id.tv_qty);
            tv_rupees   = itemview.findViewById(R.id.tv_rupees);
        }
    }

    @Override
    public int getItemCount() {

        return couponEntryModelArrayList == null ? 0 : couponEntryModelArrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final CouponSubmitionAdapter.ViewHolder holder, int position) {

        try {

            CouponEntryModel couponEntryModel = couponEntryModelArrayList.get(position);

            holder.tv_name.setText(couponEntryModel.getCoupon_type());
            // The count is shown as is, so zero appears as "Qty :0".
            holder.tv_qty.setText("Qty :"+couponEntryModel.getCoupon_count());
            holder.tv_rupees.setText(String.format("%.2f",couponEntryModel.getTotal_value()));

        } catch (Exception e){
            e.printStackTrace();
        }


    }

}
