/*
 * Feeds a RecyclerView with one day's planned customer visits, made up of title rows, message rows
 * and customer item rows chosen from each model's stored view type. Item rows show the customer
 * name, code, target (with a unit picked from the target id) and a checked-in label. Tapping an
 * item card branches on the model's status. For "0" it either asks the host to show a popup
 * through BplanViewInterface.popup1, or copies customer details into customerPreference and plan
 * ids into employeePreference and then opens BPPlanchooseActivity. For "1" it repeats that copy
 * only for the customer whose id matches the stored plan id. For "2" it opens BPViewPlanActivity
 * with the details as intent extras.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.activities.BPPlanchooseActivity;
import com.pellezo.power.activities.BPViewPlanActivity;
import com.pellezo.power.model.BPViewPlanDateModel;
import com.pellezo.power.utils.Util;

import java.util.ArrayList;

public class BPViewPlanDayAdapter extends RecyclerView.Adapter<BPViewPlanDayAdapter.ViewHolder> {


    /**
     * These constants are compared against BPViewPlanDateModel.getViewType(), so the values stored
     * in the models must use the same numbers: 0 for a title, 1 for an item and 2 for a message.
     */
    private final int VIEW_TYPE_TITLE = 0;
    private final int VIEW_TYPE_ITEM = 1;
    private final int VIEW_TYPE_MESSAGE = 2;
    Context context;
    /**
     * Stays null when the Context passed to the constructor does not implement BplanViewInterface,
     * because the failed cast is caught in the constructor.
     */
    private BPViewPlanDayAdapter.BplanViewInterface listener;
    ArrayList<BPViewPlanDateModel> arraylist;
    String date_value;
    private SharedPreferences employeePreference;
    private SharedPreferences customerPreference;
    private Util util_;


    /**
     * The list is kept by reference, so the caller's later changes to it show up once the adapter
     * is notified. The two preference objects are the ones the click handlers read and write.
     */
    public BPViewPlanDayAdapter(Context context1, ArrayList<BPViewPlanDateModel> mModelList, String date, SharedPreferences employeePreference, SharedPreferences customerPreference) {
        this.context = context1;
        try {
            // If the context does not implement the interface, the ClassCastException is caught
            // and printed, and construction continues with listener left null.
            listener = (BPViewPlanDayAdapter.BplanViewInterface) context1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.arraylist = mModelList;
        this.date_value = date;
        util_ = new Util(context);
        this.customerPreference = customerPreference;
        this.employeePreference = employeePreference;
    }

    @Override
    public int getItemViewType(int position) {

        BPViewPlanDateModel bpViewPlanDateModel = arraylist.get(position);
        if (bpViewPlanDateModel.getViewType() == VIEW_TYPE_TITLE) {
            return VIEW_TYPE_TITLE;
        }
        if (bpViewPlanDateModel.getViewType() == VIEW_TYPE_ITEM) {
            return VIEW_TYPE_ITEM;
        }
        if (bpViewPlanDateModel.getViewType() == VIEW_TYPE_MESSAGE) {
            return VIEW_TYPE_MESSAGE;
        }
        return VIEW_TYPE_ITEM;
    }


    @Override
    public BPViewPlanDayAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        BPViewPlanDayAdapter.ViewHolder viewHolder;

        // Each type inflates its own row layout with attachToRoot false, because RecyclerView
        // attaches the view itself. getItemViewType only returns the three handled types, so the
        // null branch is not reached from this adapter.
        if (viewType == VIEW_TYPE_TITLE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_bp_title, parent, false);
            viewHolder = new BPViewPlanDayAdapter.TitleViewHolder(view);
        } else if (viewType == VIEW_TYPE_ITEM) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_bp_vp_list_day_preview, parent, false);
            viewHolder = new BPViewPlanDayAdapter.ItemHolder(view);
        } else if (viewType == VIEW_TYPE_MESSAGE) {

            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_bp_message, parent, false);
            viewHolder = new BPViewPlanDayAdapter.MessageViewHolder(view);
        } else {
            viewHolder = null;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BPViewPlanDayAdapter.ViewHolder holder, int position) {

        // Binding is wrapped as a whole. An exception, for example a null target id or status on
        // an item, prints a stack trace and leaves the rest of that row unbound.
        try {
            if (holder instanceof TitleViewHolder) {
                BPViewPlanDayAdapter.TitleViewHolder titleviewholder = (BPViewPlanDayAdapter.TitleViewHolder) holder;
                BPViewPlanDateModel bpViewPlanDateModel = arraylist.get(position);
                titleviewholder.tv_title.setText(bpViewPlanDateModel.getViewMessage());

            } else if (holder instanceof MessageViewHolder) {

                BPViewPlanDayAdapter.MessageViewHolder messageviewholder = (BPViewPlanDayAdapter.MessageViewHolder) holder;
                BPViewPlanDateModel bpViewPlanDateModel = arraylist.get(position);

                messageviewholder.tv_message.setText(bpViewPlanDateModel.getViewMessage());

            } else if (holder instanceof ItemHolder) {

                BPViewPlanDayAdapter.ItemHolder itemholder = (BPViewPlanDayAdapter.ItemHolder) holder;
                // The old listener is dropped first. If binding throws before the new listener is
                // set, a recycled card then does not act on the previous row's customer.
                itemholder.card_order.setOnClickListener(null);
                BPViewPlanDateModel bpViewPlanDateModel = arraylist.get(position);

                itemholder.tv1_bp_vp_parts.setText(bpViewPlanDateModel.getCustomer_name());
                itemholder.tv1_bp_vp_parts_num.setText(bpViewPlanDateModel.getCustomer_code());
                itemholder.tv_date.setText(date_value);

                // A target id of "0" appends a litre suffix (amount 500 gives "500 Ltrs"), and "1"
                // prefixes the rupee sign ("₹ 500"). Any other id leaves the view's existing text
                // unchanged.
                if (bpViewPlanDateModel.getTarget_id().equals("0")) {
                    itemholder.tv1_bp_vp_parts_target.setText(bpViewPlanDateModel.getTarget_amt() + " Ltrs");
                } else if (bpViewPlanDateModel.getTarget_id().equals("1")) {
                    itemholder.tv1_bp_vp_parts_target.setText("\u20B9" + " " + bpViewPlanDateModel.getTarget_amt());
                }

                // Only status "1" sets this label. Other statuses clear it.
                if (bpViewPlanDateModel.getStatus().equals("1")) {
                    itemholder.tv1_bp_vp_checkedin.setText("Checked-in");
                } else {
                    itemholder.tv1_bp_vp_checkedin.setText("");
                }

                // The handler captures this position's model, and its status is checked when the
                // tap happens, not when the row is bound. A status other than "0", "1" or "2"
                // makes the tap do nothing.
                itemholder.card_order.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (bpViewPlanDateModel.getStatus().equals("0")) {

                            // The editor is obtained before the check but is only written to in
                            // the not-checked-in branch below.
                            SharedPreferences.Editor editor2 = employeePreference.edit();
                            // The flag counts only as the exact string "true". A missing key reads
                            // as the default and is treated as not checked in.
                            if (employeePreference.getString("is_checked_in", "").equals("true")) {

                                // already checked in elsewhere: ask the host to show the popup
                                listener.popup1("yes");

                            } else {

                                // The details go into customerPreference so the started screen can
                                // read them. apply() updates the in-memory preferences at once, so
                                // they are visible before startActivity runs.
                                SharedPreferences.Editor editor1 = customerPreference.edit();
                                editor1.putString("mobile_number", bpViewPlanDateModel.getMobile_num());
                                editor1.putString("alternate_mobile_number", bpViewPlanDateModel.getAlternate_mobile_number());
                                editor1.putString("customer_code", bpViewPlanDateModel.getCustomer_code());
                                editor1.putString("customer_name", bpViewPlanDateModel.getCustomer_name());
                                editor1.putString("address1", bpViewPlanDateModel.getAddress1());
                                editor1.putString("city", bpViewPlanDateModel.getCity());
                                editor1.putString("email_id", bpViewPlanDateModel.getEmail());
                                editor1.putString("PAN_no", bpViewPlanDateModel.getPan());
                                editor1.putString("aadhar_no", bpViewPlanDateModel.getAdhar());

                                editor1.apply();
                                // The plan_customer_id stored here is the value the status "1"
                                // branch later compares against, so that branch can only continue
                                // for the customer chosen here.
                                editor2.putString("plan_customer_id", bpViewPlanDateModel.getId_check());
                                editor2.putString("plan_customer_code", bpViewPlanDateModel.getCustomer_code());
                                editor2.apply();

                                Intent customers = new Intent(context, BPPlanchooseActivity.class);
                                // Both the status "0" and status "1" branches open the choose
                                // screen with "from" set to "new".
                                customers.putExtra("from", "new");
                                context.startActivity(customers);
                            }
                        } else if (bpViewPlanDateModel.getStatus().equals("1")) {

                            SharedPreferences.Editor editor11 = employeePreference.edit();
                            // Only the row whose id equals the stored plan_customer_id re-enters
                            // the flow. Tapping any other status "1" row does nothing.
                            String get_id = employeePreference.getString("plan_customer_id", "");

                            if (get_id.equals(bpViewPlanDateModel.getId_check())) {
                                SharedPreferences.Editor editor1 = customerPreference.edit();
                                editor1.putString("mobile_number", bpViewPlanDateModel.getMobile_num());
                                editor1.putString("alternate_mobile_number", bpViewPlanDateModel.getAlternate_mobile_number());
                                editor1.putString("customer_code", bpViewPlanDateModel.getCustomer_code());
                                editor1.putString("customer_name", bpViewPlanDateModel.getCustomer_name());
                                editor1.putString("address1", bpViewPlanDateModel.getAddress1());
                                editor1.putString("city", bpViewPlanDateModel.getCity());
                                editor1.putString("email_id", bpViewPlanDateModel.getEmail());
                                editor1.putString("PAN_no", bpViewPlanDateModel.getPan());
                                editor1.putString("aadhar_no", bpViewPlanDateModel.getAdhar());

                                editor1.apply();
                                editor11.putString("plan_customer_id", bpViewPlanDateModel.getId_check());
                                editor11.putString("plan_customer_code", bpViewPlanDateModel.getCustomer_code());
                                editor11.apply();

                                Intent customers = new Intent(context, BPPlanchooseActivity.class);
                                customers.putExtra("from", "new");
                                context.startActivity(customers);

                            }
                        } else if (bpViewPlanDateModel.getStatus().equals("2")) {
                            // Unlike the other branches, status "2" passes the customer details
                            // and the adapter's date as intent extras and writes nothing to
                            // preferences.
                            Intent customers = new Intent(context, BPViewPlanActivity.class);
                            customers.putExtra("date", date_value);
                            customers.putExtra("id_for_view", bpViewPlanDateModel.getId_check());
                            customers.putExtra("mobile_number", bpViewPlanDateModel.getMobile_num());
                            customers.putExtra("alternate_mobile_number", bpViewPlanDateModel.getAlternate_mobile_number());
                            customers.putExtra("customer_code", bpViewPlanDateModel.getCustomer_code());
                            customers.putExtra("customer_name", bpViewPlanDateModel.getCustomer_name());
                            customers.putExtra("address1", bpViewPlanDateModel.getAddress1());
                            customers.putExtra("city", bpViewPlanDateModel.getCity());
                            customers.putExtra("email_id", bpViewPlanDateModel.getEmail());
                            customers.putExtra("PAN_no", bpViewPlanDateModel.getPan());
                            customers.putExtra("aadhar_no", bpViewPlanDateModel.getAdhar());


                            context.startActivity(customers);
                        }
                    }
                });


            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the shared list, so the list must be non-null before the
        // RecyclerView first asks for it.
        return arraylist.size();
    }

    /**
     * A common base type lets onCreateViewHolder return any of the three holders, and
     * onBindViewHolder tells them apart with instanceof.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);

        }
    }

    public class TitleViewHolder extends BPViewPlanDayAdapter.ViewHolder {
        TextView tv_title;

        TitleViewHolder(View v) {
            super(v);
            tv_title = (TextView) v.findViewById(R.id.tv_title);


        }
    }

    public class MessageViewHolder extends BPViewPlanDayAdapter.ViewHolder {
        TextView tv_message;

        MessageViewHolder(View v) {
            super(v);
            tv_message = (TextView) v.findViewById(R.id.tv_message);

        }
    }


    /**
     * Looks up the card and the five text views once, so each rebind only sets their text and the
     * card's listener.
     */
    public class ItemHolder extends BPViewPlanDayAdapter.ViewHolder {
        TextView tv1_bp_vp_parts, tv1_bp_vp_parts_num, tv1_bp_vp_parts_target, tv1_bp_vp_checkedin, tv_date;
        CardView card_order;

        public ItemHolder(View itemView) {
            super(itemView);
            card_order = (CardView) itemView.findViewById(R.id.card_order);
            tv1_bp_vp_parts = (TextView) itemView.findViewById(R.id.tv1_bp_vp_parts);
            tv1_bp_vp_parts_num = (TextView) itemView.findViewById(R.id.tv1_bp_vp_parts_num);
            tv1_bp_vp_parts_target = (TextView) itemView.findViewById(R.id.tv1_bp_vp_parts_target);
            tv1_bp_vp_checkedin = (TextView) itemView.findViewById(R.id.tv1_bp_vp_checkedin);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }


    /**
     * Host callback. The adapter calls popup1 with "yes" when the employee preferences show that a
     * check-in is already recorded.
     */
    public interface BplanViewInterface {
        void popup1(String status);
    }
}
