/*
 * Opens NewUINewCustomerAxaptaOrdersDetailsActivity with one invoiced order and a status map, then
 * waits for the rows that network replies fill in. The tests check the multipart bodies sent to
 * the invoice-list, track, invoice-id and file-path paths, each field matched as name="x" followed
 * by a blank line and its value. They also check the DownloadManager request built from those
 * replies and the Open action after the completion broadcast. In the insurance app they check
 * closing a claim through saveClaimStatus, and insuranceCompany must edit the stored user before
 * open runs.
 */
package com.pellezo.power.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;
import com.pellezo.power.model.CompletedOrderPartsModel;
import com.pellezo.power.model.OrderHistoryListModel;
import com.pellezo.power.utils.Util;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;

import static com.pellezo.power.activities.CatalogueTestSupport.withText;
import static com.pellezo.power.activities.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One order of the new UI's order list (NewUIOrderHistoryAct, reached from the drawer's "My
 * Orders" with from=CompletedOrdersMobility): its parts, each invoice with its track, and the
 * invoice PDF handed to the DownloadManager; in the insurance app, closing a claim order as
 * delivered.
 */
@RunWith(RobolectricTestRunner.class)
public class NewUINewCustomerAxaptaOrdersDetailsActivityTest {

    /**
     * answer replaces one path's reply; requestsTo returns the recorded request bodies.
     */
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void logIn() {
        // The stored user that insuranceCompany edits is written here, before each test.
        Session.customer();
    }

    /** An order row the way NewUIOrderHistoryAct reads it from CompletedOrder. */
    private static OrderHistoryListModel order() {
        OrderHistoryListModel order = new OrderHistoryListModel();
        order.setId("871");
        // The row id 871 is what the invoice list sends as order_id, unlike the SO number.
        order.setOrderRowId(871);
        order.setOrderID("SO-24-00871");
        order.setOrderCreatedDate("05/06/2024");
        order.setOrderStatus("Invoiced");
        order.setOrderStatusId(5);
        order.setOrderStatusCode("invoiced");
        order.setOrderAmount("1500.00");
        order.setCustomerCode("C10021");
        order.setCustomerName("Sri Auto");
        order.setMyTvsClaimID("");
        // An empty invoice URL hides the order's own download link; the own-invoice test sets one
        // to show layout_download.
        order.setInvoiceUrl("");
        CompletedOrderPartsModel part = new CompletedOrderPartsModel();
        part.setPartName("Brake Shoe Set");
        part.setPartNumber("BRK-2201");
        part.setQuantity("2");
        part.setTotalPrice("900.00");
        part.setPrimary_warehouse(1);
        part.setWarehouse_name("Chennai");
        ArrayList<CompletedOrderPartsModel> parts = new ArrayList<>();
        parts.add(part);
        order.setArrayListCompletedOrderPartsModel(parts);
        return order;
    }

