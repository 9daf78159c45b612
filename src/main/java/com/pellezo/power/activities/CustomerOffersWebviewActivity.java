/*
 * Shows one offer's name, description and linked document in a WebView, using the url, name and
 * desc extras sent by the offers list. onCreate calls init first because init reads the extras and
 * finds the header views that the following setText calls use. Links containing ".pdf" are loaded
 * inside the Google Docs viewer, and other links are loaded directly. Any load error reported to
 * the WebViewClient hides the WebView and shows a toast.
 */
package com.pellezo.power.activities;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.appbar.AppBarLayout;
import com.pellezo.power.R;

public class CustomerOffersWebviewActivity extends BaseActivity {

    AppBarLayout appBarLayout;
    RelativeLayout rl_back;
    TextView logo, tv1, tv2;
    WebView webView;
    String url, name, desc;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_offers_webview);

        init();
        tv1.setText(name);
        tv2.setText(desc);

        webView = findViewById(R.id.webview);
        // setInitialScale takes a percentage, so the current scale times 50 is used; for example,
        // a scale of 1.0 gives 50, which means 50%.
        int scaleExceptPixels = (int) (webView.getScale() * 50);
        webView.setInitialScale(scaleExceptPixels);
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        // PDFs are shown through the Google Docs viewer
        if (url.contains(".pdf"))
        {
            // loadUrl returns before the page has loaded, so this dialog closes almost at once;
            // the same applies to the other branch.
            ProgressDialog dialog = new ProgressDialog(CustomerOffersWebviewActivity.this);
            dialog.show();
            // The url's own query characters are encoded before it is appended to the viewer's query string.
            webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(url, ":/") + "&embedded=true");
            dialog.dismiss();
        }
        else
        {
            ProgressDialog dialog = new ProgressDialog(CustomerOffersWebviewActivity.this);
            dialog.show();
            webView.loadUrl(url);
            dialog.dismiss();
        }

        // Once an error is reported the WebView stays hidden for the rest of this screen's life;
        // nothing here makes it visible again.
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
            {
                webView.setVisibility(View.GONE);
                Toast.makeText(CustomerOffersWebviewActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void init()
    {
        url = this.getIntent().getStringExtra("url");
        name = this.getIntent().getStringExtra("name");
        desc = this.getIntent().getStringExtra("desc");

        appBarLayout = findViewById(R.id.appBarLayout);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StateListAnimator stateListAnimator = new StateListAnimator();
            stateListAnimator.addState(new int[0], ObjectAnimator.ofFloat(appBarLayout, "elevation", 0.1f));
            appBarLayout.setStateListAnimator(stateListAnimator);
        }
        rl_back = findViewById(R.id.rl_back);
        logo = findViewById(R.id.logo);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);

        logo.setVisibility(View.GONE);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Finishes this screen with the same right-push transition that the offers list uses.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }
}
