/*
 * Shows the brand list passed in by the caller as a four-column grid with a search box that
 * filters it as the user types. The title shows the size of the full list. Back closes the screen,
 * and the QR tile opens QRCodeScanningActivity.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.adapter.RecyclerViewNewOrdersBrandsAdapter;
import com.pellezo.power.model.BrandsModel;
import com.pellezo.power.utils.Util;

import java.util.ArrayList;

public class ViewAllBrandsActivity extends BaseActivity {

    private ArrayList<BrandsModel> brandsModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_all_brands);

        // Read from the "brandslist" extra; if the extra is missing, this is null and the title
        // line in init throws.
        brandsModels = getIntent().getParcelableArrayListExtra("brandslist");

        init();
    }

    private void init() {
        RecyclerView all_brands_list = findViewById(R.id.all_brands_list);
        all_brands_list.setLayoutManager(new GridLayoutManager(this, 4));
        // The "viewAllBrands" mode string is passed through to the adapter, which is shared with
        // other screens.
        RecyclerViewNewOrdersBrandsAdapter viewNewOrdersBrandsAdapter = new RecyclerViewNewOrdersBrandsAdapter(brandsModels, ViewAllBrandsActivity.this
                , "viewAllBrands", Util.getImageLoader(this));
        all_brands_list.setAdapter(viewNewOrdersBrandsAdapter);

        findViewById(R.id.rl_back).setOnClickListener(v ->
                finish()
        );

        EditText et_search = findViewById(R.id.et_search);

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each text change runs the adapter's Filter on the current text; the title set in
                // init keeps showing the full count.
                viewNewOrdersBrandsAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        findViewById(R.id.cl_qr).setOnClickListener(v -> {
            Intent i = new Intent(this, QRCodeScanningActivity.class);
            startActivity(i);
            overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
        });

        ((TextView) findViewById(R.id.tv_brand_title)).setText("Brands (" + brandsModels.size() + ")");

    }
}
