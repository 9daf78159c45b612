/*
 * Shows each cart line as a card with its part name, part number, unit of measure, ETA, price, GST
 * rates and photo, and lets the user change the quantity with a NumberStepper. The constructor
 * casts the host Context to CartItemListener once. Quantity changes, year picks and VIN edits
 * write into the shared RecyclerViewCartModel in arrayList and then pass that item and its
 * position to the listener, so the host decides what to save or remove. A role string containing
 * "Customer" gets a shorter part number and no warehouse line. The year picker and VIN field are
 * hidden on every bind.
 */
package com.pellezo.power.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.pellezo.power.R;
import com.pellezo.power.activities.BaseActivity;
import com.pellezo.power.interfaces.CartItemListener;
import com.pellezo.power.model.RecyclerViewCartModel;
import com.pellezo.power.model.SOStockDetailsModel;
import com.pellezo.power.utils.Util;

import ezy.ui.view.NumberStepper;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewCartAdapter extends RecyclerView.Adapter<NewCartAdapter.MyViewHolder> {

    Context context;
    ArrayList<RecyclerViewCartModel> arrayList;
    String mFrom;
    AppCompatActivity act;
    private Util util_;
    /**
     * Stays null when the Context does not implement CartItemListener, because the constructor
     * catches the failed cast and only logs it.
     */
    private CartItemListener listener = null;
    String mRole = "";
    ArrayAdapter<String> year_arrayAdapter;
    /**
     * Replaced in the constructor by the caller's list; the year dropdown's click handler indexes
     * into it by the clicked row.
     */
    ArrayList<String> yearList = new ArrayList<>();
    /**
     * One Picasso loader from Util.getImageLoader, shared by every row.
     */
    Picasso picasso;

    /**
     * Keeps the caller's list reference, so the host's edits to that list are seen here once it
     * notifies the adapter.
     */
    public NewCartAdapter(Context context, ArrayList<RecyclerViewCartModel> arrayList, String mFrom
            , AppCompatActivity act, ArrayList<String> yearList, String mRole) {
        this.context = context;
        // The host must implement CartItemListener, or every callback path that checks for null
        // does nothing.
        try {
            this.listener = (CartItemListener) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.arrayList = arrayList;
        this.mFrom = mFrom;
        this.act = act;
        this.util_ = new Util(context);
        this.mRole = mRole;
        this.yearList = yearList;
        picasso = Util.getImageLoader(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // One layout for all rows; viewType is not used when inflating.
        View view = LayoutInflater.from(context).inflate(R.layout.row_cart_search_new, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Fills the card from the model at this position and registers the stepper and year listeners,
     * which capture this bind's model and position.
     */
    @SuppressLint({"SetTextI18n", "NotifyDataSetChanged"})
    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        RecyclerViewCartModel model = arrayList.get(position);
        final RecyclerViewCartModel soStockDetailsModel = model;
        holder.tv_prod_name.setText(soStockDetailsModel.getPartName());
        // Reports anything other than capitals, digits and space; VIN limited to 15 characters
        try {
            holder.et_vin_number.setFilters(new InputFilter[]{
                    filter, new InputFilter.LengthFilter(15)});
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.act_year.setVisibility(View.GONE);
        holder.et_vin_number.setVisibility(View.GONE);

        // UOM is parsed as a double and formatted with "%.0f" (HALF_UP) into a whole number, so
        // "12.0" becomes 12. That number is passed as the first init argument, with 0 and 9999 as
        // the other limits and the stored quantity as the start value. A non-numeric UOM throws
        // NumberFormatException here.
        holder.ns.init(Integer.parseInt(String.format("%.0f", Double.parseDouble(soStockDetailsModel.getUom()))), 0, 9999, soStockDetailsModel.getPartQuantity());
        holder.ns.setValue(soStockDetailsModel.getPartQuantity());

        // This is a substring test, so any role text that contains "Customer" takes this branch.
        if (mRole.contains("Customer")) {
            holder.new_eta.setText("ETA : " + soStockDetailsModel.getEta());
            // Drops the first three characters of the part number; a part number shorter than
            // three characters throws here.
            holder.tv_part_num.setText(soStockDetailsModel.getPartNumber().substring(3));
            // "10.0" is shown as "10 Unit(s)". Other roles see the raw UOM text with a "UOM :"
            // prefix.
            holder.tv_uom.setText(String.format("%.0f", Double.parseDouble(soStockDetailsModel.getUom())) + " Unit(s)");
        } else {
            holder.tv_part_num.setText(soStockDetailsModel.getPartNumber());
            holder.tv_uom.setText("UOM : " + soStockDetailsModel.getUom());
            // The warehouse line is only made visible in this branch.
            holder.tv_uom1.setVisibility(View.VISIBLE);
            holder.tv_uom1.setText("Warehouse : " + soStockDetailsModel.getWarehouse());
            holder.new_eta.setText("ETA : " + soStockDetailsModel.getEta());

        }

        // The total is rounded and then always printed with two decimals, so 1234.5 shows as
        // "1234.50".
        double total_price = util_.roundTwoDecimals(soStockDetailsModel.getTotal_price());
        holder.tv_price.setText(context.getResources().getString(R.string.rupee_symbol) + " " + String.format("%.2f", total_price));
        holder.tv_brand.setText(soStockDetailsModel.getBrand());
        holder.tv_lable.setText(context.getResources().getString(R.string.total_amount));
        // A line break puts IGST on its own line under CGST and SGST.
        String total_gst = "CGST " + soStockDetailsModel.getCgst() + " %" + " | " + "SGST " + soStockDetailsModel.getSgst() + " % | \n IGST " + soStockDetailsModel.getIgst() + " %";
        holder.tv_gst.setText(total_gst);
        holder.tv_stock.setText(context.getResources().getString(R.string.unit_price) + "\n" + context.getResources().getString(R.string.rupee_symbol) + " " + soStockDetailsModel.getPartPrice());
        holder.ns.setOnValueChangedListener(new NumberStepper.OnValueChangedListener() {
            @Override
            public void onValueChanged(ezy.ui.view.NumberStepper view, int newValue) {
                // Values up to 9999 are written to the model first. A value of 0 asks the host to
                // delete the item, and any other value goes to update_listener with true as its
                // last argument, while the VIN watcher passes false.
                if (newValue <= 9999) {
                    soStockDetailsModel.setPartQuantity(newValue);
                    if (listener != null) {
                        if (newValue == 0) {
                            listener.delete_listener(soStockDetailsModel, position);
                        } else {
                            listener.update_listener(soStockDetailsModel, position, soStockDetailsModel.getPart_et(), true);
                        }
                    }
                } else {
                    // Anything above 9999 snaps the stepper back to 9999 and asks the host to show
                    // a message.
                    holder.ns.setValue(9999);
                    listener.toast1();
                }
            }
        });

        holder.act_year.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                if (listener != null) {
                    // The clicked index arg2 is used directly as an index into yearList.
                    soStockDetailsModel.setMpos_year(yearList.get(arg2));
                    Log.e("year", "" + soStockDetailsModel.getMpos_year());
                    // Clears the typed text and shows the chosen year as the hint before telling
                    // the host.
                    holder.act_year.setText("");
                    holder.act_year.setHint(soStockDetailsModel.getMpos_year());
                    listener.update_listener(soStockDetailsModel, position, soStockDetailsModel.getPart_et(), true);
                }
            }
        });

        // The photo string must be non-null. A failed load falls back to the placeholder drawable.
        if (!soStockDetailsModel.getPhoto().isEmpty()) {
            picasso.load(soStockDetailsModel.getPhoto()).error(R.drawable.air_filter_copy).into(holder.iv_part);
        } else {
            // Cancels any pending load into this recycled ImageView so an older image cannot
            // replace the placeholder.
            picasso.cancelRequest(holder.iv_part);
            holder.iv_part.setImageResource(R.drawable.air_filter_copy);
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    /**
     * Finds every view once. Listeners that need an item resolve it by getAdapterPosition when the
     * event fires, not when the holder is created.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_prod_name, tv_brand, tv_price, tv_lable, tv_part_num, tv_uom, tv_stock, tv_gst, tv_uom1, new_eta;

        NumberStepper ns;

        ConstraintLayout cl_add;

        ImageView iv_image, iv_part;

        AutoCompleteTextView act_year;

        EditText et_vin_number;

        @SuppressLint("SetTextI18n")
        private MyViewHolder(View itemView) {
            super(itemView);

            new_eta = itemView.findViewById(R.id.new_eta);
            tv_prod_name = itemView.findViewById(R.id.tv_prod_name);
            tv_brand = itemView.findViewById(R.id.tv_brand);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_lable = itemView.findViewById(R.id.tv_lable);
            tv_part_num = itemView.findViewById(R.id.tv_part_num);
            tv_uom = itemView.findViewById(R.id.tv_uom);
            tv_uom1 = itemView.findViewById(R.id.tv_uom1);
            tv_stock = itemView.findViewById(R.id.tv_stock);
            tv_gst = itemView.findViewById(R.id.tv_gst);
            ns = itemView.findViewById(R.id.ns);
            cl_add = itemView.findViewById(R.id.cl_add);
            iv_image = itemView.findViewById(R.id.iv_image);
            iv_part = itemView.findViewById(R.id.iv_part);
            act_year = itemView.findViewById(R.id.act_year);
            act_year = itemView.findViewById(R.id.act_year);
            et_vin_number = itemView.findViewById(R.id.et_vin_number);

            act_year.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    act_year.showDropDown();
                }
            });

            act_year.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    act_year.showDropDown();
                    return false;
                }
            });

            // On each touch, copies the field's trimmed text into the current item's year and
            // opens the dropdown. It returns false so the touch still reaches the view's own
            // handling, and it does nothing when the holder has no adapter position.
            act_year.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    RecyclerViewCartModel model;
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return false;
                    }
                    model = arrayList.get(position);
                    final RecyclerViewCartModel soStockDetailsModel = model;
                    soStockDetailsModel.setMpos_year(act_year.getText().toString().trim());
                    act_year.showDropDown();
                    return false;
                }
            });

            // After each edit, stores the trimmed, upper-cased VIN on the current item and tells
            // the host with false as the last argument. Any exception, including an index of -1
            // when the holder has no position, is caught and logged.
            et_vin_number.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        if (listener != null) {

                            RecyclerViewCartModel model;

                            model = arrayList.get(getAdapterPosition());
                            final RecyclerViewCartModel soStockDetailsModel = model;
                            soStockDetailsModel.setVin_no(MyViewHolder.this.et_vin_number.getText().toString().trim().toUpperCase());
                            listener.update_listener(soStockDetailsModel, getAdapterPosition(), soStockDetailsModel.getPart_et(), false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Opens a preview of the part image. The URL list is only filled when the photo
            // contains "http", otherwise only the part name is passed. The Context must be a
            // BaseActivity for the cast to succeed.
            itemView.findViewById(R.id.cl_image).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    RecyclerViewCartModel model = arrayList.get(position);

                    SOStockDetailsModel detailsModel = new SOStockDetailsModel();
                    ArrayList<String> arrayList1 = new ArrayList<>();
                    if (model.getPhoto().contains("http")) {
                        arrayList1.add(model.getPhoto());
                        detailsModel.setUrlList(arrayList1);
                    }
                    detailsModel.setPartName(model.getPartName());
                    ((BaseActivity) context).openImagePreview(detailsModel);
                }
            });
        }
    }

    private void loadImage(ImageView image, int position) {

    }

    public interface ProductItemActionListener {
        void update_listener(RecyclerViewCartModel soStockDetailsModel, int position, int part_et, boolean quantity_toast);

        void delete_listener(RecyclerViewCartModel soStockDetailsModel, int position);

        void toast();
    }

    @SuppressLint("SetTextI18n")
    InputFilter filter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; i++) {
                Pattern mPattern = Pattern.compile("[ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890 ]*");
                Matcher matcher = mPattern.matcher(String.valueOf(source.charAt(i)));
                if (!matcher.matches()) {
                    util_.Toast1(act, "Invalid character(s)");

                }
            }
            return null;
        }

    };

    /**
     * Gives every position its own view type, so RecyclerView only reuses a holder for the same
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


}
