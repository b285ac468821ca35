/*
 * Tests the list screen that the home stats open, with STAT_TYPE choosing the list: all prechecks
 * (1), failed prechecks (2), damages (3), critical damages (4) or machines (5). setUp signs in,
 * posts prechecks and damage reports as another device, closes one report with a PUT, and
 * downloads again so the local store holds them. open waits for the first load, and filter clicks
 * a filter view and waits for the progress bar to hide again. recycler measures the RecyclerView
 * and lays it out at 480 by 1600, so rows, row and texts can see its children.
 */
package com.calbenex.trackuniton.activities;

import com.calbenex.trackuniton.ShadowFirebaseInstanceId;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calbenex.trackuniton.R;
import com.calbenex.trackuniton.TestBackend;
import com.calbenex.trackuniton.helpers.DateUtils;
import com.calbenex.trackuniton.helpers.LocationUtils;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFirebaseInstanceId.class)
public class ListActivityTest {

    private static final String USER = "user@example.com";

    @Before
    public void signIn() throws Exception {
        HomeSession.signIn(USER, "user123");
        // Another device of the user's company sent two prechecks today and a failed one earlier
        // this week, a critical damage and one that is closed (the seed has one open damage).
        String today = Instant.ofEpochMilli(DateUtils.startOfToday()).plus(1, ChronoUnit.MINUTES).toString();
        // Three days back is inside this week but not today, so p-old appears only under the week
        // filter.
        String earlier = Instant.now().minus(3, ChronoUnit.DAYS).toString();
        // a successful one half an hour before the day a week back began (the week counts whole days)
        String beforeTheWeek = new DateTime(System.currentTimeMillis() - 7 * 86400000L).withTimeAtStartOfDay().minusMinutes(30).toInstant().toString();
        // (Each answers another template item: history results are stored by their item id.)
        HomeSession.send("POST", "prechecks", USER, "{\"list\":[" + precheck("p-ok", today, "m-1", "pt-1", "pi-1", "rt-1-ok") + ","
                + precheck("p-bad", today, "m-1", "pt-1", "pi-2", "rt-2-bad") + ","
                + precheck("p-old", earlier, "m-2", "pt-2", "pi-4", "rt-4-bad") + ","
                + precheck("p-week", beforeTheWeek, "m-1", "pt-1", "pi-3", "rt-3-ok") + "]}");
        // dr-crit, at severity 80, is the one the critical list shows; dr-closed, at 40, never
        // appears there.
        HomeSession.send("POST", "damage_reports", USER, "{\"id\":\"dr-crit\",\"machine_id\":\"m-1\",\"title\":\"Leaking hydraulics\",\"severity\":80}");
        HomeSession.send("POST", "damage_reports", USER, "{\"id\":\"dr-closed\",\"machine_id\":\"m-2\",\"title\":\"Broken mirror\",\"severity\":40}");
        // State 2 closes dr-closed, so it is missing from the open list and shown only under the
        // closed filter.
        HomeSession.send("PUT", "damage_reports/dr-closed", USER, "{\"state\":2}");
        // Downloads after the posts so the app's store contains what the other device sent.
        HomeSession.download();
    }

    @Test
    public void precheckListsShowTodayAndThisWeek() {
        // Today shows p-ok and p-bad. After the filter with id 2 the list must reach 3 as p-old
        // joins; p-week falls half an hour before the week's first day and stays out.
        ListActivity all = open(1);
        assertEquals(2, rows(all));
        filter(all, 2);
        TestBackend.waitFor(() -> rows(all) == 3);

        // Failed today is only p-bad, from template pt-1. The wider filter adds p-old from pt-2,
        // giving the two template names in that order.
        ListActivity failed = open(2);
        assertEquals(List.of("Daily excavator check"), texts(failed, R.id.precheckName));
        filter(failed, 2);
        TestBackend.waitFor(() -> texts(failed, R.id.precheckName).equals(List.of("Daily excavator check", "Lift safety check")));
    }

    @Test
    public void damageListsShowOpenCriticalAndClosed() {
        // The open-damage list holds dr-crit and the seed's open report; dr-closed is left out.
        // The critical list holds only dr-crit.
        assertEquals(List.of("Leaking hydraulics", "Cracked step"), texts(open(3), R.id.description));
        assertEquals(List.of("Leaking hydraulics"), texts(open(4), R.id.description));
        ListActivity all = open(3);
        // The filter with id 9 leaves only the closed report.
        filter(all, 9);
        TestBackend.waitFor(() -> texts(all, R.id.description).equals(List.of("Broken mirror")));
    }

