/*
 * Shows a customer's documents in tabbed lists and opens a tapped document as a PDF. Invoices and
 * receipts are fetched for a date range picked in CalendarActivity and confirmed with the continue
 * button. Statements, brochures and catalogues come from one customerUploads call, and messages
 * from GetNotification; each of these fetches is started by a tab tap. Every network call runs in
 * an AsyncTask whose onPostExecute replaces the list fields and redraws the RecyclerView on the
 * main thread, so the field type, which names the current tab, decides how later results and row
 * taps are handled. A row tap stores the row's id and url and downloads the file to external
 * storage; for invoices and receipts it then posts a read status and re-fetches the list before
 * opening the file.
 */
package com.pellezo.power.activities;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.pellezo.power.R;
import com.pellezo.power.adapter.CustomerNotificationAdapter;
import com.pellezo.power.adapter.NotificationAdapter;
import com.pellezo.power.model.CustomerNotificationModel;
import com.pellezo.power.model.NotificationModal;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.PaddingItemDecoration;
import com.pellezo.power.utils.SSLHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the click listener for the tab titles and the badge buttons, and as the adapter's row
 * callback through details_value. The badge buttons share this listener but match no case in
 * onClick, so tapping a badge does nothing.
 */
public class CustomerNotificationActivity extends BaseActivity implements View.OnClickListener, CustomerNotificationAdapter.CustomerNoficationListInterface {

    AppBarLayout appBarLayout;
    TextView logo;
    RelativeLayout rl_backarrow;
    RecyclerView recycler_view;
    /**
     * Id of the row tapped last, set by details_value. UpdateTask sends it as "id" to updateStatus
     * after the download finishes, so it must hold the tapped row's id before that chain starts.
     */
    String read_id;

    // tab layouts
    Button btn_invoice_count, btn_receipt_count, btn_statement_count, btn_brochures_count, btn_messages_count;
    /**
     * tv_item_count is the heading with a row count, and tv_result holds the empty-list message;
     * each redraw sets tv_result to "" when the list has rows.
     */
    TextView tv_title_invoice, tv_title_receipt, tv_title_statement, tv_title_brochures, tv_title_messages, tv_item_count, tv_result;
    /**
     * One underline per tab. view_hide makes exactly one of them visible for a known tab key.
     */
    View view_title_invoice, view_title_receipt, view_title_statement, view_title_brochures, view_title_messages;
    TextView tv1;
    RelativeLayout rl_date;
    TextView tv_date;
    ImageView tv_back_validity_date_popup;
    RelativeLayout layout_validity_date_popup;
    Button btn_continue;
    /**
     * type is the current tab key: "invoice", "receipt", "statements", "brochures", or "" after
     * the messages tab loads with no rows. btn_continue, details_value and the getDataAsyncTask
     * redraw all branch on it. url is the file URL of the last tapped row, and GetDealers1 reads
     * it when it runs.
     */
    String type, url;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Raw arrays from the last parsed responses. Each task assigns its array from the response
     * before reading rows from it.
     */
    JSONArray jsonArray_invoice, jsonArray_receipt, jsonArray_statement, jsonArray_brochure, jsonArray_catalogue;
    /**
     * One row list per tab. The tasks assign new list instances instead of clearing the old ones,
     * so an adapter built on an earlier instance keeps showing the old rows until a new adapter is
     * set.
     */
    ArrayList<CustomerNotificationModel> customerNotificationModelArrayList_invoice = new ArrayList<>(),
            customerNotificationModelArrayList_receipt = new ArrayList<>();
    ArrayList<CustomerNotificationModel> customerNotificationModelArrayList_statement = new ArrayList<>();
    ArrayList<CustomerNotificationModel> customerNotificationModelArrayList_brochure = new ArrayList<>();
    ArrayList<CustomerNotificationModel> customerNotificationModelArrayList_catalouge = new ArrayList<>();
    /**
     * Message rows for the messages tab. getDataAsyncTask_Message replaces this list on every run.
     */
    ArrayList<NotificationModal> notificationModalArrayList = new ArrayList<>();
    /**
     * Server-format dates from CalendarActivity. They stay empty until a range is chosen and are
     * sent as from_date and to_date by the invoice and receipt tasks.
     */
    String fromDate = "", toDate = "";
    /**
     * Unread counts as strings from customerUploads. A value of "0" leaves the matching badge as
     * it was; any other value shows the badge with that text.
     */
    String statement_unread, brochure_unread, invoice_unread, catalouge_unread;
    /**
     * Heading for the messages tab, set by getDataAsyncTask_Message. For example, 3 notifications
     * give "3 Messages Listing".
     */
    String lable_messages = "";

    /**
     * init must run first because every branch below uses the views it binds. No fetch starts
     * here; lists fill only after a tab tap or a confirmed date range.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_notification);
        init();

        // A missing customer_type reads as "", so it takes the else branch. The comparison ignores
        // case. "GO" customers lose the invoice and receipt tabs and all badges, and the statement
        // tab is retitled to show catalogues.
        if (employeePreference.getString("customer_type", "").equalsIgnoreCase("GO")) {
            btn_invoice_count.setVisibility(View.GONE);
            tv_title_invoice.setVisibility(View.GONE);
            view_title_invoice.setVisibility(View.GONE);
            btn_receipt_count.setVisibility(View.GONE);
            tv_title_receipt.setVisibility(View.GONE);
            view_title_receipt.setVisibility(View.GONE);
            btn_statement_count.setVisibility(View.GONE);
            btn_brochures_count.setVisibility(View.GONE);
            btn_messages_count.setVisibility(View.GONE);
            tv_title_statement.setText("Catalogue");
        } else {
            // Other customers open on the invoice tab with the date popup showing. The blank
            // tv_date makes continue refuse to fetch until a range is picked.
            view_hide("invoice");
            type = "invoice";
            tv_item_count.setText("0 Invoice(s) Listing");
            tv_result.setText("No Invoice(s) Available");
            layout_validity_date_popup.setVisibility(View.VISIBLE);
            tv_date.setText("");
        }

    }

    /**
     * Binds every view and attaches the listeners. All badges and the date popup start hidden, and
     * the badges appear only when getDataAsyncTask finds unread items.
     */
    private void init() {
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        // Gives the app bar one animator for every state (an empty state set matches any state),
        // which holds its elevation at 0.1. StateListAnimator exists only from Lollipop on, hence
        // the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StateListAnimator stateListAnimator = new StateListAnimator();
            stateListAnimator.addState(new int[0], ObjectAnimator.ofFloat(appBarLayout, "elevation", 0.1f));
            appBarLayout.setStateListAnimator(stateListAnimator);
        }
        logo = (TextView) findViewById(R.id.logo);
        logo.setVisibility(View.GONE);

