/*
 * Renders brand, category and make lists in several layouts, picked by the integer choice given at
 * construction. Null list entries become shimmer placeholders, and real entries show a logo loaded
 * by Picasso or, without a URL, a text label. Taps go back to the hosting context, which must
 * implement ItemListener, together with the same choice, so one callback can serve every list
 * style. Category entries (choice 6) use a separate holder with capitalised names and a "No image"
 * label.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.DisplayMetrics;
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
import com.pellezo.power.activities.NewUIViewAllSelectionItemsActivity;
import com.pellezo.power.model.BrandsModel;
import com.pellezo.power.model.brandsList.EdgesItem;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class NewUIRecyclerViewNewOrdersBrandsAdapter extends RecyclerView.Adapter<NewUIRecyclerViewNewOrdersBrandsAdapter.MyViewHolder> {
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private ArrayList<EdgesItem> brandsModelsArrayList = new ArrayList<>();
    private final Context context;
    private final Picasso picasso;
    private ItemListener listener = null;
    MyViewHolder holder;
    /**
     * choice selects layouts and behaviour; 18 fixes item width from the screen, 6 selects the
     * category holder.
     */
    private Integer choice = 0,width=0,height=0;
    private Drawable placeholder = null;
    private Integer screenWidth;


    private final Transformation transformation;

    /**
     * The context is cast to ItemListener, and for choice 18 also to
     * NewUIViewAllSelectionItemsActivity, so it must be both for that mode.
     */
    public NewUIRecyclerViewNewOrdersBrandsAdapter(ArrayList<EdgesItem> list,
                                                   Context context, Picasso picasso, Integer choice,
                                                   Integer width, Integer height) {
        brandsModelsArrayList = list;
        this.context = context;
        this.picasso = picasso;
        this.listener = (ItemListener) context;
        this.choice = choice;
        this.width = width;
        this.height = height;
        placeholder = new ColorDrawable(context.getResources().getColor(R.color.pale_grey));
        transformation = new RoundedCornersTransformation(5, 5);
        if (choice == 18) {
            DisplayMetrics metrics = new DisplayMetrics();
            ((NewUIViewAllSelectionItemsActivity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Screen width is read only for choice 18, the only mode that uses it in
            // onBindViewHolder.
            screenWidth = metrics.widthPixels;
        }
    }

    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Layout choice must agree between item and loading views for each mode. Choice 6 alone
        // creates ItemHolder1, and every other mode creates ItemHolder.
        switch (viewType) {
            case VIEW_TYPE_ITEM:
                // Checked first: category mode gets its own layout and holder type.
                if (choice == 6){
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_all_categories, parent, false);
                    return new ItemHolder1(view);
                } else if (choice == -1) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recent_row, parent, false);
                    return new ItemHolder(view);
                } else if (choice == 1 || choice == 2) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_makes_, parent, false);
                } else if (choice == 14){
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_brands_value, parent, false);
                } else if (choice == 15){
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_brands__, parent, false);
                }  else {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_brands_, parent, false);
                }
                return new ItemHolder(view);

            case VIEW_TYPE_LOADING:

                // Shimmer layouts mirror the item layouts for choices 6, -1 and 1. Every other
                // choice, including 2, 14 and 15, uses the generic brands shimmer.
                if (choice == 6)
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_all_categories_shimmer, parent, false);
                else if (choice == -1)
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recent_row_shimmer, parent, false);
                else if (choice == 1)
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_makes_shimmer, parent, false);
                else
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_brands_shimmer, parent, false);
                return new LoadingHolder(view);
        }
        return null;
    }


    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder viewHolder, int i) {
        // Applies to loading holders too, so in mode 18 shimmer cells get the same width as real
        // tiles.
        this.holder = viewHolder;
        if (choice == 18) {
            // About three and a half tiles fit across the screen, hinting at horizontal scrolling.
            // Example: widthPixels 1080 gives (1080 - 14) / 3.5 = 304.57, truncated to 304px.
            int w = (int) ((screenWidth - 14) / 3.5);
            ViewGroup.LayoutParams params = this.holder.itemView.getLayoutParams();
            params.width = w;
            this.holder.itemView.setLayoutParams(params);
        }
        if (viewHolder instanceof ItemHolder) {
            ItemHolder itemHolder = (ItemHolder) viewHolder;

            final BrandsModel brandsModel = brandsModelsArrayList.get(i).getBrandsModel();
            String imageurl = brandsModel.getIMAGEURL();

            if (!imageurl.isEmpty()) {
                itemHolder.brandNameTxt.setText("");
                // The holder is kept out of the recycle pool while its image loads. The text
                // branch turns recycling back on, because a holder can be rebound to either kind
                // of item.
                holder.setIsRecyclable(false);
                try {
                    // The placeholder drawable shows until the download finishes. The callback
                    // handles nothing, so a failed load leaves the placeholder in place.
                    picasso.load(Uri.parse(imageurl)).placeholder(R.drawable.widget_placeholder).into(itemHolder.logoView, new Callback() {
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
                // Clearing the image to transparent stops a logo from the holder's previous item
                // showing beside this item's name.
                holder.setIsRecyclable(true);
                itemHolder.logoView.setImageResource(android.R.color.transparent);
                itemHolder.brandNameTxt.setText(brandsModel.getBRANDNAME());
            }


            // Exclusive and regular brands reach the same callback; the listener tells the modes
            // apart by the choice passed in.
            itemHolder.cl_brands.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (brandsModel.getExclusive()) {
                        listener.intent(brandsModel, choice);
                    } else {
                        listener.intent(brandsModel, choice);
                    }
                }
            });


        } else if (viewHolder instanceof ItemHolder1) {
            ItemHolder1 itemHolder1 = (ItemHolder1) viewHolder;
            final BrandsModel brandsModel = brandsModelsArrayList.get(i).getBrandsModel();
            String imageurl = brandsModel.getIMAGEURL();

            // Multi-word category names may wrap to two lines, and single words stay on one line.
            if (brandsModel.getBRANDNAME().contains(" ")) {
                itemHolder1.brandNameTxt.setMaxLines(2);
            } else {
                itemHolder1.brandNameTxt.setMaxLines(1);
            }
            String text = brandsModel.getBRANDNAME();
            itemHolder1.brandNameTxt.setText(capitalize(text));

            // tv1 holds the "No image" label; it is blanked when a logo is expected and filled
            // when there is none.
            if (!imageurl.isEmpty()) {
                itemHolder1.tv1.setText("");
                holder.setIsRecyclable(false);
                try {
                    // centerInside with fit scales the logo to fit entirely within the view
                    // without cropping, and noFade shows it at once.
                    picasso.load(Uri.parse(imageurl)).fit().centerInside().noFade().placeholder(R.drawable.widget_placeholder).into(itemHolder1.logoView, new Callback() {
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
                holder.setIsRecyclable(true);
                itemHolder1.logoView.setImageResource(android.R.color.transparent);
                itemHolder1.tv1.setText("No image\n available");
            }


            itemHolder1.cl_brands.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.intent(brandsModel, choice);
                }
            });
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Null entries signal rows still loading, so the list can be padded with nulls to show
        // shimmers.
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
        TextView brandNameTxt, tv1;
        View cl_brands;

        public ItemHolder(View view) {
            super(view);
            tv1 = (TextView) view.findViewById(R.id.tv1);
            brandNameTxt = (TextView) view.findViewById(R.id.tv);
            cl_brands = view.findViewById(R.id.cl_brands);
            logoView = (ImageView) view.findViewById(R.id.iv);

        }
    }

    /**
     * Same views as ItemHolder, but a distinct type so onBindViewHolder can pick the category
     * binding path.
     */
    public class ItemHolder1 extends MyViewHolder {
        ImageView logoView;
        TextView brandNameTxt, tv1;
        View cl_brands;

        public ItemHolder1(View view) {
            super(view);

            tv1 = (TextView) view.findViewById(R.id.tv1);
            brandNameTxt = (TextView) view.findViewById(R.id.tv);
            cl_brands = view.findViewById(R.id.cl_brands);
            logoView = (ImageView) view.findViewById(R.id.iv);
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View view) {
            super(view);
        }
    }


    public interface ItemListener {
        void intent(BrandsModel brandsModel, int choice);
    }

    public boolean isValidURL(String url) {
        URL u = null;

        try {
            u = new URL(url);
            u.toURI();
        } catch (MalformedURLException e) {
            return false;
        } catch (URISyntaxException e) {
            return false;
        }
        return true;
    }

    public int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    // capitalize all words in a string
    private String capitalize(final String line) {
        StringBuffer buf = new StringBuffer();
        // Each run of letters counts as a word, matched case-insensitively; digits, spaces and
        // punctuation separate words and are copied unchanged.
        Pattern p = Pattern.compile("([a-z])([a-z]*)", Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(line);
        while (m.find()) {
            // First letter upper-cased, rest lower-cased: "SAMSUNG galaxy 3d" becomes "Samsung
            // Galaxy 3D". The replacement contains only letters, so no '$' or '\' escaping is
            // needed.
            m.appendReplacement(buf, m.group(1).toUpperCase() + m.group(2).toLowerCase());
        }
        // appendTail adds whatever follows the last match, such as trailing digits or punctuation.
        return m.appendTail(buf).toString();
    }

}
