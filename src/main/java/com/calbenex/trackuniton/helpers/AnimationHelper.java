package com.calbenex.trackuniton.helpers;

import android.view.View;

/**
 * Shows and hides views with short fades and slides; a fade's second argument is its duration
 * in milliseconds.
 */
public class AnimationHelper {

    private static final long DURATION = 300;
    /**
     * Created lazily without locking; used from the main thread, like the views it animates.
     */
    private static AnimationHelper instance;

    public static AnimationHelper getInstance() {
        if (instance == null) instance = new AnimationHelper();
        return instance;
    }

    public void fadeIn(View view) {
        fadeIn(view, DURATION);
    }

    public void fadeIn(View view, long duration) {
        fadeIn(view, 0, duration);
    }

    private void fadeIn(View view, long delay, long duration) {
        // Alpha is reset to 0 first, so fading in a view that is already visible makes it start
        // from transparent.
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        // The start delay is set every time, because a view's animator is reused and keeps an
        // earlier delay.
        view.animate().alpha(1f).setStartDelay(delay).setDuration(duration).start();
    }

    public void fadeOut(View view) {
        fadeOut(view, DURATION);
    }

    /**
     * Hides the view at full alpha once faded out, so that it shows again when made VISIBLE.
     */
    public void fadeOut(View view, long duration) {
        view.animate().alpha(0f).setDuration(duration).withEndAction(() -> {
            view.setVisibility(View.GONE);
            view.setAlpha(1f);
        }).start();
    }

    public void animateShow(View view) {
        fadeIn(view);
    }

    public void animateShowDelayed(View view, long delay) {
        fadeIn(view, delay, DURATION);
    }

    /**
     * Slides the view in from above while it fades in.
     */
    public void animateEntrance(View view) {
        // Starts one view height above. A view not yet laid out has height 0, so it only fades.
        view.setTranslationY(-view.getHeight());
        view.animate().translationY(0f).setDuration(DURATION).start();
        fadeIn(view);
    }
}
