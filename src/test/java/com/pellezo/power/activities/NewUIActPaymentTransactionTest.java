/*
 * Drives the receipts list and the receipt details screen under Robolectric against a local fake
 * backend. It checks the request the list sends, the extras a tapped row hands to the details
 * screen, the date-range filter round trip, and the PDF download with its permission and not-found
 * paths. logIn sets a customer session and snapshots the process-wide HTTPS defaults before each
 * test, and restoreHttps writes them back afterwards, because httpsFileServer replaces the default
 * socket factory for the whole JVM. openReceipts and openDetails build the two screens with the
 * intents the app's own navigation uses. Each test opens its Backend in try-with-resources, so its
 * close runs even when an assertion fails.
 */
package com.pellezo.power.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static com.pellezo.power.activities.CatalogueTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The customer's receipts in the new UI: the drawer's "Transactions" link (BaseDrawerActivity
 * menuIntent, from=CompletedReceipts) lists the receipts of the last 15 days over SOAP, a row opens
 * the receipt's details, and the details screen downloads the receipt PDF.
 */
@RunWith(RobolectricTestRunner.class)
public class NewUIActPaymentTransactionTest {

    /**
     * Process-wide HTTPS defaults as they were before the test, captured in logIn and written back
     * in restoreHttps.
     */
    private SSLSocketFactory defaultSocketFactory;
    private HostnameVerifier defaultHostnameVerifier;

    /**
     * Runs before every test: the session must exist before any screen is built, and the HTTPS
     * defaults are saved before httpsFileServer can overwrite them.
     */
    @Before
    public void logIn() {
        Session.customer();
        defaultSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        defaultHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
    }

