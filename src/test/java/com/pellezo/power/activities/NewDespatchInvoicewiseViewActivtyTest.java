/*
 * Tests NewDespatchInvoicewiseViewActivty for invoice 90411 of branch 17, with 12 packages
 * pending. invoice() opens the screen and waits for the package details to load. undelivered()
 * opens the popup and taps each row's stepper the given number of times; row 0 is containers, row
 * 1 cartons and row 2 loose, as the saved fields show. The outcome of
 * wpo/despatch/outward/invoice/not/delivered/save depends on the counts: 2 containers and 3
 * cartons lead to the success screen, while 1 container only saves, shows a toast and keeps the
 * screen. The tests also cover refused input and the camera permission check before the signature.
 */
package com.pellezo.power.activities;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;
import com.pellezo.power.model.DespatchInvoiceListModel;
import com.pellezo.power.model.DespatchOutwarTypeModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ezy.ui.view.NumberStepper;
import okhttp3.mockwebserver.RecordedRequest;

import static com.pellezo.power.activities.PlanningTests.field;
import static com.pellezo.power.activities.PlanningTests.next;
import static com.pellezo.power.activities.PlanningTests.only;
import static com.pellezo.power.activities.PlanningTests.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The invoice of a delivery (branch or customer): packages the customer did not take are recorded
 * with a reason; "Next" goes on to the signature once the camera and storage may be used.
 */
