package com.calbenex.trackuniton.activities.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.calbenex.trackuniton.activities.plain.PlainActivity;
import com.calbenex.trackuniton.models.datamodel.realm.RealmNotification;
import com.calbenex.trackuniton.widgets.CalbenexPushMessage;

import app.presenter.contract.v2.ActivityLifecycle;

/**
 * A screen driven by a presenter of type P: the subclass creates it in createPresenter, and the
 * lifecycle is forwarded to it when it is an ActivityLifecycle.
 */
public abstract class BaseActivity<P> extends PlainActivity {

    /**
     * Null until createPresenter runs in onCreate; every subclass must assign it there.
     */
    protected P presenter;
    private CalbenexPushMessage pushMessage;

    protected abstract void createPresenter();

    public P getPresenter() {
        return presenter;
    }

    private ActivityLifecycle lifecycle() {
        // A presenter that is not an ActivityLifecycle gets no lifecycle calls at all.
        return presenter instanceof ActivityLifecycle ? (ActivityLifecycle) presenter : null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs inside super.onCreate, before the rest of the subclass's onCreate, so the presenter
        // exists when that code uses it.
        createPresenter();
    }

    /**
     * The presenter's onCreate runs once the subclass's onCreate has set its content view, since
     * presenters may call the view right away (e.g. HomePresenter's stored profile).
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (lifecycle() != null) lifecycle().onCreate(this, savedInstanceState, getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces getIntent() before the presenter sees it, so later reads get the
        // new one.
        setIntent(intent);
        if (lifecycle() != null) lifecycle().onNewIntent(this, intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (lifecycle() != null) {
            lifecycle().onResume(this);
            // Subscribed on every resume and unsubscribed on every pause, so banners only reach
            // the screen in front.
            lifecycle().subscribeNotifications(this);
            // Reloaded each time the screen returns, since uploads may have finished meanwhile.
            lifecycle().loadUnsyncedCount();
        }
    }

    @Override
    protected void onPause() {
        if (lifecycle() != null) {
            // The presenter is paused before super.onPause, the reverse of resume, where it runs
            // after super.
            lifecycle().unsubscribeNotifications(this);
            lifecycle().onPause(this, isFinishing());
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (lifecycle() != null) lifecycle().onStop(this);
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (lifecycle() != null) lifecycle().onActivityResult(this, requestCode, resultCode, data);
    }

    // PresenterView, for the subclasses that implement it

    public void onNetworkChanged(boolean isOnline, boolean isResuming) {
    }

    /**
     * No-op defaults; a screen that implements PresenterView overrides what it shows.
     */
    public void setUnsyncedCount(Long count) {
    }

    /**
     * Shows an incoming push message as a banner over this screen (the system notification is
     * posted by the messaging service).
     */
    public void showNotification(RealmNotification notification) {
        // Created and added over the content on the first message; later messages reuse the same
        // banner.
        if (pushMessage == null) {
            pushMessage = new CalbenexPushMessage(this);
            addContentView(pushMessage, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        pushMessage.setNotification(notification);
        pushMessage.show();
    }

    // Screen size in pixels, for views sized to the screen

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    // Navigation

    /**
     * Starts cls with the extras of the given intent and the given transition.
     */
    public void startActivityAnimated(Class<? extends Activity> cls, Intent extras, int enterAnim, int exitAnim) {
        // Only the extras of the given intent are copied; its component and flags are not used.
        startActivity(new Intent(this, cls).putExtras(extras));
        overridePendingTransition(enterAnim, exitAnim);
    }

    public void startActivityAnimated(Class<? extends Activity> cls, int enterAnim, int exitAnim) {
        startActivityAnimated(cls, new Intent(), enterAnim, exitAnim);
    }

    public void openActivity(Class<? extends Activity> cls, Bundle bundle, int enterAnim, int exitAnim) {
        startActivityAnimated(cls, new Intent().putExtras(bundle), enterAnim, exitAnim);
    }

    public void startActivityForResultWithAnimation(Class<? extends Activity> cls, int requestCode, Intent extras, int enterAnim, int exitAnim) {
        startActivityForResult(new Intent(this, cls).putExtras(extras), requestCode);
        overridePendingTransition(enterAnim, exitAnim);
    }

    /**
     * Starts cls with the given intent flags, e.g. a new task that clears the back stack.
     */
    public void startActivityWithFlags(Class<? extends Activity> cls, int flags, int enterAnim, int exitAnim) {
        startActivity(new Intent(this, cls).setFlags(flags));
        overridePendingTransition(enterAnim, exitAnim);
    }

    /**
     * Starts cls; with finishCurrent, as the only screen left, this one finished.
     */
    public void openActivity(Class<? extends Activity> cls, boolean finishCurrent) {
        Intent intent = new Intent(this, cls);
        // With these flags the new screen becomes the task's only one.
        if (finishCurrent) intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        if (finishCurrent) finish();
    }
}
