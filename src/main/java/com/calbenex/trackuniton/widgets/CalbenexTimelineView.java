/*
 * Draws a horizontal timeline whose coloured bands come from a UnitResponse.Timeline, with evenly
 * spaced date labels underneath. setValues stores the timeline and rebuilds the tick row, then
 * posts setFragments. setFragments snapshots the inflated timeline shape into a bitmap. It
 * recolours the drawn pixels with a solid colour or a hard-stop gradient and shows the result in
 * an ImageView that later redraws reuse. The fragments, timeline and image fields carry state
 * between these calls.
 */
package com.calbenex.trackuniton.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calbenex.trackuniton.R;
import com.calbenex.trackuniton.helpers.FileBase64Encoder;
import com.calbenex.trackuniton.helpers.TimelineColorMapper;
import com.calbenex.trackuniton.helpers.DateUtils;
import com.calbenex.trackuniton.models.datamodel.response.UnitResponse;

import java.util.ArrayList;
import java.util.List;

public class CalbenexTimelineView extends LinearLayout {

    private static final String TAG = "TimelineView";
    /**
     * Holds the tick mark ImageViews added by the latest setTicks; cleared on each rebuild.
     */
    private final List<View> tickViews = new ArrayList<>();
    private Context context;
    private List<UnitResponse.Timeline.TimelineFragment> fragments = new ArrayList<>();
    private UnitResponse.Timeline timeline;
    private ImageView image;

    public CalbenexTimelineView(Context context) {
        super(context);
        initializeViews(context);
    }

