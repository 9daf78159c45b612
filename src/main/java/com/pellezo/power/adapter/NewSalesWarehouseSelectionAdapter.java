/*
 * Lists the warehouses for one sales row, showing quantity, site name and ETA, and lets the user
 * pick one by tapping it. The selection lives in each WareHouseModel's checked flag, which binding
 * reads to choose orange or white styling. A tap rewrites every flag, tells the hosting context
 * which warehouse was chosen for which outer row, then redraws the whole list.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.model.SOStockDetailsModel;
import com.pellezo.power.model.WareHouseModel;

import java.util.ArrayList;

public class NewSalesWarehouseSelectionAdapter extends RecyclerView.Adapter<NewSalesWarehouseSelectionAdapter.MyViewHolder> {

    SOStockDetailsModel soStockDetailsModel = new SOStockDetailsModel();

    ArrayList<WareHouseModel> wareHouseModelArrayList = new ArrayList<>();
    Context context;
    /**
     * Index of the outer row this warehouse list belongs to; it is passed back unchanged with each
     * selection.
     */
    int position_row;

    /**
     * Null when the context does not implement the interface; taps then still change the selection
     * but report nothing.
     */
    private NewSalesWarehouseSelectionAdapterInterface listener = null;

    public interface NewSalesWarehouseSelectionAdapterInterface {
        void check(int position, int position1);
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.row_warehouse_new_ui, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final WareHouseModel wareHouseModel = wareHouseModelArrayList.get(position);

        holder.tv_numbers.setText(String.valueOf(wareHouseModel.getQty()));
        holder.tv_title.setText(wareHouseModel.getWarehouseSiteName());
        holder.eta_tv.setText(wareHouseModel.getEta());


        // Checked rows get an orange background with white text, unchecked rows a white background
        // with orange text; the ETA text keeps its layout colour in both states.
        if (wareHouseModel.isChecked()) {

            holder.constraint_layout1.setBackgroundResource(R.drawable.rounded_new_rectangle_orange);
            holder.tv_numbers.setTextColor(context.getResources().getColor(R.color.white));
            holder.tv_title.setTextColor(context.getResources().getColor(R.color.white));

        } else if (!wareHouseModel.isChecked()) {

            holder.constraint_layout1.setBackgroundResource(R.drawable.gradient_white);
            holder.tv_numbers.setTextColor(context.getResources().getColor(R.color.colorOrange_new));
            holder.tv_title.setTextColor(context.getResources().getColor(R.color.colorOrange_new));

        }

        holder.constraint_layout_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Single selection: only the tapped warehouse stays checked
                for (int i = 0; i < wareHouseModelArrayList.size(); i++) {
                    WareHouseModel wareHouseModel1 = wareHouseModelArrayList.get(i);

                    if (i == position) {
                        wareHouseModel1.setChecked(true);
                    } else {
                        wareHouseModel1.setChecked(false);
                    }
                }

                // check receives the outer row index first and the tapped warehouse index second.
                if (listener != null)
                    listener.check(position_row, position);

                // Every row is rebound, because any of them may have lost its checked state.
                notifyDataSetChanged();

            }
        });
    }


    @Override
    public int getItemCount() {
        return wareHouseModelArrayList == null ? 0 : wareHouseModelArrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout constraint_layout_top;
        ConstraintLayout constraint_layout1;

        TextView tv_title, tv_numbers, eta_tv;

        public MyViewHolder(View itemView) {
            super(itemView);

            constraint_layout_top = (ConstraintLayout) itemView.findViewById(R.id.constraint_layout_top);
            constraint_layout1 = (ConstraintLayout) itemView.findViewById(R.id.constraint_layout1);

            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_numbers = (TextView) itemView.findViewById(R.id.tv_numbers);
            eta_tv = (TextView) itemView.findViewById(R.id.eta_tv);
        }
    }

    /**
     * The warehouse list is kept by reference, so the checked flags set on tap change the caller's
     * WareHouseModel objects. A context that is not a NewSalesWarehouseSelectionAdapterInterface
     * throws ClassCastException in the cast below, which is caught and leaves listener null.
     */
    public NewSalesWarehouseSelectionAdapter(Context context, ArrayList<WareHouseModel> wareHouseModelArrayList,
                                             SOStockDetailsModel soStockDetailsModel, int position) {
        this.context = context;
        try {
            listener = (NewSalesWarehouseSelectionAdapterInterface) this.context;
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.wareHouseModelArrayList = wareHouseModelArrayList;
        this.soStockDetailsModel = soStockDetailsModel;

        this.position_row = position;


    }
}
