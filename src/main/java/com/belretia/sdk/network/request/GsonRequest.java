/*
 * Volley request that turns a JSON reply into an object of type T with Gson. It uses either a
 * Class for plain types or a reflect Type for generic ones such as lists. Each constructor sets
 * one of clazz and type and leaves the other null. On the way out, as in CitrusJsonRequest, a
 * string body takes priority over URL-encoded params, and headers and content type override
 * Volley's defaults only when non-null. Volley parses the reply off the main thread, then gives
 * the result to deliverResponse, which forwards it to the listener.
 */
package com.belretia.sdk.network.request;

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
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

public class GsonRequest<T> extends Request<T> {

    private static final String PROTOCOL_CHARSET = "utf-8";

    /**
     * One Gson instance per request, used only in parseNetworkResponse.
     */
    private final Gson gson = new Gson();
    /**
     * Set only by the Class constructor and null when the Type constructor was used.
     */
    private final Class<T> clazz;
    /**
     * Set only by the Type constructor and null when the Class constructor was used.
     */
    private final Type type;
    private final Map<String, String> headers;
    private final Listener<T> listener;
    private final String bodyContentType;
    private Map<String, String> params;
    private final String body;

    /**
     * Make a request and return a parsed object from JSON.
     *
     * @param url URL of the request to make
     * @param clazz Relevant class object, for Gson's reflection
     * @param headers Map of request headers
     */
    public GsonRequest(String url, Class<T> clazz, int method, Map<String, String> headers,
                       Map<String, String> params, String bodyContentType, Listener<T> listener,
                       ErrorListener errorListener, String body) {
        super(method, url, errorListener);
        CitrusLogger.i("URL = %s ,  class = %s", url, clazz);
        this.type = null;
        this.clazz = clazz;
        this.headers = headers;
        this.listener = listener;
        this.params = params;
        this.bodyContentType = bodyContentType;
        this.body = body;
    }

    /**
     * Use this constructor when T is generic, for example a Type from Gson's TypeToken for
     * List<Item>, because a Class object cannot carry the element type.
     */
    public GsonRequest(String url, Type type, int method, Map<String, String> headers,
                       Map<String, String> params, String bodyContentType, Listener<T> listener,
                       ErrorListener errorListener, String body) {
        super(method, url, errorListener);
        CitrusLogger.i("URL = %s "+url+" Type = %s"+type);
        this.type = type;
        this.clazz = null;
        this.headers = headers;
        this.listener = listener;
        this.params = params;
        this.bodyContentType = bodyContentType;
        this.body = body;
    }

    private void logResponseHeaders(NetworkResponse response) {
        Map<String, String> headers = response.headers;
        if (null != headers) {
            StringBuilder b = new StringBuilder();
            b.append(".respHeaders(): Total responseHeaders = ").append(headers.size()).append('\n');
            for (String headerKey : headers.keySet()) {
                b.append("Header = ").append(headerKey).append(':').append(headers.get(headerKey)).append('\n');
            }
            CitrusLogger.i(b.toString());
        }
    }

    @Override
    protected void deliverResponse(T obj) {
        // Volley calls this on the main thread with the parsed value, which can be null because
        // Gson returns null for an empty reply.
        listener.onResponse(obj);
    }

    /**
     * @return null or post data impl
     */
    @Override
    public byte[] getBody() throws AuthFailureError {
        // Follows the same rule as the JSON request: the body comes first, or else params are
        // joined as &key=value pairs with a leading '&'. For example {a=1} gives "&a=1", keys
        // follow the map's iteration order, and String.valueOf turns a null value into "null".
        try {
            if (null != body) {
                CitrusLogger.i("getBody(): " + body);
                return body.getBytes(PROTOCOL_CHARSET);
            } else if (null != params) {
                String postBody = "";
                Iterator<String> iterator = params.keySet().iterator();
                while (iterator.hasNext()) {
                    String paramKey = iterator.next();
                    postBody += "&" + URLEncoder.encode(paramKey, PROTOCOL_CHARSET) + "="
                            + URLEncoder.encode(String.valueOf(params.get(paramKey)), PROTOCOL_CHARSET);
                }
                CitrusLogger.i(postBody);
                return postBody.getBytes(PROTOCOL_CHARSET);
            }
        } catch (UnsupportedEncodingException uee) {
            // After this logs, control falls through to the null return below.
            VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s",
                    body, PROTOCOL_CHARSET);
        }
        // Logs the URL when the request goes out with no body.
        CitrusLogger.w(getUrl());
        return null;
    }

    @Override
    public String getBodyContentType() {
        // Null keeps Volley's form-encoded default, which matches the params string from getBody;
        // a caller sending a JSON body should pass a JSON content type.
        if (null == bodyContentType) return super.getBodyContentType();
        else {
            CitrusLogger.i("getBodyContentType(): " + bodyContentType);
            return bodyContentType;
        }
    }

    /**
     * Override the headers of type Map<String, String> by adding headers
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A non-null map replaces Volley's default empty header map instead of merging with it.
        if (null == headers) return super.getHeaders();
        else {
            CitrusLogger.d("reqHeaders: "+headers);
            return headers;
        }
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // This class's getBody reads the params field directly and does not call this method.
        if (null == params) return super.getParams();
        else {
            CitrusLogger.i(" getParams():"+params);
            return params;
        }
    }

    /**
     * Suppresses the warning from casting the Type-path result to T, which the compiler cannot
     * check; if type does not describe T, the mismatch shows up later where the value is used.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        CitrusLogger.d(" response: for %s"+super.getUrl());
        logResponseHeaders(response);
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            CitrusLogger.i("response: clazz "+clazz);
            CitrusLogger.d(json);
            // The Class path is checked first, although each constructor leaves one of the two
            // null.
            if (null != clazz) {
                return Response.success(gson.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
            } else if (null != type) {
                return Response.success((T)gson.fromJson(json, type), HttpHeaderParser.parseCacheHeaders(response));
            } else {
              return null;
            }
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            // JSON that does not fit the target type raises JsonSyntaxException, which becomes a
            // ParseError for the errorListener.
            return Response.error(new ParseError(e));
        } catch (Exception e) {
            // Any other exception thrown while parsing also becomes a ParseError, so it reaches
            // the errorListener instead of escaping from the network thread.
            return Response.error(new ParseError(e));
        }
    }
}
