/*
 * Shows one row per container type of a despatch invoice, with its total and not-delivered
 * quantities, and can collapse rows that the model marks as hidden. Each ViewHolder records its
 * container's original layout params when it is created. onBindViewHolder then switches between
 * those params and a 0×0 size depending on isVisiblity. The constructor casts the context to the
 * listener interface inside a try block, so the listener stays null if the context does not
 * implement it. A null list yields zero rows.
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

import java.util.ArrayList;

public class DespatchInvoiceListViewAdapter extends RecyclerView.Adapter<DespatchInvoiceListViewAdapter.ViewHolder> {

    Context context;
    ArrayList<DespatchInvoiceListViewModel> arrayList;
    private DespatchInvoiceListViewAdapterInterface listener = null;

    public DespatchInvoiceListViewAdapter(Context context, ArrayList<DespatchInvoiceListViewModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        try {
            listener = (DespatchInvoiceListViewAdapterInterface) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public DespatchInvoiceListViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_despatch_invoice_list_view,viewGroup,false);
        return new DespatchInvoiceListViewAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {

        try {
            DespatchInvoiceListViewModel despatchInvoiceListViewModel = arrayList.get(i);
            // Holders are recycled, so both branches must set the params. Otherwise a holder
            // collapsed to 0×0 for a hidden row would stay zero-sized when rebound to a visible
            // one.
            if(despatchInvoiceListViewModel.isVisiblity()){
                viewHolder.cl_overall_list_undelivered.setVisibility(View.VISIBLE);
                viewHolder.cl_overall_list_undelivered.setLayoutParams(viewHolder.cl_params);
            }
            else{
                viewHolder.cl_overall_list_undelivered.setVisibility(View.GONE);
                viewHolder.cl_overall_list_undelivered.setLayoutParams(new RecyclerView.LayoutParams(0,0));
            }


            viewHolder.tv_type.setText(despatchInvoiceListViewModel.getType());
            // Container types produce text such as "Total Box : 12". The type "Loose" adds "
            // Quantity" instead, giving "Total Loose Quantity : 12" for the same total of 12.
            if(!despatchInvoiceListViewModel.getType().equals("Loose")){
                viewHolder.tv_total_count.setText("Total "+despatchInvoiceListViewModel.getType()+" : "+despatchInvoiceListViewModel.getTotal_qty());
                viewHolder.tv_total_count2.setText("Notdelivered "+despatchInvoiceListViewModel.getType()+" : "+despatchInvoiceListViewModel.getUndelivered_containers_qty());
            }else {
                viewHolder.tv_total_count.setText("Total "+despatchInvoiceListViewModel.getType()+" Quantity : "+despatchInvoiceListViewModel.getTotal_qty());
                viewHolder.tv_total_count2.setText("Notdelivered "+despatchInvoiceListViewModel.getType()+" Quantity : "+despatchInvoiceListViewModel.getUndelivered_containers_qty());
            }

        } catch (Exception e) {
            // A null type throws at equals after tv_type has already been set. The exception is
            // printed, and both count lines keep the text from the holder's previous binding.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return arrayList==null?0:arrayList.size();
    }

    public   class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_type ,tv_total_count,tv_total_count2;
        ConstraintLayout  cl_overall_list_undelivered;
        ViewGroup.LayoutParams cl_params;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_total_count = itemView.findViewById(R.id.tv_total_count);
            tv_total_count2 = itemView.findViewById(R.id.tv_total_count2);
            cl_overall_list_undelivered = itemView.findViewById(R.id.cl_overall_list_undelivered);
            // Captured once at creation, before any bind can replace them, so these are the params
            // from the inflated row layout and are used to restore a collapsed container.
            cl_params = cl_overall_list_undelivered.getLayoutParams();
        }
    }

    public interface DespatchInvoiceListViewAdapterInterface{
        void Intent(int position);
    }

}
