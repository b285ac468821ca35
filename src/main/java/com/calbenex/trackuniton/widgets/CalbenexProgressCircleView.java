/*
 * Draws a progress ring with a PieChart whose large hole leaves only an outer band visible. init
 * reads the hole size and colour from XML attributes, sets up the chart with no legend, labels or
 * touch, and draws one full slice as the default. setValues redraws the ring from a list of
 * slices. onMeasure keeps the view square, and setCenterView places one view in the middle of the
 * ring.
 */
package com.calbenex.trackuniton.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.calbenex.trackuniton.R;

import java.util.ArrayList;
import java.util.List;

public class CalbenexProgressCircleView extends RelativeLayout {

    private PieChart chart;
    private View centerView;

    public CalbenexProgressCircleView(Context context) {
        super(context);
        init(context, null);
    }

    public CalbenexProgressCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CalbenexProgressCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.CalbenexProgressCircleView, 0, 0);

        int defaultColor = ContextCompat.getColor(context, R.color.transparent);
        // Defaults used when the XML leaves the attributes out. A hole radius of 95 percent leaves
        // a band five percent of the radius wide.
        float holeRadiusPercent = 95.0f;
        int holeColor = defaultColor;
        try {
            holeRadiusPercent = a.getFloat(R.styleable.CalbenexProgressCircleView_holeRadiusPercent, holeRadiusPercent);
            holeColor  = a.getColor(R.styleable.CalbenexProgressCircleView_holeColor, defaultColor);
        } finally {
            a.recycle();
        }

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with this as the root, so the layout's children are attached directly to this
        // view.
        View root = inflater.inflate(R.layout.progress_circle_layout, this);
        chart = root.findViewById(R.id.chart);
        if (chart != null) {
            chart.getLegend().setEnabled(false);
            chart.setDrawEntryLabels(false);
            chart.setHoleRadius(holeRadiusPercent);
            chart.setNoDataText(null);
            chart.setHoleColor(holeColor);
            chart.setTouchEnabled(false);
            chart.invalidate();
        }

        List<ProgressCircleFragment> fragments = new ArrayList<>();
        // A single slice of 100 fills the whole ring until setValues supplies other values.
        fragments.add(new ProgressCircleFragment(100, R.color.home_stat_progress_val2));
        initializeProgressCircle(fragments);
    }

    private void initializeProgressCircle(List<ProgressCircleFragment> values) {
        List<PieEntry> pieEntries = new ArrayList<>();
        int[] colors = new int[values.size()];
        for (int i = 0; i < values.size(); i += 1) {
            ProgressCircleFragment fragment = values.get(i);
            // PieChart sizes slices by their share of the total. For example, 30 and 70 give 30
            // and 70 percent of the ring, while a lone 50 still fills all of it.
            pieEntries.add(new PieEntry(fragment.getPercentage()));
            colors[i] = fragment.getColor();
        }

        PieDataSet dataSet = new PieDataSet(pieEntries, "");
        dataSet.setDrawValues(false);
        // This overload treats each int as a colour resource id and resolves it through the
        // context, so ProgressCircleFragment colours must be resource ids, not ARGB values.
        dataSet.setColors(colors, getContext());
        // A zero shift keeps selected slices from moving outward, and highlightValues(null) below
        // clears any highlight.
        dataSet.setSelectionShift(0f);
        chart.setData(new PieData(dataSet));
        chart.highlightValues(null);
        chart.setDescription(null);
        chart.invalidate();
    }

    public View getCenterView() {
        return centerView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the smaller side and uses it for both dimensions. For example, 300 by 500 gives a
        // square of 300 at most.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int squareSide = Math.min(widthSize, heightSize);

        int finalWidth = MeasureSpec.makeMeasureSpec(squareSide, MeasureSpec.AT_MOST);
        int finalHeight = MeasureSpec.makeMeasureSpec(squareSide, MeasureSpec.AT_MOST);
        // Also writing the layout params keeps the parent sizing this view as a square on later
        // layout passes.
        getLayoutParams().height = squareSide;
        getLayoutParams().width = squareSide;
        super.onMeasure(finalWidth, finalHeight);
    }

    public void setCenterView(View center) {
        // The cast requires the view to have no params or RelativeLayout params. Any other params
        // type throws ClassCastException.
        RelativeLayout.LayoutParams params = (LayoutParams) center.getLayoutParams();

        if (params == null) {
            params = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
            );
        }

        params.addRule(CENTER_IN_PARENT, TRUE);

        // Only one centre view is kept; a new one replaces the previous one. It is added after the
        // chart, so it draws on top of the ring.
        if (centerView != null) {
            removeView(centerView);
        }

        addView(center, params);

        centerView = center;
    }

    public void setValues(List<ProgressCircleFragment> values) {
        initializeProgressCircle(values);
    }

    /**
     * One slice of the ring: a share value, sized relative to the sum of all slices, and a colour
     * resource id.
     */
    public static class ProgressCircleFragment {
        private final int color;
        private final int percentage;

        public ProgressCircleFragment(int percentage, int color) {
            this.percentage = percentage;
            this.color = color;
        }

        public int getColor() {
            return color;
        }

        int getPercentage() {
            return percentage;
        }
    }
}