    private ActivityController<NewUINewCustomerAxaptaOrdersDetailsActivity> open(OrderHistoryListModel order) {
        // Status names keyed by status id, passed as a serializable HashMap extra.
        HashMap<Integer, String> statuses = new HashMap<>();
        statuses.put(1, "Order Created");
        statuses.put(7, "Invoiced");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewUINewCustomerAxaptaOrdersDetailsActivity.class)
                .putExtra("from", "CompletedOrdersMobility")
                .putExtra("mobility_order_status", statuses)
                .putExtra("OrderHistoryListModel", order);
        // setup() runs the full lifecycle; the controller is returned so a test can reach the
        // activity.
        return Robolectric.buildActivity(NewUINewCustomerAxaptaOrdersDetailsActivity.class, intent).setup();
    }

    @Test
    public void showsPartsAndTrackAndDownloadsTheInvoicePdf() throws Exception {
        // Only the file path is overridden; the invoice row and track row come from the backend's
        // replies for those paths.
        backend.answer("sprint/getFilePath", 200, "{\"success\": true, \"file_path\": \"https://files.example/invoices/INV-24-05531.pdf\"}");
        NewUINewCustomerAxaptaOrdersDetailsActivity activity = open(order()).get();
        View root = activity.getWindow().getDecorView();
        // Invoice rows arrive asynchronously, so the test waits for the download label.
        Wait.until(() -> withText(root, "Download Invoice") != null);

        assertEquals("SO-24-00871", text(activity, R.id.tv_order_id_holder));
        assertEquals("Invoiced", text(activity, R.id.tv_status_holder));
        assertEquals("Parts Ordered - 1", text(activity, R.id.tv_count));
        assertNotNull(withText(root, "Brake Shoe Set"));
        String invoices = backend.requestsTo("wpo/api/invoicedItemList").get(0).getBody().readUtf8();
        // order_id carries the row id 871, not SO-24-00871.
        assertTrue(invoices, invoices.contains("name=\"order_id\"\r\n\r\n871\r\n"));
        assertNotNull(withText(root, "INV-24-05531"));
        String track = backend.requestsTo("wpo/sales/invoice/list").get(0).getBody().readUtf8();
        // The track is looked up by order number together with the customer code.
        assertTrue(track, track.contains("name=\"sales_id\"\r\n\r\nSO-24-00871\r\n"));
        assertTrue(track, track.contains("name=\"customer_code\"\r\n\r\nC10021\r\n"));
        assertNotNull(withText(root, "On 10-06-2024 | 04:40 PM"));
        assertNotNull(withText(root, "Shipped"));

        // The tap goes to the third ancestor of the label, the row that owns the click.
        Screens.tap((View) withText(root, "Download Invoice").getParent().getParent().getParent());
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // The download is queued only after two requests in a row: getInvoiceID, then getFilePath.
        Wait.until(() -> shadowOf(downloads).getRequestCount() == 1);

        String invoiceId = backend.requestsTo("wpo/api/getInvoiceID").get(0).getBody().readUtf8();
        assertTrue(invoiceId, invoiceId.contains("name=\"invoice_id\"\r\n\r\nINV-24-05531\r\n"));
        assertTrue(invoiceId, invoiceId.contains("name=\"company_id\"\r\n\r\n1\r\n"));
        String filePath = backend.requestsTo("sprint/getFilePath").get(0).getBody().readUtf8();
        assertTrue(filePath, filePath.contains("name=\"mode\"\r\n\r\ninvoice\r\n"));
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(0));
        assertEquals("https://files.example/invoices/INV-24-05531.pdf", request.getUri().toString());
        // The title is the order number, a dash and the invoice id, plus .PDF, giving
        // SO-24-00871-INV-24-05531.PDF; the file lands in Download.
        assertEquals("SO-24-00871-INV-24-05531.PDF", request.getTitle());
        assertTrue(request.getDestination().toString().endsWith("/Download/SO-24-00871-INV-24-05531.PDF"));

        // The completion broadcast turns the row into the file name with an Open action.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        Wait.until(() -> withText(root, "Open") != null);
        assertNotNull(withText(root, "SO-24-00871-INV-24-05531.PDF"));
        withText(root, "Open").performClick();
        // Open starts an ACTION_VIEW for the PDF with the application/pdf type.
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        assertTrue(viewer.getData().toString().endsWith("SO-24-00871-INV-24-05531.PDF"));
    }

    @Test
    public void anInvoiceWithoutFileIsNotAvailableAndNothingIsDownloaded() throws Exception {
        // When the invoice id lookup fails, the chain stops: a toast shows, no file path is
        // requested and nothing is queued.
        backend.answer("wpo/api/getInvoiceID", 200, "{\"success\": false, \"message\": \"Invoice not generated\"}");
        NewUINewCustomerAxaptaOrdersDetailsActivity activity = open(order()).get();
        View root = activity.getWindow().getDecorView();
        Wait.until(() -> withText(root, "Download Invoice") != null);

        Screens.tap((View) withText(root, "Download Invoice").getParent().getParent().getParent());
        Wait.until(() -> ShadowToast.showedToast("Currently Not Available"));

        assertTrue(ShadowToast.showedToast("Currently Not Available"));
        assertTrue(backend.requestsTo("sprint/getFilePath").isEmpty());
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(downloads).getRequestCount());
    }

    @Test
    public void theOrdersOwnInvoiceFileIsFetchedFromThePaymentPathOfThisServer() throws Exception {
        OrderHistoryListModel order = order();
        // Only the path from payment/ onward is kept and put under Util.DOMAIN_WPO, so this URL
        // becomes DOMAIN_WPO + payment/invoice/871/INV-24-05531/pdf.
        order.setInvoiceUrl("https://shop.example/payment/invoice/871/INV-24-05531/pdf");
        NewUINewCustomerAxaptaOrdersDetailsActivity activity = open(order).get();
        View download = activity.findViewById(R.id.layout_download);
        assertEquals(View.VISIBLE, download.getVisibility());

        // No network step comes first, so the request is read without waiting.
        download.performClick();

        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // The title uses the row id, giving SO-24-00871-871.PDF.
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(0));
        assertEquals(Util.DOMAIN_WPO + "payment/invoice/871/INV-24-05531/pdf", request.getUri().toString());
        assertEquals("SO-24-00871-871.PDF", request.getTitle());
    }

    /** The logged-in customer's group is an insurance company (the insurance app). */
    private static void insuranceCompany() throws Exception {
        // This rewrites the stored user_model JSON and throws if the customer, group or group-type
        // objects are missing; commit makes the change visible before open reads it.
        SharedPreferences login = RuntimeEnvironment.getApplication().getSharedPreferences("loginPreference", Context.MODE_PRIVATE);
        JSONObject user = new JSONObject(login.getString("user_model", ""));
        user.getJSONObject("customer").getJSONObject("customer_group").getJSONObject("customer_group_type").put("is_insurance_company", 1);
        login.edit().putString("user_model", user.toString()).commit();
    }

    @Test
    public void anInsuranceClaimOrderIsClosedAsDelivered() throws Exception {
        insuranceCompany();
        OrderHistoryListModel order = order();
        order.setMyTvsClaimID("CLM-24-0091");
        order.setMyTvsClaimDate("01/06/2024");
        // An open claim status with no approver keeps the delivered card visible.
        order.setClaimStatus(false);
        order.setApprovedBy("");
        // The temporary order number is what saveClaimStatus sends as order_no.
        order.setTempMyTVSOrderNumber("MT-24-0412");
        ActivityController<NewUINewCustomerAxaptaOrdersDetailsActivity> controller = open(order);
        NewUINewCustomerAxaptaOrdersDetailsActivity activity = controller.get();
        View card = activity.findViewById(R.id.cv_bottom);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("CLM-24-0091", text(activity, R.id.tv_claim_no));

        activity.findViewById(R.id.bt_delivered_confirm).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // bt1 is the confirm dialog's yes; the request is sent only after it.
        confirm.findViewById(R.id.bt1).performClick();
        // The card hides once the close succeeds.
        Wait.until(() -> card.getVisibility() == View.GONE);

        String sent = backend.requestsTo("wpo/saveClaimStatus").get(0).getBody().readUtf8();
        // customer_id comes from the activity's own customerPreference.
        assertTrue(sent, sent.contains("name=\"customer_id\"\r\n\r\n" + activity.customerPreference.getString("customer_id", "") + "\r\n"));
        assertTrue(sent, sent.contains("name=\"order_no\"\r\n\r\nMT-24-0412\r\n"));
        assertEquals(View.GONE, card.getVisibility());
        // Back tells the order list to reload.
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aFailedClaimCloseKeepsTheClaimOpen() throws Exception {
        insuranceCompany();
        OrderHistoryListModel order = order();
        order.setMyTvsClaimID("CLM-24-0091");
        order.setClaimStatus(false);
        order.setApprovedBy("");
        order.setTempMyTVSOrderNumber("MT-24-0412");
        // A refused close must leave the claim untouched.
        backend.answer("wpo/saveClaimStatus", 200, "{\"success\": false, \"message\": \"Order not delivered\"}");
        NewUINewCustomerAxaptaOrdersDetailsActivity activity = open(order).get();
        View card = activity.findViewById(R.id.cv_bottom);

        activity.findViewById(R.id.bt_delivered_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt1).performClick();
        // The card stays visible in this case, so the wait is on the sent request and the hidden
        // spinner instead.
        Wait.until(() -> !backend.requestsTo("wpo/saveClaimStatus").isEmpty()
                && activity.findViewById(R.id.layout_loading_item).getVisibility() == View.GONE);

        assertEquals(View.VISIBLE, card.getVisibility());
        activity.onBackPressed();
        // RESULT_CANCELED tells the order list there is nothing to reload.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
