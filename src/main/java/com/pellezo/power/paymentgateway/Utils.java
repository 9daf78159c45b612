package com.pellezo.power.paymentgateway;

import android.content.Context;
import android.util.Log;

import com.belretia.sdk.Environment;

/**
 * Helpers of the card payment screens.
 */
public class Utils {

    /**
     * What a card payment is for; only payments through the gateway are made here.
     */
    public enum PaymentType {
        PG_PAYMENT
    }

    /**
     * Signup id/secret, signin id/secret and vanity of the merchant, one set per environment
     * (placeholders, as in ConstantsPayubiz).
     */
    private static final String[] SANDBOX_SIGNATURES = {"YOUR_SANDBOX_SIGNUP_ID", "YOUR_SANDBOX_SIGNUP_SECRET",
            "YOUR_SANDBOX_SIGNIN_ID", "YOUR_SANDBOX_SIGNIN_SECRET", "YOUR_SANDBOX_VANITY"};
    private static final String[] PRODUCTION_SIGNATURES = {"YOUR_SIGNUP_ID", "YOUR_SIGNUP_SECRET",
            "YOUR_SIGNIN_ID", "YOUR_SIGNIN_SECRET", "YOUR_VANITY"};

    /**
     * Puts the merchant keys of Constants.environment into Constants, so that the client's init
     * gets keys that belong to the environment it is given.
     */
    public static void updateMerchantSignatures(Context context) {
        String[] signatures = Constants.environment == Environment.PRODUCTION ? PRODUCTION_SIGNATURES : SANDBOX_SIGNATURES;
        Constants.SIGNUP_ID = signatures[0];
        Constants.SIGNUP_SECRET = signatures[1];
        Constants.SIGNIN_ID = signatures[2];
        Constants.SIGNIN_SECRET = signatures[3];
        Constants.VANITY = signatures[4];
        Log.d("Utils", context.getPackageName() + " uses the " + Constants.environment + " merchant keys");
    }
}
