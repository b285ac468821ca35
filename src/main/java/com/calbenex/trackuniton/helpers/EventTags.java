package com.calbenex.trackuniton.helpers;

/**
 * Event tag constants
 */
public class EventTags {
    // Event types
    public static final c.f.k.d_2<String, String> CLICK_EVENT = new c.f.k.d_2<>("type", "click");
    /**
     * Each tag is a key and value pair with the key "type", meant for logActionWithPair.
     */
    public static final c.f.k.d_2<String, String> SWIPE_EVENT = new c.f.k.d_2<>("type", "swipe");

}
