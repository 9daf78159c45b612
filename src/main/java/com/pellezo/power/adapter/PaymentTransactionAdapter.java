/*
 * Lists payment transactions, one row each with date, transaction id and paid amount, and hands a
 * tapped row's values to the hosting context. The constructor tries to cast the context to
 * PaymentTransactionAdapterInterface. The row click handler looks up the model at the holder's
 * current adapter position and passes its id, amount and date to intent. The adapter only reads
 * the models.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.model.PaymentTransactionModel;

import java.util.ArrayList;
import java.util.List;

public class PaymentTransactionAdapter extends RecyclerView.Adapter<PaymentTransactionAdapter.MyViewHolder> {

    Context context;
    private List<PaymentTransactionModel> arrayList;

    /**
     * Stays null if the context does not implement the interface; taps are then ignored.
     */
    private PaymentTransactionAdapterInterface listener = null;

    public PaymentTransactionAdapter(Context context, ArrayList<PaymentTransactionModel> arrList) {
        this.context = context;

        try {
            listener = (PaymentTransactionAdapterInterface) context;

        } catch (Exception e) {
            e.printStackTrace();
        }
        arrayList = arrList;
    }

    @Override
    public PaymentTransactionAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_payment_transaction, parent, false);

        return new PaymentTransactionAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PaymentTransactionAdapter.MyViewHolder holder, int position) {
        final PaymentTransactionModel list = arrayList.get(position);

        holder.tv_date.setText(list.getDate());
        holder.tv_numbers.setText(list.getTransaction_id());
        holder.tv_rupees.setText(list.getPaid_amount());

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView shows no rows and never calls
        // onBindViewHolder.
        return arrayList == null ? 0 : arrayList.size();
    }

    public interface PaymentTransactionAdapterInterface {
        /**
         * The arguments are in the order id, amount, date, matching the row click handler below.
         */
        void intent(String id, String amt, String date);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_date, tv_numbers, tv_rupees;

        public MyViewHolder(View view) {
            super(view);
            tv_date = view.findViewById(R.id.tv_date);
            tv_numbers = view.findViewById(R.id.tv_numbers);
            tv_rupees = view.findViewById(R.id.tv_rupees);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The position is read at tap time, so it reflects where the row sits in the
                    // list now.
                    PaymentTransactionModel item = arrayList.get(getAdapterPosition());
                    if (listener != null) {
                        listener.intent(item.getTransaction_id(), item.getPaid_amount(), item.getDate());
                    }
                }
            });
        }
    }
}
