/*
 * Base for screen presenters: it holds the view weakly and relays app-wide local broadcasts to it.
 * The sync-change and connectivity receivers are registered in onResume and removed in onPause.
 * The notification receiver is added and removed separately, through subscribeNotifications and
 * unsubscribeNotifications. A live connectivity broadcast also starts or stops the SyncService
 * sync chain, but the replay done in onNewIntent does not. Each view call checks that the view is
 * still reachable.
 */
package app.presenter.base;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import timber.log.Timber;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.calbenex.trackuniton.helpers.NotificationHelper;
import com.calbenex.trackuniton.models.datamodel.realm.RealmNotification;
import com.calbenex.trackuniton.services.ConnectivityReceiver;
import com.calbenex.trackuniton.services.SyncService;

import app.presenter.contract.v2.ActivityLifecycle;
import app.presenter.contract.v2.PresenterView;
import app.presenter.contract.v2.UnsyncedCountCallback;
import app.machine.presenter.base.CheckinSyncer;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<V extends PresenterView> implements ActivityLifecycle {
    /**
     * The weak reference lets the screen be collected, so get() can return null and each use
     * checks it.
     */
    protected WeakReference<V> view;

    /**
     * Hands the SYNC_DATA_CHANGED extra to onDataSyncChanged, with 0 when the extra is missing.
     */
    private BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int syncChange = intent.getIntExtra("SYNC_DATA_CHANGED", 0);
            onDataSyncChanged(syncChange);
        }
    };

    /**
     * A missing status extra is read as online, so the sync chain is started.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isOnline = intent.getBooleanExtra("NETWORK_CONNECTIVITY_STATUS", true);
            handleNetworkChange(isOnline, false);
        }
    };

    protected BasePresenter(V view) {
        this.view = new WeakReference<>(view);
    }

    /**
     * The default only logs the status; subclasses can override it to react to sync changes.
     */
    public void onDataSyncChanged(int status) {
        Timber.d("onDataSyncChanged(" + status + ")");
    }

    /**
     * When isResuming is true the state is only replayed to the view and sync is left alone. When
     * it is false, being online starts the sync chain and being offline stops it. In both cases
     * the view is then told.
     */
    private void handleNetworkChange(boolean isOnline, boolean isResuming) {
        Timber.d("handleNetworkConnectivityChanges(" + isOnline + ", " + isResuming + ")");
        if (!isResuming) {
            SyncService syncService = SyncService.getInstance();
            if (isOnline)
                syncService.startSyncChain();
            else
                syncService.stopSyncChain();
        }

        if (view != null && view.get() != null) view.get().onNetworkChanged(isOnline, isResuming);
    }

    /**
     * Parses the JSON payload and forwards the notification only if parsing returns a valid one;
     * anything else is dropped silently.
     */
    private BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String json = intent.getStringExtra("NOTIFICATION_PAYLOAD");
            RealmNotification notification = NotificationHelper.fromJson(json);
            if (notification != null && notification.isValidNotification()) {
                onNotificationReceived(notification);
            }
        }
    };

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState, Intent intent) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        // Replays the current connectivity as a resume, so the view is updated but sync is left
        // untouched.
        handleNetworkChange(ConnectivityReceiver.isConnected(), true);
    }

    @Override
    public void onResume(Activity activity) {
        // The receivers are registered on every resume and unregistered in onPause, so a screen
        // that pauses and resumes keeps getting updates.
        LocalBroadcastManager.getInstance(activity).registerReceiver(syncReceiver, new IntentFilter("SYNC_DATA_UPDATE"));
        LocalBroadcastManager.getInstance(activity).registerReceiver(connectivityReceiver, new IntentFilter("NETWORK_CONNECTIVITY_UPDATE"));
    }

    @Override
    public void onPause(Activity activity, boolean destroy) {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(syncReceiver);
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(connectivityReceiver);
    }

    @Override
    public void loadUnsyncedCount() {
        // The count comes from CheckinSyncer. On error the view's count is left as it was.
        CheckinSyncer.countUnsynced(new UnsyncedCountCallback() {
            @Override
            public void onSuccess(Long count) {
                if (view != null && view.get() != null) view.get().setUnsyncedCount(count);
            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
    }

    @Override
    public void onStop(Activity activity) {
    }


    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
    }

    @Override
    public void finishActivity(Activity activity) {
        // Closes the given activity directly, without going through the view.
        activity.finish();
    }

    public void onNotificationReceived(RealmNotification notification) {
        // By default the notification is shown on the view; subclasses can override this.
        if (view != null && view.get() != null) view.get().showNotification(notification);
    }

    @Override
    public void subscribeNotifications(Activity activity) {
        // Kept apart from onResume and onPause, so notifications keep arriving until
        // unsubscribeNotifications is called.
        LocalBroadcastManager.getInstance(activity).registerReceiver(notificationReceiver, new IntentFilter("NOTIFICATION_UPDATE"));
    }

    @Override
    public void unsubscribeNotifications(Activity activity) {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(notificationReceiver);
    }
}
