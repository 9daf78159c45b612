/*
 * Stand-in for com.belretia.sdk.network.BaseClient of the bundled payment SDK (not served by any
 * registry): what a client of the payment service shares: its context and environment, the
 * merchant keys (tokenUtils, kept by SdkPreferences), the request executor, and the delivery of
 * answers to callbacks. After destroy() the client takes no more answers.
 */
package com.belretia.sdk.network;

import android.content.Context;
import android.text.TextUtils;

import com.belretia.sdk.Callback;
import com.belretia.sdk.Environment;
import com.belretia.sdk.logger.CitrusLogger;
import com.belretia.sdk.preferences.SdkPreferences;
import com.belretia.sdk.response.CitrusError;

public abstract class BaseClient {
    protected final Context mContext;
    protected final Environment environment;
    protected final SdkPreferences tokenUtils;
    protected final RequestExecutor executor;

    private boolean destroyed = false;

    protected BaseClient(Context context, Environment environment) {
        this.mContext = context;
        this.environment = environment == null ? Environment.SANDBOX : environment;
        this.tokenUtils = SdkPreferences.getInstance(context);
        this.executor = new RequestExecutor();
    }

    public abstract String getBaseUrl();

    /** True when the merchant keys are set (CitrusClient.init ran) and the client is alive. */
    protected boolean validate() {
        if (destroyed) {
            CitrusLogger.w("Client already destroyed");
            return false;
        }
        if (TextUtils.isEmpty(tokenUtils.getSignupId()) || TextUtils.isEmpty(tokenUtils.getSigninId())) {
            CitrusLogger.w("Merchant keys are not set: call CitrusClient.init first");
            return false;
        }
        return true;
    }

    protected <T> void sendResponse(Callback<T> callback, T response) {
        if (callback != null && !destroyed) {
            callback.success(response);
        }
    }

    protected void sendError(Callback<?> callback, CitrusError error) {
        if (callback != null && !destroyed) {
            callback.error(error);
        }
    }

    public void destroy() {
        destroyed = true;
    }
}
