/*
 * Receives machine and usage pairs, a request to open a machine's usage at a timestamp, or an
 * error.
 */
package app.contract;

import com.calbenex.trackuniton.models.datamodel.realm.RealmMachine;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUsage;

import androidx.core.util.Pair;

import java.util.List;

public interface MachineUsageCallback {
    void onSuccess(List<Pair<RealmMachine,List<RealmUsage>>> list);
    void onOpenUsage(RealmMachine machine, long timestamp);
    void onError(Throwable throwable);
}
