/*
 * Exercises the machine detail screen within a session that MachineSession has signed in and
 * loaded. The tests cover the damage, check-in and template lists, the launches of the report,
 * damage, precheck and chat screens, a check-in and a disconnect that reach the server, the
 * connected-machine bar, and an admin's picked photo. Helpers open the screen for a machine id,
 * read the text of a tagged list fragment, click past the app-wide 800 ms throttle, and upload
 * queued check-ins, then wait for a given count on the server. Several screens are opened one
 * after another within a test, and later checks rely on the state the earlier steps left behind.
 */
package com.calbenex.trackuniton.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calbenex.backend.BackendStandIn;
import com.calbenex.trackuniton.R;
import com.calbenex.trackuniton.TestBackend;
import com.calbenex.trackuniton.generel.CalbenexOnApplication;
import com.calbenex.trackuniton.helpers.LaunchDarklyManager;
import com.calbenex.trackuniton.helpers.RealmHelper;
import com.calbenex.trackuniton.helpers.RealmRepository;
import com.calbenex.trackuniton.helpers.RealmUpstreamHelper;
import com.calbenex.trackuniton.helpers.SessionTracker;
import com.launchdarkly.sdk.android.LDClient;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUpstreamCheckinCheckout;
import com.calbenex.trackuniton.models.datamodel.realm.RealmMachine;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUpstreamMachineImage;
import com.calbenex.trackuniton.services.ServiceHandler;
import com.google.gson.JsonObject;

import app.machine.ui.MachineDetailListFragment;

