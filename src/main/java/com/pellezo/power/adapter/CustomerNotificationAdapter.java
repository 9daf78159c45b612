/*
 * RecyclerView adapter for a list of document entries. Each row shows the invoice date split into
 * a day part and a "month year" part, the invoice number as its title, and a download control.
 * Tapping download passes the model's id, file name and the adapter's type to the hosting context
 * through CustomerNoficationListInterface. For the types "brochure" and "statements", in any
 * letter case, the date views and the row_message_listview_rl card are hidden.
 */
package com.pellezo.power.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.model.CustomerNotificationModel;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class CustomerNotificationAdapter  extends RecyclerView.Adapter<CustomerNotificationAdapter.ViewHolder> {
    Context context;
    private CustomerNoficationListInterface listener;
    ArrayList<CustomerNotificationModel> arraylist;
    String type="";

    public CustomerNotificationAdapter(Context context,ArrayList<CustomerNotificationModel> arrayList,String type) {
        this.context = context;
        listener = null;
        try {
            // The context must implement CustomerNoficationListInterface. If it does not, the cast
            // failure is caught and listener stays null.
            listener = (CustomerNoficationListInterface) context;
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.arraylist = arrayList;
        this.type =type;


    }

    @Override
    public CustomerNotificationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with a null parent means the item layout's root layout parameters are not
        // applied to the row.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, null);
        return new ItemHolder(view);
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onBindViewHolder(CustomerNotificationAdapter.ViewHolder holder, final int position) {

        try {
            String date = "";
            // Reads invoice dates as year-month-day. The output format uses Locale.US so the month
            // abbreviation is English on any device.
            final DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");

            final DateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy",Locale.US);
            DateFormat outputFormatTime = new SimpleDateFormat("hh:mm a");
            final ItemHolder itemHolder = (ItemHolder) holder;
            final CustomerNotificationModel message = arraylist.get(position);
            String inputDate = message.getInvoice_date();

            try {

                // If parsing fails, date stays empty and the split yields one element. tvDate1 is
                // then cleared and binding continues for this row.
                date = outputFormat.format(inputFormat.parse(inputDate));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A parsed date formats as day, month abbreviation and year joined by hyphens. arr[0]
            // is the day, and arr[1] and arr[2] are joined with a space into the second line.
            String[] arr = date.split("-");
            String ss = arr[0];
            itemHolder.tvDate.setText(ss);
            itemHolder.tvDate1.setText(arr.length > 2 ? (arr[1]) + " " + (arr[2]) : "");


            // Visibilities are set again on every bind because holders are recycled between rows.
            itemHolder.tvTime.setVisibility(View.GONE);
            itemHolder.tvTitle.setText(message.getInvoice_number());
            itemHolder.tvSubtitle.setVisibility(View.GONE);
            itemHolder.v1.setVisibility(View.VISIBLE);
            itemHolder.l1.setVisibility(View.VISIBLE);
            itemHolder.download.setVisibility(View.VISIBLE);

            if(type.equalsIgnoreCase("brochure") || type.equalsIgnoreCase("statements")) {
                itemHolder.tvDate.setVisibility(View.GONE);
                itemHolder.tvDate1.setVisibility(View.GONE);
                itemHolder.tvTime.setVisibility(View.GONE);
                itemHolder.row_message_listview_rl.setVisibility(View.GONE);
            }

            itemHolder.download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the model again at click time, using the position captured when the
                    // row was bound.
                    CustomerNotificationModel model = arraylist.get(position);
                    String id = model.getId();
                    String number = model.getFile_name();
                    // Passes the adapter's type along so the host can tell which list the download
                    // came from.
                    listener.details_value(id,number,type);
                }
            });

        } catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Base holder that makes the whole row clickable. Its onClick is empty, so tapping outside the
     * download control does nothing.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
        }
    }

    @Override
    public int getItemCount() {
        return arraylist.size();
    }


    /**
     * Looks up every view of item_notification once per holder. iv1 is found here but not used in
     * binding.
     */
    public class ItemHolder extends ViewHolder implements View.OnClickListener {

        TextView tvDate,tvDate1,tvTitle,tvTime,tvSubtitle;
        RelativeLayout iv1;
        CardView row_message_listview_rl;
        View v1;
        TextView download;
        LinearLayout l1;

        public ItemHolder(View itemView) {
            super(itemView);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            tvDate1 = (TextView) itemView.findViewById(R.id.tvDate1);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvSubtitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
            iv1=itemView.findViewById(R.id.iv1);
            v1=itemView.findViewById(R.id.v1);
            download=itemView.findViewById(R.id.download);
            l1=itemView.findViewById(R.id.l1);

            row_message_listview_rl=itemView.findViewById(R.id.row_message_listview_rl);
        }
    }

    public interface CustomerNoficationListInterface{
        void details_value(String id,String number,String type);
    }
}
