/*
 * Stand-in for com.belretia.sdk.response.CitrusError of the bundled payment SDK (not served by any
 * registry): a failed answer, with its message.
 */
package com.belretia.sdk.response;

public class CitrusError extends CitrusResponse {
    public CitrusError(String message, Status status) {
        super(message, status);
    }
}
