/*
 * Lists collected-coupon records as tappable rows showing date, paid status, customer name and
 * code, and total in rupees. The adapter is typed on MyViewHolder, but rows are created as its
 * ViewHolder subclass and cast back when bound. A tap on a row passes its position to intent() on
 * the context, if the context implements CouponListAdapterInterface.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.model.CouponlistModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CouponListAdapter extends RecyclerView.Adapter<CouponListAdapter.MyViewHolder> {

    Context context = null;
    RecyclerView recyclerView = null;
    /**
     * Public so that outside code can read or change the shown records.
     */
    public ArrayList<CouponlistModel> couponlistModelArrayList = null;

    private CouponListAdapterInterface listener = null;

    public CouponListAdapter(Context context, RecyclerView recyclerView, ArrayList<CouponlistModel> couponlistModelArrayList) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.couponlistModelArrayList = couponlistModelArrayList;

        try {
            listener = (CouponListAdapterInterface) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets the host react to a row tap, given the tapped row's position.
     */
    public interface CouponListAdapterInterface {
        void intent(int position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View view) {
            super(view);

        }
    }

    /**
     * Returning the ViewHolder subclass is allowed because it extends MyViewHolder, the adapter's
     * declared holder type.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final View view = LayoutInflater.from(context).inflate(R.layout.row_collected_coupn_list, parent, false);

        return new ViewHolder(view);
    }

    /**
     * Holds the row views; MyViewHolder itself holds none, so onBindViewHolder casts to this
     * class.
     */
    public class ViewHolder extends MyViewHolder {

        TextView tv_date = null, tv_status = null, tv_name = null, tv_code = null, tv_value = null;
        ConstraintLayout cl_top = null;
        View view_footer = null;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_date = itemView.findViewById(R.id.tv_date);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_code = itemView.findViewById(R.id.tv_code);
            tv_value = itemView.findViewById(R.id.tv_value);
            view_footer = itemView.findViewById(R.id.view_footer);
            cl_top = itemView.findViewById(R.id.cl_top);

        }
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holders, final int position) {

        try {

            // Every holder comes from onCreateViewHolder, which makes only this subclass, so the
            // cast holds for every row.
            ViewHolder holder = (ViewHolder) holders;

            final CouponlistModel couponlistModel = couponlistModelArrayList.get(position);

            String tempDate = "";

            try {

                // Converts the stored "yyyy-MM-dd HH:mm:ss" text into "dd/MM/yyyy", dropping the
                // time.
                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");
                Date date = inputFormat.parse(couponlistModel.getDate());
                tempDate = outputFormat.format(date);

            } catch (ParseException e) {
                // When the date does not parse, the date view is left blank.
                e.printStackTrace();
            }

            holder.tv_date.setText(tempDate);
            holder.tv_status.setText(couponlistModel.getPaid_status());

            // The status comparison ignores case: any form of "Pending" is orange and every other
            // status is green.
            if (couponlistModel.getPaid_status().equalsIgnoreCase("Pending")) {

                holder.tv_status.setTextColor(context.getResources().getColor(R.color.colorOrange_new));

            } else {

                holder.tv_status.setTextColor(context.getResources().getColor(R.color.green_new));

            }

            holder.tv_name.setText(couponlistModel.getCus_name());
            holder.tv_code.setText(couponlistModel.getCus_code());
            // Shows the rupee symbol resource, a space and the total with two decimals.
            holder.tv_value.setText(context.getResources().getString(R.string.rupee_symbol) + " " + String.format("%.2f", couponlistModel.getTotal()));

            try {

                // Only the last row shows the footer, so it appears once, below the list.
                if (position == couponlistModelArrayList.size() - 1){

                    holder.view_footer.setVisibility(View.VISIBLE);

                } else {

                    holder.view_footer.setVisibility(View.GONE);

                }

            } catch (Exception e) {

                e.printStackTrace();

            }

            holder.cl_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {

                        // Passes the position captured when this row was bound.
                        listener.intent(position);

                    }
                }
            });
        } catch (Resources.NotFoundException e) {

            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return couponlistModelArrayList == null ? 0 : couponlistModelArrayList.size();
    }
}
