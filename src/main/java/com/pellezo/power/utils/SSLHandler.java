/*
 * Holds network helpers: building TLS contexts that trust a single certificate bundled in the
 * app's assets, attaching them to connections by host, and installing a default hostname verifier.
 * It also has small toast, snackbar and preference helpers. getHttpUrlConnectionFor calls
 * trustCert for each matching connection, so the certificate is read and a new context is built on
 * every call.
 */
package com.pellezo.power.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.pellezo.power.R;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SSLHandler {

    /**
     * Captured when the class loads, before trustHostName can replace the default. It therefore
     * holds the platform verifier, and the wrapper below never calls itself.
     */
    private static final HostnameVerifier PLATFORM_HOSTNAME_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    /**
     * Toast.makeText throws on a thread without a Looper, and the catch turns that into a printed
     * trace.
     */
    void toast(Context context, String message) {
        try {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recolors the text and background and loads the font from assets. Errors here, such as a
     * missing font asset, are not caught.
     */
    void showSnack(Activity activity, String message) {
        Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(activity, R.color.white));
        textView.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/Rubik-Medium.ttf"));
        sbView.setBackgroundColor(ContextCompat.getColor(activity, R.color.textColor_new_bold));
        snackbar.show();
    }

    String getSharedPrefs(Context context, String key, String def) {
        return context.getSharedPreferences("loginPreference", Context.MODE_PRIVATE).getString(key, def);
    }

    //region Cert handler
    public static SSLContext trustCert(Context context, int env) {

        // Only env 0 and env 2 load a certificate. The key store then holds that one certificate
        // as its only entry, so the trust manager accepts only chains that lead to it, not the
        // device's trusted set. Any exception leaves the context null.
        SSLContext sslContext = null;

        try {

            AssetManager assetManager = context.getAssets();

            // Load the pinned certificate from the assets
            CertificateFactory cf = CertificateFactory.getInstance("X.509");

            Certificate ca = null;

            if (env == 0) {
                ca = cf.generateCertificate(assetManager.open("partsmart_co_in_ee1.crt"));
            } else if (env == 2) {
                ca = cf.generateCertificate(assetManager.open("uat_tvs_in.crt"));
            }

            // Create a KeyStore containing our trusted CAs
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);

            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);

            // Create a TrustManager that trusts the CAs in our KeyStore
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory
                    .getInstance(tmfAlgorithm);

            tmf.init(keyStore);

            // Create an SSLContext that uses our TrustManager
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, tmf.getTrustManagers(), null);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return sslContext;
    }

    public static HttpURLConnection getHttpUrlConnectionFor(URL urlPath, String host, Context context) throws IOException {

        HttpURLConnection urlConnection = (HttpURLConnection) urlPath.openConnection();

        // Hosts are matched by substring, so any host containing the marker gets the pinned
        // factory; other hosts and plain HTTP keep the platform default. If trustCert returned
        // null, getSocketFactory throws a NullPointerException here.
        if (urlConnection instanceof HttpsURLConnection && host.contains("service.example")) {
            HttpsURLConnection https = (HttpsURLConnection) urlConnection;
            https.setSSLSocketFactory(trustCert(context, 0).getSocketFactory());
        } else if (urlConnection instanceof HttpsURLConnection && host.contains("staging.example")) {
            HttpsURLConnection https = (HttpsURLConnection) urlConnection;
            https.setSSLSocketFactory(trustCert(context, 2).getSocketFactory());
        }

        return urlConnection;
    }

    /**
     * Passing null key and trust managers makes init use the platform's defaults, so the factory
     * checks certificates against the device's trusted set. Failures are rethrown unchecked.
     */
    public static SSLSocketFactory getUnsafeOkHttpClient() {
        try {

            // Use the platform's default trust managers
            final SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, new SecureRandom());

            // Create an ssl socket factory with the platform's trust managers
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Replaces the process-wide default verifier used by HttpsURLConnection instances that set
     * none of their own. The delegate is the final field captured at class load, so calling this
     * more than once still reaches the platform verifier.
     */
    public static void trustHostName() {
        HttpsURLConnection.setDefaultHostnameVerifier(
                new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return PLATFORM_HOSTNAME_VERIFIER.verify(hostname, session);
                    }
                }
        );
    }
}
//endregion
