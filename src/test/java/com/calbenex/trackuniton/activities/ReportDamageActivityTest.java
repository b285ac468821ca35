package com.calbenex.trackuniton.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.calbenex.backend.BackendStandIn;
import com.calbenex.trackuniton.R;
import com.calbenex.trackuniton.TestBackend;
import com.calbenex.trackuniton.generel.CalbenexOnApplication;
import com.calbenex.trackuniton.helpers.RealmRepository;
import com.calbenex.trackuniton.helpers.RealmUpstreamHelper;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUpstreamDamageReport;
import com.calbenex.trackuniton.services.ServiceHandler;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ReportDamageActivityTest {

    @Before
    public void setUp() throws IOException {
        TestBackend.reset();
        SignedInUser.logIn("user@example.com", "user123");
    }

    @Test
    public void reportWithOnePhotoReachesTheBackEndWithItsImage() throws Exception {
        int imagesBefore = BackendStandIn.images().size();
        ReportDamageActivity activity = Robolectric.buildActivity(ReportDamageActivity.class,
                new Intent().putExtra("MACHINE_ID", "m-1")).setup().get();
        ((EditText) activity.findViewById(R.id.title)).setText("Bent bucket tooth");
        ((EditText) activity.findViewById(R.id.description)).setText("Second tooth from the left is bent");

        // a photo picked in the image chooser
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.findViewById(R.id.addPhotoButton).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        Uri picked = Uri.parse("content://media/external/images/1");
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.photosContainer)).getChildCount());

        SignedInUser.allowClick();
        activity.findViewById(R.id.submitDamageReportButton).performClick();
        TestBackend.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // the queue: the report is posted, then its image
        TestBackend.waitFor(() -> !RealmUpstreamHelper.getInstance().findFiltered(RealmUpstreamDamageReport.class,
                new RealmRepository.RealmFilter<>("foreignDamageReportId", String.class, RealmRepository.RealmFilter.NullOperator.IS_NOT_NULL)).isEmpty());
        CalbenexOnApplication.getInstance().getServiceHandler().uploadDamageReportImages(new ServiceHandler.OnUploadDamageReportImageResponseListener() {
            @Override public void onSuccess() { }
            @Override public void onError(Throwable error) { throw new AssertionError(error); }
        });
        TestBackend.waitFor(() -> BackendStandIn.images().size() == imagesBefore + 1);
        JsonObject report = BackendStandIn.damageReports().stream()
                .filter(r -> "Second tooth from the left is bent".equals(r.get("description").getAsString())).findFirst().get();
        assertEquals("m-1", report.get("machineId").getAsString());
        assertEquals(1, report.getAsJsonArray("images").size());
        assertEquals("Bent bucket tooth", report.get("title").getAsString());
    }
}
