package com.pellezo.power.app;

import android.content.pm.ProviderInfo;

import com.squareup.picasso.PicassoProvider;

/**
 * The app's application under Robolectric (robolectric.properties names it): MyApplication, after
 * the content provider that Android creates from the manifest before the application starts and
 * Robolectric does not: Picasso's, which Picasso.get() needs for its context.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        ProviderInfo info = new ProviderInfo();
        info.authority = getPackageName() + ".com.squareup.picasso";
        info.exported = false;
        new PicassoProvider().attachInfo(this, info);
        super.onCreate();
    }
}
