/*
 * Checks the two calls of JsonServiceHandlerPost against a local MockWebServer under Robolectric.
 * ServiceSoap posts a SOAP envelope and returns the parsed response object, or null on a fault.
 * ServiceDataMultipart posts form-data, can send the token stored in "loginPreference" as a Bearer
 * header, and replaces that token with one the reply carries. Each test queues its reply before
 * calling, then reads the recorded request with takeRequest().
 */
package com.pellezo.power.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class JsonServiceHandlerPostTest {

    /**
     * Holds a result with two Row elements. The first has an empty Picked element, the second has
     * Picked "Yes".
     */
    private static final String SOAP_REPLY = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
            + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
            + "<GetPowerCustomerSODeliveryStatusResponse xmlns=\"http://tempuri.org/\">"
            + "<GetPowerCustomerSODeliveryStatusResult>"
            + "<Row><Salesid>SO-1</Salesid><Picked /></Row>"
            + "<Row><Salesid>SO-2</Salesid><Picked>Yes</Picked></Row>"
            + "</GetPowerCustomerSODeliveryStatusResult>"
            + "</GetPowerCustomerSODeliveryStatusResponse></soap:Body></soap:Envelope>";

    private MockWebServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void soapCallPostsTheMethodWithItsParametersAndReadsTheReplyRows() throws Exception {
        // The reply is served as SOAP 1.1 XML.
        server.enqueue(new MockResponse().setHeader("Content-Type", "text/xml; charset=utf-8").setBody(SOAP_REPLY));
        HashMap<String, String> params = new HashMap<>();
        params.put("Customercode", "C01");

        // The arguments are the URL, the parameters, the context, the namespace, the method name
        // and the SOAPAction header value. The call returns synchronously, so the request is
        // already recorded below.
        SoapObject reply = new JsonServiceHandlerPost(server.url("/Service.asmx").toString(), params, context,
                "http://tempuri.org/", "GetPowerCustomerSODeliveryStatus",
                "http://tempuri.org/GetPowerCustomerSODeliveryStatus").ServiceSoap();

        RecordedRequest request = server.takeRequest();
        assertEquals("http://tempuri.org/GetPowerCustomerSODeliveryStatus", request.getHeader("SOAPAction"));
        assertTrue(request.getHeader("Content-Type").startsWith("text/xml"));
        // Each map entry becomes a child element of the method element, and the envelope uses the
        // "v" prefix for its body.
        assertTrue(request.getBody().readUtf8().contains("<v:Body><GetPowerCustomerSODeliveryStatus xmlns=\"http://tempuri.org/\">"
                + "<Customercode>C01</Customercode></GetPowerCustomerSODeliveryStatus></v:Body>"));

        // Property 0 of the reply is the Result element, whose children are the Row objects.
        SoapObject rows = (SoapObject) reply.getProperty(0);
        assertEquals(2, rows.getPropertyCount());
        SoapObject first = (SoapObject) rows.getProperty(0);
        assertEquals("SO-1", first.getProperty("Salesid").toString());
        // An empty element reads "anyType{}", which the screens test for "no value".
        assertEquals("anyType{}", first.getProperty("Picked").toString());
        assertEquals("Yes", ((SoapObject) rows.getProperty(1)).getProperty("Picked").toString());
    }

    @Test
    public void soapFaultGivesNoReply() {
        // A 500 carrying a SOAP Fault stands for a server-side failure.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body><soap:Fault><faultcode>soap:Server</faultcode><faultstring>Server was unable to process request.</faultstring>"
                + "</soap:Fault></soap:Body></soap:Envelope>"));

        // Null parameters are accepted, and the method element is sent with no children.
        SoapObject reply = new JsonServiceHandlerPost(server.url("/Service.asmx").toString(), null, context,
                "http://tempuri.org/", "GetBackOrders", "http://tempuri.org/GetBackOrders").ServiceSoap();

        // A fault comes back as null rather than an exception, so callers must test for null.
        assertNull(reply);
    }

    @Test
    public void multipartCallCarriesTheStoredTokenReturnsTheReplyAndKeepsTheRefreshedToken() throws Exception {
        SharedPreferences login = context.getSharedPreferences("loginPreference", Context.MODE_PRIVATE);
        // commit() stores the token synchronously so the call can read it.
        login.edit().putString("token", "abc123").commit();
        server.enqueue(new MockResponse().setHeader("Authorization", "Bearer next456")
                .setBody("{\"success\":true,\"message\":\"Added to cart\"}"));
        HashMap<String, String> params = new HashMap<>();
        params.put("order_no", "SO-42");

        // With true, the stored token is sent as a Bearer Authorization header.
        JSONObject reply = new JsonServiceHandlerPost(server.url("/cart/reorder/add").toString(), params, context)
                .ServiceDataMultipart(true, "token");

        RecordedRequest request = server.takeRequest();
        assertEquals("Bearer abc123", request.getHeader("Authorization"));
        // The parameters go out as multipart/form-data with a generated boundary, one part per map
        // entry.
        assertTrue(request.getHeader("Content-Type").startsWith("multipart/form-data; boundary="));
        assertTrue(request.getBody().readUtf8().contains("Content-Disposition: form-data; name=\"order_no\"\r\n\r\nSO-42\r\n"));
        assertTrue(reply.getBoolean("success"));
        assertEquals("Added to cart", reply.getString("message"));
        // The reply's "Bearer next456" replaces "abc123", with the prefix stripped.
        assertEquals("next456", login.getString("token", ""));
    }

    @Test
    public void loginCallSendsNoTokenAndReturnsTheServersRefusal() throws Exception {
        context.getSharedPreferences("loginPreference", Context.MODE_PRIVATE).edit().putString("token", "old").commit();
        server.enqueue(new MockResponse().setResponseCode(401).setBody("{\"success\":false,\"error\":\"Invalid password\"}"));
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile_number", "9000000001");

        JSONObject reply = new JsonServiceHandlerPost(server.url("/loginmpos").toString(), params, context)
                .ServiceDataMultipart(false, "sprint");

        // With false, no Authorization header is sent even though a token is stored.
        assertNull(server.takeRequest().getHeader("Authorization"));
        // A 401 body is still parsed and returned as JSON, so the server's error text reaches the
        // caller.
        assertEquals("Invalid password", reply.getString("error"));
    }
}
