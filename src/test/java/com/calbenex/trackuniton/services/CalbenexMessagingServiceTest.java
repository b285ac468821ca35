/*
 * Feeds one push message straight into CalbenexMessagingService.onMessageReceived and checks three
 * results. First, a RealmNotification is stored under the message id. Second, a system
 * notification is posted whose tap opens SplashActivity with the machine id. Third, a
 * CalbenexPushMessage banner is added to the content view of the activity already on screen. The
 * activity is set up before the message arrives, and the test waits for the banner before checking
 * the store and the notification.
 */
package com.calbenex.trackuniton.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import org.robolectric.RuntimeEnvironment;

import com.calbenex.trackuniton.R;
import com.calbenex.trackuniton.TestBackend;
import com.calbenex.trackuniton.activities.AcknowledgementActivity;
import com.calbenex.trackuniton.activities.SplashActivity;
import com.calbenex.trackuniton.helpers.RealmHelper;
import com.calbenex.trackuniton.models.datamodel.realm.RealmNotification;
import com.calbenex.trackuniton.widgets.CalbenexPushMessage;
import com.google.firebase.messaging.RemoteMessage;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class CalbenexMessagingServiceTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.reset();
    }

    @Test
    public void pushMessageIsStoredPostedAndShownOnTheOpenScreen() {
        Context context = RuntimeEnvironment.getApplication();
        // The screen must be open before the message arrives so that there is a place for the
        // banner.
        AcknowledgementActivity openScreen = Robolectric.setupActivity(AcknowledgementActivity.class);

        Bundle data = new Bundle();
        // The google.message_id, google.sent_time and from keys are read by RemoteMessage as
        // message metadata; the remaining keys form the data payload.
        data.putString("google.message_id", "msg-1");
        data.putLong("google.sent_time", 1600000000000L);
        data.putString("from", "/topics/CalbenexOn");
        data.putString("machineId", "m-1");
        data.putString("eventType", "damagereport");
        data.putString("title", "Damage");
        data.putString("body", "Scratch on the boom");
        // The service is built by Robolectric and called directly, without Firebase delivering the
        // message.
        Robolectric.setupService(CalbenexMessagingService.class).onMessageReceived(new RemoteMessage(data));
        // The banner is shown asynchronously, so the test polls for it before checking anything.
        TestBackend.waitFor(() -> banner(openScreen) != null);

        // Try-with-resources closes the Realm instance after the lookup.
        try (Realm realm = RealmHelper.getInstance().openRealm()) {
            RealmNotification stored = realm.where(RealmNotification.class).equalTo("google_message_id", "msg-1").findFirst();
            assertNotNull(stored);
            assertEquals("m-1", stored.getMachineId());
        }

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getNotification(0);
        // The title expected is "New damage report" rather than the message's own "Damage" title,
        // so it is taken from the event type.
        assertEquals("New damage report", shadowOf(posted).getContentTitle().toString());
        assertEquals("Scratch on the boom", shadowOf(posted).getContentText().toString());
        // getSavedIntent returns the intent wrapped in the notification's PendingIntent.
        Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("m-1", opens.getStringExtra("machineId"));

        TextView bannerTitle = banner(openScreen).findViewById(R.id.eventTitle);
        assertEquals("New damage report", bannerTitle.getText().toString());
    }

    /**
     * Scans only the direct children of the content frame and gives null when none is a banner,
     * which lets it serve as a polling condition.
     */
    private static CalbenexPushMessage banner(AcknowledgementActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++)
            if (content.getChildAt(i) instanceof CalbenexPushMessage) return (CalbenexPushMessage) content.getChildAt(i);
        return null;
    }
}
