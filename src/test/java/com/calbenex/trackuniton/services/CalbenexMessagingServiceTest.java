package com.calbenex.trackuniton.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import org.robolectric.RuntimeEnvironment;

import com.calbenex.trackuniton.TestBackend;
import com.calbenex.trackuniton.activities.SplashActivity;
import com.calbenex.trackuniton.helpers.RealmHelper;
import com.calbenex.trackuniton.models.datamodel.realm.RealmNotification;
import com.google.firebase.messaging.RemoteMessage;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalbenexMessagingServiceTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.reset();
    }

    @Test
    public void pushMessageIsStoredPostedAndBroadcast() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> payloads = new ArrayList<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                payloads.add(intent.getStringExtra("NOTIFICATION_PAYLOAD"));
            }
        }, new IntentFilter("NOTIFICATION_UPDATE"));

        Bundle data = new Bundle();
        data.putString("google.message_id", "msg-1");
        data.putLong("google.sent_time", 1600000000000L);
        data.putString("from", "/topics/CalbenexOn");
        data.putString("machineId", "m-1");
        data.putString("eventType", "damagereport");
        data.putString("title", "Damage");
        data.putString("body", "Scratch on the boom");
        Robolectric.setupService(CalbenexMessagingService.class).onMessageReceived(new RemoteMessage(data));
        TestBackend.waitFor(() -> !payloads.isEmpty());

        try (Realm realm = RealmHelper.getInstance().openRealm()) {
            RealmNotification stored = realm.where(RealmNotification.class).equalTo("google_message_id", "msg-1").findFirst();
            assertNotNull(stored);
            assertEquals("m-1", stored.getMachineId());
        }

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getNotification(0);
        assertEquals("New damage report", shadowOf(posted).getContentTitle().toString());
        assertEquals("Scratch on the boom", shadowOf(posted).getContentText().toString());
        Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("m-1", opens.getStringExtra("machineId"));
        assertEquals("msg-1", new com.google.gson.Gson().fromJson(payloads.get(0), RealmNotification.class).getGoogle_message_id());
    }
}