    @Test
    public void machineListSortsByDistanceAndSearchNarrowsIt() {
        // The device stands in Horsens, next to the scissor lift; the home screen caches this fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(55.86);
        here.setLongitude(9.85);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // Called once so the fix above is cached before the machine list sorts by distance.
        LocationUtils.getCurrentLocation();

        ListActivity machines = open(5);
        // The device stands next to the scissor lift, so it sorts first, and the distance view is
        // shown.
        assertEquals(List.of("Scissor lift 3", "Excavator 12"), texts(machines, R.id.machineName));
        assertEquals(View.VISIBLE, machines.findViewById(R.id.distance).getVisibility());

        ((EditText) machines.findViewById(R.id.searchBar).findViewById(R.id.searchField)).setText("Excav");
        // Search narrows the list by name: "Excav" keeps only "Excavator 12".
        TestBackend.waitFor(() -> texts(machines, R.id.machineName).equals(List.of("Excavator 12")));

        ((EditText) machines.findViewById(R.id.searchBar).findViewById(R.id.searchField)).setText("");
        // the cleared search reloads in the background: let it land before the next filter loads
        TestBackend.waitFor(() -> texts(machines, R.id.machineName).size() == 2);
        // After the filter with id 10 the rows carry a username, and the only row shows "Ulf
        // User".
        filter(machines, 10);
        TestBackend.waitFor(() -> texts(machines, R.id.username).equals(List.of("Ulf User")));
    }

    @Test
    public void rowTapsOpenTheirScreens() {
        ListActivity prechecks = open(1);
        // Taps the first laid-out row; row settles first so the click is not throttled.
        row(prechecks).performClick();
        Intent history = shadowOf(prechecks).getNextStartedActivity();
        assertEquals(PrecheckHistoryActivity.class.getName(), history.getComponent().getClassName());

        ListActivity damages = open(4);
        row(damages).performClick();
        Intent damage = shadowOf(damages).getNextStartedActivity();
        assertEquals(DamageReportDetailManagerActivity.class.getName(), damage.getComponent().getClassName());
        // The first row of the critical list is dr-crit, and its id travels as DAMAGE_REPORT_ID.
        assertEquals("dr-crit", damage.getStringExtra("DAMAGE_REPORT_ID"));

        ListActivity machines = open(5);
        row(machines).performClick();
        Intent machine = shadowOf(machines).getNextStartedActivity();
        assertEquals(MachineDetailActivity.class.getName(), machine.getComponent().getClassName());
    }

    /**
     * Builds one precheck's JSON, with created, start and end all at the same instant and a single
     * item answer.
     */
    private static String precheck(String id, String at, String machine, String template, String item, String answer) {
        return "{\"id\":\"" + id + "\",\"user_id\":\"1002\",\"machine_id\":\"" + machine + "\",\"precheck_template_id\":\""
                + template + "\",\"created\":\"" + at + "\",\"start_time\":\"" + at + "\",\"end_time\":\"" + at + "\","
                + "\"items\":[{\"precheckItemId\":\"" + item + "\",\"returnValueId\":\"" + answer + "\"}]}";
    }

    /** The list screen for a home stat, once its first load has arrived. */
    private static ListActivity open(int statType) {
        ListActivity list = Robolectric.buildActivity(ListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ListActivity.class).putExtra("STAT_TYPE", statType)).setup().get();
        // Waits for both a hidden progress bar and at least one row, so a list that loads empty
        // times out here.
        TestBackend.waitFor(() -> list.findViewById(R.id.progressBar).getVisibility() == View.GONE && rows(list) > 0);
        return list;
    }

    private static void filter(ListActivity list, int filterId) {
        // Shows the bar before clicking, so the wait cannot pass on a bar still hidden from the
        // previous load.
        list.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        list.findViewById(filterId).performClick();
        TestBackend.waitFor(() -> list.findViewById(R.id.progressBar).getVisibility() == View.GONE);
    }

    private static RecyclerView recycler(ListActivity list) {
        RecyclerView view = list.findViewById(R.id.recyclerView);
        // Under Robolectric the RecyclerView has no children until it is measured and laid out. A
        // fixed 480 by 1600 gives it room for the rows these tests read.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1600);
        return view;
    }

    private static int rows(ListActivity list) {
        return recycler(list).getAdapter().getItemCount();
    }

    private static View row(ListActivity list) {
        // Runs the looper's clock so the click throttle has reopened before the row is tapped.
        HomeSession.settle();
        return recycler(list).getChildAt(0);
    }

    private static List<String> texts(ListActivity list, int id) {
        RecyclerView view = recycler(list);
        List<String> out = new ArrayList<>();
        // Reads only the laid-out children, in screen order; rows beyond the 1600-pixel height
        // would be missed, unlike getItemCount.
        for (int i = 0; i < view.getChildCount(); i++) out.add(((TextView) view.getChildAt(i).findViewById(id)).getText().toString());
        return out;
    }
}
