/*
 * Shows outward scan-and-check line items in a RecyclerView and reports row taps back to the
 * hosting context. The constructor tries to cast the context to
 * OutwardScanCheckListAdapterInterface. onBindViewHolder fills each row from the model at that
 * position. The holder's card and checkbox handlers turn taps into showInwardScanCheckPopUp calls
 * with the row's current position. The checkbox state and the return-quantity visibility follow
 * the model's flag string, so a row changes on screen only when its model is updated and the row
 * is bound again.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.model.OutwardScanCheckListModel;

import java.util.ArrayList;
import java.util.List;

public class OutwardScanCheckListAdapter extends RecyclerView.Adapter<OutwardScanCheckListAdapter.MyViewHolder> {

    Context context;
    private List<OutwardScanCheckListModel> arraylist;

    /**
     * Stays null when the context does not implement the interface, and then every click handler
     * below does nothing.
     */
    private OutwardScanCheckListAdapterInterface listener = null;

    public OutwardScanCheckListAdapter(Context context, ArrayList<OutwardScanCheckListModel> arrayList) {
        this.context = context;

        // A context that does not implement the interface throws ClassCastException here; it is
        // caught and printed, so the adapter still works as a display-only list.
        try {
            listener = (OutwardScanCheckListAdapterInterface) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
        arraylist = arrayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_outward_scan_and_check_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(OutwardScanCheckListAdapter.MyViewHolder holder, int position) {
        final OutwardScanCheckListModel list = arraylist.get(position);

        holder.tv_quantity.setText(list.getTotal_quantity());
        holder.tv_oil_filter_label.setText(list.getItem_name());
        holder.tv_number.setText(list.getItem_code());
        // The three tax values are joined as shown, e.g. cgst "9", sgst "9", igst "0" gives "CGST
        // 9 | SGST 9 | IGST 0".
        holder.tv_cgst.setText("CGST " + list.getCgst() + " | SGST " + list.getSgst() + " | IGST " + list.getIgst());
        holder.tv_rupees.setText(list.getTotal_price());

        holder.tv_rupee.setText(list.getUnit_price());

        holder.tv_outward_quantity.setText(list.getReturn_quantity());

        // Flags are compared as exact strings. A value other than "true" or "false" leaves the
        // recycled row's visibility and checkbox as the previous binding set them.
        if (list.getFlag().equals("true")) {
            holder.tv_outward_quantity.setVisibility(View.VISIBLE);
            holder.check_box.setChecked(true);

        } else if (list.getFlag().equals("false")) {
            holder.tv_outward_quantity.setVisibility(View.GONE);
            holder.check_box.setChecked(false);
        }

    }

    @Override
    public int getItemCount() {
        return arraylist.size();
    }

    public interface OutwardScanCheckListAdapterInterface {
        void showInwardScanCheckPopUp(int position, boolean chk);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_oil_filter_label, tv_number, tv_quantity, tv_rupees, tv_rupee, tv_cgst, tv_outward_quantity;
        CardView card_view;
        CheckBox check_box;

        public MyViewHolder(View view) {
            super(view);
            tv_oil_filter_label = view.findViewById(R.id.tv_oil_filter_label);
            tv_rupees = view.findViewById(R.id.tv_rupees);
            tv_number = view.findViewById(R.id.tv_number);
            tv_quantity = view.findViewById(R.id.tv_quantity);
            tv_outward_quantity = view.findViewById(R.id.tv_outward_quantity);
            tv_rupee = view.findViewById(R.id.tv_rupee);
            tv_cgst = view.findViewById(R.id.tv_cgst);
            card_view = view.findViewById(R.id.card_view);

            card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time rather than captured in bind, so it matches
                    // the row's current place in the list; NO_POSITION means the holder has no
                    // current adapter position.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if (listener != null) {
                        // A card tap always reports chk as true, whatever the checkbox shows.
                        listener.showInwardScanCheckPopUp(position, true);
                    }
                }
            });

            check_box = view.findViewById(R.id.check_box);
            check_box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // A CheckBox toggles itself before its click listener runs. Tapping an
                    // unchecked box makes it checked, so this branch unchecks it again and reports
                    // false. Tapping a checked box leaves it unchecked and sends no callback.
                    if (check_box.isChecked()) {
                        check_box.setChecked(false);
                        if (listener != null) {
                            listener.showInwardScanCheckPopUp(position, false);
                        }
                    }
                }
            });
        }
    }
}
