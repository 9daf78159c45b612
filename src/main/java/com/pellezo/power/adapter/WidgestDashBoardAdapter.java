/*
 * Declares a dashboard widget adapter whose getItemCount returns 0, so RecyclerView never creates
 * or binds any of its rows. The list is final and starts empty, and onBindViewHolder does nothing.
 * The section holder classes, for categories, offers, brands, make and frequent items along with
 * their loading variants, only pass their view up to MyViewHolder.
 */
package com.pellezo.power.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.model.WidgetsModel;

import java.util.ArrayList;

public class WidgestDashBoardAdapter extends RecyclerView.Adapter<WidgestDashBoardAdapter.MyViewHolder> {

    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    /**
     * Final and created empty; nothing in this class adds entries to it.
     */
    private final ArrayList<WidgetsModel> widgetsArrayList = new ArrayList<>();

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Builds a holder with no view, and RecyclerView only calls this when getItemCount reports
        // rows.
        return new MyViewHolder(null);
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the same convention as the byte adapter, where a null entry selects the loading
        // type.
        return widgetsArrayList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // Always zero, whatever widgetsArrayList holds.
        return 0;
    }

    /**
     * A common base type so that any of the section holders below can be returned as the adapter's
     * holder type.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class CategoriesHolder extends MyViewHolder {

        public CategoriesHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class CategoriesLoadingHolder extends MyViewHolder {

        public CategoriesLoadingHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class OffersHolder extends MyViewHolder {

        public OffersHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class OffersLoadingHolder extends MyViewHolder {

        public OffersLoadingHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class ExcluiveBrandsHolder extends MyViewHolder {

        public ExcluiveBrandsHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class BrandsHoler extends MyViewHolder {

        public BrandsHoler(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class BrandsLoadingHoler extends MyViewHolder {

        public BrandsLoadingHoler(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class BrandsTagHolder extends MyViewHolder {

        public BrandsTagHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class MakeHolder extends MyViewHolder {

        public MakeHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class MakeLoadingHolder extends MyViewHolder {

        public MakeLoadingHolder(@NonNull View itemView) {
            super(itemView);
        }
    }


    public class FrequentHolder extends MyViewHolder {

        public FrequentHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class FrequentLoadingHolder extends MyViewHolder {

        public FrequentLoadingHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
