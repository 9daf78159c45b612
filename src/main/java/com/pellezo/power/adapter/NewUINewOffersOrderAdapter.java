/*
 * Shows a list of parts offers. Each row has prices, a quantity stepper, an image and an
 * expandable nested list of sub-items, and quantity changes are reported to the hosting context.
 * Null list entries stand for loading rows: getItemViewType maps them to VIEW_TYPE_LOADING,
 * onCreateViewHolder inflates the shimmer layout for that type, and onBindViewHolder leaves them
 * unbound. For item rows, onBindViewHolder writes the stepper's value back into the EdgesItem's
 * SOStockDetailsNewModel, then calls delete_listener or update_listener on the listener cast from
 * the context. Each bind gives the row's nested RecyclerView a fresh
 * NewUINewOffersSubItemOrderAdapter, and callShowHide toggles that nested list when the info label
 * is tapped.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.pellezo.power.R;
import com.pellezo.power.activities.BaseActivity;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.interfaces.ProductItemActionListener;
import com.pellezo.power.model.SOStockDetailsNewModel;
import com.pellezo.power.model.partsList.EdgesItem;
import com.pellezo.power.utils.Util;

import ezy.ui.view.NumberStepper;

import java.util.ArrayList;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class NewUINewOffersOrderAdapter extends RecyclerView.Adapter<NewUINewOffersOrderAdapter.ViewHolder> {
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private final Context context;
    private final String mFrom;
    private final Util util_;
    /**
     * Passed back unchanged in every listener call so the receiver knows which list the change
     * came from.
     */
    private final RecyclerView rv1;
    private final Transformation transformation;
    public int count = 0;
    Picasso picasso;
    AppCompatActivity act;
    private BaseActivity baseActivity;
    private ArrayList<EdgesItem> arrayList = new ArrayList<>();
    private String types;

    /**
     * Null when the context does not implement ProductItemActionListener. In that case stepper
     * changes still update the model but are reported to no one.
     */
    private ProductItemActionListener listener = null;
    /**
     * Forwarded to each listener call and to every nested sub-item adapter.
     */
    private String type = "";

    public NewUINewOffersOrderAdapter(Context context, ArrayList<EdgesItem> arrayList, String mFrom, AppCompatActivity act, RecyclerView rv1, String type, DBHelper db, Picasso picasso) {
        this.context = context;
        try {
            listener = (ProductItemActionListener) context;

        } catch (Exception e) {
            e.printStackTrace();
        }
        this.arrayList = arrayList;
        this.mFrom = mFrom;
        this.act = act;
        this.util_ = new Util(context);
        this.type = type;
        this.rv1 = rv1;
        this.picasso = picasso;
        // One rounded-corners transformation, with radius and margin of 5, shared by every image
        // load in this adapter.
        this.transformation = new RoundedCornersTransformation(5, 5);
    }

    @Override
    public int getItemViewType(int position) {

        // A null entry marks a placeholder row still loading, for example one appended while more
        // results are fetched.
        if (arrayList.get(position) == null)
            return VIEW_TYPE_LOADING;
        else
            return VIEW_TYPE_ITEM;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        if (viewType == VIEW_TYPE_ITEM) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_offers_list_, parent, false);
            return new MyViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_shimmer_order_search_new, parent, false);
            return new LoadingViewHolder(itemView);
        }
        // Reached only for a view type other than 0 or 1, which getItemViewType never returns.
        return null;

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder3, final int position) {

        try {
            if (holder3 instanceof MyViewHolder) {

                final MyViewHolder holder = (MyViewHolder) holder3;
                final EdgesItem edgesItem = arrayList.get(position);
                final SOStockDetailsNewModel soStockDetailsNewModel = edgesItem.getSoStockDetailsNewModel();

                // Serial numbers are one-based: position 0 shows "1. ".
                holder.tv_serial.setText((position + 1) + ". ");
                holder.tv_brand.setText(soStockDetailsNewModel.getBrandName());
                holder.tv_parts_name.setText(soStockDetailsNewModel.getItemDescription());
                holder.row_tv.setText(soStockDetailsNewModel.getPartNumber());
                // The uom_ resource is a format string that takes the package UOM as its argument.
                holder.row_tv1.setText(context.getResources().getString(R.string.uom_, String.valueOf(soStockDetailsNewModel.getPackageUom())));
                String mrp = String.format("%.2f", soStockDetailsNewModel.getMrp());

                // Show the MRP struck through only when a discount applies
                if (soStockDetailsNewModel.getPricingType()>0 && soStockDetailsNewModel.getFocuzDiscount()>0.0
                        && soStockDetailsNewModel.getFocuzDiscountAmount()>0.0){
                    holder.row_tv2.setVisibility(View.VISIBLE);
                    SpannableStringBuilder spanTxt = new SpannableStringBuilder(mrp);
                    spanTxt.setSpan(new StrikethroughSpan(), 0, spanTxt.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.row_tv2.setText(spanTxt);
                }else holder.row_tv2.setVisibility(View.GONE);



                // Both start at 0.0, so if reading or rounding the list price throws, the row
                // shows 0.00 for the unit price and for the total.
                Double netAmount = 0.0;
                Double aDouble = 0.0;
                try {
                    aDouble = util_.roundTwoDecimals(soStockDetailsNewModel.getList());

                } catch (Exception e) {
                }
                holder.row_tv3.setText(String.format("%.2f", aDouble));

                // Line total is quantity times the already-rounded list price, e.g. 3 x 12.50 =
                // 37.50, and it is rounded again below.
                netAmount = (Double.valueOf(soStockDetailsNewModel.getPart_et()) * aDouble);

                Double aDouble1 = util_.roundTwoDecimals(netAmount);

                holder.tv_total.setText(String.format("%.2f", aDouble1));
                // The package UOM is rounded to a whole number with %.0f and parsed, e.g. 2.0
                // becomes 2. The stepper is then given that value, the range 0 to 9999 and the
                // current quantity. The 9999 upper bound matches the cap enforced in the change
                // listener.
                holder.ns.init(Integer.parseInt(String.format("%.0f", soStockDetailsNewModel.getPackageUom())), 0, 9999, soStockDetailsNewModel.getPart_et());
                holder.ns.setValue(soStockDetailsNewModel.getPart_et(),false);

                String s;
                s = "CGST " + soStockDetailsNewModel.getCgst() + " % | SGST " + soStockDetailsNewModel.getSgst() + " % | IGST " + soStockDetailsNewModel.getIgst() + " %";
                // A new listener is set on every bind so it captures this row's model, EdgesItem
                // and position. A recycled holder would otherwise keep reporting changes for the
                // row it showed before.
                holder.ns.setOnValueChangedListener(new NumberStepper.OnValueChangedListener() {
                    @Override
                    public void onValueChanged(NumberStepper view, int value) {

                        // Values up to 9999 are stored in the model before any listener check, so
                        // the model follows the stepper even when there is no listener or the item
                        // is not clickable.
                        if (value <= 9999) {

                            soStockDetailsNewModel.setPart_et(value);

                            if (listener != null && soStockDetailsNewModel.isClickable()) {


                                // Zero means removal: the stepper is pinned at 0 and
                                // delete_listener is called. Any positive value goes to
                                // update_listener with the new quantity.
                                if (value == 0) {


                                    holder.ns.setValue(0);
                                    listener.delete_listener(edgesItem, position, type, rv1);


                                } else {
                                    listener.update_listener(edgesItem, position, soStockDetailsNewModel.getPart_et(), true, type, rv1);
                                }
                            }
                        } else {

                            /*
                             * cap the quantity at 9999
                             */
                            holder.ns.setValue(9999);
                            // Values above 9999 are pulled back to 9999 and the listener is asked
                            // to show its message.
                            listener.toast1(type, rv1);


                        }


                    }

                });



                // Built again on every bind from the model's nested list, so the nested rows
                // always match the model currently in this holder.
                NewUINewOffersSubItemOrderAdapter subItemOrderAdapter = new NewUINewOffersSubItemOrderAdapter(context, soStockDetailsNewModel.getSoStockDetailsNewModelArrayList(), mFrom, act, type, picasso);

                holder.r1.setAdapter(subItemOrderAdapter);
                subItemOrderAdapter.notifyDataSetChanged();


                // The sub-item list must be non-null here. The info toggle is shown only when
                // there is at least one sub-item.
                if (soStockDetailsNewModel.getSoStockDetailsNewModelArrayList().size() > 0) {

                    holder.tv_info.setVisibility(View.VISIBLE);
                } else {

                    holder.tv_info.setVisibility(View.GONE);
                }


                holder.tv_info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        callShowHide(holder);
                    }
                });

                // getImagePath must not return null, because isEmpty is called on it directly.
                if (!soStockDetailsNewModel.getImagePath().isEmpty()) {


                    try {

                        // The air-filter drawable serves both as placeholder and as error image,
                        // and the loaded image is fitted inside the view with rounded corners.
                        picasso.load(soStockDetailsNewModel.getImagePath())
                                .error((context.getResources().getDrawable(R.drawable.air_filter_copy)))
                                .placeholder(context.getResources().getDrawable(R.drawable.air_filter_copy))
                                .centerInside()
                                .transform(transformation)
                                .into(holder.iv_image);


                    } catch (Throwable e) {

                        // Any failure while setting up the load falls back to the same default
                        // drawable.
                        e.printStackTrace();

                        holder.iv_image.setImageDrawable(context.getResources().getDrawable(R.drawable.air_filter_copy));

                    }

                } else {

                    // Cancelling first stops an earlier load started for this recycled ImageView
                    // from arriving later and replacing the default image.
                    picasso.cancelRequest(holder.iv_image);
                    holder.iv_image.setImageDrawable(context.getResources().getDrawable(R.drawable.air_filter_copy));
                }


            } else if (holder3 instanceof LoadingViewHolder) {

            }


        } catch (Resources.NotFoundException e) {
            // Exceptions are printed and swallowed, so a failing row keeps whatever was set before
            // the throw instead of crashing the list.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Toggles the nested list. VISIBLE becomes GONE with the down_arrow_copy icon, and GONE
     * becomes VISIBLE with down_arrow. An INVISIBLE list is left as it is, and the starting state
     * comes from the row layout.
     */
    private void callShowHide(MyViewHolder holder) {

        if (holder.r1.getVisibility() == (View.VISIBLE)) {

            holder.tv_info.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow_copy, 0);


            holder.r1.setVisibility(View.GONE);
        } else if (holder.r1.getVisibility() == (View.GONE)) {
            holder.tv_info.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);

            holder.r1.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public int getItemCount() {

        // A null list yields zero rows.
        return arrayList == null ? 0 : arrayList.size();
    }

    public int dpToPx(int dp) {
        // Uses the system display density and truncates the result, e.g. 3 dp at density 1.5 gives
        // 4.5, which becomes 4 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);

        }
    }


    /**
     * Views for an item row, looked up once so later binds can reuse them.
     */
    public class MyViewHolder extends ViewHolder {
        protected TextView row_tv2, row_tv3, tv_total;
        protected RecyclerView r1;
        protected NumberStepper ns;
        protected TextView tv_brand, tv_parts_name, row_tv, row_tv1, tv_serial, tv_info;
        protected ImageView iv_image;


        private MyViewHolder(View itemView) {
            super(itemView);
            row_tv2 = itemView.findViewById(R.id.row_tv2);
            row_tv3 = itemView.findViewById(R.id.row_tv3);
            tv_total = itemView.findViewById(R.id.tv_total);
            r1 = itemView.findViewById(R.id.r1);
            ns = itemView.findViewById(R.id.ns);
            tv_brand = itemView.findViewById(R.id.tv_brand);
            tv_parts_name = itemView.findViewById(R.id.tv_parts_name);
            row_tv = itemView.findViewById(R.id.row_tv);
            row_tv1 = itemView.findViewById(R.id.row_tv1);
            tv_serial = itemView.findViewById(R.id.tv_serial);
            tv_info = itemView.findViewById(R.id.tv_info);
            iv_image = itemView.findViewById(R.id.iv_image);
        }
    }

    /**
     * Holder for the shimmer layout shown for null list entries. onBindViewHolder leaves it
     * unbound.
     */
    private class LoadingViewHolder extends ViewHolder {
        ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);

            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);

        }
    }
}
