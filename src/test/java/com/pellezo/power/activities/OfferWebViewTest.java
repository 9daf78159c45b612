/*
 * Checks the offer page screen. It loads the "url" extra into its WebView, and the tests call the
 * WebView's client directly through Robolectric's shadow to raise a load error and a certificate
 * error.
 */
package com.pellezo.power.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pellezo.power.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** An offer's web page, opened from a type 1 banner with its "url". */
@RunWith(RobolectricTestRunner.class)
public class OfferWebViewTest {

    /**
     * Never fetched, because Robolectric's WebView only records the URL it is asked to load.
     */
    private static final String URL = "http://localhost/offer-images/monsoon.html";

    private OfferWebView open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfferWebView.class).putExtra("url", URL);
        return Robolectric.buildActivity(OfferWebView.class, intent).setup().get();
    }

    @Test
    public void loadsTheOfferPage() {
        OfferWebView activity = open();

        WebView webView = activity.findViewById(R.id.webview);
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, webView.getVisibility());
    }

    @Test
    public void aFailedLoadShowsThePlaceholderInsteadOfThePage() {
        OfferWebView activity = open();
        WebView webView = activity.findViewById(R.id.webview);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // ERROR_HOST_LOOKUP through the four-argument callback must hide the page, show the
        // placeholder image and text, and show a toast.
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "host not found", URL);

        assertEquals(View.GONE, webView.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv1).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv1).getVisibility());
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCertificateErrorOpensThePageInTheBrowserAndCloses() {
        OfferWebView activity = open();
        WebView webView = activity.findViewById(R.id.webview);

        // An empty SslErrorHandler subclass and a null SslError are enough; the screen must hand
        // the URL to a VIEW intent and finish.
        shadowOf(webView).getWebViewClient().onReceivedSslError(webView, new android.webkit.SslErrorHandler() {
        }, null);

        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(URL, browser.getDataString());
        assertTrue(activity.isFinishing());
    }
}
