// Stand-in for MPAndroidChart (not served here), written from the app's callers.
package com.github.mikephil.charting.data;

/** One pie segment's weight; segments share the circle in proportion to their values. */
public class PieEntry {
    private final float value;

    public PieEntry(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