import java.io.ByteArrayInputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MachineDetailActivityTest {

    /**
     * Builds and resumes the screen with the machine id in the "MACHINE_ID" extra, the same key
     * the started intents are checked for below.
     */
    private static MachineDetailActivity open(String machineId) {
        return Robolectric.buildActivity(MachineDetailActivity.class, new Intent().putExtra("MACHINE_ID", machineId)).setup().get();
    }

    /**
     * Finds the MachineDetailListFragment whose fragment id equals tag and returns its visible
     * text. An empty string stands for no such fragment, so the contains() checks inside waitFor
     * keep polling instead of failing on null.
     */
    private static String list(MachineDetailActivity activity, String tag) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof MachineDetailListFragment && tag.equals(((MachineDetailListFragment) f).getFragmentId()))
                return MachineSession.textOf(f.getView());
        return "";
    }

    /** Clicks pass an 800 ms throttle shared by the whole app. */
    private static void click(View view) {
        // Moving the main looper's clock a full second forward puts this click beyond the 800 ms
        // window of any earlier click. The idle() afterwards runs the work that the click posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends the queued check-ins and check-outs and waits until the server holds count of them. */
    private static JsonObject uploadCheckins(int count) {
        // A failed upload is rethrown as an AssertionError.
        CalbenexOnApplication.getInstance().getServiceHandler().uploadCheckinsCheckouts(new ServiceHandler.OnUploadCheckinCheckoutResponseListener() {
            @Override public void onSuccess() { }
            @Override public void onError(Throwable error) { throw new AssertionError(error); }
        });
        // Returns the newest check-in at index count - 1. For example, count 3 reads index 2.
        // Count must be at least 1.
        TestBackend.waitFor(() -> BackendStandIn.checkins().size() == count);
        return BackendStandIn.checkins().get(count - 1);
    }

    @Test
    public void showsTheMachineWithItsDamagesCheckinsTemplatesAndButtonsButNoPhotoActionToAUser() throws Exception {
        MachineSession.signInAndLoad("user@example.com", "user123");
        MachineDetailActivity lift = open("m-2");
        // Waiting for the damage title makes sure the damages list has loaded before the toolbar
        // and the count are read.
        TestBackend.waitFor(() -> list(lift, "FRAGMENT_MACHINE_DAMAGES").contains("Cracked step"));
        assertTrue(MachineSession.textOf(lift.findViewById(R.id.toolbar)).startsWith("Scissor lift 3"));
        assertEquals("2", ((TextView) lift.findViewById(R.id.precheckCount)).getText().toString());

        lift.findViewById(R.id.reportDamageButton).performClick();
        // The report screen is started for a result, so its intent is read from the for-result
        // queue, not from the plain one.
        Intent report = shadowOf(lift).getNextStartedActivityForResult().intent;
        assertEquals(ReportDamageActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("m-2", report.getStringExtra("MACHINE_ID"));
        ((ViewGroup) lift.findViewById(R.id.recyclerview)).getChildAt(0).performClick();
        assertEquals("dr-seed-1", shadowOf(lift).getNextStartedActivity().getStringExtra("DAMAGE_REPORT_ID"));

        // The chat button is checked on a second screen that is built after the flag is set. The
        // wait allows for a click listener that is attached only after setup returns.
        LDClient.setFlagForTesting(LaunchDarklyManager.FeatureFlags.allowChat, true);
        MachineDetailActivity chat = open("m-2");
        View chatButton = chat.findViewById(R.id.floatingActionButton);
        TestBackend.waitFor(chatButton::hasOnClickListeners);
        chatButton.performClick();
        assertEquals(ChatActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        // Clearing the flag keeps the test value from reaching later screens.
        LDClient.setFlagForTesting(LaunchDarklyManager.FeatureFlags.allowChat, null);

        MachineDetailActivity excavator = open("m-1");
        // m-1's check-in list shows the duration and the user's name once it has loaded.
        TestBackend.waitFor(() -> list(excavator, "FRAGMENT_MACHINE_CHECKINS").contains("8 hours 30 minutes"));
        assertTrue(list(excavator, "FRAGMENT_MACHINE_CHECKINS").contains("Ulf User"));
        // The user account gets no photo action: both camera views are gone.
        assertEquals(View.GONE, excavator.findViewById(R.id.cameraView).getVisibility());
        assertEquals(View.GONE, excavator.findViewById(R.id.cameraViewNoImage).getVisibility());
    }

    @Test
    public void checkingInThereOpensThePrechecksReachesTheServerAndShowsTodaysTimeline() throws Exception {
        MachineSession.signInAndLoad("user@example.com", "user123");
        MachineDetailActivity activity = open("m-1");
        // The right logo opens a dialog with a visible check-in button, and clicking that button
        // checks in on m-1.
        click(activity.findViewById(R.id.rightLogo));
        View button = ShadowDialog.getLatestDialog().findViewById(R.id.checkinButton);
        assertEquals(View.VISIBLE, button.getVisibility());
        click(button);
        TestBackend.waitFor(() -> MachineSession.textOf(activity.findViewById(R.id.precheckContainer)).contains("Daily excavator check"));
        // After the check-in, the upload leaves three check-ins on the server. The newest one is
        // for m-1 with type 0, while the disconnect at the end gives type 1.
        JsonObject checkin = uploadCheckins(3);
        assertEquals("m-1", checkin.get("machine_id").getAsString());
        assertEquals(0, checkin.get("type").getAsInt());

        ((ViewGroup) activity.findViewById(R.id.precheck_recyclerview)).getChildAt(0).performClick();
        Intent precheck = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrecheckActivity.class.getName(), precheck.getComponent().getClassName());
        assertEquals("pt-1", precheck.getStringExtra("PRECHECK_TEMPLATE_ID"));

        // A freshly opened screen for m-1 now shows today's timeline with a start time and five
        // tick views.
        MachineDetailActivity again = open("m-1");
        TestBackend.waitFor(() -> again.findViewById(R.id.timelineContainer).getVisibility() == View.VISIBLE);
        assertTrue(((TextView) again.findViewById(R.id.start_today)).getText().length() > 0);
        assertEquals(5, ((ViewGroup) again.findViewById(R.id.timelineTicks)).getChildCount());
        // The disconnect queues a check-out, which turns up as the fourth check-in with type 1.
        click(again.findViewById(R.id.disconnectButton));
        assertEquals(1, uploadCheckins(4).get("type").getAsInt());
    }

    @Test
    public void theBarOpensTheConnectedMachineFromAScreenWhoseMachineIsNotStored() throws Exception {
        MachineSession.signInAndLoad("user@example.com", "user123");
        // Clearing the SessionTracker singleton makes getInstance() build a new tracker. It is
        // cleared again at the end, so the connection to m-1 does not carry over into other tests.
        ReflectionHelpers.setStaticField(SessionTracker.class, "instance", null);
        SessionTracker.getInstance().start(RealmHelper.getInstance().findFirstFiltered(RealmMachine.class, new RealmRepository.RealmFilter<>("id", String.class, "m-1")), -1);
        // The bar on m-9's screen still opens the connected machine, m-1.
        MachineDetailActivity activity = open("m-9");
        click(activity.findViewById(R.id.collapsedConnectedContainer));
        click(activity.findViewById(R.id.machineName));
        assertEquals("m-1", shadowOf(activity).getNextStartedActivity().getStringExtra("MACHINE_ID"));
        ReflectionHelpers.setStaticField(SessionTracker.class, "instance", null);
    }

    @Test
    public void anAdminsPickedPhotoReachesTheServer() throws Exception {
        MachineSession.signInAndLoad("admin@example.com", "admin123");
        // With camera and storage granted, clicking the photo view goes straight to the chooser.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        int imagesBefore = BackendStandIn.images().size();
        MachineDetailActivity activity = open("m-1");
        activity.findViewById(R.id.cameraView).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The three registered bytes give the content resolver something to read for the picked
        // image.
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        // The picked photo is queued as a single RealmUpstreamMachineImage, and its path also
        // becomes m-1's image path.
        TestBackend.waitFor(() -> RealmUpstreamHelper.getInstance().count(RealmUpstreamMachineImage.class) == 1);
        String path = RealmUpstreamHelper.getInstance().getAll(RealmUpstreamMachineImage.class).get(0).getPath();
        assertEquals(path, RealmHelper.getInstance().findFirstFiltered(RealmMachine.class, new RealmRepository.RealmFilter<>("id", String.class, "m-1")).getImagePath());
        // Uploading the queued images must add exactly one image on the server compared with the
        // count taken before.
        CalbenexOnApplication.getInstance().getServiceHandler().uploadMachineImages(new ServiceHandler.OnUploadMachineImageResponseListener() {
            @Override public void onSuccess() { }
            @Override public void onError(Throwable error) { throw new AssertionError(error); }
        });
        TestBackend.waitFor(() -> BackendStandIn.images().size() == imagesBefore + 1);
    }
}
