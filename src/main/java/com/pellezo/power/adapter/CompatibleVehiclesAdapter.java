/*
 * Shows compatible-vehicle rows in a RecyclerView, with one of two row layouts picked once for the
 * whole list by the constructor's choice value. onCreateViewHolder builds the holder subtype that
 * matches choice, and onBindViewHolder checks which subtype it got to decide which model fields go
 * into which text views. Both holder subtypes extend the shared Holder base so the adapter can use
 * one generic type.
 */
package com.pellezo.power.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.model.HashMapModel;

import java.util.ArrayList;

public class CompatibleVehiclesAdapter extends RecyclerView.Adapter<CompatibleVehiclesAdapter.Holder> {
    /**
     * Rows to show, kept by reference; a null list gives an item count of zero.
     */
    private final ArrayList<HashMapModel> arrayLists;

    /**
     * Fixed per adapter: 0 gives the row_model_code layout and ItemHolder, while any other value
     * gives row_model_code_ and ItemHolder1, and only 1 also centres two columns.
     */
    private final int choice;

    public CompatibleVehiclesAdapter(ArrayList<HashMapModel> arrayLists, int choice) {
        this.arrayLists = arrayLists;
        this.choice = choice;
    }

    /**
     * Ignores viewType and inflates with the parent but without attaching, so the row's XML layout
     * params apply while RecyclerView still adds the view itself.
     */
    @NonNull
    @Override
    public CompatibleVehiclesAdapter.Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view;
        if (choice == 0) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_model_code, viewGroup, false);
            return new ItemHolder(view);
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_model_code_, viewGroup, false);
            return new ItemHolder1(view);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull CompatibleVehiclesAdapter.Holder holder, int i) {
        // The holder's class, fixed earlier by choice, decides which binding branch runs.
        if (holder instanceof ItemHolder) {
            final HashMapModel model = arrayLists.get(i);
            ItemHolder itemHolder = (ItemHolder) holder;
            itemHolder.tv2.setText(model.getNameOne());
            itemHolder.tv3.setText(model.getNameTwo());
            // The flag decides which of two text views shows the name: true puts it in tv1 and
            // shows the extra view, false puts it in tv1_2 and hides that view with GONE so it
            // takes no space.
            if (model.isFlag()) {
                itemHolder.tv1.setText(model.getName());
                itemHolder.view.setVisibility(View.VISIBLE);
            } else {
                itemHolder.tv1_2.setText(model.getName());
                itemHolder.view.setVisibility(View.GONE);
            }
        } else if (holder instanceof ItemHolder1) {
            final HashMapModel model = arrayLists.get(i);
            ItemHolder1 itemHolder = (ItemHolder1) holder;
            itemHolder.tv1.setText(model.getNameOne());
            itemHolder.tv2.setText(model.getNameTwo());
            itemHolder.tv3.setText(model.getNameThree());
            // Centring happens only for choice 1; other non-zero choices keep the alignment from
            // the layout.
            if (choice == 1) {
                itemHolder.tv2.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                itemHolder.tv3.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            }
        }
    }

    @Override
    public int getItemCount() {
        return arrayLists == null ? 0 : arrayLists.size();
    }

    /**
     * Each position is its own view type, so RecyclerView reuses a holder only for the same
     * position, for example a holder made for row 3 is never rebound to row 4.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Shared base type so the adapter's generic parameter covers both holder subtypes.
     */
    public class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);

        }
    }

    public class ItemHolder extends Holder {

        protected TextView tv1, tv2, tv3, tv1_2;
        private final View view;

        public ItemHolder(View v) {
            super(v);
            tv1 = v.findViewById(R.id.tv1);
            tv2 = v.findViewById(R.id.tv2);
            tv3 = v.findViewById(R.id.tv3);
            tv1_2 = v.findViewById(R.id.tv1_2);
            view = v.findViewById(R.id.view);
        }
    }

    /**
     * Looks up only tv1, tv2 and tv3; the other declared fields are never assigned here.
     */
    public class ItemHolder1 extends Holder {

        protected TextView tv1, tv2, tv3, tv1_2;
        private View view;

        public ItemHolder1(View v) {
            super(v);
            tv1 = v.findViewById(R.id.tv1);
            tv2 = v.findViewById(R.id.tv2);
            tv3 = v.findViewById(R.id.tv3);
        }
    }
}
