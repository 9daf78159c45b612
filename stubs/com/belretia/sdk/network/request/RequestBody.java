/*
 * Stand-in for com.belretia.sdk.network.request.RequestBody of the bundled payment SDK (not served
 * by any registry): a request body, its text and its type.
 */
package com.belretia.sdk.network.request;

import org.json.JSONObject;

public class RequestBody {
    private final RequestBodyType type;
    private final String body;

    public RequestBody(RequestBodyType type, String body) {
        this.type = type;
        this.body = body;
    }

    public RequestBody(RequestBodyType type, JSONObject body) {
        this(type, body.toString());
    }

    public RequestBodyType getType() {
        return type;
    }

    public String getBody() {
        return body;
    }
}
