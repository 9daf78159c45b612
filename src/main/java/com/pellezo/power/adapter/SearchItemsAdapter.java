/*
 * Shows search suggestions as list rows, where a null entry stands for a loading row and every
 * other entry is a string split on "~~~". A single part is read as "term in context": the term
 * appears in bold with the search term greyed out, and the context appears below it. With two or
 * more parts, the first two parts are shown and the search term is bolded in each. Tapping a row
 * hands its position, its raw string and its displayed text to the host Context, which the
 * constructor casts to IntentPosition. The search term is lowercased once so that it matches the
 * lowercased text used while binding.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;

import java.util.ArrayList;

public class SearchItemsAdapter extends RecyclerView.Adapter<SearchItemsAdapter.Holder> {

    private final Context context;
    private final String searchTerm;
    /**
     * The constructor replaces this list with the caller's list, so the caller and the adapter
     * share one list object.
     */
    private ArrayList<String> stringArrayList = new ArrayList<>();
    /**
     * getItemViewType returns one of these two codes and onCreateViewHolder chooses a layout by
     * them; null entries receive VIEW_TYPE_LOADING.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private int mode ;

    private IntentPosition intentPosition = null;

    public SearchItemsAdapter(ArrayList<String> stringArrayList, String searchTerm, Context context, int mode) {
        this.stringArrayList = stringArrayList;
        this.context = context;
        this.searchTerm = searchTerm.toLowerCase();
        // The Context must implement IntentPosition, otherwise this cast throws ClassCastException
        // while the adapter is being built.
        this.intentPosition = (IntentPosition) context;
        this.mode = mode;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_search_items, null);
            return new ViewHolder(view1);
        } else {
            View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_search_items_loading, null);
            return new LoadingHolder(view1);
        }
    }

    @Override
    public void onBindViewHolder(Holder holder, final int i) {

        // Loading holders skip binding and only show their static layout.
        if (holder instanceof ViewHolder) {
            final ViewHolder viewHolder = ((ViewHolder) holder);
            // For example, "brake pad in aggregate" gives one part, while "abc~~~def" gives two
            // parts.
            String[] suggestion = stringArrayList.get(i).split("~~~");
            if (suggestion.length == 1) {

                // Split the suggestion into the term and its "in ..." context part
                int indexOf = suggestion[0].indexOf(" in ");
                String d1st = suggestion[0].substring(0, indexOf).toLowerCase();
                // The replacements are chained, so both " in aggregate" and " in category" end as
                // " in vehicle category": "Brake Pad in aggregate" gives d1st "brake pad" and d2nd
                // " in vehicle category".
                String d2nd = suggestion[0].substring(indexOf).replace(" in aggregate", " in category").replace(" in category", " in vehicle category");

                // Bold wraps the whole term, and each match closes the bold, shows the term in
                // grey and reopens the bold: with search term "pa", "brake pad" becomes "<b>brake
                // </b><font…>pa</font><b>d</b>".
                viewHolder.tv.setText(Html.fromHtml("<b>" + d1st.replace(searchTerm, "</b><font color=\"#747474\">" + searchTerm + "</font><b>")
                        + "</b>"));
                viewHolder.tv2.setText(d2nd);
                // A recycled holder may have shown tv1 in the two-part case, so it is hidden again
                // here; INVISIBLE keeps its space in the layout.
                viewHolder.tv1.setVisibility(View.INVISIBLE);

                viewHolder.cv1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The position i is fixed when the row is bound, and the passed text is
                        // tv's rendered plain text with the HTML tags removed.
                        intentPosition.callIntent(i, stringArrayList.get(i), viewHolder.tv.getText().toString(), false);
                    }
                });
            } else if (suggestion.length > 1) {
                // The first part is lowercased so that the lowercased term matches it; the second
                // part keeps its case, so there only exact-case matches get bolded.
                viewHolder.tv.setText(Html.fromHtml(suggestion[0].toLowerCase().replace(searchTerm, "<b>" + searchTerm + "</b>")));
                viewHolder.tv1.setText(Html.fromHtml(suggestion[1].replace(searchTerm, "<b>" + searchTerm + "</b>")));
                viewHolder.tv1.setVisibility(View.VISIBLE);
                // Clears text that a recycled one-part row may have left in tv2.
                viewHolder.tv2.setText("");

                viewHolder.cv1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        intentPosition.callIntent(i, stringArrayList.get(i), viewHolder.tv1.getText().toString(), false);
                    }
                });
            }

            // The last row hides its v1 view.
            if(i == stringArrayList.size()-1){
                viewHolder.v1.setVisibility(View.INVISIBLE);
            }

        }
    }

    @Override
    public int getItemCount() {
        return stringArrayList == null ? 0 : stringArrayList.size();
    }

    public interface IntentPosition {
        /**
         * Every call from this adapter passes false for fromChip.
         */
        void callIntent(int p, String suggestion, String term, Boolean fromChip);
    }

    @Override
    public int getItemViewType(int position) {

        // A null entry is what marks the loading row.
        return stringArrayList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    /**
     * A shared base type lets one adapter type parameter cover both the item layout and the
     * loading layout.
     */
    public class Holder extends RecyclerView.ViewHolder {

        public Holder(View itemView) {
            super(itemView);
        }

    }

    public class ViewHolder extends Holder {

        protected TextView tv, tv1, tv2;
        protected ConstraintLayout cv1;
        protected View v1;

        public ViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv);
            tv1 = (TextView) itemView.findViewById(R.id.tv1);
            v1 = itemView.findViewById(R.id.v1);
            tv2 = (TextView) itemView.findViewById(R.id.tv2);
            cv1 = (ConstraintLayout) itemView.findViewById(R.id.cv1);
        }
    }

    public class LoadingHolder extends Holder {

        public LoadingHolder(View itemView) {
            super(itemView);
        }
    }
}
