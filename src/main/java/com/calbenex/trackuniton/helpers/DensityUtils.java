package com.calbenex.trackuniton.helpers;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Density independent pixel helper methods.
 *
 * DP, dip, dpi = denisty independent pixels
 *      - Used to defin UI objects dimensions
 *      - To make the UI look similar on low-density and high density displays
 * Pixel density, dpi = dots per inch
 *      - Density of dots (pixels) on screen
 */

public abstract class DensityUtils {
    /**
     * Converts dp to pixels.
     */
    public static float dpToPixels(float dp, Context context) {
        // DENSITY_DEFAULT is 160, so the factor is densityDpi / 160; for example 10 dp on a 480
        // dpi screen gives 10 * 3 = 30 pixels.
        return (dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT));
    }
}
