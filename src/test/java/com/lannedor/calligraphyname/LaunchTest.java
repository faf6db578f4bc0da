/*
 * Drives the app's launch path under Robolectric: a splash screen that opens the main screen after
 * a delay, the main screen's runtime-permission gate, the session flags it writes to default
 * preferences, and the actions of its navigation drawer. Tests seed preferences, and through
 * Host.allowStorage the permission, before calling Host.launch or Host.launchMain. They then read
 * results from the shadow activity's started-intent queue, the fragment in flContent and the
 * drawer header. Host.follow reaches the activity just started, so it is only called after the
 * code under test has started one.
 */
package com.lannedor.calligraphyname;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.lannedor.calligraphyname.fragments.CalligraphyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * Read and written directly, so a test can seed UserRegistration or UserName before launch and
     * check UserRegistrationLog afterwards.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Test
    public void splashOpensMainAfterFiveSecondsUnlessLeftBefore() throws Exception {
        Activity splash = Host.launch();
        assertTrue(splash instanceof SplashActivity);
        // The splash's delayed start runs only as the looper clock is idled forward: 4900 ms
        // leaves nothing started, and 100 ms more reaches the 5000 ms mark where main opens and
        // the splash finishes.
        ShadowLooper.idleMainLooper(4900, TimeUnit.MILLISECONDS);
        assertNull(Shadows.shadowOf(splash).peekNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(Host.follow(splash) instanceof MainActivity);
        assertTrue(splash.isFinishing());

        // A second splash checks that leaving early cancels the pending start: back, then pause,
        // stop and destroy, and a full 5 s idle still starts nothing.
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        // Cleared first, so a start queued during setup can't be mistaken for the delayed one.
        Shadows.shadowOf(left.get()).clearNextStartedActivities();
        left.get().onBackPressed();
        left.pause().stop().destroy();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNull(Shadows.shadowOf(left.get()).peekNextStartedActivity());
    }

    @Test
    public void withoutPermissionRequestsItAndDenialOrDrawerTapShowsTheDialog() throws Exception {
        Activity main = Host.launchMain();
        // Without Host.allowStorage the permission is not held, so main asks for it with request
        // code 1 and attaches no fragment yet.
        assertEquals(1, Shadows.shadowOf(main).getLastRequestedPermission().requestCode);
        assertNull(content(main));
        // Emptied so the next intent read is the one from the dialog's button.
        Shadows.shadowOf(main).clearNextStartedActivities();

        // A denied result for request 1 brings up the dialog; its positive button opens this app's
        // details page in system settings and finishes main.
        main.onRequestPermissionsResult(1, new String[]{"w"}, new int[]{PackageManager.PERMISSION_DENIED});
        Host.click(AlertDialog.BUTTON_POSITIVE);
        Intent settings = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.lannedor.calligraphyname", settings.getDataString());
        assertTrue(main.isFinishing());

        main = Host.launchMain();
        Shadows.shadowOf(main).clearNextStartedActivities();
        // Still without the permission, the signature pad item starts nothing and shows the same
        // dialog, whose negative button just finishes main.
        nav(main).getMenu().performIdentifierAction(R.id.nav_signaturepad, 0);
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());
        Host.click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void grantStartsTheSession() throws Exception {
        // UserRegistration alone does not write the log flag; it turns true only once the grant
        // for request 1 arrives.
        prefs.edit().putBoolean("UserRegistration", true).commit();
        Activity main = Host.launchMain();
        assertFalse(prefs.getBoolean("UserRegistrationLog", false));
        main.onRequestPermissionsResult(1, new String[]{"w"}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(prefs.getBoolean("UserRegistrationLog", false));
    }

    @Test
    public void withPermissionShowsNameScreenAndSession() throws Exception {
        // With the permission already held, launch goes straight to CalligraphyFragment and fills
        // the drawer header from UserName, with a fixed email line.
        prefs.edit().putBoolean("UserRegistration", true).putString("UserName", "Ada").commit();
        Host.allowStorage();
        Activity main = Host.launchMain();
        assertTrue(content(main) instanceof CalligraphyFragment);
        assertTrue(prefs.getBoolean("UserRegistrationLog", false));
        assertEquals("Ada", header(main, R.id.UserName));
        assertEquals("Anonymous_User@gmail.com", header(main, R.id.EmaidId));
    }

    @Test
    public void offlineLeavesTheRegistrationLogForLater() throws Exception {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Types 0 and 1 are ConnectivityManager.TYPE_MOBILE and TYPE_WIFI; marking both
        // disconnected leaves no connection, so the log is not written even with the permission
        // and UserRegistration set.
        for (int type = 0; type < 2; type++) {
            Shadows.shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        prefs.edit().putBoolean("UserRegistration", true).commit();
        Host.allowStorage();
        Activity main = Host.launchMain();
        assertFalse(prefs.getBoolean("UserRegistrationLog", false));
        assertEquals("Anonymous User", header(main, R.id.UserName));
    }

    @Test
    public void drawerSharesTheApp() throws Exception {
        // The share item wraps a plain-text ACTION_SEND carrying the app's store details link in a
        // chooser; the inner intent sits in EXTRA_INTENT.
        Intent chooser = drawerTap(R.id.nav_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.lannedor.calligraphyname"));
    }

    @Test
    public void drawerOpensMoreApps() throws Exception {
        Intent view = drawerTap(R.id.nav_moreapp);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=Lannedor", view.getDataString());
    }

    @Test
    public void drawerOpensSignaturePadAndBackClosesTheDrawerFirst() throws Exception {
        Host.allowStorage();
        Activity main = Host.launchMain();
        nav(main).getMenu().performIdentifierAction(R.id.nav_signaturepad, 0);
        // With the permission held, the same item that showed the dialog now starts
        // SignaturePadActivity.
        assertTrue(Host.follow(main) instanceof SignaturePadActivity);

        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opened without animation so the drawer is fully open at once; back must then close it
        // rather than finish main.
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        for (int frame = 0; frame < 30; frame++) { // the drawer slides shut as frames are drawn
            // 30 steps of 20 ms give the closing slide 600 ms, and computeScroll advances it once
            // per step as a drawn frame would.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());
    }

    /**
     * Launches main with the permission held, taps a drawer item and returns the intent it
     * started, or null if it started none.
     */
    private static Intent drawerTap(int item) throws Exception {
        Host.allowStorage();
        Activity main = Host.launchMain();
        nav(main).getMenu().performIdentifierAction(item, 0);
        return Shadows.shadowOf(main).getNextStartedActivity();
    }

    /**
     * Null while no fragment is attached; the cast is needed because the support fragment manager
     * belongs to AppCompatActivity.
     */
    private static Object content(Activity main) {
        return ((AppCompatActivity) main).getSupportFragmentManager().findFragmentById(R.id.flContent);
    }

    private static NavigationView nav(Activity main) {
        return main.findViewById(R.id.nav_view);
    }

    /**
     * Reads the text of a view inside the drawer's first header, such as UserName or EmaidId.
     */
    private static String header(Activity main, int id) {
        return ((TextView) nav(main).getHeaderView(0).findViewById(id)).getText().toString();
    }
}
