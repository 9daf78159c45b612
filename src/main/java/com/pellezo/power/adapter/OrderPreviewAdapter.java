/*
 * Shows the parts of a completed order as rows, each with part name, part number, quantity and
 * total price from a CompletedOrderPartsModel. The role string given to the constructor decides
 * whether the part number appears in full or with its first three characters removed.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.model.CompletedOrderPartsModel;
import com.pellezo.power.utils.Util;

import java.util.ArrayList;

public class OrderPreviewAdapter extends RecyclerView.Adapter<OrderPreviewAdapter.MyViewHolder> {
    Context context;
    ArrayList<CompletedOrderPartsModel> arrayList;
    String mRole = "";
    private Util util;

    public OrderPreviewAdapter(Context applicationContext, ArrayList<CompletedOrderPartsModel> partsModels,String m_role) {
        this.context = applicationContext;
        this.arrayList = partsModels;
        this.util=new Util(context);
        this.mRole = m_role;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so layout attributes on the row's root are not resolved
        // against the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_so_complete_list, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderPreviewAdapter.MyViewHolder holder, int position) {
        CompletedOrderPartsModel partsModel = arrayList.get(position);

        holder.frag_complete_tv_fuel_pump.setText(partsModel.getPartName());

        // "Sales", "Service" and "ServiceRSA" match ignoring case, while "Distribution" must
        // appear inside the role with exact case; these roles see the full part number.
        if (mRole.equalsIgnoreCase("Sales") || mRole.equalsIgnoreCase("Service")||mRole.equalsIgnoreCase("ServiceRSA") || mRole.contains("Distribution")){
            holder.frag_complete_tv_fuel_pump_num.setText(partsModel.getPartNumber());
        }else if ("Customer".contains(mRole)) {
            holder.frag_complete_tv_fuel_pump_num.setText(partsModel.getPartNumber().substring(3));
        }
        // Quantity is appended after a fixed "QTY : " label, e.g. 3 shows "QTY : 3".
        holder.frag_complete_tv_fuel_pump_qty.setText("QTY : " +partsModel.getQuantity());
        holder.frag_complete_tv_fuel_pump_rp.setText(partsModel.getTotalPrice());
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView frag_complete_tv_fuel_pump, frag_complete_tv_fuel_pump_num, frag_complete_tv_fuel_pump_qty, frag_complete_tv_fuel_pump_rp;

        private MyViewHolder(final View view) {
            super(view);

            frag_complete_tv_fuel_pump = view.findViewById(R.id.frag_complete_tv_fuel_pump);
            frag_complete_tv_fuel_pump_num = view.findViewById(R.id.frag_complete_tv_fuel_pump_num);
            frag_complete_tv_fuel_pump_qty = view.findViewById(R.id.frag_complete_tv_fuel_pump_qty);
            frag_complete_tv_fuel_pump_rp = view.findViewById(R.id.frag_complete_tv_fuel_pump_rp);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
