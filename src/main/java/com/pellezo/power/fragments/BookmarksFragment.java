/*
 * Shows a list of bookmarked parts inside PartsBookmarkActivity. The activity pushes data in
 * through updateList, which rebuilds the adapter and the item count. The clear-all action asks the
 * activity to delete everything. flag and util come from the two-argument constructor. When the
 * system recreates the fragment through the no-argument constructor, onCreate restores flag from
 * the arguments and builds a new Util. The host must be a PartsBookmarkActivity, because onCreate
 * casts it.
 */
package com.pellezo.power.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.activities.BaseActivity;
import com.pellezo.power.activities.PartsBookmarkActivity;
import com.pellezo.power.adapter.BookmarksAdapter;
import com.pellezo.power.model.User;
import com.pellezo.power.model.partsList.EdgesItem;
import com.pellezo.power.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class BookmarksFragment extends Fragment {
    private Activity activity;
    public PartsBookmarkActivity partsBookmarkActivity;
    private View view;
    private RecyclerView rv1;
    private TextView tvCount;
    private TextView tvClear;
    private Group g1;
    public ConstraintLayout cv_empty;
    /**
     * Replaced wholesale by updateList; getPartsList hands back this same reference, so callers
     * share it.
     */
    public ArrayList<EdgesItem> arrayList = new ArrayList<>();
    public SharedPreferences employeePreference, customerPreference;
    public BaseActivity baseActivity;
    public BookmarksAdapter bookmarksAdapter;
    private  final Double totalAmount = 0.0;
    private final Toast toast=null ;
    protected ProgressDialog progressDialog = null;
    protected String url = "";
    protected HashMap<String, String> headers = new HashMap<>();
    private final String PARTSMART = "partsmart";
    private final ArrayList<Integer> integerArrayList = new ArrayList<>();
    private View layout_new_ui_offers_shimmer3;
    private AsyncTask asyncTask;
    /**
     * Opaque to this class: it is only forwarded to BookmarksAdapter and callDelete.
     */
    private Integer flag;
    private Util util;

    /**
     * Used for system restoration; onCreate fills flag and util from the arguments.
     */
    public BookmarksFragment() {
    }

    /**
     * flag is passed unchanged to the adapter and to callDelete, and kept in the arguments for when
     * the system restores the fragment. util supplies the user for each adapter rebuild.
     */
    public BookmarksFragment(Integer flag, Util util) {
        this.flag = flag;
        this.util = util;
        Bundle arguments = new Bundle();
        arguments.putInt("flag", flag);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my_wishlist, container, false);
        init();
        // Read after init, and only from the host activity's private preferences.
        customerPreference = getActivity().getSharedPreferences("customerPreference", Context.MODE_PRIVATE);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both casts fail with ClassCastException if the host is not a PartsBookmarkActivity.
        partsBookmarkActivity = (PartsBookmarkActivity) getActivity();
        baseActivity = (BaseActivity) getActivity();
        // Restored by the system through the no-argument constructor
        if (util == null) {
            // A null util means the two-argument constructor did not run, so flag comes from the
            // arguments bundle saved with the fragment.
            flag = getArguments().getInt("flag");
            util = new Util(getActivity());
        }
    }

    /**
     * Must run after the layout is inflated, since every lookup goes through view.
     */
    private void init() {
        rv1 = (RecyclerView) view.findViewById(R.id.rv);
        tvClear = (TextView) view.findViewById(R.id.tv_clear_all);
        tvCount = (TextView) view.findViewById(R.id.tv_items);
        g1 = (Group) view.findViewById(R.id.g1);
        cv_empty = view.findViewById(R.id.cv_empty);
        layout_new_ui_offers_shimmer3 = view.findViewById(R.id.layout_new_ui_offers_shimmer3);

        // -1 asks the activity to delete every bookmark
        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same flag goes to the activity so it can tell which bookmark set to clear.
                partsBookmarkActivity.callDelete(-1, flag);
            }
        });
    }

    public ArrayList<EdgesItem> getPartsList() {
        return arrayList;
    }

    /**
     * Needs onCreateView to have run, because it writes to rv1, tvCount and tvClear. A fresh
     * adapter is built on every call with the current user from util.
     */
    public void updateList(ArrayList<EdgesItem> arrayList) {
        this.arrayList = arrayList;
        User user = util.getUser();
        bookmarksAdapter = new BookmarksAdapter(getActivity(), arrayList, rv1, user, Util.getImageLoader(partsBookmarkActivity), flag);
        rv1.setAdapter(bookmarksAdapter);
        bookmarksAdapter.notifyDataSetChanged();
        // The singular label covers sizes 0 and 1, and 2 or more take the plural; at size 0 the
        // count is hidden below anyway.
        if (arrayList.size() <= 1) {
            tvCount.setText(arrayList.size() + " " + getResources().getString(R.string.item));
        } else {
            tvCount.setText(arrayList.size() + " " + getResources().getString(R.string.items));
        }
        // An empty list hides both the count and Clear All, so clearing can't be requested with
        // nothing shown.
        if (arrayList.size()>0){
            tvCount.setVisibility(View.VISIBLE);
            tvClear.setVisibility(View.VISIBLE);
            tvClear.setText("Clear All");
        }else {
            tvCount.setVisibility(View.GONE);
            tvClear.setVisibility(View.GONE);
        }

    }
}
