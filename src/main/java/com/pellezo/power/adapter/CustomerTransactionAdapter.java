/*
 * Binds a list of customer transactions to rows that show a number, a date and an amount under a
 * heading chosen by the tab index given at construction. onCreateViewHolder always builds an
 * ItemHolder. The ItemHolder looks up the row's text views, hides the two id views and applies the
 * Oswald fonts once per holder. onBindViewHolder casts back to ItemHolder and fills the texts from
 * the model at that position. The constructor's context supplies the asset manager that the fonts
 * are loaded from.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.model.CustomerTransactionModel;

import java.util.ArrayList;

public class CustomerTransactionAdapter   extends RecyclerView.Adapter<CustomerTransactionAdapter.ViewHolder> {

    Context context;

    ArrayList<CustomerTransactionModel> arraylist;
    /**
     * Selects the heading text: 1 labels rows as receipts and 2 as invoices. Any other value
     * leaves the heading as it was inflated or last bound.
     */
    int fromTab = 1;
    public CustomerTransactionAdapter(Context context, ArrayList<CustomerTransactionModel> arraylist , int fromTab ) {
        this.context = context;
        this.arraylist = arraylist;
        this.fromTab = fromTab;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Inflating the layout
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_completereceipt, null);
        //Creating view holder that is returning
        return new ItemHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        try {
            // The cast cannot fail, because onCreateViewHolder only ever returns ItemHolder. Any
            // exception while binding is printed, and the row keeps whatever it showed before.
            ItemHolder itemHolder = (ItemHolder) holder;
            CustomerTransactionModel model = arraylist.get(position);

            if (fromTab ==1 )
            {
                itemHolder.tv1_name_.setText("Receipt Number / Date");
            }
            else if(fromTab ==2 )
            {
                itemHolder.tv1_name_.setText("Invoice Number / Date");

            }

            itemHolder.tvInvoiceNo.setText(model.getInvoiceNo());
            // The " / " prefix makes the number and date read as one value split by a slash,
            // matching the "Number / Date" heading.
            itemHolder.tvDate.setText(" / "+model.getDate() );
            itemHolder.tvamount.setText(model.getAmount());




        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return arraylist.size();
    }

      // View Holder class

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        public ViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            CustomerTransactionModel model = arraylist.get(position);

        }


    }

    // Item holder class
    public class ItemHolder extends ViewHolder implements View.OnClickListener {

        TextView tv1_name_id,tv_name_id , tvInvoiceNo , tvDate ,tvamount , tv1_name_;
        EditText etAmount;
        ImageView iv;
        public ItemHolder(View v) {
            super(v);
            tv1_name_ = itemView.findViewById(R.id.tv1_name_);
            tvInvoiceNo = itemView.findViewById(R.id.tv_odr_num);
            tvDate = itemView.findViewById(R.id.tv_odr_date);
            tvamount = itemView.findViewById(R.id.tv_amount);
            tv1_name_id = itemView.findViewById(R.id.tv1_name_id);
            tv_name_id = itemView.findViewById(R.id.tv_name_id);
            // GONE removes the two id views from the layout rather than leaving blank space where
            // they would be.
            tv1_name_id.setVisibility(View.GONE);
            tv_name_id.setVisibility(View.GONE);
            // Both typefaces are loaded from the app assets each time a holder is created. The
            // regular weight goes to number and date, and the light weight goes to the amount.
            Typeface face = Typeface.createFromAsset(context.getAssets(), "fonts/Oswald-Regular.ttf");
            Typeface face1 = Typeface.createFromAsset(context.getAssets(), "fonts/Oswald-Light.ttf");


            tvInvoiceNo.setTypeface(face);
            tvDate.setTypeface(face);
            tvamount.setTypeface(face1);


        }


    }
}
