/*
 * Shows a read-only list with one text row per RecyclerModelPartItems, displaying its parts value,
 * with no click handling.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.model.RecyclerModelPartItems;

import java.util.ArrayList;

public class RecyclerViewPartItems extends RecyclerView.Adapter<RecyclerViewPartItems.MyViewHolder> {

    Context context;
    ArrayList<RecyclerModelPartItems> arrayList;
    AppCompatActivity act;
    String mFrom = "";


    public RecyclerViewPartItems(Context context, ArrayList<RecyclerModelPartItems> arrayList, String from) {

        this.context = context;
        this.arrayList = arrayList;
        this.mFrom = from;
    }


    @Override
    public RecyclerViewPartItems.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        {
            // Each row is inflated from row_part_items using the adapter's own context.
            View view = LayoutInflater.from(context).inflate(R.layout.row_part_items, null);
            return new MyViewHolder(view);
        }

    }


    @Override
    public int getItemCount() {

        return arrayList.size();
    }


    @Override
    public void onBindViewHolder(RecyclerViewPartItems.MyViewHolder holder, final int position) {

        final RecyclerModelPartItems model = arrayList.get(position);
        // The text is set on every bind, so a recycled row always shows the parts value of its
        // current position.
        holder.tv_part_items.setText(model.getParts());

    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_part_items;


        public MyViewHolder(View itemView) {
            super(itemView);

            // Looked up once per holder and reused for every bind.
            tv_part_items = (TextView) itemView.findViewById(R.id.tv_part_items);

        }

    }

}
