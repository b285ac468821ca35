/*
 * Runs a click only if 800 ms have passed since the last accepted one, with one static timestamp
 * shared by all callers; taps at 1000, 1500 and 1800 ms run, are dropped, and run.
 */
package com.calbenex.trackuniton.helpers;

import android.os.SystemClock;

public abstract class ClickThrottle {
    private static long lastClickTime = 0;

    public interface ClickListener {
        void click();
    }

    public static void throttleClick(ClickListener listener) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 800) {
            return;
        }

        lastClickTime = SystemClock.elapsedRealtime();
        listener.click();
    }
}
