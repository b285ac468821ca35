/*
 * Checks that CheckinSyncer opens and then ends one usage on machine m-2, and that the server's
 * copy of that usage matches the local one. The test signs in and opens the usage with checkOut.
 * It waits until the upload queue is empty, then reloads the machine logs from the server and
 * expects still one local usage with m-2 open. Finally checkIn ends it, which should remove the
 * local record and set an end time.
 */
package app.machine.presenter.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.provider.Settings;

import com.calbenex.trackuniton.TestBackend;
import com.calbenex.trackuniton.generel.CalbenexOnApplication;
import com.calbenex.trackuniton.helpers.AuthHelper;
import com.calbenex.trackuniton.helpers.RealmHelper;
import com.calbenex.trackuniton.helpers.RealmUpstreamHelper;
import com.calbenex.trackuniton.models.datamodel.realm.RealmAuth;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUpstreamCheckinCheckout;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUsage;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUsageLocal;
import com.calbenex.trackuniton.services.ServiceHandler;

import app.presenter.contract.v2.CheckinCheckoutCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CheckinSyncerTest {

    private final ServiceHandler handler = CalbenexOnApplication.getInstance().getServiceHandler();

    private static final CheckinCheckoutCallback IGNORED = new CheckinCheckoutCallback() {
        @Override public void onSuccess(RealmUpstreamCheckinCheckout checkinCheckout) {}
        @Override public void onError(Throwable error) {}
    };

    /**
     * Scans every stored RealmUsage and returns the first on that machine id, or null when none
     * matches.
     */
    private static RealmUsage usageOn(String machineId) {
        List<RealmUsage> usages = RealmHelper.getRepository().getAll(RealmUsage.class);
        for (RealmUsage usage : usages) if (usage.getMachineId().equals(machineId)) return usage;
        return null;
    }

    /**
     * Check-in and check-out entries still waiting in the upload queue; 0 means all have been
     * sent.
     */
    private static long queued() {
        return RealmUpstreamHelper.getInstance().count(RealmUpstreamCheckinCheckout.class);
    }

    /** The screens check in through checkOut (type 0); the usage it opens here is the one the server opens. */
    @Test
    public void aCheckInOpensTheSameUsageHereAndOnTheServer() throws Exception {
        TestBackend.reset();
        // Gives the device a fixed ANDROID_ID before signing in and checking in.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        handler.authenticate("user@example.com", "user123", new ServiceHandler.OnAuthResponseListener() {
            @Override public void onSubscriptionFailed() {}
            @Override public void onSuccess(RealmAuth auth) {}
            @Override public void onError(Throwable throwable, int statusCode) {}
        });
        TestBackend.waitFor(() -> AuthHelper.getAuth() != null);
        // An empty anonymous subclass with a null first argument is enough to call checkOut and
        // checkIn.
        CheckinSyncer<Object> syncer = new CheckinSyncer<Object>(null, handler) {};

        syncer.checkOut("m-2", IGNORED);
        // Waits for both the local usage record and an empty upload queue, so the server has the
        // check-in before the logs are reloaded.
        TestBackend.waitFor(() -> RealmHelper.getRepository().count(RealmUsageLocal.class) == 1 && queued() == 0);
        assertEquals(0, usageOn("m-2").getEndTime());

        handler.clearChecksums();
        handler.loadMachineLogs(new ServiceHandler.OnMachineLogsResponseListener() {
            @Override public void onDataUnchanged() {}
            @Override public void onAmountFetched(int amount) {}
            @Override public void onSuccess() {}
            @Override public void onError(Throwable error) {}
        });
        // After the reload exactly one local usage and two usages in all must remain, and the m-2
        // usage must still have no end time.
        TestBackend.waitFor(() -> usageOn("m-2") != null && RealmHelper.getRepository().count(RealmUsageLocal.class) == 1
                && RealmHelper.getRepository().count(RealmUsage.class) == 2);
        assertEquals(0, usageOn("m-2").getEndTime());

        syncer.checkIn("m-2", IGNORED);
        // Ending the usage removes the local record, and m-2's usage then carries a non-zero end
        // time.
        TestBackend.waitFor(() -> RealmHelper.getRepository().count(RealmUsageLocal.class) == 0);
        assertNotEquals(0, usageOn("m-2").getEndTime());
    }
}
