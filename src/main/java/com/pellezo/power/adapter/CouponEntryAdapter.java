/*
 * Shows an editable row for each coupon line, where the user picks a coupon type from a drop-down
 * and types a count, and keeps the matching CouponEntryModel in the shared list up to date.
 * Picking a type copies its id and unit value from three lists that share one index, and its
 * charge rate from a map keyed by type id. Each edit then runs calculate_total, which sets the
 * total, the checked flag and the charges, and calls update() on the hosting context. Deleting a
 * row only reports its position through delete(); the context is expected to change the list
 * itself.
 */
package com.pellezo.power.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.model.CouponEntryModel;
import com.pellezo.power.utils.Util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class CouponEntryAdapter extends RecyclerView.Adapter<CouponEntryAdapter.ViewHolder>{

    Context context = null;
    Activity activity = null;
    /**
     * Rebuilt in each ViewHolder's constructor, so every row has its own drop-down adapter over
     * the same type names and this field holds only the one made last.
     */
    ArrayAdapter<String> couponAdapter = null;
    ArrayList<String> couponTypeArrayList = null;
    /**
     * Must be index-aligned with couponTypeArrayList and couponValueArrayList: index i of each
     * describes the same coupon type.
     */
    ArrayList<Integer> couponTypeIDArrayList = null;
    ArrayList<Double> couponValueArrayList = null;
    HashMap<Integer,Double> handlingChargesHashmap = null;
    private Util util_;
    /**
     * Rows find their model by adapter position, and edits change these elements in place, so the
     * caller's list always holds the current entries.
     */
    ArrayList<CouponEntryModel> couponEntryModelArrayList = null;

    private CouponEntryAdapterInterface listener = null;

    public CouponEntryAdapter(Context context,Activity activity,ArrayList<String> couponTypeArrayList,ArrayList<Integer> couponTypeIDArrayList,
                              ArrayList<Double> couponValueArrayList,HashMap<Integer,Double> handlingChargesHashmap,ArrayList<CouponEntryModel> couponEntryModelArrayList){
        this.context = context;
        try {
            // Callbacks work only if the context implements CouponEntryAdapterInterface; otherwise
            // the cast fails, listener stays null and delete and update calls are skipped.
            listener = (CouponEntryAdapterInterface) context;
        } catch (Exception e){
            e.printStackTrace();
        }
        this.activity = activity;
        this.couponTypeArrayList = couponTypeArrayList;
        this.couponTypeIDArrayList = couponTypeIDArrayList;
        this.couponValueArrayList = couponValueArrayList;
        this.handlingChargesHashmap = handlingChargesHashmap;
        this.couponEntryModelArrayList = couponEntryModelArrayList;
        util_ = new Util(context);
    }

    public interface CouponEntryAdapterInterface{
        void delete(int position);
        void update();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.layout_coupon_collection, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        AutoCompleteTextView actv_coupon_type = null;
        TextView et_coupon_count = null, tv_coupon_value = null, tv_total_value = null;
        ImageView iv_delete_row;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            actv_coupon_type = itemView.findViewById(R.id.actv_coupon_type);
            et_coupon_count = itemView.findViewById(R.id.et_coupon_count);
            tv_coupon_value = itemView.findViewById(R.id.tv_coupon_value);
            tv_total_value = itemView.findViewById(R.id.tv_total_value);
            iv_delete_row = itemView.findViewById(R.id.iv_delete_row);

            // Items are laid out with layout_textview and their text is placed in its textView id.
            couponAdapter = new ArrayAdapter<String>(context, R.layout.layout_textview, R.id.textView, couponTypeArrayList);
            actv_coupon_type.setAdapter(couponAdapter);
            actv_coupon_type.setThreshold(0);

            actv_coupon_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    util_.hideKeyboard(activity);

                    // The model is looked up at click time, so the row edits whichever entry it is
                    // bound to now.
                    CouponEntryModel couponEntryModel = couponEntryModelArrayList.get(getAdapterPosition());

                    couponEntryModel.setCoupon_type(actv_coupon_type.getText().toString().trim());
                    // The drop-down lists only the types matching the field's text, so its position
                    // is turned into the picked type's index, used on all three parallel lists.
                    position = couponTypeArrayList.indexOf(parent.getItemAtPosition(position));
                    couponEntryModel.setCoupon_type_id(couponTypeIDArrayList.get(position));
                    couponEntryModel.setCoupon_value(couponValueArrayList.get(position));
                    // The map value is a percentage rate; calculate_total turns it into an amount
                    // via getPercentage.
                    couponEntryModel.setCharges(handlingChargesHashmap.get(couponEntryModel.getCoupon_type_id()));

                    // Recomputes the total and charges and notifies the listener before the row's
                    // text is refreshed.
                    calculate_total(couponEntryModel);

                    tv_total_value.setText(String.format("%.2f",couponEntryModel.getTotal_value()));
                    tv_coupon_value.setText(String.format("%.2f",couponEntryModel.getCoupon_value()));

                }
            });

            // On gaining focus the list opens at once and the keyboard is hidden, so a type is
            // chosen from the drop-down rather than typed.
            actv_coupon_type.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus){
                        actv_coupon_type.showDropDown();
                        util_.hideKeyboard(activity);
                    }
                }
            });

            actv_coupon_type.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    actv_coupon_type.showDropDown();
                    util_.hideKeyboard(activity);
                    // Returning false leaves the touch unconsumed, so the field still gets its
                    // normal touch handling after the drop-down opens.
                    return false;
                }
            });

            // Hides the keyboard at each stage of a text change, so typing into the type field
            // does not keep the keyboard open.
            actv_coupon_type.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    util_.hideKeyboard(activity);
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    util_.hideKeyboard(activity);
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    util_.hideKeyboard(activity);
                }
            });

            et_coupon_count.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                    CouponEntryModel couponEntryModel = couponEntryModelArrayList.get(getAdapterPosition());

                    // An empty count field counts as zero, so the total becomes 0.00 and the entry
                    // is unchecked.
                    if (et_coupon_count.getText().toString().trim().equals("")){

                        couponEntryModel.setCoupon_count(0);
                        calculate_total(couponEntryModel);
                        tv_total_value.setText(String.format("%.2f",couponEntryModel.getTotal_value()));

                    } else {

                        // A non-numeric string makes Integer.parseInt throw here, because this
                        // watcher has no catch.
                        couponEntryModel.setCoupon_count(Integer.parseInt(editable.toString()));
                        calculate_total(couponEntryModel);
                        tv_total_value.setText(String.format("%.2f",couponEntryModel.getTotal_value()));

                    }

                }
            });

            iv_delete_row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // NO_POSITION means the holder is not bound to a current item, so there is no
                    // entry to delete.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if (listener != null){
                        // The adapter neither removes the entry nor notifies itself; update()
                        // follows delete() so totals are recomputed after the host removes it.
                        listener.delete(position);
                        listener.update();
                    }
                }
            });

        }
    }

    /**
     * Returns percentageVal percent of originalVal rounded to two decimals; for example 250 at 2
     * gives 250 × 0.02 = 5.0, and 123.45 at 1.5 gives 1.85175, which formats as "1.85" and parses
     * to 1.85.
     */
    private double getPercentage(double originalVal, double percentageVal) {
        // Locale.US fixes the decimal separator as a dot, so the formatted text can be read back
        // by Double.parseDouble.
        DecimalFormat df = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));
        double res = (originalVal * (percentageVal / 100f));
        return Double.parseDouble(df.format(res));
    }

    @Override
    public int getItemCount() {
        return couponEntryModelArrayList == null ? 0 : couponEntryModelArrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        try {

            CouponEntryModel couponEntryModel = couponEntryModelArrayList.get(position);

            // An entry with no type yet shows an empty field with the hint and a unit value of
            // 0.00.
            if (couponEntryModel.getCoupon_type() == null || couponEntryModel.getCoupon_type().equals("")){
                holder.actv_coupon_type.setText("");
                holder.actv_coupon_type.setHint(context.getResources().getString(R.string.select_coupon_type));
                holder.tv_coupon_value.setText("0.00");
            } else {
                holder.actv_coupon_type.setText(couponEntryModel.getCoupon_type());
                holder.tv_coupon_value.setText(String.format("%.2f",couponEntryModel.getCoupon_value()));
            }

            // Counts of zero or below show an empty field with the hint rather than "0", and a
            // total of 0.00.
            if (couponEntryModel.getCoupon_count() <= 0){
                holder.et_coupon_count.setText("");
                holder.et_coupon_count.setHint(context.getResources().getString(R.string.enter_coupon_count));
                holder.tv_total_value.setText("0.00");
            } else {
                holder.et_coupon_count.setText(String.valueOf(couponEntryModel.getCoupon_count()));
                holder.tv_total_value.setText(String.format("%.2f",couponEntryModel.getTotal_value()));
            }


        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Total is unit value times count; for example value 10.0 and count 3 give 30.0, and the
     * charges are worked out on that total.
     */
    private void calculate_total(CouponEntryModel couponEntryModel) {

        Double total_value = couponEntryModel.getCoupon_value() * couponEntryModel.getCoupon_count();

        // An entry is checked only when its total is above zero, so a zero count or zero value
        // unchecks it.
        if (total_value > 0){
            couponEntryModel.setCheced(true);
        } else {
            couponEntryModel.setCheced(false);
        }

        couponEntryModel.setTotal_value(total_value);
        // Charges are the charge rate applied to the new total, for example 2 percent of 30.0
        // gives 0.60.
        couponEntryModel.setTotal_charges(getPercentage(couponEntryModel.getTotal_value(),couponEntryModel.getCharges()));

        // update() runs after every recalculation, whether it was caused by a type pick or a count
        // edit.
        if (listener != null){
            listener.update();
        }

    }
}
