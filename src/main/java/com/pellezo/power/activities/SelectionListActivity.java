/*
 * A reusable picker that receives a list of DropdownModel items, a title and a layout name through
 * intent extras. It marks the previously selected item as checked and returns the tapped item to
 * the caller as the result. Typing in the search box filters the adapter. Back returns
 * RESULT_CANCELED with no data.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.adapter.SelectionListAdapter;
import com.pellezo.power.interfaces.ItemClickInterface;
import com.pellezo.power.model.DropdownModel;

import java.util.ArrayList;

public class SelectionListActivity extends BaseActivity implements ItemClickInterface {
    private RecyclerView recyclerView;
    private SelectionListAdapter adapter;
    private ArrayList<DropdownModel> dropdownArrayList;
    private EditText et_search;
    private TextView tv_title, tv_sub_title;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection_list);
        Intent intent = getIntent();
        String layout = intent.getStringExtra("layout");
        // title must be read before init, because init uses it for the header, the search hint and
        // the subtitle.
        title = intent.getStringExtra("title"); // title of the search activity
        dropdownArrayList = intent.getParcelableArrayListExtra("list");
        DropdownModel selectedItem = intent.getParcelableExtra("selected");
        // indexOf compares items with DropdownModel's equals. A selection that is absent or
        // matches nothing gives -1, and then no item is checked.
        int position = dropdownArrayList.indexOf(selectedItem);

        if (position != -1) { // selected item is present in the dropdownArrayList
            dropdownArrayList.get(position).setChecked(true);
        }
        init();
        // The adapter gets the subtitle view and its current text, "Select " plus the title, which
        // is why init must run before this line.
        adapter = new SelectionListAdapter(dropdownArrayList, this, tv_sub_title, tv_sub_title.getText().toString().trim());
        // Any value other than "linear" gives a two-column grid. The "layout" extra must be
        // present, since it is dereferenced here.
        if (layout.equals("linear")) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        }
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void init() {
        recyclerView = findViewById(R.id.recyclerView);
        et_search = findViewById(R.id.act_et_search);
        tv_title = findViewById(R.id.tv_title);
        tv_sub_title = findViewById(R.id.tv_sub_title);
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tv_title.setText(title);
        et_search.setHint("Search " + title);
        tv_sub_title.setText("Select " + title);

        et_search.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // adapter is assigned later in onCreate, before the user can type. Each change in
                // the text refilters the list.
                adapter.getFilter().filter(s);
            }
        });
    }

    @Override
    public void onItemClicked(DropdownModel dropdownModel) {
        Intent output = new Intent();
        // The caller reads the chosen item from the "model" extra of the result intent.
        output.putExtra("model", dropdownModel);
        setResult(RESULT_OK, output);
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
