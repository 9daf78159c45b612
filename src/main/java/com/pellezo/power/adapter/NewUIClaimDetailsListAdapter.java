/*
 * Shows claim records as RecyclerView rows. Each row repeats the customer name and code given to
 * the constructor beside the claim's id, date, vehicle number and depreciation text. Null entries
 * in the list are drawn as shimmer loading rows. Tapping an item row passes the claim under it to
 * the NewCustomerSearchListAdapterInterface callback supplied by the host.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.model.MyTVSClaimDetails;

import java.util.ArrayList;

public class NewUIClaimDetailsListAdapter extends RecyclerView.Adapter<NewUIClaimDetailsListAdapter.ViewHolder> {

    private final int VIEW_TYPE_ITEM = 0, VIEW_TYPE_LOADING = 1;
    /**
     * The empty list is replaced by the constructor argument, which may be null; getItemCount then
     * reports zero rows.
     */
    private ArrayList<MyTVSClaimDetails> listdata = new ArrayList<>();

    private NewCustomerSearchListAdapterInterface newCustomerSearchListAdapterInterface;
    private Context context;
    /**
     * The same code and name appear on every row.
     */
    private String cusCode = "", cusName = "";

    public NewUIClaimDetailsListAdapter(Context context, NewCustomerSearchListAdapterInterface newCustomerSearchListAdapterInterface, ArrayList<MyTVSClaimDetails> listCustomer, String cusCode, String cusName) {
        this.context = context;
        this.newCustomerSearchListAdapterInterface = newCustomerSearchListAdapterInterface;
        this.listdata = listCustomer;
        this.cusCode = cusCode;
        this.cusName = cusName;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_claim_details_list, parent, false);
            return new MyViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            // Loading rows inflate with the adapter's context rather than the parent's and have
            // nothing to bind.
            View view = LayoutInflater.from(context).inflate(R.layout.row_search_items_shimmer, parent, false);
            return new LoadingHoler(view);
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            MyViewHolder holder1 = (MyViewHolder) holder;
            MyTVSClaimDetails myTVSClaimDetails = listdata.get(position);
            holder1.tv_name.setText(cusName);
            holder1.tv_customer_code.setText(cusCode);
            holder1.tv_claim_no.setText(myTVSClaimDetails.getClaimId());
            holder1.tv_date.setText(myTVSClaimDetails.getClaimDate());
            holder1.tv_vehicle_no.setText(myTVSClaimDetails.getClaimVehicleNUmber());
            holder1.tv_depreciation.setText(myTVSClaimDetails.getNildepretationPassedShow_());

        } else if (holder instanceof LoadingHoler) {

        }

    }

    @Override
    public int getItemViewType(int position) {
        // A null entry stands for a loading placeholder row.
        return listdata.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return listdata == null ? 0 : listdata.size();
    }

    public class LoadingHoler extends NewUIClaimDetailsListAdapter.ViewHolder {

        public LoadingHoler(View itemview) {
            super(itemview);
        }

    }

    public class MyViewHolder extends NewUIClaimDetailsListAdapter.ViewHolder {
        TextView tv_name, tv_customer_code, tv_claim_no, tv_date, tv_vehicle_no, tv_depreciation;

        public MyViewHolder(View view) {
            super(view);

            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            tv_claim_no = (TextView) view.findViewById(R.id.tv_claim_no);
            tv_vehicle_no = (TextView) view.findViewById(R.id.tv_vehicle_no);
            tv_customer_code = (TextView) view.findViewById(R.id.tv_customer_code);
            tv_depreciation = (TextView) view.findViewById(R.id.tv_depreciation);

            // Registered once per holder rather than on every bind.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION comes back while the row is being removed or the data changed
                    // before the next layout. Returning early keeps listdata.get from being called
                    // with it.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The claim is read at click time, so the callback gets the item now at that
                    // position, not the one bound earlier.
                    MyTVSClaimDetails details = listdata.get(position);
                    newCustomerSearchListAdapterInterface.intent(details);
                }
            });

        }
    }

    /**
     * Shared base so loading and item holders fit the adapter's type parameter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The host implements this to act on the claim behind a tapped row.
     */
    public interface NewCustomerSearchListAdapterInterface {

        public void intent(MyTVSClaimDetails myTVSClaimDetails);
    }

}
