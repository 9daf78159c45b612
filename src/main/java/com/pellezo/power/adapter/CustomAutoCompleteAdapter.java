/*
 * Supplies rows to an autocomplete view from a list of strings of the form "name~value", each row
 * showing the part before the tilde and, indented two spaces, the part after it. Filtering runs
 * through the inner ArrayFilter. On its first run it copies the current list into mOriginalValues
 * under mLock, and each later query is matched against that copy. publishResults then replaces
 * fullList with the matches, so getCount, getItem and getView see only those. The two listener
 * interfaces declare callbacks that take no arguments.
 */
package com.pellezo.power.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pellezo.power.R;

import java.util.ArrayList;
import java.util.List;

public class CustomAutoCompleteAdapter extends BaseAdapter implements Filterable {

    /**
     * Guards every copy of mOriginalValues, because Filter runs performFiltering on a worker
     * thread while the adapter is read on the UI thread.
     */
    private final Object mLock = new Object();
    Context context;
    private LayoutInflater mInflater;
    /**
     * The rows now shown. publishResults swaps this for a new list of matches, after which it no
     * longer refers to the list given to the constructor.
     */
    private List<String> fullList;
    /**
     * Null until the first filter run, then a fixed copy of the starting list. Later changes to
     * the caller's list are never seen by filtering.
     */
    private ArrayList<String> mOriginalValues;
    private ArrayFilter mFilter;
    private OnItemDeleteClickListener mDeleteListener;
    private OnItemSelectClickListener mSelectListener;

    TextView itemName, itemDel;

    public CustomAutoCompleteAdapter(Context cont, List<String> list) {
        mInflater = (LayoutInflater) cont.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.fullList = list;
        this.context = cont;
    }

    public int getCount() {
        return fullList.size();
    }

    public String getItem(int arg0) {
        return fullList.get(arg0);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(final int position, View convertView, ViewGroup parent) {
        // The constructor context must be an Activity or this cast throws. A fresh row is inflated
        // on every call and convertView is never reused.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View convertView1 = inflater.inflate(R.layout.custom_adapter_row, parent, false);

        itemName = (TextView) convertView1.findViewById(R.id.itemName);
        itemDel = (TextView) convertView1.findViewById(R.id.itemDel);

        // Each item must hold a tilde. "Bolt ~ 12" gives name "Bolt" and value "  12"; with no
        // tilde arr has one element and arr[1] throws ArrayIndexOutOfBoundsException.
        String[] arr = getItem(position).split("~");
        String del = "  " + arr[1].trim();
        String name = arr[0].trim();
        itemName.setText(name);
        itemDel.setText(del);

        return convertView1;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        // Created once and reused, so every query works from the same mOriginalValues copy.
        if (mFilter == null) {
            mFilter = new ArrayFilter();
        }
        return mFilter;
    }

    /**
     * <p>Filters the list down to the items that contain the typed text,
     * ignoring case.</p>
     */
    private class ArrayFilter extends Filter {
        @Override
        protected Filter.FilterResults performFiltering(CharSequence prefix) {
            final FilterResults results = new FilterResults();

            if (mOriginalValues == null) {
                synchronized (mLock) {
                    mOriginalValues = new ArrayList<String>(fullList);
                }
            }

            // An empty or null query restores the whole original list, undoing earlier narrowing.
            if (prefix == null || prefix.length() == 0) {
                final ArrayList<String> list;
                synchronized (mLock) {
                    list = new ArrayList<String>(mOriginalValues);
                }
                results.values = list;
                results.count = list.size();
            } else {
                // Matching is a case-insensitive substring test on the whole item, value part
                // included: "olt" and "12" both match "Bolt ~ 12".
                final String prefixString = prefix.toString().toLowerCase();

                final ArrayList<String> values;
                synchronized (mLock) {
                    values = new ArrayList<String>(mOriginalValues);
                }
                results.values = values;
                results.count = values.size();

                final int count = values.size();
                final ArrayList<String> newValues = new ArrayList<String>();

                for (int i = 0; i < count; i++) {
                    final String value = values.get(i);
                    final String valueText = value.toLowerCase();

                    if (valueText.contains(prefixString)) {
                        newValues.add(value);
                    }
                }

                results.values = newValues;
                results.count = newValues.size();
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
            //noinspection unchecked
            fullList = (ArrayList<String>) results.values;
            // With no matches the adapter is invalidated rather than just changed, which tells the
            // view the data is no longer valid.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }


    public interface OnItemDeleteClickListener {
        void onItemDeleteClicked();
    }


    public interface OnItemSelectClickListener {
        void onItemSelectClicked();
    }
}
