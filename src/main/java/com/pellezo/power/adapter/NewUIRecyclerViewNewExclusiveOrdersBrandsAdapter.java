/*
 * Shows a list of brands as tiles, either a logo or the brand name, with shimmer rows standing in
 * for entries not yet loaded. The activity that creates the adapter doubles as the click listener
 * and gets the tapped brand's model. Each bind stores its holder in a shared field, and getHeight
 * later reads that holder's tile height to size the surrounding layout.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.pellezo.power.R;
import com.pellezo.power.model.BrandsModel;
import com.pellezo.power.model.brandsList.EdgesItem;

import java.util.ArrayList;

public class NewUIRecyclerViewNewExclusiveOrdersBrandsAdapter extends RecyclerView.Adapter<NewUIRecyclerViewNewExclusiveOrdersBrandsAdapter.MyViewHolder> {
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder; a null
     * list entry maps to the loading type.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private ArrayList<EdgesItem> brandsModelsArrayList = new ArrayList<>();
    private final Context context;
    private ItemListener listener = null;
    private final Picasso picasso;
    /**
     * Last ItemHolder bound; getHeight measures it, so it is null until the first real item is
     * bound.
     */
    ItemHolder holder;
    private View view;
    /**
     * Only 0 and -1 allow the logo to be shown; any other value always shows the brand name as
     * text.
     */
    private Integer choice = 0;


    public NewUIRecyclerViewNewExclusiveOrdersBrandsAdapter(ArrayList<EdgesItem> list,
                                                            Context context, Picasso picasso, Integer choice) {
        brandsModelsArrayList = list;
        this.context = context;
        this.picasso = picasso;
        // The context must implement ItemListener, otherwise construction fails with a
        // ClassCastException.
        this.listener = (ItemListener) context;
        this.choice = choice;
    }

    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_ITEM:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_brands_dashboard_exclusive, parent, false);
                return new ItemHolder(view);

            case VIEW_TYPE_LOADING:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_brands_shimmer, parent, false);
                return new LoadingHolder(view);
        }
        return null;
    }


    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder viewHolder, int i) {
        // Loading holders need no binding, so only real items get content and a click handler.
        if (viewHolder instanceof ItemHolder) {
            holder = (ItemHolder) viewHolder;
            final BrandsModel brandsModel = brandsModelsArrayList.get(i).getBrandsModel();
            String imageURL = brandsModel.getIMAGEURL();
            // The logo path runs only for a non-empty URL and choice 0 or -1. The name text is
            // cleared so the logo stands alone, and it comes back if loading fails.
            if (!imageURL.isEmpty() && (choice==0 || choice==-1)) {
                holder.logoView.setVisibility(View.VISIBLE);
                holder.brandNameTxt.setText("");
                try {
                    // fit() scales the image to the ImageView's measured size, so Picasso defers
                    // the request until the view has been laid out.
                    picasso.load(Uri.parse(imageURL)).fit().into(holder.logoView, new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        // On a failed download the tile falls back to showing the brand name in
                        // place of the logo.
                        @Override
                        public void onError(Exception e) {
                            ((ItemHolder) viewHolder).brandNameTxt.setText(brandsModel.getBRANDNAME());
                        }
                    });
                } catch (Exception e) {
                    // A synchronous failure, such as a bad argument to load, gets the same text
                    // fallback as an asynchronous error.
                    e.printStackTrace();
                    holder.brandNameTxt.setText(brandsModel.getBRANDNAME());
                }
            } else {
                // With no logo, the image view is removed from layout so the name text takes its
                // space.
                holder.logoView.setVisibility(View.GONE);
                Log.e("-->", brandsModel.getBRANDNAME());
                holder.brandNameTxt.setText(brandsModel.getBRANDNAME());
            }


            // The listener is reattached on every bind so a recycled view reports the model now
            // bound to it.
            holder.cl_brands.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.intent_(brandsModel);
                }
            });
        }
    }


    @Override
    public int getItemViewType(int position) {
        return brandsModelsArrayList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }



    @Override
    public int getItemCount() {
        return brandsModelsArrayList == null ? 0 : brandsModelsArrayList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class LoadingHolder extends MyViewHolder {
        public LoadingHolder(View view) {
            super(view);


        }
    }

    public class ItemHolder extends MyViewHolder {
        ImageView logoView;
        TextView brandNameTxt;
        View cl_brands;

        public ItemHolder(View view) {
            super(view);

            brandNameTxt = (TextView) view.findViewById(R.id.tv);
            cl_brands = view.findViewById(R.id.cl_brands);
            logoView = (ImageView) view.findViewById(R.id.iv);

        }
    }

    public interface ItemListener {
        void intent_(BrandsModel brandsModel);

    }

    /**
     * Returns the last bound tile's height less a 6dp margin. If no item has been bound, holder is
     * null, the exception is caught, and the 120dp default is used instead.
     */
    public int getHeight() {

        try {
            return holder.cl_brands.getHeight() - dpToPx(6);

        } catch (Exception e) {

            return dpToPx(120);
        }
    }

    public int dpToPx(int dp) {
        // Uses the system display density; for example, at density 2.0, 6dp gives 12px and 120dp
        // gives 240px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View view) {
            super(view);
        }

    }
}
