/*
 * Stand-in for com.belretia.sdk.classes.AccessToken of the bundled payment SDK (not served by any
 * registry): an OAuth token of the payment service, sent in the Authorization header.
 */
package com.belretia.sdk.classes;

public class AccessToken {
    private final String accessToken;
    private final String tokenType;

    public AccessToken(String accessToken, String tokenType) {
        this.accessToken = accessToken;
        this.tokenType = tokenType;
    }

    /** The Authorization header value, e.g. "Bearer abc". */
    public String getHeaderAccessToken() {
        return (tokenType == null ? "Bearer" : tokenType) + " " + accessToken;
    }
}
