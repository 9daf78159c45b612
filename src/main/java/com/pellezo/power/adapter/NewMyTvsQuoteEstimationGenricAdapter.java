/*
 * Binds quote line items into cards of a RecyclerView, with the layout and behaviour chosen by the
 * part mode passed to the constructor. Modes 3, 4 and 1 show read-only order or request details.
 * Mode 2 lets the user set a quantity with a stepper, choose between OEM and OES prices with radio
 * buttons, and select the row with a checkbox. It writes those choices back into the
 * QuoteItemModel and calls the Actions listener. Rows with photos, in any mode, get a pager that a
 * per-row Timer advances through a shared Handler. setStatus must be called before mode 2 rows
 * bind.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pellezo.power.R;
import com.pellezo.power.interfaces.Actions;
import com.pellezo.power.model.QuoteItemModel;

import ezy.ui.view.NumberStepper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class NewMyTvsQuoteEstimationGenricAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<QuoteItemModel> quoteItemModels;
    private Context context;
    /**
     * Mode selector compared against 1, 2, 3 and 4 in onBindViewHolder; for any other value only
     * the common text fields and the photo pager are bound.
     */
    int part;
    /**
     * Null until setStatus is called; mode 2 binding calls equalsIgnoreCase on it, so a null here
     * throws and ends that bind in the catch block.
     */
    private String status;
    final long DELAY_MS = 500;//delay in milliseconds before task is to be executed
    final long PERIOD_MS = 3000; // time in milliseconds between successive task executions.
    /**
     * Stays null when the context does not implement Actions; the checkbox handler checks for null
     * before calling it.
     */
    private Actions listener = null;
    /**
     * Bound to the Looper of the thread that constructs the adapter; Timer threads post into it so
     * pager changes run on that thread.
     */
    Handler handler = new Handler();
    private Runnable Update;
    int itemCount;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every mode inflates the same layout and viewType is ignored, so the modes differ only in
        // which views they show, hide or fill.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_new_status_recycler_view_adapter, parent, false);

        return new NewMyTvsQuoteEstimationGenricAdapter.ItemViewHolder(view);
    }

    /**
     * Caches the row's views, plus a Timer owned by the row that onBindViewHolder cancels and
     * replaces on each bind.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView partName, totalAmount, vehicleNumber, tv_lt_number, tv_qty, tv_ordered_qty, tv_stock, brand, tv_vin_number, tv_mrp_bottom, tv_total_price, tv_estimated_mrp;
        public ConstraintLayout clImageLayout, rootLayout, rootClLayout;
        public CheckBox checkBox;
        public RadioButton radioButton, radioButton1;
        public RadioGroup radioGroup;
        public NumberStepper numberStepper;
        public View view;
        public TabLayout tab_layout;
        public ViewPager pager;
        public CardView cardView;
        public ImageView iv;
        /**
         * Null when the row has no photos or has not been bound yet; otherwise the timer driving
         * this row's pager auto-scroll.
         */
        public Timer timer;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.checkBox = (CheckBox) itemView.findViewById(R.id.chk_box);
            this.partName = (TextView) itemView.findViewById(R.id.tv_part_name);
            this.totalAmount = (TextView) itemView.findViewById(R.id.tv_total_amount);
            this.vehicleNumber = (TextView) itemView.findViewById(R.id.tv_vehicle_number);
            this.tv_vin_number = (TextView) itemView.findViewById(R.id.tv_vin_number);
            this.tv_lt_number = (TextView) itemView.findViewById(R.id.tv_lt_number);
            this.tv_qty = (TextView) itemView.findViewById(R.id.tv_qty);
            this.tv_ordered_qty = (TextView) itemView.findViewById(R.id.tv_ordered_qty);
            this.tv_mrp_bottom = (TextView) itemView.findViewById(R.id.tv_mrp_bottom);
            this.tv_stock = (TextView) itemView.findViewById(R.id.tv_stock);
            this.brand = (TextView) itemView.findViewById(R.id.tv_brand);
            this.radioGroup = (RadioGroup) itemView.findViewById(R.id.radioGroup);
            this.view = itemView.findViewById(R.id.iv_separate);
            this.radioButton = (RadioButton) itemView.findViewById(R.id.rb_dem_check);
            this.radioButton1 = (RadioButton) itemView.findViewById(R.id.rb_dem_check_1);
            clImageLayout = (ConstraintLayout) itemView.findViewById(R.id.cl_image);
            rootLayout = (ConstraintLayout) itemView.findViewById(R.id.cl_layout);
            rootClLayout = (ConstraintLayout) itemView.findViewById(R.id.root_cl_layout);
            numberStepper = (NumberStepper) itemView.findViewById(R.id.ns);
            cardView = (CardView) itemView.findViewById(R.id.cardView);
            tv_total_price = (TextView) itemView.findViewById(R.id.tv_total_price);
            tab_layout = (TabLayout) itemView.findViewById(R.id.tab_layout);
            pager = (ViewPager) itemView.findViewById(R.id.pager);
            iv = (ImageView) itemView.findViewById(R.id.iv);
            tv_estimated_mrp = (TextView) itemView.findViewById(R.id.tv_estimated_mrp);
        }
    }

    // Constructor of the class
    public NewMyTvsQuoteEstimationGenricAdapter(Context context, ArrayList<QuoteItemModel> quoteItemModels, int part) {
        this.quoteItemModels = quoteItemModels;
        this.part = part;
        this.context = context;
        try {
            // A context that is not an Actions throws ClassCastException here, which is caught, so
            // the adapter still works without callbacks.
            listener = ((Actions) context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder itemHolder, final int position) {
        try {
            // Any exception below is caught at the end of the method and printed, which can leave
            // a row half bound. Causes include a quantity string that is not a number or a null
            // status.
            final QuoteItemModel listData = quoteItemModels.get(position);
            ItemViewHolder holder = (ItemViewHolder) itemHolder;
            // Read once for the whole bind; later branches compare this value and
            // getCategoryType() interchangeably.
            final int categoryType = listData.getCategoryType();

            holder.partName.setText(listData.getPartName());
            holder.vehicleNumber.setText(listData.getVehicleNumber());
            holder.tv_lt_number.setText("LT : " + listData.getLtNumber());
            holder.tv_qty.setText("Requested Qty : " + listData.getQty());
            holder.brand.setText(listData.getVehicleMake() + " - " + listData.getVehicleName() + " - " + listData.getYear());

            holder.radioButton.setText(listData.getRadioButton());
            holder.radioButton1.setText(listData.getRadioButton1());

            // Ordered view: the total is the unit MRP of the responded category times the ordered
            // quantity. An OEM MRP of 250.0 with ordered quantity "3" shows "₹750.00".
            if (part == 3) {

                holder.numberStepper.setVisibility(View.GONE);
                holder.radioGroup.setVisibility(View.GONE);
                holder.view.setVisibility(View.VISIBLE);
                holder.tv_stock.setVisibility(View.VISIBLE);
                holder.tv_lt_number.setVisibility(View.GONE);
                holder.totalAmount.setVisibility(View.VISIBLE);
                holder.tv_ordered_qty.setText("Ordered\nQty:" + listData.getOrderedQty());
                holder.tv_mrp_bottom.setVisibility(View.VISIBLE);
                holder.tv_vin_number.setText(listData.getVinNumber() + "/" + listData.getRespCategory());
                // Only a case-insensitive "OEM" picks the OEM price; any other response category
                // falls through to OES.
                if (listData.getRespCategory().equalsIgnoreCase("OEM")) {

                    holder.totalAmount.setText("₹" + String.format("%.2f", listData.getOemMrp() * Double.valueOf(listData.getOrderedQty())));
                    holder.tv_mrp_bottom.setText(listData.getCategory() + ": ₹" + String.format("%.2f", listData.getOemMrp()));
                } else {
                    holder.totalAmount.setText("₹" + String.format("%.2f", listData.getOesMrp() * Double.valueOf(listData.getOrderedQty())));
                    holder.tv_mrp_bottom.setText(listData.getCategory() + ": ₹" + String.format("%.2f", listData.getOesMrp()));

                }
                holder.tv_stock.setText("Order ID : " + listData.getId() + " | " + listData.getSaleID());

            } else if (part == 4 || part == 1) {
                holder.numberStepper.setVisibility(View.GONE);
                holder.radioGroup.setVisibility(View.GONE);
                holder.totalAmount.setVisibility(View.GONE);
                holder.tv_qty.setVisibility(View.GONE);
                holder.view.setVisibility(View.GONE);
                holder.tv_lt_number.setVisibility(View.GONE);
                holder.tv_total_price.setVisibility(View.GONE);
                holder.tv_ordered_qty.setText("Qty:" + listData.getQty());
                holder.tv_vin_number.setText(listData.getVinNumber() + " / " + listData.getCategory());
            } else if (part == 2) {

                // Selectable quote view. Everything in this branch runs on every bind of the row,
                // so listeners and model fields are reset each time it is recycled.
                holder.tv_ordered_qty.setVisibility(View.GONE);
                holder.numberStepper.setVisibility(View.VISIBLE);
                // Each bind resets the chosen quantity to the full requested quantity, so stepper
                // changes made before the row was recycled are discarded.
                listData.setNsQty(listData.getQty());
                // The quantity string is parsed with Integer.parseInt; a non-integer value throws
                // here and stops the bind.
                holder.numberStepper.init(1, 1, Integer.parseInt(listData.getQty()), Integer.parseInt(listData.getQty()));
                // With a requested quantity of 1 there is nothing to choose, so the stepper is
                // hidden.
                if (Integer.parseInt(listData.getQty()) == 1)
                    holder.numberStepper.setVisibility(View.GONE);

                holder.numberStepper.setOnValueChangedListener(new NumberStepper.OnValueChangedListener() {
                    @Override
                    public void onValueChanged(NumberStepper view, int newValue) {
                        // Only the displayed total changes here. The model's totalAmount keeps the
                        // value set during binding, and the selection checks below read that
                        // value.
                        listData.setNsQty(newValue + "");

                        // When the price choice is shown, the first radio button picks the OEM
                        // price. Without it, categoryType 0 picks OEM and any other type picks
                        // OES. An OES MRP of 120.5 with a new value of 2 shows "₹241.00".
                        if (holder.radioGroup.getVisibility() == View.VISIBLE) {


                            if (holder.radioButton.isChecked()) {
                                holder.totalAmount.setText("₹" + String.format("%.2f", (Double.valueOf(listData.getOemMrp()) * Double.valueOf(listData.getNsQty()))));
                            } else {
                                holder.totalAmount.setText("₹" + String.format("%.2f", (Double.valueOf(listData.getOesMrp()) * Double.valueOf(listData.getNsQty()))));
                            }

                        } else {

                            if (listData.getCategoryType() == 0) {
                                holder.totalAmount.setText("₹" + String.format("%.2f", (Double.valueOf(listData.getOemMrp()) * Double.valueOf(listData.getNsQty()))));
                            } else {
                                holder.totalAmount.setText("₹" + String.format("%.2f", (Double.valueOf(listData.getOesMrp()) * Double.valueOf(listData.getNsQty()))));
                            }
                        }
                    }
                });

                // Type -1 has no price, so the total and lead time are hidden and mrp is zeroed.
                // Types 1 and 2 preset mrp from OEM and OES, which the branches below may
                // override.
                if (categoryType == -1) {
                    holder.totalAmount.setVisibility(View.GONE);
                    holder.view.setVisibility(View.GONE);
                    holder.tv_lt_number.setVisibility(View.GONE);
                    listData.setMrp(0.0);
                } else if (categoryType == 1) {
                    listData.setMrp(listData.getOemMrp());
                    holder.view.setVisibility(View.GONE);
                } else if (listData.getCategoryType() == 2) {
                    listData.setMrp(listData.getOesMrp());
                }

                // In a cancelled quote the row cannot be selected or have its quantity changed.
                if (status.equalsIgnoreCase("cancel")) {
                    holder.checkBox.setVisibility(View.GONE);
                    holder.numberStepper.setVisibility(View.GONE);
                } else {
                    holder.checkBox.setVisibility(View.VISIBLE);

                }
                // A recycled row takes the tick and card look of this item, not of the item it
                // showed before; a row already matching keeps its card as it is.
                holder.checkBox.setOnCheckedChangeListener(null);
                if (holder.checkBox.isChecked() != listData.getSelected()) {
                    holder.checkBox.setChecked(listData.getSelected());
                    holder.cardView.setBackgroundResource(listData.getSelected() ? R.drawable.border_dark_black_blue : 0);
                }

                // Listeners are detached before the radio buttons are checked in code. Otherwise
                // the previous bind's listener would fire and write into its own, stale item.
                holder.radioGroup.setOnCheckedChangeListener(null);
                // When the item's own category has a positive price, the choice is shown with a
                // default button checked. Part code, lead time and total are then taken from that
                // side's fields.
                if (categoryType == 0 && listData.getOesMrp() > 0) {
                    holder.tv_lt_number.setText("LT : " + convertDate(listData.getOesEta()));
                    holder.radioGroup.setVisibility(View.VISIBLE);
                    holder.radioButton.setChecked(true);
                    holder.view.setVisibility(View.GONE);
                    listData.setPartCode(listData.getOesPartCode());
                    // Total is unit MRP times requested quantity; an MRP of 99.5 with quantity "4"
                    // stores 398.0.
                    listData.setTotalAmount(Double.valueOf(listData.getOesMrp()) * Integer.parseInt(listData.getQty()));


                } else if (categoryType == 1 && listData.getOemMrp() > 0) {
                    holder.radioGroup.setVisibility(View.VISIBLE);
                    holder.radioButton1.setChecked(true);
                    listData.setPartCode(listData.getOemPartCode());
                    holder.tv_lt_number.setText("LT : " + convertDate(listData.getOemEta()));

                    listData.setTotalAmount(Double.valueOf(listData.getOemMrp()) * Integer.parseInt(listData.getQty()));


                } else {
                    holder.radioGroup.setVisibility(View.GONE);
                    holder.view.setVisibility(View.GONE);
                }

                // This runs after the block above and overrides it when only one of the two MRPs
                // is positive. The radio group is hidden and category, part code, mrp, lead time
                // and total come from the side that has a price. For example, type 1 with OEM 300
                // and OES 0 first shows the group, then hides it here.
                if (categoryType == 1 && (listData.getOesMrp() == 0) && listData.getOemMrp() > 0) {
                    holder.brand.setVisibility(View.VISIBLE);
                    listData.setMrp(listData.getOemMrp());
                    listData.setCategory("OEM");
                    listData.setPartCode(listData.getOemPartCode());

                    holder.view.setVisibility(View.VISIBLE);
                    holder.radioGroup.setVisibility(View.GONE);
                    holder.tv_lt_number.setText("LT : " + convertDate(listData.getOemEta()));
                    listData.setTotalAmount(Double.valueOf(listData.getOemMrp()) * Integer.parseInt(listData.getQty()));


                } else if (categoryType == 0 && (listData.getOemMrp() == 0) && listData.getOesMrp() > 0) {

                    holder.brand.setVisibility(View.VISIBLE);
                    listData.setMrp(listData.getOesMrp());
                    listData.setCategory("OES");
                    listData.setPartCode(listData.getOesPartCode());
                    holder.tv_lt_number.setText("LT : " + convertDate(listData.getOesEta()));
                    holder.radioGroup.setVisibility(View.GONE);
                    holder.view.setVisibility(View.GONE);
                    listData.setTotalAmount(Double.valueOf(listData.getOesMrp()) * Integer.parseInt(listData.getQty()));


                } else if (categoryType == 0 && listData.getOemMrp() > 0 && (listData.getOesMrp() == 0)) {
                    listData.setMrp(listData.getOemMrp());
                    listData.setCategory("OEM");
                    listData.setPartCode(listData.getOemPartCode());
                    holder.tv_lt_number.setText("LT : " + convertDate(listData.getOemEta()));
                    holder.radioGroup.setVisibility(View.GONE);
                    holder.view.setVisibility(View.GONE);
                    listData.setTotalAmount(Double.valueOf(listData.getOemMrp()) * Integer.parseInt(listData.getQty()));


                } else if (categoryType == 1 && listData.getOesMrp() > 0 && (listData.getOemMrp() == 0)) {
                    listData.setMrp(listData.getOesMrp());
                    listData.setCategory("OES");
                    listData.setPartCode(listData.getOesPartCode());
                    holder.view.setVisibility(View.GONE);
                    holder.radioGroup.setVisibility(View.GONE);
                    holder.tv_lt_number.setText("LT : " + convertDate(listData.getOesEta()));

                    listData.setTotalAmount(Double.valueOf(listData.getOesMrp()) * Integer.parseInt(listData.getQty()));


                }

                // When no choice is shown, the unit price line shows the fixed category and mrp.
                // Category "OEM" with mrp 250.0 reads "OEM: ₹250.00".
                if (holder.radioGroup.getVisibility() == View.GONE) {
                    holder.tv_estimated_mrp.setVisibility(View.VISIBLE);
                    holder.view.setVisibility(View.VISIBLE);
                    holder.tv_estimated_mrp.setText(listData.getCategory() + ": ₹" + String.format("%.2f", listData.getMrp()));
                }


                // Shows the model total, which is still 0 when no branch above set it, and that
                // blocks selection.
                holder.totalAmount.setText("₹" + String.format("%.2f", listData.getTotalAmount()));

                // Overwrites the labels set from the model at the top of the bind with the two
                // formatted prices.
                holder.radioButton.setText("OEM: ₹" + String.format("%.2f", listData.getOemMrp()));
                holder.radioButton1.setText("OES: ₹" + String.format("%.2f", listData.getOesMrp()));
                holder.tv_vin_number.setText(listData.getVinNumber() + "/" + listData.getCategory());

                // A tap on the card toggles the checkbox only for priced items; the checkbox
                // listener then applies its own checks.
                holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (listData.getTotalAmount() > 0) {
                            boolean isChecked = holder.checkBox.isChecked();
                            holder.checkBox.setChecked(!isChecked);
                        }
                    }
                });

                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        // Selection needs a positive total, a status other than "cancel" and a
                        // non-empty part code. Each accepted change updates the card border and
                        // notifies the listener.
                        if (listData.getTotalAmount() > 0 && (!status.equalsIgnoreCase("cancel")) && (!listData.getPartCode().equals(""))) {

                            if (isChecked) {
                                listData.setSelected(true);
                                holder.cardView.setBackgroundResource(R.drawable.border_dark_black_blue);
                            } else {
                                listData.setSelected(false);
                                holder.cardView.setBackgroundResource(0);
                            }

                            if (listener != null)
                                listener.ActionCall();

                        } else {
                            // A rejected tick is undone, and the message reports the first failed
                            // condition in this order: zero price, then empty part code.
                            holder.checkBox.setChecked(false);
                            if (listData.getTotalAmount() == 0) {
                                Toast.makeText(context, "Part Price is not updated", Toast.LENGTH_LONG).show();
                            } else if (listData.getPartCode().isEmpty()) {
                                Toast.makeText(context, "Part Number is not updated", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(context, "Unable to prcoess the item", Toast.LENGTH_LONG).show();
                            }
                        }


                    }
                });

                // A price switch updates category, part code and mrp in the model. It also
                // recomputes the displayed total from the stepper quantity and shows that side's
                // lead time.
                holder.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {

                        if (checkedId == R.id.rb_dem_check) {

                            listData.setCategory("OEM");
                            listData.setPartCode(listData.getOemPartCode());
                            listData.setMrp(listData.getOemMrp());

                            // nsQty always holds an integer string here, set at bind time from the
                            // requested quantity or by the stepper callback.
                            holder.totalAmount.setText("₹" + String.format("%.2f", (Double.valueOf(listData.getOemMrp()) * Integer.parseInt(listData.getNsQty()))));

                            holder.tv_lt_number.setText("LT : " + convertDate(listData.getOemEta()));

                        } else if (checkedId == R.id.rb_dem_check_1) {

                            listData.setCategory("OES");
                            listData.setPartCode(listData.getOesPartCode());
                            listData.setMrp(listData.getOesMrp());

                            holder.totalAmount.setText("₹" + String.format("%.2f", (Double.valueOf(listData.getOesMrp()) * Integer.parseInt(listData.getNsQty()))));

                            holder.tv_lt_number.setText("LT : " + convertDate(listData.getOesEta()));

                        }
                    }
                });
            }

            // A recycled row may still have the previous item's timer running; cancelling it stops
            // that timer from posting the old item's runnable into this row.
            if (holder.timer != null) {
                holder.timer.cancel();
                holder.timer = null;
            }
            // Rows with photos get a tabbed pager; rows without them show the single placeholder
            // image instead.
            if (listData.getPhotoList().size() > 0) {

                holder.iv.setVisibility(View.GONE);
                holder.pager.setVisibility(View.VISIBLE);
                holder.tab_layout.setVisibility(View.VISIBLE);
                // The tabs act as page indicators linked to the pager.
                holder.tab_layout.setupWithViewPager(holder.pager, true);
                holder.pager.setAdapter(new SlidingImageEnquiryAdapter(listData.getPhotoList(), context, true));

                // Update is one field for the whole adapter, and each bind replaces it. Each
                // timer posts the runnable created for its own row.
                Update = new Runnable() {
                    @Override
                    public void run() {
                        // The step after the last page wraps to page 0. With 3 photos, a tracked
                        // position of 2 asks the pager for page 0.
                        if (listData.getPosition() == listData.getPhotoList().size()) {

                            // A tracked position equal to the photo count is reset to 0 before the
                            // next page is computed.
                            listData.setPosition(0);
                        }
                        holder.pager.setCurrentItem((listData.getPosition() + 1) % listData.getPhotoList().size(), true);
                    }
                };

                final Runnable rowUpdate = Update;
                // The first tick comes after DELAY_MS and later ticks every PERIOD_MS. Each tick
                // runs on the Timer thread and only posts the runnable, so the pager itself is
                // changed on the Handler's thread.
                holder.timer = new Timer();
                holder.timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        handler.post(rowUpdate);
                    }
                }, DELAY_MS, PERIOD_MS);
                // Records the page being scrolled so the next timer tick advances from where the
                // user or the last tick left the pager. After a move to page 1, the next tick asks
                // for page 2.
                holder.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        listData.setPosition(position);
                    }

                    @Override
                    public void onPageSelected(int position) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });

            } else {
                // INVISIBLE rather than GONE, so the pager and tabs keep their space in the
                // layout.
                holder.pager.setVisibility(View.INVISIBLE);
                holder.tab_layout.setVisibility(View.INVISIBLE);
                holder.iv.setVisibility(View.VISIBLE);


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the status that mode 2 binding compares case-insensitively with "cancel"; it takes
     * effect for rows bound after the call.
     */
    public void setStatus(String s) {
        this.status = s;
    }

    @Override
    public int getItemCount() {
        // One row per model item, in list order.
        return quoteItemModels.size();
    }

    /**
     * Turns a date string into the display text after "LT : ". Null or the literal text "null"
     * gives "-". Otherwise the string is parsed with the "yyyy-mm-dd" pattern and the parsed
     * fields are re-emitted in "dd-mm-yyyy" order.
     */
    private String convertDate(String date) {

        String strCurrentDate;
        if (date == null || date.equals("null")) {
            strCurrentDate = "-";
            return strCurrentDate;
        }


        // SimpleDateFormat.parse(String) reads from the start of the string and ignores trailing
        // text, so only the leading part must match this pattern.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-mm-dd");
        Date newDate = null;
        try {
            // On a ParseException "-" is returned, as for a missing date.
            newDate = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "-";
        }

        format = new SimpleDateFormat("dd-mm-yyyy");
        strCurrentDate = format.format(newDate);


        return strCurrentDate;
    }
}
