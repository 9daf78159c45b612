/*
 * Provides one shared browser adapter per process, picking its implementation at runtime.
 * getAdapter first looks up a custom browser library and its adapter class by reflection, and
 * falls back to CitrusBrowserAdapter when that lookup is skipped or fails. The instance stays in a
 * static field until destroy clears it, so later calls return it whatever Activity they pass. init
 * supplies the WebView, and a JavaScript interface added before init is only kept in protected
 * fields.
 */
package com.fenrorio.sdk.browser;

import android.app.Activity;
import android.util.Log;
import android.webkit.WebView;

import com.fenrorio.sdk.browser.adapter.CitrusBrowserAdapter;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public abstract class BaseBrowserAdapter {
    /**
     * Volatile so the unlocked null check in getAdapter never sees a partly built instance from
     * another thread.
     */
    private static volatile BaseBrowserAdapter adapter;

    protected Activity activity;
    protected WebView webView;
    protected Listener listener;
    protected Object javascriptInterface;
    protected String javascriptInterfaceName;

    public abstract void open(WebView webView, String title, String url, String postData);

    public abstract void close();

    protected BaseBrowserAdapter(Activity activity) {
        this.activity = activity;
    }

    public static BaseBrowserAdapter getAdapter(Activity activity, boolean enableDefaultAdapter) {
        if (adapter == null) {
            synchronized (BaseBrowserAdapter.class) {
                // When enableDefaultAdapter is false, the reflective lookup is skipped and the
                // Citrus fallback below is used.
                if (adapter == null && enableDefaultAdapter) {
                    try {
                        // Probing the library class first means its absence throws
                        // ClassNotFoundException, leaving adapter null for the fallback.
                        Class.forName("com.payu.custombrowser.bean.CustomBrowserConfig");
                        Class<?> aClass = Class.forName("com.fenrorio.sdk.browser.adapter.PayUCustomBrowserAdapter");
                        Constructor<?> constructor = aClass.getDeclaredConstructor(Activity.class);
                        constructor.setAccessible(true);
                        adapter = (BaseBrowserAdapter) constructor.newInstance(activity);
                        constructor.setAccessible(false);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }

                // Also reached after any reflection exception, since each catch only prints the
                // trace.
                if (adapter == null) {
                    Log.i("BaseBrowserAdapter", "Did not find Custom Browser. Initializing CitrusBrowserAdapter.");
                    adapter = new CitrusBrowserAdapter(activity);
                }
            }
        }

        return adapter;
    }


    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void addJavascriptInterface(Object javascriptInterface, String javascriptInterfaceName) {
        this.javascriptInterface = javascriptInterface;
        this.javascriptInterfaceName = javascriptInterfaceName;

        // Before init, webView is null and the interface is only stored.
        if (webView != null) {
            webView.addJavascriptInterface(this.javascriptInterface, this.javascriptInterfaceName);
        }
    }

    public interface Listener {
        void onTransactionCancelled();
    }

    public void destroy() {
        // Clears the shared slot whichever instance calls it, so the next getAdapter builds a new
        // adapter.
        adapter = null;
    }

    public void init(WebView webView) {
        this.webView = webView;
    }
}
