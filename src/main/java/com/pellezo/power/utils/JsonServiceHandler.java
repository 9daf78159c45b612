package com.pellezo.power.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pellezo.power.receivers.ConnectivityReceiver;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

/**
 * The request work that JsonServiceHandlerPost, JsonServiceHandlerGet, JsonServiceHandlerImage and
 * JsonServiceHandlerCreateOrder share, done the way JsonServiceHandlerCreateReceipt does it: the
 * bearer token from "loginPreference", the response code handed to the screen, a toast for each
 * failed status, and the token refreshed from the reply's Authorization header.
 *
 * <p>Every call does blocking network I/O and must run off the main thread; toasts are posted to
 * the main thread.
 */
abstract class JsonServiceHandler extends SSLHandler implements ConnectivityReceiver.ConnectivityReceiverListener {

    final Context context;
    Util util;
    /** Kept on the instance like JsonServiceHandlerCreateReceipt's; one instance runs one request at a time. */
    HttpURLConnection conn;
    private final String internetError = "No internet connection detected";
    /** When set, failures are only logged, not toasted (a logout needs no error toast). */
    boolean quiet = false;

    JsonServiceHandler(Context context) {
        this.context = context;
        util = new Util(context);
    }

    /** Hands the HTTP status of each request to the screen; the subclasses know its interface. */
    void reportResponseCode(int responseCode) {
    }

    /**
     * The preference key of the token a call carries. Mode "sprint" (the Sprint server) uses
     * "sprint_token" in the e-commerce app, whose login stores a Sprint token beside the main one;
     * every other mode ("wpo", "mytvs", "token", "") and every other app uses "token", which each
     * login (Sprint, WPO, MyTVS, MPIN) stores. Same rule as JsonServiceHandlerCreateReceipt.
     */
    String tokenKey(String mode) {
        if ("sprint".equals(mode) && util.getEcommerceApp()) {
            return "sprint_token";
        }
        return "token";
    }

