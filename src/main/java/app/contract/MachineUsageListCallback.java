/*
 * Fragment side of a machine list: it is given all machines or recent ones, each paired with its
 * usages, and can be told to refresh.
 */
package app.contract;

import java.util.List;

import androidx.core.util.Pair;
import com.calbenex.trackuniton.models.datamodel.realm.RealmMachine;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUsage;

public interface MachineUsageListCallback {
    void showAllMachines(List<Pair<RealmMachine,List<RealmUsage>>> list);
    void showRecentMachines(List<Pair<RealmMachine,List<RealmUsage>>> list);
    void refreshList();
}
