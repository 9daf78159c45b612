package com.pellezo.power.utils;

import android.content.Context;

import org.json.JSONObject;

/**
 * The app's GET client: the URL (with its query) is fetched with the bearer token and the reply
 * returned as a JSON object or as text.
 */
public class JsonServiceHandlerGet extends JsonServiceHandler {

    public JsonServiceHandlerGet(Context context) {
        super(context);
    }

    /** The reply as one JSON object; empty when offline or not a JSON object. */
    public JSONObject ServiceDataApplicationJson(String url) {
        return sendForJson("GET", url, true, "token", null, null);
    }

    /** The reply body as it came; "" when offline or on failure. */
    public String ServiceDataApplicationString(String url) {
        return send("GET", url, true, "token", null, null);
    }
}
