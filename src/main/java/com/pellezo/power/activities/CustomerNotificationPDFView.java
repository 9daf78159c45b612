/*
 * Fetches a document's address from the server in the background, downloads the file into the app
 * cache and hands it to an outside viewer through a FileProvider content URI. onCreate starts one
 * GetDocument task with the "from" extra as its mode; the task shows the loading layout before the
 * call and hides it when the call ends. A null File is the one failure signal from doInBackground,
 * whether the reply had no file_path or the download threw.
 */
package com.pellezo.power.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.pellezo.power.R;
import com.pellezo.power.utils.JsonServiceHandlerPost;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

/**
 * Shows the document named by the "from" extra ("pay": the payment terms and conditions). The
 * server gives the document's address through getFilePath with that mode; the file is saved in
 * the cache folder and opened in the device's PDF viewer, and this screen closes. Without a
 * document or a viewer a toast says so and the screen stays until Back.
 */
public class CustomerNotificationPDFView extends BaseActivity {

    TextView tv_title;
    ImageView rl_back;
    View layout_loading_item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_notification_pdf_view);
        tv_title = findViewById(R.id.tv_title);
        rl_back = findViewById(R.id.rl_back);
        layout_loading_item = findViewById(R.id.layout_loading_item);
        tv_title.setText("Terms and Conditions");
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        new GetDocument(getIntent().getStringExtra("from")).execute();
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }

    private class GetDocument extends AsyncTask<Void, Void, File> {

        private final String mode;

        GetDocument(String mode) {
            // A missing extra becomes "", so the mode value put into the request map is never
            // null.
            this.mode = mode == null ? "" : mode;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            layout_loading_item.setVisibility(View.VISIBLE);
        }

        @Override
        protected File doInBackground(Void... voids) {
            try {
                HashMap<String, String> params = new HashMap<>();
                // id is always sent empty; mode alone picks the document.
                params.put("id", "");
                params.put("mode", mode);
                JSONObject jsonObject = new JsonServiceHandlerPost(util_.DOMAIN + "getFilePath", params, CustomerNotificationPDFView.this).ServiceDataMultipart(true, "sprint");
                // A null reply and a missing or empty file_path both end up as "", which ends the
                // task with no file.
                String file_url = jsonObject == null ? "" : jsonObject.optString("file_path");
                if (file_url.equals("")) {
                    return null;
                }
                // The cache file is named after the last path segment of the address, so
                // ".../docs/terms.pdf" is saved as "terms.pdf" and a later download with the same
                // name overwrites it.
                String[] array = file_url.split("/");
                File file = new File(getCacheDir(), array[array.length - 1]);
                URLConnection connection = new URL(file_url).openConnection();
                InputStream inputStream = connection.getInputStream();
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int length;
                // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                while ((length = inputStream.read(buffer)) > 0) {
                    fileOutputStream.write(buffer, 0, length);
                }
                fileOutputStream.close();
                inputStream.close();
                return file;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);
            layout_loading_item.setVisibility(View.GONE);
            if (file == null) {
                Toast.makeText(CustomerNotificationPDFView.this, "Currently Not Available", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // getUriForFile throws IllegalArgumentException when the file lies outside the
                // provider's configured paths; that case is caught below together with a missing
                // viewer. The read-grant flag lets the viewer open the content URI.
                Uri uri = FileProvider.getUriForFile(CustomerNotificationPDFView.this, getFileProvider(), file);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "application/pdf");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
                // The screen closes only once a viewer has been started; on the errors below it
                // stays open until Back.
                finish();
            } catch (ActivityNotFoundException | IllegalArgumentException e) {
                e.printStackTrace();
                Toast.makeText(CustomerNotificationPDFView.this, "No PDF Viewer Found to View File", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
