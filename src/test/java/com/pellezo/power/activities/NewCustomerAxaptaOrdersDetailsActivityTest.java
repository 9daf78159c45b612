/*
 * Tests the order detail screen in two modes chosen by the "from" extra. Each test passes seven
 * order statuses, with 7 set to "Invoiced", and an order with two parts, then sets up the activity
 * directly with Robolectric. CompletedOrders mode is checked through the SOAP request to the order
 * service, the three expandable groups, and the invoice download. That download chains a second
 * service call, a file path request and a DownloadManager request. CompletedOrdersMobility mode is
 * checked through the sales order status request and the status label drawn from its answer.
 */
package com.pellezo.power.activities;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;
import com.pellezo.power.model.CompletedOrderPartsModel;
import com.pellezo.power.model.OrderHistoryListModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One order in the old UI's order history (OrderHistoryAct): from a customer's view
 * (from=CompletedOrders) the line-wise parts, track and invoice PDF download; from the completed
 * orders screen (from=CompletedOrdersMobility) the stored parts with their status refreshed from
 * the sales order status service.
 */
@RunWith(RobolectricTestRunner.class)
public class NewCustomerAxaptaOrdersDetailsActivityTest {

    /**
     * JUnit creates a new instance per test method, so each test gets its own backend.
     */
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void logIn() {
        // A staff session here, where the battery tests call BatteryTests.logIn.
        Session.staff();
    }

    /** An order row the way OrderHistoryAct reads it from the header-wise history. */
    private static OrderHistoryListModel order() {
        // Invoice id and order id differ, so the tests can tell which one the header shows.
        OrderHistoryListModel order = new OrderHistoryListModel();
        order.setOrderID("SO-24-00871");
        order.setInvoice_id("INV-24-05531");
        order.setOrderCreatedDate("05/06/2024");
        order.setOrderStatus("Invoiced");
        order.setOrderAmount("1500");
        order.setCustomerCode("C10021");
        ArrayList<CompletedOrderPartsModel> parts = new ArrayList<>();
        // Two parts, each with quantity 2 and total 450.00, giving the "2 Parts" count below.
        for (String number : new String[]{"BRK-2201", "FLT-1102"}) {
            CompletedOrderPartsModel part = new CompletedOrderPartsModel();
            part.setPartNumber(number);
            part.setPartName(number);
            part.setQuantity("2");
            part.setTotalPrice("450.00");
            parts.add(part);
        }
        order.setArrayListCompletedOrderPartsModel(parts);
        return order;
    }