        rl_backarrow = (RelativeLayout) findViewById(R.id.rl_back_arrow);
        // Each count button gets this activity as its listener and starts GONE.
        btn_invoice_count = (Button) findViewById(R.id.btn_invoice_count);
        btn_invoice_count.setOnClickListener(this);
        btn_invoice_count.setVisibility(View.GONE);
        btn_receipt_count = (Button) findViewById(R.id.btn_receipt_count);
        btn_receipt_count.setOnClickListener(this);
        btn_receipt_count.setVisibility(View.GONE);
        btn_statement_count = (Button) findViewById(R.id.btn_statement_count);
        btn_statement_count.setOnClickListener(this);
        btn_statement_count.setVisibility(View.GONE);
        btn_brochures_count = (Button) findViewById(R.id.btn_brochures_count);
        btn_brochures_count.setOnClickListener(this);
        btn_brochures_count.setVisibility(View.GONE);
        btn_messages_count = (Button) findViewById(R.id.btn_messages_count);
        btn_messages_count.setOnClickListener(this);
        btn_messages_count.setVisibility(View.GONE);

        tv_title_invoice = (TextView) findViewById(R.id.tv_title_invoice);
        tv_title_invoice.setOnClickListener(this);
        tv_title_receipt = (TextView) findViewById(R.id.tv_title_receipt);
        tv_title_receipt.setOnClickListener(this);
        tv_title_statement = (TextView) findViewById(R.id.tv_title_statement);
        tv_title_statement.setOnClickListener(this);
        tv_title_brochures = (TextView) findViewById(R.id.tv_title_brochures);
        tv_title_brochures.setOnClickListener(this);
        tv_title_messages = (TextView) findViewById(R.id.tv_title_messages);
        tv_title_messages.setOnClickListener(this);
        tv_item_count = (TextView) findViewById(R.id.tv_item_count);

        view_title_invoice = findViewById(R.id.view_title_invoice);
        view_title_receipt = findViewById(R.id.view_title_receipt);
        view_title_statement = findViewById(R.id.view_title_statement);
        view_title_brochures = findViewById(R.id.view_title_brochures);
        view_title_messages = findViewById(R.id.view_title_messages);

        // tv1 is the popup's heading, set to "Choose Date" below.
        tv1 = (TextView) findViewById(R.id.tv1);
        rl_date = (RelativeLayout) findViewById(R.id.rl_date);
        tv_date = (TextView) findViewById(R.id.tv_date);

        tv_back_validity_date_popup = (ImageView) findViewById(R.id.tv_back_validity_date_popup);
        layout_validity_date_popup = (RelativeLayout) findViewById(R.id.rl_validity_date_pop_up);
        btn_continue = (Button) findViewById(R.id.btn_continue);
        tv1.setText("Choose Date");
        layout_validity_date_popup.setVisibility(View.GONE);

        tv_result = (TextView) findViewById(R.id.tv_result);

        recycler_view = (RecyclerView) findViewById(R.id.rv);
        // Vertical linear layout for the list. Focus and nested scrolling are turned off for the
        // RecyclerView.
        mLayoutManager = new LinearLayoutManager(this);
        ((LinearLayoutManager) mLayoutManager).setOrientation(RecyclerView.VERTICAL);
        PaddingItemDecoration decoration = new PaddingItemDecoration(20, 1);
        recycler_view.addItemDecoration(decoration);
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setFocusable(false);
        recycler_view.setNestedScrollingEnabled(false);

