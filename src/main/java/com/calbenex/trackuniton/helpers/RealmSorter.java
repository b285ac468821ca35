/*
 * Sorts record lists in place with Collections.sort, which is stable, so equal elements keep their
 * input order. Damage reports, precheck histories and usages are ordered newest first by a long
 * timestamp. Machine entries, each a machine paired with its usages, are ordered by distance with
 * a chain of tie-breakers taken from the machine alone.
 */
package com.calbenex.trackuniton.helpers;

import com.calbenex.trackuniton.models.datamodel.realm.RealmDamageReport;
import com.calbenex.trackuniton.models.datamodel.realm.RealmMachine;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckHistory;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUsage;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RealmSorter {
    public static void sortDamageReportsByCreated(List<RealmDamageReport> damageReports) {
        Collections.sort(damageReports, new Comparator<RealmDamageReport>() {
            @Override
            public int compare(RealmDamageReport lhs, RealmDamageReport rhs) {
                // The arguments are swapped in Long.compare to reverse the order: created values
                // 100, 300, 200 sort as 300, 200, 100.
                return Long.compare(rhs.getCreated(), lhs.getCreated());
            }
        });
    }

    public static void sortPrecheckHistoryByCreated(List<RealmPrecheckHistory> precheckHistoryList) {
        Collections.sort(precheckHistoryList, new Comparator<RealmPrecheckHistory>() {
            @Override
            public int compare(RealmPrecheckHistory lhs, RealmPrecheckHistory rhs) {
                // Same descending order on created time as for damage reports.
                return Long.compare(rhs.getCreated(), lhs.getCreated());
            }
        });
    }

    /**
     * Same descending scheme on start time, so the most recently started usage comes first.
     */
    public static void sortUsagesByStartTime(List<RealmUsage> usages) {
        Collections.sort(usages, new Comparator<RealmUsage>() {
            @Override
            public int compare(RealmUsage lhs, RealmUsage rhs) {
                return Long.compare(rhs.getStartTime(), lhs.getStartTime());
            }
        });
    }

    /**
     * Nearest first, and machines without a distance after those with one. Equal distances, or
     * none on both sides, fall back to name, model, brand, type, then id. Any of those fields
     * being null throws.
     */
    public static void sortMachinesByDistance(List<androidx.core.util.Pair<RealmMachine, List<RealmUsage>>> uniqueMachines) {
        Collections.sort(uniqueMachines, new Comparator<androidx.core.util.Pair<RealmMachine, List<RealmUsage>>>() {
            @Override
            public int compare(androidx.core.util.Pair<RealmMachine, List<RealmUsage>> lhs, androidx.core.util.Pair<RealmMachine, List<RealmUsage>> rhs) {
                // Stays 0 when neither machine has a distance, so the pair goes straight to the
                // name comparison.
                int comparation = 0;

                if (lhs.first.getDistance() != null && rhs.first.getDistance() != null) {
                    // Both present: ascending, so 1.5 comes before 4.0.
                    comparation = lhs.first.getDistance().compareTo(rhs.first.getDistance());
                } else if (lhs.first.getDistance() != null || rhs.first.getDistance() != null) {
                    // Exactly one present: the machine with a distance comes first; lhs 2.0
                    // against rhs null gives -1, and the reverse gives 1.
                    comparation = lhs.first.getDistance() != null ? -1 : 1;
                }

                if (comparation == 0) {
                    comparation = lhs.first.getName().compareTo(rhs.first.getName());
                }

                if (comparation == 0) {
                    comparation = lhs.first.getModel().compareTo(rhs.first.getModel());
                }

                if (comparation == 0) {
                    comparation = lhs.first.getBrand().compareTo(rhs.first.getBrand());
                }

                if (comparation == 0) {
                    comparation = lhs.first.getType().compareTo(rhs.first.getType());
                }

                if (comparation == 0) {
                    // The usage lists in each pair never affect the order.
                    comparation = lhs.first.getId().compareTo(rhs.first.getId());
                }
                return comparation;
            }
        });
    }
}
