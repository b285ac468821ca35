/*
 * Sends intents through LocalBroadcastManager, using the application context from
 * CalbenexOnApplication, so they reach only receivers registered in this app's process. Each send
 * method catches any exception and logs it with Timber instead of throwing to the caller.
 */
package com.calbenex.trackuniton.helpers;

import timber.log.Timber;

import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calbenex.trackuniton.generel.CalbenexOnApplication;

public abstract class LocalBroadcaster {

    public static void broadcastSyncUpdate(int status) {
        // Sends status as an int extra named "SYNC_DATA_CHANGED" on the "SYNC_DATA_UPDATE" action,
        // with no other extras.
        broadcastIntExtra("SYNC_DATA_UPDATE", "SYNC_DATA_CHANGED", status, null);
    }

    public static void sendBroadcast(Intent intent) {
        try {
            LocalBroadcastManager.getInstance(CalbenexOnApplication.getAppContext()).sendBroadcast(intent);
        } catch (Exception e){
            Timber.e(LocalBroadcaster.class.getSimpleName(), e.getMessage());
        }
    }

    public static void broadcastAction(String action, Bundle extras) {
        Intent intent = new Intent(action);

        // A null bundle sends the bare action with no extras.
        if (extras != null) {
            intent.putExtras(extras);
        }

        sendBroadcast(intent);
    }

    public static void broadcastIntExtra(String action, String name, int status, Bundle extras) {
        try {
            Intent intent = new Intent(action);
            // The int is added first, so an entry with the same name in extras replaces it.
            intent.putExtra(name, status);

            if (extras != null) {
                intent.putExtras(extras);
            }
            LocalBroadcastManager.getInstance(CalbenexOnApplication.getAppContext()).sendBroadcast(intent);
        } catch (Exception e){
            Timber.e(LocalBroadcaster.class.getSimpleName(), e.getMessage());
        }
    }
}
