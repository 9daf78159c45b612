/*
 * Shows back orders as a list in which each row pairs an account number and sales id with a
 * status, and a tap on a row opens AxaptaInvoiceDetailsActivity for that order. The date and from
 * values given to the constructor are never displayed; they are only forwarded as intent extras
 * when a row is clicked.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.activities.AxaptaInvoiceDetailsActivity;
import com.pellezo.power.model.BackOrdersListModel;

import java.util.ArrayList;

public class BackOrdersListViewAdapter extends RecyclerView.Adapter<BackOrdersListViewAdapter.ViewHolder> {

    ArrayList<BackOrdersListModel> arraylist;
    Context context;
    String date = "", from = "";

    public BackOrdersListViewAdapter(Context context, ArrayList<BackOrdersListModel> arraylist, String date, String from) {
        this.context = context;
        this.arraylist = arraylist;
        this.date = date; this.from = from;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same ItemHolder type, which is what lets onBindViewHolder cast the
        // holder to ItemHolder without a type check.
        View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_backorderslist, null);
        return new ItemHolder(itemview);
    }

    @Override
    public void onBindViewHolder(final BackOrdersListViewAdapter.ViewHolder holder, int position) {
        try {
            BackOrdersListModel dataitem = arraylist.get(position);
            ItemHolder itemHolder = (ItemHolder) holder;
            // Joins the two ids with " /"; for example, account "C100" and sales id "S7" display
            // as "C100 /S7", matching the "Customer ID /Sales ID" caption set in ItemHolder.
            itemHolder.tv_num1.setText(dataitem.getAccount_num()+" /"+dataitem.getSales_id());
            itemHolder.tv_num2.setText(dataitem.getStatus());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return arraylist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ViewHolder(View v) {
            super(v);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reads the row's position at the moment of the click, then passes the sales id as
            // "invoice_id" and the account number as "c_id".
            int itempos = getAdapterPosition();
            BackOrdersListModel itemdet = arraylist.get(itempos);
            Intent intent = new Intent(context, AxaptaInvoiceDetailsActivity.class);
            intent.putExtra("from",from);
            intent.putExtra("invoice_id",itemdet.getSales_id());
            intent.putExtra("c_id",itemdet.getAccount_num());
            intent.putExtra("date",date);
            context.startActivity(intent);
        }

    }

    public class ItemHolder extends ViewHolder {
        TextView tv_name1,tv_name2,tv_num1, tv_num2;
        public ItemHolder(View itemView) {
            super(itemView);
            tv_name1 = itemView.findViewById(R.id.tv1_name_);
            tv_name2 = itemView.findViewById(R.id.tv1_name);
            tv_num1 = itemView.findViewById(R.id.tv_num1);
            tv_num2 = itemView.findViewById(R.id.tv_num2);
            // The caption views get fixed text once, when the holder is created, because that text
            // is the same for every row.
            tv_name1.setText("Customer ID /Sales ID");
            tv_name2.setText("Status");
        }
    }

}
