package com.calbenex.trackuniton.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calbenex.backend.BackendStandIn;
import com.calbenex.trackuniton.R;
import com.calbenex.trackuniton.TestBackend;
import com.calbenex.trackuniton.helpers.AuthHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.ref.WeakReference;

@RunWith(RobolectricTestRunner.class)
public class LicenseActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.reset();
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private static String termsText(LicenseActivity activity) {
        return ((TextView) activity.findViewById(R.id.termsText)).getText().toString();
    }

    @Test
    public void newUserAcceptsTheTermsAndGoesOnToTheDownload() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.name)).setText("new@example.com");
        ((EditText) login.findViewById(R.id.password)).setText("new123");
        login.findViewById(R.id.loginButton).performClick();
        // Login finishes asynchronously, so the test peeks until a next activity has been queued,
        // then takes it.
        TestBackend.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent terms = shadowOf(login).getNextStartedActivity();
        assertEquals(LicenseActivity.class.getName(), terms.getComponent().getClassName());

        // Builds the terms screen from the very intent the login started, so it gets the same
        // extras.
        LicenseActivity activity = Robolectric.buildActivity(LicenseActivity.class, terms).setup().get();
        // The terms text loads in the background; the test polls until it contains text known to
        // be in it.
        TestBackend.waitFor(() -> termsText(activity).contains("Personal data"));
        activity.findViewById(R.id.acceptButton).performClick();
        TestBackend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(LoadingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("terms-2020-1", BackendStandIn.acceptedTerms().get(1004));
        assertTrue(AuthHelper.getAuth().isHas_accepted_terms());
    }

    @Test
    public void termsArrivingAfterTheScreenIsGoneAreDropped() {
        SignedInUser.authenticate("new@example.com", "new123");
        // Only created, so the terms load starts while the screen never becomes visible.
        LicenseActivity activity = Robolectric.buildActivity(LicenseActivity.class).create().get();
        // the screen is left and collected before its terms arrive
        ((WeakReference<?>) ReflectionHelpers.getField(activity.getPresenter(), "view")).clear();
        // Waiting a full second lets the load complete with no view. The test passes if nothing
        // fails meanwhile.
        long until = System.currentTimeMillis() + 1000;
        TestBackend.waitFor(() -> System.currentTimeMillis() > until);
    }

    @Test
    public void readModeHasNothingToAccept() {
        SignedInUser.authenticate("user@example.com", "user123");
        LicenseActivity activity = Robolectric.buildActivity(LicenseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LicenseActivity.class).putExtra("READ_MODE", true)).setup().get();
        TestBackend.waitFor(() -> termsText(activity).contains("Use of the app"));

        // In read mode the accept button is GONE, not just disabled.
        assertEquals(View.GONE, activity.findViewById(R.id.acceptButton).getVisibility());
    }
}
