/*
 * Lists customers as "name / mobile / code" rows. Tapping a row writes that customer's code, name,
 * address, zipcode, email and mobile into the given SharedPreferences and then calls applyIntent
 * on the Context, if the Context implements SearchResultAdapterInterface. Click handling lives in
 * the base ViewHolder, and ItemHolder only looks up the text view. onCreateViewHolder only creates
 * ItemHolder instances, so the cast while binding holds.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.model.CustomerInfoModel;
import com.pellezo.power.utils.Util;

import java.util.ArrayList;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ViewHolder> {

    Context context;
    ArrayList<CustomerInfoModel> arraylist;

    private SearchResultAdapterInterface listener = null;

    public interface SearchResultAdapterInterface {
        void applyIntent();
    }


    private SharedPreferences customerPreference;
    private Util util;

    public SearchResultAdapter(Context context, ArrayList<CustomerInfoModel> arraylist, SharedPreferences customerPreference) {
        this.context = context;

        try {
            // If the cast fails, the exception is caught and printed and listener stays null. Taps
            // then still save the customer but notify no one.
            this.listener = (SearchResultAdapterInterface) context;

        } catch (Exception e) {
            e.printStackTrace();
        }


        this.arraylist = arraylist;

        util = new Util(this.context);
        this.customerPreference=customerPreference;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every holder is an ItemHolder, which is what the cast in onBindViewHolder relies on.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_search_result, null);
        return new ItemHolder(itemView);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        ItemHolder itemHolder = (ItemHolder) holder;

        CustomerInfoModel data = arraylist.get(position);

        // For a customer with name "A", mobile "123" and code "C1", the row reads "A / 123 / C1".
        itemHolder.tv_name_id.setText(data.getName()+" / "+data.getMobile()+" / "+data.getCode());

    }

    public class ItemHolder extends SearchResultAdapter.ViewHolder implements View.OnClickListener {

        TextView tv_name_id;

        public ItemHolder(View itemView) {
            super(itemView);

            tv_name_id= (TextView) itemView.findViewById(R.id.tv_name_id);


        }


    }

    @Override
    public int getItemCount() {
        return arraylist.size();
    }



    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ViewHolder(View itemView) {
            super(itemView);
            // The holder itself listens for taps on the whole row.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Uses the row's current adapter position at click time rather than the position it
            // was bound with.
            int position = getAdapterPosition();

            CustomerInfoModel customerInfoModel = arraylist.get(position);

            SharedPreferences.Editor prefsEditor = customerPreference.edit();
            prefsEditor.putString("customer_code", customerInfoModel.getCode());
            prefsEditor.putString("customer_name", customerInfoModel.getName());
            prefsEditor.putString("address1", customerInfoModel.getAddress());
            prefsEditor.putString("pincode", customerInfoModel.getZipcode());
            prefsEditor.putString("email_id", customerInfoModel.getEmail());
            prefsEditor.putString("mobile_number", customerInfoModel.getMobile());
            // apply() updates the in-memory preferences right away and writes to disk in the
            // background, so applyIntent, called next, already sees the new values.
            prefsEditor.apply();

            if (listener != null)
                listener.applyIntent();

        }
    }
}
