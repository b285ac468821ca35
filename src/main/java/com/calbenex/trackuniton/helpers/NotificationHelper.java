/*
 * Turns Firebase Cloud Messaging payloads into RealmNotification records, stores them in Realm,
 * and shows them as Android system notifications that open SplashActivity. A record can be built
 * from a RemoteMessage (its data map plus message metadata), from an extras Bundle, or from a JSON
 * string. postNotification writes the same extra keys that fromBundle reads, so the two must stay
 * in step. handleMessageWithCallback parses and saves a message and reports through
 * NotificationListener, while markFirstUnreadAsRead reduces the stored set to the newest unread
 * entry.
 */
package com.calbenex.trackuniton.helpers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.calbenex.trackuniton.R;
import com.calbenex.trackuniton.activities.SplashActivity;
import com.calbenex.trackuniton.models.datamodel.realm.RealmNotification;

import timber.log.Timber;

import io.realm.Realm;
import io.realm.Sort;

public abstract class NotificationHelper {
    /**
     * Callback for saveNotification. onSaved runs inside the write transaction after the insert;
     * onNoNotification runs when the input is null or fails isValidNotification.
     */
    public interface NotificationListener {
        void onSaved(RealmNotification notification);
        void onNoNotification();
    }

    /**
     * Receives the detached copy, already marked read, from markFirstUnreadAsRead while its
     * transaction is still running.
     */
    public interface ReadListener {
        void onRead(RealmNotification notification);
    }

    /**
     * Reads the extras keys that postNotification writes. Missing string keys come back as null,
     * and a missing sent time or ttl comes back as 0 because getLong and getInt default to zero.
     */
    public static RealmNotification fromBundle(Bundle bundle) {
        if(bundle != null) {
            return new RealmNotification(
                    bundle.getString("google.message_id",null),
                    bundle.getLong("google.sent_time"),
                    bundle.getInt("google.ttl"),
                    bundle.getString("from",null),
                    bundle.getString("unitId",null),
                    bundle.getString("machineId",null),
                    bundle.getString("customerId",null),
                    bundle.getString("userId",null),
                    bundle.getString("eventId",null),
                    bundle.getString("eventType",null),
                    bundle.getString("body",null),
                    bundle.getString("title",null)
            );
        } else
            return null;
    }

