/*
 * Shows a preview list of BPGarageFleetModel entries in the same row layout that the plan preview
 * adapter uses. Each row binds the entry's name, code and target total, with a litre or rupee unit
 * chosen from the target type. Every position is created as an ItemHolder, so binding casts
 * without checking.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.model.BPGarageFleetModel;

import java.util.ArrayList;

public class BPViewPlanPreviewOneAdapter extends RecyclerView.Adapter<BPViewPlanPreviewOneAdapter.ViewHolder> {

    Context context;

    ArrayList<BPGarageFleetModel> arraylist;

    public BPViewPlanPreviewOneAdapter(Context context, ArrayList<BPGarageFleetModel> arraylist) {
        this.context = context;
        this.arraylist = arraylist;

    }

    @Override
    public BPViewPlanPreviewOneAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the plan preview row layout, so the same three text view ids must exist in it for
        // this model's fields.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_bp_vp_list_preview, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {


        // A failure while binding, for example a null target type, is printed and stops binding
        // that row only.
        try {

            ItemHolder itemholder = (ItemHolder) holder;
            BPGarageFleetModel bpViewPlanDateModel = arraylist.get(position);
            itemholder.tv1_bp_vp_parts.setText(bpViewPlanDateModel.getName());
            itemholder.tv1_bp_vp_parts_num.setText(bpViewPlanDateModel.getCode());

            // Target type "0" appends " Ltrs" and "1" prefixes "₹ ", so a total of 1200 shows as
            // "1200 Ltrs" or "₹ 1200". Any other type leaves the field's current text unchanged.
            if (bpViewPlanDateModel.getTarget_type().equals("0")) {
                itemholder.tv1_bp_vp_parts_target.setText(bpViewPlanDateModel.getTargetTot() + " Ltrs");
            } else if (bpViewPlanDateModel.getTarget_type().equals("1")) {
                itemholder.tv1_bp_vp_parts_target.setText("\u20B9" + " " + bpViewPlanDateModel.getTargetTot());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The row count reads the caller-owned list directly.
        return arraylist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Every row view is registered with its own holder as the click listener.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            int position = getAdapterPosition();
            BPGarageFleetModel bpViewPlanDateModel = arraylist.get(position);
        }
    }

    /**
     * Finds the name, code and target views once per holder, and the bind step then only sets
     * their text.
     */
    public class ItemHolder extends BPViewPlanPreviewOneAdapter.ViewHolder implements View.OnClickListener {
        TextView tv1_bp_vp_parts, tv1_bp_vp_parts_num, tv1_bp_vp_parts_target;

        public ItemHolder(View itemView) {
            super(itemView);
            tv1_bp_vp_parts = (TextView) itemView.findViewById(R.id.tv1_bp_vp_parts);
            tv1_bp_vp_parts_num = (TextView) itemView.findViewById(R.id.tv1_bp_vp_parts_num);
            tv1_bp_vp_parts_target = (TextView) itemView.findViewById(R.id.tv1_bp_vp_parts_target);
        }
    }
}
