/*
 * Shows the parts on an inward scan invoice, one row each with part name, part number, total
 * quantity and pending quantity. A tap on a row is reported to the host Context through
 * InwardScanManageInvoiceIntentInterface as that row's adapter position. The adapter holds no
 * selection state of its own.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.model.InwardScanManageInvoiceModel;

import java.util.ArrayList;

public class InwardScanManageInvoiceAdapter extends RecyclerView.Adapter<InwardScanManageInvoiceAdapter.ViewHolder>  {
    ArrayList<InwardScanManageInvoiceModel> arraylist ;
    Context context;
    private InwardScanManageInvoiceIntentInterface listener = null;

    public InwardScanManageInvoiceAdapter(Context mContext, ArrayList<InwardScanManageInvoiceModel> arraylist1) {
        context = mContext;
        arraylist = arraylist1;
        try {
            // If the Context does not implement the interface, the cast throws, the error is
            // printed and listener stays null, so taps are then ignored.
            listener = (InwardScanManageInvoiceIntentInterface) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_inward_scan_manage_invoice, parent,false);
        return new InwardScanManageInvoiceAdapter.ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder1, final int position) {
        try {
            final ItemHolder holder = ((ItemHolder) holder1);
            final InwardScanManageInvoiceModel model = arraylist.get(position);
            holder.tv_part_name.setText(model.getPartName());
            holder.tv_part_number.setText(model.getPartNumber());
            holder.tv_total_qty.setText(model.getTotalQuantity());
            holder.tv_pending_qty.setText(model.getPendingQuantity());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public int getItemCount() {
        return arraylist.size();
    }

    /**
     * Implements View.OnClickListener without overriding onClick, so row taps use the ViewHolder
     * handler.
     */
    public class ItemHolder extends ViewHolder implements View.OnClickListener{
        TextView tv_part_name,tv_part_number,tv_total_qty,tv_pending_qty;


        public ItemHolder(View itemView) {
            super(itemView);
            tv_part_name = itemView.findViewById(R.id.tv_part_name);
            tv_part_number = itemView.findViewById(R.id.tv_part_number);
            tv_total_qty = itemView.findViewById(R.id.tv_total_qty);
            tv_pending_qty = itemView.findViewById(R.id.tv_pending_qty);

        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if(listener != null)  {
                // getAdapterPosition returns RecyclerView.NO_POSITION when the row is no longer
                // bound, and that value reaches the host unchanged.
                listener.getOnItemClicked(getAdapterPosition());
            }
        }
    }

    /**
     * Implemented by the host Context, which receives only the tapped position and must look up
     * the model itself.
     */
    public interface InwardScanManageInvoiceIntentInterface {
        void getOnItemClicked(int position);
    }
}
