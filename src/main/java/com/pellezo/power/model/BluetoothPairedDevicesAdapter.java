/*
 * Shows paired Bluetooth devices in a RecyclerView list, one row per model displaying the device
 * name. Tapping a row saves that device's address and name in the employee SharedPreferences under
 * bt_address and bt_name, then calls the static listener's moveToDashboard. If no listener was
 * registered through onBindListener before the tap, the tap only saves the selection.
 */
package com.pellezo.power.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.utils.Util;

import java.util.ArrayList;

public class BluetoothPairedDevicesAdapter extends RecyclerView.Adapter<BluetoothPairedDevicesAdapter.ViewHolder> {

    ArrayList<BluetoothPairedDevicesModel> arrayListBluetoothPairedDevicesModels;
    private Util util_;
    Context context;

    /**
     * Static, so every adapter instance shares one listener, and it stays set until onBindListener
     * replaces it.
     */
    public static BluetoothPairedDevicesInterface listener;
    private SharedPreferences employeePreference;

    public BluetoothPairedDevicesAdapter(Context context, ArrayList<BluetoothPairedDevicesModel> arrayListBluetoothPairedDevicesModels, SharedPreferences employeePreference) {
        this.context = context;
        this.arrayListBluetoothPairedDevicesModels = arrayListBluetoothPairedDevicesModels;
        this.employeePreference = employeePreference;
        util_ = new Util(context);
    }

    public static void onBindListener(BluetoothPairedDevicesInterface uploadImageToServerInterface) {
        listener = uploadImageToServerInterface;
    }

    public interface BluetoothPairedDevicesInterface{
        public void moveToDashboard();
    }

    @Override
    public BluetoothPairedDevicesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Because the parent passed here is null, the layout_ attributes on the root of
        // item_bluetooth are not applied.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bluetooth, null);
        return new BluetoothPairedDevicesAdapter.ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(final BluetoothPairedDevicesAdapter.ViewHolder holder, int position) {

        // This cast holds because onCreateViewHolder only ever returns an ItemHolder.
        ItemHolder itemHolder = (ItemHolder) holder;

        final BluetoothPairedDevicesModel model = arrayListBluetoothPairedDevicesModels.get(position);
        itemHolder.tvValue1.setText(model.getBluetoothName());

    }

    @Override
    public int getItemCount() {
        // A null list is treated as an empty list rather than throwing.
        return arrayListBluetoothPairedDevicesModels != null ? arrayListBluetoothPairedDevicesModels.size() : 0;
    }

    public class ItemHolder extends BluetoothPairedDevicesAdapter.ViewHolder implements View.OnClickListener {

        /**
         * These lookups run as field initializers, which happen after super(itemView) has set
         * itemView.
         */
        TextView tvValue1 = (TextView) itemView.findViewById(R.id.tv_title);
        TextView tvValue2 = (TextView) itemView.findViewById(R.id.tv_subtitle);

        public ItemHolder(View itemView) {
            super(itemView);
        }
    }



    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ViewHolder(View itemView) {
            super(itemView);
            // Each holder acts as its own click listener, so tap handling lives in onClick and not
            // in onBindViewHolder.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Looks up the model at the holder's current adapter position at the moment of the
            // tap.
            BluetoothPairedDevicesModel model = arrayListBluetoothPairedDevicesModels.get(getAdapterPosition());
            SharedPreferences.Editor editor = employeePreference.edit();
            editor.putString("bt_address",model.getBluetoothAddress());
            editor.putString("bt_name",model.getBluetoothName());
            // apply updates the in-memory preferences at once and saves to disk later, so the new
            // values are already readable when moveToDashboard runs.
            editor.apply();
            if(listener != null){listener.moveToDashboard();}
        }
    }
}
