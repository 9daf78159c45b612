/*
 * Lists invoice records in a RecyclerView and opens AxaptaInvoiceDetailsActivity for a tapped row.
 * Every holder is an ItemHolder, whose base ViewHolder registers itself as the row's click
 * listener. Binding fills the invoice number, reformatted date, amount and account/sales ids from
 * the model at that position. The adapter-wide date and from strings are passed unchanged to every
 * details screen.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.activities.AxaptaInvoiceDetailsActivity;
import com.pellezo.power.model.AxaptaInvoiceListDetailsModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AxaptaInvoiceListViewAdapter extends RecyclerView.Adapter<AxaptaInvoiceListViewAdapter.ViewHolder> {

    ArrayList<AxaptaInvoiceListDetailsModel> arraylist;
    Context context;
    String date = "", from = "";


    public AxaptaInvoiceListViewAdapter(Context context, ArrayList<AxaptaInvoiceListDetailsModel> arraylist, String date, String from) {
        this.context = context;
        this.arraylist = arraylist;
        this.date = date;
        this.from = from;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Always returns an ItemHolder, which the cast in onBindViewHolder relies on.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_completereceipt, null);
        return (new ItemHolder(view));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {

            AxaptaInvoiceListDetailsModel getSetAdapter = arraylist.get(position);

            ItemHolder item = ((ItemHolder) holder);

            item.tv_odr_num.setText(getSetAdapter.getInvoiceid() + " / ");
            try {
                // Parses the stored date with one pattern and formats it with another. If parsing
                // throws, the catch shows the stored text unchanged.
                String date_ = getSetAdapter.getInvoicedate();

                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-mm-dd");
                Date date = sdf1.parse(date_);
                SimpleDateFormat df = new SimpleDateFormat("dd-mm-yyyy");

                item.tv_odr_date.setText(df.format(date));
            } catch (Exception e) {
                item.tv_odr_date.setText(getSetAdapter.getInvoicedate());
            }

            item.tvamount.setText(getSetAdapter.getInvoiceamount());
            item.tv_name_id.setText(getSetAdapter.getAccountnum() + " / " + getSetAdapter.getSalesid());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return arraylist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at tap time, so the row's current item is used even if the list
            // has shifted since binding.
            int pos = getAdapterPosition();

            AxaptaInvoiceListDetailsModel getSetAdapter = arraylist.get(pos);

            Intent intent = new Intent(context, AxaptaInvoiceDetailsActivity.class);
            intent.putExtra("from", from);
            intent.putExtra("invoice_id", getSetAdapter.getInvoiceid());
            intent.putExtra("sales_id", getSetAdapter.getSalesid());
            intent.putExtra("invoice_amount", getSetAdapter.getInvoiceamount());
            intent.putExtra("c_id", getSetAdapter.getAccountnum());
            // This date is the value given to the constructor, not this invoice's own date.
            intent.putExtra("date", date);

            context.startActivity(intent);

        }
    }


    public class ItemHolder extends ViewHolder {
        TextView tv1_name, tv_odr_num, tvamount, tv_name_id, tv_odr_date, tv1_name_id;
        ImageView iv;

        public ItemHolder(View itemView) {
            super(itemView);

            tv1_name = itemView.findViewById(R.id.tv1_name_);
            tv1_name_id = itemView.findViewById(R.id.tv1_name_id);
            tv_odr_num = itemView.findViewById(R.id.tv_odr_num);
            tv_odr_date = itemView.findViewById(R.id.tv_odr_date);
            tv_name_id = itemView.findViewById(R.id.tv_name_id);
            tvamount = itemView.findViewById(R.id.tv_amount);

            // These header labels are the same for every row, so they are set once when the holder
            // is created instead of on each bind.
            tv1_name.setText("Axapta Invoice No / Date");
            tv1_name_id.setText("Customer ID / Sales ID");
        }
    }
}
