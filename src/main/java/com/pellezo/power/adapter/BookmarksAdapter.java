/*
 * Binds each bookmarked part (an EdgesItem wrapping a SOStockDetailsNewModel) to a row with name,
 * part number, brand, tax rates, price, pack size, stock and ETA, plus a quantity stepper and cart
 * buttons. The hosting Context must be a BaseActivity and may also implement
 * ProductItemActionListener, Compaitable and OnItemTapListener. Row actions are passed to those
 * callbacks and do not change the list here. The stepper writes the chosen quantity into the row's
 * model, and the cart button later reads it back to choose between update_listener and
 * delete_listener. Each bind disables the row first and re-enables it only when the stock rules
 * allow ordering.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.content.res.Resources;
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
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.pellezo.power.R;
import com.pellezo.power.activities.BaseActivity;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.interfaces.ProductItemActionListener;
import com.pellezo.power.model.SOStockDetailsNewModel;
import com.pellezo.power.model.User;
import com.pellezo.power.model.partsList.EdgesItem;
import com.pellezo.power.utils.Util;

import ezy.ui.view.NumberStepper;

import java.util.ArrayList;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class BookmarksAdapter extends RecyclerView.Adapter<BookmarksAdapter.MyViewHolder> {
    private final Context context;
    /**
     * Rounded-corner Picasso transformation with radius 5 and margin 5, built once and shared by
     * every row image.
     */
    private final Transformation transformation;
    /**
     * Replaced in the constructor by the caller's own list instance, which getItemCount and
     * binding read directly, so later changes to that list need an adapter notify call before they
     * show.
     */
    ArrayList<EdgesItem> soStockDetailsNewModels = new ArrayList<>();
    /**
     * Stays null if the Context is not a ProductItemActionListener; the add and cart buttons then
     * only show an error toast.
     */
    private ProductItemActionListener listener = null;
    private final String mrp;
    private final RecyclerView rv1;
    /**
     * Rupee symbol with a trailing space, used to build the MRP text for pricing type 2.
     */
    private final String symbol;
    public int count = 0;
    private final Util util_;
    private final User user;
    private Picasso picasso;
    private BaseActivity baseActivity;
    private OnItemTapListener onItemTapListener;
    private DBHelper dbHelper;
    private Compaitable compaitableListener;
    private String types;
    private Integer flag;

    /**
     * Receives an adapter position, either from the delete icon or after a zero-quantity cart
     * action removes a row.
     */
    public interface OnItemTapListener {
        void position(Integer deletePosition);
    }

    public BookmarksAdapter(Context context,
                            ArrayList<EdgesItem> soStockDetailsNewModels,
                            RecyclerView rv1,
                            User user,
                            Picasso picasso,
                            Integer flag
    ) {
        this.context = context;
        // The three casts share one try block. If one fails, the casts after it are skipped, those
        // fields stay null, and the failure is only printed.
        try {
            listener = ((ProductItemActionListener) context);
            compaitableListener = (Compaitable) context;
            onItemTapListener = (OnItemTapListener) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.soStockDetailsNewModels = soStockDetailsNewModels;
        util_ = new Util(this.context);
        this.rv1 = rv1;
        mrp = context.getResources().getString(R.string.mrp);
        symbol = context.getResources().getString(R.string.rupee_symbol) + " ";
        this.user = user;
        this.picasso = picasso;
        // This cast sits outside the try block, so construction throws ClassCastException unless
        // the Context is a BaseActivity.
        baseActivity = ((BaseActivity) context);
        transformation = new RoundedCornersTransformation(5, 5);
        this.flag = flag;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated with attachToRoot false because RecyclerView attaches them itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_bookmarks_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        try {
            if (holder instanceof MyViewHolder) {
                // The position is captured here and reused by the click handlers set below, so
                // they report the position as it was at this bind.
                EdgesItem edgesItem = soStockDetailsNewModels.get(position);
                SOStockDetailsNewModel soStockDetailsNewModel = edgesItem.getSoStockDetailsNewModel();
                int value = (flag == 1) ? soStockDetailsNewModel.getPart_et_wishlist() : soStockDetailsNewModel.getPart_et_favourites();

                // Every bind starts from the disabled state because view holders are recycled.
                // Without this, a row could keep the enabled controls of the item it showed
                // before.
                setDisabled(holder);
                // A row is orderable when stock is positive, or when stock is zero and its
                // no-stock order type equals the second entry of the limited_stock_type array
                // resource.
                if (soStockDetailsNewModel.getStock() == 0
                        && soStockDetailsNewModel.getNoStockOrderType()
                        == context.getResources().getIntArray(R.array.limited_stock_type)[1]) {
                    setEnabled(holder, soStockDetailsNewModel);
                } else if (soStockDetailsNewModel.getStock() > 0) {
                    setEnabled(holder, soStockDetailsNewModel);
                }


                // The cart button hands this bind's model, holder, item and position to
                // callUpadtes.
                holder.btAlter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callUpadtes(soStockDetailsNewModel, holder, edgesItem, position);
                    }
                });
                holder.tvProdName.setText(soStockDetailsNewModel.getItemDescription());
                // The part number is shown without its first three characters.
                holder.tvPartNum.setText(soStockDetailsNewModel.getPartNumber().substring(3));
                double pricePackUnit = 0.0;
                // Falls back to 0.0 if rounding the list price throws; only the pricing type 1
                // branch uses this value.
                try {
                    pricePackUnit = util_.roundTwoDecimals(soStockDetailsNewModel.getList());
                } catch (Exception e) {

                }

                holder.tvBrand.setText(soStockDetailsNewModel.getBrandName());
                // With rates 9, 9 and 18 this reads "CGST 9 % | SGST 9 % | IGST 18 %".
                String gstText = "CGST " + soStockDetailsNewModel.getCgstString() + " % | " + "SGST " + soStockDetailsNewModel.getSgstString() + " % | " + "IGST " + soStockDetailsNewModel.getIgstString() + " %";
                holder.tv_gst.setText(gstText);
                // Two-decimal MRP string that shadows the mrp field, so 120.5 becomes "120.50"
                // (using the default locale's decimal separator).
                String mrp = String.format("%.2f", soStockDetailsNewModel.getMrp());
                // Pricing types 1 to 3 each get their own layout below. Any other value, including
                // 0 or a negative one, goes to the else branch, which shows only the list price.
                if (soStockDetailsNewModel.getPricingType() > 0 && soStockDetailsNewModel.getPricingType() < 4) {
                    holder.tv_list_price_txt.setText(context.getResources().getString(R.string.unit_price));
                    holder.tv_mrp_txt.setText("");
                    holder.tv_discount.setVisibility(View.VISIBLE);
                    if (soStockDetailsNewModel.getPricingType() == 2) {
                        holder.tvLable.setText("");
                        SpannableStringBuilder text = new SpannableStringBuilder(context.getResources().getString(R.string.mrp) + " " + symbol + mrp);
                        // The span ends at the MRP label length plus the space, symbol and amount,
                        // which is the whole text. Everything from index 6 to the end is struck
                        // through, and the INVISIBLE call below then hides the text.
                        text.setSpan(new StrikethroughSpan(), 6, context.getResources().getString(R.string.mrp).length() + mrp.length() + symbol.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.tv_discount.setText(text);
                        holder.tv_discount.setVisibility(View.INVISIBLE);
                        holder.tvPrice.setText("(incl. GST)");
                        holder.tvPrice.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Rubik-Regular.ttf"));
                        holder.tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        holder.tvPrice.setTextColor(context.getResources().getColor(R.color.greyish_brown));
                        holder.tv_list_price_txt.setPadding(0, 0, ((BaseActivity) context).util_.dpToPx(5), 0);
                        // Extended pricing type 2 replaces the per-unit label with the special-net
                        // label.
                        String perUnitText = (soStockDetailsNewModel.getPricingTypeExtended() == 2) ? context.getResources().getString(R.string.special_net) : context.getResources().getString(R.string.per_unit);
                        holder.tv_list_price_txt.setText(perUnitText + " " + String.format("%.2f", soStockDetailsNewModel.getList()));

                    } else if (soStockDetailsNewModel.getPricingType() == 1) {
                        SpannableStringBuilder text = new SpannableStringBuilder("MRP " + context.getResources().getString(R.string.rupee_symbol) + " " + mrp);
                        // Strikes through from index 4 to the end and leaves "MRP " plain. For an
                        // MRP of 120.50 the struck part is the rupee symbol, the space and
                        // "120.50".
                        text.setSpan(new StrikethroughSpan(), 4, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.tv_discount.setText(text);
                        holder.tvPrice.setText(" (incl. GST)");
                        holder.tvPrice.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Rubik-Regular.ttf"));
                        holder.tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        holder.tvPrice.setTextColor(context.getResources().getColor(R.color.greyish_brown));
                        holder.tv_list_price_txt.setPadding(0, 0, ((BaseActivity) context).util_.dpToPx(5), 0);
                        // Unlike types 2 and 3, this branch shows the rounded price computed
                        // above.
                        holder.tv_list_price_txt.setText(context.getResources().getString(R.string.per_unit) + "  " + context.getResources().getString(R.string.rupee_symbol) + " " + String.format("%.2f", pricePackUnit));
                    } else if (soStockDetailsNewModel.getPricingType() == 3) {
                        // Type 3 shows the MRP as the price and puts the discount percentage in
                        // the discount line.
                        holder.tv_list_price_txt.setText(context.getResources().getString(R.string.mrp));
                        holder.tvPrice.setText(mrp);
                        holder.tv_discount.setText("Discount  " + soStockDetailsNewModel.getFocuzDiscount() + " % + GST");
                    }
                } else {
                    holder.tvPrice.setText("(incl. GST)");
                    holder.tv_mrp_txt.setText("");
                    holder.tvPrice.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Rubik-Regular.ttf"));
                    holder.tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    holder.tvPrice.setTextColor(context.getResources().getColor(R.color.greyish_brown));
                    holder.tv_list_price_txt.setPadding(0, 0, ((BaseActivity) context).util_.dpToPx(5), 0);
                    String perUnitText = (soStockDetailsNewModel.getPricingTypeExtended() == 2) ? context.getResources().getString(R.string.special_net) : context.getResources().getString(R.string.per_unit);
                    holder.tv_list_price_txt.setText(perUnitText + context.getResources().getString(R.string.rupee_symbol) + " " + String.format("%.2f", soStockDetailsNewModel.getList()));
                }
                // The package UOM is formatted with no decimals, so 10.0 shows as 10 in the
                // pack_of_units string.
                holder.tvUom.setText(context.getResources().getString(R.string.pack_of_units,
                        String.format("%.0f", soStockDetailsNewModel.getPackageUom())));
                // The stepper gets the pack size as its first and last arguments, with 0 and 9999
                // between them. Formatting with %.0f and then parsing rounds the double UOM half
                // up to an int, so 2.6 becomes 3.
                holder.ns.init(Integer.parseInt(String.format("%.0f", soStockDetailsNewModel.getPackageUom())), 0, 9999, Integer.parseInt(String.format("%.0f", soStockDetailsNewModel.getPackageUom())));
                holder.btAdd.setVisibility(View.INVISIBLE);
                holder.clAdd.setVisibility(View.VISIBLE);
                // The model's stored quantity then replaces the initial stepper value.
                holder.ns.setValue(soStockDetailsNewModel.getPart_et(), false);
                holder.tvEta1.setText(context.getResources().getString(R.string.eta) + " " + soStockDetailsNewModel.getEta());


                // The ETA is hidden when the model returns the literal text "null".
                if (soStockDetailsNewModel.getEta().equals("null")) {
                    holder.tvEta1.setVisibility(View.INVISIBLE);
                } else {
                    holder.tvEta1.setVisibility(View.VISIBLE);
                }
                // Zero stock is labelled limited stock in amber; positive stock is labelled in
                // stock in green.
                if (soStockDetailsNewModel.getStock() == 0) {
                    holder.tvStock.setText(context.getResources().getString(R.string.limited_stock));
                    holder.tvStock.setTextColor(0XFFFFAB00);

                } else if (soStockDetailsNewModel.getStock() > 0) {
                    holder.tvStock.setText(context.getResources().getString(R.string.instock));
                    holder.tvStock.setTextColor(0XFF8BC34A);
                }

                // Sets the quantity to one pack, shows the same value on the stepper and sends it
                // to update_listener. This needs both a listener and a clickable model; otherwise
                // an error toast is shown.
                holder.btAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This one is for adding the product to the cart.
                        if (listener != null && soStockDetailsNewModel.isClickable()) {
                            soStockDetailsNewModel.setPart_et(Integer.parseInt(String.format("%.0f", soStockDetailsNewModel
                                    .getPackageUom())));
                            holder.ns.setValue(Integer.parseInt(String.format("%.0f", soStockDetailsNewModel
                                    .getPackageUom())));
                            listener.update_listener(edgesItem, position,
                                    soStockDetailsNewModel.getPart_et(), true, "", rv1);
                        } else {
                            baseActivity.toast("Something went wrong - Kindly contact support team");
                        }
                    }
                });
                // Writes each stepper change into the model, so the value survives rebinds and is
                // what callUpadtes later sends.
                holder.ns.setOnValueChangedListener(new NumberStepper.OnValueChangedListener() {
                    @Override
                    public void onValueChanged(NumberStepper view, int value) {

                        {

                            // Values up to 9999 are stored. Anything larger resets the stepper to
                            // 9999 and calls the listener's toast1.
                            if (value <= 9999)
                            {
                                soStockDetailsNewModel.setPart_et(value);
                            }
                            else
                            {
                                holder.ns.setValue(9999);
                                listener.toast1("", rv1);
                            }
                        }
                    }
                });
                holder.tvCompaitable.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        if (compaitableListener != null) {
                            compaitableListener.CompaitablePositon(soStockDetailsNewModel);
                        }
                    }
                });
                // An empty image path skips Picasso and shows the fallback drawable.
                if (!soStockDetailsNewModel.getImagePath().isEmpty()) {
                    try {
                        // The fallback drawable serves as both placeholder and error image. If
                        // building the request throws, the fallback is set directly instead.
                        picasso.load(soStockDetailsNewModel.getImagePath())
                                .error(context.getResources().getDrawable(R.drawable.air_filter_copy))
                                .placeholder(context.getResources().getDrawable(R.drawable.air_filter_copy))
                                .centerInside()
                                .transform(transformation)
                                .into(holder.iv_image);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        holder.iv_image.setImageDrawable(context.getResources().getDrawable(R.drawable.air_filter_copy));

                    }
                } else {
                    // Cancelling the pending request stops an earlier load on this recycled
                    // ImageView from replacing the fallback drawable.
                    picasso.cancelRequest(holder.iv_image);
                    holder.iv_image.setImageDrawable(context.getResources().getDrawable(R.drawable.air_filter_copy));
                }
            }
        } catch (Resources.NotFoundException e) {
            // Binding failures, such as a missing resource or a part number shorter than three
            // characters, are only printed. The row keeps whatever was set before the exception.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the fade overlay over the row, turns off the add, cart and stepper controls, and hides
     * the cart button.
     */
    private void setDisabled(MyViewHolder holder) {
        holder.btAlter.setVisibility(View.GONE);
        holder.view_fade.setVisibility(View.VISIBLE);
        holder.btAdd.setEnabled(false);
        holder.btAlter.setEnabled(false);
        holder.ns.setEnabled(false);
        holder.ns.setClickable(false);
        // The empty click listener makes the overlay clickable, so taps on it are consumed and do
        // not reach the controls beneath.
        holder.view_fade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Do nothing
            }
        });

    }

    /**
     * Removes the overlay and re-enables the controls. The cart button is shown, labelled
     * add_to_cart, only when the model already holds a quantity above zero.
     */
    private void setEnabled(MyViewHolder holder, SOStockDetailsNewModel soStockDetailsNewModel) {
        holder.view_fade.setVisibility(View.GONE);
        holder.btAdd.setEnabled(true);
        holder.btAlter.setEnabled(true);
        holder.ns.setEnabled(true);
        if (soStockDetailsNewModel.getPart_et() > 0) {
            holder.btAlter.setVisibility(View.VISIBLE);
            holder.btAlter.setText(context.getResources().getString(R.string.add_to_cart));
        } else {
            holder.btAlter.setVisibility(View.GONE);
        }

    }

    /**
     * A quantity of zero means removal: the stepper is reset to one pack, delete_listener is
     * called and the position is reported to onItemTapListener. Any other quantity goes to
     * update_listener, so a quantity of 4 sends 4. Without a listener or a clickable model, an
     * error toast is shown.
     */
    private void callUpadtes(SOStockDetailsNewModel soStockDetailsNewModel, MyViewHolder holder, EdgesItem edgesItem, int position) {
        if (listener != null && soStockDetailsNewModel.isClickable()) {
            if (soStockDetailsNewModel.getPart_et() == 0) {
                holder.ns.setValue(Integer.parseInt(String.format("%.0f", soStockDetailsNewModel.getPackageUom())));
                listener.delete_listener(edgesItem, position, "", rv1);
                onItemTapListener.position(position);
            } else {
                listener.update_listener(edgesItem, position,
                        soStockDetailsNewModel.getPart_et(), true, "", rv1);
            }
        } else {
            baseActivity.toast("Something went wrong - Kindly contact support team");
        }

    }

    private void setColors(TextView view) {
        view.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Rubik-Medium.ttf"));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setTextColor(context.getResources().getColor(R.color.textColor_new_bold));
        view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    @Override
    public int getItemCount() {
        return soStockDetailsNewModels.size();
    }

    /**
     * Looks up every row view once at creation, so binding does not search the layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {


        protected View view;
        protected TextView tvBrand;
        protected TextView lable1;
        protected TextView tvPrice;
        protected TextView tv_gst;
        protected Barrier b2;
        protected TextView tvProdName;
        protected TextView tvLable;
        protected Barrier b3;
        protected Button btAdd;
        protected Button btAlter;
        protected NumberStepper ns;
        protected ConstraintLayout clAdd;
        protected ConstraintLayout clImage;
        protected TextView tvPartNum;
        protected TextView tvUom;
        protected View ivSeparate;
        protected TextView tvStock;
        protected View ivSeparate1;
        protected TextView tvEta1;
        protected Barrier b1;
        protected ConstraintLayout cl1;
        protected TextView tvCompaitable;
        protected TextView tv_list_price_txt;
        protected TextView tv_mrp_txt;
        protected TextView tv_discount;
        protected View iv_delete;
        protected ImageView iv_image;
        protected Group group1;
        protected TextView tvPack;
        protected View rootView;
        protected View view_fade;


        private MyViewHolder(View view) {
            super(view);
            this.view = view;
            tvBrand = ((TextView) view.findViewById(R.id.tv_brand));
            lable1 = ((TextView) view.findViewById(R.id.lable1));
            tvPrice = ((TextView) view.findViewById(R.id.tv_price));
            tv_gst = ((TextView) view.findViewById(R.id.tv_gst));
            b2 = ((androidx.constraintlayout.widget.Barrier) view.findViewById(R.id.b2));
            tvProdName = ((TextView) view.findViewById(R.id.tv_prod_name));
            tvLable = ((TextView) view.findViewById(R.id.tv_lable));
            b3 = ((androidx.constraintlayout.widget.Barrier) view.findViewById(R.id.b3));
            btAdd = ((Button) view.findViewById(R.id.bt_add));
            btAlter = ((Button) view.findViewById(R.id.bt_alter));
            ns = ((ezy.ui.view.NumberStepper) view.findViewById(R.id.ns));
            clAdd = ((ConstraintLayout) view.findViewById(R.id.cl_add));
            clImage = ((ConstraintLayout) view.findViewById(R.id.cl_image));
            tvPartNum = ((TextView) view.findViewById(R.id.tv_part_num));
            tvUom = ((TextView) view.findViewById(R.id.tv_uom));
            ivSeparate = view.findViewById(R.id.iv_separate);
            tvStock = ((TextView) view.findViewById(R.id.tv_stock));
            ivSeparate1 = view.findViewById(R.id.iv_separate1);
            tvEta1 = ((TextView) view.findViewById(R.id.tv_eta1));
            b1 = ((androidx.constraintlayout.widget.Barrier) view.findViewById(R.id.b1));
            cl1 = view.findViewById(R.id.cl1);
            tvCompaitable = view.findViewById(R.id.tv_compaitable);
            tv_list_price_txt = view.findViewById(R.id.tv_list_price_txt);
            tv_mrp_txt = view.findViewById(R.id.tv_mrp_txt);
            tv_discount = view.findViewById(R.id.tv_discount);
            iv_delete = view.findViewById(R.id.iv_delete);
            view_fade = view.findViewById(R.id.view_fade);
            iv_image = (ImageView) view.findViewById(R.id.iv_image);
            // The delete icon reports getAdapterPosition at tap time, which follows the row after
            // inserts or removals, unlike the position captured during binding. It can be
            // RecyclerView.NO_POSITION (-1) while the row is being removed.
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemTapListener.position(getAdapterPosition());
                }
            });
        }
    }

    /**
     * Called with the full model of the row whose compatible text was tapped. The tap is ignored
     * when the Context does not implement this interface.
     */
    public interface Compaitable {
        void CompaitablePositon(SOStockDetailsNewModel soStockDetailsNewModel);
    }

}
