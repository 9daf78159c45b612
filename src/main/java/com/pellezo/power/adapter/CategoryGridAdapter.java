/*
 * Shows categories as tiles with a name and a logo, which Picasso fetches when the logo path is a
 * web address. Null entries in the list are loading placeholders: getItemViewType gives them the
 * loading type, and binding leaves them untouched. A tap on a tile goes to one of two host
 * callbacks, chosen by the host's class in the constructor. Dashboard and view-all hosts receive
 * the CategoryModel through ActionCall, and every other host receives the adapter position through
 * ItemClickPosition.
 */
package com.pellezo.power.adapter;

import android.content.Context;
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
import com.pellezo.power.R;
import com.pellezo.power.activities.NewUIDashboardAct;
import com.pellezo.power.activities.NewUIViewAllSelectionItemsActivity;
import com.pellezo.power.interfaces.ItemClickPosition;
import com.pellezo.power.model.CategoryModel;

import java.util.ArrayList;

public class CategoryGridAdapter extends RecyclerView.Adapter<CategoryGridAdapter.MyViewHolder> {

    private final ArrayList<CategoryModel> categoryModels;
    private final Context context;
    private final Picasso picasso;
    private final int VIEW_TYPE_ITEM = 0, VIEW_TYPE_LOADING = 1;

    public interface ItemListener {
        void intent(String length, String prod_name);
    }

    public interface ActionCall {
        void intent(CategoryModel categoryModel_);
    }

    private ItemClickPosition listener = null;
    private ActionCall listener_ = null;

    /**
     * The host must implement the interface its class is matched to, because the casts are
     * unguarded and a mismatch throws here. Exactly one of listener and listener_ ends up
     * non-null.
     */
    public CategoryGridAdapter(ArrayList<CategoryModel> categoryModels, Context context, Picasso picasso) {
        this.categoryModels = categoryModels;
        this.context = context;
        this.picasso = picasso;
        if (context instanceof NewUIViewAllSelectionItemsActivity || context instanceof NewUIDashboardAct) {
            this.listener_ = (ActionCall) context;
        } else {
            this.listener = (ItemClickPosition) context;
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // The dashboard gets the new-UI tile layout and every other host gets the older tile.
        // The loading view type is given a LoadingHolder and every other view type an ItemHolder.
        if (context instanceof NewUIDashboardAct) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_new_ui_categories_tile, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_categories_tile, parent, false);
        }
        if (viewType == VIEW_TYPE_LOADING) {
            return new LoadingHolder(view);
        }
        return new ItemHolder(view);
    }

    /**
     * Overwritten on each onBindViewHolder call, so it refers to the most recently bound item
     * tile, not to any particular row.
     */
    private ItemHolder holder;

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        if (holder instanceof ItemHolder) {
            this.holder = (ItemHolder) holder;
            CategoryModel categoryModel = categoryModels.get(position);
            this.holder.nametxt.setText(categoryModel.getAggregate());
            String path = categoryModel.getAggregate_logo();
            System.out.println("path = " + categoryModel.getAggregate_logo());
            // Only paths containing "http" are loaded. A null or other path skips Picasso, so the
            // image view keeps what it showed before, which on a recycled tile is the previous
            // category's logo. Both callbacks only print the outcome.
            if (path != null && path.contains("http")) {
                try {
                    picasso.load(Uri.parse(path)).into(this.holder.logoView, new Callback() {
                        @Override
                        public void onSuccess() {
                            System.out.println("succc");
                        }

                        @Override
                        public void onError(Exception e) {
                            e.printStackTrace();
                            System.out.println("errorr");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty. getItemViewType and binding still index categoryModels
        // directly and rely on RecyclerView only asking for positions below this count.
        return categoryModels == null ? 0 : categoryModels.size();
    }

    @Override
    public int getItemViewType(int position) {
        return categoryModels.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes whenever items before it are
        // inserted or removed.
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class ItemHolder extends MyViewHolder {
        TextView nametxt;
        View cl_brands;
        ImageView logoView;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            nametxt = itemView.findViewById(R.id.tv);
            cl_brands = itemView.findViewById(R.id.cl_brands);
            logoView = itemView.findViewById(R.id.iv);
            // The position is read at tap time. listener is tried first, and because the
            // constructor sets only one of the two, the listener_ branch serves the dashboard and
            // view-all hosts.
            cl_brands.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClicked(getAdapterPosition());
                    } else if (listener_ != null) {
                        listener_.intent(categoryModels.get(getAdapterPosition()));
                    }
                }
            });
        }
    }

    private class LoadingHolder extends MyViewHolder {
        public LoadingHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