        rl_backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Fetches only for the invoice and receipt tabs, and only once a range is shown in
        // tv_date; it hides the popup before starting the task. In every other case it shows a
        // snack. For example, with type "statements" and a chosen range, the message reads "Choose
        // From to Date to view statements".
        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tv_date is blank until onActivityResult writes "<from> to <to>", so a non-blank
                // value means a range was picked.
                if (!tv_date.getText().toString().trim().equals("")) {
                    switch (type) {
                        case "invoice":
                            layout_validity_date_popup.setVisibility(View.GONE);
                            new getDataAsyncTask_invoice().execute();

                            break;
                        case "receipt":
                            layout_validity_date_popup.setVisibility(View.GONE);
                            new getDataAsyncTask_reciept().execute();
                            break;
                        default:
                            snack("Choose From to Date to view " + type);

                    }
                } else {

                    snack("Choose From to Date to view " + type);
                }

            }
        });


        // consumes clicks so they do not reach the views behind the popup
        layout_validity_date_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Routed through onBackPressed, which closes the popup when it is visible.
        tv_back_validity_date_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Request code 0 is the one onActivityResult matches. The "from" extra is passed to
        // CalendarActivity as it stands.
        rl_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(CustomerNotificationActivity.this, CalendarActivity.class);
                i.putExtra("from", "CompletedReceiptActivity");
                startActivityForResult(i, 0);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            }
        });


    }


    /**
     * Only request code 0 with RESULT_OK is handled; a cancelled picker leaves the earlier range
     * and text unchanged. The display dates build the tv_date text, and the "Server" extras go
     * into the fields the invoice and receipt tasks send.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                // These locals shadow the fields, so the fields must be written through this.
                String fromDate = data.getStringExtra("fromDate");
                String toDate = data.getStringExtra("toDate");
                this.fromDate = data.getStringExtra("fromDateServer");
                this.toDate = data.getStringExtra("toDateServer");
                // For example, display dates A and B give the text "A to B".
                String date = fromDate + " to " + toDate;
                tv_date.setText(date);
            }
        }
    }

    /**
     * Tab taps. The brochure, statement and message tabs draw whatever the previous fetch left in
     * their lists. The task each starts replaces those lists when it finishes; the tab is then
     * redrawn.
     */
    @Override
    public void onClick(View view) {

        // Dispatches on the tapped view's id. Only the five title TextViews have cases.
        switch (view.getId()) {
            case R.id.tv_title_brochures:
                view_hide("brochures");
                // For the brochure tab, getDataAsyncTask refreshes the lists and redraws the
                // screen when it finishes.
                new getDataAsyncTask().execute();
                // type is set after execute. onPostExecute runs later on the main thread, so the
                // task sees "brochures" when it redraws.
                type = "brochures";
                tv_item_count.setText(customerNotificationModelArrayList_brochure.size() + " Brochure(s) Listing");
                if (customerNotificationModelArrayList_brochure.size() > 0) {
                    CustomerNotificationAdapter adapter = new CustomerNotificationAdapter(CustomerNotificationActivity.this, customerNotificationModelArrayList_brochure, "brochure");
                    recycler_view.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    tv_result.setText("");
                } else {
                    tv_result.setText("No Brochure(s) Available");
                }
                break;

            // The invoice tab starts over on each tap: a new empty list, zero headings and the
            // date popup. Its fetch starts only from the continue button.
            case R.id.tv_title_invoice:
                view_hide("invoice");
                type = "invoice";
                tv_item_count.setText("0 Invoice(s) Listing");
                tv_result.setText("No Invoice(s) Available");
                customerNotificationModelArrayList_invoice = new ArrayList<>();
                CustomerNotificationAdapter adapter_invoice = new CustomerNotificationAdapter(CustomerNotificationActivity.this, customerNotificationModelArrayList_invoice, "invoice");
                recycler_view.setAdapter(adapter_invoice);
                layout_validity_date_popup.setVisibility(View.VISIBLE);

                break;
            // The adapter is built on the list instance that exists now. When the task finishes it
            // assigns a new list and redraws the tab with it.
            case R.id.tv_title_messages:
                new getDataAsyncTask_Message().execute();
                NotificationAdapter adapter_notification = new NotificationAdapter(CustomerNotificationActivity.this, notificationModalArrayList);
                recycler_view.setAdapter(adapter_notification);
                if (notificationModalArrayList.size() == 0) {
                    tv_result.setText("No Notification(s) Available");
                    // The messages underline is set in both branches. type is cleared only when no
                    // messages are cached.
                    view_hide("messages");
                    type = "";
                    tv_item_count.setText(notificationModalArrayList.size() + " Notification(s) Listing");
                } else {
                    tv_item_count.setText(lable_messages);
                    tv_result.setText("");
                    view_hide("messages");

                }

                break;
            // Same reset as the invoice tab, for receipts. The list is fetched after continue
            // through getDataAsyncTask_receipt.
            case R.id.tv_title_receipt:
                view_hide("receipt");
                type = "receipt";
                tv_item_count.setText("0 Receipt(s) Listing");
                tv_result.setText("No Receipt(s) Available");
                customerNotificationModelArrayList_receipt = new ArrayList<>();
                CustomerNotificationAdapter adapter_receipt = new CustomerNotificationAdapter(CustomerNotificationActivity.this, customerNotificationModelArrayList_receipt, "receipt");
                recycler_view.setAdapter(adapter_receipt);
                layout_validity_date_popup.setVisibility(View.VISIBLE);

                break;
            case R.id.tv_title_statement:
                // The fetch starts before the cached list is drawn. For "GO" customers the task's
                // redraw uses the catalogue list whatever type is by then.
                new getDataAsyncTask().execute();
                // "GO" customers see the catalogue list under the statement tab, retitled in
                // onCreate, with adapter mode "statements".
                if (employeePreference.getString("customer_type", "").equalsIgnoreCase("GO")) {
                    view_hide("statements");
                    type = "statements";
                    tv_item_count.setText(customerNotificationModelArrayList_catalouge.size() + " Catalogue(s) Listing");
                    if (customerNotificationModelArrayList_catalouge.size() > 0) {
                        CustomerNotificationAdapter adapter1 = new CustomerNotificationAdapter(CustomerNotificationActivity.this, customerNotificationModelArrayList_catalouge, "statements");
                        recycler_view.setAdapter(adapter1);
                        adapter1.notifyDataSetChanged();
                        tv_result.setText("");
                    } else {
                        tv_result.setText("No Catalogue(s) Available");
                        CustomerNotificationAdapter adapter1 = new CustomerNotificationAdapter(CustomerNotificationActivity.this, customerNotificationModelArrayList_catalouge, "statements");
                        recycler_view.setAdapter(adapter1);
                        adapter1.notifyDataSetChanged();
                    }

                } else {

                    view_hide("statements");
                    type = "statements";
                    tv_item_count.setText(customerNotificationModelArrayList_statement.size() + " Statement(s) Listing");
                    if (customerNotificationModelArrayList_statement.size() > 0) {
                        CustomerNotificationAdapter adapter1 = new CustomerNotificationAdapter(CustomerNotificationActivity.this, customerNotificationModelArrayList_statement, "statements");
                        recycler_view.setAdapter(adapter1);
                        adapter1.notifyDataSetChanged();
                        tv_result.setText("");
                    } else {
                        tv_result.setText("No Statement(s) Available");
                        CustomerNotificationAdapter adapter1 = new CustomerNotificationAdapter(CustomerNotificationActivity.this, customerNotificationModelArrayList_statement, "statements");
                        recycler_view.setAdapter(adapter1);
                        adapter1.notifyDataSetChanged();
                    }
                }
                break;

            default:
                break;
        }

    }

    /**
     * Shows the underline for one tab key and hides the other four. An unknown key changes
     * nothing. The parameter shadows the field type, so this method never changes the current tab.
     */
    private void view_hide(String type) {
        switch (type) {
            case "invoice":
                view_title_invoice.setVisibility(View.VISIBLE);
                view_title_receipt.setVisibility(View.GONE);
                view_title_statement.setVisibility(View.GONE);
                view_title_brochures.setVisibility(View.GONE);
                view_title_messages.setVisibility(View.GONE);
                break;
            case "receipt":
                view_title_invoice.setVisibility(View.GONE);
                view_title_receipt.setVisibility(View.VISIBLE);
                view_title_statement.setVisibility(View.GONE);
                view_title_brochures.setVisibility(View.GONE);
                view_title_messages.setVisibility(View.GONE);
                break;
            case "statements":
                view_title_invoice.setVisibility(View.GONE);
                view_title_receipt.setVisibility(View.GONE);
                view_title_statement.setVisibility(View.VISIBLE);
                view_title_brochures.setVisibility(View.GONE);
                view_title_messages.setVisibility(View.GONE);
                break;
            case "brochures":
                view_title_invoice.setVisibility(View.GONE);
                view_title_receipt.setVisibility(View.GONE);
                view_title_statement.setVisibility(View.GONE);
                view_title_brochures.setVisibility(View.VISIBLE);
                view_title_messages.setVisibility(View.GONE);
                break;
            case "messages":
                view_title_invoice.setVisibility(View.GONE);
                view_title_receipt.setVisibility(View.GONE);
                view_title_statement.setVisibility(View.GONE);
                view_title_brochures.setVisibility(View.GONE);
                view_title_messages.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    /**
     * A first back press closes the date popup if it is open; otherwise the activity finishes with
     * the slide-right animation. The popup's back image uses the same path.
     */
    @Override
    public void onBackPressed() {

        if (layout_validity_date_popup.getVisibility() == View.VISIBLE) {
            layout_validity_date_popup.setVisibility(View.GONE);
        } else {
            finish();
            overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
        }
    }

    /**
     * Adapter callback for a row tap. Invoice and receipt rows fetch their file path by id and
     * download through downloadFile, which marks the row read and re-fetches the list. Every other
     * tab downloads the row's url directly through GetDealers1 and opens it.
     */
    @Override
    public void details_value(String id, String url, String file_name) {
        read_id = id;
        this.url = url;
        if (type.equals("invoice") || type.equals("receipt")) {
            getFilePath(id, type);
        } else {
            new GetDealers1().execute();
        }

    }

    /**
     * Posts id and mode to getFilePath and starts downloadFile with the returned "file_path".
     */
    private void getFilePath(String id, String type) {
        // Each run creates its own request; the id and type parameters are captured by the
        // anonymous task.
        new AsyncTask<Void, Void, JSONObject>() {
            ProgressDialog progressDialog;
            JSONObject JsonLoginObject;

            protected void onPreExecute() {
                super.onPreExecute();

                // Same pattern as every task here: a non-cancelable spinner shown before the
                // request and dismissed in onPostExecute, so the user cannot interact until the
                // call returns.
                progressDialog = new ProgressDialog(CustomerNotificationActivity.this);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("Loading...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            protected JSONObject doInBackground(Void... arg0) {
                try {
                    // Posts "id" and "mode", where mode is the tab key, "invoice" or "receipt".
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("id", id);
                    params.put("mode", type);
                    JsonServiceHandlerPost jParser = new JsonServiceHandlerPost(
                            util_.DOMAIN + "getFilePath", params, CustomerNotificationActivity.this);
                    JsonLoginObject = jParser.ServiceDataMultipart(true, "sprint");
                } catch (Exception e) {
                }
                // An exception in the request is swallowed and leaves JsonLoginObject null.
                return JsonLoginObject;
            }

            protected void onPostExecute(JSONObject result) {
                super.onPostExecute(result);
                progressDialog.dismiss();
                // With a null result, optString throws; the catch logs it and no download starts.
                // The dialog is dismissed first, so it closes even then.
                try {
                    String file_path_url = result.optString("file_path");
                    // An empty "file_path" skips the download without a message.
                    if (!file_path_url.equals("") && !file_path_url.equals(null)) {
                        downloadFile(file_path_url, type);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }.execute();
    }

    /**
     * Downloads url over HTTPS into the PARTSMART_PDF folder on external storage. On success it
     * records the path and runs UpdateTask with the tab key; otherwise it shows a failure toast.
     */
    private void downloadFile(final String url, final String type) {
        new AsyncTask<Void, Void, Void>() {
            ProgressDialog progressDialog;

            File file;

            protected void onPreExecute() {
                super.onPreExecute();

                progressDialog = new ProgressDialog(CustomerNotificationActivity.this);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("File downloading please wait");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    URL url_ = new URL(url);

                    // Here Usage of secure connection with certificate is important
                    HttpsURLConnection urlConnection;
                    // The cast requires an https URL; any other scheme throws a
                    // ClassCastException, which the last catch logs.
                    urlConnection = (HttpsURLConnection) url_.openConnection();
                    urlConnection.setRequestMethod("GET");
                    urlConnection.setDoOutput(false);
                    // The SSL socket factory must be set before connect(). It comes from
                    // SSLHandler.trustCert only when getSsl returns a value other than 1; for 1
                    // the connection's default factory is kept.
                    int ssl = getSsl(url);
                    if (ssl != 1) {
                        SSLContext sslContext;
                        sslContext = SSLHandler.trustCert(CustomerNotificationActivity.this, getSsl(url));
                        SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
                        urlConnection.setSSLSocketFactory(sslSocketFactory);
                    }

                    urlConnection.connect();
                    // the file name is the last segment of the URL
                    String[] url_name = url.split("/");
                    // For example, "docs/report.pdf" gives "report.pdf". split drops trailing
                    // empty strings, so a path ending in "/" yields the segment before it.
                    String filename_url = url_name[url_name.length - 1];
                    String extStorageDirectory = Environment.getExternalStorageDirectory().toString();

                    String folder = extStorageDirectory + "/PARTSMART_PDF";
                    File file_ = new File(folder);
                    // mkdirs also creates any missing parent folders; its result is not checked,
                    // and a failure surfaces as an IOException when the file is opened.
                    if (!file_.exists()) {
                        file_.mkdirs();
                    }

                    file = new File(file_, filename_url);
                    // An existing file with the same name is overwritten.
                    FileOutputStream fos = new FileOutputStream(file);
                    InputStream is = urlConnection.getInputStream();
                    byte[] buffer = new byte[1024];
                    int len1 = 0;
                    // Copies in 1024-byte chunks until read returns -1 at end of stream.
                    while ((len1 = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, len1);
                    }
                    fos.close();

                } catch (MalformedURLException mue) {
                    mue.printStackTrace();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                    if (file != null) {
                        file.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                progressDialog.cancel();

                try {
                    // length() returns 0 for a missing file, so an empty or missing file both take
                    // the failure branch.
                    if (file.length() > 0 && file.exists()) {
                        // showPdf opens this path.
                        global_file_url = String.valueOf(file);
                        Toast.makeText(CustomerNotificationActivity.this, "File save to " + file + " folder", Toast.LENGTH_LONG).show();

                        UpdateTask(type);
                    } else {
                        Toast.makeText(CustomerNotificationActivity.this, "Something went wrong!", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }.execute();
    }

    /**
     * Absolute path of the last file downloaded in full. It is set only on a successful download
     * and read by showPdf.
     */
    String global_file_url;

    /**
     * Posts read_id and the tab key to updateStatus and ignores the response. It then calls
     * showPdf, which re-fetches the tab's list for the current date range and opens the downloaded
     * file.
     */
    private void UpdateTask(String type) {
        new AsyncTask<Void, Void, Void>() {
            ProgressDialog progressDialog;

            protected void onPreExecute() {
                super.onPreExecute();

                progressDialog = new ProgressDialog(CustomerNotificationActivity.this);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("Loading...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            @Override
            protected Void doInBackground(Void... params) {
                Map<String, String> params1 = new HashMap<String, String>();
                params1.put("id", read_id);
                params1.put("mode", type);
                JsonServiceHandlerPost jParser = new JsonServiceHandlerPost(
                        util_.DOMAIN + "updateStatus", params1, CustomerNotificationActivity.this);
                // The return value is not read; the post is made only for its effect on the
                // server.
                jParser.ServiceDataMultipart(true, "sprint");

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);

                progressDialog.dismiss();
                try {
                    showPdf(type);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }.execute();
    }

    /**
     * Loads GetNotification into notificationModalArrayList and sets lable_messages. It then
     * redraws the messages tab from both fields.
     */
    public class getDataAsyncTask_Message extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        /**
         * Starts as an empty object, so the optString calls below work on it until doInBackground
         * replaces it with the service result.
         */
        JSONObject jsonCompletedReceiptObj = new JSONObject();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(CustomerNotificationActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {

            // GetNotification is posted with no parameters.
            JsonServiceHandlerPost jParser = new JsonServiceHandlerPost(
                    util_.DOMAIN + "GetNotification", CustomerNotificationActivity.this);
            jsonCompletedReceiptObj = jParser.ServiceDataMultipart(true, "sprint");

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            String msg = jsonCompletedReceiptObj.optString("error");
            // A new list on each run, so repeated taps never duplicate rows. The tab's earlier
            // adapter keeps the old instance, which is why a new adapter is set below.
            notificationModalArrayList = new ArrayList<>();

            JSONArray jsonArray = jsonCompletedReceiptObj.optJSONArray("notification");
            if (jsonArray != null) {
                // Each array entry becomes one NotificationModal with its fields copied as
                // strings; optString yields "" for missing keys.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    NotificationModal notificationModal = new NotificationModal();
                    notificationModal.setId(jsonObject.optString("id"));
                    notificationModal.setEmployee_id(jsonObject.optString("employee_id"));
                    notificationModal.setType(jsonObject.optString("type"));
                    notificationModal.setTitle(jsonObject.optString("title"));
                    notificationModal.setMessage(jsonObject.optString("message"));
                    notificationModal.setCreated_at(jsonObject.optString("created_at"));
                    notificationModal.setUpdated_at(jsonObject.optString("updated_at"));
                    notificationModalArrayList.add(notificationModal);
                }
                lable_messages = jsonArray.length() + " Messages Listing";
            }
            // When the server reports no notifications, this label overrides the count label set
            // above.
            if (msg.equals("No Notification(s) Available")) {
                lable_messages = "0 Notifications Listing";
            }
            recycler_view.setAdapter(new NotificationAdapter(CustomerNotificationActivity.this, notificationModalArrayList));
            // An empty result clears type, as the tab tap does, so a later row tap takes the
            // GetDealers1 path in details_value.
            if (notificationModalArrayList.size() == 0) {
                tv_result.setText("No Notification(s) Available");
                type = "";
                tv_item_count.setText(notificationModalArrayList.size() + " Notification(s) Listing");
            } else {
                tv_item_count.setText(lable_messages);
                tv_result.setText("");
            }


        }
    }

    /**
     * Fetches statements, brochures and catalogues for the customer in one customerUploads call.
     * It rebuilds all three lists and shows unread badges. The screen is redrawn for "GO"
     * customers, and for others while the brochure or statement tab is showing.
     */
    private class getDataAsyncTask extends AsyncTask<Void, Void, JSONObject> {
        ProgressDialog progressDialog;
        JSONObject jsonCompletedReceiptObj = new JSONObject();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(CustomerNotificationActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            Map<String, String> params1 = new HashMap<String, String>();
            // The customer code comes from the customer preference, or "" if it is missing.
            params1.put("customer_code", customerPreference.getString("customer_code", ""));

            JsonServiceHandlerPost jParser = new JsonServiceHandlerPost(
                    util_.DOMAIN + "customerUploads", params1, CustomerNotificationActivity.this);
            jsonCompletedReceiptObj = jParser.ServiceDataMultipart(true, "sprint");

            return jsonCompletedReceiptObj;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // Only a "success" value of "true" rebuilds anything. Any other value leaves the
            // lists, badges and screen as they were, with the dialog dismissed.
            String status = result.optString("success");
            if (status.equals("true")) {
                try {

                    // New instances replace the lists, so adapters built from earlier taps keep
                    // their old rows until a redraw below sets a new adapter.
                    customerNotificationModelArrayList_statement = new ArrayList<>();
                    customerNotificationModelArrayList_brochure = new ArrayList<>();
                    customerNotificationModelArrayList_catalouge = new ArrayList<>();
                    JSONObject jsonObject = result.optJSONObject("data");
                    // optJSONObject returns null for a missing section, and the next call on it
                    // throws. The catch logs that and skips the rest, leaving the lists built so
                    // far and the screen not redrawn.
                    JSONObject jsonObject_statement = jsonObject.optJSONObject("statement");
                    JSONObject jsonObject_brochures = jsonObject.optJSONObject("brochures");
                    JSONObject jsonObject_catalogue = jsonObject.optJSONObject("catalogue");

                    jsonArray_statement = jsonObject_statement.optJSONArray("data");
                    statement_unread = jsonObject_statement.optString("unread");

                    jsonArray_brochure = jsonObject_brochures.optJSONArray("data");
                    brochure_unread = jsonObject_brochures.optString("unread");
                    jsonArray_catalogue = jsonObject_catalogue.optJSONArray("data");
                    catalouge_unread = jsonObject_catalogue.optString("unread");

                    Date date = new Date();
                    // Today's date formatted with spaced slashes, then " / " is replaced by "-",
                    // which gives year-month-day joined by hyphens with two-digit month and day.
                    // Every row built in this pass gets this date.
                    SimpleDateFormat mdformat = new SimpleDateFormat("yyyy / MM / dd", Locale.ENGLISH);
                    String strDate = mdformat.format(date);
                    String date_price_list = strDate.replace(" / ", "-");

                    // Up to two fixed brochure rows, built from "path" and "all_parts_path", come
                    // before the server's brochure rows; an empty path adds no row. The title
                    // shown is stored in the invoice_number field.
                    if (!jsonObject_brochures.optString("path").equals("")) {
                        CustomerNotificationModel model = new CustomerNotificationModel();
                        model.setId("");
                        model.setCustomer_id("");
                        model.setFile_name(jsonObject_brochures.optString("path"));
                        model.setCreated_at("");
                        model.setSales_id("");
                        model.setSales_date("");
                        model.setInvoice_number("Frequently Purchased Parts");
                        model.setInvoice_amount("");
                        model.setInvoice_date(date_price_list);
                        customerNotificationModelArrayList_brochure.add(model);
                    }
                    if (!jsonObject_brochures.optString("all_parts_path").equals("")) {
                        CustomerNotificationModel model = new CustomerNotificationModel();
                        model.setId("");
                        model.setCustomer_id("");
                        model.setFile_name(jsonObject_brochures.optString("all_parts_path"));
                        model.setCreated_at("");
                        model.setSales_id("");
                        model.setSales_date("");
                        model.setInvoice_number("All Parts");
                        model.setInvoice_amount("");
                        model.setInvoice_date(date_price_list);
                        customerNotificationModelArrayList_brochure.add(model);
                    }


                    // The unread badge is only ever shown here, never hidden, and only when the
                    // section has at least one row.
                    if (jsonArray_statement.length() > 0) {
                        for (int i = 0; i < jsonArray_statement.length(); i++) {
                            JSONObject jsonObject1 = jsonArray_statement.getJSONObject(i);
                            CustomerNotificationModel model = new CustomerNotificationModel();
                            model.setId(jsonObject1.optString("id"));
                            model.setCustomer_id(jsonObject1.optString("customer_id"));
                            model.setReceipt_type(jsonObject1.optString("receipt_type"));
                            model.setFile_name(jsonObject1.optString("file_name"));
                            model.setIsViewed(jsonObject1.optString("isViewed"));
                            model.setCreated_at(jsonObject1.optString("created_at"));
                            model.setInvoice_date(date_price_list);
                            // Statement rows get a made-up number: today's date, "-" and the row
                            // index. For example, the third row ends in "-2".
                            model.setInvoice_number(date_price_list + "-" + i);
                            customerNotificationModelArrayList_statement.add(model);
                        }
                        if (!statement_unread.equals("0")) {
                            btn_statement_count.setVisibility(View.VISIBLE);
                            btn_statement_count.setText(statement_unread);
                        }
                    }
                    if (jsonArray_brochure.length() > 0) {
                        // For brochure rows, the model's file name holds the server's "file_path",
                        // and the title holds the server's "file_name".
                        for (int i = 0; i < jsonArray_brochure.length(); i++) {
                            JSONObject jsonObject1 = jsonArray_brochure.getJSONObject(i);
                            CustomerNotificationModel model = new CustomerNotificationModel();
                            model.setId(jsonObject1.optString("id"));
                            model.setCustomer_id(jsonObject1.optString("customer_id"));
                            model.setReceipt_type(jsonObject1.optString("receipt_type"));
                            model.setFile_name(jsonObject1.optString("file_path"));
                            model.setIsViewed(jsonObject1.optString("isViewed"));
                            model.setCreated_at(jsonObject1.optString("created_at"));
                            model.setInvoice_number(jsonObject1.optString("file_name"));
                            model.setInvoice_date(date_price_list);
                            customerNotificationModelArrayList_brochure.add(model);
                        }
                        if (!brochure_unread.equals("0")) {
                            btn_brochures_count.setVisibility(View.VISIBLE);
                            btn_brochures_count.setText(brochure_unread);
                        }
                    }
                    // Catalogue rows use the same mapping as brochure rows, into the catalogue
                    // list.
                    if (jsonArray_catalogue.length() > 0) {
                        for (int i = 0; i < jsonArray_catalogue.length(); i++) {
                            JSONObject jsonObject1 = jsonArray_catalogue.getJSONObject(i);
                            CustomerNotificationModel model = new CustomerNotificationModel();
                            model.setId(jsonObject1.optString("id"));
                            model.setCustomer_id(jsonObject1.optString("customer_id"));
                            model.setReceipt_type(jsonObject1.optString("receipt_type"));
                            model.setFile_name(jsonObject1.optString("file_path"));
                            model.setIsViewed(jsonObject1.optString("isViewed"));
                            model.setCreated_at(jsonObject1.optString("created_at"));
                            model.setInvoice_number(jsonObject1.optString("file_name"));
                            model.setInvoice_date(date_price_list);
                            customerNotificationModelArrayList_catalouge.add(model);
                        }
                        if (!catalouge_unread.equals("0")) {
                            btn_brochures_count.setVisibility(View.VISIBLE);
                            btn_brochures_count.setText(brochure_unread);
                        }
                    }
                    // "GO" customers get a redraw after the fetch, always on the catalogue list;
                    // others get one on the brochure or statement tab.
                    if (employeePreference.getString("customer_type", "").equalsIgnoreCase("GO")) {
                        view_hide("statements");
                        tv_item_count.setText(customerNotificationModelArrayList_catalouge.size() + " Catalogue(s) Listing");
                        if (customerNotificationModelArrayList_catalouge.size() > 0) {
                            CustomerNotificationAdapter adapter1 = new CustomerNotificationAdapter(CustomerNotificationActivity.this, customerNotificationModelArrayList_catalouge, "statements");
                            recycler_view.setAdapter(adapter1);
                            tv_result.setText("");
                        } else {
                            tv_result.setText("No Catalogue(s) Available");
                        }

                    } else if ("brochures".equals(type)) {
                        tv_item_count.setText(customerNotificationModelArrayList_brochure.size() + " Brochure(s) Listing");
                        if (customerNotificationModelArrayList_brochure.size() > 0) {
                            recycler_view.setAdapter(new CustomerNotificationAdapter(CustomerNotificationActivity.this, customerNotificationModelArrayList_brochure, "brochure"));
                            tv_result.setText("");
                        } else {
                            tv_result.setText("No Brochure(s) Available");
                        }
                    } else if ("statements".equals(type)) {
                        tv_item_count.setText(customerNotificationModelArrayList_statement.size() + " Statement(s) Listing");
                        // The statement adapter is set even when the list is empty, which clears
                        // rows left from an earlier tab.
                        recycler_view.setAdapter(new CustomerNotificationAdapter(CustomerNotificationActivity.this, customerNotificationModelArrayList_statement, "statements"));
                        if (customerNotificationModelArrayList_statement.size() > 0) {
                            tv_result.setText("");
                        } else {
                            tv_result.setText("No Statement(s) Available");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * For the invoice and receipt tabs it re-underlines the tab and re-fetches the list with the
     * stored range, so the read state is shown fresh. Every call then tries to open
     * global_file_url in a PDF viewer. Passing "" skips the re-fetch.
     */
    public void showPdf(final String type) {
        switch (type) {
            case "invoice":
                view_hide("invoice");
                new getDataAsyncTask_invoice().execute();
                break;
            case "receipt":
                view_hide("receipt");
                new getDataAsyncTask_reciept().execute();
                break;
            default:
                break;
        }
        try {
            // The reflective call is looked up by name because the method is not part of the
            // public StrictMode API; any failure is only logged and the intent is still sent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N /*24*/) {
                // allows handing a file:// URI to the PDF viewer
                try {
                    Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                    m.invoke(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                // Reached only after a download has set global_file_url. If it is null, the File
                // constructor throws and the outer catch logs it.
                File pdfFile = new File(global_file_url);
                Uri path = Uri.fromFile(pdfFile);
                Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
                pdfIntent.setDataAndType(path, "application/pdf");
                pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // With no app able to view PDFs, ActivityNotFoundException is logged and the user
                // sees nothing beyond the earlier save toast.
                startActivity(pdfIntent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same download as downloadFile, but it reads the url field and opens the file directly, with no
     * status update.
     */
    private class GetDealers1 extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        private File file;

        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(CustomerNotificationActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("File downloading please wait");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Reads the url field when the task runs, not when it was created.
                URL url_ = new URL(url);

                // Here Usage of secure connection with certificate is important
                HttpsURLConnection urlConnection;
                urlConnection = (HttpsURLConnection) url_.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoOutput(false);
                // As in downloadFile, the SSL socket factory is replaced only when getSsl returns
                // something other than 1, and it is set before connect().
                int ssl = getSsl(url);
                if (ssl != 1) {
                    SSLContext sslContext;
                    sslContext = SSLHandler.trustCert(CustomerNotificationActivity.this, getSsl(url));
                    SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
                    urlConnection.setSSLSocketFactory(sslSocketFactory);
                }

                urlConnection.connect();
                // the file name is the last segment of the URL
                String[] url_name = url.split("/");
                String filename_url = url_name[url_name.length - 1];
                String extStorageDirectory = Environment.getExternalStorageDirectory().toString();

                String folder = extStorageDirectory + "/PARTSMART_PDF";
                File file_ = new File(folder);
                if (!file_.exists()) {
                    file_.mkdirs();
                }

                file = new File(file_, filename_url);
                // An existing file with the same name is overwritten.
                FileOutputStream fos = new FileOutputStream(file);
                InputStream is = urlConnection.getInputStream();
                byte[] buffer = new byte[1024];
                int len1 = 0;
                while ((len1 = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, len1);
                }
                fos.close();

            } catch (MalformedURLException mue) {
                mue.printStackTrace();
            } catch (IOException ioe) {
                ioe.printStackTrace();
                // Removing the partial file makes onPostExecute show the failure toast.
                if (file != null) {
                    file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.cancel();

            try {
                // A missing file has length 0, so this branch runs only for a non-empty download.
                if (file.length() > 0 && file.exists()) {
                    global_file_url = String.valueOf(file);
                    Toast.makeText(CustomerNotificationActivity.this, "File save to " + file + " folder", Toast.LENGTH_LONG).show();

                    // An empty tab key makes showPdf skip the list re-fetch and only open the
                    // file.
                    showPdf("");
                } else {
                    Toast.makeText(CustomerNotificationActivity.this, "Something went wrong!", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Posts the customer code and the chosen range to getReceiptList, rebuilds the receipt list
     * from "receiptlist" and redraws the receipt tab with a new adapter in both the empty and
     * non-empty cases.
     */
    private class getDataAsyncTask_reciept extends AsyncTask<Void, Void, JSONObject> {
        ProgressDialog progressDialog;
        JSONObject jsonCompletedReceiptObj = new JSONObject();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(CustomerNotificationActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            Map<String, String> params1 = new HashMap<String, String>();
            // fromDate and toDate are empty unless a range was picked; continue only starts this
            // task once tv_date shows a range.
            params1.put("customer_code", customerPreference.getString("customer_code", ""));
            params1.put("from_date", fromDate);
            params1.put("to_date", toDate);

            JsonServiceHandlerPost jParser = new JsonServiceHandlerPost(
                    util_.DOMAIN + "getReceiptList", params1, CustomerNotificationActivity.this);
            jsonCompletedReceiptObj = jParser.ServiceDataMultipart(true, "sprint");

            return jsonCompletedReceiptObj;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            try {
                // A missing "receiptlist" gives null, so length() throws; the catch logs it and
                // the screen keeps its previous content.
                jsonArray_receipt = result.optJSONArray("receiptlist");
                customerNotificationModelArrayList_receipt = new ArrayList<>();
                if (jsonArray_receipt.length() > 0) {
                    for (int i = 0; i < jsonArray_receipt.length(); i++) {
                        JSONObject jsonObject = jsonArray_receipt.getJSONObject(i);
                        CustomerNotificationModel model = new CustomerNotificationModel();
                        model.setId(jsonObject.optString("id"));
                        // The receipt's customer_code, number, amount and date are stored in the
                        // model's customer_id and invoice_* fields, the same fields the invoice
                        // task fills.
                        model.setCustomer_id(jsonObject.optString("customer_code"));
                        model.setFile_name(jsonObject.optString("file_path"));
                        model.setCreated_at(jsonObject.optString("created_at"));
                        model.setInvoice_number(jsonObject.optString("receipt_number"));
                        model.setInvoice_amount(jsonObject.optString("receipt_amount"));
                        model.setInvoice_date(jsonObject.optString("receipt_date"));
                        customerNotificationModelArrayList_receipt.add(model);
                    }
                    view_hide("receipt");
                    tv_result.setText("");
                    // For example, 4 rows give "4 Reciept(s) Listing".
                    tv_item_count.setText(customerNotificationModelArrayList_receipt.size() + " Reciept(s) Listing");
                    recycler_view.setAdapter(new CustomerNotificationAdapter(CustomerNotificationActivity.this, customerNotificationModelArrayList_receipt, "receipt"));
                } else {
                    // With no rows, the heading and the result text both read "No Reciept(s)
                    // Listing". The empty adapter clears any rows shown before.
                    view_hide("receipt");
                    tv_item_count.setText("No Reciept(s) Listing");
                    tv_result.setText("No Reciept(s) Listing");
                    recycler_view.setAdapter(new CustomerNotificationAdapter(CustomerNotificationActivity.this, customerNotificationModelArrayList_receipt, "receipt"));

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Posts the customer code and the chosen range to getInvoiceList, rebuilds the invoice list
     * from "invoicelist" and redraws the invoice tab with a new adapter in both the empty and
     * non-empty cases.
     */
    private class getDataAsyncTask_invoice extends AsyncTask<Void, Void, JSONObject> {
        ProgressDialog progressDialog;
        JSONObject jsonCompletedReceiptObj = new JSONObject();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(CustomerNotificationActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            Map<String, String> params1 = new HashMap<String, String>();
            params1.put("customer_code", customerPreference.getString("customer_code", ""));
            params1.put("from_date", fromDate);
            params1.put("to_date", toDate);

            JsonServiceHandlerPost jParser = new JsonServiceHandlerPost(
                    util_.DOMAIN + "getInvoiceList", params1, CustomerNotificationActivity.this);
            jsonCompletedReceiptObj = jParser.ServiceDataMultipart(true, "sprint");

            return jsonCompletedReceiptObj;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            try {
                // A missing "invoicelist" gives null, so length() throws; the catch logs it and
                // leaves the screen as it was.
                jsonArray_invoice = result.optJSONArray("invoicelist");
                customerNotificationModelArrayList_invoice = new ArrayList<>();
                if (jsonArray_invoice.length() > 0) {
                    for (int i = 0; i < jsonArray_invoice.length(); i++) {
                        JSONObject jsonObject = jsonArray_invoice.getJSONObject(i);
                        CustomerNotificationModel model = new CustomerNotificationModel();
                        model.setId(jsonObject.optString("id"));
                        model.setCustomer_id(jsonObject.optString("customer_code"));
                        model.setFile_name(jsonObject.optString("file_path"));
                        model.setCreated_at(jsonObject.optString("created_at"));
                        model.setSales_id(jsonObject.optString("sales_id"));
                        model.setSales_date(jsonObject.optString("sales_date"));
                        model.setInvoice_number(jsonObject.optString("invoice_number"));
                        model.setInvoice_amount(jsonObject.optString("invoice_amount"));
                        model.setInvoice_date(jsonObject.optString("invoice_date"));
                        customerNotificationModelArrayList_invoice.add(model);
                    }
                    view_hide("invoice");
                    // For example, 3 rows give "3 invoice(s) Listing".
                    tv_item_count.setText(customerNotificationModelArrayList_invoice.size() + " invoice(s) Listing");
                    recycler_view.setAdapter(new CustomerNotificationAdapter(CustomerNotificationActivity.this, customerNotificationModelArrayList_invoice, "invoice"));
                    tv_result.setText("");
                } else {
                    view_hide("invoice");
                    tv_item_count.setText("No invoice(s) Listing");
                    tv_result.setText("No Invoice(s) Available");
                    // Setting an adapter on the empty list clears rows left from an earlier fetch.
                    recycler_view.setAdapter(new CustomerNotificationAdapter(CustomerNotificationActivity.this, customerNotificationModelArrayList_invoice, "invoice"));


                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only calls super. Nothing is re-fetched on return from the PDF viewer or the calendar; lists
     * refresh through the tasks started by taps, by continue and by showPdf.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
}
