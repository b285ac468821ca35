/*
 * Runs the app from its launch intent to a damage report that has a photo. The flow goes through
 * login, the next screen, home, the first machine and its report screen, picks an unreadable image
 * and then a readable one, submits, and waits until the background sync has sent the photo. The
 * screens deque imitates Android's back stack: show pauses the top screen, sets up the new one,
 * then stops the old one. follow shows whatever intent the top screen started next, and back pops
 * a finished screen and restarts the one below. Firebase instance ids are shadowed, and the
 * SyncService singleton is cleared before each test.
 */
package com.calbenex.trackuniton.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calbenex.backend.BackendStandIn;
import com.calbenex.trackuniton.R;
import com.calbenex.trackuniton.ShadowFirebaseInstanceId;
import com.calbenex.trackuniton.TestBackend;
import com.calbenex.trackuniton.services.SyncService;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.util.ReflectionHelpers;

import app.machine.ui.MachineListFragment;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFirebaseInstanceId.class)
public class ReportDamageActivityTest {

    /** The started screens, the shown one first. */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    @Before
    public void setUp() throws Exception {
        TestBackend.reset();
        // the sync is process-wide, and requests of earlier tests may never have answered
        ReflectionHelpers.setStaticField(SyncService.class, "instance", null);
    }

    @Test
    public void reportWithOnePhotoReachesTheBackEndWithItsImageThroughTheSync() throws Exception {
        int imagesBefore = BackendStandIn.images().size();
        // The app's own launcher intent makes the entry activity the first screen.
        show(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        Activity login = follow();
        ((EditText) login.findViewById(R.id.name)).setText("user@example.com");
        ((EditText) login.findViewById(R.id.password)).setText("user123");
        SignedInUser.allowClick();
        login.findViewById(R.id.loginButton).performClick();
        // The first follow shows the screen that login starts, and the second one reaches home.
        follow();
        HomeActivity home = (HomeActivity) follow();

        // the first of all machines, and its damage report
        RecyclerView all = null;
        // Picks the RecyclerView of the all-machines fragment. The copy into machines that follows
        // is needed because the lambda can only capture an effectively final local.
        for (Fragment f : home.getSupportFragmentManager().getFragments())
            if (f instanceof MachineListFragment && "FRAGMENT_ALL_MACHINES".equals(((MachineListFragment) f).getFragmentId()))
                all = f.getView().findViewById(R.id.recyclerview);
        RecyclerView machines = all;
        TestBackend.waitFor(() -> machines.getChildCount() > 0);
        HomeSession.settle();
        machines.getChildAt(0).performClick();
        MachineDetailActivity machine = (MachineDetailActivity) follow();
        HomeSession.settle();
        machine.findViewById(R.id.reportDamageButton).performClick();
        // The report screen that the machine's button started becomes the top screen.
        ReportDamageActivity activity = (ReportDamageActivity) follow();
        ((EditText) activity.findViewById(R.id.title)).setText("Bent bucket tooth");
        ((EditText) activity.findViewById(R.id.description)).setText("Second tooth from the left is bent");

        // a photo picked in the image chooser
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.findViewById(R.id.addPhotoButton).performClick();
        // The chooser request is kept so it can be answered twice.
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // one the decoder cannot read adds no photo
        Uri unreadable = Uri.parse("content://media/external/images/2");
        shadowOf(activity.getContentResolver()).registerInputStream(unreadable, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        // Invalid image data is refused only while the unreadable URI is answered. It is allowed
        // again so the next three bytes decode as a photo.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(unreadable));
        ShadowBitmapFactory.setAllowInvalidImageData(true);
        // After the unreadable pick the container still holds one view. After the good pick it
        // holds two.
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.photosContainer)).getChildCount());
        Uri picked = Uri.parse("content://media/external/images/1");
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.photosContainer)).getChildCount());

        SignedInUser.allowClick();
        activity.findViewById(R.id.submitDamageReportButton).performClick();
        // Submitting finishes the screen with RESULT_OK.
        TestBackend.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The finished report screen is popped, and the machine screen comes back.
        back();

        // the report is posted at once; its photo waits in the queue for the sync's next round
        long end = System.currentTimeMillis() + 45000;
        while (BackendStandIn.images().size() == imagesBefore) {
            assertTrue("the sync did not send the photo", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            Thread.sleep(100);
        }
        // The report is found by its description; get() throws if the server holds no such report.
        JsonObject report = BackendStandIn.damageReports().stream()
                .filter(r -> "Second tooth from the left is bent".equals(r.get("description").getAsString())).findFirst().get();
        assertEquals(machine.getIntent().getStringExtra("MACHINE_ID"), report.get("machineId").getAsString());
        assertEquals(1, report.getAsJsonArray("images").size());
        assertEquals("Bent bucket tooth", report.get("title").getAsString());
    }

    /** Starts the screen as Android does: the shown one pauses, the new one shows, the old one stops. */
    private Activity show(Intent intent) throws ClassNotFoundException {
        // The screen class is looked up from the intent's component name.
        ActivityController<? extends Activity> next = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        ActivityController<? extends Activity> below = screens.peek();
        // The old screen pauses before the new one is set up and stops only afterwards, which is
        // the order Android uses.
        if (below != null) below.pause();
        next.setup();
        if (below != null) below.stop();
        screens.push(next);
        return next.get();
    }

    /** The screen the shown one starts next. */
    private Activity follow() throws ClassNotFoundException {
        ShadowActivity shown = shadowOf(screens.peek().get());
        TestBackend.waitFor(() -> shown.peekNextStartedActivity() != null);
        return show(shown.getNextStartedActivity());
    }

    /** The shown screen has finished: the one below comes back. */
    private void back() {
        // The finished screen pauses, the one below restarts and resumes, and only then is the
        // finished screen stopped and destroyed.
        ActivityController<? extends Activity> done = screens.pop();
        done.pause();
        screens.peek().restart().resume();
        done.stop().destroy();
    }
}