    /**
     * Sends one request and returns the reply body: "" when offline or when nothing could be read.
     *
     * @param authorised whether the "Authorization: Bearer token" header is sent; the login calls
     *                   send none
     * @param mode       picks the token (see tokenKey)
     * @param body       null for a request without a body (GET)
     */
    String send(String method, String url, boolean authorised, String mode, String contentType, byte[] body) {
        if (!checkConnection()) {
            showError(internetError);
            return "";
        }
        SharedPreferences preferences = context.getSharedPreferences("loginPreference", Context.MODE_PRIVATE);
        String tokenKey = tokenKey(mode);
        String json = "";
        int responseCode = 0;
        try {
            Log.e("Url service handler", url);
            conn = getHttpUrlConnectionFor(new URL(url), url, context);
            // 120000 ms is two minutes, applied separately to connecting and to each read.
            conn.setReadTimeout(120000);
            conn.setConnectTimeout(120000);
            conn.setRequestMethod(method);
            conn.setDoInput(true);
            if (authorised) {
                conn.setRequestProperty("Authorization", "Bearer " + preferences.getString(tokenKey, ""));
            }
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }

            responseCode = conn.getResponseCode();
            Log.e("-=-=-=-", "Response Code " + responseCode);
            // Fires for every status the server returns, before the body is read, on the calling
            // worker thread.
            reportResponseCode(responseCode);

            // Error statuses carry their body in the error stream.
            json = read(responseCode < 400 ? conn.getInputStream() : conn.getErrorStream());
            Log.e("json", json);

            if (responseCode == 200) {
                setToken(conn, preferences, tokenKey);
            } else if (responseCode == 401) {
                String error = errorOf(json);
                showError(error.isEmpty() ? "Your session has timed out - Kindly login again" : error);
            } else if (responseCode == 400) {
                showError(errorOf(json));
            } else if (responseCode == 404) {
                showError("Requested resource not found");
            } else {
                showError("Something went wrong at server end");
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("Entered", responseCode + "");
        } catch (Exception e) {
            Log.e("Buffer Error", "Error converting result " + e.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return json;
    }

    /**
     * The reply body as one JSON object. Never null: an empty object means no connection or a body
     * that is not a JSON object. Error replies are returned too, so callers can read their
     * "success", "message" or "error".
     */
    JSONObject sendForJson(String method, String url, boolean authorised, String mode, String contentType, byte[] body) {
        String json = send(method, url, authorised, mode, contentType, body);
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            Log.e("JSON Parser Service Handler", "Error parsing data " + e.toString());
            return new JSONObject();
        }
    }

    /** A JSON body: the given text, else the fields as one JSON object. */
    static byte[] jsonBody(String parameter, Map<String, ?> params) {
        if (parameter != null && !parameter.isEmpty()) {
            return parameter.getBytes(StandardCharsets.UTF_8);
        }
        return (params == null ? new JSONObject() : new JSONObject(params)).toString().getBytes(StandardCharsets.UTF_8);
    }

    /** An application/x-www-form-urlencoded body; null values are left out. */
    static byte[] formBody(Map<String, ?> params) throws UnsupportedEncodingException {
        StringBuilder form = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        }
        return form.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Builds a multipart/form-data body of text fields and file parts. */
    static class Multipart {
        final String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
        private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        String contentType() {
            return "multipart/form-data; boundary=" + boundary;
        }

        /** Adds each field; null values are left out. */
        Multipart fields(Map<String, ?> params) {
            if (params != null) {
                for (Map.Entry<String, ?> entry : params.entrySet()) {
                    if (entry.getValue() != null) {
                        field(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
            }
            return this;
        }

        Multipart field(String name, String value) {
            write("--" + boundary + "\r\n");
            write("Content-Disposition: form-data; name=\"" + name + "\"\r\n\r\n");
            write(value + "\r\n");
            return this;
        }

        /** Adds a file part; a missing (null) or unreadable file is left out. */
        Multipart file(String name, File file) {
            return file == null ? this : file(name, file.getName(), contentTypeOf(file.getName()), bytesOf(file));
        }

        /** Adds a file part; null content is left out. */
        Multipart file(String name, String fileName, String contentType, byte[] content) {
            if (content == null) {
                return this;
            }
            write("--" + boundary + "\r\n");
            write("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + fileName + "\"\r\n");
            write("Content-Type: " + contentType + "\r\n\r\n");
            bytes.write(content, 0, content.length);
            write("\r\n");
            return this;
        }

        byte[] build() {
            write("--" + boundary + "--\r\n");
            return bytes.toByteArray();
        }

        private void write(String text) {
            byte[] data = text.getBytes(StandardCharsets.UTF_8);
            bytes.write(data, 0, data.length);
        }
    }

    /** The content type of a file part, from its name. */
    static String contentTypeOf(String fileName) {
        String name = fileName.toLowerCase();
        if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (name.endsWith(".pdf")) {
            return "application/pdf";
        }
        return "application/octet-stream";
    }

    static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, count);
        }
        in.close();
        return bytes.toString("UTF-8");
    }

    /** The bytes of a file to upload; null when it cannot be read. */
    static byte[] bytesOf(File file) {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String errorOf(String json) {
        try {
            return new JSONObject(json).optString("error");
        } catch (JSONException e) {
            return "";
        }
    }

    private void showError(final String message) {
        if (quiet || message == null || message.isEmpty()) {
            Log.e("service handler", "error " + message);
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                toast(context, message);
            }
        });
    }

    boolean checkConnection() {
        ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();
        return connectivityReceiver.isConnected();
    }

    @Override
    public void onNetworkConnectionChanged(boolean status) {
        if (!status && context instanceof Activity) {
            showSnack((Activity) context, "Please connect to internet");
        }
    }

    /** Stores the token of the reply's "Authorization: Bearer token" header under the key the call used. */
    private void setToken(HttpURLConnection conn, SharedPreferences preferences, String tokenKey) {
        String authorizationHeader = conn.getHeaderField("Authorization");
        if (authorizationHeader == null) {
            return;
        }
        String[] parts = authorizationHeader.trim().split(" ");
        if (parts.length > 1 && !parts[1].isEmpty()) {
            preferences.edit().putString(tokenKey, parts[1]).apply();
        }
    }
}
