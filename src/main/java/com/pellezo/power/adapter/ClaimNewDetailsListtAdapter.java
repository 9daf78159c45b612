/*
 * Binds claim records into row_claims_1 rows showing the invoice number, the sales id, the invoice
 * date and an amount prefixed with the rupee symbol, or a submit label for rows of view type 2.
 * The constructor casts the hosting context to ClaimListAdapterInterface once. Each row's click
 * listener is set on every bind and reports to that interface according to from and the row's view
 * type.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.model.ClaimNewModel;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Claim rows. Tapping a row reports its position and model to the host when the host implements
 * ClaimListAdapterInterface: from 0 lists invoices, from 1 the lines of the claim form.
 */
public class ClaimNewDetailsListtAdapter extends RecyclerView.Adapter<ClaimNewDetailsListtAdapter.ViewHolder> {

    Context context;
    ArrayList<ClaimNewModel> claimListModelArrayNew;
    public int from;
    Resources resources;
    private ClaimListAdapterInterface listener = null;

    /**
     * A host that does not implement ClaimListAdapterInterface leaves listener null, so rows still
     * display but taps do nothing. context must be non-null because its resources are read
     * immediately.
     */
    public ClaimNewDetailsListtAdapter(Context context, ArrayList<ClaimNewModel> claimListModelArrayNew, int from) {
        this.context = context;
        try {
            this.listener = (ClaimListAdapterInterface) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.claimListModelArrayNew = claimListModelArrayNew;
        this.from = from;
        resources = context.getResources();
    }


    @Override
    public ClaimNewDetailsListtAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout and ItemHolder1, which is why binding casts without
        // checking the view type.
        View view1 = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_claims_1, parent, false);
        return new ItemHolder1(view1);
    }

    @Override
    public void onBindViewHolder(final ClaimNewDetailsListtAdapter.ViewHolder holder, final int position) {

        try {
            final ClaimNewModel claimNewModel = claimListModelArrayNew.get(position);
            final ItemHolder1 itemHolder1 = (ItemHolder1) holder;

            itemHolder1.tv_invoice.setText(claimNewModel.getInvoice_num());
            itemHolder1.tv_salesid.setText(claimNewModel.getSales_id());
            String date_ = "";
            // A stored "yyyy-MM-dd HH:mm:ss" value is cut to its "yyyy-MM-dd" part by parsing and
            // re-formatting. A null or differently formatted value is caught and leaves the date
            // text empty.
            try {
                DateFormat datefor = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                DateFormat datefor1 = new SimpleDateFormat("yyyy-MM-dd");
                date_ = datefor1.format(datefor.parse(claimNewModel.getInvoice_date()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            itemHolder1.tv_date.setText(date_);
            // The amount text is written first and then replaced for view type 2, so those rows
            // show only the submit string.
            itemHolder1.tv_status.setText(resources.getString(R.string.rupee_symbol) + " " + claimNewModel.getAmount());
            if (claimNewModel.getViewType() == 2) itemHolder1.tv_status.setText(resources.getString(R.string.submit));



            itemHolder1.cl_overall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // Passes the position captured when the row was bound. An invoice list
                        // (from 0) opens the invoice; the claim form (from 1) opens a line, and its
                        // footer row (view type 2) submits.
                        if (from == 0) listener.intent(position, claimNewModel);
                        else if (claimNewModel.getViewType() == 2) listener.intent3();
                        else if (claimNewModel.getViewType() == 0) listener.intent1(position, claimNewModel);
                    }
                }
            });
        } catch (Resources.NotFoundException e) {
            // Reached when a string resource is missing; the click listener for this row is then
            // not set.
            e.printStackTrace();
        }



    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return claimListModelArrayNew == null ? 0 : claimListModelArrayNew.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class ItemHolder1 extends ViewHolder {
        public TextView tv_invoice, tv_salesid, tv_date, tv_status;
        public ImageView iv1;
        public ConstraintLayout cl_overall;

        ItemHolder1(View itemView) {
            super(itemView);
            iv1 = itemView.findViewById(R.id.iv1);
            tv_invoice = itemView.findViewById(R.id.tv_invoice);
            tv_salesid = itemView.findViewById(R.id.tv_salesid);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_status = itemView.findViewById(R.id.tv_status);
            cl_overall = itemView.findViewById(R.id.cl_overall);
        }
    }

    /**
     * intent opens an invoice, intent1 a line of the claim form, intent3 submits the form; intent4
     * is not called here.
     */
    public interface ClaimListAdapterInterface {
        void intent(int position, ClaimNewModel claimNewModel);

        void intent1(int position, ClaimNewModel claimNewModel);

        void intent3();

        void intent4();
    }

}
