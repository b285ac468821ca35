package com.calbenex.trackuniton.activities;

import android.os.SystemClock;

import com.calbenex.trackuniton.TestBackend;
import com.calbenex.trackuniton.helpers.ClickThrottle;
import com.calbenex.trackuniton.generel.CalbenexOnApplication;
import com.calbenex.trackuniton.models.datamodel.realm.RealmAuth;
import com.calbenex.trackuniton.services.ServiceHandler;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Test support: logs a seeded user in through the ServiceHandler and downloads the machines and
 * damage reports into the local store, as the loading screen does.
 */
final class SignedInUser {

    private SignedInUser() {
    }

    /**
     * Logs in, then downloads machines and damage reports. Either download reporting unchanged
     * data or an error fails the test, so the store always ends up filled.
     */
    static RealmAuth logIn(String username, String password) {
        RealmAuth auth = authenticate(username, password);

        // the stores were emptied: download again even what an earlier test already fetched
        ServiceHandler handler = CalbenexOnApplication.getInstance().getServiceHandler();
        handler.clearChecksums();
        // Each listener adds one on success. The wait below ends only when both downloads have
        // finished.
        AtomicInteger loaded = new AtomicInteger();
        handler.loadMachines(new ServiceHandler.OnMachinesResponseListener() {
            // Unchanged data would leave the emptied store without machines, so it fails the test
            // like an error.
            @Override public void onDataUnchanged() { throw new AssertionError("unchanged"); }
            @Override public void onAmountFetched(int amount) { }
            @Override public void onSuccess() { loaded.incrementAndGet(); }
            @Override public void onError(Throwable error) { throw new AssertionError(error); }
        });
        handler.loadDamageReports(new ServiceHandler.OnDamageReportsResponseListener() {
            @Override public void onDataUnchanged() { throw new AssertionError("unchanged"); }
            @Override public void onAmountFetched(int amount) { }
            @Override public void onSuccess() { loaded.incrementAndGet(); }
            @Override public void onError(Throwable error) { throw new AssertionError(error); }
        });
        TestBackend.waitFor(() -> loaded.get() == 2);
        return auth;
    }

    /** Logs a seeded user in through the ServiceHandler, which stores the session; fails if refused. */
    static RealmAuth authenticate(String username, String password) {
        // Stays null until the listener answers. A refusal is stored as an AssertionError and
        // thrown by the test after the wait, instead of from inside the callback.
        AtomicReference<Object> auth = new AtomicReference<>();
        CalbenexOnApplication.getInstance().getServiceHandler().authenticate(username, password, new ServiceHandler.OnAuthResponseListener() {
            @Override
            public void onSubscriptionFailed() {
                auth.set(new AssertionError("subscription"));
            }

            @Override
            public void onSuccess(RealmAuth realmAuth) {
                auth.set(realmAuth);
            }

            @Override
            public void onError(Throwable throwable, int statusCode) {
                auth.set(new AssertionError("login failed: " + statusCode, throwable));
            }
        });
        TestBackend.waitFor(() -> auth.get() != null);
        if (auth.get() instanceof AssertionError) throw (AssertionError) auth.get();
        return (RealmAuth) auth.get();
    }

    /**
     * ClickThrottle keeps the time of the last click in a static field and drops clicks within
     * 800 ms of it; Robolectric restarts the clock near zero in every test, so the click of an
     * earlier test is forgotten here.
     */
    static void allowClick() throws ReflectiveOperationException {
        Field last = ClickThrottle.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // 1000 ms back is more than the 800 ms window, so the next click passes whatever time an
        // earlier test left.
        last.setLong(null, SystemClock.elapsedRealtime() - 1000);
    }
}
