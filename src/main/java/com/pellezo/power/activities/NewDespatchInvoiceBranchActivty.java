/*
 * Lets the user pick a branch from a list fetched from the server, then opens
 * NewDespatchinvoiceListActivty for that branch. onCreate starts GetBranchList when
 * checkConnection passes. The task hides the form and blocks touches, posts the stored employee
 * code, and fills two parallel lists of branch names and ids, then restores the form and binds the
 * names to the dropdown. Choosing an item maps its position to an id kept in branch_id_intent, and
 * Next goes on only once that id is set.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pellezo.power.R;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewDespatchInvoiceBranchActivty extends BaseActivity
{
    AutoCompleteTextView act_branch;
    ArrayAdapter<String> branchAdapter;
    /**
     * Parallel to branch_list: the id at index i belongs to the name at index i, and dropdown
     * positions index into both.
     */
    ArrayList<Integer> branch_id = new ArrayList<>();
    ArrayList<String> branch_list = new ArrayList<>();
    /**
     * Null until an item is chosen from the dropdown; Next checks it before leaving.
     */
    String branch_id_intent;
    Button btn_cancel;
    Button btn_next;
    ConstraintLayout cl_body;
    View layout_loading_item;
    ImageView rl_back;
    TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_despatch_invoice_branch);
        init();
        onTouch();
        // Without a connection no fetch runs, so the dropdown gets no adapter and no branch can be
        // chosen.
        if (checkConnection())
        {
            new GetBranchList().execute();
        } else
        {
            toast("Please connect to internet");
        }
    }

    private void onTouch()
    {
        rl_back.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                onBackPressed();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                onBackPressed();
            }
        });
        btn_next.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                // Forwards the caller's "from" extra along with the chosen id and fixed values for
                // from_extra and subFrom.
                if (branch_id_intent != null)
                {
                    Intent i = new Intent(NewDespatchInvoiceBranchActivty.this, NewDespatchinvoiceListActivty.class);
                    i.putExtra("from", getIntent().getStringExtra("from"));
                    i.putExtra("branch_id_intent", branch_id_intent);
                    i.putExtra("from_extra", false);
                    i.putExtra("subFrom", "");
                    startActivity(i);
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                } else
                {
                    toast("Kindly Select Branch from Dropdown list");
                }
            }
        });
        // Returning true consumes the touch, so the field opens its dropdown and hides the
        // keyboard instead of taking typed input.
        act_branch.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                act_branch.showDropDown();
                util_.hideKeyboard(NewDespatchInvoiceBranchActivty.this);
                return true;
            }
        });
        act_branch.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            public void onFocusChange(View view, boolean hasFocus)
            {
                util_.hideKeyboard(NewDespatchInvoiceBranchActivty.this);
            }
        });
        act_branch.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
            {
                try
                {
                    // Turns the id at the chosen position into text; for example, position 2 with
                    // branch_id [4, 7, 9] gives "9".
                    branch_id_intent = String.valueOf(NewDespatchInvoiceBranchActivty.this.branch_id.get(position));
                    util_.hideKeyboard(NewDespatchInvoiceBranchActivty.this);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        act_branch.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                act_branch.showDropDown();
                util_.hideKeyboard(NewDespatchInvoiceBranchActivty.this);
            }
        });
        // Every stage of a text change hides the keyboard again, keeping the field dropdown-only.
        this.act_branch.addTextChangedListener(new TextWatcher()
        {
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
                util_.hideKeyboard(NewDespatchInvoiceBranchActivty.this);
            }

            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
                util_.hideKeyboard(NewDespatchInvoiceBranchActivty.this);
            }

            public void afterTextChanged(Editable editable)
            {
                util_.hideKeyboard(NewDespatchInvoiceBranchActivty.this);
            }
        });
    }

    private void init()
    {
        rl_back= findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        this.tv_title.setText(getResources().getString(R.string.select_branch));
        this.tv_title.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        cl_body = findViewById(R.id.cl_body);
        act_branch = (AutoCompleteTextView) findViewById(R.id.act_branch);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_next = (Button) findViewById(R.id.btn_next);
        layout_loading_item = findViewById(R.id.layout_loading_item);

    }

    public class GetBranchList extends AsyncTask<Void, Void, JSONObject>
    {
        protected void onPreExecute()
        {
            super.onPreExecute();
            cl_body.setVisibility(View.GONE);
            layout_loading_item.setVisibility(View.VISIBLE);
            // FLAG_NOT_TOUCHABLE stops the window from receiving touches until onPostExecute
            // clears it.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        protected JSONObject doInBackground(Void... params)
        {
            // Fresh lists are made on each run, so a repeated fetch does not append to earlier
            // results.
            branch_list = new ArrayList<>();
            branch_id = new ArrayList<>();
            HashMap<String, String> paramList = new HashMap<>();
            paramList.put("employee_code", employeePreference.getString("employee_code", ""));
            JsonServiceHandlerPost branchJsonHandler = new JsonServiceHandlerPost(Util.DOMAIN_WPO + "despatch/outward/branch/list", paramList, NewDespatchInvoiceBranchActivty.this);
            JSONObject jsonObject = branchJsonHandler.ServiceDataMultipart(true, "wpo");
            // A null response skips parsing and leaves both lists empty.
            if (jsonObject != null)
            {
                try
                {
                    // Each element of branch_details adds its name and id at the same index. A
                    // missing array or element throws inside the try, which keeps only the entries
                    // added before it.
                    JSONArray jsonArray = jsonObject.optJSONArray("branch_details");
                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        JSONObject c = jsonArray.optJSONObject(i);
                        branch_list.add(c.optString("name"));
                        branch_id.add(c.optInt("id"));
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            return jsonObject;
        }

        /**
         * Runs whether or not the fetch succeeded, so the form always comes back, possibly with an
         * empty dropdown.
         */
        protected void onPostExecute(JSONObject jsonObject)
        {
            super.onPostExecute(jsonObject);
            cl_body.setVisibility(View.VISIBLE);
            layout_loading_item.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            branchAdapter = new ArrayAdapter<>(NewDespatchInvoiceBranchActivty.this, R.layout.layout_textview, R.id.textView, branch_list);
            act_branch.setThreshold(0);
            act_branch.setAdapter(branchAdapter);
            util_.hideKeyboard(NewDespatchInvoiceBranchActivty.this);
        }
    }

    /**
     * Back is ignored while the loading view shows. Touches are blocked then too, so the screen
     * stays until the fetch ends.
     */
    public void onBackPressed()
    {
        if (layout_loading_item.getVisibility() != View.VISIBLE)
        {
            finish();
            overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
        }
    }
}
