/*
 * Stand-in for com.belretia.sdk.Environment of the bundled payment SDK (not served by any
 * registry): the payment service's sandbox or production system. The service is not to be had
 * here, so both point at hosts under the reserved .invalid domain, which never resolve.
 */
package com.belretia.sdk;

public enum Environment {
    SANDBOX("https://sandbox.payment-service.invalid/"),
    PRODUCTION("https://payment-service.invalid/");

    private final String baseUrl;

    Environment(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
