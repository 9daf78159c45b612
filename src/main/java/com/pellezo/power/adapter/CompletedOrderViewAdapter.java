/*
 * Lists completed orders and returns as tappable rows, showing number, date, amount and customer.
 * Each tap starts OrderPreviewActivity with a label chosen from the row's flag and the row index
 * as a string, so that activity must find the order itself. The constructor also tries to take the
 * context as a CompletedOrderViewInterface.
 */
package com.pellezo.power.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.activities.OrderPreviewActivity;
import com.pellezo.power.model.CompletedOrderModel;

import java.util.ArrayList;

public class CompletedOrderViewAdapter extends RecyclerView.Adapter<CompletedOrderViewAdapter.ViewHolder> {
    private CompletedOrderViewInterface listener = null;
    Context context;
    ArrayList<CompletedOrderModel> arraylist;
    Activity activity;

    public CompletedOrderViewAdapter(Context context, ArrayList<CompletedOrderModel> arraylist) {
        this.context = context;
        try {
            // If the context does not implement the interface, the ClassCastException is caught
            // and printed and listener stays null.
            listener = (CompletedOrderViewInterface) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.arraylist = arraylist;

    }

    @NonNull
    @Override
    public CompletedOrderViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates with a null parent, so the row root's XML layout params are not resolved
        // against the RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_completereceipt, null);
        return new ItemHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        try {
            final CompletedOrderModel model = arraylist.get(i);
            ItemHolder itemHolder = (ItemHolder) viewHolder;
            itemHolder.tv_odr_num.setText(model.getOrderNumber());
            // The date follows the order number, joined by " / " to match the header text set
            // below.
            itemHolder.tv_odr_date.setText(" / " + model.getOrderCreatedDateList());
            itemHolder.tvamount.setText(model.getTotalPrice());
            itemHolder.tv_name_id.setText(model.getCustomerName() + " / " + model.getCustomerCode());
            itemHolder.tv1_name_.setText("Order Number / Date");

            // "Order" colours the number green and "ReOrder" colours it red; any other flag leaves
            // the colour alone, and a null flag throws inside the try and is only printed.
            if (model.getFlag().equals("Order")) {
                itemHolder.tv_odr_num.setTextColor(ContextCompat.getColor(context, R.color.colorGreen));
            } else if (model.getFlag().equals("ReOrder")) {
                itemHolder.tv_odr_num.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // No null check, so the list must be non-null before the RecyclerView asks for the count.
        return arraylist.size();
    }

    public interface CompletedOrderViewInterface {
        void moveToSOCompleteViewActivity();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the row's current index, which serves both to look up the
            // model and as the extra sent on.
            CompletedOrderModel model = arraylist.get(getAdapterPosition());
            // Stays null for flags other than "Order" and "ReOrder", and is then sent as a null
            // "type" extra.
            String type = null;
            if (model.getFlag().equals("Order")) {
                type = "Order ID / Date";
            } else if (model.getFlag().equals("ReOrder")) {
                type = "Return Order ID / Date";
            }
            Log.e("print", "print");
            Intent intent = new Intent(context, OrderPreviewActivity.class);
            intent.putExtra("type", type);
            // The position is sent as a String, for example row 3 becomes "3", so the receiving
            // activity has to parse it.
            intent.putExtra("position", "" + getAdapterPosition());
            // The slide-in animation is passed through the options bundle on startActivity.
            ActivityOptions options = ActivityOptions.makeCustomAnimation(context, R.anim.push_left_enter, R.anim.push_left_exit);
            context.startActivity(intent, options.toBundle());

        }
    }

    public class ItemHolder extends ViewHolder {
        ImageView iv;
        TextView tv1_name_, tv_odr_num, tv_odr_date, tvamount, tv_name_id;


        public ItemHolder(View v) {
            super(v);
            tv1_name_ = itemView.findViewById(R.id.tv1_name_);

            tv_odr_num = itemView.findViewById(R.id.tv_odr_num);
            tv_odr_date = itemView.findViewById(R.id.tv_odr_date);
            tv_name_id = itemView.findViewById(R.id.tv_name_id);
            tvamount = itemView.findViewById(R.id.tv_amount);
        }
    }
}
