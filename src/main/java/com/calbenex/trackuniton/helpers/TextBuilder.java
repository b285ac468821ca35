package com.calbenex.trackuniton.helpers;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * Builds a text of one line per appended entry, each entry optionally styled with a span.
 */
public class TextBuilder {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    public TextBuilder append(String text) {
        return append(text, null);
    }

    public TextBuilder append(String text, Object span) {
        // The separator goes before every entry but the first, so the text never ends with a
        // newline.
        if (builder.length() > 0) builder.append('\n');
        int start = builder.length();
        // A null entry still adds an empty line.
        builder.append(text == null ? "" : text);
        // The span covers only this entry, not the newline before it.
        if (span != null) builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public CharSequence build() {
        return builder;
    }
}
