/*
 * Lists quote groups by name and date. A card tap hands the position, the current quote id and
 * status, and the whole list to the context's OnItemClick. The quote id and status belong to the
 * adapter, not to each row: they are set through setQuoteID and setStatus and are null until those
 * setters are called. The click listener is attached during each bind rather than in the holder.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.model.QuoteGroupModel;
import com.pellezo.power.utils.Util;

import java.util.ArrayList;

public class QuoteSelectionAdapter extends RecyclerView.Adapter<QuoteSelectionAdapter.MyViewHolder> {

    Context context;
    ArrayList<QuoteGroupModel> arrayList;
    AppCompatActivity act;
    String quoteId, status;
    private Util util_;

    String mRole = "";
    String mFrom;
    /**
     * Filled by casting the context in the constructor; it stays null if that cast fails.
     */
    private OnItemClick listener = null;

    public QuoteSelectionAdapter(Context context, ArrayList<QuoteGroupModel> list, String s) {
        this.context = context;

        try {
            listener = (OnItemClick) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
        arrayList = list;
        mFrom = mFrom;
        util_ = new Util(context);
        mRole = s;
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_quote_selection, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int position) {
        final QuoteGroupModel quoteGroupModel = arrayList.get(position);

        myViewHolder.tv_title.setText(quoteGroupModel.getGroupName());
        myViewHolder.tv_date.setText(quoteGroupModel.getGroupDate());
        // The listener is replaced on every bind, so a recycled card always reports the position
        // it was last bound to.
        myViewHolder.cv_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // quoteId and status are read at tap time, so later setter calls also affect rows
                // that are already shown.
                listener.intentItems(position, quoteId, status, arrayList);
            }
        });


    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    public interface ProductItemActionListener {
    }

    /**
     * Sets the quote id that every later card tap passes to intentItems.
     */
    public void setQuoteID(String quoteID) {
        this.quoteId = quoteID;
    }

    /**
     * Sets the status that every later card tap passes to intentItems.
     */
    public void setStatus(String sts) {
        this.status = sts;
    }

    public interface OnItemClick {
        void intentItems(int pos, String quoteId, String status, ArrayList<QuoteGroupModel> quoteList);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_title, tv_date;
        CardView cv_layout;

        private MyViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_date = itemView.findViewById(R.id.tv_date);
            cv_layout = itemView.findViewById(R.id.cv_layout);


        }
    }
}
