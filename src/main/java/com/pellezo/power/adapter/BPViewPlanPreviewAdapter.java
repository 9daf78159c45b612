/*
 * Shows a read-only preview list of planned customers from BPViewPlanDateModel, with the same row
 * layout for every entry. Each row binds the customer name, the code and the target, with a litre
 * or rupee unit chosen from the target id.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.model.BPViewPlanDateModel;

import java.util.ArrayList;

public class BPViewPlanPreviewAdapter extends RecyclerView.Adapter<BPViewPlanPreviewAdapter.ViewHolder> {

    Context context;

    ArrayList<BPViewPlanDateModel> arraylist;

    public BPViewPlanPreviewAdapter(Context context, ArrayList<BPViewPlanDateModel> arraylist) {
        this.context = context;
        this.arraylist = arraylist;

    }

    @Override
    public BPViewPlanPreviewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every position gets an ItemHolder. That is what lets
        // onBindViewHolder cast unconditionally.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_bp_vp_list_preview, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(BPViewPlanPreviewAdapter.ViewHolder holder, int position) {


        // Any exception here, such as a null target id, prints a stack trace and leaves the rest
        // of the row's views unbound.
        try {

            ItemHolder itemholder = (ItemHolder) holder;
            BPViewPlanDateModel bpViewPlanDateModel = arraylist.get(position);
            itemholder.tv1_bp_vp_parts.setText(bpViewPlanDateModel.getCustomer_name());
            itemholder.tv1_bp_vp_parts_num.setText(bpViewPlanDateModel.getCustomer_code());

            // A target id of "0" gives "<amount> Ltrs" and "1" gives "₹ <amount>", so 250 becomes
            // "250 Ltrs" or "₹ 250". Other ids keep whatever text the recycled view already had.
            if (bpViewPlanDateModel.getTarget_id().equals("0")) {
                itemholder.tv1_bp_vp_parts_target.setText(bpViewPlanDateModel.getTarget_amt() + " Ltrs");
            } else if (bpViewPlanDateModel.getTarget_id().equals("1")) {
                itemholder.tv1_bp_vp_parts_target.setText("\u20B9" + " " + bpViewPlanDateModel.getTarget_amt());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public int getItemCount() {
        // The count reads the list passed to the constructor, so the caller keeps ownership of
        // that list and must keep it non-null.
        return arraylist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
        }
    }

    /**
     * Caches the three text views that onBindViewHolder fills, so bind does no view lookups.
     */
    public class ItemHolder extends BPViewPlanPreviewAdapter.ViewHolder implements View.OnClickListener {
        TextView tv1_bp_vp_parts, tv1_bp_vp_parts_num, tv1_bp_vp_parts_target;

        public ItemHolder(View itemView) {
            super(itemView);
            tv1_bp_vp_parts = (TextView) itemView.findViewById(R.id.tv1_bp_vp_parts);
            tv1_bp_vp_parts_num = (TextView) itemView.findViewById(R.id.tv1_bp_vp_parts_num);
            tv1_bp_vp_parts_target = (TextView) itemView.findViewById(R.id.tv1_bp_vp_parts_target);
        }
    }
}
