/*
 * Lists back orders, showing each one's pending quantity and validity date. The date arrives in an
 * ISO-like timestamp form and is shown as day/month/year. If a date cannot be parsed, that row's
 * date is left blank.
 */
package com.pellezo.power.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.model.BackOrdersModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class NewCustomerBackOrderAdapter extends RecyclerView.Adapter<NewCustomerBackOrderAdapter.MyViewHolder> {

    Context context;
    ArrayList<BackOrdersModel> backOrdersListModelArrayList;


    public NewCustomerBackOrderAdapter(Context context, ArrayList<BackOrdersModel> backOrdersListModelArrayList) {
        this.context = context;
        this.backOrdersListModelArrayList = backOrdersListModelArrayList;
    }

    @NonNull
    @Override
    public NewCustomerBackOrderAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_back_order_confirmation, parent, false);
        return new NewCustomerBackOrderAdapter.MyViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull NewCustomerBackOrderAdapter.MyViewHolder holder, int position) {
        BackOrdersModel model = backOrdersListModelArrayList.get(position);
        // String.valueOf is needed because the quantity is not text.
        holder.tv_quantity_number.setText(String.valueOf(model.getPending_qty()));
        String date = "";
        try {
            // Parses "yyyy-MM-dd'T'HH:mm:ss" and reformats it as "dd/MM/yyyy", dropping the time.
            // Both formats use the default time zone, so the day does not shift. Trailing text
            // after the seconds, such as fractions, is ignored by parse.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date parse = sdf.parse(model.getVlidity_date());
            sdf = new SimpleDateFormat("dd/MM/yyyy");
            date = sdf.format(parse);
        } catch (Exception e) {
            // Null or mismatched input lands here, leaving date as an empty string.
            e.printStackTrace();
        }
        holder.tv_validity_date.setText(date);
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (backOrdersListModelArrayList == null) ? 0 : backOrdersListModelArrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_quantity_number, tv_validity_date;

        public MyViewHolder(View view) {
            super(view);
            tv_quantity_number = view.findViewById(R.id.tv_quantity_number);
            tv_validity_date = view.findViewById(R.id.tv_validity_date);
        }
    }
}
