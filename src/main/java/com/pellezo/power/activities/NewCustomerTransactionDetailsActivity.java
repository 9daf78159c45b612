/*
 * Shows one transaction whose date, id and paid amount arrive as intent extras and, for completed
 * receipts, lets the user download its receipt file. A tap on the download row checks storage
 * permissions. getFilePath then asks the server for the file's URL in the background and hands it
 * to downloadFile, which streams it into a folder on external storage and offers a snackbar that
 * opens it as a PDF. The shared loading view is shown while either background task runs and hidden
 * when it finishes, and onBackPressed will not leave while it is visible. Permission results and
 * returns from other screens both route back into checkPermissions.
 */
package com.pellezo.power.activities;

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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class NewCustomerTransactionDetailsActivity extends BaseActivity
{
    /**
     * Latest checkSelfPermission results for read and write storage, refreshed on every call to
     * checkPermissions.
     */
    int check_Permissions;
    int check_Permissions1;
    ImageView iv_left;
    View layout_loading_item;
    ImageView rl_back;
    View row_statement_brouchers_download_item;
    TextView tv_date;
    TextView tv_id;
    TextView tv_id_element;
    TextView tv_lable2;
    TextView tv_lalble1;
    TextView tv_rupees;
    TextView tv_title;
    /**
     * Absolute path of the most recently saved file, set only after a download leaves a non-empty
     * file.
     */
    String global_file_url = "";
    /**
     * Request code for the storage permission prompt; onRequestPermissionsResult and
     * onActivityResult act only when they receive this same value.
     */
    int RequestPermissions = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // init must run before onTouch and setTexts because both use the views it looks up.
        setContentView(R.layout.activity_new_customer_transaction_details);
        init();
        onTouch();
        setTexts();
    }

    private void setTexts()
    {
        tv_title.setText(getResources().getString(R.string.transaction));
        tv_date.setText(getIntent().getStringExtra("date"));
        tv_id.setText(getIntent().getStringExtra("transactionID"));
        tv_rupees.setText(getIntent().getStringExtra("paidAmount"));

        // The "from" extra must be present. Only the value "CompletedReceipts" swaps in the
        // receipt icon and label; every other value hides the download row, so no download can
        // start.
        if (getIntent().getStringExtra("from").equals("CompletedReceipts"))
        {
            iv_left.setImageResource(R.drawable.group_5_new);
            tv_id_element.setText(getResources().getString(R.string.download_receipt));
        }
        else
        {
            row_statement_brouchers_download_item.setVisibility(View.GONE);
        }
    }

    private void onTouch()
    {
        this.rl_back.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                onBackPressed();
            }
        });
        this.row_statement_brouchers_download_item.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                checkPermissions();
            }
        });
    }

    /**
     * Starts the fetch at once when both storage permissions are already granted. Otherwise it
     * asks for both, and the answer comes back through onRequestPermissionsResult, which starts
     * the same fetch if both were granted.
     */
    private void checkPermissions()
    {
        check_Permissions = ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE");
        check_Permissions1 = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
        if (check_Permissions == PackageManager.PERMISSION_GRANTED && check_Permissions1 == PackageManager.PERMISSION_GRANTED)
        {
            getFilePath("", "");
            return;
        }
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, this.RequestPermissions);
    }

    private void init()
    {
        rl_back = (ImageView) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_date= findViewById(R.id.tv_date);
        tv_id = (TextView) findViewById(R.id.tv_id_details_new);
        tv_rupees = (TextView) findViewById(R.id.tv_rupees);
        tv_lalble1 = (TextView) findViewById(R.id.tv_lalble1);
        tv_lable2 = (TextView) findViewById(R.id.tv_lable2);
        row_statement_brouchers_download_item = findViewById(R.id.row_statement_brouchers_download_item);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_id_element = (TextView) findViewById(R.id.tv_id);
        layout_loading_item = findViewById(R.id.layout_loading_item);
    }

    /**
     * Every caller here passes empty strings; the request itself is built from the transactionID
     * extra and the stored company id.
     */
    private void getFilePath(String user_code, String pdf_partno)
    {
        // The network call runs off the main thread, while onPreExecute and onPostExecute run on
        // the main thread so they can change the loading view.
        AsyncTask<Void, Void, JSONObject> task = new AsyncTask<Void, Void, JSONObject>()
        {
            // Stays null when the request throws, so doInBackground then returns null.
            JSONObject JsonLoginObject;

            protected void onPreExecute()
            {
                super.onPreExecute();
                layout_loading_item.setVisibility(View.VISIBLE);
            }

            protected JSONObject doInBackground(Void... params)
            {
                try
                {
                    HashMap<String, String> paramList = new HashMap<>();
                    paramList.put("id", getIntent().getStringExtra("transactionID"));
                    // Posts the transaction id, a fixed "receipt" mode and company_id (empty if
                    // never stored) to the getFilePath endpoint.
                    paramList.put("mode", "receipt");
                    paramList.put("company_id", employeePreference.getString("company_id", ""));
                    JsonServiceHandlerPost mJsonHendler = new JsonServiceHandlerPost(util_.DOMAIN + "getFilePath", paramList, NewCustomerTransactionDetailsActivity.this);
                    this.JsonLoginObject = mJsonHendler.ServiceDataMultipart(true, "sprint");
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                return this.JsonLoginObject;
            }

            protected void onPostExecute(JSONObject result)
            {
                super.onPostExecute(result);
                // Hidden before downloadFile is called; that task's onPreExecute shows it again
                // straight away, because execute runs onPreExecute on the calling thread before
                // returning.
                layout_loading_item.setVisibility(View.GONE);
                try
                {
                    // optString gives "" for a missing key, so an absent or empty file_path shows
                    // "Currently Not Available"; any other value is taken as the URL to download.
                    String file_path = result.optString("file_path");
                    if (file_path.equals("") || file_path.equals(null))
                    {
                        Toast.makeText(NewCustomerTransactionDetailsActivity.this, "Currently Not Available", Toast.LENGTH_SHORT).show();
                    } else
                    {
                        downloadFile(file_path, pdf_partno);
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        };
        task.execute();
    }

    private void downloadFile(final String file_url, final String pdf_partno)
    {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>()
        {
            File file;

            protected void onPreExecute()
            {
                super.onPreExecute();
                layout_loading_item.setVisibility(View.VISIBLE);
            }

            protected Void doInBackground(Void... params)
            {
                try
                {
                    // The connection is cast to HTTPS, so a non-https URL makes the cast throw and
                    // lands in the last catch.
                    HttpsURLConnection urlConnection = (HttpsURLConnection) new URL(file_url).openConnection();
                    urlConnection.setRequestMethod("GET");
                    urlConnection.setDoOutput(false);
                    // When getSsl returns anything other than 1 for this URL, the connection uses
                    // the socket factory from SSLHandler.trustCert built for that value; otherwise
                    // the default factory stays.
                    if (getSsl(file_url) != 1)
                    {
                        urlConnection.setSSLSocketFactory(SSLHandler.trustCert(NewCustomerTransactionDetailsActivity.this, getSsl(file_url)).getSocketFactory());
                    }
                    urlConnection.connect();
                    String[] urlParts = file_url.split("/");
                    String fileName = urlParts[urlParts.length - 1];
                    String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
                    File folder = new File(extStorageDirectory + "/PARTSMART_PDF");
                    // mkdirs does nothing when the folder already exists; its result is not
                    // checked, so a failure only shows when the output stream is opened.
                    folder.mkdirs();
                    this.file = new File(folder, fileName);
                    FileOutputStream fileOutputStream = new FileOutputStream(this.file);
                    InputStream inputStream = urlConnection.getInputStream();
                    byte[] buffer = new byte[1024];
                    // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                    while (true)
                    {
                        int bufferLength = inputStream.read(buffer);
                        if (bufferLength <= 0)
                        {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, bufferLength);
                    }
                    fileOutputStream.close();
                } catch (MalformedURLException e)
                {
                    e.printStackTrace();
                } catch (IOException e)
                {
                    e.printStackTrace();
                    if (this.file != null)
                    {
                        this.file.delete();
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                    if (this.file != null)
                    {
                        this.file.delete();
                    }
                }
                return null;
            }

            protected void onPostExecute(Void result)
            {
                super.onPostExecute(result);
                layout_loading_item.setVisibility(View.GONE);
                try
                {
                    // length returns 0 for a file that does not exist, so the first test already
                    // covers a deleted or empty download.
                    if (this.file.length() <= 0 || !this.file.exists())
                    {
                        Toast.makeText(NewCustomerTransactionDetailsActivity.this, "Something went wrong!", Toast.LENGTH_LONG).show();
                    } else
                    {
                        // Stores the saved path, tells the user where it went and shows the
                        // snackbar with a View action.
                        global_file_url = String.valueOf(this.file);
                        Toast.makeText(NewCustomerTransactionDetailsActivity.this, "File save to " + this.file + " folder", Toast.LENGTH_LONG).show();
                        Show_snack(global_file_url);
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        };
        task.execute();
    }

    /**
     * Builds a long snackbar over the whole window whose "View " action opens file_url through
     * showPdf. It is stretched to full width, and its text is recoloured and set in the Rubik font
     * from assets.
     */
    private void Show_snack(final String file_url)
    {
        Snackbar snackbar = Snackbar.make(getWindow().getDecorView().getRootView(), "DOWNLOAD COMPLETED", Snackbar.LENGTH_LONG);
        snackbar.setAction("View ", new View.OnClickListener()
        {
            public void onClick(View view)
            {
                showPdf(file_url);
            }
        }).setActionTextColor(Color.WHITE);
        snackbar.getView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        View snackbarView = snackbar.getView();
        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Rubik-Regular.ttf"));
        snackbarView.setBackgroundColor(getResources().getColor(R.color.textColor_new_bold));
        snackbar.show();
    }

    public void showPdf(String file_url)
    {
        try
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                try
                {
                    StrictMode.class.getMethod("disableDeathOnFileUriExposure").invoke(null);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            try
            {
                Uri selectData = Uri.fromFile(new File(file_url));
                Intent objIntent = new Intent("android.intent.action.VIEW");
                objIntent.setDataAndType(selectData, "application/pdf");
                objIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(objIntent);
            } catch (ActivityNotFoundException e)
            {
                e.printStackTrace();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Results carrying the permission request code go back through checkPermissions, which fetches
     * if both permissions are now granted or asks again.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.RequestPermissions)
        {
            checkPermissions();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Re-reads both permissions instead of reading grantResults, so the fetch starts only when
        // both are granted; a denial leaves the screen as it is.
        if (requestCode == this.RequestPermissions
                && ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED)
        {
            getFilePath("", "");
        }
    }

    protected void onStart()
    {
        super.onStart();
    }

    protected void onPause()
    {
        super.onPause();
    }

    protected void onResume()
    {
        super.onResume();
    }

    protected void onDestroy()
    {
        super.onDestroy();
    }

    protected void onStop()
    {
        super.onStop();
    }

    /**
     * Back presses are ignored while the loading view is visible, so the screen stays open until
     * the current task hides it.
     */
    public void onBackPressed()
    {
        if (this.layout_loading_item.getVisibility() == View.GONE)
        {
            finish();
            overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
        }
    }
}
