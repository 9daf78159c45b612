/*
 * Lists notifications as rows with the day, the month and year, the time, a title and a message.
 * Each bind parses the created-at text in the form "yyyy-MM-dd HH:mm:ss". It then formats the
 * result as "dd-MMM-yyyy" and "hh:mm a" and splits the date on '-' so that the day and the month
 * with the year go to separate views.
 */
package com.pellezo.power.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.model.NotificationModal;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {


    Context context;
    ArrayList<NotificationModal> arraylist;

    public NotificationAdapter(Context context, ArrayList<NotificationModal> arraylist) {
        this.context = context;
        this.arraylist = arraylist;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, null);

        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        // The formatters are built on every bind, so no SimpleDateFormat instance is shared
        // between calls.
        final SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        final SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        final SimpleDateFormat toFormat = new SimpleDateFormat("hh:mm a");
        ItemHolder itemHolder = (ItemHolder) holder;

       NotificationModal notificationModal= arraylist.get(position);
        String inputText = notificationModal.getCreated_at();
        String dateString="";
        String dateTime="";

        try {
            // A null created-at is parsed as "", which throws ParseException just as malformed
            // text does, so both strings stay empty.
            Date date = inputFormat.parse(inputText == null ? "" : inputText);
            dateString = outputFormat.format(date);
            dateTime= toFormat.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A formatted date splits into three pieces: the day, a three-letter month and the year.
        // An empty string splits into [""], so the day view is blanked and, because the length is
        // not above 2, the month view is blanked too.
        String[] parts = dateString.split("-");
        itemHolder.tvDate.setText(parts[0]);
        itemHolder.tvDate1.setText(parts.length > 2 ? parts[1]+" "+parts[2] : "");
        itemHolder.tvTime.setText(dateTime);
        itemHolder.tvTitle.setText(notificationModal.getTitle());
        itemHolder.tvSubtitle.setText(notificationModal.getMessage());

    }



    @Override
    public int getItemCount() {
        return arraylist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View head) {
            int pos = getAdapterPosition();
        }
    }



    /**
     * The iv field is never looked up here, so it stays null.
     */
    public class ItemHolder extends ViewHolder implements View.OnClickListener {

        ImageView iv;
        TextView tvDate;
        TextView tvDate1;
        TextView tvTitle;
        TextView tvTime;
        TextView tvSubtitle;

        public ItemHolder(View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvDate1 = itemView.findViewById(R.id.tvDate1);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvSubtitle = itemView.findViewById(R.id.tv_subtitle);
        }
    }


}
