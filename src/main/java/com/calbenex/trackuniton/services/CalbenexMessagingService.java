package com.calbenex.trackuniton.services;

import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.calbenex.trackuniton.helpers.LocalBroadcaster;
import com.calbenex.trackuniton.helpers.NotificationHelper;
import com.calbenex.trackuniton.models.datamodel.realm.RealmNotification;

import timber.log.Timber;

/**
 * Receives the app's push messages. Each message is stored as a RealmNotification, posted as a
 * system notification that opens SplashActivity, and broadcast as NOTIFICATION_UPDATE (the
 * notification as JSON in NOTIFICATION_PAYLOAD) so the open screen can show it. A new token
 * subscribes the device to the app's topics again; the token itself is sent to the back end by
 * the home screen.
 */
public class CalbenexMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // onSaved runs only for a message that NotificationHelper turned into a notification. Any
        // other message reaches onNoNotification and is only logged.
        NotificationHelper.handleMessageWithCallback(remoteMessage, new NotificationHelper.NotificationListener() {
            @Override
            public void onSaved(RealmNotification notification) {
                // The system notification is posted whether or not a screen is open to receive the
                // broadcast.
                NotificationHelper.showNotification(CalbenexMessagingService.this, notification);

                Bundle extras = new Bundle();
                // Receivers read the notification back from this JSON, so the action and extra
                // names must match theirs.
                extras.putString("NOTIFICATION_PAYLOAD", new Gson().toJson(notification));
                LocalBroadcaster.broadcastAction("NOTIFICATION_UPDATE", extras);
            }

            @Override
            public void onNoNotification() {
                Timber.d("onMessageReceived: no valid notification in message %s", remoteMessage.getMessageId());
            }
        });
    }

    @Override
    public void onNewToken(String token) {
        // The token argument is not used here; only the topic subscriptions are renewed.
        NotificationHelper.subscribeToTopics();
    }
}
