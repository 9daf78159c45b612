/*
 * Drives the old UPI collect flow end to end under Robolectric. open builds the payment screen by
 * way of the UPI-app check screen, and enterAndVerify types an id and waits for the gateway's name
 * lookup; each test then presses pay. UpiGateway answers the app's gateway calls from a local
 * HTTPS server and reroutes the JVM's default proxy selector and TLS socket factory until it is
 * closed, so every test opens it in try-with-resources next to Backend. Replies are set per method
 * before the screen opens, and the recorded requests are read afterwards to check what the app
 * sent.
 */
package com.pellezo.power.activities;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;
import com.pellezo.power.model.InvoiceDetailsModel;
import com.pellezo.power.services.UpiStatusEnquiryService;
import com.upi.merchanttoolkit.security.UPISecurity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import static com.pellezo.power.activities.Screens.next;
import static com.pellezo.power.activities.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * UPI collect request of the old UI: the bank's UPI gateway checks the customer's UPI id and sends
 * the collect request; the receipt is made only when the gateway accepted it.
 */
@RunWith(RobolectricTestRunner.class)
public class NewUpiPaymentActivityTest {

    /**
     * The Robolectric application; preferences are written through it and started services are
     * read from its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The old payment-mode screen's UPI choice, then "I have a UPI app". */
    private NewUpiPaymentActivity open() throws InterruptedException {
        // A customer session and a location fix are set up before any screen is built.
        Session.customer();
        Screens.gpsFix(12.97, 77.59);
        // Sets the amount, period and payment mode the flow reads. apply updates the in-memory
        // preferences at once, so the values are visible when the activity is built on the next
        // lines.
        app.getSharedPreferences("customerPreference", Context.MODE_PRIVATE).edit()
                .putString("total_paid_amount", "1180").putString("payment_for", app.getString(R.string.previous_month))
                .putString("payment_mode", app.getString(R.string.upi)).apply();
        // One invoice whose amounts equal the 1180 in the preferences and extras, passed to the
        // check screen as the parcelable "arrayList".
        InvoiceDetailsModel invoice = new InvoiceDetailsModel();
        invoice.setInvoiceNo("INV-1003");
        invoice.setInvoiceDate("2024-06-04");
        invoice.setInvoiceAmount("1180.00");
        invoice.setPayableAmount(1180);
        invoice.setPayableAmountPassed(1180);
        invoice.setFlag(1);
        ArrayList<InvoiceDetailsModel> invoices = new ArrayList<>();
        invoices.add(invoice);
        // setup runs create, start and resume, so the button exists and reacts to the click below.
        NewCheckUpiAppInstalledActivity check = Robolectric.buildActivity(NewCheckUpiAppInstalledActivity.class, new Intent(app, NewCheckUpiAppInstalledActivity.class)
                .putExtra("amount", "1180").putExtra("amount_passed", "1180").putExtra("latitude", "12.97").putExtra("longitude", "77.59")
                .putParcelableArrayListExtra("arrayList", invoices)).setup().get();
        check.findViewById(R.id.bt_have).performClick();
        // Resolves the screen started by the click as the NewUpiPaymentActivity under test.
        return next(check, NewUpiPaymentActivity.class);
    }

    /**
     * Types the id, presses verify, then waits for two things: that the gateway saw the lookup,
     * and that the name field no longer shows its earlier text. The request alone can arrive
     * before the reply is shown.
     */
    private static void enterAndVerify(NewUpiPaymentActivity upi, UpiGateway gateway) throws InterruptedException {
        ((EditText) upi.findViewById(R.id.et_edit)).setText("ravi@okbank");
        TextView name = upi.findViewById(R.id.tv_eg);
        String example = name.getText().toString();
        upi.findViewById(R.id.tv_verify).performClick();
        Wait.until(() -> !gateway.requests("checkMeVirtualAddress").isEmpty() && !name.getText().toString().equals(example));
    }

