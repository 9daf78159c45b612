/*
 * Shows an order's tracking history in a RecyclerView, one row per TVSStatusModelDetail_track
 * entry. Each bind fills the title and date and shows an invoice or challan line when a number is
 * present. It then adjusts the row by matching the title text: waiting for confirmation, quote
 * received, dispatch with a restyled invoice suffix, or a star rating. The hosting context is
 * expected to implement TVSStatustrackAdapterInterface, and the view-quote button reports back
 * through it with the flag "back".
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.LeadingMarginSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.model.TVSStatusModelDetail_track;

import java.util.ArrayList;

public class TVSStatustrackAdapter extends RecyclerView.Adapter<TVSStatustrackAdapter.MyViewHolder>{

    Context context;
    ArrayList<TVSStatusModelDetail_track> arraylist;
    String confirm_quote;

    public TVSStatustrackAdapter(Context c, ArrayList<TVSStatusModelDetail_track> arraylist_,String confirm_quote) {
        this.context = c;
        this.arraylist = arraylist_;
        this.confirm_quote = confirm_quote ;
        try {
            // If the context does not implement the interface, the cast throws; the exception is
            // only logged, listener stays null and later button clicks do nothing.
            listener = (TVSStatustrackAdapterInterface) this.context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface TVSStatustrackAdapterInterface {
        void update(String flag);
    }

    /**
     * Field initializers run before the constructor body, so this null assignment happens before
     * the cast above and does not undo it.
     */
    private TVSStatustrackAdapterInterface listener = null;

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_status_list_details, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        try {

            TVSStatusModelDetail_track t = arraylist.get(position);
            holder.tv_status.setText(t.getMessage_title());
            holder.tv_date.setText(t.getCreated_at());
            // The date is shown and the rating block hidden by default; the title branches below
            // change these for their own cases.
            holder.tv_date.setVisibility(View.VISIBLE);
            holder.lv1.setVisibility(View.GONE);

            // An empty number, or "null" in any letter case, hides the invoice line. Invoice type
            // "1" labels it as a challan and every other type as an invoice.
            if(!t.getInvoice_no().equals("") && !t.getInvoice_no().equals(null) && !t.getInvoice_no().equalsIgnoreCase("null"))
            {
                holder.tv_invoice.setVisibility(View.VISIBLE);

                if(t.getInvoice_type().equals("1"))
                {
                    holder.tv_invoice.setText("Challan No : " + t.getInvoice_no());
                }
                else{

                    holder.tv_invoice.setText("Invoice No : " + t.getInvoice_no());
                }
            }
            else
            {
                holder.tv_invoice.setVisibility(View.GONE);
            }

            if(t.getMessage_title().equals("Waiting for confirmation")) {
                // The button is made visible and then hidden again, so this row ends with it
                // hidden but labelled "View Quote", the text the click handler checks.
                holder.tv_view_quote.setVisibility(View.VISIBLE);
                holder.lv1.setVisibility(View.GONE);
                holder.tv_date.setVisibility(View.GONE);
                holder.tv_invoice.setVisibility(View.GONE);
                holder.tv_view_quote.setVisibility(View.GONE);
                holder.tv_view_quote.setText("View Quote");

            }

            if(t.getMessage_title().equalsIgnoreCase("Price Quote Recieved")) {
                // Matched ignoring case; this row hides the button, the rating block and the
                // invoice line but keeps the date.
                holder.tv_view_quote.setVisibility(View.GONE);
                holder.lv1.setVisibility(View.GONE);
                holder.tv_invoice.setVisibility(View.GONE);
            }

            // The appended text after its leading newline is drawn at 0.8 size. The
            // typeface and the zero margin span cover the same range.
            if(t.getMessage_title().equalsIgnoreCase("product Dispatched")) {

                // The font asset is loaded from assets again on every bind of a dispatch row.
                Typeface typeface = Typeface.createFromAsset(context.getAssets(),"fonts/Oswald-ExtraLight.ttf");

                String typed = t.getMessage_title() +t.getInvoice_no();
                SpannableString s = new SpannableString(typed);
                // The matched title is 18 characters, so index 19 skips the first appended
                // character. Math.min keeps the start inside the string: with an empty invoice
                // number the length is 18, start becomes 18 and the spans cover nothing.
                int start = Math.min(19, typed.length());
                int end = typed.length();
                s.setSpan(new RelativeSizeSpan(0.8f), start, end, 0);
                s.setSpan(typeface,start, end, 0);
                s.setSpan(new LeadingMarginSpan.Standard(0, 0), start, end, 0);
                holder.tv_status.setText(s);
                holder.tv_view_quote.setVisibility(View.GONE);

                holder.lv1.setVisibility(View.GONE);
                holder.tv_invoice.setVisibility(View.GONE);
            }

            //for rating
            if(t.getMessage_title().contains("Rating")) {

                // Any title containing "Rating" shows only the star block and hides the date,
                // invoice and button.
                holder.lv1.setVisibility(View.VISIBLE);
                holder.tv_date.setVisibility(View.GONE);
                holder.tv_invoice.setVisibility(View.GONE);
                holder.tv_view_quote.setVisibility(View.GONE);

                // An empty or "null" rating hides the stars again. Any other value is parsed as a
                // double; text that is not a number throws NumberFormatException, which the outer
                // catch logs, ending the bind early.
                if(t.getRating().equals("null") || t.getRating().equals("")) {

                    holder.lv1.setVisibility(View.GONE);

                } else{

                    // Only the whole values 1.0 to 5.0 fill stars, as many as the value, so 3.0
                    // fills iv1 to iv3. A value such as 2.5 or 0 matches no branch and fills none.
                    // Stars are only ever set filled here, never cleared.
                    if(Double.parseDouble(t.getRating()) == 1.0)
                    {
                        holder.iv1.setBackgroundResource(R.drawable.starstar);
                    }
                    if(Double.parseDouble(t.getRating()) == 2.0)
                    {
                        holder.iv1.setBackgroundResource(R.drawable.starstar);
                        holder.iv2.setBackgroundResource(R.drawable.starstar);
                    }
                    if(Double.parseDouble(t.getRating()) == 3.0)
                    {
                        holder.iv1.setBackgroundResource(R.drawable.starstar);
                        holder.iv2.setBackgroundResource(R.drawable.starstar);
                        holder.iv3.setBackgroundResource(R.drawable.starstar);
                    }

                    if(Double.parseDouble(t.getRating()) == 4.0)
                    {
                        holder.iv1.setBackgroundResource(R.drawable.starstar);
                        holder.iv2.setBackgroundResource(R.drawable.starstar);
                        holder.iv3.setBackgroundResource(R.drawable.starstar);
                        holder.iv4.setBackgroundResource(R.drawable.starstar);
                    }

                    if(Double.parseDouble(t.getRating()) == 5.0)
                    {
                        holder.iv1.setBackgroundResource(R.drawable.starstar);
                        holder.iv2.setBackgroundResource(R.drawable.starstar);
                        holder.iv3.setBackgroundResource(R.drawable.starstar);
                        holder.iv4.setBackgroundResource(R.drawable.starstar);
                        holder.iv5.setBackgroundResource(R.drawable.starstar);
                    }

                }
            }

            // Calls the listener with "back" only when the button text is "View Quote" or "View
            // Order" and the constructor found a listener.
            holder.tv_view_quote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.tv_view_quote.getText().equals("View Quote") || holder.tv_view_quote.getText().equals("View Order")) {

                        if (listener != null) {

                            listener.update("back");
                        }
                    }

                }
            });

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {

        return arraylist.size();
    }

    /**
     * Inherits the click registration from the ViewHolder below, whose onClick is empty, so
     * tapping the row itself does nothing.
     */
    public class MyViewHolder extends ViewHolder implements View.OnClickListener {
        TextView tv_status, tv_date, tv_invoice;
        Button tv_view_quote;
        View view;
        LinearLayout lv1;
        ImageView iv1,iv2,iv3,iv4,iv5;

        public MyViewHolder(View ItemView) {
            super(ItemView);

            tv_status = ItemView.findViewById(R.id.tv_status);
            view = ItemView.findViewById(R.id.view);
            tv_date = ItemView.findViewById(R.id.tv_date);
            tv_invoice = ItemView.findViewById(R.id.tv_invoice);
            tv_view_quote = ItemView.findViewById(R.id.tv_view_quote);
            iv1 = ItemView.findViewById(R.id.iv1);
            iv2 = ItemView.findViewById(R.id.iv2);
            iv3 = ItemView.findViewById(R.id.iv3);
            iv4 = ItemView.findViewById(R.id.iv4);
            iv5 = ItemView.findViewById(R.id.iv5);
            lv1 = ItemView.findViewById(R.id.lv1);

        }
    }

    /**
     * Sets margins only when the view's layout params support them, then requests a layout so the
     * change takes effect; other param types are left untouched.
     */
    private void setMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }

    }
}
