package com.calbenex.trackuniton.helpers;

import android.view.View;

/**
 * Shows and hides views with short fades and slides.
 */
public class AnimationHelper {

    private static final long DURATION = 300;
    private static AnimationHelper instance;

    public static AnimationHelper getInstance() {
        if (instance == null) instance = new AnimationHelper();
        return instance;
    }

    public void fadeIn(View view) {
        fadeIn(view, 0);
    }

    public void fadeIn(View view, long delay) {
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setStartDelay(delay).setDuration(DURATION).start();
    }

    public void fadeOut(View view) {
        fadeOut(view, 0);
    }

    public void fadeOut(View view, long delay) {
        view.animate().alpha(0f).setStartDelay(delay).setDuration(DURATION)
                .withEndAction(() -> view.setVisibility(View.GONE)).start();
    }

    public void animateShow(View view) {
        fadeIn(view, 0);
    }

    public void animateShowDelayed(View view, long delay) {
        fadeIn(view, delay);
    }

    /**
     * Slides the view in from above while it fades in.
     */
    public void animateEntrance(View view) {
        view.setTranslationY(-view.getHeight());
        view.animate().translationY(0f).setDuration(DURATION).start();
        fadeIn(view, 0);
    }
}
