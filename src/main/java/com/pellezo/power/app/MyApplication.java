package com.pellezo.power.app;

import android.app.Application;
import android.content.Context;

import com.google.firebase.FirebaseApp;

/**
 * The application object named in the manifest. It keeps the application context in a static
 * field for code that has no context of its own (ApiClient, Util, ConnectivityReceiver) and hands
 * out the one AppPreference that wraps the login and customer preference files. Firebase is set up
 * here from its settings in the resources (where no init provider has done it yet), so that the
 * start's FirebaseMessaging calls find it.
 */
public class MyApplication extends Application {

    /**
     * Set in onCreate; null until the application has been created.
     */
    public static Context context;

    private static MyApplication instance;

    private AppPreference appPreference;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        appPreference = new AppPreference(context);
        FirebaseApp.initializeApp(this);
    }

    public static synchronized MyApplication getInstance() {
        return instance;
    }

    public AppPreference getAppPreference() {
        if (appPreference == null) {
            appPreference = new AppPreference(getApplicationContext());
        }
        return appPreference;
    }
}
