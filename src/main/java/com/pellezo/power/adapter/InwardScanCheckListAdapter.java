/*
 * Lists inward scan checklist items with item code, name, total quantity, inward quantity, and a
 * checkbox that reflects each item's flag. Taps on the card or the checkbox are reported to the
 * host Context through InwardQrAdapterInterface, with a tag naming the source. The adapter never
 * changes the model itself. A row's checked state therefore only changes when the host updates the
 * flag and the row is bound again.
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
import com.pellezo.power.model.InwardScanCheckListModel;

import java.util.ArrayList;
import java.util.List;

public class InwardScanCheckListAdapter extends RecyclerView.Adapter<InwardScanCheckListAdapter.MyViewHolder>  {

    Context context;
    private List<InwardScanCheckListModel> arrayList;

    /**
     * Stays null when the Context does not implement the interface; the card listener checks for
     * that before calling it.
     */
    private InwardQrAdapterInterface listener = null;


    public class MyViewHolder extends RecyclerView.ViewHolder  {
        public TextView tv_oil_filter_label,tv_number, tv_quantity, tv_inward_quantity;
        public CardView card_view;
        CheckBox check_box;

        public MyViewHolder(View view)  {
            super(view);
            tv_oil_filter_label = view.findViewById(R.id.tv_oil_filter_label);
            tv_number = view.findViewById(R.id.tv_number);
            tv_quantity = view.findViewById(R.id.tv_quantity);
            check_box = view.findViewById(R.id.check_box);
            tv_inward_quantity = view.findViewById(R.id.tv_inward_quantity);

            card_view = view.findViewById(R.id.card_view);
            card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO_POSITION means the holder is not bound to an adapter item right now, so
                    // the tap is ignored.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if(listener != null)  {
                        listener.showInwardScanCheckPopUp(position,"card_view");
                    }

                }
            });

            check_box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // CheckBox toggles itself before this listener runs. Tapping a checked box
                    // leaves it unchecked here, so it stays unchecked and the host is asked to
                    // show the popup with "check_box". Tapping an unchecked box turns it checked,
                    // and it is set back to unchecked without telling the host. A user tap
                    // therefore never leaves the box checked; only a bind with flag "true" does.
                    if(!check_box.isChecked())  {
                        check_box.setChecked(false);
                        listener.showInwardScanCheckPopUp(position,"check_box");

                    } else  {
                        check_box.setChecked(false);

                    }

                }
            });
        }
    }


    public InwardScanCheckListAdapter(Context mContext, ArrayList<InwardScanCheckListModel> arrayList1) {
        context = mContext;

        try {
            // The cast fails for a Context without the interface; the exception is printed and
            // listener keeps its null.
            listener = (InwardQrAdapterInterface) context;
        } catch (Exception e) {
            e.printStackTrace();
        }

        arrayList = arrayList1;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_inward_scan_check_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder1, final int position) {
        try {
            // A null flag throws at equals, and the catch leaves the visibility and checkbox state
            // from this holder's previous row.
            final InwardScanCheckListModel model = arrayList.get(position);

            holder1.tv_number.setText(model.getItem_code());
            holder1.tv_oil_filter_label.setText(model.getItem_name());
            holder1.tv_quantity.setText(model.getTotal_quantity());
            holder1.tv_inward_quantity.setText(model.getInward_quantity());

            // "true" shows the inward quantity and checks the box. "false" hides the quantity
            // and unchecks the box. Any other flag value
            // changes neither view.
            if (model.getFlag().equals("true")) {
                holder1.tv_inward_quantity.setVisibility(View.VISIBLE);
                holder1.check_box.setChecked(true);

            } else if (model.getFlag().equals("false")){
                holder1.tv_inward_quantity.setVisibility(View.GONE);
                holder1.check_box.setChecked(false);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    public interface InwardQrAdapterInterface {
        void showInwardScanCheckPopUp(int adapterPosition,String from);
    }
}
