/*
 * Feeds an ExpandableListView of claim line items grouped under titles. Each group title is a key
 * into the detail map, and each child row is the ClaimListModel at that index in the title's list,
 * so the title list and the map must agree. getChildView fills a row from its model: the claim
 * type decides the quantity text and whether a price difference shows, and the role decides
 * whether the check icon shows. Tapping a row passes its group and child positions to the hosting
 * Context through ManageClaimDetailsAdapterInterface, when that Context implements it.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pellezo.power.R;
import com.pellezo.power.model.ClaimListModel;
import com.pellezo.power.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class ManageClaimDetailsAdapter extends BaseExpandableListAdapter {
    /**
     * Null when the Context is not a ManageClaimDetailsAdapterInterface, because the cast failure
     * is caught; row taps then do nothing.
     */
    private ManageClaimDetailsAdapterInterface listener = null;
    int flag = 0;
    private Context context;
    private ArrayList<String> expandableListTitle;
    private HashMap<String, ArrayList<ClaimListModel>> expandableListDetail;
    private Util util_;
    String from;
    /**
     * Role text: any value containing "Customer" hides the check icon on child rows. It must be
     * non-null, because getChildView calls contains on it.
     */
    private String mROle;

    public ManageClaimDetailsAdapter(Context context, ArrayList<String> expandableListTitle, HashMap<String, ArrayList<ClaimListModel>> expandableListDetail, String from, String mROle) {
        this.context = context;
        try {
            listener = (ManageClaimDetailsAdapterInterface) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.expandableListTitle = expandableListTitle;
        this.expandableListDetail = expandableListDetail;
        this.from = from;
        this.mROle = mROle;

        util_ = new Util(context);
        // Both collections are read here, so neither may be null.
        Log.e("expandableTitle size", "" + expandableListTitle.size());
        Log.e("expandableList size", "" + expandableListDetail.size());
    }

    @Override
    public Object getChild(int listPosition, int expandedListPosition) {
        // Looks up the group's title, then the child list stored under that title. A title with no
        // entry in the map makes this throw a NullPointerException.
        return this.expandableListDetail.get(this.expandableListTitle.get(listPosition))
                .get(expandedListPosition);
    }

    @Override
    public long getChildId(int listPosition, int expandedListPosition) {
        // Child ids are unique only within a group; hasStableIds returns false, so the list does
        // not treat them as stable identities.
        return expandedListPosition;
    }

    @Override
    public View getChildView(final int listPosition, final int expandedListPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final ClaimListModel model = (ClaimListModel) getChild(listPosition, expandedListPosition);

        // Reuses a recycled row when one is given and inflates row_manage_claims_detail_list only
        // for a new row.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = layoutInflater.inflate(R.layout.row_manage_claims_detail_list, null);
        }

        ConstraintLayout cl_overall=(ConstraintLayout) convertView.findViewById(R.id.cl_overall);
        TextView tv_part_id = (TextView) convertView.findViewById(R.id.tv_part_id);
        TextView tv_part_name = (TextView) convertView.findViewById(R.id.tv_part_name);
        TextView tv_quantity = (TextView) convertView.findViewById(R.id.tv_quantity);
        TextView tv_mrp = (TextView) convertView.findViewById(R.id.tv_mrp);
        TextView tv_gst = (TextView) convertView.findViewById(R.id.tv_gst);
        TextView tv_total_amount = (TextView) convertView.findViewById(R.id.tv_total_amount);
        TextView tv_price_diff = (TextView) convertView.findViewById(R.id.tv_price_diff);
        ImageView iv1=(ImageView) convertView.findViewById(R.id.iv1);


        // The claim type decides the quantity line. "Quantity" claims show supplied and returned
        // quantities with a label chosen by the claim name and hide the price difference. The
        // other four types show only the supplied quantity.
        if (model.getType().equals("Quantity")) {

            // Example: the name "Damage Return" with supplied 10 and return 2 gives "Supplied
            // Quantity / Damaged Quantity : 10 / 2". Both "Take back of item by us" and "Excess
            // Supply" use the Excess label.
            if(model.getName().equals("Take back of item by us"))
            {
                tv_quantity.setText("Supplied Quantity / Excess Quantity : "+model.getSupplied_quantity()+" / "+model.getReturn_quantity());
            }else if(model.getName().equals("Damage Return"))
            {
                tv_quantity.setText("Supplied Quantity / Damaged Quantity : "+model.getSupplied_quantity()+" / "+model.getReturn_quantity());

            }else if(model.getName().equals("Short Supply of Items"))
            {
                tv_quantity.setText("Supplied Quantity / Shortage Quantity : "+model.getSupplied_quantity()+" / "+model.getReturn_quantity());

            }else if(model.getName().equals("Not Required"))
            {
                tv_quantity.setText("Supplied Quantity / Not Required Quantity : "+model.getSupplied_quantity()+" / "+model.getReturn_quantity());

            }else if(model.getName().equals("Excess Supply"))
            {
                tv_quantity.setText("Supplied Quantity / Excess Quantity : "+model.getSupplied_quantity()+" / "+model.getReturn_quantity());

            }else if(model.getName().equals("Parts Return"))
            {
                tv_quantity.setText("Supplied Quantity / Parts Return Quantity : "+model.getSupplied_quantity()+" / "+model.getReturn_quantity());

            }

            // This colour applies to every Quantity claim, including one whose name matches none
            // of the six labels.
            tv_quantity.setTextColor(Color.parseColor("#e26153"));
            tv_price_diff.setVisibility(View.GONE);
        } else if (model.getType().equals("Amount")) {
            tv_quantity.setText("Supplied Quantity : " + model.getSupplied_quantity());
            tv_quantity.setTextColor(Color.parseColor("#313355"));
            tv_price_diff.setTextColor(Color.parseColor("#e26153"));
            tv_price_diff.setText("Price Difference : ₹" + model.getPrice_difference());
            tv_price_diff.setVisibility(View.VISIBLE);
        } else if (model.getType().equals("Part")) {
            tv_quantity.setText("Supplied Quantity : " + model.getSupplied_quantity());
            tv_quantity.setTextColor(Color.parseColor("#313355"));
            tv_price_diff.setTextColor(Color.parseColor("#e26153"));
            tv_price_diff.setVisibility(View.GONE);
        } else if (model.getType().equals("Remarks")) {
            tv_quantity.setText("Supplied Quantity : " + model.getSupplied_quantity());
            tv_quantity.setTextColor(Color.parseColor("#313355"));
            tv_price_diff.setTextColor(Color.parseColor("#e26153"));
            tv_price_diff.setVisibility(View.GONE);
        } else if (model.getType().equals("Tax")) {
            tv_quantity.setText("Supplied Quantity : " + model.getSupplied_quantity());
            tv_quantity.setTextColor(Color.parseColor("#313355"));
            tv_price_diff.setTextColor(Color.parseColor("#e26153"));
            tv_price_diff.setVisibility(View.GONE);
        }
        tv_part_id.setText(model.getPart_id());
        tv_part_name.setText(model.getPart_name());
        tv_mrp.setText("Unit Price ₹" + model.getMrp());
        // Example: cgst 9, sgst 9 and igst 0 give "CGST 9 | SGST 9 | IGST : 0".
        tv_gst.setText("CGST " + model.getCgst() + " | SGST " + model.getSgst() + " | IGST : " + model.getIgst());
        tv_total_amount.setText("Total Price : ₹" + model.getTotal_amount());

        // Customer roles get no check icon. For other roles, the icon's background follows the
        // model's checked state: count_c_m_copy when checked, count_c_m_copy1 when not.
        if(mROle.contains("Customer"))
        {
            iv1.setVisibility(View.GONE);
        }
        else {
            if (model.isChecked()) {
                // Context.getDrawable exists from API 21 on; older versions go through
                // Resources.getDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    iv1.setBackground(context.getDrawable(R.drawable.count_c_m_copy));
                } else {
                    iv1.setBackground(context.getResources().getDrawable(R.drawable.count_c_m_copy));
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    iv1.setBackground(context.getDrawable(R.drawable.count_c_m_copy1));
                } else {
                    iv1.setBackground(context.getResources().getDrawable(R.drawable.count_c_m_copy1));
                }
            }
        }

        // A new listener is attached on each bind and captures this call's positions, so a
        // recycled row reports the positions of the model it last showed.
        cl_overall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                flag = 1;

                final ClaimListModel model1 = expandableListDetail.get(expandableListTitle.get(listPosition)).get(expandedListPosition);
                if (listener != null) {
                    // Only the group and child positions are passed on, so the receiver needs the
                    // same title list and map to reach the model.
                    listener.showPopUp(listPosition, expandedListPosition);
                }

            }
        });
        return convertView;
    }

    @Override
    public int getChildrenCount(int listPosition) {
        // Uses the same title-to-list lookup as getChild, so a missing entry throws here too.
        return this.expandableListDetail.get(this.expandableListTitle.get(listPosition))
                .size();
    }

    @Override
    public Object getGroup(int listPosition) {
        return this.expandableListTitle.get(listPosition);
    }

    @Override
    public int getGroupCount() {
        return this.expandableListTitle.size();
    }

    @Override
    public long getGroupId(int listPosition) {
        return listPosition;
    }

    @Override
    public View getGroupView(int listPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String listTitle = (String) getGroup(listPosition);
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Group rows inflate row_arrow_title, and the arrow image is swapped on each bind to
            // match whether the group is expanded.
            convertView = layoutInflater.inflate(R.layout.row_arrow_title, null);
        }
        TextView listTitleTextView = convertView.findViewById(R.id.tv_title);
        ImageView iv_group_indicator = convertView.findViewById(R.id.iv_group_indicator);
        listTitleTextView.setText(listTitle);


        if (isExpanded) {
            iv_group_indicator.setImageResource(R.drawable.down_arrow);
        } else {
            iv_group_indicator.setImageResource(R.drawable.down_arrow_copy);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int listPosition, int expandedListPosition) {
        // Every child row is reported as selectable.
        return true;
    }

    public interface ManageClaimDetailsAdapterInterface {
        void showPopUp(int listPosition, int expandedListPosition);
    }

}
