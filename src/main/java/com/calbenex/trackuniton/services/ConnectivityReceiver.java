package com.calbenex.trackuniton.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Follows the system's connectivity broadcasts and passes each change on as the local broadcast
 * NETWORK_CONNECTIVITY_UPDATE with the boolean extra NETWORK_CONNECTIVITY_STATUS. register() is
 * called once by the application; isConnected() then asks the ConnectivityManager directly.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    public static final String NETWORK_CONNECTIVITY_UPDATE = "NETWORK_CONNECTIVITY_UPDATE";
    public static final String NETWORK_CONNECTIVITY_STATUS = "NETWORK_CONNECTIVITY_STATUS";

    /**
     * Holds the application context, so the static field does not keep an activity alive. It is
     * set by register or by the first broadcast received.
     */
    private static Context appContext;

    public static ConnectivityReceiver register(Context context) {
        appContext = context.getApplicationContext();
        ConnectivityReceiver receiver = new ConnectivityReceiver();
        // On newer Android, CONNECTIVITY_ACTION reaches only receivers registered at runtime,
        // hence registration in code. The receiver is returned so the caller can unregister it.
        appContext.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        return receiver;
    }

    /**
     * False until register() has given a context.
     */
    public static boolean isConnected() {
        return appContext != null && isConnected(appContext);
    }

    private static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No manager or no active network both count as disconnected.
        NetworkInfo activeNetwork = manager != null ? manager.getActiveNetworkInfo() : null;
        return activeNetwork != null && activeNetwork.isConnected();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Fills the context when this receiver got a broadcast without register() having run.
        if (appContext == null)
            appContext = context.getApplicationContext();
        Intent update = new Intent(NETWORK_CONNECTIVITY_UPDATE);
        // The status comes fresh from the ConnectivityManager, not from the system broadcast's
        // extras.
        update.putExtra(NETWORK_CONNECTIVITY_STATUS, isConnected(context));
        // A local broadcast, so only this app's receivers get the update.
        LocalBroadcastManager.getInstance(context).sendBroadcast(update);
    }
}
