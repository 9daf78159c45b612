/*
 * RecyclerView adapter that lists customers as radio buttons, with the code as each label and the
 * name beside it, and acts as a single choice. The chosen customer's code, name, address, pincode
 * and email are written to customerPreferences in two cases: when a row whose model flag is 1 is
 * bound, and when a button is clicked. lastCheckedRB keeps the last checked button so a click
 * elsewhere can uncheck it. The click also clears the flag on every other model.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.model.CustomerInfoModel;
import com.pellezo.power.utils.Util;

import java.util.ArrayList;

public class CustomerCodeAdapter extends RecyclerView.Adapter<CustomerCodeAdapter.CustomerCodeViewHolder> {

    //Initializing variables;
    Context context;
    /**
     * Holds a recycled view, not a position, so after scrolling it may belong to a different
     * customer's row.
     */
    private RadioButton lastCheckedRB = null;
    private Util util_;
    private SharedPreferences customerPreferences;
    //Initializing Customer Data ArrayList
    ArrayList<CustomerInfoModel> arrayList;
    //Initializing the constructor
    public CustomerCodeAdapter(Context context,ArrayList<CustomerInfoModel> arrayList, SharedPreferences customerPreferences) {
        this.context = context;
        this.arrayList = arrayList;
        util_ = new Util(context);
        this.customerPreferences = customerPreferences;
    }

    @NonNull
    @Override
    public CustomerCodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //Customer Code Layout
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_customer_code, parent, false);
        return new CustomerCodeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomerCodeViewHolder holder, int position) {
        try {
           //Customer Data List Model
            CustomerInfoModel customerInfoModel = arrayList.get(position);

            holder.radioButton.setText(customerInfoModel.getCode());
            holder.item_customer_code_tv.setText(customerInfoModel.getName());

            //Checking the flag and setting the state of the radio button
           if (customerInfoModel.getFlag() == 1){
               holder.radioButton.setChecked(true);
               lastCheckedRB = holder.radioButton;
               SharedPreferences.Editor editor = customerPreferences.edit();
               // The bind path writes "address1" only, while the click path writes both "address"
               // and "address1" with the same value.
               editor.putString("customer_code", customerInfoModel.getCode());
               editor.putString("customer_name", customerInfoModel.getName());
               editor.putString("address1", customerInfoModel.getAddress());
               editor.putString("pincode", customerInfoModel.getZipcode());
               editor.putString("email_id", customerInfoModel.getEmail());
               editor.apply();
            }
            else if (customerInfoModel.getFlag() == 0){
                holder.radioButton.setChecked(false);
            }

            // Captures the model and position of this bind, so a click acts on that customer even
            // if the holder is reused later.
            View.OnClickListener radioButteonListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    RadioButton radioButton = (RadioButton) v;
                    if (lastCheckedRB != null) {
                        lastCheckedRB.setChecked(false);
                    }
                    //store new clicked radio button as lastChecked
                    lastCheckedRB = radioButton;
                    SharedPreferences.Editor editor = customerPreferences.edit();
                    editor.putString("customer_code", customerInfoModel.getCode());
                    editor.putString("customer_name", customerInfoModel.getName());
                    editor.putString("address", customerInfoModel.getAddress());
                    editor.putString("address1", customerInfoModel.getAddress());
                    editor.putString("pincode", customerInfoModel.getZipcode());
                    editor.putString("email_id", customerInfoModel.getEmail());
                    editor.apply();

                    // Flips the clicked model's flag between 0 and 1. No notify call follows, so
                    // other rows change on screen only through lastCheckedRB or a later rebind.
                    if (customerInfoModel.getFlag() == 1) {
                        customerInfoModel.setFlag(0);
                    } else if (customerInfoModel.getFlag() == 0) {
                        customerInfoModel.setFlag(1);
                    }
                    // Clears every other model, so at most one customer keeps flag 1 the next time
                    // rows are bound.
                    for (int i = 0; i < arrayList.size(); i++) {
                        if (i != position) {
                            arrayList.get(i).setFlag(0);
                        }
                    }
                }
            };
            holder.radioButton.setOnClickListener(radioButteonListener);


        } catch (Exception e) {
            // Any failure during binding is only printed, leaving the row partly filled.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        if (arrayList != null) {
            return arrayList.size();
        }
        return 0;
    }

    public class CustomerCodeViewHolder extends RecyclerView.ViewHolder {
        public RadioButton radioButton;
        TextView item_customer_code_tv;

        /**
         * Each holder loads the Oswald-Light typeface from assets again when it is created and
         * applies it to the radio button only.
         */
        public CustomerCodeViewHolder(@NonNull View itemView) {
            super(itemView);
            radioButton = itemView.findViewById(R.id.item_customer_code_rb);
            item_customer_code_tv = itemView.findViewById(R.id.item_customer_code_tv);
            //Setting the font style
            Typeface customFontBold = Typeface.createFromAsset(context.getAssets(), "fonts/Oswald-Light.ttf");
            radioButton.setTypeface(customFontBold);
        }
    }
}
