/*
 * Tests the new-quote form, where a part with its vehicle details and photos is added to a local
 * quote cart. `open` starts the screen as the dashboard's "New Quote" tile does and waits until
 * the makes have loaded. `fill` then picks a make, waits for that make's models, picks a model and
 * types the remaining fields. `confirm` clicks with a second of main-looper time on each side.
 * Accepted parts are read back from the database through `DBHelper.getAllContactsMyTvs`, while
 * refused ones leave it empty and show a snackbar.
 */
package com.pellezo.power.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.model.QuoteAddList;
import com.pellezo.power.multipleselect.MultiPhotoSelectActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MyTVS: a request for a price quote (home tile "New Quote"), into the quote cart. */
@RunWith(RobolectricTestRunner.class)
public class TVSRequestQuoteActivityTest {

    /**
     * A fresh stub backend for each test, so an answer overridden in one test does not reach the
     * next.
     */
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        // Logs in an installer before each test; one test changes its account type after this
        // call.
        Session.installer();
    }

    private static TVSRequestQuoteActivity open(Backend backend) throws InterruptedException {
        // DashboardActivity.getIntentString("New Quote").
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TVSRequestQuoteActivity.class)
                .putExtra("type", "QO").putExtra("from", "new");
        // `setup()` runs the activity through resume, which starts the request for the makes.
        TVSRequestQuoteActivity activity = Robolectric.buildActivity(TVSRequestQuoteActivity.class, intent).setup().get();
        // The make list arrives asynchronously, and picking before the adapter exists would match
        // nothing.
        Wait.until(() -> ((AutoCompleteTextView) activity.findViewById(R.id.act_request_quote_vechilemake)).getAdapter() != null);
        return activity;
    }

    private static void fill(Activity activity, String vehicle, String quantity) throws InterruptedException {
        QuoteTests.pick(activity.findViewById(R.id.act_request_quote_vechilemake), "MARUTI SUZUKI");
        // Models are fetched only after a make is picked, so this waits for a non-empty model list
        // before choosing SWIFT.
        Wait.until(() -> ((AutoCompleteTextView) activity.findViewById(R.id.act_request_quote_vechilemodel)).getAdapter() != null
                && ((AutoCompleteTextView) activity.findViewById(R.id.act_request_quote_vechilemodel)).getAdapter().getCount() > 0);
        QuoteTests.pick(activity.findViewById(R.id.act_request_quote_vechilemodel), "SWIFT");
        ((EditText) activity.findViewById(R.id.et_vehicle_number)).setText(vehicle);
        ((EditText) activity.findViewById(R.id.act_request_quote_vinno)).setText("ma3ewb22s00123456");
        ((EditText) activity.findViewById(R.id.act_request_quote_partdescription)).setText("Clutch plate");
        // The category is picked from its drop-down like the make and model, rather than typed.
        QuoteTests.pick(activity.findViewById(R.id.act_request_quote_category), "OEM");
        ((EditText) activity.findViewById(R.id.act_request_quote_Quantityno)).setText(quantity);
    }

    /** The confirm tap, past the screen's guard against double taps, and the add animation run out. */
    private static void confirm(Activity activity) {
        // `idleFor` advances the paused main looper's clock by a second and runs whatever falls
        // due in that time.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.act_request_quote_btn_confirm).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void aPartWithGalleryPhotosGoesIntoTheQuoteCart() throws Exception {
        TVSRequestQuoteActivity activity = open(backend);
        fill(activity, "tn09ab1234", "2");
        activity.findViewById(R.id.act_request_quote_tv_upload_photo).performClick();
        // In the photo dialog, item 1 opens the gallery picker and item 0 opens the camera, as the
        // next test uses.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MultiPhotoSelectActivity.class.getName(), picker.getComponent().getClassName());
        // The picker is told which part the photos belong to, here index 0 for the first part.
        assertEquals(0, picker.getIntExtra("part", -1));
        String photo = QuoteTests.photoFile(activity, "clutch.jpg").getPath();
        // The picker answers with its paths as a bracketed list string under "keyName", which is
        // the format the screen reads.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("keyName", "[" + photo + "]"));

        confirm(activity);

        // The cart lives in the local database, so it is read back through a new DBHelper.
        List<QuoteAddList> cart = new DBHelper(activity).getAllContactsMyTvs();
        assertEquals(1, cart.size());
        assertEquals("Clutch plate", cart.get(0).getPart_desc());
        assertEquals("MARUTI SUZUKI", cart.get(0).getVec_make());
        assertEquals("SWIFT", cart.get(0).getVec_model());
        // The vehicle number and VIN are typed in lower case and stored in upper case.
        assertEquals("TN09AB1234", cart.get(0).getVehicle_Number());
        assertEquals("MA3EWB22S00123456", cart.get(0).getVin_No());
        assertEquals("OEM", cart.get(0).getCategory());
        assertEquals("2", cart.get(0).getQuantity());
        // The cart badge counts the stored parts, and the part field is cleared so the next part
        // can be entered.
        assertEquals("1", ((TextView) activity.findViewById(R.id.btn_cart_count)).getText().toString());
        assertEquals("", ((EditText) activity.findViewById(R.id.act_request_quote_partdescription)).getText().toString());

        // `iv_right` opens the quote list and forwards the "new" origin from the intent.
        activity.findViewById(R.id.iv_right).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SOQuoteListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("new", next.getStringExtra("from"));
    }

    @Test
    public void aCameraPhotoIsAddedToThePart() throws Exception {
        // A device with a camera app.
        ResolveInfo camera = new ResolveInfo();
        // Registers a camera activity so that the capture intent resolves under Robolectric.
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "CameraActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        TVSRequestQuoteActivity activity = open(backend);
        activity.findViewById(R.id.act_request_quote_tv_upload_photo).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The screen supplies its own output URI, and the same URI is later found in the stored
        // path.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera writes to that URI, so the result carries no data intent.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);

        // The captured photo shows up as a single thumbnail before the part is even filled in.
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.act_request_quote_rv_upload_photo)).getAdapter().getItemCount());
        fill(activity, "TN09AB1234", "1");
        confirm(activity);
        // The single camera photo is stored as "#" followed by its URI.
        assertEquals("#" + output, new DBHelper(activity).getAllContactsMyTvs().get(0).getPath());
    }

    @Test
    public void aHeavyDutyAccountSendsTheClaimAndThePickedDeliveryLocation() throws Exception {
        // An "HD" type, set before the screen opens, adds the claim number and delivery location
        // fields.
        Session.installer().edit().putString("type", "HD").commit();
        TVSRequestQuoteActivity activity = open(backend);
        // Delivery locations load asynchronously, like the makes.
        Wait.until(() -> ((AutoCompleteTextView) activity.findViewById(R.id.act_request_quote_deliver_location)).getAdapter() != null);
        fill(activity, "TN09AB1234", "1");
        ((EditText) activity.findViewById(R.id.act_request_quote_claim_no)).setText("HDC-5521");
        ((EditText) activity.findViewById(R.id.act_request_quote_deliver_location)).setText("CHENNAI");
        confirm(activity);
        // Typing a location is not enough here; only a pick from the drop-down counts, and nothing
        // is stored until one is made.
        assertEquals("Pick Location from dropdown", Screens.snackText(activity));
        assertTrue(new DBHelper(activity).getAllContactsMyTvs().isEmpty());

        // Picking "CHENNAI GUINDY" also gives the part that location's branch id, 12.
        QuoteTests.pick(activity.findViewById(R.id.act_request_quote_deliver_location), "CHENNAI GUINDY");
        confirm(activity);

        QuoteAddList part = new DBHelper(activity).getAllContactsMyTvs().get(0);
        assertEquals("HDC-5521", part.getClaim_no());
        assertEquals("12", part.getBranch_id());
        assertEquals("CHENNAI GUINDY", part.getBranch_location());
    }

    @Test
    public void aRememberedMakeThatTheServerNoLongerListsStillOpensTheForm() throws Exception {
        TVSRequestQuoteActivity first = open(backend);
        fill(first, "TN09AB1234", "1");
        confirm(first);
        // After one part has been added, the backend lists only HYUNDAI, so MARUTI SUZUKI is no
        // longer offered.
        backend.answer("mytvs/make", 200, "{\"success\": true, \"make\": [{\"id\": \"7\", \"vehicle_make\": \"HYUNDAI\"}]}");

        TVSRequestQuoteActivity again = open(backend);

        // The reopened form still shows the make from the earlier part, even though the server no
        // longer lists it.
        assertEquals("MARUTI SUZUKI", ((EditText) again.findViewById(R.id.act_request_quote_vechilemake)).getText().toString());
    }

    @Test
    public void aMakeNotPickedFromTheListIsRefused() throws Exception {
        TVSRequestQuoteActivity activity = open(backend);
        fill(activity, "TN09AB1234", "1");
        ((EditText) activity.findViewById(R.id.act_request_quote_vechilemake)).setText("MARUTI");

        confirm(activity);

        assertEquals("Select vechile make from dropdown", Screens.snackText(activity));
        assertTrue(new DBHelper(activity).getAllContactsMyTvs().isEmpty());
    }

    @Test
    public void anInvalidVehicleNumberOrNoQuantityIsRefused() throws Exception {
        TVSRequestQuoteActivity activity = open(backend);
        // A number made only of digits fails the vehicle-number check.
        fill(activity, "123456", "1");
        confirm(activity);
        // The message is compared as the screen shows it, leading space included.
        assertEquals(" Not a Valid Vehicle Number", Screens.snackText(activity));

        // Waits for the first snackbar to go, so the next `snackText` reads the new message.
        Screens.snackGone();
        ((EditText) activity.findViewById(R.id.et_vehicle_number)).setText("TN09AB1234");
        ((EditText) activity.findViewById(R.id.act_request_quote_Quantityno)).setText("0");
        confirm(activity);
        assertEquals("Give atleast one quantity", Screens.snackText(activity));
        assertTrue(new DBHelper(activity).getAllContactsMyTvs().isEmpty());
    }

    @Test
    public void anEmptyQuoteCartDoesNotOpen() throws Exception {
        TVSRequestQuoteActivity activity = open(backend);

        activity.findViewById(R.id.btn_cart_count).performClick();

        // An empty cart only shows a toast, and the screen stays open.
        assertEquals("No Items in Cart", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
