/*
 * Lists claims in a RecyclerView with a single row type, filling each row from a ClaimListModel
 * and choosing its info icon by claim status. When a row is tapped, the hosting Context, if it
 * implements ClaimListAdapterInterface, receives nine claim fields through intent. ItemHolder3
 * finds the row's views once and sets their fixed labels. onBindViewHolder sets the per-claim text
 * and the click listener each time a row is bound.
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
import com.pellezo.power.model.ClaimListModel;

import java.util.ArrayList;

public class ManageClaimListAdapter extends RecyclerView.Adapter<ManageClaimListAdapter.ViewHolder> {
    /**
     * Null when the Context does not implement ClaimListAdapterInterface; taps are then ignored.
     */
    private ClaimListAdapterInterface listener = null;
    Context context;
    ArrayList<ClaimListModel> claimListModelArrayList;
    Resources resources;

    public ManageClaimListAdapter(Context context, ArrayList<ClaimListModel> claimListModelArrayList) {
        this.context = context;
        try {
            listener = (ClaimListAdapterInterface) context;
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.claimListModelArrayList = claimListModelArrayList;

        // The constructor needs a non-null context for this call.
        resources = context.getResources();

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_claims, viewGroup, false);

        // Every row is built as ItemHolder3, so the instanceof check in onBindViewHolder always
        // passes for holders made here.
        return new ItemHolder3(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        try {
            if (viewHolder instanceof ItemHolder3) {
                final ClaimListModel list = claimListModelArrayList.get(position);
                ItemHolder3 item3 = (ItemHolder3) viewHolder;
                // New layout params on each bind give the card full width and 10-pixel top and
                // bottom margins, replacing whatever params the inflated row had.
                ConstraintLayout.LayoutParams cardParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                cardParams.setMargins(0, 10, 0, 10);
                item3.cl_overall.setLayoutParams(cardParams);


                item3.tv_invoice.setText(list.getInvoice_num());
                item3.tv_salesid.setText(list.getSales_id());
                // The order field shows the claim status. The status field, two lines below, shows
                // the invoice amount under the "Invoice Amount" label set in ItemHolder3.
                item3.tv_order.setText(list.getClaim_status());
                item3.tv_date.setText(list.getInvoice_date());
                item3.tv_claimid.setText(list.getClaimNumber());
                item3.tv_status.setText(list.getInvoice_amount());
                // Only an exact "Initiated" gets the green icon. A null status gets the red icon.
                if ("Initiated".equals(list.getClaim_status())) {
                    item3.iv1.setImageResource(R.drawable.info_green);
                } else {
                    item3.iv1.setImageResource(R.drawable.info_red);
                }


                item3.cl_overall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            // The position captured at bind time indexes the list again when the
                            // row is tapped, so the list must still hold that claim at that index.
                            listener.intent(claimListModelArrayList.get(position).getClaim_id(),
                                    claimListModelArrayList.get(position).getCus_code(),
                                    claimListModelArrayList.get(position).getCustomer_mbile(),
                                    claimListModelArrayList.get(position).getCus_name(),
                                    claimListModelArrayList.get(position).getInvoice_num(),
                                    claimListModelArrayList.get(position).getSales_id(),
                                    claimListModelArrayList.get(position).getInvoice_date(),
                                    claimListModelArrayList.get(position).getInvoice_amount(),
                                    claimListModelArrayList.get(position).getClaim_status()
                            );
                        }


                    }
                });

            }
        } catch (Exception e) {
            // A failure while binding is logged, and the row keeps whatever it already showed.
            e.printStackTrace();
        }


    }

    @Override
    public int getItemCount() {
        // Reads the list size directly, so the list passed to the constructor must not be null.
        return claimListModelArrayList.size();
    }

    public interface ClaimListAdapterInterface {
        void intent(String claimId, String cusCode, String customerMobile, String cusName, String invoiceNum, String salesId, String invoiceDate, String invoiceAmount, String claimStatus);
    }

    /**
     * Base holder that serves as the adapter's generic type, so ItemHolder3 can be returned from
     * onCreateViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View view) {
            super(view);

        }
    }

    public class ItemHolder3 extends ViewHolder {
        public TextView tv_invoice, tv_salesid, tv_status, tv_order, tv_date, tv_status_desc,tv_claim_id,tv_claimid,tv_status_value,tv_cusid;
        public ConstraintLayout cl_overall;
        public ImageView iv1;

        ItemHolder3(View view) {
            super(view);
            iv1 = (ImageView) view.findViewById(R.id.iv_image);
            tv_invoice = (TextView) view.findViewById(R.id.tv_invoice);
            tv_salesid = (TextView) view.findViewById(R.id.tv_salesid);
            tv_status = (TextView) view.findViewById(R.id.tv_status);
            tv_order = (TextView) view.findViewById(R.id.tv_order);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            cl_overall = (ConstraintLayout) view.findViewById(R.id.cl_overall);
            // The label text and the claim id views' visibility are set once here, because they
            // are the same for every row.
            tv_status_desc=(TextView) view.findViewById(R.id.tv_status_desc);
            tv_status_desc.setText("Invoice Amount");
            tv_claim_id=(TextView) view.findViewById(R.id.tv_claim_id);
            tv_claim_id.setVisibility(View.VISIBLE);
            tv_claimid=(TextView) view.findViewById(R.id.tv_claimid);
            tv_claimid.setVisibility(View.VISIBLE);


        }
    }
}
