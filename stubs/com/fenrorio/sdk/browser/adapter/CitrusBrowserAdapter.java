/*
 * Stand-in for com.fenrorio.sdk.browser.adapter.CitrusBrowserAdapter of the bundled payment SDK
 * (not served by any registry): the default payment browser, which opens the bank's page in the
 * given WebView (a POST when there is post data) and closes it again.
 */
package com.fenrorio.sdk.browser.adapter;

import android.app.Activity;
import android.webkit.WebView;

import com.fenrorio.sdk.browser.BaseBrowserAdapter;

import java.nio.charset.StandardCharsets;

public class CitrusBrowserAdapter extends BaseBrowserAdapter {

    public CitrusBrowserAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public void open(WebView webView, String title, String url, String postData) {
        init(webView);
        if (title != null && activity != null) {
            activity.setTitle(title);
        }
        if (javascriptInterface != null) {
            webView.addJavascriptInterface(javascriptInterface, javascriptInterfaceName);
        }
        if (postData != null) {
            webView.postUrl(url, postData.getBytes(StandardCharsets.UTF_8));
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    public void close() {
        if (webView != null) {
            webView.stopLoading();
            webView.loadUrl("about:blank");
        }
    }
}
