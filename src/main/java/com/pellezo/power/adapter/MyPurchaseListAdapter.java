package com.pellezo.power.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.model.MyPurchasesListModel;

import java.util.ArrayList;

/**
 * Shows a GO customer's purchase invoices (date, shop, invoice number, amount) with the paged
 * loading and loading row of LoyaltyListAdapter; a tap on an invoice row hands it to the host.
 */
public class MyPurchaseListAdapter extends LoyaltyListAdapter {

    /**
     * LoyaltyListAdapter's view type of an invoice row; its other type is the loading row.
     */
    private static final int VIEW_TYPE_ITEM = 0;
    private MyPurchaseListAdapterInterface listener = null;

    public MyPurchaseListAdapter(RecyclerView recyclerView, Context context, ArrayList<MyPurchasesListModel> arrayList) {
        super(recyclerView, context, arrayList);
        // The host only optionally implements the interface; without it row taps do nothing.
        try {
            listener = (MyPurchaseListAdapterInterface) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The loading row is LoyaltyListAdapter's; invoice rows use this screen's row.
        if (viewType != VIEW_TYPE_ITEM) {
            return super.onCreateViewHolder(viewGroup, viewType);
        }
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_my_purchase_list, viewGroup, false);
        return new PurchaseHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        if (viewHolder instanceof PurchaseHolder) {
            PurchaseHolder item = (PurchaseHolder) viewHolder;
            MyPurchasesListModel model = arraylist.get(position);
            item.date.setText(model.getDate());
            item.tv_shop_name.setText(model.getShopName());
            item.tv_invoice_no.setText(model.getInvoiceNo());
            item.tv_invoice_amount.setText(model.getAmount());
        }
    }

    public interface MyPurchaseListAdapterInterface {
        void onClickingItem(String invoiceNo, String invoiceDate, String shopName, String amount);
    }

    public class PurchaseHolder extends ViewHolder {
        TextView date, tv_shop_name, tv_invoice_no, tv_invoice_amount;

        public PurchaseHolder(View view) {
            super(view);
            date = view.findViewById(R.id.date);
            tv_shop_name = view.findViewById(R.id.tv_shop_name);
            tv_invoice_no = view.findViewById(R.id.tv_invoice_no);
            tv_invoice_amount = view.findViewById(R.id.tv_invoice_amount);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION && listener != null) {
                MyPurchasesListModel model = arraylist.get(position);
                listener.onClickingItem(model.getInvoiceNo(), model.getDate(), model.getShopName(), model.getAmount());
            }
        }
    }
}