    /**
     * Runs after every test, pass or fail, so a test-only socket factory never carries over into
     * later tests in the same JVM.
     */
    @After
    public void restoreHttps() {
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultSocketFactory);
        HttpsURLConnection.setDefaultHostnameVerifier(defaultHostnameVerifier);
    }

    /**
     * Builds the receipts list with the drawer link's extra, then blocks until the item count
     * label has text, meaning the first history answer has been shown; tests that read tv_items or
     * the list rely on this wait.
     */
    private NewUIActPaymentTransaction openReceipts() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewUIActPaymentTransaction.class)
                .putExtra("from", "CompletedReceipts");
        NewUIActPaymentTransaction activity = Robolectric.buildActivity(NewUIActPaymentTransaction.class, intent).setup().get();
        Wait.until(() -> activity.tv_items.getText().length() > 0);
        return activity;
    }

    @Test
    public void listsTheLastFifteenDaysReceiptsAndOpensOne() throws Exception {
        try (Backend backend = Backend.start()) {
            NewUIActPaymentTransaction activity = openReceipts();

            // Index 0 is the initial history fetch, the first request recorded on that path in
            // this test.
            RecordedRequest request = backend.requestsTo("tvs/Service.asmx").get(0);
            assertEquals("http://tempuri.org/GetPartsmartPaymentHistory", request.getHeader("SOAPAction"));
            String body = request.getBody().readUtf8();
            // The expected range is recomputed with the same dd/MM/yyyy pattern: today minus 15
            // calendar days as the start, today as the end.
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
            Calendar from = Calendar.getInstance();
            from.add(Calendar.DAY_OF_YEAR, -15);
            assertTrue(body, body.contains("<Fromdate>" + format.format(from.getTime()) + "</Fromdate>"));
            assertTrue(body, body.contains("<Todate>" + format.format(Calendar.getInstance().getTime()) + "</Todate>"));
            assertTrue(body, body.contains("<Customercode>" + activity.customerPreference.getString("customer_code", "") + "</Customercode>"));
            // The backend's canned history answer holds three receipts, and the label joins that
            // count with fixed text.
            assertEquals("3 Transactions Listing", activity.tv_items.getText().toString());

            RecyclerView list = activity.findViewById(R.id.recycler_view);
            // Position 1 is the second row; the extras asserted below show it carries that
            // receipt's id, paid amount and dash-separated date.
            Screens.tap(list.findViewHolderForAdapterPosition(1).itemView);

            // getNextStartedActivity removes the intent from Robolectric's queue, so a second call
            // would not return it again.
            Intent details = shadowOf(activity).getNextStartedActivity();
            assertEquals(NewUINewCustomerTransactionDetailsActivity.class.getName(), details.getComponent().getClassName());
            assertEquals("CompletedReceipts", details.getStringExtra("from"));
            assertEquals("RCPT-240608", details.getStringExtra("transactionID"));
            assertEquals("2750.50", details.getStringExtra("paidAmount"));
            assertEquals("08-06-2024", details.getStringExtra("date"));
        }
    }

    @Test
    public void searchFiltersByReceiptNumberOnlyFromFourCharacters() throws Exception {
        try (Backend backend = Backend.start()) {
            NewUIActPaymentTransaction activity = openReceipts();
            EditText search = activity.findViewById(R.id.et_search);
            RecyclerView list = activity.findViewById(R.id.recycler_view);

            // A four-character query filters by receipt number: only one of the three receipts
            // contains it, and the label count follows the filtered list.
            search.setText("0608");
            assertEquals("1 Transactions Listing", activity.tv_items.getText().toString());
            assertEquals(1, list.getAdapter().getItemCount());

            // At three characters no filter applies, so all three rows are listed again instead of
            // the matches for the shorter text.
            search.setText("060");
            assertEquals(3, list.getAdapter().getItemCount());
        }
    }

    @Test
    public void aFilteredRangeIsFetchedAndAnEmptyOneFallsBackToFifteenDays() throws Exception {
        try (Backend backend = Backend.start()) {
            NewUIActPaymentTransaction activity = openReceipts();
            // The filter icon starts the filter screen, which is expected to answer through an
            // activity result.
            activity.findViewById(R.id.iv_filter).performClick();
            Intent filter = shadowOf(activity).getNextStartedActivity();
            assertEquals(OrderHistoryFilterActivity.class.getName(), filter.getComponent().getClassName());

            // receiveResult delivers the filter screen's answer as if the user had picked a range;
            // the screen must refetch with exactly those dates.
            shadowOf(activity).receiveResult(filter, Activity.RESULT_OK,
                    new Intent().putExtra("fromDate", "01/05/2024").putExtra("toDate", "31/05/2024"));
            // Each delivered result triggers a new call, so the request count grows to 2 and then
            // to 3; waiting on the count keeps the test from reading a body before it is recorded.
            Wait.until(() -> backend.requestsTo("tvs/Service.asmx").size() >= 2);
            String body = backend.requestsTo("tvs/Service.asmx").get(1).getBody().readUtf8();
            assertTrue(body, body.contains("<Fromdate>01/05/2024</Fromdate>") && body.contains("<Todate>31/05/2024</Todate>"));

            // Empty dates mean no range was chosen, so the screen falls back to its default window
            // and only the end date, today, is asserted.
            shadowOf(activity).receiveResult(filter, Activity.RESULT_OK,
                    new Intent().putExtra("fromDate", "").putExtra("toDate", ""));
            Wait.until(() -> backend.requestsTo("tvs/Service.asmx").size() >= 3);
            body = backend.requestsTo("tvs/Service.asmx").get(2).getBody().readUtf8();
            String today = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(Calendar.getInstance().getTime());
            assertTrue(body, body.contains("<Todate>" + today + "</Todate>"));
        }
    }

    /**
     * Opens the details screen directly, so the download tests do not depend on the history answer
     * or on tapping a list row.
     */
    private NewUINewCustomerTransactionDetailsActivity openDetails() {
        // The extras the receipts list puts for its row.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewUINewCustomerTransactionDetailsActivity.class)
                .putExtra("from", "CompletedReceipts")
                .putExtra("transactionID", "RCPT-240601")
                .putExtra("paidAmount", "1500.00")
                .putExtra("date", "01-06-2024");
        // setup() runs create, start and resume, so the views can be found and clicked as soon as
        // this returns.
        return Robolectric.buildActivity(NewUINewCustomerTransactionDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void downloadsTheReceiptPdfAndOffersToOpenIt() throws Exception {
        // A short body that starts with the PDF header; the saved file is later compared byte for
        // byte against it.
        byte[] pdf = "%PDF-1.4 receipt RCPT-240601".getBytes(StandardCharsets.US_ASCII);
        // Two servers: Backend answers the call that resolves a receipt to a file URL, and the
        // HTTPS MockWebServer serves the file itself at that URL.
        try (Backend backend = Backend.start(); MockWebServer files = httpsFileServer()) {
            // Only one response is queued, so a second download in this test would get no answer.
            files.enqueue(new MockResponse().setBody(new okio.Buffer().write(pdf)));
            // getFilePath returns the local file server's own URL, which makes the screen download
            // from that server.
            backend.answer("sprint/getFilePath", 200,
                    "{\"success\": true, \"file_path\": \"" + files.url("/receipts/RCPT-240601.pdf") + "\"}");
            NewUINewCustomerTransactionDetailsActivity activity = openDetails();
            assertEquals("RCPT-240601", ((TextView) activity.findViewById(R.id.tv_id_details_new)).getText().toString());

            activity.findViewById(R.id.row_statement_brouchers_download_item).performClick();
            // Expected location: a fixed folder under external storage, with the file named after
            // the receipt id plus .pdf.
            File saved = new File(Environment.getExternalStorageDirectory(), "PARTSMART_PDF/RCPT-240601.pdf");
            // The toast is the signal that the file was written, so the file is not read before
            // this wait ends.
            Wait.until(() -> ShadowToast.showedToast("File save to " + saved + " folder"));

            String sent = backend.requestsTo("sprint/getFilePath").get(0).getBody().readUtf8();
            // The call is sent as a multipart form: each field's value follows its name, a CRLF
            // pair and a blank line, and ends with CRLF.
            assertTrue(sent, sent.contains("name=\"id\"\r\n\r\nRCPT-240601\r\n"));
            assertTrue(sent, sent.contains("name=\"mode\"\r\n\r\nreceipt\r\n"));
            // takeRequest confirms the screen fetched exactly the path that getFilePath returned.
            assertEquals("/receipts/RCPT-240601.pdf", files.takeRequest().getPath());
            assertEquals(new String(pdf, StandardCharsets.US_ASCII), new String(Files.readAllBytes(saved.toPath()), StandardCharsets.US_ASCII));
            assertTrue(ShadowToast.showedToast("File save to " + saved + " folder"));

            // Tapping View must fire an ACTION_VIEW intent typed application/pdf that points at
            // the saved file's path.
            withText(activity.getWindow().getDecorView(), "View ").performClick();
            Intent viewer = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, viewer.getAction());
            assertEquals("application/pdf", viewer.getType());
            assertEquals(saved.getPath(), viewer.getData().getPath());
        }
    }

    @Test
    public void noFileForTheReceiptSaysSoAndDownloadsNothing() throws Exception {
        try (Backend backend = Backend.start()) {
            // A success:false answer means the receipt has no file, and no file server is started
            // because no download may happen.
            backend.answer("sprint/getFilePath", 200, "{\"success\": false, \"message\": \"File not found\"}");
            NewUINewCustomerTransactionDetailsActivity activity = openDetails();

            activity.findViewById(R.id.row_statement_brouchers_download_item).performClick();
            Wait.until(() -> ShadowToast.showedToast("Currently Not Available"));

            assertTrue(ShadowToast.showedToast("Currently Not Available"));
            // Not even the download folder may be created when there is nothing to download.
            assertFalse(new File(Environment.getExternalStorageDirectory(), "PARTSMART_PDF").exists());
            // The loading overlay must be hidden again after the failure.
            assertEquals(View.GONE, activity.findViewById(R.id.layout_loading_item).getVisibility());
        }
    }

    @Test
    public void withoutStoragePermissionTheDownloadAsksForItFirst() throws Exception {
        try (Backend backend = Backend.start()) {
            // Unlike openDetails, this passes no amount or date extras; only the id matters for
            // the download request.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewUINewCustomerTransactionDetailsActivity.class)
                    .putExtra("from", "CompletedReceipts").putExtra("transactionID", "RCPT-240601");
            // Both storage permissions are denied before the screen is built, so the click takes
            // the permission-request path.
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            NewUINewCustomerTransactionDetailsActivity activity =
                    Robolectric.buildActivity(NewUINewCustomerTransactionDetailsActivity.class, intent).setup().get();

            activity.findViewById(R.id.row_statement_brouchers_download_item).performClick();

            // A permission request was made and nothing reached the backend: the download waits
            // for the user's answer.
            assertNotNull(shadowOf(activity).getLastRequestedPermission());
            assertTrue(backend.requestsTo("sprint/getFilePath").isEmpty());
        }
    }

    @Test
    public void grantingStoragePermissionStartsTheDownload() throws Exception {
        try (Backend backend = Backend.start()) {
            // The not-found answer keeps the test short: its toast proves the request ran after
            // the grant.
            backend.answer("sprint/getFilePath", 200, "{\"success\": false, \"message\": \"File not found\"}");
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            NewUINewCustomerTransactionDetailsActivity activity = openDetails();
            Screens.tap(activity.findViewById(R.id.row_statement_brouchers_download_item));

            // The user allows both in the permission dialog.
            ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
            // The permissions are granted at the application level as well as reported to the
            // callback, so any later permission check inside the screen also sees them as granted.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
            Wait.until(() -> ShadowToast.showedToast("Currently Not Available"));

            String sent = backend.requestsTo("sprint/getFilePath").get(0).getBody().readUtf8();
            assertTrue(sent, sent.contains("name=\"id\"\r\n\r\nRCPT-240601\r\n"));
        }
    }

    /**
     * A local HTTPS server for the receipt files (the screen downloads them over HTTPS only),
     * with the self-signed localhost certificate of localhost.p12 (made with keytool -genkeypair
     * -ext SAN=dns:localhost,ip:127.0.0.1, password "changeit"), trusted for this test.
     */
    private MockWebServer httpsFileServer() throws Exception {
        char[] password = "changeit".toCharArray();
        // The PKCS12 store holds both the server's key pair and its certificate, so the same store
        // feeds the key manager on the server side and the trust manager on the client side.
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = getClass().getResourceAsStream("localhost.p12")) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Trusting the store's own certificate is what lets the screen's HttpsURLConnection accept
        // the self-signed server.
        trust.init(keyStore);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        // Set as the JVM-wide default, which is why restoreHttps must put the saved factory back.
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
        MockWebServer server = new MockWebServer();
        // false: the server does not act as a tunnelling proxy.
        server.useHttps(context.getSocketFactory(), false);
        // Started before returning, so url() can report the bound port.
        server.start();
        return server;
    }
}
