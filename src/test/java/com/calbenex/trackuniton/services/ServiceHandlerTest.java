/*
 * Runs ServiceHandler's login, session check, machine download and uploads against the test
 * backend, recording each listener callback as a string in events so that tests compare the whole
 * sequence. setUp resets the backend and clears the handler's checksums, so a test's first
 * download is never answered as unchanged. Each helper starts a call and then waits for a new
 * event. The upload tests then check what remains in RealmUpstreamHelper's queue.
 */
package com.calbenex.trackuniton.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calbenex.backend.BackendStandIn;
import com.calbenex.trackuniton.TestBackend;
import com.calbenex.trackuniton.generel.CalbenexOnApplication;
import com.calbenex.trackuniton.helpers.AuthHelper;
import com.calbenex.trackuniton.helpers.DateUtils;
import com.calbenex.trackuniton.helpers.RealmHelper;
import com.calbenex.trackuniton.helpers.RealmUpstreamHelper;
import com.calbenex.trackuniton.models.datamodel.realm.RealmAuth;
import com.calbenex.trackuniton.models.datamodel.realm.RealmMachine;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUpstreamCheckinCheckout;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUpstreamDamageReport;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUpstreamDamageReportImage;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUpstreamPrecheck;

import io.realm.RealmList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServiceHandlerTest {

    /**
     * The handler comes from the application, so it and its checksums persist across tests unless
     * setUp clears them.
     */
    private ServiceHandler handler;
    /**
     * Callback results in arrival order; assertions compare its toString, such as "[success,
     * loaded]".
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestBackend.reset();
        handler = CalbenexOnApplication.getInstance().getServiceHandler();
        handler.clearChecksums();
    }

    private void authenticate(String username, String password) {
        handler.authenticate(username, password, new ServiceHandler.OnAuthResponseListener() {
            @Override public void onSubscriptionFailed() { events.add("subscription"); }
            @Override public void onSuccess(RealmAuth auth) { events.add("success"); }
            @Override public void onError(Throwable throwable, int statusCode) { events.add("error " + statusCode); }
        });
        // Returns once the first event arrives, so tests call authenticate before any other
        // helper.
        TestBackend.waitFor(() -> !events.isEmpty());
    }

    private void loadMachines() {
        handler.loadMachines(new ServiceHandler.OnMachinesResponseListener() {
            @Override public void onDataUnchanged() { events.add("unchanged"); }
            @Override public void onAmountFetched(int amount) { }
            @Override public void onSuccess() { events.add("loaded"); }
            @Override public void onError(Throwable error) { events.add("error"); }
        });
        // Waits for one event beyond those already recorded, which lets calls be chained after the
        // login event.
        int before = events.size();
        TestBackend.waitFor(() -> events.size() > before);
    }

    private void uploadCheckins() {
        handler.uploadCheckinsCheckouts(new ServiceHandler.OnUploadCheckinCheckoutResponseListener() {
            @Override public void onSuccess() { events.add("uploaded"); }
            @Override public void onError(Throwable error) { events.add("refused"); }
        });
        int before = events.size();
        TestBackend.waitFor(() -> events.size() > before);
    }

    /**
     * Queues a check-in dated now for the given machine, ready for the upload calls to send.
     */
    private static void queueCheckin(String id, String machineId) {
        RealmUpstreamHelper.getInstance().saveBlocking(new RealmUpstreamCheckinCheckout(id, "1001", "501",
                DateUtils.nowUtcIso(), machineId, 0, "test-device"));
    }

    private static long queued() {
        return RealmUpstreamHelper.getInstance().count(RealmUpstreamCheckinCheckout.class);
    }

    @Test
    public void anAcceptedLoginIsStoredWithItsToken() {
        authenticate("admin@example.com", "admin123");

        assertEquals("[success]", events.toString());
        RealmAuth auth = AuthHelper.getAuth();
        assertEquals("admin@example.com", auth.getUsername());
        assertEquals(1, auth.getUser_type());
        // The token from the login is also the one BackendClient holds, so later calls are sent
        // with it.
        assertEquals(auth.getToken(), BackendClient.getInstance(handler.getContext()).getToken());
    }

    @Test
    public void aWrongPasswordIsReportedWithItsStatusCode() {
        authenticate("admin@example.com", "nope");

        // A 401 refusal leaves nothing stored as the session.
        assertEquals("[error 401]", events.toString());
        assertEquals(null, AuthHelper.getAuth());
    }

    @Test
    public void unchangedDataIsSkipped() {
        authenticate("admin@example.com", "admin123");
        loadMachines();
        RealmMachine kept = RealmHelper.getRepository().getFirst(RealmMachine.class);
        // The second load finds its checksum unchanged, so it reports "unchanged" and leaves the
        // two stored machines as they were.
        loadMachines();

        assertEquals("[success, loaded, unchanged]", events.toString());
        assertEquals(2, RealmHelper.getRepository().count(RealmMachine.class));
        assertEquals(kept.getId(), RealmHelper.getRepository().getFirst(RealmMachine.class).getId());
    }

    @Test
    public void theSyncSendsAQueuedCheckinAndRemovesIt() {
        authenticate("admin@example.com", "admin123");
        queueCheckin("ci-test-1", "m-1");
        // The upload here goes through SyncService, and the test waits for the queue to empty
        // before checking that the backend received the check-in.
        SyncService.getInstance().uploadCheckinCheckouts();
        TestBackend.waitFor(() -> queued() == 0);

        assertTrue(BackendStandIn.checkins().stream().anyMatch(c -> c.get("id").getAsString().equals("ci-test-1")));
    }

    @Test
    public void aRefusedCheckinStaysQueued() {
        authenticate("admin@example.com", "admin123");
        // The backend refuses a check-in for m-3, which the test expects to leave queued.
        queueCheckin("ci-test-2", "m-3");
        uploadCheckins();

        assertEquals("[success, refused]", events.toString());
        assertEquals(1, queued());
    }

    @Test
    public void withoutAStoredTokenTheSessionCheckAnswersNoSession() {
        // With no token, the check reports success with a null auth rather than an error.
        handler.reAuthenticate(null, new ServiceHandler.OnAuthResponseListener() {
            @Override public void onSubscriptionFailed() { events.add("subscription"); }
            @Override public void onSuccess(RealmAuth auth) { events.add("success " + auth); }
            @Override public void onError(Throwable throwable, int statusCode) { events.add("error " + statusCode); }
        });
        TestBackend.waitFor(() -> !events.isEmpty());

        assertEquals("[success null]", events.toString());
    }

    @Test
    public void aReportWhosePhotoIsGoneIsNotReportedUploaded() throws Exception {
        authenticate("admin@example.com", "admin123");
        File photo = File.createTempFile("photo", ".jpg");
        // The file has three bytes of content; two images point to it, and the third points to a
        // path that does not exist.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        RealmList<RealmUpstreamDamageReportImage> images = new RealmList<>();
        images.add(new RealmUpstreamDamageReportImage("img-1", photo.getPath(), "jpg"));
        images.add(new RealmUpstreamDamageReportImage("img-2", photo.getPath(), "jpg"));
        images.add(new RealmUpstreamDamageReportImage("img-gone", photo.getPath() + ".gone", "jpg"));
        RealmUpstreamDamageReport report = new RealmUpstreamDamageReport("r-1", "1001", "501", "m-1", "Dent", "", "2020-05-01", 2, 0, images);
        // The foreign id links the queued report to a report already known to the backend, so only
        // its images are sent.
        report.setForeignDamageReportId("dr-seed-1");
        RealmUpstreamHelper.getInstance().saveBlocking(report);
        handler.uploadDamageReportImages(new ServiceHandler.OnUploadDamageReportImageResponseListener() {
            @Override public void onSuccess() { events.add("uploaded"); }
            @Override public void onError(Throwable error) { events.add("refused"); }
        });
        // Waits for a second event, the login being the first.
        TestBackend.waitFor(() -> events.size() > 1);

        assertEquals("[success, refused]", events.toString());
    }

    @Test
    public void aRejectedPrecheckStaysQueuedAndTheOnesAcceptedBesideItLeave() {
        authenticate("admin@example.com", "admin123");
        String now = DateUtils.nowUtcIso();
        // the newest, posted first, names a template the server does not know
        for (String[] p : new String[][]{{"pc-1", "pt-1", "2020-05-01"}, {"pc-2", "pt-1", "2020-05-02"}, {"pc-bad", "pt-none", "2020-05-03"}})
            RealmUpstreamHelper.getInstance().saveBlocking(new RealmUpstreamPrecheck(p[0], "1001", "501", p[1], "m-1", p[2], now, now, new RealmList<>()));
        handler.uploadPrechecks(new ServiceHandler.OnUploadPrechecksResponseListener() {
            @Override public void onSuccess() { events.add("uploaded"); }
            @Override public void onError(Throwable error) { events.add("refused"); }
        });
        TestBackend.waitFor(() -> events.size() > 1);

        // One refused precheck makes the listener report an error, yet the two accepted ones still
        // leave the queue.
        assertEquals("[success, refused]", events.toString());
        List<RealmUpstreamPrecheck> left = RealmUpstreamHelper.getInstance().getAll(RealmUpstreamPrecheck.class);
        assertEquals(1, left.size());
        // Only the precheck with the unknown template remains queued.
        assertEquals("pc-bad", left.get(0).getId());
    }
}
