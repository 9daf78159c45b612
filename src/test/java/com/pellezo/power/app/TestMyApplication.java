package com.pellezo.power.app;

import android.content.pm.ProviderInfo;

import androidx.core.content.FileProvider;

import com.squareup.picasso.PicassoProvider;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's application under Robolectric (robolectric.properties names it): MyApplication on a
 * host set up as the tests' device. Before the application starts: the content provider that
 * Android creates from the manifest and Robolectric does not (Picasso's, which Picasso.get() needs
 * for its context); only this machine answers (what a library would fetch from the internet, such
 * as the payment gateway's settings and metrics, goes to a closed local port and fails at once);
 * Google's advertising-id service is missing, so the payment gateway's lookup of it (on the app's
 * serial AsyncTask queue) gives up at once instead of waiting for ever; and FileProvider knows no
 * folders yet (its static cache, shared by the tests of a class loader, holds those of an earlier
 * test's data folders); and no snackbar is current (a snackbar an earlier test left current would
 * hold back the next one until it had animated out).
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        ProviderInfo info = new ProviderInfo();
        info.authority = getPackageName() + ".com.squareup.picasso";
        info.exported = false;
        new PicassoProvider().attachInfo(this, info);
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                String host = uri.getHost();
                if (host == null || host.equals("localhost") || host.equals("127.0.0.1")) {
                    return Collections.singletonList(Proxy.NO_PROXY);
                }
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException failure) {
            }
        });
        shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        try {
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
            Field snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
            snackbars.setAccessible(true);
            snackbars.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
