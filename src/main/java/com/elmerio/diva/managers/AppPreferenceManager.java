package com.elmerio.diva.managers;

import android.content.Context;
import android.content.SharedPreferences;

import com.elmerio.diva.constants.Constants;

/**
 * Static access to the app's SharedPreferences. initializePreferenceManager must run first.
 */
public class AppPreferenceManager {

    private static final String PREFERENCES_NAME = "DivaPreferences";

    private static SharedPreferences preferences;

    /**
     * The application context keeps an activity out of the static field. Until this runs,
     * preferences is null and every other method throws NullPointerException.
     */
    public static void initializePreferenceManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    /**
     * A null value removes the key.
     */
    public static void setString(String key, String value) {
        // apply writes to disk in the background. A read straight after already sees the new
        // value.
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Logout: removes everything except the device id and the push token, which belong to the
     * device rather than the user and are sent again at the next sign in.
     */
    public static void clearAll() {
        String deviceUuid = getString(Constants.DEVICE_UUID_KEY, null);
        String firebaseToken = getString(Constants.FIREBASE_APP_TOKEN, null);
        // An editor's clear is applied before its puts, whatever the call order, so both values
        // survive. If one was never set, putting null leaves it absent.
        preferences.edit().clear()
                .putString(Constants.DEVICE_UUID_KEY, deviceUuid)
                .putString(Constants.FIREBASE_APP_TOKEN, firebaseToken)
                .apply();
    }
}
