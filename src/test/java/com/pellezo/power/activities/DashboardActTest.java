/*
 * Drives the staff dashboard under Robolectric against a recording test backend. Each test sets a
 * session role, sometimes stubs the order summary answer, opens the activity through open, then
 * reads views or taps them and checks the intents started. tabs and tapTags turn the tab strip and
 * a tab's tag list into plain titles and a tag-to-screen map, so a whole tab compares as one
 * string. The 1400dp-high screen gives a tab's tag list room to lay out its rows, which tapTags
 * needs to reach each row's holder. The last two tests use customer sessions, including an
 * insurance customer whose tags open a bottom sheet first.
 */
package com.pellezo.power.activities;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;
import com.pellezo.power.model.DashboardOffersModel;
import com.pellezo.power.services.GetBackOrdersCustomerNonMpos;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.pellezo.power.activities.CatalogueTestSupport.withText;
import static com.pellezo.power.activities.HomeTestSupport.lastStarted;
import static com.pellezo.power.activities.HomeTestSupport.startedServices;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The menu dashboard of staff (DashboardAct, the home Util.checkUiFlow gives every role but a
 * customer): the order summary (UserTransactionDetails), the tabs their permissions allow, the
 * tags of each tab and the screens they open, the banners, and the daily back order download.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class DashboardActTest {

    /**
     * A new recording backend for each test, since JUnit builds a fresh test instance per method;
     * tests read the requests it received and stub single answers with backend.answer before
     * opening the activity.
     */
    @Rule
    public final Backend backend = new Backend();

    private Application app;

    @Before
    public void setUp() {
        // Kept for the shared preferences and the package name that the tests check.
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds the activity through its start-up lifecycle with setup, waits for the day's figures,
     * and returns it. The lastStarted result is dropped here; tests read it again after each tap.
     */
    private DashboardAct open(Backend backend) throws InterruptedException {
        DashboardAct activity = Robolectric.buildActivity(DashboardAct.class).setup().get();
        TextView today = activity.findViewById(R.id.tv_todays_orders_price);
        // The day's figures: an insurance customer's come from the dashboard service, which has none.
        Wait.until(() -> today.getText().length() > 0 || backend.requests.stream()
                .anyMatch(request -> String.valueOf(request.getHeader("SOAPAction")).contains("GetDashboardDetails")));
        lastStarted(activity);
        return activity;
    }

    /**
     * Takes each tab's title from the first child of each cell in the cv_h1 strip, in on-screen
     * order, so a list comparison checks both which tabs exist and their order.
     */
    private static List<String> tabs(DashboardAct activity) {
        List<String> titles = new ArrayList<>();
        ViewGroup tabs = activity.findViewById(R.id.cv_h1);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles.add(((TextView) ((ViewGroup) tabs.getChildAt(i)).getChildAt(0)).getText().toString());
        }
        return titles;
    }

    /** Opens the tab and taps each of its tags: tag -> the screen (and "from") it opened. */
    private static Map<String, String> tapTags(DashboardAct activity, String tab) {
        // Selects the tab by its visible title; the shared rv list then holds that tab's tags.
        withText(activity.findViewById(R.id.cv_h1), tab).performClick();
        RecyclerView tags = Screens.laidOut(activity.findViewById(R.id.rv));
        // Insertion order follows the adapter positions, so the toString the tests compare also
        // fixes the order of the tags.
        Map<String, String> opened = new LinkedHashMap<>();
        for (int i = 0; i < tags.getAdapter().getItemCount(); i++) {
            // findViewHolderForAdapterPosition returns null for a row that is not laid out, so
            // every tag of the tab has to fit in the laid-out list.
            View row = tags.findViewHolderForAdapterPosition(i).itemView;
            String tag = ((TextView) row.findViewById(R.id.list_item)).getText().toString();
            // The tag text is the assertion message, so a hidden row fails under its own name.
            assertTrue(tag, row.findViewById(R.id.cl_dashboard).isShown());
            row.findViewById(R.id.cl_dashboard).performClick();
            Intent intent = lastStarted(activity);
            // The value is the simple class name plus the "from" extra. For example, an intent for
            // com.pellezo.power.activities.ClaimsAct with from manage_claims becomes "ClaimsAct
            // manage_claims". A tap that starts nothing gives "nothing".
            opened.put(tag, intent == null ? "nothing" : intent.getComponent().getClassName().substring(intent.getComponent().getClassName().lastIndexOf('.') + 1)
                    + (intent.hasExtra("from") ? " " + intent.getStringExtra("from") : ""));
        }
        return opened;
    }

    @Test
    public void staffSeeTheirOrderSummaryAndTheTabsTheirPermissionsAllow() throws Exception {
        Session.staff("Sales");
        DashboardAct activity = open(backend);

        // The first request to the summary endpoint is a multipart form. The matched text is the
        // employee_code part's blank line after its headers, then the value, then CRLF, so the
        // code must be sent as exactly that field value.
        String sent = backend.requestsTo("sprint/UserTransactionDetails").get(0).getBody().readUtf8();
        assertTrue(sent, sent.contains("name=\"employee_code\"\r\n\r\nC10045\r\n"));
        // The amount keeps two decimals after the INR prefix, and both percentages end in a
        // percent sign.
        assertEquals("INR 2500.00", ((TextView) activity.findViewById(R.id.tv_todays_orders_price)).getText().toString());
        assertEquals("25%", ((TextView) activity.findViewById(R.id.tv_today_percentage)).getText().toString());
        assertEquals("24%", ((TextView) activity.findViewById(R.id.tv_monthy_percentage)).getText().toString());
        assertEquals("Sales", ((TextView) activity.findViewById(R.id.role)).getText().toString());

        // Eight tabs for a Sales session, in this order. The picker test checks only the first,
        // and the insurance customer gets nine.
        assertEquals(List.of("Orders", "Receipts", "Loyalty", "Beat", "Coupon", "Delivery", "QR", "Battery"), tabs(activity));
    }

    @Test
    public void eachTagOfTheTabsOpensItsScreen() throws Exception {
        Session.staff("Sales");
        DashboardAct activity = open(backend);

        // Each tab is selected and all of its tags tapped in turn. Two tabs can share a tag name
        // such as History or Collection because a separate map is built for each tab.
        assertEquals("{New Order=MobileNumSearchActivity new, History=CompletedOrdersDateActivity CompletedOrders, "
                + "Claims=ClaimsAct manage_claims, Stock=NewCustomerOrderActivity Stock}", tapTags(activity, "Orders").toString());
        assertEquals("{New Receipt=MobileNumSearchActivity New Receipt, History=CompletedOrdersDateActivity CompletedReceipts}",
                tapTags(activity, "Receipts").toString());
        assertEquals("{Collection=MobileNumSearchActivity coupon_collection, Coupon Redemption=MobileNumSearchActivity coupon_redemption_customer}",
                tapTags(activity, "Loyalty").toString());
        assertEquals("{New Plan=NewSalesCreatePlanActivity, View Plan=BPViewPlanDateActivity, Visit=MobileNumSearchActivity Visit}",
                tapTags(activity, "Beat").toString());
        assertEquals("{Collection=MobileNumSearchActivity coupon_collection, History=CouponListActivty Coupons}",
                tapTags(activity, "Coupon").toString());
        assertEquals("{Customer Delivery=MobileNumSearchActivity coupon_redemption_customer, Branch Delivery=NewDespatchInvoiceBranchActivty coupon_redemption_branch}",
                tapTags(activity, "Delivery").toString());
        assertEquals("{Inward QR Scan=MobileNumSearchActivity Inward, Outward QR Scan=InwardScanActivity Outward, "
                + "Batch QR Scan=InwardScanActivity SupplierOutward, QR Coupon Redemption=MobileNumSearchActivity coupon_redemption, "
                + "Scan QR Sticker=QRScanEPortalActivity, Return QR Scan=ReturnActivity}", tapTags(activity, "QR").toString());
        // The New Sale tag's from extra is a string resource, so the expected text reads it from
        // the activity rather than from a literal.
        assertEquals("{New Sale=NewBatteryMobileNumberSearch " + activity.getString(R.string.newsaleBattery) + ", Stock=NewBatteryStockListActivity, "
                + "Sold Items=NewBatterySoldItemsListActivity Sold Items, New Claim=NewBatteryQRActivity New Claim, "
                + "Test Bench=NewBatteryBenchTestListActivity Test Bench, TVS Inspection=NewBatteryBenchTestListActivity TVS Inspection, "
                + "Claim History=NewBatterySoldItemsListActivity Claim History}", tapTags(activity, "Battery").toString());
    }

    @Test
    public void pickersGetTheOrdersTabOfPickersAndTheirClaims() throws Exception {
        Session.staff("Picker");
        DashboardAct activity = open(backend);

        assertEquals("Orders", tabs(activity).get(0));
        // The same Claims tag opens ClaimsAct with from picker_claims for a picker, where Sales
        // got manage_claims.
        assertEquals("ClaimsAct picker_claims", tapTags(activity, "Orders").get("Claims"));
    }

    @Test
    public void bannersOpenTheOfferPageOrTheOfferPartsAndProfileOpensTheProfile() throws Exception {
        Session.staff("Sales");
        // Two offers. The first lists part numbers and has an empty url; the second has a url and
        // no part numbers. One should open the parts result screen and the other the web page.
        backend.answer("sprint/UserTransactionDetails", 200, "{\"error\": \"\", \"version_code\": 16, \"today_target\": \"0.00\", \"month_target\": \"0.00\", \"year_target\": \"0.00\", \"offers\": ["
                + "{\"part_no\": \"26050026,26050044\", \"file_name\": \"monsoon-brakes.png\", \"url\": \"\"},"
                + "{\"part_no\": \"\", \"file_name\": \"brake-week.png\", \"url\": \"http://localhost:8089/offers/brake-week.html\"}]}");
        DashboardAct activity = open(backend);
        ViewPager pager = activity.findViewById(R.id.pager);
        // Waits until both banner pages exist, since the offers arrive with the summary answer
        // after opening.
        Wait.until(() -> pager.getChildCount() == 2);

        // Page order is not relied on; the started intents are matched by their target class
        // afterwards.
        List<Intent> opened = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            Screens.tap(pager.getChildAt(i));
            opened.add(lastStarted(activity));
        }
        Intent web = opened.stream().filter(i -> i.getComponent().getClassName().equals(OfferWebView.class.getName())).findFirst().get();
        assertEquals("http://localhost:8089/offers/brake-week.html", web.getStringExtra("url"));
        Intent parts = opened.stream().filter(i -> i.getComponent().getClassName().equals(NewCustomerSearchResultOrderActivity.class.getName())).findFirst().get();
        assertEquals("offers", parts.getStringExtra("from"));
        // The comma-separated part_no text reaches the model as two separate part numbers.
        assertEquals(List.of("26050026", "26050044"), ((DashboardOffersModel) parts.getParcelableExtra("model")).getPartNum());

        // The profile image opens ProfileAct.
        activity.findViewById(R.id.civ_profile).performClick();
        assertEquals(ProfileAct.class.getName(), lastStarted(activity).getComponent().getClassName());
    }

    @Test
    public void aNewerAppVersionShowsTheUpdateBannerThatLeadsToTheStore() throws Exception {
        Session.staff("Sales");
        // The answer differs from the banner test's in its version_code, 17 here against 16 there,
        // and this test expects the cl_update_app panel to show.
        backend.answer("sprint/UserTransactionDetails", 200, "{\"error\": \"\", \"version_code\": 17, \"today_target\": \"0.00\", \"month_target\": \"0.00\", \"year_target\": \"0.00\", \"offers\": []}");
        DashboardAct activity = open(backend);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.cl_update_app).getVisibility());
        activity.findViewById(R.id.bt_update).performClick();
        // The store intent is read with getNextStartedActivity; its data is the market URI for
        // this app's own package name.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
    }

    @Test
    public void rolesOtherThanSalesAndServiceDownloadBackOrdersOnceADay() throws Exception {
        Session.staff("Sales");
        open(backend);
        // A Sales session starts no background service on opening.
        assertTrue(startedServices().isEmpty());

        Session.staff("Picker");
        open(backend);
        // A Picker session starts the back order download service and no other.
        assertEquals(List.of(GetBackOrdersCustomerNonMpos.class.getName()), startedServices());

        // Locale.ENGLISH keeps the yyyy-MM-dd digits ASCII whatever the default locale. The stored
        // text has to equal the activity's own date for today to count as already synced.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        // commit writes synchronously, so the preference is in place before the activity opens
        // again.
        app.getSharedPreferences("SyncPreference", Context.MODE_PRIVATE).edit().putString("LastUpdatedSync", today).commit();
        open(backend);
        // With today's date stored, the Picker session opening again starts no service.
        assertTrue(startedServices().isEmpty());
    }

    // The customer branches below are those of a customer whose login leads to this dashboard;
    // in this build Util.checkUiFlow sends customers to the new home (NewUIDashboardAct) instead.

    @Test
    public void aCustomerOpensTheWabcoCategoriesFromTheExclusiveLink() throws Exception {
        // A customer session shows the cg_exclusive group on this dashboard.
        Session.customer();
        DashboardAct activity = open(backend);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cg_exclusive).getVisibility());

        activity.findViewById(R.id.tv_wabco).performClick();
        assertEquals(ExclusiveHomeActivity.class.getName(), lastStarted(activity).getComponent().getClassName());
    }

    @Test
    public void anInsuranceCustomerPicksTheCustomerOfANewOrderInABottomSheet() throws Exception {
        android.content.SharedPreferences login = Session.customer();
        // Rewrites the stored user_model JSON in place, turning is_insurance_company from 0 to 1.
        // replace needs the exact no-space form; if no user_model is stored, the text stays empty.
        login.edit().putString("user_model", login.getString("user_model", "").replace("\"is_insurance_company\":0", "\"is_insurance_company\":1")).commit();
        DashboardAct activity = open(backend);
        // Nine tabs: Enquiry and Payments appear, and Receipts does not.
        assertEquals(List.of("Orders", "Enquiry", "Payments", "Loyalty", "Beat", "Coupon", "Delivery", "QR", "Battery"), tabs(activity));

        Map<String, String> orders = tapTags(activity, "Orders");
        // New Order starts no screen; the tap opens a dialog instead, read through
        // ShadowDialog.getLatestDialog.
        assertEquals("nothing", orders.get("New Order"));
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // Choosing the insurer option starts InsuranceCustomersActivity with from "new".
        sheet.findViewById(R.id.bt_select_insu).performClick();
        Intent insurers = lastStarted(activity);
        assertEquals(InsuranceCustomersActivity.class.getName(), insurers.getComponent().getClassName());
        assertEquals("new", insurers.getStringExtra("from"));

        Map<String, String> enquiry = tapTags(activity, "Enquiry");
        // Status also opens a sheet first. Its bt_select_current button starts the quote listing
        // with from Status.
        assertEquals("nothing", enquiry.get("Status"));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.bt_select_current).performClick();
        Intent status = lastStarted(activity);
        assertEquals(NewMyTvsQuoteListingActivity.class.getName(), status.getComponent().getClassName());
        assertEquals("Status", status.getStringExtra("from"));
    }
}
