/*
 * Plays the system's part for the tests under Robolectric: it launches the app, follows started
 * activities, presses dialog buttons and reads what a share would hand to another app.
 * getNextStartedActivity takes each intent off the shadow's queue, so tests must follow or inspect
 * intents in the order the app starts them.
 */
package com.lannedor.calligraphyname;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Does the host's part, as Android does: starts the launcher activity from the manifest, and then
 * each activity that a started one asks for.
 */
class Host {
    /**
     * Grants storage, with Pictures inside external storage as on a device. FileProvider keeps
     * the roots that it read for each test's own storage in a static cache, so they are read anew.
     */
    static void allowStorage() throws Exception {
        // The permission is granted on the application, so every activity started later has it.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        // sCache is static, so get(null) reads it. Emptying it makes FileProvider read its roots
        // again on its next lookup.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** The name and size that an app receiving the image shared last reads through its stream. */
    static String shared(Activity from) {
        // The started intent wraps the send intent in EXTRA_INTENT, as a chooser does. The send
        // intent must carry the read grant so a receiving app can open the stream.
        Intent send = Shadows.shadowOf(from).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // A null projection leaves the columns to the provider; column 0 is read as the name and
        // column 1 as the size. The cursor is closed by try-with-resources.
        try (Cursor image = from.getContentResolver().query(send.getParcelableExtra(Intent.EXTRA_STREAM), null, null, null, null)) {
            assertTrue(image.moveToFirst());
            return image.getString(0) + " " + image.getLong(1);
        }
    }

    static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest's launcher entry, as a home screen would get
        // it.
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Launches the app and lets the splash's 5 seconds pass: the activity that it opened. */
    static Activity launchMain() throws Exception {
        Activity splash = launch();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        return follow(splash);
    }

    /** Starts the activity that the given one asked for last. */
    static Activity follow(Activity from) throws Exception {
        // If nothing was started, the intent is null and start fails with a NullPointerException.
        return start(Shadows.shadowOf(from).getNextStartedActivity());
    }

    private static Activity start(Intent intent) throws Exception {
        // asSubclass throws unless the named class is an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs the lifecycle through resume and makes the activity visible, and getIntent
        // returns the intent passed here.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Presses a button of the dialog shown last. */
    static void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling makes sure anything the click posted has run before the test checks.
        ShadowLooper.idleMainLooper();
    }
}