    /**
     * A verified id plus a SUCCESS collect reply must lead to the receipt call, the status-enquiry
     * service and the success screen. All three carry the second reply field, TRF-66120.
     */
    @Test
    public void acceptedCollectRequestMakesTheReceipt() throws Exception {
        try (Backend backend = Backend.start(); UpiGateway gateway = UpiGateway.start()) {
            // The verify reply carries the name RAVI KUMAR, which the screen must show in place of
            // its example text.
            gateway.reply("checkMeVirtualAddress", "YOUR_PG_MERCHANT_ID|ravi@okbank|RAVI KUMAR|VE");
            gateway.reply("meTransCollectSvc", "YOUR_PG_MERCHANT_ID|TRF-66120|UPI-8812|SUCCESS|Collect request sent");
            NewUpiPaymentActivity upi = open();
            enterAndVerify(upi, gateway);
            assertEquals("RAVI KUMAR", ((TextView) upi.findViewById(R.id.tv_eg)).getText().toString());
            upi.findViewById(R.id.button_pay).performClick();
            // Waits for both the receipt request and the success screen because both are asserted
            // below, and either may come first.
            Wait.until(() -> !backend.requestsTo("sprint/ReceiptCreation").isEmpty() && Screens.hasStarted(upi, MPinSuccessActivity.class));

            String collect = gateway.message("meTransCollectSvc");
            // In the decrypted collect message, the typed id and the amount 1180 must be adjacent
            // pipe-separated fields.
            assertTrue(collect, collect.contains("|ravi@okbank|1180|"));
            JSONObject receipt = new JSONObject(backend.requestsTo("sprint/ReceiptCreation").get(0).getBody().readUtf8());
            assertEquals("TRF-66120", receipt.getString("RRN"));
            // getNextStartedService takes the earliest service started and not yet taken, so the
            // status enquiry must be the first service started.
            assertEquals(UpiStatusEnquiryService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
            Intent success = started(upi);
            assertEquals(MPinSuccessActivity.class.getName(), success.getComponent().getClassName());
            assertEquals("TRF-66120", success.getStringExtra("transactionReferenceId"));
        }
    }

    /**
     * A FAILURE reply must show its own message text as a toast and send no receipt request.
     */
    @Test
    public void declinedCollectRequestMakesNoReceipt() throws Exception {
        try (Backend backend = Backend.start(); UpiGateway gateway = UpiGateway.start()) {
            gateway.reply("checkMeVirtualAddress", "YOUR_PG_MERCHANT_ID|ravi@okbank|RAVI KUMAR|VE");
            gateway.reply("meTransCollectSvc", "YOUR_PG_MERCHANT_ID|TRF-66121|UPI-8813|FAILURE|Collect request declined");
            NewUpiPaymentActivity upi = open();
            enterAndVerify(upi, gateway);
            upi.findViewById(R.id.button_pay).performClick();
            Wait.until(() -> "Collect request declined".equals(ShadowToast.getTextOfLatestToast()));

            assertEquals("Collect request declined", ShadowToast.getTextOfLatestToast());
            // Checked only after the toast, so the app has already handled the declined reply.
            assertTrue(backend.requestsTo("sprint/ReceiptCreation").isEmpty());
        }
    }

    /**
     * Verify on an empty field is refused at once. An id that the gateway answers with VN shows
     * "Not a valid UPI ID" and blocks pay.
     */
    @Test
    public void unknownUpiIdCannotBePaid() throws Exception {
        try (Backend backend = Backend.start(); UpiGateway gateway = UpiGateway.start()) {
            gateway.reply("checkMeVirtualAddress", "YOUR_PG_MERCHANT_ID|ravi@okbank|NA|VN");
            NewUpiPaymentActivity upi = open();
            // The empty-field toast is asserted with no wait, so the refusal must happen within
            // the click.
            upi.findViewById(R.id.tv_verify).performClick();
            assertEquals("UID field can't be empty.", ShadowToast.getTextOfLatestToast());
            enterAndVerify(upi, gateway);
            assertEquals("Not a valid UPI ID", ((TextView) upi.findViewById(R.id.tv_eg)).getText().toString());
            upi.findViewById(R.id.button_pay).performClick();

            // Pay is refused on the click itself because the id did not verify.
            assertEquals("UPI ID not verified, click on VERIFY button and the PAY", ShadowToast.getTextOfLatestToast());
            // The gateway must receive no collect call at all.
            assertTrue(gateway.requests("meTransCollectSvc").isEmpty());
        }
    }

    /**
     * Stands in for the bank's UPI gateway (https://upitest.hdfcbank.com/upi/...), which the app
     * names itself: while it runs, the JVM reaches that host through this local server (as an
     * HTTPS proxy with a certificate made for the host), so nothing leaves this machine. Replies
     * are written in the toolkit's message form; a method without a reply gets a 500.
     */
    static final class UpiGateway extends Dispatcher implements AutoCloseable {
        /**
         * Only URIs for this host go through the local server; every other host keeps its earlier
         * proxy choice.
         */
        private static final String HOST = "upitest.hdfcbank.com";
        private final MockWebServer server = new MockWebServer();
        /**
         * Encrypted reply bodies keyed by method name, which is the path after /upi/. The map is
         * concurrent because the server's threads read it while the test thread writes.
         */
        private final Map<String, String> replies = new ConcurrentHashMap<>();
        /**
         * Every request except CONNECT, in arrival order. It is copy-on-write so the test thread
         * can iterate while the server thread adds.
         */
        private final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
        /**
         * The JVM-wide defaults captured when the gateway is constructed, put back by close. Until
         * close runs, later connections in the same JVM still use this gateway's routing.
         */
        private final ProxySelector previousProxies = ProxySelector.getDefault();
        private final SSLSocketFactory previousSockets = HttpsURLConnection.getDefaultSSLSocketFactory();

        /**
         * Starts the server with a fresh certificate for the host, makes default
         * HttpsURLConnection sockets trust only that certificate, and routes the host through the
         * server as an HTTP proxy. The server must be started before its port is read for the
         * proxy address.
         */
        static UpiGateway start() throws Exception {
            UpiGateway gateway = new UpiGateway();
            KeyStore keys = hostKey();
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, "gateway".toCharArray());
            SSLContext serverTls = SSLContext.getInstance("TLS");
            serverTls.init(keyManagers.getKeyManagers(), null, null);
            // With tunnelProxy set to true, the server first accepts a plain CONNECT and switches
            // to TLS afterwards, which is how an HTTPS client reaches a host through a proxy.
            gateway.server.useHttps(serverTls.getSocketFactory(), true);
            // The gateway is its own dispatcher, so peek and dispatch decide each response.
            gateway.server.setDispatcher(gateway);
            gateway.server.start();

            // A trust store holding only the new certificate. load(null, null) initializes an
            // empty store, which is required before entries can be set.
            KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
            trusted.load(null, null);
            Certificate certificate = keys.getCertificate("gateway");
            trusted.setCertificateEntry("gateway", certificate);
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(trusted);
            SSLContext clientTls = SSLContext.getInstance("TLS");
            clientTls.init(null, trust.getTrustManagers(), null);
            // Replaces the process-wide default factory. Until close, every HttpsURLConnection
            // opened afterwards, for any host, trusts only this certificate.
            HttpsURLConnection.setDefaultSSLSocketFactory(clientTls.getSocketFactory());
            final Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("localhost", gateway.server.getPort()));
            final ProxySelector others = gateway.previousProxies;
            ProxySelector.setDefault(new ProxySelector() {
                @Override
                public List<Proxy> select(URI uri) {
                    // For example, a URI for the gateway host goes through the local proxy. Any
                    // other URI goes to the earlier selector, or is sent directly when there was
                    // none.
                    if (HOST.equals(uri.getHost())) return Collections.singletonList(proxy);
                    return others != null ? others.select(uri) : Collections.singletonList(Proxy.NO_PROXY);
                }

                // Failures are not reported anywhere and nothing is retried.
                @Override
                public void connectFailed(URI uri, SocketAddress address, IOException e) {
                }
            });
            return gateway;
        }

