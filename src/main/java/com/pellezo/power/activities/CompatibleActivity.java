/*
 * Shows one of two screens, chosen by whether the intent carries a "part" extra. With a part, it
 * fills a header (brand, description, shortened part number, GST split, per-unit list price) and
 * lists the "vehicles" extra with adapter mode 0. Without one, it relabels the same layout as an
 * out-of-stock confirmation, hides the part card and lists the "items" extra with adapter mode 1.
 * init must run before either branch, because both branches use the views it looks up.
 */
package com.pellezo.power.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.adapter.CompatibleVehiclesAdapter;
import com.pellezo.power.model.HashMapModel;
import com.pellezo.power.model.SOStockDetailsNewModel;

import java.util.ArrayList;

public class CompatibleActivity extends BaseActivity {

    private TextView tv_brand,tv_parts_no,tv_parts_name,tv_mrp,tv_list_price,tv_gst;

    private SOStockDetailsNewModel soStockDetailsNewModel;
    private ArrayList<HashMapModel> vehicleMapModels;
    private CompatibleVehiclesAdapter vehiclesAdapter;

    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compatible);
        // The presence of this extra picks the branch below; when it is absent the field stays
        // null and the alert layout is shown.
        soStockDetailsNewModel = getIntent().getParcelableExtra("part");
        vehicleMapModels = getIntent().getParcelableArrayListExtra("vehicles");
        // Runs before the branch so recyclerView is assigned before either path sets an adapter on
        // it.
        init();
        if(soStockDetailsNewModel!=null){
            setVehicleDetails();
        }else {

            TextView tv= findViewById(R.id.tv);
            TextView tv1= findViewById(R.id.tv1);
            TextView tv2= findViewById(R.id.tv2);
            TextView tv3= findViewById(R.id.tv3);


            TextView tv_title= findViewById(R.id.tv_title);

            ConstraintLayout cv1= findViewById(R.id.cv1);
            hideView(true,cv1);

            tv_title.setText(getResources().getString(R.string.confirmation_));
            tv.setVisibility(View.VISIBLE);
            tv.setText(getResources().getString(R.string.outofstock_alert));
            tv1.setText(getResources().getString(R.string.part_code));
            tv2.setText(getResources().getString(R.string.required_qty));
            tv3.setText(getResources().getString(R.string.available_qty));
            // This branch lists the "items" extra, replacing the "vehicles" list read above.
            vehicleMapModels = getIntent().getParcelableArrayListExtra("items");

            // The second argument is 1 here and 0 in setVehicleDetails, which tells the adapter
            // which kind of list it holds.
            vehiclesAdapter = new CompatibleVehiclesAdapter(vehicleMapModels,1);
            recyclerView.setAdapter(vehiclesAdapter);
            vehiclesAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Initializing UI
     */
    private void init(){
        tv_brand = findViewById(R.id.tv_brand);
        tv_parts_no = findViewById(R.id.tv_parts_no);
        tv_parts_name = findViewById(R.id.tv_parts_name);
        tv_mrp = findViewById(R.id.tv_mrp);
        tv_list_price = findViewById(R.id.tv_list_price);
        tv_gst = findViewById(R.id.tv_gst);

        recyclerView = findViewById(R.id.recyclerView);

        View iv_close = findViewById(R.id.iv_close);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Setting Brand,PartName,PartNo,ListPrice,GST,Compatible Vehicles and hiding MRP
     */
    private void setVehicleDetails(){

        tv_brand.setText(soStockDetailsNewModel.getBrandName());
        tv_parts_name.setText(soStockDetailsNewModel.getItemDescription());
        // The part number needs at least three characters, or substring throws; for example,
        // "ABC12345" displays as "12345".
        tv_parts_no.setText(soStockDetailsNewModel.getPartNumber().substring(3)); // Dropping the first three characters of the PartNumber

        String rupee = getResources().getString(R.string.rupee_symbol);
        // For example, rates "9", "9" and "0" give "CGST 9 % | SGST 9 % | IGST 0 %".
        String gst="CGST "+soStockDetailsNewModel.getCgstString()+" % | SGST "+soStockDetailsNewModel.getSgstString()+" % | IGST "+soStockDetailsNewModel.getIgstString()+" %";
        tv_gst.setText(gst);

        vehiclesAdapter = new CompatibleVehiclesAdapter(vehicleMapModels,0);
        recyclerView.setAdapter(vehiclesAdapter);
        vehiclesAdapter.notifyDataSetChanged();

        // INVISIBLE keeps the view's space in the layout, so the views around it do not shift.
        tv_mrp.setVisibility(View.INVISIBLE);
        // The list value is parsed as a double and shown with two decimals, so "1250.5" becomes
        // "1250.50"; a non-numeric string makes Double.valueOf throw.
        tv_list_price.setText(getResources().getString(R.string.per_unit)+" "+rupee+String.format("%.2f",Double.valueOf(soStockDetailsNewModel.getList())));

    }

    @Override
    public void onBackPressed() {
        // Calls finish after the superclass handling, so overridePendingTransition can replace the
        // exit with a slide-down animation.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.stay_activity, R.anim.push_down_exit);
    }
}
