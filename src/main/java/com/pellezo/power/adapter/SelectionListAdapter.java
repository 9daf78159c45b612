/*
 * Shows a filterable list of dropdown values, and marks checked entries by setting the selected
 * state on the row card and its text. arraylist keeps the full set unchanged, while
 * filteredArrayList holds what is on screen. The filter keeps entries whose value contains the
 * query, ignoring case, swaps in the matches, and sets the subtitle to "No result found" or to the
 * given label. Taps pass the model at the tapped position of the shown list to the
 * ItemClickInterface.
 */
package com.pellezo.power.adapter;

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
import com.pellezo.power.interfaces.ItemClickInterface;
import com.pellezo.power.model.DropdownModel;

import java.util.ArrayList;

public class SelectionListAdapter extends RecyclerView.Adapter<SelectionListAdapter.ItemHolder> implements Filterable {

    private final ItemClickInterface clickInterface;
    private final ArrayList<DropdownModel> arraylist;
    /**
     * Starts out as the same object as arraylist; an empty query points it back at that same
     * object.
     */
    private ArrayList<DropdownModel> filteredArrayList;
    private final TextView tv_sub_title;
    private String lable = "";

    public SelectionListAdapter(ArrayList<DropdownModel> arraylist, ItemClickInterface clickInterface, TextView tv_sub_title, String lable) {
        this.arraylist = arraylist;
        this.filteredArrayList = arraylist;
        this.clickInterface = clickInterface;
        this.tv_sub_title = tv_sub_title;
        this.lable = lable;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_selection_list,parent,false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        DropdownModel dm = filteredArrayList.get(position);
        holder.tv_item.setText(dm.getValue());
        // Both selected states are set on every bind because holders are recycled between checked
        // and unchecked values.
        if(dm.isChecked()){
            holder.tv_item.setSelected(true);
            holder.cl_root.setSelected(true);
        }else {
            holder.tv_item.setSelected(false);
            holder.cl_root.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return filteredArrayList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected Filter.FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();
                String Key = "";
                Key = charSequence.toString();
                if (charSequence.length() > 0) {
                    ArrayList<DropdownModel> filterList = new ArrayList<DropdownModel>();
                    for (int i = 0; i < arraylist.size(); i++) {
                        // Both sides are uppercased, so the query "ab" matches both "Cab" and
                        // "ABC".
                        if (arraylist.get(i).getValue().toUpperCase().contains(Key.toUpperCase())) {
                            filterList.add(arraylist.get(i));
                        }
                    }
                    filterResults.count = filterList.size();
                    filterResults.values = filterList;
                } else {
                    filterResults.count = arraylist.size();
                    // An empty query returns the full list itself rather than a copy.
                    filterResults.values = arraylist;
                }

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Only the reference is replaced, leaving arraylist intact for later queries.
                filteredArrayList = (ArrayList<DropdownModel>) filterResults.values;
                if(filteredArrayList.size()==0){
                    tv_sub_title.setText("No result found");
                }else {
                    tv_sub_title.setText(lable);
                }

                // The matches can differ from the previous list in any way, so the whole list is
                // refreshed.
                notifyDataSetChanged();
            }
        };
    }

    public class ItemHolder extends RecyclerView.ViewHolder{

        TextView tv_item;
        CardView cl_root;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            tv_item = itemView.findViewById(R.id.tv_item);
            cl_root = itemView.findViewById(R.id.cl_root);


            cl_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // NO_POSITION is reported while the adapter is being updated; such taps are
                    // ignored.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The position indexes the filtered list, so the reported model is the one
                    // shown in the tapped row.
                    clickInterface.onItemClicked(filteredArrayList.get(position));

                }
            });

        }
    }
}
