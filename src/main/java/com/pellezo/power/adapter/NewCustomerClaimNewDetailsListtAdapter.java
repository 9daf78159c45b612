/*
 * Shows claim line items in a RecyclerView, one row per ClaimNewModel, with name, id, quantity,
 * price, tax split and amount, plus an optional claim-quantity line and price-difference line when
 * those values were entered. Every row uses the same layout and an ItemHolder2. For each row, bind
 * first syncs the radio button and edit button to the model's agree status, then onBindViewHolder
 * fills in the text and wires up the clicks. Row taps, edit taps and taps on an unselected radio
 * button go to the hosting context through ClaimListAdapterInterface.intent1. Deselecting an item
 * clears its claim fields in the caller's own list and calls intent4.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.model.ClaimNewModel;

import java.util.ArrayList;

public class NewCustomerClaimNewDetailsListtAdapter extends RecyclerView.Adapter<NewCustomerClaimNewDetailsListtAdapter.ViewHolder> {

    /**
     * This is set only when the constructing Context implements ClaimListAdapterInterface;
     * otherwise the failed cast is caught, the field stays null and every click callback below is
     * skipped.
     */
    private ClaimListAdapterInterface listener = null;
    Context context;
    ArrayList<ClaimNewModel> claimListModelArrayNew;
    int LogoHolder = 2;
    int ItemHolder2 = 1;

    /**
     * Taken from the constructor's context and used for every label and currency symbol in the
     * rows.
     */
    Resources resources;

    public NewCustomerClaimNewDetailsListtAdapter(Context context, ArrayList<ClaimNewModel> claimListModelArrayNew) {
        this.context = context;
        try {
            listener = (ClaimListAdapterInterface) context;
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.claimListModelArrayNew = claimListModelArrayNew;

        resources = context.getResources();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_new_claim_list_new_ui, parent, false);
        // Every view type gets the same row layout and an ItemHolder2, which onBindViewHolder
        // relies on when it casts the holder.
        return new ItemHolder2(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class LogoHolder extends ViewHolder {

        public LogoHolder(View view) {
            super(view);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ClaimNewModel claimNewModel = claimListModelArrayNew.get(position);
        ItemHolder2 holder1 = (ItemHolder2) holder;
        // bind runs before the text is set, so a recycled row first gets its radio button, edit
        // button and claim lines reset from this model.
        holder1.bind(position);


        holder1.tv_invoice.setText(claimNewModel.getItem_name());
        holder1.tv_invoice_1.setText(claimNewModel.getItem_id());
        holder1.tv_qty.setText(resources.getString(R.string.qty_new_ui) + " : " + claimNewModel.getQty());
        holder1.tv_mrp.setText(resources.getString(R.string.rupee_symbol) + " " + claimNewModel.getSales_price());

        // Builds the tax line from the CGST, SGST and IGST labels and values, separated by
        // vertical bars.
        holder1.tv_gst.setText(resources.getString(R.string.cgst) + " " + claimNewModel.getCgst() + " | " + resources.getString(R.string.sgst) + " " + claimNewModel.getSgst() + " | " + resources.getString(R.string.igst) + claimNewModel.getIgst());

        holder1.tv_amt.setText(resources.getString(R.string.rupee_symbol) + " " + claimNewModel.getAmount());


        holder1.cl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.intent1(position, claimNewModel);
                }
            }
        });

        // The edit button sends the same intent1 callback as tapping the whole row.
        holder1.bt_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.intent1(position, claimNewModel);
                }
            }
        });

        holder1.rb1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on a selected item deselects it. A tap on an unselected item leaves it
                // unchecked and hands the model to the host through intent1; the adapter itself
                // never sets the status to true.
                if (claimNewModel.isAgreestatus() == true) {
                    // Unselecting an item clears the claim details entered for it
                    claimNewModel.setAgreestatus(false);
                    holder1.rb1.setChecked(false);
                    holder1.rb1.setEnabled(true);
                    holder1.bt_edit.setVisibility(View.GONE);
                    claimNewModel.setExcessQty("");
                    claimNewModel.setAmount1("");
                    claimNewModel.setRemarks("");
                    claimNewModel.setItem_id_request("");
                    claimNewModel.setTax("");
                    claimNewModel.setClaim_name("");
                    claimNewModel.setClaim_type("");
                    // intent4 is called after the claim fields are cleared, so the host sees the
                    // emptied model.
                    if (listener != null) {
                        listener.intent4();
                    }

                } else if (claimNewModel.isAgreestatus() == false) {
                    // A click on a RadioButton checks it, so it is unchecked again here; otherwise
                    // it would show as selected before the host has changed the model's status.
                    claimNewModel.setAgreestatus(false);
                    holder1.rb1.setChecked(false);
                    holder1.bt_edit.setVisibility(View.GONE);
                    if (listener != null) {
                        listener.intent1(position, claimNewModel);
                        listener.intent4();
                    }

                }


            }
        });

    }


    @Override
    public int getItemCount() {
        // A null list shows as empty instead of throwing.
        return claimListModelArrayNew == null ? 0 : claimListModelArrayNew.size();
    }

    public class ItemHolder2 extends ViewHolder {

        public RadioButton rb1;
        public TextView tv_invoice, tv_invoice_1, tv_qty, tv_qty1, tv_mrp, tv_gst, tv_amt, tv_amt1;
        public ConstraintLayout cl;

        Button bt_edit;

        ItemHolder2(View view) {
            super(view);
            rb1 = view.findViewById(R.id.rb1);
            tv_invoice = view.findViewById(R.id.tv_invoice);
            tv_invoice_1 = view.findViewById(R.id.tv_invoice_1);
            tv_qty1 = view.findViewById(R.id.tv_qty1);
            tv_qty = view.findViewById(R.id.tv_qty);
            tv_mrp = view.findViewById(R.id.tv_mrp);
            tv_gst = view.findViewById(R.id.tv_gst);
            tv_amt = view.findViewById(R.id.tv_amt);
            tv_amt1 = view.findViewById(R.id.tv_amt1);

            cl = view.findViewById(R.id.cl_overall);
            bt_edit = view.findViewById(R.id.bt_edit);

        }

        void bind(final int position) {

            // Both branches set both views because holders are reused across positions and would
            // otherwise keep the previous row's state.
            if (!claimListModelArrayNew.get(position).isAgreestatus()) {
                bt_edit.setVisibility(View.GONE);
                rb1.setChecked(false);
            } else {
                if (claimListModelArrayNew.get(position).isAgreestatus()) {
                    bt_edit.setVisibility(View.VISIBLE);
                    rb1.setChecked(true);
                }

            }

            // Label prefix for the claim type id
            String type = "";
            // Ids "1" to "4" choose the label prefix, and any other id leaves the prefix empty.
            // For example, id "3" with excess quantity "2" shows the damage-return label, then the
            // qty label, then " : 2".
            if (claimListModelArrayNew.get(position).getCliam_type_id().equals("1")) {
                type = resources.getString(R.string.take_back);
            }
            if (claimListModelArrayNew.get(position).getCliam_type_id().equals("2")) {
                type = resources.getString(R.string.not_required);
            }
            if (claimListModelArrayNew.get(position).getCliam_type_id().equals("3")) {
                type = resources.getString(R.string.damage_return);
            }
            if (claimListModelArrayNew.get(position).getCliam_type_id().equals("4")) {
                type = resources.getString(R.string.short_supply_of_items);
            }


            // The claim-quantity line appears only for a non-empty value, so the empty string set
            // by the radio handler hides it on the next bind.
            if (claimListModelArrayNew.get(position).getExcessQty() != null && !claimListModelArrayNew.get(position).getExcessQty().equals("")) {
                tv_qty1.setVisibility(View.VISIBLE);
                tv_qty1.setText(type + resources.getString(R.string.qty) + " : " + claimListModelArrayNew.get(position).getExcessQty());
            } else {
                if (claimListModelArrayNew.get(position).getExcessQty() == null || claimListModelArrayNew.get(position).getExcessQty().equals("")) {
                    tv_qty1.setVisibility(View.GONE);
                }
            }

            // The price-difference line follows the same rule, using amount1 with the rupee symbol
            // in front.
            if (claimListModelArrayNew.get(position).getAmount1() != null && !claimListModelArrayNew.get(position).getAmount1().equals("")) {
                tv_amt1.setVisibility(View.VISIBLE);
                tv_amt1.setText(resources.getString(R.string.price_difference) + " : " + resources.getString(R.string.rupee_symbol) + " " + claimListModelArrayNew.get(position).getAmount1());
            } else {
                if (claimListModelArrayNew.get(position).getAmount1() == null || claimListModelArrayNew.get(position).getAmount1().equals("")) {
                    tv_amt1.setVisibility(View.GONE);
                }
            }


        }
    }


    public interface ClaimListAdapterInterface {
        void intent(int position, ClaimNewModel claimNewModel);

        void intent1(int position, ClaimNewModel claimNewModel);

        void intent3();

        void intent4();

    }

}
