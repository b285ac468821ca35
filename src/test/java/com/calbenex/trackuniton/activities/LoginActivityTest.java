/*
 * Drives the login screen with a typed name and password and checks the outcome of each of three
 * accounts. A correct password stores the signed-in name and username and starts LoadingActivity.
 * A wrong password shows the login-failed dialog, leaves no auth and keeps the button usable. A
 * lapsed subscription shows the access-denied dialog. Each test resets TestBackend and grants both
 * location permissions before building a fresh activity, then types through logIn and waits on the
 * asynchronous answer.
 */
package com.calbenex.trackuniton.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.calbenex.trackuniton.R;
import com.calbenex.trackuniton.TestBackend;
import com.calbenex.trackuniton.helpers.AuthHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        // The reset runs before the activity is built, so the screen starts against the backend's
        // fresh state.
        TestBackend.reset();
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // setup() runs create, start and resume, so the login button is live when logIn clicks it.
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void logIn(String name, String password) {
        ((EditText) activity.findViewById(R.id.name)).setText(name);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.loginButton).performClick();
    }

    /**
     * Scans every dialog Robolectric has recorded and returns the text of the first one that is
     * still showing and has a message view. It returns null when there is none, and the tests'
     * waitFor conditions use that null to mean no error has appeared yet.
     */
    private String dialogMessage() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(R.id.message);
            if (message != null && dialog.isShowing()) return message.getText().toString();
        }
        return null;
    }

    @Test
    public void rightPasswordStoresTheSessionAndOpensLoading() {
        logIn("user@example.com", "user123");
        // The login answer comes back asynchronously, so the test polls until an intent is queued;
        // peek leaves that intent in the queue.
        TestBackend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        // getNextStartedActivity takes the intent that the peek above only looked at.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Ulf User", AuthHelper.getAuth().getName());
        assertEquals("user@example.com", AuthHelper.getAuth().getUsername());
    }

    @Test
    public void wrongPasswordShowsTheErrorAndStays() {
        logIn("user@example.com", "wrong");
        TestBackend.waitFor(() -> dialogMessage() != null);

        assertEquals(activity.getString(R.string.login_failed_message), dialogMessage());
        // A failed login must start nothing, store no auth and leave the button enabled for a
        // retry.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(AuthHelper.getAuth());
        assertEquals(true, activity.findViewById(R.id.loginButton).isEnabled());
    }

    @Test
    public void lapsedSubscriptionIsDeniedAccess() {
        logIn("lapsed@example.com", "lapsed123");
        TestBackend.waitFor(() -> dialogMessage() != null);

        assertEquals(activity.getString(R.string.login_access_denied_message), dialogMessage());
        assertNull(AuthHelper.getAuth());
    }
}
