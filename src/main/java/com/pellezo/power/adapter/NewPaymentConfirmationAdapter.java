/*
 * Lists invoices in a RecyclerView, one row per InvoiceDetailsModel, showing its number, date and
 * passed payable amount. The adapter keeps a reference to the list it is given, so changes to that
 * list appear once the caller notifies the adapter.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.model.InvoiceDetailsModel;

import java.util.ArrayList;
import java.util.List;

public class NewPaymentConfirmationAdapter extends RecyclerView.Adapter<NewPaymentConfirmationAdapter.MyViewHolder> {

    Context context;
    private List<InvoiceDetailsModel> array;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView invoiceNo, invoiceDate, invoiceAmount;

        public MyViewHolder(View view) {
            super(view);
            invoiceNo = view.findViewById(R.id.invoiceNo);
            invoiceDate = view.findViewById(R.id.invoiceDate);
            invoiceAmount = view.findViewById(R.id.invoiceAmount);
        }
    }

    public NewPaymentConfirmationAdapter(Context context, ArrayList<InvoiceDetailsModel> array) {
        this.context = context;
        this.array = array;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_pay_confirmation, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        final InvoiceDetailsModel invDetailsModel = array.get(position);
        holder.invoiceNo.setText(invDetailsModel.getInvoiceNo());
        holder.invoiceDate.setText(invDetailsModel.getInvoiceDate());
        // String.valueOf turns the amount into text in its default form.
        holder.invoiceAmount.setText(String.valueOf(invDetailsModel.getPayableAmountPassed()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are drawn.
        return (array == null) ? 0 : array.size();
    }
}
