package com.calbenex.trackuniton.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ProgressBar;

import androidx.viewpager.widget.ViewPager;

import com.calbenex.trackuniton.R;
import com.calbenex.trackuniton.TestBackend;
import com.calbenex.trackuniton.helpers.AuthHelper;
import com.calbenex.trackuniton.helpers.RealmHelper;
import com.calbenex.trackuniton.models.datamodel.realm.RealmAuth;
import com.calbenex.trackuniton.models.datamodel.realm.RealmDamageReport;
import com.calbenex.trackuniton.models.datamodel.realm.RealmMachine;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckHistory;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckTemplate;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUsage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.reset();
    }

    /**
     * Counts the stored objects of one Realm type through the app's repository, so each list's
     * download can be checked by size.
     */
    private static long count(Class<? extends io.realm.RealmObject> type) {
        return RealmHelper.getRepository().count(type);
    }

    @Test
    public void downloadsTheFiveListsAndOpensHome() {
        SignedInUser.authenticate("admin@example.com", "admin123");

        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // The download runs in the background; the test polls until the next activity has been
        // queued.
        TestBackend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The counts match the seed: two machines, two templates, no precheck history, one damage
        // report and one usage.
        assertEquals(2, count(RealmMachine.class));
        assertEquals(2, count(RealmPrecheckTemplate.class));
        assertEquals(0, count(RealmPrecheckHistory.class));
        assertEquals(1, count(RealmDamageReport.class));
        assertEquals(1, count(RealmUsage.class));
        assertEquals(6, ((ViewPager) activity.findViewById(R.id.loading_view_pager)).getAdapter().getCount());
        // Progress must end at 100 once every list has arrived.
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.ProgressBar)).getProgress());
    }

    @Test
    public void aRefusedDownloadGoesBackToTheLogin() {
        // The auth record is saved directly with an expiry an hour ahead, so it is not already
        // expired; the server refuses it because of its token.
        RealmHelper.getInstance().saveBlocking(new RealmAuth("1002", "501", "not-a-token", "SI", "Ulf User", "Nordic Rentals",
                false, false, false, true, false, true, "", null, 0, System.currentTimeMillis() + 3600_000L));

        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // Waits for a dialog that has the positive button, not just for any dialog.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.positiveButton).performClick();

        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // After confirming, the stored auth must be gone, so the login starts from a signed-out
        // state.
        assertNull(AuthHelper.getAuth());
    }
}
