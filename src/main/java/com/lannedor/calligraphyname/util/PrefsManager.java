/*
 * Wraps the app's default SharedPreferences to read and write flags and user details under fixed
 * keys. Each accessor checks the preferences object for null and then returns the same default it
 * would pass to the getter: false for flags, and fixed placeholder strings for the user name and
 * email.
 */
package com.lannedor.calligraphyname.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsManager {
    SharedPreferences preferences;
    public static String registrationKey = "UserRegistration";
    public static String userNameKey = "UserName";
    public static String userEmailKey = "UserEMAID";
    public static String registrationLogKey = "UserRegistrationLog";
    public static String viewCalligraphyKey = "ViewCalligraphy";

    public PrefsManager(Context context) {
        // The application context is used so the manager keeps no reference to the Activity passed
        // in.
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }
    public void setViewCalligraphy(Boolean value) {
        if (preferences != null) {
            SharedPreferences.Editor edit = preferences.edit();
            edit.putBoolean(viewCalligraphyKey, value);
            // commit writes synchronously on the calling thread, so the value is stored before
            // this method returns.
            edit.commit();
        }
    }
    /**
     * Returns false until setViewCalligraphy(true) has been committed.
     */
    public boolean isViewCalligraphy() {
        if (preferences != null) {
            return preferences.getBoolean(viewCalligraphyKey, false);
        }
        return false;
    }
    public void setRegistrationLog(Boolean value) {
        if (preferences != null) {
            SharedPreferences.Editor edit = preferences.edit();
            edit.putBoolean(registrationLogKey, value);
            edit.commit();
        }
    }
    public boolean isRegistered() {
        if (preferences != null) {
            return preferences.getBoolean(registrationKey, false);
        }
        return false;
    }
    /**
     * Reads the same key that setRegistrationLog writes, which is separate from the key
     * isRegistered reads.
     */
    public boolean isRegistrationLogged() {
        if (preferences != null) {
            return preferences.getBoolean(registrationLogKey, false);
        }
        return false;
    }
    public String getUserName() {
        if (preferences != null) {
            return preferences.getString(userNameKey, "Anonymous User");
        }
        return "Anonymous User";
    }
    public String getUserEmail() {
        if (preferences != null) {
            return preferences.getString(userEmailKey, "Anonymous_User@gmail.com");
        }
        return "Anonymous_User@gmail.com";
    }

}
