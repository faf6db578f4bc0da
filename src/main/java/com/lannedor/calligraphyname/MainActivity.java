/*
 * Hosts the main screen: a toolbar and navigation drawer whose items load a fragment into the
 * content frame, open the signature pad, share a text, or open the store page. Both the drawer and
 * the start-up content depend on the write-external-storage permission. Without it, the activity
 * calls PermissionUtils to request it (API 23 and up), or it shows a dialog that closes the
 * activity. The result comes back through onRequestPermissionsResult. Once the permission is held,
 * initSession updates registration state in PrefsManager and fills the drawer header.
 */
package com.lannedor.calligraphyname;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.lannedor.calligraphyname.fragments.CalligraphyFragment;
import com.lannedor.calligraphyname.util.PermissionUtils;
import com.lannedor.calligraphyname.util.PrefsManager;

import io.fabric.sdk.android.Fabric;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener,
        ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Every drawer tap is gated on the storage permission. Without it, the permission dialog
     * appears instead of any navigation, and both of its buttons finish the activity. Returning
     * true marks the item as handled either way.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            showPermissionDialog();
        } else {
            selectDrawerItem(id);
        }
        return true;
    }

    /**
     * Dispatches one drawer id. Only the calligraphy item sets fragmentClass. The share, signature
     * pad and more-apps items start an activity or chooser and leave the content frame as it is.
     * An unknown id does nothing except close the drawer, which every call does at the end.
     */
    public void selectDrawerItem(int id) {
        Fragment fragment = null;
        Class fragmentClass = null;

        if (id == R.id.nav_calligraphyname) {
            setTitle(getString(R.string.app_name));
            fragmentClass = CalligraphyFragment.class;
        } else if (id == R.id.nav_share) {
            shareApp();
        } else if (id == R.id.nav_signaturepad) {
            Intent signaturepadIntent = new Intent(this, SignaturePadActivity.class);
            startActivity(signaturepadIntent);
        } else if (id == R.id.nav_moreapp) {
            // Opens the store's developer listing, with the developer name from resources as the
            // id query value.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + getString(R.string.developer_name)));
            startActivity(intent);
        }

        if (fragmentClass != null) {
            try {
                // The fragment is created by reflection through its no-argument constructor.
                fragment = (Fragment) fragmentClass.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Put the fragment into the content frame
            getSupportFragmentManager().beginTransaction().replace(R.id.flContent, fragment).commit();
        }

        // This runs for every id, including the call from onCreate, when the drawer is already
        // closed.
        DrawerLayout mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Close the navigation drawer
        mDrawer.closeDrawer(GravityCompat.START);
    }

    /**
     * Meant to run once the storage permission is held. With a connection, a registered user whose
     * registration is not yet logged gets the logged flag set. Offline the flag is left alone, so
     * it waits for a later session with network. The header is filled only for registered users.
     */
    public void initSession() {
        PrefsManager userPrefs = new PrefsManager(this);
        if (isNetworkAvailable()) {
            if (userPrefs.isRegistered() && !userPrefs.isRegistrationLogged()) {
                userPrefs.setRegistrationLog(true);
            }
        }
        if (userPrefs.isRegistered())
            updateNavHeader();

    }

    /**
     * Copies name and e-mail from PrefsManager into the drawer's first header view. The header and
     * both text views must exist, since a null from findViewById would make setText throw.
     */
    public void updateNavHeader() {
        PrefsManager userPrefs = new PrefsManager(this);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        TextView UserName = (TextView) navigationView.getHeaderView(0).findViewById(R.id.UserName);
        UserName.setText(userPrefs.getUserName());
        TextView EmailId = (TextView) navigationView.getHeaderView(0).findViewById(R.id.EmaidId);
        EmailId.setText(userPrefs.getUserEmail());
    }

    /**
     * Both buttons finish this activity, so refusing ends the main screen. Enable also opens this
     * app's system details page, where the permission can be granted by hand. That page opens as a
     * new task kept out of history and recents.
     */
    public void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setMessage(getString(R.string.app_name) + " app needs permissions to run. Enable by going to Settings > Apps > APP Name > Permissions > Enable all.")
                .setPositiveButton("Enable", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        finish();

                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        finish();
                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Sends a plain-text share through the system chooser. The app name is the subject, and the
     * store listing for this package name is appended to the body. Any exception while building or
     * starting it is only printed.
     */
    public void shareApp() {
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            String shareBody = "\n* " + getString(R.string.app_name) + " App is available for you to use and explore different religious, commercial, and essential places around Gujarat. We provide extensive and exclusive information like address, contact numbers, and other essential services making it the complete and up-to-date telephone and address directory.\n\n";
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody + "https://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n");
            startActivity(Intent.createChooser(sharingIntent, "Share App"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back first closes an open drawer. Only with the drawer closed does it fall through to normal
     * back handling.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Crash reporting starts before the layout is set. The layout must be inflated before the
     * toolbar, drawer and navigation view are looked up. syncState makes the toggle icon match the
     * drawer's current state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        DrawerLayout mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, mDrawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawer.setDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);

        // The calligraphy fragment is loaded at start only if the permission is already held. A
        // grant that arrives later through onRequestPermissionsResult calls only initSession, so
        // in that case the fragment appears when the user picks it in the drawer.
        if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            selectDrawerItem(R.id.nav_calligraphyname);
        }

        // Below API 23 the storage permission comes with the install, so the session starts at
        // once. From 23 on it is checked at run time; when it is missing, PermissionUtils is asked
        // to request it and initSession waits for the result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Marshmallow+
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                if (ActivityCompat.checkSelfPermission(MainActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    PermissionUtils.requestStoragePermission(this, true);

                } else {
                    PermissionUtils.requestStoragePermission(this, false);
                }
            } else {
                initSession();
            }
        } else {
            initSession();
        }
    }

    /**
     * Only request code 1 is handled here. initSession runs when PermissionUtils.allGranted
     * accepts the results; otherwise the permission dialog is shown, which finishes the activity.
     * Other codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (PermissionUtils.allGranted(grantResults)) {
                    initSession();
                } else {
                    showPermissionDialog();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Returns true when the mobile or Wi-Fi network is in the CONNECTED state, checking mobile
     * first. Any other state, such as CONNECTING, or both types being absent, yields false.
     */
    public final boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Either network type may be missing on the device
        NetworkInfo mobileInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) {
            return true;
        } else if (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED) {
            return true;
        } else if ((mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.DISCONNECTED) ||
                (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.DISCONNECTED)) {
            return false;
        }
        return false;
    }


}
