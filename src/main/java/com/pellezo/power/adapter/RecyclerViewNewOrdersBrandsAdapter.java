/*
 * Shows a searchable list of brand cards, each with a logo loaded through the supplied Picasso
 * instance, and shows the brand name as text when the logo cannot be loaded. The constructor's
 * full list is kept in brandsModels, while filteredArrayList is the list the rows bind to and
 * count. The Filter rebuilds filteredArrayList from brandsModels and swaps it in during
 * publishResults, then refreshes the whole list. Tapping a card opens NewCustomerOrderActivity
 * with the brand name as an extra.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.pellezo.power.R;
import com.pellezo.power.activities.NewCustomerOrderActivity;
import com.pellezo.power.model.BrandsModel;

import java.util.ArrayList;

public class RecyclerViewNewOrdersBrandsAdapter extends RecyclerView.Adapter<RecyclerViewNewOrdersBrandsAdapter.ItemHolder> implements Filterable {

    Context context;
    private int brandSize;
    private String from;
    /**
     * Full, unfiltered list; every search scans this one, so clearing the query always brings back
     * all brands.
     */
    private ArrayList<BrandsModel> brandsModels;
    /**
     * The rows shown and counted. It starts as the same list object as brandsModels and is
     * replaced by each published filter result.
     */
    private ArrayList<BrandsModel> filteredArrayList;

    Picasso picasso;

    public RecyclerViewNewOrdersBrandsAdapter(ArrayList<BrandsModel> brandsModels,
            Context context, String from, Picasso picasso) {
        this.brandsModels = brandsModels;
        this.context = context;
        this.from = from;
        this.brandSize = brandsModels.size();
        this.picasso = picasso;
        this.filteredArrayList = brandsModels;
    }

    @Override
    public RecyclerViewNewOrdersBrandsAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_brands, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, final int position) {


        final BrandsModel brandsModel = filteredArrayList.get(position);
        // Spaces are percent-encoded before loading, so a path such as "my logo.png" becomes
        // "my%20logo.png".
        final String mBrandImage =  brandsModel.getIMAGEURL().replace(" ", "%20");

        // Holders are recycled, so the name label is first reset to its layout defaults; otherwise
        // a row that fell back to text earlier would keep showing an old brand name over a new
        // logo.
        holder.brandNameTxt.setVisibility(holder.defaultNameVisibility);
        holder.brandNameTxt.setText(holder.defaultNameText);

        try {
            // fit() sizes the image to logoView's bounds, and the callback runs when the
            // asynchronous load finishes.
            picasso.load(mBrandImage).fit().into(holder.logoView, new Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(Exception e) {
                    // Fall back to the brand name when the logo cannot be loaded
                    holder.brandNameTxt.setVisibility(View.VISIBLE);
                    holder.brandNameTxt.setText(brandsModel.getBRANDNAME());
                }
            });
        } catch (Exception e) {
            // An exception thrown while starting the load gets the same text fallback as an
            // asynchronous load error.
            e.printStackTrace();
            holder.brandNameTxt.setVisibility(View.VISIBLE);
            holder.brandNameTxt.setText(brandsModel.getBRANDNAME());

        }

        holder.cv_brands.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras tell NewCustomerOrderActivity that the request came from the brand
                // list and which brand was picked.
                context.startActivity(new Intent(context, NewCustomerOrderActivity.class).putExtra("from", "newBrands").putExtra("from_extra", brandsModel.getBRANDNAME()));
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list and returns 0 while it is null.
        return this.filteredArrayList == null ? 0 : this.filteredArrayList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                FilterResults filterResults = new FilterResults();

                final String searchedString = charSequence.toString();

                // An empty query skips matching and publishes brandsModels itself, the same list
                // object, so every brand is shown again.
                if (charSequence.length() > 0) {

                    final ArrayList<BrandsModel> filteredList = new ArrayList<>();

                    // Runs on the Filter's worker thread and only reads brandsModels.
                    for (int i = 0; i < brandsModels.size(); i++) {
                        final String brand = brandsModels.get(i).getBRANDNAME();

                        // Case-insensitive substring match on the brand name: the query "ab"
                        // becomes "AB", which is found in both "ABX" and "CABIN".
                        if (brand.toUpperCase().contains(searchedString.toUpperCase())) {
                            filteredList.add(brandsModels.get(i));
                        }
                    }

                    filterResults.count = filteredList.size();
                    filterResults.values = filteredList;
                } else {
                    filterResults.count = brandsModels.size();
                    filterResults.values = brandsModels;
                }

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

                // Runs on the UI thread. The cast holds because both branches of performFiltering
                // store an ArrayList<BrandsModel>.
                filteredArrayList = (ArrayList<BrandsModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        CardView cv_brands;
        TextView brandNameTxt;
        ImageView logoView;
        private final int defaultNameVisibility;
        private final CharSequence defaultNameText;

        public ItemHolder(View itemView) {
            super(itemView);
            brandNameTxt = itemView.findViewById(R.id.tv);
            cv_brands = itemView.findViewById(R.id.cv_brands);
            logoView = itemView.findViewById(R.id.iv);
            // Captured from the freshly inflated layout so that onBindViewHolder can undo the
            // error fallback when the holder is reused.
            defaultNameVisibility = brandNameTxt.getVisibility();
            defaultNameText = brandNameTxt.getText();
        }
    }
}
