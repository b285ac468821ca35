package com.calbenex.trackuniton.activities;

import com.calbenex.trackuniton.ShadowFirebaseInstanceId;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calbenex.backend.BackendStandIn;
import com.calbenex.trackuniton.R;
import com.calbenex.trackuniton.TestBackend;
import com.calbenex.trackuniton.generel.CalbenexOnApplication;
import com.calbenex.trackuniton.helpers.AuthHelper;
import com.calbenex.trackuniton.helpers.LocalBroadcaster;
import com.calbenex.trackuniton.helpers.SessionTracker;
import com.calbenex.trackuniton.models.datamodel.realm.RealmMachine;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUsage;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import app.contract.HomeMarker;
import app.contract.MachineUsageCallback;
import app.inspection.MainPresenter;
import app.machine.ui.MachineListFragment;
import app.resources.ids.ViewIds;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFirebaseInstanceId.class)
public class HomeActivityTest {

    /**
     * The controller is kept so a test can drive the activity through lifecycle transitions. home
     * is its activity.
     */
    private ActivityController<HomeActivity> screen;
    private HomeActivity home;

    @Before
    public void signIn() throws Exception {
        // The connected machine is process-wide: none at the start of each test.
        ReflectionHelpers.setStaticField(SessionTracker.class, "instance", null);
        HomeSession.signIn("user@example.com", "user123");
        screen = Robolectric.buildActivity(HomeActivity.class).setup();
        home = screen.get();
        // Runs the main looper's clock forward so entry animations finish before the tests read or
        // click views.
        HomeSession.settle();
    }

    @Test
    public void dashboardShowsTheServersCounts() {
        // The seed holds one damage report, none of them critical. Its two machines fill the
        // all-machines tab, and one of them is in the recently-used tab.
        assertEquals("1", text(home, R.id.all_damages));
        assertEquals("0", text(home, R.id.critical_damages));
        assertEquals("2", text(home, R.id.statCircle));
        assertEquals("Ulf User", ((TextView) home.findViewById(R.id.title)).getText().toString());
        assertEquals(1, machines(home, "FRAGMENT_RECENTLY_USED_MACHINE"));
        assertEquals(2, machines(home, "FRAGMENT_ALL_MACHINES"));
    }

    @Test
    public void backFromAnotherScreenASyncStillRefreshesTheCounts() throws Exception {
        // Pausing, stopping, restarting and resuming imitates coming back from another screen. The
        // later refresh must still work on the restarted activity.
        screen.pause().stop().restart().resume();
        // Posts a second report as another device would, then downloads, so the local store holds
        // two reports before the broadcast.
        HomeSession.send("POST", "damage_reports", "user@example.com", "{\"id\":\"dr-new\",\"machine_id\":\"m-2\",\"title\":\"Cracked window\",\"severity\":40}");
        HomeSession.download();
        // as the sync service tells of new damage reports
        LocalBroadcaster.broadcastSyncUpdate(3);
        // Settles inside the poll because the count can change only after posted UI work runs. The
        // poll ends once the dashboard shows 2: the seed report plus dr-new.
        TestBackend.waitFor(() -> {
            HomeSession.settle();
            return "2".equals(text(home, R.id.all_damages));
        });
    }

