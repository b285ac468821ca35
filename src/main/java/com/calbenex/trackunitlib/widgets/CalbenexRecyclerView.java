/*
 * A vertical list that turns scroll movement into simple callbacks for scroll direction and for
 * reaching the last or first loaded element, to drive paging. A caller adds a listener with
 * addScrollListener, sets setDoingWork(true) while loading a page and false afterwards; while busy
 * no paging callback fires. A page counter shared across scroll events decides when scrolling back
 * to the top counts as reaching the first element. disableScroll stops the list from intercepting
 * touches and halts a fling on touch down.
 */
package com.calbenex.trackunitlib.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CalbenexRecyclerView
        extends RecyclerView {

    private static final String TAG = CalbenexRecyclerView.class.getSimpleName();

    /**
     * When true, onInterceptTouchEvent stops claiming gestures.
     */
    private boolean disableScroll;
    /**
     * Set by the caller; while true, no onLastElement or onFirstElement fires.
     */
    private boolean isDoingWork = false;
    /**
     * Counts onLastElement events since the last onFirstElement; shared by every listener added
     * here.
     */
    private int     currentPage = 0;

    public CalbenexRecyclerView( @NonNull Context context ) {
        super( context );
        init( context, null );
    }

    public CalbenexRecyclerView( @NonNull Context context, @Nullable AttributeSet attrs ) {
        super( context, attrs );
        init( context, attrs );
    }

    public CalbenexRecyclerView( @NonNull Context context, @Nullable AttributeSet attrs, int defStyle ) {
        super( context, attrs, defStyle );
        init( context, attrs );
    }

    /**
     * Replaces any layout manager set earlier in construction, so the LinearLayoutManager checks
     * in the scroll logic pass unless a caller sets another manager later.
     */
    private void init( Context context, AttributeSet attrs ) {
        LinearLayoutManager layoutManager = new LinearLayoutManager( context );
        setLayoutManager( layoutManager );
    }

    /**
     * Delegates unchanged; addScrollListener is the intended entry point.
     */
    @Deprecated
    @Override
    public void addOnScrollListener( @NonNull RecyclerView.OnScrollListener listener ) {
        super.addOnScrollListener( listener );
    }

    /**
     * Adds a scroll listener. Note. Deprecated methods in parent class will still be available.
     * @param listener Listener.
     */
    public void addScrollListener( final OnScrollListener listener ) {

        // One trailing item is assumed, so with 21 items the trigger index is 20, the last item.
        addScrollListener( listener, 1 );
    }

    /**
     * Adds a scroll listener. Note. Deprecated methods in parent class will still be available.
     * @param listener Listener.
     * @param amountOfHeaderItems Amount to modify the size of the list. I.e. the amount of header / footer list items.
     */
    public void addScrollListener( final OnScrollListener listener, final int amountOfHeaderItems ) {

        // Each call adds another listener; adding the same OnScrollListener twice makes it fire
        // twice.
        super.addOnScrollListener( new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged( @NonNull RecyclerView recyclerView, int newState ) {

                super.onScrollStateChanged( recyclerView, newState );
            }

            @Override
            public void onScrolled( @NonNull RecyclerView recyclerView, int dx, int dy ) {

                super.onScrolled( recyclerView, dx, dy );

                // dy of 0, as sent after a layout pass, counts as scrolling up.
                boolean scrollingDown = dy > 0;

                if ( listener != null ) {

                    if ( scrollingDown ) {
                        listener.onScrollDown();
                    } else {
                        listener.onScrollUp();
                    }

                    // Child count is the number of views laid out on screen, not the size of the
                    // data.
                    int visibleItemCount = getLayoutManager().getChildCount();
                    int totalItemCount   = getLayoutManager().getItemCount();

                    if ( CalbenexRecyclerView.this.getLayoutManager() instanceof LinearLayoutManager ) {

                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager)CalbenexRecyclerView.this.getLayoutManager();

                        int firstVisibleItemPos = linearLayoutManager.findFirstVisibleItemPosition();
                        int lastVisibleItemPos  = linearLayoutManager.findLastVisibleItemPosition();
                        // Position the last visible item must equal, e.g. 30 items with 1 header
                        // or footer give 29.
                        int comparisonValue     = totalItemCount - amountOfHeaderItems;

                        if ( !isDoingWork ) {

                            // Requires the top to be scrolled away and fewer visible views than
                            // the comparison value, so a short list that fits on screen never
                            // reports its end.
                            boolean lastElementReached = scrollingDown && (lastVisibleItemPos == comparisonValue) && (firstVisibleItemPos > 0) && (visibleItemCount <= comparisonValue);

                            if ( lastElementReached ) {

                                // Counted before the callback so the listener sees the updated
                                // state on a later first-element check.
                                currentPage++;

                                listener.onLastElement();
                            }

                            // Fires only after at least two last-element events, e.g. two pages
                            // loaded, then scrolling up to position 0.
                            boolean firstElementReached = !scrollingDown && (firstVisibleItemPos == 0) && (currentPage > 1);

                            if ( firstElementReached ) {

                                // Reset so returning to the top again needs two more loaded pages
                                // before firing.
                                currentPage = 0;

                                listener.onFirstElement();
                            }
                        }
                    }
                }
            }
        } );
    }

    public void disableScroll( boolean disableScroll ) {

        this.disableScroll = disableScroll;
    }

    @Override
    public boolean onInterceptTouchEvent( MotionEvent e ) {

        // Returning false keeps the list from taking over the gesture through interception, so
        // touches go on to its children.
        if ( this.disableScroll ) {

            // A touch down during a fling stops it, so a list that is still moving does not keep
            // scrolling once scrolling is disabled.
            if ( (e.getAction() == MotionEvent.ACTION_DOWN) && (getScrollState() == SCROLL_STATE_SETTLING) ) {
                stopScroll();
            }

            return false;

        } else {
            return super.onInterceptTouchEvent( e );
        }
    }

    /**
     * Callers should set this false once loading ends; otherwise paging callbacks stay blocked.
     */
    public void setDoingWork( boolean isDoingWork ) {

        this.isDoingWork = isDoingWork;
    }

    public interface OnScrollListener {

        void onScrollDown();
        void onScrollUp();
        void onLastElement();
        void onFirstElement();
    }
}
