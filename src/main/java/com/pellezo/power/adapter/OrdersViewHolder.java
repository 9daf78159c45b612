/*
 * Holds one dashboard menu tile and, on bind, sets its label and picks an icon by comparing that
 * label against a fixed chain of literal titles and string resources. The first matching branch
 * wins, several labels share one icon, and a label that matches nothing leaves whatever icon the
 * view already had. partType matters only for the "Stock" tile, and cl_dashboard is exposed for
 * the caller and not used here.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;

public class OrdersViewHolder extends RecyclerView.ViewHolder {

    private TextView textView;
    private ImageView iv;
    public ConstraintLayout cl_dashboard;

    public OrdersViewHolder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.list_item);
        iv = itemView.findViewById(R.id.iv);
        cl_dashboard = itemView.findViewById(R.id.cl_dashboard);
    }

    /**
     * Both text and, for the "Stock" tile, partType must be non-null, since equals is called on
     * them directly.
     */
    public void bind(String text, Context context, String partType) {

        textView.setText(text);
        // Matches are exact and case-sensitive, so "New Order" and "New Plan" share an icon but
        // "new order" matches nothing.
        if (text.equals("New Order")||text.equals("New Plan")) {
            iv.setImageDrawable(context.getResources().getDrawable(R.drawable.menu_neworder));
        } else if (text.equals("History")||text.equals("View Plan")) {
            iv.setImageDrawable(context.getResources().getDrawable(R.drawable.dashboard_history));
        } else if (text.equals("Claims")||text.equals("Visit")) {
            iv.setImageDrawable(context.getResources().getDrawable(R.drawable.menu_claims));
        } else if (text.equals("Pay")) {
            iv.setImageDrawable(context.getResources().getDrawable(R.drawable.menu_pay));
        } else if (text.equals("Transaction")) {
            iv.setImageDrawable(context.getResources().getDrawable(R.drawable.menu_payment));
        } else if (text.equals("Points")) {
            iv.setImageDrawable(context.getResources().getDrawable(R.drawable.menu_points));
        } else if (text.equals("Redemption")) {
            // Some branches set a resource id and others a loaded drawable; either way the
            // ImageView ends up showing that image.
            iv.setImageResource(R.drawable.ic_redemption);
        } else if (text.equals("New Receipt")) {
            iv.setImageDrawable(context.getResources().getDrawable(R.drawable.menu_coupon));
        } else if (text.equals("Collection")) {
            iv.setImageResource(R.drawable.ic_redemption);
        } else if (text.equals("Inward")) {
            iv.setImageResource(R.drawable.ic_icon_inward);
        } else if (text.equals("Outward")) {
            iv.setImageResource(R.drawable.ic_icon_outward);
        } else if (text.equals("Coupon Redemption")) {
            iv.setImageResource(R.drawable.ic_redemption);
        } else if (text.equals("Stock")) {
            // A "Battery" part type gets the stock icon; any other part type reuses the new order
            // icon.
            if (partType.equals("Battery")){
                iv.setImageResource(R.drawable.ic_stock);
            }else{
                iv.setImageDrawable(context.getResources().getDrawable(R.drawable.menu_neworder));
            }
        } else if (text.equals("Customer Delivery")) {
            iv.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_c_m_copy));
        } else if (text.equals("Branch Delivery")) {
            iv.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_c_m_copy_2));
        }
        else if(text.equals(context.getResources().getString(R.string.new_sale))) {
            iv.setImageResource(R.drawable.ic_newsale);
        }
        else if(text.equals(context.getResources().getString(R.string.sold_items))) {
            iv.setImageResource(R.drawable.ic_solditems);
        }
        else if(text.equals(context.getResources().getString(R.string.new_claim_))) {
            iv.setImageResource(R.drawable.ic_new_claim);
        }
        else if(text.equals(context.getResources().getString(R.string.test_bench))) {
            iv.setImageResource(R.drawable.ic_test_bench);
        }
        else if(text.equals(context.getResources().getString(R.string.tvs_inspection))) {
            iv.setImageResource(R.drawable.ic_tvs_inspection);
        }
        else if(text.equals(context.getResources().getString(R.string.claim_history))) {
            iv.setImageResource(R.drawable.ic_claim_history);
        }
        else if(text.equals("Inward QR Scan")) {
            iv.setImageResource(R.drawable.ic_icon_outward);
        }
        else if(text.equals("Outward QR Scan")) {
            iv.setImageResource(R.drawable.ic_icon_inward);
        }
        else if(text.equals("Batch QR Scan")) {
            iv.setImageResource(R.drawable.ic_battery_q_rscan);
        }
        else if(text.equals("Return QR Scan")) {
            iv.setImageResource(R.drawable.ic_return_q_rscan);
        }
        else if(text.equals("QR Coupon Redemption")) {
            iv.setImageResource(R.drawable.ic_redemption);
        }
        else if(text.equals("Scan QR Stickers")) {
            iv.setImageResource(R.drawable.ic_qr_code);
        }
        else if(text.equals("New Enquiry")) {
            // Last check in the chain; an unmatched label changes only the text, not the icon.
            iv.setImageResource(R.drawable.ic_new_request);
        }
        else if(text.equals("Status")) {
            iv.setImageResource(R.drawable.ic_status);
        }

    }


}
