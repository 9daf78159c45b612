/*
 * Fills InsuranceClaimDetailsActivity the way the dashboard's customer sheet opens it, with the
 * logged-in customer as a CustomerInfoModel extra plus a from value. It then checks where the
 * claim is saved and which screen follows. A valid claim is written to both customerPreference and
 * tempCustomerPreference. The next screen depends on from: order brands for new, the request-quote
 * form for the enquiry form. A short claim number or a bad vehicle number gives a toast and saves
 * nothing.
 */
package com.pellezo.power.activities;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.model.CustomerInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The insurance claim entered before an order or enquiry, as the dashboard's customer sheet opens it. */
@RunWith(RobolectricTestRunner.class)
public class InsuranceClaimDetailsActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private InsuranceClaimDetailsActivity screen;

    /** DashboardManagerBottomSheetDialog, "this customer": the logged-in customer and the sheet's "from". */
    private void open(String from) {
        // The customer comes from customerPreference, so Session.customer() has to run before
        // open.
        SharedPreferences customer = app.getSharedPreferences("customerPreference", Context.MODE_PRIVATE);
        CustomerInfoModel info = new CustomerInfoModel();
        info.setCode(customer.getString("customer_code", ""));
        info.setName(customer.getString("customer_name", ""));
        screen = Robolectric.buildActivity(InsuranceClaimDetailsActivity.class, new Intent(app, InsuranceClaimDetailsActivity.class)
                .putExtra("customer", info).putExtra("from", from)).setup().get();
    }

    private void enter(String claimNo, String vehicleNo) {
        ((TextView) screen.findViewById(R.id.et_claim_no)).setText(claimNo);
        ((TextView) screen.findViewById(R.id.et_vehicle_no)).setText(vehicleNo);
        screen.findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void theClaimIsKeptForTheOrderThatFollows() {
        Session.customer();
        open("new");
        assertEquals("Customer ID: C10045", ((TextView) screen.findViewById(R.id.tv_cust_id)).getText().toString());

        // The date field opens a calendar screen with from ChequeDate; the test plays back its
        // result, with the picked date in the ChequeDateOld extra.
        screen.findViewById(R.id.tv_claim_date).performClick();
        Intent calendar = shadowOf(screen).getNextStartedActivity();
        assertEquals("ChequeDate", calendar.getStringExtra("from"));
        shadowOf(screen).receiveResult(calendar, Activity.RESULT_OK, new Intent().putExtra("ChequeDateOld", "14-06-2024"));
        ((CheckBox) screen.findViewById(R.id.check_box)).setChecked(true);
        enter("RSG-CLM-40211", "TN09AB1234");

        // The same five values are expected in both preference files.
        for (String name : new String[]{"customerPreference", "tempCustomerPreference"}) {
            SharedPreferences saved = app.getSharedPreferences(name, Context.MODE_PRIVATE);
            assertEquals("RSG-CLM-40211", saved.getString("claim_id", ""));
            assertEquals("14-06-2024", saved.getString("claim_date", ""));
            assertEquals("TN09AB1234", saved.getString("claim_vehicle_no", ""));
            assertEquals("NIL DEP", saved.getString("policy_name", ""));
            assertEquals("C10045", saved.getString("customer_code", ""));
        }
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewOrderBrandsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("new", next.getStringExtra("from"));
    }

    @Test
    public void anEnquiryGoesOnToTheEnquiryFormWithADepPolicy() {
        Session.customer();
        open(app.getString(R.string.enquiry_form));

        enter("RSG-CLM-40211", "KA 05 MN 4321");

        // No checkbox was touched, so the policy is DEP.
        assertEquals("DEP", app.getSharedPreferences("customerPreference", Context.MODE_PRIVATE).getString("policy_name", ""));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewMyTvsRequestQuoteFormActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(app.getString(R.string.enquiry_form), next.getStringExtra("from"));
    }

    @Test
    public void aShortClaimNumberOrABadVehicleNumberIsRefused() {
        Session.customer();
        open("new");

        // 4021 is refused as a claim number, while TN09AB1234 is a vehicle number that passes.
        enter("4021", "TN09AB1234");
        assertEquals(app.getString(R.string.kindly_enter_valid_claim_no), ShadowToast.getTextOfLatestToast());
        // 09TN1234 is refused, while TN09AB1234 and KA 05 MN 4321 pass in the other tests.
        enter("RSG-CLM-40211", "09TN1234");
        assertEquals("Kindly enter a valid Vehicle Registration Number", ShadowToast.getTextOfLatestToast());

        // contains checks for the key itself, so neither refusal wrote any claim.
        assertFalse(app.getSharedPreferences("customerPreference", Context.MODE_PRIVATE).contains("claim_id"));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