        /** A key pair and certificate for the gateway's host name, made by the JDK's keytool. */
        private static KeyStore hostKey() throws Exception {
            // Only a unique temp path is wanted, so the file is deleted right away; keytool would
            // reject an existing empty file as a keystore.
            File store = Files.createTempFile("upi-gateway", ".p12").toFile();
            store.delete();
            // Generates an RSA 2048 key valid for two days. The host is both the common name and a
            // DNS subject alternative name, which hostname verification checks. The password
            // "gateway" protects both store and key.
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "gateway",
                    "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=" + HOST, "-ext", "SAN=dns:" + HOST,
                    "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", "gateway", "-keypass", "gateway")
                    .redirectErrorStream(true).start();
            // Draining the merged output before waitFor keeps keytool from blocking on a full
            // pipe.
            keytool.getInputStream().readAllBytes();
            // Any non-zero exit aborts start before the server is set up.
            if (keytool.waitFor() != 0) throw new IOException("keytool failed");
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keys.load(in, "gateway".toCharArray());
            }
            // The file is removed once the keystore is held in memory.
            store.delete();
            return keys;
        }

        /** The gateway's plain reply to a method; it goes out encrypted by the toolkit. */
        void reply(String method, String message) throws Exception {
            // Stores the reply encrypted under the same key string that message uses to decrypt.
            // Setting a method twice keeps only the later reply.
            replies.put(method, new UPISecurity().encrypt(message, "YOUR_UPI_ENCRYPTION_KEY"));
        }

        /**
         * Keeps the recorded requests whose path is exactly /upi/<method>, in arrival order.
         * Returns a new list, empty when none matched.
         */
        List<RecordedRequest> requests(String method) {
            List<RecordedRequest> to = new ArrayList<>();
            for (RecordedRequest request : requests) if (request.getPath().equals("/upi/" + method)) to.add(request);
            return to;
        }

        /** The plain message the app sent to a method. */
        String message(String method) throws Exception {
            // Reads only the first request to the method and throws IndexOutOfBoundsException if
            // there was none. readUtf8 drains the recorded body, so a second read of the same
            // request gives an empty string.
            JSONObject body = new JSONObject(requests(method).get(0).getBody().readUtf8());
            return new UPISecurity().decrypt(body.getString("requestMsg"), "YOUR_UPI_ENCRYPTION_KEY");
        }

        @Override
        public MockResponse peek() {
            // Answers the server's look-ahead with the same TLS-upgrade policy as the CONNECT
            // reply.
            return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
        }

        @Override
        public MockResponse dispatch(RecordedRequest request) {
            // The proxy's CONNECT gets an empty 200, then the socket turns to TLS with the host
            // certificate. The CONNECT is not recorded, so requests sees only the app's calls.
            if ("CONNECT".equals(request.getMethod())) {
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }
            requests.add(request);
            // For example, the path /upi/meTransCollectSvc looks up the reply stored for
            // meTransCollectSvc.
            String reply = replies.get(request.getPath().replace("/upi/", ""));
            return reply == null ? new MockResponse().setResponseCode(500) : new MockResponse().setBody(reply);
        }

        @Override
        public void close() throws IOException {
            // Puts back the saved selector and factory before shutting the server down, so no
            // later connection is routed to a closed port.
            ProxySelector.setDefault(previousProxies);
            HttpsURLConnection.setDefaultSSLSocketFactory(previousSockets);
            server.shutdown();
        }
    }
}
