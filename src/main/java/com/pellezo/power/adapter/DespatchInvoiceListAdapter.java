/*
 * Lists despatch invoices and reports row taps to the hosting context. Each row shows the invoice
 * number, the outward id and either the pending quantity or the invoice amount. The constructor
 * tries to cast the context to DespatchInvoiceListAdapterInterface. If the context does not
 * implement it, the cast failure is printed, the listener stays null and taps are ignored. Each
 * bind reads the model at that position and picks one of two arrangements of the count fields,
 * depending on whether anything is pending. It then installs a click listener that passes the
 * position and model back through Intent. A null list shows as zero rows.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.model.DespatchInvoiceListModel;

import java.util.ArrayList;

public class DespatchInvoiceListAdapter extends RecyclerView.Adapter<DespatchInvoiceListAdapter.ViewHolder> {

    Context context;
    ArrayList<DespatchInvoiceListModel> arrayList;
    private DespatchInvoiceListAdapterInterface listener = null;
    public DespatchInvoiceListAdapter(Context context, ArrayList<DespatchInvoiceListModel> arrayList) {
        this.context = context;
        try {
            listener = (DespatchInvoiceListAdapterInterface) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_despatch_invoice_list,viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {

        try {
            DespatchInvoiceListModel despatchInvoiceListModel = arrayList.get(i);

            // With nothing pending, the item label and count become INVISIBLE, which keeps their
            // space so the row height stays the same, and the second line shows the invoice amount
            // with the rupee sign. Otherwise the pending quantity is shown and the second line
            // gives the total quantity.
            if(despatchInvoiceListModel.getPending_quantity() == 0){
                 viewHolder.tv_lable_items.setVisibility(View.INVISIBLE);
                 viewHolder.tv_count.setVisibility(View.INVISIBLE);
                 viewHolder.tv_count2.setText(context.getResources().getString(R.string.invoice_amount)+" : "+context.getString(R.string.rupee_symbol)+despatchInvoiceListModel.getAmount());
            }else {
                 viewHolder.tv_lable_items.setVisibility(View.VISIBLE);
                 viewHolder.tv_count.setVisibility(View.VISIBLE);
                 viewHolder.tv_count.setText(String.valueOf(despatchInvoiceListModel.getPending_quantity()));
                 viewHolder.tv_count2.setText(context.getResources().getString(R.string.total_quantity)+despatchInvoiceListModel.getTotal_quantity());
            }
            viewHolder.tv_invoice_id.setText(despatchInvoiceListModel.getInvoice_number());
            viewHolder.tv_outward_id.setText(context.getResources().getString(R.string.outward__id)+despatchInvoiceListModel.getOutward_id());

            // A new listener is set on every bind, so a recycled row always reports the position
            // and model it was last bound to.
            viewHolder.cl_overall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null ) listener.Intent(i, despatchInvoiceListModel);
                }
            });

        } catch (Resources.NotFoundException e) {
            // Only a missing string resource is caught here. Any other exception from binding
            // propagates to the RecyclerView.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return arrayList==null?0:arrayList.size();
    }

    public   class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_invoice_id ,tv_count,tv_count2;
        ConstraintLayout cl_overall;
        TextView tv_outward_id,tv_lable_items;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_invoice_id = itemView.findViewById(R.id.tv_invoice_id);
            tv_count = itemView.findViewById(R.id.tv_count);
            tv_count2 = itemView.findViewById(R.id.tv_count2);
            tv_lable_items = itemView.findViewById(R.id.tv_lable_items);
            tv_outward_id = itemView.findViewById(R.id.tv_outward_id);
            cl_overall = itemView.findViewById(R.id.cl_overall);
        }
    }

    /**
     * Implemented by the hosting context. Intent receives the tapped row's position as captured at
     * bind time, along with that row's model.
     */
    public interface DespatchInvoiceListAdapterInterface{
        void Intent(int position,DespatchInvoiceListModel despatchInvoiceListModel);
    }

}
