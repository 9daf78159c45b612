/*
 * Builds the rows of an installer notification list from InstallerNotificationModal items, showing
 * a split date, a 12-hour time, the title, the order id, an invoice or challan number, an estimate
 * status and an optional action label. The label's text decides what a tap does: "View Price
 * Quote" opens SOCartActivity and "Delivery Status" opens TVSInstallerRatingBarActivity. Before
 * either screen opens, the row's order id, invoice number and estimate number are stored in
 * employeePreferences. Binding also writes orderId. The fields notificationModal and
 * view_price_quote are overwritten on each bind, so after scrolling they hold the most recently
 * bound row, not any particular visible one.
 */
package com.pellezo.power.adapter;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.activities.SOCartActivity;
import com.pellezo.power.activities.TVSInstallerRatingBarActivity;
import com.pellezo.power.model.InstallerNotificationModal;
import com.pellezo.power.utils.Util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class InstallerNotificationAdapter extends RecyclerView.Adapter<InstallerNotificationAdapter.ViewHolder> {
    /**
     * Replaced by the caller's list in the constructor, so the adapter reads the very list the
     * caller holds. getItemCount and every click look items up in it by position.
     */
    ArrayList<InstallerNotificationModal> arraylist =new ArrayList<>();
    Context context;
    /**
     * Overwritten on each bind with that row's flag. The whole-row listener in ItemHolder reads it
     * at click time, so it reflects whichever row was bound last.
     */
    boolean view_price_quote;
    /**
     * Shared across rows: bind sets it to the row being bound, and the rlclick listener resets it
     * to its own row before using it.
     */
    InstallerNotificationModal notificationModal;
    /**
     * Only the value "price_quote" is tested, and only to show the action label before the title
     * checks decide its final state.
     */
    String mFrom ="";
    private Util util_;
    /**
     * Every getSharedPrefs and setSharedPrefs call goes to this instance; the Context arguments
     * those methods take are not used.
     */
    private SharedPreferences employeePreferences;


    public InstallerNotificationAdapter(Context context, String mFrom, ArrayList<InstallerNotificationModal> arrayList, Util util, SharedPreferences employeePreferences) {

        this.context = context;
        arraylist=arrayList;
        this.mFrom = mFrom;
        this.util_ = util;
        this.employeePreferences = employeePreferences;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_installer_notification, null);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder1, final int position) {
        try {

            // Fresh formatters are made on each bind. fm1 reads the stored created_at, fm2 yields
            // day, English month abbreviation and year joined by dashes, and fm3 yields a 12-hour
            // clock with an AM/PM marker.
            DateFormat fm1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            DateFormat fm2 = new SimpleDateFormat("dd-MMM-yyyy",Locale.US);
            DateFormat fm3 = new SimpleDateFormat("hh:mm a");
            String time="";
            String date="";
            // The cast holds because onCreateViewHolder only ever creates ItemHolder.
            final ItemHolder holder = ((ItemHolder) holder1);
            notificationModal = arraylist.get(position);

            // If created_at is null or unparseable, date stays "" and splits to one element.
            // The date views are then cleared and the rest of this bind still runs.
            try {
                Date date_ = fm1.parse(notificationModal.getCreated_at());
                date = fm2.format(date_);
                time=fm3.format(date_);
            } catch (ParseException | NullPointerException e) {
                e.printStackTrace();
            }
            String datee[] = date.split("-");

            // fm2 output splits into exactly three parts (day, month, year), so tvDate gets the
            // day and tvDate1 gets the month and year together.
            if (datee.length == 3) {
                holder.tvDate.setText(datee[0]);
                holder.tvDate1.setText(datee[1]+" "+ datee[2]);
            } else {
                holder.tvDate.setText("");
                holder.tvDate1.setText("");
            }
            holder.tvTime.setText(time);
            holder.tvTitle.setText(notificationModal.getTitle());

            holder.tvSubtitle.setText("Order Id: "+notificationModal.getMessage());

            try {
                String invoice_no = notificationModal.getInvoice_no();
                // The invoice line is hidden for an empty value or the literal text "null". If the
                // invoice number or type is a real null, the exception lands in the empty catch,
                // and the view keeps text from the row this holder last showed.
                if (!invoice_no.equals("null") && !invoice_no.isEmpty()) {
                    holder.tv_invoice_no.setVisibility(View.VISIBLE);

                    // Invoice type "0" labels the number as an invoice; any other type value
                    // labels it as a challan.
                    if (notificationModal.getInvoice_type().equals("0")){
                        holder.tv_invoice_no.setText("Invoice No : " + notificationModal.getInvoice_no());
                    }else{
                        holder.tv_invoice_no.setText("Challan No : " + notificationModal.getInvoice_no());
                    }
                } else {
                    holder.tv_invoice_no.setVisibility(View.GONE);
                }
            }catch (Exception e){

            }

            Log.e("Estimate_status", notificationModal.getEstimate_status() +"hjjjk");
            // The badge is hidden for "Full Estimated", an empty status or the literal text
            // "null", and any other status is shown as is. A null status throws here, and the
            // outer catch then skips every remaining step of this bind, including setting the
            // click listener.
            if (notificationModal.getEstimate_status().equals("Full Estimated")||
                    notificationModal.getEstimate_status().equals("")||
                    notificationModal.getEstimate_status().isEmpty() ||
                    notificationModal.getEstimate_status().equals("null")){
                holder.tv_view_price_quote_status.setVisibility(View.GONE);
            }else {
                holder.tv_view_price_quote_status.setVisibility(View.VISIBLE);
                holder.tv_view_price_quote_status.setText(notificationModal.getEstimate_status());
            }

            // The message field carries the order id, the same value shown after "Order Id: "
            // above.
            String order_id = notificationModal.getMessage();

            view_price_quote = notificationModal.getView_price_quote();
            Log.e("view_price_quote", "" + view_price_quote);

            util_.getClass();
            // Runs on every bind, so the stored orderId ends up as the order id of the most
            // recently bound row until a tap overwrites it.
            setSharedPrefs(context, "orderId", order_id);

            // The if/else chain that follows sets visibility in every branch, so the label's final
            // state comes from the title and the row's flags.
            if (mFrom.equals("price_quote")) {
                holder.tv_view_price_quote.setVisibility(View.VISIBLE);
            } else {
                holder.tv_view_price_quote.setVisibility(View.GONE);
            }
            // Compared with the title text just set, so the model's title must match the exact
            // spelling "Price Quote Recieved" for the price quote label to appear.
            if (holder.tvTitle.getText().toString().equals("Price Quote Recieved") && notificationModal.getView_price_quote()) {
                holder.tv_view_price_quote.setVisibility(View.VISIBLE);
                holder.tv_view_price_quote.setText("View Price Quote");
            } else if (holder.tvTitle.getText().toString().equals("Update Delivery Status")   && notificationModal.isView_delivery_status()) {
                holder.tv_view_price_quote.setVisibility(View.VISIBLE);
                holder.tv_view_price_quote.setText("Delivery Status");
            } else {
                holder.tv_view_price_quote.setVisibility(View.GONE);
            }
            // A row titled "Update Delivery Status" always shows the Delivery Status label, even
            // when isView_delivery_status is false. The click handler still checks that flag
            // before opening the screen.
            if (holder.tvTitle.getText().toString().equals("Update Delivery Status")   ) {
                holder.tv_view_price_quote.setVisibility(View.VISIBLE);
                holder.tv_view_price_quote.setText("Delivery Status");
            }

            // Captures the position at bind time. The hidden branches above do not reset the label
            // text, so a recycled hidden label can still carry old text; this is why each branch
            // below also checks the row's own flag.
            holder.rlclick.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   // Reloads the row at the captured position into the shared field, so the checks
                   // below use this row rather than the last one bound.
                   notificationModal = arraylist.get(position);
                   Log.e("yyy",""+notificationModal.getView_price_quote());

                   if (holder.tv_view_price_quote.getText().toString().equals("View Price Quote") && notificationModal.getView_price_quote()) {
                       util_.getClass();
                       setSharedPrefs(context, "orderId", notificationModal.getMessage());

                       util_.getClass();
                       setSharedPrefs(context, "invoice_no", notificationModal.getInvoice_no());

                       util_.getClass();
                       setSharedPrefs(context, "estimate_no", notificationModal.getEstimate_no());

                       // This reads back the "orderId" value stored just above, and falls back
                       // to "".
                       String order_id1 = getSharedPrefs(context, "orderId", "");
                       Log.e("lllll", "lllll");
                       // Unlike the delivery path, this intent also carries the order id as an
                       // extra.
                       Intent intent = new Intent(context, SOCartActivity.class);
                       intent.putExtra("from", "status");
                       intent.putExtra("order_id", order_id1);
                       ActivityOptions options = ActivityOptions.makeCustomAnimation(context, R.anim.push_left_enter, R.anim.push_left_exit);
                       context.startActivity(intent, options.toBundle());
                   }

                   // This is not an else because the label holds only one text at a time, so at
                   // most one of the two blocks runs per tap.
                   if (holder.tv_view_price_quote.getText().toString().equals("Delivery Status") && notificationModal.isView_delivery_status())  {

                       util_.getClass();
                       setSharedPrefs(context, "orderId", notificationModal.getMessage());

                       util_.getClass();
                       setSharedPrefs(context, "invoice_no", notificationModal.getInvoice_no());

                       util_.getClass();
                       setSharedPrefs(context, "estimate_no", notificationModal.getEstimate_no());

                       Log.e("lllll", "lllll");
                       Intent intent = new Intent(context, TVSInstallerRatingBarActivity.class);
                       intent.putExtra("from", "status");
                       ActivityOptions options = ActivityOptions.makeCustomAnimation(context, R.anim.push_left_enter, R.anim.push_left_exit);
                       context.startActivity(intent, options.toBundle());
                   }
               }
            });


        } catch (Exception e) {

            e.printStackTrace();
        }
    }



    @Override
    public int getItemCount() {
        return arraylist.size();
    }


    public class ItemHolder extends ViewHolder implements View.OnClickListener{
        TextView tvDate,tvDate1,tvTitle,tvTime,tvSubtitle,tv_view_price_quote,tv_subtitle11,tv_invoice,
        tv_invoice_no,tv_view_price_quote_status;
        ImageView iv;
        RelativeLayout rlclick;
        LinearLayout ll_invoice_no;


        public ItemHolder(View itemView) {
            super(itemView);
            tvDate=(TextView)itemView.findViewById(R.id.tv_Date);
            tvDate1=(TextView)itemView.findViewById(R.id.tv_Date1);
            tvTitle=(TextView)itemView.findViewById(R.id.tv_title);
            tvTime=(TextView)itemView.findViewById(R.id.tv_time);
            tvSubtitle=(TextView)itemView.findViewById(R.id.tv_subtitle);
            tv_invoice_no=(TextView)itemView.findViewById(R.id.tv_invoice_no);
            tv_view_price_quote_status=(TextView)itemView.findViewById(R.id.tv_view_price_quote_status);
            tv_invoice=(TextView)itemView.findViewById(R.id.tv_invoice);
            tv_view_price_quote=(TextView)itemView.findViewById(R.id.tv_view_price_quote);
            rlclick=(RelativeLayout) itemView.findViewById(R.id.rlclick);


            // Replaces the listener that the ViewHolder constructor registered, since a View keeps
            // only one click listener. The price-quote branch reads the shared view_price_quote
            // field and writes no preferences, while the delivery branch stores this row's values
            // first.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (tvTitle.getText().toString().equals("Price Quote Recieved") && view_price_quote) {
                        Log.e("view_price_quote", "" + view_price_quote);
                        Log.e("lllll", "lllll");
                        Intent intent = new Intent(context, SOCartActivity.class);
                        intent.putExtra("from", "status");
                        ActivityOptions options = ActivityOptions.makeCustomAnimation(context, R.anim.push_left_enter, R.anim.push_left_exit);
                        context.startActivity(intent, options.toBundle());
                    } else if (tvTitle.getText().toString().equals("Update Delivery Status")) {
                        int pos = getAdapterPosition();
                        // When the holder has no adapter position, the preference writes are
                        // skipped, but TVSInstallerRatingBarActivity still opens with whatever
                        // values were stored earlier.
                        if (pos != RecyclerView.NO_POSITION) {
                            InstallerNotificationModal rowModal = arraylist.get(pos);
                            setSharedPrefs(context, "orderId", rowModal.getMessage());
                            setSharedPrefs(context, "invoice_no", rowModal.getInvoice_no());
                            setSharedPrefs(context, "estimate_no", rowModal.getEstimate_no());
                        }
                        Log.e("lllll", "lllll");
                        Intent intent = new Intent(context, TVSInstallerRatingBarActivity.class);
                        intent.putExtra("from", "status");
                        ActivityOptions options = ActivityOptions.makeCustomAnimation(context, R.anim.push_left_enter, R.anim.push_left_exit);
                        context.startActivity(intent, options.toBundle());
                    }
                }
            });
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ViewHolder(View itemView) {
            super(itemView);
            // ItemHolder later sets its own listener on the same view, which replaces this one.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            getAdapterPosition();

        }
    }

    private String
    getSharedPrefs(Context mContext, String name, String Deflt_value) {
        // Reads the in-memory copy, so a value written with apply just before is already visible
        // here.
        return employeePreferences.getString(name, Deflt_value);
    }

    private void setSharedPrefs(Context mContext,
                                String name, String Value) {

        SharedPreferences.Editor prefsEditor = employeePreferences.edit();
        prefsEditor.putString(name, Value);
        // apply updates memory at once and writes to disk in the background. This lets the
        // read-back in the click handler see the new orderId immediately.
        prefsEditor.apply();
    }
}
