/*
 * Lists selectable values as checkboxes and keeps the checked set persisted through
 * SyncSharedPreferencesHelper, under the key formed from choice (for example "3" for choice 3).
 * The constructor loads the saved set into memory, and binding checks each box from that set. Each
 * toggle updates the set, writes the whole set back and then calls SelectionInterface.setCount.
 * Null entries in the list are shown as shimmer loading rows. Values are held in HashSets, so
 * checking the same value twice stores it once.
 */
package com.pellezo.power.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.model.CheckBoxModel;
import com.pellezo.power.model.mastersList.EdgesItem;
import com.pellezo.power.utils.SyncSharedPreferencesHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

public class CheckBoxListAdapter extends RecyclerView.Adapter<CheckBoxListAdapter.ItemHolder> {

    /**
     * May contain null entries, which getItemViewType turns into loading rows.
     */
    private ArrayList<EdgesItem> dropdownModelArrayList = new ArrayList<>();
    private final int VIEW_TYPE_ITEM = 0, VIEW_TYPE_LOADING = 1;
    private final HashSet<String> stringArrayList = new HashSet<>();
    private final HashSet<Integer> integerArrayList = new HashSet<>();
    private final Integer choice;
    private final SelectionInterface selectionInterface;
    private final SyncSharedPreferencesHelper syncSharedPreferencesHelper;

    public interface SelectionInterface {
        void setCount(boolean isAdd);
    }

    /**
     * getModelValue must return a non-null collection of Strings, or of Integers for choice 4,
     * since addAll throws on null and the cast is not checked element by element.
     */
    public CheckBoxListAdapter(ArrayList<EdgesItem> dropdownModelArrayList, SyncSharedPreferencesHelper syncSharedPreferencesHelper, int choice, SelectionInterface selectionInterface) {
        this.syncSharedPreferencesHelper = syncSharedPreferencesHelper;
        this.dropdownModelArrayList = dropdownModelArrayList;
        this.choice = choice;
        // choice 4 stores its selections as integers, every other choice as strings
        if (choice != 4) {
            stringArrayList.addAll((Collection<? extends String>) syncSharedPreferencesHelper.getModelValue(choice + ""));
        } else {
            integerArrayList.addAll((Collection<? extends Integer>) syncSharedPreferencesHelper.getModelValue(choice + ""));
        }
        this.selectionInterface = selectionInterface;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            // Both row layouts inflate with no parent, so their root layout_ attributes are not
            // applied.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_new_ui_new_check_items, null);
            return new ViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_new_check_items_shimmer, null);
            return new LoadingHolder(view);
        }
        // getItemViewType only produces the two types above, so this null is not reached.
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return dropdownModelArrayList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        try {
            if (holder instanceof ViewHolder) {
                ViewHolder holder1 = ((ViewHolder) holder);
                // The check state is recomputed from the in-memory set on each bind instead of
                // trusting the model, so recycled rows reflect the saved selection. For choice 4
                // the value is parsed, so "12" matches the stored integer 12; a non-numeric value
                // throws, and the catch below leaves the row unbound.
                CheckBoxModel model = dropdownModelArrayList.get(position).getCheckBoxModel();
                if (choice != 4) {
                    model.setCheck(stringArrayList.contains(model.getValue()));
                } else {
                    model.setCheck(integerArrayList.contains(Integer.valueOf(model.getValue())));
                }
                // The change listener is already attached, so this fires it whenever a recycled
                // box changes state. The set already agrees with the new state, so the save writes
                // the same contents, but setCount(true) is still called.
                holder1.rowCheckCheckBox.setChecked(model.isCheck());
                holder1.rowCheckCheckBox.setText(model.getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return dropdownModelArrayList == null ? 0 : dropdownModelArrayList.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        public ItemHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class ViewHolder extends ItemHolder {
        protected CheckBox rowCheckCheckBox;


        public ViewHolder(final View itemView) {
            super(itemView);
            rowCheckCheckBox = itemView.findViewById(R.id.row_check_checkBox);

            // Attached once per holder, so it resolves the position at the moment of the change,
            // not at bind time.
            rowCheckCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    CheckBoxModel model = dropdownModelArrayList.get(position).getCheckBoxModel();
                    if (isChecked) {
                        if (choice != 4) {
                            stringArrayList.add(model.getValue());
                            syncSharedPreferencesHelper.setModelValue(stringArrayList, ""+String.valueOf(choice));
                        } else {
                            integerArrayList.add(Integer.valueOf(model.getValue()));
                            syncSharedPreferencesHelper.setModelValue(integerArrayList, ""+String.valueOf(choice));
                        }
                    } else {
                        if (choice != 4) {
                            stringArrayList.remove(model.getValue());
                            syncSharedPreferencesHelper.setModelValue(stringArrayList, ""+String.valueOf(choice));
                        } else {
                            integerArrayList.remove(Integer.valueOf(model.getValue()));
                            syncSharedPreferencesHelper.setModelValue(integerArrayList, ""+String.valueOf(choice));
                        }
                    }
                    // Called with true for both checking and unchecking, after the updated set has
                    // been saved.
                    selectionInterface.setCount(true);
                }
            });
        }
    }

    public class LoadingHolder extends ItemHolder {
        public LoadingHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

}
