package com.calbenex.trackuniton.activities;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.calbenex.backend.BackendStandIn;
import com.calbenex.trackuniton.TestBackend;
import com.calbenex.trackuniton.generel.CalbenexOnApplication;
import com.calbenex.trackuniton.services.ServiceHandler;


import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Test support for the home and list screens: a signed-in user with the server's data downloaded
 * through ServiceHandler, records another device posts to the stand-in, and time for animations.
 */
final class HomeSession {

    private HomeSession() {
    }

    /** Fresh server and stores, the user signed in, and the machines, log, damages and prechecks downloaded. */
    static void signIn(String user, String password) throws Exception {
        TestBackend.reset();
        CalbenexOnApplication app = CalbenexOnApplication.getInstance();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "test-device");
        SignedInUser.logIn(user, password);
        SignedInUser.allowClick();
        download();
    }

    /** Runs the four downloads the lists read, as LoadingActivity does. */
    static void download() {
        ServiceHandler handler = CalbenexOnApplication.getInstance().getServiceHandler();
        handler.clearChecksums();
        Downloads done = new Downloads();
        handler.loadMachines(done);
        handler.loadMachineLogs(done);
        handler.loadDamageReports(done);
        handler.loadPrecheckHistory(done);
        TestBackend.waitFor(() -> done.count.get() == 4);
    }

    private static class Downloads implements ServiceHandler.OnMachinesResponseListener, ServiceHandler.OnMachineLogsResponseListener,
            ServiceHandler.OnDamageReportsResponseListener, ServiceHandler.OnPrecheckHistoryResponseListener {
        final AtomicInteger count = new AtomicInteger();
        @Override public void onDataUnchanged() { count.incrementAndGet(); }
        @Override public void onAmountFetched(int amount) { }
        @Override public void onSuccess() { count.incrementAndGet(); }
        @Override public void onError(Throwable error) { throw new AssertionError(error); }
    }

    /** What another device of the same user sends: method, path under the app's API, JSON body. */
    static void send(String method, String path, String user, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(BackendStandIn.baseUrl() + "/public/api/on-app-api/" + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", "Bearer " + BackendStandIn.tokenFor(user));
        c.setRequestProperty("Content-Type", "application/json");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        if (c.getResponseCode() != 200) throw new AssertionError(method + " " + path + ": " + c.getResponseCode());
    }

    /** Lets the main looper's clock run, so animations end and click throttles open again. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
