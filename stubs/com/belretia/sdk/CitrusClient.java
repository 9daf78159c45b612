/*
 * Stand-in for com.belretia.sdk.CitrusClient of the bundled payment SDK (not served by any
 * registry): the process-wide entry of the payment service (merchant keys, environment, login,
 * card payment). The service is not to be had here, so it answers unpaid: a login is refused and
 * a payment fails, unless a test's own call (acceptLogin, answerPaid) sets another answer.
 */
package com.belretia.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.belretia.sdk.classes.Amount;
import com.belretia.sdk.logger.CitrusLogger;
import com.belretia.sdk.login.CitrusLoginApi;
import com.belretia.sdk.preferences.SdkPreferences;
import com.belretia.sdk.response.CitrusError;
import com.belretia.sdk.response.CitrusResponse;

public class CitrusClient {
    private static CitrusClient instance = null;

    private static boolean loginAccepted = false;
    private static String paidTransactionId = null;

    private final SdkPreferences preferences;
    private Environment environment = Environment.SANDBOX;

    private CitrusClient(Context context) {
        preferences = SdkPreferences.getInstance(context);
    }

    public static synchronized CitrusClient getInstance(Context context) {
        if (instance == null) {
            instance = new CitrusClient(context.getApplicationContext());
        }
        return instance;
    }

    /** For tests: whether a login is accepted from now on (refused by default). */
    public static void acceptLogin(boolean accepted) {
        loginAccepted = accepted;
    }

    /** For tests: the transaction id of a payment that went through; null (the default) means unpaid. */
    public static void answerPaid(String transactionId) {
        paidTransactionId = transactionId;
    }

    public void setLogLevel(CitrusLogger.LogLevel logLevel) {
        CitrusLogger.setLogLevel(logLevel);
    }

    public void init(String signupId, String signupSecret, String signinId, String signinSecret,
                     String vanity, Environment environment) {
        preferences.setCredentials(signupId, signupSecret, signinId, signinSecret, vanity);
        if (environment != null) {
            this.environment = environment;
        }
    }

    public Environment getEnvironment() {
        return environment;
    }

    public void doLogin(CitrusLoginApi citrusLoginApi) {
        CitrusLoginApi.CitrusLoginApiListener listener = citrusLoginApi.getListener();
        if (listener == null) {
            return;
        }
        CitrusLogger.d("doLogin: %s / %s, %s access, %s", citrusLoginApi.getMobile(), citrusLoginApi.getEmail(),
                citrusLoginApi.getAccessType(), citrusLoginApi.getEnvironment());
        if (TextUtils.isEmpty(preferences.getSigninId())) {
            listener.onError(new CitrusError("The client is not initialised: call init first.", CitrusResponse.Status.FAILED));
        } else if (TextUtils.isEmpty(citrusLoginApi.getMobile()) && TextUtils.isEmpty(citrusLoginApi.getEmail())) {
            listener.onError(new CitrusError("Give a mobile number or an email id to log in.", CitrusResponse.Status.FAILED));
        } else if (loginAccepted) {
            listener.onLoginSuccess();
        } else {
            listener.onError(new CitrusError("Login refused: the payment service cannot be reached.", CitrusResponse.Status.FAILED));
        }
    }

    /** Pays the amount with a card; callback gets the transaction id of a payment that went through. */
    public void payWithCard(Amount amount, String cardNumber, String cardHolder, String expiryMonth,
                            String expiryYear, String cvv, Callback<String> callback) {
        CitrusLogger.d("payWithCard: amount %s", amount == null ? null : amount.getValue());
        if (paidTransactionId != null) {
            callback.success(paidTransactionId);
        } else {
            callback.error(new CitrusError("Payment failed: the payment service cannot be reached.", CitrusResponse.Status.FAILED));
        }
    }
}
