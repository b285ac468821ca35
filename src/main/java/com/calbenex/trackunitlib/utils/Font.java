package com.calbenex.trackunitlib.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * A utility class to conveniently load custom font files that can be applied to {@link TextView}s.
 * Also acts as an enum like repository of fonts included in the library which can be accessed directly.
 * To load custom fonts, you must have an instance like: {@code Font font = new Font("asset/path/to/font.ttf)}
 * The instance must be shared for caching and performance reasons.
 * Note that this utility is synchronized and can be used from any thread.
 *
 */
public class Font {

    /**
     * Shared singletons, so each bundled font file is loaded at most once per process.
     */
    public static final Font APERCUMONOPRO = new Font("fonts/ApercuMonoPro.otf");

    public static final Font GT_WALSHEIM_REGULAR = new Font("fonts/GT-Walsheim-Regular.otf");

    public static final Font HELVETICANEUE_REGULAR = new Font("fonts/HelveticaNeue-Regular.otf");

    public static final Font HELVETICANEUE_THIN = new Font("fonts/HelveticaNeue-Thin.otf");

    public static final Font GT_WALSHEIM_BOLD = new Font("fonts/GT-Walsheim-Bold.otf");

    private final String assetName;

    /**
     * Volatile so a typeface assigned under the lock is seen fully built by threads that read it
     * without locking in getTypeface.
     */
    private volatile Typeface typeface;

    /**
     * Create a new instance for the given asset name.
     *
     * @param assetName        The path to the font asset
     */
    public Font(String assetName) {
        this.assetName = assetName;
    }

    /**
     * Applies the font to the given text view.
     * This method will either resolve the font based on cache or create it from the asset, then apply it to the view.
     *
     * @param context  The {@link Context} to use to create the font. To avoid leaking, use application context.
     * @param textView The target view to apply the font.
     */
    public void apply(Context context, TextView textView) {
        textView.setTypeface(getTypeface(context));
    }

    /**
     * Returns the custom typeface either from cache or from asset.
     * This method is thread safe and will use the double checked locking pattern to avoid multiple font creation.
     *
     * @param context The {@link Context} to use to create the font. To avoid leaking, use application context.
     * @return The Typeface
     */
    public Typeface getTypeface(Context context) {
        // Unlocked first check keeps the common cached path free of synchronization; the second
        // check inside the lock stops two threads from both loading the asset.
        if (typeface == null) {
            synchronized (this) {
                if (typeface == null) {
                    // Only the first caller's context is used; later calls return this cached
                    // typeface whatever context they pass.
                    typeface = Typeface.createFromAsset(context.getAssets(), assetName);
                }
            }
        }
        return typeface;
    }
}
