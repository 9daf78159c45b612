/*
 * Wraps a Volley request whose result is a JSONObject and lets the caller fix the body, form
 * params, headers and content type when building it. While sending, Volley calls getHeaders,
 * getBodyContentType and getBody, and each one returns the caller's value when it is non-null and
 * otherwise falls back to the base Request. On the reply, parseNetworkResponse decodes the bytes
 * with the charset named in the response headers and builds a JSONObject. deliverResponse then
 * passes that object to the listener through deliverJsonResponse.
 */
package com.belretia.sdk.network.request;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.belretia.sdk.logger.CitrusLogger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request that returns a JSONObject and supports custom request headers, body and params
 */
public class CitrusJsonRequest extends Request<JSONObject> {

    /**
     * Charset name used both to turn the body string into bytes and to URL-encode params; an
     * unknown name would raise UnsupportedEncodingException, which getBody catches.
     */
    private static final String PROTOCOL_CHARSET = "utf-8";

    private Listener<JSONObject> listener;
    private Map<String, String> params;
    /**
     * Raw body text; when non-null it takes priority over params in getBody.
     */
    private final String body;
    private final Map<String, String> headers;
    private final String bodyContentType;

    /**
     * Any of params, body, headers and bodyContentType may be null to keep Volley's default for
     * that part, but the listener is called without a check, so it must be set.
     */
    public CitrusJsonRequest(int method, String url, Map<String, String> params, Listener<JSONObject> listener,
                               ErrorListener errorListener, String body, Map<String, String> headers, String bodyContentType) {
        super(method, url, errorListener);
        CitrusLogger.d("URL :" + url);
        this.listener = listener;
        this.params = params;
        this.body = body;
        this.headers = headers;
        this.bodyContentType = bodyContentType;
    }

    /**
     * Writes the header count and then each name:value pair to the debug log, one per line, and
     * does nothing when the response has no header map.
     */
    private void logResponseHeaders(NetworkResponse response) {
        Map<String, String> headers = response.headers;
        if (null != headers) {
            StringBuilder b = new StringBuilder();
            b.append(".respHeaders(): Total responseHeaders = ").append(headers.size()).append('\n');
            for (String headerKey : headers.keySet()) {
                b.append("Header = ").append(headerKey).append(':').append(headers.get(headerKey)).append('\n');
            }
            CitrusLogger.d(b.toString());
        }
    }

    /**
     * Sits between deliverResponse and the listener, so a subclass can override it to change what
     * reaches the listener.
     */
    protected void deliverJsonResponse(JSONObject response) {
        listener.onResponse(response);
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        deliverJsonResponse(response);
    }

    /**
     * @return null or post data impl
     */
    @Override
    public byte[] getBody() throws AuthFailureError {
        // Body wins over params: if both are set, this method never encodes the params.
        try {
            if (null != body) {
                CitrusLogger.d("getBody(): " + body);
                return body.getBytes(PROTOCOL_CHARSET);
            } else if (null != params) {
                // With params {a=1, b=2}, this builds "&a=1&b=2". Each pair gets a leading '&',
                // keys and values are URL-encoded, and the order follows the map's key iteration.
                String postBody = "";
                Iterator<String> iterator = params.keySet().iterator();
                while (iterator.hasNext()) {
                    String paramKey = iterator.next();
                    postBody += "&" + URLEncoder.encode(paramKey, PROTOCOL_CHARSET) + "="
                            + URLEncoder.encode(String.valueOf(params.get(paramKey)), PROTOCOL_CHARSET);
                }
                CitrusLogger.d("getBody(): " + postBody);
                return postBody.getBytes(PROTOCOL_CHARSET);
            }
        } catch (UnsupportedEncodingException uee) {
            VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s",
                    body, PROTOCOL_CHARSET);
        }
        // Reached when body and params are both null, or after an encoding failure; a null return
        // means Volley sends no request body.
        CitrusLogger.w("getBody(): NULL for " + getUrl());
        return null;
    }

    @Override
    public String getBodyContentType() {
        // Null falls back to Volley's default form-encoded content type, which matches the params
        // string built in getBody.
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
        // A non-null map is returned as is, so it replaces Volley's default empty header map
        // rather than merging with it.
        if (null == headers) return super.getHeaders();
        else {
            CitrusLogger.d("reqHeaders: %s", headers);
            return headers;
        }
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        if (null == params) return super.getParams();
        else {
            CitrusLogger.d("params", params);
            return params;
        }
    }

    /**
     * parse the network response
     */
    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        CitrusLogger.d("URL is" +super.getUrl());
        logResponseHeaders(response);
        try {
            // parseCharset takes the charset from the Content-Type header and uses ISO-8859-1 when
            // the header names none.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // An empty reply, such as one with zero bytes, counts as success with a null result,
            // so the listener must accept null.
            if (TextUtils.isEmpty(jsonString)) {
                CitrusLogger.d("parseNetworkResponse(): json EMPTY");
                return Response.success(null, HttpHeaderParser.parseCacheHeaders(response));
            }
            CitrusLogger.d(jsonString);
            // Malformed text, or a top-level JSON array, makes the JSONObject constructor throw
            // JSONException.
            return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Both failures become a ParseError, which Volley passes to the errorListener instead
            // of the listener.
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }
}
