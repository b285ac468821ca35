package com.calbenex.trackuniton;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calbenex.backend.BackendStandIn;
import com.calbenex.trackuniton.helpers.RealmHelper;
import com.calbenex.trackuniton.helpers.RealmUpstreamHelper;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUpstreamCheckinCheckout;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUpstreamDamageReport;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUpstreamDamageReportImage;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUpstreamMachineImage;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUpstreamPrecheck;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUpstreamUpdateDamageReport;
import com.calbenex.trackuniton.services.BaseRetrofitClient;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * Test support: the back-end stand-in with fresh seeded state on one port for the whole run,
 * empty local stores, and a wait that runs the main looper while the app talks to the server.
 */
public final class TestBackend {

    /**
     * The server's base URL; the port in it is reused by every later reset.
     */
    private static String url;

    private TestBackend() {
    }

    public static synchronized void reset() throws IOException {
        url = BackendStandIn.start(url == null ? 0 : Integer.parseInt(url.substring(url.lastIndexOf(':') + 1)));
        // Published under the property BaseRetrofitClient names.
        System.setProperty(BaseRetrofitClient.BACKEND_URL_PROPERTY, url);
        RealmHelper.getInstance().clearAll();
        // Every upstream record type is emptied as well, so no record from an earlier test is left
        // behind.
        for (Class<? extends io.realm.RealmObject> type : java.util.Arrays.asList(RealmUpstreamCheckinCheckout.class,
                RealmUpstreamDamageReport.class, RealmUpstreamDamageReportImage.class, RealmUpstreamMachineImage.class,
                RealmUpstreamPrecheck.class, RealmUpstreamUpdateDamageReport.class)) {
            RealmUpstreamHelper.getInstance().deleteAll(type);
        }
    }

    /**
     * Runs the main looper until the condition holds; fails after ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) {
        // The condition is checked before any idling, so one that already holds returns at once.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached in 10 s");
            // Runs callbacks posted to the main thread; the short sleep lets background threads
            // make progress between passes.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
