package com.calbenex.trackuniton.activities;

import com.calbenex.trackuniton.TestBackend;
import com.calbenex.trackuniton.generel.CalbenexOnApplication;
import com.calbenex.trackuniton.models.datamodel.realm.RealmAuth;
import com.calbenex.trackuniton.services.ServiceHandler;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Test support: logs a seeded user in through the ServiceHandler and downloads the machines and
 * damage reports into the local store, as the loading screen does.
 */
final class SignedInUser {

    private SignedInUser() {
    }

    static RealmAuth logIn(String username, String password) {
        ServiceHandler handler = CalbenexOnApplication.getInstance().getServiceHandler();
        AtomicReference<Object> auth = new AtomicReference<>();
        handler.authenticate(username, password, new ServiceHandler.OnAuthResponseListener() {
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
                auth.set(new AssertionError(statusCode, throwable));
            }
        });
        TestBackend.waitFor(() -> auth.get() != null);
        if (auth.get() instanceof AssertionError) throw (AssertionError) auth.get();

        AtomicInteger loaded = new AtomicInteger();
        handler.loadMachines(new ServiceHandler.OnMachinesResponseListener() {
            @Override public void onDataUnchanged() { loaded.incrementAndGet(); }
            @Override public void onAmountFetched(int amount) { }
            @Override public void onSuccess() { loaded.incrementAndGet(); }
            @Override public void onError(Throwable error) { throw new AssertionError(error); }
        });
        handler.loadDamageReports(new ServiceHandler.OnDamageReportsResponseListener() {
            @Override public void onDataUnchanged() { loaded.incrementAndGet(); }
            @Override public void onAmountFetched(int amount) { }
            @Override public void onSuccess() { loaded.incrementAndGet(); }
            @Override public void onError(Throwable error) { throw new AssertionError(error); }
        });
        TestBackend.waitFor(() -> loaded.get() == 2);
        return (RealmAuth) auth.get();
    }
}
