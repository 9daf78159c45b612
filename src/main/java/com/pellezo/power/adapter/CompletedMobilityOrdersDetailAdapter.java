/*
 * Lists the parts of a completed order in a RecyclerView, one row per CompletedOrderPartsModel,
 * showing price, part details, quantity and a status line. The status line is built in two steps:
 * the line status and an icon matched against a caller-supplied index-to-status map, then, for
 * approval values 0, 1 or 2, a surveyor status text and colour that replace that text. The
 * constructor needs the context to be a BaseActivity, because it reads the company name from it.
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
import com.pellezo.power.activities.BaseActivity;
import com.pellezo.power.model.CompletedOrderPartsModel;
import com.pellezo.power.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class CompletedMobilityOrdersDetailAdapter extends RecyclerView.Adapter<CompletedMobilityOrdersDetailAdapter.ViewHolder> {
    Context context;
    ArrayList<CompletedOrderPartsModel> arraylist;
    /**
     * Maps status slots 0 to 6 to the status strings that decide the icon colour; the caller's map
     * replaces this empty default.
     */
    private HashMap<Integer, String> order_status = new HashMap<>();
    Util util;
    private final String build;

    public CompletedMobilityOrdersDetailAdapter(Context context, ArrayList<CompletedOrderPartsModel> arraylist, HashMap<Integer, String> order_status) {
        this.context = context;
        util = new Util(this.context);
        this.arraylist = arraylist;
        this.order_status = order_status;
        // The cast runs outside any try block, so a context that is not a BaseActivity makes the
        // constructor throw ClassCastException.
        build = ((BaseActivity) this.context).getCompanyName();
    }

    @Override
    public CompletedMobilityOrdersDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_completed_mobility_orders_detail, viewGroup, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CompletedMobilityOrdersDetailAdapter.ViewHolder viewHolder, final int i) {
        // Any exception while binding, for example a null line status, is caught and printed, so
        // the row stays as far as it was bound and no crash follows.
        try {
            ItemHolder itemHolder = (ItemHolder) viewHolder;
            CompletedOrderPartsModel lists = arraylist.get(i);

            itemHolder.tv_price_lable.setVisibility(View.VISIBLE);
            itemHolder.tv_price.setVisibility(View.VISIBLE);
            itemHolder.tv_price_lable.setText(context.getResources().getString(R.string.total_price));
            // Formats the total to two decimals after a currency sign, for example 1234.5 becomes
            // "1234.50"; String.format uses the default locale, so the decimal separator follows
            // it.
            itemHolder.tv_price.setText("\u20B9 " + String.format("%.2f", lists.getTotalPriceNew()));

            itemHolder.tv_part_name.setText(lists.getPartName());
            itemHolder.tv_part_number.setText(lists.getPartNumber());
            itemHolder.tv_qty.setText(context.getResources().getString(R.string.qty_new_ui) + " : " + lists.getQuantity());

            // An empty line status skips both the status text and the icon.
            if (!lists.getLineStatus().isEmpty()) {
                itemHolder.tv_status.setText(context.getResources().getString(R.string.status) + " " + lists.getLineStatus());

                // Icons are matched only when the map has at least five entries; keys 5 and 6 can
                // still be missing, and get then returns null, which equals never matches.
                if (order_status != null && order_status.size() >= 5) {
                    // Checked in order 0, 1, 2, 3, 5, then 4 or 6, and the first match wins; slots
                    // 1, 4 and 6 all give the red icon, and a status with no match keeps whatever
                    // icon the view already had.
                    if (lists.getLineStatus().equals(order_status.get(0))) {
                        itemHolder.tv_status.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.info_blue), null, null, null);
                    } else if (lists.getLineStatus().equals(order_status.get(1))) {
                        itemHolder.tv_status.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.info_red), null, null, null);
                    } else if (lists.getLineStatus().equals(order_status.get(2))) {
                        itemHolder.tv_status.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.info_orange), null, null, null);
                    } else if (lists.getLineStatus().equals(order_status.get(3))) {
                        itemHolder.tv_status.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.info_yellow), null, null, null);
                    } else if (lists.getLineStatus().equals(order_status.get(5))) {
                        itemHolder.tv_status.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.info_purple), null, null, null);
                    } else if (lists.getLineStatus().equals(order_status.get(4)) || lists.getLineStatus().equals(order_status.get(6))) {
                        itemHolder.tv_status.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.info_red), null, null, null);
                    }
                }
            }

            // Approval value 2 shows surveyor_status[1] in orange, 1 shows [0] in green and 0
            // shows [2] in blue; each replaces the line-status text set above, while the icon
            // stays.
            if (lists.getApprovalStatus() == 2) {
                itemHolder.tv_status.setText(context.getResources().getStringArray(R.array.surveyor_status)[1]);
                itemHolder.tv_status.setTextColor(context.getResources().getColor(R.color.colorOrange_new));
            } else if (lists.getApprovalStatus() == 1) {
                itemHolder.tv_status.setText(context.getResources().getStringArray(R.array.surveyor_status)[0]);
                itemHolder.tv_status.setTextColor(context.getResources().getColor(R.color.colorGreen));
            } else if (lists.getApprovalStatus() == 0) {
                itemHolder.tv_status.setText(context.getResources().getStringArray(R.array.surveyor_status)[2]);
                itemHolder.tv_status.setTextColor(context.getResources().getColor(R.color.colorblue));
            }

            // Hides the divider only on the last row, for example index 4 of a 5-item list.
            if (i == arraylist.size() - 1) {
                itemHolder.v1_1.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return arraylist == null ? 0 : arraylist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class ItemHolder extends ViewHolder {
        private final TextView tv_part_name;
        private final TextView tv_price;
        private final TextView tv_part_number;
        private final TextView tv_qty;
        private final View v1_1;
        private final TextView tv_status;
        private final TextView tv_price_lable;

        public ItemHolder(View v) {
            super(v);

            tv_part_name = v.findViewById(R.id.tv_part_name);
            tv_price = v.findViewById(R.id.tv_price);
            tv_part_number = v.findViewById(R.id.tv_part_number);
            tv_qty = v.findViewById(R.id.tv_qty);
            v1_1 = v.findViewById(R.id.v1_1);
            tv_status = v.findViewById(R.id.tv_status);
            tv_price_lable = v.findViewById(R.id.tv_price_lable);
        }
    }
}
