/*
 * Shows one order's header (status, date, order or invoice number, amount) and its part lines,
 * choosing one of three paths from the "from" intent extra. Two paths fill a RecyclerView from the
 * part list carried in the intent's order model; one of them first asks a SOAP service for
 * per-line statuses, merges them into the parts and sets a summary label. The other path builds an
 * expandable list by chaining background tasks: the part lines come from a SOAP call, then a
 * tracking timeline from a multipart JSON post, then an optional invoice-download group is added
 * and the adapter is built. Expanding that download group checks storage permissions, looks up the
 * invoice number, asks a server for a file path and hands it to the system DownloadManager. The
 * download's completion broadcast then offers to open the PDF. The chained tasks share the fields
 * header, arrayListDataChild, mobilityDetailsModel and the header list and map, so they rely on
 * running one after another.
 */
package com.pellezo.power.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.pellezo.power.R;
import com.pellezo.power.adapter.CompletedMobilityOrdersDetailAdapter;
import com.pellezo.power.adapter.NewMobilityDetailsExpandableAdapter;
import com.pellezo.power.model.CompletedOrderPartsModel;
import com.pellezo.power.model.MobilityDetailsModel;
import com.pellezo.power.model.OrderHistoryListModel;
import com.pellezo.power.utils.AnimatedExpandableListView;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.RotateAnim;
import com.pellezo.power.utils.SSLHandler;
import com.pellezo.power.utils.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class NewCustomerAxaptaOrdersDetailsActivity extends BaseActivity {
    private RecyclerView rv;

    private ConstraintLayout toolbar;

    private ImageView rl_back;
    private TextView tv_title;

    private ImageView iv_date_filter;
    private ImageView iv_refresh;
    private CompletedMobilityOrdersDetailAdapter completedMobilityOrdersDetailAdapter;
    private ConstraintLayout tv_cl_details_holder;
    private TextView tv_status_holder;
    private TextView tv_date_holder;
    private TextView tv_order_id_holder;
    private TextView tv_rupee_holder;
    private CardView cv1;
    private AnimatedExpandableListView ex_main;
    private ConstraintLayout cv_mobilty;
    private View layout_loading_item;
    private ProgressBar progressBar;
    private int permissionCheck;
    private int permissionCheck1;
    /**
     * Group titles of the expandable list in display order. Each entry is also a key into
     * listHashMap_arraylistDataChild, and download_checks reads an entry by the expanded group's
     * position.
     */
    private final ArrayList arrayListDataHeader = new ArrayList();
    /**
     * Rows of the group currently being built. It is replaced by a new list before each group is
     * filled, so groups never share a row list.
     */
    private ArrayList<MobilityDetailsModel> arrayListDataChild = new ArrayList();
    /**
     * Maps each group title to its rows. Because titles are the keys, two groups with the same
     * title would end up sharing one entry.
     */
    private final HashMap<String, ArrayList<MobilityDetailsModel>> listHashMap_arraylistDataChild = new HashMap<>();
    private TextView tv_count, tv_status;
    private Button bt_view_delivery_status;
    /**
     * Title of the group being built; each task writes it just before adding its group to the
     * header list and the map.
     */
    private String header = "";
    private NewMobilityDetailsExpandableAdapter newMobilityDetailsExpandableAdapter;
    private MobilityDetailsModel mobilityDetailsModel;
    private final Handler handler = new Handler();
    private String global_file_url = "";
    private OrderHistoryListModel orderHistoryListModel;
    private String sales_id = "", status = "", order_from = "", customer_code = "", date = "", amount = "";
    private int group_download_position;
    /**
     * Numeric stage taken from the order status in setTextIntent: 0 created, 1 confirmed, 2
     * shipped or delivered, 3 invoiced, 4 pending. It is sent as the Status parameter of the
     * line-history call, and a value of 3 or more lets GetTrackService add the invoice download
     * group.
     */
    private int statusLineWiseHistory = 0;
    /**
     * Starts as the model's invoice id and can be replaced in updateList. It is shown in the
     * header for invoiced orders and is the id used to fetch the invoice PDF.
     */
    private String invoice_id = "";
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private final int REQUEST_STATE = 1;
    private final int lastExpandedPosition = -1;
    /**
     * Status labels keyed by the numbers setOrdreStatus looks up (1 to 7). They are read from the
     * "mobility_order_status" extra only on the CompletedOrdersMobility path and are passed on to
     * the parts adapter.
     */
    private HashMap<Integer, String> order_status = new HashMap<>();
    /**
     * Holds the Intent built by the date-filter button; the target screen depends on the user's
     * role.
     */
    private Intent intent;
    private NestedScrollView ns;


    @Override
    protected void onStart() {
        super.onStart();
        Log.e("called onstart", "-=-=-=-=--=");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("called oncreate", "-=-=-=-=--=");
        // The layout must be set before init looks up its views, and init must run before onTouch,
        // because onTouch attaches listeners to those views.
        setContentView(R.layout.activity_new_completed_mobility_orders_details);
        init();
        onTouch();

        // Callers must put the parcelable "OrderHistoryListModel" in the intent. Every header
        // value below is read from it and is used without a null check.
        orderHistoryListModel = getIntent().getParcelableExtra("OrderHistoryListModel");
        sales_id = orderHistoryListModel.getOrderID();
        invoice_id = orderHistoryListModel.getInvoice_id();
        status = orderHistoryListModel.getOrderStatus();
        // The order source is fixed here and later sent as OrderFrom in the line-history request.
        order_from = "AX";
        date = orderHistoryListModel.getOrderCreatedDate();
        customer_code = orderHistoryListModel.getCustomerCode();
        // The model amount is parsed as a double and formatted with two decimals, so "1234.5"
        // becomes "1234.50" and "99" becomes "99.00".
        amount = String.format("%.2f", Double.valueOf(orderHistoryListModel.getOrderAmountNew()));

        // For invoiced orders the id slot shows the invoice number; for every other status it
        // shows the sales order id.
        if (status.equals("Invoiced"))
            setTextIntent(status, date, invoice_id, amount);
        else
            setTextIntent(status, date, sales_id, amount);


        // Callers must also supply the "from" extra, which selects the path.
        // CompletedOrdersMobility shows the intent's parts and refreshes their statuses. The next
        // value shows the parts without the status card. Any other value builds the expandable
        // list from the network.
        if (getIntent().getStringExtra("from").equals("CompletedOrdersMobility")) {
            // The status label map travels in the extras as a serialized HashMap and is cast back
            // here.
            order_status = (HashMap<Integer, String>) getIntent().getExtras().get("mobility_order_status");
            setAdapter(orderHistoryListModel.getArrayListCompletedOrderPartsModel());
            // Passing false means this first load skips the extra view handling that a refresh
            // started from the button performs.
            GetOrderStatusMobility getOrderStatusMobility = new GetOrderStatusMobility(false);
            getOrderStatusMobility.execute();

        } else if (getIntent().getStringExtra("from").equals("CompletedOrdersMobilityMyTVS")) {
            cv1.setVisibility(View.GONE);
            setAdapter(orderHistoryListModel.getArrayListCompletedOrderPartsModel());
        } else {
            // Starts the task chain getPartWiseStatus, then GetTrackService, then the adapter.
            // This chain is why the expandable list is shown and the card hidden here.
            getPartWiseStatus(sales_id, status, order_from, customer_code);
            ex_main.setVisibility(View.VISIBLE);
            cv_mobilty.setVisibility(View.GONE);
        }

    }


    /**
     * Colours the status text and picks its icon, and records statusLineWiseHistory for the known
     * statuses. "Picked" and any unknown status change only the colours and leave
     * statusLineWiseHistory at its previous value, which is 0 on first use.
     */
    private void setTextIntent(String status, String date, String s, String amount) {
        tv_status_holder.setText(status);

        // Shipped and Delivered both map to stage 2, so they send the same Status value to the
        // line-history service.
        switch (status) {
            case "Order Confirmed": {
                statusLineWiseHistory = 1;
                tv_status_holder.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_yellow, 0, 0, 0);
                tv_status_holder.setTextColor(getResources().getColor(R.color.colorYellow));
            }
            break;

            case "Shipped": {
                statusLineWiseHistory = 2;
                tv_status_holder.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_cyan, 0, 0, 0);
                tv_status_holder.setTextColor(getResources().getColor(R.color.cyan));
            }
            break;
            case "Invoiced": {
                statusLineWiseHistory = 3;
                tv_status_holder.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_purple, 0, 0, 0);
                tv_status_holder.setTextColor(getResources().getColor(R.color.colorpurple));
            }
            break;
            case "Order Created": {
                statusLineWiseHistory = 0;
                tv_status_holder.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_blue, 0, 0, 0);
                tv_status_holder.setTextColor(getResources().getColor(R.color.colorblue));
            }
            break;
            case "Delivered": {
                statusLineWiseHistory = 2;
                tv_status_holder.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_green, 0, 0, 0);
                tv_status_holder.setTextColor(getResources().getColor(R.color.green));
            }
            break;
            case "Pending": {
                statusLineWiseHistory = 4;
                tv_status_holder.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_red, 0, 0, 0);
                tv_status_holder.setTextColor(getResources().getColor(R.color.colorOrange_new));
            }
            break;
            case "Picked": {
                tv_status_holder.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_orange, 0, 0, 0);
                tv_status_holder.setTextColor(getResources().getColor(R.color.orangey_yellow));
            }
            break;
            default: {
                tv_status_holder.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_blue, 0, 0, 0);
                tv_status_holder.setTextColor(getResources().getColor(R.color.colorblue));
            }
        }
        // The date arrives as dd/MM/yyyy and is shown as dd-MM-yyyy, keeping the order of day,
        // month and year and swapping slashes for dashes. If parsing fails, the exception is
        // logged and the unchanged input string is shown instead.
        try {
            @SuppressLint("SimpleDateFormat") DateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
            @SuppressLint("SimpleDateFormat") DateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");

            Date date_format = inputFormat.parse(date);
            assert date_format != null;
            date = outputFormat.format(date_format);
        } catch (Exception e) {
            e.printStackTrace();
        }

        tv_date_holder.setText(date);
        // The parameter s carries whichever id onCreate chose: the invoice id or the sales id.
        tv_order_id_holder.setText(s);
        tv_rupee_holder.setText(amount);
    }

    /**
     * Wires all listeners on views that init has already looked up.
     */
    private void onTouch() {
        ex_main.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Expanding a group, by click or by code, passes through download_checks, which
                // only acts on the "Download Invoice" group.
                download_checks(groupPosition);
            }
        });
        ex_main.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Toggles with the animated expand and collapse of the custom list. Returning true
                // marks the click as handled, so the list's own expand or collapse does not also
                // run.
                if (ex_main.isGroupExpanded(groupPosition)) {
                    ex_main.collapseGroupWithAnimation(groupPosition);
                } else {
                    ex_main.expandGroupWithAnimation(groupPosition);
                }
                return true;
            }
        });
        iv_date_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The role string is read from the employee preferences. A role containing
                // "Customer" opens the brand screen with empty extra data; any other role opens
                // the mobile-number search.
                if (employeePreference.getString("role", "").contains("Customer")) {
                    intent = new Intent(NewCustomerAxaptaOrdersDetailsActivity.this, NewOrderBrandsActivity.class);
                    intent.putExtra("from", "new");
                    intent.putExtra("from_extra", "");
                } else {
                    intent = new Intent(NewCustomerAxaptaOrdersDetailsActivity.this, MobileNumSearchActivity.class);
                    intent.putExtra("from", "new");

                }
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            }
        });
        iv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is disabled until GetOrderStatusMobility's onPostExecute enables it
                // again, so taps cannot start overlapping refreshes.
                iv_refresh.setClickable(false);
                GetOrderStatusMobility getOrderStatusMobility = new GetOrderStatusMobility(true);
                getOrderStatusMobility.execute();
            }
        });
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        bt_view_delivery_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens this same screen again with the same "from" extra and model, so the new
                // instance takes the same path in onCreate.
                Intent intent = new Intent(NewCustomerAxaptaOrdersDetailsActivity.this, NewCustomerAxaptaOrdersDetailsActivity.class);
                intent.putExtra("from", getIntent().getStringExtra("from"));
                intent.putExtra("OrderHistoryListModel", orderHistoryListModel);
                intentForward(intent);
            }
        });

    }


    /**
     * Group positions index arrayListDataHeader directly. Only the "Download Invoice" group
     * triggers a download; other groups simply expand.
     */
    private void download_checks(int groupPosition) {
        if (arrayListDataHeader.get(groupPosition).equals("Download Invoice")) {
            // The download group has no rows, so it is collapsed at once and acts as a button
            // rather than staying open and empty.
            ex_main.collapseGroup(groupPosition);
            group_download_position = groupPosition;
            permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissionCheck1 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when both
            // permissions are granted. If either is denied the sum is -1 or -2 and both
            // permissions are requested; the result then arrives in onRequestPermissionsResult.
            if (permissionCheck + permissionCheck1 == PackageManager.PERMISSION_GRANTED) {
                getPdf(invoice_id);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_STATE);
                return;
            }
        }

    }

    /**
     * Looks up every view and sets their starting visibility. The expandable list, the parts card
     * and the delivery-status button all start hidden, and each path in onCreate reveals what it
     * needs.
     */
    private void init() {

        rv = findViewById(R.id.rv);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        rv.setLayoutManager(mLayoutManager);
        rv.setItemAnimator(new DefaultItemAnimator());


        toolbar = findViewById(R.id.toolbar);
        rl_back = findViewById(R.id.rl_back);
        tv_title = findViewById(R.id.tv_title);
        iv_date_filter = findViewById(R.id.iv_date_filter);
        tv_cl_details_holder = findViewById(R.id.tv_cl_details_holder);
        tv_status_holder = findViewById(R.id.tv_status_holder);
        tv_date_holder = findViewById(R.id.tv_date_holder);
        tv_order_id_holder = findViewById(R.id.tv_order_id_holder);
        tv_rupee_holder = findViewById(R.id.tv_rupee_holder);
        ex_main = findViewById(R.id.ex_main);
        ex_main.setVisibility(View.GONE);
        layout_loading_item = findViewById(R.id.layout_loading_item);
        progressBar = findViewById(R.id.progressBar1);
        cv_mobilty = findViewById(R.id.cv_mobilty);
        cv_mobilty.setVisibility(View.GONE);
        tv_count = findViewById(R.id.tv_count);
        tv_status = findViewById(R.id.tv_status);
        bt_view_delivery_status = findViewById(R.id.bt_view_delivery_status);
        bt_view_delivery_status.setVisibility(View.GONE);
        cv1 = findViewById(R.id.cv1);
        iv_refresh = findViewById(R.id.iv_refresh);
        ns = findViewById(R.id.ns);


    }


    /**
     * First link of the expandable-list chain. The parameter status is not read; the Status value
     * sent is statusLineWiseHistory. Even when the call returns nothing, onPostExecute still
     * starts GetTrackService.
     */
    public void getPartWiseStatus(final String id, final String status, final String oderfrom, final String code) {
        // A fresh row list is set on the UI thread before the task starts, so nothing is left from
        // a previous build.
        arrayListDataChild = new ArrayList<>();
        AsyncTask<Void, Void, SoapObject> ax = new AsyncTask<Void, Void, SoapObject>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                layout_loading_item.setVisibility(View.VISIBLE);
            }

            @Override
            protected SoapObject doInBackground(Void... voids) {


                HashMap<String, String> stringMap = new HashMap<>();
                stringMap.put("Salesid", id);
                // This stage number was set by setTextIntent in onCreate before the chain started.
                stringMap.put("Status", String.valueOf(statusLineWiseHistory));
                stringMap.put("OrderFrom", oderfrom);
                stringMap.put("Customercode", code);

                String NAMESPACE = "http://tempuri.org/";
                String URL = util_.URL_TVS;
                String METHOD_NAME = util_.METHOD_NAME_GET_LINE_WISE_HISTORY;
                String SOAP_ACTION = util_.SOAP_ACTION_GET_LINE_WISE_HISTORY;

                JsonServiceHandlerPost sh_ax = new JsonServiceHandlerPost(URL, stringMap, NewCustomerAxaptaOrdersDetailsActivity.this, NAMESPACE, METHOD_NAME, SOAP_ACTION);
                SoapObject jsonObject = sh_ax.ServiceSoap();
                // A null response adds no parts group; the later groups of the chain are still
                // built.
                if (jsonObject != null) {
                    // The response is read as property 0, then its "Parts" child, whose properties
                    // are one SoapObject per order line.
                    SoapObject SoapJsonObject = (SoapObject) jsonObject.getProperty(0);
                    SoapObject part_array = ((SoapObject) SoapJsonObject.getProperty("Parts"));
                    int count = part_array.getPropertyCount();
                    // The group title carries the line count; for example, three lines give "3
                    // Parts".
                    header = count + " Parts";
                    arrayListDataChild = new ArrayList<>();
                    listHashMap_arraylistDataChild.put(header, arrayListDataChild);
                    arrayListDataHeader.add(header);

                    for (int i = 0; i < part_array.getPropertyCount(); i++) {
                        SoapObject object = (SoapObject) part_array.getProperty(i);
                        mobilityDetailsModel = new MobilityDetailsModel();
                        mobilityDetailsModel.setPart_name(String.valueOf(object.getProperty("ItemId")));
                        mobilityDetailsModel.setPart_number(String.valueOf(object.getProperty("ItemName")));
                        mobilityDetailsModel.setPart_price(String.valueOf(object.getProperty("Price")));
                        mobilityDetailsModel.setQty(String.valueOf(object.getProperty("Qty")));
                        // Part rows are tagged with group 1 and track rows with group 2, which
                        // marks what kind each row is.
                        mobilityDetailsModel.setGroup(1);
                        arrayListDataChild.add(mobilityDetailsModel);
                        listHashMap_arraylistDataChild.put(header, arrayListDataChild);
                    }
                }

                return jsonObject;
            }

            @Override
            protected void onPostExecute(SoapObject soapObject) {
                super.onPostExecute(soapObject);
                layout_loading_item.setVisibility(View.GONE);
                // Running the next task from onPostExecute keeps the two tasks in sequence, so
                // they never write the shared fields at the same time.
                GetTrackService(id, code);
            }
        };
        ax.execute();

    }


    /**
     * Second link of the chain. It posts the sales id and customer code and turns the returned
     * dates into a "Track" group. Its onPostExecute may add the download group and then builds and
     * attaches the expandable adapter once.
     */
    public void GetTrackService(final String sal_id, final String cst_code) {
        AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                layout_loading_item.setVisibility(View.VISIBLE);
            }

            @Override
            protected Void doInBackground(Void... voids) {
                HashMap<String, String> stringMap = new HashMap<>();
                stringMap.put("sales_id", sal_id);
                stringMap.put("customer_code", cst_code);

                // The endpoint is built from the domain in util_ with "sales/invoice/list"
                // appended.
                String url = util_.DOMAIN_WPO + "sales/invoice/list";
                JsonServiceHandlerPost sh = new JsonServiceHandlerPost(url, stringMap, NewCustomerAxaptaOrdersDetailsActivity.this);
                JSONObject json = sh.ServiceDataMultipart(true, "wpo");

                // A Track group exists only when the call succeeds and sales_date is present.
                // "Order Created" is always its first row. Invoiced, Shipped, Intransit and
                // Delivered rows follow in that fixed order, each only when its date field is
                // non-empty, with status codes 3, 4, 5 and 6.
                if (json.optBoolean("success")) {
                    if (!json.optString("sales_date").equals("")) {

                        header = "Track";
                        arrayListDataHeader.add(header);
                        arrayListDataChild = new ArrayList<>();
                        mobilityDetailsModel = new MobilityDetailsModel();
                        mobilityDetailsModel.setStatus("Order Created");
                        // Each timestamp is split into a date part and a time part by the two
                        // converters. A value that does not parse yields empty strings rather than
                        // an error.
                        mobilityDetailsModel.setDate(convert_date(json.optString("sales_date")));
                        mobilityDetailsModel.setTime(convert_time(json.optString("sales_date")));
                        mobilityDetailsModel.setStatus_code(1);
                        mobilityDetailsModel.setGroup(2);

                        arrayListDataChild.add(mobilityDetailsModel);
                        listHashMap_arraylistDataChild.put(header, arrayListDataChild);

                        if (!json.optString("invoice_date").equals("")) {
                            mobilityDetailsModel = new MobilityDetailsModel();
                            mobilityDetailsModel.setStatus("Invoiced");
                            mobilityDetailsModel.setDate(convert_date(json.optString("invoice_date")));
                            mobilityDetailsModel.setTime(convert_time(json.optString("invoice_date")));
                            mobilityDetailsModel.setStatus_code(3);
                            mobilityDetailsModel.setGroup(2);

                            arrayListDataChild.add(mobilityDetailsModel);
                            listHashMap_arraylistDataChild.put(header, arrayListDataChild);
                        }
                        if (!json.optString("shipped_date").equals("")) {
                            mobilityDetailsModel = new MobilityDetailsModel();
                            mobilityDetailsModel.setStatus("Shipped");
                            mobilityDetailsModel.setDate(convert_date(json.optString("shipped_date")));
                            mobilityDetailsModel.setTime(convert_time(json.optString("shipped_date")));
                            mobilityDetailsModel.setStatus_code(4);
                            mobilityDetailsModel.setGroup(2);

                            arrayListDataChild.add(mobilityDetailsModel);
                            listHashMap_arraylistDataChild.put(header, arrayListDataChild);
                        }
                        if (!json.optString("intransit_date").equals("")) {
                            mobilityDetailsModel = new MobilityDetailsModel();
                            mobilityDetailsModel.setStatus("Intransit");
                            mobilityDetailsModel.setDate(convert_date(json.optString("intransit_date")));
                            mobilityDetailsModel.setTime(convert_time(json.optString("intransit_date")));
                            mobilityDetailsModel.setStatus_code(5);
                            mobilityDetailsModel.setGroup(2);

                            arrayListDataChild.add(mobilityDetailsModel);
                            listHashMap_arraylistDataChild.put(header, arrayListDataChild);
                        }
                        if (!json.optString("delivered_date").equals("")) {
                            mobilityDetailsModel = new MobilityDetailsModel();
                            mobilityDetailsModel.setStatus("Delivered");
                            mobilityDetailsModel.setDate(convert_date(json.optString("delivered_date")));
                            mobilityDetailsModel.setTime(convert_time(json.optString("delivered_date")));
                            mobilityDetailsModel.setStatus_code(6);
                            mobilityDetailsModel.setGroup(2);

                            arrayListDataChild.add(mobilityDetailsModel);
                            listHashMap_arraylistDataChild.put(header, arrayListDataChild);
                        }

                    }

                }
                return null;

            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                layout_loading_item.setVisibility(View.GONE);
                // The download group is added only for stage 3 or higher with a real invoice id.
                // For example, stage 3 with invoice "X" adds it, while an empty id or "-" does
                // not. Stage 2 (shipped or delivered) never adds it.
                if (statusLineWiseHistory >= 3 && !invoice_id.isEmpty() && !invoice_id.equals("-")) {
                    arrayListDataChild = new ArrayList<>();
                    mobilityDetailsModel = new MobilityDetailsModel();
                    mobilityDetailsModel.setInv_number("");
                    header = "Download Invoice";
                    arrayListDataHeader.add(header);
                    // The download group is mapped to an empty row list; it exists only so that
                    // expanding it triggers the download.
                    listHashMap_arraylistDataChild.put(header, arrayListDataChild);
                }
                // The adapter is built after every group has been added, so it sees the final
                // header list and map in order: parts, track, download.
                newMobilityDetailsExpandableAdapter = new NewMobilityDetailsExpandableAdapter(NewCustomerAxaptaOrdersDetailsActivity.this, arrayListDataHeader, listHashMap_arraylistDataChild);
                ex_main.setAdapter(newMobilityDetailsExpandableAdapter);
            }
        };
        asyncTask.execute();
    }

    /**
     * Reads "dd-MM-yyyy HH:mm:ss" and returns the 12-hour clock time. For example, 14:05:00
     * becomes "02:05 PM" in an English locale, because the output uses the default locale. It
     * returns "" when parsing fails.
     */
    private String convert_time(String s) {
        String date = "";
        try {
            @SuppressLint("SimpleDateFormat") DateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            @SuppressLint("SimpleDateFormat") DateFormat outputFormat = new SimpleDateFormat("hh:mm a");
            Date date_format = inputFormat.parse(s);
            assert date_format != null;
            date = outputFormat.format(date_format);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Same input pattern as convert_time, but keeps only the day-month-year part, formatted with
     * the US locale. It returns "" when parsing fails.
     */
    private String convert_date(String s) {
        String time = "";
        try {
            @SuppressLint("SimpleDateFormat") DateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            @SuppressLint("SimpleDateFormat") DateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

            Date date_format = inputFormat.parse(s);
            assert date_format != null;
            time = outputFormat.format(date_format);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;

    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.e("called onresume", "-=-=-=-=--=");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("called onpause", "-=-=-=-=--=");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("called onstop", "-=-=-=-=--=");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("called ondestroy", "-=-=-=-=--=");
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.e("called onsaved instance", "-=-=-=-=--=");
    }

    /**
     * Finishes the screen with the right-push animation, the reverse of the left-push used when
     * this code opens other screens.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }


    /**
     * Looks up the invoice number for the given id through SOAP and passes it to getFilePath. An
     * empty result shows "Currently Not Available" instead. The parameter hides the invoice_id
     * field, but callers pass that field anyway.
     */
    public void getPdf(String invoice_id) {
        AsyncTask<Void, Void, String> ax = new AsyncTask<Void, Void, String>() {
            // Stays "" unless the response is non-null, which is what onPostExecute tests.
            String value = "";

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                layout_loading_item.setVisibility(View.VISIBLE);
            }

            @Override
            protected String doInBackground(Void... voids) {
                HashMap<String, String> stringMap = new HashMap<>();
                stringMap.put("Invoiceid", invoice_id);
                String NAMESPACE = "http://tempuri.org/";
                String URL = util_.URL_TVS;
                String METHOD_NAME = util_.METHOD_NAME_GET_LINE_WISE_PDF;
                String SOAP_ACTION = util_.SOAP_ACTION_GET_LINE_WISE_PDF;

                JsonServiceHandlerPost sh_ax = new JsonServiceHandlerPost(URL, stringMap, NewCustomerAxaptaOrdersDetailsActivity.this, NAMESPACE, METHOD_NAME, SOAP_ACTION);
                SoapObject jsonObject = sh_ax.ServiceSoap();
                if (jsonObject != null) {
                    // The number is read from property 0 of property 0 of the response, under the
                    // key "Invoice_number".
                    SoapObject Json_Object = (SoapObject) jsonObject.getProperty(0);
                    SoapObject Data_Object = (SoapObject) Json_Object.getProperty(0);

                    value = String.valueOf(Data_Object.getProperty("Invoice_number"));

                }
                return value;

            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if (!s.equals("")) {

                    getFilePath(s, "");

                } else
                    Toast.makeText(NewCustomerAxaptaOrdersDetailsActivity.this, "Currently Not Available", Toast.LENGTH_SHORT).show();

                layout_loading_item.setVisibility(View.GONE);
            }
        };
        ax.execute();
    }

    /**
     * Asks the server where the invoice PDF is stored and hands that URL to the system
     * DownloadManager. It also registers onComplete, which reacts when the download finishes. The
     * type parameter is not read.
     */
    private void getFilePath(String id, String type) {
        AsyncTask<Void, Void, JSONObject> async = new AsyncTask<Void, Void, JSONObject>() {
            JSONObject JsonLoginObject;
            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                layout_loading_item.setVisibility(View.VISIBLE);

            }

            @Override
            protected JSONObject doInBackground(Void... voids) {
                try {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("id", id);
                    map.put("mode", "invoice");
                    String url = util_.DOMAIN + "getFilePath";
                    JsonServiceHandlerPost sh = new JsonServiceHandlerPost(url, map, NewCustomerAxaptaOrdersDetailsActivity.this);
                    // Any failure is logged and leaves JsonLoginObject null. The exception that
                    // onPostExecute then meets is caught and logged, so no message is shown in
                    // that case.
                    JsonLoginObject = sh.ServiceDataMultipart(true, "sprint");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return JsonLoginObject;
            }

            @Override
            protected void onPostExecute(JSONObject jsonObject) {
                super.onPostExecute(jsonObject);
                layout_loading_item.setVisibility(View.GONE);
                try {
                    String filepath = jsonObject.optString("file_path");

                    // An empty "file_path" (also the optString default when the key is missing)
                    // shows "Currently Not Available" and enqueues nothing.
                    if (!filepath.equals("") && !filepath.equals(null)) {

                        // The target folder sits in the app-specific external files directory,
                        // which needs no runtime permission. mkdirs is harmless when the folder
                        // already exists.
                        String path = (getExternalFilesDir(null).toString() + "/PARTSMART_PDF");
                        File files = new File(path);
                        files.mkdirs();

                        Uri downloadUri = Uri.parse(filepath);
                        DownloadManager.Request mRequest = new DownloadManager.Request(downloadUri);
                        mRequest.setDescription("Invoice Download");
                        mRequest.setTitle(id + ".PDF");// Set File name manually
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            mRequest.allowScanningByMediaScanner();
                            mRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        }
                        // The file is named after the id with an upper-case extension; for id "X"
                        // it is saved as PARTSMART_PDF/X.PDF under that directory.
                        mRequest.setDestinationUri(Uri.fromFile(new File(files, id + ".PDF")));

                        downloadmanager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                        // The enqueue id is stored so that onComplete can find this download among
                        // every download the system reports.
                        redId = downloadmanager.enqueue(mRequest);

                        // The receiver is registered right after enqueueing, once per download,
                        // and unregisters itself on its first broadcast.
                        registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));


                    } else {
                        Toast.makeText(NewCustomerAxaptaOrdersDetailsActivity.this, "Currently Not Available", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        async.execute();
    }

    /**
     * Shared between getFilePath, which sets them, and onComplete, which reads them; redId always
     * refers to the most recent download enqueued here.
     */
    private DownloadManager downloadmanager;
    private long redId;
    /**
     * On the download-complete broadcast it looks up the stored download id, shows a snackbar with
     * the file name and an Open action, and then unregisters itself whatever the outcome.
     */
    BroadcastReceiver onComplete = new BroadcastReceiver() {
        @SuppressLint("ShowToast")
        @Override
        public void onReceive(Context ctxt, final Intent intent) {


            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {

                try {
                    // Filtering by redId ignores completions of any other download in the system.
                    DownloadManager.Query mQuery = new DownloadManager.Query().setFilterById(redId);

                    Cursor mCursor = downloadmanager.query(mQuery);
                    // If the id is no longer known, the cursor is empty and no snackbar appears.
                    if (mCursor.moveToFirst()) {

                        @SuppressLint("Range") final String uriString = mCursor.getString(mCursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));

                        Snackbar snackbar = Utility.buildSnackbar(NewCustomerAxaptaOrdersDetailsActivity.this, getWindow().getDecorView().getRootView(), 10000);
                        View snackview = snackbar.getView();//Getting the view of snackbar from snack variable.

                        TextView tv_title = snackview.findViewById(R.id.tv_title);
                        // The title is the last path segment of the local URI; for example, a URI
                        // ending in "/PARTSMART_PDF/X.PDF" shows "X.PDF".
                        String[] s = uriString.split("/");
                        tv_title.setText(s[s.length - 1]);

                        TextView tv_open = snackview.findViewById(R.id.tv_open);
                        tv_open.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    try {
                                        Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                                        m.invoke(null);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                Uri selectedUri = Uri.parse(uriString);
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                // Asks another app to show the local URI as a PDF. If no app can
                                // handle PDFs, the ActivityNotFoundException is logged and the
                                // snackbar is still dismissed.
                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.setDataAndType(selectedUri, "application/pdf");
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                                snackbar.dismiss();

                            }
                        });

                        snackbar.show();
                        layout_loading_item.setVisibility(View.GONE);

                    }

                    mCursor.close();
                } catch (Exception e) {
                    layout_loading_item.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            } else {
                layout_loading_item.setVisibility(View.GONE);
                Toast.makeText(NewCustomerAxaptaOrdersDetailsActivity.this, "Something went wrong!", Toast.LENGTH_LONG).show();
            }
            // Unregistering inside a try lets a second broadcast, or an already-unregistered
            // receiver, log the error instead of crashing.
            try {
                unregisterReceiver(onComplete);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };


    /**
     * Streams an HTTPS URL into a PARTSMART_PDF folder under the shared external storage root and,
     * on success, shows a snackbar that can open the file. The type parameter is not read.
     */
    private void downloadFile(final String url, String type) {
        AsyncTask<Void, Void, Void> ax = new AsyncTask<Void, Void, Void>() {
            File file;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                layout_loading_item.setVisibility(View.VISIBLE);
            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {

                    final URL url1 = new URL(url);
                    final HttpsURLConnection urlConnection = (HttpsURLConnection) url1.openConnection();
                    urlConnection.setRequestMethod("GET");
                    urlConnection.setDoOutput(false);
                    if (getSsl(url) != 1)
                        urlConnection.setSSLSocketFactory(SSLHandler.trustCert(NewCustomerAxaptaOrdersDetailsActivity.this, getSsl(url)).getSocketFactory());

                    urlConnection.connect();
                    // The file name is the last segment of the URL; for example, ".../docs/a.pdf"
                    // is saved as "a.pdf".
                    String path = url;
                    String[] segments = path.split("/");
                    String lastSegment = segments[segments.length - 1];

                    String extr = Environment.getExternalStorageDirectory().toString();
                    String path_ = (extr + "/PARTSMART_PDF");
                    File futureStudioIconFile = new File(path_);
                    futureStudioIconFile.mkdirs();
                    file = new File(futureStudioIconFile, lastSegment);
                    FileOutputStream fileOutput = new FileOutputStream(file);

                    InputStream inputStream = urlConnection.getInputStream();
                    byte[] buffer = new byte[1024];
                    int bufferLength = 0;

                    // read returns -1 at end of stream, which ends the loop. Each pass writes only
                    // the bytes actually read, up to 1024.
                    while ((bufferLength = inputStream.read(buffer)) > 0) {
                        fileOutput.write(buffer, 0, bufferLength);
                    }
                    fileOutput.close();
                } catch (MalformedURLException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                    if (file != null) {
                        file.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (file != null) {
                        file.delete();
                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                layout_loading_item.setVisibility(View.GONE);
                try {
                    // Success needs a non-empty file. Its absolute path is kept in global_file_url
                    // for the snackbar's View action.
                    if (file.length() > 0 && file.exists()) {
                        global_file_url = String.valueOf(file);
                        Toast.makeText(NewCustomerAxaptaOrdersDetailsActivity.this, "File save to " + file + " folder", Toast.LENGTH_LONG).show();
                        Show_snack(global_file_url);

                    } else
                        Toast.makeText(NewCustomerAxaptaOrdersDetailsActivity.this, "Something went wrong!", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        ax.execute();
    }

    /**
     * Builds a full-width "DOWNLOAD COMPLETED" snackbar whose View action opens the given path
     * with showPdf. It uses the app's bundled font and colours.
     */
    private void Show_snack(final String global_file_url) {
        Snackbar snackbar = Snackbar.make(getWindow().getDecorView().getRootView(), "DOWNLOAD COMPLETED" //Message to show in snackbar.
                , Snackbar.LENGTH_LONG);
        snackbar.setAction("View ", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPdf(global_file_url);
            }
        }).setActionTextColor(Color.WHITE);
        // Widening through the layout params makes the snackbar span the screen.
        snackbar.getView().getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;

        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Rubik-Regular.ttf"));
        sbView.setBackgroundColor(getResources().getColor(R.color.textColor_new_bold));
        snackbar.show();
    }


    /**
     * Opens a local file path as a PDF using a file URI and ACTION_VIEW. A missing viewer app or
     * any other failure is logged and shows nothing.
     */
    public void showPdf(String global_file_url) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                    m.invoke(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                File file = new File(global_file_url);
                Uri path1 = Uri.fromFile(file);
                Intent intent = new Intent(Intent.ACTION_VIEW);

                intent.setDataAndType(path1, "application/pdf");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only grantResults[0] is checked, which is READ_EXTERNAL_STORAGE, the first permission
     * requested. On refusal, a message is shown and nothing is downloaded.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_STATE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Once granted, the same invoice lookup that download_checks would have started
                // runs now.
                getPdf(invoice_id);
            } else {
                Toast.makeText(NewCustomerAxaptaOrdersDetailsActivity.this, "Storage permission is required to download the invoice", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Shows the given parts in the RecyclerView with the status labels and sets the count text,
     * for example "5 Parts" for five lines. It also hides the expandable list and the loader,
     * which is why every branch of GetOrderStatusMobility can end by calling it.
     */
    private void setAdapter(ArrayList<CompletedOrderPartsModel> completedOrderPartsModelArrayList) {
        util_.setCount(tv_count, completedOrderPartsModelArrayList.size(), " Parts");

        completedMobilityOrdersDetailAdapter = new CompletedMobilityOrdersDetailAdapter(this, completedOrderPartsModelArrayList, order_status);
        rv.setAdapter(completedMobilityOrdersDetailAdapter);
        completedMobilityOrdersDetailAdapter.notifyDataSetChanged();
        ex_main.setVisibility(View.GONE);
        cv_mobilty.setVisibility(View.VISIBLE);
        layout_loading_item.setVisibility(View.GONE);


    }


    /**
     * Refreshes per-line statuses for the CompletedOrdersMobility path. It spins the refresh icon,
     * merges the returned status rows into the order's parts and sets the summary status label.
     * Every outcome, including failure, ends by redrawing the parts list and stopping the spin.
     */
    private class GetOrderStatusMobility extends AsyncTask<Void, Void, JSONObject> {
        /**
         * Created with the task, so it animates the refresh icon as it looks when the task is
         * constructed.
         */
        RotateAnim rotateAnim = new RotateAnim(iv_refresh);


        /**
         * Each task instance holds its own lists, so a refresh starts with no status rows left
         * from the previous one.
         */
        private ArrayList<CompletedOrderPartsModel> completedOrderPartsModelArrayList = new ArrayList<>();
        private final ArrayList<StatusModel> statusModelArrayList = new ArrayList<>();
        private final ArrayList<String> lineStatus = new ArrayList<>();
        private ArrayList<String> stringArrayList = new ArrayList<>();

        boolean anim = false;

        /**
         * Rotation starts here at construction, before execute is called. The anim flag is true
         * only for refreshes started from the refresh button.
         */
        public GetOrderStatusMobility(boolean anim) {

            this.anim = anim;
            rotateAnim.rotateClockStart();
            completedOrderPartsModelArrayList = orderHistoryListModel.getArrayListCompletedOrderPartsModel();
            stringArrayList = orderHistoryListModel.getArrayList();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            try {
                String value = "";
                HashMap<String, String> params = new HashMap<>();
                // The same sales id is sent under both key spellings the service accepts.
                params.put("SalesId", orderHistoryListModel.getOrderID());
                params.put("SALESID", orderHistoryListModel.getOrderID());
                // Stored area id if present, otherwise derived from the company id
                String area_id = !customerPreference.getString("company_area_id", "").isEmpty() ? customerPreference.getString("company_area_id", "") :
                        employeePreference.getString("company_id", "").equals("11") ? "pap" : "asl";
                // For example, with no stored area id, company_id "11" gives "pap", and any other
                // value, including an empty one, gives "asl".
                params.put("DATAAREAID", area_id);

                final String NAMESPACE = "http://tempuri.org/";
                final String URL = util_.URL_TVS_MOBILE_API;
                final String METHOD_NAME = util_.METHOD_NAME_SALES_ORDER_STATUS;
                final String SOAP_ACTION = util_.SOAP_ACTION_SALES_ORDER_STATUS;


                JsonServiceHandlerPost sh = new JsonServiceHandlerPost(URL, params, NewCustomerAxaptaOrdersDetailsActivity.this, NAMESPACE, METHOD_NAME, SOAP_ACTION);
                // The service returns a JSON string wrapped in a SoapPrimitive, which is parsed
                // here. Any failure along the way makes the task return null.
                SoapPrimitive soapJsonObject = sh.ServiceSoapPrimitive();

                value = (String) soapJsonObject.getValue();
                return new JSONObject(value);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);

            try {
                // The button is enabled first, so later errors cannot leave it disabled.
                iv_refresh.setClickable(true);
                // Status rows are merged only when the response holds a non-empty "Table" array;
                // otherwise the parts are shown as they came in the intent.
                if (jsonObject != null && jsonObject.has("Table") && jsonObject.optJSONArray("Table").length() > 0) {
                    JSONObject jsonObject1;
                    // The status field is cleared before merging; updateList refills it from a
                    // matched row that has a non-empty STATUS.
                    status = "";
                    // The model's order status takes the response's top-level "status", which is
                    // "" when the key is missing.
                    orderHistoryListModel.setOrderStatus(jsonObject.optString("status"));
                    JSONArray jsonArray = jsonObject.optJSONArray("Table");
                    StatusModel statusModel;
                    int length = jsonArray.length();
                    for (int i = 0; i < length; i++) {
                        jsonObject1 = (JSONObject) jsonArray.opt(i);
                        statusModel = new StatusModel();

                        statusModel.setH1(jsonObject1.optInt("H1"));
                        statusModel.setL1(jsonObject1.optInt("L1"));
                        statusModel.setLineStatus(jsonObject1.optString("LINESTATUS"));
                        statusModel.setSalesId(jsonObject1.optString("SALESID").trim());
                        statusModel.setPartcode(jsonObject1.optString("ITEMID").trim());
                        statusModel.setStatus(jsonObject1.optString("STATUS").trim());
                        statusModel.setInvoicId(jsonObject1.optString("invoiceid").trim());
                        statusModel.setInvoicId(jsonObject1.optString("invoiceid").trim());

                        lineStatus.add(jsonObject1.optString("LINESTATUS"));

                        statusModelArrayList.add(statusModel);
                    }
                    // The summary label is computed from every row's LINESTATUS before the rows
                    // are matched to parts.
                    setOrdreStatus(lineStatus);
                    // Each part is matched by its part number against the ITEMID of the status
                    // rows.
                    for (int i = 0; i < completedOrderPartsModelArrayList.size(); i++) {
                        updateList(completedOrderPartsModelArrayList.get(i).getPartNumber(), i);
                    }

                    setAdapter(orderHistoryListModel.getArrayListCompletedOrderPartsModel());
                    rotateAnim.rotateClockStop();

                    // Only a refresh started from the button applies the extra view calls on the
                    // list.
                    if (anim) {
                        util_.setVisibility_(rv);
                        util_.setVisibility_(rv);
                    }

                } else {

                    rotateAnim.rotateClockStop();

                    if (anim) {
                        util_.setVisibility_(rv);
                        util_.setVisibility_(rv);
                    }
                    setAdapter(orderHistoryListModel.getArrayListCompletedOrderPartsModel());
                }
            } catch (Exception e) {
                e.printStackTrace();
                setAdapter(orderHistoryListModel.getArrayListCompletedOrderPartsModel());
                rotateAnim.rotateClockStop();

                if (anim) {
                    util_.setVisibility_(rv);
                    util_.setVisibility_(rv);
                }
            }

        }

        /**
         * Copies L1, H1 and line status from every status row whose part code equals the part
         * number. When a matched row carries an invoice id, that row's sales id and invoice id
         * replace the activity's fields, and a non-empty STATUS replaces status. Each matched row
         * is then removed from the list.
         */
        private void updateList(String partNumber, int i) {
            StatusModel statusModel;
            for (int j = 0; j < statusModelArrayList.size(); j++) {
                statusModel = statusModelArrayList.get(j);
                if (partNumber.equals(statusModel.getPartcode())) {

                    completedOrderPartsModelArrayList.get(i).setL1_status(statusModel.getL1());
                    completedOrderPartsModelArrayList.get(i).setH1_status(statusModel.getH1());
                    completedOrderPartsModelArrayList.get(i).setLineStatus(statusModel.getLineStatus());
                    if (!statusModel.getInvoicId().isEmpty())
                        sales_id = statusModel.getSalesId();
                    if (!statusModel.getInvoicId().isEmpty())
                        invoice_id = statusModel.getInvoicId();
                    if (!statusModel.getStatus().isEmpty())
                        status = statusModel.getStatus();
                    statusModelArrayList.remove(j);
                }
            }
        }


        /**
         * Collapses all line statuses into one label taken from order_status. Any "SO CREATED"
         * line gives key 1. A set made only of "WAITING" lines gives key 3, only "CANCEL" gives 7,
         * only "ERROR" gives 4, only "PAR WAITING" gives 5, and only "RESERVED ORDER" gives 6.
         * Matching ignores case. For example, WAITING with ERROR, or lines with none of these
         * values, give "N/A".
         */
        private void setOrdreStatus(ArrayList<String> lineStatus) {

            boolean soCreated = false, waiting = false, error = false, parWaiting = false, reserved = false, cancel = false;
            try {
                for (int i = 0; i < lineStatus.size(); i++) {
                    String lineStatu = lineStatus.get(i);
                    if (lineStatu.equalsIgnoreCase("SO CREATED")) {
                        soCreated = true;
                    } else if (lineStatu.equalsIgnoreCase("ERROR")) {
                        error = true;
                    } else if (lineStatu.equalsIgnoreCase("WAITING")) {
                        waiting = true;
                    } else if (lineStatu.equalsIgnoreCase("PAR WAITING")) {
                        parWaiting = true;
                    } else if (lineStatu.equalsIgnoreCase("RESERVED ORDER")) {
                        reserved = true;
                    } else if (lineStatu.equalsIgnoreCase("CANCEL")) {
                        cancel = true;
                    }
                }


                if (soCreated) {
                    tv_status.setText(order_status.get(1));
                } else if (waiting && !soCreated && !error && !parWaiting && !reserved && !cancel) {
                    tv_status.setText(order_status.get(3));
                } else if (cancel && !soCreated && !waiting && !error && !parWaiting && !reserved) {
                    tv_status.setText(order_status.get(7));
                } else if (soCreated && (error || waiting || parWaiting || reserved || cancel)) {
                    tv_status.setText(order_status.get(2));
                } else if (error && !soCreated && !waiting && !parWaiting && !reserved && !cancel) {
                    tv_status.setText(order_status.get(4));
                } else if (parWaiting && !soCreated && !waiting && !error && !reserved && !cancel) {
                    tv_status.setText(order_status.get(5));
                } else if (reserved && !soCreated && !waiting && !error && !parWaiting && !cancel) {
                    tv_status.setText(order_status.get(6));
                } else {
                    tv_status.setText("N/A");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * One status row from the "Table" array. Fields start as "" and 0, and optString and
         * optInt also return "" and 0 for missing keys, so the isEmpty checks in updateList never
         * see null.
         */
        private class StatusModel {
            private String salesId = "", partcode = "";
            private int h1 = 0, l1 = 0;
            private String status = "", invoicId = "";
            private String lineStatus = "";

            public String getLineStatus() {
                return lineStatus;
            }

            public void setLineStatus(String lineStatus) {
                this.lineStatus = lineStatus;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getInvoicId() {
                return invoicId;
            }

            public void setInvoicId(String invoicId) {
                this.invoicId = invoicId;
            }

            public String getSalesId() {
                return salesId;
            }

            public void setSalesId(String salesId) {
                this.salesId = salesId;
            }

            public String getPartcode() {
                return partcode;
            }

            public void setPartcode(String partcode) {
                this.partcode = partcode;
            }

            public int getH1() {
                return h1;
            }

            public void setH1(int h1) {
                this.h1 = h1;
            }

            public int getL1() {
                return l1;
            }

            public void setL1(int l1) {
                this.l1 = l1;
            }
        }


    }
}
