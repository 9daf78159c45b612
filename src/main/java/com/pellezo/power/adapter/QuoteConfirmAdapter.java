/*
 * Shows a read-only summary of cart items for quote confirmation, with part name, brand, quantity,
 * unit price and total per row. The constructor stores the list and the role string and tries to
 * cast the context to ProductItemActionListener, which declares no methods, so the rows make no
 * callbacks. Each row is filled in onBindViewHolder from the RecyclerViewCartModel at its
 * position.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.model.RecyclerViewCartModel;
import com.pellezo.power.utils.Util;

import java.util.ArrayList;

public class QuoteConfirmAdapter extends RecyclerView.Adapter<QuoteConfirmAdapter.MyViewHolder> {

    Context context;
    ArrayList<RecyclerViewCartModel> arrayList;
    AppCompatActivity act;
    private Util util_;

    String mRole = "";
    String mFrom;
    private ProductItemActionListener listener = null;

    public QuoteConfirmAdapter(Context context, ArrayList<RecyclerViewCartModel> list, String s) {
        this.context = context;

        try {
            // A context that does not implement the interface throws ClassCastException here; it
            // is caught and printed, and construction continues.
            listener = (ProductItemActionListener) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
        arrayList = list;
        mFrom = mFrom;
        act = act;
        util_ = new Util(context);
        mRole = s;
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.row_quote_confirm, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int i) {
        final RecyclerViewCartModel recyclerViewCartModel = arrayList.get(i);

        myViewHolder.tv_part_name.setText(recyclerViewCartModel.getPartName());
        // The total is parsed as a double and formatted to two decimals in the default locale,
        // e.g. "1234.5" becomes the rupee_symbol string, a space and "1234.50". A value that is
        // not a number makes Double.valueOf throw NumberFormatException.
        myViewHolder.tv_total_amount.setText(context.getResources().getString(R.string.rupee_symbol) + " " + String.format("%.2f", Double.valueOf(recyclerViewCartModel.getTotal_price())));
        myViewHolder.tv_qty.setText("Qty:" + recyclerViewCartModel.getPartQuantity());
        myViewHolder.tv_unit_price.setText("Unit Price: \u20b9" + recyclerViewCartModel.getPartPrice());
        myViewHolder.tv_brand.setText(recyclerViewCartModel.getBrand());


    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public interface ProductItemActionListener {
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_part_name, tv_brand, tv_total_amount, tv_qty, tv_unit_price;

        private MyViewHolder(View itemView) {
            super(itemView);
            tv_part_name = itemView.findViewById(R.id.tv_part_name);
            tv_brand = itemView.findViewById(R.id.tv_brand);
            tv_total_amount = itemView.findViewById(R.id.tv_total_amount);
            tv_qty = itemView.findViewById(R.id.tv_qty);
            tv_unit_price = itemView.findViewById(R.id.tv_unit_price);


        }
    }
}