    @Test
    public void rightCodeChecksTheMachineInAndSendsIt() {
        // 4-7-1-1 is the code that brings up "Excavator 12". checkIn waits for that header before
        // confirming.
        checkIn("Excavator 12", 4, 7, 1, 1);

        // checkin(0) is the first record this app sent, so its user_id must be the signed-in
        // user's 1002.
        assertEquals("1002", checkin(0).get("user_id").getAsString());
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(MachineDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("m-1", detail.getStringExtra("MACHINE_ID"));
    }

    @Test
    public void wrongCodeShowsNotFound() {
        // 9-9-9-9 matches no machine, so instead of a header the dialog shows the not-found text.
        Dialog dialog = enterCode(9, 9, 9, 9);
        TestBackend.waitFor(() -> dialog.findViewById(R.id.machineNotFoundText).getVisibility() == View.VISIBLE);
        assertEquals(home.getString(R.string.checkin_machine_not_found), text(dialog, R.id.machineNotFoundText));
    }

    @Test
    public void connectedBarChecksTheMachineOutAndShowsTheNextCheckIn() {
        checkIn("Excavator 12", 4, 7, 1, 1);
        // Settles so the connected bar has finished appearing before its label is read.
        HomeSession.settle();
        assertEquals("Excavator 12", text(home, R.id.connectedLabel));

        // the strip opens the check-out panel
        home.findViewById(R.id.collapsedConnectedContainer).performClick();
        // Lets the panel open and the click throttle reopen, so the disconnect click is not
        // swallowed.
        HomeSession.settle();
        home.findViewById(R.id.disconnectButton).performClick();
        // The check-out is the app's second record, checkin(1), and must name the same machine,
        // m-1.
        TestBackend.waitFor(() -> checkin(1) != null);
        assertEquals("m-1", checkin(1).get("machine_id").getAsString());
        // After the check-out the tracker must no longer be tracking, so the next check-in starts
        // fresh.
        assertTrue(!SessionTracker.getInstance().isTracking());

        checkIn("Scissor lift 3", 1, 2, 3, 4);
        HomeSession.settle();
        View strip = home.findViewById(R.id.innerCollapsedConnectedContainer);
        // After a second check-in the strip must be shown and fully opaque, not left faded from
        // the earlier check-out.
        assertTrue(strip.isShown() && strip.getAlpha() == 1f);
        assertEquals("Scissor lift 3", text(home, R.id.connectedLabel));
    }

    @Test
    public void theMachineCheckedInHereIsReportedOnTheMainThread() {
        checkIn("Excavator 12", 4, 7, 1, 1);
        // A one-element array lets the anonymous callback store the thread it ran on, since
        // captured locals must be effectively final.
        Thread[] reportedOn = new Thread[1];
        // A bare HomeMarker and the app's ServiceHandler are enough to build the presenter. Only
        // onOpenUsage is recorded, because the machine checked in above is an open usage.
        new MainPresenter(new HomeMarker() { }, CalbenexOnApplication.getInstance().getServiceHandler()).loadUsages(new MachineUsageCallback() {
            @Override public void onSuccess(List<Pair<RealmMachine, List<RealmUsage>>> list) { }
            @Override public void onOpenUsage(RealmMachine machine, long timestamp) { reportedOn[0] = Thread.currentThread(); }
            @Override public void onError(Throwable throwable) { }
        });
        TestBackend.waitFor(() -> reportedOn[0] != null);
        assertEquals(Looper.getMainLooper().getThread(), reportedOn[0]);
    }

    @Test
    public void logOutUnregistersThePushTokenAndReturnsToLogin() {
        TestBackend.waitFor(() -> BackendStandIn.pushTokens().containsKey(ShadowFirebaseInstanceId.INSTANCE_ID));
        // Back asks for confirmation in an AlertDialog; its positive button confirms logging out.
        home.onBackPressed();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Log-out completes asynchronously, so the test waits for the activity to finish before
        // checking the token, auth and next screen.
        TestBackend.waitFor(home::isFinishing);
        assertTrue(BackendStandIn.pushTokens().isEmpty());
        assertNull(AuthHelper.getToken());
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void statsAndDrawerOpenTheirScreens() {
        home.findViewById(R.id.criticalDamagesButton).performClick();
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals(ListActivity.class.getName(), list.getComponent().getClassName());
        // STAT_TYPE 4 is the type that ListActivityTest opens as the critical-damage list.
        assertEquals(4, list.getIntExtra("STAT_TYPE", 0));

        home.findViewById(R.id.navigation_item_privacy_policy).performClick();
        Intent terms = shadowOf(home).getNextStartedActivity();
        assertEquals(LicenseActivity.class.getName(), terms.getComponent().getClassName());
        assertTrue(terms.getBooleanExtra("READ_MODE", false));

        // Lets the click throttle reopen; otherwise the drawer click right after another click
        // could be dropped.
        HomeSession.settle();
        home.findViewById(R.id.navigation_item_acknowledgement).performClick();
        assertEquals(AcknowledgementActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** Checks the named machine in by its code, and waits until the server has the check-in. */
    private void checkIn(String name, int... digits) {
        // Counts the records first, so the wait below detects a new one whatever the seed holds.
        int sent = BackendStandIn.checkins().size();
        Dialog dialog = enterCode(digits);
        // The header shows the machine's name only once the code lookup has resolved.
        TestBackend.waitFor(() -> name.equals(text(dialog, R.id.checkinHeader)));
        // Lets the click throttle reopen after the keypad clicks, so the check-in button's click
        // is not dropped.
        HomeSession.settle();
        dialog.findViewById(R.id.checkinButton).performClick();
        TestBackend.waitFor(() -> BackendStandIn.checkins().size() > sent);
    }

    /** Opens the check-in dialog from the toolbar and types the code on its keyboard. */
    private Dialog enterCode(int... digits) {
        home.findViewById(R.id.rightLogo).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        HomeSession.settle();
        // Key ids are treated as consecutive from t9_key_0, so digit d clicks t9_key_0 + d; for
        // example, 7 clicks t9_key_0 + 7.
        for (int digit : digits) dialog.findViewById(ViewIds.t9_key_0 + digit).performClick();
        return dialog;
    }

    /** The app's n-th check-in or check-out the server received (the seed's two left out). */
    private static JsonObject checkin(int n) {
        java.util.List<JsonObject> sent = BackendStandIn.checkins();
        // Shifts n by the seed's two records and returns null until that record exists, so waitFor
        // can poll on it.
        return sent.size() > n + 2 ? sent.get(n + 2) : null;
    }

    /** Rows in the tab of the given fragment id. */
    private static int machines(HomeActivity home, String tab) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // Finds the tab by fragment id rather than by position, and fails with an
            // AssertionError if no fragment has that id.
            if (f instanceof MachineListFragment && tab.equals(((MachineListFragment) f).getFragmentId()))
                return ((RecyclerView) f.getView().findViewById(R.id.recyclerview)).getAdapter().getItemCount();
        }
        throw new AssertionError("no tab " + tab);
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
