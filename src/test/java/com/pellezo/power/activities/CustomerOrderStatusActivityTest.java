/*
 * Tests the order-status screen as `CompletedReceiptActivity` opens it, with `from=order_status`
 * and a server-format date. On open the screen sends a SOAP request to `tvs/Service.asmx` for the
 * session's customer and that date, then sets an expandable-list adapter. In that adapter each
 * group is one sales order and each child is one delivery step, whose hint is the step time. The
 * tests wait for the adapter to appear, then check the grouping, the search filter, how an
 * unexpected time format affects a step, and the failure text.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;
import com.pellezo.power.model.ChildItem;
import com.pellezo.power.model.GroupItem;
import com.pellezo.power.utils.AnimatedExpandableListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The delivery steps of each sales order on a date: home tile "Order Status", then CompletedReceiptActivity. */
@RunWith(RobolectricTestRunner.class)
public class CustomerOrderStatusActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        Session.customer();
    }

    /** As CompletedReceiptActivity opens it with the picked date (server format). */
    private static CustomerOrderStatusActivity open() {
        // The date stays in `yyyy-MM-dd` and is sent as `Orderdate` unchanged.
        return Robolectric.buildActivity(CustomerOrderStatusActivity.class,
                new Intent().putExtra("from", "order_status").putExtra("date", "2024-06-03")).setup().get();
    }

    @Test
    public void ordersOfTheDayShowTheirSteps() throws Exception {
        CustomerOrderStatusActivity screen = open();
        AnimatedExpandableListView list = screen.findViewById(R.id.act_order_status_exp_list);
        // The adapter is only set after the SOAP reply arrives.
        Wait.until(() -> list.getExpandableListAdapter() != null);

        String request = backend.requestsTo("tvs/Service.asmx").get(0).getBody().readUtf8();
        assertTrue(request, request.contains("<Customercode>C10045</Customercode>"));
        assertTrue(request, request.contains("<Orderdate>2024-06-03</Orderdate>"));
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(2, adapter.getGroupCount());
        GroupItem first = (GroupItem) adapter.getGroup(0);
        assertEquals("SO-0045871", first.getTitle());
        assertEquals(4, first.getItems().size());
        // Step times are shown as `dd-MM-yyyy HH:mm:ss`; here the fourth step reads 03-06-2024
        // 17:45:00.
        ChildItem invoiced = first.getItems().get(3);
        assertEquals("Invoiced", invoiced.getTitle());
        assertEquals("03-06-2024 17:45:00", invoiced.getHint());
        assertEquals(1, ((GroupItem) adapter.getGroup(1)).getItems().size());

        // Laying the list out gives the first group a real view, which the click needs in order to
        // expand it.
        View group = Screens.laidOut(list).getChildAt(0);
        assertTrue(group.isShown());
        list.performItemClick(group, 0, 0);
        assertTrue(list.isGroupExpanded(0));
    }

    @Test
    public void searchKeepsMatchingOrders() throws Exception {
        CustomerOrderStatusActivity screen = open();
        AnimatedExpandableListView list = screen.findViewById(R.id.act_order_status_exp_list);
        Wait.until(() -> list.getExpandableListAdapter() != null);

        ((EditText) screen.findViewById(R.id.act_order_status_et_search)).setText("5874");

        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals("SO-0045874", ((GroupItem) list.getExpandableListAdapter().getGroup(0)).getTitle());
    }

    @Test
    public void stepTimeInAnotherPatternStillListsTheOrders() throws Exception {
        // Reads the stub reply from the working directory and replaces the `T` of one step's time
        // with a space.
        backend.answer("tvs/Service.asmx", 200, new String(java.nio.file.Files.readAllBytes(
                java.nio.file.Paths.get("stubs/backend/answers/tvs/Service.asmx/GetPowerCustomerSODeliveryStatus.xml")))
                .replace("2024-06-03T11:42:10+05:30", "2024-06-03 11:42:10+05:30"));
        CustomerOrderStatusActivity screen = open();
        AnimatedExpandableListView list = screen.findViewById(R.id.act_order_status_exp_list);
        // Waits for both groups, not just the adapter, before reading.
        Wait.until(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2);

        GroupItem first = (GroupItem) list.getExpandableListAdapter().getGroup(0);
        // The step whose time is in the other pattern gets an empty hint. The order is still
        // listed, and other steps keep their formatted times.
        assertEquals("", first.getItems().get(0).getHint());
        assertEquals("03-06-2024 17:45:00", first.getItems().get(3).getHint());
    }

    @Test
    public void failedCallSaysThereIsNoStatus() throws Exception {
        // A 500 reply shows the no-status text and never sets an adapter.
        backend.answer("tvs/Service.asmx", 500, "Server Error");
        CustomerOrderStatusActivity screen = open();
        Wait.until(() -> screen.findViewById(R.id.tv_nostatus).getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_nostatus).getVisibility());
        assertNull(((AnimatedExpandableListView) screen.findViewById(R.id.act_order_status_exp_list)).getExpandableListAdapter());
    }
}
