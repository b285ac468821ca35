package com.calbenex.trackuniton.generel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.calbenex.trackuniton.activities.LoadingActivity;
import com.calbenex.trackuniton.helpers.AnalyticsLogger;
import com.calbenex.trackuniton.helpers.AuthHelper;
import com.calbenex.trackuniton.helpers.LaunchDarklyManager;
import com.calbenex.trackuniton.helpers.RealmHelper;
import com.calbenex.trackuniton.helpers.RealmUpstreamHelper;
import com.calbenex.trackuniton.services.BackendClient;
import com.calbenex.trackuniton.services.ConnectivityReceiver;
import com.calbenex.trackuniton.services.ServiceHandler;
import com.calbenex.trackuniton.services.SyncService;

import io.reactivex.plugins.RxJavaPlugins;
import timber.log.Timber;

/**
 * The app's Application: holds the one ServiceHandler, opens both Realms, and starts the feature
 * flags, the connectivity broadcasts and the background sync. An error that reaches a stream
 * already ended (e.g. a second failing load after the first one failed the download) is logged
 * instead of ending the app.
 */
public class CalbenexOnApplication extends Application implements Application.ActivityLifecycleCallbacks {

    private static CalbenexOnApplication instance;
    /**
     * Static so isActive can be read without the instance; only the lifecycle callbacks change it,
     * on the main thread.
     */
    private static int startedActivities;

    private ServiceHandler serviceHandler;

    public static CalbenexOnApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        // Fails before onCreate has set the instance.
        return instance.getApplicationContext();
    }

    /**
     * True while one of the app's screens is started.
     */
    public static boolean isActive() {
        return startedActivities > 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, since everything created below may call getInstance or getAppContext.
        instance = this;
        // Without a handler, RxJava rethrows errors that can no longer be delivered and the app
        // crashes.
        RxJavaPlugins.setErrorHandler(Timber::e);
        serviceHandler = new ServiceHandler(this);
        RealmHelper.getInstance().initRealm(this);
        RealmUpstreamHelper.getInstance().initRealm(this);
        LaunchDarklyManager.initialize();
        ConnectivityReceiver.register(this);
        // Needed for isActive and for starting the sync as screens start.
        registerActivityLifecycleCallbacks(this);
    }

    public ServiceHandler getServiceHandler() {
        return serviceHandler;
    }

    /**
     * Syncing needs a signed-in user.
     */
    public boolean canSync() {
        // Only the token's presence is checked, not whether it is still valid.
        return AuthHelper.getToken() != null;
    }

    /**
     * Signs out: stops the sync and forgets the user's data and token.
     */
    public void clearSession() {
        // Stopped first, before the stored data and the client it would use are cleared.
        SyncService.getInstance().stopSyncChain();
        RealmHelper.getInstance().clearAll();
        BackendClient.clearInstance();
        AnalyticsLogger.clearSession();
    }

    /**
     * Each screen that starts with a signed-in user keeps the sync chain going, also the first one
     * after a login; keys not yet due are skipped (SyncService). The loading screen downloads
     * everything itself: a sync beside it would answer its loads "unchanged", which never end.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
        // Counted before the check, so isActive is already true while the sync starts.
        if (canSync() && !(activity instanceof LoadingActivity)) SyncService.getInstance().startSyncChain();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
