/*
 * Exercises RealmRepository's query building through RealmFilter, its upserts, sorting and
 * distinct reads. It also exercises RealmUpstreamHelper, a separate queue of items waiting for
 * upload, with results reported through OperationCallback. Tests seed rows with small builders and
 * compare lists of ids, so every order assertion is exact.
 */
package com.calbenex.trackuniton.helpers;

import static com.calbenex.trackuniton.helpers.RealmRepository.RealmFilter.ComparisonOperator.*;
import static com.calbenex.trackuniton.helpers.RealmRepository.RealmFilter.LogicalOperator.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calbenex.trackuniton.helpers.RealmRepository.RealmFilter;
import com.calbenex.trackuniton.models.datamodel.realm.RealmMachine;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUpstreamDamageReport;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUpstreamDamageReportImage;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUsage;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUser;

import io.realm.RealmList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RealmRepositoryTest {

    /**
     * Two stores are in use: the app data read through RealmHelper's repository, and the upload
     * queue.
     */
    private final RealmRepository app = RealmHelper.getRepository();
    private final RealmUpstreamHelper queue = RealmUpstreamHelper.getInstance();

    @Before
    public void clear() {
        // clearAll empties the app data but, as the queue test shows, keeps the queue, so the two
        // queue tables are emptied on their own.
        RealmHelper.getInstance().clearAll();
        queue.deleteAll(RealmUpstreamDamageReport.class);
        queue.deleteAll(RealmUpstreamDamageReportImage.class);
    }

    private static RealmMachine machine(String id, String name, String code) {
        // Only the id, name and machine code vary between machines; the other fields are the same
        // each time.
        return new RealmMachine(id, name, "model", "type", "brand", code, null, null, 1.0, 2.0, null);
    }

    private void saveUsages() {
        // startTime and endTime are 100/0, 300/400 and 200/250. u1 and u2 use machine m1, u3 uses
        // m2, and user "a" appears in two usages.
        app.saveAll(Arrays.asList(
                new RealmUsage("u1", 100, 0, "m1", new RealmUser("a", "Ann", "", null), "d"),
                new RealmUsage("u2", 300, 400, "m1", new RealmUser("b", "Bob", "", null), "d"),
                new RealmUsage("u3", 200, 250, "m2", new RealmUser("a", "Ann", "", null), "d")));
    }

    private static List<String> ids(List<? extends RealmUsage> usages) {
        List<String> ids = new ArrayList<>();
        for (RealmUsage usage : usages)
            ids.add(usage.getId());
        return ids;
    }

    @Test
    public void filtersApplyTheirOperators() {
        app.saveAll(Arrays.asList(machine("m1", "Digger", "AB12"), machine("m2", "Dumper", "CD34"), machine("m3", "Crane", "EF56")));

        // String equality ignores case; CONTAINS is a substring match, or any-of for a String[]
        assertEquals("m1", app.findFirstFiltered(RealmMachine.class, new RealmFilter<>("machinecode", String.class, "ab12")).getId());
        // Case is ignored here too: neither "Digger" nor "Dumper" has a lower-case d, yet both
        // count, while "Crane" has no d at all.
        assertEquals(2, app.countFiltered(RealmMachine.class, new RealmFilter<>("name", String.class, "d", CONTAINS)));
        // "ab12" and "ef56" match m1 and m3 without regard to case, giving 2.
        assertEquals(2, app.countFiltered(RealmMachine.class, new RealmFilter<>("machinecode", String[].class, new String[]{"ab12", "ef56"}, CONTAINS)));
        // ...while a String[] under EQUALS is matched with case
        assertEquals(1, app.countFiltered(RealmMachine.class, new RealmFilter<>("machinecode", String[].class, new String[]{"ab12", "EF56"})));
        // NOT (name = digger OR name = crane)
        List<RealmMachine> others = app.findFiltered(RealmMachine.class, new RealmFilter<>(NOT), new RealmFilter<>(BEGIN_GROUP),
                new RealmFilter<>("name", String.class, "digger"), new RealmFilter<>(OR), new RealmFilter<>("name", String.class, "CRANE"),
                new RealmFilter<>(END_GROUP));
        // Digger and Crane are both excluded, and the matching ignores case, since "CRANE" still
        // excludes Crane.
        assertEquals(1, others.size());
        // The single machine left is Dumper.
        assertEquals("m2", others.get(0).getId());
        // a value class the operator does not take fails the read, which gives null
        assertNull(app.findFiltered(RealmMachine.class, new RealmFilter<>("name", String.class, "D", GREATER_THAN)));

        saveUsages();
        // u2 (400) and u3 (250) have a non-zero endTime; u1 has 0.
        assertEquals(2, app.countFiltered(RealmUsage.class, new RealmFilter<>("endTime", Long.class, 0L, NOT_EQUALS)));
        // Filters given one after another with no operator must all hold: startTime above 150
        // keeps u2 (300) and u3 (200), and endTime below 300 then drops u2 (400).
        assertEquals(Arrays.asList("u3"), ids(app.findFiltered(RealmUsage.class,
                new RealmFilter<>("startTime", Long.class, 150L, GREATER_THAN), new RealmFilter<>("endTime", Long.class, 300L, LESSER_THAN))));
        // A dotted field name follows the link to the user; "A" matches id "a" without regard to
        // case, so u1 and u3 are found.
        assertEquals(Arrays.asList("u1", "u3"), ids(app.findFiltered(RealmUsage.class, new RealmFilter<>("user.id", String.class, "A"))));
    }

    @Test
    public void savesUpsertByPrimaryKeyAndUpdateFirstChangesTheStoredObject() {
        app.saveBlocking(machine("m1", "Old", "AB12"));
        app.saveBlocking(machine("m1", "New", "AB12"));
        // The second save has the same id, so it replaces the first instead of adding a row.
        assertEquals(1, app.count(RealmMachine.class));

        // getFirst hands back a copy, so setting a value on it leaves the stored machine
        // unchanged, as the next check proves.
        RealmMachine copy = app.getFirst(RealmMachine.class);
        assertEquals("New", copy.getName());
        copy.setImagePath("/detached.jpg");
        assertNull(app.getFirst(RealmMachine.class).getImagePath());

        // updateFirst changes the stored object that matches the filter, unlike a change made to a
        // copy.
        RealmHelper.getInstance().updateFirst(RealmMachine.class, machine -> machine.setImagePath("/img.jpg"),
                new RealmFilter<>("id", String.class, "m1"));
        assertEquals("/img.jpg", app.getFirst(RealmMachine.class).getImagePath());

        // linked objects are stored under their own key: two usages by user "a" keep one user
        saveUsages();
        // The three usages link to users "a", "a" and "b", which are stored as two rows.
        assertEquals(2, app.count(RealmUser.class));
    }

    @Test
    public void sortThenDistinctKeepsTheLatestPerField() {
        saveUsages();
        // Direction 1 sorts by descending startTime: 300, 200, 100.
        assertEquals(Arrays.asList("u2", "u3", "u1"), ids(app.findSorted(RealmUsage.class, "startTime", 1)));
        // Direction 0 sorts by ascending startTime.
        assertEquals(Arrays.asList("u1", "u3", "u2"), ids(app.findSorted(RealmUsage.class, "startTime", 0)));
        // After the descending sort, distinct by machineId keeps the first row per machine: u2
        // (300) over u1 (100) for m1, and u3 for m2.
        assertEquals(Arrays.asList("u2", "u3"), ids(app.findDistinct(RealmUsage.class, "machineId", "startTime", 1)));
        assertEquals(2, app.countDistinct(RealmUsage.class, "machineId"));
    }

    @Test
    public void queueSavesAndDeletesReportThroughCallbacks() {
        // Records callbacks in order, so the final check covers each operation's result in turn.
        List<String> calls = new ArrayList<>();
        RealmRepository.OperationCallback callback = new RealmRepository.OperationCallback() {
            @Override
            public void success() {
                calls.add("success");
            }

            @Override
            public void failure(Throwable error) {
                calls.add("failure");
            }
        };
        RealmList<RealmUpstreamDamageReportImage> images = new RealmList<>();
        images.add(new RealmUpstreamDamageReportImage("i1", "/a.jpg", "jpg"));
        images.add(new RealmUpstreamDamageReportImage("i2", "/b.jpg", "jpg"));
        // The report holds two images, and both are stored in the image table together with it.
        RealmUpstreamDamageReport report = new RealmUpstreamDamageReport("r1", "u", "c", "m1", "Dent", "", "2020-05-01", 2, 0, images);

        // The counts are read right after this call, so the test expects the saved rows to be
        // visible without waiting.
        queue.saveAsync(report, callback);
        assertEquals(1, queue.count(RealmUpstreamDamageReport.class));
        assertEquals(2, queue.count(RealmUpstreamDamageReportImage.class));

        // an uploaded image leaves the queue and the report's list
        queue.deleteFirst(RealmUpstreamDamageReportImage.class, callback, new RealmFilter<>("id", String.class, "i1"));
        assertEquals(1, queue.count(RealmUpstreamDamageReportImage.class));
        // Deleting the image also removes it from the report's image list, leaving one of the two.
        assertEquals(1, queue.getAll(RealmUpstreamDamageReport.class).get(0).getImages().size());
        // a filter that cannot apply fails the delete instead of widening it
        queue.deleteFirst(RealmUpstreamDamageReportImage.class, callback, new RealmFilter<>("id", String.class, "i2", GREATER_THAN));
        // A string under GREATER_THAN cannot be applied, so the delete reports failure and the
        // image is still there.
        assertEquals(1, queue.count(RealmUpstreamDamageReportImage.class));

        // clearing the app data keeps the queue
        RealmHelper.getInstance().clearAll();
        // The report in the queue survives clearing the app data.
        assertEquals(1, queue.count(RealmUpstreamDamageReport.class));

        // An id with no row ("r9") does not fail the delete; r1 is removed and success is
        // reported.
        queue.deleteWhereIn(RealmUpstreamDamageReport.class, "id", Arrays.asList("r1", "r9"), callback);
        assertEquals(0, queue.count(RealmUpstreamDamageReport.class));
        queue.deleteWhereIn(RealmUpstreamDamageReport.class, "reportId", Arrays.asList("r1"), callback);
        // In order: the save, the image delete, the failed filter, the id delete, then the delete
        // by "reportId", which is expected to fail.
        assertEquals(Arrays.asList("success", "success", "failure", "success", "failure"), calls);
    }
}
