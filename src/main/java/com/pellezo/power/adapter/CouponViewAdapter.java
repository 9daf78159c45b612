/*
 * Shows the coupon entries as read-only rows, each with the type name and unit value, the count
 * after "Qty :", and the total with two decimals. A footer view is shown under the last row only.
 * Binding errors are printed and do not stop the list.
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

public class CouponViewAdapter extends RecyclerView.Adapter<CouponViewAdapter.ViewHolder>{

    Context context;
    ArrayList<CouponEntryModel> couponEntryModelArrayList = null;

    public CouponViewAdapter(Context context, ArrayList<CouponEntryModel> couponEntryModelArrayList) {
        this.context = context;
        this.couponEntryModelArrayList = couponEntryModelArrayList;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        final View view = LayoutInflater.from(context).inflate(R.layout.row_order_confirm_new1, parent, false);

        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name = null, tv_qty = null, tv_rupees = null;
        View view_footer = null;

        public ViewHolder(View itemview){
            super(itemview);

            tv_name     = itemview.findViewById(R.id.tv_name);
            tv_qty      = itemview.findViewById(R.id.tv_qty);
            tv_rupees   = itemview.findViewById(R.id.tv_rupees);
            view_footer = itemview.findViewById(R.id.view_footer);
        }
    }

    @Override
    public int getItemCount() {

        return couponEntryModelArrayList == null ? 0 : couponEntryModelArrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        try {

            CouponEntryModel couponEntryModel = couponEntryModelArrayList.get(position);

            // Name and value are joined with " - "; for example a value of 10 shows as "10.00"
            // after the type name.
            holder.tv_name.setText(couponEntryModel.getCoupon_type()+" - "+String.format("%.2f",couponEntryModel.getCoupon_value()));
            holder.tv_qty.setText("Qty :"+couponEntryModel.getCoupon_count());
            holder.tv_rupees.setText(String.format("%.2f",couponEntryModel.getTotal_value()));

            try {

                // The footer is visible only at the last position and hidden elsewhere, because
                // holders are reused and may still show it from an earlier binding.
                if (position == couponEntryModelArrayList.size() - 1){

                    holder.view_footer.setVisibility(View.VISIBLE);

                } else {

                    holder.view_footer.setVisibility(View.GONE);

                }

            } catch (Exception e) {

                e.printStackTrace();

            }


        } catch (Exception e){
            e.printStackTrace();
        }


    }

}
