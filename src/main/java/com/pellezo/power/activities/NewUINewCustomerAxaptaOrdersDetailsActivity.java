/*
 * Shows the summary screen for one order inside the drawer layout. It reads the order from the
 * "OrderHistoryListModel" extra and picks one of three modes from the "from" extra. One mode lists
 * parts in a RecyclerView and refreshes line status over SOAP. Another lists parts, claim details
 * and an optional pay button. The third chains a part-wise SOAP call into a track-history call,
 * which together fill the shared header list and header-to-children map behind an animated
 * expandable list. Invoice downloads run getPdfNew, then getFilePath, then DownloadManager, with
 * onComplete registered per download and unregistering itself after it fires.
 */
package com.pellezo.power.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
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
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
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
import com.pellezo.power.fonts.TextViewRubikMedium;
import com.pellezo.power.fonts.TextViewRubikRegular;
import com.pellezo.power.model.CompletedOrderPartsModel;
import com.pellezo.power.model.MobilityDetailsModel;
import com.pellezo.power.model.OrderHistoryListModel;
import com.pellezo.power.model.SpanTextModel;
import com.pellezo.power.utils.AnimatedExpandableListView;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.RotateAnim;
import com.pellezo.power.utils.SSLHandler;
import com.pellezo.power.utils.ShimmerFrameLayout;
import com.pellezo.power.utils.TextHelpers;
import com.pellezo.power.utils.Util;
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
import java.util.Objects;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 * Uses members it does not declare, such as util_, employeePreference, customerPreference,
 * drawer_add_layout, tv_title, tv_title1, toast, snack and intentForward, so they are inherited
 * from BaseOrdersActivity.
 */
public class NewUINewCustomerAxaptaOrdersDetailsActivity extends BaseOrdersActivity {

    private LinearLayout l1_invoices;
    private RecyclerView rv;
    private CompletedMobilityOrdersDetailAdapter completedMobilityOrdersDetailAdapter;
    /**
     * Request code sent with the storage permission request in download_checks and matched again
     * in onRequestPermissionsResult. If the two ever use different values, the grant result is
     * ignored and no invoice download starts.
     */
    private final int REQUEST_STATE = 1;
    final int REQUEST_PAYUBIZ = 99;
    /**
     * Ordered group titles for the expandable list, each also a key into
     * listHashMap_arraylistDataChild. Titles are appended in call order: the parts header from
     * getPartWiseStatus, then "Track", then "Download Invoice". download_checks compares entries
     * with the literal "Download Invoice", so that title and the check must change together.
     */
    private final ArrayList arrayListDataHeader = new ArrayList<>();
    /**
     * Working child list for the section being built. Each section builder swaps in a fresh list
     * before putting it in the map, so sections already stored keep their own lists.
     */
    private ArrayList<MobilityDetailsModel> arrayListDataChild = new ArrayList<>();
    /**
     * Children per group, keyed by the same header strings as arrayListDataHeader. A repeated
     * header string would replace the earlier section's children in the map while the header list
     * still holds both titles.
     */
    private final HashMap<String, ArrayList<MobilityDetailsModel>> listHashMap_arraylistDataChild = new HashMap<>();
    private MobilityDetailsModel mobilityDetailsModel;
    private NewMobilityDetailsExpandableAdapter newMobilityDetailsExpandableAdapter;
    private DownloadManager downloadmanager;
    /**
     * Id returned by the latest DownloadManager.enqueue. onComplete queries only this id, so if a
     * second download is queued before the first finishes, only the newer one is reported.
     */
    private long redId;
    /**
     * Key of the section currently being filled. It is shared by getPartWiseStatus and
     * GetTrackService, which run one after the other, so neither overwrites the other mid-build.
     */
    private String header = "";
    private final Handler handler = new Handler();
    private ConstraintLayout toolbar;
    private TextView tv_status_holder, tv_date_holder, tv_order_id_holder, tv_rupee_holder, tv_count, tv_status;
    private Button bt_view_delivery_status, btn_pay;

    private ImageView iv_refresh;
    private View layout_loading_item;
    private ProgressBar progressBar;
    /**
     * Absolute path of the file last written by downloadFile; Show_snack hands it to showPdf when
     * the user taps "View".
     */
    private String global_file_url = "";
    private AnimatedExpandableListView ex_main;
    private int permissionCheck, permissionCheck1, group_download_position;
    private String sales_id = "";
    private String status = "";
    private String order_from = "";
    private String customer_code = "";
    private String date = "";
    private String amount = "";
    /**
     * Numeric stage derived from the status text in setTextIntent. It is sent as "Status" to the
     * line-wise SOAP call, and GetTrackService adds the "Download Invoice" group only when it is 3
     * or more. Example: "Invoiced" gives 3, "Pending" gives 4, "Shipped" and "Delivered" give 2;
     * "Picked" and unknown texts leave the starting 0.
     */
    private int statusLineWiseHistory = 0;
    private Intent intent;
    private OrderHistoryListModel orderHistoryListModel;
    /**
     * Starts as the model's invoice id. GetOrderStatusMobility.updateList can replace it with a
     * line's invoice id, and download_checks and the permission callback download this value.
     */
    private String invoice_id = "";
    private ConstraintLayout cv_mobilty, cv_bottom;
    private CardView cv1;
    private TextView txt_primary, txt_secondry;
    private LinearLayout ll_primary, ll_secondry;
    private final int lastExpandedPosition = -1;
    /**
     * Stage number to display text, taken from the "mobility_order_status" extra. setOrdreStatus
     * reads keys 1 to 7 from it and the parts adapter receives it as well.
     */
    private HashMap<Integer, String> order_status = new HashMap<>();
    /**
     * Set once a claim is closed successfully; onBackPressed then returns RESULT_OK so the caller
     * can reload its list.
     */
    private Boolean refreshList = false;
    private ImageView iv_arrow_1, iv_arrow_2;
    private ConstraintLayout cl_ware1, cl_ware2;

