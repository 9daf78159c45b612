/*
 * Lists visited customers, showing each visit's check-in and check-out times converted to a
 * 12-hour clock and one row per recorded action type. Action types "1", "2" and "3" reveal row1,
 * row2 and row3. An unrecognised type hides those rows and shows the no-action text. The first two
 * action buttons open order history and payment transaction screens, each passing a date string
 * derived from the check-in value.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.activities.ActPaymentTransaction;
import com.pellezo.power.activities.OrderHistoryAct;
import com.pellezo.power.model.BPViewPlanActionsModel;
import com.pellezo.power.model.BPViewPlanVisitedModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class BPViewVisitedCustomerAdapter extends RecyclerView.Adapter<BPViewVisitedCustomerAdapter.ViewHolder> {

    /**
     * The empty list is replaced by the caller's list in the constructor, so the adapter reads and
     * counts that shared list.
     */
    ArrayList<BPViewPlanVisitedModel> arraylist = new ArrayList<>();
    Context context;

    public BPViewVisitedCustomerAdapter(Context context, ArrayList<BPViewPlanVisitedModel> arraylist) {
        this.context = context;
        this.arraylist = arraylist;
    }
    @Override
    public BPViewVisitedCustomerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_visited_dealers_preview_actions, null);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(BPViewVisitedCustomerAdapter.ViewHolder holder, int position) {
        try {
            ItemHolder itemholder = (ItemHolder) holder;
            BPViewPlanVisitedModel bpViewPlanVisitedModel = arraylist.get(position);

            try {
                // Both values are parsed as "yyyy-MM-dd HH:mm:ss" and re-formatted as "hh:mm a",
                // so a stored 14:05:00 is shown as 02:05 with the default locale's PM marker. A
                // ParseException is caught here, so the time views keep their earlier text and the
                // action rows are still bound.
                String inDateTime = bpViewPlanVisitedModel.getCheck_in_date_time();
                String outDateTime = bpViewPlanVisitedModel.getCheck_out_date_time();

                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                Date InTime = null;

                InTime = format.parse(inDateTime);

                Date OutTime = null;

                OutTime = format.parse(outDateTime);

                String inTime = null;
                String outTime = null;

                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                inTime = sdf.format(InTime);
                outTime = sdf.format(OutTime);

                itemholder.in_time.setText(inTime);
                itemholder.out_time.setText(outTime);

            } catch (ParseException e) {
                e.printStackTrace();

                Log.e("hjgjkjhkj", "-=-=-=-=-=-=-=");
            }


            // Every bind starts from all rows hidden, because holders are recycled and the loop
            // below only ever turns rows on or applies the no-action state.
            itemholder.row1.setVisibility(View.GONE);
            itemholder.row2.setVisibility(View.GONE);
            itemholder.row3.setVisibility(View.GONE);
            itemholder.action_no_tv.setVisibility(View.GONE);

            // The result depends on the order of actions. Types ["1","9"] end with every row
            // hidden and the no-action text shown, because the unknown type hides row1. Types
            // ["9","2"] end with row2 visible and the no-action text also visible.
            for (int i = 0; i < bpViewPlanVisitedModel.getBpViewPlanActionsModels().size(); i++) {
                BPViewPlanActionsModel bpViewPlanActionsModel = bpViewPlanVisitedModel.getBpViewPlanActionsModels().get(i);


                if (bpViewPlanActionsModel.getAction_type_id().equals("1")) {
                    itemholder.row1.setVisibility(View.VISIBLE);
                }
                else if (bpViewPlanActionsModel.getAction_type_id().equals("2")) {
                    itemholder.row2.setVisibility(View.VISIBLE);
                }
                else if (bpViewPlanActionsModel.getAction_type_id().equals("3")) {
                    itemholder.row3.setVisibility(View.VISIBLE);
                }
                else {
                    itemholder.row1.setVisibility(View.GONE);
                    itemholder.row2.setVisibility(View.GONE);
                    itemholder.row3.setVisibility(View.GONE);

                    itemholder.action_no_tv.setVisibility(View.VISIBLE);
                }
            }


            // The check-in string is parsed with the pattern shown. DateFormat.parse(String) reads
            // only the leading part and ignores any trailing text. The date is then re-formatted
            // as the "date" extra for OrderHistoryAct, with "from" set to "CompletedOrders".
            itemholder.action1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-mm-dd");
                        Date date = null;

                        date = sdf.parse(bpViewPlanVisitedModel.getCheck_in_date_time());

                        sdf = new SimpleDateFormat("dd-mm-yyyy");


                        Intent customers = new Intent(context, OrderHistoryAct.class);
                        customers.putExtra("from", "CompletedOrders");
                        customers.putExtra("date", sdf.format(date));
                        context.startActivity(customers);


                    } catch (ParseException e) {
                        // If parsing fails, the exception is printed and no screen is started.
                        e.printStackTrace();
                    }

                }
            });

            // Follows the same parse-and-reformat steps as action1, but opens
            // ActPaymentTransaction with "from" set to "CompletedReceipts".
            itemholder.action2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-mm-dd");
                        Date date = null;

                        date = sdf.parse(bpViewPlanVisitedModel.getCheck_in_date_time());

                        sdf = new SimpleDateFormat("dd-mm-yyyy");

                        Intent customers = new Intent(context, ActPaymentTransaction.class);
                        customers.putExtra("from", "CompletedReceipts");
                        customers.putExtra("date",sdf.format(date));
                        context.startActivity(customers);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
            });

            itemholder.action3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public int getItemCount() {
        // The count comes from the list supplied by the caller.
        return arraylist.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            int position = getAdapterPosition();

        }
    }

    public class ItemHolder extends ViewHolder implements View.OnClickListener {

        TextView  action_no_tv,action1_tv,action2_tv,action3_tv,in_time,out_time;
        Button action1,action2,action3;

        RelativeLayout row1,row2,row3;

        /**
         * Looks up the time views, the three action buttons and their labels, the three action
         * rows and the no-action text once per holder.
         */
        public ItemHolder(View itemView) {
            super(itemView);
            in_time =(TextView)itemView.findViewById(R.id.act_view_pln_intime_tv);
            out_time =(TextView)itemView.findViewById(R.id.act_view_pln_outtime_tv);

            action1_tv =(TextView)itemView.findViewById(R.id.action1_tv);
            action2_tv =(TextView)itemView.findViewById(R.id.action2_tv);
            action3_tv =(TextView)itemView.findViewById(R.id.action3_tv);

            action1 = (Button) itemView.findViewById(R.id.action1_bt);
            action2 = (Button) itemView.findViewById(R.id.action2_bt);
            action3 = (Button) itemView.findViewById(R.id.action3_bt);

            action_no_tv =(TextView)itemView.findViewById(R.id.action_no_tv);

            row1 = (RelativeLayout) itemView.findViewById(R.id.row1);
            row2 = (RelativeLayout) itemView.findViewById(R.id.row2);
            row3 = (RelativeLayout) itemView.findViewById(R.id.row3);


            // A new holder starts in the same hidden state that onBindViewHolder resets to before
            // applying the visit's actions.
            row1.setVisibility(View.GONE);
            row2.setVisibility(View.GONE);
            row3.setVisibility(View.GONE);

            action_no_tv.setVisibility(View.GONE);

        }
    }




}
