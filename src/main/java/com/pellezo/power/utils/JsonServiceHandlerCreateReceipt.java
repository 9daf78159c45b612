/*
 * Sends a JSON POST request to a given URL and turns the HTTP reply into a result, with a toast
 * for each failing status. The constructor stores the URL, request body and context, and binds the
 * context as a status-code listener when it implements ResponseCodeInterface. ServiceData sends a
 * bearer token read from the loginPreference store and returns a JSONObject. ServiceDataUPI sends
 * no token, first installs an allow-list host verifier as the process default, and returns the raw
 * body text. Both share the conn field, store any token the server sends back through setToken,
 * and skip the network with an internet toast when checkConnection reports no connection.
 */
package com.pellezo.power.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.pellezo.power.receivers.ConnectivityReceiver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The context must be an Activity for the status toasts, because each one is posted through a cast
 * to Activity. With a plain Context that cast throws inside a try block, the broad catch handlers
 * swallow it, and the call ends with its empty or partial result.
 */
public class JsonServiceHandlerCreateReceipt extends SSLHandler implements ConnectivityReceiver.ConnectivityReceiverListener {

    private String Url = null;
    private String parameter = "";
    private final Context context;
    /**
     * Kept as a field so the IOException handler can still read the error stream of the connection
     * that failed. Each call replaces it, so concurrent calls on one instance would overwrite each
     * other's connection.
     */
    HttpURLConnection conn;
    Util util;
    private final String internetError = "No internet connection detected";
    /**
     * Stays null unless the context implements ResponseCodeInterface; see setListener.
     */
    private ResponseCodeInterface listener = null;
    /**
     * Captured once when the class initializes, before ServiceDataUPI can install HostVerifier as
     * the default. Delegating to it therefore reaches the verifier that was in place earlier and
     * does not loop back into HostVerifier.
     */
    private static final HostnameVerifier PLATFORM_HOSTNAME_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    /**
     * requestParam is posted unchanged as the UTF-8 body, so it must already be JSON text, since
     * the content type is fixed to application/json.
     */
    public JsonServiceHandlerCreateReceipt(String url, String requestParam, Context context) {
        this.Url = url;
        this.parameter = requestParam;
        this.context = context;
        util = new Util(context);
        setListener();
    }

    private void setListener() {
        try {
            // A context that doesn't implement the interface makes this cast throw
            // ClassCastException. The exception is swallowed, the listener stays null, and the
            // status callback is skipped.
            listener = (ResponseCodeInterface) context;
        } catch (Exception e) {

        }
    }

