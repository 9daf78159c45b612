/*
 * Shows a list of filter column names, marking one chosen column and showing a count beside each.
 * The chosen index and the counts array are held here and replaced by setChoice and updateCount.
 * Neither method notifies the RecyclerView, so the caller must refresh the list before the changes
 * show. A row tap sends its adapter position to the hosting Context through ItemClick, and the row
 * at index 4 is always collapsed out of sight.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;

public class MasterNameFilterAdapter extends RecyclerView.Adapter<MasterNameFilterAdapter.ViewHolder> {

    private final String[] columns;
    private int choice = 0;
    private final Context context;
    /**
     * Holds one count per column, by index; it must be at least as long as columns, and a zero
     * count shows as blank.
     */
    private int[] count;

    public MasterNameFilterAdapter(Context context, String[] columns, int choice, int[] count) {
        this.columns = columns;
        this.choice = choice;
        this.count = count;
        this.context = context;
        // The Context must implement ItemClick, or this cast throws ClassCastException. The
        // field's null initialiser below runs before this constructor body, so this assignment is
        // kept.
        itemClick = (ItemClick) context;
    }

    private ItemClick itemClick = null;

    public class ViewHolder extends RecyclerView.ViewHolder {
        protected TextView tv1, tv_count, tv_greyed;
        protected View v, v1, v2, v3;

        public ViewHolder(View itemView) {
            super(itemView);
            this.v = itemView;
            this.v1 = itemView.findViewById(R.id.v1);
            this.v2 = itemView.findViewById(R.id.v2);
            this.v3 = itemView.findViewById(R.id.v3);
            this.tv1 = itemView.findViewById(R.id.tv1);
            this.tv_count = itemView.findViewById(R.id.tv_count);
            this.tv_greyed = itemView.findViewById(R.id.tv_greyed);
            // Each tap reports the row's current adapter position, and the second argument is
            // always true.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /*filter column click listener*/
                    itemClick.chossedItem(getAdapterPosition(), true);
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without a parent, so the row's root layout params are supplied in
        // onBindViewHolder.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_filter_columns, null);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            // Row 4 is first shrunk with LinearLayout params, then given zero-size RecyclerView
            // params at the end of this method.
            if (position == 4) {
                holder.v.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
            } else {
                holder.v.setVisibility(View.VISIBLE);
            }
            // Row 0 hides v1; every other row shows it until the row 4 branch below.
            if (position == 0) {
                holder.v1.setVisibility(View.INVISIBLE);
            } else {
                holder.v1.setVisibility(View.VISIBLE);
            }
            // The chosen column shows its name in tv1 and hides v2; other columns show their name
            // in tv_greyed instead. Example: with choice 2, row 2's name goes in tv1, and rows 0,
            // 1 and 3 use tv_greyed.
            if (position == choice) {
                holder.v2.setVisibility(View.INVISIBLE);
                holder.tv1.setVisibility(View.VISIBLE);

                holder.tv1.setText(columns[position]);
                holder.tv_greyed.setVisibility(View.INVISIBLE);
            } else {
                holder.v2.setVisibility(View.VISIBLE);
                holder.tv_greyed.setVisibility(View.VISIBLE);
                holder.tv_greyed.setText(columns[position]);
                holder.tv1.setVisibility(View.INVISIBLE);
            }

            // Example: a count of 3 shows "3", and a count of 0 shows an empty string.
            holder.tv_count.setText(count[position] == 0 ? "" : ("" + count[position]));
            // Position 4 is always collapsed to zero size with every child gone, whatever the
            // choice or count. Other rows get MATCH_PARENT width and WRAP_CONTENT
            // height.
            if (position != 4) {
                holder.v.setVisibility(View.VISIBLE);
                holder.v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                holder.tv_count.setVisibility(View.VISIBLE);
                holder.v3.setVisibility(View.VISIBLE);
            } else {
                holder.v.setVisibility(View.GONE);
                holder.v.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
                holder.tv1.setVisibility(View.GONE);
                holder.v1.setVisibility(View.GONE);
                holder.v2.setVisibility(View.GONE);
                holder.v3.setVisibility(View.GONE);
                holder.tv_count.setVisibility(View.GONE);
                holder.tv_greyed.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return columns == null ? 0 : columns.length;
    }

    public interface ItemClick {
        void chossedItem(int position, boolean isTrue);
    }

    /**
     * The new counts show only when rows are rebound, for example after notifyDataSetChanged.
     */
    public void updateCount(int[] count) {
        this.count = count;
    }

    /**
     * The new choice shows only when rows are rebound, because onBindViewHolder reads it per row.
     */
    public void setChoice(int choice) {
        this.choice = choice;
    }
}
