/*
 * Builds a downloads screen inside the drawer layout. The title comes from the downloads_ string
 * array at the index in the int "from" extra, which defaults to 0. A RecyclerView is bound to an
 * adapter over a new empty list, and the date view gets a click listener whose body does nothing.
 * Any throwable during setup is printed, leaving the screen as far as it was built.
 */
package com.pellezo.power.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.adapter.NewUIDownloadsAdapter;
import com.pellezo.power.model.BrandsModel;

import java.util.ArrayList;

public class NewUIDownloadsActivity extends BaseDrawerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.newui_drawer_layout);
            setDrawerComponents(0, 1);
            ConstraintLayout v = (ConstraintLayout)getLayoutInflater ().inflate(R.layout.activity_new_u_i_downloads, drawer_add_layout, false);
            drawer_add_layout.addView (v, drawer_add_layout.getChildCount ());
            // `n` indexes R.array.downloads_. An index outside the array throws, the catch below
            // prints it, and the title stays unset.
            int n=getIntent ().getIntExtra ("from",0);

            tv_title.setText (getResources ().getStringArray (R.array.downloads_)[n]);

            EditText stock_search=v.findViewById (R.id.stock_search);
            ImageView iv_filter=v.findViewById (R.id.iv_filter);
            TextView tv_date=v.findViewById (R.id.tv_date);
            TextView tv_count=v.findViewById (R.id.tv_count);
            RecyclerView rv1=v.findViewById (R.id.rv1);

            // Nothing in this class adds to the list, so the adapter starts with no rows.
            ArrayList<BrandsModel> downloadsModels=new ArrayList<> ();
            NewUIDownloadsAdapter downloadsAdapter=new NewUIDownloadsAdapter (downloadsModels,this);
            rv1.setAdapter (downloadsAdapter);

            tv_date.setOnClickListener (new View.OnClickListener () {
                @Override
                public void onClick(View v) {

                }
            });

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }
}
