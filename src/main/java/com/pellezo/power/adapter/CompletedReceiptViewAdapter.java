/*
 * Lists completed payment receipts as tappable rows, showing receipt number, date, amount paid and
 * customer, with the receipt number coloured by outcome. A tap passes the row's model to the
 * context through CompletedReceiptInterface, but only if the constructor managed to cast the
 * context to that interface. Otherwise taps do nothing.
 */
package com.pellezo.power.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.model.CompletedReceiptListModal;

import java.util.ArrayList;

public class CompletedReceiptViewAdapter extends RecyclerView.Adapter<CompletedReceiptViewAdapter.ViewHolder> {
    private CompletedReceiptInterface listener = null;
    Context context;
    ArrayList<CompletedReceiptListModal> arraylist;
    Activity activity;

    public CompletedReceiptViewAdapter(Context context, ArrayList<CompletedReceiptListModal> arraylist) {
        this.context = context;
        try {
            // A context without the interface leaves listener null, and the null check in onClick
            // then makes taps do nothing.
            listener = (CompletedReceiptInterface) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.arraylist = arraylist;

    }

    @NonNull
    @Override
    public CompletedReceiptViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_completereceipt, null);
        return new ItemHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        try {
            ItemHolder itemHolder = (ItemHolder) viewHolder;
            CompletedReceiptListModal modal = arraylist.get(i);
            // Only the exact strings "TRUE" and "true" count as success (green); any other value
            // gives red.
            if (modal.getIs_success().equals("TRUE") || modal.getIs_success().equals("true")) {
                itemHolder.tv_odr_num.setTextColor(ContextCompat.getColor(context, R.color.colorGreen));
            } else {
                itemHolder.tv_odr_num.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
            }
            itemHolder.tv_odr_num.setText(modal.getReceipt_no());
            itemHolder.tv_odr_date.setText(modal.getCreated_at());
            itemHolder.tvamount.setText(modal.getPaid_amount());
            itemHolder.tv_name_id.setText(modal.getCustomer_name() + " / " + modal.getCustomer_id());
            // Checked after the success colour, so it can override it: result "Approved" sets one
            // hex green, or else status "failure" sets one hex red; a null result or status throws
            // inside the try and is only printed.
            if (modal.getResult().equals("Approved")) {
                itemHolder.tv_odr_num.setTextColor(Color.parseColor("#68b60e"));
            } else if (modal.getStatus().equals("failure")) {
                itemHolder.tv_odr_num.setTextColor(Color.parseColor("#f05346"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; there is no null guard.
        return arraylist.size();
    }

    public interface CompletedReceiptInterface {
        void moveToCompletedReceiptPreviewActivity(CompletedReceiptListModal completedReceiptListModal);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The current adapter position selects the model handed to the listener.
            int position = getAdapterPosition();
            CompletedReceiptListModal model = arraylist.get(position);
            if (listener != null) {
                listener.moveToCompletedReceiptPreviewActivity(model);
            }
        }
    }

    public class ItemHolder extends ViewHolder {
        ImageView iv;
        TextView tv_odr_num, tv_odr_date, tvamount, tv_name_id;


        public ItemHolder(View v) {
            super(v);
            tv_odr_num = itemView.findViewById(R.id.tv_odr_num);
            tv_odr_date = itemView.findViewById(R.id.tv_odr_date);
            tv_name_id = itemView.findViewById(R.id.tv_name_id);
            tvamount = itemView.findViewById(R.id.tv_amount);
        }
    }
}
