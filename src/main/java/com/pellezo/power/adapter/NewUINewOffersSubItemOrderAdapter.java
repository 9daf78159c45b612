/*
 * Renders the sub-items of one offer row as rows the user only views, showing part number,
 * description, brand, UOM, MRP and image. NewUINewOffersOrderAdapter creates it on each parent
 * bind and passes in its type and shared Picasso instance. As in the parent, a null list entry
 * selects the loading layout through getItemViewType and onCreateViewHolder and is left unbound.
 * Item rows hide the divider at the last position only, so the nested list ends without a trailing
 * line. It holds no listener and reports nothing back to the parent.
 */
package com.pellezo.power.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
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
import com.pellezo.power.model.SOStockDetailsNewModel;
import com.pellezo.power.utils.Util;

import ezy.ui.view.NumberStepper;

import java.util.ArrayList;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class NewUINewOffersSubItemOrderAdapter extends RecyclerView.Adapter<NewUINewOffersSubItemOrderAdapter.ViewHolder> {
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private final Context context;
    private final String mFrom;
    private final Util util_;
    private final Transformation transformation;
    public int count = 0;
    private final Picasso picasso;
    AppCompatActivity act;
    private BaseActivity baseActivity;
    /**
     * Holds the list passed in by the parent row; null entries are shown as loading rows.
     */
    private ArrayList<SOStockDetailsNewModel> arrayList = new ArrayList<>();
    private String types;

    private String type = "";

    public NewUINewOffersSubItemOrderAdapter(Context context, ArrayList<SOStockDetailsNewModel> arrayList, String mFrom, AppCompatActivity act, String type, Picasso picasso) {
        this.context = context;

        this.arrayList = arrayList;
        this.mFrom = mFrom;
        this.act = act;
        // Built from the context to round MRP values to two decimals.
        this.util_ = new Util(context);
        this.type = type;
        this.picasso=picasso;
        // Rounded corners with radius and margin of 5, shared by every image load in this nested
        // list.
        this.transformation = new RoundedCornersTransformation(5, 5);

    }

    @Override
    public int getItemViewType(int position) {

        // Null entries become loading rows, matching the parent adapter's convention.
        if (arrayList.get(position) == null)
            return VIEW_TYPE_LOADING;
        else
            return VIEW_TYPE_ITEM;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        if (viewType == VIEW_TYPE_ITEM) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_offers_list, parent, false);
            return new MyViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_shimmer_order_search_new, parent, false);
            return new LoadingViewHolder(itemView);
        }
        // Reached only for a view type other than 0 or 1, which getItemViewType never returns.
        return null;

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        try {
            if (holder instanceof MyViewHolder) {

                final MyViewHolder myViewHolder = (MyViewHolder) holder;
                final SOStockDetailsNewModel soStockDetailsNewModel = arrayList.get(position);


                // Starts at 0.0, so if reading or rounding the MRP throws, the row shows 0.00.
                Double aDouble =0.0;
                try {
                    aDouble = util_.roundTwoDecimals(soStockDetailsNewModel.getMrp());

                } catch (Exception e) {
                }

                // The uom_ format string receives the package UOM as its argument.
                myViewHolder.row_tv2.setText(context.getResources().getString(R.string.uom_, String.valueOf(soStockDetailsNewModel.getPackageUom())));
                myViewHolder.row_tv4.setText(context.getResources().getString(R.string.qty_,"1"));
                // row_tv3 is always hidden in sub-item rows.
                myViewHolder.row_tv3.setVisibility(View.GONE);
                // Shows the MRP through the mrp_ format string, to two decimals, e.g. 99.5 becomes
                // "99.50".
                myViewHolder.row_tv4.setText(context.getResources().getString(R.string.mrp_,String.format("%.2f", aDouble)));
                myViewHolder.row_tv1.setText(soStockDetailsNewModel.getPartNumber());
                myViewHolder.tv_parts_name.setText(soStockDetailsNewModel.getItemDescription());
                myViewHolder.tv_brand.setText(soStockDetailsNewModel.getBrandName());


                // getImagePath must not return null, since isEmpty is called on it directly.
                if (!soStockDetailsNewModel.getImagePath().isEmpty()) {

                    try {

                        // The air-filter drawable is used both as placeholder and as error image,
                        // with centerInside and the shared rounded-corners transformation.
                        picasso.load(soStockDetailsNewModel.getImagePath())
                                .error((context.getResources().getDrawable(R.drawable.air_filter_copy)))
                                .placeholder(context.getResources().getDrawable(R.drawable.air_filter_copy))
                                .centerInside()
                                .transform(transformation)
                                .into(myViewHolder.iv_image);


                    } catch (Throwable e) {

                        // If setting up the load throws, the row falls back to the default
                        // drawable.
                        e.printStackTrace();

                        myViewHolder.iv_image.setImageDrawable(context.getResources().getDrawable(R.drawable.air_filter_copy));


                    }

                } else {

                    // Cancelling stops an earlier load started for this recycled ImageView from
                    // later replacing the default image.
                    picasso.cancelRequest(myViewHolder.iv_image);
                    myViewHolder.iv_image.setImageDrawable(context.getResources().getDrawable(R.drawable.air_filter_copy));
                }

                // Hide the divider below the last item
                if(position==arrayList.size()-1){

                    myViewHolder.v1.setVisibility(View.GONE);
                }
                else {

                    // A holder that was last in the list can be reused at another position, so the
                    // divider must be shown again here. With four items, only position 3 hides it.
                    myViewHolder.v1.setVisibility(View.VISIBLE);
                }

            } else if (holder instanceof LoadingViewHolder) {

            }


        } catch (Resources.NotFoundException e) {
            // Exceptions are printed and swallowed, leaving the row with whatever was bound before
            // the throw.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public int getItemCount() {

        // A null list yields zero rows.
        return arrayList == null ? 0 : arrayList.size();
    }

    public int dpToPx(int dp) {
        // Uses the system display density and truncates, e.g. 3 dp at density 1.5 gives 4.5, which
        // becomes 4 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);

        }
    }


    /**
     * Views for a sub-item row, looked up once and kept in final fields for reuse across binds.
     */
    public class MyViewHolder extends ViewHolder {
        private final TextView row_tv2,row_tv3;
        private final TextView row_tv4;
        private final NumberStepper ns;
        private final TextView tv_brand, tv_parts_name, row_tv1;
        private final ImageView iv_image;
        private final View v1;


        private MyViewHolder(View itemView) {
            super(itemView);

            tv_brand = itemView.findViewById(R.id.tv_brand);
            tv_parts_name = itemView.findViewById(R.id.tv_parts_name);
            row_tv1 = itemView.findViewById(R.id.row_tv1);
            row_tv2 = itemView.findViewById(R.id.row_tv2);
            row_tv3 = itemView.findViewById(R.id.row_tv3);
            row_tv4 = itemView.findViewById(R.id.row_tv4);
            ns = itemView.findViewById(R.id.ns);
            v1 = itemView.findViewById(R.id.v1);
            iv_image = itemView.findViewById(R.id.iv_image);


        }
    }

    /**
     * Holder for the shimmer layout used for null entries; onBindViewHolder leaves it unbound.
     */
    private class LoadingViewHolder extends ViewHolder {
        ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);

            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);

        }
    }
}
