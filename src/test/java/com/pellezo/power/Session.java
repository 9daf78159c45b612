package com.pellezo.power;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.provider.Settings;

import com.pellezo.power.activities.BaseActivity;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.model.PermissionsModel;
import com.pellezo.power.utils.UserDetailsHandler;
import com.pellezo.power.utils.Utility;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.robolectric.Shadows.shadowOf;

/**
 * A logged-in user for tests, stored the way the app's own start and login store it.
 * <ul>
 * <li>{@code Session.customer()}: a Customer of the new (WPO) login; home NewUIDashboardAct.</li>
 * <li>{@code Session.staff()} (role "Sales") or {@code Session.staff("Picker")} ...: an employee of
 * the same login with that role; home DashboardAct.</li>
 * <li>{@code Session.installer()}: a MyTVS login (login_from "MyTVS"); home DashboardActivity.</li>
 * </ul>
 * Each returns the employee preferences ("loginPreference"). What is stored: the six runtime
 * permissions granted, IMEI (the device's ANDROID_ID) and the FCM token (SplashActivity); for
 * customer/staff the answer file stubs/backend/answers/wpo/api/login.json run through
 * UserDetailsHandler.setPrefs, its permissions as login_permissions rows, the password and the
 * *_fav keys, then the sprint token of sprint/loginmpos.json and the acknowledgement "Agreed"=1
 * (LoginUsernameFragment); for the installer what LoginMPinFragment stores from a MyTVS mpinmpos
 * answer. Use it in a Robolectric test, before starting the screen. (The installer's home
 * DashboardActivity starts its daily sync with a rotating image that never stops; Robolectric
 * draws such frames without end, so a test that opens it first calls
 * ShadowChoreographer.setPaused(true).)
 */
public final class Session {

    private static final File ANSWERS = new File("stubs/backend/answers");
    public static final String PASSWORD = "secret123";

    private Session() {
    }

    public static SharedPreferences customer() {
        return login("Customer");
    }

    public static SharedPreferences staff() {
        return staff("Sales");
    }

    public static SharedPreferences staff(String role) {
        return login(role);
    }

    /** No one logged in yet: what the start stores, the terms agreed and the device's location on. */
    public static void loggedOut() {
        Application app = start();
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        new com.pellezo.power.utils.Util(app).setAcknowledge(app, "Agreed", "1");
    }

    public static SharedPreferences installer() {
        Application app = start();
        JSONObject answer = new JSONObject();
        try {
            answer.put("success", true).put("login_from", "MyTVS").put("message", "logged in")
                    .put("token", "mytvs-installer-token").put("pm_token", "pm-installer-token")
                    .put("mobile_number", "9123456780");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // LoginMPinFragment.LoginTask, MyTVS branch.
        String token = answer.optString("token");
        employee(app).edit()
                .putString("login_from", answer.optString("login_from"))
                .putString("token", token)
                .putString("pm_token", answer.optString("pm_token"))
                .putString("mobile_number", answer.optString("mobile_number"))
                .putString("tokens", token)
                .putString("Tokens", token)
                .putString("mobilenos", answer.optString("mobile_number").trim())
                .commit();
        return employee(app);
    }

    private static SharedPreferences login(String role) {
        Application app = start();
        JSONObject response = answer("wpo/api/login.json");
        JSONObject sprint = answer("sprint/loginmpos.json");
        try {
            JSONObject customer = response.getJSONObject("user").getJSONObject("customer");
            customer.getJSONObject("mpay_admin_login_detail").put("role", role);
            // LoginUsernameFragment.loginTaskNewCustoemrs
            employee(app).edit()
                    .putString("data_arrear_id_fav", response.getJSONObject("user").getJSONObject("company").get("data_arrear_id").toString())
                    .putString("customer_code_fav", customer.get("customer_code").toString())
                    .putString("customer_group_fav", customer.getJSONObject("customer_group").getJSONObject("customer_group_type").get("code").toString())
                    .putString("company_id_fav", customer.get("company_id").toString())
                    .putString("password", PASSWORD)
                    .commit();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        UserDetailsHandler handler = new UserDetailsHandler(response);
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).create();
        handler.setPrefs(controller.get());
        controller.destroy();
        DBHelper dbHelper = new DBHelper(app);
        dbHelper.deleteDetails("login_permissions");
        for (PermissionsModel permission : handler.getLoginResponse().getPermissions()) {
            dbHelper.insertLoginPermissions(permission);
        }
        dbHelper.close();
        // GetSprintToken
        employee(app).edit()
                .putString("sprint_token", sprint.optString("token"))
                .putString("schedule_time", sprint.optString("schedule_time", "30").trim())
                .putString("type", sprint.optString("type").trim())
                .putString("TID_number", sprint.optString("TID_number").trim())
                .putString("MID_number", sprint.optString("MID_number").trim())
                .putString("designation", sprint.optString("designation").trim())
                .putString("has_bplan", sprint.optString("has_bplan").trim())
                .putString("bplan_type", sprint.optString("bplan_type").trim())
                .putString("reporting_to", sprint.optString("reporting_to").trim())
                .putString("reporting_to_email", sprint.optString("reporting_to_email").trim())
                .putString("mytvs_executive", sprint.optString("mytvs_executive"))
                .commit();
        // callIntent: the terms were accepted on the acknowledgement screen.
        new com.pellezo.power.utils.Util(app).setAcknowledge(app, "Agreed", "1");
        return employee(app);
    }

    /** SplashActivity: permissions granted, device id and first FCM token stored. */
    private static Application start() {
        Application app = RuntimeEnvironment.getApplication();
        if (Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID) == null) {
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        }
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        employee(app).edit().putString("IMEI", Utility.getDeviceId(app)).commit();
        app.getSharedPreferences("FCMTokenStorage", Context.MODE_PRIVATE).edit().putString("FCM_reg_id", "stand-in-fcm-token").commit();
        return app;
    }

    private static SharedPreferences employee(Context context) {
        return context.getSharedPreferences("loginPreference", Context.MODE_PRIVATE);
    }

    private static JSONObject answer(String path) {
        try {
            return new JSONObject(new String(Files.readAllBytes(new File(ANSWERS, path).toPath()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
