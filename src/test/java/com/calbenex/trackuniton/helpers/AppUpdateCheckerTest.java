/*
 * Checks that AppUpdateChecker offers an available update in a dialog and shows no second dialog
 * after the user dismisses the first. A Robolectric shadow of AppUpdateManagerFactory.create
 * returns the FakeAppUpdateManager held in a static field. The test therefore sets that field
 * before it calls checkForUpdate.
 */
package com.calbenex.trackuniton.helpers;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.calbenex.trackuniton.R;
import com.calbenex.trackuniton.TestBackend;
import com.calbenex.trackuniton.activities.AppUpdateActivity;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The Play Store is not on a test device, so Play Core's own FakeAppUpdateManager stands in for the
 * manager AppUpdateManagerFactory makes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppUpdateCheckerTest.ShadowAppUpdateManagerFactory.class)
public class AppUpdateCheckerTest {

    /**
     * The shadow replaces the factory's create for every caller in this class's tests and ignores
     * the context, returning whatever manager the test last stored.
     */
    @Implements(AppUpdateManagerFactory.class)
    public static class ShadowAppUpdateManagerFactory {
        static FakeAppUpdateManager manager;

        @Implementation
        protected static AppUpdateManager create(Context context) {
            return manager;
        }
    }

    @Test
    public void newerVersionIsOfferedOnceAndNotAfterDismissal() {
        AppUpdateActivity activity = Robolectric.setupActivity(AppUpdateActivity.class);
        // The fake is made after the activity so it can take the activity as its context, and it
        // must be in place before checkForUpdate asks the factory.
        ShadowAppUpdateManagerFactory.manager = new FakeAppUpdateManager(activity);
        ShadowAppUpdateManagerFactory.manager.setUpdateAvailable(2240);

        AppUpdateChecker.checkForUpdate(activity);
        // The dialog appears only after the fake answers the update query, so the test polls for
        // it.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.update_available_title), ((TextView) dialog.findViewById(R.id.title)).getText().toString());

        // The negative button dismisses the offer; the second check that follows must then show
        // nothing.
        dialog.findViewById(R.id.negativeButton).performClick();
        AppUpdateChecker.checkForUpdate(activity);
        // Running the main looper lets any dialog the second check would post be shown before the
        // count is taken.
        ShadowLooper.idleMainLooper();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
