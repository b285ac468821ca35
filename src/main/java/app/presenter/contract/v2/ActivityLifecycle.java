/*
 * Presenter hooks tied to a screen's lifecycle. BaseActivity calls onCreate from onPostCreate,
 * after the subclass has set its content view. On resume it calls onResume, subscribeNotifications
 * and loadUnsyncedCount in that order, and on pause it unsubscribes before onPause.
 */
package app.presenter.contract.v2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * What a screen forwards to its presenter; BaseActivity calls these from its own lifecycle.
 */
public interface ActivityLifecycle {
    void onCreate(Activity activity, Bundle savedInstanceState, Intent intent);

    void onNewIntent(Activity activity, Intent intent);

    void onResume(Activity activity);

    /**
     * BaseActivity passes isFinishing() as destroy.
     */
    void onPause(Activity activity, boolean destroy);

    void onStop(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent);

    void finishActivity(Activity activity);

    void loadUnsyncedCount();

    void subscribeNotifications(Activity activity);

    void unsubscribeNotifications(Activity activity);
}
