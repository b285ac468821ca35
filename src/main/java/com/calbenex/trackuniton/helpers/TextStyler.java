/*
 * Puts a span over the first occurrence of a part of a text, as a colour or a typeface; both
 * methods return the builder they styled, so a colorPart result can be passed on to typefacePart.
 */
package com.calbenex.trackuniton.helpers;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;

/**
 * Styles the first occurrence of a part of a text.
 */
public final class TextStyler {

    private TextStyler() {
    }

    public static SpannableStringBuilder colorPart(String text, String part, int color) {
        return stylePart(new SpannableStringBuilder(text), part, new ForegroundColorSpan(color));
    }

    public static SpannableStringBuilder typefacePart(SpannableStringBuilder text, String part, Typeface typeface) {
        return stylePart(text, part, new TypefaceSpan(typeface));
    }

    private static SpannableStringBuilder stylePart(SpannableStringBuilder text, String part, Object span) {
        // Only the first match is styled, and an absent part (indexOf gives -1) leaves the text
        // unchanged; in "Due: 5 days" with part "5" the span covers 5 to 6.
        int start = text.toString().indexOf(part);
        if (start >= 0) text.setSpan(span, start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