    /**
     * Returns true only if the string parses as a URL and also converts to a URI. Any exception,
     * including the one from a null or protocol-less string such as "abc", yields false.
     */
    public static boolean isValid(String s) {
        try {
            URL url = new URL(s);
            url.toURI();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Colours the status label by exact status text and sets statusLineWiseHistory for the
     * part-wise path. Matching is case-sensitive, so "invoiced" falls to the default orange colour
     * and leaves the stage unchanged.
     */
    private void setTextIntent(String orderStatus, String date, String invoiceId, String amount) {
        tv_status_holder.setText(orderStatus);
        switch (orderStatus) {
            case "Picked":
                tv_status_holder.setTextColor(getResources().getColor(R.color.orangey_yellow));
                break;
            case "Shipped":
                statusLineWiseHistory = 2;
                tv_status_holder.setTextColor(getResources().getColor(R.color.cyan));
                break;
            case "Invoiced":
                statusLineWiseHistory = 3;
                tv_status_holder.setTextColor(getResources().getColor(R.color.colorpurple));
                break;
            case "Order Confirmed":
                statusLineWiseHistory = 1;
                tv_status_holder.setTextColor(getResources().getColor(R.color.colorYellow));
                break;
            case "Order Created":
                statusLineWiseHistory = 0;
                tv_status_holder.setTextColor(getResources().getColor(R.color.colorblue));
                break;
            case "Pending":
                statusLineWiseHistory = 4;
                tv_status_holder.setTextColor(getResources().getColor(R.color.colorOrange_new));
                break;
            case "Delivered":
                statusLineWiseHistory = 2;
                tv_status_holder.setTextColor(getResources().getColor(R.color.green));
                break;
            default:
                tv_status_holder.setTextColor(getResources().getColor(R.color.colorOrange_new));
                break;
        }
        // Expects the order date as dd/MM/yyyy; a date in another form only logs a stack trace and
        // the screen keeps the raw text set later in onCreate.
        try {
            DateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
            DateFormat simpleDateFormat1 = new SimpleDateFormat("dd-MM-yyyy");
            simpleDateFormat1.format(simpleDateFormat.parse(date));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires the list, refresh, delivery-status and pay listeners. It must run after init, because
     * every view it touches is looked up there. The model is read only at click time, so it may
     * still be null here.
     */
    private void onTouch() {
        // Listview Group expanded listener
        ex_main.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Expanding any group runs the download check, but download_checks acts only when
                // the group is the "Download Invoice" entry.
                download_checks(groupPosition);
            }
        });
        // Listview group click listener
        ex_main.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Returning true stops the list's own toggle, so only the animated expand and
                // collapse calls change the group state.
                if (ex_main.isGroupExpanded(groupPosition)) {
                    ex_main.collapseGroupWithAnimation(groupPosition);
                } else {
                    ex_main.expandGroupWithAnimation(groupPosition);
                }
                return true;
            }

        });

        iv_refresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A manual refresh passes true so that GetOrderStatusMobility replays the list
                // visibility animation when it finishes; the arrow icon starts spinning as soon as
                // the task is built.
                new GetOrderStatusMobility(true).execute();
            }
        });
        bt_view_delivery_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relaunches this activity with "from" set to "CompletedOrders". onCreate checks
                // only the two mobility values, so the new instance takes the part-wise branch
                // with the expandable track list.
                Intent intent = new Intent(NewUINewCustomerAxaptaOrdersDetailsActivity.this, NewUINewCustomerAxaptaOrdersDetailsActivity.class);
                intent.putExtra("from", "CompletedOrders");
                intent.putExtra("OrderHistoryListModel", orderHistoryListModel);
                intentForward(intent);
            }
        });

        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewUINewCustomerAxaptaOrdersDetailsActivity.this, NewUINewOrderSummaryCartConfirmationActivity.class);
                // Forwards the original "from" value and the same model to the cart confirmation
                // screen, so that screen sees the same mode this one was opened in.
                intent.putExtra("from", (getIntent().getStringExtra("from")));
                intent.putExtra("OrderHistoryListModel", orderHistoryListModel);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            }
        });
    }

    private void download_checks(int groupPosition) {
        // Treats the "Download Invoice" group as a button: it collapses the group at once, since
        // the group has no children, and then starts the download. Both read and write storage
        // permissions must already be granted; otherwise both are requested and
        // onRequestPermissionsResult continues the download.
        if (arrayListDataHeader.get(groupPosition).equals("Download Invoice")) {
            ex_main.collapseGroup(groupPosition);
            group_download_position = groupPosition;
            permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissionCheck1 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (permissionCheck == PackageManager.PERMISSION_GRANTED && permissionCheck1 == PackageManager.PERMISSION_GRANTED) {
                getPdfNew(invoice_id);
            } else {
                ActivityCompat.requestPermissions(NewUINewCustomerAxaptaOrdersDetailsActivity.this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STATE);
            }
        }
    }

    /**
     * Looks up every view used later and hides the expandable list, the parts card and the
     * delivery-status button. onCreate then decides which of the list and the card becomes visible
     * for the chosen mode.
     */
    private void init() {
        cl_ware1 = findViewById(R.id.cl_ware1);
        cl_ware2 = findViewById(R.id.cl_ware2);
        iv_arrow_1 = findViewById(R.id.iv_arrow_1);
        iv_arrow_2 = findViewById(R.id.iv_arrow_2);
        ll_primary = findViewById(R.id.ll_primary);
        txt_primary = findViewById(R.id.txt_primary);
        ll_secondry = findViewById(R.id.ll_secondry);
        txt_secondry = findViewById(R.id.txt_secondry);

        NestedScrollView ns = findViewById(R.id.ns);
        ns.setNestedScrollingEnabled(false);

        l1_invoices = findViewById(R.id.l1_invoices);

        rv = findViewById(R.id.rv);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        rv.setLayoutManager(mLayoutManager);
        rv.setItemAnimator(new DefaultItemAnimator());
        toolbar = findViewById(R.id.toolbar);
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
        btn_pay = findViewById(R.id.btn_pay);

        // The extra layout and the GST label are shown in every mode, whatever the "from" extra
        // says.
        LinearLayout l1_extra = findViewById(R.id.layout_extra);
        l1_extra.setVisibility(View.VISIBLE);
        findViewById(R.id.tv_gst_txt).setVisibility(View.VISIBLE);
    }


    //Api for part wise status
    public void getPartWiseStatus(final String salesid, final String status, final String order_from, final String customercode) {
        // Starts the part-wise flow: it fills the parts section over SOAP, then its onPostExecute
        // calls GetTrackService, which adds the track section and builds the adapter. The status
        // argument is not sent; the "Status" field comes from statusLineWiseHistory instead.
        arrayListDataChild = new ArrayList<>();
        new AsyncTask<Void, Void, SoapObject>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                layout_loading_item.setVisibility(View.VISIBLE);
            }

            @Override
            protected SoapObject doInBackground(Void... voids) {
                HashMap<String, String> map = new HashMap<>();
                map.put("Salesid", salesid);
                map.put("Status", String.valueOf(statusLineWiseHistory));
                map.put("OrderFrom", order_from);
                map.put("Customercode", customercode);
                SoapObject soapObject = new JsonServiceHandlerPost(util_.URL_TVS, map, NewUINewCustomerAxaptaOrdersDetailsActivity.this, "http://tempuri.org/", util_.METHOD_NAME_GET_LINE_WISE_HISTORY, util_.SOAP_ACTION_GET_LINE_WISE_HISTORY).ServiceSoap();
                if (soapObject != null) {
                    // The response nests the parts as follows: the first property holds an object
                    // whose "Parts" property contains one child object per part. A response
                    // without that shape throws in the background thread.
                    soapObject = (SoapObject) soapObject.getProperty(0);
                    SoapObject soapObject2 = (SoapObject) soapObject.getProperty("Parts");
                    int countItem = soapObject2.getPropertyCount();
                    // Header text depends on the role preference. Example: three parts give "Parts
                    // Ordered - 3" for a role containing "Customer", and "3 Parts" for any other
                    // role.
                    if (employeePreference.getString("role", "").contains("Customer")) {
                        header = "Parts Ordered - " + countItem;
                    } else {
                        header = countItem + " Parts";
                    }
                    arrayListDataChild = new ArrayList<>();
                    listHashMap_arraylistDataChild.put(header, arrayListDataChild);
                    arrayListDataHeader.add(header);
                    for (int i = 0; i < soapObject2.getPropertyCount(); i++) {
                        SoapObject soapObjectchild = (SoapObject) soapObject2.getProperty(i);
                        mobilityDetailsModel = new MobilityDetailsModel();
                        mobilityDetailsModel.setPart_name(String.valueOf(soapObjectchild.getProperty("ItemId")));
                        mobilityDetailsModel.setPart_number(String.valueOf(soapObjectchild.getProperty("ItemName")));
                        mobilityDetailsModel.setPart_price(String.valueOf(soapObjectchild.getProperty("Price")));
                        mobilityDetailsModel.setQty(String.valueOf(soapObjectchild.getProperty("Qty")));
                        // Group 1 tags rows of the parts section; the track builders tag their
                        // rows with 2, so the adapter can tell the two apart.
                        mobilityDetailsModel.setGroup(1);
                        arrayListDataChild.add(mobilityDetailsModel);
                        listHashMap_arraylistDataChild.put(header, arrayListDataChild);
                    }
                }
                return soapObject;
            }

            @Override
            protected void onPostExecute(SoapObject soapObject) {
                super.onPostExecute(soapObject);
                layout_loading_item.setVisibility(View.GONE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                // Track history is requested only after the parts call finishes, even when the
                // SOAP call returned null. This keeps the parts header ahead of "Track" in
                // arrayListDataHeader and lets the adapter be built once, with both sections in
                // place.
                GetTrackService(salesid, customercode);
            }
        }.execute();
    }

    //API for Track details history
    public void GetTrackService(final String order_id, final String customer_code) {
        // Adds a "Track" section to the shared header list and map, then in onPostExecute may add
        // "Download Invoice" and attaches a new adapter over everything collected so far.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                layout_loading_item.setVisibility(View.VISIBLE);
            }

            @Override
            protected Void doInBackground(Void... voids) {
                HashMap<String, String> map = new HashMap<>();
                map.put("sales_id", order_id);//salesid
                map.put("customer_code", customer_code);//customer code
                JSONObject jsonObject = new JsonServiceHandlerPost(util_.DOMAIN_WPO + "sales/invoice/list", map, NewUINewCustomerAxaptaOrdersDetailsActivity.this).ServiceDataMultipart(true, "wpo");
                // A Track section is created only when "success" is true and "sales_date" is
                // non-empty. Each later stage is appended only when its date is non-empty, in a
                // fixed order: created (code 1), invoiced (3), shipped (4), in transit (5),
                // delivered (6).
                if (jsonObject.optBoolean("success") && !jsonObject.optString("sales_date").equals("")) {
                    header = "Track";
                    arrayListDataHeader.add(header);
                    arrayListDataChild = new ArrayList<>();
                    mobilityDetailsModel = new MobilityDetailsModel();

                    mobilityDetailsModel.setStatus("Order Created");
                    // Dates must arrive as dd-MM-yyyy HH:mm:ss. Any other form makes convert_date
                    // and convert_time return empty strings, and the row still appears without a
                    // date.
                    mobilityDetailsModel.setDate(convert_date(jsonObject.optString("sales_date")));
                    mobilityDetailsModel.setTime(convert_time(jsonObject.optString("sales_date")));
                    mobilityDetailsModel.setStatus_code(1);
                    mobilityDetailsModel.setGroup(2);
                    arrayListDataChild.add(mobilityDetailsModel);
                    listHashMap_arraylistDataChild.put(header, arrayListDataChild);

                    if (!jsonObject.optString("invoice_date").equals("")) {
                        mobilityDetailsModel = new MobilityDetailsModel();

                        mobilityDetailsModel.setStatus("Invoiced");
                        mobilityDetailsModel.setDate(convert_date(jsonObject.optString("invoice_date")));
                        mobilityDetailsModel.setTime(convert_time(jsonObject.optString("invoice_date")));
                        mobilityDetailsModel.setStatus_code(3);
                        mobilityDetailsModel.setGroup(2);
                        arrayListDataChild.add(mobilityDetailsModel);
                        listHashMap_arraylistDataChild.put(header, arrayListDataChild);
                    }
                    if (!jsonObject.optString("shipped_date").equals("")) {
                        mobilityDetailsModel = new MobilityDetailsModel();

                        mobilityDetailsModel.setStatus("Shipped");
                        mobilityDetailsModel.setDate(convert_date(jsonObject.optString("shipped_date")));
                        mobilityDetailsModel.setTime(convert_time(jsonObject.optString("shipped_date")));
                        mobilityDetailsModel.setStatus_code(4);
                        mobilityDetailsModel.setGroup(2);
                        arrayListDataChild.add(mobilityDetailsModel);
                        listHashMap_arraylistDataChild.put(header, arrayListDataChild);
                    }
                    if (!jsonObject.optString("intransit_date").equals("")) {
                        mobilityDetailsModel = new MobilityDetailsModel();

                        mobilityDetailsModel.setStatus("Intransit");
                        mobilityDetailsModel.setDate(convert_date(jsonObject.optString("intransit_date")));
                        mobilityDetailsModel.setTime(convert_time(jsonObject.optString("intransit_date")));
                        mobilityDetailsModel.setStatus_code(5);
                        mobilityDetailsModel.setGroup(2);
                        arrayListDataChild.add(mobilityDetailsModel);
                        listHashMap_arraylistDataChild.put(header, arrayListDataChild);
                    }
                    if (!jsonObject.optString("delivered_date").equals("")) {
                        mobilityDetailsModel = new MobilityDetailsModel();

                        mobilityDetailsModel.setStatus("Delivered");
                        mobilityDetailsModel.setDate(convert_date(jsonObject.optString("delivered_date")));
                        mobilityDetailsModel.setTime(convert_time(jsonObject.optString("delivered_date")));
                        mobilityDetailsModel.setStatus_code(6);
                        mobilityDetailsModel.setGroup(2);
                        arrayListDataChild.add(mobilityDetailsModel);
                        listHashMap_arraylistDataChild.put(header, arrayListDataChild);
                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                layout_loading_item.setVisibility(View.GONE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                // The download group needs stage 3 or more and an invoice id that is neither empty
                // nor "-". Example: "Invoiced" with id "INV1" adds it, while "Shipped" (stage 2)
                // does not. The group gets an empty child list, so expanding it only triggers
                // download_checks.
                if (statusLineWiseHistory >= 3 && !invoice_id.isEmpty() && !invoice_id.equals("-")) {
                    arrayListDataChild = new ArrayList<>();
                    mobilityDetailsModel = new MobilityDetailsModel();

                    mobilityDetailsModel.setInv_number("");
                    header = "Download Invoice";
                    arrayListDataHeader.add(header);
                    listHashMap_arraylistDataChild.put(header, arrayListDataChild);

                }
                // The adapter is rebuilt on each call from the shared header list and map, so it
                // shows every section appended so far, including those from earlier calls.
                newMobilityDetailsExpandableAdapter = new NewMobilityDetailsExpandableAdapter(NewUINewCustomerAxaptaOrdersDetailsActivity.this, arrayListDataHeader, listHashMap_arraylistDataChild);
                // setting list adapter
                ex_main.setAdapter(newMobilityDetailsExpandableAdapter);

                // Reports "No data found" only when both the header list and the map are empty,
                // that is, when no section was added by either call.
                if (arrayListDataHeader.size() == 0 && listHashMap_arraylistDataChild.size() == 0)
                    toast("No data found");
            }
        }.execute();
    }

    //API for Track details history of a single invoice, shown inside the given layout
    public void GetTrackServiceLineWise(final String order_id, final String invoiceId, final String customer_code, final AnimatedExpandableListView expandableListView, final int finalI, final LinearLayout linearLayout) {
        // Builds one invoice's track timeline as inflated rows inside linearLayout instead of the
        // expandable list. The local header and child list shadow the fields, so the activity's
        // working list is untouched. "Track" is still appended to the shared arrayListDataHeader,
        // and the shared mobilityDetailsModel field is reused.
        new AsyncTask<Void, Void, Void>() {
            String header = "";
            ArrayList<MobilityDetailsModel> arrayListDataChild = new ArrayList<>();

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                layout_loading_item.setVisibility(View.VISIBLE);
            }

            @Override
            protected Void doInBackground(Void... voids) {
                HashMap<String, String> map = new HashMap<>();
                map.put("sales_id", order_id);//salesid
                map.put("customer_code", customer_code);//customer code
                JSONObject jsonObject = new JsonServiceHandlerPost(util_.DOMAIN_WPO + "sales/invoice/list", map, NewUINewCustomerAxaptaOrdersDetailsActivity.this).ServiceDataMultipart(true, "wpo");
                // Same stage rules as GetTrackService: created first, then invoiced, shipped, in
                // transit and delivered, each only when its date string is non-empty.
                if (jsonObject.optBoolean("success") && !jsonObject.optString("sales_date").equals("")) {
                    header = "Track";
                    arrayListDataHeader.add(header);
                    arrayListDataChild = new ArrayList<>();
                    mobilityDetailsModel = new MobilityDetailsModel();

                    mobilityDetailsModel.setStatus("Order Created");
                    mobilityDetailsModel.setDate(convert_date(jsonObject.optString("sales_date")));
                    mobilityDetailsModel.setTime(convert_time(jsonObject.optString("sales_date")));
                    mobilityDetailsModel.setStatus_code(1);
                    mobilityDetailsModel.setGroup(2);
                    arrayListDataChild.add(mobilityDetailsModel);

                    if (!jsonObject.optString("invoice_date").equals("")) {
                        mobilityDetailsModel = new MobilityDetailsModel();

                        mobilityDetailsModel.setStatus("Invoiced");
                        mobilityDetailsModel.setDate(convert_date(jsonObject.optString("invoice_date")));
                        mobilityDetailsModel.setTime(convert_time(jsonObject.optString("invoice_date")));
                        mobilityDetailsModel.setStatus_code(3);
                        mobilityDetailsModel.setGroup(2);
                        arrayListDataChild.add(mobilityDetailsModel);
                    }
                    if (!jsonObject.optString("shipped_date").equals("")) {
                        mobilityDetailsModel = new MobilityDetailsModel();

                        mobilityDetailsModel.setStatus("Shipped");
                        mobilityDetailsModel.setDate(convert_date(jsonObject.optString("shipped_date")));
                        mobilityDetailsModel.setTime(convert_time(jsonObject.optString("shipped_date")));
                        mobilityDetailsModel.setStatus_code(4);
                        mobilityDetailsModel.setGroup(2);
                        arrayListDataChild.add(mobilityDetailsModel);
                    }
                    if (!jsonObject.optString("intransit_date").equals("")) {
                        mobilityDetailsModel = new MobilityDetailsModel();

                        mobilityDetailsModel.setStatus("Intransit");
                        mobilityDetailsModel.setDate(convert_date(jsonObject.optString("intransit_date")));
                        mobilityDetailsModel.setTime(convert_time(jsonObject.optString("intransit_date")));
                        mobilityDetailsModel.setStatus_code(5);
                        mobilityDetailsModel.setGroup(2);
                        arrayListDataChild.add(mobilityDetailsModel);
                    }
                    if (!jsonObject.optString("delivered_date").equals("")) {
                        mobilityDetailsModel = new MobilityDetailsModel();

                        mobilityDetailsModel.setStatus("Delivered");
                        mobilityDetailsModel.setDate(convert_date(jsonObject.optString("delivered_date")));
                        mobilityDetailsModel.setTime(convert_time(jsonObject.optString("delivered_date")));
                        mobilityDetailsModel.setStatus_code(6);
                        mobilityDetailsModel.setGroup(2);
                        arrayListDataChild.add(mobilityDetailsModel);
                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                layout_loading_item.setVisibility(View.GONE);
                try {
                    // An empty child list means the call failed or returned no sales date; nothing
                    // is added to linearLayout in that case.
                    if (arrayListDataChild.size() == 0) {
                        toast("No data found");
                    } else {
                        ConstraintLayout cl_track = (ConstraintLayout) getLayoutInflater().inflate(R.layout.row_expandale_line_wise_header_nmdea, linearLayout, false);
                        ImageView iv_1 = cl_track.findViewById(R.id.iv_1);
                        final TextView tv_header = cl_track.findViewById(R.id.tv_header);
                        tv_header.setText("Track");
                        ((TextView) cl_track.findViewById(R.id.tv_sub_header)).setVisibility(View.GONE);
                        final LinearLayout l1 = cl_track.findViewById(R.id.l1);
                        iv_1.setImageResource(R.drawable.track);
                        tv_header.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);

                        if (finalI == 0) cl_track.performClick();

                        // Tapping the track header toggles its row container and swaps the arrow:
                        // down_arrow while collapsed, down_arrow_copy while expanded.
                        cl_track.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (l1.getVisibility() == View.VISIBLE) {
                                    tv_header.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                                    l1.setVisibility(View.GONE);
                                } else {
                                    tv_header.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow_copy, 0);
                                    l1.setVisibility(View.VISIBLE);
                                }
                            }
                        });

                        for (int i = 0; i < arrayListDataChild.size(); i++) {
                            ConstraintLayout cl_row = (ConstraintLayout) getLayoutInflater().inflate(R.layout.row_mobility_line_wise_parts_nmdea, l1, false);
                            View v1 = cl_row.findViewById(R.id.v1);
                            View v2 = cl_row.findViewById(R.id.v2);
                            ImageView iv1 = cl_row.findViewById(R.id.iv1);
                            TextView tv_row_status = cl_row.findViewById(R.id.tv_status);
                            TextView tv_date = cl_row.findViewById(R.id.tv_date);
                            MobilityDetailsModel model = arrayListDataChild.get(i);

                            // Status code picks the dot colour: 1 blue, 2 yellow, 3 grey, 4
                            // purple, 5 light blue, 6 green. Any other code keeps the layout's
                            // default image.
                            if (model.getStatus_code() == 1) {
                                iv1.setImageResource(R.drawable.round_blue);
                            } else if (model.getStatus_code() == 2) {
                                iv1.setImageResource(R.drawable.round_yellow);
                            } else if (model.getStatus_code() == 3) {
                                iv1.setImageResource(R.drawable.round_gray1);
                            } else if (model.getStatus_code() == 4) {
                                iv1.setImageResource(R.drawable.round_purple);
                            } else if (model.getStatus_code() == 5) {
                                iv1.setImageResource(R.drawable.round_lightblue);
                            } else if (model.getStatus_code() == 6) {
                                iv1.setImageResource(R.drawable.round_green1);
                            }

                            // last row: hide the connector line below the dot
                            if (i == arrayListDataChild.size() - 1) {
                                v1.setVisibility(View.INVISIBLE);
                                v2.setVisibility(View.VISIBLE);
                            }
                            tv_row_status.setText(model.getStatus());
                            // Row text is the "on" string, a space, the date, the separator string
                            // and the time; a failed date parse leaves both parts blank.
                            tv_date.setText(getString(R.string.on) + " " + model.getDate() + getString(R.string.separater_line) + model.getTime());
                            l1.addView(cl_row, l1.getChildCount());
                        }
                        // The track block is appended after any existing children, so rows for
                        // different invoices keep the order in which they were loaded.
                        linearLayout.addView(cl_track, linearLayout.getChildCount());

                        // A second header row is appended in every case. Its text, icon and click
                        // action are filled only when the invoice id passes the check, and the
                        // click downloads this row's own invoiceId rather than the activity-wide
                        // invoice_id.
                        ConstraintLayout cl_download = (ConstraintLayout) getLayoutInflater().inflate(R.layout.row_expandale_line_wise_header_nmdea, linearLayout, false);
                        linearLayout.addView(cl_download, linearLayout.getChildCount());
                        if (!invoiceId.isEmpty() && !invoice_id.equals("-")) {
                            ImageView iv_download = cl_download.findViewById(R.id.iv_1);
                            cl_download.findViewById(R.id.external_v1);
                            TextView tv_download_header = cl_download.findViewById(R.id.tv_header);
                            tv_download_header.setText("Download Invoice");
                            ((TextView) cl_download.findViewById(R.id.tv_sub_header)).setText(getResources().getString(R.string.download));
                            tv_download_header.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.download, 0);
                            iv_download.setImageResource(R.drawable.banner_test);
                            cl_download.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getPdfNew(invoiceId);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * Parses dd-MM-yyyy HH:mm:ss and returns the time in 12-hour form. Example: a time part of
     * 14:30:00 becomes "02:30 PM" in an English locale. Unparsable input returns "".
     */
    private String convert_time(String startDate) {
        String output = "";
        try {
            DateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            DateFormat timeFormat = new SimpleDateFormat("hh:mm a");
            output = timeFormat.format(simpleDateFormat.parse(startDate));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return output;
    }

    /**
     * Keeps only the date part in dd-MM-yyyy. Output uses Locale.US, but parsing uses the default
     * locale; unparsable input returns "".
     */
    private String convert_date(String startDate) {
        String output = "";
        try {
            DateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            output = dateFormat.format(simpleDateFormat.parse(startDate));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return output;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e("called onstart", "-=-=-=-=--=");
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
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.e("called onsaved instance", "-=-=-=-=--=");
    }

    /**
     * After a claim is closed, back returns RESULT_OK so the caller refreshes. Otherwise back is
     * ignored while the loading overlay is visible, so pending tasks are not left running against
     * a closing screen.
     */
    @Override
    public void onBackPressed() {

        if (refreshList) {
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        } else {
            if (layout_loading_item.getVisibility() == View.GONE)
                onBackPressed_();
        }
    }

    /**
     * First step of an invoice download: it resolves the invoice id, together with the company id
     * from preferences, into the id that getFilePath needs.
     */
    public void getPdfNew(final String invoice_id) {
        new AsyncTask<Void, Void, JSONObject>() {
            final String value = "";

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                layout_loading_item.setVisibility(View.VISIBLE);
            }

            @Override
            protected JSONObject doInBackground(Void... voids) {
                HashMap<String, String> map = new HashMap<>();
                map.put("invoice_id", invoice_id);
                map.put("company_id", employeePreference.getString("company_id", ""));
                JSONObject JSONObject = new JsonServiceHandlerPost(util_.DOMAIN_WPO + "api/getInvoiceID", map, NewUINewCustomerAxaptaOrdersDetailsActivity.this).ServiceDataMultipart(true, "wpo");
                // A null response is replaced with an empty object, so onPostExecute sees
                // "success" as false and shows "Currently Not Available" instead of failing.
                if (JSONObject == null) {
                    JSONObject = new JSONObject();
                }
                return JSONObject;
            }

            @Override
            protected void onPostExecute(JSONObject jsonObject) {
                super.onPostExecute(jsonObject);
                try {
                    // Continues only when "success" is true and an "invoice" object is present;
                    // that object's own "invoice_id" is the one passed on.
                    if (jsonObject.optBoolean("success") && jsonObject.optJSONObject("invoice") != null)
                        getFilePath(jsonObject.optJSONObject("invoice").optString("invoice_id"), "");
                    else {
                        Toast.makeText(NewUINewCustomerAxaptaOrdersDetailsActivity.this, "Currently Not Available", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                layout_loading_item.setVisibility(View.GONE);
            }
        }.execute();
    }


    /**
     * Second step of an invoice download: it asks the DOMAIN service for a file path and queues
     * that URL with DownloadManager. The request always sends mode "invoice", whatever the mode
     * argument holds.
     */
    private void getFilePath(final String id, final String mode) {
        new AsyncTask<Void, Void, JSONObject>() {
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
                    JsonLoginObject = new JsonServiceHandlerPost(util_.DOMAIN + "getFilePath", map, NewUINewCustomerAxaptaOrdersDetailsActivity.this).ServiceDataMultipart(true, "sprint");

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
                    // A response without "file_path" gives an empty string, which leads to the
                    // "Currently Not Available" toast. A null response throws, and the catch block
                    // only logs it.
                    String url = jsonObject.optString("file_path");
                    if (!url.equals("") && !url.equals(null)) {
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                        request.setDescription("Invoice Download");   // appears the same in Notification bar while downloading
                        // The title and the saved file name are both sales id, dash, file id and
                        // ".PDF". Example: sales id "S1" and id "I9" give "S1-I9.PDF" in the
                        // public Downloads folder.
                        request.setTitle(sales_id + "-" + id + ".PDF");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            request.allowScanningByMediaScanner();
                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        }
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, sales_id + "-" + id + ".PDF");
                        // get download service and enqueue file
                        downloadmanager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                        redId = downloadmanager.enqueue(request);
                        // The receiver is registered after each enqueue and unregisters itself
                        // after its first broadcast, so every download needs its own registration.
                        registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                    } else {
                        Toast.makeText(NewUINewCustomerAxaptaOrdersDetailsActivity.this, "Currently Not Available", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    BroadcastReceiver onComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the completion action leads to the snackbar; any other action shows "Something
            // went wrong!". In both cases the receiver unregisters at the end.
            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                try {
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(redId);
                    Cursor c;
                    c = downloadmanager.query(query);

                    if (c.moveToFirst()) {
                        // Shows the last segment of the local URI as the snackbar title. Example:
                        // a URI ending in "/S1-I9.PDF" shows "S1-I9.PDF". The custom snackbar
                        // layout must contain the tv_title and tv_open views.
                        String uriString = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        final Snackbar snackbar = Utility.buildSnackbar(NewUINewCustomerAxaptaOrdersDetailsActivity.this, getWindow().getDecorView().getRootView(), 10000);
                        View customSnackView = snackbar.getView();
                        TextView tv_ss_text = customSnackView.findViewById(R.id.tv_title);
                        String[] s = uriString.split("/");
                        tv_ss_text.setText(s[s.length - 1]);
                        TextView tv_view = customSnackView.findViewById(R.id.tv_open);
                        tv_view.setOnClickListener(new View.OnClickListener() {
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
                                Uri path = Uri.parse(uriString);
                                Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
                                // setFlags replaces any earlier flags with the read grant, and
                                // addFlags then adds CLEAR_TOP on top of it.
                                pdfIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                pdfIntent.setDataAndType(path, "application/pdf");
                                pdfIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                // With no app to open PDFs, the exception is only logged and the
                                // snackbar is still dismissed.
                                try {
                                    startActivity(pdfIntent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                                snackbar.dismiss();
                            }
                        });
                        snackbar.show();
                        layout_loading_item.setVisibility(View.GONE);
                    }
                    c.close();
                } catch (Exception e) {
                    layout_loading_item.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            } else {
                layout_loading_item.setVisibility(View.GONE);
                Toast.makeText(NewUINewCustomerAxaptaOrdersDetailsActivity.this, "Something went wrong!", Toast.LENGTH_LONG).show();
            }
            // Unregisters after every broadcast. The try block matters because unregistering a
            // receiver that is not registered throws IllegalArgumentException.
            try {
                unregisterReceiver(onComplete);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Queues the receipt download straight from a URL. The file name comes from the third path
     * segment from the end. Example: sales id "S1" and a URL ending "/A/B/C" give "S1-A.PDF". URLs
     * with fewer segments throw and fall back to "Receipt-S1.pdf".
     */
    private void downloadPDF(String url) {
        try {
            layout_loading_item.setVisibility(View.VISIBLE);
            String filename = "";
            try {
                String[] s = url.split("/");
                filename = sales_id + "-" + s[s.length - 3] + ".PDF";
            } catch (Exception e) {
                e.printStackTrace();
                new SimpleDateFormat("ddMMyyyyHHmmss", Locale.ENGLISH).format(new Date());
                filename = "Receipt-" + sales_id + ".pdf";
            }
            // Here the receiver is registered before enqueue, so even a very fast completion
            // broadcast is received.
            registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            downloadmanager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            Uri uri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setTitle(filename);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
            redId = downloadmanager.enqueue(request);
        } catch (Exception e) {
            e.printStackTrace();
            layout_loading_item.setVisibility(View.GONE);
        }
    }

    /**
     * Downloads a file over HttpsURLConnection into the app's private files directory. On success
     * onPostExecute stores its path and offers it through Show_snack.
     */
    private void downloadFile(final String baseUrl, final String file_name) {
        new AsyncTask<Void, Void, Void>() {
            File pdfFile;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                layout_loading_item.setVisibility(View.VISIBLE);
            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    URL url = new URL(baseUrl);

                    HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
                    urlConnection.setRequestMethod("GET");
                    if (baseUrl.contains("shop.example")) {
                        urlConnection.setDoOutput(false);
                        urlConnection.setSSLSocketFactory(SSLHandler.trustCert(NewUINewCustomerAxaptaOrdersDetailsActivity.this, 0).getSocketFactory());
                    } else if (baseUrl.contains("staging.example")) {
                        urlConnection.setSSLSocketFactory(SSLHandler.trustCert(NewUINewCustomerAxaptaOrdersDetailsActivity.this, 1).getSocketFactory());
                        urlConnection.setHostnameVerifier(new HostnameVerifier() {
                            @Override
                            public boolean verify(String s, SSLSession sslSession) {
                                return true;
                            }
                        });
                    }
                    urlConnection.connect();

                    // The file name normally comes from the last URL segment. For URLs that took
                    // the second branch above, it comes from the Content-Disposition header when
                    // that has an "=". Example: attachment; filename="x.pdf" splits to "x.pdf"
                    // once the quotes are stripped.
                    String filename = "";
                    String[] s = baseUrl.split("/");
                    if (baseUrl.contains("staging.example")) {
                        String disposition = urlConnection.getHeaderField("Content-Disposition");
                        if (disposition != null && disposition.indexOf("=") != -1) {
                            filename = disposition.split("=")[1].replace("\"", "");
                        } else
                            filename = s[s.length - 1];
                    } else
                        filename = s[s.length - 1];

                    // The PARTSMART_PDF subfolder of the private files directory; mkdirs does
                    // nothing if the folder already exists.
                    File pdf_directory = new File(getFilesDir() + "/PARTSMART_PDF");
                    pdf_directory.mkdirs();
                    pdfFile = new File(pdf_directory, filename);

                    FileOutputStream fileOutput = new FileOutputStream(pdfFile);
                    InputStream inputStream = urlConnection.getInputStream();

                    byte[] buffer = new byte[1024];
                    int bufferLength = 0;

                    // Copies the response in 1 KB chunks until read returns -1 at end of stream.
                    while ((bufferLength = inputStream.read(buffer)) > 0) {
                        fileOutput.write(buffer, 0, bufferLength);
                    }
                    fileOutput.close();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    // A partial file is deleted on failure, so onPostExecute finds it missing and
                    // shows "Something went wrong!" instead of offering a broken PDF.
                    e.printStackTrace();
                    if (pdfFile != null) {
                        pdfFile.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (pdfFile != null) {
                        pdfFile.delete();
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                layout_loading_item.setVisibility(View.GONE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                try {
                    // Success needs a file that exists and is not empty; only then is its path
                    // kept and the snackbar with its "View" action shown.
                    if (pdfFile.length() > 0 && pdfFile.exists()) {
                        global_file_url = String.valueOf(pdfFile);
                        Toast.makeText(NewUINewCustomerAxaptaOrdersDetailsActivity.this, "File save to " + pdfFile + " folder", Toast.LENGTH_LONG).show();
                        Show_snack(global_file_url);
                    } else {
                        Toast.makeText(NewUINewCustomerAxaptaOrdersDetailsActivity.this, "Something went wrong!", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * Shows a full-width "DOWNLOAD COMPLETED" snackbar whose "View" action opens the given path
     * with showPdf. The font is loaded from assets on each call.
     */
    private void Show_snack(final String global_file_url) {
        Snackbar snackbar = Snackbar.make(getWindow().getDecorView().getRootView(), "DOWNLOAD COMPLETED", Snackbar.LENGTH_LONG);
        snackbar.setAction("View ", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPdf(global_file_url);

            }
        }).setActionTextColor(Color.WHITE);
        snackbar.getView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(getResources().getColor(R.color.white));
        Typeface font_text = Typeface.createFromAsset(getAssets(), "fonts/Rubik-Regular.ttf");
        textView.setTypeface(font_text);
        sbView.setBackgroundColor(getResources().getColor(R.color.textColor_new_bold));
        snackbar.show();
    }

    public void showPdf(String path) {
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                try {
                    Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                    m.invoke(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                File myFile = new File(path);
                Uri path1 = Uri.fromFile(myFile);
                Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
                pdfIntent.setDataAndType(path1, "application/pdf");
                pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(pdfIntent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first grant result is checked. That is READ_EXTERNAL_STORAGE, given the order in
     * which download_checks requests the two permissions, so a granted read permission alone
     * starts the download.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_STATE: {
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    getPdfNew(invoice_id);
                } else {
                    toast("Storage permission denied");
                }
            }
            break;
        }
    }

    /**
     * The screen content is inflated into the drawer container before init, because init looks up
     * its views there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newui_drawer_layout);

        setDrawerComponents(1, 1);
        ConstraintLayout cl_child = (ConstraintLayout) getLayoutInflater().inflate(R.layout.new_ui_activity_new_completed_mobility_orders_details, drawer_add_layout, false);
        drawer_add_layout.addView(cl_child, drawer_add_layout.getChildCount());

        tv_title.setText("Order Summary");
        tv_title1.setText("View Parts, Track & Invoice");

        init();
        // init must run before onTouch, since the listeners are attached to views that init looks
        // up. The model extra is read afterwards, and the listeners read it only when clicked.
        onTouch();
        orderHistoryListModel = getIntent().getParcelableExtra("OrderHistoryListModel");
        sales_id = orderHistoryListModel.getOrderID();
        invoice_id = orderHistoryListModel.getInvoice_id();
        status = orderHistoryListModel.getOrderStatus();
        // The order origin sent to the part-wise SOAP call is fixed to "AX" for every order.
        order_from = "AX";
        date = orderHistoryListModel.getOrderCreatedDate();
        customer_code = orderHistoryListModel.getCustomerCode();
        // Formats the amount with two decimals. Example: "1234.5" becomes "1234.50"; the decimal
        // separator follows the default locale.
        amount = String.format("%.2f", Double.valueOf(orderHistoryListModel.getOrderAmountNew()));

        // For mobility orders outside the PARTSMART company and the insurance app, the status
        // colour comes from the status code ("rejected", "order-confirmed", "pending"). Every
        // other case goes through setTextIntent, which also sets the stage number.
        if (getIntent().getStringExtra("from").equals("CompletedOrdersMobility") && !getCompanyName().equals(PARTSMART) && !isInsuranceApp()) {
            switch (orderHistoryListModel.getOrderStatusCode()) {
                case "rejected":
                    tv_status_holder.setTextColor(getResources().getColor(R.color.tomato));
                    break;
                case "order-confirmed":
                    tv_status_holder.setTextColor(getResources().getColor(R.color.turtle_green));
                    break;
                case "pending":
                    tv_status_holder.setTextColor(getResources().getColor(R.color.azure));
                    break;
            }
            tv_order_id_holder.setText(sales_id);
            tv_status_holder.setText(status);
        } else {

            // Invoiced orders show the invoice id in the ID slot; all other statuses show the
            // sales id.
            if (status.equals("Invoiced")) {
                setTextIntent(status, date, invoice_id, amount);
                tv_order_id_holder.setText(invoice_id);
            } else {
                setTextIntent(status, date, sales_id, amount);
                tv_order_id_holder.setText(sales_id);
            }
        }
        tv_date_holder.setText(date);
        tv_rupee_holder.setText(getResources().getString(R.string.rupee_symbol) + " " + amount);

        if (getIntent().getStringExtra("from").equals("CompletedOrdersMobility")) {
            // Companies other than RETAILER outside the insurance app fetch live line status.
            // RETAILER and the insurance app instead show a download row when the invoice URL is
            // valid, and RETAILER also lists invoices by order row id.
            if (!getCompanyName().equals(RETAILER) && !isInsuranceApp()) {
                new GetOrderStatusMobility(false).execute();
            } else {
                if (isValid(orderHistoryListModel.getInvoiceUrl()))
                    setDownloadInvoiceView();

                if (getCompanyName().equals(RETAILER))
                    new GetInvoiceList(orderHistoryListModel.getOrderRowId() + "").execute();
            }
            // The status map is read here, before any task finishes. onPostExecute runs only after
            // onCreate returns, so setOrdreStatus and the adapter see the filled map.
            order_status = (HashMap<Integer, String>) getIntent().getExtras().get("mobility_order_status");
            // Shows the model's parts at once; GetOrderStatusMobility calls setAdapter again after
            // merging line statuses.
            setAdapter(orderHistoryListModel.getArrayListCompletedOrderPartsModel());

            if (isInsuranceApp() && !orderHistoryListModel.getMyTvsClaimID().isEmpty()) {
                cv_bottom = cl_child.findViewById(R.id.cv_bottom);
                TextView tv1 = cl_child.findViewById(R.id.tv1);
                // The bottom card with the close-claim button is shown only while the claim is not
                // closed. The button opens the callDelete confirmation, which submits the close
                // request.
                if (!orderHistoryListModel.getClaimStatus()) cv_bottom.setVisibility(View.VISIBLE);
                cl_child.findViewById(R.id.bt_delivered_confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callDelete();
                    }
                });

                // Builds the banner text from three spans: the regular claim label, the bold claim
                // id and the closing sentence, all in white.
                ArrayList<SpanTextModel> spanTextModels = new ArrayList<>();
                spanTextModels.add(new SpanTextModel(getString(R.string.claim_no_), new TextAppearanceSpan(this, R.style.Regular12), new ForegroundColorSpan(getResources().getColor(R.color.white))));
                spanTextModels.add(new SpanTextModel(orderHistoryListModel.getMyTvsClaimID(), new TextAppearanceSpan(this, R.style.Medium12), new ForegroundColorSpan(getResources().getColor(R.color.white)), new StyleSpan(Typeface.BOLD)));
                spanTextModels.add(new SpanTextModel(getString(R.string.need_to_close), new TextAppearanceSpan(this, R.style.Regular12), new ForegroundColorSpan(getResources().getColor(R.color.white))));
                new TextHelpers().spannableStrings(tv1, spanTextModels);

                TextView tv_claim_no = cl_child.findViewById(R.id.tv_claim_no);
                TextView tv_claim_date = cl_child.findViewById(R.id.tv_claim_date);
                TextView tv_approved_on = cl_child.findViewById(R.id.tv_approved_on);
                View iv_holder2 = cl_child.findViewById(R.id.iv_holder2);

                tv_claim_no.setText(orderHistoryListModel.getMyTvsClaimID());
                tv_claim_date.setText(orderHistoryListModel.getMyTvsClaimDate());
                Group g1 = cl_child.findViewById(R.id.g1);

                if (!orderHistoryListModel.getMyTvsClaimID().isEmpty())
                    g1.setVisibility(View.VISIBLE);
                tv_approved_on.setVisibility(View.VISIBLE);
                // The approver counts as missing when it is null, empty, the text "null" or "--".
                // In that case only the customer name is shown, or the line and its icon are
                // hidden when that is empty too.
                if (orderHistoryListModel.getApprovedBy() == null || orderHistoryListModel.getApprovedBy().isEmpty() || orderHistoryListModel.getApprovedBy().equals("null") || orderHistoryListModel.getApprovedBy().equals("--")) {
                    if (!orderHistoryListModel.getCustomerName().isEmpty()) {

                        tv_approved_on.setText(getResources().getString(R.string.ordered_for_, orderHistoryListModel.getCustomerName()));
                    } else {
                        tv_approved_on.setVisibility(View.GONE);
                        iv_holder2.setVisibility(View.GONE);
                    }
                } else {
                    if (!orderHistoryListModel.getCustomerName().isEmpty()) {

                        tv_approved_on.setText(getResources().getString(R.string.approved_on_ordered_for, orderHistoryListModel.getApprovedOn(), orderHistoryListModel.getApprovedBy(), orderHistoryListModel.getCustomerName()));
                    } else {
                        tv_approved_on.setText(getResources().getString(R.string.approved_on_ordered_for_, orderHistoryListModel.getApprovedOn(), orderHistoryListModel.getApprovedBy()));
                    }
                }
            }
        } else if (Objects.equals(getIntent().getStringExtra("from"), "CompletedOrdersMobilityMyTVS")) {
            // The pay button appears only when the status equals the first surveyor_status entry
            // and the paid flag is "0"; the summary card cv1 is hidden in this mode.
            if (status.equals(getResources().getStringArray(R.array.surveyor_status)[0])
                    && orderHistoryListModel.getPaidStatus().equals("0"))
                btn_pay.setVisibility(View.VISIBLE);
            cv1.setVisibility(View.GONE);
            setAdapter(orderHistoryListModel.getArrayListCompletedOrderPartsModel());
            if (isInsuranceApp() && !orderHistoryListModel.getMyTvsClaimID().isEmpty()) {

                TextView tv_claim_no = cl_child.findViewById(R.id.tv_claim_no);
                TextView tv_claim_date = cl_child.findViewById(R.id.tv_claim_date);
                TextView tv_approved_on = cl_child.findViewById(R.id.tv_approved_on);
                View iv_holder2 = cl_child.findViewById(R.id.iv_holder2);

                tv_claim_no.setText(orderHistoryListModel.getMyTvsClaimID());
                tv_claim_date.setText(orderHistoryListModel.getMyTvsClaimDate());
                Group g1 = cl_child.findViewById(R.id.g1);

                if (!orderHistoryListModel.getMyTvsClaimID().isEmpty())
                    g1.setVisibility(View.VISIBLE);
                tv_approved_on.setVisibility(View.VISIBLE);
                if (orderHistoryListModel.getApprovedBy() == null || orderHistoryListModel.getApprovedBy().isEmpty() || orderHistoryListModel.getApprovedBy().equals("null") || orderHistoryListModel.getApprovedBy().equals("--")) {
                    if (!orderHistoryListModel.getCustomerName().isEmpty()) {

                        tv_approved_on.setText(getResources().getString(R.string.ordered_for_, orderHistoryListModel.getCustomerName()));
                    } else {
                        tv_approved_on.setVisibility(View.GONE);
                        // The holder icon stays visible while the pay button is shown, because the
                        // button still sits beside it.
                        if (btn_pay.getVisibility() == View.GONE)
                            iv_holder2.setVisibility(View.GONE);
                    }
                } else {
                    if (!orderHistoryListModel.getCustomerName().isEmpty()) {

                        tv_approved_on.setText(getResources().getString(R.string.approved_on_ordered_for, orderHistoryListModel.getApprovedOn(), orderHistoryListModel.getApprovedBy(), orderHistoryListModel.getCustomerName()));
                    } else {
                        tv_approved_on.setText(getResources().getString(R.string.approved_on_ordered_for_, orderHistoryListModel.getApprovedOn(), orderHistoryListModel.getApprovedBy()));
                    }
                }
            }
        } else {
            // Default mode: fetch part-wise status, then track history, into the expandable list
            // and keep the parts card hidden.
            getPartWiseStatus(sales_id, status, order_from, customer_code);
            ex_main.setVisibility(View.VISIBLE);
            cv_mobilty.setVisibility(View.GONE);
        }

        // Toggles the primary-warehouse list. When it is empty, one card is added per part whose
        // flag is 1; when it is filled, all cards are removed. The arrow turns down only if at
        // least one part matched, so with no matches the list stays empty and the next tap tries
        // again.
        cl_ware1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<CompletedOrderPartsModel> arrayListCompletedOrderPartsModel = orderHistoryListModel.getArrayListCompletedOrderPartsModel();
                if (ll_primary.getChildCount() == 0) {
                    for (CompletedOrderPartsModel completedOrderPartsModel : arrayListCompletedOrderPartsModel) {
                        if (completedOrderPartsModel.getPrimary_warehouse() == 1) {
                            iv_arrow_1.setBackgroundResource(R.drawable.ic_partmart_arrow_down);

                            CardView cardView = (CardView) View.inflate(NewUINewCustomerAxaptaOrdersDetailsActivity.this.getApplicationContext(), R.layout.layout_model_warehouse, null);

                            TextViewRubikMedium txt_name = cardView.findViewById(R.id.txt_name);
                            TextViewRubikRegular tv_part_no = cardView.findViewById(R.id.tv_part_number);
                            TextViewRubikMedium tv_price = cardView.findViewById(R.id.tv_price);
                            TextViewRubikRegular tv_warehouse = cardView.findViewById(R.id.tv_warehouse);
                            TextViewRubikRegular tv_qty = cardView.findViewById(R.id.tv_qty);


                            txt_name.setText("" + completedOrderPartsModel.getPartName());
                            tv_part_no.setText("" + completedOrderPartsModel.getPartNumber());
                            // Price with two decimals after the rupee sign. Example: 250.0 shows
                            // "₹ 250.00".
                            tv_price.setText("₹ " + String.format("%.2f", completedOrderPartsModel.getTotalPriceNew()));
                            // The warehouse name is left unset when it is null or the literal text
                            // "null".
                            if (completedOrderPartsModel.getWarehouse_name() != null && !completedOrderPartsModel.getWarehouse_name().equals("null"))
                                tv_warehouse.setText("" + completedOrderPartsModel.getWarehouse_name());
                            tv_qty.setText("Qty : " + completedOrderPartsModel.getQuantity());

                            ll_primary.addView(cardView);
                        }
                    }
                } else {
                    ll_primary.removeAllViews();
                    iv_arrow_1.setBackgroundResource(R.drawable.ic_partmart_arrow_right);
                }
            }

        });

        // Same toggle as the primary list, but only parts whose warehouse flag is exactly 2 are
        // added.
        cl_ware2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<CompletedOrderPartsModel> arrayListCompletedOrderPartsModel = orderHistoryListModel.getArrayListCompletedOrderPartsModel();
                if (ll_secondry.getChildCount() == 0) {
                    for (CompletedOrderPartsModel completedOrderPartsModel : arrayListCompletedOrderPartsModel) {
                        if (completedOrderPartsModel.getPrimary_warehouse() == 2) {
                            iv_arrow_2.setBackgroundResource(R.drawable.ic_partmart_arrow_down);

                            CardView cardView = (CardView) View.inflate(NewUINewCustomerAxaptaOrdersDetailsActivity.this.getApplicationContext(), R.layout.layout_model_warehouse, null);

                            TextViewRubikMedium txt_name = cardView.findViewById(R.id.txt_name);
                            TextViewRubikRegular tv_part_no = cardView.findViewById(R.id.tv_part_number);
                            TextViewRubikMedium tv_price = cardView.findViewById(R.id.tv_price);
                            TextViewRubikRegular tv_warehouse = cardView.findViewById(R.id.tv_warehouse);
                            TextViewRubikRegular tv_qty = cardView.findViewById(R.id.tv_qty);


                            txt_name.setText("" + completedOrderPartsModel.getPartName());
                            tv_part_no.setText("" + completedOrderPartsModel.getPartNumber());
                            tv_price.setText("₹ " + String.format("%.2f", completedOrderPartsModel.getTotalPriceNew()));
                            if (completedOrderPartsModel.getWarehouse_name() != null && !completedOrderPartsModel.getWarehouse_name().equals("null"))
                                tv_warehouse.setText("" + completedOrderPartsModel.getWarehouse_name());
                            tv_qty.setText("Qty : " + completedOrderPartsModel.getQuantity());

                            ll_secondry.addView(cardView);
                        }
                    }
                } else {
                    ll_secondry.removeAllViews();
                    iv_arrow_2.setBackgroundResource(R.drawable.ic_partmart_arrow_right);
                }
            }

        });

    }

    /**
     * Rebuilds the parts RecyclerView with the status map, shows the parts card instead of the
     * expandable list, hides the loading overlay and refreshes both warehouse counts.
     */
    private void setAdapter(ArrayList<CompletedOrderPartsModel> arrayListCompletedOrderPartsModel) {
        if (employeePreference.getString("role", "").contains("Customer")) {
            // Customers see "Parts Ordered - N"; for other roles util_.setCount formats the count
            // with the " Parts" suffix.
            tv_count.setText("Parts Ordered - " + arrayListCompletedOrderPartsModel.size());
        } else {
            util_.setCount(tv_count, arrayListCompletedOrderPartsModel.size(), " Parts");
        }
        completedMobilityOrdersDetailAdapter = new CompletedMobilityOrdersDetailAdapter(this, arrayListCompletedOrderPartsModel, order_status);
        rv.setAdapter(completedMobilityOrdersDetailAdapter);
        completedMobilityOrdersDetailAdapter.notifyDataSetChanged();
        ex_main.setVisibility(View.GONE);
        cv_mobilty.setVisibility(View.VISIBLE);
        layout_loading_item.setVisibility(View.GONE);
        int primary = 0, secondary = 0;
        // Flag 1 counts as primary and every other value as secondary. Example: flags 1, 2 and 1
        // give "Primary Warehouse (2)" and "Secondary Warehouse (1)".
        for (CompletedOrderPartsModel completedOrderPartsModel : arrayListCompletedOrderPartsModel) {
            if (completedOrderPartsModel.getPrimary_warehouse() == 1)
                primary += 1;
            else secondary += 1;
        }
        txt_primary.setText("Primary Warehouse (" + primary + ")");
        txt_secondry.setText("Secondary Warehouse (" + secondary + ")");
    }

    /**
     * Empties the default snackbar view and puts the layout_snackbar_download layout in its place.
     * It is full width and wraps its height, with 20 px side margins and a 50 px bottom margin.
     */
    private Snackbar showSnackbar(View view, int duration) {
        Snackbar snackbar = Snackbar.make(view, "", duration);
        View customView = getLayoutInflater().inflate(R.layout.layout_snackbar_download, null);
        snackbar.getView().setBackgroundColor(Color.WHITE);
        snackbar.getView().setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_dark2));

        ((ViewGroup) snackbar.getView()).removeAllViews();

        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
        FrameLayout.LayoutParams oldParams = (FrameLayout.LayoutParams) layout.getLayoutParams();
        oldParams.setMargins(20, 0, 20, 50);
        oldParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        oldParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        layout.setLayoutParams(oldParams);
        layout.addView(customView, 0);
        return snackbar;
    }

    /**
     * Shows the receipt download row and sets its icons and texts. The click builds the download
     * URL from the model's invoice URL.
     */
    private void setDownloadInvoiceView() {
        findViewById(R.id.layout_download).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.iv_1)).setImageResource(R.drawable.ic_invoice_download);
        ((TextView) findViewById(R.id.tv_header)).setText(getResources().getString(R.string.download_receipt));
        ((TextView) findViewById(R.id.tv_sub_header)).setText(getResources().getString(R.string.download));
        ImageView iv_2 = findViewById(R.id.iv_2);
        iv_2.setImageResource(R.drawable.ic_download_invoice);
        iv_2.setVisibility(View.VISIBLE);
        View ll_download_invoice = findViewById(R.id.layout_download);
        ll_download_invoice.setVisibility(View.VISIBLE);
        ll_download_invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // URLs containing "payment" are rebased onto DOMAIN_WPO. Example:
                // "abc/payment/x.pdf" splits to "abc/" and "/x.pdf", giving DOMAIN_WPO +
                // "payment/x.pdf". If nothing follows "payment", the URL is used as is; without
                // "payment", "payment/" is prefixed.
                if (orderHistoryListModel.getInvoiceUrl().contains("payment")) {
                    String[] invoice_url_splitted = orderHistoryListModel.getInvoiceUrl().split("payment");
                    if (invoice_url_splitted.length > 1)
                        downloadPDF(util_.DOMAIN_WPO + "payment" + invoice_url_splitted[1]);
                    else
                        downloadPDF(orderHistoryListModel.getInvoiceUrl());
                } else downloadPDF(util_.DOMAIN_WPO + "payment/" + orderHistoryListModel.getInvoiceUrl());
            }
        });
    }

    /**
     * Full-screen, non-cancelable confirmation for closing the claim. bt1 dismisses it and starts
     * SubmitDeliveryStatus, while bt2 only dismisses it.
     */
    public void callDelete() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_wishlist_popup_clear);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView tv1 = dialog.findViewById(R.id.tv1);
        TextView tv2 = dialog.findViewById(R.id.tv2);
        TextView bt1 = dialog.findViewById(R.id.bt1);
        TextView bt2 = dialog.findViewById(R.id.bt2);

        tv1.setText(getResources().getString(R.string.are_you_sure_close_claim));
        tv2.setText(getResources().getString(R.string.claim_no__, orderHistoryListModel.getMyTvsClaimID()));

        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                new SubmitDeliveryStatus().execute();
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Fetches per-line order status over SOAP, sets the overall status text and merges each line's
     * statuses into the matching part before redrawing the list. Every onPostExecute path,
     * including the exception path, redraws the list and stops the refresh spinner.
     */
    private class GetOrderStatusMobility extends AsyncTask<Void, Void, JSONObject> {
        RotateAnim rotateAnim = new RotateAnim(iv_refresh);
        boolean anim = false;
        private ArrayList<CompletedOrderPartsModel> completedOrderPartsModelArrayList = new ArrayList<>();
        private final ArrayList<StatusModel> statusModelArrayList = new ArrayList<>();
        private final ArrayList<String> lineStatus = new ArrayList<>();
        private ArrayList<String> stringArrayList = new ArrayList<>();

        public GetOrderStatusMobility(boolean anim) {
            this.anim = anim;
            // The spinner starts when the task is built on the main thread, not when it executes;
            // each onPostExecute path stops it.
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
                HashMap<String, String> map = new HashMap<>();
                // The same sales id is sent under two key spellings, with the company id from
                // preferences as DATAAREAID.
                map.put("SalesId", orderHistoryListModel.getOrderID());
                map.put("SALESID", orderHistoryListModel.getOrderID());
                map.put("DATAAREAID", employeePreference.getString("company_id", ""));
                // The primitive SOAP value must be JSON text. Any failure in the call or the
                // parsing returns null, which takes the fallback branch that just redraws the
                // list.
                String response = (String) new JsonServiceHandlerPost(util_.URL_TVS_MOBILE_API, map, NewUINewCustomerAxaptaOrdersDetailsActivity.this, "http://tempuri.org/", util_.METHOD_NAME_SALES_ORDER_STATUS, util_.SOAP_ACTION_SALES_ORDER_STATUS).ServiceSoapPrimitive().getValue();
                return new JSONObject(response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                iv_refresh.setClickable(true);
                // Line data is merged only when "Table" exists and is non-empty; otherwise the
                // current parts are redrawn unchanged.
                if (jsonObject != null && jsonObject.has("Table") && jsonObject.optJSONArray("Table").length() > 0) {
                    // The status is cleared so that updateList can set it from the lines. If no
                    // matched line carries a status, it stays empty.
                    status = "";
                    orderHistoryListModel.setOrderStatus(jsonObject.optString("status"));
                    JSONArray jsonElements = jsonObject.optJSONArray("Table");
                    int length = jsonElements.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject jsonObject1 = (JSONObject) jsonElements.opt(i);
                        StatusModel statusModel = new StatusModel();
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

                    // The overall label is computed from all collected line statuses before the
                    // per-part merge, which then empties statusModelArrayList as it matches.
                    setOrdreStatus(lineStatus);
                    for (int i = 0; i < completedOrderPartsModelArrayList.size(); i++) {
                        updateList(completedOrderPartsModelArrayList.get(i).getPartNumber(), i);
                    }

                    setAdapter(orderHistoryListModel.getArrayListCompletedOrderPartsModel());
                    rotateAnim.rotateClockStop();
                    if (anim) {
                        util_.setVisibility_(rv);
                        util_.setVisibility_(rv);
                    }

                } else {
                    setAdapter(orderHistoryListModel.getArrayListCompletedOrderPartsModel());
                    rotateAnim.rotateClockStop();
                    if (anim) {
                        util_.setVisibility_(rv);
                        util_.setVisibility_(rv);
                    }

                }
            } catch (Exception e) {
                setAdapter(orderHistoryListModel.getArrayListCompletedOrderPartsModel());
                rotateAnim.rotateClockStop();
                if (anim) {
                    util_.setVisibility_(rv);
                    util_.setVisibility_(rv);
                }

                e.printStackTrace();
            }
        }

        /**
         * Copies the L1, H1 and line status of the entry whose ITEMID equals the part number onto
         * the part. The activity's sales and invoice ids change only when that line has an invoice
         * id, and the status only when the line's status is non-empty.
         */
        private void updateList(String partNubmer, int pos) {
            for (int i = 0; i < statusModelArrayList.size(); i++) {
                StatusModel statusModel = statusModelArrayList.get(i);
                if (partNubmer.equals(statusModel.getPartcode())) {
                    completedOrderPartsModelArrayList.get(pos).setL1_status(statusModel.getL1());
                    completedOrderPartsModelArrayList.get(pos).setH1_status(statusModel.getH1());
                    completedOrderPartsModelArrayList.get(pos).setLineStatus(statusModel.getLineStatus());

                    if (!statusModel.getInvoicId().isEmpty())
                        sales_id = statusModel.getSalesId();
                    if (!statusModel.getInvoicId().isEmpty())
                        invoice_id = statusModel.getInvoicId();
                    if (!statusModel.getStatus().isEmpty()) {
                        status = statusModel.getStatus();
                    }

                    // The matched entry is removed so that a later part with the same number takes
                    // the next matching line rather than this one.
                    statusModelArrayList.remove(i);
                }
            }
        }

        /**
         * Collapses the line statuses into one label from order_status. Any "SO CREATED" gives key
         * 1. Only "WAITING" gives 3; only unrecognised texts give 7; only "ERROR" 4; only "PAR
         * WAITING" 5; only "RESERVED ORDER" 6. Example: "ERROR" plus "WAITING" matches none of
         * these and shows "N/A".
         */
        private void setOrdreStatus(ArrayList<String> lineStatus) {

            boolean soonCreatedVal = false, errorVal = false;
            boolean waiting = false;
            boolean parWaiting = false;
            boolean reserOrder = false;
            boolean invoiceVal = false;
            try {
                for (int j = 0; j < lineStatus.size(); j++) {
                    if (lineStatus.get(j).equalsIgnoreCase("SO CREATED"))
                        soonCreatedVal = true;
                    else if (lineStatus.get(j).equalsIgnoreCase("ERROR"))
                        errorVal = true;
                    else if (lineStatus.get(j).equalsIgnoreCase("WAITING"))
                        waiting = true;
                    else if (lineStatus.get(j).equalsIgnoreCase("PAR WAITING"))
                        parWaiting = true;
                    else if (lineStatus.get(j).equalsIgnoreCase("RESERVED ORDER"))
                        reserOrder = true;
                    else
                        invoiceVal = true;
                }


                if (soonCreatedVal) {
                    tv_status.setText(order_status.get(1));
                } else if (waiting && !soonCreatedVal && !errorVal && !parWaiting && !reserOrder && !invoiceVal) {
                    tv_status.setText(order_status.get(3));
                } else if (invoiceVal && !soonCreatedVal && !waiting && !errorVal && !parWaiting && !reserOrder) {
                    tv_status.setText(order_status.get(7));
                } else {
                    if (soonCreatedVal && (errorVal || waiting || parWaiting || reserOrder || invoiceVal)) {
                        tv_status.setText(order_status.get(2));
                    } else if (errorVal && !soonCreatedVal && !waiting && !parWaiting && !reserOrder && !invoiceVal) {
                        tv_status.setText(order_status.get(4));
                    } else if (parWaiting && !soonCreatedVal && !waiting && !errorVal && !reserOrder && !invoiceVal) {
                        tv_status.setText(order_status.get(5));
                    } else if (reserOrder && !soonCreatedVal && !waiting && !errorVal && !parWaiting && !invoiceVal) {
                        tv_status.setText(order_status.get(6));
                    } else {
                        tv_status.setText("N/A");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * One row of the "Table" array. All fields start as "" or 0, so getters return those
         * values for keys the response left out.
         */
        private class StatusModel {
            private String salesId = "", partcode = "", status = "", invoicId = "", lineStatus = "";
            private int h1 = 0, l1 = 0;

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

    /**
     * Lists the order's invoices with a shimmer placeholder while loading. Each invoice row loads
     * its track timeline through GetTrackServiceLineWise on its first expand.
     */
    private class GetInvoiceList extends AsyncTask<Void, Void, JSONObject> {
        private final String id;

        public GetInvoiceList(String id) {
            this.id = id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The shimmer is appended at the end, but onPostExecute removes child 0, so this
            // relies on l1_invoices being empty when the task starts.
            l1_invoices.setVisibility(View.VISIBLE);
            ShimmerFrameLayout shimmerFrameLayout = (ShimmerFrameLayout) getLayoutInflater().inflate(R.layout.layout_new_ui_shimmer_invoice_load, l1_invoices, false);
            l1_invoices.addView(shimmerFrameLayout, l1_invoices.getChildCount());
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            HashMap<String, String> map = new HashMap<>();
            map.put("order_id", id);
            return new JsonServiceHandlerPost(util_.DOMAIN_WPO + "api/invoicedItemList", map, NewUINewCustomerAxaptaOrdersDetailsActivity.this).ServiceDataMultipart(true, "wpo");
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);

            l1_invoices.removeViewAt(0);
            try {
                final ArrayList saleDeatis = new ArrayList<>();
                final ArrayList invoiceDeatis = new ArrayList<>();

                // One card per entry of "invoicelist". Its sales and invoice ids are kept in
                // parallel lists indexed by the row's position, and the click handler reads them
                // back by that position.
                if (jsonObject.optBoolean("success")) {
                    for (int i = 0; i < jsonObject.optJSONArray("invoicelist").length(); i++) {
                        JSONObject jsonObject1 = (JSONObject) jsonObject.optJSONArray("invoicelist").opt(i);
                        String sales_id = jsonObject1.optString("sales_id", "");
                        String invoice_id = jsonObject1.optString("invoice_id", "");
                        saleDeatis.add(sales_id);
                        invoiceDeatis.add(invoice_id);
                        CardView ll_download_invoice = (CardView) getLayoutInflater().inflate(R.layout.new_ui_activity_new_completed_mobility_orders_invoices, l1_invoices, false);
                        l1_invoices.addView(ll_download_invoice, l1_invoices.getChildCount());
                        TextView tv_count = ll_download_invoice.findViewById(R.id.tv_count);
                        final LinearLayout l1 = ll_download_invoice.findViewById(R.id.l1);
                        final ImageView iv = ll_download_invoice.findViewById(R.id.iv);
                        // The tag records whether this row's track timeline has been requested, so
                        // it is fetched only once per row.
                        iv.setTag(false);
                        final AnimatedExpandableListView ex_main = ll_download_invoice.findViewById(R.id.ex_main);

                        tv_count.setText(jsonObject1.optString("invoice_id"));

                        final int finalI = i;
                        iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The first tap requests the timeline; every tap toggles the row
                                // container. The arrow shows down_arrow while expanded and
                                // down_arrow_copy while collapsed.
                                if (!(boolean) iv.getTag()) {
                                    iv.setTag(true);
                                    GetTrackServiceLineWise((String) saleDeatis.get(finalI), (String) invoiceDeatis.get(finalI), customer_code, ex_main, finalI, l1);
                                }

                                if (l1.getVisibility() == View.VISIBLE) {
                                    l1.setVisibility(View.GONE);
                                    iv.setImageDrawable(getResources().getDrawable(R.drawable.down_arrow_copy));
                                } else {
                                    l1.setVisibility(View.VISIBLE);
                                    iv.setImageDrawable(getResources().getDrawable(R.drawable.down_arrow));
                                }
                            }
                        });
                        // The first invoice is expanded, and its timeline requested, as soon as
                        // the list is built.
                        if (i == 0) iv.performClick();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the close-claim request with the customer id from preferences and the order number
     * from the model.
     */
    private class SubmitDeliveryStatus extends AsyncTask<Void, Void, JSONObject> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            layout_loading_item.setVisibility(View.VISIBLE);
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            HashMap<String, String> map = new HashMap<>();
            map.put("customer_id", customerPreference.getString("customer_id", ""));
            map.put("order_no", orderHistoryListModel.getTempMyTVSOrderNumber());
            return new JsonServiceHandlerPost(util_.DOMAIN_WPO + "saveClaimStatus", map, NewUINewCustomerAxaptaOrdersDetailsActivity.this).ServiceDataMultipart(false, "wpo");
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            layout_loading_item.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            try {
                // On success the close-claim card is hidden, a confirmation with the claim id is
                // shown and refreshList is set, so back returns RESULT_OK. A null response throws
                // and is only logged.
                if (jsonObject.optBoolean("success")) {
                    cv_bottom.setVisibility(View.GONE);
                    snack(getString(R.string.claim_closed_, orderHistoryListModel.getMyTvsClaimID()));
                    refreshList = true;
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }
}
