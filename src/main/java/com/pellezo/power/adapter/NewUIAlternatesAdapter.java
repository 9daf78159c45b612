/*
 * Shows a list of parts as RecyclerView rows, with null entries in items drawn as shimmer loading
 * rows. The fixed viewType_ picks one of three row layouts and decides which price text, image and
 * click handlers a row gets. Binding reads each item's SOStockDetailsNewModel for brand, part
 * number, GST rates, pricing type and stock. The model's visibility flag then chooses between an
 * add button and a quantity stepper. Quantity changes are written back into the model's part_et
 * and reported, with type and rv1, through ProductItemActionListener, which the hosting activity
 * must implement for cart actions to reach it. Compatible taps are routed to one of two concrete
 * host activities depending on viewType_.
 */
package com.pellezo.power.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StrikethroughSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.pellezo.power.R;
import com.pellezo.power.activities.NewUICustomerOrdersActivity;
import com.pellezo.power.activities.NewUIDashboardAct;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.interfaces.ProductItemActionListener;
import com.pellezo.power.model.SOStockDetailsNewModel;
import com.pellezo.power.model.partsList.EdgesItem;
import com.pellezo.power.utils.Util;

import ezy.ui.view.NumberStepper;

import java.util.ArrayList;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class NewUIAlternatesAdapter extends RecyclerView.Adapter<NewUIAlternatesAdapter.ViewHolder> {

    public ArrayList<EdgesItem> items;
    /**
     * These two values separate real rows from null placeholders, while viewType_ separately
     * chooses among the three item layouts.
     */
    private final int VIEW_TYPE_ITEM = 0, VIEW_TYPE_LOADING = 1;
    private final Context context;
    private final Activity activity;
    private final Util util;
    /**
     * viewType_ is fixed for the adapter's life. Each of the values 0, 1 and 2 selects a layout in
     * onCreateViewHolder and a set of views in ItemHolder.
     */
    private final int viewType_;
    private final SharedPreferences customerPreference;
    /**
     * rv1 and type are not read here except to be passed back through each listener call, so the
     * host can tell which list raised the event.
     */
    private final RecyclerView rv1;
    /**
     * The rupee string resource plus a trailing space, used in the struck-out MRP text for pricing
     * type 2.
     */
    private final String symbol;
    private String mRole = "";
    /**
     * Stays null when the activity does not implement ProductItemActionListener, because the
     * failed cast in the constructor is caught. The add button then does nothing, and the stepper
     * only changes the model.
     */
    private ProductItemActionListener listener = null;
    private String type = "";
    private Picasso picasso;
    /**
     * Rounded corners, radius 5 and margin 5, applied to every image load in viewType_ 2 rows.
     */
    private final Transformation transformation;

    private final DBHelper dbHelper;

    public NewUIAlternatesAdapter(ArrayList<EdgesItem> items, Context context, Activity activity, String type, int viewType_, RecyclerView rv1, String mRole, SharedPreferences customerPreference, DBHelper dbHelper) {
        this.items = items;
        this.context = context;
        this.activity = activity;
        this.util = new Util(context);
        this.mRole = mRole;
        this.type = type;
        this.viewType_ = viewType_;
        this.customerPreference = customerPreference;
        this.rv1 = rv1;
        symbol = context.getResources().getString(R.string.rupee_symbol) + " ";

        this.dbHelper = dbHelper;
        try {
            // Throws ClassCastException when the activity lacks the interface; it is printed and
            // listener keeps its null default.
            listener = (ProductItemActionListener) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
        picasso = Util.getImageLoader(context);
        transformation = new RoundedCornersTransformation(5, 5);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = null;
        if (viewType == VIEW_TYPE_ITEM) {
            if (viewType_ == 0) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_ui_layout_fpp, parent, false);
            } else if (viewType_ == 1) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_ui_layout_fpp_, parent, false);
            } else if (viewType_ == 2) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_new_ui_order_search_new, parent, false);
            }
            return new ItemHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            // Loading rows use the same shimmer layout whatever viewType_ is.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_shimmer_order_search_new, parent, false);
            return new LoadingViewHolder(view);
        } else {
            return null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry in items is drawn as a loading row; any non-null entry is an item row.
        return items.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // All bind steps share one try. An exception, such as from a null model field, stops the
        // rest of this row's binding and is printed. The recycled views can then keep text from
        // the item they showed before.
        try {
            if (holder instanceof NewUIAlternatesAdapter.ItemHolder) {

                ItemHolder itemHolder = (NewUIAlternatesAdapter.ItemHolder) holder;
                final EdgesItem edgesItem = this.items.get(position);
                final SOStockDetailsNewModel soStockDetailsNewModel = edgesItem.getSoStockDetailsNewModel();

                // The whole row is visible only when dbHelper reports this part number's line code
                // as blocked. Otherwise the row is set GONE while still holding its position.
                if (dbHelper.getLineCodeBlocked(soStockDetailsNewModel.getPartNumber())) {
                    itemHolder.view.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.view.setVisibility(View.GONE);
                }

                itemHolder.tvBrand.setText(soStockDetailsNewModel.getBrandName());
                itemHolder.tvPartsName.setText(soStockDetailsNewModel.getItemDescription());
                itemHolder.tvPartsNo.setText(soStockDetailsNewModel.getPartNumber());

                // Visibility 0 shows the add button and hides the stepper. Visibility 1 shows the
                // stepper with the saved quantity and makes the button INVISIBLE, so it keeps its
                // space. Any other value leaves what the recycled holder last showed.
                if (soStockDetailsNewModel.getVisiblity() == 0) {
                    itemHolder.tvAddtocartBtn.setVisibility(View.VISIBLE);
                    itemHolder.ns.setVisibility(View.GONE);
                } else if (soStockDetailsNewModel.getVisiblity() == 1) {
                    itemHolder.tvAddtocartBtn.setVisibility(View.INVISIBLE);
                    itemHolder.ns.setVisibility(View.VISIBLE);
                    itemHolder.ns.setValue(soStockDetailsNewModel.getPart_et());
                }

                // Replaces the full part number set above, dropping its first three characters,
                // e.g. "ABC12345" shows as "12345". Numbers of three characters or fewer stay
                // whole.
                if (soStockDetailsNewModel.getPartNumber().length() > 3)
                    itemHolder.tvPartsNo.setText(soStockDetailsNewModel.getPartNumber().substring(3));

                // The pack size is printed with no decimals, e.g. 12.0 becomes "12", and fed into
                // the pack_of_units string.
                String mUOm = String.format("%.0f", soStockDetailsNewModel.getPackageUom());
                if (!mUOm.equals("")) {
                    itemHolder.tvUom.setText(context.getResources().getString(R.string.pack_of_units, mUOm));
                }

                double list = util.roundTwoDecimals(soStockDetailsNewModel.getList());
                String mCgst = soStockDetailsNewModel.getCgstString();
                String mSgst = soStockDetailsNewModel.getSgstString();
                String mIgst = soStockDetailsNewModel.getIgstString();

                // For example, rates "9", "9" and "18" give "CGST 9 % | SGST 9 % | IGST 18 %".
                String mGst = "CGST" + " " + mCgst + " % " + "| " + "SGST" + " " + mSgst + " % " + "| " + "IGST" + " " + mIgst + " %";

                itemHolder.tvGst.setText(mGst);

                // Two decimals, e.g. 1234.5 becomes "1234.50".
                String mrp = String.format("%.2f", soStockDetailsNewModel.getMrp());
                if (viewType_ == 2) {
                    // Pricing types 1 to 3 get MRP-based layouts; any other value falls to the
                    // per-unit branch below.
                    if (soStockDetailsNewModel.getPricingType() > 0 && soStockDetailsNewModel.getPricingType() < 4) {
                        itemHolder.tv_list_price_txt.setText(context.getResources().getString(R.string.special_net_mrp));
                        itemHolder.tv_mrp_txt.setText("");

                        if (soStockDetailsNewModel.getPricingType() == 2) {
                            SpannableStringBuilder red_orange_color_span = new SpannableStringBuilder(context.getResources().getString(R.string.mrp) + " " + symbol + mrp);
                            // The strike ends at the text's end, because the end index adds the
                            // label, space, symbol and price lengths. It always starts at index 6,
                            // whatever the label length. tv_discount is then made INVISIBLE
                            // anyway.
                            red_orange_color_span.setSpan(new StrikethroughSpan(), 6, context.getResources().getString(R.string.mrp).length() + mrp.length() + symbol.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            itemHolder.tv_discount.setText(red_orange_color_span);
                            itemHolder.tv_discount.setVisibility(View.INVISIBLE);
                            itemHolder.tvPrice.setText("(incl. GST)");
                            itemHolder.tvPrice.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Rubik-Regular.ttf"));
                            itemHolder.tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                            itemHolder.tvPrice.setTextColor(context.getResources().getColor(R.color.greyish_brown));
                            itemHolder.tv_list_price_txt.setPadding(0, 0, util.dpToPx(5), 0);
                            // Uses the raw list price rather than the rounded list, and no rupee
                            // symbol.
                            itemHolder.tv_list_price_txt.setText(context.getResources().getString(R.string.special_net_mrp) + " " + String.format("%.2f", soStockDetailsNewModel.getList()));
                        } else if (soStockDetailsNewModel.getPricingType() == 1) {
                            SpannableStringBuilder red_orange_color_span = new SpannableStringBuilder("MRP" + " " + context.getResources().getString(R.string.rupee_symbol) + " " + mrp);
                            // Index 4 is just past "MRP ", so the strike covers the symbol and the
                            // price.
                            red_orange_color_span.setSpan(new StrikethroughSpan(), 4, red_orange_color_span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            itemHolder.tv_discount.setText(red_orange_color_span);
                            itemHolder.tv_discount.setVisibility(View.VISIBLE);
                            itemHolder.tvPrice.setText(" (incl. GST)");
                            itemHolder.tvPrice.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Rubik-Regular.ttf"));
                            itemHolder.tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                            itemHolder.tvPrice.setTextColor(context.getResources().getColor(R.color.greyish_brown));
                            itemHolder.tv_list_price_txt.setPadding(0, 0, util.dpToPx(5), 0);
                            // Uses list, the value already rounded by util.roundTwoDecimals.
                            itemHolder.tv_list_price_txt.setText(context.getResources().getString(R.string.per_unit) + "  " + context.getResources().getString(R.string.rupee_symbol) + " " + String.format("%.2f", list));
                        } else if (soStockDetailsNewModel.getPricingType() == 3) {
                            itemHolder.tv_list_price_txt.setText(context.getResources().getString(R.string.mrp));
                            itemHolder.tvPrice.setText(mrp);
                            // For example, a discount of 5 gives "Discount  5 % + GST"; the MRP
                            // itself goes into tvPrice without a symbol.
                            itemHolder.tv_discount.setText("Discount" + "  " + soStockDetailsNewModel.getFocuzDiscount() + " % + GST");
                            itemHolder.tv_discount.setVisibility(View.VISIBLE);
                        }
                    } else {
                        itemHolder.tvPrice.setText("(incl. GST)");
                        itemHolder.tv_mrp_txt.setText("");
                        itemHolder.tvPrice.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Rubik-Regular.ttf"));
                        itemHolder.tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        itemHolder.tvPrice.setTextColor(context.getResources().getColor(R.color.greyish_brown));
                        itemHolder.tv_list_price_txt.setPadding(0, 0, util.dpToPx(5), 0);
                        // pricingTypeExtended 2 picks the special_net label and any other value
                        // picks per_unit. The label is joined to the rupee symbol with no space
                        // between.
                        String temp = soStockDetailsNewModel.getPricingTypeExtended() == 2 ? context.getResources().getString(R.string.special_net) : context.getResources().getString(R.string.per_unit);
                        itemHolder.tv_list_price_txt.setText(temp + context.getResources().getString(R.string.rupee_symbol) + " " + String.format("%.2f", soStockDetailsNewModel.getList()));
                    }

                    // A non-empty path is loaded with the fallback drawable as placeholder and
                    // error image. A throw from the load call falls back to the same drawable.
                    if (!soStockDetailsNewModel.getImagePath().isEmpty()) {
                        try {
                            picasso.load(soStockDetailsNewModel.getImagePath())
                                    .error(context.getResources().getDrawable(R.drawable.air_filter_copy))
                                    .placeholder(context.getResources().getDrawable(R.drawable.air_filter_copy))
                                    .centerInside()
                                    .transform(transformation).into(itemHolder.ivImage);
                        } catch (Throwable e) {
                            e.printStackTrace();
                            itemHolder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.air_filter_copy));
                        }
                    } else {
                        // Cancelling keeps a load started while this holder showed another item
                        // from later overwriting the fallback image.
                        picasso.cancelRequest(itemHolder.ivImage);
                        itemHolder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.air_filter_copy));
                    }
                } else if (viewType_ == 0) {
                    // viewType_ 0 and 1 show only the rounded list price after the rupee symbol
                    // and a space, e.g. 250.5 as "250.50".
                    itemHolder.tvPrice.setText(context.getResources().getString(R.string.rupee_symbol) + " " + String.format("%.2f", list));
                } else if (viewType_ == 1) {
                    itemHolder.tvPrice.setText(context.getResources().getString(R.string.rupee_symbol) + " " + String.format("%.2f", list));
                }

                // Stock 0 shows the limited-stock label and positive stock the in-stock label,
                // each in a fixed ARGB colour. Negative stock only removes the compound drawables,
                // leaving the status text from the holder's previous item.
                if (soStockDetailsNewModel.getStock() == 0) {
                    itemHolder.tvStatus.setText(context.getResources().getString(R.string.limitedstock));
                    itemHolder.tvStatus.setTextColor(0xFFE26153);
                } else if (soStockDetailsNewModel.getStock() > 0) {
                    itemHolder.tvStatus.setText(context.getResources().getString(R.string.instock));
                    itemHolder.tvStatus.setTextColor(0xFF8bc34a);
                } else {
                    itemHolder.tvStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }

                // An ETA of "null" in any letter case counts as absent. tvEta is cleared then.
                if (!soStockDetailsNewModel.getEta().equalsIgnoreCase("null") && !soStockDetailsNewModel.getEta().isEmpty()) {
                    itemHolder.tvEta.setText(context.getResources().getString(R.string.eta) + " " + soStockDetailsNewModel.getEta());
                } else {
                    itemHolder.tvEta.setText("");
                }

                // This listener is replaced on each bind and captures this bind's model and
                // position. A tap sets the quantity to one pack (pack size 12.0 gives part_et 12),
                // but only when listener exists and the model is clickable. It then reports the
                // quantity through update_listener with true.
                itemHolder.tvAddtocartBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            if (soStockDetailsNewModel.isClickable()) {
                                soStockDetailsNewModel.setPart_et(Integer.parseInt(String.format("%.0f", soStockDetailsNewModel.getPackageUom())));
                                itemHolder.ns.setValue(Integer.parseInt(String.format("%.0f", soStockDetailsNewModel.getPackageUom())));
                                listener.update_listener(edgesItem, position, soStockDetailsNewModel.getPart_et(), true, type, rv1);
                            }
                        }
                    }
                });

                // Re-initialised on every bind because holders are recycled. The 9999 matches the
                // ceiling the value listener enforces.
                itemHolder.ns.init(Integer.parseInt(String.format("%.0f", soStockDetailsNewModel.getPackageUom())), 0, 9999, Integer.parseInt(String.format("%.0f", soStockDetailsNewModel.getPackageUom())));
                // This runs while the previous binding's value listener is still attached, since
                // the new one is set just below.
                if (soStockDetailsNewModel.getVisiblity() == 1) {
                    itemHolder.ns.setValue(soStockDetailsNewModel.getPart_et(), false);
                }

                itemHolder.ns.setOnValueChangedListener(new NumberStepper.OnValueChangedListener() {
                    @Override
                    public void onValueChanged(NumberStepper view, int value) {
                        // Values up to 9999 are stored in part_et even when listener is null or
                        // the model is not clickable. They are reported only when both conditions
                        // hold.
                        if (value <= 9999) {
                            soStockDetailsNewModel.setPart_et(value);
                            if (null != listener) {
                                if (soStockDetailsNewModel.isClickable()) {
                                    // Zero removes the item: the stepper is reset to one pack and
                                    // delete_listener is called instead of update_listener.
                                    if (value == 0) {
                                        itemHolder.ns.setValue(Integer.parseInt(String.format("%.0f", soStockDetailsNewModel.getPackageUom())));

                                        listener.delete_listener(edgesItem, position, type, rv1);
                                    } else {
                                        listener.update_listener(edgesItem, position, soStockDetailsNewModel.getPart_et(), true, type, rv1);
                                    }
                                }
                            }
                        } else {
                            // Above 9999, the stepper is pushed back to 9999 and toast1 is called;
                            // part_et keeps its earlier value.
                            itemHolder.ns.setValue(9999);
                            listener.toast1(type, rv1);
                        }
                    }
                });

                // Runs after GST, stock and ETA were filled, so viewType_ 1 rows never show them.
                if (viewType_ == 1) {
                    itemHolder.tvGst.setVisibility(View.GONE);
                    itemHolder.tvStatus.setVisibility(View.GONE);
                    itemHolder.tvEta.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they change whenever rows are inserted or removed.
        return position;
    }

    /**
     * Common base so item and loading holders fit the adapter's single type parameter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Styles a status label with the Rubik medium font at 14sp in textColor_new_bold and strips
     * its compound drawables.
     */
    private void setColors(TextView tvStatus) {
        tvStatus.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Rubik-Medium.ttf"));
        tvStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvStatus.setTextColor(context.getResources().getColor(R.color.textColor_new_bold));
        tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    /**
     * Wraps the shimmer row; onBindViewHolder binds nothing into it.
     */
    private class LoadingViewHolder extends ViewHolder {
        ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar1);
        }
    }


    /**
     * Finds its views once per holder. The views specific to viewType_ 2, such as
     * tv_list_price_txt and ivImage, stay null in other modes. Bind code reads them only inside
     * its viewType_ 2 branch.
     */
    public class ItemHolder extends ViewHolder {

        protected View view;
        protected TextView tvBrand;
        protected TextView eta;
        protected TextView tvPartsName;
        protected TextView tvPartsNo;
        protected TextView tvUom;
        protected TextView tvPrice;
        protected NumberStepper ns;
        protected Button tvAddtocartBtn;
        protected TextView tvGst;
        protected TextView tvStatus;
        protected TextView tvEta;
        protected ImageView ivTriangle;

        protected TextView tv_mrp, tv_compatible;
        protected Button bt_alter;

        protected TextView tv_list_price_txt;
        protected TextView tv_mrp_txt;
        protected TextView tv_discount;
        protected ImageView ivImage;

        public ItemHolder(View view) {
            super(view);
            this.view = view;
            tvBrand = view.findViewById(R.id.tv_brand);
            tvPartsName = view.findViewById(R.id.tv_prod_name);
            tvPartsNo = view.findViewById(R.id.tv_part_num);
            tvUom = view.findViewById(R.id.tv_uom);
            tvPrice = view.findViewById(R.id.tv_price);
            ns = view.findViewById(R.id.ns);
            tvAddtocartBtn = view.findViewById(R.id.bt_add);
            tvGst = view.findViewById(R.id.tv_gst);
            tvStatus = view.findViewById(R.id.tv_stock);
            tvEta = view.findViewById(R.id.tv_eta1);
            ivTriangle = view.findViewById(R.id.iv_triangle);
            if (viewType_ == 2) {
                tv_mrp = view.findViewById(R.id.tv_mrp);
                tv_compatible = view.findViewById(R.id.tv_compaitable);
                bt_alter = view.findViewById(R.id.bt_alter);

                tv_list_price_txt = view.findViewById(R.id.tv_list_price_txt);
                tv_mrp_txt = view.findViewById(R.id.tv_mrp_txt);
                tv_discount = view.findViewById(R.id.tv_discount);
                ivImage = view.findViewById(R.id.iv_image);

                // These handlers are set once per holder and find the item at click time through
                // getLayoutPosition. The add and stepper handlers, by contrast, are rebound on
                // each bind.
                bt_alter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            EdgesItem edgesItem = items.get(getLayoutPosition());
                            SOStockDetailsNewModel soStockDetailsNewModel = edgesItem.getSoStockDetailsNewModel();
                            // Passes the row's current quantity along with the item, its position,
                            // type and rv1.
                            listener.getAlternativeParts_listener(edgesItem, getLayoutPosition(), soStockDetailsNewModel.getPart_et(), type, rv1);
                        }
                    }
                });

                tv_compatible.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // In viewType_ 2, compatible taps go to NewUIDashboardAct. If context
                            // is another activity, the cast fails and the Throwable is only
                            // printed.
                            NewUIDashboardAct newUIDashboardAct = (NewUIDashboardAct) context;
                            newUIDashboardAct.compatibleClick(items.get(getLayoutPosition()).getSoStockDetailsNewModel());
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if (viewType_ == 0) {
                // viewType_ 0 routes the same tap to NewUICustomerOrdersActivity instead;
                // viewType_ 1 rows get no compatible handler.
                tv_compatible = view.findViewById(R.id.tv_compaitable);
                tv_compatible.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            NewUICustomerOrdersActivity newUICustomerOrdersActivity = (NewUICustomerOrdersActivity) context;
                            newUICustomerOrdersActivity.CompaitablePositon(items.get(getLayoutPosition()).getSoStockDetailsNewModel());
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }
}