@RunWith(RobolectricTestRunner.class)
public class NewDespatchInvoicewiseViewActivtyTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        // Every test runs as Delivery staff.
        Session.staff("Delivery");
    }

    /** NewDespatchinvoiceListActivty's tap on an invoice of branch 17. */
    private static NewDespatchInvoicewiseViewActivty invoice() throws InterruptedException {
        DespatchInvoiceListModel invoice = new DespatchInvoiceListModel();
        invoice.setId(90411);
        invoice.setInvoice_number("SI/24/00871");
        invoice.setTotal_quantity(12);
        invoice.setPending_quantity(12);
        NewDespatchInvoicewiseViewActivty activity = open(NewDespatchInvoicewiseViewActivty.class, new Intent()
                .putExtra("from", "coupon_redemption_branch").putExtra("model_list", invoice)
                .putExtra("model_type", new DespatchOutwarTypeModel()).putExtra("from_extra", "single").putExtra("branch_id_intent", "17"));
        // The loader hides once the package details have arrived.
        Wait.until(() -> activity.findViewById(R.id.layout_loading_item).getVisibility() != View.VISIBLE);
        return activity;
    }

    /** Opens the "undelivered" popup and steps each row's count up by the given numbers. */
    private static void undelivered(NewDespatchInvoicewiseViewActivty activity, int... steps) {
        activity.findViewById(R.id.btn_undelivered).performClick();
        // The popup list is laid out first, so view holders exist for
        // findViewHolderForAdapterPosition.
        RecyclerView rows = Screens.laidOut(activity.findViewById(R.id.recycler_view_undelivered_popup));
        for (int row = 0; row < steps.length; row++) {
            NumberStepper stepper = rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.ns_transport);
            // Each tap on the stepper's third child raises that row's count by one; steps {2, 3}
            // give 2 containers and 3 cartons.
            for (int i = 0; i < steps[row]; i++) Screens.tap(stepper.getChildAt(2));
        }
    }

    @Test
    public void packagesNotTakenAreRecordedWithTheirReason() throws Exception {
        NewDespatchInvoicewiseViewActivty activity = invoice();
        assertEquals("17", field(only(backend, "wpo/despatch/outward/invoice/package/details"), "branch_id"));

        undelivered(activity, 2, 3);
        // Reason entry 1 is sent as undelivered_reason "2" and entry 0 as "1", so the id sent is
        // the position plus one in this answer.
        DespatchTests.pick(activity.findViewById(R.id.act_reason_undelivered), 1);
        ((EditText) activity.findViewById(R.id.et_reason_undelivered)).setText("Godown locked ");
        activity.findViewById(R.id.tv_submit_undelivered).performClick();
        Wait.until(() -> activity.findViewById(R.id.layout_popup_undelivered).getVisibility() == View.GONE);

        RecordedRequest saved = only(backend, "wpo/despatch/outward/invoice/not/delivered/save");
        assertEquals("2", field(saved, "undelivered_containers_qty"));
        assertEquals("3", field(saved, "undelivered_cartons_qty"));
        assertEquals("0", field(saved, "undelivered_loose_qty"));
        assertEquals("2", field(saved, "undelivered_reason"));
        // The trailing space of "Godown locked " is trimmed before sending.
        assertEquals("Godown locked", field(saved, "undelivered_remarks"));
        assertEquals("90411", field(saved, "sale_invoice_id"));
        // Nothing of the invoice was delivered: the delivery ends here.
        Intent done = next(activity);
        assertEquals(MPinSuccessActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("Not delivered details saved", done.getStringExtra("message"));
    }

    @Test
    public void somePackagesNotTakenLeaveTheDeliveryOpen() throws Exception {
        NewDespatchInvoicewiseViewActivty activity = invoice();
        // Only 1 container is marked undelivered, so the screen stays and its first row shows
        // "Notdelivered Containers : 1".
        undelivered(activity, 1);
        DespatchTests.pick(activity.findViewById(R.id.act_reason_undelivered), 0);
        activity.findViewById(R.id.tv_submit_undelivered).performClick();
        Wait.until(() -> activity.findViewById(R.id.layout_popup_undelivered).getVisibility() == View.GONE);

        assertEquals("Not delivered details saved", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        RecyclerView rows = Screens.laidOut(activity.findViewById(R.id.recycler_view));
        assertEquals("Notdelivered Containers : 1",
                ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_total_count2)).getText().toString());
    }

    @Test
    public void aSecondSaveWithTheReasonStillShownSendsItsId() throws Exception {
        NewDespatchInvoicewiseViewActivty activity = invoice();
        undelivered(activity, 1);
        DespatchTests.pick(activity.findViewById(R.id.act_reason_undelivered), 0);
        Screens.tap(activity.findViewById(R.id.tv_submit_undelivered));
        Wait.until(() -> activity.findViewById(R.id.layout_popup_undelivered).getVisibility() == View.GONE);

        // The second popup does not pick a reason again; the reason still shown from the first
        // save is sent, so the second request again carries "1".
        undelivered(activity, 1);
        Screens.tap(activity.findViewById(R.id.tv_submit_undelivered));
        Wait.until(() -> backend.requestsTo("wpo/despatch/outward/invoice/not/delivered/save").size() == 2);
        assertEquals("1", field(backend.requestsTo("wpo/despatch/outward/invoice/not/delivered/save").get(1), "undelivered_reason"));
    }

    @Test
    public void noCountOrNoReasonIsRefused() throws Exception {
        NewDespatchInvoicewiseViewActivty activity = invoice();
        // Called with no steps, every count stays 0, so the quantity check refuses before the
        // reason is looked at.
        undelivered(activity);
        DespatchTests.pick(activity.findViewById(R.id.act_reason_undelivered), 0);
        activity.findViewById(R.id.tv_submit_undelivered).performClick();
        assertEquals("Kindly Enter the non-devliered type quantity", ShadowToast.getTextOfLatestToast());

        undelivered(activity, 1);
        ((EditText) activity.findViewById(R.id.act_reason_undelivered)).setText("");
        activity.findViewById(R.id.tv_submit_undelivered).performClick();
        assertEquals("Select Reason from dropdown", ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.requestsTo("wpo/despatch/outward/invoice/not/delivered/save").size());
    }

    @Test
    public void theSignatureWaitsForCameraAndStorage() throws Exception {
        // Camera permission is denied, so next requests permissions with code 9 instead of opening
        // the signature.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        NewDespatchInvoicewiseViewActivty activity = invoice();
        activity.findViewById(R.id.btn_next).performClick();
        assertEquals(9, shadowOf(activity).getLastRequestedPermission().requestCode);

        // Refused: the user is sent to the app's settings.
        activity.onRequestPermissionsResult(9, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // Granted: on to the signature.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Result 0 is PERMISSION_GRANTED; the signature screen starts with branch_id_intent "17"
        // passed on.
        activity.onRequestPermissionsResult(9, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        Intent signature = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignatureCapturingActivity.class.getName(), signature.getComponent().getClassName());
        assertEquals("17", signature.getStringExtra("branch_id_intent"));
    }
}
