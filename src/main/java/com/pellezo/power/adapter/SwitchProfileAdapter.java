/*
 * Lists customer profiles divided by header rows. Each model's flag picks its row: 0 gives a
 * header that shows only the name, and any other value gives a customer row. Customer rows show
 * name, mobile and code, and label the selected model "Primary". Tapping a customer row clears the
 * selection on every model, selects the tapped one, redraws the list and reports the model to the
 * hosting NewUIProfileSwitchActivity, so the Context must be that activity.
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
import com.pellezo.power.activities.NewUIProfileSwitchActivity;
import com.pellezo.power.model.CustomerInfoModel;

import java.util.ArrayList;

public class SwitchProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;

    ArrayList<CustomerInfoModel> customerInfoModels;

    /**
     * getItemViewType returns the model's flag directly, so only flag 0 gives a header; every
     * other flag value falls to the customer layout.
     */
    public static final int TYPE_HEADER = 0;  //Header Type
    public static final int TYPE_CUSTOMER = 1;  //Data Type

    int lastPos;

    public SwitchProfileAdapter(Context context, ArrayList<CustomerInfoModel> customerInfoModels) {
        this.context = context;
        this.customerInfoModels = customerInfoModels;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == TYPE_HEADER) {
            // Inflating against the parent without attaching keeps the row's layout parameters
            // from the XML.
            View view = LayoutInflater.from(context).inflate(R.layout.layout_profile_switch_header_row, parent, false);
            return new HeaderHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_profile_switch_row, parent, false);
            return new CustomerHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        CustomerInfoModel data = customerInfoModels.get(position);

        // The same flag check that picked the holder type picks the branch here, so each cast
        // matches the holder created for this position.
        if (data.getFlag() == 0) { //header
            HeaderHolder headerHolder = (HeaderHolder) holder;
            headerHolder.tv_header.setText(data.getName());
        } else {
            CustomerHolder mHolder = (CustomerHolder) holder;

            mHolder.tv_name.setText(data.getName());
            mHolder.tv_mobile.setText(data.getMobile());
            mHolder.tv_cust_id.setText("Cust ID :" + data.getCode());

            // Every bind sets both the text and the selected state, because recycled holders
            // switch between primary and non-primary customers.
            if (data.isSelected()) { //selected
                mHolder.tv_option.setText("Primary");
                mHolder.cl_bottom.setSelected(true);
                mHolder.tv_option.setSelected(true);
                // This remembers the selected row. It stays 0 until a
                // selected row has been bound.
                lastPos = position;
            } else {
                mHolder.tv_option.setText("Set as Primary to Place Order");
                mHolder.cl_bottom.setSelected(false);
                mHolder.tv_option.setSelected(false);
            }
        }
    }

    @Override
    public int getItemCount() {
        return customerInfoModels.size();
    }

    @Override
    public int getItemViewType(int position) {
        return customerInfoModels.get(position).getFlag();
    }

    public class HeaderHolder extends RecyclerView.ViewHolder {

        TextView tv_header;
        ConstraintLayout cl_bottom;

        public HeaderHolder(@NonNull View itemView) {
            super(itemView);

            tv_header = itemView.findViewById(R.id.tv_header);
            cl_bottom = itemView.findViewById(R.id.cl_bottom);
        }
    }

    public class CustomerHolder extends RecyclerView.ViewHolder {

        TextView tv_name, tv_cust_id, tv_mobile, tv_option;
        ConstraintLayout cl_bottom;

        public CustomerHolder(@NonNull View itemView) {
            super(itemView);

            tv_name = itemView.findViewById(R.id.tv_name);
            tv_cust_id = itemView.findViewById(R.id.tv_cust_id);
            tv_mobile = itemView.findViewById(R.id.tv_mobile);
            tv_option = itemView.findViewById(R.id.tv_option);
            cl_bottom = itemView.findViewById(R.id.cl_bottom);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing every model first, header models included, means exactly one model
                    // is selected after a tap.
                    for (CustomerInfoModel model : customerInfoModels) {
                        model.setSelected(false);
                    }
                    // getLayoutPosition gives the row's index as of the last layout, which is the
                    // position the user tapped.
                    customerInfoModels.get(getLayoutPosition()).setSelected(true);
                    // Both the previous primary row and the new one change, so the whole list is
                    // rebound.
                    notifyDataSetChanged();
                    ((NewUIProfileSwitchActivity)context).onCustomerSelected(customerInfoModels.get(getLayoutPosition()));
                }
            });

        }
    }
}
