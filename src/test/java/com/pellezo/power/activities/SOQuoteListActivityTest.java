/*
 * Tests of the MyTVS quote cart screen over rows written to the local quote cart with
 * QuoteTests.quotePart. Each test signs in an installer and opens the screen with "from" set to
 * "new". The tests cover the parts count label and the quantity and delete pop-ups, which change
 * the stored rows. They also cover the request flow: a validity date comes back from a calendar
 * screen as a result before the confirmation screen starts. Two tests check that an empty cart or
 * a missing date stops the flow.
 */
package com.pellezo.power.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.database.DBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** MyTVS: the quote cart (the quote request screen's cart icon). */
@RunWith(RobolectricTestRunner.class)
public class SOQuoteListActivityTest {

    @Before
    public void setUp() {
        Session.installer();
    }

    /**
     * The "new" value is handed on unchanged to TVSQuoteConfirmationActivity, as the first test
     * checks.
     */
    private static SOQuoteListActivity open() {
        // TVSRequestQuoteActivity, the cart icon.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SOQuoteListActivity.class).putExtra("from", "new");
        return Robolectric.buildActivity(SOQuoteListActivity.class, intent).setup().get();
    }

    private static String parts(Activity activity) {
        return ((TextView) activity.findViewById(R.id.act_so_quote_tv_part)).getText().toString();
    }

    @Test
    public void theCartGoesOnToTheQuoteConfirmationWithAValidityDate() {
        // Two stored rows give the label "2 Parts added"; the delete test later checks the
        // singular form for one row.
        QuoteTests.quotePart("Clutch plate", "2", "");
        QuoteTests.quotePart("Brake pad", "1", "");
        SOQuoteListActivity activity = open();
        assertEquals("2 Parts added", parts(activity));

        activity.findViewById(R.id.act_so_quote_btn_request_code).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_validity_date_pop_up).getVisibility());
        // The date row starts the calendar for a result, tagged "ValidityDate" in its "from"
        // extra.
        activity.findViewById(R.id.rl_date).performClick();
        Intent calendar = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("ValidityDate", calendar.getStringExtra("from"));
        // The result carries the date in two forms; only the server form is kept. Continue stores
        // it under "validitydate" in the employee preferences.
        shadowOf(activity).receiveResult(calendar, Activity.RESULT_OK,
                new Intent().putExtra("validityDateDisplay", "30-06-2026").putExtra("validityDateServer", "2026-06-30"));
        activity.findViewById(R.id.btn_continue).performClick();

        assertEquals("2026-06-30", activity.employeePreference.getString("validitydate", ""));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TVSQuoteConfirmationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("new", next.getStringExtra("from"));
        assertEquals("quotesucess", next.getStringExtra("quote"));
    }

    @Test
    public void theQuantityPopupChangesAPartAndTheDeletePopupRemovesOne() {
        QuoteTests.quotePart("Clutch plate", "2", "");
        QuoteTests.quotePart("Brake pad", "1", "");
        SOQuoteListActivity activity = open();
        // The rows must be laid out before any row view can be found and tapped.
        RecyclerView rows = Screens.laidOut(activity.findViewById(R.id.act_so_quote_rv));

        // The first row holds quantity "2"; one plus tap and then apply store "3" in the database
        // and hide the pop-up.
        Screens.tap(rows.getChildAt(0).findViewById(R.id.row_so_quote_btn_qua));
        activity.findViewById(R.id.quantity_iv_plus).performClick();
        activity.findViewById(R.id.btn_apply).performClick();
        assertEquals("3", new DBHelper(activity).getAllContactsMyTvs().get(0).getQuantity());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_new_order_pop_up).getVisibility());

        // Laid out again before reading rows, so the row views match the adapter after the
        // quantity change.
        rows = Screens.laidOut(activity.findViewById(R.id.act_so_quote_rv));
        // Deletes the second row, "Brake pad"; the button with the mpin success id confirms the
        // delete pop-up.
        Screens.tap(rows.getChildAt(1).findViewById(R.id.row_so_quote_iv_delete));
        activity.findViewById(R.id.act_mpin_success_btn_login).performClick();

        assertEquals(1, new DBHelper(activity).getAllContactsMyTvs().size());
        assertEquals("Clutch plate", new DBHelper(activity).getAllContactsMyTvs().get(0).getPart_desc());
        // One row left gives the singular label.
        assertEquals("1 Part added", parts(activity));
    }

    @Test
    public void withoutAValidityDateNoQuoteIsConfirmed() throws Exception {
        QuoteTests.quotePart("Clutch plate", "2", "");
        SOQuoteListActivity activity = open();
        activity.findViewById(R.id.act_so_quote_btn_request_code).performClick();

        // No date was picked, so continue must refuse.
        activity.findViewById(R.id.btn_continue).performClick();

        assertEquals("Choose Validity Date", Screens.snackText(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void anEmptyCartCannotRequestAQuote() throws Exception {
        SOQuoteListActivity activity = open();

        activity.findViewById(R.id.act_so_quote_btn_request_code).performClick();

        // assertEquals is exact, so the leading space in the message is part of what is checked.
        assertEquals(" No Items to Place Order", Screens.snackText(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.rl_validity_date_pop_up).getVisibility());
    }
}
