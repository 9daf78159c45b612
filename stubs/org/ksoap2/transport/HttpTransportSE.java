/*
 * Stand-in for org.ksoap2.transport.HttpTransportSE of ksoap2-android, which no package registry
 * serves. call() posts the envelope over HTTP(S) with the SOAPAction header (SOAP 1.1) or the SOAP
 * 1.2 content type, and reads the reply into the envelope's bodyIn. A SOAP Fault in an error reply
 * (HTTP 500) is read like any reply; any other failed status throws.
 */
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpTransportSE {

    private final String url;
    private final int timeout;

    public HttpTransportSE(String url) {
        this(url, 20000);
    }

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException {
        if (soapAction == null) {
            soapAction = "\"\"";
        }
        byte[] request = envelope.write().getBytes(StandardCharsets.UTF_8);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setDoInput(true);
            // Only the method, the timeouts and the content headers are set here; ksoap2 also
            // sends User-Agent and "Accept-Encoding: gzip" and inflates a gzip reply, which this
            // stub does not.
            if (envelope.version == SoapEnvelope.VER12) {
                connection.setRequestProperty("Content-Type", "application/soap+xml;charset=utf-8");
            } else {
                connection.setRequestProperty("SOAPAction", soapAction);
                connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            }
            OutputStream out = connection.getOutputStream();
            out.write(request);
            out.close();

            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in == null) {
                throw new IOException("HTTP request failed, HTTP status: " + status);
            }
            byte[] reply = readAll(in);
            try {
                envelope.parse(new ByteArrayInputStream(reply));
            } catch (IOException e) {
                if (status >= 400) {
                    throw new IOException("HTTP request failed, HTTP status: " + status, e);
                }
                throw e;
            }
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, count);
        }
        in.close();
        return bytes.toByteArray();
    }
}
