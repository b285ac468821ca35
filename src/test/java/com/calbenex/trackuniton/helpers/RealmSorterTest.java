/*
 * Checks that RealmSorter.sortMachinesByDistance reorders machine/usage pairs in place by the
 * machine's distance, nearest first, with a machine that has no distance placed last. Runs as
 * plain JUnit, without Robolectric.
 */
package com.calbenex.trackuniton.helpers;

import static org.junit.Assert.assertEquals;

import androidx.core.util.Pair;

import com.calbenex.trackuniton.models.datamodel.realm.RealmMachine;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUsage;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RealmSorterTest {

    /**
     * Each pair gets an empty usage list; only the id and distance differ between machines.
     */
    private static Pair<RealmMachine, List<RealmUsage>> machine(String id, Double distance) {
        RealmMachine machine = new RealmMachine(id, "Crane", "model", "type", "brand", "0000", null, null, 1.0, 2.0, null);
        machine.setDistance(distance);
        return new Pair<>(machine, new ArrayList<>());
    }

    @Test
    public void machinesSortNearestFirstAndThoseWithoutADistanceLast() {
        // A mutable ArrayList is needed because the sort reorders the list it is given.
        List<Pair<RealmMachine, List<RealmUsage>>> machines = new ArrayList<>(Arrays.asList(machine("a", 5.0), machine("b", null), machine("c", 1.0)));
        RealmSorter.sortMachinesByDistance(machines);

        List<String> ids = new ArrayList<>();
        for (Pair<RealmMachine, List<RealmUsage>> machine : machines)
            ids.add(machine.first.getId());
        // Distances 1.0, 5.0 and null give c, a, then b.
        assertEquals(Arrays.asList("c", "a", "b"), ids);
    }
}
