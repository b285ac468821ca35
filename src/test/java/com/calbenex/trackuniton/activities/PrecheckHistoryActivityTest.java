/*
 * Builds a downloaded precheck and checks how PrecheckHistoryActivity presents it. A check for m-1
 * is uploaded through PrecheckRepository with a failed first item and an hours reading, and the
 * test waits until the server holds it. MachineSession.load then downloads everything afresh, so
 * the history record comes from the server. The history screen is opened on that record and must
 * show the answers and the signer's name, share a report listing them, and link back to machine
 * m-1.
 */
package com.calbenex.trackuniton.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.calbenex.backend.BackendStandIn;
import com.calbenex.trackuniton.R;
import com.calbenex.trackuniton.TestBackend;
import com.calbenex.trackuniton.generel.CalbenexOnApplication;
import com.calbenex.trackuniton.helpers.RealmHelper;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckHistory;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckResult;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckResultItem;
import com.calbenex.trackuniton.services.ServiceHandler;

import app.contract.PrecheckUploadCallback;
import app.inspection.PrecheckRepository;

import io.realm.RealmList;

import java.util.Arrays;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrecheckHistoryActivityTest {

    @Test
    public void showsADownloadedPrechecksAnswersAndSharesThem() throws Exception {
        MachineSession.signInAndLoad("user@example.com", "user123");
        ServiceHandler handler = CalbenexOnApplication.getInstance().getServiceHandler();
        // The hours item belongs to the second result. Its label and value appear in the shared
        // report as "<li>Hours: 1234</li>".
        RealmList<RealmPrecheckResultItem> hours = new RealmList<>();
        hours.add(new RealmPrecheckResultItem("r-1", "in-2-hours", "Hours", "1234"));
        // The check runs from five minutes ago until now.
        new PrecheckRepository(null, handler).uploadPrecheck("m-1", "pt-1", Arrays.asList(
                new RealmPrecheckResult("a-1", "pi-1", "rt-1-bad", "Damaged", false, new RealmList<>()),
                new RealmPrecheckResult("a-2", "pi-2", "rt-2-ok", "", true, hours)), new DateTime().minusMinutes(5), new DateTime(), new PrecheckUploadCallback() {
            @Override public void onSuccess(Boolean b, String s) { }
            @Override public void onError(Throwable throwable) { throw new AssertionError(throwable); }
        });
        TestBackend.waitFor(() -> BackendStandIn.prechecks().size() == 1);
        // load clears the checksums first, so the history is downloaded again and now includes
        // this upload.
        MachineSession.load(handler);
        String id = RealmHelper.getInstance().getAll(RealmPrecheckHistory.class).get(0).getId();

        PrecheckHistoryActivity activity = Robolectric.buildActivity(PrecheckHistoryActivity.class,
                new Intent().putExtra("PRECHECK_HISTORY_ID", id)).setup().get();
        // The rows fill asynchronously, so the test waits until the failed answer's text appears.
        TestBackend.waitFor(() -> MachineSession.textOf(activity.findViewById(R.id.precheckSummeryRecyclerView)).contains("Damaged"));
        assertTrue(MachineSession.textOf(activity.findViewById(R.id.appBarLayout)).contains("Ulf User"));

        activity.findViewById(R.id.rightLogo).performClick();
        // The right logo starts a chooser whose wrapped share intent carries the report text.
        String report = shadowOf(activity).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(report, report.contains("Are the tracks free of damage?: FAILED") && report.contains("<li>Hours: 1234</li>"));
        // Tapping the machine name opens the detail screen for m-1.
        activity.findViewById(R.id.machineNameContainer).performClick();
        assertEquals("m-1", shadowOf(activity).getNextStartedActivity().getStringExtra("MACHINE_ID"));
    }
}
