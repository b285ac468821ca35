/*
 * Checks that DialogHelper.showConfirmDialog calls onDismissed only once the user presses a
 * button, and not when the dialog first appears.
 */
package com.calbenex.trackuniton.helpers;

import static org.junit.Assert.assertEquals;

import com.calbenex.trackuniton.R;
import com.calbenex.trackuniton.activities.AppUpdateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {

    @Test
    public void confirmDialogIsDismissedWhenTheUserChoosesNotWhenShown() {
        // A one-element array lets the anonymous listener change the count, since the lambda-style
        // capture needs an effectively final variable.
        int[] dismissed = {0};
        DialogHelper.showConfirmDialog(Robolectric.setupActivity(AppUpdateActivity.class), "Update", "A new version", "Later", "Update",
                new DialogHelper.DialogDismissedListener() {
                    @Override public void onDismissed() { dismissed[0]++; }
                    @Override public void onNegativeClick() { }
                    @Override public void onPositiveClick() { }
                });
        // Running the main looper lets the show and any callbacks it posts finish before the count
        // is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(0, dismissed[0]);

        // Pressing the negative ("Later") button closes the dialog, which must give exactly one
        // onDismissed.
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, dismissed[0]);
    }
}
