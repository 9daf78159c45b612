/*
 * Shows filter options as checkboxes and keeps each option's checked state in the
 * "FilterPreference" SharedPreferences file. The key is the option name, and the value is the name
 * followed by the adapter's type when checked, or "" when unchecked. Binding reads that value
 * back, so the state survives a new adapter, but only for the same type. Both binding and tapping
 * copy the state into the FilterModel flag.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.model.FilterModel;

import java.util.ArrayList;
import java.util.List;

public class OrderFilterAdapter extends RecyclerView.Adapter<OrderFilterAdapter.MyViewHolder> {


 Context context;
 private List<FilterModel> arrayList;
 String type;

    public OrderFilterAdapter(Context context, ArrayList<FilterModel> arrayList,String type) {
        this.context = context;
        this.arrayList = arrayList;
        this.type = type;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_order_filter, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        FilterModel filterModel=arrayList.get(position);
        holder.check.setText(filterModel.getName());

        // With the name "Pending" and the type "status", a checked box is stored as
        // "Pendingstatus". The same name saved under another type does not match, so it shows as
        // unchecked here.
        SharedPreferences mSharedPref = context.getSharedPreferences("FilterPreference", Context.MODE_PRIVATE);
        String spref = mSharedPref.getString(filterModel.getName(), "");

        if (spref.equals(filterModel.getName() + type)) {
            holder.check.setChecked(true);
            // Keeps the model flag in step with the stored state, so callers reading the list see
            // what the checkboxes show.
            filterModel.setFlag(true);
        } else {
            holder.check.setChecked(false);
            filterModel.setFlag(false);
        }

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        public CheckBox check;
        public MyViewHolder(View view) {

            super(view);

            check = view.findViewById(R.id.check);
            // The listener reads the adapter position at tap time instead of capturing it, so it
            // stays correct when the holder is reused for other rows.
            check.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View v ) {
                    try {

                        int itemPos = getAdapterPosition();
                        // A holder with no current position gives -1 here, and the get throws.
                        // That exception is caught below, so the tap changes neither the flag nor
                        // the stored value.
                        FilterModel filterModel = arrayList.get(getAdapterPosition());
                        SharedPreferences.Editor mSharedPref = context.getSharedPreferences("FilterPreference", Context.MODE_PRIVATE).edit();
                        if (check.isChecked()) {
                            Log.e("check","true");
                            filterModel.setFlag(true);
                            mSharedPref.putString(filterModel.getName(), filterModel.getName() + type);
                        } else if (!check.isChecked()) {
                            Log.e("check","false");
                            filterModel.setFlag(false);
                            mSharedPref.putString(filterModel.getName(), "");
                        } mSharedPref.apply();

                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


        }
    }




}
