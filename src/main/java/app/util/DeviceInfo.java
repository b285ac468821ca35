package app.util;

import android.provider.Settings;

import com.calbenex.trackuniton.generel.CalbenexOnApplication;

/**
 * Identifies this device in check-ins and usages: the Android id of the running device.
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    /**
     * Fails if called before the Application's onCreate has set its instance; the platform may
     * return null for the id.
     */
    public static String getDeviceId() {
        return Settings.Secure.getString(CalbenexOnApplication.getAppContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }
}
