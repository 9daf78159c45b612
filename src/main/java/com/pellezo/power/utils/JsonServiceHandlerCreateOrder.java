package com.pellezo.power.utils;

import android.content.Context;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Posts a MyTVS order (order/new/confirm) as a JSON body with the bearer token, as
 * JsonServiceHandlerCreateReceipt posts a receipt.
 */
public class JsonServiceHandlerCreateOrder extends JsonServiceHandler {

    private final String Url;
    private final String parameter;

    public JsonServiceHandlerCreateOrder(String url, String requestParam, Context context) {
        super(context);
        this.Url = url;
        this.parameter = requestParam;
    }

    /** The reply as one JSON object; empty when offline or not a JSON object. */
    public JSONObject ServiceData() {
        return sendForJson("POST", Url, true, "mytvs", "application/json", parameter.getBytes(StandardCharsets.UTF_8));
    }
}
