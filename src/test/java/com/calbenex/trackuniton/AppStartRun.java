/*
 * Runs the app end to end as a device would: it resets the test back end, grants location, and
 * builds the manifest's launcher activity. The loop then handles each screen in turn, filling in
 * the login or accepting the licence. It waits up to 8 s for that screen to start another activity
 * and builds the one it starts. When nothing more starts, the last screen is drawn to
 * target/screen.png and its visible texts go to target/screen.txt, and the test asserts it is
 * HomeActivity.
 */
package com.calbenex.trackuniton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calbenex.trackuniton.activities.HomeActivity;
import com.calbenex.trackuniton.activities.LicenseActivity;
import com.calbenex.trackuniton.activities.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Starts the app as Android does (its Application, then the manifest's launcher activity) against
 * the back-end stand-in, logs in as -Dapp.user / -Dapp.password (default user@example.com /
 * user123), follows each screen the app opens until it settles, and writes that screen's picture
 * to target/screen.png and its texts to target/screen.txt. The device has no Play services, so
 * the push token comes from ShadowFirebaseInstanceId.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ShadowFirebaseInstanceId.class)
public class AppStartRun {

    @Test
    public void startLogInAndShowTheScreenReached() throws Exception {
        TestBackend.reset();
        // Both location permissions are granted up front, so screens that check them find them
        // already held.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The package manager resolves the launcher activity from the manifest, the same intent a
        // device's launcher would use.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());

        Activity screen = start(launch);
        while (true) {
            if (screen instanceof LoginActivity) {
                ((EditText) screen.findViewById(R.id.name)).setText(System.getProperty("app.user", "user@example.com"));
                ((EditText) screen.findViewById(R.id.password)).setText(System.getProperty("app.password", "user123"));
                screen.findViewById(R.id.loginButton).performClick();
            } else if (screen instanceof LicenseActivity) {
                View accept = screen.findViewById(R.id.acceptButton);
                // The accept button is not visible at first; waitFor runs the main looper until it
                // is, and fails after ten seconds.
                TestBackend.waitFor(() -> accept.getVisibility() == View.VISIBLE);
                accept.performClick();
            }
            // The lambda below needs an effectively final variable, and `screen` is reassigned in
            // the loop.
            Activity current = screen;
            // If no new activity starts within 8000 ms the app has settled, and the current screen
            // is the one reached.
            if (!waitQuietly(() -> shadowOf(current).peekNextStartedActivity() != null, 8000)) break;
            // getNextStartedActivity removes the intent it returns, so the next peek sees only
            // starts from the new screen.
            screen = start(shadowOf(current).getNextStartedActivity());
        }

        File target = new File("target");
        target.mkdirs();
        View root = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; 360×640 dp at xhdpi (2×) gives 720×1280
        // px.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(new File(target, "screen.png"))) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The first line of screen.txt names the screen's class, and its texts follow one per
        // line.
        StringBuilder texts = new StringBuilder(screen.getClass().getSimpleName()).append('\n');
        collectTexts(root, texts);
        Files.write(new File(target, "screen.txt").toPath(), texts.toString().getBytes(StandardCharsets.UTF_8));

        assertEquals(HomeActivity.class, screen.getClass());
        assertTrue(new File(target, "screen.png").length() > 0);
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // The component's class is loaded by name; asSubclass throws ClassCastException if it is
        // not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume and makes it visible, as a
        // launch would.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the condition holds (true) or the time passes (false). */
    private static boolean waitQuietly(java.util.function.BooleanSupplier condition, long millis) {
        // The deadline is shared with the inner waitFor, whose condition also turns true once it
        // passes. For an 8 s wait, waitFor therefore returns before its own ten-second failure.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            try {
                TestBackend.waitFor(() -> condition.getAsBoolean() || System.currentTimeMillis() >= end);
            } catch (AssertionError e) {
                // The AssertionError from waitFor's own timeout or interruption becomes a quiet
                // false instead of a failed test.
                return false;
            }
            // waitFor also returns at the deadline, so the condition is checked again to tell
            // success from timeout.
            if (condition.getAsBoolean()) return true;
        }
        return false;
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A view that is not VISIBLE is skipped with its whole subtree, so hidden texts never
        // reach the file.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.append(((TextView) view).getText()).append('\n');
        // Children are visited in order, depth first, so texts appear in the order the view tree
        // holds them.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
    }
}
