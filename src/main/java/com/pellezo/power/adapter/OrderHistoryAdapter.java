/*
 * Binds a list of OrderHistoryListModel records into RecyclerView rows, using one of three holder
 * kinds chosen once per adapter by the choice value given to the constructor, not per item.
 * onCreateViewHolder inflates the layout for that choice, and onBindViewHolder picks its branch
 * from the holder's runtime type to fill status, dates, ids and amounts and to colour the status.
 * Every holder forwards a row tap to the hosting context through OrderHistoryAdapterInterface when
 * that context implements it. The online payment row's transaction link instead calls the callback
 * held by Constant_interface, passing the order id.
 */
package com.pellezo.power.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.Constant_interface;
import com.pellezo.power.R;
import com.pellezo.power.model.OrderHistoryListModel;
import com.pellezo.power.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class OrderHistoryAdapter extends RecyclerView.Adapter<OrderHistoryAdapter.ViewHolder> {
    /**
     * Held by reference, so getItemCount, binding and taps all read the caller's list directly;
     * after the caller changes it, a notify call is needed for rows to match.
     */
    private final List<OrderHistoryListModel> array;
    Context context;
    private final Util util;
    private Integer choice = 0; // 0, 1- Order History rows; 2- new UI rows; 3- online payment rows
    private OrderHistoryAdapterInterface listener = null;

    public OrderHistoryAdapter(Context applicationContext, ArrayList<OrderHistoryListModel> orderHistoryModels, Integer choice) {
        this.context = applicationContext;
        this.array = orderHistoryModels;
        this.choice = choice;
        this.util = new Util(context);

        try {
            // The context doubles as the tap listener; if it does not implement the interface the
            // cast throws, the exception is only printed, and listener stays null so row taps are
            // ignored.
            listener = (OrderHistoryAdapterInterface) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public OrderHistoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        if (choice == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_order_history, parent, false);
            return new MyViewHolder(view);
        } else if (choice == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_new_ui_order_history, parent, false);
            return new MyViewHolder(view);
        } else if (choice == 2) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_order_history_new, parent, false);
            return new NewUIMyViewHolder(view);
        } else if (choice == 3) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_order_history_new_online_payments, parent, false);
            return new NewUIOnlineMyViewHolder(view);
        }
        return new MyViewHolder(view);
    }

    @SuppressLint({"ResourceAsColor", "DefaultLocale"})
    @Override
    public void onBindViewHolder(@NonNull OrderHistoryAdapter.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        if (holder instanceof MyViewHolder) {
            MyViewHolder MyViewHolder = (MyViewHolder) holder;
            OrderHistoryListModel partsModel = array.get(position);

            MyViewHolder.tv_order.setText(partsModel.getOrderStatus());
            MyViewHolder.tv_numbers.setText(partsModel.getOrderID());
            // Formats with two decimals in the device's default locale, e.g. 1234.5 becomes
            // "1234.50", and the decimal mark can be a comma in some locales.
            MyViewHolder.tv_rupees.setText(String.format("%.2f", partsModel.getOrderAmountNew()));
            // getCustomerName must not return null here, as isEmpty is called on it directly.
            if (partsModel.getCustomerName().isEmpty()) {
                MyViewHolder.tv_cus_name.setVisibility(View.GONE);
            } else {
                MyViewHolder.tv_cus_name.setVisibility(View.VISIBLE);
                MyViewHolder.tv_cus_name.setText("Requested for " + partsModel.getCustomerName());
            }

            // Matches the display status text exactly and case-sensitively; any status not listed
            // gets the same blue icon and colour as "Order Created", so every row leaves with both
            // icon and colour set.
            switch (partsModel.getOrderStatus()) {
                case "Shipped":
                    MyViewHolder.tv_order.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_cyan, 0, 0, 0);
                    MyViewHolder.tv_order.setTextColor(context.getResources().getColor(R.color.cyan));
                    break;
                case "Order Created":
                    MyViewHolder.tv_order.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_blue, 0, 0, 0);
                    MyViewHolder.tv_order.setTextColor(context.getResources().getColor(R.color.colorblue));
                    break;
                case "Pending":
                    MyViewHolder.tv_order.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_red, 0, 0, 0);
                    MyViewHolder.tv_order.setTextColor(context.getResources().getColor(R.color.colorOrange_new));
                    break;
                case "Delivered":
                    MyViewHolder.tv_order.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_green, 0, 0, 0);
                    MyViewHolder.tv_order.setTextColor(context.getResources().getColor(R.color.green));
                    break;
                case "Picked":
                    MyViewHolder.tv_order.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_orange, 0, 0, 0);
                    MyViewHolder.tv_order.setTextColor(context.getResources().getColor(R.color.orangey_yellow));
                    break;
                case "Invoiced":
                    MyViewHolder.tv_order.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_purple, 0, 0, 0);
                    MyViewHolder.tv_order.setTextColor(context.getResources().getColor(R.color.colorpurple));
                    // For invoiced orders the number shown becomes the invoice id, replacing the
                    // order id set above.
                    MyViewHolder.tv_numbers.setText(partsModel.getInvoice_id());
                    break;
                case "Order Confirmed":
                    MyViewHolder.tv_order.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_yellow, 0, 0, 0);
                    MyViewHolder.tv_order.setTextColor(context.getResources().getColor(R.color.colorYellow));
                    break;

                default:
                    MyViewHolder.tv_order.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_blue, 0, 0, 0);
                    MyViewHolder.tv_order.setTextColor(context.getResources().getColor(R.color.colorblue));
                    break;
            }
            MyViewHolder.tv_date.setText(partsModel.getOrderCreatedDate());
        } else if (holder instanceof NewUIMyViewHolder) {
            NewUIMyViewHolder newUIMyViewHolder = (NewUIMyViewHolder) holder;
            OrderHistoryListModel orderHistoryListModel = array.get(position);

            newUIMyViewHolder.tv_status.setText(orderHistoryListModel.getOrderStatus());
            newUIMyViewHolder.tv_date.setText(orderHistoryListModel.getOrderCreatedDate());
            newUIMyViewHolder.tv_order_no.setText(orderHistoryListModel.getOrderID());
            newUIMyViewHolder.tv_claim_no.setText(orderHistoryListModel.getMyTvsClaimID());
            newUIMyViewHolder.tv_claim_date.setText(orderHistoryListModel.getMyTvsClaimDate());
            newUIMyViewHolder.tv_total_amount.setText(context.getResources().getString(R.string.rupee_symbol) + " " + String.format("%.2f", orderHistoryListModel.getOrderAmountNew()));
            // Restores the approval line, the second icon and the GST text's original padding
            // first, because the last else branch below may have hidden or changed them for the
            // row this holder showed before.
            newUIMyViewHolder.tv_approved_on.setVisibility(View.VISIBLE);
            newUIMyViewHolder.iv_holder2.setVisibility(View.VISIBLE);
            newUIMyViewHolder.tv_gst_txt.setPadding(newUIMyViewHolder.gstPadding[0], newUIMyViewHolder.gstPadding[1], newUIMyViewHolder.gstPadding[2], newUIMyViewHolder.gstPadding[3]);
            // An approver counts only if it is non-null, non-empty and not one of the placeholder
            // strings "null" or "--"; otherwise the line falls back to the customer name or is
            // hidden.
            if (orderHistoryListModel.getApprovedBy() != null && !orderHistoryListModel.getApprovedBy().isEmpty() && !orderHistoryListModel.getApprovedBy().equals("null") && !orderHistoryListModel.getApprovedBy().equals("--")) {
                if (!orderHistoryListModel.getCustomerName().isEmpty()) {
                    newUIMyViewHolder.tv_approved_on.setText(context.getResources().getString(R.string.approved_on_ordered_for, orderHistoryListModel.getApprovedOn(), orderHistoryListModel.getApprovedBy(), orderHistoryListModel.getCustomerName()));
                } else
                    newUIMyViewHolder.tv_approved_on.setText(context.getResources().getString(R.string.approved_on_ordered_for_, orderHistoryListModel.getApprovedOn(), orderHistoryListModel.getApprovedBy()));

            } else if (!orderHistoryListModel.getCustomerName().isEmpty()) {
                newUIMyViewHolder.tv_approved_on.setText(context.getResources().getString(R.string.ordered_for_, orderHistoryListModel.getCustomerName()));
            } else {
                newUIMyViewHolder.tv_approved_on.setVisibility(View.GONE);
                newUIMyViewHolder.iv_holder2.setVisibility(View.GONE);
                // 10dp converted to pixels
                int marginInDp = (int) (Resources.getSystem().getDisplayMetrics().density * 10.0F);
                newUIMyViewHolder.tv_gst_txt.setPadding(0, 0, 0, marginInDp);
            }

            // Same status-to-colour mapping as the first branch, but colour only, with no icon.
            switch (orderHistoryListModel.getOrderStatus()) {
                case "Shipped":
                    newUIMyViewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.cyan));
                    break;
                case "Order Created":
                    newUIMyViewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.colorblue));
                    break;
                case "Pending":
                    newUIMyViewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.colorOrange_new));
                    break;
                case "Delivered":
                    newUIMyViewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.green));
                    break;
                case "Picked":
                    newUIMyViewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.orangey_yellow));
                    break;
                case "Invoiced":
                    newUIMyViewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.colorpurple));
                    break;
                case "Order Confirmed":
                    newUIMyViewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.colorYellow));
                    break;
                default:
                    newUIMyViewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.colorblue));
                    break;
            }

            // Shows or hides all views in group g1 together, depending only on whether the claim
            // id is empty; getMyTvsClaimID must not return null.
            if (!orderHistoryListModel.getMyTvsClaimID().isEmpty())
                newUIMyViewHolder.g1.setVisibility(View.VISIBLE);
            else
                newUIMyViewHolder.g1.setVisibility(View.GONE);

        } else if (holder instanceof NewUIOnlineMyViewHolder) {
            NewUIOnlineMyViewHolder newUIOnlineMyViewHolder = (NewUIOnlineMyViewHolder) holder;
            OrderHistoryListModel orderHistoryModel = array.get(position);

            if (orderHistoryModel.getRazor_pay_flag() == 1) {/** razor pay flag decides whether btn_txn_history is shown **/
                newUIOnlineMyViewHolder.btn_txn_history.setVisibility(View.VISIBLE);
                // Underline Button Text
                SpannableString content = new SpannableString("Transaction History");
                // The underline spans the whole string, characters 0 to 19 of "Transaction
                // History".
                content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                newUIOnlineMyViewHolder.btn_txn_history.setText(content);

            } else {
                newUIOnlineMyViewHolder.btn_txn_history.setVisibility(View.GONE);
            }

            newUIOnlineMyViewHolder.tv_status.setText(orderHistoryModel.getOrderStatus());
            newUIOnlineMyViewHolder.tv_date.setText(orderHistoryModel.getOrderCreatedDate());
            newUIOnlineMyViewHolder.tv_order_no.setText(orderHistoryModel.getOrderID());
            newUIOnlineMyViewHolder.tv_total_amount.setText(String.format("%.2f", orderHistoryModel.getOrderAmountNew()));

            // Unlike the other branches this switches on the status code, not the display text,
            // and only these three codes set a colour here.
            switch (orderHistoryModel.getOrderStatusCode()) {
                case "order-confirmed":
                    newUIOnlineMyViewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.turtle_green));
                    break;
                case "pending":
                    newUIOnlineMyViewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.azure));
                    break;
                case "rejected":
                    newUIOnlineMyViewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.tomato));
                    break;
            }

            // Set again on every bind so the click uses the order id of the row now bound, not of
            // a row this holder showed earlier.
            newUIOnlineMyViewHolder.btn_txn_history.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /**pass the orderid**/
                    Constant_interface.getNewUiOrderHistoryInterface().show_txn_history(orderHistoryModel.getOrderID());
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return array.size();
    }

    /**
     * Common base type so onCreateViewHolder can return any of the three row holders;
     * onBindViewHolder tells them apart with instanceof.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {


        public ViewHolder(View view) {
            super(view);

        }
    }

    public class MyViewHolder extends ViewHolder {

        public TextView tv_order, tv_order_id, tv_date, tv_rupees, tv_numbers, tv_cus_name, tv_gst_txt;

        public MyViewHolder(View view) {
            super(view);

            tv_order = view.findViewById(R.id.tv_order);
            tv_date = view.findViewById(R.id.tv_date);
            tv_numbers = view.findViewById(R.id.tv_numbers);
            tv_order_id = view.findViewById(R.id.tv_order_id);
            tv_rupees = view.findViewById(R.id.tv_rupees);
            tv_cus_name = view.findViewById(R.id.tv_cus_name);
            tv_gst_txt = view.findViewById(R.id.tv_gst_txt);
            // Starts hidden; onBindViewHolder shows it only when a customer name is present.
            tv_cus_name.setVisibility(View.GONE);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives NO_POSITION while the row is being removed or
                    // re-laid out, and the check keeps array.get from being called with it.
                    int pos = getAdapterPosition();
                    if (listener != null && pos != RecyclerView.NO_POSITION) {
                        listener.onItemTap(array.get(pos));
                    }
                }
            });
        }

    }

    public class NewUIMyViewHolder extends ViewHolder {

        private final TextView tv_status;
        private final TextView tv_date;
        private final TextView tv_order_no;
        private final TextView tv_claim_no;
        private final TextView tv_claim_date;
        private final TextView tv_total_amount;
        private final TextView tv_approved_on;
        private final TextView tv_gst_txt;
        /**
         * Snapshot of the GST text's padding from the inflated layout, taken once so
         * onBindViewHolder can undo the bottom-padding change made for rows without an approval
         * line.
         */
        private final int[] gstPadding;
        private final Group g1;
        private final View iv_holder2;

        public NewUIMyViewHolder(View view) {
            super(view);

            tv_status = view.findViewById(R.id.tv_status);
            tv_date = view.findViewById(R.id.tv_date);
            tv_order_no = view.findViewById(R.id.tv_order_no);
            tv_claim_no = view.findViewById(R.id.tv_claim_no);
            tv_claim_date = view.findViewById(R.id.tv_claim_date);
            tv_total_amount = view.findViewById(R.id.tv_total_amount);
            tv_approved_on = view.findViewById(R.id.tv_approved_on);
            tv_gst_txt = view.findViewById(R.id.tv_gst_txt);
            gstPadding = new int[]{tv_gst_txt.getPaddingLeft(), tv_gst_txt.getPaddingTop(), tv_gst_txt.getPaddingRight(), tv_gst_txt.getPaddingBottom()};
            g1 = view.findViewById(R.id.g1);
            iv_holder2 = view.findViewById(R.id.iv_holder2);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    if (listener != null && pos != RecyclerView.NO_POSITION) {
                        listener.onItemTap(array.get(pos));
                    }
                }
            });
        }
    }

    public class NewUIOnlineMyViewHolder extends ViewHolder {

        private final TextView tv_status;
        private final TextView tv_date;
        private final TextView tv_order_no;
        private final TextView tv_total_amount;
        TextView btn_txn_history;

        public NewUIOnlineMyViewHolder(View view) {
            super(view);

            tv_status = view.findViewById(R.id.tv_status);
            tv_date = view.findViewById(R.id.tv_date);
            tv_order_no = view.findViewById(R.id.tv_order_no);
            tv_total_amount = view.findViewById(R.id.tv_total_amount);
            btn_txn_history = view.findViewById(R.id.btn_txn_history);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    if (listener != null && pos != RecyclerView.NO_POSITION) {
                        listener.onItemTap(array.get(pos));
                    }
                }
            });
        }
    }

    /**
     * Implemented by the hosting Context, which receives the full model of the tapped row.
     */
    public interface OrderHistoryAdapterInterface {
        void onItemTap(OrderHistoryListModel orderHistoryListModel);
    }
}
