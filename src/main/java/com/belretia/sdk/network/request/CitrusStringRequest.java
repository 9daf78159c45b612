/*
 * Extends Volley's StringRequest, which already decodes the reply into a String and passes it to
 * the listener, so this class only changes what goes out. A prebuilt byte body, params, headers
 * and content type are each used when non-null and otherwise left to the StringRequest defaults.
 */
package com.belretia.sdk.network.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.StringRequest;
import com.belretia.sdk.logger.CitrusLogger;

import java.util.Map;

/**
 * Wrapper to StringRequest to add the support for request headers
 */
public class CitrusStringRequest extends StringRequest {

    private Listener<String> listener;
    private Map<String, String> params;
    private final byte[] body;
    private final Map<String, String> headers;
    private final String bodyContentType;

    public CitrusStringRequest(int method, String url, Listener<String> listener,
                               ErrorListener errorListener, Map<String, String> params,
                               byte[] body, Map<String, String> headers, String bodyContentType) {
        super(method, url, listener, errorListener);
        CitrusLogger.d("URL : "+ url);
        this.listener = listener;
        this.params = params;
        this.body = body;
        this.headers = headers;
        this.bodyContentType = bodyContentType;
    }

    /**
     * @return null or post data impl
     */
    @Override
    public byte[] getBody() throws AuthFailureError {
        CitrusLogger.d("getBody(): body = " + body);
        // Bytes go out exactly as given, with no charset step; when body is null, Volley's default
        // builds a form-encoded body from getParams, which returns the params passed in here.
        return null == body ? super.getBody() : body;
    }

    @Override
    public String getBodyContentType() {
        if (null == bodyContentType) return super.getBodyContentType();
        else {
            CitrusLogger.d("getBodyContentType(): " + bodyContentType);
            return bodyContentType;
        }
    }

    /**
     * Override the headers of type Map<String, String> by adding headers
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A non-null map replaces the default header map instead of adding to it.
        if (null == headers) return super.getHeaders();
        else {
            CitrusLogger.d("reqHeaders: ", headers);
            return this.headers;
        }
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // This only affects the base getBody, which runs when body is null; there a null or empty
        // map leaves the request without a body.
        if (null == params) return super.getParams();
        else {
            CitrusLogger.d("getParams(): = ", params);
            return params;
        }
    }
}
