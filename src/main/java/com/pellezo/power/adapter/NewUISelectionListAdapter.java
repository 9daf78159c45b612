/*
 * Shows a searchable single-choice list of brand names and highlights the entry whose name equals
 * the selected string. A Filter swaps the displayed list for the entries whose names contain the
 * typed text, ignoring case. A tap on a row hands the matching EdgesItem from the filtered list to
 * the click interface.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.model.BrandsModel;
import com.pellezo.power.model.brandsList.EdgesItem;

import java.util.ArrayList;

public class NewUISelectionListAdapter extends RecyclerView.Adapter<NewUISelectionListAdapter.ItemHolder> implements Filterable {

    /**
     * Full unfiltered list, always the source for filtering; filteredArrayList is what the adapter
     * displays and what clicks index into.
     */
    private final ArrayList<EdgesItem> arraylist;
    private ArrayList<EdgesItem> filteredArrayList;
    private final ItemClickInterface clickInterface;
    private final Context context;
    private final TextView textView;
    private String selected = "";

    public NewUISelectionListAdapter(ArrayList<EdgesItem> arraylist,
                                     ItemClickInterface clickInterface,
                                     Context context, TextView textView, String selected) {
        this.arraylist = arraylist;
        // Both fields refer to the same list object until a filter result replaces the displayed
        // one.
        this.filteredArrayList = arraylist;
        this.clickInterface = clickInterface;
        this.context = context;
        this.textView = textView;
        this.selected = selected;
    }

    @NonNull
    @Override
    public NewUISelectionListAdapter.ItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_selection_list, viewGroup, false);
        return new NewUISelectionListAdapter.ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(NewUISelectionListAdapter.ItemHolder viewHolder, int i) {
        final BrandsModel brandsModel = filteredArrayList.get(i).getBrandsModel();
        viewHolder.tv_item.setText(brandsModel.getBRANDNAME());
        // Highlighting needs an exact, case-sensitive name match. Both branches set both colours,
        // so a recycled row never keeps the previous row's highlight.
        if (brandsModel.getBRANDNAME().equals(selected)) {
            viewHolder.tv_item.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.cl_root.setBackgroundColor(context.getResources().getColor(R.color.textColor_new_bold));
        } else {
            viewHolder.tv_item.setTextColor(context.getResources().getColor(R.color.textColor_new_bold));
            viewHolder.cl_root.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
    }

    @Override
    public int getItemCount() {
        return filteredArrayList == null ? 0 : filteredArrayList.size();
    }

    @Override
    public Filter getFilter() {
        // Android runs performFiltering on a worker thread and publishResults on the main thread,
        // so the displayed list only changes on the UI thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                // Create the FilterResults object
                FilterResults filterResults = new FilterResults();


                // If the constraint is empty returns the original values,
                // else returns the items whose name contains it
                String charString = charSequence.toString();
                // An empty query restores the full list; otherwise the list is scanned in order,
                // so matches keep their original order.
                if (charSequence.length() > 0) {
                    ArrayList<EdgesItem> tempList = new ArrayList<>();

                    for (int i = 0; i < arraylist.size(); i++) {
                        // Both sides are upper-cased, giving a case-insensitive substring match:
                        // "sam" matches "Samsung" and "GALAXY SAM".
                        if (arraylist.get(i).getBrandsModel().getBRANDNAME().toUpperCase().contains(charString.toUpperCase())) {
                            EdgesItem dataNames = arraylist.get(i);

                            tempList.add(dataNames);
                        }
                    }
                    filterResults.count = tempList.size();
                    filterResults.values = tempList;
                } else {
                    // Returns the original list itself, so the unfiltered state shares the same
                    // object as at construction.
                    filterResults.count = arraylist.size();
                    filterResults.values = arraylist;

                }
                return filterResults;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replacing the whole list can move every row, hence a full data-set refresh and
                // not per-item notifications.
                filteredArrayList = (ArrayList<EdgesItem>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    public class ItemHolder extends RecyclerView.ViewHolder {
        TextView tv_item;
        CardView cl_root;

        public ItemHolder(View itemView) {
            super(itemView);

            tv_item = itemView.findViewById(R.id.tv_item);
            cl_root = itemView.findViewById(R.id.cl_root);

            cl_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION is returned while the row is being removed or the adapter is
                    // mid-update; ignoring the tap avoids an invalid index.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Indexing the filtered list makes the callback receive the item actually
                    // shown at that row while a search is active.
                    clickInterface.onItemClicked(filteredArrayList.get(position));
                }
            });
        }
    }

    public interface ItemClickInterface {
        void onItemClicked(EdgesItem model);
    }
}
