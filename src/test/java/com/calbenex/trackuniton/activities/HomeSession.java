package com.calbenex.trackuniton.activities;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calbenex.backend.BackendStandIn;
import com.calbenex.trackuniton.generel.CalbenexOnApplication;


import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * Test support for the home and list screens: a signed-in user with the server's data downloaded
 * through ServiceHandler, records another device posts to the stand-in, and time for animations.
 */
final class HomeSession {

    private HomeSession() {
    }

    /** Fresh server and stores, the user signed in, and the server's data downloaded. */
    static void signIn(String user, String password) throws Exception {
        MachineSession.signInAndLoad(user, password);
    }

    /** Downloads the server's data again, as LoadingActivity does. */
    static void download() {
        MachineSession.load(CalbenexOnApplication.getInstance().getServiceHandler());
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
