/*
 * Shows one paid transaction's date, ID and amount from intent extras and, for completed receipts,
 * lets the user download and open the receipt PDF. onCreate builds the drawer content and then
 * runs init, onTouch and setTexts in that order, because the later two use views that init looks
 * up. Tapping the download row checks both storage permissions. getFilePath then asks the server
 * for the receipt's file path, downloadFile streams it into a folder on external storage, and
 * Show_snack offers a View action that opens it through showPdf. Both background tasks show the
 * shared layout_loading_item overlay while they work.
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
import android.os.StrictMode;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.pellezo.power.R;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.SSLHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class NewUINewCustomerTransactionDetailsActivity extends BaseDrawerActivity {
    TextView tv_date, tv_id, tv_rupees, tv_lalble1, tv_lable2, tv_id_element;
    ImageView iv_left;
    View row_statement_brouchers_download_item, layout_loading_item;
    /**
     * Absolute path of the most recently saved file, set in downloadFile's onPostExecute and
     * passed to the snackbar.
     */
    String global_file_url = "";
    /**
     * RequestPermissions is the request code, 1, used for the storage permission request and
     * matched in both result callbacks.
     */
    int RequestPermissions = 1, writeStoragePermissionCheck, check_Permissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.newui_drawer_layout);
            setDrawerComponents(1, 1);
            final ConstraintLayout constraint_layout = (ConstraintLayout) getLayoutInflater().inflate(R.layout.activity_new_ui_new_customer_transaction_details, drawer_add_layout, false);
            drawer_add_layout.addView(constraint_layout, drawer_add_layout.getChildCount());
            tv_title.setText("Payment Summary");
            tv_title1.setText("Paid Transaction Details");
            // All three calls sit inside the try, so an exception in any of them is printed and
            // the setup after it is skipped.
            init();
            onTouch();
            setTexts();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setTexts() {
        tv_date.setText(getIntent().getStringExtra("date"));
        tv_id.setText(getIntent().getStringExtra("transactionID"));
        tv_rupees.setText(getIntent().getStringExtra("paidAmount"));
        // The "from" extra picks the mode. "CompletedReceipts" swaps the icon and label to the
        // receipt-download look; any other value hides the download row, so no download can start.
        if (getIntent().getStringExtra("from").equals("CompletedReceipts")) {
            iv_left.setImageResource(R.drawable.group_5_new);
            tv_id_element.setText(getResources().getString(R.string.download_receipt));
        } else {
            row_statement_brouchers_download_item.setVisibility(View.GONE);
        }
    }

    private void onTouch() {
        row_statement_brouchers_download_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermissions();
            }
        });
    }

    /**
     * Read and write external storage must both be granted before getFilePath runs. Otherwise both
     * are requested under RequestPermissions and the flow picks up again in
     * onRequestPermissionsResult.
     */
    private void checkPermissions() {
        check_Permissions = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        writeStoragePermissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (check_Permissions == PackageManager.PERMISSION_GRANTED && writeStoragePermissionCheck == PackageManager.PERMISSION_GRANTED) {
            getFilePath("", "");
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, RequestPermissions);
        }
    }

    private void init() {
        tv_date = findViewById(R.id.tv_date);
        tv_id = findViewById(R.id.tv_id_details_new);
        tv_rupees = findViewById(R.id.tv_rupees);
        tv_lalble1 = findViewById(R.id.tv_lalble1);
        tv_lable2 = findViewById(R.id.tv_lable2);
        row_statement_brouchers_download_item = findViewById(R.id.row_statement_brouchers_download_item);
        iv_left = findViewById(R.id.iv_left);
        tv_id_element = findViewById(R.id.tv_id);
        layout_loading_item = findViewById(R.id.layout_loading_item);
    }

    /**
     * Posts the transaction ID with mode "receipt" to the getFilePath endpoint off the main
     * thread. If the reply carries a non-empty file_path, it goes to downloadFile, and fileName is
     * passed along as downloadFile's second argument.
     */
    private void getFilePath(final String type, final String fileName) {
        new AsyncTask<Void, Void, JSONObject>() {
            JSONObject JsonLoginObject;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                layout_loading_item.setVisibility(View.VISIBLE);
            }

            @Override
            protected JSONObject doInBackground(Void... voids) {
                try {
                    HashMap<String, String> HashMapParams = new HashMap<>();
                    HashMapParams.put("id", getIntent().getStringExtra("transactionID"));
                    HashMapParams.put("mode", "receipt");
                    // Any failure here is printed and leaves JsonLoginObject null, which is what
                    // onPostExecute then receives.
                    JsonLoginObject = new JsonServiceHandlerPost(util_.DOMAIN + "getFilePath", HashMapParams, NewUINewCustomerTransactionDetailsActivity.this).ServiceDataMultipart(true,"sprint");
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
                    // optString returns an empty string when file_path is absent, and that case
                    // ends in the "Currently Not Available" toast.
                    String file_url = jsonObject.optString("file_path");
                    if (!file_url.equals("") && !file_url.equals(null)) {
                        // Download the file at the returned URL
                        downloadFile(file_url, fileName);
                    } else {
                        Toast.makeText(NewUINewCustomerTransactionDetailsActivity.this, "Currently Not Available", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * Fetches the URL and writes the response body to external storage under PARTSMART_PDF, named
     * after the last path segment of the URL; onPostExecute then reports the outcome from the
     * saved file.
     */
    private void downloadFile(final String url, final String type) {
        new AsyncTask<Void, Void, Void>() {
            File file;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                layout_loading_item.setVisibility(View.VISIBLE);
            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    URL Url = new URL(url);
                    // Because of the cast, only https URLs get past this line. Any other scheme
                    // throws here and lands in the generic catch while file is still null.
                    HttpsURLConnection c = (HttpsURLConnection) Url.openConnection();
                    c.setRequestMethod("GET");
                    c.setDoOutput(false);
                    // Only URLs containing this host text get the socket factory built by
                    // SSLHandler.trustCert; all others keep the default HTTPS setup.
                    if(url.contains("files.example")){
                        c.setSSLSocketFactory(SSLHandler.trustCert(NewUINewCustomerTransactionDetailsActivity.this, 0).getSocketFactory());
                    }
                    c.connect();
                    // The file name is the text after the last "/". For example,
                    // .../receipts/abc.pdf is saved as abc.pdf in the folder.
                    String[] array = url.split("/");
                    String file_name = array[array.length - 1];
                    String PATH = android.os.Environment.getExternalStorageDirectory().toString();
                    PATH = PATH + "/PARTSMART_PDF";
                    File pdf_Dir = new File(PATH);
                    // mkdirs returns false when the folder already exists and its result is not
                    // checked; a folder that could not be made shows up as an exception from
                    // FileOutputStream.
                    pdf_Dir.mkdirs();
                    file = new File(pdf_Dir, file_name);
                    final FileOutputStream fos = new FileOutputStream(file);
                    InputStream is = c.getInputStream();
                    byte[] buffer = new byte[1024];
                    int len1 = 0;
                    // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                    while ((len1 = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, len1);
                    }
                    fos.close();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    // After an I/O or other failure, the partly written file is deleted, so
                    // onPostExecute finds it missing and shows the error toast.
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
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                layout_loading_item.setVisibility(View.GONE);
                try {
                    // A download counts as done when the file exists with non-zero length. If file
                    // was never assigned, this call throws and the catch below only prints it.
                    if (file.length() > 0 && file.exists()) {
                        global_file_url = String.valueOf(file);
                        Toast.makeText(NewUINewCustomerTransactionDetailsActivity.this, "File save to " + file + " folder", Toast.LENGTH_LONG).show();
                        Show_snack(global_file_url);
                    } else {
                        Toast.makeText(NewUINewCustomerTransactionDetailsActivity.this, "Something went wrong!", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * Shows a full-width snackbar whose View action opens the saved file through showPdf, styled
     * with white Rubik text on the app's bold text colour.
     */
    private void Show_snack(String global_file_url) {
        Snackbar snackbar = Snackbar.make(getWindow().getDecorView().getRootView(), "DOWNLOAD COMPLETED", Snackbar.LENGTH_LONG);
        snackbar.setAction("View ", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPdf(global_file_url);
            }
        }).setActionTextColor(Color.WHITE);
        snackbar.getView().getLayoutParams().width = ConstraintLayout.LayoutParams.MATCH_PARENT;
        View sbView = snackbar.getView();
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(getResources().getColor(R.color.white));
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Rubik-Regular.ttf");
        textView.setTypeface(font);
        sbView.setBackgroundColor(getResources().getColor(R.color.textColor_new_bold));
        snackbar.show();
    }

    public void showPdf(String ff) {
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
                Uri path = Uri.fromFile(new File(ff));
                Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
                pdfIntent.setDataAndType(path, "application/pdf");
                pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(pdfIntent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result under RequestPermissions re-runs the storage permission check, which starts the
        // download if access is now held.
        if (requestCode == RequestPermissions) {
            checkPermissions();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both storage permissions are checked again directly. If either is still denied nothing
        // happens, and the user has to tap the download row again.
        if (requestCode == RequestPermissions
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            getFilePath("", "");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
