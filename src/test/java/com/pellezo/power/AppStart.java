package com.pellezo.power;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher would, under Robolectric (its host here): the launcher activity
 * of the manifest starts, the user grants what it asks, its start-up and delayed routing run, and
 * for each screen reached the activity, its visible texts and a PNG of its window are written to
 * target/start/ (and the texts to standard output). Run by build-tools/start.sh, which also runs
 * the backend stand-in. Not a test: surefire runs it only when asked by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

    private final File out = new File("target/start");

    @Test
    public void start() throws Exception {
        out.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int screen = 1; intent != null && screen <= 5; screen++) {
            if (intent.getComponent() == null) {
                // An outside app or system screen (settings, dialer ...): the app's part ends here.
                System.out.println("== outside the app: " + intent);
                break;
            }
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            grantRequestedPermissions(activity);
            settle();
            write(screen, activity);
            // The screen's delayed work (e.g. the splash routing) runs, then the next screen opens.
            ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
            settle();
            intent = shadowOf(activity).getNextStartedActivity();
            while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
    }

    /** The user allows each runtime permission the screen asks for. */
    private void grantRequestedPermissions(Activity activity) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) return;
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** Lets background calls to the backend finish and their results reach the screen. */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(300);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
    }

    private void write(int screen, Activity activity) throws Exception {
        String name = String.format("%02d-%s", screen, activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        try (PrintWriter w = new PrintWriter(new File(out, name + ".txt"), "UTF-8")) {
            w.println(activity.getClass().getName());
            for (String t : texts) w.println(t);
        }
        System.out.println("== screen " + name + "\n   " + String.join("\n   ", texts));
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream png = new FileOutputStream(new File(out, name + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
        }
    }

    private void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence text = tv.getText().length() > 0 || !(tv instanceof EditText) ? tv.getText() : tv.getHint();
            if (text != null && text.toString().trim().length() > 0) texts.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }
}
