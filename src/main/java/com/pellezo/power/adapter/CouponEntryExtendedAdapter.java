/*
 * Lists coupon entries whose type is already fixed, with a count field per row, and writes each
 * typed count into that row's CouponEntryModel in the shared list. Each count change recomputes
 * the entry's total, checked flag and charges and then calls update() on the context. The field
 * background shows whether a count has been entered.
 */
package com.pellezo.power.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.model.CouponEntryModel;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class CouponEntryExtendedAdapter extends RecyclerView.Adapter<CouponEntryExtendedAdapter.ViewHolder> {
     Context context;
    ArrayList<CouponEntryModel> couponEntryModelArrayList = null;
    Activity activity;

    private CouponEntryExtendedAdapterInterface listener = null;


    public CouponEntryExtendedAdapter(Context context, Activity activity, ArrayList<CouponEntryModel> couponEntryModelArrayList) {
        this.context = context;

        try {

            // The context must implement CouponEntryExtendedAdapterInterface for update() to be
            // called; otherwise the cast fails and listener stays null.
            listener = (CouponEntryExtendedAdapterInterface) context;
        } catch ( Exception e ){
            e.printStackTrace();
        }


        this.activity = activity;
        this.couponEntryModelArrayList = couponEntryModelArrayList;
    }

    public interface CouponEntryExtendedAdapterInterface{
        void update();
    }

    @NonNull
    @Override
    public CouponEntryExtendedAdapter.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {

        final View view = LayoutInflater.from(context).inflate(R.layout.row_coupon_entry, parent, false);

        return new CouponEntryExtendedAdapter.ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_coupon_name = null;
        EditText et_count = null;

        public ViewHolder(View itemview){
            super(itemview);

            tv_coupon_name  = itemview.findViewById(R.id.tv_coupon_name);
            et_count        = itemview.findViewById(R.id.et_count);


            et_count.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    // The entry is chosen by the holder's current adapter position each time the
                    // text changes.
                    CouponEntryModel couponEntryModel = couponEntryModelArrayList.get(getAdapterPosition());

                    // A count that does not parse as an int is caught here; the model keeps its
                    // previous count and no update is sent.
                    try {

                        if (!s.toString().equals("")){

                            couponEntryModel.setCoupon_count(Integer.parseInt(s.toString()));
                            calculate_total(couponEntryModel);
                            // The orange background marks a row with a count, and the gray one
                            // below marks an empty row.
                            et_count.setBackgroundResource(R.drawable.gradient_white_orange);

                        } else {

                            couponEntryModel.setCoupon_count(0);
                            calculate_total(couponEntryModel);

                            et_count.setBackgroundResource(R.drawable.gradient_white_gray);
                        }

                        // The listener is notified here rather than in calculate_total, so every
                        // text change, including an empty one, reports once.
                        if (listener != null){
                            listener.update();
                        }

                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                }
            });
        }
    }

    @Override
    public int getItemCount() {

        return couponEntryModelArrayList == null ? 0 : couponEntryModelArrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final CouponEntryExtendedAdapter.ViewHolder holder, int position) {


        try {

            CouponEntryModel couponEntryModel = couponEntryModelArrayList.get(position);
            holder.tv_coupon_name.setText(couponEntryModel.getCoupon_type());

            // Zero or negative counts show as an empty field; setting the text also runs the row's
            // watcher, so the model and background are refreshed from this value.
            if (couponEntryModel.getCoupon_count() > 0){

                holder.et_count.setText(String.valueOf(couponEntryModel.getCoupon_count()));

            } else {
                holder.et_count.setText("");
            }

        } catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * Same total rule as CouponEntryAdapter: for example value 5.0 and count 4 give 20.0 and a
     * checked entry, while count 0 gives 0.0 and unchecked.
     */
    private void calculate_total(CouponEntryModel couponEntryModel) {

        Double total_value = couponEntryModel.getCoupon_value() * couponEntryModel.getCoupon_count();

        if (total_value > 0){
            couponEntryModel.setCheced(true);
        } else {
            couponEntryModel.setCheced(false);
        }

        couponEntryModel.setTotal_value(total_value);
        couponEntryModel.setTotal_charges(getPercentage(couponEntryModel.getTotal_value(),couponEntryModel.getCharges()));

    }

    /**
     * Rounds the percentage amount to two decimals; for example 20.0 at 2.5 gives 0.5. The US
     * locale keeps the dot separator that parseDouble needs.
     */
    private double getPercentage(double originalVal, double percentageVal) {
        DecimalFormat df = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US));
        double res = (originalVal * (percentageVal / 100f));
        return Double.parseDouble(df.format(res));
    }

}
