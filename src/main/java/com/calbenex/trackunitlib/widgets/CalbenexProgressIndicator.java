/*
 * An overlay that shows progress for a job as a spinner, an optional determinate bar and a text
 * line, and reports when the job ends. A caller shows it with show, optionally with a delay and a
 * callback listener. It can set a maximum and step the bar, and finally calls setJobDone or
 * setJobFailed. Each of those two posts a delayed task that notifies the listener, but only when
 * the context is a live Activity, and then hides the overlay. Only the inner container is hidden
 * or shown; the view itself stays attached.
 */
package com.calbenex.trackunitlib.widgets;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources.ids.Layout;
import app.resources.ids.ViewIds;

public class CalbenexProgressIndicator
        extends FrameLayout {

    /**
     * Milliseconds setJobDone waits before finishing; stays 0 unless set by a show overload that
     * takes a delay.
     */
    private int mDelay;

    /**
     * Visibility of this container is what show and hide toggle.
     */
    private FrameLayout     mProgressIndicatorContainer;
    private RelativeLayout  mBackgroundContainer;
    private ProgressBar     mProgressRotator;
    private ProgressBar     mProgressBar;
    private CalbenexTextView mProgressText;
    private OnCallbackListener mOnCallbackListener;

    public interface OnCallbackListener {
        void onJobDone( Context context );
        void onJobFailed();
    }

    public CalbenexProgressIndicator( Context context ) {
        super( context );
        init( context, null );
    }

    public CalbenexProgressIndicator( Context context, @Nullable AttributeSet attrs ) {
        super( context, attrs );
        init( context, attrs );
    }

    public CalbenexProgressIndicator( Context context, @Nullable AttributeSet attrs, int defStyleAttr ) {
        super( context, attrs, defStyleAttr );
        init( context, attrs );
    }

    /**
     * Skipping the callback for a non-Activity or destroyed Activity keeps it from running against
     * a finished screen; hide runs in every case.
     */
    private void finishJob( Context context ) {
        if ( (mOnCallbackListener != null)
                && (context instanceof Activity)
                && !((Activity)context).isDestroyed() ) {
            mOnCallbackListener.onJobDone( getContext() );
        }
        hide();
    }

    private static void consumeClick( View view ) {
        // Consume all click events inside of this layout; hence not pass any info to other underlying layouts.
    }

    /**
     * Same guard as finishJob, but it reports failure and gives the listener no context.
     */
    private void failJob( @NonNull Context context ) {
        if ( (mOnCallbackListener != null)
                && (context instanceof Activity)
                && !((Activity)context).isDestroyed() ) {
            mOnCallbackListener.onJobFailed();
        }
        hide();
    }

    private void init( @NonNull Context context, AttributeSet attrs ) {
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );

        // With no parent passed, the layout root's own layout_ attributes are dropped, so the root
        // gets this FrameLayout's default params when added below.
        View view = layoutInflater.inflate( Layout.progress_indicator, null );

        mProgressIndicatorContainer = view.findViewById( ViewIds.progressIndicatorContainer );
        mBackgroundContainer        = view.findViewById( ViewIds.backgroundContainer );
        mProgressRotator            = view.findViewById( ViewIds.progressRotator );
        mProgressBar                = view.findViewById( ViewIds.progressBar );
        mProgressText               = view.findViewById( ViewIds.progressText );

        // Any click listener makes the root clickable, so touches on the overlay stop here and
        // never reach views underneath.
        view.setOnClickListener( CalbenexProgressIndicator::consumeClick );

        // The inner views must exist in the inflated layout, or the fields above stay null and
        // later calls fail.
        addView( view );
    }

    private static boolean isVisible( View view ) {
        return (view.getVisibility() == View.VISIBLE);
    }

    public void hide() {
        mProgressIndicatorContainer.setVisibility( View.GONE );
    }

    public void incrementProgress() {
        incrementProgressBy( 1 );
    }

    /**
     * Does nothing until setMax has made the bar visible, so progress steps before that are lost,
     * not stored.
     */
    public void incrementProgressBy( int progress ) {
        if ( !CalbenexProgressIndicator.isVisible( mProgressBar ) ) {
            return;
        }
        mProgressBar.incrementProgressBy( progress );
    }

    public void setJobDone() {
        setJobDone( null );
    }

    /**
     * The prompt is shown at once; the listener is called after mDelay. A Handler created this way
     * needs a Looper on the calling thread, normally the UI thread.
     */
    public void setJobDone( String jobDonePrompt ) {
        Context context = getContext();
        if ( jobDonePrompt != null ) {
            setProgressText( jobDonePrompt );
        }
        Handler handler = new Handler();
        handler.postDelayed( () -> finishJob( context ), mDelay );
    }

    public void setJobFailed() {
        setJobFailed( null );
    }

    /**
     * Unlike setJobDone, the wait here is always 1000 ms, whatever delay show was given.
     */
    public void setJobFailed( String jobFailedPrompt ) {
        Context context = getContext();
        if ( jobFailedPrompt != null ) {
            setProgressText( jobFailedPrompt );
        }
        Handler handler = new Handler();
        handler.postDelayed( ()  -> failJob( context ), 1000 );
    }

    /**
     * Resets progress to 0 and reveals the bar, e.g. setMax(5) then five setProgressAndIncrement
     * calls fill it to 5 of 5.
     */
    public void setMax( int max ) {
        setMin( 0 );
        mProgressBar.setMax( max );
        mProgressBar.setVisibility( View.VISIBLE );
    }

    /**
     * Sets the current progress value, not a lower bound of the bar.
     */
    public void setMin( int min ) {
        mProgressBar.setProgress( min );
    }

    public void setProgressAndIncrement( String progressText ) {
        setProgressText( progressText );
        incrementProgressBy( 1 );
    }

    public void setProgressText( String progressText ) {
        mProgressText.setText( progressText );
        mProgressText.setVisibility( View.VISIBLE );
    }

    public void show() {
        mProgressIndicatorContainer.setVisibility( View.VISIBLE );
    }

    public void show( @IntRange( from = 0 ) int delay,
                      @NonNull OnCallbackListener onCallbackListener ) {

        show( delay, null, onCallbackListener );
    }

    public void show( @IntRange( from = 0 ) int delay,
                      String jobDonePrompt,
                      @NonNull OnCallbackListener onCallbackListener ) {

        // The delay is only stored here; it takes effect when setJobDone posts its task.
        mDelay = delay;

        // This text appears at show time, before the job runs, not when it completes.
        if ( jobDonePrompt != null ) {
            setProgressText( jobDonePrompt );
        }

        mOnCallbackListener = onCallbackListener;

        show();
    }

    /**
     * Shortcut for a zero delay and no prompt.
     */
    public void show( OnCallbackListener iOperationFinished ) {

        show( 0, iOperationFinished );
    }
}
