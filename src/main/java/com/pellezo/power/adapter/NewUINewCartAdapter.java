/*
 * Binds cart rows. Each RecyclerViewCartModel shows its name, trimmed part number, pack size,
 * two-decimal line total, tax rates, a price block whose wording depends on the pricing type, and
 * a photo loaded through the supplied Picasso with rounded corners. Changes on the row's
 * NumberStepper are written back into the model and reported to the context through
 * CartItemListener: a value of zero asks for deletion, and any other value asks for an update.
 * Tapping a photo builds a SOStockDetailsModel and passes it to the context's openImagePreview, so
 * the context is expected to implement CartItemListener and to be a BaseActivity.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StrikethroughSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.pellezo.power.R;
import com.pellezo.power.activities.BaseActivity;
import com.pellezo.power.interfaces.CartItemListener;
import com.pellezo.power.model.RecyclerViewCartModel;
import com.pellezo.power.model.SOStockDetailsModel;
import com.pellezo.power.utils.Util;

import ezy.ui.view.NumberStepper;

import java.util.ArrayList;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class NewUINewCartAdapter extends RecyclerView.Adapter<NewUINewCartAdapter.MyViewHolder> {

    private final ArrayList<RecyclerViewCartModel> arrayList;
    private final String mFrom;
    private final Context context;
    private final AppCompatActivity act;
    private final Util util_;
    /**
     * Built once in the constructor and shared by every image load, so all rows get the same
     * corner rounding.
     */
    private final Transformation transformation;
    private final Picasso picasso;
    /**
     * Stays null when the context does not implement CartItemListener. In that case, stepper
     * changes still update the model but nothing is reported.
     */
    private CartItemListener listener = null;

    public NewUINewCartAdapter(Context context, ArrayList<RecyclerViewCartModel> arrayList, String from, AppCompatActivity act, Picasso picasso) {
        this.context = context;
        try {
            // A ClassCastException from a non-implementing context is caught and printed, so the
            // adapter can still be built.
            listener = (CartItemListener) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.arrayList = arrayList;
        mFrom = from;
        this.act = act;
        util_ = new Util(context);
        this.picasso = picasso;
        // The library's arguments are corner radius and margin, here 5 and 5.
        this.transformation = new RoundedCornersTransformation(5, 5);
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.new_ui_row_cart_search_new, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        // Any failure while binding, such as a non-numeric unit value, is printed and skipped. The
        // row keeps whatever was set before the failure, and no click or stepper handler is
        // attached for it.
        try {

            final RecyclerViewCartModel recyclerViewCartModel = arrayList.get(position);
            holder.tvProdName.setText(recyclerViewCartModel.getPartName());

            // The unit value is a numeric string, rounded to a whole number before being passed to
            // the stepper together with 0, 9999 and the current quantity. For example, "12.0"
            // becomes "12" and then 12, while "2.5" formats as "3".
            holder.ns.init(Integer.parseInt(String.format("%.0f", Double.parseDouble(recyclerViewCartModel.getUom()))), 0, 9999, recyclerViewCartModel.getOrderQuantity());
            holder.ns.setValue(recyclerViewCartModel.getOrderQuantity().intValue());
            // Drops the first three characters. For example, "ABC12345" is shown as "12345". A
            // part number shorter than three characters throws, and the catch below ends binding
            // for that row.
            String partNumber = recyclerViewCartModel.getPartNumber().substring(3);
            holder.tvPartNum.setText(partNumber);
            // The raw unit string is passed unformatted into the pack_of_units text, so "12.0"
            // appears as 12.0.
            holder.tvUom.setText(context.getResources().getString(R.string.pack_of_units, recyclerViewCartModel.getUom()));
            double total = recyclerViewCartModel.getTotal_price();
            total = util_.roundTwoDecimals(total);
            // Formatting with %.2f always shows two decimals and a leading space before the rupee
            // icon. For example, 45.5 is shown as " 45.50".
            holder.tv_total.setText(" " + String.format("%.2f", total));
            holder.tv_total.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_rupee_red), null, null, null);
            holder.tvBrand.setText(recyclerViewCartModel.getBrand());
            // Concatenates the three rates as stored. For example, cgst 9, sgst 9 and igst 0 give
            // "CGST 9 % | SGST 9 % | IGST 0 %".
            String taxDetail = "CGST " + recyclerViewCartModel.getCgst() +
                    " % | SGST " + recyclerViewCartModel.getSgst() + " % | IGST " + recyclerViewCartModel.getIgst() + " %";
            holder.tv_gst.setText(taxDetail);

            // Only pricing type 3 uses this value, as its per-unit figure.
            String total_price = String.format("%.2f", recyclerViewCartModel.getSelling_priceTotal());

            // Type 1 shows the MRP struck through and a per-unit net price marked as including
            // GST. The label for that price is restyled here in a smaller grey Rubik font.
            if (recyclerViewCartModel.getPricingType() == 1) {
                holder.tv_mrp_txt.setText(context.getResources().getString(R.string.mrp));

                SpannableStringBuilder sp = new SpannableStringBuilder(context.getResources().getString(R.string.rupee_symbol) + " " +
                        String.format("%.2f", recyclerViewCartModel.getFocuzMrp()));
                // The span covers the whole text, including the rupee symbol, so the entire MRP
                // appears struck through.
                sp.setSpan(new StrikethroughSpan(), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.tvMrp.setText(sp);
                holder.tv_mrp_tot.setText("");
                String s_nett = context.getResources().getString(R.string.per_unit) + "  "
                        + context.getResources().getString(R.string.rupee_symbol) + " " +
                        recyclerViewCartModel.getPartPrice();

                holder.tv_list_price_txt.setText(s_nett);
                holder.tv_list_price.setText(" (incl. GST)");
                holder.tv_list_price.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Rubik-Regular.ttf"));
                holder.tv_list_price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                holder.tv_list_price.setTextColor(context.getResources().getColor(R.color.colorLightAsh_new));
                holder.tv_list_price.setLinkTextColor(context.getResources().getColor(R.color.pale_grey_four));
                holder.tv_list_price.setPadding(0, 0, 0, 0);
            } else if (recyclerViewCartModel.getPricingType() == 2) {
                holder.tv_mrp_tot.setText("");
                holder.tv_mrp_txt.setText("");
                holder.tvMrp.setText("");
                String s_nett = context.getResources().getString(R.string.special_net) + "  "
                        + context.getResources().getString(R.string.rupee_symbol) + " " +
                        recyclerViewCartModel.getPartPrice();

                holder.tv_list_price_txt.setText(s_nett);
                holder.tv_list_price.setText(" (incl. GST)");
                holder.tv_list_price.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Rubik-Regular.ttf"));
                holder.tv_list_price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                holder.tv_list_price.setTextColor(context.getResources().getColor(R.color.colorLightAsh_new));
                holder.tv_list_price.setLinkTextColor(context.getResources().getColor(R.color.pale_grey_four));
                holder.tv_list_price.setPadding(0, 0, 0, 0);
            } else if (recyclerViewCartModel.getPricingType() == 3) {
                holder.tv_mrp_txt.setText("Discount");

                holder.tvMrp.setText(recyclerViewCartModel.getFocuzDiscount() + " % + GST");
                holder.tv_list_price_txt.setText(context.getResources().getString(R.string.mrp));
                holder.tv_list_price.setText(context.getResources().getString(R.string.rupee_symbol) + " " +
                      String.format("%.2f", recyclerViewCartModel.getSelling_price()));
                holder.tv_mrp_tot.setText(context.getResources().getString(R.string.per_unit) +" "+
                        context.getResources().getString(R.string.rupee_symbol) + " " + total_price);

            } else {
                // Any other pricing type shows only the MRP with a tax-inclusive label and clears
                // the remaining price fields.
                holder.tv_mrp_txt.setText("Price inclusive of tax");
                holder.tv_mrp_tot.setText("");
                holder.tvMrp.setText("");
                String s_nett = context.getResources().getString(R.string.mrp) + " "
                        + context.getResources().getString(R.string.rupee_symbol) + " " +
                        String.format("%.2f", recyclerViewCartModel.getSelling_price());

                holder.tv_list_price_txt.setText(s_nett);
                holder.tv_list_price.setText("");
            }


            // The text is built from the model's savings amount, formatted to two decimals.
            double temp = recyclerViewCartModel.getSavings();
            holder.tvSavings.setText("Savings " + context.getResources().getString(R.string.rupee_symbol) + " " + String.format("%.2f", temp));
            if (temp > 0) {
                holder.tvSavings.setVisibility(View.GONE);
            } else
                holder.tvSavings.setVisibility(View.GONE);


            // A new listener is attached on each bind. It captures this row's model and the
            // position at bind time, and those are what get reported.
            holder.ns.setOnValueChangedListener(new NumberStepper.OnValueChangedListener() {

                @Override
                public void onValueChanged(NumberStepper numberStepper, int newValue) {
                    // Values up to 9999 are stored in the model before the listener is called, so
                    // the host receives the model with its new quantity already set.
                    if (newValue <= 9999) {
                        recyclerViewCartModel.setOrderQuantity(newValue);
                        if (listener != null) {
                            // Zero means removal. Focus is cleared first, and any failure to clear
                            // it is ignored, before the host is asked to delete the item at the
                            // captured position.
                            if (newValue == 0) {
                                try {
                                    holder.ns.clearFocus();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                listener.delete_listener(recyclerViewCartModel, position);
                            } else {
                                listener.update_listener(recyclerViewCartModel, position, recyclerViewCartModel.getPart_et(), true);
                            }
                        }
                    } else {
                        // Above the cap, the stepper is reset to 9999 and the host shows a
                        // message. The model keeps its previous quantity.
                        holder.ns.setValue(9999);
                        listener.toast1();
                    }

                }
            });

            // An empty photo string skips loading. getPhoto must not be null here, or the catch at
            // the end of binding takes over.
            if (!recyclerViewCartModel.getPhoto().isEmpty()) {
                try {
                    // The same local drawable serves as both the placeholder and the error image.
                    // centerInside scales the image to fit within the view before the corners are
                    // rounded.
                    picasso.load(recyclerViewCartModel.getPhoto())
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
                // Cancelling any pending Picasso request for this view stops an earlier load from
                // replacing the fallback image.
                picasso.cancelRequest(holder.iv_image);
                holder.iv_image.setImageDrawable(context.getResources().getDrawable(R.drawable.air_filter_copy));
            }
            // The preview only opens when a photo string exists. The part name is always set on
            // the preview model.
            holder.iv_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!recyclerViewCartModel.getPhoto().isEmpty()) {
                        ArrayList<String> imageListPreview = new ArrayList<>();
                        SOStockDetailsModel soStockDetailsModel = new SOStockDetailsModel();
                        // Only photo strings containing "http" go into the URL list. Otherwise the
                        // preview model is opened with just the part name.
                        if (recyclerViewCartModel.getPhoto().contains("http")) {
                            imageListPreview.add(recyclerViewCartModel.getPhoto());
                            soStockDetailsModel.setUrlList(imageListPreview);
                        }
                        soStockDetailsModel.setPartName(recyclerViewCartModel.getPartName());
                        ((BaseActivity)context).openImagePreview(soStockDetailsModel);
                    }
                }
            });

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return (arrayList == null) ? 0 : arrayList.size();
    }

    /**
     * Returning the position makes every row its own view type. RecyclerView only reuses a holder
     * for the position it was created for, and onCreateViewHolder ignores the value.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Holds every view looked up from new_ui_row_cart_search_new. The binding code in
     * onBindViewHolder uses only part of them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {


        protected Barrier b5;
        protected Barrier b6;
        protected View ivSeparate;
        protected ConstraintLayout clImage;
        protected TextView tvUom;
        protected View rootView;
        protected TextView tvProdName;
        protected TextView tvPack;
        protected NumberStepper ns;
        protected TextView tvPartNum;
        protected TextView tvSavings;
        protected TextView tvLable;
        protected TextView lable1;
        protected TextView tvBrand;
        protected Barrier b4;
        protected Barrier b3;

        protected TextView tvMrp;
        protected Barrier b2;
        protected ConstraintLayout clAdd;
        protected TextView tv_gst;
        protected TextView tv_mrp_tot;
        protected TextView tv_list_price;
        protected TextView tv_total;
        protected TextView tv_list_price_txt;
        protected TextView tv_mrp_txt;

        protected ImageView iv_image;


        /**
         * All lookups happen once when the holder is created, so onBindViewHolder only sets values
         * on views already found.
         */
        private MyViewHolder(View itemView) {
            super(itemView);
            tvBrand = itemView.findViewById(R.id.tv_brand);
            lable1 = itemView.findViewById(R.id.lable1);
            tv_list_price = itemView.findViewById(R.id.tv_list_price);
            b2 = itemView.findViewById(R.id.b2);
            tvProdName = itemView.findViewById(R.id.tv_prod_name);
            tvLable = itemView.findViewById(R.id.tv_lable);
            b3 = itemView.findViewById(R.id.b3);
            ns = itemView.findViewById(R.id.ns);
            clAdd = itemView.findViewById(R.id.cl_add);
            clImage = itemView.findViewById(R.id.cl_image);
            tvPartNum = itemView.findViewById(R.id.tv_part_num);
            tvPack = itemView.findViewById(R.id.tv_pack);
            tvUom = itemView.findViewById(R.id.tv_uom);
            ivSeparate = itemView.findViewById(R.id.iv_separate);
            tvMrp = itemView.findViewById(R.id.tv_mrp);
            tvSavings = itemView.findViewById(R.id.tv_savings);
            tv_gst = itemView.findViewById(R.id.tv_gst);
            tv_mrp_tot = itemView.findViewById(R.id.tv_mrp_tot);
            tv_total = itemView.findViewById(R.id.tv_total);
            tv_list_price_txt = itemView.findViewById(R.id.tv_list_price_txt);
            tv_mrp_txt = itemView.findViewById(R.id.tv_mrp_txt);
            iv_image = itemView.findViewById(R.id.iv_image);

        }
    }

}