    private NewCustomerAxaptaOrdersDetailsActivity open(String from) {
        HashMap<Integer, String> statuses = new HashMap<>();
        // Sequences 1 to 7 map to "Status n", then 7 is replaced with "Invoiced". A label of
        // "Status 3" therefore traces back to sequence 3.
        for (int sequence = 1; sequence <= 7; sequence++) {
            statuses.put(sequence, "Status " + sequence);
        }
        statuses.put(7, "Invoiced");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewCustomerAxaptaOrdersDetailsActivity.class)
                .putExtra("from", from)
                .putExtra("mobility_order_status", statuses)
                .putExtra("OrderHistoryListModel", order());
        // setup() drives the activity through create, start and resume, so its loads begin at
        // once.
        return Robolectric.buildActivity(NewCustomerAxaptaOrdersDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void showsLineWisePartsAndTrackAndDownloadsTheInvoice() throws Exception {
        // Scripted up front; the file path is requested only after the download tap and the second
        // service call.
        backend.answer("sprint/getFilePath", 200, "{\"success\": true, \"file_path\": \"https://files.example/invoices/INV-24-05531.pdf\"}");
        NewCustomerAxaptaOrdersDetailsActivity activity = open("CompletedOrders");
        ExpandableListView groups = activity.findViewById(R.id.ex_main);
        Wait.until(() -> groups.getExpandableListAdapter() != null);

        // The first order service request carries the order id, status 3 and order source AX.
        String sent = backend.requestsTo("tvs/Service.asmx").get(0).getBody().readUtf8();
        assertTrue(sent, sent.contains("<Salesid>SO-24-00871</Salesid>"));
        assertTrue(sent, sent.contains("<Status>3</Status>"));
        assertTrue(sent, sent.contains("<OrderFrom>AX</OrderFrom>"));
        // The header shows the invoice id, not the order id.
        assertEquals("INV-24-05531", ((TextView) activity.findViewById(R.id.tv_order_id_holder)).getText().toString());
        // Three groups: parts with its 2 children, track with 3, and the invoice download.
        assertEquals(3, groups.getExpandableListAdapter().getGroupCount());
        assertEquals("2 Parts", groups.getExpandableListAdapter().getGroup(0));
        assertEquals(2, groups.getExpandableListAdapter().getChildrenCount(0));
        assertEquals("Track", groups.getExpandableListAdapter().getGroup(1));
        assertEquals(3, groups.getExpandableListAdapter().getChildrenCount(1));
        assertEquals("Download Invoice", groups.getExpandableListAdapter().getGroup(2));

        // Lays out the list rows under Robolectric so that getChildAt returns views that can be
        // clicked.
        shadowOf(groups).populateItems();
        assertTrue(groups.getChildAt(2).isShown());
        // Clicks the third group, the invoice download.
        groups.performItemClick(groups.getChildAt(2), 2, groups.getItemIdAtPosition(2));
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // The chain runs asynchronously, so the test waits until DownloadManager holds one
        // request.
        Wait.until(() -> shadowOf(downloads).getRequestCount() == 1);

        // The second service request asks for the invoice by its id.
        String pdf = backend.requestsTo("tvs/Service.asmx").get(1).getBody().readUtf8();
        assertTrue(pdf, pdf.contains("<Invoiceid>INV-24-05531</Invoiceid>"));
        String filePath = backend.requestsTo("sprint/getFilePath").get(0).getBody().readUtf8();
        // The file path request is multipart, with a part named "id" holding the invoice id.
        assertTrue(filePath, filePath.contains("name=\"id\"\r\n\r\nINV-24-05531\r\n"));
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(0));
        assertEquals("https://files.example/invoices/INV-24-05531.pdf", request.getUri().toString());
        // The title is the invoice id with an upper-case PDF extension. The file goes under
        // PARTSMART_PDF in the app's external files directory.
        assertEquals("INV-24-05531.PDF", request.getTitle());
        assertEquals(new File(activity.getExternalFilesDir(null), "PARTSMART_PDF/INV-24-05531.PDF").getPath(), request.getDestination().getPath());
    }

    @Test
    public void theStoredPartsGetTheirStatusFromTheSalesOrderStatus() throws Exception {
        // A SOAP envelope whose result is JSON, with both lines of the order waiting.
        backend.answer("tvs-mobile-api/Service.asmx", 200, "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<GetSalesOrderStatusResponse xmlns=\"http://tempuri.org/\"><GetSalesOrderStatusResult>"
                + "{\"status\":\"Waiting\",\"Table\":[{\"SALESID\":\"SO-24-00871\",\"ITEMID\":\"BRK-2201\",\"LINESTATUS\":\"WAITING\",\"STATUS\":\"Waiting\",\"invoiceid\":\"\"},"
                + "{\"SALESID\":\"SO-24-00871\",\"ITEMID\":\"FLT-1102\",\"LINESTATUS\":\"WAITING\",\"STATUS\":\"Waiting\",\"invoiceid\":\"\"}]}"
                + "</GetSalesOrderStatusResult></GetSalesOrderStatusResponse></soap:Body></soap:Envelope>");
        NewCustomerAxaptaOrdersDetailsActivity activity = open("CompletedOrdersMobility");
        TextView status = activity.findViewById(R.id.tv_status);
        // The status label fills only after the answer is parsed, so the test waits for text.
        Wait.until(() -> status.getText().length() > 0);

        assertEquals("2 Parts", ((TextView) activity.findViewById(R.id.tv_count)).getText().toString());
        String sent = backend.requestsTo("tvs-mobile-api/Service.asmx").get(0).getBody().readUtf8();
        // The status request carries the order id as SALESID.
        assertTrue(sent, sent.contains("<SALESID>SO-24-00871</SALESID>"));
        // The company's area id stored at login.
        assertTrue(sent, sent.contains("<DATAAREAID>" + activity.customerPreference.getString("company_area_id", "") + "</DATAAREAID>"));
        // Every line waits: the order's status is the third of the order statuses.
        assertEquals("Status 3", status.getText().toString());
    }
}
