/*
 * Stand-in for com.belretia.sdk.response.CitrusResponse of the bundled payment SDK (not served by
 * any registry): a message from the payment service with its status.
 */
package com.belretia.sdk.response;

public class CitrusResponse {
    public enum Status {
        SUCCESSFUL, FAILED
    }

    private final String message;
    private final Status status;

    public CitrusResponse(String message, Status status) {
        this.message = message;
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public Status getStatus() {
        return status;
    }
}
