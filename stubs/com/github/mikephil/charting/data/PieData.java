// Stand-in for MPAndroidChart (not served here), written from the app's callers.
package com.github.mikephil.charting.data;

/** The data a PieChart draws: one data set. */
public class PieData {
    private final PieDataSet dataSet;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }
}