    /**
     * Round-trips the data map through JSON so that Gson fills the RealmNotification fields whose
     * serialized names match the data keys; keys with no match are ignored. The message id, sent
     * time, ttl and sender are then taken from the message itself and overwrite anything the data
     * held. An empty data map or any parse failure returns null.
     */
    public static RealmNotification fromRemoteMessage(RemoteMessage message) {
        if(message != null && message.getData().size()>0)
            try {
                Gson gson = new Gson();
                RealmNotification realmNotification = gson.fromJson(gson.toJson(message.getData()), RealmNotification.class);
                realmNotification.setGoogle_message_id(message.getMessageId());
                realmNotification.setGoogle_sent_time(message.getSentTime());
                realmNotification.setGoogle_ttl(message.getTtl());
                realmNotification.setFrom(message.getFrom());
                return realmNotification;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        else
            return null;
    }

    /**
     * Null or empty input returns null. Malformed JSON is not caught, so Gson's exception reaches
     * the caller.
     */
    public static RealmNotification fromJson (String params) {
        if(!TextUtils.isEmpty(params)) {
            Gson gson = new Gson();
            return gson.fromJson(params, RealmNotification.class);
        } else
            return null;
    }

    /**
     * Picks the most recent unread record by google_sent_time. When unmarkedOnly is set, only
     * records flagged takeActionOnThis are considered. If none match, nothing changes and the
     * listener is not called.
     */
    public static void markFirstUnreadAsRead(ReadListener readListener,boolean unmarkedOnly) {
        try(Realm realm = RealmHelper.getInstance().openRealm()){
            RealmNotification realmNotification = unmarkedOnly?
                    realm.where(RealmNotification.class).equalTo("isRead", false).and().equalTo("takeActionOnThis", true).sort("google_sent_time", Sort.DESCENDING).findFirst():
                    realm.where(RealmNotification.class).equalTo("isRead", false).sort("google_sent_time", Sort.DESCENDING).findFirst();
            if(realmNotification != null) {
                // The copy is detached before the delete below because realm.delete invalidates
                // the managed object. The copy is what gets re-inserted and handed to the
                // listener.
                final RealmNotification copy = realm.copyFromRealm(realmNotification);
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // Clears all stored notifications and keeps only the newest one, marked as read
                        realm.delete(RealmNotification.class);
                        copy.setRead(true);
                        realm.insertOrUpdate(copy);
                        if (readListener != null)
                            readListener.onRead(copy);
                    }
                });
            }
        }
    }

    /**
     * Null input shows nothing; otherwise every stored field is passed through to
     * postNotification.
     */
    public static void showNotification(Context context, RealmNotification realmNotification) {
        if(realmNotification != null) {
            postNotification(context,
                    realmNotification.getGoogle_message_id(),
                    realmNotification.getGoogle_sent_time(),
                    realmNotification.getGoogle_ttl(),
                    realmNotification.getFrom(),
                    realmNotification.getUnitId(),
                    realmNotification.getMachineId(),
                    realmNotification.getCustomerId(),
                    realmNotification.getUserId(),
                    realmNotification.getEventId(),
                    realmNotification.getEventType(),
                    realmNotification.getBody(),
                    realmNotification.getTitle()
            );
        }
    }

    public static void postNotification(Context context,
                                        String google_message_id,
                                        long google_sent_time,
                                        int google_ttl,
                                        String from,
                                        String unitId,
                                        String machineId,
                                        String customerId,
                                        String userId,
                                        String eventId,
                                        String eventType,
                                        String body,
                                        String title) {

        // Each field is stored as an extra under the key that fromBundle reads, so fromBundle can
        // rebuild the record from the launching intent's extras.
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("google.message_id", google_message_id);
        intent.putExtra("google.sent_time", google_sent_time);
        intent.putExtra("google.ttl", google_ttl);
        intent.putExtra("from", from);
        intent.putExtra("unitId", unitId);
        intent.putExtra("machineId", machineId);
        intent.putExtra("customerId", customerId);
        intent.putExtra("userId", userId);
        intent.putExtra("eventId", eventId);
        intent.putExtra("eventType", eventType);
        intent.putExtra("body", body);
        intent.putExtra("title", title);
        // FLAG_ACTIVITY_CLEAR_TOP clears the activities above an existing SplashActivity in the
        // task rather than stacking another copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


        Timber.d("sendNotification(title: " + title + ", body: " + body + ")");

        // Masks the clock to its low 28 bits, which gives a non-negative request code between 0
        // and 268435455 that changes from call to call. Because of this, FLAG_UPDATE_CURRENT does
        // not overwrite the extras of a PendingIntent from an earlier notification.
        int id = (int) (System.currentTimeMillis() & 0xfffffff);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Known event types replace the payload title with a localized string, while any other or
        // empty type keeps the title as sent. The intent above still holds the original title.
        if (!TextUtils.isEmpty(eventType)) {
            switch (eventType) {
                case "text":
                    title = context.getResources().getString(R.string.notification_payload_title_text);
                    break;
                case "damagereport":
                    title = context.getResources().getString(R.string.notification_payload_title_damagereport);
                    break;
                case "precheck":
                    title = context.getResources().getString(R.string.notification_payload_title_failed_precheck);
                    break;
            }
        }
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.ic_stat_notification)
                        .setContentTitle(title)
                        .setContentText(body)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setChannelId("ID_OF_CHANNEL")
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The builder's channel id and this channel's id must be the same string. Creating an
            // existing channel again with its original values does nothing, so this can run on
            // every post.
            NotificationChannel channel = new NotificationChannel("ID_OF_CHANNEL", "Fleet Alerts", NotificationManager.IMPORTANCE_HIGH);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }

        if (notificationManager != null) {
            // Because the id is fixed at 0, each posted notification replaces the one shown before
            // it instead of adding another.
            notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
        }
    }

    /**
     * Parses and saves the message without any feedback, like handleMessageWithCallback with no
     * listener.
     */
    public static void handleMessage(RemoteMessage remoteMessage) {
        handleMessageWithCallback(remoteMessage, null);
    }

    public static void handleMessageWithCallback(RemoteMessage remoteMessage, NotificationListener listener) {
        RealmNotification notification = fromRemoteMessage(remoteMessage);
        saveNotification(notification, listener);
    }

    /**
     * Opens a Realm for each call and closes it through try-with-resources. The insert and the
     * listener callback run together in one synchronous transaction.
     */
    public static void saveNotification(RealmNotification notification, NotificationListener listener) {
        if (notification != null && notification.isValidNotification()) {
            try (Realm realm = RealmHelper.getInstance().openRealm()) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        realm.insert(notification);
                        if (listener != null)
                            listener.onSaved(notification);
                    }
                });
            }
        } else {
            if (listener != null)
                listener.onNoNotification();
        }
    }

    /**
     * Subscribes to three fixed topics. subscribeToTopic completes asynchronously, so the catch
     * only sees exceptions thrown while starting the calls, not a subscription that fails later.
     */
    public static void subscribeToTopics() {
        try {

            FirebaseMessaging.getInstance().subscribeToTopic("AllCalbenexOn");
            FirebaseMessaging.getInstance().subscribeToTopic("1.3.5.2239");
            FirebaseMessaging.getInstance().subscribeToTopic("CalbenexOn");

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
