/*
 * Turns HTML into styled text, using the API 24 overload with legacy mode there and the
 * single-argument call below it.
 */
package com.calbenex.trackuniton.helpers;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

public class HtmlUtils {
    public static Spanned toSpanned(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }

        return Html.fromHtml(html);
    }
}
