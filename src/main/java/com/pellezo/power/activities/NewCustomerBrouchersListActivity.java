/*
 * Shows the customer's brochures or catalogues as a downloadable list, downloads a chosen PDF into
 * external storage, and offers to open it. The "from" intent extra picks the mode: it sets the
 * title, decides which JSON section getDataAsyncTask parses into which list, and decides which
 * list onPostExecute hands to the adapter. A tap in the adapter comes back through download(),
 * which runs a second background task that streams the file to disk and then shows a snackbar
 * whose action calls showPdf. Both tasks share layout_loading_item as a busy indicator, and
 * onBackPressed ignores the key while it is visible.
 */
package com.pellezo.power.activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.pellezo.power.R;
import com.pellezo.power.adapter.NewCustomerBrouchuresAdapter;
import com.pellezo.power.model.CustomerNotificationModel;
import com.pellezo.power.utils.JsonServiceHandlerPost;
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

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the adapter's BrouchersInterface callback, so row taps reach this activity's download
 * logic.
 */
public class NewCustomerBrouchersListActivity extends BaseActivity implements NewCustomerBrouchuresAdapter.BrouchersInterface{

    ImageView rl_back;
    TextView tv_title,lable_count;
    RecyclerView rv1;
    NewCustomerBrouchuresAdapter newCustomerBrouchuresAdapter;
    /**
     * Rows for brochure mode: up to two pinned rows built from top-level paths, then one row per
     * server entry.
     */
    ArrayList<CustomerNotificationModel> customerNotificationModelArrayList_brochure = new ArrayList<>();
    /**
     * Rows for catalogue mode; only doInBackground appends to it, and it is never cleared there.
     */
    ArrayList<CustomerNotificationModel> customerNotificationModelArrayList_catalouge = new ArrayList<>();

