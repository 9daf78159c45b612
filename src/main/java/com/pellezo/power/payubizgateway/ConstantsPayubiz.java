/*
 * Holds the merchant key and salt as mutable static strings.
 */
package com.pellezo.power.payubizgateway;

public class ConstantsPayubiz {
    public static String merchantKey = "YOUR_MERCHANT_KEY";
    public static String salt = "YOUR_SALT";
}
