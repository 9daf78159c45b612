/*
 * Shows battery stock rows (name, id, quantity) and supports search through Android's Filter.
 * listdata stays the full set, and filtereddata is what is displayed; both start as the same list.
 * A search of four or more characters narrows the displayed rows by substring. It also reports the
 * total quantity of the matches to the count callback on the context, while shorter searches
 * restore every row and report 0.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.model.NewBatteryStockModel;

import java.util.ArrayList;

public class BatteryStockAdapter extends RecyclerView.Adapter<BatteryStockAdapter.StockViewHolder> implements Filterable {

    /**
     * Replaced on each publishResults. getItemCount and onBindViewHolder read only this list,
     * never listdata.
     */
    ArrayList<NewBatteryStockModel> filtereddata;
    ArrayList<NewBatteryStockModel> listdata;
    private count listener = null;

    public BatteryStockAdapter(ArrayList<NewBatteryStockModel> listdata, Context context) {
        this.listdata = listdata;
        this.filtereddata = listdata;
        try {
            // Set only if the context implements count. Otherwise the cast fails, listener stays
            // null, and no totals are reported.
            listener = (count) context;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public class StockViewHolder extends RecyclerView.ViewHolder {
        TextView bateryName, batteryId, batteryQty;
        ConstraintLayout constraintLayout;

        public StockViewHolder(View itemView) {
            super(itemView);
            bateryName = (TextView) itemView.findViewById(R.id.bt_name);
            batteryId = (TextView) itemView.findViewById(R.id.bt_id);
            batteryQty = (TextView) itemView.findViewById(R.id.bt_qty);
            constraintLayout = (ConstraintLayout) itemView.findViewById(R.id.stock_recycler_layout);
        }
    }

    @Override
    public StockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_new_battery_stock_details, parent, false);
        return new StockViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StockViewHolder holder, int position) {
        try {
            holder.bateryName.setText(filtereddata.get(position).getBatteryName());
            holder.batteryId.setText(filtereddata.get(position).getBatteryId());
            holder.batteryQty.setText(filtereddata.get(position).getBatteryQty() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {

        // A null list counts as zero rows.
        return filtereddata == null ? 0 : filtereddata.size();
    }

    @Override
    public Filter getFilter() {
        // A new ItemFilter is created on every call.
        return new ItemFilter();
    }

    public class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Matching ignores case because both the pattern and each item's search text are
            // lowercased.
            final String filterPattern = constraint.toString().toLowerCase();
            final FilterResults results = new FilterResults();
            long filteredqty = 0;
            // Fewer than four characters count as no search. For example, "ab" restores every row
            // and reports a total of 0.
            if (filterPattern.length() >= 4) {
                ArrayList<NewBatteryStockModel> filteredList = new ArrayList<>();

                for (int i = 0; i < listdata.size(); i++) {
                    if (listdata.get(i).getSearch().toLowerCase().contains(filterPattern)) {
                        filteredList.add(listdata.get(i));
                        // Sums the quantities of matching rows. For example, two matches with
                        // quantities 5 and 3 report 8. Since performFiltering runs on Filter's
                        // worker thread, setLength is called off the main thread.
                        filteredqty += listdata.get(i).getBatteryQuantity();
                    }
                }
                // The result is held in a new list, so listdata is left unchanged by filtering.
                ArrayList<NewBatteryStockModel> filteredlistnew = new ArrayList<>();
                for (int i = 0; i < filteredList.size(); i++) {
                    filteredlistnew.add(filteredList.get(i));
                }
                if (listener != null) {
                    listener.setLength(filteredqty);
                }
                results.values = filteredlistnew;
                results.count = filteredlistnew.size();
                return results;
            } else {
                results.values = listdata;
                results.count = listdata.size();
                if (listener != null) {
                    listener.setLength(0);
                }
                return results;
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // Runs on the main thread, then swaps the displayed list and redraws every row.
            filtereddata = (ArrayList<NewBatteryStockModel>) results.values;
            notifyDataSetChanged();
        }

    }

    /**
     * Implemented by the hosting context to receive the summed quantity of the current search
     * result, or 0 when the search is cleared or too short.
     */
    public interface count {
        void setLength(long count);
    }
}
