/*
 * Holds ready-made pairs under the key "type", in the Pair form that
 * AnalyticsLogger.logActionWithPair takes as its property.
 */
package com.calbenex.trackuniton.helpers;

import androidx.core.util.Pair;

/**
 * Event tag constants
 */
public class EventTags {
    // Event types
    public static final Pair<String, String> CLICK_EVENT = new Pair<>("type", "click");
    public static final Pair<String, String> SWIPE_EVENT = new Pair<>("type", "swipe");

}
