/*
 * Result of MachineApi.loadAllMachines: each machine paired with its usages, or an error.
 */
package app.contract;

import com.calbenex.trackuniton.models.datamodel.realm.RealmMachine;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUsage;

import androidx.core.util.Pair;

import java.util.List;

public interface UsageListCallback {
    void onSuccess(List<Pair<RealmMachine, List<RealmUsage>>> list);

    void onError(Throwable throwable);
}
