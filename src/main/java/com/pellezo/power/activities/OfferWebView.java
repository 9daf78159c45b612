/*
 * Shows the page at the url extra in a WebView with a back button. A general load error hides the
 * WebView, shows the fallback image, text and loading view, and toasts a message. An SSL error
 * shows the same fallback, then opens the url with an ACTION_VIEW intent and closes this screen.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pellezo.power.R;

public class OfferWebView extends BaseActivity implements View.OnClickListener {


    ImageView iv_back, iv1;

    WebView webview;
    View layout_loading_item;
    TextView tv1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_web_view);

        init();

        webview.loadUrl(getIntent().getStringExtra("url"));

        webview.setWebViewClient(new WebViewClient() {
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Handle the error
                webview.setVisibility(View.GONE);
                iv1.setVisibility(View.VISIBLE);
                tv1.setVisibility(View.VISIBLE);
                layout_loading_item.setVisibility(View.VISIBLE);
                Toast.makeText(OfferWebView.this, "Something went wrong", Toast.LENGTH_SHORT).show();


            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The base handler cancels the load, so the page is never shown over a failed
                // certificate check; the url then goes to whatever app handles ACTION_VIEW.
                super.onReceivedSslError(view, handler, error);
                webview.setVisibility(View.GONE);
                iv1.setVisibility(View.VISIBLE);
                tv1.setVisibility(View.VISIBLE);
                layout_loading_item.setVisibility(View.VISIBLE);
                Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(getIntent().getStringExtra("url")));
                startActivity(browser);
                // Closes this screen after the hand-off, so returning does not land on the
                // fallback view.
                onBackPressed();
            }
        });
    }

    private void init() {
        webview = findViewById(R.id.webview);
        iv1 = findViewById(R.id.iv1);
        tv1 = findViewById(R.id.tv1);
        layout_loading_item = findViewById(R.id.layout_loading_item);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Only the back image has this listener, registered in init.
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }
}
