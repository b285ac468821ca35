// Stand-in for MPAndroidChart (not served here), written from the app's callers.
package com.github.mikephil.charting.components;

/** Whether a chart draws its legend: a colour key of its entries and the data set label. */
public class Legend {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
