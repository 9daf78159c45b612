/*
 * Shows a bottom sheet listing the alternate parts of one part. The constructor only stores the
 * list, the owner activity, the preferences and the database helper. showBottomSheetDialog
 * inflates the sheet and fills its header. It then binds a NewUIAlternatesAdapter, stored in the
 * activity's newUIAlternatesAdapter field so the activity can reach it later. Finally it shows the
 * dialog and hands the recycler to the load-more listener.
 */
package com.pellezo.power.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.pellezo.power.R;
import com.pellezo.power.adapter.NewUIAlternatesAdapter;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.interfaces.LoadMoreRecyclerView;
import com.pellezo.power.model.partsList.EdgesItem;
import com.pellezo.power.utils.Util;

import java.util.ArrayList;

public class NewUIAlternatePartsBottomSheetDialog {

    private final Context context;
    private final EdgesItem edgesItem;
    private final BaseOrdersActivity activity;
    private final Util util_;
    private final SharedPreferences employeePreference;
    private final SharedPreferences customerPreference;
    private final DBHelper dbHelper;
    private LoadMoreRecyclerView listener;
    private RecyclerView rv;
    private TextView tv_code_name, tv_count;
    private ArrayList<EdgesItem> edgesItemArrayList;
    private String type = "";

    public NewUIAlternatePartsBottomSheetDialog(EdgesItem edgesItem, ArrayList<EdgesItem> edgesItemArrayList, BaseOrdersActivity activity, Context context, String type, SharedPreferences employeePreference, SharedPreferences customerPreference, DBHelper dbHelper) {
        this.edgesItemArrayList = new ArrayList<>();
        this.activity = activity;
        this.edgesItem = edgesItem;
        this.context = context;
        this.edgesItemArrayList = edgesItemArrayList;
        this.type = type;
        this.dbHelper = dbHelper;
        util_ = new Util(context);

        // The listener is set only when the context implements LoadMoreRecyclerView. Otherwise the
        // cast fails, the exception is caught and listener stays null, which showBottomSheetDialog
        // checks.
        try {
            listener = (LoadMoreRecyclerView) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.employeePreference = employeePreference;
        this.customerPreference = customerPreference;
    }

    public void showBottomSheetDialog(String partNo) {
        try {
            View view = activity.getLayoutInflater().inflate(R.layout.layout_alternates_parts_bottomsheet, null);
            BottomSheetDialog dialog = new BottomSheetDialog(activity, R.style.CustomBottomSheetDialogTheme);
            rv = view.findViewById(R.id.rv);
            tv_code_name = view.findViewById(R.id.tv_code_name);
            tv_count = view.findViewById(R.id.tv_count);

            // The header drops the first three characters of partNo. A shorter partNo throws, the
            // catch below absorbs it, and no dialog appears.
            tv_code_name.setText(partNo.substring(3));
            tv_count.setText(" Parts");
            // The count text is built in steps: " Parts" is set first, then util_.setCount
            // receives the list size with that text, and " Available" is appended to whatever text
            // it leaves.
            util_.setCount(tv_count, edgesItemArrayList.size(), tv_count.getText().toString());
            tv_count.setText(tv_count.getText().toString() + " Available");

            ImageView iv_close = view.findViewById(R.id.iv_close);
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            // The role comes from employeePreference with "" as fallback; 2 and rv are passed
            // through as given.
            activity.newUIAlternatesAdapter = new NewUIAlternatesAdapter(edgesItemArrayList, context, activity, type, 2, rv, employeePreference.getString("role", ""), customerPreference, dbHelper);
            rv.setAdapter(activity.newUIAlternatesAdapter);
            activity.newUIAlternatesAdapter.notifyDataSetChanged();

            dialog.setContentView(view);
            dialog.show();

            // Runs after show(), so the listener receives the recycler of the sheet already on
            // screen.
            if (listener != null) {
                listener.recyclerOnMore(rv);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
