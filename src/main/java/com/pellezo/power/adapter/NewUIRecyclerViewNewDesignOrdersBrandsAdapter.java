/*
 * Shows brand tiles from a list of EdgesItem, each wrapping a BrandsModel, with null entries drawn
 * as shimmer placeholders. The integer choice given at construction selects the layouts. A choice
 * of 6 uses a category layout bound through ItemHolder1, 14 and 16 use layouts bound through
 * ItemHolder2, and any other value uses the default brand layout with ItemHolder. Loading rows use
 * a category shimmer for 6 and a brand shimmer for everything else. A tile with an image URL shows
 * its logo through Picasso and is marked non-recyclable while it has one. The hosting Context must
 * implement ItemListener, which receives the tapped brand together with choice.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.pellezo.power.R;
import com.pellezo.power.model.BrandsModel;
import com.pellezo.power.model.brandsList.EdgesItem;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class NewUIRecyclerViewNewDesignOrdersBrandsAdapter extends RecyclerView.Adapter<NewUIRecyclerViewNewDesignOrdersBrandsAdapter.MyViewHolder> {
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private final Picasso picasso;
    private final Transformation transformation;
    private final Context context;
    private ArrayList<EdgesItem> brandsModelsArrayList = new ArrayList<>();
    private ItemListener listener = null;
    private Integer choice = 0;
    private Integer width = 0;
    private Integer height = 0;
    private Drawable placeholder = null;
    /**
     * Holds the holder most recently passed to onBindViewHolder. The bind steps call
     * setIsRecyclable through this field.
     */
    MyViewHolder holder;

    public NewUIRecyclerViewNewDesignOrdersBrandsAdapter(@NonNull ArrayList<EdgesItem> posts, Context context, Picasso picasso,
                                                         Integer choice, Integer width, Integer height) {
        this.brandsModelsArrayList = posts;
        this.context = context;
        this.picasso = picasso;
        // The cast throws ClassCastException during construction if the context does not implement
        // ItemListener.
        this.listener = (ItemListener) context;
        this.choice = choice;
        this.width = width;
        this.height = height;
        placeholder = new ColorDrawable(context.getResources().getColor(R.color.pale_grey));
        transformation = new RoundedCornersTransformation(10, 3);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            // The layout depends on choice, not on the item. Every real row in one adapter
            // instance therefore uses the same holder class, for example ItemHolder2 for both 14
            // and 16 with different layouts.
            if (choice == 6) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_all_new_categories, parent,
                        false);
                return new ItemHolder1(view);
            } else if (choice == 14) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_brands_mega_savings, parent,
                        false);
                return new ItemHolder2(view);
            } else if (choice == 16) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_exclusive_combo, parent,
                        false);
                return new ItemHolder2(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_brands_new, parent,
                        false);
                return new ItemHolder(view);
            }
        } else if (viewType == VIEW_TYPE_LOADING) {
            // Only choice 6 has its own shimmer, so loading rows for 14, 16 and others share the
            // brand shimmer layout.
            View view = null;
            if (choice == 6)
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_all_categories_shimmer, parent,
                        false);
            else
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_brands_shimmer, parent,
                        false);

            return new LoadingHolder(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The holder is stored before the instanceof checks, so this.holder and holder refer to
        // the same object for the rest of this call.
        this.holder = holder;
        if (holder instanceof ItemHolder) {
            ItemHolder itemHolder = (ItemHolder) holder;
            EdgesItem edgesItem = brandsModelsArrayList.get(position) ;
            BrandsModel model=edgesItem.getBrandsModel();
            String imageUrl = model.getIMAGEURL();
            // A non-empty URL makes the tile show only the logo and clears the name. An empty URL
            // clears the logo to transparent and shows the brand name as text instead. Both
            // branches set both views, so a reused holder never shows the previous brand's data.
            if (!imageUrl.isEmpty()) {

                itemHolder.brandNameTxt.setText("");
                // setIsRecyclable(false) stops RecyclerView from reusing this holder while
                // Picasso's asynchronous load may still write into its ImageView. The empty-URL
                // branch sets it back to true.
                this.holder.setIsRecyclable(false);
                try {
                    // Uri.parse does not validate the string, so a bad URL fails inside Picasso
                    // and leaves widget_placeholder in view, since the callback does nothing on
                    // error. The try only catches exceptions thrown while the request is built.
                    picasso
                            .load(Uri.parse(imageUrl))
                            .placeholder(R.drawable.widget_placeholder)
                            .into(itemHolder.logoView, new Callback() {
                                @Override
                                public void onSuccess() {
                                }

                                @Override
                                public void onError(Exception e) {
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                this.holder.setIsRecyclable(true);
                itemHolder.logoView.setImageResource(android.R.color.transparent);
                itemHolder.brandNameTxt.setText(model.getBRANDNAME());
            }
            // A new click listener is set on every bind and captures this row's model, so a tap
            // reports the brand most recently bound to this holder.
            itemHolder.cl_brands.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (model.getExclusive())
                        listener.intent(model, choice);
                    else
                        listener.intent(model, choice);
                }
            });
        }

        // ItemHolder and ItemHolder2 are separate subclasses, so at most one of these two branches
        // runs for a holder. Testing this.holder here is the same as testing holder, because of
        // the assignment above.
        if (this.holder instanceof ItemHolder2) {
            ItemHolder2 itemHolder = (ItemHolder2) holder;
            EdgesItem edgesItem = brandsModelsArrayList.get(position) ;
            BrandsModel model=edgesItem.getBrandsModel();
            String imageUrl = model.getIMAGEURL();
            if (!imageUrl.isEmpty()) {
                itemHolder.brandNameTxt.setText("");
                this.holder.setIsRecyclable(false);
                try {
                    picasso
                            .load(Uri.parse(imageUrl))
                            .placeholder(R.drawable.widget_placeholder)
                            .into(itemHolder.logoView, new Callback() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onError(Exception e) {
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                this.holder.setIsRecyclable(true);
                itemHolder.logoView.setImageResource(android.R.color.transparent);
                itemHolder.brandNameTxt.setText(model.getBRANDNAME());
            }
            // For choice 16 the brand name is shown even when a logo loads, replacing the blank
            // text set above.
            if (choice == 16){
                itemHolder.brandNameTxt.setText(model.getBRANDNAME());
            }
            itemHolder.cl_brands.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (model.getExclusive())
                        listener.intent(model, choice);
                    else
                        listener.intent(model, choice);
                }
            });
        } else if (holder instanceof ItemHolder1) {
            ItemHolder1 itemHolder = (ItemHolder1) holder;
            EdgesItem edgesItem = brandsModelsArrayList.get(position) ;
            BrandsModel model=edgesItem.getBrandsModel();
            String imageUrl = model.getIMAGEURL();
            String brandname = model.getBRANDNAME();
            // Category tiles always show the name, capitalized. For example, "BABY CARE" becomes
            // "Baby Care".
            itemHolder.brandNameTxt.setText(capitalize(brandname));
            // A name containing a space may wrap to two lines, while a single word is held to one
            // line.
            if (model.getBRANDNAME().contains(" ")) {
                itemHolder.brandNameTxt.setMaxLines(2);
            } else {
                itemHolder.brandNameTxt.setMaxLines(1);
            }
            // Here the name stays visible regardless. Instead, tv1 is cleared when there is a logo
            // and reads "No image available" when there is not.
            if (!imageUrl.isEmpty()) {
                itemHolder.tv1.setText("");
                itemHolder.tv1.setText("");
                this.holder.setIsRecyclable(false);
                try {
                    // fit().centerInside() scales the logo to fit inside the ImageView's measured
                    // bounds without cropping, and noFade skips the fade-in.
                    picasso
                            .load(Uri.parse(imageUrl))
                            .fit()
                            .centerInside()
                            .noFade()
                            .placeholder(R.drawable.widget_placeholder)
                            .into(itemHolder.logoView, new Callback() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onError(Exception e) {
                                }
                            });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                this.holder.setIsRecyclable(true);
                itemHolder.logoView.setImageResource(android.R.color.transparent);
                itemHolder.tv1.setText("No image available");
            }

            itemHolder.cl_brands.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.intent(model, choice);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return brandsModelsArrayList == null ? 0 : brandsModelsArrayList.size();
    }

    // A null entry stands for a loading placeholder row
    @Override
    public int getItemViewType(int position) {
        return (brandsModelsArrayList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM);
    }

    public boolean isValidURL(String url) {
        try {
            URL u = new URL(url);
            u.toURI();
            return true;
        } catch (MalformedURLException e) {
            return false;
        } catch (URISyntaxException e) {
            return false;
        }
    }

    /**
     * Converts dp to pixels using the device-wide display density from Resources.getSystem(), not
     * this adapter's context. The result is truncated, so 10 dp at density 2.75 gives 27.5,
     * returned as 27.
     */
    public int dpToPx(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    // Upper-cases the first letter of each word and lower-cases the rest
    private String capitalize(String line) {
        StringBuffer stringBuffer = new StringBuffer();
        // Only ASCII letters a to z, in either case, form words. Digits and other characters split
        // words and are left unchanged, so "7UP drinks" becomes "7Up Drinks".
        Matcher matcher = Pattern.compile("([a-z])([a-z]*)", Pattern.CASE_INSENSITIVE).matcher(line);
        while (matcher.find())
            matcher.appendReplacement(stringBuffer, matcher.group(1).toUpperCase() + matcher.group(2).toLowerCase());
        // appendTail adds the text after the last match. A string with no letters therefore comes
        // back unchanged.
        return matcher.appendTail(stringBuffer).toString();
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so an item's id changes whenever rows are inserted or
        // removed before it.
        return position;
    }

    private class LoadingHolder extends MyViewHolder {

        public LoadingHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Common base for the loading and item holders, so the adapter can declare a single holder
     * type.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the views of a default brand tile. The three item holders look up the same view ids
     * and differ only in class, which is how onBindViewHolder picks the binding rules for each
     * layout.
     */
    public class ItemHolder extends MyViewHolder {
        View cl_brands;
        ImageView logoView;
        TextView tv1, brandNameTxt;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            tv1 = (TextView) itemView.findViewById(R.id.tv1);
            brandNameTxt = itemView.findViewById(R.id.tv);
            cl_brands = itemView.findViewById(R.id.cl_brands);
            logoView = itemView.findViewById(R.id.iv);
        }
    }

    public class ItemHolder1 extends MyViewHolder {
        View cl_brands;
        ImageView logoView;
        TextView tv1, brandNameTxt;

        public ItemHolder1(@NonNull View itemView) {
            super(itemView);
            tv1 = (TextView) itemView.findViewById(R.id.tv1);
            brandNameTxt = itemView.findViewById(R.id.tv);
            cl_brands = itemView.findViewById(R.id.cl_brands);
            logoView = itemView.findViewById(R.id.iv);
        }
    }

    public class ItemHolder2 extends MyViewHolder {
        View cl_brands;
        ImageView logoView;
        TextView tv1, brandNameTxt;

        public ItemHolder2(@NonNull View itemView) {
            super(itemView);
            tv1 = (TextView) itemView.findViewById(R.id.tv1);
            brandNameTxt = itemView.findViewById(R.id.tv);
            cl_brands = itemView.findViewById(R.id.cl_brands);
            logoView = itemView.findViewById(R.id.iv);
        }
    }

    /**
     * Receives the tapped brand together with the adapter's choice value, so a single host can
     * tell which layout variant the tap came from.
     */
    public interface ItemListener {
        void intent(BrandsModel brandsModel, int choice);
    }
}
