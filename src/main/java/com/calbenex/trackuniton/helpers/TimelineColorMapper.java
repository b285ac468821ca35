/*
 * Maps a colour label to a timeline colour resource through ColorName.fromLabel; a null label, or
 * one whose ColorName is not RED, GREEN, BLUE or YELLOW, gives the transparent colour.
 */
package com.calbenex.trackuniton.helpers;

import com.calbenex.trackuniton.R;

public class TimelineColorMapper {
    public static int getTimelineColor(String colorLabel) {
        if (colorLabel != null) {
            switch (ColorName.fromLabel(colorLabel)) {
                case RED:
                    return R.color.timeline_red;
                case GREEN:
                    return R.color.timeline_green;
                case BLUE:
                    return R.color.timeline_blue;
                case YELLOW:
                    return R.color.timeline_yellow;
            }
        }
        return R.color.transparent;
    }

}
