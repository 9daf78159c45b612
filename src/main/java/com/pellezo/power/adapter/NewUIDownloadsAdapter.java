/*
 * Shows one row per BrandsModel in the given list, inflating each row from the row_downloads
 * layout. The holder keeps only the row's root view, and the row count falls back to zero when the
 * list is null.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.model.BrandsModel;

import java.util.ArrayList;

public class NewUIDownloadsAdapter extends RecyclerView.Adapter<NewUIDownloadsAdapter.MyViewHolder> {

    private final Context context;
    private ArrayList<BrandsModel> brandsModelArrayList = new ArrayList<>();

    /**
     * Keeps the caller's list object itself, replacing the empty default list, so later changes
     * the caller makes to that list are what getItemCount reports.
     */
    public NewUIDownloadsAdapter(ArrayList<BrandsModel> brandsModelArrayList, Context context) {
        this.brandsModelArrayList = brandsModelArrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_downloads, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing, so passing null to the constructor is
        // allowed.
        return (brandsModelArrayList == null) ? 0 : brandsModelArrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {


        public MyViewHolder(View view) {
            super(view);


        }


    }
}
