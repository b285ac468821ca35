/*
 * Checks how SessionTracker delivers ticks to an attached listener while time runs on
 * Robolectric's paused main looper, so ticks arrive only when the test advances the clock.
 */
package com.calbenex.trackuniton.helpers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calbenex.trackuniton.models.datamodel.realm.RealmMachine;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionTrackerTest {

    private final SessionTracker tracker = new SessionTracker();
    private final List<String> ticks = new ArrayList<>();

    /**
     * idleFor moves the looper clock forward and runs every task that falls due in that span.
     */
    private void waitSeconds(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void aBarAttachedBeforeTheSessionGetsItsTimeOnceAttachedAgain() {
        // This listener is attached before any session has started.
        tracker.attach(ticks::add);
        tracker.start(new RealmMachine(), 0);
        tracker.attach(ticks::add);
        waitSeconds(2);
        // Three ticks in two seconds of looper time means more than one per second, so at least
        // one tick arrives without waiting a full second.
        assertEquals(3, ticks.size());
    }

    @Test
    public void aSessionStartedAgainWithinASecondTicksOnceASecond() {
        tracker.start(new RealmMachine(), 0);
        tracker.attach(ticks::add);
        tracker.stop();
        tracker.start(new RealmMachine(), 0);
        tracker.attach(ticks::add);
        // Ticks from the start and attach steps are cleared, so only those from the three waited
        // seconds count.
        ticks.clear();
        waitSeconds(3);
        // One tick per second over three seconds shows the stopped session adds no second series
        // of ticks.
        assertEquals(3, ticks.size());
    }
}
