package com.pellezo.power.activities;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the home screens' tests share: answer bodies kept under src/test/resources/home and the
 * screens a screen started.
 */
final class HomeTestSupport {

    private HomeTestSupport() {
    }

    /** The body of src/test/resources/home/name. */
    static String body(String name) throws IOException {
        try (InputStream in = HomeTestSupport.class.getResourceAsStream("/home/" + name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The screens of the app this activity started, in order (system prompts left out). */
    static List<Intent> started(Activity activity) {
        List<Intent> intents = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null || !isSystemPrompt(intent)) intents.add(intent);
        }
        return intents;
    }

    /** The last screen of the app this activity started, or null. */
    static Intent lastStarted(Activity activity) {
        List<Intent> intents = started(activity);
        return intents.isEmpty() ? null : intents.get(intents.size() - 1);
    }

    /** The services the app started, by class name, in order. */
    static List<String> startedServices() {
        List<String> names = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            names.add(intent.getComponent().getClassName());
        }
        return names;
    }

    private static boolean isSystemPrompt(Intent intent) {
        return Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS.equals(intent.getAction())
                || android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction());
    }
}
