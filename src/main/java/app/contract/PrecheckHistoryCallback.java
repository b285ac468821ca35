/*
 * Returns one stored precheck history together with its machine, or the error that stopped
 * loading.
 */
package app.contract;

import com.calbenex.trackuniton.models.datamodel.realm.RealmMachine;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckHistory;

public interface PrecheckHistoryCallback {
    void onHistoryLoaded(RealmPrecheckHistory precheckHistory, RealmMachine machine);
    void onError(Throwable throwable);
}