    public CalbenexTimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeViews(context);
    }

    public CalbenexTimelineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeViews(context);
    }

    /**
     * Gives the view wrap-content layout params only if it has none, then reapplies them, which
     * requests a new layout.
     */
    private void hideViews() {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        setLayoutParams(params);
    }

    private void initializeViews(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.timeline_layout, this);
    }

    private void setFragments() {
        // Labels are hidden while the layout is captured so they are not part of the snapshot
        // taken next. They are shown again at the end.
        setTicksTextVisibility(INVISIBLE);

        Bitmap imageBitmap = FileBase64Encoder.getBitmapFromView(findViewById(R.id.timelineLayout));
        int bitmapWidth = imageBitmap.getWidth();
        Bitmap backgroundBitmap = Bitmap.createBitmap(
                bitmapWidth,
                imageBitmap.getHeight(),
                Bitmap.Config.ARGB_8888
        );
        Canvas canvas = new Canvas(backgroundBitmap);
        canvas.drawBitmap(imageBitmap, 0, 0, null);

        Paint paint = new Paint();

        // No fragments give a grey bar and one fragment a solid bar; only two or more need a
        // gradient.
        if (fragments.size() == 0) {
            paint.setColor(ContextCompat.getColor(context, R.color.timeline_grey));
        } else if (fragments.size() == 1) {
            paint.setColor(ContextCompat.getColor(context, TimelineColorMapper.getTimelineColor(fragments.get(0).getColor())));
        } else {
            // Builds hard-edged bands: every inner boundary gets two stops at the same offset.
            // With percentages 20, 50, 30, the colours become [A, B, B, C] and the stops [0.2,
            // 0.2, 0.7, 0.7]. A then fills 0 to 0.2, B 0.2 to 0.7 and C 0.7 to 1, with CLAMP
            // stretching A and C out to the ends.
            int arraySize = (fragments.size() - 1) * 2;
            int[] gradientColors = new int[arraySize];
            float[] colorStops = new float[arraySize];
            float totalOffset = 0;
            int colorPosition = 0;
            int offsetPosition = 0;

            for (int i = 0; i < fragments.size(); i++) {
                UnitResponse.Timeline.TimelineFragment fragment = fragments.get(i);
                int color = ContextCompat.getColor(context, TimelineColorMapper.getTimelineColor(fragment.getColor()));
                gradientColors[colorPosition++] = color;
                if (i != 0 && i != fragments.size() - 1) {
                    gradientColors[colorPosition++] = color;
                }
                // The offset is cumulative: after fragment i it is the sum of the percentages up
                // to i, divided by 100.
                totalOffset += fragment.getPercentage() / 100.0f;
                if (i != fragments.size() - 1) {
                    colorStops[offsetPosition++] = totalOffset;
                    colorStops[offsetPosition++] = totalOffset;
                }
            }

            paint.setShader(new LinearGradient(0.0f, 0.0f, bitmapWidth, 0, gradientColors, colorStops, Shader.TileMode.CLAMP));
        }

        // SRC_IN keeps colour only where the snapshot already has pixels, so the fill takes the
        // shape of the timeline layout instead of a plain rectangle.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        int actualHeight = findViewById(R.id.timelineLayout).getHeight();
        View text = findViewById(R.id.text);
        // The rectangle stops above the text view when one exists, leaving the label area
        // uncoloured.
        canvas.drawRect(0, 0, bitmapWidth, text != null ? (actualHeight - text.getHeight()) : actualHeight, paint);

        // The ImageView is created once and detached from its old parent before being re-added,
        // since addView rejects a child that already has a parent.
        if (image == null) {
            image = new ImageView(this.context);
        } else if (image.getParent() != null) {
            ((ViewGroup) image.getParent()).removeView(image);
        }

        image.setImageBitmap(backgroundBitmap);

        ((ViewGroup) findViewById(R.id.timelineContainer)).addView(image);

        setTicksTextVisibility(VISIBLE);
    }

    private void setTicks(List<UnitResponse.Timeline.TimelineTickLabel> ticks) {
        if (ticks == null) {
            return;
        }

        // A null list returns above and keeps the previous ticks; an empty list clears them and
        // adds none.
        tickViews.clear();
        ViewGroup timelineTicks = findViewById(R.id.timelineTicks);
        timelineTicks.removeAllViews();

        int timelineTicksWidth = timelineTicks.getWidth();
        // Splits the row's width evenly: 600 px and 4 ticks give 150 px each. The width is read at
        // call time, so it is 0 if the row has not been laid out yet.
        int viewWidth = (int) (timelineTicksWidth / (float) (ticks.size()));

        for (int i = 0; i < ticks.size(); ++i) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot is false so the tick can be added to timelineTicks below with its own
            // computed width.
            ViewGroup view = (ViewGroup) layoutInflater
                    .inflate(R.layout.timeline_layout_tick, this, false);

            ImageView timelineTick = view.findViewById(R.id.timelineTick);
            // The first tick shows only its label; marks appear at the following positions.
            timelineTick.setVisibility(i == 0 ? GONE : VISIBLE);

            TextView text = view.findViewById(R.id.text);
            tickViews.add(timelineTick);
            text.setText(DateUtils.formatLocalIsoDate(ticks.get(i).getLabel()));

            timelineTicks.addView(view, new LinearLayout.LayoutParams(viewWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    private void setTicksTextVisibility(int textVisibility) {
        ViewGroup timelineTicks = findViewById(R.id.timelineTicks);
        for (int i = 0; i < timelineTicks.getChildCount(); i++) {
            View text = timelineTicks.getChildAt(i).findViewById(R.id.text);
            if (text != null) {
                text.setVisibility(textVisibility);
            }
        }
    }

    public void setValues(UnitResponse.Timeline timeline) {
        // A timeline equal to the stored one skips all work, including the redraw.
        if (!timeline.equals(this.timeline)) {
            this.timeline = timeline;
            // Without a start time, the previous fragments and ticks are kept, but the bar is
            // still redrawn from them below.
            if (timeline.getStart_time() != null) {
                this.fragments = timeline.getFragments();
                setTicks(timeline.getTicks());
            }

            // Posting to the tick row moves setFragments onto the UI thread's queue after the
            // current work. The views just added can be measured first, so the sizes it reads are
            // current.
            findViewById(R.id.timelineTicks).post(new Runnable() {
                @Override
                public void run() {
                    setFragments();
                }
            });
        }
    }
}
