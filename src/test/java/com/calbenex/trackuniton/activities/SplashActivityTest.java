/*
 * Checks which screen SplashActivity starts for each kind of stored session. A valid session from
 * a real login leads to LoadingActivity. A token the server refuses leads to LoginActivity and
 * clears the stored auth. Offline, an expired session leads to the login, and a stored session
 * with its data opens HomeActivity showing that data. Each test resets the test backend, then
 * seeds the store and network state before next() builds the splash, because the splash acts on
 * them while it starts.
 */
package com.calbenex.trackuniton.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.calbenex.trackuniton.ShadowFirebaseInstanceId;
import com.calbenex.trackuniton.TestBackend;
import com.calbenex.trackuniton.helpers.AuthHelper;
import com.calbenex.trackuniton.helpers.RealmHelper;
import com.calbenex.trackuniton.models.datamodel.realm.RealmAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.reset();
    }

    /** The screen the splash goes on to. */
    private Intent next() {
        // setup() takes the splash through create, start and resume; the test then polls until it
        // has started another activity, since that choice can arrive after setup returns.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // peekNextStartedActivity leaves the intent in place, so the getNextStartedActivity call
        // below still returns it.
        TestBackend.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    private String nextScreen() {
        return next().getComponent().getClassName();
    }

    private static void offline() {
        // Clearing the active network info makes the connectivity manager report no network to the
        // splash.
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    private static RealmAuth storedAuth(String token, long expireTime) {
        // The last argument is the expiry time in epoch milliseconds; the token is the part each
        // test varies.
        RealmAuth auth = new RealmAuth("1002", "501", token, "SI", "Ulf User", "Nordic Rentals", false, false, false,
                true, false, true, "", null, 0, expireTime);
        // Saved blocking so the session is in the store before the splash reads it.
        RealmHelper.getInstance().saveBlocking(auth);
        return auth;
    }

    @Test
    public void storedValidSessionSkipsTheLogin() {
        SignedInUser.authenticate("user@example.com", "user123");

        assertEquals(LoadingActivity.class.getName(), nextScreen());
        assertEquals("user@example.com", AuthHelper.getAuth().getUsername());
    }

    @Test
    public void refusedTokenLeadsBackToTheLogin() {
        // The expiry is one hour ahead (3600_000 ms), so only the server's refusal of the token
        // can send the user back to the login.
        storedAuth("not-a-token", System.currentTimeMillis() + 3600_000L);

        assertEquals(LoginActivity.class.getName(), nextScreen());
        assertNull(AuthHelper.getAuth());
    }

    @Test
    public void offlineAnExpiredSessionLeadsToTheLogin() {
        offline();
        // The expiry lies one second in the past, and with no network the token cannot be checked
        // with the server.
        storedAuth("offline-token", System.currentTimeMillis() - 1000L);

        assertEquals(LoginActivity.class.getName(), nextScreen());
    }

    @Test
    @Config(shadows = ShadowFirebaseInstanceId.class)
    public void offlineAStoredSessionWithItsDataOpensHomeWithThatData() throws Exception {
        MachineSession.signInAndLoad("user@example.com", "user123");
        offline();

        Intent next = next();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // HomeActivity is built from the splash's own intent, so any extras the splash put in it
        // reach the home screen.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        HomeSession.settle();
        String shown = MachineSession.textOf(home.getWindow().getDecorView());
        // The whole shown text is the failure message, so a failed match prints what the screen
        // held.
        assertTrue(shown, shown.contains("Excavator 12") && shown.contains("Scissor lift 3"));
    }
}
