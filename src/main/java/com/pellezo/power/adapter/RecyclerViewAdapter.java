/*
 * Shows a fixed String array as a simple text list, one row per element. onBindViewHolder passes
 * items[position] to the holder's bind, which sets only the text. The holder also looks up iv and
 * cl_dashboard, but bind does not change them.
 */
package com.pellezo.power.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;

public class RecyclerViewAdapter<V> extends RecyclerView.Adapter<RecyclerViewAdapter.TextItemViewHolder> {

    String[] items;

    public RecyclerViewAdapter(String[] items) {

        this.items = items;
    }

    @Override
    public TextItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_list_item, parent, false);
        return new TextItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TextItemViewHolder holder, int position) {
        holder.bind(items[position]);
    }

    @Override
    public int getItemCount() {
        // items must not be null; its length is the row count, so a 3-element array gives 3 rows.
        return items.length;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the index, so an item keeps its id only while it stays at the same
        // position.
        return position;
    }

    /**
     * Being static, the holder keeps no reference to the adapter, and bind is the only place the
     * row text changes.
     */
    static class TextItemViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;
        public ImageView iv;
        public ConstraintLayout cl_dashboard;

        public TextItemViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.list_item);
            iv = itemView.findViewById(R.id.iv);
            cl_dashboard = itemView.findViewById(R.id.cl_dashboard);
        }

        public void bind(String s) {
            textView.setText(s);
        }
    }
}
