/*
 * Records, per version code, whether the user dismissed an offered app version, as boolean keys in
 * one private preferences file opened through the application context.
 */
package com.calbenex.trackuniton.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.calbenex.trackuniton.generel.CalbenexOnApplication;

/**
 * Remembers which offered app versions the user has dismissed.
 */
public final class AppVersionPolicy {

    private static final String PREFERENCES = "app_version_policy";

    private AppVersionPolicy() {
    }

    private static SharedPreferences preferences() {
        return CalbenexOnApplication.getAppContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static boolean isVersionDismissed(int versionCode) {
        // A version never dismissed has no key and reads false; keys are decimal strings, so
        // version 42 is stored under "42".
        return preferences().getBoolean(String.valueOf(versionCode), false);
    }

    public static void dismissVersion(int versionCode) {
        preferences().edit().putBoolean(String.valueOf(versionCode), true).apply();
    }
}
