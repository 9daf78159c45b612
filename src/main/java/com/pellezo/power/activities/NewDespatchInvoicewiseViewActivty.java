/*
 * Shows one invoice's despatch package counts and lets the user either record undelivered
 * quantities or go on to signature capture. On create it reads the invoice and type models from
 * the intent and fetches package details, building three rows (containers, cartons, loose) and two
 * parallel lists of not-delivered reason names and ids. The undelivered popup lists the model's
 * rows; submitting posts each row's undelivered quantity with the chosen reason id and remarks,
 * and opens a success screen only when every row was fully undelivered. The next button first
 * makes sure camera and storage permissions are granted, then forwards the models and caller
 * extras to signature capture. The "from" extra decides whether each request carries a branch id
 * or the stored customer code.
 */
package com.pellezo.power.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.adapter.DespatchInvoiceListViewAdapter;
import com.pellezo.power.adapter.NewDespatchUndeliverdpopupAdapter;
import com.pellezo.power.model.DespatchInvoiceListModel;
import com.pellezo.power.model.DespatchInvoiceListViewModel;
import com.pellezo.power.model.DespatchOutwarTypeModel;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * State is shared through fields: the fetch task fills the invoice model and the reason lists, and
 * the buttons, popup and submit task all read them afterwards.
 */
public class NewDespatchInvoicewiseViewActivty extends BaseActivity {

    ImageView rl_back, iv_close_undelivered;
    TextView tv_title, tv_lable, tv_invoice_id, tv_count, tv_lable_items, tv_footer_lable, tv_count2;
    Button btn_undelivered, btn_next,tv_submit_undelivered;
    RecyclerView recycler_view,recycler_view_undelivered_popup;
    /**
     * Display names for the reason dropdown, filled by the fetch task; entry i belongs with entry
     * i of reason_id.
     */
    ArrayList<String> reason_list = new ArrayList<>();
    /**
     * Reason ids in the same order as reason_list, so a dropdown position or a name's index picks
     * the matching id.
     */
    ArrayList<String> reason_id = new ArrayList<>();
    DespatchInvoiceListViewAdapter despatchInvoiceListViewAdapter;
    NewDespatchUndeliverdpopupAdapter newDespatchUndeliverdpopupAdapter;
    DespatchOutwarTypeModel despatchOutwarTypeModel;
    DespatchInvoiceListModel despatchInvoiceListModel;
    ArrayAdapter<String> act_reason_adapter;
    AutoCompleteTextView act_reason_undelivered;
    EditText et_reason_undelivered;
    View layout_loading_item,layout_popup_undelivered;
    ScrollView sc_undelivered;
    /**
     * Request code matched in onRequestPermissionsResult to tell this screen's permission request
     * from any other.
     */
    int REQUEST_PERMISSIONS = 9;
    /**
     * These fields hold the results of the most recent permission check, made in permission_check
     * and again when the answer to the request arrives.
     */
    int WRITE_EXTERNAL_STORAGE, CAMERA, READ_EXTERNAL_STORAGE;

