/*
 * Tests the damage report detail screen for seeded report dr-seed-1 against the test back end,
 * reset before each test. An admin changes the status through the spinner and submits it, and the
 * test waits until the back end holds the new state. An operator sees a read-only status unless
 * the allowOperatorDamageStatus flag is set for testing. Sharing must hand the report's text and
 * image to a chooser through the file provider.
 */
package com.calbenex.trackuniton.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.calbenex.backend.BackendStandIn;
import com.calbenex.trackuniton.R;
import com.calbenex.trackuniton.TestBackend;
import com.calbenex.trackuniton.helpers.LaunchDarklyManager;
import com.calbenex.trackuniton.widgets.CalbenexToolbar;
import com.launchdarkly.sdk.android.LDClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DamageReportDetailManagerActivityTest {

    @Before
    public void setUp() throws IOException {
        // A fresh back end per test gives each test the seeded report with its first status,
        // whatever earlier tests changed.
        TestBackend.reset();
    }

    @After
    public void tearDown() {
        // The test flag value is cleared so later tests see the flag unset.
        LDClient.setFlagForTesting(LaunchDarklyManager.FeatureFlags.allowOperatorDamageStatus, null);
    }

    private DamageReportDetailManagerActivity open(String damageReportId) {
        // The screen reads the report id from the DAMAGE_REPORT_ID extra.
        return Robolectric.buildActivity(DamageReportDetailManagerActivity.class,
                new Intent().putExtra("DAMAGE_REPORT_ID", damageReportId)).setup().get();
    }

    @Test
    public void adminStatusChangeReachesTheBackEnd() throws Exception {
        SignedInUser.logIn("admin@example.com", "admin123");
        DamageReportDetailManagerActivity activity = open("dr-seed-1");
        Spinner status = activity.findViewById(R.id.status);
        assertEquals(View.VISIBLE, status.getVisibility());

        // Spinner position 2 matches the state value 2 that the back end is expected to store.
        status.setSelection(2);
        // Idling delivers the selection to the screen, which then shows the submit button.
        shadowOf(Looper.getMainLooper()).idle();
        View submit = activity.findViewById(R.id.submitDamageReportButton);
        assertEquals(View.VISIBLE, submit.getVisibility());
        SignedInUser.allowClick();
        submit.performClick();

        // waitFor polls the back end's stored reports until dr-seed-1 holds state 2, and fails
        // after ten seconds.
        TestBackend.waitFor(() -> BackendStandIn.damageReports().stream()
                .anyMatch(r -> r.get("id").getAsString().equals("dr-seed-1") && r.get("state").getAsInt() == 2));
        // Once the change is saved, the submit button hides.
        assertEquals(View.GONE, submit.getVisibility());
    }

    @Test
    public void operatorSeesTheStatusReadOnlyUnlessTheFlagAllowsChanging() {
        SignedInUser.logIn("user@example.com", "user123");
        DamageReportDetailManagerActivity activity = open("dr-seed-1");
        // With the flag unset, an operator gets the read-only text in place of the spinner.
        assertEquals(View.GONE, activity.findViewById(R.id.status).getVisibility());
        assertEquals("Open", ((TextView) activity.findViewById(R.id.readOnlyStatus)).getText().toString());

        LDClient.setFlagForTesting(LaunchDarklyManager.FeatureFlags.allowOperatorDamageStatus, true);
        // A new screen is opened after setting the flag, and the check is made on it.
        activity = open("dr-seed-1");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.status).getVisibility());
    }

    @Test
    public void sharedReportCarriesItsImageThroughTheFileProvider() throws Exception {
        SignedInUser.logIn("user@example.com", "user123");
        DamageReportDetailManagerActivity activity = open("dr-seed-1");
        ((CalbenexToolbar) activity.findViewById(R.id.toolbar)).getRightButtonImageView().performClick();

        // The share intent starts only after asynchronous work, so the test waits for it.
        TestBackend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The started intent wraps the share intent in EXTRA_INTENT, as a chooser does.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Cracked step"));
        ArrayList<Uri> images = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, images.size());
        // The image goes out as a content URI under the app's file provider authority.
        assertEquals("com.calbenex.trackuniton.com.calbenex.fileprovider", images.get(0).getAuthority());
        // The URI must open through the content resolver and contain data.
        assertTrue(activity.getContentResolver().openInputStream(images.get(0)).available() > 0);
    }
}
