package com.pellezo.power.utils;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * The app's POST client: form fields as multipart (ServiceDataMultipart, ServiceDataMultiparts,
 * ServiceDataMultiparts_extended with byte parts), as an old-style url-encoded form
 * (ServiceDataMultipartsOld), a JSON body (ServiceData, ServiceDataApplicationJson,
 * ServiceDataApplicationJson1), and SOAP calls through ksoap2 (ServiceSoap, ServiceSoapPrimitive).
 *
 * <p>The boolean of the ServiceData* methods says whether the bearer token is sent; the mode
 * ("sprint", "wpo", "mytvs", "token", "") picks which stored token (see JsonServiceHandler.tokenKey).
 * A context that implements ResponseCodeInterface hears the HTTP status of every REST call.
 */
public class JsonServiceHandlerPost extends JsonServiceHandler {

    private final String Url;
    private String parameter = "";
    private Map<String, ?> params;
    private Map<String, byte[]> byteParams;
    private File fileSend;
    private String namespace;
    private String methodName;
    private String soapAction;
    private ResponseCodeInterface listener = null;

    public JsonServiceHandlerPost(String url, Context context) {
        super(context);
        this.Url = url;
        setListener();
    }

    /** A JSON body, sent by ServiceData and ServiceDataApplicationJson(1). */
    public JsonServiceHandlerPost(String url, String requestParam, Context context) {
        this(url, context);
        this.parameter = requestParam;
    }

    /** Form fields (values are sent as text), or the fields of a JSON body. */
    public JsonServiceHandlerPost(String url, Map<String, ?> params, Context context) {
        this(url, context);
        this.params = params;
    }

    /**
     * Form fields of a call made on behalf of the named screen when the user logs out; its
     * failures are only logged.
     */
    public JsonServiceHandlerPost(String url, Map<String, ?> params, Context context, String from) {
        this(url, params, context);
        Log.e("service handler from", from);
        quiet = true;
    }

    /** Form fields and one file, sent as "image" by ServiceDataMultipart(). */
    public JsonServiceHandlerPost(String url, Map<String, ?> params, Context context, File fileSend) {
        this(url, params, context);
        this.fileSend = fileSend;
    }

    /** Form fields and byte parts (images), sent by ServiceDataMultiparts_extended. */
    public JsonServiceHandlerPost(String url, Map<String, String> params, Map<String, byte[]> byteParams, Context context) {
        this(url, params, context);
        this.byteParams = byteParams;
    }

    /** A SOAP call: the fields become the method's parameters (null sends none). */
    public JsonServiceHandlerPost(String url, Map<String, ?> params, Context context, String namespace, String methodName, String soapAction) {
        this(url, params, context);
        this.namespace = namespace;
        this.methodName = methodName;
        this.soapAction = soapAction;
    }

    /**
     * The context only gets response-code callbacks if it implements ResponseCodeInterface.
     */
    private void setListener() {
        if (context instanceof ResponseCodeInterface) {
            listener = (ResponseCodeInterface) context;
        }
    }

    @Override
    void reportResponseCode(int responseCode) {
        if (listener != null) {
            listener.getResponseCode(responseCode);
        }
    }

    /** POSTs the fields as multipart/form-data. */
    public JSONObject ServiceDataMultipart(boolean isAuthorised, String mode) {
        Multipart multipart = new Multipart().fields(params);
        return sendForJson("POST", Url, isAuthorised, mode, multipart.contentType(), multipart.build());
    }

    /** The same multipart request under the name the battery and despatch screens use. */
    public JSONObject ServiceDataMultiparts(boolean isAuthorised, String mode) {
        return ServiceDataMultipart(isAuthorised, mode);
    }

    /** POSTs the fields and the file (as "image") to the Sprint server, with the token. */
    public JSONObject ServiceDataMultipart() {
        Multipart multipart = new Multipart().fields(params).file("image", fileSend);
        return sendForJson("POST", Url, true, "sprint", multipart.contentType(), multipart.build());
    }

    /** POSTs the fields and each byte part (as a JPEG named after its key) to WPO, with the token. */
    public JSONObject ServiceDataMultiparts_extended() {
        Multipart multipart = new Multipart().fields(params);
        if (byteParams != null) {
            for (Map.Entry<String, byte[]> entry : byteParams.entrySet()) {
                if (entry.getValue() != null) {
                    multipart.file(entry.getKey(), "image.jpg", "image/jpeg", entry.getValue());
                }
            }
        }
        return sendForJson("POST", Url, true, "wpo", multipart.contentType(), multipart.build());
    }

    /** POSTs the fields as an application/x-www-form-urlencoded form, the older MyTVS calls' form. */
    public JSONObject ServiceDataMultipartsOld(boolean isAuthorised, String mode) {
        try {
            return sendForJson("POST", Url, isAuthorised, mode, "application/x-www-form-urlencoded", formBody(params));
        } catch (IOException e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }

    /** POSTs the JSON body (the text given, else the fields as one object). */
    public JSONObject ServiceDataApplicationJson(boolean isAuthorised, String mode) {
        return sendForJson("POST", Url, isAuthorised, mode, "application/json", jsonBody(parameter, params));
    }

    /** The same JSON request under the name the claim, coupon and order list screens use. */
    public JSONObject ServiceDataApplicationJson1(boolean isAuthorised, String mode) {
        return ServiceDataApplicationJson(isAuthorised, mode);
    }

    /** POSTs the JSON body with the token, as JsonServiceHandlerCreateReceipt.ServiceData does. */
    public JSONObject ServiceData(String mode) {
        return ServiceDataApplicationJson(true, mode);
    }

    /**
     * Calls the SOAP method (SOAP 1.1, .NET style) and returns the reply's body element, whose
     * first property is the method's result. Null when offline or on any failure or fault.
     */
    public SoapObject ServiceSoap() {
        SoapSerializationEnvelope envelope = callSoap();
        if (envelope != null && envelope.bodyIn instanceof SoapObject) {
            return (SoapObject) envelope.bodyIn;
        }
        return null;
    }

    /** Calls the SOAP method and returns its single text result; null on failure. */
    public SoapPrimitive ServiceSoapPrimitive() {
        SoapSerializationEnvelope envelope = callSoap();
        if (envelope != null) {
            try {
                Object response = envelope.getResponse();
                if (response instanceof SoapPrimitive) {
                    return (SoapPrimitive) response;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private SoapSerializationEnvelope callSoap() {
        if (!checkConnection()) {
            Log.e("service handler", "No internet connection detected");
            return null;
        }
        SoapObject request = new SoapObject(namespace, methodName);
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                request.addProperty(entry.getKey(), entry.getValue());
            }
        }
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        try {
            Log.e("Url soap handler", Url + " " + soapAction);
            new HttpTransportSE(Url, 120000).call(soapAction, envelope);
            return envelope;
        } catch (Exception e) {
            Log.e("soap handler", "SOAP call failed " + e.toString());
            return null;
        }
    }

    /**
     * Implemented by the screen passed as context. It receives the raw HTTP status of each
     * request, on the worker thread.
     */
    public interface ResponseCodeInterface {
        void getResponseCode(int responseCode);
    }
}