    /**
     * Views are bound before listeners are attached, and both models are read before the fetch
     * starts because the background task reads the invoice model at once. onResume runs after this
     * and also reads the invoice model, so the "model_list" extra must be present.
     */
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_new_despatch_invoicewise_view);
        init();
        onTouch();
        despatchInvoiceListModel = getIntent().getParcelableExtra("model_list");
        despatchOutwarTypeModel = getIntent().getParcelableExtra("model_type");
        // With no connection nothing is fetched, so the rows and reason lists stay empty.
        if (checkConnection()) {
            new GetInvoiceWiseInfo().execute();
        } else {
            toast("Please connect to internet");
        }
    }

    private void onTouch() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                permission_check();
            }
        });
        // The popup adapter is rebuilt on each open from the model's current row list, so it shows
        // whatever rows the last fetch stored.
        btn_undelivered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newDespatchUndeliverdpopupAdapter = new NewDespatchUndeliverdpopupAdapter(NewDespatchInvoicewiseViewActivty.this,despatchInvoiceListModel.getDespatchInvoiceViewModelArrayList());
                recycler_view_undelivered_popup.setAdapter(newDespatchUndeliverdpopupAdapter);
                newDespatchUndeliverdpopupAdapter.notifyDataSetChanged();
                layout_popup_undelivered.setVisibility(View.VISIBLE);
                // Scrolls the popup back to its top so a reopened popup does not keep the previous
                // scroll position.
                sc_undelivered.fullScroll(ScrollView.FOCUS_UP);
            }
        });
        iv_close_undelivered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layout_popup_undelivered.setVisibility(View.GONE);
            }
        });
        // Returning true consumes the touch, so the field does not take focus or place a cursor
        // the usual way; it only opens the list and hides the keyboard, keeping the reason as a
        // pick from the list.
        act_reason_undelivered.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                act_reason_undelivered.showDropDown();
                util_.hideKeyboard(NewDespatchInvoicewiseViewActivty.this);
                return true;
            }
        });
        act_reason_undelivered.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                util_.hideKeyboard(NewDespatchInvoicewiseViewActivty.this);
            }
        });
        // The picked position indexes reason_id, so the model stores the id, not the shown name; a
        // bad index is caught and only logged, leaving the earlier reason in place.
        act_reason_undelivered.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                try {
                    despatchInvoiceListModel.setUndelivered_reason(String.valueOf(reason_id.get(position)));
                    util_.hideKeyboard(NewDespatchInvoicewiseViewActivty.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        act_reason_undelivered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                act_reason_undelivered.showDropDown();
                util_.hideKeyboard(NewDespatchInvoicewiseViewActivty.this);
            }
        });
        // Hides the keyboard on every text change so typing cannot continue in the reason field.
        act_reason_undelivered.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                util_.hideKeyboard(NewDespatchInvoicewiseViewActivty.this);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                util_.hideKeyboard(NewDespatchInvoicewiseViewActivty.this);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                util_.hideKeyboard(NewDespatchInvoicewiseViewActivty.this);
            }
        });
        // Checks the rows before posting: at least one row needs an undelivered quantity above
        // zero, and count tallies rows whose undelivered quantity equals their total. Example:
        // totals 5, 0, 3 with undelivered 5, 0, 1 give ischecked true and count 2, since
        // containers (5 equals 5) and cartons (0 equals 0) both match.
        tv_submit_undelivered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean ischecked = false;
                int count = 0;
                for (int i = 0; i < despatchInvoiceListModel.getDespatchInvoiceViewModelArrayList().size(); i++) {
                    DespatchInvoiceListViewModel despatchInvoiceListViewModel = despatchInvoiceListModel.getDespatchInvoiceViewModelArrayList().get(i);
                    if (despatchInvoiceListViewModel.getUndelivered_containers_qty() > 0) {
                        ischecked = true;
                    }
                    if (despatchInvoiceListViewModel.getUndelivered_containers_qty() == despatchInvoiceListViewModel.getTotal_qty()) {
                        count++;
                    }
                }

                if (ischecked) {
                    // Only checks that the field is not empty; the reason id sent comes from the
                    // model, set when an item was picked.
                    if (!act_reason_undelivered.getText().toString().equals("")) {
                        despatchInvoiceListModel.setUndelivered_remarks(et_reason_undelivered.getText().toString().trim());
                        if (checkConnection()) {
                            // The count goes to the task, which compares it with the row count
                            // after a successful save.
                            new SubmitNotDeliverd(count).execute();
                        } else {
                            toast("Please connect to internet");
                        }
                    } else {
                        toast("Select Reason from dropdown");
                    }

                } else {
                    toast("Kindly Enter the non-devliered type quantity");
                }
            }
        });
    }

    /**
     * Reads all three permission states into the fields; if any is missing it asks for all three
     * at once and waits for the callback, otherwise it goes straight on to signature capture.
     */
    private void permission_check() {
        WRITE_EXTERNAL_STORAGE = ContextCompat.checkSelfPermission(NewDespatchInvoicewiseViewActivty.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CAMERA = ContextCompat.checkSelfPermission(NewDespatchInvoicewiseViewActivty.this, Manifest.permission.CAMERA);
        READ_EXTERNAL_STORAGE = ContextCompat.checkSelfPermission(NewDespatchInvoicewiseViewActivty.this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if ((WRITE_EXTERNAL_STORAGE != PackageManager.PERMISSION_GRANTED) || (READ_EXTERNAL_STORAGE != PackageManager.PERMISSION_GRANTED) || CAMERA != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSIONS);
        } else {
            intents();
        }
    }

    /**
     * Handles the answer to the request made in permission_check, and proceeds only when all three
     * permissions are granted.
     */
    public void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(code, permissions, grantResults);
        if (code == REQUEST_PERMISSIONS) {
            // The current state is read again with checkSelfPermission instead of from
            // grantResults, so the fields always reflect what the system now holds.
            WRITE_EXTERNAL_STORAGE = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            CAMERA = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            READ_EXTERNAL_STORAGE = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            if ((READ_EXTERNAL_STORAGE != PackageManager.PERMISSION_GRANTED) || (WRITE_EXTERNAL_STORAGE != PackageManager.PERMISSION_GRANTED) || CAMERA != PackageManager.PERMISSION_GRANTED) {
                toast("Camera and Storage permission are required. kindly allow permissions in settings");
                // When any permission is still refused, the app's own details page in system
                // settings is opened so the user can grant it there; the package URI selects this
                // app, and the flags keep that page out of the back stack and recents.
                Intent i = new Intent();
                i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                i.addCategory(Intent.CATEGORY_DEFAULT);
                i.setData(Uri.parse("package:" + getApplicationContext().getPackageName()));
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(i);
            } else {
                intents();
            }
        } else {
            // The fields start at 0, which equals PERMISSION_GRANTED, so before permission_check
            // has run this branch treats all three as granted and proceeds.
            if ((READ_EXTERNAL_STORAGE == PackageManager.PERMISSION_GRANTED) && (WRITE_EXTERNAL_STORAGE == PackageManager.PERMISSION_GRANTED) && CAMERA == PackageManager.PERMISSION_GRANTED) {
                intents();
            }
        }

    }

    /**
     * Forwards both models and the caller's "from" and "from_extra" extras to signature capture;
     * the invoice model carries any undelivered quantities, reason and remarks set on this screen.
     */
    private void intents() {
        Intent intent = new Intent(NewDespatchInvoicewiseViewActivty.this, SignatureCapturingActivity.class);
        intent.putExtra("from", getIntent().getStringExtra("from"));
        intent.putExtra("model_list", despatchInvoiceListModel);
        intent.putExtra("model_type", despatchOutwarTypeModel);
        intent.putExtra("from_extra",getIntent().getStringExtra("from_extra"));
        // A branch id is only forwarded for the branch flow; every other flow gets an empty
        // string, matching the empty branch_id the requests here send for the customer flow.
        if (getIntent().getStringExtra("from").equals("coupon_redemption_branch")) {
            intent.putExtra("branch_id_intent", getIntent().getStringExtra("branch_id_intent"));
        } else {
            intent.putExtra("branch_id_intent", "");
        }
        startActivity(intent);

        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
    }

    /**
     * Binds every view used by the listeners and tasks; it must run before onTouch, which attaches
     * listeners to these views.
     */
    private void init() {
        rl_back = findViewById(R.id.rl_back);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.invoice));
        tv_lable = findViewById(R.id.tv_lable);
        tv_invoice_id = findViewById(R.id.tv_invoice_id);
        tv_invoice_id.setTextColor(getResources().getColor(R.color.white));
        tv_count = findViewById(R.id.tv_count);
        tv_count2 = findViewById(R.id.tv_count2);
        tv_count2.setTextColor(getResources().getColor(R.color.white));
        tv_lable_items = findViewById(R.id.tv_lable_items);
        tv_footer_lable = findViewById(R.id.tv_footer_lable);
        btn_undelivered = findViewById(R.id.btn_undelivered);
        btn_next = findViewById(R.id.btn_next);
        recycler_view = findViewById(R.id.recycler_view);
        layout_loading_item = findViewById(R.id.layout_loading_item);

        iv_close_undelivered = findViewById(R.id.iv_close_undelivered);
        act_reason_undelivered = findViewById(R.id.act_reason_undelivered);
        et_reason_undelivered = findViewById(R.id.et_reason_undelivered);
        tv_submit_undelivered = findViewById(R.id.tv_submit_undelivered);
        recycler_view_undelivered_popup = findViewById(R.id.recycler_view_undelivered_popup);
        layout_popup_undelivered = findViewById(R.id.layout_popup_undelivered);
        sc_undelivered = findViewById(R.id.sc_undelivered);
    }

    /**
     * Back closes the popup first if it is open; while the loading overlay is showing, back does
     * nothing, so the screen cannot close during the fetch. Only otherwise does the activity
     * finish with the slide-right animation.
     */
    @Override
    public void onBackPressed() {
        if (layout_popup_undelivered.getVisibility() == View.VISIBLE) {
            layout_popup_undelivered.setVisibility(View.GONE);
        } else if (layout_loading_item.getVisibility() != View.VISIBLE) {
            finish();
            overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
        }
    }

    /**
     * Refreshes the header from the invoice model each time the screen returns to the foreground.
     * When nothing is pending, the count is hidden and the second line shows the invoice amount
     * instead, for example an amount of 1200 gives the invoice_amount text, " : ", the rupee
     * symbol, then 1200.
     */
    @Override
    protected void onResume() {
        super.onResume();

        tv_invoice_id.setText(despatchInvoiceListModel.getInvoice_number());
        tv_count.setText(String.valueOf(despatchInvoiceListModel.getPending_quantity()));
        tv_count2.setText(getResources().getString(R.string.total_quantity) + " " + despatchInvoiceListModel.getTotal_quantity());

        if (despatchInvoiceListModel.getPending_quantity() == 0) {
            tv_lable_items.setVisibility(View.INVISIBLE);
            tv_count.setVisibility(View.INVISIBLE);
            tv_count2.setText(getResources().getString(R.string.invoice_amount) + " : " + getString(R.string.rupee_symbol) + despatchInvoiceListModel.getAmount());
        } else {
            tv_count.setText(String.valueOf(despatchInvoiceListModel.getPending_quantity()));
            // This branch writes tv_count2 again, so the text set just above is replaced here,
            // with no space between label and total.
            tv_count2.setText(getResources().getString(R.string.total_quantity) + despatchInvoiceListModel.getTotal_quantity());
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Fetches the package details for the invoice off the main thread and fills the row list and
     * reason lists that the adapters show.
     */
    public class GetInvoiceWiseInfo extends AsyncTask<Void, Void, JSONObject> {
        ArrayList<DespatchInvoiceListViewModel> despatchInvoiceListViewModelArrayList = new ArrayList<>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            layout_loading_item.setVisibility(View.VISIBLE);
            // Makes the window ignore all touches while the request runs; onPostExecute clears the
            // flag together with hiding the loading view.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            despatchInvoiceListViewModelArrayList = new ArrayList<>();
            reason_list =new ArrayList<>();
            HashMap<String, String> data = new HashMap<>();
            // The invoice id is always sent; branch_id and customer_code are only added for the
            // two coupon redemption flows, and for any other "from" value neither key is sent.
            data.put("sale_invoice_id", String.valueOf(despatchInvoiceListModel.getId()));
            if (getIntent().getStringExtra("from").equals("coupon_redemption_branch")) {
                //branch id api calling
                data.put("customer_code", "");
                data.put("branch_id", getIntent().getStringExtra("branch_id_intent"));
            } else if (getIntent().getStringExtra("from").equals("coupon_redemption_customer")) {
                //customer code passing
                data.put("customer_code", customerPreference.getString("customer_code", ""));
                data.put("branch_id", "");
            }
            String url = Util.DOMAIN_WPO + "despatch/outward/invoice/package/details";
            final JsonServiceHandlerPost obj = new JsonServiceHandlerPost(url, data,NewDespatchInvoicewiseViewActivty. this);
            final JSONObject reader = obj.ServiceDataMultipart(true, "wpo");
            try {
                if (reader.optBoolean("success")) {
                    JSONArray jsonObject1 = reader.optJSONArray("result");
                    JSONObject result = jsonObject1.optJSONObject(0);
                    // The id is replaced with the one the server returns only when a type model
                    // came with the intent.
                    if (despatchOutwarTypeModel != null) {
                        despatchInvoiceListModel.setId(result.optInt("sale_invoice_id"));
                    }
                    // Rows are added in the fixed order Containers, Cartons, Loose; the submit
                    // task reads them by index 0, 1 and 2 in that order.
                    DespatchInvoiceListViewModel containers = new DespatchInvoiceListViewModel();
                    containers.setType("Containers");

                    if (result.optString("containers_qty") != null) {
                        containers.setTotal_qty(result.optLong("containers_qty"));
                    }
                    if (result.optString("undelivered_containers_qty") != null) {
                        containers.setUndelivered_containers_qty(result.optLong("undelivered_containers_qty"));
                    }
                    // A row is marked visible only when its total is above zero. A missing or
                    // non-numeric quantity makes parseInt throw; the catch below then stops
                    // parsing, so later rows and the reasons are not built.
                    if(Integer.parseInt(result.optString("containers_qty"))>0)
                    {
                        containers.setVisiblity(true);
                    }

                    despatchInvoiceListViewModelArrayList.add(containers);

              DespatchInvoiceListViewModel cartons = new DespatchInvoiceListViewModel();
              cartons.setType("Cartons");

              if (result.optString("cartons_qty") != null) {
                         cartons.setTotal_qty(result.optLong("cartons_qty"));
                     }
                     if (result.optString("undelivered_cartons_qty") != null) {
                         cartons.setUndelivered_containers_qty(result.optLong("undelivered_cartons_qty"));
                     }

                        if(Integer.parseInt(result.optString("cartons_qty"))>0)
                        {
                            cartons.setVisiblity(true);
                        }
                     despatchInvoiceListViewModelArrayList.add(cartons);

                     DespatchInvoiceListViewModel loose = new DespatchInvoiceListViewModel();
                     loose.setType("Loose");
                     if (result.optString("loose_qty") != null) {
                         loose.setTotal_qty(result.optLong("loose_qty"));
                     }
                     if (result.optString("undelivered_loose_qty") != null) {
                         loose.setUndelivered_containers_qty(result.optLong("undelivered_loose_qty"));
                     }
                        if(Integer.parseInt(result.optString("loose_qty"))>0)
                        {
                            loose.setVisiblity(true);
                        }
                     despatchInvoiceListViewModelArrayList.add(loose);
                 // The model only receives the rows after all three have been built, so it is not
                 // given a partial list.
                 despatchInvoiceListModel.setDespatchInvoiceViewModelArrayList(despatchInvoiceListViewModelArrayList);

                    // Each reason adds its name and id at the same index, which keeps the two
                    // lists aligned for the dropdown lookup.
                    JSONArray jsonObject = reader.optJSONArray("not_delivery_reason");

                    for (int i = 0; i < jsonObject.length(); i++) {
                        JSONObject reason_object = jsonObject.optJSONObject(i);
                        reason_list.add(reason_object.optString("name"));
                        reason_id.add(reason_object.optString("id"));
                    }

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The response is returned even when parsing failed, so onPostExecute still hides the
            // loading view and shows the server message.
            return reader;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            layout_loading_item.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            // A failed fetch only shows the message; the adapters below are still set up, with
            // whatever rows and reasons were built.
            if (!jsonObject.optBoolean("success")) {
                toast(jsonObject.optString("message"));
            }
            // A threshold of 0 lets the dropdown show every reason with no text typed.
            act_reason_adapter = new ArrayAdapter<>(NewDespatchInvoicewiseViewActivty.this, R.layout.layout_textview, R.id.textView, reason_list);
            act_reason_undelivered.setThreshold(0);
            act_reason_undelivered.setAdapter(act_reason_adapter);
            util_.hideKeyboard(NewDespatchInvoicewiseViewActivty.this);

            // The main list uses the task's own row list, while the popup below takes the list
            // stored on the model.
            despatchInvoiceListViewAdapter = new DespatchInvoiceListViewAdapter(NewDespatchInvoicewiseViewActivty.this, despatchInvoiceListViewModelArrayList);
            recycler_view.setAdapter(despatchInvoiceListViewAdapter);
            despatchInvoiceListViewAdapter.notifyDataSetChanged();

            newDespatchUndeliverdpopupAdapter = new  NewDespatchUndeliverdpopupAdapter(NewDespatchInvoicewiseViewActivty.this,despatchInvoiceListModel.getDespatchInvoiceViewModelArrayList());
            recycler_view_undelivered_popup.setAdapter(newDespatchUndeliverdpopupAdapter);
            newDespatchUndeliverdpopupAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Posts the undelivered quantities, reason and remarks for the invoice, then updates the
     * screen or moves to the success screen depending on count.
     */
    public class SubmitNotDeliverd extends AsyncTask<Void, Void, JSONObject> {
        /**
         * Number of rows whose undelivered quantity equalled their total when submit was pressed.
         */
        int count = 0;

        public  SubmitNotDeliverd (int count) {
            this.count = count;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {

                HashMap<String, String> data = new HashMap<>();
                if (getIntent().getStringExtra("from").equals("coupon_redemption_branch")) {
                    //branch id api calling
                    data.put("customer_code", "");
                    data.put("branch_id",getIntent().getStringExtra("branch_id_intent"));
                } else if (getIntent().getStringExtra("from").equals("coupon_redemption_customer")) {
                    //customer code passing
                    data.put("customer_code", customerPreference.getString("customer_code", ""));
                    data.put("branch_id", "");
                }
                // Relies on exactly three rows in the order Containers, Cartons, Loose, as built
                // by the fetch task; each row's undelivered quantity is sent under its own key.
                data.put("undelivered_containers_qty", String.valueOf(despatchInvoiceListModel.getDespatchInvoiceViewModelArrayList().get(0).getUndelivered_containers_qty()));
                data.put("undelivered_cartons_qty", String.valueOf(despatchInvoiceListModel.getDespatchInvoiceViewModelArrayList().get(1).getUndelivered_containers_qty()));
                data.put("undelivered_loose_qty", String.valueOf(despatchInvoiceListModel.getDespatchInvoiceViewModelArrayList().get(2).getUndelivered_containers_qty()));
                data.put("undelivered_reason", despatchInvoiceListModel.getUndelivered_reason());
                data.put("undelivered_remarks", despatchInvoiceListModel.getUndelivered_remarks());
                // No outward id is sent from this screen; the invoice is identified by
                // sale_invoice_id.
                data.put("outward_id", "");
                data.put("sale_invoice_id", String.valueOf(despatchInvoiceListModel.getId()));



                String url = Util.DOMAIN_WPO + "despatch/outward/invoice/not/delivered/save";
                final JsonServiceHandlerPost obj = new JsonServiceHandlerPost(url,  data ,NewDespatchInvoicewiseViewActivty. this);
                return obj.ServiceDataMultipart(true, "wpo");

        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            // On success the popup closes and the main list is redrawn so the rows show the values
            // just saved.
            if(jsonObject.optBoolean("success"))
            {
                // After a successful save, the reason field keeps the id that matches the display
                // text, the same id stored when the item was picked.
                int reasonIndex = reason_list.indexOf(act_reason_undelivered.getText().toString());
                if (reasonIndex >= 0) {
                    despatchInvoiceListModel.setUndelivered_reason(reason_id.get(reasonIndex));
                }
                despatchInvoiceListModel.setUndelivered_remarks(et_reason_undelivered.getText().toString().trim());
                despatchInvoiceListViewAdapter.notifyDataSetChanged();
                layout_popup_undelivered.setVisibility(View.GONE);
                toast(jsonObject.optString("message"));


                // The success screen opens only when every row was fully undelivered; with the
                // earlier example count is 2 against 3 rows, so the user stays on this screen.
                if(count==despatchInvoiceListModel.getDespatchInvoiceViewModelArrayList().size())
                {
                    Intent intent = new Intent(NewDespatchInvoicewiseViewActivty.this, MPinSuccessActivity.class);
                    intent.putExtra("from",getIntent().getStringExtra("from"));
                    intent.putExtra("message",jsonObject.optString("message"));
                    intent.putExtra("branch_id_intent",getIntent().getStringExtra("branch_id_intent"));
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                }


            }else {
                toast(jsonObject.optString("message"));
            }

        }
    }
}
