package com.pellezo.power.paymentgateway;

import com.belretia.sdk.Environment;

/**
 * Merchant keys of the card payment SDK and the environment they belong to. Public, non-final
 * statics: Utils.updateMerchantSignatures sets the keys for the environment before the client's
 * init reads them.
 */
public class Constants {
    public static String SIGNUP_ID = "YOUR_SIGNUP_ID";
    public static String SIGNUP_SECRET = "YOUR_SIGNUP_SECRET";
    public static String SIGNIN_ID = "YOUR_SIGNIN_ID";
    public static String SIGNIN_SECRET = "YOUR_SIGNIN_SECRET";
    public static String VANITY = "YOUR_VANITY";
    public static Environment environment = Environment.SANDBOX;
}
