/*
 * Shows MobilityDetailsModel rows, grouped under string titles, in an AnimatedExpandableListView
 * using the line-wise row and header layouts. The titles list gives group order and count, and
 * each title is the key into the map holding that group's children. Every child lookup therefore
 * runs position to title to list. Headers choose their icon and right drawable from the title and
 * position. Rows are bound as part details or tracking status according to the model's group
 * value.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pellezo.power.R;
import com.pellezo.power.model.MobilityDetailsModel;
import com.pellezo.power.utils.AnimatedExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;

public class NewMobilityLineWiseDetailsExpandableAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {


    /**
     * Supplies the inflater service and string resources used during binding.
     */
    Context context;
    /**
     * Group position indexes this list, and each title doubles as the key for its children in the
     * map.
     */
    ArrayList<String> expandableListTitle;
    /**
     * Each title needs a matching key here, because a missing key makes get return null and the
     * following call throws NullPointerException.
     */
    HashMap<String, ArrayList<MobilityDetailsModel>> expandableListDetail;

    /**
     * Holds the caller's list and map by reference, so edits made to them later appear on the next
     * adapter query.
     */
    public NewMobilityLineWiseDetailsExpandableAdapter(Context context, ArrayList<String> expandableListTitle, HashMap<String,
            ArrayList<MobilityDetailsModel>> expandableListDetail) {

        this.context = context;
        this.expandableListTitle = expandableListTitle;
        this.expandableListDetail = expandableListDetail;


    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {


        // For example, group 1 titled "Parts" leads to the "Parts" list, from which the element at
        // childPosition is returned.
        return this.expandableListDetail.get(this.expandableListTitle.get(groupPosition)).get(childPosition);
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean b, View view, ViewGroup viewGroup) {

        // Evaluated before the try block, so an out-of-range index or missing key here is thrown
        // to the caller.
        MobilityDetailsModel mobilityDetailsModel = this.expandableListDetail.get(this.expandableListTitle.get(groupPosition)).get(childPosition);


        View vi = view;

        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and the passed view is ignored, so each row starts
        // from the layout defaults.
        vi = inflater.inflate(R.layout.row_mobility_line_wise_parts_nmdea, null);

        CardView clOverall = (CardView) vi.findViewById(R.id.cl_overall);
        ConstraintLayout cl1 = (ConstraintLayout) vi.findViewById(R.id.cl1);
        TextView tvPartName = (TextView) vi.findViewById(R.id.tv_part_name);
        TextView tvPrice = (TextView) vi.findViewById(R.id.tv_price);
        TextView tvPartNumber = (TextView) vi.findViewById(R.id.tv_part_number);
        TextView tvPriceLable = (TextView) vi.findViewById(R.id.tv_price_lable);
        TextView tvQty = (TextView) vi.findViewById(R.id.tv_qty);
        View v1_1 = vi.findViewById(R.id.v1_1);
        ConstraintLayout cl2 = (ConstraintLayout) vi.findViewById(R.id.cl2);
        ImageView iv1 = (ImageView) vi.findViewById(R.id.iv1);
        TextView tvStatus = (TextView) vi.findViewById(R.id.tv_status);
        TextView tvDate = (TextView) vi.findViewById(R.id.tv_date);
        View v1 = vi.findViewById(R.id.v1);
        View v2 = vi.findViewById(R.id.external_v1);


        // Exceptions raised while binding are printed and the row is returned in whatever state it
        // reached.
        try {


            // group 1 shows a part row, group 2 shows a tracking status row
            if (mobilityDetailsModel.getGroup() == 1) {

                // A group value of 1 hides the status block cl2 and fills the part name, price,
                // number, price label and quantity.
                cl2.setVisibility(View.GONE);

                tvPartName.setText(mobilityDetailsModel.getPart_name());
                tvPrice.setText(mobilityDetailsModel.getPart_price());
                tvPartNumber.setText(mobilityDetailsModel.getPart_number());
                tvPriceLable.setText(context.getResources().getString(R.string.unit_price));
                // Combines the qty string, " : " and the quantity; a quantity of 7 gives the qty
                // string followed by " : 7".
                tvQty.setText(context.getResources().getString(R.string.qty) + " : " + mobilityDetailsModel.getQty());

            } else if (mobilityDetailsModel.getGroup() == 2) {

                // A group value of 2 hides the part block cl1 and shows the tracking status.
                cl1.setVisibility(View.GONE);


                // Status codes 1 to 6 map to distinct coloured dots; other codes leave the
                // layout's own image in iv1.
                if (mobilityDetailsModel.getStatus_code() == 1) {
                    iv1.setImageResource(R.drawable.round_blue);
                } else if (mobilityDetailsModel.getStatus_code() == 2) {
                    iv1.setImageResource(R.drawable.round_yellow);
                } else if (mobilityDetailsModel.getStatus_code() == 3) {
                    iv1.setImageResource(R.drawable.round_gray1);
                } else if (mobilityDetailsModel.getStatus_code() == 4) {
                    iv1.setImageResource(R.drawable.round_purple);
                } else if (mobilityDetailsModel.getStatus_code() == 5) {
                    iv1.setImageResource(R.drawable.round_lightblue);
                } else if (mobilityDetailsModel.getStatus_code() == 6) {
                    iv1.setImageResource(R.drawable.round_green1);
                }

                tvStatus.setText(mobilityDetailsModel.getStatus());

                // Concatenates the "on" string, a space, the date, the separator string and the
                // time in that order.
                tvDate.setText(context.getString(R.string.on) + " " + mobilityDetailsModel.getDate() + context.getString(R.string.separater_line) + mobilityDetailsModel.getTime());

            } else {
                // Any other group value hides the card, so the row shows no content.
                clOverall.setVisibility(View.GONE);
            }

            // The first child in a group gets a 10-pixel top margin on v1.
            if (childPosition == 0) {
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) v1.getLayoutParams();
                lp.topMargin = 10;
                v1.setLayoutParams(lp);
            }
            // When b is true the card's bottom margin becomes 5 pixels, v1_1 is hidden and v1 is
            // set to 10 pixels high; otherwise v1_1 is made visible.
            if (b == true) {
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) clOverall.getLayoutParams();

                marginParams.bottomMargin = 5;

                v1_1.setVisibility(View.GONE);
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) v1.getLayoutParams();
                lp.height = 10;
                v1.setLayoutParams(lp);
            } else {
                v1_1.setVisibility(View.VISIBLE);
            }


        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


        return vi;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        // Counts children from the mapped list of the title at this position.
        return this.expandableListDetail.get(this.expandableListTitle.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.expandableListTitle.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // Groups are counted from the title list only.
        return this.expandableListTitle.size();

    }


    @Override
    public View getGroupView(int groupPosition, boolean b, View view, ViewGroup viewGroup) {

        View vi = view;


        // A passed header view is reused, so fields set for an earlier group stay unless a branch
        // below overwrites them.
        if (vi == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.row_expandale_line_wise_header_nmdea, null);
        }

        ImageView iv1 = (ImageView) vi.findViewById(R.id.iv_1);
        TextView tvHeader = (TextView) vi.findViewById(R.id.tv_header);
        TextView tvSubHeader = (TextView) vi.findViewById(R.id.tv_sub_header);
        CardView cardHeaderExpandale = (CardView) vi.findViewById(R.id.card1);
        View eV1 = vi.findViewById(R.id.external_v1);


        tvHeader.setText((String) getGroup(groupPosition));
        tvSubHeader.setVisibility(View.GONE);



        // Titles containing "Parts", or equal to "Track" or "Download Invoice", set a matching
        // icon; any other title leaves the current image.
        if (expandableListTitle.get(groupPosition).contains("Parts")) {

            iv1.setImageResource(R.drawable.ic_merchandise);
        } else if (expandableListTitle.get(groupPosition).equals("Track")) {

            iv1.setImageResource(R.drawable.track);
        } else if (expandableListTitle.get(groupPosition).equals("Download Invoice")) {

            iv1.setImageResource(R.drawable.banner_test);
        }

        // Position 2 always gets the download drawable and visible "download" sub-header, even if
        // its title is not "Download Invoice".
        if (groupPosition == 2 || expandableListTitle.get(groupPosition).equals("Download Invoice")) {
            tvHeader.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.download, 0);
            tvSubHeader.setVisibility(View.VISIBLE);
            tvSubHeader.setText(context.getResources().getString(R.string.download));
        } else {
            // b is the expanded flag of getGroupView: expanded shows down_arrow and hides
            // external_v1, collapsed shows down_arrow_copy and external_v1.
            if (b) {
                tvHeader.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                eV1.setVisibility(View.GONE);

            } else {
                tvHeader.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow_copy, 0);
                eV1.setVisibility(View.VISIBLE);
            }
        }

        return vi;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids equal their position within the group.
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Reports unstable ids, as they are positions rather than values tied to the rows.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be selected.
        return true;
    }
}
