// Stand-in for MPAndroidChart (not served here), written from the app's callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A pie or ring chart: each entry is an arc in its colour, clockwise from the top, sized by its
 * share of the total; the hole (a percentage of the radius) is filled with the hole colour.
 */
public class PieChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Legend legend = new Legend();
    private PieData data;
    private List<PieEntry> highlighted = Collections.emptyList();
    private float holeRadiusPercent = 50f;
    private int holeColor = Color.WHITE;
    private String noDataText = "No chart data available.";
    private String description;
    private boolean drawEntryLabels = true;
    private boolean touchEnabled = true;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Legend getLegend() {
        return legend;
    }

    /** Entries carry no labels here, so there is nothing for this to draw. */
    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    public void setHoleRadius(float percent) {
        holeRadiusPercent = percent;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    /** Shown centred when there is nothing to draw; null shows nothing. */
    public void setNoDataText(String text) {
        noDataText = text;
    }

    /** Written at the bottom right; null writes nothing. */
    public void setDescription(String text) {
        description = text;
    }

    /** When off, touches pass through to the views below. */
    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    /** Draws these entries pushed out by the selection shift; null clears the highlight. */
    public void highlightValues(PieEntry[] entries) {
        highlighted = entries == null ? Collections.<PieEntry>emptyList() : Arrays.asList(entries);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchEnabled && super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float dp = getResources().getDisplayMetrics().density;
        int left = getPaddingLeft(), top = getPaddingTop();
        float w = getWidth() - left - getPaddingRight(), h = getHeight() - top - getPaddingBottom();
        paint.setTextSize(12 * dp);
        paint.setStyle(Paint.Style.FILL);
        PieDataSet set = data == null ? null : data.getDataSet();
        float total = 0;
        if (set != null) {
            for (PieEntry e : set.getEntries()) {
                total += e.getValue();
            }
        }
        if (description != null) {
            paint.setColor(Color.DKGRAY);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, left + w, top + h - 4 * dp, paint);
        }
        if (total <= 0) {
            if (noDataText != null) {
                paint.setColor(Color.DKGRAY);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(noDataText, left + w / 2, top + h / 2, paint);
            }
            return;
        }
        List<PieEntry> entries = set.getEntries();
        if (legend.isEnabled()) {
            float box = 10 * dp, x = left;
            h -= box + 4 * dp;
            paint.setTextAlign(Paint.Align.LEFT);
            for (int i = 0; i < entries.size(); i++, x += box * 1.5f) {
                paint.setColor(set.getColor(i));
                canvas.drawRect(x, top + h + 4 * dp, x + box, top + h + 4 * dp + box, paint);
            }
            if (set.getLabel() != null) {
                paint.setColor(Color.DKGRAY);
                canvas.drawText(set.getLabel(), x, top + h + 4 * dp + box, paint);
            }
        }
        float shift = set.getSelectionShift() * dp;
        float radius = Math.max(0, Math.min(w, h) / 2 - shift);
        float inner = radius * holeRadiusPercent / 100f;
        float mid = (radius + inner) / 2, cx = left + w / 2, cy = top + h / 2;
        float angle = 270f;
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < entries.size(); i++) {
            PieEntry e = entries.get(i);
            float sweep = 360f * e.getValue() / total;
            double middle = Math.toRadians(angle + sweep / 2);
            float off = highlighted.contains(e) ? shift : 0;
            float x = cx + (float) Math.cos(middle) * off, y = cy + (float) Math.sin(middle) * off;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(radius - inner);
            paint.setColor(set.getColor(i));
            canvas.drawArc(new RectF(x - mid, y - mid, x + mid, y + mid), angle, sweep, false, paint);
            if (set.isDrawValuesEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.WHITE);
                canvas.drawText(String.valueOf(e.getValue()), x + (float) Math.cos(middle) * mid, y + (float) Math.sin(middle) * mid, paint);
            }
            angle += sweep;
        }
        if (inner > 0 && Color.alpha(holeColor) != 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, inner, paint);
        }
    }
}
