/*
 * Lists brochure or statement entries by invoice number and adds a logo footer row at the end. The
 * constructor appends an empty CustomerNotificationModel to the caller's list to act as the
 * footer, so that list is changed and the row count includes the footer. getItemViewType marks the
 * last index as the logo, and onCreateViewHolder and onBindViewHolder branch on that. Tapping an
 * item row passes its model to the host's download callback.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.model.CustomerNotificationModel;

import java.util.ArrayList;

public class NewCustomerBrouchuresAdapter extends RecyclerView.Adapter<NewCustomerBrouchuresAdapter.ViewHolder> {

    /**
     * View-type codes. These int fields share names with the holder classes; Java resolves the
     * name to the field in expressions such as viewType == MyViewHolder, and to the class in
     * instanceof and new.
     */
    int LogoHolder = 2;

    int MyViewHolder = 1;


    Context context;
    ArrayList<CustomerNotificationModel> notificationModalArrayList;


    private BrouchersInterface listener = null;

    public NewCustomerBrouchuresAdapter(Context context, ArrayList<CustomerNotificationModel> notificationModalArrayList) {
        this.context = context;
        try {
            this.listener = (BrouchersInterface) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.notificationModalArrayList = notificationModalArrayList;
        // Extra trailing entry used as the logo footer row
        if (notificationModalArrayList.size() > 0) {
            // An empty list gets no footer, so it stays empty and nothing is shown.
            CustomerNotificationModel customerNotificationModel = new CustomerNotificationModel();
            this.notificationModalArrayList.add(customerNotificationModel);
        }
    }

    /**
     * The last index is the logo and all earlier ones are items. With three brochures the size is
     * 4: positions 0–2 are items and position 3 is the logo.
     */
    @Override
    public int getItemViewType(int position) {
        if (notificationModalArrayList.size() > 0) {
            if (position == (notificationModalArrayList.size() - 1)) {
                return LogoHolder;
            } else
                return MyViewHolder;
        } else {
            return LogoHolder;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The item and logo layouts use different holder classes under the shared ViewHolder base.
        if (viewType == MyViewHolder) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_statement_brouchers_download_item, parent, false);
            return new NewCustomerBrouchuresAdapter.MyViewHolder(view);
        } else if (viewType == LogoHolder) {
            View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_logo, parent, false);
            return new NewCustomerBrouchuresAdapter.LogoHolder(footerView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Only item rows are bound; the logo row has no data. The click captures this row's model
        // at bind time.
        if (holder instanceof MyViewHolder) {
            final CustomerNotificationModel customerNotificationModel = notificationModalArrayList.get(position);
            NewCustomerBrouchuresAdapter.MyViewHolder myViewHolder = (MyViewHolder) holder;
            myViewHolder.tv_id.setText(customerNotificationModel.getInvoice_number());
            myViewHolder.cl_overall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.download(customerNotificationModel);
                }
            });
        }
    }

    /**
     * Common base class that lets item and logo holders share one adapter type parameter.
     */
    public  class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (notificationModalArrayList == null) ? 0 : notificationModalArrayList.size();
    }

    public class MyViewHolder extends ViewHolder {

        TextView tv_id;

        ConstraintLayout cl_overall;

        public MyViewHolder(View view) {
            super(view);
            cl_overall = view.findViewById(R.id.cl_overall);
            tv_id = view.findViewById(R.id.tv_id);
        }
    }

    public interface BrouchersInterface {
        void download(CustomerNotificationModel customerNotificationModel);
    }

    /**
     * Holder for the static footer; nothing is bound to it.
     */
    public class LogoHolder extends ViewHolder {


        public LogoHolder(View view) {
            super(view);
        }

    }
}
