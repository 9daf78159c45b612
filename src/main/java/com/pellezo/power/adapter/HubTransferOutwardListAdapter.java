/*
 * Lists hub-transfer outwards, each with status, date, id, remarks and transfer type, and ends the
 * list with a logo row. When the passed list has entries, the constructor appends a null to it.
 * getItemViewType maps that null to the loading type, so onCreateViewHolder inflates row_logo for
 * it and row_uptransfer_outward_list for each model. Both holder kinds extend MyViewHolder, which
 * lets one adapter type serve both. Taps on item rows go to the context through
 * UpTransferOutwardListInterface, but only when the context implements it.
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
import com.pellezo.power.model.HubTransferOutwardModel;

import java.util.ArrayList;

public class HubTransferOutwardListAdapter extends RecyclerView.Adapter<HubTransferOutwardListAdapter.MyViewHolder> {

    Context context;
    ArrayList<HubTransferOutwardModel> uptransfetOutwardModelArrayList;
    private final  int VIEW_TYPE_ITEM = 0 ;
    private final  int VIEW_TYPE_LOADING = 1 ;
    private UpTransferOutwardListInterface listener = null;
    public HubTransferOutwardListAdapter(Context context, ArrayList<HubTransferOutwardModel> uptransfetOutwardModelArrayList) {
        this.context = context;
        try {
            // If the context does not implement the interface, the cast failure is printed, the
            // listener stays null and taps are ignored.
            listener = (UpTransferOutwardListInterface) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.uptransfetOutwardModelArrayList = uptransfetOutwardModelArrayList;
        // a trailing null entry is shown as the logo footer row
        if (uptransfetOutwardModelArrayList != null && uptransfetOutwardModelArrayList.size()>0) {
            // The null is added to the list object the caller passed in, so the caller sees the
            // extra entry. For example, three models become four rows with the logo at index 3. An
            // empty list gets no footer and shows no rows.
            this.uptransfetOutwardModelArrayList.add(null);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewtype) {
        // The view type comes from getItemViewType, which yields only VIEW_TYPE_ITEM or
        // VIEW_TYPE_LOADING, so one of these two branches always applies.
        if (viewtype == VIEW_TYPE_ITEM){
            View view = LayoutInflater.from(context).inflate(R.layout.row_uptransfer_outward_list,viewGroup,false);
            return new ViewHolder(view);
        } else if (viewtype == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(context).inflate(R.layout.row_logo, viewGroup, false);
            return new LoadingHoler(view);
        }  return null;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        try {
            // Binding dispatches on the holder's class rather than reading the view type again.
            // The logo row needs no data, so its branch sets nothing.
            if (holder instanceof ViewHolder) {
                HubTransferOutwardModel hubTransferOutwardModel = uptransfetOutwardModelArrayList.get(position);
                ViewHolder viewHolder=(ViewHolder) holder;

                viewHolder.tv_status.setText(hubTransferOutwardModel.getStatus());
                viewHolder.tv_date.setText(hubTransferOutwardModel.getOutWardDate());
                viewHolder.tv_id.setText(hubTransferOutwardModel.getOutWardId());
                viewHolder.tv_remarks.setText(hubTransferOutwardModel.getRemarks());
                viewHolder.tv_type.setText(hubTransferOutwardModel.getTransferType());

                viewHolder.cl_overall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                       // The position is the one captured when the row was bound. It is passed as
                       // is, without looking up the model.
                       if(listener != null ) listener.Intent(position);
                    }
                });
            }else if(holder instanceof  LoadingHoler){
                LoadingHoler holer = (LoadingHoler) holder;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return uptransfetOutwardModelArrayList == null ? 0 : uptransfetOutwardModelArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry, which is the footer, becomes VIEW_TYPE_LOADING, and each non-null model
        // becomes VIEW_TYPE_ITEM. This is what makes the trailing null render as the logo row.
        return uptransfetOutwardModelArrayList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    public   class ViewHolder extends MyViewHolder {
        TextView tv_status ,tv_date, tv_type , tv_id , tv_remarks;
        ConstraintLayout cl_overall;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_id = itemView.findViewById(R.id.tv_id);
            tv_remarks = itemView.findViewById(R.id.tv_remarks);
            cl_overall = itemView.findViewById(R.id.cl_overall);
        }
    }

    public   class LoadingHoler extends MyViewHolder {


        public LoadingHoler(@NonNull View itemView) {
            super(itemView);

        }
    }

    /**
     * Common base for both row kinds, so onCreateViewHolder can return either one under the
     * adapter's single declared holder type.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public interface UpTransferOutwardListInterface{
        void Intent(int position);
    }

}
