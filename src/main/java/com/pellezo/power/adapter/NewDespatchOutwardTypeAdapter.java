/*
 * Shows despatch outward entries, one row per DespatchOutwarTypeModel, with its outward code, its
 * count and one of two type labels chosen by the model's boolean type. A row tap reports its
 * position to the hosting context through NewDespatchOutwardTypeInterface. If the context does not
 * implement that interface, the cast failure is caught and taps are ignored.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.model.DespatchOutwarTypeModel;

import java.util.ArrayList;

public class NewDespatchOutwardTypeAdapter extends RecyclerView.Adapter<NewDespatchOutwardTypeAdapter.ViewHolder> {

    private NewDespatchOutwardTypeInterface listener = null;
    private Context context = null;
    private ArrayList<DespatchOutwarTypeModel> despatchOutwarTypeModelArrayList = new ArrayList<>();

    public NewDespatchOutwardTypeAdapter(Context context, ArrayList<DespatchOutwarTypeModel> despatchOutwarTypeModelArrayList) {
        this.context = context;
        try {
            listener = (NewDespatchOutwardTypeInterface) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.despatchOutwarTypeModelArrayList = despatchOutwarTypeModelArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates with the adapter's own context rather than the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.row_despatch_outward_list, parent, false);

        return new ViewHolder(view);


    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final DespatchOutwarTypeModel despatchOutwarTypeModel = despatchOutwarTypeModelArrayList.get(position);
        holder.tv_invoice_id.setText(despatchOutwarTypeModel.getOutward_code());
        // The int count is turned into text first, because TextView.setText with an int looks up a
        // string resource by that id.
        holder.tv_count.setText(String.valueOf(despatchOutwarTypeModel.getCount()));

        // A false type shows outward_type1 and a true type shows outward_type2.
        if (!despatchOutwarTypeModel.isType()) {
            holder.tv_count2.setText(context.getResources().getString(R.string.outward_type1));
        } else {
            holder.tv_count2.setText(context.getResources().getString(R.string.outward_type2));
        }

        holder.cl_overall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports only the position; the host reads the model from its own list.
                    listener.intent(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return despatchOutwarTypeModelArrayList == null ? 0 : despatchOutwarTypeModelArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_invoice_id, tv_count, tv_count2;
        ConstraintLayout cl_overall;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_invoice_id = itemView.findViewById(R.id.tv_invoice_id);
            tv_count = itemView.findViewById(R.id.tv_count);
            tv_count2 = itemView.findViewById(R.id.tv_count2);

            cl_overall = itemView.findViewById(R.id.cl_overall);
        }
    }

    public interface NewDespatchOutwardTypeInterface {
        void intent(int position);
    }

}
