// Stand-in for the Lokalise Android SDK (not served here), written from the app's callers.
package co.lokalise.android.sdk;

import android.content.Context;

/** Localized strings; with no over-the-air bundle here, they come from the app's own string resources. */
public class LokaliseResources {
    private final Context context;

    public LokaliseResources(Context context) {
        this.context = context;
    }

    /** Throws Resources.NotFoundException for an unknown id, as resource lookups do. */
    public String getString(int id) {
        return context.getResources().getString(id);
    }
}
