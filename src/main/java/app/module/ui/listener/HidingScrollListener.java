package app.module.ui.listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Tells when a list has scrolled far enough down to hide a header, or up to show it again.
 */
public abstract class HidingScrollListener extends RecyclerView.OnScrollListener {

    private static final int HIDE_THRESHOLD = 20;
    private int scrolledDistance = 0;
    private boolean controlsVisible = true;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The check sees the distance gathered by earlier events, so the toggle happens on the
        // event after it passes 20 pixels; it then restarts from zero.
        if (scrolledDistance > HIDE_THRESHOLD && controlsVisible) {
            onHide();
            controlsVisible = false;
            scrolledDistance = 0;
        } else if (scrolledDistance < -HIDE_THRESHOLD && !controlsVisible) {
            onShow();
            controlsVisible = true;
            scrolledDistance = 0;
        }
        // Only movement toward the other state adds up. Scrolling back does not subtract, so the
        // distance never shrinks between toggles.
        if ((controlsVisible && dy > 0) || (!controlsVisible && dy < 0)) scrolledDistance += dy;
    }

    public abstract void onHide();

    public abstract void onShow();
}