    File folder;
    /**
     * Loading overlay; its visibility doubles as the busy flag that onBackPressed checks.
     */
    View layout_loading_item;
    /**
     * Results of the last self-permission checks for read and write storage;
     * REQUEST_CODE_PERMISSIONS tags the permission request.
     */
    int permissionCheck1,permissionCheck,REQUEST_CODE_PERMISSIONS=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_customer_statement_list);

        // Views must be bound before the title is set and before the task's onPreExecute touches
        // layout_loading_item.
        init();
        tv_title.setText(getIntent().getStringExtra("from"));
        // The fetch starts at once; the storage permission prompt below can appear while it is
        // running.
        new getDataAsyncTask().execute();

        checkPermissions();

        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        
    }

    /**
     * Checks both storage permissions and asks for both in one request if either is missing; the
     * results are kept in the fields for onActivityResult.
     */
    private void checkPermissions()
    {
        permissionCheck = ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionCheck1 = ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED
                || permissionCheck1 != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_CODE_PERMISSIONS);
        }
    }

    /**
     * Binds the views and gives the RecyclerView a vertical LinearLayoutManager; the adapter is
     * attached only after data arrives.
     */
    private void init() {
        rl_back = (ImageView)findViewById(R.id.rl_back);
        tv_title = (TextView)findViewById(R.id.tv_title);
        lable_count = (TextView)findViewById(R.id.lable_count);

        lable_count.setText(getResources().getString(R.string.download_lable));
        rv1 = (RecyclerView)findViewById(R.id.rv1);
        LinearLayoutManager llm = new LinearLayoutManager(NewCustomerBrouchersListActivity.this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv1.setLayoutManager(llm);
        layout_loading_item = findViewById(R.id.layout_loading_item);

    }

    /**
     * Called by the adapter when a row's download is requested; it passes the row's model on
     * unchanged.
     */
    @Override
    public void download(CustomerNotificationModel customerNotificationModel) {
        Download(customerNotificationModel);
    }

    /**
     * Posts the customer code to the customerUploads endpoint and turns the response into rows for
     * whichever mode "from" selects.
     */
    private class getDataAsyncTask extends AsyncTask<Void, Void, JSONObject> {
        JSONObject jsonCompletedReceiptObj = new JSONObject();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            layout_loading_item.setVisibility(View.VISIBLE);
            // Blocks all touches on the window while loading; onPostExecute clears the flag, so
            // every run needs it to finish.
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            HashMap<String, String> params = new HashMap<>();
            // An unset customer code is sent as an empty string rather than left out.
            params.put("customer_code", customerPreference.getString("customer_code", ""));
            JsonServiceHandlerPost jsonParser = new JsonServiceHandlerPost(util_.DOMAIN + "customerUploads", params, NewCustomerBrouchersListActivity.this);
            jsonCompletedReceiptObj = jsonParser.ServiceDataMultipart(true, "sprint");

            // The success field is compared as the string "true"; on any other value both lists
            // are left untouched and the adapter step below finds them empty.
            if (jsonCompletedReceiptObj.optString("success").equals("true")){
                try{
                    // Brochure rows are rebuilt from scratch on each run.
                    customerNotificationModelArrayList_brochure= new ArrayList<>();
                    JSONObject jsonObject = jsonCompletedReceiptObj.optJSONObject("data");
                    JSONArray jsonArray = null;
                    JSONObject object1 = null;
                    CustomerNotificationModel model;
                    Date date = new Date();
                    // Every row gets today's date as its invoice date, formatted with an English
                    // locale, for example 2024-03-05 style yyyy-MM-dd text.
                    String modifiedDate= new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(date);
                    // The mode is chosen by comparing the "from" extra with the string resources;
                    // if it matches neither, nothing is parsed.
                    if (getIntent().getStringExtra("from").equals(getResources().getString(R.string.brouchers))){
                       JSONObject brochureObj = jsonObject.optJSONObject("brochures");
                        jsonArray = brochureObj.optJSONArray("data");
                        // An empty path means the pinned row is left out, so brochure mode can
                        // begin with zero, one or two pinned rows.
                        if (!brochureObj.optString("path").equals("")){
                            model = new CustomerNotificationModel();
                            model.setId("");
                            model.setCustomer_id("");
                            model.setFile_name(brochureObj.optString("path"));
                            model.setCreated_at("");
                            model.setSales_id("");
                            model.setSales_date("");
                            // The invoice number field carries the row's display label, here a
                            // fixed caption instead of a server value.
                            model.setInvoice_number("Frequently Purchased Parts");
                            model.setInvoice_amount("");
                            model.setInvoice_date(modifiedDate);
                            customerNotificationModelArrayList_brochure.add(model);
                        }

                        if (!brochureObj.optString("all_parts_path").equals("")){
                            model = new CustomerNotificationModel();
                            model.setId("");
                            model.setCustomer_id("");
                            model.setFile_name(brochureObj.optString("all_parts_path"));
                            model.setCreated_at("");
                            model.setSales_id("");
                            model.setSales_date("");
                            model.setInvoice_number("All Parts");
                            model.setInvoice_amount("");
                            model.setInvoice_date(modifiedDate);
                            customerNotificationModelArrayList_brochure.add(model);
                        }
                        // Server entries follow the pinned rows in array order; file_path becomes
                        // the download URL and file_name becomes the label.
                        if (jsonArray.length()>0){
                            for (int j=0;j<jsonArray.length();j++) {
                                object1 = jsonArray.getJSONObject(j);
                                model = new CustomerNotificationModel();
                                model.setId(object1.optString("id"));
                                model.setCustomer_id(object1.optString("customer_id"));
                                model.setReceipt_type(object1.optString("receipt_type"));
                                model.setFile_name(object1.optString("file_path"));
                                model.setIsViewed(object1.optString("isViewed"));
                                model.setCreated_at(object1.optString("created_at"));
                                model.setInvoice_number(object1.optString("file_name"));
                                model.setInvoice_date(modifiedDate);
                                customerNotificationModelArrayList_brochure.add(model);
                            }
                        }
                    }else if (getIntent().getStringExtra("from").equals(getResources().getString(R.string.catalogues))){
                        JSONObject catalougeObj = jsonObject.optJSONObject("catalogue");
                        jsonArray = catalougeObj.optJSONArray("data");
                        if (jsonArray.length()>0){
                            for (int j=0;j<jsonArray.length();j++) {
                                object1 = jsonArray.getJSONObject(j);
                                model = new CustomerNotificationModel();
                                model.setId(object1.optString("id"));
                                model.setCustomer_id(object1.optString("customer_id"));
                                model.setReceipt_type(object1.optString("receipt_type"));
                                model.setFile_name(object1.optString("file_path"));
                                model.setIsViewed(object1.optString("isViewed"));
                                model.setCreated_at(object1.optString("created_at"));
                                model.setInvoice_number(object1.optString("file_name"));
                                model.setInvoice_date(modifiedDate);
                                // Catalogue rows are appended to the field's existing contents.
                                customerNotificationModelArrayList_catalouge.add(model);
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            return jsonCompletedReceiptObj;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            // Hides the overlay and lets touches through again before deciding what to show.
            layout_loading_item.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            if (getIntent().getStringExtra("from").equals(getResources().getString(R.string.brouchers))){
                // An empty list gives a toast instead of an adapter, so the RecyclerView stays
                // blank.
                if (customerNotificationModelArrayList_brochure.size() == 0){
                    Toast.makeText(NewCustomerBrouchersListActivity.this, "No Records Found", Toast.LENGTH_SHORT).show();
                }else{
                    newCustomerBrouchuresAdapter = new NewCustomerBrouchuresAdapter(NewCustomerBrouchersListActivity.this, customerNotificationModelArrayList_brochure);
                    rv1.setAdapter(newCustomerBrouchuresAdapter);
                }
            }else if (getIntent().getStringExtra("from").equals(getResources().getString(R.string.catalogues))){
                if (customerNotificationModelArrayList_catalouge.size() == 0){
                    Toast.makeText(NewCustomerBrouchersListActivity.this, "No Records Found", Toast.LENGTH_SHORT).show();
                }else{
                    newCustomerBrouchuresAdapter = new NewCustomerBrouchuresAdapter(NewCustomerBrouchersListActivity.this, customerNotificationModelArrayList_catalouge);
                    rv1.setAdapter(newCustomerBrouchuresAdapter);
                }
            }

        }
    }

    public void showPdf(String file) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                    m.invoke(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            File file1 = new File(file);
            try {
                Uri imgUri = Uri.fromFile(file1);
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(imgUri, "application/pdf");
                // FLAG_ACTIVITY_CLEAR_TOP replaces the intent's flags, so only this flag is set on
                // the viewer intent.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(NewCustomerBrouchersListActivity.this, "No PDF Viwer " + " Found to View File", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(NewCustomerBrouchersListActivity.this, "No PDF Viwer " + " Found to View File", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Downloads the model's file URL over HTTPS into external storage, then reports the result on
     * the UI thread.
     */
    public void Download(CustomerNotificationModel customerNotificationModel) {
        AsyncTask<Void, Void, Void> myTask = new AsyncTask<Void, Void, Void>() {
            File file = null;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                layout_loading_item.setVisibility(View.VISIBLE);
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    String url = customerNotificationModel.getFile_name();
                    URL myUrl = new URL(url);
                    HttpsURLConnection connection2 = (HttpsURLConnection) myUrl.openConnection();
                    connection2.setRequestMethod("GET");
                    connection2.setDoOutput(false);
                    // When getSsl for the URL returns anything but 1, the connection uses the
                    // socket factory from SSLHandler.trustCert built with that value; for 1 it
                    // keeps the default factory.
                    if (getSsl(customerNotificationModel.getFile_name()) != 1) {
                        connection2.setSSLSocketFactory(SSLHandler.trustCert(NewCustomerBrouchersListActivity.this, getSsl(customerNotificationModel.getFile_name())).getSocketFactory());
                    }
                    connection2.connect();
                    // The local file name is the URL's last path segment, for example
                    // ".../brochures/parts.pdf" splits on "/" and its last piece "parts.pdf" is
                    // used.
                    String url1[] = customerNotificationModel.getFile_name().split("/");
                    int url2 = url1.length;
                    String file_name = url1[url2 - 1];
                    // Files go to PARTSMART_PDF under the external storage root, and the folder is
                    // created on first use; a file with the same name is overwritten.
                    File root = new File(Environment.getExternalStorageDirectory() + "/PARTSMART_PDF");
                    File folder = new File(root.toString());
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                    file = new File(folder, file_name);
                    // The output file is created before the response stream is opened, so an HTTP
                    // failure here leaves an empty file that the IOException branch removes.
                    FileOutputStream fileOutput = new FileOutputStream(file);
                    InputStream inputStream = connection2.getInputStream();

                    byte[] buffer = new byte[1024];
                    int bufferLength = 0;
                    // Copies in 1024-byte chunks until read returns 0 or -1 at end of stream.
                    while ((bufferLength = inputStream.read(buffer)) > 0) {
                        fileOutput.write(buffer, 0, bufferLength);
                    }
                    fileOutput.close();

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    // A failed transfer deletes the partial file, so the length check in
                    // onPostExecute reports failure.
                    e.printStackTrace();
                    if (file != null) {
                        file.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void v) {

                super.onPostExecute(v);
                layout_loading_item.setVisibility(View.GONE);
                try {
                    // Success means a file with a non-zero length; an empty or deleted file gives
                    // the "Something went wrong!" toast.
                    if (file.length() > 0 && file.exists()) {
                        String file_name_path = String.valueOf(file);
                        Toast.makeText(NewCustomerBrouchersListActivity.this, "File save to " + file_name_path + " folder", Toast.LENGTH_LONG).show();
                        snack_bar(file_name_path);
                    } else {
                        Toast.makeText(NewCustomerBrouchersListActivity.this, "Something went wrong!", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };

        myTask.execute();
    }

    /**
     * Shows a full-width "DOWNLOAD COMPLETED" snackbar whose VIEW action opens the saved file
     * through showPdf.
     */
    private void snack_bar(String file_name) {

        Snackbar snackbar;
        View contextView = getWindow().getDecorView().getRootView();
        snackbar = Snackbar.make(findViewById(android.R.id.content),
                "DOWNLOAD COMPLETED", Snackbar.LENGTH_LONG);

        snackbar.setAction("VIEW", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPdf(file_name);
                    }
                })
                .setActionTextColor(Color.WHITE);

        ViewGroup.LayoutParams params = snackbar.getView().getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        snackbar.show();

        View sbView = snackbar.getView();
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(NewCustomerBrouchersListActivity.this, R.color.white));

        // Loads the Rubik font from the app's assets each time a snackbar is shown.
        textView.setTypeface(Typeface.createFromAsset(NewCustomerBrouchersListActivity.this.getAssets(), "fonts/Rubik-Regular.ttf"));

        sbView.setBackgroundColor(ContextCompat.getColor(NewCustomerBrouchersListActivity.this, R.color.textColor_new_bold));
        // Shown a second time after the text colour, font and background are applied.
        snackbar.show();
    }

    /**
     * Re-runs the permission check when the permission request code comes back and either stored
     * result was not granted.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==REQUEST_CODE_PERMISSIONS)
        {
            if(permissionCheck!= PackageManager.PERMISSION_GRANTED
                    || permissionCheck1!=PackageManager.PERMISSION_GRANTED)
            {
                checkPermissions();
            }
        }
    }

    /**
     * While the loading overlay is visible the back key does nothing; otherwise the activity
     * finishes with a slide-right transition.
     */
    @Override
    public void onBackPressed() {
        if (layout_loading_item.getVisibility() == View.GONE){
            finish();
            overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