    /**
     * Returns the parsed 200 body, or the parsed error body when reading fails with an
     * IOException. It returns an empty JSONObject when offline, when the body is not valid JSON,
     * or when any other step throws. It blocks on the network, so Android requires it to run off
     * the main thread; toasts are posted back through runOnUiThread.
     */
    public JSONObject ServiceData() {
        boolean internetConnection = checkConnection();
        JSONObject myObject = new JSONObject();
        if (internetConnection) {
            SharedPreferences preferences = context.getSharedPreferences("loginPreference", Context.MODE_PRIVATE);
            String token;
            // The token key depends on the URL. For example, a URL ending in /Sprint/createReceipt
            // lowercases to contain "sprint", so when the ecommerce flag is set the sprint_token
            // value is sent. setToken applies the same test, so the key read here matches the key
            // written. A missing key yields an empty string, and the header becomes "Bearer " with
            // nothing after it.
            if(Url.toLowerCase().contains("sprint") && util.getEcommerceApp()){
                token = preferences.getString("sprint_token", "") ;
            }else{
                token = preferences.getString("token", "");
            }

            String json = "";
            int responseCode = 0;
            try {
                Log.e("param service handler", parameter);
                Log.e("Url service handler", Url);

                conn = getHttpUrlConnectionFor(new URL(Url), Url, context);
                // Both limits are 120000 ms, two minutes each: two minutes to connect and two
                // minutes for any single blocked read.
                conn.setReadTimeout(120000 /*milliseconds*/);
                conn.setConnectTimeout(120000 /* milliseconds */);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setRequestProperty("Authorization", "Bearer " + token);

                conn.setRequestProperty("Content-Type", "application/json");
                // StandardCharsets needs KitKat, so on earlier versions this array stays empty and
                // an empty body is posted.
                byte[] byteData = {};
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    byteData = parameter.getBytes(StandardCharsets.UTF_8);

                }
                // Writing the body opens the connection. getResponseCode then completes the
                // request and blocks until the status line arrives.
                conn.getOutputStream().write(byteData);

                responseCode = conn.getResponseCode();
                Log.e("-=-=-=-", "Response Code " + responseCode);
                // The listener sees every status obtained here, error codes included, before any
                // body is read. If getResponseCode throws, the callback is not made.
                if (listener != null) {
                    listener.getResponseCodeForCreateReceipt(responseCode);
                }


                // Only a 200 reply stores a refreshed token from the response header.
                if (responseCode == 200) {
                    Log.e("Entered", "200");
                    // readLine drops line breaks, so a multi-line body is joined into one line
                    // before parsing, which JSON tolerates.
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();
                    String jsonline;
                    while ((jsonline = bufferedReader.readLine()) != null) {
                        stringBuilder.append(jsonline);
                    }
                    json = stringBuilder.toString();

                    // setToken reads the header from this same connection, so it has to run while
                    // conn still refers to it.
                    setToken(conn, json,  preferences);


                } else if (responseCode == 401) {
                    // A 401 shows the server's error text and falls back to the session timeout
                    // message only when that text is empty. If the error field is missing,
                    // getString throws JSONException, no toast is shown, and the empty object is
                    // returned.
                    Log.e("Entered", "401");
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();
                    String jsonline;
                    while ((jsonline = bufferedReader.readLine()) != null) {
                        stringBuilder.append(jsonline);
                    }
                    json = stringBuilder.toString();
                    JSONObject jsonObj = new JSONObject(json);
                    final  String errorMsg = jsonObj.getString("error");
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String error = "Your session has timed out - Kindly login again";
                            if(!errorMsg.isEmpty()){
                                error = errorMsg;
                            }
                            Toast errorToast = Toast.makeText(context, error, Toast.LENGTH_SHORT);
                            errorToast.setGravity(Gravity.BOTTOM, 0, 0);
                            errorToast.show();
                        }
                    });
                } else if (responseCode == 400) {
                    // A 400 shows the error field exactly as given, with no fallback text; a
                    // missing field ends in the JSONException handler.
                    Log.e("Entered", "400");
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();
                    String jsonline;
                    while ((jsonline = bufferedReader.readLine()) != null) {
                        stringBuilder.append(jsonline);
                    }
                    json = stringBuilder.toString();

                    JSONObject jsonObj = new JSONObject(json);
                    final  String errorMsg = jsonObj.getString("error");
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            Toast errorToast = Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT);
                            errorToast.setGravity(Gravity.BOTTOM, 0, 0);
                            errorToast.show();
                        }
                    });
                } else if (responseCode == 404) {
                    // 404, 500 and any other codes toast fixed text and ignore the body for the
                    // message. The body is still parsed as the result at the end.
                    Log.e("Entered", "404");
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();
                    String jsonline;
                    while ((jsonline = bufferedReader.readLine()) != null) {
                        stringBuilder.append(jsonline);
                    }
                    json = stringBuilder.toString();

                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            Toast errorToast = Toast.makeText(context, "Requested resource not found", Toast.LENGTH_SHORT);
                            errorToast.setGravity(Gravity.BOTTOM, 0, 0);
                            errorToast.show();
                        }
                    });
                } else if (responseCode == 500) {
                    // Runs before the body is read, so it happens even if the read below throws.
                    crashReportInternalError();
                    Log.e("Entered", "500");
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();
                    String jsonline;
                    while ((jsonline = bufferedReader.readLine()) != null) {
                        stringBuilder.append(jsonline);
                    }
                    json = stringBuilder.toString();

                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            Toast errorToast = Toast.makeText(context, "Something went wrong at server end", Toast.LENGTH_SHORT);
                            errorToast.setGravity(Gravity.BOTTOM, 0, 0);
                            errorToast.show();
                        }
                    });
                }
                else {
                    // Every code not matched above lands here. For example, a 201 reply shows the
                    // server-error toast, yet its body is still parsed and returned.
                    Log.e("Entered", responseCode + "");
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();
                    String jsonline;
                    while ((jsonline = bufferedReader.readLine()) != null) {
                        stringBuilder.append(jsonline);
                    }
                    json = stringBuilder.toString();

                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            Toast errorToast = Toast.makeText(context, "Something went wrong at server end", Toast.LENGTH_SHORT);
                            errorToast.setGravity(Gravity.BOTTOM, 0, 0);
                            errorToast.show();
                        }
                    });
                }


                Log.e("json", json);
                // A blank body makes this throw JSONException, which leaves myObject as the empty
                // object created above.
                myObject = new JSONObject(json);
            } catch (UnsupportedEncodingException e) {
                // UnsupportedEncodingException extends IOException, so its catch has to come
                // first. Here it only prints the trace, and the empty object is returned.
                e.printStackTrace();
            } catch (IOException e) {
                // Reached when connecting, writing or reading fails. This includes the standard
                // HttpURLConnection throwing from getInputStream for an error status; the server's
                // reply is then read from getErrorStream.
                e.printStackTrace();
                try {
                    Log.e("Entered", responseCode + "");
                    // conn is null when the failure came before any connection was assigned.
                    // getErrorStream returns null when there is no error body, which makes the
                    // reader throw into the e4 handler and leaves the empty result.
                    if (conn != null) {
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
                        StringBuilder stringBuilder = new StringBuilder();
                        String jsonline;
                        while ((jsonline = bufferedReader.readLine()) != null) {
                            stringBuilder.append(jsonline);
                        }
                        json = stringBuilder.toString();
                        Log.e("error response", json);
                        JSONObject errorObject = new JSONObject(json);
                        String err = errorObject.getString("error");
                       final String errorMsg = err+"";
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                Toast errorToast = Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT);
                                errorToast.setGravity(Gravity.BOTTOM, 0, 0);
                                errorToast.show();
                            }
                        });
                        // Returns the whole error object, not just its message, so callers can
                        // read its error field. If the body lacks that field, getString throws
                        // first and the empty object is returned instead.
                        return errorObject;
                    }
                } catch (Exception e4) {
                    e4.printStackTrace();
                }

            } catch (JSONException e) {
                // Covers a body that is not JSON, and a 400 or 401 reply without an error field;
                // in both cases the result stays empty.
                Log.e("JSON Parser Service Handler", "Error parsing data " + e.toString());


            } catch (Exception e) {
                // Anything else, such as a context that is not an Activity, also ends with the
                // empty result.
                Log.e("Buffer Error", "Error converting result " + e.toString());

            }
            return myObject;
        } else {
            // No request is made here: the internet error text goes to toast, and the caller gets
            // an empty JSONObject.
            myObject = new JSONObject();
            toast(context, internetError);
            return myObject;
        }

    }

    /**
     * Follows the same request flow as ServiceData but sends no Authorization header and returns
     * text. It returns whatever body was read last: the 200 body, an error-status body, or the
     * error-stream body after an IOException. That text is returned even when it is not valid
     * JSON; the result is empty when offline or when nothing was read.
     */
    public String ServiceDataUPI() {
        boolean internetConnection = checkConnection();
        JSONObject myObject = new JSONObject();
        String json = "";
        if (internetConnection) {
            myObject = new JSONObject();

            // Replaces the process-wide default on every call. Later HTTPS connections that rely
            // on the default verifier, anywhere in the app, are then checked by HostVerifier.
            HttpsURLConnection.setDefaultHostnameVerifier(new HostVerifier());

            HttpTransportSE ht = new HttpTransportSE(Url, 200000);


            int responseCode = 0;
            try {
                Log.e("param service handler", parameter);
                Log.e("Url service handler", Url);
                conn = getHttpUrlConnectionFor(new URL(Url), Url, context);
                conn.setReadTimeout(120000 /*milliseconds*/);
                conn.setConnectTimeout(120000 /* milliseconds */);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json");
                byte[] byteData = {};
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    byteData = parameter.getBytes(StandardCharsets.UTF_8);

                }
                // As in ServiceData, nothing is posted below KitKat except an empty body.
                conn.getOutputStream().write(byteData);

                responseCode = conn.getResponseCode();
                Log.e("-=-=-=-", "Response Code " + responseCode);
                if (responseCode == 200) {
                    Log.e("Entered", "200");
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();
                    String jsonline;
                    while ((jsonline = bufferedReader.readLine()) != null) {
                        stringBuilder.append(jsonline);
                    }
                    json = stringBuilder.toString();
                    // Preferences are fetched only on success, because this method sends no token
                    // but still stores one sent back, using the same key rule.
                    SharedPreferences preferences = context.getSharedPreferences("loginPreference", Context.MODE_PRIVATE);
                    setToken(conn, json,  preferences);
                    // Returns before any parsing, so a 200 body that is not JSON still reaches the
                    // caller unchanged.
                    return json;

                } else if (responseCode == 401) {
                    Log.e("Entered", "401");
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();
                    String jsonline;
                    while ((jsonline = bufferedReader.readLine()) != null) {
                        stringBuilder.append(jsonline);
                    }
                    json = stringBuilder.toString();
                    // If this branch is reached and the error field is missing, the JSONException
                    // handler runs. json already holds the body, so that body is what gets
                    // returned.
                    JSONObject jsonObj = new JSONObject(json);
                    final  String errorMsg = jsonObj.getString("error");
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String error = "Your session has timed out - Kindly login again";
                            if(!errorMsg.isEmpty()){
                                error = errorMsg;
                            }
                            Toast errorToast = Toast.makeText(context, error, Toast.LENGTH_SHORT);
                            errorToast.setGravity(Gravity.BOTTOM, 0, 0);
                            errorToast.show();
                        }
                    });
                } else if (responseCode == 400) {
                    Log.e("Entered", "400");
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();
                    String jsonline;
                    while ((jsonline = bufferedReader.readLine()) != null) {
                        stringBuilder.append(jsonline);
                    }
                    json = stringBuilder.toString();

                    JSONObject jsonObj = new JSONObject(json);
                    final  String errorMsg = jsonObj.getString("error");
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            Toast errorToast = Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT);
                            errorToast.setGravity(Gravity.BOTTOM, 0, 0);
                            errorToast.show();
                        }
                    });
                } else if (responseCode == 404) {
                    Log.e("Entered", "404");
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();
                    String jsonline;
                    while ((jsonline = bufferedReader.readLine()) != null) {
                        stringBuilder.append(jsonline);
                    }
                    json = stringBuilder.toString();

                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            Toast errorToast = Toast.makeText(context, "Requested resource not found", Toast.LENGTH_SHORT);
                            errorToast.setGravity(Gravity.BOTTOM, 0, 0);
                            errorToast.show();
                        }
                    });
                } else if (responseCode == 500) {
                    crashReportInternalError();
                    Log.e("Entered", "500");
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();
                    String jsonline;
                    while ((jsonline = bufferedReader.readLine()) != null) {
                        stringBuilder.append(jsonline);
                    }
                    json = stringBuilder.toString();

                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            Toast errorToast = Toast.makeText(context, "Something went wrong at server end", Toast.LENGTH_SHORT);
                            errorToast.setGravity(Gravity.BOTTOM, 0, 0);
                            errorToast.show();
                        }
                    });
                } else {
                    Log.e("Entered", responseCode + "");
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();
                    String jsonline;
                    while ((jsonline = bufferedReader.readLine()) != null) {
                        stringBuilder.append(jsonline);
                    }
                    json = stringBuilder.toString();

                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            Toast errorToast = Toast.makeText(context, "Something went wrong at server end", Toast.LENGTH_SHORT);
                            errorToast.setGravity(Gravity.BOTTOM, 0, 0);
                            errorToast.show();
                        }
                    });
                }


                Log.e("json", json);
                // Parsed only as a check, since myObject is not what this method returns. A parse
                // failure leaves json unchanged for the return below.
                myObject = new JSONObject(json);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                try {
                    Log.e("Entered", responseCode + "");
                    if (conn != null) {
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
                        StringBuilder stringBuilder = new StringBuilder();
                        String jsonline;
                        while ((jsonline = bufferedReader.readLine()) != null) {
                            stringBuilder.append(jsonline);
                        }
                        // json is set before parsing, so the error body is returned even when it
                        // is not JSON or lacks an error field.
                        json = stringBuilder.toString();
                        Log.e("error response", json);
                        myObject = new JSONObject(json);
                        String err = myObject.getString("error");
                        final  String errorMsg = err+"";
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                Toast errorToast = Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT);
                                errorToast.setGravity(Gravity.BOTTOM, 0, 0);
                                errorToast.show();
                            }
                        });
                    }
                } catch (Exception e4) {
                    e4.printStackTrace();
                }

            } catch (JSONException e) {
                Log.e("JSON Parser Service Handler", "Error parsing data " + e.toString());


            } catch (Exception e) {
                Log.e("Buffer Error", "Error converting result " + e.toString());

            }
            return json;
        } else {
            toast(context, internetError);
            // Offline callers get an empty string, never null.
            return "";
        }

    }

    /**
     * Accepts a host only when its name exactly matches an entry in this list, compared
     * case-sensitively through contentEquals, and the captured platform verifier also accepts the
     * session. Every other host is rejected.
     */
    private class HostVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            Log.e("HostVerifier3", "HOST NAME " + hostname);
            if (hostname.contentEquals("203.0.113.10")|| hostname.contentEquals("admin.fenrorio.com")
                    || hostname.contentEquals("wallet.fenrorio.com") || hostname.contentEquals("sample-app.example")
                    || hostname.contentEquals("mobiledev.payu.in") || hostname.contentEquals("info.payu.in")
                    || hostname.contentEquals("upitest.hdfcbank.com") || hostname.contentEquals("mobilecrashreporting.googleapis.com")
                    || hostname.contentEquals("upi.hdfcbank.com") || hostname.contentEquals("shop.company.example")
                    || hostname.contentEquals("app.company.example") || hostname.contentEquals("appstaging.company.example")
                    || hostname.contentEquals("staging.company.example") || hostname.contentEquals("store.company.example")) {
                // Matching the list alone is not enough: the certificate must still match the
                // hostname under the platform's own rules.
                if (PLATFORM_HOSTNAME_VERIFIER.verify(hostname, session)) {
                    Log.e("HostVerifier", "Approving certificate for host " + hostname);
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Asks a new ConnectivityReceiver for the current state on each call; the result decides
     * whether either request method touches the network.
     */
    private boolean checkConnection() {
        ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();
        return connectivityReceiver.isConnected();
    }

    @Override
    public void onNetworkConnectionChanged(boolean status) {
        // Only a lost connection produces a message, and regaining it is silent. The cast requires
        // the context to be an Activity.
        if (!status) {
            showSnack((Activity) context, "Please connect to internet");
        }
    }

    // Stores the token from the response's Authorization header
    private void setToken(HttpURLConnection conn, String responseString, SharedPreferences preferences){
        // Expects a header such as "Bearer abc", split on a single space so that parts[1] is the
        // token "abc". A missing header makes split throw on null, and a header without a space
        // leaves parts[1] out of range. Both land in the Throwable catch, and the stored token is
        // left as it was.
        try {

            String authorizationHeader = conn.getHeaderField("Authorization");
            String[] parts = authorizationHeader.split(" ");
            if(parts.length > 0) {
                String jwttoken = parts[1];
                SharedPreferences.Editor editor = preferences.edit();
                // Uses the same URL and ecommerce test as ServiceData, so the next request reads
                // the key written here.
                if(Url.toLowerCase().contains("sprint") && util.getEcommerceApp()){
                    editor.putString("sprint_token", jwttoken);
                }else {
                    editor.putString("token", jwttoken);
                }
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so a following call in the same process already sees the new token.
                editor.apply();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Implemented by the context to receive the HTTP status of each ServiceData call.
     * ServiceDataUPI never calls it.
     */
    public interface ResponseCodeInterface{
        void getResponseCodeForCreateReceipt(int responseCode);
    }

    private void crashReportInternalError(){
    }
}
