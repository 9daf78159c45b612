/*
 * Binds a list of transaction-history models to RecyclerView rows, each showing one model's date,
 * status and description. The list is held by reference, so the count and contents are read from
 * it at each call.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.model.txnHistory.Model;

import java.util.List;

public class  AdapterTxnHistory extends RecyclerView.Adapter<AdapterTxnHistory.ViewHolderClass> {

     Context context;
    List<Model> list;
     String date;
     LinearLayout lll1;

    public AdapterTxnHistory(Context context, List<Model> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolderClass onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Each row is inflated from model_txn_history without being attached, since the
        // RecyclerView attaches it itself.
        LayoutInflater layoutInflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.model_txn_history, viewGroup, false);
        return new ViewHolderClass(view);
    }

    @Override
    public void onBindViewHolder(ViewHolderClass viewHolderClass, int i) {

        Model model = list.get(i);//position

        // Appending "" converts each value through String.valueOf, so any type can be shown and a
        // null value appears as the text "null".
        viewHolderClass.txtdat.setText(model.getDat()+"");
        viewHolderClass.txtstatus.setText(model.getStatus()+"");
        viewHolderClass.txtdesc.setText(model.getDesc()+"");

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolderClass extends RecyclerView.ViewHolder{

        TextView txtdat, txtstatus, txtdesc;

        public ViewHolderClass(View itemView) {
            super(itemView);
            txtdat = itemView.findViewById(R.id.txtdat);
            txtstatus = itemView.findViewById(R.id.txtstatus);
            txtdesc = itemView.findViewById(R.id.txtdesc);

        }
    }
}
