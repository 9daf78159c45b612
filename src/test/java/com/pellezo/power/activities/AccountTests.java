package com.pellezo.power.activities;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Small helpers shared by the account part's screen tests. */
final class AccountTests {

    private AccountTests() {
    }

    /**
     * Installs Picasso's provider of the manifest, as Android does when the app starts (Robolectric
     * creates no providers by itself), so that the screens' Picasso.get() works.
     */
    static void installPicasso() {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.pellezo.retailer.com.squareup.picasso");
    }

    /** Lets background work finish: main-looper tasks run until done holds (at most ~5 s). */
    static void settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Lays the list out at full height, so that each of its rows is bound. */
    static RecyclerView rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    /** The text of view id in row position of the list. */
    static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) rows(list).findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the snackbar the screen shows, or null. */
    static String snackText(android.app.Activity activity) {
        TextView text = activity.getWindow().getDecorView().findViewById(com.pellezo.power.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** Picks a drawer entry by its title, as a tap on it does. */
    static void pickDrawerItem(android.app.Activity activity, String title) {
        com.google.android.material.navigation.NavigationView navigation = activity.findViewById(com.pellezo.power.R.id.nv);
        android.view.Menu menu = navigation.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (title.equals(String.valueOf(menu.getItem(i).getTitle()))) {
                ((androidx.appcompat.view.menu.MenuBuilder) menu).performItemAction(menu.getItem(i), 0);
                return;
            }
        }
        throw new AssertionError("no drawer entry " + title);
    }

    /** The device has a GPS fix at this place, and the app may read it. */
    static void locatedAt(android.app.Application app, double latitude, double longitude) {
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        android.location.LocationManager manager = (android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        android.location.Location location = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
    }

    /** Grants the login permissions (login_permissions rows) that the menus check. */
    static void permit(android.content.Context context, String... names) {
        android.database.sqlite.SQLiteDatabase db = new com.pellezo.power.database.DBHelper(context).getWritableDatabase();
        for (String name : names) {
            db.execSQL("INSERT INTO login_permissions(parent_id, name, display_name) VALUES (?, ?, ?)", new Object[]{"0", name, name});
        }
    }

    /** A member of the sales staff (role Sales), logged in through the old login. */
    static void loginStaff(android.content.Context context) {
        context.getSharedPreferences("loginPreference", 0).edit()
                .putString("role", "Sales").putString("token", "sprint-token").putString("sprint_token", "sprint-token")
                .putString("login_from", "Sprint").putString("employee_id", "205").putString("employee_code", "E2001")
                .putString("employee_name", "Karthik R").putString("designation", "Sales Executive")
                .putString("department", "Sales").putString("reporting_to", "Priya S").putString("reporting_to_email", "priya.s@example.com")
                .putString("mobile_number", "9840098400").putString("email_id", "karthik.r@example.com")
                .putString("company_id", "1").putString("IMEI", "356938035643809").commit();
    }

    /** A customer logged in through the new login (role Customer). */
    static void loginCustomer(android.content.Context context) {
        context.getSharedPreferences("loginPreference", 0).edit()
                .putString("role", "Customer").putString("token", "wpo-token").putString("sprint_token", "sprint-token")
                .putString("employee_id", "17").putString("employee_code", "C1001").putString("employee_name", "Sri Ganesh Auto Parts")
                .putString("company_id", "1").putString("IMEI", "356938035643809")
                .putString("user_model", "{\"id\":17,\"customer\":{\"id\":17,\"customer_code\":\"C1001\"}}").commit();
        android.content.SharedPreferences.Editor customer = context.getSharedPreferences("customerPreference", 0).edit();
        android.content.SharedPreferences.Editor temp = context.getSharedPreferences("tempCustomerPreference", 0).edit();
        for (android.content.SharedPreferences.Editor editor : new android.content.SharedPreferences.Editor[]{customer, temp}) {
            editor.putString("customer_code", "C1001").putString("customer_id", "17").putString("customer_name", "Sri Ganesh Auto Parts")
                    .putString("mobile_number", "9840012345").putString("email_id", "sriganesh@example.com")
                    .putString("address1", "12 Mount Road, Chennai").putString("GST_no", "33ABCDE1234F1Z5")
                    .putString("PAN_no", "ABCDE1234F").putString("aadhar_no", "").putBoolean("is_redeemed", true)
                    .putString("customer_payment_types", "{\"customer_payment_types\":[{\"payment_type\":{\"id\":1,\"code\":\"credit\"}}]}")
                    .putInt("redeemed_for", 1).commit();
        }
    }
}
