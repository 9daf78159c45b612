package com.pellezo.power.utils;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * The app's upload client: files, with or without form fields, POSTed as multipart/form-data with
 * the bearer token. The HTTP status of each upload goes to the screen bound with onBindListener,
 * else to a context that implements ResponseCodeInterface.
 */
public class JsonServiceHandlerImage extends JsonServiceHandler {

    /** Bound by the screen that wants the response codes; the last bind wins. */
    private static ResponseCodeInterface boundListener = null;

    private final String Url;
    private File fileSend;
    private File filePan;
    private File fileGst;
    private File fileAadhar;
    private File fileShop;
    private File fileCancelCheque;

    public JsonServiceHandlerImage(String url, Context context) {
        super(context);
        this.Url = url;
    }

    /** One image, sent as "image" by ServiceDataMultipart. */
    public JsonServiceHandlerImage(String url, Context context, File fileSend) {
        this(url, context);
        this.fileSend = fileSend;
    }

    /**
     * The enrollment documents, in this order: PAN, GST, Aadhaar, shop photo, cancelled cheque.
     * Any of them may be null (not uploaded).
     */
    public JsonServiceHandlerImage(String url, Context context, File filePan, File fileGst, File fileAadhar, File fileShop, File fileCancelCheque) {
        this(url, context);
        this.filePan = filePan;
        this.fileGst = fileGst;
        this.fileAadhar = fileAadhar;
        this.fileShop = fileShop;
        this.fileCancelCheque = fileCancelCheque;
    }

    public static void onBindListener(ResponseCodeInterface listener) {
        boundListener = listener;
    }

    @Override
    void reportResponseCode(int responseCode) {
        ResponseCodeInterface listener = context instanceof ResponseCodeInterface ? (ResponseCodeInterface) context : boundListener;
        if (listener != null) {
            listener.getResponseCode(responseCode);
        }
    }

    /** Uploads the image (profile photo, challan copy) to the Sprint server. */
    public JSONObject ServiceDataMultipart() {
        Multipart multipart = new Multipart().file("image", fileSend);
        return sendForJson("POST", Url, true, "sprint", multipart.contentType(), multipart.build());
    }

    /**
     * Uploads the fields and the files to WPO; file i goes as "files[i]", so a missing (null) one
     * keeps the others at their place.
     */
    public JSONObject ServiceDataMultipart_1(boolean isAuthorised, Map<String, String> textParams, ArrayList<File> files) {
        Multipart multipart = new Multipart().fields(textParams);
        if (files != null) {
            for (int i = 0; i < files.size(); i++) {
                multipart.file("files[" + i + "]", files.get(i));
            }
        }
        return sendForJson("POST", Url, isAuthorised, "wpo", multipart.contentType(), multipart.build());
    }

    /**
     * Uploads the enrollment documents to the Sprint server under the names its reply uses:
     * "PAN", "GST", "aadhar", "shop_photo" and "cancel_cheque".
     */
    public JSONObject ServiceDataMultipart_check() {
        Multipart multipart = new Multipart()
                .file("PAN", filePan)
                .file("GST", fileGst)
                .file("aadhar", fileAadhar)
                .file("shop_photo", fileShop)
                .file("cancel_cheque", fileCancelCheque);
        return sendForJson("POST", Url, true, "sprint", multipart.contentType(), multipart.build());
    }

    /**
     * Implemented by the screen that uploads. It receives the raw HTTP status of each upload, on
     * the worker thread.
     */
    public interface ResponseCodeInterface {
        void getResponseCode(int responseCode);
    }
}
