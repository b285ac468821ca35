/*
 * Robolectric test that gives the app both location permissions and sets a GPS fix at 55.86, 9.85.
 * It then builds the view, waits until its temperature text is filled, and checks the place and
 * temperature shown. The nested shadow sends the fused client's last-location call to the platform
 * LocationManager, so the simulated fix is what the view receives. TestBackend.reset runs before
 * each test.
 */
package com.calbenex.trackuniton.widgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.calbenex.trackuniton.R;
import com.calbenex.trackuniton.TestBackend;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Google Play services is not on a test device, so the fused provider answers with the platform's
 * last known GPS location, which the test sets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DarkSkyViewTest.ShadowFusedLocationProviderClient.class)
public class DarkSkyViewTest {

    @Implements(FusedLocationProviderClient.class)
    public static class ShadowFusedLocationProviderClient {
        @Implementation
        protected Task<Location> getLastLocation() {
            LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
            // Tasks.forResult gives an already completed task, so the caller's listeners get the
            // location without a Play services connection. When no fix was set,
            // getLastKnownLocation gives null and the task completes with a null result.
            return Tasks.forResult(manager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
        }
    }

    @Before
    public void setUp() throws Exception {
        TestBackend.reset();
    }

    @Test
    public void showsTemperatureAndPlaceOfTheLastLocation() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location horsens = new Location(LocationManager.GPS_PROVIDER);
        horsens.setLatitude(55.86);
        horsens.setLongitude(9.85);
        // simulateLocation on the shadowed LocationManager sets the last known GPS location that
        // the shadow client above returns. It must run before the view is built so that the view's
        // first request sees it.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(horsens);

        DarkSkyView view = new DarkSkyView(app, Robolectric.buildAttributeSet().build());
        TextView place = view.findViewById(R.id.locationText);
        TextView temperature = view.findViewById(R.id.weatherTemperature);
        // The view fills its texts after construction, so the test polls through
        // TestBackend.waitFor until the temperature is non-empty before asserting. The place text
        // is read after the same wait.
        TestBackend.waitFor(() -> temperature.getText().length() > 0);

        assertEquals("Horsens", place.getText().toString());
        // The escape is the degree sign, so the expected text is 17, a space and the degree sign.
        assertEquals("17 \u00B0", temperature.getText().toString());
    }
}
