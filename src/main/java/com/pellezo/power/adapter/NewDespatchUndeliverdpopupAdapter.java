/*
 * Builds the rows of an undelivered-quantity list for despatch invoices: each visible row names a
 * container type, shows its total and holds a NumberStepper for the undelivered count. Stepper
 * changes are written straight into the matching DespatchInvoiceListViewModel, so the caller's
 * list holds the edited counts. Rows whose model is marked not visible are collapsed to zero size.
 * Each ViewHolder keeps its original layout params so that a reused row can be shown again at
 * normal size.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.model.DespatchInvoiceListViewModel;

import ezy.ui.view.NumberStepper;

import java.util.ArrayList;

public class NewDespatchUndeliverdpopupAdapter extends RecyclerView.Adapter<NewDespatchUndeliverdpopupAdapter.ViewHolder> {

    Context context;
    ArrayList<DespatchInvoiceListViewModel> despatchInvoiceListViewModelArrayList;

    public NewDespatchUndeliverdpopupAdapter(Context context, ArrayList<DespatchInvoiceListViewModel> despatchInvoiceListViewModelArrayList) {
        this.context = context;
        this.despatchInvoiceListViewModelArrayList = despatchInvoiceListViewModelArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.layout_row_despatch_transport_type, parent, false);


        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

        final DespatchInvoiceListViewModel despatchInvoiceListViewModel = despatchInvoiceListViewModelArrayList.get(position);

        if (!despatchInvoiceListViewModel.isVisiblity()) {
            holder.cl_overall_undelivered.setVisibility(View.GONE);
            // GONE alone is not relied on to free the slot; zero-size params make the row take no
            // space in the list.
            holder.cl_overall_undelivered.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
        } else {
            holder.cl_overall_undelivered.setVisibility(View.VISIBLE);
            // Restoring the params saved when the holder was created undoes a collapse made while
            // this holder showed another position.
            holder.cl_overall_undelivered.setLayoutParams(holder.defaultLayoutParams);
        }

        // Both counts go through String.valueOf and parseInt to become Integers for the stepper; a
        // value that is not a whole number makes parseInt throw NumberFormatException.
        final Integer total_qty = Integer.parseInt(String.valueOf(despatchInvoiceListViewModel.getTotal_qty()));
        final Integer undelivered_containers_qty = Integer.parseInt(String.valueOf(despatchInvoiceListViewModel.getUndelivered_containers_qty()));
        holder.tv_type.setText(despatchInvoiceListViewModel.getType());


        // The "Loose" type reads as a quantity, for example "Total Loose Quantity : 12"; any other
        // type reads as "Total <type> : 12".
        if (!despatchInvoiceListViewModel.getType().equals("Loose")) {
            holder.tv_count.setText("Total " + despatchInvoiceListViewModel.getType() + " : " + total_qty);
        } else {
            holder.tv_count.setText("Total " + despatchInvoiceListViewModel.getType() + " Quantity : " + total_qty);
        }

        // The stepper is set up from this model's total and current undelivered count on every
        // bind, so a recycled stepper shows this row's values.
        holder.ns_transport.init(1, 0, total_qty, undelivered_containers_qty);

        // The listener captures this row's model, so each change is stored on the model currently
        // bound to the holder.
        holder.ns_transport.setOnValueChangedListener(new NumberStepper.OnValueChangedListener() {
            @Override
            public void onValueChanged(NumberStepper numberStepper, int i) {
                despatchInvoiceListViewModel.setUndelivered_containers_qty(i);
            }
        });


    }

    @Override
    public int getItemCount() {
        return despatchInvoiceListViewModelArrayList == null ? 0 : despatchInvoiceListViewModelArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        NumberStepper ns_transport;
        TextView tv_type, tv_count;
        ConstraintLayout cl_overall_undelivered;
        ViewGroup.LayoutParams defaultLayoutParams;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            ns_transport = itemView.findViewById(R.id.ns_transport);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_count = itemView.findViewById(R.id.tv_count);

            cl_overall_undelivered = itemView.findViewById(R.id.cl_overall_undelivered);
            // Captured before any bind can replace the params, so it holds the layout's own sizing
            // for later restores.
            defaultLayoutParams = cl_overall_undelivered.getLayoutParams();

        }
    }

}
