/*
 * Shows one row per inward scan invoice with a status icon, date, invoice number, item count,
 * total quantity and pending quantity. Row taps are forwarded to the hosting Context. The
 * constructor casts that Context to InwardScanIntentInterface, and each tap passes it the
 * position, the adapter's from value and the row's model.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.model.InwardScanModel;

import java.util.ArrayList;

public class InwardScanAdapter extends RecyclerView.Adapter<InwardScanAdapter.ViewHolder> {
    ArrayList<InwardScanModel> arraylist ;
    String from,fromMenu;
    Context context;
    private InwardScanIntentInterface listener;

    public InwardScanAdapter(Context context,ArrayList<InwardScanModel> arraylist,String from,String fromMenu) {
        this.context = context;
        try {
            // If the Context does not implement the interface, the cast throws, the exception is
            // printed and listener stays null.
            listener = (InwardScanIntentInterface) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.arraylist=arraylist;
        this.from=from;
        this.fromMenu=fromMenu;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_inward_scan, parent,false);
        return new InwardScanAdapter.ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder1, final int position) {
        try {
            final ItemHolder holder = ((ItemHolder) holder1);
            final InwardScanModel model = arraylist.get(position);


           // Only the three listed statuses set an icon; any other value leaves the icon this
           // recycled holder had before. A null status makes the switch throw, and the catch then
           // leaves the whole row unbound.
           switch (model.getInvoice_status()) {
                case "Partial":
                    holder.tv_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_yellow, 0, 0, 0);
                    break;
                case "Pending":
                    holder.tv_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_red, 0, 0, 0);
                    break;
                case "Completed":
                    holder.tv_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_green, 0, 0, 0);
                    break;
            }
            holder.tv_status.setText(model.getInvoice_status());
            holder.tv_date.setText(model.getInvoice_date());
            holder.tv_invoice_id.setText(model.getInvoice_number());
            holder.tv_item_count.setText(model.getTotal_items());
            holder.tv_total_quantity.setText(model.getTotal_quantity());
            holder.tv_pending_quantity.setText(model.getPending_quantity());

            // fromMenu is fixed per adapter, so every row gets the same title. Other values keep
            // the layout's default title.
            if (fromMenu.equals("SupplierOutward")){
                holder.tv_invoice_id_title.setText("Batch Number");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public int getItemCount() {
        return arraylist.size();
    }

    public class ItemHolder extends ViewHolder implements View.OnClickListener{
        TextView tv_status,tv_date,tv_invoice_id,tv_item_count,tv_total_quantity,tv_pending_quantity,tv_invoice_id_title;


        public ItemHolder(View itemView) {
            super(itemView);
            tv_status=(TextView)itemView.findViewById(R.id.tv_status);
            tv_date=(TextView)itemView.findViewById(R.id.tv_date);
            tv_invoice_id=(TextView)itemView.findViewById(R.id.tv_invoice_id);
            tv_item_count=(TextView)itemView.findViewById(R.id.tv_item_count);
            tv_total_quantity=(TextView)itemView.findViewById(R.id.tv_total_quantity);
            tv_pending_quantity=(TextView)itemView.findViewById(R.id.tv_pending_quantity);
            tv_invoice_id_title=(TextView)itemView.findViewById(R.id.tv_invoice_id_title);

        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ViewHolder(View itemView) {
            super(itemView);
            // ItemHolder sets no listener of its own, so every row tap reaches onClick below.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition is read twice: once for the position passed on, and once to look
            // up the model at that position.
            listener.getIntentString(getAdapterPosition(),from,arraylist.get(getAdapterPosition()));
        }
    }

    /**
     * Implemented by the host Context, which receives the tapped position, the adapter's from
     * value and the model at that position.
     */
    public interface InwardScanIntentInterface {
        void getIntentString(int getPos, String from,InwardScanModel model);
    }

}
